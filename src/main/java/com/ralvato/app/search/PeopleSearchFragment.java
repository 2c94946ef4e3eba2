/*
 * Shows paged people results for the search text shared by the tab host. The results are fetched
 * through a Searcher request and listed in a RecyclerView. A search starts when the tab becomes
 * visible or when a SEARCH_QUERY or SEARCH_TYPING event arrives, and starts again from page 1;
 * scrolling to the end asks for the next page. search() sends the request, parseData() turns the
 * JSON into PeoplePojo entries and setData() binds them, and all of these, along with the scroll
 * listener, share pageId, isLoading and doPagination. Tapping a result opens either the user's own
 * page or another user's closet.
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
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PeopleSearchFragment extends Fragment {

    final String TAG = getClass().getSimpleName();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    List<PeoplePojo> peopleList;
    String URL = "CLOSET";
    /**
     * Key of the JSON array that parseData reads the people from.
     */
    String arrayName = "shopList";
    String query = "";
    PeopleSearchAdapter adapter;
    /**
     * One-based page number: reset to 1 by each new search, raised by the scroll listener and
     * lowered again when a page request fails.
     */
    int pageId = 1;
    ImageView img_searchempty;

    /**
     * Turned off once a search returns no results or a status other than 1, so the scroll listener
     * stops asking for pages until the next initial search.
     */
    private boolean doPagination;
    /**
     * Set when a next-page request starts and cleared when its response or failure arrives, so one
     * burst of scroll callbacks sends only one request.
     */
    private boolean isLoading;
    /**
     * Paging needs at least this many loaded items, so a first page of fewer than 5 results never
     * asks for more.
     */
    private static final int PAGE_SIZE = 5;
    TextView emptyView;
    MultiRecentsHelper recentsHelper;

    /**
     * Mirrors the tab's visible hint; bus events are acted on only while it is true, so hidden
     * tabs don't search.
     */
    boolean isVisible;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log(Thread.currentThread().getStackTrace()[2].getMethodName());
        View view = inflater.inflate(R.layout.fragment_people_search, container, false);
        sessionManager = new SessionManager(getActivity());

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        emptyView = (TextView) view.findViewById(R.id.tvNoItems);
        img_searchempty = (ImageView) view.findViewById(R.id.img_searchempty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        recentsHelper = new MultiRecentsHelper(getContext(), MultiRecentsHelper.DATASETS.PEOPLE);


        if (getUserVisibleHint()) {
            query = SearchTabsActivity.query;
            search(true);
            isVisible = true;
        }
        return view;
    }


    LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading && doPagination) {

                // Fires when the last item is on screen. Example: 3 visible rows starting at
                // position 5 with 8 items loaded gives 3 + 5 >= 8, so pageId goes from 1 to 2 and
                // search(false) loads page 2.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= PAGE_SIZE) {
                    Log.e(TAG, "inside recyclerview pagination");
                    isLoading = true;
                    pageId++;
                    search(false);

                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check skips hint changes that arrive before the view exists; onCreateView
        // covers that case.
        if (isVisibleToUser && isResumed()) {
            query = SearchTabsActivity.query;
            search(true);
        }
        this.isVisible = isVisibleToUser;
    }


    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        // Registration follows onResume and onPause, so bus messages reach onMessageEvent only
        // while the fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        img_searchempty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    void Log(String msg) {
        if (msg != null)
            Log.e(getClass().getSimpleName(), "==========" + msg + "==========");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage imsg) {
        String msgName = imsg.getMsgName();
        Log(msgName + "received in brand");
        switch (msgName) {
            case "SEARCH_QUERY":
                if (isVisible) {
                    query = (String) imsg.getMsgObject();
                    if (query != null && !query.isEmpty() && !query.equals(" ")) {
                        recentsHelper.addArticle(query);
                    }
                    search(true);
                }
                break;
            case "SEARCH_FAILED":
                break;

            case "SEARCH_TYPING":
                if (isVisible) {
                    query = SearchTabsActivity.query;
                    search(true);
                }
                break;
        }
    }

    void search(boolean intialSearch) {

        // A fresh search restarts at page 1 with paging on and no request marked in flight.
        if (intialSearch) {
            pageId = 1;
            doPagination = true;
            isLoading = false;
        }

        Searcher searcher = new Searcher();

        // Empty or single-space text sends no request and shows the "Type something to search"
        // prompt.
        if (query == null || query.isEmpty() || query.equals(" ")) {
            progressBar.setVisibility(View.GONE);
            showEmpty(false);
        } else {
            showLoading();
            // The query and page are captured so the callback can drop a response that belongs to
            // an older search or page; if a new query is typed while page 1 of the old one loads,
            // the old response returns without touching the list.
            final String requestQuery = query;
            final int requestPage = pageId;
            searcher.getSearchResults(pageId, query, URL, new Searcher.SearchResult() {
                @Override
                public void onSearchResponse(boolean success, String response) {
                    if (!requestQuery.equals(query) || requestPage != pageId)
                        return;
                    if (!success) {
                        isLoading = false;
                        // Rolling the page back lets the next scroll retry it: a failed page 3
                        // puts pageId back to 2, and the next scroll raises it to 3 again.
                        if (pageId > 1)
                            pageId--;
                        if (activityAvailable()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Search failed, please try again", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    parseData(response);
                }
            });
        }
    }

    void parseData(String response) {

        try {
            Log.e(TAG, "parseData");
            isLoading = false;
            if (pageId == 1)
                peopleList = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            // A status other than 1 turns paging off, shows the empty state and returns without
            // calling setData, so the list bound before stays in place.
            if (status != 1) {
                doPagination = false;
                progressBar.setVisibility(View.GONE);
                showEmpty(true);
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(arrayName);

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    PeoplePojo itemDTO = new PeoplePojo();
                    itemDTO.setUserId(object.getString("_id"));
                    itemDTO.setShopId(object.getString("shopid"));
                    itemDTO.setUserName(object.getString("name"));
                    itemDTO.setShopName(object.getString("name"));
                    peopleList.add(itemDTO);
                }
            } else {
                // On page 1 an empty array shows "No Users Found"; past page 1 only a toast
                // appears, and paging stops either way.
                showEmpty(true);
            }
        } catch (Exception e) {
            // A malformed response is only printed; setData still runs with whatever entries were
            // added before the error.
            e.printStackTrace();
        }


        setData();
    }

    void setData() {
        // View work is skipped when the activity is gone, because the response may arrive after
        // the screen closed.
        if (activityAvailable()) {
            Log.e(TAG, "setData PeopleList");
            // hideLoading clears the empty state, so an empty list has to call showEmpty again to
            // bring it back.
            hideLoading();
            if (peopleList == null || peopleList.isEmpty()) {
                Log.e(TAG, "setData Empty");
                showEmpty(true);

            } else {
                Log.e(TAG, "settingData" + peopleList.size());
                // Page 1 binds a new adapter over the fresh list; later pages were appended to
                // peopleList in place, so notifyDataSetChanged redraws the adapter already bound.
                if (pageId == 1 || adapter == null) {
                    adapter = new PeopleSearchAdapter(peopleList, new PeopleSearchAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos, PeoplePojo pojo, boolean add) {
                            handleClick(pojo);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
            }
        }
    }

    void handleClick(PeoplePojo pojo) {

        // A result whose id matches the logged-in user's "userId" opens the user's own page
        // instead of the other-user closet screen.
        if (pojo.getUserId().equals(sessionManager.get_login_status().get("userId"))) {
            Intent intent = new Intent(getActivity(), MyFragmentContainer.class);
            intent.putExtra("show", "MyPage");
            intent.putExtra("from", "looks");
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), Closet_Other_User.class);
            intent.putExtra("alshopid", pojo.getShopId());
            intent.putExtra("shop_name", pojo.getShopName());
            intent.putExtra("shop_user_id", pojo.getUserId());
            startActivity(intent);
        }

    }


    /**
     * Turns paging off even when the activity is gone. isQuery true means a search found nothing;
     * false means there was no query. Past page 1 only a toast is shown.
     */
    void showEmpty(boolean isQuery) {
        doPagination = false;

        if (!activityAvailable())
            return;

        if (pageId == 1) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            img_searchempty.setVisibility(View.VISIBLE);
            if (isQuery)
                emptyView.setText("No Users Found");
            else
                emptyView.setText("Type something to search");
        } else {
            Toast.makeText(getActivity(), "No more items found", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * True only while an activity is attached and is neither finishing nor destroyed; it guards UI
     * work done from asynchronous callbacks.
     */
    boolean activityAvailable() {
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())
            return true;
        return false;
    }

}
