/*
 * Builds the community home screen: a short list of recently viewed groups read from the local
 * Room database and a paged list of the user's own groups fetched from the server, plus buttons
 * that open other community screens. onCreateView wires the views and reads the user id from the
 * session, and onResume then reloads both lists each time the fragment becomes visible. The My
 * Groups list is paged through the shared fields skip, isLoading and doPagination: onResume resets
 * them, the scroll listener asks for the next page, and getMyGroups or showEmptyMyGroups update
 * them when a reply arrives.
 */
package com.ralvato.app.Community_New;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Contest.Contest_MainPage;
import com.ralvato.app.Groups.Group_Creation;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCommunityGroup extends Fragment {
    private final String TAG = getClass().getSimpleName();
    EditText etSearchGroup;
    RecyclerView listMyGroups, listRecentGroups;
    LinearLayout llay_browse, linRecentGroups, linMyGroups, llay_viewall;
    private View view;
    private String shopId, userId;
    private ConnectionDetector cd;
    private CommunityHomeAdapter myGroupsAdapter;
    private LoadingView loader;
    private List<GroupListPojo> recentGroups;
    ImageView img_create;
    LinearLayout llay_contest, llay_localcommunities, llay_ralvato, llay_stylepoll;
    TextView tv_viewall;
    /**
     * Sent as the page extra to LocalCommunity; the two community buttons open the same activity
     * and differ only in this value.
     */
    int LOCAL_COMMUNITY = 1;
    int RALVATO_COMMUNITY = 2;


    // Retrieve My Groups List pagination
    private ArrayList<GroupListPojo> myGroupList = new ArrayList<>();
    /**
     * True while a My Groups request is running, so scrolling does not start a second one.
     */
    boolean isLoading;
    private LinearLayoutManager myGroupLayoutManager;
    /**
     * Offset sent to the server; after each successful page it equals the number of groups already
     * loaded.
     */
    private int skip = 0;
    /**
     * PAGE_LIMIT is the page size requested; PAGINATION_SIZE is the smallest item count at which
     * scrolling may ask for more.
     */
    private final int PAGE_LIMIT = 15, PAGINATION_SIZE = 5;
    /**
     * Turned off by showEmptyMyGroups once a page comes back empty or fails, which stops scroll
     * requests until onResume turns it on again.
     */
    boolean doPagination = true;

    RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = myGroupLayoutManager.getChildCount();
            int totalItemCount = myGroupLayoutManager.getItemCount();
            int firstVisibleItemPosition = myGroupLayoutManager.findFirstVisibleItemPosition();
            Log.e(TAG, "inside recyclerview pagination visibleItemCount" + visibleItemCount + ", totalItemCount=" + totalItemCount + ", firstVisibleItemPosition=" + firstVisibleItemPosition);
            // The next page is asked for only when the last item is on screen, no request is
            // running, paging is still on and at least PAGINATION_SIZE items are listed. With 15
            // items loaded and 6 visible from position 9, 6 + 9 >= 15, so a request goes out with
            // skip=15; a list of 4 items never pages.
            if (!isLoading && doPagination && (visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0 && totalItemCount >= PAGINATION_SIZE) {
                Log.e(TAG, "inside recyclerview pagination");
                isLoading = true;
                getMyGroups("https://www.shop.example/android/v10/get-all-my-groups-list?userId=" + userId + "&groupName=&" + "skip=" + skip + "&limit=" + PAGE_LIMIT);

            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_newcommunity, container, false);

        // Recently Viewed Community Groups
        linRecentGroups = view.findViewById(R.id.lin_recent_groups);
        listRecentGroups = view.findViewById(R.id.list_recent_groups);
        listRecentGroups.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listRecentGroups.setLayoutManager(mLayoutManager);
        llay_viewall = view.findViewById(R.id.llay_viewall);

        // My Groups List
        linMyGroups = view.findViewById(R.id.lin_my_groups);
        listMyGroups = view.findViewById(R.id.list_my_groups);
        listMyGroups.setHasFixedSize(false);
        myGroupLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listMyGroups.setLayoutManager(myGroupLayoutManager);
        // Only the My Groups list gets the scroll listener; the recent list is never paged.
        listMyGroups.addOnScrollListener(recyclerViewOnScrollListener);


        listRecentGroups.setFocusable(false);
        listMyGroups.setFocusable(false);
        etSearchGroup = view.findViewById(R.id.etSearchGroup);
        llay_browse = view.findViewById(R.id.llay_browse);
        img_create = view.findViewById(R.id.img_create);

        listRecentGroups.setNestedScrollingEnabled(false);
        listMyGroups.setNestedScrollingEnabled(false);
        llay_localcommunities = view.findViewById(R.id.llay_localcommunities);
        llay_stylepoll = view.findViewById(R.id.llay_stylepoll);
        llay_ralvato = view.findViewById(R.id.llay_ralvato);
        tv_viewall = view.findViewById(R.id.tv_viewall);
        llay_contest = view.findViewById(R.id.llay_contest);
        llay_contest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewCommunityGroup.this.getActivity(), Contest_MainPage.class);
                startActivity(i);
            }
        });
        llay_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewCommunityGroup.this.getActivity(), SelectCommunityInterestsActivity.class);
                i.putExtra("hide", "skip");
                startActivity(i);
            }
        });
        llay_localcommunities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewCommunityGroup.this.getActivity(), LocalCommunity.class);
                i.putExtra("page", LOCAL_COMMUNITY);
                startActivity(i);
            }
        });
        llay_ralvato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewCommunityGroup.this.getActivity(), LocalCommunity.class);
                i.putExtra("page", RALVATO_COMMUNITY);
                startActivity(i);
            }
        });
        llay_stylepoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewCommunityGroup.this.getActivity(), Community_StylePoll.class);
                startActivity(i);
            }
        });
        etSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewCommunityGroup.this.getActivity(), Tag_Group_Search.class);
                startActivity(i);
            }
        });

        img_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewCommunityGroup.this.getActivity(), Group_Creation.class);
                startActivity(i);
            }
        });
        tv_viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(NewCommunityGroup.this.getActivity(), Recentlyview_List.class);
                // The whole reversed recent list, not only the three shown, is wrapped in a
                // HashMap under the key data and sent as the data extra.
                HashMap<String, Object> viewallData = new HashMap<>();
                viewallData.put("data", recentGroups);
                i.putExtra("data", viewallData);
                startActivity(i);


            }
        });

        // cd and loader are created here and used in onResume, which the fragment lifecycle runs
        // after onCreateView.
        cd = new ConnectionDetector(getActivity());
        loader = new LoadingView(getActivity());

        //Getting User Details from Session Manager
        final HashMap<String, String> user = new SessionManager(getContext()).get_login_status();
        shopId = user.get("shopId");
        // userId is read from the session here and used later in every My Groups URL.
        userId = user.get("userId");

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        //From UserSeen Groups List
        getRecentGroups();

        //Get My Groups List
        if (cd.isConnectingToInternet()) {
            loader.show(true);
            // isLoading is set before the request so the scroll listener cannot fire a second one;
            // skip, doPagination and the list are reset so each resume reloads from the first page
            // instead of appending to the old one.
            isLoading = true;
            skip = 0;
            doPagination = true;
            myGroupList.clear();
            getMyGroups("https://www.shop.example/android/v10/get-all-my-groups-list?userId=" + userId + "&groupName=&" + "skip=" + skip + "&limit=" + PAGE_LIMIT);
        } else {
            // With no connection, My Groups is not requested at all. The existing list and skip
            // stay as they were.
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
        }


    }


    private void getRecentGroups() {

        // The DAO is read again on every resume, and the list is reversed in place, so the last
        // row it returns is shown first and also heads the list handed to the view-all screen.
        recentGroups = RoomDb.getRoomDb(getContext()).recentGroupsDao().getAllGroups();
        if (getActivity() != null && recentGroups != null && !recentGroups.isEmpty()) {
            Collections.reverse(recentGroups);
            Log.e(TAG, "recentGroups-" + recentGroups.size());

            List<GroupListPojo> topThreeList = new ArrayList<>();
            int sizeLimit;
            // At most three groups are shown, and view all appears only when there are more. With
            // 5 stored groups sizeLimit is 3 and view all is shown; with 2, both are listed and
            // view all is hidden.
            if (recentGroups.size() > 3) {
                sizeLimit = 3;
                llay_viewall.setVisibility(View.VISIBLE);
            } else {
                sizeLimit = recentGroups.size();
                llay_viewall.setVisibility(View.GONE);
            }
            for (int i = 0; i < sizeLimit; i++) {
                topThreeList.add(recentGroups.get(i));
            }
            linRecentGroups.setVisibility(View.VISIBLE);

            CommunityHomeAdapter adapter = new CommunityHomeAdapter(getContext(), topThreeList);
            listRecentGroups.setAdapter(adapter);
        } else {
            // With no stored groups, or with no activity attached, nothing here changes, so the
            // section keeps whatever visibility it already had.
            Log.e(TAG, "recentGroups empty");
        }
    }

    /**
     * Sends one GET through the shared Volley queue; the listeners below append the reply to
     * myGroupList and move skip forward.
     */
    private void getMyGroups(String url) {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("getMyGroups--response-",
                        response);
                try {
                    JSONObject responseObject = new JSONObject(String
                            .valueOf(response));
                    // Any status other than "1" is handled like an empty page.
                    if (responseObject.getString("status").equals("1")) {

                        JSONArray array_responce = responseObject
                                .getJSONArray("groupResult");

                        if (array_responce.length() > 0) {
                            Log.e(TAG, "getMyGroups array_responce.length=" + array_responce.length());
                            for (int i = 0; i < array_responce.length(); i++) {
                                GroupListPojo groupListPojo = new GroupListPojo();
                                JSONObject object = array_responce.getJSONObject(i);
                                groupListPojo.setGroupId(object.getString("_id"));
                                // A missing or empty logo is stored as an empty string.
                                if (object.has("logo") && object.getString("logo") != null && !object.getString("logo").isEmpty()) {
                                    groupListPojo.setGroupCoverImage(object.getString("logo"));
                                } else {
                                    groupListPojo.setGroupCoverImage("");
                                }
                                // getString throws when title, memberStatus or description is
                                // absent; the catch then ends parsing, but groups added before the
                                // bad entry stay in myGroupList.
                                groupListPojo.setGroupName(object.getString("title"));
                                groupListPojo.setMemberStatus(object.getString("memberStatus"));
                                groupListPojo.setDescription(object.getString("description"));
                                myGroupList.add(groupListPojo);
                            }

                            if (myGroupList.size() > 0 && myGroupList != null && getActivity() != null) {

                                // skip is still 0 only for the first page after onResume, so that
                                // is when the section is shown and a new adapter is attached;
                                // later pages reuse that adapter, which holds the same
                                // myGroupList, and only notify it.
                                if (skip == 0) {
                                    linMyGroups.setVisibility(View.VISIBLE);
                                    myGroupsAdapter = new CommunityHomeAdapter(NewCommunityGroup.this.getContext(), myGroupList);
                                    listMyGroups.setAdapter(myGroupsAdapter);
                                } else {
                                    myGroupsAdapter.notifyDataSetChanged();

                                }

                                // Setting skip to the total count makes it the next offset: 15
                                // after the first full page, 30 after the second.
                                skip = myGroupList.size();
                            }

                        } else {
                            showEmptyMyGroups();
                        }
                    } else {
                        showEmptyMyGroups();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showEmptyMyGroups();
                }
                // Reached after success, an empty page and a parse failure alike, so the loader is
                // hidden and the next scroll may page again.
                loader.dismiss();
                isLoading = false;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A network error is handled like an empty page: the loader is hidden and paging
                // stops.
                showEmptyMyGroups();

                error.printStackTrace();

            }
        });

        System.out.println("-------------getMyGroups--------------" + url);
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * The My Groups section is hidden only when nothing has been loaded yet in this round; on a
     * later page the groups already shown stay, and paging is just switched off.
     */
    void showEmptyMyGroups() {
        loader.dismiss();
        if (skip == 0) {
            linMyGroups.setVisibility(View.GONE);
        }
        doPagination = false;
    }


    /**
     * Shows a one-button dialog, and only while the fragment is attached to an activity.
     */
    private void Alert(String title, String alert) {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alert);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }
}
