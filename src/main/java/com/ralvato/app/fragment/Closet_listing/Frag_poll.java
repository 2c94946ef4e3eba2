/*
 * Lists the polls returned for the user id passed in the userId argument, using a vertical
 * RecyclerView. onCreateView sets up the list and a floating button that opens Poll_Creation. If
 * online, it calls get_pole_list, which makes one Volley GET with limit=100; if offline, it shows
 * an alert instead. The response handler rebuilds polearray from the Result array and binds a new
 * Frag_Poll_Adapter to it, or shows the no-item text.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Poll.Poll_Creation;
import com.ralvato.app.Poll.Poll_pojo;
import com.ralvato.app.R;
import com.ralvato.app.adapter.ClosetListing_Adapters.Frag_Poll_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_poll extends Fragment {


    ConnectionDetector cd;
    LoadingView loader;
FloatingActionButton btnCreatePoll;
    /**
     * Replaced, not appended to, on each successful non-empty response, and handed to the adapter.
     */
    ArrayList<Poll_pojo> polearray = new ArrayList<>();
    public static final int VERTICAL = 1; // Vertical orientation value.
    RecyclerView pollList;
    Frag_Poll_Adapter adapter1;
    TextView txtnoitemfound;
    String userId = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.layout_mypage_poll, container, false);
        cd = new ConnectionDetector(getActivity());
        // The fragment must be created with arguments holding userId, which is placed into the
        // request URL.
        userId = getArguments().getString("userId");

        loader = new LoadingView(getActivity());
        pollList = (RecyclerView) rootview.findViewById(R.id.view_Pager);
        // The list fills its parent, and nested scrolling is turned off so it does not take part
        // in nested scrolling with a scrolling parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pollList.setItemAnimator(new DefaultItemAnimator());
        pollList.setLayoutParams(params);
        pollList.setNestedScrollingEnabled(false);
        txtnoitemfound = (TextView) rootview.findViewById(R.id.txtnoitemfound);
        btnCreatePoll=(FloatingActionButton)rootview.findViewById(R.id.btnCreatePoll) ;
        btnCreatePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),Poll_Creation.class);
                startActivity(i);
            }
        });

        // One request with limit=100 and no page parameter, so only what this single response
        // holds is ever shown.
        String url_get = "https://www.closet-app.example/wishbone/" + "v9-get-lists?userId=" + userId + "&myPost=true&limit=100";
        if (cd.isConnectingToInternet()) {
            get_pole_list(url_get);
        } else {
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
        }
        return rootview;
    }

    private void get_pole_list(String url_get_fav) {
        // Shown here and dismissed by both the response and the error listener.
        loader.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url_get_fav, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("group_pole_Responce", response);
                System.out.println("------------group_pole_Responce-----" + response);
                try {


                    JSONObject jobject = new JSONObject(String.valueOf(response));
                    String status = jobject.getString("status");
                    // Any status other than "1" leaves the list and screen unchanged, apart from
                    // dismissing the loader.
                    if (status.equals("1")) {
                        JSONArray jArray = jobject.getJSONArray("Result");

                        if (jArray.length() > 0) {
                            // Cleared only once a non-empty Result arrives, so an empty Result
                            // keeps any polls already held.
                            polearray.clear();


                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject object = jArray.getJSONObject(i);
                                Poll_pojo pojo = new Poll_pojo();

                                pojo.set_id(object.getString("_id"));

                                // Each poll must have image1, image2 and created_by objects with
                                // every key read here; a missing one throws into the catch,
                                // leaving polearray partly filled and no adapter set.
                                JSONObject img1 = object.getJSONObject("image1");
                                pojo.setImage1status(img1.getString("voted"));
                                pojo.setImage1votecount(img1.getString("votes_count"));
                                pojo.setImage1url(img1.getString("url"));
                                JSONObject img2 = object.getJSONObject("image2");
                                pojo.setImage2status(img2.getString("voted"));
                                pojo.setImage2url(img2.getString("url"));
                                pojo.setImage2votecount(img2.getString("votes_count"));

                                JSONObject createdby = object.getJSONObject("created_by");
                                pojo.setUsername(createdby.getString("user_name"));
                                pojo.setUserimage(createdby.getString("user_avatar"));

                                pojo.setTitle(object.getString("title"));
                                pojo.setTotlavotescount(object.getString("total_votes_count"));

                                polearray.add(pojo);

                            }

                        }

                        // A new adapter and a new vertical layout manager are created on every
                        // successful load.
                        if (polearray.size() > 0) {

                            if (getActivity() != null) {
                                adapter1 = new Frag_Poll_Adapter(getActivity(),
                                        polearray, Frag_poll.this);
                            pollList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                pollList.setAdapter(adapter1);


                            }
                        } else {
                            txtnoitemfound.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both the parsed and the failed-parse paths.
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                error.printStackTrace();

                // The no-item text appears only when no polls have been loaded.
                if (polearray.isEmpty()) {
                    txtnoitemfound.setVisibility(View.VISIBLE);
                }
                loader.dismiss();
            }
        });

        System.out.println("-------------url--------------" + url_get_fav);
        // 9 s timeout with one retry; the 1.0 backoff multiplier doubles the timeout to 18 s for
        // that retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(9000,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void Alert(String title, String message) {
        // Skipped when the fragment is detached, since the dialog needs the Activity and
        // getResources needs an attached fragment.
        if (null != getActivity()) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(message);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

}
