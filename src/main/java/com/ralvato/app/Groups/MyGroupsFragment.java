/*
 * Shows the user's groups in a two-column grid and loads them from the server in pages of
 * PAGE_SIZE. Every page request goes through get_group_list. Its reply builds a new adapter for
 * offset 0 and refreshes the existing one for later pages. The scroll listener and the reply
 * handler share two fields: skip, the next offset, and isLoading, which stops the scroll listener
 * from queuing a second page while one is pending. onCreateView needs arguments holding userId and
 * status, and updatelist starts over from offset 0.
 */
package com.ralvato.app.Groups;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Group_Adapters.Groups_List_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupsFragment extends Fragment {
    RecyclerView reGroupList;
    /**
     * Holds every page loaded since the last offset-0 request. Its size doubles as the next
     * offset.
     */
    ArrayList<Groups_Pojo> groups_array = new ArrayList<>();
    Groups_List_Adapter customAdapter;
    ConnectionDetector cd;
    LoadingView loader;
    /**
     * Both values come from the fragment arguments. UserId goes into every request URL, and both
     * are passed to the adapter.
     */
    String UserId = "", strStatus = "";
    TextView TvNoItemFound;
    GridLayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inflate_community_content, container, false);
        cd = new ConnectionDetector(getActivity());
        loader = new LoadingView(getActivity());
        // getArguments() must be non-null here, so the fragment has to be created with a bundle
        // holding userId and status.
        UserId = this.getArguments().getString("userId");
        strStatus = this.getArguments().getString("status");
        System.out.println("========createdGroup===userId==========>" + UserId);

        System.out.println("-----Created group status----" + strStatus);
        init(view);
        // The first page is requested at skip 0 only when a connection is reported. Otherwise a
        // dialog is shown and the grid stays empty.
        if (cd.isConnectingToInternet()) {
            loader.show(true);
            get_group_list("https://www.app-host.example/android/v10/get-all-my-groups-list" + "?userId=" + UserId + "&groupName=" + "" + "&skip=" + skip + "&limit=" + PAGE_SIZE);
        } else {

            Alert(getResources().getString(R.string.alert),getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    private void init(View view) {
        reGroupList = view.findViewById(R.id.my_group_recycler_view);
        // The span count is 2. The scroll listener below reads this same manager's counts to
        // detect the end of the list.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        reGroupList.setLayoutManager(layoutManager);
        reGroupList.addOnScrollListener(recyclerViewOnScrollListener);

        TvNoItemFound = view.findViewById(R.id.TvNoItemFound);
        view.findViewById(R.id.btn_creategroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in = new Intent(getActivity(), Group_Creation.class);
                startActivity(in);
            }
        });


    }

    /**
     * Sends one GET for a page and merges the reply into groups_array. This is the only place
     * where skip advances, and the reply and error handlers here are the only places where
     * isLoading clears.
     */
    private void get_group_list(final String url) {
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("group_list_Responce---", response);
                System.out.println("-----------response-mygroups-----" + response);
                try {
                    JSONObject responce_obj = new JSONObject(String.valueOf(response));
                    // Only status "1" counts as success. Any other status shows the empty-state
                    // text and leaves the list unchanged.
                    String status = responce_obj.getString("status");
                    if (status.equals("1")) {
                        loader.dismiss();
                        JSONArray array = responce_obj.getJSONArray("groupResult");
                        // skip still holds the offset of this request, so 0 means a fresh load,
                        // and rows from earlier loads are dropped first.
                        if (skip == 0) {
                            groups_array.clear();
                        }
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Groups_Pojo item = new Groups_Pojo();
                                JSONObject obj = array.getJSONObject(i);
                                item.setId(obj.getString("_id"));
                                // logo is optional and is stored as an empty string when absent.
                                if (obj.has("logo")) {
                                    item.setLogo(obj.getString("logo"));
                                } else {
                                    item.setLogo("");
                                }
                                item.setSlug(obj.getString("slug"));

                                item.setTitle(obj.getString("title"));
                                // Every group from this endpoint is tagged as own.
                                item.setType("own");
                                item.setnMemberStatus(Integer.parseInt(obj.getString("memberStatus")));
                                // Each admin overwrites createdby, so with several admins the last
                                // one's username wins. An admin without a username sets it to
                                // empty.
                                if (obj.has("admins")) {
                                    JSONArray sourcearray = obj.getJSONArray("admins");
                                    for (int j = 0; j < sourcearray.length(); j++) {
                                        JSONObject obj_ = sourcearray.getJSONObject(j);
                                        if (obj_.has("username")) {
                                            item.setCreatedby(obj_.getString("username"));
                                        } else {
                                            item.setCreatedby("");
                                        }
                                    }
                                }
                                groups_array.add(item);
                            }
                        } else {
                            // If this empty page arrives after rows are already loaded, the grid
                            // still ends up shown, because the check below sees a non-empty list
                            // and hides this text again.
                            TvNoItemFound.setVisibility(View.VISIBLE);
                            loader.dismiss();
                        }
                    } else {
                        TvNoItemFound.setVisibility(View.VISIBLE);
                        loader.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // isLoading is cleared once a reply has been handled, whatever its status.
                isLoading = false;

                if ((groups_array.size() > 0) && (groups_array != null)) {
                    if (getActivity() != null) {
                        // skip still holds the offset of this request here. A value of 0 means a
                        // fresh load, so a new adapter is built. Any other value, with the adapter
                        // still attached to the current list, means only a refresh is needed.
                        if (skip != 0 && customAdapter != null && reGroupList.getAdapter() == customAdapter) {
                            customAdapter.notifyDataSetChanged();
                        } else {
                            customAdapter = new Groups_List_Adapter(getActivity(), groups_array, strStatus, UserId, "created", 0);
                            reGroupList.setAdapter(customAdapter);
                        }
                        TvNoItemFound.setVisibility(View.GONE);
                        reGroupList.setVisibility(View.VISIBLE);
                        // the list holds every loaded page, so its size is the next offset
                        skip = groups_array.size();
                    }
                } else {

                    // Reached only when nothing has been loaded at all, so the grid is hidden and
                    // the empty-state text is shown.
                    TvNoItemFound.setVisibility(View.VISIBLE);
                    reGroupList.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure clears isLoading so a later scroll can ask again. skip has not moved,
                // so that request uses the same offset.
                loader.dismiss();
                isLoading = false;
                error.printStackTrace();
            }
        }) {
            // Volley sends getParams only in the body of POST or PUT requests, so for this GET the
            // user id travels in the URL query.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", UserId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Fixed headers that give the client platform and app version on every request.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("-------------url--------------" + url);
        // The timeout is 9 s, with one retry and a backoff multiplier of 1. The retry waits up to
        // 9000 + 9000 × 1 = 18000 ms, so a failing call can take about 27 s before the error
        // listener runs.
        sr.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1));
        AppController.getInstance().addToRequestQueue(sr);
    }

    private void Alert(String title, String alert) {

        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alert);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();

                }
            });
            mDialog.show();
        }
    }
    //======================PAGINATION METHODS=============================

    boolean isLoading;
    private int skip = 0;
    private int PAGE_SIZE = 20;
    /**
     * The minimum item count before scrolling can start a page load, so a first page of fewer than
     * five groups never asks for more by scrolling.
     */
    private int PAGINATION_SIZE = 5;
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager
                    .findFirstVisibleItemPosition();
            if (!isLoading) {

                // Example: with 20 items, the first visible at 16 and 4 visible, 16 + 4 >= 20 and
                // 20 >= 5, so the next page is requested with skip 20.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= PAGINATION_SIZE) {
                    loader.show(true);
                    isLoading = true;
                    get_group_list("https://www.app-host.example/android/v10/get-all-my-groups-list" + "?userId=" + UserId + "&groupName=" + "" + "&skip=" + skip + "&limit=" + PAGE_SIZE);
                }
            }
        }
    };

    /**
     * Public entry point for a refresh from outside. cd is null until onCreateView has run, so
     * calls made before that do nothing.
     */
    public void updatelist() {

        if (cd != null) {
            if (cd.isConnectingToInternet()) {
                // Resetting skip makes the reply clear groups_array and build a new adapter
                // instead of appending.
                skip = 0;
                loader.show(true);
                get_group_list("https://www.app-host.example/android/v10/get-all-my-groups-list" + "?userId=" + UserId + "&groupName=" + "" + "&skip=" + skip + "&limit=" + PAGE_SIZE);
            } else {
                Alert(getResources().getString(R.string.alert),getResources().getString(R.string.no_internet_connection));
            }
        }
    }

}
