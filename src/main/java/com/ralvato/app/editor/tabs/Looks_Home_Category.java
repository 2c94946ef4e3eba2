/*
 * Searches an affiliate product catalogue, shows the matches in a grid, loads more results as the
 * user scrolls, and opens a full-screen dialog for a tapped product, from which it can be liked,
 * added to a collection or sent to the editor. onCreate reads the user ids from the session, wires
 * the views in init, and, when the intent carries "fts", builds a base URL ending in "&offset="
 * and loads the first page at offset 0. Every loader shares the list arr_affilitae: the first-page
 * methods replace it and install a new adapter, while the product and likes load-more methods add
 * to it and notify the adapter already set. offset moves by 40 for product pages, pageid counts
 * pages for the likes and images endpoints, and loadingMore lets only one product load-more run at
 * a time. Every request goes through the shared Volley queue from AppController.
 */
package com.ralvato.app.editor.tabs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.ralvato.app.adapter.My_likes_Adapter;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.mycollections.AffiliateCollectionPojo;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Looks_Home_Category extends AppCompatActivity {
    /**
     * Tag for the Log.e call in addAffiliateToCollection, taken from the runtime class name.
     */
    final String                TAG                     = getClass().getSimpleName();
    /**
     * Filled in onCreate from the session's login map. userId is sent in the likes, images and
     * favourite requests, so it must be set before any of them is queued.
     */
    String shopId = "",userId = "";
    /**
     * Raised by one after each non-empty product load-more page.
     */
    int PageId = 1;
    /**
     * Guard for product paging. The scroll listener will not start another product load-more while
     * it is true, and Loadmore_JsonRequest clears it in each callback path.
     */
    private boolean loadingMore = false;
    /**
     * Product offset added to the end of URL. It starts at 0 and moves up by 40 after each page
     * that has products, matching the limit=40 in the query.
     */
    Integer offset = 0;
    /**
     * Base product query ending in "&offset=", so URL + offset makes a complete request. Both
     * onCreate and the search action rebuild it.
     */
    String URL = "";
    EditText etSearch;
    /**
     * Selects the paginator in the scroll listener: "load_mylikes" and "load_images" choose the
     * page-numbered endpoints, and any other value chooses product offset paging.
     */
    String load_data = "";
    /**
     * Extra gate on scroll paging. It has to be true for any load-more to start.
     */
    boolean doPagination = true;
    /**
     * Next page number for the likes and images endpoints. It starts at 2 because the first-page
     * calls cover page 1.
     */
    int pageid = 2;
    TextView tvTitle;
    /**
     * Set to "affiliate" when the screen opens from a search intent. presss_dialog then shows the
     * like and collection controls, and hides them for any other value.
     */
    String screenType = "";
    LinearLayout searchLayout;
    SessionManager sessionManager;
    GridView exp_gridview;
    Dialog dialog;
    ProgressBar progressBar;
    Looks_MyItems_Adapter adapter_affilitate;
    /**
     * The list behind the grid adapter. Item clicks read from it by grid position, so its order
     * has to match what the adapter shows.
     */
    ArrayList<Looks_MyItems_Single> arr_affilitae;
    /**
     * Alternate image URLs for the product being parsed. Each product with alternates gets a new
     * list, so products do not share one.
     */
    ArrayList<String> arr_images;
    String status;
    JSONArray jsn_array_images;
    ArrayList<Looks_MyItems_Single> arrMyItems;
    StringRequest str_myAffilitae;
    LinearLayout lnr_empty_myitems;
    ConnectionDetector cd;
    boolean load_more;
    My_likes_Adapter likes_adapter;
    Common_Loader loader;
    Context context;
    SlidingUpPanelLayout panelLayout;
    /**
     * Ids are read from the session before init. init must run before the intent is handled,
     * because JsonRequest_Affitate uses the loader, the grid and the empty view that init assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_search_result);
        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String,String> userDetails = sessionManager.get_login_status();
        this.shopId = userDetails.get("shopId");
        this.userId = userDetails.get("userId");
        // Views, the loader and the connection detector are set up here. Any request started
        // before this line would use null fields.
        init();


        // Loads only when a search text extra is present. Without it the grid stays empty until
        // the user searches from the search field.
        if(getIntent().hasExtra("fts")) {
            // The whole text is percent-encoded, because the query is built by concatenation.
            String searchText = android.net.Uri.encode(getIntent().getExtras().getString("fts"));
            // The header title and category come from the same extras bundle. The category is
            // placed in the query as it is, without encoding.
            String headerTitle = getIntent().getExtras().getString("header_title");
            String category = getIntent().getExtras().getString("category");
            // Example: category "women" and text "red dress" become "red%20dress", so the URL ends
            // "&cat=women&limit=40&fts=red%20dress&offset=", and appending offset 0 gives
            // "&offset=0".
            URL = "http://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&cat=" + category + "&limit=40&fts=" + searchText + "&offset=";
            tvTitle.setText(headerTitle);
            // Marks the screen as an affiliate search, so the product dialog shows the heart and
            // the add-to-collection row.
            screenType = "affiliate";
            JsonRequest_Affitate(URL + offset);

        }

    }

    /**
     * Binds the views and installs the back, scroll, item-click and search-action listeners. Loads
     * are started from those listeners and from onCreate.
     */
    void init() {
        // The application context is used for adapters, toasts and the connection check. The
        // loader below takes the activity, because it shows UI over this screen.
        context = getApplicationContext();
        cd=new ConnectionDetector(context);
        loader = new Common_Loader(this);
        tvTitle = findViewById(R.id.actionBarTitle);
        searchLayout = findViewById(R.id.searchLayout);
        etSearch = findViewById(R.id.etSearch);
        // Back closes the activity without posting anything to the editor.
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        progressBar = findViewById(R.id.progressBar);
        lnr_empty_myitems = (LinearLayout) findViewById(R.id.lnr_empty_myitems);
        exp_gridview = (GridView) findViewById(R.id.grid_affilitae);
        // Paging runs only when scrolling stops. onScroll is left empty, so fling positions
        // between stops start no requests.
        exp_gridview.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Read before the switch, so the threshold uses the item count at the moment
                // scrolling stopped.
                int count=exp_gridview.getCount();
                switch(scrollState)
                {
                    // Example: with 40 items, count-10 is 30, so a load-more starts once the last
                    // visible position is 30 or more, provided the first page has filled
                    // arr_affilitae and the device is online. Product paging passes URL + offset,
                    // for example "&offset=40" after the first page.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Load the next page once the user stops scrolling near the end of the grid
                        if(exp_gridview.getLastVisiblePosition()>=count-10 && !loadingMore && arr_affilitae != null && cd.isConnectingToInternet() && doPagination && load_more != true) {
                            if (load_data.equals("load_mylikes")) {
                                get_mylikes_load_more_data("https://www.app-host.example/android/v10/my-favourites", pageid);
                            } else if (load_data.equals("load_images")) {
                                get_polyvore_images_load_more("https://www.app-host.example/android/v10/getpolyvoreimages", pageid);
                            } else {
                                Loadmore_JsonRequest(URL + offset);
                            }
                        }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,  int visibleItemCount, int totalItemCount)
            {
            }
        });
        // Grid positions map straight onto arr_affilitae indexes. Items whose image path is ""
        // (set when a product lacks a Best url) do not open the dialog.
        exp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!arr_affilitae.get(position).getImage_path().equalsIgnoreCase("")){
                    presss_dialog(arr_affilitae.get(position));
                }
            }
        });
        // The keyboard search action starts a new product search. Other editor actions return
        // false, so the default handling still runs for them.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled. The typed text is percent-encoded in the same
                // way as the intent search text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str_searchName=android.net.Uri.encode(etSearch.getText().toString());
                    // A search typed here always uses the "women" category, whatever category the
                    // screen was opened with.
                    URL = "http://api.shopstyle.com/api/v2/products?pid=" +sessionManager.getShopstyleKey() +"&cat=women&limit=40&fts="+str_searchName+"&offset=";

                    // Clearing the list and notifying the adapter empties the grid at once, while
                    // the new request is still running.
                    if(arr_affilitae != null && arr_affilitae.size() > 0){
                        arr_affilitae.clear();
                        adapter_affilitate.notifyDataSetChanged();
                    }
                    // A new search starts from the first page
                    offset = 0;
                    // offset was reset to 0 just above, so the request asks for the first page and
                    // JsonRequest_Affitate then moves offset to 40.
                    JsonRequest_Affitate(URL + offset);
                    return true;
                }
                return false;
            }
        });

    }

    //SHOPSTYLE AFFILITES
    public void JsonRequest_Affitate(String url) {
        // Loads the first page of products: it builds a new list, filters it, installs a new
        // adapter and moves offset forward only when at least one product is kept. Each outcome,
        // including a parse failure or a network error, dismisses the loader.
        str_myAffilitae = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------------look affilitae response------------" + response);
                        try {
                            // Any missing required key (for example "products", "id" or "image")
                            // throws JSONException from getString or getJSONObject. That abandons
                            // the whole response and shows the empty view.
                            JSONObject mainObj = new JSONObject(response);
                            JSONArray jsn_array_products = mainObj.getJSONArray("products");
                            // An empty product array goes straight to the empty view. The check
                            // further down catches the case where products arrive but all are
                            // filtered out.
                            if (jsn_array_products.length() > 0) {
                                // A new list replaces the previous one, so a new adapter is
                                // installed below instead of notifying the old one.
                                arr_affilitae = new ArrayList<Looks_MyItems_Single>();
                                for (int i = 0; i < jsn_array_products.length(); i++) {
                                    Looks_MyItems_Single _search = new Looks_MyItems_Single();
                                    JSONObject e = jsn_array_products.getJSONObject(i);
                                    // The retailer name defaults to "" so the exclusion check
                                    // below never calls equalsIgnoreCase on null.
                                    if (e.has("retailer")) {
                                        _search.setRetailor_name(e.getJSONObject("retailer").getString("name"));
                                    } else {
                                        _search.setRetailor_name("");
                                    }
                                    // Products from this one retailer name, matched without regard
                                    // to case, are skipped before any other field is read. That
                                    // also spares them the strict image parsing.
                                    if (!_search.getRetailor_name().equalsIgnoreCase("SSENSE")) {
                                        _search.setPrdt_id(e.getString("id"));
                                        _search.setClickUrl(e.getString("clickUrl"));
                                        _search.setName(e.getString("name"));
                                        _search.setDescription(e.getString("description"));
                                        _search.setPricelabel(e.getString("priceLabel"));
                                        _search.setCurrency(e.getString("currency"));
                                        _search.setType("ShopStyle");
                                        _search.setPrice(e.getString("price"));

                                        // image.sizes.Best must exist, but its url is optional and
                                        // falls back to "".
                                        JSONObject jsn_image = e.getJSONObject("image");
                                        JSONObject jsn_size = jsn_image.getJSONObject("sizes");
                                        JSONObject jsn_best = jsn_size.getJSONObject("Best");
                                        // A "" image path makes the item-click listener ignore the
                                        // tile, so products without a Best url still appear but
                                        // cannot be opened.
                                        if (jsn_best.has("url")) {
                                            _search.setImage_path(jsn_best.getString("url"));
                                        } else {
                                            _search.setImage_path("");
                                        }

                                        // The brand and the promotional deal's retailer domain are
                                        // optional. Each defaults to "", which
                                        // showCollectionDialog later treats as absent.
                                        if (e.has("brand")) {
                                            _search.setBrand_Name(e.getJSONObject("brand").getString("name"));
                                        } else {
                                            _search.setBrand_Name("");
                                        }

                                        // The domain comes from
                                        // promotionalDeal.retailer.hostDomain, not from the
                                        // top-level retailer, and is shown as the name line in the
                                        // dialog.
                                        if (e.has("promotionalDeal")) {
                                            JSONObject prm_deal = e.getJSONObject("promotionalDeal");
                                            JSONObject jsn_retailer = prm_deal.getJSONObject("retailer");
                                            _search.setDomainName(jsn_retailer.getString("hostDomain"));
                                        } else {
                                            _search.setDomainName("");
                                        }

                                        // alternateImages must be present, even if empty. Each
                                        // entry's sizes.Best.url is collected, and json_images
                                        // later sends that list instead of the main image.
                                        JSONArray jsn_array_altImages = e.getJSONArray("alternateImages");
                                        if (jsn_array_altImages.length() > 0) {
                                            // When the array is empty no list is set, and
                                            // json_images falls back to the single main image
                                            // path.
                                            arr_images = new ArrayList<>();
                                            for (int j = 0; j < jsn_array_altImages.length(); j++) {
                                                JSONObject jsnobj = jsn_array_altImages.getJSONObject(j);
                                                JSONObject jsn_alt_sizes = jsnobj.getJSONObject("sizes");
                                                JSONObject jsn_alt_Best = jsn_alt_sizes.getJSONObject("Best");
                                                arr_images.add(jsn_alt_Best.getString("url"));
                                                _search.setImage_array(arr_images);
                                            }
                                        }

                                        // Keep only items in stock and priced in USD
                                        if (!_search.getPricelabel().equalsIgnoreCase("Sold Out")) {
                                            if(_search.getCurrency().equalsIgnoreCase("USD")){
                                                arr_affilitae.add(_search);
                                            }
                                        }
                                    }
                                }
                            } else {
                                loader.dismiss();
                                exp_gridview.setVisibility(View.GONE);
                                lnr_empty_myitems.setVisibility(View.VISIBLE);
                            }
                            // Example: 40 products come back and every one is sold out or not in
                            // USD. The list is then empty, the empty view shows and offset stays
                            // at 0.
                            if (arr_affilitae != null && !arr_affilitae.isEmpty()) {
                                loader.dismiss();
                                lnr_empty_myitems.setVisibility(View.GONE);
                                exp_gridview.setVisibility(View.VISIBLE);
                                adapter_affilitate = new Looks_MyItems_Adapter(context, arr_affilitae);
                                exp_gridview.setAdapter(adapter_affilitate);
                                // Moves by the requested page size, not by the number of items
                                // kept: 0 becomes 40 even if only 12 passed the filters.
                                offset = offset + 40;
                            } else {
                                loader.dismiss();
                                exp_gridview.setVisibility(View.GONE);
                                lnr_empty_myitems.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            loader.dismiss();
                            exp_gridview.setVisibility(View.GONE);
                            lnr_empty_myitems.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network or HTTP errors only swap in the empty view. offset is unchanged, so
                    // a new search starts from the same place.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loader.dismiss();
                        exp_gridview.setVisibility(View.GONE);
                        lnr_empty_myitems.setVisibility(View.VISIBLE);
                    }
                });
        // Prints only the part before "?", so the query string stays out of the log.
        System.out.println("---------look affilitate url-----------" + url.split("\\?")[0]);
        // The loader shows while the request runs, and each callback branch above dismisses it.
        loader.show();

        // 30-second socket timeout with Volley's default retry count and backoff multiplier.
        str_myAffilitae.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the app-wide Volley queue. The callbacks run on the main thread and touch the
        // views directly.
        AppController.getInstance().addToRequestQueue(str_myAffilitae);
    }

    /**
     * Fetches the next product page for the current URL and offset, appends the kept items to
     * arr_affilitae and refreshes the existing adapter without showing the loader.
     */
    public void Loadmore_JsonRequest(String url) {
        // The flag is raised before the request is queued so later idle events skip the same
        // offset. It is lowered once the request completes or fails.
        loadingMore = true;
        // Reuses the str_myAffilitae field, so it now points to the load-more request instead of
        // the first-page request.
        str_myAffilitae = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------------look affilitae response------------" + response);
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            JSONArray jsn_array_products = mainObj.getJSONArray("products");
                            // An empty page leaves offset and PageId as they are. The next idle
                            // scroll near the end then asks for the same offset again.
                            if (jsn_array_products.length() > 0) {
                                // Creates the list only if no first page has set one. The usual
                                // path appends to the list the first-page adapter was built with.
                                if (arr_affilitae == null)
                                    arr_affilitae = new ArrayList<Looks_MyItems_Single>();

                                for (int i = 0; i < jsn_array_products.length(); i++) {
                                    Looks_MyItems_Single _search = new Looks_MyItems_Single();
                                    JSONObject e = jsn_array_products.getJSONObject(i);
                                    if (e.has("retailer")) {
                                        _search.setRetailor_name(e.getJSONObject("retailer").getString("name"));
                                    } else {
                                        _search.setRetailor_name("");
                                    }

                                    if (!_search.getRetailor_name().equalsIgnoreCase("SSENSE")) {
                                        _search.setPrdt_id(e.getString("id"));
                                        _search.setClickUrl(e.getString("clickUrl"));
                                        // optString returns "" for a missing name or description,
                                        // so these two fields do not abort the page here, unlike
                                        // in JsonRequest_Affitate.
                                        _search.setName(e.optString("name"));
                                        _search.setDescription(e.optString("description"));
                                        // Best.url is read without a has() check, and a product
                                        // lacking it aborts the rest of the page.
                                        _search.setPricelabel(e.getString("priceLabel"));
                                        _search.setCurrency(e.getString("currency"));
                                        _search.setType("ShopStyle");
                                        _search.setPrice(e.getString("price"));
                                        // As in the first-page parser, the image, sizes and Best
                                        // objects must exist, or the rest of the response is
                                        // skipped.
                                        JSONObject jsn_image = e.getJSONObject("image");
                                        JSONObject jsn_size = jsn_image.getJSONObject("sizes");
                                        JSONObject jsn_best = jsn_size.getJSONObject("Best");
                                        _search.setImage_path(jsn_best.getString("url"));

                                        if (e.has("brand")) {
                                            _search.setBrand_Name(e.getJSONObject("brand").getString("name"));
                                        } else {
                                            _search.setBrand_Name("");
                                        }

                                        if (e.has("promotionalDeal")) {
                                            JSONObject prm_deal = e.getJSONObject("promotionalDeal");
                                            JSONObject jsn_retailer = prm_deal.getJSONObject("retailer");
                                            _search.setDomainName(jsn_retailer.getString("hostDomain"));
                                        } else {
                                            _search.setDomainName("");
                                        }

                                        JSONArray jsn_array_altImages = e.getJSONArray("alternateImages");
                                        if (jsn_array_altImages.length() > 0) {
                                            arr_images = new ArrayList<String>();
                                            for (int j = 0; j < jsn_array_altImages.length(); j++) {
                                                JSONObject jsnobj = jsn_array_altImages.getJSONObject(j);
                                                JSONObject jsn_alt_sizes = jsnobj.getJSONObject("sizes");
                                                JSONObject jsn_alt_Best = jsn_alt_sizes.getJSONObject("Best");
                                                arr_images.add(jsn_alt_Best.getString("url"));
                                                _search.setImage_array(arr_images);
                                            }
                                        }

                                        if (!_search.getPricelabel().equalsIgnoreCase("Sold Out")) {
                                            if (_search.getCurrency().equalsIgnoreCase("USD")) {
                                                arr_affilitae.add(_search);
                                            }
                                        }
                                    }
                                }
                                // The counters move only after a non-empty page. Example: offset
                                // 40 becomes 80, so the next request ends "&offset=80".
                                PageId++;
                                offset = offset + 40;
                            }

                            // Notifies the adapter installed by JsonRequest_Affitate. If no list
                            // exists, the empty view is shown instead.
                            if (arr_affilitae != null) {
                                adapter_affilitate.notifyDataSetChanged();
                            } else {
                                lnr_empty_myitems.setVisibility(View.VISIBLE);
                                exp_gridview.setVisibility(View.GONE);
                            }

                            // A JSON failure lowers the flag in the catch below.
                            loadingMore = false;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingMore = false;
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed request only clears the guard. The grid keeps its items, and the
                    // next idle scroll retries the same offset.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingMore = false;

                    }
                });

        // Unlike the first-page call, no loader is shown, so paging happens without blocking the
        // screen.
        System.out.println("---------look affilitate url-----------" + url.split("\\?")[0]);

        // Same 30-second timeout and default retry policy as the first-page request.
        str_myAffilitae.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        AppController.getInstance().addToRequestQueue(str_myAffilitae);
    }

    /**
     * Opens a full-screen, top-aligned dialog with a transparent background for one product. From
     * there the user can like it, add it to a collection or send it to the editor.
     */
    private void presss_dialog(final Looks_MyItems_Single look_single) {
        dialog = new Dialog(Looks_Home_Category.this);
        dialog.setContentView(R.layout.affilate_dialog);
        dialog.setCancelable(true);
        // The window is resized after setContentView, so the layout fills the whole screen instead
        // of the default dialog size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();

        ImageView back = (ImageView) dialog.findViewById(R.id.back);
        ImageView affilate_image = (ImageView) dialog.findViewById(R.id.img_affilate_image);
        LinearLayout lin_right = (LinearLayout) dialog.findViewById(R.id.lin_right);


        TextView text_name_center = (TextView) dialog.findViewById(R.id.text_name_center);
        TextView txt_affilate_look_price = (TextView) dialog.findViewById(R.id.txt_affilate_look_price);
        TextView txt_affilate_look_name = (TextView) dialog.findViewById(R.id.txt_affilate_look_name);

        final ImageView image_fav = (ImageView)dialog.findViewById(R.id.image_fav);
        LinearLayout layoutCollection = (LinearLayout) dialog.findViewById(R.id.layoutCollection);

        // The like and collection controls appear only for affiliate searches set up in onCreate.
        if (screenType.equals("affiliate")) {
            image_fav.setVisibility(View.VISIBLE);
            layoutCollection.setVisibility(View.VISIBLE);
        } else {
            image_fav.setVisibility(View.GONE);
            layoutCollection.setVisibility(View.GONE);

        }

        // The centre text shows the retailer name and the price label. The next field shows the
        // promotional-deal domain, which is "" when the product had no deal.
        text_name_center.setText(look_single.getRetailor_name());
        txt_affilate_look_price.setText(look_single.getPricelabel());


        txt_affilate_look_name.setText(look_single.getDomainName());
        System.out.println("=======image_check========>"+look_single.getImage_path());
        // Absolute URLs load as they are, and relative paths get the app host prefixed. Example:
        // "uploads/a.jpg" becomes host + "uploads/a.jpg". The placeholder shows until Picasso
        // finishes.
        if(look_single.getImage_path().contains("http://") || look_single.getImage_path().contains("https://")){
            Picasso.with(this).load(look_single.getImage_path()).placeholder(R.drawable.no_emcimage).into(affilate_image);
        }else{
            Picasso.with(this).load("https://www.app-host.example/"+look_single.getImage_path()).placeholder(R.drawable.no_emcimage).into(affilate_image);
        }


        // The heart icon is passed along so the like response can switch it to the filled heart on
        // success.
        image_fav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                json_parse_favorite(look_single,image_fav);
            }
        });

        // Opens AddCollectionDialog with the product's fields. This dialog stays open behind it.
        layoutCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectionDialog(look_single);

            }
        });

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Hands the product to EventBus subscribers as an "ADD_IMAGE" EditorMsgEvent, then closes
        // the dialog and the activity. Dismissing first keeps the dialog window from outliving the
        // activity.
        lin_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorMsgEvent editorMsgEvent = new EditorMsgEvent();
                editorMsgEvent.setEventName("ADD_IMAGE");
                editorMsgEvent.setMessageObject(look_single);
                // post delivers to the default bus, so the receiving screen has to be registered
                // with EventBus.getDefault() to get the item.
                EventBus.getDefault().post(editorMsgEvent);
                dialog.dismiss();
                finish();

            }
        });

    }

    /**
     * POSTs the category id as a form field and, on status "1", fills a new list with image-only
     * items from "imagesData" and installs a new adapter.
     */
    public void JsonRequest_decorativeImages(String url,final String catagoryId) {
        StringRequest str_decorativeImages = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("---------url decorative images response------------" + response);
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            // The status is stored in the status field. Only "1" changes the list;
                            // any other status leaves the grid as it was.
                            status = mainObj.getString("status");
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray jsn_array = mainObj.getJSONArray("imagesData");
                                if (jsn_array.length() > 0) {
                                    // Items carry only an image path. Their name, price and
                                    // retailer stay unset, so they are not suited to the like or
                                    // collection actions.
                                    arr_affilitae = new ArrayList<Looks_MyItems_Single>();
                                    for (int i = 0; i < jsn_array.length(); i++) {
                                        JSONObject e = jsn_array.getJSONObject(i);
                                        Looks_MyItems_Single _single = new Looks_MyItems_Single();
                                        _single.setImage_path(e.getString("image"));
                                        arr_affilitae.add(_single);
                                    }
                                }
                                // With the list set, the grid and adapter are swapped in.
                                // Otherwise the empty view is shown.
                                if (arr_affilitae != null) {
                                    loader.dismiss();
                                    lnr_empty_myitems.setVisibility(View.GONE);
                                    exp_gridview.setVisibility(View.VISIBLE);
                                    adapter_affilitate = new Looks_MyItems_Adapter(context, arr_affilitae);
                                    exp_gridview.setAdapter(adapter_affilitate);
                                } else {
                                    loader.dismiss();
                                    lnr_empty_myitems.setVisibility(View.VISIBLE);
                                    exp_gridview.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismisses the loader after success and after a parse failure alike.
                        if (loader != null)
                            loader.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("catagoryId", catagoryId);
                return params;
            }
        };
        // The loader shows once the request is built, just before it is queued.
        if (loader != null) {
            loader.show();
        }
        System.out.println("---------url myitems look------------" + url);
        str_decorativeImages.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_decorativeImages);
    }

    /**
     * Loads page one of the user's liked products. It then requests the following page at once and
     * moves pageid on.
     */
    private void get_mylikes_data(String url, final int pageId) {
        loader.show();
        // The form body carries userId and the pageId captured when this method is called, not the
        // current pageid field.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responce", response.toString());
                        System.out.println("-------get_favouriotes_data_onResponse---------" + response.toString());
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            JSONArray jsn_data = null;
                            // Only status "1" rebuilds the list. Any other status skips to the
                            // size check with arr_affilitae as it was.
                            if (mainObj.getString("status").equals("1")) {
                                jsn_data = mainObj.getJSONArray("productdata");
                                // The list is replaced even when productdata is empty, so an empty
                                // page clears earlier items and leads to the empty view.
                                arr_affilitae = new ArrayList<Looks_MyItems_Single>();
                                if (jsn_data.length() > 0) {
                                    for (int i = 0; i < jsn_data.length(); i++) {
                                        JSONObject json = jsn_data.getJSONObject(i);
                                        Looks_MyItems_Single item = new Looks_MyItems_Single();
                                        item.setName(json.getString("name"));
                                        item.setType("ShopStyle");
                                        // A webp image is stored only when the key is present and
                                        // not null or empty, as CommonMethods.isNullorEmpty
                                        // decides.
                                        if (json.has("image_webp") && !CommonMethods.isNullorEmpty(json.getString("image_webp"))) {
                                            item.setImage_webp(json.getString("image_webp"));
                                        }

                                        // Prefers the first Org_images entry's url258 as given.
                                        // Otherwise it uses the first "images" entry, where
                                        // relative paths get the host prefix.
                                        if (json.has("Org_images") && json.getJSONArray("Org_images").length() > 0) {
                                            JSONArray jsonArray_orgImages = json.getJSONArray("Org_images");
                                            if (jsonArray_orgImages.length() > 0) {
                                                JSONObject jsnobj = jsonArray_orgImages.getJSONObject(0);
                                                item.setImage_path(jsnobj.getString("url258"));
                                            }
                                        } else {
                                            JSONArray jsonArray_image = json.getJSONArray("images");
                                            if (jsonArray_image.length() > 0) {
                                                JSONObject jsnobj = jsonArray_image.getJSONObject(0);
                                                if (jsnobj.has("url258")) {
                                                    // URLDecoder.decode turns percent escapes back into
                                                    // characters, for example "%2F" into "/".
                                                    if(jsnobj.getString("url258").contains("http://") || jsnobj.getString("url258").contains("https://")) {
                                                        item.setImage_path(java.net.URLDecoder.decode(jsnobj.getString("url258")));
                                                    }else {
                                                        item.setImage_path(java.net.URLDecoder.decode("https://www.app-host.example/" + jsnobj.getString("url258")));
                                                    }
                                                } else {
                                                    item.setImage_path("");
                                                }
                                            }
                                        }
                                        arr_affilitae.add(item);
                                    }
                                }
                            }

                            // A non-empty list installs the likes adapter. Example: pageid is 2
                            // here, so page 2 is requested and pageid becomes 3.
                            if (arr_affilitae.size() > 0) {
                                if (arr_affilitae != null) {
                                    lnr_empty_myitems.setVisibility(View.GONE);
                                    likes_adapter = new My_likes_Adapter(context, arr_affilitae);
                                    exp_gridview.setAdapter(likes_adapter);
                                    // The following page starts as soon as page one is on screen,
                                    // without waiting for a scroll.
                                    get_mylikes_load_more_data("https://www.app-host.example/android/v10/my-favourites", pageid);
                                    pageid++;
                                }
                            } else {
                                showEmpty();
                            }

                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showEmpty();
                        }
                        loader.dismiss();
                    }
                }, new Response.ErrorListener() {
            // Network errors show the empty view through showEmpty, which also dismisses the
            // loader.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                showEmpty();
            }
        }) {
            // Form fields for the POST body. The header below declares form encoding to match.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("pageId", String.valueOf(pageId));
                System.out.println("=============favouraties===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        loader.show();
        // Likes requests use a 20-second timeout, shorter than the 30 seconds used for product
        // requests.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches one more page of liked products and appends it to arr_affilitae. On a non-empty list
     * it moves pageid on and notifies likes_adapter.
     */
    private void get_mylikes_load_more_data(String url, final int pageId) {

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responce", response.toString());
                        System.out.println("-------referal_responce_---------" + response.toString());
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            JSONArray jsn_data = null;
                            // Items from a response whose status is not "1" are not added, though
                            // the loader is still dismissed.
                            if (mainObj.getString("status").equals("1")) {
                                jsn_data = mainObj.getJSONArray("productdata");

                                if (jsn_data.length() > 0) {
                                    for (int i = 0; i < jsn_data.length(); i++) {
                                        JSONObject json = jsn_data.getJSONObject(i);
                                        Looks_MyItems_Single item = new Looks_MyItems_Single();
                                        item.setName(json.getString("name"));
                                        item.setType("ShopStyle");
                                        if (json.has("image_webp") && !CommonMethods.isNullorEmpty(json.getString("image_webp"))) {
                                            item.setImage_webp(json.getString("image_webp"));
                                        }

                                        // This path reads only the "images" array, not Org_images.
                                        // A missing url258 or an empty array gives "", which the
                                        // item click then ignores.
                                        JSONArray jsonArray_image = json.getJSONArray("images");
                                        if (jsonArray_image.length() > 0) {
                                            JSONObject jsnobj = jsonArray_image.getJSONObject(0);
                                            if (jsnobj.has("url258")) {
                                                if(jsnobj.getString("url258").contains("http://") || jsnobj.getString("url258").contains("https://")) {
                                                    item.setImage_path(java.net.URLDecoder.decode(jsnobj.getString("url258")));
                                                }else {
                                                    item.setImage_path(java.net.URLDecoder.decode( "https://www.app-host.example/" + jsnobj.getString("url258")));
                                                }
                                            } else {
                                                item.setImage_path("");
                                            }
                                        } else {
                                            item.setImage_path("");
                                        }
                                        // Appends to the list the likes adapter was built with, so
                                        // notifyDataSetChanged below can show the new rows.
                                        arr_affilitae.add(item);
                                    }
                                }
                            }

                            // pageid moves on whenever the combined list is non-empty, even if
                            // this page added nothing.
                            if (arr_affilitae.size() > 0) {
                                loader.dismiss();
                                pageid++;
                                likes_adapter.notifyDataSetChanged();
                            } else {
                                loader.dismiss();
                            }

                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loader.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                        loader.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("pageId", String.valueOf(pageId));
                System.out.println("=============favouraties===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the first page of saved images, 20 per page, into a new list with a new likes adapter,
     * or shows the empty view.
     */
    private void get_polyvore_images(String url, final int pageId) {
        loader.show();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responce", response.toString());
                        System.out.println("-------get_polyvore_images_responce_---------" + response.toString());

                        try {
                            JSONObject mainObj = new JSONObject(response);
                            JSONArray jsn_data = null;
                            // Only status "1" rebuilds the list from "polyvoreImageDetails". Any
                            // other status keeps whatever list was there.
                            if (mainObj.getString("status").equals("1")) {
                                jsn_data = mainObj.getJSONArray("polyvoreImageDetails");
                                arr_affilitae = new ArrayList<Looks_MyItems_Single>();

                                if (jsn_data.length() > 0) {

                                    for (int i = 0; i < jsn_data.length(); i++) {
                                        JSONObject json = jsn_data.getJSONObject(i);
                                        Looks_MyItems_Single item = new Looks_MyItems_Single();
                                        // A missing "image" key gives "". Relative paths get the
                                        // host prefixed and the result is URL-decoded.
                                        if (json.has("image")) {
                                            if(json.getString("image").contains("http://") || json.getString("image").contains("https://")) {
                                                item.setImage_path(java.net.URLDecoder.decode( json.getString("image")));
                                            }else {
                                                item.setImage_path(java.net.URLDecoder.decode("https://www.app-host.example/" + json.getString("image")));
                                            }
                                        } else {
                                            item.setImage_path("");
                                        }
                                        arr_affilitae.add(item);
                                    }
                                }
                            }

                            // A non-empty list swaps in a new My_likes_Adapter. An empty list
                            // shows the empty view.
                            if (arr_affilitae.size() > 0) {
                                if (arr_affilitae != null) {
                                    lnr_empty_myitems.setVisibility(View.GONE);
                                    likes_adapter = new My_likes_Adapter(context, arr_affilitae);
                                    exp_gridview.setAdapter(likes_adapter);
                                }
                            } else {
                                showEmpty();
                            }

                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showEmpty();
                        }
                        loader.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                showEmpty();
            }
        }) {
            // This endpoint takes "user_id" and a fixed "limit" of 20, where the likes endpoint
            // takes "userId" and no limit.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("limit", "20");
                params.put("pageId", String.valueOf(pageId));
                System.out.println("=============favouraties===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        loader.show();
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests a further page of saved images with the same fields as get_polyvore_images. On a
     * non-empty list it moves pageid on and notifies likes_adapter.
     */
    private void get_polyvore_images_load_more(String url, final int pageId) {
        loader.show();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responce", response.toString());
                        System.out.println("------- get_polyvore_images_load_more_responce_---------" + response.toString());

                        try {
                            JSONObject mainObj = new JSONObject(response);
                            JSONArray jsn_data = null;
                            // Parsing matches get_polyvore_images: the same status check, array
                            // key and image-path rules.
                            if (mainObj.getString("status").equals("1")) {
                                jsn_data = mainObj.getJSONArray("polyvoreImageDetails");
                                arr_affilitae = new ArrayList<Looks_MyItems_Single>();

                                if (jsn_data.length() > 0) {

                                    for (int i = 0; i < jsn_data.length(); i++) {
                                        JSONObject json = jsn_data.getJSONObject(i);
                                        Looks_MyItems_Single item = new Looks_MyItems_Single();
                                        if (json.has("image")) {
                                            if(json.getString("image").contains("http://") || json.getString("image").contains("https://")) {
                                                item.setImage_path(java.net.URLDecoder.decode( json.getString("image")));
                                            }else {
                                                item.setImage_path(java.net.URLDecoder.decode("https://www.app-host.example/" + json.getString("image")));
                                            }
                                        } else {
                                            item.setImage_path("");
                                        }
                                        arr_affilitae.add(item);
                                    }
                                }
                            }

                            // pageid moves on only when the list has items. Every branch below
                            // dismisses the loader.
                            if (arr_affilitae.size() > 0) {
                                if (arr_affilitae != null) {
                                    loader.dismiss();
                                    pageid++;
                                    likes_adapter.notifyDataSetChanged();
                                }
                            } else {
                                loader.dismiss();
                            }

                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loader.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("limit", "20");
                params.put("pageId", String.valueOf(pageId));
                System.out.println("=============favouraties===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        loader.show();
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shared fallback for the likes and images loaders: it hides the loader and grid and shows the
     * empty-state layout.
     */
    void showEmpty() {
        loader.dismiss();
        exp_gridview.setVisibility(View.GONE);
        lnr_empty_myitems.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the image list sent as "image_url". Example: two alternates "a" and "b" give
     * ["a","b"], and no alternates give [main image path].
     */
    JSONArray json_images(Looks_MyItems_Single single) throws JSONException {
        JSONArray jsn_array = new JSONArray();
        // Checks for both null and empty, so products whose alternateImages array was empty fall
        // back to the main image.
        if (single.getImage_array() != null && single.getImage_array().size() > 0) {
            for (int i = 0; i < single.getImage_array().size(); i++) {
                jsn_array.put(single.getImage_array().get(i));
            }
        } else {
            jsn_array.put(single.getImage_path());
        }
        return jsn_array;
    }

   //FAVORITE
    public void json_parse_favorite(final Looks_MyItems_Single single, final ImageView imageview){
        // Likes one product by POSTing a JSON body. The heart icon is filled only when the
        // response status is "1".
        String url = "https://www.app-host.example/android/v10/affliate/like";
        JSONObject jsParams = new JSONObject();
        try {
            // "orgImage" always holds just the main image path, while "image_url" below may hold
            // the alternates instead.
            JSONArray jsn_array_img = new JSONArray();
            jsn_array_img.put(single.getImage_path());

            jsParams.put("user_id", userId);
            jsParams.put("name", single.getName());
            jsParams.put("shopstyle_id", single.getPrdt_id());
            jsParams.put("orgImage",jsn_array_img);
            jsParams.put("description", single.getDescription());
            jsParams.put("link", single.getClickUrl());
            jsParams.put("price", single.getPrice());
            jsParams.put("brand_name", single.getBrand_Name());
            jsParams.put("retailer_domain", single.getRetailor_name());
            // json_images can throw JSONException, in which case the keys put so far are still
            // sent.
            jsParams.put("image_url", json_images(single));
            System.out.println("=====jsParams========>"+jsParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JsonObjectRequest sends jsParams as the JSON body, and the header below sets the
        // matching UTF-8 JSON content type.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("errrr", response.toString());
                        try {
                            String status = response.getString("status");
                            // Status "1" fills the heart and confirms, "0" reports failure, and
                            // "2" means the product was already liked. Any other value shows
                            // nothing.
                            if (status.equalsIgnoreCase("1")) {
                                imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heartfill));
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
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                Toast.makeText(context, "Failed to add this image to 'My Likes'", Toast.LENGTH_LONG).show();
            }
        }) {
            // Overrides the headers only to declare the JSON body. No auth headers are added here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        System.out.println("----------prdt add call-------" + "https://www.app-host.example/android/v10/affliate/like");
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    //ADD TO COLLECTION
    void showCollectionDialog(Looks_MyItems_Single item) {
        
        // Packs the product into a Bundle for AddCollectionDialog. The images go in as JSON
        // strings inside an AffiliateCollectionPojo, since the Bundle carries them as a
        // Serializable.
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            bundle.putString("type", "affiliate");
            bundle.putString("name",  item.getName());
            bundle.putString("shopstyle_id", item.getPrdt_id());
            bundle.putString("description", item.getDescription());
            bundle.putString("link",item.getClickUrl());
            bundle.putString("price",item.getPrice());
            // Brand and domain are left out when null or "", so the dialog sees the first parser's
            // "" defaults as missing keys.
            if (!(item.getBrand_Name() == null || item.getBrand_Name().isEmpty())) {
                bundle.putString("brand_name", item.getBrand_Name());
            }
            if (!(item.getDomainName() == null || item.getDomainName().isEmpty())) {
                bundle.putString("retailer_domain", item.getDomainName());
            }
            // The main image goes in as a one-element JSON array string, matching the "orgImage"
            // shape used by the like request.
            JSONArray image_array = new JSONArray();
            image_array.put(item.getImage_path());
            AffiliateCollectionPojo pojo = new AffiliateCollectionPojo();
            pojo.setOrgImage(image_array.toString());
            pojo.setImage_url(json_images(item).toString());
            bundle.putSerializable("pojo",pojo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the bundle fails partway, the dialog still opens with whatever keys were
        // added before the exception.
        AddCollectionDialog collectionDialog = new AddCollectionDialog();
        collectionDialog.setArguments(bundle);
        collectionDialog.show(getSupportFragmentManager(), "AddCollectionDialog");


    }

    /**
     * POSTs one product to a collection as JSON. The body mirrors the like request and adds a
     * collection id.
     */
    void addAffiliateToCollection(Looks_MyItems_Single item) {

        JSONObject jsParams = new JSONObject();
        try {
            // Reads the user id from the session at call time instead of using the userId field.
            jsParams.put("user_id", sessionManager.get_login_status().get("userId"));
            // The collection id is a fixed value, so every item this method sends goes to that one
            // collection.
            jsParams.put("collection_id", "5af57540b3ef0b1568f80b33");
            jsParams.put("name", item.getName());
            jsParams.put("shopstyle_id", item.getPrdt_id());
            jsParams.put("description", item.getDescription());
            jsParams.put("link", item.getClickUrl());
            jsParams.put("price", item.getPrice());
            // Only null is skipped here, so "" brand and domain values are sent, unlike
            // showCollectionDialog, which drops them.
            if (item.getBrand_Name() != null) {
                jsParams.put("brand_name", item.getBrand_Name());
            }
            if (item.getDomainName() != null) {
                jsParams.put("retailer_domain", item.getDomainName());
            }
            JSONArray image_array = new JSONArray();
            image_array.put(item.getImage_path());
            jsParams.put("orgImage", image_array);
            jsParams.put("image_url", json_images(item));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No custom headers are set, so the request uses JsonObjectRequest's default JSON content
        // type.
        String url = "https://www.app-host.example/android/v10/affliate-item-to-collection";
        Log.e(TAG, url+"  "+jsParams.toString());
        // The response and error paths both hide progressBar before reporting the outcome in a
        // toast.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("addAffiliate", response.toString());
                        // Status "1" confirms. Status "0" shows the server's "errors" text, and
                        // other statuses show nothing.
                        progressBar.setVisibility(View.GONE);
                        try {
                            String status = response.getString("status");
                            if (status.equals("1")) {
                                Toast.makeText(getApplicationContext(), "Successfully Added to Collection!", Toast.LENGTH_LONG).show();
                            } else if (status.equals("0")) {
                                Toast.makeText(getApplicationContext(), response.getString("errors"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error+"");
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Failed to add to collection", Toast.LENGTH_LONG).show();
            }
        });


        // Same 30-second timeout and default retry policy as the like request.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

}
