/*
 * Shows a user's collections as a two-column grid and pages them in from the server as the user
 * scrolls. onCreateView reads the type, userId and from arguments, builds the grid and, when
 * online, calls fetchCollections for page 1; the scroll listener calls it again for later pages.
 * Each response goes to parseCollections, which fills collectionList and hands it to
 * showCollections. pageId, lastid and isLoading are shared between the listener and these
 * callbacks so that paging waits for the pending request. Tapping a collection opens its detail
 * screen.
 */
package com.ralvato.app.mycollections;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.R;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionsFragment extends Fragment {

    final String TAG = getClass().getSimpleName();
    ConnectionDetector cd;
    TextView tvEmpty;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    NestedScrollView scroll;
    SessionManager sessionManager;
    String userId;
    boolean isVisible;
    CollectionGridAdapter adapter;
    List<MyCollectionPojo> collectionList = new ArrayList<>();
    String type = "grid", from = "editor";
    LoadingView loadingView;
    private static final int PAGE_SIZE = 5;
    /**
     * The scroll listener sets isLoading before each page request, and every response or error
     * clears it. This keeps the listener from sending a second request while one is pending.
     */
    boolean doPagination = true, isLoading;
    int pageId = 1;
    /**
     * The server's paging cursor. "0" means there are no more pages, and it also blocks scroll
     * loading until the first reply arrives.
     */
    String lastid = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log(Thread.currentThread().getStackTrace()[2].getMethodName());
        View view = inflater.inflate(R.layout.fragment_my_collections, container, false);
        // getArguments() must be non-null and must supply userId and from, because showCollections
        // later calls equalsIgnoreCase on both.
        type = getArguments().getString("type");
        userId = getArguments().getString("userId");
        from = getArguments().getString("from");
        loadingView = new LoadingView(getContext());
        tvEmpty = view.findViewById(R.id.tvEmpty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        scroll = view.findViewById(R.id.scroll);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                // load the next page when scrolling down near the bottom
                if (scrollView.getChildAt(scrollView.getChildCount() - 1) != null) {
                    // Fires when the user scrolls down to within 10 px of the end. With content
                    // 2000 px tall in an 800 px view, the threshold is 2000 - 800 - 10 = 1190, so
                    // moving from y 1180 to 1195 triggers a load.
                    if ((y >= (scrollView.getChildAt(scrollView.getChildCount() - 1).getMeasuredHeight() - scrollView.getMeasuredHeight() - 10)) && (y > oldY)) {
                        if (!lastid.equals("0") && !isLoading) {
                            isLoading = true;
                            pageId++;
                            fetchCollections();
                        }
                    }
                }
            }
        });

        if (getUserVisibleHint()) {
            isVisible = true;
        }

        cd = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        // Only page 1 is fetched here. When offline nothing is requested, and because lastid stays
        // "0", scrolling cannot request a page either.
        if (cd.isConnectingToInternet()) {
            fetchCollections();
        } else {
            cd.showNoNetwork(getActivity());
        }
        return view;
    }

    /**
     * Logs the text at error level between separator bars. onCreateView passes a method name read
     * from the current stack trace.
     */
    void Log(String st) {
        if (st != null)
            android.util.Log.e(getClass().getSimpleName(), "==========" + st + "==========");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isResumed();
        }

        isVisible = isVisibleToUser;
    }

    void fetchCollections() {
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            params.put("pageId", pageId);
            // limit goes as the string "10", while pageId goes as a number.
            params.put("limit", "10");
            params.put("lastid", lastid);
            Log.e(TAG, "fetchCollections PARAMS=" + params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://www.style-app.example/android/v10/get-collection", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "fetchCollections" + response.toString());
                parseCollections(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse" + error);
                hideLoading();
                // The error toast appears only for page 1. For later pages the grid keeps what it
                // already shows.
                if (getActivity() != null && pageId == 1)
                    Toast.makeText(getActivity(), "No collections found", Toast.LENGTH_LONG).show();
                // Rolls pageId back so the next scroll to the bottom retries the same page instead
                // of skipping it. For example, a failed page 3 leaves pageId at 2, and the next
                // trigger raises it to 3 again.
                if (pageId > 1)
                    pageId--;
                isLoading = false;
            }
        });
        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    void parseCollections(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            // lastid is stored before the status check, so even an empty reply updates the cursor.
            // A value starting with "-" becomes "0", which stops further scroll paging.
            lastid = jsonObject.getString("lastid");
            if (lastid != null && lastid.startsWith("-"))
                lastid = "0";

            if (status.equals("0")) {
                showEmpty();
                isLoading = false;
                return;
            } else {
                JSONArray arrayCollections = jsonObject.getJSONArray("collectionLists");
                if (arrayCollections != null && arrayCollections.length() > 0) {

                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();
                    Type listType = new TypeToken<List<MyCollectionPojo>>() {
                    }.getType();
                    List<MyCollectionPojo> list = gson.fromJson(arrayCollections.toString(), listType);
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the current list, and later pages append to it.
                        if (pageId == 1) {
                            if (collectionList != null)
                                collectionList.clear();
                        }
                        collectionList.addAll(list);
                        // collectionList is the same list object the adapter was built with. After
                        // the first call, new items appear through notifyDataSetChanged alone.
                        showCollections(collectionList);
                        isLoading = false;
                    } else {
                        showEmpty();
                    }
                } else {
                    doPagination = false;
                    showEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmpty();
        }
        // Runs on every path except the status "0" return. It dismisses the loader and unlocks
        // paging after each handled response.
        isLoading = false;
        loadingView.dismiss();
    }

    void showCollections(List<MyCollectionPojo> list) {
        // The adapter is built only once. pageType is "Mypage" when the viewed userId matches the
        // logged-in user and "Others" otherwise, but from equal to "editor" overrides both with
        // "Editor".
        if (adapter == null) {
            HashMap<String, String> user = sessionManager.get_login_status();
            String loginUserId = user.get("userId"), pageType = "Others";
            if (userId.equalsIgnoreCase(loginUserId))
                pageType = "Mypage";

            if (from.equalsIgnoreCase("editor"))
                pageType = "Editor";
            adapter = new CollectionGridAdapter(getActivity(), list, itemClickListener, pageType);
            recyclerView.setAdapter(adapter);
        }
        if (!list.isEmpty()) {
            tvEmpty.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    CollectionGridAdapter.OnItemClickListener itemClickListener = new CollectionGridAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int index, MyCollectionPojo pojo, boolean isClickable) {
            // Request code 1 ties the detail screen's result back to onActivityResult.
            Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
            intent.putExtra("collection_id", pojo.get_id());
            intent.putExtra("type", type);
            startActivityForResult(intent, 1);
        }

    };

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen closes the whole host activity, not just this
        // fragment.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    void showLoading() {
        loadingView.show(true);
    }

    void hideLoading() {
        loadingView.dismiss();
        // Besides dismissing the loader, this hides the empty text and shows the grid again,
        // undoing an earlier showEmpty.
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    void showEmpty() {
        // Does nothing once the fragment is detached. After page 1, an empty or failed page only
        // dismisses the loader, so collections already shown stay visible.
        if (getActivity() != null) {
            loadingView.dismiss();
            if (pageId == 1) {
                Toast.makeText(getActivity(), "No collections found", Toast.LENGTH_LONG).show();
                tvEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
