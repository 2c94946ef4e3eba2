/*
 * Shows the signed-in user's own closet page: a profile header, a style-progress bar, count labels
 * and a strip of tabs whose content is swapped into a child frame. onCreateView reads the user and
 * shop ids from SessionManager, wires the views in init, and starts Volley requests for style data
 * and user details; onResume adds the tab-count request and repeats the user-details request. Each
 * tab click sets str_currentTab, recolours the strip through changeSelectedView, swaps the child
 * fragment and may store a closet type in the session, which the sort dialog in getjust_shared
 * reads back. Counts are cached in the session so setCounts can show them before the network
 * answers, and an EventBus message triggers a recount.
 */
package com.ralvato.app.java.Closet_Pages;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.CommunityFragment;
import com.ralvato.app.Groups.Group_Creation;
import com.ralvato.app.Main_Bottom_class.notifications.Notification_Class;
import com.ralvato.app.R;
import com.ralvato.app.dialog.StyleProgressFragment;
import com.ralvato.app.fragment.Closet_listing.Frag_My_Items;
import com.ralvato.app.fragment.Closet_listing.Frag_My_Page;
import com.ralvato.app.fragment.Closet_listing.Frag_Other_Page;
import com.ralvato.app.fragment.Closet_listing.Frag_likes_new;
import com.ralvato.app.fragment.Closet_listing.Frag_looks;
import com.ralvato.app.fragment.Closet_listing.Frag_poll;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.CartPage;
import com.ralvato.app.java.ClosetFilterActivity;
import com.ralvato.app.java.ClosetSettingActivity;
import com.ralvato.app.java.Followers_Following_java.FollowerListFragment;
import com.ralvato.app.java.Followers_Following_java.FollowingListFragment;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.java.My_Reward_Points;
import com.ralvato.app.messages.Activity_MyMessages;
import com.ralvato.app.mycollections.MyCollectionsFragment;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a non-null arguments Bundle, because onCreateView reads its "view" key without a check;
 * the optional "from" key picks the tab shown first.
 */
public class MyPage extends Fragment {

    /**
     * Socket.IO event name, used both to emit a style-progress request and to listen for the
     * reply.
     */
    public static final String EVENT_EMIT_LISTEN_STYLE_BAR = "get_style_data";
    RelativeLayout layout1;
    ImageView ImJustShared;
    Dialog just_shared_details;
    /**
     * Profile and count values kept as strings; most start empty, and the view updates below treat
     * an empty string as not loaded yet.
     */
    String StrIsFollow = "", StrTodaysDealCount = "", StrPublishProductCount = "", StrUnPublishProductCount = "", StrSoldProductCount = "", StrFollowingCount = "", StrFollowerCount = "", StrRatingAverage = "",
            StrShopUrl = "", StrBannerImage = "", StrShopName = "", StrShopOwnerAddress = "", str_user_id = "", Str_user_name = "", StrSellerImage = "", StrShopOwnerName = "",
            StrOfferQuantity = "", StrOfferPercentage = "", StrSellerAddress = "", StrBadgeImage = "", StrAcheviedName = "", str_follow = "", str_following = "", str_poll_count = "", str_likes = "",
            str_items = "", str_todayDealsCount = "", str_unPublishProductCount = "", str_soldProductsCount = "", str_groups_count = "", str_my_looks_count = "", str_my_affilate_items = "", str_collection_count = "", str_my_drafts_count = "",
            str_closet_type = "", str_onsale = "";
    TextView TvShopName, TvLoCation, TvOfferPercentage, txtfollowers_count, txtfollowing_count,txtprofile_count,txtabout,txtreadmore, TvSellerName;
    TextView txt_closet_username;
    TextView txtStyleName;
    TextView TvNoOfReview;
    RatingBar ReviewRating;
    TextView txtSetsCount, txt_detail_username;
    ImageView img_ribbon, ImBanner, ImAddToSetting, imgStyleProgress, ImAddToSell, back;
    CircleImageView ImUserImage;
    RelativeLayout rel_cartlayout;
    ImageView back_arrow;
    String strBack;
    TextView txt_detail_cartcount;
    Button btn_create_group;
    SessionManager sessionManager;
    ProgressBar progress_level;
    /**
     * StrCommonId and StrShopId are filled from the session in onCreateView and then used as the
     * user and shop id in every request and fragment bundle.
     */
    String str_user_name = "", StrCommonId = "", StrShopId = "", str_sort_status = "", str_sort = "", str_order_status = "";
    LinearLayout lin_today_deal, lin_sold, lin_published, lin_unpublished, lin_poll, lin_collections, lin_groups, lin_follower, lin_following, lin_likes, lin_affilate_items, lin_my_looks,llay_settings;
    TextView txt_today_deal_count, txt_today_deal, txt_sold_count, txt_sold, txtMyitemsCount, txt_unpublished_count, txt_following_count, txt_following, txt_follower_count, txt_follower, txt_collections_count, txt_collections, txt_groups_count, txt_group, txt_likes_count, txt_like, txtMyitems, txt_unpublished;
    TextView txt_poll_count, txt_poll;
    TextView  txt_affilate, txt_affilate_count, txt_looks, txt_looks_count;
    ImageView img_message;
    Socket socket;

    String Str_page = "";
    RelativeLayout rlStyleProgress;

    LinearLayout lin_progress_layout, lin_tabs, LinearLayoutFilter,lin_click_notification;
    String strProcessCount = "", strUserCount = "", strAcheviedStatus = "", strAcheviedName = "", strAchviedBadge = "", strTaskAceviedCount = "",strFullName="";
    /**
     * Name of the selected tab, starting at today_deal; getjust_shared reads it to decide whether
     * a sort choice replaces the frame content.
     */
    String str_currentTab = "today_deal";
    private NestedScrollView scrollView;
    private RelativeLayout rel_notif_layout;
    private TextView txt_notif_count;
    /**
     * Holds the _id from the most recent successful user-details response.
     */
    private String str_shop_user_other_id;

    JSONObject jsonObject;

    /**
     * Socket listener for style bar events.
     */
    public Emitter.Listener poststyleListen = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.parallex_mypage, container, false);

        jsonObject = new JSONObject();
        sessionManager = new SessionManager(getActivity());

        // All login values come from one map read; a key the session lacks gives null for that
        // field.
        HashMap<String, String> users = sessionManager.get_login_status();
        StrCommonId = users.get("userId");
        StrShopId = users.get("shopId");
        str_user_name = users.get("userName");
        strFullName = users.get("userfullname");
        System.out.println("=========my page===user===========>" + StrCommonId);
        System.out.println("=========my shop==============>" + StrShopId);
        System.out.println("==========my name=============>" + str_user_name);
        // Read before init, because init decides the back arrow's visibility from strBack;
        // getArguments() must not be null here or this line throws.
        strBack = getArguments().getString("view");
        // init also depends on sessionManager being set above, since it calls setCounts and may
        // open a starting tab that saves a closet type.
        init(rootView);
        // Loads style data; the reply is parsed in getShopstyleResponce.
        getStylebarDetail("https://www.closet-app.example/android/v10/get-style-data");
        // onResume makes this same request again, so the page asks for user details twice when it
        // first appears.
        getPusblish_data1("https://www.closet-app.example/android/v10/get-user-details?userId=" + StrCommonId);
        setNotifCount();
        // Marks the closet page as same_page for as long as this fragment lives; onDestroy sets it
        // back to an empty string.
        sessionManager.save_closet_type_page("same_page");
        // Shows the stored cart count, or 0 when the stored value is empty or already 0.
        if (!sessionManager.getCartCount().equals("") && !sessionManager.getCartCount().equals("0")) {
            txt_detail_cartcount.setText(sessionManager.getCartCount());
        } else {
            txt_detail_cartcount.setText("0");
        }

        // Each tab listener follows the same order: record the tab name, recolour the strip, swap
        // the child fragment and store a closet type in the session. This tab stores publish with
        // on-sale yes.
        lin_today_deal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                str_currentTab = "today_deal";
                changeSelectedView(lin_today_deal);
                replacefragment(new Frag_My_Page());
                sessionManager.save_closet_type("publish", "yes", "same_page");


            }
        });
        // Reuses Frag_My_Page but stores the closet type sold with on-sale no.
        lin_sold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                str_currentTab = "sold";
                changeSelectedView(lin_sold);
                replacefragment(new Frag_My_Page());
                sessionManager.save_closet_type("sold", "no", "same_page");

            }
        });
        // Frag_My_Items is given the user id, the shop id and from = mypage; it is committed twice
        // in a row.
        lin_published.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                str_currentTab = "publish_items";
                changeSelectedView(lin_published);
                sessionManager.save_closet_type("publish", "no", "same_page");
                Frag_My_Items my_items = new Frag_My_Items();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", StrCommonId);
                bundle.putString("shop_id", StrShopId);
                bundle.putString("from", "mypage");
                my_items.setArguments(bundle);

                replacefragment(my_items);
                replacefragment(my_items);

            }
        });
        // Shows Frag_My_Page with the closet type unpublish, on-sale no.
        lin_unpublished.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                str_currentTab = "unpublish_items";
                changeSelectedView(lin_unpublished);
                replacefragment(new Frag_My_Page());
                sessionManager.save_closet_type("unpublish", "no", "same_page");

            }
        });

        // Frag_likes_new receives the user id and from = like; the session closet type is set to
        // unpublish afterwards.
        lin_likes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                str_currentTab = "like_items";
                changeSelectedView(lin_likes);
                Frag_likes_new likes = new Frag_likes_new();
                Bundle aBundle = new Bundle();
                aBundle.putString("userId", StrCommonId);
                aBundle.putString("from", "like");
                likes.setArguments(aBundle);

                replacefragment(likes);
                sessionManager.save_closet_type("unpublish", "no", "same_page");

            }
        });
        // Opens the community list in list mode for this user; no closet type is stored, so the
        // session keeps whatever an earlier tab saved.
        lin_groups.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                str_currentTab = "groups";
                changeSelectedView(lin_groups);
                CommunityFragment communityFragment = new CommunityFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "list");
                bundle.putString("Page", "mypage");
                bundle.putString("strUserId", StrCommonId);
                communityFragment.setArguments(bundle);
                replacefragment(communityFragment);

            }
        });
        // The user id is read again from the session rather than taken from StrCommonId; both come
        // from the same login map.
        lin_collections.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                str_currentTab = "collections";
                changeSelectedView(lin_collections);
                MyCollectionsFragment com = new MyCollectionsFragment();
                Bundle args = new Bundle();
                args.putString("type", "grid");
                args.putString("from", "other");
                args.putString("userId", sessionManager.get_login_status().get("userId"));
                com.setArguments(args);
                replacefragment(com);

            }
        });
        // Opens the following list only when the count label, filled by Tabs_count or setCounts,
        // is not the text 0; the highlight and str_currentTab change only in that case. A label of
        // 00 or an empty label still opens the list.
        lin_following.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!txt_following_count.getText().toString().equals("0")) {
                    FollowingListFragment follow = new FollowingListFragment();
                    Bundle args = new Bundle();
                    args.putString("Type_owner", "Own_closet");
                    args.putString("following_count", txt_following_count.getText().toString());
                    follow.setArguments(args);
                    replacefragment(follow);
                    str_currentTab = "following";
                    changeSelectedView(lin_following);
                } else {
                    Toast.makeText(getActivity(), "No following users found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The header followers label and the follower tab both lead to gotoFollowers, so both
        // apply the same zero check.
        txtfollowers_count.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoFollowers();
            }
        });
        lin_follower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoFollowers();
            }
        });
        // Highlights the tab and stores the ids in the session, but keeps whatever fragment is
        // already in the frame.
        lin_affilate_items.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                str_currentTab = "affilate";
                changeSelectedView(lin_affilate_items);
                sessionManager.save_closet_other_details(StrCommonId, StrShopId);
            }
        });
        // Same setup as the starting tab chosen by from = normal: Frag_looks with user and shop
        // ids, then the ids are stored in the session.
        lin_my_looks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                str_currentTab = "mylook";
                changeSelectedView(lin_my_looks);
                Frag_looks looks = new Frag_looks();
                Bundle bundle = new Bundle();
                bundle.putString("userId", StrCommonId);
                bundle.putString("shopid", StrShopId);
                bundle.putString("from", "mypage");
                looks.setArguments(bundle);

                replacefragment(looks);
                sessionManager.save_closet_other_details(StrCommonId, StrShopId);

            }
        });

        ImAddToSetting.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                Intent settings = new Intent(getActivity(), ClosetSettingActivity.class);
                startActivity(settings);
            }
        });
        // Opens the main bottom page with the extra sell_init set to yes.
        ImAddToSell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent Styleme = new Intent(getActivity(), Main_Bottom_Page.class);
                Styleme.putExtra("sell_init", "yes");
                Styleme.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Styleme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Styleme);
            }
        });
        LinearLayoutFilter.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                Intent settings = new Intent(getActivity(), ClosetFilterActivity.class);
                startActivity(settings);
            }
        });


        // Opens the sort dialog; its choices only take effect on the deal, sold and published
        // tabs.
        ImJustShared.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getjust_shared();
            }
        });
        rel_cartlayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), CartPage.class);
                startActivity(i);
            }
        });


        // The header layout opens the reward points screen.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), My_Reward_Points.class);
                startActivity(i);

            }
        });
        // Starts group creation and passes this user's id as userid.
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), Group_Creation.class);
                i.putExtra("userid", StrCommonId);
                startActivity(i);

            }
        });
        // Shows the style-progress dialog fragment for this user under the tag Progress_Dialog.
        lin_progress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StyleProgressFragment styleProgressFragment = new StyleProgressFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", StrCommonId);
                styleProgressFragment.setArguments(bundle);
                styleProgressFragment.show(getActivity().getSupportFragmentManager(), "Progress_Dialog");
            }
        });
        // Frag_poll receives only the user id; no closet type is stored.
        lin_poll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                str_currentTab = "poll";
                changeSelectedView(lin_poll);
                Frag_poll polls = new Frag_poll();
                Bundle aBundle = new Bundle();
                aBundle.putString("userId", StrCommonId);
                polls.setArguments(aBundle);
                replacefragment(polls);

            }
        });
        // Registered last, after every view exists, so an UPDATE_MYPAGE_COUNT event can write to
        // the count labels; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
        // Clears the same_page marker set in onCreateView.
        sessionManager.save_closet_type_page("");
    }

    /**
     * Sends the user id on the style-bar event. socket must already be assigned by initSocket,
     * which also registers poststyleListen for the reply; otherwise the emit call throws a
     * NullPointerException.
     */
    private void emitstyleprogress() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", StrCommonId);
            socket.emit(EVENT_EMIT_LISTEN_STYLE_BAR, obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends ?userId= and the user id to the given url, so the url passed in must carry no query
     * string of its own. A parsed body goes to getShopstyleResponce; bad JSON and network errors
     * are only logged, so the style bar keeps its layout defaults.
     */
    public void getStylebarDetail(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url + "?" + "userId=" + StrCommonId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            getShopstyleResponce(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());

                    }
                });

        System.out.println("----------prdt add call-------" + url);
        // Allows 30 seconds per attempt, compared with the 20 seconds used by the other two
        // requests; retries and backoff use Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Binds every view from the inflated layout, wires the header controls, opens the tab asked
     * for by the from argument and finally shows the cached counts.
     */
    private void init(View rootView) {

        txtfollowers_count = (TextView) rootView.findViewById(R.id.txtfollowers_count);
        txtfollowing_count = (TextView) rootView.findViewById(R.id.txtfollowing_count);
        txtprofile_count = (TextView) rootView.findViewById(R.id.txtprofile_count);
        txtabout = (TextView) rootView.findViewById(R.id.txtabout);
        txtreadmore = (TextView) rootView.findViewById(R.id.txtreadmore);
        txtSetsCount = (TextView) rootView.findViewById(R.id.txtSetsCount);

        progress_level = (ProgressBar) rootView.findViewById(R.id.progress_level);
        btn_create_group = (Button) rootView.findViewById(R.id.btn_create_group);
        txt_detail_cartcount = (TextView) rootView.findViewById(R.id.txt_detail_cartcount);
        rel_cartlayout = (RelativeLayout) rootView.findViewById(R.id.rel_cartlayout);

        layout1 = (RelativeLayout) rootView.findViewById(R.id.layout1);
        rlStyleProgress = (RelativeLayout) rootView.findViewById(R.id.rlStyleProgress);
        txtStyleName = (TextView) rootView.findViewById(R.id.TvStyleName);
        imgStyleProgress = (ImageView) rootView.findViewById(R.id.img_StyleBar);

        ImJustShared = (ImageView) rootView.findViewById(R.id.ImJustShared);

        lin_affilate_items = (LinearLayout) rootView.findViewById(R.id.lin_affilate_items);
        lin_my_looks = (LinearLayout) rootView.findViewById(R.id.lin_my_looks);
        txt_affilate = (TextView) rootView.findViewById(R.id.txt_affilate_items);
        txt_affilate_count = (TextView) rootView.findViewById(R.id.txt_affilate_items_count);
        txt_looks = (TextView) rootView.findViewById(R.id.txt_my_looks);
        txt_looks_count = (TextView) rootView.findViewById(R.id.txt_my_looks_count);
        back = (ImageView) rootView.findViewById(R.id.back);

        LinearLayoutFilter = (LinearLayout) rootView.findViewById(R.id.Layout_Filter);
        lin_progress_layout = (LinearLayout) rootView.findViewById(R.id.lin_progress_layout);

        //My Page detail
        ImUserImage = (CircleImageView) rootView.findViewById(R.id.user_img);
        ImBanner = (ImageView)rootView.findViewById(R.id.imag_banner_);
        ImAddToSetting = (ImageView) rootView.findViewById(R.id.ImAddToSetting);
        ImAddToSell = (ImageView) rootView.findViewById(R.id.ImAddToSell);

        TvNoOfReview = (TextView) rootView.findViewById(R.id.TvNoOfReview);
        txt_closet_username = (TextView) rootView.findViewById(R.id.txt_closet_username);
        TvShopName = (TextView) rootView.findViewById(R.id.TvShopName);
        TvLoCation = (TextView) rootView.findViewById(R.id.TvLoCation);
        TvOfferPercentage = (TextView) rootView.findViewById(R.id.TvOfferPercentage);
        img_ribbon = (ImageView) rootView.findViewById(R.id.img_ribbon);

        TvSellerName = (TextView) rootView.findViewById(R.id.TvSellerName);
        ReviewRating = (RatingBar) rootView.findViewById(R.id.ratingBar1);

        lin_today_deal = (LinearLayout) rootView.findViewById(R.id.lin_today_deal);
        lin_sold = (LinearLayout) rootView.findViewById(R.id.lin_sold);

        lin_published = (LinearLayout) rootView.findViewById(R.id.lin_myitems);
        lin_unpublished = (LinearLayout) rootView.findViewById(R.id.lin_unpublished);
        lin_collections = (LinearLayout) rootView.findViewById(R.id.lin_collections);
        lin_groups = (LinearLayout) rootView.findViewById(R.id.lin_groups);
        lin_likes = (LinearLayout) rootView.findViewById(R.id.lin_likes);
        lin_following = (LinearLayout) rootView.findViewById(R.id.lin_following);
        lin_follower = (LinearLayout) rootView.findViewById(R.id.lin_follower);
        lin_poll = (LinearLayout) rootView.findViewById(R.id.lin_polls);

        txt_today_deal_count = (TextView) rootView.findViewById(R.id.txt_today_deal_count);

        txt_today_deal = (TextView) rootView.findViewById(R.id.txt_today_deal);
        txt_sold_count = (TextView) rootView.findViewById(R.id.txt_sold_count);
        txt_sold = (TextView) rootView.findViewById(R.id.txt_sold);
        txtMyitemsCount = (TextView) rootView.findViewById(R.id.txt_my_items_count);
        txtMyitems = (TextView) rootView.findViewById(R.id.txt_myitems);
        txt_unpublished_count = (TextView) rootView.findViewById(R.id.txt_unpublished_count);
        txt_unpublished = (TextView) rootView.findViewById(R.id.txt_unpublished);
        txt_following_count = (TextView) rootView.findViewById(R.id.txt_following_count);
        txt_following = (TextView) rootView.findViewById(R.id.txt_following);
        txt_follower_count = (TextView) rootView.findViewById(R.id.txt_follower_count);
        txt_follower = (TextView) rootView.findViewById(R.id.txt_follower);
        txt_collections_count = (TextView) rootView.findViewById(R.id.txt_collections_count);
        txt_collections = (TextView) rootView.findViewById(R.id.txt_collections);
        txt_groups_count = (TextView) rootView.findViewById(R.id.txt_groups_count);
        txt_group = (TextView) rootView.findViewById(R.id.txt_group);
        txt_likes_count = (TextView) rootView.findViewById(R.id.txt_likes_count);
        txt_like = (TextView) rootView.findViewById(R.id.txt_like);

        txt_poll_count = (TextView) rootView.findViewById(R.id.txt_poll_count);
        txt_poll = (TextView) rootView.findViewById(R.id.txt_poll);
        lin_tabs = (LinearLayout) rootView.findViewById(R.id.lin_tabs);

        img_message = (ImageView) rootView.findViewById(R.id.img_message);

        llay_settings = (LinearLayout) rootView.findViewById(R.id.llay_settings);
        lin_click_notification = (LinearLayout) rootView.findViewById(R.id.lin_click_notification);


        txt_detail_username = (TextView) rootView.findViewById(R.id.txt_detail_username);

        rel_notif_layout = (RelativeLayout) rootView.findViewById(R.id.rel_notif_layout);
        txt_notif_count = (TextView) rootView.findViewById(R.id.txt_notif_count);

        back_arrow = (ImageView) rootView.findViewById(R.id.back_arrow);

        // The back arrow appears only when the view argument equals back, ignoring case; otherwise
        // it is removed from the layout.
        if (strBack != null && strBack.equalsIgnoreCase("back")) {
            back_arrow.setVisibility(View.VISIBLE);
            back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getRunningTasks lists tasks most recent first, so index 0 is the current
                    // task. When MyFragmentContainer is its only activity, finishing it would
                    // leave no screen of the app, so Main_Bottom_Page is started before finish.
                    ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);
                    if (taskList.get(0).numActivities == 1 && taskList.get(0).topActivity.getClassName().equals(MyFragmentContainer.class.getName())) {
                        Intent i = new Intent(getActivity(), Main_Bottom_Page.class);
                        startActivity(i);
                    }
                    getActivity().finish();
                }
            });

        } else {
            back_arrow.setVisibility(View.GONE);
        }

        // Tapping the avatar opens a full-screen, zoomable preview, or a toast when no avatar URL
        // has loaded yet.
        ImUserImage.setOnClickListener(view -> imagePreviewDialog());

        llay_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyFragmentContainer.class);
                intent.putExtra("show", "MorePage");
                startActivity(intent);
            }
        });

        lin_click_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored count and the badge are reset to 0 before the notification screen
                // opens, so coming back shows no stale number.
                sessionManager.saveNotificationCount("0");
                txt_notif_count.setText("0");
                Intent notification_page = new Intent(getActivity(), Notification_Class.class);
                startActivity(notification_page);
            }
        });

        img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show message box
                Intent intent = new Intent(getActivity(), Activity_MyMessages.class);
                startActivity(intent);

            }
        });


        // The from argument picks the starting tab. Any value besides the five below, or no value,
        // leaves the frame empty until the user taps a tab.
        if (getArguments() != null && getArguments().getString("from") != null && !getArguments().getString("from").equals("")) {

            Str_page = getArguments().getString("from");
            // Highlights the unpublished tab and stores unpublish, but fills the frame with
            // Frag_My_Items, whose bundle has no from key.
            if (Str_page.equals("Listing")) {

                str_currentTab = "unpublish_items";
                changeSelectedView(lin_unpublished);
                sessionManager.save_closet_type("unpublish", "no", "same_page");

                Frag_My_Items my_items = new Frag_My_Items();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", StrCommonId);
                bundle.putString("shop_id", StrShopId);
                my_items.setArguments(bundle);

                replacefragment(my_items);
                replacefragment(my_items);

            } else if (Str_page.equals("normal")) {

                str_currentTab = "mylook";
                changeSelectedView(lin_my_looks);
                Frag_looks looks = new Frag_looks();
                Bundle bundle = new Bundle();
                bundle.putString("userId", StrCommonId);
                bundle.putString("shopid", StrShopId);
                bundle.putString("from", "mypage");
                looks.setArguments(bundle);

                replacefragment(looks);
                sessionManager.save_closet_other_details(StrCommonId, StrShopId);
            } else if (Str_page.equals("looks")) {

                str_currentTab = "mylook";
                changeSelectedView(lin_my_looks);
                Frag_looks looks = new Frag_looks();
                Bundle bundle = new Bundle();
                bundle.putString("userId", StrCommonId);
                bundle.putString("shopid", StrShopId);
                bundle.putString("from", "mypage");
                looks.setArguments(bundle);

                replacefragment(looks);

            } else if (Str_page.equals("items")) {
                str_currentTab = "publish_items";
                changeSelectedView(lin_published);
                sessionManager.save_closet_type("publish", "no", "same_page");
                Frag_My_Items my_items = new Frag_My_Items();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", StrCommonId);
                bundle.putString("shop_id", StrShopId);
                my_items.setArguments(bundle);

                replacefragment(my_items);
                replacefragment(my_items);
            } else if (Str_page.equals("poll")) {

                str_currentTab = "poll";
                changeSelectedView(lin_poll);
                Frag_poll polls = new Frag_poll();
                Bundle aBundle = new Bundle();
                aBundle.putString("userId", StrCommonId);
                polls.setArguments(aBundle);
                replacefragment(polls);

            }
        }

        // Fills the labels from counts cached in the session by an earlier Tabs_count, so numbers
        // show before the network reply.
        setCounts();

    }

    /**
     * Uses the child fragment manager, so tab content lives and dies with this fragment. commit is
     * asynchronous, and committing after the host's state has been saved throws an
     * IllegalStateException.
     */
    public void replacefragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    //Change format
    public String ChangeJSonFormt(JSONObject json_obj) {
        StringBuilder sb = new StringBuilder(20);
        sb.append("{");
        JSONArray jar = json_obj.names();
        System.out.println("-------name array-------" + jar.toString());
        if (jar.length() > 0) {
            for (int i = 0; i < jar.length(); i++) {
                try {
                    if (i == jar.length() - 1) {
                        sb.append("\"" + jar.get(i) + "\":\"" + json_obj.getString(jar.get(i).toString()) + "\"");
                    } else {
                        sb.append("\"" + jar.get(i) + "\":\"" + json_obj.getString(jar.get(i).toString()) + "\",");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        sb.append("}");
        return sb.toString();
    }

    // Load Publish data
    public void getPusblish_data1(String pusblish_url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                pusblish_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("---------closet_response----" + response);
                        // A reply that arrives after the activity has finished or been destroyed
                        // returns here, before any view or Glide call.
                        if (!activityAvailable()) {
                            return;
                        }
                        try {
                            JSONObject jobj_main = new JSONObject(
                                    String.valueOf(response));
                            // Only a status of 1 (compared ignoring case) is parsed; any other
                            // status skips straight to the view updates with the old field values.
                            if (jobj_main.getString("status").equalsIgnoreCase("1")) {
                                JSONObject jObject_shop = jobj_main.getJSONObject("ShopData");

                                //user_id
                                str_shop_user_other_id = jObject_shop.getString("_id");

                                // Seller image
                                StrSellerImage = jObject_shop.getString("avatar");
                                // The label gets an @ prefix, so a username of sam shows as @sam.
                                if (jObject_shop.has("username")) {
                                    str_user_name = jObject_shop.getString("username");
                                    txt_closet_username.setText("@" + str_user_name);
                                    System.out.println("=======settext username===========>" + str_user_name);
                                }
                                // Followers Following count
                                if (jObject_shop.has("followingCount")) {
                                    String following_count = jObject_shop.getString("followingCount");
                                    txtfollowing_count.setText(following_count + " following");
                                }
                                if (jObject_shop.has("followersCount")) {
                                    String followers_count = jObject_shop.getString("followersCount");
                                    txtfollowers_count.setText(followers_count + " followers");
                                }
                                //profile views
                                if (jObject_shop.has("profile_views")) {
                                    JSONObject profile_views = jObject_shop.getJSONObject("profile_views");
                                    String profile_views_count = profile_views.getString("count");
                                    showProfileViews(profile_views_count);
                                }
                                //About
                                if (jObject_shop.has("about")) {
                                    String abouttxt = jObject_shop.getString("about");
                                    // On API 24 and later the flags overload of Html.fromHtml is
                                    // used; older devices fall back to the single-argument call.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        txtabout.setText((Html.fromHtml(abouttxt,Html.FROM_HTML_MODE_LEGACY| Html.FROM_HTML_MODE_COMPACT)));
                                    }else{
                                        txtabout.setText((Html.fromHtml(abouttxt)));
                                    }
                                    // A new listener is set on every reply and captures that
                                    // reply's about text, so the popup always shows the latest
                                    // text with the current avatar and username.
                                    txtabout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Dialog dialog = new Dialog(getActivity());
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.getWindow().setBackgroundDrawable(
                                                    new ColorDrawable(Color.TRANSPARENT));
                                            dialog.setContentView(R.layout.readmore_popup);
                                            TextView tv_pop_title = (TextView) dialog.findViewById(R.id.tv_pop_title);
                                            TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);
                                            ImageView back_img = (ImageView) dialog.findViewById(R.id.back_img);

                                            CircleImageView user_img_pop = (CircleImageView) dialog.findViewById(R.id.user_img_pop);
                                            // Sets the border colour of the popup avatar ring.
                                            user_img_pop.setBorderColor(Color.parseColor("#d10a66"));

                                            Log.d("Popup_image", "" + CommonMethods.checkBaseUrl(StrSellerImage));
                                            Glide.with(getActivity()).load(CommonMethods.checkBaseUrl(StrSellerImage)).placeholder(R.drawable.noprofile_whitebg).override(100, 100).dontAnimate().into(user_img_pop);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                tv_description.setText((Html.fromHtml(abouttxt,Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT)));
                                            }else{
                                                tv_description.setText((Html.fromHtml(abouttxt)));
                                            }
                                            tv_pop_title.setText(str_user_name);
                                            back_img.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    });
                                }

                                // Owner name
                                if (jObject_shop.has("name")) {

                                    // With both parts the owner name is first_name, a space, then
                                    // last_name; with only first_name it is that alone. A name
                                    // object without first_name throws and ends the parse.
                                    JSONObject jObject_name = jObject_shop.getJSONObject("name");
                                    if (jObject_name.has("first_name") && jObject_name.has("last_name")) {
                                        StrShopOwnerName = jObject_name.getString("first_name") + " " + jObject_name.getString("last_name");
                                    } else {
                                        StrShopOwnerName = jObject_name.getString("first_name");
                                    }

                                }
                                // Shop name and banner are optional; a missing key keeps the
                                // previous value.
                                if (jObject_shop.has("shopDetails")) {


                                    JSONObject jobject_shop = jObject_shop.getJSONObject("shopDetails");
                                    if (jobject_shop.has("name")) {
                                        StrShopName = jobject_shop.getString("name");
                                        System.out.println("======closet_listing_details==============>" + StrShopName);
                                    }
                                    if (jobject_shop.has("shop_banner")) {
                                        StrBannerImage = jobject_shop.getString("shop_banner");
                                        System.out.println("======closet_listing_details==============>" + StrBannerImage);
                                    }

                                    JSONObject addr_object;

                                    // The address is read in its own try, so a malformed address
                                    // object only skips the address and does not reach the outer
                                    // catch.
                                    try {
                                        if (jobject_shop.has("address")) {
                                            addr_object = jobject_shop.getJSONObject("address");
                                            if (addr_object.has("line1")) {
                                                StrSellerAddress = addr_object.getString("line1");
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // StrRatingAverage must parse as a float when it is not empty; empty shows
                        // 0 as the review text and leaves the rating bar untouched.
                        if (!StrRatingAverage.equals("")) {
                            ReviewRating.setRating(Float.parseFloat(StrRatingAverage));
                            TvNoOfReview.setText(StrRatingAverage);
                        } else {
                            TvNoOfReview.setText("0");
                        }

                        if (!StrShopName.equals("")) {
                            System.out.println("====================>" + StrShopName);
                            TvShopName.setText(StrShopName);
                        }
                        // The ribbon shows only when both offer values are present and neither is
                        // the literal text null; for example, 10 and 3 give "10 percent off for 3
                        // or more  item ".
                        if (!StrOfferPercentage.equals("") && !StrOfferQuantity.equals("") && !StrOfferQuantity.equals("null") && !StrOfferPercentage.equals("null")) {
                            img_ribbon.setVisibility(View.VISIBLE);
                            TvOfferPercentage.setText(StrOfferPercentage + " percent off for " + StrOfferQuantity + " or more  item ");

                        } else {
                            img_ribbon.setVisibility(View.GONE);
                        }
                        if (!StrSellerAddress.equals("")) {
                            TvLoCation.setText(StrSellerAddress);
                        }
                        if (!StrShopOwnerName.equals("")) {
                            TvSellerName.setText(StrShopOwnerName);
                        }
                        if (!StrRatingAverage.equals("")) {
                            TvNoOfReview.setText(StrRatingAverage);

                        }
                        Log.e("StrSellerImage", "StrSellerImage" + StrSellerImage);
                        // Glide needs a live activity, so image loads are skipped when the host is
                        // gone.
                        if(getActivity()!=null && activityAvailable()) {
                            // A null avatar becomes an empty string, so this check and
                            // imagePreviewDialog both see a string.
                            if (StrSellerImage == null) {
                                StrSellerImage = "";
                            }
                            if (!CommonMethods.isNullorEmpty(StrSellerImage)) {
                                    Glide.with(getActivity()).load(CommonMethods.checkBaseUrl(StrSellerImage)).placeholder(R.drawable.noprofile).override(100, 100).error(R.drawable.noprofile).into(ImUserImage);
                            }
                      Log.d("Banner_image", "" + StrBannerImage);
                            if(!CommonMethods.isNullorEmpty(StrBannerImage)) {
                                // Glide.with(MyPage.this) ties the banner load to this fragment's
                                // lifecycle, so it stops when the fragment is destroyed.
                                Glide.with(MyPage.this).load(CommonMethods.checkBaseUrl(StrBannerImage)).fitCenter().placeholder(R.drawable.no_emcimage).error(R.drawable.no_emcimage).into(ImBanner);
                                }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (!activityAvailable()) {
                            return;
                        }
                        VolleyErrorAlert.handleVolleyError(getActivity(), error);

                    }
                });

        System.out.println("-------------url--------------" + pusblish_url);

        // 20 seconds per attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //adding our stringrequest to queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Takes the shared socket from AppController, connects it, turns on automatic reconnection and
     * listens for style-bar replies with poststyleListen.
     */
    private void initSocket() {
        socket = AppController.getInstance().getSocket();
        socket.connect();
        socket.io().reconnection(true);
        socket.on(EVENT_EMIT_LISTEN_STYLE_BAR, poststyleListen);

    }

    private void getShopDetail() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("commonId", StrCommonId);
            obj.put("shopId", StrShopId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id as a form field and, on status 1, reads the follower, following, item,
     * like, collection, look, group and optional poll counts into fields. It then shows them,
     * saves them to the session and calls setCounts. Network errors are only logged, so the labels
     * keep their earlier text.
     */
    private void Tabs_count() {
        String url = "https://www.closet-app.example/android/v10/mystatistics/tabcount";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------get_tab_count_data---------" + response.toString());
                        JSONObject jsnobject;
                        try {
                            jsnobject = new JSONObject(response);
                            // Status is compared exactly here, unlike the ignoring-case check in
                            // getPusblish_data1.
                            if (jsnobject.getString("status").equals("1")) {
                                if (jsnobject.length() > 0) {
                                    str_follow = jsnobject.getString("followers");
                                    str_following = jsnobject.getString("following");
                                    str_items = jsnobject.getString("total_items");
                                    str_likes = jsnobject.getString("total_likes");
                                    str_collection_count = jsnobject.getString("collection_count");
                                    str_my_looks_count = jsnobject.getString("looks");
                                    str_groups_count = jsnobject.getString("group");
                                    // Only wishbone_count is optional; any other missing key
                                    // throws, skips the label updates below and lands in the
                                    // catch.
                                    if (jsnobject.has("wishbone_count")) {
                                        str_poll_count = jsnobject.getString("wishbone_count");
                                    }

                                }
                            }
                            // These lines run for any status, so a reply with status other than 1
                            // still writes the values the fields already held. The sold,
                            // today-deal and unpublished fields are not assigned in this method.
                            txt_sold_count.setText(str_soldProductsCount);
                            txt_today_deal_count.setText(str_todayDealsCount);
                            txt_unpublished_count.setText(str_unPublishProductCount);
                            txt_affilate_count.setText(str_items);
                            txt_follower_count.setText(str_follow);
                            txt_following_count.setText(str_following);
                            txt_groups_count.setText(str_groups_count);
                            txt_likes_count.setText(str_likes);
                            txt_poll_count.setText(str_poll_count);
                            // The argument order must match saveUserFollowFollowing_Details,
                            // because setCounts reads the values back by key.
                            sessionManager.saveUserFollowFollowing_Details(str_groups_count, str_follow, str_following, str_items, str_todayDealsCount, str_unPublishProductCount, str_collection_count, str_my_looks_count, str_my_affilate_items, str_likes, str_poll_count, str_my_drafts_count);
                            // setCounts reads the just-saved values from the session and writes
                            // some of the same labels again.
                            setCounts();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", StrCommonId);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Copies cached counts from the session into the labels. Each value is skipped when it is null
     * or the literal text null, so that label keeps its current text. The poll count is stored
     * under the key str_wishbone_count.
     */
    void setCounts() {
        HashMap<String, String> closet = sessionManager.getFollow_following();
        String str_follow = closet.get("str_follow");
        if (str_follow != null && !str_follow.equalsIgnoreCase("null")) {
            txt_follower_count.setText(str_follow);
        }
        String str_soldProductsCount = closet.get("str_soldProductsCount");
        if (str_soldProductsCount != null && !str_soldProductsCount.equalsIgnoreCase("null")) {
            txt_collections_count.setText(str_soldProductsCount);
        }
        String str_following = closet.get("str_following");
        if (str_following != null && !str_following.equalsIgnoreCase("null")) {
            txt_following_count.setText(str_following);
        }
        String str_items = closet.get("str_items");
        if (str_items != null && !str_items.equalsIgnoreCase("null")) {
            txtMyitemsCount.setText(str_items);
        }
        String str_looks_count = closet.get("str_my_looks_count");
        if (str_looks_count != null && !str_looks_count.equalsIgnoreCase("null")) {
            txt_looks_count.setText(str_looks_count);
        }
        String str_poll_count = closet.get("str_wishbone_count");
        if (str_poll_count != null && !str_poll_count.equalsIgnoreCase("null")) {
            txt_poll_count.setText(str_poll_count);
        }

    }

    /**
     * Builds and shows a modal sort dialog with four choices. Each choice moves the check mark,
     * records a sort field, direction flag and order code, and, if the current tab is today_deal,
     * sold or publish_items, replaces the frame with a Frag_My_Page carrying those values and
     * IsJustShared = true. On any other tab, a choice only moves the check mark and the dialog
     * stays open.
     */
    public void getjust_shared() {
        RelativeLayout rel_just_shared, rel_highest_price, rel_lowest_price, rel_recently_arrived;
        Button conf_btn;
        ImageView r_img1, r_img2, r_img3, r_img4;

        // The dialog is 80% of the screen width, truncated to an int; a 1080-pixel-wide screen
        // gives 864.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        View wizardDetails = View.inflate(getActivity(), R.layout.just_shared, null);

        // The closet type and on-sale flag come from the session values the tab listeners saved,
        // and decide which tab is highlighted after a choice.
        HashMap<String, String> closet = sessionManager.get_closet_type();
        str_closet_type = closet.get("closet_type");
        str_onsale = closet.get("closet_onsale_type");
        System.out.println("====str_closet_type=======>" + str_closet_type);
        System.out.println("====str_onsale=======>" + str_onsale);


        just_shared_details = new Dialog(getActivity());

        just_shared_details.requestWindowFeature(Window.FEATURE_NO_TITLE);
        just_shared_details.setContentView(wizardDetails);
        // An outside touch does not close the dialog; only a choice on an allowed tab or the
        // confirm button dismisses it.
        just_shared_details.setCanceledOnTouchOutside(false);
        just_shared_details.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        just_shared_details.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        conf_btn = (Button) wizardDetails.findViewById(R.id.conf_btn);
        rel_just_shared = (RelativeLayout) wizardDetails.findViewById(R.id.rel_just_shared);
        rel_lowest_price = (RelativeLayout) wizardDetails.findViewById(R.id.rel_lowest_price);
        rel_highest_price = (RelativeLayout) wizardDetails.findViewById(R.id.rel_highest_price);
        rel_recently_arrived = (RelativeLayout) wizardDetails.findViewById(R.id.rel_recently_arrived);
        r_img1 = (ImageView) wizardDetails.findViewById(R.id.r_img1);
        r_img2 = (ImageView) wizardDetails.findViewById(R.id.r_img2);
        r_img3 = (ImageView) wizardDetails.findViewById(R.id.r_img3);
        r_img4 = (ImageView) wizardDetails.findViewById(R.id.r_img4);


        // Just shared: sort field just_shared_time, sort status false, order code JST.
        rel_just_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                r_img1.setVisibility(View.VISIBLE);
                r_img2.setVisibility(View.GONE);
                r_img3.setVisibility(View.GONE);
                r_img4.setVisibility(View.GONE);

                str_sort = "just_shared_time";
                str_sort_status = "false";
                str_order_status = "JST";
                Bundle bundle = new Bundle();
                Frag_Other_Page other_page = new Frag_Other_Page();
                bundle.putBoolean("IsJustShared", true);
                bundle.putString("sort", str_sort);
                bundle.putString("sort_status", str_sort_status);
                bundle.putString("order", str_order_status);

                // Only the tabs that show Frag_My_Page or Frag_My_Items accept a sort; for
                // example, with str_currentTab = groups the click only moves the check mark.
                if (str_currentTab.equalsIgnoreCase("today_deal") || str_currentTab.equalsIgnoreCase("sold") || str_currentTab.equalsIgnoreCase("publish_items")) {
                    Fragment fragment = new Frag_My_Page();
                    fragment.setArguments(bundle);
                    // The stored type picks the highlight: publish/yes gives the deal tab,
                    // sold/yes the sold tab, publish/no the published tab. Any other pair, such as
                    // sold/no saved by the sold tab, keeps the current highlight but still swaps
                    // the fragment.
                    if (str_closet_type.equals("publish") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_today_deal);
                        sessionManager.save_closet_type("publish", "yes", "same_page");
                    } else if (str_closet_type.equals("sold") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_sold);
                        sessionManager.save_closet_type("sold", "yes", "same_page");
                    } else if (str_closet_type.equals("publish") && str_onsale.equals("no")) {
                        changeSelectedView(lin_published);
                        sessionManager.save_closet_type("publish", "no", "same_page");
                    }
                    // Dismissed before the swap so the dialog is gone when the new content loads.
                    just_shared_details.dismiss();
                    replacefragment(fragment);
                }
            }
        });

        // Lowest price: sort field sort_price, sort status true, order code LH.
        rel_lowest_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                r_img1.setVisibility(View.GONE);
                r_img2.setVisibility(View.VISIBLE);
                r_img3.setVisibility(View.GONE);
                r_img4.setVisibility(View.GONE);
                str_sort = "sort_price";
                str_sort_status = "true";
                str_order_status = "LH";
                Bundle bundle = new Bundle();
                Frag_Other_Page other_page = new Frag_Other_Page();
                bundle.putBoolean("IsJustShared", true);
                bundle.putString("sort", str_sort);
                bundle.putString("sort_status", str_sort_status);
                bundle.putString("order", str_order_status);
                if (str_currentTab.equalsIgnoreCase("today_deal") || str_currentTab.equalsIgnoreCase("sold") || str_currentTab.equalsIgnoreCase("publish_items")) {
                    Fragment fragment = new Frag_My_Page();
                    fragment.setArguments(bundle);
                    if (str_closet_type.equals("publish") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_today_deal);
                        sessionManager.save_closet_type("publish", "yes", "same_page");
                    } else if (str_closet_type.equals("sold") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_sold);
                        sessionManager.save_closet_type("sold", "yes", "same_page");
                    } else if (str_closet_type.equals("publish") && str_onsale.equals("no")) {
                        changeSelectedView(lin_published);
                        sessionManager.save_closet_type("publish", "no", "same_page");
                    }
                    just_shared_details.dismiss();
                    replacefragment(fragment);
                }
            }
        });
        // Highest price: sort field sort_price, sort status false, order code HL.
        rel_highest_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                r_img1.setVisibility(View.GONE);
                r_img2.setVisibility(View.GONE);
                r_img3.setVisibility(View.VISIBLE);
                r_img4.setVisibility(View.GONE);

                str_sort = "sort_price";
                str_sort_status = "false";
                str_order_status = "HL";
                Bundle bundle = new Bundle();
                Frag_Other_Page other_page = new Frag_Other_Page();
                bundle.putBoolean("IsJustShared", true);
                bundle.putString("sort", str_sort);
                bundle.putString("sort_status", str_sort_status);
                bundle.putString("order", str_order_status);
                if (str_currentTab.equalsIgnoreCase("today_deal") || str_currentTab.equalsIgnoreCase("sold") || str_currentTab.equalsIgnoreCase("publish_items")) {
                    Fragment fragment = new Frag_My_Page();
                    fragment.setArguments(bundle);
                    if (str_closet_type.equals("publish") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_today_deal);
                        sessionManager.save_closet_type("publish", "yes", "same_page");
                    } else if (str_closet_type.equals("sold") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_sold);
                        sessionManager.save_closet_type("sold", "yes", "same_page");
                    } else if (str_closet_type.equals("publish") && str_onsale.equals("no")) {
                        changeSelectedView(lin_published);
                        sessionManager.save_closet_type("publish", "no", "same_page");
                    }
                    just_shared_details.dismiss();
                    replacefragment(fragment);
                }
            }
        });

        // Recently arrived: sort field createdAt, sort status false, order code NA.
        rel_recently_arrived.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                r_img1.setVisibility(View.GONE);
                r_img2.setVisibility(View.GONE);
                r_img3.setVisibility(View.GONE);
                r_img4.setVisibility(View.VISIBLE);

                str_sort = "createdAt";
                str_sort_status = "false";
                str_order_status = "NA";
                Bundle bundle = new Bundle();
                Frag_Other_Page other_page = new Frag_Other_Page();
                bundle.putBoolean("IsJustShared", true);
                bundle.putString("sort", str_sort);
                bundle.putString("sort_status", str_sort_status);
                bundle.putString("order", str_order_status);
                if (str_currentTab.equalsIgnoreCase("today_deal") || str_currentTab.equalsIgnoreCase("sold") || str_currentTab.equalsIgnoreCase("publish_items")) {
                    Fragment fragment = new Frag_My_Page();
                    fragment.setArguments(bundle);
                    if (str_closet_type.equals("publish") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_today_deal);
                        sessionManager.save_closet_type("publish", "yes", "same_page");
                    } else if (str_closet_type.equals("sold") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_sold);
                        sessionManager.save_closet_type("sold", "yes", "same_page");
                    } else if (str_closet_type.equals("publish") && str_onsale.equals("no")) {
                        changeSelectedView(lin_published);
                        sessionManager.save_closet_type("publish", "no", "same_page");
                    }
                    just_shared_details.dismiss();
                    replacefragment(fragment);
                }
            }
        });

        // The confirm button only closes the dialog; sorting has already been applied by the
        // choice clicked.
        conf_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                just_shared_details.dismiss();
            }
        });
        just_shared_details.show();
    }

    /**
     * Runs on first display and every return to this screen, so counts and profile data are
     * fetched again each time. The session manager is recreated against the current activity
     * first.
     */
    @Override
    public void onResume() {
        super.onResume();
        sessionManager = new SessionManager(getActivity());
        Tabs_count();
        getPusblish_data1("https://www.closet-app.example/android/v10/get-user-details?userId=" + StrCommonId);
    }

    /**
     * Reads progressPercent, userCount, the task list, the achieved badge and the target set
     * count, then sets the progress bar and its label. Any JSON or number error is caught at the
     * end, which leaves the bar as it was.
     */
    private void getShopstyleResponce(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("status").equals("1")) {
                strProcessCount = jsonObject.getString("progressPercent");
                strUserCount = jsonObject.getString("userCount");

                JSONArray jsonArrayTotalTasks = jsonObject.getJSONArray("totalTasks");
                // The progress row is shown only when totalTasks has at least one entry.
                if (jsonArrayTotalTasks.length() > 0) {
                    lin_progress_layout.setVisibility(View.VISIBLE);
                } else {
                    lin_progress_layout.setVisibility(View.GONE);
                }

                JSONObject jsonObjectAchivedData = jsonObject.getJSONObject("achievedData");
                // With an achieved badge, its name is shown and the image is loaded; an empty
                // achievedData object hides the whole style-progress block.
                if (jsonObjectAchivedData.length() > 0) {
                    strAcheviedName = jsonObjectAchivedData.getString("name");
                    strAcheviedStatus = jsonObjectAchivedData.getString("status");
                    strAchviedBadge = jsonObjectAchivedData.getString("badge");

                    if (strAchviedBadge.contains("http://") || strAchviedBadge.contains("https://")) {
                        Log.e("Stylebar", "getStylebarbadge:" + strAchviedBadge);
                        Picasso.with(getActivity()).load(strAchviedBadge).placeholder(R.drawable.no_emcimage_100).into(imgStyleProgress);
                    } else {
                        Log.e("Stylebar", "getStylebarbadge:https://www.closet-app.example/" + strAchviedBadge);
                        Picasso.with(getActivity()).load("https://www.closet-app.example/" + strAchviedBadge).placeholder(R.drawable.no_emcimage_100).into(imgStyleProgress);
                    }
                    txtStyleName.setText(strAcheviedName);

                } else {
                    rlStyleProgress.setVisibility(View.GONE);
                }
                JSONObject jsonObjectTotalTaskBadge = jsonObject.getJSONObject("taskstoAchieve");
                if (jsonObjectTotalTaskBadge.length() > 0) {
                    strTaskAceviedCount = jsonObjectTotalTaskBadge.getString("set_count");
                }
            }
            // If set_count never arrived, strTaskAceviedCount is still empty and Integer.valueOf
            // throws, which the catch absorbs. The max is set before the progress because
            // ProgressBar clamps progress to the current max.
            progress_level.setMax(Integer.valueOf(strTaskAceviedCount));
            progress_level.setProgress(Integer.valueOf(strUserCount));
            // Shows achieved over target, for example 3/10 when userCount is 3 and set_count is
            // 10.
            txtSetsCount.setText(strUserCount + "/" + strTaskAceviedCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Colours the chosen tab's labels with text_color and every other tab's labels with grey_text.
     * Only LinearLayout children of lin_tabs count as tabs, and every child of a tab must be a
     * TextView, or the cast throws a ClassCastException.
     */
    public void changeSelectedView(View view) {
        for (int i = 0; i < lin_tabs.getChildCount(); i++) {
            if (lin_tabs.getChildAt(i) instanceof LinearLayout) {
                LinearLayout child = (LinearLayout) lin_tabs.getChildAt(i);
                if (view == child) {
                    for (int j = 0; j < child.getChildCount(); j++) {
                        TextView txt_choicetext = (TextView) child.getChildAt(j);
                        txt_choicetext.setTextColor(getResources().getColor(R.color.text_color));
                    }
                } else {
                    for (int j = 0; j < child.getChildCount(); j++) {
                        TextView txt_choicetext = (TextView) child.getChildAt(j);
                        txt_choicetext.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                }
            }
        }
    }

    /**
     * Shows the stored notification count on the badge, with any value of zero or less shown as 0;
     * an empty stored value hides the badge. A non-numeric stored value throws a
     * NumberFormatException here.
     */
    void setNotifCount() {
        String notifCount = sessionManager.getNotification_Count();
        if (!notifCount.equalsIgnoreCase("")) {
            int count = Integer.parseInt(notifCount);
            Log.e("MyPage", "setNotifCount notifCount=" + count);
            rel_notif_layout.setVisibility(View.VISIBLE);
            if (count > 0) {
                txt_notif_count.setText(count + "");
            } else {
                txt_notif_count.setText("0");
            }
        } else {
            rel_notif_layout.setVisibility(View.GONE);
        }
    }

    /**
     * True only while the host activity is attached, not finishing and not destroyed; the network
     * callbacks test this before touching views.
     */
    boolean activityAvailable() {
        return getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing();
    }

    /**
     * Delivered on the main thread, so Tabs_count can update labels directly; event names other
     * than UPDATE_MYPAGE_COUNT are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        switch (event.getEventName()) {
            case "UPDATE_MYPAGE_COUNT":
                Tabs_count();
                break;
        }
    }

    /**
     * Builds a full-screen white dialog pinned to the top with a zoomable PhotoView and a close
     * button. It is shown only when an avatar URL has loaded; otherwise a toast appears and the
     * dialog is never shown.
     */
    void imagePreviewDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.set_publish_preview);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.TOP);

        PhotoView ivPreview = (PhotoView) dialog.findViewById(R.id.imageView);
        dialog.findViewById(R.id.btnClose).setOnClickListener(view -> dialog.dismiss());
        if (!CommonMethods.isNullorEmpty(StrSellerImage)) {
            Glide.with(getActivity()).load(CommonMethods.checkBaseUrl(StrSellerImage))
                    .placeholder(R.drawable.noprofile_whitebg).dontAnimate().into(ivPreview);
            dialog.show();
        } else {
            Toast.makeText(getActivity(), "No image available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a view count into a short label: 0 gives No views, 1 gives 1 view, under 1000 gives
     * the number and views, and larger counts are cut down to K, M or B+ with integer division.
     * Text that is not a number leaves the label empty.
     */
    void showProfileViews(String strCount) {
        String profile_views_text = "";
        try {
            long count = Long.parseLong(strCount);
            if (count == 0) {
                profile_views_text = "No views";
            } else if (count == 1) {
                profile_views_text = count + " view";
            } else if (count < 1000) {
                profile_views_text = count + " views";
            } else if (count >= 1000) {
                //Thousands
                if (count >= 1000 && count < 1000000) {
                    // Integer division drops the remainder: 2500 gives 2K views and 999999 gives
                    // 999K views; likewise 1500000 gives 1M views and 1500000000 gives 1B+ views.
                    int thousands = (int) count / 1000;
                    profile_views_text = thousands + "K views";
                } else if (count >= 1000000 && count < 1000000000) {
                    int millions = (int) count / 1000000;
                    profile_views_text = millions + "M views";
                } else if (count >= 1000000000) {
                    int billions = (int) count / 1000000000;
                    profile_views_text = billions + "B+ views";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        txtprofile_count.setText(profile_views_text);
    }

    /**
     * Opens the follower list only when the follower label is not the text 0, marking follower as
     * the current tab; otherwise a toast says no followers were found. The bundle uses the same
     * keys as the following tab.
     */
    void gotoFollowers() {
        if (!txt_follower_count.getText().toString().equals("0")) {
            FollowerListFragment follower = new FollowerListFragment();
            Bundle args = new Bundle();
            args.putString("Type_owner", "Own_closet");
            args.putString("following_count", txt_following_count.getText().toString());
            follower.setArguments(args);
            replacefragment(follower);
            str_currentTab = "follower";
            changeSelectedView(lin_follower);
        } else {
            Toast.makeText(getActivity(), "No followers found", Toast.LENGTH_SHORT).show();
        }
    }


}
