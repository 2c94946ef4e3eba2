/*
 * Shows a shop screen with a product grid loaded page by page from a products API, under a header
 * of department and recent-looks rows filled from a second endpoint. initialize finds the views,
 * starts a loader, applies any cached header response from SessionManager, and then calls
 * Loadmore_JsonRequest for the first page when a connection is present. Each non-empty product
 * page appends filtered items to arr_affilitae, moves offset on by 40 and calls JsonRequest, which
 * refreshes the header rows, caches its data and hides the loader. The loadingMore flag is shared
 * by the scroll listener, the refresh listener and Loadmore_JsonRequest. asyntask_name decides
 * whether loading shows the centre loader or the pull-to-refresh spinner.
 */
package com.ralvato.app.Main_Bottom_class;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.StaggeredGridView.StaggeredGridView;
import com.ralvato.app.adapter.Shop_department_adapter;
import com.ralvato.app.adapter.shopPage_Adapters.Looksofdayadapter;
import com.ralvato.app.adapter.shopPage_Adapters.New_Explore_Adapter;
import com.ralvato.app.adapter.shopPage_Adapters.Shop_Explore_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.pojo.Recent_Looks_Pojo;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_departmentPojo;
import com.ralvato.app.search.SearchHistoryActivity;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields carry the paging state (offset, URL, loadingMore, page counters) across
 * requests and callbacks, so every callback reads and changes the same values.
 */
public class New_Shop_Class extends Fragment {

    /**
     * Product grid; initialize attaches a header and a footer view to it, and it gets its
     * New_Explore_Adapter only when the first product page arrives.
     */
    StaggeredGridView gridExplore;
    SessionManager sessionManager;
    /**
     * Created once, over arr_affilitae, on the first successful page response; later pages and
     * refreshes change that same list and only notify this adapter.
     */
    New_Explore_Adapter adapter_affilitate;
    Shop_Explore_Adapter explore_adapter;
    RecyclerView list_department;
    RecyclerView list_looks_day_recyler;
    RecyclerView list_dealofday;

    LinearLayout lin_department_layout;
    LinearLayout lnr_looks_layout;

    RelativeLayout relExploreView;

    RelativeLayout rel_cartlayout, rel_shop_cartlayout;

    TextView txt_cartcount, txt_view_all;

    LinearLayout lnr_main_layout, lnr_data_layout;
    /**
     * Replaced only when a JsonRequest response has a non-empty RecentLooks array; otherwise the
     * earlier list is kept.
     */
    ArrayList<Recent_Looks_Pojo> array_recent_looks;
    /**
     * Reassigned for each parsed product that has alternateImages, so each product holds its own
     * list instance.
     */
    ArrayList<String> arr_images;
    /**
     * Rebuilt from scratch by every setCategory call that finds at least one category.
     */
    ArrayList<Shop_departmentPojo> arr_departmentList;
    RelativeLayout rel_loader_layout;
    private ProgressBar loadmore_progressbar;
    SwipeRefreshLayout swipe_refresh_layout;

    ImageView img_refresh, img_loader;
    Animation animation;
    ConnectionDetector cd;
    Context context;
    StringRequest req_search_details, loadmore_jsonObjReq;
    boolean load_more;
    boolean flag_loading;
    View view, headerview, footerview;
    /**
     * Status string from the last JsonRequest response; "1" is the only value treated as success.
     */
    String status;
    /**
     * Page counters. Each non-empty page copies checkpagepos into exist_checkpagepos and then
     * increments checkpagepos: starting at 1 and 2, they become check 2 and exist 1 after the
     * first page, then 3 and 2 after the second.
     */
    int checkpagepos = 1, exist_checkpagepos = 2;
    RelativeLayout earn;

    /**
     * Backing list for the grid. It stays null until the first non-empty page, which is why the
     * progress bar and adapter code test it for null first.
     */
    ArrayList<Looks_MyItems_Single> arr_affilitae;
    String userId = "", user_imageUrl = "", user_name = "";

    ArrayList<Shop_dealprdt_pojo> arr_shop_explore = new ArrayList<Shop_dealprdt_pojo>();

    /**
     * True from the moment Loadmore_JsonRequest queues a page until its success, parse-failure or
     * error callback runs; the scroll and refresh listeners both check it.
     */
    private boolean loadingMore = false;
    /**
     * "normal" when the fragment is created; the first pull-to-refresh sets it to "swipe" and
     * nothing sets it back.
     */
    private String asyntask_name = "normal";

    /**
     * Offset appended to URL for each page. It grows by 40 per non-empty or unparsable page and a
     * refresh resets it to 0.
     */
    Integer offset = 0;
    /**
     * Base product URL ending in "offset=", so that URL + offset forms a full page request;
     * initialize sets it only when a connection is present.
     */
    String URL = "";

    public New_Shop_Class() {
    }


    public static New_Shop_Class newInstance() {
        return new New_Shop_Class();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so all the fields above, across activity re-creation
        // such as rotation; only the views are rebuilt through onCreateView.
        setRetainInstance(true);


    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    /**
     * Inflates the layout and reads the user id, image and name from the saved login status. It
     * then calls initialize, which must come before the listeners below because it assigns
     * txt_view_all, gridExplore and swipe_refresh_layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.new_fragment_shop, container, false);

        // Must be set before initialize, which uses context to inflate the header and footer and
        // to create ConnectionDetector.
        context = getActivity();
        sessionManager = new SessionManager(context);
        HashMap<String, String> user = sessionManager.get_login_status();

        userId = user.get("userId");
        user_imageUrl = user.get("userImage");
        user_name = user.get("userName");

        initialize(view);


        // Opens Main_Bottom_Page with CLEAR_TOP and NEW_TASK, then finishes the hosting activity
        // so it is removed from the back stack.
        txt_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Main_Bottom_Page.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);


                getActivity().finish();
            }
        });

        gridExplore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the header view occupies the first grid position
                position--;

                // The product type is compared without case: "shopstyle" items open
                // Detail_Page_Affliate with a blank user name and image, and every other type
                // opens Detail_Page with only the user id and slug.
                if (arr_shop_explore.get(position).getProd_type().equalsIgnoreCase("shopstyle")) {

                    // Adds one back so the printed value is the position the grid reported, before
                    // the header adjustment.
                    System.out.println("--------position ---------" + (position + 1));

                    Intent intent = new Intent(context,
                            Detail_Page_Affliate.class);
                    intent.putExtra("UserId", userId);
                    intent.putExtra("pro_type", arr_shop_explore.get(position).getProd_type());
                    intent.putExtra("userName", "");
                    intent.putExtra("userImage", "");
                    intent.putExtra("prdt_slug", arr_shop_explore.get(position).getPrdt_slug());
                    startActivity(intent);
                } else {
                    System.out.println("--------position ---------" + (position + 1));

                    Intent intent = new Intent(context,
                            Detail_Page.class);
                    intent.putExtra("UserId", userId);
                    intent.putExtra("prdt_slug", arr_shop_explore.get(position).getPrdt_slug());
                    startActivity(intent);
                }

            }
        });


        // Pull-to-refresh empties the product list and loads again from offset 0.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ConnectionDetector cd = new ConnectionDetector(context);
                boolean status = cd.isConnectingToInternet();
                if (status) {
                    // A page request is already running, so the refresh is ended at once instead
                    // of starting a second request alongside it.
                    if (loadingMore) {
                        swipe_refresh_layout.setRefreshing(false);
                        return;
                    }
                    offset = 0;
                    // The list is cleared in place rather than replaced, so the existing adapter
                    // stays bound to it and the new first page is appended to the same list.
                    if (arr_affilitae != null) {
                        arr_affilitae.clear();
                        if (adapter_affilitate != null) {
                            adapter_affilitate.notifyDataSetChanged();
                        }
                    }
                    // Both branches hide the centre loader, show the data layouts and request the
                    // first page; the else branch also switches asyntask_name to "swipe", so
                    // startLoad and stopLoad use the refresh spinner from then on.
                    if (asyntask_name.equalsIgnoreCase("swipe")) {

                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();
                        lnr_main_layout.setVisibility(View.VISIBLE);
                        lnr_data_layout.setVisibility(View.VISIBLE);
                        // offset was reset above, so a refresh fetches the first page again.
                        Loadmore_JsonRequest(URL + offset);

                    } else {
                        asyntask_name = "swipe";
                        lnr_main_layout.setVisibility(View.VISIBLE);
                        lnr_data_layout.setVisibility(View.VISIBLE);
                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();
                        Loadmore_JsonRequest(URL + offset);

                    }


                } else {
                    // Offline: the spinner stops and the loader layout is shown; offset and the
                    // list are left as they were, because the reset above runs only when
                    // connected.
                    swipe_refresh_layout.setRefreshing(false);
                    lnr_main_layout.setVisibility(View.VISIBLE);
                    lnr_data_layout.setVisibility(View.VISIBLE);
                    rel_loader_layout.setVisibility(View.VISIBLE);
                }
            }
        });


        // The search bar opens SearchHistoryActivity on top of this screen.
        view.findViewById(R.id.searchLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Order matters here: the views are looked up before startLoad changes them, the header and
     * footer are attached before any adapter exists, and the cached response is applied before the
     * network request so departments can appear while the first page loads.
     */
    public void initialize(View view) {


        // The header and footer are inflated without a parent because the grid adopts them through
        // addHeaderView and addFooterView below.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerview = mInflater.inflate(R.layout.gridview_footer_loading, null);
        headerview = mInflater.inflate(R.layout.shop_header_layout_new, null);


        // These views belong to the header layout, not to the fragment's own layout, so they are
        // looked up on headerview.
        txt_view_all = (TextView) headerview.findViewById(R.id.txt_view_all);
        lnr_looks_layout = (LinearLayout) headerview.findViewById(R.id.lnr_looks_layout);
        lin_department_layout = (LinearLayout) headerview.findViewById(R.id.department_layout);
        relExploreView = (RelativeLayout) headerview.findViewById(R.id.relExploreView);
        list_department = (RecyclerView) headerview.findViewById(R.id.list_department);
        list_dealofday = (RecyclerView) headerview.findViewById(R.id.list_deal_day);
        list_looks_day_recyler = (RecyclerView) headerview.findViewById(R.id.list_looks_day_recyler);
        // From here on, views come from the fragment's own inflated layout.
        lnr_main_layout = (LinearLayout) view.findViewById(R.id.lnr_main_layout);
        lnr_data_layout = (LinearLayout) view.findViewById(R.id.lnr_data_layout);
        rel_loader_layout = (RelativeLayout) view.findViewById(R.id.rel_loader_layout);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setEnabled(true);

        img_refresh = (ImageView) view.findViewById(R.id.img_refresh);
        img_loader = (ImageView) view.findViewById(R.id.img_loader);
        rel_cartlayout = (RelativeLayout) view.findViewById(R.id.rel_shop_carcountlayout);
        rel_shop_cartlayout = (RelativeLayout) view.findViewById(R.id.rel_shop_cartlayout);
        gridExplore = (StaggeredGridView) view.findViewById(R.id.grid_explore);

        txt_cartcount = (TextView) view.findViewById(R.id.txt_shop_cartcount);
        // The load-more progress bar lives in the footer, so it shows at the bottom of the grid
        // under the last products.
        loadmore_progressbar = (ProgressBar) footerview.findViewById(R.id.grid_footer_progressbar);

        System.out.println("--------userImageUrl--------" + user_imageUrl);
        System.out.println("--------user_name--------" + user_name);

        gridExplore.addFooterView(footerview);
        gridExplore.addHeaderView(headerview);

        // Shows the centre loader while asyntask_name is "normal", or the refresh spinner if a
        // refresh in a retained instance has already switched it to "swipe".
        startLoad();

        // Text saved by an earlier JsonRequest. If it is non-empty JSON, setCategory fills the
        // department row from it and hides the loader when at least one category parses; malformed
        // text is only logged.
        String coreResposne = sessionManager.get_ExploreResponse();
        if (coreResposne != null) {
            try {
                if (!coreResposne.isEmpty()) {
                    JSONObject jobject = new JSONObject(coreResposne);
                    setCategory(jobject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cd = new ConnectionDetector(context);
        boolean status = cd.isConnectingToInternet();
        if (status) {
            lnr_main_layout.setVisibility(View.VISIBLE);

            // Requests 40 products of the women category per page; the first call appends offset
            // 0.
            URL = "https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&cat=women&limit=40&fts=%20&offset=";
            Loadmore_JsonRequest(URL + offset);

        } else {
            // Offline at start: the main layout is hidden and no product request is made until a
            // refresh or scroll triggers one.
            lnr_main_layout.setVisibility(View.GONE);
        }


        gridExplore.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = gridExplore.getCount();
                System.out.println("--count-------" + gridExplore.getCount());
                System.out.println("--scrollState-------" + scrollState);

                // Acts only when scrolling comes to rest, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Example: with count 45 and a buffer of 5, a page is requested once the last
                    // visible position is 40 or more, provided no page request or refresh is
                    // already running.
                    int scrollBuffer = 5;

                    if ((gridExplore.getLastVisiblePosition() >= count - scrollBuffer) && (!loadingMore) && (!swipe_refresh_layout.isRefreshing())) {
                        if (cd.isConnectingToInternet()) {
                            if (arr_shop_explore != null) {

                                if (!load_more) {
                                    Loadmore_JsonRequest(URL + offset);


                                } else if (checkpagepos > exist_checkpagepos) {
                                    Loadmore_JsonRequest(URL + offset);
                                }


                            }
                        } else {
                            // Offline near the end of the grid, a toast is shown instead of a
                            // request.
                            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    System.out.println("------------sout-----------");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Replaces the shared cd field on every scroll callback; onScrollStateChanged then
                // checks connectivity through this newest instance.
                cd = new ConnectionDetector(context);
                boolean status = cd.isConnectingToInternet();
                if (status) {
                    // pull-to-refresh only when the grid is scrolled to the very top
                    boolean enable = false;
                    if (gridExplore != null && gridExplore.getChildCount() > 0) {

                        boolean firstItemVisible = gridExplore.getFirstVisiblePosition() == 0;

                        boolean topOfFirstItemVisible = gridExplore.getChildAt(0).getTop() == 0;

                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    swipe_refresh_layout.setEnabled(enable);
                } else {
                    // Offline, pull-to-refresh is enabled at any scroll position, not only at the
                    // top.
                    swipe_refresh_layout.setEnabled(true);
                }
            }


        });

    }

    /**
     * Starts the shared rotate animation on the given view; a null view makes startAnimation
     * throw, and that NullPointerException is caught and printed.
     */
    public void startRotateImage(ImageView imageView) {
        try {
            animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_centre_point);
            imageView.startAnimation(animation);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void stopRotateImage(ImageView imageView) {
        imageView.clearAnimation();
    }


    //-------------set category--------//

    public void setCategory(JSONObject jobject) {
        // Builds the department row from MainCatList. A missing key or bad element throws, is
        // caught at the end, and leaves the row's adapter as it was, even though
        // arr_departmentList may already hold a partial new list.
        try {

            JSONArray arr_category = jobject.getJSONArray("MainCatList");

            if (arr_category != null) {
                // An empty MainCatList changes nothing, and the loader is not stopped here in that
                // case.
                if (arr_category.length() > 0) {

                    arr_departmentList = new ArrayList<Shop_departmentPojo>();

                    for (int i = 0; i < arr_category.length(); i++) {
                        Shop_departmentPojo pojo = new Shop_departmentPojo();

                        JSONObject jo_inside = arr_category.getJSONObject(i);

                        JSONArray arr_images = jo_inside.getJSONArray("images");
                        // Each image overwrites cat_image, so the last entry's url wins: with two
                        // images only the second is kept, and with none cat_image is never set.
                        for (int j = 0; j < arr_images.length(); j++) {
                            JSONObject jo_image = arr_images.getJSONObject(j);
                            // Image urls in the response are relative paths, so the site's base
                            // address is prefixed.
                            pojo.setCat_image("https://www.styleapp.example/" + jo_image.getString("url"));
                        }
                        pojo.setCat_id(jo_inside.getString("_id"));
                        pojo.setCat_name(jo_inside.getString("name"));
                        pojo.setCat_slug(jo_inside.getString("slug"));
                        arr_departmentList.add(pojo);
                    }

                    if (arr_departmentList != null && arr_departmentList.size() > 0) {
                        lin_department_layout.setVisibility(View.VISIBLE);
                        Shop_department_adapter shop_department_adapter = new Shop_department_adapter(context, arr_departmentList);
                        list_department.setHasFixedSize(true);
                        // The departments scroll horizontally inside the grid header.
                        list_department.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        list_department.setAdapter(shop_department_adapter);
                        // The initial loader is hidden here as soon as at least one department
                        // is parsed.
                        stopLoad();
                    } else {
                        lin_department_layout.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the header data for the current user: it caches the data object, fills departments
     * through setCategory and fills recent looks, then clears the loader whether parsing succeeded
     * or not.
     */
    public void JsonRequest(String URL_SEARCH) {

        req_search_details = new StringRequest(Request.Method.GET,
                URL_SEARCH,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        largeLog("Shop_Page onResponse", response);

                        try {

                            JSONObject json_main = new JSONObject(response);
                            status = json_main.getString("status");

                            if (status.equalsIgnoreCase("1")) {
                                JSONObject jobject = json_main.getJSONObject("data");
                                JSONArray arr_category = jobject.getJSONArray("MainCatList");
                                // The whole data object is cached as text before parsing, so
                                // initialize can rebuild the department row from it next time; it
                                // is saved even if setCategory then fails.
                                sessionManager.saveExploreResponse("" + jobject);
                                setCategory(jobject);

                                // RecentLooks is optional; without it the looks row keeps its
                                // earlier state.
                                if (jobject.has("RecentLooks")) {
                                    JSONArray arr_looks = jobject.getJSONArray("RecentLooks");
                                    if (arr_looks != null) {
                                        if (arr_looks.length() > 0) {
                                            array_recent_looks = new ArrayList<Recent_Looks_Pojo>();
                                            for (int i = 0; i < arr_looks.length(); i++) {
                                                Recent_Looks_Pojo pojo = new Recent_Looks_Pojo();
                                                JSONObject jo_looks_inside = arr_looks.getJSONObject(i);

                                                pojo.setId(jo_looks_inside.getString("_id"));
                                                pojo.setName(jo_looks_inside.getString("name"));
                                                // A look without an image gets an empty string as
                                                // its image value.
                                                if (jo_looks_inside.has("image")) {
                                                    pojo.setImage(jo_looks_inside.getString("image"));
                                                } else {
                                                    pojo.setImage("");
                                                }
                                                array_recent_looks.add(pojo);
                                            }
                                        }
                                    }
                                }

                                // If this response had no looks, array_recent_looks still holds
                                // any list from an earlier response, and a new adapter shows that
                                // list again.
                                if (array_recent_looks != null && array_recent_looks.size() > 0) {
                                    lnr_looks_layout.setVisibility(View.VISIBLE);
                                    Looksofdayadapter looksofdayadapter = new Looksofdayadapter(context, array_recent_looks);
                                    list_looks_day_recyler.setHasFixedSize(true);
                                    list_looks_day_recyler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                    list_looks_day_recyler.setAdapter(looksofdayadapter);
                                } else {
                                    lnr_looks_layout.setVisibility(View.GONE);
                                }

                            } else {
                                // A status other than "1" shows an alert dialog; the header rows
                                // stay as they were.
                                showDialog("Unable to fetch data from server");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached on success, on a bad status and on a parse failure, so the
                        // loader and the refresh spinner always stop once a response arrives.
                        stopLoad();
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        System.out.println("--------------explore jsonreq url errorred-------------------");
                        // On a network or server error, the Volley error alert is shown, the
                        // loader is cleared and pull-to-refresh is re-enabled, since onScroll may
                        // have disabled it.
                        VolleyErrorAlert.handleVolleyError(getActivity(), error);
                        stopLoad();
                        swipe_refresh_layout.setEnabled(true);
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }


                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };


        System.out.println("---------shop URL_SEARCH page get detail url------" + URL_SEARCH);
        // 10-second timeout with one retry; the backoff multiplier of 1.0 keeps the timeout the
        // same on the retry.
        req_search_details.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));

        // Goes onto the app-wide Volley queue; Volley delivers the listeners above on the main
        // thread, where they update the views.
        AppController.getInstance().addToRequestQueue(req_search_details);
    }


    /**
     * Picks the loading style from asyntask_name: "normal" shows the full-screen loader with a
     * rotating image, and any other value shows the refresh spinner. Both hide lnr_data_layout
     * until stopLoad runs.
     */
    public void startLoad() {
        if (asyntask_name.equalsIgnoreCase("normal")) {
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.GONE);
            rel_loader_layout.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_centre_point);
            img_loader.startAnimation(animation);
        } else {
            swipe_refresh_layout.setRefreshing(true);
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Undoes startLoad for the same asyntask_name value; calling it twice leaves the same state as
     * calling it once.
     */
    public void stopLoad() {
        if (asyntask_name.equalsIgnoreCase("normal")) {
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.VISIBLE);
            rel_loader_layout.setVisibility(View.GONE);
            img_loader.clearAnimation();
        } else {
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.VISIBLE);
            swipe_refresh_layout.setRefreshing(false);
        }
    }


    /**
     * Both dialog buttons only dismiss the dialog; neither retries the request.
     */
    public void showDialog(String msg) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(getResources().getString(R.string.action_alert));
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.action_cancel_small), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    // logs content in chunks, since logcat truncates long messages
    void largeLog(String tag, String content) {
        // Example: a 9,000-character response is logged as 4,000, then 4,000, then 1,000
        // characters, with one recursive call per chunk.
        if (content.length() > 4000) {
            Log.d(tag, content.substring(0, 4000));
            largeLog(tag, content.substring(4000));
        } else {
            Log.d(tag, content);
        }
    }

    /**
     * Does nothing when the fragment has no activity, so a late callback cannot build a toast
     * without a context.
     */
    private void ShowToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same guard as ShowToast; the dialog has a single OK button that dismisses it.
     */
    private void Alert(String title, String msg) {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(msg);
            mDialog.setPositiveButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });
            mDialog.show();
        }
    }

    /**
     * Requests one page of products from url. It appends the products that pass the filters to
     * arr_affilitae, advances the page counters and offset, triggers JsonRequest for the header,
     * and creates or notifies the grid adapter.
     */
    public void Loadmore_JsonRequest(String url) {

        // This local URL shadows the field, so it is the full page URL with the offset already
        // appended.
        String URL = url;

        // The footer progress bar is shown only once a list exists; on the first page the centre
        // loader from startLoad covers the wait instead.
        if (arr_affilitae != null) {
            loadmore_progressbar.setVisibility(View.VISIBLE);
        }
        // loadingMore stays true until the request has finished, which keeps the scroll listener
        // from starting a second page request meanwhile.
        loadingMore = true;
        flag_loading = false;

        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------------store affilitae response------------" + response);


                        try {

                            JSONObject jobject = new JSONObject(response);
                            JSONArray jarray = jobject.getJSONArray("products");

                            // An empty products array leaves offset and the page counters
                            // unchanged and skips JsonRequest, so the next scroll asks for the
                            // same offset again.
                            if (jarray.length() > 0) {

                                exist_checkpagepos = checkpagepos;
                                checkpagepos = checkpagepos + 1;

                                // The list is created lazily on the first non-empty page and then
                                // reused, including after a refresh clears it.
                                if (arr_affilitae == null) {
                                    arr_affilitae = new ArrayList<Looks_MyItems_Single>();
                                }


                                for (int i = 0; i < jarray.length(); i++) {
                                    Looks_MyItems_Single single = new Looks_MyItems_Single();
                                    JSONObject json_currentobject = jarray.getJSONObject(i);

                                    // The retailer is optional; without it the name is empty,
                                    // which passes the retailer filter below.
                                    if (json_currentobject.has("retailer")) {
                                        JSONObject jo_retailer = json_currentobject.getJSONObject("retailer");
                                        single.setRetailor_name(jo_retailer.getString("name"));
                                    } else {
                                        single.setRetailor_name("");
                                    }

                                    // Products whose retailer name matches one excluded name,
                                    // compared without case, are skipped without reading any other
                                    // field.
                                    if (!single.getRetailor_name().equalsIgnoreCase("SSENSE")) {


                                        single.setPrdt_id(json_currentobject.getString("id"));
                                        single.setClickUrl(json_currentobject.getString("clickUrl"));
                                        single.setPricelabel(json_currentobject.getString("priceLabel"));
                                        single.setCurrency(json_currentobject.getString("currency"));
                                        single.setName(json_currentobject.getString("name"));
                                        single.setDescription(json_currentobject.getString("description"));
                                        single.setType("ShopStyle");
                                        single.setPrice(json_currentobject.getString("price"));

                                        // A product missing any key read with getString or
                                        // getJSONObject throws a JSONException. That ends parsing
                                        // of the whole response in the catch below: products
                                        // already added stay, checkpagepos has already advanced,
                                        // and the catch moves offset past the page and resets the
                                        // loading flags.
                                        JSONObject jo_image = json_currentobject.getJSONObject("image");
                                        JSONObject jo_sizes = jo_image.getJSONObject("sizes");
                                        JSONObject jo_iphone = jo_sizes.getJSONObject("IPhone");
                                        single.setImage_path(jo_iphone.getString("url"));

                                        // Uses the brand object's name when present, and otherwise
                                        // the top-level brandedName field.
                                        if (json_currentobject.has("brand")) {
                                            JSONObject jo_brand = json_currentobject.getJSONObject("brand");
                                            single.setBrand_Name(jo_brand.getString("name"));
                                        } else {
                                            single.setBrand_Name(json_currentobject.getString("brandedName"));
                                        }


                                        // The domain comes from the promotional deal's retailer
                                        // hostDomain; products without a deal get an empty domain.
                                        if (json_currentobject.has("promotionalDeal")) {
                                            JSONObject jo_promotionalDeal = json_currentobject.getJSONObject("promotionalDeal");
                                            JSONObject jo_pretailler = jo_promotionalDeal.getJSONObject("retailer");
                                            single.setDomainName(jo_pretailler.getString("hostDomain"));
                                        } else {
                                            single.setDomainName("");
                                        }


                                        // Alternate images use the Best size. An empty array falls
                                        // back to the IPhone image url, and an absent key leaves
                                        // the image array unset.
                                        if (json_currentobject.has("alternateImages")) {
                                            JSONArray jo_alternate = json_currentobject.getJSONArray("alternateImages");

                                            arr_images = new ArrayList<String>();
                                            if (jo_alternate.length() > 0) {
                                                for (int a = 0; a < jo_alternate.length(); a++) {
                                                    JSONObject jo_alternate_inside = jo_alternate.getJSONObject(a);

                                                    JSONObject jo_alternate_images = jo_alternate_inside.getJSONObject("sizes");
                                                    JSONObject jo_alternate_best = jo_alternate_images.getJSONObject("Best");
                                                    arr_images.add(jo_alternate_best.getString("url"));
                                                    single.setImage_array(arr_images);

                                                }
                                            } else {
                                                arr_images.add(jo_iphone.getString("url"));
                                                single.setImage_array(arr_images);
                                            }
                                        }
                                        // Only products whose price label is not "Sold Out" and
                                        // whose currency is USD are added; the others are parsed
                                        // and then dropped.
                                        if (!single.getPricelabel().equalsIgnoreCase("Sold Out")) {
                                            if (single.getCurrency().equalsIgnoreCase("USD")) {
                                                arr_affilitae.add(single);
                                            }

                                        }
                                    }

                                }
                                // Every non-empty page also fetches the header data again, and
                                // that response is also what hides the first-load loader.
                                JsonRequest("https://www.styleapp.example/android/json/v10/pre-search-page?commonId=" + userId);
                                // Steps in line with limit=40 in the URL: 0, then 40, then 80, and
                                // so on.
                                offset = offset + 40;

                            }


                            // The adapter is created on the first response that finds a list;
                            // later responses only notify it, because they change the same list.
                            if (adapter_affilitate == null && arr_affilitae != null) {
                                adapter_affilitate = new New_Explore_Adapter(context, arr_affilitae);
                                gridExplore.setAdapter(adapter_affilitate);
                            } else {
                                if (arr_affilitae != null) {
                                    adapter_affilitate.notifyDataSetChanged();
                                }
                            }

                            // Clearing loadingMore here lets the scroll listener and refresh
                            // request the next page.
                            flag_loading = false;
                            loadingMore = false;
                            loadmore_progressbar.setVisibility(View.GONE);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Even when the failure comes from a missing top-level products key,
                            // offset still advances although nothing was parsed.
                            offset = offset + 40;
                            flag_loading = false;
                            loadingMore = false;
                            loadmore_progressbar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves offset unchanged, so the next scroll retries
                        // the same page. stopLoad is called here because JsonRequest will not run
                        // to hide the loader.
                        error.printStackTrace();
                        flag_loading = false;
                        loadingMore = false;
                        loadmore_progressbar.setVisibility(View.GONE);
                        stopLoad();
                    }
                });


        System.out.println("---------look affilitate url-----------" + URL);

        // 30-second timeout with one retry and no backoff growth, which is longer than the header
        // request allows.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(request);

    }


}
