/*
 * Shows recommended people during onboarding, ten per request, lets the user follow all of them in
 * one request, and then moves on to the main page. onCreate binds the views through init and, when
 * online, posts the session user id to the recommendations endpoint. The response is parsed into
 * array_follower, with each person flagged as already followed if the local Room following table
 * holds their user id, and the list is handed to OBS_FollowingAdapter. Tapping the right header
 * text posts the last received peopleLists array to the multiple-follow endpoint; on success
 * Alert_ records each listed person in Room and refreshes the list. The Done button leaves for
 * Main_Bottom_Page.
 */
package com.ralvato.app.OnboardingScreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.java.More_Pages.Refer_Earn;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OBS_FollowingPage extends AppCompatActivity {

    Common_Loader loader;
    LinearLayout lin_refer_earn, lin_center, lin_right, lin_left;
    TextView text_center, text_right;

    SessionManager sessionmanager;
    private HashMap<String, String> get_data;

    ConnectionDetector cd;
    OBS_FollowingAdapter recommend_follower_adapter;
    /**
     * Holds every person parsed from the recommendation responses; the adapter renders this list
     * and Alert_ walks it to record follows.
     */
    ArrayList<Follow_following_pojo> array_follower;
    RelativeLayout rel_loader_layout;
    ImageView img_loader;
    Animation animation;
    ListView follwer_list;

    String str_common_id = "", str_shop_id = "", str_type_closet = "", str_follower_count = "";
    /**
     * skip is sent as the offset of each recommendation request and grows by the size of
     * array_follower after each non-empty response.
     */
    int pageId = 1, skip = 0;

    /**
     * Raw peopleLists array from the most recent status "1" response; it stays null until one
     * arrives, and sendFollowAllRequest sends it as the list to follow.
     */
    private JSONArray followers_array;
    TextView TvNoItemFound;


    TextView tv_done;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obs_followerlist);

        array_follower = new ArrayList<Follow_following_pojo>();
        cd = new ConnectionDetector(OBS_FollowingPage.this);
        loader = new Common_Loader(OBS_FollowingPage.this);
        tv_done = findViewById(R.id.tv_done);
        // Done passes the STR_SIGNUP extra with value "signup" to Main_Bottom_Page, and finish
        // removes this page so back does not return to it.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OBS_FollowingPage.this, Main_Bottom_Page.class);
                intent.putExtra("STR_SIGNUP","signup");
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        });
        //get session manager content
        sessionmanager = new SessionManager(OBS_FollowingPage.this);
        // Session login map; the userId, userName and userImage values from it are sent with the
        // requests below.
        get_data = sessionmanager.get_login_status();

        // init must run before the request starts, because the request and its callbacks use the
        // loader, list and empty-state views that it binds.
        init();

       str_common_id = get_data.get("userId");
        System.out.println("========shop_id_own============>" + str_common_id);
        // With no connection nothing is requested; Alert_ runs while array_follower is still
        // empty, so its loop records nothing and only the dialog appears.
        if (cd.isConnectingToInternet()) {
            String url="https://api.stylehub.example/android/v10/get/recomended/people";
            get_recommended_follower_list_data(url, str_common_id);
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }
        str_shop_id = get_data.get("shopId");

        lin_refer_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OBS_FollowingPage.this, Refer_Earn.class);
                startActivity(intent);
            }
        });

        // Keeps the latest scroll position so isScrollCompleted can tell, once scrolling stops,
        // whether the last row is visible.
        follwer_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            private LinearLayout lBelow;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            // Detects reaching the end of the list; no further page is loaded
            private void isScrollCompleted() {
                // Example: 10 rows, the first visible at index 4 and 6 visible gives 10 - 4 == 6,
                // so the end is showing; the test holds only while the scroll state is idle.
                if (((totalItem - currentFirstVisibleItem) == currentVisibleItemCount)
                        && this.currentScrollState == SCROLL_STATE_IDLE) {
                }
            }
        });
    }

    public void get_recommended_follower_list_data(String url, final String user_id) {
        // The loader spins and the list is hidden until a response or an error arrives, and every
        // path below hides the loader again.
        rel_loader_layout.setVisibility(RelativeLayout.VISIBLE);
        animation = AnimationUtils.loadAnimation(OBS_FollowingPage.this, R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);
        follwer_list.setVisibility(FrameLayout.GONE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=====resp====>" + response);

                try {

                    JSONObject jobj = new JSONObject(String.valueOf(response));


                    // Only status "1" is parsed; any other status adds nothing and falls through
                    // to the empty-state or list display below.
                    if (jobj.getString("status").equals("1")) {


                        followers_array = jobj.getJSONArray("peopleLists");

                        System.out.println("=========followers_size=======>" + followers_array.length());

                        if (followers_array.length() > 0) {

                            // Each entry must carry all six keys read below; a missing key throws
                            // JSONException, which the catch block turns into the error dialog
                            // with the list left hidden.
                            for (int i = 0; i < followers_array.length(); i++) {
                                JSONObject follower_object = followers_array.getJSONObject(i);
                                Follow_following_pojo follow_following_pojo = new Follow_following_pojo();

                                follow_following_pojo.setId(follower_object.getString("_id"));
                                follow_following_pojo.setUser_id(follower_object.getString("user_id"));
                                follow_following_pojo.setUser_image(follower_object.getString("user_avatar"));
                                follow_following_pojo.setUser_name(follower_object.getString("user_name"));
                                follow_following_pojo.setShop_id(follower_object.getString("shop_id"));
                                follow_following_pojo.setCloset_name(follower_object.getString("shop_name"));
                                follow_following_pojo.setType("Follower");

                                // The Room following table holds ids written by Alert_; a non-null
                                // hit marks the person as already followed with updated status
                                // "1", otherwise "0".
                                String dbr = RoomDb.getRoomDb(OBS_FollowingPage.this).followingDao().findById(follow_following_pojo.getUser_id());

                                Log.d("dbr", "dbr=" + dbr + ", " + follow_following_pojo.getUser_id());

                                if (dbr != null) {
                                    follow_following_pojo.setUpdatedStatus("1");
                                } else {
                                    follow_following_pojo.setUpdatedStatus("0");
                                }

                                array_follower.add(follow_following_pojo);
                            }
                        }

                    }

                    // skip advances by the whole accumulated list; for a first response of 10
                    // people, skip goes from 0 to 10.
                    if (array_follower.size() > 0) {
                        skip = skip + array_follower.size();

                        System.out.println("============follower_adapter===skip==1======>" + skip);
                        TvNoItemFound.setVisibility(View.GONE);
                        rel_loader_layout.setVisibility(RelativeLayout.GONE);
                        img_loader.clearAnimation();
                        follwer_list.setVisibility(FrameLayout.VISIBLE);
                        // A new adapter is built over the full accumulated list each time a
                        // response is shown.
                        recommend_follower_adapter = new OBS_FollowingAdapter(OBS_FollowingPage.this, array_follower);
                        follwer_list.setAdapter(recommend_follower_adapter);

                        System.out.println("============follower_adapter===========>" + array_follower.size());
                    } else {
                        TvNoItemFound.setVisibility(View.VISIBLE);
                        follwer_list.setVisibility(FrameLayout.GONE);
                        rel_loader_layout.setVisibility(RelativeLayout.GONE);
                        img_loader.clearAnimation();
                    }
                    rel_loader_layout.setVisibility(RelativeLayout.GONE);
                    img_loader.clearAnimation();


                } catch (Exception e) {
                    // Parse failure: the loader stops, the empty-state text shows, and the user
                    // gets the retry message.
                    e.printStackTrace();
                    rel_loader_layout.setVisibility(RelativeLayout.GONE);
                    img_loader.clearAnimation();
                    TvNoItemFound.setVisibility(View.VISIBLE);
                    showMessage("", "Could not load recommended people, please try again");

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("=========chan===error======>" + error);
                // Network or server error gets the same cleanup and message as a parse failure,
                // and the list stays hidden.
                rel_loader_layout.setVisibility(RelativeLayout.GONE);
                img_loader.clearAnimation();
                TvNoItemFound.setVisibility(View.VISIBLE);
                showMessage("", "Could not load recommended people, please try again");
            }
        }) {

            // Volley calls getParams when it builds the form body, so skip is read at send time;
            // limit fixes the page size at 10.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("users_Id", user_id);
                 params.put("limit", "10");
                params.put("skip", String.valueOf(skip));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Each attempt waits up to 10000 ms, and a backoff multiplier of 1.0 keeps that timeout
        // for each of Volley's default retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Binds the loader, list and header views, sets the header title, and wires the right header
     * text to the follow-all request.
     */
    private void init() {

        TvNoItemFound = (TextView) findViewById(R.id.TvNoItemFound);
        rel_loader_layout = (RelativeLayout) findViewById(R.id.rel_loader_layout);
        img_loader = (ImageView) findViewById(R.id.img_loader);

        lin_refer_earn = (LinearLayout) findViewById(R.id.lin_refer_earn);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);

        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);

        text_center.setText("Recommended People");


        // The request is sent on each tap, whether or not a recommendation list has loaded.
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url="https://api.stylehub.example/android/v10/multiple-follow";
                sendFollowAllRequest(url);
            }
        });

        follwer_list = (ListView) findViewById(R.id.follwer_list);

    }

    /**
     * Posts the listed people with the user's session id, name and avatar. A response with status
     * "1" for a loaded list calls Alert_, which records each listed person as followed locally.
     */
    private void sendFollowAllRequest(String  url) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=====resp====>" + response);

                boolean followed = false;
                try {
                    // Success needs both a parsed recommendation array and status "1"; malformed
                    // JSON leaves followed false, so the failure dialog shows instead.
                    followed = followers_array != null && new JSONObject(response).getString("status").equals("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (followed) {
                    Alert_("","Successfully Following");
                } else {
                    showMessage("", "Could not follow, please try again");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>" + error);
                showMessage("", "Could not follow, please try again");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // The peopleList value is the JSON text of the stored peopleLists array, not the
                // parsed pojos.
                params.put("peopleList", String.valueOf(followers_array));
                params.put("userId", str_common_id);
                params.put("type", "Follow");
                // username and avatar come from the session map read in onCreate.
                params.put("username", get_data.get("userName"));
                params.put("avatar", get_data.get("userImage"));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                return headers;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Besides showing the dialog, gives each person in array_follower updated status "1" and a
     * FollowingIds row, so the Room lookup in get_recommended_follower_list_data flags them as
     * followed on later loads.
     */
    private void Alert_(String title, String alert) {

        for (int i = 0; i < array_follower.size(); i++) {
            Follow_following_pojo follow_following_pojo = array_follower.get(i);
            follow_following_pojo.setUpdatedStatus("1");
            FollowingIds followingIds= new FollowingIds();
            followingIds.setFollowuser(follow_following_pojo.getUser_id());
            RoomDb.getRoomDb(OBS_FollowingPage.this).followingDao().insertRecord(followingIds);
        }
        // The adapter stays null until a non-empty list has been shown, as in the offline case.
        if (recommend_follower_adapter != null) {
            recommend_follower_adapter.notifyDataSetChanged();
        }

        showMessage(title, alert);
    }

    /**
     * Shows a PkDialog with the given title and message; its OK button only dismisses it.
     */
    private void showMessage(String title, String alert) {
        PkDialog mDialog = new PkDialog(OBS_FollowingPage.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
