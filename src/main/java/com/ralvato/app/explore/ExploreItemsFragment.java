/*
 * Shows an explore screen: a staggered grid of products loaded page by page from the ShopStyle
 * products endpoint, under a header with three expandable category lists (women, men, home), a
 * horizontal trending-department row and a popular-collections row. Paging is driven by offset,
 * which grows by 40 to match the limit=40 in URL; pull-to-refresh and scroll-idle near the end
 * both call loadShopstyleItems(URL + offset), and the shared loadingMore flag keeps these requests
 * from overlapping. After each non-empty page the trending row is fetched again, and after the
 * first one three promoted products are fetched one after another and inserted into the same list
 * the grid shows. Tapping a category opens ComboSearchActivity, with intent extras chosen by
 * onClick.
 */
package com.ralvato.app.explore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.StaggeredGridView.StaggeredGridView;
import com.ralvato.app.adapter.Shop_department_adapter;
import com.ralvato.app.adapter.shopPage_Adapters.Looksofdayadapter;
import com.ralvato.app.adapter.shopPage_Adapters.New_Explore_Adapter;
import com.ralvato.app.ads.SendItemAdMetric;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.pojo.Recent_Looks_Pojo;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_departmentPojo;
import com.ralvato.app.utils.CommonMethods;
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
 * The fragment is the click listener for every category entry in the header, and onClick routes by
 * view id; the expand rows and the grid have their own anonymous listeners.
 */
public class ExploreItemsFragment extends Fragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Both are inflated once in onCreateView and handed to the grid. All category views, toggles
     * and recycler rows live inside headerview, so they must be looked up on headerview and not on
     * view.
     */
    private View footerview, headerview;
    private StaggeredGridView gridExplore;

    /**
     * list_department is filled by setTrendingItems and list_popular_day_recyler by
     * getPopularCollection, each with a horizontal LinearLayoutManager created when its data
     * arrives.
     */
    private RecyclerView list_popular_day_recyler, list_department, list_liked_day_recyler;
    private LinearLayoutManager layoutManager;
    private StringRequest req_search_details;
    private RelativeLayout shopclass_header, rel_women, rel_men, rel_home;
    private SessionManager sessionManager;
    private String userId;
    private Context context;
    /**
     * Backing list for the product grid. It is created on the first non-empty page and appended to
     * by loadShopstyleItems, and fetchPromoProds inserts promoted items into it. The adapter is
     * built from it only once, so later changes reach the grid only through notifyDataSetChanged.
     */
    ArrayList<Looks_MyItems_Single> arr_affilitae;
    /**
     * Replaced with a fresh list for each product that has an alternateImages key, so products
     * never share an image list.
     */
    ArrayList<String> arr_images;
    New_Explore_Adapter adapter_affilitate;
    SwipeRefreshLayout swipe_refresh_layout;
    /**
     * flag_loading is cleared on every completion path of loadShopstyleItems. load_more selects
     * which branch of the scroll-idle check is used.
     */
    boolean flag_loading, load_more;
    private LinearLayout lnr_popular_layout;
    private ImageView img_home, img_women, img_men;
    private LinearLayout womensSublist, mensSublist, homesSublist;
    private View view;
    /**
     * true means the matching sublist is collapsed and shows the plus icon; each row click flips
     * its flag.
     */
    private boolean women = true, men = true, home = true;
    /**
     * true from the moment a product page request is queued until its response or error arrives;
     * both refresh and scroll-idle loading return early while it is set.
     */
    private boolean loadingMore = false;
    private String asyntask_name = "normal";
    /**
     * Query prefix that ends in "offset=", so callers append offset to form the page URL. It is
     * assigned only in onCreateView when the connection check passes.
     */
    String URL = "";
    /**
     * Number of server items already requested, in steps of 40. Example: 0 for the first page,
     * then 40, then 80. It advances after a non-empty page or a parse failure, but not after a
     * network error, so the same page is asked for again.
     */
    Integer offset = 0;
    /**
     * Initialized here, so the null check in the scroll listener always passes.
     */
    ArrayList<Shop_dealprdt_pojo> arr_shop_explore = new ArrayList<Shop_dealprdt_pojo>();
    ArrayList<Shop_departmentPojo> arr_departmentList;
    /**
     * Page counters. A non-empty page copies checkpagepos into exist_checkpagepos and then adds
     * one. Example: 1/2 before any page, 2/1 after the first, 3/2 after the second. From then on
     * checkpagepos > exist_checkpagepos holds, but not before any page has arrived.
     */
    int checkpagepos = 1;
    int exist_checkpagepos = 2;
    ConnectionDetector cd;
    ArrayList<Recent_Looks_Pojo> array_recent_looks, array_recent_popular;
    /**
     * Inflates the layout, wires the header controls, attaches header and footer to the grid and
     * starts the first page load when online; the grid's adapter is set later, when the first
     * response arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.new_fragment_shop, container, false);
        context = getActivity();
        // Header and footer are inflated without a parent because they are given to the grid, not
        // to the fragment container.
        footerview = inflater.inflate(R.layout.gridview_footer_loading, null);
        headerview = inflater.inflate(R.layout.inflate_explore_items, null);

        rel_women = (RelativeLayout) headerview.findViewById(R.id.rel_women);
        rel_men = (RelativeLayout) headerview.findViewById(R.id.rel_men);
        rel_home = (RelativeLayout) headerview.findViewById(R.id.rel_home);
        img_women = (ImageView) headerview.findViewById(R.id.imag_women);
        img_men = (ImageView) headerview.findViewById(R.id.imag_men);
        img_home = (ImageView) headerview.findViewById(R.id.imag_home);
        womensSublist = (LinearLayout) headerview.findViewById(R.id.womesSublist);
        mensSublist = (LinearLayout) headerview.findViewById(R.id.mensSublist);
        homesSublist = (LinearLayout) headerview.findViewById(R.id.homesSublist);
        list_department = (RecyclerView) headerview.findViewById(R.id.list_looks_day_recyler);
        list_liked_day_recyler = (RecyclerView) headerview.findViewById(R.id.list_liked_day_recyler);
        list_popular_day_recyler = (RecyclerView) headerview.findViewById(R.id.list_popular_day_recyler);
        lnr_popular_layout = (LinearLayout) headerview.findViewById(R.id.lnr_popular_layout);
        // The popular row starts hidden; getPopularCollection only ever sets it to GONE.
        lnr_popular_layout.setVisibility(View.GONE);
        gridExplore = (StaggeredGridView) view.findViewById(R.id.grid_explore);
        // Footer and header are added here, before any adapter exists, since the adapter is only
        // set by the first page response.
        gridExplore.addFooterView(footerview);
        gridExplore.addHeaderView(headerview);

        shopclass_header = (RelativeLayout) view.findViewById(R.id.shopclass_header);
        shopclass_header.setVisibility(View.GONE);

        sessionManager = new SessionManager(context);
        userId = sessionManager.get_login_status().get("userId");
        cd = new ConnectionDetector(context);
        // The first page is requested only when online. Here offset is still 0, so the request URL
        // ends in "offset=0". %20 is a URL-encoded space for fts, and limit=40 is the step that
        // offset advances by.
        if (cd.isConnectingToInternet()) {
            URL = "https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&cat=women&limit=40&fts=%20&offset=";
            loadShopstyleItems(URL + offset);
        }
        swipe_refresh_layout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);

        swipe_refresh_layout.setEnabled(true);
        swipe_refresh_layout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // While a page is loading the pull is ignored; the refresh indicator still
                        // stops, because every completion path of loadShopstyleItems calls
                        // setRefreshing(false).
                        if (loadingMore)
                            return;
                        // Refresh asks for the next page at the current offset rather than
                        // reloading from 0, so a pull appends up to 40 more items. Offline, the
                        // indicator is simply cleared.
                        if (new ConnectionDetector(context).isConnectingToInternet())
                            loadShopstyleItems(URL+offset);
                        else
                            swipe_refresh_layout.setRefreshing(false);
                    }
                });
        // Every category entry routes to onClick below; only ids listed in its switch do anything.
        headerview.findViewById(R.id.womenTops).setOnClickListener(this);
        headerview.findViewById(R.id.womenAccessories).setOnClickListener(this);
        headerview.findViewById(R.id.womenBags).setOnClickListener(this);
        headerview.findViewById(R.id.womenBeauty).setOnClickListener(this);
        headerview.findViewById(R.id.womenDresses).setOnClickListener(this);
        headerview.findViewById(R.id.womenJeans).setOnClickListener(this);
        headerview.findViewById(R.id.womenJewellery).setOnClickListener(this);
        headerview.findViewById(R.id.womenOuterwear).setOnClickListener(this);
        headerview.findViewById(R.id.womenPants).setOnClickListener(this);
        headerview.findViewById(R.id.womenPeople).setOnClickListener(this);
        headerview.findViewById(R.id.womenShirts).setOnClickListener(this);
        headerview.findViewById(R.id.womenShoes).setOnClickListener(this);
        headerview.findViewById(R.id.womenShorts).setOnClickListener(this);
        headerview.findViewById(R.id.womenPlusSize).setOnClickListener(this);
        headerview.findViewById(R.id.menshirts).setOnClickListener(this);
        headerview.findViewById(R.id.menAccessories).setOnClickListener(this);
        headerview.findViewById(R.id.menwallets).setOnClickListener(this);
        headerview.findViewById(R.id.menwatches).setOnClickListener(this);
        headerview.findViewById(R.id.menpants).setOnClickListener(this);
        headerview.findViewById(R.id.menJeans).setOnClickListener(this);
        headerview.findViewById(R.id.menShoes).setOnClickListener(this);
        headerview.findViewById(R.id.menOuterwear).setOnClickListener(this);
        headerview.findViewById(R.id.mengrooming).setOnClickListener(this);
        headerview.findViewById(R.id.menPeople).setOnClickListener(this);
        headerview.findViewById(R.id.chairs).setOnClickListener(this);
        headerview.findViewById(R.id.sofas).setOnClickListener(this);
        headerview.findViewById(R.id.tabels).setOnClickListener(this);
        headerview.findViewById(R.id.beds).setOnClickListener(this);
        headerview.findViewById(R.id.lighting).setOnClickListener(this);
        headerview.findViewById(R.id.beddings).setOnClickListener(this);
        headerview.findViewById(R.id.bath).setOnClickListener(this);
        headerview.findViewById(R.id.dining).setOnClickListener(this);
        headerview.findViewById(R.id.rugs).setOnClickListener(this);
        headerview.findViewById(R.id.art).setOnClickListener(this);
        headerview.findViewById(R.id.decor).setOnClickListener(this);
        headerview.findViewById(R.id.windows).setOnClickListener(this);
        headerview.findViewById(R.id.outdoor).setOnClickListener(this);
        // First tap expands: flag goes false, the icon becomes minus and the women sublist shows.
        // The next tap collapses it again. The state lives only in the field.
        rel_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (women) {
                    women = false;
                    img_women.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    womensSublist.setVisibility(View.VISIBLE);
                } else {
                    women = true;
                    img_women.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    womensSublist.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle as the women row, using the men flag, icon and sublist.
        rel_men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (men) {
                    men = false;
                    img_men.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    mensSublist.setVisibility(View.VISIBLE);
                } else {
                    men = true;
                    img_men.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    mensSublist.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle again for the home row and its sublist.
        rel_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (home) {
                    home = false;
                    img_home.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    homesSublist.setVisibility(View.VISIBLE);
                } else {
                    home = true;
                    img_home.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    homesSublist.setVisibility(View.GONE);
                }
            }
        });
        // The scroll listener does two jobs: it starts the next page load when scrolling stops
        // near the end, and it allows pull-to-refresh only at the very top.
        gridExplore.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = gridExplore.getCount();
                System.out.println("--count-------" + gridExplore.getCount());
                System.out.println("--scrollState-------" + scrollState);
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Loads when the last visible position is within 5 of the grid count and
                        // no load is running. Example: count 43 needs a last visible position of
                        // 38 or more.
                        if (gridExplore.getLastVisiblePosition() >= count - 5 && loadingMore == false) {
                            if (cd.isConnectingToInternet()) {
                                if (arr_shop_explore != null) {
                                    // With load_more false the next page is always requested.
                                    // Otherwise it is requested only when checkpagepos is ahead of
                                    // exist_checkpagepos, which first happens after a non-empty
                                    // page.
                                    if (load_more == false) {
                                        loadShopstyleItems(URL+offset);
                                    } else {
                                        if (checkpagepos > exist_checkpagepos) {
                                            loadShopstyleItems(URL+offset);
                                        }
                                    }
                                }
                            } else {
                               // The toast appears only when the user stops near the end while
                               // offline.
                               Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A new detector is created on every scroll callback and stored in cd, so the idle
                // handler uses the latest instance.
                cd = new ConnectionDetector(context);
                if (cd.isConnectingToInternet()) {
                    // enable starts false, so while online a grid with no child views also turns
                    // pull-to-refresh off.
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
                }else {
                    // Offline, refresh stays enabled everywhere; the refresh listener then only
                    // clears the indicator.
                    swipe_refresh_layout.setEnabled(true);
                }
            }
        });
        return view;
    }

    /**
     * Maps each header entry to a category slug or search text plus a screen title. loadShopstyle
     * passes a category only, loadShopstyleCat also sets hideAd, searchShopstyle_women and
     * searchShopstyle_home send search text under a fixed category, and searchShopstyleDirect uses
     * its own extras. Ids that are not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bath:
                loadShopstyleCat("bath", "Bath");
                break;
            case R.id.beddings:
                loadShopstyleCat("bedding", "Beddings");
                break;
            case R.id.beds:
                searchShopstyle_home("beds", "Beds");
                break;
            case R.id.menAccessories:
                loadShopstyleCat("mens-accessories", "Men's Accessories");
                break;
            case R.id.menJeans:
                loadShopstyleCat("mens-jeans", "Men's Jeans");
                break;
            case R.id.menOuterwear:
                loadShopstyleCat("mens-outerwear", "Men's Outerwear");
                break;
            case R.id.menPeople:
                // Passes hideAd false, so no hideAd extra is added to the intent.
                searchShopstyleDirect("men", "people and prints", false);
                break;
            case R.id.menShoes:
                loadShopstyleCat("mens-shoes", "Men's Shoes");
                break;
            case R.id.mengrooming:
                loadShopstyleCat("mens-grooming", "Grooming");
                break;
            case R.id.menpants:
                loadShopstyleCat("mens-pants", "Men's Pants");
                break;
            case R.id.menwallets:
                loadShopstyleCat("mens-wallets", "Men's Wallets");
                break;
            case R.id.menwatches:
                loadShopstyleCat("mens-watches", "Men's Watches");
                break;
            case R.id.womenAccessories:
                loadShopstyle("womens-accessories", "Women's Accessories");
                break;
            case R.id.womenBags:
                loadShopstyle("handbags", "Handbags");
                break;
            case R.id.womenBeauty:
                loadShopstyle("womens-beauty", "Beauty Products");
                break;
            case R.id.womenDresses:
                loadShopstyle("dresses", "Dresses");
                break;
            case R.id.womenJeans:
                loadShopstyle("jeans", "Women's Jeans  ");
                break;
            case R.id.womenJewellery:
                loadShopstyle("jewelry", "Women's Jewelry");
                break;
            case R.id.womenOuterwear:
                loadShopstyle("womens-outerwear", "Women's Outerwear");
                break;
            case R.id.womenPants:
                loadShopstyle("womens-pants", "Women's Pants");
                break;
            case R.id.womenPeople:
                searchShopstyle_women("people and prints", "People And Prints");
                break;
            case R.id.womenPlusSize:
                searchShopstyle_women("plus size", "Women's Plus Sizes");
                break;
            case R.id.womenShirts:
                loadShopstyle("skirts", "Skirts");
                break;
            case R.id.womenShoes:
                loadShopstyle("womens-shoes", "Women's Shoes");
                break;
            case R.id.womenShorts:
                loadShopstyle("shorts", "Women's Shorts");
                break;
            case R.id.womenTops:
                loadShopstyle("womens-tops", "Women's Tops");
                break;
            case R.id.art:
                searchShopstyle_home("art", "Arts");
                break;
            case R.id.chairs:
                loadShopstyleCat("livingroom-chairs", "Chair");
                break;
            case R.id.decor:
                loadShopstyleCat("accents", "Decors");
                break;
            case R.id.dining:
                searchShopstyle_home("dining", "Dining");
                break;
            case R.id.lighting:
                loadShopstyleCat("accent-lighting", "Lightings");
                break;
            case R.id.menshirts:
                loadShopstyleCat("mens-shirts","Men's Shirts");
                break;
            case R.id.outdoor:
                searchShopstyle_home("outdoor", "Outdoor");
                break;
            case R.id.rugs:
                loadShopstyleCat("rugs","Rugs");
                break;
            case R.id.sofas:
                loadShopstyleCat("sofas","Sofas");
                break;
            case R.id.tabels:
                searchShopstyle_home("tables", "Tables");
                break;
            case R.id.windows:
                searchShopstyle_home("windows", "Windows");
                break;
            default:
                break;
        }
    }

    /**
     * Opens ComboSearchActivity with a category slug and title and no hideAd extra.
     */
    void loadShopstyle(String category, String header_title) {
        Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("header_title", header_title);

        startActivity(intent);
    }

    /**
     * Sends free-text search with the category fixed to "women".
     */
    void searchShopstyle_women(String search, String header_title) {
        Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
        intent.putExtra("search", search);
        intent.putExtra("category", "women");
        intent.putExtra("header_title", header_title);

        startActivity(intent);
    }

    /**
     * Same as loadShopstyle, plus hideAd true.
     */
    void loadShopstyleCat(String category, String header_title) {
        Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("header_title", header_title);
        intent.putExtra("hideAd", true);

        startActivity(intent);
    }

    /**
     * Counterpart of searchShopstyle_women, with the category fixed to "men".
     */
    void searchShopstyle_men(String search, String header_title) {
        Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
        intent.putExtra("search", search);
        intent.putExtra("category", "men");
        intent.putExtra("header_title", header_title);

        startActivity(intent);
    }

    /**
     * Search text under the fixed category "living", with hideAd true.
     */
    void searchShopstyle_home(String search, String header_title) {
        Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
        intent.putExtra("search", search);
        intent.putExtra("category", "living");
        intent.putExtra("header_title", header_title);
        intent.putExtra("hideAd", true);
        startActivity(intent);
    }




    /**
     * Builds a new department list from trendingSectionList and installs a new horizontal adapter
     * each time it is called. Image paths in the response are relative and get the site base
     * prepended. A missing key in any entry throws, which the catch only logs, so the row is left
     * as it was and no partial list is shown. A missing or empty array also leaves it unchanged.
     */
    public void setTrendingItems(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("trendingSectionList");

            if (jsonArray != null  && jsonArray.length() > 0) {
                arr_departmentList = new ArrayList<>();

                for(int i = 0; i < jsonArray.length(); i++) {

                    Shop_departmentPojo shop_departmentPojo = new Shop_departmentPojo();
                    JSONObject jobjLevel1 = jsonArray.getJSONObject(i);

                    shop_departmentPojo.setCat_image("https://www.stylehub.example/"+jobjLevel1.getString("image"));
                    shop_departmentPojo.setCat_id(jobjLevel1.getString("_id"));
                    shop_departmentPojo.setCat_name(jobjLevel1.getString("name"));
                    shop_departmentPojo.setCat_slug(jobjLevel1.getString("slug"));
                    arr_departmentList.add(shop_departmentPojo);
                }



                if (arr_departmentList != null  && arr_departmentList.size() > 0) {
                    Shop_department_adapter shop_department_adapter = new Shop_department_adapter(context, arr_departmentList);
                    // The adapter is tagged with the "Items" redirection; what that does is
                    // decided inside Shop_department_adapter.
                    shop_department_adapter.setRedirection("Items");
                    list_department.setHasFixedSize(true);
                    list_department.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    list_department.setAdapter(shop_department_adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the trending list. Status "1" hands the whole response to setTrendingItems, any other
     * status shows an alert, and parse errors are only logged. It runs after every non-empty
     * product page, so an alert can appear once per page. Each call replaces the request held in
     * req_search_details.
     */
    public void getTrending( String Url) {
        req_search_details = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "getTrending-"+response);
                try {

                    JSONObject jobjResp = new JSONObject(response);
                    String strStatus = jobjResp.getString("status");

                    if (strStatus.equalsIgnoreCase("1")) {
                        setTrendingItems(jobjResp);
                    } else {
                        showDialog("Unable to fetch data from server");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                System.out.println("--------------explore jsonreq url errorred-------------------");
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
            }
        }) {
            // A form Content-Type header is sent, although this GET carries no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                return headers;
            }
        };
        System.out.println("---------shop URL_SEARCH page get detail url------" + Url);
        // 10-second timeout with Volley's default retry count and backoff multiplier.
        req_search_details.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req_search_details);

    }
    /**
     * Alert with OK and Cancel buttons that both just dismiss it. getResources needs the fragment
     * to be attached when this runs.
     */
    public void showDialog(String strMessage) {

        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(getResources().getString(R.string.action_alert));
        mDialog.setDialogMessage(strMessage);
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
     * Does nothing once the fragment is detached, since getActivity is then null.
     */
    private void ShowToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Requests one product page and appends it to arr_affilitae. loadingMore is set before the
     * request goes out so that scroll-idle events arriving in the meantime do not queue the same
     * page twice. It is cleared when the request completes or fails. The page counters move only
     * when the page has at least one product.
     */
    public void loadShopstyleItems(final String url) {
        loadingMore = true;
        flag_loading = false;
        StringRequest getReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------------store affilitae response------------" + response);
                        try {
                            JSONObject jobj = new JSONObject(response);

                            // A response without a products array throws here and lands in the
                            // outer catch, which still advances offset by 40 and so moves past
                            // that page.
                            JSONArray jsonArray = jobj.getJSONArray("products");
                            // An empty page leaves offset and the page counters unchanged, and
                            // skips the trending and promoted fetches, so the next load asks for
                            // the same offset again.
                            if (jsonArray.length() > 0) {
                                // Example: on the first non-empty page exist_checkpagepos goes
                                // from 2 to 1 and checkpagepos from 1 to 2.
                                exist_checkpagepos = checkpagepos;
                                checkpagepos = checkpagepos + 1;
                                if (arr_affilitae == null) {
                                    arr_affilitae = new ArrayList<>();
                                }
                                // Each product has its own try block, so a malformed product drops
                                // only itself and the rest of the page is kept.
                                for (int b = 0; b < jsonArray.length(); b++) {
                                    try {

                                    Looks_MyItems_Single looks_myItems_single = new Looks_MyItems_Single();
                                    JSONObject jsonObject = jsonArray.getJSONObject(b);

                                    // A missing retailer gives an empty name, so the comparison
                                    // below never sees null.
                                    if (jsonObject.has("retailer")) {
                                        JSONObject jRetailerObj = jsonObject.getJSONObject("retailer");
                                        looks_myItems_single.setRetailor_name(jRetailerObj.getString("name"));
                                    } else {
                                        looks_myItems_single.setRetailor_name("");
                                    }

                                    // Products from this one retailer are skipped completely and
                                    // never added.
                                    if (!looks_myItems_single.getRetailor_name().equalsIgnoreCase("SSENSE") ) {
                                        looks_myItems_single.setPrdt_id(jsonObject.getString("id"));
                                        looks_myItems_single.setClickUrl(jsonObject.getString("clickUrl"));
                                        looks_myItems_single.setPricelabel(jsonObject.getString("priceLabel"));
                                        looks_myItems_single.setCurrency(jsonObject.getString("currency"));
                                        looks_myItems_single.setName(jsonObject.getString("name"));
                                        looks_myItems_single.setDescription(jsonObject.getString("description"));
                                        looks_myItems_single.setType("ShopStyle");
                                        looks_myItems_single.setPrice(jsonObject.getString("price"));
                                        if (jsonObject.has("directUrl")) {
                                            looks_myItems_single.setDirectUrl(jsonObject.getString("directUrl"));
                                        }
                                        // image.sizes.IPhone.url is required. If it is missing,
                                        // the JSONException skips this product only.
                                        JSONObject jImageObj = jsonObject.getJSONObject("image");
                                        JSONObject jImageSizeObj = jImageObj.getJSONObject("sizes");
                                        JSONObject jIPhoneSizeObj = jImageSizeObj.getJSONObject("IPhone");
                                        String Image = jIPhoneSizeObj.getString("url");
                                        looks_myItems_single.setImage_path(Image);
                                        if (jsonObject.has("brand")) {
                                            JSONObject jsonObjectBrand = jsonObject.getJSONObject("brand");
                                            looks_myItems_single.setBrand_Name(jsonObjectBrand.getString("name"));

                                        } else {
                                            // When there is no brand object, brandedName must be
                                            // present, or this product is skipped the same way.
                                            looks_myItems_single.setBrand_Name(jsonObject.getString("brandedName"));
                                        }
                                        // If promotionalDeal is present, its retailer object and
                                        // hostDomain are both required; otherwise the domain is
                                        // set to "".
                                        if (jsonObject.has("promotionalDeal")) {
                                            JSONObject jsonObject_promotionaldeal = jsonObject.getJSONObject("promotionalDeal");
                                            JSONObject jsonObject_Retailer = jsonObject_promotionaldeal.getJSONObject("retailer");
                                            looks_myItems_single.setDomainName(jsonObject_Retailer.getString("hostDomain"));
                                        } else {
                                            looks_myItems_single.setDomainName("");
                                        }
                                        // optJSONArray gives null when the key is absent, and it
                                        // is only used inside the has() check below.
                                        JSONArray JalternateImages = jsonObject.optJSONArray("alternateImages");
                                        if (jsonObject.has("alternateImages")) {
                                            arr_images = new ArrayList<String>();
                                            // Each alternate image adds its sizes.Best.url. An
                                            // empty array falls back to the main IPhone image, so
                                            // the list has one entry. Products without the key get
                                            // no image array at all.
                                            if (JalternateImages.length() > 0) {
                                                for (int i = 0; i < JalternateImages.length(); i++) {
                                                    JSONObject jsonObject1 = JalternateImages.getJSONObject(i);
                                                    JSONObject jsizesObj = jsonObject1.getJSONObject("sizes");
                                                    JSONObject jBestObj = jsizesObj.getJSONObject("Best");
                                                    arr_images.add(jBestObj.getString("url"));
                                                    looks_myItems_single.setImage_array(arr_images);
                                                }
                                            } else {
                                                arr_images.add(Image);
                                                looks_myItems_single.setImage_array(arr_images);
                                            }
                                        }
                                        // Only products whose price label is not "Sold Out" and
                                        // whose currency is USD (both case-insensitive) reach the
                                        // grid. A page can add fewer than 40 items, but offset
                                        // still moves by 40 because it counts server items.
                                        if (!looks_myItems_single.getPricelabel().equalsIgnoreCase("Sold Out")) {
                                            if (looks_myItems_single.getCurrency().equalsIgnoreCase("USD")) {
                                                arr_affilitae.add(looks_myItems_single);
                                            }
                                        }
                                    }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Trending departments are fetched again after every non-empty
                                // page. The promoted products are fetched after the first one only.
                                getTrending("https://www.stylehub.example/android/v10/trending-section");

                                // This check runs before offset is advanced below, so only the
                                // first non-empty page starts the promoted-product chain.
                                if (offset == 0)
                                fetchPromoProds(0, new BasicListener() {
                                    @Override
                                    public void onListen() {
                                        fetchPromoProds(1, new BasicListener() {
                                            @Override
                                            public void onListen() {
                                                fetchPromoProds(2, null);
                                            }
                                        });
                                    }
                                });
                                // Advances by the page size given by limit=40 in URL.
                                offset = offset+40;
                            }
                            // The adapter is created on the first response, even an empty one, and
                            // later responses only notify it.
                            if (adapter_affilitate == null) {
                                adapter_affilitate = new New_Explore_Adapter(context, arr_affilitae);
                                gridExplore.setAdapter(adapter_affilitate);
                            } else {
                                if (arr_affilitae != null) {
                                    adapter_affilitate.notifyDataSetChanged();
                                }
                            }
                            // Clearing loadingMore here lets the next scroll-idle or refresh
                            // request another page.
                            flag_loading = false;
                            loadingMore = false;
                            swipe_refresh_layout.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            offset = offset + 40;
                            flag_loading = false;
                            loadingMore = false;
                            swipe_refresh_layout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves offset alone, so the same page is requested again on the
                // next scroll or refresh.
                flag_loading = false;
                loadingMore = false;
                swipe_refresh_layout.setRefreshing(false);
            }
        });
        System.out.println("---------look affilitate url-----------" + url);
        // 30-second timeout for product pages, against 10 seconds for the other requests.
        getReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getReq);
    }

    /**
     * Fetches the promoted product for one slot and takes the first entry of productData. It
     * inserts it into the grid list at the slot's fixed index, sends an ad metric and then calls
     * basicListener to start the next slot. The chain stops on a status other than 1 or on a
     * network error, because neither path reaches the listener call.
     */
    void fetchPromoProds(final int position, final BasicListener basicListener) {

        String url = "https://www.stylehub.example/android/v10/combo-search/promoted-product?position=" + position;
        System.out.println("---fetchPromoProds url-" + position + "------" + url);
        StringRequest strReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("------fetchPromoProds-" + position + "response-------" + response);

                        try {
                            JSONObject jobj = new JSONObject(response);
                            // Returning here skips basicListener, which ends the chain for the
                            // remaining positions.
                            if (jobj.getInt("status") != 1)
                                return;
                            JSONArray jsonArray = jobj.getJSONArray("productData");
                            // Empty productData inserts nothing, but the listener below still
                            // runs.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                Looks_MyItems_Single looks_myItems_single = new Looks_MyItems_Single();
                                looks_myItems_single.setPrdt_id(jsonObject.getString("_id"));
                                looks_myItems_single.setName(jsonObject.getString("name"));
                                looks_myItems_single.setSlug(jsonObject.getString("slug"));
                                // The shown price is the sale price under prices.
                                looks_myItems_single.setPrice(jsonObject.getJSONObject("prices").getString("sale"));
                                looks_myItems_single.setType("adProduct");
                                JSONObject jsonImageObj = jsonObject.getJSONObject("image");
                                looks_myItems_single.setImage_path(jsonImageObj.getString("url258"));

                                // An insert happens only when the list already has at least that
                                // many items. Example: with 30 items, position 0 goes in at index
                                // 2 (31 items), position 1 at 5 (32) and position 2 at 8 (33).
                                // With only 4 items, positions 1 and 2 are not inserted.
                                if (position == 0 && arr_affilitae.size() >= 2) {
                                    arr_affilitae.add(2, looks_myItems_single);
                                }
                                if (position == 1 && arr_affilitae.size() >= 5) {
                                    arr_affilitae.add(5, looks_myItems_single);
                                }
                                if (position == 2 && arr_affilitae.size() >= 8) {
                                    arr_affilitae.add(8, looks_myItems_single);
                                }
                                if (adapter_affilitate != null) {
                                    adapter_affilitate.notifyDataSetChanged();
                                }

                                // The metric is sent for every product parsed here, whether or not
                                // it was inserted above.
                                new SendItemAdMetric(getActivity()).sendItemAdMetric(looks_myItems_single.getSlug(), "search", "1", "home", "", false);
                                Log.e(TAG, "setAd() ad set success");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success, after empty data and after caught parse errors, so
                        // the next position is still fetched in those cases.
                        if (basicListener != null) basicListener.onListen();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        strReq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Puts an ad from StaticProductAds at index 2, but only while offset is still 0, the list has
     * more than two items and the fragment is attached; a metric is sent for it too.
     */
    void setAd() {
        Log.e(TAG, "setAd()");
        if (offset == 0 && arr_affilitae != null && !arr_affilitae.isEmpty() && arr_affilitae.size() > 2) {
            Looks_MyItems_Single itemAd = new StaticProductAds().getProductAd(false);
            if (itemAd != null && getActivity() != null) {

                arr_affilitae.add(2, itemAd);
                new SendItemAdMetric(getActivity()).sendItemAdMetric(itemAd.getSlug(), "search", "1", "home", "", false);
                Log.e(TAG, "setAd() ad set success");
            }

        }
    }

    /**
     * POSTs a JSON body asking for 5 collections. On status "1" with a non-empty list it installs
     * a horizontal adapter on the popular row; an empty list or another status hides the row.
     * Network errors are only logged.
     */
    public void getPopularCollection() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", "");
            jsonObject.put("pageId", "");
            jsonObject.put("limit", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.stylehub.example/android/v10/get-collection", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("fetchCollections", response.toString());
                            String status = response.getString("status");
                            if (status.equalsIgnoreCase("1")) {
                                // The list is rebuilt on each successful call, so earlier results
                                // are not kept.
                                array_recent_popular = new ArrayList<>();
                                JSONArray jsonArray = response.getJSONArray("collectionLists");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        Recent_Looks_Pojo recent_looks_pojo = new Recent_Looks_Pojo();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        recent_looks_pojo.setId(jsonObject.getString("_id"));
                                        recent_looks_pojo.setName(jsonObject.getString("collection_title"));
                                        // image is optional and defaults to "". image_webp is set
                                        // only when present and not empty according to
                                        // CommonMethods.isNullorEmpty.
                                        if(jsonObject.has("image")){
                                            recent_looks_pojo.setImage(jsonObject.getString("image"));
                                        }else {
                                            recent_looks_pojo.setImage("");
                                        }
                                        if (jsonObject.has("image_webp") && !CommonMethods.isNullorEmpty(jsonObject.getString("image_webp"))) {
                                            recent_looks_pojo.setImage_webp(jsonObject.getString("image_webp"));
                                        }
                                        array_recent_popular.add(recent_looks_pojo);
                                    }
                                    if (array_recent_popular != null && array_recent_popular.size() > 0) {
                                        Looksofdayadapter adapter = new Looksofdayadapter(context, array_recent_popular);
                                        adapter.setRedirection("collections");
                                        list_popular_day_recyler.setHasFixedSize(true);
                                        list_popular_day_recyler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                        list_popular_day_recyler.setAdapter(adapter);
                                    }
                                } else {
                                    lnr_popular_layout.setVisibility(View.GONE);
                                }

                            } else {
                                lnr_popular_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("onErrorResponse", "" + error);
                    }
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Unlike the other launchers, this one sets editor and directURL, passes the search text under
     * "category" and the title under "query", and adds hideAd only when it is true.
     */
    void searchShopstyleDirect(String search, String header_title, boolean hideAd) {
        Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
        intent.putExtra("editor", true);
        intent.putExtra("directURL", true);
        intent.putExtra("category", search);
        intent.putExtra("query", header_title);
        if(hideAd){
            intent.putExtra("hideAd", hideAd);
        }
        startActivity(intent);
    }
    /**
     * Callback used to start the next fetchPromoProds call once the previous response has been
     * handled.
     */
    interface BasicListener {
        void onListen();
    }
}
