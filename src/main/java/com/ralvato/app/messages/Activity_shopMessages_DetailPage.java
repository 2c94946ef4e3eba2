/*
 * Shows one chat between the logged-in user and a shop. onCreate reads shopId, userShopId and
 * userName from the intent, init loads the stored history with a Volley POST, and initSocket
 * subscribes to "updatechat" pushes for new messages. Both paths fill the shared arr_messageList,
 * and setAdapter binds that list to an Adapter_Shop_Message and scrolls to the last row.
 * updateMessage sends a message as a "new message" socket event and does not touch the list.
 * onDestroy removes the listener that initSocket added.
 */
package com.ralvato.app.messages;

import android.database.DataSetObserver;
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
import com.ralvato.app.socket.SocketHandler;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_shopMessages_DetailPage extends FragmentActivity {

    EditText edt_message;
    TextView txt_headertitle;
    RelativeLayout rel_backpress;
    SessionManager session;
    ConnectionDetector cd;
    String userId;
    String shopId;
    String userShopId;
    ListView listView;
    ImageButton btnSend;
    StringRequest str_message_request;
    String status_message;
    /**
     * Shared by reference with message_adapter, so changes here appear once setAdapter runs.
     * JsonRequest clears and refills it, while parseSocket_ChatResponse and addMessage append to
     * it.
     */
    ArrayList<Message_single_pojo> arr_messageList = new ArrayList<Message_single_pojo>();
    Adapter_Shop_Message message_adapter;
    Common_Loader loader;
    String chatId;
    String userName;
    String userImage;
    final String TAG = getClass().getSimpleName();

    // Chat Socket io
    Socket socket;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the "updatechat" handler is detached; off does not disconnect the socket, which is
        // shared through AppController.
        socket.off("updatechat", chatListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The header back button also calls onBackPressed, so both back paths set the session's
        // message-chat status to false.
        session.setMessageChat_Status(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        loader = new Common_Loader(this);
        session = new SessionManager(this);
        userId = session.get_login_status().get("userId");
        cd = new ConnectionDetector(Activity_shopMessages_DetailPage.this);
        // When SocketService isn't running, the socket manager from SocketHandler is connected
        // here; initSocket separately connects AppController's socket if it is not connected.
        if (!SocketService.isStarted())
            SocketHandler.getInstance(this).getSocketManager().connect();

        // Extras are read before init() because init passes shopId and userShopId straight into
        // the history request; a missing extra leaves its field null.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("shopId") != null) {
                shopId = getIntent().getStringExtra("shopId");
            }
            if (getIntent().getStringExtra("userShopId") != null) {
                userShopId = getIntent().getStringExtra("userShopId");
            }
            if (getIntent().getStringExtra("userName") != null) {
                userName = getIntent().getStringExtra("userName");
            }
        }

        System.out.println("==========shopId===============" + shopId);
        System.out.println("============userShopId=============" + userShopId);
        System.out.println("==========userName===============" + userName);

        // Must run before the header text is set, since init() is what assigns txt_headertitle and
        // rel_backpress.
        init();
        txt_headertitle.setText(userName);
        rel_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initSocket();
    }

    public void init() {
        txt_headertitle = (TextView) findViewById(R.id.txt_headertitle);
        listView = (ListView) findViewById(R.id.message_list);
        btnSend = (ImageButton) findViewById(R.id.btnSend);
        edt_message = (EditText) findViewById(R.id.edt_message);
        rel_backpress = (RelativeLayout) findViewById(R.id.headerBar_noShadow_left_layout);
        // History is fetched only when a connection is detected; otherwise the list stays empty
        // until socket pushes arrive.
        if (cd.isConnectingToInternet()) {
            JsonRequest("https://www.shopapp.example/android/v10/shop-message-chat", shopId, userShopId);
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed for both the check and the send, so "   " shows the toast
                // and " hi " is sent as "hi".
                if (edt_message.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(Activity_shopMessages_DetailPage.this, "message can't be empty", Toast.LENGTH_SHORT).show();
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

    /**
     * Socket callbacks arrive off the UI thread, so parsing is posted to it, because
     * parseSocket_ChatResponse changes the list and the ListView adapter.
     */
    private Emitter.Listener chatListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    parseSocket_ChatResponse(args);
                }
            });
        }
    };

    /**
     * Reconnection is enabled before connecting. The "updatechat" listener is added on every call
     * and removed in onDestroy.
     */
    void initSocket() {
        socket = AppController.getInstance().getSocket();
        Log.e(TAG, "initSocket, connected = " + socket.connected());
        socket.io().reconnection(true);

        if (!socket.connected()) {
            socket.connect();
        }
        socket.on("updatechat", chatListener);
    }

    /**
     * Builds the payload from userId (from), userShopId (shop) and shopId (to) and emits it as
     * "new message". No row is added here. The input is cleared even if building the JSON threw.
     */
    public void updateMessage(String message) {
        //sending message JSON object to the server

        JSONObject json = new JSONObject();
        try {
            json.put("from", userId);
            json.put("message", message);
            json.put("offertype", "message");
            json.put("shop", userShopId);
            json.put("to", shopId);
            System.out.println("---------json chat send-------->" + json);
            socket.emit("new message", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        edt_message.setText("");
        edt_message.setHint("Write something..");

    }

    /**
     * Appends a right-side row for senderID, prefixing userImage with a fixed base URL and
     * labelling it with the userName from the intent, then refreshes through setAdapter.
     */
    void addMessage(String senderID, String message) {
        Message_single_pojo pojo = new Message_single_pojo();
        pojo.setRight(true);
        pojo.setSenderid(senderID);
        pojo.setMessage(message);
        pojo.setUserImage("https://www.shopapp.example/" + userImage);
        pojo.setUserName(userName);
        arr_messageList.add(pojo);
        setAdapter();
    }

    /**
     * The first call creates the adapter over arr_messageList and registers an observer that jumps
     * to the last row on every later notifyDataSetChanged. Later calls notify and scroll directly.
     * With 5 rows, setSelection(4) selects the last index.
     */
    void setAdapter() {
        if (message_adapter == null) {
            message_adapter = new Adapter_Shop_Message(this, arr_messageList);
            listView.setAdapter(message_adapter);
            message_adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    Log.e("msg", "onChanged");
                    listView.setSelection(message_adapter.getCount() - 1);
                    listView.smoothScrollToPosition(arr_messageList.size());
                }
            });
        } else {
            message_adapter.notifyDataSetChanged();
            listView.setSelection(message_adapter.getCount() - 1);
            listView.smoothScrollToPosition(arr_messageList.size());
        }
    }

    /**
     * POSTs userShopId, userId and shopId to url. When status is "1" and data is non-empty, it
     * replaces arr_messageList with every entry of each data item's "messages" array. The shopId
     * and userShopId parameters shadow the fields, and init passes the field values in.
     */
    public void JsonRequest(String url, final String shopId, final String userShopId) {

        str_message_request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------shop message detail get response-------" + response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            status_message = jsonobject.getString("status");
                            if (status_message.equalsIgnoreCase("1")) {

                                JSONArray jsonArray = jsonobject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    arr_messageList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("messages");
                                        if (jsonArray1.length() > 0) {
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                Message_single_pojo pojo = new Message_single_pojo();
                                                JSONObject jsonObject = jsonArray1.getJSONObject(j);

                                                // The side is chosen by comparing senderid with the
                                                // logged-in userId, ignoring case: the user's own
                                                // messages go right (true), and all others go left.
                                                if (!userId.equalsIgnoreCase(jsonObject.getString("senderid")))
                                                    pojo.setRight(false);
                                                else if (userId.equalsIgnoreCase(jsonObject.getString("senderid")))
                                                    pojo.setRight(true);

                                                pojo.setSenderid(jsonObject.getString("senderid"));
                                                pojo.setMessage(jsonObject.getString("message"));
                                                pojo.setUserImage(CommonMethods.checkBaseUrl(jsonObject.getString("senderavatar")));
                                                pojo.setUserName(jsonObject.getString("sendername"));
                                                pojo.setCreatedAt(jsonObject.getString("createdAt"));
                                                // Every history row records the chat's shop as its
                                                // target and userShopId as its origin.
                                                // Adapter_Shop_Message passes FromshopId on when a
                                                // left-side avatar is tapped.
                                                pojo.setToshopId(shopId);
                                                pojo.setFromshopId(userShopId);
                                                arr_messageList.add(pojo);
                                            }
                                        }
                                    }
                                }
                            }

                            // The adapter is created or refreshed only when rows exist, so an
                            // empty history leaves the ListView without an adapter until something
                            // is appended.
                            if (!arr_messageList.isEmpty()) {
                                setAdapter();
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
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("-----userShopId----" + userShopId);
                System.out.println("-----userId----" + userId);
                System.out.println("-----shopId----" + shopId);
                params.put("userShopId", userShopId);
                params.put("userId", userId);
                params.put("shopId", shopId);

                return params;
            }
        };
        // The loader is shown before queueing and dismissed on success, on a JSONException and on
        // a network error.
        loader.show();
        System.out.println("----------shop message detail get call-------" + url);
        // The timeout is 30000 ms with one retry and a backoff multiplier of 1.0, so the retry
        // allows 30000 + 30000 × 1.0 = 60000 ms, about 90 s in all before the error listener runs.
        str_message_request.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(str_message_request);
    }

    /**
     * args[0] is the text of a JSON array. Each item is kept only if it passes between this user
     * and this chat's shop, in either direction.
     */
    public void parseSocket_ChatResponse(Object[] args) {
        // args[0] is data
        System.out.println("-------------update chat-------" + args[0].toString());
        try {
            System.out.println("---------arrList size------" + arr_messageList.size());
            // A JSONException on any item ends the whole loop; items already appended stay in the
            // list, but setAdapter is not called for this batch.
            JSONArray array = new JSONArray(args[0].toString());
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonobject = array.getJSONObject(i);
                    Message_single_pojo pojo = new Message_single_pojo();
                    pojo.setMessage(jsonobject.getString("message"));
                    pojo.setCreatedAt(jsonobject.getString("createdAt"));

                    //from
                    JSONObject from = jsonobject.getJSONObject("from");

                    // An empty "from" object skips the sender fields here, and the later
                    // from1.getString("_id") then throws, so such an item is never appended.
                    if (from.length() > 0) {
                        String userId_ = from.getString("_id");
                        if (userId.equalsIgnoreCase(userId_))
                            pojo.setRight(true);
                        else
                            pojo.setRight(false);

                        pojo.setSenderid(userId_);
                        pojo.setUserName(from.getString("username"));

                        // The regex "\\\\" matches a single backslash, so an avatar sent as
                        // "a\/b.png" becomes "a/b.png".
                        String s_image = from.getString("avatar").replaceAll("\\\\", "");
                        Log.d("s_image", "" + s_image);
                        pojo.setUserImage(s_image);
                    }

                    //to
                    JSONObject to = jsonobject.getJSONObject("to");
                    String receiverId = to.getString("_id");

                    JSONObject from1 = jsonobject.getJSONObject("from");
                    String fromId = from1.getString("_id");

                    Log.e(TAG, "fromId=" + fromId + ", receiverId=" + receiverId + ", userId=" + userId);

                    // The receiver is checked first, and the other side must be this chat's shop.
                    // Both checks are case-sensitive, while the side above is chosen ignoring case.
                    if (receiverId != null && receiverId.equals(userId) && fromId.equals(shopId)) {
                        arr_messageList.add(pojo);
                    } else if (fromId != null && fromId.equals(userId) && receiverId.equals(shopId)) {
                        arr_messageList.add(pojo);
                    }

                }

                // The list is refreshed once per pushed batch rather than per item; an empty array
                // skips this.
                if (!arr_messageList.isEmpty()) {
                    setAdapter();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
