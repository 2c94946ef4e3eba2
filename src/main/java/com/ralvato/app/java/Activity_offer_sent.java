/*
 * Shows a paged list of offers for the logged-in user and opens a chat about a chosen offer. The
 * "from" intent extra picks the mode: "offer_receive" loads one endpoint and reads each offer's
 * "from" user, and any other value loads the other endpoint and reads the "to" user. init fetches
 * page 1 over Volley into arr_offers, and a scroll listener then requests further pages numbered
 * by pageid. A row's chat tap reaches chatClick, which posts emc_get_room_id on EventBus. Its
 * reply triggers create_room, and the room_created reply starts the messages screen. These steps
 * share the chat_* fields.
 */
package com.ralvato.app.java;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Adapter_Offer;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Offer_sent_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.socket.Offer_Socket_Service;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's IMG_CLICK callback so that a chat tap on a row lands in chatClick with
 * that row's user id, product id and user name.
 */
public class Activity_offer_sent extends FragmentActivity implements Adapter_Offer.IMG_CLICK {

    TextView txt_headertitle;
    Common_Loader loader;
    ListView lst_offer;
    ImageView back;
    RelativeLayout rel_emptyoffer_layout;
    ArrayList<Offer_sent_pojo> arr_offers;
    SessionManager session;
    String userId;
    StringRequest request_offer;
    ConnectionDetector cd;
    Adapter_Offer adapter_offer;
    int PageId = 2;
    /**
     * Holds the "status" string from the latest list response; only "1" is treated as success.
     */
    String offer_response = "";
    /**
     * Defaults to "" so the equalsIgnoreCase calls never run on null; any value other than
     * "offer_receive" means the other mode.
     */
    String from = "";
    /**
     * chat_prdtId and userName come from chatClick, while roomId, chat_fromId and chat_toId come
     * from the emc_get_room_id reply. parseRoomCreated reads them to open the chat.
     */
    String roomId, chat_fromId, chat_toId, chat_prdtId, userName;
    /**
     * Reset to false before each socket request and set to true only when a room_created reply
     * carries a roomId.
     */
    boolean isRoomCreated;
    private ProgressBar loadmore_progressbar;
    public View footerview;
    public View headerview;
    /**
     * Next page for the scroll loader. It starts at 2 because init always asks for page 1, and it
     * rises by one after each load-more response that leaves arr_offers non-null.
     */
    int pageid = 2;
    /**
     * True from the moment a load-more request is queued until its response or error arrives, so
     * scrolling cannot queue a second request for the same page.
     */
    boolean isLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_sent);
        // Registered before any socket event can be delivered so that onMessageEvent receives the
        // replies; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            // Only a non-null extra replaces the "" default, so a missing extra selects the
            // non-"offer_receive" mode.
            if (getIntent().getStringExtra("from") != null) {
                from = getIntent().getStringExtra("from");
            }
        }

        // The service is started only when it reports not started; onResume repeats this check so
        // it is started again after a pause if it stopped.
        if (!Offer_Socket_Service.isStarted()) {
            startService(new Intent(Activity_offer_sent.this, Offer_Socket_Service.class));
        }
        // Runs before the back listener is set because init is what assigns back from the layout.
        init();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Offer_Socket_Service.isStarted()) {
            startService(new Intent(Activity_offer_sent.this, Offer_Socket_Service.class));
        }
    }

    /**
     * MAIN delivery runs the handlers on the UI thread, so they can show toasts and start
     * activities. Event names other than the two cases are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        switch (event.getEventName()) {
            case "emc_get_room_id":
                parseGetRoomId_response(event.getObjectsArray());
                break;

            case "room_created":
                parseRoomCreated(event.getObjectsArray());
                break;
        }
    }

    /**
     * Parses response[0] as JSON text. With a roomId and all three chat fields set, it opens
     * Activity_Messages_Offer with chat_toId as "shopId". For example, {"roomId":"r1"} after a row
     * tap starts the chat screen.
     */
    public void parseRoomCreated(Object[] response) {

        System.out.println("-------------create room response------" + response[0].toString());
        JSONObject data = null;
        try {
            data = new JSONObject(response[0].toString());
            if (data.has("roomId")) {
                roomId = data.getString("roomId");
                isRoomCreated = true;
                System.out.println("------------- room id created---offer-----" + roomId);
            }


            // createRoom reset the flag, so a reply without roomId leaves it false and shows the
            // retry toast instead.
            if (isRoomCreated) {
                // These fields are still null if no emc_get_room_id reply with a roomId was
                // processed since the activity started.
                if (chat_toId != null && chat_prdtId != null && userName != null) {
                    Intent intent = new Intent(Activity_offer_sent.this, Activity_Messages_Offer.class);
                    intent.putExtra("shopId", chat_toId);
                    intent.putExtra("prdtId", chat_prdtId);
                    intent.putExtra("userName", userName);
                    startActivity(intent);
                } else {
                    Toast.makeText(Activity_offer_sent.this, "something went wrong", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(Activity_offer_sent.this, "Please try again after sometime", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * First socket reply of the chat flow. It stores the room and both user ids, then posts
     * create_room, so the flow continues in parseRoomCreated.
     */
    public void parseGetRoomId_response(Object[] response) {
        System.out.println("-------------get Room Id response-------" + response[0].toString());

        JSONObject data = null;
        try {
            data = new JSONObject(response[0].toString());

            // Without a roomId the fields keep their earlier values, and create_room is not sent.
            if (data.has("roomId")) {
                roomId = data.getString("roomId");
                chat_fromId = data.getString("from");
                chat_toId = data.getString("to");
                createRoom(roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView because it looks up views. It also reads userId, which every
     * list URL and adapter needs.
     */
    public void init() {
        loader = new Common_Loader(Activity_offer_sent.this);
        session = new SessionManager(Activity_offer_sent.this);
        // Taken from the session's login map; if no user is stored, the URLs below carry whatever
        // value this returns.
        userId = session.get_login_status().get("userId");
        cd = new ConnectionDetector(this);
        txt_headertitle = (TextView) findViewById(R.id.text_name_center);
        lst_offer = (ListView) findViewById(R.id.offer_list);
        rel_emptyoffer_layout = (RelativeLayout) findViewById(R.id.rel_activity_emptyoffer);
        back = (ImageView) findViewById(R.id.back);


        // The footer is inflated without a parent just to reach its progress bar, which load-more
        // shows and hides.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerview = inflater.inflate(R.layout.gridview_footer_loading, null);
        headerview = inflater.inflate(R.layout.shop_header_layout, null);
        loadmore_progressbar = (ProgressBar) footerview.findViewById(R.id.grid_footer_progressbar);


        if (from.equalsIgnoreCase("offer_receive")) {
            txt_headertitle.setText("Your Offers");
        } else {
            txt_headertitle.setText("Offers");
        }


        // Page 1 is requested only when connected. Otherwise an alert is shown and arr_offers
        // stays null until a scroll-triggered load succeeds.
        if (cd.isConnectingToInternet()) {
            if (from.equalsIgnoreCase("offer_receive")) {
                JsonRequest("https://www.offers-app.example/android/json/v10/get-your-prodct-offer-list?from=" + userId + "&pageId=" + "1");
            } else {
                JsonRequest("https://www.offers-app.example/android/json/v10/get-my-offer-list?from=" + userId + "&pageId=" + "1");
            }
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title),
                    getResources().getString(R.string.action_no_internet_message));
        }

        // Loads the next page once the list has been scrolled to the end
        lst_offer.setOnScrollListener(new AbsListView.OnScrollListener() {

            // onScrollStateChanged does not receive positions, so the latest values from onScroll
            // are cached in these fields for isScrollCompleted.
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
                // The last row is visible when total minus first visible equals visible count. For
                // example, 10 rows with first visible 6 and 4 visible gives 10 - 6 = 4. The check
                // runs only on state changes, so a fling triggers it once it settles to IDLE.
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount
                        && this.currentScrollState == SCROLL_STATE_IDLE && !isLoadingMore) {

                    if (cd.isConnectingToInternet()) {

                        if (from.equalsIgnoreCase("offer_receive")) {
                            JsonRequest_load_more("https://www.offers-app.example/android/json/v10/get-your-prodct-offer-list?from=" + userId + "&pageId=" + pageid);
                        } else {
                            JsonRequest_load_more("https://www.offers-app.example/android/json/v10/get-my-offer-list?from=" + userId + "&pageId=" + pageid);
                        }

                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title),
                                getResources().getString(R.string.action_no_internet_message));
                    }


                }
            }
        });


    }

    /**
     * Loads page 1. It shows the loader, and on status "1" with a non-empty OfferDetails array it
     * builds a new arr_offers and sets a fresh adapter. Any other status, or an empty array, shows
     * the empty layout instead.
     */
    public void JsonRequest(String url) {
        request_offer = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        System.out.println("---------response----------" + response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            // Compared as a string, so a status of "0" or anything else falls to
                            // the empty layout.
                            offer_response = object.getString("status");
                            if (offer_response.equalsIgnoreCase("1")) {
                                JSONArray array = object.getJSONArray("OfferDetails");
                                if (array.length() > 0) {
                                    lst_offer.setVisibility(View.VISIBLE);
                                    rel_emptyoffer_layout.setVisibility(View.GONE);
                                    // A new list replaces any earlier one, so a repeated call
                                    // starts the rows over.
                                    arr_offers = new ArrayList<Offer_sent_pojo>();
                                    for (int i = 0; i < array.length(); i++) {
                                        Offer_sent_pojo pojo = new Offer_sent_pojo();
                                        JSONObject obj = array.getJSONObject(i);
                                        if (from.equalsIgnoreCase("offer_receive")) {
                                            // getJSONObject throws when "from" is absent. The
                                            // JSONException then jumps to the catch, skipping the
                                            // adapter setup and loader.dismiss for the whole page.
                                            JSONObject sub_obj1 = obj.getJSONObject("from");
                                            if (sub_obj1.length() > 0) {
                                                if (sub_obj1.has("avatar")) {
                                                    // JSON null arrives from getString as the text
                                                    // "null". That text or "" leaves the image unset,
                                                    // and a relative path gets the site root prepended,
                                                    // so "u/a.png" becomes ".../u/a.png".
                                                    if (!sub_obj1.getString("avatar").equals("null") && !sub_obj1.getString("avatar").equals("")) {
                                                        pojo.setUserImg("https://www.offers-app.example/" + sub_obj1.getString("avatar"));
                                                    }
                                                    // Name and id are read only when the avatar key
                                                    // exists, so a user object without "avatar" leaves
                                                    // all three unset.
                                                    pojo.setUserName(sub_obj1.getString("username"));
                                                    pojo.setTo_id(sub_obj1.getString("_id"));
                                                }

                                            }
                                        } else {
                                            // In this mode a missing "to" is tolerated and the
                                            // user fields stay unset.
                                            if (obj.has("to")) {
                                                JSONObject sub_obj1 = obj.getJSONObject("to");
                                                if (sub_obj1.length() > 0) {
                                                    if (sub_obj1.has("avatar")) {
                                                        if (!sub_obj1.getString("avatar").equals("null") && !sub_obj1.getString("avatar").equals("")) {
                                                            pojo.setUserImg("https://www.offers-app.example/" + sub_obj1.getString("avatar"));
                                                        }
                                                        pojo.setUserName(sub_obj1.getString("username"));
                                                        pojo.setTo_id(sub_obj1.getString("_id"));
                                                    }

                                                }
                                            }
                                        }

                                        if (obj.has("offer_status")) {
                                            pojo.setStatus(obj.getString("offer_status"));
                                        }

                                        // offer_amount is read without a has check, so an offer
                                        // lacking it aborts the page through the catch.
                                        pojo.setOfferPrice(obj.getString("offer_amount"));
                                        if (obj.has("product")) {
                                            JSONObject sub_obj2 = obj.getJSONObject("product");
                                            if (sub_obj2.has("price")) {
                                                // A non-"null" price is read as an object whose
                                                // "sale" field becomes the list price. Name and id
                                                // are read only when the price key exists.
                                                if (!sub_obj2.getString("price").equals("null")) {
                                                    pojo.setListPrice(sub_obj2.getJSONObject("price").getString("sale"));
                                                }
                                                pojo.setPrdtName(sub_obj2.getString("name"));
                                                pojo.setPrdtId(sub_obj2.getString("_id"));
                                                pojo.setOfferText("");
                                            }
                                        } else {
                                            // Without a product every product field is set to ""
                                            // so the adapter gets no nulls for them.
                                            pojo.setListPrice("");
                                            pojo.setPrdtName("");
                                            pojo.setPrdtId("");
                                            pojo.setOfferText("");
                                        }
                                        // Every row starts with editing turned off.
                                        pojo.setEdit_enabled(false);
                                        arr_offers.add(pojo);
                                    }
                                } else {
                                    lst_offer.setVisibility(View.GONE);
                                    rel_emptyoffer_layout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                lst_offer.setVisibility(View.GONE);
                                rel_emptyoffer_layout.setVisibility(View.VISIBLE);
                            }

                            // On the first empty or failed page arr_offers is still null, so no
                            // adapter is set and the empty layout stays. The mode string passed is
                            // "offer_receive" or "offer_sent".
                            if (arr_offers != null) {
                                if (from.equalsIgnoreCase("offer_receive")) {
                                    adapter_offer = new Adapter_Offer(Activity_offer_sent.this, arr_offers, userId, "offer_receive", Activity_offer_sent.this);
                                } else {
                                    adapter_offer = new Adapter_Offer(Activity_offer_sent.this, arr_offers, userId, "offer_sent", Activity_offer_sent.this);
                                }
                                lst_offer.setAdapter(adapter_offer);

                            }
                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called once Volley gives up after the retries set below; it clears the
                        // loader and asks the user to retry.
                        loader.dismiss();
                        Toast.makeText(Activity_offer_sent.this, "Please try again after sometime", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Shown before queueing, so it stays up until one of the listeners dismisses it.
        loader.show();
        System.out.println("---------offers sent get call-----" + url);
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        request_offer.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request_offer);


    }


    /**
     * Loads page pageid with the same parsing as JsonRequest. The rows are appended to arr_offers
     * instead of replacing it, and a footer progress bar is used instead of the loader.
     */
    public void JsonRequest_load_more(String url) {

        loadmore_progressbar.setVisibility(View.VISIBLE);
        // Set before queueing so that isScrollCompleted ignores further idle-at-bottom events
        // until this request finishes.
        isLoadingMore = true;
        request_offer = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // Cleared as soon as any response arrives, before parsing, so a JSON
                        // failure does not block later loads.
                        isLoadingMore = false;
                        System.out.println("---------response----------" + response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            offer_response = object.getString("status");
                            if (offer_response.equalsIgnoreCase("1")) {
                                JSONArray array = object.getJSONArray("OfferDetails");
                                if (array.length() > 0) {
                                    lst_offer.setVisibility(View.VISIBLE);
                                    rel_emptyoffer_layout.setVisibility(View.GONE);
                                    // Items are appended to the list built by JsonRequest, which
                                    // is created here if page 1 did not fill it.
                                    if (arr_offers == null) {
                                        arr_offers = new ArrayList<Offer_sent_pojo>();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        Offer_sent_pojo pojo = new Offer_sent_pojo();
                                        JSONObject obj = array.getJSONObject(i);
                                        if (from.equalsIgnoreCase("offer_receive")) {
                                            JSONObject sub_obj1 = obj.getJSONObject("from");
                                            if (sub_obj1.length() > 0) {
                                                if (sub_obj1.has("avatar")) {
                                                    if (!sub_obj1.getString("avatar").equals("null") && !sub_obj1.getString("avatar").equals("")) {
                                                        pojo.setUserImg("https://www.offers-app.example/" + sub_obj1.getString("avatar"));
                                                    }
                                                    pojo.setUserName(sub_obj1.getString("username"));
                                                    pojo.setTo_id(sub_obj1.getString("_id"));
                                                }

                                            }
                                        } else {
                                            if (obj.has("to")) {
                                                JSONObject sub_obj1 = obj.getJSONObject("to");
                                                if (sub_obj1.length() > 0) {
                                                    if (sub_obj1.has("avatar")) {
                                                        if (!sub_obj1.getString("avatar").equals("null") && !sub_obj1.getString("avatar").equals("")) {
                                                            pojo.setUserImg("https://www.offers-app.example/" + sub_obj1.getString("avatar"));
                                                        }
                                                        pojo.setUserName(sub_obj1.getString("username"));
                                                        pojo.setTo_id(sub_obj1.getString("_id"));
                                                    }
                                                }
                                            } else {
                                                // In this path a missing "to" sets the user fields
                                                // to "" rather than leaving them unset.
                                                pojo.setUserImg("");
                                                pojo.setUserName("");
                                                pojo.setTo_id("");
                                            }
                                        }

                                        if (obj.has("offer_status")) {
                                            pojo.setStatus(obj.getString("offer_status"));
                                        }

                                        pojo.setOfferPrice(obj.getString("offer_amount"));
                                        if (obj.has("product")) {
                                            JSONObject sub_obj2 = obj.getJSONObject("product");
                                            if (sub_obj2.has("price")) {
                                                if (!sub_obj2.getString("price").equals("null")) {
                                                    pojo.setListPrice(sub_obj2.getJSONObject("price").getString("sale"));
                                                }
                                                pojo.setPrdtName(sub_obj2.getString("name"));
                                                pojo.setPrdtId(sub_obj2.getString("_id"));
                                                pojo.setOfferText("");
                                            }
                                        } else {
                                            pojo.setListPrice("");
                                            pojo.setPrdtName("");
                                            pojo.setPrdtId("");
                                            pojo.setOfferText("");
                                        }
                                        pojo.setEdit_enabled(false);
                                        arr_offers.add(pojo);
                                    }
                                } else {
                                    // An empty page only hides the bar and shows a toast. pageid
                                    // still advances below when arr_offers exists, so page 3 being
                                    // empty moves pageid to 4.
                                    loadmore_progressbar.setVisibility(View.GONE);
                                    Toast.makeText(Activity_offer_sent.this, "No more details to load more", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                loadmore_progressbar.setVisibility(View.GONE);
                            }

                            // The whole accumulated list goes into a new adapter. The first
                            // visible position and its pixel top are saved before setAdapter and
                            // restored after it, so the list does not jump back to the top.
                            if (arr_offers != null) {
                                loadmore_progressbar.setVisibility(View.GONE);
                                // For example, after page 2 is appended, pageid becomes 3 for the
                                // next scroll.
                                pageid++;
                                int firstPos = lst_offer.getFirstVisiblePosition();
                                View firstChild = lst_offer.getChildAt(0);
                                int firstTop = (firstChild == null) ? 0 : firstChild.getTop();
                                if (from.equalsIgnoreCase("offer_receive")) {
                                    adapter_offer = new Adapter_Offer(Activity_offer_sent.this, arr_offers, userId, "offer_receive", Activity_offer_sent.this);
                                } else {
                                    adapter_offer = new Adapter_Offer(Activity_offer_sent.this, arr_offers, userId, "offer_sent", Activity_offer_sent.this);
                                }
                                lst_offer.setAdapter(adapter_offer);
                                lst_offer.setSelectionFromTop(firstPos, firstTop);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the flag is cleared and pageid is unchanged, so the next
                        // idle-at-bottom scroll asks for the same page again.
                        isLoadingMore = false;
                    }
                }
        );

        loadmore_progressbar.setVisibility(View.VISIBLE);
        System.out.println("---------offers sent get call-----" + url);
        request_offer.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request_offer);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers to this finished
        // activity.
        EventBus.getDefault().unregister(Activity_offer_sent.this);
    }

    @Override
    public void chatClick(String toId, String proId, String userName) {
        chat_prdtId = proId;
        this.userName = userName;
        createRoomId(userId, toId);
    }

    public void createRoomId(String fromId, String toId) {
        // Cleared so that parseRoomCreated cannot act on a room flag left from an earlier chat
        // attempt.
        isRoomCreated = false;
        JSONObject object = new JSONObject();
        try {
            object.put("from", fromId);
            object.put("to", toId);
            SendMessageEvent eventPojo = new SendMessageEvent();
            eventPojo.setEventName("emc_get_room_id");
            eventPojo.setMessageObject(object);
            // setFrom("offer") tags the request with this screen. The reply is handled as an
            // emc_get_room_id ReceiveMessageEvent in onMessageEvent.
            eventPojo.setFrom("offer");
            EventBus.getDefault().post(eventPojo);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void createRoom(String roomId) {
        // Second socket step, sent only from parseGetRoomId_response. Its room_created reply sets
        // the flag back to true when it carries a roomId.
        isRoomCreated = false;
        JSONObject object = new JSONObject();
        try {
            object.put("roomId", roomId);
            SendMessageEvent eventPojo = new SendMessageEvent();
            eventPojo.setEventName("create_room");
            eventPojo.setMessageObject(object);
            eventPojo.setFrom("offer");
            EventBus.getDefault().post(eventPojo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Alert Message

    private void Alert_(String title, String message) {
        // A title and message with a single OK button that only dismisses the dialog; it is used
        // for both no-internet cases in init.
        final PkDialog mDialog = new PkDialog(Activity_offer_sent.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }


}
