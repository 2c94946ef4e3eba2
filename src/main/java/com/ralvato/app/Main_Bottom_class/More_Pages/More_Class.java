/*
 * Builds the account screen: a fragment that shows the signed-in user's name, photo, follow and
 * item counts and reward figures, and sends taps on its rows to other screens. It first fills
 * these from SessionManager, then refreshes them from two sources. One is a Volley POST for the
 * tab counts, whose reply is saved back into the session and redrawn by setCounts. The other is an
 * EventBus request that the socket service answers with user details. onCreate starts the socket
 * service and registers on EventBus before onCreateView posts that request. Logout runs through a
 * confirmation dialog, a server call, Google sign-out and cookie clearing, then empties the Room
 * tables and preference files.
 */
package com.ralvato.app.Main_Bottom_class.More_Pages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.tabs.MyLikes.MyLikesTabFragment;
import com.ralvato.app.facebook.Util;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.AccountSettingActivity;
import com.ralvato.app.java.ClosetSettingActivity;
import com.ralvato.app.java.Edit_profile;
import com.ralvato.app.java.More_Pages.AddressBookActivity;
import com.ralvato.app.java.More_Pages.Refer_Earn;
import com.ralvato.app.java.My_Reviews;
import com.ralvato.app.java.Feed_Page.PolyvoreImport;
import com.ralvato.app.java.My_Reward_Points;
import com.ralvato.app.java.NotificationSettingActivity;
import com.ralvato.app.java.PasswordActivity;
import com.ralvato.app.java.Web_class;
import com.ralvato.app.messages.Activity_MyMessages;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.MainPageTextview;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so init can register this one object on most rows, and onClick
 * tells them apart by view id.
 */
public class More_Class extends Fragment implements View.OnClickListener {

    RelativeLayout rel_favourites,edit_prof, refer_earn, rel_message, rel_buying, rel_selling, my_reviews;
    private RelativeLayout RelProfile,RelClosetSetting,RelNotificationSetting,RelAddressBook,RelPassword;
    RelativeLayout rel_logout, rel_collections, rel_faq, rel_contact_us, rel_fash_blog;
    LinearLayout rel_closet_listing;
    LinearLayout lin_follow, lin_following,lin_items_pub,lin_sets_pub;
    SessionManager session;
    Context context;
    GoogleSignInOptions gso;
    /**
     * Static so the static signOut can reach it; each onCreateView replaces it with a new client,
     * so it holds the client of the most recently created view.
     */
    public static GoogleApiClient mGoogleApiClient;
    TextView followers_count, following_count, txt_items_count, txt_looks_count;
    /**
     * Counts taken from the tab-count reply. Each starts empty, so a key the reply lacks is saved
     * to the session as an empty string. The deals, unpublished and affiliate counts are not
     * assigned anywhere in this class and are always saved empty.
     */
    String str_follow = "", str_following = "", str_likes = "", str_items = "",
            str_todayDealsCount = "", str_unPublishProductCount = "",
            str_soldProductsCount = "", str_poll_count = "", str_groups_count = "",
            str_my_looks_count = "", str_my_affilate_items = "", str_collection_count = "", str_my_drafts_count = "";
    /**
     * Identity read from the session in onCreateView, onStart and onResume; userId goes out with
     * every server and socket request made here.
     */
    String userId = "", Str_user_name = "", str_image = "";
    LinearLayout Message;
    private StringRequest request_detail;
    TextView txt_header_place;
    RelativeLayout RelAccountSetting;
    CircleImageView user_image;
    TextView TvSellerName;
    /**
     * Lifetime reward points and earning balance, read from the session and overwritten by the
     * socket reply, which also saves them back.
     */
    String str_life_reward="";
    String str_life_earning="";
    TextView txt_reward_points;
    TextView txt_earning_balance;
    RelativeLayout rel_reward;

    public More_Class() {
        // Required empty public constructor
    }

    /**
     * Refreshes the user and reward fields from the session and connects the Google client that
     * signOut needs. No views are touched here.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Re-read on each start, so login and reward values changed while the fragment was stopped
        // are picked up.
        HashMap<String, String> loginDetails = session.get_login_status();
        userId = loginDetails.get("userId");
        Str_user_name = loginDetails.get("userName");
        str_image = loginDetails.get("userImage");
        //............for my earning balance.....

        HashMap<String, String> reward_earning_map =session.getlife_time_RewardEarnings();
        str_life_earning = reward_earning_map.get("user_earnings_life_point");
        str_life_reward = reward_earning_map.get("reward_life_point");
        // The client built in onCreateView is connected here and disconnected in onStop, so
        // signOut only finds it connected while the fragment is started.
        mGoogleApiClient.connect();

    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the session reads of onStart and also reloads the photo; the reward text views
        // are not redrawn here, only in init and in the socket reply.
        HashMap<String, String> loginDetails = session.get_login_status();
        userId = loginDetails.get("userId");
        Str_user_name = loginDetails.get("userName");
        str_image = loginDetails.get("userImage");

        //............for my earning balance.....

        HashMap<String, String> reward_earning_map =session.getlife_time_RewardEarnings();
        str_life_earning = reward_earning_map.get("user_earnings_life_point");
        str_life_reward = reward_earning_map.get("reward_life_point");

        // An image value that is already an absolute http or https URL is loaded as it is. Any
        // other value is treated as a path and prefixed with the site's base URL, so "u/5.jpg"
        // becomes the base URL followed by "u/5.jpg". Picasso shows the noprofile drawable until
        // the load finishes.
        if (str_image.contains("https://") || str_image.contains("http://")) {
            Picasso.with(getActivity()).load(str_image).placeholder(R.drawable.noprofile).into(user_image);
        } else {
            Picasso.with(getActivity()).load("https://www.shop-host.example/" + str_image).placeholder(R.drawable.noprofile).into(user_image);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_more_class, container, false);

        // context must be set before SessionManager and the Google client are built, and both must
        // exist before the session reads below and before onStart runs.
        context = getActivity();
        session = new SessionManager(context);
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().build();
        // Built on the application context and stored in the static field that onStart, onStop and
        // signOut use.
        mGoogleApiClient = new GoogleApiClient.Builder(context.getApplicationContext()).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        HashMap<String, String> loginDetails = session.get_login_status();
        userId = loginDetails.get("userId");
        Str_user_name = loginDetails.get("userName");
        str_image = loginDetails.get("userImage");
        System.out.println("=======chan_user_image========>" + str_image);
        // Tabs_count only queues the request. Volley delivers the reply on the main thread after
        // this method returns, so its setCounts call comes after init has bound the count views.
        Tabs_count();
        // init binds the views and listeners; the reward visibility, setCounts and Picasso calls
        // below all touch views, so they must stay after it.
        init(v);

        // The reward row is shown only when the session's reward flag is true.
        boolean reward_status =session.getRewardStatus();
        if(!reward_status){
            rel_reward.setVisibility(View.GONE);
        }else {
            rel_reward.setVisibility(View.VISIBLE);
        }

        // Shows the counts cached in the session at once, before the tab-count request answers.
        setCounts();
        if (str_image.contains("http://") || str_image.contains("https://")) {
            Picasso.with(getActivity()).load(str_image).placeholder(R.drawable.noprofile).into(user_image);
        } else {
            Picasso.with(getActivity()).load("https://www.shop-host.example/" + str_image).placeholder(R.drawable.noprofile).into(user_image);
        }

        // Asks the socket service for fresh user details; the reply comes back through
        // onMessageEvent.
        getUserDetail();
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the socket service if it is not running, so the request posted from onCreateView
        // has a receiver. Registering here in onCreate, which runs before onCreateView, lets the
        // reply reach onMessageEvent.
        if (!SocketService.isStarted()) {
            Intent intent = new Intent(getActivity(), SocketService.class);
            getActivity().startService(intent);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate; without it EventBus would keep delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds each view by id, wires the click handlers and fills the header, version label and
     * reward texts. It uses the fields read beforehand, so Str_user_name and the reward strings
     * must be set before it is called.
     */
    public void init(View v) {
        rel_faq = v.findViewById(R.id.rel_faq);
        rel_contact_us = v.findViewById(R.id.rel_contact_us);
        rel_fash_blog = v.findViewById(R.id.rel_fash_blog);
        lin_items_pub = v.findViewById(R.id.lin_items_pub);
        user_image = v.findViewById(R.id.circleImageView);
        lin_follow = v.findViewById(R.id.lin_follow);
        lin_following = v.findViewById(R.id.lin_following);
        txt_header_place = v.findViewById(R.id.txt_header_place);
        lin_sets_pub = v.findViewById(R.id.lin_sets_pub);
        TvSellerName = v.findViewById(R.id.TvSellerName);
        txt_items_count = v.findViewById(R.id.txt_items_count);
        followers_count = v.findViewById(R.id.followers_count);
        following_count = v.findViewById(R.id.following_count);
        txt_reward_points = v.findViewById(R.id.txt_reward_points);
        txt_earning_balance = v.findViewById(R.id.txt_earning_balance);
        txt_looks_count = v.findViewById(R.id.txt_sets_count);
        rel_favourites = v.findViewById(R.id.rel_favourites);
        rel_collections = v.findViewById(R.id.rel_collections);
        RelativeLayout rel_my_looks = v.findViewById(R.id.rel_my_sets);
        rel_closet_listing = v.findViewById(R.id.rel_closet_listing);
        edit_prof = v.findViewById(R.id.rel_edit_profile);
        refer_earn = v.findViewById(R.id.rel_invite);
        my_reviews = v.findViewById(R.id.rel_reviews);
        Message = v.findViewById(R.id.layout1);
        rel_buying = v.findViewById(R.id.rel_buying);
        rel_selling = v.findViewById(R.id.rel_selling);
        rel_message = v.findViewById(R.id.rel_message);
        RelAccountSetting = v.findViewById(R.id.rel_account_setting);
        rel_logout = v.findViewById(R.id.rel_log_out);
        RelProfile = v.findViewById(R.id.RelProfile);
        RelClosetSetting = v.findViewById(R.id.RelClosetSetting);
        RelNotificationSetting = v.findViewById(R.id.RelNotificationSetting);
        RelAddressBook = v.findViewById(R.id.RelAddressBook);
        RelPassword = v.findViewById(R.id.RelPassword);
        rel_reward = v.findViewById(R.id.rel_reward);
        // The reward and import rows get their own lambdas rather than going through onClick.
        rel_reward.setOnClickListener(v1 -> {

            startActivity(new Intent(getActivity(), My_Reward_Points.class));
        });
        RelativeLayout rel_import_sets = v.findViewById(R.id.rel_import_sets);
        rel_import_sets.setOnClickListener(v1 -> {

            startActivity(new Intent(getActivity(), PolyvoreImport.class));
        });

        MainPageTextview tvVersionName = v.findViewById(R.id.tvVersionName);
        String version = "";
        // If the package lookup fails, version stays empty and the label ends with " - ".
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        txt_header_place.setText("@" + Str_user_name);
        tvVersionName.setText(getContext().getResources().getString(R.string.app_name) + " - " + version);

        // A long press on the version label shows the site's base URL in a toast. Returning false
        // lets the event go on to a regular click handler, though none is set on this label here.
        tvVersionName.setOnLongClickListener(v1 -> {
            Toast.makeText(getContext(), "https://www.shop-host.example/", Toast.LENGTH_SHORT).show();
            return false;
        });


        // These rows all share this fragment as their listener; a row added here also needs a case
        // in onClick, or tapping it does nothing.
        RelAccountSetting.setOnClickListener(this);
        rel_message.setOnClickListener(this);
        rel_buying.setOnClickListener(this);
        rel_selling.setOnClickListener(this);
        my_reviews.setOnClickListener(this);
        Message.setOnClickListener(this);
        refer_earn.setOnClickListener(this);
        edit_prof.setOnClickListener(this);
        rel_closet_listing.setOnClickListener(this);
        rel_logout.setOnClickListener(this);
        rel_favourites.setOnClickListener(this);
        lin_following.setOnClickListener(this);
        lin_follow.setOnClickListener(this);
        lin_items_pub.setOnClickListener(this);
        lin_sets_pub.setOnClickListener(this);
        rel_fash_blog.setOnClickListener(this);
        rel_contact_us.setOnClickListener(this);
        rel_faq.setOnClickListener(this);
        rel_collections.setOnClickListener(this);
        rel_my_looks.setOnClickListener(this);
        RelProfile.setOnClickListener(this);
        RelClosetSetting.setOnClickListener(this);
        RelNotificationSetting.setOnClickListener(this);
        RelAddressBook.setOnClickListener(this);
        RelPassword.setOnClickListener(this);


        // The session values are shown as plain strings, so "12.5" appears as $12.5 and "40" as 40
        // pts.
        txt_earning_balance.setText("$"+str_life_earning);
        txt_reward_points.setText(str_life_reward + " pts");

    }

    @Override
    public void onClick(View view) {
        // Picks the action by the id of the tapped view; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.rel_invite:
                startActivity(new Intent(getActivity(), Refer_Earn.class));
                break;
            case R.id.rel_edit_profile:
                startActivity(new Intent(getActivity(), Edit_profile.class));
                break;
            case R.id.rel_reviews:
                startActivity(new Intent(getActivity(), My_Reviews.class));
                break;
            case R.id.rel_buying:
                startActivity(new Intent(getActivity(), More_Buying_page.class));
                break;
            case R.id.rel_selling:
                startActivity(new Intent(getActivity(), More_Selling.class));
                break;
            case R.id.rel_message:
                startActivity(new Intent(getActivity(), Activity_MyMessages.class));
                break;
            // The show and from extras tell MyFragmentContainer which page to open. The closet
            // listing, items and sets rows differ only in from: looks, items and normal.
            case R.id.rel_closet_listing:
                Intent closetListingIntent = new Intent(getActivity(), MyFragmentContainer.class);
                closetListingIntent.putExtra("show", "MyPage");
                closetListingIntent.putExtra("from", "looks");
                getActivity().startActivity(closetListingIntent);
                break;
            case R.id.rel_account_setting:
                startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                break;
            case R.id.rel_log_out:
                LogoutDialog();
                break;
            case R.id.rel_favourites:
                // MyLikesTabFragment is started as an activity class, with mylikes set to false.
                Intent favouritesIntent = new Intent(getActivity(), MyLikesTabFragment.class);
                favouritesIntent.putExtra("mylikes",false);
                startActivity(favouritesIntent);
                break;
            case R.id.lin_following:
                // The list opens only when the shown count is not the text "0", and that count
                // text is passed along with it.
                if (!following_count.getText().toString().equals("0")) {
                    Intent intent = new Intent(getActivity(), MyFragmentContainer.class);
                    intent.putExtra("show", "following");
                    intent.putExtra("type", "list");
                    intent.putExtra("Type_owner", "Own_closet");
                    intent.putExtra("following_count", following_count.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.lin_follow:
                // Same rule as the following row, but the count is passed under follow_count and
                // show is follower.
                if (!followers_count.getText().toString().equals("0")) {
                    String strFollowers = "follower";
                    Intent intent = new Intent(getActivity(), MyFragmentContainer.class);
                    intent.putExtra("show", strFollowers);
                    intent.putExtra("type", "list");
                    intent.putExtra("Type_owner", "Own_closet");
                    intent.putExtra("follow_count", followers_count.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.lin_items_pub:
                Intent itemsIntent = new Intent(getActivity(), MyFragmentContainer.class);
                itemsIntent.putExtra("show", "MyPage");
                itemsIntent.putExtra("from", "items");
                getActivity().startActivity(itemsIntent);
                break;
            case R.id.lin_sets_pub:
                Intent setsIntent = new Intent(getActivity(), MyFragmentContainer.class);
                setsIntent.putExtra("show", "MyPage");
                setsIntent.putExtra("from", "normal");
                getActivity().startActivity(setsIntent);
                break;
            case R.id.rel_contact_us:
                Intent contactUsIntent = new Intent(getActivity(), Web_class.class);
                contactUsIntent.putExtra("web_link", "https://www.shop-host.example/mobile-page/contact-us");
                startActivity(contactUsIntent);
                break;
            case R.id.rel_faq:
                Intent faqIntent = new Intent(getActivity(), Web_class.class);
                faqIntent.putExtra("web_link", "https://www.shop-host.example/mobile-page/faq");
                startActivity(faqIntent);
                break;
            case R.id.rel_fash_blog:
                // Opens the group list as a list for this user, with userId passed as strUserId
                // and Page set to mypage.
                Intent groupsIntent = new Intent(getActivity(), MyFragmentContainer.class);
                groupsIntent.putExtra("show", "group");
                groupsIntent.putExtra("type", "list");
                groupsIntent.putExtra("Page", "mypage");
                groupsIntent.putExtra("strUserId", userId);
                startActivity(groupsIntent);
                break;
            case R.id.rel_collections:
                Intent collectionsIntent = new Intent(getActivity(), MyFragmentContainer.class);
                collectionsIntent.putExtra("show", "collections");
                collectionsIntent.putExtra("type", "grid");
                startActivity(collectionsIntent);
                break;

            case R.id.rel_my_sets:
                Intent mySetsIntent = new Intent(getActivity(), MyFragmentContainer.class);
                mySetsIntent.putExtra("show", "mysets");
                startActivity(mySetsIntent);
                break;
            case R.id.RelProfile:
                // Calls the edit-profile row's handler, so both rows open the same screen.
                edit_prof.callOnClick();
                break;
            case R.id.RelClosetSetting:
                // Clears the saved location before opening closet settings.
                session.save_location("");
                startActivity(new Intent(getActivity(), ClosetSettingActivity.class));
                break;
            case R.id.RelNotificationSetting:
                startActivity(new Intent(getActivity(), NotificationSettingActivity.class));
                break;
            case R.id.RelAddressBook:
                startActivity(new Intent(getActivity(), AddressBookActivity.class));
                break;
            case R.id.RelPassword:
                startActivity(new Intent(getActivity(), PasswordActivity.class));
                break;
            case R.id.layout1:
                startActivity(new Intent(getActivity(), Activity_MyMessages.class));
                break;
        }
    }

    /**
     * Tells the server this user logged out, sending user_id as a form field. The reply is only
     * logged, so the result does not change the local logout that follows it.
     */
    private void logout_gcm(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            Log.d("logout_gcm", response.toString());
            System.out.println("-------logout_user----------" + response.toString());
            try {
                JSONObject jObj = new JSONObject(response);
                String status = jObj.getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.d("errrrrrr", "Error: " + error.getMessage())) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                map.put("appVersion", "1.1.96");
                map.put("apptype", "android");
                return map;
            }
        };
        // 30 second timeout and one retry; with multiplier 1.0 Volley doubles the timeout, so the
        // retry waits up to 60 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    //......for logout..................
    private void LogoutDialog() {
        // The dialog needs a live activity; when the fragment is detached, the tap does nothing.
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle("Alert !");
            mDialog.setDialogMessage("Are you sure you want to Logout?");
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server call is only queued, and clearAllAndLogout runs at once without
                    // waiting for a reply. userId is still set when getParams runs, because
                    // clearAllAndLogout does not reset that field.
                    logout_gcm("https://www.shop-host.example/android/v10/log-out-user");
                    clearAllAndLogout();
                }
            });

            mDialog.setNegativeButton(getResources().getString(R.string.action_cancel_small), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    void clearAllAndLogout() {

        // Google sign-out comes first, while the client may still be connected. Cookie clearing,
        // the Room tables and the preference files follow, and session.logoutUser runs last.
        signOut();
        logoutFromFacebook(getActivity());
        // Each DAO clear empties a local table, so the next user sees none of this user's cached
        // feed, notifications, follows, likes, groups, questions or uploads.
        RoomDb.getRoomDb(getContext()).looksFeedDao().clearAll();
        RoomDb.getRoomDb(getContext()).notificationDao().clearAll();
        RoomDb.getRoomDb(getContext()).followingDao().clearAll();
        RoomDb.getRoomDb(getContext()).likesImagesDao().clearAll();
        RoomDb.getRoomDb(getContext()).recentGroupsDao().clearAll();
        RoomDb.getRoomDb(getContext()).obs_questionsDao().clearAnswerAll();
        RoomDb.getRoomDb(getContext()).obs_questionsDao().clearQuesAll();
        RoomDb.getRoomDb(getContext()).likedLookDao().clearAll();
        RoomDb.getRoomDb(getContext()).setUploadDao().clearAll();
        RoomDb.getRoomDb(getContext()).likesImagesDao().clearAll();
        // Sets the community status back to "0" before the preference files are wiped.
        session.save_communitystatus("0");

        // Wipes the default preference file and the "ralvato" file as well, so any setting
        // stored there is lost on logout.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();

        SharedPreferences prefs = getActivity().getSharedPreferences("ralvato", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_pref = prefs.edit();
        editor_pref.clear();
        editor_pref.apply();
        // Runs after all local data has been cleared.
        session.logoutUser();
    }

    /**
     * Acts only while the client is connected, that is between onStart and onStop; otherwise
     * nothing is signed out from Google. After clearing the default account it disconnects and
     * then connects the client again.
     */
    public static void signOut() {
        // Google
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    /**
     * Clears cookies through Util and empties the CASPreferences file; commit writes it at once,
     * unlike the apply calls in clearAllAndLogout.
     */
    public void logoutFromFacebook(Context context) {
        Util.clearCookies(context);
        SharedPreferences prefs = context.getSharedPreferences(
                "CASPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    //..............get Details........................
    private void getUserDetail() {
        // Builds a JSON object holding userId and posts it on EventBus as a SendMessageEvent named
        // sc_get_user_Details. The reply is handled in onMessageEvent under the same event name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);

            SendMessageEvent sendMessageEvent = new SendMessageEvent();
            sendMessageEvent.setEventName("sc_get_user_Details");
            sendMessageEvent.setMessageObject(jsonObject);
            EventBus.getDefault().post(sendMessageEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread so the parse can update views directly. Only sc_get_user_Details is
     * acted on; connect and every other name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent receiveMessageEvent) {
        String eventName = receiveMessageEvent.getEventName();
        System.out.println("---------eventName---------->" + eventName);

        switch (eventName) {
            case "connect":
                break;

            case "sc_get_user_Details":
                parseSocketResponse_userDetail(receiveMessageEvent.getObjectsArray());
                break;
        }
    }

    /**
     * Only objects[0] is read, parsed as a JSON object string, and an empty object leaves every
     * view as it was. A missing username key throws JSONException, which is caught, and nothing is
     * updated. A missing life_time_reward_point or reward_point key stops the update after the
     * header is set.
     */
    public void parseSocketResponse_userDetail(Object[] objects) {
        System.out.println("---------response_more_class_socket------" + objects[0].toString());

        try {
            String sellerName = "";
            String FormattedAmountString = "";
            JSONObject object = new JSONObject(objects[0].toString());
            if (object.length() > 0) {
                if (object.has("reward_point")) {
                    String rewardPoint = object.getString("reward_point");

                }
                // seller_credit is optional. When it is absent, amount stays empty, parseFloat
                // throws NumberFormatException, which is caught, and FormattedAmountString stays
                // empty. A value of "12.5" becomes "12.50" in a locale that uses a dot.
                String amount = "";
                if (object.has("seller_credit"))
                    amount = object.getString("seller_credit");

                sellerName = object.getString("username");
                try {
                    FormattedAmountString = String.format("%.2f", Float.parseFloat(amount));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                txt_header_place.setText("@" + sellerName);

                // The lifetime reward comes from life_time_reward_point and the earning balance
                // from reward_point. Both are saved to the session, so onStart, onResume and the
                // next init show them.
                str_life_reward = object.getString("life_time_reward_point");
                str_life_earning = object.getString("reward_point");

                txt_earning_balance.setText("$"+str_life_earning);
                txt_reward_points.setText(str_life_reward + " pts");

                session.save_life_time_Rewards_Earnings(str_life_reward,str_life_earning);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //..................get tab count...............
    private void Tabs_count() {
        // POSTs user_id and reads the counts from the reply. The fields are updated only when
        // status is "1", but the session save and setCounts run for every reply that parses. With
        // any other status, the values already in the fields are saved.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-host.example/android/v10/mystatistics/tabcount", response -> {
            System.out.println("-------get_tab_count_data---------" + response.toString());
            try {
                JSONObject jObj = new JSONObject(response);
                String status = jObj.getString("status");
                if (status.equals("1")) {
                    // Once status has been read, the object holds at least one key, so this check
                    // always passes here.
                    int length = jObj.length();
                    if (length > 0) {
                        str_follow = jObj.getString("followers");
                        str_following = jObj.getString("following");
                        str_items = jObj.getString("total_items");
                        str_likes = jObj.getString("total_likes");
                        str_collection_count = jObj.getString("collection_count");
                        str_my_looks_count = jObj.getString("looks");//---for my sets get
                        str_groups_count = jObj.getString("group");
                        // wishbone_count and draft are optional; when absent, their earlier
                        // values, empty at first, are kept. Each earlier key is required, and a
                        // missing one throws before the save.
                        if (jObj.has("wishbone_count"))
                            str_poll_count = jObj.getString("wishbone_count");
                        if (jObj.has("draft"))
                            str_my_drafts_count = jObj.getString("draft");
                    }
                }
                // Saved before setCounts, which reads the counts back from the session rather than
                // from these fields.
                session.saveUserFollowFollowing_Details(str_groups_count, str_follow, str_following, str_items, str_todayDealsCount, str_unPublishProductCount,
                        str_collection_count, str_my_looks_count, str_my_affilate_items, str_likes, str_poll_count, str_my_drafts_count);
                setCounts();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.d("errrrrrr", "Error: " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                return map;
            }
        };
        // 20 second timeout and one retry; with multiplier 1.0 the retry waits up to 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    //============set follow following counts=========
    void setCounts() {
        // Reads four counts from the session. A null value or the text "null" leaves the view as
        // it was, so a followers value of "null" keeps the previous text while "12" shows 12.
        HashMap<String, String> followCounts = session.getFollow_following();
        String strFollow = followCounts.get("str_follow");
        if (strFollow != null && !strFollow.equalsIgnoreCase("null")) {
            followers_count.setText(strFollow);
        }
        String strFollowing = followCounts.get("str_following");
        if (strFollowing != null && !strFollowing.equalsIgnoreCase("null")) {
            following_count.setText(strFollowing);
        }
        String strItems = followCounts.get("str_items");
        if (strItems != null && !strItems.equalsIgnoreCase("null")) {
            txt_items_count.setText(strItems);
        }
        String strMyLooks = followCounts.get("str_my_looks_count");
        if (strMyLooks != null && !strMyLooks.equalsIgnoreCase("null")) {
            txt_looks_count.setText(strMyLooks);
        }
    }

}
