/*
 * Shows paged item search results in a list, fetching each page through Searcher with the shared
 * query from SearchTabsActivity and appending the parsed rows to searchList. A new search starts
 * when the view is created while visible, on every resume, when the tab becomes visible while
 * resumed, and on SEARCH_QUERY or SEARCH_TYPING events received while visible. search(true) resets
 * paging and bumps searchGeneration, so responses to older searches are dropped; scrolling to the
 * end calls search(false) for the next page. parseData, setData and showEmpty share pageId, query
 * and searchList. On page 1 a "Search all" row goes first: tapping it opens ComboSearchActivity,
 * while other rows open Detail_Page by slug.
 */
package com.ralvato.app.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Item_Search_Adapter;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.pojo.Itemsearch_Pojo;
import com.ralvato.app.utils.IntraMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ItemSearchFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    MultiRecentsHelper recentsHelper;
    String URL = "ITEMS";
    /**
     * Key of the JSON array that holds the result rows in each response.
     */
    String arrayName = "productList";
    /**
     * 1-based page to request; search(true) resets it to 1 and the scroll listener increments it.
     */
    int pageId = 1;
    List<Object> searchList;
    /**
     * True while a next-page request is in flight; blocks further scroll-triggered loads until
     * parseData clears it.
     */
    boolean isLoading;
    Item_Search_Adapter adapter;
    String query = "";
    /**
     * Mirrors the last user-visible hint; event-driven searches run only while this is true.
     */
    boolean isVisible;
    /**
     * Cleared when a response has a status other than 1 or an empty array, which stops scroll
     * paging until the next new search.
     */
    boolean doPagination = true;
    /**
     * Incremented by every new search and captured by its callback, so only responses from the
     * latest new search or its later pages get parsed.
     */
    int searchGeneration;
    ListView listView;
    TextView emptyView;
    ProgressBar progressBar;
    private ImageView img_searchempty;
    /**
     * Builds a fragment with the given url stored in its arguments under "URL".
     */
    public static ItemSearchFragment newInstance(String url){
        Bundle arguments = new Bundle();
        arguments.putString("URL", url);
        ItemSearchFragment fragment = new ItemSearchFragment();
        fragment.setArguments(arguments);
    return fragment;
    }
    public ItemSearchFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log(Thread.currentThread().getStackTrace()[2].getMethodName());
        View view = inflater.inflate(R.layout.fragment_item_search, container, false);
        listView = view.findViewById(R.id.listView);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.tvNoItems);
        img_searchempty = view.findViewById(R.id.img_searchempty);
        recentsHelper = new MultiRecentsHelper(getContext(), MultiRecentsHelper.DATASETS.ITEMS);
        // setUserVisibleHint skips searching before resume, so a tab that is already visible loads
        // here; onResume then calls search(true) again, bumping searchGeneration so only the later
        // response is parsed.
        if (getUserVisibleHint()) {
            query = SearchTabsActivity.query;
            search(true);
            isVisible = true;
        }

        // onScroll only records positions; the end check runs in onScrollStateChanged, using the
        // values from the last onScroll.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentFirstVisibleItem, currentVisibleItemCount, totalItem;
            private int currentScrollState;
            private LinearLayout lBelow;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            // Loads the next page once the list has stopped at its end
            private void isScrollCompleted() {
                // Example: totalItem 21, first visible 11 and 10 visible gives 21 - 11 == 10, so
                // the last row is on screen and the next page loads once scrolling is idle.
                if (doPagination && !isLoading)
                    if (totalItem - currentFirstVisibleItem == currentVisibleItemCount) {
                        if (this.currentScrollState == SCROLL_STATE_IDLE) {
                            // pageId moves forward before the request so Searcher asks for the
                            // next page; isLoading stops repeated idle events from requesting it
                            // twice.
                            pageId++;
                            isLoading = true;
                            search(false);
                        }
                    }
            }
        });
        return view;
    }



    /**
     * Searches only when becoming visible while resumed; before resume, onCreateView or onResume
     * does the search instead.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            query = SearchTabsActivity.query;
            search(true);
        }
        isVisible = isVisibleToUser;
    }


    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        // Events arrive only between onResume and onPause, because registration is paired with the
        // unregister in onPause.
        EventBus.getDefault().register(this);
        query = SearchTabsActivity.query;
        search(true);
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
    /**
     * Besides hiding the spinner, this hides the empty text and image and shows the list again.
     */
    void hideLoading() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        img_searchempty.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    void Log(String message) {
        if (message != null)
            Log.e(this.getClass().getSimpleName(), "==========" + message + "==========");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage event) {
        switch (event.getMsgName()) {
            case "SEARCH_FAILED": {
            }
            break;
            // Takes the query from the event, saves it to recents unless it is null, empty or a
            // single space, and starts a new search either way.
            case "SEARCH_QUERY":
                if (isVisible) {
                    query = (String) event.getMsgObject();
                    if (query != null && !query.isEmpty() && !query.equals(" ")) {
                        recentsHelper.addArticle(query);
                    }
                    search(true);
                }
                break;
            // Unlike SEARCH_QUERY, this reads the shared static query and adds nothing to recents.
            case "SEARCH_TYPING":
                if (isVisible) {
                    query = SearchTabsActivity.query;
                    search(true);
                }
                break;
        }
    }

    void search(boolean isNew) {
        if (isNew) {
            pageId = 1;
            doPagination = true;
            isLoading = false;
            searchGeneration++;
        }
        Searcher searcher = new Searcher();
        // Null, empty or single-space queries send no request; with pageId 1, showEmpty then does
        // nothing for null or empty and shows only a "Search all ' ' in Items." row for a single
        // space.
        if (query == null || query.isEmpty() || query.equals(" ")) {
            showEmpty(false);
            return;
        }
        showLoading();
        // Next-page calls keep the same generation, so their responses are accepted; a new search
        // in between makes them stale.
        final int generation = searchGeneration;
        searcher.getSearchResults(pageId, query, URL, new Searcher.SearchResult() {
            @Override
            public void onSearchResponse(boolean success, String response) {
                if (generation != searchGeneration)
                    return;
                parseData(response);
            }
        });
    }

    void parseData(String response) {
        try {
            Log.e(TAG, "parseData");
            // Cleared first, so paging can resume even when parsing below fails.
            isLoading = false;
            JSONObject jsonObject = new JSONObject(response);
            // Any status other than 1 ends paging; on page 1 it leaves only the "Search all" row.
            if (jsonObject.getInt("status") != 1) {
                doPagination = false;
                showEmpty(true);
                return;
            }
            JSONArray jArr = jsonObject.getJSONArray(arrayName);
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            final Gson gson = builder.create();
            Type type = new TypeToken<List<Itemsearch_Pojo>>() {
            }.getType();
            // Gson turns the array's JSON text into Itemsearch_Pojo objects.
            List<Itemsearch_Pojo> list = gson.fromJson(jArr.toString(), type);
            if (jArr != null && jArr.length() >= 1) {
                // Page 1 replaces the list and puts the "Search all" row first; later pages append
                // to the existing list.
                if (pageId == 1) {
                    searchList = new ArrayList<>();
                    if (query != null && !query.isEmpty()) {
                        Itemsearch_Pojo comboPojo = new Itemsearch_Pojo();
                        comboPojo.setName("Search all '" + query + "' in Items.");
                        searchList.add(comboPojo);
                    }
                }
                searchList.addAll(list);
                setData();
            } else {
                Log.e(TAG, "parseData jsonArray == null");
                hideLoading();
                doPagination = false;
                showEmpty(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmpty(true);
        }
    }

    void setData() {
        // Returns when the fragment is detached, because the adapter needs an activity context.
        if (getActivity() == null)
            return;
        Log.e(TAG, "setData");
        hideLoading();
        if (searchList == null || searchList.isEmpty()) {
            Log.e(TAG, "setData Empty");
            showEmpty(true);
            return;
        }
        Log.e(TAG, "settingData" + searchList.size());
        // Page 1 gets a new adapter because searchList was replaced; later pages only notify,
        // creating an adapter first if none exists.
        if (pageId == 1) {
            adapter = new Item_Search_Adapter(getActivity(), searchList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    handleClick(position);
                }
            });
        } else {
            if (adapter == null) {
                adapter = new Item_Search_Adapter(getActivity(), searchList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        handleClick(position);
                    }
                });
            }
            adapter.notifyDataSetChanged();
        }

    }
    void handleClick(int position) {
        // Ignores positions past the end of the list.
        if (searchList.size() <= position)
            return;
        Log.e(TAG, "handleClick searchList.get(position)" + searchList.get(position));
        Itemsearch_Pojo searchItem = (Itemsearch_Pojo)searchList.get(position);
        if (searchList == null || searchList.size() < position) {
            return;
        }
        // The combined-search row is recognised only by this name prefix; any row whose name
        // starts with "Search all" takes this branch.
        if (searchItem.getName().startsWith("Search all")) {
            Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
            intent.putExtra("search", query);
            startActivity(intent);
        } else {
            // Rows without a slug cannot open a detail page, so the user gets a toast instead.
            if (searchItem.getSlug() != null && !searchItem.getSlug().isEmpty()) {
                Intent intent = new Intent(getActivity(), Detail_Page.class);
                intent.putExtra("prdt_slug", searchItem.getSlug());
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "Item Unavailable", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * On page 1, whatever err is, a non-empty query replaces the list with only the "Search all"
     * row. On later pages the rows already shown stay. An empty query leaves the list as it was.
     */
    void showEmpty(boolean err) {
        if (pageId > 1) {
            hideLoading();
            return;
        }
        if (query != null && !query.isEmpty()) {
            Itemsearch_Pojo comboPojo = new Itemsearch_Pojo();
            comboPojo.setName("Search all '" + query + "' in Items.");
            searchList = new ArrayList<>();
            searchList.add(comboPojo);
            // pageId is 1 here, so setData builds a fresh adapter holding just this row.
            setData();
        }
    }
}
