/*
 * Shows search suggestions inside a search tab. With an empty query it lists recent searches
 * stored locally and trending searches from the server; with text it fetches live suggestions from
 * the suggester endpoint into a ListView. The query comes from the static SearchTabsActivity.query
 * on resume, or from EventBus IntraMessage events, and both paths go through showQueryInListView.
 * Choosing any entry opens ComboSearchActivity through redirectToResult, and choosing a live
 * suggestion or a trending entry also stores it in the recent-search table through
 * RecentSearchDao. The lists, views and DAO that every handler uses are created in onCreateView.
 */
package com.ralvato.app.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Top_Recent_Adapter;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.roomdb.RecentSearchDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopSearchFragment extends Fragment {

    final String TAG = getClass().getSimpleName();

    List<String> searchList;
    ListView lv_searchlist;
    ProgressBar progressBar;
    /**
     * Current search text with spaces already replaced by %20; it starts empty and is overwritten
     * on resume and by every query event.
     */
    String query = "";
    TextView emptyView;
    private ImageView img_searchempty;
    RecyclerView listrecent, listtrending;
    Top_Recent_Adapter adapter;
    Top_Trending_Adapter trendadapter;
    private LinearLayoutManager mLayoutManager, mLayoutTrendingManager;
    /**
     * Data behind the two RecyclerViews: recentList is replaced whole by each DAO read, while
     * trendingList is created empty in onCreateView and is only appended to by the trending parse.
     */
    private ArrayList<TopSearchPojo> recentList, trendingList;
    TextView tv_recent, tv_trending;
    RecentSearchDao recentSearchDao;
    /**
     * Caller context read from the "from" argument; the value "looks" swaps the People, Items and
     * Sets prompts for a Store prompt and flags the launched search as an editor search.
     */
    private String strFrom;
    /**
     * The latest suggester request, kept so that a newer query can cancel it before its response
     * arrives.
     */
    private StringRequest suggestionRequest;

    public static TopSearchFragment newInstance(String s) {

        Bundle args = new Bundle();
        args.putString("title", s);
        TopSearchFragment fragment = new TopSearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets onMessageEvent receive query messages for the whole fragment
        // lifetime, until onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the activity's shared static query, so each time this tab resumes it reflects
        // the text currently entered.
        query = SearchTabsActivity.query;
        showQueryInListView(SearchTabsActivity.query);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_search, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.tvNoItems);
        img_searchempty = view.findViewById(R.id.img_searchempty);
        listrecent = view.findViewById(R.id.listrecent);
        listtrending = view.findViewById(R.id.listtrending);

        lv_searchlist = view.findViewById(R.id.lv_searchlist);
        tv_recent = view.findViewById(R.id.tv_recent);
        tv_trending = view.findViewById(R.id.tv_trending);
        searchList = new ArrayList<>();
        recentList = new ArrayList<>();
        trendingList = new ArrayList<>();

        // Each RecyclerView gets its own LayoutManager instance, because one manager cannot be
        // attached to two lists.
        mLayoutManager = new LinearLayoutManager(getActivity());
        listrecent.setLayoutManager(mLayoutManager);
        listrecent.setItemAnimator(new DefaultItemAnimator());

        mLayoutTrendingManager = new LinearLayoutManager(getActivity());
        listtrending.setLayoutManager(mLayoutTrendingManager);
        listtrending.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for the trending list only, so that list moves with its
        // scrolling parent.
        listtrending.setNestedScrollingEnabled(false);

        recentSearchDao = RoomDb.getRoomDb(getActivity()).recentSearchDao();

        Bundle b = getArguments();
        if (b != null) {
            strFrom = b.getString("from");
        }
        // A missing argument falls back to an empty string, so the later equalsIgnoreCase and
        // equals checks on strFrom never run on null.
        if (strFrom == null) {
            strFrom = "";
        }


        // Trending searches arrive asynchronously; the callback passes the raw result to the
        // trending parser without checking the success flag.
        new Searcher().getSearchResults(1, "", "TOP", new Searcher.SearchResult() {
            @Override
            public void onSearchResponse(boolean success, String result) {
                parseTopSearches(result, "trending");
            }
        });

        // Recent searches are read synchronously from the Room table here, so they can appear
        // before the trending response does.
        parseTopSearches(recentSearchDao.getAll(), "recent");
        return view;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage event) {
        // Both message names lead to the same refresh; any other name is ignored.
        switch (event.getMsgName()) {
            case "SEARCH_QUERY":
                showQueryInListView((String) event.getMsgObject());
                break;
            case "SEARCH_TYPING":
                showQueryInListView((String) event.getMsgObject());
                break;
        }
    }

    /**
     * Switches between two modes: an empty query restores the recent and trending lists, and any
     * other query asks the server for live suggestions and wires up clicks on them.
     */
    void showQueryInListView(String query) {
        Log.e(TAG, "showQueryInListView-" + query);
        // Spaces are encoded before the emptiness check; for example, "red shoe" is stored as
        // "red%20shoe".
        this.query = query.replace(" ", "%20");
        if (this.query == null || this.query.isEmpty() || this.query.equals(" ")) {
            lv_searchlist.setVisibility(View.GONE);

            // The recent list is reloaded from the table, so entries added by clicks since the
            // last display appear, while the trending list is redisplayed from what is already
            // held in memory.
            parseTopSearches(recentSearchDao.getAll(), "recent");
            showTopSearches("trending");

            Log.e(TAG, "showQueryInListView-" + "queryNull");
        } else {
            // searchList is rebuilt from scratch each time; its prompts use the encoded query and
            // depend on strFrom.
            searchList.clear();
            searchList.add("Search \"" + this.query + "\"");
            searchList.add("Search \"" + this.query + "\" in Brands");
            searchList.add("Search \"" + this.query + "\" in Category");
            if (!strFrom.equalsIgnoreCase("looks")) {
                searchList.add("Search \"" + this.query + "\" in People");
                searchList.add("Search \"" + this.query + "\" in Items");
                searchList.add("Search \"" + this.query + "\" in Sets");
            }else if(strFrom.equalsIgnoreCase("looks")){
                searchList.add("Search \"" + this.query + "\" in Store");
            }

            //To display new search api
            requestSearch();

            // The listener is set again for each non-empty query; the adapter that supplies the
            // clicked items is attached later, when the suggester responds.
            lv_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e(TAG, "onItemClick=" + position);

                    // The cast requires the list adapter's items to be TopSearchPojo, as the
                    // suggestion lists built in requestSearch are.
                    TopSearchPojo pojo = (TopSearchPojo) parent.getAdapter().getItem(position);

                    // Move the clicked entry to the top of the recent searches
                    if (recentSearchDao.findById(pojo.getId()) == 0) {
                        recentSearchDao.insertRecord(pojo);
                    } else if (recentSearchDao.findById(pojo.getId()) > 0) {
                        recentSearchDao.deleterecord(pojo.getId());
                        recentSearchDao.insertRecord(pojo);
                    }

                    // The result text is the name, a space, then the category name; with no
                    // category the name keeps a trailing space, so "shoes" becomes "shoes ".
                    String category = "";
                    if (pojo.getCat_name() != null && !pojo.getCat_name().equalsIgnoreCase("")) {
                        category = pojo.getCat_name();
                    }
                    redirectToResult(pojo.getName() + " " + category, pojo.getType(), pojo.getId());

                }
            });
        }
    }

    /**
     * Sends one GET to the suggester for the current query and, on a parsable JSON reply, replaces
     * the ListView adapter with the suggestions; starting a new call cancels the previous one.
     */
    void requestSearch() {

        // query already holds its spaces as %20; the other reserved characters are encoded here.
        String url = "https://www.app.example/android/v10/suggesster-search?searchkey=" + Uri.encode(query, "%");
        // For a typed "red & blue", query is "red%20&%20blue" and the URL key becomes
        // "red%20%26%20blue", because "%" is passed as an allowed character and is left alone.
        StringRequest volleyRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "requestSearch response=" + response);

                System.out.println("-------filter---get-----responseeeeeeeeeeee----------" + response.toString());

                ArrayList<TopSearchPojo> topSearchPojos = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    // Only a status string of "1" reads the suggestionData array; any other status
                    // produces the single fallback entry below, and a missing key throws into the
                    // catch.
                    if (jsonObject.getString("status").equals("1")) {

                        JSONArray suggestionDataArray = jsonObject.getJSONArray("suggestionData");
                        for (int i = 0; i < suggestionDataArray.length(); i++) {

                            JSONObject suggestionDataobj = suggestionDataArray.getJSONObject(i);
                            TopSearchPojo pojo = new TopSearchPojo();
                            pojo.setId(suggestionDataobj.getString("id"));
                            pojo.setName(suggestionDataobj.getString("name"));
                            pojo.setType(suggestionDataobj.getString("type"));
                            pojo.setToShow(false);

                            topSearchPojos.add(pojo);
                            suggestionDataobj.getString("name").replaceAll("[-+.^:,']", "");

                        }
                    }else{
                        //handling if no suggestionData found
                        TopSearchPojo pojo = new TopSearchPojo();
                        // The fallback carries the unencoded static query and type "fts", which
                        // redirectToResult passes on as plain search text with no brand, category
                        // or retailer extra.
                        pojo.setId("");
                        pojo.setName(SearchTabsActivity.query);
                        pojo.setType("fts");
                        pojo.setToShow(false);

                        topSearchPojos.add(pojo);
                    }

                    // Reaching this point means parsing succeeded, so the list is shown and the
                    // empty state cleared; after a JSONException the previous adapter and
                    // visibility stay as they were.
                    lv_searchlist.setVisibility(View.VISIBLE);
                    hideEmpty();
                    New_top_Search_Adapter newadapter = new New_top_Search_Adapter(getActivity(), topSearchPojos);
                    lv_searchlist.setAdapter(newadapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged; the list keeps whatever it showed
                // before.
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
            }
        });
        Log.e(TAG, "requestSearch() url=" + url);
        // Sets a 30000 ms timeout with one retry, using Volley's default backoff multiplier.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // An earlier query's suggestions must not replace these.
        if (suggestionRequest != null) {
            suggestionRequest.cancel();
        }
        suggestionRequest = volleyRequest;
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(volleyRequest);
    }

    /**
     * The trending branch expects an object whose toString() is the JSON response. The recent
     * branch expects the ArrayList returned by recentSearchDao.getAll() and casts it unchecked.
     */
    void parseTopSearches(Object result, String from) {
        // The trending branch needs an integer "status" of 1 and a non-empty "topSectionList"; any
        // parse failure is caught and printed, leaving the header as it was.
        if (from.equalsIgnoreCase("trending")) {
            try {
                JSONObject jObj = new JSONObject(result.toString());
                if (jObj.getInt("status") == 1) {
                    JSONArray jsonArray = jObj.getJSONArray("topSectionList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);

                            TopSearchPojo pojo = new TopSearchPojo();
                            // Trending entries take their id from "_id", unlike suggester entries,
                            // which use "id".
                            pojo.setId(jsonObject.getString("_id"));
                            pojo.setName(jsonObject.getString("name"));
                            pojo.setType(jsonObject.getString("type"));

                            // Entries are appended without clearing, so trendingList holds
                            // everything parsed since onCreateView created it.
                            trendingList.add(pojo);
                        }
                        if (trendingList != null && !trendingList.isEmpty()) {
                            showTopSearches(from);
                            tv_trending.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // An empty array hides only the header; a status other than 1 changes no
                        // views.
                        tv_trending.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (from.equalsIgnoreCase("recent")) {
            // The DAO result replaces the list rather than merging with it; a null result hides
            // the header just as an empty one does.
            recentList = (ArrayList<TopSearchPojo>) result;
            if (recentList != null && !recentList.isEmpty()) {
                showTopSearches(from);
                tv_recent.setVisibility(View.VISIBLE);
            } else {
                tv_recent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the adapter for the one section named by from. If either list has entries, hideEmpty
     * makes both RecyclerViews visible, even one that has no adapter yet.
     */
    void showTopSearches(String from) {
        Log.e(TAG, "showTopSearches");
        if ((recentList == null || recentList.isEmpty()) && (trendingList == null || trendingList.isEmpty())) {
            showEmpty();
        } else {

            hideEmpty();

            if (from.equalsIgnoreCase("recent")) {
                adapter = new Top_Recent_Adapter(getContext(), recentList, new Top_Recent_Adapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TopSearchPojo topSearchPojo) {
                        // Clicking a recent entry builds the same name-plus-category text but does
                        // not reorder the table, unlike suggestion and trending clicks.
                        String category = "";
                        if (topSearchPojo.getCat_name() != null && !topSearchPojo.getCat_name().equalsIgnoreCase("")) {
                            category = topSearchPojo.getCat_name();
                        }
                        redirectToResult(topSearchPojo.getName() + " " + category, topSearchPojo.getType(), topSearchPojo.getId());
                    }

                    // Deletes the row from the table, then from the in-memory list at the adapter
                    // position; when the last entry goes, the header and the recent list are
                    // hidden.
                    public void onItemRemove(int position, TopSearchPojo topSearchPojo) {
                        recentSearchDao.deleteRecord(topSearchPojo);
                        recentList.remove(position);
                        adapter.notifyDataSetChanged();
                        if (recentList.size() == 0) {
                            tv_recent.setVisibility(View.GONE);
                            listrecent.setVisibility(View.GONE);
                        }
                    }
                });
                listrecent.setAdapter(adapter);
            } else if (from.equalsIgnoreCase("trending")) {
                // The trending adapter reuses the recent adapter's listener interface; its remove
                // callback does nothing, so trending entries cannot be deleted from here.
                trendadapter = new Top_Trending_Adapter(getContext(), trendingList, new Top_Recent_Adapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TopSearchPojo topSearchPojo) {
                        // Same delete-then-insert step, keyed by the entry's id, as for a clicked
                        // suggestion.
                        if (recentSearchDao.findById(topSearchPojo.getId()) == 0) {
                            recentSearchDao.insertRecord(topSearchPojo);
                        } else if (recentSearchDao.findById(topSearchPojo.getId()) > 0) {
                            recentSearchDao.deleterecord(topSearchPojo.getId());
                            recentSearchDao.insertRecord(topSearchPojo);
                        }

                        String category = "";
                        if (topSearchPojo.getCat_name() != null && !topSearchPojo.getCat_name().equalsIgnoreCase("")) {
                            category = topSearchPojo.getCat_name();
                        }
                        redirectToResult(topSearchPojo.getName() + " " + category, topSearchPojo.getType(), topSearchPojo.getId());
                    }

                    public void onItemRemove(int position, TopSearchPojo topSearchPojo) {

                    }
                });
                listtrending.setAdapter(trendadapter);
            }
        }
    }

    /**
     * Opens the combined search screen with the text under "search". The type, matched ignoring
     * case, chooses which extra carries the id: "brand" goes to "brand", "category" to "category"
     * and "store" to "retailer". Other types, such as "fts", add no id extra.
     */
    void redirectToResult(String query, String type, String id) {
        Intent search = new Intent(getActivity(), ComboSearchActivity.class);
        search.putExtra("search", query);


        if (type != null) {
            if (type.equalsIgnoreCase("brand"))
                search.putExtra("brand", id);
            if (type.equalsIgnoreCase("category"))
                search.putExtra("category", id);
            if (type.equalsIgnoreCase("Store"))
                search.putExtra("retailer", id);
        }

        // Searches started from the looks context are flagged with editor set to true.
        if (strFrom != null && strFrom.equals("looks")) {
            search.putExtra("editor", true);
        }
        startActivity(search);
    }

    /**
     * The empty state hides all three lists, including the suggestion list, and shows the message
     * and image.
     */
    void showEmpty() {
        lv_searchlist.setVisibility(View.GONE);
        listtrending.setVisibility(View.GONE);
        listrecent.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        img_searchempty.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals both RecyclerViews but leaves the suggestion ListView's visibility to its callers.
     */
    void hideEmpty() {
        listtrending.setVisibility(View.VISIBLE);
        listrecent.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        img_searchempty.setVisibility(View.GONE);
    }

}
