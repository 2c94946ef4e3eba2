/*
 * Shows another user's closet profile. The shop id and user id come from the launching intent and
 * are stored in SessionManager. Three Volley requests then fill the header: profile details, tab
 * counts and a style-match score. A row of tabs swaps one fragment at a time into a single
 * container through replacefragment, while changeSelectedView recolors the tab labels; the looks
 * tab is shown first. Follow state is read from a local Room table once the profile response
 * arrives, and send_follower_data flips it both on the server and in that table. A sort dialog
 * rebuilds the listing fragment with sort arguments, but only while one of the three listing tabs
 * is current.
 */
package com.ralvato.app.java.Closet_Pages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.My_Groups_Page;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.Closet_listing.Frag_My_Items;
import com.ralvato.app.fragment.Closet_listing.Frag_Other_Page;
import com.ralvato.app.fragment.Closet_listing.Frag_likes_new;
import com.ralvato.app.fragment.Closet_listing.Frag_looks;
import com.ralvato.app.java.CartPage;
import com.ralvato.app.java.ClosetFilterActivity;
import com.ralvato.app.java.Followers_Following_java.FollowerListFragment;
import com.ralvato.app.java.Followers_Following_java.FollowingListFragment;
import com.ralvato.app.java.More_Pages.Refer_Earn;
import com.ralvato.app.messages.Activity_shopMessages_DetailPage;
import com.ralvato.app.mycollections.MyCollectionsFragment;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.Common_Loader;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One activity instance owns all the view references and string state below. Callbacks from
 * Volley, the dialogs and the tab listeners all read and write these same fields, so the values
 * the last response set are the ones later clicks act on.
 */
public class Closet_Other_User extends AppCompatActivity {
    Common_Loader loader;

    RelativeLayout rel_cartlayout, rel_follow_following, rel__ear_refer, rlStyleProgress;
    SessionManager sessionManager;
    ProgressBar progress_bar;
    LinearLayout lin_collections, lin_today_deal, lin_sold, lin_items, lin_likes, lin_following, lin_follower,
            lin_affilate_items, LinearLayoutFilter, lin_my_looks, lin_groups, lin_poll, Layout_Shared;
    JSONObject jsonObject;
    TextView txt_today_deal_count, txt_sold_count, txt_items_count, txt_likes_count,
            txt_collections_count, txt_items, txt_following, txt_following_count, txt_follower, txt_follower_count,
            txt_like, txt_today_deal, txt_collections, txt_sold;
    TextView txt_affilate, txt_affilate_count, txt_detail_cartcount, txt_looks, txt_looks_count, txt_group, txt_groups_count,
            txt_closet_username;
    /**
     * Every string field starts as "". Because of that, the equals("") checks in the profile
     * response handler treat a field the response never set as absent, and leave its view
     * untouched. str_currentTab starts as "today_deal", but onCreate switches it to "mylook"
     * before any tab is shown. The sort dialog reads it to decide whether a sort may rebuild the
     * listing.
     */
    String str_follow = "", str_following = "", str_likes = "", str_items = "", str_todayDealsCount = "",
            str_unPublishProductCount = "", str_soldProductsCount = "", str_poll_count = "", str_groups_count = "", str_my_looks_count = "",
            str_my_affilate_items = "", str_collection_count = "", StrIsFollow = "", StrRatingAverage = "",
            StrShopUrl = "", str_my_drafts_count = "", StrBadgeImage = "", StrAcheviedName = "", StrBannerImage = "",
            StrShopName = "", StrShopOwnerID = "", StrSellerImage = "", StrShopOwnerName = "", StrOfferQuantity = "",
            StrOfferPercentage = "", StrSellerAddress = "", str_currentTab = "today_deal", str_closet_type = "", str_onsale = "",
            StrCommonId = "", StrShopId = "", str_shop_user_other_id = "", str_shop_user_id = "", str_user_name = "",
            str_sort_status = "", str_sort = "", str_order_status = "";
    CircleImageView ImUserImage;
    RatingBar ReviewRating;
    TextView txtabout, txtreadmore, txtfollowers_count, txtfollowing_count,
            tv_Score, txtprofile_count, TvNoOfReview, TvShopName, TvLoCation, TvOfferPercentage, TvSellerName,
            follow_following;
    ImageView ImBanner, img_ribbon, back, img_follow_follower_status, imgStyleProgress;
    LinearLayout lin_tabs;
    TextView messages;
    ConnectionDetector cd;
    /**
     * Resolved at runtime to the simple class name, so the log tag follows the class name.
     * getScoreValue uses it for both its URL and response logs.
     */
    final String TAG = this.getClass().getSimpleName();
    TextView txtStyleName;

    /**
     * Kept in a field rather than a local because the row listeners created inside getjust_shared
     * must dismiss it. Each call to getjust_shared builds a new dialog and overwrites this
     * reference.
     */
    Dialog just_shared_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.parallex_other_closetpage);

        sessionManager = new SessionManager(this);
        cd = new ConnectionDetector(this);
        // Without extras, both ids keep their "" defaults and nothing is saved to the session
        // here. The requests below then go out with an empty user id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // Bundle.getString returns null for a missing key, so either id can be null after
            // these two reads. That is why the fallback check below tests for null before calling
            // equalsIgnoreCase.
            StrShopId = bundle.getString("alshopid");
            str_shop_user_id = bundle.getString("shop_user_id");

            // Fall back to the user id when no shop id was passed
            if (StrShopId == null || StrShopId.equalsIgnoreCase("")) {
                StrShopId = str_shop_user_id;
            }

            System.out.println("==========other_shop_id==============>" + StrShopId);
            System.out.println("=========other=str_shop_user_id==============>" + str_shop_user_id);
            System.out.println("=========other=str_shop_user_id==============>" + str_shop_user_other_id);

            // Both ids and the page type "other_page" are written to the session before any
            // fragment is created. The same ids are saved again just before the first fragment is
            // attached.
            sessionManager.save_closet_other_details(str_shop_user_id, StrShopId);
            sessionManager.save_closet_type_page("other_page");
        }

        jsonObject = new JSONObject();
        loader = new Common_Loader(Closet_Other_User.this);
        // The login map supplies the viewer's own id. It is sent as current_user in the score
        // request and as userId in the follow request. It is never used to load the viewed closet.
        HashMap<String, String> user = sessionManager.get_login_status();
        StrCommonId = user.get("userId");
        System.out.println("==========StrCommonId=====>" + StrCommonId);
        // init finds every view, so it must run before Tabs_count. The Tabs_count response writes
        // straight into the count labels init looked up.
        init();
        Tabs_count();

        System.out.println("====userId=socket=======>" + str_shop_user_id);

        // The cart badge is set here and again in onResume. Both use the same rule: an empty value
        // or "0" shows "0", and any other stored value, such as "3", is shown as-is.
        sessionManager = new SessionManager(this);
        if (sessionManager.getCartCount().equals("") || sessionManager.getCartCount().equals("0")) {

            txt_detail_cartcount.setText("0");
        } else {
            txt_detail_cartcount.setText(sessionManager.getCartCount());
        }
        // The first visible tab is looks. This overrides the "today_deal" default, so the sort
        // dialog does nothing until a listing tab is picked.
        str_currentTab = "mylook";
        changeSelectedView(lin_my_looks);
        sessionManager.save_closet_other_details(str_shop_user_id, StrShopId);

        // Frag_looks reads the keys userId and shopid, and "from" is set to "otherpage".
        // Frag_My_Items below uses the different spellings user_id and shop_id, so keep the keys
        // exactly as each fragment expects them.
        Fragment fragment = new Frag_looks();
        Bundle bundle1 = new Bundle();
        bundle1.putString("userId", str_shop_user_id);
        bundle1.putString("shopid", StrShopId);
        bundle1.putString("from", "otherpage");
        fragment.setArguments(bundle1);
        replacefragment(fragment);


        // The closet type and on-sale flag are read from the session now. getjust_shared reads
        // them again, because tab clicks change them in between.
        HashMap<String, String> user_closet = sessionManager.get_closet_type();
        str_closet_type = user_closet.get("closet_type");
        str_onsale = user_closet.get("closet_onsale_type");

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The today-deal tab gives Frag_Other_Page no arguments. It saves the pair publish/yes,
        // which the sort dialog later maps back to this tab.
        lin_today_deal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "today_deal";
                changeSelectedView(lin_today_deal);
                Fragment fragment = new Frag_Other_Page();
                replacefragment(fragment);
                sessionManager.save_closet_type("publish", "yes", "other_page");
            }
        });

        // The sold tab saves the pair sold/no with the same fragment. The sort dialog's highlight
        // rules compare against sold/yes, publish/yes and publish/no.
        lin_sold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "sold";
                changeSelectedView(lin_sold);
                Fragment fragment = new Frag_Other_Page();
                replacefragment(fragment);
                sessionManager.save_closet_type("sold", "no", "other_page");
            }
        });

        // The items tab saves publish/no before the fragment is built. The sort dialog maps that
        // pair back to this tab.
        lin_items.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "my_items";
                changeSelectedView(lin_items);
                sessionManager.save_closet_type("publish", "no", "other_page");

                Fragment fragment = new Frag_My_Items();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", str_shop_user_id);
                bundle.putString("shop_id", StrShopId);
                bundle.putString("from", "otherpage");
                fragment.setArguments(bundle);
                replacefragment(fragment);

            }
        });

        // The likes tab passes only the viewed user id and saves unpublish/no. Likes is not one of
        // the listing tabs, so the sort dialog has no effect while it is current.
        lin_likes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "like_items";
                changeSelectedView(lin_likes);
                Fragment fragment = new Frag_likes_new();
                Bundle bundle = new Bundle();
                bundle.putString("userId", str_shop_user_id);
                fragment.setArguments(bundle);
                replacefragment(fragment);
                sessionManager.save_closet_type("unpublish", "no", "other_page");
            }
        });

        // The collections tab opens MyCollectionsFragment in grid mode, marked as coming from
        // another user's closet, for the viewed user id.
        lin_collections.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "collections";
                changeSelectedView(lin_collections);
                Fragment fragment = new MyCollectionsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "grid");
                bundle.putString("from", "other");
                bundle.putString("userId", str_shop_user_id);
                fragment.setArguments(bundle);
                replacefragment(fragment);

            }
        });
        // My_Groups_Page reads the keys "Page" and "strUserId". These differ from the keys the
        // other fragments use.
        lin_groups.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "groups";
                changeSelectedView(lin_groups);

                Fragment fragment = new My_Groups_Page();
                Bundle bundle = new Bundle();
                bundle.putString("Page", "other");
                bundle.putString("strUserId", str_shop_user_id);
                fragment.setArguments(bundle);
                replacefragment(fragment);
            }
        });

        // The following tab passes the following_count label's current text. That is the
        // Tabs_count value if that response has already arrived, otherwise whatever text the
        // layout holds.
        lin_following.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "following";
                changeSelectedView(lin_following);

                Fragment fragment = new FollowingListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("str_shop_user_id", str_shop_user_id);
                bundle.putString("Type_owner", "other_closet");
                bundle.putString("following_count", txt_following_count.getText().toString());
                fragment.setArguments(bundle);
                replacefragment(fragment);
            }
        });

        // Both the header followers text and the follower tab go through gotoFollowers, so the two
        // entry points always open the same fragment with the same arguments.
        txtfollowers_count.setOnClickListener(view -> gotoFollowers());

        lin_follower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoFollowers();
            }
        });

        // The affiliate tab only recolors the tabs and saves the session ids; it replaces no
        // fragment, so the previous tab's content stays visible. It saves str_shop_user_other_id,
        // the profile "_id", which stays "" until the profile response has set it.
        lin_affilate_items.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "affilate";
                changeSelectedView(lin_affilate_items);
                sessionManager.save_closet_other_details(str_shop_user_other_id, StrShopId);

            }
        });

        // Clicking looks saves str_shop_user_other_id into the session, unlike onCreate, which
        // saved str_shop_user_id. The fragment itself still gets str_shop_user_id in its
        // arguments.
        lin_my_looks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_currentTab = "mylook";
                changeSelectedView(lin_my_looks);
                sessionManager.save_closet_other_details(str_shop_user_other_id, StrShopId);

                Fragment fragment = new Frag_looks();
                Bundle bundle = new Bundle();
                bundle.putString("userId", str_shop_user_id);
                bundle.putString("shopid", StrShopId);
                bundle.putString("from", "otherpage");
                fragment.setArguments(bundle);
                replacefragment(fragment);
            }
        });
        // The follow button does nothing while offline. When StrIsFollow is "1" it sends type
        // "Following", which send_follower_data handles as an unfollow; any other value sends
        // "Follow". The button's look changes only after the server answers with status "1".
        rel_follow_following.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if (StrIsFollow.equals("1")) {
                        // Follow and unfollow go to the same endpoint. Only the type parameter
                        // tells the server which one to do.
                        send_follower_data("https://www.closet-app.example/android/v10/seller/shop-follow", "Following", str_shop_user_id);
                    } else {
                        send_follower_data("https://www.closet-app.example/android/v10/seller/shop-follow", "Follow", str_shop_user_id);
                    }
                }
            }
        });

        // The message screen receives the viewed user id, the shop id and the username. The
        // username is "" until the profile response sets it.
        messages.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Closet_Other_User.this, Activity_shopMessages_DetailPage.class);
                intent.putExtra("shopId", str_shop_user_id);
                intent.putExtra("userShopId",StrShopId);
                intent.putExtra("userName", str_user_name);

                startActivity(intent);
            }
        });


        // Opens the closet filter screen. No extras are passed, so anything that screen needs must
        // come from the session.
        LinearLayoutFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Closet_Other_User.this, ClosetFilterActivity.class);
                startActivity(intent);
            }
        });

        // Opens the refer-and-earn screen with no extras.
        rel__ear_refer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Closet_Other_User.this, Refer_Earn.class);
                startActivity(intent);
            }
        });

        // Opens the cart. When the user comes back, onResume refreshes the badge with the same
        // empty-or-"0" rule used in onCreate.
        rel_cartlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Closet_Other_User.this, CartPage.class);
                startActivity(intent);
            }
        });


        // Opens the sort dialog. What a choice in it does depends on str_currentTab at the moment
        // a row is tapped.
        Layout_Shared.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getjust_shared();
            }
        });

        rlStyleProgress.setOnClickListener(view -> {

        });

    }


    /**
     * init looks up every view reference the handlers use. It then starts the profile and score
     * requests and wires the profile-image preview. Any new view used in a response handler must
     * be found here, before GetFilterData runs.
     */
    private void init() {
        txtfollowers_count = findViewById(R.id.txtfollowers_count);
        txtfollowing_count = findViewById(R.id.txtfollowing_count);
        txtprofile_count = findViewById(R.id.txtprofile_count);
        tv_Score = findViewById(R.id.tv_Score);
        txtabout = findViewById(R.id.txtabout);
        txtreadmore = findViewById(R.id.txtreadmore);
        rlStyleProgress = findViewById(R.id.rlStyleProgress);
        txtStyleName = findViewById(R.id.TvStyleName);
        imgStyleProgress = findViewById(R.id.img_StyleBar);
        progress_bar = findViewById(R.id.progressBar);
        img_ribbon = findViewById(R.id.img_ribbon);
        lin_affilate_items = findViewById(R.id.lin_affilate_items);
        lin_my_looks = findViewById(R.id.lin_my_looks);
        lin_groups = findViewById(R.id.lin_groups);
        txt_affilate = findViewById(R.id.txt_affilate_items);
        txt_affilate_count = findViewById(R.id.txt_affilate_items_count);
        txt_looks = findViewById(R.id.txt_my_looks);
        txt_looks_count = findViewById(R.id.txt_my_looks_count);
        lin_likes = findViewById(R.id.lin_likes);
        txt_groups_count = findViewById(R.id.txt_groups_count);
        txt_group = findViewById(R.id.txt_group);
        txt_likes_count = findViewById(R.id.txt_likes_count);
        txt_like = findViewById(R.id.txt_like);
        Layout_Shared = findViewById(R.id.Layout_Shared);

        rel_follow_following = findViewById(R.id.rel_follow_following);
        rel__ear_refer = findViewById(R.id.layout1);
        txt_detail_cartcount = findViewById(R.id.txt_detail_cartcount);
        rel_cartlayout = findViewById(R.id.rel_cartlayout);
        back = findViewById(R.id.back);
        LinearLayoutFilter = findViewById(R.id.Layout_Filter);
        ImUserImage = findViewById(R.id.user_img);
        ImBanner = findViewById(R.id.imag_banner_);
        img_follow_follower_status = findViewById(R.id.img_follow_follower_status);
        follow_following = findViewById(R.id.txt_follow_follower_status);
        messages = findViewById(R.id.ImAddToSell);
        txt_closet_username = findViewById(R.id.txt_closet_username);
        TvNoOfReview = findViewById(R.id.TvNoOfReview);
        TvShopName = findViewById(R.id.TvShopName);
        TvLoCation = findViewById(R.id.TvLoCation);
        TvOfferPercentage = findViewById(R.id.TvOfferPercentage);
        TvSellerName = findViewById(R.id.TvSellerName);
        ReviewRating = findViewById(R.id.ratingBar1);


        // Tab containers
        lin_collections = findViewById(R.id.lin_collections);
        lin_today_deal = findViewById(R.id.lin_today_deal);
        lin_sold = findViewById(R.id.lin_sold);
        lin_items = findViewById(R.id.lin_items);
        lin_following = findViewById(R.id.lin_following);
        lin_follower = findViewById(R.id.lin_follower);
        lin_tabs = findViewById(R.id.lin_tabs);


        // Tab labels and counts
        txt_today_deal_count = findViewById(R.id.txt_today_deal_count);
        txt_today_deal = findViewById(R.id.txt_today_deal);
        txt_sold_count = findViewById(R.id.txt_sold_count);
        txt_sold = findViewById(R.id.txt_sold);
        txt_items_count = findViewById(R.id.txt_items_count);
        txt_items = findViewById(R.id.txt_item);
        txt_following_count = findViewById(R.id.txt_following_count);
        txt_following = findViewById(R.id.txt_following);
        txt_follower_count = findViewById(R.id.txt_follower_count);
        txt_follower = findViewById(R.id.txt_follower);

        txt_collections_count = findViewById(R.id.txt_collections_count);
        txt_collections = findViewById(R.id.txt_collections);
        // Called only after every findViewById above has run, because its response writes to many
        // of these views. The same holds for getScoreValue.
        GetFilterData();

        getScoreValue();

        // Tapping the avatar opens a full-screen preview. The preview shows a toast instead when
        // no avatar URL has been loaded yet.
        ImUserImage.setOnClickListener(view -> {
            imagePreviewDialog();
        });

    }

    /**
     * replacefragment swaps the single content container. It is not added to the back stack, so
     * Back finishes the activity instead of returning to the previous tab. commit() throws
     * IllegalStateException after state is saved; every caller here is onCreate or a click
     * handler.
     */
    public void replacefragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }

    /**
     * GetFilterData builds filter JSON on the shared jsonObject field and starts the profile GET.
     * A JSONException while building aborts the method before the request is sent.
     */
    public void GetFilterData() {

        try {


            // jsonObject is a field, so calling this method again overwrites the same keys rather
            // than starting fresh.
            jsonObject.put("commonId", StrCommonId);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonOuter = new JSONObject();


            jsonOuter.put("category", "");
            jsonOuter.put("geolocation", "");
            jsonOuter.put("attribute", jsonArray);
            jsonOuter.put("query", "");
            jsonOuter.put("min_price", "");
            jsonOuter.put("user_id", str_shop_user_id);
            jsonOuter.put("sort_status", "false");
            jsonOuter.put("order", "");
            jsonOuter.put("location", "");
            jsonOuter.put("attributes", "");
            jsonOuter.put("max_price", "");
            jsonOuter.put("onsale", "no");

            jsonObject.put("filter", jsonOuter);

            JSONObject jsonObject4 = new JSONObject();
            jsonObject4.put("to", "");
            jsonObject4.put("from", "");

            // The date range is stored as text produced by ChangeJSonFormt rather than as a nested
            // object, so this value is a string inside the filter.
            jsonOuter.put("createdAt", ChangeJSonFormt(jsonObject4));
            jsonOuter.put("sort", "JST");

            jsonObject.put("shopId", StrShopId);
            jsonObject.put("type", "item");
            jsonObject.put("page", 0);

            System.out.println(StrShopId + "------------------");
            System.out.println(jsonOuter + "-------------------------------");
            String other_closet_details_url = "https://www.closet-app.example/android/v10/get-user-details?userId=commonId="
                    + StrCommonId + "&filter=" + jsonOuter + "&createdAt=" + jsonObject4 + "&sort=createdAt&shopId=" + StrShopId + "&type=publish&page=0";

            System.out.println("======other_closet_url=========>" + other_closet_details_url);
            // The request actually sent carries only the viewed user's id as the userId query
            // parameter. getPusblish_data1 receives this URL.
            String url = "https://www.closet-app.example/android/v10/get-user-details?userId=" + str_shop_user_id;

            getPusblish_data1(url);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * ChangeJSonFormt hand-builds flat JSON text. Every value is read with getString and written
     * between quotes as-is, without any escaping. Pairs follow the order returned by names(). For
     * example, {"to":"5","from":"2"} gives names ["to","from"] and the output
     * {"to":"5","from":"2"}, where a numeric 5 would also come out as "5".
     */
    public String ChangeJSonFormt(JSONObject mainObj) {


        // 20 is only a starting capacity; the builder grows for longer objects.
        StringBuilder finalStr = new StringBuilder(20);
        finalStr.append("{");
        JSONArray outerArray = mainObj.names();
        System.out.println("-------name array-------" + outerArray.toString());
        if (outerArray.length() > 0) {
            for (int i = 0; i < outerArray.length(); i++) {
                try {
                    // Only the last pair skips the trailing comma. Two pairs produce
                    // "a":"x","b":"y", and one pair produces "a":"x".
                    if (i == outerArray.length() - 1)
                        finalStr.append("\"").append(outerArray.get(i)).append("\":\"").append(mainObj.getString(outerArray.get(i).toString())).append("\"");
                    else
                        finalStr.append("\"").append(outerArray.get(i)).append("\":\"").append(mainObj.getString(outerArray.get(i).toString())).append("\",");
                } catch (JSONException e) {
                    // A failed pair is only logged. The loop goes on to the next name.
                    e.printStackTrace();
                }
            }
        }
        finalStr.append("}");


        return finalStr.toString();
    }

    /**
     * getPusblish_data1 shows the progress bar, then GETs the profile. Volley delivers the
     * response on the main thread, so views are updated directly. Parsing fills the seller fields
     * only when status is "1". The view updates, the Room follow lookup and the button styling
     * after the try block run for any parseable or unparseable response.
     */
    public void getPusblish_data1(String url) {

        progress_bar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        System.out.println("---------other_closet_details----" + response);

                        JSONObject jsonMainObj;
                        try {
                            jsonMainObj = new JSONObject(String.valueOf(response));
                            // getString coerces a numeric status to text, so both 1 and "1" pass.
                            // The comparison ignores case.
                            if (jsonMainObj.getString("status").equalsIgnoreCase("1")) {
                                JSONObject ShopData = jsonMainObj.getJSONObject("ShopData");

                                // "_id" and "avatar" are read without a has() check. If either is
                                // missing, a JSONException jumps to the catch, which skips the
                                // remaining ShopData parsing, but the view updates after the catch
                                // still run.
                                str_shop_user_other_id = ShopData.getString("_id");
                                StrSellerImage = ShopData.getString("avatar");

                                if (ShopData.has("username")) {
                                    str_user_name = ShopData.getString("username");
                                    // The username is shown with an "@" prefix: "closet1" becomes
                                    // "@closet1".
                                    txt_closet_username.setText("@" + str_user_name);
                                    System.out.println("=======settext username===========>" + str_user_name);
                                }

                                if (ShopData.has("followingCount")) {
                                    String followingCount = ShopData.getString("followingCount");
                                    // The count is suffixed as text: "12" becomes "12 following",
                                    // and "40" becomes "40 followers" below.
                                    txtfollowing_count.setText(followingCount + " following");
                                }

                                if (ShopData.has("followersCount")) {
                                    String followersCount = ShopData.getString("followersCount");
                                    txtfollowers_count.setText(followersCount + " followers");
                                }

                                if (ShopData.has("profile_views")) {
                                    JSONObject profile_views = ShopData.getJSONObject("profile_views");
                                    String count = profile_views.getString("count");
                                    // The raw count string is handed to showProfileViews, which
                                    // formats it into K, M or B+ buckets.
                                    showProfileViews(count);
                                }

                                if (ShopData.has("about")) {
                                    String abouttxt = ShopData.getString("about");
                                    // API 24 and later use the two-argument Html.fromHtml with
                                    // compact mode. Older releases only offer the deprecated
                                    // single-argument form.
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        txtabout.setText(Html.fromHtml(abouttxt, Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        txtabout.setText(Html.fromHtml(abouttxt));
                                    }

                                    // The listener is attached only when "about" exists, and it
                                    // captures this response's text. A later response replaces
                                    // both the text and the listener.
                                    txtabout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A fresh dialog is built on every tap, so it always
                                            // shows the avatar and text this listener captured.
                                            final Dialog dialog = new Dialog(Closet_Other_User.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                                    Color.TRANSPARENT));
                                            dialog.setContentView(R.layout.readmore_popup);
                                            TextView txt_about = (TextView) dialog.findViewById(R.id.tv_description);
                                            ImageView back = (ImageView) dialog.findViewById(R.id.back_img);
                                            CircleImageView user_img = dialog.findViewById(R.id.user_img_pop);
                                            user_img.setBorderColor(Color.parseColor("#d10a66"));
                                            String imageurl = "";
                                            Log.d("Popup_image", "" + StrSellerImage);
                                            // An avatar with no http or https scheme is treated as
                                            // a path and prefixed with the site root. An absolute
                                            // URL is used unchanged.
                                            if (!StrSellerImage.contains("https://") && !StrSellerImage.contains("http://")) {
                                                imageurl = "https://www.closet-app.example/" + StrSellerImage;
                                            } else {
                                                imageurl = StrSellerImage;
                                            }
                                            Glide.with(Closet_Other_User.this).load(imageurl)
                                                    .placeholder(R.drawable.noprofile_whitebg)
                                                    .override(100, 100).dontAnimate().into(user_img);
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                txt_about.setText(Html.fromHtml(abouttxt, Html.FROM_HTML_MODE_COMPACT));
                                            } else {
                                                txt_about.setText(Html.fromHtml(abouttxt));
                                            }
                                            back.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                }
                                            });

                                            dialog.show();
                                        }
                                    });
                                }


                                if (ShopData.has("name")) {
                                    JSONObject name = ShopData.getJSONObject("name");
                                    // With both name parts present, the owner name is "first
                                    // last". Otherwise only first_name is read; if that is missing
                                    // too, a JSONException skips the shopDetails parsing below.
                                    if (name.has("first_name") && name.has("last_name")) {
                                        String first_name = name.getString("first_name");
                                        String last_name = name.getString("last_name");
                                        StrShopOwnerName = first_name + " " + last_name;
                                    } else {
                                        String first_name = name.getString("first_name");
                                        StrShopOwnerName = first_name;
                                    }
                                }

                                if (ShopData.has("shopDetails")) {
                                    JSONObject shopDetails = ShopData.getJSONObject("shopDetails");
                                    if (shopDetails.has("name")) {
                                        StrShopName = shopDetails.getString("name");
                                        System.out.println("======closet_listing_details==============>" + StrShopName);
                                    }
                                    if (shopDetails.has("shop_banner")) {
                                        StrBannerImage = shopDetails.getString("shop_banner");
                                        System.out.println("======closet_listing_details==============>" + StrBannerImage);
                                    }
                                    // The address has its own try, so a malformed address is
                                    // logged here instead of escaping to the outer catch. Shop
                                    // name and banner have been read by this point.
                                    try {
                                        if (shopDetails.has("address")) {
                                            JSONObject address = shopDetails.getJSONObject("address");
                                            if (address.has("line1")) {
                                                StrSellerAddress = address.getString("line1");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Reached only when parsing completes without an exception. The
                            // unconditional hide at the end of onResponse covers the other paths.
                            progress_bar.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // These view updates run even when status was not "1". Any field still ""
                        // from its default leaves its view as the layout or an earlier response
                        // set it.
                        if (!StrRatingAverage.equals("")) {
                            ReviewRating.setRating(Float.parseFloat(StrRatingAverage));
                            TvNoOfReview.setText("" + StrRatingAverage + "");
                        } else {
                            TvNoOfReview.setText("0");
                        }
                        // checkBaseUrl resolves the banner path. The same drawable is used both
                        // while loading and on failure.
                        if (!StrBannerImage.equals("")) {
                            Picasso.with(Closet_Other_User.this)
                                    .load(CommonMethods.checkBaseUrl(StrBannerImage)).placeholder(R.drawable.no_emcimage)
                                    .error(R.drawable.no_emcimage)
                                    .into(ImBanner);
                        }
                        if (!StrShopName.equals("")) {
                            System.out.println("====================>" + StrShopName);
                            TvShopName.setText(StrShopName);
                        }
                        // The ribbon shows only when both offer values are non-empty and are not
                        // the literal text "null". For "10" and "3" the label reads "10 percent
                        // off for 3 or more  item ".
                        if (!StrOfferPercentage.equals("") && !StrOfferQuantity.equals("") && !StrOfferQuantity.equals("null") && !StrOfferPercentage.equals("null")) {
                            img_ribbon.setVisibility(View.VISIBLE);
                            TvOfferPercentage.setText(StrOfferPercentage + " percent off for " + StrOfferQuantity + " or more " + " item ");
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
                        // The Glide load is skipped once finish() has been called, so a late
                        // response cannot start an image load for a closing activity.
                        if (activityAvailable()) {
                            // startsWith("http") accepts both http and https URLs. Anything else,
                            // including "", gets the site root prepended.
                            if (StrSellerImage != null && StrSellerImage.startsWith("http")) {
                                Glide.with(Closet_Other_User.this).load(StrSellerImage)
                                        .placeholder(R.drawable.noprofile)
                                        .override(100, 100).dontAnimate()
                                        .into(ImUserImage);
                            } else {
                                Glide.with(Closet_Other_User.this).load("https://www.closet-app.example/" + StrSellerImage)
                                        .placeholder(R.drawable.noprofile)
                                        .override(100, 100).dontAnimate()
                                        .into(ImUserImage);
                            }
                        }

                        // Follow state comes only from the local Room table, keyed by the viewed
                        // user id. A found row means "1" and none means "0", so a follow made
                        // elsewhere shows only if that table records it.
                        String followerId = RoomDb.getRoomDb(Closet_Other_User.this).followingDao().findById(str_shop_user_id);
                        Log.d("dbr", "dbr=" + followerId + ", " + str_shop_user_id);

                        if (followerId != null)
                            StrIsFollow = "1";
                        else
                            StrIsFollow = "0";

                        // StrIsFollow was just set to "1" or "0", so this outer check always
                        // passes and exactly one styling branch runs. The styles match those
                        // send_follower_data applies after a successful toggle.
                        if (!StrIsFollow.equals("")) {
                            if (StrIsFollow.equals("1")) {
                                rel_follow_following.setBackground(getResources().getDrawable(R.drawable.border_plain_app_color));
                                follow_following.setTextColor(getResources().getColor(R.color.text_color));
                                img_follow_follower_status.setImageDrawable(getResources().getDrawable(R.drawable.following_tick));
                                follow_following.setText("Following");
                            } else if (StrIsFollow.equals("0")) {
                                rel_follow_following.setBackgroundColor(getResources().getColor(R.color.text_color));
                                follow_following.setTextColor(getResources().getColor(R.color.white));
                                img_follow_follower_status.setImageDrawable(getResources().getDrawable(R.drawable.white_follow_plus));
                                follow_following.setText("Follow");
                            }
                        }
                        System.out.println("======json chan=======" + response + "----------------");

                        System.out.println("---------------responseeeeeeeeeeee----------" + response.toString());
                        progress_bar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, VolleyErrorAlert handles the message. The profile views keep
                // their layout defaults and the follow button keeps its previous state.
                VolleyErrorAlert.handleVolleyError(Closet_Other_User.this,error);
                progress_bar.setVisibility(View.GONE);


            }
        });

        System.out.println("-------------url--------------" + url);
        // The first attempt has a 20000 ms timeout and one retry is allowed. A backoff multiplier
        // of 1.0 raises the retry timeout to 20000 + 20000 = 40000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Alert shows a title and message with a single OK button that dismisses it. The dialog is not
     * shown once finish() has been called.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(Closet_Other_User.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        if (activityAvailable()) {
            mDialog.show();
        }
    }

    /**
     * Tabs_count POSTs the viewed user id as a form field. It writes the returned counts into the
     * tab labels and, under the check below, into the session. Failures are only logged, so the
     * labels keep their layout text.
     */
    private void Tabs_count() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.closet-app.example/android/v10/mystatistics/tabcount", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("-------get_tab_count_data---------" + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    // All seven core counts are read with getString, which throws if any is
                    // missing. That jumps to the catch and skips every label update below.
                    // "wishbone_count" and "draft" are optional.
                    if (status.equals("1")) {
                        if (jObj.length() > 0) {
                            str_follow = jObj.getString("followers");
                            str_following = jObj.getString("following");
                            str_items = jObj.getString("total_items");
                            str_likes = jObj.getString("total_likes");
                            str_collection_count = jObj.getString("collection_count");
                            str_my_looks_count = jObj.getString("looks");
                            str_groups_count = jObj.getString("group");
                            if (jObj.has("wishbone_count")){
                                str_poll_count = jObj.getString("wishbone_count");
                            }
                            if (jObj.has("draft")){
                                str_my_drafts_count = jObj.getString("draft");
                            }
                        }
                    }


                    // Each label is skipped when its value is null or the text "null". If status
                    // was not "1", the fields keep their "" defaults and the labels are set to "".
                    if (!(str_follow == null || str_follow.equalsIgnoreCase("null"))) {
                        txt_follower_count.setText(str_follow);
                    }
                    if (!(str_following == null || str_following.equalsIgnoreCase("null"))) {
                        txt_following_count.setText(str_following);
                    }
                    if (!(str_items == null || str_items.equalsIgnoreCase("null"))) {
                        txt_items_count.setText(str_items);
                    }

                    if (!(str_likes == null || str_likes.equalsIgnoreCase("null"))) {
                        txt_likes_count.setText(str_likes);
                    }

                    if (!(str_collection_count == null || str_collection_count.equalsIgnoreCase("null"))) {
                        txt_collections_count.setText(str_collection_count);
                    }

                    if (!(str_my_looks_count == null || str_my_looks_count.equalsIgnoreCase("null"))) {
                        txt_looks_count.setText(str_my_looks_count);
                    }

                    if (!(str_groups_count == null || str_groups_count.equalsIgnoreCase("null"))) {
                        txt_groups_count.setText(str_groups_count);
                    }

                    // The session save is skipped only when the poll count is null or "null". A
                    // response without "wishbone_count" leaves it "", so the save still runs.
                    if (!(str_poll_count == null || str_poll_count.equalsIgnoreCase("null"))) {
                        sessionManager.saveUserFollowFollowing_Details(str_groups_count, str_follow, str_following, str_items,
                                str_todayDealsCount, str_unPublishProductCount, str_collection_count, str_my_looks_count,
                                str_my_affilate_items, str_likes, str_poll_count, str_my_drafts_count);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // getParams is called when the request is sent, so it reads str_shop_user_id as it
                // stands then.
                Map<String, String> params = new HashMap<String, String>();
                params.put(
                        "user_id",
                        str_shop_user_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * send_follower_data sends a follow when given "Follow" and an unfollow when given
     * "Following". The shopId argument keys the Room table, while the POST body reads the
     * str_shop_user_id field; the only caller passes that same field, so both agree. Only a status
     * of "1" changes the button, StrIsFollow and the local table.
     */
    public void send_follower_data(String str_url, final String str_type_status, final String shopId) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                str_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("=========send_follower_data====>" + response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if (status.equals("1")) {
                        // A successful follow switches the button to its Following style and
                        // inserts the viewed id into the local table. That row is what
                        // getPusblish_data1 finds the next time this closet opens.
                        if (str_type_status.equals("Follow")) {
                            rel_follow_following.setBackground(getResources().getDrawable(R.drawable.border_plain_app_color));
                            follow_following.setTextColor(getResources().getColor(R.color.text_color));
                            img_follow_follower_status.setImageDrawable(getResources().getDrawable(R.drawable.following_tick));
                            follow_following.setText("Following");
                            StrIsFollow = "1";
                            FollowingIds followIngIds = new FollowingIds();
                            followIngIds.setFollowuser(shopId);
                            RoomDb.getRoomDb(Closet_Other_User.this).followingDao().insertRecord(followIngIds);
                        } else if (str_type_status.equals("Following")) {
                            rel_follow_following.setBackgroundColor(getResources().getColor(R.color.text_color));
                            follow_following.setTextColor(getResources().getColor(R.color.white));
                            img_follow_follower_status.setImageDrawable(getResources().getDrawable(R.drawable.white_follow_plus));
                            follow_following.setText("Follow");
                            StrIsFollow = "0";
                            int delete = RoomDb.getRoomDb(Closet_Other_User.this).followingDao().DeleteById(shopId);
                            Log.d("dbr DeleteById", "dbr=" + delete + ", " + shopId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing changes. StrIsFollow keeps its old value, so the next tap
                // sends the same type again.
                System.out.println("=========chan===error======>" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params1 = new HashMap<>();
                // The server receives the viewer id, the viewed user id and the follow type as
                // form fields.
                params1.put("userId", StrCommonId);
                params1.put("shopId", str_shop_user_id);
                params1.put("type", str_type_status);
                System.out.println("=========data params==========>" + params1);
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        // Timeout is 30000 ms with one retry. A multiplier of 1.0 makes the retry wait 60000 ms.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * getjust_shared builds the sort dialog at 80% of the screen width; a 1080 px screen gives
     * (int)(1080 * 0.8) = 864 px. The closet type and on-sale flag are re-read from the session on
     * each open. Each row sets its check mark and sort values. Only on the today-deal, sold or
     * items tab does it also rebuild Frag_Other_Page, re-highlight a tab, dismiss and swap. On any
     * other tab a row tap only moves the check mark and the dialog stays open.
     */
    public void getjust_shared() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.just_shared, null);
        HashMap<String, String> user_closet = sessionManager.get_closet_type();
        str_closet_type = user_closet.get("closet_type");
        str_onsale = user_closet.get("closet_onsale_type");
        System.out.println("====str_closet_type=======>" + str_closet_type);
        System.out.println("====str_onsale=======>" + str_onsale);
        just_shared_details = new Dialog(this);
        just_shared_details.requestWindowFeature(Window.FEATURE_NO_TITLE);
        just_shared_details.setContentView(promptsView);
        // Touching outside does not close the dialog, so it closes only through a listing-tab row,
        // the OK button or Back.
        just_shared_details.setCanceledOnTouchOutside(false);
        just_shared_details.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
        just_shared_details.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        Button ok_btn = (Button) promptsView.findViewById(R.id.conf_btn);
        final RelativeLayout rel_just_shared = (RelativeLayout) promptsView.findViewById(R.id.rel_just_shared);
        final RelativeLayout rel_lowest_price = (RelativeLayout) promptsView.findViewById(R.id.rel_lowest_price);
        final RelativeLayout rel_highest_price = (RelativeLayout) promptsView.findViewById(R.id.rel_highest_price);
        final RelativeLayout rel_recently_arrived = (RelativeLayout) promptsView.findViewById(R.id.rel_recently_arrived);
        final ImageView r_img1 = (ImageView) promptsView.findViewById(R.id.r_img1);
        final ImageView r_img2 = (ImageView) promptsView.findViewById(R.id.r_img2);
        final ImageView r_img3 = (ImageView) promptsView.findViewById(R.id.r_img3);
        final ImageView r_img4 = (ImageView) promptsView.findViewById(R.id.r_img4);
        // Just shared sorts by just_shared_time with sort_status "false" and order "JST".
        // IsJustShared is set true in every row's arguments.
        rel_just_shared.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                r_img1.setVisibility(View.VISIBLE);
                r_img2.setVisibility(View.GONE);
                r_img3.setVisibility(View.GONE);
                r_img4.setVisibility(View.GONE);
                str_sort = "just_shared_time";
                str_sort_status = "false";
                str_order_status = "JST";
                Fragment fragment = new Frag_Other_Page();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsJustShared", true);
                bundle.putString("sort", str_sort);
                bundle.putString("sort_status", str_sort_status);
                bundle.putString("order", str_order_status);

                // Only the three listing tabs accept a sort. Elsewhere the tap only updates the
                // check mark and the three sort fields.
                if (str_currentTab.equalsIgnoreCase("today_deal") ||
                        str_currentTab.equalsIgnoreCase("sold") ||
                        str_currentTab.equalsIgnoreCase("my_items")) {

                    Fragment fragment1 = new Frag_Other_Page();
                    fragment1.setArguments(bundle);

                    // The session pair chooses the tab to highlight and is saved back. A pair
                    // matching none of the three branches, such as sold/no or unpublish/no, leaves
                    // the highlight unchanged, but the sorted fragment still replaces the content.
                    if (str_closet_type.equals("publish") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_today_deal);
                        sessionManager.save_closet_type("publish", "yes", "other_page");
                    } else if (str_closet_type.equals("sold") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_sold);
                        sessionManager.save_closet_type("sold", "yes", "other_page");
                    } else if (str_closet_type.equals("publish") && str_onsale.equals("no")) {
                        changeSelectedView(lin_items);
                        sessionManager.save_closet_type("publish", "no", "other_page");
                    }
                    // The dialog is dismissed before the swap. The sort values reach the fragment
                    // only through its arguments.
                    just_shared_details.dismiss();
                    replacefragment(fragment1);


                }


            }
        });
        // Lowest price sorts by sort_price with sort_status "true" and order "LH". The tab check
        // and swap that follow are the same as for the other rows.
        rel_lowest_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                r_img1.setVisibility(View.GONE);
                r_img2.setVisibility(View.VISIBLE);
                r_img3.setVisibility(View.GONE);
                r_img4.setVisibility(View.GONE);
                str_sort = "sort_price";
                str_sort_status = "true";
                str_order_status = "LH";
                Fragment fragment2 = new Frag_Other_Page();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsJustShared", true);
                bundle.putString("sort", str_sort);
                bundle.putString("sort_status", str_sort_status);
                bundle.putString("order", str_order_status);
                if (str_currentTab.equalsIgnoreCase("today_deal") ||
                        str_currentTab.equalsIgnoreCase("sold") ||
                        str_currentTab.equalsIgnoreCase("my_items")) {

                    Fragment fragment1 = new Frag_Other_Page();
                    fragment1.setArguments(bundle);

                    if (str_closet_type.equals("publish") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_today_deal);
                        sessionManager.save_closet_type("publish", "yes", "other_page");
                    } else if (str_closet_type.equals("sold") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_sold);
                        sessionManager.save_closet_type("sold", "yes", "other_page");
                    } else if (str_closet_type.equals("publish") && str_onsale.equals("no")) {
                        changeSelectedView(lin_items);
                        sessionManager.save_closet_type("publish", "no", "other_page");
                    }
                    just_shared_details.dismiss();
                    replacefragment(fragment1);


                }
            }
        });
        // Highest price also sorts by sort_price, but with sort_status "false" and order "HL".
        rel_highest_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                r_img1.setVisibility(View.GONE);
                r_img2.setVisibility(View.GONE);
                r_img3.setVisibility(View.VISIBLE);
                r_img4.setVisibility(View.GONE);
                str_sort = "sort_price";
                str_sort_status = "false";
                str_order_status = "HL";
                Fragment fragment2 = new Frag_Other_Page();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsJustShared", true);
                bundle.putString("sort", str_sort);
                bundle.putString("sort_status", str_sort_status);
                bundle.putString("order", str_order_status);
                if (str_currentTab.equalsIgnoreCase("today_deal") ||
                        str_currentTab.equalsIgnoreCase("sold") ||
                        str_currentTab.equalsIgnoreCase("my_items")) {

                    Fragment fragment1 = new Frag_Other_Page();
                    fragment1.setArguments(bundle);

                    if (str_closet_type.equals("publish") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_today_deal);
                        sessionManager.save_closet_type("publish", "yes", "other_page");
                    } else if (str_closet_type.equals("sold") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_sold);
                        sessionManager.save_closet_type("sold", "yes", "other_page");
                    } else if (str_closet_type.equals("publish") && str_onsale.equals("no")) {
                        changeSelectedView(lin_items);
                        sessionManager.save_closet_type("publish", "no", "other_page");
                    }
                    just_shared_details.dismiss();
                    replacefragment(fragment1);


                }
            }
        });
        // Recently arrived sorts by createdAt with sort_status "false" and order "NA".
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
                Fragment fragment2 = new Frag_Other_Page();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsJustShared", true);
                bundle.putString("sort", str_sort);
                bundle.putString("sort_status", str_sort_status);
                bundle.putString("order", str_order_status);
                if (str_currentTab.equalsIgnoreCase("today_deal") ||
                        str_currentTab.equalsIgnoreCase("sold") ||
                        str_currentTab.equalsIgnoreCase("my_items")) {

                    Fragment fragment1 = new Frag_Other_Page();
                    fragment1.setArguments(bundle);

                    if (str_closet_type.equals("publish") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_today_deal);
                        sessionManager.save_closet_type("publish", "yes", "other_page");
                    } else if (str_closet_type.equals("sold") && str_onsale.equals("yes")) {
                        changeSelectedView(lin_sold);
                        sessionManager.save_closet_type("sold", "yes", "other_page");
                    } else if (str_closet_type.equals("publish") && str_onsale.equals("no")) {
                        changeSelectedView(lin_items);
                        sessionManager.save_closet_type("publish", "no", "other_page");
                    }
                    just_shared_details.dismiss();
                    replacefragment(fragment1);


                }
            }
        });
        // OK closes the dialog without applying a sort. The check marks reset because the next
        // open inflates a new layout.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                just_shared_details.dismiss();
            }
        });
        just_shared_details.show();
    }

    /**
     * onResume also runs right after onCreate and after returning from the cart page. The badge
     * therefore reflects the session's current cart count each time the screen comes back.
     */
    protected void onResume() {
        super.onResume();
        sessionManager = new SessionManager(this);
        if (sessionManager.getCartCount().equals("") || sessionManager.getCartCount().equals("0")) {

            txt_detail_cartcount.setText("0");
        } else {
            txt_detail_cartcount.setText(sessionManager.getCartCount());
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * changeSelectedView recolors the direct LinearLayout children of lin_tabs: the matching row
     * gets text_color and every other row gets grey_text. Every child of those rows must be a
     * TextView, or the cast throws. Non-LinearLayout children are skipped, and passing a view that
     * is not a direct child greys every row.
     */
    public void changeSelectedView(View selectedView) {
        for (int i = 0; i < lin_tabs.getChildCount(); i++) {
            if (lin_tabs.getChildAt(i) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) lin_tabs.getChildAt(i);
                if (selectedView == linearLayout) {
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        ((TextView) linearLayout.getChildAt(j)).setTextColor(getResources().getColor(R.color.text_color));
                    }

                } else {
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        ((TextView) linearLayout.getChildAt(j)).setTextColor(getResources().getColor(R.color.grey_text));
                    }
                }
            }
        }
    }

    /**
     * activityAvailable is false as soon as finish() has been called. It does not check whether
     * the activity has been destroyed.
     */
    boolean activityAvailable() {
        return !isFinishing();
    }

    /**
     * getScoreValue GETs a style-match score for the viewer and the viewed user. The label becomes
     * visible on any outcome. A score of "85" shows "Style Match : 85%". A missing score, a
     * non-"1" status, a parse error or a network error all show "Style Match : N/A".
     */
    public void getScoreValue() {
        String score_url =
                "https://www.closet-app.example/ios/v10/get-score-deatils?current_user=" + StrCommonId
                        + "&other_user=" + str_shop_user_id;
        Log.d(TAG, score_url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, score_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d(TAG, "getScoreValue response=" + response);
                tv_Score.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        if (jsonObject.has("score")) {
                            String score = jsonObject.getString("score");
                            // When CommonMethods.isNullorEmpty rejects the score, the label falls
                            // back to N/A rather than showing an empty percentage.
                            if (!CommonMethods.isNullorEmpty(score)) {
                                tv_Score.setText("Style Match : " + score + "%");
                            }
                            else {
                                tv_Score.setText("Style Match : N/A");
                            }
                        } else {
                            tv_Score.setText("Style Match : N/A");
                        }

                    } else {
                        tv_Score.setText("Style Match : N/A");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_Score.setText("Style Match : N/A");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", "" + error);
                tv_Score.setVisibility(View.VISIBLE);
                tv_Score.setText("Style Match : N/A");

            }
        });
        System.out.println("----------getScoreValue call-------" + score_url);
        // Timeout is 30000 ms with one retry of 60000 ms, the same as the follow request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // onDestroy clears the page type that onCreate saved as "other_page", so the session no
        // longer marks this closet page as open.
        super.onDestroy();
        sessionManager.save_closet_type_page("");
    }

    // Full-screen preview of the seller's profile image
    void imagePreviewDialog() {
        // The preview fills the window with a white background and is anchored to the top. It can
        // be closed with Back or the close button, and it is shown only when an avatar URL is
        // known.
        final Dialog localDialog = new Dialog(this);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.set_publish_preview);
        localDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        localDialog.setCancelable(true);
        localDialog.getWindow().setGravity(Gravity.TOP);

        PhotoView photoView = localDialog.findViewById(R.id.imageView);
        localDialog.findViewById(R.id.btnClose).setOnClickListener(view -> localDialog.dismiss());

        // StrSellerImage stays "" until the profile response sets it, so an early tap shows the
        // toast instead of the dialog.
        if (!CommonMethods.isNullorEmpty(StrSellerImage)) {
            Glide.with(this)
                    .load(CommonMethods.checkBaseUrl(StrSellerImage))
                    .placeholder(R.drawable.noprofile_whitebg)
                    .dontAnimate()
                    .into(photoView);
            localDialog.show();
        } else {
            Toast.makeText(this, "No image available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * showProfileViews formats a view count. Examples: 0 gives "No views", 1 gives "1 view", 999
     * gives "999 views", 1500 gives "1K views", 2500000 gives "2M views" and 1500000000 gives "1B+
     * views". Integer division truncates, so 1999 still shows "1K". Text that is not a number is
     * logged and leaves str as "", which clears the label.
     */
    void showProfileViews(String strProfile_views) {
        long reviewcount = 0;
        String str = "";

        try {
            reviewcount = Long.parseLong(strProfile_views);
            if (reviewcount == 0) {
                str = "No views";
            } else if (reviewcount == 1) {
                str = reviewcount + " view";
            } else if (reviewcount < 1000) {
                str = reviewcount + " views";
            } else if (reviewcount >= 1000) {
                if (reviewcount >= 1000 && reviewcount < 1000000) {
                    // Counts from 1000 up to 999999 use thousands; the next range uses millions
                    // and the last uses billions.
                    long kcount = (int) reviewcount / 1000;
                    str = kcount + "K views";
                } else if (reviewcount >= 1000000 && reviewcount < 1000000000) {
                    long mcount = (int) reviewcount / 1000000;
                    str = mcount + "M views";
                } else if (reviewcount >= 1000000000) {
                    long mcount = (int) reviewcount / 1000000000;
                    str = mcount + "B+ views";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        txtprofile_count.setText(str);
    }

    /**
     * gotoFollowers marks the follower tab and opens FollowerListFragment. It passes the same
     * three arguments as the following tab, including following_count taken from the following
     * label's text.
     */
    void gotoFollowers() {
        str_currentTab = "follower";
        changeSelectedView(lin_follower);

        Fragment fragment = new FollowerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("str_shop_user_id", str_shop_user_id);
        bundle.putString("Type_owner", "other_closet");
        bundle.putString("following_count", txt_following_count.getText().toString());
        fragment.setArguments(bundle);

        replacefragment(fragment);
    }
}
