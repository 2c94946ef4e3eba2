/*
 * Shows the offer chat between the logged-in user and one shop about one product. It loads the
 * message history by a POST request and appends live messages that arrive as socket updates.
 * onCreate reads shopId, prdtId and userName from the intent, makes sure Offer_Socket_Service is
 * running, then calls init, which fetches the history through JsonRequest. History and socket
 * updates both fill the shared arr_messageList and rebuild the adapter. Outgoing text is not sent
 * directly: it is posted on EventBus as a SendMessageEvent. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy, so it only receives events while it exists.
 */
package com.ralvato.app.java;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.messages.Adapter_Message;
import com.ralvato.app.pojo.Message_single_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.socket.Offer_Socket_Service;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Messages_Offer extends FragmentActivity {
    RelativeLayout headerBar_noShadow_left_layout;
    TextView txt_headertitle;
    ListView lst_offer;
    SessionManager session;
    String userId;
    ConnectionDetector cd;
    /**
     * shopId is sent both as a request parameter and as the "to" recipient of outgoing messages;
     * prdtId identifies the product the offer concerns.
     */
    String shopId, prdtId;
    StringRequest str_offer_request;
    Common_Loader loader;
    String userName;
    String status_message;
    Adapter_Message message_adapter;
    ImageButton btnSend;
    EditText edt_message;
    /**
     * Null until a history response with data arrives; then it holds the chatId of the last
     * element of "data" and is sent as conversation_refer.
     */
    String chatId;
    /**
     * Shared by the history parser and the socket parser; stays null until one of them creates it.
     */
    ArrayList<Message_single_pojo> arr_messageList;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // updatechat events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        EventBus.getDefault().register(this);
        // Extras are read before init because init uses userName for the header and prdtId/shopId
        // for the history request.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("shopId") != null) {
                shopId = getIntent().getStringExtra("shopId");
            }
            if (getIntent().getStringExtra("prdtId") != null) {
                prdtId = getIntent().getStringExtra("prdtId");
            }
            if (getIntent().getStringExtra("userName") != null) {
                userName = getIntent().getStringExtra("userName");
            }
        }
        // The service is started only when it reports it is not running; onResume repeats this
        // check so it is restarted when the user returns.
        if (!Offer_Socket_Service.isStarted()) {
            Intent stickyService = new Intent(this, Offer_Socket_Service.class);
            startService(stickyService);
        }
        init();

        headerBar_noShadow_left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The chat-open flag is cleared here only; leaving through the header's finish() does not
        // reach this line.
        session.setOffer_chatOpen(false);
    }

    public void init() {
        headerBar_noShadow_left_layout = (RelativeLayout) findViewById(R.id.headerBar_noShadow_left_layout);
        loader = new Common_Loader(Activity_Messages_Offer.this);
        session = new SessionManager(Activity_Messages_Offer.this);
        // userId from the login map is sent as a parameter and as "from". It also decides which
        // side each message is drawn on.
        HashMap<String, String> user = session.get_login_status();
        userId = user.get("userId");
        cd = new ConnectionDetector(Activity_Messages_Offer.this);
        txt_headertitle = (TextView) findViewById(R.id.txt_headertitle);
        lst_offer = (ListView) findViewById(R.id.message_list);
        btnSend = (ImageButton) findViewById(R.id.btnSend);
        edt_message = (EditText) findViewById(R.id.edt_message);
        if (userName != null) {
            txt_headertitle.setText(userName);
        }
        // Without a connection no history is fetched and the list stays empty until a socket
        // update arrives.
        if (cd.isConnectingToInternet()) {
            String offer_chatUrl = "https://www.app-host.example/android/v10/receive-offer-chat";
            JsonRequest(offer_chatUrl, prdtId, shopId);
        }
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input of only spaces such as "   "
                // shows the toast instead of sending.
                if (edt_message.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(Activity_Messages_Offer.this, "message can't be empty", Toast.LENGTH_SHORT).show();
                } else {
                    updateMessage(edt_message.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Offer_Socket_Service.isStarted()) {
            Intent stickyService = new Intent(this, Offer_Socket_Service.class);
            startService(stickyService);
        }
    }


    /**
     * Builds the message JSON and hands it to EventBus as a "new message" event. The message is
     * not added to arr_messageList here; the list changes only in JsonRequest and
     * parseSocket_ChatResponse.
     */
    public void updateMessage(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conversation_refer", chatId);
            jsonObject.put("from", userId);
            jsonObject.put("message", message);
            jsonObject.put("offertype", "message");
            jsonObject.put("product", prdtId);
            jsonObject.put("to", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendMessageEvent sendMessageEvent = new SendMessageEvent();
        sendMessageEvent.setEventName("new message");
        sendMessageEvent.setMessageObject(jsonObject);
        EventBus.getDefault().post(sendMessageEvent);
        edt_message.setText("");
        edt_message.setHint("Write something..");
    }

    /**
     * Posts prdctId, userId and shopId as form parameters. It parses the JSON reply into
     * arr_messageList and shows it, with the loader visible until a response or error arrives.
     */
    public void JsonRequest(String Url, final String prdctId, final String shopId) {
        str_offer_request = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------offer messgae get response-------" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            status_message = object.getString("status");
                            // Only status "1" is parsed; any other status leaves the list as it
                            // was.
                            if (status_message.equalsIgnoreCase("1")) {
                                JSONArray jar_data = object.getJSONArray("data");
                                if (jar_data.length() > 0) {
                                    // A new list replaces any existing one, dropping messages
                                    // appended earlier by socket updates.
                                    arr_messageList = new ArrayList<>();
                                    for (int k = 0; k < jar_data.length(); k++) {
                                        JSONObject jsonObject = jar_data.getJSONObject(k);
                                        // Overwritten for each element, so with several chats in
                                        // "data" the last one's chatId is kept.
                                        chatId = jsonObject.getString("chatId");
                                        JSONArray messageArray = jsonObject.getJSONArray("messages");
                                        if (messageArray.length() > 0) {
                                            for (int i = 0; i < messageArray.length(); i++) {
                                                Message_single_pojo messageObj = new Message_single_pojo();
                                                JSONObject msgObject = messageArray.getJSONObject(i);
                                                String senderId = msgObject.getString("senderid");
                                                // Compared ignoring case: userId "ab12" and senderid
                                                // "AB12" put the message on the right side.
                                                if (userId.equalsIgnoreCase(senderId)) {
                                                    messageObj.setRight(true);
                                                } else {
                                                    messageObj.setRight(false);
                                                }
                                                messageObj.setSenderid(senderId);
                                                messageObj.setMessage(msgObject.getString("message"));
                                                messageObj.setUserImage(msgObject.getString("senderavatar"));
                                                messageObj.setUserName(msgObject.getString("sendername"));
                                                messageObj.setCreatedAt(msgObject.getString("createdAt"));
                                                arr_messageList.add(messageObj);
                                            }
                                        }
                                    }
                                }
                            }
                            // The adapter is set only when a list exists; a non-"1" status with no
                            // earlier list leaves the view unchanged.
                            if (arr_messageList != null) {
                                message_adapter = new Adapter_Message(Activity_Messages_Offer.this, arr_messageList);
                                lst_offer.setAdapter(message_adapter);
                            }
                            // The loader is dismissed on every outcome: this success path, a JSON
                            // parse failure below, and a network error.
                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loader.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("-----productId----" + prdctId);
                System.out.println("-----userId----" + userId);
                System.out.println("-----shopId----" + shopId);
                params.put("productId", prdctId);
                params.put("userId", userId);
                params.put("shopId", shopId);
                return params;
            }
        };
        loader.show();
        System.out.println("----------offer message get call-------" + Url);
        // Sets a 30000 ms timeout with Volley's default retry count and backoff multiplier.
        str_offer_request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_offer_request);
    }

    /**
     * MAIN thread mode lets the handler touch the ListView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent getMessageEvent) {
        // Only "updatechat" events are handled; any other event name is ignored.
        switch (getMessageEvent.getEventName()) {
            case "updatechat": {
                parseSocket_ChatResponse(getMessageEvent.getObjectsArray());
                break;
            }
        }
    }

    /**
     * args[0] holds a JSON array of new messages. Its elements are appended to the existing list,
     * and the adapter is rebuilt over the whole list.
     */
    public void parseSocket_ChatResponse(Object[] args) {
        System.out.println("-------------update chat-------" + args[0].toString());
        // the list is still unset when the chat had no earlier messages
        if (arr_messageList == null) {
            arr_messageList = new ArrayList<>();
        }
        try {
            System.out.println("---------arrList size------" + arr_messageList.size());
            JSONArray messageArray = new JSONArray(args[0].toString());
            if (messageArray.length() > 0) {
                for (int i = 0; i < messageArray.length(); i++) {
                    JSONObject msgObject = messageArray.getJSONObject(i);
                    Message_single_pojo messageObj = new Message_single_pojo();
                    messageObj.setMessage(msgObject.getString("message"));
                    messageObj.setCreatedAt(msgObject.getString("createdAt"));
                    // If "from" is empty, the message is added with only its text and time, and no
                    // sender id, name, image or side is set.
                    JSONObject fromObj = msgObject.getJSONObject("from");
                    if (fromObj.length() > 0) {
                        String senderId = fromObj.getString("_id");
                        if (userId.equalsIgnoreCase(senderId)) {
                            messageObj.setRight(true);
                        } else {
                            messageObj.setRight(false);
                        }
                        messageObj.setSenderid(senderId);
                        messageObj.setUserName(fromObj.getString("username"));
                        // The socket sends a relative avatar path, so it is prefixed with the site
                        // root; history avatars are used as received.
                        messageObj.setUserImage("https://www.app-host.example/" + fromObj.getString("avatar"));
                    }
                    arr_messageList.add(messageObj);
                }
            }
            if (arr_messageList != null) {
                message_adapter = new Adapter_Message(Activity_Messages_Offer.this, arr_messageList);
                lst_offer.setAdapter(message_adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
