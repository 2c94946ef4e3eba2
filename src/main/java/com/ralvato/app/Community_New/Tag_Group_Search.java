/*
 * Runs a live search over tags and groups: each edit of the search field sends a GET request, and
 * the JSON reply fills two RecyclerViews, one for tags and one for groups, both rendered by
 * TagGroupSearchAdapter. onCreate wires the views, reads the user id from the session and attaches
 * the text watcher. The watcher calls sendSearchdata, whose response listener rebuilds allist and
 * allistgroup, shows or hides each section header, and then calls checkNoItem to show the empty
 * message when both headers are hidden. The two lists are fields reused across replies.
 */
package com.ralvato.app.Community_New;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Groups.Group_Creation;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag_Group_Search extends AppCompatActivity {

    private SessionManager sessionManager;
    private RecyclerView rec_mygroup;
    private LinearLayoutManager mLayoutManager;
    private LoadingView loader;
    private String userId;

    EditText etSearchGroup;
    Context context;
    ArrayList<Groups_Pojo> groups_array = new ArrayList<>();
    ImageView back, img_create;
    TextView tv_noitem, tv_tag, tv_group;
    /**
     * adapter and groupadapter stay null until the first reply with at least one tag or group; the
     * empty branches check for null before notifying.
     */
    TagGroupSearchAdapter adapter = null;
    TagGroupSearchAdapter groupadapter = null;
    /**
     * allist backs the tag list and allistgroup the group list; each is cleared and refilled in
     * place on every status "1" reply, so an adapter built over it sees the new contents.
     */
    ArrayList<TagGroupsearchPojo> allist = new ArrayList<>();
    ArrayList<TagGroupsearchPojo> allistgroup = new ArrayList<>();

    private RecyclerView rec_tag;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_searchtag);
        context = Tag_Group_Search.this;
        rec_tag = findViewById(R.id.rec_tag);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_group = (TextView) findViewById(R.id.tv_group);
        img_create = findViewById(R.id.img_create);
        etSearchGroup = findViewById(R.id.etSearchGroup);
        rec_mygroup = findViewById(R.id.rec_mygroup);
        loader = new LoadingView(context);
        // Both lists have nested scrolling turned off, so they do not pass nested scroll events to
        // an enclosing scrolling parent.
        rec_tag.setNestedScrollingEnabled(false);
        rec_mygroup.setNestedScrollingEnabled(false);
        sessionManager = new SessionManager(context);
        // The session map's "userId" entry is handed to every group row.
        userId = sessionManager.get_login_status().get("userId");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The watcher is attached before tv_noitem is looked up; no request can be sent until the
        // user edits the field, and by then onCreate has finished and every view field is set.
        etSearchGroup.addTextChangedListener(textWatcher);


        tv_noitem = (TextView) findViewById(R.id.tv_noitem);

        img_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Group_Creation.class);
                startActivity(intent);
            }
        });
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // Every text change sends a request, including when the field is cleared. Earlier
            // requests are not cancelled; a response is applied only if its text is still current.
            sendSearchdata(s.toString(), "https://api.example/android/organizer/search-groups-tag-lists");

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The query text goes through Uri.encode, so a search for "rock music" is sent as
     * name=rock%20music.
     */
    private void sendSearchdata(final String _searchString, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "?name=" + Uri.encode(_searchString),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("collection_Responce", response);
                        // Drops stale replies: if the user typed "ab" and then "abc", a late reply
                        // for "ab" no longer matches the field and is ignored, so it cannot
                        // overwrite the newer results.
                        if (!_searchString.equals(etSearchGroup.getText().toString())) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            // Only status "1" updates the lists; any other status leaves both
                            // lists and headers as they were, though checkNoItem still runs.
                            if (jsonObject.getString("status").equals("1")) {

                                JSONArray tags = jsonObject.getJSONArray("tags");
                                // The list is cleared before the emptiness check, so the else
                                // branch can push an empty list to the existing adapter.
                                allist.clear();
                                if (tags!=null&&tags.length() > 0) {
                                    for (int i = 0; i < tags.length(); i++) {
                                        JSONObject tagObject = tags.getJSONObject(i);
                                        TagGroupsearchPojo tagpojo = new TagGroupsearchPojo();
                                        // _id, name and type are required, because getString
                                        // throws JSONException when a key is absent and the rest
                                        // of the reply is abandoned; description, logo and slug
                                        // are copied only when present.
                                        tagpojo.set_id(tagObject.getString("_id"));
                                        tagpojo.setName(tagObject.getString("name"));
                                        if (tagObject.has("description")){
                                            tagpojo.setDescription(tagObject.getString("description"));
                                        }

                                        if (tagObject.has("logo")){
                                            tagpojo.setLogo(tagObject.getString("logo"));
                                        }

                                        if (tagObject.has("slug")){
                                            tagpojo.setSlug(tagObject.getString("slug"));
                                        }
                                        tagpojo.setType(tagObject.getString("type"));

                                        allist.add(tagpojo);
                                    }

                                    // Each non-empty reply builds a new adapter and layout
                                    // manager; the arguments "other" and "others" become the
                                    // Status and groupstatus extras of group rows.
                                    adapter = new TagGroupSearchAdapter(context, allist, "other", userId, "others");
                                    mLayoutManager = new LinearLayoutManager(context);
                                    rec_tag.setLayoutManager(mLayoutManager);
                                    rec_tag.setItemAnimator(new DefaultItemAnimator());
                                    rec_tag.setAdapter(adapter);
                                    tv_tag.setVisibility(View.VISIBLE);

                                } else {
                                    // With no tags, the existing adapter is notified of the
                                    // cleared list, which removes its rows, and the tag header is
                                    // hidden.
                                    if (adapter!=null){
                                        adapter.notifyDataSetChanged();
                                    }

                                    tv_tag.setVisibility(View.GONE);
                                }
                                // Groups are parsed the same way into allistgroup for rec_mygroup;
                                // a missing "groups" key throws after the tag section has already
                                // been updated.
                                JSONArray groups = jsonObject.getJSONArray("groups");
                                allistgroup.clear();
                                if (groups!=null&&groups.length() > 0) {
                                    for (int i = 0; i < groups.length(); i++) {
                                        JSONObject groupObject = groups.getJSONObject(i);
                                        TagGroupsearchPojo groupPojo = new TagGroupsearchPojo();
                                        groupPojo.set_id(groupObject.getString("_id"));
                                        groupPojo.setName(groupObject.getString("name"));
                                        if (groupObject.has("description")){
                                            groupPojo.setDescription(groupObject.getString("description"));
                                        }

                                        if (groupObject.has("logo")){
                                            groupPojo.setLogo(groupObject.getString("logo"));
                                        }

                                        if (groupObject.has("slug")){
                                            groupPojo.setSlug(groupObject.getString("slug"));
                                        }

                                        groupPojo.setType(groupObject.getString("type"));

                                        allistgroup.add(groupPojo);
                                    }

                                    groupadapter = new TagGroupSearchAdapter(context, allistgroup, "other", userId, "others");
                                    // mLayoutManager is reassigned here because a RecyclerView
                                    // needs its own layout manager instance, so the field ends up
                                    // holding the group list's manager.
                                    mLayoutManager = new LinearLayoutManager(context);
                                    rec_mygroup.setLayoutManager(mLayoutManager);
                                    rec_mygroup.setItemAnimator(new DefaultItemAnimator());
                                    rec_mygroup.setAdapter(groupadapter);
                                    tv_group.setVisibility(View.VISIBLE);

                                } else {
                                    if (groupadapter!=null){
                                        groupadapter.notifyDataSetChanged();
                                    }

                                    // Hiding the group header here, together with the tag header
                                    // above, is what checkNoItem reads to decide on the empty
                                    // message.
                                    tv_group.setVisibility(View.GONE);
                                }
                            }
                            // Runs after both sections are settled, and also for a non-"1" status;
                            // a JSONException skips it.
                            checkNoItem();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, including a timeout after the retry, are only logged; the lists
                // keep their previous contents.
                error.printStackTrace();
            }
        });
        // Volley's policy here is a 9000 ms first timeout and one retry; with multiplier 1.0 the
        // retry's timeout grows to 9000 + 9000 × 1.0 = 18000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
        // The request goes to the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows tv_noitem only when both section headers are GONE, so it must run after the section
     * branches have set them; for example, no tags but two groups leaves tv_group visible and
     * hides the message.
     */
    public void checkNoItem() {

        if (tv_group.getVisibility() == View.GONE && tv_tag.getVisibility() == View.GONE) {
            tv_noitem.setVisibility(View.VISIBLE);
        } else {
            tv_noitem.setVisibility(View.GONE);
        }
    }
}
