/*
 * Shows a user's liked items in two switchable grids, "sets" (looks) and "products", fetched with
 * Volley and paged as the user scrolls. onCreateView reads the userId and from arguments, wires
 * the two tab rows and requests the first page of sets; onClick swaps the visible grid, resets the
 * shared like_pojo list and requests the first page of the chosen tab. Scrolling the outer
 * NestedScrollView near its bottom calls loadData, which uses type to pick the sets or products
 * follow-up request. Sets page by an item offset (skip) over GET, while products page by a page
 * number (pageid) sent as form fields over POST. Fields ending in 1 gate sets paging and those
 * ending in 2 gate products paging.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.tabs.MyLikes.My_liked_Adapter;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that is also the click listener for its own two tab rows, so onClick compares the
 * clicked view against linSetsClick and linProductClick.
 */
public class Frag_likes_new extends Fragment implements View.OnClickListener {

    ConnectionDetector cd;
    Common_Loader loader;
    RecyclerView relProducts, relSets;
    LinearLayout linProductClick, linSetsClick;
    TextView txtPRoducts, txtSets, txt_empty;
    View viewProducts, viewSets;
    My_liked_Adapter customAdapter1, customAdapter2;
    GridLayoutManager gridLayoutManager1, gridLayoutManager2;
    /**
     * Items of whichever tab is active; each tab switch replaces it with a new empty list, and the
     * first-page requests also clear it on a status of "1" before filling it.
     */
    ArrayList<Looks_MyItems_Single> like_pojo;
    /**
     * type is "sets" or "products" and decides which request loadData and the scroll handler use;
     * strFrom is passed unchanged to each adapter.
     */
    String userId = "", type = "", strFrom="";
    /**
     * skip is the item offset for the next sets request; pageid is the next products page number,
     * reset to 1 on the products tab and advanced after each non-empty page.
     */
    int skip = 0, pageid = 1;
    /**
     * True while a request for that tab is in flight; it is cleared only when a reply carries
     * status "1", so other replies and errors leave it set and the scroll handler then sends no
     * further request for that tab.
     */
    private boolean isLoading1,isLoading2;
    /**
     * Set once a follow-up reply leaves the tab's list empty; while set, the scroll handler sends
     * no further requests for that tab.
     */
    private boolean isLastPage1,isLastPage2;
    NestedScrollView nested_scroll;

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener1 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (gridLayoutManager1 != null){
                int visibleItemCount = gridLayoutManager1.getChildCount();
                int totalItemCount = gridLayoutManager1.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager1.findFirstVisibleItemPosition();

                if (!isLoading1 && !isLastPage1) {
                    System.out.println("=========chan==load_more====>" + skip);
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 4) {
                        loadData();
                    }
                }
            }
        }
    };


    private RecyclerView.OnScrollListener recyclerViewOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (gridLayoutManager2 != null){
                int visibleItemCount = gridLayoutManager2.getChildCount();
                int totalItemCount = gridLayoutManager2.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager2.findFirstVisibleItemPosition();

                if (!isLoading2 && !isLastPage2) {
                    System.out.println("=========chan==load_more====>" + pageid);
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 4) {
                        get_liked_products_list_more("https://www.closetapp.example/android/v10/my-favourites",pageid);
                    }
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_likes_new, container, false);

        cd = new ConnectionDetector(getContext());
        loader = new Common_Loader(getContext());
        // Requires arguments holding "userId" and "from"; getArguments() returning null here would
        // throw before any view is set up.
        userId = getArguments().getString("userId");
        strFrom = getArguments().getString("from");
        System.out.println("=========userID====" + userId);

        // Two columns per grid; gridLayoutManager1 goes to the sets grid and gridLayoutManager2 to
        // the products grid.
        gridLayoutManager1 = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager2 = new GridLayoutManager(getActivity(), 2);

        init(v);

        linSetsClick.setOnClickListener(this);
        linProductClick.setOnClickListener(this);

        // Keeps the two grids from taking focus.
        relSets.setFocusable(false);
        relProducts.setFocusable(false);
        relSets.setLayoutManager(gridLayoutManager1);
        relProducts.setLayoutManager(gridLayoutManager2);
        // Starts on the sets tab: its label gets the highlight colour, the products label is
        // black, and only the sets underline view is visible.
        txtSets.setTextColor(getResources().getColor(R.color.text_color));
        txtPRoducts.setTextColor(getResources().getColor(R.color.black));
        viewSets.setVisibility(View.VISIBLE);
        viewProducts.setVisibility(View.GONE);

        // like_pojo must exist before a request is sent because the success callbacks clear it and
        // add to it.
        like_pojo = new ArrayList<>();
        skip = 0;
        isLastPage1 = false;
        isLastPage2 = false;
        // Only sets are fetched at startup; products are first requested when their tab is tapped.
        if (cd.isConnectingToInternet()) {
            type = "sets";
            // userId and skip are appended to the query string as they are; skip is 0 here, so
            // this asks for the first items.
            get_liked_looks_list("https://www.closetapp.example/android/v10/get-liked-looks?userId=" + userId + "&skip=" + skip);
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

        nested_scroll = (NestedScrollView) v.findViewById(R.id.nested_scroll);
        // Paging is driven by this outer scroll view because both grids have nested scrolling
        // turned off and are laid out inside it.
        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the scroll view is its content; without one there is nothing
                // to measure.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires near the bottom while scrolling down: with content 2000 px tall and a
                    // viewport of 800 px it fires once scrollY reaches 2000 - 800 - 10 = 1190 and
                    // scrollY has grown since the last event.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 10) && scrollY > oldScrollY) {
                        boolean sets = type.equalsIgnoreCase("sets");
                        // Leaves early when the active tab already has a request running or has
                        // reached its last page, so repeated scroll events near the bottom send
                        // only one request.
                        if (sets ? (isLoading1 || isLastPage1) : (isLoading2 || isLastPage2)) {
                            return;
                        }
                        // The flag is raised here, before the thread starts, so scroll events that
                        // arrive before loadData runs are already blocked by the check above.
                        if (sets) {
                            isLoading1 = true;
                        } else {
                            isLoading2 = true;
                        }
                        //code to fetch more data for endless scrolling
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread and only queues a Volley request; the
                                // reply callbacks that touch views run on Volley's delivery
                                // thread.
                                loadData();
                            }
                        }).start();
                    }
                }
            }
        });

        return v;
    }

    /**
     * Reads type, skip and pageid at call time, so the request reflects whichever tab is active
     * and how far it has already loaded.
     */
    private void loadData(){
        if (type.equalsIgnoreCase("sets")){
            get_liked_looks_list_more("https://www.closetapp.example/android/v10/get-liked-looks?userId=" + userId + "&skip=" + skip);
        } else {
            get_liked_products_list_more("https://www.closetapp.example/android/v10/my-favourites",pageid);
        }
    }

    /**
     * Looks up the tab rows, their labels and underline views, the two grids and the empty-state
     * text from the inflated layout.
     */
    private void init(View v) {
        relSets = (RecyclerView) v.findViewById(R.id.relSets);
        relProducts = (RecyclerView) v.findViewById(R.id.relProducts);
        linProductClick = (LinearLayout) v.findViewById(R.id.lin_prod);
        linSetsClick = (LinearLayout) v.findViewById(R.id.lin_sets);
        viewProducts = v.findViewById(R.id.view_prod);
        viewSets = v.findViewById(R.id.view_sets);
        txtPRoducts = (TextView) v.findViewById(R.id.txt_prod);
        txtSets = (TextView) v.findViewById(R.id.txt_sets);
        txt_empty = (TextView) v.findViewById(R.id.txt_empty);
        // Turning off nested scrolling lets the grids grow inside the NestedScrollView instead of
        // scrolling themselves, which is why paging is tied to that view's scroll position.
        relSets.setNestedScrollingEnabled(false);
        relProducts.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == linSetsClick) {
            // Switching to sets starts from a fresh list and an offset of 0, so the first request
            // rebuilds the sets grid from its first items.
            type = "sets";
            like_pojo = new ArrayList<>();
            relSets.setVisibility(View.VISIBLE);
            relProducts.setVisibility(View.GONE);
            txtSets.setTextColor(getResources().getColor(R.color.text_color));
            txtPRoducts.setTextColor(getResources().getColor(R.color.black));
            viewSets.setVisibility(View.VISIBLE);
            viewProducts.setVisibility(View.GONE);
            if (cd.isConnectingToInternet()) {
                // skip is reset only when online; with no connection the alert is shown and the
                // old offset is kept.
                skip = 0;
                get_liked_looks_list("https://www.closetapp.example/android/v10/get-liked-looks?userId=" + userId + "&skip=" + skip);
            } else {
                Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
            }
        } else if (v == linProductClick) {
            // Switching to products drops the shared list and shows the products grid before the
            // first page request is sent.
            type = "products";
            relSets.setVisibility(View.GONE);
            relProducts.setVisibility(View.VISIBLE);
            like_pojo = new ArrayList<>();
            txtSets.setTextColor(getResources().getColor(R.color.black));
            txtPRoducts.setTextColor(getResources().getColor(R.color.text_color));
            viewSets.setVisibility(View.GONE);
            viewProducts.setVisibility(View.VISIBLE);
            if (cd.isConnectingToInternet()) {
                // pageid goes back to 1 so that after the first page succeeds it becomes 2 for the
                // first follow-up request.
                pageid = 1;
                get_liked_products_list("https://www.closetapp.example/android/v10/my-favourites");
            } else {
                Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
            }
        }
    }

    /**
     * Loads the first page of liked sets into like_pojo and builds a new adapter for relSets; it
     * is the only request here that shows the loader.
     */
    public void get_liked_looks_list(String loc) {
        isLoading1 = true;
        loader.show();
        // The lambda is the success listener; the exception thrown by getString when "status" or
        // "looksLists" is missing is caught below, so such a reply leaves the grid unchanged.
        StringRequest request = new StringRequest(Request.Method.GET, loc, s -> {
            System.out.println("=========chan===Liked==resp====>" + s);
            try {
                org.json.JSONObject object = new org.json.JSONObject(String.valueOf(s));
                // Only a status of "1" clears the list and loading flag; any other status falls
                // through to the size check below with the list as it was.
                if (object.getString("status").equals("1")) {
                    isLoading1 = false;
                    loader.dismiss();
                    like_pojo.clear();
                    JSONArray jsonArray = object.getJSONArray("looksLists");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Looks_MyItems_Single single = new Looks_MyItems_Single();
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            // Each optional field falls back to an empty string because
                            // JSONObject.getString throws on a missing key.
                            if (object1.has("product")) {
                                single.setPrdt_id(object1.getString("product"));
                            } else {
                                single.setPrdt_id("");
                            }
                            // The webp fields are stored only when present and non-empty;
                            // otherwise the item keeps whatever value it was created with.
                            if (object1.has("image_webp") && !CommonMethods.isNullorEmpty(object1.getString("image_webp"))) {
                                single.setImage_webp(object1.getString("image_webp"));
                            }
                            if (object1.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(object1.getString("thumb_image_webp"))) {
                                single.setThumb_image_webp(object1.getString("thumb_image_webp"));
                            }
                            if (object1.has("image")) {
                                single.setImage_path(object1.getString("image"));
                            } else {
                                single.setImage_path("");
                            }
                            if (object1.has("name")) {
                                single.setName(object1.getString("name"));
                            } else {
                                single.setName("");
                            }
                            if (object1.has("slug")) {
                                single.setSlug(object1.getString("slug"));
                            } else {
                                single.setSlug("");
                            }
                            if (object1.has("userid")) {
                                single.setUserid(object1.getString("userid"));
                            } else {
                                single.setUserid("");
                            }
                            if (object1.has("username")) {
                                // The "username" value is stored as the item's domain name; this
                                // field and userimage have no fallback when missing.
                                single.setDomainName(object1.getString("username"));
                            }
                            if (object1.has("userimage")) {
                                single.setUserimage(object1.getString("userimage"));
                            }

                            like_pojo.add(single);
                        }
                    } else {
                        // An empty looksLists array shows "No Liked Sets"; the size check below
                        // then shows the same text again.
                        txt_empty.setVisibility(View.VISIBLE);
                        txt_empty.setText("No Liked Sets");
                    }
                }
                // Runs for any status, so a non-"1" reply still sets the empty text when the list
                // holds nothing.
                if (like_pojo != null && like_pojo.size() > 0) {
                    txt_empty.setVisibility(View.GONE);
                    // skip becomes the number of items loaded so far: with 10 items and a starting
                    // skip of 0 the next request asks for skip=10.
                    skip = like_pojo.size() + skip;
                    // A new adapter is built for each first page so the grid points at the current
                    // like_pojo list.
                    customAdapter1 = new My_liked_Adapter(getContext(), like_pojo, "sets", relSets, false, strFrom);
                    relSets.setAdapter(customAdapter1);
                    System.out.println("===========SetsLikes_adapter===========>" + like_pojo.size());
                } else {
                    txt_empty.setVisibility(View.VISIBLE);
                    txt_empty.setText("No Liked Sets");
                }
                // Dismisses on every parsed reply, including statuses other than "1"; a reply that
                // throws during parsing skips this call.
                loader.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // Volley errors only dismiss the loader and log; isLoading1 stays set.
            loader.dismiss();
            System.out.println("=========chan===error======>" + error);
        });
        // 10-second timeout, one retry, Volley's default backoff multiplier; the same policy is
        // used by all four requests.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Appends the next sets page to like_pojo and refreshes customAdapter1, which must already
     * exist from get_liked_looks_list; a null adapter throws here and the exception is caught
     * below.
     */
    public void get_liked_looks_list_more(String loc) {
        isLoading1 = true;
        StringRequest request = new StringRequest(Request.Method.GET, loc, s -> {
            System.out.println("=========chan===Liked==resp====>" + s);
            try {
                org.json.JSONObject object = new org.json.JSONObject(String.valueOf(s));
                // Unlike the first page, the list is not cleared, so new items are added after
                // those already shown.
                if (object.getString("status").equals("1")) {
                    loader.dismiss();
                    isLoading1 = false;
                    // Items are parsed with the same field rules and defaults as in
                    // get_liked_looks_list.
                    JSONArray jsonArray = object.getJSONArray("looksLists");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Looks_MyItems_Single single = new Looks_MyItems_Single();
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            if (object1.has("product")) {
                                single.setPrdt_id(object1.getString("product"));
                            } else {
                                single.setPrdt_id("");
                            }
                            if (object1.has("image_webp") && !CommonMethods.isNullorEmpty(object1.getString("image_webp"))) {
                                single.setImage_webp(object1.getString("image_webp"));
                            }
                            if (object1.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(object1.getString("thumb_image_webp"))) {
                                single.setThumb_image_webp(object1.getString("thumb_image_webp"));
                            }
                            if (object1.has("image")) {
                                single.setImage_path(object1.getString("image"));
                            } else {
                                single.setImage_path("");
                            }
                            if (object1.has("name")) {
                                single.setName(object1.getString("name"));
                            } else {
                                single.setName("");
                            }
                            if (object1.has("slug")) {
                                single.setSlug(object1.getString("slug"));
                            } else {
                                single.setSlug("");
                            }
                            if (object1.has("userid")) {
                                single.setUserid(object1.getString("userid"));
                            } else {
                                single.setUserid("");
                            }
                            if (object1.has("username")) {
                                single.setDomainName(object1.getString("username"));
                            }
                            if (object1.has("userimage")) {
                                single.setUserimage(object1.getString("userimage"));
                            }
                            like_pojo.add(single);
                        }
                    }
                }
                if (like_pojo != null && like_pojo.size() > 0) {
                    // skip is set to the list size, the same count the first page produces: 10
                    // shown plus 10 new gives skip=20 for the next request.
                    skip = like_pojo.size();
                    customAdapter1.notifyDataSetChanged();
                    System.out.println("===========SetsLikes_adapter===========>" + like_pojo.size());
                }else {
                    // Reached only when like_pojo is still empty after this reply; this is the
                    // only place isLastPage1 is set.
                    isLastPage1 = true;
                    loader.dismiss();
                }
                loader.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            loader.dismiss();
            System.out.println("=========chan===error======>" + error);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the first page of liked products into like_pojo and builds a new adapter for
     * relProducts; no loader is shown for product requests.
     */
    public void get_liked_products_list(String loc) {
        isLoading2 = true;
        // POST request whose body comes from getParams below; a missing "status" or "productdata"
        // key throws and is caught, leaving the grid unchanged.
        StringRequest request = new StringRequest(Request.Method.POST, loc, s -> {
            System.out.println("=========chan===Liked==prodresp====>" + s);
            try {
                org.json.JSONObject object = new org.json.JSONObject(String.valueOf(s));
                if (object.getString("status").equals("1")) {
                    // Clears only on status "1", before the flag is reset and items are parsed.
                    like_pojo.clear();
                    isLoading2 = false;
                    JSONArray jsonArray = object.getJSONArray("productdata");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            Looks_MyItems_Single single = new Looks_MyItems_Single();
                            // productId, name and slug are read without a has() check, so a
                            // product missing any of them throws JSONException and the outer catch
                            // drops the whole reply, including products already parsed.
                            single.setPrdt_id(object1.getString("productId"));
                            // For "image" entries, "images" is read as a plain string path and
                            // "price" as a plain string.
                            if (object1.has("type") && object1.getString("type").equals("image")) {
                                single.setProducttype(object1.getString("type"));
                                single.setImage_path(object1.getString("images"));
                                single.setPrice(object1.getString("price"));
                            }
                            if (object1.has("image_webp") && !CommonMethods.isNullorEmpty(object1.getString("image_webp"))) {
                                single.setImage_webp(object1.getString("image_webp"));
                            }
                            if (object1.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(object1.getString("thumb_image_webp"))) {
                                single.setThumb_image_webp(object1.getString("thumb_image_webp"));
                            }
                            // Picks the image path in order: the first "Org_images" entry's
                            // url258, else the first entry of an "images" array, else an empty
                            // string when that array is empty; this overrides the path set for
                            // "image" entries.
                            if (object1.has("Org_images")) {
                                JSONArray jsonArray2 = object1.getJSONArray("Org_images");
                                if (jsonArray2.length() > 0) {
                                    single.setImage_path(jsonArray2.getJSONObject(0).getString("url258"));
                                } else if (object1.has("images") && object1.get("images") instanceof JSONArray) {
                                    try {
                                        JSONArray imagesArray = object1.getJSONArray("images");
                                        if (imagesArray.length() > 0) {
                                            single.setImage_path(imagesArray.getJSONObject(0).getString("url258"));
                                        } else {
                                            single.setImage_path("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (object1.has("images") && object1.get("images") instanceof JSONArray) {
                                // Same first-entry url258 rule when there is no Org_images key at
                                // all.
                                JSONArray jsonArray2 = object1.getJSONArray("images");
                                if (jsonArray2.length() > 0) {
                                    single.setImage_path(jsonArray2.getJSONObject(0).getString("url258"));
                                } else {
                                    single.setImage_path("");
                                }
                            }
                            single.setName(object1.getString("name"));
                            single.setSlug(object1.getString("slug"));
                            if (object1.has("userid")) {
                                single.setUserid(object1.getString("userid"));
                            }
                            if (object1.has("pro_type")) {
                                single.setType(object1.getString("pro_type"));
                            }
                            // Price becomes price.sale when "price" is an object; when it is a
                            // string, getJSONObject throws, the exception is caught and the price
                            // stays as set above, so an "image" entry with price "25" keeps "25".
                            try {
                                single.setPrice(object1.getJSONObject("price").getString("sale"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            like_pojo.add(single);
                        }
                    } else {
                        // An empty productdata array shows the products empty message; the size
                        // check below then sets the same text.
                        txt_empty.setVisibility(View.VISIBLE);
                        txt_empty.setText("No liked Products here");
                    }
                }
                if (like_pojo != null && like_pojo.size() > 0) {
                    // After the first page pageid goes from 1 to 2, so the next follow-up request
                    // asks for page 2.
                    pageid++;
                    txt_empty.setVisibility(View.GONE);
                    // New adapter per first page so relProducts shows the current like_pojo list.
                    customAdapter2 = new My_liked_Adapter(getContext(), like_pojo, "products", relProducts, false, strFrom);
                    relProducts.setAdapter(customAdapter2);
                    System.out.println("===========SetsLikes_adapter===========>" + like_pojo.size());
                } else {
                    txt_empty.setVisibility(View.VISIBLE);
                    txt_empty.setText("No liked Products here");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // Errors are only logged; isLoading2 stays set.
            System.out.println("=========chan===error======>" + error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("pageId", "1");
                System.out.println("=============favouraties===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Appends the next products page to like_pojo and refreshes customAdapter2, which must already
     * exist from get_liked_products_list; pageid_ is the page number sent, captured when the
     * request is built.
     */
    public void get_liked_products_list_more(String loc, int pageid_) {
        isLoading2 = true;
        StringRequest request = new StringRequest(Request.Method.POST, loc, s -> {
            System.out.println("=========chan===Liked==prodresp====>" + s);
            try {
                org.json.JSONObject object = new org.json.JSONObject(String.valueOf(s));
                // Items are added after the current ones; on status "1" the loading flag is
                // cleared even if the page is empty.
                if (object.getString("status").equals("1")) {
                    isLoading2 = false;
                    JSONArray jsonArray = object.getJSONArray("productdata");
                    if (jsonArray.length() > 0) {
                        // pageid advances only when the page has items: a request for page 2 that
                        // returns products sets pageid to 3, while an empty page leaves it at 2.
                        pageid++;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            Looks_MyItems_Single single = new Looks_MyItems_Single();
                            // Field parsing follows get_liked_products_list, including the throw
                            // on a missing productId, name or slug.
                            single.setPrdt_id(object1.getString("productId"));
                            if (object1.has("type") && object1.getString("type").equals("image")) {
                                single.setImage_path(object1.getString("images"));
                                single.setPrice(object1.getString("price"));
                                single.setProducttype(object1.getString("type"));
                            }
                            if (object1.has("Org_images")) {
                                JSONArray jsonArray2 = object1.getJSONArray("Org_images");
                                if (jsonArray2.length() > 0) {
                                    single.setImage_path(jsonArray2.getJSONObject(0).getString("url258"));
                                } else if (object1.has("images") && object1.get("images") instanceof JSONArray) {
                                    try {
                                        JSONArray imagesArray = object1.getJSONArray("images");
                                        if (imagesArray.length() > 0) {
                                            single.setImage_path(imagesArray.getJSONObject(0).getString("url258"));
                                        } else {
                                            single.setImage_path("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (object1.has("images") && object1.get("images") instanceof JSONArray) {
                                JSONArray jsonArray2 = object1.getJSONArray("images");
                                if (jsonArray2.length() > 0) {
                                    single.setImage_path(jsonArray2.getJSONObject(0).getString("url258"));
                                } else {
                                    single.setImage_path("");
                                }
                            }
                            if (object1.has("image_webp") && !CommonMethods.isNullorEmpty(object1.getString("image_webp"))) {
                                single.setImage_webp(object1.getString("image_webp"));
                            }
                            if (object1.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(object1.getString("thumb_image_webp"))) {
                                single.setThumb_image_webp(object1.getString("thumb_image_webp"));
                            }
                            single.setName(object1.getString("name"));
                            single.setSlug(object1.getString("slug"));
                            if (object1.has("userid")) {
                                single.setUserid(object1.getString("userid"));
                            }
                            if (object1.has("pro_type")) {
                                single.setType(object1.getString("pro_type"));
                            }
                            try {
                                single.setPrice(object1.getJSONObject("price").getString("sale"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            like_pojo.add(single);
                        }
                    }
                }
                // Checks the whole list, not this page, so an empty page after earlier pages does
                // not stop paging.
                if (like_pojo != null && like_pojo.size() > 0) {
                    customAdapter2.notifyDataSetChanged();
                    System.out.println("===========SetsLikes_adapter===========>" + like_pojo.size());
                } else {
                    // Only set when the list is still empty after this reply; this is the only
                    // place isLastPage2 is set.
                    isLastPage2 = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            System.out.println("=========chan===error======>" + error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                // Sends the page number passed in, not the current pageid field, which the success
                // callback may already have advanced.
                params.put("pageId", String.valueOf(pageid_));
                System.out.println("=============favouraties===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Same timeout and retry policy as the other requests, then queued on the app-wide Volley
        // queue.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows a one-button dialog with the given title and message; used when a load is attempted
     * with no connection.
     */
    private void Alert_(String title, String msg) {
        // Without an attached activity no dialog is built, so a call after the fragment is
        // detached does nothing.
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(msg);
            mDialog.setPositiveButton("OK", v -> mDialog.dismiss());
            mDialog.show();
        }
    }

}
