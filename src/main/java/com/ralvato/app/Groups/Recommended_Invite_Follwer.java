/*
 * Shows a paged list of recommended people the signed-in user can add to a group, and sends the
 * picks back to InviteGroup_Activity. onCreate binds the views through init, reads the user id
 * from the session and loads the first page with get_recommended_follower_list_data. After that,
 * the scroll listener calls get_recommended_follower_list_data_more each time the end of the list
 * is reached. Both loaders append to the shared array_follower, move skip forward, and use
 * isLoading and doPagination to avoid overlapping or pointless requests. The adapter reports each
 * selection change into data, and the invite button copies data into the static
 * InviteGroup_Activity.dataselected before finishing with RESULT_OK.
 */
package com.ralvato.app.Groups;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recommended_Invite_Follwer extends AppCompatActivity {
    RecyclerView follwer_list;
    ArrayList<Follow_following_pojo> array_follower;
    MoreRecommendedInviteAdapter recommend_follower_adapter;
    ConnectionDetector cd;
    /**
     * str_common_id holds the session's userId and is sent as users_Id with every page request.
     */
    String str_common_id = "", str_shop_id = "", str_type_closet = "", str_follower_count = "";
    private LinearLayoutManager mLayout;

    Animation animation;
    Common_Loader loader;
    int pageId = 1;
    /**
     * Offset sent as the skip parameter. After each page is handled it equals the number of rows
     * already held in array_follower.
     */
    int skip = 0;
    /**
     * isLoading is true while a page request is in flight, so scrolling cannot start a second one.
     * doPagination becomes false once a page adds nothing, which stops further scroll-triggered
     * loads.
     */
    private boolean isLoading;
    private boolean doPagination = true;

    // Loads the next page once the list is scrolled to its end
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = mLayout.getChildCount();
            int totalItemCount = mLayout.getItemCount();
            int firstVisibleItemPosition = mLayout.findFirstVisibleItemPosition();
            if (!isLoading && doPagination) {
                // The last adapter row is on screen when visible plus first reaches the total; for
                // example 5 visible rows starting at position 20 of 25 gives 25 >= 25.
                // firstVisibleItemPosition is -1 when nothing is laid out, and lists shorter than
                // 4 rows never page.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 4) {
                    isLoading = true;
                    // skip is passed by value here, so the request keeps the offset it was started
                    // with even if the field changes before the response arrives.
                    get_recommended_follower_list_data_more("https://www.shop.example/android/v10/get/recomended/people", str_common_id, skip);
                }
            }

        }
    };
    RelativeLayout rel_loader_layout;
    ImageView img_loader, back;
    TextView TvNoItemFound, tvInvite;
    LinearLayout lin_center, lin_right, lin_left;
    TextView text_center;
    SessionManager sessionmanager;
    /**
     * Latest copy of the adapter's selection, replaced on every item click and merged into the
     * shared selection when Invite is tapped.
     */
    private LinkedHashMap<String, Follow_following_pojo> data = new LinkedHashMap<>();
    HashMap<String, Follow_following_pojo> allMembers = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_invite_follower);
        array_follower = new ArrayList<>();
        cd = new ConnectionDetector(Recommended_Invite_Follwer.this);
        loader = new Common_Loader(Recommended_Invite_Follwer.this);
        sessionmanager = new SessionManager(Recommended_Invite_Follwer.this);
        HashMap<String, String> user = sessionmanager.get_login_status();
        // Members map handed in by the caller; it goes unchanged to the adapter together with the
        // shared selection map.
        allMembers = (HashMap<String, Follow_following_pojo>) getIntent().getSerializableExtra("Members");

        // init must run before the first request because the response callbacks show and hide the
        // views it looks up.
        init();
        str_common_id = user.get("userId");
        System.out.println("========shop_id_own============>" + str_common_id);

        if (cd.isConnectingToInternet()) {
            get_recommended_follower_list_data("https://www.shop.example/android/v10/get/recomended/people", str_common_id);
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title),
                    getResources().getString(R.string.action_no_internet_message));
        }
        str_shop_id = user.get("shopId");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the first page. It shows the spinner and hides the list, parses peopleLists into
     * array_follower, then builds the adapter once. If nothing was added, it shows the empty-text
     * view and turns pagination off.
     */
    public void get_recommended_follower_list_data(String url, final String str_common_id) {
        rel_loader_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_about_centre_point);
        img_loader.startAnimation(animation);
        follwer_list.setVisibility(View.GONE);
        // Set here as well, so a scroll event during the first load does not trigger a parallel
        // page request.
        isLoading = true;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====resp====>" + response);
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            // Any status other than "1" adds no rows, so the size check below
                            // takes the empty branch.
                            if (json.getString("status").equals("1")) {
                                JSONArray jarry = json.getJSONArray("peopleLists");
                                System.out.println("=========followers_size=======>" + jarry.length());
                                if (jarry.length() > 0) {
                                    for (int j = 0; j < jarry.length(); j++) {
                                        JSONObject jobj = jarry.getJSONObject(j);
                                        Follow_following_pojo pojo = new Follow_following_pojo();
                                        pojo.setId(jobj.getString("_id"));
                                        pojo.setUser_id(jobj.getString("user_id"));
                                        pojo.setUser_image(jobj.getString("user_avatar"));
                                        pojo.setUser_name(jobj.getString("user_name"));
                                        pojo.setShop_id(jobj.getString("shop_id"));
                                        pojo.setCloset_name(jobj.getString("shop_name"));
                                        pojo.setType("Follower");
                                        // Looks the user up in the local following table; a
                                        // non-null id means the user is already followed and marks
                                        // the row with updated status "1", otherwise "0".
                                        String followingId = RoomDb.getRoomDb(Recommended_Invite_Follwer.this).followingDao()
                                                .findById(pojo.getUser_id());
                                        Log.d("dbr", "dbr=" + followingId + ", " + pojo.getUser_id());
                                        if (followingId != null) {
                                            pojo.setUpdatedStatus("1");
                                        } else
                                            pojo.setUpdatedStatus("0");
                                        array_follower.add(pojo);
                                    }
                                }
                            }
                            if (array_follower.size() > 0) {
                                // On first load skip starts at 0, so a page of 25 rows moves it to
                                // 25, the offset for the next page.
                                skip = skip + array_follower.size();
                                System.out.println("============follower_adapter===skip==1======>" + skip);

                                TvNoItemFound.setVisibility(View.GONE);
                                rel_loader_layout.setVisibility(View.GONE);
                                img_loader.clearAnimation();
                                follwer_list.setVisibility(View.VISIBLE);
                                // The adapter wraps array_follower itself, so later pages only
                                // need notifyDataSetChanged on this same instance.
                                recommend_follower_adapter =
                                        new MoreRecommendedInviteAdapter(Recommended_Invite_Follwer.this,
                                                array_follower, InviteGroup_Activity.dataselected, allMembers, new InviteFollowerAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position, LinkedHashMap<String, Follow_following_pojo> data) {
                                                // Keeps a shallow copy, so later changes the adapter
                                                // makes to its own map do not reach data until the
                                                // next click reports them.
                                                Recommended_Invite_Follwer.this.data = (LinkedHashMap<String, Follow_following_pojo>) data.clone();
                                            }
                                        });
                                follwer_list.setAdapter(recommend_follower_adapter);
                                System.out.println("============follower_adapter===========>" + array_follower.size());
                            } else {
                                TvNoItemFound.setVisibility(View.VISIBLE);
                                follwer_list.setVisibility(View.GONE);
                                rel_loader_layout.setVisibility(View.GONE);
                                img_loader.clearAnimation();
                                // An empty first page also disables scroll paging for the rest of
                                // this screen.
                                doPagination = false;
                            }
                            isLoading = false;
                            rel_loader_layout.setVisibility(View.GONE);
                            img_loader.clearAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                            isLoading = false;
                            rel_loader_layout.setVisibility(View.GONE);
                            img_loader.clearAnimation();
                            TvNoItemFound.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the spinner is cleared and the empty-text view shown;
                        // isLoading is reset so scrolling can try again.
                        isLoading = false;
                        rel_loader_layout.setVisibility(View.GONE);
                        img_loader.clearAnimation();
                        TvNoItemFound.setVisibility(View.VISIBLE);
                        System.out.println("=========chan===error======>" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("users_Id", str_common_id);
                params.put("limit", "25");
                params.put("skip", String.valueOf(skip));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Timeout of 10000 ms per attempt, with Volley's default retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    private void init() {
        TvNoItemFound = (TextView) findViewById(R.id.TvNoItemFound);
        rel_loader_layout = (RelativeLayout) findViewById(R.id.rel_loader_layout);
        img_loader = (ImageView) findViewById(R.id.img_loader);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        text_center = (TextView) findViewById(R.id.text_name_center);
        back = (ImageView) findViewById(R.id.back);
        tvInvite = (TextView) findViewById(R.id.tvInvite);
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected entry is put into the shared map by key, so members already picked
                // there are overwritten rather than duplicated.
                if (data != null)
                    for (Map.Entry<String, Follow_following_pojo> entry : data.entrySet()) {
                        String key = entry.getKey();
                        Follow_following_pojo value = entry.getValue();
                        InviteGroup_Activity.dataselected.put(key, value);
                    }
                // The result intent carries no extras; the caller is expected to read the picks
                // from InviteGroup_Activity.dataselected.
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        text_center.setText("Add Members");
        follwer_list = (RecyclerView) findViewById(R.id.follwer_list);
        mLayout = new LinearLayoutManager(this);
        follwer_list.setLayoutManager(mLayout);
        follwer_list.setItemAnimator(new DefaultItemAnimator());
        // Paging depends on this listener, which reads mLayout; the layout manager must therefore
        // be set first.
        follwer_list.addOnScrollListener(recyclerViewOnScrollListener);

    }

    /**
     * Shows a one-button PkDialog with the given title and message; OK only dismisses it.
     */
    private void Alert_(String title, String alert) {
        final PkDialog mDialog = new PkDialog(Recommended_Invite_Follwer.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();

                    }
                });
        mDialog.show();
    }

    /**
     * Fetches the page at offset str_skip and appends it to array_follower. Whether any rows
     * arrived is judged by comparing the list size with that offset, not by the JSON length.
     */
    public void get_recommended_follower_list_data_more(String url, final
    String str_common_id, final int str_skip) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====resp====>" + response);
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            if (json.getString("status").equals("1")) {
                                JSONArray jarry = json.getJSONArray("peopleLists");
                                System.out.println("=========followers_size=======>" + jarry.length());
                                if (jarry.length() > 0) {
                                    for (int j = 0; j < jarry.length(); j++) {
                                        JSONObject jobj = jarry.getJSONObject(j);
                                        Follow_following_pojo pojo = new Follow_following_pojo();
                                        pojo.setId(jobj.getString("_id"));
                                        // Unlike the first page, a missing user_id is tolerated
                                        // here: it becomes "", and that empty id is what the
                                        // following-table lookup receives.
                                        if (jobj.has("user_id"))
                                            pojo.setUser_id(jobj.getString("user_id"));
                                        else
                                            pojo.setUser_id("");
                                        pojo.setUser_image(jobj.getString("user_avatar"));
                                        pojo.setUser_name(jobj.getString("user_name"));
                                        pojo.setShop_id(jobj.getString("shop_id"));
                                        pojo.setCloset_name(jobj.getString("shop_name"));
                                        pojo.setType("Follower");
                                        String followingId = RoomDb.getRoomDb(Recommended_Invite_Follwer.this).followingDao()
                                                .findById(pojo.getUser_id());
                                        Log.d("dbr", "dbr=" + followingId + ", " + pojo.getUser_id());
                                        if (followingId != null) {
                                            pojo.setUpdatedStatus("1");
                                        } else
                                            pojo.setUpdatedStatus("0");
                                        array_follower.add(pojo);
                                    }
                                }

                            }
                            // Example: started with str_skip 25 and the list held 25; a page of 25
                            // makes the size 50, so skip becomes 50. An empty or non-"1" page
                            // leaves the size at 25 and ends paging.
                            if (array_follower.size() > str_skip) {

                                // If the first load never created an adapter, skip is not
                                // advanced, even though rows were appended.
                                if (recommend_follower_adapter != null) {
                                    // array_follower holds every loaded item, so it is the next offset
                                    skip = array_follower.size();
                                    System.out.println("============follower_adapter===skip==2======>" + skip);

                                    recommend_follower_adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Reached when this page added no items to
                                // array_follower.
                                doPagination = false;
                            }

                            isLoading = false;
                        } catch (Exception e) {
                            // A parse error partway through keeps the rows added before it; skip
                            // moves to the new size so they are not requested again.
                            e.printStackTrace();
                            if (recommend_follower_adapter != null) {
                                skip = array_follower.size();
                                recommend_follower_adapter.notifyDataSetChanged();
                            }
                            isLoading = false;
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // doPagination is left on, so the next scroll to the end retries the same
                        // offset.
                        isLoading = false;
                        System.out.println("=========chan===error======>" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("users_Id", str_common_id);
                params.put("limit", "25");
                // Uses the captured offset, not the skip field, so this request asks for exactly
                // the page that was triggered.
                params.put("skip", String.valueOf(str_skip));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
