/*
 * Renders the detail screen of one look, identified by the look_id intent extra: its image, owner,
 * description, tagged items, like state and comment thread. onCreate reads the session, binds
 * views in initialize, attaches to the shared socket in initSocket, then fetches the look over
 * HTTP. getLookDetail's response fans out into parseDots or parseProducts, per-product requests,
 * fetchComments and image loading. Two channels run side by side: Volley requests for detail,
 * comments, likes, offers, cart and share rewards, and socket traffic that is either emitted
 * directly or posted as SendMessageEvent on EventBus, with replies handled on the main thread by
 * onMessageEvent or the socket listeners. lookItems, arr_detail and arr_commentList are the shared
 * state that parsers fill and that adapters, dot overlays and dialogs read, so most actions assume
 * the detail response has already arrived.
 */
package com.ralvato.app.java;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvato.app.Contest.Contest_Pojo;
import com.ralvato.app.Contest.Contest_SetFragment;
import com.ralvato.app.Groups.AddToMyGroupsDialog;
import com.ralvato.app.MaterialDesign.Progressbar.FloatProgressbarCircular_White;
import com.ralvato.app.R;
import com.ralvato.app.adapter.DetailPagae_Adapters.Detail_LooksSimilarItem_Adapter;
import com.ralvato.app.adapter.DetailPagae_Adapters.LookDetailCommentsAdapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.pojo.Detail_Pojo.DetailAttr_Pojo;
import com.ralvato.app.pojo.Detail_Pojo.DetailComment_Pojo;
import com.ralvato.app.pojo.Detail_Pojo.DetailPage_Pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.roomdb.LikedLookDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.LikedLookIds;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.socket.NetworkChangeReceiver;
import com.ralvato.app.tooltips.androidSimpleTooltip.SimpleTooltip;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.views.WebViewActivity;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.CustomEdittext;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.ralvato.app.widgets.LoadingView;
import com.ralvato.app.widgets.SquareImageView;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Besides generic view clicks for the views wired in initialize, the activity receives
 * connectivity callbacks once onResume registers it, slider clicks, and the comment adapter's
 * reply callback through _ReplyComment.
 */
public class Detail_Page_Looks extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, View.OnClickListener,
        NetworkChangeReceiver.ConnectivityReceiverListener, LookDetailCommentsAdapter.replyComment_User {

    /**
     * Request code for the storage permission prompt raised on the Instagram share path;
     * onRequestPermissionsResult switches on it.
     */
    public static final int READ_WRITE_STORAGE = 52;
    final String TAG = getClass().getSimpleName();
    ConnectionDetector cd;
    /**
     * request_detail also serves as a marker: it stays null until getLookDetail builds the detail
     * request, and onNetworkConnectionChanged checks for that before fetching.
     */
    StringRequest request_detail, str_offer_request, req_addproduct, request_makeoffer, request_favProduct;
    Animation animation;
    SessionManager sessionManager;
    Session_Filter session_fitl;
    /**
     * Holds the parsed look. getLookDetail replaces it with a fresh list holding at most one
     * entry, so every reader uses index 0 and depends on the list being non-null and non-empty.
     */
    ArrayList<DetailPage_Pojo> arr_detail;
    ArrayList<DetailComment_Pojo> arr_commentList;
    Contest_LooksDetailAdapter adapter;
    Detail_LooksSimilarItem_Adapter adapter_similaritem;
    LookDetailCommentsAdapter adapter_comments;
    RecyclerView hl_detail_similaritem, hl_contest;
    boolean isInternetConnected;
    boolean isReply;
    /**
     * likes_count and comments_count hold server counts as strings. They start empty and are only
     * passed to Integer.parseInt after an emptiness check in favProduct and addComment. The
     * reward_* values are loaded from the session in onCreate and can be replaced by
     * parseSocketResponse_Referral. The str_seller_* values are filled by getLookDetail and drive
     * profile routing and share rewards.
     */
    String status, status_addcart = "", status_makeoffer = "", message, regular1 = "", sale1 = "", userId, shopId, str_image_product = "", type = "image/*",
            isfav = "", likes_count = "", comments_count = "", status_fav = "", cartcount = "", reward_like = "", reward_comment = "", reward_internalShare = "",
            reward_externalShare = "", str_user_name = "", Str_login_user_image = "", str_user_image = "", str_seller_user_id = "", str_seller_username = "", str_seller_shopid = "",
            str_position = "", str_product_name = "", message_internal, status_internal;
    ArrayList<String> message_comments, messages_single;
    //    social media
    ImageView img_fb, img_pinit, img_twitter, img_lookshare_insta;
    ImageView img_loader, img_refresh, img_detail_click, img_detail_commentuser;
    //    progressbar
    FloatProgressbarCircular_White progress_detail_like;
    //    RelativeLayouts
    RelativeLayout rel_detail_looks, rel_detail_cartlayout, rel_main_layout, rel_loader_layout, rel_no_internet, layout1, rel_comment_send, rel_carcountlayout;
    //    Textviews
    TextView txt_prdt_desc, txt_regular_price, txt_sale_price, txt_discount_price, txt_prdt_description, txt_prdt_condition, txt_prdt_name, txt_prdt_attr,
            txt_like_count, txt_comment_count, txt_username, txt_cartcount, txt_originalPrice,
            txtLabel_internal_share, txtLabel_externalShare, txt_shipping, txt_reward_points, txt_donation_points, txt_cash_back, txt_buyerProtection, txtLabel_rewardLike, txtLabel_rewardComment;
    CheckBox img_likeproduct;
    ImageView img_comment, img_shop_tag;
    SquareImageView img_detail_look;
    //Dialogs
    Dialog dOptions;
    //    listviews
    ExpandableHeightListView lst_comments;
    //    comments
    CustomEdittext edt_comment;
    EditText edt_offer;
    Button btn_send_makeoffer;
    CircleImageView img_userImage;
    ImageView img_offerCancel;
    SpotsDialog pdialog;
    Socket socket;
    LoadingView loadingView;
    ScrollView scroll;
    LinearLayout lnr_contest, layoutCollection;
    RelativeLayout relSet;
    String userImage_url = "", user_name = "";
    /**
     * Decides how tagged items are parsed and shown. upload_looks selects parseDots and makes
     * setDot show dot labels. Both looks and upload_looks also select the local-file fallbacks
     * when the response has no image.
     */
    private String createdType;
    NetworkChangeReceiver.ConnectivityReceiverListener listener;
    String SellerId = "";
    /**
     * Scratch value used by favProduct while it adjusts likes_count.
     */
    int like_count = 0;
    /**
     * dotsSet records whether tag dots are currently drawn over the image, and toggleDots flips
     * it. isScroll, isImage and isCommentClick come from intent extras or from fetchComments. Once
     * data arrives, they decide whether to scroll to the bottom or to focus the comment box and
     * force the keyboard open. isCommentClick is cleared when acted on, so the keyboard opens only
     * once.
     */
    boolean dotsSet, isCommentClick = false, isScroll = false, isImage = false;
    ScrollView detailpage_main_parallaxScrollview;
    String prdtSlug, lookId;
    private SliderLayout mSlider;
    LinearLayout lnr_buyerProtection_layout, lnr_cashback_layout, lnr_donationPoints_layout, lnr_reward_layout, lnr_makeofffer_layout, lnr_addtocartlayout, lnr_comment_layout,
            lnr_commentList_layout, lnr_smilar_textlayout, lnr_share_external_display, lnr_internalshare;
    LikedLookDao likedLookDao;
    RelativeLayout rewards;
    TextView tv_likerewards, tv_commentsrewards, tv_sharerewards, txt_coolset_com, txt_creative_com, txt_love_com;
    /**
     * Tagged items of the look. parseDots, parseProducts and parsePrdtDetail_Socket append to it,
     * getProductDetail changes its entries in place, and toggleDots, setDot and the item adapter
     * read it. It is never cleared, so every parse adds to what is already there.
     */
    ArrayList<Shop_dealprdt_pojo> lookItems;
    /**
     * setSlug is copied onto each product item in parseProducts, so it has to be assigned before
     * that parser runs.
     */
    private String setSlug, strLooksImgurl;
    /**
     * The comment whose reply action was last used, set by _ReplyComment.
     */
    DetailComment_Pojo current_cmntpojo;
    View view;
    ArrayList<Contest_Pojo> alcontest = new ArrayList<>();

    public Detail_Page_Looks() {
    }

    /**
     * Order matters here. Session values and lookId must exist before the first request,
     * initialize must bind every view before the listeners below are attached, and initSocket must
     * run before get_looks_fav_status emits on the socket.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailpage_looks);
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        loadingView = new LoadingView(this);
        // Registered here and unregistered in onDestroy; onMessageEvent receives the socket
        // replies that arrive as ReceiveMessageEvent.
        EventBus.getDefault().register(this);
        sessionManager = new SessionManager(this);
        session_fitl = new Session_Filter(this);
        HashMap<String, String> username_details = sessionManager.get_login_status();
        HashMap<String, String> lookRewardPoints = session_fitl.getRewardLooksSocketPoints();
        // HashMap.get does not throw, so the catch is reached only when get_login_status returns
        // null. In that case all four fields stay null.
        try {
            userId = username_details.get("userId");
            shopId = username_details.get("shopId");
            user_name = username_details.get("userName");
            userImage_url = username_details.get("userImage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        likedLookDao = RoomDb.getRoomDb(this).likedLookDao();
        // Default reward point values from the filter session; parseSocketResponse_Referral may
        // replace them once the socket answers.
        reward_like = lookRewardPoints.get("look_reward_likecount");
        reward_comment = lookRewardPoints.get("look_reward_commentcount");
        reward_externalShare = lookRewardPoints.get("look_reward_externalshare");
        reward_internalShare = lookRewardPoints.get("look_reward_internalshare");
        cd = new ConnectionDetector(Detail_Page_Looks.this);
        isInternetConnected = cd.isConnectingToInternet();
        lookItems = new ArrayList<>();

        initialize();
        initSocket();

        lnr_internalshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Detail_Page_Looks.this, "Shared with your followers", Toast.LENGTH_SHORT).show();
            }
        });
        // Connectivity is sampled once here. onNetworkConnectionChanged later switches layouts
        // and sends the detail request if it was never sent.
        if (isInternetConnected) {
            rel_no_internet.setVisibility(View.GONE);
            rel_main_layout.setVisibility(View.VISIBLE);
            getLookDetail("https://www.shop-backend.example/android/json/v10/looks/looks-details", lookId, userId);
        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            rel_main_layout.setVisibility(View.GONE);
        }

        // Asks the socket for the current like and comment counts. The reply is handled by
        // listenLikeStatus.
        get_looks_fav_status();

        // Each quick-reply chip replaces whatever is typed with a fixed phrase, so the result is
        // the same whatever the box held before.
        txt_love_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_comment.setText("");
                edt_comment.setText("I Love it !");
            }
        });
        txt_coolset_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_comment.setText("");
                edt_comment.setText("Such a Cool set..");
            }
        });
        txt_creative_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_comment.setText("");
                edt_comment.setText("Very Creative !");
            }
        });
        img_detail_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-screen preview opens only when a non-empty image URL was parsed. Before
                // the detail response arrives, taps do nothing.
                if (arr_detail != null && !arr_detail.isEmpty() && arr_detail.get(0).getLookImage() != null && !arr_detail.get(0).getLookImage().equals("")) {
                    Intent i = new Intent(Detail_Page_Looks.this, Activity_ImagePreview.class);
                    i.putExtra("array_images", "");
                    i.putExtra("looks_image", arr_detail.get(0).getLookImage());
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });
        rel_detail_looks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signed-in user's own look opens their own page. Anyone else's look opens
                // that user's closet with the owner ids parsed by getLookDetail. Before the detail
                // arrives, str_seller_user_id is still empty, so the closet branch runs with blank
                // ids.
                if (str_seller_user_id != null && userId.equals(str_seller_user_id)) {
                    Intent intent = new Intent(Detail_Page_Looks.this, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from","looks");
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Intent intent = new Intent(Detail_Page_Looks.this, Closet_Other_User.class);
                    intent.putExtra("alshopid", str_seller_shopid);
                    intent.putExtra("shop_name", str_user_name);
                    intent.putExtra("shop_user_id", str_seller_user_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });

        img_likeproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes made from code. The setChecked call from the local
                // liked lookup after load, and the rollback in favProduct's error listener, change
                // the box without a press, so they do not send another request. Checked sends 1,
                // unchecked sends 0.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        favProduct("https://www.shop-backend.example/android/json/v10/looks/add-to-looks-favourite", lookId, userId, 1);
                    } else {
                        favProduct("https://www.shop-backend.example/android/json/v10/looks/add-to-looks-favourite", lookId, userId, 0);
                    }
                }
            }
        });

    }

    /**
     * The socket comes from the application-wide AppController and is not closed here. Each
     * listener added in initSocket is therefore removed using the same listener instance; one left
     * attached would keep calling into this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        socket.off(Socket.EVENT_CONNECT, connected);
        socket.off(Socket.EVENT_DISCONNECT, disonnected);
        socket.off("emitFeedProduct", listenProductDetail);
        socket.off("get_looks_all_status", listenLikeStatus);
    }

    /**
     * Reads the intent extras and binds every view. All fields used by the click handlers are
     * assigned here, so onCreate has to call it before wiring listeners or starting requests.
     */
    public void initialize() {
        if (getIntent() != null) {
            // lookId drives every request on this screen. If the extra is missing it stays null,
            // and the detail URL then carries id=null.
            lookId = getIntent().getStringExtra("look_id");
            if (getIntent().hasExtra("userImage"))
                Str_login_user_image = getIntent().getStringExtra("userImage");
            if (getIntent().hasExtra("userName"))
                str_user_name = getIntent().getStringExtra("userName");
            // Writes every intent extra to the debug log.
            logBundle(getIntent().getExtras());

            Log.e(TAG, "lookId=" + lookId);
        }
        rel_detail_looks = (RelativeLayout) findViewById(R.id.rel_detail_looks);
        img_detail_click = (ImageView) findViewById(R.id.img_detail_click);
        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_loader = (ImageView) findViewById(R.id.img_loader);
        img_likeproduct = (CheckBox) findViewById(R.id.img_detail_likeproduct);
        img_comment = (ImageView) findViewById(R.id.img_comment);
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet_connection);
        rel_loader_layout = (RelativeLayout) findViewById(R.id.rel_loader_layout);
        rel_main_layout = (RelativeLayout) findViewById(R.id.detailpage_main_layout);
        mSlider = (SliderLayout) findViewById(R.id.detailpage_image_slider);
        rel_detail_cartlayout = (RelativeLayout) findViewById(R.id.rel_detail_cartlayout);
        txt_like_count = (TextView) findViewById(R.id.txt_detail_like_count);
        txt_comment_count = (TextView) findViewById(R.id.txt_detail_commentcount);
        txt_prdt_name = (TextView) findViewById(R.id.txt_detail_prdtname);
        txt_prdt_desc = (TextView) findViewById(R.id.txt_detail_description);
        txt_prdt_condition = (TextView) findViewById(R.id.txt_detail_prdtcondition);
        txtLabel_internal_share = (TextView) findViewById(R.id.txt_detail_shareinternal_label);
        txtLabel_externalShare = (TextView) findViewById(R.id.txt_detail_share_external_label);
        txtLabel_rewardLike = (TextView) findViewById(R.id.txt_detail_rewardlike);
        txtLabel_rewardComment = (TextView) findViewById(R.id.txt_detail_rewardcomment);
        txt_shipping = (TextView) findViewById(R.id.txt_detail_shipping);
        txt_reward_points = (TextView) findViewById(R.id.txt_detail_rewardpoints);
        txt_donation_points = (TextView) findViewById(R.id.txt_detail_donationpoints);
        txt_cash_back = (TextView) findViewById(R.id.txt_detail_cashback);
        txt_donation_points = (TextView) findViewById(R.id.txt_detail_donationpoints);
        txt_buyerProtection = (TextView) findViewById(R.id.txt_detail_buyerprotection);
        txt_regular_price = (TextView) findViewById(R.id.txt_regular_price);
        txt_sale_price = (TextView) findViewById(R.id.txt_sale_price);
        txt_discount_price = (TextView) findViewById(R.id.txt_discount_price);
        img_pinit = (ImageView) findViewById(R.id.img_pinit);
        img_fb = (ImageView) findViewById(R.id.img_facebook);
        img_twitter = (ImageView) findViewById(R.id.img_twitter);
        img_lookshare_insta = (ImageView) findViewById(R.id.img_lookshare_insta);
        img_shop_tag = (ImageView) findViewById(R.id.img_shop_tag);
        lnr_smilar_textlayout = (LinearLayout) findViewById(R.id.lnr_smilar_textlayout);
        rel_comment_send = (RelativeLayout) findViewById(R.id.rel_detail_commentsend);
        lnr_reward_layout = (LinearLayout) findViewById(R.id.lnr_detail_rewardpoint);
        lnr_cashback_layout = (LinearLayout) findViewById(R.id.lnr_detail_cashback);
        lnr_buyerProtection_layout = (LinearLayout) findViewById(R.id.lnr_detail_buyerprotection);
        lnr_donationPoints_layout = (LinearLayout) findViewById(R.id.lnr_detail_donationpoints);
        lnr_commentList_layout = (LinearLayout) findViewById(R.id.lnr_detail_commentview);
        lnr_makeofffer_layout = (LinearLayout) findViewById(R.id.lnr_detail_makeoffer);
        lnr_share_external_display = (LinearLayout) findViewById(R.id.lnr_share_external_display);
        lnr_internalshare = (LinearLayout) findViewById(R.id.lnr_share_internal_display);
        rel_carcountlayout = (RelativeLayout) findViewById(R.id.rel_detail_carcountlayout);
        txt_cartcount = (TextView) findViewById(R.id.txt_detail_cartcount);
        lst_comments = (ExpandableHeightListView) findViewById(R.id.lst_detail_comments);
        hl_detail_similaritem = (RecyclerView) findViewById(R.id.hl_detail_similaritem);
        txt_username = (TextView) findViewById(R.id.txt_detail_username);
        img_userImage = (CircleImageView) findViewById(R.id.img_detail_userimage);
        img_detail_commentuser = (ImageView) findViewById(R.id.img_detail_commentuser);
        edt_comment = (CustomEdittext) findViewById(R.id.edt_detail_comment);
        // Touching the comment box lets the root layout hand focus to its children so the box can
        // take it; gotoComments does the same.
        edt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.root_layout);
                layout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        });
        txt_love_com = (TextView) findViewById(R.id.txt_loveit);
        txt_coolset_com = (TextView) findViewById(R.id.txt_cool_set);
        txt_creative_com = (TextView) findViewById(R.id.txt_creative);
        hl_contest = (RecyclerView) findViewById(R.id.hl_contest);
        img_detail_look = (SquareImageView) findViewById(R.id.img_detail_look);
        img_detail_look.setOnClickListener(this);
        relSet = (RelativeLayout) findViewById(R.id.relSet);

        //reward points
        rewards = (RelativeLayout) findViewById(R.id.rewards);
        tv_likerewards = (TextView) findViewById(R.id.tv_likerewards);
        tv_commentsrewards = (TextView) findViewById(R.id.tv_commentsrewards);
        tv_sharerewards = (TextView) findViewById(R.id.tv_sharerewards);

        // The rewards banner follows the session flag; the banner texts below are filled
        // independently of it.
        if (sessionManager.getRewardStatus()) {
            rewards.setVisibility(View.VISIBLE);
        } else {
            rewards.setVisibility(View.GONE);
        }

        // A missing key or a null JSON object leaves the banner texts as laid out, and the
        // exception is only logged.
        try {
            JSONObject jsonObject = sessionManager.getlooksrewards();
            tv_likerewards.setText("Like and get " + jsonObject.getString("like") + " points");
            tv_commentsrewards.setText("Comment and get " + jsonObject.getString("comment") + " points");
            tv_sharerewards.setText("Share on social medias and get " + jsonObject.getString("externalshare") + " points");
        } catch (Exception e) {
            e.printStackTrace();
        }

        progress_detail_like = (FloatProgressbarCircular_White) findViewById(R.id.progress_detail_like);
        detailpage_main_parallaxScrollview = (ScrollView) findViewById(R.id.detailpage_main_parallaxScrollview);
        scroll = (ScrollView) findViewById(R.id.detailpage_main_parallaxScrollview);
        // This local variable is separate from the str_user_image field, which getLookDetail later
        // fills with the look owner's avatar. A value with an http or https scheme loads as-is;
        // anything else is treated as a path on the backend host.
        String str_user_image = sessionManager.get_login_status().get("userImage");
        if (str_user_image != null && (str_user_image.contains("https://") || str_user_image.contains("http://"))) {
            Picasso.with(this)
                    .load(str_user_image)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(img_detail_commentuser);
        } else {
            Picasso.with(this)
                    .load("https://www.shop-backend.example/" + str_user_image)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(img_detail_commentuser);
        }
        lnr_comment_layout = (LinearLayout) findViewById(R.id.lnr_comment_layout);

        // These views all route to onClick, which tells them apart by identity.
        rel_carcountlayout.setOnClickListener(this);
        rel_detail_cartlayout.setOnClickListener(this);
        layout1.setOnClickListener(this);
        lnr_share_external_display.setOnClickListener(this);
        rel_comment_send.setOnClickListener(this);
        img_pinit.setOnClickListener(this);
        img_fb.setOnClickListener(this);
        img_twitter.setOnClickListener(this);
        img_lookshare_insta.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        // The like count opens the list of members who liked this look.
        txt_like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Detail_Page_Looks.this, Activity_Likes_Members.class);
                i.putExtra("SetId", lookId);
                startActivity(i);
            }
        });
        layoutCollection = (LinearLayout) findViewById(R.id.layoutCollection);
        layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddToDialog();
            }
        });

        // The contest section starts hidden.
        lnr_contest = (LinearLayout) findViewById(R.id.lnr_contest);
        lnr_contest.setVisibility(View.GONE);

    }

    /**
     * Shows a full-width dialog anchored to the bottom, over a transparent background, offering
     * groups, collections and contest. It is kept in dOptions and stays open while the chosen
     * sub-dialog is shown. Only the cancel row or the back key close it.
     */
    @SuppressLint("InflateParams")
    private void AddToDialog() {
        dOptions = new Dialog(Detail_Page_Looks.this);
        dOptions.setContentView(R.layout.option_dialog);
        dOptions.setCancelable(true);
        dOptions.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dOptions.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dOptions.getWindow().setGravity(Gravity.BOTTOM);
        dOptions.show();
        //set OnClickListeners
        LinearLayout linAddToGroups = dOptions.findViewById(R.id.linAddToGroups);
        LinearLayout linAddToCollections = dOptions.findViewById(R.id.linAddToCollections);
        LinearLayout linAddToContest = dOptions.findViewById(R.id.linAddToContest);
        LinearLayout linCancel = dOptions.findViewById(R.id.lin_cancel);

        linAddToGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowGroupsCreatedList();
            }
        });
        linAddToCollections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCollectionDialog(dOptions);
            }
        });
        linAddToContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContestDialog();
            }
        });
        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dOptions.dismiss();
            }
        });
    }

    private void showContestDialog() {
        // The contest fragment receives only the look id.
        Contest_SetFragment addContestDialog = new Contest_SetFragment();
        Bundle args = new Bundle();
        args.putString("lookid", lookId);
        addContestDialog.setArguments(args);
        addContestDialog.show(getSupportFragmentManager(), "AddToMyGroupsDialog");
    }

    /**
     * Needs a loaded look with an id. The name and slug fall back to empty strings, the PNG image
     * is passed as it is, and the WebP image is added only when non-empty. Without a loaded look,
     * a toast reports that data is missing.
     */
    void ShowGroupsCreatedList() {
        if (arr_detail != null && !arr_detail.isEmpty() && arr_detail.get(0).getLookId() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("product_id", arr_detail.get(0).getLookId());

            if (arr_detail.get(0).getPrdt_name() != null && !arr_detail.get(0).getPrdt_name().isEmpty()) {
                bundle.putString("pro_name", arr_detail.get(0).getPrdt_name());
            } else {
                bundle.putString("pro_name", "");
            }
            if (arr_detail.get(0).getPrdt_slug() != null && !arr_detail.get(0).getPrdt_slug().isEmpty()) {
                bundle.putString("pro_slug", arr_detail.get(0).getPrdt_slug());
            } else {
                bundle.putString("pro_slug", "");
            }
            
            bundle.putString("pro_image", arr_detail.get(0).getLookImagePng());
            if (!CommonMethods.isNullorEmpty(arr_detail.get(0).getLookImageWebp())) {
                bundle.putString("image_webp", arr_detail.get(0).getLookImageWebp());
            }
            AddToMyGroupsDialog addCommentFragment = new AddToMyGroupsDialog();
            addCommentFragment.setArguments(bundle);
            addCommentFragment.show(getSupportFragmentManager(), "AddToMyGroupsDialog");
        } else {
            Toast.makeText(getApplicationContext(), "Sufficient data not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same bundle as ShowGroupsCreatedList, plus type item and pro_type look, and has
     * the same fallbacks and the same toast when no look is loaded.
     */
    void showCollectionDialog(Dialog dialog) {
        if (arr_detail != null && !arr_detail.isEmpty() && arr_detail.get(0).getLookId() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "item");
            bundle.putString("product_id", arr_detail.get(0).getLookId());
            if (arr_detail.get(0).getPrdt_name() != null && !arr_detail.get(0).getPrdt_name().isEmpty()) {
                bundle.putString("pro_name", arr_detail.get(0).getPrdt_name());
            } else {
                bundle.putString("pro_name", "");
            }
            if (arr_detail.get(0).getPrdt_slug() != null && !arr_detail.get(0).getPrdt_slug().isEmpty()) {
                bundle.putString("pro_slug", arr_detail.get(0).getPrdt_slug());
            } else {
                bundle.putString("pro_slug", "");
            }
            bundle.putString("pro_image", arr_detail.get(0).getLookImagePng());
            if (!CommonMethods.isNullorEmpty(arr_detail.get(0).getLookImageWebp())) {
                bundle.putString("image_webp", arr_detail.get(0).getLookImageWebp());
            }
            bundle.putString("pro_type", "look");
            AddCollectionDialog addCollectionDialog = new AddCollectionDialog();
            addCollectionDialog.setArguments(bundle);
            addCollectionDialog.show(getSupportFragmentManager(), "AddCollectionDialog");
        } else {
            Toast.makeText(getApplicationContext(), "Sufficient data not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the get_looks_all_status reply, which arrives either from the socket listener or
     * through EventBus. Only status 1 updates isfav, likes_count, comments_count and the two
     * labels. The like label is bold and pluralised: a likes value of 1 shows 1 Like, 5 shows 5
     * Likes, and 0 hides the label.
     */
    private void get_data_EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS(Object[] args) {

        System.out.println("-------------new _like Status----------" + args[0].toString());
        JSONObject jobj;
        try {
            jobj = new JSONObject(args[0].toString());
            String status1 = jobj.getString("status");
            if (status1.equals("1")) {
                JSONObject jsobj = jobj.getJSONObject("looksDetailData");
                isfav = jsobj.getString("is_fav");
                likes_count = jsobj.getString("likes");
                comments_count = jsobj.getString("comments");
                txt_like_count.setVisibility(View.VISIBLE);
                int count = Integer.parseInt(likes_count);
                if (count != 0) {
                    String label = null;
                    if (count == 1)
                        label = "Like";
                    else if (count != 0)
                        label = "Likes";

                    txt_like_count.setText(Html.fromHtml("<b>" + "" + count + " " + label + "</b>"));
                } else {
                    txt_like_count.setVisibility(View.GONE);
                }
                // The comment count is shown exactly as received, including 0.
                txt_comment_count.setText(comments_count);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stopRotateImage(ImageView view) {
        view.clearAnimation();
    }

    /**
     * The rotation animation is reloaded on each call. A null view throws inside the try and is
     * only logged.
     */
    public void startRotateImage(ImageView view) {
        try {
            animation = AnimationUtils.loadAnimation(Detail_Page_Looks.this, R.anim.rotate_about_centre_point);
            view.startAnimation(animation);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * While offline the refresh icon keeps spinning, and it stops once connectivity returns. The
     * look is then loaded if its request was never sent.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        isInternetConnected = isConnected;
        if (isConnected) {
            stopRotateImage(img_refresh);
            rel_no_internet.setVisibility(View.GONE);
            rel_main_layout.setVisibility(View.VISIBLE);
            if (request_detail == null) {
                getLookDetail("https://www.shop-backend.example/android/json/v10/looks/looks-details", lookId, userId);
            }
        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            rel_main_layout.setVisibility(View.GONE);
            startRotateImage(img_refresh);
        }
    }

    /**
     * Views are matched by identity against the fields bound in initialize. Any exception from a
     * branch, such as one from reading arr_detail before the look has loaded, is caught at the end
     * and logged, and the tap has no further effect.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == img_comment) {
                gotoComments();
            } else if (v == rel_detail_cartlayout) {
                Intent in = new Intent(Detail_Page_Looks.this, CartPage.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else if (v == layout1) {
                finish();
            } else if (v == img_fb) {
                // Each external share first posts the share-reward request. That request is
                // independent of whether the share that follows completes.
                sendRewardPoints("https://www.shop-backend.example/android/v10/external-share", userId, str_seller_user_id, lookId, "looks", str_product_name);
                send_Facebook();
            } else if (v == img_pinit) {
                sendRewardPoints("https://www.shop-backend.example/android/v10/external-share", userId, str_seller_user_id, lookId, "looks", str_product_name);
                send_Pinterest();
            } else if (v == img_twitter) {
                sendRewardPoints("https://www.shop-backend.example/android/v10/external-share", userId, str_seller_user_id, lookId, "looks", str_product_name);
                sendShareTwit();
            } else if (v == img_lookshare_insta) {
                // The loading view stays up while Glide decodes the look PNG. It is dismissed in
                // send_Insta, in onLoadFailed, or when permission is missing.
                loadingView.show();
                sendRewardPoints("https://www.shop-backend.example/android/v10/external-share", userId, str_seller_user_id, lookId, "looks", str_product_name);
                System.out.println(arr_detail.get(0).getLookImagePng());

                Glide
                        .with(this)
                        .load(arr_detail.get(0).getLookImagePng())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> anim) {
                                // Without storage permission, the system prompt is shown and the
                                // share is not resumed. onRequestPermissionsResult only reports a
                                // denial, so after granting, the user taps the button again.
                                if (checkSavePermission()) {
                                    shareBitmap(loadedImage);
                                } else {
                                    loadingView.dismiss();
                                    ActivityCompat.requestPermissions(Detail_Page_Looks.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            READ_WRITE_STORAGE);
                                }
                                System.out.println("======imagepath==========" + "file://" + Environment.getExternalStorageDirectory());
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                loadingView.dismiss();
                                Toast.makeText(Detail_Page_Looks.this, "Unable to load image", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else if (v == lnr_share_external_display) {
                sendRewardPoints("https://www.shop-backend.example/android/v10/external-share", userId, str_seller_user_id, lookId, "looks", str_product_name);
                // The generic share sheet gets the look's redirect URL, the absolute PNG URL and
                // slug, plus the created type and overlay images.
                String orginalURL = arr_detail.get(0).getLookRedirect_url();
                String image = CommonMethods.checkBaseUrl(arr_detail.get(0).getLookImagePng());
                GeneralData generalData = new GeneralData(this, orginalURL, image, arr_detail.get(0).getPrdt_slug());
                generalData.shareDialog_new(arr_detail.get(0).getCreated_type(), arr_detail.get(0).getLookImagePng(), arr_detail.get(0).getInfoImg(), arr_detail.get(0).getDottedImg());
            } else if (v == rel_comment_send) {
                // Whitespace-only text is rejected. The send row stays disabled until addComment's
                // response or error listener enables it again, so a second post cannot start while
                // one is in flight.
                if (edt_comment.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Comment can't be empty", Toast.LENGTH_SHORT).show();
                } else {
                    rel_comment_send.setEnabled(false);
                    startLoad();
                    addComment(edt_comment.getText().toString(), null);
                }
            } else if (v == img_detail_look) {
                // Tapping the look image shows or hides the product dots.
                toggleDots();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the look with a GET that carries id and userId as raw query values. It parses the
     * first element of looksDetailData into arr_detail and then fills the screen. The loader is
     * shown before the request is queued and hidden on every outcome. A successful parse also
     * triggers fetchComments and, through parseProducts, per-product requests.
     */
    public void getLookDetail(String url, String looks_id, String user_id) {

        String looksDetailUrl = url + "?id=" + looks_id + "&userId=" + user_id;
        Log.e(TAG, "---getLookDetail URL===" + looksDetailUrl);
        request_detail = new StringRequest(Request.Method.GET, looksDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(TAG, "---getLookDetail response1===" + response);
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    // Any status other than 1 shows the server's msg in an alert and leaves
                    // arr_detail as it was, which is null on first load.
                    if (status.equalsIgnoreCase("1")) {
                        arr_detail = new ArrayList<>();
                        JSONArray jarr = jobj.getJSONArray("looksDetailData");
                        // Only index 0 is used. An empty array throws JSONException, which hides
                        // the loader and skips everything else.
                        JSONObject jObj_look = jarr.getJSONObject(0);
                        // An empty object leaves arr_detail empty, so the display block below is
                        // skipped.
                        if (jObj_look.length() > 0) {
                            DetailPage_Pojo pojo = new DetailPage_Pojo();
                            pojo.setPrdt_name(jObj_look.getString("name"));
                            pojo.setPrdt_slug(jObj_look.getString("slug"));
                            pojo.setLookId(jObj_look.getString("_id"));
                            setSlug = jObj_look.getString("slug");
                            // image_webp is optional and kept only when non-empty. image defaults
                            // to an empty string, which later routes to the local-file fallbacks.
                            if (jObj_look.has("image_webp") && !CommonMethods.isNullorEmpty(jObj_look.getString("image_webp"))) {
                                pojo.setLookImageWebp(CommonMethods.checkBaseUrl(jObj_look.getString("image_webp")));
                            }
                            if (jObj_look.has("image")) {
                                pojo.setLookImage(CommonMethods.checkBaseUrl(jObj_look.getString("image")));
                            } else {
                                pojo.setLookImage("");
                            }
                            strLooksImgurl = pojo.getLookImage();
                            // Owner fields are stored both on the pojo and in the str_seller_*
                            // fields that routing, offers and reward requests read.
                            if (jObj_look.has("username")) {
                                pojo.setSeller_user_name(jObj_look.getString("username"));
                                str_seller_username = jObj_look.getString("username");
                            }
                            if (jObj_look.has("user_id")) {
                                pojo.setSeller_id(jObj_look.getString("user_id"));
                                str_seller_user_id = jObj_look.getString("user_id");
                            }
                            if (jObj_look.has("shop_id")) {
                                pojo.setSeller_shopid(jObj_look.getString("shop_id"));
                                str_seller_shopid = jObj_look.getString("shop_id");
                            }
                            if (jObj_look.has("userimage")) {
                                str_user_image = jObj_look.getString("userimage");
                            }
                            if (jObj_look.has("description")) {
                                pojo.setPrdt_description(jObj_look.getString("description"));
                            } else {
                                pojo.setPrdt_description("");
                            }
                            // redirect_url, comments, likes and products are required. A missing
                            // one aborts parsing through the JSONException catch.
                            pojo.setLookRedirect_url(jObj_look.getString("redirect_url"));
                            pojo.setPrdt_comment_count(jObj_look.getString("comments"));
                            pojo.setPrdt_like_count(jObj_look.getString("likes"));
                            JSONArray jArray = jObj_look.getJSONArray("products");
                            if (jObj_look.has("infoImg")) {
                                pojo.setInfoImg(jObj_look.getString("infoImg"));
                            }
                            if (jObj_look.has("dottedImg")) {
                                pojo.setDottedImg(jObj_look.getString("dottedImg"));
                            }

                            if (jObj_look.has("created_type")) {
                                pojo.setCreated_type(jObj_look.getString("created_type"));
                            }
                            // createdType is the server's created_type when present. Otherwise it
                            // becomes upload_looks if infoImg exists, and otherwise it keeps its
                            // earlier value, which is null on first load. For example, an object
                            // with infoImg and no created_type has its products parsed by
                            // parseDots.
                            if (jObj_look.has("created_type")) {
                                createdType = jObj_look.getString("created_type");
                            } else {
                                if (jObj_look.has("infoImg")) {
                                    createdType = "upload_looks";
                                }
                            }

                            // upload_looks products carry only dot positions and labels, so they
                            // go to parseDots. Every other type goes to parseProducts, which can
                            // also start per-product detail requests.
                            if ((jArray != null) & (jArray.length() > 0)) {
                                if (!CommonMethods.isNullorEmpty(createdType) && createdType.equals("upload_looks")) {
                                    parseDots(jArray);
                                } else {
                                    parseProducts(jArray);
                                }
                            }

                            arr_detail.add(pojo);
                        }
                        // The collection button appears only after a successful parse, because the
                        // add dialogs read arr_detail.
                        layoutCollection.setVisibility(View.VISIBLE);
                        fetchComments();
                    } else {
                        message = jobj.getString("msg");
                        showAlert(message);

                    }
                    // Runs for both status outcomes; the JSONException path calls it separately.
                    stopLoad();
                    try {
                        if (arr_detail != null) {
                            if (arr_detail.size() > 0) {
                                System.out.println("===========image-looks===========>" + arr_detail.get(0).getLookImage());
                                // Returns early only when the activity is both destroyed and
                                // finishing, before any view or Glide work.
                                if (activityStatus()) {
                                    return;
                                }

                                if (arr_detail.get(0).getLookImage() != null && !arr_detail.get(0).getLookImage().isEmpty()) {
                                    // Glide.with throws for a destroyed activity, so the load is
                                    // skipped if the response lands after the screen has closed.
                                    if (isValidContextForGlide(Detail_Page_Looks.this)) {
                                        Log.e(TAG, "Detail_Page_Looks SET img=" + arr_detail.get(0).getLookImage());
                                        Glide.with(Detail_Page_Looks.this)
                                                .load(arr_detail.get(0).getLookImage())
                                                .priority(Priority.IMMEDIATE)
                                                .placeholder(R.drawable.no_emcimage)
                                                .dontAnimate()
                                                .into(img_detail_look);
                                    }
                                } else {
                                    // Fallback when the server sent no image, reading files from
                                    // the app's internal files directory. A look of type looks
                                    // uses the file named by the local upload record for this id.
                                    // An upload_looks look uses a file named after the look id
                                    // followed by -normal, so id abc loads abc-normal. A missing
                                    // record or file leaves the placeholder and only logs.
                                    Log.e(TAG, "getLookImage() == null createdType=" + createdType);
                                    if (createdType != null && createdType.equalsIgnoreCase("looks")) {
                                        SetUploadPojo setUploadPojo = RoomDb.getRoomDb(Detail_Page_Looks.this).setUploadDao().getById(looks_id);
                                        if (setUploadPojo != null && setUploadPojo.getImage() != null) {
                                            Log.e(TAG, "setUploadPojo=" + setUploadPojo.toString());
                                            String imgName = setUploadPojo.getImage();
                                            if (!CommonMethods.isNullorEmpty(imgName)) {
                                                File file = new File(getFilesDir(), imgName);
                                                if (file.exists()) {
                                                    Glide.with(Detail_Page_Looks.this)
                                                            .load(file)
                                                            .placeholder(R.drawable.look_place_holder)
                                                            .error(R.drawable.look_place_holder)
                                                            .dontAnimate()
                                                            .into(img_detail_look);
                                                    Log.e(TAG, "Bitmap SET in " + TAG);
                                                }
                                            } else {
                                                Log.e(TAG, "SetUploadPojo image is NULL in " + TAG);
                                            }
                                        } else {
                                            Log.e(TAG, "SetUploadPojo NULL in " + TAG);
                                        }
                                    } else if (createdType != null && createdType.equalsIgnoreCase("upload_looks")) {
                                        Log.e(TAG, "getLookImage() == null createdType upload_looks");
                                        try {
                                            String normalStr = looks_id + "-" + "normal";
                                            File file = new File(getFilesDir(), normalStr);
                                            if (file.exists()) {
                                                Glide.with(Detail_Page_Looks.this)
                                                        .load(file)
                                                        .placeholder(R.drawable.look_place_holder)
                                                        .dontAnimate()
                                                        .into(img_detail_look);
                                                Log.e(TAG, "UploadLooks Bitmap SET in " + TAG);
                                            } else {
                                                Log.e(TAG, "Bitmap SET file.exists() FALSE");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // The like checkbox follows the local Room table, not the server's
                                // is_fav: a row for this look id means checked. This setChecked
                                // call does not send a request, because the checkbox listener
                                // requires a press.
                                String isLikedSet = likedLookDao.findById(arr_detail.get(0).getLookId());
                                Log.d("dbr", "dbr=" + isLikedSet);
                                if (isLikedSet != null) {
                                    img_likeproduct.setChecked(true);
                                } else {
                                    img_likeproduct.setChecked(false);
                                }
                                // Uses the same absolute-or-relative rule as the commenter image
                                // in initialize, here applied to the owner avatar from the
                                // response.
                                if (str_user_image != null && (str_user_image.contains("https://") || str_user_image.contains("http://"))) {
                                    if (isValidContextForGlide(Detail_Page_Looks.this)) {
                                        Glide.with(Detail_Page_Looks.this)
                                                .load(str_user_image)
                                                .placeholder(R.drawable.noprofile)
                                                .override(100, 100).fitCenter()
                                                .dontAnimate()
                                                .into(img_userImage);
                                    }
                                } else {
                                    if (isValidContextForGlide(Detail_Page_Looks.this)) {
                                        Glide.with(Detail_Page_Looks.this)
                                                .load("https://www.shop-backend.example/" + str_user_image)
                                                .placeholder(R.drawable.noprofile)
                                                .override(100, 100).fitCenter()
                                                .dontAnimate()
                                                .into(img_userImage);
                                    }
                                }

                                // The username row is hidden when the owner name is empty or
                                // absent, and otherwise shows the name after an @ sign.
                                if (!CommonMethods.isNullorEmpty(str_seller_username)) {
                                    txt_username.setVisibility(View.VISIBLE);
                                    txt_username.setText("@" + str_seller_username);
                                } else {
                                    txt_username.setVisibility(View.GONE);
                                }
                                // The name is hidden when it is the literal text 0 or null.
                                // Otherwise it also becomes str_product_name, which the share
                                // reward requests send as lookname.
                                if (!arr_detail.get(0).getPrdt_name().equalsIgnoreCase("0") && !arr_detail.get(0).getPrdt_name().equalsIgnoreCase("null")) {
                                    txt_prdt_name.setText(arr_detail.get(0).getPrdt_name());
                                    str_product_name = arr_detail.get(0).getPrdt_name();
                                } else {
                                    txt_prdt_name.setVisibility(View.GONE);
                                }
                            }
                            // The description is rendered only when the intent carries the
                            // isScroll extra. Without that extra, the description view keeps its
                            // layout state.
                            if (getIntent() != null && getIntent().hasExtra("isScroll")) {
                                isScroll = getIntent().getBooleanExtra("isScroll", false);
                                if (arr_detail.size() > 0 && arr_detail.get(0).getPrdt_description() != null && !arr_detail.get(0).getPrdt_description().isEmpty()) {
                                    txt_prdt_desc.setVisibility(View.VISIBLE);
                                    setDescription(arr_detail.get(0).getPrdt_description(), txt_prdt_desc);
                                } else {
                                    txt_prdt_desc.setVisibility(View.GONE);
                                }
                            }
                            if (getIntent() != null && getIntent().hasExtra("isImage")) {
                                isImage = getIntent().getBooleanExtra("isImage", false);

                            }
                            if (getIntent() != null && getIntent().hasExtra("isScroll")) {
                                isScroll = getIntent().getBooleanExtra("isScroll", false);

                            }
                            // A true comment extra focuses the comment box now and leaves
                            // isCommentClick set. The keyboard is then forced open by whichever
                            // step reads the flag first: the check just below when no items were
                            // parsed, showItemsInTheSet, parsePrdtDetail_Socket, or the comment
                            // list parser.
                            if (getIntent() != null && getIntent().hasExtra("comment") && getIntent().getBooleanExtra("comment", false)) {
                                isCommentClick = true;
                                gotoComments();
                            } else {
                                try {
                                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                            edt_comment.getWindowToken(),
                                            0);
                                    isCommentClick = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (lookItems.isEmpty() && isCommentClick) {
                                isCommentClick = false;
                                edt_comment.requestFocus();
                                ((InputMethodManager) Detail_Page_Looks.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                        .toggleSoftInputFromWindow(
                                                edt_comment.getApplicationWindowToken(),
                                                InputMethodManager.SHOW_FORCED, 0);
                            }
                        }
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    stopLoad();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLoad();
                VolleyErrorAlert.handleVolleyError(Detail_Page_Looks.this, error);
            }
        });

        startLoad();
        // Uses a 10-second timeout with Volley's default retry count and backoff multiplier.
        request_detail.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request_detail);
    }

    /**
     * Turns each uploaded-look tag into an item with display name, link, currency symbol, price,
     * drag_left and drag_top percentages, product type and dot label; every field is optional. No
     * network call follows and the item strip is not refreshed here, so these items only surface
     * as dots when toggleDots runs. A malformed entry ends the loop, and the items added before it
     * are kept.
     */
    void parseDots(JSONArray jArray) {
        try {
            Log.e(TAG, "parseDots arr_prdts=" + jArray);
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObj = jArray.getJSONObject(i);
                    Shop_dealprdt_pojo pojo = new Shop_dealprdt_pojo();
                    if (jObj.has("name")) {
                        pojo.setPrdt_name(jObj.getString("name"));
                    }
                    if (jObj.has("url")) {
                        pojo.setPrdt_shareUrl(jObj.getString("url"));
                    }
                    if (jObj.has("symbol")) {
                        pojo.setSymbol(jObj.getString("symbol"));
                    }
                    if (jObj.has("price")) {
                        pojo.setPrdt_sale_price(jObj.getString("price"));
                    }
                    if (jObj.has("drag_left")) {
                        pojo.setLeftPos(jObj.getString("drag_left"));
                    }
                    if (jObj.has("drag_top")) {
                        pojo.setTopPos(jObj.getString("drag_top"));
                    }
                    if (jObj.has("producttype")) {
                        pojo.setProd_type(jObj.getString("producttype"));
                    }

                    if (jObj.has("dotted")) {
                        pojo.setTag_tagno(jObj.getString("dotted"));
                    }
                    lookItems.add(pojo);
                }
                Log.e(TAG, "parseDots len=" + lookItems.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only entries whose objtype is image become items; the rest are skipped. Items are appended
     * to lookItems and shown at once, then some of them are refined by getProductDetail.
     */
    void parseProducts(JSONArray jArray) {
        try {
            Log.e(TAG, "parseProducts arr_prdts=" + jArray);
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jObj = jArray.getJSONObject(i);
                    Shop_dealprdt_pojo pojo = new Shop_dealprdt_pojo();
                    if (jObj.has("objtype")) {
                        String objType = jObj.getString("objtype");
                        if (objType.equals("image")) {
                            if (jObj.has("productid")) {
                                pojo.setPrdt_id(jObj.getString("productid"));
                            }

                            // Image precedence is orginal_image, then image, then an empty string.
                            if (jObj.has("orginal_image")) {
                                pojo.setPrdt_image(jObj.getString("orginal_image"));
                            } else if (jObj.has("image")) {
                                pojo.setPrdt_image(jObj.getString("image"));
                            } else {
                                pojo.setPrdt_image("");
                            }

                            if (jObj.has("brand_name")) {
                                pojo.setPrdt_name(jObj.getString("brand_name"));
                            }
                            // name overrides brand_name when both exist, so brand_name is only a
                            // fallback.
                            if (jObj.has("name")) {
                                pojo.setPrdt_name(jObj.getString("name"));
                            }
                            if (jObj.has("url")) {
                                pojo.setPrdt_shareUrl(jObj.getString("url"));
                            }

                            pojo.setPrdt_comment_count(jObj.toString());

                            if (jObj.has("producttype")) {
                                String prodType = jObj.getString("producttype");
                                pojo.setProd_type(prodType);
                                // Only the two product types checked here, and only items with a
                                // product id, get a follow-up request. Each response later updates
                                // every item that shares that id.
                                if (pojo.getPrdt_id() != null && (prodType.equals("Ralvato") || prodType.equalsIgnoreCase("ShopStyle"))) {
                                    getProductDetail(pojo.getPrdt_id(), prodType, userId);
                                }
                            }

                            pojo.setSetSlug(setSlug);

                            if (jObj.has("drag_left")) {
                                pojo.setLeftPos(jObj.getString("drag_left"));
                            }
                            if (jObj.has("drag_top")) {
                                pojo.setTopPos(jObj.getString("drag_top"));
                            }

                            if (jObj.has("symbol")) {
                                pojo.setSymbol(jObj.getString("symbol"));
                            }
                            lookItems.add(pojo);
                        }
                    }
                }

                // The strip is shown right away with the partial data; later getProductDetail
                // responses refresh the same adapter.
                if (lookItems != null && lookItems.size() > 0) {
                    showItemsInTheSet();
                }
                Log.e(TAG, "parseProducts len=" + lookItems.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links in the description are tied to user ids by position. The n-th anchor goes with the
     * n-th URLSpan, and an anchor without an id attribute leaves its link a plain URL. For example,
     * two anchors with ids "u1" and "u2" make the first link open u1's page and the second u2's.
     */
    private void setDescription(String description, TextView textView) {
        try {
            // Spans come from Html.fromHtml while ids come from scanning the raw HTML, so pairing
            // them by position relies on both seeing the anchors in the same order.
            Spanned spanned = Html.fromHtml(description);
            SpannableStringBuilder style = new SpannableStringBuilder(spanned);
            URLSpan[] spans = style.getSpans(0, spanned.length(), URLSpan.class);
            int j = 0;
            ArrayList<String> list = new ArrayList<>();

            // collect the user ids carried by the anchors' id attribute
            Pattern pattern = Pattern.compile("<a(.+?)</a>");
            Matcher matcher = pattern.matcher(description);
            while (matcher.find()) {
                Log.e("match-->", matcher.group(1));
                // The non-greedy match captures one anchor at a time. Group 1 holds everything
                // after the opening a up to the closing tag, and it is rebuilt into a standalone
                // element so XmlToJson can read its attributes.
                String finalResult = "<a " + matcher.group(1).toString().trim() + "</a>";
                XmlToJson xmlToJson = new XmlToJson.Builder(finalResult).build();
                JSONObject jsonObject = xmlToJson.toJson();
                if (jsonObject.length() > 0) {
                    JSONObject aObj = jsonObject.getJSONObject("a");
                    if (aObj.has("id")) {
                        String str_id = aObj.getString("id");
                        list.add(str_id);
                    } else {
                        list.add(null);
                    }
                }
            }
            for (URLSpan span : spans) {
                String id = null;
                // Spans beyond the number of collected ids get null and stay ordinary links.
                if (j < list.size()) {
                    id = list.get(j);
                }
                makeLinkClickable(style, span, id);
                j++;
            }
            textView.setText(style);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // On any parse failure the description still appears as formatted HTML, only without
            // profile links; a null description becomes empty text.
            textView.setText(description != null ? Html.fromHtml(description) : "");
            Log.e("JSON exception", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * The URLSpan is swapped for a ClickableSpan over the same range and flags. With a null id the
     * original span is left in place and keeps its href behaviour.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final String str_href_userId) {
        if (str_href_userId != null) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The signed-in user's own id opens their own page. Any other id opens that
                    // user's closet with a blank shop id and name.
                    if (userId.equalsIgnoreCase(str_href_userId)) {
                        Intent intent = new Intent(Detail_Page_Looks.this, MyFragmentContainer.class);
                        intent.putExtra("show", "MyPage");
                        intent.putExtra("from", "looks");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Detail_Page_Looks.this, Closet_Other_User.class);
                        intent.putExtra("alshopid", "");
                        intent.putExtra("shop_name", "");
                        intent.putExtra("shop_user_id", str_href_userId);
                        startActivity(intent);
                    }
                }
            };
            // The new span is added before the URLSpan is removed, using the same start, end and
            // flags, so the link text keeps its range and styling rules.
            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        }
    }

    /**
     * Adds the list layout that Html.fromHtml does not provide. Each opening li inserts a newline,
     * a tab and a bullet, and each closing ul inserts a newline. A ul holding items A and B
     * becomes newline, tab, bullet, A, newline, tab, bullet, B, then a final newline.
     */
    public class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) output.append("\n");
            if (tag.equals("li") && opening) output.append("\n\t•");
        }
    }

    /**
     * Reads one Java-serialized String from an app-private file and returns it. Any failure,
     * including a missing file or an object of another type, is logged and yields null.
     */
    String readBitmapFile(String fileName) {
        Log.e(TAG, "readBitmapFile-" + fileName);
        String str = null;
        try {
            FileInputStream fis = Detail_Page_Looks.this.openFileInput(fileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            str = (String) ois.readObject();
            ois.close();
            fis.close();
            Log.e(TAG, "readBitmapFile=" + str);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "readBitmapFile err=" + ex.getMessage());
        }
        return str;
    }

    /**
     * POSTs the product id, user id and product type as a form. On status 1 it copies name, slug,
     * prices and link from data onto every item in lookItems with that id. Items are updated in
     * place, so showItemsInTheSet only needs to notify the adapter. Errors are only logged, and
     * the items stay as parsed.
     */
    private void getProductDetail(final String productid, final String producttype, final String userId) {
        System.out.println("----getProductDetail-----productid=" + productid + ", producttype=" + producttype);
        str_offer_request = new StringRequest(Request.Method.POST, "https://www.shop-backend.example/android/v10/looks/products", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "----------getProductDetail Response-------" + response);
                JSONObject jObj;
                try {
                    jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        // The loop covers all items, so every duplicate of one product receives
                        // the same data.
                        for (int i = 0; i < lookItems.size(); i++) {
                            if (lookItems.get(i).getPrdt_id() != null && lookItems.get(i).getPrdt_id().equals(productid)) {
                                Log.e(TAG, "itemPos set");
                                JSONObject jObj_product = jObj.getJSONObject("data");
                                if (jObj_product.has("name")) {
                                    lookItems.get(i).setPrdt_name(jObj_product.getString("name"));
                                }
                                if (jObj_product.has("slug")) {
                                    lookItems.get(i).setPrdt_slug(jObj_product.getString("slug"));
                                }
                                // price arrives as a JSON string and is parsed a second time; sale
                                // and regular are copied only when present.
                                if (jObj_product.has("price") && jObj_product.getString("price") != null) {
                                    JSONObject jobj_price = new JSONObject(jObj_product.getString("price"));
                                    if (jobj_price.has("sale")) {
                                        lookItems.get(i).setPrdt_sale_price(jobj_price.getString("sale"));
                                    }
                                    if (jobj_price.has("regular")) {
                                        lookItems.get(i).setPrdt_regular_price(jobj_price.getString("regular"));
                                    }
                                }
                                // direct_url wins when it is non-empty, then link if present.
                                // Otherwise the link from the look response stays.
                                if (jObj_product.has("direct_url") &&
                                        !CommonMethods.isNullorEmpty(jObj_product.getString("direct_url"))) {
                                    lookItems.get(i).setPrdt_shareUrl(jObj_product.getString("direct_url"));
                                } else {
                                    if (jObj_product.has("link")) {
                                        lookItems.get(i).setPrdt_shareUrl(jObj_product.getString("link"));
                                    }
                                }
                            }
                        }
                        showItemsInTheSet();
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("productId", productid);
                params.put("userId", userId);
                params.put("producttype", producttype);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };

        // Each call overwrites str_offer_request, so the field references only the latest of these
        // requests, while every one of them is still queued.
        str_offer_request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_offer_request);

    }

    /**
     * Hides the content and spins the loader; stopLoad undoes both. Calls are not counted, so the
     * first stopLoad shows the content even if another loading request is still running.
     */
    public void startLoad() {
        rel_main_layout.setVisibility(View.GONE);
        rel_loader_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);
    }

    @Override
    public void _ReplyComment(DetailComment_Pojo cmnt_pojo) {
        current_cmntpojo = cmnt_pojo;
        Dialog_reply_comment(cmnt_pojo);
    }

    @Override
    protected void onResume() {
        // Registered on every resume, which makes this activity the receiver of
        // onNetworkConnectionChanged while it is in front.
        AppController.getInstance().setConnectivityListener(this);
        super.onResume();
    }

    public void stopLoad() {
        rel_main_layout.setVisibility(View.VISIBLE);
        rel_loader_layout.setVisibility(View.GONE);
        img_loader.clearAnimation();
    }

    /**
     * Same dialog as showDialog except for the title resource; a single OK button dismisses it.
     */
    public void showAlert(String message) {
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(getResources().getString(R.string.alert));
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * POSTs productId, from, offerAmount and to. A full-screen progress dialog is shown before the
     * request is queued and dismissed on response or error. pdialog is a single field shared with
     * addtoCart, so overlapping calls leave only the last dialog referenced.
     */
    public void makeOffer(String url, final String prdt_id, final String from_userId, final String offerAmount, final String seller_id
            , final Dialog make_offer) {
        request_makeoffer = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------make offer response-------" + response);
                JSONObject jObj;
                try {
                    jObj = new JSONObject(response);
                    status_makeoffer = jObj.getString("status");
                    if (status_makeoffer.equalsIgnoreCase("1")) {
                        Toast.makeText(Detail_Page_Looks.this, "Offer sent successfully", Toast.LENGTH_SHORT).show();
                        // Dialog_makeOffer already dismisses the offer dialog right after sending,
                        // so by the time of a success response isShowing is normally false.
                        if (make_offer.isShowing()) {
                            make_offer.dismiss();
                        }
                    } else {
                        Toast.makeText(Detail_Page_Looks.this, "Please try again", Toast.LENGTH_SHORT).show();
                        make_offer.dismiss();
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
                // The progress dialog is dismissed after the parse, even when the JSON could not
                // be read.
                pdialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                VolleyErrorAlert.handleVolleyError(Detail_Page_Looks.this, error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                System.out.println("-----productId----" + prdt_id);
                params.put("productId", prdt_id);
                System.out.println("-----from----" + from_userId);
                params.put("from", from_userId);
                System.out.println("-----offerAmount----" + offerAmount);
                params.put("offerAmount", offerAmount);
                System.out.println("-----to----" + seller_id);
                params.put("to", seller_id);
                return params;
            }
        };
        System.out.println("----------make offer call-------" + url);
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.show();
        request_makeoffer.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request_makeoffer);
    }

    /**
     * The new like state is announced on EventBus before the request, so listeners see it even if
     * the request then fails; the error listener only rolls back the checkbox. On status 1, counts
     * are re-requested over the socket, and the local liked table is updated according to the
     * message the server returns.
     */
    public void favProduct(final String url, final String prdt_id, final String userId, final int likeValue) {
        ReceiveMessageEvent inMsg = new ReceiveMessageEvent();
        inMsg.setEventName("SET_DETAIL_LIKE_STATUS");
        inMsg.setValue("" + likeValue);
        EventBus.getDefault().post(inMsg);

        request_favProduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "setLike response=" + response);
                JSONObject jObj;
                try {
                    jObj = new JSONObject(response);
                    status_fav = jObj.getString("status");
                    if (status_fav.equalsIgnoreCase("1")) {

                        // Re-requests counts over the socket, after which listenLikeStatus updates
                        // the labels from the server.
                        get_looks_fav_status();
                        if (jObj.getString("message").equalsIgnoreCase("unlike")) {
                            if (!likes_count.equals("")) {
                                like_count = Integer.parseInt(likes_count);
                            }
                            like_count = like_count + 1;
                            likes_count = String.valueOf(like_count);
                            isfav = "1";

                            // Keeps the local liked table in step with the server's reported
                            // action. getLookDetail reads that table to set the checkbox the next
                            // time the look opens.
                            int value = RoomDb.getRoomDb(Detail_Page_Looks.this).likedLookDao().DeleteById(prdt_id);
                            Log.d("dbr DeleteById", "dbr=" + value + ", " + prdt_id);
                        } else if (jObj.getString("message").equalsIgnoreCase("like")) {
                            int count = 0;
                            if (!likes_count.equals("")) {
                                count = Integer.parseInt(likes_count);
                            }
                            count = count - 1;
                            likes_count = String.valueOf(count);
                            LikedLookIds likedLookIds = new LikedLookIds();
                            likedLookIds.set_id(prdt_id);
                            RoomDb.getRoomDb(Detail_Page_Looks.this).likedLookDao().insertRecord(likedLookIds);
                            Log.d("dbr INSERT", "likedLookDao().insertRecord" + prdt_id);
                        }

                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rollback: a failed like (1) unchecks the box and a failed unlike (0) checks it.
                // Because the box is not pressed, this does not trigger the listener again.
                img_likeproduct.setChecked(likeValue != 1);
                VolleyErrorAlert.handleVolleyError(Detail_Page_Looks.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                System.out.println("-----looksId----" + prdt_id);
                params.put("looksId", prdt_id);
                System.out.println("-----user_id----" + userId);
                params.put("userId", userId);
                params.put("device_type", "mobile");
                return params;
            }
        };
        System.out.println("----------setLike call-------" + url);
        // Not retried: the endpoint toggles, so a second POST would undo the like.
        request_favProduct.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request_favProduct);
    }

    /**
     * Posts get_looks_credits with an empty payload; onMessageEvent handles get_looks_credits
     * through parseSocketResponse_Referral.
     */
    private void getRewardPoints_Socket() {
        JSONObject send_data = new JSONObject();

        SendMessageEvent outMsg = new SendMessageEvent();
        outMsg.setEventName("get_looks_credits");
        outMsg.setMessageObject(send_data);
        EventBus.getDefault().post(outMsg);
    }

    /**
     * Requests the preset comment texts; onMessageEvent parses emitReadymadeTextComments into the
     * session list.
     */
    private void getauto_comments_Socket() {
        JSONObject send_data = new JSONObject();

        SendMessageEvent outMsg = new SendMessageEvent();
        outMsg.setEventName("readymadeTextComments");
        outMsg.setMessageObject(send_data);
        EventBus.getDefault().post(outMsg);
    }

    /**
     * Requests the single preset texts; onMessageEvent parses emitReadymadeText into a separate
     * session list.
     */
    private void getauto_comments_single_Socket() {
        JSONObject send_data = new JSONObject();

        SendMessageEvent outMsg = new SendMessageEvent();
        outMsg.setEventName("readymadeText");
        outMsg.setMessageObject(send_data);
        EventBus.getDefault().post(outMsg);
    }

    /**
     * Requests the cart count for the signed-in user; onMessageEvent passes emitCartCount to
     * parseSocketResponse_cartCount.
     */
    private void getCartCount_socket() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userId", userId);

            SendMessageEvent outMsg = new SendMessageEvent();
            outMsg.setEventName("mobileCartCount");
            outMsg.setMessageObject(jobj);
            EventBus.getDefault().post(outMsg);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Emits directly on the socket rather than through EventBus; the emitFeedProduct listener
     * parses the answer.
     */
    private void getPrdtDetail(String prdtId) {
        System.out.println("------getPrdtDetail------userId=" + userId + ",prdtId=" + prdtId);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userId", userId);
            jobj.put("productId", prdtId);
            socket.emit("activityFeedProduct", jobj);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Builds one item per product in data, with id, name, slug, condition, product type, deal
     * amount, first image, prices, owner and attributes, and appends it to lookItems. _id, name,
     * slug, dealAmount, images, userData and attributes are required, and a missing one stops the
     * parse at that product. The adapter is rebuilt over the whole of lookItems, then either
     * scrolls or focuses the comment box.
     */
    private void parsePrdtDetail_Socket(Object[] args) {
        System.out.println("----------parsePrdtDetail_Socket-----------" + args[0].toString());
        JSONObject jobj;
        try {

            jobj = new JSONObject(args[0].toString());
            String status = jobj.getString("status");
            if (status.equalsIgnoreCase("1")) {
                JSONArray jarr = jobj.getJSONArray("data");

                if (jarr.length() > 0) {
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jObj = jarr.getJSONObject(i);
                        Shop_dealprdt_pojo pojo = new Shop_dealprdt_pojo();
                        pojo.setPrdt_id(jObj.getString("_id"));
                        pojo.setPrdt_name(jObj.getString("name"));
                        pojo.setPrdt_slug(jObj.getString("slug"));
                        String condition = "";
                        if (jObj.has("condition")) {
                            condition = jObj.getString("condition");
                            pojo.setCondition(condition);
                        } else {
                            pojo.setCondition(condition);
                        }
                        // pro_type falls back to a fixed default type when absent.
                        String prodType = "Ralvato";
                        if (jObj.has("pro_type")) {
                            prodType = jObj.getString("pro_type");
                            pojo.setProd_type(prodType);
                        } else {
                            pojo.setProd_type(prodType);
                        }
                        pojo.setDealAmt(jObj.getString("dealAmount"));

                        JSONArray jArray = jObj.getJSONArray("images");
                        if (jArray.length() > 0) {
                            JSONObject jobj_image = jArray.getJSONObject(0);
                            if (jobj_image.has("url258")) {
                                // The first image's url258 is URL-decoded before it is stored. An
                                // entry without url258, or no images at all, stores an empty
                                // image.
                                pojo.setPrdt_image(URLDecoder.decode((jobj_image.getString("url258"))));
                            } else {
                                pojo.setPrdt_image("");
                            }
                        } else {
                            pojo.setPrdt_image("");
                        }

                        try {
                            if (jObj.has("price") && jObj.getString("price") != null) {
                                JSONObject jobj_price = new JSONObject(jObj.getString("price"));
                                if (jobj_price.has("sale")) {
                                    pojo.setPrdt_sale_price(jobj_price.getString("sale"));
                                }
                                if (jobj_price.has("regular")) {
                                    pojo.setPrdt_regular_price(jobj_price.getString("regular"));
                                }
                            } else {
                                pojo.setPrdt_sale_price("");
                                pojo.setPrdt_regular_price("");
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        JSONObject jObj_user = jObj.getJSONObject("userData");
                        if (jObj_user.has("username")) {
                            pojo.setUsername_(jObj_user.getString("username"));
                        }
                        if (jObj_user.has("userAvatar")) {
                            pojo.setUser_image(jObj_user.getString("userAvatar"));
                        }

                        JSONArray jarr_attr = jObj.getJSONArray("attributes");
                        if (jarr_attr.length() > 0) {
                            ArrayList<DetailAttr_Pojo> arr_attrlist = new ArrayList<>();
                            for (int j = 0; j < jarr_attr.length(); j++) {
                                JSONObject jobj_attr = jarr_attr.getJSONObject(j);
                                DetailAttr_Pojo attr_pojo = new DetailAttr_Pojo();

                                if (jobj_attr.has("id")) {
                                    attr_pojo.setId(jobj_attr.getString("id"));
                                } else {
                                    attr_pojo.setId("");
                                }
                                if (jobj_attr.has("name")) {
                                    attr_pojo.setName(jobj_attr.getString("name"));
                                } else {
                                    attr_pojo.setName("");
                                }
                                if (jobj_attr.has("slug")) {
                                    attr_pojo.setSlug(jobj_attr.getString("slug"));
                                } else {
                                    attr_pojo.setSlug("");
                                }
                                if (jobj_attr.has("value")) {
                                    attr_pojo.setValue(jobj_attr.getString("value"));
                                } else {
                                    attr_pojo.setValue("");
                                }
                                arr_attrlist.add(attr_pojo);
                            }

                            // designer is added after the listed attributes as one more attribute
                            // named designer. With an empty attributes array it is added only when
                            // designer is not the text null.
                            if (jObj.has("designer") && jObj.getString("designer") != null) {
                                DetailAttr_Pojo attr_pojo = new DetailAttr_Pojo();
                                JSONObject jobj_des = jObj.getJSONObject("designer");
                                attr_pojo.setName("designer");
                                attr_pojo.setValue(jobj_des.getString("name"));
                                arr_attrlist.add(attr_pojo);
                            }

                            pojo.setArray_attrList(arr_attrlist);
                        } else {
                            ArrayList<DetailAttr_Pojo> arr_attrlist = new ArrayList<>();
                            if (jObj.has("designer") && jObj.getString("designer") != null && !jObj.getString("designer").equals("null")) {
                                DetailAttr_Pojo attr_pojo = new DetailAttr_Pojo();
                                JSONObject jobj_des = jObj.getJSONObject("designer");
                                attr_pojo.setName("designer");
                                attr_pojo.setValue(jobj_des.getString("name"));
                                arr_attrlist.add(attr_pojo);
                            }
                            pojo.setArray_attrList(arr_attrlist);
                        }
                        lookItems.add(pojo);
                    }
                    if (lookItems != null && lookItems.size() > 0) {
                        lnr_smilar_textlayout.setVisibility(View.VISIBLE);
                        // A new adapter is built on each call, over the whole lookItems list.
                        adapter_similaritem = new Detail_LooksSimilarItem_Adapter(Detail_Page_Looks.this, lookItems, "looks");
                        hl_detail_similaritem.setLayoutManager(new LinearLayoutManager(Detail_Page_Looks.this, LinearLayoutManager.HORIZONTAL, false));
                        hl_detail_similaritem.setAdapter(adapter_similaritem);
                        // Scrolling takes priority over comment focus; when scrolling,
                        // isCommentClick stays set for a later step.
                        if (isScroll) {
                            detailpage_main_parallaxScrollview.post(new Runnable() {
                                @Override
                                public void run() {
                                    detailpage_main_parallaxScrollview.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        } else if (isCommentClick) {
                            edt_comment.requestFocus();
                            isCommentClick = false;
                            ((InputMethodManager) Detail_Page_Looks.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(
                                    edt_comment.getApplicationWindowToken(),
                                    InputMethodManager.SHOW_FORCED, 0);
                        }
                    }
                }

            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Emits a request for this look's comments on the socket; onMessageEvent handles a
     * get_looks_comments event with parseSocketResponse_commentList.
     */
    private void getLook_CommentDetails() {
        Log.e("getLook_CommentDetails", "looksId=" + lookId);
        JSONObject send_data = new JSONObject();
        try {
            send_data.put("looksId", lookId);
            socket.emit("get_looks_comments", send_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a reply as looks_new_comments through EventBus with the parent comment id. isReply is
     * set as soon as the event is posted, before any answer.
     */
    private void replyComment(String looksid, String comment, String comment_id) {
        JSONObject jobj = new JSONObject();
        try {
            System.out.println("----user_id---" + userId);
            System.out.println("----looksId---" + looksid);
            System.out.println("----comment---" + comment);
            System.out.println("----comment_id---" + comment_id);
            jobj.put("userId", userId);
            jobj.put("device_type", "mobile");
            jobj.put("looksId", looksid);
            jobj.put("comment", comment);
            jobj.put("comment_id", comment_id);

            SendMessageEvent outMsg = new SendMessageEvent();
            outMsg.setEventName("looks_new_comments");
            outMsg.setMessageObject(jobj);
            EventBus.getDefault().post(outMsg);
            isReply = true;
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * EventBus delivers these on the main thread, so each parser can update views directly. Names
     * not listed are ignored. prod comment and looks_new_comments both go to the same post-comment
     * parser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent inMsg) {
        switch (inMsg.getEventName()) {

            case "get_looks_all_status":
                get_data_EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS(inMsg.getObjectsArray());
                break;

            case "get_looks_credits":
                parseSocketResponse_Referral(inMsg.getObjectsArray());
                break;

            case "emitReadymadeTextComments":
                parseSocketResponse_auto_comment(inMsg.getObjectsArray());
                break;

            case "emitReadymadeText":
                parseSocketResponse_auto_single_comment(inMsg.getObjectsArray());
                break;

            case "emitCartCount":
                parseSocketResponse_cartCount(inMsg.getObjectsArray());
                break;

            case "prod comment":
                parseSocketResponse_postcomment(inMsg.getObjectsArray());
                break;

            case "get_looks_comments":
                parseSocketResponse_commentList(inMsg.getObjectsArray());
                break;

            case "looks_new_comments":
                parseSocketResponse_postcomment(inMsg.getObjectsArray());
                break;

            case "looks_reward_credit_settings":
                parsesharepoints(inMsg.getObjectsArray());
                break;
        }
    }

    /**
     * Stores the texts from readymadeList in the session. An empty list leaves the stored texts as
     * they were, and any parse error is swallowed.
     */
    private void parseSocketResponse_auto_comment(Object[] args) {
        System.out.println("-----------------auto new Comment----------" + args[0].toString());
        JSONObject jobj;
        try {
            jobj = new JSONObject(args[0].toString());
            JSONArray jAry = jobj.getJSONArray("readymadeList");
            if (jAry.length() > 0) {
                messages_single = new ArrayList<>();
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject jObj = jAry.getJSONObject(i);
                    messages_single.add(jObj.getString("text"));
                }
                sessionManager.create_auto_comment(messages_single);
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Same as the multi-text parser, but stores the texts through create_auto_single_comment.
     */
    private void parseSocketResponse_auto_single_comment(Object[] args) {
        System.out.println("-----------------auto new single Comment----------" + args[0].toString());
        JSONObject jobj;
        try {
            jobj = new JSONObject(args[0].toString());
            JSONArray jAry = jobj.getJSONArray("readymadeList");
            if (jAry.length() > 0) {
                message_comments = new ArrayList<>();
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject jObj = jAry.getJSONObject(i);
                    message_comments.add(jObj.getString("text"));
                }
                sessionManager.create_auto_single_comment(message_comments);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * GETs the first 25 comments (skip 0, limit 25) and wraps the JSON object in a one-element
     * array, so the socket parser can read it through toString. Failures are only logged, and the
     * current list stays.
     */
    void fetchComments() {
        String setCommentsUrl = "https://www.shop-backend.example/android/v10/get-looks-comments" + "?looksId=" + lookId + "&skip=" + "0" + "&limit=" + "25";
        Log.e(TAG, "fetchComments=" + setCommentsUrl);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, setCommentsUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "fetchComments, onResponse" + response.toString());
                        Object[] args = new Object[1];
                        args[0] = response;
                        // When none of the three flags is set, the keyboard is hidden and
                        // isCommentClick is set to true. The parser then sees it with isImage
                        // false, focuses the comment box, forces the keyboard open and clears the
                        // flag.
                        if (!isCommentClick && !isScroll && !isImage) {
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                    edt_comment.getWindowToken(),
                                    0);
                            isCommentClick = true;
                        }
                        parseSocketResponse_commentList(args);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "fetchCommentsonErr" + error);
            }
        });
        // Uses a 30-second timeout with Volley's default retries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * On status 1, rebuilds arr_commentList and a new adapter from docdata.comments. userdata is
     * keyed by user id and supplies username and avatar for both comments and replies; a commenter
     * missing from it gets no name or image. The scroll and keyboard steps at the end run even
     * when parsing fails.
     */
    public void parseSocketResponse_commentList(Object[] args) {
        System.out.println("--------------parseSocketResponse_commentList----------" + args[0].toString());
        JSONObject jobj;
        try {
            jobj = new JSONObject(args[0].toString());

            // status is read with getInt, so both a numeric 1 and the string 1 pass.
            int i = jobj.getInt("status");
            if (i == 1) {
                JSONObject jObj_docdata = jobj.getJSONObject("docdata");
                JSONArray jArray_comments = jObj_docdata.getJSONArray("comments");
                JSONObject jData = null;
                if (jobj.has("userdata")) {
                    jData = jobj.getJSONObject("userdata");

                }

                arr_commentList = new ArrayList<>();
                // An empty comments array builds nothing and leaves the comment section as it was.
                if (jArray_comments.length() > 0) {
                    if (jArray_comments.length() > 0) {
                        for (i = 0; i < jArray_comments.length(); i++) {
                            JSONObject jObj_commentList = jArray_comments.getJSONObject(i);
                            DetailComment_Pojo cmnt_pojo = new DetailComment_Pojo();
                            cmnt_pojo.setCommentId(jObj_commentList.getString("_id"));
                            cmnt_pojo.setCommentText(jObj_commentList.getString("comment"));
                            cmnt_pojo.setCommentCreated_date(jObj_commentList.getString("created"));
                            if (jObj_commentList.has("user")) {
                                cmnt_pojo.setCommenter_UserId(jObj_commentList.getString("user"));
                            } else {
                                // The commenter id comes from user, with user_id as the fallback.
                                cmnt_pojo.setCommenter_UserId(jObj_commentList.getString("user_id"));
                            }
                            if (jObj_commentList.has("shopid")) {
                                cmnt_pojo.setCommenterShopId(jObj_commentList.getString("shopid"));
                            }
                            if (jData != null && jData.has(cmnt_pojo.getCommenter_UserId())) {
                                JSONObject jObj_user = jData.getJSONObject(cmnt_pojo.getCommenter_UserId());
                                cmnt_pojo.setCommenterName(jObj_user.getString("username"));
                                cmnt_pojo.setCommenterImage_url(jObj_user.getString("avatar"));
                            }

                            if (jObj_commentList.has("reply")) {
                                JSONArray jArray_reply = jObj_commentList.getJSONArray("reply");
                                if ((jArray_reply != null) && (jArray_reply.length() > 0)) {
                                    ArrayList<DetailComment_Pojo> arr_replyList = new ArrayList<>();
                                    for (int j = 0; j < jArray_reply.length(); j++) {
                                        // Reply entries that are the text undefined, or that are
                                        // not JSON objects, are skipped.
                                        if (!jArray_reply.getString(j).equals("undefined")) {
                                            DetailComment_Pojo reply_pojo = new DetailComment_Pojo();
                                            if (jArray_reply.get(j) instanceof JSONObject) {
                                                JSONObject jObj_JsonObject = jArray_reply.getJSONObject(j);
                                                reply_pojo.setCommenter_UserId(jObj_JsonObject.getString("user_id"));
                                                if (jObj_JsonObject.has("shopid")) {
                                                    reply_pojo.setCommenterShopId(jObj_JsonObject.getString("shopid"));
                                                }
                                                reply_pojo.setCommentText(jObj_JsonObject.getString("comment"));
                                                reply_pojo.setCommentCreated_date(jObj_JsonObject.getString("created"));

                                                if (jData != null && jData.has(reply_pojo.getCommenter_UserId())) {
                                                    JSONObject jObj_replyUser = jData.getJSONObject(reply_pojo.getCommenter_UserId());
                                                    reply_pojo.setCommenterName(jObj_replyUser.getString("username"));
                                                    reply_pojo.setCommenterImage_url(jObj_replyUser.getString("avatar"));
                                                }
                                                arr_replyList.add(reply_pojo);
                                            }
                                        }
                                    }
                                    cmnt_pojo.setArr_replyList(arr_replyList);
                                }
                            }
                            arr_commentList.add(cmnt_pojo);
                        }
                    }
                    if (arr_commentList != null) {
                        if (arr_commentList.size() > 0) {
                            lnr_commentList_layout.setVisibility(View.VISIBLE);
                            adapter_comments = new LookDetailCommentsAdapter(Detail_Page_Looks.this, arr_commentList, this, "comment");
                            lst_comments.setAdapter(adapter_comments);
                            lst_comments.setExpanded(true);
                        } else {
                            lnr_commentList_layout.setVisibility(View.GONE);
                        }
                    } else {
                        lnr_commentList_layout.setVisibility(View.GONE);

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after every parse attempt, so each comment refresh scrolls to the bottom again
        // while isScroll is true.
        if (isScroll) {
            detailpage_main_parallaxScrollview.post(new Runnable() {
                @Override
                public void run() {
                    detailpage_main_parallaxScrollview.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        // isImage suppresses the keyboard. The flag is cleared here so only the first refresh
        // opens it.
        if (isCommentClick && !isImage) {
            isCommentClick = false;
            edt_comment.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(
                    edt_comment.getApplicationWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Handles the server's echo of a posted comment. The input box is cleared first, even when the
     * status is not 1 and the method returns early. Status 1 enables the send row again and builds
     * a pojo from the server's time and text, the user_details id and name, and the signed-in
     * user's avatar.
     */
    public void parseSocketResponse_postcomment(Object[] args) {

        edt_comment.setText("");
        edt_comment.setHint(getResources().getString(R.string.detail_addpublic_comment));

        JSONObject jobj;

        String commenterName = "", commenterId = "", commentCreated_date = "", commentText = "";
        DetailComment_Pojo cmnt_pojo1 = new DetailComment_Pojo();
        try {

            jobj = new JSONObject(args[0].toString());

            if(jobj.getString("status").equals("1")){
                rel_comment_send.setEnabled(true);
                commentCreated_date = jobj.getString("time");
                commentText = jobj.getString("commentText");
                if (jobj.has("user_details")) {
                    commenterId = jobj.getJSONObject("user_details").getString("userid");
                    commenterName = jobj.getJSONObject("user_details").getString("username");
                }
            } else {
                return;
            }
            cmnt_pojo1.setCommenterName(commenterName);
            cmnt_pojo1.setCommenter_UserId(commenterId);
            cmnt_pojo1.setCommentCreated_date(commentCreated_date);
            cmnt_pojo1.setCommentText(commentText);
            cmnt_pojo1.setCommenterImage_url(userImage_url);
            //reply item
            if (jobj.has("is_reply")) {
                // Any payload that carries is_reply, whatever its value, sets changed to 1 in the
                // changeadapter preferences.
                SharedPreferences sharedPref_ = this.getApplicationContext().getSharedPreferences(
                        "changeadapter", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedPrefEditor = sharedPref_.edit();
                sharedPrefEditor.putString("changed", "1");
                sharedPrefEditor.commit();
                System.out.println("------is reply------");

                // is_reply 1 appends the pojo to the reply list of the comment with the matching
                // id. Any other is_reply value, like a payload without the field, appends a new
                // top-level comment at the end.
                if (jobj.getString("is_reply").equalsIgnoreCase("1")) {
                    String commentId = jobj.getString("comment_id");

                    if(!commentId.equalsIgnoreCase("")) {
                        System.out.println("------comment Id------");
                        if (arr_commentList != null){
                            for(int i = 0; i < arr_commentList.size(); i++){
                                if(arr_commentList.get(i).getCommentId().equalsIgnoreCase(commentId)){
                                    arr_commentList.get(i).getArr_replyList().add(cmnt_pojo1);
                                }
                            }
                        }
                        adapter_comments.notifyDataSetChanged();
                    }
                }else {
                    System.out.println("------is reply 0------");
                    if (arr_commentList != null) {
                        arr_commentList.add(cmnt_pojo1);
                    } else {
                        arr_commentList = new ArrayList<DetailComment_Pojo>();
                        arr_commentList.add(cmnt_pojo1);
                    }
                    // An existing adapter is notified. Otherwise one is created over the list and
                    // the comment section is shown.
                    if (adapter_comments != null) {
                        adapter_comments.notifyDataSetChanged();
                    } else {
                        if (arr_commentList != null) {
                            if (arr_commentList.size() > 0) {
                                lnr_commentList_layout.setVisibility(View.VISIBLE);
                                adapter_comments = new LookDetailCommentsAdapter(Detail_Page_Looks.this, arr_commentList, this, "comment");
                                lst_comments.setExpanded(true);
                                lst_comments.setAdapter(adapter_comments);
                                if (isScroll) {
                                    detailpage_main_parallaxScrollview.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            detailpage_main_parallaxScrollview.fullScroll(View.FOCUS_DOWN);
                                        }
                                    });
                                }
                            } else {
                                lnr_commentList_layout.setVisibility(View.GONE);
                            }
                        } else {
                            lnr_commentList_layout.setVisibility(View.GONE);

                        }
                    }
                }
            } else {
                System.out.println("----doesn't has is reply-");
                if (arr_commentList != null) {
                    arr_commentList.add(cmnt_pojo1);
                } else {
                    arr_commentList = new ArrayList<DetailComment_Pojo>();
                    arr_commentList.add(cmnt_pojo1);
                }
                if (adapter_comments != null) {
                    adapter_comments.notifyDataSetChanged();
                } else {
                    if (arr_commentList != null) {
                        if (arr_commentList.size() > 0) {
                            adapter_comments = new LookDetailCommentsAdapter(Detail_Page_Looks.this, arr_commentList, this, "comment");
                            lst_comments.setExpanded(true);
                            lst_comments.setAdapter(adapter_comments);
                            if (isScroll) {
                                detailpage_main_parallaxScrollview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        detailpage_main_parallaxScrollview.fullScroll(View.FOCUS_DOWN);
                                    }
                                });
                            }

                        } else {
                            lnr_commentList_layout.setVisibility(View.GONE);
                        }
                    } else {
                        lnr_commentList_layout.setVisibility(View.GONE);
                    }
                }
            }

        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        System.out.println("-------response for comment post---------" + args[0].toString());
    }

    /**
     * The badge is shown for a status-1 count that is neither empty nor 0. A count of 0 leaves the
     * badge as it was, and any other status hides it.
     */
    public void parseSocketResponse_cartCount(Object[] args) {
        JSONObject jObj;
        try {
            jObj = new JSONObject(args[0].toString());
            String status = jObj.getString("status");
            if (status.equals("1")) {
                String cartcount = jObj.getString("count");
                if (!cartcount.equals("") && !cartcount.equals("0")) {
                    rel_carcountlayout.setVisibility(View.VISIBLE);
                    txt_cartcount.setText(cartcount);
                }
            } else {
                rel_carcountlayout.setVisibility(View.GONE);
            }
            System.out.println("---------response for cart count socket------" + jObj.toString());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Replaces the four reward point values with those in referral_reward_settings and stores
     * point_value in the session. A missing key ends the parse with JSONException, but values
     * assigned before it stay changed.
     */
    public void parseSocketResponse_Referral(Object[] args) {
        JSONObject jObj;
        try {
            jObj = new JSONObject(args[0].toString());
            System.out.println("---------response for reward setting socket------" + jObj.toString());
            if (jObj.has("referral_reward_settings")) {

                JSONObject jObj_reward = jObj.getJSONObject("referral_reward_settings");
                if (jObj_reward.length() > 0) {


                    reward_like = jObj_reward.getString("like_point");
                    reward_comment = jObj_reward.getString("comment_point");
                    reward_externalShare = jObj_reward.getString("external_share_point");
                    reward_internalShare = jObj_reward.getString("internal_share_point");
                    String pointValue = jObj_reward.getString("point_value");

                    sessionManager.setPointValue(pointValue);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Shows the parent comment's avatar, name and text, and sends the reply through addComment
     * with the parent's comment id. The dialog closes and the loader starts before the request;
     * addComment's response refreshes the list.
     */
    public void Dialog_reply_comment(final DetailComment_Pojo cmnt_pojo) {
        final Dialog dialog_comment = new Dialog(Detail_Page_Looks.this);
        dialog_comment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_comment.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_comment.setContentView(R.layout.dialog_replycomment);

        ImageView img_userImage = (ImageView) dialog_comment.findViewById(R.id.img_dialog_usrimg);
        ImageView cancel = (ImageView) dialog_comment.findViewById(R.id.img_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_comment.dismiss();
            }
        });
        TextView txt_user_name = (TextView) dialog_comment.findViewById(R.id.txt_dialog_username);
        TextView txt_user_cmnt = (TextView) dialog_comment.findViewById(R.id.txt_dialog_usercmd);

        final EditText edt_reply_comment = (EditText) dialog_comment.findViewById(R.id.edt_dialog_usercmd);
        RelativeLayout rel_comment_send = (RelativeLayout) dialog_comment.findViewById(R.id.rel_dialog_comment);

        if (cmnt_pojo.getCommenterImage_url() != null && !cmnt_pojo.getCommenterImage_url().equals("")) {
            Picasso.with(Detail_Page_Looks.this)
                    .load(cmnt_pojo.getCommenterImage_url())
                    .placeholder(R.drawable.ic_user_default)
                    .resize(100, 100)
                    .into(img_userImage);
        }

        if (cmnt_pojo.getCommenterName() != null) {
            txt_user_name.setText(cmnt_pojo.getCommenterName());
        }
        if (cmnt_pojo.getCommentText() != null) {
            txt_user_cmnt.setText(cmnt_pojo.getCommentText());
        }



        rel_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_reply_comment.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(Detail_Page_Looks.this, "Enter comments", Toast.LENGTH_SHORT).show();
                } else {
                    dialog_comment.dismiss();
                    startLoad();
                    addComment(edt_reply_comment.getText().toString(), cmnt_pojo.getCommentId());
                }
            }
        });
        dialog_comment.show();
    }

    /**
     * The offer and the sale price are compared as floats. With a sale price of 50, an offer of 40
     * or 50 is sent and 60 is refused. The dialog is dismissed right after sending, without
     * waiting for the response.
     */
    public void Dialog_makeOffer() {
        final Dialog make_offer = new Dialog(Detail_Page_Looks.this);
        make_offer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        make_offer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        make_offer.setContentView(R.layout.dialog_make_offer);

        btn_send_makeoffer = (Button) make_offer.findViewById(R.id.btn_dialog_offersubmit);
        txt_originalPrice = (TextView) make_offer.findViewById(R.id.tv_dialog_originalprice);
        edt_offer = (EditText) make_offer.findViewById(R.id.edt_dialog_offerprice);
        img_offerCancel = (ImageView) make_offer.findViewById(R.id.img_dialog_offercancel);
        // The original price label shows a dollar sign, a space and the sale price as stored.
        txt_originalPrice.setText("$" + " " + arr_detail.get(0).getPrdt_sale_price());

        img_offerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                make_offer.dismiss();
            }
        });

        btn_send_makeoffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_offer.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(Detail_Page_Looks.this, "Enter offer amount", Toast.LENGTH_SHORT).show();
                } else if (Float.parseFloat(edt_offer.getText().toString().trim()) > Float.parseFloat(arr_detail.get(0).getPrdt_sale_price())) {
                    Toast.makeText(Detail_Page_Looks.this, "Offer price should be less than actual price", Toast.LENGTH_SHORT).show();
                } else {
                    makeOffer("https://www.shop-backend.example/android/json/v10/update-make-offer-amount", arr_detail.get(0).getPrdt_id(), userId
                            , edt_offer.getText().toString(), arr_detail.get(0).getSeller_id(), make_offer);
                    make_offer.dismiss();
                }
            }
        });
        make_offer.show();
    }

    /**
     * POSTs id, user, qty 1 and price. On success a confirmation dialog is shown, and if cartcount
     * is neither empty nor 0, the badge and the stored cart count take its value. Otherwise the
     * server message is shown in a toast.
     */
    public void addtoCart(String url, final String prdt_id, final String userId, final String price) {
        req_addproduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
                try {
                    jObj = new JSONObject(response);
                    status_addcart = jObj.getString("status");
                    message = jObj.getString("message");
                    if (status_addcart.equalsIgnoreCase("1")) {
                        cartcount = jObj.getString("cartcount");
                        showDialog("Item Added to cart");
                        if (!cartcount.equalsIgnoreCase("") && !cartcount.equalsIgnoreCase("0")) {
                            rel_carcountlayout.setVisibility(View.VISIBLE);
                            txt_cartcount.setText(cartcount);
                            sessionManager.saveCartCount(cartcount);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
                pdialog.dismiss();

                System.out.println("----------add to cart--response-------" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("id", prdt_id);

                params.put("user", userId);

                params.put("qty", "1");

                params.put("price", price);

                System.out.println("--------id-----" + prdt_id);
                System.out.println("--------user-----" + userId);
                System.out.println("--------qty-----" + 1);
                System.out.println("--------price-----" + price);
                return params;
            }
        };
        System.out.println("--------add to cart call---------" + url);
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.show();
        req_addproduct.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req_addproduct);
    }

    public void showDialog(String message) {
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(getResources().getString(R.string.action_alert));
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Shares the look's redirect URL as plain text with the installed Facebook app when a package
     * starting with its id handles ACTION_SEND. Without that app, the Facebook SDK share dialog
     * opens with the URL as link content in AUTOMATIC mode, which lets the SDK pick how to show
     * it.
     */
    private void send_Facebook() {
        Intent webIntent;
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        boolean iffbAppInstalled = false;
        shareIntent.setType("text/plain");
        // A missing or empty redirect URL shares empty text.
        if (arr_detail.get(0).getLookRedirect_url() != null && !arr_detail.get(0).getLookRedirect_url().equals("")) {
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, arr_detail.get(0).getLookRedirect_url());
        } else {
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        }
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        List<ResolveInfo> lri = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo ri : lri) {
            String packageName = ri.activityInfo.packageName;
            if (packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(packageName);
                iffbAppInstalled = true;
                break;
            }
        }

        if (!iffbAppInstalled) {
            String mURL = arr_detail.get(0).getLookRedirect_url();
            webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mURL));
        }

        if (iffbAppInstalled) {
            startActivity(shareIntent);
        } else {
            ShareDialog shareDialog = new ShareDialog(this);
            System.out.println("-----------url-----------" + Uri.parse(arr_detail.get(0).getLookRedirect_url()));

            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(arr_detail.get(0).getLookRedirect_url()))
                    .build();
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    //instagram
    private void send_Insta(String msg, String imagepath) {
        // The image file is exposed through the FileProvider authority made of the package name
        // plus .provider, with read permission granted to the receiver. The intent is then pinned
        // to the Instagram package. The loading view is dismissed on every path, including errors.
        try {
            boolean ifInstaAppInstalled = false;
            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType(type);
            System.out.println("======image path=========" + imagepath);
            File file = new File(imagepath);
            // An empty path sends an empty stream extra and no content URI.
            if ((imagepath != null) && !(imagepath.equals(""))) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider",
                        file);
                shareIntent.setDataAndType(photoURI, type);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ralvato");
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, "");
            }

            List<ResolveInfo> lri = getPackageManager().queryIntentActivities(shareIntent, 0);
            for (ResolveInfo ri : lri) {
                String packageName = ri.activityInfo.packageName;
                if (packageName.toLowerCase().startsWith("com.instagram.android")) {
                    shareIntent.setPackage(packageName);
                    ifInstaAppInstalled = true;
                    break;
                }
            }
            loadingView.dismiss();
            if (ifInstaAppInstalled) {
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, "Instagram app not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.dismiss();
            Toast.makeText(this, "Error - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the redirect URL as plain text, pinned to the Twitter app when it handles
     * ACTION_SEND; otherwise a toast asks the user to install it.
     */
    private void sendShareTwit() {

        Uri mUri = Uri.parse(arr_detail.get(0).getLookRedirect_url());
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        if ((arr_detail.get(0).getLookRedirect_url() != null) && !(arr_detail.get(0).getLookRedirect_url().equals(""))) {
            intent.putExtra(Intent.EXTRA_TEXT, arr_detail.get(0).getLookRedirect_url());
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, "");
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");

        boolean ifTwitAppInstalled = false;

        List<ResolveInfo> lri = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo ri : lri) {
            String packageName = ri.activityInfo.packageName;
            if (packageName.toLowerCase().startsWith("com.twitter.android")) {
                intent.setPackage(packageName);
                ifTwitAppInstalled = true;
                break;
            }
        }
        if (ifTwitAppInstalled) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "Install twitter application in your mobile", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the pin-create URL from the redirect URL, the PNG image and a fixed description, each
     * Uri-encoded. If the Pinterest app handles it, the intent is pinned to that app. Otherwise
     * the intent is left open, so any handler of the web URL, such as a browser, receives it.
     */
    public void send_Pinterest() {
        String url = "https://www.pinterest.com/pin/create/button/?" + "url=" + Uri.encode(arr_detail.get(0).getLookRedirect_url()) + "&media=" + Uri.encode(arr_detail.get(0).getLookImagePng()) + "&description=" + Uri.encode("Created this look on https://www.shop-backend.example. #ralvato #polyvore");
        Log.e("send_Pinterest", "url=" + url);
        Intent pinterestIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        filterByPackageName(this, pinterestIntent, "com.pinterest");
        startActivity(pinterestIntent);
    }

    /**
     * Pins the intent to the first resolving activity whose lower-cased package name starts with
     * prefix. The prefix itself is not lower-cased, so it must be given in lower case. Without a
     * match the intent is left unchanged.
     */
    public static void filterByPackageName(Context context, Intent intent, String prefix) {
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }

    /**
     * Form-style encoding, so a space becomes a plus sign: a b becomes a+b.
     */
    public static String urlEncode(final String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never happen
            Log.wtf("", "UTF-8 should always be supported", e);
            return "";
        }
    }

    /**
     * POSTs the comment with user, look, shop and device type; a non-null comment_id makes it a
     * reply to that comment. On status 1 the count goes up by one, so 4 becomes 5 while an empty
     * count stays empty. The main box is cleared only for top-level comments, and the list is
     * fetched again. Both listeners hide the loader and enable the send row again.
     */
    private void addComment(final String comment, final String comment_id) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.shop-backend.example/android/v10/add-looks-comments",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========addCommentonResponse====>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");

                            if (status.equals("1")) {
                                if (!comments_count.equals("")) {
                                    int count_cmt = Integer.parseInt(comments_count) + 1 ;
                                    comments_count = "" + count_cmt;

                                    txt_comment_count.setText(comments_count);
                                }
                                if (comment_id == null) {
                                    edt_comment.setText("");
                                    Toast.makeText(Detail_Page_Looks.this, "Comment posted successfully!", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Detail_Page_Looks.this, "Comment Reply posted successfully!", Toast.LENGTH_LONG).show();
                                }

                                fetchComments();
                            } else {
                                if (status.equals("0")) {
                                    String message = jsonObject.getString("message");
                                    Toast.makeText(Detail_Page_Looks.this, message, Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        stopLoad();
                        rel_comment_send.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========addCommenton===error======>" + error);
                stopLoad();
                rel_comment_send.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("looksId", lookId);
                params.put("shopid", shopId);
                params.put("comment", comment);
                params.put("device_type", "android");
                // The field is absent for top-level comments.
                if (comment_id != null) {
                    params.put("comment_id", comment_id);
                }
                System.out.println("=========addCommentParams==========>" + params);
                return params;
            }

        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Emits the comment on the socket, then uses a 100 ms CountDownTimer to ask for the comment
     * list again once it finishes.
     */
    public void postNewLook_Comment(String comment) {
        JSONObject send_data = new JSONObject();
        try {
            send_data.put("userId", userId);
            send_data.put("shopid", shopId);
            send_data.put("looksId", lookId);
            send_data.put("comment", comment);
            System.out.println("----user_id---" + userId);
            System.out.println("----shopId---" + shopId);
            System.out.println("----looksId---" + lookId);
            System.out.println("----comment---" + comment);
            socket.emit("looks_new_comments", send_data);


            CountDownTimer countDownTimer = new CountDownTimer(100, 100) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    getLook_CommentDetails();
                }
            };
            countDownTimer.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts looks_reward_credit_settings for this look and its owner, but only when both ids are
     * known; parsesharepoints handles the answer.
     */
    public void internal_share() {
        try {
            if (arr_detail.get(0).getLookId() != null && arr_detail.get(0).getSeller_id() != null) {
                JSONObject jobj = new JSONObject();
                jobj.put("from", userId);
                jobj.put("looks", arr_detail.get(0).getLookId());
                jobj.put("product_owner_id", arr_detail.get(0).getSeller_id());
                jobj.put("type", "looks_internal_share_point");

                SendMessageEvent outMsg = new SendMessageEvent();
                outMsg.setEventName("looks_reward_credit_settings");
                outMsg.setMessageObject(jobj);
                EventBus.getDefault().post(outMsg);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Status 1 shows the earned share_point credits in a transparent dialog that closes itself
     * after one second. Other statuses show the server message in a toast.
     */
    public void parsesharepoints(Object[] args) {
        System.out.println("parsesharepoints--" + args[0]);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(args[0].toString());
            if(jsonObject.getString("status").equalsIgnoreCase("1")) {
                String s = jsonObject.getString("message");
                String credits = jsonObject.getString("share_point");
                final CustomDialogClass cdd = new CustomDialogClass(Detail_Page_Looks.this, credits);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cdd.dismiss();
                    }
                }, 1000);
            } else {
                Toast.makeText(this, jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Socket callbacks run off the main thread, so each listener posts its work with
     * runOnUiThread. On connect, the four startup requests are sent.
     */
    private Emitter.Listener connected = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Detail_Page_Looks.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emitSockets();
                }
            });
        }
    };

    /**
     * On disconnect, the socket is told to connect again right away.
     */
    private Emitter.Listener disonnected = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Detail_Page_Looks.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    socket.connect();
                }
            });
        }
    };

    /**
     * Moves the emitFeedProduct payload to the main thread for parsePrdtDetail_Socket.
     */
    private Emitter.Listener listenProductDetail = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Detail_Page_Looks.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parsePrdtDetail_Socket(args);
                }
            });
        }
    };

    /**
     * Moves the like-status payload to the main thread; the same parser also serves the EventBus
     * path.
     */
    private Emitter.Listener listenLikeStatus = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Detail_Page_Looks.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    get_data_EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS(args);
                }
            });
        }
    };

    /**
     * Uses the shared socket from AppController with reconnection turned on. An already-connected
     * socket gets the startup requests at once; otherwise connect is called and the EVENT_CONNECT
     * listener sends them. onDestroy removes the four listeners added here.
     */
    void initSocket() {
        socket = AppController.getInstance().getSocket();
        Log.e(TAG, "initSocket, connected = " + socket.connected());
        socket.io().reconnection(true);
        if (socket.connected()) {
            emitSockets();
        } else {
            socket.connect();
        }
        socket.on(Socket.EVENT_CONNECT, connected);
        socket.on(Socket.EVENT_DISCONNECT, disonnected);
        socket.on("emitFeedProduct", listenProductDetail);
        socket.on("get_looks_all_status", listenLikeStatus);
    }

    /**
     * Reward settings, both preset comment lists and the cart count.
     */
    void emitSockets(){
        getRewardPoints_Socket();
        getauto_comments_Socket();
        getauto_comments_single_Socket();
        getCartCount_socket();
    }

    private void get_looks_fav_status() {
        JSONObject send_data = new JSONObject();
        try {
            send_data.put("looksId", lookId);
            send_data.put("userId", userId);
            socket.emit("get_looks_all_status", send_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the root layout pass focus to its children, then enables and focuses the comment box.
     * It does not open the keyboard itself.
     */
    void gotoComments() {
        Log.e(TAG, "gotoComments");
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.root_layout);
        layout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        edt_comment.setEnabled(true);
        edt_comment.requestFocus();
    }

    public boolean checkSavePermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only the storage request code is handled. A denial or an empty result shows a toast, and a
     * grant does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("PermissionsResult", "requestCode" + requestCode);
        switch (requestCode) {
            case READ_WRITE_STORAGE: {
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Can't proceed because You've denied external storage permission", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * shareBitmap image to Instagram
     **/
    private void shareBitmap(Bitmap bitmap) {
        try {
            File file = null;
            String fileName = "Picsr_" + (new Random().nextInt(9999)) + ".png";
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    getString(R.string.app_name));

            if (!file.exists()) {
                file.mkdir();
            }
            File saveFile = new File(file, fileName);
            saveFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
            Log.d(TAG, "FILE saved to" + saveFile.getPath());
            send_Insta("", saveFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Detail_Page_Looks.this, "Error - " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
            loadingView.dismiss();
        }
    }

    /**
     * Null contexts and destroyed or finishing activities are rejected; any other context,
     * including one that is not an activity, passes.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Logs every key and value of the bundle between start and end markers, or a note when the
     * bundle is null.
     */
    public void logBundle(Bundle bundle) {
        Log.d("logBundle", "logBundle START");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Log.d("logBundle", key + "=" + bundle.get(key));
            }
        } else {
            Log.d("logBundle", "Bundle is null");
        }
        Log.d("logBundle", "logBundle END");
    }

    /**
     * Fire-and-forget POST of the sharer, owner, look id, type and look name. Neither the response
     * nor an error changes the screen.
     */
    private void sendRewardPoints(String url, final String userId, final String user_owner_id, final String lookeid, final String type, final String lookname) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("userId", userId);
                param.put("product_owner_id", user_owner_id);
                param.put("lookId", lookeid);
                param.put("product_type", type);
                param.put("lookname", lookname);
                return param;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Alternates between drawing and removing the tag dots. Removal finds each dot by the view id
     * setDot stored on its item. Adding skips items whose type is null or one of the two excluded
     * types, and items without both positions; setDot may skip more. The shop-tag icon switches
     * between plain and ticked to show the state.
     */
    void toggleDots() {
        Log.e(TAG, "toggleDots dotsSet=" + dotsSet);
        if (dotsSet) {
            for (int i = 0; i < lookItems.size(); i++) {
                if (lookItems.get(i).getViewId() != 0) {
                    View view = relSet.findViewById(lookItems.get(i).getViewId());
                    if (view != null) {
                        relSet.removeView(view);
                    }
                }
            }
            dotsSet = false;
            img_shop_tag.setImageResource(R.drawable.shopping_bag_64);
        } else {
            for (int i = 0; i < lookItems.size(); i++) {
                if (lookItems.get(i).getProd_type() != null && (!lookItems.get(i).getProd_type().equals("RalvatoImg") && !lookItems.get(i).getProd_type().equals("looks"))) {
                    if (!CommonMethods.isNullorEmpty(lookItems.get(i).getLeftPos()) && !CommonMethods.isNullorEmpty(lookItems.get(i).getTopPos()))
                        setDot(i);
                } else {
                    Log.e(TAG, "toggleDots else{=" + lookItems.get(i).getProd_type());
                }
            }
            dotsSet = true;
            img_shop_tag.setImageResource(R.drawable.shopping_bag_64_pink_ticked);
        }
    }

    /**
     * Inflates one dot, with an optional label, and places it at a margin from the top-left of
     * relSet. Positions are truncated to whole percentages, and a zero or unparsable value on
     * either axis places nothing. For left 25.7, top 50 and a width of 1080, x becomes 25 and then
     * 270, and y becomes 540.
     */
    void setDot(int pos) {
        final Shop_dealprdt_pojo pojo = lookItems.get(pos);
        int x = 0, y = 0;
        try {
            x = (int) Float.parseFloat(pojo.getLeftPos());
            y = (int) Float.parseFloat(pojo.getTopPos());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (x == 0 || y == 0) {
            return;
        }
        Log.e(TAG, "setDot x=" + x + ", y=" + y + ", title=" + pojo.getPrdt_name());

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.shopplable_tagwithtext, null);
        TextView tvTitle = view.findViewById(R.id.shoppabletagtext);
        ImageView imgDot = view.findViewById(R.id.imgDot1);
        // The generated id lets toggleDots find and remove this dot later.
        int vId = View.generateViewId();
        view.setId(vId);
        pojo.setViewId(vId);
        final String sourceUrl = pojo.getPrdt_shareUrl();

        // Dot labels are shown only for upload_looks, whose items carry the dotted number from
        // parseDots.
        if("upload_looks".equals(createdType)) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        tvTitle.setText(pojo.getTag_tagno());
        imgDot.setTag("image");
        // Tapping the dot shows a white tooltip with the item's tag text; tapping the tooltip
        // opens the item's link through urlRedirect.
        imgDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleTooltip tooltip = new SimpleTooltip.Builder(Detail_Page_Looks.this)
                        .anchorView(view)
                        .text(pojo.getTagText())
                        .onClickListener(new SimpleTooltip.OnToolTipClickListener() {
                            @Override
                            public void onToolTipClick(SimpleTooltip tooltip) {
                                urlRedirect(sourceUrl);
                            }
                        })
                        .backgroundColor(Color.WHITE)
                        .arrowColor(Color.WHITE)
                        .textColor(Color.BLACK)
                        .build();
                tooltip.show();
            }
        });

        // positions are percentages of the square image width
        x = (int) ((((float) x) / 100.0F) * SquareImageView.sWidth);
        // The vertical offset is scaled by sWidth as well, not by a separate height.
        y = (int) ((((float) y) / 100.0F) * SquareImageView.sWidth);

        Log.e(TAG, "scrWidth=" + SquareImageView.sWidth + ", xPoint=" + x + ", yPoint=" + y);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        relSet.addView(view, params);
    }

    private void urlRedirect(String urlAll) {
        Log.e(TAG, "urlRedirect=" + urlAll);
        if ((urlAll != null) && (!CommonMethods.isNullorEmpty(urlAll))) {
            if (!urlAll.startsWith("http")) {
                urlAll = "http://" + urlAll;
                Log.i(TAG, "newURL-" + urlAll);
            }
            Intent intent = new Intent(Detail_Page_Looks.this, WebViewActivity.class);
            intent.putExtra("url","https://www.shop-backend.example/load-retailer?userId="+userId+"&platform=android&page=setProductDetailPage&url="+Uri.encode(urlAll));
            startActivity(intent);
        } else {
            Toast.makeText(this, "Invalid product link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the page that fits the item's product type. Types are compared ignoring case, except
     * the look prefix. Three catalogue types open Detail_Page by slug, and one affiliate type
     * opens Detail_Page_Affliate. Types starting with look reopen this activity for the item's id,
     * and two image types open a web view or the item image page. A null type counts as empty and,
     * like any unmatched type, opens nothing.
     */
    private void tagRedirect(Shop_dealprdt_pojo pojo) {
        String prod_type = pojo.getProd_type();
        if (prod_type == null) {
            prod_type = "";
        }
        Log.e("DetailLookItem", "look detail item click type=" + prod_type);
        Intent intent = new Intent(Detail_Page_Looks.this, Detail_Page.class);
        if (prod_type.equalsIgnoreCase("Ralvato") || prod_type.equalsIgnoreCase("Runwaycatalog") || prod_type.equalsIgnoreCase("Fashiontage")) {
            intent = new Intent(Detail_Page_Looks.this, Detail_Page.class);
            intent.putExtra("UserId", userId);
            intent.putExtra("prdt_slug", pojo.getPrdt_slug());
            startActivity(intent);
        } else if (prod_type.equalsIgnoreCase("ShopStyle")) {
            intent = new Intent(Detail_Page_Looks.this, Detail_Page_Affliate.class);
            intent.putExtra("prdt_slug", pojo.getPrdt_slug());
            startActivity(intent);
        } else if (prod_type.startsWith("look")) {
            intent = new Intent(Detail_Page_Looks.this, Detail_Page_Looks.class);
            intent.putExtra("look_id", pojo.getPrdt_id());
            intent.putExtra("userName", "");
            intent.putExtra("userImage", "");
            startActivity(intent);
        } else if (prod_type.equalsIgnoreCase("GoogleImg")) {
            intent = new Intent(Detail_Page_Looks.this, WebViewActivity.class);
            intent.putExtra("url", pojo.getPrdt_shareUrl());
            startActivity(intent);
        } else if (prod_type.equalsIgnoreCase("RalvatoImg")) {
            intent = new Intent(Detail_Page_Looks.this, DetailItemImagePage.class);
            intent.putExtra("itemimage", pojo.getPrdt_image());
            intent.putExtra("itemtitle", pojo.getPrdt_name());
            intent.putExtra("itemlink", pojo.getPrdt_shareUrl());
            intent.putExtra("itemid", pojo.getPrdt_id());
            startActivity(intent);
        }
    }

    /**
     * Shows the item strip after dropping repeated product ids, keeping the first item with each
     * id; items with a null id are always kept. The adapter is built once from that filtered list,
     * and later calls only notify it. So they refresh the items the adapter already holds, such as
     * those updated in place by getProductDetail. The first build also performs the pending scroll
     * or keyboard focus.
     */
    void showItemsInTheSet() {
        lnr_smilar_textlayout.setVisibility(View.VISIBLE);

        //remove duplicates
        ArrayList<Shop_dealprdt_pojo> lookItemsUnique = new ArrayList<>();
        for (Shop_dealprdt_pojo pojo: lookItems) {
            boolean found = false;
            for (Shop_dealprdt_pojo pojo2: lookItemsUnique) {
                if (pojo2.getPrdt_id() != null && pojo2.getPrdt_id().equals(pojo.getPrdt_id())) {
                    found = true;
                }
            }
            if (!found) {
                lookItemsUnique.add(pojo);
            }
        }

        if (adapter_similaritem == null) {
            adapter_similaritem = new Detail_LooksSimilarItem_Adapter(Detail_Page_Looks.this, lookItemsUnique,"looks");
            hl_detail_similaritem.setLayoutManager(new LinearLayoutManager(Detail_Page_Looks.this, LinearLayoutManager.HORIZONTAL, false));
            hl_detail_similaritem.setAdapter(adapter_similaritem);
            if (isScroll) {
                detailpage_main_parallaxScrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        detailpage_main_parallaxScrollview.fullScroll(View.FOCUS_DOWN);
                    }
                });
            } else if (isCommentClick) {
                isCommentClick = false;
                edt_comment.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(
                        edt_comment.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            adapter_similaritem.notifyDataSetChanged();
        }
    }

    /**
     * True only when the activity is both destroyed and finishing.
     */
    boolean activityStatus() {
        return isDestroyed() && isFinishing();
    }
}
