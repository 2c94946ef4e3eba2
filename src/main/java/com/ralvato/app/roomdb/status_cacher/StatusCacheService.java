/*
 * Mirrors a logged-in user's activity state and the static filter lists from the server into local
 * storage as a started service. Each start command reads the user id, asks the server for
 * per-category activity timestamps, and for every timestamp that differs from the copy kept in
 * default shared preferences it saves the new value and queues a request that rewrites the
 * matching Room table or preference string. In parallel it queues one-time downloads of master
 * brands, categories and retailers while their tables are empty, and seeds hard-coded price, color
 * and sort filter rows. All requests go through the app-wide Volley queue, and several response
 * handlers call stopSelf, so the service can stop as soon as the first of them completes.
 */
package com.ralvato.app.roomdb.status_cacher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.filters.HardCodedFiltersData;
import com.ralvato.app.filters.pojo.FilterPojo;
import com.ralvato.app.filters.pojo.MasterBrand;
import com.ralvato.app.filters.pojo.MasterCategory;
import com.ralvato.app.roomdb.FilterPojoDao;
import com.ralvato.app.roomdb.MasterBrandDao;
import com.ralvato.app.roomdb.MasterCategoryDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.roomdb.pojo.LikedLookIds;
import com.ralvato.app.roomdb.pojo.LikesMembersIds;
import com.ralvato.app.roomdb.pojo.ProductsLikeIds;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are filled in onStartCommand rather than onCreate, so every fetch method that reads
 * context, sprefs, userID or a DAO depends on onStartCommand having run first on this instance.
 */
public class StatusCacheService extends Service {
    /**
     * Built from the runtime class's simple name.
     */
    final String TAG = StatusCacheService.this.getClass().getSimpleName();
    Context context;
    SharedPreferences sprefs;
    /**
     * Server timestamps parsed in getCachedIdTimings; they live on the service instance, so a key
     * missing from a later response keeps whatever value an earlier start stored here, or "" on a
     * fresh instance.
     */
    String productLikesTime = "", setsLikeTime = "", userFollowTime = "", userLocalTime = "", userCommunityTime = "";
    String BRAND = "1", CATEGORY = "2", STORE = "3";
    MasterBrandDao masterBrandDao;
    MasterCategoryDao masterCategoryDao;
    FilterPojoDao filterPojoDao;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
    }

    /**
     * Taken from the "userId" entry of the session's login map and appended as is to the per-user
     * request URLs.
     */
    String userID = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        context = StatusCacheService.this;
        SessionManager sessionManager = new SessionManager(this);
        sprefs = PreferenceManager.getDefaultSharedPreferences(context);
        // get_login_status returns a map; only its "userId" value is used by this service.
        userID = sessionManager.get_login_status().get("userId");
        masterBrandDao = RoomDb.getRoomDb(context).masterBrandDao();
        masterCategoryDao = RoomDb.getRoomDb(context).masterCategoryDao();
        filterPojoDao = RoomDb.getRoomDb(context).filterPojoDao();

        // Queued before the master-list requests; its handler and the per-user fetchers it
        // triggers may call stopSelf while the brand, category or retailer requests are still in
        // flight.
        getCachedIdTimings();

        // The master brand, category and retailer lists are fetched only while none are stored;
        // after the first successful insert they are not refreshed here.
        if (masterBrandDao.count() == 0) fetchBrands();
        // The count() calls run synchronously on the calling thread, before any request is queued.
        if (masterCategoryDao.count() == 0) fetchCategories();
        // Checks for rows tagged "retailer" rather than the total count, because the same table
        // also holds the price, color and sort rows written by checkLocalDB.
        if (filterPojoDao.getPojo("retailer").isEmpty()) {
            fetchRetailers();
            // fetchRetailers only queues a request, so when checkLocalDB runs right after it on
            // the first run the filter table is still empty and the price, color and sort rows get
            // seeded; retailer rows arrive later in the same table.
            checkLocalDB();
        }
        // START_STICKY asks the system to recreate the service and call onStartCommand again if
        // its process is killed while it is started.
        return START_STICKY;
    }

    /**
     * Downloads five activity timestamps and compares each with its saved copy under a key ending
     * in "Old", whose default is "firstTime". For example, on a first run with the server
     * returning "T1" for products_likes_time, "T1" differs from "firstTime", so "T1" is saved and
     * getProductsLikesId runs; on the next start with "T1" again nothing is fetched. If the key is
     * absent from the response, "" still differs from "firstTime", so "" is saved and the fetch
     * runs once.
     */
    void getCachedIdTimings() {
        String serverURL = "https://www.styleapp.example/android/v10/get-user-activities?userid=" + userID;
        Log.e(TAG, "---getCachedIdTimings URL---" + serverURL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverURL,
                response -> {
                    Log.e(TAG, "getCachedIdTimings onResponse" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws if "status" is missing or not numeric, which lands in the
                        // catch below and also stops the service; only status 0 stops it here.
                        if (jsonObject.getInt("status") == 0) {
                            stopSelf();
                            return;
                        }
                        JSONObject userDataObject = jsonObject.getJSONObject("userData");
                        // Each has() guard leaves the field unchanged when the server omits that
                        // timestamp.
                        if (userDataObject.has("products_likes_time")) {
                            productLikesTime = userDataObject.getString("products_likes_time");
                        }
                        if (userDataObject.has("sets_likes_time")) {
                            setsLikeTime = userDataObject.getString("sets_likes_time");
                        }
                        if (userDataObject.has("user_follow_time")) {
                            userFollowTime = userDataObject.getString("user_follow_time");
                        }
                        if (userDataObject.has("local_community_time")) {
                            userLocalTime = userDataObject.getString("local_community_time");
                        }
                        if (userDataObject.has("ralvato_community_time")) {
                            userCommunityTime = userDataObject.getString("ralvato_community_time");
                        }

                        // One editor is shared by all five branches; each apply() commits the
                        // edits accumulated so far without blocking.
                        SharedPreferences.Editor spEditor = sprefs.edit();

                        String savedProductLikeTime = sprefs.getString("productLikesTimeOld", "firstTime");
                        if (!productLikesTime.equals(savedProductLikeTime)) {
                            // The new timestamp is stored before the list request is queued, so a
                            // download that later fails is not requested again until the server
                            // timestamp changes.
                            spEditor.putString("productLikesTimeOld", productLikesTime);
                            spEditor.apply();
                            getProductsLikesId();
                        }

                        String savedSetLikeTime = sprefs.getString("setsLikeTimeOld", "firstTime");
                        if (!setsLikeTime.equals(savedSetLikeTime)) {
                            spEditor.putString("setsLikeTimeOld", setsLikeTime);
                            spEditor.apply();
                            getLikedSets();
                        }

                        String savedUserFollowTime = sprefs.getString("userFollowTimeOld", "firstTime");
                        if (!userFollowTime.equals(savedUserFollowTime)) {
                            spEditor.putString("userFollowTimeOld", userFollowTime);
                            spEditor.apply();
                            getFollowing();
                        }

                        String savedUserLocalTime = sprefs.getString("userLocalTimeOld", "firstTime");
                        if (!userLocalTime.equals(savedUserLocalTime)) {
                            spEditor.putString("userLocalTimeOld", userLocalTime);
                            spEditor.apply();
                            // Requests the first page of the "local" tag group, offset 0 and at
                            // most 50 entries.
                            String LOCAL = "local";
                            String localMembersURL = "https://www.styleapp.example/android/organizer/local-tag-group-lists?tag=" + LOCAL + "&skip=0&limit=50";
                            getLocalCommunity(localMembersURL, LOCAL);
                        }

                        // This branch follows the same save-then-fetch order, using the "ralvato"
                        // tag and the "userRalvatoTimeOld" key.
                        String savedUserCommTime = sprefs.getString("userRalvatoTimeOld", "firstTime");
                        if (!userCommunityTime.equals(savedUserCommTime)) {
                            String RALVATO = "ralvato";
                            spEditor.putString("userRalvatoTimeOld", userCommunityTime);
                            spEditor.apply();
                            String communityMembersURL = "https://www.styleapp.example/android/organizer/local-tag-group-lists?tag=" + RALVATO + "&skip=0&limit=50";
                            getLocalCommunity(communityMembersURL, RALVATO);
                        }

                    } catch (Exception e) {
                        // Any parse or JSON error in the response stops the service.
                        e.printStackTrace();
                        stopSelf();
                    }
                },
                error -> {
                    Log.e(TAG, "Error Occurred  getCachedIdTimings");
                    error.printStackTrace();
                    // A network or HTTP error also stops the service.
                    stopSelf();
                });
        // AppController supplies the single shared request queue used by every fetch in this
        // service.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Saves the raw "results" array of a tag-group listing as a JSON string in shared preferences,
     * under "local_community" or "ralvato_community" depending on strType, compared ignoring case.
     * Any other strType, or a status other than the string "1", writes nothing. Neither handler
     * calls stopSelf, and errors are passed to VolleyErrorAlert with the service as context.
     */
    private void getLocalCommunity(String serverURL, String strType) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverURL,
                response -> {
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        if (mainObject.getString("status").equals("1")) {
                            JSONArray resultArray = mainObject.getJSONArray("results");
                            if (strType.equalsIgnoreCase("local")){
                                SharedPreferences.Editor spEditor = sprefs.edit();
                                // Concatenating with "" turns the array into its compact JSON text
                                // through JSONArray.toString.
                                spEditor.putString("local_community", "" + resultArray);
                                spEditor.apply();
                            }else  if(strType.equalsIgnoreCase("ralvato")){
                                SharedPreferences.Editor spEditor = sprefs.edit();
                                spEditor.putString("ralvato_community", "" + resultArray);
                                spEditor.apply();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    VolleyErrorAlert.handleVolleyError(context, error);
                });
        // Volley's DefaultRetryPolicy grows the timeout by timeout times the multiplier on each
        // retry, so this request gets 10 s, then one retry at 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Replaces the liked-product table with the id strings in "liked_products_ids", one
     * ProductsLikeIds row each; for example ["a","b"] becomes two rows. The service stops after
     * any response, success or failure.
     */
    private void getProductsLikesId() {
        String typeProduct="products";
        String serverURL = "https://www.styleapp.example/android/v10/get/likedProductImagesIds?userId="+userID+"&type="+typeProduct;
        // Created once per call and filled inside the response lambda that captures it.
        List<ProductsLikeIds> productsLikeIdsList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverURL,
                response -> {
                    Log.e(TAG, "getLikedImagesId onResponse" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 0) {
                            stopSelf();
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("liked_products_ids");
                        // An empty array leaves the table untouched, so previously stored ids
                        // remain.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProductsLikeIds productsLikeIdsObj = new ProductsLikeIds();
                                productsLikeIdsObj.setLiked_products_ids(jsonArray.getString(i));
                                productsLikeIdsList.add(productsLikeIdsObj);
                            }

                            //Entering value into Tables
                            if (productsLikeIdsList != null && productsLikeIdsList.size() > 0) {
                                Log.e(TAG, "followingIdsList.size()" + productsLikeIdsList.size());
                                // Clearing before inserting makes the table hold exactly the
                                // latest server list rather than a union with older ids.
                                RoomDb.getRoomDb(context).likesProductsDao().clearAll();
                                RoomDb.getRoomDb(context).likesProductsDao().insertList(productsLikeIdsList);
                                Log.e(TAG, "followingIdsList saved to ROOM DB size=" + RoomDb.getRoomDb(context).followingDao().totalCount());
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after both a successful insert and a caught exception.
                    stopSelf();
                },
                error -> {
                    error.printStackTrace();
                    stopSelf();
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void getLikedImagesId() {
        String typeImages="images";
        String serverURL = "https://www.styleapp.example/android/v10/get/likedProductImagesIds?userId="+userID+"&type="+typeImages;
        List<LikesMembersIds> memberIdsList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverURL,
                response -> {
                    Log.e(TAG, "getLikedImagesId onResponse" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 0) {
                            stopSelf();
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("liked_images_ids");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LikesMembersIds membersIdsObj = new LikesMembersIds();
                                membersIdsObj.setLiked_images_ids(jsonArray.getString(i));
                                memberIdsList.add(membersIdsObj);
                            }

                            //Entering value into Tables
                            if (memberIdsList != null && memberIdsList.size() > 0) {
                                Log.e(TAG, "followingIdsList.size()" + memberIdsList.size());
                                RoomDb.getRoomDb(context).likesImagesDao().clearAll();
                                RoomDb.getRoomDb(context).likesImagesDao().insertList(memberIdsList);
                                Log.e(TAG, "followingIdsList saved to ROOM DB size=" + RoomDb.getRoomDb(context).followingDao().totalCount());
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopSelf();
                },
                error -> {
                    error.printStackTrace();
                    stopSelf();
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Parses "followingids" with Gson into FollowingIds entities and replaces the following table
     * with them. Status 0, a parse error, a network error or success all end with stopSelf.
     */
    void getFollowing() {
        String serverURL = "https://www.styleapp.example/android/v10/get-user-followingids?userId=" + userID;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverURL,
                response -> {
                    Log.e(TAG, "getFollowing onResponse" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 0) {
                            stopSelf();
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("followingids");
                        if (jsonArray.length() > 0) {
                            Log.e(TAG, "jsonArray.length()" + jsonArray.length());
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.serializeNulls();
                            Gson gson = gsonBuilder.create();
                            // Gson maps each array element's JSON fields onto FollowingIds by
                            // field name, so the server keys must match that class.
                            List<FollowingIds> followingIdsList = gson
                                    .fromJson(jsonArray.toString(),
                                            new TypeToken<List<FollowingIds>>() {
                                            }.getType());
                            //Entering value into Tables
                            if (followingIdsList != null && followingIdsList.size() > 0) {
                                Log.e(TAG, "followingIdsList.size()" + followingIdsList.size());
                                // Clear-then-insert keeps only the newest list; a null or empty
                                // parse result skips both calls and keeps the old rows.
                                RoomDb.getRoomDb(context).followingDao().clearAll();
                                RoomDb.getRoomDb(context).followingDao().insertList(followingIdsList);
                                Log.e(TAG, "followingIdsList saved to ROOM DB size=" + RoomDb.getRoomDb(context).followingDao().totalCount());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopSelf();
                },
                error -> {
                    Log.e(TAG, "Error Occurred  @ getFollowing");
                    error.printStackTrace();
                    stopSelf();
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Same replace-the-table flow as getFollowing for liked look ids under "looksids", except that
     * status 0 returns without calling stopSelf.
     */
    void getLikedSets() {
        String serverURL = "https://www.styleapp.example/android/v10/get-user-liked-looksids?userId=" + userID;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverURL,
                response -> {
                    Log.e(TAG, "getLikedSets onResponse" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 0) {
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("looksids");
                        if (jsonArray.length() > 0) {
                            Log.e(TAG, "jsonArray.length()" + jsonArray.length());
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.serializeNulls();
                            Gson gson = gsonBuilder.create();
                            List<LikedLookIds> likedLookIdsList = gson
                                    .fromJson(jsonArray.toString(),
                                            new TypeToken<List<LikedLookIds>>() {
                                            }.getType());
                            //Entering value into Tables
                            if (likedLookIdsList != null && likedLookIdsList.size() > 0) {
                                Log.e(TAG, "likedLookIdsList.size()" + likedLookIdsList.size());
                                RoomDb.getRoomDb(context).likedLookDao().clearAll();
                                RoomDb.getRoomDb(context).likedLookDao().insertList(likedLookIdsList);
                                // totalCount is read back after the insert, so the logged size is
                                // what the table holds now.
                                Log.e(TAG, "likedLookIdsList saved to ROOM DB size=" + RoomDb.getRoomDb(context).likedLookDao().totalCount());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopSelf();
                },
                error -> {
                    error.printStackTrace();
                    Log.e(TAG, "Error Occurred  @ getLikedSets");
                    stopSelf();
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy ----------STOPPING SERVICE----------");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the started mode is supported; any attempt to bind throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Downloads the master brand list once and inserts it when status is the string "1" and
     * "results" is present; other statuses, errors and null bodies insert nothing and do not stop
     * the service.
     */
    void fetchBrands() {
        String url = "https://www.styleapp.example/android/v10/combo-search/master-brands-lists";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.e(TAG, "fetchBrands response=" + response);
                    if (response == null)
                        return;
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        if (mainObject.getString("status").equals("1") && mainObject.has("results")) {
                            JSONArray resultArray = mainObject.getJSONArray("results");
                            Log.e(TAG, "fetchBrands resultArray.size=" + resultArray.length());
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.serializeNulls();
                            Gson gson = gsonBuilder.create();
                            // Gson builds MasterBrand objects from each array element by matching
                            // JSON keys to field names.
                            List<MasterBrand> brandsList = gson.fromJson(resultArray.toString(),
                                    new TypeToken<List<MasterBrand>>() {
                                    }.getType());

                            //INSERT RETURNED LIST TO ROOM-DB
                            masterBrandDao.insertList(brandsList);
                            Log.e(TAG, "fetchBrands INSERTED into RoomDB --- " + brandsList.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    VolleyLog.d(TAG, "fetchBrands Error: " + error.getMessage());
                }
        );
        // Logged at enqueue time, before any response, so it shows the count that made
        // onStartCommand call this method.
        Log.e(TAG, "masterBrandDao.count()=" + masterBrandDao.count());
        // 10 s initial timeout, two retries and multiplier 1: attempts time out after 10 s, 20 s
        // and 40 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                2,
                1));
        AppController.getInstance().addToRequestQueue(stringRequest);
        Log.e(TAG, "fetchBrands FETCHING-" + url);
    }

    /**
     * Same download-and-insert flow as fetchBrands for categories, but the insert happens only
     * when status is the string "0" and "results" is present.
     */
    void fetchCategories() {
        String url = "https://www.styleapp.example/android/v10/combo-search/master-categories";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.d(TAG, "fetchCategories response=" + response);
                    if (response == null)
                        return;
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        if (mainObject.getString("status").equals("0") && mainObject.has("results")) {
                            JSONArray resultArray = mainObject.getJSONArray("results");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.serializeNulls();
                            Gson gson = gsonBuilder.create();
                            List<MasterCategory> categoryList = gson.fromJson(resultArray.toString(),
                                    new TypeToken<List<MasterCategory>>() {
                                    }.getType());

                            //INSERT RETURNED LIST TO ROOM-DB
                            masterCategoryDao.insertList(categoryList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    VolleyLog.d(TAG, "fetchCategories Error: " + error.getMessage());
                });
        // Runs synchronously at enqueue time, before the response arrives.
        Log.e(TAG, "masterCategoryDao.count()=" + masterCategoryDao.count());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                2,
                1));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Downloads retailers, whose array sits under results.retailerData rather than directly under
     * "results", and stores them in the shared filter table.
     */
    void fetchRetailers() {
        String url = "https://www.styleapp.example/android/v10/combo-search/master-brands-retailers";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.e(TAG, "fetchRetailers response=" + response);
                    if (response == null)
                        return;
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        if (mainObject.getString("status").equals("1") && mainObject.has("results")) {
                            JSONObject resultObject = mainObject.getJSONObject("results");
                            JSONArray resultArray = resultObject.getJSONArray("retailerData");
                            Log.e(TAG, "fetchRetailers resultArray.size=" + resultArray.length());
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.serializeNulls();
                            Gson gson = gsonBuilder.create();
                            List<FilterPojo> retailerList = gson.fromJson(resultArray.toString(),
                                    new TypeToken<List<FilterPojo>>() {
                                    }.getType());
                            // A null or empty list skips the insert, so onStartCommand will queue
                            // this request again on its next start.
                            if (retailerList != null && retailerList.size() > 0) {
                                // Tagging each row "retailer" is what lets the getPojo("retailer")
                                // check in onStartCommand find them.
                                for (FilterPojo pojo : retailerList)
                                    pojo.setPojo_type("retailer");
                                //INSERT RETURNED LIST TO ROOM-DB
                                filterPojoDao.insertList(retailerList);
                                Log.e(TAG, "fetchRetailers INSERTED into RoomDB --- " + retailerList.size());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    VolleyLog.d(TAG, "fetchRetailers Error: " + error.getMessage());
                });

        Log.e(TAG, "fetchRetailers.count()=" + filterPojoDao.count());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                2,
                1));
        AppController.getInstance().addToRequestQueue(stringRequest);
        Log.e(TAG, "fetchRetailers FETCHING-" + url);
    }

    /**
     * Seeds the filter table from hard-coded JSON strings, but only when the table has no rows at
     * all, of any type. The three arrays are parsed and stored in order price, color, sort, and
     * one try wraps them all: if the color string failed to parse, the price rows would already be
     * stored and the sort rows would be skipped.
     */
    void checkLocalDB() {
        try {
            Log.e(TAG, "checkLocalDB.count()=" + filterPojoDao.count());
            // Whole-table count, so once any rows exist, including retailer rows that arrived
            // first, no seeding happens.
            if (filterPojoDao.count() <= 0) {
                String priceString = HardCodedFiltersData.price;
                JSONArray priceArray = new JSONArray(priceString);
                storeInDB(priceArray, "price");

                String colorString = HardCodedFiltersData.colors;
                JSONArray colorArray = new JSONArray(colorString);
                storeInDB(colorArray, "color");

                String sortString = HardCodedFiltersData.sort;
                JSONArray sortArray = new JSONArray(sortString);
                storeInDB(sortArray, "sort");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a JSON array into FilterPojo rows, tags each with pojo_type so later queries by
     * type can select them, and inserts them in one call. An empty array or an empty parse result
     * inserts nothing.
     */
    void storeInDB(JSONArray resultArray, String pojo_type) {
        if (resultArray.length() > 0) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            // Gson re-parses the array from its JSON text, because it needs a string rather than
            // an org.json object.
            List<FilterPojo> pojoList = gson
                    .fromJson(resultArray.toString(),
                            new TypeToken<List<FilterPojo>>() {
                            }.getType());
            if (pojoList != null && pojoList.size() > 0) {
                for (FilterPojo pojo : pojoList)
                    pojo.setPojo_type(pojo_type);
                filterPojoDao.insertList(pojoList);
                Log.e(TAG, "storeInDB " + pojo_type + " saved size=" + pojoList.size());
            }
        }
    }
}
