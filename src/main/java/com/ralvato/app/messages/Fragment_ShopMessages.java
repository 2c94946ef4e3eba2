/*
 * Shows a paged list of shop conversations fetched by a form POST and, when a row is tapped, opens
 * the chat through a two-step socket exchange. onCreateView and onResume request page 1, with
 * onResume first clearing the list. The scroll listener asks for the next page once the last row
 * is in view and scrolling has stopped. A tap emits "emc_get_room_id", the returned roomId is sent
 * back as "create_room", and a matching "room_created" reply starts the detail activity. The
 * socket listeners are attached in initialize and detached in onDestroy.
 */
package com.ralvato.app.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.pojo.MyMessages_Pojo;
import com.ralvato.app.socket.SocketHandler;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.IClickListener;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_ShopMessages extends Fragment {
    final String TAG = getClass().getSimpleName();
    RelativeLayout rel_nointernet, rel_emptymessage;
    ConnectionDetector cd;
    ListView lst_shopmessage;
    String userId, get_status;
    Adapter_MyMessages_section message_adapter;
    ArrayList<MyMessages_Pojo> arr_messages;
    TextView txt_emptymsg;
    /**
     * One-based page number sent as pageId. A response for page 1 replaces the list and adapter, a
     * higher page appends to them, and showEmpty only changes the layouts while this is 1.
     */
    int PageId = 1;
    /**
     * Stops the scroll listener from requesting another page while one is pending; it is cleared
     * only after a response that adds rows.
     */
    boolean isLoading;
    SessionManager sessionManager;
    LoadingView loadingView;
    StringRequest str_shopmessage;


    //socket
    String shopId, userShopId, userName;
    /**
     * Room id from the first socket reply, kept so parseRoomCreated can match the second reply
     * against it.
     */
    String roomId;
    Socket socket;
    /**
     * Reset before each emit and set true only when a room_created reply carries a roomId.
     */
    boolean isRoomCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_shop_messages, container, false);

        SocketHandler.getInstance(getActivity()).getSocketManager().connect();

        sessionManager = new SessionManager(getActivity());
        // Clears the chat-open flag so parseRoomCreated may launch the detail page again; that
        // method sets the flag back to true just before starting the activity.
        sessionManager.setMessageChat_Status(false);

        // Must run before the connection check below, because it creates cd and loads userId,
        // which getParams sends.
        initialize(view);

        if (cd.isConnectingToInternet()) {
            String URL_message = "https://www.marketplace.example/android/v10/all-shop-messages";
            getShopMessagesList(URL_message);
        } else {
            lst_shopmessage.setVisibility(View.GONE);
            rel_nointernet.setVisibility(View.VISIBLE);
        }

        // This anonymous listener keeps the last values reported by onScroll and checks them only
        // when the scroll state changes.
        lst_shopmessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentFirstVisibleItem, currentVisibleItemCount, currentScrollState, totalItem;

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

                // The last row is visible when the rows from the first visible one to the end all
                // fit on screen. For example, 20 rows with the first visible at 14 and 6 on screen
                // gives 20 - 14 = 6, so the next page loads once scrolling is idle.
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount && this.currentScrollState == SCROLL_STATE_IDLE) {
                    if (cd.isConnectingToInternet()) {
                        if (!isLoading) {
                            // Set before the request so later idle events cannot bump PageId again
                            // before this page arrives.
                            isLoading = true;
                            PageId = PageId + 1;
                            System.out.println("====count==========>" + PageId);
                            String URL_message = "https://www.marketplace.example/android/v10/all-shop-messages";
                            getShopMessagesList(URL_message);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Attaches the socket listeners, looks up the views and reads userId from the stored login
     * map.
     */
    public void initialize(View view) {
        initSocket();

        rel_nointernet = view.findViewById(R.id.rel_no_internet_connection);
        rel_emptymessage = view.findViewById(R.id.rel_shopmsg_emptylayout);
        lst_shopmessage = view.findViewById(R.id.lst_frag_messages);
        txt_emptymsg = view.findViewById(R.id.txt_shopmessage_emptymsg);

        loadingView = new LoadingView(getActivity());

        cd = new ConnectionDetector(getActivity());

        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");

        txt_emptymsg.setText("General messages not found");
    }

    /**
     * Empties the list and refreshes any adapter, then resets PageId to 1 so the next response
     * builds a new list and a new adapter.
     */
    void clearList() {
        if (arr_messages != null) {
            arr_messages.clear();
        }

        if (message_adapter != null) {
            message_adapter.notifyDataSetChanged();
        }

        PageId = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, for example when coming back from the chat
        // detail page.
        if (cd.isConnectingToInternet()) {
            clearList();
            String URL_message = "https://www.marketplace.example/android/v10/all-shop-messages";
            getShopMessagesList(URL_message);
        } else {
            lst_shopmessage.setVisibility(View.GONE);
            rel_nointernet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a POST with userId and the current PageId. Each item of the "data" array becomes one
     * row: its "_id" becomes the shop id and the nested "message" object fills the other fields.
     * The loader is shown until a response or error arrives.
     */
    public void getShopMessagesList(String URL_message) {

        str_shopmessage = new StringRequest(Request.Method.POST, URL_message,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------response shop messages------" + response);
                        try {
                            JSONObject get_response = new JSONObject(response);
                            get_status = get_response.getString("status");

                            // A response with no "data" key changes nothing and leaves only the
                            // loader to be dismissed below.
                            if (get_response.has("data")) {
                                JSONArray get_data = get_response.getJSONArray("data");

                                if (get_data.length() > 0) {
                                    // Only page 1 starts a new list; later pages append to the
                                    // list already shown.
                                    if (PageId == 1) {
                                        arr_messages = new ArrayList<MyMessages_Pojo>();
                                    }

                                    for (int i = 0; i < get_data.length(); i++) {
                                        MyMessages_Pojo pojo = new MyMessages_Pojo();

                                        JSONObject obj_data = get_data.getJSONObject(i);
                                        pojo.setShopId(obj_data.getString("_id"));

                                        JSONObject obj_message = obj_data.getJSONObject("message");
                                        // Replaced by a short display string: a time for today or
                                        // month and day for earlier days.
                                        pojo.setCreated(convertstringTodateNew(obj_message.getString("createdAt")));
                                        pojo.setUsername(obj_message.getString("username"));
                                        pojo.setMessage(obj_message.getString("message"));
                                        pojo.setFromId(obj_message.getString("fromId"));
                                        pojo.setToId(obj_message.getString("toId"));
                                        pojo.setUserImg(CommonMethods.checkBaseUrl(obj_message.getString("avatar")));


                                        arr_messages.add(pojo);
                                    }

                                    if (arr_messages != null && arr_messages.size() > 0) {
                                        // For later pages the existing adapter is only refreshed.
                                        // Page 1, or having no adapter yet, creates an adapter
                                        // whose click callback leads to onListClick and makes the
                                        // list visible.
                                        if (message_adapter != null && PageId != 1) {
                                            message_adapter.notifyDataSetChanged();
                                        } else {
                                            lst_shopmessage.setVisibility(View.VISIBLE);
                                            rel_emptymessage.setVisibility(View.GONE);
                                            message_adapter = new Adapter_MyMessages_section(getActivity(), arr_messages, new IClickListener() {
                                                @Override
                                                public void onIClick(int position) {
                                                    onListClick(position);
                                                }
                                            });
                                            lst_shopmessage.setAdapter(message_adapter);
                                        }
                                        isLoading = false;
                                    } else {
                                        showEmpty();
                                    }
                                } else {
                                    // An empty data array shows the empty layout only on page 1;
                                    // on later pages the rows already loaded stay on screen.
                                    showEmpty();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showEmpty();
                        }
                        // Reached after a successful parse and after a JSON error, so the loader
                        // closes in both cases.
                        loadingView.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showEmpty();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley sends the request, so it carries the PageId value at that
                // moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("pageId", String.valueOf(PageId));
                System.out.println("----------userId--------" + userId);
                System.out.println("----------pageId--------" + String.valueOf(PageId));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        loadingView.show(true);
        System.out.println("---------message shop list--" + URL_message);
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        str_shopmessage.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_shopmessage);
    }

    /**
     * Always closes the loader, but swaps the list for the empty layout only on the first page, so
     * a failed later page keeps the loaded rows visible.
     */
    void showEmpty() {
        loadingView.dismiss();
        if (PageId == 1) {
            rel_emptymessage.setVisibility(View.VISIBLE);
            lst_shopmessage.setVisibility(View.GONE);
        }
    }

    /**
     * Parses an ISO-8601 timestamp with milliseconds and returns "HH:mm" if it falls at or after
     * local midnight today, otherwise "MMM dd". For example, a message from 09:05 today gives
     * "09:05" and one from yesterday gives its month and day. A string that cannot be parsed gives
     * "".
     */
    private String convertstringTodateNew(String strDate) {
        String outputPattern = "MMM dd";
        String totime = "HH:mm";
        String todate = "yyyy-MM-dd HH:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        SimpleDateFormat outputFormat_exacttime = new SimpleDateFormat(totime);
        SimpleDateFormat outputFormat_exactdate = new SimpleDateFormat(todate);

        try {

            // A trailing "Z" is rewritten as "+0000" because the Z pattern letter in
            // SimpleDateFormat reads numeric RFC 822 offsets, not the letter Z.
            Date date = inputFormat.parse(strDate.replaceAll("Z$", "+0000"));
            Date date_time = inputFormat.parse(strDate.replaceAll("Z$", "+0000"));
            System.out.println("------the converted date from iso is-----" + date);
            String date_correct = outputFormat.format(date);
            String time_correct = outputFormat_exacttime.format(date_time);
            String correct_date = outputFormat_exactdate.format(date_time);

            System.out.println("------the converted date is-----" + date_correct);
            System.out.println("------the converted time is-----" + time_correct);
            System.out.println("------the converted time is-----" + correct_date);

            // Parsing the local minute-precision text again drops seconds and milliseconds before
            // the comparison with midnight.
            Date inputDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(correct_date);

            Calendar input_c = Calendar.getInstance();
            input_c.setTime(inputDate);

            // start of today
            Calendar current_c = Calendar.getInstance();
            current_c.set(Calendar.HOUR_OF_DAY, 0);
            current_c.set(Calendar.MINUTE, 0);
            current_c.set(Calendar.SECOND, 0);
            current_c.set(Calendar.MILLISECOND, 0);

            // today's messages show the time, older ones the date
            if (input_c.compareTo(current_c) >= 0) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                System.out.println(dateFormat.format(inputDate));
                return dateFormat.format(inputDate);
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");
                System.out.println(dateFormat.format(inputDate));
                return dateFormat.format(inputDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return "";

        }
    }


    //socket io

    void initSocket() {
        // Uses the app-wide socket. The two handlers are removed before being added because
        // onCreateView, and so this method, can run more than once for the same fragment, which
        // would otherwise register them twice.
        socket = AppController.getInstance().getSocket();
        Log.e(TAG, "initSocket, connected = " + socket.connected());
        socket.connect();
        // Turns on automatic reconnection for the socket's manager.
        socket.io().reconnection(true);

        //listeners
        socket.off("emc_get_room_id", listenGetRoomId);
        socket.off("room_created", listenRoomCreated);
        socket.on("emc_get_room_id", listenGetRoomId);
        socket.on("room_created", listenRoomCreated);
    }

    //emitter
    public void createRoomId(String fromId, String toId) {
        // First step of opening a chat; the reply arrives on "emc_get_room_id" and is handled by
        // parseGetRoomId_response.
        isRoomCreated = false;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("from", fromId);
            jsonBody.put("to", toId);
            socket.emit("emc_get_room_id", jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loader, takes the shop id from the row's toId and stores the row's own id and
     * username for the intent that parseRoomCreated builds, then asks the server for a room id.
     */
    void onListClick(int position) {

        Log.e(TAG, "ChatList onListClick");
        loadingView.show(true);
        sessionManager.save_state_msg(true);
        if (arr_messages != null && arr_messages.size() > position) {
            if (arr_messages.get(position).getToId() != null) {
                shopId = arr_messages.get(position).getToId();
            }
        }
        userShopId = arr_messages.get(position).getShopId();
        userName = arr_messages.get(position).getUsername();

        createRoomId(arr_messages.get(position).getFromId(), arr_messages.get(position).getToId());
    }

    private Emitter.Listener listenGetRoomId = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks do not arrive on the main thread, and the handlers touch views such
            // as the loader, so they are posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parseGetRoomId_response(args);
                }
            });
        }
    };

    private Emitter.Listener listenRoomCreated = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parseRoomCreated(args);
                }
            });
        }
    };


    /**
     * Saves a non-empty roomId and asks for the room to be created; a missing or empty roomId
     * closes the loader and ends the flow.
     */
    public void parseGetRoomId_response(Object[] args) {
        System.out.println("-------------parseGetRoomId_response-------" + args[0].toString());
        JSONObject data;
        try {
            data = new JSONObject(args[0].toString());
            if (data.has("roomId")) {
                roomId = data.getString("roomId");
                if (roomId != null && !roomId.isEmpty()) {
                    requestRoomCreation(roomId);
                } else {
                    loadingView.dismiss();
                }

            } else {
                loadingView.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Second step: sends the room id back as "create_room". The reply comes on "room_created" and
     * is handled by parseRoomCreated.
     */
    public void requestRoomCreation(String roomId) {
        isRoomCreated = false;
        JSONObject jsonbody = new JSONObject();
        try {
            jsonbody.put("roomId", roomId);
            Log.e(TAG, "requestRoomCreation=" + jsonbody.toString());
            socket.emit("create_room", jsonbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loader first, then starts the detail activity only if the reply's roomId equals
     * the stored roomId, both shopId and userShopId are set, and no chat is already marked open.
     */
    public void parseRoomCreated(Object[] args) {
        loadingView.dismiss();
        System.out.println("-------------parseRoomCreated------" + args[0].toString());
        Log.e(TAG, "parseRoomCreated=" + args[0].toString());
        JSONObject data;
        try {
            data = new JSONObject(args[0].toString());
            String roomId_return = "";
            if (data.has("roomId")) {
                roomId_return = data.getString("roomId");
                isRoomCreated = true;

            }

            if (!roomId_return.equals("") && roomId != null && !roomId.equals("")) {
                if (isRoomCreated) {
                    if (roomId_return.equals(roomId)) {
                        if (shopId != null && userShopId != null) {
                            // Stops a second detail page from opening if "room_created" arrives
                            // again; the flag is set just before launch and cleared in
                            // onCreateView.
                            if (!sessionManager.IsMessageChat_Open()) {
                                Intent intent = new Intent(getActivity(), Activity_shopMessages_DetailPage.class);
                                intent.putExtra("shopId", shopId);
                                intent.putExtra("userShopId", userShopId);
                                intent.putExtra("userName", userName);
                                sessionManager.setMessageChat_Status(true);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the handlers from the shared socket so later room events no longer reach this
        // destroyed fragment and its runOnUiThread calls.
        socket.off("emc_get_room_id", listenGetRoomId);
        socket.off("room_created", listenRoomCreated);
    }
}
