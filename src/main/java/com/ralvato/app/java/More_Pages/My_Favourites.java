/*
 * Shows the signed-in user's liked products in a grid, fetching them page by page from a remote
 * endpoint with Volley. onCreate sets up the views and then requests page 1 as a form-encoded
 * POST. That response replaces fav_array and installs a fresh adapter. Later pages are requested
 * as JSON POSTs once the grid is scrolled to its end and comes to rest, and their items are
 * appended to the same fav_array before the existing adapter is notified. The pageid counter and
 * isLoadingMore flag are shared between the scroll listener and the load-more callbacks: they
 * decide which page is asked for next and stop a second load-more from starting while one is
 * pending.
 */
package com.ralvato.app.java.More_Pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.More_page_Adapters.My_Favourites_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.pojo.Favourite_pojos.Favourites_pojo;
import com.ralvato.app.pojo.Favourite_pojos.Image_Attribute_pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the view references found in init, the parsed favourites list that backs the
 * grid adapter, and the paging state used by the scroll listener and the Volley callbacks.
 */
public class My_Favourites extends AppCompatActivity{

    LinearLayout lin_center, lin_right, lin_left;
    TextView text_center, text_right, text_left;
    GridView fav_grid_view;
    My_Favourites_adapter fav_adapter;
    ImageView back, img_loader;
    RelativeLayout rel_loader_layout, rel_empty_layout;
    Animation animation;
    Common_Loader loader;
    SessionManager session;
    /**
     * status is overwritten by each response's "status" field, and both parsers treat the string
     * "1" as success; favo_count holds the raw "count" text shown in the title.
     */
    String status = "", status_msg = "", favo_count = "", user_id="";
    ConnectionDetector cd;
    /**
     * Backing list shared with My_Favourites_adapter. The first-page parse clears and refills it,
     * load-more appends to it, and the item click handler indexes it by grid position, so list
     * order has to match grid order.
     */
    ArrayList<Favourites_pojo> fav_array = new ArrayList<>();
    ArrayList<Image_Attribute_pojo> imag_array_data = new ArrayList<>();
    ArrayList<Image_Attribute_pojo> att_array_data = new ArrayList<>();

    public View footerview, headerview;
    private ProgressBar loadmore_progressbar;
    /**
     * Next page number for load-more. It starts at 2 because onCreate already fetches page 1, and
     * it goes up by one in the load-more response handler when fav_array is non-empty.
     */
    int pageid = 2;
    /**
     * Set just before a load-more request is queued and cleared in both its success and error
     * callbacks; while it is true, the scroll listener will not queue another load-more.
     */
    boolean isLoadingMore = false;

    /**
     * Builds the screen in a fixed order: session and connection helpers come first so user_id is
     * known before the first request, then the views, because that request touches the loader and
     * grid immediately, then the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favouties);

        loader = new Common_Loader(this);
        session = new SessionManager(My_Favourites.this);
        // user_id is read from the stored login map under "userId" and sent as the userId
        // parameter of every favourites request, both the first page and load-more.
        user_id = session.get_login_status().get("userId");
        cd = new ConnectionDetector(this);

        init();

        // With no connection, page 1 is not requested at all and only the no-internet alert is
        // shown.
        if (cd.isConnectingToInternet()) {
            get_favouriotes_data("https://www.shop.example/android/v10/my-favourites", 1);
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

        // The left header slot acts as the back control and simply closes this activity.
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fav_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items whose pro_type is "shopstyle" open the affiliate detail screen, which also
                // receives pro_type. Any other value, including the empty string both parsers
                // store when the key is missing, opens the regular detail screen with only the
                // slug. Because both parsers always set pro_type, this equals call does not meet a
                // null for parsed items.
                if(fav_array.get(position).getPro_type().equals("shopstyle")){
                    Intent in = new Intent(My_Favourites.this, Detail_Page_Affliate.class);
                    in.putExtra("prdt_slug", fav_array.get(position).getSlug());
                    in.putExtra("pro_type", fav_array.get(position).getPro_type());
                    startActivity(in);
                }else {
                    Intent in = new Intent(My_Favourites.this, Detail_Page.class);
                    in.putExtra("prdt_slug", fav_array.get(position).getSlug());
                    startActivity(in);
                }
            }
        });

        // The listener keeps the latest scroll metrics from onScroll and acts only when the scroll
        // state changes, so a load-more is triggered when scrolling stops rather than on every
        // scroll frame.
        fav_grid_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Each state change, including the move to idle after a fling or drag, re-runs the
                // end-of-list check using the metrics last stored by onScroll.
                this.currentScrollState = i;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly while the grid moves, so it only records the numbers
                // and leaves the decision to isScrollCompleted.
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            // loads the next page once the grid has been scrolled to its end and has come to rest
            private void isScrollCompleted() {

                // The end is reached when the items from the first visible one onward exactly fill
                // the visible window. For example, with 20 items, first visible index 16 and 4
                // visible, 20 - 16 == 4, so the next page is requested. With first visible index
                // 12 and 4 visible, the difference is 8 and nothing happens.
                if(totalItem - currentFirstVisibleItem == currentVisibleItemCount
                        && this.currentScrollState == SCROLL_STATE_IDLE && !isLoadingMore) {

                    if (cd.isConnectingToInternet()) {
                        // Both requests use the same endpoint; only the pageId sent and the way
                        // the body is encoded differ.
                        get_favouriotes_data_load_more("https://www.shop.example/android/v10/my-favourites", pageid);
                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                }
            }
        });
    }

    /**
     * Looks up every view used later, so it must run before any request or listener touches them.
     * The left and right header labels are blanked, leaving the centre label for the count set by
     * the first-page response.
     */
    private void init() {
        img_loader = (ImageView) findViewById(R.id.img_loader);
        rel_loader_layout  = (RelativeLayout) findViewById(R.id.rel_loader_layout);
        rel_empty_layout = (RelativeLayout) findViewById(R.id.rel_empty_layout);

        back = (ImageView)findViewById(R.id.back);

        lin_center = (LinearLayout)findViewById(R.id.lin_center);
        lin_right = (LinearLayout)findViewById(R.id.lin_right);
        lin_left = (LinearLayout)findViewById(R.id.lin_left);

        text_center = (TextView)findViewById(R.id.text_name_center);
        text_right = (TextView)findViewById(R.id.text_name_Right);
        text_left = (TextView)findViewById(R.id.text_name);

        text_right.setText("");

        text_left.setText("");

        fav_grid_view = (GridView)findViewById(R.id.fav_grid_view);

        // The footer and header are inflated without a parent. Only the footer's progress bar is
        // used below: it is shown when a load-more starts and hidden on its error.
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        footerview = inflater.inflate(R.layout.gridview_footer_loading, null);
        headerview = inflater.inflate(R.layout.shop_header_layout, null);
        loadmore_progressbar = (ProgressBar) footerview.findViewById(R.id.grid_footer_progressbar);

    }

    /**
     * Fetches one page and rebuilds the whole list from it: the response replaces fav_array and a
     * new adapter is set on the grid. page is final so getParams can read it when Volley builds
     * the request body.
     */
    private void get_favouriotes_data(String url, final int page) {

        rel_loader_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(My_Favourites.this, R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);

        // The grid stays hidden while the spinner shows and is made visible again only when the
        // response carries at least one product.
        fav_grid_view.setVisibility(View.GONE);

        // For a POST StringRequest, Volley calls getParams and form-encodes the map into the body,
        // so userId and pageId arrive as form fields rather than JSON.
        StringRequest request = new StringRequest(StringRequest.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("get_favouriotes_data", response.toString());
                System.out.println("-------get_favouriotes_data---------" + response.toString());

                try {

                    JSONObject json_main = new JSONObject(response);

                    // A missing "status" key throws here and jumps straight to the catch block,
                    // which shows the empty layout.
                    status = json_main.getString("status");
                    if (json_main.has("msg")) {
                        json_main.getString("msg");
                    }

                    // The title shows the server's count as text, for example "My Likes(12)";
                    // without a "count" key the title keeps whatever it had before.
                    if (json_main.has("count")) {
                        favo_count = json_main.getString("count");

                        text_center.setText("My Likes(" + favo_count + ")");

                    }

                    // Any status other than "1" skips parsing, so fav_array keeps its previous
                    // content and the size check below chooses between grid and empty layout based
                    // on that.
                    if (status.equals("1")) {

                        JSONArray productJsonArray = json_main.getJSONArray("productdata");

                        // Clearing only after a successful status makes a reload replace the list
                        // instead of appending to it.
                        imag_array_data.clear();
                        att_array_data.clear();
                        fav_array.clear();

                        // An empty productdata array leaves the grid hidden, and the code falls
                        // through to the empty-layout branch below.
                        if (productJsonArray.length() > 0) {

                            fav_grid_view.setVisibility(View.VISIBLE);

                            for (int i = 0; i < productJsonArray.length(); i++) {

                                JSONObject productJsonObject = productJsonArray.getJSONObject(i);

                                Favourites_pojo favouritesPojo = new Favourites_pojo();
                                favouritesPojo.setName(productJsonObject.getString("name"));
                                favouritesPojo.setProduct_id(productJsonObject.getString("_id"));
                                favouritesPojo.setShop(productJsonObject.getString("shop"));
                                favouritesPojo.setShopuser(productJsonObject.getString("shopUser"));
                                favouritesPojo.setShopuserimage(productJsonObject.getString("shopUserAvatar"));
                                favouritesPojo.setSlug(productJsonObject.getString("slug"));

                                JSONObject priceJsonObject = productJsonObject.getJSONObject("price");
                                favouritesPojo.setRegular(priceJsonObject.getString("regular"));
                                // A missing sale price becomes the empty string, so on this path
                                // the pojo's sale field is never left unset.
                                if(priceJsonObject.has("sale")){
                                    favouritesPojo.setSale(priceJsonObject.getString("sale"));
                                }else {
                                    favouritesPojo.setSale("");
                                }

                                // is_deal is required and compared as text. Only the value "1"
                                // also requires the nested deals object, where price_percentage is
                                // optional and deal_type is required; for any other value the deal
                                // fields stay unset.
                                if (productJsonObject.getString("is_deal").equals("1")) {

                                    JSONObject dealsJsonObject = productJsonObject.getJSONObject("deals");

                                    if(dealsJsonObject.has("price_percentage")){
                                        favouritesPojo.setPrice_percent(dealsJsonObject.getString("price_percentage"));
                                    }

                                    favouritesPojo.setDeal_type(dealsJsonObject.getString("deal_type"));
                                }

                                favouritesPojo.setProduct_likes(productJsonObject.getString("product_likes"));
                                //--------designer name----------
                                if(productJsonObject.has("designer")) {
                                    JSONObject designerJsonObject = productJsonObject.getJSONObject("designer");

                                    if (!designerJsonObject.equals("")) {
                                        favouritesPojo.setDesigner_name(designerJsonObject.getString("name"));
                                    } else {
                                        favouritesPojo.setDesigner_name("");
                                    }
                                }

                                if(productJsonObject.has("condition")){
                                    favouritesPojo.setCondition(productJsonObject.getString("condition"));
                                }

                                if(productJsonObject.has("dealAmount")){
                                    favouritesPojo.setDeal_amount(productJsonObject.getString("dealAmount"));
                                }

                                // pro_type defaults to the empty string, so the click handler's
                                // comparison with "shopstyle" falls through to the regular detail
                                // page.
                                if(productJsonObject.has("pro_type")){
                                    favouritesPojo.setPro_type(productJsonObject.getString("pro_type"));

                                }else {
                                    favouritesPojo.setPro_type("");
                                }
                                // Only the first original image is used, through its url258 key.
                                // An empty array stores an empty string, and a missing Org_images
                                // key leaves the field unset.
                                if(productJsonObject.has("Org_images")){
                                    JSONArray orgimagArray = productJsonObject.getJSONArray("Org_images");
                                    if(orgimagArray.length() >0){
                                        JSONObject orgjsonobj = orgimagArray.getJSONObject(0);
                                        favouritesPojo.setOrgImage(orgjsonobj.getString("url258"));
                                    }else {
                                        favouritesPojo.setOrgImage("");
                                    }
                                }

                                //--------image array----------
                                JSONArray imageJsonArray = productJsonObject.getJSONArray("images");

                                // Only the first entry of images is read. Each of its three keys
                                // falls back to the empty string, and an empty array sets only the
                                // URL field.
                                if (imageJsonArray.length() > 0) {

                                    JSONObject imageJsonObject = imageJsonArray.getJSONObject(0);

                                    if (imageJsonObject.has("img_name")) {
                                        favouritesPojo.setImag_name(imageJsonObject.getString("img_name"));
                                    } else {
                                        favouritesPojo.setImag_name("");
                                    }
                                    if (imageJsonObject.has("img_path")) {
                                        favouritesPojo.setImage_path(imageJsonObject.getString("img_path"));
                                    } else {
                                        favouritesPojo.setImage_path("");
                                    }
                                    if (imageJsonObject.has("url258")) {
                                        // The url258 value is percent-decoded with URLDecoder
                                        // before it is stored, so sequences such as %20 become
                                        // their characters; this overload uses the platform
                                        // default charset.
                                        favouritesPojo.setUrl253(URLDecoder.decode(imageJsonObject.getString("url258")));
                                    } else {
                                        favouritesPojo.setUrl253("");
                                    }

                                } else {
                                    favouritesPojo.setUrl253("");
                                }

                                //--------attribute array----------
                                JSONArray attributeJsonArray = productJsonObject.getJSONArray("attributes");

                                if (attributeJsonArray.length() > 0) {

                                    for (int j = 0; j < attributeJsonArray.length(); j++) {

                                        JSONObject attributeJsonObject = attributeJsonArray.getJSONObject(0);

                                        if (attributeJsonObject.has("name")) {
                                            favouritesPojo.setAtt_name(attributeJsonObject.getString("name"));
                                        } else {
                                            favouritesPojo.setAtt_name("");
                                        }
                                        if (attributeJsonObject.has("value")) {
                                            favouritesPojo.setAtt_value(attributeJsonObject.getString("value"));
                                        } else {
                                            favouritesPojo.setAtt_value("");
                                        }
                                    }

                                    System.out.println("======fav-array_size=========>" + fav_array.size());
                                } else {
                                    favouritesPojo.setAtt_name("");
                                    favouritesPojo.setAtt_value("");
                                }
                                fav_array.add(favouritesPojo);

                            }
                        }
                    }

                    // A non-empty list gets a brand-new adapter over the same fav_array, which
                    // load-more later appends to and refreshes with notifyDataSetChanged; an empty
                    // list swaps the grid for the empty layout.
                    if (fav_array.size() > 0) {
                        if(fav_array != null){

                            rel_empty_layout.setVisibility(View.GONE);
                            img_loader.clearAnimation();
                            fav_adapter = new My_Favourites_adapter(My_Favourites.this, fav_array, imag_array_data, att_array_data);
                            fav_grid_view.setAdapter(fav_adapter);
                        }
                    } else  {
                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();
                        fav_grid_view.setVisibility(View.GONE);
                        rel_empty_layout.setVisibility(View.VISIBLE);
                    }

                    // Reached on every path that did not throw, so the spinner stops whether or
                    // not products were found.
                    rel_loader_layout.setVisibility(View.GONE);
                    img_loader.clearAnimation();

                } catch (JSONException e) {
                    // Any missing required key (name, _id, shop, price, images, attributes and so
                    // on) lands here. The adapter update in the try block is skipped and items
                    // parsed so far stay in fav_array; the loader is hidden and the empty layout
                    // is shown in place of the grid.
                    e.printStackTrace();
                    rel_loader_layout.setVisibility(View.GONE);
                    img_loader.clearAnimation();
                    fav_grid_view.setVisibility(View.GONE);
                    rel_empty_layout.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the spinner is stopped. The grid, hidden when
                // the request started, stays hidden and the empty layout is not shown.
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());

                rel_loader_layout.setVisibility(View.GONE);
                img_loader.clearAnimation();
            }
        }) {

            // pageId is sent as a decimal string, for example "1" for the call from onCreate.
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> params = new HashMap<>();

                params.put("userId", user_id);
                params.put("pageId", String.valueOf(page));

                System.out.println("=============favouraties===============>"+params);
                return params;
            }

            // Declares the form content type so the headers match the form-encoded body built from
            // getParams.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // The spinner was already started at the top of this method; this restarts it with a
        // freshly loaded animation just before the request is queued.
        rel_loader_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);

        // Each attempt times out after 20 seconds and one retry is allowed. With a backoff
        // multiplier of 1.0, Volley adds the current timeout to itself for the retry, giving it 40
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    //-----get favouraites load more--------
    private void get_favouriotes_data_load_more(String url, final int page) {

        // Fetches the next page and appends its products to fav_array, keeping the existing
        // adapter. Unlike the first-page call, userId and pageId go in a JSON body, and a
        // JSONException while building it is only logged, so the request is still sent with
        // whatever was put.
        JSONObject main_obj = new JSONObject();
        try {
            main_obj.put("userId", user_id);
            main_obj.put("pageId", String.valueOf(page));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("======cha========>" + main_obj.toString());

        // JsonObjectRequest parses the response body into a JSONObject before onResponse runs; a
        // body that is not valid JSON goes to the error listener instead.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, main_obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("get_favouriotes_dataMORE", response.toString());
                        System.out.println("-----------get_favouriotes_dataMORE----responseeeeeeeeeeee----------"+response.toString());
                        // The flag is cleared before parsing, so a JSONException thrown below
                        // still lets the next scroll to the end trigger another request.
                        isLoadingMore = false;

                        try {

                            status = response.getString("status");
                            if (response.has("msg")) {
                                status_msg = response.getString("msg");
                            }

                            // A status other than "1" is treated as the end of the list: a short
                            // toast is shown and nothing is appended.
                            if (status.equals("1")) {

                                // Unlike the first-page parse, a missing productdata key is
                                // tolerated here and simply appends nothing.
                                if(response.has("productdata")){

                                    JSONArray productJsonArray = response.getJSONArray("productdata");

                                    if (productJsonArray.length() > 0) {

                                        for (int i = 0; i < productJsonArray.length(); i++) {

                                            JSONObject productJsonObject = productJsonArray.getJSONObject(i);

                                            Favourites_pojo favouritesPojo = new Favourites_pojo();
                                            favouritesPojo.setName(productJsonObject.getString("name"));
                                            // This path reads the product id from "productId",
                                            // where the first-page parse uses "_id". It also
                                            // requires a "userFavourite" key that the first page
                                            // does not read, and a product lacking either key
                                            // aborts the rest of this page.
                                            favouritesPojo.setProduct_id(productJsonObject.getString("productId"));
                                            favouritesPojo.setShop(productJsonObject.getString("shop"));
                                            favouritesPojo.setShopuser(productJsonObject.getString("shopUser"));
                                            favouritesPojo.setShopuserimage(productJsonObject.getString("shopUserAvatar"));
                                            favouritesPojo.setSlug(productJsonObject.getString("slug"));

                                            JSONObject priceJsonObject = productJsonObject.getJSONObject("price");
                                            favouritesPojo.setRegular(priceJsonObject.getString("regular"));

                                            // Unlike the first-page parse, a missing sale price
                                            // leaves the field unset instead of storing an empty
                                            // string.
                                            if(priceJsonObject.has("sale")){
                                                favouritesPojo.setSale(priceJsonObject.getString("sale"));
                                            }

                                            if (productJsonObject.getString("is_deal").equals("1")) {

                                                JSONObject dealsJsonObject = productJsonObject.getJSONObject("deals");

                                                if(dealsJsonObject.has("price_percentage")){
                                                    favouritesPojo.setPrice_percent(dealsJsonObject.getString("price_percentage"));
                                                }
                                                favouritesPojo.setDeal_type(dealsJsonObject.getString("deal_type"));

                                            }

                                            favouritesPojo.setProduct_likes(productJsonObject.getString("product_likes"));

                                            //--------designer name----------
                                            if(productJsonObject.has("designer")){

                                                JSONObject designerJsonObject = productJsonObject.getJSONObject("designer");

                                                if(!designerJsonObject.equals("")){
                                                    favouritesPojo.setDesigner_name(designerJsonObject.getString("name"));
                                                }
                                            }

                                            favouritesPojo.setUserFavourite(productJsonObject.getString("userFavourite"));


                                            if(productJsonObject.has("condition")){
                                                favouritesPojo.setCondition(productJsonObject.getString("condition"));
                                            }

                                            if(productJsonObject.has("dealAmount")){
                                                favouritesPojo.setDeal_amount(productJsonObject.getString("dealAmount"));
                                            }

                                            if(productJsonObject.has("pro_type")){
                                                favouritesPojo.setPro_type(productJsonObject.getString("pro_type"));
                                            }else {
                                                favouritesPojo.setPro_type("");
                                            }

                                            //--------image array----------
                                            JSONArray imageJsonArray = productJsonObject.getJSONArray("images");

                                            if (imageJsonArray.length() > 0) {

                                                JSONObject imageJsonObject = imageJsonArray.getJSONObject(0);

                                                if(imageJsonObject.has("img_name")){
                                                    favouritesPojo.setImag_name(imageJsonObject.getString("img_name"));
                                                }else {
                                                    favouritesPojo.setImag_name("");
                                                }
                                                if(imageJsonObject.has("img_path")){
                                                    favouritesPojo.setImage_path(imageJsonObject.getString("img_path"));
                                                }else {
                                                    favouritesPojo.setImage_path("");
                                                }
                                                if(imageJsonObject.has("url258")){
                                                    favouritesPojo.setUrl253(URLDecoder.decode(imageJsonObject.getString("url258")));
                                                }else {
                                                    favouritesPojo.setUrl253("");
                                                }

                                            }else {
                                                favouritesPojo.setUrl253("");
                                            }

                                            //--------attribute array----------
                                            JSONArray attributeJsonArray = productJsonObject.getJSONArray("attributes");

                                            if (attributeJsonArray.length() > 0) {

                                                for (int j = 0; j < attributeJsonArray.length(); j++) {

                                                    JSONObject attributeJsonObject = attributeJsonArray.getJSONObject(0);

                                                    if(attributeJsonObject.has("name")){
                                                        favouritesPojo.setAtt_name(attributeJsonObject.getString("name"));
                                                    }else {
                                                        favouritesPojo.setAtt_name("");
                                                    }
                                                    if(attributeJsonObject.has("value")){
                                                        favouritesPojo.setAtt_value(attributeJsonObject.getString("value"));
                                                    }else {
                                                        favouritesPojo.setAtt_value("");
                                                    }
                                                }

                                                System.out.println("======fav-array_size=========>"+fav_array.size());
                                            }else {
                                                favouritesPojo.setAtt_name("");
                                                favouritesPojo.setAtt_value("");
                                            }

                                            fav_array.add(favouritesPojo);

                                        }

                                    }
                                }

                            } else {
                                Toast.makeText(My_Favourites.this, "No data to load more", Toast.LENGTH_SHORT).show();
                            }

                            // With a non-empty list, pageid moves on to the next page and the
                            // adapter set by the first-page response is notified, so the appended
                            // items are drawn after the existing ones.
                            if (fav_array.size() > 0) {
                                pageid++;
                                fav_adapter.notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());

                // On error the footer progress bar is hidden and the flag is cleared, so scrolling
                // to the end again requests the same pageid, which only advances inside the
                // response handler.
                loadmore_progressbar.setVisibility(View.GONE);
                isLoadingMore = false;

            }

        }) {

            // Declares a JSON content type so the headers match the JSON body built above.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        System.out.println("----------prdt add call-------" + url);

        // The progress bar is shown and the flag raised before queueing, so a scroll-state change
        // while the request is pending sees isLoadingMore set and does nothing.
        loadmore_progressbar.setVisibility(View.VISIBLE);
        isLoadingMore = true;

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Each load-more attempt may wait 30 seconds, and the single retry gets 60 seconds after
        // Volley's backoff with multiplier 1.0.
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Shows a titled message dialog with a single OK button that only dismisses it; here it
     * reports a missing connection, both on the first load and on load-more.
     */
    private void Alert_(String t,String m) {

        final PkDialog mDialog = new PkDialog(My_Favourites.this);
        mDialog.setDialogTitle(t);
        mDialog.setDialogMessage(m);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
