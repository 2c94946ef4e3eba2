/*
 * Shows a grid of products fetched page by page from a remote product search API, either for a
 * category id or for a free-text term, and lets the user pick one. onCreate builds a base URL
 * ending in "&offset=" and JsonRequest_Affitate loads the first page. Loadmore_JsonRequest appends
 * later pages when the grid nears its end or when a page yields too few usable items. Both parse
 * into the shared arr_affilitae list that backs the adapter. Tapping an item either opens a detail
 * screen or, in the editor flow, a dialog where the product can be liked, saved to a collection,
 * or sent back over EventBus before the activity finishes. Filter selections in default
 * SharedPreferences are cleared at start and, when an IntraMessage reports filters applied, read
 * back by constructFilterUrl to rebuild the URL and restart from offset zero.
 */
package com.ralvato.app.editor.tabs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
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
import com.ralvato.app.adapter.Looks_Editor_Adapter.Looks_MyItems_Adapter;
import com.ralvato.app.ads.SendItemAdMetric;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.explore.StaticProductAds;
import com.ralvato.app.filters.ShopstyleFiltersActivity;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.instrazefilter.Detail_Store_Affilate_page;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.mycollections.AffiliateCollectionPojo;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.ProductsLikeIds;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.CustomTextView;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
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
 * Holds all screen state: the request URL and paging counters, the parsed product list, and the
 * dialog for the selected item. Volley responses and the MAIN-mode EventBus subscriber are
 * delivered on the main thread, and these fields are read and written there without any locking.
 */
public class Looks_Mens_Womens_Categary extends AppCompatActivity {

    final String TAG = getClass().getSimpleName();


    ConnectionDetector cd;
    LoadingView loader;
    Context context;
    ProgressBar progressBar;
    ProgressBar progressBarMini;
    ArrayList<Looks_MyItems_Single> arrMyItems;

    StringRequest str_myAffilitae;

    /**
     * Checked by the scroll listener; scroll-triggered paging only starts while it is false.
     */
    boolean load_more;
    /**
     * Products shown in the grid. The adapter is built over this same list, so appending to it and
     * calling notifyDataSetChanged is how later pages appear. Null until the first page with
     * products is parsed.
     */
    ArrayList<Looks_MyItems_Single> arr_affilitae;
    CustomTextView tvNoItems;
    GridView exp_gridview;

    /**
     * Scratch list reassigned to a new ArrayList for each product that has alternate images and
     * handed to that product, so two products never share one list.
     */
    ArrayList<String> arr_images;

    String status;
    /**
     * Adapter over arr_affilitae; null means the next successful load must build a new one through
     * showData.
     */
    Looks_MyItems_Adapter adapter_affilitate;

    Dialog dialog;
    /**
     * Whether the product in the open dialog is already in the local likes table; set when the
     * dialog opens and when the box gets checked.
     */
    private boolean isLiked;
    String shopId = "";
    LinearLayout searchLayout;
    SessionManager sessionManager;
    String user_id = "";
    int PageId = 1;
    /**
     * True while a Loadmore_JsonRequest is in flight; the scroll listener will not start another
     * request until a response or error clears it.
     */
    private boolean loadingMore = false;

    /**
     * Index of the next product to request. It steps by 40, the same as the limit=40 in every URL,
     * so pages follow each other without gaps or overlap: 0, 40, 80 and so on.
     */
    int offset = 0;
    /**
     * Base query ending in "&offset=", so each request is URL + offset, for example
     * ...&limit=40&offset=40 for the second page.
     */
    String URL = "";
    /**
     * Cleared when a page comes back empty, which stops scroll-triggered loading; set back to true
     * when filters rebuild the URL.
     */
    boolean doPagination = true;
    /**
     * Set to "affiliate" whenever a search is launched; the item dialog shows the like box and the
     * collection button only in that case.
     */
    String screenType = "";
    /**
     * Caller tag from the intent. "others" (any case) routes item taps to detail screens and tags
     * ad metrics as explore; any other value keeps the editor dialog flow.
     */
    String from = "editor";
    String category = ""; //for look aside fts, 'men'/'women'
    /**
     * Category id from the "cat" extra; also passed to the filter screen and used when the filter
     * URL is rebuilt without a text term.
     */
    String filterCategory; //cat parameter
    /**
     * Search term from the "fts" extra, stored already percent-encoded so it can be appended to
     * URLs as is; a non-null value makes the rebuilt filter URL use the term together with
     * category.
     */
    String filterFts; //fts parameters
    ImageView btnFilter;
    TextView tvTitle;
    /**
     * Default SharedPreferences, from which the filter selections are read and in which they are
     * cleared.
     */
    SharedPreferences sprefs;

    /**
     * Reads the session ids and the intent extras, then starts the first page request. A "cat"
     * extra takes priority over "fts"; if neither is present no request is sent and the grid stays
     * empty. EventBus registration comes after the first request is queued. It still happens
     * before any response, because Volley delivers responses on the main thread only after
     * onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_mens);

        sessionManager = new SessionManager(getApplicationContext());
        // Of the session map, only shopId and userId are taken; userId is later sent as user_id
        // when liking a product.
        HashMap<String, String> userDetails = this.sessionManager.get_login_status();
        shopId = userDetails.get("shopId");
        user_id = userDetails.get("userId");

        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        // init must run before the extras are handled: the branches below write tvTitle and the
        // request shows the loader, and both are created there.
        init();
        logBundle(getIntent().getExtras());
        // from and category keep their defaults "editor" and "" when the extras are absent.
        // category is used both in the text-search URL and in setAd's decision to insert an ad.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getExtras().getString("from");
        }
        if (getIntent().hasExtra("category")) {
            category = getIntent().getExtras().getString("category");
        }
        if (getIntent().hasExtra("cat")) {
            // Both search branches mark the screen as "affiliate", which enables liking and
            // collections in the item dialog.
            screenType = "affiliate";
            filterCategory = getIntent().getExtras().getString("cat");
            String headerTitle = getIntent().getExtras().getString("header_title");
            // Optional extra query text, appended as is right after limit=40, so it has to begin
            // with "&" to form separate parameters. It is not kept when filters are later rebuilt.
            String queryFilters = "";
            if(getIntent().hasExtra("filters")) {
                queryFilters = getIntent().getExtras().getString("filters");
            }

            // A "cat" extra that holds no string leaves the screen without a request and without a
            // title.
            if(filterCategory != null) {
                // Example: cat "dresses" builds ...&cat=dresses&limit=40&offset=, and the first
                // call appends 0.
                URL = "https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&cat=" + filterCategory + "&limit=40" + queryFilters + "&offset=";
                tvTitle.setText(headerTitle);
                JsonRequest_Affitate(URL+offset);
            }
        } else if (getIntent().hasExtra("fts")) {
            filterFts = getIntent().getExtras().getString("fts");
            // The term is percent-escaped before it goes into the query.
            filterFts = Uri.encode(filterFts);
            String headerTitle = getIntent().getExtras().getString("header_title");
            // For a text search the category comes from the "category" extra and stays empty if
            // that extra was not passed.
            URL = "https://api.shopstyle.com/api/v2/products?pid="+sessionManager.getShopstyleKey()+"&cat="+category+"&limit=40&fts=" + filterFts + "&offset=";
            tvTitle.setText(headerTitle);
            screenType = "affiliate";
            JsonRequest_Affitate(URL + offset);
        }
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives filter
        // messages while this screen exists.
        EventBus.getDefault().register(this);
        // Removes filter lists and selections left from an earlier screen, so a later "filters
        // applied" message reflects only choices made from this one.
        clearCachedData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and wires the back button, scroll-based paging, item taps and the filter
     * button. context is the application context, used for the adapter, toasts and the ad-detail
     * intent.
     */
    void init() {

        context = getApplicationContext();
        cd = new ConnectionDetector(context);

        loader = new LoadingView(Looks_Mens_Womens_Categary.this);
        tvTitle = (TextView) findViewById(R.id.actionBarTitle);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarMini = (ProgressBar) findViewById(R.id.progressBarMini);
        tvNoItems = (CustomTextView) findViewById(R.id.tvNoItems);
        exp_gridview = (GridView) findViewById(R.id.grid_affilitae);
        // Paging is checked only when scrolling settles, not on every onScroll callback.
        exp_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more when the last visible cell is within 10 of the end. With 40 items,
                // coming to rest with position 30 or later visible starts the next page.
                int threshold = 10;
                int count = exp_gridview.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    // A null arr_affilitae means the first page has produced no list yet, so there
                    // is nothing to page after.
                    if (exp_gridview.getLastVisiblePosition() >= count - threshold && !loadingMore && arr_affilitae != null) {
                        // URL+offset is read at this moment, so it picks up the offset advanced by
                        // the previous response and any URL rebuilt by filters.
                        if (cd.isConnectingToInternet() && doPagination && !load_more)
                            Loadmore_JsonRequest(URL+offset);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // position indexes arr_affilitae, the list the adapter was built over.
        exp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // An ad cell is reported as a click before navigation, in either flow.
                if(arr_affilitae.get(position).getType()!=null && arr_affilitae.get(position).getType().equals("adProduct")){
                    adInteraction(arr_affilitae.get(position).getSlug(), true);
                }
                // In the "others" flow, ads open the promoted detail page by slug, and ordinary
                // products pass their shown fields as extras to the affiliate detail page.
                if(from != null && from.equalsIgnoreCase("others")) {
                    if(arr_affilitae.get(position).getType()!=null && arr_affilitae.get(position).getType().equals("adProduct")){
                        Intent i = new Intent(context, Detail_Page.class);
                        i.putExtra("prdt_slug", arr_affilitae.get(position).getSlug());
                        i.putExtra("promoted", true);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(Looks_Mens_Womens_Categary.this, Detail_Store_Affilate_page.class);
                        i.putExtra("prod_id", arr_affilitae.get(position).getPrdt_id());
                        i.putExtra("prod_click_url", arr_affilitae.get(position).getClickUrl());
                        i.putExtra("prod_name", arr_affilitae.get(position).getName());
                        i.putExtra("prod_brand", arr_affilitae.get(position).getBrand_Name());
                        i.putExtra("prod_price", arr_affilitae.get(position).getPricelabel());
                        i.putExtra("prod_retailler", arr_affilitae.get(position).getRetailor_name());
                        i.putExtra("prod_image", arr_affilitae.get(position).getImage_path());
                        i.putExtra("prod_alternative_images", arr_affilitae.get(position).getImage_array());
                        i.putExtra("prod_description", arr_affilitae.get(position).getDescription());
                        startActivity(i);
                    }
                } else {
                    // In the editor flow, items with an empty image path do nothing on tap.
                    if (!arr_affilitae.get(position).getImage_path().equalsIgnoreCase("")) {
                        presss_dialog(arr_affilitae.get(position));
                    }
                }
            }
        });

        btnFilter = (ImageView) findViewById(R.id.ivFilter);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filter screen gets only the category id. The chosen selections are read back
                // from default SharedPreferences once onMessageEvent sees a "filters applied"
                // message.
                Intent intent = new Intent(Looks_Mens_Womens_Categary.this, ShopstyleFiltersActivity.class);
                intent.putExtra("category", filterCategory);
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces the grid's adapter with a new one over arr_affilitae, dismissing the loader and
     * hiding the no-items text first.
     */
    void showData(){
        loader.dismiss();
        tvNoItems.setVisibility(View.GONE);
        exp_gridview.setVisibility(View.VISIBLE);
        // The list is shuffled before setAd, so an ad inserted at index 2 stays the third cell.
        Collections.shuffle(arr_affilitae);
        setAd();
        adapter_affilitate = new Looks_MyItems_Adapter(context, arr_affilitae);
        exp_gridview.setAdapter(adapter_affilitate);
    }

    /**
     * Inserts one sponsored item at index 2 (the third cell) only for the "men" or "women"
     * category, only while offset is 0, and only when the list has more than two items. Example:
     * with 25 products the ad becomes item 3 and the list grows to 26. An impression is reported
     * as soon as the ad is placed. When showData is reached from Loadmore_JsonRequest, offset has
     * already advanced, so no ad is added on that path.
     */
    void setAd(){
        Log.e(TAG, "setAd()");
        if((category.equals("men") || category.equals("women")) && offset==0) {
            if (arr_affilitae != null && !arr_affilitae.isEmpty() && arr_affilitae.size() > 2) {
                StaticProductAds ad = new StaticProductAds();
                Looks_MyItems_Single singleAd = new Looks_MyItems_Single();
                if (category.equals("men")) {
                    singleAd = ad.getProductAd(true);
                }else{
                    singleAd = ad.getProductAd(false);
                }
                // A null ad leaves the list unchanged and reports nothing.
                if (singleAd != null){
                    arr_affilitae.add(2, singleAd);
                    adInteraction(singleAd.getSlug(), false);
                    Log.e(TAG, "setAd() ad set success");
                }
            }
        }
    }

    /**
     * Reports an ad impression (isclick false) or click (isclick true) for the given slug. The
     * explore flow reports source and box type "explore" with box "1". Any other caller reports
     * "editor" for both with box "0". The fifth argument is passed empty here.
     */
    void adInteraction(String id, boolean isclick){
        String source = "";
        String boxType = "";
        String boxNo = "";
        if(from != null && from.equalsIgnoreCase("others")) {
            source = "explore";
            boxType = "explore";
            boxNo = "1";
        }else{
            source = boxType = "editor";
            boxNo = "0";
        }
        SendItemAdMetric metric = new SendItemAdMetric(Looks_Mens_Womens_Categary.this);
        metric.sendItemAdMetric(id, source, boxNo, boxType, "", isclick);
    }

    /**
     * Fetches the first page for url, shows the full-screen loader, and replaces arr_affilitae
     * with the usable products. If the page is too thin, it hands off to Loadmore_JsonRequest at
     * offset 40 instead of showing it. Otherwise it shows the grid and moves offset on by 40. An
     * empty products array, a parse failure or a network error ends in showEmpty. Called from
     * onCreate and after filters are applied, both with offset 0.
     */
    public void JsonRequest_Affitate(String url) {
        str_myAffilitae = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str_response) {
                        Log.e(TAG,"Loadmore_JsonRequest="+str_response);
                        try {
                            JSONObject json_res = new JSONObject(str_response);
                            // getJSONArray throws if "products" is missing, which lands in the
                            // catch and shows the failure text rather than the no-items text.
                            JSONArray arr_prdts = json_res.getJSONArray("products");
                            if (arr_prdts.length() > 0) {
                                Log.e(TAG, "arr_prdts.length()=" + arr_prdts.length());
                                // The list is replaced only when the page has products. An empty
                                // page leaves the old list in place, while showEmpty hides the
                                // grid.
                                arr_affilitae = new ArrayList<>();
                                // The first counter counts products from the excluded retailer.
                                // actualItems counts all others, including ones later dropped as
                                // sold out or non-USD.
                                int ssenseCount = 0, actualItems = 0;
                                for (int j = 0; j < arr_prdts.length(); j++) {
                                    Looks_MyItems_Single product = new Looks_MyItems_Single();
                                    JSONObject obj_detail = arr_prdts.getJSONObject(j);
                                    // A product without a retailer gets an empty name and so goes
                                    // on to the checks below.
                                    if (obj_detail.has("retailer"))
                                        product.setRetailor_name(obj_detail.getJSONObject("retailer").getString("name"));
                                    else
                                        product.setRetailor_name("");
                                    // Products whose retailer name matches the excluded name, in
                                    // any case, are only counted and are never parsed or shown.
                                    if(!product.getRetailor_name().equalsIgnoreCase("SSENSE")){
                                        actualItems++;
                                        // These getString calls throw on a missing key, which
                                        // aborts the whole page into the catch, not just this
                                        // product.
                                        product.setPrdt_id(obj_detail.getString("id"));
                                        product.setClickUrl(obj_detail.getString("clickUrl"));
                                        if (obj_detail.has("name"))
                                            product.setName(obj_detail.getString("name"));
                                        else
                                            product.setName("");
                                        product.setDescription(obj_detail.getString("description"));

                                        product.setPricelabel(obj_detail.getString("priceLabel"));
                                        product.setCurrency(obj_detail.getString("currency"));
                                        product.setType("ShopStyle");
                                        product.setPrice(obj_detail.getString("price"));

                                        // The main image URL comes from the "Best" size. image and
                                        // sizes.Best must exist or the page fails, but a missing
                                        // url only gives an empty path, which the editor tap
                                        // ignores.
                                        JSONObject obj_img = obj_detail.getJSONObject("image");
                                        JSONObject Best = obj_img.getJSONObject("sizes").getJSONObject("Best");
                                        if(Best.has("url")) {
                                            product.setImage_path(Best.getString("url"));
                                        }else{
                                            product.setImage_path("");
                                        }

                                        if (obj_detail.has("brand"))
                                            product.setBrand_Name(obj_detail.getJSONObject("brand").getString("name"));
                                        else
                                            product.setBrand_Name("");

                                        // The domain shown in the dialog comes from the
                                        // promotional deal's retailer host, and is empty when
                                        // there is no deal.
                                        if (obj_detail.has("promotionalDeal")) {
                                            JSONObject obj_promo = obj_detail.getJSONObject("promotionalDeal");
                                            product.setDomainName(obj_promo.getJSONObject("retailer").getString("hostDomain"));
                                        }
                                        else
                                            product.setDomainName("");

                                        // alternateImages is required, and each entry contributes
                                        // its Best-size URL. With no entries, setImage_array is
                                        // not called for this product.
                                        JSONArray alternateImages = obj_detail.getJSONArray("alternateImages");
                                        if (alternateImages.length() > 0) {
                                            arr_images = new ArrayList<String>();
                                            for (int i = 0; i < alternateImages.length(); i++) {
                                                JSONObject objAlternate = alternateImages.getJSONObject(i).getJSONObject("sizes");

                                                JSONObject Best2 = objAlternate.getJSONObject("Best");
                                                arr_images.add(Best2.getString("url"));
                                                // The same list object is set on every pass, so
                                                // after the loop the product holds all alternates in
                                                // order.
                                                product.setImage_array(arr_images);
                                            }
                                        }

                                        // Only USD items not labeled "Sold Out" are kept. Example:
                                        // 40 products, 5 from the excluded retailer, and 30 of the
                                        // other 35 available in USD give actualItems 35 and 30
                                        // kept.
                                        if (!product.getPricelabel().equalsIgnoreCase("Sold Out") && product.getCurrency().equalsIgnoreCase("USD")) {
                                            arr_affilitae.add(product);
                                        }
                                    }else{
                                        ssenseCount++;
                                    }
                                }
                                Log.e(TAG,"ssenseCount="+ssenseCount+", actualItems="+actualItems);
                                // The page counts as too thin when fewer than 10 products were
                                // kept, or when fewer than 15 were non-excluded while more than 10
                                // were excluded. Example: 12 excluded and 14 others keeps loading;
                                // 9 excluded and 14 others with 12 kept shows the grid.
                                if (arr_affilitae.size() < 10 || (actualItems<15 && ssenseCount>10)) {
                                    Log.e(TAG, ", arr_affilitae EMPTY");
                                    // Sets offset to the second page directly and clears the
                                    // adapter reference. Loadmore_JsonRequest then builds a fresh
                                    // adapter through showData instead of notifying one that may
                                    // sit over an earlier list.
                                    offset = 40;
                                    adapter_affilitate = null;
                                    Loadmore_JsonRequest(URL + offset);
                                } else {
                                    Log.e(TAG, ", arr_affilitae="+arr_affilitae.size());
                                    // offset is advanced after showData, so setAd still sees 0 and
                                    // may place the ad.
                                    showData();
                                    offset = offset + 40;
                                    Log.e(TAG,"2ssenseCount="+ssenseCount+", actualItems="+actualItems+", arr_affilitae="+arr_affilitae.size());
                                }
                            } else {
                                Log.e(TAG, "arr_prdts.length() EMPTY");
                                showEmpty(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showEmpty(false);
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors and timeouts, once the retry policy's attempts are used up, show the
            // failure message.
            @Override
            public void onErrorResponse(VolleyError error) {
                showEmpty(false);
            }
        });
        System.out.println("---------JsonRequest_Affitate url-----------" + url);
        // The full-screen loader is shown only for first-page requests; later pages use
        // progressBarMini. showData, showEmpty and the empty, failed and error paths of
        // Loadmore_JsonRequest dismiss it.
        loader.show(true);
        // 10,000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        str_myAffilitae.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_myAffilitae);
    }

    /**
     * Fetches the next page and appends usable products to arr_affilitae, parsing the same way as
     * the first page. It calls itself again while pages stay thin, so one scroll can chain several
     * requests until a page is usable, empty or fails. Between chained calls loadingMore is
     * cleared and at once set again, so the scroll listener stays blocked for the whole chain.
     */
    public void Loadmore_JsonRequest(String url) {
        Log.e(TAG, "Loadmore_JsonRequest -"+url);
        loadingMore = true;
        progressBarMini.setVisibility(View.VISIBLE);
        str_myAffilitae = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str_response) {
                        Log.e(TAG,"Loadmore_JsonRequest="+str_response);
                        try {
                            JSONObject json_res = new JSONObject(str_response);
                            JSONArray arr_prdts = json_res.getJSONArray("products");
                            if (arr_prdts.length() > 0) {
                                // Created here if no page has produced a list yet, so the loop
                                // below always has a list to append to.
                                if (arr_affilitae == null) {
                                    arr_affilitae = new ArrayList<>();
                                }

                                int ssenseCount = 0, actualItems = 0;
                                for (int j = 0; j < arr_prdts.length(); j++) {
                                    Looks_MyItems_Single product = new Looks_MyItems_Single();
                                    JSONObject obj_detail = arr_prdts.getJSONObject(j);

                                    if (obj_detail.has("retailer"))
                                        product.setRetailor_name(obj_detail.getJSONObject("retailer").getString("name"));
                                    else
                                        product.setRetailor_name("");

                                    // Same exclusion as on the first page: matching retailer names
                                    // are only counted.
                                    if(!product.getRetailor_name().equalsIgnoreCase("SSENSE")){
                                        actualItems++;
                                        product.setPrdt_id(obj_detail.getString("id"));
                                        product.setClickUrl(obj_detail.getString("clickUrl"));
                                        if (obj_detail.has("name"))
                                            product.setName(obj_detail.getString("name"));
                                        else
                                            product.setName("");
                                        product.setDescription(obj_detail.getString("description"));

                                        product.setPricelabel(obj_detail.getString("priceLabel"));
                                        product.setCurrency(obj_detail.getString("currency"));
                                        product.setType("ShopStyle");
                                        product.setPrice(obj_detail.getString("price"));

                                        JSONObject obj_img = obj_detail.getJSONObject("image");
                                        JSONObject Best = obj_img.getJSONObject("sizes").getJSONObject("Best");
                                        // optString gives an empty path when Best has no url, the
                                        // same result as the has() check in the first-page parser.
                                        product.setImage_path(Best.optString("url", ""));

                                        if (obj_detail.has("brand"))
                                            product.setBrand_Name(obj_detail.getJSONObject("brand").getString("name"));
                                        else
                                            product.setBrand_Name("");

                                        if (obj_detail.has("promotionalDeal")) {
                                            JSONObject obj_promo = obj_detail.getJSONObject("promotionalDeal");
                                            product.setDomainName(obj_promo.getJSONObject("retailer").getString("hostDomain"));
                                        }
                                        else
                                            product.setDomainName("");

                                        JSONArray alternateImages = obj_detail.getJSONArray("alternateImages");
                                        if (alternateImages.length() > 0) {
                                            arr_images = new ArrayList<String>();
                                            for (int i = 0; i < alternateImages.length(); i++) {
                                                JSONObject objAlternate = alternateImages.getJSONObject(i).getJSONObject("sizes");
                                                JSONObject Best2 = objAlternate.getJSONObject("Best");
                                                arr_images.add(Best2.getString("url"));
                                                product.setImage_array(arr_images);
                                            }
                                        }

                                        if (!product.getPricelabel().equalsIgnoreCase("Sold Out") && product.getCurrency().equalsIgnoreCase("USD")) {
                                            arr_affilitae.add(product);
                                        }
                                    }else{
                                        ssenseCount++;
                                    }
                                }
                                // offset advances by 40 before the thin-page check, so a chained
                                // call requests the following page. The first page's hand-off
                                // arrives at 40, and the next chained call asks for 80.
                                PageId++;
                                offset = offset + 40;
                                loadingMore = false;

                                Log.e(TAG,"loadMoree ssenseCount="+ssenseCount+", actualItems="+actualItems+", arr_affilitae="+arr_affilitae.size());
                                // Here the rule uses 10 instead of 15 for non-excluded items:
                                // fewer than 10 kept in total, or fewer than 10 non-excluded with
                                // more than 10 excluded. Because arr_affilitae holds every page so
                                // far, the first part can only hold while the whole list is under
                                // 10.
                                if (arr_affilitae.size() < 10 || (actualItems<10 && ssenseCount>10)) {
                                    Loadmore_JsonRequest(URL + offset);
                                } else {
                                    // An existing adapter sits over this same list, so a notify
                                    // shows the appended items. When the first-page hand-off
                                    // cleared it, showData builds one, shuffling and showing
                                    // everything collected.
                                    if (adapter_affilitate != null) {
                                        adapter_affilitate.notifyDataSetChanged();
                                    } else {
                                        showData();
                                    }
                                }
                            }else{
                                // An empty page marks the end of results. Scroll paging stops, and
                                // whatever was collected is shuffled into a new adapter without an
                                // ad. If nothing was collected, the grid is left as it was and no
                                // message is shown.
                                doPagination = false;
                                loader.dismiss();
                                if (arr_affilitae != null && arr_affilitae.size() > 0) {
                                    exp_gridview.setVisibility(View.VISIBLE);
                                    Collections.shuffle(arr_affilitae);
                                    adapter_affilitate = new Looks_MyItems_Adapter(context, arr_affilitae);
                                    exp_gridview.setAdapter(adapter_affilitate);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure clears loadingMore so that scrolling can retry the
                            // same offset, which was not advanced. Products appended before the
                            // failing one stay in the list.
                            e.printStackTrace();
                            loadingMore = false;
                            loader.dismiss();
                        }
                        progressBarMini.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarMini.setVisibility(View.GONE);
                loadingMore = false;
                loader.dismiss();
            }
        });
        System.out.println("---------look affilitate url-----------" + url);
        str_myAffilitae.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_myAffilitae);
    }

    /**
     * Opens a centered, cancelable dialog for one product showing its image, retailer, price label
     * and promotional domain. The like box and collection button appear only on "affiliate"
     * screens. The dialog is kept in the dialog field so the close and add listeners can dismiss
     * it.
     */
    private void presss_dialog(final Looks_MyItems_Single look_single) {

        this.dialog = new Dialog(Looks_Mens_Womens_Categary.this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        this.dialog.setCancelable(true);
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        this.dialog.setContentView(R.layout.affilate_dialog);
        this.dialog.show();

        ImageView img_close = (ImageView) this.dialog.findViewById(R.id.back);
        ImageView img_affilate_image = (ImageView) this.dialog.findViewById(R.id.img_affilate_image);
        LinearLayout lin_right = (LinearLayout) this.dialog.findViewById(R.id.lin_right);
        TextView text_name_center = (TextView) this.dialog.findViewById(R.id.text_name_center);
        TextView txt_affilate_look_price = (TextView) this.dialog.findViewById(R.id.txt_affilate_look_price);
        TextView txt_affilate_look_name = (TextView) this.dialog.findViewById(R.id.txt_affilate_look_name);
        ImageView image_fav = (ImageView) this.dialog.findViewById(R.id.image_fav);
        LinearLayout layoutCollection = (LinearLayout) this.dialog.findViewById(R.id.layoutCollection);

        final CheckBox img_detail_likeproduct = (CheckBox) this.dialog.findViewById(R.id.img_detail_likeproduct);

        image_fav.setVisibility(View.GONE);
        if(screenType.equals("affiliate")){
            img_detail_likeproduct.setVisibility(View.VISIBLE);
            layoutCollection.setVisibility(View.VISIBLE);
        }else{
            img_detail_likeproduct.setVisibility(View.GONE);
            layoutCollection.setVisibility(View.GONE);
        }

        text_name_center.setText(look_single.getRetailor_name());
        txt_affilate_look_price.setText(look_single.getPricelabel());
        // The name line shows the promotional domain, which is empty for products without a deal.
        txt_affilate_look_name.setText(look_single.getDomainName());

        System.out.println("=======image_check========>" + look_single.getImage_path());
        if (look_single.getImage_path().contains("http://") || look_single.getImage_path().contains("https://")) {
            Picasso.with(this).load(look_single.getImage_path()).placeholder(R.drawable.no_emcimage).into(img_affilate_image);
        } else {
            Picasso.with(this).load("https://www.stylebase.example/" + look_single.getImage_path()).placeholder(R.drawable.no_emcimage).into(img_affilate_image);
        }

        // Looks up the product id in the local Room likes table; a found row makes the box start
        // checked.
        RoomDb db = RoomDb.getRoomDb(Looks_Mens_Womens_Categary.this);
        String productsLikeIds = db.likesProductsDao().findById(look_single.getPrdt_id());
        if(productsLikeIds != null){
            img_detail_likeproduct.setChecked(true);
            isLiked = true;
        }else {
            isLiked = false;
            img_detail_likeproduct.setChecked(false);
        }
        // For a product not yet liked, the request is sent only when the box becomes checked.
        // Unchecking does nothing, so the error path's setChecked(false) does not resend. For an
        // already-liked product every click resends, and a status "2" answer shows the
        // already-added toast.
        if(!isLiked) {
            img_detail_likeproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isLiked = true;
                        json_parse_favorite(look_single, img_detail_likeproduct);
                    }
                }
            });
        }else{
            img_detail_likeproduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    json_parse_favorite(look_single, img_detail_likeproduct);
                }
            });
        }

        layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectionDialog(look_single);
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The add action posts an "ADD_IMAGE" EventBus message carrying the product, then
        // dismisses the dialog and finishes this activity.
        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditorMsgEvent msg = new EditorMsgEvent();
                msg.setEventName("ADD_IMAGE");
                msg.setMessageObject(look_single);
                EventBus.getDefault().post(msg);

                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Hides the grid and shows a message: true for a response with no products, false for a
     * network or parse failure.
     */
    void showEmpty(boolean emptyResponse){
        loader.dismiss();
        exp_gridview.setVisibility(View.GONE);
        tvNoItems.setVisibility(View.VISIBLE);
        if(emptyResponse){
            tvNoItems.setText("No items found.");
        }else{
            tvNoItems.setText("Failed to fetch items at this moment.");
        }
    }

    /**
     * Builds the image_url array sent with likes and collection saves. It holds every alternate
     * image URL when the product has any, and otherwise a one-element array with the main image
     * path. Example: three alternates give three URLs, and the main image is not added.
     */
    JSONArray json_images(Looks_MyItems_Single product) throws JSONException{
        JSONArray set_array_image = new JSONArray();
        if (product.getImage_array() != null && product.getImage_array().size() > 0) {
            for (int j = 0; j < product.getImage_array().size(); j++) {
                set_array_image.put(product.getImage_array().get(j));
            }
        } else {
            set_array_image.put(product.getImage_path());
        }
        return set_array_image;
    }

    /**
     * Posts the product to the like endpoint with the user id and the product's fields; orgImage
     * holds only the main image, while image_url comes from json_images. On status "1" the id is
     * saved in the local likes table, so later dialogs open checked. "0" and "2" only show toasts,
     * and other statuses do nothing. A network error unchecks the box.
     */
    public void json_parse_favorite(final Looks_MyItems_Single look_single, final CheckBox img_detail_likeproduct) {

        JSONObject jsParams = new JSONObject();
        try {
            JSONArray array_jsparams = new JSONArray();
            array_jsparams.put(look_single.getImage_path());
            // user_id is the session id read in onCreate.
            jsParams.put("user_id", user_id);
            if (look_single.getName() != null && !look_single.getName().equals("")) {
                jsParams.put("name", look_single.getName());
            } else {
                jsParams.put("name", "");
            }

            jsParams.put("shopstyle_id", look_single.getPrdt_id());
            jsParams.put("orgImage", array_jsparams);
            jsParams.put("description", look_single.getDescription());
            jsParams.put("link", look_single.getClickUrl());
            jsParams.put("price", look_single.getPrice());

            jsParams.put("brand_name", look_single.getBrand_Name());
            jsParams.put("retailer_domain", look_single.getRetailor_name());

            jsParams.put("type", "editor");
            jsParams.put("image_url", json_images(look_single));
            System.out.println("=====jsParams========>" + jsParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://www.stylebase.example/android/v10/affliate/like", jsParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("errrr", response.toString());
                try {
                    String status = response.getString("status");

                    // status is read as a string and compared case-insensitively.
                    if (status.equalsIgnoreCase("1")) {

                        ProductsLikeIds productsLikeIds = new ProductsLikeIds();
                        productsLikeIds.setLiked_products_ids(look_single.getPrdt_id());
                        RoomDb db = RoomDb.getRoomDb(Looks_Mens_Womens_Categary.this);
                        db.likesProductsDao().insertRecord(productsLikeIds);

                        Toast.makeText(context, "Added to 'My Likes'", Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("0")) {
                        String errors = response.getString("errors");
                        Toast.makeText(context, "Failed to add this image to 'My Likes'", Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("2")) {
                        Toast.makeText(context, "Product already added to 'My Likes'", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                img_detail_likeproduct.setChecked(false);
                Toast.makeText(context, "Failed to add this image to 'My Likes'", Toast.LENGTH_LONG).show();
            }
        }) {
            // Supplies only a JSON Content-Type entry as the request headers.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        System.out.println("----------prdt add call-------https://www.stylebase.example/android/v10/affliate/like");
        // 30,000 ms timeout per attempt, longer than the page fetches, with default retries and
        // backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Packs the product into a Bundle for AddCollectionDialog: plain string fields, plus an
     * AffiliateCollectionPojo holding both image arrays as JSON text. Brand and domain keys are
     * left out when null or empty. If an image array cannot be built, the dialog is still shown,
     * without the pojo entry.
     */
    void showCollectionDialog(Looks_MyItems_Single look_single){

        Bundle b = null;
        try{
            b = new Bundle();
            b.putString("type", "affiliate");
            b.putString("name", look_single.getName());
            b.putString("shopstyle_id", look_single.getPrdt_id());
            b.putString("description", look_single.getDescription());
            b.putString("link", look_single.getClickUrl());
            b.putString("price", look_single.getPrice());
            if(look_single.getBrand_Name() !=null && !look_single.getBrand_Name().isEmpty())
                b.putString("brand_name", look_single.getBrand_Name());
            if(look_single.getDomainName() !=null && !look_single.getDomainName().isEmpty())
                b.putString("retailer_domain", look_single.getDomainName());

            JSONArray arrImages = new JSONArray();
            arrImages.put(look_single.getImage_path());
            AffiliateCollectionPojo pojo = new AffiliateCollectionPojo();
            pojo.setOrgImage(arrImages.toString());
            pojo.setImage_url(json_images(look_single).toString());
            b.putSerializable("pojo", pojo);
        }catch (JSONException e){
            e.printStackTrace();
        }

        AddCollectionDialog dialog = new AddCollectionDialog();
        dialog.setArguments(b);
        dialog.show(getSupportFragmentManager(), "AddCollectionDialog");
    }

    /**
     * Posts the product straight to one collection whose id is fixed in the code, using the
     * session's current user id. Status "1" shows a success toast and "0" shows the server's
     * errors text. Brand and domain are sent whenever they are non-null, even when empty. The
     * screen's progressBar is hidden on both outcomes.
     */
    void addAffiliateToCollection(Looks_MyItems_Single look_single){

        JSONObject params = new JSONObject();
        try{
            String collectionId = "5af57540b3ef0b1568f80b33";
            HashMap<String, String> userDetails = this.sessionManager.get_login_status();
            params.put("user_id", userDetails.get("userId"));
            params.put("collection_id", collectionId);
            params.put("name",look_single.getName());
            params.put("shopstyle_id",look_single.getPrdt_id());
            params.put("description",look_single.getDescription());
            params.put("link",look_single.getClickUrl());

            params.put("price",look_single.getPrice());
            if(look_single.getBrand_Name() !=null)
                params.put("brand_name",look_single.getBrand_Name());
            if(look_single.getDomainName() !=null)
                params.put("retailer_domain",look_single.getDomainName());

            JSONArray arrImages = new JSONArray();
            arrImages.put(look_single.getImage_path());
            params.put("orgImage", arrImages);
            params.put("image_url", json_images(look_single));
        }catch(JSONException e){
            e.printStackTrace();
        }

        Log.e(TAG,"https://www.stylebase.example/android/v10/affliate-item-to-collection " +" "+ params.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://www.stylebase.example/android/v10/affliate-item-to-collection", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("addAffiliate", response.toString());
                progressBar.setVisibility(View.GONE);
                try{
                    String status = response.getString("status");
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Successfully Added to Collection!", Toast.LENGTH_LONG).show();
                    } else if (status.equals("0")) {
                        Toast.makeText(getApplicationContext(), response.getString("errors"), Toast.LENGTH_LONG).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", ""+error);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Failed to add to collection", Toast.LENGTH_LONG).show();
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Runs on the main thread for every IntraMessage posted while this screen is registered. Any
     * name containing "filters applied" starts constructFilterUrl, which ends by reloading the
     * first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage message) {
        String msgName = message.getMsgName();
        Log(msgName+" received in "+TAG);
        if(msgName.contains("filters applied"))
            new constructFilterUrl().execute();
    }

    /**
     * Reads the four saved filter selections in the background, then on the main thread builds a
     * new base URL and restarts loading from offset 0. Each selection is a Gson-encoded List of
     * IdNamePojo stored under a "...ListSelected" key. A missing key leaves that list null and
     * adds no parameters.
     */
    class constructFilterUrl extends AsyncTask<Void, Void, Void>{

        List<IdNamePojo> itemListBrand;
        List<IdNamePojo> itemListPrice;
        List<IdNamePojo> itemListRetailer;
        List<IdNamePojo> itemListColor;

        /**
         * The lists start null so that any selection missing from preferences adds nothing to the
         * URL.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            itemListBrand = null;
            itemListPrice = null;
            itemListRetailer = null;
            itemListColor = null;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                String jsonBrand = sprefs.getString("BrandListSelected", null);
                if(jsonBrand != null) {
                    Type type = new TypeToken<List<IdNamePojo>>() {}.getType();
                    itemListBrand = new Gson().fromJson(jsonBrand, type);
                    Log("itemListBrand="+itemListBrand);
                }

                String jsonPrice = sprefs.getString("PriceListSelected", null);
                if(jsonPrice != null){
                    Type type = new TypeToken<List<IdNamePojo>>(){}.getType();
                    itemListPrice = new Gson().fromJson(jsonPrice, type);
                    Log("selectedPriceList="+itemListPrice);
                }

                String jsonRetailer = sprefs.getString("RetailerListSelected", null);
                if(jsonRetailer != null){
                    Type type = new TypeToken<List<IdNamePojo>>(){}.getType();
                    itemListRetailer = new Gson().fromJson(jsonRetailer, type);
                    Log("selectedRetailerList="+itemListRetailer);
                }

                String jsonColor = sprefs.getString("ColorListSelected", null);
                if(jsonColor != null){
                    Type type = new TypeToken<List<IdNamePojo>>(){}.getType();
                    itemListColor = new Gson().fromJson(jsonColor, type);
                    Log("selectedColorList="+itemListColor);
                }
            }catch(Exception e){
                System.out.println("-------parseTask()catch---------"+e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            //construct URL
            String URL = "https://api.shopstyle.com/api/v2/products?pid="+ sessionManager.getShopstyleKey() +"&cat="+filterCategory+"&limit=40";
            if(filterFts!=null)
                URL = "https://api.shopstyle.com/api/v2/products?pid="+ sessionManager.getShopstyleKey() +"&cat="+category+"&limit=40&fts="+filterFts;

            //add price
            if(itemListPrice != null) {
                // Each selected id becomes one fl parameter with a letter prefix, in the order p
                // price, r retailer, b brand, c color. Example: price id 3 and brand id 12 give
                // &fl=p3&fl=b12.
                for (IdNamePojo obj : itemListPrice) {
                    URL += ("&fl=p" + obj.getId());
                }
            }
            if(itemListRetailer != null) {
                for (IdNamePojo obj : itemListRetailer) {
                    URL += ("&fl=r" + obj.getId());
                }
            }
            if(itemListBrand != null) {
                for (IdNamePojo obj : itemListBrand) {
                    URL += ("&fl=b" + obj.getId());
                }
            }
            if(itemListColor != null) {
                for (IdNamePojo obj : itemListColor) {
                    URL += ("&fl=c" + obj.getId());
                }
            }
            // offset and doPagination are reset before the request, so scroll paging restarts from
            // the new first page. The new URL is stored in the activity field, which the local
            // variable of the same name shadows here.
            offset = 0;
            doPagination = true;
            URL += "&offset=";

            Looks_Mens_Womens_Categary.this.URL = URL;
            Log(TAG, "onPostExecute");
            Log(TAG, "new URL="+Looks_Mens_Womens_Categary.this.URL);
            JsonRequest_Affitate(Looks_Mens_Womens_Categary.this.URL + offset);
        }
    }

    /**
     * Removes both the option lists and the selected lists for price, retailer, brand and color.
     * apply() writes to disk asynchronously, but later reads through sprefs see the removal at
     * once.
     */
    void clearCachedData() {
        SharedPreferences.Editor editor = sprefs.edit();
        editor.remove("PriceList");
        editor.remove("PriceListSelected");

        editor.remove("RetailerList");
        editor.remove("RetailerListSelected");

        editor.remove("BrandList");
        editor.remove("BrandListSelected");

        editor.remove("ColorList");
        editor.remove("ColorListSelected");

        editor.apply();
    }

    /**
     * Logs a banner line around methodName and then the message, writing an empty line when the
     * message is null or empty.
     */
    void Log(String methodName, String message) {
        Log.e(getClass().getSimpleName(), "==========" + methodName + "==========");
        Log.e(getClass().getSimpleName(), message != null && !message.isEmpty() ? message : "");
    }

    /**
     * Takes the banner's method name from frame 2 of the current thread's stack trace, then logs
     * the message unchanged.
     */
    void Log(String message) {
        Log.e(getClass().getSimpleName(), "==========" + Thread.currentThread().getStackTrace()[2].getMethodName() + "==========");
        Log.e(getClass().getSimpleName(), message);
    }

    /**
     * Shows a PkDialog with the given title and text and a single OK button that dismisses it.
     */
    public void showAlert(String title, String msgText) {

        final PkDialog mDialog = new PkDialog(Looks_Mens_Womens_Categary.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msgText);
        mDialog.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps the base context with Calligraphy's wrapper so that its font handling applies to views
     * inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * Writes every extra of the launching intent to the debug log as key=value using each value's
     * string form, or a note when there are no extras.
     */
    public void logBundle(Bundle bundle){
        Log.d("logBundle", "logBundle START");
        if(bundle!=null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                Log.d("logBundle", key + "=" + value);
            }
        }else{
            Log.d("logBundle", "Bundle is null");

        }
        Log.d("logBundle", "logBundle END");
    }
}
