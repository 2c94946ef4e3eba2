/*
 * Shows paged search results for sets inside a search tab and opens the chosen set or a
 * full-results screen. A query arrives in two ways: it is read from SearchTabsActivity.query when
 * the tab becomes visible, or it comes in IntraMessage events, which are delivered only between
 * onResume and onPause. search() sends the query and page to Searcher. parseData turns the JSON
 * reply into setsList, adding a leading "Search all" row on page 1. setData then binds or
 * refreshes the adapter, and showEmpty covers replies with no results. The scroll listener raises
 * pageId and calls search(false), so query, pageId, isLoading, doPagination and setsList are
 * shared across all of these steps.
 */
package com.ralvato.app.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvato.app.R;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.search.set_preview_search.SetPreviewSearchActivity;
import com.ralvato.app.search.set_preview_search.SetPreviewSearchPojo;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SetSearchFragment extends Fragment {

    final String TAG = this.getClass().getSimpleName();
    SessionManager sessionManager;
    ProgressBar progressBar;
    boolean isVisible;
    RecyclerView recyclerView;
    TextView emptyView;
    ImageView img_searchempty;
    LinearLayoutManager layoutManager;
    String URL = "SETS";
    /**
     * Key of the JSON array that parseData reads the set rows from.
     */
    String arrayName = "sets";
    SetSearchAdapter adapter;
    /**
     * Stays null until page 1 returns rows; the adapter keeps this same list, so later pages are
     * appended to it in place.
     */
    List<SetPreviewSearchPojo> setsList;
    String query = "";
    MultiRecentsHelper recentsHelper;
    /**
     * Paging starts only once the list holds at least this many rows, which counts the "Search
     * all" row.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Set by the scroll listener before it asks for the next page, and cleared in parseData, so
     * the same page is not requested twice.
     */
    private boolean isLoading;
    /**
     * Turned off by any empty or failed reply and turned back on only by a new query.
     */
    private boolean doPagination;
    int pageId = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log(Thread.currentThread().getStackTrace()[2].getMethodName());
        View rootView = inflater.inflate(R.layout.fragment_people_search, container, false);
        // init session manager
        sessionManager = new SessionManager(getActivity());
        progressBar = rootView.findViewById(R.id.progressBar);
        emptyView = rootView.findViewById(R.id.tvNoItems);
        img_searchempty = rootView.findViewById(R.id.img_searchempty);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        recentsHelper = new MultiRecentsHelper(getContext(), MultiRecentsHelper.DATASETS.SETS);
        // If the tab is already visible when its views are created, setUserVisibleHint could not
        // search yet because isResumed() was false, so the first search happens here.
        if (getUserVisibleHint()) {
            query = SearchTabsActivity.query;
            search(true);
            isVisible = true;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed() check makes sure the views exist before search touches them.
        if (isVisibleToUser && isResumed()) {
            query = SearchTabsActivity.query;
            search(true);
        }
        // isVisible limits event handling to the visible tab, so hidden tabs ignore typing.
        isVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        // Registering here and unregistering in onPause keeps the EventBus registration balanced
        // across resume cycles.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * The RecyclerView is not hidden, so earlier rows stay on screen under the spinner.
     */
    void showLoading() {
        emptyView.setVisibility(View.GONE);
        img_searchempty.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        img_searchempty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    void Log(String data) {
        if (data != null)
            Log.e(this.getClass().getSimpleName(), "==========" + data + "==========");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage intraMessage) {
        String msgName = intraMessage.getMsgName();
        Log(msgName + "received in Set Search");
        switch (msgName) {
            case "SEARCH_QUERY":
                if (isVisible) {
                    query = (String) intraMessage.getMsgObject();
                    // Only submitted, non-blank queries are saved to recents; SEARCH_TYPING runs a
                    // live search without recording anything.
                    if (query != null && !query.isEmpty() && !query.equals(" ")) {
                        recentsHelper.addArticle(query);
                    }
                    search(true);
                }
                break;
            case "SEARCH_TYPING":
                if (isVisible) {
                    query = (String) intraMessage.getMsgObject();
                    search(true);
                }
                break;
            case "SEARCH_FAILED":
                break;
        }
    }

    /**
     * A new query resets paging to page 1; the scroll listener passes false so its raised pageId
     * is kept.
     */
    void search(boolean isNewQuery) {
        if (isNewQuery) {
            pageId = 1;
            doPagination = true;
            isLoading = false;
        }
        Log.e(TAG, "search()" + "-" + "query=" + query);
        // A null, empty or single-space query shows the "Type something to search" state instead
        // of sending a request.
        if (query != null && !query.isEmpty() && !query.equals("") && !(query.equals(" "))) {
            showLoading();
            // The query and page are captured so the callback can drop stale replies, for example
            // a reply for "a" that arrives after the query has become "ab".
            final String requestQuery = query;
            final int requestPageId = pageId;
            new Searcher().getSearchResults(pageId, query, "SETS", new Searcher.SearchResult() {
                @Override
                public void onSearchResponse(boolean status, String value) {
                    // Responses for an earlier query or page are ignored.
                    if (!requestQuery.equals(query) || requestPageId != pageId)
                        return;
                    // The status flag passed to the callback is not checked; parseData decides
                    // success from the JSON "status" field.
                    parseData(value);
                }
            });
        } else {
            showEmpty(false);
        }
    }

    void parseData(String value) {
        // Page 1 never shows rows left over from a previous query.
        if (pageId == 1)
            setsList = null;
        try {
            Log.e(TAG, "parseData");
            // Cleared before parsing so that a later scroll can request the next page whatever the
            // outcome.
            isLoading = false;
            JSONObject json = new JSONObject(value);
            if (json.getInt("status") == 1) {
                JSONArray array = json.getJSONArray(arrayName);
                if (array != null && array.length() > 0) {
                    if (pageId == 1) {
                        setsList = new ArrayList<>();
                        // The synthetic first row has id "0" and, for the query "red", the name
                        // "Search all 'red' in Sets."; handleClick recognises it by this name
                        // prefix.
                        SetPreviewSearchPojo defPojo = new SetPreviewSearchPojo();
                        defPojo.set_id("0");
                        defPojo.setName("Search all '" + query + "' in Sets.");
                        setsList.add(defPojo);
                    }
                    // On later pages rows are appended to the list the adapter already holds.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject setObj = array.getJSONObject(i);
                        SetPreviewSearchPojo pojo = new SetPreviewSearchPojo();
                        pojo.set_id(setObj.getString("_id"));
                        pojo.setName(setObj.getString("name"));
                        setsList.add(pojo);
                    }
                } else {
                    // For an empty page 1, setsList stays null, so the setData call below shows
                    // the empty state again.
                    showEmpty(true);
                }
            } else {
                doPagination = false;
                showEmpty(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmpty(true);
        }

        // Runs on every path, including after showEmpty, so the screen always reflects the current
        // setsList.
        setData();
    }

    /**
     * Exits when the activity is gone, because replies can arrive after the screen has closed.
     */
    void setData() {
        if (!activityAvailable())
            return;

        hideLoading();
        Log.e(TAG, "setData PeopleList");
        if (setsList == null || setsList.isEmpty()) {
            Log.e(TAG, "setData Empty");
            showEmpty(true);
        } else {
            Log.e(TAG, "settingData" + setsList.size());
            // Page 1 builds a new list object, so it needs a new adapter; later pages only notify
            // the existing adapter of the appended rows.
            if (pageId == 1 || adapter == null) {
                adapter = new SetSearchAdapter(setsList, new SetSearchAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, SetPreviewSearchPojo pojo, boolean isOptionClick) {
                        handleClick(pojo);
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The "Search all" row opens the full results screen with the current query; every other row
     * opens the detail page with the set id passed as look_id.
     */
    void handleClick(SetPreviewSearchPojo pojo) {
        if (pojo.getName().startsWith("Search all")) {
            Intent intent = new Intent(getActivity(), SetPreviewSearchActivity.class);
            intent.putExtra("query", query);
            startActivity(intent);
        } else {
            Intent i = new Intent(getActivity(), Detail_Page_Looks.class);
            i.putExtra("look_id", pojo.get_id());
            i.putExtra("comment", false);
            i.putExtra("isScroll", false);
            i.putExtra("isImage", true);
            startActivity(i);
        }
    }

    /**
     * Paging is switched off before the activity check, so it stops even when the UI cannot be
     * updated.
     */
    void showEmpty(boolean isnotEmptyQuery) {
        doPagination = false;
        if (!activityAvailable())
            return;

        // Page 1 replaces the list with the empty state; a later page keeps the rows already shown
        // and only shows a toast.
        if (pageId == 1) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            img_searchempty.setVisibility(View.VISIBLE);
            if (isnotEmptyQuery) {
                emptyView.setText("No Items Found");
            } else {
                emptyView.setText("Type something to search");
            }
        } else {
            Toast.makeText(getActivity(), "No more items found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false when the fragment is detached or its activity is destroyed or finishing.
     */
    boolean activityAvailable() {
        return !(getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing());
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (!isLoading && doPagination) {
                // Fires when the last loaded row is visible. For example, with 6 rows, first
                // visible position 2 and 4 visible, 2 + 4 ≥ 6, so page 2 is requested. A first
                // page of 3 results plus the "Search all" row gives 4 rows, below PAGE_SIZE, so no
                // paging happens.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                    Log.e(TAG, "inside recyclerview pagination");
                    // Set before the request so the scroll events that follow do not ask for the
                    // same page again.
                    isLoading = true;
                    pageId = pageId + 1;
                    search(false);
                }
            }
        }
    };

}
