/*
 * Persists the signed-in user's profile, shop details, counters, reward settings and assorted
 * screen flags as strings and booleans in one private preferences file, and reads them back either
 * singly or grouped in HashMaps and JSONObjects keyed by the public KEY_ constants. Each setter
 * puts its values and applies them in the same call, and each getter supplies a default (mostly
 * "", some null, "0" or false), so an absent key never throws. logoutUser ends the session by
 * clearing this file and a second one, then opening the login page. getUserDetailJson and
 * getShopDetailJson build a JSON snapshot from get_login_status on first request and cache it
 * until the file is cleared.
 */
package com.ralvato.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvato.app.java.Login_page;
import com.twitter.sdk.android.core.TwitterCore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the single "ralvato" preferences file. One editor is created in the constructor and
 * reused by every setter, and each setter applies its own puts, so no pending change is left for
 * another method to flush.
 */
public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name
	public static final String KEY_DRAFT_COUNT = "str_draft_count";
	/**
	 * Every read and write in this class goes to the file with this name. Changing it would make
	 * existing installs read an empty file, so every getter would return its default.
	 */
	private static final String PREF_NAME = "ralvato";

	// All Shared Preferences Keys
	public static final String KEY_IS_VERIFIED = "is_verified";
	/**
	 * These strings are both the stored key names and the keys of the HashMaps returned below, so
	 * callers look up results with the same constants. Renaming a value strands any data already
	 * saved under the old name.
	 */
	public static final String KEY_USER_REGISTER_LOGIN = "userregister_login";
	public static final String KEY_USER_STATUS_LOGIN = "userstatus_login";
	public static final String KEY_USER_STATUS = "userstatus";
	public static final String KEY_USERNAME = "userName";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_USER_IMAGE = "userImage";
	public static final String KEY_USER_IMAGE_BANNER = "userImageBanner";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_FULL_USERNAME = "userfullname";
	public static final String KEY_REFERAL_CODE = "referalcode";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_FOLLOWING = "str_following";
	public static final String KEY_LIKES = "str_likes";
	public static final String KEY_FOLLOW = "str_follow";
	public static final String KEY_ITEMS = "str_items";
	public static final String KEY_USER_REWARD_POINT = "reward_point";
	public static final String KEY_OFFER_CHATOPEN = "offer_pageopen";
	public static final String KEY_USER_EARNINGS = "user_earnings";
	public static final String KEY_LIKE_COUNT = "reward_likecount";
	public static final String KEY_COMMENT_COUNT = "reward_commentcount";
	public static final String KEY_EXTERNAL_SHARE_POINTS = "reward_externalshare";
	public static final String KEY_INTERNALSHARE_POINTS = "reward_internalshare";
	public static final String KEY_POINT_VALUE = "point_value";
	public static final String KEY_CARTCOUNT = "savecartcount";
	public static final String KEY_NOTIFICATION_COUNT = "notification";
	public static final String KEY_SELLER_STATUS = "seller";
	public static final String KEY_VACATION_MODE = "vacationmode";
	public static final String KEY_MESSAGE_CHATOPEN = "message_pageopen";
	public static final String KEY_SHOP_R_PRODCUT_MSG = "msg_shop_prdt";
	public static final String KEY_GROUP_COUNT = "str_group_count";
	public static final String KEY_DEAL_PRDT_COUNT = "str_todayDealsCount";
	public static final String KEY_UNPUBLISH_PRDT_COUNT = "str_unPublishProductCount";
	public static final String KEY_SOLD_PRDT_COUNT = "str_soldProductsCount";
	public static final String KEY_LOOKS_COUNT = "str_my_looks_count";
	public static final String KEY_LOOKS_PRDT_COUNT = "str_my_affilate_items";
	public static final String KEY_CHECKOUT_SHOPID = "checkout_shopid";
	public static final String KEY_USER_LIFE_TIME_EARNINGS = "user_earnings_life_point";
	public static final String KEY_USER_LIFE_TIME_REWARD_POINT = "reward_life_point";
	public static final String KEY_CLOSET_TYPE = "closet_type";
	public static final String KEY_CLOSET_TYPE_PAGE = "Closet_type_page";
	public static final String KEY_CLOSET_ONSALE_TYPE = "closet_onsale_type";
	public static final String KEY_OTHER_CLOSET_USER_ID = "other_closet_user_id";
	public static final String KEY_OTHER_CLOSET_SHOP_ID = "other_closet_shop_id";
	public static final String KEY_WISHBONE_COUNT = "str_wishbone_count";
	public static final String KEY_AUTO_COMMENTS_ = "auto_comments";
	public static final String KEY_AUTO_SINGLE_COMMENTS_ = "auto_single_comments";
	public static final String KEY_SHOP_NAME = "shopName";
	public static final String KEY_SHOP_ID = "shopId";
	public static final String KEY_EXPLORE_RESPONSE = "explore_response";
	public static final String KEY_SHOP_STATUS = "shop_status";
	public static final String KEY_ANNOUNCEMENT_ID = "announcement_id";
	public static final String KEY_COMMUNITY_STATUS = "community_status";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_ISBOARDINGQUESTION = "isQuestionShow";
	public static final String KEY_GCM_ID = "gcmId";


	/**
	 * The lint suppression covers calling edit() here without a commit. The single editor keeps
	 * each put pending until the next apply, whichever method makes that call.
	 */
	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context) {
		// The context is kept for logoutUser, which uses it to open a second file, start an
		// activity and finish the caller. That method casts it to Activity, so it must be an
		// Activity when logout runs.
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */

	public void createLoginSession(String userName, String full_usenname,
			String ReferalCode, String email, String user_id,
			String userImage, String seller_status, String shop_id,
			String shop_name, String shop_status, String status,
			String is_verified, String gcmid, String user_status, String BannerImage) {

		// Storing variable in pref
		editor.putString(KEY_SHOP_ID, shop_id);
		editor.putString(KEY_SHOP_NAME, shop_name);
		editor.putString(KEY_USER_ID, user_id);
		editor.putString(KEY_USERNAME, userName);
		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_USER_IMAGE, userImage);
		editor.putString(KEY_FULL_USERNAME, full_usenname);
		editor.putString(KEY_REFERAL_CODE, ReferalCode);
		// The status argument is saved under the vacation-mode key. user_status goes separately to
		// KEY_USER_STATUS_LOGIN, and get_login_status returns both.
		editor.putString(KEY_VACATION_MODE, status);
		editor.putString(KEY_SELLER_STATUS, seller_status);
		editor.putString(KEY_IS_VERIFIED, is_verified);
		editor.putString(KEY_SHOP_STATUS, shop_status);
		editor.putString(KEY_GCM_ID, gcmid);
		// All fourteen puts become visible together when the apply below runs, because nothing in
		// the editor is seen by readers before then.
		editor.putString(KEY_USER_STATUS_LOGIN, user_status);

		// commit changes
		editor.apply();
	}

	/**
	 * Overwrites only the verified flag, which get_login_status returns under KEY_IS_VERIFIED.
	 */
	public void saveVerifyStatus(String is_verified) {
		editor.putString(KEY_IS_VERIFIED, is_verified);
		editor.apply();
	}

	/**
	 * Writes the same username, id and image keys as createLoginSession, so whichever ran last
	 * wins. The socket status goes to KEY_USER_STATUS, which only get_register_status reads back.
	 */
	public void set_user_status_socket(String username, String user_id,
			String userimage, String status_socket) {
		editor.putString(KEY_USERNAME, username);
		editor.putString(KEY_USER_ID, user_id);
		editor.putString(KEY_USER_IMAGE, userimage);
		editor.putString(KEY_USER_STATUS, status_socket);
		editor.apply();
	}

	/**
	 * Read back by get_register_status under KEY_USER_REGISTER_LOGIN.
	 */
	public void set_user_register_status(String register_status) {
		editor.putString(KEY_USER_REGISTER_LOGIN, register_status);
		editor.apply();
	}

	public void save_announcement_id(String announcement_id) {
		editor.putString(KEY_ANNOUNCEMENT_ID, announcement_id);
		editor.apply();
	}

	/**
	 * Returns a new two-entry map on each call. A key that was never saved comes back as "".
	 */
	public HashMap<String, String> get_register_status() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_USER_REGISTER_LOGIN,
				pref.getString(KEY_USER_REGISTER_LOGIN, ""));
		user.put(KEY_USER_STATUS, pref.getString(KEY_USER_STATUS, ""));
		// return user
		return user;
	}

	/**
	 * Returns a new fifteen-entry map of the fields createLoginSession writes, plus the community
	 * status. For example, before any login, map.get(KEY_USER_ID) is "" while
	 * map.get(KEY_COMMUNITY_STATUS) is "0".
	 */
	public HashMap<String, String> get_login_status() {

		HashMap<String, String> user = new HashMap<String, String>();
		// user name
		user.put(KEY_SHOP_ID, pref.getString(KEY_SHOP_ID, ""));
		user.put(KEY_SHOP_NAME, pref.getString(KEY_SHOP_NAME, ""));
		user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, ""));
		user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, ""));
		user.put(KEY_USER_IMAGE, pref.getString(KEY_USER_IMAGE, ""));

		// user email id
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, ""));
		user.put(KEY_FULL_USERNAME, pref.getString(KEY_FULL_USERNAME, ""));
		user.put(KEY_REFERAL_CODE, pref.getString(KEY_REFERAL_CODE, ""));
		user.put(KEY_VACATION_MODE, pref.getString(KEY_VACATION_MODE, ""));
		user.put(KEY_SELLER_STATUS, pref.getString(KEY_SELLER_STATUS, ""));
		user.put(KEY_IS_VERIFIED, pref.getString(KEY_IS_VERIFIED, ""));
		user.put(KEY_SHOP_STATUS, pref.getString(KEY_SHOP_STATUS, ""));
		user.put(KEY_GCM_ID, pref.getString(KEY_GCM_ID, ""));
		user.put(KEY_USER_STATUS_LOGIN,
				pref.getString(KEY_USER_STATUS_LOGIN, ""));
		// Community status is set only by save_communitystatus, and it defaults to "0" rather than
		// "".
		user.put(KEY_COMMUNITY_STATUS, pref.getString(KEY_COMMUNITY_STATUS, "0"));

		// return user
		return user;
	}

	/**
	 * Read back by getPoint_value, which returns "" until this has run.
	 */
	public void setPointValue(String point_value) {
		editor.putString(KEY_POINT_VALUE, point_value);
		// commit changes
		editor.apply();
	}

	/**
	 * The parameters are, in order, likes, comments, external shares and internal shares. They are
	 * stored as given, with no parsing.
	 */
	public void setRewardPoints(String likecount, String Commentcount,
			String externalshareCount, String Internalsharecount) {
		editor.putString(KEY_LIKE_COUNT, likecount);
		editor.putString(KEY_COMMENT_COUNT, Commentcount);
		editor.putString(KEY_EXTERNAL_SHARE_POINTS, externalshareCount);
		editor.putString(KEY_INTERNALSHARE_POINTS, Internalsharecount);
		// commit changes
		editor.apply();
	}

	/**
	 * Reads back the four values setRewardPoints wrote, each "" if never set.
	 */
	public HashMap<String, String> getRewardSocketPoints() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_LIKE_COUNT, pref.getString(KEY_LIKE_COUNT, ""));
		user.put(KEY_COMMENT_COUNT, pref.getString(KEY_COMMENT_COUNT, ""));
		user.put(KEY_EXTERNAL_SHARE_POINTS,
				pref.getString(KEY_EXTERNAL_SHARE_POINTS, ""));
		user.put(KEY_INTERNALSHARE_POINTS,
				pref.getString(KEY_INTERNALSHARE_POINTS, ""));
		// return user
		return user;
	}

	/**
	 * IsMessageChat_Open reads this flag back. It reads false until this is called, and again
	 * after logoutUser clears the file.
	 */
	public void setMessageChat_Status(boolean is_Open) {
		editor.putBoolean(KEY_MESSAGE_CHATOPEN, is_Open);

		// commit changes
		editor.apply();
	}

	public boolean IsMessageChat_Open() {
		return pref.getBoolean(KEY_MESSAGE_CHATOPEN, false);
	}

	/**
	 * Same pattern as the message flag, under a separate key read by IsOffferChat_Open.
	 */
	public void setOffer_chatOpen(boolean is_Open) {
		editor.putBoolean(KEY_OFFER_CHATOPEN, is_Open);

		// commit changes
		editor.apply();
	}

	public boolean IsOffferChat_Open() {
		return pref.getBoolean(KEY_OFFER_CHATOPEN, false);
	}

	/**
	 * Rewards is the first argument and earnings the second. Both are read back together by
	 * getRewardEarnings.
	 */
	public void saveRewards_Earnings(String Rewards, String Earnings) {
		editor.putString(KEY_USER_REWARD_POINT, Rewards);
		editor.putString(KEY_USER_EARNINGS, Earnings);
		// commit changes
		editor.apply();
	}

	public HashMap<String, String> getRewardEarnings() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_USER_REWARD_POINT,
				pref.getString(KEY_USER_REWARD_POINT, ""));
		user.put(KEY_USER_EARNINGS, pref.getString(KEY_USER_EARNINGS, ""));
		return user;
	}

	/**
	 * The literal key is not among the constants, so no grouped getter returns it.
	 * getReferralRewards reads it with a default of "0".
	 */
	public void saveReferralRewards(String ReferralRewards) {
		editor.putString("ReferralRewards", ReferralRewards);
		editor.apply();
	}

	/**
	 * Returns null when nothing was saved, unlike the neighbouring getters that return "".
	 */
	public String getannuoncementId() {
		return pref.getString(KEY_ANNOUNCEMENT_ID, null);
	}

	public String getReferralRewards() {
		return pref.getString("ReferralRewards", "0");
	}

	public String getPoint_value() {
		return pref.getString(KEY_POINT_VALUE, "");
	}

	/**
	 * Paired with get_Checkout_shopId, which returns "" when unset.
	 */
	public void save_Checkout_shopId(String checkout_Shopid) {
		editor.putString(KEY_CHECKOUT_SHOPID, checkout_Shopid);
		editor.apply();
	}

	public String get_Checkout_shopId() {
		return pref.getString(KEY_CHECKOUT_SHOPID, "");
	}

	/**
	 * The argument order here is earnings then rewards, the reverse of saveRewards_Earnings.
	 * Callers must not swap them.
	 */
	public void save_life_time_Rewards_Earnings(String earningsLifePoint,
			String rewardLifepoint) {

		editor.putString(KEY_USER_LIFE_TIME_EARNINGS, earningsLifePoint);
		editor.putString(KEY_USER_LIFE_TIME_REWARD_POINT, rewardLifepoint);

		// commit changes
		editor.apply();
	}

	public HashMap<String, String> getlife_time_RewardEarnings() {
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(KEY_USER_LIFE_TIME_EARNINGS,
				pref.getString(KEY_USER_LIFE_TIME_EARNINGS, ""));
		user.put(KEY_USER_LIFE_TIME_REWARD_POINT,
				pref.getString(KEY_USER_LIFE_TIME_REWARD_POINT, ""));
		return user;
	}

	/**
	 * Stores the two type values. The page value is saved separately by save_closet_type_page, and
	 * get_closet_type returns all three.
	 */
	public void save_closet_type(String closet_type, String closet_onsale_type,
			String closet_true) {
		editor.putString(KEY_CLOSET_TYPE, closet_type);
		editor.putString(KEY_CLOSET_ONSALE_TYPE, closet_onsale_type);
		editor.apply();
	}

	public void save_closet_type_page(String closet_type_page) {
		editor.putString(KEY_CLOSET_TYPE_PAGE, closet_type_page);
		editor.apply();
	}

	/**
	 * Any of the three entries is "" if its setter has not run since the last clear.
	 */
	public HashMap<String, String> get_closet_type() {
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(KEY_CLOSET_TYPE, pref.getString(KEY_CLOSET_TYPE, ""));
		user.put(KEY_CLOSET_ONSALE_TYPE,
				pref.getString(KEY_CLOSET_ONSALE_TYPE, ""));
		user.put(KEY_CLOSET_TYPE_PAGE,
				pref.getString(KEY_CLOSET_TYPE_PAGE, ""));

		return user;

	}

	/**
	 * Both ids are read back together by get_closet_other_details.
	 */
	public void save_closet_other_details(String user_id, String shopid) {
		editor.putString(KEY_OTHER_CLOSET_USER_ID, user_id);
		editor.putString(KEY_OTHER_CLOSET_SHOP_ID, shopid);
		editor.apply();
	}

	public HashMap<String, String> get_closet_other_details() {
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(KEY_OTHER_CLOSET_USER_ID,
				pref.getString(KEY_OTHER_CLOSET_USER_ID, ""));
		user.put(KEY_OTHER_CLOSET_SHOP_ID,
				pref.getString(KEY_OTHER_CLOSET_SHOP_ID, ""));

		return user;
	}

	/**
	 * The cart count is kept as a string. getCartCount returns "" rather than "0" when unset.
	 */
	public void saveCartCount(String cartcount) {
		editor.putString(KEY_CARTCOUNT, cartcount);
		editor.apply();
	}

	public String getCartCount() {
		return pref.getString(KEY_CARTCOUNT, "");
	}

	public String getNotification_Count() {
		return pref.getString(KEY_NOTIFICATION_COUNT, "");
	}

	/**
	 * getNotification_Count reads this value back, defaulting to "".
	 */
	public void saveNotificationCount(String ntcount) {
		editor.putString(KEY_NOTIFICATION_COUNT, ntcount);
		editor.apply();
	}

	/**
	 * Logs the value at error level on every call before storing it.
	 */
	public void save_state_msg(boolean msg_pdt) { // Shop Ratings Product
		// message or not
		Log.e("save_state_msg", msg_pdt + "");
		editor.putBoolean(KEY_SHOP_R_PRODCUT_MSG, msg_pdt);
		editor.apply();
	}

	/**
	 * Also logs at error level on every read. It returns false when the flag was never saved.
	 */
	public boolean Is_ProductRShopMessage() {
		boolean the_msg_pdt = pref.getBoolean(KEY_SHOP_R_PRODCUT_MSG, false);
		Log.e("Is_ProductR()", the_msg_pdt + "");
		return the_msg_pdt;
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		// The third-party session is cleared only when one is active, so users who never signed in
		// that way skip the call.
		if (TwitterCore.getInstance().getSessionManager()
				.getActiveSession() != null) {
			TwitterCore.getInstance().getSessionManager().clearActiveSession();
		}

		// Clearing all data from Shared Preferences
		editor.clear();
		// Clearing through the shared editor removes every key in this file, including the cached
		// detail JSON. The next getUserDetailJson call therefore rebuilds it from "" defaults.
		editor.apply();

		// A second file, opened through the application context, is wiped entirely too.
		SharedPreferences preferences = _context.getApplicationContext()
				.getSharedPreferences("checkloca",
						Context.MODE_PRIVATE);
		// This local editor shadows the field, so these two calls affect only the second file.
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.apply();

		Intent intent = new Intent(_context, Login_page.class);
		// Close all views before launching the sign-in page

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK lets the start succeed from the stored context, and CLEAR_TOP drops any
		// activities above an existing login page in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The login page starts before the cast below. If the context is not an Activity, the cast
		// throws after navigation has already begun.
		_context.startActivity(intent);

		((Activity) _context).finish();

	}

	/**
	 * Writes twelve keys in a single apply. getFollow_following reads back ten of them but not the
	 * likes or draft counts.
	 */
	public void saveUserFollowFollowing_Details(String group_count,
			String follow, String following, String items,
			String deals_count, String un_pdt_count, String sold_pdt_count,
			String my_looks_count, String internal_products_count, String my_items_count, String wishbone_count, String draft_count) {

		editor.putString(KEY_FOLLOW, follow);
		editor.putString(KEY_GROUP_COUNT, group_count);
		editor.putString(KEY_FOLLOWING, following);
		editor.putString(KEY_ITEMS, items);
		editor.putString(KEY_DEAL_PRDT_COUNT, deals_count);
		editor.putString(KEY_UNPUBLISH_PRDT_COUNT, un_pdt_count);
		editor.putString(KEY_SOLD_PRDT_COUNT, sold_pdt_count);
		editor.putString(KEY_LOOKS_COUNT, my_looks_count);
		editor.putString(KEY_LOOKS_PRDT_COUNT, internal_products_count);
		editor.putString(KEY_LIKES, internal_products_count);
		editor.putString(KEY_WISHBONE_COUNT, wishbone_count);
		editor.putString(KEY_DRAFT_COUNT, draft_count);
		editor.apply();
	}

	/**
	 * ObjectSerializer.serialize runs before putString. If it throws IOException, nothing is put,
	 * and the previously stored list stays unchanged.
	 */
	public void create_auto_comment(ArrayList<String> comment)
			throws IOException {
		editor.putString(KEY_AUTO_COMMENTS_,
				ObjectSerializer.serialize(comment));
		editor.apply();
	}

	/**
	 * The default is serialized on every call, even when a value is stored, so the IOException can
	 * arise either way. The map holds the serialized string, not a list.
	 */
	public HashMap<String, String> get_tag_comments_array() throws IOException {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_AUTO_COMMENTS_, pref.getString(KEY_AUTO_COMMENTS_,
				ObjectSerializer.serialize(new ArrayList<String>())));
		return user;
	}

	/**
	 * Same flow as create_auto_comment, under the single-comment key.
	 */
	public void create_auto_single_comment(ArrayList<String> scomment)
			throws IOException {
		editor.putString(KEY_AUTO_SINGLE_COMMENTS_,
				ObjectSerializer.serialize(scomment));
		editor.apply();
	}

	/**
	 * Returns the serialized single-comment string, or a serialized empty list when none is
	 * stored.
	 */
	public HashMap<String, String> get_tag_comments_single_array()
			throws IOException {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_AUTO_SINGLE_COMMENTS_,
				pref.getString(KEY_AUTO_SINGLE_COMMENTS_,
						ObjectSerializer.serialize(new ArrayList<String>())));
		return user;
	}

	/**
	 * Returns a new ten-entry map, each value "" when unset.
	 */
	public HashMap<String, String> getFollow_following() {
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(KEY_FOLLOW, pref.getString(KEY_FOLLOW, ""));
		user.put(KEY_GROUP_COUNT, pref.getString(KEY_GROUP_COUNT, ""));
		user.put(KEY_FOLLOWING, pref.getString(KEY_FOLLOWING, ""));
		user.put(KEY_ITEMS, pref.getString(KEY_ITEMS, ""));
		user.put(KEY_DEAL_PRDT_COUNT, pref.getString(KEY_DEAL_PRDT_COUNT, ""));
		user.put(KEY_UNPUBLISH_PRDT_COUNT,
				pref.getString(KEY_UNPUBLISH_PRDT_COUNT, ""));
		user.put(KEY_SOLD_PRDT_COUNT, pref.getString(KEY_SOLD_PRDT_COUNT, ""));
		user.put(KEY_LOOKS_COUNT, pref.getString(KEY_LOOKS_COUNT, ""));
		user.put(KEY_LOOKS_PRDT_COUNT, pref.getString(KEY_LOOKS_PRDT_COUNT, ""));
		user.put(KEY_WISHBONE_COUNT, pref.getString(KEY_WISHBONE_COUNT, ""));

		return user;

	}

	/**
	 * Read back by get_location as a one-entry map.
	 */
	public void save_location(String the_location) {
		editor.putString(KEY_LOCATION, the_location);
		editor.apply();
	}

	public HashMap<String, String> get_location() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_LOCATION, pref.getString(KEY_LOCATION, ""));
		// return user
		return user;
	}

	/**
	 * Only the image key changes. A cached userDetailJson keeps its old avatar until logoutUser
	 * clears the file.
	 */
	public void saveUserProfile_image(String userImage) {
		editor.putString(KEY_USER_IMAGE, userImage);
		editor.apply();
	}

	/**
	 * putString returns the editor, so apply can be chained on the same statement.
	 */
	public void saveUserImageBanner(String banner) {
		editor.putString(KEY_USER_IMAGE_BANNER, banner).apply();
	}

	/**
	 * Stores the raw response string. get_ExploreResponse returns it, or "" when absent.
	 */
	public void saveExploreResponse(String response) {
		editor.putString(KEY_EXPLORE_RESPONSE, response).apply();
	}

	public String get_ExploreResponse() {
		return pref.getString(KEY_EXPLORE_RESPONSE, "");
	}

	/**
	 * Logs at error level after each save. getEditorCategories reads the same literal key,
	 * defaulting to null.
	 */
	public void saveSetCategories(String sCategories) {
		editor.putString("SetCategories", sCategories).apply();
		Log.e("SessionManager", "saved SetCategories");
	}

	public String getEditorCategories() {
		return pref.getString("SetCategories", null);
	}

	/**
	 * Paired with getInviteCode, which returns null until this runs.
	 */
	public void saveInviteCode(String inviteCode) {
		editor.putString("InviteCode", inviteCode).apply();
		Log.e("SessionManager", "saved InviteCode");
	}

	public String getInviteCode() {
		return pref.getString("InviteCode", null);
	}

	/**
	 * Feeds the KEY_COMMUNITY_STATUS entry of get_login_status.
	 */
	public void save_communitystatus(String community_status) {
		editor.putString(KEY_COMMUNITY_STATUS, community_status)
				.apply();
	}

	public void save_reward_status(boolean isRewardStatus) {
		editor.putBoolean("RewardStatus", isRewardStatus).apply();
	}

	/**
	 * The primitive from getBoolean is autoboxed, so this never returns null, only false by
	 * default.
	 */
	public Boolean getRewardStatus() {
		return pref.getBoolean("RewardStatus", false);
	}

	/**
	 * The four literal keys are read by getlooksrewards under the shorter names like,
	 * externalshare, comment and create.
	 */
	public void savelooksrewards(String like, String external, String comment, String create) {
		editor.putString("looklike", like);
		editor.putString("look_external_share", external);
		editor.putString("look_comment_point", comment);
		editor.putString("looks_created", create);
		editor.apply();
	}

	/**
	 * Read by getItemsrewards as like, externalshare and comment.
	 */
	public void saveItemsrewards(String like, String external, String comment) {
		editor.putString("itemsLike", like);
		editor.putString("items_external_share", external);
		editor.putString("items_comment_point", comment);
		editor.apply();
	}

	/**
	 * org.json's put with a null value removes the key. Values never saved are therefore left out
	 * rather than stored as null, so before savelooksrewards this returns {}.
	 */
	public JSONObject getlooksrewards() {
		JSONObject anObject = new JSONObject();
		try {
			anObject.put("like", pref.getString("looklike", null));
			anObject.put("externalshare", pref.getString("look_external_share", null));
			anObject.put("comment", pref.getString("look_comment_point", null));
			anObject.put("create", pref.getString("looks_created", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return anObject;
	}

	/**
	 * Same null-omitting behaviour as getlooksrewards, with three fields.
	 */
	public JSONObject getItemsrewards() {
		JSONObject anObject = new JSONObject();
		try {
			anObject.put("like", pref.getString("itemsLike", null));
			anObject.put("externalshare", pref.getString("items_external_share", null));
			anObject.put("comment", pref.getString("items_comment_point", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return anObject;
	}

	/**
	 * Stores the raw settings response. getComboSearchStatus parses it on each call.
	 */
	public void saveAdminSettings(String response) {
		editor.putString("ADMIN_SETTINGS", response).apply();
	}

	public String getAdminSettings() {
		return pref.getString("ADMIN_SETTINGS", null);
	}

	/**
	 * Returns null when nothing is stored, the text is empty or not valid JSON, "response" is
	 * missing or not an object, or the flag is absent. For example,
	 * {"response":{"combo_search_status":1}} yields "1", since getString converts the number.
	 */
	public String getComboSearchStatus() {
		String comboStatus = null;
		String str = pref.getString("ADMIN_SETTINGS", null);
		if(str!=null && !str.isEmpty()) {
			try {
				JSONObject jsonRootObject = new JSONObject(str);
				if(jsonRootObject.has("response")){
					JSONObject jsonResObject = jsonRootObject.getJSONObject("response");
					if(jsonResObject.has("combo_search_status")) {
						comboStatus = jsonResObject.getString("combo_search_status");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return comboStatus;
	}

	/**
	 * Returns "shopstyle" until setShopstyleKey stores another value.
	 */
	public String getShopstyleKey() {
		return pref.getString("ShopstyleKey", "shopstyle");
	}

	public void setShopstyleKey(String key) {
		editor.putString("ShopstyleKey", key).apply();
	}

	/**
	 * Shares KEY_GCM_ID with createLoginSession, so setGCM overwrites the value saved at login.
	 */
	public String getGCM() {
		return pref.getString(KEY_GCM_ID, "");

	}

	public void setGCM(String id) {
		editor.putString(KEY_GCM_ID, id).apply();
	}

	/**
	 * Returns null until setInstagramToken stores a value.
	 */
	public String getInstagramToken() {
		return pref.getString("InstagramToken", null);

	}

	public void setInstagramToken(String token) {
		editor.putString("InstagramToken", token).apply();
	}

	public void setGender(String gender) {
		editor.putString(KEY_GENDER, gender).apply();
	}

	public String getGender() {
		return pref.getString(KEY_GENDER, "");
	}

	/**
	 * getOnboardQuestion reads this flag, defaulting to false.
	 */
	public void setOnboardQuestion(boolean status) {
		editor.putBoolean(KEY_ISBOARDINGQUESTION, status);
		editor.apply();
	}

	public boolean getOnboardQuestion() {
		return pref.getBoolean(KEY_ISBOARDINGQUESTION, false);

	}

	/**
	 * The cached string is returned as-is once present. Only when CommonMethods.isNullorEmpty
	 * accepts it is a new object built from email, username, login status and image. Those fields
	 * are "" rather than missing when unset, because get_login_status supplies "" defaults.
	 */
	public String getUserDetailJson() {
		String detailJson = pref.getString("userDetailJson", null);
		if(CommonMethods.isNullorEmpty(detailJson)) {
			HashMap<String, String> userloginstatus = get_login_status();
			JSONObject anObject = new JSONObject();
			try {
				anObject.put("email", userloginstatus.get(SessionManager.KEY_EMAIL));
				anObject.put("username", userloginstatus.get(SessionManager.KEY_USERNAME));
				anObject.put("status", userloginstatus.get(SessionManager.KEY_USER_STATUS_LOGIN));
				anObject.put("avatar", userloginstatus.get(SessionManager.KEY_USER_IMAGE));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			detailJson = anObject.toString();
			// Caching means later profile changes are not reflected here until logoutUser clears
			// the file.
			editor.putString("userDetailJson", detailJson).apply();
		}
		return detailJson;
	}

	/**
	 * Same build-once-then-cache flow as getUserDetailJson, with six fields. shop_banner is always
	 * written as "".
	 */
	public String getShopDetailJson() {
		String detailJson = pref.getString("shopDetailJson", null);
		if(CommonMethods.isNullorEmpty(detailJson)) {
			HashMap<String, String> userloginstatus = get_login_status();
			JSONObject anObject = new JSONObject();
			try {
				anObject.put("email", userloginstatus.get(SessionManager.KEY_EMAIL));
				anObject.put("vacation_mode", userloginstatus.get(SessionManager.KEY_VACATION_MODE));
				anObject.put("status", userloginstatus.get(SessionManager.KEY_SHOP_STATUS));
				anObject.put("shop_banner", "");
				anObject.put("name", userloginstatus.get(SessionManager.KEY_SHOP_NAME));
				anObject.put("shop_id", userloginstatus.get(SessionManager.KEY_SHOP_ID));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			detailJson = anObject.toString();
			editor.putString("shopDetailJson", detailJson).apply();
		}
		return detailJson;
	}

}
