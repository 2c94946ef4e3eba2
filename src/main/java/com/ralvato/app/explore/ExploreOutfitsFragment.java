/*
 * Builds the outfits explore screen: one scrolling staggered grid of look cards with a header that
 * holds a trending-section strip, a featured-sets strip and an ambassador-sets strip. On start it
 * shows any cached trending JSON from the session at once, then requests fresh trending data and
 * the first page of looks in parallel. When the first page arrives, setFirstData sets the grid
 * adapter and then requests featured sets, ambassador sets and promoted looks, which are merged
 * into the lists already on screen. Scrolling near the end requests further pages with the
 * server-supplied lastid and the pageid counter. Pull-to-refresh restarts this chain from page
 * one.
 */
package com.ralvato.app.explore;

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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Main_Bottom_class.New_Shop_Class;
import com.ralvato.app.R;
import com.ralvato.app.StaggeredGridView.StaggeredGridView;
import com.ralvato.app.adapter.Adapter_Ambassadors;
import com.ralvato.app.adapter.Adapter_Outfit_Explore;
import com.ralvato.app.adapter.Shop_department_adapter;
import com.ralvato.app.adapter.shopPage_Adapters.Shop_Explore_Adapter;
import com.ralvato.app.ads.SendSetAdMetric;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.pojo.Ambassadorset_Pojo;
import com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo;
import com.ralvato.app.pojo.Recent_Looks_Pojo;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_departmentPojo;
import com.ralvato.app.search.SearchHistoryActivity;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreOutfitsFragment extends Fragment {
    View view;
    Context context;
    ConnectionDetector cd;
    RecyclerView list_department, list_dealofday, list_looks_day_recyler, list_sets_day_recyler;
    LinearLayout lnr_looks_layout, lnr_main_layout, lnr_data_layout, lnr_sets_layout, lin_department_layout;
    RelativeLayout rel_loader_layout, rel_cartlayout, rel_shop_cartlayout;
    RelativeLayout earn,relExploreView;
    TextView txt_cartcount, txt_view_all;
    final String TAG = getClass().getSimpleName();
    ImageView img_loader, img_refresh;
    Animation animation;
    ArrayList<Shop_departmentPojo> arr_departmentList;
    ArrayList<String> arr_images;
    SwipeRefreshLayout swipe_refresh_layout;
    int checkpagepos = 1, exist_checkpagepos = 2;
    /**
     * load_more is set to true as soon as a looks request is queued and back to false in that
     * request's callbacks, so the scroll listener starts no second page request while one is
     * pending.
     */
    boolean flag_loading, load_more = false;
    Adapter_Outfit_Explore exploreLookAdapter;
    private Adapter_Ambassadors adapter;
    ArrayList<LooksFeedPojo> exploreLookList;
    ArrayList<Recent_Looks_Pojo> featuredSets;
    StringRequest req_search_details, loadmore_jsonObjReq;
    SessionManager sessionManager;
    String userId = "", user_imageUrl = "", user_name = "", status;
    private boolean loadingMore = false;
    /**
     * startLoad and stopLoad branch on this value: "normal" uses the full-screen rotating loader,
     * and any other value uses the swipe-refresh spinner.
     */
    private String asyntask_name = "normal";
    private LoadingView loadingView;
    Integer offset = 0;
    /**
     * Kept as a single list that each ambassador response clears and refills, and handed to a new
     * Adapter_Ambassadors each time.
     */
    List<Ambassadorset_Pojo> allambassadors = new ArrayList<>();
    private ProgressBar loadmore_progressbar;
    public View footerview, headerview;
    private boolean isSwipeRefresh = false;
    Shop_Explore_Adapter explore_adapter;
    Feature_Adapter_new featuredSetAdapter;
    /**
     * Page counter sent as pageId with every looks request. It starts at 1, goes up by one after
     * each non-empty page, and is reset to 1 on pull-to-refresh. Example: the first page loads, it
     * becomes 2, and the next scroll-triggered request asks for page 2.
     */
    int pageid = 1;
    /**
     * Paging cursor that every looks response overwrites with its "lastid" field. The scroll
     * listener requests more pages only when it is not "0".
     */
    String lastid = "0";
    RelativeLayout shopclass_header;
    StaggeredGridView gridExplore;

    public static New_Shop_Class newInstance() {
        return new New_Shop_Class();
    } //end of newInstance method.

    @Override
    public void onDestroy() {
        super.onDestroy();
    } //end of onDestroy method.

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so fields such as
        // exploreLookList, pageid and lastid keep their values while the activity is recreated.
        setRetainInstance(true);
    } // end of onCreate method.

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    } //end of onSaveInstanceState method

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    } //end of onActivityCreated method

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_explore_outfits, container, false);
        context = getActivity();
        sessionManager=new SessionManager(context);
        // The login map from the session provides userId, which both looks requests send as a POST
        // parameter, plus the user's image and name.
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");
        user_imageUrl=user.get("userImage");
        user_name=user.get("userName");
        loadingView = new LoadingView(getActivity());
        // This loading view is dismissed when the first looks request ends, or at once when offline.
        loadingView.show();
        // initialize reads the cached response through sessionManager and uses context, so it must
        // run after both are set above.
        initialize(view);
        txt_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to Main_Bottom_Page with CLEAR_TOP and NEW_TASK and then finishes the
                // host activity, so this screen is not left on the back stack.
                Intent intent = new Intent(getActivity(), Main_Bottom_Page.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        view.findViewById(R.id.searchLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
            }
        });
        return view;
    } //end of onCreateView method

    @Override
    public void onResume() {
        super.onResume();

    } //end of onResume Method
    /*
    *
    * setInitial values
    * */

    public void initialize(View view) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The footer (a paging spinner) and the header (all horizontal strips) are inflated with
        // no parent because the grid owns them through addFooterView and addHeaderView below.
        footerview = inflater.inflate(R.layout.gridview_footer_loading, null);
        headerview = inflater.inflate(R.layout.shop_header_layout_new, null);
        txt_view_all = headerview.findViewById(R.id.txt_view_all);
        lnr_looks_layout = headerview.findViewById(R.id.lnr_looks_layout);
        lin_department_layout = headerview.findViewById(R.id.department_layout);
        relExploreView = headerview.findViewById(R.id.relExploreView);
        list_department = headerview.findViewById(R.id.list_department);
        list_dealofday = headerview.findViewById(R.id.list_deal_day);
        list_looks_day_recyler = headerview.findViewById(R.id.list_looks_day_recyler);
        list_sets_day_recyler = headerview.findViewById(R.id.list_sets_day_recyler);
        lnr_sets_layout = headerview.findViewById(R.id.lnr_sets_layout);
        lnr_main_layout = view.findViewById(R.id.lnr_main_layout);
        lnr_data_layout = view.findViewById(R.id.lnr_data_layout);
        rel_loader_layout = view.findViewById(R.id.rel_loader_layout);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setEnabled(true);
        img_refresh = view.findViewById(R.id.img_refresh);
        img_loader = view.findViewById(R.id.img_loader);
        rel_cartlayout = view.findViewById(R.id.rel_shop_carcountlayout);
        rel_shop_cartlayout = view.findViewById(R.id.rel_shop_cartlayout);
        gridExplore = view.findViewById(R.id.grid_explore);
        txt_cartcount = view.findViewById(R.id.txt_shop_cartcount);
        shopclass_header = view.findViewById(R.id.shopclass_header);
        shopclass_header.setVisibility(View.GONE);
        loadmore_progressbar = footerview.findViewById(R.id.grid_footer_progressbar);
        System.out.println("--------userImageUrl--------"+user_imageUrl);
        System.out.println("--------user_name--------"+user_name);
        // Header and footer are attached here, before setFirstData gives the grid its adapter.
        gridExplore.addFooterView(footerview);
        gridExplore.addHeaderView(headerview);
        // A trending response saved by an earlier getTrendingResponse call is shown before any
        // network call, so the department strip appears even offline. A null or empty cache is
        // skipped, and malformed JSON is only logged.
        String response = sessionManager.get_ExploreResponse();
        if (response != null) {
            try {
                if (!response.isEmpty()) {
                    JSONObject category = new JSONObject(response);
                    setCategory(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light);
        // A refresh resets pageid to 1, empties the current looks list and reloads only the first
        // looks page. setFirstData then repeats the featured, ambassador and promoted-look
        // requests. The trending strip is not reloaded here.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cd.isConnectingToInternet()) {
                    isSwipeRefresh = true;
                    if (cd.isConnectingToInternet()) {
                        pageid = 1;
                        if (exploreLookList != null) {
                            exploreLookList.clear();
                        }
                        if (exploreLookAdapter != null) {
                            exploreLookAdapter.notifyDataSetChanged();
                        }
                        // load_more is set after queueing, so the scroll listener cannot start a
                        // page request while the refresh is pending. fetchLooks clears the flag in
                        // every callback.
                        fetchLooks("https://www.api-server.example/android/v10/outfit-looks");
                        load_more = true;
                    } else {
                        Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
                    }
                } else {
                    // When offline, the spinner started by the pull gesture is stopped at once and
                    // an alert is shown, so the layout is not left refreshing.
                    isSwipeRefresh = false;
                    swipe_refresh_layout.setRefreshing(false);
                    Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
                }
            } //end of onRefresh method
        });
        // cd is created here, after the refresh listener is registered. That listener uses cd only
        // when it fires, which is after this line has run.
        cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {
            lnr_main_layout.setVisibility(View.VISIBLE);
            // startLoad shows the loader. The first of setCategory or a fetchLooks callback to
            // call stopLoad hides it again.
            startLoad();
            getTrendingResponse("https://www.api-server.example/android/v10/outfits-trending-section");
            fetchLooks("https://www.api-server.example/android/v10/outfit-looks");
            load_more = true;
        } else {
            // Without a connection no request is made, so the loading view shown in onCreateView
            // is dismissed here and the main layout is hidden.
            loadingView.dismiss();
            lnr_main_layout.setVisibility(View.GONE);
        }
        gridExplore.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only when scrolling stops within five positions of
                // the end. Example: getCount() is 42 (header and footer included) and the last
                // visible position is 37, so 37 >= 37 and paging can start.
                int lastItem = 0;
                int count = gridExplore.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    lastItem = gridExplore.getLastVisiblePosition();
                    if (lastItem >= count - 5) {
                        // Paging also needs no refresh in progress, a connection, no pending looks
                        // request (load_more false) and a lastid other than "0".
                        if (!loadingMore && !swipe_refresh_layout.isRefreshing()) {
                            if (cd.isConnectingToInternet()) {
                                if (!load_more && (!lastid.equalsIgnoreCase("0"))) {
                                    fetchLooksMore("https://www.api-server.example/android/v10/outfit-looks");
                                    load_more = true;
                                }
                            } else {
                                Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }//end of onScrollStateChanged method

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The connection is checked again on every scroll callback. When online,
                // pull-to-refresh is enabled only while the first grid child is at position 0 with
                // its top at 0, so an upward scroll inside the grid is not taken as a refresh
                // pull.
                cd = new ConnectionDetector(context);
                if (cd.isConnectingToInternet()) {
                    boolean enable = false;
                    if (gridExplore != null && gridExplore.getChildCount() > 0) {
                        // check if the first item of the list is visible
                        boolean firstItemVisible = gridExplore.getFirstVisiblePosition() == 0;
                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = gridExplore.getChildAt(0).getTop() == 0;
                        // enabling or disabling the refresh layout
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    swipe_refresh_layout.setEnabled(enable);
                } else
                    swipe_refresh_layout.setEnabled(true);
            }//end of onScroll method
        });
    } //end of initialize method

    /*
    *
    * start animation rotate
    * */
    public void startRotateImage(ImageView img) {
        // A null ImageView makes startAnimation throw NullPointerException, which is caught and
        // logged instead of being passed to the caller.
        try {
            animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_centre_point);
            img.startAnimation(animation);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

    } // end of startRotateImage method
    /*
    *
    * stop animation
    * */

    public void stopRotateImage(ImageView img) {
        // Unlike startRotateImage, this has no null guard, so img must be non-null.
        img.clearAnimation();
    } // end of stopRotateImage method

    /**
     * Turns "outfitsTrendingSectionList" into department items for the horizontal strip. Each
     * image goes through CommonMethods.checkBaseUrl. It is called with both the cached and the
     * fresh response, and builds a new adapter each time.
     */
    public void setCategory(JSONObject category) {
        try {
            // getJSONArray and every getString below throw when a key is missing. The catch at the
            // end then drops the whole update, so one item without "_id", "name", "image" or
            // "slug" leaves the strip as it was.
            JSONArray arr_category = category.getJSONArray("outfitsTrendingSectionList");
            if (arr_category != null && arr_category.length() > 0) {
                arr_departmentList = new ArrayList<>();
                for (int i = 0; i < arr_category.length(); i++) {
                    Shop_departmentPojo pojo = new Shop_departmentPojo();
                    JSONObject obj_categroy = arr_category.getJSONObject(i);
                    pojo.setCat_image(CommonMethods.checkBaseUrl(obj_categroy.getString("image")));
                    pojo.setCat_id(obj_categroy.getString("_id"));
                    pojo.setCat_name(obj_categroy.getString("name"));
                    pojo.setCat_slug(obj_categroy.getString("slug"));
                    arr_departmentList.add(pojo);
                }
                if (arr_departmentList != null && arr_departmentList.size() > 0) {
                    lin_department_layout.setVisibility(View.VISIBLE);
                    Shop_department_adapter arr_departmentList_adapter = new Shop_department_adapter(context, arr_departmentList);
                    arr_departmentList_adapter.setRedirection("Outfits");
                    list_department.setHasFixedSize(true);
                    list_department.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    list_department.setAdapter(arr_departmentList_adapter);
                    // Ending the loader here means the screen leaves loading mode as soon as
                    // departments are shown, even if the looks request is still pending.
                    stopLoad();
                } else {
                    lin_department_layout.setVisibility(View.GONE);
                }
            } else {
                lin_department_layout.setVisibility(View.GONE);
            }
            // Any refresh spinner is cleared whichever branch ran above.
            if (swipe_refresh_layout.isRefreshing()) {
                swipe_refresh_layout.setRefreshing(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end of setCategory method

    /*
    *
    * Get Trending Details
    * */

    public void getTrendingResponse(String url) {

        // Unlike the looks requests, this is a plain GET with no parameters or custom headers.
        StringRequest req_category_details = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("getTrendingResponse",response);
                            JSONObject category = new JSONObject(response);
                            // Adding "" to the JSONObject serializes it back to text. That text is
                            // the cache that initialize reads on the next start.
                            sessionManager.saveExploreResponse(category + "");
                            setCategory(category);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                System.out.println("--------------getTrendingResponse url errorred-------------------");
                // Besides the shared error alert, only the refresh state is reset. The department
                // strip keeps whatever the cache showed.
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
                swipe_refresh_layout.setEnabled(true);
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            }
        });
        System.out.println("---------getTrendingResponse url------" + url);
        int socketTimeout = 10000;
        // A 10-second timeout, one retry and a backoff multiplier of 1.0, so the retry also waits
        // 10 seconds.
        req_category_details.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(req_category_details);

    } //end of getTrendingResponse method
    /*
    * Featured Sets Details
    * */

    public void getFeaturedSets(String url) {
        // The request is kept in the req_search_details field. getAmbassadorSets declares a local
        // variable of the same name, so that method does not change this field.
        req_search_details = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "getFeaturedSets onResponse" + response);
                        try {
                            JSONObject obj_search = new JSONObject(response);
                            // The feed is used only when "status" is the string "1", compared
                            // without case. Any other status hides the featured strip.
                            status = obj_search.getString("status");
                            if (status.equalsIgnoreCase("1")) {
                                if (obj_search.has("docdata")) {
                                    JSONArray arr_category = obj_search.getJSONArray("docdata");
                                    if (arr_category != null && arr_category.length() > 0) {
                                        featuredSets = new ArrayList<>();
                                        for (int i = 0; i < arr_category.length(); i++) {
                                            Recent_Looks_Pojo pojo = new Recent_Looks_Pojo();
                                            JSONObject obj_categroy = arr_category.getJSONObject(i);
                                            // "_id" is required: its absence throws and the catch
                                            // below skips the rebuild. Every other field except
                                            // image_webp falls back to an empty string, and
                                            // image_webp is simply left unset.
                                            pojo.setId(obj_categroy.getString("_id"));
                                            if (obj_categroy.has("name")) {
                                                pojo.setName(obj_categroy.getString("name"));
                                            } else {
                                                pojo.setName("");
                                            }
                                            if (obj_categroy.has("image")) {
                                                pojo.setImage(obj_categroy.getString("image"));
                                            } else {
                                                pojo.setImage("");
                                            }
                                            if (obj_categroy.has("image_webp")) {
                                                pojo.setImage_webp(obj_categroy.getString("image_webp"));
                                            }
                                            if (obj_categroy.has("userimage")) {
                                                pojo.setStrUserImage(obj_categroy.getString("userimage"));
                                            } else {
                                                pojo.setStrUserImage("");
                                            }
                                            if (obj_categroy.has("username")) {
                                                pojo.setUserName(obj_categroy.getString("username"));
                                            }else {
                                                pojo.setUserName("");
                                            }
                                            if (obj_categroy.has("userid")) {
                                                pojo.setStruserId(obj_categroy.getString("userid"));
                                            } else {
                                                pojo.setStruserId("");
                                            }
                                            if (obj_categroy.has("usershopid")) {
                                                pojo.setStrShopId(obj_categroy.getString("usershopid"));
                                            } else {
                                                pojo.setStrShopId("");
                                            }
                                            featuredSets.add(pojo);
                                        }
                                    }
                                }
                                // The featuredSets field is checked, not this response's array.
                                // When "docdata" is missing or empty, the list from an earlier
                                // response, if any, is shown again.
                                if (featuredSets != null && featuredSets.size() > 0) {
                                    lnr_looks_layout.setVisibility(View.VISIBLE);
                                    featuredSetAdapter = new Feature_Adapter_new(context, featuredSets);
                                    featuredSetAdapter.setRedirection("Outfits");
                                    list_looks_day_recyler.setHasFixedSize(true);
                                    list_looks_day_recyler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                    list_looks_day_recyler.setAdapter(featuredSetAdapter);
                                    // The promoted featured set is requested only after the
                                    // adapter exists, because setFeaturedAd inserts into
                                    // featuredSets and notifies featuredSetAdapter.
                                    fetchFeaturedAd();
                                } else {
                                    lnr_looks_layout.setVisibility(View.GONE);
                                }
                            } else {
                                lnr_looks_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after the try block, so the spinner stops even when parsing
                        // failed.
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                System.out.println("--------------getFeaturedSets errorred-------------------");
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
                swipe_refresh_layout.setEnabled(true);
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The header is added by overriding Volley's getHeaders, which this GET sends
                // along with the request.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }//end of getHeaders method
        };
        System.out.println("---------getFeaturedSets url------" + url);
        int socketTimeout = 10000;
        req_search_details.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(req_search_details);

    } //end of getFeaturedSets method

    /*
* start loading
* */
    public void startLoad() {
        // The "normal" path hides the data layout behind a rotating loader image. The other path
        // uses the swipe-refresh spinner instead.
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
    } // end of startLoad method

    /*
    *
    * stopLoad Method
    * */
    public void stopLoad() {
        // stopLoad must use the same asyntask_name as startLoad, so that the matching loader, the
        // image animation or the refresh spinner, is cleared. The refresh spinner is always stopped.
        if (asyntask_name.equalsIgnoreCase("normal")) {
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.VISIBLE);
            rel_loader_layout.setVisibility(View.GONE);
            img_loader.clearAnimation();
            swipe_refresh_layout.setRefreshing(false);
        } else {
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.VISIBLE);
            swipe_refresh_layout.setRefreshing(false);
        }
    }  // end of stopLoad method

    public void showDialog(String alertMessage) {
        // Both buttons only dismiss the dialog. No action follows either choice.
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(getResources().getString(R.string.action_alert));
        mDialog.setDialogMessage(alertMessage);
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

    /**
     * Logcat cuts off very long entries, so the text is logged in 4000-character pieces by
     * recursion. Example: 9000 characters log as 4000, 4000, then 1000, three calls deep.
     */
    void largeLog(String tag, String content) {
        if (content.length() > 4000) {
            Log.d(tag, content.substring(0, 4000));
            largeLog(tag, content.substring(4000));
        } else {
            Log.d(tag, content);
        }
    }

    /*
    *
    * ShowToast method
    * */
    private void ShowToast(String alertMessage) {
        // Guards against the fragment being detached when a late callback calls this.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), alertMessage, Toast.LENGTH_SHORT).show();
        }
    } // end of ShowToast method

    /*
   *
   * Alert method
   * */
    private void Alert(String title, String alertMessage) {
        // Builds the dialog from getActivity() and does nothing when the fragment is detached.
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alertMessage);
            mDialog.setPositiveButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    } // end of Alert method

    /* List of Explore Looks lazy loading */

    void fetchLooksMore(String url) {

        // Requests the next page with a POST of userId, pageId and lastid. A non-empty result is
        // appended to exploreLookList in place and shown through the existing adapter, so
        // fetchLooks must have run first to create both.
        StringRequest feedrequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------fetchLooksMore---------" + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // lastid is updated before status is checked, so even a failed-status
                            // response can set it to "0" and stop further scroll paging.
                            lastid = jsonObject.getString("lastid");
                            load_more = false;
                            if (status.equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("looksListData");
                                GsonBuilder builder = new GsonBuilder();
                                builder.serializeNulls();
                                Gson gson = builder.create();

                                // The anonymous TypeToken subclass keeps the generic type
                                // List<LooksFeedPojo>, which Gson needs to build typed list items.
                                Type listType = new TypeToken<List<LooksFeedPojo>>() {
                                }.getType();
                                List<LooksFeedPojo> looksList = gson.fromJson(
                                        jsonArray.toString(), listType);
                                if (looksList != null && (!looksList.isEmpty())) {
                                    exploreLookList.addAll(looksList);
                                    // pageid goes up only when the page had items. An empty page
                                    // leaves it alone and shows the "No more looks available"
                                    // toast.
                                    pageid++;
                                    if (getActivity() != null) {
                                        exploreLookAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    Toast.makeText(getActivity(), "No more looks available", Toast.LENGTH_SHORT).show();
                                }
                                stopLoad();
                            } else {
                                stopLoad();
                                Toast.makeText(getActivity(), "No more looks available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a JSON error the flag is cleared so a later scroll can try again,
                            // but stopLoad is not called on this path.
                            load_more = false;
                            Toast.makeText(getActivity(), "No more looks available", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                load_more = false;
                stopLoad();
                Toast.makeText(getActivity(), "No more looks available", Toast.LENGTH_SHORT).show();
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
            }// end of onErrorResponse method
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so pageid and lastid are
                // read at send time, not at the moment fetchLooksMore was called.
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                Log.e("PageId-fetchLooksMore", pageid + "");
                params.put("pageId", String.valueOf(pageid));
                params.put("lastid", lastid);
                System.out.println("=============refer===============>" + params);
                return params;
            }//end of getParams method

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }//end of getHeaders method
        };
        System.out.println("-----------feed looks get page------" + url);
        // A 20-second timeout for page loads, between the 10 seconds for the trending and featured
        // requests and the 30 seconds for the first page.
        int socketTimeout = 20000;
        feedrequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(feedrequest);
    } // end of fetchLooksMore

    /* List of Explore Looks */

    void fetchLooks(String url) {

        // Loads the first looks page with the same POST parameters as fetchLooksMore. Its results
        // replace the list instead of being appended, and on success it continues the start-up
        // chain through setFirstData.
        System.out.println("-------fetchLooks()---------" + url);
        StringRequest feedrequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------fetchLooks()onResponse---------" + response.toString());
                        // The loading view from onCreateView is dismissed on any successful HTTP
                        // response, before parsing. The error listener dismisses it too.
                        loadingView.dismiss();
                        // A new list replaces the old one, so on refresh the list that was cleared
                        // is simply dropped along with its adapter.
                        exploreLookList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            load_more = false;
                            String status = jsonObject.getString("status");
                            lastid = jsonObject.getString("lastid");
                            if (status.equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("looksListData");
                                GsonBuilder builder = new GsonBuilder();
                                builder.serializeNulls();
                                Gson gson = builder.create();

                                Type listType = new TypeToken<List<LooksFeedPojo>>() {
                                }.getType();
                                List<LooksFeedPojo> looksList = gson.fromJson(
                                        jsonArray.toString(), listType);
                                // The list is made again right after parsing, so a null or empty
                                // page still reaches setFirstData as an empty list.
                                exploreLookList = new ArrayList<>();
                                if (looksList != null && (!looksList.isEmpty())) {
                                    exploreLookList.addAll(looksList);
                                }
                                setFirstData();
                            } else {
                                // A status other than "1" ends loading without creating an
                                // adapter. The grid keeps any earlier adapter, and the follow-up
                                // requests are not made.
                                stopLoad();
                            }
                        } catch (JSONException e) {
                            System.out.println("-------feed_looks()catch---------" + e.getMessage());
                            e.printStackTrace();
                            load_more = false;
                            stopLoad();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                load_more = false;
                stopLoad();
                loadingView.dismiss();
                VolleyLog.d("errrrrrr", "-------feed_looks()------Error: " + error.getMessage());
            }// end of onErrorResponse method
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                // pageid here is 1 on first load and after a refresh reset, as setFirstData has
                // not yet run for this page.
                Log.e("PageId-fetchLook", pageid + "");
                params.put("pageId", String.valueOf(pageid));
                params.put("lastid", lastid);
                System.out.println("=============-------feed_looks()===============>" + params);
                return params;
            }//end of getParams method

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }//end of getHeaders method
        };
        System.out.println("-----------feed_looks()get page------" + url);
        int socketTimeout = 30000;
        feedrequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(feedrequest);
    }//end of fetchLooks

    /**
     * Runs only while the fragment is attached. It sets the grid adapter for the first page and
     * starts the requests that fill the header strips and insert promoted looks.
     */
    void setFirstData() {
        if (getActivity() != null) {
            if (exploreLookList == null || exploreLookList.isEmpty()) {
                exploreLookList = new ArrayList<>();
            }
            if (exploreLookList.size() > 0) {
                // pageid goes up only when the first page had items, so the next scroll request
                // asks for page 2. The refresh spinner is stopped in both branches.
                pageid++;
                isSwipeRefresh = false;
                swipe_refresh_layout.setRefreshing(false);

            } else {
                System.out.println("-------feed_looks()---------" + ("looksList.size() < 0"));
                isSwipeRefresh = false;
                swipe_refresh_layout.setRefreshing(false);
            }
            exploreLookAdapter = new Adapter_Outfit_Explore(context, exploreLookList);
            gridExplore.setAdapter(exploreLookAdapter);
            // These requests run after every first-page load, including each pull-to-refresh, so
            // the header strips and promoted looks are rebuilt every time.
            getFeaturedSets("https://www.api-server.example/android/v10/featured-sets");
            getAmbassadorSets("https://www.api-server.example/android/v10/get-ambassadors-sets-list?limit=6&skip=0");
            // Promoted looks are requested only after exploreLookAdapter is set, because
            // parseExploreSetsAd inserts into exploreLookList and notifies that adapter.
            fetchExploreSetsAd();
            stopLoad();
        }
    }

    /*
        * fetch ambassador sets list
        * */
    private void getAmbassadorSets(String url) {

        // Loads the ambassador sets through a GET whose limit and skip come from the URL. It fills
        // list_sets_day_recyler and shows its layout only when at least one set is parsed.
        StringRequest req_search_details = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------------getAmbassadorSets response------------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("ambassadorsSetsList");
                            // An empty array hides the ambassador layout. When Gson returns null
                            // or an empty list for a non-empty array, visibility is left as it
                            // was.
                            if (jsonArray.length() > 0) {
                                GsonBuilder builder = new GsonBuilder();
                                builder.serializeNulls();
                                Gson gsons = builder.create();

                                Type listType = new TypeToken<List<Ambassadorset_Pojo>>() {
                                }.getType();
                                List<Ambassadorset_Pojo> ambassadorList = gsons.fromJson(
                                        jsonArray.toString(), listType);

                                if (ambassadorList != null && ambassadorList.size() > 0) {
                                    // The shared list is cleared before refilling, so repeated
                                    // refreshes replace the sets instead of adding to them.
                                    allambassadors.clear();
                                    allambassadors.addAll(ambassadorList);
                                    adapter = new Adapter_Ambassadors(context, allambassadors);
                                    list_sets_day_recyler.setHasFixedSize(true);
                                    list_sets_day_recyler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                    list_sets_day_recyler.setAdapter(adapter);
                                    lnr_sets_layout.setVisibility(View.VISIBLE);
                                }//end of ambassadorList != null
                            } else {
                                lnr_sets_layout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A missing "ambassadorsSetsList" key throws here and is only logged,
                            // leaving the layout as it was. Only the error listener hides it.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Ambassador-Error", "Error" + error);
                lnr_sets_layout.setVisibility(View.GONE);

            }// end of onErrorResponse method
        });
        System.out.println("---------getAmbassadorSets url-----------" + url);
        int socketTimeout = 30000;
        req_search_details.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(req_search_details);
    }//end of getAmbassadorSets method


    /*---------------SET ADS------------------------*/

    void fetchFeaturedAd() {
        // Fetches the promoted featured set (type=home). No retry policy is set, so Volley's
        // defaults apply, and errors are only logged.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://www.api-server.example/android/v10/outfit-promoted?type=home",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "fetchFeaturedAd onResponse-" + response);
                        setFeaturedAd(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "fetchFeaturedAd onErrorResponse-" + error);
            }// end of onErrorResponse method
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }// end of fetchFeaturedAd method

    /**
     * Only the first element of "looksListData" is used, whatever its length. "status" is read
     * with getInt, so it must be numeric here, unlike the string "1" compared in getFeaturedSets.
     */
    void setFeaturedAd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("looksListData");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int size = jsonArray.length();
                    Log.e(TAG, "setFeaturedAd size=" + size);
                    Recent_Looks_Pojo pojo = new Recent_Looks_Pojo();
                    JSONObject obj_categroy = jsonArray.getJSONObject(0);
                    // "_id" is required. A missing "_id", or a featuredSets that is still null,
                    // throws before anything is inserted, and the catch below only logs it.
                    pojo.setId(obj_categroy.getString("_id"));
                    if (obj_categroy.has("name")) {
                        pojo.setName(obj_categroy.getString("name"));
                    } else {
                        pojo.setName("");
                    }
                    if (obj_categroy.has("image")) {
                        pojo.setImage(obj_categroy.getString("image"));
                    } else {
                        pojo.setImage("");
                    }
                    if (obj_categroy.has("userimage")) {
                        pojo.setStrUserImage(obj_categroy.getString("userimage"));
                    } else {
                        pojo.setStrUserImage("");
                    }
                    if (obj_categroy.has("username")) {
                        pojo.setUserName(obj_categroy.getString("username"));
                    }else {
                        pojo.setUserName("");
                    }
                    if (obj_categroy.has("userid")) {
                        pojo.setStruserId(obj_categroy.getString("userid"));
                    } else {
                        pojo.setStruserId("");
                    }
                    if (obj_categroy.has("usershopid")) {
                        pojo.setStrShopId(obj_categroy.getString("usershopid"));
                    } else {
                        pojo.setStrShopId("");
                    }
                    if (obj_categroy.has("slug")) {
                        pojo.setSlug(obj_categroy.getString("slug"));
                    } else {
                        pojo.setSlug("");
                    }
                    // The item is flagged as promoted and put at the front of the featured strip,
                    // then reported with SendSetAdMetric using its slug, with "outfit", "1" and
                    // "home" as the other arguments.
                    pojo.setIsPromoted("true");
                    featuredSets.add(0, pojo);
                    if (featuredSetAdapter != null) {
                        featuredSetAdapter.notifyDataSetChanged();
                    }
                    new SendSetAdMetric(context).sendSetAdMetric(pojo.getSlug(), "outfit", "1", "home", "", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setFeaturedAd exception");
        }
    }// end of setFeaturedAd method

    /**
     * Fetches promoted looks (type=outfit) for the main grid. As with fetchFeaturedAd, Volley's
     * default retry policy applies and errors are only logged.
     */
    void fetchExploreSetsAd() {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://www.api-server.example/android/v10/outfit-promoted?type=outfit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "fetchSetAd onResponse-" + response);
                        parseExploreSetsAd(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "fetchSetAd onErrorResponse-" + error);
            }// end of onErrorResponse method
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }// end of fetchExploreSetsAd method

    /**
     * Mixes up to three promoted looks into the first page, each tagged with fav_status "promo"
     * and reported with SendSetAdMetric. Each ad needs both enough looks already in
     * exploreLookList and an ad at that index.
     */
    void parseExploreSetsAd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("looksListData");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int size = jsonArray.length();
                    Log.e(TAG, "parseAd adSetsSize-" + size);
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();

                    Type listType = new TypeToken<List<LooksFeedPojo>>() {
                    }.getType();
                    List<LooksFeedPojo> looksList = gson.fromJson(
                            jsonArray.toString(), listType);
                    if (looksList != null && (!looksList.isEmpty())) {
                        Log.e(TAG, "parseExploreSetsAd looksListNew=" + looksList.size());
                        if (exploreLookList != null) {
                            // Each size check runs after the previous insert has grown the list.
                            // Example: 4 looks and 3 ads give sizes 5, 6, 7 and the order L0 A0 L1
                            // A1 L2 A2 L3. With a single look only the first ad goes in, since the
                            // list then has 2 items, fewer than the 3 needed.
                            if (exploreLookList.size() >= 1 && looksList.size() >= 1) {
                                looksList.get(0).setFav_status("promo");
                                exploreLookList.add(1, looksList.get(0));
                                // These metric calls pass "0" where setFeaturedAd passes "1". The
                                // other arguments ("outfit", "home", "", false) are the same.
                                new SendSetAdMetric(context).sendSetAdMetric(looksList.get(0).getSlug(), "outfit", "0", "home", "",false);
                            }
                            if (exploreLookList.size() >= 3 && looksList.size() >= 2) {
                                looksList.get(1).setFav_status("promo");
                                exploreLookList.add(3, looksList.get(1));
                                new SendSetAdMetric(context).sendSetAdMetric(looksList.get(1).getSlug(), "outfit", "0", "home", "",false);
                            }
                            if (exploreLookList.size() >= 5 && looksList.size() >= 3) {
                                looksList.get(2).setFav_status("promo");
                                exploreLookList.add(5, looksList.get(2));
                                new SendSetAdMetric(context).sendSetAdMetric(looksList.get(2).getSlug(), "outfit", "0", "home", "", false);
                            }
                        }
                        // The adapter is notified once after all inserts. Later pages are appended
                        // at the end, so the ads stay near the top of the grid.
                        if (exploreLookAdapter != null) {
                            exploreLookAdapter.notifyDataSetChanged();
                        }
                        Log.e(TAG, "parseAd Ad Set Success");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// end of parseExploreSetsAd method
}
