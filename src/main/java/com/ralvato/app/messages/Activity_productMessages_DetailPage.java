/*
 * Shows one product conversation between the signed-in user and the product's owner. onCreate
 * reads owner, product and display name from the intent, registers with EventBus, and init loads
 * the history with a Volley POST into a ListView. Sending does not call the server: updateMessage
 * posts a SendMessageEvent on the bus. Incoming "updatechat" events arrive as ReceiveMessageEvent
 * and are appended to the same arr_messageList that the history load fills, after which the
 * adapter is rebuilt. The bus registration in onCreate is paired with the unregistration in
 * onDestroy.
 */
package com.ralvato.app.messages;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import com.ralvato.app.pojo.Message_single_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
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

public class Activity_productMessages_DetailPage extends FragmentActivity {
    /**
     * Simple class name, used as the log tag in the event handler.
     */
    final String TAG = this.getClass().getSimpleName();
    Common_Loader loader;
    StringRequest str_message_request;
    Adapter_Message message_adapter;
    String status_message;
    SessionManager session;
    String userId;
    ConnectionDetector cd;
    TextView txt_headertitle;
    ImageButton btnSend;
    EditText edt_message;
    ListView lst_messages;
    /**
     * Stays null until a history response with messages arrives or the first socket update creates
     * it. Both paths append here and then rebuild the adapter from the whole list.
     */
    ArrayList<Message_single_pojo> arr_messageList;


    RelativeLayout rel_backpress;
    String userName, chatId;

    /**
     * Copied from intent extras and sent both in the history request and in every outgoing message
     * payload; they stay null when an extra is missing.
     */
    String prdtId, ownerId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep calling
        // onMessageEvent on it.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        EventBus.getDefault().register(this);

        // Each extra is copied only when present, so a missing one leaves its field null; that
        // null then reaches the header text and the request parameters.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("ownerId") != null) ownerId = getIntent().getStringExtra("ownerId");
            if (getIntent().getStringExtra("prdtId") != null) prdtId = getIntent().getStringExtra("prdtId");
            if (getIntent().getStringExtra("userName") != null) userName = getIntent().getStringExtra("userName");

        }

        // Has to come after the extras are read, because init fires the history request right away
        // with ownerId and prdtId.
        init();


        txt_headertitle.setText(userName);

        rel_backpress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the normal back handling and sets the message-chat status flag stored in the
        // session to false.
        session.setMessageChat_Status(false);

    }


    /**
     * Reads the logged-in user id from the session, binds the views, starts the history load only
     * when a connection is detected, and wires the send button. When offline, no request is made
     * and no loader is shown, so the list stays empty until socket updates arrive.
     */
    public void init() {
        loader = new Common_Loader(Activity_productMessages_DetailPage.this);
        session = new SessionManager(Activity_productMessages_DetailPage.this);
        HashMap<String, String> is_user = session.get_login_status();
        // Compared later against each message's sender id to tell the user's own messages from the
        // owner's.
        userId = is_user.get("userId");
        cd = new ConnectionDetector(Activity_productMessages_DetailPage.this);
        txt_headertitle = (TextView) findViewById(R.id.txt_headertitle);
        lst_messages = (ListView) findViewById(R.id.message_list);
        btnSend = (ImageButton) findViewById(R.id.btnSend);
        edt_message = (EditText) findViewById(R.id.edt_message);
        rel_backpress = (RelativeLayout) findViewById(R.id.headerBar_noShadow_left_layout);

        if (cd.isConnectingToInternet()) {
            JsonRequest("https://api.shop.example/android/v10/product-message-chat", ownerId, prdtId);

        }
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: for example, "   " trims to "" and only
                // shows the toast.
                if (edt_message.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(Activity_productMessages_DetailPage.this, "message can't be empty", Toast.LENGTH_SHORT).show();
                } else {
                    updateMessage(edt_message.getText().toString().trim());
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // socket item details update
    public void updateMessage(String msg) {
        // Payload going from the current user to the owner about this product, with offertype
        // fixed to "message".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", userId);
            jsonObject.put("message", msg);
            jsonObject.put("offertype", "message");
            jsonObject.put("product", prdtId);
            jsonObject.put("to", ownerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The message is handed to whichever bus subscriber emits "product_message". This method
        // never adds it to the list; entries are added only by the history load and by
        // parseSocket_ChatResponse.
        SendMessageEvent event = new SendMessageEvent();
        event.setEventName("product_message");
        event.setMessageObject(jsonObject);
        EventBus.getDefault().post(event);

        edt_message.setText("");
        edt_message.setHint("Write something..");

    }


    /**
     * POSTs ownerId, userId and productId as form parameters. The loader is shown before the
     * request is queued, and the success, JSON-failure and network-error paths each dismiss it.
     */
    public void JsonRequest(String url, final String sellerId, final String item) {

        str_message_request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------shop message detail get response-------" + response);

                        try {
                            JSONObject jobj = new JSONObject(response);
                            status_message = jobj.getString("status");
                            // Only status "1" rebuilds the list. Any other status leaves
                            // arr_messageList as it was, and if it is already non-null it is still
                            // rebound below.
                            if (status_message.equalsIgnoreCase("1")) {
                                JSONArray array = jobj.getJSONArray("data");

                                if (array.length() > 0) {
                                    // A fresh list replaces the previous one, which drops any
                                    // messages that socket updates had already appended.
                                    arr_messageList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        // data holds conversation objects, each with its own
                                        // messages array, and all of them are flattened in order
                                        // into one list. For example, two entries holding 3 and 2
                                        // messages give 5 rows.
                                        JSONArray messagesAry = array.getJSONObject(i).getJSONArray("messages");
                                        if (messagesAry.length() > 0) {
                                            for (int j = 0; j < messagesAry.length(); j++) {
                                                Message_single_pojo message_pojo = new Message_single_pojo();
                                                JSONObject object = messagesAry.getJSONObject(j);

                                                // The case-insensitive id match marks the user's own
                                                // messages with setRight(true).
                                                if (userId.equalsIgnoreCase(object.getString("senderid"))) {
                                                    message_pojo.setRight(true);
                                                } else {
                                                    message_pojo.setRight(false);
                                                }
                                                message_pojo.setSenderid(object.getString("senderid"));
                                                message_pojo.setMessage(object.getString("message"));
                                                // The avatar comes back as a relative path and is
                                                // prefixed with the server base.
                                                message_pojo.setUserImage("https://api.shop.example/" + object.getString("senderavatar"));
                                                message_pojo.setUserName(object.getString("sendername"));
                                                message_pojo.setCreatedAt(object.getString("createdAt"));
                                                arr_messageList.add(message_pojo);
                                            }
                                        }
                                    }
                                }

                            }

                            // Still null when the status was not "1", data was empty, and no
                            // socket update has arrived yet; in that case the ListView keeps no
                            // adapter.
                            if (arr_messageList != null) {

                                message_adapter = new Adapter_Message(
                                        Activity_productMessages_DetailPage.this,
                                        arr_messageList);
                                lst_messages.setAdapter(message_adapter);

                            }

                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loader.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        loader.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                System.out.println("-----ownerId----" + sellerId);
                System.out.println("-----userId----" + userId);
                System.out.println("-----productId----" + item);

                params.put("ownerId", sellerId);
                params.put("userId", userId);
                params.put("productId", item);

                return params;
            }
        };
        loader.show();
        System.out.println("----------shop message detail get call-------" + url);
        // Each attempt times out after 30 seconds, using Volley's default retry count and backoff
        // multiplier.
        str_message_request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_message_request);

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which is where
     * parseSocket_ChatResponse replaces the ListView adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        String name = event.getEventName();

        Log.e(TAG, "onMessageEvent=" + name);
        int eventIndex = -1;
        // The case value stands for "updatechat". The equals check rejects other names that share
        // its hash. Any other event name leaves eventIndex at -1 and is ignored.
        switch (name.hashCode()) {

            case -295485535:
                if (name.equals("updatechat")) {
                    eventIndex = 0;
                    break;
                }
                break;

        }
        // The first switch only turns the name into an index; this one decides what to do with it.
        switch (eventIndex) {
            case 0:
                Log.e(TAG, "SocketManager.EVENT_UPDATE_CHAT");
                Log.e(TAG, "Is_ProductRShopMessage()" + session.Is_ProductRShopMessage());
                // The update is handled only while the session's Is_ProductRShopMessage flag is
                // false; otherwise this screen ignores it.
                if (!session.Is_ProductRShopMessage())
                    parseSocket_ChatResponse(event.getObjectsArray());
                break;

            default:
                break;
        }
    }

    /**
     * The string form of args[0] is parsed as a JSON array of messages. Each one is appended to
     * the shared list, and a new adapter over the whole list is set so the ListView shows history
     * plus updates.
     */
    public void parseSocket_ChatResponse(Object[] args) {
        System.out.println("-------------update chat-------" + args[0].toString());

        try {
            // No history was loaded for a new conversation
            if (arr_messageList == null) {
                arr_messageList = new ArrayList<>();
            }
            System.out.println("---------arrList size------" + arr_messageList.size());

            JSONArray eventarray = new JSONArray(args[0].toString());
            if (eventarray.length() > 0) {
                for (int i = 0; i < eventarray.length(); i++) {
                    JSONObject object = eventarray.getJSONObject(i);
                    Message_single_pojo message_single_pojo = new Message_single_pojo();
                    message_single_pojo.setMessage(object.getString("message"));
                    message_single_pojo.setCreatedAt(object.getString("createdAt"));
                    // When "from" is an empty object, the sender id, name, avatar and side are
                    // left unset, but the message is still appended below.
                    JSONObject fromObj = object.getJSONObject("from");
                    if (fromObj.length() > 0) {
                        String id = fromObj.getString("_id");
                        if (userId.equalsIgnoreCase(id)) {
                            message_single_pojo.setRight(true);
                        } else {
                            message_single_pojo.setRight(false);
                        }
                        message_single_pojo.setSenderid(id);
                        message_single_pojo.setUserName(fromObj.getString("username"));
                        message_single_pojo.setUserImage("https://api.shop.example/" + fromObj.getString("avatar"));
                    }
                    arr_messageList.add(message_single_pojo);
                }
            }
            if (arr_messageList != null) {
                message_adapter = new Adapter_Message(
                        this,
                        arr_messageList);
                lst_messages.setAdapter(message_adapter);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
