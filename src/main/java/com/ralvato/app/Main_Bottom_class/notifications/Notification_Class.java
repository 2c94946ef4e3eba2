/*
 * Shows the signed-in user's notifications in a paged list and opens the screen each one refers
 * to. Each onResume resets paging and fetches page one from the server, and scrolling to the end
 * fetches further pages using the shared pageid and oldNotifyStatus. loadNotifs offers a
 * cache-first path: it shows items stored in Room, then asks the server for anything newer and
 * prepends it. Tapping an unread item first marks it read on the server, then viewNotification
 * routes by its description, using the str_ fields that the click handler fills. Going back sends
 * a request that marks every notification read.
 */
package com.ralvato.app.Main_Bottom_class.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Contest.Contest_ClosedDetailPage;
import com.ralvato.app.Groups.Group_Detail_Page;
import com.ralvato.app.Groups.Group_single_post;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Activity_offer_sent;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.java.More_Pages.My_Purchases_java.My_purchases;
import com.ralvato.app.java.My_Reviews;
import com.ralvato.app.java.My_Sales.Mysale_Tab;
import com.ralvato.app.messages.Activity_MyMessages;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.LoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_Class extends AppCompatActivity {
    /**
     * Log tag for most Log.e calls here; markNotifRead and the load-more logging use their own
     * fixed tags instead.
     */
    final String TAG = getClass().getSimpleName();
    /**
     * str_common_id is the signed-in user id sent with every request. The rest are scratch fields
     * that the item click handler overwrites with the tapped notification's values.
     * viewNotification reads str_description and some of the others from these fields, so it must
     * run only after a click has filled them.
     */
    String str_common_id ="",str_notify_Id = "", str_description = "",str_sender_avatar ="",str_prod_id = "",str_prod_slug ="" ,str_user_name = "",str_sender_user_id = "";
    /**
     * str_shop_id is the signed-in user's own shop. viewNotification compares it with
     * str_notify_shop_id, the sender's shop, to choose between the user's own page and another
     * user's closet.
     */
    String str_notify_shop_id = "", str_shop_id = "";
    private ProgressBar progressBarBottom;
    /**
     * Next page number for load-more. It starts at 1, onResume resets it to 1,
     * showNotificationsFirstSet raises it to 2 once page one is shown, and each non-empty
     * load-more raises it by one.
     */
    int pageid = 1;
    /**
     * Backing list for the adapter. The first-page load replaces the whole object, while load-more
     * appends to it and getNewNotifs prepends to it in place.
     */
    ArrayList<NotificationPojo> notifi_arraylist = new ArrayList<NotificationPojo>();
    ListView listView;
    Notification_Adapter myAdapter;
    RelativeLayout rel_empty_layout, rel_empty_notif;
    ConnectionDetector cd;
    /**
     * Cleared while a load-more runs and when one returns nothing or fails. Set back to true when a
     * load-more returns items and when onResume reloads page one.
     */
    boolean doPagination = true;
    /**
     * Full-screen loader. It is shown before page-one and mark-read requests and dismissed in
     * their callbacks.
     */
    LoadingView loader;
    public View headerview;
    SessionManager sessionManager;
    /**
     * layoutGettingNewNotifs is visible while getNewNotifs runs, and newNotifFound is the banner
     * that announces prepended items.
     */
    LinearLayout layoutGettingNewNotifs, newNotifFound;
    /**
     * Kept as the text "false" or "true" because it is sent as a form field. It becomes "true"
     * once a response carries oldNotify "1", and onResume sets it back to "false".
     */
    String oldNotifyStatus = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is fetched here; the first load happens in onResume, which always runs after
        // onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification_class);
        loader = new LoadingView(this);
        sessionManager = new SessionManager(this);
        cd = new ConnectionDetector(this);
        // The session map supplies the user and shop ids used by every request and by the shop
        // comparison in viewNotification.
        HashMap<String, String> login = sessionManager.get_login_status();
        str_common_id = login.get("userId");
        str_shop_id = login.get("shopId");
        System.out.println("====notify===str_shop_id=========>" + str_shop_id);

        // init must run before the listeners below are attached, because it is what assigns
        // listView.
        init();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // position indexes notifi_arraylist directly, which matches the adapter rows
                // because the list is set as the adapter's data with no header added.
                Log.e(TAG, "Notif ItemClick=" + notifi_arraylist.get(position).toString());

                // Copies the tapped item into the str_ fields. viewNotification reads
                // str_description from the field rather than from a parameter.
                str_notify_Id = notifi_arraylist.get(position).get_id();
                str_description = notifi_arraylist.get(position).getDescription();
                str_notify_shop_id = notifi_arraylist.get(position).getSender_shop_id();
                str_sender_user_id = notifi_arraylist.get(position).getSenderid();
                str_user_name = notifi_arraylist.get(position).getSendername();
                str_prod_slug = notifi_arraylist.get(position).getProductslug();
                str_prod_id = notifi_arraylist.get(position).getProductID();
                str_sender_avatar = notifi_arraylist.get(position).getSenderavatar();
                String str_read_status = notifi_arraylist.get(position).getRead_status();
                // A read_status of "1" means not yet read: markNotifRead sets it to "2" and opens
                // the target only after the server confirms. Any other value opens the target at
                // once.
                if (str_read_status.equals("1")) {
                    markNotifRead("https://www.styleapp.example/android/v10/update-notify-status",
                            str_notify_Id, str_notify_shop_id, str_user_name, str_prod_slug, str_sender_user_id, str_prod_id, str_sender_avatar, position);
                } else {
                    viewNotification(str_notify_Id,str_notify_shop_id,str_user_name,str_prod_slug,str_sender_user_id,str_prod_id,str_sender_avatar);
                }

            }

        });

        // onScroll only records the scroll position; the load-more check runs in
        // onScrollStateChanged, so the list has to come to rest before a page is requested.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            private LinearLayout lBelow;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            // Loads the next page once the list has been scrolled to the end
            private void isScrollCompleted() {
                // doPagination is cleared while a load-more runs, and stays cleared after an empty
                // or failed load-more until onResume reloads page one.
                if (doPagination)
                    if (totalItem - currentFirstVisibleItem == currentVisibleItemCount
                            && this.currentScrollState == SCROLL_STATE_IDLE) {
                        // Example: with 20 rows, the first visible at 12 and 8 visible, 20 - 12 =
                        // 8, so the last row is on screen. Clearing the flag before the request
                        // means further idle events cannot queue a second request for the same
                        // page.
                        doPagination = false;
                        get_notification_load_more_details("https://www.styleapp.example/android/v10/notifications");
                    }
            }
        });

    }

    /**
     * Cache-first load. When Room holds notifications it shows them at once, then fetches only
     * newer items; with an empty cache it falls back to a full page-one fetch. getAllNotifs runs
     * on the calling thread.
     */
    void loadNotifs(){
        loader.show(true);
        // Offline, the no-internet dialog is shown and no load is attempted.
        if (!cd.isConnectingToInternet()) {
            Alert(getResources()
                    .getString(R.string.action_no_internet_title),
                    getResources()
                            .getString(R.string.action_no_internet_message));
        } else {
            List<NotificationPojo> allNotifs = RoomDb.getRoomDb(this).notificationDao().getAllNotifs();

            if(allNotifs != null && allNotifs.size() > 0){
                Log.e(TAG,"loading from cache "+allNotifs.toString());
                // The cached rows go into a new list object, so the previous list is left as it
                // was.
                notifi_arraylist = new ArrayList<NotificationPojo>();
                if(myAdapter!=null)myAdapter.notifyDataSetChanged();
                notifi_arraylist.addAll(allNotifs);
                // Relative times stored with cached rows are stale, so they are recomputed from
                // createdAt before the list is shown.
                updateTime();
                showNotificationsFirstSet();
                layoutGettingNewNotifs.setVisibility(View.VISIBLE);
                // Index 0 is taken as the newest cached item; its id and createdAt tell the server
                // where new items begin.
                getNewNotifs(notifi_arraylist.get(0).get_id(),notifi_arraylist.get(0).getCreatedAt());

            }else{
                Log.e(TAG,"Cache N/A");
                loader.show(true);
                get_notification_details("https://www.styleapp.example/android/v10/notifications",true);
            }
        }
    }

    private void init() {
        // The header view is inflated without a parent and is not added to the list here.
        headerview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shop_header_layout, null);
        progressBarBottom = (ProgressBar) findViewById(R.id.progressBarMini);
        listView = (ListView) findViewById(R.id.noti_list);
        rel_empty_notif = (RelativeLayout) findViewById(R.id.rel_empty_notif);

        layoutGettingNewNotifs = findViewById(R.id.layoutGettingNewNotifs);
        newNotifFound = findViewById(R.id.newNotifFound);

        // Tapping the new-items banner scrolls to the top, where getNewNotifs inserted the new
        // rows, and hides the banner.
        newNotifFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
                newNotifFound.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reloads from the network on every return to the screen, so paging restarts from page one
     * each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        loader.show(true);
        if (!cd.isConnectingToInternet()) {
            loader.dismiss();
            Alert(getResources()
                    .getString(R.string.action_no_internet_title),
                    getResources()
                            .getString(R.string.action_no_internet_message));
        } else {
            loader.show(true);
            // Resets all pagination state before the request. pageid returns to 1, oldNotifyStatus
            // to "false", and doPagination reopens load-more, which an earlier empty or failed
            // page may have closed.
            pageid = 1;
            oldNotifyStatus = "false";
            doPagination = true;
            get_notification_details("https://www.styleapp.example/android/v10/notifications",true);
        }
    }

    //  Get notifications list
    private void get_notification_details(String url, boolean show) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG,"get_notification_details onResponse="+response);

                        try {

                            JSONObject json = new JSONObject(response);
                            // A missing status key, or any other JSON error in this block, is
                            // caught below and shows the empty view.
                            String str_status = json.getString("status");
                            if (str_status.equals("1")) {

                                // oldNotify "1" switches oldNotifyStatus to "true" for later
                                // requests; nothing in this screen switches it back except
                                // onResume.
                                if (json.has("oldNotify")) {
                                    String oldNotify = json.getString("oldNotify");
                                    Log.e(TAG, "get_notification_details oldNotify=" + oldNotify);
                                    if (oldNotify != null) {
                                        if (oldNotify.equals("1")) {
                                            oldNotifyStatus = "true";
                                        }
                                    }
                                }

                                JSONObject JsonObject_notifyData = json.getJSONObject("notifyData");
                                // Posts UPDATE_NOTIF_COUNT on the default EventBus whenever a
                                // count is present. The event carries only its name, not the count
                                // value read on the line below.
                                if(JsonObject_notifyData.has("count")){
                                    JsonObject_notifyData.getInt("count");
                                    ReceiveMessageEvent receiveMessageEvent = new ReceiveMessageEvent();
                                    receiveMessageEvent.setEventName("UPDATE_NOTIF_COUNT");
                                    EventBus.getDefault().post(receiveMessageEvent);
                                }

                                // getJSONArray throws when notifyDetails is missing, which lands
                                // in the catch and shows the empty view.
                                JSONArray jsonArray_notifyDetails = JsonObject_notifyData.getJSONArray("notifyDetails");
                                if (jsonArray_notifyDetails != null && jsonArray_notifyDetails.length() > 0) {
                                    ArrayList<NotificationPojo> notifList = parseNotifs(jsonArray_notifyDetails);
                                    if(show){
                                        // Clears the old list object before the field is pointed
                                        // at the freshly parsed list.
                                        if(notifi_arraylist!=null)notifi_arraylist.clear();
                                        notifi_arraylist = notifList;
                                        // parseNotifs can return an empty list when its first item
                                        // fails to parse, so emptiness is checked again after
                                        // parsing.
                                        if (notifi_arraylist != null && !notifi_arraylist.isEmpty()) {
                                            rel_empty_notif.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            showNotificationsFirstSet();
                                        } else{
                                            rel_empty_notif.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    // An empty notifyDetails array shows the empty view whether or
                                    // not show is set.
                                    rel_empty_notif.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rel_empty_notif.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            rel_empty_notif.setVisibility(View.VISIBLE);
                        }


                        // Dismissed on every path through the response, including JSON errors.
                        loader.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG,"get_notification_details onErrorResponse="+error);
                loader.dismiss();
                // Network errors leave the list unchanged and hand the error to the shared Volley
                // error handler.
                VolleyErrorAlert.handleVolleyError(Notification_Class.this,error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", str_common_id);
                // Always asks for page "1", whatever pageid holds; later pages come from
                // get_notification_load_more_details.
                params.put("pageId", "1");
                params.put("oldNotify_status", oldNotifyStatus);
                System.out.println("=============get_notification_details params===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        Log.e(TAG, "get_notification_details url=" + url);
        // 15000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Asks the server for notifications newer than the given id and createdAt. It prepends any it
     * returns and then refreshes page-one metadata with show false.
     */
    private void getNewNotifs(String notifId, String createdAt) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.styleapp.example/android/v10/new/notification",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "getNewNotifs onResponse=" + response);

                        try {

                            JSONObject json = new JSONObject(response);
                            String str_status = json.getString("status");
                            if (str_status.equals("1")) {

                                // New items arrive under docdata, not under notifyData as in the
                                // paged responses.
                                JSONArray jsonArray_notifyDetails = json.getJSONArray("docdata");

                                ArrayList<NotificationPojo> notifList = parseNotifs(jsonArray_notifyDetails);
                                if (notifList != null && !notifList.isEmpty()) {
                                    // Prepending keeps newest-first order. Example: with cached
                                    // [c1, c2] and new [n1], the list becomes [n1, c1, c2], so the
                                    // index-0 rule in loadNotifs still holds next time.
                                    notifi_arraylist.addAll(0,notifList);
                                    if(myAdapter!=null)myAdapter.notifyDataSetChanged();

                                    newNotifFound.setVisibility(View.VISIBLE);
                                    // Hides the banner after 2000 ms. The 1000 ms ticks do
                                    // nothing. onFinish checks activityAvailable because the timer
                                    // can outlive the screen, and it checks visibility because a
                                    // tap may already have hidden the banner.
                                    new CountDownTimer(2000,1000){
                                        @Override
                                        public void onTick(long millisUntilFinished) {}
                                        @Override
                                        public void onFinish() {
                                            if(activityAvailable() && newNotifFound.getVisibility()==View.VISIBLE)
                                                newNotifFound.setVisibility(View.GONE);
                                        }
                                    }.start();

                                    // show false keeps the list just built, while the count event
                                    // and the oldNotify flag still refresh.
                                    get_notification_details("https://www.styleapp.example/android/v10/notifications",false);
                                }


                            }else{
                                // A failure message containing "Invalid" triggers a full page-one
                                // reload that replaces the list. getString throws when msg is
                                // absent, and the catch below ends handling.
                                String msg = json.getString("msg");
                                if(msg.contains("Invalid")){
                                    get_notification_details("https://www.styleapp.example/android/v10/notifications",true);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                        // The "getting new" bar is hidden after every response, and after errors
                        // too.
                        layoutGettingNewNotifs.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "get_notification_details onErrorResponse=" + error);
                layoutGettingNewNotifs.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", str_common_id);
                // String.valueOf turns a null id into the text "null" rather than failing.
                params.put("notifid", String.valueOf(notifId));
                params.put("createdAt", createdAt);
                System.out.println("=============notification class===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Turns a JSON array of notifications into NotificationPojo objects in array order. _id,
     * createdAt and type are required; a missing one throws. Because the try wraps the whole loop,
     * any exception stops parsing and the items built so far are returned. Example: if the third
     * of five items lacks type, the result holds two items.
     */
    ArrayList<NotificationPojo> parseNotifs(JSONArray jsonArray_notifyDetails) {
        ArrayList<NotificationPojo> notifList = new ArrayList<NotificationPojo>();
        try {
            Log.e(TAG, "parseNotifs jsonArray=" + jsonArray_notifyDetails);
            for (int i = 0; i < jsonArray_notifyDetails.length(); i++) {
                NotificationPojo notifPojo = new NotificationPojo();
                final JSONObject object = jsonArray_notifyDetails.getJSONObject(i);
                notifPojo.set_id(object.getString("_id"));
                String createdAt = object.getString("createdAt");
                notifPojo.setCreatedAt(createdAt);
                // The relative label is computed once here, at parse time, and updateTime
                // recomputes it later.
                notifPojo.setSentenceTime(getSentenceTime(createdAt));
                notifPojo.setType(object.getString("type"));

                // description, productid, productname, productslug, reward_point and productimage
                // default to "" when absent. The other optional fields stay unset.
                if (object.has("description")) {
                    notifPojo.setDescription(object.getString("description"));
                } else {
                    notifPojo.setDescription("");
                }
                if (object.has("read_status")) {
                    notifPojo.setRead_status(object.getString("read_status"));
                }
                if (object.has("status")) {
                    notifPojo.setStatus(object.getString("status"));
                }

                if (object.has("userid")) {
                    notifPojo.setUserid(object.getString("userid"));
                }
                if (object.has("username")) {
                    notifPojo.setUsername(object.getString("username"));
                }
                if (object.has("useravatar")) {
                    notifPojo.setUseravatar(object.getString("useravatar"));
                }

                if (object.has("sendername")) {
                    notifPojo.setSendername(object.getString("sendername"));
                }
                if (object.has("senderid")) {
                    notifPojo.setSenderid(object.getString("senderid"));
                }
                if (object.has("senderavatar")) {
                    notifPojo.setSenderavatar(object.getString("senderavatar"));
                }

                if (object.has("sender_shop_id")) {
                    notifPojo.setSender_shop_id(object.getString("sender_shop_id"));
                }
                if (object.has("productid")) {
                    notifPojo.setProductID(object.getString("productid"));
                } else {
                    notifPojo.setProductID("");
                }
                if (object.has("productname")) {

                    notifPojo.setProduct_name(object.getString("productname"));
                } else {
                    notifPojo.setProduct_name("");
                }

                if (object.has("productslug")) {

                    notifPojo.setProductslug(object.getString("productslug"));
                } else {
                    notifPojo.setProductslug("");
                }

                if (object.has("reward_point")) {

                    notifPojo.setReward_point(object.getString("reward_point"));
                } else {

                    notifPojo.setReward_point("");
                }

                if (object.has("productimage")) {

                    // productimage can be an array or a string. For an array, url258 and img_path
                    // come from its first element, and an empty array leaves both unset. Any other
                    // JSON type also leaves the image unset.
                    if (object.get("productimage") instanceof JSONArray) {
                        JSONArray productImages = object.getJSONArray("productimage");

                        for (int m = 0; m < productImages.length(); m++) {
                            JSONObject image = productImages.getJSONObject(0);

                            notifPojo.setProduct_image(image.getString("url258"));
                            notifPojo.setProduct_image_path(image.getString("img_path"));
                        }

                    } else if (object.get("productimage") instanceof String) {
                        notifPojo.setProduct_image(object.getString("productimage"));
                    }
                } else {
                    notifPojo.setProduct_image("");
                }
                notifList.add(notifPojo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "parseNotifs notifList.size()=" + notifList.size());
        return notifList;
    }

    /**
     * Converts an ISO UTC timestamp into a relative label such as "3 hours ago" by comparing it
     * with the current local time at one-second precision. The input is returned unchanged if an
     * unexpected exception escapes before a label is chosen.
     */
    String getSentenceTime(final String createdAt) {
        String formatted_time = createdAt;
        try {
            // The input is parsed as UTC, matching the literal Z in the pattern.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat localTimeDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // Both the converted timestamp and the current time are expressed in the device's
            // zone, so their difference is a true elapsed time.
            localTimeDF.setTimeZone(TimeZone.getDefault());
            String str_currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

            Date startDate;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            try {
                formatted_time = localTimeDF.format(df.parse(createdAt));
            } catch (Exception e) {
                // Unparseable input is replaced by this placeholder, which lacks seconds. The next
                // parse then throws ParseException, so the placeholder itself is returned.
                formatted_time = "00-00-0000 00:00";
            }
            try {
                startDate = simpleDateFormat.parse(formatted_time);
                Date endDate = simpleDateFormat.parse(str_currentTime);

                // Example: 93,900,000 ms elapsed gives days = 1, so the label is "a day ago".
                // 12,000,000 ms gives days 0, hours 3 and min 20, so it is "3 hours ago". 45,000
                // ms gives min 0, so it is "a moment ago".
                long difference = endDate.getTime() - startDate.getTime();
                long days = difference / (24 * 60 * 60 * 1000);
                long hours = difference % (24 * 60 * 60 * 1000);
                hours = hours / (60 * 60 * 1000);
                long min = difference % (24 * 60 * 60 * 1000);
                min = min % (60 * 60 * 1000);
                min = min / (60 * 1000);

                String date_diff;

                // Only the largest nonzero unit is shown. A timestamp in the future gives a
                // negative difference: if minutes round to 0 the label is "a moment ago",
                // otherwise no branch matches and the local date text is returned.
                if (days > 0) {
                    if (days == 1) date_diff = "a day ago";
                    else date_diff = days + " days ago";
                    formatted_time = date_diff;
                } else if (hours > 0) {
                    if (hours == 1) date_diff = "an hour ago";
                    else date_diff = hours + " hours ago";
                    formatted_time = date_diff;
                } else if (min > 0) {
                    if (min == 1) date_diff = "a minute ago";
                    else date_diff = min + " minutes ago";
                    formatted_time = date_diff;
                } else if (min == 0) {
                    formatted_time = "a moment ago";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted_time;
    }

    /**
     * Recomputes every relative label from its stored createdAt, because a label goes stale as
     * time passes.
     */
    void updateTime(){
        for(int i=0;i<notifi_arraylist.size();i++) {
            String createdAt = notifi_arraylist.get(i).getCreatedAt();
            notifi_arraylist.get(i).setSentenceTime(getSentenceTime(createdAt));
        }
    }

    /**
     * Builds a new adapter over the current list and raises pageid, so the next load-more asks for
     * the page after the one just shown. With an empty list it hides the list view instead. Either
     * way the loader is dismissed, unless the activity is finishing.
     */
    void showNotificationsFirstSet() {
        Log.e(TAG,"showNotificationsFirstSet"+notifi_arraylist.size());
        if (notifi_arraylist.size() > 0 && notifi_arraylist != null) {
            if (activityAvailable()) {
                loader.dismiss();
                listView.setVisibility(View.VISIBLE);
                myAdapter = new Notification_Adapter(Notification_Class.this, notifi_arraylist);
                listView.setAdapter(myAdapter);
                // Example: onResume sets pageid to 1, this raises it to 2, and the first load-more
                // then requests pageId 2.
                pageid = pageid + 1;
            }
        } else {
            if (activityAvailable()) {
                loader.dismiss();
                listView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Marks the given id in the Room table through the DAO's update. rdg is the count the DAO
     * returns, and exceptions are only printed.
     */
    void updateNotifStatus(String id) {
        try{
            int rdg = RoomDb.getRoomDb(this).notificationDao().update(id);
            Log.e(TAG,"rdg="+rdg);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fire-and-forget GET with the user id in the query string. The response is only logged and
     * failures are only printed, so the screen never waits on it.
     */
    void markAllNotifAsRead(){

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.styleapp.example/android/v10/change-user-notify-status"+"?userId="+str_common_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e(TAG,"markAllNotifAsRead onResponse"+response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Opens the screen matching str_description, compared ignoring case; an unknown description
     * opens nothing. Product targets use the slug, looks use the product id passed as
     * str_looks_id, and group and contest targets read the str_prod_id field. Returns at once when
     * the activity is finishing or destroyed.
     */
    void viewNotification(String str_notify_Id,String str_notify_shop_id,String str_user_name,String
            str_prod_slug,String str_sender_user_id, String str_looks_id,String str_sender_image){

        if(!activityAvailable())return;


        // like, internal_share, external_share and comments all open the product detail page by
        // slug.
        if (str_description.equalsIgnoreCase("like")) {
            Intent intent = new Intent(Notification_Class.this, Detail_Page.class);
            intent.putExtra("prdt_slug", str_prod_slug);
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("internal_share") || str_description.equalsIgnoreCase("external_share")) {
            Intent intent = new Intent(Notification_Class.this, Detail_Page.class);
            intent.putExtra("prdt_slug", str_prod_slug);
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("following")) {
            // Example: with str_shop_id "s1" and a sender shop of "s1", the user's own page opens
            // with show=MyPage. Any other sender shop opens Closet_Other_User with that shop id,
            // name and user id.
            if (str_shop_id.equals(str_notify_shop_id)) {
                Intent intent = new Intent(Notification_Class.this, MyFragmentContainer.class);
                intent.putExtra("show", "MyPage");
                intent.putExtra("from", "normal");
                startActivity(intent);
            } else {
                Intent intent = new Intent(Notification_Class.this, Closet_Other_User.class);
                // this. selects the field, which the parameter of the same name shadows; both hold
                // the value set on click.
                intent.putExtra("alshopid", this.str_notify_shop_id);
                intent.putExtra("shop_name", str_user_name);
                intent.putExtra("shop_user_id", str_sender_user_id);
                startActivity(intent);
            }


        } else if (str_description.equalsIgnoreCase("comments")) {
            Intent intent = new Intent(Notification_Class.this, Detail_Page.class);
            intent.putExtra("prdt_slug", str_prod_slug);
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("offer-request")) {
            // Offer notifications all open the offers screen. Incoming requests and offer messages
            // pass from=offer_receive, and accepted or declined offers pass from=offer_sent.
            Intent intent = new Intent(Notification_Class.this, Activity_offer_sent.class);
            intent.putExtra("from", "offer_receive");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("offer-message-user")) {
            Intent intent = new Intent(Notification_Class.this, Activity_offer_sent.class);
            intent.putExtra("from", "offer_receive");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("offer-accepted")) {
            Intent intent = new Intent(Notification_Class.this, Activity_offer_sent.class);
            intent.putExtra("from", "offer_sent");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("looks_like")) {
            // looks_like and looks_internal_share open the look with comment and scrolling off and
            // the image shown. looksproductcomments passes only the look id, image and name.
            Intent intent = new Intent(Notification_Class.this, Detail_Page_Looks.class);
            intent.putExtra("look_id", str_looks_id);
            intent.putExtra("userImage", str_sender_image);
            intent.putExtra("userName", this.str_user_name);
            intent.putExtra("comment", false);
            intent.putExtra("isScroll", false);
            intent.putExtra("isImage", true);
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("looks_internal_share")) {
            Intent intent = new Intent(Notification_Class.this, Detail_Page_Looks.class);
            intent.putExtra("look_id", str_looks_id);
            intent.putExtra("userImage", str_sender_image);
            intent.putExtra("userName", this.str_user_name);
            intent.putExtra("comment", false);
            intent.putExtra("isScroll", false);
            intent.putExtra("isImage", true);
            startActivity(intent);


        } else if (str_description.equalsIgnoreCase("looksproductcomments")) {
            Intent intent = new Intent(Notification_Class.this, Detail_Page_Looks.class);
            intent.putExtra("look_id", str_looks_id);
            intent.putExtra("userImage", str_sender_image);
            intent.putExtra("userName", this.str_user_name);
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("offer-declined")) {
            Intent intent = new Intent(Notification_Class.this, Activity_offer_sent.class);
            intent.putExtra("from", "offer_sent");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("order-received")) {
            // Seller-side order events open the sales tabs, and user-side ones open the purchases
            // screen.
            startActivity(new Intent(Notification_Class.this, Mysale_Tab.class));

        } else if (str_description.equalsIgnoreCase("order-shipped-seller")) {
            startActivity(new Intent(Notification_Class.this, Mysale_Tab.class));

        } else if (str_description.equalsIgnoreCase("order-delivered-seller")) {
            startActivity(new Intent(Notification_Class.this, Mysale_Tab.class));

        } else if (str_description.equalsIgnoreCase("order-cancelled-seller")) {
            startActivity(new Intent(Notification_Class.this, Mysale_Tab.class));

        } else if (str_description.equalsIgnoreCase("order-shipped-user")) {
            startActivity(new Intent(Notification_Class.this, My_purchases.class));

        } else if (str_description.equalsIgnoreCase("order-delivered-user")) {
            startActivity(new Intent(Notification_Class.this, My_purchases.class));

        } else if (str_description.equalsIgnoreCase("order-cancelled-user")) {
            startActivity(new Intent(Notification_Class.this, My_purchases.class));

        } else if (str_description.equalsIgnoreCase("shop-message")) {
            startActivity(new Intent(Notification_Class.this, Activity_MyMessages.class));

        } else if (str_description.equalsIgnoreCase("new-listing")) {
            Intent intent = new Intent(Notification_Class.this, MyFragmentContainer.class);
            intent.putExtra("show", "MyPage");
            intent.putExtra("from", "normal");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("product-review")) {
            startActivity(new Intent(Notification_Class.this, My_Reviews.class));

        } else if (str_description.equalsIgnoreCase("product-message")) {
            startActivity(new Intent(Notification_Class.this, Activity_MyMessages.class));

        } else if (str_description.equalsIgnoreCase("grouppostscomments")) {
            // Comments and replies on group posts open the single post, with an empty GroupUserId.
            Intent intent = new Intent(Notification_Class.this, Group_single_post.class);
            intent.putExtra("GroupPostId", str_prod_id);
            intent.putExtra("GroupUserId", "");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("grouppostsreply")) {
            Intent intent = new Intent(Notification_Class.this, Group_single_post.class);
            intent.putExtra("GroupPostId", str_prod_id);
            intent.putExtra("GroupUserId", "");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("new post")) {
            // new post and post_like also pass the signed-in user id as userid; the other group
            // branches do not.
            Intent intent = new Intent(Notification_Class.this, Group_Detail_Page.class);
            intent.putExtra("userid", str_common_id);
            intent.putExtra("GroupId", str_prod_id);
            intent.putExtra("Status", "other");
            intent.putExtra("groupstatus", "other");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("post_like")) {
            Intent intent = new Intent(Notification_Class.this, Group_Detail_Page.class);
            intent.putExtra("userid", str_common_id);
            intent.putExtra("GroupId", str_prod_id);
            intent.putExtra("Status", "other");
            intent.putExtra("groupstatus", "other");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("referal_join")) {
            // Same own-shop test and targets as the following branch.
            if (str_shop_id.equals(str_notify_shop_id)) {
                Intent intent = new Intent(Notification_Class.this, MyFragmentContainer.class);
                intent.putExtra("show", "MyPage");
                intent.putExtra("from", "normal");
                startActivity(intent);
            } else {
                Intent intent = new Intent(Notification_Class.this, Closet_Other_User.class);
                intent.putExtra("alshopid", this.str_notify_shop_id);
                intent.putExtra("shop_name", str_user_name);
                intent.putExtra("shop_user_id", str_sender_user_id);
                startActivity(intent);
            }


        } else if (str_description.equalsIgnoreCase("groupinvitejoin")) {
            Intent intent = new Intent(Notification_Class.this, Group_Detail_Page.class);
            intent.putExtra("Status", "other");
            intent.putExtra("GroupId", str_prod_id);
            intent.putExtra("groupstatus", "other");
            startActivity(intent);


        } else if (str_description.equalsIgnoreCase("groupjoin")) {
            // groupjoin is the only group branch that opens with Status mypage and groupstatus
            // created; the other group branches pass other.
            Intent intent = new Intent(Notification_Class.this, Group_Detail_Page.class);
            intent.putExtra("Status", "mypage");
            intent.putExtra("GroupId", str_prod_id);
            intent.putExtra("groupstatus", "created");
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("contestwinner") || str_description.equalsIgnoreCase("contestended")) {
            // Both contest events open the closed-contest page, keyed by the notification's
            // product id.
            Intent intent = new Intent(Notification_Class.this, Contest_ClosedDetailPage.class);
            intent.putExtra("contest_id", str_prod_id);
            startActivity(intent);

        } else if (str_description.equalsIgnoreCase("invite group")) {
            Intent intent = new Intent(Notification_Class.this, Group_Detail_Page.class);
            intent.putExtra("Status", "other");
            intent.putExtra("GroupId", str_prod_id);
            intent.putExtra("groupstatus", "other");
            startActivity(intent);
        }
    }

    /**
     * Posts the notification id to the mark-read endpoint. On status "1" it flips the row at
     * position to read_status "2" and then opens the target with the same arguments. Any other
     * status, a JSON error or a network error dismisses the loader and opens nothing.
     */
    void markNotifRead(final String url, final String notify_id, final String sender_shop_id,
                       final String user_name, final String prod_slug,final String str_sender_user_id,
                       final String str_looks_id, final String str_sender_image, final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.d("errrr", response.toString());
                        System.out.println("-------notifications--markNotifRead response--------" + response.toString());
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            final String str_status = object.getString("status");
                            if (str_status.equals("1")) {
                                // position is the row index captured when the item was tapped.
                                notifi_arraylist.get(position).setRead_status("2");
                                if(myAdapter!=null)myAdapter.notifyDataSetChanged();

                                viewNotification(notify_id,sender_shop_id,user_name,prod_slug,str_sender_user_id,
                                        str_looks_id,str_sender_image);

                            }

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
                params.put("userId", str_common_id);
                params.put("notifyId", notify_id);
                System.out.println("=============notification markNotifRead===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Shown before the request is queued; each callback dismisses it.
        loader.show(true);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches page pageid and appends it. Success with items reopens load-more and advances
     * pageid; an empty page, a non-"1" status, a JSON error or a network error leaves doPagination
     * false.
     */
    private void get_notification_load_more_details(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", "get_notification_load_more_response=" + response);

                        try {

                            JSONObject json = new JSONObject(response);
                            String str_status = json.getString("status");
                            if (str_status.equals("1")) {

                                JSONObject json_notifyData = json.getJSONObject("notifyData");

                                // Same oldNotify handling as the page-one request, so a later page
                                // can also switch oldNotifyStatus to "true".
                                if (json.has("oldNotify")) {
                                    String oldNotify = json.getString("oldNotify");
                                    Log.e(TAG, "get_notification_details oldNotify=" + oldNotify);
                                    if (oldNotify != null) {
                                        if (oldNotify.equals("1")) {
                                            oldNotifyStatus = "true";
                                        }
                                    }
                                }

                                JSONArray jsonArray_notifyDetails = json_notifyData.getJSONArray("notifyDetails");
                                ArrayList<NotificationPojo> notifList = parseNotifs(jsonArray_notifyDetails);

                                if (notifList != null && notifList.size() > 0) {
                                    // Appends in place, so the existing adapter only needs
                                    // notifyDataSetChanged, and the scroll position is kept.
                                    notifi_arraylist.addAll(notifList);
                                    // Example: after page 2 returns items, pageid becomes 3 and
                                    // the next scroll to the end requests page 3.
                                    pageid = pageid + 1;
                                    doPagination = true;
                                    if (myAdapter != null) {
                                        Log.e("onResponse","myAdapter!=null");
                                        myAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    doPagination = false;
                                }
                            }else{
                                doPagination = false;
                            }
                        } catch (JSONException e) {
                            doPagination = false;
                            e.printStackTrace();
                        }

                        // The bottom spinner is hidden on every success path, and the error
                        // listener hides it as well.
                        progressBarBottom.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                progressBarBottom.setVisibility(View.GONE);
                doPagination = false;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", str_common_id);
                // pageid is read when Volley builds the body, which happens after this method
                // returns; nothing changes pageid while this request is pending.
                params.put("pageId", String.valueOf(pageid));
                params.put("oldNotify_status", oldNotifyStatus);
                System.out.println("=============notification loadmore params===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The bottom spinner marks a page load in progress, in place of the full-screen loader.
        progressBarBottom.setVisibility(View.VISIBLE);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows a one-button dialog whose OK only dismisses it. Nothing is shown when the activity is
     * finishing or destroyed.
     */
    private void Alert(String title, String message) {

        if(activityAvailable()) {
            final PkDialog mDialog = new PkDialog(Notification_Class.this);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Guards UI work started from async callbacks and timers, which can fire after the screen is
     * closed.
     */
    boolean activityAvailable(){
        return !isDestroyed() && !isFinishing();
    }

    /**
     * super.onBackPressed runs first, so the mark-all-read request is queued while the screen is
     * already closing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        markAllNotifAsRead();
    }
}
