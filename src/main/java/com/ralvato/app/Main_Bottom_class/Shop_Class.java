/*
 * Builds the shop screen: a fragment whose staggered product grid carries one large header (tag
 * grid, departments, recent looks, deals of the day, feed tags, fashion tags) and a loading
 * footer. JsonRequest fills every header section from one GET response. LoadExplore_JsonRequest
 * fetches product page 1 and installs the grid adapter. Loadmore_JsonRequest then appends later
 * pages when the grid comes to rest at its bottom, with checkpagepos, exist_checkpagepos and
 * loadingMore choosing the page and blocking overlapping requests. startLoad and stopLoad share
 * asyntask_name, which switches from the full-screen loader to the pull-to-refresh indicator after
 * the first swipe. onCreateView must set context, sessionManager and the user fields before
 * initialize runs.
 */
package com.ralvato.app.Main_Bottom_class;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ralvato.app.adapter.Dealofdayadapter;
import com.ralvato.app.adapter.Shop_department_adapter;
import com.ralvato.app.adapter.shopPage_Adapters.Looksofdayadapter;
import com.ralvato.app.adapter.shopPage_Adapters.Shop_Explore_Adapter;
import com.ralvato.app.adapter.shopPage_Adapters.Shop_FeedTag_Adapter;
import com.ralvato.app.adapter.shopPage_Adapters.Shop_TagListAdapter1;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.CartPage;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.pojo.Recent_Looks_Pojo;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_Feetag_Pojo;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_departmentPojo;
import com.ralvato.app.pojo.ShopPage_Pojo.TagListPojo;
import com.ralvato.app.search.SearchHistoryActivity;
import com.ralvato.app.socket.NetworkChangeReceiver;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.ExpandableHeightGridView;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the app's connectivity listener while resumed and the shared click handler
 * for the tag "view more" text and the cart-count badge.
 */
public class Shop_Class extends Fragment  implements NetworkChangeReceiver.ConnectivityReceiverListener, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; the header and footer views are inflated separately and
     * attached to the grid.
     */
    View view;
    SessionManager sessionManager;
    Animation animation;
    Context context ;
    RelativeLayout earn;
    LinearLayout lnr_main_layout,lnr_data_layout,lnr_looks_layout,lnr_deal_layout,lnr_feed_layout;
    ImageView img_refresh, img_loader;
    RecyclerView list_department,list_dealofday,list_looks_day_recyler;
    boolean isInternetConnected, flag_loading;
    RelativeLayout rel_no_internet, rel_loader_layout, rel_fashion_tagLayout, tag_main_layout,rel_cartlayout,rel_shop_cartlayout;
    /**
     * status is overwritten by each of the three response handlers, so it only holds the status of
     * the response parsed last. The three user fields come from the login session map in
     * onCreateView.
     */
    String status,userId = "", user_imageUrl = "", user_name = "";
    TextView txt_view_all,tag_viewmore,txt_username,txt_cartcount;
    ImageView img_userimage;
    ExpandableHeightGridView grid_tag_main,grid_fashion_tag;
    private ProgressBar loadmore_progressbar;
    /**
     * Starts as "normal" and is set to "swipe" on the first pull-to-refresh; nothing in this class
     * sets it back, so every later startLoad/stopLoad uses the swipe indicator instead of the
     * full-screen loader.
     */
    private String asyntask_name = "normal";
    ArrayList<Shop_departmentPojo> arr_departmentList;
    ArrayList<Shop_dealprdt_pojo> arr_dealList, arr_shop_explore;
    ArrayList<TagListPojo> arr_tagList,arr_fashion_tag;
    ArrayList<Recent_Looks_Pojo> array_recent_looks;
    ExpandableHeightListView lst_feed_taglist;
    ArrayList<Shop_Feetag_Pojo> arr_feedtag;
    Shop_TagListAdapter1 adapter_tag;
    /**
     * True from the moment Loadmore_JsonRequest is queued until its response or error arrives; the
     * scroll listener sends no new page request while it is set.
     */
    private boolean loadingMore = false;
    ConnectionDetector cd;
    SwipeRefreshLayout swipe_refresh_layout;

    Shop_Explore_Adapter explore_adapter;
    /**
     * loadmore_jsonObjReq is reassigned by both LoadExplore_JsonRequest and Loadmore_JsonRequest,
     * so it refers to whichever of the two was queued last.
     */
    StringRequest req_search_details, loadmore_jsonObjReq, tag_loadmore;
    /**
     * Footer holding the load-more progress bar; it is added to the grid before the header in
     * initialize.
     */
    public View footerview;
    /**
     * Header holding every section above the product grid, so those sections scroll together with
     * the products.
     */
    public View headerview;

    /**
     * Selects the paging rule in the scroll listener: when false, every stop at the bottom
     * requests checkpagepos; when true, a request is sent only while checkpagepos is greater than
     * exist_checkpagepos.
     */
    boolean load_more;
    /**
     * Next product page to request. A successful first-page load sets it to 2, and each successful
     * load-more raises it by one, e.g. page 2 succeeds and it becomes 3.
     */
    int checkpagepos = 1;
    /**
     * Number of the last page that Loadmore_JsonRequest loaded with status "1"; it is copied from
     * checkpagepos just before that counter is raised.
     */
    int exist_checkpagepos = 2;
    /**
     * Next tag page sent by tagViewMore; it starts at 2 and rises by one only when a tag page
     * comes back non-empty.
     */
    int tag_pageId = 2;
    StaggeredGridView gridExplore;

    Handler handler;


    /**
     * Factory that returns a fresh fragment with no arguments; all of its state is built later in
     * onCreateView.
     */
    public static Shop_Class newInstance() {
        return new Shop_Class();
    }
    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps this instance, with its lists and page counters, across
        // activity recreation. onCreateView still runs again then, so views are looked up again
        // and the initial requests are sent again.
        setRetainInstance(true);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Callback method to be invoked to have the fragment instantiate
     * its user interface view.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be
     *                           used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_shop, container, false);
        // The host activity is stored once here; SessionManager, ConnectionDetector, Picasso, the
        // adapters and the dialogs all read this field, so it must be set before initialize is
        // called.
        context = getActivity();
        sessionManager = new SessionManager(context);
        // initialize calls contains and equalsIgnoreCase on user_imageUrl and user_name, so it
        // relies on these session lookups returning non-null strings.
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");
        user_imageUrl = user.get("userImage");
        user_name = user.get("userName");

        // Must run before the listeners below, because txt_view_all, img_refresh, gridExplore,
        // rel_shop_cartlayout and swipe_refresh_layout are only assigned inside initialize. It
        // also sends the first header and product requests when online.
        initialize(view);

        // The search bar opens the search history screen; no data from this fragment is passed to
        // it.
        view.findViewById(R.id.searchLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
            }
        });

        txt_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP, an existing Main_Bottom_Page in the task is brought forward and
                // the activities above it are removed, instead of a second copy being stacked on
                // top.
                Intent mainActivity = new Intent(getActivity(), Main_Bottom_Page.class);
                // The hosting activity is then finished.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivity);
                getActivity().finish();
            }
        });

        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Maps a grid tap to a product in arr_shop_explore and opens its detail screen, using the
        // product slug as the key.
        gridExplore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the grid has a header view at position 0
                int pos = position-1;
                // Products whose type is "shopstyle" in any letter case open the affiliate detail
                // page with their type and blank name and image extras. All others, including
                // products stored with type "" because the JSON had no pro_type, open the regular
                // detail page with only the user id and slug.
                if(arr_shop_explore.get(pos).getProd_type().equalsIgnoreCase("shopstyle"))
                {
                    System.out.println("--------position ---------"+position);
                    Intent i=new Intent(context,Detail_Page_Affliate.class);
                    i.putExtra("UserId",userId);
                    i.putExtra("pro_type",arr_shop_explore.get(pos).getProd_type());
                    i.putExtra("userName","");
                    i.putExtra("userImage","");
                    i.putExtra("prdt_slug",arr_shop_explore.get(pos).getPrdt_slug());
                    startActivity(i);
                }
                else
                {
                    System.out.println("--------position ---------"+position);
                    Intent i=new Intent(context,Detail_Page.class);
                    i.putExtra("UserId",userId);
                    i.putExtra("prdt_slug",arr_shop_explore.get(pos).getPrdt_slug());
                    startActivity(i);

                }

            }
        });

        // This listener replaces the one set with setOnClickListener(this) inside initialize,
        // because initialize runs earlier; a tap here always opens the cart with the enter/exit
        // transition.
        rel_shop_cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CartPage.class));
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Pull-to-refresh sends the header and page-1 product requests again. Both branches send
        // the same requests; the else branch only runs on the first swipe and switches
        // asyntask_name to "swipe", so startLoad and stopLoad drive the pull indicator from then
        // on.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The connection is checked again at the moment of the pull, not taken from the
                // cached cd field.
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    if(asyntask_name.equalsIgnoreCase("swipe"))
                    {
                        // Hides the full-screen loader in case it is still spinning from the first
                        // "normal" load, so the pull indicator is the only progress shown.
                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();

                        // These views are made visible, but the startLoad call inside each request
                        // below hides lnr_data_layout again until the first response reaches
                        // stopLoad.
                        lnr_main_layout.setVisibility(View.VISIBLE);
                        lnr_data_layout.setVisibility(View.VISIBLE);

                        JsonRequest("https://www.shopnet.example/android/json/v10/pre-search-page?commonId=" + userId);
                        LoadExplore_JsonRequest("https://www.shopnet.example/android/v10/explore-product-pagination");

                    }


                    else{
                        asyntask_name = "swipe";
                        lnr_main_layout.setVisibility(View.VISIBLE);
                        lnr_data_layout.setVisibility(View.VISIBLE);
                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();
                        JsonRequest("https://www.shopnet.example/android/json/v10/pre-search-page?commonId=" + userId);
                        LoadExplore_JsonRequest("https://www.shopnet.example/android/v10/explore-product-pagination");
                    }

                } else {
                    // Offline, the indicator is stopped at once and no request is sent; the loader
                    // layout is shown and stays visible until a later load hides it.
                    swipe_refresh_layout.setRefreshing(false);
                    lnr_main_layout.setVisibility(View.VISIBLE);
                    lnr_data_layout.setVisibility(View.VISIBLE);
                    rel_loader_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * Registers this fragment with the application-wide connectivity listener each time it
     * resumes, before calling the superclass.
     */
    @Override
    public void onResume() {
        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);
        super.onResume();
    }
    /**
     * Looks up every view, fills the user greeting and cart badge from the session, sends the
     * initial requests when online, attaches the header and footer to the grid and installs the
     * click and scroll listeners. It needs context and sessionManager set first.
     */
    public void initialize(View v) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Header and footer are inflated with no parent because the grid attaches them itself
        // through addHeaderView and addFooterView below.
        footerview = inflater.inflate(R.layout.gridview_footer_loading, null);
        headerview = inflater.inflate(R.layout.shop_header_layout,null);

        // Header widgets have to be found through headerview, not v, because the header is not yet
        // part of the fragment's view tree at this point.
        txt_view_all = (TextView)headerview.findViewById(R.id.txt_view_all);
        lnr_deal_layout = (LinearLayout)headerview.findViewById(R.id.lnr_deal_layout);
        lnr_looks_layout = (LinearLayout)headerview.findViewById(R.id.lnr_looks_layout);
        lnr_feed_layout = (LinearLayout) headerview.findViewById(R.id.lnr_feedtag_layout);
        grid_tag_main = (ExpandableHeightGridView) headerview.findViewById(R.id.grid_tag_main);
        grid_fashion_tag = (ExpandableHeightGridView) headerview.findViewById(R.id.grid_fashion_tag);
        list_department = (RecyclerView) headerview.findViewById(R.id.list_department);
        list_dealofday = (RecyclerView)headerview.findViewById(R.id.list_deal_day);
        list_looks_day_recyler= (RecyclerView)headerview.findViewById(R.id.list_looks_day_recyler);
        lst_feed_taglist = (ExpandableHeightListView)headerview.findViewById(R.id.lst_feed_taglist);
        rel_fashion_tagLayout = (RelativeLayout)headerview.findViewById(R.id.rel_tagfashion_layout);
        tag_viewmore = (TextView)headerview.findViewById(R.id.tag_viewmore);
        txt_username = (TextView)headerview.findViewById(R.id.txt_shop_username);
        img_userimage = (ImageView)headerview.findViewById(R.id.img_shop_userimage);


        // These views belong to the fragment layout itself, so they are found through the root
        // view v.
        lnr_main_layout = (LinearLayout) v.findViewById(R.id.lnr_main_layout);
        rel_no_internet = (RelativeLayout)v.findViewById(R.id.rel_no_internet_connection);
        lnr_data_layout = (LinearLayout) v.findViewById(R.id.lnr_data_layout);
        rel_loader_layout = (RelativeLayout) v.findViewById(R.id.rel_loader_layout);
        tag_main_layout = (RelativeLayout) headerview.findViewById(R.id.tag_main_layout);
        swipe_refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setEnabled(true);
        img_refresh = (ImageView) v.findViewById(R.id.img_refresh);
        img_loader = (ImageView) v.findViewById(R.id.img_loader);
        rel_cartlayout = (RelativeLayout)v.findViewById(R.id.rel_shop_carcountlayout);
        rel_shop_cartlayout = (RelativeLayout)v.findViewById(R.id.rel_shop_cartlayout);
        gridExplore = (StaggeredGridView) v.findViewById(R.id.grid_explore);
        txt_cartcount = (TextView)v.findViewById(R.id.txt_shop_cartcount);
        // The progress bar sits inside the footer, so it shows at the end of the product grid.
        loadmore_progressbar = (ProgressBar) footerview.findViewById(R.id.grid_footer_progressbar);

        System.out.println("--------userImageUrl--------"+user_imageUrl);
        System.out.println("--------user_name--------"+user_name);

        if(!user_imageUrl.contains("http://") && !user_imageUrl.contains("https://")){
            Picasso.with(context).load("https://www.shopnet.example/" + user_imageUrl).placeholder(R.drawable.ic_user_default).into(img_userimage);
        }
        else
        {
            Picasso.with(context).load(user_imageUrl).placeholder(R.drawable.ic_user_default).into(img_userimage);

        }

        // The greeting is shown only when a user name is stored; an empty name hides the text view
        // entirely.
        if(!user_name.equalsIgnoreCase(""))
        {
            txt_username.setText("What's on your mind, @"+user_name+"?");
        }
        else
        {
            txt_username.setVisibility(View.GONE);
        }


        // The badge is hidden for a stored count of "" or "0"; any other string, e.g. "3", is
        // shown exactly as stored.
        if(sessionManager.getCartCount().equals("") || sessionManager.getCartCount().equals("0"))
        {
            rel_cartlayout.setVisibility(View.GONE);
        }
        else
        {
            rel_cartlayout.setVisibility(View.VISIBLE);
            txt_cartcount.setText(sessionManager.getCartCount());
        }
        // Kept in the cd field because the scroll listener reuses it for load-more checks;
        // onScroll replaces it with a new detector on every scroll callback.
        cd = new ConnectionDetector(context);
        // Offline, the no-internet panel replaces the main layout and nothing is requested;
        // onNetworkConnectionChanged later only swaps the panels back, so data is then fetched by
        // pulling to refresh.
        if (cd.isConnectingToInternet()) {
            rel_no_internet.setVisibility(View.GONE);
            lnr_main_layout.setVisibility(View.VISIBLE);
            JsonRequest("https://www.shopnet.example/android/json/v10/pre-search-page?commonId=" + userId);
            LoadExplore_JsonRequest("https://www.shopnet.example/android/v10/explore-product-pagination");

        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            lnr_main_layout.setVisibility(View.GONE);
        }


        // Volley delivers responses on the main thread, so the requests sent above cannot be
        // handled before this method returns and the header views are attached.
        gridExplore.addFooterView(footerview);
        gridExplore.addHeaderView(headerview);

        tag_viewmore.setOnClickListener(this);
        list_dealofday.setOnClickListener(this);
        list_looks_day_recyler.setOnClickListener(this);
        rel_cartlayout.setOnClickListener(this);
        // rel_shop_cartlayout gets this fragment as listener here, but onCreateView sets its own
        // listener on it afterwards, which replaces this one.
        rel_shop_cartlayout.setOnClickListener(this);
        gridExplore.setOnScrollListener(new AbsListView.OnScrollListener() {
            int mLastFirstVisibleItem = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The load-more check runs only when scrolling comes to rest and the last visible
                // position reaches count minus 1, e.g. with count 22 it fires once position 21 is
                // visible.
                int threshold = 1;
                int count = gridExplore.getCount();

                System.out.println("--count-------"+gridExplore.getCount());
                System.out.println("--scrollState-------"+scrollState);

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (gridExplore.getLastVisiblePosition() >= count - threshold) {
                        // Skips paging while a page request is in flight or a pull-to-refresh is
                        // running, so at most one page request is sent at a time.
                        if (loadingMore == false && !swipe_refresh_layout.isRefreshing()) {

                            if(cd.isConnectingToInternet()){
                                // arr_shop_explore is created only after a first-page response
                                // with status "1", so paging cannot start before page 1 has
                                // loaded.
                                if (arr_shop_explore != null) {

                                    // With load_more false, the current checkpagepos is requested
                                    // each time. Example: after page 1, checkpagepos is 2 and page
                                    // "2" is sent; if it succeeds, exist_checkpagepos becomes 2
                                    // and checkpagepos 3, so the next stop at the bottom sends
                                    // "3".
                                    if(load_more == false){
                                        Loadmore_JsonRequest("https://www.shopnet.example/android/v10/explore-product-pagination", String.valueOf(checkpagepos));
                                    }
                                    else{
                                        if(checkpagepos > exist_checkpagepos){
                                            Loadmore_JsonRequest("https://www.shopnet.example/android/v10/explore-product-pagination", String.valueOf(checkpagepos));
                                        }
                                    }

                                }
                            }
                            else{
                                // Offline at the bottom, the user gets a toast and the page
                                // counters stay as they are, so the same page is requested once
                                // the connection returns.
                                Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
                else
                {
                    System.out.println("------------sout-----------");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Online, pull-to-refresh is allowed only while the grid is scrolled fully to its
                // top, so a downward drag in the middle of the grid scrolls the products instead
                // of starting a refresh. Position 0 here is the header view.
                cd = new ConnectionDetector(context);
                if (cd.isConnectingToInternet()) {

                    boolean enable = false;
                    if(gridExplore != null && gridExplore.getChildCount() > 0){
                        // check if the first item of the list is visible
                        boolean firstItemVisible = gridExplore.getFirstVisiblePosition() == 0;
                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = gridExplore.getChildAt(0).getTop() == 0;
                        // enabling or disabling the refresh layout
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    swipe_refresh_layout.setEnabled(enable);

                } else {
                    // Offline, the refresh gesture stays enabled at any scroll position; the
                    // refresh listener then only stops the indicator and shows the loader layout.
                    swipe_refresh_layout.setEnabled(true);
                }

            }
        });
    }
    /**
     * Alternative setup that finds its views through getView(), so it can only run after
     * onCreateView has returned. It shows the loader and sends the same two initial requests, each
     * of which also calls startLoad.
     */
    public void initialize() {
        earn = (RelativeLayout)getView().findViewById(R.id.layout1);
        lnr_main_layout = (LinearLayout) getView().findViewById(R.id.lnr_main_layout);
        rel_no_internet = (RelativeLayout) getView().findViewById(R.id.rel_no_internet_connection);
        lnr_data_layout = (LinearLayout) getView().findViewById(R.id.lnr_data_layout);
        rel_loader_layout = (RelativeLayout) getView().findViewById(R.id.rel_loader_layout);
        img_refresh = (ImageView) getView().findViewById(R.id.img_refresh);
        img_loader = (ImageView) getView().findViewById(R.id.img_loader);

        cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {
            rel_no_internet.setVisibility(View.GONE);
            lnr_main_layout.setVisibility(View.VISIBLE);
            startLoad();
            JsonRequest("https://www.shopnet.example/android/json/v10/pre-search-page?commonId=" + userId);
            LoadExplore_JsonRequest("https://www.shopnet.example/android/v10/explore-product-pagination");

        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            lnr_main_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Starts the shared rotate-about-centre animation on the image; a NullPointerException, for
     * example from a null image, is caught and printed instead of stopping the caller.
     */
    public void startRotateImage(ImageView image){
        try {
            animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_centre_point);
            image.startAnimation(animation);
        } catch (NullPointerException e){
            e.printStackTrace();
        }

    }
    /**
     * Clears any running animation; unlike startRotateImage it does not guard against a null
     * image.
     */
    public void stopRotateImage(ImageView image){
        image.clearAnimation();
    }
    /**
     * Only switches the no-internet panel and the main layout and starts or stops the spinning
     * refresh icon; it sends no request when the connection returns.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        isInternetConnected = isConnected;
        if (isConnected) {
            stopRotateImage(img_refresh);
            rel_no_internet.setVisibility(View.GONE);
            lnr_main_layout.setVisibility(View.VISIBLE);

        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            lnr_main_layout.setVisibility(View.GONE);
            startRotateImage(img_refresh);
        }
    }

    /**
     * Fetches every header section in one GET, parses the JSON into the section lists, then binds
     * each list to its view. Any missing required key or unparseable number throws inside the try,
     * so no section is bound and stopLoad is skipped; only the swipe indicator is cleared
     * afterwards.
     */
    public void JsonRequest(String url) {
        req_search_details = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Responses can exceed the logcat line limit, so they are logged in chunks.
                largeLog("Shop_Page onResponse", response);
                try {

                    JSONObject jsonRootObject = new JSONObject(response);
                    // getString returns the value as text, so a numeric 1 and the string "1" both
                    // count as success.
                    status = jsonRootObject.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        JSONObject jsonobject =  jsonRootObject.getJSONObject("data");

                        // TagList, MainCatList and TodayDeals are required keys: getJSONArray
                        // throws when one is missing, which aborts all binding below.
                        JSONArray TagList = jsonobject.getJSONArray("TagList");
                        // A list is rebuilt only when its array is non-empty. On a refresh, an
                        // empty array keeps the previous list, so the old section content is bound
                        // again; on the first load the field stays null and that section is
                        // hidden.
                        if (TagList != null && TagList.length() > 0) {

                            arr_tagList = new ArrayList<TagListPojo>();
                            for (int i = 0; i < TagList.length(); i++) {
                                JSONObject tag_obj = TagList.getJSONObject(i);
                                TagListPojo pojo = new TagListPojo();
                                pojo.setTag_id(tag_obj.getString("_id"));
                                pojo.setSlug(tag_obj.getString("slug"));
                                pojo.setTag_name(tag_obj.getString("name"));
                                pojo.setUrl(tag_obj.getString("url"));
                                pojo.setStatus(tag_obj.getString("status"));
                                pojo.setFeed_section(tag_obj.getString("feed_section"));
                                pojo.setFashion_style(tag_obj.getString("fashion_style"));
                                arr_tagList.add(pojo);
                            }

                        }


                        /*Department*/
                        JSONArray MainCatList = jsonobject.getJSONArray("MainCatList");

                        if (MainCatList != null && MainCatList.length() > 0) {

                            arr_departmentList = new ArrayList<Shop_departmentPojo>();

                            for (int i = 0; i < MainCatList.length(); i++) {
                                Shop_departmentPojo pojo = new Shop_departmentPojo();
                                JSONObject maincat_obj = MainCatList.getJSONObject(i);

                                // Each image overwrites the previous one, so the last image URL
                                // wins, e.g. with three images the department shows the one at
                                // index 2, prefixed with the site base URL. With no images,
                                // setCat_image is never called.
                                JSONArray images = maincat_obj.getJSONArray("images");
                                for(int j=0; j<images.length(); j++){
                                    pojo.setCat_image("https://www.shopnet.example/" + images.getJSONObject(j).getString("url"));
                                }

                                pojo.setCat_id(maincat_obj.getString("_id"));
                                pojo.setCat_name(maincat_obj.getString("name"));
                                pojo.setCat_slug(maincat_obj.getString("slug"));

                                arr_departmentList.add(pojo);
                            }
                        }


                        // RecentLooks is optional; each look needs an _id and a name, and a look
                        // without an image key gets "".
                        if(jsonobject.has("RecentLooks")){
                            JSONArray Recent_Looks = jsonobject.getJSONArray("RecentLooks");
                            if(Recent_Looks != null && Recent_Looks.length() >0){
                                array_recent_looks = new ArrayList<Recent_Looks_Pojo>();

                                for(int p=0;p<Recent_Looks.length();p++){
                                    Recent_Looks_Pojo pojo = new Recent_Looks_Pojo();
                                    JSONObject rec_look_object = Recent_Looks.getJSONObject(p);

                                    pojo.setId(rec_look_object.getString("_id"));
                                    pojo.setName(rec_look_object.getString("name"));
                                    if(rec_look_object.has("image")){
                                        pojo.setImage(rec_look_object.getString("image"));
                                    }
                                    else{
                                        pojo.setImage("");
                                    }

                                    array_recent_looks.add(pojo);

                                }

                            }
                        }



                        /*Products*/
                        JSONArray products_list = jsonobject.getJSONArray("TodayDeals");
                        if (products_list != null && products_list.length() > 0) {

                            arr_dealList = new ArrayList<Shop_dealprdt_pojo>();
                            for (int i = 0; i < products_list.length(); i++) {

                                Shop_dealprdt_pojo pojo = new Shop_dealprdt_pojo();
                                JSONObject prdt_object = products_list.getJSONObject(i);
                                pojo.setPrdt_id(prdt_object.getString("_id"));
                                pojo.setPrdt_name(prdt_object.getString("name"));
                                pojo.setPrdt_slug(prdt_object.getString("slug"));

                                JSONArray image_array = prdt_object.getJSONArray("images");

                                for (int j = 0; j < image_array.length(); j++) {
                                    // The loop always reads index 0, so the first image's url258
                                    // is used however many images exist; with an empty images
                                    // array no image is set.
                                    pojo.setPrdt_image(image_array.getJSONObject(0).getString("url258"));
                                }

                                // Every deal must have a deals object with price_percentage, or
                                // the whole binding is aborted.
                                JSONObject dealsobj = prdt_object.getJSONObject("deals");

                                // A non-empty percentage becomes a label, e.g. "10" gives "Extra
                                // 10%off"; an empty one leaves the offer label unset.
                                if(!dealsobj.getString("price_percentage").equalsIgnoreCase(""))
                                {
                                    pojo.setPrdt_offer_percentage("Extra "+dealsobj.getString("price_percentage")+"%off");

                                }
                                if(prdt_object.has("dealAmount") && prdt_object.getString("dealAmount") != null){
                                    // dealAmount is parsed and rounded to two decimals, e.g.
                                    // "12.5" gives "$ 12.50". String.format uses the device's
                                    // default locale, so the decimal separator can differ; a
                                    // non-numeric amount throws and aborts binding.
                                    pojo.setPrdt_offer_price("$ "+String.format("%.2f", Double.parseDouble(prdt_object.getString("dealAmount"))));
                                }
                                else{
                                    pojo.setPrdt_offer_price("");
                                }

                                arr_dealList.add(pojo);
                            }

                        }



                        // FashionStyleTags is optional and only supplies each tag's id and name.
                        if(jsonobject.has("FashionStyleTags")) {
                            JSONArray fashion_tag = jsonobject.getJSONArray("FashionStyleTags");
                            if (fashion_tag.length() > 0) {
                                arr_fashion_tag = new ArrayList<TagListPojo>();

                                for (int t = 0; t < fashion_tag.length(); t++) {
                                    JSONObject tag_obj = fashion_tag.getJSONObject(t);
                                    TagListPojo pojo = new TagListPojo();
                                    pojo.setTag_id(tag_obj.getString("_id"));
                                    pojo.setTag_name(tag_obj.getString("name"));

                                    arr_fashion_tag.add(pojo);
                                }
                            }
                        }

                        // FeedStyleTags is optional. Each entry's _id is itself an object holding
                        // tag_id and tag_name, and its products array becomes the tag's own
                        // product list.
                        if(jsonobject.has("FeedStyleTags")){
                            JSONArray feed_tag = jsonobject.getJSONArray("FeedStyleTags");
                            if (feed_tag.length() > 0) {
                                arr_feedtag  = new ArrayList<Shop_Feetag_Pojo>();

                                for (int t = 0; t < feed_tag.length(); t++){
                                    JSONObject feed_tag_object = feed_tag.getJSONObject(t);
                                    ArrayList<Shop_dealprdt_pojo> arr_prdtPojo = new ArrayList<>();
                                    Shop_Feetag_Pojo pojo = new Shop_Feetag_Pojo();

                                    pojo.setTag_id(feed_tag_object.getJSONObject("_id").getString("tag_id"));
                                    pojo.setTag_title(feed_tag_object.getJSONObject("_id").getString("tag_name"));


                                    JSONArray products =  feed_tag_object.getJSONArray("products");
                                    for(int p = 0; p< products.length(); p++){
                                        Shop_dealprdt_pojo prdtPojo = new Shop_dealprdt_pojo();
                                        JSONObject prdt_object = products.getJSONObject(p);
                                        prdtPojo.setPrdt_id(prdt_object.getString("product_id"));

                                        JSONArray images =  prdt_object.getJSONArray("product_image");
                                        // Only the first product image is used, and a product with
                                        // no images keeps no image.
                                        if(images.length() > 0){
                                            prdtPojo.setPrdt_image(images.getJSONObject(0).getString("url258"));
                                        }


                                        prdtPojo.setPrdt_slug(prdt_object.getString("product_slug"));
                                        // org.json returns the text "null" for a JSON null value,
                                        // so this skips products whose price is missing or null.
                                        // Otherwise both prices get a "$" prefix with no space,
                                        // e.g. regular "40" gives "$40".
                                        if (prdt_object.has("product_price")&& !prdt_object.getString("product_price").equals("null")){
                                            prdtPojo.setPrdt_regular_price("$" + prdt_object.getJSONObject("product_price").getString("regular"));
                                            prdtPojo.setPrdt_sale_price("$" + prdt_object.getJSONObject("product_price").getString("sale"));
                                        }

                                        arr_prdtPojo.add(prdtPojo);
                                    }
                                    pojo.setArr_prdt_details(arr_prdtPojo);

                                    arr_feedtag.add(pojo);

                                }
                            }
                        }


                        // adapter_tag and arr_tagList kept here are what tagViewMore later appends
                        // to and refreshes; when no tags were ever loaded, the whole tag section
                        // is hidden.
                        if (arr_tagList != null) {
                            grid_tag_main.setExpanded(true);

                            adapter_tag = new Shop_TagListAdapter1(context,arr_tagList);
                            grid_tag_main.setAdapter(adapter_tag);

                        } else {
                            tag_main_layout.setVisibility(View.GONE);
                        }

                        //recent looks of the day
                        if(array_recent_looks != null && array_recent_looks.size() > 0){
                            lnr_looks_layout.setVisibility(View.VISIBLE);
                            Looksofdayadapter looksofdayadapter = new Looksofdayadapter(context,array_recent_looks);
                            list_looks_day_recyler.setHasFixedSize(true);
                            list_looks_day_recyler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            list_looks_day_recyler.setAdapter(looksofdayadapter);

                        }else{
                            lnr_looks_layout.setVisibility(View.GONE);
                        }

                        //department list
                        if(arr_departmentList != null && arr_departmentList.size()>0){
                            Shop_department_adapter mainCategoryAdapter = new Shop_department_adapter(context, arr_departmentList);
                            list_department.setHasFixedSize(true);
                            list_department.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            list_department.setAdapter(mainCategoryAdapter);
                        }




                        // deals of the day

                        if(arr_dealList != null && arr_dealList.size()>0)
                        {
                            lnr_deal_layout.setVisibility(View.VISIBLE);
                            Dealofdayadapter dealofdayadapter = new Dealofdayadapter(context, arr_dealList);

                            list_dealofday.setHasFixedSize(true);
                            list_dealofday.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            list_dealofday.setAdapter(dealofdayadapter);


                        }else{
                            lnr_deal_layout.setVisibility(View.GONE);
                        }


                        // feed tag list

                        if(arr_feedtag != null)
                        {
                            lnr_feed_layout.setVisibility(View.VISIBLE);
                            Shop_FeedTag_Adapter adapter = new Shop_FeedTag_Adapter(context,arr_feedtag);
                            lst_feed_taglist.setExpanded(true);
                            lst_feed_taglist.setAdapter(adapter);
                        }
                        else
                        {
                            lnr_feed_layout.setVisibility(View.GONE);
                        }



                        if(arr_fashion_tag != null){
                            rel_fashion_tagLayout.setVisibility(View.GONE);
                            // Fashion tags reuse the same adapter class as the main tag grid, with
                            // only id and name filled in.
                            Shop_TagListAdapter1 fashion_adapter = new Shop_TagListAdapter1(context,arr_fashion_tag);
                            grid_fashion_tag.setExpanded(true);
                            grid_fashion_tag.setAdapter(fashion_adapter);
                        }
                        else
                        {
                            rel_fashion_tagLayout.setVisibility(View.GONE);
                        }

                        // Reached only on full success; the status-error branch and the exception
                        // path do not call stopLoad.
                        stopLoad();

                    }

                    else
                    {
                        // Any status other than "1" shows an OK/Cancel alert and leaves every
                        // section unchanged.
                        showDialog("Unable to fetch data from server");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after both success and parse failure, so a pull-to-refresh indicator never
                // stays spinning because of this request.
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, loading ends, Volley's shared error alert is shown
                // and pull-to-refresh is re-enabled so the user can retry.
                stopLoad();
                error.printStackTrace();
                System.out.println("--------------explore jsonreq url errorred-------------------");
                VolleyErrorAlert.handleVolleyError(getActivity(),error);
                swipe_refresh_layout.setEnabled(true);
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            }
        })
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                // The form content-type header is added on this GET even though no body is sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Shows the loader or swipe indicator before the request is queued; with both initial
        // requests in flight, whichever responds first calls stopLoad and reveals the data.
        startLoad();

        System.out.println("---------shop URL_SEARCH page get detail url------"+url);
        // 20000 ms timeout with one retry; a backoff multiplier of 1.0 doubles the timeout, so the
        // retry waits up to 40000 ms.
        req_search_details.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(req_search_details);
    }

    /**
     * In "normal" mode, hides the data and spins the full-screen loader; in "swipe" mode, it shows
     * the pull indicator instead. Both modes keep the main layout visible so the indicator has a
     * place to appear.
     */
    public void startLoad() {

        if(asyntask_name.equalsIgnoreCase("normal"))
        {
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.GONE);
            rel_loader_layout.setVisibility(View.VISIBLE);
            animation= AnimationUtils.loadAnimation(context, R.anim.rotate_about_centre_point);
            img_loader.startAnimation(animation);
        }
        else
        {
            swipe_refresh_layout.setRefreshing(true);
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.GONE);
        }

    }
    /**
     * Mirrors startLoad for the current mode: data becomes visible and only the indicator that
     * startLoad used is stopped.
     */
    public void stopLoad() {
        if(asyntask_name.equalsIgnoreCase("normal"))
        {
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.VISIBLE);
            rel_loader_layout.setVisibility(View.GONE);
            img_loader.clearAnimation();
        }
        else
        {
            lnr_main_layout.setVisibility(View.VISIBLE);
            lnr_data_layout.setVisibility(View.VISIBLE);
            swipe_refresh_layout.setRefreshing(false);
        }


    }

    /**
     * Generic alert with the app's alert title; OK and Cancel both just close it.
     */
    public void showDialog(String message) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(getResources().getString(R.string.action_alert));
        mDialog.setDialogMessage(message);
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
     * Loads product page 1 by POST and rebuilds the grid from it, which is also how a refresh
     * resets paging. The footer progress bar shows only when a product list already exists, i.e.
     * on reloads.
     */
    private void LoadExplore_JsonRequest (String URL){

        if(arr_shop_explore != null){
            loadmore_progressbar.setVisibility(View.VISIBLE);
        }
        startLoad();

        loadmore_jsonObjReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            status = jsonRootObject.getString("status");

                            if (status.equalsIgnoreCase("1"))
                            {
                                // The list is replaced, not cleared, before parsing, so a response
                                // that fails to parse part way leaves a partly filled new list.
                                arr_shop_explore = new ArrayList<Shop_dealprdt_pojo>();
                                // Every successful first-page load sets checkpagepos to 2,
                                // including one started by a swipe refresh, so the first scroll
                                // page requested after it is 2.
                                checkpagepos = 2;

                                // Each product needs _id, slug, name, images and a price object;
                                // pro_type is optional and becomes "" when missing.
                                JSONArray JustSharedProducts = jsonRootObject.getJSONArray("JustSharedProducts");
                                if(JustSharedProducts.length() > 0){

                                    for(int k=0; k<JustSharedProducts.length(); k++){
                                        Shop_dealprdt_pojo pojo = new Shop_dealprdt_pojo();

                                        JSONObject explore_object = JustSharedProducts.getJSONObject(k);

                                        pojo.setPrdt_id(explore_object.getString("_id"));
                                        pojo.setPrdt_slug(explore_object.getString("slug"));
                                        if(explore_object.has("pro_type"))
                                        {
                                            pojo.setProd_type(explore_object.getString("pro_type"));

                                        }else
                                        {
                                            pojo.setProd_type("");

                                        }
                                        pojo.setPrdt_name(explore_object.getString("name"));

                                        JSONArray images = explore_object.getJSONArray("images");
                                        if(images.length() > 0){
                                            pojo.setPrdt_image(images.getJSONObject(0).getString("url"));
                                        }

                                        // Only the regular price gets a "$" prefix, e.g. "25"
                                        // gives "$25"; the sale price is stored as received.
                                        pojo.setPrdt_regular_price("$" + explore_object.getJSONObject("price").getString("regular"));
                                        pojo.setPrdt_sale_price(explore_object.getJSONObject("price").getString("sale"));
                                        arr_shop_explore.add(pojo);
                                    }

                                    // A new adapter is created on every non-empty first page, so
                                    // scrolling paging always appends through the adapter
                                    // installed here.
                                    if(arr_shop_explore != null && arr_shop_explore.size() > 0){

                                        explore_adapter = new Shop_Explore_Adapter(context, arr_shop_explore);
                                        gridExplore.setAdapter(explore_adapter);

                                    }

                                }

                            }

                            // On success, or on any non-"1" status, the main loader and the footer
                            // progress bar are both cleared.
                            stopLoad();
                            loadmore_progressbar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopLoad();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                stopLoad();
                // Unlike the load-more error path, this one shows Volley's error alert.
                flag_loading = false;
                VolleyErrorAlert.handleVolleyError(getActivity(),error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The first-page request always posts pageId "1", independent of checkpagepos.
                map.put("pageId",""+1);
                return map;
            }
        };
        System.out.println("--------------explore loadmore url-------------------"+URL);
        // 5000 ms timeout with one retry at double the timeout, i.e. 10000 ms.
        loadmore_jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(loadmore_jsonObjReq);
    }



    /**
     * Appends one product page to arr_shop_explore and refreshes the existing adapter. PageId is
     * captured as final because Volley calls getParams later, when it builds the request body.
     */
    private void Loadmore_JsonRequest (String URL, final String PageId){

        if(arr_shop_explore != null){
            loadmore_progressbar.setVisibility(View.VISIBLE);
        }
        // Set before queuing so further idle-at-bottom events send nothing until this request
        // finishes.
        loadingMore = true;
        flag_loading = false;

        loadmore_jsonObjReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            status = jsonRootObject.getString("status");


                            if (status.equalsIgnoreCase("1"))
                            {
                                // The counters advance only on status "1", even when the page
                                // turns out empty, e.g. requesting page 4 sets exist_checkpagepos
                                // to 4 and checkpagepos to 5. On any other status they stay put,
                                // so the same page is requested again next time.
                                exist_checkpagepos = checkpagepos;
                                checkpagepos = checkpagepos+1;

                                JSONArray JustSharedProducts = jsonRootObject.getJSONArray("JustSharedProducts");
                                if(JustSharedProducts.length() > 0){

                                    for(int k=0; k<JustSharedProducts.length(); k++){
                                        Shop_dealprdt_pojo pojo = new Shop_dealprdt_pojo();

                                        JSONObject explore_object = JustSharedProducts.getJSONObject(k);

                                        pojo.setPrdt_id(explore_object.getString("_id"));
                                        pojo.setPrdt_slug(explore_object.getString("slug"));
                                        if(explore_object.has("pro_type"))
                                        {
                                            pojo.setProd_type(explore_object.getString("pro_type"));
                                        }
                                        else
                                        {
                                            pojo.setProd_type("");
                                        }
                                        pojo.setPrdt_name(explore_object.getString("name"));

                                        JSONArray images = explore_object.getJSONArray("images");
                                        if(images.length() > 0){
                                            pojo.setPrdt_image(images.getJSONObject(0).getString("url"));
                                        }

                                        pojo.setPrdt_regular_price("$" + explore_object.getJSONObject("price").getString("regular"));
                                        pojo.setPrdt_sale_price(explore_object.getJSONObject("price").getString("sale"));
                                        // New products go into the same list object the installed
                                        // adapter holds, so notifyDataSetChanged below is enough
                                        // to show them.
                                        arr_shop_explore.add(pojo);
                                    }

                                    explore_adapter.notifyDataSetChanged();

                                }

                            }

                            // Releases the paging guard and hides the footer spinner once the
                            // response has been handled.
                            flag_loading = false;
                            loadingMore = false;
                            loadmore_progressbar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response also releases the guard, so the next stop at
                            // the bottom can retry the same page.
                            loadingMore = false;
                            loadmore_progressbar.setVisibility(View.GONE);
                        }

                    }


                }, new Response.ErrorListener() {



            // Network errors only reset the paging flags; no alert is shown and the page counters
            // are unchanged.
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                flag_loading = false;
                loadingMore = false;
                System.out.println("--------------explore loadmore url errorred-------------------");

            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("pageId",PageId);
                System.out.println("----------pageId-----"+PageId);


                return map;
            }
        };

        System.out.println("--------------explore loadmore url-------------------"+URL);
        loadmore_jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(loadmore_jsonObjReq);
    }



    @Override
    public void onClick(View v) {
        // Only these two views are handled; clicks from the other views registered with this
        // listener reach neither branch.
        if(v == tag_viewmore){
            tagViewMore("https://www.shopnet.example/android/v10/tag-list-pagination",String.valueOf(tag_pageId));

        }
        else if (v== rel_cartlayout) {

            startActivity(new Intent(getActivity(), CartPage.class));
            getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
        }

    }

    /**
     * Fetches the next tag page by POST and appends it to the main tag grid. It relies on
     * arr_tagList and adapter_tag, which exist only after the header response contained at least
     * one tag.
     */
    public void tagViewMore(String URL, final String pageId){

        tag_loadmore = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            System.out.println("---------tagList load more response------"+jsonRootObject);
                            status = jsonRootObject.getString("status");
                            // tagLists is read before the status check, so a response without it
                            // throws and is caught, changing nothing.
                            JSONArray tagLists = jsonRootObject.getJSONArray("tagLists");

                            if (status.equalsIgnoreCase("1"))
                            {
                                // A non-empty page advances tag_pageId and appends the tags, e.g.
                                // with tag_pageId 2 a tap sends "2", and a non-empty reply makes
                                // it 3. An empty page hides the "view more" text instead.
                                if(tagLists.length() > 0){
                                    tag_pageId = tag_pageId + 1;
                                    tag_viewmore.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < tagLists.length(); i++) {
                                        JSONObject tag_obj = tagLists.getJSONObject(i);
                                        TagListPojo pojo = new TagListPojo();
                                        pojo.setTag_id(tag_obj.getString("_id"));
                                        pojo.setSlug(tag_obj.getString("slug"));
                                        pojo.setTag_name(tag_obj.getString("name"));
                                        pojo.setUrl(tag_obj.getString("url"));
                                        pojo.setStatus(tag_obj.getString("status"));
                                        pojo.setFeed_section(tag_obj.getString("feed_section"));
                                        pojo.setFashion_style(tag_obj.getString("fashion_style"));
                                        arr_tagList.add(pojo);
                                    }
                                    adapter_tag.notifyDataSetChanged();
                                }
                                else{
                                    tag_viewmore.setVisibility(View.GONE);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                }, new Response.ErrorListener() {

            // Errors are ignored, so tag_pageId stays the same and the next tap requests the same
            // page again.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("pageId",pageId);
                System.out.println("----------pageId--------"+pageId);
                return map;
            }
        };

        System.out.println("--------------tag loadmore url-------------------"+URL);
        tag_loadmore.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(tag_loadmore);
    }

    /**
     * Logs text in 4000-character pieces through recursion, because logcat shortens very long
     * entries; e.g. 9500 characters are logged as 4000, 4000 and 1500.
     */
    void largeLog(String tag, String content) {
        if (content.length() > 4000) {
            Log.d(tag, content.substring(0, 4000));
            largeLog(tag, content.substring(4000));
        } else {
            Log.d(tag, content);
        }
    }

    /**
     * Shows a single-button alert only while the fragment is attached to an activity, since the
     * dialog is built from getActivity().
     */
    private void Alert(String tittle, String message) {
          /* CALL ALERT */

        if(getActivity() != null ) {
            final PkDialog mdDialog = new PkDialog(getActivity());
            mdDialog.setDialogTitle(tittle);
            mdDialog.setDialogMessage(message);
            mdDialog.setPositiveButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdDialog.dismiss();
                }
            });
            mdDialog.show();
        }
    }

}
