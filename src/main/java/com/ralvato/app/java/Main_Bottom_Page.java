/*
 * Runs the app's main screen: a bottom bar with five tabs that swaps fragments into one container,
 * plus startup work that fills the SessionManager, Session_Filter and preference caches. onCreate
 * calls connect on the shared socket manager and registers on the default EventBus. It also queues
 * HTTP requests on the shared Volley queue and posts SendMessageEvents. Replies arrive as
 * ReceiveMessageEvents in onMessageEvent, which routes each one by name to a parser that stores
 * its values. Every tab click first resets all five icons and labels through disableAllButtons,
 * then highlights one tab and calls replacefragment, which tags the fragment "frag" so later
 * callbacks can find the visible one. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.ralvato.app.java;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.ralvato.app.Community_New.NewCommunityGroup;
import com.ralvato.app.Poll.Poll_Creation;
import com.ralvato.app.R;
import com.ralvato.app.Upload_Set.Upload_set_Main;
import com.ralvato.app.adapter.shopPage_Adapters.CustomListViewAdapter;
import com.ralvato.app.explore.ExploreTabsFragment;
import com.ralvato.app.fragment.Fragment_Sell_Inital;
import com.ralvato.app.java.Closet_Pages.MyPage;
import com.ralvato.app.java.Feed_Page.Feed_Page_New_;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.pojo.ShopPage_Pojo.CustomListViewBean;
import com.ralvato.app.roomdb.status_cacher.StatusCacheService;
import com.ralvato.app.socket.SocketHandler;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.ServiceRequest;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.ImageZoomHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ralvato.app.tooltips.ToolTip;
import com.ralvato.app.tooltips.ToolTipsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that owns the bottom navigation bar and the single fragment container; its fields are
 * filled in onCreate and by network and EventBus callbacks that run later on the main thread.
 */
public class Main_Bottom_Page extends AppCompatActivity {

    final String TAG = getClass().getSimpleName();

    LinearLayout lin_feed_click, lin_shop_click, lin_sell_click, lin_notification_click, lin_more_click;

    /**
     * Content view of whichever dialog was built last; getBrandDetails and getsell_details both
     * assign it.
     */
    View view_brand;

    Dialog brandSelectDialog, sell_dialog;

    /**
     * Brand rows filled by GetDataForListView; each response clears the list before refilling it,
     * so repeated calls do not stack duplicate entries.
     */
    ArrayList<CustomListViewBean> BeanArraylist = new ArrayList<CustomListViewBean>();
    Session_Filter session_filter;

    GridView gridview;

    /**
     * Holds the STR_SIGNUP extra; only the value "signup" starts the tooltip walkthrough and sets
     * isSignUp.
     */
    String str_brand = "";

    /**
     * Holds the Callings extra as read in onCreate, or null when the extras lack it.
     */
    String str_calling_Type = "";

    ImageView image_feed, image_shop, image_sell, image_notifi, image_more;

    TextView txt_feed, txt_shop, txt_sell, txt_noti, txt_more;

    private Dialog dialog;

    /**
     * Value of the Announcement extra; only true leads to the announcement request.
     */
    private boolean isShow;

    /**
     * INTENT_FROM extra; stays empty when the key is absent because the null lookup is skipped.
     */
    String from_intent = "";

    /**
     * Identity values read from the SessionManager login map in onCreate and again in
     * registerAnalytics; each may be null if the map lacks its key.
     */
    String str_user_id = "", Str_user_name = "", str_shop_id = "";

    /**
     * Referral reward values, set together by parseSocketResponse_Referral just before they are
     * saved to SessionManager.
     */
    String reward_like, reward_comment, reward_externalShare, reward_internalShare;

    Common_Loader loader;

    SessionManager sessionManager;

    /**
     * Status string of the latest get_looks_credits reply; only "1", ignoring case, leads to
     * storing points.
     */
    String socket_status = "";

    /**
     * The "from" extra; "community", in any case, opens the community tab at the end of onCreate.
     */
    private String strfrom = null;
    RelativeLayout rel_notif_layout;
    TextView txt_notif_count;

    /**
     * Public flag that becomes true when the STR_SIGNUP extra equals "signup".
     */
    public boolean isSignUp = false;

    Bundle bundle;
    /**
     * True only when the sell_init extra equals "yes", ignoring case; it decides whether the first
     * fragment is the sell start screen or the feed.
     */
    boolean isSell_Initial;

    /**
     * Lists built fresh by the two readymade-text parsers before they are handed to
     * SessionManager.
     */
    ArrayList<String> message_comments, messages_single;
    SharedPreferences sprefs;

    /**
     * Gives the zoom helper the first look at every touch; when it returns true the event counts
     * as consumed and normal view dispatch is skipped. imageZoomHelper is created in onCreate,
     * before any touch can arrive.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return imageZoomHelper.onDispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }
    ImageZoomHelper imageZoomHelper;
    /**
     * Order matters here: SessionManager must exist before the reward requests, because their
     * callbacks write to it. init() must bind the views before the tab highlighting, the
     * notification badge and the click listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_bottom_page);
        imageZoomHelper   = new ImageZoomHelper(Main_Bottom_Page.this);

        // Replies named in onMessageEvent are delivered to this activity only while this EventBus
        // registration holds, so it is made before any event is posted below.
        SocketHandler.getInstance(Main_Bottom_Page.this).getSocketManager().connect();
        EventBus.getDefault().register(this);

        loader = new Common_Loader(Main_Bottom_Page.this);
        sessionManager = new SessionManager(Main_Bottom_Page.this);
        session_filter = new Session_Filter(Main_Bottom_Page.this);

        // check rewards
        checkAwardStatus("https://www.stylepals.example/android/v10/reward-status");
        // Both reward calls are asynchronous. checkAwardStatus also updates the feed fragment if
        // that fragment is already showing when the reply arrives, so the stored flag does not
        // depend on finishing before replacefragment below.
        getRewardInfo("https://www.stylepals.example/android/v10/reward-points");

        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The announcement request is sent only when the Announcement extra is present and true.
        if (getIntent().hasExtra("Announcement")) {
            isShow = getIntent().getBooleanExtra("Announcement", false);
            if (isShow)
                checkAnnouncement("https://www.stylepals.example/android/json/v10/looks/create-set-item");

        }

        // GeneralData is asked to send onboarding data whenever the onboardSentToServer preference
        // is false or missing; this method never sets that flag itself.
        if (!sprefs.getBoolean("onboardSentToServer", false)) {
            GeneralData general = new GeneralData(this);
            general.sendOnboardToServer();
        }

        // track the home screen view
        AppController.getInstance().trackScreenView("Home Screen");

        // These values may be null when the session map lacks a key; they feed the socket payloads
        // and the crash reporter identity set in init().
        HashMap<String, String> user = sessionManager.get_login_status();
        str_user_id = user.get("userId");
        Str_user_name = user.get("userName");
        str_shop_id = user.get("shopId");
        strfrom = getIntent().getStringExtra("from");

        // init() must run before anything below touches the bottom-bar views.
        init();

        rel_notif_layout = (RelativeLayout) findViewById(R.id.rel_notif_layout);
        Bundle bundle1 = getIntent().getExtras();
        // Bundle.getString returns null for absent keys, so str_brand is null-checked before it is
        // compared.
        if (bundle1 != null) {
            str_brand = bundle1.getString("STR_SIGNUP");
            str_calling_Type = bundle1.getString("Callings");
            if (str_brand != null && !str_brand.equals("")) {
                if (str_brand.equals("signup")) {
                    showHint();
                    isSignUp = true;
                }
            }
            if (bundle1.getString("INTENT_FROM") != null) {
                from_intent = bundle1.getString("INTENT_FROM");
            }
        }

        // Starts the admin settings HTTP request, then posts the user and shop detail socket
        // events. setNotifCount shows whatever count is cached right now and runs again on each
        // UPDATE_NOTIF_COUNT event.
        getAdminSettings();

        getUserDetail();
        getShopDetail();
        setNotifCount();

        // If sell_init is present but is not "yes", no branch assigns the field, and it keeps its
        // default false.
        if (bundle1 != null) {
            if (bundle1.getString("sell_init") != null) {
                if (bundle1.getString("sell_init").equalsIgnoreCase("yes")) {
                    isSell_Initial = true;
                }
            } else
                isSell_Initial = false;
        } else
            isSell_Initial = false;

        // The first fragment is added with asadd true into the empty container. The sell path
        // leaves every tab inactive, because the search icon it sets is the inactive one, while
        // the default path highlights the feed tab.
        if (isSell_Initial) {

            disableAllButtons();
            image_shop.setImageDrawable(getResources().getDrawable(R.drawable.nav_search_inactive));
            txt_shop.setTextColor(getResources().getColor(R.color.bottomNavcolor));
            replacefragment(new Fragment_Sell_Inital(), true);

        } else {

            disableAllButtons();
            image_feed.setImageDrawable(getResources().getDrawable(R.drawable.nav_feeds_activite));
            txt_feed.setTextColor(getResources().getColor(R.color.text_color));
            replacefragment(new Feed_Page_New_(), true);

        }

        // Every tab listener follows the same steps: reset all tabs, highlight its own icon and
        // label, then replace the container with a new fragment instance, so revisiting a tab
        // rebuilds its screen from scratch.
        lin_feed_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                disableAllButtons();

                image_feed.setImageDrawable(getResources().getDrawable(R.drawable.nav_feeds_activite));
                txt_feed.setTextColor(getResources().getColor(R.color.text_color));
                replacefragment(new Feed_Page_New_(),false);
            }
        });

        lin_shop_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                disableAllButtons();

                image_shop.setImageDrawable(getResources().getDrawable(R.drawable.nav_search_active));
                txt_shop.setTextColor(getResources().getColor(R.color.text_color));
                replacefragment(new ExploreTabsFragment(),false);
            }
        });

        lin_sell_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                disableAllButtons();
                image_sell.setImageDrawable(getResources().getDrawable(R.drawable.add));
                txt_sell.setTextColor(getResources().getColor(R.color.text_color));
                replacefragment(new Fragment_Sell_Inital(),false);
            }
        });

        lin_notification_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                disableAllButtons();
                image_notifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_community_active));
                txt_noti.setTextColor(getResources().getColor(R.color.text_color));
                replacefragment(new NewCommunityGroup(), false);
            }
        });

        lin_more_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                disableAllButtons();
                image_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_me_active));
                txt_more.setTextColor(getResources().getColor(R.color.text_color));
                // This tab passes from=normal to MyPage as a fragment argument.
                MyPage myPageFrag = new MyPage();
                Bundle bundle = new Bundle();
                bundle.putString("from", "normal");
                myPageFrag.setArguments(bundle);
                replacefragment(myPageFrag, false);
            }
        });


        // init Cache service
        startService(new Intent(this, StatusCacheService.class));

        // Runs after the initial fragment was added, so a community deep link replaces the feed or
        // sell screen at once with the community tab.
        if (strfrom != null && strfrom.equalsIgnoreCase("community")) {
            disableAllButtons();
            image_notifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_community_active));
            txt_noti.setTextColor(getResources().getColor(R.color.text_color));
            replacefragment(new NewCommunityGroup(), false);
        }

        // register analytics
        registerAnalytics();
    }

    /**
     * Stores shopstyle_api_key only when status is "1" and both the response object and that key
     * exist; in any other case the stored key is left as it was, and JSON errors are only printed.
     */
    private void getAdminSettings() {

        StringRequest adminSettingsRequest = new StringRequest(Request.Method.POST, "https://www.stylepals.example/android/json/v10/change/admin_settings",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG, "getAdminSettings" + " response=" + response);

                        try {
                            JSONObject jsonRootObj = new JSONObject(response);
                            if (jsonRootObj.getString("status").equals("1")) {
                                if(jsonRootObj.has("response")) {
                                    JSONObject responseObj = jsonRootObj.getJSONObject("response");
                                    if(responseObj.has("shopstyle_api_key")) {
                                        String shopstyle_api_key = responseObj.getString("shopstyle_api_key");
                                        sessionManager.setShopstyleKey(shopstyle_api_key);
                                    }
                                }
                            }

                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());

            }
        });

        // 10 s initial timeout with up to two retries. With the default multiplier of 1 the
        // timeout doubles on each retry, giving attempts of 10 s, 20 s and 40 s.
        adminSettingsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(adminSettingsRequest);
    }

    /**
     * Resets all five tabs to inactive icons and the bottomNavcolor label color; callers highlight
     * one tab afterwards, so calling this first leaves at most one tab active.
     */
    void disableAllButtons() {

        image_feed.setImageDrawable(getResources().getDrawable(R.drawable.nav_feeds_inactivite));
        image_shop.setImageDrawable(getResources().getDrawable(R.drawable.nav_search_inactive));
        image_sell.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_grey));
        image_notifi.setImageDrawable(getResources().getDrawable(R.drawable.ic_community_inactive));
        image_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_me_inactive));

        txt_feed.setTextColor(getResources().getColor(R.color.bottomNavcolor));
        txt_shop.setTextColor(getResources().getColor(R.color.bottomNavcolor));
        txt_sell.setTextColor(getResources().getColor(R.color.bottomNavcolor));
        txt_noti.setTextColor(getResources().getColor(R.color.bottomNavcolor));
        txt_more.setTextColor(getResources().getColor(R.color.bottomNavcolor));

    }

    /**
     * State for the signup tooltip walkthrough; hintCount is the step index that each timer tick
     * advances.
     */
    ToolTipsManager mToolTipsManager;
    RelativeLayout rootLayout;
    ToolTip.Builder builder;
    int hintCount = 0;

    // shows the sell and community tooltips one after another
    private void showHint() {

        // A single Runnable reposts itself to step through hintCount. At 1 s it shows the sell tip
        // (step 0), 2.5 s later dismisses it (1), 0.5 s later shows the community tip (2), and 2.5
        // s later dismisses all (3) and stops reposting. If the activity is finishing, a tick does
        // nothing and the chain ends.
        mToolTipsManager = new ToolTipsManager();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(activityAvailable()) {
                    if (hintCount == 0) {
                        builder = new ToolTip.Builder(Main_Bottom_Page.this, lin_sell_click, rootLayout, "Create Set / Style Poll", ToolTip.POSITION_ABOVE);
                        builder.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        mToolTipsManager.show(builder.build());

                        handler.postDelayed(this, 2500);
                    } else if (hintCount == 1) {
                        mToolTipsManager.dismissAll();

                        handler.postDelayed(this, 500);
                    } else if (hintCount == 2) {
                        builder = new ToolTip.Builder(Main_Bottom_Page.this, lin_notification_click, rootLayout, "Connect with your Stylepals.", ToolTip.POSITION_ABOVE);
                        builder.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        mToolTipsManager.show(builder.build());

                        handler.postDelayed(this, 2500);
                    } else
                        mToolTipsManager.dismissAll();
                    hintCount++;
                }
            }
        }, 1000);
    }

    /**
     * Shows the style poll help dialog at most once per install. The stylePollHintShown flag is
     * written before the dialog appears, so the dialog is not offered again even if the user
     * closes it at once.
     */
    void showStylePollHint() {
        if(!sprefs.getBoolean("stylePollHintShown", false)) {
            SharedPreferences.Editor editor = sprefs.edit();
            editor.putBoolean("stylePollHintShown", true);
            editor.apply();

            final Dialog dialog_comment = new Dialog(this);
            dialog_comment.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_comment.setCancelable(true);
            dialog_comment.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_comment.setContentView(R.layout.upload_set_stylepoll);
            dialog_comment.setCanceledOnTouchOutside(true);
            dialog_comment.show();

            RelativeLayout rlay_close = (RelativeLayout) dialog_comment.findViewById(R.id.rlay_close);
            rlay_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_comment.dismiss();
                }
            });

        }
    }

    /**
     * Wraps the base context with Calligraphy so that inflated text views get its configured
     * fonts; this has to happen here because the base context is attached before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Requests the brand list for the current user while the loader is shown. On status "1", each
     * brandList entry becomes a CustomListViewBean, and a non-empty list opens the brand dialog
     * through getBrandDetails. The loader is dismissed on success, after a JSON error and on
     * request failure.
     */
    private void GetDataForListView() {

        loader.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("commonId", str_user_id);
        ServiceRequest mservicerequest = new ServiceRequest(Main_Bottom_Page.this);
        mservicerequest.makeServiceRequest("https://www.stylepals.example/android/json/v10/brand/list?commonId=", Request.Method.POST, map, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println("---------homepagre------------" + response);

                BeanArraylist.clear();

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        JSONObject dataObj = object.getJSONObject("data");

                        JSONArray array_brandList = dataObj.getJSONArray("brandList");
                        if (array_brandList.length() > 0) {
                            for (int i = 0; i < array_brandList.length(); i++) {
                                CustomListViewBean item_bean = new CustomListViewBean();
                                JSONObject object1 = array_brandList.getJSONObject(i);
                                item_bean.setId(object1.getString("id"));
                                item_bean.setFeature(object1.getString("followStatus"));
                                item_bean.setImage(object1.getString("image"));
                                item_bean.setName(object1.getString("name"));

                                BeanArraylist.add(item_bean);
                            }
                            getBrandDetails(BeanArraylist);
                        }
                    }
                    loader.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }

            @Override
            public void onErrorListener() {
                loader.dismiss();
            }
        });
    }

    /**
     * Binds the bottom bar views and sets the crash reporter's user identity from str_user_id and
     * Str_user_name, so it must run after those are read from the session.
     */
    private void init() {

        Crashlytics.setUserIdentifier(str_user_id);
        Crashlytics.setUserName(Str_user_name);

        lin_feed_click = (LinearLayout) findViewById(R.id.lin_click_feeds);
        lin_shop_click = (LinearLayout) findViewById(R.id.lin_click_search);
        lin_sell_click = (LinearLayout) findViewById(R.id.lin_click_sell);
        lin_notification_click = (LinearLayout) findViewById(R.id.lin_click_notification);
        lin_more_click = (LinearLayout) findViewById(R.id.lin_click_more);

        txt_feed = (TextView) findViewById(R.id.txt_feed);
        txt_shop = (TextView) findViewById(R.id.txt_shop);
        txt_sell = (TextView) findViewById(R.id.txt_sell);
        txt_noti = (TextView) findViewById(R.id.txt_notification);
        txt_more = (TextView) findViewById(R.id.txt_more);

        image_feed = (ImageView) findViewById(R.id.image_feed);
        image_shop = (ImageView) findViewById(R.id.image_shop);
        image_sell = (ImageView) findViewById(R.id.image_sell);
        image_notifi = (ImageView) findViewById(R.id.image_notification);
        image_more = (ImageView) findViewById(R.id.image_more);

        rel_notif_layout = (RelativeLayout) findViewById(R.id.rel_notif_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        txt_notif_count = (TextView) findViewById(R.id.txt_notif_count);

    }

    /**
     * Posts HOME_FRAGMENT_CHANGED before the transaction, so subscribers hear of the switch first.
     * asadd true adds to the container, as on the first screen; false replaces whatever is there.
     * The fixed tag "frag" lets onRequestPermissionsResult and checkAwardStatus find the visible
     * fragment.
     */
    public void replacefragment(Fragment fragment, boolean asadd) {
        ReceiveMessageEvent event = new ReceiveMessageEvent();
        event.setEventName("HOME_FRAGMENT_CHANGED");
        EventBus.getDefault().post(event);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (asadd) {
            transaction.add(R.id.main_container, fragment, "frag");
        } else {
            transaction.replace(R.id.main_container, fragment, "frag");
        }
        transaction.commit();
    }

    /**
     * Sizes the brand dialog to 80 percent of the screen width, so a screen 1080 px wide gives 864
     * px, and fills its grid with the given beans. Touches outside do not close the dialog; the
     * confirm button only dismisses it.
     */
    public void getBrandDetails(ArrayList<CustomListViewBean> beanArrayList) {

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        double screenWidth = metrics.widthPixels;

        double c = screenWidth * 0.80;

        int lv_width = (int) c;

        view_brand = View.inflate(Main_Bottom_Page.this, R.layout.register_alert, null);

        brandSelectDialog = new Dialog(Main_Bottom_Page.this);
        brandSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        brandSelectDialog.setContentView(view_brand);
        brandSelectDialog.setCanceledOnTouchOutside(false);
        brandSelectDialog.getWindow().setLayout(lv_width, WindowManager.LayoutParams.WRAP_CONTENT);
        brandSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Button conf_button = (Button) view_brand.findViewById(R.id.conf_btn);
        gridview = (GridView) view_brand.findViewById(R.id.gridview);

        CustomListViewAdapter adapter = new CustomListViewAdapter(Main_Bottom_Page.this, beanArrayList);
        gridview.setAdapter(adapter);
        brandSelectDialog.show();

        conf_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brandSelectDialog.dismiss();
            }
        });

    }

    /**
     * Opens a full-width dialog with two entries: one starts Poll_Creation and the other starts
     * Upload_set_Main. Of the two setGravity calls, the later one, BOTTOM, is the one that stays
     * in effect.
     */
    public void getsell_details() {

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        view_brand = View.inflate(Main_Bottom_Page.this, R.layout.sell_dialog_page, null);

        sell_dialog = new Dialog(Main_Bottom_Page.this);
        sell_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sell_dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        sell_dialog.setContentView(view_brand);
        sell_dialog.setCanceledOnTouchOutside(false);
        sell_dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sell_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sell_dialog.getWindow().setGravity(Gravity.BOTTOM);
        sell_dialog.show();
        LinearLayout sell_item = (LinearLayout) sell_dialog.findViewById(R.id.lin_sell_item);
        LinearLayout create_look_item = (LinearLayout) sell_dialog.findViewById(R.id.lin_create_look_item);

        sell_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Main_Bottom_Page.this, Poll_Creation.class);
                startActivity(i);
            }
        });

        create_look_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Main_Bottom_Page.this, Upload_set_Main.class);
                startActivity(i);
            }
        });


    }

    /**
     * Posts a mobileCartCount request carrying the user id; the matching reply handled in
     * onMessageEvent is emitCartCount, which parseSocketResponse_cartCount stores.
     */
    private void getCartCount_socket() {

        JSONObject json = new JSONObject();
        try {
            json.put("userId", str_user_id);


            SendMessageEvent event = new SendMessageEvent();
            event.setEventName("mobileCartCount");
            event.setMessageObject(json);
            EventBus.getDefault().post(event);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes socket replies by event name on the main thread, and ignores names not listed here. A
     * null event name would throw, because a switch on a String calls hashCode on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        switch (event.getEventName()) {
            case "emitReadymadeTextComments":
                parseSocketResponse_auto_comments(event.getObjectsArray());
                break;
            case "emitReadymadeText":
                parseSocketResponse_auto_single_comments(event.getObjectsArray());
                break;
            case "emitCartCount":
                parseSocketResponse_cartCount(event.getObjectsArray());
                break;
            case "get_referral_reward_settings":
                parseSocketResponse_Referral(event.getObjectsArray());
                break;
            case "sc_get_user_Details":
                parseSocketResponse_userDetail(event.getObjectsArray());
                break;
            case "getshopDetails":
                parseSocketResponse_shopDetail(event.getObjectsArray());
                break;
            case "get_looks_credits":
                parseLookReward_Socket(event.getObjectsArray());
                break;
            case "UPDATE_NOTIF_COUNT":
                setNotifCount();
                break;
        }
    }

    /**
     * Collects each readymadeList text into a new list and stores it through create_auto_comment.
     * An empty list leaves the stored value untouched, and any failure, including a missing args
     * element, is swallowed without logging.
     */
    private void parseSocketResponse_auto_single_comments(Object[] objResponse) {
        try {

            JSONObject object = new JSONObject(objResponse[0].toString());
            System.out.println("-----------------auto new Comment----------" + object);
            JSONArray response_array = object.getJSONArray("readymadeList");
            if (response_array.length() > 0) {
                messages_single = new ArrayList<>();

                for (int i=0; i< response_array.length(); i++) {

                    JSONObject obj = response_array.getJSONObject(i);
                    String msg = obj.getString("text");
                    messages_single.add(msg);
                }
                sessionManager.create_auto_comment(messages_single);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same parsing as the method above, applied to the emitReadymadeTextComments event, with the
     * result stored through create_auto_single_comment.
     */
    private void parseSocketResponse_auto_comments(Object[] objResponse) {
        try {

            JSONObject object = new JSONObject(objResponse[0].toString());
            System.out.println("-----------------auto new Comment----------" + object);
            JSONArray response_array = object.getJSONArray("readymadeList");
            if (response_array.length() > 0) {
                message_comments = new ArrayList<String>();

                for (int i=0; i< response_array.length(); i++) {

                    JSONObject obj = response_array.getJSONObject(i);
                    String msg = obj.getString("text");
                    message_comments.add(msg);
                }
                sessionManager.create_auto_single_comment(message_comments);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Saves the count string as received, and only when status is "1"; once the payload parses it
     * is logged either way.
     */
    public void parseSocketResponse_cartCount(final Object[] args) {

        try {

            JSONObject object = new JSONObject(args[0].toString());
            if (object.getString("status").equals("1")) {

                String cart_count = object.getString("count");
                sessionManager.saveCartCount(cart_count);
            }
            System.out.println("---------response for cart count socket------" + object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests referral reward settings with an empty payload; the reply arrives under the same
     * event name.
     */
    private void getRewardPoints_Socket() {

        JSONObject json = new JSONObject();

        SendMessageEvent event = new SendMessageEvent();
        event.setEventName("get_referral_reward_settings");
        event.setMessageObject(json);
        EventBus.getDefault().post(event);

    }

    /**
     * Needs a non-empty referral_reward_settings object. All five point fields must exist, or the
     * JSONException skips both SessionManager writes, though reward fields assigned before the
     * missing key stay set on this activity.
     */
    public void parseSocketResponse_Referral(final Object[] args) {

        try {

            JSONObject object = new JSONObject(args[0].toString());
            System.out.println("---------response for reward setting socket------" + object.toString());
            if (object.has("referral_reward_settings")) {
                JSONObject innerObj = object.getJSONObject("referral_reward_settings");
                if (innerObj.length() > 0) {
                    reward_like = innerObj.getString("like_point");
                    reward_comment = innerObj.getString("comment_point");
                    reward_externalShare = innerObj.getString("external_share_point");
                    reward_internalShare = innerObj.getString("internal_share_point");

                    String point_value = innerObj.getString("point_value");

                    sessionManager.setPointValue(point_value);
                    sessionManager.setRewardPoints(reward_like, reward_comment, reward_externalShare, reward_internalShare);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses a fresh local SessionManager that shadows the field. notifyCount is saved first when
     * present. username, id, userstatus, avatar, life_time_reward_point and reward_point are all
     * required, so a missing one aborts the rest after notifyCount was already saved. An empty
     * object stores nothing.
     */
    public void parseSocketResponse_userDetail(final Object[] args) {

        SessionManager sessionManager = new SessionManager(Main_Bottom_Page.this);

        System.out.println("---------response for cart user detail socket------" + args[0].toString());

        try {

            JSONObject object = new JSONObject(args[0].toString());

            if (object.length() > 0) {

                if(object.has("notifyCount")) {
                    sessionManager.saveNotificationCount(object.getString("notifyCount"));
                }


                String username = object.getString("username");
                String cart_user_id = object.getString("id");
                String user_status = object.getString("userstatus");
                String avatar = object.getString("avatar");

                sessionManager.set_user_status_socket(username, cart_user_id, avatar, user_status);
                sessionManager.save_life_time_Rewards_Earnings(object.getString("life_time_reward_point"), object.getString("reward_point"));

                if (object.has("referral_reward_point")) {
                    sessionManager.saveReferralRewards(object.getString("referral_reward_point"));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * A payload that is not valid JSON is caught and its stack trace is printed.
     */
    public void parseSocketResponse_shopDetail(final Object[] args) {

        System.out.println("---------response shop detail socket------" + args[0].toString());

        try {

            JSONObject object = new JSONObject(args[0].toString());

            object.length();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts getshopDetails with the session shop id; the reply is handled under the same name in
     * onMessageEvent.
     */
    private void getShopDetail() {

        JSONObject json = new JSONObject();
        try {
            json.put("shopId", str_shop_id);


            SendMessageEvent event = new SendMessageEvent();
            event.setEventName("getshopDetails");
            event.setMessageObject(json);
            EventBus.getDefault().post(event);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts sc_get_user_Details with the session user id; the reply fills SessionManager through
     * parseSocketResponse_userDetail.
     */
    private void getUserDetail() {

        JSONObject json = new JSONObject();
        try {
            json.put("userId", str_user_id);

            SendMessageEvent event = new SendMessageEvent();
            event.setEventName("sc_get_user_Details");
            event.setMessageObject(json);
            EventBus.getDefault().post(event);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests look credits with an empty payload; parseLookReward_Socket handles the
     * get_looks_credits reply.
     */
    public void getLookRewardPoints() {

        JSONObject json = new JSONObject();

        SendMessageEvent event = new SendMessageEvent();
        event.setEventName("get_looks_credits");
        event.setMessageObject(json);
        EventBus.getDefault().post(event);

    }

    /**
     * Stores the four point values in Session_Filter when status is "1"; whatever status string
     * arrives is kept in socket_status.
     */
    public void parseLookReward_Socket(final Object[] args) {

        System.out.println("-----------------get look reward points----------" + args[0].toString());
        try {

            JSONObject object = new JSONObject(args[0].toString());
            socket_status = object.getString("status");
            if (socket_status.equalsIgnoreCase("1")) {
                JSONObject datajsnobj = object.getJSONObject("points");
                session_filter.setRewardLooksPoints(datajsnobj.getString("like_point"), datajsnobj.getString("comment_point"), datajsnobj.getString("external_share_point"), datajsnobj.getString("internal_share_point"));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Set by the first back press and cleared 3 s later by a delayed Runnable.
     */
    boolean backPressed;

    /**
     * Two back presses within 3 s finish every activity in this task through finishAffinity; the
     * first press only shows a toast and arms the flag.
     */
    @Override
    public void onBackPressed() {

        if (!backPressed) {
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_LONG).show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 3000);
            backPressed = true;
        } else {
            ActivityCompat.finishAffinity(this);
        }

    }



    /**
     * Only request code 1 with a granted first result counts as granted; every other outcome
     * passes false. The result reaches ExploreTabsFragment only when that fragment is the one
     * tagged "frag".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Fragment frag = getSupportFragmentManager().findFragmentByTag("frag");
        boolean permissionGranted = false;
        if(requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        }
        if(frag instanceof ExploreTabsFragment)
            ((ExploreTabsFragment) frag).getContactList(permissionGranted);
    }

    /**
     * Guards delayed callbacks so they do nothing once the activity is finishing or destroyed.
     */
    boolean activityAvailable() {
        return !isFinishing() && !isDestroyed();
    }


    /**
     * Shows a popup when announcement_status is "2" and the announcement id differs, ignoring
     * case, from the id saved in SessionManager. The id is saved after showing, so each
     * announcement appears once. Request errors are ignored, and parse errors are only printed.
     */
    private void checkAnnouncement(String endUrl) {

        StringRequest announcementRequest = new StringRequest(Request.Method.POST, endUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonobj1 = new JSONObject(response);
                    {

                        String announcement_status = jsonobj1.getString("announcement_status");
                        if (announcement_status.equalsIgnoreCase("2")) {


                            JSONObject object = jsonobj1.getJSONObject("announcement");

                            String fetched_announcement_id = sessionManager.getannuoncementId();
                            // show only an announcement that has not been seen yet
                            if (fetched_announcement_id == null || !fetched_announcement_id.equalsIgnoreCase(object.getString("announcement_id"))) {
                                dialog = new Dialog(Main_Bottom_Page.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
                                dialog.setCancelable(true);
                                dialog.getWindow().setGravity(Gravity.CENTER);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(R.layout.layout_popup);
                                dialog.show();
                                RelativeLayout rlay_left_feed = (RelativeLayout) dialog.findViewById(R.id.rlay_left);
                                rlay_left_feed.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                                TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);
                                tv_description.setMovementMethod(new ScrollingMovementMethod());
                                tv_title.setText(object.getString("title"));
                                tv_description.setText(object.getString("description"));

                                sessionManager.save_announcement_id(object.getString("announcement_id"));
                            }
                        }


                    }

                } catch (Exception jsone) {
                    jsone.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            // Every request carries a form-encoded content type plus the app version and platform
            // headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };

        System.out.println("----------internal share sav call-------" + endUrl);

        // 30 s timeout, one retry and a backoff multiplier of 1, so the retry waits up to 60 s.
        announcementRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1));
        AppController.getInstance().addToRequestQueue(announcementRequest);

    }

    /**
     * Hides the badge when the cached count is an empty string; otherwise shows it, with zero or
     * negative counts shown as "0", so "-2" gives "0" and "7" gives "7". The cached value must be
     * a non-null numeric string, because equalsIgnoreCase and parseInt run on it directly.
     */
    void setNotifCount() {

        final String notifCountStr = sessionManager.getNotification_Count();

        if (!notifCountStr.equalsIgnoreCase("")) {

            int notifCount = Integer.parseInt(notifCountStr);
            Log.e(TAG, "setNotifCount" + " notifCount=" + notifCount);
            rel_notif_layout.setVisibility(View.VISIBLE);
            if (notifCount > 0) {
                txt_notif_count.setText("" + notifCount);
            } else {
                txt_notif_count.setText("0");
            }

        } else {
            rel_notif_layout.setVisibility(View.GONE);

        }
    }

    /**
     * A reward_status of "1" saves true and any other value saves false; the feed fragment, if it
     * is the one tagged "frag", gets the same flag. Network errors show a toast, and other
     * failures are silent.
     */
    private void checkAwardStatus(String api_url) {
        StringRequest rewardStatusRequest = new StringRequest(Request.Method.POST, api_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status_award = jsonObject.getString("reward_status");

                            Fragment frag = getSupportFragmentManager().findFragmentByTag("frag");
                            if (status_award.equalsIgnoreCase("1")) {
                                sessionManager.save_reward_status(true);
                                if (frag instanceof Feed_Page_New_)
                                    ((Feed_Page_New_) frag).setRewardView(true);
                            } else {
                                sessionManager.save_reward_status(false);
                                if (frag instanceof Feed_Page_New_)
                                    ((Feed_Page_New_) frag).setRewardView(false);
                            }

                        } catch (Exception je) {
                            je.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    Toast.makeText(Main_Bottom_Page.this, "Network Error", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            // An empty params map means the POST carries no form fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        rewardStatusRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        AppController.getInstance().addToRequestQueue(rewardStatusRequest);
    }

    /**
     * On status "1", saves look rewards (like, external share, comment, created), then item
     * rewards (like, external share, comment) from the rewards object. A missing look key skips
     * both saves; a missing item key skips only the second.
     */
    private void getRewardInfo(String api_url) {
        StringRequest rewardInfoRequest = new StringRequest(Request.Method.POST, api_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");

                            if (status.equalsIgnoreCase("1")) {
                                JSONObject object = jsonObject.getJSONObject("rewards");
                                sessionManager.savelooksrewards(object.getString("lookLike"), object.getString("look_external_share")
                                        , object.getString("look_comment_point"), object.getString("looks_created"));

                                sessionManager.saveItemsrewards(object.getString("itemsLike"), object.getString("items_external_share")
                                        , object.getString("items_comment_point"));
                            }

                        } catch (Exception je) {
                            je.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    Toast.makeText(Main_Bottom_Page.this, "Network Error", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        rewardInfoRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        AppController.getInstance().addToRequestQueue(rewardInfoRequest);
    }

    /**
     * Sets the analytics user id and username property once per install, guarded by the
     * analyticsRegistered preference; as a side effect it reassigns str_user_id and Str_user_name
     * from the session.
     */
    void registerAnalytics() {
        if(!sprefs.getBoolean("analyticsRegistered", false)) {
            HashMap<String, String> user = sessionManager.get_login_status();
            str_user_id = user.get("userId");
            Str_user_name = user.get("userName");
            String email = user.get("email");

            AppController.getInstance().getFirebaseAnalytics().setUserId(str_user_id);
            AppController.getInstance().getFirebaseAnalytics().setUserProperty("username", Str_user_name);

            SharedPreferences.Editor editor = sprefs.edit();
            editor.putBoolean("analyticsRegistered", true);
            editor.apply();
        }
    }

    /**
     * Logs the token from the synchronous getToken call, then logs the token again when the
     * asynchronous getInstanceId task succeeds; passing this activity scopes the listener to its
     * lifecycle.
     */
    void printFcmId() {
        String fcmId = FirebaseInstanceId.getInstance().getToken();
        System.out.println("-----------GCM FCM ID-----------" + fcmId);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("new fcm Token", newToken);
                    }
                });
    }

    /**
     * Unregisters from EventBus to balance the registration in onCreate; without it the bus would
     * keep a reference to this destroyed activity and keep delivering events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }
}
