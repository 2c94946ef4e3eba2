/*
 * Displays one product, identified by the slug passed in the launching intent, and handles liking,
 * commenting, offers, sharing, collections and the outbound buy link for it. onCreate reads the
 * logged-in user from SessionManager and the intent extras, initialize binds views and listeners,
 * and start either shows the offline layout or posts socket events for reward settings and cart
 * count and queues the product request. JsonRequest parses the reply into a single DetailPage_Pojo
 * stored as arr_detail, and most click handlers then read arr_detail.get(0). Socket replies come
 * back through onMessageEvent on the main thread. Like, offer and reward calls go through the
 * shared Volley queue in AppController. EventBus registration in onCreate is undone in onDestroy.
 */
package com.ralvato.app.java;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ralvato.app.News_Feed.productDbHelper;
import com.ralvato.app.R;
import com.ralvato.app.adapter.DetailPagae_Adapters.DetailComments_Adapter;
import com.ralvato.app.ads.SendItemBuyMetric;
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
import com.ralvato.app.socket.NetworkChangeReceiver;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.MyHtmlTagHandler;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.views.WebViewActivity;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.CustomSliderView;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * The activity is its own listener for four callbacks: slider taps (left empty), the shared
 * onClick dispatcher for the views wired in initialize, connectivity changes once start registers
 * it with AppController, and reply requests from DetailComments_Adapter, which open the reply
 * dialog.
 */
public class Detail_Page extends FragmentActivity implements BaseSliderView.OnSliderClickListener, View.OnClickListener, NetworkChangeReceiver.ConnectivityReceiverListener, DetailComments_Adapter.replyComment_User {

    /**
     * Used as the log tag by buyNowClick.
     */
    final String TAG = getClass().getSimpleName();
    LinearLayout lnr_makeofffer_layout, lnr_cashback_layout, lnr_commentList_layout, lnr_buyerProtection_layout, lnr_similar_layout, lnr_share_external_display, lnr_internalshare, lnr_donationPoints_layout, lnr_reward_layout, lnr_smilar_textlayout, lnr_addtocartlayout, lnr_like_display;
    RelativeLayout rel_no_internet, rel_loader_layout, rel_main_layout, rel_carcountlayout, rel_comment_send, rel_detail_cartlayout;
    /**
     * These fields keep the last "status" string from the like and add-to-cart replies. cartcount
     * keeps the count returned by add-to-cart.
     */
    String status_fav = "", status_addcart = "", cartcount = "";
    CheckBox img_likeproduct;

    ImageView img_detail_click, img_refresh, img_loader, img_detail_back;
    /**
     * Holds the "status" of the most recent product reply. Only "1" is treated as success.
     */
    String status;
    String reward_like = ""; //keeps reward points for like
    String reward_comment = ""; //keeps reward points for comment
    String reward_internalShare = ""; //keeps reward points for internal sharing
    String reward_externalShare = ""; //keeps reward points for external share
    String userImage_url = "", user_name = "";
    CircleImageView img_detail_commentuser;
    ConnectionDetector cd;
    /**
     * Set once in onCreate by ConnectionDetector, then overwritten by onNetworkConnectionChanged.
     * start reads it to choose between the request path and the offline layout.
     */
    boolean isInternetConnected;
    NetworkChangeReceiver.ConnectivityReceiverListener listener;
    private SliderLayout mSlider;
    Animation animation;
    TextView txt_prdt_name, txt_brand, txt_retailer, txt_str_pric, txt_regular_price, txt_sale_price, txt_discount_price, txt_addtocart, txt_prdt_condition, txt_like_count, txt_comment_count, txt_devlivery_date, txt_ship_price, txt_over_price, txt_reward_points, txt_prdt_description, txtLabel_rewardLike, txtLabel_rewardComment;
    TextView txt_makeoffer, txt_username, txt_donation_points, txt_buyerProtection, txt_cash_back, txt_shipping, txt_cartcount;

    String status_makeoffer = "";
    Button btn_send_makeoffer;
    TextView txt_originalPrice;
    EditText edt_offer;
    View view;
    ImageView img_offerCancel;

    RecyclerView hl_detail_similaritem;
    ExpandableHeightListView lst_comments;
    /**
     * Stays null until a successful product reply with a non-empty "data" object. Each such reply
     * replaces it with a new list holding exactly one pojo, so callers use index 0. Handlers that
     * run before then hit a NullPointerException, which onClick catches.
     */
    ArrayList<DetailPage_Pojo> arr_detail;
    ArrayList<Shop_dealprdt_pojo> arr_similarItem_list;
    String userId;
    /**
     * request_detail becomes non-null as soon as JsonRequest runs. onNetworkConnectionChanged uses
     * that to tell whether the product request was ever queued.
     */
    StringRequest request_detail, request_favProduct, request_makeoffer, req_addproduct;
    DetailComments_Adapter adapter_comments;
    /**
     * prdtSlug comes from the intent. setSlug is the optional "setslug" extra, or "" when absent.
     * prdtId, prdtName, str_prod_user_id and str_prod_shop_id are filled from the product reply
     * and reused by the reward, share and closet calls.
     */
    String str_prod_shop_id = "", str_prod_user_id = "", prdtId, prdtName, prdtSlug, setSlug, str_user_detail_image = "";
    ImageView img_userImage;
    SessionManager sessionManager;
    /**
     * Image URLs copied from the parsed product, including any "" placeholders, and passed whole
     * to the image preview screen.
     */
    ArrayList<String> list_images;
    TextView txt_love_com, txt_coolset_com, txt_creative_com;
    DetailComment_Pojo current_cmntpojo;
    EditText edt_comment;
    /**
     * Copied from the product's seller id after the reply is parsed. It is sent as seller_id with
     * every comment and reply.
     */
    String SellerId = "";
    FrameLayout frame;
    /**
     * Written by the internalShare reply. share_point is only read when the status is "1".
     */
    String status_internal = "", share_point = "", message_internal = "";


    LinearLayout layoutCollection;
    /**
     * True whenever the intent carries a "promoted" extra, whatever its value. While true, tapping
     * buy also sends a SendItemBuyMetric for the slug.
     */
    boolean isPromoted;

    /****
     * shoppingpoint
     ****/

    private LinearLayout rewards;
    /**
     * Labels inside the rewards panel, filled in initialize from the looks-rewards JSON kept in
     * the session.
     */
    TextView tv_likerewards, tv_commentsrewards, tv_sharerewards;


    /**
     * Setup order matters: views must be bound by initialize before start toggles layouts, and the
     * avatar load and chip listeners below rely on those bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailpage);
        Log.e("DetailPage",getClass().getSimpleName());
        // Registered before start() posts its socket events, so the ReceiveMessageEvent replies
        // find a subscriber. onDestroy unregisters.
        EventBus.getDefault().register(this);
        sessionManager = new SessionManager(Detail_Page.this);
        // The session map supplies the keys userId, userName and userImage. These identify the
        // viewer in every request this screen sends.
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");

        user_name = user.get("userName");
        userImage_url = user.get("userImage");


        // The "prdt_slug" extra selects the product. The "setslug" extra defaults to "" so that
        // getParams in JsonRequest leaves out lookslug. Only the presence of "promoted" is tested.
        if (getIntent() != null) {
            prdtSlug = getIntent().getStringExtra("prdt_slug");

            if (getIntent().hasExtra("setslug")) {
                setSlug = getIntent().getStringExtra("setslug");
            } else {
                setSlug = "";
            }
            if (getIntent().hasExtra("promoted")) {
                isPromoted = true;
            }
        }

        // Connectivity is sampled once here. Later changes arrive through
        // onNetworkConnectionChanged after start registers the listener.
        cd = new ConnectionDetector(this);
        isInternetConnected = cd.isConnectingToInternet();
        initialize();
        start();
        System.out.println("=====detail_page_image========>" + userImage_url);
        // An absolute URL is loaded as is. Anything else is taken as a path under the site root,
        // for example "uploads/me.jpg" becomes the root followed by "uploads/me.jpg". The field is
        // overwritten, so comments added later reuse the full URL.
        if (userImage_url.contains("https://") || userImage_url.contains("http://")) {
            Glide.with(getApplicationContext())
                    .load(userImage_url)
                    .fitCenter()
                    .crossFade()
                    .placeholder(R.drawable.noprofile)
                    .error(R.drawable.noprofile)
                    .into(img_detail_commentuser);

        } else {
            userImage_url = "https://www.styleapp.example/" + userImage_url;
            Glide.with(getApplicationContext())
                    .load(userImage_url)
                    .fitCenter()
                    .crossFade()
                    .placeholder(R.drawable.noprofile)
                    .error(R.drawable.noprofile)
                    .into(img_detail_commentuser);

        }
        // The three quick-reply chips only replace the text in the comment box. Sending still
        // needs the send button.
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

        // The collection button stays usable before the product loads. showCollectionDialog then
        // shows a toast instead of opening the dialog.
        layoutCollection = findViewById(R.id.layoutCollection);

        layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCollectionDialog();
            }
        });

    }

    /**
     * Opens AddCollectionDialog only when a product with an id is loaded. The bundle carries the
     * id, name, slug, first image and fixed type strings, and the dialog is shown through the
     * support fragment manager.
     */
    void showCollectionDialog() {
        if (arr_detail != null && !arr_detail.isEmpty() && arr_detail.get(0).getPrdt_id() != null) {
            AddCollectionDialog addCollectionDialog = new AddCollectionDialog();
            Bundle bundle = new Bundle();
            bundle.putString("type", "item");
            bundle.putString("product_id", arr_detail.get(0).getPrdt_id());

            // A null or empty product name is sent as "" so the dialog always receives a string.
            if (arr_detail.get(0).getPrdt_name() != null && !arr_detail.get(0).getPrdt_name().isEmpty()) {
                bundle.putString("pro_name", arr_detail.get(0).getPrdt_name());
            } else {
                bundle.putString("pro_name", "");
            }

            bundle.putString("pro_slug", arr_detail.get(0).getPrdt_slug());
            bundle.putString("pro_image", arr_detail.get(0).getImage_array().get(0));
            bundle.putString("pro_type", "product");

            addCollectionDialog.setArguments(bundle);
            addCollectionDialog.show(getSupportFragmentManager(), "AddCollectionDialog");
        } else {
            Toast.makeText(getApplicationContext(), "Sufficient data not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pairs with the registration in onCreate, so a destroyed activity no longer receives socket
     * replies.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds every view, fills the reward labels from the session and wires the listeners. It must
     * run before start, which changes the visibility of several layouts bound here.
     */
    public void initialize() {
        txt_love_com = findViewById(R.id.txt_loveit);
        txt_coolset_com = findViewById(R.id.txt_cool_set);
        txt_creative_com = findViewById(R.id.txt_creative);
        /** initialize image views **/
        img_detail_click = findViewById(R.id.img_detail_click);
        img_refresh = findViewById(R.id.img_refresh);
        img_loader = findViewById(R.id.img_loader);
        img_likeproduct = findViewById(R.id.img_detail_likeproduct);
        /** initialize linearLayouts **/
        lnr_smilar_textlayout = findViewById(R.id.lnr_smilar_textlayout);
        lnr_similar_layout = findViewById(R.id.lnr_similar_layout);
        img_detail_commentuser = findViewById(R.id.img_detail_commentuser);
        img_detail_back = findViewById(R.id.img_detail_back);
        /** initialize linearLayouts and relativelayouts**/
        rel_no_internet = findViewById(R.id.rel_no_internet_connection);
        rel_loader_layout = findViewById(R.id.rel_loader_layout);
        rel_main_layout = findViewById(R.id.detailpage_main_layout);
        /** initialize Sliders **/
        mSlider = findViewById(R.id.detailpage_image_slider);
        rel_detail_cartlayout = findViewById(R.id.rel_detail_cartlayout);

        /** initialize textViews **/
        txt_like_count = findViewById(R.id.txt_detail_like_count);
        txt_comment_count = findViewById(R.id.txt_detail_commentcount);
        txt_prdt_name = findViewById(R.id.txt_detail_prdtname);
        txt_brand = findViewById(R.id.txt_brand);
        txt_retailer = findViewById(R.id.txt_retailer);
        txt_prdt_condition = findViewById(R.id.txt_detail_prdtcondition);
        txt_prdt_description = findViewById(R.id.txt_detail_prdtdescription);
        txtLabel_rewardLike = findViewById(R.id.txt_detail_rewardlike);
        txtLabel_rewardComment = findViewById(R.id.txt_detail_rewardcomment);

        txt_str_pric = findViewById(R.id.txt_detail_st_price);
        txt_ship_price = findViewById(R.id.txt_detail_price);
        txt_over_price = findViewById(R.id.txt_detail_free_ship);
        txt_devlivery_date = findViewById(R.id.txt_detail_ship);
        txt_shipping = findViewById(R.id.txt_detail_shipping);
        txt_reward_points = findViewById(R.id.txt_detail_rewardpoints);
        txt_donation_points = findViewById(R.id.txt_detail_donationpoints);
        txt_cash_back = findViewById(R.id.txt_detail_cashback);
        txt_donation_points = findViewById(R.id.txt_detail_donationpoints);
        txt_buyerProtection = findViewById(R.id.txt_detail_buyerprotection);

        txt_regular_price = findViewById(R.id.txt_regular_price);
        txt_sale_price = findViewById(R.id.txt_sale_price);
        txt_discount_price = findViewById(R.id.txt_discount_price);
        txt_addtocart = findViewById(R.id.txt_addtocart);
        txt_makeoffer = findViewById(R.id.txt_detail_makeoffer);

        lnr_addtocartlayout = findViewById(R.id.lnr_detail_addtocartlayout);
        rel_comment_send = findViewById(R.id.rel_detail_commentsend);
        lnr_reward_layout = findViewById(R.id.lnr_detail_rewardpoint);
        lnr_cashback_layout = findViewById(R.id.lnr_detail_cashback);
        lnr_buyerProtection_layout = findViewById(R.id.lnr_detail_buyerprotection);
        lnr_donationPoints_layout = findViewById(R.id.lnr_detail_donationpoints);
        lnr_commentList_layout = findViewById(R.id.lnr_detail_commentview);
        lnr_makeofffer_layout = findViewById(R.id.lnr_detail_makeoffer);
        lnr_share_external_display = findViewById(R.id.lnr_share_external_display);
        lnr_internalshare = findViewById(R.id.lnr_share_internal_display);
        lnr_like_display = findViewById(R.id.lnr_like_display);
        // Tapping the like area forwards to the checkbox through onClick, which calls performClick
        // on it.
        lnr_like_display.setOnClickListener(this);
        // Internal sharing shows a toast only. No request is sent from this listener.
        lnr_internalshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(Detail_Page.this, "Shared with your followers", Toast.LENGTH_SHORT).show();

            }
        });
        rel_carcountlayout = findViewById(R.id.rel_detail_carcountlayout);
        txt_cartcount = findViewById(R.id.txt_detail_cartcount);

        /** initialize listViews **/
        lst_comments = findViewById(R.id.lst_detail_comments);
        hl_detail_similaritem = findViewById(R.id.hl_detail_similaritem);
        txt_username = findViewById(R.id.txt_detail_username);
        img_userImage = findViewById(R.id.img_detail_userimage);
        edt_comment = findViewById(R.id.edt_detail_comment);


        /** shoppingpoint **/


        rewards = findViewById(R.id.rewards);
        tv_likerewards = findViewById(R.id.tv_likerewards);
        tv_commentsrewards = findViewById(R.id.tv_commentsrewards);
        tv_sharerewards = findViewById(R.id.tv_sharerewards);

        // The reward panel follows the reward flag stored in the session.
        if (sessionManager.getRewardStatus()) {
            rewards.setVisibility(View.VISIBLE);
        } else {
            rewards.setVisibility(View.GONE);
        }

        // Reads the keys like, comment and externalshare from the stored rewards JSON. A missing
        // key or a null object is caught by the broad catch, and the labels keep their layout
        // text.
        try {
            JSONObject rewardpoints = sessionManager.getlooksrewards();
            tv_likerewards.setText("Like and get " + rewardpoints.getString("like") + " points");
            tv_commentsrewards.setText("Comment and get " + rewardpoints.getString("comment") + " points");
            tv_sharerewards.setText("Share on social medias and get " + rewardpoints.getString("externalshare") + " points");

        } catch (Exception e) {
            e.printStackTrace();
        }


        txt_addtocart.setOnClickListener(this);
        txt_makeoffer.setOnClickListener(this);
        rel_carcountlayout.setOnClickListener(this);
        rel_detail_cartlayout.setOnClickListener(this);
        img_detail_back.setOnClickListener(this);
        img_detail_click.setOnClickListener(this);
        lnr_share_external_display.setOnClickListener(this);
        rel_comment_send.setOnClickListener(this);
        img_userImage.setOnClickListener(this);
        txt_username.setOnClickListener(this);
        // Only changes made while the checkbox is pressed send a request. The programmatic
        // setChecked calls in the product reply and in the like error rollback leave isPressed
        // false, so they do not start another like or unlike.
        img_likeproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed() && arr_detail != null && !arr_detail.isEmpty()) {
                    // The same endpoint handles both directions. likevalue 1 marks a like and 0 an
                    // unlike, and favProduct uses it to update the cached count.
                    if (b == true) {
                        favProduct("https://www.styleapp.example/android/v10/like-unlike-product", arr_detail.get(0).getPrdt_id(), userId, 1);
                    } else {
                        favProduct("https://www.styleapp.example/android/v10/like-unlike-product", arr_detail.get(0).getPrdt_id(), userId, 0);
                    }
                }
            }
        });

    }

    /**
     * Stops the spinning refresh icon that startRotateImage started while offline.
     */
    public void stopRotateImage(ImageView img_refresh) {
        img_refresh.clearAnimation();
    }

    public void startRotateImage(ImageView img_refresh) {
        try {
            // Loads the rotate-about-centre animation and starts it on the given icon. It is
            // stored in the shared animation field, which startLoad also reuses.
            animation = AnimationUtils.loadAnimation(this, R.anim.rotate_about_centre_point);
            img_refresh.startAnimation(animation);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Coming back online swaps the layouts back and stops the spinner. If the product request was
     * never sent, start() runs now to send it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Stored so that a later start() call takes the request path.
        isInternetConnected = isConnected;
        if (isConnected) {
            stopRotateImage(img_refresh);
            rel_no_internet.setVisibility(View.GONE);
            rel_main_layout.setVisibility(View.VISIBLE);
            if (request_detail == null) {
                start();
            }

        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            rel_main_layout.setVisibility(View.GONE);
            startRotateImage(img_refresh);
        }
    }

    /**
     * One dispatcher for every view registered with "this", matched by identity. The whole body
     * sits in a NullPointerException catch, so a tap before the product reply arrives, while
     * arr_detail or list_images is still null, is logged and ignored.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view == img_userImage) {
                // When the viewer owns the product, their own page opens in MyFragmentContainer.
                // Otherwise the seller's closet opens with the shop id, user id and user_name.
                if (userId.equals(str_prod_user_id)) {
                    Intent intent = new Intent(Detail_Page.this, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "normal");
                    startActivity(intent);
                } else {
                    Intent userIntent_seller = new Intent(Detail_Page.this, Closet_Other_User.class);
                    userIntent_seller.putExtra("alshopid", str_prod_shop_id);
                    userIntent_seller.putExtra("shop_name", user_name);
                    userIntent_seller.putExtra("shop_user_id", str_prod_user_id);
                    startActivity(userIntent_seller);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } else if (view == txt_username) {
                if (userId.equals(str_prod_user_id)) {
                    Intent intent = new Intent(Detail_Page.this, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "normal");
                    startActivity(intent);
                } else {
                    Intent userIntent_seller = new Intent(Detail_Page.this, Closet_Other_User.class);
                    userIntent_seller.putExtra("alshopid", str_prod_shop_id);
                    userIntent_seller.putExtra("shop_name", user_name);
                    userIntent_seller.putExtra("shop_user_id", str_prod_user_id);
                    startActivity(userIntent_seller);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } else if (view == txt_addtocart) {

                // A promoted item records a buy metric for the slug before the retailer page
                // opens.
                if (isPromoted) {
                    new SendItemBuyMetric(this).SendItemBuyMetric(prdtSlug);
                }
                String smareurl = arr_detail.get(0).getPrdt_share_url();
                if (smareurl != null && !smareurl.equals("")) {
                    buyNowClick();
                    sendRewardPoints("https://www.styleapp.example/android/v10/affliate-product");
                    Intent intent_buynow = new Intent(Detail_Page.this, WebViewActivity.class);
                    intent_buynow.putExtra("url", "https://www.styleapp.example/load-retailer?userId=" + userId + "&platform=android&page=savedProductDetailPage&url=" + Uri.encode(smareurl, ":/"));
                    startActivity(intent_buynow);
                } else {
                    Toast.makeText(this, "Url Not Found", Toast.LENGTH_SHORT).show();
                }
            } else if (view == txt_makeoffer) {

                // Once an offer has been made, the sent-offer screen opens instead of the offer
                // dialog.
                if (arr_detail.get(0).isOffer_status()) {
                    Intent intent_offerSent = new Intent(Detail_Page.this, Activity_offer_sent.class);
                    startActivity(intent_offerSent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Dialog_makeOffer();
                }
            } else if (view == rel_detail_cartlayout) {
                startActivity(new Intent(Detail_Page.this, CartPage.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else if (view == img_detail_click) {
                // The preview opens only when at least one image URL was parsed.
                if (list_images.size() > 0) {
                    Intent intent_imagePreview = new Intent(Detail_Page.this, Activity_ImagePreview.class);
                    intent_imagePreview.putExtra("array_images", list_images);
                    intent_imagePreview.putExtra("looks_image", "");
                    startActivity(intent_imagePreview);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } else if (view == img_detail_back) {
                finish();
            } else if (view == lnr_share_external_display) {
                // The external-share reward is sent first. OwnerId may still be null, and
                // sendExternalRewardPoints then leaves the owner out. The share dialog from
                // GeneralData then opens with the share URL and slug.
                sendExternalRewardPoints("https://www.styleapp.example/android/v10/external-share", userId, OwnerId, prdtId, "product", prdtName);
                String smareurl = arr_detail.get(0).getPrdt_share_url();
                new GeneralData(this, smareurl, "", arr_detail.get(0).getPrdt_slug()).saveDialog(true);
            } else if (view == rel_comment_send) {
                // The seller cannot comment on their own product and gets an alert instead. A
                // blank or whitespace-only comment is rejected, but the text is sent untrimmed.
                if (!arr_detail.get(0).getSeller_id().equalsIgnoreCase(userId)) {
                    if (edt_comment.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(this, "Enter comments", Toast.LENGTH_SHORT).show();
                    } else {
                        send_comment(arr_detail.get(0).getPrdt_id(), edt_comment.getText().toString());
                    }
                } else {
                    showAlert(getResources().getString(R.string.txt_alert_comment));
                }
            } else if (view == lnr_internalshare) {
                Toast.makeText(this, "Shared with your followers", Toast.LENGTH_SHORT).show();
            } else if (view == lnr_like_display) {

                // performClick toggles the checkbox as though it had been tapped.
                img_likeproduct.performClick();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set from lookset_owner when the product reply has it, and null otherwise. Both reward calls
     * then leave the owner parameter out.
     */
    String OwnerId;

    /**
     * Sends a GET to the given URL with form, app version and platform headers. On success it
     * copies status, message and share_point into fields; on a failed status only the message is
     * kept. JSON and network errors are only logged.
     */
    public void internalShare(final String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------internal share response-------" + response);

                try {
                    JSONObject jobj_res = new JSONObject(response);

                    status_internal = jobj_res.getString("status");
                    if (status_internal.equalsIgnoreCase("1")) {
                        message_internal = jobj_res.getString("message");
                        share_point = jobj_res.getString("share_point");
                    } else {
                        message_internal = jobj_res.getString("message");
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };

        System.out.println("----------internal share sav call-------" + url);
        // Volley waits 30 s for the first attempt and allows one retry. With a backoff multiplier
        // of 1.0 it adds timeout × 1.0, so the retry waits 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * POSTs the slug, the viewer id and an optional lookslug, then parses the reply into one
     * DetailPage_Pojo and binds it to the views. Parsing and binding happen in two stages, each
     * with its own error path. getParams reads the activity's userId field, not the userId
     * argument.
     */
    public void JsonRequest(String url, String prdSlug, String userId) {
        request_detail = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    System.out.println("-------------Detail_Page_response ----------" + jobj);

                    status = jobj.getString("status");
                    // Only status "1" builds the pojo. Any other status shows "Product detail not
                    // available".
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject jobj_data = jobj.getJSONObject("data");
                        if (jobj_data.length() > 0) {
                            DetailPage_Pojo detail_data = new DetailPage_Pojo();
                            // A new list replaces any earlier one, so reloading never stacks a
                            // second product.
                            arr_detail = new ArrayList<>();
                            JSONObject jobj_productData = jobj_data.getJSONObject("ProductData");
                            if (jobj_productData.length() > 0) {
                                JSONObject jobj_productDetails = jobj_productData.getJSONObject("productDetails");
                                if (jobj_productDetails.length() > 0) {
                                    prdtId = jobj_productDetails.getString("_id");
                                    detail_data.setPrdt_id(jobj_productDetails.getString("_id"));
                                    detail_data.setPrdt_name(jobj_productDetails.getString("name"));
                                    prdtName = jobj_productDetails.getString("name");
                                    detail_data.setPrdt_slug(jobj_productDetails.getString("slug"));
                                    detail_data.setPrdt_description(jobj_productDetails.getString("description"));


                                    // Default outbound URL, the site root plus share_url. The
                                    // checks below may replace it.
                                    detail_data.setPrdt_share_url(("https://www.styleapp.example/" + jobj_productDetails.getString("share_url")));

                                    detail_data.setPrdt_comment_count(jobj_productDetails.getString("comments"));
                                    detail_data.setPrdt_like_count(jobj_productDetails.getString("product_likes"));
                                    if (jobj_productDetails.has("retailer_name")) {
                                        detail_data.setStr_retailer(jobj_productDetails.getString("retailer_name"));
                                        txt_retailer.setText(Html.fromHtml("<b>Retailer: </b>" + jobj_productDetails.getString("retailer_name")));
                                    }

                                    if (jobj_productDetails.has("brand_name")) {
                                        txt_brand.setText(Html.fromHtml("<b>Brand: </b>" + jobj_productDetails.getString("brand_name")));
                                    }

                                    // Order of preference: a non-empty direct_url, then link even
                                    // when empty, else the share_url form set above.
                                    if (jobj_productDetails.has("direct_url") && !CommonMethods.isNullorEmpty(jobj_productDetails.getString("direct_url"))) {
                                        detail_data.setPrdt_share_url((jobj_productDetails.getString("direct_url")));
                                    } else if (jobj_productDetails.has("link")) {
                                        detail_data.setPrdt_share_url((jobj_productDetails.getString("link")));
                                    }

                                    // The buy label names the retailer when one was parsed, for
                                    // example "buy at Shop", and otherwise reads "buy".
                                    if (detail_data.getStr_retailer() != null && !detail_data.getStr_retailer().isEmpty()) {
                                        txt_addtocart.setText("buy at " + detail_data.getStr_retailer());
                                    } else {
                                        txt_addtocart.setText("buy");
                                    }
                                    // A deal amount of exactly "0" is kept as "0" so the price
                                    // checks below can spot it. Any other value is formatted to
                                    // two decimals, for example "12.5" becomes "12.50", using the
                                    // default locale, which may print a comma.
                                    if (!jobj_productDetails.getString("dealAmount").equalsIgnoreCase("0")) {
                                        detail_data.setPrdt_dealAmount(String.format("%.2f", Double.parseDouble(jobj_productDetails.getString("dealAmount"))));
                                    } else {
                                        detail_data.setPrdt_dealAmount("0");
                                    }

                                    detail_data.setStock(jobj_productDetails.getString("stock"));

                                    if (jobj_productDetails.has("condition")) {
                                        detail_data.setPrdt_condition(jobj_productDetails.getString("condition"));
                                    } else {
                                        detail_data.setPrdt_condition("");
                                    }
                                    // The server sends these flags as strings, and only "1" counts
                                    // as true. The "offer" flag below is read as a JSON boolean
                                    // instead.
                                    if (jobj_productDetails.getString("userFavourite").equalsIgnoreCase("1")) {
                                        detail_data.setPrdt_favStatus(true);
                                    } else {
                                        detail_data.setPrdt_favStatus(false);
                                    }

                                    if (jobj_productDetails.getString("offerStatus").equalsIgnoreCase("1")) {
                                        detail_data.setOffer_status(true);
                                    } else {
                                        detail_data.setOffer_status(false);
                                    }

                                    // getBoolean accepts true or "true". A missing key throws
                                    // JSONException, which ends in the alert path.
                                    if (jobj_productDetails.getBoolean("offer")) {
                                        System.out.println("------------offer started--------" + true);
                                        detail_data.setDealOffer_started(true);
                                    } else {
                                        System.out.println("------------offer started--------" + false);
                                        detail_data.setDealOffer_started(false);
                                    }

                                    if (jobj_productDetails.getString("is_feed").equalsIgnoreCase("1")) {
                                        detail_data.setFeed(true);
                                    } else {
                                        detail_data.setFeed(false);
                                    }

                                    // "price" and its "regular" entry are required. A missing
                                    // "sale" becomes "", which later compares unequal to "0".
                                    JSONObject jobj_prdtprice = jobj_productDetails.getJSONObject("price");
                                    if (jobj_prdtprice.length() > 0) {
                                        if (jobj_prdtprice.has("sale")) {
                                            detail_data.setPrdt_sale_price(String.format("%.2f", Double.parseDouble(jobj_prdtprice.getString("sale"))));
                                        } else {
                                            detail_data.setPrdt_sale_price("");
                                        }
                                        detail_data.setPrdt_regular_price(String.format("%.2f", Double.parseDouble(jobj_prdtprice.getString("regular"))));

                                    }

                                    /*----------Product images--------*/
                                    JSONArray jArr_prdImages = jobj_productDetails.getJSONArray("images");
                                    // Builds the image list. url258 is preferred and URL-decoded,
                                    // url is used raw, and empty values are skipped. An entry with
                                    // neither key adds "". For example,
                                    // [{url258:"a%2Fb"},{url:""},{}] gives ["a/b", ""]. With no
                                    // images the list is never set on the pojo.
                                    if (jArr_prdImages.length() > 0) {
                                        ArrayList<String> images = new ArrayList<String>();
                                        for (int n = 0; n < jArr_prdImages.length(); n++) {
                                            JSONObject jobj_img = jArr_prdImages.getJSONObject(n);
                                            if (jobj_img.has("url258")) {
                                                if (!jobj_img.getString("url258").equals("")) {
                                                    images.add(URLDecoder.decode(jobj_img.getString("url258")));
                                                }
                                            } else {
                                                if (jobj_img.has("url")) {
                                                    if (!jobj_img.getString("url").equals("")) {
                                                        images.add(jobj_img.getString("url"));
                                                    }
                                                } else {
                                                    images.add("");
                                                }
                                            }
                                        }
                                        detail_data.setImage_array(images);
                                    }

                                    /*-------Product Designers------*/
                                    if (jobj_productDetails.has("designer")) {
                                        // Designer slug and name each default to "" when missing,
                                        // so later readers never get null from them.
                                        JSONObject jObject_2 = jobj_productDetails.getJSONObject("designer");
                                        if (jObject_2.has("slug")) {
                                            detail_data.setDesingerSlug(jObject_2.getString("slug"));
                                        } else {
                                            detail_data.setDesingerSlug("");
                                        }
                                        if (jObject_2.has("name")) {
                                            detail_data.setDesingnerName(jObject_2.getString("name"));
                                        } else {
                                            detail_data.setDesingnerName("");
                                        }
                                    } else {
                                        detail_data.setDesingerSlug("");
                                        detail_data.setDesingnerName("");
                                    }


                                    /*--------- Product attributes in detail page-----*/
                                    JSONArray jarray_prdAttr = jobj_productDetails.getJSONArray("attributes");
                                    // "attributes" must exist, or getJSONArray throws. Each
                                    // attribute keeps id only when present and defaults name, slug
                                    // and value to "".
                                    if (jarray_prdAttr.length() > 0) {
                                        ArrayList<DetailAttr_Pojo> array_attr = new ArrayList<>();
                                        for (int m = 0; m < jarray_prdAttr.length(); m++) {
                                            JSONObject jobject_attrdata = jarray_prdAttr.getJSONObject(m);
                                            DetailAttr_Pojo attr_pojo = new DetailAttr_Pojo();
                                            if (jobject_attrdata.has("id")) {
                                                attr_pojo.setId(jobject_attrdata.getString("id"));
                                            }
                                            if (jobject_attrdata.has("name")) {
                                                attr_pojo.setName(jobject_attrdata.getString("name"));
                                            } else {
                                                attr_pojo.setName("");
                                            }
                                            if (jobject_attrdata.has("slug")) {
                                                attr_pojo.setSlug(jobject_attrdata.getString("slug"));
                                            } else {
                                                attr_pojo.setSlug("");
                                            }
                                            if (jobject_attrdata.has("value")) {
                                                attr_pojo.setValue(jobject_attrdata.getString("value"));
                                            } else {
                                                attr_pojo.setValue("");
                                            }
                                            array_attr.add(attr_pojo);
                                        }
                                        detail_data.setArray_attrList(array_attr);
                                    }

                                    // These ids feed the reward calls, the seller check for
                                    // comments, and the routing for the closet and my-page taps.
                                    if (jobj_productDetails.has("lookset_owner")) {
                                        OwnerId = jobj_productDetails.getString("lookset_owner");
                                    }
                                    if (jobj_productDetails.has("user_id")) {
                                        str_prod_user_id = jobj_productDetails.getString("user_id");
                                        detail_data.setSeller_id(str_prod_user_id);
                                    }
                                    if (jobj_productDetails.has("shop_id")) {
                                        str_prod_shop_id = jobj_productDetails.getString("shop_id");
                                    }

                                    /*-------------making similar items unavailable-----------*/
                                    lnr_smilar_textlayout.setVisibility(View.GONE);
                                    // The similar-items section is hidden on each successful
                                    // parse.
                                    lnr_similar_layout.setVisibility(View.GONE);
                                    hl_detail_similaritem.setVisibility(View.GONE);
                                }
                            }
                            // Added even when ProductData or productDetails is empty, in which
                            // case the pojo has only default values.
                            arr_detail.add(detail_data);
                        }

                        // The collection button appears after any status "1" reply.
                        layoutCollection.setVisibility(View.VISIBLE);

                    } else {
                        showAlert("Product detail not available");
                    }

                    // The loader is removed before binding, so a failure in binding still leaves
                    // the main layout visible behind the alert.
                    stopLoad();
                    try {
                        // Same absolute-or-relative rule as the viewer avatar in onCreate, with a
                        // default-user placeholder while loading.
                        if (str_user_detail_image.contains("http://") || str_user_detail_image.contains("https://")) {
                            Picasso.with(Detail_Page.this).load(str_user_detail_image).placeholder(R.drawable.ic_user_default).into(img_userImage);
                        } else {
                            Picasso.with(Detail_Page.this).load("https://www.styleapp.example/" + str_user_detail_image).placeholder(R.drawable.ic_user_default).into(img_userImage);
                        }

                        // An empty name hides the label rather than showing a bare "@".
                        if (!user_name.equalsIgnoreCase("")) {
                            txt_username.setText("@" + user_name);
                        } else {
                            txt_username.setVisibility(View.GONE);
                        }


                        // Binding runs only when a pojo was parsed. A status "1" reply with an
                        // empty data object skips it.
                        if (arr_detail != null && arr_detail.size() > 0) {
                            if (arr_detail.get(0).getSeller_id() != null) {
                                SellerId = arr_detail.get(0).getSeller_id();
                            }
                            // Clears old slides before adding new ones, so a repeated load does
                            // not duplicate images.
                            mSlider.removeAllSliders();
                            // Programmatic check. The isPressed guard in the listener keeps this
                            // from sending a like request.
                            if (arr_detail.get(0).isPrdt_favStatus()) {
                                img_likeproduct.setChecked(true);
                            } else {
                                img_likeproduct.setChecked(false);
                            }

                            if (arr_detail.get(0).getPrdt_shipping_detail() != null) {
                                if (!arr_detail.get(0).getPrdt_shipping_detail().equalsIgnoreCase("")) {
                                    txt_shipping.setText(arr_detail.get(0).getPrdt_shipping_detail());
                                } else {
                                    txt_shipping.setText("");
                                }
                            }
                            // First layout: deal amount, sale and regular all differ from "0". The
                            // deal shows as the price, and sale and regular are struck through in
                            // grey. Example: regular "120.00", sale "100.00", deal "80.00" shows
                            // $80.00 next to struck $100.00 and $120.00. Formatted prices read
                            // "0.00", not "0", so in practice the deal amount decides this branch.
                            if (!arr_detail.get(0).getPrdt_dealAmount().equals("0") && !arr_detail.get(0).getPrdt_sale_price().equals("0") && !arr_detail.get(0).getPrdt_regular_price().equals("0")) {
                                txt_discount_price.setVisibility(View.VISIBLE);
                                txt_discount_price.setText("$" + arr_detail.get(0).getPrdt_dealAmount());
                                txt_discount_price.setTextSize(11);
                                txt_regular_price.setPaintFlags(txt_regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                txt_sale_price.setPaintFlags(txt_sale_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                txt_sale_price.setText("$" + arr_detail.get(0).getPrdt_sale_price());
                                txt_regular_price.setText("$" + arr_detail.get(0).getPrdt_regular_price());
                                txt_regular_price.setTextColor(getResources().getColor(R.color.grey_silver));
                                txt_sale_price.setTextColor(getResources().getColor(R.color.grey_silver));
                            } else if ((!arr_detail.get(0).getPrdt_regular_price().equals("0") && !arr_detail.get(0).getPrdt_sale_price().equals("0"))) {
                                if (arr_detail.get(0).getPrdt_regular_price().equals(arr_detail.get(0).getPrdt_sale_price())) {
                                    txt_discount_price.setVisibility(View.GONE);
                                    txt_regular_price.setVisibility(View.GONE);
                                    txt_regular_price.setPaintFlags(txt_regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    txt_sale_price.setTextSize(11);
                                    txt_sale_price.setPadding(20, 0, 10, 0);
                                    txt_sale_price.setText("$" + arr_detail.get(0).getPrdt_sale_price());
                                    txt_regular_price.setText("$" + arr_detail.get(0).getPrdt_regular_price());
                                    txt_regular_price.setTextColor(getResources().getColor(R.color.grey_silver));
                                    txt_sale_price.setTextColor(getResources().getColor(R.color.white));
                                    txt_discount_price.setVisibility(View.GONE);
                                } else {
                                    txt_discount_price.setVisibility(View.GONE);
                                    txt_regular_price.setPaintFlags(txt_regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    txt_sale_price.setTextSize(11);
                                    txt_sale_price.setPadding(20, 0, 10, 0);
                                    txt_sale_price.setText("$" + arr_detail.get(0).getPrdt_sale_price());
                                    txt_regular_price.setText("$" + arr_detail.get(0).getPrdt_regular_price());
                                    txt_regular_price.setTextColor(getResources().getColor(R.color.grey_silver));
                                    txt_sale_price.setTextColor(getResources().getColor(R.color.white));
                                    txt_discount_price.setVisibility(View.GONE);
                                }

                            }

                            // One slide per non-empty URL, so "" placeholders are skipped here but
                            // stay in list_images. This activity is the click target, and its
                            // onSliderClick is empty.
                            if (arr_detail.get(0).getImage_array().size() > 0) {
                                for (int i = 0; i < arr_detail.get(0).getImage_array().size(); i++) {
                                    if (!arr_detail.get(0).getImage_array().get(i).equals("")) {
                                        CustomSliderView sliderView = new CustomSliderView(Detail_Page.this);
                                        sliderView.image(arr_detail.get(0).getImage_array().get(i)).setScaleType(BaseSliderView.ScaleType.CenterInside)
                                                .setOnSliderClickListener(Detail_Page.this);
                                        mSlider.addSlider(sliderView);
                                    }
                                }
                                mSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
                                mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                                mSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.detailpage_image_slider_indicator));
                                mSlider.setCustomAnimation(new DescriptionAnimation());
                                // Sets the slider's duration to 3500 ms, after the tablet
                                // transformer, the external page indicator and the description
                                // animation have been applied.
                                mSlider.setDuration(3500);
                            }

                            list_images = new ArrayList<>();
                            for (int i = 0; i < arr_detail.get(0).getImage_array().size(); i++) {
                                list_images.add(arr_detail.get(0).getImage_array().get(i));
                            }

                            // A count of "0" or the literal "null" is shown as "0".
                            if (!arr_detail.get(0).getPrdt_like_count().equalsIgnoreCase("0") && !arr_detail.get(0).getPrdt_like_count().equalsIgnoreCase("null")) {
                                txt_like_count.setText(arr_detail.get(0).getPrdt_like_count());
                            } else {
                                txt_like_count.setText("0");
                            }
                            if (!arr_detail.get(0).getPrdt_comment_count().equalsIgnoreCase("0") && !arr_detail.get(0).getPrdt_comment_count().equalsIgnoreCase("null")) {
                                txt_comment_count.setText(arr_detail.get(0).getPrdt_comment_count());
                            } else {
                                txt_comment_count.setText("0");
                            }
                            // A name equal to "0" or "null" hides the title view instead of
                            // printing it.
                            if (!arr_detail.get(0).getPrdt_name().equalsIgnoreCase("0") && !arr_detail.get(0).getPrdt_name().equalsIgnoreCase("null")) {
                                txt_prdt_name.setText(arr_detail.get(0).getPrdt_name());
                            } else {
                                txt_prdt_name.setVisibility(View.GONE);
                            }
                            // The condition row appears only for a real value and is prefixed with
                            // "Condition: ".
                            if (!arr_detail.get(0).getPrdt_condition().equalsIgnoreCase("0") && !arr_detail.get(0).getPrdt_condition().equalsIgnoreCase("null") && !arr_detail.get(0).getPrdt_condition().equalsIgnoreCase("")) {
                                txt_prdt_condition.setVisibility(View.VISIBLE);
                                txt_prdt_condition.setText("Condition: " + arr_detail.get(0).getPrdt_condition());
                            } else {
                                txt_prdt_condition.setVisibility(View.GONE);
                            }
                            if (!arr_detail.get(0).getPrdt_description().equalsIgnoreCase("0") && !arr_detail.get(0).getPrdt_description().equalsIgnoreCase("null")) {
                                // The description is rendered as HTML. MyHtmlTagHandler receives
                                // the tags that Html.fromHtml does not handle itself.
                                txt_prdt_description.setText(Html.fromHtml(arr_detail.get(0).getPrdt_description(), null, new MyHtmlTagHandler()));
                            } else {
                                txt_prdt_description.setVisibility(View.GONE);
                            }
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException during binding shows the not-available alert. The
                        // loader was already stopped above.
                        e.printStackTrace();
                        showAlert("Product detail not available");
                    }
                } catch (JSONException e) {
                    // Malformed or incomplete JSON stops the loader and shows the same alert, so
                    // the screen never stays on the spinner.
                    e.printStackTrace();
                    stopLoad();
                    showAlert("Product detail not available");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures also clear the loader before VolleyErrorAlert reports the
                // error.
                stopLoad();
                VolleyErrorAlert.handleVolleyError(Detail_Page.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<>();
                System.out.println("-------slug---" + prdSlug);
                System.out.println("-------userId---" + Detail_Page.this.userId);
                params.put("slug", prdSlug);
                params.put("userId", Detail_Page.this.userId);


                if (setSlug != null && !setSlug.isEmpty()) {
                    params.put("lookslug", setSlug);
                }

                return params;
            }
        };
        // The main layout is hidden and the loader spins before queuing. Every response path calls
        // stopLoad.
        startLoad();
        System.out.println("----------detail page get call-------" + url);
        request_detail.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request_detail);
    }

    /**
     * Html.TagHandler for list tags. Html.fromHtml hands it tags it does not render, and it
     * appends text for them. For example, "<ul><li>A</li><li>B</li></ul>" becomes
     * "\n\t•A\n\t•B\n".
     */
    public class UlTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            // closing ul tag ends the list with a new line
            if (tag.equals("ul") && !opening) output.append("\n");
            // each list item starts on a new line with a bullet
            if (tag.equals("li") && opening) output.append("\n\t\u2022");
        }
    }

    /**
     * Counterpart of stopLoad: hides the content and spins the loader image with the rotate
     * animation.
     */
    public void startLoad() {
        rel_main_layout.setVisibility(View.GONE);
        rel_loader_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);
    }

    @Override
    public void _ReplyComment(DetailComment_Pojo cmntPojo) {
        current_cmntpojo = cmntPojo;
        Dialog_reply_comment(cmntPojo);
    }

    /*--------------starting the activity methods-----------*/
    void start() {
        // Online: shows content, posts the reward-settings and cart-count socket events, and
        // queues the product request. Offline: shows the offline layout only. The cart badge and
        // listener registration below run either way.
        if (isInternetConnected) {
            rel_no_internet.setVisibility(View.GONE);
            rel_main_layout.setVisibility(View.VISIBLE);
            getRewardPoints_Socket();
            getCartCount_socket();
            JsonRequest("https://www.styleapp.example/android/json/v10/products_aff", prdtSlug, userId);
        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            rel_main_layout.setVisibility(View.GONE);
        }
        // The badge comes from the session's saved count and is hidden when that count is "".
        if (sessionManager.getCartCount().equalsIgnoreCase("") && sessionManager.getCartCount().equalsIgnoreCase("")) {
            rel_carcountlayout.setVisibility(View.GONE);
        } else {
            rel_carcountlayout.setVisibility(View.VISIBLE);
            txt_cartcount.setText(sessionManager.getCartCount());
        }
        // After this call, onNetworkConnectionChanged fires on connectivity changes and can call
        // start again if the product request was never queued.
        AppController.getInstance().setConnectivityListener(this);
    }

    /**
     * Reverses startLoad: shows the content, hides the loader and stops its animation.
     */
    public void stopLoad() {
        rel_main_layout.setVisibility(View.VISIBLE);
        rel_loader_layout.setVisibility(View.GONE);
        img_loader.clearAnimation();
    }

    /**
     * Shows an OK-only alert. It is skipped while the activity is finishing, because showing a
     * dialog on a closing activity can fail.
     */
    public void showAlert(String message) {
        final PkDialog mDialog = new PkDialog(Detail_Page.this);
        mDialog.setDialogTitle(getResources().getString(R.string.alert));
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            mDialog.show();
        }
    }


    /**
     * POSTs productId, from, offerAmount and to. A SpotsDialog spinner is shown before queuing and
     * dismissed in both listeners, including after a JSON parse failure. Status "1" opens the
     * sent-offer screen with from="offer_sent". Any other status shows "Please try again".
     */
    public void makeOffer(String url, final String prdt_id, final String userId, final String offer_price, final String seller_id, final Dialog dialog) {
        request_makeoffer = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------make offer response-------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status_makeoffer = jsonObject.getString("status");
                    if (status_makeoffer.equalsIgnoreCase("1")) {
                        // The offer dialog may already be gone, because Dialog_makeOffer dismisses
                        // it right after calling makeOffer.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Intent intent_offerSend = new Intent(Detail_Page.this, Activity_offer_sent.class);
                        intent_offerSend.putExtra("from", "offer_sent");
                        startActivity(intent_offerSend);
                    } else {
                        Toast.makeText(Detail_Page.this, "Please try again", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pdialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                VolleyErrorAlert.handleVolleyError(Detail_Page.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                java.util.Map<String, String> data = new HashMap<>();
                System.out.println("-----productId----" + prdt_id);
                System.out.println("-----from----" + userId);
                System.out.println("-----offerAmount----" + offer_price);
                System.out.println("-----to----" + seller_id);
                data.put("productId", prdt_id);
                data.put("from", userId);
                data.put("offerAmount", offer_price);
                data.put("to", seller_id);
                return data;
            }
        };
        System.out.println("----------make offer call-------" + url);
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.show();
        request_makeoffer.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request_makeoffer);
    }

    /**
     * Shared by makeOffer and addtoCart. Each call replaces it with a new spinner, which that
     * call's listener dismisses.
     */
    SpotsDialog pdialog;

    /**
     * POSTs product_id and user_id to toggle the like. On status "1" it updates the cached like
     * count and favourite flag. After 2 s it redraws the count, even if the status was not "1". On
     * a network error it returns the checkbox to its earlier state.
     */
    public void favProduct(String url, final String prdt_id, final String userId, final int likevalue) {
        request_favProduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------fav product response-------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status_fav = jsonObject.getString("status");
                    if (status_fav.equalsIgnoreCase("1")) {
                        if (likevalue == 1) {
                            // An empty or "null" count is taken as 0. Example: "4" becomes "5" on
                            // like and "3" on unlike. Otherwise the count must be digits, because
                            // only JSONException is caught here.
                            int count = (arr_detail.get(0).getPrdt_like_count().equals("") || arr_detail.get(0).getPrdt_like_count().equalsIgnoreCase("null")) ? 0 : Integer.parseInt(arr_detail.get(0).getPrdt_like_count());
                            count = count + 1;
                            arr_detail.get(0).setPrdt_favStatus(true);
                            arr_detail.get(0).setPrdt_like_count(count + "");
                        } else {
                            int count = (arr_detail.get(0).getPrdt_like_count().equals("") || arr_detail.get(0).getPrdt_like_count().equalsIgnoreCase("null")) ? 0 : Integer.parseInt(arr_detail.get(0).getPrdt_like_count());
                            count = count - 1;
                            arr_detail.get(0).setPrdt_like_count(count + "");
                            arr_detail.get(0).setPrdt_favStatus(false);
                            arr_detail.get(0).setPrdt_like_count(count + "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs 2000 ms after the reply. A count of "0" hides the label and any other value
                // shows it. This reads arr_detail.get(0), so the product must still be loaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!arr_detail.get(0).getPrdt_like_count().equals("0")) {
                            txt_like_count.setVisibility(View.VISIBLE);
                            txt_like_count.setText(arr_detail.get(0).getPrdt_like_count());
                        } else {
                            txt_like_count.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the tap: a failed like unchecks the box and a failed unlike checks it.
                // isPressed is false here, so no new request follows.
                img_likeproduct.setChecked(likevalue != 1);
                VolleyErrorAlert.handleVolleyError(Detail_Page.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + userId);
                map.put("product_id", prdt_id);
                map.put("user_id", userId);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };

        System.out.println("----------fav product call-------" + url);
        // Zero retries, so a toggle that times out is not sent a second time. The timeout is 30 s.
        request_favProduct.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(request_favProduct);
    }

    /*----------getting reward points----------*/
    private void getRewardPoints_Socket() {

        // Posts an empty payload under "get_referral_reward_settings". onMessageEvent routes the
        // reply with the same name to parseSocketResponse_Referral.
        JSONObject jsonObject = new JSONObject();

        SendMessageEvent messageEvent = new SendMessageEvent();
        messageEvent.setEventName("get_referral_reward_settings");
        messageEvent.setMessageObject(jsonObject);
        EventBus.getDefault().post(messageEvent);
    }

    /*----------getting Cart Count---------*/
    private void getCartCount_socket() {
        // Asks for the cart count with the viewer id under "mobileCartCount". The reply arrives
        // under a different name, "emitCartCount", which onMessageEvent routes to
        // parseSocketResponse_cartCount.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);

            SendMessageEvent messageEvent = new SendMessageEvent();
            messageEvent.setEventName("mobileCartCount");
            messageEvent.setMessageObject(jsonObject);
            EventBus.getDefault().post(messageEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    productDbHelper mHelper;
    SQLiteDatabase dataBase;

    /**
     * First raises the locally stored comment count for this slug, then posts the comment as a
     * "prod comment" event with user, product and seller ids. The local count rises before any
     * server reply, whether or not the post succeeds.
     */
    private void send_comment(String product_id, String comment) {
        mHelper = new productDbHelper(getApplicationContext());
        dataBase = mHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM sesdsufffsdserr where slug=? ORDER BY slug ASC";
        Cursor cursor = dataBase.rawQuery(selectQuery, new String[]{String.valueOf(prdtSlug)});
        String procomment=null;
        // Only a matching row is changed. The count is stored as text, so "7" is parsed and
        // written back as "8". A non-numeric value throws NumberFormatException, which is not
        // caught here.
        if (cursor.moveToFirst()) {
            procomment= cursor.getString(cursor.getColumnIndex("procomment"));
            int comcount=Integer.parseInt(procomment)+1;
            ContentValues values3 = new ContentValues();
            values3.put("procomment", ""+comcount);
            dataBase.update("sesdsufffsdserr",  values3, "slug=?", new String[]{String.valueOf(prdtSlug)});
        }
        // The cursor and helper are closed before the event is posted. The database is not used
        // after this.
        cursor.close();
        mHelper.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("product_id", product_id);
            jsonObject.put("seller_id", SellerId);
            jsonObject.put("comment", comment);

            SendMessageEvent messageEvent = new SendMessageEvent();
            messageEvent.setEventName("prod comment");
            messageEvent.setMessageObject(jsonObject);
            EventBus.getDefault().post(messageEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reply as the same "prod comment" event as a new comment, adding comment_id to tie it
     * to its parent. isReply is set only after the event has been posted.
     */
    private void replyComment(String product_id, String comment, String commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            System.out.println("----user_id---" + userId);
            System.out.println("----product_id---" + product_id);
            System.out.println("----seller_id---" + SellerId);
            System.out.println("----comment---" + comment);
            System.out.println("----comment_id---" + commentId);
            jsonObject.put("user_id", userId);
            jsonObject.put("product_id", product_id);
            jsonObject.put("seller_id", SellerId);
            jsonObject.put("comment", comment);
            jsonObject.put("comment_id", commentId);

            SendMessageEvent messageEvent = new SendMessageEvent();
            messageEvent.setEventName("prod comment");
            messageEvent.setMessageObject(jsonObject);
            EventBus.getDefault().post(messageEvent);

            isReply = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ThreadMode.MAIN delivers the replies on the UI thread, so the parsers can update views
     * directly. Event names not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent messageEvent) {

        switch (messageEvent.getEventName()) {
            case "get_referral_reward_settings":
                 parseSocketResponse_Referral(messageEvent.getObjectsArray());
                 break;
            case "emitCartCount":
                 parseSocketResponse_cartCount(messageEvent.getObjectsArray());
                 break;
            case "prod comment":
                 parseSocketResponse_postcomment(messageEvent.getObjectsArray());
                 break;
        }
    }

    boolean isReply;

    /**
     * The comment box is cleared and its hint reset before the reply is checked, so even a failed
     * post empties the box. The new entry takes the viewer's own avatar URL, and the reply's
     * user_details supply its name and id.
     */
    public void parseSocketResponse_postcomment(Object[] args) {
        edt_comment.setText("");
        edt_comment.setHint(getResources().getString(R.string.detail_addpublic_comment));
        String date_posted = "", userId = "", commenter_name = "", comment = "";
        String status;
        DetailComment_Pojo pojo = new DetailComment_Pojo();
        try {
            JSONObject jsonObject = new JSONObject(args[0].toString());
            status = jsonObject.getString("status");
            // When status is not "1", nothing is added.
            if (status.equals("1")) {
                date_posted = jsonObject.getString("time");
                comment = jsonObject.getString("commentText");
                if (jsonObject.has("user_details")) {
                    JSONObject userObject = jsonObject.getJSONObject("user_details");
                    userId = userObject.getString("userid");
                    commenter_name = userObject.getString("username");
                }
            } else {
                return;
            }
            pojo.setCommenterName(commenter_name);
            pojo.setCommenter_UserId(userId);
            pojo.setCommentCreated_date(date_posted);
            pojo.setCommentText(comment);
            pojo.setCommenterImage_url(userImage_url);
            // When "is_reply" is present, "changed" is set to "1" in the "changeadapter"
            // preferences before the comment is placed in the list.
            if (jsonObject.has("is_reply")) {
                SharedPreferences preferences = getApplicationContext().getSharedPreferences("changeadapter", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("changed", "1");
                editor.commit();
                System.out.println("------is reply------");
                // A reply is added to the reply list of every top-level comment whose id matches,
                // ignoring case. An empty comment_id adds nothing and skips the refresh.
                if (jsonObject.getString("is_reply").equalsIgnoreCase("1")) {
                    String comment_id = jsonObject.getString("comment_id");
                    if (!comment_id.equalsIgnoreCase("")) {
                        System.out.println("------comment Id------");
                        if (arr_detail.get(0).getArray_comment() != null) {
                            for (int i = 0; i < arr_detail.get(0).getArray_comment().size(); i++) {
                                if (arr_detail.get(0).getArray_comment().get(i).getCommentId().equalsIgnoreCase(comment_id)) {
                                    arr_detail.get(0).getArray_comment().get(i).getArr_replyList().add(pojo);
                                }
                            }
                        }
                        adapter_comments.notifyDataSetChanged();
                    }
                } else {
                    System.out.println("------is reply 0------");
                    // A top-level comment is appended, or starts a new list when there is none
                    // yet.
                    if (arr_detail.get(0).getArray_comment() != null) {
                        arr_detail.get(0).getArray_comment().add(pojo);
                    } else {
                        ArrayList<DetailComment_Pojo> array_comment = new ArrayList<>();
                        array_comment.add(pojo);
                        arr_detail.get(0).setArray_comment(array_comment);
                    }
                    // An existing adapter shares the list and only needs a refresh. The first
                    // comment on the page creates the adapter and shows the comment section.
                    if (adapter_comments != null) {
                        adapter_comments.notifyDataSetChanged();
                    } else if (arr_detail.get(0).getArray_comment() != null) {
                        if (arr_detail.get(0).getArray_comment().size() > 0) {
                            lnr_commentList_layout.setVisibility(View.VISIBLE);
                            adapter_comments = new DetailComments_Adapter(this, arr_detail.get(0).getArray_comment(), this, "comment");
                            lst_comments.setExpanded(true);
                            lst_comments.setAdapter(adapter_comments);
                        } else {
                            lnr_commentList_layout.setVisibility(View.GONE);
                        }
                    } else {
                        lnr_commentList_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                System.out.println("----doesn't has is reply-");
                // Replies without "is_reply" are handled as top-level comments, the same as
                // is_reply "0".
                if (arr_detail.get(0).getArray_comment() != null) {
                    arr_detail.get(0).getArray_comment().add(pojo);
                } else {
                    ArrayList<DetailComment_Pojo> array_comment = new ArrayList<>();
                    array_comment.add(pojo);
                    arr_detail.get(0).setArray_comment(array_comment);
                }
                if (adapter_comments != null) {
                    adapter_comments.notifyDataSetChanged();
                } else if (arr_detail.get(0).getArray_comment() != null) {
                    if (arr_detail.get(0).getArray_comment().size() > 0) {
                        lnr_commentList_layout.setVisibility(View.VISIBLE);
                        adapter_comments = new DetailComments_Adapter(this, arr_detail.get(0).getArray_comment(), this, "comment");
                        lst_comments.setExpanded(true);
                        lst_comments.setAdapter(adapter_comments);
                    } else {
                        lnr_commentList_layout.setVisibility(View.GONE);
                    }
                } else {
                    lnr_commentList_layout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw reply is logged after handling, even when parsing failed.
        System.out.println("-------response for comment post---------" + args[0].toString());
    }

    /**
     * On status "1", a count that is neither "" nor "0" shows and updates the badge, while "0"
     * leaves the badge as it was. Any other status hides the badge. Unlike addtoCart, this count
     * is not saved to the session.
     */
    public void parseSocketResponse_cartCount(Object[] args) {
        String status;
        try {
            JSONObject jsonObject = new JSONObject(args[0].toString());
            status = jsonObject.getString("status");
            if (status.equals("1")) {
                String count = jsonObject.getString("count");
                if (!count.equals("") && !count.equals("0")) {
                    rel_carcountlayout.setVisibility(View.VISIBLE);
                    txt_cartcount.setText(count);
                }
            } else {
                rel_carcountlayout.setVisibility(View.GONE);
            }
            System.out.println("---------response for cart count socket------" + jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the like, comment, external-share and internal-share points into fields and saves
     * point_value to the session. A missing key throws after the earlier keys were stored, so
     * those fields keep their new values.
     */
    public void parseSocketResponse_Referral(Object[] referral_reward_socket) {
        try {
            JSONObject jsonObject = new JSONObject(referral_reward_socket[0].toString());
            System.out.println("---------response for reward setting socket------" + jsonObject.toString());
            if (jsonObject.has("referral_reward_settings")) {
                JSONObject refer_jObject = jsonObject.getJSONObject("referral_reward_settings");
                if (refer_jObject.length() > 0) {
                    reward_like = refer_jObject.getString("like_point");
                    reward_comment = refer_jObject.getString("comment_point");
                    reward_externalShare = refer_jObject.getString("external_share_point");
                    reward_internalShare = refer_jObject.getString("internal_share_point");
                    String pointValue = refer_jObject.getString("point_value");
                    sessionManager.setPointValue(pointValue);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a title-less dialog with a transparent background that shows the original commenter's
     * avatar, name and text. The avatar is loaded only for a non-empty URL. Send rejects an
     * exactly empty reply without trimming, then calls replyComment with the parent's id and
     * closes the dialog.
     */
    public void Dialog_reply_comment(final DetailComment_Pojo cmntPojo) {
        final Dialog dialog_comment = new Dialog(Detail_Page.this);
        dialog_comment.requestWindowFeature(dialog_comment.getWindow().FEATURE_NO_TITLE);
        dialog_comment.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_comment.setContentView(R.layout.dialog_replycomment);
        ImageView img_user = dialog_comment.findViewById(R.id.img_dialog_usrimg);
        TextView txt_userName = dialog_comment.findViewById(R.id.txt_dialog_username);
        TextView txt_userComment = dialog_comment.findViewById(R.id.txt_dialog_usercmd);
        final EditText edt_reply_comment = dialog_comment.findViewById(R.id.edt_dialog_usercmd);
        RelativeLayout rel_comment_send = dialog_comment.findViewById(R.id.rel_dialog_comment);
        ImageView img_cancel = dialog_comment.findViewById(R.id.img_cancel);
        if (!cmntPojo.getCommenterImage_url().equals("")) {
            Picasso.with(Detail_Page.this).load(cmntPojo.getCommenterImage_url()).placeholder(R.drawable.ic_user_default).into(img_user);
        }
        if (cmntPojo.getCommenterName() != null) {
            txt_userName.setText(cmntPojo.getCommenterName());
        }
        if (cmntPojo.getCommentText() != null) {
            txt_userComment.setText(cmntPojo.getCommentText());
        }
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_comment.dismiss();
            }
        });

        rel_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_reply_comment.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(Detail_Page.this, "Enter comments", Toast.LENGTH_SHORT).show();
                } else {
                    replyComment(arr_detail.get(0).getPrdt_id(), edt_reply_comment.getText().toString(), cmntPojo.getCommentId());
                    dialog_comment.dismiss();
                }
            }
        });
        dialog_comment.show();
    }

    /**
     * Shows the sale price and checks the entered offer against it. Example: sale "100.00" with an
     * offer of "120" shows a toast, while "80" or "100" goes through, because only a higher offer
     * is refused. The comma is replaced so a locale-formatted "100,00" still parses.
     */
    public void Dialog_makeOffer() {
        final Dialog dialog_makeoffer = new Dialog(Detail_Page.this);
        dialog_makeoffer.requestWindowFeature(dialog_makeoffer.getWindow().FEATURE_NO_TITLE);
        dialog_makeoffer.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_makeoffer.setContentView(R.layout.dialog_make_offer);
        btn_send_makeoffer = dialog_makeoffer.findViewById(R.id.btn_dialog_offersubmit);
        txt_originalPrice = dialog_makeoffer.findViewById(R.id.tv_dialog_originalprice);
        edt_offer = dialog_makeoffer.findViewById(R.id.edt_dialog_offerprice);
        img_offerCancel = dialog_makeoffer.findViewById(R.id.img_dialog_offercancel);
        txt_originalPrice.setText("$ " + arr_detail.get(0).getPrdt_sale_price());

        img_offerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_makeoffer.dismiss();
            }
        });
        btn_send_makeoffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_offer.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(Detail_Page.this, "Enter offer amount", Toast.LENGTH_SHORT).show();
                } else if ((Float.parseFloat(edt_offer.getText().toString().trim()) > Float.parseFloat(arr_detail.get(0).getPrdt_sale_price().replace(',', '.')))) {
                    Toast.makeText(Detail_Page.this, "Offer price should be less than actual price", Toast.LENGTH_SHORT).show();
                } else {
                    makeOffer("https://www.styleapp.example/android/json/v10/update-make-offer-amount", arr_detail.get(0).getPrdt_id(), userId, edt_offer.getText().toString(), arr_detail.get(0).getSeller_id(), dialog_makeoffer);
                    // The dialog closes right after the request is queued. makeOffer's response
                    // handler checks isShowing before dismissing it again.
                    dialog_makeoffer.dismiss();
                }
            }
        });
        dialog_makeoffer.show();
    }

    /**
     * POSTs id, user, qty "1" and price with form headers behind the shared spinner. On status "1"
     * it shows a confirmation, and a count other than "" or "0" updates the badge and is saved to
     * the session so start shows the same count next time. Other statuses show the server message
     * as a toast.
     */
    public void addtoCart(String url, final String pdt_id, final String userId, final String price) {
        req_addproduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status_addcart = jsonObject.getString("status");
                    String message1 = jsonObject.getString("message");

                    if (status_addcart.equalsIgnoreCase("1")) {
                        cartcount = jsonObject.getString("cartcount");
                        showDialog("Item Added to cart");
                        if (!cartcount.equalsIgnoreCase("") && !cartcount.equalsIgnoreCase("0")) {
                            rel_carcountlayout.setVisibility(View.VISIBLE);
                            txt_cartcount.setText(cartcount);
                            sessionManager.saveCartCount(cartcount);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message1, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                java.util.Map<String, String> params = new HashMap<>();
                params.put("id", pdt_id);
                params.put("user", userId);
                params.put("qty", "1");
                params.put("price", price);
                System.out.println("--------id-----" + pdt_id);
                System.out.println("--------user-----" + userId);
                System.out.println("--------qty-----" + "1");
                System.out.println("--------price-----" + price);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                java.util.Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("--------add to cart call---------" + url);
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.show();
        req_addproduct.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(req_addproduct);
    }

    /**
     * Same OK-only dialog as showAlert, but with the action_alert title.
     */
    public void showDialog(String message) {
        final PkDialog mDialog = new PkDialog(Detail_Page.this);
        mDialog.setDialogTitle(getResources().getString(R.string.action_alert));
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Slide taps do nothing. Full-screen preview opens from img_detail_click instead.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * POSTs product_id and user_id for the affiliate reward when buy is tapped, adding prd_owner
     * only when OwnerId is non-empty. The reply is parsed but not acted on, and errors are
     * ignored.
     */
    private void sendRewardPoints(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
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
                Map<String, String> map = new HashMap<>();
                if (OwnerId != null && !OwnerId.isEmpty()) {
                    map.put("prd_owner", OwnerId);
                }
                map.put("product_id", prdtId);
                map.put("user_id", userId);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Reports an external share. lookId carries the product id, product_type "product" and
     * lookname the product name. product_owner_id is sent only for a non-empty owner. Replies and
     * errors are ignored.
     */
    private void sendExternalRewardPoints(String url, String userid, String ownerId, String lookId, String looktype, String lookName) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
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
                Map<String, String> map = new HashMap<>();
                map.put("userId", userid);
                if (ownerId != null && !ownerId.isEmpty()) {
                    map.put("product_owner_id", ownerId);
                }
                map.put("lookId", lookId);
                map.put("product_type", looktype);
                map.put("lookname", lookName);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Records a buy click by POSTing userId and productId as a JSON body. Volley's
     * JsonObjectRequest serialises params as the request body, and the reply is only logged.
     */
    private void buyNowClick() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
            params.put("productId", arr_detail.get(0).getPrdt_id());
            System.out.println("=====buyNowClick params========>" + params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://www.styleapp.example/ios/v10/users/save-product-count-stats", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "buyNowClick onResponse" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "buyNowClick onErrorResponse" + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };

        Log.e(TAG, "buyNowClick URL=https://www.styleapp.example/ios/v10/users/save-product-count-stats");

        // 10 s for the first attempt and one retry. With a multiplier of 1.0 the retry waits 20 s.
        request_json.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request_json);
    }

}
