/*
 * Lists retailers that match the search text shared by the tab host, reading them synchronously
 * from the local Room filter table through FilterPojoDao. A search runs on each resume, when the
 * tab becomes visible after resuming, and on SEARCH_QUERY or SEARCH_TYPING bus events. search()
 * fills retailerList and setData() binds it to the RecyclerView. Tapping a retailer opens
 * ComboSearchActivity for that retailer.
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
import com.ralvato.app.filters.pojo.FilterPojo;
import com.ralvato.app.roomdb.FilterPojoDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.IntraMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class RetailerSearchActivity extends Fragment {

    final String TAG = getClass().getSimpleName();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Replaced as a whole by each DAO query; setData and the click listener both read it.
     */
    List<FilterPojo> retailerList;
    String URL = "CATEGORY";
    String arrayName = "categoryList";
    String query = "";
    RetailerSearchAdapter adapter;
    int pageId = 1;
    /**
     * Starts true and is set true again by every initial search; the scroll listener needs it to
     * request more.
     */
    boolean doPagination = true;
    boolean isLoading;
    private static final int PAGE_SIZE = 5;

    TextView emptyView;
    ImageView img_searchempty;
    /**
     * Saves submitted queries under the brand recents dataset.
     */
    MultiRecentsHelper recentsHelper;

    boolean isVisible;
    FilterPojoDao filterPojoDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log(Thread.currentThread().getStackTrace()[2].getMethodName());
        View view = inflater.inflate(R.layout.fragment_people_search, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        emptyView = (TextView) view.findViewById(R.id.tvNoItems);
        img_searchempty = (ImageView) view.findViewById(R.id.img_searchempty);
        recentsHelper = new MultiRecentsHelper(getContext(), MultiRecentsHelper.DATASETS.BRAND);

        // The DAO is fetched once here and used by every later search.
        filterPojoDao = RoomDb.getRoomDb(getActivity()).filterPojoDao();

        // Only a tab that is visible at creation searches here; onResume searches again once the
        // fragment resumes.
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

                // Same end-of-list trigger as the people tab: 4 visible rows from position 2 with
                // 6 items loaded gives 4 + 2 >= 6, and at least 5 items exist, so pageId becomes 2
                // and search(false) runs.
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
        // When the tab becomes visible after resuming, the latest shared query is searched from
        // page 1.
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
        EventBus.getDefault().register(this);
        // Each resume repeats the search with the current shared query, so the list is refreshed
        // when the user comes back from a retailer's screen.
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
        // The progress bar is touched only while the fragment is attached.
        if (getActivity() != null)
            progressBar.setVisibility(View.VISIBLE);

    }

    void hideLoading() {
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            img_searchempty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    void Log(String msg) {
        if (msg != null)
            Log.e(getClass().getSimpleName(), "==========" + msg + "==========");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage imsg) {
        // Only the visible tab responds: SEARCH_QUERY takes the text from the event, saves
        // non-blank text to recents and searches; SEARCH_TYPING re-reads the shared query;
        // SEARCH_FAILED does nothing.
        String msgName = imsg.getMsgName();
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
        if (intialSearch) {
            // Resetting to page 1 makes setData build a new adapter instead of swapping one in.
            pageId = 1;
            doPagination = true;
        }
        // Blank or single-space text shows the "Type something to search" prompt without querying
        // the database.
        if (query == null || query.isEmpty() || query.equals("") || query.equals(" ")) {
            showEmpty(false);
        } else {
            showLoading();
            // retailers are looked up in the local database
            retailerList = filterPojoDao.searchPojo("retailer", "%" + query + "%");
            setData();
        }
        // The DAO call has already returned by this point, so isLoading is cleared after every
        // search and the next scroll can trigger another.
        isLoading = false;
    }

    void parseData(String response) {

        try {
            Log.e(TAG, "parseData");
            isLoading = false;
            if (pageId == 1)
                retailerList = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status != 1) {
                doPagination = false;
                showEmpty(true);
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(arrayName);
            if (jsonArray == null || jsonArray.length() < 1) {
                Log.e(TAG, "parseData jsonArray == null");
                hideLoading();
                doPagination = false;
                showEmpty(true);
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                SearchPojo itemDTO = new SearchPojo();
                itemDTO.setId(object.getString("slug"));
                itemDTO.setName(object.getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmpty(true);
        }

        setData();
    }

    void setData() {
        // Runs only while attached to an activity, because the adapter and views need one.
        if (getActivity() != null) {
            Log.e(TAG, "setData");
            hideLoading();
            // An empty result shows "No Items Found" on page 1; on later pages the views stay as
            // hideLoading left them.
            if (retailerList == null || retailerList.isEmpty()) {
                Log.e(TAG, "setData Empty");
                showEmpty(true);
            } else {
                Log.e(TAG, "settingData" + retailerList.size());

                // A new adapter is built for page 1 or when none exists; otherwise one over the
                // new list is swapped in, keeping the existing views.
                if (pageId == 1 || adapter == null) {
                    adapter = new RetailerSearchAdapter(retailerList, itemClickListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = new RetailerSearchAdapter(retailerList, itemClickListener);
                    recyclerView.swapAdapter(adapter, false);
                }

            }
        }
    }

    /**
     * Clicks are ignored when no list is loaded; otherwise the chosen retailer's id and name go to
     * ComboSearchActivity along with editor set to true.
     */
    RetailerSearchAdapter.OnItemClickListener itemClickListener = new RetailerSearchAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, FilterPojo itemDTO, boolean favorite) {
            if (retailerList == null || retailerList.isEmpty() || retailerList.size() < pos)
                return;
            Intent intent = new Intent(getActivity(), ComboSearchActivity.class);
            intent.putExtra("retailer", itemDTO.getId());
            intent.putExtra("name", itemDTO.getName());
            intent.putExtra("editor", true);
            startActivity(intent);
        }
    };

    /**
     * Views change only on page 1, and doPagination is left as it is. isQuery true means nothing
     * matched; false means there was no query.
     */
    void showEmpty(boolean isQuery) {
        if (pageId == 1) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            img_searchempty.setVisibility(View.VISIBLE);
            if (isQuery)
                emptyView.setText("No Items Found");
            else
                emptyView.setText("Type something to search");
        }

    }


    boolean activityAvailable() {
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())
            return true;
        return false;
    }
}
