/*
 * Shows a scrolling activity feed: one header row of followed users and tags, then one section per
 * activity, each with a horizontal strip of products, user cards, shared content or a look.
 * Section outlines come from HTTP POSTs (fetchFirstFeedPage, then fetchFeedPage once per page as
 * the list reaches its bottom) and carry only ids. Product details, follow state, tags and live
 * new posts arrive later as socket replies, relayed over EventBus to onMessageEvent, which fills
 * parallel lists that both adapters read when binding. pageid decides which endpoint, which
 * response keys and which extra sections apply, while loadmore keeps scroll paging from stacking
 * requests. Taps send likes, follows, thanks and shares back over HTTP or the socket, then patch
 * the shared lists or section models in place and refresh the adapter.
 */
package com.ralvato.app.Main_Bottom_class;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aviary.android.feather.common.utils.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.ralvato.app.News_Feed.productDbHelper;
import com.ralvato.app.R;
import com.ralvato.app.adapter.New_feed_adapter.GridviewAdaptercl;
import com.ralvato.app.adapter.New_feed_adapter.HLVAdapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.CustomDialogClass;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.pojo.News_Feed_pojo.SectionDataModel;
import com.ralvato.app.pojo.News_Feed_pojo.SingleItemModel;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.socket.SocketManager;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.ServiceRequest;
import com.ralvato.app.widgets.Common_Loader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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

/**
 * Fragment whose fields are shared by the HTTP callbacks, the socket handlers and the two inner
 * adapters. Everything here runs on the main thread except the doInBackground bodies of myfollower
 * and followdatatask, which fill the follow lists on a background thread before onPostExecute
 * refreshes the adapter.
 */
public class MyFeed_All_Class extends Fragment
{
    View view;
    /**
     * Loaded from the app's assets in onCreateView and applied by the three view holder
     * constructors, so it must be set before the first row is created.
     */
    Typeface face;
    SessionManager sessionManager;
    Context context;
    RecyclerView my_recycler_view;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Header strip data. parsemynetwork fills the first four lists with one entry per followed
     * user, at the same index in each, and the header binder passes them in that order to
     * HLVAdapter. tagarray and tagslug hold tag names and URLs, each deduplicated on its own, and
     * are bound to GridviewAdaptercl.
     */
    ArrayList<String> alImageUrls,alNames,alshopid,alshopuserid, tagarray, tagslug;
    String[] gridvalue;
    /**
     * JSON arrays rebuilt before each socket request: jsa carries the product ids sent with
     * activityFeedProduct_a, and sellerjsa carries the user ids sent with activityFeedUserAndroid.
     */
    JSONArray jsa,sellerjsa;
    ConnectionDetector cd;
    RecyclerViewDataAdapter adapter;
    Session_Filter sessionfilter;
    Toast toasts;
    ProgressBar pbar1;
    /**
     * status is overwritten by each HTTP callback that reads a "status" key, so it only holds the
     * most recent reply's value.
     */
    String status, storefollowdata = "";
    CountDownTimer toastCountDown;
    ConnectionDetector detector;
    Common_Loader loader;
    /**
     * The four point values start at "0", which the product strip shows as a blank label or a
     * generic share prompt; productbackgroundtask replaces each one when the socket's "referral"
     * object has the matching key. constanturl is the prefix for relative avatar and image paths.
     * newsfeedlink serves the first load and page 1, news2 serves page 2 onward.
     */
    String favpoints = "0", messagepoints = "0", sharepoints = "0", externalsharepoints = "0", constanturl = "https://www.shop.example/" , newsfeedlink ="https://www.shop.example/android/v10/new-feed-activities",news2="https://www.shop.example/android/v10/feed-activity-pagination";
    /**
     * seperateproductid and seperatedescription hold a pending live post between parsenewpost and
     * parseuserdetail and are emptied once parseuserdetail finishes. The str_ values are copied
     * from the session's reward socket points in onCreateView.
     */
    String str_likes_points = "", str_comment_points = "", str_external_share = "", str_internal_share = "", seperateproductid = "", seperatedescription = "";
    /**
     * pageid is the page number of the next request. It is 0 until the first load completes,
     * becomes 1 after fetchFirstFeedPage succeeds, and rises by one after each fetchFeedPage reply
     * with status 1. loadmore is 1 while a scroll-triggered request is running; it returns to 0
     * when a page parses with status 1 or the request errors.
     */
    int pageid = 1, loadmore = 0;
    SwipeRefreshLayout swipe_refresh_layout;
    /**
     * shopid is rebuilt from the page-1 suggested closets as a comma-led list such as ",s1,s2",
     * and from page 2 onward it is sent without its first comma as shopIDs.
     */
    String shopid = "", usernameprofile = "", usernameprofileimg = "", userId = "", shopIdofuser = "";
    Button b1;
    /**
     * Page number sent by the header's view-more button; it starts at 2 and rises by one after
     * each tag reply with status 1, whether or not that page held tags.
     */
    int tag_pageId = 2;
    private SQLiteDatabase dataBase;
    private boolean isSwipeRefresh = false;
    int scrolledup = 0;
    /**
     * Parallel product lists indexed by position in proid: for a product at index n, each other
     * list holds that product's field at n. productbackgroundtask adds one entry to each list per
     * parsed product, at the front when the id is already known and at the end otherwise. Lookups
     * use proid.indexOf, which returns the first match, so a product parsed again is read from its
     * newest, front entry. productidarray holds the ids collected from the latest HTTP page only.
     */
    ArrayList<String> proid = new ArrayList<>(), proname = new ArrayList<>(), slug = new ArrayList<>(), proimg = new ArrayList<>(), productidarray, procomment = new ArrayList<>(), prolike = new ArrayList<>(), sale = new ArrayList<>(), regular = new ArrayList<>(), dealAmount = new ArrayList<>(), size = new ArrayList<>(), extra = new ArrayList<>(), stock = new ArrayList<>(), userfav = new ArrayList<>();
    /**
     * followidarray gathers the followed-user ids from the current page's "following" activities.
     * followuserid, followusername, followuserimage and shopIdar are parallel lists filled by
     * followdatatask and deduplicated by user id. followuserfollow_id lists the users the
     * signed-in user follows, filled by myfollower, and decides whether a card shows Follow or
     * Following.
     */
    ArrayList<String> followidarray, followuserid = new ArrayList<>(), followusername = new ArrayList<>(), followuserimage = new ArrayList<>(), prdt_type = new ArrayList<>(), shopIdar = new ArrayList<>(), productshopid = new ArrayList<>(), followuserfollow_id = new ArrayList<>();
    /**
     * Session map of follow counts; only "str_following" is read, and it is passed along when the
     * header's view-all opens the following list.
     */
    HashMap<String, String> user_follow_following;
    /**
     * Set to 1 by pull-to-refresh; fetchFirstFeedPage sees it, stops the refresh spinner and sets
     * it back to 0.
     */
    int refreshOn = 0;
    /**
     * true hides the header's view-more button. It is set once a tag page comes back empty and
     * reset to false at the start of every first load.
     */
    boolean viewMore_VisibleState = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so socket replies are still delivered
        // while the fragment is paused; the handlers check runasyn to hold back adapter refreshes
        // during that time.
        EventBus.getDefault().register(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Builds every list, reads session values, wires the views, starts the first load, makes
        // sure the socket service runs and installs the paging scroll listener. The order matters:
        // initialize must come before any view field is used, and allSampleData must exist before
        // fetchFirstFeedPage adds sections to it.
        view = inflater.inflate(R.layout.all_feed_page, container, false);
        context = getActivity();
        alImageUrls = new ArrayList<>();
        alNames = new ArrayList<>();
        alshopid = new ArrayList<>();
        alshopuserid = new ArrayList<>();
        tagarray = new ArrayList<>();
        tagslug = new ArrayList<>();
        face = Typeface.createFromAsset(getContext().getAssets(), "AvenirLTStd-Roman.otf");
        sessionManager = new SessionManager(context);
        sessionfilter = new Session_Filter(context);
        // The login session map; its "userId" value is sent with every HTTP and socket request
        // made by this fragment.
        HashMap<String, String> userDetails = sessionManager.get_login_status();
        userId = userDetails.get("userId");
        viewMore_VisibleState = false;

        // Look reward points shown in look sections. The item binder treats an empty string or "0"
        // as no reward and shows the matching empty prompt instead of a points label.
        HashMap<String, String> socket_Looks_points = sessionfilter.getRewardLooksSocketPoints();
        userId = userDetails.get("userId");
        look_like_point = socket_Looks_points.get("look_reward_likecount");
        look_comment_point = socket_Looks_points.get("look_reward_commentcount");
        look_internal_sharePoint = socket_Looks_points.get("look_reward_internalshare");
        look_external_sharePoint = socket_Looks_points.get("look_reward_externalshare");


        usernameprofileimg = userDetails.get("userImage");
        if (!usernameprofileimg.contains("https://") && !usernameprofileimg.contains("http://")) {
            usernameprofileimg = constanturl +usernameprofileimg;
        } else {
            usernameprofileimg = usernameprofileimg;
        }
        usernameprofile = userDetails.get("userName");
        // Product reward points from the session, copied into the str_ fields.
        HashMap<String, String> socket_points = sessionManager.getRewardSocketPoints();
        str_likes_points = socket_points.get("reward_likecount");
        str_comment_points = socket_points.get("reward_commentcount");
        str_external_share = socket_points.get("reward_externalshare");
        str_internal_share = socket_points.get("reward_internalshare");
        user_follow_following = sessionManager.getFollow_following();
        follow_count = user_follow_following.get("str_following");
        cd = new ConnectionDetector(getActivity());
        // The "rewardpoints" preferences file is opened here and emptied right after initialize,
        // so each creation of this view starts with it cleared.
        pref = getActivity().getApplicationContext().getSharedPreferences("rewardpoints", getActivity().MODE_PRIVATE);
        // Must run before pbar1, my_recycler_view, swipe_refresh_layout and image_new_post are
        // touched below, since it is the only place those fields are assigned.
        initialize(view);
        SharedPreferences.Editor socket_data = pref.edit();
        socket_data.clear();
        socket_data.commit();
        loader = new Common_Loader(context);
        // pageid is reset to 0 just before the test below, so the else branch runs: the paging
        // progress bar is hidden and the first page is loaded.
        pageid = 0;
        allSampleData = new ArrayList<SectionDataModel>();
        if (pageid != 0) {
            pbar1.setVisibility(View.VISIBLE);
        } else {
            pbar1.setVisibility(View.GONE);
            // "valuestore" in "checkloca" holds the cached page-1 reply, with "0" meaning none.
            // The full-screen loader is shown only when there is no cache, because the cached path
            // draws sections at once without waiting for the network.
            SharedPreferences pref_check = getActivity().getApplicationContext().getSharedPreferences("checkloca", Context.MODE_PRIVATE);
            String value_check = pref_check.getString("valuestore", "0");
            if (value_check.equalsIgnoreCase("0")) {
                loader = new Common_Loader(context);
                loader.show();
            }
            // Without a connection no request is made; internet_connection offers a retry that
            // calls fetchFirstFeedPage again.
            if (cd.isConnectingToInternet()) {

                fetchFirstFeedPage(newsfeedlink);
            } else {
                internet_connection();
            }
        }
        // Starts the socket service once. Outgoing SendMessageEvent posts and incoming
        // ReceiveMessageEvent replies both travel through EventBus, so requests posted before the
        // socket is up depend on that service.
        if (!SocketService.isStarted()) {
            Log.e("Klog", "SocketService not starrted");
            Intent intent1 = new Intent(context, SocketService.class);
            context.startService(intent1);
        }
        // If the socket is already connected, no "connect" event will arrive, so the follow and
        // tag requests are sent right away; otherwise onMessageEvent sends them on "connect".
        if(SocketManager.isConnected) {
            socketConnected();
        }

        my_recycler_view.setHasFixedSize(true);
        // Pages the feed when scrolling stops at the bottom and hides the new-post badge when it
        // stops at the top.
        my_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the list cannot move further down,
                // that is, the last row is fully shown.
                boolean isEnd_bottom = (!recyclerView.canScrollVertically(1));
                // pageid above 1 means page 1 has already loaded, so bottom-scroll paging never
                // races the first load and page-1 request.
                if (isEnd_bottom && pageid > 1) {
                    // loadmore acts as a one-request latch: it goes to 1 here and is cleared in
                    // fetchFeedPage's success or error callback, so repeated scroll stops at the
                    // bottom send only one request.
                    if (loadmore == 0) {
                        loadmore++;
                        pbar1.setVisibility(View.VISIBLE);

                        if (pageid == 1) {
                            if (cd.isConnectingToInternet()) {
                                fetchFeedPage(newsfeedlink);
                            }
                        } else {
                            if (cd.isConnectingToInternet()) {
                                fetchFeedPage(news2);
                            }
                        }
                    }
                }
                // canScrollVertically(-1) is false at the very top, where the header and the
                // newest sections are visible, so the new-post badge is no longer needed.
                boolean isEnd_top = (!recyclerView.canScrollVertically(-1));
                if (isEnd_top) {
                    image_new_post.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clears the pause flag set in onPause, letting socket handlers refresh the adapter again.
        runasyn = 0;
    }
    private void initialize(View view)
    {
        // Looks up the views and attaches the refresh and badge listeners; the listeners only read
        // my_recycler_view when they run, which is after it is assigned at the end of this method.
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The new-post badge is shown by commontoast when a live post is inserted while the user
        // is scrolled down; tapping it hides it and jumps to the top.
        image_new_post = (ImageView) view.findViewById(R.id.image_new_post);
        image_new_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_new_post.setVisibility(View.GONE);
                my_recycler_view.scrollToPosition(0);
            }
        });
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshOn tells fetchFirstFeedPage to stop the pull-to-refresh
                // spinner. pageid 0 and a new allSampleData make the reload start again from the
                // first load.
                refreshOn = 1;
                pageid = 0;
                loadmore = 0;
                // The current adapter keeps pointing at the previous list until fetchFirstFeedPage
                // builds a new adapter over this one; on the HTTP path that happens only when the
                // reply has feed entries.
                allSampleData = new ArrayList<SectionDataModel>();
                allSampleData.clear();
                if (pageid != 0) {
                    pbar1.setVisibility(View.VISIBLE);
                } else {
                    pbar1.setVisibility(View.GONE);
                    SharedPreferences pref_check = getActivity().getApplicationContext().getSharedPreferences("checkloca", Context.MODE_PRIVATE);
                    String value_check = pref_check.getString("valuestore", "0");
                    if (value_check.equalsIgnoreCase("0")) {
                        loader = new Common_Loader(context);
                        loader.show();
                    }
                    if (cd.isConnectingToInternet()) {
                        fetchFirstFeedPage(newsfeedlink);
                    } else {
                        internet_connection();
                    }
                }
            }
        });
        // Assigned after the listeners above are created; they reference my_recycler_view only
        // when a refresh or badge tap happens.
        my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);        // Defining the RecyclerView
        pbar1 = (ProgressBar)view.findViewById(R.id.progressshow);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // socket replies to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Called when message received from server.
     * This method is called on Main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        // Each socket event name maps to one parser. Every parser reads args[0] as JSON text,
        // builds its lists and refreshes the adapter. Names not listed fall into default and are
        // ignored.
        String eventName = event.getEventName();
        Log.e("Klog", "MyFeed_All_Class onMessageEvent-" + event.getEventName());
        switch (eventName) {
            case "connect":
                socketConnected();
                break;
            case "emitFeedProduct_a":
                parseSocketResponse_feedProducts(event.getObjectsArray());
                break;
            case "emitFollowingUsers":
                parsemynetwork(event.getObjectsArray());
                break;
            case "emitFollowingsList":
                parse_follow_status(event.getObjectsArray());
                break;
            case "emitfeedTagLists":
                parsetagname(event.getObjectsArray());
                break;
            case "emitFeedUserAndroid":
                parsefollowdata(event.getObjectsArray());
                break;
            case "broadcastFeedPage":
                parsenewpost(event.getObjectsArray());
                break;
            case "emitActivityUserDetail":
                parseuserdetail(event.getObjectsArray());
                break;
            case "looks_reward_credit_settings":
                parsesharepoints(event.getObjectsArray());
                break;
            default:
                break;
        }
    }
    /**
     * Sends the two requests that fill the header: the followed-users strip for this user and the
     * tag list. Both are posted on EventBus as SendMessageEvent for the socket layer to emit.
     */
    void socketConnected(){
        Log.e("Klog", "socketConnected");
        JSONObject mnjson = new JSONObject();
        try {
            // This request uses the lowercase key "userid", while the other socket requests in
            // this class use "userId".
            mnjson.put("userid", userId);
            SendMessageEvent messageEvent= new SendMessageEvent();
            messageEvent.setEventName("followingUsers");
            messageEvent.setMessageObject(mnjson);
            EventBus.getDefault().post(messageEvent);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        // The tag request carries an empty object; no user id is sent with it.
        JSONObject tagname = new JSONObject();
        try {
            SendMessageEvent messageEvent= new SendMessageEvent();
            messageEvent.setEventName("feedTagLists");
            messageEvent.setMessageObject(tagname);
            EventBus.getDefault().post(messageEvent);
            Log.e("Klog", "EVENT_EMIT_TAGNAME");
        } catch (Exception r) {
            r.printStackTrace();
        }
    }
    private void commontoast() {
        // The header is adapter position 0, so a first visible position above 0 means the user has
        // scrolled past it and cannot see the section just inserted at the top; only then is the
        // badge shown.
        int position = ((LinearLayoutManager) my_recycler_view.getLayoutManager()).findFirstVisibleItemPosition();
        if (position > 0) {
            image_new_post.setVisibility(View.VISIBLE);
        }
    }

    public  void parsesharepoints(Object[] args){
        System.out.println("parsesharepoints--"+args[0]);
        // runasyn is 0 only while the fragment is resumed, so the confirmation toast appears only
        // when the screen is in front.
        if (runasyn == 0) {
            Toast.makeText(getActivity(), "Successfully Shared.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Second half of a live post. parsenewpost stores the pending post in statusnewpost,
     * seperateproductid and seperatedescription and asks for the poster's details; this reply
     * supplies the name, avatar, id and shop id and inserts the new section at the top. The
     * pending values are emptied at the end in every case, so a reply with no pending post adds
     * nothing.
     */
    public void parseuserdetail(final Object[] args) {
        System.out.println("userdata--" + args[0]);
        try {
            // The payload is a JSON object whose "data" value is itself JSON text holding the
            // user; each getString here throws if its key is missing, and the catch below then
            // skips the insert.
            JSONObject jsonObject = new JSONObject("" + args[0]);
            System.out.println("outputcom--enterd");
            String status = jsonObject.getString("status");
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject("" + data);
            String username = jsonObject1.getString("username");
            // The avatar is prefixed with the site root in every case here, so it is expected to
            // be a relative path.
            String avatar = "https://www.shop.example/" + jsonObject1.getString("avatar");
            String userid = jsonObject1.getString("_id");
            String shopid = jsonObject1.getString("shopId");
            if (status.equalsIgnoreCase("1")) {
                // A pending "following" post becomes a section whose single item carries the
                // followed owner's id, stored by parsenewpost in seperateproductid.
                if (statusnewpost.equalsIgnoreCase("following")) {
                    final SectionDataModel dm = new SectionDataModel();
                    dm.setHeaderTitle("<font color='#000000'>@" + TextUtils.htmlEncode(username) + "</font> followed these people.");
                    dm.setImage(avatar);
                    dm.setTime("Just now");
                    dm.setUserid(userid);
                    dm.setName(username);
                    dm.setShopid(shopid);
                    final ArrayList<SingleItemModel> singleItem2 = new ArrayList<SingleItemModel>();
                    // The "following:" prefix on the second argument is what the strip adapter
                    // checks to draw a follow card instead of a product.
                    singleItem2.add(new SingleItemModel(seperateproductid, "following:" + seperateproductid, "", "", "","","","",""));
                    dm.setAllItemsInSection(singleItem2);
                    // Index 0 of allSampleData is adapter position 1, directly under the header.
                    allSampleData.add(0, dm);
                    adapter.notifyDataSetChanged();
                    commontoast();
                } else {
                    // Other post types need a description longer than two characters and a product
                    // id; both were stored by parsenewpost from the same broadcast.
                    if (statusnewpost.length() > 2 && !seperateproductid.equalsIgnoreCase("")) {
                        final SectionDataModel dm = new SectionDataModel();
                        dm.setHeaderTitle("@<font color='#000000'>" + TextUtils.htmlEncode(username) + "</font> " + TextUtils.htmlEncode(seperatedescription));
                        dm.setImage(avatar);
                        dm.setTime("Just now");
                        dm.setUserid(userid);
                        dm.setName(username);
                        dm.setShopid(shopid);
                        final ArrayList<SingleItemModel> singleItem2 = new ArrayList<SingleItemModel>();
                        singleItem2.add(new SingleItemModel(seperateproductid, seperateproductid, "", "", "","","","",""));
                        dm.setAllItemsInSection(singleItem2);
                        allSampleData.add(0, dm);
                        adapter.notifyDataSetChanged();
                        commontoast();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared after every reply, success or not, so the next parseuserdetail only acts on a
        // post set by a newer parsenewpost.
        seperateproductid = "";
        seperatedescription = "";
        statusnewpost = "";
    }
    /**
     * Handles a live broadcast of a new feed activity. It records the pending post, asks the
     * socket for the poster's details (answered by parseuserdetail) and, for product posts, asks
     * for the product's details so the strip can draw it. Follow posts also request the followed
     * owner's profile and a fresh following list.
     */
    public void parsenewpost(final Object[] args) {
        System.out.println("newpost--" + args[0]);
        try {
            JSONObject jsonObject = new JSONObject("" + args[0]);
            System.out.println("outputcom--enterd");
            String description = jsonObject.getString("description");
            // statusnewpost keeps the raw description; parseuserdetail compares it with
            // "following" to choose the section type.
            statusnewpost = description;
            System.out.println("newpost--" + description);
            String product = "";
            // For a follow post, product stays empty, so the product-detail request further down
            // is skipped.
            if (description.equalsIgnoreCase("following")) {
                String product_owner_id = jsonObject.getString("product_owner_id");
                String user = jsonObject.getString("user");
                seperateproductid = product_owner_id;
                JSONObject mnjson = new JSONObject();
                try {
                    mnjson.put("userId", user);
                    SendMessageEvent messageEvent= new SendMessageEvent();
                    messageEvent.setEventName("activityUserDetail");
                    messageEvent.setMessageObject(mnjson);
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception r) {
                    r.printStackTrace();
                }
                // Asks for the followed owner's name, avatar and shop, which followdatatask adds
                // to the follow lists used by the card.
                sellerjsa = new JSONArray();
                sellerjsa.put(product_owner_id);
                JSONObject fo_id = new JSONObject();
                try {
                    fo_id.put("sellerId", sellerjsa);
                    SendMessageEvent messageEvent= new SendMessageEvent();
                    messageEvent.setEventName("activityFeedUserAndroid");
                    messageEvent.setMessageObject(fo_id);
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception r) {
                    r.printStackTrace();
                }
                // Refreshes the signed-in user's own following list so the card can show Follow or
                // Following.
                JSONObject followjson = new JSONObject();
                try {
                    followjson.put("userId", userId);
                    SendMessageEvent messageEvent= new SendMessageEvent();
                    messageEvent.setEventName("FollowingsList");
                    messageEvent.setMessageObject(followjson);
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception r) {
                    r.printStackTrace();
                }
            } else {
                // Maps the raw description to header text; seperatedescription keeps that text for
                // parseuserdetail to append after the username.
                String user = jsonObject.getString("user");
                product = jsonObject.getString("product");
                String statusnewpost1 = "";
                if (description.equalsIgnoreCase("internal_share")) {
                    statusnewpost1 = "shared these items.";
                } else if (description.equalsIgnoreCase("like")) {
                    statusnewpost1 = "liked these items.";
                } else if (description.equalsIgnoreCase("comments")) {
                    statusnewpost1 = "commented these items.";
                } else if (description.equalsIgnoreCase("new-listing")) {
                    statusnewpost1 = "listed items.";
                } else if (description.equalsIgnoreCase("following")) {
                    statusnewpost1 = "followed these people.";
                } else if (description.equalsIgnoreCase("brand-follow")) {
                    statusnewpost1 = "listed items from the brand you follow";
                } else {
                    // Unknown descriptions are kept as written plus a suffix, for example "saved"
                    // becomes "saved these items.".
                    statusnewpost1 = description + " these items.";
                }
                seperateproductid = product;
                seperatedescription = statusnewpost1;
                JSONObject mnjson = new JSONObject();
                try {
                    mnjson.put("userId", user);
                    SendMessageEvent messageEvent= new SendMessageEvent();
                    messageEvent.setEventName("activityUserDetail");
                    messageEvent.setMessageObject(mnjson);
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception r) {
                    r.printStackTrace();
                }
            }
            // Only a product id longer than three characters triggers a detail request, so the
            // empty id from a follow post sends nothing.
            if (product.length() > 3) {
                jsa = new JSONArray();
                jsa.put(product);
                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("userId", userId);
                    mJsonObject.put("productId", jsa);
                    SendMessageEvent messageEvent= new SendMessageEvent();
                    messageEvent.setEventName("activityFeedProduct_a");
                    messageEvent.setMessageObject(mJsonObject);
                    EventBus.getDefault().post(messageEvent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This runs before the section exists; the section itself is added and bound in
            // parseuserdetail.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Keeps the raw reply and parses it on a background thread with followdatatask.
     */
    public void parsefollowdata(final Object[] args) {
        followdetailssocket = "" + args[0];
        new followdatatask().execute(followdetailssocket);
    }
    /**
     * Rebuilds followuserfollow_id, the ids of users the signed-in user follows, from the "ulist"
     * entries' "followuser" values; the strip uses it to label follow buttons.
     */
    private class myfollower extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Cleared before parsing, so a reply that fails to parse leaves the list empty and
            // every card then shows Follow.
            followuserfollow_id.clear();
            System.out.println("output_follow_status--" + params[0]);
            try {
                JSONObject jsonObject = new JSONObject("" + params[0]);
                JSONArray jsona = jsonObject.getJSONArray("ulist");
                if (jsona.length() > 0) {
                    for (int i = 0; i < jsona.length(); i++) {
                        jsonObject = jsona.getJSONObject(i);
                        String followuser = jsonObject.getString("followuser");
                        followuserfollow_id.add(followuser);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "Executed";
        }
        @Override
        protected void onPostExecute(String result) {
            // Skips the refresh while paused; the list is still updated and is used at the next
            // bind.
            if (runasyn == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    public void parse_follow_status(final Object[] args) {
        // The reply text is handed to myfollower, which parses it off the main thread.
        new myfollower().execute("" + args[0]);

    }
    /**
     * Adds followed-owner profiles from an activityFeedUserAndroid reply to the parallel lists
     * followuserid, followuserimage, followusername and shopIdar, which the follow cards read by
     * user id.
     */
    private class followdatatask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            System.out.println("gettagname--->" + params[0]);
            try {
                JSONObject response = new JSONObject("" + params[0]);
                // "data" holds JSON text, so the reply is parsed twice; only a status of "1"
                // inside that inner object leads to reading "list".
                String data = response.getString("data");
                JSONObject jsonObject = new JSONObject(data);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    String list1 = jsonObject.getString("list");
                    JSONArray jsonArray = new JSONArray(list1);
                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                        String username = jsonObject1.getString("username");
                        String avatar = jsonObject1.getString("avatar");
                        // A relative avatar gets the site root, for example "a/b.png" becomes
                        // constanturl + "a/b.png"; one that already holds a scheme is kept.
                        if (!avatar.contains("https://") && !avatar.contains("http://")) {
                            avatar = constanturl +jsonObject1.getString("avatar");
                        } else {
                            avatar = jsonObject1.getString("avatar");
                        }
                        String _id = jsonObject1.getString("_id");
                        String shopid = jsonObject1.getString("shopId");
                        System.out.println("gettagnameinside--->" + username);
                        if (pageid == 0) {
                            followuserid.clear();
                            followuserimage.clear();
                            followusername.clear();
                            shopIdar.clear();
                        }
                        // Adding all four values together, and only for an unseen id, keeps the
                        // four lists at equal length so an index found in followuserid is valid in
                        // the others.
                        if (!followuserid.contains(_id)) {
                            followuserid.add(_id);
                            followuserimage.add(avatar);
                            followusername.add(username);
                            shopIdar.add(shopid);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "Executed";
        }
        @Override
        protected void onPostExecute(String result) {
            if (runasyn == 0) {
                adapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * Replaces the header's tag list with the socket reply's "tagLists", then refreshes and
     * scrolls to the header so the tags are visible.
     */
    public void parsetagname(final Object[] args) {
        Log.e("Klog", "parsetagname=");
        // Emptied before parsing, so a reply that fails to parse leaves the header without tags.
        tagarray.clear();
        tagslug.clear();
        try{
            JSONObject jsonObject = new JSONObject("" + args[0]);
            String tagLists = jsonObject.getString("tagLists");

            JSONArray jsonArray=new JSONArray(tagLists);
            System.out.println("tag tagLists--->" + tagLists);
            if(jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject json=jsonArray.getJSONObject(i);
                    String name = json.getString("name");
                    String url = json.getString("url");
                    System.out.println("tag name--->" + name);
                    // Names and URLs are deduplicated independently, so two tags sharing a URL
                    // make the two lists differ in length.
                    if(!tagarray.contains(name)){
                        tagarray.add(name);
                    }
                    if(!tagslug.contains(url)){
                        tagslug.add(url);
                    }
                }
            }
        }catch (JSONException e){e.printStackTrace();}
        // The tag reply can arrive before the first page has created the adapter; the lists are
        // kept and shown once the adapter is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Position 0 is the header row that holds the tags.
        my_recycler_view.scrollToPosition(0);
    }
    /**
     * Fills the header strip of followed users. alImageUrls receives full avatar URLs and alNames
     * receives usernames, alongside shop ids and user ids. HLVAdapter gets the four lists in that
     * order.
     */
    public void parsemynetwork(final Object[] args) {
        Log.e("Klog", "parsemynetwork");
        System.out.println("outputcom--" + args[0]);
        try {
            JSONObject networkJson = new JSONObject("" + args[0]);
            System.out.println("outputcom--enterd");
            String followingList = networkJson.getString("followingList");
            System.out.println("outputcom--" + followingList);
            JSONArray jsonarray_followingList = new JSONArray(followingList);
            for (int i = 0; i < jsonarray_followingList.length(); i++) {
                JSONObject jsonObject = jsonarray_followingList.getJSONObject(i);
                String documentData = jsonObject.getString("documentData");
                JSONArray jsonArray = new JSONArray(documentData);
                alImageUrls.clear();
                alNames.clear();
                alshopid.clear();
                alshopuserid.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                    // Avatars here are always prefixed with the site root, so the reply is
                    // expected to carry relative paths.
                    alImageUrls.add(constanturl +jsonObject1.getString("avatar"));
                    alNames.add(jsonObject1.getString("username"));
                    alshopid.add(jsonObject1.getString("shopId"));
                    alshopuserid.add(jsonObject1.getString("_id"));
                }
            }
            // Refreshes only when users were found and the adapter exists; otherwise the lists
            // wait for the adapter's first header bind.
            if(alImageUrls.size()>0 && adapter != null){
                adapter.notifyDataSetChanged();
            }
            my_recycler_view.scrollToPosition(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses an emitFeedProduct_a reply on the main thread. Reward point values come from
     * "referral", then one row per product in "data" is spread across the parallel product lists.
     */
    private class productbackgroundtask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // While pageid is 0 the first load is still running, so every product list is emptied
            // and rebuilt; on later pages new products are added to what is there.
            if (pageid == 0) {
                productshopid.clear();
                proid.clear();
                proname.clear();
                proimg.clear();
                procomment.clear();
                prolike.clear();
                sale.clear();
                regular.clear();
                dealAmount.clear();
                size.clear();
                extra.clear();
                stock.clear();
                userfav.clear();
                slug.clear();
                prdt_type.clear();
            }
            try {
                JSONObject jsonObject = new JSONObject("" + params[0]);
                // "referral" is read first with getString, so a reply without it throws before any
                // product is parsed and the catch below skips the whole reply.
                String referral = jsonObject.getString("referral");
                JSONObject json=new JSONObject(referral);
                // Each point value is replaced only when its key is present, so missing keys keep
                // the previous or default "0" values.
                if(json.has("like_point")) {
                    String likepoint = json.getString("like_point");
                    favpoints = likepoint;
                }
                if(json.has("comment_point")) {
                    String commentpoint = json.getString("comment_point");
                    messagepoints = commentpoint;
                }
                if(json.has("internal_share_point")) {
                    String internalpoint = json.getString("internal_share_point");
                    sharepoints = internalpoint;
                }
                if(json.has("external_share_point")) {
                    String externalpoint = json.getString("external_share_point");
                    externalsharepoints =externalpoint;
                }
                // "data" holds JSON text of the product array; each row is placed either at the
                // front or at the end of the parallel lists.
                if (jsonObject.has("data")) {
                    String data = jsonObject.getString("data");
                    System.out.println("data for refer --->" + data);
                    System.out.println("sold--->" + data);
                    JSONArray jsonArray = new JSONArray(data);
                    int i = 0;
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // An id already in proid is added again at the front, so indexOf finds the
                        // fresh copy while the older entry stays further back.
                        if (proid.contains(jsonObject1.getString("_id"))) {
                            String images = jsonObject1.getString("images");
                            JSONArray jsonArrayimage = new JSONArray(images);
                            if (jsonArrayimage.length() == 0) {
                                // A product with no images gets an empty path, which the strip
                                // draws as the grey placeholder.
                                proimg.add(0, "");
                            } else {
                                // The loop runs once, so only the first image's "url258" value is
                                // used.
                                for (int j = 0; j < 1; j++) {
                                    JSONObject jsonObject2 = jsonArrayimage.getJSONObject(j);
                                    String url = jsonObject2.getString("url258");
                                    proimg.add(0, url);
                                }
                            }
                            proname.add(0, jsonObject1.getString("name"));
                            proid.add(0, jsonObject1.getString("_id"));

                            // Absent fields get defaults in every list so the lists stay aligned:
                            // empty type, likes, comments, deal and slug.
                            if (jsonObject1.has("pro_type")) {
                                prdt_type.add(0, jsonObject1.getString("pro_type"));
                            } else {
                                prdt_type.add(0, "");
                            }
                            if(jsonObject1.has("product_likes")) {
                                prolike.add(0, jsonObject1.getString("product_likes"));
                            } else {
                                prolike.add(0, "");
                            }
                            if(jsonObject1.has("comments")) {
                                procomment.add(0, jsonObject1.getString("comments"));
                            } else {
                                procomment.add(0, "");
                            }
                            if(jsonObject1.has("dealAmount")) {
                                dealAmount.add(0, jsonObject1.getString("dealAmount"));
                            } else {
                                dealAmount.add(0, "");
                            }

                            if (jsonObject1.has("slug")) {
                                slug.add(0, jsonObject1.getString("slug"));
                            } else {
                                slug.add(0, "");
                            }
                            // Only an offer flag of "true" with a percentage produces a badge, for
                            // example "20" gives "Extra 20% OFF"; every other case stores an empty
                            // string, which the strip hides.
                            if (jsonObject1.has("offer")) {
                                String offer = jsonObject1.getString("offer");
                                if (offer.equalsIgnoreCase("true")) {
                                    if (jsonObject1.has("price_percentage")) {
                                        String percentage = jsonObject1.getString("price_percentage");
                                        extra.add(0, "Extra " + percentage + "% OFF");
                                    } else {
                                        extra.add(0, "");
                                    }
                                } else {
                                    extra.add(0, "");
                                }
                            } else {
                                extra.add(0, "");
                            }
                            // A missing stock value counts as "1"; the strip shows the sold badge
                            // only for exactly "0".
                            if (jsonObject1.has("stock")) {
                                stock.add(0, jsonObject1.getString("stock"));
                            } else {
                                stock.add(0, "1");
                            }
                            // A missing favourite flag counts as "0", so the strip shows the
                            // not-liked icon.
                            if (jsonObject1.has("userFavourite")) {
                                userfav.add(0, jsonObject1.getString("userFavourite"));
                            } else {
                                userfav.add(0, "0");
                            }
                            // Missing sale or regular keys store empty strings in this branch and
                            // "0" in the branch below; the strip hides those price labels for both
                            // values.
                            if (jsonObject1.has("price")) {
                                JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("price"));
                                String sale_val = "", regular_val = "";
                                if (jsonObject2.has("sale")) {
                                    sale_val = jsonObject2.getString("sale");
                                }
                                if (jsonObject2.has("regular")) {
                                    regular_val = jsonObject2.getString("regular");
                                }
                                sale.add(0, sale_val);
                                regular.add(0, regular_val);
                            } else {
                                sale.add(0, "0");
                                regular.add(0, "0");
                            }
                            // The shop owner id is what the like, comment and share buttons
                            // compare with the signed-in user to block actions on one's own
                            // product.
                            if (jsonObject1.has("shop")) {
                                JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("shop"));
                                String shopowner = "";
                                if (jsonObject2.has("shop_owner")) {
                                    shopowner = jsonObject2.getString("shop_owner");
                                }
                                productshopid.add(0, shopowner);
                            } else {
                                productshopid.add(0, "");
                            }
                            // Builds the size line from "attributes" as name:value pairs joined by
                            // "||". Example: one attribute size M plus a designer named Acme gives
                            // "size:M||" and then "size:M||Acme"; two attributes give
                            // "size:M||color:red||", trimmed to "size:M||color:red". With no
                            // attributes key, the designer name alone is used, and a missing
                            // designer then throws and ends parsing of this reply.
                            String sizeval = "";
                            if (jsonObject1.has("attributes")) {
                                // In this branch the attributes text must be at least eight
                                // characters long before it is parsed; shorter text leaves the
                                // size line empty.
                                if (jsonObject1.getString("attributes").length() >= 8) {
                                    JSONArray jsonArray_attb = new JSONArray(jsonObject1.getString("attributes"));
                                    for (int k = 0; k < jsonArray_attb.length(); k++) {
                                        JSONObject jsonObject2 = jsonArray_attb.getJSONObject(k);
                                        sizeval = sizeval + jsonObject2.getString("name") + ":" + jsonObject2.getString("value") + "||";
                                        // The designer name is appended only when there is exactly
                                        // one attribute, right after its trailing separator.
                                        if (jsonArray_attb.length() == 1 && jsonObject1.has("designer")) {
                                            JSONObject jsonObject3 = new JSONObject(jsonObject1.getString("designer"));
                                            sizeval = sizeval + jsonObject3.getString("name");
                                        }
                                    }
                                }
                            } else {
                                JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("designer"));
                                sizeval = jsonObject2.getString("name");
                            }
                            // Removes the final two-character separator left by the loop.
                            if (sizeval.endsWith("||")) {
                                sizeval = sizeval.substring(0, sizeval.length() - 2);
                            }
                            size.add(0, sizeval);
                        } else {
                            // A product not seen before is appended at the end of each list, which
                            // keeps every list the same length as proid.
                            String images = jsonObject1.getString("images");
                            JSONArray jsonArrayimage = new JSONArray(images);
                            if (jsonArrayimage.length() == 0) {
                                proimg.add("");
                            } else {
                                for (int j = 0; j < 1; j++) {
                                    JSONObject jsonObject2 = jsonArrayimage.getJSONObject(j);
                                    String url = jsonObject2.getString("url258");
                                    proimg.add(url);
                                }
                            }


                            proname.add(jsonObject1.getString("name"));
                            proid.add(jsonObject1.getString("_id"));

                            if (jsonObject1.has("pro_type")) {
                                prdt_type.add(jsonObject1.getString("pro_type"));
                            } else {
                                prdt_type.add("");
                            }
                            if(jsonObject1.has("product_likes")) {
                                prolike.add(jsonObject1.getString("product_likes"));
                            } else {
                                prolike.add("");
                            }
                            if(jsonObject1.has("comments")) {
                                procomment.add(jsonObject1.getString("comments"));
                            } else {
                                procomment.add("");
                            }
                            if(jsonObject1.has("dealAmount")) {
                                dealAmount.add(jsonObject1.getString("dealAmount"));
                            } else {
                                dealAmount.add("");
                            }

                            if (jsonObject1.has("slug")) {
                                slug.add(jsonObject1.getString("slug"));
                            } else {
                                slug.add("");
                            }
                            if (jsonObject1.has("offer")) {
                                String offer = jsonObject1.getString("offer");
                                if (offer.equalsIgnoreCase("true")) {
                                    if (jsonObject1.has("price_percentage")) {
                                        String percentage = jsonObject1.getString("price_percentage");
                                        extra.add("Extra " + percentage + "% OFF");
                                    } else {
                                        extra.add("");
                                    }
                                } else {
                                    extra.add("");
                                }
                            } else {
                                extra.add("");
                            }
                            if (jsonObject1.has("stock")) {
                                stock.add(jsonObject1.getString("stock"));
                            } else {
                                // Same defaults as the branch above: a missing stock counts as
                                // available and a missing favourite flag as not liked.
                                stock.add("1");
                            }
                            if (jsonObject1.has("userFavourite")) {
                                userfav.add(jsonObject1.getString("userFavourite"));
                            } else {
                                userfav.add("0");
                            }
                            // In this branch each missing price key stores "0" on its own.
                            if (jsonObject1.has("price")) {
                                JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("price"));
                                if (jsonObject2.has("sale")) {
                                    String sale_val = jsonObject2.getString("sale");
                                    sale.add(sale_val);
                                } else {
                                    sale.add("0");
                                }
                                if (jsonObject2.has("regular")) {
                                    String regular_val = jsonObject2.getString("regular");
                                    regular.add(regular_val);
                                } else {
                                    regular.add("0");
                                }
                            } else {
                                sale.add("0");
                                regular.add("0");
                            }
                            if (jsonObject1.has("shop")) {
                                JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("shop"));
                                String shopowner = "";
                                if (jsonObject2.has("shop_owner")) {
                                    shopowner = jsonObject2.getString("shop_owner");
                                }
                                productshopid.add(shopowner);
                            } else {
                                productshopid.add("");
                            }

                            // Same size rule as above, except that the attributes text is parsed
                            // whatever its length.
                            String sizeval;
                            if (jsonObject1.has("attributes")) {
                                JSONArray jsonArray_attb = new JSONArray(jsonObject1.getString("attributes"));
                                sizeval = "";
                                for (int k = 0; k < jsonArray_attb.length(); k++) {
                                    JSONObject jsonObject2 = jsonArray_attb.getJSONObject(k);
                                    sizeval = sizeval + jsonObject2.getString("name") + ":" + jsonObject2.getString("value") + "||";
                                    if (jsonArray_attb.length() == 1 && jsonObject1.has("designer")) {
                                        JSONObject jsonObject3 = new JSONObject(jsonObject1.getString("designer"));
                                        sizeval = sizeval + jsonObject3.getString("name");
                                    }
                                }
                            } else {
                                JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("designer"));
                                sizeval = jsonObject2.getString("name");
                            }
                            if (sizeval.endsWith("||")) {
                                sizeval = sizeval.substring(0, sizeval.length() - 2);
                            }
                            size.add(sizeval);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "Executed";
        }
        @Override
        protected void onPostExecute(String result) {
            // Skipped while paused; the lists are already updated and are read at the next bind.
            if (runasyn == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Each reply is parsed on the main thread, where rows are bound. Rows pick up the new values
     * when the task's onPostExecute notifies the adapter.
     */
    public void parseSocketResponse_feedProducts(final Object[] args) {
        productresponsefromsocket = "" + args[0];
        productbackgroundtask task = new productbackgroundtask();
        // Calling both methods directly instead of execute() runs the parse at once on the calling
        // thread, so the lists are complete before this method returns.
        task.onPostExecute(task.doInBackground(productresponsefromsocket));
    }

    /**
     * First feed load, run from onCreateView, from pull-to-refresh and from the no-internet retry.
     * The "valuestore" entry in "checkloca" holds the last page-1 response, with "0" meaning none.
     * Without a cached response the feed is fetched over HTTP with pageId 0 while the loader
     * shows. With one, the cached groups are drawn at once and no request is made here. Either way
     * pageid moves from 0 to 1, and page 1 is then fetched by fetchFeedPage, which
     * overwrites the cache.
     */
    private void fetchFirstFeedPage(String Url) {
        // Stops the pull-to-refresh spinner as soon as the reload begins.
        if (refreshOn == 1) {
            refreshOn = 0;
            swipe_refresh_layout.setRefreshing(false);
        }
        // Each first load shows the header's view-more again until a later tag page comes back
        // empty.
        viewMore_VisibleState = false;
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("checkloca", Context.MODE_PRIVATE);
        String value_check = pref.getString("valuestore", "0");
        // "0" is the default when nothing is cached, and only then is the network used here.
        if (value_check.equalsIgnoreCase("0")) {
            // pageid is 0 at this point, so the server is asked for its first-load page.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("pageId", "" + pageid);
            new ServiceRequest(context).makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
                @Override
                public void onCompleteListener(String response) {
                    System.out.println("sara gh--->" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This reply has "status" and a flat "feedData" array of activities, each
                        // with "_id", "createdAt", "description", a "user" object and an optional
                        // "product".
                        status = jsonObject.getString("status");
                        // New lists for this reply, so the product-detail request below covers
                        // only the ids found here.
                        productidarray = new ArrayList<>();
                        productidarray.clear();
                        followidarray = new ArrayList<>();
                        followidarray.clear();
                        /**successfully completed**/
                        if (status.equalsIgnoreCase("1")) {
                            String feedData = jsonObject.getString("feedData");
                            System.out.println("sara gh--->feedData" + feedData);
                            JSONArray jsonArray = new JSONArray(feedData);
                            // An empty feed only dismisses the loader: no adapter is set, pageid
                            // stays 0 and page 1 is not requested.
                            if (jsonArray.length() == 0) {
                                loader.dismiss();
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String idval = jsonObject1.getString("_id");
                                    String created = jsonObject1.getString("createdAt");
                                    String dateTime = created;
                                    String timezoneid = TimeZone.getDefault().getID();
                                    try {
                                        // This parse only checks that createdAt is valid, after
                                        // turning a final "Z" into "+0000"; on a ParseException
                                        // the catch below leaves the raw createdAt as the
                                        // displayed time.
                                        SimpleDateFormat format1_1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                        java.util.Date date1_1 = format1_1.parse(created.replaceAll("Z$", "+0000"));
                                        try {
                                            // Parses createdAt as UTC and formats it in the
                                            // device's time zone as "dd-MM-yyyy HH:mm:ss" so it
                                            // can be compared with the local current time.
                                            SimpleDateFormat formatsdf_1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                            formatsdf_1.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            Date value_1 = formatsdf_1.parse(created);
                                            SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                            dateFormatter1.setTimeZone(TimeZone.getDefault());
                                            dateTime = dateFormatter1.format(value_1);
                                        } catch (Exception e) {
                                            // This fallback text lacks seconds, so the next parse
                                            // fails and the text itself is shown as the time.
                                            dateTime = "00-00-0000 00:00";
                                        }
                                        String dateTime_current_date = "";
                                        //Current date get
                                        SimpleDateFormat sdf_current = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                                        // The current time is formatted and parsed back with the
                                        // same pattern, so both sides are compared in the device's
                                        // zone at whole-second precision.
                                        dateTime_current_date = sdf_current.format(new Date());
                                        DateTimeUtils dateTimeUtils = new DateTimeUtils();
                                        String TIME_FORMAT_FULL = "dd-MM-yyyy HH:mm:ss";
                                        SimpleDateFormat formatter_function = new SimpleDateFormat(TIME_FORMAT_FULL);
                                        try {
                                            // The gap is split into whole days, then hours and
                                            // minutes of the remainder. Example: 93,900,000 ms
                                            // gives 1 day, shown as "a day ago"; 12,000,000 ms
                                            // gives 0 days and 3 hours, shown as "3 hours ago";
                                            // 90,000 ms gives 1 minute; 40,000 ms gives 0 minutes,
                                            // shown as "a moment ago".
                                            Date postDate = formatter_function.parse(dateTime);
                                            long curr = formatter_function.parse(dateTime_current_date).getTime();
                                            long timeDiff = curr - postDate.getTime();
                                            long days = timeDiff / DAY_MILLIS;
                                            long dayRemainder = timeDiff % DAY_MILLIS;
                                            long hours = dayRemainder / HOUR_MILLIS;
                                            long hourRemainder = dayRemainder % HOUR_MILLIS;
                                            long minutes = hourRemainder / MINUTE_MILLIS;
                                            long seconds = hourRemainder % MINUTE_MILLIS / SECOND_MILLIS;
                                            // The largest non-zero unit wins. A post time up to a
                                            // minute ahead of the device clock has all units at 0
                                            // and reads "a moment ago"; one further ahead has
                                            // negative units, matches no case and keeps the
                                            // formatted date.
                                            if (days > 0) {
                                                if (days == 1) {
                                                    dateTime = "a day ago";
                                                } else {
                                                    dateTime = "" + days + " day ago";
                                                }
                                            } else if (hours > 0) {
                                                if (hours == 1) {
                                                    dateTime = "an hours ago";
                                                } else {
                                                    dateTime = "" + hours + " hours ago";
                                                }
                                            } else if (minutes > 0) {
                                                if (minutes == 1) {
                                                    dateTime = "an minute ago";
                                                } else {
                                                    dateTime = "" + minutes + " minutes ago";
                                                }
                                            } else if (minutes == 0) {
                                                dateTime = "a moment ago";
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String description = jsonObject1.getString("description");
                                    // Turns raw action codes into past-tense verbs that are placed
                                    // before " these items." in the header.
                                    if (description.equalsIgnoreCase("internal_share")) {
                                        description = "shared";
                                    } else if (description.equalsIgnoreCase("like")) {
                                        description = "liked";
                                    } else if (description.equalsIgnoreCase("comments")) {
                                        description = "commented";
                                    } else if (description.equalsIgnoreCase("new-listing")) {
                                        description = "listed";
                                    } else if (description.equalsIgnoreCase("brand-follow")) {
                                        description = "Just listed items from the brand you follow";
                                    }
                                    // Brand-follow activities are left out of this first-load
                                    // list.
                                    if (!description.equalsIgnoreCase("Just listed items from the brand you follow")) {
                                        JSONObject userjson1 = new JSONObject(jsonObject1.getString("user"));
                                        String username1 = userjson1.getString("username");
                                        String userAvatar = userjson1.getString("userAvatar");
                                        final SectionDataModel dm = new SectionDataModel();
                                        // The username and verb are HTML-escaped before being put
                                        // into markup, because the item binder renders the header
                                        // with Html.fromHtml.
                                        dm.setHeaderTitle("<font color='#000000'>@" + TextUtils.htmlEncode(username1) + " </font>" + TextUtils.htmlEncode(description) + " these items.");
                                        dm.setImage(constanturl+userAvatar);
                                        dm.setTime(dateTime);
                                        ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                                        String prdtid = "";
                                        // Each product id is collected once for the detail
                                        // request, while the item keeps the id so the strip can
                                        // find its details in proid.
                                        if (jsonObject1.has("product")) {
                                            prdtid = jsonObject1.getString("product");
                                            if (!productidarray.contains(prdtid)) {
                                                productidarray.add(jsonObject1.getString("product"));
                                            }
                                        }
                                        // Item built with the product id in its first two
                                        // arguments; the strip reads the id through getUrl to look
                                        // up product details.
                                        singleItem.add(new SingleItemModel(prdtid, prdtid, "", "", "","","","",""));
                                        dm.setAllItemsInSection(singleItem);
                                        allSampleData.add(dm);
                                    }
                                }
                                jsa = new JSONArray();
                                for (int g = 0; g < productidarray.size(); g++) {
                                    jsa.put(productidarray.get(g));
                                }
                                /** socket start here**/
                                if (productidarray.size() > 0) {
                                    JSONObject mJsonObject = new JSONObject();
                                    try {
                                        mJsonObject.put("userId", userId);
                                        mJsonObject.put("productId", jsa);
                                        SendMessageEvent messageEvent= new SendMessageEvent();
                                        messageEvent.setEventName("activityFeedProduct_a");
                                        messageEvent.setMessageObject(mJsonObject);
                                        EventBus.getDefault().post(messageEvent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A fresh adapter and layout manager are installed over
                                // allSampleData on every first load, replacing whatever the list
                                // showed before.
                                adapter = new RecyclerViewDataAdapter(context, allSampleData);
                                my_recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                my_recycler_view.setAdapter(adapter);
                                loader.dismiss();
                                // pageid goes from 0 to 1, so the call below fetches page 1 from
                                // the same endpoint.
                                pageid++;
                                loadmore = 0;
                                if (pageid == 1) {
                                    fetchFeedPage(newsfeedlink);
                                }
                            }
                        } else {
                            // A reply whose status is not "1" only dismisses the loader; pageid
                            // stays 0.
                            loader.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onErrorListener() {
                    // On failure only the loader is dismissed, so the list stays empty until a
                    // pull-to-refresh.
                    loader.dismiss();
                }
            });
        } else {
            try {
                // The cached value is a page-1 response saved by fetchFeedPage, so
                // it is read with that shape. "feedData" is an object whose "feedActivityLists"
                // array holds groups, each with a "data" list and an "_id" object carrying
                // "created".
                JSONObject jsonObject = new JSONObject(value_check);
                // A cached reply whose status is not "1" draws no sections, but the code below
                // still installs an adapter and requests page 1.
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("1")) {
                    String feedData = jsonObject.getString("feedData");
                    JSONObject jsonObject1 = new JSONObject(feedData);
                    productidarray = new ArrayList<>();
                    productidarray.clear();
                    followidarray = new ArrayList<>();
                    followidarray.clear();
                    String feedActivityLists = jsonObject1.getString("feedActivityLists");
                    JSONArray jsonArray = new JSONArray(feedActivityLists);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String data = jsonObject2.getString("data");
                        JSONArray jsonArray_list = new JSONArray(data);
                        // The group's "_id" is an object whose "created" value gives one timestamp
                        // shared by every activity in the group.
                        String id1 = jsonObject2.getString("_id");
                        JSONObject created_obj = new JSONObject(id1);
                        String created = created_obj.getString("created");

                        String dateTime = created;
                        String timezoneid = TimeZone.getDefault().getID();
                        try {
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                            java.util.Date date1 = format1.parse(created.replaceAll("Z$", "+0000"));
                            try {
                                SimpleDateFormat formatsdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                formatsdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date value = formatsdf.parse(created);
                                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                dateFormatter.setTimeZone(TimeZone.getDefault());
                                dateTime = dateFormatter.format(value);
                            } catch (Exception e) {
                                dateTime = "00-00-0000 00:00";
                            }
                            String dateTime_current_date = "";
                            //Current date get
                            SimpleDateFormat sdf_current = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                            dateTime_current_date = sdf_current.format(new Date());
                            DateTimeUtils dateTimeUtils = new DateTimeUtils();
                            String TIME_FORMAT_FULL = "dd-MM-yyyy HH:mm:ss";
                            SimpleDateFormat formatter_function = new SimpleDateFormat(TIME_FORMAT_FULL);
                            try {
                                Date postDate = formatter_function.parse(dateTime);
                                long curr = formatter_function.parse(dateTime_current_date).getTime();
                                long timeDiff = curr - postDate.getTime();
                                long days = timeDiff / DAY_MILLIS;
                                long dayRemainder = timeDiff % DAY_MILLIS;
                                long hours = dayRemainder / HOUR_MILLIS;
                                long hourRemainder = dayRemainder % HOUR_MILLIS;
                                long minutes = hourRemainder / MINUTE_MILLIS;
                                long seconds = hourRemainder % MINUTE_MILLIS / SECOND_MILLIS;
                                if (days > 0) {
                                    if (days == 1) {
                                        dateTime = "a day ago";
                                    } else {
                                        dateTime = "" + days + " day ago";
                                    }
                                } else if (hours > 0) {
                                    if (hours == 1) {
                                        dateTime = "an hours ago";
                                    } else {
                                        dateTime = "" + hours + " hours ago";
                                    }
                                } else if (minutes > 0) {
                                    if (minutes == 1) {
                                        dateTime = "an minute ago";
                                    } else {
                                        dateTime = "" + minutes + " minutes ago";
                                    }
                                } else if (minutes == 0) {
                                    dateTime = "a moment ago";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Each activity becomes one section, and its "docData" array becomes the
                        // section's items.
                        for (int j = 0; j < jsonArray_list.length(); j++) {
                            JSONObject jsonObject4 = jsonArray_list.getJSONObject(j);
                            String description = jsonObject4.getString("description");
                            String product_data = jsonObject4.getString("docData");
                            if (description.equalsIgnoreCase("internal_share")) {
                                description = "shared";
                            } else if (description.equalsIgnoreCase("like")) {
                                description = "liked";
                            } else if (description.equalsIgnoreCase("comments")) {
                                description = "commented";
                            } else if (description.equalsIgnoreCase("new-listing")) {
                                description = "listed";
                            } else if (description.equalsIgnoreCase("brand-follow")) {
                                description = "Just listed items from the brand you follow";
                            }
                            JSONObject userjson1 = new JSONObject(jsonObject4.getString("user"));
                            String userid1 = userjson1.getString("userId");
                            JSONArray jsonArray_product = new JSONArray(product_data);
                            final SectionDataModel dm = new SectionDataModel();
                            // Sections drawn from the cache use the signed-in user's own name and
                            // profile image in the header.
                            dm.setHeaderTitle("<font color='#000000'>@" + TextUtils.htmlEncode(usernameprofile) + " </font>" + TextUtils.htmlEncode(description) + " these items.");
                            dm.setImage(usernameprofileimg);
                            dm.setTime(dateTime);
                            ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                            for (int k = 0; k < jsonArray_product.length(); k++) {
                                JSONObject jsonObject5 = jsonArray_product.getJSONObject(k);
                                String prdtid = "";
                                if (jsonObject5.has("product")) {
                                    prdtid = jsonObject5.getString("product");
                                    if (!productidarray.contains(prdtid)) {
                                        productidarray.add(jsonObject5.getString("product"));
                                    }
                                }
                                // Items keep the product id, or an empty id when the entry has no
                                // "product" key.
                                singleItem.add(new SingleItemModel(prdtid, prdtid, "", "", "","","","",""));
                            }
                            dm.setAllItemsInSection(singleItem);
                            allSampleData.add(dm);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The detail request is sent only after the sections are built, so the product ids
            // from every cached group go in one request.
            jsa = new JSONArray();
            // productidarray stays null if the cached text failed to parse before it was assigned
            // on a run where it was never set before.
            if (productidarray != null) {
                for (int g = 0; g < productidarray.size(); g++) {
                    jsa.put(productidarray.get(g));
                }
                /** socket start here**/
                if (productidarray.size() > 0) {
                    JSONObject mJsonObject = new JSONObject();
                    try {
                        mJsonObject.put("userId", userId);
                        mJsonObject.put("productId", jsa);
                        SendMessageEvent messageEvent= new SendMessageEvent();
                        messageEvent.setEventName("activityFeedProduct_a");
                        messageEvent.setMessageObject(mJsonObject);
                        EventBus.getDefault().post(messageEvent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The adapter is installed even if the cache produced no sections, so the header still
            // appears while page 1 loads.
            adapter = new RecyclerViewDataAdapter(context, allSampleData);
            my_recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            my_recycler_view.setAdapter(adapter);
            // Moves pageid from 0 to 1 and loads page 1, whose reply replaces the cached sections
            // and the cache itself.
            pageid++;
            loadmore = 0;
            if (pageid == 1) {
                fetchFeedPage(newsfeedlink);
            }

        }
    }
    /**
     * Loads page pageid and adds its sections. Page 1 uses newsfeedlink and reads "feedData" then
     * "feedActivityLists"; later pages use news2 and read "data" then "feedData". Afterwards it
     * asks the socket for the page's product details, the profiles of followed owners and the
     * current following list.
     */
    private void fetchFeedPage(String Url)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pageId", "" + pageid);
        // From page 2 on, the suggested closets' shop ids are sent without the leading comma, for
        // example ",s1,s2" is sent as "s1,s2"; when shopid has no leading comma nothing is sent.
        if (pageid > 1) {
            if (shopid.startsWith(",")) {
                params.put("shopIDs", shopid.substring(1, shopid.length()));
            }
        }
        new ServiceRequest(context).makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener()
        {
            @Override
            public void onCompleteListener(String response)
            {
                System.out.println(pageid + "-sara gh--->" + response);
                // The page-1 reply is stored before it is parsed, whatever its status, and becomes
                // the cached first page read by the next fetchFirstFeedPage.
                SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("checkloca", Context.MODE_PRIVATE);
                if (pageid == 1) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("valuestore", response);
                    editor.commit();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    /**successfully completed**/
                    if (status.equalsIgnoreCase("1"))
                    {
                        String feedKey = "";
                        // Page 1 and later pages wrap their data under different keys, so the key
                        // is chosen by pageid.
                        if (pageid == 1) {
                            feedKey = "feedData";
                        } else {
                            feedKey = "data";
                        }
                        String feedData = jsonObject.getString(feedKey);
                        JSONObject jsonObject1 = new JSONObject(feedData);
                        productidarray = new ArrayList<>();
                        productidarray.clear();
                        followidarray = new ArrayList<>();
                        followidarray.clear();
                        String feedActivityLists = "";
                        if (pageid == 1) {
                            feedActivityLists = jsonObject1.getString("feedActivityLists");
                        } else {
                            feedActivityLists = jsonObject1.getString("feedData");
                        }
                        // Page 1 replaces the first-load sections only when it has activity
                        // groups; an empty page 1 keeps what the first load drew.
                        if (pageid == 1 && new JSONArray(feedActivityLists).length() > 0) {
                            allSampleData.clear();
                        }
                        JSONArray jsonArray = new JSONArray(feedActivityLists);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String data = jsonObject2.getString("data");
                            JSONArray jsonArray_list = new JSONArray(data);
                            // As in the cached path, a group's "_id" object carries the "created"
                            // timestamp shared by its activities.
                            String id1 = jsonObject2.getString("_id");
                            JSONObject created_obj = new JSONObject(id1);
                            String created = created_obj.getString("created");
                            String dateTime = created;
                            String timezoneid = TimeZone.getDefault().getID();
                            try {
                                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                java.util.Date date1 = format1.parse(created.replaceAll("Z$", "+0000"));
                                try {
                                    SimpleDateFormat formatsdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    formatsdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Date value = formatsdf.parse(created);
                                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    dateFormatter.setTimeZone(TimeZone.getDefault());
                                    dateTime = dateFormatter.format(value);
                                } catch (Exception e) {
                                    dateTime = "00-00-0000 00:00";
                                }
                                String dateTime_current_date = "";
                                //Current date get
                                SimpleDateFormat sdf_current = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                                dateTime_current_date = sdf_current.format(new Date());
                                DateTimeUtils dateTimeUtils = new DateTimeUtils();
                                String TIME_FORMAT_FULL = "dd-MM-yyyy HH:mm:ss";
                                SimpleDateFormat formatter_function = new SimpleDateFormat(TIME_FORMAT_FULL);
                                try {
                                    Date postDate = formatter_function.parse(dateTime);
                                    long curr = formatter_function.parse(dateTime_current_date).getTime();
                                    long timeDiff = curr - postDate.getTime();
                                    long days = timeDiff / DAY_MILLIS;
                                    long dayRemainder = timeDiff % DAY_MILLIS;
                                    long hours = dayRemainder / HOUR_MILLIS;
                                    long hourRemainder = dayRemainder % HOUR_MILLIS;
                                    long minutes = hourRemainder / MINUTE_MILLIS;
                                    long seconds = hourRemainder % MINUTE_MILLIS / SECOND_MILLIS;
                                    if (days > 0) {
                                        if (days == 1) {
                                            dateTime = "a day ago";
                                        } else {
                                            dateTime = "" + days + " day ago";
                                        }
                                    } else if (hours > 0) {
                                        if (hours == 1) {
                                            dateTime = "an hours ago";
                                        } else {
                                            dateTime = "" + hours + " hours ago";
                                        }
                                    } else if (minutes > 0) {
                                        if (minutes == 1) {
                                            dateTime = "an minute ago";
                                        } else {
                                            dateTime = "" + minutes + " minutes ago";
                                        }
                                    } else if (minutes == 0) {
                                        dateTime = "a moment ago";
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Each activity in a group becomes its own section, all with the
                            // group's time text.
                            for (int j = 0; j < jsonArray_list.length(); j++) {
                                JSONObject jsonObject4 = jsonArray_list.getJSONObject(j);

                                String description = jsonObject4.getString("description");
                                String product_data = jsonObject4.getString("docData");
                                // Maps action codes to full header phrases, with look actions
                                // reusing the product phrases; unknown codes are kept with " these
                                // items." added, for example "saved" becomes "saved these items.".
                                if (description.equalsIgnoreCase("internal_share")) {
                                    description = "shared these items.";
                                } else if (description.equalsIgnoreCase("like")) {
                                    description = "liked these items.";
                                } else if (description.equalsIgnoreCase("comments")) {
                                    description = "commented these items.";
                                } else if (description.equalsIgnoreCase("new-listing")) {
                                    description = "listed items.";
                                } else if (description.equalsIgnoreCase("following")) {
                                    description = "followed these people.";
                                } else if (description.equalsIgnoreCase("looks_internal_share")) {
                                    description = "shared these items.";
                                } else if (description.equalsIgnoreCase("looks_like")) {
                                    description = "liked these items.";
                                } else if (description.equalsIgnoreCase("looksproductcomment")) {
                                    description = "commented these items.";
                                } else if (description.equalsIgnoreCase("brand-follow")) {
                                    description = "Just listed items from the brand you follow";
                                } else {
                                    description = description + " these items.";
                                }
                                // Brand-follow activities produce no section on any page.
                                if (!description.equalsIgnoreCase("Just listed items from the brand you follow")) {
                                    JSONObject userjson1 = new JSONObject(jsonObject4.getString("user"));
                                    String username1 = userjson1.getString("username");
                                    String userAvatar = userjson1.getString("userAvatar");
                                    String userid1 = userjson1.getString("userId");
                                    JSONArray jsonArray_product = new JSONArray(product_data);
                                    final SectionDataModel dm = new SectionDataModel();
                                    dm.setHeaderTitle("<font color='#000000'>@" + TextUtils.htmlEncode(username1) + " </font>" + TextUtils.htmlEncode(description));
                                    dm.setImage(constanturl+userAvatar);
                                    dm.setTime(dateTime);
                                    dm.setUserid(userid1);
                                    dm.setName(username1);
                                    // The "shop" object is required; if it is missing, getString
                                    // throws and the remaining activities and sections of this
                                    // page are skipped.
                                    JSONObject userjson_shopid = new JSONObject(jsonObject4.getString("shop"));
                                    dm.setShopid(userjson_shopid.getString("shopId"));
                                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                                    for (int k = 0; k < jsonArray_product.length(); k++) {
                                        JSONObject jsonObject5 = jsonArray_product.getJSONObject(k);
                                        System.out.println("outp----" + description);
                                        String prdtid = "";
                                        if (description.equalsIgnoreCase("Just listed items from the brand you follow")) {
                                            if (jsonObject5.has("_id")) {
                                                prdtid = jsonObject5.getString("_id");
                                                if (!productidarray.contains(prdtid)) {
                                                    productidarray.add(jsonObject5.getString("_id"));
                                                }
                                            }
                                        } else {
                                            if (jsonObject5.has("product")) {
                                                prdtid = jsonObject5.getString("product");
                                                if (!productidarray.contains(prdtid)) {
                                                    productidarray.add(jsonObject5.getString("product"));
                                                }
                                            }
                                        }
                                        // A follow activity turns each entry with a followed owner
                                        // into a follow card: the owner id, the same id with the
                                        // "following:" prefix, and the owner's shop id when known.
                                        // Owner ids are also collected to request their profiles
                                        // below.
                                        if (description.equals("followed these people.")) {
                                            if (jsonObject5.has("product_owner_id")) {
                                                String product_owner_shop = "";
                                                if (jsonObject5.has("product_owner_shop")) {
                                                    product_owner_shop = jsonObject5.getString("product_owner_shop");
                                                }
                                                singleItem.add(new SingleItemModel(jsonObject5.getString("product_owner_id"), "following:" + jsonObject5.getString("product_owner_id"), product_owner_shop, "", "","","","",""));
                                                String follow_id = jsonObject5.getString("product_owner_id");
                                                if (!followidarray.contains(follow_id)) {
                                                    followidarray.add(follow_id);
                                                }
                                            } else {
                                                // Entries without an owner id still get an empty
                                                // item, so the strip shows one blank position for
                                                // them.
                                                singleItem.add(new SingleItemModel("", "", "", "", "","","","",""));
                                            }
                                        } else {
                                            // Every other activity lists its products by id, with
                                            // details filled in later from proid.
                                            singleItem.add(new SingleItemModel(prdtid, prdtid, "", "", "","","","",""));
                                        }
                                    }
                                    dm.setAllItemsInSection(singleItem);
                                    allSampleData.add(dm);
                                }
                            }
                        }
                        // Page 1 may add a "Suggested for you" section listing closets to follow.
                        if (pageid == 1) {
                            JSONArray jsonArray_arraylist = new JSONArray(jsonObject1.getString("recommendedClosets"));
                            if (jsonArray_arraylist.length() != 0) {
                                final SectionDataModel dm = new SectionDataModel();
                                dm.setHeaderTitle("Suggested for you");
                                dm.setImage(usernameprofileimg);
                                dm.setTime("");
                                dm.setShopid(shopIdofuser);
                                dm.setUserid(shopIdofuser);
                                dm.setName(usernameprofile);
                                // Rebuilt here so that pages 2 and later send only this page-1
                                // list; each closet's shop id is added with a leading comma,
                                // giving for example ",s1,s2".
                                shopid = "";
                                ArrayList<SingleItemModel> singleItem2 = new ArrayList<SingleItemModel>();
                                for (int j = 0; j < jsonArray_arraylist.length(); j++) {
                                    JSONObject jsonObject1_1 = jsonArray_arraylist.getJSONObject(j);
                                    // Item with the avatar URL, "@username", user id and shop id;
                                    // the leading "@" tells the strip to draw a follow card.
                                    singleItem2.add(new SingleItemModel(constanturl +jsonObject1_1.getString("avatar"), "@" + jsonObject1_1.getString("username"), jsonObject1_1.getString("userId"), jsonObject1_1.getString("shopId"), "","","","",""));
                                    if (jsonObject1_1.has("shopId")) {
                                        String shopid1 = jsonObject1_1.getString("shopId");
                                        shopid = shopid + "," + shopid1;
                                    }
                                }
                                dm.setAllItemsInSection(singleItem2);
                                allSampleData.add(dm);
                            }
                        }
                        // Page 2 may add one "Recommended Items" section whose product ids are
                        // added to this page's detail request.
                        if (pageid == 2) {
                            if (jsonObject1.has("recommendedItems")) {
                                JSONArray jsonArray_arraylist = new JSONArray(jsonObject1.getString("recommendedItems"));
                                if (jsonArray_arraylist.length() != 0) {
                                    final SectionDataModel dm = new SectionDataModel();
                                    dm.setHeaderTitle("Recommended Items for you.");
                                    dm.setImage(usernameprofileimg);
                                    dm.setTime("");
                                    dm.setShopid(shopIdofuser);
                                    dm.setUserid(shopIdofuser);
                                    dm.setName(usernameprofile);
                                    ArrayList<SingleItemModel> singleItem2 = new ArrayList<SingleItemModel>();
                                    for (int j = 0; j < jsonArray_arraylist.length(); j++) {
                                        JSONObject jsonObject1_1 = jsonArray_arraylist.getJSONObject(j);
                                        singleItem2.add(new SingleItemModel(jsonObject1_1.getString("_id"), jsonObject1_1.getString("_id") + "", "", "", "","","","",""));
                                        String prdtid = "" + jsonObject1_1.getString("_id");
                                        if (!productidarray.contains(prdtid)) {
                                            productidarray.add(prdtid);
                                        }
                                    }
                                    dm.setAllItemsInSection(singleItem2);
                                    allSampleData.add(dm);
                                }
                            }
                        }
                        // Page 3 may add one "My Likes" section that gathers the liked products
                        // from every entry's "documentData" into a single strip.
                        if (pageid == 3) {
                            if (jsonObject1.has("productLikes")) {
                                JSONArray jsonArray_arraylist = new JSONArray(jsonObject1.getString("productLikes"));
                                if (jsonArray_arraylist.length() != 0) {
                                    final SectionDataModel dm = new SectionDataModel();
                                    dm.setHeaderTitle("My Likes");
                                    dm.setImage(usernameprofileimg);
                                    dm.setTime("");
                                    dm.setShopid(shopIdofuser);
                                    dm.setUserid(shopIdofuser);
                                    dm.setName(usernameprofile);
                                    ArrayList<SingleItemModel> singleItem2 = null;
                                    for (int j = 0; j < jsonArray_arraylist.length(); j++) {
                                        JSONObject jsonObject1_1 = jsonArray_arraylist.getJSONObject(j);
                                        String documentData = jsonObject1_1.getString("documentData");
                                        JSONArray jsonArray_product = new JSONArray(documentData);
                                        // The item list is created at the first entry so every
                                        // entry adds to the same section.
                                        if (singleItem2 == null) {
                                            singleItem2 = new ArrayList<SingleItemModel>();
                                        }
                                        for (int k = 0; k < jsonArray_product.length(); k++) {
                                            JSONObject jsonObject5 = jsonArray_product.getJSONObject(k);
                                            if (jsonObject5.has("product")) {
                                                singleItem2.add(new SingleItemModel(jsonObject5.getString("product"), jsonObject5.getString("product") + "", "", "", "","","","",""));
                                                String prdtid = "" + jsonObject5.getString("product");
                                                System.out.println("product like-->" + prdtid);
                                                if (!productidarray.contains(prdtid)) {
                                                    productidarray.add(prdtid);
                                                }
                                            }
                                        }

                                    }
                                    dm.setAllItemsInSection(singleItem2);
                                    allSampleData.add(dm);
                                }
                            }
                        }
                        // From page 2 on, each shared content entry becomes its own section with a
                        // single item.
                        if (pageid > 1) {
                            if (jsonObject1.has("contentList")) {
                                JSONArray jsonArray_arraylist = new JSONArray(jsonObject1.getString("contentList"));
                                if (jsonArray_arraylist.length() != 0) {
                                    for (int j = 0; j < jsonArray_arraylist.length(); j++) {
                                        JSONObject jsonObject1_1 = jsonArray_arraylist.getJSONObject(j);
                                        String name = jsonObject1_1.getString("name");
                                        String username1 = jsonObject1_1.getString("username");
                                        String userAvatar = jsonObject1_1.getString("userImage");
                                        String fav_status = jsonObject1_1.getString("fav_status");
                                        String description = jsonObject1_1.getString("description");
                                        String colletionLink = "";
                                        if (jsonObject1_1.has("link")) {
                                            colletionLink = jsonObject1_1.getString("link");
                                        }
                                        String _id = jsonObject1_1.getString("_id");
                                        String youtubeimage = "";
                                        String Youtubelink = "";
                                        if (jsonObject1_1.has("image")) {
                                            Youtubelink = jsonObject1_1.getString("image");
                                            youtubeimage = Youtubelink;
                                        } else {
                                            // With no "image" the entry is a video. The id is
                                            // everything after the first "v=", and the thumbnail
                                            // URL is built from it. Example: a link ending
                                            // "watch?v=abc" gives "abc" and a thumbnail ending
                                            // "/vi/abc/0.jpg"; "v=abc&t=5" keeps "abc&t=5". A link
                                            // without "v=" uses the text after its last "/".
                                            Youtubelink = jsonObject1_1.getString("youtubelink");
                                            String[] youtubeparts = Youtubelink.split("v=");
                                            String youtubeid = youtubeparts.length > 1 ? youtubeparts[1] : Youtubelink.substring(Youtubelink.lastIndexOf("/") + 1);
                                            youtubeimage = "https://img.youtube.com/vi/" + youtubeid + "/0.jpg";
                                        }
                                        // The binders recognise this section by the header text
                                        // "You might like this useful content"; favstatus holds
                                        // the thanked flag, "0" meaning not thanked yet.
                                        final SectionDataModel dm = new SectionDataModel();
                                        dm.setHeaderTitle("You might like this useful content");
                                        dm.setImage(constanturl +userAvatar);
                                        dm.setTime("Shared By @" + username1);
                                        dm.setFavstatus(fav_status);
                                        dm.setcontnetid(_id);
                                        dm.setUserid(userId);
                                        dm.setName(username1);
                                        ArrayList<SingleItemModel> singleItem2 = new ArrayList<SingleItemModel>();
                                        // The item's second argument holds the same phrase so the
                                        // strip draws a content card; the thumbnail, link, name,
                                        // description, video link, avatar and username follow in
                                        // the later arguments.
                                        singleItem2.add(new SingleItemModel(youtubeimage, youtubeimage + "  You might like this useful content shared", colletionLink, name, description, "", Youtubelink, userAvatar, username1));

                                        dm.setAllItemsInSection(singleItem2);
                                        allSampleData.add(dm);
                                    }
                                }
                            }
                        }
                        // From page 2 on, each look becomes its own section.
                        if (pageid > 1) {
                            if (jsonObject1.has("looksList")) {
                                JSONArray jsonArray_arraylist = new JSONArray(jsonObject1.getString("looksList"));
                                if (jsonArray_arraylist.length() != 0) {
                                    for (int j = 0; j < jsonArray_arraylist.length(); j++) {
                                        JSONObject jsonObject1_1 = jsonArray_arraylist.getJSONObject(j);
                                        String name = jsonObject1_1.getString("name");
                                        String username1 = jsonObject1_1.getString("username");
                                        String userAvatar = jsonObject1_1.getString("userimage");
                                        String fav_status = jsonObject1_1.getString("fav_status");
                                        String likes = jsonObject1_1.getString("likes");
                                        String comments = jsonObject1_1.getString("comments");
                                        String shopId = jsonObject1_1.getString("shopId");
                                        String _id = jsonObject1_1.getString("_id");
                                        String image = "";
                                        if (jsonObject1_1.has("image")) {
                                            image = jsonObject1_1.getString("image");
                                        }
                                        final SectionDataModel dm = new SectionDataModel();
                                        dm.setHeaderTitle("<font color='#000000'>@" + TextUtils.htmlEncode(username1) + " </font> created this look");
                                        dm.setImage(constanturl +userAvatar);
                                        dm.setTime("");
                                        // The look's liked flag goes into lookfavstatus, and
                                        // favstatus carries the look image URL, which the item
                                        // binder loads into the look picture.
                                        dm.setLookfavstatus(fav_status);
                                        dm.setFavstatus(image);
                                        dm.setcontnetid(_id);
                                        dm.setName(name);
                                        dm.setLike(likes);
                                        dm.setComment(comments);
                                        dm.setUserid(userId);
                                        dm.setShopid(shopId);
                                        ArrayList<SingleItemModel> singleItem2 = new ArrayList<SingleItemModel>();
                                        // The binder recognises a look section by "created this
                                        // look" in its header and hides the item strip.
                                        singleItem2.add(new SingleItemModel(image, image + "  created this look", "", "", "","","","",""));

                                        dm.setAllItemsInSection(singleItem2);
                                        allSampleData.add(dm);
                                    }
                                }
                            }
                        }
                        // Each tag with products becomes a section headed by the escaped tag name,
                        // and its product ids join this page's detail request.
                        if (pageid >= 1) {
                            if (jsonObject1.has("tagProductLists")) {
                                JSONArray jsonArray_arraylist = new JSONArray(jsonObject1.getString("tagProductLists"));
                                if (jsonArray_arraylist.length() != 0) {
                                    ArrayList<SingleItemModel> singleItem2 = null;
                                    SectionDataModel dm = null;
                                    for (int j = 0; j < jsonArray_arraylist.length(); j++) {
                                        JSONObject jsonObject1_1 = jsonArray_arraylist.getJSONObject(j);
                                        dm = new SectionDataModel();
                                        String name = "";
                                        name = jsonObject1_1.getString("name");
                                        dm.setHeaderTitle(TextUtils.htmlEncode(name));
                                        dm.setImage(usernameprofileimg);
                                        dm.setTime("");
                                        JSONArray jsonArray_product = new JSONArray(jsonObject1_1.getString("productDetails"));
                                        singleItem2 = new ArrayList<SingleItemModel>();
                                        for (int k = 0; k < jsonArray_product.length(); k++) {
                                            JSONObject jsonObject1_2 = jsonArray_product.getJSONObject(k);
                                            singleItem2.add(new SingleItemModel(jsonObject1_2.getString("_id"), jsonObject1_2.getString("_id") + "", "", "", "","","","",""));
                                            String prdtid = "" + jsonObject1_2.getString("_id");
                                            System.out.println("product like-->" + prdtid);
                                            if (!productidarray.contains(prdtid)) {
                                                productidarray.add(prdtid);
                                            }

                                        }
                                        dm.setAllItemsInSection(singleItem2);
                                        allSampleData.add(dm);
                                    }
                                }
                            }
                        }
                        // Sections are drawn before product details arrive; those come in over the
                        // socket and trigger another refresh.
                        adapter.notifyDataSetChanged();
                        jsa = new JSONArray();
                        for (int g = 0; g < productidarray.size(); g++) {
                            jsa.put(productidarray.get(g));
                        }

                        // Only scroll paging shows pbar1, so only pages after the first need it
                        // hidden here.
                        if (pageid != 1) {
                            pbar1.setVisibility(View.GONE);
                        }
                        isSwipeRefresh = false;
                        swipe_refresh_layout.setRefreshing(false);
                        // Moves to the next page and frees the paging latch so the next bottom
                        // scroll can request it.
                        pageid++;
                        loadmore = 0;
                        // Requests details only for the product ids collected on this page, since
                        // productidarray was rebuilt for this reply.
                        if (productidarray.size() > 0) {
                            JSONObject mJsonObject = new JSONObject();
                            try {
                                mJsonObject.put("userId", userId);
                                mJsonObject.put("productId", jsa);
                                SendMessageEvent messageEvent= new SendMessageEvent();
                                messageEvent.setEventName("activityFeedProduct_a");
                                messageEvent.setMessageObject(mJsonObject);
                                EventBus.getDefault().post(messageEvent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Empty, "null" and single-space ids are left out of the profile request.
                        if (followidarray.size() > 0) {
                            sellerjsa = new JSONArray();
                            for (int f = 0; f < followidarray.size(); f++) {
                                if (!followidarray.get(f).equalsIgnoreCase("")) {
                                    if (!followidarray.get(f).equalsIgnoreCase("null")) {
                                        if (!followidarray.get(f).equalsIgnoreCase(" ")) {
                                            sellerjsa.put(followidarray.get(f));
                                        }
                                    }
                                }
                            }
                            JSONObject mSellerJsonObject = new JSONObject();
                            try {
                                mSellerJsonObject.put("sellerId", sellerjsa);
                                System.out.println("gettagname-->" + sellerjsa.toString());
                                SendMessageEvent messageEvent= new SendMessageEvent();
                                messageEvent.setEventName("activityFeedUserAndroid");
                                messageEvent.setMessageObject(mSellerJsonObject);
                                EventBus.getDefault().post(messageEvent);
                            } catch (Exception r) {
                                r.printStackTrace();
                            }
                        }
                        // Asks for the signed-in user's following list after every page, so new
                        // follow cards get the right Follow or Following label.
                        JSONObject mnjson = new JSONObject();
                        try {
                            mnjson.put("userId", userId);
                            SendMessageEvent messageEvent= new SendMessageEvent();
                            messageEvent.setEventName("FollowingsList");
                            messageEvent.setMessageObject(mnjson);
                            EventBus.getDefault().post(messageEvent);
                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    }
                    /**no products**/
                    else
                    {
                        // A reply whose status is not "1" only hides the progress indicator;
                        // pageid and loadmore keep their values.
                        if (pageid != 1) {
                            pbar1.setVisibility(View.GONE);
                        } else {
                            loader.dismiss();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorListener() {
                // Clears the paging latch on a network error, so the next bottom scroll sends the
                // same page again.
                loadmore = 0;
                pbar1.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Requests the tag page tagPageId and merges its names and URLs without duplicates. A status
     * of "1" advances tag_pageId even when the page is empty.
     */
    private void tagViewMore(String tag_url, String tagPageId, final TextView view_more) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("pageId", tagPageId);
        new ServiceRequest(context).makeServiceRequest(tag_url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("---------tagList load more response------" + jsonObject);
                    status = jsonObject.getString("status");
                    JSONArray jsonArray = jsonObject.getJSONArray("tagLists");
                    if (status.equalsIgnoreCase("1")) {
                        // tag_pageId is advanced before the tags are read, so the next tap asks
                        // for the following page.
                        tag_pageId++;
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject tagJson = jsonArray.getJSONObject(i);
                                if (!tagarray.contains(tagJson.getString("name"))) {
                                    tagarray.add(tagJson.getString("name"));
                                }
                                if (!tagslug.contains(tagJson.getString("url"))) {
                                    tagslug.add(tagJson.getString("url"));
                                }
                            }
                        }
                        if (jsonArray.length() > 0) {
                            view_more.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
    /**
     * Shows the no-connection dialog only while the fragment is attached to an activity.
     */
    public void internet_connection() {
        if (getActivity() != null) {
            PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(getResources().getString(R.string.action_no_internet_title));
            mDialog.setDialogMessage(getResources().getString(R.string.action_no_internet_message));
            mDialog.setPositiveButton(getResources().getString(R.string.action_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // Retry goes straight to fetchFirstFeedPage without checking the connection
                    // again.
                    fetchFirstFeedPage(newsfeedlink);
                }
            });

            mDialog.setNegativeButton(getResources().getString(R.string.action_cancel_small), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // Cancel closes the hosting activity.
                    getActivity().finish();
                }
            });

            mDialog.show();
        }
    }
    SharedPreferences pref;
    /**
     * Latest raw socket replies for products and followed-owner profiles, kept as the text handed
     * to the parsers.
     */
    String productresponsefromsocket = "", followdetailssocket = "";
    ArrayList<SectionDataModel> allSampleData;
    String statusnewpost = "";
    /**
     * 1 while the fragment is paused (set in onPause) and 0 after onResume; socket handlers skip
     * adapter refreshes while it is 1.
     */
    int runasyn = 0;
    ImageView image_new_post;
    /**
     * Look reward point labels from the session; follow_count is the following count sent to the
     * following list screen.
     */
    String look_like_point = "", look_comment_point = "", look_internal_sharePoint = "", look_external_sharePoint = "", follow_count="";
    /**
     * Millisecond sizes for relative times: a minute is 60,000, an hour 3,600,000 and a day
     * 86,400,000, which fits in an int; the divisions use long gaps, so the results are long.
     */
    private static final int SECOND_MILLIS = 1000, MINUTE_MILLIS = 60 * SECOND_MILLIS, HOUR_MILLIS = 60 * MINUTE_MILLIS, DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Outer list adapter: position 0 is the header, and position p from 1 on shows dataList entry
     * p - 1. It holds a reference to allSampleData, so changes made to that list elsewhere appear
     * after notifyDataSetChanged.
     */
    public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private ArrayList<SectionDataModel> dataList;
        private Context mContext;

        public RecyclerViewDataAdapter(Context context, ArrayList<SectionDataModel> dataList) {
            this.dataList = dataList;
            this.mContext = context;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfeedheaderlayout, parent, false);
                return new HeaderViewHolder(layoutView);
            } else if (viewType == TYPE_ITEM) {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commmentheading, parent, false);
                return new ItemRowHolder(layoutView);
            }
            // getItemViewType returns only header or item types, so this null is not reached.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            if (viewHolder instanceof ItemRowHolder) {
                // The header takes position 0, so section data is read one index lower; the same i
                // - 1 is used as the allSampleData index in the click handlers.
                final String headerTitle = dataList.get(i - 1).getHeaderTitle();
                final String headerImage = dataList.get(i - 1).getImage();
                final String time = dataList.get(i - 1).getTime();
                final String favstatus = dataList.get(i - 1).getFavstatus();
                final String contentid = dataList.get(i - 1).getcontnetid();
                final String looksname = dataList.get(i - 1).getName();
                final String like = dataList.get(i - 1).getLike();
                final String comment = dataList.get(i - 1).getComment();
                final String lookfavstatus = dataList.get(i - 1).getLookfavstatus();
                final String sectionUserId = dataList.get(i - 1).getUserid();
                final String Shopid = dataList.get(i - 1).getShopid();
                final ArrayList<SingleItemModel> singleSectionItems = dataList.get(i - 1).getAllItemsInSection();
                final ItemRowHolder itemRowHolder = (ItemRowHolder) viewHolder;
                // Renders the header markup built when the section was created, with the username
                // shown in black.
                itemRowHolder.itemTitle.setText(Html.fromHtml(headerTitle));
                // The section type is chosen from the header text: shared content shows the
                // say-thanks button, a look shows its image and counts instead of the strip, and
                // any other section shows the item strip.
                if (headerTitle.contains("You might like this useful content")) {
                    itemRowHolder.saythanks.setVisibility(View.VISIBLE);
                    // A favstatus of "0" means not yet thanked, so the filled "Say thanks" button
                    // appears; any other value shows the outlined "Thanked" state.
                    if (favstatus.equalsIgnoreCase("0")) {
                        itemRowHolder.saythanks.setText("Say thanks");
                        itemRowHolder.saythanks.setBackgroundColor(getResources().getColor(R.color.text_color));
                        itemRowHolder.saythanks.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        itemRowHolder.saythanks.setText("Thanked");
                        itemRowHolder.saythanks.setBackground(getResources().getDrawable(R.drawable.border_plain_app_color));
                        itemRowHolder.saythanks.setTextColor(getResources().getColor(R.color.text_color));
                    }
                    itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE);
                    itemRowHolder.looksimage.setVisibility(View.GONE);
                } else if (headerTitle.contains("created this look")) {
                    // Look sections hide the item strip and show the look image, its name and its
                    // like and comment counts.
                    itemRowHolder.recycler_view_list.setVisibility(View.GONE);
                    itemRowHolder.looksimage.setVisibility(View.VISIBLE);
                    itemRowHolder.looksimagename.setText(looksname);
                    itemRowHolder.favpoints.setText(like);
                    itemRowHolder.messagepoints.setText(comment);
                    // For looks, favstatus holds the look image URL set by fetchFeedPage.
                    Glide.with(context).load(favstatus)
                            .fitCenter()
                            .crossFade()
                            .placeholder(R.drawable.look_place_holder)
                            .error(R.drawable.look_place_holder)
                            .into(itemRowHolder.img_looks);

                    // Each label shows its points only for a value other than empty or "0";
                    // otherwise the empty prompt string is shown.
                    if (!look_like_point.equalsIgnoreCase("") && !look_like_point.equalsIgnoreCase("0")) {
                        itemRowHolder.w1.setText(context.getResources().getString(R.string.txt_like_value) + " " + look_like_point + " " + context.getResources().getString(R.string.txt_look_points));
                    } else {
                        itemRowHolder.w1.setText(context.getResources().getString(R.string.txt_like_look_empty));
                    }
                    if (!look_comment_point.equalsIgnoreCase("") && !look_comment_point.equalsIgnoreCase("0")) {
                        itemRowHolder.w2.setText(context.getResources().getString(R.string.txt_comment_value) + " " + look_comment_point + " " + context.getResources().getString(R.string.txt_look_points));
                    } else {
                        itemRowHolder.w2.setText(context.getResources().getString(R.string.txt_comment_look_empty));
                    }
                    if (!look_external_sharePoint.equalsIgnoreCase("") && !look_external_sharePoint.equalsIgnoreCase("0")) {
                        itemRowHolder.w3.setText(context.getResources().getString(R.string.txt_external_value) + " " + look_external_sharePoint + " " + context.getResources().getString(R.string.txt_look_points));
                    } else {
                        itemRowHolder.w3.setText(context.getResources().getString(R.string.txt_external_share));
                    }
                    if (!look_internal_sharePoint.equalsIgnoreCase("") && !look_internal_sharePoint.equalsIgnoreCase("0")) {
                        itemRowHolder.w4.setText(context.getResources().getString(R.string.txt_internalshare_value) + " " + look_internal_sharePoint + " " + context.getResources().getString(R.string.txt_look_points));
                    } else {
                        itemRowHolder.w4.setText(context.getResources().getString(R.string.txt_internal_share));
                    }
                    // A flag of "0" shows f2, whose tap sends a like; any other value shows f1,
                    // whose tap sends 1 = unlike... no — sends 0, as its handler below shows.
                    if (lookfavstatus.equalsIgnoreCase("0")) {
                        itemRowHolder.f2.setVisibility(View.VISIBLE);
                        itemRowHolder.f1.setVisibility(View.GONE);
                    } else {
                        itemRowHolder.f2.setVisibility(View.GONE);
                        itemRowHolder.f1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Product, user and tag sections show the strip and hide the look and thanks
                    // views, which rows reused from other section types may still have visible.
                    itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE);
                    itemRowHolder.saythanks.setVisibility(View.GONE);
                    itemRowHolder.looksimage.setVisibility(View.GONE);
                }
                // Sections built with an empty time, such as suggestions, recommendations and
                // tags, hide the timestamp.
                if (time.equals("")) {
                    itemRowHolder.txt_datetime.setVisibility(View.GONE);
                } else {
                    itemRowHolder.txt_datetime.setVisibility(View.VISIBLE);
                    itemRowHolder.txt_datetime.setText(time);
                }

                // A new strip adapter is created on every bind over this section's items, so the
                // strip always matches the row it is bound to.
                SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(mContext, singleSectionItems);
                itemRowHolder.recycler_view_list.setHasFixedSize(true);
                itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
                // Turned off so the horizontal strip does not take part in the outer list's nested
                // scrolling.
                itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);
                // An empty header image shows the default profile picture without starting a
                // download.
                if (headerImage.isEmpty()) {
                    itemRowHolder.img_tag.setImageResource(R.drawable.noprofile);
                } else {
                    Picasso.with(mContext).load(headerImage).placeholder(R.drawable.noprofile).error(R.drawable.noprofile).into(itemRowHolder.img_tag);
                }
                // Thanking is one-way: a tap does something only while favstatus is "0", and
                // postsaythanks then sets it to "1".
                itemRowHolder.saythanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = i - 1;
                        if (favstatus.equalsIgnoreCase("0")) {
                            postsaythanks(getActivity(), "https://www.shop.example/android/json/v10/contentmanage/add-to-favourite", contentid, position);
                        }
                    }
                });
                // f1 is shown for a liked look, so its tap sends 0 and lowers the count; f2 sends
                // 1 and raises it.
                itemRowHolder.f1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = i - 1;
                        favProductlooks("https://www.shop.example/android/json/v10/looks/add-to-looks-favourite", contentid, userId, 0, position, like, Shopid);
                    }
                });
                itemRowHolder.f2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = i - 1;
                        favProductlooks("https://www.shop.example/android/json/v10/looks/add-to-looks-favourite", contentid, userId, 1, position, like, Shopid);
                    }
                });
                // Opens the section owner's page: the user's own page when the id is the signed-in
                // user's, otherwise that user's closet with shop id and name. Sections without a
                // user id ignore the tap.
                itemRowHolder.img_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sectionUserId != null && !sectionUserId.equalsIgnoreCase("")) {
                            String looksnamewitout = "";
                            // Names can begin with "@", which is removed before being passed on as
                            // the shop name.
                            if (looksname.startsWith("@")) {
                                looksnamewitout = looksname.substring(1, looksname.length());
                            } else {
                                looksnamewitout = looksname;
                            }
                            if (sectionUserId.trim().equals(userId)) {
                                Intent intent = new Intent(context, MyFragmentContainer.class);
                                intent.putExtra("show", "MyPage");
                                intent.putExtra("from", "normal");
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, Closet_Other_User.class);
                                intent.putExtra("alshopid", "" + Shopid.trim());
                                intent.putExtra("shop_name", "" + looksnamewitout);
                                intent.putExtra("shop_user_id", "" + sectionUserId.trim());
                                context.startActivity(intent);
                            }
                            System.out.println("Same user");
                        }
                    }
                });

                // The look image and the comment button both open the look detail screen with the
                // look id, header text and header image.
                itemRowHolder.img_looks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Detail_Page_Looks.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("look_id", contentid);
                        intent.putExtra("userName", headerTitle);
                        intent.putExtra("userImage", headerImage);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
                itemRowHolder.message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Detail_Page_Looks.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("look_id", contentid);
                        intent.putExtra("userName", headerTitle);
                        intent.putExtra("userImage", headerImage);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
                itemRowHolder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "";
                        String shareSubject = "";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    }
                });
                // Requests the look internal-share reward over the socket; the reply arrives as
                // looks_reward_credit_settings and parsesharepoints shows a toast while the
                // fragment is resumed.
                itemRowHolder.returnic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsonObject_looks = new JSONObject();
                            jsonObject_looks.put("_id", contentid);
                            JSONObject jsonObject_share = new JSONObject();
                            try {
                                jsonObject_share.put("from", userId);
                                jsonObject_share.put("looks", jsonObject_looks);
                                jsonObject_share.put("product_owner_id", Shopid);
                                jsonObject_share.put("type", "looks_internal_share_point");
                                SendMessageEvent messageEvent= new SendMessageEvent();
                                messageEvent.setEventName("looks_reward_credit_settings");
                                messageEvent.setMessageObject(jsonObject_share);
                                EventBus.getDefault().post(messageEvent);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            // The header shows the followed-users strip, the tag grid, the signed-in user's
            // greeting and avatar, and the view-more and view-all buttons.
            if (viewHolder instanceof HeaderViewHolder) {
                final HeaderViewHolder headers = (HeaderViewHolder) viewHolder;

                // The followed-users row is hidden until parsemynetwork has added at least one
                // user.
                if (alImageUrls.size() > 0) {
                    headers.networklinelayout.setVisibility(View.VISIBLE);
                    headers.headgrid.setHasFixedSize(true);
                    mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    headers.headgrid.setLayoutManager(mLayoutManager);
                    HLVAdapter adapter1 = new HLVAdapter(mContext, alImageUrls, alNames, alshopid, alshopuserid);
                    headers.headgrid.setAdapter(adapter1);
                } else {
                    headers.networklinelayout.setVisibility(View.GONE);
                }

                // The tag grid gets a new adapter on each bind, so tags added by parsetagname or
                // view-more appear after a refresh.
                if (tagarray.size() > 0) {
                    GridviewAdaptercl adaptercl = new GridviewAdaptercl(mContext, tagarray, tagslug);
                    headers.gridformore.setAdapter(adaptercl);
                    headers.viewmore.setVisibility(View.VISIBLE);
                } else {
                    headers.viewmore.setVisibility(View.GONE);
                }
                headers.username.setText("What's on your mind, @" + usernameprofile + "? ");
                Glide.with(context)
                        .load(usernameprofileimg)
                        .fitCenter()
                        .crossFade()
                        .placeholder(R.drawable.noprofile)
                        .error(R.drawable.noprofile)
                        .into(headers.profileimage);
                // This check runs last, so viewMore_VisibleState alone sets the button's final
                // visibility, whatever the tag check above set.
                if (viewMore_VisibleState) {
                    headers.viewmore.setVisibility(View.GONE);
                } else {
                    headers.viewmore.setVisibility(View.VISIBLE);
                }
                // Loads the next tag page only while a connection is present.
                headers.viewmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cd.isConnectingToInternet()) {
                            tagViewMore("https://www.shop.example/android/v10/tag-list-pagination", String.valueOf(tag_pageId));
                        }
                    }
                });
                // Opens the signed-in user's following list with the stored following count.
                headers.viewall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mintent = new Intent(getActivity(), MyFragmentContainer.class);
                        mintent.putExtra("show", "following");
                        mintent.putExtra("type", "list");
                        mintent.putExtra("Type_owner", "Own_closet");
                        mintent.putExtra("following_count",follow_count);
                        startActivity(mintent);
                    }
                });

            }
        }
        @Override
        public int getItemCount() {
            // One extra position for the header; a null list yields 0, so not even the header
            // appears.
            return (null != dataList ? dataList.size() + 1 : 0);
        }

        /**
         * Loads tag page tagPageId for the header. A page with tags adds the unseen names and
         * URLs; an empty page hides view-more for the rest of this load.
         */
        private void tagViewMore(String tag_url, String tagPageId) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageId", tagPageId);
            new ServiceRequest(context).makeServiceRequest(tag_url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
                @Override
                public void onCompleteListener(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        System.out.println("---------tagList load more response------" + jsonObject);
                        status = jsonObject.getString("status");
                        JSONArray jsonArray = jsonObject.getJSONArray("tagLists");
                        if (status.equalsIgnoreCase("1")) {
                            // Advanced on every reply with status "1", including an empty one.
                            tag_pageId++;
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject tagJson = jsonArray.getJSONObject(i);
                                    if (!tagarray.contains(tagJson.getString("name"))) {
                                        tagarray.add(tagJson.getString("name"));
                                    }
                                    if (!tagslug.contains(tagJson.getString("url"))) {
                                        tagslug.add(tagJson.getString("url"));
                                    }
                                }
                            }
                            // no more tags to load: hide the "view more" button
                            if (jsonArray.length() == 0) {
                                viewMore_VisibleState = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorListener() {

                }
            });
        }

        /**
         * Holds the header views and applies the custom font to its text views.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View layoutView) {
                super(layoutView);
                headgrid = (RecyclerView) layoutView.findViewById(R.id.grid);
                viewmore = (TextView) layoutView.findViewById(R.id.viewmore);
                username = (TextView) layoutView.findViewById(R.id.name);
                shopnetwork = (TextView) layoutView.findViewById(R.id.shopnetwork);
                viewall = (TextView) layoutView.findViewById(R.id.viewall);
                profileimage = (CircleImageView) layoutView.findViewById(R.id.profileimage);
                gridformore = (MyGridView) layoutView.findViewById(R.id.gridformore);
                networklinelayout = (LinearLayout) layoutView.findViewById(R.id.networklinelayout);
                viewmore.setTypeface(face);
                username.setTypeface(face);
                shopnetwork.setTypeface(face);
                viewall.setTypeface(face);
            }

            RecyclerView headgrid;
            TextView viewmore, shopnetwork, viewall;
            TextView username;
            CircleImageView profileimage;
            MyGridView gridformore;
            LinearLayout networklinelayout;
        }

        /**
         * Holds one section row's views, used for product, user, content and look sections alike,
         * and applies the custom font to its text.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            CircleImageView img_tag;
            protected TextView itemTitle, looksimagename, txt_datetime;
            ImageView message, returnic, share;
            protected TextView favpoints, messagepoints, w1, w2, w3, w4, saythanks;
            ImageView img_looks, f1, f2;
            LinearLayout looksimage;
            protected RecyclerView recycler_view_list;

            public ItemRowHolder(View view) {
                super(view);
                img_tag = (CircleImageView) view.findViewById(R.id.img_tag);
                itemTitle = (TextView) view.findViewById(R.id.itemTitle);
                looksimagename = (TextView) view.findViewById(R.id.looksimagename);
                txt_datetime = (TextView) view.findViewById(R.id.txt_datetime);
                message = (ImageView) view.findViewById(R.id.message);
                returnic = (ImageView) view.findViewById(R.id.returnic);
                share = (ImageView) view.findViewById(R.id.share);
                favpoints = (TextView) view.findViewById(R.id.favpoints);
                messagepoints = (TextView) view.findViewById(R.id.messagepoints);
                w1 = (TextView) view.findViewById(R.id.w1);
                w2 = (TextView) view.findViewById(R.id.w2);
                w3 = (TextView) view.findViewById(R.id.w3);
                w4 = (TextView) view.findViewById(R.id.w4);
                saythanks = (TextView) view.findViewById(R.id.saythanks);
                img_looks = (ImageView) view.findViewById(R.id.img_looks);
                f1 = (ImageView) view.findViewById(R.id.f1);
                f2 = (ImageView) view.findViewById(R.id.f2);
                looksimage = (LinearLayout) view.findViewById(R.id.looksimage);
                recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
                itemTitle.setTypeface(face);
                txt_datetime.setTypeface(face);
                saythanks.setTypeface(face);
                looksimagename.setTypeface(face);
                w1.setTypeface(face);
                w2.setTypeface(face);
                w3.setTypeface(face);
                w4.setTypeface(face);
            }
        }
        /**
         * Only position 0 is the header.
         */
        private boolean isPositionHeader(int position) {
            return position == 0;
        }
        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position))
                return TYPE_HEADER;
            return TYPE_ITEM;
        }
    }
    /**
     * Inner strip adapter for one section. An item whose url starts with "@" or "following:"
     * becomes a user card, one whose url holds the content phrase becomes a content card, and any
     * other is a product whose details are looked up in proid by url. The strip has no data of its
     * own beyond the items; it reads the fragment's parallel lists at bind time.
     */
    public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

        private ArrayList<SingleItemModel> itemsList;
        private Context mContext;
        /**
         * Scratch values overwritten at the start of each product bind and used only inside that
         * bind; click handlers read holder.slug and holder.slug1 instead, which keep the values of
         * the row they belong to.
         */
        String imagedisplay = "", productname = "", productlike = "", productcomment = "", productdeaamount = "", productsale = "", productregular = "", productattr = "", extraval = "", stockval = "", userfavval = "";
        String userId = "", slugval = "", status_fav = "", status_addcart = "";
        String cartcount = "", status_makeoffer = "", productslug = "",message_internal="",share_point="";
        StringRequest request_detail, request_favProduct, req_addproduct, request_makeoffer;
        SQLiteDatabase dataBase;
        productDbHelper mHelper;
        SharedPreferences pref;
        String pro_type = "", status_internal;
        SessionManager sessionManager;

        /**
         * Reads the signed-in user's id from the session for requests and own-item checks.
         */
        public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList) {
            this.itemsList = itemsList;
            this.mContext = context;
            sessionManager = new SessionManager(context);
            HashMap<String, String> userDetails = sessionManager.get_login_status();
            sessionfilter.getRewardLooksSocketPoints();
            userId = userDetails.get("userId");

        }
        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            View v = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.activity_dealsingle11, null);
            return new SingleItemRowHolder(v);
        }
        @Override
        public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {
            final SingleItemModel singleItem = itemsList.get(i);

                            // User cards: the product parts of the row are hidden and a circular
                            // avatar, centred name and follow button are shown.
                            if (singleItem.getUrl().trim().startsWith("@") || singleItem.getUrl().trim().startsWith("following:")) {
                                holder.favalllay1.setVisibility(View.GONE);
                                holder.favalllay.setVisibility(View.GONE);
                                holder.sold.setVisibility(View.GONE);
                                holder.extra.setVisibility(View.GONE);
                                holder.img_prdt_image1.setVisibility(View.VISIBLE);
                                holder.view1.setVisibility(View.GONE);
                                LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                ll_params.gravity = Gravity.CENTER;
                                holder.productname.setLayoutParams(ll_params);
                                holder.productname.setGravity(Gravity.CENTER);
                                holder.price.setVisibility(View.GONE);
                                holder.price1.setVisibility(View.GONE);
                                holder.price2.setVisibility(View.GONE);
                                holder.size.setVisibility(View.GONE);
                                holder.youtubelink.setVisibility(View.GONE);
                                holder.follow.setVisibility(View.VISIBLE);
                                holder.img_prdt_image1.setVisibility(View.VISIBLE);
                                holder.img_prdt_image.setVisibility(View.GONE);
                                // Follow card: getName holds the followed user's id, which is
                                // looked up in followuserid, filled by followdatatask. Until that
                                // reply arrives the name is blank and the default avatar is shown.
                                if (singleItem.getUrl().startsWith("following:")) {
                                    if (followuserid.contains(singleItem.getName().trim())) {
                                        int index1 = followuserid.indexOf(singleItem.getName().trim());
                                        final String followusernameval = followusername.get(index1);
                                        final String followuserimageval = followuserimage.get(index1);
                                        holder.productname_follow.setText("@" + followusernameval);
                                        // The label and colours depend on whether the id is in
                                        // followuserfollow_id, the signed-in user's following
                                        // list.
                                        if (followuserfollow_id.contains(singleItem.getName().trim())) {
                                            holder.followname.setText("Following");
                                            holder.follow.setBackground(getResources().getDrawable(R.drawable.border_plain_app_color));
                                            holder.followname.setTextColor(getResources().getColor(R.color.text_color));
                                            holder.image_follow_icon.setImageDrawable(getResources().getDrawable(R.drawable.following_tick));
                                        } else {
                                            holder.followname.setText("Follow");
                                            holder.follow.setBackgroundColor(getResources().getColor(R.color.text_color));
                                            holder.followname.setTextColor(getResources().getColor(R.color.white));
                                            holder.image_follow_icon.setImageDrawable(getResources().getDrawable(R.drawable.white_follow_plus));
                                        }
                                        if (followuserimageval.isEmpty()) {
                                            holder.img_prdt_image1.setImageResource(R.drawable.noprofile);
                                        } else {
                                            // Relative avatar paths are prefixed with the site
                                            // root; both branches are scaled down to at most 800
                                            // by 800.
                                            if (!followuserimageval.contains("https://") && !followuserimageval.contains("http://")) {
                                                Picasso.with(mContext).load(constanturl +followuserimageval).resize(800, 800).onlyScaleDown().placeholder(R.drawable.noprofile).error(R.drawable.noprofile).into(holder.img_prdt_image1);
                                            } else {
                                                Picasso.with(mContext).load(followuserimageval).resize(800, 800).onlyScaleDown().placeholder(R.drawable.noprofile).error(R.drawable.noprofile).into(holder.img_prdt_image1);
                                            }

                                        }
                                    } else {
                                        // Clears values a reused row may still hold from another
                                        // user.
                                        holder.productname_follow.setText("");
                                        holder.img_prdt_image1.setImageResource(R.drawable.noprofile);
                                    }
                                    // Sends the current label text ("Follow" or "Following") as
                                    // the request type; after a success the following list is
                                    // fetched again and the label updates on the next refresh.
                                    // Tapping one's own card only logs.
                                    holder.follow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (singleItem.getName().trim().equalsIgnoreCase(userId)) {
                                                System.out.println("Same user");
                                            } else {
                                                postFollowRequest(getActivity(), "https://www.shop.example/android/v10/seller/shop-follow", singleItem.getName().trim(), holder.followname.getText().toString());
                                            }
                                        }
                                    });
                                    // Opens the followed user's closet, or the user's own page
                                    // when the id matches. getYoutube_id holds the owner's shop id
                                    // from the activity; when it is shorter than two characters
                                    // the shop id is taken from shopIdar, and a user missing from
                                    // followuserid gets a toast instead.
                                    holder.img_prdt_image1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!singleItem.getName().trim().equalsIgnoreCase("")) {
                                                if (singleItem.getYoutube_id().trim().length() < 2) {
                                                    if (followuserid.contains(singleItem.getName().trim())) {
                                                        int positionid = followuserid.indexOf(singleItem.getName().trim());
                                                        String shopidval = shopIdar.get(positionid);
                                                        String followuserval = holder.productname_follow.getText().toString();
                                                        String follownamewithout = "";
                                                        if (followuserval.startsWith("@")) {
                                                            follownamewithout = holder.productname_follow.getText().toString().substring(1, holder.productname_follow.getText().toString().length());
                                                        } else {
                                                            follownamewithout = holder.productname_follow.getText().toString();
                                                        }
                                                        if (singleItem.getName().trim().equals(userId)) {
                                                            Intent intent = new Intent(context, MyFragmentContainer.class);
                                                            intent.putExtra("show", "MyPage");
                                                            intent.putExtra("from", "looks");
                                                            context.startActivity(intent);

                                                        } else {
                                                            Intent intent = new Intent(context, Closet_Other_User.class);
                                                            intent.putExtra("alshopid", "" + shopidval);
                                                            intent.putExtra("shop_name", "" + follownamewithout);
                                                            intent.putExtra("shop_user_id", "" + singleItem.getName().trim());
                                                            context.startActivity(intent);
                                                        }
                                                        System.out.println("Same user");
                                                    } else {
                                                        Toast.makeText(getActivity(), "missing shopid", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    String followuserval = holder.productname_follow.getText().toString();
                                                    String follownamewithout = "";
                                                    if (followuserval.startsWith("@")) {
                                                        follownamewithout = holder.productname_follow.getText().toString().substring(1, holder.productname_follow.getText().toString().length());
                                                    } else {
                                                        follownamewithout = holder.productname_follow.getText().toString();

                                                    }
                                                    if (singleItem.getName().trim().equals(userId)) {
                                                        Intent intent = new Intent(context, MyFragmentContainer.class);
                                                        intent.putExtra("show", "MyPage");
                                                        intent.putExtra("from", "looks");
                                                        context.startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(context, Closet_Other_User.class);
                                                        intent.putExtra("alshopid", "" + singleItem.getYoutube_id().trim());
                                                        intent.putExtra("shop_name", "" + follownamewithout);
                                                        intent.putExtra("shop_user_id", "" + singleItem.getName().trim());
                                                        context.startActivity(intent);
                                                    }
                                                    System.out.println("Same user");
                                                }

                                            }
                                        }
                                    });
                                } else {
                                    // Suggested closet card: getYoutube_id holds the user id,
                                    // getUrl the "@username" label, getName the avatar URL and
                                    // getTipsName the shop id.
                                    if (followuserfollow_id.contains(singleItem.getYoutube_id().trim())) {
                                        holder.followname.setText("Following");
                                        holder.follow.setBackground(getResources().getDrawable(R.drawable.border_plain_app_color));
                                        holder.followname.setTextColor(getResources().getColor(R.color.text_color));
                                        holder.image_follow_icon.setImageDrawable(getResources().getDrawable(R.drawable.following_tick));
                                    } else {
                                        holder.followname.setText("Follow");
                                        holder.follow.setBackgroundColor(getResources().getColor(R.color.text_color));
                                        holder.followname.setTextColor(getResources().getColor(R.color.white));
                                        holder.image_follow_icon.setImageDrawable(getResources().getDrawable(R.drawable.white_follow_plus));
                                    }
                                    holder.productname_follow.setText(singleItem.getUrl());
                                    if (singleItem.getName().isEmpty()) {
                                        holder.img_prdt_image1.setImageResource(R.drawable.noprofile);
                                    } else {
                                        Picasso.with(mContext).load(singleItem.getName()).placeholder(R.drawable.noprofile).error(R.drawable.noprofile).into(holder.img_prdt_image1);
                                    }
                                    holder.follow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping one's own suggestion only logs; any other
                                            // sends the follow request with the current label as
                                            // its type.
                                            if (singleItem.getYoutube_id().trim().equalsIgnoreCase(userId)) {
                                                System.out.println("Same user");
                                            } else {
                                                postFollowRequest(getActivity(), "https://www.shop.example/android/v10/seller/shop-follow", singleItem.getYoutube_id().trim(), holder.followname.getText().toString());
                                            }
                                        }
                                    });
                                    holder.img_prdt_image1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (!singleItem.getYoutube_id().trim().equalsIgnoreCase("")) {
                                                System.out.println("Same user");
                                                String followuserval = holder.productname_follow.getText().toString();
                                                String follownamewithout = "";
                                                if (followuserval.startsWith("@")) {
                                                    follownamewithout = holder.productname_follow.getText().toString().substring(1, holder.productname_follow.getText().toString().length());
                                                } else {
                                                    follownamewithout = holder.productname_follow.getText().toString();

                                                }
                                                if (singleItem.getYoutube_id().trim().equals(userId)) {
                                                    Intent intent = new Intent(context, MyFragmentContainer.class);
                                                    intent.putExtra("show", "MyPage");
                                                    intent.putExtra("from", "looks");
                                                    context.startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(context, Closet_Other_User.class);
                                                    // The shop id for the closet screen comes from
                                                    // getTipsName, set from the suggestion's "shopId".
                                                    intent.putExtra("alshopid", "" + singleItem.getTipsName().trim());
                                                    intent.putExtra("shop_name", "" + follownamewithout);
                                                    intent.putExtra("shop_user_id", "" + singleItem.getYoutube_id().trim());
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                }

                            } else {
                                holder.productname_follow.setVisibility(View.GONE);
                                holder.youtubelink.setVisibility(View.GONE);

                                // Content card: only the thumbnail is shown, with the play icon
                                // shown when the thumbnail URL contains "youtube", which holds for
                                // thumbnails built from a video link.
                                if (singleItem.getUrl().trim().contains("You might like this useful")) {
                                    if (singleItem.getName().contains("youtube")) {
                                        holder.youic.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.youic.setVisibility(View.GONE);
                                    }
                                    holder.productname_follow.setVisibility(View.GONE);
                                    holder.favalllay1.setVisibility(View.GONE);
                                    holder.favalllay.setVisibility(View.GONE);
                                    holder.sold.setVisibility(View.GONE);
                                    holder.extra.setVisibility(View.GONE);
                                    holder.img_prdt_image1.setVisibility(View.GONE);
                                    holder.view1.setVisibility(View.GONE);
                                    holder.youtubelink.setVisibility(View.VISIBLE);
                                    holder.productname.setVisibility(View.GONE);
                                    holder.price.setVisibility(View.GONE);
                                    holder.price1.setVisibility(View.GONE);
                                    holder.price2.setVisibility(View.GONE);
                                    holder.size.setVisibility(View.GONE);
                                    holder.follow.setVisibility(View.GONE);
                                    holder.img_prdt_image1.setVisibility(View.GONE);
                                    holder.img_prdt_image.setVisibility(View.GONE);
                                    if (singleItem.getName().isEmpty()) {
                                        holder.youtubeimg.setImageResource(R.drawable.ic_placeholder);
                                    } else {

                                        Picasso.with(mContext).load(singleItem.getName()).resize(500, 500).onlyScaleDown().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.youtubeimg);
                                    }

                                } else {
                                    // Looks up the product's details by id. Until
                                    // productbackgroundtask has added the id, every value is
                                    // empty, the row shows only the grey placeholder, and the next
                                    // adapter refresh fills it in.
                                    if (proid.contains(singleItem.getUrl().trim())) {
                                        int index = proid.indexOf(singleItem.getUrl().trim());
                                        imagedisplay = proimg.get(index);
                                        productname = proname.get(index);
                                        productlike = prolike.get(index);
                                        productcomment = procomment.get(index);
                                        productdeaamount = dealAmount.get(index);
                                        productsale = sale.get(index);
                                        productregular = regular.get(index);
                                        productattr = size.get(index);
                                        extraval = extra.get(index);
                                        stockval = stock.get(index);
                                        userfavval = userfav.get(index);
                                        slugval = slug.get(index);
                                        pro_type = prdt_type.get(index);
                                    } else {
                                        imagedisplay = "";
                                        productname = "";
                                        productlike = "";
                                        productcomment = "";
                                        productdeaamount = "";
                                        productsale = "";
                                        productregular = "";
                                        productattr = "";
                                        extraval = "";
                                        stockval = "";
                                        userfavval = "";
                                        slugval = "";
                                        pro_type = "";
                                    }

                                    // The slug and product type are put in the holder's views so
                                    // click handlers read the values of their own row rather than
                                    // the shared scratch fields.
                                    holder.slug.setText(slugval);
                                    holder.slug1.setText(pro_type);
                                    if (productname.equalsIgnoreCase("")) {
                                        holder.productname.setText("");
                                    } else {
                                        holder.productname.setText(productname);
                                    }
                                    // The offer badge is shown only for a value of four or more
                                    // characters, such as "Extra 20% OFF".
                                    if (extraval.equalsIgnoreCase("") || extraval.length() < 4) {
                                        holder.extra.setVisibility(View.GONE);
                                    } else {
                                        holder.extra.setText(extraval);
                                        holder.extra.setVisibility(View.VISIBLE);
                                    }
                                    // The sold badge appears only for a stock value of exactly
                                    // "0"; an empty value counts as in stock.
                                    if (stockval.equalsIgnoreCase("0")) {
                                        holder.sold.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.sold.setVisibility(View.GONE);
                                    }
                                    // No product name means the details have not arrived, so the
                                    // text and buttons are hidden and only the placeholder
                                    // remains.
                                    if (productname.equalsIgnoreCase("")) {
                                        holder.img_prdt_image1.setVisibility(View.GONE);
                                        holder.productname.setVisibility(View.GONE);
                                        holder.price1.setVisibility(View.GONE);
                                        holder.price2.setVisibility(View.GONE);
                                        holder.price.setVisibility(View.GONE);
                                        holder.size.setVisibility(View.GONE);
                                        holder.follow.setVisibility(View.GONE);
                                        holder.favalllay1.setVisibility(View.GONE);
                                        holder.favalllay.setVisibility(View.GONE);
                                    } else {
                                        holder.favalllay1.setVisibility(View.VISIBLE);
                                        holder.favalllay.setVisibility(View.VISIBLE);
                                        holder.img_prdt_image1.setVisibility(View.GONE);
                                        holder.view1.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        ll_params.gravity = Gravity.LEFT;
                                        holder.productname.setLayoutParams(ll_params);
                                        holder.productname.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                        holder.price1.setVisibility(View.VISIBLE);
                                        holder.price2.setVisibility(View.VISIBLE);
                                        holder.price.setVisibility(View.VISIBLE);
                                        holder.size.setVisibility(View.VISIBLE);
                                        holder.follow.setVisibility(View.GONE);
                                        holder.img_prdt_image.setVisibility(View.VISIBLE);
                                        holder.img_prdt_image1.setVisibility(View.GONE);
                                    }
                                    // "0" means not liked, so f2 (like) shows; any other value
                                    // shows f1 (unlike).
                                    if (userfavval.equalsIgnoreCase("0")) {
                                        holder.f2.setVisibility(View.VISIBLE);
                                        holder.f1.setVisibility(View.GONE);
                                    } else {
                                        holder.f2.setVisibility(View.GONE);
                                        holder.f1.setVisibility(View.VISIBLE);
                                    }
                                    if (productlike.equalsIgnoreCase("")) {
                                        holder.favpoints.setText("");
                                    } else {
                                        holder.favpoints.setText(productlike);
                                    }
                                    if (productcomment.equalsIgnoreCase("")) {
                                        holder.messagepoints.setText("");
                                    } else {
                                        holder.messagepoints.setText(productcomment);
                                    }
                                    // Reward labels use the values from the socket's "referral"
                                    // object; "0" shows a blank label or the generic share prompt.
                                    if (favpoints.equals("0")) {
                                        holder.fav1.setText("");
                                    } else {
                                        holder.fav1.setText(favpoints + " Points");
                                    }
                                    if (messagepoints.equalsIgnoreCase("0")) {
                                        holder.message1.setText("");
                                    } else {
                                        holder.message1.setText(messagepoints + " Points");
                                    }
                                    if (sharepoints.equalsIgnoreCase("0")) {
                                        holder.returnic1.setText("Share on StyleHub and earn points");
                                    } else {
                                        holder.returnic1.setText(sharepoints + "Points");
                                    }
                                    if (externalsharepoints.equalsIgnoreCase("0")) {
                                        holder.share1.setText("Share of social media and earn points");
                                    } else {
                                        holder.share1.setText(externalsharepoints + "Points");
                                    }

                                    // Prices are parsed as numbers and shown with two decimals,
                                    // for example "12.5" becomes "$12.50".
                                    if (productdeaamount.equalsIgnoreCase("")) {
                                        holder.price.setText("");
                                    } else {
                                        Double price = Double.parseDouble(productdeaamount);
                                        holder.price.setText("$" + String.format("%.2f", price));
                                    }
                                    if (productsale.equalsIgnoreCase("")) {
                                        holder.price1.setText("");
                                    } else {
                                        Double price = Double.parseDouble(productsale);
                                        holder.price1.setText("$" + String.format("%.2f", price));
                                        holder.price1.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    }
                                    if (productregular.equalsIgnoreCase("")) {
                                        holder.price2.setText("");
                                    } else {
                                        Double price = Double.parseDouble(productregular);
                                        holder.price2.setText("$" + String.format("%.2f", price));
                                        holder.price2.setTextColor(getResources().getColor(R.color.gray));
                                    }
                                    // Display rules: a deal amount of empty or "0" hides the deal
                                    // price; a sale price of empty or "0" hides both sale and
                                    // regular prices; otherwise both are shown with the regular
                                    // price struck through.
                                    if (productdeaamount.equalsIgnoreCase("") || productdeaamount.equalsIgnoreCase("0")) {
                                        holder.price.setVisibility(View.GONE);
                                        if (productsale.equalsIgnoreCase("") || productsale.equalsIgnoreCase("0")) {
                                            holder.price1.setVisibility(View.GONE);
                                            holder.price2.setVisibility(View.GONE);
                                        } else {
                                            holder.price1.setVisibility(View.VISIBLE);
                                            holder.price2.setVisibility(View.VISIBLE);
                                            holder.price2.setTextColor(getResources().getColor(R.color.gray));
                                            holder.price1.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            holder.price1.setPaintFlags(holder.price1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                            holder.price2.setPaintFlags(holder.price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        }
                                    } else {
                                        holder.price.setVisibility(View.VISIBLE);
                                        holder.price.setTextColor(Color.parseColor("#D0005C"));
                                        if (productsale.equalsIgnoreCase("") || productsale.equalsIgnoreCase("0")) {
                                            holder.price1.setVisibility(View.GONE);
                                            holder.price2.setVisibility(View.GONE);
                                        } else {
                                            holder.price1.setVisibility(View.VISIBLE);
                                            holder.price2.setVisibility(View.VISIBLE);
                                            holder.price2.setTextColor(getResources().getColor(R.color.gray));
                                            holder.price1.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            holder.price1.setPaintFlags(holder.price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            holder.price2.setPaintFlags(holder.price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        }
                                    }

                                    if (productattr.equalsIgnoreCase("")) {
                                        holder.size.setText("");
                                    } else {
                                        holder.size.setText(productattr);
                                    }
                                    // With no image the data area is hidden and the grey
                                    // placeholder becomes the row background; with one, the image
                                    // is loaded at 200 by 200 into the product view.
                                    if (imagedisplay.isEmpty()) {
                                        holder.lnr_datalayout.setVisibility(View.GONE);
                                        holder.lnr_placeholder.setBackground(getResources().getDrawable(R.drawable.ic_greyplaceholder));
                                    } else {
                                        holder.lnr_datalayout.setVisibility(View.VISIBLE);
                                        holder.lnr_placeholder.setBackground(null);
                                        Picasso.with(mContext).load(imagedisplay).resize(200, 200).placeholder(R.drawable.ic_greyplaceholder).error(R.drawable.ic_greyplaceholder).into(holder.img_prdt_image, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }
                                            @Override
                                            public void onError() {
                                            }
                                        });

                                    }

                                    // Opens the product detail screen by slug. A product type
                                    // equal to the affiliate type checked here opens
                                    // Detail_Page_Affliate; any other type opens Detail_Page.
                                    holder.img_prdt_image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // "refo" in "focuss" is set to "0" here and to "1" by
                                            // the comment button, before the same detail screens
                                            // open.
                                            SharedPreferences shp_re = mContext.getApplicationContext().getSharedPreferences("focuss", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = shp_re.edit();
                                            editor.putString("refo", "0");
                                            editor.commit();
                                            if (holder.slug1.getText().toString().equalsIgnoreCase("shopstyle")) {
                                                Intent intent = new Intent(mContext, Detail_Page_Affliate.class);
                                                intent.putExtra("UserId", userId);
                                                intent.putExtra("prdt_slug", holder.slug.getText().toString());
                                                mContext.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(mContext, Detail_Page.class);
                                                intent.putExtra("UserId", userId);
                                                intent.putExtra("prdt_slug", holder.slug.getText().toString());
                                                mContext.startActivity(intent);
                                            }

                                        }
                                    });
                                    // Shown for liked products, so it sends 0 to unlike. Products
                                    // whose shop owner is the signed-in user are refused with a
                                    // toast.
                                    holder.f1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (proid.contains(singleItem.getUrl().trim())) {
                                                int index = proid.indexOf(singleItem.getUrl().trim());
                                                if (productshopid.get(index).trim().equalsIgnoreCase(userId)) {
                                                    Toast.makeText(getActivity(), "own product cannot be liked", Toast.LENGTH_LONG).show();
                                                } else {
                                                    favProduct("https://www.shop.example/android/v10/like-unlike-product", singleItem.getUrl().trim(), userId, 0, i, holder.slug.getText().toString(), holder.favpoints.getText().toString());
                                                }
                                            } else {
                                                // A product not yet in proid has no owner to check,
                                                // so the request goes out directly.
                                                favProduct("https://www.shop.example/android/v10/like-unlike-product", singleItem.getUrl().trim(), userId, 0, i, holder.slug.getText().toString(), holder.favpoints.getText().toString());
                                            }
                                        }
                                    });
                                    // Shown for unliked products, so it sends 1 to like, with the
                                    // same own-product check as f1.
                                    holder.f2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (proid.contains(singleItem.getUrl().trim())) {
                                                int index = proid.indexOf(singleItem.getUrl().trim());
                                                if (productshopid.get(index).trim().equalsIgnoreCase(userId)) {
                                                    Toast.makeText(getActivity(), "own product cannot be liked", Toast.LENGTH_LONG).show();
                                                } else {
                                                    favProduct("https://www.shop.example/android/v10/like-unlike-product", singleItem.getUrl().trim(), userId, 1, i, holder.slug.getText().toString(), holder.favpoints.getText().toString());
                                                }
                                            } else {
                                                favProduct("https://www.shop.example/android/v10/like-unlike-product", singleItem.getUrl().trim(), userId, 1, i, holder.slug.getText().toString(), holder.favpoints.getText().toString());
                                            }

                                        }
                                    });
                                    // Opens the product detail screen with "refo" set to "1",
                                    // after the same own-product check.
                                    holder.message.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (proid.contains(singleItem.getUrl().trim())) {
                                                int index = proid.indexOf(singleItem.getUrl().trim());
                                                if (productshopid.get(index).trim().equalsIgnoreCase(userId)) {
                                                    Toast.makeText(getActivity(), "own product cannot be commented", Toast.LENGTH_LONG).show();
                                                } else {
                                                    SharedPreferences shp_re = mContext.getApplicationContext().getSharedPreferences("focuss", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = shp_re.edit();
                                                    editor.putString("refo", "1");
                                                    editor.commit();
                                                    if (holder.slug1.getText().toString().equalsIgnoreCase("shopstyle")) {
                                                        Intent intent = new Intent(mContext, Detail_Page_Affliate.class);
                                                        intent.putExtra("UserId", userId);
                                                        intent.putExtra("prdt_slug", holder.slug.getText().toString());
                                                        mContext.startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(mContext, Detail_Page.class);
                                                        intent.putExtra("UserId", userId);
                                                        intent.putExtra("prdt_slug", holder.slug.getText().toString());
                                                        mContext.startActivity(intent);
                                                    }
                                                }
                                            } else {
                                                SharedPreferences shp_re = mContext.getApplicationContext().getSharedPreferences("focuss", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = shp_re.edit();
                                                editor.putString("refo", "1");
                                                editor.commit();
                                                if (holder.slug1.getText().toString().equalsIgnoreCase("shopstyle")) {
                                                    Intent intent = new Intent(mContext, Detail_Page_Affliate.class);
                                                    intent.putExtra("UserId", userId);
                                                    intent.putExtra("prdt_slug", holder.slug.getText().toString());
                                                    mContext.startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(mContext, Detail_Page.class);
                                                    intent.putExtra("UserId", userId);
                                                    intent.putExtra("prdt_slug", holder.slug.getText().toString());
                                                    mContext.startActivity(intent);
                                                }
                                            }

                                        }
                                    });
                                    // Asks for the internal-share reward with a GET whose query
                                    // carries the user id, product id and share type; own products
                                    // are refused first.
                                    holder.returnic.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (proid.contains(singleItem.getUrl().trim())) {
                                                int index = proid.indexOf(singleItem.getUrl().trim());
                                                if (productshopid.get(index).trim().equalsIgnoreCase(userId)) {
                                                    Toast.makeText(getActivity(), "own product cannot be shared", Toast.LENGTH_LONG).show();
                                                } else {
                                                    String proidcheck = singleItem.getUrl().trim();
                                                    System.out.println("proidcheck--->" + proidcheck);
                                                    internalShare("https://www.shop.example/android/json/v10/share-to-reward-point?from=" + userId + "&productId=" + singleItem.getUrl().trim() + "&type=internal_share_point");
                                                }
                                            } else {
                                                String proidcheck = singleItem.getUrl().trim();
                                                System.out.println("proidcheck--->" + proidcheck);
                                                internalShare("https://www.shop.example/android/json/v10/share-to-reward-point?from=" + userId + "&productId=" + singleItem.getUrl().trim() + "&type=internal_share_point");
                                            }
                                        }
                                    });
                                    // Shares the product page link built from the product's slug
                                    // through the system share sheet; own products are refused
                                    // first.
                                    holder.share.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (proid.contains(singleItem.getUrl().trim())) {
                                                int index = proid.indexOf(singleItem.getUrl().trim());
                                                if (productshopid.get(index).trim().equalsIgnoreCase(userId)) {
                                                    Toast.makeText(getActivity(), "own product cannot be shared", Toast.LENGTH_LONG).show();
                                                } else {
                                                    String shareproductlink = "";
                                                    if (proid.contains(singleItem.getUrl().trim())) {
                                                        int index1 = proid.indexOf(singleItem.getUrl().trim());
                                                        shareproductlink = "https://www.shop.example/product/" + slug.get(index1).trim();
                                                    }

                                                    String proidcheck = singleItem.getUrl().trim();
                                                    System.out.println("proidcheck--->" + proidcheck);

                                                    String sharetext = shareproductlink;
                                                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                    sharingIntent.setType("text/plain");
                                                    String shareBody = sharetext;
                                                    String shareSubject = shareproductlink;
                                                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                                    mContext.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                                                }
                                            } else {
                                                // A product not yet in proid has no slug, so the
                                                // share sheet opens with empty text.
                                                String proidcheck = singleItem.getUrl().trim();
                                                System.out.println("proidcheck--->" + proidcheck);
                                                String sharetext = "";
                                                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                sharingIntent.setType("text/plain");
                                                String shareBody = sharetext;
                                                String shareSubject = "";
                                                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                                mContext.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                                            }
                                        }
                                    });
                                }
                            }
            holder.youtubeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        @Override
        public int getItemCount() {
            // A null item list shows an empty strip.
            return (null != itemsList ? itemsList.size() : 0);
        }

        /**
         * Holds one strip cell's views for all three card kinds; the binder switches their
         * visibility per item.
         */
        public class SingleItemRowHolder extends RecyclerView.ViewHolder {
            Button youic;
            protected ImageView img_prdt_image, f1, f2, image_follow_icon;
            protected CircleImageView img_prdt_image1;
            LinearLayout favalllay1, favalllay, follow, youtubelink, lnr_data_follow, lnr_placeholder_follow;
            protected ImageView message, returnic, share, youtubeimg;
            protected TextView productname, price, price1, price2, size, slug, favpoints, messagepoints, productname_follow,followname,fav1,message1,returnic1,share1;
            protected TextView extra;
            protected TextView sold;
            LinearLayout lnr_datalayout, lnr_placeholder;
            CardView view1;
            protected TextView slug1;
            public SingleItemRowHolder(View view) {
                super(view);
                youic = (Button) view.findViewById(R.id.youic);
                img_prdt_image = (ImageView) view.findViewById(R.id.img_deal_pic);
                image_follow_icon = (ImageView) view.findViewById(R.id.image_follow_icon);
                img_prdt_image1 = (CircleImageView) view.findViewById(R.id.img_deal_piccircle);
                productname_follow = (TextView) view.findViewById(R.id.productname_follow);
                youtubeimg = (ImageView) view.findViewById(R.id.youtubeimg);
                f1 = (ImageView) view.findViewById(R.id.f1);
                f2 = (ImageView) view.findViewById(R.id.f2);
                extra = (Button) view.findViewById(R.id.extra);
                sold = (Button) view.findViewById(R.id.sold);
                view1 = (CardView) view.findViewById(R.id.view1);
                slug1 = (TextView) view.findViewById(R.id.slug1);
                follow = (LinearLayout) view.findViewById(R.id.follow);
                youtubelink = (LinearLayout) view.findViewById(R.id.youtubelink);
                favalllay1 = (LinearLayout) view.findViewById(R.id.favalllay1);
                favalllay = (LinearLayout) view.findViewById(R.id.favalllay);

                slug = (TextView) view.findViewById(R.id.slug);
                productname = (TextView) view.findViewById(R.id.productname);
                price = (TextView) view.findViewById(R.id.price);
                price1 = (TextView) view.findViewById(R.id.price1);
                price2 = (TextView) view.findViewById(R.id.price2);
                size = (TextView) view.findViewById(R.id.size);
                followname = (TextView) view.findViewById(R.id.followname);
                fav1 = (TextView) view.findViewById(R.id.favpoints1);
                message1 = (TextView) view.findViewById(R.id.messagepoints1);
                returnic1 = (TextView) view.findViewById(R.id.returnic1);
                share1 = (TextView) view.findViewById(R.id.share1);
                returnic = (ImageView) view.findViewById(R.id.returnic);
                share = (ImageView) view.findViewById(R.id.share);
                message = (ImageView) view.findViewById(R.id.message);
                favpoints = (TextView) view.findViewById(R.id.favpoints);
                messagepoints = (TextView) view.findViewById(R.id.messagepoints);
                slug.setTypeface(face);
                productname.setTypeface(face);
                productname_follow.setTypeface(face);
                price.setTypeface(face);
                price1.setTypeface(face);
                price2.setTypeface(face);
                size.setTypeface(face);
                followname.setTypeface(face);
                fav1.setTypeface(face);
                message1.setTypeface(face);
                returnic1.setTypeface(face);
                share1.setTypeface(face);
                favpoints.setTypeface(face);
                messagepoints.setTypeface(face);
                extra.setTypeface(face);
                sold.setTypeface(face);
                lnr_datalayout = (LinearLayout) view.findViewById(R.id.lnr_datalayout);
                lnr_placeholder = (LinearLayout) view.findViewById(R.id.lnr_placeholder_layout);
            }
        }
        /**
         * Sends the internal-share request. Status "1" shows the reward dialog with share_point
         * and closes it after 1000 ms; any other status shows the server message in a toast.
         */
        public void internalShare(String url) {
            StringRequest strRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("----------internal share response-------" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        status_internal = jsonObject.getString("status");
                        if (status_internal.equalsIgnoreCase("1")) {
                                message_internal = jsonObject.getString("message");
                                share_point=jsonObject.getString("share_point");
                                final  CustomDialogClass cdd=new CustomDialogClass(getActivity(),share_point) ;
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.show();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        cdd.dismiss();
                                    }
                                }, 1000);

                        } else {
                                message_internal = jsonObject.getString("message");
                                Toast.makeText(mContext, message_internal, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            System.out.println("----------internal share sav call-------" + url);
            // 30,000 ms timeout, one retry and a backoff multiplier of 1.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
            AppController.getInstance().addToRequestQueue(strRequest);
        }
        /**
         * Likes (1) or unlikes (0) a product, then updates the shared lists and redraws this strip
         * cell. favpoints is the like count text from the row, which hides the fragment field of
         * the same name inside this method.
         */
        public void favProduct(String url, String id, String user, final int like_or_dislike, final int position, final String slugv,final String favpoints) {
            request_favProduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("----------fav product response-------" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        status_fav = jsonObject.getString("status");
                        if (status_fav.equalsIgnoreCase("1")) {
                            if (like_or_dislike == 0) {
                                // Unliking lowers the count without going below zero: "3" becomes
                                // "2" and "0" stays "0".
                                int favc = Integer.parseInt(favpoints);
                                if (favc != 0) {
                                    favc = favc - 1;
                                }
                                // The product is found by slug; the first product with that slug
                                // gets the new count and flag, and the change shows through
                                // notifyItemChanged on the tapped cell.
                                if (slug.contains(slugv)) {
                                    int index = slug.indexOf(slugv);
                                    prolike.set(index, "" + favc);
                                    userfav.set(index, "0");
                                     notifyItemChanged(position);

                                }
                            } else {
                                // Liking adds one, for example "3" becomes "4", and sets the
                                // favourite flag to "1".
                                int favc = Integer.parseInt(favpoints) + 1;
                                if (slug.contains(slugv)) {
                                    int index = slug.indexOf(slugv);
                                    prolike.set(index, "" + favc);
                                    userfav.set(index, "1");
                                    notifyItemChanged(position);

                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    System.out.println("-----product_id----" + id);
                    System.out.println("-----user_id----" + user);
                    // The same POST body is sent for like and unlike; like_or_dislike only decides
                    // how the local count and flag change.
                    params.put("product_id", id);
                    params.put("user_id", user);
                    return params;
                }
            };
            System.out.println("----------fav product call-------" + url);
            // 30,000 ms timeout with no retry.
            request_favProduct.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
            AppController.getInstance().addToRequestQueue(request_favProduct);
        }
    }
    /**
     * Sends a follow or unfollow for shopid, passing the button's current text as the type. On
     * status "1" it asks the socket for the following list again, whose reply relabels the cards.
     */
    private void postFollowRequest(Context context, String Url, String shopid, final String followname) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("shopId", shopid);
        // The type is the label shown before the tap, "Follow" or "Following".
        params.put("type", followname);
        new ServiceRequest(context).makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("---------loginresponse------------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    Log.e("LoginUrl", jsonObject.toString(1));
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject mnjson = new JSONObject();
                        try {
                            mnjson.put("userId", userId);
                            SendMessageEvent messageEvent= new SendMessageEvent();
                            messageEvent.setEventName("FollowingsList");
                            messageEvent.setMessageObject(mnjson);
                            EventBus.getDefault().post(messageEvent);
                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorListener() {
                // On failure only the loader is dismissed; the label stays as it was.
                loader.dismiss();
            }
        });
    }
    /**
     * Marks shared content as thanked. i is the allSampleData index of the section, and on status
     * "1" its favstatus becomes "1", so the next bind shows "Thanked".
     */
    private void postsaythanks(Context context, String Url, final String contentid, final int i) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user", userId);
        params.put("id", contentid);
        new ServiceRequest(context).makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("---------loginresponse------------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    Log.e("LoginUrl", jsonObject.toString(1));
                    if (status.equalsIgnoreCase("1")) {

                        allSampleData.get(i).setFavstatus("1");
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorListener() {
                loader.dismiss();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: while this is 1, socket replies still update the lists but do not
        // refresh the adapter.
        runasyn = 1;
    }
    /**
     * Likes (1) or unlikes (0) a look. The count is adjusted locally: 5 becomes 6 or 4, and 0
     * stays 0 on unlike. position is the allSampleData index. Uses a 30 s timeout and no retry,
     * as the endpoint toggles and a second POST would undo the like.
     */
    public void favProductlooks(String url, final String id, final String user, final int like_or_dislike, final int position, final String favpoints, final String shopidval) {
        StringRequest request_favProduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------fav product response-------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status_fav = jsonObject.getString("status");
                    if (status_fav.equalsIgnoreCase("1")) {
                        if (like_or_dislike == 0) {
                            int favc = Integer.parseInt(favpoints);
                            if (favc != 0) {
                                favc = favc - 1;
                            }
                            // Looks live in section models rather than the product lists, so the
                            // count and liked flag are changed on the section itself and the whole
                            // list is refreshed.
                            allSampleData.get(position).setLike("" + favc);
                            allSampleData.get(position).setLookfavstatus("0");
                            adapter.notifyDataSetChanged();
                        } else {
                            // Liking adds one to the shown count, for example "5" becomes "6", and
                            // sets the flag to "1" so f1 shows.
                            int favc = Integer.parseInt(favpoints) + 1;
                            allSampleData.get(position).setLike("" + favc);
                            allSampleData.get(position).setLookfavstatus("1");
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("-----product_id----" + id);
                System.out.println("-----user_id----" + user);
                // The POST body carries the look id, the user id and a fixed device type.
                params.put("looksId", id);
                params.put("userId", user);
                params.put("device_type", "mobile");
                return params;
            }
        };
        System.out.println("----------fav product call-------" + url);
        // Sets a 30,000 ms timeout with no retry and a backoff multiplier of 1.
        request_favProduct.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
        AppController.getInstance().addToRequestQueue(request_favProduct);
    }
}
