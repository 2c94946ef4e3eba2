/*
 * Lists closed contests in a fragment and fetches them from the server page by page as the user
 * scrolls. onCreateView sends the first request with skip 0 and limit 20. Each successful response
 * appends the parsed contests to the shared list and advances skip by the number received. It then
 * either creates the adapter and layout manager or notifies the existing adapter. The scroll
 * listener asks for the next page near the end of the list; isLoading prevents overlapping
 * requests, and isLastPage stops paging once the server returns an empty page.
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
import org.json.JSONException;
import org.json.JSONObject;

public class Contest_Close extends Fragment {
    ArrayList<Contest_Pojo> alcontest = new ArrayList<>();
    Context context;
    Contest_MainPageAdapter adapter;
    RecyclerView re_cycle;

    private StringRequest contestsRequest;

    /**
     * skip counts the contests received so far and is sent as the start of the next page; Limit is
     * the page size requested.
     */
    private int skip = 0, Limit = 20;
    private LinearLayoutManager contestLayoutManager;
    private boolean isLoading;
    private boolean isLastPage;
    String Offset;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contest_listview, container, false);

        re_cycle = view.findViewById(R.id.re_cycle);

        Calendar calendar = Calendar.getInstance();
        // Adds the zone offset and the daylight-saving offset, in milliseconds. For UTC+5:30 this
        // is 19800000, which becomes 330 minutes and is sent as "-330".
        int mGMTOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        context = getActivity();
        // On first creation adapter is still null, so this block is skipped and the adapter,
        // layout manager and recycler setup happen in the first successful response instead.
        if (adapter != null) {
            adapter = new Contest_MainPageAdapter(context, alcontest);
            re_cycle.setHasFixedSize(true);
            contestLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            re_cycle.setLayoutManager(contestLayoutManager);
            re_cycle.setAdapter(adapter);
        }
        re_cycle.addOnScrollListener(recyclerViewOnScrollListener);
        // Time zone offset in minutes with inverted sign
        Offset = String.valueOf(-(mGMTOffset / (60 * 1000)));
        // Set before the request so the scroll listener does not start a second page while the
        // first one is in flight.
        isLoading = true;
        getClosedContestList("https://www.stylehub.example/android/v10/closed/contest?offset=" + Offset + "&skip=" + skip + "&limit=" + Limit);

        return view;
    }

    private void getClosedContestList(String url) {
        contestsRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String strStatus = jsonObject.getString("status");
                    // A status other than "1" adds nothing and leaves isLastPage unchanged, so a
                    // later scroll can request the same skip again.
                    if (strStatus.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("List");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                Contest_Pojo cp=new Contest_Pojo();
                                cp.setContest_Id(jsonObject.getString("_id"));
                                cp.setContest_Title(jsonObject.getString("title"));
                                cp.setContest_Description(jsonObject.getString("description"));
                                cp.setContest_Banner_Img(jsonObject.getString("banner"));
                                cp.setContest_type(jsonObject.getString("conts_type"));

                                // An empty created_by or group_detail object leaves the matching
                                // creator or group fields unset. If the key is missing,
                                // getJSONObject throws, and that exception reaches the
                                // JSONException handler.
                                JSONObject jsonObject_Created_User=jsonObject.getJSONObject("created_by");
                                if (jsonObject_Created_User.length()>0){
                                    cp.setCreated_UserId(jsonObject_Created_User.getString("user_id"));
                                    cp.setCreated_UserName(jsonObject_Created_User.getString("username"));
                                    cp.setCreated_UserImage(jsonObject_Created_User.getString("useravatar"));
                                }

                                JSONObject jsonObject_GRoup=jsonObject.getJSONObject("group_detail");
                                if (jsonObject_GRoup.length()>0){
                                    cp.setCreated_Group_Id(jsonObject_GRoup.getString("group_id"));
                                    cp.setCreated_Group_Name(jsonObject_GRoup.getString("group_name"));
                                    cp.setCreated_Shop_Id(jsonObject_GRoup.getString("shop_id"));
                                    cp.setCreated_Shop_Name(jsonObject_GRoup.getString("shopname"));
                                }

                                alcontest.add(cp);
                            }
                            // skip advances by the number received, not by Limit, so a short page
                            // keeps the next request in step. For example, pages of 20 and then 7
                            // give skip 27.
                            skip += jsonArray.length();
                            if (adapter == null) {
                                adapter = new Contest_MainPageAdapter(context, alcontest);

                                re_cycle.setHasFixedSize(true);
                                contestLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                re_cycle.setLayoutManager(contestLayoutManager);
                                re_cycle.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty page marks the end, after which onScrolled sends no more
                            // requests for this fragment instance.
                            isLastPage = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reset after a success or a parse error so paging can continue; the error
                // listener resets it after network failures.
                isLoading = false;

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;

                error.printStackTrace();
            }
        });
        // A 30 second timeout, one retry, and a backoff multiplier of 1.0, so the retry keeps the
        // same timeout.
        contestsRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,

                1,

                1.0f));

        AppController.getInstance().addToRequestQueue(contestsRequest);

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
            int pastVisibleItems = contestLayoutManager.findFirstVisibleItemPosition();
            // Load the next page once the end of the list is reached
            if (!isLoading && !isLastPage) {
                // Triggers once the last item is on screen. For example, with 20 items, the first
                // visible at 15 and 5 on screen, 15 + 5 >= 20. pastVisibleItems is -1 when nothing
                // is laid out, and lists of fewer than 4 items never request another page.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= 4) {
                    isLoading = true;
                    getClosedContestList("https://www.stylehub.example/android/v10/closed/contest?offset=" + Offset + "&skip=" + skip + "&limit=" + Limit);


                }

            }
        }
    };
    public void searchFilter(String query) {
        // Delegates to the adapter's filter, so the adapter must already exist, which happens only
        // after the first page has loaded.
        adapter.getFilter().filter(query.toString());
    }


}
