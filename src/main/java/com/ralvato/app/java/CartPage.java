/*
 * Shows the signed-in user's cart with one tab per shop. onCreate reads login details from
 * SessionManager and, when online, posts two socket requests through EventBus and sends a Volley
 * POST for the cart. The POST reply becomes a list of shop carts, each with its own product list,
 * and these are handed with the tab titles and the item count to a pager adapter linked to a
 * sliding tab strip; an empty or zero count shows the empty-cart panel instead. Socket replies
 * reach onMessageEvent on the main thread and update session values such as cart count, rewards,
 * seller credit and verification status.
 */
package com.ralvato.app.java;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.MaterialTab.SlidingTabLayout;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Home_ViewPagerAdapter;
import com.ralvato.app.fragment.CartPage_fragments.Fragment_cart;
import com.ralvato.app.pojo.CartPage_Pojo.Detail_Product_Single;
import com.ralvato.app.pojo.CartPage_Pojo.cart_main_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import dmax.dialog.SpotsDialog;

import java.text.DecimalFormat;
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

/**
 * Implements Fragment_cart.I_tabRemove so a cart fragment can call deleteView, which reloads the
 * whole cart.
 */
public class CartPage extends FragmentActivity implements Fragment_cart.I_tabRemove {
	ImageView img_loader, back;
	Animation animation;
	RelativeLayout rel_loader_layout;
	LinearLayout lnr_viewpager_layout, lnr_shopnow, lnr_emptyCart;
	LinearLayout lin_center, lin_left, lin_right;
	TextView text_center, text_left, text_right;
	private static int Numboftabs = 3;
	ViewPager viewPager_cat;
	/**
	 * Paging values sent with every cart request; nothing here changes them, so each load asks for
	 * 12 items from offset 0.
	 */
	String itemsCount = "12", skip = "0";
	SpotsDialog pdialog;
	Common_Loader loader;
	ArrayList<String> tab_titles;
	ArrayList<cart_main_pojo> cart_shops;
	ArrayList<Detail_Product_Single> cart_prdts;
	HashMap<String, ArrayList<cart_main_pojo>> dummy_hash;
	ConnectionDetector cd;
	StringRequest request_cart;
	SessionManager sessionManager;
	/**
	 * total_request_amt is written by the withdrawal-amount socket reply and read later by the
	 * user-detail reply, so the two replies share it.
	 */
	String username = "", status_cart = "", count = "",total_request_amt="", userId, gcmId, shop_id = "";
	Home_ViewPagerAdapter adapter;
	SlidingTabLayout tabs;

	@Override
	public void onBackPressed() {
		sessionManager = new SessionManager(this);
		if (sessionManager.get_Checkout_shopId().equals("")) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(this, Main_Bottom_Page.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.enter, R.anim.exit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		EventBus.getDefault().register(this);
		// init must run after setContentView, because every findViewById inside it needs the
		// inflated layout.
		init();
		sessionManager = new SessionManager(this);
		HashMap<String, String> values = sessionManager.get_login_status();
		userId = values.get("userId");
		username = values.get("userName");
		gcmId = values.get("gcmId");
		tabs = (SlidingTabLayout) findViewById(R.id.homepage_tabs);
		// The "Cart" title set in init is replaced by the user name with an @ prefix, but only
		// when a name is stored.
		if (!username.equalsIgnoreCase("")) {
			text_center.setText("@" + username);
		}
		// Only a launch with extra from=payment_fail carries the stored checkout shop id to the
		// adapter; in every other case shop_id stays empty.
		if (getIntent() != null && getIntent().getStringExtra("from") != null) {

			if (getIntent().getStringExtra("from").equalsIgnoreCase("payment_fail")) {
				shop_id = sessionManager.get_Checkout_shopId();
			}
		}

		tabs.setDistributeEvenly(true);
		// The colorizer ignores position, so every tab gets the same indicator color.
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.tabsScrollColor);
			}
		});
		cd = new ConnectionDetector(CartPage.this);
		// When offline nothing is requested and the loader is never shown, so the panels keep
		// their layout defaults.
		if (cd.isConnectingToInternet()) {
			// The two socket posts return at once; their replies, like the cart reply, arrive
			// later through callbacks in any order.
			getWithdrawlPoint();
			getUserDetail();
			getCartDetails("https://www.shop.example/android/v10/cart", userId);
		}

		// This button calls finish directly, so unlike onBackPressed it does not check the
		// checkout shop id.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		lnr_shopnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CartPage.this, Main_Bottom_Page.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});
	}

	/**
	 * Builds and queues the cart POST. Volley delivers the reply on the main thread, where it is
	 * parsed into tab_titles and cart_shops and then either the empty panel or the tab pager is
	 * shown; errors only hide the loader. Also used by deleteView to reload.
	 */
	public void getCartDetails(String url, final String cartuserId) {
		request_cart = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("-------cart get response------" + response);
				try {
					JSONObject jobj = new JSONObject(response);
					status_cart = jobj.getString("status");
					// Only status "1" counts as success. Any other status shows a toast, and the
					// layout code below then runs with the count left from the previous call,
					// which is "" on first load.
					if (status_cart.equalsIgnoreCase("1")) {
						JSONObject response_obj = jobj.getJSONObject("response");
						count = response_obj.getString("count");

						if (response_obj.length() > 0) {
							JSONArray jarray_document = response_obj.getJSONArray("documentData");
							if (jarray_document.length() > 0) {
								// The lists are rebuilt only when documentData has entries; with
								// an empty array the lists from an earlier load remain.
								tab_titles = new ArrayList<String>();
								cart_shops = new ArrayList<cart_main_pojo>();
								for (int i = 0; i < jarray_document.length(); i++) {
									cart_main_pojo cart_main_Pojo = new cart_main_pojo();
									// Reset for each shop, so a shop with no products gets an
									// empty list and not the list of the shop before it.
									cart_prdts = new ArrayList<Detail_Product_Single>();
									JSONObject jobj_documentdata = jarray_document.getJSONObject(i);
									JSONObject jobj_id = jobj_documentdata.getJSONObject("_id");
									if (jobj_id.length() > 0) {
										if (jobj_id.has("cart_id")) {
											// org.json returns the text "null" for a JSON null, so
											// that text is treated as absent and the field is left
											// unset.
											if (!jobj_id.getString("cart_id").equals("null")) {
												cart_main_Pojo.setCart_id(jobj_id.getString("cart_id"));
											}
										}
										if (jobj_id.has("shop_id")) {
											if (!jobj_id.getString("shop_id").equals("null")) {
												cart_main_Pojo.setSellerId(jobj_id.getString("shop_id"));
											}
										}

									}

									// Exactly one title is added per document, whether from the
									// shop name or the "closet" fallback, so titles stay aligned
									// by index with cart_shops.
									if (jobj_documentdata.has("shopDetails")) {
										JSONObject jobj_shop = jobj_documentdata.getJSONObject("shopDetails");
										if (jobj_shop.length() > 0 && !jobj_shop.getString("name").equals("")) {
											tab_titles.add(jobj_shop.getString("name"));
										} else {
											tab_titles.add("closet");
										}
									} else {
										tab_titles.add("closet");
									}

									JSONObject jobj_cartDetails = jobj_documentdata.getJSONObject("cartDetails");
									if (jobj_cartDetails.length() > 0) {
										JSONObject jobjcart = jobj_cartDetails.getJSONObject("carts");

										if (jobjcart.has("earnings_value")) {
											if (!jobjcart.getString("earnings_value").equals("null")) {
												cart_main_Pojo.setEaringValue(jobjcart.getString("earnings_value"));
											}
										}
										if (jobjcart.has("_id")) {
											if (!jobjcart.getString("_id").equals("null")) {
												cart_main_Pojo.setCartsId(jobjcart.getString("_id"));
											}
										}

										// Non-empty, non-zero totals are shown with two decimals,
										// e.g. "12.5" becomes "12.50"; "" and "0" are stored as
										// received. Unlike subtotal below, this format uses the
										// device locale, so the decimal separator can differ.
										if (jobjcart.has("total") && !jobjcart.isNull("total")) {
											if (!jobjcart.getString("total").equals("") && !jobjcart.getString("total").equals("0")) {
												cart_main_Pojo.setCart_total(String.format("%.2f", Double.parseDouble(jobjcart.getString("total"))));
											} else {
												cart_main_Pojo.setCart_total(jobjcart.getString("total"));
											}
										}
										if (jobjcart.has("subtotal") && !jobjcart.isNull("subtotal")) {
											if (!jobjcart.getString("subtotal").equals("") && !jobjcart.getString("subtotal").equals("0")) {
												cart_main_Pojo.setSubtotal(String.format(Locale.US, "%.2f", Double.parseDouble(jobjcart.getString("subtotal"))));
											} else {
												cart_main_Pojo.setSubtotal(jobjcart.getString("subtotal"));
											}
										}

										// shipping_cost and discount are read without has(), so a
										// cart missing either throws and the whole reply is
										// refused.
										cart_main_Pojo.setShip_cost(jobjcart.getString("shipping_cost"));
										if (jobjcart.has("strike_shipping_cost")) {
											cart_main_Pojo.setStrikeShipCost(jobjcart.getString("strike_shipping_cost"));
										}
										cart_main_Pojo.setPromo_value(jobjcart.getString("discount"));
										if (jobjcart.has("bundleDiscountAmt")) {
											cart_main_Pojo.setBundleDiscount(jobjcart.getString("bundleDiscountAmt"));
										}

										if (jobjcart.has("apply_reward_point")) {
											cart_main_Pojo.setRewardPoint(jobjcart.getString("apply_reward_point"));
										}
										if (jobjcart.has("reward")) {
											cart_main_Pojo.setRewardPoint_Value(jobjcart.getString("reward"));
										}

										if (jobjcart.has("coupon")) {
											JSONObject jobj_coupon = jobjcart.getJSONObject("coupon");
											if (jobj_coupon.length() > 0) {
												if (jobj_coupon.has("code")) {
													cart_main_Pojo.setPromo_code(jobj_coupon.getString("code"));
												}
											}
										}
										// When the carts object has any keys, a products array is
										// required; if it is missing, a JSONException rejects the
										// whole reply.
										if (jobjcart.length() > 0) {
											JSONArray jarray_carts = jobjcart.getJSONArray("products");
											if (jarray_carts.length() > 0) {
												// Quantity is the number of product entries, not the
												// sum of their quantities.
												cart_main_Pojo.setCart_prdtQuantity("" + jarray_carts.length());
												cart_prdts = new ArrayList<Detail_Product_Single>();
												for (int j = 0; j < jarray_carts.length(); j++) {
													Detail_Product_Single detail_product_single = new Detail_Product_Single();
													JSONObject jobj_product = jarray_carts.getJSONObject(j);

													// price is read before the length check and without
													// has(), so every product entry must carry it.
													detail_product_single.setPrdt_price(jobj_product.getString("price"));
													if (jobj_product.length() > 0) {
														JSONObject jobj_prdt = jobj_product.getJSONObject("product");
														if (jobj_prdt.has("name")) {
															detail_product_single.setPrdt_name(jobj_prdt.getString("name"));
														}
														if (jobj_prdt.has("_id")) {
															detail_product_single.setPrdt_id(jobj_prdt.getString("_id"));
														}
														// The username comes from the shop document, so
														// every product in one shop gets the same value.
														if(jobj_documentdata.has("userDetails")){
															JSONObject jobj_user =jobj_documentdata.getJSONObject("userDetails");
															detail_product_single.setUsername(jobj_user.getString("username"));
														}

														//images
														if(jobj_prdt.has("images")){
															JSONArray jarray_images = jobj_prdt.getJSONArray("images");
															if(jarray_images.length() > 0){
																for(int k =0; k<jarray_images.length(); k++){
																	JSONObject jobj_image = jarray_images.getJSONObject(0);
																	detail_product_single.setPrdt_image_url(jobj_image.getString("url258"));
																}
															}
														}
													}
													cart_prdts.add(detail_product_single);
												}
											}
										}
									}
									// Every shop cart is added, even one with no products, so that
									// cart_shops matches tab_titles in size.
									cart_main_Pojo.setArr_list(cart_prdts);
									cart_shops.add(cart_main_Pojo);
								}
							}

						}
					} else {
						Toast.makeText(getApplicationContext(), "Unable to get Data", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Unable to get Data", Toast.LENGTH_SHORT).show();
					rel_loader_layout.setVisibility(View.GONE);
					img_loader.clearAnimation();
					return;
				}
				try {
					// An empty or "0" count shows the empty-cart panel; the loader is hidden by
					// the lines after this block.
					if (count.equals("") || count.equals("0")) {
						lnr_emptyCart.setVisibility(View.VISIBLE);
						lnr_viewpager_layout.setVisibility(View.GONE);
					} else {
						rel_loader_layout.setVisibility(View.GONE);
						img_loader.clearAnimation();
						lnr_viewpager_layout.setVisibility(View.VISIBLE);
						lnr_emptyCart.setVisibility(View.GONE);
						// tab_titles can still be null here if no load has ever filled it.
						if (tab_titles != null) {
							System.out.println("------tab titles is--------" + tab_titles.size());
						} else {
							System.out.println("------tab titles is null--------");
						}
						// A new adapter is built on every load, so a reload after a delete
						// rebuilds every tab. This local variable hides the field adapter, which
						// is never assigned.
						Home_ViewPagerAdapter adapter = new Home_ViewPagerAdapter(getSupportFragmentManager(), tab_titles, Integer.parseInt(count), cart_shops,shop_id);
						viewPager_cat.setAdapter(adapter);
						tabs.setViewPager(viewPager_cat);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				rel_loader_layout.setVisibility(View.GONE);
				img_loader.clearAnimation();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				rel_loader_layout.setVisibility(View.GONE);
				img_loader.clearAnimation();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("apptype", "android");
				headers.put("apptoken", gcmId);
				headers.put("userid", userId);
				headers.put("isapplication", "1");
				headers.put("appVersion", getVersionInfo());
				System.out.println("-----apptype-----" + "android");
				System.out.println("-----userid-----" + userId);
				System.out.println("-----isapplication-----" + "1");
				System.out.println("-----appVersion-----" + getVersionInfo());
				return headers;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", cartuserId);
				params.put("itemsCount", itemsCount);
				params.put("skip", skip);
				System.out.println("----------id--------" + cartuserId);
				System.out.println("----------itemsCount--------" + itemsCount);
				System.out.println("----------skip--------" + skip);
				return params;
			}
		};

		// The pager is hidden and the spinning loader shown before queueing; the response and
		// error listeners hide the loader again.
		lnr_viewpager_layout.setVisibility(View.GONE);
		rel_loader_layout.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(CartPage.this, R.anim.rotate_about_centre_point);
		img_loader.startAnimation(animation);
		System.out.println("--------cart get url------" + url);
		// Each attempt gets 30 seconds, with Volley's default retry count and backoff multiplier.
		request_cart.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(request_cart);
	}

	/**
	 * Binds the views and sets the header texts to "Cart" and blanks; onCreate may then replace
	 * the center text with the user name.
	 */
	public void init() {
		img_loader = (ImageView) findViewById(R.id.img_loader);
		rel_loader_layout = (RelativeLayout) findViewById(R.id.rel_loader_layout);
		back = (ImageView) findViewById(R.id.back);
		lin_center = (LinearLayout) findViewById(R.id.lin_center);
		lin_right = (LinearLayout) findViewById(R.id.lin_right);
		lin_left = (LinearLayout) findViewById(R.id.lin_left);

		text_center = (TextView) findViewById(R.id.text_name_center);
		text_right = (TextView) findViewById(R.id.text_name_Right);
		text_left = (TextView) findViewById(R.id.text_name);
		lnr_shopnow = (LinearLayout) findViewById(R.id.lnr_shopnow);

		text_center.setText("Cart");
		text_right.setText("");
		text_left.setText("");

		lnr_viewpager_layout = (LinearLayout) findViewById(R.id.lnr_cart_viewpagerlayout);
		lnr_emptyCart = (LinearLayout) findViewById(R.id.lnr_cart_empty);
		viewPager_cat = (ViewPager) findViewById(R.id.activity_cart_viewpager);
		loader = new Common_Loader(CartPage.this);
	}

	/**
	 * Returns the app's version code as text, e.g. code 45 gives "45"; if the package cannot be
	 * found it returns "1".
	 */
	private String getVersionInfo() {
		String versoion;
		int versionCode;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versoion = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 1;
		}
		return String.valueOf(versionCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with register in onCreate; without it the bus would keep a reference to this
		// destroyed activity and keep delivering events to it.
		EventBus.getDefault().unregister(this);
	}

	//get  Withdrawl point
	private void getWithdrawlPoint() {
		JSONObject json = new JSONObject();

		try {
			json.put("userId", userId);
			SendMessageEvent event = new SendMessageEvent();
			event.setEventName("getWithdrawRequestAmount");
			event.setMessageObject(json);
			EventBus.getDefault().post(event);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts an sc_get_user_Details request; a reply event with that name is handled by
	 * parseSocketResponse_userDetail.
	 */
	private void getUserDetail() {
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
	 * ThreadMode.MAIN makes EventBus call this on the main thread, so the handlers can update
	 * fields and the session directly. Event names not listed in the switch are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ReceiveMessageEvent event) {
		switch (event.getEventName()) {

			case "emitCartCount":
				parseSocketResponse_cartCount(event.getObjectsArray());
				break;

			case "getWithdrawRequestAmount":
				parseSocket_withdrawlReq_Amt(event.getObjectsArray());
				break;

			case "sc_get_user_Details":
				parseSocketResponse_userDetail(event.getObjectsArray());
				break;
		}
	}

	/**
	 * Expects JSON text in message[0]; the count is saved only when status is "1", otherwise the
	 * stored count stays as it was.
	 */
	public void parseSocketResponse_cartCount(Object[] message) {
		try {
			JSONObject j_main = new JSONObject(message[0].toString());
			if (j_main.getString("status").equals("1")) {
				String s_count = j_main.getString("count");
				sessionManager.saveCartCount(s_count);
			}
			System.out.println("---------response for cart count socket------" + j_main.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Stores TotalRequestAmount for the user-detail handler; if the reply has no withdraw_request
	 * object, total_request_amt keeps its previous value, "" at first.
	 */
	public void parseSocket_withdrawlReq_Amt(Object[] message) {
		System.out.println("---------response for  cart withdrawl request amt------" + message[0].toString());
		try {
			JSONObject obj_response = new JSONObject(message[0].toString());
			if(obj_response.length() > 0){
				if(obj_response.has("withdraw_request") ){
					JSONObject obj_withdrwl = obj_response.getJSONObject("withdraw_request");
					total_request_amt = obj_withdrwl.getString("TotalRequestAmount");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteView(int position) {
		getCartDetails("https://www.shop.example/android/v10/cart", userId);
		getCartCount_socket();
	}

	/**
	 * Posts mobileCartCount with the user id.
	 */
	private void getCartCount_socket() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			SendMessageEvent event = new SendMessageEvent();
			event.setEventName("mobileCartCount");
			event.setMessageObject(json);
			EventBus.getDefault().post(event);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves rewards, seller credit, verification status and lifetime rewards from message[0]. The
	 * subtraction below happens only when the withdrawal reply has already set total_request_amt.
	 * Example: credit "100" and requested "30.5" give 69.5, which "#.00" formats as "69.50"; a
	 * result below 1, such as 0.5, becomes ".50".
	 */
	public void parseSocketResponse_userDetail(Object[] message) {
		System.out.println("---------response for cart user detail socket------" + message[0].toString());
		try {
			JSONObject obj_main = new JSONObject(message[0].toString());
			if (obj_main.length() > 0) {
				String s_rewardPoint = obj_main.getString("reward_point");
				String s_sellerCredit = obj_main.getString("seller_credit");
				String s_isVerified = obj_main.getString("is_verified");

				// Seller credit shown is reduced by the amount already requested for withdrawal
				if (!total_request_amt.equalsIgnoreCase("") && !s_sellerCredit.equalsIgnoreCase("")) {
					Float requestedAmt = Float.parseFloat(total_request_amt);
					Float totalAmt = Float.parseFloat(s_sellerCredit);
					Float remainingEarnings = totalAmt - requestedAmt;
					DecimalFormat twoDForm = new DecimalFormat("#.00");
					s_sellerCredit = twoDForm.format(remainingEarnings);
				}

				// A new local SessionManager hides the field; both write to the same session store
				// through separate objects.
				SessionManager sessionManager = new SessionManager(CartPage.this);
				sessionManager.saveRewards_Earnings(s_rewardPoint, s_sellerCredit);
				String s_rewardPoint_lifetime = obj_main.getString("life_time_reward_point");
				sessionManager.saveVerifyStatus(s_isVerified);
				// The lifetime points are saved together with the current reward_point value.
				sessionManager.save_life_time_Rewards_Earnings(s_rewardPoint_lifetime, obj_main.getString("reward_point"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

}
