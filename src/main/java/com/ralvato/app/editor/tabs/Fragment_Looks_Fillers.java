/*
 * Builds a panel of filler sources for a look editor: an all-images search row, a Google images
 * row, an expandable list of embellishment categories, an expandable list of popular collections,
 * and a camera or gallery picker. On view creation, and only when online, each list is loaded from
 * a default SharedPreferences cache or, if that is empty, by a Volley POST whose usable reply is
 * cached and then parsed. Parsing fills FacebookAlbum lists that back the two list adapters, and
 * item taps open search, text editor or collection detail screens. Permission checks in the picker
 * dialog hand off to onRequestPermissionsResult, which resumes the chosen action.
 */
package com.ralvato.app.editor.tabs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Looks_Editor_Adapter.Look_Ebellishments_adapter;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.editor.texteditor.TextEditorActivity;
import com.ralvato.app.mycollections.CollectionDetailActivity;
import com.ralvato.app.pojo.Looks_Pojo.FacebookAlbum;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.ralvato.app.widgets.LoadingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Looks_Fillers extends BaseLookFragment implements View.OnClickListener {
    final String TAG = getClass().getSimpleName();
    RelativeLayout rel_google_images, rel_embellishments, rel_collections;
    LinearLayout linEmbell, linColl;
    ExpandableHeightListView lvEembellisments, lvCollections;
    ArrayList<FacebookAlbum> arrEmbellishments;
    ConnectionDetector connectionDetector;
    Look_Ebellishments_adapter adapterEmbell, adapterColl;
    ImageView imgPlusEmbell, imgPlusColl, img_looks_camera;
    LoadingView loader;
    /**
     * Each flag is true while its section is collapsed, so the next header tap expands that
     * section and shows the minus icon.
     */
    boolean embell = true, coll = true;
    Context context;
    SessionManager sessionManager;
    StringRequest embellishmentsRequest;
    /**
     * status keeps the last parsed embellishments status; shopId is read from the session login
     * map in onCreateView.
     */
    String status = "", shopId;
    SharedPreferences sprefs;
    /**
     * Set to true when a collections request starts, and to false once a page with items has been
     * parsed.
     */
    boolean isLoadingColl = true;
    /**
     * Sent as pageId and starts at 1. parseCollections makes a fresh list only while it is 1, and
     * increments it after each page that has items.
     */
    int collectionPageId = 1;
    ArrayList<FacebookAlbum> collectionList;
    ProgressBar progressBarEmbell, progressBarColl;
    /**
     * The two request codes let onRequestPermissionsResult tell the camera path from the gallery
     * path.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 230;
    private final int PERMISSION_GALLERY_REQUEST_CODE = 235;
    /**
     * Sent as lastid with each collections request. Every parsed reply overwrites it, cached ones
     * included, so it is "0" only before the first parse.
     */
    String lastid = "0";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.frag_look_fillers, container, false);
        // These must be set before init and the fetches, because both fetch methods read sprefs at
        // once.
        connectionDetector = new ConnectionDetector(getActivity());
        context=getActivity();
        sprefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        sessionManager=new SessionManager(context);
        shopId= sessionManager.get_login_status().get("shopId");

        // init has to run before the fetches: a cached reply is parsed synchronously and binds
        // adapters to the list views, and requestCollections shows progressBarColl.
        init(rootView);

        // The cache reads sit inside this check, so when offline neither list is filled, not even
        // from a cached reply.
        if (connectionDetector.isConnectingToInternet()){

            fetchEmbellishments();
            fetchPopularCollections();
            isLoadingColl=true;

        }

        // The picture folder is named after the app_name string and placed under the public
        // Pictures directory.
        myDirectoryNameStr = getString(R.string.app_name);

        // Create Object of Directory/folder for camera image to be stored in
        myImageRoot = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), myDirectoryNameStr);

        // If Directory is not present, then make it new
        if (!myImageRoot.exists()) {
            myImageRoot.mkdir();
        } else if (!myImageRoot.isDirectory()) {
            // A plain file that holds the folder's name is deleted, so that the directory can be
            // made at the same path.
            myImageRoot.delete();
            myImageRoot.mkdir();
        }

        // Create Name of Image
        myNameStr = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");

        // Create File to save image
        myCapturedImage = new File(myImageRoot, myNameStr + ".jpg");

        return rootView;
    }


    /**
     * Binds views and listeners. It must finish before any parse method runs, because those
     * methods set adapters on lvEembellisments and lvCollections.
     */
    public void init(View rootView) {
        loader = new LoadingView(getActivity());
        rel_google_images = (RelativeLayout) rootView.findViewById(R.id.rel_google_images);
        rel_embellishments = (RelativeLayout) rootView.findViewById(R.id.rel_embellishments);
        rel_collections = (RelativeLayout) rootView.findViewById(R.id.rel_collections);
        linEmbell = (LinearLayout) rootView.findViewById(R.id.lin_embell);
        linColl = (LinearLayout) rootView.findViewById(R.id.lin_collections);
        lvEembellisments = (ExpandableHeightListView) rootView.findViewById(R.id.embellisments_list);
        lvCollections = (ExpandableHeightListView) rootView.findViewById(R.id.collections_list);

        imgPlusEmbell = (ImageView) rootView.findViewById(R.id.img_plus_embell);
        imgPlusColl = (ImageView) rootView.findViewById(R.id.img_plus_collections);
        img_looks_camera= (ImageView) rootView.findViewById(R.id.img_looks_camera);

        // The camera icon opens the picker dialog directly instead of going through the fragment's
        // shared onClick.
        img_looks_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog();
            }
        });

        rel_google_images.setOnClickListener(this);
        rel_embellishments.setOnClickListener(this);
        rel_collections.setOnClickListener(this);

        progressBarEmbell=(ProgressBar)rootView.findViewById(R.id.progressBarEmbell);
        progressBarColl=(ProgressBar)rootView.findViewById(R.id.progressBarColl);

        // The position indexes arrEmbellishments, the same list the adapter was built from, so
        // rows and entries line up.
        lvEembellisments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                AppController.getInstance().logAnalytics("Embellishments", "Embellishments");
                // The match is on the name alone, so any entry named exactly Text opens the text
                // editor, whether it is the one appended by parseEmbellishments or one sent by the
                // server.
                if (arrEmbellishments.get(position).getName().equals("Text")){

                    startActivity(new Intent(getActivity(), TextEditorActivity.class));

                } else {
                    // Other categories open the search screen in embellishments mode, with the
                    // category id as cat and its name as the header title.
                    Intent intent = new Intent(getActivity(), Activity_Looks_Search_Result.class);
                    intent.putExtra("embellishments", true);
                    intent.putExtra("cat", arrEmbellishments.get(position).getId());
                    intent.putExtra("header_title", arrEmbellishments.get(position).getName());
                    startActivity(intent);

                }
            }
        });

        lvCollections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppController.getInstance().logAnalytics("Popular_Collections", "Popular_Collections");
                Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
                // The position indexes collectionList, the list that adapterColl was last built
                // over.
                intent.putExtra("collection_id", collectionList.get(position).getId());
                intent.putExtra("type", "list");
                intent.putExtra("from", "fillers");
                startActivity(intent);

            }
        });


        // The affiliate search row shares this fragment's onClick with the three header rows.
        rootView.findViewById(R.id.rel_affilitae_search).setOnClickListener(this);
    }



    /**
     * Dispatches on the clicked view id. The two search rows only differ in the boolean extra that
     * picks the search mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_affilitae_search:
                AppController.getInstance().logAnalytics("Filler_Search", "Filler_Search");
                Intent intent = new Intent(getActivity(), Activity_Looks_Search_Result.class);
                intent.putExtra("SEARCH_ALL_IMAGES", true);
                startActivity(intent);
                break;

            case R.id.rel_google_images:
                Intent intent1 = new Intent(getActivity(), Activity_Looks_Search_Result.class);
                intent1.putExtra("SEARCH_GOOGLE_IMAGES", true);
                startActivity(intent1);
                break;

            case R.id.rel_embellishments:
                // The SLIDE_EDITOR event is posted before the toggle, both when a section opens
                // and when it closes.
                slideUpEvent();
                // Trace: on the first tap embell is true, so it becomes false, the minus icon
                // shows and the list becomes visible. The second tap reverses all three.
                if (embell) {
                    embell = false;
                    imgPlusEmbell.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    linEmbell.setVisibility(View.VISIBLE);
                } else {
                    embell = true;
                    imgPlusEmbell.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    linEmbell.setVisibility(View.GONE);
                }
                break;

            case R.id.rel_collections:
                slideUpEvent();
                if (coll) {
                    coll = false;
                    imgPlusColl.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    linColl.setVisibility(View.VISIBLE);
                } else {
                    coll = true;
                    imgPlusColl.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    linColl.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Once the "embellishments" preference holds a non-empty reply, the list is rebuilt from it
     * and the server is not asked again while it stays stored.
     */
    void fetchEmbellishments()
    {
        String embellImagesStr=sprefs.getString("embellishments","");
        if (!embellImagesStr.isEmpty())
        {
            parseEmbellishments(embellImagesStr);
        }
        else {
            requestEmbellishments();
        }
    }

    /**
     * The POST sends no parameters. On error the stack trace is printed and nothing else happens,
     * so the embellishments list stays empty.
     */
    public void requestEmbellishments() {
        embellishmentsRequest = new StringRequest(Request.Method.POST,"https://www.app.example/ios/v10/look/img-category",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("---------requestEmbellishments response------------" + response);

                        // The raw reply is stored before it is parsed, but only when it carries
                        // status "1" and a non-empty list, so later fetches reuse a usable reply.
                        try {
                            JSONObject replyObj = new JSONObject(response);
                            if (replyObj.getString("status").equalsIgnoreCase("1")
                                    && replyObj.getJSONArray("response").length() > 0) {
                                SharedPreferences.Editor editor=sprefs.edit();
                                editor.putString("embellishments", response);
                                editor.apply();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Parsing runs whether or not the reply was cached. A reply without status
                        // "1" or with an empty list builds nothing.
                        parseEmbellishments(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        System.out.println("---------requestEmbellishments url------------https://www.app.example/ios/v10/look/img-category");

        // The timeout is in milliseconds. Retry count and backoff use Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        embellishmentsRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(embellishmentsRequest);

    }


    /**
     * Only status "1" with a non-empty response array replaces arrEmbellishments. If a required
     * field (_id, name or image) is missing, a JSONException ends the parse before any adapter is
     * set.
     */
    void parseEmbellishments(String embellImagesStr)
    {
        try
        {

            JSONObject obj=new JSONObject(embellImagesStr);
            status = obj.getString("status");

            if (status.equalsIgnoreCase("1")) {
                JSONArray jsonArray = obj.getJSONArray("response");
                if (jsonArray.length() > 0) {

                    arrEmbellishments = new ArrayList<FacebookAlbum>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        FacebookAlbum album = new FacebookAlbum();

                        album.setId(jsonObject.getString("_id"));
                        album.setName(jsonObject.getString("name"));
                        album.setCover_photo(jsonObject.getString("image"));
                        // The webp thumbnail is optional and is copied only when present and not
                        // null or empty by CommonMethods.isNullorEmpty.
                        if (jsonObject.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(jsonObject.getString("thumb_image_webp"))){
                            album.setThumb_image_webp(jsonObject.getString("thumb_image_webp"));
                        }


                        arrEmbellishments.add(album);

                    }

                    // A fixed Text entry with id "0" and an empty cover goes last. Example: 3
                    // server categories give 4 rows with Text at index 3.
                    FacebookAlbum album = new FacebookAlbum();
                    album.setId("0");
                    album.setName("Text");
                    album.setCover_photo("");
                    arrEmbellishments.add(album);

                    // If the fragment has no activity when the reply arrives, the list is built
                    // but not bound to the view.
                    if (arrEmbellishments != null && arrEmbellishments.size() > 0 && getActivity() != null) {

                        adapterEmbell = new Look_Ebellishments_adapter(getActivity(), arrEmbellishments);
                        lvEembellisments.setExpanded(true);
                        if (adapterEmbell != null) {
                            lvEembellisments.setAdapter(adapterEmbell);
                        }
                    }
                }
            }

        }
        catch (JSONException e)
        { e.printStackTrace();
        }
    }

    /**
     * This is the same cache-first rule as embellishments, keyed "popCollections". A cached page
     * is parsed as page 1 and advances collectionPageId like a fresh one.
     */
    void fetchPopularCollections()
    {
        String collectionsStr=sprefs.getString("popCollections","");
        if (!collectionsStr.isEmpty())
        {
            parseCollections(collectionsStr);
        }
        else {
            requestCollections();
        }

    }

    /**
     * The progress bar shows until parseCollections or showEmptyCollections hides it.
     */
    void requestCollections()
    {
        Log.e("fetchCollections", "fetchCollections-" + collectionPageId);
        progressBarColl.setVisibility(View.VISIBLE);
        isLoadingColl = true;
        StringRequest collectionsRequest = new StringRequest(Request.Method.POST, "https://www.app.example/android/v10/get-collection",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("fetchCollections", response.toString());

                        // Each reply with a non-zero status and a non-empty list overwrites the
                        // previous cached page.
                        try {
                            JSONObject replyObj = new JSONObject(response);
                            // This cache test differs from the embellishments one: any status
                            // other than exactly "0" counts, and the array key is collectionLists.
                            if (!replyObj.getString("status").equals("0")
                                    && replyObj.getJSONArray("collectionLists").length() > 0) {
                                SharedPreferences.Editor editor=sprefs.edit();
                                editor.putString("popCollections", response);
                                editor.apply();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        parseCollections(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the progress bar; the collections list keeps
                // whatever it showed before.
                Log.e("onErrorResponse", "" + error);

                showEmptyCollections();
            }
        }) {
            // Volley calls getParams when it builds the body, so the pageId and lastid values sent
            // are those held at send time, not at construction.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pageId", String.valueOf(collectionPageId));
                params.put("limit", "100");
                params.put("lastid", lastid);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The form-urlencoded content type matches the body that Volley encodes from
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        // That gives a 10-second timeout and one retry. With multiplier 1.0 Volley grows the
        // timeout by itself, so the retry waits 20 seconds, for at most two attempts.
        collectionsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(collectionsRequest);
    }

    /**
     * Builds collectionList from one page of the reply. Page 1 starts a new list and later pages
     * append to it, and the adapter is rebuilt over the whole list each time.
     */
    void parseCollections(String collectionsStr)
    {
        try {

            JSONObject obj=new JSONObject(collectionsStr);

            String status=obj.getString("status");
            // lastid is read before the status test, so even a status "0" reply updates it. A
            // missing lastid throws and ends in the catch.
            lastid= obj.getString("lastid");
            if (status.equals("0"))
            {
                showEmptyCollections();
                return;
            }

            JSONArray jsonArray=obj.getJSONArray("collectionLists");
            if (jsonArray!=null && jsonArray.length()>0) {


                // Example: page 1 with 5 items gives a 5-row list and pageId 2. A following page 2
                // with 3 items appends them, giving 8 rows and pageId 3.
                if (collectionPageId==1)
                {
                    collectionList = new ArrayList<>();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    FacebookAlbum album = new FacebookAlbum();
                    album.setId(jobj.getString("_id"));
                    album.setName(jobj.getString("collection_title"));
                    album.setCover_photo(jobj.getString("image"));

                    // Both webp fields are optional and are set only when present and not null or
                    // empty.
                    if (jobj.has("image_webp") && !CommonMethods.isNullorEmpty(jobj.getString("image_webp"))){
                        album.setImage_webp(jobj.getString("image_webp"));
                    }

                    if (jobj.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(jobj.getString("thumb_image_webp"))){
                        album.setThumb_image_webp(jobj.getString("thumb_image_webp"));
                    }

                    collectionList.add(album);
                }

                adapterColl = new Look_Ebellishments_adapter(getActivity(), collectionList);
                lvCollections.setExpanded(true);
                lvCollections.setAdapter(adapterColl);
                collectionPageId++;
                isLoadingColl = false;
            }
            else
            {
                showEmptyCollections();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmptyCollections();
        }

        // Every path but the early status "0" return reaches this line; that return hides the bar
        // through showEmptyCollections.
        progressBarColl.setVisibility(View.GONE);
    }

    /**
     * Only the progress bar is hidden; the list and adapter keep what they had.
     */
    void showEmptyCollections()
    {
        progressBarColl.setVisibility(View.GONE);
    }

    /**
     * The host activity must be a GOT_IMAGE. If it is not, the cast failure is thrown again with a
     * message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fun_gotImage = (GOT_IMAGE) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }


    /**
     * Shows a bottom sheet style dialog with full width, wrap height and a clear background. Each
     * choice dismisses it after starting its action or permission request.
     */
    private void cameraDialog() {

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.sample_test);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        LinearLayout camera_photo = (LinearLayout) dialog.findViewById(R.id.lin_tak_photo);
        LinearLayout gal_photo = (LinearLayout) dialog.findViewById(R.id.lin_choose_photo);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);
        gal_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("--------onclick gallery------");
                // Below Marshmallow, permissions are granted at install, so the gallery opens with
                // no runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkWriteExternalStoragePermission()) {
                        chooseImageFromGallery();
                    } else {
                        requestGalleryPermission();
                    }
                } else {
                    chooseImageFromGallery();
                }
                dialog.dismiss();
            }
        });
        camera_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("--------onclick camera------");
                // Both permissions are needed. If either is missing, both are requested together.
                if (checkCameraPermission() && checkWriteExternalStoragePermission()) {

                    // From Lollipop, dispatchTakePictureIntent is used, and its IOException is
                    // logged and shown to the user. Older versions fall back to chooseImageFromCamera.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Unable to open camera", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        chooseImageFromCamera();
                    }
                } else {
                    requestCameraPermission();
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*checking permission*/
    private boolean checkCameraPermission() {
        // ContextCompat gives the granted or denied state on every API level, so these checks need
        // no SDK test.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkWriteExternalStoragePermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The order, CAMERA then storage, is what the camera branch of onRequestPermissionsResult
     * relies on when it reads grantResults[0] and grantResults[1].
     */
    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA_REQUEST_CODE);
    }

    private void requestGalleryPermission() {
        // The gallery path asks for the storage permission alone, and resumes with
        // chooseImageFromGallery when it is granted.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_GALLERY_REQUEST_CODE);
    }

    /**
     * Requests made with the fragment's requestPermissions come back here. The length checks treat
     * an empty result, such as from an interrupted request, as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.e("PermissionsResult", "requestCode" + requestCode);
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE:
                // Both results, CAMERA and then storage, must be granted.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Unable to open camera", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        chooseImageFromCamera();
                    }

                } else {
                    Toast.makeText(getContext(), "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;

            case PERMISSION_GALLERY_REQUEST_CODE:
                // Only the storage permission is checked, at index 0, matching the single-item
                // request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseImageFromGallery();
                } else {
                    Toast.makeText(getContext(), "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }

    }


    /**
     * Posts a SLIDE_EDITOR event on the default EventBus, with only the event name set, before a
     * section is toggled.
     */
    void slideUpEvent() {
        EditorMsgEvent editorMsgEvent = new EditorMsgEvent();
        editorMsgEvent.setEventName("SLIDE_EDITOR");
        EventBus.getDefault().post(editorMsgEvent);
    }
}
