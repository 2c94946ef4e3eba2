/*
 * Shows one affiliate product and lets the user like, comment on, share, collect and buy it.
 * onCreate reads the slug and flags from the launching intent, binds views in initialize and posts
 * the slug to the product endpoint; JsonRequest parses the reply into a single DetailPage_Pojo at
 * index 0 of arr_detail and fills the slider, prices, counts and buttons from it. Likes, cart
 * adds, offers, share rewards and buy clicks are Volley requests. Reward settings, cart count and
 * comments go out as SendMessageEvent posts on EventBus and come back as ReceiveMessageEvent in
 * onMessageEvent. Many handlers read arr_detail.get(0) and prdtid, so they need the detail reply
 * to have been parsed first.
 */
package com.ralvato.app.java;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ralvato.app.News_Feed.productDbHelper;
import com.ralvato.app.R;
import com.ralvato.app.adapter.DetailPagae_Adapters.DetailComments_Adapter;
import com.ralvato.app.adapter.DetailPagae_Adapters.Detail_SimilarItem_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.pojo.Detail_Pojo.DetailComment_Pojo;
import com.ralvato.app.pojo.Detail_Pojo.DetailPage_Pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.ProductsLikeIds;
import com.ralvato.app.socket.NetworkChangeReceiver;
import com.ralvato.app.socket.SocketHandler;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.HorizontalListView;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.views.WebViewActivity;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.CustomSliderView;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class Detail_Page_Affliate  extends AppCompatActivity
		implements BaseSliderView.OnSliderClickListener, View.OnClickListener,
		NetworkChangeReceiver.ConnectivityReceiverListener, DetailComments_Adapter.replyComment_User {

	/**
	 * Runtime simple class name, used as the tag for the Log.e calls, so a subclass would log
	 * under its own name.
	 */
	final String TAG = getClass().getSimpleName();
	TextView txt_prdt_name, txt_like_count, txt_comment_count, txt_prdt_description, txt_prdt_attr, txt_prdt_condition,
			txt_buyerProtection, txt_regular_price, txt_sale_price, txt_discount_price, txt_makeoffer, txt_cash_back, txt_regular_price_, txt_sale_price_, txt_discount_price_;
	TextView txtUrlOnClick;
	TextView txt_cartcount, txt_addtocart, txt_username, txt_shipping, txt_devlivery_date, txt_str_pric, txt_ship_price, txt_over_price;
	TextView txt_love_com, txt_coolset_com, txt_creative_com;
	TextView txt_originalPrice;
	private SliderLayout mSlider;
	RelativeLayout rel_detail_cartlayout;
	RelativeLayout rel_no_internet, rel_loader_layout, rel_main_layout;
	RelativeLayout rel_carcountlayout, rel_comment_send, rel_comment;
	LinearLayout lnr_addtocartlayout, lin_shipping, lin_ralvato_shop, lin_view_comments;
	LinearLayout lnr_reward_layout, lnr_buyerProtection_layout, lnr_donationPoints_layout,
			lnr_commentList_layout, lnr_makeofffer_layout, lnr_share_external_display, lnr_internalshare,
			lnr_comment_display, lnr_smilar_textlayout, lnr_similar_layout,lin_shop_type,lin_messages, lnr_like_display;
	ImageView img_loader, img_refresh, img_detail_commentuser, img_detail_back, img_userImage;
	CheckBox img_likeproduct;
	ExpandableHeightListView lst_comments;
	HorizontalListView hl_detail_similaritem;

	Animation animation;
	ArrayList<String> arr_images;

	SessionManager sessionManager;
	ConnectionDetector cd;
	SpotsDialog pdialog;
	productDbHelper mHelper;
	SQLiteDatabase dataBase;

	/**
	 * Set once in onCreate from ConnectionDetector, then overwritten by onNetworkConnectionChanged
	 * whenever the connectivity listener registered in onResume reports a change.
	 */
	boolean isInternetConnected;
	/**
	 * request_detail stays null until JsonRequest builds it; onNetworkConnectionChanged checks
	 * that null to decide whether the product still has to be loaded after a reconnect.
	 */
	StringRequest req_addproduct, request_detail, request_favProduct, request_makeoffer;

	// Detail Page Status -----
	String status, status_internal;
	/**
	 * str_link_ is the retailer link taken from direct_url, or else from link. The buy button
	 * opens the web view only when it is non-empty. SellerId is copied from the parsed seller id
	 * and goes into every comment and reply sent over the socket.
	 */
	String Brand_name = "", str_retailer_name = "", str_link_ = "", SellerId = "", message_internal = "", share_point = "";

	Button btn_send_makeoffer;
	TextView txtLabel_internal_share, txtLabel_externalShare, txt_donation_points, txtLabel_rewardLike, txtLabel_rewardComment;
	DetailComments_Adapter adapter_comments;
	EditText edt_comment, edt_offer;
	/**
	 * userId comes from the login session and prdtSlug from the "prdt_slug" extra. prdtSlug can be
	 * null when the extra is missing, and onCreate checks for that before it sends the detail
	 * request.
	 */
	String userId = "", prdtSlug = "", prod_type = "", str_user_name = "", str_user_image = "";
	TextView txt_reward_points;
	ImageView img_comment, img_offerCancel;

	/**
	 * Each holds the status or value from the last reply of its own request: like, cart add, cart
	 * count after an add, and offer.
	 */
	String status_fav = "", status_addcart = "", cartcount = "", status_makeoffer = "";
	/**
	 * Empty until the detail reply supplies the product _id. The like, cart, reward, offer and
	 * comment requests all send this value, so a tap made before the reply arrives sends an empty
	 * id.
	 */
	String prdtid = "";
	private String product_name;
	/**
	 * Replaced by a new list on each successful detail reply, and that list then holds one pojo.
	 * Many handlers index it at 0, so they depend on the reply having arrived.
	 */
	ArrayList<DetailPage_Pojo> arr_detail = new ArrayList<DetailPage_Pojo>();
	/**
	 * Filled by parseSocketResponse_Referral from the reward settings event. The like, comment and
	 * share reward labels shown on screen come from the session instead, in initialize.
	 */
	String reward_like = "", reward_comment = "", reward_internalShare = "", reward_externalShare = "";
	/**
	 * userImage_url is loaded into the seller image after the detail reply. It is also stored as
	 * the image of every comment built from a socket reply.
	 */
	String userImage_url = "", user_name = "";
	/**
	 * The similar-items adapter is attached only when this list is non-null and non-empty.
	 */
	ArrayList<Shop_dealprdt_pojo> arr_similarItem_list;
	/**
	 * Set by _ReplyComment to the comment that the adapter asked to reply to.
	 */
	DetailComment_Pojo current_cmntpojo;
	/**
	 * Set to true once a reply has been posted on the socket.
	 */
	boolean isReply;
	/**
	 * Tracks the like state. The click listener used in "like" mode and the error rollback in
	 * favProduct both read it, and the detail reply resets it.
	 */
	boolean isLiked = true;

	/**
	 * Sent as the "lookslug" form parameter only when it is non-empty. It defaults to "" when the
	 * launching intent has no "setslug" extra.
	 */
	private String setSlug;
	private String strItemId;


	TextView tv_likerewards, tv_commentsrewards, tv_sharerewards;
	private RelativeLayout rewards;
	/**
	 * Taken from lookset_owner in the detail reply. The buy-click reward adds it as prd_owner and
	 * the external share adds it as product_owner_id, each only when it is non-empty.
	 */
	private String OwnerId;

	Double d, d1;

	NetworkChangeReceiver.ConnectivityReceiverListener listener;

	/**
	 * Read from the "from" extra. The value "like" makes initialize start the checkbox checked and
	 * handle taps with a plain click listener; it also stops the server's favourite flag from
	 * overriding the like state.
	 */
	private String strFrom;
	String shopStyleId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailpage_affitate);
		Log.e("DetailPage", getClass().getSimpleName());

		// Connects the shared socket manager when the socket service isn't running. The
		// reward-settings, cart-count and comment traffic of this screen goes through socket
		// events.
		if (!SocketService.isStarted()) {
			SocketHandler.getInstance(Detail_Page_Affliate.this).getSocketManager().connect();
		}
		// Registers before any event is posted so that socket replies reach onMessageEvent.
		// onDestroy unregisters.
		EventBus.getDefault().register(this);

		sessionManager = new SessionManager(this);
		// The session map supplies the logged-in user's id, which most requests send, and the
		// profile image shown beside the comment box.
		HashMap<String, String> user = sessionManager.get_login_status();
		userId = user.get("userId");
		str_user_image = user.get("userImage");

		// ----------------get prdt_slug from previous activity ------------------
		if(getIntent()!=null) {
			// The slug may be null when the extra is absent. The connected branch below checks for
			// null or empty before building the request.
			prdtSlug = getIntent().getStringExtra("prdt_slug");
			if(getIntent().hasExtra("setslug")) {
				setSlug = getIntent().getStringExtra("setslug");
			}else{
				setSlug = "";
			}
			if(getIntent().hasExtra("shopStyleId")) {
				shopStyleId = getIntent().getStringExtra("shopStyleId");
			}
			System.out.println("========Detail_Page_Affliate prdtSlug======>" + prdtSlug);
		}
		// The extras are read before initialize runs, because initialize branches on strFrom to
		// choose the like-checkbox listener.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			strItemId = extras.getString("itemid");
			strFrom = extras.getString("from");
		}

		cd = new ConnectionDetector(this);
		// Connectivity is sampled once here. Later changes arrive through
		// onNetworkConnectionChanged after onResume registers this activity with AppController.
		isInternetConnected = cd.isConnectingToInternet();

		// ---------------custom data initializition -----------------
		initialize();
		// While online, the reward settings and cart count are asked for over the socket, and the
		// product is loaded over HTTP when a slug exists.
		if (isInternetConnected) {
			rel_no_internet.setVisibility(View.GONE);
			rel_main_layout.setVisibility(View.VISIBLE);

			// ----------get reward points for user details-----
			getRewardPoints_Socket(); // calling from socket
			getCartCount_socket(); // calling from socket

			// -------------------load product details-------------------
		if(prdtSlug!=null && !prdtSlug.isEmpty()) {
			// The slug goes out as the "slug" form parameter.
			JsonRequest("https://www.shopapp.example/android/json/v10/products_aff", prdtSlug, userId);
		}else{
			// With no slug there is nothing to load, so the alert's OK button finishes the
			// activity instead of leaving an empty page.
			showAlertWithExit("Product link truncated.");
		}

		}else {
			// While offline, no request is sent. request_detail stays null, so the first reconnect
			// reported to onNetworkConnectionChanged sends the detail request then.
			rel_no_internet.setVisibility(View.VISIBLE);
			rel_main_layout.setVisibility(View.GONE);
		}

		// A buy tap sends the view-count stat and the reward-point request, then opens the
		// retailer link inside the site's load-retailer page. Uri.encode with ":/" allowed keeps
		// colons and slashes as they are but escapes the rest: a space becomes %20, and ? and =
		// become %3F and %3D. The whole link therefore travels as a single url parameter.
		txtUrlOnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonMethods.isNullorEmpty(str_link_)) {
					buyNowClick();

					sendRewardPoints("https://www.shopapp.example/android/v10/affliate-product");

					Intent intent = new Intent(Detail_Page_Affliate.this, WebViewActivity.class);
					intent.putExtra("url", "https://www.shopapp.example/load-retailer?userId=" + userId + "&platform=android&page=savedProductDetailPage&url=" + Uri.encode(str_link_, ":/"));
					startActivity(intent);

				}
				else {
					Toast.makeText(Detail_Page_Affliate.this, "Url Not Found", Toast.LENGTH_SHORT).show();
				}
			}
		});
		if(!str_user_image.equals("")) {
			if (str_user_image != null) {
				if (str_user_image.contains("https://") || str_user_image.contains("http://")) {
					Picasso.with(Detail_Page_Affliate.this).load(str_user_image).
							placeholder(R.drawable.noprofile).into(img_detail_commentuser);
				} else {
					Picasso.with(Detail_Page_Affliate.this).load("https://www.shopapp.example/" + str_user_image).
							placeholder(R.drawable.noprofile).into(img_detail_commentuser);
				}
			}


		}

		// Each quick-comment chip replaces the comment box text with a fixed phrase. Nothing is
		// sent until the send button runs the normal comment path in onClick.
		txt_love_com.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_comment.setText("");
				edt_comment.setText("I Love it !");
			}
		});
		txt_coolset_com.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_comment.setText("");
				edt_comment.setText("Such a Cool set..");
			}
		});
		txt_creative_com.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_comment.setText("");
				edt_comment.setText("Very Creative !");
			}
		});

		// Volley delivers replies on the main thread, so this lookup finishes before the detail
		// reply's handler makes the collection button visible.
		layoutCollection = (LinearLayout) findViewById(R.id.layoutCollection);
		layoutCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCollectionDialog();
			}
		});

	}

	//=============Save Product for buyNowClick Click=======
	private void buyNowClick() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("productId", prdtid);

			System.out.println("=====buyNowClick params========>" + jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				"https://www.shopapp.example/ios/v10/users/save-product-count-stats", jsonObject, new Response.Listener<JSONObject>() {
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/json; charset=utf-8");
				params.put("appVersion", "1.1.96");
				params.put("apptype", "android");
				return params;
			}
		};
		Log.e(TAG, "buyNowClick URL=https://www.shopapp.example/ios/v10/users/save-product-count-stats");
		// 10 second timeout, one retry, and a backoff multiplier of 1, so a retry waits the same
		// 10 seconds.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1));
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Form-POSTs the reward claim for a buy click and ignores both the reply and any error. The
	 * product and user ids are always sent; prd_owner is added only when OwnerId is non-empty.
	 */
	private void sendRewardPoints(String url) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				if(OwnerId!=null && !OwnerId.isEmpty()){
					params.put("prd_owner",OwnerId);
				}
				params.put("product_id",prdtid);
				params.put("user_id", userId);
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1));
		AppController.getInstance().addToRequestQueue(stringRequest);
	}

	LinearLayout layoutCollection;

	/**
	 * Opens AddCollectionDialog for the loaded item with type "item" and pro_type "shopstyle". It
	 * passes the id, the name (or "" when missing), the slug and the first slider image. Before
	 * the detail reply has filled arr_detail with an id, it only shows a toast.
	 */
	void showCollectionDialog()
	{
		if(arr_detail!=null && !arr_detail.isEmpty() && arr_detail.get(0).getPrdt_id() != null)
		{
			AddCollectionDialog dialog = new AddCollectionDialog();
			Bundle bundle = new Bundle();

			bundle.putString("type","item");
			bundle.putString("product_id", arr_detail.get(0).getPrdt_id());

			if(arr_detail.get(0).getPrdt_name()!=null&& !arr_detail.get(0).getPrdt_name().isEmpty())
				bundle.putString("pro_name", arr_detail.get(0).getPrdt_name());
			else
				bundle.putString("pro_name", "");

			bundle.putString("pro_slug", arr_detail.get(0).getPrdt_slug());
			bundle.putString("pro_image", arr_detail.get(0).getImage_array().get(0));
			bundle.putString("pro_type","shopstyle");

			dialog.setArguments(bundle);
			dialog.show(getSupportFragmentManager(),"AddCollectionDialog");
		}
		else
		{
			Toast.makeText(getApplicationContext(),"Sufficient data not available",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, so a finished activity no longer receives socket
		// replies.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Binds every view of the layout and sets the reward banner from the session flag. It fills
	 * the reward labels from the stored reward JSON and picks the like-checkbox listener according
	 * to strFrom.
	 */
	public void initialize() {
		txt_love_com = (TextView) findViewById(R.id.txt_loveit);
		txt_coolset_com = (TextView) findViewById(R.id.txt_cool_set);
		txt_creative_com = (TextView) findViewById(R.id.txt_creative);
		img_detail_commentuser = (ImageView) findViewById(R.id.img_detail_commentuser);

		lin_ralvato_shop = (LinearLayout) findViewById(R.id.lin_ralvato_shop);
		lin_shop_type = (LinearLayout) findViewById(R.id.lin_shop_type);
		lin_messages = (LinearLayout) findViewById(R.id.lin_messages_static);
		lin_shipping = (LinearLayout) findViewById(R.id.lin_shipping);
		lnr_similar_layout = (LinearLayout) findViewById(R.id.lnr_similar_layout);
		lnr_smilar_textlayout = (LinearLayout) findViewById(R.id.lnr_smilar_textlayout);
		lin_view_comments = (LinearLayout) findViewById(R.id.lin_view_comments_);
		img_refresh = (ImageView) findViewById(R.id.img_refresh);
		img_loader = (ImageView) findViewById(R.id.img_loader);

		img_likeproduct = (CheckBox) findViewById(R.id.img_detail_likeproduct);
		img_detail_back = (ImageView) findViewById(R.id.img_detail_back);

		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet_connection);
		rel_loader_layout = (RelativeLayout) findViewById(R.id.rel_loader_layout);
		rel_main_layout = (RelativeLayout) findViewById(R.id.detailpage_main_layout);
		mSlider = (SliderLayout) findViewById(R.id.detailpage_image_slider);

		rel_detail_cartlayout = (RelativeLayout) findViewById(R.id.rel_detail_cartlayout);
		txt_like_count = (TextView) findViewById(R.id.txt_detail_like_count);
		txt_comment_count = (TextView) findViewById(R.id.txt_detail_commentcount);
		txt_prdt_name = (TextView) findViewById(R.id.txt_detail_prdtname);
		txt_prdt_attr = (TextView) findViewById(R.id.txt_detail_attrname);
		txt_prdt_condition = (TextView) findViewById(R.id.txt_detail_prdtcondition);
		txt_prdt_description = (TextView) findViewById(R.id.txt_detail_prdtdescription);

		txtLabel_internal_share = (TextView) findViewById(R.id.txt_detail_shareinternal_label);
		txtLabel_externalShare = (TextView) findViewById(R.id.txt_detail_share_external_label);
		txtLabel_rewardLike = (TextView) findViewById(R.id.txt_detail_rewardlike);
		txtLabel_rewardComment = (TextView) findViewById(R.id.txt_detail_rewardcomment);
		txt_str_pric = (TextView) findViewById(R.id.txt_detail_st_price);
		txt_ship_price = (TextView) findViewById(R.id.txt_detail_price);
		txt_over_price = (TextView) findViewById(R.id.txt_detail_free_ship);
		txt_devlivery_date = (TextView) findViewById(R.id.txt_detail_ship);
		txt_shipping = (TextView) findViewById(R.id.txt_detail_shipping);
		txt_reward_points = (TextView) findViewById(R.id.txt_detail_rewardpoints);
		txt_donation_points = (TextView) findViewById(R.id.txt_detail_donationpoints);
		txt_cash_back = (TextView) findViewById(R.id.txt_detail_cashback);

		txt_donation_points = (TextView) findViewById(R.id.txt_detail_donationpoints);
		txt_buyerProtection = (TextView) findViewById(R.id.txt_detail_buyerprotection);

		txt_regular_price = (TextView) findViewById(R.id.txt_regular_price);
		txt_sale_price = (TextView) findViewById(R.id.txt_sale_price);
		txt_discount_price = (TextView) findViewById(R.id.txt_discount_price);

		txt_regular_price_ = (TextView) findViewById(R.id.txt_regular_price_);
		txt_sale_price_ = (TextView) findViewById(R.id.txt_sale_price_);
		txt_discount_price_ = (TextView) findViewById(R.id.txt_discount_price_);

		txt_addtocart = (TextView) findViewById(R.id.txt_addtocart);
		txtUrlOnClick = (TextView) findViewById(R.id.txt_addtocart_);

		txt_makeoffer = (TextView) findViewById(R.id.txt_detail_makeoffer);
		lnr_addtocartlayout = (LinearLayout) findViewById(R.id.lnr_detail_addtocartlayout);
		rel_comment_send = (RelativeLayout) findViewById(R.id.rel_detail_commentsend);
		rel_comment = (RelativeLayout) findViewById(R.id.rel_comment);
		// The comment row starts hidden; nothing in this class shows it again.
		rel_comment.setVisibility(View.GONE);
		lnr_reward_layout = (LinearLayout) findViewById(R.id.lnr_detail_rewardpoint);
		lnr_buyerProtection_layout = (LinearLayout) findViewById(R.id.lnr_detail_buyerprotection);
		lnr_donationPoints_layout = (LinearLayout) findViewById(R.id.lnr_detail_donationpoints);
		lnr_commentList_layout = (LinearLayout) findViewById(R.id.lnr_detail_commentview);
		lnr_makeofffer_layout = (LinearLayout) findViewById(R.id.lnr_detail_makeoffer);

		lnr_share_external_display = (LinearLayout) findViewById(R.id.lnr_share_external_display);
		lnr_internalshare = (LinearLayout) findViewById(R.id.lnr_share_internal_display);
		rel_carcountlayout = (RelativeLayout) findViewById(R.id.rel_detail_carcountlayout);
		txt_cartcount = (TextView) findViewById(R.id.txt_detail_cartcount);
		lst_comments = (ExpandableHeightListView) findViewById(R.id.lst_detail_comments);
		hl_detail_similaritem = (HorizontalListView) findViewById(R.id.hl_detail_similaritem);
		txt_username = (TextView) findViewById(R.id.txt_detail_username);
		img_userImage = (ImageView) findViewById(R.id.img_detail_userimage);
		edt_comment = (EditText) findViewById(R.id.edt_detail_comment);
		lnr_like_display = (LinearLayout) findViewById(R.id.lnr_like_display);
		// Tapping the like row is routed to onClick, which forwards it to the checkbox with
		// performClick.
		lnr_like_display.setOnClickListener(this::onClick);
		lnr_comment_display = (LinearLayout) findViewById(R.id.lnr_comment_display);

		rewards = (RelativeLayout) findViewById(R.id.rewards);
		tv_likerewards = (TextView) findViewById(R.id.tv_likerewards);
		tv_commentsrewards = (TextView) findViewById(R.id.tv_commentsrewards);
		tv_sharerewards = (TextView) findViewById(R.id.tv_sharerewards);
		// The reward banner's visibility follows the session's reward flag.
		if (sessionManager.getRewardStatus()) {
			rewards.setVisibility(View.VISIBLE);
		} else {
			rewards.setVisibility(View.GONE);
		}
		// A missing key throws at that line and is logged. Labels set before it keep their new
		// text, and the rest keep the layout text.
		try {
			JSONObject jsonObject = sessionManager.getItemsrewards();
			tv_likerewards.setText("Like and get " + jsonObject.getString("like") + " points");
			tv_commentsrewards.setText("Comment and get " + jsonObject.getString("comment") + " points");
			tv_sharerewards.setText("Share on social medias and get " + jsonObject.getString("externalshare") + " points");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Opened from a likes list, the item starts out liked. isLiked gates the click: while it
		// is true, a click unchecks the box, sends status 0 and clears isLiked; while it is false,
		// it checks the box, sends status 1 and sets isLiked. The detail response later resets
		// isLiked from the local likes table.
		if (strFrom != null && strFrom.equalsIgnoreCase("like")) {
			img_likeproduct.setChecked(true);
			isLiked = true;
			img_likeproduct.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isLiked) {
						isLiked = true;
						img_likeproduct.setChecked(true);
						favProduct("https://www.shopapp.example/android/v10/like-unlike-product", prdtid, userId, 1);
					} else {
						isLiked = false;
						img_likeproduct.setChecked(false);
						favProduct("https://www.shopapp.example/android/v10/like-unlike-product", prdtid, userId, 0);
					}
				}
			});
		}else {
			// Calls are filtered by isPressed, so the setChecked calls in the detail reply and in
			// the favProduct error rollback don't send a like request. Only a touch on the box
			// itself does.
			img_likeproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (buttonView.isPressed()) {
						if (isChecked) {
							favProduct("https://www.shopapp.example/android/v10/like-unlike-product", prdtid, userId, 1);
						} else {
							favProduct("https://www.shopapp.example/android/v10/like-unlike-product", prdtid, userId, 0);
						}
					}
				}
			});
		}
		// These views share the activity's onClick, which tells them apart by identity.
		txt_addtocart.setOnClickListener(this);
		txt_makeoffer.setOnClickListener(this);
		rel_carcountlayout.setOnClickListener(this);
		rel_detail_cartlayout.setOnClickListener(this);
		img_detail_back.setOnClickListener(this);
		lnr_share_external_display.setOnClickListener(this);
		rel_comment_send.setOnClickListener(this);
		lnr_internalshare.setOnClickListener(this);
		lnr_comment_display.setOnClickListener(this);

	}

	public void stopRotateImage(ImageView img) {
		img.clearAnimation();
	}

	/**
	 * Loads the centre-point rotation into the shared animation field and starts it. startLoad
	 * reuses the same field for the loader spinner.
	 */
	public void startRotateImage(ImageView img) {
		try {
			animation = AnimationUtils.loadAnimation(Detail_Page_Affliate.this, R.anim.rotate_about_centre_point);
			img.startAnimation(animation);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the layouts and spins the refresh icon while offline. On reconnect the product is
	 * loaded if its request was never sent.
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		isInternetConnected = isConnected;
		if (isInternetConnected) {
			stopRotateImage(img_refresh);
			rel_no_internet.setVisibility(View.GONE);
			rel_main_layout.setVisibility(View.VISIBLE);
			// The slug check matches the one in onCreate, so a page that was opened without a slug
			// never sends the request.
			if (request_detail == null && !CommonMethods.isNullorEmpty(prdtSlug)) {
				JsonRequest("https://www.shopapp.example/android/json/v10/products_aff", prdtSlug, userId);
			}
		} else {
			rel_no_internet.setVisibility(View.VISIBLE);
			rel_main_layout.setVisibility(View.GONE);
			startRotateImage(img_refresh);
		}
	}

	@Override
	public void onClick(View v) {
		// A NullPointerException from a field or pojo value that isn't filled yet is logged, and
		// the tap does nothing more.
		try {

			if (v == txt_addtocart) {
				// Acts only while the label reads "Add to cart", since a sold item's label is
				// "Sold". The price sent is the deal amount unless it is empty or "0", and then it
				// is the sale price. For example, a deal of "12.50" sends 12.50, while a deal of
				// "0" with a sale of "20" sends 20. A null deal amount sends "".
				if (txt_addtocart.getText().toString().equalsIgnoreCase("Add to cart")) {
					String str_price = "";
					if (arr_detail.get(0).getPrdt_dealAmount() != null) {
						if (!arr_detail.get(0).getPrdt_dealAmount().equals("")
								&& !arr_detail.get(0).getPrdt_dealAmount().equals("0")) {
							str_price = arr_detail.get(0).getPrdt_dealAmount();
						} else {
							str_price = arr_detail.get(0).getPrdt_sale_price();
						}
					}
					addtoCart("https://www.shopapp.example/android/json/v10/cartadd", prdtid, userId, str_price);
				}
			} else if (v == lnr_comment_display) {
				edt_comment.setEnabled(true);
				edt_comment.requestFocus();
			} else if (v == txt_makeoffer) {
				// If the offer flag from the reply is set, the offer-sent screen opens; otherwise
				// the offer dialog lets the user enter an amount.
				if (arr_detail.get(0).isOffer_status()) {
					Intent intent = new Intent(Detail_Page_Affliate.this, Activity_offer_sent.class);
					startActivity(intent);
					overridePendingTransition(R.anim.enter, R.anim.exit);
				} else {
					Dialog_makeOffer();
				}
			} else if (v == rel_detail_cartlayout) {
				Intent i2 = new Intent(Detail_Page_Affliate.this, CartPage.class);
				startActivity(i2);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			} else if (v == img_detail_back) {
				finish();
			} else if (v == lnr_share_external_display) {
				// Claims the external-share reward as type "product" with the product name, then
				// opens the share dialog with the product's share URL and slug.
				sendExternalRewardPoints("https://www.shopapp.example/android/v10/external-share", userId, OwnerId, prdtid, "product", product_name);

				String prdt_share_url = arr_detail.get(0).getPrdt_share_url();
				new GeneralData(Detail_Page_Affliate.this, prdt_share_url, "", arr_detail.get(0).getPrdt_slug()).saveDialog(true);
			} else if (v == rel_comment_send) {
				// Whitespace-only text is rejected. The comment is sent only when a seller id
				// exists and differs from the current user, so sellers can't comment on their own
				// item; otherwise an alert explains why.
				if (edt_comment.getText().toString().trim().equalsIgnoreCase("")) {
					Toast.makeText(Detail_Page_Affliate.this, "Enter comments", Toast.LENGTH_SHORT).show();
				} else {

					if(arr_detail.get(0).getSeller_id()!=null && !arr_detail.get(0).getSeller_id().
							equalsIgnoreCase(userId)) {
						send_comment(prdtid, edt_comment.getText().toString());
					}else{
						showAlert(getResources().getString(R.string.txt_alert_look_comment));
					}
				}
			} else if (v == lnr_internalshare) {
				// On this screen an internal share only shows a toast; no request is sent.
				Toast.makeText(Detail_Page_Affliate.this, "Shared with your followers", Toast.LENGTH_SHORT).show();
			}else if (v == lnr_like_display) {
				// performClick routes to whichever listener initialize put on the checkbox.
				img_likeproduct.performClick();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * GETs the internal share URL. On status "1" it shows CustomDialogClass with the returned
	 * share points and dismisses it after 1000 ms. Otherwise it toasts the server message. A JSON
	 * error or a network error is only logged.
	 */
	public void internalShare(String url) {
		StringRequest request_internalshare = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("----------internal share response-------" + response);
				try {
					JSONObject jobj = new JSONObject(response);
					status_internal = jobj.getString("status");

					if (status_internal.equalsIgnoreCase("1")) {
						message_internal = jobj.getString("message");
						share_point = jobj.getString("share_point");

						final CustomDialogClass cdd = new CustomDialogClass(Detail_Page_Affliate.this,
								share_point);
						cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						cdd.show();

						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								cdd.dismiss();
							}
						}, 1000);
					} else {
						message_internal = jobj.getString("message");
						Toast.makeText(Detail_Page_Affliate.this, message_internal, Toast.LENGTH_SHORT).show();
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				params.put("appVersion", "1.1.96");
				params.put("apptype", "android");
				return params;
			}
		};
		System.out.println("----------internal share sav call-------" + url);
		request_internalshare.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
		AppController.getInstance().addToRequestQueue(request_internalshare);
	}

	//--------------------------------------------------------------------------------------
	//							 	Get DetailPage Json Parsing
	//--------------------------------------------------------------------------------------
	public void JsonRequest(String url, final String prdt_slug, final String userId) {
		request_detail = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					Log.e(TAG, TAG+"---RESPONSE====" + jsonObject);
					// Only status "1" is parsed; any other status shows the not-available alert
					// after the loader stops.
					status = jsonObject.getString("status");

					if (status.equalsIgnoreCase("1")) {
						//-----------------get main data object -----------------

						JSONObject RootObject = jsonObject.getJSONObject("data");
						if (RootObject.length() > 0) {

							DetailPage_Pojo detail_pojo = new DetailPage_Pojo();
							// A new list replaces arr_detail each time, and the pojo is added
							// whenever "data" is non-empty, even when the product object inside it
							// was empty.
							arr_detail = new ArrayList<>();

							//============ Start to get product data object =============================================================================
							JSONObject productData;
							productData = RootObject.getJSONObject("ProductData");
							if (productData.length() > 0) {
								JSONObject prdObj = productData.getJSONObject("productDetails");
								if (prdObj.length() > 0) {

									// ------Set ID ---
									detail_pojo.setPrdt_id(prdObj.getString("_id"));
									// From here on, every like, cart, reward, offer and comment
									// request carries this id.
									prdtid = prdObj.getString("_id");
									prod_type = sessionManager.get_closet_type().get("Closet_type_page");

									// The local Room table of liked ids sets the first like state:
									// a row found means liked. With a null strFrom, this state is
									// kept, because the later server-flag check runs only for a
									// non-null strFrom other than "like".
									String dbProduct = RoomDb.getRoomDb(Detail_Page_Affliate.this).
											likesProductsDao().findById(prdtid);
									if (dbProduct != null) {
										img_likeproduct.setChecked(true);
										isLiked = true;
									}else {
										isLiked = false;
										img_likeproduct.setChecked(false);
									}

									// ------Set Product Name / Title ---
									detail_pojo.setPrdt_name(prdObj.getString("name"));
									product_name = prdObj.getString("name");
									detail_pojo.setPrdt_slug(prdObj.getString("slug"));

									// ------Set Product Brand_name ---
									if (prdObj.has("brand_name")) {
										// Only "%20" is turned into a space, so "Blue%20Sky" shows
										// as "Brand : Blue Sky" and any other escape stays as it
										// is.
										Brand_name = prdObj.getString("brand_name").replace("%20", " ");
										txt_prdt_attr.setText("Brand : " + Brand_name);
									}else {
										txt_prdt_attr.setVisibility(View.GONE);
									}

									// ------Set Product retailer_name ---
									if (prdObj.has("retailer_name")) {
										str_retailer_name = prdObj.getString("retailer_name").replace("%20", " ");
										txt_prdt_condition.setText("Retailer : " + str_retailer_name);
									}else {
										txt_prdt_condition.setVisibility(View.GONE);
									}

									// ------Set Product Description ---
									if (prdObj.has("description")) {
										detail_pojo.setPrdt_description(prdObj.getString("description"));
										txt_prdt_description.setText(prdObj.getString("description"));
									}else {
										txt_prdt_description.setVisibility(View.GONE);
									}

									System.out.println("========retailer==========>"+str_retailer_name);
									// The buy button names the retailer when one is known and
									// falls back to a generic label.
									if(!CommonMethods.isNullorEmpty(str_retailer_name)) {
										txtUrlOnClick.setText("Buy at "+str_retailer_name);
									}else {
										txtUrlOnClick.setText("Click to buy");
									}
									// ------Set Product Direct URL, falling back to link ---
									if (prdObj.has("direct_url") && !CommonMethods.isNullorEmpty(prdObj.getString("direct_url"))) {
										str_link_ = prdObj.getString("direct_url");
									}else {
										if (prdObj.has("link")) {
											str_link_ = prdObj.getString("link");
										}
									}

									// ------Set share url, counts and product flags ---
									detail_pojo.setPrdt_share_url("https://www.shopapp.example/" + prdObj.getString("share_url"));
									detail_pojo.setPrdt_comment_count(prdObj.getString("comments"));
									detail_pojo.setPrdt_like_count(prdObj.getString("product_likes"));

									// A non-"0" deal amount is formatted with two decimals in the
									// US locale, so "12.5" becomes "12.50". An amount that is not
									// numeric throws NumberFormatException here.
									if (!prdObj.getString("dealAmount").equalsIgnoreCase("0")) {
										detail_pojo.setPrdt_dealAmount(String.format(Locale.US, "%.2f", Double.parseDouble(prdObj.getString("dealAmount"))));
									}else {
										detail_pojo.setPrdt_dealAmount("0");
									}
									detail_pojo.setStock(prdObj.getString("stock"));

									if (prdObj.has("condition")) {
										detail_pojo.setPrdt_condition(prdObj.getString("condition"));
									}else {
										detail_pojo.setPrdt_condition("");
									}


									// The string flags count as true only for "1". offer is read
									// as a JSON boolean instead.
									if (prdObj.getString("is_deal").equalsIgnoreCase("1")) {
										detail_pojo.setDeal(true);
									}else {
										detail_pojo.setDeal(false);
									}

									if (prdObj.getString("userFavourite").equalsIgnoreCase("1")) {
										detail_pojo.setPrdt_favStatus(true);
									}else {
										detail_pojo.setPrdt_favStatus(false);
									}

									if (prdObj.getString("offerStatus").equalsIgnoreCase("1")) {
										detail_pojo.setOffer_status(true);
									}else {
										detail_pojo.setOffer_status(false);
									}

									if (prdObj.getBoolean("offer")) {
										System.out.println("------------offer started--------true");
										detail_pojo.setDealOffer_started(true);
									}else {
										System.out.println("------------offer started--------false");
										detail_pojo.setDealOffer_started(false);
									}

									if (prdObj.getString("is_feed").equalsIgnoreCase("1")) {
										detail_pojo.setFeed(true);
									}else {
										detail_pojo.setFeed(false);
									}


									// ====== Start to get price tag object ======================================
									if (prdObj.has("price") && prdObj.get("price") != null) {
										JSONObject priceObj = prdObj.getJSONObject("price");
										if (priceObj.length() > 0) {
											try {
												detail_pojo.setPrdt_regular_price(String.format("%.2f", Float.parseFloat(priceObj.getString("regular"))));
											} catch (Exception e) {
												e.printStackTrace();
												detail_pojo.setPrdt_regular_price("0");
											}
											try {
												String salePrice=priceObj.getString("sale");
												detail_pojo.setPrdt_sale_price(salePrice);
												// no sale price: ask ShopStyle for it
												if(salePrice==null || salePrice.equals("0")) {
													if(prdObj.has("shopstyle_id")) {
														String shopStyleId=prdObj.getString("shopstyle_id");
														fetchShopStyleProd(shopStyleId);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
												detail_pojo.setPrdt_sale_price("0");
											}
										}
									}// === end to get price tag object ======================================

									//-------------to get rewards
									if(prdObj.has("lookset_owner")) {
										OwnerId=prdObj.getString("lookset_owner");
									}
									if(prdObj.has("user_id")) {
										detail_pojo.setSeller_id(prdObj.getString("user_id"));
									}

									//========get arr_image from array=========
									JSONArray imgararray = prdObj.getJSONArray("images");
									if (imgararray.length() > 0) {
										arr_images = new ArrayList<String>();

										for (int k = 0; k < imgararray.length(); k++) {
											JSONObject obj = imgararray.getJSONObject(k);
											if (obj.has("url258")) {
												if(!obj.getString("url258").equals("")) {
													if (obj.getString("url258").contains("http://") || obj.getString("url258").contains("https://")) {
														arr_images.add(URLDecoder.decode(obj.getString("url258")));
													} else {
														arr_images.add(URLDecoder.decode("https://www.shopapp.example/" + obj.getString("url258")));
													}
												}
											} else {
												if (obj.has("url")) {
													if(!obj.getString("url").equals("")) {
													if (obj.getString("url").contains("http://") || obj.getString("url").contains("https://")) {
														arr_images.add(URLDecoder.decode(obj.getString("url")));
													} else {
														arr_images.add(URLDecoder.decode("https://www.shopapp.example/" + obj.getString("url")));
													}
													}
												} else {
													arr_images.add("");
												}
											}
										}
										detail_pojo.setImage_array(arr_images);
									}


									//========get arr_Designer_details from object  ===========
									if(prdObj.has("designer")) {
										JSONObject desigObj = prdObj.getJSONObject("designer");
										if (desigObj.has("slug")) {
											detail_pojo.setDesingerSlug(desigObj.getString("slug"));
										} else {
											detail_pojo.setDesingerSlug("");
										}
										if (desigObj.has("brand_name")) {
											detail_pojo.setDesingnerName(desigObj.getString("brand_name"));
										} else {
											detail_pojo.setDesingnerName("");
										}
									}else {
										detail_pojo.setDesingerSlug("");
										detail_pojo.setDesingnerName("");
									}


									// The similar-items block stays hidden on this screen,
									// whatever the reply holds.
									lnr_similar_layout.setVisibility(View.GONE);


								} // ========= prdObj.length()>0

							}// ========= productData.length()>0

							//========to added product details object into main array =================

							arr_detail.add(detail_pojo);
						}// ==== end of dataObjet.length()>0
						// Shown for any status-1 reply, so collecting is offered once a product
						// reply has arrived.
						layoutCollection.setVisibility(View.VISIBLE);
					}else {
						showAlert("Product detail not available");
					}

					// The loader stops before rendering. A NullPointerException while rendering is
					// caught below and shows the not-available alert.
					stopLoad();
					try {
						if (userImage_url.contains("https://") || userImage_url.contains("http://")) {
							Picasso.with(Detail_Page_Affliate.this).load(userImage_url).
									placeholder(R.drawable.noprofile).into(img_userImage);
						}
						else {
							Picasso.with(Detail_Page_Affliate.this).load("https://www.shopapp.example/" + userImage_url).
									placeholder(R.drawable.noprofile).into(img_userImage);
						}

							if(arr_detail!=null && arr_detail.size()>0) {

								// SellerId feeds the seller_id field of every comment and reply
								// sent over the socket.
								if(arr_detail.get(0).getSeller_id()!=null)
									SellerId = arr_detail.get(0).getSeller_id();

								// Sliders from an earlier load are removed first, so a second
								// reply doesn't duplicate the images.
								mSlider.removeAllSliders();
								// ------Set like status ----
								if(strFrom!=null) {
									if(!strFrom.equalsIgnoreCase("like")) {
										if (arr_detail.get(0).isPrdt_favStatus()) {
											isLiked = true;
											img_likeproduct.setChecked(true);
										} else {
											isLiked = false;
											img_likeproduct.setChecked(false);
										}
									}
								}

								if (arr_detail.get(0).getPrdt_shipping_detail() != null) {
									if (!arr_detail.get(0).getPrdt_shipping_detail().equalsIgnoreCase("")) {
										txt_shipping.setText(arr_detail.get(0).getPrdt_shipping_detail());
									} else {
										txt_shipping.setText("");
									}
								}

								// The sale price label is set only for a value other than null, ""
								// or "0". The separate price lookup fills it later for items
								// without a sale price.
								if(arr_detail.get(0).getPrdt_sale_price()!=null && !arr_detail.get(0).getPrdt_sale_price().equals("0") && !arr_detail.get(0).getPrdt_sale_price().equals(""))
									txt_discount_price_.setText("$" + arr_detail.get(0).getPrdt_sale_price());


								// =====================Set The Images into List ===========================
								if (arr_detail.get(0).getImage_array().size() > 0 && arr_detail.get(0).getImage_array() != null
										&& !arr_detail.get(0).getImage_array().equals("")) {
									System.out.println("===get the images array size=====>" + arr_detail.get(0).getImage_array().size());

									for (int i = 0; i < arr_detail.get(0).getImage_array().size(); i++) {
										CustomSliderView view = new CustomSliderView(Detail_Page_Affliate.this);
										System.out.println("=======image_affilate==========>" + arr_detail.get(0).getImage_array().get(i));
										view.image(arr_images.get(i))
												.error(R.drawable.no_emcimage)
												.setScaleType(BaseSliderView.ScaleType.CenterInside)
												.setOnSliderClickListener(Detail_Page_Affliate.this);
										mSlider.addSlider(view);
									}

									mSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
									mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
									mSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.detailpage_image_slider_indicator));
									mSlider.setCustomAnimation(new DescriptionAnimation());
									// Each slide stays for 3500 ms before the Tablet transformer
									// moves to the next.
									mSlider.setDuration(3500);
									mSlider.getCurrentSlider().getBundle();
								} // ======== set the images into slider

								// ------Update like & comment count ---
								if (!arr_detail.get(0).getPrdt_like_count().equalsIgnoreCase("0") &&
										!arr_detail.get(0).getPrdt_like_count().equalsIgnoreCase("null")) {
									txt_like_count.setText(arr_detail.get(0).getPrdt_like_count());
								}else {
									txt_like_count.setText("0");
								}
								if (!arr_detail.get(0).getPrdt_comment_count().equalsIgnoreCase("0") &&
										!arr_detail.get(0).getPrdt_comment_count().equalsIgnoreCase("null")) {
									txt_comment_count.setText(arr_detail.get(0).getPrdt_comment_count());
								}else {
									txt_comment_count.setText("0");
								}

								// A name of "0" or "null" hides the name view instead of showing
								// that text.
								if (!arr_detail.get(0).getPrdt_name().equalsIgnoreCase("0") &&
										!arr_detail.get(0).getPrdt_name().equalsIgnoreCase("null")) {
									txt_prdt_name.setText(arr_detail.get(0).getPrdt_name());
								}else {
									txt_prdt_name.setVisibility(View.GONE);
								}

								// ========= set Comments Data Into Comment Sections =================------
								if (arr_detail.get(0).getArray_comment() != null) {
									if (arr_detail.get(0).getArray_comment().size() > 0) {
										lnr_commentList_layout.setVisibility(View.VISIBLE);
										adapter_comments = new DetailComments_Adapter(Detail_Page_Affliate.this,
												arr_detail.get(0).getArray_comment(), Detail_Page_Affliate.this, "comment");
										lst_comments.setExpanded(true);
										lst_comments.setAdapter(adapter_comments);
									} else {
										lnr_commentList_layout.setVisibility(View.GONE);
									}
								} else {
									lnr_commentList_layout.setVisibility(View.GONE);
								}

								// ---------------------- Set Similar Item Adapter Here ------------------------
								if (arr_similarItem_list != null && arr_similarItem_list.size() > 0) {
									Detail_SimilarItem_Adapter adapter_similarItem = new Detail_SimilarItem_Adapter(Detail_Page_Affliate.this,
											arr_similarItem_list, "detail");
									hl_detail_similaritem.setAdapter(adapter_similarItem);
								}

								// ------------------build attribute summary --------------------
								StringBuilder builder = new StringBuilder(10);
								if (arr_detail.get(0).getArray_attrList() != null) {
									if (arr_detail.get(0).getArray_attrList().size() > 0) {
										for (int i = 0; i < arr_detail.get(0).getArray_attrList().size(); i++) {
											if (i == arr_detail.get(0).getArray_attrList().size() - 1)
												builder.append(arr_detail.get(0).getArray_attrList().get(i).getName() + " : " + arr_detail.get(0).getArray_attrList().get(i).getValue());
											else
												builder.append(arr_detail.get(0).getArray_attrList().get(i).getName() + " : " + arr_detail.get(0).getArray_attrList().get(i).getValue() + " | ");
										}
									}
								}


								if (!arr_detail.get(0).getDesingnerName().equals("")){
									builder.append(" | designer : "+arr_detail.get(0).getDesingnerName());
								}

								// ----------------- Set Update button according item sell response--------
								if (arr_detail.get(0).getStock().equalsIgnoreCase("0")) {
									txt_addtocart.setText("Sold");
									lnr_makeofffer_layout.setVisibility(View.GONE);
									lnr_addtocartlayout.setBackgroundColor(getResources().getColor(R.color.detail_cartprice_shadowpink));
								} else {
									txt_addtocart.setText("Add to cart");
									lnr_addtocartlayout.setBackgroundColor(getResources().getColor(R.color.white));
									lnr_makeofffer_layout.setVisibility(View.VISIBLE);
								}


								// ----------------- Set Make offer button according item seller Data
								if ((arr_detail.get(0).isDeal() && arr_detail.get(0).isDealOffer_started()) ||
										arr_detail.get(0).getStock().equalsIgnoreCase("0")) {
									lnr_makeofffer_layout.setVisibility(View.GONE);
									lnr_addtocartlayout.setBackgroundColor(getResources().getColor(R.color.detail_cartprice_shadowpink));
								} else {
									lnr_addtocartlayout.setBackgroundColor(getResources().getColor(R.color.white));
									lnr_makeofffer_layout.setVisibility(View.VISIBLE);
								}

							}

					} catch (NullPointerException e) {
						e.printStackTrace();
						showAlert("Product detail not available");
					}

				}
				catch (JSONException e) {
					e.printStackTrace();
					stopLoad();
					showAlert("Product detail not available");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The loader stops on failure too, so the page isn't left spinning behind the
				// error alert.
				stopLoad();
				VolleyErrorAlert.handleVolleyError(Detail_Page_Affliate.this, error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("slug", prdt_slug);
				params.put("userId", userId);
				if(setSlug!=null && !setSlug.isEmpty()){
					params.put("lookslug",setSlug);
				}
				System.out.println("-------detail page aff---" + params);
				return params;
			}
		};
		// The loader shows before the request is queued. Because request_detail is already
		// assigned, a reconnect won't send the request a second time.
		startLoad();
		System.out.println("----------detail page get call-------" + url);
		// 30 second timeout and one retry at the same timeout.
		request_detail.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
		AppController.getInstance().addToRequestQueue(request_detail);
	}

	//----------------------------------------------------------------------------------
	//							Common Methods Detail Page
	//----------------------------------------------------------------------------------

	public void startLoad() {
		rel_main_layout.setVisibility(View.GONE);
		rel_loader_layout.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(Detail_Page_Affliate.this, R.anim.rotate_about_centre_point);
		img_loader.startAnimation(animation);
	}

	@Override
	public void _ReplyComment(DetailComment_Pojo cmnt_pojo) {
		current_cmntpojo = cmnt_pojo;
		Dialog_reply_comment(prdtid, cmnt_pojo);
	}

	@Override
	protected void onResume() {
		// Registering here, before super.onResume, is what lets onNetworkConnectionChanged receive
		// connectivity changes for this screen.
		AppController.getInstance().setConnectivityListener(this);
		super.onResume();
	}

	public void stopLoad() {
		// Stop Animation & visible only Main Layout ----

		rel_main_layout.setVisibility(View.VISIBLE);
		rel_loader_layout.setVisibility(View.GONE);
		img_loader.clearAnimation();
	}

	/**
	 * Its OK button finishes the activity. The isFinishing check avoids showing a dialog on a
	 * closing activity.
	 */
	public void showAlertWithExit(String msg) {
		PkDialog mDialog = new PkDialog(Detail_Page_Affliate.this);
		mDialog.setDialogTitle(getResources().getString(R.string.alert));
		mDialog.setDialogMessage(msg);
		mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		if (!isFinishing()) {
			mDialog.show();
		}
	}

	/**
	 * Same dialog as showAlertWithExit, but OK only dismisses it, so the user stays on the page.
	 */
	public void showAlert(String msg) {
		PkDialog mDialog = new PkDialog(Detail_Page_Affliate.this);
		mDialog.setDialogTitle(getResources().getString(R.string.alert));
		mDialog.setDialogMessage(msg);
		mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});
		if (!isFinishing()) {
			mDialog.show();
		}
	}

	//===========================================================================================
	//									Send Selected Product as Offer
	//===========================================================================================

	public void makeOffer(String url, final String prdt_id, final String from_userId, final String offerAmount, final String seller_id, final Dialog make_offer) {
		request_makeoffer = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("----------make offer response-------" + response);
				try {
					JSONObject jobj = new JSONObject(response);
					status_makeoffer = jobj.getString("status");
					if (status_makeoffer.equalsIgnoreCase("1")) {
						Toast.makeText(Detail_Page_Affliate.this, "Offer sent successfully", Toast.LENGTH_SHORT).show();
						if (make_offer.isShowing())
							make_offer.dismiss();
					} else {
						Toast.makeText(Detail_Page_Affliate.this, "Please try again", Toast.LENGTH_SHORT).show();
						make_offer.dismiss();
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
				VolleyErrorAlert.handleVolleyError(Detail_Page_Affliate.this, error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				System.out.println("-----productId----" + prdt_id);
				System.out.println("-----from----" + from_userId);
				System.out.println("-----offerAmount----" + offerAmount);
				System.out.println("-----to----" + seller_id);
				params.put("productId", prdt_id);
				params.put("from", from_userId);
				params.put("offerAmount", offerAmount);
				params.put("to", seller_id);

				return params;
			}
		};
		System.out.println("----------make offer call-------" + url);
		pdialog = new SpotsDialog(Detail_Page_Affliate.this, R.style.Custom);
		pdialog.show();
		request_makeoffer.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
		AppController.getInstance().addToRequestQueue(request_makeoffer);

	}

	//===============================
	//	   Like / Unlike Product
	//===============================
	public void favProduct(String url, final String prdt_id, final String uId,final int likeStatus) {
		request_favProduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("----------fav product response-------" + response);
				try {
					JSONObject jobj = new JSONObject(response);
					status_fav = jobj.getString("status");

					// With like_type "like", the count goes from "4" to "5". Any other value
					// lowers it, from "4" to "3". A count of "" or "null" is treated as 0 before
					// the change.
					if(jobj.getString("like_type").equalsIgnoreCase("like")) {
						int likecount=0;
						likecount = !arr_detail.get(0).getPrdt_like_count().equals("") && !arr_detail.get(0).getPrdt_like_count().equalsIgnoreCase("null") ?
								Integer.parseInt(arr_detail.get(0).getPrdt_like_count()) : 0;

							likecount = likecount + 1;

						arr_detail.get(0).setPrdt_favStatus(true);
						arr_detail.get(0).setPrdt_like_count(String.valueOf(likecount));

						ProductsLikeIds likeModel=new ProductsLikeIds();
						likeModel.setLiked_products_ids(prdt_id);
						RoomDb.getRoomDb(Detail_Page_Affliate.this).likesProductsDao().insertRecord(likeModel);
					}else {
						int likecount=0;
						likecount = !arr_detail.get(0).getPrdt_like_count().equals("") && !arr_detail.get(0).getPrdt_like_count().equalsIgnoreCase("null") ?
								Integer.parseInt(arr_detail.get(0).getPrdt_like_count()) : 0;
							likecount = likecount - 1;

						arr_detail.get(0).setPrdt_like_count(String.valueOf(likecount));
						arr_detail.get(0).setPrdt_favStatus(false);
						arr_detail.get(0).setPrdt_like_count(String.valueOf(likecount));

						RoomDb.getRoomDb(Detail_Page_Affliate.this).likesProductsDao().DeleteById(prdt_id);
					}

					txt_like_count.setText(arr_detail.get(0).getPrdt_like_count());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs 2000 ms after every reply, even one that failed to parse. It hides the
				// count at "0" and shows it otherwise.
				Handler likehandler = new Handler();
				likehandler.postDelayed(new Runnable() {
					public void run() {
						try {
							if (arr_detail != null && !arr_detail.get(0).getPrdt_like_count().equals("0")) {
								txt_like_count.setVisibility(View.VISIBLE);
								txt_like_count.setText(arr_detail.get(0).getPrdt_like_count());
							} else {
								txt_like_count.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 2000);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed like (1) leaves isLiked false and the box unchecked. A failed unlike
				// (0) rechecks it. setChecked here sends nothing, because the change listener
				// ignores changes that aren't pressed.
				isLiked = likeStatus != 1;
				img_likeproduct.setChecked(isLiked);
				VolleyErrorAlert.handleVolleyError(Detail_Page_Affliate.this, error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				System.out.println("-----product_id----" + prdt_id);
				System.out.println("-----user_id----" + uId);
				params.put("product_id", prdt_id);
				params.put("user_id", uId);

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				params.put("appVersion", "1.1.96");
				params.put("apptype", "android");

				return params;
			}
		};

		System.out.println("----------fav product call-------" + url);
		// Zero retries, so a timed-out like is not sent a second time.
		request_favProduct.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
		AppController.getInstance().addToRequestQueue(request_favProduct);
	}

	//--------------------------------------------------------------------------------
	//                  SOCKET METHODS=====REWARD POINTS & CART COUNT======
	//--------------------------------------------------------------------------------

	private void getRewardPoints_Socket() {
		JSONObject jsonObject = new JSONObject();
		SendMessageEvent msg = new SendMessageEvent();
		msg.setEventName("get_referral_reward_settings");
		msg.setMessageObject(jsonObject);
		EventBus.getDefault().post(msg);
	}

	/**
	 * Requests the cart count for this user. The reply event is "emitCartCount", not the name sent
	 * here, and onMessageEvent routes it to parseSocketResponse_cartCount.
	 */
	private void getCartCount_socket() {
		JSONObject message = new JSONObject();

		try {
			message.put("userId", userId);

			SendMessageEvent msg = new SendMessageEvent();
			msg.setEventName("mobileCartCount");
			msg.setMessageObject(message);
			EventBus.getDefault().post(msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	//--------------------------------------------------------------------------------
	//                  SOCKET METHODS=====GET COMMENT POST ======
	//--------------------------------------------------------------------------------

	private void send_comment(String prdid, String str_comment) {
		JSONObject message = new JSONObject();
		try {

			message.put("user_id", userId);
			message.put("product_id", prdid);
			message.put("seller_id", SellerId);
			message.put("comment", str_comment);


			SendMessageEvent msg = new SendMessageEvent();
			msg.setEventName("prod comment");
			msg.setMessageObject(message);
			EventBus.getDefault().post(msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------------
	//                  SOCKET METHODS=====REPLY COMMENT ======
	//--------------------------------------------------------------------------------

	private void replyComment(String prdid, String str_comment, String cmmt_id) {
		JSONObject message = new JSONObject();
		try {

			System.out.println("----user_id---" + userId);
			System.out.println("----product_id---" + prdid);
			System.out.println("----seller_id---" + SellerId);
			System.out.println("----comment---" + str_comment);
			System.out.println("----comment_id---" + cmmt_id);

			message.put("user_id", userId);
			message.put("product_id", prdid);
			message.put("seller_id", SellerId);
			message.put("comment", str_comment);
			message.put("comment_id", cmmt_id);

			SendMessageEvent msg = new SendMessageEvent();
			msg.setEventName("prod comment");
			msg.setMessageObject(message);
			EventBus.getDefault().post(msg);
			isReply = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//----------------------------------------------------------------------------------
	//                  SOCKET METHODS=====FOR RESPONSE======
	//---------------------------------------------------------------------------------
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ReceiveMessageEvent event) {
		switch (event.getEventName()) {
			case "get_referral_reward_settings":
				parseSocketResponse_Referral(event.getObjectsArray());
				break;

			case "emitCartCount":
				parseSocketResponse_cartCount(event.getObjectsArray());
				break;

			case "prod comment":
				parseSocketResponse_postcomment(event.getObjectsArray());
				break;
		}
	}

	// =============== POST COMMENT PARSING ==========//
	public void parseSocketResponse_postcomment(Object[] objectsArray) {

		edt_comment.setText("");
		edt_comment.setHint(getResources().getString(R.string.detail_addpublic_comment));

		String str_comment = "", str_commnt_id = "", str_commnt_user = "", str_time = "";
		DetailComment_Pojo pogo = new DetailComment_Pojo();
		try {
			// Only the first payload object of the event is read.
			JSONObject jobj = new JSONObject(objectsArray[0].toString());
			String status = jobj.getString("status");
			if (status.equals("1")) {
				str_time = jobj.getString("time");
				str_comment = jobj.getString("commentText");

				// ----comment details ----
				if (jobj.has("user_details")) {
					JSONObject userObj = jobj.getJSONObject("user_details");
					str_commnt_id = userObj.getString("userid");
					str_commnt_user = userObj.getString("username");
				}
			} else {
				return;
			}

			// --- set comment details ----
			pogo.setCommenterName(str_commnt_user);
			pogo.setCommenter_UserId(str_commnt_id);
			pogo.setCommentCreated_date(str_time);
			pogo.setCommentText(str_comment);
			pogo.setCommenterImage_url(userImage_url);


			if (!jobj.has("is_reply")) {
				System.out.println("----doesn't has is reply-");
				// ---comment adde into comment array
				if (arr_detail.get(0).getArray_comment() == null) {
					ArrayList<DetailComment_Pojo> arr_comments = new ArrayList<>();
					arr_detail.get(0).setArray_comment(arr_comments);
				}
				arr_detail.get(0).getArray_comment().add(pogo);

				if (adapter_comments != null) {
					adapter_comments.notifyDataSetChanged();
				} else {

					if (arr_detail.get(0).getArray_comment() != null) {
						if (arr_detail.get(0).getArray_comment().size() > 0) {
							lnr_commentList_layout.setVisibility(View.VISIBLE);
							adapter_comments = new DetailComments_Adapter(Detail_Page_Affliate.this,
									arr_detail.get(0).getArray_comment(), Detail_Page_Affliate.this, "comment");
							lst_comments.setExpanded(true);
							lst_comments.setAdapter(adapter_comments);
						} else {
							lnr_commentList_layout.setVisibility(View.GONE);
						}
					} else {
						lnr_commentList_layout.setVisibility(View.GONE);
					}
				}

			}else {
				// Any reply carrying is_reply writes "changed"="1" to the "changeadapter"
				// preferences, whatever its value.
				SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("changeadapter", MODE_PRIVATE);
				SharedPreferences.Editor editor1 = sharedPrefs.edit();
				editor1.putString("changed", "1");
				editor1.commit();

				System.out.println("------is reply------");
				String is_reply = jobj.getString("is_reply");
				if (is_reply.equalsIgnoreCase("1")) {
					str_commnt_id = jobj.getString("comment_id");

					if (!str_commnt_id.equalsIgnoreCase("")) {
						// ---reply added under its parent comment
						System.out.println("------comment Id------");
						if (arr_detail.get(0).getArray_comment() != null) {
							for (int i = 0; i < arr_detail.get(0).getArray_comment().size(); i++) {
								// Every top-level comment whose id matches, compared without case,
								// gets the reply; an id that matches none adds nothing.
								if (arr_detail.get(0).getArray_comment().get(i).getCommentId().equalsIgnoreCase(str_commnt_id)){
									arr_detail.get(0).getArray_comment().get(i).getArr_replyList().add(pogo);
								}
							}
						}

						adapter_comments.notifyDataSetChanged();
					}
				} else {
					System.out.println("------is reply 0------");
					if (arr_detail.get(0).getArray_comment() == null) {
						ArrayList<DetailComment_Pojo> arr_comments = new ArrayList<>();
						arr_detail.get(0).setArray_comment(arr_comments);
					}
					arr_detail.get(0).getArray_comment().add(pogo);

					if (adapter_comments != null) {
						adapter_comments.notifyDataSetChanged();
					} else {
						if (arr_detail.get(0).getArray_comment() != null) {
							if (arr_detail.get(0).getArray_comment().size() > 0) {
								lnr_commentList_layout.setVisibility(View.VISIBLE);
								adapter_comments = new DetailComments_Adapter(Detail_Page_Affliate.this,
										arr_detail.get(0).getArray_comment(), Detail_Page_Affliate.this,  "comment");
								lst_comments.setExpanded(true);
								lst_comments.setAdapter(adapter_comments);
							} else {
								lnr_commentList_layout.setVisibility(View.GONE);
							}
						} else {
							lnr_commentList_layout.setVisibility(View.GONE);
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("-------response for comment post---------" + objectsArray[0].toString());
	}
	//----------------------------------------------------------------------------------
	//                  SOCKET METHODS=====FOR RESPONSE======
	//----------------------------------------------------------------------------------

	public void parseSocketResponse_cartCount(Object[] objectsArray) {

		/// if status=1 then only get the cart count from respose
		String cartCount = "";
		try {
			JSONObject jobj = new JSONObject(objectsArray[0].toString());
			String status = jobj.getString("status");
			if (status.equals("1")) {

				cartCount = jobj.getString("count");

				if (!cartCount.equals("") && !cartCount.equals("0")) {
					rel_carcountlayout.setVisibility(View.VISIBLE);
					txt_cartcount.setText(cartCount);
				}
			} else {
				rel_carcountlayout.setVisibility(View.GONE);
			}

			System.out.println("---------response for cart count socket------" + jobj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//----------------------------------------------------------------------------------
	//                  SOCKET METHODS=====FOR RESPONSE======
	//----------------------------------------------------------------------------------

	public void parseSocketResponse_Referral(Object[] objectsArray) {
		try {
			JSONObject jobj = new JSONObject(objectsArray[0].toString());
			System.out.println("---------response for reward setting socket------" + jobj.toString());

			if (jobj.has("referral_reward_settings")) {
				JSONObject re_obj = jobj.getJSONObject("referral_reward_settings");
				if (re_obj.length() > 0) {

					reward_like = re_obj.getString("like_point");
					reward_comment = re_obj.getString("comment_point");
					reward_externalShare = re_obj.getString("external_share_point");
					reward_internalShare = re_obj.getString("internal_share_point");
					String point_value = re_obj.getString("point_value");
					sessionManager.setPointValue(point_value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//============   Reply comment Dialog ==================================================================================
	public void Dialog_reply_comment(final String prod_id, final DetailComment_Pojo cmnt_pojo) {
		final Dialog dialog_comment = new Dialog(Detail_Page_Affliate.this);
		dialog_comment.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_comment.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_comment.setContentView(R.layout.dialog_replycomment);

		ImageView img_user = (ImageView) dialog_comment.findViewById(R.id.img_dialog_usrimg);
		TextView txt_userName = (TextView) dialog_comment.findViewById(R.id.txt_dialog_username);
		TextView txt_userComment = (TextView) dialog_comment.findViewById(R.id.txt_dialog_usercmd);
		final EditText edt_reply_comment = (EditText) dialog_comment.findViewById(R.id.edt_dialog_usercmd);
		RelativeLayout rel_dialog_comment = (RelativeLayout) dialog_comment.findViewById(R.id.rel_dialog_comment);

		// * set Data from Current comment Array List to them
		if (!cmnt_pojo.getCommenterImage_url().equals("")) {
			Picasso.with(Detail_Page_Affliate.this).load(cmnt_pojo.getCommenterImage_url())
					.placeholder(R.drawable.ic_user_default).into(img_user);
		}
		if (cmnt_pojo.getCommenterName() != null) {
			txt_userName.setText(cmnt_pojo.getCommenterName());
		}
		if (cmnt_pojo.getCommentText() != null) {
			txt_userComment.setText(cmnt_pojo.getCommentText());
		}
		rel_dialog_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (edt_reply_comment.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(Detail_Page_Affliate.this, "Enter comments", Toast.LENGTH_SHORT).show();
				} else {
					replyComment(prod_id, edt_reply_comment.getText().toString(), cmnt_pojo.getCommentId());
					dialog_comment.dismiss();
				}
			}
		});

		dialog_comment.show();
	}

	//============   Make Offer Dialog ================================================================================================
	public void Dialog_makeOffer() {
		final Dialog dialog_makeoffer = new Dialog(Detail_Page_Affliate.this);
		dialog_makeoffer.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_makeoffer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_makeoffer.setContentView(R.layout.dialog_make_offer);

		btn_send_makeoffer = (Button) dialog_makeoffer.findViewById(R.id.btn_dialog_offersubmit);
		txt_originalPrice = (TextView) dialog_makeoffer.findViewById(R.id.tv_dialog_originalprice);
		edt_offer = (EditText) dialog_makeoffer.findViewById(R.id.edt_dialog_offerprice);
		img_offerCancel = (ImageView) dialog_makeoffer.findViewById(R.id.img_dialog_offercancel);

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
					Toast.makeText(Detail_Page_Affliate.this, "Enter offer amount", Toast.LENGTH_SHORT).show();
				} else {
					float offerAmt = Float.parseFloat(edt_offer.getText().toString().trim());
					float sale_price = Float.parseFloat(arr_detail.get(0).getPrdt_sale_price());
					if (offerAmt > sale_price) {
						Toast.makeText(Detail_Page_Affliate.this, "Offer price should be less than actual price", Toast.LENGTH_SHORT).show();
					} else {
						makeOffer("https://www.shopapp.example/android/json/v10/update-make-offer-amount", arr_detail.get(0).getPrdt_id(), userId, edt_offer.getText().toString(),
								arr_detail.get(0).getSeller_id(), dialog_makeoffer);
						dialog_makeoffer.dismiss();
					}

				}
			}
		});
		dialog_makeoffer.show();
	}

	//===============================================================================================================================================
	//									AddToCart
	//================================================================================================================================================

	public void addtoCart(String Url, final String productId, final String userId, final String sellPrice) {
		req_addproduct = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jobj = new JSONObject(response);
					status_addcart = jobj.getString("status");
					String msg = jobj.getString("message");
					if (status_addcart.equalsIgnoreCase("1")) {
						cartcount = jobj.getString("cartcount");
						showDialog("Item Added to cart");
						if (!cartcount.equalsIgnoreCase("") && !cartcount.equalsIgnoreCase("0")) {
							rel_carcountlayout.setVisibility(View.VISIBLE);
							txt_cartcount.setText(cartcount);
							sessionManager.saveCartCount(cartcount);
						}
					} else {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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
				pdialog.dismiss();
				VolleyErrorAlert.handleVolleyError(Detail_Page_Affliate.this, error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", productId);
				params.put("user", userId);
				params.put("qty", "1");
				params.put("price", sellPrice);
				System.out.println("--------id-----" + productId);
				System.out.println("--------user-----" + userId);
				System.out.println("--------qty-----" + "1");
				System.out.println("--------price-----" + sellPrice);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				params.put("appVersion", "1.1.96");
				params.put("apptype", "android");
				return params;
			}
		};
		System.out.println("--------add to cart call---------" + Url);
		pdialog = new SpotsDialog(Detail_Page_Affliate.this, R.style.Custom);
		pdialog.show();
		req_addproduct.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
		AppController.getInstance().addToRequestQueue(req_addproduct);
	}

	/**
	 * Unlike showAlert, this has no isFinishing check before show.
	 */
	public void showDialog(String msg) {
		PkDialog mDialog = new PkDialog(Detail_Page_Affliate.this);
		mDialog.setDialogTitle(getResources().getString(R.string.action_alert));
		mDialog.setDialogMessage(msg);
		mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	//===========================================================================================
	//									EXTERNAL SHARE
	//===========================================================================================

	private void sendExternalRewardPoints(String url, final String userId, final String user_owner_id, final String lookeid, final String looktype, final String lookname) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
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
				Map<String, String> params = new HashMap<>();
				params.put("userId", userId);
				if(user_owner_id!=null && !user_owner_id.isEmpty()) {
					params.put("product_owner_id", user_owner_id);
				}
				params.put("lookId", lookeid);
				params.put("product_type", looktype);
				params.put("lookname", lookname);
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
		AppController.getInstance().addToRequestQueue(stringRequest);
	}

	//===============================================================================================================================================
	//									Get Shop Style product price
	//================================================================================================================================================
	void fetchShopStyleProd(String prodId){

		String dUlr="https://api.shopstyle.com/api/v2/products/prodID?pid=shopstyle";
		String finalUrl = dUlr.replace("prodID", prodId);
		StringRequest stringRequest = new StringRequest(StringRequest.Method.GET,
			finalUrl,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.e(TAG, "fetchShopStyleProd onResponse=" + response);
					try {
						JSONObject job = new JSONObject(response);
						if(job.has("salePrice")) {
							String salePrice = job.getString("salePrice");
							txt_discount_price_.setText(salePrice);
							arr_detail.get(0).setPrdt_sale_price(salePrice);

						}else {
							if(job.has("price")) {
								String price = job.getString("price");
								txt_discount_price_.setText(price);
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
					error.printStackTrace();
				}
			});

		AppController.getInstance().addToRequestQueue(stringRequest);
	}

	/**
	 * Slider taps are accepted but do nothing.
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	/**
	 * Html.TagHandler for list tags. A closing ul adds a newline, and each opening li adds a
	 * newline, a tab and a bullet, so "<ul><li>A</li><li>B</li></ul>" renders as "\n\t•A\n\t•B\n".
	 */
	public class UlTagHandler implements Html.TagHandler {

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

			if (tag.equals("ul") && !opening) output.append("\n");
			if (tag.equals("li") && opening) output.append("\n\t\u2022");
		}
	}
}
