/*
 * Shows the accounts a closet owner follows, fetched page by page from a remote endpoint with
 * Volley POST requests. onCreateView decides whose list to show from the fragment arguments or the
 * logged-in session, then starts the first-page request. A scroll listener on the NestedScrollView
 * asks for later pages as the user nears the bottom. Both request paths parse the same
 * FollowingsList JSON into Follow_following_pojo entries, mark each one by whether the local Room
 * following table holds its user id, and append it to one shared list that backs the adapter. The
 * isLoading and isLastPage flags and the pageId counter keep the scroll listener from starting a
 * page while a request is pending, and stop paging after an empty page.
 */
package com.ralvato.app.java.Followers_Following_java;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Follower_Following_adapter.Following_Adpater;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects the arguments str_shop_user_id, Type_owner and following_count to be set. Type_owner
 * must be non-null, because onCreateView calls equals on it.
 */
public class FollowingListFragment extends Fragment {

    RecyclerView following_list;

    SessionManager sessionmanager;

    RelativeLayout rel_loader_layout;
    ImageView img_loader;
    TextView TvNoItemFound;
    LinearLayout lin_center, lin_left, lin_right, lin_refer_earn;

    NestedScrollView nested_scroll;
    ProgressBar progressBarMini;

    /**
     * curUserId and str_shop_id come from the saved login session. str_common_id is the user whose
     * followings are requested; it is overwritten with curUserId unless the screen shows another
     * user's closet.
     */
    String curUserId = "";
    String str_shop_id = "";
    String str_common_id = "";
    String str_type_closet = "";
    String str_following_count = "";

    Animation animation;
    /**
     * This single list is filled by both the first-page and load-more responses, and the adapter
     * displays it, so new pages appear by appending to it and notifying the adapter.
     */
    ArrayList<Follow_following_pojo> array_following;
    Following_Adpater following_adapter;
    /**
     * Number of the next page to request. The first load always sends page 1 and then moves this
     * to 2. Each non-empty load-more page advances it by one.
     */
    int pageId = 1;

    Common_Loader loader;

    /**
     * isLoading is true while either request is in flight. isLastPage becomes true once a
     * load-more response returns no entries. The scroll listener checks both before paging.
     */
    private boolean isLoading;
    private boolean isLastPage;
    ConnectionDetector cd;
    private LinearLayoutManager myGroupLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.follower_following, container, false);

        // These are reset on every view creation because a retained fragment instance can have
        // onCreateView called again, and stale pages or a stale last-page flag would otherwise
        // carry over.
        array_following = new ArrayList<>();
        pageId = 1;
        isLastPage = false;

        sessionmanager = new SessionManager(getActivity());
        HashMap<String, String> value = sessionmanager.get_login_status();
        curUserId = value.get("userId");

        str_shop_id = value.get("shopId");

        // getArguments() must be non-null here. The fragment is created with an argument Bundle
        // holding these three keys.
        str_common_id = getArguments().getString("str_shop_user_id");
        str_type_closet = getArguments().getString("Type_owner");
        str_following_count = getArguments().getString("following_count");

        System.out.println("========shop_id_others1============>" + str_common_id);
        init(view);

        following_list.setNestedScrollingEnabled(false);
        progressBarMini = (ProgressBar) view.findViewById(R.id.progressBarMini);
        cd = new ConnectionDetector(getActivity());
        loader = new Common_Loader(getActivity());

        // When viewing someone else's closet, the id from the arguments is used. In every other
        // case the id is replaced with the logged-in user's id, so the screen shows the user's own
        // followings.
        if (str_type_closet.equals("other_closet")) {
            System.out.println("========shop_id_other2============>" + str_common_id);
            if (cd.isConnectingToInternet()) {
                // Starts the first-page load only when a connection is available. Without one, a
                // dialog is shown and no request is made, so the list stays empty until the view
                // is recreated.
                get_following_list_data("https://www.closetapp.example/android/v10/seller/closetfollowings-follwers", str_common_id);
            } else {
                Alert_(getResources().getString(R.string.action_no_internet_title),
                        getResources().getString(R.string.action_no_internet_message));
            }
        } else {
            str_common_id = curUserId;
            System.out.println("========shop_id_own============>" + str_common_id);
            if (cd.isConnectingToInternet()) {
                get_following_list_data("https://www.closetapp.example/android/v10/seller/closetfollowings-follwers", str_common_id);
            } else {
                Alert_(getResources().getString(R.string.action_no_internet_title),
                        getResources().getString(R.string.action_no_internet_message));
            }
        }

        // A vertical, non-reversed layout. Nested scrolling is turned off so that the outer
        // NestedScrollView does all scrolling, and its scroll listener is what drives paging.
        myGroupLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        following_list.setLayoutManager(myGroupLayoutManager);
        following_list.setNestedScrollingEnabled(false);

        // Loads the next page once the user scrolls down near the bottom of the content.
        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!isLoading && !isLastPage && v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires only when the offset comes within 5 px of the bottom and is larger
                    // than oldScrollY, the previous vertical offset, so scrolling
                    // upward never pages. With 2000 px of content and an 800 px viewport it
                    // triggers once scrollY reaches 1195.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 5 &&
                            scrollY > oldScrollY) {
                        get_following_list_data_load_more("https://www.closetapp.example/android/v10/seller/closetfollowings-follwers", str_common_id, pageId);
                    }
                }
            }
        });
        return view;
    }


    private void init(View view) {
        rel_loader_layout = (RelativeLayout) view.findViewById(R.id.rel_loader_layout);
        img_loader = (ImageView) view.findViewById(R.id.img_loader);
        TvNoItemFound = (TextView) view.findViewById(R.id.TvNoItemFound);

        lin_center = (LinearLayout) view.findViewById(R.id.lin_center);
        lin_right = (LinearLayout) view.findViewById(R.id.lin_right);
        lin_left = (LinearLayout) view.findViewById(R.id.lin_left);

        nested_scroll = (NestedScrollView) view.findViewById(R.id.nested_scroll);

        following_list = (RecyclerView) view.findViewById(R.id.follwer_list);
    }

    /**
     * Loads page 1 and replaces the adapter. It shows the rotating loader, hides the list, and
     * sets isLoading until a response or error arrives. The user_id argument becomes the POST
     * parameter, and the url is the followings endpoint.
     */
    public void get_following_list_data(final String url, final String user_id) {
        rel_loader_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);
        following_list.setVisibility(View.GONE);
        isLoading = true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========get_following_list_data=onResponse===>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String str_response = jsonObject.getString("status");
                            // Any status other than "1" adds nothing. The loader is still hidden
                            // below, but the list stays hidden and the no-items text is not shown.
                            if (str_response.equals("1")) {
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = jsonObject_data.getJSONArray("FollowingsList");
                                System.out.println("=========following_size=======>" + jsonArray.length());
                                if (jsonArray.length() > 0) {
                                    following_list.setVisibility(View.VISIBLE);
                                    // pageId is advanced only when the page has entries. After a
                                    // non-empty first page, the next load-more request asks for
                                    // page 2.
                                    pageId++;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject following_obj = jsonArray.getJSONObject(i);
                                        // Entries missing any of user_id, shop_id or user_name are
                                        // skipped. With 10 entries, 2 of them lacking shop_id, 8
                                        // rows are added.
                                        if (following_obj.has("user_id") && following_obj.has("shop_id") && following_obj.has("user_name")) {
                                            Follow_following_pojo obj_following = new Follow_following_pojo();

                                            obj_following.setUser_id(following_obj.getString("user_id"));

                                            if (following_obj.has("_id")) {
                                                obj_following.setId(following_obj.getString("_id"));
                                            }
                                            if (following_obj.has("shop_id")) {
                                                obj_following.setShop_id(following_obj.getString("shop_id"));
                                            }
                                            if (following_obj.has("closet_name")) {
                                                obj_following.setCloset_name(following_obj.getString("closet_name"));
                                            }
                                            if (following_obj.has("user_image")) {
                                                obj_following.setUser_image(following_obj.getString("user_image"));
                                            } else {
                                                obj_following.setUser_image("");
                                            }
                                            if (following_obj.has("user_name")) {
                                                obj_following.setUser_name(following_obj.getString("user_name"));
                                            } else {
                                                // getString with a key that is absent throws a
                                                // JSONException. The outer check means this branch
                                                // is not reached for entries that get this far.
                                                obj_following.setUser_name(following_obj.getString(""));
                                            }
                                            obj_following.setType("Following");

                                            // Looks up the user id in the local Room following
                                            // table on the calling thread. A stored row marks the
                                            // entry with updated status "1", no row marks it "0".
                                            String existingId = RoomDb.getRoomDb(getActivity()).followingDao().findById(obj_following.getUser_id());
                                            if (existingId != null) {
                                                obj_following.setUpdatedStatus("1");
                                            } else {
                                                obj_following.setUpdatedStatus("0");
                                            }


                                            array_following.add(obj_following);
                                        }
                                    }
                                    System.out.println("============following_adapter===========>" + array_following.size());
                                }
                                // The decision is based on the whole shared list, not only this
                                // page. If every entry was skipped by the key check, the no-items
                                // text is shown.
                                if (array_following.size() > 0) {
                                    TvNoItemFound.setVisibility(View.GONE);
                                    rel_loader_layout.setVisibility(View.GONE);
                                    img_loader.clearAnimation();
                                    TvNoItemFound.setVisibility(View.GONE);
                                    following_list.setVisibility(View.VISIBLE);
                                    // A new adapter is built over the shared list each time the
                                    // first page loads. Load-more responses then reuse this
                                    // instance through notifyDataSetChanged.
                                    following_adapter = new Following_Adpater(getActivity(), array_following);
                                    following_list.setAdapter(following_adapter);
                                    System.out.println("============following_adapter===========>" + array_following.size());
                                } else {
                                    following_list.setVisibility(View.GONE);
                                    TvNoItemFound.setVisibility(View.VISIBLE);
                                    rel_loader_layout.setVisibility(View.GONE);
                                    img_loader.clearAnimation();
                                }
                            }
                            // Runs after every successful parse, whatever the status, so the
                            // loader never stays spinning and the scroll listener is unblocked.
                            rel_loader_layout.setVisibility(View.GONE);
                            img_loader.clearAnimation();
                            isLoading = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            rel_loader_layout.setVisibility(View.GONE);
                            img_loader.clearAnimation();
                            TvNoItemFound.setVisibility(View.VISIBLE);
                            isLoading = false;
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are passed to VolleyErrorAlert for the user-facing message. The list
                // keeps its current visibility, which is hidden after a failed first load.
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
                System.out.println("=========following===error======>" + error);
                rel_loader_layout.setVisibility(View.GONE);
                img_loader.clearAnimation();
                isLoading = false;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                // The first load always asks for page 1, whatever pageId holds. Later pages are
                // requested only through the load-more method.
                params.put("pageId", "1");
                params.put("type", "following");
                System.out.println("=========followingList===params======>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Volley waits 15 s for the first attempt and retries once. With a backoff multiplier of
        // 1.0, the retry timeout doubles to 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Appends one more page to the shared list. The pageId parameter is the page number taken from
     * the field when the scroll fired, and it is sent as sent; the field itself is advanced
     * separately when entries arrive. The small progress bar is used instead of the full-screen
     * loader.
     */
    public void get_following_list_data_load_more(final String url, final String user_id, final int pageId) {
        progressBarMini.setVisibility(View.VISIBLE);
        isLoading = true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========following=====resp====>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String str_response = jsonObject.getString("status");
                            if (str_response.equals("1")) {
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = jsonObject_data.getJSONArray("FollowingsList");
                                System.out.println("=========following_size=======>" + jsonArray.length());
                                if (jsonArray.length() > 0) {
                                    // Qualified with the outer class because the method parameter
                                    // of the same name shadows the field. Without this, only the
                                    // local copy would change, and the same page would be
                                    // requested again.
                                    FollowingListFragment.this.pageId++;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject following_obj = jsonArray.getJSONObject(i);
                                        if (following_obj.has("user_id") && following_obj.has("shop_id") && following_obj.has("user_name")) {
                                            Follow_following_pojo obj_following = new Follow_following_pojo();

                                            obj_following.setUser_id(following_obj.getString("user_id"));

                                            if (following_obj.has("_id")) {
                                                obj_following.setId(following_obj.getString("_id"));
                                            }

                                            if (following_obj.has("shop_id")) {
                                                obj_following.setShop_id(following_obj.getString("shop_id"));
                                            }
                                            if (following_obj.has("closet_name")) {
                                                obj_following.setCloset_name(following_obj.getString("closet_name"));
                                            }
                                            if (following_obj.has("user_image")) {
                                                obj_following.setUser_image(following_obj.getString("user_image"));
                                            } else {
                                                obj_following.setUser_image("");
                                            }
                                            if (following_obj.has("user_name")) {
                                                obj_following.setUser_name(following_obj.getString("user_name"));
                                            } else {
                                                obj_following.setUser_name(following_obj.getString(""));
                                            }
                                            obj_following.setType("Following");

                                            String existingId = RoomDb.getRoomDb(getActivity()).followingDao().findById(obj_following.getUser_id());
                                            Log.d("dbr", "dbr=" + existingId + ", " + obj_following.getUser_id());
                                            if (existingId != null) {
                                                obj_following.setUpdatedStatus("1");
                                            } else {
                                                obj_following.setUpdatedStatus("0");
                                            }

                                            array_following.add(obj_following);
                                        }
                                    }
                                    // If the first load produced no adapter (for example, every
                                    // first-page entry was skipped), the appended rows stay in the
                                    // list but are not shown until an adapter is created.
                                    if (following_adapter != null) {
                                        loader.dismiss();
                                        following_adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty page marks the end of the list. The scroll listener
                                    // checks this flag and sends no further load-more requests for
                                    // the lifetime of this view.
                                    isLastPage = true;
                                    loader.dismiss();
                                }

                            }
                            isLoading = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isLoading = false;
                        }
                        // Hidden after both the success and the parse-failure paths.
                        progressBarMini.setVisibility(View.GONE);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag lets the next downward scroll near the bottom request the same
                // page again, because pageId was not advanced.
                isLoading = false;
                System.out.println("=========following===error======>" + error);
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                // Sends the page number captured when this request was created. A scroll that
                // fires at pageId 3 asks for page 3, even if the field changes while the request
                // is in flight.
                params.put("pageId", String.valueOf(pageId));
                params.put("type", "following");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // The load-more request waits 30 s for the first attempt and retries once. With a
        // multiplier of 1.0, the retry gets 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Shows a one-button dialog with the given title and message. The OK button only dismisses it,
     * and no retry follows.
     */
    private void Alert_(String title, final String message) {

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
}
