/*
 * Lists categories whose names contain the current search text, read from a Room DAO, and opens
 * ComboSearchActivity with the tapped category. The text comes from SearchTabsActivity.query or
 * from EventBus IntraMessage events handled while the fragment is resumed and visible, and each
 * path runs search(true), which fills categoryList and calls setData or showEmpty. The scroll
 * listener and search share pageId, doPagination and isLoading; pageId == 1 makes setData install
 * a fresh adapter and lets showEmpty change the screen. EventBus registration lasts from onResume
 * to onPause.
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

import com.ralvato.app.R;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.filters.pojo.MasterCategory;
import com.ralvato.app.roomdb.MasterCategoryDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.IntraMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CategorySearchFragment extends Fragment {

    /**
     * Uses the runtime class's simple name as the log tag.
     */
    final String TAG = getClass().getSimpleName();
    String URL = "CATEGORY";
    /**
     * JSON key of the result array read by parseData.
     */
    String arrayName = "categoryList";

    /**
     * Null until the first non-blank search, then replaced wholesale by each one; read by setData
     * and the click listener.
     */
    List<MasterCategory> categoryList;

    ProgressBar progressBar;
    RecyclerView recyclerView;
    CategorySearchAdapter adapter;
    LinearLayoutManager layoutManager;
    TextView emptyView;
    ImageView img_searchempty;
    MultiRecentsHelper recentsHelper;
    String query = "";
    String from;
    /**
     * A scroll to the end only requests another page once the list holds at least this many items.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Reset to 1 by search(true) and incremented by the scroll listener.
     */
    int pageId = 1;
    /**
     * Set before a paging search to block repeat scroll triggers; cleared at the end of search and
     * at the start of parseData.
     */
    boolean isLoading;
    /**
     * Tracks the last visibility hint; the EventBus handlers act only while it is true.
     */
    boolean isVisible;
    /**
     * parseData clears it when a response brings no more items; search(true) sets it again.
     */
    boolean doPagination = true;
    MasterCategoryDao masterCategoryDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stack index 2 is the method that called onCreateView, and its name is what gets logged.
        Log(Thread.currentThread().getStackTrace()[2].getMethodName());
        View view = inflater.inflate(R.layout.fragment_people_search, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The listener relies on layoutManager, assigned just above.
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        emptyView = (TextView) view.findViewById(R.id.tvNoItems);
        img_searchempty = (ImageView) view.findViewById(R.id.img_searchempty);
        // Submitted category queries are recorded under the helper's BRAND dataset.
        recentsHelper = new MultiRecentsHelper(getContext(), MultiRecentsHelper.DATASETS.BRAND);
        masterCategoryDao = RoomDb.getRoomDb(getActivity()).masterCategoryDao();

        Bundle bundle = getArguments();
        if (getArguments() != null) {
            // "looks" as the from argument makes taps add the editor flag.
            from = bundle.getString("from");
        }
        // A hint received before creation did not search because the fragment was not resumed, so
        // a visible tab searches here.
        if (getUserVisibleHint()) {
            query = SearchTabsActivity.query;
            search(true);
            isVisible = true;
        }
        return view;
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
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

            // Triggers at the end of the list, e.g. first visible 5 with 2 children against 7
            // items gives 7 >= 7.
            if ((!isLoading && doPagination) && (visibleItemCount + pastVisibleItems >= totalItemCount)) {
                // -1 means no visible item; a list of fewer than PAGE_SIZE items, e.g. 3, is not
                // paged.
                if (pastVisibleItems >= 0 && totalItemCount >= PAGE_SIZE) {
                    Log.e(TAG, "inside recyclerview pagination");
                    isLoading = true;
                    pageId = pageId + 1;
                    // With pageId above 1, the following setData swaps adapters instead of setting
                    // a new one.
                    search(false);
                }
            }
        }
    };

    CategorySearchAdapter.OnItemClickListener itemClickListener = new CategorySearchAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, MasterCategory masterCategory, boolean from) {
            // Taps are dropped while categoryList is null or empty.
            if (categoryList != null && !categoryList.isEmpty() && categoryList.size() >= position) {
                Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
                // The category is passed by getIdName, not by a numeric id, together with its
                // display name.
                intent.putExtra("category", masterCategory.getIdName());
                intent.putExtra("name", masterCategory.getName());
                if (CategorySearchFragment.this.from != null && CategorySearchFragment.this.from.equals("looks")) {
                    intent.putExtra("editor", true);
                }
                startActivity(intent);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the views or data path are not ready, so the hint is only recorded.
        if (isVisibleToUser && isResumed()) {
            query = SearchTabsActivity.query;
            search(true);
        }
        // Updated after searching so later events honour the new visibility.
        isVisible = isVisibleToUser;
    }


    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        // Each resume registers once and onPause unregisters once, so events arrive only while
        // resumed.
        EventBus.getDefault().register(this);
        query = SearchTabsActivity.query;
        // Any resume, such as returning from ComboSearchActivity, reruns the shared query.
        search(true);
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    void showLoading() {
        // Views are changed only while an activity is attached.
        if (getActivity() != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    void hideLoading() {
        // Also clears the empty text and image and shows the list, reversing showEmpty.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            img_searchempty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    void Log(String string){
        if(string != null) {
            // Null is skipped; any other text is logged at error level between equals signs.
            android.util.Log.e(getClass().getSimpleName(),"==========" + string + "==========");
        }
    }

    /**
     * Main-thread delivery lets the handlers run searches and update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage message) {
        switch (message.getMsgName()){
            case "SEARCH_QUERY":
                if (isVisible)
                {
                    // The message object is cast to String; non-blank submitted text goes into
                    // recents first.
                    query = (String) message.getMsgObject();
                    if (query != null && !query.isEmpty() && !query.equals(" ")) {
                        recentsHelper.addArticle(query);
                    }
                    search(true);
                }
                break;
            case "SEARCH_TYPING":
                if (isVisible)
                {
                    // Typing events are not read for text; the static query holds the current
                    // input.
                    query = SearchTabsActivity.query;
                    search(true);
                }
                break;
            case "SEARCH_FAILED":
                // Failed searches and any other message names do nothing.
                break;
        }
    }

    /**
     * A new search resets to page 1 and re-enables paging. A null, empty or single-space query
     * shows the prompt instead. Any other query replaces categoryList with the DAO result; only
     * submitted queries are stored in recents. The % wrapping makes a SQL LIKE match anywhere in the name.
     */
    void search(boolean isNew) {
        if (isNew) {
            pageId = 1;
            doPagination = true;
        }
        // Two spaces still pass and become the pattern "%  %".
        if (query != null && !query.isEmpty() && !query.equals("") && !query.equals(" ")) {
            showLoading();
            // pageId is not passed to the DAO, so paging repeats the same result set.
            categoryList = masterCategoryDao.searchCats("%" + query + "%");
            setData();
        } else {
            showEmpty(false);
        }
        // Reset on both the search and the empty branch so scrolling can page again.
        isLoading = false;
    }

    /**
     * Reads an int "status" and the array under arrayName; a status other than 1 or an empty array
     * ends paging and shows "No Items Found".
     */
    void parseData(String result) {
        Log.e(TAG, "parseData");
        isLoading = false;
        try {
            // The first page starts from a new empty categoryList.
            if (pageId == 1) {
                categoryList = new ArrayList<>();
            }

            JSONObject response = new JSONObject(result);
            if (response.getInt("status") == 1) {
                JSONArray jsonArray = response.getJSONArray(arrayName);
                if (jsonArray == null || jsonArray.length() < 1) {
                    Log.e(TAG, "parseData jsonArray == null");
                    hideLoading();
                    doPagination = false;
                    showEmpty(true);
                    return;
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SearchPojo pojo = new SearchPojo();
                        // Category entries are keyed by "slug" rather than "id".
                        pojo.setId(object.getString("slug"));
                        pojo.setName(object.getString("name"));
                    }
                }
            } else {
                doPagination = false;
                showEmpty(true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmpty(true);
        }
        setData();
    }

    void setData() {
        // Unlike the brand tab, this only checks that an activity is attached, not whether it is
        // finishing.
        if (getActivity() != null) {
            Log.e(TAG, "setData");
            hideLoading();
            // A null or empty result shows "No Items Found" instead of the typing prompt.
            if (categoryList == null || categoryList.isEmpty()) {
                Log.e(TAG, "setData Empty");
                showEmpty(true);
            } else {
                Log.e(TAG, "settingData" + categoryList.size());
                // The first page, or a missing adapter, binds a new adapter over the current list.
                // Later pages swap in an adapter over the new list, keeping the existing views.
                if (pageId == 1 || adapter == null) {
                    adapter = new CategorySearchAdapter(categoryList, itemClickListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = new CategorySearchAdapter(categoryList, itemClickListener);
                    recyclerView.swapAdapter(adapter, false);
                }
            }
        }
    }

    void showEmpty(boolean isQuery) {
        // Later pages never change the screen, so rows already shown stay visible when one is
        // empty.
        if (pageId == 1) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            img_searchempty.setVisibility(View.VISIBLE);
            if (isQuery) {
                emptyView.setText("No Items Found");
            } else {
                emptyView.setText("Type something to search");
            }
        }
    }

    boolean activityAvailable(){
        // Returns false without an activity or when it is destroyed or finishing.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()){
            return false;
        }else
            return true;
    }
}
