/*
 * Shows a paged list of all groups, lets the user pick several, and posts the picked ids to join
 * them. onCreate inflates a list into the parent layout and starts the first fetch. It also wires
 * a scroll listener that asks for the next page when the scroll nears the bottom. get_group_list
 * adds each page to groups_array, which the GroupListAdapter shares by reference, and moves skip
 * to the list size; isLoading and isLastPage stop extra fetches. The adapter reports its selection
 * through setButtonVisibility, and the done button posts that selection through sendBtndone.
 */
package com.ralvato.app.Community_New;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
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

public class All_GroupList extends AppCompatActivity {
    Context context;
    ImageView back;
    private String URL;
    TextView txt_closet_username;
    /**
     * Used only once, when onCreate builds URL as the limit, so changing it afterwards does not
     * change the page size.
     */
    private int PAGE_SIZE = 20;
    /**
     * Offset appended to URL on each fetch; 0 means the first page, whose response clears
     * groups_array before adding rows.
     */
    private int skip = 0;
    GroupListAdapter customAdapter;
    /**
     * The adapter gets this same list object, so rows added here appear after notifyDataSetChanged
     * without building a new adapter.
     */
    ArrayList<Groups_Pojo> groups_array = new ArrayList<>();
    private RecyclerView recycle;
    private String userId;
    private SessionManager sessionManager;

    /**
     * True while a page request is in flight; the scroll listener checks it so two fetches never
     * start for the same offset.
     */
    private boolean isLoading;
    /**
     * Set only when a page after the first comes back empty; from then on scrolling fetches
     * nothing.
     */
    private boolean isLastPage;
    private LinearLayoutManager mLayoutManager;
    private LoadingView loader;
    NestedScrollView nested_scroll;

    Button btn_done;
    LinearLayout llay_title, llay_parent;
    /**
     * Ids of the selected groups, replaced on each setButtonVisibility call; null until the
     * adapter first reports a selection.
     */
    List<String> listdata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_group);
        context = this;
        llay_title = (LinearLayout) findViewById(R.id.llay_title);
        llay_title.setVisibility(View.GONE);
        llay_parent = (LinearLayout) findViewById(R.id.llay_parent);
        loader = new LoadingView(this);
        btn_done = (Button) findViewById(R.id.btn_done);

        sessionManager = new SessionManager(context);
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");

        // Ends with "&skip=" so get_group_list can append the offset and then the user id, e.g.
        // skip 20 gives "...limit=20&skip=20&userid=...".
        URL = "https://www.groups-host.example/android/v10/get-all-group-list?groupName=&limit=" + PAGE_SIZE + "&skip=";
        txt_closet_username = (TextView) findViewById(R.id.txt_closet_username);
        txt_closet_username.setText("All Groups");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it gets its layout params when it is added to llay_parent
        // below.
        final View view1 = inflater.inflate(R.layout.category_list, null);

        recycle = (RecyclerView) view1.findViewById(R.id.recycle);
        mLayoutManager = new LinearLayoutManager(context);
        recycle.setLayoutManager(mLayoutManager);
        recycle.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, and its
        // listener drives paging.
        recycle.setNestedScrollingEnabled(false);

        LinearLayout llay_category = (LinearLayout) view1.findViewById(R.id.llay_category);
        llay_category.setVisibility(View.GONE);
        nested_scroll = (NestedScrollView) findViewById(R.id.nested_scroll);
        llay_parent.addView(view1);

        // The loader is dismissed in both the success and the error callback of get_group_list.
        loader.show(true);
        get_group_list();

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With ids selected, they are posted; with groups loaded but none picked, a
                // warning shows and the screen stays; with no groups at all, the screen just
                // closes.
                if (listdata != null && listdata.size() > 0) {
                    final JSONArray mArr = new JSONArray(listdata);
                    sendBtndone(mArr, "https://www.groups-host.example/android/v10/add-multiple-group-members");
                } else if(groups_array.size() >0) {
                    Alert("Warning","Kindly select any one of the group", false);
                }
                else {
                    finish();
                }

            }
        });

        // The back icon and the system back key both reopen the home page with "from" set to
        // "community".
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(All_GroupList.this, Main_Bottom_Page.class);
                intent.putExtra("from", "community");
                startActivity(intent);
                finish();
            }
        });

        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The last child is the scrolled content; a fetch starts when scrollY is within 10
                // px of the maximum scroll while moving down. Example: content 2000 px, viewport
                // 800 px, so it fires at scrollY 1190 or more.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 10) &&
                            scrollY > oldScrollY && !isLoading && !isLastPage) {
                        // Set before the thread starts, so scroll events that arrive while the
                        // thread spins up cannot launch a second fetch.
                        isLoading = true;
                        // The thread only queues the request; the parsing happens later, in the
                        // request's callbacks.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                get_group_list();
                            }
                        }).start();
                    }
                }

            }
        });

    }

    /**
     * Posts the user id and the selected ids. Status "1" shows a count of joined groups and "2"
     * shows the server's message, and both close the screen on OK. Other statuses do nothing. A
     * network error shows an alert that leaves the screen open, so the user can try again.
     */
    private void sendBtndone(final JSONArray mArr, String url) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equals("1")) {
                        Alert("Success Alert", "Great, you've subscribed to " + mArr.length() + " groups. Enjoy!", true);
                    } else if (status.equals("2")) {
                        Alert("Oops", obj.getString("Message"), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "-------feed_looks()------Error: " + error.getMessage());
                Alert("Oops", "Unable to join the selected groups. Please try again.", false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("userId", userId);
                // Concatenation gives the JSONArray as JSON text, e.g. ["id1","id2"].
                params.put("groupIds", "" + mArr);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 30 s timeout, the default retry count, and a backoff multiplier of 1, so each retry
        // waits just as long.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Fetches one page at the current skip offset, parses it into Groups_Pojo rows, and updates
     * the adapter and skip on the UI thread.
     */
    private void get_group_list() {
        isLoading = true;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                URL + skip + "&userid=" + Uri.encode(userId), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("allGroupResponce---", response);
                System.out.println("-----------allGroupResponce-----" + response);

                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String status = obj.getString("status");

                    if (status.equals("1")) {
                        final JSONArray jsonArray = obj.getJSONArray("groupResult");

                        // A fetch at offset 0 replaces the list, so loading the first page again
                        // never duplicates rows.
                        if (skip == 0) {
                            groups_array.clear();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            Groups_Pojo groups_pojo = new Groups_Pojo();
                            JSONObject sub_obj = jsonArray.getJSONObject(i);
                            // A missing _id, slug, title or description makes getString throw,
                            // which ends parsing of this response in the catch below.
                            groups_pojo.setId(sub_obj.getString("_id"));

                            if (sub_obj.has("logo")) {
                                groups_pojo.setLogo(sub_obj.getString("logo"));
                            } else {
                                groups_pojo.setLogo("");
                            }
                            // The logo falls back to "" rather than null because GroupListAdapter
                            // calls equals on it.
                            groups_pojo.setSlug(sub_obj.getString("slug"));
                            groups_pojo.setTitle(sub_obj.getString("title"));
                            groups_pojo.setDescription(sub_obj.getString("description"));
                            groups_pojo.setType("own");
                            // Each admin overwrites createdby, so the last admin in the array
                            // wins; an admin without a username sets "".
                            if (sub_obj.has("admins")) {
                                JSONArray admin_jsonarray = sub_obj.getJSONArray("admins");
                                for (int j = 0; j < admin_jsonarray.length(); j++) {
                                    JSONObject admin_obj = admin_jsonarray.getJSONObject(j);
                                    if (admin_obj.has("username")) {
                                        groups_pojo.setCreatedby(admin_obj.getString("username"));
                                    } else {
                                        groups_pojo.setCreatedby("");
                                    }
                                }
                            }
                            groups_array.add(groups_pojo);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty page builds the adapter on the first page, or if
                                // none exists yet, and otherwise only notifies it; either way skip
                                // then advances.
                                if (jsonArray.length() > 0 && groups_array != null && groups_array.size() > 0) {
                                    if (All_GroupList.this != null) {
                                        if (skip == 0 || customAdapter == null) {
                                            int type = 1;
                                            customAdapter = new GroupListAdapter(All_GroupList.this, groups_array, "other", userId, "others", type);
                                            recycle.setAdapter(customAdapter);
                                        } else {
                                            customAdapter.notifyDataSetChanged();
                                        }
                                        // groups_array holds every loaded group, so it is the next offset
                                        skip = groups_array.size();
                                    }
                                } else {
                                    // An empty first page does not mark the last page, so a later
                                    // scroll can still try offset 0 again.
                                    if (skip != 0) {

                                        isLastPage = true;
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared even when the status is not "1" or parsing failed, so paging is not
                // stuck after a bad response.
                isLoading = false;
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag on error lets the next scroll retry the same offset, since
                // skip did not move.
                isLoading = false;
                loader.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();

                params.put("userid", userId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("-------------url--------------" + URL + skip);
        // 9 s timeout per attempt, with the default retries and a backoff multiplier of 1.
        strReq.setRetryPolicy(new DefaultRetryPolicy(9000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Changes visibility only on a real change of state, but always rebuilds listdata from the
     * map's values. Example: {0:"a", 3:"b"} gives the ids a and b, in the map's iteration order.
     */
    public void setButtonVisibility(boolean visible, HashMap<Integer, String> data) {

        if (visible && btn_done.getVisibility() == View.GONE) {
            btn_done.setVisibility(View.VISIBLE);
        } else if (!visible && btn_done.getVisibility() == View.VISIBLE) {
            btn_done.setVisibility(View.GONE);
        }

        listdata = new ArrayList<>(data.values());
    }

    /**
     * One-button dialog; when finishCode is true, pressing OK also closes this activity.
     */
    private void Alert(String title, String msg, final boolean finishCode) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(finishCode)
                    finish();
            }
        });
        mDialog.show();
    }

    /**
     * After the default back handling, opens the home page with the community extra, the same way
     * the back icon does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(All_GroupList.this, Main_Bottom_Page.class);
        intent.putExtra("from", "community");
        startActivity(intent);
        finish();
    }
}
