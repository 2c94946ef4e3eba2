/*
 * Shows a paged list of recommended people for the logged-in user. onCreate reads the user id from
 * the session, binds the views through init, and then either sends the first page request or shows
 * a no-internet dialog. Each page is a form POST of the user id, a limit of 25 and a skip offset.
 * Rows from the JSON reply are appended to the shared array_follower list, and each is marked
 * followed or not by looking up its user id in the local Room following table. The first reply
 * builds the adapter over that list; later pages, fetched when the list is scrolled to the end,
 * append to the same list and only notify the adapter, with skip and isLoading carrying the paging
 * state between them.
 */
package com.ralvato.app.java.Followers_Following_java;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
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
import com.ralvato.app.java.More_Pages.Refer_Earn;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recommended_Follower extends Activity
{
    SessionManager sessionmanager;

    /**
     * Logged-in user's id from the session, sent as users_Id on every page request.
     */
    String str_common_id = "";
    String str_shop_id="";

    String str_type_closet = "";
    String str_follower_count = "";

    Animation animation;
    LinearLayout lin_refer_earn,lin_center, lin_right, lin_left;
    ImageView back, img_loader;
    TextView TvNoItemFound, text_center, text_right, text_left;
    ConnectionDetector cd;
    Common_Loader loader;
    int pageId = 1;
    /**
     * Offset for the next scroll-triggered request. After the first page it is 0 plus the rows
     * received (25 rows gives 25). After each later page it is reset to the whole list size, so 25
     * + 25 rows makes the next request start at 50.
     */
    int skip = 0;
    /**
     * True while a further page is requested, so a second scroll to the end sends no second request.
     */
    boolean isLoading = false;
    RelativeLayout rel_loader_layout;
    ListView follwer_list;
    /**
     * The adapter holds this same list object and both request methods append to it, so new rows
     * show once the adapter is notified.
     */
    ArrayList<Follow_following_pojo> array_follower;
    /**
     * Stays null until a first-page reply with at least one row arrives, and the later-page
     * handler checks for that.
     */
    Recommended_Follower_adapter recommend_follower_adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_follow);
        array_follower = new ArrayList<Follow_following_pojo>();
        cd = new ConnectionDetector(Recommended_Follower.this);
        loader = new Common_Loader(Recommended_Follower.this);
        sessionmanager = new SessionManager(Recommended_Follower.this);
        // The session map supplies userId here and shopId further down.
        HashMap<String, String> user = sessionmanager.get_login_status();
        // Must run before the request below, because get_recommended_follower_list_data at once
        // changes the loader and list visibility.
        init();

        str_common_id = user.get("userId");
        System.out.println("========shop_id_own============>" + str_common_id);

        // Only the first load checks connectivity; offline, a dialog is shown and no request is
        // sent.
        if (cd.isConnectingToInternet())
        {
            // The user id goes in as the second argument, which the method names str_shop_id.
            get_recommended_follower_list_data("https://www.styleapp.example/android/v10/get/recomended/people", str_common_id);
        } else
        {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }
      str_shop_id=user.get("shopId");
        lin_refer_earn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent i_refer_earn=new Intent(Recommended_Follower.this,Refer_Earn.class);
                startActivity(i_refer_earn);
            }
        });

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                 finish();
            }
        });


        // Loads the next page once the list is scrolled to the end and comes to rest
        follwer_list.setOnScrollListener(new ListView.OnScrollListener()
        {
            // Latest values from onScroll, kept because onScrollStateChanged gets no positions and
            // still has to test whether the end is showing.
            private int currentFirstVisibleItem;
            private int currentScrollState;
            private int currentVisibleItemCount;
            private LinearLayout lBelow;
            private int totalItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
            {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }
            private void isScrollCompleted() {
                // The end is showing when the items from the first visible one to the last all fit
                // on screen: with 25 items, the first visible at 18 and 7 visible, 25 - 18 = 7 and
                // a load starts. The test runs only when scrolling comes to rest, so a fling past
                // the end makes one check rather than one per frame.
                if (( this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount && this.currentScrollState == SCROLL_STATE_IDLE) {
                    this.isLoadData();
                }
            }

            private void isLoadData() {
                // Only the later-page reply and error handlers clear this flag.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                // skip is passed by value, so this request keeps the offset from this moment even
                // if the field changes before the body is built.
                get_recommended_follower_list_data_more("https://www.styleapp.example/android/v10/get/recomended/people",str_common_id,skip);
            }
        });


    }

    /**
     * Loads the first page. It shows the spinning loader and hides the list, posts the request,
     * and on reply fills array_follower, builds the adapter and swaps the loader for either the
     * list or the no-items text. Parse errors and network errors both end with the loader hidden
     * and the no-items text shown.
     */
    public void get_recommended_follower_list_data(String Url, final String str_shop_id) {
        rel_loader_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(Recommended_Follower.this, R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);
        follwer_list.setVisibility(View.GONE);

        StringRequest postRequest;
        postRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====resp====>" + response);
                        String str_status;
                        try {
                            JSONObject jobj = new JSONObject(String.valueOf(response));

                            str_status = jobj.getString("status");

                            // Rows are read only when status is "1"; any other status adds nothing
                            // and leads to the no-items view if the list is still empty.
                            if (str_status.equals("1")) {
                                JSONArray followers_array = jobj.getJSONArray("peopleLists");

                                System.out.println("=========followers_size=======>" + followers_array.length());
                                if (followers_array.length() > 0)
                                {
                                    for (int i = 0; i < followers_array.length(); i++) {
                                        JSONObject jsonObject = followers_array.getJSONObject(i);
                                        Follow_following_pojo follow_following_pojo=new Follow_following_pojo();

                                        // getString throws if any of these keys is absent, which
                                        // jumps to the catch: the adapter is not built and the
                                        // list stays hidden, even if earlier rows were added.
                                        follow_following_pojo.setId(jsonObject.getString("_id"));
                                        follow_following_pojo.setUser_id(jsonObject.getString("user_id"));
                                        follow_following_pojo.setUser_image(jsonObject.getString("user_avatar"));
                                        follow_following_pojo.setUser_name(jsonObject.getString("user_name"));
                                        follow_following_pojo.setShop_id(jsonObject.getString("shop_id"));

                                        follow_following_pojo.setCloset_name(jsonObject.getString("shop_name"));
                                        follow_following_pojo.setType("Follower");


                                        // A non-null result means this user id is stored in the
                                        // local following table, so the row starts as "1"
                                        // (following) instead of "0". The adapter reads this value
                                        // both to choose the button look and to decide which way a
                                        // tap toggles.
                                        String existingId= RoomDb.getRoomDb(Recommended_Follower.this).followingDao().findById(follow_following_pojo.getUser_id());
                                        Log.d("dbr","dbr="+existingId+", "+follow_following_pojo.getUser_id());

                                        if(existingId != null)
                                        {
                                            follow_following_pojo.setUpdatedStatus("1");
                                        }
                                        else
                                        {
                                            follow_following_pojo.setUpdatedStatus("0");
                                        }

                                        array_follower.add(follow_following_pojo);
                                    }
                                }
                            }

                            // This is the size of the whole list, not only of this reply.
                            if (array_follower.size() > 0) {
                                // For example, skip 0 and 25 rows received gives 25 as the offset
                                // for the first scroll-triggered page.
                                skip= skip+array_follower.size();
                                System.out.println("============follower_adapter===skip==1======>" + skip);
                                TvNoItemFound.setVisibility(View.GONE);
                                rel_loader_layout.setVisibility(View.GONE);
                                img_loader.clearAnimation();
                                follwer_list.setVisibility(View.VISIBLE);
                                // The adapter is created only here and is bound to the same list
                                // that later pages append to.
                                recommend_follower_adapter = new Recommended_Follower_adapter(Recommended_Follower.this,array_follower);
                                follwer_list.setAdapter(recommend_follower_adapter);
                                System.out.println("============follower_adapter===========>" + array_follower.size());
                            } else {
                                TvNoItemFound.setVisibility(View.VISIBLE);
                                follwer_list.setVisibility(View.GONE);
                                rel_loader_layout.setVisibility(View.GONE);
                                img_loader.clearAnimation();
                            }
                            rel_loader_layout.setVisibility(View.GONE);
                            img_loader.clearAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                            rel_loader_layout.setVisibility(View.GONE);
                            img_loader.clearAnimation();
                            TvNoItemFound.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);
                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();
                        TvNoItemFound.setVisibility(View.VISIBLE);

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // str_shop_id here is the method parameter holding the user id, not the field set
                // in onCreate.
                params.put("users_Id", str_shop_id);
                params.put("limit", "25");
                // This reads the skip field at the time Volley builds the body, not a value
                // captured when the method was called.
                params.put("skip", String.valueOf(skip));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        // The timeout is 10 seconds with one retry, and a backoff multiplier of 1.0 keeps the
        // retry at the same 10 second timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Looks up the views used by the request methods and sets the header to a centred title with
     * both side labels left blank.
     */
    private void init()
    {
        TvNoItemFound=(TextView)findViewById(R.id.TvNoItemFound);

        rel_loader_layout = (RelativeLayout) findViewById(R.id.rel_loader_layout);
        img_loader = (ImageView) findViewById(R.id.img_loader);
        lin_refer_earn = (LinearLayout)findViewById(R.id.lin_refer_earn);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        back = (ImageView) findViewById(R.id.back);

        text_center.setText("People You May Know");
        text_right.setText("");
        text_left.setText("");
        follwer_list = (ListView) findViewById(R.id.follwer_list);

    }
    /**
     * Shows a one-button dialog whose button only dismisses it.
     */
    private void Alert_(String title,String message)
    {
        final PkDialog mDialog = new PkDialog(Recommended_Follower.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * Fetches the page at str_skip without touching the loader or list visibility, appends its
     * rows to array_follower and notifies the existing adapter. isLoading is cleared at the top of
     * the reply handler and in the error handler, so the next scroll to the end can send another
     * request whatever the outcome.
     */
    public void get_recommended_follower_list_data_more(String Url, final String str_shop_id, final int str_skip) {
        StringRequest postRequest;
        postRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====resp====>" + response);
                        String str_status;
                        // Cleared before parsing so that a malformed reply does not block further
                        // loads.
                        isLoading = false;
                        try {
                            JSONObject jobj = new JSONObject(String.valueOf(response));

                            str_status = jobj.getString("status");

                            if (str_status.equals("1")) {
                                JSONArray followers_array = jobj.getJSONArray("peopleLists");


                                System.out.println("=========followers_size=======>" + followers_array.length());

                                if (followers_array.length() > 0) {
                                    for (int i = 0; i < followers_array.length(); i++) {
                                        JSONObject jsonObject = followers_array.getJSONObject(i);
                                        Follow_following_pojo follow_following_pojo=new Follow_following_pojo();

                                        follow_following_pojo.setId(jsonObject.getString("_id"));
                                        // A row without user_id gets "" here instead of aborting
                                        // the whole page. The Room lookup below then runs with "".
                                        if(jsonObject.has("user_id"))
                                        {
                                            follow_following_pojo.setUser_id(jsonObject.getString("user_id"));
                                        }
                                        else
                                        {
                                            follow_following_pojo.setUser_id("");
                                        }
                                        follow_following_pojo.setUser_image(jsonObject.getString("user_avatar"));
                                        follow_following_pojo.setUser_name(jsonObject.getString("user_name"));
                                        follow_following_pojo.setShop_id(jsonObject.getString("shop_id"));

                                        follow_following_pojo.setCloset_name(jsonObject.getString("shop_name"));
                                        follow_following_pojo.setType("Follower");

                                        String existingId= RoomDb.getRoomDb(Recommended_Follower.this).followingDao().findById(follow_following_pojo.getUser_id());
                                        Log.d("dbr","dbr="+existingId+", "+follow_following_pojo.getUser_id());

                                        if(existingId != null)
                                        {
                                            follow_following_pojo.setUpdatedStatus("1");
                                        }
                                        else
                                        {
                                            follow_following_pojo.setUpdatedStatus("0");
                                        }


                                        array_follower.add(follow_following_pojo);
                                    }
                                }
                            }

                            // If the first page had no rows the adapter is still null, so new rows
                            // are kept in the list but not shown.
                            if (array_follower.size() > 0 && recommend_follower_adapter != null) {
                                // The offset becomes the whole list size: 25 rows followed by 25
                                // more gives 50.
                                skip= array_follower.size();
                                System.out.println("============follower_adapter===skip==2======>" + skip);
                                recommend_follower_adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rows appended before a parse failure are still shown and counted in
                            // skip.
                            if (recommend_follower_adapter != null) {
                                skip= array_follower.size();
                                recommend_follower_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);
                        isLoading = false;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("users_Id", str_shop_id);
                params.put("limit", "25");
                // This uses the value captured when the method was called, unlike the first-page
                // request, which reads the field.
                params.put("skip", String.valueOf(str_skip));
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }



}
