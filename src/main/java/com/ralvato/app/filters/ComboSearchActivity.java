/*
 * Product search screen that fills one paged grid from either the app's backend or the ShopStyle
 * product API. For text searches and filter changes, the source is chosen by which brands and
 * retailers are involved. Filter choices are stored as selection values in three local database
 * tables: categories, brands, and a shared table of price, color, sort and retailer rows. Those
 * tables are seeded from the network or from HardCodedFiltersData while they are empty. A text
 * search infers matching filters and sends them to the backend URL, while a filters applied
 * message on EventBus, such as the one a removed chip posts, runs applyFilters to rebuild both
 * URLs from the tables and restart paging. Alongside each listing, up to three promoted products
 * are requested one after another and spliced into the grid at indexes 2, 5 and 8, and in editor
 * mode a tapped product opens a preview dialog that hands it back to the editor.
 */
package com.ralvato.app.filters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.ads.SendItemAdMetric;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.Look_Editor_new_Search;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.explore.StaticProductAds;
import com.ralvato.app.filters.pojo.FilterPojo;
import com.ralvato.app.filters.pojo.Image;
import com.ralvato.app.filters.pojo.MasterBrand;
import com.ralvato.app.filters.pojo.MasterCategory;
import com.ralvato.app.filters.pojo.Product;
import com.ralvato.app.instrazefilter.Detail_Store_Affilate_page;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.mycollections.AffiliateCollectionPojo;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.roomdb.FilterPojoDao;
import com.ralvato.app.roomdb.MasterBrandDao;
import com.ralvato.app.roomdb.MasterCategoryDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements View.OnClickListener itself so the seven filter drop-downs share one onClick. Filter
 * dialogs and chips reach it through the EventBus subscriber registered in init and removed in
 * onDestroy.
 */
public class ComboSearchActivity extends AppCompatActivity implements View.OnClickListener {

    final String TAG = getClass().getSimpleName();
    ComboSearchAdapter comboSearchAdapter;
    ArrayList<Looks_MyItems_Single> arr_affilitae;
    AutoCompleteTextView etSearch;
    RecyclerView rv_sel_filter;
    SelctedFilterAdapter selctedFilterAdapter;
    SelctedFilterAdapter.OnItemClickListener selectedFilter_onItemClickListener;
    private RecyclerView rvSubCats;
    TextView tvPrice;
    TextView tvStores;
    TextView tvCategory;
    TextView tvBrands;
    TextView tvColors;
    TextView tvSort;

    LinearLayout linEmpty;
    TextView tvEmpty;

    String userId;
    ConnectionDetector cd;
    String shopId;
    SessionManager sessionManager;
    ProgressBar progressBarMini;
    /**
     * Every listing response appends to this list, setPromoProduct inserts ads into it, and grid
     * clicks look products up in it by position. New searches clear it in place rather than
     * reassign it.
     */
    List<Product> productList = new ArrayList<>();
    ImageView imgFilter;
    GridView gridView;
    /**
     * Promoted products for slots 0, 1 and 2, stored by fetchPromoProds and spliced in by
     * setPromoProduct at list indexes 2, 5 and 8; null until that slot's response arrives.
     */
    Product adProduct0, adProduct1, adProduct2;
    /**
     * Each adPosNSet flag keeps its ad from being inserted twice, and adapterSet tells
     * setPromoProduct whether the grid must be notified of an insert. All four are reset by
     * applyFilters and performSearch.
     */
    boolean adPos0Set, adPos1Set, adPos2Set, adapterSet;
    /**
     * offset is the ShopStyle paging position: it grows by the number of products each non-empty
     * page returns, and URL builders and new searches reset it to 0. pageId is the backend page
     * counter, starting at 1 and incremented after each non-empty backend page.
     */
    Integer offset = 0;
    int pageId = 1;
    LinearLayout dropDownPrice, dropDownCategory, dropDownBrand, dropDownStore, dropDownColor, dropDownSort, dropDownSize;
    HorizontalScrollView dropDownLayout;
    LoadingView loader;
    /**
     * ShopStyle URL fragments such as a category parameter or repeated fl parameters. A null or
     * empty value means buildShopstyleUrl leaves that filter out.
     */
    String headerTitle, filterPrice, filterRetailer, filterCategory, filterBrand, filterColor, filterSort, filterSize;
    String fts;
    /**
     * Base listing URL without a paging parameter; the scroll listener appends the pageId or
     * offset parameter depending on apiPriority.
     */
    String URL;
    /**
     * Cleared when a source reports no more products or a backend response fails to parse. The
     * scroll listener then stops asking for pages until applyFilters or performSearch sets it back
     * to true.
     */
    boolean doPagination = true;
    /**
     * Category id taken from the intent; empty when none was given, which leaves the category
     * parameter blank in directURL.
     */
    String catId = "";
    MasterCategoryDao masterCategoryDao;
    MasterBrandDao masterBrandDao;
    FilterPojoDao filterPojoDao;
    SharedPreferences sprefs;
    /**
     * fromEditor puts the screen into picking mode for the editor. loadingMore stops overlapping
     * page requests and is reset in every listing response and error handler. hideAd skips all
     * promoted-product requests.
     */
    boolean fromEditor = false, loadingMore = false, hideAd;
    /**
     * prevPage is sent with every ad metric and becomes editor in picking mode. query holds the
     * latest search text, which some URL builders overwrite with an encoded form.
     */
    String category, brand, query = "", prevPage = "search";
    /**
     * Set once the No More Items toast has shown and never cleared, so that toast appears at most
     * once per activity instance.
     */
    boolean emptyToasted;
    int apiPriority = 3; // 0 for backend, 1 for shopstyle, 3 for both shopstyle and backend
    /**
     * Filters inferred from the search text by performSearch. They go straight into that search's
     * backend URL and are later selected in the tables around each filter rebuild by
     * tempSelectMatchings. applyFilters clears only the list of the type that changed.
     */
    List<FilterPojo> matchedColors = new ArrayList<>();
    List<MasterBrand> matchedBrands = new ArrayList<>();
    List<FilterPojo> matchedRetailers = new ArrayList<>();
    List<FilterPojo> sizeList = new ArrayList<>();
    List<MasterCategory> matchedCategories = new ArrayList<>();
    /**
     * Items shown as removable chips. buildSelectionsForShopstyle replaces this list and the chip
     * adapter from the stored selections, and the remove handler edits it by position.
     */
    List<FilterPojo> filterPojos = new ArrayList<>();
    /**
     * Tapping a subcategory makes it the only selected category, shows its children or siblings,
     * and refetches through applyFilters with category. That also drops any categories inferred
     * from the search text.
     */
    SubCatsAdapter.OnItemClickListener subCatClickListener = new SubCatsAdapter.OnItemClickListener() {
        @Override

        public void onItemClick(int position, MasterCategory category, int masterId) {
            Log.e(TAG, "subCatClickListener=" + category.toString());
            masterCategoryDao.clearSelection();
            masterCategoryDao.updateSelection(1, category.getIdName());
            updateCategory(category);
            applyFilters("category");
        }
    };
    /**
     * disableNoModel stops fetchShopstyleProds from appending the extra filter from
     * HardCodedFiltersData; noModelApplied records that the current request carries it, so a plain
     * follow-up request must be sent.
     */
    boolean noModelApplied = false, disableNoModel = false;
    boolean filtersShowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_search);

        cd = new ConnectionDetector(this);
        loader = new LoadingView(this);

        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        // init must run first: it binds views, creates the DAOs and clears their selections, and
        // the lookups and initListing below all rely on these.
        init();

        boolean isInternetPresent = cd.isConnectingToInternet();

        // The alert only informs; setup continues and requests are still queued.
        if (!isInternetPresent) {
            Alert(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }
        // put default category tab selection
        fetchCategories();
        // Each lookup checks its local table first and only queues a request while the table is
        // empty, so later launches reuse stored categories, brands and retailers.
        fetchBrands();
        fetchRetailers();
        // Runs after fetchRetailers, which only queues its request, so on first launch the shared
        // filter table is still empty here and gets its price, color and sort rows.
        checkLocalDB();

        // Runs last so the intent's category, brand and retailer selections are written after init
        // cleared the tables, and the first listing request sees them.
        initListing();

        // Infinite scroll: a new page is requested only when the grid comes to rest near its end,
        // the device is online, pagination is still on and no page is already loading.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                int totalCount = gridView.getCount();

                // load the next page when the end of the list is near
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Example: with 40 items loaded, the next page is requested once the last
                    // visible position reaches 30 (40 - 10) and scrolling stops.
                    if ((gridView.getLastVisiblePosition()) >= (totalCount - 10)) {
                        if (cd.isConnectingToInternet()) {
                            if (doPagination) {
                                if (!loadingMore) {

                                    // paging
                                    loadingMore = true;
                                    // apiPriority 0 pages the backend by pageId; any other value
                                    // pages ShopStyle by offset, matching the source that served
                                    // the first page.
                                    if (apiPriority == 0) {
                                        fetchFashProds(URL + "&pageId=" + pageId);
                                    } else {
                                        fetchShopstyleProds(URL + "&offset=" + offset);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void init() {

        // Registered before any listing starts, so filter and close messages posted while this
        // screen is open reach onMessageEvent.
        EventBus.getDefault().register(this);

        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.get_login_status();
        shopId = user.get("shopId");
        userId = user.get("userId");

        // Either editor or the default search is sent as the source page with ad metrics.
        if (getIntent().hasExtra("editor")) {
            fromEditor = true;
            prevPage = "editor";
        }

        etSearch = findViewById(R.id.etSearchTabs);

        // Outside editor mode, the keyboard's search action runs a search. Non-empty text goes to
        // performSearch, which infers filters from the words, and empty text goes to
        // doEmptySearch, which rebuilds from the stored selections.
        if (!fromEditor) {
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        query = etSearch.getText().toString();
                        if (!query.isEmpty()) {
                            performSearch();
                        } else {
                            doEmptySearch();
                        }
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // In editor mode, the search box acts as a button that opens a separate search screen,
            // so the keyboard is hidden instead of listening for the search action.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // Find the currently focused view, so we can grab the correct window token from it.
            View view = this.getCurrentFocus();
            // If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            etSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(ComboSearchActivity.this, Look_Editor_new_Search.class);
                    startActivity(in);
                }
            });
        }

        imgFilter = findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFilterList("sort");
            }
        });

        gridView = findViewById(R.id.gridViewShopstyle);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Promoted items send a click metric (last argument true) before the normal tap
                // handling; setPromoProduct sends the matching impression with false.
                if (productList.get(position).promoted) {
                    new SendItemAdMetric(ComboSearchActivity.this).sendItemAdMetric(productList.get(position).slug, prevPage, "0", prevPage, query, true);
                }

                // Editor mode never navigates away. A product with a slug is a backend item opened
                // by slug, and any other product is an affiliate item whose fields travel as
                // extras.
                if (fromEditor) {
                    editorAddDialog(productList.get(position));
                } else if (productList.get(position).slug != null) {

                    Intent intent = new Intent(ComboSearchActivity.this, Detail_Page.class);
                    intent.putExtra("UserId", userId);
                    intent.putExtra("prdt_slug", productList.get(position).slug);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ComboSearchActivity.this, Detail_Store_Affilate_page.class);
                    intent.putExtra("prod_id", productList.get(position).getId());
                    intent.putExtra("prod_click_url", productList.get(position).clickUrl);
                    intent.putExtra("prod_name", productList.get(position).name);
                    intent.putExtra("prod_brand", productList.get(position).getBrand());
                    intent.putExtra("prod_price", productList.get(position).getPrice());
                    intent.putExtra("prod_retailler", productList.get(position).getRetailer());
                    intent.putExtra("prod_image", productList.get(position).getImage());
                    // The alternate images extra is added only when at least one URL was
                    // collected.
                    ArrayList<String> altImages = getAlternateImages(productList.get(position).alternateImages);
                    if (!altImages.isEmpty()) {
                        intent.putExtra("prod_alternative_images", altImages);
                    }
                    intent.putExtra("prod_description", productList.get(position).description);
                    intent.putExtra("directUrl", productList.get(position).directUrl);
                    startActivity(intent);
                }
            }
        });

        rv_sel_filter = findViewById(R.id.rv_sel_filter);
        rv_sel_filter.setHasFixedSize(true);
        RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_sel_filter.setLayoutManager(horizontalLayoutManager);

        rvSubCats = findViewById(R.id.rv_sub_cats);
        rvSubCats.setHasFixedSize(true);
        horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSubCats.setLayoutManager(horizontalLayoutManager);

        masterCategoryDao = RoomDb.getRoomDb(this).masterCategoryDao();
        masterBrandDao = RoomDb.getRoomDb(this).masterBrandDao();
        filterPojoDao = RoomDb.getRoomDb(this).filterPojoDao();

        // Every row starts unselected on each launch; initListing then reselects whatever the
        // intent names.
        masterCategoryDao.clearSelection();
        masterBrandDao.clearSelection();
        filterPojoDao.clearSelection();

        // empty
        linEmpty = findViewById(R.id.linEmpty);
        tvEmpty = findViewById(R.id.tvEmpty);

        // load more
        progressBarMini = findViewById(R.id.progressBarMini);

        // filter dropDown
        dropDownLayout = findViewById(R.id.dropDownLayout);

        dropDownPrice = findViewById(R.id.dropDownPrice);
        dropDownCategory = findViewById(R.id.dropDownCategory);
        dropDownBrand = findViewById(R.id.dropDownBrand);
        dropDownStore = findViewById(R.id.dropDownStore);
        dropDownColor = findViewById(R.id.dropDownColor);
        dropDownSort = findViewById(R.id.dropDownSort);
        dropDownSize = findViewById(R.id.dropDownSize);
        dropDownPrice.setOnClickListener(this);
        dropDownCategory.setOnClickListener(this);
        dropDownBrand.setOnClickListener(this);
        dropDownStore.setOnClickListener(this);
        dropDownColor.setOnClickListener(this);
        dropDownSort.setOnClickListener(this);
        dropDownSize.setOnClickListener(this);

        tvPrice = findViewById(R.id.tvPrices);
        tvStores = findViewById(R.id.tvStores);
        tvCategory = findViewById(R.id.tvCategory);
        tvBrands = findViewById(R.id.tvBrands);
        tvColors = findViewById(R.id.tvColors);
        tvSort = findViewById(R.id.tvSort);

        // Drops the preference-cached filter lists, so filter state is read from the database
        // tables only.
        clearCachedData();

        // Default ShopStyle base URL, 40 products per page, until a search or filter rebuild
        // replaces it.
        URL = "https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&limit=40";
    }

    void initListing() {
        // Any exception here is only printed, and the screen keeps whatever listing requests were
        // already queued.
        try {

            // from editor
            if (getIntent().hasExtra("editor")) {
                fromEditor = true;
                prevPage = "editor";
            }

            if (getIntent().hasExtra("hideAd")) {
                hideAd = true;
            }

            // The category id is used in two ways: as the filterCategory fragment for ShopStyle
            // and as a selection in the table, so both URL builders see it.
            if (getIntent().hasExtra("category")) {
                catId = getIntent().getExtras().getString("category");
                filterCategory = "&cat=" + catId;
                masterCategoryDao.updateSelection(1, catId);
                showCategories(catId);

                // For these category ids disableNoModel is set, so ShopStyle requests go out
                // without the extra filter from HardCodedFiltersData.
                if (catId != null && (catId.equals("living") || catId.equals("livingroom-chairs") || catId.equals("sofas") ||
                        catId.equals("accent-lighting") || catId.equals("bedding") || catId.equals("bath") || catId.equals("rugs")
                        || catId.equals("accents"))) {
                    disableNoModel = true;
                }

            } else {
                showCategories("clothes-shoes-and-jewelry");
            }

            if (getIntent().hasExtra("brand")) {
                String brandId = getIntent().getExtras().getString("brand");
                // Brand and retailer ids become ShopStyle fl parameters with b and r prefixes, for
                // example brand id 12 gives &fl=b12, and the same id is selected in its table.
                filterBrand = "&fl=b" + brandId;
                masterBrandDao.updateSelection(1, brandId);

            }

            if (getIntent().hasExtra("retailer")) {
                String retailerId = getIntent().getExtras().getString("retailer");
                filterRetailer = "&fl=r" + retailerId;
                filterPojoDao.updateSelection(1, retailerId, "retailer");
            }

            // directURL takes precedence over a search extra, and the return also skips the
            // header_title read below.
            if (getIntent().hasExtra("directURL")) {
                directURL();
                return;

            } else if (getIntent().hasExtra("search")) {
                // With a search extra the keyboard is shown. Non-empty text is placed in the box
                // and searched; empty text falls back to the stored-selection listing.
                etSearch.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                query = getIntent().getExtras().getString("search");
                if (query != null && !query.isEmpty()) {
                    etSearch.setText(query);
                    performSearch();

                } else {
                    doEmptySearch();
                }
            } else {
                doEmptySearch();
            }

            // search header_title
            if (getIntent().hasExtra("header_title")) {
                // The header title is later sent with the editor's ADD_SEARCH_ITEM message.
                headerTitle = getIntent().getExtras().getString("header_title");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry with a fixed query and category from the intent, rather than from the text box or the
     * stored selections. No-model is turned off, and the query is URL-encoded, each whitespace
     * run as one "%20".
     */
    void directURL() {

        // disable nomodel
        disableNoModel = true;

        if (getIntent().hasExtra("query")) {
            query = getIntent().getExtras().getString("query");
        }
        // Example: a query of red   silk dress becomes red silk dress and then red%20silk%20dress.
        // With no query extra, query keeps its current value, which is initially empty.
        query = encodeQuery(query);
        if (getIntent().hasExtra("category")) {
            catId = getIntent().getExtras().getString("category");
        }

        // backend
        final String fashURL = "https://www.shop-backend.example/android/v10/combo-search/search-products?brand=&category=" + catId + "&color=&minPrice=&maxPrice=&retailer=&keyword=" + query + "&filter=";
        // The three promoted slots are requested one after another: each response handler starts
        // the next position, so slot 1 is requested only after slot 0 has answered.
        if (!hideAd) {
            fetchPromoProds(fashURL, 0, new BasicListener() {
                @Override
                public void onListen() {

                    fetchPromoProds(fashURL, 1, new BasicListener() {
                        @Override
                        public void onListen() {
                            fetchPromoProds(fashURL, 2, null);
                        }
                    });
                }
            });
        }

        // shopstyle
        StringBuilder builder = new StringBuilder("https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&limit=40");

        // An empty query or category adds no parameter, so the URL then lists ShopStyle products
        // without a text or category restriction.
        if (!CommonMethods.isNullorEmpty(query)) {
            builder.append("&fts=");
            builder.append(query);
        }


        if (!CommonMethods.isNullorEmpty(catId)) {
            builder.append("&cat=");
            builder.append(catId);
        }

        // offset is reset here because this URL is built by hand rather than through
        // buildShopstyleUrl, which would reset it itself.
        offset = 0;

        URL = builder.toString();

        Log.e(TAG, "new shopstyleURL ==== " + URL);

        // disableNoModel is already true, so this request goes out without the extra filter and
        // needs no follow-up call.
        fetchShopstyleProds(URL + "&offset=" + offset);

    }

    /**
     * Rebuilds the listing from whatever is stored as selected. The backend URL only feeds the
     * promoted-product requests, and the grid is filled from ShopStyle using the fragments
     * currently held in the filter fields. Building the backend URL also refreshes the subcategory
     * row when a category is selected.
     */
    void doEmptySearch() {

        // backend
        final String fashUrl = buildFashUrlFromDB();
        if (!hideAd) {
            fetchPromoProds(fashUrl, 0, new BasicListener() {
                @Override
                public void onListen() {

                    fetchPromoProds(fashUrl, 1, new BasicListener() {
                        @Override
                        public void onListen() {
                            fetchPromoProds(fashUrl, 2, null);
                        }
                    });
                }
            });
        }

        // shopstyle
        URL = buildShopstyleUrl();

        // buildShopstyleUrl has just set offset to 0, so this is always a first-page request.
        fetchShopstyleProds(URL + "&offset=" + offset);
    }

    /**
     * Seeds price, color and sort rows from HardCodedFiltersData only while the shared filter
     * table has no rows at all; any stored row of any type skips seeding. A parse failure is
     * printed, and any arrays already stored stay stored.
     */
    void checkLocalDB() {
        try {
            Log.e(TAG, "checkLocalDB.count()=" + filterPojoDao.count());
            if (filterPojoDao.count() <= 0) {

                // add to DB
                JSONArray arr = new JSONArray(HardCodedFiltersData.price);
                storeInDB(arr, "price");
                arr = new JSONArray(HardCodedFiltersData.colors);
                storeInDB(arr, "color");
                arr = new JSONArray(HardCodedFiltersData.sort);
                storeInDB(arr, "sort");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a JSON array into FilterPojo rows and tags each with the given type, so type-filtered
     * DAO queries can find them. An empty array or an empty parse inserts nothing.
     */
    void storeInDB(JSONArray jsonArray, String type) {

        if (jsonArray.length() > 0) {
            // parse with GSON
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            Gson gson = builder.create();
            Type listType = new TypeToken<List<FilterPojo>>() {
            }.getType();
            final List<FilterPojo> listT = gson.fromJson(jsonArray.toString(), listType);

            if (listT != null && listT.size() > 0) {
                for (FilterPojo c : listT) {
                    c.setPojo_type(type);
                }
                filterPojoDao.insertList(listT);
                Log.e(TAG, "storeInDB " + type + " saved size=" + listT.size());
            }
        }
    }

    void fetchSize() {
        final String selCat = masterCategoryDao.getSelected().getIdName();
        if (selCat != null && !selCat.isEmpty()) {
            final String url = "https://www.shop-backend.example/android/v10/combo-search/category-filters?category=" + selCat;
            Log.d(TAG, "fetchSize url=" + url);
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "fetchSize response=" + response);
                    if (response == null) {
                        return;
                    }
                    try {
                        JSONObject jObj = new JSONObject(response);
                        String status = jObj.getString("status");
                        if (status.equals("1")) { // success
                            if (jObj.has("result")) {
                                JSONObject resultObj = jObj.getJSONObject("result");
                                JSONObject filterObj = resultObj.getJSONObject("filters");
                                JSONArray arr = filterObj.getJSONArray("size");

                                // parse with GSON
                                GsonBuilder builder = new GsonBuilder();
                                builder.serializeNulls();
                                Gson gson = builder.create();
                                Type type = new TypeToken<List<FilterPojo>>() {
                                }.getType();
                                sizeList = gson.fromJson(arr.toString(), type);

                                if (sizeList != null && sizeList.size() > 0) {
                                    Log.d(TAG, "fetchSize sizeList size=" + sizeList.size());
                                    dropDownSize.setVisibility(View.VISIBLE);
                                } else {
                                    dropDownSize.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "fetchSize Error: " + error.getMessage());
                }
            });

            strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);

        }
    }

    /**
     * Fetched only while no retailers are stored, so later launches reuse the stored ones.
     * The loader is dismissed only from the success handler.
     */
    void fetchRetailers() {

        final String url = "https://www.shop-backend.example/android/v10/combo-search/master-brands-retailers";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "fetchRetailers response=" + response);
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    // Success is status 1, and the retailer array sits under results.retailerData;
                    // any other shape is caught and only printed.
                    if (status.equals("1")) { // success
                        if (jObj.has("results")) {
                            JSONObject resultsObj = jObj.getJSONObject("results");
                            JSONArray resultArray = resultsObj.getJSONArray("retailerData");
                            Log.e(TAG, "fetchRetailers resultArray.size=" + resultArray.length());

                            // parse with GSON
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            Gson gson = builder.create();
                            Type type = new TypeToken<List<FilterPojo>>() {
                            }.getType();
                            List<FilterPojo> retailerList = gson.fromJson(resultArray.toString(), type);
                            if (retailerList != null && retailerList.size() > 0) {
                                for (FilterPojo c : retailerList) {
                                    // Tagged so getPojo("retailer") finds these rows, which is
                                    // what stops fetchRetailers from requesting again on later
                                    // launches.
                                    c.setPojo_type("retailer");
                                }
                                filterPojoDao.insertList(retailerList);
                                Log.e(TAG, "fetchRetailers INSERTED into RoomDB --- " + retailerList.size());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "fetchRetailers Error: " + error.getMessage());
            }
        });

        Log.e(TAG, "fetchRetailers.count()=" + filterPojoDao.count());
        // Stored retailers skip the request entirely, and the loader is not shown.
        if (filterPojoDao.getPojo("retailer").isEmpty()) {
            loader.show(false);

            strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);

            Log.e(TAG, "fetchRetailers FETCHING-" + url);
        }
    }

    /**
     * Loads the master brand list into its table once: the request is queued only while the table
     * is empty. Brands come as a plain array under results with status 1, and the loader is
     * dismissed from the success handler.
     */
    void fetchBrands() {

        final String url = "https://www.shop-backend.example/android/v10/combo-search/master-brands-lists";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "fetchBrands response=" + response);
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if (status.equals("1")) { // success
                        if (jObj.has("results")) {
                            JSONArray resultArray = jObj.getJSONArray("results");
                            Log.e(TAG, "fetchBrands resultArray.size=" + resultArray.length());

                            // parse with GSON
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            Gson gson = builder.create();
                            Type type = new TypeToken<List<MasterBrand>>() {
                            }.getType();
                            List<MasterBrand> brandList = gson.fromJson(resultArray.toString(), type);
                            masterBrandDao.insertList(brandList);
                            Log.e(TAG, "fetchBrands INSERTED into RoomDB --- " + brandList.size());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "fetchBrands Error: " + error.getMessage());
            }
        });

        Log.e(TAG, "masterBrandDao.count()=" + masterBrandDao.count());
        if (masterBrandDao.count() <= 0) {
            loader.show(false);

            strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);

            Log.e(TAG, "fetchBrands FETCHING-" + url);
        }
    }

    /**
     * Loads master categories once and shows the default parent's children in the subcategory row.
     * With stored categories, the row is filled at once with no request. Otherwise the list is
     * fetched, stored and shown from the response. This endpoint's success check is status 0,
     * whereas the brand and retailer lookups check for 1.
     */
    void fetchCategories() {

        final String url = "https://www.shop-backend.example/android/v10/combo-search/master-categories";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "fetchCategories response=" + response);
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if (status.equals("0")) { // success
                        if (jObj.has("results")) {
                            JSONArray jsonArray = jObj.getJSONArray("results");

                            // parse with GSON
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            Gson gson = builder.create();
                            Type listType = new TypeToken<List<MasterCategory>>() {
                            }.getType();
                            List<MasterCategory> listT = gson.fromJson(jsonArray.toString(), listType);

                            masterCategoryDao.insertList(listT);

                            showCategories("clothes-shoes-and-jewelry");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "fetchCategories Error: " + error.getMessage());
            }
        });

        Log.e(TAG, "masterCategoryDao.count()=" + masterCategoryDao.count());
        if (masterCategoryDao.count() > 0) {

            showCategories("clothes-shoes-and-jewelry");

        } else {
            loader.show(false);

            strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        }
    }

    /**
     * Looks the whole string up as a key in HardCodedFiltersData.categoryMap, ignoring case, and
     * returns the first match's parent_id, or null. A key must equal the whole string, not just
     * contain it. On a hit, it also shows that parent's children in the subcategory row, so a call
     * changes the screen even when the result is ignored.
     */
    String searchCatMap(String query) {
        String parentId = null;
        if (query != null && !query.isEmpty()) {
            Log.e(TAG, "searchCatMap query()=" + query);
            try {
                JSONArray arr = new JSONArray(HardCodedFiltersData.categoryMap);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    if (obj.getString("key").equalsIgnoreCase(query)) {
                        parentId = obj.getString("parent_id");
                        break;
                    }
                }
                if (parentId != null) {
                    Log.e(TAG, "searchCatMap found");
                    showCategories(parentId);
                } else {
                    Log.e(TAG, "searchCatMap NOT found");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parentId;
    }

    /**
     * A null or empty parent id is ignored, and setCats keeps the current row when the parent has
     * no children, so the row is never blanked from here.
     */
    void showCategories(String parentId) {
        if (parentId != null && !parentId.isEmpty()) {
            Log.e(TAG, "showCategories parentId=" + parentId);
            List<MasterCategory> catList = masterCategoryDao.getChildCats(parentId);
            // show them
            setCats(catList);

        }
    }

    /**
     * A fresh adapter is bound on each call; a null or empty list leaves the previous adapter and
     * row in place.
     */
    void setCats(List<MasterCategory> catList) {
        if (catList != null && catList.size() > 0) {
            Log.e(TAG, "setCats size()=" + catList.size());
            Log.e(TAG, "setCats name[0]=" + catList.get(0).getName());
            // set adapter
            SubCatsAdapter adp = new SubCatsAdapter(this, catList, subCatClickListener);
            rvSubCats.setAdapter(adp);
        }
    }

    /**
     * Rebinds the chip row to filterPojos with a remove handler. Removing a chip drops it from the
     * list, clears its selection in the table that owns its type, and posts filters applied, which
     * onMessageEvent turns into applyFilters and a fresh listing.
     */
    void setSelectedFilter() {

        selectedFilter_onItemClickListener = new SelctedFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemRemove(int position, FilterPojo pojo, String type) {

                // position comes from the chip adapter and indexes the same filterPojos list it
                // was built from, so the list must not be replaced between binding and the tap.
                filterPojos.remove(position);
                selctedFilterAdapter.notifyDataSetChanged();

                // Brands are cleared by id and categories by name. Category chips carry the
                // category idName as their name (see buildSelectionsForShopstyle), so the right
                // row is cleared. All other types are cleared in the shared filter table by id and
                // type.
                if (type.equalsIgnoreCase("brand")) {
                    masterBrandDao.updateSelection(0, pojo.getId());
                    type = "brand";
                } else if (type.equalsIgnoreCase("category")) {
                    masterCategoryDao.updateSelection(0, pojo.getName());
                    type = "category";
                } else {
                    filterPojoDao.updateSelection(0, pojo.getId(), type);
                }

                IntraMessage message = new IntraMessage();
                message.setMsgName("filters applied");
                message.setMsgValue(type);

                // Posted from the main thread to a MAIN-mode subscriber, so EventBus delivers it
                // at once and the refetch starts before this handler returns.
                EventBus.getDefault().post(message);
            }
        };
        selctedFilterAdapter = new SelctedFilterAdapter(this, filterPojos, selectedFilter_onItemClickListener);
        rv_sel_filter.setAdapter(selctedFilterAdapter);
    }

    /**
     * Makes the given category the only selected one, shows its name on the category drop-down and
     * sets filterCategory. The subcategory row then shows its children, or, for a leaf, its
     * siblings through parent_id; if both are empty, the row keeps its old contents.
     */
    void updateCategory(MasterCategory category) {
        masterCategoryDao.clearSelection();
        masterCategoryDao.updateSelection(1, category.getIdName());

        tvCategory.setText(category.getName());
        filterCategory = "&cat=" + category.getIdName();

        List<MasterCategory> catList = masterCategoryDao.getChildCats(category.getIdName());
        // if empty match with parent_id
        if (catList != null && catList.size() == 0) {
            Log.d(TAG, "showCategories refetching -" + category.getIdName() + "->" + category.getParent_id());
            catList = masterCategoryDao.getChildCats(category.getParent_id());
        }
        if (catList != null && catList.size() > 0) {
            Log.e(TAG, "subCatClickListener from RoomDB size()=" + catList.size());
            // show them
            setCats(catList);
        }
    }

    /**
     * Maps each drop-down to the browse type ComboFilterDialog receives; the separate filter icon
     * opens the same dialog on sort.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.dropDownPrice:
                gotoFilterList("price");
                break;
            case R.id.dropDownStore:
                gotoFilterList("retailer");
                break;
            case R.id.dropDownCategory:
                gotoFilterList("category");
                break;
            case R.id.dropDownBrand:
                gotoFilterList("brand");
                break;
            case R.id.dropDownColor:
                gotoFilterList("color");
                break;
            case R.id.dropDownSort:
                gotoFilterList("sort");
                break;
            case R.id.dropDownSize:
                gotoFilterList("size");
                break;
        }
    }

    /**
     * Opens ComboFilterDialog with the browse type in its arguments. Any result reaches this
     * screen as IntraMessage events, not as a return value.
     */
    void gotoFilterList(String type) {
        ComboFilterDialog newFragment = new ComboFilterDialog();

        //open the popUpWindow from DialogFragment

        Bundle bundle = new Bundle();
        bundle.putString("browseType", type);
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "Filters");
    }

    /**
     * Handles filter and close messages on the main thread. filters applied refetches for the
     * given type, and filters clear only drops that type's ShopStyle fragment without refetching.
     * CLOSE_SEARCH finishes the screen. Other names, such as ADD_SEARCH_ITEM posted by this
     * screen's own editor dialog, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage message) {

        String msgName = message.getMsgName();
        String msgVal = message.getMsgValue();

        Log.e(TAG, "onMessageEvent - " + msgName + ", " + msgVal);

        if (msgName.equals("filters applied")) {

            applyFilters(msgVal);

        } else if (msgName.equals("filters clear")) {

            clearFilterVals(msgVal);

            // buildShopstyleUrl rereads the search box and sets offset to 0, so offset is saved
            // and put back around the call to keep the current paging position.
            Integer currentOffset = offset;
            buildShopstyleUrl();
            offset = currentOffset;

        } else if (msgName.equals("CLOSE_SEARCH")) {
            finish();
        }
    }

    void GeneratePermutations(List<List<Character>> Lists, List<String> result, int depth, String current) {
        if (depth == Lists.size()) {
            result.add(current);
            return;
        }

        for (int i = 0; i < Lists.get(depth).size(); ++i) {
            GeneratePermutations(Lists, result, depth + 1, current + Lists.get(depth).get(i));
        }
    }

    /**
     * Restarts the listing after a filter change. It drops the search-inferred matches of the
     * changed type (price, sort and size have none), resets paging, ads and no-model state,
     * empties the grid and rebuilds. Matches of the other types are selected in the tables only
     * while buildFilterUrl runs.
     */
    void applyFilters(String type) {

        switch (type) {
            case "category":
                matchedCategories.clear();
                break;
            case "brand":
                matchedBrands.clear();
                break;
            case "retailer":
                matchedRetailers.clear();
                break;
            case "color":
                matchedColors.clear();
                break;
        }

        // reset values
        adProduct0 = adProduct1 = adProduct2 = null;
        adPos0Set = adPos1Set = adPos2Set = adapterSet = false;
        doPagination = true;
        offset = 0;
        pageId = 1;
        noModelApplied = false;
        disableNoModel = false;

        // clear view
        productList.clear();
        // The adapter is told about the emptied list before it is dropped, so the grid stops
        // showing old rows; the next non-empty response creates a new adapter.
        if (comboSearchAdapter != null) {
            comboSearchAdapter.notifyDataSetChanged();
        }
        comboSearchAdapter = null;


        // temporarily select the matched filters
        tempSelectMatchings(1);

        // buildFilterUrl ends with tempSelectMatchings(0), so the temporary selections last only
        // while the URLs are built.
        buildFilterUrl();
    }

    /**
     * Chooses the listing source from the brand and retailer rows, builds the backend URL, starts
     * the promoted chain, loads the first page from the chosen source, then clears the temporary
     * selections. Both URL builders read the tables synchronously, so the temporary selections are
     * seen by them.
     */
    void buildFilterUrl() {
        // to decide the priority of api usage

        boolean isShopstyleRetailer, isFashRetailer, isShopstyleBrand, isFashBrand;

        // Each flag only records whether its DAO query returns any row.
        isShopstyleRetailer = filterPojoDao.getShopstyleRetailer().size() > 0;
        isFashRetailer = filterPojoDao.getOtherRetailer().size() > 0;
        isShopstyleBrand = masterBrandDao.getShopstyleBrands().size() > 0;
        isFashBrand = masterBrandDao.getFashBrands().size() > 0;

        // In this table, 0 sends the grid to the backend, and 1 or 3 send it to ShopStyle; in this
        // class, 3 takes the same branches as 1. Example: only backend brands present gives 0. A
        // mix the chain does not list, such as a backend retailer with only ShopStyle brands,
        // matches no branch and keeps the previous apiPriority, 3 at start.
        Log.e(TAG, "buildFilterUrl--PRIORITY--fmBrand=" + isFashBrand + ", ssBrand=" + isShopstyleBrand + ", fmRetailer=" + isFashRetailer + ", ssRetailer=" + isShopstyleRetailer);

        // INITIAL URLS conditions
        // backend api - filter supported Retailer
        if (isFashRetailer && isFashBrand && !isShopstyleBrand && !isShopstyleRetailer) {
            apiPriority = 0;
        } else if (isFashRetailer && isShopstyleRetailer && isFashBrand && !isShopstyleBrand) {
            apiPriority = 0;
        }
        // shopstyle - filter supported Retailer
        else if (isFashRetailer && isShopstyleRetailer && isShopstyleBrand && !isFashBrand) {
            apiPriority = 3;
        } else if (isShopstyleRetailer && isShopstyleBrand && isFashBrand && !isFashRetailer) {
            apiPriority = 1;
        } else if (isShopstyleRetailer && isFashRetailer && !isFashBrand && !isShopstyleBrand) {
            apiPriority = 3;
        }
        // both - filter supported Brand
        else if (isShopstyleBrand && isFashBrand && !isFashRetailer && !isShopstyleRetailer) {
            apiPriority = 3;
        }
        // both- filter supported Retailer & Brand
        else if (isShopstyleRetailer && isFashRetailer && isShopstyleBrand && isFashBrand) {
            apiPriority = 3;
        }
        // shopstyle- for only shopstyle Retailer
        else if (isShopstyleRetailer && !isShopstyleBrand && !isFashBrand && !isFashRetailer) {
            apiPriority = 1;
        }
        // backend- for only backend Retailer
        else if (isFashRetailer && !isFashBrand && !isShopstyleBrand && !isShopstyleRetailer) {
            apiPriority = 0;
        }
        // backend- for only backend Brand
        else if (isFashBrand && !isFashRetailer && !isShopstyleBrand && !isShopstyleRetailer) {
            apiPriority = 0;
        }
        // shopstyle- for only shopstyle Brand
        else if (isShopstyleBrand && !isShopstyleRetailer && !isFashBrand && !isFashRetailer) {
            apiPriority = 1;
        }
        // shopstyle- for both shopstyle Retailer & Brand
        else if (isShopstyleRetailer && isShopstyleBrand && !isFashBrand && !isFashRetailer) {
            apiPriority = 1;
        }
        // shopstyle- for nothing shopstyle Retailer & Brand
        else if (!isShopstyleRetailer && !isFashRetailer && !isShopstyleBrand && !isFashBrand) {
            apiPriority = 1;
        }

        // build backend url and fetch
        final String fashUrl = buildFashUrlFromDB();
        Log.e(TAG, "buildFilterUrl apiPriority= " + apiPriority);
        Log.d(TAG, "buildFilterUrl fashUrl= " + fashUrl);

        // The backend URL is built in every case because the promoted-product requests derive from
        // it, even when ShopStyle fills the grid.
        if (!hideAd) {
            fetchPromoProds(fashUrl, 0, new BasicListener() {
                @Override
                public void onListen() {

                    fetchPromoProds(fashUrl, 1, new BasicListener() {
                        @Override
                        public void onListen() {
                            fetchPromoProds(fashUrl, 2, null);
                        }
                    });
                }
            });
        }

        // Only the ShopStyle branch rebuilds the fragments and chip row from the tables. With
        // priority 0, the chips stay as they were, and applyFilters has already reset pageId to 1.
        if (apiPriority == 0) {
            URL = fashUrl;
            fetchFashProds(URL + "&pageId=" + pageId);
        } else if (apiPriority == 1 || apiPriority == 3) {
            buildSelectionsForShopstyle();
            URL = buildShopstyleUrl();
            fetchShopstyleProds(URL + "&offset=" + offset);
        }

        // deselect the matched filters again
        tempSelectMatchings(0);
    }

    /**
     * Writes value to the selection of every matched category, brand, retailer and color: 1 before
     * building URLs, 0 after. Writing 0 sets the row to 0 whatever it held before, including a
     * category that updateCategory selected while the URL was built.
     */
    void tempSelectMatchings(int value) {
        Log.e(TAG, "-----------tempSelectMatchings----------");
        Log.d(TAG, "--matchedCategories--" + matchedCategories.size() + "--" + matchedCategories.toString());
        Log.d(TAG, "--matchedBrands--" + matchedBrands.size() + "--" + matchedBrands.toString());
        Log.d(TAG, "--matchedRetailers--" + matchedRetailers.size() + "--" + matchedRetailers.toString());
        Log.d(TAG, "--matchedColors--" + matchedColors.size() + "--" + matchedColors.toString());

        for (MasterCategory cat : matchedCategories) {
            masterCategoryDao.updateSelection(value, cat.getIdName());
        }
        for (MasterBrand brand : matchedBrands) {
            masterBrandDao.updateSelection(value, brand.getId());
        }
        for (FilterPojo pojo : matchedRetailers) {
            filterPojoDao.updateSelection(value, pojo.getId(), "retailer");
        }
        for (FilterPojo pojo : matchedColors) {
            filterPojoDao.updateSelection(value, pojo.getId(), "color");
        }
    }

    /**
     * Builds the backend search URL from the rows marked selected. Each filter type becomes a
     * plain comma list, and a JSON array describing every selection is passed as the filter
     * parameter. Only the first selected price is used, and a selected category also refreshes the
     * subcategory row through updateCategory.
     */
    String buildFashUrlFromDB() {

        String minPrice = "";
        String maxPrice = "";

        String color = "", retailer = "", brand = "", category = "";

        JSONArray arr = new JSONArray();

        // PRICE - FETCH
        List<FilterPojo> priceList = filterPojoDao.getPojoSelected("price");
        if (priceList != null && priceList.size() > 0) {
            FilterPojo price = priceList.get(0);

            String selPrice = price.getName();//i.e. $10 - $20
            // Example: $10 - $20 gives min 10 (between the first $ and the first space) and max 20
            // (after the last $). $200+ gives 200 for both bounds, since an open range has only
            // one figure.
            if (!selPrice.contains("+")) { // normal
                minPrice = selPrice.substring(selPrice.indexOf("$") + 1, selPrice.indexOf(" "));
                maxPrice = selPrice.substring(selPrice.lastIndexOf("$") + 1, selPrice.length());
            } else { // more than
                minPrice = selPrice.substring(selPrice.indexOf("$") + 1, selPrice.indexOf("+"));
                maxPrice = minPrice;
            }

            Log.e(TAG, "filterMinPriceFM=" + minPrice + ", filterMaxPriceFM=" + maxPrice);

            // filter
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", price.getId());
                obj.put("name", price.getName());
                obj.put("type", "price");
                obj.put("source_type", "shopstyle");
                arr.put(obj);
                Log.e(TAG, "Price obj=" + obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // COLOR - FETCH
        List<FilterPojo> colorList = filterPojoDao.getPojoSelected("color");
        StringBuilder builder = new StringBuilder();
        // Colors are joined by name, e.g. red and blue give red,blue, and the name also fills the
        // slug field of each filter object.
        for (FilterPojo colorPojo : colorList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(colorPojo.getName());

            // filter
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", colorPojo.getId());
                obj.put("name", colorPojo.getName());
                obj.put("slug", colorPojo.getName());
                obj.put("type", "color");
                arr.put(obj);
                Log.e(TAG, "color obj=" + obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        color = builder.toString();

        // RETAILER
        List<FilterPojo> retList = filterPojoDao.getPojoSelected("retailer");
        builder = new StringBuilder();
        // Retailers are joined by id here, whereas buildFashUrlFromMatching joins matched
        // retailers by slug.
        for (FilterPojo retailerPojo : retList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(retailerPojo.getId());

            // filter
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", retailerPojo.getId());
                obj.put("name", retailerPojo.getName());
                obj.put("slug", retailerPojo.getSlug());
                obj.put("type", "retailer");
                arr.put(obj);
                Log.e(TAG, "retailer obj=" + obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        retailer = builder.toString();

        // CATEGORY
        MasterCategory cat = masterCategoryDao.getSelected();
        // getSelected returns a single category, so at most one goes into the URL, and its filter
        // object carries only the idName.
        if (cat != null) {
            category = cat.getIdName();

            // filter
            try {
                JSONObject obj = new JSONObject();
                obj.put("name", cat.getIdName());
                obj.put("type", "category");
                arr.put(obj);

                Log.e(TAG, "category obj=" + obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // updateCategory clears all categories and reselects this one, so building the URL
            // also leaves the table with exactly this category selected.
            updateCategory(cat);
        }

        // BRAND
        List<MasterBrand> brandList = masterBrandDao.getSelected();
        builder = new StringBuilder();
        // Brands are joined by slug, and each filter object records the brand's own type as
        // source_type.
        for (MasterBrand brnd : brandList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(brnd.getSlug());

            // filter
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", brnd.getId());
                obj.put("name", brnd.getName());
                obj.put("slug", brnd.getSlug());
                obj.put("type", "brand");
                obj.put("source_type", brnd.getType());
                arr.put(obj);

                Log.e(TAG, "brand obj=" + obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        brand = builder.toString();

        // backend
        return "https://www.shop-backend.example/android/v10/combo-search/search-products?brand=" + brand +
                "&category=" + category + "&color=" + color + "&minPrice=" + minPrice +
                "&maxPrice=" + maxPrice + "&retailer=" + retailer + "&filter=" + arr.toString();
    }

    /**
     * Requests one backend page and appends it to the grid. The first non-empty page creates the
     * adapter after splicing in any promoted products already received, and later pages only
     * notify. An empty results array ends pagination and calls showEmpty, which shows the empty
     * panel or a toast depending on what has loaded.
     */
    void fetchFashProds(String url) {

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("-------------fetchFashProds response------------" + response);
                try {

                    JSONObject responseJSON = new JSONObject(response);
                    // A missing results key throws here, and the catch ends pagination and shows
                    // the empty state.
                    JSONArray prodArray = responseJSON.getJSONArray("results");

                    if (prodArray.length() > 0) {

                        // parse with GSON
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        Type listType = new TypeToken<List<Product>>() {
                        }.getType();
                        List<Product> listT = gson.fromJson(prodArray.toString(), listType);

                        if (listT != null && !listT.isEmpty()) {
                            productList.addAll(listT);

                            Log.e(TAG, "productList=" + productList.size());
                            Log.e(TAG, "product of 0=" + productList.get(0).toString());

                            linEmpty.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);

                            // ad
                            if (comboSearchAdapter == null) {
                                setPromoProduct();
                                comboSearchAdapter = new ComboSearchAdapter(ComboSearchActivity.this, productList);
                                gridView.setAdapter(comboSearchAdapter);

                                adapterSet = true;
                            } else {
                                comboSearchAdapter.notifyDataSetChanged();
                            }

                            // pageId grows only after a non-empty page, so the next scroll asks
                            // for the following page number.
                            pageId++;

                        } else {
                            // show empty
                            showEmpty();
                        }
                    } else {
                        // do not paginate
                        doPagination = false;

                        // show empty
                        showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // do not paginate
                    doPagination = false;

                    showEmpty();
                }
                loadingMore = false;
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network error leaves doPagination on and pageId unchanged, so a later scroll
                // can request the same page again.
                loadingMore = false;
                showEmpty();

                Toast.makeText(ComboSearchActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
        System.out.println("---------fetchFashProds url-----------" + url);

        // Adding request to volley request queue
        loader.show(true);

        // Volley policy: 10-second timeout, one retry, and a backoff multiplier of 1, so the retry
        // gets the same timeout.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Turns the stored selections into ShopStyle fragments kept in the filter fields and rebuilds
     * the chip list from the same rows. Each value repeats its parameter, e.g. colors with ids 3
     * and 7 give &fl=c3&fl=c7. filterSize is not touched here.
     */
    void buildSelectionsForShopstyle() {
        // PRICE - FETCH
        List<FilterPojo> priceList = filterPojoDao.getPojoSelected("price");
        StringBuilder builder = new StringBuilder();
        for (FilterPojo pricePojo : priceList) {
            builder.append("&fl=p");
            builder.append(pricePojo.getId());
        }
        filterPrice = builder.toString();

        // COLOR - FETCH
        List<FilterPojo> colorList = filterPojoDao.getPojoSelected("color");
        builder = new StringBuilder();
        for (FilterPojo colorPojo : colorList) {
            builder.append("&fl=c");
            builder.append(colorPojo.getId());
        }
        filterColor = builder.toString();

        // RETAILER
        List<FilterPojo> retList = filterPojoDao.getPojoSelected("retailer");
        builder = new StringBuilder();
        for (FilterPojo retailerPojo : retList) {
            builder.append("&fl=r");
            builder.append(retailerPojo.getId());
        }
        filterRetailer = builder.toString();

        // CATEGORY
        MasterCategory cat = masterCategoryDao.getSelected();
        if (cat != null) {
            filterCategory = "&cat=" + cat.getIdName();
            // refresh subcats
            updateCategory(cat);

        } else {
            // With no selected category, filterCategory becomes null, so buildShopstyleUrl omits
            // the category parameter.
            filterCategory = null;
        }

        // BRAND
        List<MasterBrand> brandList = masterBrandDao.getSelected();
        builder = new StringBuilder();
        for (MasterBrand brnd : brandList) {
            builder.append("&fl=b");
            builder.append(brnd.getId());
        }
        filterBrand = builder.toString();

        // SORT
        List<FilterPojo> sortList = filterPojoDao.getPojoSelected("sort");
        builder = new StringBuilder();
        for (FilterPojo pojo : sortList) {
            builder.append("&sort=");
            builder.append(pojo.getId());
        }
        filterSort = builder.toString();

        // A new list replaces filterPojos, and setSelectedFilter below binds a new chip adapter to
        // it.
        filterPojos = new ArrayList<>();

        // set the type
        for (FilterPojo pojo : priceList) {
            // The chip remove handler branches on this type, so every row is tagged before it
            // joins the chip list.
            pojo.setType("price");
        }
        for (FilterPojo pojo : colorList) {
            pojo.setType("color");
        }
        for (FilterPojo pojo : retList) {
            pojo.setType("retailer");
        }
        for (FilterPojo pojo : sortList) {
            pojo.setType("sort");
        }

        // add to list
        filterPojos.addAll(priceList);
        filterPojos.addAll(colorList);
        filterPojos.addAll(retList);
        filterPojos.addAll(sortList);

        // change brands to pojo
        List<FilterPojo> listTemp = new ArrayList<>();
        // Brands are converted to chips carrying their id, which is what the remove handler uses
        // to clear the brand row.
        for (MasterBrand brnd : brandList) {
            FilterPojo pojo = new FilterPojo();
            pojo.setName(brnd.getName());
            pojo.setId(brnd.getId());
            pojo.setSlug(brnd.getSlug());
            pojo.setType("brand");
            listTemp.add(pojo);
        }
        filterPojos.addAll(listTemp);

        // add category
        if (cat != null) {
            // The category chip holds idName as its name, which the remove handler passes to the
            // category table.
            FilterPojo pojo = new FilterPojo();
            pojo.setName(cat.getIdName());
            pojo.setType("category");
            filterPojos.add(pojo);
        }

        setSelectedFilter();
    }

    /**
     * Assembles the ShopStyle URL from the cached fragments in a fixed order: price, color,
     * retailer, brand, category, size, sort, then the search text as fts. It also sets offset to
     * 0, so each call restarts paging, and callers that need to keep their position must save
     * offset first.
     */
    String buildShopstyleUrl() {

        StringBuilder builder = new StringBuilder("https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&limit=40");

        if (filterPrice != null && !filterPrice.isEmpty()) {
            builder.append(filterPrice);
        }
        if (filterColor != null && !filterColor.isEmpty()) {
            builder.append(filterColor);
        }
        if (filterRetailer != null && !filterRetailer.isEmpty()) {
            builder.append(filterRetailer);
        }
        if (filterBrand != null && !filterBrand.isEmpty()) {
            builder.append(filterBrand);
        }
        if (filterCategory != null && !filterCategory.isEmpty()) {
            builder.append(filterCategory);
        }
        if (filterSize != null && !filterSize.isEmpty()) {
            builder.append(filterSize);
        }
        if (filterSort != null && !filterSort.isEmpty()) {
            builder.append(filterSort);
        }

        // QUERY
        query = etSearch.getText().toString();
        // The URL gets the Uri-encoded form. When the text holds a space, the query field itself
        // is left with each whitespace run replaced by %20.
        String encodedQuery = encodeQuery(query);
        if (query.contains(" ")) {
            query = query.replaceAll("\\s+", "%20");
        }
        // Empty text adds no fts parameter, so the listing then depends on the fragments alone.
        if (!query.isEmpty() && !query.equals(" ")) {
            builder.append("&fts=");
            builder.append(encodedQuery);
        }

        // FIRST API CALL
        offset = 0;

        String url = builder.toString();
        Log.e(TAG, "new shopstyleURL ==== " + url);
        return url;
    }

    /**
     * Collapses whitespace runs to single spaces and percent-encodes the result with Uri.encode,
     * e.g. blue  jeans becomes blue%20jeans. The argument must not be null.
     */
    private String encodeQuery(String text) {
        return Uri.encode(text.replaceAll("\\s+", " "));
    }

    /**
     * Requests one ShopStyle page. Unless disableNoModel is set or the URL has a retailer filter,
     * an extra filter from HardCodedFiltersData is appended, chosen by the URL's category value or
     * all. After that request's response is handled, a second request for the plain URL follows,
     * so the grid is filled first from the filtered query and then from the unfiltered one.
     */
    void fetchShopstyleProds(String url) {
        // Any whitespace left in the URL becomes %20 before the category is parsed or the request
        // is made.
        if (url.contains(" ")) {
            url = url.replaceAll("\\s+", "%20");
        }

        String newUrl = url;

        // no model
        if (!disableNoModel) {
            try {
                String noModelOnType = "all";
                // Example: a URL with &cat=tops&offset=0 gives tops, read from after the category
                // parameter up to the next &. Callers always append the offset after the category,
                // so an & follows it; if none did, substring would throw and the catch would leave
                // noModelApplied false.
                if (url.contains("&cat=")) {
                    int pos1 = url.indexOf("&cat=") + 5;
                    noModelOnType = url.substring(pos1, url.indexOf('&', pos1));
                }
                // add noModel filter
                String filtersNoModel = HardCodedFiltersData.getFilter(noModelOnType);
                // not applied when a retailer filter is set
                if (!url.contains("&fl=r")) {
                    noModelApplied = true;
                    newUrl += filtersNoModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
                noModelApplied = false;
            }
        } else {
            noModelApplied = false;
        }

        Log.e(TAG, "fetchShopstyleProds disableNoModel=" + disableNoModel + ", noModelApplied=" + noModelApplied);

        // url without the noModel filter, used for the follow-up call
        String oldUrl = url;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                newUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    JSONArray prodArray = responseJSON.getJSONArray("products");

                    if (prodArray.length() > 0) {

                        // parse with GSON
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        Type listType = new TypeToken<List<Product>>() {
                        }.getType();
                        List<Product> listT = gson.fromJson(prodArray.toString(), listType);

                        if (listT != null && !listT.isEmpty()) {
                            productList.addAll(listT);

                            Log.e(TAG, "fetchShopstyleProds productList.size=" + productList.size());
                            Log.e(TAG, "fetchShopstyleProds product of 0=" + productList.get(0).toString());

                            linEmpty.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);

                            // ad
                            if (comboSearchAdapter == null) {

                                setPromoProduct();

                                comboSearchAdapter = new ComboSearchAdapter(ComboSearchActivity.this, productList);
                                gridView.setAdapter(comboSearchAdapter);

                                adapterSet = true;
                                Log.e(TAG, "fetchShopstyleProds adapterSet");
                            } else {
                                comboSearchAdapter.notifyDataSetChanged();
                                Log.e(TAG, "fetchShopstyleProds adapterNotified");
                            }

                            // offset counts the products this source has returned, so the next
                            // page starts right after them.
                            offset += prodArray.length();

                            // final api call
                            if (noModelApplied) {
                                // Example: the filtered call returns 40 products, so offset
                                // becomes 40, is set back to 0, and the plain URL with the offset
                                // of this call is requested; its 40 products leave offset at 40.
                                // disableNoModel stays true afterwards, so later pages skip the
                                // extra filter.
                                disableNoModel = true;
                                offset = 0;
                                fetchShopstyleProds(oldUrl);
                            }

                        } else {
                            Log.e(TAG, "fetchShopstyleProds productListTemp.size EMPTY");
                            // show empty
                            showEmpty();
                        }

                    } else {
                        Log.e(TAG, "fetchShopstyleProds prodArray.size EMPTY");
                        // An empty filtered page still triggers the plain request instead of
                        // showing the empty state; only an empty plain page ends pagination.
                        if (noModelApplied) {
                            disableNoModel = true;
                            offset = 0;
                            fetchShopstyleProds(oldUrl);
                        } else {
                            // do not paginate
                            doPagination = false;

                            showEmpty();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the empty state but leaves doPagination on.
                    showEmpty();

                }
                loadingMore = false;
                loader.dismiss();

                // hide keyboard
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    // HIDE_NOT_ALWAYS: the keyboard stays up if the user opened it
                    // explicitly.
                    imm1.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "fetchShopstyleProds onErrorResponse=" + error);
                loadingMore = false;
                showEmpty();

                Toast.makeText(ComboSearchActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
        System.out.println("---------fetchShopstyleProds url-----------" + newUrl);

        // Adding request to volley request queue
        loader.show(true);

        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Nulls the cached ShopStyle fragment for one type, so buildShopstyleUrl omits it. Size and
     * unknown types are left alone, and the table selections are not changed here.
     */
    void clearFilterVals(String type) {
        switch (type) {
            case "brand":
                filterBrand = null;
                break;
            case "retailer":
                filterRetailer = null;
                break;
            case "price":
                filterPrice = null;
                break;
            case "color":
                filterColor = null;
                break;
            case "sort":
                filterSort = null;
                break;
            case "category":
                filterCategory = null;
                break;
        }
    }

    /**
     * Starts a fresh text search. It clears stored selections and fragments, resets paging, ads
     * and the grid, then infers filters from the text. The matches go straight into the backend
     * URL without being selected in the tables, and the ShopStyle request carries only the text.
     */
    void performSearch() {
        query = etSearch.getText().toString();

        // clear filters
        matchedCategories.clear();
        matchedBrands.clear();
        matchedRetailers.clear();
        matchedColors.clear();

        masterCategoryDao.clearSelection();
        masterBrandDao.clearSelection();
        // Sort rows keep their stored selection, though filterSort is nulled below, so a later
        // filter rebuild can bring the sort back.
        filterPojoDao.clearSelection("retailer");
        filterPojoDao.clearSelection("color");
        filterPojoDao.clearSelection("price");

        filterPrice = filterRetailer = filterCategory = filterBrand = filterSort = filterSize = null;

        // clear view
        productList.clear();
        if (comboSearchAdapter != null) {
            comboSearchAdapter.notifyDataSetChanged();
        }
        comboSearchAdapter = null;

        // reset values
        adProduct0 = adProduct1 = adProduct2 = null;
        adPos0Set = adPos1Set = adPos2Set = adapterSet = false;
        doPagination = true;
        offset = 0;
        pageId = 1;
        noModelApplied = false;
        disableNoModel = false;

        // check matching to search query
        String matchedParentId = searchCatMap(query);
        // matching takes the first place
        if (matchedParentId == null) {
            // When the map has no entry for the whole text, the first category the DAO search
            // returns becomes the match, and its children fill the row (its siblings if it has
            // none). A map hit adds nothing to matchedCategories; searchCatMap only shows that
            // parent's children.
            List<MasterCategory> catList = masterCategoryDao.searchCats(query);
            if (catList != null && catList.size() > 0) {
                matchedCategories.add(catList.get(0));

                List<MasterCategory> catList2 = masterCategoryDao.getChildCats(catList.get(0).getIdName());
                if (catList2 != null && catList2.size() > 0) {
                    // set list
                    setCats(catList2);
                } else {
                    // if empty match with parent_id
                    catList2 = masterCategoryDao.getChildCats(catList.get(0).getParent_id());
                    if (catList2 != null && catList2.size() > 0) {
                        // set list
                        setCats(catList2);
                    }
                }
            } else {
                // show all categories
                showCategories("clothes-shoes-and-jewelry");
            }
        }

        // check Retailer | retailers are most likely
        List<FilterPojo> retList = filterPojoDao.searchPojo("retailer", query);
        // Whole-text matches come first and per-word matches are appended below, so an item found
        // both ways appears twice in its list.
        if (retList.size() > 0) {
            matchedRetailers.addAll(retList);
        }

        // check Brand
        List<MasterBrand> brandList = masterBrandDao.searchBrand(query);
        if (brandList.size() > 0) {
            matchedBrands.addAll(brandList);
        }

        // split the query and match again
        String strArray[] = query.split("\\s+");
        // The text is split on whitespace runs, e.g. red wool coat is checked as red, wool and
        // coat, each against colors, retailers, brands and categories. Leading whitespace yields
        // an empty first word, which is searched like any other.
        for (String str : strArray) {

            // check Color
            List<FilterPojo> colorList = filterPojoDao.searchPojo("color", str);
            if (colorList.size() > 0) {
                matchedColors.addAll(colorList);
            }

            // check Retailer | retailers are most likely
            List<FilterPojo> retList1 = filterPojoDao.searchPojo("retailer", str);
            if (retList1.size() > 0) {
                matchedRetailers.addAll(retList1);
            }

            // check Brand
            List<MasterBrand> brandList1 = masterBrandDao.searchBrand(str);
            if (brandList1.size() > 0) {
                matchedBrands.addAll(brandList1);
            }

            // other than categories
            String matchedParentId2 = searchCatMap(str);
            // A word found in the category map contributes the mapped parent category itself.
            // Otherwise, every category the DAO search returns for that word is added.
            if (matchedParentId2 != null) {
                List<MasterCategory> catList2 = masterCategoryDao.getById(matchedParentId2);
                if (catList2 != null && catList2.size() > 0) {
                    matchedCategories.add(catList2.get(0));
                }
            } else {
                // check Category
                List<MasterCategory> catList1 = masterCategoryDao.searchCats(str);
                if (catList1.size() > 0) {
                    matchedCategories.addAll(catList1);
                }
            }
        }

        Log.e(TAG, "-----------MATCHED FILTERS----------");
        Log.d(TAG, "--matchedCategories--" + matchedCategories.size() + "--" + matchedCategories.toString());
        Log.d(TAG, "--matchedBrands--" + matchedBrands.size() + "--" + matchedBrands.toString());
        Log.d(TAG, "--matchedRetailers--" + matchedRetailers.size() + "--" + matchedRetailers.toString());
        Log.d(TAG, "--matchedColors--" + matchedColors.size() + "--" + matchedColors.toString());

        // to decide the priority of api usage
        boolean isFashBrand = false, isShopstyleBrand = false;
        // A brand or retailer counts as ShopStyle when its type equals shopstyle ignoring case;
        // any other type counts as backend.
        for (MasterBrand brnd : matchedBrands) {
            if (brnd.getType().equalsIgnoreCase("shopstyle")) {
                isShopstyleBrand = true;
            } else {
                isFashBrand = true;
            }
        }
        boolean isFashRetailer = false, isShopstyleRetailer = false;
        for (FilterPojo retailerPojo : matchedRetailers) {
            if (retailerPojo.getType().equalsIgnoreCase("shopstyle")) {
                isShopstyleRetailer = true;
            } else {
                isFashRetailer = true;
            }
        }

        // This is the same table as in buildFilterUrl, here driven by the matches instead of table
        // rows. Example: text that matches only backend retailers gives 0, so the grid loads from
        // the backend with the inferred filters.
        Log.e(TAG, "--PRIORITY--fmBrand=" + isFashBrand + ", ssBrand=" + isShopstyleBrand +
                ", fmRetailer=" + isFashRetailer + ", ssRetailer=" + isShopstyleRetailer);

        // INITIAL URLS conditions
        // backend api - filter supported Retailer
        if (isFashRetailer && isFashBrand && !isShopstyleBrand && !isShopstyleRetailer) {
            apiPriority = 0;
        } else if (isFashRetailer && isShopstyleRetailer && isFashBrand && !isShopstyleBrand) {
            apiPriority = 0;
        }
        // shopstyle - filter supported Retailer
        else if (isFashRetailer && isShopstyleRetailer && isShopstyleBrand && !isFashBrand) {
            apiPriority = 3;
        } else if (isShopstyleRetailer && isShopstyleBrand && isFashBrand && !isFashRetailer) {
            apiPriority = 1;
        } else if (isShopstyleRetailer && isFashRetailer && !isFashBrand && !isShopstyleBrand) {
            apiPriority = 3;
        }
        // both - filter supported Brand
        else if (isShopstyleBrand && isFashBrand && !isFashRetailer && !isShopstyleRetailer) {
            apiPriority = 3;
        }
        // both- filter supported Retailer & Brand
        else if (isShopstyleRetailer && isFashRetailer && isShopstyleBrand && isFashBrand) {
            apiPriority = 3;
        }
        // shopstyle- for only shopstyle Retailer
        else if (isShopstyleRetailer && !isShopstyleBrand && !isFashBrand && !isFashRetailer) {
            apiPriority = 1;
        }
        // backend- for only backend Retailer
        else if (isFashRetailer && !isFashBrand && !isShopstyleBrand && !isShopstyleRetailer) {
            apiPriority = 0;
        }
        // backend- for only backend Brand
        else if (isFashBrand && !isFashRetailer && !isShopstyleBrand && !isShopstyleRetailer) {
            apiPriority = 0;
        }
        // shopstyle- for only shopstyle Brand
        else if (isShopstyleBrand && !isShopstyleRetailer && !isFashBrand && !isFashRetailer) {
            apiPriority = 1;
        }
        // shopstyle- for both shopstyle Retailer & Brand
        else if (isShopstyleRetailer && isShopstyleBrand && !isFashBrand && !isFashRetailer) {
            apiPriority = 1;
        }
        // shopstyle- for nothing shopstyle Retailer & Brand
        else if (!isShopstyleRetailer && !isFashRetailer && !isShopstyleBrand && !isFashBrand) {
            apiPriority = 1;
        }

        // build backend url and fetch
        final String fashUrl = buildFashUrlFromMatching();

        // buildFashUrlFromMatching has already replaced query with its encoded form, so the ad
        // metrics and the fts value below use that form.
        if (!hideAd) {
            fetchPromoProds(fashUrl, 0, new BasicListener() {
                @Override
                public void onListen() {

                    fetchPromoProds(fashUrl, 1, new BasicListener() {
                        @Override
                        public void onListen() {
                            fetchPromoProds(fashUrl, 2, null);
                        }
                    });
                }
            });
        }

        if (apiPriority == 0) {
            URL = fashUrl;
            fetchFashProds(URL + "&pageId=" + pageId);
        } else if (apiPriority == 1 || apiPriority == 3) {

            // Only the text goes into this URL and the matched filters are left out. With no
            // category parameter, fetchShopstyleProds picks the extra filter for all.
            StringBuilder builder = new StringBuilder("https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&limit=40");
            builder.append("&fts=");

            if (query.contains(" ")) {
                query = query.replaceAll("\\s+", "%20");
            }
            builder.append(query);
            String url = builder.toString();
            Log.e(TAG, "new URL ==== " + url);
            URL = url;
            fetchShopstyleProds(URL + "&offset=" + offset);
        }
    }

    /**
     * Builds the backend URL from the search matches: colors by name, retailers and brands by
     * slug, the first matched category, and the encoded text as keyword. Both price bounds stay
     * empty. A matched category is also selected in the table, and the subcategory row is
     * refreshed through updateCategory.
     */
    String buildFashUrlFromMatching() {
        String minPrice = "";
        String maxPrice = "";

        String color = "", retailer = "", brand = "", category = "";

        JSONArray arr = new JSONArray();

        // COLOR - FETCH
        if (matchedColors != null && matchedColors.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (FilterPojo colorPojo : matchedColors) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(colorPojo.getName());

                // filter
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("id", colorPojo.getId());
                    obj.put("name", colorPojo.getName());
                    obj.put("slug", colorPojo.getName());
                    obj.put("type", "color");
                    arr.put(obj);
                    Log.e(TAG, "color obj=" + obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            color = builder.toString();
        }

        // RETAILER
        if (matchedRetailers != null && matchedRetailers.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (FilterPojo retailerPojo : matchedRetailers) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(retailerPojo.getSlug());

                // filter
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("id", retailerPojo.getId());
                    obj.put("name", retailerPojo.getName());
                    obj.put("slug", retailerPojo.getSlug());
                    obj.put("type", "retailer");
                    arr.put(obj);
                    Log.e(TAG, "retailer obj=" + obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            retailer = builder.toString();
        }

        // BRAND
        if (matchedBrands != null && matchedBrands.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (MasterBrand brnd : matchedBrands) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(brnd.getSlug());

                // filter
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("id", brnd.getId());
                    obj.put("name", brnd.getName());
                    obj.put("slug", brnd.getSlug());
                    obj.put("type", "brand");
                    obj.put("source_type", brnd.getType());
                    arr.put(obj);
                    Log.e(TAG, "brand obj=" + obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            brand = builder.toString();
        }

        // Category
        if (matchedCategories != null && matchedCategories.size() > 0) {
            // Only the first matched category is used, which for a whole-text DAO match is the one
            // performSearch added first.
            MasterCategory cat = matchedCategories.get(0);
            category = cat.getIdName();

            // filter
            try {
                JSONObject obj = new JSONObject();
                obj.put("name", cat.getIdName());
                obj.put("type", "category");
                arr.put(obj);

                Log.e(TAG, "category obj=" + obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This selection persists in the table, so a later applyFilters rebuild starts from
            // this category.
            updateCategory(cat);
        }

        // QUERY
        query = encodeQuery(query);

        String fashUrl = "https://www.shop-backend.example/android/v10/combo-search/search-products?brand=" + brand +
                "&category=" + category + "&color=" + color + "&minPrice=" + minPrice +
                "&maxPrice=" + maxPrice + "&retailer=" + retailer + "&keyword=" + query + "&filter=" + arr.toString();

        Log.e(TAG, "----BUILT URL-----" + fashUrl);
        return fashUrl;
    }

    /**
     * Splices received promoted products into productList at indexes 2, 5 and 8, each once, and
     * sends an impression metric for each insert. Nothing happens until the list holds more than
     * two items, so ads that arrive before the first page wait for it: both listing handlers call
     * this just before creating the adapter.
     */
    void setPromoProduct() {
        Log.d(TAG, "setPromoProduct");
        if (productList != null && productList.size() > 2) {
            Log.e(TAG, "setPromoProduct productList.size()=" + productList.size());
            // Inserts run in order, so each index counts the earlier insert. Example: with 40
            // products and all three ads, ad 0 goes to 2 (41 items), ad 1 to 5 (42) and ad 2 to 8
            // (43). With ad 0 missing, ad 1 still lands at 5.
            if (productList.size() >= 2 && adProduct0 != null && !adPos0Set) {
                productList.add(2, adProduct0);
                Log.e(TAG, "setPromoProduct pos 2 SET ");
                adPos0Set = true;
                // Impression metric, with last argument false; a tap on the item sends the same
                // metric with true.
                new SendItemAdMetric(this).sendItemAdMetric(adProduct0.slug, prevPage, "0", prevPage, query, false);
            }
            if (productList.size() >= 5 && adProduct1 != null && !adPos1Set) {
                productList.add(5, adProduct1);
                Log.e(TAG, "setPromoProduct pos 5 SET ");
                adPos1Set = true;
                new SendItemAdMetric(this).sendItemAdMetric(adProduct1.slug, prevPage, "0", prevPage, query, false);

            }
            if (productList.size() >= 8 && adProduct2 != null && !adPos2Set) {
                productList.add(8, adProduct2);
                Log.e(TAG, "setPromoProduct pos 8 SET ");
                adPos2Set = true;
                new SendItemAdMetric(this).sendItemAdMetric(adProduct2.slug, prevPage, "0", prevPage, query, false);
            }

            // if adapter set, notify it
            Log.e(TAG, "setPromoProduct adapterSet=" + adapterSet + ", comboSearchAdapter=" + comboSearchAdapter);
            // Before the first adapter exists, adapterSet is false, so only inserts made after the
            // grid is bound trigger a notify.
            if (adapterSet && comboSearchAdapter != null) {
                comboSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Callback that chains the three promoted-product requests; onListen runs once a response has
     * been handled.
     */
    interface BasicListener {
        void onListen();
    }

    /**
     * Requests the promoted product for one slot by turning the backend search URL into the
     * promoted-product path and adding a position parameter. The first product in productData
     * becomes that slot's ad and is marked promoted. The next link of the chain runs after a
     * handled response, including a parse failure. It does not run after a network error or a
     * status other than 1, where the early return skips it.
     */
    void fetchPromoProds(String url, int position, @Nullable final BasicListener basicListener) {

        // Only the path segment changes, and all the search parameters are kept, so the promoted
        // product follows the same brand, category, color, retailer and filter choices as the
        // listing.
        url = url.replace("search-products", "promoted-product") + "&position=" + position;
        System.out.println("---fetchPromoProds url-" + position + "------" + url);

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("------fetchPromoProds-" + position + "response-------" + response);

                try {

                    JSONObject jObj = new JSONObject(response);
                    int status = jObj.getInt("status");
                    if (status != 1) return;

                    JSONArray prodArray = jObj.getJSONArray("productData");

                    if (prodArray.length() > 0) {
                        // parse with GSON
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        Type listType = new TypeToken<List<Product>>() {
                        }.getType();
                        List<Product> listT = gson.fromJson(prodArray.toString(), listType);

                        if (listT != null && !listT.isEmpty()) {
                            Log.e(TAG, "ad product " + position + "==" + listT.get(0).toString());

                            listT.get(0).promoted = true;

                            if (position == 0) {
                                adProduct0 = listT.get(0);
                                // If the slot was already inserted, the new ad replaces the stored
                                // field but is not added to the list again.
                                if (!adPos0Set) {
                                    setPromoProduct();
                                }
                            }
                            if (position == 1) {
                                adProduct1 = listT.get(0);
                                if (!adPos1Set) {
                                    setPromoProduct();
                                }
                            }
                            if (position == 2) {
                                adProduct2 = listT.get(0);
                                if (!adPos2Set) {
                                    setPromoProduct();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (basicListener != null) {
                    basicListener.onListen();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
            }
        });

        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Removes the ten list and selected-list preference keys for price, retailer, category, brand
     * and color. apply writes in the background, so init is not held up.
     */
    void clearCachedData() {
        // clear cached filter lists from local storage
        SharedPreferences.Editor editor = sprefs.edit();
        editor.remove("PriceList");
        editor.remove("PriceListSelected");
        editor.remove("RetailerList");
        editor.remove("RetailerListSelected");
        editor.remove("CategoryList");
        editor.remove("CategoryListSelected");
        editor.remove("BrandList");
        editor.remove("BrandListSelected");
        editor.remove("ColorList");
        editor.remove("ColorListSelected");
        editor.apply();
    }

    @Override
    public void onDestroy() {

        // Pairs with the register call in init; EventBus otherwise keeps a reference to this
        // finished activity and keeps delivering messages to it.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    void setAd() {

        Log.e(TAG, "setAd()");

        // append if first API call
        if (offset == 0) {
            boolean arrayPresent = arr_affilitae != null && !arr_affilitae.isEmpty();

            if (arrayPresent) {
                int adPos = 2;
                if (arr_affilitae.size() > adPos) {

                    Looks_MyItems_Single ad = new StaticProductAds().getProductAd(false);

                    if (ad != null) {
                        arr_affilitae.add(adPos, ad);

                        // send and insert View count
                        String from = prevPage;
                        if (fromEditor) from = "editor";

                        new SendItemAdMetric(this).sendItemAdMetric(ad.getSlug(), from, "0", "search", query, false);
                        Log.e(TAG, "setAd() ad set success");
                    }
                }
            }
        }
    }

    /**
     * Editor-mode preview for one product, showing name, price, retailer and image. It offers
     * like, add to collection, and add to editor, which hands the product to the editor and closes
     * this screen.
     */
    private void editorAddDialog(Product productAg) {

        final Product productAg2 = productAg;

        final Dialog dialog = new Dialog(ComboSearchActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_add_to_editor);
        dialog.show();

        ImageView back = dialog.findViewById(R.id.back);
        ImageView img_affilate_image = dialog.findViewById(R.id.img_affilate_image);
        LinearLayout lin_right = dialog.findViewById(R.id.lin_right);
        TextView text_name_center = dialog.findViewById(R.id.text_name_center);
        TextView txt_affilate_look_price = dialog.findViewById(R.id.txt_affilate_look_price);
        TextView txt_affilate_look_name = dialog.findViewById(R.id.txt_affilate_look_name);
        TextView txt_add_to_collection = dialog.findViewById(R.id.txt_add_to_collection);
        final ImageView image_fav = dialog.findViewById(R.id.image_fav);
        image_fav.setVisibility(View.VISIBLE);

        text_name_center.setText(productAg2.name);

        // Example: a price of 25.00 is shown as $25.00, and $25.00 is shown unchanged.
        if (!productAg2.getPrice().startsWith("$")) {
            txt_affilate_look_price.setText("$" + productAg2.getPrice());
        } else {
            txt_affilate_look_price.setText(productAg2.getPrice());
        }

        txt_affilate_look_name.setText(productAg2.getRetailer());

        // Image paths without an http or https scheme are treated as relative to the backend host.
        if (productAg2.getImage().contains("http://") || productAg2.getImage().contains("https://")) {
            Picasso.with(ComboSearchActivity.this).load(productAg2.getImage()).placeholder(R.drawable.no_emcimage).into(img_affilate_image);
        } else {
            Picasso.with(ComboSearchActivity.this).load("https://www.shop-backend.example/" + productAg2.getImage()).placeholder(R.drawable.no_emcimage).into(img_affilate_image);
        }

        image_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A backend item (one with a slug) is liked by id through a form request; any
                // other product is sent whole as an affiliate item.
                if (productAg2.slug != null) {
                    likeFashItem("https://www.shop-backend.example/android/v10/like-unlike-product", productAg2.getId(), userId, image_fav);
                } else {
                    likeShopstyleItem(productAg2, image_fav);
                }
            }
        });

        txt_add_to_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectionDialog(productAg2);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting order: ADD_PRODUCT carries the product to the editor. CLOSE_SEARCH
                // reaches this screen's own onMessageEvent, which calls finish. ADD_SEARCH_ITEM
                // carries the whole current list and the header title.
                EditorMsgEvent event = new EditorMsgEvent();
                event.setEventName("ADD_PRODUCT");
                event.setMessageObject(productAg2);

                EventBus.getDefault().post(event);


                IntraMessage message = new IntraMessage();
                message.setMsgName("CLOSE_SEARCH");
                EventBus.getDefault().post(message);
                IntraMessage message1 = new IntraMessage();
                message1.setMsgName("ADD_SEARCH_ITEM");
                message1.setMsgObject(productList);
                message1.setMsgValue(headerTitle);
                EventBus.getDefault().post(message1);

                dialog.dismiss();

                finish();
            }
        });
    }

    // alternate_images_list
    ArrayList<String> getAlternateImages(List<Image> alternateImages) {
        // Collects the Best-size URL of each alternate image. If any image lacks sizes, the
        // exception stops the loop and the URLs gathered so far are returned.
        ArrayList<String> altImages = new ArrayList<>();
        try {
            if (alternateImages != null && alternateImages.size() > 0) {
                for (Image img : alternateImages) {
                    altImages.add(img.sizes.Best.url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return altImages;
    }

    // alternate_images_list
    JSONArray getAltImages(Product pojo) {
        // Puts the Image objects themselves into the array. When there are no alternates, the
        // array holds just the main image string.
        JSONArray arr = new JSONArray();
        try {
            if (pojo.alternateImages != null && pojo.alternateImages.size() > 0) {
                for (int i = 0; i < pojo.alternateImages.size(); i++) {
                    arr.put(pojo.alternateImages.get(i));
                }
            } else {
                arr.put(pojo.getImage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Sends the product's fields as a JSON body to the affiliate like endpoint. Status 1 fills the
     * heart icon, 0 and 2 only toast, and any other value changes nothing.
     */
    public void likeShopstyleItem(Product prodItem, final ImageView favImg) {

        JSONObject jsParams = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            arr.put(prodItem.getImage());
            jsParams.put("user_id", userId);
            jsParams.put("name", prodItem.name);
            jsParams.put("shopstyle_id", prodItem.getId());
            jsParams.put("orgImage", arr);
            jsParams.put("description", prodItem.description);
            jsParams.put("link", prodItem.clickUrl);
            jsParams.put("price", prodItem.getPrice());
            jsParams.put("brand_name", prodItem.getBrand());
            jsParams.put("retailer_domain", prodItem.getRetailer());
            // orgImage carries the main image alone, and image_url carries the alternates, or the
            // main image again when there are none.
            jsParams.put("image_url", getAltImages(prodItem));
            if (prodItem.directUrl != null) {
                jsParams.put("directUrl", prodItem.directUrl);
            }

            System.out.println("=====likeShopstyleItem jsParams========>" + jsParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://www.shop-backend.example/android/v10/affliate/like", jsParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "likeShopstyleItem onResponse=" + response.toString());
                try {
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        favImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_heartfill));
                        Toast.makeText(ComboSearchActivity.this, "Added to 'My Likes'", Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("0")) {
                        Toast.makeText(ComboSearchActivity.this, "Failed to add this image to 'My Likes'", Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("2")) {
                        Toast.makeText(ComboSearchActivity.this, "Product already added to 'My Likes'", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "likeShopstyleItem onErrorResponse: " + error.getMessage());
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Content type is declared as JSON to match the JSON body; the app version and
                // type headers travel with every like request.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("----------likeShopstyleItem-URL------" + "https://www.shop-backend.example/android/v10/affliate/like");

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Likes a backend product by id and user with a form POST, handling the status the same way as
     * likeShopstyleItem. Its retry policy allows no retries, so a like that times out is not sent
     * a second time.
     */
    public void likeFashItem(String url, final String prdt_id, final String userId, final ImageView favImg) {

        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "likeShopstyleItem onResponse=" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String message = obj.getString("status");

                            if (message.equalsIgnoreCase("1")) {
                                favImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_heartfill));
                                Toast.makeText(ComboSearchActivity.this, "Added to 'My Likes'", Toast.LENGTH_LONG).show();
                            } else if (message.equalsIgnoreCase("0")) {
                                Toast.makeText(ComboSearchActivity.this, "Failed to add this image to 'My Likes'", Toast.LENGTH_LONG).show();
                            } else if (message.equalsIgnoreCase("2")) {
                                Toast.makeText(ComboSearchActivity.this, "Product already added to 'My Likes'", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "likeShopstyleItem onErrorResponse: " + error.getMessage());
            }
        }) {
            /**
             * Passing some request headers
             * */
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("product_id", prdt_id);
                params.put("user_id", userId);
                Log.d(TAG, "likeShopstyleItem params=" + params);
                return params;
            }
        };
        System.out.println("----------fav product call-------" + url);

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Builds the AddCollectionDialog arguments. Affiliate products (no slug) send their fields
     * plus an AffiliateCollectionPojo holding the main image and the alternates as JSON text.
     * Backend products send id, name, slug and image. If building the bundle throws, the dialog
     * still opens with whatever was put so far.
     */
    void showCollectionDialog(Product prodItem) {

        Bundle args = null;
        try {
            // triggering pop-up
            args = new Bundle();

            if (prodItem.slug == null) { // affiliate
                args.putString("type", "affiliate");
                args.putString("shopstyle_id", prodItem.getId());
                args.putString("name", prodItem.name);
                args.putString("description", prodItem.description);
                args.putString("link", prodItem.clickUrl);
                args.putString("price", prodItem.getPrice());
                args.putString("brand_name", prodItem.getBrand());
                args.putString("retailer_domain", prodItem.getRetailer());
                if (prodItem.directUrl != null) {
                    args.putString("directUrl", prodItem.directUrl);
                }
                JSONArray arr = new JSONArray();
                arr.put(prodItem.getImage());

                AffiliateCollectionPojo pojo = new AffiliateCollectionPojo();
                pojo.setOrgImage(arr.toString());

                // sub images
                JSONArray arr2 = getAltImages(prodItem);
                pojo.setImage_url(arr2.toString());

                args.putSerializable("pojo", pojo);

            } else { // item
                args.putString("type", "item");
                args.putString("product_id", prodItem.getId());
                args.putString("pro_name", prodItem.name);
                args.putString("pro_slug", prodItem.slug);
                args.putString("pro_image", prodItem.getImage());
                args.putString("pro_type", "product");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        AddCollectionDialog newFragment = new AddCollectionDialog();
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "AddCollectionDialog");
    }

    /**
     * Skips the dialog once the activity is finishing or destroyed, since a dialog cannot be shown
     * on such a window.
     */
    private void Alert(String Title, String Message) {
        // do not show if activity destroyed
        if (!isDestroyed() && !isFinishing()) {
            final PkDialog mDialog = new PkDialog(this);
            mDialog.setDialogTitle(Title);
            mDialog.setDialogMessage(Message);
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
     * Tells first load from paging. With pageId 1 and offset 0 nothing has loaded, so the empty
     * panel shows. Otherwise the No More Items toast appears, e.g. after one ShopStyle page offset
     * is 40 and an empty next page toasts instead.
     */
    void showEmpty() {
        loader.dismiss();
        if (pageId == 1 && offset == 0) {
            linEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("No Items Found");
        } else {
            if (!emptyToasted) {
                Toast.makeText(this, "No More Items", Toast.LENGTH_SHORT).show();
                emptyToasted = true;
            }
        }
    }


    void Log(String msg) {
        Log.e(TAG, "---" + msg + "---");
    }

    /**
     * Wraps the base context with Calligraphy so its font injection applies to every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
