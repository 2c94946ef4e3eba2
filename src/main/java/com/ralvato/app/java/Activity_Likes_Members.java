/*
 * Shows a paged list of the users who liked a set identified by the "SetId" intent extra. onCreate
 * fetches the first page, the scroll listener asks for further pages near the bottom, and
 * getLikesMembers posts skip and limit, appends the parsed users to likesList, and either creates
 * the adapter on the first success or refreshes it afterwards. isLoading and nSkip are the shared
 * state: isLoading blocks overlapping requests and nSkip advances by each page's size. Typing in
 * the search box filters the adapter's rows.
 */
package com.ralvato.app.java;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Adapter_Likes_Members;
import com.ralvato.app.pojo.LikesMemberspojo;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.CustomEdittext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_Likes_Members extends AppCompatActivity {

    RecyclerView rvlike_members;
    /**
     * nSkip is the offset sent as "skip" and grows only by the number of users actually received;
     * nlimit is the page size sent as "limit".
     */
    int nSkip = 0, nlimit = 20;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds every page loaded so far; the adapter is built on this same list, so
     * notifyDataSetChanged picks up the appended items.
     */
    List<LikesMemberspojo> likesList = new ArrayList<LikesMemberspojo>();
    private Adapter_Likes_Members likesAdapter;
    StringRequest request;
    private Common_Loader loader;
    /**
     * Set when a request starts and cleared on every success, parse-failure and error path; while
     * it is true the scroll listener sends nothing.
     */
    private boolean isLoading = false;
    String nSetId = "";
    private ImageView back;
    CustomEdittext ed_search;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likesmembers);
        rvlike_members = (RecyclerView) findViewById(R.id.rvlike_members);
        loader = new Common_Loader(this);
        nSetId = getIntent().getStringExtra("SetId");
        mLayoutManager = new LinearLayoutManager(this);
        rvlike_members.setLayoutManager(mLayoutManager);
        rvlike_members.setItemAnimator(new DefaultItemAnimator());
        rvlike_members.addOnScrollListener(recyclerViewOnScrollListener);
        // The loader is shown before the first request and dismissed in every response callback.
        loader.show();
        getLikesMembers("https://www.app.example/android/v10/get-set-likes-comments-users", nlimit);
        back = (ImageView) findViewById(R.id.back);
        ed_search = (CustomEdittext) findViewById(R.id.edit_search);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text [" + s + "]");

                // Until the first non-empty page arrives the adapter is null, so typing has no
                // effect.
                if (likesAdapter != null) {
                    likesAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    // Loads the next page when the list is scrolled near its end
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mLayoutManager != null) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                if (isLoading) {

                } else {
                    // Triggers within 5 items of the end. Example: 20 items loaded, 4 visible
                    // starting at position 12 gives 4 + 12 = 16, which is at least 20 - 5 = 15, so
                    // the next page is requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 5) {
                        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when
                        // no item is laid out, and no request is sent then.
                        if ((pastVisibleItems) >= 0) {
                            // Lists shorter than 4 items never request more pages from scrolling.
                            if ((totalItemCount) >= 4) {
                                getLikesMembers("https://www.app.example/android/v10/get-set-likes-comments-users", nlimit);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * The nlimit parameter shadows the field; every call passes the field, so the limit sent is
     * always 20.
     */
    private void getLikesMembers(String Url, final int nlimit) {
        isLoading = true;
        request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" with a non-empty users array changes the list; any other
                    // status or an empty page leaves the list and nSkip unchanged, but isLoading
                    // is still cleared below, so later scrolls may ask for the same offset again.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray likesArray = jsonObject.getJSONArray("users");
                        if (likesArray.length() > 0) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.serializeNulls();
                            Gson gson = gsonBuilder.create();
                            // The anonymous TypeToken subclass keeps the generic element type so
                            // Gson can build LikesMemberspojo objects rather than maps.
                            Type listType = new TypeToken<List<LikesMemberspojo>>() {
                            }.getType();
                            List<LikesMemberspojo> likesresults = gson.fromJson(likesArray.toString(), listType);
                            likesList.addAll(likesresults);

                            if (likesAdapter == null) {
                                likesAdapter = new Adapter_Likes_Members(likesList, Activity_Likes_Members.this);
                                rvlike_members.setAdapter(likesAdapter);
                            } else {
                                likesAdapter.notifyDataSetChanged();
                            }

                            // Example: after a first page of 20 users nSkip is 20, so the next
                            // request sends skip=20, limit=20.
                            nSkip += likesresults.size();
                        }
                    }
                    loader.dismiss();
                    isLoading = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    loader.dismiss();
                    isLoading = false;
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                loader.dismiss();
                isLoading = false;

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("-----Mysale--------" + params);
                params.put("setId", nSetId);
                params.put("type", "like");
                params.put("skip", "" + nSkip);
                params.put("limit", "" + nlimit);
                return params;
            }
        };
        // 30 second timeout, one retry, and a backoff multiplier of 1.0, so the retry uses the
        // same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override


    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
}
