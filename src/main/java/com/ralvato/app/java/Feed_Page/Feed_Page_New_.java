package com.ralvato.app.java.Feed_Page;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ceryle.segmentedbutton.SegmentedButton;
import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.ralvato.app.Main_Bottom_class.notifications.Notification_Class;
import com.ralvato.app.Poll.Poll_Feed_Follower_Page;
import com.ralvato.app.Poll.Poll_Feed_Page;
import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.My_Reward_Points;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.search.SearchHistoryActivity;
import com.ralvato.app.utils.GeneralFeedback;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.livechatinc.inappchat.ChatWindowActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home feed. The segmented button (type) and the following/community tabs (strtabtype) together
 * pick the child fragment shown in container_feed_main. An unread-notification badge is fed by the
 * shared socket and by EventBus.
 */
public class Feed_Page_New_ extends Fragment {
    final String TAG = getClass().getSimpleName();
    SegmentedButtonGroup segGroup;
    SegmentedButton btnOutfits,btnPoll;
    LinearLayout linFollowing,linCommunity,linSearchLayout,linMyPage;
    View viewFollowing,viewCommunity;
    TextView txtFollow, txtCommunity;
    /**
     * Segmented selection, either "outfits" (position 0) or "poll" (position 1). It starts as
     * "outfits", so the first view shows HomeCommunitySets_Frag.
     */
    String type="outfits";
    LinearLayout rel_closet_listing,lin_click_notification,lin_click_rewards;
    private TextView txt_notif_count;
    private RelativeLayout rel_notif_layout;
    private Socket socket;
    /**
     * Tab selection: "outfits" means the following tab and "poll" means the community tab.
     */
    String strtabtype="outfits";
    SessionManager sessionManager;
    private String userId,userName, emailId;
    /**
     * The same event name is used to emit the count request and to receive the reply.
     */
    String SOCKET_UNREAD_NOTIF="unread_notifs";
    private int finalWidth;
    private ValueAnimator mAnimator;
    boolean isExpand=false;
    LinearLayout rlay_support,rlay_support_hidden;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The socket is app-wide, so listeners left attached would keep calling this fragment
        // after it is destroyed.
        socket.off(Socket.EVENT_CONNECT, connected);
        socket.off(SOCKET_UNREAD_NOTIF, listenCount);
    }

    public Feed_Page_New_() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_feed_page_newtab, container, false);
        sessionManager=new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");
        userName = user.get("userName");
        emailId= user.get("email");

        segGroup=(SegmentedButtonGroup)rootView.findViewById(R.id.segmented_button);
        btnOutfits=(SegmentedButton)rootView.findViewById(R.id.btnoutfit);
        btnPoll=(SegmentedButton)rootView.findViewById(R.id.btnpoll);
        linFollowing=(LinearLayout)rootView.findViewById(R.id.lin_following);
        linCommunity=(LinearLayout)rootView.findViewById(R.id.lin_community);
        linSearchLayout = (LinearLayout) rootView.findViewById(R.id.linsearchLayout);
        linMyPage = (LinearLayout)rootView.findViewById(R.id.lin_my_page);
        txtFollow=(TextView) rootView.findViewById(R.id.txt_follow);
        txtCommunity=(TextView) rootView.findViewById(R.id.txt_community);
        viewFollowing= rootView.findViewById(R.id.view_follow);
        viewCommunity=rootView.findViewById(R.id.view_community);
        rel_notif_layout=(RelativeLayout)rootView.findViewById(R.id.rel_notif_layout);
        txt_notif_count = (TextView)rootView.findViewById(R.id.txt_notif_count);
        rel_closet_listing=(LinearLayout)rootView.findViewById(R.id.lin_my_page);
        lin_click_notification=(LinearLayout)rootView.findViewById(R.id.lin_click_notification);
        lin_click_rewards=(LinearLayout)rootView.findViewById(R.id.lin_click_rewards);
        rlay_support=(LinearLayout)rootView.findViewById(R.id.rlay_support);
        rlay_support_hidden=(LinearLayout)rootView.findViewById(R.id.rlay_support_hidden);
        // Draws the support button above its siblings, including the hidden variant.
        rlay_support.bringToFront();
        // Set again at runtime through setRewardView.
        if (sessionManager.getRewardStatus()){
            lin_click_rewards.setVisibility(View.VISIBLE);
        }else {
            lin_click_rewards.setVisibility(View.GONE);
        }


        rlay_support_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GeneralFeedback().checkAndShow(getActivity());
            }
        });

        rlay_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GeneralFeedback().checkAndShow(getActivity());
            }
        });

        // Record the support button's laid-out width once, then hide it and fade in
        rlay_support.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so this runs once. Otherwise every frame would hide the button and
                // restart the fade.
                rlay_support.getViewTreeObserver().removeOnPreDrawListener(this);
                // The width is read before the view is set to GONE, because a gone view gets no
                // layout.
                finalWidth = rlay_support.getWidth();
                rlay_support.setVisibility(View.GONE);
                int layoutWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int layoutHeight= View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                // UNSPECIFIED specs measure the view at its natural size, whatever the parent
                // allows.
                rlay_support.measure(layoutWidth,layoutHeight);
                fade();
                // Returning true lets the current frame draw.
                return true;
            }
        });

        // Shows the stored count before any socket reply arrives.
        setNotifCount();

        initSocket();

        lin_click_rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), My_Reward_Points.class);
                startActivity(intent);

            }
        });



        lin_click_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyHomeChange();
                // Stores "0" rather than "" so setNotifCount keeps the badge visible and shows 0.
                // An empty string would hide it.
                sessionManager.saveNotificationCount("0");
                txt_notif_count.setText("0");
                Intent intent=new Intent(getActivity(), Notification_Class.class);
                startActivity(intent);
            }
        });
        rel_closet_listing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyHomeChange();
                Intent intent=new Intent(getActivity(), MyFragmentContainer.class);
                intent.putExtra("show", "MyPage");
                intent.putExtra("from","normal");
                startActivity(intent);
            }
        });
        // Child shown for each (type, strtabtype) pair: outfits/outfits gives
        // HomeCommunitySets_Frag, outfits/poll gives Poll_Feed_Page, poll/poll gives
        // Poll_Feed_Follower_Page, poll/outfits gives HomeFollowingSets_Frag. The tab listeners
        // below follow the same table.
        segGroup.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                notifyHomeChange();
                if (position == 0) {
                    type="outfits";
                    System.out.println("======type=group=click==0="+type);
                    System.out.println("======type=sets=click==="+type);
                    // == compares references. It matches only because strtabtype is only ever
                    // assigned string literals, which are interned.
                    if (strtabtype=="outfits"){
                        replacefragment(new HomeCommunitySets_Frag());
                    }else if (strtabtype=="poll"){
                        replacefragment(new Poll_Feed_Page());
                    }


                } else if (position == 1) {
                    type="poll";
                    System.out.println("======type=group=click==1="+type);
                    System.out.println("======type=poll=click==="+type);
                    if (strtabtype=="poll"){
                        replacefragment(new Poll_Feed_Follower_Page());
                    }else if (strtabtype=="outfits"){
                        replacefragment(new HomeFollowingSets_Frag());
                    }


                }
            }
        });


        linSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
            }
        });

        // This is the same view as rel_closet_listing. This listener replaces the one set above,
        // so this click posts no HOME_FRAGMENT_CHANGED.
        linMyPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyFragmentContainer.class);
                intent.putExtra("show", "MyPage");
                intent.putExtra("from","normal");
                startActivity(intent);
            }
        });

        linFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                notifyHomeChange();
                viewFollowing.setVisibility(View.VISIBLE);
                viewCommunity.setVisibility(View.GONE);
                txtFollow.setTextColor(getResources().getColor(R.color.text_color));
                txtCommunity.setTextColor(getResources().getColor(R.color.black));

                System.out.println("======type=follow=click==="+type);
                strtabtype = "outfits";
                if (type.equals("outfits")){

                    replacefragment(new HomeCommunitySets_Frag());

                }else if (type.equals("poll")){

                    replacefragment(new HomeFollowingSets_Frag());
                }


            }
        });
        linCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyHomeChange();
                viewFollowing.setVisibility(View.GONE);
                viewCommunity.setVisibility(View.VISIBLE);
                txtFollow.setTextColor(getResources().getColor(R.color.black));
                txtCommunity.setTextColor(getResources().getColor(R.color.text_color));
                System.out.println("======type=community=click==="+type);
                strtabtype = "poll";

                if (type.equals("outfits")){

                    replacefragment(new Poll_Feed_Page());
                }else if (type.equals("poll")){
                    replacefragment(new Poll_Feed_Follower_Page());
                }


            }
        });

        // Fields outlive a rebuilt view on the same instance, so type may already be "poll" here.
        // This choice does not consult strtabtype.
        if (type.equals("outfits")){
            viewFollowing.setVisibility(View.VISIBLE);
            viewCommunity.setVisibility(View.GONE);
            txtFollow.setTextColor(getResources().getColor(R.color.text_color));
            txtCommunity.setTextColor(getResources().getColor(R.color.black));
            replacefragment(new HomeCommunitySets_Frag());
        }else if (type.equals("poll")){
            viewFollowing.setVisibility(View.GONE);
            viewCommunity.setVisibility(View.VISIBLE);
            txtFollow.setTextColor(getResources().getColor(R.color.black));
            txtCommunity.setTextColor(getResources().getColor(R.color.text_color));
            replacefragment(new HomeFollowingSets_Frag());
        }



        return rootView;
    }

    private void showSupportDialog() {
            Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
            intent.putExtra("KEY_LICENCE_NUMBER", "YOUR_LIVECHAT_LICENCE_NUMBER");
            intent.putExtra("KEY_VISITOR_NAME", userName);
            intent.putExtra("KEY_VISITOR_EMAIL", emailId);
            getActivity().startActivity(intent);
    }

    /**
     * Uses the child manager so the feed fragments belong to this fragment. commit() throws if
     * called after the host's state is saved.
     */
    public void replacefragment(Fragment fragment) {

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.container_feed_main, fragment);
        ft.commit();

    }


    ///////////////////// NofificationViewForSocket////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event){
        // Runs on the main thread. After a "connect" event the count listener is re-attached and
        // the count requested again. UPDATE_NOTIF_COUNT re-reads the stored count, including the
        // event this fragment posts itself.
        switch (event.getEventName()){
            case "connect":
                Log.d(TAG, "SOCKET connected onMessageEvent");
                socket.on(SOCKET_UNREAD_NOTIF, listenCount);
                getUnreadCount();
                break;
            case "UPDATE_NOTIF_COUNT":
                setNotifCount();
                break;
        }
    }

    void initSocket(){
        socket= AppController.getInstance().getSocket();
        Log.e(TAG, "initSocket, connected = " + socket.connected());
        // The socket is shared: it connects only if it is not connected yet, and it reconnects on
        // its own after drops.
        socket.io().reconnection(true);
        if (!socket.connected()){
            socket.connect();
        }
        getUnreadCount();
        // The connect listener asks for the count again after every reconnect.
        socket.on(Socket.EVENT_CONNECT, connected);
        socket.on(SOCKET_UNREAD_NOTIF, listenCount);
    }

    private Emitter.Listener connected = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks arrive off the UI thread. They are dropped when the fragment is
            // detached or its activity is finishing.
            if (activityAvailable())
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "SOCKET connected");
                    socket.on(SOCKET_UNREAD_NOTIF, listenCount);
                    getUnreadCount();
                }
            });
        }
    };

    private Emitter.Listener listenCount = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (activityAvailable())
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parseUnreadNotif(args);
                }
            });
        }
    };
    /**
     * Sends {"userId": id}. If userId is null, org.json leaves the key out and {} is sent. The
     * reply arrives under the same event name.
     */
    private void getUnreadCount(){
        JSONObject sendData = new JSONObject();
        try{
            sendData.put("userId", userId);
            socket.emit(SOCKET_UNREAD_NOTIF, sendData);
            Log.d(TAG, "SOCKET_UNREAD_NOTIF emitted");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Expects args[0] as JSON text with an int notifyCount. For example, {"notifyCount":3} stores
     * "3", shows 3 and notifies other subscribers. Negative counts are ignored. A missing key or
     * malformed JSON is caught and logged.
     */
    private void parseUnreadNotif(Object... args){
        System.out.println("-------------parseUnreadNotif----------"+args[0].toString());
        try{
            JSONObject obj = new JSONObject(args[0].toString());
            int notifyCount = obj.getInt("notifyCount");
            Log.e(TAG, "notifyCount="+notifyCount);
            if(notifyCount >= 0 ){

                sessionManager.saveNotificationCount(""+notifyCount);
                setNotifCount();
                ReceiveMessageEvent event = new ReceiveMessageEvent();
                event.setEventName("UPDATE_NOTIF_COUNT");
                EventBus.getDefault().post(event);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The stored count is a string. "" hides the badge, "7" shows 7, and zero or negative values
     * show "0".
     */
    void setNotifCount(){
           String notifCount = sessionManager.getNotification_Count();
            if (!notifCount.equalsIgnoreCase("")){
                int notif = Integer.parseInt(notifCount);
                Log.e(TAG, "setNotifCount notifCount="+notif);
                rel_notif_layout.setVisibility(View.VISIBLE);
                if (notif > 0) {
                    txt_notif_count.setText(notif + "");
                }else {
                    txt_notif_count.setText("0");
                }
            }else {
                rel_notif_layout.setVisibility(View.GONE);
            }

    }
    /**
     * False when the fragment is detached or its host activity is finishing.
     */
    boolean activityAvailable(){
        if (getActivity() == null || getActivity().isFinishing()){
            return false;
        }
        return true;
    }

    private void collapse() {
        // Slides the button right by its own width over 1.5 s. fillAfter keeps it drawn at the end
        // position, but the view's layout bounds stay where they were.
        TranslateAnimation animateToRight = new TranslateAnimation(
                Animation.ABSOLUTE,0f,
                Animation.ABSOLUTE,rlay_support.getWidth(),
                Animation.ABSOLUTE,0f,
                Animation.ABSOLUTE,0f
        );
        animateToRight.setDuration(1500);
        animateToRight.setFillAfter(true);
        animateToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG, "onAnimationEnd");
                rlay_support_hidden.setVisibility(View.VISIBLE);
                rlay_support_hidden.bringToFront();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlay_support.startAnimation(animateToRight);
    }

    /**
     * Fades the support button in with deceleration. When the fade ends, the hidden variant is
     * shown and placed on top.
     */
    void fade(){
        final Animation animation = new AlphaAnimation(0.0f,1.0f); // Change alpha from invisible - 0.0 to fully visible - 1.0
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(2000); // Animation duration is 2 seconds
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG, "onAnimationEnd");
                rlay_support_hidden.setVisibility(View.VISIBLE);
                rlay_support_hidden.bringToFront();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlay_support.startAnimation(animation);
    }

    /**
     * Posted before every navigation or feed switch here, so other subscribers learn the home
     * content changed.
     */
    void notifyHomeChange(){
        ReceiveMessageEvent event = new ReceiveMessageEvent();
        event.setEventName("HOME_FRAGMENT_CHANGED");
        EventBus.getDefault().post(event);
    }


    /**
     * Call only after onCreateView, since lin_click_rewards is assigned there.
     */
    public void setRewardView(boolean isShow) {
        if (isShow){
            lin_click_rewards.setVisibility(View.VISIBLE);
        }else {
            lin_click_rewards.setVisibility(View.GONE);

        }
    }
}// main Class
