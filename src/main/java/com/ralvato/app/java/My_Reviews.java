/*
 * Shows the signed-in user's reviews in two tabs, a buying list for purchase reviews and a selling
 * list for order reviews, each filled from a paged POST endpoint. onCreate reads the user id, name
 * and avatar from the session, binds views in init, loads buying page 1 when a connection is
 * reported, and wires the tab buttons and scroll listeners. A first-page fetch rebuilds its tab's
 * list and adapter. When a list is scrolled to its last row and comes to rest, the matching
 * load-more fetch appends rows and refreshes the existing adapter. Each tab keeps its own page
 * counter, but both share the isLoadingMore flag, so neither list starts a load-more while one
 * from either list is pending.
 */
package com.ralvato.app.java;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Review_Buying_Selling_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Review_Buying_selling_pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Reviews extends AppCompatActivity {
    ListView buying_list, selling_list;
    TextView btn_buying, btn_selling;
    /**
     * buyline and selline underline the active tab; each tab switch makes one visible and hides
     * the other.
     */
    View buyline, selline;
    /**
     * buying_img is the empty-state view, and both tabs show it when their list has no rows.
     */
    LinearLayout buying_img, lin_center, lin_right, lin_left;
    TextView text_center, text_right, text_left;
    ImageView back;
    public View footerview, headerview;
    ConnectionDetector cd;
    SessionManager sessionManager;
    /**
     * Read from the session in onCreate and set as the name and avatar of each buying row in both
     * buying fetches; selling rows take these fields from the response instead.
     */
    String str_user_image = "", str_user_name = "";
    Common_Loader loader;
    /**
     * Session user id, sent as the "from" form field in all four fetches.
     */
    String str_common_id;
    /**
     * Adapters for the buying and selling lists. First-page fetches replace them, and load-more
     * fetches create one only while it is still null.
     */
    Review_Buying_Selling_adapter review_adapter;
    Review_Buying_Selling_adapter review_adapter_selling;
    /**
     * Next page to request for each tab. A first-page fetch that returns rows sets it to page_id +
     * 1, so after page 1 the next load-more asks for page 2.
     */
    int pageid = 1;
    int pageid_selling = 1;
    /**
     * Set when a load-more request is sent and cleared when it answers or fails. The scroll
     * listeners of both lists check it, so no second load-more starts while one is pending.
     */
    boolean isLoadingMore = false;
    /**
     * Lives inside footerview, which init inflates. The load-more fetches show it while a request
     * is pending and hide it on each response or error.
     */
    private ProgressBar loadmore_progressbar;

    /**
     * These lists back the two ListViews. A first-page fetch replaces a list's contents, and a
     * load-more fetch appends to them, only when the server returns status "1" with a non-empty
     * array. An empty array, another status or a parse failure leaves the previous rows in place.
     */
    ArrayList<Review_Buying_selling_pojo> review_buying = new ArrayList<>();
    ArrayList<Review_Buying_selling_pojo> review_selling = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reviews);

        loader = new Common_Loader(My_Reviews.this);
        sessionManager = new SessionManager(My_Reviews.this);
        // The session map is expected to hold userId, userImage and userName; a missing key leaves
        // the matching field null.
        HashMap<String, String> user = sessionManager.get_login_status();
        str_common_id = user.get("userId");
        str_user_image = user.get("userImage");
        str_user_name = user.get("userName");
        cd = new ConnectionDetector(this);

        System.out.println("------------user_id---------->" + str_common_id);
        init();

        // Only the buying tab is loaded at start, and the selling tab fetches its first page when
        // its button is tapped. Offline, nothing is fetched and a dialog reports the lack of
        // connection.
        if (cd.isConnectingToInternet()) {
            buyline.setVisibility(View.VISIBLE);
            selline.setVisibility(View.GONE);
            Get_data_buying("https://www.shop.example/android/json/v10/get-purchase-reviews", 1);
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }
        // The back arrow closes the screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Bottom-of-list detection for the buying tab. onScroll records the latest positions, and
        // each scroll-state change re-checks them.
        buying_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Positions from the most recent onScroll call, read when the scroll state changes.
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;

            // The check runs on state changes rather than in onScroll, so reaching the bottom
            // triggers a fetch only once the list settles.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            // The last row is visible when the total minus the first visible index equals the
            // visible count. For example, 20 rows with row 14 first and 6 visible gives 20 - 14 =
            // 6. The fetch also needs SCROLL_STATE_IDLE and no pending load-more.
            private void isScrollCompleted() {
             /*** In this way I detect if there's been a scroll which has completed ***/
             /*** do the work for load more data! ***/
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount && currentScrollState == SCROLL_STATE_IDLE && !isLoadingMore) {

                    // Requests pageid, which the last successful buying fetch advanced.
                    if (cd.isConnectingToInternet()) {
                        Get_data_buying_load_more("https://www.shop.example/android/json/v10/get-purchase-reviews", pageid);

                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                }

            }

        });

        // Same detection for the selling tab, but it pages with pageid_selling and calls the
        // selling load-more.
        selling_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            private void isScrollCompleted() {
             /*** In this way I detect if there's been a scroll which has completed ***/
             /*** do the work for load more data! ***/
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount && currentScrollState == SCROLL_STATE_IDLE && !isLoadingMore) {

                    // This listener shares isLoadingMore with the buying one, so a pending buying
                    // load-more also holds this one back.
                    if (cd.isConnectingToInternet()) {
                        Get_data_selling_load_more("https://www.shop.example/android/json/v10/get-order-reviews", pageid_selling);

                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                }

            }

        });

        // Switches to the buying tab and reloads page 1, so rows added by earlier load-mores are
        // replaced by the first page. Offline, the tab switches with no fetch and no dialog, and
        // the previous rows stay.
        btn_buying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyline.setVisibility(View.VISIBLE);
                selline.setVisibility(View.GONE);
                buying_list.setVisibility(View.VISIBLE);
                selling_list.setVisibility(View.GONE);
                if (cd.isConnectingToInternet()) {
                    Get_data_buying("https://www.shop.example/android/json/v10/get-purchase-reviews", 1);
                }
            }
        });
        // Switches to the selling tab and requests page 1 on every tap. Offline, the tab switches
        // with no fetch and no dialog.
        btn_selling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyline.setVisibility(View.GONE);
                selline.setVisibility(View.VISIBLE);
                buying_list.setVisibility(View.GONE);
                selling_list.setVisibility(View.VISIBLE);
                if (cd.isConnectingToInternet()) {
                    Get_data_selling("https://www.shop.example/android/json/v10/get-order-reviews", 1);
                }
            }
        });
    }

    /**
     * Binds the header bar and both lists. It must run before onCreate touches buyline, selline or
     * either list, because those fields are null until here.
     */
    private void init() {
        buying_list = (ListView) findViewById(R.id.buying_list);
        selling_list = (ListView) findViewById(R.id.selling_list);
        btn_buying = (TextView) findViewById(R.id.buying_btn);
        btn_selling = (TextView) findViewById(R.id.selling_btn);
        buyline = findViewById(R.id.buyingline);
        selline = findViewById(R.id.sellingline);
        buying_img = (LinearLayout) findViewById(R.id.buying_img);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        back = (ImageView) findViewById(R.id.back);
        // The header shows a fixed title in the centre slot and blanks the side slots.
        text_center.setText("Reviews");
        text_right.setText("");
        text_left.setText("");

        // The footer and header are inflated with no parent, so they are detached from the
        // activity layout. loadmore_progressbar is looked up inside the footer view.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerview = inflater.inflate(R.layout.gridview_footer_loading, null);
        headerview = inflater.inflate(R.layout.shop_header_layout, null);
        loadmore_progressbar = (ProgressBar) footerview.findViewById(R.id.grid_footer_progressbar);
    }

    /**
     * Loads one page of purchase reviews and rebuilds the buying list from it. page_id goes out as
     * the pageId field. On a non-empty page the list is cleared and refilled, and pageid becomes
     * page_id + 1.
     */
    private void Get_data_buying(String url, final int page_id) {
        loader.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                Log.d("responce", response.toString());
                System.out.println("-------reviews_responce_purchases----------" + response.toString());
                try {
                    // A throw here is caught below and leaves the list with its old rows. That
                    // happens when the body is not a JSON object, has no status, or has status 1
                    // but no review_details.
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("review_details");
                        if (jsonArray.length() > 0) {
                            // The list is cleared before the rows are parsed. If a later row
                            // throws, the rows parsed before it stay, and the rest of the page is
                            // dropped.
                            review_buying.clear();
                            pageid = page_id + 1;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Review_Buying_selling_pojo pojo = new Review_Buying_selling_pojo();
                                JSONObject object = jsonArray.getJSONObject(i);

                                // A row without a product object gets no name. A product without a
                                // name throws and ends the loop at this row.
                                if (object.has("product")) {
                                    JSONObject object1 = object.getJSONObject("product");
                                    pojo.setName(object1.getString("name"));
                                }
                                if (object.has("content")) {
                                    pojo.setContent(object.getString("content"));
                                } else {
                                    pojo.setContent("");
                                }
                                // The author fields come from the session rather than from the
                                // response.
                                pojo.setAvatar(str_user_image);
                                pojo.setUser_name(str_user_name);
                                // createdAt and rating are required on buying rows, and either one
                                // missing throws JSONException and stops the page at this row. A
                                // missing content falls back to an empty string.
                                pojo.setCreated_at(object.getString("createdAt"));
                                pojo.setRating(object.getString("rating"));

                                review_buying.add(pojo);
                                System.out.println("=======size_buying==============>" + review_buying.size());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after any parsing outcome, so the view matches the list as it stands. With
                // rows, the buying list shows and the empty-state image hides; with none, both
                // lists hide and the image shows.
                if (review_buying.size() > 0) {
                    buying_list.setVisibility(View.VISIBLE);
                    selling_list.setVisibility(View.GONE);
                    // review_adapter belongs to the buying tab. The load-more path refreshes it,
                    // creating one only if no first-page load has set it.
                    review_adapter = new Review_Buying_Selling_adapter(My_Reviews.this, review_buying);
                    buying_list.setAdapter(review_adapter);
                    buying_img.setVisibility(View.GONE);
                } else {
                    buying_list.setVisibility(View.GONE);
                    selling_list.setVisibility(View.GONE);
                    buying_img.setVisibility(View.VISIBLE);
                }
                // The loader is dismissed here and in the error listener, so it closes after a
                // normal response and after a network error.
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
                Map<String, String> params = new HashMap<>();
                params.put("from", str_common_id);
                params.put("pageId", String.valueOf(page_id));
                System.out.println("=============purchaces===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        loader.show();
        // Each attempt has a 30-second timeout, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads one page of order reviews for the selling tab. The flow matches Get_data_buying,
     * except that the author name and avatar come from each review's customer object and
     * pageid_selling is the counter advanced.
     */
    private void Get_data_selling(String url, final int page_id) {
        loader.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;

                Log.d("errrr", response.toString());
                System.out.println("-------reviews_responce_Selling----------" + response.toString());
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("review_details");
                        if (jsonArray.length() > 0) {
                            // As on the buying tab, the clearing happens before parsing, so a row
                            // that throws keeps only the rows before it.
                            review_selling.clear();
                            pageid_selling = page_id + 1;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Review_Buying_selling_pojo pojo = new Review_Buying_selling_pojo();
                                JSONObject object = jsonArray.getJSONObject(i);

                                // customer, username and avatar are each optional, and a missing
                                // one leaves that field unset on the row.
                                if (object.has("customer")) {
                                    JSONObject jsonObject1 = object.getJSONObject("customer");
                                    if (jsonObject1.has("username")) {
                                        pojo.setUser_name(jsonObject1.getString("username"));
                                    }
                                    if (jsonObject1.has("avatar")) {
                                        // The avatar value is appended to the site root to form
                                        // the image URL.
                                        pojo.setAvatar("https://www.shop.example/" + jsonObject1.getString("avatar"));
                                    }
                                }

                                if (object.has("product")) {
                                    JSONObject object1 = object.getJSONObject("product");
                                    pojo.setName(object1.getString("name"));
                                }
                                // Here content is required and createdAt is optional, the reverse
                                // of the buying rows. A missing content or rating throws and stops
                                // the page at this row.
                                pojo.setContent(object.getString("content"));
                                if (object.has("createdAt")) {
                                    pojo.setCreated_at(object.getString("createdAt"));
                                }
                                pojo.setRating(object.getString("rating"));

                                review_selling.add(pojo);
                                System.out.println("=======size_buying==============>" + review_selling.size());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the same visibility rule as the buying tab but shows the selling list. The
                // empty-state view is buying_img for both tabs.
                if (review_selling.size() > 0) {
                    buying_list.setVisibility(View.GONE);
                    selling_list.setVisibility(View.VISIBLE);
                    // Each first-page load replaces any earlier adapter with a new one, and the
                    // load-more path reuses it.
                    review_adapter_selling = new Review_Buying_Selling_adapter(My_Reviews.this, review_selling);
                    selling_list.setAdapter(review_adapter_selling);
                    buying_img.setVisibility(View.GONE);
                } else {
                    buying_list.setVisibility(View.GONE);
                    selling_list.setVisibility(View.GONE);
                    buying_img.setVisibility(View.VISIBLE);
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
                Map<String, String> params = new HashMap<>();
                params.put("from", str_common_id);
                params.put("pageId", String.valueOf(page_id));
                System.out.println("=============Selling===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        loader.show();
        strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Fetches the next buying page and appends it. The buying scroll listener calls it with
     * pageid. It does not clear review_buying and reuses review_adapter when one exists.
     */
    private void Get_data_buying_load_more(String url, final int page_id) {

        loadmore_progressbar.setVisibility(View.VISIBLE);
        // Raised before the request is queued, so further idle scrolls at the bottom do nothing
        // until the answer arrives.
        isLoadingMore = true;

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                Log.d("responce", response.toString());
                System.out.println("-------reviews_responce_purchases----------" + response.toString());
                // Cleared as soon as the server answers, before parsing, so even an unparsable
                // response lets the next bottom scroll try again.
                isLoadingMore = false;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("review_details");
                        if (jsonArray.length() > 0) {
                            // Unlike the first-page fetch, a non-empty page is appended to the
                            // list's rows.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Review_Buying_selling_pojo pojo = new Review_Buying_selling_pojo();
                                JSONObject object = jsonArray.getJSONObject(i);

                                if (object.has("product")) {
                                    JSONObject object1 = object.getJSONObject("product");
                                    pojo.setName(object1.getString("name"));
                                }
                                if (object.has("content")) {
                                    pojo.setContent(object.getString("content"));
                                } else {
                                    pojo.setContent("");
                                }
                                pojo.setAvatar(str_user_image);
                                pojo.setUser_name(str_user_name);
                                // The row rules match the first-page fetch: createdAt and rating
                                // are required, and content defaults to an empty string.
                                pojo.setCreated_at(object.getString("createdAt"));
                                pojo.setRating(object.getString("rating"));

                                review_buying.add(pojo);
                                System.out.println("=======size_buying==============>" + review_buying.size());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Tests the whole list, not only the page just received, so a tab that already
                // shows rows takes this branch.
                if (review_buying.size() > 0) {
                    buying_list.setVisibility(View.VISIBLE);
                    selling_list.setVisibility(View.GONE);
                    // Example: loading page 1 sets pageid to 2, this load-more asks for page 2,
                    // and when it returns pageid becomes 3.
                    pageid = pageid + 1;
                    if (review_adapter == null) {
                        review_adapter = new Review_Buying_Selling_adapter(My_Reviews.this, review_buying);
                        buying_list.setAdapter(review_adapter);
                    }
                    // notifyDataSetChanged makes the ListView redraw the appended rows from
                    // review_buying, the same list the adapter was built on.
                    review_adapter.notifyDataSetChanged();
                    buying_img.setVisibility(View.GONE);
                    loadmore_progressbar.setVisibility(View.GONE);
                } else {
                    // With no rows at all, only the selling list is hidden here. The buying list
                    // and the empty-state image keep their current visibility.
                    selling_list.setVisibility(View.GONE);
                    loadmore_progressbar.setVisibility(View.GONE);
                }
                loadmore_progressbar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load-more keeps the existing rows and clears the flag, so the next idle
                // scroll at the bottom asks for the same page again.
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loadmore_progressbar.setVisibility(View.GONE);
                isLoadingMore = false;
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("from", str_common_id);
                params.put("pageId", String.valueOf(page_id));
                System.out.println("=============purchaces===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        loadmore_progressbar.setVisibility(View.VISIBLE);
        strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Load-more variant of the selling fetch. It parses the same fields as Get_data_selling and
     * keeps its own page counter and adapter, apart from the buying tab.
     */
    private void Get_data_selling_load_more(String url, final int page_id) {

        loadmore_progressbar.setVisibility(View.VISIBLE);
        // The flag is shared with the buying listener, so it also blocks a buying load-more while
        // this one is pending.
        isLoadingMore = true;

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;

                Log.d("errrr", response.toString());
                System.out.println("-------reviews_responce_Selling----------" + response.toString());
                // Cleared when the server answers and before parsing, as in the buying load-more.
                isLoadingMore = false;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("review_details");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Review_Buying_selling_pojo pojo = new Review_Buying_selling_pojo();
                                JSONObject object = jsonArray.getJSONObject(i);

                                // The row rules match Get_data_selling: customer fields and
                                // createdAt are optional, while content and rating are required.
                                if (object.has("customer")) {
                                    JSONObject jsonObject1 = object.getJSONObject("customer");
                                    if (jsonObject1.has("username")) {
                                        pojo.setUser_name(jsonObject1.getString("username"));
                                    }
                                    if (jsonObject1.has("avatar")) {
                                        pojo.setAvatar("https://www.shop.example/" + jsonObject1.getString("avatar"));
                                    }
                                }

                                if (object.has("product")) {
                                    JSONObject object1 = object.getJSONObject("product");
                                    pojo.setName(object1.getString("name"));
                                }
                                pojo.setContent(object.getString("content"));
                                if (object.has("createdAt")) {
                                    pojo.setCreated_at(object.getString("createdAt"));
                                }
                                pojo.setRating(object.getString("rating"));

                                review_selling.add(pojo);
                                System.out.println("=======size_buying==============>" + review_selling.size());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The check counts the whole list, as in the buying load-more, so rows already
                // shown take this branch.
                if (review_selling.size() > 0) {
                    buying_list.setVisibility(View.GONE);
                    selling_list.setVisibility(View.VISIBLE);
                    // This is the selling tab's own page counter, separate from the buying
                    // tab's pageid.
                    pageid_selling = pageid_selling + 1;
                    if (review_adapter_selling == null) {
                        review_adapter_selling = new Review_Buying_Selling_adapter(My_Reviews.this, review_selling);
                        selling_list.setAdapter(review_adapter_selling);
                    }
                    // Redraws from review_selling, the list this adapter wraps.
                    review_adapter_selling.notifyDataSetChanged();
                    buying_img.setVisibility(View.GONE);
                    loadmore_progressbar.setVisibility(View.GONE);
                } else {
                    // With no rows at all, only the buying list is hidden. The selling list and
                    // the empty-state image keep their current visibility.
                    buying_list.setVisibility(View.GONE);
                    loadmore_progressbar.setVisibility(View.GONE);
                }
                loadmore_progressbar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loadmore_progressbar.setVisibility(View.GONE);
                // Clears the flag, so a later idle scroll at the bottom retries with
                // pageid_selling unchanged.
                isLoadingMore = false;
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("from", str_common_id);
                params.put("pageId", String.valueOf(page_id));
                System.out.println("=============Selling===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        loadmore_progressbar.setVisibility(View.VISIBLE);
        strReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Shows a one-button dialog with the given title and message. It is used for the no-connection
     * notice at start and when a load-more is attempted while offline.
     */
    private void Alert_(String title, String Message) {
        final PkDialog mDialog = new PkDialog(My_Reviews.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(Message);
        // OK only dismisses the dialog, and the screen stays open with whatever rows it had.
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
