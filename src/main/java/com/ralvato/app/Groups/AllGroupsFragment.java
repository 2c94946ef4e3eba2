/*
 * Shows a paged two-column grid of groups loaded from a remote list endpoint, with an optional
 * name filter set by search events. onCreateView reads the user id and status arguments, builds
 * the base URL and loads the first page. Scrolling to the end loads further pages, and a
 * "SEARCH_GROUPS" event resets paging and reloads with the encoded name. get_group_list appends
 * the current offset and user id to URL, parses the JSON reply into Groups_Pojo items in
 * groups_array, and then rebuilds or refreshes the adapter. skip, isLoading, isLastPage and
 * requestGeneration are shared by the scroll listener, the event handler and the response
 * callbacks.
 */
package com.ralvato.app.Groups;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllGroupsFragment extends Fragment {

    final String TAG = getClass().getSimpleName();
    RecyclerView reGroupList;
    LinearLayoutManager layoutManager;
    Groups_List_Adapter customAdapter;
    /**
     * UserId and strStatus come from the fragment arguments and are passed into each adapter that
     * is built; UserId is also appended, percent-encoded, to every request.
     */
    String UserId = "", strStatus = "";
    /**
     * groups_array is the list handed to the adapter, so pages are appended in place and
     * notifyDataSetChanged shows them unless the adapter is rebuilt.
     */
    ArrayList<Groups_Pojo> groups_array = new ArrayList<>();

    ConnectionDetector cd;
    LoadingView loader;

    LinearLayout lin_creategroup;
    String URL;
    TextView TvNoItemFound;


    /**
     * skip is the offset of the next page. It starts at 0, grows by the item count of each
     * non-empty page and returns to 0 on a new search; a value of 0 also marks a reply as a first
     * page that clears the list.
     */
    private int skip = 0;
    /**
     * requestGeneration is bumped on each search; a request remembers the value it saw when sent,
     * and its reply is dropped if the value has changed since.
     */
    private int requestGeneration = 0;
    /**
     * PAGE_SIZE is the limit sent to the server; PAGINATION_SIZE is the fewest loaded items before
     * scrolling may request more.
     */
    private int PAGE_SIZE = 20;
    private int PAGINATION_SIZE = 5;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.inflate_community_content, container, false);

        lin_creategroup = (LinearLayout) v.findViewById(R.id.lin_creategroup);
        lin_creategroup.setVisibility(View.GONE);

        cd = new ConnectionDetector(getActivity());
        loader = new LoadingView(getActivity());


        /**
         * Initialising the variables.
         */

        UserId = getArguments().getString("userId");
        strStatus = getArguments().getString("status");

        System.out.println("========createdGroup===userId==========>" + UserId);
        System.out.println("-----Created group status----" + strStatus);

        init(v);

        // The base URL ends in "skip=" so get_group_list can append the offset; here groupName is
        // left empty.
        URL = "https://www.fashion-groups.example/android/v10/get-all-group-list?groupName=&limit=" + PAGE_SIZE + "&skip=";

        // Without a connection only the alert is shown and no request is queued, but the EventBus
        // registration below still happens, so a later search can load.
        boolean isNetwork = cd.isConnectingToInternet();
        if (isNetwork) {
            loader.show(true);
            get_group_list();
        } else {
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
        }

        // The isRegistered check keeps a re-created view from registering the same instance twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }

    private void init(View root) {
        reGroupList = (RecyclerView) root.findViewById(R.id.my_group_recycler_view);
        reGroupList.setHasFixedSize(true);
        // layoutManager keeps the LinearLayoutManager type because GridLayoutManager extends it,
        // and the scroll listener needs findFirstVisibleItemPosition.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        reGroupList.setLayoutManager(layoutManager);
        reGroupList.addOnScrollListener(recyclerViewOnScrollListener);
        TvNoItemFound = (TextView) root.findViewById(R.id.TvNoItemFound);

        root.findViewById(R.id.btn_creategroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Group_Creation.class);
                startActivity(intent);
            }
        });
    }

    /**
     * isLoading blocks a second page request while one is in flight; isLastPage stops paging once
     * a later page comes back empty, and a search clears it.
     */
    boolean isLoading, isLastPage;
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (!isLoading && !isLastPage) {
                // Loads when the last item is in view. For example, 6 visible children starting at
                // position 14 with 20 items gives 6 + 14 = 20 ≥ 20, so the next page is requested;
                // a first position of -1 or fewer than PAGINATION_SIZE items never triggers a
                // load.
                if (((visibleItemCount + firstVisibleItemPosition) >= totalItemCount)
                        && firstVisibleItemPosition >= 0 && totalItemCount >= PAGINATION_SIZE) {
                    loader.show(true);
                    // isLoading is set before the request is queued, so further scroll callbacks
                    // in the same fling send no duplicates; both response listeners clear it.
                    isLoading = true;
                    get_group_list();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage iMessage) {

        final String message = iMessage.getMsgName();
        Log.e("onMessageEvent", message + "received in all groups");
        switch (message) {

            case "SEARCH_GROUPS":
                loader.show(true);
                // Resetting skip, isLastPage and the list makes the search result start at offset
                // 0. The bumped generation drops any page still in flight from the previous query:
                // a request sent with generation 0 that returns after the search raised it to 1 is
                // ignored.
                skip = 0;
                isLastPage = false;
                requestGeneration++;
                // Clearing and notifying here empties the grid at once instead of leaving the old
                // groups visible until the reply arrives.
                groups_array.clear();
                if (customAdapter != null) {
                    customAdapter.notifyDataSetChanged();
                }
                // The name is percent-encoded, so "red dress" becomes "red%20dress" and characters
                // such as & or = stay inside the value.
                URL = "https://www.fashion-groups.example/android/v10/get-all-group-list?groupName=" + Uri.encode(iMessage.getMsgValue()) + "&limit=" + PAGE_SIZE + "&skip=";
                loader.show(true);
                get_group_list();
                break;

        }

    }


    private void get_group_list() {
        // generation is captured when the request is built, so onResponse compares it with
        // whatever requestGeneration holds when the reply arrives.
        final int generation = requestGeneration;
        // The full URL is the base plus the current offset and the encoded user id; with skip at
        // 20 it reads "...&skip=20&userid=...".
        StringRequest sr = new StringRequest(Request.Method.GET, URL + skip + "&userid=" + Uri.encode(UserId), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A stale reply returns before touching isLoading or the loader, leaving both to
                // the newer request.
                if (generation != requestGeneration) {
                    return;
                }

                Log.d("allGroupResponce---", response);
                System.out.println("-----------allGroupResponce-----" + response);

                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String status = jobj.getString("status");

                    // Only status "1" is read for a groupResult array. Any other status shows the
                    // empty view on a first page and leaves an existing list unchanged on later
                    // pages.
                    if (status.equals("1")) {
                        JSONArray jarry = jobj.getJSONArray("groupResult");
                        // A first-page reply replaces whatever the list holds instead of appending
                        // to it.
                        if (skip == 0) {
                            groups_array.clear();
                        }

                        for (int i = 0; i < jarry.length(); i++) {
                            Groups_Pojo groups_pojo = new Groups_Pojo();
                            JSONObject object = jarry.getJSONObject(i);
                            groups_pojo.setId(object.getString("_id"));
                            // A missing logo becomes an empty string. _id, slug and title are read
                            // with getString, so a missing one throws JSONException and parsing of
                            // this page ends in the catch below.
                            if (object.has("logo")) {
                                groups_pojo.setLogo(object.getString("logo"));
                            } else {
                                groups_pojo.setLogo("");
                            }
                            groups_pojo.setSlug(object.getString("slug"));
                            groups_pojo.setTitle(object.getString("title"));
                            groups_pojo.setType("own");
                            // Each admin overwrites the creator field, so the last admin in the
                            // array decides it: its username, or an empty string if it has none.
                            // Without an admins key the field is not set.
                            if (object.has("admins")) {
                                JSONArray jarray1 = object.getJSONArray("admins");
                                for (int i1 = 0; i1 < jarray1.length(); i1++) {
                                    JSONObject oobj = jarray1.getJSONObject(i1);
                                    if (oobj.has("username")) {
                                        groups_pojo.setCreatedby(oobj.getString("username"));
                                    } else {
                                        groups_pojo.setCreatedby("");
                                    }
                                }
                            }
                            groups_array.add(groups_pojo);
                        }

                        if (jarry.length() > 0) {
                            // The views and skip are updated only while the fragment is attached;
                            // a reply that arrives after detaching leaves the offset unchanged.
                            if (getActivity() != null) {
                                // The adapter is rebuilt for a first page, when none exists yet,
                                // or when the RecyclerView holds a different one; otherwise the
                                // existing adapter is notified of the appended items.
                                if (skip == 0 || customAdapter == null || reGroupList.getAdapter() != customAdapter) {
                                    customAdapter = new Groups_List_Adapter(getActivity(), groups_array, strStatus, UserId, "others", 1);
                                    reGroupList.setAdapter(customAdapter);
                                } else {
                                    customAdapter.notifyDataSetChanged();
                                }
                                TvNoItemFound.setVisibility(View.GONE);
                                reGroupList.setVisibility(View.VISIBLE);
                                // advance the offset by the items received in this page
                                skip = skip + jarry.length();
                            }
                        } else {
                            // An empty first page shows the no-items text; an empty later page
                            // marks the end, so the scroll listener stops requesting.
                            if (skip == 0) {
                                TvNoItemFound.setVisibility(View.VISIBLE);
                                reGroupList.setVisibility(View.GONE);
                            } else {
                                isLastPage = true;
                            }
                        }
                    } else {
                        if (skip == 0) {
                            showEmpty();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These run after the try block, so a parse failure still clears isLoading and
                // hides the loader, and paging can resume.
                isLoading = false;
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the offset is not advanced, so the next scroll that meets the
                // threshold asks for the same page again.
                isLoading = false;
                loader.dismiss();
                error.printStackTrace();
            }
        }) {

            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userid", UserId);
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };
        System.out.println("-------------url--------------" + URL + skip);
        // Each attempt times out after 9000 ms, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Hides the grid and shows the no-items text; it is called for a first page whose status is
     * not "1".
     */
    void showEmpty() {
        loader.dismiss();
        reGroupList.setVisibility(View.GONE);
        TvNoItemFound.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is built only while the fragment is attached, because it needs the activity as
     * its context.
     */
    private void Alert(String title, String alert) {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the bus stops delivering search events
        // to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
