/*
 * Picks the "local" or "ralvato" stored group list from the "page" extra and sets the matching
 * heading. It parses the whole stored array once in onCreate into allist, and binds it through a
 * new Local_community_adapter. An empty array shows the no-items text. A value that cannot be
 * parsed, or a row missing a required field, also shows it when no adapter exists yet. The scroll
 * listener only calls the base class, so nothing loads past the first parse.
 */
package com.ralvato.app.Community_New;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists local or Ralvato community groups. The rows are parsed from a JSON array stored in
 * default SharedPreferences.
 */
public class LocalCommunity extends AppCompatActivity {
    RecyclerView recycler_view;
    ImageView back;
    private SessionManager sessionManager;

    private SharedPreferences pref;
    private Local_community_adapter adapter;
    private LoadingView loader;

    String strType;
    int type;
    private String userId;
    private StringRequest request_detail;
    /**
     * Rows build up across calls and are never cleared. skip advances by the list's total size.
     */
    ArrayList<Groups_Pojo> allist=new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private boolean isLastPage;
    private boolean isLoading;
    /**
     * Only used in the url string built in onCreate.
     */
    private int PAGE_SIZE=20;
    private int skip=0;
    TextView tv_noitem,text_name_center;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localcommunity);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        sessionManager = new SessionManager(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        userId = sessionManager.get_login_status().get("userId");
        text_name_center=(TextView)findViewById(R.id.text_name_center);
        loader = new LoadingView(this);
        tv_noitem=(TextView)findViewById(R.id.tv_noitem);
        // A missing "page" extra defaults to 1 (local). Any other value selects ralvato.
        type=getIntent().getIntExtra("page",1);
        if(type==1) {
             strType = "local";
            text_name_center.setText("Local Communities");
        }
        else {
            strType="ralvato";
            text_name_center.setText("Ralvato Communities");
        }
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        getLocalCommunitylist("https://www.stylecircle.example/android/organizer/local-tag-group-lists?tag="+strType+"&skip="+skip+"&limit="+PAGE_SIZE,strType);
        recycler_view.addOnScrollListener(recyclerViewOnScrollListener);

    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Reads the preference key chosen by strType, appends one Groups_Pojo per element, and then
     * shows either the list or the no-items text. isLoading is true only while this call runs.
     */
    private void getLocalCommunitylist(String url, String strType) {
        isLoading = true;
        loader.show(true);
        JSONArray jsonArray=null;
        try {
            // onCreate only ever sets strType to "local" or "ralvato", so jsonArray is set
            // before the loop. Any other value would leave it null.
            if (strType.equalsIgnoreCase("local")) {
                jsonArray=new JSONArray(pref.getString("local_community", ""));

            } else if (strType.equalsIgnoreCase("ralvato")) {
                jsonArray = new JSONArray(pref.getString("ralvato_community", ""));
            }


            // _id, title, slug and description are read with getString, so a row missing any of
            // them throws. Parsing then stops, and rows already added stay in allist. logo is
            // optional.
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Groups_Pojo group = new Groups_Pojo();
                group.setId(jsonObject.getString("_id"));
                group.setTitle(jsonObject.getString("title"));
                group.setSlug(jsonObject.getString("slug"));
                if (jsonObject.has("logo")) {
                    group.setLogo(jsonObject.getString("logo"));
                }
                group.setDescription(jsonObject.getString("description"));
                allist.add(group);

            }

            isLoading = false;
            // allist is never null here, so this branch is taken only when no rows were parsed.
            if (!(allist != null && allist.size() > 0)) {
                if (skip != 0) {
                    isLastPage = true;
                }
                if (allist.size() == 0) {
                    tv_noitem.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
            } else {
                // On the first call skip is 0, so a new adapter is always created. For example, 7
                // parsed rows create the adapter and then set skip to 7.
                if (skip != 0 && adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    tv_noitem.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                    adapter = new Local_community_adapter(LocalCommunity.this, allist, "other", userId, "others");
                    recycler_view.setAdapter(adapter);
                }
                skip = skip + allist.size();

            }
            loader.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            isLoading = false;
            // The no-items text is shown only when no list has been shown yet. A list that is
            // already on screen stays visible.
            if (adapter == null) {
                tv_noitem.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            }
            loader.dismiss();
        }
    }
}
