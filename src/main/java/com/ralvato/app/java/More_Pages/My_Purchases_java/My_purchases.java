/*
 * Activity that lists the signed-in user's purchases and can open a chat with a seller from a row.
 * On create it reads the userId from the session, registers on EventBus and asks for the cart
 * count. If the device is online, it then fetches the orders with a Volley GET and turns each JSON
 * order into a My_Purchases_pojo for My_Purchases_adapter. Outgoing socket work is posted as
 * SendMessageEvent, and replies come back as ReceiveMessageEvent to onMessageEvent, which routes
 * them by event name. A chat click runs a two-step exchange, room lookup then room creation, using
 * fields shared across the callbacks before starting the message detail page.
 */
package com.ralvato.app.java.More_Pages.My_Purchases_java;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.My_Purchaces_Sales_Adapter.My_Purchases_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.messages.Activity_shopMessages_DetailPage;
import com.ralvato.app.pojo.My_purchaces_Sales_pojo.My_Purchases_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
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
 * Receives row chat clicks through ChatClick, since it passes itself as the listener when it
 * builds the adapter.
 */
public class My_purchases extends AppCompatActivity implements My_Purchases_adapter.ChatClick{

    StringRequest request;

    RelativeLayout rel_no_internet;
    TextView purchases_empty,center_txt;
    /**
     * One list is reused for every response: it is cleared before each refill and handed by
     * reference to the adapter.
     */
    ArrayList<My_Purchases_pojo> prcd_list = new ArrayList<>();
    My_Purchases_adapter adapter;
    String status,currency;
    ListView list_items;
    SessionManager session_manager;

    Common_Loader loader;
    ConnectionDetector cd;

    LinearLayout lin_left, lin_center, lin_right;

    /**
     * Both are filled from the same session userId in onCreate; common_id builds the purchases URL
     * and str_user_id goes into the cart-count request.
     */
    String common_id = "",str_user_id = "";

    /**
     * These are filled across the chat exchange: _ChatClick sets userShopId and userName, and the
     * room-id reply sets roomId, chat_fromId and chat_toId.
     */
    String roomId,chat_fromId,chat_toId,userShopId,userName;

    /**
     * Cleared before each outgoing room request and set only when a reply carries roomId.
     */
    boolean isRoomCreated;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        // Runs on the main thread per ThreadMode.MAIN, so the handlers may touch views and start
        // activities; event names other than these three are ignored.
        switch (event.getEventName()) {
            case "emc_get_room_id":
                parseGetRoomId_response(event.getObjectsArray());
                break;
            case "room_created":
                parseRoomCreated(event.getObjectsArray());
                break;
            case "emitCartCount":
                parseSocketResponse_cartCount(event.getObjectsArray());
                break;
        }

    }

    /**
     * Last step of the chat flow. createRoom resets isRoomCreated to false, so the page opens
     * only when this reply carries a roomId; otherwise a toast is shown.
     */
    public void parseRoomCreated(Object[] objectsArray) {
        System.out.println("-------------create room response------"+objectsArray[0].toString());

        try {
            JSONObject jsonObject = new JSONObject(objectsArray[0].toString());
            if(jsonObject.has("roomId")) {
                roomId = jsonObject.getString("roomId");
                isRoomCreated = true;
                System.out.println("------------- room id created---offer-----"+roomId);
            }
            if(isRoomCreated) {
                Intent i = new Intent(this,Activity_shopMessages_DetailPage.class);
                // chat_toId, taken from the "to" field of the room-id reply, is passed as the
                // shopId extra.
                i.putExtra("shopId",chat_toId);
                i.putExtra("userShopId",userShopId);
                i.putExtra("userName",userName);
                startActivity(i);
            } else {
                Toast.makeText(this, "Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purchase);

        session_manager = new SessionManager(this);

        // Registered before getCartCount_socket posts its request, so the emitCartCount reply can
        // be delivered here.
        EventBus.getDefault().register(this);

        common_id = session_manager.get_login_status().get("userId");
        str_user_id = session_manager.get_login_status().get("userId");

        loader = new Common_Loader(this);
        // init must run before the connectivity check, because that check toggles the views it
        // looks up.
        init();

        getCartCount_socket();

        cd = new ConnectionDetector(this);
        // Online, the no-internet panel is hidden and orders are fetched; offline, the panel
        // shows, the list and empty text are hidden, a dialog appears and no request is sent.
        if (cd.isConnectingToInternet()) {
            rel_no_internet.setVisibility(View.GONE);
            list_items.setVisibility(View.VISIBLE);
            JsonRequest("https://www.store.example/android/json/v10/user/purchases?userId=" + common_id);
        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            list_items.setVisibility(View.GONE);
            purchases_empty.setVisibility(View.GONE);
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                My_purchases.this.finish();
            }
        });
    }

    private void init() {

        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet_connection);
        list_items = (ListView) findViewById(R.id.my_purchases_list);

        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        center_txt = (TextView) findViewById(R.id.text_name_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);

        purchases_empty = (TextView) findViewById(R.id.purchases_empty);

        // The right header slot is not used on this page.
        lin_right.setVisibility(View.GONE);

        center_txt.setText("My Purchases");

    }


    public void JsonRequest(String url) {

        request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {

                System.out.println("----purchases----" + s);

                try {

                    JSONObject obj = new JSONObject(s);

                    // Only status "1" (any case) is parsed; any other value shows the empty text
                    // instead of the list.
                    status = obj.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        JSONObject obj_data = obj.getJSONObject("response");

                        // The currency symbol is passed to the adapter alongside the list.
                        currency = obj_data.getString("currencySymbol");

                        System.out.println("-----obj_data---" + obj_data);

                        JSONArray js_list = obj_data.getJSONArray("Orders");

                        // Clearing first keeps a repeated request from appending copies of earlier
                        // orders.
                        prcd_list.clear();

                        if (js_list.length() > 0) {

                            for (int i = 0; i < js_list.length(); i++) {

                                JSONObject new_obj = js_list.getJSONObject(i);

                                My_Purchases_pojo pj = new My_Purchases_pojo();

                                pj.setId(new_obj.getString("_id"));
                                pj.setOrderDate(new_obj.getString("orderDate"));
                                pj.setOrder_id(new_obj.getString("orderId"));
                                pj.setOrderTotal(new_obj.getString("orderTotal"));

                                pj.setOrderStatus(new_obj.getString("orderStatus"));
                                pj.setShop_id(new_obj.getString("shopId"));
                                pj.setSellerId(new_obj.getString("sellerId"));
                                pj.setSellerImage(new_obj.getString("sellerImage"));

                                // product_name and product_id are left unset when absent, while a
                                // missing Image becomes an empty string.
                                if (new_obj.has("product_name")) {

                                    pj.setProduct_name(new_obj.getString("product_name"));

                                }

                                if (new_obj.has("product_id")) {
                                    pj.setProd_id(new_obj.getString("product_id"));

                                }

                                if (new_obj.has("Image")) {
                                    pj.setPrcd_image(new_obj.getString("Image"));

                                } else {
                                    pj.setPrcd_image("");
                                }


                                // Keys read with getString or getJSONArray without a has check
                                // throw JSONException when absent, and that ends parsing of the
                                // whole response in the catch below.
                                pj.setQuantity(new_obj.getString("quantity"));

                                pj.setReceived_status(new_obj.getString("received_status"));
                                pj.setReview_status(new_obj.getString("review_status"));


                                JSONArray js_reviewsDetails = new_obj.getJSONArray("reviewsDetails");

                                // The shop's first_name becomes userName, or an empty string when
                                // either shopName or first_name is missing.
                                if (new_obj.has("shopName")) {

                                    JSONObject obj_shopName = new_obj.getJSONObject("shopName");

                                    if (obj_shopName.has("first_name")) {

                                        pj.setUserName(obj_shopName.getString("first_name"));

                                    } else {
                                        pj.setUserName("");
                                    }


                                } else {
                                    pj.setUserName("");
                                }

                                // Each review overwrites rating and content, so the last review
                                // wins. For example, reviews [{rating 4}, {rating 5, content
                                // "ok"}] leave rating 5 and content "ok". A last review without
                                // rating gives an empty rating, while a missing content keeps the
                                // earlier one.
                                if (js_reviewsDetails.length() > 0) {

                                    for (int j = 0; j < js_reviewsDetails.length(); j++) {

                                        JSONObject obj_review = js_reviewsDetails.getJSONObject(j);

                                        if (obj_review.has("rating")) {
                                            pj.setRating(obj_review.getString("rating"));

                                        } else {
                                            pj.setRating("");
                                        }

                                        if (obj_review.has("content")) {
                                            pj.setContent(obj_review.getString("content"));

                                        }

                                    }

                                } else {
                                    pj.setRating("");
                                    pj.setContent("");

                                }


                                // The shop's first and last names are stored separately; a missing
                                // key leaves that field unset.
                                JSONObject obj_shopName = new_obj.getJSONObject("shopName");

                                if (obj_shopName.has("first_name") ){
                                    pj.setShop_fnname(obj_shopName.getString("first_name"));
                                }

                                if (obj_shopName.has("last_name") ){
                                    pj.setShop_lnname(obj_shopName.getString("last_name"));
                                }


                                prcd_list.add(pj);
                            }
                        }

                        // For example, an Orders array of length 2 gives two rows and a new
                        // adapter, while an empty array leaves the list cleared and shows the
                        // empty text.
                        if (prcd_list.size()>0) {

                            purchases_empty.setVisibility(View.GONE);
                            list_items.setVisibility(View.VISIBLE);

                            adapter = new My_Purchases_adapter(My_purchases.this, prcd_list, currency, My_purchases.this);

                            list_items.setAdapter(adapter);

                        } else {
                            purchases_empty.setVisibility(View.VISIBLE);
                            list_items.setVisibility(View.GONE);
                        }

                    }else {
                        purchases_empty.setVisibility(View.VISIBLE);
                        list_items.setVisibility(View.GONE);
                    }
                    // Reached after both the status branch and the empty branch, so the loader
                    // closes whether rows or the empty text are shown.
                    loader.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A failed request only prints the error; the views keep their current state.
                volleyError.printStackTrace();

            }

        });

        // The loader is shown before queueing and dismissed in the success listener once parsing
        // finishes.
        loader.show();

        // Volley DefaultRetryPolicy with a 30 s initial timeout, one retry and multiplier 1, so
        // the retry's timeout grows to 30000 + 30000×1 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));

        // Queued on the shared app-wide Volley queue, which delivers the listener callbacks on the
        // main thread.
        AppController.getInstance().addToRequestQueue(request);
    }

    public void cancel_order(String ordeId){

        System.out.println("-------cancel_order-----------");

    }


    private void Alert_(String title, String message) {


        // The dialog has a single OK button that only dismisses it.
        final PkDialog mDialog = new PkDialog(this);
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

    @Override
    public void _ChatClick(String shopId, String userShopIds, String storeNameId, String username_str) {
        // storeNameId is kept as userShopId and username_str as userName for the Intent built
        // later in parseRoomCreated; the two ids go into the room request.
        userShopId = storeNameId;
        userName = username_str;
        createRoomId(shopId,userShopIds);
    }

    // Asks the socket for the chat room between the two ids; the answer arrives as "emc_get_room_id"
    public void createRoomId(String shopId,String userShopIds) {

        // Reset so that a true value left from an earlier chat cannot open the page.
        isRoomCreated = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", shopId);
            jsonObject.put("to", userShopIds);
            SendMessageEvent sm = new SendMessageEvent();
            sm.setEventName("emc_get_room_id");
            sm.setMessageObject(jsonObject);
            EventBus.getDefault().post(sm);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Second step: stores roomId and the from/to ids from the reply, then immediately requests
     * room creation. Without roomId in the reply, the three fields keep their previous values and
     * createRoom still runs with whatever roomId holds.
     */
    public void parseGetRoomId_response(Object[] objectsArray) {

        System.out.println("-------------get Room Id response-------"+objectsArray[0].toString());
        try {
            JSONObject jsonObject = new JSONObject(objectsArray[0].toString());
            if(jsonObject.has("roomId")) {
                roomId = jsonObject.getString("roomId");
                chat_fromId = jsonObject.getString("from");
                // chat_toId later becomes the shopId extra of the chat page.
                chat_toId = jsonObject.getString("to");
            }
            createRoom(roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts "create_room" with the room id; the reply arrives as "room_created" and is handled by
     * parseRoomCreated.
     */
    public void createRoom(String roomId) {

        isRoomCreated = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", roomId);
            SendMessageEvent sm = new SendMessageEvent();
            sm.setEventName("create_room");
            sm.setMessageObject(jsonObject);
            EventBus.getDefault().post(sm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts "mobileCartCount" with the user's id; the reply comes back as "emitCartCount" through
     * onMessageEvent.
     */
    private void getCartCount_socket() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", str_user_id);
            SendMessageEvent sm = new SendMessageEvent();
            sm.setEventName("mobileCartCount");
            sm.setMessageObject(jsonObject);
            EventBus.getDefault().post(sm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseSocketResponse_cartCount(Object[] objectsArray) {
        try {
            JSONObject jsonObject = new JSONObject(objectsArray[0].toString());
            // Only status "1" saves the count, kept as the string received; any other status
            // leaves the session untouched.
            if(jsonObject.getString("status").equals("1")){
                String cartCount = jsonObject.getString("count");
                session_manager.saveCartCount(cartCount);
            }
            System.out.println("---------response for cart count socket------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
