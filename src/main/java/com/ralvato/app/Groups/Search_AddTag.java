/*
 * Builds the tag list for a new group: typing searches the server, and the user adds a tag from
 * the results or adds the typed text itself. Both add paths check for a duplicate name in
 * tagNames, then append a chip and a pojo, which keeps the two lists in step for removal by index.
 * Only the save button publishes the list; back discards it.
 */
package com.ralvato.app.Groups;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Community_New.TagCategoryPojo;
import com.ralvato.app.R;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks tags from a server search or from typed text and hands the chosen list to Group_Creation
 * on save. tagNames holds the names shown as chips and alSelected the matching pojos, in the same
 * order.
 */
public class Search_AddTag extends AppCompatActivity {
    EditText etSearch;
    ListView lv_Search;
    TextView text_name_center, txtsavebutton, tvAddTyped;
    ArrayList<TagCategoryPojo> tagResults;
    ArrayList<TagCategoryPojo> alSelected = new ArrayList<>();
    ArrayList<String> tagNames;

    private TagContainerLayout mTagContainerLayout;
    ImageView back;

    /**
     * Fires a search on every text change, including the clear that follows each add; responses
     * that no longer match the field are dropped in sendSearchdata.
     */
    TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            sendSearchdata(s.toString(), "https://www.shop.example/android/organizer/search-tag-lists");

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_searchaddtag);

        text_name_center = (TextView) findViewById(R.id.text_name_center);

        etSearch = (EditText) findViewById(R.id.ed_searchtag);
        lv_Search = (ListView) findViewById(R.id.lv_Search);
        back = (ImageView) findViewById(R.id.back);
        etSearch.addTextChangedListener(textWatcher);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_name_center.setText("Add Tag");
        tvAddTyped = (TextView) findViewById(R.id.tvCancel);
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
        txtsavebutton = (TextView) findViewById(R.id.txtsavebutton);
        tvAddTyped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Duplicates are checked by trimmed name against tagNames, so a typed name equal
                // to one already picked from search is ignored.
                if (etSearch.getText().toString().trim().length() > 0 && !tagNames.contains(etSearch.getText().toString().trim())) {
                    tagNames.add(etSearch.getText().toString().trim());
                    mTagContainerLayout.setTags(tagNames);
                    // A typed tag gets a name and the selected flag but no _id, unlike tags picked
                    // from search results.
                    TagCategoryPojo p = new TagCategoryPojo();
                    p.setIsselected(true);
                    p.setName(etSearch.getText().toString().trim());
                    alSelected.add(p);
                }
                lv_Search.setVisibility(View.GONE);
                // Clearing the field fires the text watcher, which sends a search for the empty
                // string.
                etSearch.setText("");

            }
        });
        lv_Search.setVisibility(View.GONE);
        tagNames = new ArrayList<>();
        lv_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tagResults, which each response replaces together with
                // the adapter, so it matches the rows currently shown.
                if (!tagNames.contains(tagResults.get(position).getName())) {
                    tagNames.add(tagResults.get(position).getName());
                    tagResults.get(position).setIsselected(true);
                    mTagContainerLayout.setTags(tagNames);
                    alSelected.add(tagResults.get(position));
                }

                lv_Search.setVisibility(View.GONE);
                etSearch.setText("");
            }
        });
        txtsavebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the same list object, so Group_Creation sees exactly the pojos in
                // chip order.
                Group_Creation.pickedTags = alSelected;
                finish();
            }
        });

        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
                // tagNames and alSelected are kept index-aligned with the tags
                mTagContainerLayout.removeTag(position);
                tagNames.remove(position);
                // Removing by the same position from both lists is only correct while every add
                // path appends to them together.
                alSelected.remove(position);

            }

            @Override
            public void onTagLongClick(int position, String text) {
            }
        });
    }

    private void sendSearchdata(final String s, String ApiURl) {
        // Uri.encode percent-escapes the query, so spaces or symbols in the search text cannot
        // break the URL.
        StringRequest postRequest = new StringRequest(Request.Method.GET, ApiURl + "?" + "name=" + Uri.encode(s),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("collection_Responce", response);
                        // Drops stale responses. For example, typing "ab" sends searches for "a"
                        // and "ab"; if the "a" reply arrives after the field reads "ab", it is
                        // ignored and cannot overwrite newer results.
                        if (!s.equals(etSearch.getText().toString())) {
                            return;
                        }
                        try {

                            // Replaced before parsing, so a failed or non-"1" response leaves an
                            // empty result list. The list view keeps its current visibility in
                            // that case.
                            tagResults = new ArrayList<>();
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            if (obj.getString("status").equals("1")) {
                                lv_Search.setVisibility(View.VISIBLE);
                                JSONArray jtagarry = obj.getJSONArray("tags");
                                for (int i = 0; i < jtagarry.length(); i++) {
                                    JSONObject jtag = jtagarry.getJSONObject(i);
                                    TagCategoryPojo pojo = new TagCategoryPojo();
                                    pojo.set_id(jtag.getString("_id"));
                                    pojo.setName(jtag.getString("name"));
                                    tagResults.add(pojo);

                                }
                            }

                            // A new adapter per response keeps the rows in step with tagResults,
                            // which the item click indexes.
                            TagSearchAdapter specificSearchAdapter = new TagSearchAdapter(Search_AddTag.this, tagResults);
                            lv_Search.setAdapter(specificSearchAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        );
        // Timeout of 9000 ms per attempt, with Volley's default retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(9000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
