/*
 * Shows the groups that match the interest categories passed in by the caller and lets the user
 * join several of them at once. onCreate posts the category names to the tag-group endpoint, and
 * getCategoryGroup inflates one titled RecyclerView per returned category. Each of these lists
 * gets its own InterestGroupsAdapter. The adapters write selections into the static datalist and
 * call setButtonVisibility, which refreshes listdata. Done posts the ids in listdata, and on
 * success opens RecentlyJoinedGroups with the chosen groups. datalist lives only as long as this
 * activity, because onDestroy sets it back to null.
 */
package com.ralvato.app.Community_New;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestGroupsActivity extends AppCompatActivity {
    LinearLayout llay_parent;
    RelativeLayout rlay_parent;
    LinearLayout llay_title;
    Button btn_done;
    TextView tv_noitem,tv_title;

    /**
     * Category names read from the "category" intent extra. Only the values are used, and they are
     * posted as tags.
     */
    HashMap<Integer,String> data;
    private List<Category_Individual_pojo> groupList;
    private InterestGroupsAdapter mAdapter;
    /**
     * Group id to group, filled from datalist after a successful join and passed on as the "data"
     * extra.
     */
    HashMap<String, Category_Individual_pojo> senddata = new HashMap<>();
    /**
     * Snapshot of datalist's values, rebuilt by each setButtonVisibility call. It is what Done
     * sends, and it stays null until the first such call.
     */
    List<Category_Individual_pojo> listdata;
    /**
     * Static so that every adapter can write to it directly. Keys have the form "<category
     * name>-<group id>", so the same group picked under two categories takes two entries.
     */
    public static HashMap<String, Category_Individual_pojo> datalist;
    private LoadingView loader;
    private SessionManager sessionManager;
    private HashMap<String, String> login_details;
    private String userId;
    ImageView back;

    /**
     * Taken from the "status" intent extra. A value of 1 makes back navigation open
     * Main_Bottom_Page instead of only closing this screen.
     */
    int status=0;
    private int nCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_group);
        llay_parent=(LinearLayout)findViewById(R.id.llay_parent);
        rlay_parent=(RelativeLayout)findViewById(R.id.rlay_parent);
        llay_title=(LinearLayout)findViewById(R.id.llay_title);
        tv_noitem=(TextView)findViewById(R.id.tv_noitem);
        rlay_parent.requestFocus();
        sessionManager = new SessionManager(this);
        login_details = sessionManager.get_login_status();
        userId = login_details.get("userId");
        status = getIntent().getIntExtra("status",0);
        // The intent must carry extras with a "category" entry holding a HashMap<Integer,String>.
        // Otherwise this cast, or the data.values() call below, fails.
        data=(HashMap<Integer,String>)getIntent().getExtras().get("category");
        btn_done = (Button) findViewById(R.id.btn_done);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back=(ImageView)findViewById(R.id.back);
        loader = new LoadingView(InterestGroupsActivity.this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With status 1, the community status is saved as "1" and the bottom-page screen
                // is opened with from=community before this activity finishes.
                if(status==1) {
                    sessionManager.save_communitystatus("1");
                    Intent i=new Intent(InterestGroupsActivity.this, Main_Bottom_Page.class);
                    i.putExtra("from","community");
                    startActivity(i);
                }
                finish();

            }
        });

        // The map values become a JSON array of names. For example, values Fashion and Art give
        // ["Fashion","Art"], in the map's iteration order. That array is posted as the tags
        // parameter.
        ArrayList<String> mylist=new ArrayList<>(data.values());
        JSONArray jsonArray=new JSONArray(mylist);

        getCategoryGroup("https://www.stylecircle.example/android/organizer/tag-group-lists",jsonArray);


        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONArray jsonArray=new JSONArray();
                // listdata can be null or empty when no setButtonVisibility call has happened yet
                // or every row was deselected. In both cases a warning is shown instead of a
                // request.
                if(listdata!=null && listdata.size()>0) {
                    for (int i = 0; i < listdata.size(); i++) {
                        jsonArray.put(listdata.get(i).getId());
                    }
                    sendBtndone(jsonArray, "https://www.stylecircle.example/android/v10/add-multiple-group-members");
                } else {
                    Alert("Warning", "Kindly select any one of the group");
                }
            }
        });

    }

    /**
     * Posts the chosen group ids for the current user. A status of "1" means success and moves on
     * to RecentlyJoinedGroups, while "2" shows the server's Message. Any other status gives no
     * feedback.
     */
    private void sendBtndone(final JSONArray jsonArray, String url) {

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            // This local String hides the int field status inside the listener.
                            String status = obj.getString("status");
                            if (status.equals("1")) {
                                sessionManager.save_communitystatus("1");
                                if(datalist!=null) {
                                    for (Map.Entry<String, Category_Individual_pojo> entry : datalist.entrySet()) {
                                        String key = entry.getKey();
                                        Category_Individual_pojo value = entry.getValue();
                                        // The adapter builds keys as "<category name>-<group id>".
                                        // The text after the last hyphen is the id, even when the
                                        // category name has hyphens. Because senddata is keyed by id,
                                        // a group picked under two categories ends up in it once.
                                        String mykey =key.substring(key.lastIndexOf("-") + 1).trim();
                                        senddata.put(mykey, value);

                                    }
                                }

                                // finish() follows, so going back from RecentlyJoinedGroups does
                                // not return to this screen.
                                Intent i=new Intent(InterestGroupsActivity.this,RecentlyJoinedGroups.class);
                                i.putExtra("data",senddata);
                                startActivity(i);
                                finish();
                            } else if (status.equals("2")) {

                                Alert("Oops", obj.getString("Message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body or missing status key lands here, and the user sees
                            // a generic dialog.
                            Alert("Oops", "Something went wrong, please try again");
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "-------feed_looks()------Error: " + error.getMessage());
                Alert("Oops", "Something went wrong, please try again");

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                // Sent as JSON text, for example ["a1","b2"] for two selected ids.
                params.put("groupIds", "" + String.valueOf(jsonArray));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // 30-second timeout, one retry, backoff multiplier 1.0, so the second attempt also waits
        // 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the loader, posts the tags, and builds the category sections from the response. The
     * loader is dismissed on every path: success, JSON failure and network error.
     */
    private void getCategoryGroup(String url, final JSONArray jsonArray) {
        loader.show(true);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------getCategoryGroup() onResponse---------" + response.toString());

                        try {

                            JSONObject obj = new JSONObject(response);

                            String status=obj.getString("status");
                            // count is read before status is checked, so a response without count
                            // goes to the catch block even when status is "1".
                            nCount=obj.getInt("count");
                            // For example, a count of 5 shows "Here are 5 communities based on
                            // your interests".
                            tv_title.setText("Here are " + nCount + " communities based on your interests");
                            if(status.equals("1")) {
                                JSONArray nJsonArray = obj.getJSONArray("results");
                                for (int i = 0; i < nJsonArray.length(); i++) {
                                    // A fresh list is made per category. prepareGroupData hands
                                    // the current one to that category's adapter, so each
                                    // RecyclerView keeps its own list.
                                    groupList = new ArrayList<>();
                                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View view = inflater.inflate(R.layout.category_list, null);
                                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
                                    TextView tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);

                                    // Each result needs a name and a groups array. Missing either
                                    // throws, and the remaining categories are not added.
                                    JSONObject c = nJsonArray.getJSONObject(i);

                                    tv_category_name.setText(c.getString("name"));
                                    JSONArray groups = c.getJSONArray("groups");

                                    for (int j = 0; j < groups.length(); j++) {
                                        JSONObject groupData = groups.getJSONObject(j);
                                        Category_Individual_pojo category_individual_pojo = new Category_Individual_pojo();
                                        // Optional fields that are absent stay unset on the group
                                        // object. The adapter then shows whatever its getters
                                        // return for them.
                                        if(groupData.has("_id")){
                                            category_individual_pojo.setId(groupData.getString("_id"));
                                        } if(groupData.has("description")) {
                                            category_individual_pojo.setDescription(groupData.getString("description"));
                                        } if(groupData.has("logo")) {
                                            category_individual_pojo.setLogo(groupData.getString("logo"));
                                        } if(groupData.has("slug")) {
                                            category_individual_pojo.setSlug(groupData.getString("slug"));
                                        } if(groupData.has("title")) {
                                            category_individual_pojo.setTitle(groupData.getString("title"));
                                        }



                                        groupList.add(category_individual_pojo);
                                    }

                                    recyclerView.setFocusable(false);

                                    // datalist is created on first use and emptied before each
                                    // category's adapter is attached. Rows then add to it when
                                    // they bind.
                                    if (datalist == null) {
                                        datalist = new HashMap<>();
                                    } else {
                                        datalist.clear();
                                    }
                                    prepareGroupData(recyclerView, c.getString("name"));
                                    llay_parent.addView(view);
                                }

                            }

                            // The count is compared as text, so an int 0 reads as "0". In that
                            // case the no-items text shows and Done is hidden.
                            if(obj.getString("count").equalsIgnoreCase("0"))
                            {
                                tv_noitem.setVisibility(View.VISIBLE);
                                btn_done.setVisibility(View.GONE);

                            }
                            loader.dismiss();
                        } catch (JSONException e) {
                            System.out.println("-------feed_looks()catch---------" + e.getMessage());
                            loader.dismiss();
                            Alert("Oops", "Something went wrong, please try again");
                            e.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the loader. No dialog appears and no sections are
                // added.
                loader.dismiss();
                VolleyLog.d("errrrrrr", "-------feed_looks()------Error: " + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                // Always asks for the first page of at most 10 groups. No later page is requested.
                params.put("limit", "10");
                params.put("skip", "0");
                params.put("tags", "" + String.valueOf(jsonArray));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Uses the groupList field as it stands at call time. mAdapter is left holding only the last
     * category's adapter.
     */
    private void prepareGroupData(RecyclerView recyclerView,String name) {

        mAdapter = new InterestGroupsAdapter(groupList,InterestGroupsActivity.this,name);

        // Each category list gets its own layout manager, because a RecyclerView needs one before
        // it can lay out rows.
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(InterestGroupsActivity.this);
        recyclerView.setLayoutManager(mLayoutManager1);
        recyclerView.setHasFixedSize(true);
        // Turning off nested scrolling leaves scrolling to the enclosing layout, so the stacked
        // category lists move together.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    ///////////Callback methods//////////

    public void setButtonVisibility(boolean vis) {
        // Only a change of state touches the button. Either way, listdata is rebuilt afterwards.
        if(vis) {
            if (btn_done.getVisibility() == View.GONE) {
                btn_done.setVisibility(View.VISIBLE);
            }
        } else {
            if (btn_done.getVisibility() == View.VISIBLE) {
                btn_done.setVisibility(View.GONE);
            }
        }
        // Called by the adapters after every selection change and every default selection, so
        // listdata follows datalist.
        listdata = new ArrayList<Category_Individual_pojo>(datalist.values());

    }

    /**
     * Shows a one-button dialog whose OK button only dismisses it.
     */
    private void Alert(String alert, String txt) {
        final PkDialog mDialog = new PkDialog(InterestGroupsActivity.this);
        mDialog.setDialogTitle(alert);
        mDialog.setDialogMessage(txt);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();


                    }
                });
        mDialog.show();

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, and the back handler then still runs, so
        // the status-1 navigation happens on the system back key too.
        super.onBackPressed();
        back.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so that the next instance starts from a new map.
        datalist =null;
    }
}
