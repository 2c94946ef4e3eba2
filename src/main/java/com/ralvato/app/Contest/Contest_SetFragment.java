/*
 * Shows, in a dialog, the contests a look can be put into, gathered from two POST requests made
 * one after the other. The first request loads one list; only when it reports status "1" is the
 * second request sent. Both send the look id from the fragment arguments and the local offset
 * computed when the view is created. Entries from both responses go into the shared alcontest
 * list, which is shuffled once the second reply arrives and handed to Contest_SetsDetailAdapter,
 * which draws the rows and handles enrolling. The loading view is shown before the first request
 * and dismissed by whichever step ends the chain.
 */
package com.ralvato.app.Contest;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Groups.Disscusion_SetPojo;
import com.ralvato.app.R;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contest_SetFragment extends DialogFragment {

    RecyclerView re_cycle;
    private LinearLayoutManager mLayoutManager;
    LoadingView loader;
    private Animation animation;
    Bundle args;
    /**
     * Created the first time the second response succeeds and reused afterward; until then the
     * RecyclerView has no adapter and shows no rows.
     */
    private Contest_SetsDetailAdapter adapter;
    ImageView back;
    LinearLayout lay_add;
    TextView actionBarTitle;
    private SessionManager sessionManager;
    private String userId;
    /**
     * Read from the arguments under "lookid". It is sent as looks_id in both requests and passed
     * to the adapter for enrolling.
     */
    private String lookid;

    ArrayList<Disscusion_SetPojo> imagearray = new ArrayList<>();
    int pageid = 1;
    Context context;
    /**
     * Collects contests from both responses and is never cleared here. The adapter keeps this same
     * list object, so appending to it and notifying is enough to refresh the rows.
     */
    ArrayList<Contest_Pojo> alcontest = new ArrayList<>();
    private Contest_SetsDetailAdapter adapter1;

    /**
     * Builds the dialog view, reads the session user and the look id, then starts the request
     * chain. The list fills in later, from the network callbacks.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contest_frag_set,container,false);

        context = getActivity();

        // The transparent window background lets the inflated layout's own background show. The
        // enter and exit animation is set through the window attributes.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.SlideZoomoutAnimation;

        loader = new LoadingView(getActivity());
        sessionManager = new SessionManager(context);
        // The session map is expected to hold "userId". A missing key gives null, which is then
        // used in each redirect URL and passed to the adapter.
        HashMap<String, String> datausr = sessionManager.get_login_status();
        userId = datausr.get("userId");

        re_cycle = (RecyclerView)rootView.findViewById(R.id.re_cycle);
        lay_add = (LinearLayout)rootView.findViewById(R.id.lay_add);
        actionBarTitle=(TextView)rootView.findViewById(R.id.actionBarTitle);

        back=(ImageView)rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionBarTitle.setText("Contests List");
        lay_add.setVisibility(View.GONE);

        // getArguments() must have been set with a "lookid" string. With no arguments, args is
        // null and reading lookid throws.
        args = getArguments();

        mLayoutManager = new LinearLayoutManager(getActivity());
        re_cycle.setLayoutManager(mLayoutManager);

        lookid = args.getString("lookid");

        // Local UTC offset in minutes, with the sign inverted
        Calendar cal = Calendar.getInstance();
        // Worked example: at UTC+5:30 with no DST, offsetInMillis is 19800000 and offset1 is -330;
        // at UTC-5 it is 300. Integer division drops any leftover seconds.
        int offsetInMillis = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        int offset1 = -offsetInMillis / 60000;

        // The list appears only after both requests in the chain have returned.
        getEnrolledContestList("https://www.app.example/android/v10/contests/looks/enrolled", String.valueOf(offset1),lookid);

        return rootView;
    }

    /**
     * First step of the chain. Each entry of "list" becomes a Contest_Pojo appended to alcontest,
     * and then getNewContest is called with the same offset and look id. A status other than "1",
     * a network error or any parse exception dismisses the loader and ends the chain, so no second
     * request is made and no adapter is attached.
     */
    private void getEnrolledContestList(String url, final String offset, final String lookid) {
        StringRequest contestsRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=====remove_responce====>" + response);
                try {
                    JSONObject jobject = new JSONObject(response);
                    // getString throws if "status" is missing; the catch below then dismisses the
                    // loader.
                    String status = jobject.getString("status");

                    if (status.equals("1")) {
                        JSONArray jarray = jobject.getJSONArray("list");

                        for (int i = 0; i < jarray.length(); i++) {

                            JSONObject jobj = jarray.getJSONObject(i);
                            Contest_Pojo obj = new Contest_Pojo();
                            // Every key is read with getString, so an entry missing any of these
                            // keys throws. The rest of the list and the second request are then
                            // skipped, while entries already added stay in alcontest.
                            obj.setContest_Id(jobj.getString("_id"));
                            obj.setContest_Title(jobj.getString("title"));
                            obj.setContest_Description(jobj.getString("description"));
                            obj.setContest_Banner_Img(jobj.getString("banner"));
                            obj.setContest_Price(jobj.getString("prize"));
                            obj.setContest_EndDate(jobj.getString("end_date"));
                            obj.setContest_type(jobj.getString("type"));
                            // Each contest gets the same redirect URL, built from the user id
                            // rather than the contest id.
                            obj.setRedirect_url("https://www.app.example/contest-detail/"+userId);
                            alcontest.add(obj);
                        }
                        // The second request is sent only from here, so it always follows a
                        // successful first reply. The loader stays up across both requests.
                        getNewContest("https://www.app.example/android/v10/contests/looks/opentab",offset,lookid);
                    } else {
                        loader.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loader.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error1) {
                System.out.println("=========chan===error======>" + error1);
                loader.dismiss();
                // Shows the Volley error to the user through the shared alert helper after the
                // loader is closed.
                VolleyErrorAlert.handleVolleyError(getActivity(), error1);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form-encoded POST body, which matches the Content-Type header set
                // below.
                Map<String, String> params = new HashMap<String, String>();
                params.put("looks_id", lookid);
                params.put("offset",offset);
                System.out.println("========remove=data params==========>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Shown before the request is queued; only the callbacks of this request or of the chained
        // one dismiss it.
        loader.show();
        // Each attempt times out after 30 seconds, with Volley's default retry count and backoff
        // multiplier.
        contestsRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 30, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(contestsRequest);
    }

    /**
     * Second step of the chain. It fetches another list with the same parameters and appends its
     * entries to alcontest. It then shuffles the combined list and attaches or refreshes the
     * adapter. The loader is dismissed after parsing, whatever the status or outcome.
     */
    private void getNewContest(String url, final String offset, final String lookid) {
        StringRequest contestsRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=====remove_responce====>" + response);
                try {
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");

                    if (status.equals("1")) {
                        JSONArray jarray = jobject.getJSONArray("list");

                        for (int i = 0; i < jarray.length(); i++) {

                            JSONObject jobj = jarray.getJSONObject(i);
                            Contest_Pojo obj = new Contest_Pojo();
                            obj.setContest_Id(jobj.getString("_id"));
                            obj.setContest_Title(jobj.getString("title"));
                            obj.setContest_Description(jobj.getString("description"));
                            obj.setContest_Banner_Img(jobj.getString("banner"));
                            obj.setContest_Price(jobj.getString("prize"));
                            obj.setContest_EndDate(jobj.getString("end_date"));
                            obj.setContest_type(jobj.getString("type"));
                            obj.setRedirect_url("https://www.app.example/contest-detail/"+userId);
                            alcontest.add(obj);
                        }
                        // Mixes entries from both responses into a random order on every load, so
                        // a row's position does not tell which request it came from.
                        Collections.shuffle(alcontest);
                        // On the first load, the adapter is built around the shared list. On later
                        // responses, notifyDataSetChanged is enough because the adapter reads that
                        // same list object.
                        if (adapter == null) {

                            adapter = new Contest_SetsDetailAdapter(getActivity(), alcontest,lookid,userId);
                            // Tells the RecyclerView that changes to the items do not change its
                            // own size, so it can skip re-measuring on updates.
                            re_cycle.setHasFixedSize(true);
                            re_cycle.setAdapter(adapter);

                        } else {

                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the loader closes on status "1", on any other
                // status and on a parse exception alike.
                loader.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error1) {
                System.out.println("=========chan===error======>" + error1);
                loader.dismiss();
                VolleyErrorAlert.handleVolleyError(getActivity(), error1);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("looks_id", lookid);
                params.put("offset",offset);
                System.out.println("========remove=data params==========>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        contestsRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 30, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(contestsRequest);
    }

    /**
     * Loads the rotation animation into the animation field and starts it on the given view. A
     * NullPointerException, for example from a null context or view, is printed and otherwise
     * ignored.
     */
    public void startRotateImage(ImageView ivArrow) {
        try {
            animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_centre_point);
            ivArrow.startAnimation(animation);
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }
}
