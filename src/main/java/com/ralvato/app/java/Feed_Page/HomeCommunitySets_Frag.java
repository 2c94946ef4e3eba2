/*
 * Shows a scrolling feed of looks in a ListView, first from a Room cache and then from a POST to
 * the looks endpoint, and fetches further pages as the user reaches the bottom. Gson turns server
 * rows into LooksFeedPojo objects, and updateTime adds relative time text, the local like status
 * and absolute image URLs. The rows are then cached and shown through one LooksAdapterNew built
 * over looksList. A socket listener collects pushed looks in a pending list, which is shown at the
 * top when the user taps the new-posts banner. EventBus messages drive like-status updates,
 * recommended-people reloads, reward dialogs and gallery downloads, and one promoted look is
 * inserted after each first-page load.
 */
package com.ralvato.app.java.Feed_Page;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.ralvato.app.adapter.Feed_Adapter_New.LooksAdapterNew;
import com.ralvato.app.ads.SendSetAdMetric;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.CustomDialogClass;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.roomdb.LikedLookDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.CustomTextViewBold;
import com.ralvato.app.widgets.LoadingView;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate registers with EventBus and the socket, onCreateView
 * builds the view and starts the fetches, onResume and onStop add and remove the live-feed
 * listener, and onDestroy unregisters both.
 */
public class HomeCommunitySets_Frag extends Fragment {

    final String TAG = getClass().getSimpleName();

    SwipeRefreshLayout mSwipeRefreshLayout;
    Context context;
    String shopId = "";
    String userId = "";
    /**
     * Set true when a pull-to-refresh starts, and set back to false by setFirstData once rows are
     * bound or when the refresh is refused offline.
     */
    boolean isSwipeRefresh;
    /**
     * Stops the scroll listener from starting a second page request while one is in flight.
     * fetchLooksMore sets it, and both of its callbacks clear it.
     */
    boolean isLoadingMore;
    ListView lvLooksList;
    TextView tvEmpty;
    View view;
    CustomTextViewBold tvNewPosts;
    SessionManager sessionManager;
    String str_register_status = "";
    ConnectionDetector cd;
    List<LooksFeedPojo> looksList = new ArrayList<>();
    ArrayList<Follow_following_pojo> array_follower = new ArrayList<>();
    LooksAdapterNew adapter;
    LoadingView loader;
    /**
     * Next page number sent by fetchLooksMore. It starts at 1 and each setFirstData call and each
     * non-empty extra page add one. After the first load it is 2, so the first scroll-triggered
     * request asks for pageId 2.
     */
    int pageid = 1;
    /**
     * Set to 1 when a pull-to-refresh starts with a connection and to 0 when it is refused
     * offline.
     */
    int refreshOn = 0;
    /**
     * Socket event whose payload is a single look, parsed by parseLiveFeed.
     */
    String SOCKET_LIVE_FEED = "broadcastFeedLooks";
    Socket socket;
    Animation animation;
    /**
     * True while the rows on screen come from the Room cache. Paging stays blocked then, because
     * lastid is only set from a server response. It is cleared when fetchLooks returns rows.
     */
    boolean cacheShowing;
    /**
     * Server paging cursor. "0" means there is no further page, and the scroll listener asks for
     * more only while it differs from "0". Every fetch response overwrites it. fetchLooksMore
     * sends its current value, while fetchLooks always sends "0" to start from the newest posts.
     */
    String lastid="0";
    /**
     * The promoted look. It is kept across reloads so setFirstData can insert it again with setAd
     * instead of requesting it again, and pull-to-refresh clears it so the next load fetches a
     * fresh one.
     */
    LooksFeedPojo adLook;
    /**
     * Room DAO that updateTime queries by look id to decide each row's like status.
     */
    LikedLookDao likedLookDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // start socket service
        if (!SocketService.isStarted()) {
            Intent startIntent = new Intent(getActivity(), SocketService.class);
            getActivity().startService(startIntent);
        }
        // Registered in onCreate rather than onCreateView, so events keep arriving while the view
        // is recreated. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initSocket();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.home_all_feeds, container, false);
        cd = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        loader = new LoadingView(getActivity());
        context = getActivity();
        likedLookDao = RoomDb.getRoomDb(getActivity()).likedLookDao();

        // The login map supplies the user id sent with every feed and people request.
        HashMap<String, String> user = sessionManager.get_login_status();

        userId = user.get("userId");
        shopId = user.get("shopId");

        HashMap user_regis = sessionManager.get_register_status();

        // The map is raw-typed, so the value must be cast to String.
        str_register_status = (String) user_regis.get("userregister_login");

        // Rebuilt on every onCreateView, so the adapter reset below must follow the new ListView
        // lookup.
        lvLooksList = view.findViewById(R.id.lvFeeds);
        // A recreated view needs a new adapter bound to the new list and ListView.
        adapter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Enable nested scrolling
            lvLooksList.setNestedScrollingEnabled(true);
        }

        tvEmpty = view.findViewById(R.id.tvEmpty);
        // Banner shown when pushed looks are waiting. Tapping it moves them into the list.
        tvNewPosts = view.findViewById(R.id.tvNewPosts);
        tvNewPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewPosts();
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);

        // Set up the refresh/spinner colors
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (cd.isConnectingToInternet()) {
                    refreshOn = 1;
                    isSwipeRefresh = true;
                    adLook = null;
                    tvNewPosts.setVisibility(View.GONE);
                    // Pending pushed looks are dropped because the reload asks for the newest page
                    // again with lastid "0".
                    liveFeedLooks.clear();
                    liveFeedSlugs.clear();
                    if (cd.isConnectingToInternet()) {
                        loader.show(false);
                        fetchLooks("https://www.feed.example/android/json/v10/looks/looks-lists", false);
                    } else {
                        Alert(getResources().getString(R.string.alert),
                                getResources().getString(R.string.no_internet_connection));
                    }

                } else {
                    refreshOn = 0;
                    isSwipeRefresh = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
                }
            }
        });

        // Cached rows are shown only when there are more than ten. With eight cached rows the
        // loader is shown and the list stays empty until the network response arrives.
        looksList = RoomDb.getRoomDb(getContext()).looksFeedDao().getAllFeeds();
        if (looksList != null && looksList.size() > 10) {
            Log.e(TAG, "loading from cache");
            // Recomputes relative times and like status, since cached values are stale.
            looksList = updateTime(looksList);
            setFirstData();
            cacheShowing = true;
        } else {
            loader.show(true);
        }

        // The network fetch runs even when the cache was shown, and a successful response replaces
        // the cached rows.
        if (cd.isConnectingToInternet()) {
            fetchLooks("https://www.feed.example/android/json/v10/looks/looks-lists", true);
            // Runs at the same time as the feed fetch. If it answers before the adapter exists,
            // setFirstData hands array_follower over later.
            get_follower_list_data("https://www.feed.example/android/v10/get/recomended/people", userId);
        } else {
            Alert(getResources().getString(R.string.action_no_internet_title),
                    getResources().getString(R.string.action_no_internet_message));

        }

        // onScroll only records positions. Paging decisions are made in onScrollStateChanged, so
        // they happen once per scroll gesture rather than on every frame.
        lvLooksList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
                // The adapter is told about every scroll state change, including the final idle
                // one.
                if (adapter != null) {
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
                // Pull-to-refresh works only when the first row is at the top, so pulling down in
                // the middle of the list scrolls instead of reloading.
                mSwipeRefreshLayout.setEnabled(currentFirstVisibleItem == 0);

                // Fires when the last row is fully reached and the list is idle. Example: with 20
                // rows, first visible 17 and 3 visible, 20 - 17 == 3, so the next page is
                // requested. Paging is held off while only cached rows are shown or a page is
                // loading.
                if (!cacheShowing && this.totalItem - currentFirstVisibleItem == currentVisibleItemCount &&
                        this.currentScrollState == SCROLL_STATE_IDLE && !lastid.equalsIgnoreCase("0") && !isLoadingMore) {

                    if (cd.isConnectingToInternet()) {
                        System.out.println("====count==========>" + pageid);
                        // Passes the current page number; pageid itself only advances when the
                        // response brings rows.
                        fetchLooksMore("https://www.feed.example/android/json/v10/looks/looks-lists", pageid);
                        // Do pagination..i.e..fetch new data
                    } else {
                        Alert(getResources().getString(R.string.action_no_internet_title),
                                getResources().getString(R.string.action_no_internet_message));
                    }
                }
            }
        });


        return view;
    }

    /**
     * Posts the user id with a limit of five and builds Follower entries from peopleLists. A
     * status other than "1", an empty array or a parse error leaves the previous array_follower in
     * place, and a network error is only printed. The adapter gets the list only if it already
     * exists.
     */
    public void get_follower_list_data(String URL, final String user_id) {


        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("=====get_follower_list_data====>" + response);
                        try {
                            JSONObject jobject = new JSONObject(String.valueOf(response));

                            String status = jobject.getString("status");
                            if (status.equals("1")) {

                                // A new list replaces the old one, so repeated UPDATE_RECOMMENDED
                                // events do not pile up duplicate people.
                                array_follower = new ArrayList<>();

                                JSONArray jsonArray = jobject.getJSONArray("peopleLists");

                                System.out.println("=========followers_size=======>" + jsonArray.length());

                                if (jsonArray.length() > 0) {


                                    for (int i = 0; i < jsonArray.length(); i++) {


                                        JSONObject json_data = jsonArray.getJSONObject(i);

                                        Follow_following_pojo dataobj = new Follow_following_pojo();

                                        dataobj.setId(json_data.getString("_id"));
                                        dataobj.setUser_id(json_data.getString("user_id"));
                                        dataobj.setUser_image(json_data.getString("user_avatar"));
                                        dataobj.setUser_name(json_data.getString("user_name"));
                                        dataobj.setShop_id(json_data.getString("shop_id"));
                                        dataobj.setType("Follower");
                                        array_follower.add(dataobj);
                                    }

                                    if (adapter != null) {
                                        adapter.updateFollowerList(array_follower);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("users_Id", user_id);
                params.put("limit", "5");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        // 30 second timeout with one retry and a backoff multiplier of 1.0, so the retry also
        // waits 30 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Loads the first page and replaces the whole list. The response sets lastid before checking
     * status, so the paging cursor changes even on a status other than "1". A missing "lastid" key
     * throws JSONException and ends in showEmpty. Non-empty rows replace the list and the cache
     * and go through setFirstData. An empty result goes to showEmpty, which keeps existing rows
     * visible.
     */
    void fetchLooks(String url, boolean showLoader) {

        System.out.println("-------fetchLooks()---------" + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            lastid=jsonObject.getString("lastid");
                            lvLooksList.setVisibility(View.VISIBLE);
                            if (status.equals("1")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("looksListData");

                                Gson gson;
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.serializeNulls();
                                gson = gsonBuilder.create();
                                Type setsType = new TypeToken<List<LooksFeedPojo>>() {
                                }.getType();
                                List<LooksFeedPojo> tempLooks = gson.fromJson(jsonArray.toString(), setsType);

                                if (tempLooks != null && !tempLooks.isEmpty()) {
                                    lvLooksList.setVisibility(View.VISIBLE);
                                    tempLooks = updateTime(tempLooks);
                                    // The list is cleared in place rather than reassigned, so it
                                    // stays the same object that setFirstData passed to the
                                    // adapter.
                                    if (looksList.size() > 0) {
                                        looksList.clear();
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                    }
                                    looksList.addAll(tempLooks);
                                    // The cache is rewritten before setFirstData runs, so the
                                    // promoted look that setAd inserts afterwards is never stored.
                                    RoomDb.getRoomDb(getContext()).looksFeedDao().clearAll();
                                    RoomDb.getRoomDb(getContext()).looksFeedDao().insertList(looksList);
                                    setFirstData();

                                    // Live server rows are now on screen, so paging is allowed
                                    // from here on.
                                    cacheShowing = false;
                                    loader.dismiss();
                                } else {
                                    showEmpty();
                                }
                            } else {
                                showEmpty();
                            }
                            loader.dismiss();
                        } catch (JSONException e) {
                            System.out.println("-------fetchLooks()catch---------" + e.getMessage());
                            e.printStackTrace();
                            showEmpty();
                        }
                        loader.dismiss();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("errrrrrr", "-------fetchLooks()------Error: " + error.getMessage());
                        showEmpty();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                // The first page always sends pageId "1" and lastid "0", whatever the fields hold,
                // so a refresh starts from the newest posts.
                params.put("pageId", "1");
                params.put("otherUser", "true");
                params.put("lastid", "0");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Stops both spinners. The empty view replaces the list only when there are no rows at all, so
     * a failed refresh over existing rows leaves them on screen.
     */
    void showEmpty() {
        loader.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
        if (looksList == null || looksList.isEmpty()) {
            lvLooksList.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs an attached activity and at least one row, otherwise it does nothing. The first call
     * creates the adapter over looksList and passes any followers already loaded, and later calls
     * only notify it. Each successful call advances pageid and then inserts the promoted look,
     * fetching it first if none is held.
     */
    void setFirstData() {
        System.out.println("-------setFirstData()---------looksList.size() > 0 = " + looksList.size());
        if (getActivity() != null && looksList.size() > 0) {
            if (adapter == null) {
                adapter = new LooksAdapterNew(getActivity(), looksList);
                lvLooksList.setAdapter(adapter);
                if (!array_follower.isEmpty()) {
                    adapter.updateFollowerList(array_follower);
                }
            } else {
                adapter.notifyDataSetChanged();
            }

            isSwipeRefresh = false;
            mSwipeRefreshLayout.setRefreshing(false);
            loader.dismiss();
            pageid++;
            // After fetchLooks has cleared the list, setAd inserts the held ad again, so one copy
            // stays on screen.
            if (adLook != null) {
                setAd();
            } else {
                getAd();
            }
        }
    }

    /**
     * Appends the next page to looksList. It sends pageId and the current lastid cursor and marks
     * a load in progress. Rows are added only while the fragment is attached, and pageid then
     * advances. An empty page, a status other than "1", a parse error or a network error each show
     * the same toast.
     */
    void fetchLooksMore(String url, final int pageId) {
        System.out.println("-----------fetchLooksMore URL------" + url);

        isLoadingMore = true;
        loader.show(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so even a malformed response lets paging start
                        // again.
                        isLoadingMore = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // A "0" here stops the scroll listener from asking for any more pages.
                            lastid=jsonObject.getString("lastid");
                            if (status.equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("looksListData");
                                Gson gson;
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.serializeNulls();
                                gson = gsonBuilder.create();
                                Type setsType = new TypeToken<List<LooksFeedPojo>>() {
                                }.getType();
                                List<LooksFeedPojo> tempLooks = gson.fromJson(jsonArray.toString(), setsType);

                                if (tempLooks != null && !tempLooks.isEmpty()) {
                                    // When the fragment is detached the rows are dropped and
                                    // pageid is not advanced.
                                    if (getActivity() != null) {
                                        looksList.addAll(updateTime(tempLooks));
                                        adapter.notifyDataSetChanged();
                                        pageid++;
                                    }
                                    loader.dismiss();
                                } else {
                                    loader.dismiss();
                                    Toast.makeText(getActivity(), "No more looks available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "No more looks available", Toast.LENGTH_SHORT).show();
                            }

                            loader.dismiss();
                        } catch (JSONException e) {
                            loader.dismiss();
                            e.printStackTrace();

                            Toast.makeText(getActivity(), "No more looks available", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoadingMore = false;
                        Toast.makeText(getActivity(), "No more looks available", Toast.LENGTH_SHORT).show();
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                        loader.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("pageId", String.valueOf(pageId));
                params.put("otherUser", "true");
                params.put("lastid", lastid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // 20 second timeout with one retry at the same timeout.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows a one-button dialog only while attached to an activity; otherwise the message is
     * dropped.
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

    /**
     * Delivered on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {

        String eventName = event.getEventName();
        Log.e(TAG, "Looks_Feed_Page onMessageEvent-ReceiveMessageEvent" + eventName);

        switch (eventName) {
            case "HOME_FRAGMENT_CHANGED":
                if (adapter != null) {
                    adapter.scrollListen();
                }
                break;

            case "UPDATE_RECOMMENDED":
                get_follower_list_data("https://www.feed.example/android/v10/get/recomended/people", userId);
                break;

            case "SET_DETAIL_LIKE_STATUS":
                // Like updates are ignored when the activity is gone or this fragment is not
                // visible.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (adapter != null) {
                    if (!HomeCommunitySets_Frag.this.isVisible()) {
                        return;
                    }
                    adapter.updateLikeStatus(event.getValue());
                }
                break;


            case "looks_reward_credit_settings":
                parsesharepoints(event.getObjectsArray());
                break;

            case "DOWNLOAD_SET":
                saveToGallery(event.getValue());
                break;
        }
    }

    /**
     * Reads the first event object as JSON. On status "1" it shows the reward dialog with
     * share_point and closes it after 1000 ms, otherwise it toasts the server message. Only
     * JSONException is caught.
     */
    public void parsesharepoints(Object[] objectsArray) {
        System.out.println("parsesharepoints--" + objectsArray[0]);
        JSONObject jobject;

        try {
            jobject = new JSONObject(objectsArray[0].toString());
            String status = jobject.getString("status");

            if (status.equalsIgnoreCase("1")) {
                String message = jobject.getString("message");
                String sharepoints = jobject.getString("share_point");

                final CustomDialogClass cdd = new CustomDialogClass(getActivity(), sharepoints);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

                // close the reward dialog after one second
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        cdd.dismiss();
                    }
                }, 1000);
            } else {
                String message = jobject.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Loads the rotate animation into the shared animation field and starts it on the given view.
     * A NullPointerException is caught, for example when context is not yet set because
     * onCreateView has not run.
     */
    public void startRotateImage(final ImageView imgv) {

        try {
            animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_centre_point);
            imgv.startAnimation(animation);
        } catch (NullPointerException e) {

            e.printStackTrace();
        }
    }

    /**
     * The listener is removed here as well as in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        socket.off(SOCKET_LIVE_FEED, listenLiveFeeds);
    }

    /**
     * While stopped, looks pushed over the socket are not collected. onResume adds the listener
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        socket.off(SOCKET_LIVE_FEED, listenLiveFeeds);
    }

    /**
     * Uses the app-wide socket from AppController, turns on reconnection, connects only if it is
     * not already connected, then adds the live-feed listener.
     */
    void initSocket() {
        socket = AppController.getInstance().getSocket();
        // enable automatic reconnection
        socket.io().reconnection(true);
        if (!socket.connected()) {
            socket.connect();
        }
        socket.on(SOCKET_LIVE_FEED, listenLiveFeeds);
    }

    /**
     * Socket callbacks arrive off the main thread, so the work is posted to the UI thread. Events
     * that arrive with no attached activity are dropped.
     */
    private Emitter.Listener listenLiveFeeds = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "listenLiveFeeds RECEIVED");
                        parseLiveFeed(args);
                        tvNewPosts.setVisibility(View.VISIBLE);
                    }
                });
        }
    };

    /**
     * Slugs of the pending pushed looks, used to skip a look pushed twice before the banner is
     * tapped. It is cleared together with liveFeedLooks.
     */
    ArrayList<String> liveFeedSlugs = new ArrayList<>();
    List<LooksFeedPojo> liveFeedLooks = new ArrayList<>();

    /**
     * Parses args[0] as one look and skips it when it is null or its slug is already pending.
     * image_webp, when present, overrides the image, and the relative time is set. Unlike
     * updateTime, it sets no like status and adds no URL prefix. Any exception is printed and the
     * push is ignored.
     */
    private void parseLiveFeed(Object[] args) {
        System.out.println("-------------parseLiveFeed----------" + args[0].toString());
        try {
            JSONObject jsonObject = new JSONObject(args[0].toString());
            Gson gson;
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            gson = gsonBuilder.create();
            Type setsType = new TypeToken<LooksFeedPojo>() {
            }.getType();
            LooksFeedPojo look = gson.fromJson(jsonObject.toString(), setsType);

            if (look != null && !liveFeedSlugs.contains(look.getSlug())) {
                if (jsonObject.has("image_webp"))
                    look.setImage(jsonObject.getString("image_webp"));
                look.setTime_format(getSentenceTime(look.getCreatedAt()));
                liveFeedSlugs.add(look.getSlug());
                liveFeedLooks.add(look);
                tvNewPosts.setVisibility(View.VISIBLE);
                System.out.println("-----parseLiveFeed added----id="+look.get_id()+", img="+look.getImage()
                    +", name= "+look.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the banner. If the adapter exists and looks are pending, they are inserted at the top
     * in the order they arrived: with A received before B, A lands at 0 and B at 1. The scroll to
     * the top is posted so it runs after the list lays out the new rows. If the adapter is null,
     * the pending looks are kept.
     */
    private void showNewPosts() {
        tvNewPosts.setVisibility(View.GONE);
        if (adapter != null && !liveFeedLooks.isEmpty()) {
            adapter.scrollListen();
            looksList.addAll(0, liveFeedLooks);
            adapter.notifyDataSetChanged();
            lvLooksList.post(new Runnable() {
                @Override
                public void run() {
                    lvLooksList.smoothScrollToPosition(0);
                    lvLooksList.setSelection(0);
                }
            });
            liveFeedLooks.clear();
            liveFeedSlugs.clear();
        }
    }

    /**
     * Keeps the row that was on screen in place after rows are inserted above it, shifting the
     * index by the pending count. With first visible 4, two pending looks and a top offset of -30,
     * it selects row 6 at -30. The pending list must still hold those looks when this runs.
     */
    void retainListViewPosition() {
        int index = lvLooksList.getFirstVisiblePosition() + liveFeedLooks.size();
        View v = lvLooksList.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        adapter.notifyDataSetChanged();
        lvLooksList.setSelectionFromTop(index, top);
    }

    /**
     * Needs looksList to hold at least six rows, since get(5) throws otherwise. It fills the
     * pending list from that row and shows the banner.
     */
    void addDummyPosts() {
        LooksFeedPojo row = looksList.get(5);
        for (int i = 0; i < 5; i++) {
            Random random = new Random();
            int rand = random.nextInt();
            row.setUsername("Sample - " + rand);
            row.setName("Sample - " + rand);
            liveFeedLooks.add(row);
        }
        tvNewPosts.setVisibility(View.VISIBLE);
    }

    /**
     * GET request for the home promoted look. No retry policy is set, so Volley's default applies,
     * and errors are only logged.
     */
    void getAd() {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET,
                "https://www.feed.example/android/v10/outfit-promoted?type=home",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "fetchSetAd onResponse" + "-" + response);
                        parseAd(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "fetchSetAd onErrorResponse" + "-" + error);
                    }
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Acts only on status 1 with a non-empty looksListData. It keeps the first entry as adLook,
     * reports an impression for its slug and inserts it. Any exception is printed and no ad is
     * shown.
     */
    void parseAd(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 1) {

                JSONArray jsonArray = jsonObject.getJSONArray("looksListData");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int adSetsSize = jsonArray.length();
                    Log.e(TAG, "parseAd adSetsSize" + "-" + adSetsSize);
                    Gson gson;
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();
                    gson = gsonBuilder.create();
                    Type setsType = new TypeToken<List<LooksFeedPojo>>() {
                    }.getType();
                    List<LooksFeedPojo> adSets = gson.fromJson(jsonArray.toString(), setsType);
                    if (adSets != null && !adSets.isEmpty()) {
                        adLook = adSets.get(0);
                        // send ad impression
                        new SendSetAdMetric(context).sendSetAdMetric(adLook.getSlug(), "home",
                                "0", "home", "", false);
                        setAd();
                        Log.e(TAG, "parseAd Ad Set Success");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the ad a relative time and the fav_status "promo" before inserting it.
     */
    void setAd() {

        String ti = adLook.getCreatedAt();
        adLook.setTime_format(getSentenceTime(ti));
        adLook.setFav_status("promo");
        // insert the promoted look as the fourth item
        if (adapter != null && looksList != null && !looksList.isEmpty() && looksList.size() > 3) {
            looksList.add(3, adLook);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds back the listener that onStop removed.
     */
    public void onResume() {
        super.onResume();
        socket.on(SOCKET_LIVE_FEED, listenLiveFeeds);
    }


    /**
     * Parses an ISO UTC timestamp with milliseconds, reformats it in the device time zone as
     * dd-MM-yyyy HH:mm:ss, parses it again next to the current time, and splits the gap into days,
     * hours and minutes. A gap of 2 h 30 m gives days 0 and hours 2, so it returns "2 hours ago".
     */
    String getSentenceTime(String oldstringDate) {
        try {

            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat currentTFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            currentTFormat.setTimeZone(TimeZone.getDefault());
            String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

            final String OLD_FORMAT = "dd-MM-yyyy HH:mm:ss";
            String newstringDate;


            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            Date date1;
            Date date2;

            try {
                newstringDate = currentTFormat.format(utcFormat.parse(oldstringDate));
            } catch (Exception ex) {
                // A null or unparseable input gets this fallback. It lacks seconds, so the next
                // parse throws ParseException, which is caught, and this string is returned as it
                // is.
                newstringDate = "00-00-0000 00:00";
            }

            try {
                date1 = sdf.parse(newstringDate);
                date2 = sdf.parse(currentTime);

                // The day constant is 86,400,000 ms, which fits in int, and multiplying by the
                // long days keeps the math in long. A future timestamp gives negative parts that
                // match no branch, so the formatted date string is returned instead.
                long difference = date2.getTime() - date1.getTime();
                long days = difference / (1000 * 60 * 60 * 24);
                long hours = (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
                long min = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                if (days > 0) {
                    if (days == 1) {
                        newstringDate = "a day ago";
                    } else {
                        newstringDate = days + " days ago";
                    }
                } else if (hours > 0) {
                    if (hours == 1) {
                        newstringDate = "an hour ago";
                    } else {
                        newstringDate = hours + " hours ago";
                    }
                } else if (min > 0) {
                    if (min == 1) {
                        newstringDate = "a minute ago";
                    } else {
                        newstringDate = min + " minutes ago";
                    }
                } else if (min == 0) {
                    newstringDate = "a moment ago";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return newstringDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the outer block throws, and returns the input unchanged.
        return oldstringDate;
    }

    /**
     * Changes each entry in place and returns the same list. It sets the relative time and the
     * like status, which is "1" when Room holds the look id and "0" otherwise. It prefixes the
     * site root to an imagePng that does not start with "http". A null imagePng clears the image,
     * and an http one leaves the image as it was. An exception stops the loop, leaving the
     * remaining rows unchanged.
     */
    List<LooksFeedPojo> updateTime(List<LooksFeedPojo> looksList) {
        try {
            for (LooksFeedPojo d : looksList) {
                d.setTime_format(getSentenceTime(d.getCreatedAt()));
                // One Room lookup per row, run on the calling thread.
                String dbr=likedLookDao.findById(d.get_id());
                Log.d("dbr","dbr="+dbr);
                if(dbr!=null) {
                    d.setLikeStatus("1");
                }else {
                    d.setLikeStatus("0");
                }
                if (d.getImagePng() != null) {
                    if (!d.getImagePng().startsWith("http"))
                        d.setImage("https://www.feed.example/" + d.getImagePng());
                } else {
                    d.setImage("");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return looksList;
    }

    /**
     * Decodes a Base64 image into a drawable and returns the placeholder when the string is null
     * or empty. BitmapFactory returns null for bytes it cannot decode.
     */
    Drawable getThumbnail(String encodedImage) {
        Drawable thumbnail = ContextCompat.getDrawable(getActivity(), R.drawable.look_place_holder);

        if(!CommonMethods.isNullorEmpty(encodedImage)) {
            byte[] imageAsBytes = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            thumbnail = new BitmapDrawable(getResources(), bmp);
        }
        return thumbnail;
    }

    /**
     * URL kept while the storage permission request is pending, then read in
     * onRequestPermissionsResult.
     */
    String imgUrl="";
    private static final int SDCARD_REQ_CODE=123;
    /**
     * Downloads at once when write permission is already granted. Otherwise it stores the URL and
     * asks for permission, and the download then waits for the result callback.
     */
    public void saveToGallery(String url) {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Saving...", Toast.LENGTH_SHORT).show();
            CommonMethods.downloadToGallery(getActivity(), url);
        } else {
            // ask for storage write permission
            imgUrl = url;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SDCARD_REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on this fragment's request code when the first permission was granted. A
        // denial does nothing.
        if (requestCode == SDCARD_REQ_CODE && permissions.length > 0 && grantResults.length > 0 &&
                permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Saving...", Toast.LENGTH_SHORT).show();
            CommonMethods.downloadToGallery(getActivity(), imgUrl);
        }
    }
}
