/*
 * Fragment that lists a user's followers, fetched page by page with Volley POST requests. The user
 * id comes from the fragment arguments when Type_owner is "other_closet", and from the logged-in
 * session otherwise. get_follower_list_data requests the first page behind a full-screen loader
 * and builds a new Follower_adapter from the result. get_follower_list_data_more is called by the
 * scroll listener near the bottom; it appends to the same array_follower and then refreshes that
 * adapter. Both share pageId, which each non-empty page advances, and isLoading and isLastPage
 * stop the scroll listener from starting overlapping requests or asking past the end.
 */
package com.ralvato.app.java.Followers_Following_java;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Follower_Following_adapter.Follower_adapter;
import com.ralvato.app.dialog.PkDialog;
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

public class FollowerListFragment extends Fragment {
    private LinearLayoutManager myGroupLayoutManager;
    ConnectionDetector cd;
    RecyclerView follwer_list;
    String str_common_id="",str_shop_id="",str_type_closet="",str_follower_count="";
    SessionManager sessionmanager;
    Follower_adapter follower_adapter;
    /**
     * Rows shared by both loaders. The first load hands this list to a new adapter, and later
     * pages append to it in place.
     */
    ArrayList<Follow_following_pojo> array_follower;
    ImageView img_loader;
    TextView TvNoItemFound;
    Animation animation;
    RelativeLayout rel_loader_layout;
    Common_Loader loader;
    LinearLayout lin_center,lin_right,lin_left;
    ProgressBar progressBarMini;

    private NestedScrollView nested_scroll;
    /**
     * isLoading is set only by the paging request. isLastPage becomes true when a paging response
     * brings an empty list, and after that scrolling requests nothing more.
     */
    private boolean isLoading=false,isLastPage=false;
    /**
     * Page number sent with each request. It starts at 1 and grows by one after every non-empty
     * page.
     */
    int pageId = 1;
    LinearLayout lin_refer_earn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.follower_following, container, false);
        // This state is reset on each view creation, so a recreated view starts again from page 1.
        array_follower=new ArrayList<>();
        pageId = 1;
        isLastPage = false;
        cd = new ConnectionDetector(getActivity());
        loader = new Common_Loader(getActivity());
        sessionmanager = new SessionManager(getActivity());
        HashMap<String, String> details = sessionmanager.get_login_status();
        // The arguments must carry these keys. Type_owner must not be null, because equals is
        // called on it below.
        str_common_id=getArguments().getString("str_shop_user_id");
        str_type_closet=getArguments().getString("Type_owner");
        str_follower_count=getArguments().getString("follow_count");

        System.out.println("========shop_id_others1============>"+str_common_id);

        init(v);
        progressBarMini = (ProgressBar) v.findViewById(R.id.progressBarMini);


        // Viewing another closet uses the id from the arguments. Otherwise the session's userId
        // replaces it, and that same id is also sent for every later page.
        if(str_type_closet.equals("other_closet"))
        {
            System.out.println("========shop_id_other2============>"+str_common_id);
            if (cd.isConnectingToInternet()) {

                get_follower_list_data("https://www.shopapp.example/android/v10/seller/closetfollowings-follwers", str_common_id);

            } else {
                // Without a connection, only a dialog is shown and no request is queued.
                Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
            }
        } else{
            str_common_id=details.get("userId");
            System.out.println("========shop_id_own============>"+str_common_id);
            if (cd.isConnectingToInternet()) {

                get_follower_list_data("https://www.shopapp.example/android/v10/seller/closetfollowings-follwers", str_common_id);

            } else {
                Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
            }
        }



        str_shop_id=details.get("shopId");

        myGroupLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        follwer_list.setLayoutManager(myGroupLayoutManager);

        // Scrolling is handled by the outer NestedScrollView, so paging is driven by that view's
        // listener rather than the RecyclerView's.
        follwer_list.setNestedScrollingEnabled(false);

        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // your pagination code
                if (!isLoading && !isLastPage) {
                    if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // This fires within 10 px of the bottom while scrolling down. For a
                        // content height of 3000 and a viewport of 1200, the threshold is 1790, so
                        // scrollY 1795 with oldScrollY 1780 loads the next page.
                        if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()-10) &&
                                scrollY > oldScrollY) {
                            get_follower_list_data_more("https://www.shopapp.example/android/v10/seller/closetfollowings-follwers", str_common_id);
                        }
                    }
                }
            }
        });

        return v;
    }

    /**
     * Requests the first page. The list stays hidden and the rotating loader stays visible until a
     * response or an error arrives.
     */
    public void get_follower_list_data(String url, final String user_id) {

        rel_loader_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);
        follwer_list.setVisibility(View.GONE);


        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("=========get_follower_list_data()onResponse=========>" + response);

                try {

                    JSONObject jobject = new JSONObject(String.valueOf(response));
                    String Status = jobject.getString("status");
                    // Any status other than "1" skips parsing, but the code still falls through to
                    // the empty-or-filled display below.
                    if (Status.equals("1")) {
                        JSONObject job_data = jobject.getJSONObject("data");
                        JSONArray job_array = job_data.getJSONArray("FollowersList");
                        System.out.println("=========followers_size=======>" + job_array.length());
                        if (job_array.length() > 0) {
                            follwer_list.setVisibility(View.VISIBLE);
                            // pageId is advanced before parsing, so the next request asks for the
                            // following page even if an item below fails.
                            pageId=pageId+1;
                            for (int i = 0; i < job_array.length(); i++) {
                                JSONObject job_list = job_array.getJSONObject(i);
                                // Items that lack either the user or the shop object are skipped.
                                if(job_list.has("user") && job_list.has("shop")) {
                                    Follow_following_pojo follow_following_pojo = new Follow_following_pojo();
                                    if(job_list.has("user")) {
                                        JSONObject job_account = job_list.getJSONObject("user");

                                        if (job_account.has("_id")) {
                                            follow_following_pojo.setUser_id(job_account.getString("_id"));
                                        }

                                        if (job_account.has("avatar")) {
                                            follow_following_pojo.setUser_image(job_account.getString("avatar"));
                                        }

                                        if (job_account.has("username")) {
                                            follow_following_pojo.setUser_name(job_account.getString("username"));
                                        }
                                    }

                                JSONObject job_shop = job_list.getJSONObject("shop");
                                if (job_shop.has("name")) {
                                    follow_following_pojo.setCloset_name(job_shop.getString("name"));
                                }

                                if (job_shop.has("_id")) {
                                    // The follow record's own _id is read from the item, not from
                                    // the shop, and only when the shop has an _id.
                                    follow_following_pojo.setId(job_list.getString("_id"));
                                    follow_following_pojo.setShop_id(job_shop.getString("_id"));
                                }

                                follow_following_pojo.setType("Follower");


                                // UpdatedStatus is "1" when the local Room following table holds
                                // this user id, and "0" otherwise.
                                if (RoomDb.getRoomDb(getActivity()).followingDao().findById(follow_following_pojo.getUser_id()) != null) {
                                    follow_following_pojo.setUpdatedStatus("1");
                                } else {
                                    follow_following_pojo.setUpdatedStatus("0");
                                }
                                array_follower.add(follow_following_pojo);
                            }
                            }
                            System.out.println("============follower_adapter===========>" + array_follower.size());
                        }
                    }
                    // A new adapter is built on every first load, and it is also given
                    // str_common_id.
                    if (array_follower.size() > 0) {
                        TvNoItemFound.setVisibility(View.GONE);
                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();
                        follwer_list.setVisibility(View.VISIBLE);
                        follower_adapter = new Follower_adapter(getActivity(),array_follower,str_common_id);
                        follwer_list.setAdapter(follower_adapter);

                        System.out.println("============follower_adapter===========>" + array_follower.size());
                    } else {
                        // An empty result shows the no-items text. isLastPage is not set here and
                        // pageId stays 1, so scrolling may still request a page.
                        TvNoItemFound.setVisibility(View.VISIBLE);
                        follwer_list.setVisibility(View.GONE);
                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();
                    }
                    rel_loader_layout.setVisibility(View.GONE);
                    img_loader.clearAnimation();



                } catch (Exception e) {
                    // A JSON error, such as a missing key read with getString, ends parsing. Rows
                    // already added stay in array_follower, but no adapter is built and the
                    // no-items text is shown.
                    e.printStackTrace();
                    TvNoItemFound.setVisibility(View.VISIBLE);
                    rel_loader_layout.setVisibility(View.GONE);
                    img_loader.clearAnimation();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the loader is hidden. The list stays hidden and no
                // message is shown.
                System.out.println("=========chan===error======>" + error);
                rel_loader_layout.setVisibility(View.GONE);
                img_loader.clearAnimation();
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so pageId is read at send
                // time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);

                params.put("pageId", String.valueOf(pageId));
                params.put("type", "followers");

                System.out.println("=========followerList===params======>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The retry policy set above gives each attempt 30000 ms. There is one retry, and because
        // the multiplier is 1.0 it gets the same timeout.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void init(View v) {
        TvNoItemFound=(TextView)v.findViewById(R.id.TvNoItemFound);
        rel_loader_layout=(RelativeLayout)v.findViewById(R.id.rel_loader_layout);
        img_loader=(ImageView)v.findViewById(R.id.img_loader);

        lin_center=(LinearLayout)v.findViewById(R.id.lin_center);
        lin_right=(LinearLayout)v.findViewById(R.id.lin_right);
        lin_left=(LinearLayout)v.findViewById(R.id.lin_left);
        nested_scroll=(NestedScrollView)v.findViewById(R.id.nested_scroll);

        follwer_list=v.findViewById(R.id.follwer_list);

    }

    /**
     * Shows a dialog with the given title and message, whose only button closes it.
     */
    private void Alert_(String title, String message) {
        final PkDialog mDialog = new PkDialog(getActivity());
        mDialog.setDialogTitle(title);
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
     * Loads the next page for the scroll listener. isLoading stays true until the response or
     * error handler resets it, which blocks further calls from scrolling.
     */
    public void get_follower_list_data_more(String url, final String user_id) {
        progressBarMini.setVisibility(View.VISIBLE);
        isLoading=true;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("=========get_follower_list_data_more()onResponse=========>" + response);

                try {

                    JSONObject jobject = new JSONObject(String.valueOf(response));
                    String Status = jobject.getString("status");
                    if (Status.equals("1")) {
                        JSONObject job_data = jobject.getJSONObject("data");
                        JSONArray job_array = job_data.getJSONArray("FollowersList");
                        System.out.println("=========followers_size=======>" + job_array.length());
                        if (job_array.length() > 0) {
                            follwer_list.setVisibility(View.VISIBLE);
                            pageId=pageId+1;
                            for (int i = 0; i < job_array.length(); i++) {
                                JSONObject job_list = job_array.getJSONObject(i);
                                Follow_following_pojo follow_following_pojo = new Follow_following_pojo();

                                // Unlike the first load, this code makes no presence checks. A
                                // missing user, shop, _id, avatar or username throws, the catch
                                // below ends the loop, and items parsed before that stay in the
                                // list.
                                JSONObject job_account = job_list.getJSONObject("user");
                                JSONObject job_shop = job_list.getJSONObject("shop");

                                if (job_shop.has("name")) {
                                    follow_following_pojo.setCloset_name(job_shop.getString("name"));
                                }

                                follow_following_pojo.setId(job_list.getString("_id"));
                                follow_following_pojo.setShop_id(job_shop.getString("_id"));

                                follow_following_pojo.setUser_id(job_account.getString("_id"));
                                follow_following_pojo.setUser_image(job_account.getString("avatar"));
                                follow_following_pojo.setUser_name(job_account.getString("username"));
                                follow_following_pojo.setType("Follower");
                                // Status comes from followstatus and defaults to the empty string.
                                // UpdatedStatus is not set on these items.
                                if (job_list.has("followstatus")) {
                                    follow_following_pojo.setStatus(job_list.getString("followstatus"));
                                }else {
                                    follow_following_pojo.setStatus("");
                                }

                                array_follower.add(follow_following_pojo);
                            }
                        } else {
                            // An empty page marks the end, so the scroll listener stops
                            // requesting.
                            isLastPage=true;
                        }
                    }
                    if (array_follower.size() > 0) {
                        // The adapter exists only if the first load found rows. Otherwise the
                        // appended rows are kept but not shown.
                        if (follower_adapter != null) {
                            follower_adapter.notifyDataSetChanged();
                        }
                        isLoading=false;
                        System.out.println("============followerList more===========>" + array_follower.size());
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These lines run after both success and a caught exception, so a bad response
                // never leaves paging blocked.
                progressBarMini.setVisibility(View.GONE);
                isLoading=false;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing isLoading here lets the next scroll retry the same pageId, which was
                // not advanced.
                progressBarMini.setVisibility(View.GONE);
                isLoading=false;
                System.out.println("=========chan===error======>" + error);
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);

                // These are the same parameters as the first load. pageId is the value advanced by
                // the last non-empty page.
                params.put("pageId", String.valueOf(pageId));
                params.put("type", "followers");

                System.out.println("=========followerListmore===params======>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);

    }

}
