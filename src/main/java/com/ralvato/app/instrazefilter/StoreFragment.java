/*
 * Shows a paginated grid of products from the product search API, for the search text and origin
 * passed in the fragment arguments. onCreateView builds a base URL and loads the first page. A
 * scroll listener then requests the next 40 products whenever scrolling stops near the end. The
 * six filter tabs open FilterStoreDialog. When an EventBus message containing "filters applied"
 * arrives, constructFilterUrl reads the stored selections in the background, recolors the tabs,
 * rebuilds the URL with offset 0 and reloads. Both request paths share arr_affilitae, the adapter,
 * offset, URL and loadingMore.
 */
package com.ralvato.app.instrazefilter;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Store_Affilate_MyItems_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.explore.StaticProductAds;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.pojo.Shop_Style_Alter_images;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one handler serves all six filter tabs. The fragment is also an
 * EventBus subscriber from init until onDestroy.
 */
public class StoreFragment extends Fragment implements View.OnClickListener {
    final String TAG = getClass().getSimpleName();
    Store_Affilate_MyItems_Adapter adapter_affilitate;
    GridView grid_store_;
    String count = "0";
    ArrayList<Looks_MyItems_Single> arr_affilitae;
    ArrayList<String> arr_images;
    ArrayList<Shop_Style_Alter_images> alter_images;
    ConnectionDetector cd;
    LoadingView loader;
    TextView txt_no_data;
    /**
     * True while a load-more request is in flight. The scroll listener checks it, so only one
     * next-page request is queued at a time.
     */
    private boolean loadingMore = false;
    /**
     * Offset of the next page to request. Each handled page adds 40, matching limit=40 in the URL,
     * so after two pages it is 80. setAd reads zero as "first page".
     */
    Integer offset = 0;
    int PageId = 1;
    /**
     * Request URL that the scroll listener appends offset to. onCreateView sets a form ending in
     * the offset parameter name, and constructFilterUrl later replaces it.
     */
    String URL = "";
    boolean doPagination = true;
    boolean load_more;
    HorizontalScrollView dropDownLayout;
    LinearLayout dropDownPrice, dropDownCategory, dropDownBrand, dropDownStore, dropDownColor, dropDownDiscount;
    SharedPreferences sprefs;
    TextView tvPrice, tvStores, tvCategory, tvBrands, tvColors, tvDiscounts;
    String category_name = "";
    SessionManager sessionManager;
    String fts;
    String from;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.store_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        loader = new LoadingView(getActivity());
        sprefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Arguments must be set: "catname" is the search text and "catfrom" selects the URL form
        // below.
        category_name = getArguments().getString("catname");

        from = getArguments().getString("catfrom");
        sessionManager = new SessionManager(getActivity());
        // init must run before the request and scroll listener below, because they use grid_store_
        // and txt_no_data. It also clears stored filter selections and registers with EventBus.
        init(view);

        if (cd.isConnectingToInternet()) {
            // Spaces and reserved characters are escaped, so "red dress" becomes "red%20dress". The
            // escaped value is reused in the filter URL and passed to the filter dialog as "category".
            fts = Uri.encode(category_name);
            // The default form restricts results to the women category. The offset value is left
            // off so each request appends its own; the first call here ends in "&offset=0".
            URL = "https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&cat=women&limit=40&fts=" + fts + "&offset=";
            // When opened from search, the fixed category is dropped and only the free-text term
            // narrows the results.
            if (from.equals("search")) {
                URL = "https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&limit=40&fts=" + fts + "&offset=";
            }
            JsonRequest_Affitate(URL + offset);
        } else {
            // Offline, no request is made, so arr_affilitae stays null and the scroll listener's
            // checks never pass.
            Alert(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

        grid_store_.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested when scrolling stops and the last visible position is
                // within 10 of the end. With 40 items loaded, that means position 30 or later.
                int threshold = 10;
                int count = grid_store_.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Every gate must pass: near the end, no request in flight, a first page
                    // already parsed (non-null list), online, and both pagination flags allowing
                    // it.
                    if (grid_store_.getLastVisiblePosition() >= count - threshold && !loadingMore) {
                        if (arr_affilitae != null) {
                            if (cd.isConnectingToInternet()) {
                                if (doPagination) {
                                    if (!load_more) {
                                        // After the first page, offset is 40, so this asks for
                                        // items 40 to 79.
                                        Loadmore_JsonRequest(URL + offset);
                                    }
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

        return view;
    }

    private void init(View view) {

        grid_store_ = (GridView) view.findViewById(R.id.grid_store);
        txt_no_data = (TextView) view.findViewById(R.id.txt_no_data);
        dropDownLayout = (HorizontalScrollView) view.findViewById(R.id.dropDownLayout);
        dropDownPrice = (LinearLayout) view.findViewById(R.id.dropDownPrice);
        dropDownCategory = (LinearLayout) view.findViewById(R.id.dropDownCategory);
        dropDownBrand = (LinearLayout) view.findViewById(R.id.dropDownBrand);
        dropDownStore = (LinearLayout) view.findViewById(R.id.dropDownStore);
        dropDownColor = (LinearLayout) view.findViewById(R.id.dropDownColor);
        dropDownDiscount = (LinearLayout) view.findViewById(R.id.dropDownDiscount);
        dropDownPrice.setOnClickListener(this);
        dropDownCategory.setOnClickListener(this);
        dropDownBrand.setOnClickListener(this);
        dropDownStore.setOnClickListener(this);
        dropDownColor.setOnClickListener(this);
        dropDownDiscount.setOnClickListener(this);

        tvPrice = (TextView) view.findViewById(R.id.tvPrices);
        tvStores = (TextView) view.findViewById(R.id.tvStores);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvBrands = (TextView) view.findViewById(R.id.tvBrands);
        tvColors = (TextView) view.findViewById(R.id.tvColors);
        tvDiscounts = (TextView) view.findViewById(R.id.tvDiscounts);

        // Clearing selections here means each new view starts unfiltered, which matches the
        // unfiltered URL built in onCreateView.
        clearCachedData();
        // EventBus throws when the same subscriber registers twice. The check avoids that when the
        // view is recreated while the fragment lives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to a filter kind passed to the dialog. The Store tab opens the "Retailer"
        // list.
        switch (v.getId()) {
            case R.id.dropDownBrand:
                gotoFilterList("Brand");
                break;
            case R.id.dropDownCategory:
                gotoFilterList("Category");
                break;
            case R.id.dropDownColor:
                gotoFilterList("Color");
                break;
            case R.id.dropDownDiscount:
                gotoFilterList("Discount");
                break;
            case R.id.dropDownPrice:
                gotoFilterList("Price");
                break;
            case R.id.dropDownStore:
                gotoFilterList("Retailer");
                break;
            default:
                break;
        }
    }

    /**
     * The dialog receives the same encoded search term and origin that this fragment uses to build
     * its request URL.
     */
    void gotoFilterList(String filter) {
        FilterStoreDialog dialog = new FilterStoreDialog();
        Bundle bundle = new Bundle();

        bundle.putString("category", fts);
        bundle.putString("filters", filter);
        bundle.putString("from", from);
        dialog.setArguments(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "Filters");
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which AsyncTask.execute requires. The
     * match is a substring test, so any message containing "filters applied" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage event) {
        String message = event.getMsgName();
        Log(message + " received in " + TAG);
        if (message.contains("filters applied")) {
            new constructFilterUrl().execute();
        }
    }

    /**
     * Removes the six selection keys that constructFilterUrl reads, so after this every tab turns
     * grey and no filter is applied. apply() updates the in-memory preferences at once, so later
     * reads already see the removal.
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
        editor.apply();
    }

    /**
     * Loads one page and replaces the whole list and adapter. It is used for the first page and
     * after a filter change. The loader shown below is dismissed on success, on an empty result,
     * on a parse error and on a network error.
     */
    public void JsonRequest_Affitate(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject js_obj = new JSONObject(response);
                    JSONArray js_products = js_obj.getJSONArray("products");
                    // An empty products array shows the no-data text, hides the grid and leaves
                    // offset unchanged.
                    if (js_products.length() > 0) {
                        arr_affilitae = new ArrayList<>();
                        adapter_affilitate = new Store_Affilate_MyItems_Adapter(getActivity(), arr_affilitae);
                        grid_store_.setAdapter(adapter_affilitate);
                        for (int i = 0; i < js_products.length(); i++) {
                            Looks_MyItems_Single new_obj = new Looks_MyItems_Single();
                            JSONObject obj = js_products.getJSONObject(i);

                            // A product without a retailer gets an empty name, which passes the
                            // exclusion check below.
                            if (obj.has("retailer")) {
                                new_obj.setRetailor_name(obj.getJSONObject("retailer").getString("name"));
                            } else {
                                new_obj.setRetailor_name("");
                            }

                            // Products whose retailer name equals the fixed excluded name,
                            // ignoring case, are skipped entirely.
                            if (!new_obj.getRetailor_name().equalsIgnoreCase("SSENSE")) {

                                // getString throws JSONException when a key is missing. A product
                                // lacking id, clickUrl, priceLabel, currency, description, price
                                // or the primary image size stops parsing there and jumps to the
                                // catch, which only dismisses the loader; offset is not advanced.
                                new_obj.setPrdt_id(obj.getString("id"));
                                new_obj.setClickUrl(obj.getString("clickUrl"));
                                new_obj.setPricelabel(obj.getString("priceLabel"));
                                new_obj.setCurrency(obj.getString("currency"));

                                // Name is optional on this path and defaults to empty.
                                if (obj.has("name")) {
                                    new_obj.setName(obj.getString("name"));
                                } else {
                                    new_obj.setName("");
                                }
                                new_obj.setDescription(obj.getString("description"));
                                new_obj.setType("ShopStyle");
                                new_obj.setPrice(obj.getString("price"));

                                JSONObject img_obj = obj.getJSONObject("image");
                                JSONObject img_size = img_obj.getJSONObject("sizes");
                                JSONObject iPhone = img_size.getJSONObject("IPhone");

                                new_obj.setImage_path(iPhone.getString("url"));

                                // The brand comes from the nested brand object. Without one it
                                // falls back to brandedName, which is then required.
                                if (obj.has("brand")) {
                                    new_obj.setBrand_Name(obj.getJSONObject("brand").getString("name"));
                                } else {
                                    new_obj.setBrand_Name(obj.getString("brandedName"));
                                }

                                // The domain is taken only from a promotional deal's retailer;
                                // otherwise it is empty.
                                if (obj.has("promotionalDeal")) {
                                    new_obj.setDomainName(obj.getJSONObject("promotionalDeal").getJSONObject("retailer").getString("hostDomain"));
                                } else {
                                    new_obj.setDomainName("");
                                }

                                // Collects the "Best" size URL of each alternate image. If the
                                // array is empty, the primary image becomes the only entry; if the
                                // key is absent, no image array is set. arr_images is reassigned
                                // per product, so each product holds its own list.
                                if (obj.has("alternateImages")) {
                                    JSONArray alt_images = obj.getJSONArray("alternateImages");
                                    arr_images = new ArrayList<>();

                                    if (alt_images.length() > 0) {
                                        for (int l = 0; l < alt_images.length(); l++) {
                                            JSONObject alt_obj = alt_images.getJSONObject(l);
                                            JSONObject sizes = alt_obj.getJSONObject("sizes");
                                            JSONObject best = sizes.getJSONObject("Best");
                                            arr_images.add(best.getString("url"));
                                            new_obj.setImage_array(arr_images);
                                        }
                                    } else {
                                        arr_images.add(iPhone.getString("url"));
                                        new_obj.setImage_array(arr_images);
                                    }
                                }

                                // A parsed product is kept only if it is not sold out and is
                                // priced in USD. For example, priceLabel "sold out" in any case,
                                // or currency "EUR", is dropped.
                                if (!new_obj.getPricelabel().equalsIgnoreCase("Sold Out")) {
                                    if (new_obj.getCurrency().equalsIgnoreCase("USD")) {
                                        arr_affilitae.add(new_obj);
                                    }
                                }
                            }
                        }
                        if (arr_affilitae != null) {
                            // setAd runs before offset is advanced, so it still sees 0 on a first
                            // page.
                            setAd();
                            loader.dismiss();
                            txt_no_data.setVisibility(View.GONE);
                            grid_store_.setVisibility(View.VISIBLE);
                            // A fresh adapter is bound to the finished list. Load-more later
                            // extends this same list and notifies this adapter.
                            adapter_affilitate = new Store_Affilate_MyItems_Adapter(getActivity(), arr_affilitae);
                            grid_store_.setAdapter(adapter_affilitate);
                            // Advances by the 40 requested positions, not by the items kept. If 40
                            // arrive and 35 pass the filters, offset still becomes 40.
                            offset = offset + 40;
                        } else {
                            loader.dismiss();
                            txt_no_data.setVisibility(View.VISIBLE);
                            grid_store_.setVisibility(View.GONE);
                        }
                    } else {
                        loader.dismiss();
                        txt_no_data.setVisibility(View.VISIBLE);
                        grid_store_.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loader.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
            }
        });
        System.out.println("---------look affilitate url-----------" + url);
        loader.show(true);
        // 30000 ms timeout, one retry, backoff multiplier 1.0, so the retry waits up to 60000 ms
        // (30000 + 30000 × 1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Inserts one promo item at index 2, making it the third cell. It does so only on a first page
     * (offset 0) with more than two items, so 40 products become 41 with the ad third. After a
     * filter reload resets offset, the new list gets one again. If getProductAd returns null,
     * nothing is inserted.
     */
    void setAd() {
        Log.e(TAG, "setAd()");
        if (offset == 0 && arr_affilitae != null && !arr_affilitae.isEmpty() && arr_affilitae.size() > 2) {
            Looks_MyItems_Single item = new StaticProductAds().getProductAd(false);
            if (item != null) {
                arr_affilitae.add(2, item);
                Log.e(TAG, "setAd() ad set success");
            }
        }
    }

    /**
     * Appends the next page to the existing list using the same parsing and keep rules. No loader
     * is shown; the adapter is notified in place.
     */
    public void Loadmore_JsonRequest(String url) {
        // This is set before the request is queued so that further scroll events are ignored. It
        // is cleared once the response or error has been handled.
        loadingMore = true;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject js_obj = new JSONObject(response);
                            JSONArray js_products = js_obj.getJSONArray("products");
                            if (js_products.length() > 0) {

                                if (arr_affilitae == null)
                                    arr_affilitae = new ArrayList<>();

                                // Items are added to the list already bound to adapter_affilitate,
                                // so notifyDataSetChanged below is enough to show them.
                                for (int i = 0; i < js_products.length(); i++) {
                                    Looks_MyItems_Single new_obj = new Looks_MyItems_Single();
                                    JSONObject obj = js_products.getJSONObject(i);

                                    if (obj.has("retailer")) {
                                        new_obj.setRetailor_name(obj.getJSONObject("retailer").getString("name"));
                                    } else {
                                        new_obj.setRetailor_name("");
                                    }

                                    if (!new_obj.getRetailor_name().equalsIgnoreCase("SSENSE")) {

                                        new_obj.setPrdt_id(obj.getString("id"));
                                        new_obj.setClickUrl(obj.getString("clickUrl"));
                                        new_obj.setPricelabel(obj.getString("priceLabel"));
                                        new_obj.setCurrency(obj.getString("currency"));

                                        // Unlike the first-page path, name is required here, so a
                                        // product without it sends parsing to the catch.
                                        new_obj.setName(obj.getString("name"));
                                        new_obj.setDescription(obj.getString("description"));
                                        new_obj.setType("ShopStyle");
                                        new_obj.setPrice(obj.getString("price"));

                                        JSONObject img_obj = obj.getJSONObject("image");
                                        JSONObject img_size = img_obj.getJSONObject("sizes");
                                        JSONObject iPhone = img_size.getJSONObject("IPhone");

                                        new_obj.setImage_path(iPhone.getString("url"));

                                        if (obj.has("brand")) {
                                            new_obj.setBrand_Name(obj.getJSONObject("brand").getString("name"));
                                        } else {
                                            new_obj.setBrand_Name(obj.getString("brandedName"));
                                        }

                                        if (obj.has("promotionalDeal")) {
                                            new_obj.setDomainName(obj.getJSONObject("promotionalDeal").getJSONObject("retailer").getString("hostDomain"));
                                        } else {
                                            new_obj.setDomainName("");
                                        }

                                        if (obj.has("alternateImages")) {
                                            JSONArray alt_images = obj.getJSONArray("alternateImages");
                                            arr_images = new ArrayList<>();

                                            if (alt_images.length() > 0) {
                                                for (int l = 0; l < alt_images.length(); l++) {
                                                    JSONObject alt_obj = alt_images.getJSONObject(l);
                                                    JSONObject sizes = alt_obj.getJSONObject("sizes");
                                                    JSONObject best = sizes.getJSONObject("Best");
                                                    arr_images.add(best.getString("url"));
                                                    new_obj.setImage_array(arr_images);
                                                }
                                            } else {
                                                arr_images.add(iPhone.getString("url"));
                                                new_obj.setImage_array(arr_images);
                                            }
                                        }

                                        if (!new_obj.getPricelabel().equalsIgnoreCase("Sold Out")) {
                                            if (new_obj.getCurrency().equalsIgnoreCase("USD")) {
                                                arr_affilitae.add(new_obj);
                                            }
                                        }
                                    }
                                }
                                // Offset advances only for a non-empty page. An empty page leaves
                                // it as is, so each later idle scroll near the end requests the
                                // same offset again.
                                PageId = PageId + 1;
                                offset = offset + 40;
                            }

                            if (arr_affilitae != null) {
                                adapter_affilitate.notifyDataSetChanged();
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                                grid_store_.setVisibility(View.GONE);
                            }
                            // Cleared only after the list update, so a scroll during parsing
                            // cannot queue a duplicate request.
                            loadingMore = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingMore = false;
                            // A parse failure still advances offset by 40, so the next scroll
                            // skips the unreadable page. A network error, handled below, leaves
                            // offset unchanged, so the same page is retried on the next idle
                            // scroll.
                            offset = offset + 40;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingMore = false;
            }
        });
        System.out.println("---------look affilitate url-----------" + url);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows the dialog only while attached to an activity; OK just dismisses it.
     */
    private void Alert(String title, String alert) {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alert);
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
     * Logs a header holding a method name taken from the current stack trace, then the message.
     * Both lines go at error level under the class name.
     */
    void Log(String msg) {
        Log.e(getClass().getSimpleName(), "==========" + Thread.currentThread().getStackTrace()[2].getMethodName() + "==========");
        Log.e(getClass().getSimpleName(), msg);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init, so no events are delivered after destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the filter selections off the main thread. Then, on the main thread, it recolors the
     * tabs, rebuilds the request URL and reloads the first page.
     */
    class constructFilterUrl extends AsyncTask<Void, Void, Void> {

        List<IdNamePojo> itemListPrice, itemListRetailer, itemListCategory,
                itemListBrand, itemListColor, itemListDiscount;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reset on the main thread before each run, so selections from an earlier run never
            // carry over. A key with no stored selection leaves its list null.
            itemListBrand = itemListPrice = itemListRetailer = itemListCategory =
                    itemListColor = itemListDiscount = null;
        }

        @Override
        public Void doInBackground(Void... params) {
            // Any exception aborts the remaining reads. Lists after the failing one stay null and
            // are left out of the URL.
            try {
                String s;
                Type type;
                Log(TAG);
                //get the selected Brand items
                s = sprefs.getString("BrandListSelected", null);
                // A missing or empty selection string leaves the list null.
                if (s != null && !s.isEmpty()) {
                    // The TypeToken keeps the generic element type, so Gson builds IdNamePojo
                    // objects rather than generic maps.
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListBrand = new Gson().fromJson(s, type);
                    Log("itemListBrand=" + itemListBrand);
                }
                //get the selected price items
                s = sprefs.getString("PriceListSelected", null);
                if (s != null && !s.isEmpty()) {
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListPrice = new Gson().fromJson(s, type);
                    Log("selectedPriceList=" + itemListPrice);
                }

                //get the selected Retailer items
                s = sprefs.getString("RetailerListSelected", null);
                if (s != null && !s.isEmpty()) {
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListRetailer = new Gson().fromJson(s, type);
                    Log("selectedRetailerList=" + itemListRetailer);
                }
                //get the selected category items
                s = sprefs.getString("CategoryListSelected", null);
                if (s != null && !s.isEmpty()) {
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListCategory = new Gson().fromJson(s, type);
                    Log("selectedCategoryList=" + itemListCategory);
                }
                //get the selected color items
                s = sprefs.getString("ColorListSelected", null);
                if (s != null && !s.isEmpty()) {
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListColor = new Gson().fromJson(s, type);
                    Log("selectedColorList=" + itemListColor);
                }
                //get the selected discount items
                s = sprefs.getString("DiscountListSelected", null);
                if (s != null && !s.isEmpty()) {
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListDiscount = new Gson().fromJson(s, type);
                    Log("selectedDiscountList=" + itemListDiscount);
                }

            } catch (Exception e) {
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // A stored selection turns its tab label to the accent color, and none greys it. The
            // labels are set here, on the main thread, which owns the views.
            tvBrands.setTextColor(getContext().getResources().getColor(itemListBrand != null ? R.color.colorAccent : R.color.lightblack));
            tvPrice.setTextColor(getContext().getResources().getColor(itemListPrice != null ? R.color.colorAccent : R.color.lightblack));
            tvStores.setTextColor(getContext().getResources().getColor(itemListRetailer != null ? R.color.colorAccent : R.color.lightblack));
            tvCategory.setTextColor(getContext().getResources().getColor(itemListCategory != null ? R.color.colorAccent : R.color.lightblack));
            tvColors.setTextColor(getContext().getResources().getColor(itemListColor != null ? R.color.colorAccent : R.color.lightblack));
            tvDiscounts.setTextColor(getContext().getResources().getColor(itemListDiscount != null ? R.color.colorAccent : R.color.lightblack));
            // Rebuilt from fts each time rather than from URL, so parameters from earlier filter
            // runs do not accumulate.
            String BaseUrl = "https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&cat=women&limit=40&fts=" + fts;
            if (from.equals("search")) {
                BaseUrl = "https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&fts=" + fts + "&limit=40";
            }
            // Each selected id becomes a repeated fl parameter with a one-letter prefix per kind:
            // p price, r retailer, b brand, c color, d discount. For example, price ids 3 and 5
            // add "&fl=p3&fl=p5".
            if (itemListPrice != null) {
                for (IdNamePojo price : itemListPrice) {
                    BaseUrl += "&fl=p" + price.getId();
                }
            }
            if (itemListRetailer != null) {
                for (IdNamePojo rt : itemListRetailer) {
                    BaseUrl += "&fl=r" + rt.getId();
                }
            }
            // Only the first selected category is used, as a cat parameter; the stored list is
            // assumed to have at least one entry. In the non-search form it follows the fixed cat
            // already in the base URL.
            if (itemListCategory != null) {
                BaseUrl += "&cat=" + itemListCategory.get(0).getId();
            }
            if (itemListBrand != null) {
                for (IdNamePojo brand : itemListBrand) {
                    BaseUrl += "&fl=b" + brand.getId();
                }
            }
            if (itemListColor != null) {
                for (IdNamePojo color : itemListColor) {
                    BaseUrl += "&fl=c" + color.getId();
                }
            }
            if (itemListDiscount != null) {
                for (IdNamePojo discount : itemListDiscount) {
                    BaseUrl += "&fl=d" + discount.getId();
                }
            }
            BaseUrl += "&offset=";
            // Resetting offset makes the reload act as a first page: setAd runs again and offset
            // becomes 40 after the response.
            offset = 0;
            BaseUrl += offset;
            URL = BaseUrl;
            Log("onPostExecute");
            Log("new URL=" + URL);
            // JsonRequest_Affitate replaces the list and adapter, so the earlier unfiltered items
            // are discarded.
            JsonRequest_Affitate(URL);
        }
    }
}
