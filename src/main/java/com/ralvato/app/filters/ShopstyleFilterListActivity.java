/*
 * Shows one filter facet (the "filters" extra, such as Brand or Price) for a product category as a
 * checkable, searchable list, and hands the chosen items to the rest of the app. On start,
 * parseSavedTask tries the list cached in default SharedPreferences under filters+"List". Only
 * when nothing usable is cached does fetchSearchResults request a histogram, which parseTask turns
 * into items. itemListMain holds every item and its selection state, while itemListShow holds the
 * same objects narrowed by the search box and backs the adapter. saveTask writes the full list and
 * the selected items back to preferences and posts an IntraMessage on the EventBus; with exit set
 * it then closes the activity.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

//==============================================================================
public class ShopstyleFilterListActivity extends AppCompatActivity implements View.OnClickListener {
//==============================================================================

    final String TAG = getClass().getSimpleName();
    /**
     * onCreate replaces category and filters with intent extras. filters also forms the preference
     * keys filters+"List" and filters+"ListSelected" and the message text "filters applied " +
     * filters.
     */
    String query = "", category = "mens-clothes", filters = "Brand";
    /**
     * Name of the JSON array read from the histogram response. init picks it from filters, and a
     * facet it does not recognise keeps "brandHistogram".
     */
    String arrayName = "brandHistogram"; // default
    ImageView ivBack, ivSearch;
    TextView tvTitle, tvEmpty;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LinearLayout searchLayout;
    EditText etSearch;

    /**
     * Set on the background thread by parseSavedTask and read in its onPostExecute. It stays null
     * when nothing is cached or the cached JSON fails to parse.
     */
    List<IdNamePojo> itemListSaved;
    /**
     * Master list that receives the cached or fetched items, carries the selected flags and is
     * what saveTask serialises.
     */
    List<IdNamePojo> itemListMain = new ArrayList<>();
    /**
     * The adapter's backing list, holding the same object references as itemListMain, narrowed by
     * search.
     */
    List<IdNamePojo> itemListShow = new ArrayList<>();

    IdNameAdapter adapter;
    SessionManager sessionManager;
    SharedPreferences sprefs;
    SharedPreferences.Editor editor;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Filters on every keystroke rather than waiting for the search action.
            search(text);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //==================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    //==================================================================================================================

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopstyle_filter_list);

        // getExtras() is used directly, so the launching intent must carry both the "category" and
        // "filters" extras.
        category = getIntent().getExtras().getString("category");
        filters = getIntent().getExtras().getString("filters");

        sprefs = PreferenceManager.getDefaultSharedPreferences(ShopstyleFilterListActivity.this);
        // This one editor is shared by every later write and remove in clearSelection and
        // saveTask.
        editor = sprefs.edit();

        // init must run before parseSavedTask, because the task's callbacks use the adapter, the
        // progress bar and the arrayName set up there.
        init();

        // Created before the task's onPostExecute can reach fetchSearchResults, which reads the
        // key from it.
        sessionManager = new SessionManager(ShopstyleFilterListActivity.this);

        // Loads cached items off the main thread and falls back to a network fetch when the cache
        // is empty.
        new parseSavedTask().execute();

    }

    //==================================================================================================================
    void init() {
    //==================================================================================================================

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        etSearch = (EditText) findViewById(R.id.etSearch);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(ShopstyleFilterListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        tvEmpty = (TextView) findViewById(R.id.tvEmpty);

        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard; the TextWatcher has already filtered the
                // list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        // All four buttons route to onClick.
        ivBack.setOnClickListener(ShopstyleFilterListActivity.this);
        ivSearch.setOnClickListener(ShopstyleFilterListActivity.this);
        ((Button) findViewById(R.id.btnClear)).setOnClickListener(ShopstyleFilterListActivity.this);
        ((Button) findViewById(R.id.btnApply)).setOnClickListener(ShopstyleFilterListActivity.this);

        //==========================================================================================
        adapter = new IdNameAdapter(getApplicationContext(), itemListShow, new IdNameAdapter.OnItemClickListener() {
        //==========================================================================================

            @Override
            public void onItemClick(int position, IdNamePojo item, boolean isChecked) {

                // price is single-choice: only the clicked item stays selected
                if (filters.equals("Price")) {
                    // For Price, the clicked item's id becomes the only selected one in
                    // itemListMain, whatever isChecked says. For example, clicking B while A was
                    // selected leaves only B selected, and the full redraw clears A's checkbox.
                    for (IdNamePojo idNamePojo: itemListMain) {
                        if (idNamePojo.getId().equals(item.getId())) {
                            idNamePojo.setSelected(true);
                        } else {
                            idNamePojo.setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Other facets allow many selections, so only the clicked item's state is
                    // recorded.
                    setSelection(position, item, isChecked);
                }

            }
        });
        recyclerView.setAdapter(adapter);

        // For example, filters "Color" reads the "colorHistogram" array from the response.
        if (filters.equals("Price")) {
            arrayName = "priceHistogram";
        } else if (filters.equals("Retailer")) {
            arrayName = "retailerHistogram";
        } else if (filters.equals("Brand")) {
            arrayName = "brandHistogram";
        } else if (filters.equals("Color")) {
            arrayName = "colorHistogram";
        } else if (filters.equals("Category")) {
            arrayName = "categoryHistogram";
        }

        // For example, "Brand List".
        tvTitle.setText(filters + " List");

    }

    //==================================================================================================================
    @Override
    public void onClick(View view) {
    //==================================================================================================================

        switch (view.getId()) {

            case R.id.ivBack: {
                finish();
                break;
            }
            // Replaces the title and search icon with the search field and opens the keyboard.
            case R.id.ivSearch: {
                ivSearch.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                showKeyboard();
                break;
            }
            case R.id.btnClear: {
                clearSelection();
                break;
            }
            // Persists and posts the selection; saveTask finishes the activity when it completes.
            case R.id.btnApply: {
                hideKeyboard();
                new saveTask(true).execute();
                break;
            }

        }

    }

    //==================================================================================================================
    void clearSelection() {
    //==================================================================================================================

        for (IdNamePojo idNamePojo : itemListMain) {
            // Unselects every item in the master list, not just the visible ones.
            if (idNamePojo.isSelected()) {
                idNamePojo.setSelected(false);
            }
        }
        // Resets the visible list to the full master list, although the text already typed in
        // etSearch stays.
        itemListShow.clear();
        itemListShow.addAll(itemListMain);
        adapter.notifyDataSetChanged();

        // Removes the stored selection at once. The saveTask below removes it again, since nothing
        // is selected, and posts an empty-payload message without finishing.
        editor.remove(filters+"ListSelected");
        editor.apply();

        new saveTask(false).execute();

    }

    //==================================================================================================================
    void search(CharSequence query) {
    //==================================================================================================================

        showLoading();

        // An empty query restores the full master list.
        if (query.length() == 0) {

            itemListShow.clear();
            itemListShow.addAll(itemListMain);
            adapter.notifyDataSetChanged();

            hideLoading();

        } else if (itemListMain != null && itemListMain.size() > 0) {

            // Case-insensitive substring match on the name. For example, "NI" becomes "ni" and
            // keeps both "Nike" and "Unisex".
            List<IdNamePojo> listFilter = new ArrayList<>();
            String queryLower = query.toString().toLowerCase();

            for (IdNamePojo idNamePojo : itemListMain) {
                if (idNamePojo.getName().toLowerCase().contains(queryLower)) {
                    listFilter.add(idNamePojo);
                }
            }

            itemListShow.clear();
            itemListShow.addAll(listFilter);
            adapter.notifyDataSetChanged();

            hideLoading();

        } else {
            // Reached when the master list is empty, leaving the display unchanged.
            hideLoading();
        }

    }

    //==================================================================================================================
    void setSelection(int position, IdNamePojo item, boolean isChecked) {
    //==================================================================================================================

        for (IdNamePojo idNamePojo: itemListMain) {
            // Matches by id rather than position, because position refers to itemListShow, which a
            // search may have narrowed. Only the first match is changed.
            if (idNamePojo.getId().equals(item.getId())) {
                idNamePojo.setSelected(isChecked);
                break;
            }
        }

    }

    //==================================================================================================================
    public void fetchSearchResults() {
    //==================================================================================================================

        String url = "https://api.shopstyle.com/api/v2/products/histogram?pid="+sessionManager.getShopstyleKey() +
                "&cat="+category+"&filters="+filters;

        // Asks for a histogram of the category split by the current facet, identified by the key
        // from SessionManager.
        Log.e(TAG, "getSearchResults() cat=" + category + " filters=" + filters);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log("search onResponse", response.toString());

                        // Parsing runs off the main thread in parseTask.
                        new parseTask(response).execute() ;

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log("search onErrorResponse", error.getMessage());
                        // A failed request shows the empty state instead of the list.
                        showEmpty();
                    }
                });

        // Volley runs the request on the app's shared queue and delivers both callbacks on the
        // main thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    //==================================================================================================================
    void showLoading() {
    //==================================================================================================================

        progressBar.setVisibility(View.VISIBLE);

    }

    //==================================================================================================================
    void hideLoading() {
    //==================================================================================================================

        progressBar.setVisibility(View.GONE);

    }

    //==================================================================================================================
    void showEmpty() {
    //==================================================================================================================

        hideLoading();
        // The list is hidden and tvEmpty shown in its place.
        recyclerView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);

    }

    //==================================================================================================================
    class parseSavedTask extends AsyncTask<Void, Void, Void> {
    //==================================================================================================================

        public parseSavedTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner stays until the cached list is shown or, on the fetch path, parseTask or
            // the error handler hides it.
            showLoading();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {

                // The cached list lives under a key such as "BrandList". Null means nothing has
                // been saved for this facet yet.
                String listSerializedToJson = sprefs.getString(filters + "List", null);
                if (listSerializedToJson != null) {

                    Log("listSerializedToJson != null");

                    Type type = new TypeToken<List<IdNamePojo>>(){}.getType();
                    // A parse failure is caught below and leaves itemListSaved null, which sends
                    // onPostExecute to the network fetch.
                    itemListSaved = new Gson().fromJson(listSerializedToJson, type);

                    Log("itemListSaved="+itemListSaved.toString());

                }

            } catch (Exception e) {
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log("onPostExecute");

            // An empty cached list counts as no cache, so a fresh fetch follows.
            if (itemListSaved != null && !itemListSaved.isEmpty()) {
                Log("itemListSaved != null");
                Log("itemListSaved="+itemListSaved.toString());

                // Cached items keep the selected flags they had when saveTask stored them.
                itemListMain.addAll(itemListSaved);
                itemListShow.addAll(itemListMain);
                adapter.notifyDataSetChanged();

                hideLoading();

            } else {

                fetchSearchResults();

            }

        }

    }

    //==================================================================================================================
    class parseTask extends AsyncTask<Void, Void, List<IdNamePojo>> {
    //==================================================================================================================

        JSONObject jsonObject;

        parseTask (JSONObject response){
            jsonObject = response;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<IdNamePojo> doInBackground(Void... voids) {

            List<IdNamePojo> idNameList = null;

            try {

                if (jsonObject != null) {

                    // getJSONArray throws JSONException when the array is missing. The catch below
                    // turns that into a null result and so the empty state.
                    JSONArray jsonArray = jsonObject.getJSONArray(arrayName);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();
                    Gson gson = gsonBuilder.create();
                    Type type = new TypeToken<List<IdNamePojo>>(){}.getType();
                    // Round-trips through a string so Gson can map each histogram entry onto
                    // IdNamePojo.
                    idNameList = gson.fromJson(jsonArray.toString(), type);

                }

            } catch (JSONException e) {
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }

            return idNameList;
        }

        @Override
        public void onPostExecute(List<IdNamePojo> list) {
            super.onPostExecute(list);

            // A null or empty result, for example after a missing array, shows the empty state.
            if (list != null && !list.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                // Appended to both lists, which are still empty here because this path runs only
                // when no cache was loaded.
                itemListMain.addAll(list);
                itemListShow.addAll(list);
                adapter.notifyDataSetChanged();

                hideLoading();

                // Caches the fetched list so the next opening reads it from preferences instead of
                // the network. exit false keeps the activity open.
                new saveTask(false).execute();

            } else {

                showEmpty();

            }

        }

    }

    //==================================================================================================================
    class saveTask extends AsyncTask<Void, Void, Void> {
    //==================================================================================================================

        boolean exit;

        public saveTask(boolean exit) {
            this.exit = exit;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log("saveItemList");
            // The spinner shows only on the Apply path; saves after parsing or clearing stay
            // silent.
            if (exit) showLoading();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {

                // The whole list, selected flags included, is stored so the next parseSavedTask
                // restores the user's choices.
                String listSerializedToJson = new Gson().toJson(itemListMain);
                editor.putString(filters+"List", listSerializedToJson);
                editor.apply();
                Log(filters+"List="+listSerializedToJson);

                // Collects the selected items for the separate "ListSelected" entry and the
                // message payload.
                List<IdNamePojo> itemListSelected = new ArrayList<>();
                for (IdNamePojo idNamePojo : itemListMain) {
                    if (idNamePojo.isSelected()) {
                        itemListSelected.add(idNamePojo);
                    }
                }

                // With no selection, the stored "ListSelected" value is removed and, on exit, a
                // message with an empty payload is posted.
                if (itemListSelected.size() > 0) {

                    listSerializedToJson = new Gson().toJson(itemListSelected);
                    editor.putString(filters + "ListSelected", listSerializedToJson);
                    editor.apply();
                    Log(filters + "ListSelected=" + listSerializedToJson);

                    IntraMessage message = new IntraMessage(
                            "filters applied " + filters, itemListSelected);
                    // Posted from the background thread; EventBus delivers it according to each
                    // subscriber's thread mode.
                    EventBus.getDefault().post(message);

                } else {

                    editor.remove(filters + "ListSelected");
                    editor.apply();

                    // Without exit, nothing is posted here; onPostExecute posts the empty message
                    // instead.
                    if (exit) {
                        IntraMessage message = new IntraMessage(
                                "filters applied " + filters, "");
                        EventBus.getDefault().post(message);
                    }

                }

            } catch (Exception e) {
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With exit=true, the only message is the one posted in doInBackground. With
            // exit=false, an extra message with an empty payload follows.
            if (exit) {
                // finish runs on the main thread after every preference write has been handed to
                // apply().
                finish();
            } else {
                IntraMessage message = new IntraMessage(
                        "filters applied " + filters, "");
                EventBus.getDefault().post(message);
            }

        }

    }

    //==================================================================================================================
    void showKeyboard() {
    //==================================================================================================================

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard with SHOW_FORCED using etSearch's window token; failures
            // are only printed.
            if (imm != null)
                imm.toggleSoftInputFromWindow(etSearch.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //==================================================================================================================
    void hideKeyboard() {
    //==================================================================================================================

        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Called from Apply and the IME search action; exceptions are printed and ignored.
            inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //==================================================================================================================
    void Log (String string) {
    //==================================================================================================================

        Log.e(getClass().getSimpleName(), string);

    }

    //==================================================================================================================
    void Log (String tag, String string) {
    //==================================================================================================================

        Log.e(getClass().getSimpleName(), "=========="+tag+"==========");
        // A null or empty message is logged as an empty line.
        Log.e(getClass().getSimpleName(), string==null || string.isEmpty() ? "" : string);

    }

    //==================================================================================================================
    @Override
    protected void attachBaseContext(Context newBase) {
    //==================================================================================================================

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
