/*
 * Lets the user pick people to add to a group from three lists: a horizontal strip of recommended
 * people, a paged list of followers, and paged search results that replace the body while the
 * search box has text. All three list adapters and the strip of selected people share the static
 * dataselected map. Each list's item-click callback rebuilds array_inviteselect from the map the
 * adapter hands back, shows or hides the selected strip and the Add button, and notifies the other
 * lists so their rows agree. Tapping Add joins the selected user ids with commas and posts them
 * with the group slug. A reply with status "1" opens a dialog whose OK button closes the screen
 * with RESULT_OK. Page counters and flags (isLoading, isLastPage, isLoadingSearch,
 * doPaginationSearch) keep scroll-driven loading from sending overlapping or useless requests.
 */
package com.ralvato.app.Groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.search.Searcher;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class InviteGroup_Activity extends AppCompatActivity {
    RecyclerView rv_recommended, rv_invite;
    /**
     * Recommended people from the last successful reply. It is rebuilt on each status "1" reply
     * and stays null while none has arrived, which keeps the recommended adapter from being built.
     */
    ArrayList<Follow_following_pojo> array_recfollower;
    /**
     * A fresh list for each follower page. The first non-empty page becomes the adapter's list,
     * and later pages are copied into the adapter's followList.
     */
    ArrayList<Follow_following_pojo> array_follower;
    Context context;
    LinearLayoutManager mLayoutManager;
    InviteGroupRecommended_Adapter customAdapter;
    TextView tvInviteOthers, tv_recomm_view_all, text_name_center, tv_addmembers, tv_filterpeople;
    EditText ed_searchtag;
    RelativeLayout rlay_recommendedview;
    RelativeLayout rlay_body, searchLayout;
    ImageView img_delete;
    LoadingView loadingView;
    LinearLayout linearLayout, llay_selected, llay_filterpeople;
    NestedScrollView nested_scroll;
    private RecyclerView rc_people, rec_selected;
    private InviteGroupSearchAdapter adapter;
    private InviteFollowerAdapter follower_adapter;
    /**
     * Sent to Searcher as the search type with each request.
     */
    private String searchType = "CLOSET";
    /**
     * The JSON key under which parseData finds the result array.
     */
    private String arrayName = "shopList";
    private LinearLayoutManager mLayout;
    /**
     * Set only when a reply with status "1" yields no usable follower, and never reset. From then
     * on the follower scroll listener stops requesting pages for the life of the activity.
     */
    boolean isLastPage = false;
    private boolean isLoading;
    /**
     * The search page to request. search(true, …) resets it to 1 and the nested scroll listener
     * raises it. parseData and setData treat 1 as the start of a fresh result set.
     */
    int pageId = 1;
    /**
     * The follower page sent with the next request. It rises only after a reply whose
     * FollowersList has entries, so an error or an empty reply leaves the same page to be asked
     * for again.
     */
    int follerPage_Id = 1;
    private ConnectionDetector cd;
    private SessionManager sessionManager;
    private String userId;
    private String strGroupid;
    private String strGroupName;
    /**
     * The people shown in the selected strip. Every path clears and refills it instead of
     * reassigning it, so it stays the same object that was passed to SelectedInvitedMemberAdapter
     * when that adapter was built.
     */
    ArrayList<Follow_following_pojo> array_inviteselect = new ArrayList<>();
    /**
     * Built lazily by whichever path first sees a non-empty selection. Later selections only
     * notify it.
     */
    SelectedInvitedMemberAdapter selectedInvitedMemberAdapter;
    private boolean doPagination;
    /**
     * True from the start of each new query. It turns false when a search page comes back with a
     * status other than 1 or with no entries, and then the nested scroll listener stops asking for
     * more pages.
     */
    private boolean doPaginationSearch;
    /**
     * Set by search() before a request and cleared when parseData runs. While it is true, the
     * scroll listener will not request another page.
     */
    private boolean isLoadingSearch = false;
    /** Counts the new searches, so a response to an earlier one is dropped. */
    int searchGeneration;
    /**
     * Search results for the current query. A new list is made when page 1 is parsed, later pages
     * add to it, and it is emptied when a deletion is typed into the search box.
     */
    List<Follow_following_pojo> peopleList;
    /**
     * The selection shared by every list adapter, keyed by string. Because it is static, it
     * outlives a single instance: initUI creates it only when null, and onDestroy clears it and
     * sets it to null. onActivityResult reads it directly after the view-all screen returns.
     */
    public static LinkedHashMap<String, Follow_following_pojo> dataselected;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.group_invite);
        cd = new ConnectionDetector(context);
        loadingView = new LoadingView(context);
        sessionManager = new SessionManager(context);
        // With ThreadMode.MAIN, onMessageEvent receives posted ReceiveMessageEvent objects on the
        // main thread while the activity is registered. onStop unregisters it.
        EventBus.getDefault().register(this);
        // The logged-in user's id from the session map. It goes out with the recommended and
        // follower requests and as inviteUserId with the add request.
        userId = sessionManager.get_login_status().get("userId");
        // The slug is read before initUI because the search and recommended adapters receive it,
        // the add request posts it, and tvInviteOthers forwards it.
        strSlug = getIntent().getStringExtra("slug");
        strGroupName = getIntent().getStringExtra("strGroupName");
        strGroupid = getIntent().getStringExtra("strGroupid");
        // An unchecked cast of the Serializable extra, which replaces the empty map set at the
        // field. It is null when the extra is absent. Every list adapter receives it, and the
        // view-all screen gets it forwarded.
        allMembers = (HashMap<String, Follow_following_pojo>) getIntent().getSerializableExtra("Members");
        // This loader, not loadingView, is the one initUI shows before the first requests. The
        // follower reply or error dismisses it.
        loader = new LoadingView(context);
        // initUI starts network requests at once, so userId and the extras above must be read
        // before this call.
        initUI();
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up_animation);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down_animation);
    }

    private void initUI() {
        // The map is static, so a non-null one is kept rather than replaced.
        if (dataselected == null) {
            dataselected = new LinkedHashMap<>();
        }
        rv_recommended = findViewById(R.id.rv_recommended);
        rv_invite = findViewById(R.id.rv_invite);
        rc_people = findViewById(R.id.rc_people);
        rec_selected = findViewById(R.id.rec_selected);
        // The selected people run in a horizontal strip.
        rec_selected.setHasFixedSize(true);
        rec_selected.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // With nested scrolling off, these lists move with nested_scroll instead of scrolling on
        // their own.
        rv_recommended.setNestedScrollingEnabled(false);
        rv_invite.setNestedScrollingEnabled(false);
        tvInviteOthers = (TextView) findViewById(R.id.tvCancel);
        mLayoutManager = new LinearLayoutManager(context);
        rv_invite.setLayoutManager(mLayoutManager);
        rv_invite.setItemAnimator(new DefaultItemAnimator());
        mLayout = new LinearLayoutManager(context);
        rc_people.setLayoutManager(mLayout);
        rc_people.setItemAnimator(new DefaultItemAnimator());
        rc_people.setNestedScrollingEnabled(false);
        tv_recomm_view_all = findViewById(R.id.tv_recomm_view_all);
        ed_searchtag = findViewById(R.id.ed_searchtag);
        img_delete = findViewById(R.id.img_delete);
        searchLayout = findViewById(R.id.searchLayout);
        llay_selected = findViewById(R.id.llay_selected);
        rlay_body = findViewById(R.id.rlay_body);
        linearLayout = findViewById(R.id.lin_left);
        tv_addmembers = findViewById(R.id.tv_addmembers);
        // Every edit of the search text starts a new search through the watcher's onTextChanged.
        ed_searchtag.addTextChangedListener(textWatcher);
        nested_scroll = findViewById(R.id.nested_scroll);
        tv_filterpeople = findViewById(R.id.tv_filterpeople);
        llay_filterpeople = findViewById(R.id.llay_filterpeople);

        rlay_recommendedview = findViewById(R.id.rlay_recommendedview);
        // Stays hidden until a follower page comes back with entries, which makes it visible.
        rlay_recommendedview.setVisibility(View.GONE);


        ed_searchtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_searchtag.setCursorVisible(true);
            }
        });

        tvInviteOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Invite_NewPage with the group slug only. The current selection is not
                // passed.
                Intent intent = new Intent(InviteGroup_Activity.this, Invite_NewPage.class);
                intent.putExtra("slug", strSlug);
                startActivity(intent);
            }
        });
        tv_addmembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInviteClick();
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_searchtag.setText("");
            }
        });

        text_name_center = findViewById(R.id.text_name_center);
        text_name_center.setText("Members");
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control returns RESULT_OK with an empty intent whether or not anything
                // was added.
                Intent returnIntent = new Intent();
                setResult(RESULT_OK , returnIntent);
                finish();
            }
        });

        tv_recomm_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Recommended_Invite_Follwer.class);
                intent.putExtra("Members", allMembers);
                // Request code 1 is the one onActivityResult handles, refreshing the selection
                // from dataselected when the view-all screen returns.
                startActivityForResult(intent,1);
            }
        });


        rv_invite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next follower page once the last item is in view. For example, with 10
                // items, 4 visible rows and the first visible at position 6, 6 + 4 = 10 ≥ 10, so a
                // request goes out. pastVisiblesItems ≥ 0 excludes the −1 reported when no item is
                // shown. totalItemCount ≥ 4 keeps a short list from triggering a load.
                if (mLayoutManager != null) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (!isLoading && !isLastPage) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount
                                && pastVisiblesItems >= 0 && totalItemCount >= 4) {
                            get_follower_list_data("https://www.backend.example/android/v10/seller/closetfollowings-follwers", userId);
                        }
                    }
                }
            }
        });

        // The recommended and follower requests go out together under one loader. Only the
        // follower reply or error dismisses it.
        if (cd.isConnectingToInternet()) {
            loader.show(true);
            getRecommFollowers("https://www.backend.example/android/v10/get/recomended/people", userId);
            get_follower_list_data("https://www.backend.example/android/v10/seller/closetfollowings-follwers", userId);
        } else {
            Toast.makeText(context, "No Network", Toast.LENGTH_SHORT).show();
        }

        // Loads the next page of search results when scrolled down near the bottom.
        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the scroll view, whose measured height is the full content
                // height used in the bottom test below.
                View view = v.getChildAt(v.getChildCount() - 1);
                if (view != null) {
                    // Fires within 10 px of the bottom and only while scrolling down. For example,
                    // with content 2000 px tall in an 800 px viewport, it fires at scrollY ≥ 1190.
                    // Each such scroll event, while no page is loading and more may follow,
                    // advances pageId by one before the request.
                    if (!isLoadingSearch && doPaginationSearch && scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight() - 10) && scrollY > oldScrollY) {
                        Log.e("tag", "dy-->" + "scrollY" + scrollY);
                        isLoadingSearch = true;
                        pageId++;
                        search(false, ed_searchtag.getText().toString().trim());
                    }
                }
            }
        });


    }

    Animation slideUpAnimation, slideDownAnimation;

    private void addInviteClick() {
        // Joins the selected ids with commas in the order of array_inviteselect. For example, ids
        // a, b and c give "a,b,c", and a single id gives just that id. With nothing selected, the
        // string stays empty and the request is still sent.
        String strUserId = "";
        for (int i = 0; i < array_inviteselect.size(); i++) {
            if (array_inviteselect.size() != i + 1) {

                if (i == 0) {
                    strUserId = array_inviteselect.get(i).getUser_id() + ",";
                } else {
                    strUserId = strUserId + array_inviteselect.get(i).getUser_id() + ",";
                }
            } else {
                strUserId = strUserId + array_inviteselect.get(i).getUser_id();
            }
        }
        addMembersRequest("https://www.backend.example/android/v10/adduser-group", strUserId);
    }

    private void addMembersRequest(String Url, final String strUserId) {
        // Posts the joined ids with the group slug. Only status "1" shows the success dialog.
        // Other statuses, parse errors and network errors are just printed, and the selection
        // stays as it is.
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=====resp====>" + response);
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String success = jobj.getString("status");
                    if (success.equals("1")) {

                        Alert("Success Alert", "Successfully Added");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>" + error);
            }
        }) {
            // Volley calls this when it builds the body, so strSlug and userId are read at send
            // time.
            protected Map<String, String> getParams() throws AuthFailureError {
                String id_login = userId;
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", strUserId);
                params.put("slug", strSlug);
                params.put("inviteUserId", id_login);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 30 s timeout, one retry, backoff multiplier 1.0. Volley adds timeout × multiplier before
        // retrying, so the second try may wait up to 60 s.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    public void getRecommFollowers(String Url, final String user_id) {
        // Asks for up to five recommended people ("limit" 5) and builds a new adapter for the
        // horizontal strip from each successful reply. Each entry must carry _id, user_id,
        // user_avatar, user_name and shop_id. A missing key throws a JSONException and drops the
        // rest of the reply.
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=====getRecommFollowers====>" + response);
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String success = jobj.getString("status");
                    if (success.equals("1")) {
                        array_recfollower = new ArrayList<>();
                        JSONArray peopleLists = jobj.getJSONArray("peopleLists");
                        System.out.println("=========followers_size=======>" + peopleLists.length());
                        if (peopleLists.length() > 0) {
                            for (int i = 0; i < peopleLists.length(); i++) {
                                JSONObject object = peopleLists.getJSONObject(i);
                                Follow_following_pojo follower_following_pojo = new Follow_following_pojo();
                                follower_following_pojo.setId(object.getString("_id"));
                                follower_following_pojo.setUser_id(object.getString("user_id"));
                                follower_following_pojo.setUser_image(object.getString("user_avatar"));
                                follower_following_pojo.setUser_name(object.getString("user_name"));
                                follower_following_pojo.setShop_id(object.getString("shop_id"));
                                // Tagged "Follower", as the follower list does.
                                follower_following_pojo.setType("Follower");

                                array_recfollower.add(follower_following_pojo);
                            }
                        }
                    }
                    // Guards the case where the status was not "1" and the list was never built,
                    // as well as an empty peopleLists.
                    if (array_recfollower != null && array_recfollower.size() > 0) {
                        // Passes "Add", the group's ids and name, and the shared map and members,
                        // so the adapter can mark rows as selected or existing.
                        customAdapter = new InviteGroupRecommended_Adapter(context, array_recfollower, "Add", strSlug,
                                userId, strGroupName, strGroupid, dataselected, allMembers, new InviteGroupRecommended_Adapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, LinkedHashMap<String, Follow_following_pojo> map) {

                                // The adapter hands back the selection map. The strip list is
                                // rebuilt from it and reversed, so it runs from the map's last
                                // inserted entry to its first.
                                array_inviteselect.clear();
                                array_inviteselect.addAll(map.values());
                                Collections.reverse(array_inviteselect);

                                if (array_inviteselect.size() > 0) {
                                    if (selectedInvitedMemberAdapter == null) {
                                        // The strip adapter gets its remove callback fixed here
                                        // when this path builds it. That callback refreshes
                                        // customAdapter only and hides the strip once the map is
                                        // empty.
                                        selectedInvitedMemberAdapter = new SelectedInvitedMemberAdapter(context,
                                                array_inviteselect,
                                                user_id, dataselected, new SelectedInvitedMemberAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position,
                                                                    LinkedHashMap<String, Follow_following_pojo> map) {
                                                array_inviteselect.clear();
                                                array_inviteselect.addAll(map.values());
                                                Collections.reverse(array_inviteselect);
                                                customAdapter.notifyDataSetChanged();

                                                // When the last selected user is removed, the strip
                                                // and Add hide and tvInviteOthers returns.
                                                if (map.size() == 0) {
                                                    llay_selected.setVisibility(View.GONE);
                                                    tv_addmembers.setVisibility(View.GONE);
                                                    tvInviteOthers.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                        rec_selected.setAdapter(selectedInvitedMemberAdapter);
                                    } else {
                                        selectedInvitedMemberAdapter.notifyDataSetChanged();
                                    }

                                    // A non-empty selection shows the strip and the Add button in
                                    // place of tvInviteOthers.
                                    llay_selected.setVisibility(View.VISIBLE);
                                    tv_addmembers.setVisibility(View.VISIBLE);
                                    tvInviteOthers.setVisibility(View.GONE);

                                } else {

                                    llay_selected.setVisibility(View.GONE);
                                    tv_addmembers.setVisibility(View.GONE);
                                    tvInviteOthers.setVisibility(View.VISIBLE);

                                }

                                // The search and follower lists are redrawn, so rows there reflect
                                // the same shared map.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();

                                }

                                if (follower_adapter != null) {
                                    follower_adapter.notifyDataSetChanged();

                                }
                            }
                        });
                        rv_recommended.setHasFixedSize(true);
                        rv_recommended.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        rv_recommended.setAdapter(customAdapter);
                        System.out.println("============follower_adapter===========>" + array_recfollower.size());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>" + error);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                // The user id is captured from the argument, not read from the userId field.
                String id_login = user_id;
                Map<String, String> params = new HashMap<String, String>();
                params.put("users_Id", id_login);
                params.put("limit", "5");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    public void get_follower_list_data(String Url, final String user_id) {
        // Set before sending and back to false once the reply or error is handled; an empty
        // page sets isLastPage, which stops scroll loading for good.
        isLoading = true;
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=====resp====>" + response);
                try {
                    // Dismissed first, so any reply, even one that fails to parse, clears the
                    // loader.
                    loader.dismiss();
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String success = jobj.getString("status");
                    // Made before the status check, so a non-"1" reply leaves it empty and reaches
                    // neither adapter branch.
                    array_follower = new ArrayList<>();
                    if (success.equals("1")) {
                        JSONObject data = jobj.getJSONObject("data");
                        JSONArray followers = data.getJSONArray("FollowersList");
                        System.out.println("=========followers_size=======>" + followers.length());
                        if (followers.length() > 0) {
                            rlay_recommendedview.setVisibility(View.VISIBLE);
                            // Advanced whenever the raw array has entries, even if every entry is
                            // later skipped. For example, a page of 3 entries without "shop" moves
                            // the page on, leaves array_follower empty, and then sets isLastPage.
                            follerPage_Id++;
                            for (int i = 0; i < followers.length(); i++) {
                                JSONObject object = followers.getJSONObject(i);
                                if (object.has("user")) {
                                    if (object.has("shop")) {
                                        Follow_following_pojo follower_following_pojo = new Follow_following_pojo();
                                        if (object.has("user")) {
                                            JSONObject user = object.getJSONObject("user");
                                            if (user.has("_id")) {
                                                follower_following_pojo.setUser_id(user.getString("_id"));
                                            }
                                            if (user.has("avatar")) {
                                                follower_following_pojo.setUser_image(user.getString("avatar"));
                                            }
                                            if (user.has("username")) {
                                                follower_following_pojo.setUser_name(user.getString("username"));
                                            }
                                        }
                                        JSONObject shop = object.getJSONObject("shop");
                                        if (shop.has("name")) {
                                            follower_following_pojo.setCloset_name(shop.getString("name"));
                                        }
                                        if (shop.has("_id")) {
                                            // The entry's own _id is stored only when the shop
                                            // object has an _id.
                                            follower_following_pojo.setId(object.getString("_id"));
                                            follower_following_pojo.setShop_id(shop.getString("_id"));
                                        }
                                        follower_following_pojo.setType("Follower");

                                        RoomDb db = RoomDb.getRoomDb(context);

                                        // Looks up the user id in the local following table. A
                                        // non-null result means the user is already recorded
                                        // there.
                                        String id = db.followingDao().findById(follower_following_pojo.getUser_id());

                                        Log.d("dbr" , "dbr=" + id +", " + follower_following_pojo.getUser_id()  );

                                        if (id != null ) {
                                            follower_following_pojo.setUpdatedStatus("1");
                                        } else {
                                            follower_following_pojo.setUpdatedStatus("0");
                                        }


                                        array_follower.add(follower_following_pojo);
                                    }
                                }
                            }
                            System.out.println("============follower_adapter===========>" + array_follower.size());

                        }
                    }
                    if (array_follower.size() > 0) {
                        // Built once for the first non-empty page; later pages are added to the
                        // existing adapter's list.
                        if (follower_adapter == null) {
                            follower_adapter = new InviteFollowerAdapter(context, array_follower, dataselected,
                                    allMembers, new InviteFollowerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, LinkedHashMap<String, Follow_following_pojo> map) {

                                    array_inviteselect.clear();
                                    array_inviteselect.addAll(map.values());
                                    Collections.reverse(array_inviteselect);

                                    if (array_inviteselect.size() > 0) {
                                        if (selectedInvitedMemberAdapter == null) {
                                            selectedInvitedMemberAdapter = new SelectedInvitedMemberAdapter(context,
                                                    array_inviteselect,
                                                    user_id, dataselected, new SelectedInvitedMemberAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(int position,
                                                                        LinkedHashMap<String, Follow_following_pojo> map) {
                                                    array_inviteselect.clear();
                                                    array_inviteselect.addAll(map.values());
                                                    Collections.reverse(array_inviteselect);
                                                    follower_adapter.notifyDataSetChanged();

                                                    if (map.size() == 0) {
                                                        llay_selected.setVisibility(View.GONE);
                                                        tv_addmembers.setVisibility(View.GONE);
                                                        tvInviteOthers.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });
                                            rec_selected.setAdapter(selectedInvitedMemberAdapter);
                                        } else {
                                            selectedInvitedMemberAdapter.notifyDataSetChanged();
                                        }
                                        llay_selected.setVisibility(View.VISIBLE);
                                        tv_addmembers.setVisibility(View.VISIBLE);
                                        tvInviteOthers.setVisibility(View.GONE);

                                    } else {
                                        llay_selected.setVisibility(View.GONE);
                                        tv_addmembers.setVisibility(View.GONE);
                                        tvInviteOthers.setVisibility(View.VISIBLE);
                                    }

                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();

                                    }

                                    if (customAdapter != null) {
                                        customAdapter.notifyDataSetChanged();

                                    }


                                }
                            });
                            rv_invite.setAdapter(follower_adapter);
                        } else {
                            // Later pages are appended straight to the adapter's followList, so
                            // rows keep their positions.
                            follower_adapter.followList.addAll(array_follower);
                            follower_adapter.notifyDataSetChanged();
                        }
                        isLoading = false;
                        System.out.println("============follower_adapter===========>" + array_follower.size());
                    } else if (success.equals("1")) {
                        isLastPage = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also reached after an exception, so a parse failure cannot leave loading stuck
                // on.
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the loader is dismissed and loading is cleared without advancing the
                // page, so the next scroll asks for the same page again.
                loader.dismiss();
                isLoading = false;
                System.out.println("=========chan===error======>" + error);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                String id_login = user_id;
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", id_login);
                // Read when Volley builds the body, so it uses the counter's value at send time.
                params.put("pageId", String.valueOf(follerPage_Id));
                params.put("type", "followers");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        // Only the UPDATE_RECOMMENDED name has a case. It returns early when context is null or
        // the activity is finishing.
        String eventName = event.getEventName();
        Log.e("Klog", "Looks_Feed_Page onMessageEvent-ReceiveMessageEvent" + eventName);
        switch (eventName) {
            case "UPDATE_RECOMMENDED":
                if (context == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                break;
            default:
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is how many characters this edit inserted, not the text length. Typing one
            // character gives 1 and any deletion gives 0. So deleting one letter of "abc" hides
            // llay_filterpeople and empties peopleList even though "ab" is still searched. A paste
            // of several characters matches neither branch and leaves the panels as they were.
            if (count == 1) {
                ed_searchtag.setFocusable(true);
                llay_filterpeople.setVisibility(View.VISIBLE);
                llay_filterpeople.bringToFront();
                rlay_body.setVisibility(View.GONE);
                img_delete.setVisibility(View.VISIBLE);
            } else if (count == 0) {
                ed_searchtag.setFocusable(true);
                llay_filterpeople.setVisibility(View.GONE);
                rlay_body.setVisibility(View.VISIBLE);
                img_delete.setVisibility(View.GONE);
                if (peopleList != null) {
                    peopleList.clear();
                }
            }
            // The heading and a new search (isclear true) follow every edit, whichever branch ran.
            tv_filterpeople.setText("Search Result for " + "'" + s.toString() + "'");
            search(true, s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    HashMap<String, Follow_following_pojo> allMembers = new HashMap<>();

    void search(boolean isclear, String filter) {
        // A new query restarts at page 1, re-enables paging and bumps the generation, so replies
        // still in flight for the old text are ignored.
        if (isclear) {
            pageId = 1;
            doPaginationSearch = true;
            searchGeneration++;
        }
        isLoadingSearch = true;
        Searcher searcher = new Searcher();
        // Null, empty or single-space text sends nothing. The generation has already been bumped,
        // so older replies are still dropped.
        if (filter == null || filter.isEmpty() || filter.equals(" ")) {
            return;
        }
        // Captured for this request. For example, typing "a" gives generation 1 and then "ab"
        // gives 2. When the reply for "a" arrives, 1 ≠ 2 and it is dropped.
        final int generation = searchGeneration;
        searcher.getSearchResults(pageId, filter, searchType, new Searcher.SearchResult() {
            @Override
            public void onSearchResponse(boolean success, String response) {
                if (generation != searchGeneration)
                    return;
                // Parsing runs on the UI thread, as it fills the list that the shown adapter holds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseData(response);
                    }
                });
            }
        });
    }

    private LoadingView loader;

    void parseData(String json) {
        try {
            // Cleared before parsing, so a failed parse still lets the next scroll ask for a page.
            isLoadingSearch = false;
            // Page 1 starts a new list, and later pages add to the existing one.
            if (pageId == 1) {
                peopleList = new ArrayList<>();
            }
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            // A non-1 status ends paging and still calls setData. On page 1 this shows the now
            // empty list.
            if (status != 1) {
                doPaginationSearch = false;
                setData();
                return;
            }
            JSONArray jsonArray = object.getJSONArray(arrayName);
            if (jsonArray != null && jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jUser = jsonArray.getJSONObject(i);
                    Follow_following_pojo item = new Follow_following_pojo();
                    // _id, shopid and name are required. A missing one throws and ends the loop,
                    // keeping the entries already added from this page. shopname and useravatar
                    // are optional.
                    item.setUser_id(jUser.getString("_id"));
                    item.setShop_id(jUser.getString("shopid"));
                    item.setUser_name(jUser.getString("name"));
                    if (jUser.has("shopname")) {
                        item.setCloset_name(jUser.getString("shopname"));
                    }
                    if (jUser.has("useravatar")) {
                        item.setUser_image(jUser.getString("useravatar"));
                    }
                    peopleList.add(item);
                }

            } else {
                // An empty array ends search paging, and setData below still runs.
                doPaginationSearch = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success, after an empty array, or after a caught exception.
        setData();
    }

    void setData() {
        // parseData already runs on the UI thread. runOnUiThread then runs the block at once, so
        // the adapter work happens in call order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips when no list exists, and on later pages when the list is empty.
                if (peopleList != null && (pageId == 1 || !peopleList.isEmpty())) {
                    // A new adapter on page 1 or when none exists; later pages notify the one
                    // already attached. An empty later page leaves rc_people unchanged, while an
                    // empty page 1 replaces the last query's results.
                    if (pageId == 1 || adapter == null) {
                        // Passes the shared map, the members and the group details, so search rows
                        // can show selection and membership.
                        adapter = new InviteGroupSearchAdapter(context, peopleList, dataselected, allMembers, strSlug, userId,
                                strGroupName, strGroupid, new InviteGroupSearchAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, LinkedHashMap<String, Follow_following_pojo> map) {

                                array_inviteselect.clear();
                                array_inviteselect.addAll(map.values());
                                Collections.reverse(array_inviteselect);

                                if (array_inviteselect.size() > 0) {
                                    if (selectedInvitedMemberAdapter == null) {
                                        // Built here only if no other path has built the strip
                                        // adapter yet. Its remove callback refreshes this search
                                        // adapter only.
                                        selectedInvitedMemberAdapter = new SelectedInvitedMemberAdapter(context,
                                                array_inviteselect,
                                                userId, dataselected, new SelectedInvitedMemberAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position,
                                                                    LinkedHashMap<String, Follow_following_pojo> map) {
                                                array_inviteselect.clear();
                                                array_inviteselect.addAll(map.values());
                                                Collections.reverse(array_inviteselect);

                                                adapter.notifyDataSetChanged();

                                                if (map.size() == 0) {
                                                    llay_selected.setVisibility(View.GONE);
                                                    tv_addmembers.setVisibility(View.GONE);
                                                    tvInviteOthers.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                        rec_selected.setAdapter(selectedInvitedMemberAdapter);
                                    } else {
                                        selectedInvitedMemberAdapter.notifyDataSetChanged();
                                    }

                                    llay_selected.setVisibility(View.VISIBLE);
                                    tv_addmembers.setVisibility(View.VISIBLE);
                                    tvInviteOthers.setVisibility(View.GONE);

                                } else {
                                    llay_selected.setVisibility(View.GONE);
                                    tv_addmembers.setVisibility(View.GONE);
                                    tvInviteOthers.setVisibility(View.VISIBLE);
                                }
                                // The follower and recommended lists are redrawn to match the
                                // shared map.
                                if (follower_adapter != null) {
                                    follower_adapter.notifyDataSetChanged();

                                }
                                if (customAdapter != null) {
                                    customAdapter.notifyDataSetChanged();

                                }

                            }
                        });
                        rc_people.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }
    /**
     * Replaced in onCreate by the "slug" extra, which is null when that extra is absent.
     */
    String strSlug = "";

    /**
     * Shown only after a successful add. Its OK button dismisses it and closes the activity with
     * RESULT_OK.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(InviteGroup_Activity.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent returnIntent = new Intent();
                setResult(RESULT_OK , returnIntent);
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the view-all screen. The strip is rebuilt straight from the shared
        // static map rather than from data, whatever resultCode is.
        if (requestCode == 1) {
            array_inviteselect.clear();
            array_inviteselect.addAll(dataselected.values());
            Collections.reverse(array_inviteselect);

            if (array_inviteselect.size() > 0) {
                if (selectedInvitedMemberAdapter == null) {
                    // When this path builds the strip adapter, its remove callback refreshes no
                    // list. It only hides the strip once the map is empty.
                    selectedInvitedMemberAdapter = new SelectedInvitedMemberAdapter(context,
                            array_inviteselect,
                            userId, dataselected, new SelectedInvitedMemberAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position,
                                                LinkedHashMap<String, Follow_following_pojo> map) {
                            array_inviteselect.clear();
                            array_inviteselect.addAll(map.values());
                            Collections.reverse(array_inviteselect);
                            if (map.size() == 0) {
                                llay_selected.setVisibility(View.GONE);
                                tv_addmembers.setVisibility(View.GONE);
                                tvInviteOthers.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    rec_selected.setAdapter(selectedInvitedMemberAdapter);
                } else {
                    selectedInvitedMemberAdapter.notifyDataSetChanged();
                }

                llay_selected.setVisibility(View.VISIBLE);
                tv_addmembers.setVisibility(View.VISIBLE);
                tvInviteOthers.setVisibility(View.GONE);

            } else {

                llay_selected.setVisibility(View.GONE);
                tv_addmembers.setVisibility(View.GONE);
                tvInviteOthers.setVisibility(View.VISIBLE);

            }
            // Every existing list is redrawn, since the view-all screen may have changed the
            // shared map.
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }

            if (follower_adapter != null) {
                follower_adapter.notifyDataSetChanged();
            }
            if (customAdapter != null) {
                customAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static map is cleared and set to null, so the next instance's initUI creates an
        // empty one.
        dataselected.clear();
        dataselected = null;
    }
}
