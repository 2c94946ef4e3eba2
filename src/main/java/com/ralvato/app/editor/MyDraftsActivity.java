/*
 * Lists the signed-in user's saved drafts in a grid and loads them from a drafts web service in
 * pages. On each resume, the activity registers on EventBus, resets paging through clearData and
 * requests the first page. fetchDrafts sends a Volley GET with skip and limit and moves skip
 * forward by the number of items returned. It then hands the JSON array to asyncParse, which
 * converts it off the UI thread and appends it on the UI thread. Scrolling near the end requests
 * the next page. The SET_UPLOADED and CRASH_SET_UPLOADED events either mark a draft as processed
 * or reload the list. Tapping a processed Android draft posts OPEN_DRAFT and then either launches
 * the editor or closes the screen, depending on the intent extras.
 */
package com.ralvato.app.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Looks_Editor_Adapter.MyDraftsAdapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.UserDraftPojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDraftsActivity extends AppCompatActivity {
    final String TAG = this.getClass().getSimpleName();

    GridView gridView;
    TextView tvEmpty;
    /**
     * Backing list that the adapter reads. init replaces it before the adapter exists, so the
     * adapter created in onPostExecute holds this same instance and sees every later append and
     * clear.
     */
    ArrayList<UserDraftPojo> draftList = new ArrayList<>();
    /**
     * Becomes false when a page comes back empty, or when showEmpty runs with an empty list. This
     * stops scroll paging until clearData sets it back to true.
     */
    boolean load_more = true;

    Context context;
    /**
     * Stops the scroll listener from starting a second page request while one is in flight. It is
     * cleared when a response parses without a JSONException, and in clearData.
     */
    boolean loadingMore;
    SessionManager sessionManager;
    String user_id;


    /**
     * Offset sent to the server. It advances by the number of items actually returned, not by
     * limit. For example, a first page of 25 gives skip 25, and a next page of 7 gives 32.
     */
    private int skip = 0;
    private int limit = 25;
    LoadingView loadingView;
    ConnectionDetector cd;


    MyDraftsAdapter adapter;

    SharedPreferences sprefs;
    /**
     * Read only when the intent carries a CrashSetStatus extra. It decides whether
     * CRASH_SET_UPLOADED triggers a reload.
     */
    String crashSetStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved_drafts);

        Bundle bundle = getIntent().getExtras();
        // A value of "true" (any case) sets open. "openAndLaunch" sets both open and launchEditor.
        // Any other value, or no value, leaves both false, so tapping a processed draft then only
        // posts OPEN_DRAFT.
        String args = bundle.getString("open");

        if (args != null && args.equalsIgnoreCase("true")) {
            open = true;
        } else if (args != null && args.equalsIgnoreCase("openAndLaunch")) {
            open = true;
            launchEditor = true;
        }

        Log.e(TAG, "-----args------=" + args);

        if (getIntent().hasExtra("finish")) {
            // When true, pressing back just finishes this screen instead of starting the main
            // page.
            isFinish = bundle.getBoolean("finish");
        }

        if(getIntent().hasExtra("lookId")) {
            // Id of a set that may not be listed by the server yet. asyncParse adds a placeholder
            // draft for it.
            lookIdReceived = bundle.getString("lookId");
            Log.e(TAG, "lookIdReceived=" + lookIdReceived);
        }

        init();
    }


    @Override
    public void onResume() {
        super.onResume();

        // EventBus throws if the same subscriber registers twice, so any earlier registration is
        // removed first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        EventBus.getDefault().register(this);

        // Resetting before fetching makes each return to the screen reload from offset 0 instead
        // of appending to the old list.
        clearData();
        fetchDrafts();
    }

    /**
     * Resets paging and the dedup ids so a reload is not filtered out as duplicates, and counts
     * the reset in loadCount so that a page parsed for the cleared list is dropped.
     * staticDraftAdded and uploadNotified are not reset, so the placeholder draft and the
     * processed toast happen at most once per activity instance.
     */
    void clearData() {
        loadCount++;
        skip = 0;
        load_more = true;
        loadingMore = false;

        if (draftIds != null && !draftIds.isEmpty()) {
            draftIds.clear();
        }

        if (draftList != null) {
            draftList.clear();
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    String lookIdReceived = "";

    void init() {
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        sessionManager = new SessionManager(this);
        user_id = sessionManager.get_login_status().get("userId");
        cd = new ConnectionDetector(context);
        loadingView = new LoadingView(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDraftsActivity.this.onBackPressed();
            }
        });

        tvEmpty = findViewById(R.id.tvEmpty);
        gridView = findViewById(R.id.gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes draftList directly, because the adapter was built on this
                // same list.
                Log.e(TAG, "onItemClick=" + draftList.get(position).toString());
                // Only drafts whose look_type is "android" (any case) can be opened. Any other
                // type, or a null type, shows the Not Supported alert.
                if (draftList.get(position).getLook_type() != null &&
                        draftList.get(position).getLook_type().equalsIgnoreCase("android")) {


                    // A status of 1 means the set is processed. asyncParse forces 0 for drafts
                    // that have no image, so those drafts land in the Unprocessed alert.
                    if (draftList.get(position).getPublished_status() == 1) {
                        EditorMsgEvent msgEvent = new EditorMsgEvent();
                        msgEvent.setEventName("OPEN_DRAFT");
                        msgEvent.setMessageObject(draftList.get(position).get_id());
                        EventBus.getDefault().post(msgEvent);


                        // launchEditor is checked first, so "openAndLaunch" starts the editor
                        // rather than finishing this screen.
                        if (launchEditor) {
                            Intent intent = new Intent(MyDraftsActivity.this, LookEditorActivity.class);
                            intent.putExtra("draft", "true");
                            intent.putExtra("lookId", draftList.get(position).get_id());
                            startActivity(intent);
                        } else if (open) {
                            // The OPEN_DRAFT event has been posted; just close this screen.
                            finish();
                        }
                    } else {
                        Alert("Unprocessed Set", "This set is not processed yet, please open after some time.");
                    }
                } else {
                    Alert("Not Supported", "The selected set has been created on a different platform : " +
                            draftList.get(position).getLook_type() + ", so it can't be opened on Android device.");
                }

            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView views, int scrollState) {
                // Load the next page when the last visible item is within 10 of the end
                int count = gridView.getCount();
                // Paging needs a non-empty list, more pages left, and no request in flight. For
                // example, with 25 items loaded, a last visible position of 15 meets 15 >= 25 - 10
                // and loads the next page.
                if (!draftList.isEmpty() && load_more && !loadingMore) {
                    int lastPostion = gridView.getLastVisiblePosition();
                    if (lastPostion >= count - 10) {
                        // Set before the request so that further scroll-state changes do not send
                        // the same page twice.
                        loadingMore = true;

                        fetchDrafts();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        draftList = new ArrayList<>();

        if (getIntent().hasExtra("CrashSetStatus")) {
            // The status comes from default shared preferences, not from the extra itself. The
            // extra only decides whether the preference is read.
            crashSetStatus = sprefs.getString("CrashSetStatus", null);

            if (crashSetStatus != null && crashSetStatus.equals("uploading")) {
                Toast.makeText(MyDraftsActivity.this, "Previous set recovery is under process, please wait.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // The subscriber is unregistered when the screen stops, so events posted while it is in
        // the background are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    boolean uploadNotified;
    boolean open, isFinish, launchEditor;

    /**
     * Runs on the main thread, so it can touch draftList, the adapter and Toast directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent messageEvent) {
        String eventName = messageEvent.getEventName();
        Log.e(TAG, "onMessageEvent-" + eventName);

        switch (eventName) {
            case "SET_UPLOADED":
                // Kept in a field so notifySetUpload can apply it later, from onPostExecute, if
                // the list was still empty when the event arrived.
                pojo = messageEvent.getMessageObject();
                Log.e("notifySetUpload", "notifySetUpload pojo=" + pojo.toString());
                notifySetUpload();

                break;
            case "CRASH_SET_UPLOADED":
                // The list is reloaded only when this screen was opened while a recovery upload
                // was running.
                if (crashSetStatus != null && crashSetStatus.equals("uploading")) {
                    clearData();
                    fetchDrafts();

                    Toast.makeText(MyDraftsActivity.this, "Processing completed, refreshing now.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    IdNamePojo pojo = null;

    /**
     * Set from doInBackground, so the placeholder is added at most once per activity instance.
     */
    boolean staticDraftAdded;

    /**
     * Marks the draft whose id matches the uploaded set as processed. For example, with pojo id
     * "a" at index 3, item 3 gets status 1, the adapter refreshes and uploadNotified becomes true.
     * The toast is shown whenever the list is non-empty and uploadNotified was false on entry,
     * whether or not an id matched.
     */
    void notifySetUpload() {
        // Does nothing while pojo is null or the list is empty. onPostExecute calls this method
        // again after each page, so an event that arrives before the first page is applied once
        // drafts exist.
        if (pojo != null && draftList != null && !draftList.isEmpty()) {

            if (!uploadNotified) {
                Log.e("notifySetUpload", "looks_array.get(0).getLookId()=" + draftList.get(0).get_id() + ",status=" + draftList.get(0).getPublished_status());

                for (int i = 0; i < draftList.size(); i++) {
                    if (draftList.get(i).get_id().equals(pojo.getId())) {
                        Log.e(TAG, "notifySetUpload MATCHED " + i + " equals");
                        draftList.get(i).setPublished_status(1);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            uploadNotified = true;
                        }
                        break;
                    }
                }

                // Toasts are skipped once the activity is finishing or destroyed.
                if (!isDestroyed() && !isFinishing()) {
                    Toast.makeText(this, "Your draft set is processed.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Ids already present in draftList, used to drop duplicates across pages and reloads.
     */
    List<String> draftIds = new ArrayList<>();
    /**
     * Reload counter bumped by clearData. asyncParse compares it to detect pages that belong to a
     * cleared list.
     */
    int loadCount;

    void fetchDrafts() {
        // The userId, skip and limit values are appended to the query string as they are.
        String url = "https://www.drafts-service.example/android/json/v9/get-user-drafts" + "?userId=" + user_id
                + "&skip=" + skip
                + "&limit=" + limit;

        Log.e(TAG, "fetchDrafts URL=" + url);

        StringRequest request = new StringRequest(Request.Method.GET, url
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "fetchDrafts onResponse=" + response);

                        try {
                            JSONObject jobj = new JSONObject(response);

                            String status = jobj.getString("status");

                            // A status of "0" is treated as no data. showEmpty only shows the
                            // empty text if nothing is loaded yet.
                            if (status.equals("0")) {
                                showEmpty();
                            } else {

                                JSONArray array = jobj.getJSONArray("looksListData");

                                if (array != null && array.length() > 0) {
                                    // Advanced before parsing, so the next scroll request asks for
                                    // the following page even while this one is still being
                                    // converted.
                                    skip = skip + array.length();

                                    new asyncParse(array).execute();

                                } else {
                                    // An empty page ends paging.
                                    load_more = false;
                                    showEmpty();
                                }

                            }

                            // Cleared here, while parsing may still be running. Any overlap
                            // between pages is handled by the id checks in asyncParse.
                            loadingMore = false;
                        } catch (JSONException jse) {
                            jse.printStackTrace();

                            showEmpty();
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String value = "fetchDrafts Error Occurred ";

                        if (error.getMessage() != null)
                            value = value + error.getMessage();

                        Log.e(TAG, "fetchDrafts onErrorResponse=" + value);

                        // Network and server errors are shown to the user, then handled like an
                        // empty result.
                        Toast.makeText(MyDraftsActivity.this, value, Toast.LENGTH_LONG).show();

                        showEmpty();
                    }
                });

        System.out.println("---------" + TAG + " fetchDrafts URL-----------" + url);

        showLoading();

        // Sets a 30-second timeout, one retry and a backoff multiplier of 1, so a retry waits the
        // same 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
        // Caching is off so each reload reflects the current server state rather than a stored
        // response.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Turns one page of JSON into drafts with Gson. onPostExecute appends them to draftList, on the
     * UI thread where the adapter reads it, and refreshes the adapter.
     */
    class asyncParse extends AsyncTask<Void, Void, Void> {
        JSONArray jsonArray;
        ArrayList<UserDraftPojo> rows = new ArrayList<>();
        /**
         * Snapshot of the known ids taken on the UI thread when the task is created. The
         * background thread then works on this copy and adds this page's ids to it.
         */
        List<String> ids = new ArrayList<>(draftIds);
        /**
         * Captures the reload counter at creation. onPostExecute compares it with loadCount.
         */
        int load = loadCount;

        asyncParse(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e(TAG, "asyncParse len=" + jsonArray.length());

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();

            // The anonymous TypeToken carries the generic List<UserDraftPojo> type to Gson.
            Type listType = new TypeToken<List<UserDraftPojo>>() {
            }.getType();

            ArrayList<UserDraftPojo> list = gson.fromJson(jsonArray.toString(), listType);

            if (list != null && list.size() > 0) {
                for (UserDraftPojo pojo : list) {

                    // Skips ids loaded earlier or seen earlier in this same page.
                    if (!ids.contains(pojo.get_id())) {
                        ids.add(pojo.get_id());

                        // A draft with no image, or with status 0, is treated as unprocessed. Its
                        // status is forced to 0, a locally cached image from Room is attached if
                        // there is one, and both remote image fields are blanked.
                        if (CommonMethods.isNullorEmpty(pojo.getImage()) || pojo.getPublished_status() == 0) {
                            Log.e(TAG, "image null -" + pojo.get_id());

                            pojo.setPublished_status(0);

                            // getCachedSetImg queries Room on this background thread. By default,
                            // Room does not allow queries on the main thread.
                            pojo.setBitmapFile(getCachedSetImg(pojo.get_id()));

                            pojo.setImage("");
                            pojo.setImage_webp("");
                        }

                        rows.add(pojo);
                    }
                }

                // The placeholder is added only for a non-empty lookIdReceived that is not yet in
                // any known id and has not been added before. It goes to the front of this page's
                // rows. This check runs only when the page has items.
                if (!CommonMethods.isNullorEmpty(lookIdReceived) && !staticDraftAdded) {
                    if (!ids.contains(lookIdReceived)) {
                        UserDraftPojo pojo = new UserDraftPojo();
                        pojo.set_id(lookIdReceived);

                        pojo.setImage("");
                        pojo.setLook_type("android");
                        pojo.setPublished_status(0);

                        pojo.setBitmapFile(getCachedSetImg(pojo.get_id()));

                        rows.add(0, pojo);

                        staticDraftAdded = true;

                        Log.e(TAG, "staticDraftAdded-" + pojo.toString());
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A page parsed before clearData belongs to the cleared list; the reload brings it.
            if (load != loadCount)
                return;
            // Checked again against the live draftIds, because another page may have been appended
            // since this task copied the ids.
            for (UserDraftPojo pojo : rows) {
                if (!draftIds.contains(pojo.get_id())) {
                    draftIds.add(pojo.get_id());
                    draftList.add(pojo);
                }
            }

            // If the page held only duplicates and nothing is loaded, the empty text is shown.
            if (draftList != null && draftList.size() > 0) {
                if (adapter == null) {
                    adapter = new MyDraftsAdapter(MyDraftsActivity.this, draftList);
                    gridView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();

                if (!uploadNotified)
                    notifySetUpload();

            } else
                showEmpty();

            hideLoading();
        }
    }

    /**
     * Looks up the set's upload record in Room and resolves its image name inside internal
     * storage. It returns that File only if the record, a non-empty image name and the file on
     * disk all exist. Otherwise it returns null.
     */
    File getCachedSetImg(String setId) {
        Log.e(TAG, "getCachedSetImg=" + setId);

        File file = null;
        SetUploadPojo setUploadPojo = RoomDb.getRoomDb(this).setUploadDao().getById(setId);

        if (setUploadPojo == null || setUploadPojo.getImage() == null) {
            Log.e(TAG, "SetUploadPojo NULL in " + TAG);
            return file;
        }

        Log.e(TAG, "setUploadPojo=" + setUploadPojo.toString());

        String filename = setUploadPojo.getImage();

        if (CommonMethods.isNullorEmpty(filename)) {
            Log.e(TAG, "SetUploadPojo image is NULL in " + TAG);
            return file;
        }

        file = new File(getFilesDir(), filename);

        if (file.exists()) {
            Log.e(TAG, "Found draft Bitmap SET in " + TAG);
            return file;
        } else {
            Log.e(TAG, "File not Found for draft Bitmap SET in " + TAG);
        }

        return null;
    }

    /**
     * Reads one serialized String object from an internal file. Any exception is logged and null
     * is returned.
     */
    String readBitmapFile(String name) {
        Log.e(TAG, "readBitmapFile-" + name);

        String bitmapString = null;
        try {
            FileInputStream fis = openFileInput(name);
            ObjectInputStream is = new ObjectInputStream(fis);
            bitmapString = (String) is.readObject();
            is.close();
            fis.close();

            Log.e(TAG, "readBitmapFile=" + bitmapString);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "readBitmapFile err=" + e.getMessage());
        }

        return bitmapString;
    }

    void showLoading() {
        loadingView.show(true);
    }

    void hideLoading() {
        loadingView.dismiss();
    }

    /**
     * Always hides the loader. The empty text is shown, and paging stopped, only when no drafts
     * are loaded. Otherwise the current list stays visible.
     */
    void showEmpty() {
        hideLoading();

        if (draftList == null) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("You don't have any drafts");

            load_more = false;
        } else {
            if (draftList != null && draftList.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText("You don't have any drafts");

                load_more = false;
            }
        }
    }

    void showError(String msg) {
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(msg);
    }

    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    @Override
    public void onBackPressed() {
        // When the "finish" extra was not true, the main page is started with sell_init set to
        // "yes", and this activity is not finished here.
        if (!isFinish) {
            Intent i = new Intent(this, Main_Bottom_Page.class);
            i.putExtra("sell_init", "yes");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            finish();
        }
    }
}
