/*
 * Shows product search results from a remote catalogue API in a grid, with filters, paging and
 * actions on each item. onCreate picks the first query from the launch extras and keeps it in URL
 * without an offset. JsonRequest_Affitate loads the first page and Loadmore_JsonRequest appends
 * later pages as the grid nears its end; both move offset on by 40. Typed searches go through
 * searchQuery, and saved filter picks go through constructFilterUrl after a "filters applied"
 * message; both rebuild URL and restart at offset 0. Tapping an item opens a detail screen, or in
 * editor mode a dialog to like it, add it to a collection or post it over EventBus.
 */
package com.ralvato.app.filters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.explore.StaticProductAds;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.instrazefilter.Detail_Store_Affilate_page;
import com.ralvato.app.instrazefilter.FilterStoreDialog;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.mycollections.AffiliateCollectionPojo;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.LikesMembersIds;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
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

public class ShopstyleActivity extends AppCompatActivity implements View.OnClickListener{

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    final String TAG = getClass().getSimpleName();

    LoadingView loader;
    ConnectionDetector cd;
    GridView gridView;
    LinearLayout linEmpty;
    TextView tvEmpty;

    AutoCompleteTextView etSearch;

    ShopstyleActivityAdapter adapter_affilitate;
    /**
     * Items behind the grid, including any inserted ad; grid click positions index straight into
     * this list, so it must stay in step with the adapter's data.
     */
    ArrayList<Looks_MyItems_Single> arr_affilitae;
    /**
     * Replaced for each parsed product that has an alternateImages key, so every item keeps its
     * own image list.
     */
    ArrayList<String> arr_images;
    /**
     * True while a load-more request is in flight; the scroll listener checks it so a second page
     * request is not queued for the same offset.
     */
    private boolean loadingMore = false;
    /**
     * Start index sent as &offset. It grows by 40, the &limit, for each page the server returns.
     * It counts server results, not items kept after local filtering, so dropping sold-out items
     * does not shift later pages.
     */
    Integer offset = 0;
    int PageId = 1;
    /**
     * Cleared when a load-more request fails or returns data that cannot be parsed; after that the
     * scroll listener no longer asks for pages.
     */
    boolean doPagination = true;
    ProgressBar progressBarMini;
    RecyclerView recy_tagcategory;
    /**
     * Current query without &offset; each request appends its own offset, so this must be rebuilt
     * whenever the search text or filters change.
     */
    String URL;
    /**
     * Values from the launch intent. Brand and category are appended to rebuilt queries until a
     * brand or category filter clears them in constructFilterUrl.
     */
    String brand, fts, category;
    SessionManager sessionManager;
    String shopId, userId;

    /* sorting and filtering*/
    String filterCategory, filterBrand, filterRetailer, filterPrice, filterColor, filterDiscount;
    HorizontalScrollView dropDownLayout;
    LinearLayout dropDownPrice, dropDownCategory, dropDownBrand, dropDownStore, dropDownColor, dropDownDiscount;
    TextView tvPrice, tvStores, tvCategory, tvBrands, tvColors, tvDiscounts;
    /**
     * Holds the filter lists and selections under keys such as "BrandListSelected", which
     * constructFilterUrl reads and clearCachedData removes.
     */
    SharedPreferences sprefs;
    /**
     * Set by the "editor" extra. In that mode item taps open the add dialog instead of a detail
     * screen, and ad metrics report "editor" as their source.
     */
    boolean fromEditor = false;

    /**
     * Last text submitted from the search field; sent with ad metrics for search-mode clicks and
     * ad placements.
     */
    String query = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopstyle);

        cd = new ConnectionDetector(this);
        loader = new LoadingView(this);

        recy_tagcategory = (RecyclerView) findViewById(R.id.recy_tagcategory);
        // Horizontal layout with reverseLayout set to true, so items are laid out from the far
        // end.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ShopstyleActivity.this,LinearLayoutManager.HORIZONTAL, true);
        recy_tagcategory.setHasFixedSize(true);
        recy_tagcategory.setLayoutManager(layoutManager);

        // Must be set before init(), because init calls clearCachedData, which edits these
        // preferences.
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        // init also creates sessionManager, and the URL below reads the API key from it, so init
        // must run first.
        init();

        // Base query: the API key and a page size of 40, which matches the +40 offset steps after
        // each page.
        URL = "http://api.shopstyle.com/api/v2/products?pid="
                + sessionManager.getShopstyleKey()
                + "&limit=40";

        // Only the first matching extra is used, in the order brand, category, fts, editor. For
        // example, an intent holding both "brand" and "fts" searches by brand only and leaves the
        // search field blank.
        if (getIntent().hasExtra("brand")) {
            brand = getIntent().getExtras().getString("brand");

            URL = URL + "&fl=b" + brand;
            JsonRequest_Affitate(URL + "&offset=" + offset);
        } else if (getIntent().hasExtra("category")) {
            category = getIntent().getExtras().getString("category");

            URL = URL + "&cat=" + category;
            JsonRequest_Affitate(URL + "&offset=" + offset);
        } else if (getIntent().hasExtra("fts")) {
            fts = getIntent().getExtras().getString("fts");

            etSearch.setText(fts);
            URL = URL + "&fts=" + fts;
            JsonRequest_Affitate(URL + "&offset=" + offset);
        } else if (getIntent().hasExtra("editor")) {
            fromEditor = true;

            linEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("Type something to search items.");
        }

        // This check only shows a warning. Any request queued above is still sent.
        if (!cd.isConnectingToInternet()) {
            Alert(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }


        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 40 items in the grid, an idle scroll whose last visible position
                // is 30 or more starts the next page, so about 10 items of look-ahead remain.
                final int lastItem = gridView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    int currPos = gridView.getLastVisiblePosition();
                    if (currPos >= (lastItem - 10)) {
                        // Loading is skipped when offline, after paging has been stopped, or while
                        // a page is already loading.
                        if (cd.isConnectingToInternet()) {
                            if (doPagination) {
                                if (!loadingMore) {
                                    Loadmore_JsonRequest(URL + "&offset=" + offset);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Binds views and listeners, clears stale filter state, registers for EventBus messages and
     * reads the login ids. onCreate relies on sessionManager being set here before it builds the
     * first URL.
     */
    private void init() {
        etSearch = findViewById(R.id.etSearchTabs);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    query = etSearch.getText().toString();
                    // Empty text sends no request, but the action still counts as handled.
                    if (!query.isEmpty()) {
                        searchQuery(query);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView = findViewById(R.id.gridViewShopstyle);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ads are recognised by the type "adProduct". Catalogue items parsed in this class
                // are given a different type, so they never match.
                if (fromEditor) {
                    if (arr_affilitae.get(position).getType() != null
                            && arr_affilitae.get(position).getType().equals("adProduct")) {
                        new SendItemAdMetric(ShopstyleActivity.this)
                                .sendItemAdMetric(arr_affilitae.get(position).getSlug(), "editor",
                                        "0", "search", etSearch.getText().toString(), true);
                    }
                    // In editor mode every item, ad or not, opens the add dialog.
                    presss_dialog(arr_affilitae.get(position));
                } else {
                    if (arr_affilitae.get(position).getType() != null
                            && arr_affilitae.get(position).getType().equals("adProduct")) {
                        new SendItemAdMetric(ShopstyleActivity.this)
                                .sendItemAdMetric(arr_affilitae.get(position).getSlug(), "search",
                                        "0", "search", query, true);
                        // Ads open the in-app detail screen by slug, flagged as promoted.
                        Intent i = new Intent(ShopstyleActivity.this, Detail_Page.class);
                        i.putExtra("prdt_slug", arr_affilitae.get(position).getSlug());
                        i.putExtra("promoted", true);
                        startActivity(i);
                    } else {
                        // Catalogue items are passed field by field as extras, taken from the
                        // parsed search result.
                        Intent intent = new Intent(ShopstyleActivity.this, Detail_Store_Affilate_page.class);
                        intent.putExtra("prod_id", arr_affilitae.get(position).getPrdt_id());
                        intent.putExtra("prod_click_url", arr_affilitae.get(position).getClickUrl());
                        intent.putExtra("prod_name", arr_affilitae.get(position).getName());
                        intent.putExtra("prod_brand", arr_affilitae.get(position).getBrand_Name());
                        intent.putExtra("prod_price", arr_affilitae.get(position).getPricelabel());
                        intent.putExtra("prod_retailler", arr_affilitae.get(position).getRetailor_name());
                        intent.putExtra("prod_image", arr_affilitae.get(position).getImage_path());
                        intent.putExtra("prod_alternative_images",  arr_affilitae.get(position).getImage_array());
                        intent.putExtra("prod_description", arr_affilitae.get(position).getDescription());
                        startActivity(intent);
                    }
                }
            }
        });
        linEmpty = findViewById(R.id.linEmpty);
        tvEmpty = findViewById(R.id.tvEmpty);
        progressBarMini = (ProgressBar) findViewById(R.id.progressBarMini);

        dropDownLayout = (HorizontalScrollView)findViewById(R.id.dropDownLayout);
        dropDownPrice = (LinearLayout)findViewById(R.id.dropDownPrice);
        dropDownCategory= (LinearLayout) findViewById(R.id.dropDownCategory);
        dropDownBrand= (LinearLayout) findViewById(R.id.dropDownBrand);
        dropDownStore= (LinearLayout) findViewById(R.id.dropDownStore);
        dropDownColor= (LinearLayout) findViewById(R.id.dropDownColor);
        dropDownDiscount = (LinearLayout) findViewById(R.id.dropDownDiscount);

        // Each dropdown routes to onClick below, which opens the filter dialog for that facet.
        dropDownPrice.setOnClickListener(this);
        dropDownCategory.setOnClickListener(this);
        dropDownBrand.setOnClickListener(this);
        dropDownStore.setOnClickListener(this);
        dropDownColor.setOnClickListener(this);
        dropDownDiscount.setOnClickListener(this);

        tvPrice = (TextView)findViewById(R.id.tvPrices);
        tvStores = (TextView)findViewById(R.id.tvStores); //retailer
        tvCategory = (TextView)findViewById(R.id.tvCategory);
        tvBrands = (TextView)findViewById(R.id.tvBrands);
        tvColors = (TextView)findViewById(R.id.tvColors);
        tvDiscounts = (TextView)findViewById(R.id.tvDiscounts);
        // Runs on each creation, so filters picked on an earlier visit are not carried into this
        // one.
        clearCachedData();

        // Paired with the unregister in onDestroy; without it onMessageEvent receives no filter
        // messages.
        EventBus.getDefault().register(this);
        sessionManager=new SessionManager(this);
        HashMap<String, String> user = sessionManager.get_login_status();
        // Both ids come from the stored login map. userId is sent with likes and compared with the
        // item owner's id in favProduct.
        shopId=user.get("shopId");
        userId=user.get("userId");
    }

    /**
     * Rebuilds URL from the base with the launching brand and category, the saved filter strings,
     * and the typed text as &fts. The typed text is encoded here; other whitespace is encoded
     * later, in the request methods.
     */
    void searchQuery(String query) {
        URL = "http://api.shopstyle.com/api/v2/products?pid="
                + sessionManager.getShopstyleKey()
                + "&limit=40";

        // The launch brand and category stay in the query unless a brand or category filter has
        // set them to null in constructFilterUrl.
        if (brand != null) {
            URL = URL + "&fl=b" + brand;
        }
        if (category != null) {
            URL = URL + "&cat=" + category;
        }
        // fts is updated only when the screen was launched with an "fts" extra. gotoFilterList
        // passes fts to the filter dialog.
        if (fts != null) {
            fts = query;
        }

        // Filter fragments saved by constructFilterUrl are applied again, so a new search keeps
        // the current filters.
        if (filterPrice!=null){
            URL = URL + filterPrice;
        }
        if (filterRetailer != null) {
            URL = URL + filterRetailer;
        }
        if (filterCategory != null){
            URL = URL + filterCategory;
        }
        if (filterBrand != null) {
            URL = URL + filterBrand;
        }
        if (filterColor != null) {
            URL = URL + filterColor;
        }
        if (filterDiscount != null) {
            URL = URL + filterDiscount;
        }

        URL = URL + "&fts=" + Uri.encode(query);

        // A new query restarts paging at the first page.
        offset = 0;
        JsonRequest_Affitate(URL + "&offset=" + offset);
    }

    @Override
    public void onClick(View v) {
        // Each facet button opens the same dialog and tells it by name which facet to list.
        switch (v.getId()) {
            case R.id.dropDownPrice:
                gotoFilterList("Price");
                break;
            case R.id.dropDownStore:
                gotoFilterList("Retailer");
                break;
            case R.id.dropDownCategory:
                gotoFilterList("Category");
                break;
            case R.id.dropDownBrand:
                gotoFilterList("Brand");
                break;
            case R.id.dropDownColor:
                gotoFilterList("Color");
                break;
            case R.id.dropDownDiscount:
                gotoFilterList("Discount");
                break;
            default:
                break;
        }
    }

    /**
     * Shows FilterStoreDialog for one facet. The current fts term goes under the "category" key
     * and the facet name under "filters".
     */
    void gotoFilterList(String filterName) {
        FilterStoreDialog filterDialogFragment = new FilterStoreDialog();
        Bundle args = new Bundle();
        args.putString("category",fts);
        args.putString("filters", filterName);
        filterDialogFragment.setArguments(args);
        filterDialogFragment.show(getSupportFragmentManager(), "Filters");
    }

    /**
     * Delivered on the main thread, where AsyncTask.execute must be called and where onPostExecute
     * later updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage event) {
        String result = event.getMsgName();
        Log(result + " received in " + TAG);

        // The test uses contains, not equals, so any message name that includes this phrase
        // triggers a rebuild.
        if (result.contains("filters applied")) {
            new constructFilterUrl().execute();
        }
    }

    /**
     * Reads the saved filter selections off the main thread. Then, on the main thread, it turns
     * them into URL fragments, recolours the facet labels and reloads from offset 0.
     */
    class constructFilterUrl extends AsyncTask<Void, Void, Void> {
        List<IdNamePojo> itemListBrand, itemListPrice, itemListRetailer, itemListCategory, itemListColor, itemListDiscount;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reset on each run, so a facet with no saved selection stays null and is treated as
            // cleared.
            itemListBrand = null;
            itemListPrice = null;
            itemListRetailer = null;
            itemListCategory = null;
            itemListColor = null;
            itemListDiscount = null;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                Log(TAG);

                //=====================
                String brandListJson = sprefs.getString("BrandListSelected", null);
                if (brandListJson != null && !brandListJson.isEmpty()) {
                    Type listType = new TypeToken<List<IdNamePojo>>() {}.getType();
                    itemListBrand = new Gson().fromJson(brandListJson, listType);
                    Log("itemListBrand=" + itemListBrand);

                }

                //=====================
                String priceListJson = sprefs.getString("PriceListSelected", null);
                if (priceListJson != null && !priceListJson.isEmpty()) {
                    Type listType = new TypeToken<List<IdNamePojo>>() {}.getType();
                    itemListPrice = new Gson().fromJson(priceListJson, listType);
                    Log("selectedPriceList=" + itemListPrice);

                }

                //=====================
                String retailerListJson = sprefs.getString("RetailerListSelected", null);
                if (retailerListJson != null && !retailerListJson.isEmpty()) {
                    Type listType = new TypeToken<List<IdNamePojo>>() {}.getType();
                    itemListRetailer = new Gson().fromJson(retailerListJson, listType);
                    Log("selectedRetailerList=" + itemListRetailer);

                }

                //=====================
                String categoryListJson = sprefs.getString("CategoryListSelected", null);
                if (categoryListJson != null && !categoryListJson.isEmpty()) {
                    Type listType = new TypeToken<List<IdNamePojo>>() {}.getType();
                    itemListCategory = new Gson().fromJson(categoryListJson, listType);
                    Log("selectedCategoryList=" + itemListCategory);

                }

                //=====================
                String colorListJson = sprefs.getString("ColorListSelected", null);
                if (colorListJson != null && !colorListJson.isEmpty()) {
                    Type listType = new TypeToken<List<IdNamePojo>>() {}.getType();
                    itemListColor = new Gson().fromJson(colorListJson, listType);
                    Log("selectedColorList=" + itemListColor);

                }

                //=====================
                String discountListJson = sprefs.getString("DiscountListSelected", null);
                if (discountListJson != null && !discountListJson.isEmpty()) {
                    Type listType = new TypeToken<List<IdNamePojo>>() {}.getType();
                    itemListDiscount = new Gson().fromJson(discountListJson, listType);
                    Log("selectedDiscountList=" + itemListDiscount);

                }
            } catch (Exception e) {
                // A parse failure is only logged. Lists not yet read stay null, so those facets
                // are treated as unset.
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Starts from the base query. Filters are appended first, then the launch brand and
            // category, then the typed text.
            StringBuilder urlChainBuilder = new StringBuilder("http://api.shopstyle.com/api/v2/products?pid="
                    + sessionManager.getShopstyleKey()
                    + "&limit=40");

            if (fts != null) {
                urlChainBuilder = new StringBuilder("http://api.shopstyle.com/api/v2/products?pid="
                        + sessionManager.getShopstyleKey()
                        + "&limit=40");
            }

            // Example: price ids 7 and 9 give "&fl=p7&fl=p9", which is appended here and kept in
            // filterPrice for searchQuery. An active facet's label turns the accent colour; a
            // cleared one returns to the default text colour.
            if (itemListPrice != null) {
                tvPrice.setTextColor(getResources().getColor(R.color.colorAccent));
                StringBuilder buildDropDwonPrice = new StringBuilder();
                for (IdNamePojo pojo : itemListPrice) {
                    buildDropDwonPrice.append("&fl=p").append(pojo.getId());

                }
                urlChainBuilder.append(buildDropDwonPrice);
                filterPrice = buildDropDwonPrice.toString();
            } else {
                tvPrice.setTextColor(getResources().getColor(R.color.lightblack));
                filterPrice = null;
            }

            if (itemListRetailer != null) {
                tvStores.setTextColor(getResources().getColor(R.color.colorAccent));
                StringBuilder buildDropDwonStore = new StringBuilder();
                for (IdNamePojo pojo : itemListRetailer) {
                    buildDropDwonStore.append("&fl=r").append(pojo.getId());
                }
                urlChainBuilder.append(buildDropDwonStore);
                filterRetailer = buildDropDwonStore.toString();
            } else {
                tvStores.setTextColor(getResources().getColor(R.color.lightblack));
                filterRetailer = null;
            }

            // Only the first selected category is used, because the query takes a single &cat
            // value. A category filter also drops the launch category, so &cat is not added twice.
            if (itemListCategory != null) {
                category = null;
                tvCategory.setTextColor(getResources().getColor(R.color.colorAccent));
                filterCategory = "&cat=" + itemListCategory.get(0).getId();
                urlChainBuilder.append(filterCategory);
            } else {
                tvCategory.setTextColor(getResources().getColor(R.color.lightblack));
                filterCategory = null;
            }

            if (itemListBrand != null) {
                // A brand filter drops the launch brand, so only the selected brands remain in the
                // query.
                brand = null;
                tvBrands.setTextColor(getResources().getColor(R.color.colorAccent));
                StringBuilder buildDropDwonBrand = new StringBuilder();
                for (IdNamePojo pojo : itemListBrand) {
                    buildDropDwonBrand.append("&fl=b").append(pojo.getId());
                }
                urlChainBuilder.append(buildDropDwonBrand);
                filterBrand = buildDropDwonBrand.toString();
            } else {
                tvBrands.setTextColor(getResources().getColor(R.color.lightblack));
                filterBrand = null;
            }

            if (itemListColor != null) {
                tvColors.setTextColor(getResources().getColor(R.color.colorAccent));
                StringBuilder buildDropDwonColor = new StringBuilder();
                for (IdNamePojo pojo : itemListColor) {
                    buildDropDwonColor.append("&fl=c").append(pojo.getId());
                }
                urlChainBuilder.append(buildDropDwonColor);
                filterColor = buildDropDwonColor.toString();
            } else {
                tvColors.setTextColor(getResources().getColor(R.color.lightblack));
                filterColor = null;
            }

            if (itemListDiscount != null) {
                tvDiscounts.setTextColor(getResources().getColor(R.color.colorAccent));
                StringBuilder buildDropDwonDiscounts = new StringBuilder();
                for (IdNamePojo pojo : itemListDiscount) {
                    buildDropDwonDiscounts.append("&fl=d").append(pojo.getId());
                }
                urlChainBuilder.append(buildDropDwonDiscounts);
                filterDiscount = buildDropDwonDiscounts.toString();
            } else {
                tvDiscounts.setTextColor(getResources().getColor(R.color.lightblack));
                filterDiscount = null;
            }

            // These are still set only if no brand or category filter cleared them above.
            if (brand != null) {
                urlChainBuilder.append("&fl=b").append(brand);

            }
            if (category != null) {
                urlChainBuilder.append("&cat=").append(category);
            }
            // The typed text is added only when it is non-empty and not a single space, and it is
            // encoded with Uri.encode.
            if (!etSearch.getText().toString().isEmpty()
                    && !etSearch.getText().toString().equals(" ")) {
                urlChainBuilder.append("&fts=").append(Uri.encode(etSearch.getText().toString()));
            }
            // Offset is reset so the filtered results start at the first page.
            offset = 0;
            URL = urlChainBuilder.toString();
            Log("new URL=" + URL);
            JsonRequest_Affitate(URL + "&offset=" + offset);
        }
    } // constructFilterUrl

    /**
     * Removes the stored lists and selections for price, retailer, category, brand and colour, and
     * the discount selection, so a new screen does not start with filters picked on an earlier one.
     */
    void clearCachedData() {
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

        editor.remove("DiscountListSelected");

        // apply writes to disk in the background, but the values are removed from memory at once,
        // so later reads in this activity no longer see them.
        editor.apply();
    }

    /**
     * Loads the first page for url and replaces the grid's contents. On success offset moves past
     * this page, so the next load-more asks for the following one.
     */
    public void JsonRequest_Affitate(String url) {
        if (url.contains(" ")) {
            // Runs of whitespace become one %20; for example "red  dress" becomes "red%20dress".
            // Text already passed through Uri.encode has no spaces left to replace.
            url = url.replaceAll("\\s+", "%20");
        }

        StringRequest stringrequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jobo;
                try {
                    jobo = new JSONObject(response);
                    JSONArray prdList = jobo.getJSONArray("products");
                    if (prdList.length() > 0) {
                        // A new list and adapter drop the results of the previous query.
                        arr_affilitae = new ArrayList<>();
                        adapter_affilitate = new ShopstyleActivityAdapter(ShopstyleActivity.this, arr_affilitae);
                        gridView.setAdapter(adapter_affilitate);
                        for (int i = 0; i < prdList.length(); i++) {
                            Looks_MyItems_Single ms = new Looks_MyItems_Single();
                            JSONObject productObject = prdList.getJSONObject(i);

                            // Items without a retailer get an empty name, so the retailer check
                            // below always has a string to compare.
                            if (productObject.has("retailer")) {
                                JSONObject jobretailer = productObject.getJSONObject("retailer");
                                ms.setRetailor_name(jobretailer.getString("name"));
                            } else {
                                ms.setRetailor_name("");
                            }

                            // Items whose retailer name matches this one, ignoring case, are
                            // skipped entirely.
                            if (!ms.getRetailor_name().equalsIgnoreCase("SSENSE")) {
                                // These fields are read with getString and must exist. One product
                                // missing any of them throws JSONException, which drops the whole
                                // page and shows the empty state.
                                ms.setPrdt_id(productObject.getString("id"));
                                ms.setClickUrl(productObject.getString("clickUrl"));
                                ms.setPricelabel(productObject.getString("priceLabel"));
                                ms.setCurrency(productObject.getString("currency"));
                                if (productObject.has("name")) {
                                    ms.setName(productObject.getString("name"));
                                } else {
                                    ms.setName("");
                                }
                                ms.setDescription(productObject.getString("description"));
                                ms.setType("ShopStyle");
                                ms.setPrice(productObject.getString("price"));

                                // The main image is the URL of the "Best" size. A product without
                                // this nested path also fails the whole page.
                                JSONObject joimage = productObject.getJSONObject("image");
                                JSONObject imageSize = joimage.getJSONObject("sizes");
                                JSONObject jobest = imageSize.getJSONObject("Best");
                                ms.setImage_path(jobest.getString("url"));

                                // The brand comes from the nested brand object, or from
                                // brandedName when that object is absent.
                                if (productObject.has("brand")) {
                                    JSONObject jobrd = productObject.getJSONObject("brand");
                                    ms.setBrand_Name(jobrd.getString("name"));
                                } else {
                                    ms.setBrand_Name(productObject.getString("brandedName"));
                                }
                                // The domain comes from the promotional deal's retailer host, or
                                // is empty when there is no deal.
                                if (productObject.has("promotionalDeal")) {
                                    JSONObject jobrd = productObject.getJSONObject("promotionalDeal");
                                    JSONObject jobretailer = jobrd.getJSONObject("retailer");
                                    ms.setDomainName(jobretailer.getString("hostDomain"));
                                } else {
                                    ms.setDomainName("");
                                }
                                // An empty alternateImages array falls back to the main image as
                                // the only entry. Without the key the image array is left unset,
                                // and json_images later falls back to the image path.
                                if (productObject.has("alternateImages")) {
                                    JSONArray alternateArray = productObject.getJSONArray("alternateImages");
                                    arr_images = new ArrayList<>();
                                    if (alternateArray.length() > 0) {
                                        for (int j = 0; j < alternateArray.length(); j++) {
                                            JSONObject jalternateimage = alternateArray.getJSONObject(j);
                                            JSONObject josize = jalternateimage.getJSONObject("sizes");
                                            JSONObject jaBestImage = josize.getJSONObject("Best");
                                            arr_images.add(jaBestImage.getString("url"));
                                            ms.setImage_array(arr_images);
                                        }
                                    } else {
                                        arr_images.add(jobest.getString("url"));
                                        ms.setImage_array(arr_images);
                                    }
                                }
                                // Only items that are not sold out and are priced in USD are kept.
                                // For example, 40 products with 5 sold out leave 35 items, yet
                                // offset still moves on by 40.
                                if (!ms.getPricelabel().equalsIgnoreCase("Sold Out")
                                        && ms.getCurrency().equalsIgnoreCase("USD")) {
                                    arr_affilitae.add(ms);
                                }
                            }
                        }

                        if (arr_affilitae != null) {
                            // setAd runs before offset is advanced, so it sees 0 on the first page
                            // of each query.
                            setAd();
                            linEmpty.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            adapter_affilitate = new ShopstyleActivityAdapter(ShopstyleActivity.this, arr_affilitae);
                            gridView.setAdapter(adapter_affilitate);

                            offset = offset + 40;
                        } else {
                            showEmpty();
                        }
                    } else {
                        showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error clears nothing here. It shows the empty notice and hides the
                    // loader.
                    showEmpty();
                }
                // The loader is hidden here after a response; network failures hide it through
                // showEmpty.
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the empty notice. The grid's earlier list is not cleared
                // here.
                showEmpty();
            }
        });
        System.out.println("---------look affilitate url-----------" + url);
        loader.show(true);
        // 10-second timeout, with Volley's default retry count and backoff multiplier.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        AppController.getInstance().addToRequestQueue(stringrequest);
    }

    /**
     * On the first page of a query with more than two items, inserts one static ad at index 2 and
     * sends an ad metric. For example, 35 results become 36, with the ad in third place. Nothing
     * changes if getProductAd returns null. The metric's last flag is false here, while grid taps
     * send true.
     */
    void setAd() {
        Log.e(TAG, "setAd()");
        if (offset == 0 && arr_affilitae != null && !arr_affilitae.isEmpty()
                && arr_affilitae.size() > 2) {
            Looks_MyItems_Single model = new StaticProductAds()
                    .getProductAd(false);
            if (model != null) {
                arr_affilitae.add(2, model);
                String source;
                if (fromEditor) {
                    source = "editor";
                } else {
                    source = "search";
                }
                new SendItemAdMetric(this)
                        .sendItemAdMetric(model.getSlug(), source,
                        "0", "search", query,false);
                Log.e(TAG, "setAd() ad set success");
            }
        }
    }

    /**
     * Appends the next page to arr_affilitae and refreshes the existing adapter, so the first-page
     * request must already have created that adapter. Products are parsed and kept by the same
     * rules as in JsonRequest_Affitate, except that name is read without a has check.
     */
    public void Loadmore_JsonRequest(String url) {

        if (url.contains(" ")) {
            url = url.replaceAll("\\s+", "%20");
        }
        // Set before the request is queued and cleared after a parsed response. This stops the
        // scroll listener from asking for the same offset twice.
        loadingMore = true;
        progressBarMini.setVisibility(View.VISIBLE);
        StringRequest stringrequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jobo;
                try {
                    jobo = new JSONObject(response);
                    JSONArray prdList = jobo.getJSONArray("products");
                    // An empty product array leaves offset and PageId unchanged.
                    if (prdList.length() > 0) {
                        if (arr_affilitae == null) {
                            arr_affilitae = new ArrayList<>();
                        }
                        for (int i = 0; i < prdList.length(); i++) {
                            Looks_MyItems_Single ms = new Looks_MyItems_Single();
                            JSONObject productObject = prdList.getJSONObject(i);

                            if (productObject.has("retailer")) {
                                JSONObject jobretailer = productObject.getJSONObject("retailer");
                                ms.setRetailor_name(jobretailer.getString("name"));
                            } else {
                                ms.setRetailor_name("");
                            }

                            if (!ms.getRetailor_name().equalsIgnoreCase("SSENSE")) {
                                ms.setPrdt_id(productObject.getString("id"));
                                ms.setClickUrl(productObject.getString("clickUrl"));
                                ms.setPricelabel(productObject.getString("priceLabel"));
                                ms.setCurrency(productObject.getString("currency"));
                                ms.setName(productObject.getString("name"));
                                ms.setDescription(productObject.getString("description"));
                                ms.setType("ShopStyle");
                                ms.setPrice(productObject.getString("price"));

                                JSONObject joimage = productObject.getJSONObject("image");
                                JSONObject imageSize = joimage.getJSONObject("sizes");
                                JSONObject jobest = imageSize.getJSONObject("Best");
                                ms.setImage_path(jobest.getString("url"));

                                if (productObject.has("brand")) {
                                    JSONObject jobrd = productObject.getJSONObject("brand");
                                    ms.setBrand_Name(jobrd.getString("name"));
                                } else {
                                    ms.setBrand_Name(productObject.getString("brandedName"));
                                }
                                if (productObject.has("promotionalDeal")) {
                                    JSONObject jobrd = productObject.getJSONObject("promotionalDeal");
                                    JSONObject jobretailer = jobrd.getJSONObject("retailer");
                                    ms.setDomainName(jobretailer.getString("hostDomain"));
                                } else {
                                    ms.setDomainName("");
                                }

                                if (productObject.has("alternateImages")) {
                                    JSONArray alternateArray = productObject.getJSONArray("alternateImages");
                                    arr_images = new ArrayList<>();
                                    if (alternateArray.length() > 0) {
                                        for (int j = 0; j < alternateArray.length(); j++) {
                                            JSONObject jalternateimage = alternateArray.getJSONObject(j);
                                            JSONObject josize = jalternateimage.getJSONObject("sizes");
                                            JSONObject jaBestImage = josize.getJSONObject("Best");
                                            arr_images.add(jaBestImage.getString("url"));
                                            ms.setImage_array(arr_images);

                                        }
                                    } else {
                                        arr_images.add(jobest.getString("url"));
                                        ms.setImage_array(arr_images);
                                    }

                                }
                                if (!ms.getPricelabel().equalsIgnoreCase("Sold Out")
                                        && ms.getCurrency().equalsIgnoreCase("USD")) {
                                    arr_affilitae.add(ms);
                                }
                            }
                        }
                        // Both counters advance only when products came back. Offset grows by the
                        // page size of 40, not by the number of items kept.
                        PageId = PageId + 1;
                        offset = offset + 40;
                    }
                    if (arr_affilitae != null) {
                        // The adapter already holds this same list, so notifying it is enough to
                        // show the appended items.
                        adapter_affilitate.notifyDataSetChanged();
                        loadingMore = false;
                    } else {
                        doPagination = false;
                        Toast.makeText(ShopstyleActivity.this, "No more items to load", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Data that cannot be parsed, or a product missing a required field, stops
                    // paging for this screen.
                    e.printStackTrace();
                    progressBarMini.setVisibility(View.GONE);
                    loadingMore = false;
                    doPagination = false;
                }
                progressBarMini.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            // A failed request hides the spinner and stops paging.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarMini.setVisibility(View.GONE);
                doPagination = false;
            }
        });
        System.out.println("---------look affilitate url-----------" + url);
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        AppController.getInstance().addToRequestQueue(stringrequest);
    }

    /**
     * Shows the editor-mode dialog for one item, with its retailer, price, domain and image. Its
     * controls like the item, add it to a collection, close the dialog, or post the item over
     * EventBus and close this screen.
     */
    private void presss_dialog(final Looks_MyItems_Single look_single) {

        final Dialog dialog=new Dialog(ShopstyleActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        dialog.setCancelable(true);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.affilate_dialog);
        dialog.show();

        ImageView back = (ImageView) dialog.findViewById(R.id.back);
        ImageView img_affilate_image=(ImageView) dialog.findViewById(R.id.img_affilate_image);
        final LinearLayout lin_right=(LinearLayout)dialog.findViewById(R.id.lin_right);

        TextView text_name_center=(TextView)dialog.findViewById(R.id.text_name_center);
        TextView txt_affilate_look_price=(TextView)dialog.findViewById(R.id.txt_affilate_look_price);
        TextView txt_affilate_look_name=(TextView)dialog.findViewById(R.id.txt_affilate_look_name);
        final ImageView image_fav = (ImageView)dialog.findViewById(R.id.image_fav);

        LinearLayout layoutCollection = (LinearLayout)dialog.findViewById(R.id.layoutCollection);

        CheckBox img_detail_likeproduct = (CheckBox)dialog.findViewById(R.id.img_detail_likeproduct);

        // The like checkbox is hidden. The heart icon, which calls json_parse_favorite, is used
        // instead.
        img_detail_likeproduct.setVisibility(View.GONE);
        image_fav.setVisibility(View.VISIBLE);
        layoutCollection.setVisibility(View.VISIBLE);

        text_name_center.setText(look_single.getRetailor_name());
        txt_affilate_look_price.setText(look_single.getPricelabel());
        txt_affilate_look_name.setText(look_single.getDomainName());

        // The checkbox state comes from the local likes table, keyed by the item id.
        RoomDb database= RoomDb.getRoomDb(this);

        String detail=database.likesImagesDao().findById(look_single.getId());
        if (detail!=null){
            // setChecked runs before the listener is attached below, so restoring the state sends
            // no like request.
            img_detail_likeproduct.setChecked(true);
        }else {
            img_detail_likeproduct.setChecked(false);
        }

        System.out.println("=======image_check========>"+look_single.getImage_path());

        // Paths without a scheme are treated as relative to the app's own site and given its
        // prefix. Full URLs are loaded as they are.
        if (!look_single.getImage_path().contains("http://") &&
                !look_single.getImage_path().contains("https://")){

            Picasso.with(ShopstyleActivity.this)
                    .load("https://www.shop.example/"+look_single.getImage_path())
                    .placeholder(R.drawable.no_emcimage)
                    .into(img_affilate_image);

        }else {
            Picasso.with(ShopstyleActivity.this)
                    .load(look_single.getImage_path())
                    .placeholder(R.drawable.no_emcimage)
                    .into(img_affilate_image);
        }


        image_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                json_parse_favorite(look_single, image_fav);
            }
        });

        img_detail_likeproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                   // Checking sends a like (1) and unchecking sends an unlike (0) to the same
                   // endpoint, with the item owner's id for the self-like check.
                   favProduct("https://www.shop.example/android/v10/like-unlike-image",look_single.getId() ,
                           userId,1,look_single.getStrUserId());
                } else {
                    favProduct("https://www.shop.example/android/v10/like-unlike-image", look_single.getId(),
                            userId, 0,look_single.getStrUserId());
                }
            }
        });

        layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectionDialog(look_single);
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
            public void onClick(View v) {
                // Posts an "ADD_IMAGE" event carrying the item for any EventBus subscriber, then
                // closes the dialog and this activity.
                EditorMsgEvent messageEvent = new EditorMsgEvent();
                messageEvent.setEventName("ADD_IMAGE");
                messageEvent.setMessageObject(look_single);
                EventBus.getDefault().post(messageEvent);
                dialog.dismiss();
                finish();
            }
        });


    }

    /*---------------------------------------------------------*/
    public void favProduct(final String url , final String prdt_id ,
                           final String userId, final int likeOrDislike,
                           final String strUserId) {

        // Users cannot like their own product. When userId equals the owner's id, a toast is shown
        // and no request is sent.
        if (!userId.equals(strUserId)) {
            StringRequest stringrequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            System.out.println("----------fav product response-------" + response);

                            JSONObject job = null;
                            try {
                                job = new JSONObject(response);
                                // The local likes table changes only after the server reports
                                // status "1", so it follows the server. Other statuses, parse
                                // errors and network errors leave it unchanged.
                                if (job.getString("status").equalsIgnoreCase("1")) {

                                    if (likeOrDislike == 0) {
                                        RoomDb database= RoomDb.getRoomDb(ShopstyleActivity.this);

                                        //delete

                                        database.likesImagesDao().DeleteById(prdt_id);
                                    }else {
                                        LikesMembersIds detail=new LikesMembersIds();
                                        detail.setLiked_images_ids(prdt_id);
                                        RoomDb database= RoomDb.getRoomDb(ShopstyleActivity.this);
                                        database.likesImagesDao().insertRecord(detail);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                // Sent as form fields product_id and userid in the POST body.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    System.out.println("-----product_id----" + prdt_id);
                    System.out.println("-----userId----" + userId);
                    params.put("product_id", prdt_id);
                    params.put("userid", userId);
                    return params;
                }
            };

            System.out.println("----------fav product call-------" + url);
            // 30-second timeout and zero retries, so each like or unlike POST is sent once.
            stringrequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            AppController.getInstance().addToRequestQueue(stringrequest);
        }else{
            Toast.makeText(ShopstyleActivity.this,"You can't like your own product",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns the alternate image URLs as a JSON array. When that list is null or empty, it
     * returns a one-element array holding the main image path.
     */
    JSONArray json_images(Looks_MyItems_Single curr_ms) throws JSONException {
        JSONArray ja_images=new JSONArray();

        if (curr_ms.getImage_array()!=null && curr_ms.getImage_array().size()>0) {
            for (int i = 0; i < curr_ms.getImage_array().size(); i++) {
                ja_images.put(curr_ms.getImage_array().get(i));
            }
        }else{
            ja_images.put( curr_ms.getImage_path() );
        }

        return ja_images;
    }
    /**
     * Posts the item as a JSON body to the affiliate like endpoint and fills the heart icon when
     * the status is "1". orgImage holds only the main image; image_url holds the full list from
     * json_images.
     */
    public void json_parse_favorite(Looks_MyItems_Single old_mlo_single, final ImageView fav) {

        JSONObject jsParams = new JSONObject();
        try {
            JSONArray orgImage=new JSONArray();
            orgImage.put(old_mlo_single.getImage_path());
            // userId was read from the login map in init.
            jsParams.put("user_id", userId);

            if (old_mlo_single.getName()!=null && !(old_mlo_single.getName()).equals("")) {
                jsParams.put("name", old_mlo_single.getName());
            }else{
                jsParams.put("name", "");
            }

            jsParams.put("shopstyle_id",  old_mlo_single.getPrdt_id());
            jsParams.put("orgImage", orgImage);

            jsParams.put("description", old_mlo_single.getDescription());
            jsParams.put("link", old_mlo_single.getClickUrl());
            jsParams.put("price", old_mlo_single.getPrice());
            jsParams.put("brand_name", old_mlo_single.getBrand_Name());
            jsParams.put("retailer_domain", old_mlo_single.getRetailor_name());
            jsParams.put("image_url", json_images(old_mlo_single) );
            System.out.println("=====jsParams========>"+jsParams);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with the fields already added.
            e.printStackTrace();
        }

        final String url = "https://www.shop.example/android/v10/affliate/like";
        JsonObjectRequest jsonOblect_obj = new JsonObjectRequest(Request.Method.POST, url, jsParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("errrr", response.toString());
                try {
                    String status = response.getString("status");

                    // Status "1" means added, "0" means failed and "2" means already liked. Any
                    // other value shows nothing.
                    if (status.equalsIgnoreCase("1")) {
                        fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_heartfill));
                        Toast.makeText(ShopstyleActivity.this, "Added to 'My Likes'", Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("0")) {
                        Toast.makeText(ShopstyleActivity.this, "Failed to add this image to 'My Likes'", Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("2")) {
                        Toast.makeText(ShopstyleActivity.this, "Product already added to 'My Likes'", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());

            }
        }) {
            // Sends the JSON content type along with app version and app type headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("----------prdt add call-------" + url);
        // 30-second timeout, with the default retry count.
        jsonOblect_obj.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance().addToRequestQueue(jsonOblect_obj);
    }
    /**
     * Opens AddCollectionDialog with the item's fields as arguments and an AffiliateCollectionPojo
     * holding the main image and all images as JSON array strings. Brand and domain are left out
     * when empty. Here retailer_domain carries the promotional host domain, not the retailer name.
     */
    void showCollectionDialog(Looks_MyItems_Single model) {
        Bundle args = null;
        try {
            args = new Bundle();
            args.putString("type", "affiliate");
            args.putString("name", model.getName());
            args.putString("shopstyle_id", model.getPrdt_id());
            args.putString("description", model.getDescription());
            args.putString("link", model.getClickUrl());
            args.putString("price", model.getPrice());
            if (model.getBrand_Name() != null && !model.getBrand_Name().isEmpty()) {
                args.putString("brand_name", model.getBrand_Name());
            }
            if (model.getDomainName() != null && !model.getDomainName().isEmpty()) {
                args.putString("retailer_domain", model.getDomainName());
            }

            JSONArray orgImage = new JSONArray();
            orgImage.put(model.getImage_path());
            AffiliateCollectionPojo pojo = new AffiliateCollectionPojo();
            pojo.setOrgImage(orgImage.toString());
            JSONArray imgArray = json_images(model);
            pojo.setImage_url(imgArray.toString());
            args.putSerializable("pojo", pojo);
        } catch (JSONException e) {
            // If json_images throws, the dialog still opens with the arguments set before the
            // failure.
            e.printStackTrace();
        }

        AddCollectionDialog dialog = new AddCollectionDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "AddCollectionDialog");
    }
    /**
     * Shows a one-button PkDialog, but not once the activity is finishing or destroyed, when
     * adding a window to it would fail.
     */
    private void Alert(String title, String message) {
        if (!ShopstyleActivity.this.isDestroyed() && !ShopstyleActivity.this.isFinishing()) {
            final PkDialog mDialog = new PkDialog(ShopstyleActivity.this);
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(message);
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
     * Hides the loader and shows the "No Items Found" notice. The grid itself is not hidden here.
     */
    void showEmpty() {
        loader.dismiss();
        linEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText("No Items Found");
    }

    /**
     * Logs a header naming the calling method, then msg. Index 2 of the stack trace skips
     * getStackTrace and this method itself.
     */
    void Log(String msg) {
        Log.e(getClass().getSimpleName(), "==========" + Thread.currentThread().getStackTrace()[2].getMethodName() + "==========");
        Log.e(getClass().getSimpleName(), msg);
    }

    @Override
    public void onDestroy() {
        // Undoes the register in init, so the bus stops delivering to this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
