/*
 * Shows recent searches from RecentsHelper followed by a trending section loaded from JSON, both
 * held in one shared searchList that SearchHistoryAdapter renders. Each onResume rebuilds the
 * list: loadData clears it, adds a "RECENT SEARCH" heading and the saved searches, then
 * getTrending appends a "TRENDING" heading and names, taken from Volley's cache or a network
 * request. Tapping a history row opens SearchTabsActivity with a "query" extra, and tapping a
 * trending row opens ShopstyleActivity with an "fts" extra. A progress bar replaces the list until
 * history rows exist or the trending load ends.
 */
package com.ralvato.app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.R;
import com.ralvato.app.filters.ShopstyleActivity;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchHistoryActivity extends Activity {
    final String TAG=getClass().getSimpleName();
    TextView tvEmpty;
    RecentsHelper recentsHelper ;
    /**
     * This same instance is passed to the adapter in initViews, and the adapter removes entries
     * from it, so it is only cleared and refilled, never reassigned.
     */
    List<SearchHistoryPojo> searchList;
    SearchHistoryAdapter adapter;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Number of history entries counting the heading, for example two saved searches give 3; it is
     * copied into the adapter.
     */
    int searchHistorySize;
    /**
     * Kept so that the next loadData can cancel an unfinished request; without this, two responses
     * could each append a trending section.
     */
    private JsonObjectRequest trendingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        initViews();


    }

    SearchHistoryAdapter.OnItemClickListener searchClickListener = new SearchHistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String item, boolean b) {

            Log.e(TAG,"onItemClick="+item+"pos="+position+"searchHistorySize="+searchHistorySize);
            // history entries open the search tabs, trending entries open the shop listing
            if(searchList.get(position).isHistory()) {
                Intent intent = new Intent(SearchHistoryActivity.this, SearchTabsActivity.class);
                intent.putExtra("query", item);
                startActivity(intent);
            }
            else{
                Intent intent=new Intent(SearchHistoryActivity.this, ShopstyleActivity.class);
                intent.putExtra("fts",item);
                startActivity(intent);
            }

        }
    };


    @Override
    public void onResume() {
        Log.e(TAG,"onResume");
        super.onResume();
        // Reloading here means searches saved in SearchTabsActivity appear when the user comes
        // back.
        loadData();

    }

    /**
     * Must run before loadData, because it creates searchList and the adapter that loadData fills.
     */
    void initViews(){
        recentsHelper=new RecentsHelper(this);
        searchList=new ArrayList<>();
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        tvEmpty=(TextView)findViewById(R.id.tvEmpty);
        recyclerView=(RecyclerView)findViewById(R.id.rvSearch);
        recyclerView.setHasFixedSize(false);
        layoutManager=new LinearLayoutManager(SearchHistoryActivity.this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new SearchHistoryAdapter(SearchHistoryActivity.this,searchList,searchClickListener);
        recyclerView.setAdapter(adapter);

        // The search bar opens the search tabs with an empty query.
        LinearLayout searchLayout=(LinearLayout)findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchHistoryActivity.this, SearchTabsActivity.class);
                intent.putExtra("query", "");
                startActivity(intent);
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

    }

    void loadData(){

        // The RecyclerView is cleared and notified before refilling, so it never holds positions
        // from the previous contents.
        if(!searchList.isEmpty()){
            searchList.clear();
            adapter.notifyDataSetChanged();
        }

        showLoading();
        ArrayList<String> articles = recentsHelper.getArticles();

        // If there are no saved searches, no heading is added and searchHistorySize keeps its
        // earlier value.
        if(articles!=null&&!articles.isEmpty()){
            // The heading is flagged as history. The adapter recognizes headings by name, not by
            // this flag.
            SearchHistoryPojo pojo=new SearchHistoryPojo("RECENT SEARCH",true);
            searchList.add(pojo);
            for(String name:articles){
               pojo=new SearchHistoryPojo(name,true);
               searchList.add(pojo);
            }
            // For example, articles ["a","b"] build [heading, a, b], so the size is 3.
            searchHistorySize=searchList.size();
            adapter.setSearchHistorySize(searchHistorySize);
           adapter.notifyDataSetChanged();
        }



       // With history present the list shows at once, and trending rows are appended later. With
       // no history the spinner stays until parseTrending or the error callback hides it.
       if(searchList.size()>0){
           hideLoading();
       }
       // Always called after the history block, so the trending section follows the history rows.
       getTrending();

    }

    /**
     * A cached entry is parsed without any network call. A missing entry, or a cached body that is
     * empty, triggers requestTrending instead.
     */
    void getTrending(){
        if(trendingRequest!=null){
            trendingRequest.cancel();
            trendingRequest=null;
        }
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get("https://shop.example/android/v10/trending-section");
        if (entry != null) {
            try {
                // Decoding or JSON parse failures land in the catch below.
                String data=new String(entry.data, "UTF-8");
                if(!data.isEmpty()){
                    JSONObject json = new JSONObject(data);
                    parseTrending(json);
                }
                else{
                    requestTrending();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
          requestTrending();
        }

    }

    /**
     * A GET request with no body. On error, the spinner is hidden so any history rows stay
     * visible.
     */
    void requestTrending(){
        JsonObjectRequest json = new JsonObjectRequest(Request.Method.GET,
                "https://shop.example/android/v10/trending-section", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG,"getTrending() onResponse="+response.toString());
                parseTrending(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                Log.e(TAG,"getTrending() onErrorResponse="+error.getMessage());
            }
        });
        // Stored before queuing so getTrending can cancel it on the next reload.
        trendingRequest=json;
        AppController.getInstance().addToRequestQueue(json);
    }

    /**
     * Expects status 1 and a trendingSectionList array of objects, each with a name. Any other
     * status adds nothing but still hides the spinner. A missing key throws JSONException, which
     * also hides it.
     */
    void parseTrending(JSONObject response){
        try {
            int status=response.getInt("status");
            if(status==1){

                JSONArray trendingArray=response.getJSONArray("trendingSectionList");
                if(trendingArray!=null&&trendingArray.length()>0){
                    SearchHistoryPojo pojo=new SearchHistoryPojo("TRENDING",false);
                    searchList.add(pojo);
                    for(int i=0;i<trendingArray.length();i++){
                        JSONObject obj=trendingArray.getJSONObject(i);
                        // The false flag marks trending rows, so taps route to ShopstyleActivity
                        // and the adapter hides the remove button.
                        pojo=new SearchHistoryPojo(obj.getString("name"),false);
                        searchList.add(pojo);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            hideLoading();

        } catch (JSONException e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Hides the list while loading so a half-built list is not shown.
     */
    void showLoading(){
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideLoading(){
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Wraps the base context with Calligraphy so that its custom fonts apply to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
