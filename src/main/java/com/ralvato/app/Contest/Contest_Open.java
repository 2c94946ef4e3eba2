/*
 * Shows open contests in a paged RecyclerView fragment and fetches pages of JSON with Volley.
 * onCreateView, refresh and the scroll listener each request a page at the current skip. Each
 * successful non-empty page is parsed into Contest_Pojo objects, appended to alcontest, and moves
 * skip forward by the number of items received. The adapter holds the same alcontest object, so
 * the view updates when that list is appended or cleared and the adapter is notified.
 */
package com.ralvato.app.Contest;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contest_Open extends Fragment {

    Context context;
    RecyclerView re_cycle;
    OpenContestsAdapter adapter;
    /**
     * This list is only appended to or cleared and never reassigned, which keeps it the same
     * object the adapter reads.
     */
    ArrayList<Contest_Pojo> alcontest = new ArrayList<>();
    private StringRequest contestsRequest;
    private LinearLayoutManager contestLayoutManager;
    /**
     * isLoading blocks scroll-triggered fetches while a request is pending. isLastPage stops them
     * once an empty page arrives, until the next refresh.
     */
    private boolean isLoading;
    private boolean isLastPage;
    /**
     * The timezone offset in minutes, sent as the offset query parameter.
     */
    String Offset;
    /**
     * The count of contests received so far, sent as skip for the next page.
     */
    private int skip = 0;
    private int Limit = 20;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.contest_listview, container, false);

        context = getActivity();
        re_cycle = (RecyclerView) rootview.findViewById(R.id.re_cycle);

        final Calendar c = Calendar.getInstance();

        // When the view is recreated after an adapter already exists, the new RecyclerView needs
        // its own layout manager and the existing adapter attached again.
        if (adapter != null) {
            contestLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            re_cycle.setLayoutManager(contestLayoutManager);
            re_cycle.setAdapter(adapter);
        }
        re_cycle.addOnScrollListener(recyclerViewOnScrollListener);

        // Set before the first request so the scroll listener cannot start a second fetch while
        // this one is pending.
        isLoading = true;
        // negated timezone offset in minutes
        int zoneOffset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        // Example: at UTC+5:30, zoneOffset is 19,800,000 ms, so Offset is -(19800000)/60000,
        // giving "-330"; at UTC-5 it gives "300".
        Offset = String.valueOf(-(zoneOffset) / 60000);
        getOpenContestList("https://www.app-host.example/android/v10/open/contest?offset=" + Offset + "&skip=" + skip + "&limit=" + Limit);
        return rootview;
    }

    private void getOpenContestList(String url) {
        // Volley delivers both listeners on the main thread, so they can change the list and the
        // views directly.
        contestsRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resultObj = new JSONObject(response);
                            // isLoading is cleared after any status, a parse exception or a
                            // network error, so scrolling can request again.
                            if (resultObj.getString("status").equals("1")) {
                                // Only status "1" is parsed; any other status leaves the list,
                                // skip and isLastPage unchanged.
                                JSONArray dataArray = resultObj.getJSONArray("List");


                                if (dataArray.length() > 0) {
                                    for (int v = 0; v < dataArray.length(); v++) {

                                        JSONObject obj = dataArray.getJSONObject(v);

                                        Contest_Pojo pojo = new Contest_Pojo();
                                        pojo.setContest_Id(obj.getString("_id"));
                                        pojo.setContest_Title(obj.getString("title"));
                                        pojo.setContest_Description(obj.getString("description"));
                                        pojo.setContest_Banner_Img(obj.getString("banner"));
                                        pojo.setContest_type(obj.getString("conts_type"));

                                        // getJSONObject throws if created_by or group_detail is
                                        // absent, and that sends control to the catch block; an
                                        // empty object leaves the creator or group fields null.
                                        JSONObject created_by_obj = obj.getJSONObject("created_by");
                                        if (created_by_obj.length() > 0) {
                                            pojo.setCreated_UserId(created_by_obj.getString("user_id"));
                                            pojo.setCreated_UserName(created_by_obj.getString("username"));
                                            pojo.setCreated_UserImage(created_by_obj.getString("useravatar"));
                                        }

                                        JSONObject Created_Group_Obj = obj.getJSONObject("group_detail");
                                        if (Created_Group_Obj.length() > 0) {
                                            pojo.setCreated_Group_Id(Created_Group_Obj.getString("group_id"));
                                            pojo.setCreated_Group_Name(Created_Group_Obj.getString("group_name"));
                                            pojo.setCreated_Shop_Id(Created_Group_Obj.getString("shop_id"));
                                            pojo.setCreated_Shop_Name(Created_Group_Obj.getString("shopname"));
                                        }

                                        alcontest.add(pojo);


                                    }

                                    // Example: a first page of 20 items moves skip from 0 to 20,
                                    // so the next request asks for skip=20&limit=20.
                                    skip = skip + dataArray.length();

                                    // The adapter and contestLayoutManager are created only once a
                                    // first page with items has arrived. Until then both stay
                                    // null.
                                    if (adapter == null) {
                                        adapter = new OpenContestsAdapter(context, alcontest);
                                        re_cycle.setHasFixedSize(true);
                                        contestLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        re_cycle.setLayoutManager(contestLayoutManager);
                                        re_cycle.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // An empty page means the server has nothing past the current
                                    // skip, so scroll fetches stop until refresh clears this flag.
                                    isLastPage = true;
                                }
                            }
                            isLoading = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isLoading = false;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                isLoading = false;
            }
        });


        // Each attempt times out after 30,000 ms, using Volley's default retry count and backoff
        // multiplier.
        contestsRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(contestsRequest);
    }

    public void searchFilter(String query) {
        // Requires the adapter, which is created only after a first non-empty page.
        adapter.getFilter().filter(query.toString());
    }

    /**
     * Restarts paging from skip 0 with a freshly computed offset. The list is cleared in place
     * because the adapter holds the same object. isLastPage is cleared.
     */
    public void refresh() {
        alcontest.clear();
        if (adapter != null) {
            // Notifying at once removes the old rows before the new page arrives.
            adapter.notifyDataSetChanged();
        }
        final Calendar c = Calendar.getInstance();
        int zoneOffset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        // Recomputed so that a change of timezone or daylight saving time since the last load is
        // sent.
        Offset = String.valueOf(-(zoneOffset) / 60000);
        skip = 0;
        isLastPage = false;

        getOpenContestList("https://www.app-host.example/android/v10/open/contest?offset=" + Offset + "&skip=" + skip + "&limit=" + Limit);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = contestLayoutManager.getChildCount();
            int totalItemCount = contestLayoutManager.getItemCount();
            int firstVisibleItemPosition = contestLayoutManager.findFirstVisibleItemPosition();


            // No fetch starts while a request is pending or after an empty page.
            if (!isLoading && !isLastPage) {
                // Example: with 20 items, first visible position 15 and 5 children visible, 15 + 5
                // >= 20 loads the next page; a position of -1 (nothing laid out) or fewer than 4
                // items never loads one.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= 4) {


                    // Set before the request is queued so that scroll events in the meantime do
                    // not send a second request for the same skip.
                    isLoading = true;

                    // Uses the Offset from the last load or refresh, and the skip moved forward by
                    // the previous page.
                    getOpenContestList("https://www.app-host.example/android/v10/open/contest?offset=" + Offset + "&skip=" + skip + "&limit=" + Limit);


                }
            }

        }
    };

}
