/*
 * Lets the user pick values for one product filter (brand, category, retailer, color, price or
 * discount) and keeps the choice in the default SharedPreferences. On creation it reads the filter
 * name from its arguments, and parseSavedTask loads any list saved under filters + "List". If
 * there is none, fetchSearchResults asks the ShopStyle histogram API and parseTask turns the
 * matching JSON array into items. itemListMain holds every item and is the list the selection
 * handlers change; itemListShow holds the rows the adapter draws, which the search box narrows.
 * saveTask writes the whole list and the selected subset, and Apply then posts an IntraMessage on
 * the EventBus and closes.
 */
package com.ralvato.app.instrazefilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.R;
import com.ralvato.app.filters.IdNameAdapter;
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

public class FilterStoreDialog extends DialogFragment implements View.OnClickListener {
    final String TAG = getClass().getSimpleName();
    LinearLayout searchLayout;
    EditText etSearch;
    RecyclerView recyclerView;
    TextView tvEmpty, tvTitle;
    ImageButton btnClose;
    ProgressBar progressBar;
    IdNameAdapter adapter;
    SessionManager sessionManager;
    SharedPreferences sprefs;
    SharedPreferences.Editor editor;
    /**
     * These are defaults only: category and filters are replaced from the arguments in
     * onCreateView, and initViews picks arrayName from filters to name the JSON array parseTask
     * reads.
     */
    String category = "womens-clothes", filters = "Brand", arrayName = "brandHistogram";
    /**
     * itemListMain is filled once per view, from preferences or from the API; itemListSaved stays
     * null until parseSavedTask parses a saved list.
     */
    List<IdNamePojo> itemListMain = new ArrayList<>();
    List<IdNamePojo> itemListSaved;
    /**
     * The adapter is given this exact list object, so it is always cleared and refilled in place,
     * never reassigned.
     */
    List<IdNamePojo> itemListShow = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_stores, container, false);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // A missing argument bundle throws a NullPointerException here, and a missing "filters"
        // key leaves filters null, which makes the switch in initViews throw.
        category = getArguments().getString("category");
        filters = getArguments().getString("filters");
        sprefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = sprefs.edit();
        sessionManager = new SessionManager(getActivity());

        // Views and the adapter must exist before the task starts, because its onPreExecute shows
        // the progress bar and its onPostExecute notifies the adapter.
        initViews(view);

        new parseSavedTask().execute();

        return view;
    }

    void initViews(View rootView) {

        tvTitle = rootView.findViewById(R.id.tvTitle);
        btnClose = rootView.findViewById(R.id.btnClose);
        etSearch = rootView.findViewById(R.id.etSearch);
        progressBar = rootView.findViewById(R.id.progressBar);
        searchLayout = rootView.findViewById(R.id.searchLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tvEmpty = rootView.findViewById(R.id.tvEmpty);

        etSearch.addTextChangedListener(textWatcher);
        // The search key only hides the keyboard; the TextWatcher already filters on every change.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        btnClose.setOnClickListener(this);

        rootView.findViewById(R.id.btnClear).setOnClickListener(this);

        rootView.findViewById(R.id.btnApply).setOnClickListener(this);


        // Both lists hold the same IdNamePojo objects, so a flag set through itemListMain shows in
        // the visible rows after notifyDataSetChanged.
        adapter = new IdNameAdapter(getContext(), itemListShow, new IdNameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, IdNamePojo item, boolean isChecked) {

                // Price and Category allow one selected item at a time. Every item in
                // itemListMain, which is what saveTask persists, is set; the shown rows hold the
                // same objects.
                if(filters.equals("Price") || filters.equals("Category")){
                    //price and category filters allow just one selected item at a time in the list
                    //here application code will take care of disabling item and not the API
                    for (IdNamePojo pojo : itemListMain) {
                        if(pojo.getId().equals(item.getId())){
                            pojo.setSelected(true);
                        }else {
                            pojo.setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // The other filters allow several selected items, so only the clicked item's
                    // flag changes.
                    setSelection(position, item, isChecked);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // A filter name not listed here leaves arrayName at "brandHistogram". The search box is
        // made visible only for Brand, Category and Retailer; for the rest it keeps the layout's
        // own visibility.
        switch (filters) {
            case "Brand":
                arrayName = "brandHistogram";
                searchLayout.setVisibility(View.VISIBLE);
                break;
            case "Category":
                arrayName = "categoryHistogram";
                searchLayout.setVisibility(View.VISIBLE);
                break;
            case "Retailer":
                arrayName = "retailerHistogram";
                searchLayout.setVisibility(View.VISIBLE);
                break;
            case "Color":
                arrayName = "colorHistogram";
                break;
            case "Price":
                arrayName = "priceHistogram";
                break;
            case "Discount":
                arrayName = "discountHistogram";
                break;
        }

        tvTitle.setText("Select " + filters);
    }

    @Override
    public void onClick(View v) {
        // Close writes nothing, so preferences keep whatever the last saveTask stored; Apply saves
        // and closes once the save finishes.
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.btnClear:
                clearSelection();
                break;
            case R.id.btnApply:
                hideKeyboard();
                new saveTask(true).execute();
                break;
        }
    }

    /**
     * Unselects every item and shows the full list again, even if a search query is still typed,
     * then saves with exit false so the dialog stays open.
     */
    void clearSelection() {

        for (IdNamePojo pojo : itemListMain) {

            if (pojo.isSelected())
                pojo.setSelected(false);
        }
        itemListShow.clear();
        itemListShow.addAll(itemListMain);
        adapter.notifyDataSetChanged();

        // The ListSelected key is removed here right away; saveTask also removes it when no item
        // is selected.
        editor.remove(filters + "ListSelected");
        editor.apply();

        new saveTask(false).execute();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            search(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Matches by case-insensitive substring of the name: the query "Ni" lowercases to "ni" and
     * matches both "Nike" and "Zenith". An empty query restores the full list.
     */
    void search(CharSequence s) {
        showLoading();
        if (s.length() == 0) {
            itemListShow.clear();
            itemListShow.addAll(itemListMain);
            adapter.notifyDataSetChanged();
            hideLoading();
            return;
        }

        // itemListMain is never null as it is created with the field; while it is still empty, the
        // shown rows are left as they are.
        if (itemListMain != null && itemListMain.size() > 0) {
            List<IdNamePojo> searchResultList = new ArrayList<>();
            String query = s.toString().toLowerCase();
            for (IdNamePojo item : itemListMain) {
                if (item.getName().toLowerCase().contains(query)) {
                    // The result holds the same objects as itemListMain, so checking a filtered
                    // row changes the stored item.
                    searchResultList.add(item);
                }
            }
            itemListShow.clear();
            itemListShow.addAll(searchResultList);
            adapter.notifyDataSetChanged();
            hideLoading();
        } else {
            hideLoading();
        }

    }

    /**
     * Restores the list saved by an earlier saveTask for this filter, with the items' selected
     * flags, falling back to the network when nothing usable is saved.
     */
    class parseSavedTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                // For the Brand filter the key is "BrandList".
                String listSerializedToJson = sprefs.getString(filters+"List",null);

                if(listSerializedToJson!=null){

                    Log("listSerializedToJson != null");

                    Type listType = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    // JSON that Gson cannot parse lands in the catch below, leaving itemListSaved
                    // null, so the list is fetched from the API instead.
                    itemListSaved = new Gson().fromJson(listSerializedToJson, listType);

                    Log(filters+"itemListSaved="+itemListSaved.toString());
                }

            } catch (Exception e) {
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void output) {
            super.onPostExecute(output);

            Log("onPostExecute");

            // An empty saved list also counts as nothing saved and triggers a fetch.
            if (itemListSaved != null && !itemListSaved.isEmpty()){

                Log("itemListSaved != null");

                Log("itemListSaved="+itemListSaved.toString());

                itemListMain.addAll(itemListSaved);
                itemListShow.addAll(itemListMain);
                adapter.notifyDataSetChanged();
                hideLoading();
            }
            else
                fetchSearchResults();
        }
    }


    /**
     * Persists the current list; exit true also notifies listeners and closes the dialog once the
     * writes are queued.
     */
    class saveTask extends AsyncTask<Void, Void, Void> {

        boolean exit;
        List<IdNamePojo> itemListSnapshot;

        public saveTask(boolean exit) {
            this.exit = exit;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log("saveItemList");
            // The copy is made on the main thread so the background loop iterates a list that
            // later adds or clears on itemListMain cannot change; the items themselves are still
            // shared.
            itemListSnapshot = new ArrayList<>(itemListMain);
            if(exit)
                showLoading();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                // Two keys are kept per filter, for example "BrandList" with every item and its
                // flag, and "BrandListSelected" with only the selected ones.
                String listJson = new Gson().toJson(itemListSnapshot);
                editor.putString(filters+"List",listJson);
                editor.apply();

                Log(filters+"List="+listJson);

                List<IdNamePojo> itemListTemp= new ArrayList<IdNamePojo>();
                for (IdNamePojo item : itemListSnapshot) {
                    if(item.isSelected())
                        itemListTemp.add(item);
                }

                // When nothing is selected the key is removed rather than stored as an empty
                // array, so its absence means no selection.
                if(itemListTemp.size()>0){
                    String listJsonSelected = new Gson().toJson(itemListTemp);
                    editor.putString(filters+"ListSelected",listJsonSelected);
                    editor.apply();
                    Log(filters+"ListSelected="+listJsonSelected);
                } else {
                    editor.remove(filters+"ListSelected");
                    editor.apply();
                }

            } catch (Exception e) {
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void output) {
            super.onPostExecute(output);

            // For the Brand filter the posted text is "filters applied Brand".
            if(exit){
                IntraMessage message = new IntraMessage("filters applied "+filters, "");
                EventBus.getDefault().post(message);
                dismiss();
            }
        }
    }


    public void fetchSearchResults() {
        // The pid comes from the session, and the filters value, for example "Brand", picks which
        // histogram the API returns.
        String url = "https://api.shopstyle.com/api/v2/products/histogram?pid=" + sessionManager.getShopstyleKey() + "&filters="+filters;
        Log.e(TAG, "fetchSearchResults()" + filters);

        JsonObjectRequest jobReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "fetchSearchResults RESPONSE=" + response.toString());
                        new parseTask(response).execute();

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or server error shows the empty state instead of a list.
                        Log("search onErrorResponse",error.getMessage());
                        showEmpty();
                    }
                }

        );

        // Each attempt gets a 10000 ms timeout, with 2 retries and a backoff multiplier of 1.0, so
        // the request is sent at most three times and the timeout stays 10 seconds each time.
        jobReq.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jobReq);
    }

    /**
     * Parses the API response off the main thread and shows the items; it returns null when the
     * response lacks the expected array.
     */
    class parseTask extends AsyncTask<Void, Void, List<IdNamePojo>> {

        JSONObject jsonObject;

        parseTask(JSONObject jobj) {
            this.jsonObject = jobj;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public List<IdNamePojo> doInBackground(Void... params) {

            List<IdNamePojo> itemList = null;

            try {
                if (jsonObject != null) {

                    // The array named by arrayName, for example "brandHistogram", must be present;
                    // if not, getJSONArray throws JSONException, null is returned and the empty
                    // state is shown.
                    JSONArray jsonArray = jsonObject.getJSONArray(arrayName);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();
                    Gson gson = gsonBuilder.create();

                    Type listType = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    // Gson fills one IdNamePojo per array element, matching JSON keys to the
                    // class's fields.
                    itemList = gson.fromJson(jsonArray.toString(), listType);

                }
            } catch (JSONException e) {
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }
            return itemList;
        }

        @Override
        public void onPostExecute(List<IdNamePojo> itemList) {
            super.onPostExecute(itemList);

            // Items are appended to both lists; this runs only after parseSavedTask found nothing
            // saved, so both are still empty at this point.
            if(itemList!=null && !itemList.isEmpty()){
                recyclerView.setVisibility(View.VISIBLE);
                itemListMain.addAll(itemList);
                itemListShow.addAll(itemList);
                adapter.notifyDataSetChanged();
                hideLoading();

                // Caching the fetched list means the next opening for this filter reads it from
                // preferences instead of the network.
                new saveTask(false).execute();
            }

            else
                showEmpty();
        }
    }

    /**
     * Sets the flag on the first item in itemListMain with the same id; position is not used for
     * the lookup.
     */
    void setSelection(int position, IdNamePojo item, boolean isChecked) {

        for (IdNamePojo pojo : itemListMain) {
            if(pojo.getId().equals(item.getId())){
                pojo.setSelected(isChecked);
                break;
            }
        }

    }

    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Also hides the progress bar, so a failed load does not leave the spinner running.
     */
    void showEmpty() {
        hideLoading();
        recyclerView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * SHOW_FORCED toggles the soft keyboard open using the search field's application window
     * token; failures are printed and ignored.
     */
    void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInputFromWindow(
                        etSearch.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * A detached fragment makes getContext() return null; the resulting exception is caught and
     * printed rather than thrown.
     */
    void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Both Log overloads write at error level, tagged with the class's simple name.
     */
    void Log(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }

    void Log(String tag, String msg) {
        Log.e(getClass().getSimpleName(), "==========" + tag + "==========");
        // A null or empty message is logged as an empty line after the tag banner.
        Log.e(getClass().getSimpleName(), (msg == null || msg.isEmpty()) ? "" : msg);
    }
}
