/*
 * Lists one user's items in a three-column grid inside a nested scroll view, loading them page by
 * page with GET requests built from skip, limit and the server-supplied lastid. onCreateView reads
 * its arguments, then init wires the views and the scroll trigger, and fetchMyItems queues the
 * first request. parseMyItems appends each page to imageList, creates the adapter on the first
 * page and notifies it on later ones, then moves skip to the list size. Scrolling near the bottom
 * starts a background thread that fetches again only when the connection is up, the list is
 * non-empty, more data may exist and no load is already running. Every response and error path
 * clears loadingMore.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.ClosetListing_Adapters.MyItems_Adapter;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_My_Items extends Fragment {

    final String TAG = getClass().getSimpleName();
    Context context;
    ConnectionDetector cd;
    SessionManager sessionManager;
    ArrayList<Looks_MyItems_Single> imageList;
    RecyclerView exp_gridview;
    /**
     * limit is the page size sent to the server; skip is the number of items already held, and
     * stays 0 until a page with items arrives.
     */
    int limit = 20, skip = 0;
    LinearLayoutManager layoutManager;
    /**
     * In-flight flag for scroll loads; it is volatile because scroll threads read it, and it is
     * set only through tryStartLoadingMore.
     */
    private volatile boolean loadingMore = false;
    String user_id, shopId, lastid, URL = "", load_data = "";
    /**
     * load_more turns false after the first page that parses to no items, which stops all further
     * scroll loads.
     */
    boolean load_more = true, doPagination = false;
    MyItems_Adapter adapter;
    Dialog dialog;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    Common_Loader loader;
    RelativeLayout actionBar;
    LinearLayout lnr_empty_myitems;
    TextView tvTitle;
    String from;
    /**
     * lastid starts at "0", and scroll paging stays off until a response replaces it with a
     * different value.
     */
    public Frag_My_Items() {
        doPagination = true;
        lastid = "0";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_looks_myitems, container, false);
        // getArguments must hold user_id, shop_id and from; a fragment created without arguments
        // fails here.
        user_id = getArguments().getString("user_id");
        shopId = getArguments().getString("shop_id");
        from = getArguments().getString("from");

        sessionManager = new SessionManager(getActivity());
        init(rootView);
        fetchMyItems();
        return rootView;
    }

    private void init(View rootView) {
        context = getActivity();
        cd = new ConnectionDetector(context);
        loader = new Common_Loader(getActivity());

        imageList = new ArrayList<>();
        actionBar =  rootView.findViewById(R.id.actionBar);
        actionBar.setVisibility(View.GONE);
        tvTitle = rootView.findViewById(R.id.actionBarTitle);
        rootView.findViewById(R.id.back).setOnClickListener(v -> getActivity().finish());
        progressBar = rootView.findViewById(R.id.progressBar);
        lnr_empty_myitems = rootView.findViewById(R.id.lnr_empty_myitems);
        exp_gridview = rootView.findViewById(R.id.grid_affilitae);
        scrollView = rootView.findViewById(R.id.scroll);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final NestedScrollView v, int scrollX, final int scrollY, int oldScrollX, int oldScrollY) {

                if (v.getChildAt(v.getChildCount() - 1) != null) {

                    if (!lastid.equalsIgnoreCase("0")) {

                        // Triggers within 10 pixels of the bottom while scrolling down; for a
                        // 3000-pixel child in a 1000-pixel viewport this means scrollY of at least
                        // 1990.
                        if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 10) && scrollY > oldScrollY) {
                            //code to fetch more data for endless scrolling

                            new Thread(new Runnable() {

                                public void run() {

                                    if (cd.isConnectingToInternet()) {

                                        if (!imageList.isEmpty()) {
                                            if (load_more) {
                                                // Set before queuing and cleared once the response or
                                                // error is handled, so repeated scroll events do not
                                                // queue duplicate pages.
                                                if (tryStartLoadingMore()) {
                                                    Log.d("Last_id_my_item_scroll", "" + lastid);
                                                    fetchMyItems();
                                                }
                                            }
                                        }
                                    }
                                }

                            }).start();
                        }
                    }
                }
            }

        });
        // Three columns, with nested scrolling off so the outer scroll view handles scrolling and
        // its listener sees every move.
        layoutManager =
                new GridLayoutManager(getActivity(), 3);
        exp_gridview.setLayoutManager(layoutManager);
        exp_gridview.setNestedScrollingEnabled(false);


    }

    void fetchMyItems() {

        // The progress bar is shown only for the first page; later pages load without it.
        if (skip == 0)
            showLoading();
        // With skip 0 and limit 20 the query ends "&skip=0&limit=20&type=all&lastid=0", and each
        // later call sends the updated skip and lastid.
        URL = "https://www.app-host.example/android/v10/organizer/item-lists?user=" + user_id + "&skip=" + skip + "&limit=" + limit + "&type=all"+"&lastid="+lastid;
        Log.e(TAG, "fetchMyItems-" + URL);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                response -> {
                    Log.e(TAG, "fetchMyItems response=" + response.toString());
                    parseMyItems(response);
                },
                error -> {
                    loadingMore = false;
                    hideLoading();
                    Log.e(TAG + "onErrorResponse", "" + error);
                });
        // Allows 10 seconds per attempt, using Volley's default retry count and backoff.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    void parseMyItems(JSONObject response) {
        JSONObject jobj_results;

        try {
            String item_status = response.getString("status");
            // lastid is taken before the status check, so even a failed status updates it; a
            // response without lastid throws and goes to the catch path.
            lastid = response.getString("lastid");
            Log.d("Last_id_my_item", "" + lastid);

            if (!item_status.equals("1")) {
                loadingMore = false;
                hideLoading();
                return;
            }
            JSONArray jarray = response.getJSONArray("results");
            ArrayList<Looks_MyItems_Single> tempList = new ArrayList<>();
            if (jarray.length() > 0) {
                for (int j = 0; j < jarray.length(); j++) {

                    jobj_results = jarray.getJSONObject(j);
                    Looks_MyItems_Single myItem = new Looks_MyItems_Single();
                    // _id is required and a missing one aborts the whole page through the catch;
                    // the other fields fall back to an empty string or are left unset.
                    myItem.setId(jobj_results.getString("_id"));
                    if (jobj_results.has("name"))
                        myItem.setName(jobj_results.getString("name"));
                    if (jobj_results.has("image"))
                        myItem.setImage_path(jobj_results.getJSONObject("image").getString("url258"));
                    else
                        myItem.setImage_path("");
                    if (jobj_results.has("source_type"))
                        myItem.setType(jobj_results.getString("source_type"));
                    else
                        myItem.setType("");
                    if (jobj_results.has("link"))
                        myItem.setLink(jobj_results.getString("link"));
                    else
                        myItem.setLink("");
                    if (jobj_results.has("slug"))
                        myItem.setSlug(jobj_results.getString("slug"));
                    else
                        myItem.setSlug("");

                    // The webp paths are stored only when present and non-empty, otherwise the
                    // item keeps its default.
                    if (jobj_results.has("image_webp")) {
                        if (!CommonMethods.isNullorEmpty(jobj_results.getString("image_webp")))
                            myItem.setImage_webp(jobj_results.getString("image_webp"));

                    }

                    if (jobj_results.has("thumb_image_webp")) {

                        if (!CommonMethods.isNullorEmpty(jobj_results.getString("thumb_image_webp")))
                            myItem.setThumb_image_webp(jobj_results.getString("thumb_image_webp"));

                    }


                    tempList.add(myItem);
                }
            }
            if (!tempList.isEmpty()) {
                if (imageList == null) {
                    imageList = new ArrayList<>();
                }
                imageList.addAll(tempList);
                progressBar.setVisibility(View.GONE);
                lnr_empty_myitems.setVisibility(View.GONE);
                if (exp_gridview.getVisibility() == View.GONE)
                    exp_gridview.setVisibility(View.VISIBLE);
                // skip is still 0 only before any page has items, so this branch builds the
                // adapter exactly once over the shared imageList.
                if (skip == 0) {
                    HashMap<String, String> loginDetails = sessionManager.get_login_status();
                    String logged_in_user_id = loginDetails.get("userId") ;
                    String loggedInAs = "";
                    // "Mypage" when the listed user matches the session's userId ignoring case,
                    // otherwise "Others"; the adapter receives this value along with user_id.
                    if (user_id.equalsIgnoreCase(logged_in_user_id)) {
                        loggedInAs = "Mypage";
                    }
                    else{
                        loggedInAs = "Others";
                    }
                    adapter = new MyItems_Adapter(context, imageList, loggedInAs,user_id);
                    exp_gridview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Set before hideLoading so that after a first page with items skip is non-zero
                // and the empty view is not shown; for example 20 items give skip 20 for the next
                // request.
                skip = imageList.size();
                hideLoading();
            } else {
                // An empty page ends paging; when nothing has loaded yet, hideLoading also shows
                // the empty view.
                load_more = false;
                hideLoading();
            }
            loadingMore = false;
        } catch (JSONException e) {
            e.printStackTrace();
            loadingMore = false;
            hideLoading();
        }
    }

    /**
     * synchronized makes the check and the set one step, so two scroll threads cannot both start a
     * load.
     */
    private synchronized boolean tryStartLoadingMore() {
        if (loadingMore) return false;
        loadingMore = true;
        return true;
    }

    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar every time, but swaps the grid for the empty message only while no
     * items have been loaded.
     */
    void hideLoading() {
        progressBar.setVisibility(View.GONE);
        if (skip == 0) {
            // Shows Empty text
            exp_gridview.setVisibility(View.GONE);
            lnr_empty_myitems.setVisibility(View.VISIBLE);
        }
    }

}
