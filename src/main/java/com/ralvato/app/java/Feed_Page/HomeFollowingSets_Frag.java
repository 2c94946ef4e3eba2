/*
 * Shows a scrolling list of looks posted by closets the signed-in user follows, with
 * pull-to-refresh, paging on scroll, live like and comment counts, and share-reward feedback.
 * Loading is a chain: get_follower_list_data POSTs for followed closets and, whatever the outcome,
 * calls feed_looks for the first page of looks; reaching the list end later calls
 * feed_looks_load_more with the lastid cursor and pageid. All three handlers, the socket listener
 * and updateTime share the one looks_array instance that each Looks_Adapter wraps, so rows change
 * only by mutating that list and notifying or resetting the adapter. Socket events arrive through
 * initSocket and listenLikeStatus, while EventBus messages arrive in onMessageEvent and share
 * requests leave through internalShare. The socket listener is registered in onCreate and removed
 * in onDestroy; EventBus registration happens in onCreateView and is undone in onDestroy.
 */
package com.ralvato.app.java.Feed_Page;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Feed_Adapter_New.Looks_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.CustomDialogClass;
import com.ralvato.app.java.News_Feed_pojo.Contents_item_pojo;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.roomdb.LikedLookDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.LoadingView;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFollowingSets_Frag extends Fragment implements Looks_Adapter.InternalShare {

    /**
     * userId comes from the session map in onCreateView and is sent as the user id in every
     * request and share payload built here.
     */
    String userId = "", str_register_status = "";
    ConnectionDetector cd;
    ListView List_looks;
    /**
     * Created once and never replaced: a swipe refresh clears it in place and every response
     * appends to it, so adapters built earlier still point at the live data.
     */
    ArrayList<Contents_item_pojo> looks_array = new ArrayList<Contents_item_pojo>();
    /**
     * Stays null until a follower response with status "1" arrives, which replaces it with a fresh
     * list; each new Looks_Adapter is handed whatever value it holds at that moment.
     */
    ArrayList<Follow_following_pojo> array_follower;
    /**
     * Rebuilt by every first-page response or error in feed_looks; load-more and socket updates
     * only notify it, so they rely on a first page having set it.
     */
    Looks_Adapter adapter;
    LoadingView loader;
    SessionManager sessionManager;
    TextView txt_header, txtFindMore, txtEmpty;
    RelativeLayout relHeaderMain;
    RecyclerView rlFollowerList;
    /**
     * pageid starts at 1 and is sent only by load-more. refreshOn is 1 after a swipe refresh
     * started online and 0 after one tried offline.
     */
    int pageid = 1, refreshOn = 0;
    private boolean isSwipeRefresh = false;
    private boolean isLoadingMore = false;
    /**
     * Belongs to this instance's view; the response handlers reach it through the field.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Paging cursor copied from each looks response; while it equals "0" (case-insensitive) the
     * scroll listener never starts load-more, which is also the state right after a refresh.
     */
    String lastid = "0";
    /**
     * Shared connection from AppController, so only this fragment's listener is detached in
     * onDestroy and the connection itself stays open.
     */
    Socket socket;

    /**
     * Set in onCreateView; updateTime queries it, so updateTime only works once the view has been
     * created.
     */
    private LikedLookDao likedLookDao;

    /**
     * Undoes the EventBus registration from onCreateView and the socket listener from initSocket;
     * passing the same listener instance to off removes only this fragment's handler from the
     * shared socket.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        socket.off("get_user_looks_status", listenLikeStatus);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the background socket service at most once across fragments, then hooks this
        // fragment's listener onto the shared socket before any view exists.
        if (!SocketService.isStarted()) {
            Intent intent = new Intent(getActivity(), SocketService.class);
            getActivity().startService(intent);
        }
        // Because this runs before onCreateView, a like-status event can arrive while looks_array
        // is empty and adapter is null; parseLikeStatus then matches nothing and skips the redraw.
        initSocket();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.looks_layout, container, false);
        cd = new ConnectionDetector(getActivity());
        // Registered on the first view creation and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        sessionManager = new SessionManager(getActivity());
        loader = new LoadingView(getActivity());

        // The login map is read each time the view is created, so a new session user is picked up
        // when the view is rebuilt.
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");

        likedLookDao = RoomDb.getRoomDb(getActivity()).likedLookDao();

        HashMap<String, String> user_register = sessionManager.get_register_status();
        str_register_status = user_register.get("userregister_login");

        List_looks = (ListView) rootView.findViewById(R.id.list_contents);

        // Nested scrolling on ListView exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List_looks.setNestedScrollingEnabled(true);
        }

        txtEmpty = (TextView) rootView.findViewById(R.id.txtEmpty);
        txtFindMore = (TextView) rootView.findViewById(R.id.txt_find_more);
        getLayoutInflater();
        mSwipeRefreshLayout = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light);
        // Online: sets the refresh flags, empties the list in place and notifies so stale rows
        // vanish at once, resets the cursor to "0" and pageid to 1, then restarts the
        // follower-then-looks chain. Offline: the spinner is stopped immediately and an alert is
        // shown.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cd.isConnectingToInternet()) {
                    refreshOn = 1;
                    isSwipeRefresh = true;
                    looks_array.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    // Setting lastid back to "0" also blocks load-more until the new first page
                    // returns a fresh cursor.
                    lastid = "0";
                    pageid = 1;
                    if (cd.isConnectingToInternet()) {
                        String URL = "https://www.shop.example/android/v10/seller/closetfollowings-follwers";
                        get_follower_list_data(URL, userId);
                    } else {
                        Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
                    }
                } else {
                    refreshOn = 0;
                    isSwipeRefresh = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
                }
            }
        });
        // Initial load uses the same chain as a refresh; when offline nothing is requested and
        // only the alert is shown.
        if (cd.isConnectingToInternet()) {
            String URL = "https://www.shop.example/android/v10/seller/closetfollowings-follwers";
            get_follower_list_data(URL, userId);
        } else {
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
        }

        // onScroll only records positions; the end-of-list check runs from onScrollStateChanged,
        // so paging is decided when a scroll settles, not on every frame.
        List_looks.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
                if (adapter != null) {
                    // Called on every scroll-state change, not only on idle, so the adapter hears
                    // each transition.
                    adapter.scrollListen();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            private void isScrollCompleted() {
                // Fires when the last row is visible, the list is idle, a non-"0" cursor exists
                // and no load-more is in flight. Example: totalItem 20, first visible 15, visible
                // count 5 gives 20 - 15 = 5, so it loads; with first visible 14 the difference is
                // 6 and nothing happens.
                if (((this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount) && (this.currentScrollState == SCROLL_STATE_IDLE) && (!lastid.equalsIgnoreCase("0")) && !isLoadingMore) {
                    if (cd.isConnectingToInternet()) {
                        // Scrolled to the end of the list: load the next page
                        System.out.println("====count==========>" + pageid);
                        String URL_LOAD = "https://www.shop.example/android/v10/following/looks";
                        // pageid has already been advanced past the first page by feed_looks, so
                        // after a refresh the first load-more sends page 2.
                        feed_looks_load_more(URL_LOAD, pageid);
                    } else {
                        Alert(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Enables automatic reconnection and connects only when not already connected, so repeated
     * fragment creation does not open a second connection.
     */
    void initSocket() {
        socket = AppController.getInstance().getSocket();
        socket.io().reconnection(true);
        if (!socket.connected()) socket.connect();

        socket.on("get_user_looks_status", listenLikeStatus);

    }

    /**
     * Socket callbacks come in on the socket's thread; the work is moved to the UI thread, and
     * events that arrive while the fragment has no activity are dropped.
     */
    private Emitter.Listener listenLikeStatus = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseLikeStatus(args);
                    }
                });

        }
    };

    /**
     * Socket payload args[0] is JSON with an int "status" (0 means ignore) and a "looksData" array
     * of objects holding "_id", "likes" and "comments". Each match marks the look as a favourite,
     * replaces its counts and stops the inner search. It runs on the UI thread, like every other
     * change to looks_array, and posts the redraw.
     */
    private void parseLikeStatus(final Object[] looks_status) {

        // The anonymous Runnable is invoked directly with run(), so its body executes
        // synchronously on the calling UI thread rather than being posted.
        new Runnable() {
            @Override
            public void run() {
                System.out.println("-------------parseLikeStatus----------" + looks_status[0].toString());
                try {
                    JSONObject MyObject = new JSONObject(looks_status[0].toString());
                    // A status of 0 returns before any look is touched; a missing "status" key
                    // throws and is caught below.
                    if (MyObject.getInt("status") == 0)
                        return;

                    JSONArray array = MyObject.getJSONArray("looksData");
                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {

                            // Each server entry is compared with every loaded look by id; the
                            // break stops at the first match, so if the same look id appears twice
                            // in looks_array only the earlier copy is updated.
                            for (int j = 0; j < looks_array.size(); j++) {
                                JSONObject json = array.getJSONObject(i);
                                if (json.getString("_id").equals(looks_array.get(j).getLookId()))
                                {
                                    looks_array.get(j).setIsfav(true);
                                    looks_array.get(j).setLikes(json.getString("likes"));
                                    looks_array.get(j).setCommentCount(json.getString("comments"));
                                    break;
                                }
                            }


                        }
                        // updateTime runs before the redraw and rewrites fav_status for every look
                        // from the Room table, separately from the isfav flag set above.
                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    updateTime();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.run();


    }


    /**
     * Fetches the first page (limit 5) of followed closets, then always goes on to feed_looks on
     * success, on an empty list and on a network error. A body that fails to parse also goes on
     * to feed_looks, from the catch below.
     */
    public void get_follower_list_data(String URL, String user_id) {
        StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=====resp====>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // status is compared as the string "1"; any other value leaves array_follower
                    // at its previous value, either null or the list from an earlier response.
                    if (jsonObject.getString("status").equals("1")) {

                        array_follower = new ArrayList<>();
                        JSONObject FollowingsList = jsonObject.getJSONObject("data");
                        JSONArray FollowingsList_jsonarry = FollowingsList.getJSONArray("FollowingsList");
                        System.out.println("=========FollowingsList=======>" + FollowingsList_jsonarry.length());
                        if (FollowingsList_jsonarry.length() > 0) {
                            for (int i = 0; i < FollowingsList_jsonarry.length(); i++) {

                                JSONObject jsonObj = FollowingsList_jsonarry.getJSONObject(i);
                                Follow_following_pojo follower_list_pojo = new Follow_following_pojo();
                                if (jsonObj.has("closet_name"))
                                    follower_list_pojo.setCloset_name(jsonObj.getString("closet_name"));
                                // "_id" is required; without it the whole parse stops and the
                                // looks are loaded from the catch.
                                follower_list_pojo.setId(jsonObj.getString("_id"));
                                if (jsonObj.has("shop_id"))
                                    follower_list_pojo.setShop_id(jsonObj.getString("shop_id"));
                                if (jsonObj.has("user_id"))
                                    follower_list_pojo.setUser_id(jsonObj.getString("user_id"));
                                if (jsonObj.has("user_image"))
                                    follower_list_pojo.setUser_image(jsonObj.getString("user_image"));
                                else
                                    follower_list_pojo.setUser_image("");
                                if (jsonObj.has("user_name"))
                                    follower_list_pojo.setUser_name(jsonObj.getString("user_name"));
                                // Every entry is tagged "Following" because this request always
                                // asks for type "following".
                                follower_list_pojo.setType("Following");


                                array_follower.add(follower_list_pojo);
                                System.out.println("============following_adapter===========>" + array_follower.size());

                            }
                        }
                    }
                    // Either branch runs updateTime and then feed_looks; the follower count
                    // changes only the log output.
                    if (array_follower != null && array_follower.size() > 0) {
                        updateTime();
                        String URL_LOAD = "https://www.shop.example/android/v10/following/looks";
                        feed_looks(URL_LOAD);
                        System.out.println("============follower_adapter===========>" + array_follower.size());
                    } else {
                        updateTime();
                        String URL_LOAD = "https://www.shop.example/android/v10/following/looks";
                        feed_looks(URL_LOAD);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    String URL_LOAD = "https://www.shop.example/android/v10/following/looks";
                    feed_looks(URL_LOAD);
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed follower request still loads the first page of looks, with
                // array_follower left at its previous value.
                updateTime();
                String URL_LOAD = "https://www.shop.example/android/v10/following/looks";

                feed_looks(URL_LOAD);
                System.out.println("=========chan===error======>" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("pageId", "1");
                params.put("type", "following");
                params.put("limit", "5");

                System.out.println("=========chan===respo======>" + params);

                return params;

            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // With DefaultRetryPolicy(30000, 1, 1.0f) the first attempt waits 30 s; the single retry
        // grows the timeout by 30000 × 1.0 to 60 s, so a failure can take about 90 s to reach the
        // error listener.
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Shows the loader, then POSTs for the first page with the current cursor; the response
     * rebuilds the adapter over looks_array.
     */
    private void feed_looks(String URL_LOAD) {
        loader.show(true);
        System.out.println("-------feed_looks()---------" + URL_LOAD);
        StringRequest strReq = new StringRequest(Request.Method.POST, URL_LOAD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The cursor is taken before the status check, so even a response whose status
                    // is not "1" updates lastid; a missing "lastid" throws and skips the whole
                    // parse.
                    lastid = jsonObject.getString("lastid");
                    if (status.equals("1")) {

                        JSONArray looks_array_json = jsonObject.getJSONArray("looksListData");

                        for (int i = 0; i < looks_array_json.length(); i++) {
                            // Required keys per look are "_id", "name", "username", "likes",
                            // "comments", "redirect_url", "fav_status" and "createdAt"; a missing
                            // one throws, ends the loop and keeps the looks added before it.
                            JSONObject c = looks_array_json.getJSONObject(i);

                            Contents_item_pojo looks_pojo = new Contents_item_pojo();
                            if (c.has("status"))
                                looks_pojo.setStatus(c.getString("status"));
                            looks_pojo.setLookId(c.getString("_id"));
                            looks_pojo.setName(c.getString("name"));
                            if (c.has("image_webp") && !CommonMethods.isNullorEmpty(c.getString("image_webp")))
                                looks_pojo.setImage_webp(c.getString("image_webp"));
                            if (c.has("image"))
                                looks_pojo.setProd_image(c.getString("image"));
                            else
                                looks_pojo.setProd_image("");
                            looks_pojo.setUsername(c.getString("username"));
                            if (c.has("userimage"))
                                looks_pojo.setUserimage(c.getString("userimage"));
                            looks_pojo.setLikes(c.getString("likes"));
                            looks_pojo.setCommentCount(c.getString("comments"));
                            if (c.has("usershopid"))
                                looks_pojo.setCurrent_shop_id(c.getString("usershopid"));
                            else
                                looks_pojo.setCurrent_shop_id("");
                            // Falls back to "user" when "userid" is absent; if neither key exists
                            // the parse stops here.
                            if (c.has("userid"))
                                looks_pojo.setUserId(c.getString("userid"));
                            else
                                looks_pojo.setUserId(c.getString("user"));
                            looks_pojo.setRedirect_url(c.getString("redirect_url"));

                            // A fav_status of "0" (any case) means not favourite; every other
                            // value, including an empty string, counts as favourite.
                            if (c.getString("fav_status").equalsIgnoreCase("0")) {
                                looks_pojo.setIsfav(false);
                            } else {
                                looks_pojo.setIsfav(true);
                            }
                            if (c.has("slug"))
                                looks_pojo.setSlug(c.getString("slug"));
                            else
                                looks_pojo.setSlug("");

                            if (c.has("created_type")) {
                                looks_pojo.setCreated_type(c.getString("created_type"));
                            }
                            if (c.has("infoImg")) {
                                looks_pojo.setInfoImg(c.getString("infoImg"));
                            }


                            if (c.has("dottedImg")) {
                                looks_pojo.setDottedImg(c.getString("dottedImg"));
                            }
                            looks_pojo.setCreatedat(c.getString("createdAt"));

                            // Appended, not replaced: after a refresh the list was already
                            // cleared, so this rebuilds it from scratch.
                            looks_array.add(looks_pojo);
                        }
                    }
                    loader.dismiss();
                } catch (JSONException e) {
                    System.out.println("-------feed_looks()catch---------" + e.getMessage());
                    e.printStackTrace();
                }
                // The catch above does not return, so this block also runs after a parse error and
                // shows whatever was appended before it; it is skipped entirely when the activity
                // is gone or finishing.
                if (activityAvailable()) {
                    if (looks_array.size() > 0) {
                        System.out.println("-------feed_looks()---------looks_array.size() > 0");
                        if (getActivity() != null) {
                            System.out.println("-------feed_looks()---------looks_array.size() > 0");

                            // Advances pageid past the first page, so the next load-more requests
                            // page 2 when this started from 1.
                            pageid++;
                            updateTime();
                            // A fresh adapter is created and attached on every first-page
                            // response, which resets the list to its top over the same
                            // looks_array.
                            adapter = new Looks_Adapter(getActivity(), looks_array, getActivity(), HomeFollowingSets_Frag.this, false, array_follower, 1);
                            List_looks.setAdapter(adapter);
                            txtEmpty.setVisibility(View.GONE);

                            isSwipeRefresh = false;
                            mSwipeRefreshLayout.setRefreshing(false);

                        } else {
                            adapter = new Looks_Adapter(getActivity(), looks_array, getActivity(), HomeFollowingSets_Frag.this, false, array_follower, 1);
                            List_looks.setAdapter(adapter);
                            txtEmpty.setVisibility(View.VISIBLE);
                            isSwipeRefresh = false;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        loader.dismiss();
                    } else {
                        adapter = new Looks_Adapter(getActivity(), looks_array, getActivity(), HomeFollowingSets_Frag.this, false, array_follower, 1);
                        List_looks.setAdapter(adapter);
                        System.out.println("-------feed_looks()---------looks_array.size() < 0");
                        txtEmpty.setVisibility(View.VISIBLE);
                        isSwipeRefresh = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    loader.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Returns before touching views when the activity is gone; otherwise it attaches
                // an adapter over whatever looks_array holds (empty after a refresh), stops the
                // spinner and shows the error alert, leaving the empty text as it was.
                if (!activityAvailable())
                    return;
                loader.dismiss();
                adapter = new Looks_Adapter(getActivity(), looks_array, getActivity(), HomeFollowingSets_Frag.this, false, array_follower, 1);
                List_looks.setAdapter(adapter);
                isSwipeRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);

                VolleyErrorAlert.handleVolleyError(getActivity(), error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                // The first-page request always sends pageId "1"; lastid is "0" both on the first
                // load and after a refresh.
                params.put("pageId", "1");
                params.put("lastid", lastid);

                System.out.println("=============-------feed_looks()===============>" + params);

                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        System.out.println("-----------feed_looks()get page------" + URL_LOAD);

        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);


    }

    /**
     * isLoadingMore is raised before the request is queued and cleared first thing in both
     * listeners, so the scroll check cannot start a second load-more while one is pending.
     */
    private void feed_looks_load_more(String URL_LOAD, final int page_id) {
        isLoadingMore = true;
        loader.show(true);
        StringRequest strReq = new StringRequest(Request.Method.POST, URL_LOAD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isLoadingMore = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // If the server hands back "0" as the cursor, the scroll listener stops
                    // requesting further pages until a refresh sets a new one.
                    lastid = jsonObject.getString("lastid");
                    if (status.equals("1")) {
                        JSONArray looks_array_json = jsonObject.getJSONArray("looksListData");
                        for (int i = 0; i < looks_array_json.length(); i++) {
                            JSONObject c = looks_array_json.getJSONObject(i);
                            // Parses fewer fields than feed_looks: no item status and no current
                            // shop id, and without "userid" the look's user id is never set, since
                            // there is no "user" fallback here.
                            Contents_item_pojo looks_pojo = new Contents_item_pojo();
                            looks_pojo.setLookId(c.getString("_id"));
                            looks_pojo.setName(c.getString("name"));
                            if (c.has("image_webp") && !CommonMethods.isNullorEmpty(c.getString("image_webp")))
                                looks_pojo.setImage_webp(c.getString("image_webp"));
                            if (c.has("image"))
                                looks_pojo.setProd_image(c.getString("image"));
                            else
                                looks_pojo.setProd_image("");
                            looks_pojo.setUsername(c.getString("username"));
                            // "createdAt" is required here, and unlike in feed_looks it is read
                            // before "likes", so its absence ends the loop earlier.
                            looks_pojo.setCreatedat(c.getString("createdAt"));
                            if (c.has("userimage"))
                                looks_pojo.setUserimage(c.getString("userimage"));
                            looks_pojo.setLikes(c.getString("likes"));
                            if (c.has("userid"))
                                looks_pojo.setUserId(c.getString("userid"));
                            looks_pojo.setCommentCount(c.getString("comments"));

                            looks_pojo.setRedirect_url(c.getString("redirect_url"));
                            if (c.getString("fav_status").equalsIgnoreCase("0")) {
                                looks_pojo.setIsfav(false);
                            } else {
                                looks_pojo.setIsfav(true);
                            }
                            if (c.has("slug"))
                                looks_pojo.setSlug(c.getString("slug"));
                            else
                                looks_pojo.setSlug("");
                            if (c.has("created_type")) {
                                looks_pojo.setCreated_type(c.getString("created_type"));
                            }
                            if (c.has("infoImg")) {
                                looks_pojo.setInfoImg(c.getString("infoImg"));
                            }

                            if (c.has("dottedImg")) {
                                looks_pojo.setDottedImg(c.getString("dottedImg"));
                            }


                            looks_array.add(looks_pojo);
                        }
                    }
                    loader.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This checks the whole list, not the new page: with 20 looks and an empty page,
                // pageid still advances and no toast is shown; the toast appears only when
                // looks_array is still empty.
                if (looks_array.size() > 0) {

                    if (getActivity() != null) {
                        // pageid moves forward after every response handled while the list is
                        // non-empty, so the next load-more asks for the following page.
                        pageid++;
                        if (getActivity() != null) {
                            updateTime();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    loader.dismiss();
                } else {
                    loader.dismiss();
                    Toast.makeText(getActivity(), "No data to load more", Toast.LENGTH_SHORT).show();
                }
                loader.dismiss();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                isLoadingMore = false;
                loader.dismiss();
                // pageid is left unchanged on error, so the next scroll to the end retries the
                // same page with the same cursor.
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("pageId", String.valueOf(page_id));
                params.put("lastid", lastid);

                System.out.println("=============refer===============>" + params);

                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        System.out.println("-----------feed looks get page------" + URL_LOAD);

        // 20 s for the first attempt and, with multiplier 1.0, 40 s for the single retry.
        int socketTimeout = 20000; // 20 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Shows a one-button dialog only while the fragment is attached; with no activity the alert is
     * silently skipped.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus delivers these on the main thread, so handlers may touch views directly; names not
     * listed in the switch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        String eventName = event.getEventName();
        Log.e("Klog", "Looks_Feed_Page onMessageEvent-ReceiveMessageEvent" + eventName);
        switch (eventName) {
            // For this event the event value is treated as the image URL to save.
            case "DOWNLOAD_SET":
                saveToGallery(event.getValue());
                break;
            case "SET_DETAIL_LIKE_STATUS":
                if (adapter != null)
                    adapter.updateLikeStatus(event.getValue());
                break;
            case "looks_reward_credit_settings":
                parsesharepoints(event.getObjectsArray());
                break;
            case "HOME_FRAGMENT_CHANGED":
                if (adapter != null)
                    adapter.scrollListen();
                break;
        }

    }

    /**
     * Invoked by the adapter through the InternalShare interface with a row position; it posts a
     * "looks_reward_credit_settings" SendMessageEvent carrying sender, look and owner ids.
     * onMessageEvent routes a ReceiveMessageEvent of the same name to parsesharepoints.
     */
    @Override
    public void internalShare(int position) {
        try {
            // Nothing is posted when either id is null; only JSONException is caught, so a
            // position outside looks_array throws IndexOutOfBoundsException to the caller.
            if (looks_array.get(position).getLookId() != null && looks_array.get(position).getUserId() != null) {
                JSONObject shareData = new JSONObject();
                shareData.put("from", userId);
                shareData.put("looks", looks_array.get(position).getLookId());
                shareData.put("product_owner_id", looks_array.get(position).getUserId());
                shareData.put("type", "looks_internal_share_point");
                SendMessageEvent messageEvent = new SendMessageEvent();
                messageEvent.setEventName("looks_reward_credit_settings");
                messageEvent.setMessageObject(shareData);
                EventBus.getDefault().post(messageEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * objectsArray[0] must hold the JSON reply. Status "1" shows the reward dialog with
     * "share_point" and closes it after 1000 ms; any other status shows the server message as a
     * toast.
     */
    public void parsesharepoints(Object[] objectsArray) {
        System.out.println("parsesharepoints--" + objectsArray[0]);
        try {
            JSONObject obj = new JSONObject(objectsArray[0].toString());
            if (obj.getString("status").equalsIgnoreCase("1")) {
                // The value is discarded, but a missing "message" key still throws and is caught
                // below, so no dialog is shown.
                obj.getString("message");
                String points = obj.getString("share_point");
                final CustomDialogClass cdd = new CustomDialogClass(getActivity(), points);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

                // The Handler binds to the calling thread's looper, which is the main thread
                // because EventBus delivers on MAIN, so the dismiss runs on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        cdd.dismiss();
                    }
                }, 1000);

            } else {
                String messaage = obj.getString("message");
                Toast.makeText(getActivity(), messaage, Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts an ISO UTC timestamp to local time and compares it with now at one-second
     * precision, returning a phrase in days, hours, minutes or "a moment ago".
     */
    String getSentenceTime(String timestamp) {
        String pastTime = timestamp;
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getDefault());
            // Now and the look's time are formatted to the same pattern and zone before being
            // parsed again, so both sides lose milliseconds equally.
            String currentDatetime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            try {
                Date timestampDate = utcFormat.parse(timestamp);
                pastTime = timeFormat.format(timestampDate);

            } catch (Exception e) {
                // Reached for unparseable or null input; this text has no seconds field, so the
                // second parse fails and the method returns it unchanged.
                pastTime = "00-00-0000 00:00";
            }

            try {

                Date date1 = format.parse(pastTime);
                Date date2 = format.parse(currentDatetime);
                // Example: a difference of 5,400,000 ms gives 0 days and a remainder of 5,400,000,
                // so 1 hour and "an hour ago"; 150,000 ms gives 0 hours and 2 minutes, so "2
                // minutes ago".
                long dateDifMili = date2.getTime() - date1.getTime();
                long dateDifDays = dateDifMili / 86400000;
                long dayRemainder = dateDifMili % 86400000;
                long dateDifHrs = dayRemainder / 3600000;
                long dateDifMin = dayRemainder % 3600000 / 60000;
                if (dateDifDays > 0) {
                    if (dateDifDays == 1)
                        pastTime = "a day ago";
                    else
                        pastTime = dateDifDays + " days ago";
                } else if (dateDifHrs > 0) {
                    if (dateDifHrs == 1)
                        pastTime = "an hour ago";
                    else
                        pastTime = dateDifHrs + " hours ago";
                } else if (dateDifMin > 0) {
                    if (dateDifMin == 1)
                        pastTime = "a minute ago";
                    else
                        pastTime = dateDifMin + " minutes ago";
                } else if (dateDifMin == 0) {
                    pastTime = "a moment ago";
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pastTime;
    }

    /**
     * For every look it recomputes the display time and sets fav_status to "1" when the Room table
     * has a row for its id, else "0"; it makes one findById query per item on the calling thread,
     * which here is the UI thread.
     */
    void updateTime() {
        for (int i = 0; i < looks_array.size(); i++) {
            String timestamp = looks_array.get(i).getCreatedat();
            looks_array.get(i).setTime_format(getSentenceTime(timestamp));
            String like = likedLookDao.findById(looks_array.get(i).getLookId());
            Log.d("dbr", "dbr=" + like);
            if (like != null)
                looks_array.get(i).setFav_status("1");
            else
                looks_array.get(i).setFav_status("0");
        }

    }

    /**
     * Response handlers call this before touching views, since a request can finish after the
     * fragment has left its activity.
     */
    boolean activityAvailable() {
        return getActivity() != null && !getActivity().isFinishing();
    }


    /**
     * The request code links requestPermissions in saveToGallery to the check in
     * onRequestPermissionsResult.
     */
    private static final int SDCARD_REQ_CODE = 123;
    /**
     * Holds the URL waiting for a permission answer; a second save request before the answer
     * arrives overwrites it, so only the last URL is downloaded.
     */
    String imgUrl = "";

    /**
     * With storage permission it starts the download at once; without it the URL is kept in imgUrl
     * and the permission is requested, and the download resumes in onRequestPermissionsResult.
     */
    public void saveToGallery(String imgUrl) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(),
                    "Saving...", Toast.LENGTH_SHORT).show();
            CommonMethods.downloadToGallery(getActivity(), imgUrl);
        } else {
            this.imgUrl = imgUrl;
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SDCARD_REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first permission and result entries are checked; a denial or a different
        // request code does nothing, so the stored URL is simply not saved.
        if (requestCode == SDCARD_REQ_CODE &&
                permissions.length > 0 && grantResults.length > 0 &&
                permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(),
                    "Saving...", Toast.LENGTH_SHORT).show();
            CommonMethods.downloadToGallery(getActivity(), imgUrl);
        }
    }

}
