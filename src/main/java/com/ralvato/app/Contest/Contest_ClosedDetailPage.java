/*
 * Shows one closed contest: its banner, title, price, end date, duration, look count, a
 * group/creator credit line and a paged two-column grid of its looks. getContestDetail fetches the
 * contest page by page, refreshes the header views and hands each page's looks to getLooksList,
 * which appends them to allistlook and refreshes whichever grid is active. The "Select Winner's"
 * button, shown only to the contest's creator, opens a dialog that reloads the same looks into a
 * second grid for choosing winners, then posts the choice with sendWinnersContestId. The isWinner,
 * isLoading and skip fields are shared by both grids and both scroll listeners, so they must be
 * reset in the order the handlers do it.
 */
package com.ralvato.app.Contest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.Disscusion_SetPojo;
import com.ralvato.app.Groups.Group_Detail_Page;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contest_ClosedDetailPage extends AppCompatActivity {
    RecyclerView recycle_looks, re_cycle;
    TextView tv_Title, tv_Price, tv_endDate, tv_Duration, tv_sets, tv_Description, tv_createdgroup;
    ImageView img_detail_look,back;
    private SessionManager sessionManager;
    /**
     * Offset is rebuilt from the device clock before every detail request; UserId comes from the
     * session and ContestId from the launching intent.
     */
    private String UserId, Offset, ContestId;
    /**
     * Gets one contest entry per successful detail response, and is cleared after winners are
     * saved.
     */
    ArrayList<Contest_detailpage_Pojo> allist = new ArrayList<>();
    /**
     * Look ids picked in the winner dialog; built from alcheck just before sendWinnersContestId,
     * whose getParams reads it.
     */
    JSONArray jsonArray;

    /**
     * adapterlook backs the winner-selection grid and is dropped each time the dialog opens;
     * adapter1 is only set by get_setimagesList.
     */
    Contest_SetAdapter adapter1,adapterlook;
    /**
     * One list shared by the page adapter and the dialog adapter, so clearing it empties both
     * grids at once.
     */
    ArrayList<Object> allistlook = new ArrayList<>();

    /**
     * Set once a detail response comes back with no looks; it stops the page scroll listener from
     * requesting more.
     */
    private boolean isLastPage;
    /**
     * Blocks a second detail request while one is in flight; both responses and errors reset it.
     */
    private boolean isLoading;
    private Dialog dialog;

    private Animation animation;
    TextView tv_noitem,tv_createset,actionBarTitle,lookcontest;

    Context context;
    /**
     * Set items from get_setimagesList; also handed to the dialog adapter, and cleared when the
     * dialog opens.
     */
    ArrayList<Object> imagearray = new ArrayList<Object>();
    int pageid = 1;
    /**
     * Picks made in the winner dialog, shared with Contest_SetAdapter; only the values are sent.
     * The keys are unique, so each key adds at most one id.
     */
    HashMap<Integer, String> alcheck = new HashMap<>();
    /**
     * Routes incoming looks to the dialog grid when true, or to the page grid when false.
     */
    private boolean isWinner;
    String strType,winneradded,vote,createduser_id;
    private String strGroupName;

    RelativeLayout llaysort;

    private GridLayoutManager gridLayoutManager;
    GridLayoutManager gridLayoutManagerset;
    Contest_Looks_Adapter adapter;
    NestedScrollView scroll;


    /**
     * skipset counts set items loaded and skipcontest counts looks loaded; each is sent as the
     * next request's skip, with limit as the page size.
     */
    private int skipset = 0;
    private int skipcontest = 0;
    private int limit = 20;
    /**
     * Look ids of the contest's entries, appended from every detail response and sent as
     * existingIds by get_setimagesList.
     */
    JSONArray jsarr = new JSONArray();
    /**
     * Formatted end date; it keeps its earlier value, null at first, when the end date cannot be
     * parsed.
     */
    private String createdat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_detailpage);

        context = this;

        recycle_looks = findViewById(R.id.recycle_looks);
        img_detail_look = findViewById(R.id.img_detail_look);
        tv_Title = findViewById(R.id.tv_Title);
        tv_Price = findViewById(R.id.tv_price);
        tv_endDate = findViewById(R.id.tv_endDate);
        tv_Duration = findViewById(R.id.tv_Duration);
        tv_sets = findViewById(R.id.tv_sets);
        tv_Description = findViewById(R.id.tv_description);
        tv_noitem  = findViewById(R.id.tv_noitem);
        tv_createdgroup = findViewById(R.id.tv_createdgroup);
        actionBarTitle = findViewById(R.id.actionBarTitle);
        llaysort = findViewById(R.id.llaysort);

        // Placeholder until the first detail response replaces it with the contest title.
        actionBarTitle.setText("Closed Contest");

        recycle_looks.setHasFixedSize(true);
        // With nested scrolling off the grid scrolls inside the NestedScrollView, which is why
        // page loading hangs off the scroll view and not the grid.
        recycle_looks.setNestedScrollingEnabled(false);
        gridLayoutManager = new GridLayoutManager(context, 2);
        recycle_looks.setLayoutManager(gridLayoutManager);


        // If the extra is missing this is null, and string concatenation puts the text "null" into
        // every request URL.
        ContestId = getIntent().getStringExtra("contest_id");

        sessionManager = new SessionManager(context);
        UserId = sessionManager.get_login_status().get("userId");

        tv_createset = findViewById(R.id.tv_createset);
        back = findViewById(R.id.back);
        scroll = findViewById(R.id.scroll);

        // Sorting does not apply to closed contests, so its bar stays hidden.
        llaysort.setVisibility(View.GONE);

        lookcontest  = findViewById(R.id.lookcontest);

        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page once the bottom of the scroll content is reached
                if (!isLoading && !isLastPage) {
                    if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // Fires within 10 px of the bottom and only when scrolling down, e.g.
                        // content 3000 px tall in a 1000 px view triggers at scrollY 1990 or more.
                        if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 10 && scrollY > oldScrollY) {
                            Calendar cal = Calendar.getInstance();
                            // Minutes to add to local time to get UTC, so zones east of UTC give
                            // negative values: at UTC+5:30 with no DST, -(19800000 + 0) / 60000 =
                            // -330.
                            Offset = "" + -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000);

                            // Set before the request so further scroll events during the call do
                            // not queue duplicates.
                            isLoading = true;

                            getContestDetail("https://www.app.example/android/v10/contest-detail?userId=" + UserId + "&offset=" + Offset + "&contestId="+ContestId+"&skip=" + skipcontest + "&limit=" + limit);
                        }}}}
        });



        tv_createset.setOnClickListener(v -> {
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.contest_frag_set);
            dialog.setCancelable(true);
            // Closing the dialog, by back, outside touch or after saving, always routes later
            // responses to the page grid again.
            dialog.setOnDismissListener(d -> {
                isWinner = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });
            // The window wraps its content, has a see-through background and is centred, so only
            // the layout's own card shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();

            // Starts the submission empty for this dialog session.
            jsonArray = new JSONArray();

            TextView actionBarTitle, tv_submit;
            LinearLayout lay_add;
            ImageView back;
            actionBarTitle = dialog.findViewById(R.id.actionBarTitle);
            tv_submit = dialog.findViewById(R.id.tv_submit);
            lay_add = dialog.findViewById(R.id.lay_add);
            back = dialog.findViewById(R.id.back);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            lay_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The array is rebuilt from scratch on every tap so earlier taps do not leave
                    // extra ids behind.
                    if (alcheck.size() > 0) {
                        jsonArray = new JSONArray();
                        for (Map.Entry<Integer, String> entry : alcheck.entrySet()) {
                            jsonArray.put(entry.getValue());
                        }
                        sendWinnersContestId("https://www.app.example/android/v10/contest/made-winners");
                    } else
                        Alert_("Alert","Please Select set to add");
                }
            });

            re_cycle = dialog.findViewById(R.id.re_cycle);
            gridLayoutManagerset = new GridLayoutManager(context, 2);
            re_cycle.setLayoutManager(gridLayoutManagerset);
            // This listener pages the dialog grid through gridLayoutManagerset, so re_cycle must
            // be set up before any scroll happens.
            re_cycle.addOnScrollListener(recyclerViewOnScrollListener);

            // Clears set items left from an earlier dialog so the new adapter starts empty.
            imagearray.clear();
            tv_submit.setText("Add Winners");
            actionBarTitle.setText("Select Winners");
            // Must be true before the request below so that getLooksList fills the dialog grid;
            // inside the lambda, this is the activity.
            this.isWinner = true;
            // Restarts looks from the first page for the dialog.
            skipcontest = 0;

            // The page grid shares this list, so it is emptied and notified at once.
            allistlook.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Dropped so getLooksList builds a new adapter bound to this dialog's re_cycle.
            adapterlook = null;

            Calendar cal = Calendar.getInstance();
            Offset = "" + -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000);

            getContestDetail("https://www.app.example/android/v10/contest-detail?userId=" + UserId + "&offset=" + Offset + "&contestId=" + ContestId + "&skip=" + skipcontest + "&limit=" + limit);
        });

        Calendar cal = Calendar.getInstance();
        Offset = "" + -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000);

        // First page on entry: skip 0, 20 looks.
        getContestDetail("https://www.app.example/android/v10/contest-detail?userId=" + UserId + "&offset=" + Offset + "&contestId="+ContestId+"&skip=" + skipcontest + "&limit=" + limit);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Pages the winner dialog's grid; it shares isLoading and skipcontest with the page scroll
     * listener.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = gridLayoutManagerset.getChildCount();
            int totalItemCount = gridLayoutManagerset.getItemCount();
            int firstVisibleItemPosition = gridLayoutManagerset.findFirstVisibleItemPosition();

            if (!isLoading) {
                // Needs the last item on screen and at least 5 items, e.g. 20 items, first visible
                // 14, 6 visible gives 20 >= 20 and loads the next page.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 5)
                {
                    Log.e("Frag_Sets","inside pagination");

                    isLoading = true;

                    Calendar cal = Calendar.getInstance();
                    Offset = "" + -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000);

                    getContestDetail("https://www.app.example/android/v10/contest-detail?userId=" + UserId + "&offset=" + Offset + "&contestId="+ContestId+"&skip=" + skipcontest + "&limit=" + limit);

                }
            }
        }
    };

  /**
   * Posts the chosen look ids as a JSON array string with the contest id. On success it shows an
   * alert, closes the dialog and reloads the contest from its first page.
   */
  private void sendWinnersContestId(final String url) {
      // The body is sent form-encoded from getParams.
      StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

          public void onResponse(String response) {
              System.out.println("=========chan=====remove_responce====>" + response);
              try {
                  JSONObject object = new JSONObject(response);
                  String status = object.getString("status");
                  // Only status "1" counts as success; other statuses are silently ignored, and a
                  // parse failure is only printed.
                  if (status.equals("1")) {
                     Alert_("Success","Winners Successfully Added");

                      // Dismissing first runs the dismiss listener, which sets isWinner back to
                      // false, so the reload below fills the page grid.
                      dialog.dismiss();

                      // Both lists and both skips are reset so the reload starts at skip 0 and the
                      // refreshed winner flags replace the old entries instead of being appended.
                      allistlook.clear();
                      allist.clear();

                      skipcontest = 0;
                      skipset = 0;

                      Calendar cal = Calendar.getInstance();
                      Offset = "" + -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000);

                      getContestDetail("https://www.app.example/android/v10/contest-detail?userId=" + UserId + "&offset=" + Offset + "&contestId="+ContestId+"&skip=" + skipcontest + "&limit=" + limit);

                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }, new Response.ErrorListener() {
          public void onErrorResponse(VolleyError error) {
              System.out.println("=========chan===error======>" + error);
              // A transport or server error reaches the user only as a generic alert.
              Alert_("Server Error","Please try again later");
          }
      }) {
          protected Map<String, String> getParams() throws AuthFailureError {
              Map<String, String> params = new HashMap<>();

              // Sent as one form field holding text such as ["id1","id2"], not as repeated fields.
              params.put("looksIds",jsonArray.toString());
              params.put("contest_id",ContestId);


              System.out.println("========remove=data params==========>" + params);
              return params;
          }

          public Map<String, String> getHeaders() throws AuthFailureError {
              Map<String, String> params = new HashMap<>();
              params.put("Content-Type", "application/x-www-form-urlencoded");
              return params;
          }
      };
      // 30 s per attempt, with the library's default retry count and backoff multiplier.
      int socketTimeout = 30000;//30 seconds
      RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
      sr.setRetryPolicy(policy);
      AppController.getInstance().addToRequestQueue(sr);
  }

  /**
   * Posts jsonArray and the contest id to the given URL, and on status "1" shows an alert and
   * closes the dialog. It reads the shared jsonArray and dialog fields, so both must be set before
   * the call.
   */
  private void sendLookIdtoServer(final String url) {
      StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

          public void onResponse(String response) {
              System.out.println("=========chan=====remove_responce====>"+response);
              try {
                  JSONObject object = new JSONObject(response);
                  String status = object.getString("status");
                  if(status.equals("1")){
                      Alert_("Success","Sets Successfully Added");
                      dialog.dismiss();
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }, new Response.ErrorListener() {
          public void onErrorResponse(VolleyError error) {
              System.out.println("=========chan===error======>" + error);
              Alert_("Server Error","Please try again later");
          }
      }) {
          protected Map<String, String> getParams() throws AuthFailureError {
              Map<String, String> params = new HashMap<>();

              params.put("looksidArr",jsonArray.toString());
              params.put("eventId",ContestId);


              System.out.println("========remove=data params==========>" + params);
              return params;
          }

          public Map<String, String> getHeaders() throws AuthFailureError {
              Map<String, String> params = new HashMap<>();
              params.put("Content-Type", "application/x-www-form-urlencoded");
              return params;
          }
      };
      int socketTimeout = 30000;//30 seconds
      RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
      sr.setRetryPolicy(policy);
      AppController.getInstance().addToRequestQueue(sr);
  }

    /**
     * Loads one page of the contest, refreshes the header and appends its looks through
     * getLooksList. Every page repeats the whole contest record, so header views are simply
     * overwritten each time.
     */
    public void getContestDetail(String url) {
        StringRequest detailRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Cleared first, so paging can resume even when parsing below throws.
                isLoading = false;
                try {
                    JSONObject resobj = new JSONObject(s);
                    String status = resobj.getString("status");
                    if (status.equals("1")) {
                        JSONObject jsonObject = resobj.getJSONObject("eventListData");

                        // looksData holds the full look records for this page; looks holds only
                        // the entry ids.
                        JSONArray jsonArraylook = jsonObject.getJSONArray("looksData");

                        JSONArray looksarray = jsonObject.getJSONArray("looks");

                        // Ids accumulate in jsarr over every page and reload, since it is never
                        // cleared here.
                        for (int i=0;i<looksarray.length();i++){
                            JSONObject obj = looksarray.getJSONObject(i);
                            jsarr.put(obj.getString("looks_id"));
                        }

                        // Vote visibility for each look item is "1" compared without case.
                        boolean isvisible = jsonObject.getString("vote").equalsIgnoreCase("1");

                        Contest_detailpage_Pojo contest_detailpage_pojo = new Contest_detailpage_Pojo();
                        contest_detailpage_pojo.setContest_Id(jsonObject.getString("_id"));
                        contest_detailpage_pojo.setContest_Title(jsonObject.getString("title"));
                        contest_detailpage_pojo.setContest_Description(jsonObject.getString("description"));
                        contest_detailpage_pojo.setContest_Banner_Img(jsonObject.getString("banner"));
                        contest_detailpage_pojo.setContest_Price(jsonObject.getString("price"));
                        contest_detailpage_pojo.setContest_StartDate(jsonObject.getString("start_date"));
                        contest_detailpage_pojo.setContest_EndDate(jsonObject.getString("end_date"));
                        contest_detailpage_pojo.setContest_Duration(jsonObject.getString("days_left"));
                        contest_detailpage_pojo.setContest_LooksCount(jsonObject.getString("no_of_looks"));
                        contest_detailpage_pojo.setContest_Type(jsonObject.getString("conts_type"));

                        // These three values drive the visibility rules of the winner button
                        // below.
                        strType = jsonObject.getString("conts_type");
                        vote = jsonObject.getString("vote");
                        winneradded = jsonObject.getString("winner_added");

                        JSONObject jsonObject1 = jsonObject.getJSONObject("created_by");

                        createduser_id= jsonObject1.getString("user_id");

                        if (strType.equalsIgnoreCase("closed")) {
                            tv_createset.setVisibility(View.GONE);

                            // The button shows only when voting is off, no winner is saved yet and
                            // the viewer created the contest; it starts hidden, so any other mix
                            // leaves it hidden.
                            if (vote.equalsIgnoreCase("0") && winneradded.equalsIgnoreCase("0") && UserId.equalsIgnoreCase(createduser_id)) {
                                tv_createset.setText("Select Winner's");
                                tv_createset.setVisibility(View.VISIBLE);
                            } else if (vote.equalsIgnoreCase("0") && winneradded.equalsIgnoreCase("1")) {
                                tv_createset.setVisibility(View.GONE);
                            }else if (vote.equalsIgnoreCase("1")) {
                                tv_createset.setVisibility(View.GONE);
                            }
                        }

                        JSONObject group_detail = jsonObject.getJSONObject("group_detail");

                        // An empty group_detail object means the contest has no group, so the
                        // credit line keeps its old text.
                        if(group_detail.length()>0){
                            strGroupName = group_detail.getString("group_name");

                            // Two anchors: the first shows the group name and the second shows "@"
                            // plus the username; setDescription swaps their link spans for in-app
                            // navigation.
                            String descriptionHTML = "Created in group <a class=username_mention style=color: #d70a71;text-decoration: none; id="+group_detail.getString("group_id")+" href=http://192.168.0.210:3010/username/looks>"+group_detail.getString("group_name")+"</a>" +" by <a class=username_mention style=color: #d70a71;text-decoration: none; id="+group_detail.getString("user_id")+" href=http://192.168.0.210:3010/username/looks>@"+group_detail.getString("username")+"</a>";

                            setDescription(descriptionHTML, tv_createdgroup,group_detail.getString("group_id"),group_detail.getString("user_id"));
                        }

                        // Runs before the header is filled, so its adapter work happens even if a
                        // later step throws.
                        getLooksList(jsonArraylook,isvisible);


                        // Gives output such as 03/14/2024 05:30 PM in the device's zone.
                        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

                        String end_date = contest_detailpage_pojo.getContest_EndDate();
                        try {
                            // The trailing 'Z' is matched as a literal, so the text is read in
                            // UTC and outputFormat shows it in the device's default zone.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = sdf.parse(end_date);
                            outputFormat.setTimeZone(TimeZone.getDefault());
                            createdat = outputFormat.format(date);
                        } catch (Exception e) { }

                        actionBarTitle.setText(contest_detailpage_pojo.getContest_Title());
                        tv_endDate.setText(createdat);
                        tv_Title.setText(contest_detailpage_pojo.getContest_Title());
                        tv_Description.setText(contest_detailpage_pojo.getContest_Description());
                        tv_Duration.setText(contest_detailpage_pojo.getContest_Duration());
                        tv_Price.setText(contest_detailpage_pojo.getContest_Price());

                        // Count "0" shows the empty label and hides the grid; any other value is
                        // shown in both count views.
                        if (!contest_detailpage_pojo.getContest_LooksCount().equalsIgnoreCase("0")){
                            lookcontest.setText("Looks in the Contest ("+contest_detailpage_pojo.getContest_LooksCount()+")");
                            tv_sets.setText(contest_detailpage_pojo.getContest_LooksCount());
                            tv_noitem.setVisibility(View.GONE);
                            recycle_looks.setVisibility(View.VISIBLE);
                        } else {
                            lookcontest.setText("Looks in the Contest");
                            tv_noitem.setVisibility(View.VISIBLE);
                            recycle_looks.setVisibility(View.GONE);
                        }

                        if (!contest_detailpage_pojo.getContest_Banner_Img().contains("https://") && !contest_detailpage_pojo.getContest_Banner_Img().contains("http://")) {
                            Glide.with(context).load("https://www.app.example/" + contest_detailpage_pojo.getContest_Banner_Img())
                                    .placeholder(R.drawable.default_user)
                                    .error(R.drawable.no_image_available)
                                    .dontAnimate()
                                    .into(img_detail_look);
                        } else {
                            Glide.with(context).load(contest_detailpage_pojo.getContest_Banner_Img())
                                    .placeholder(R.drawable.default_user)
                                    .error(R.drawable.no_image_available)
                                    .dontAnimate()
                                    .into(img_detail_look);
                        }

                        // Appended on every successful page, so paging adds more than one entry.
                        allist.add(contest_detailpage_pojo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // isLoading is cleared so the next scroll can retry the same skip.
                volleyError.printStackTrace();
                isLoading = false;
            }
        });

        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        detailRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(detailRequest);
    }


    /**
     * Turns one page of look records into Contest_Looks_Pojo items appended to allistlook, then
     * refreshes the page grid or the dialog grid according to isWinner. An empty page marks the
     * end of paging instead of adding anything.
     */
    private void getLooksList(JSONArray jsonArray,boolean isvisible) {

        try {
            if (jsonArray.length() > 0) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObjectLookListAll = jsonArray.getJSONObject(k);

                    Contest_Looks_Pojo item = new Contest_Looks_Pojo();

                    item.setLooks_Id(jsonObjectLookListAll.getString("_id"));
                    item.setLooks_Name(jsonObjectLookListAll.getString("name"));
                    item.setLooks_Description(jsonObjectLookListAll.getString("description"));

                    // The webp image is kept only when present and non-empty; otherwise the field
                    // is left unset.
                    if (jsonObjectLookListAll.has("image_webp") && !CommonMethods.isNullorEmpty(jsonObjectLookListAll.getString("image_webp"))) {
                        item.setImage_webp(jsonObjectLookListAll.getString("image_webp"));
                    }

                    // A missing image becomes an empty string; the other fields are required, and
                    // a missing one throws, so the rest of the page and the grid refresh are
                    // skipped.
                    if (jsonObjectLookListAll.has("image")) {
                        item.setLooks_Img(jsonObjectLookListAll.getString("image"));
                    } else {
                        item.setLooks_Img("");
                    }
                    item.setLooks_Slug(jsonObjectLookListAll.getString("slug"));
                    item.setUser_Id(jsonObjectLookListAll.getString("userid"));
                    item.setUser_Name(jsonObjectLookListAll.getString("username"));
                    item.setUser_Img(jsonObjectLookListAll.getString("userimage"));
                    item.setRedirect_url(jsonObjectLookListAll.getString("redirect_url"));
                    item.setContest_Id(ContestId);
                    item.setMy_VoteStatus(jsonObjectLookListAll.getString("fav_status"));
                    // The vote count is optional and is left unset when absent.
                    if (jsonObjectLookListAll.has("votes")) {
                        item.setVoteCount(jsonObjectLookListAll.getString("votes"));
                    }
                    item.setVoteVisible(isvisible);
                    item.setContest_Winner(jsonObjectLookListAll.getString("winner"));

                    allistlook.add(item);

                    // Tracks the list size so the next request skips everything already shown,
                    // e.g. 20 after the first full page.
                    skipcontest = allistlook.size();

                }
            } else {

                // An empty page stops the page scroll listener, but the list and grid are still
                // refreshed below.
                isLastPage = true;

            }
            // isWinner decides which grid receives the looks: the page grid when false, or the
            // winner-selection grid in the dialog when true. Only the dialog opener sets it, and
            // the dialog's dismiss listener sets it back to false.
            if (!isWinner) {
                // The page adapter is made once and then only notified, since it holds allistlook
                // itself.
                if (adapter == null) {
                    adapter = new Contest_Looks_Adapter(context, allistlook, "closed");
                    recycle_looks.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The dialog adapter is made on the first non-empty page after the dialog opens;
                // later pages only notify it.
                if (allistlook.size() > 0 && adapterlook == null) {
                    adapterlook = new Contest_SetAdapter(context, imagearray,alcheck,strType,allistlook);
                    re_cycle.setAdapter(adapterlook);
                } else {
                    adapterlook.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button dialog whose OK button just closes it.
     */
    private void Alert_(String title, String message) {
        PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(context.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Posts a paged request for set items, appends them to imagearray and shows them in the dialog
     * grid through adapter1. jsarr is sent so the server can leave out looks already in the
     * contest.
     */
    private void get_setimagesList(String url) {

        // Set here and cleared only on a status "1" reply or on an error.
        isLoading = true;

        StringRequest setsRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("group_pole_Responce", s);
                System.out.println("------------group_pole_Responce-----" + s);
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(s));
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("looksListData");

                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Disscusion_SetPojo pojo = new Disscusion_SetPojo();
                                if (object.has("image")) {
                                    pojo.setImage(object.getString("image"));
                                } else {
                                    pojo.setImage("");
                                }
                                pojo.setLookId(object.getString("_id"));
                                pojo.setName(object.getString("name"));
                                pojo.setSlug(object.getString("slug"));

                                imagearray.add(pojo);
                            }
                        }
                        // The next request skips every item loaded so far.
                        skipset = imagearray.size();

                        pageid = pageid + 1;

                        // adapter1 is made on the first non-empty reply and only notified after
                        // that.
                        if (imagearray.size() > 0 && adapter1 == null) {
                            adapter1 = new Contest_SetAdapter(context, imagearray, alcheck, strType, allistlook);
                            re_cycle.setAdapter(adapter1);
                        } else {
                            adapter1.notifyDataSetChanged();
                        }

                        isLoading = false;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                isLoading = false;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Both ids come from the login session; pageId is always sent as 1 while skip and
                // limit do the paging.
                params.put("userId", sessionManager.get_login_status().get("userId"));
                params.put("shopuser", sessionManager.get_login_status().get("shopId"));
                params.put("pageId", "" + 1);
                params.put("otherUser", "true");
                params.put("skip", "" + skipset);
                params.put("limit", "" + limit);
                params.put("existingIds", jsarr.toString());

                System.out.println("=============-------feed_looks()===============>" + params);

                return params;
            }
        };

        System.out.println("-------------url--------------" + url);

        // 9 s per attempt, shorter than the detail and save calls.
        int socketTimeout = 9000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        setsRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(setsRequest);

    }

    /**
     * Starts the rotate animation on the given view; a null view or context throws inside, and
     * that is caught and printed.
     */
    public void startRotateImage(ImageView imageView) {
        try {
            animation = AnimationUtils.loadAnimation(context, R.anim.rotate_about_centre_point);
            imageView.startAnimation(animation);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the HTML credit line, replaces each link span with a ClickableSpan, and makes the
     * TextView follow taps. Both links get the same group and user ids.
     */
    private void setDescription(String descriptionHTML, TextView view,String groupId,String userid) {

        try {
            Spanned spanned = Html.fromHtml(descriptionHTML);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
            // Collects every anchor from the parsed text; each is swapped in place in the builder.
            URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
            for (URLSpan url : urls) {
                makeLinkClickable(strBuilder, url,groupId,userid);
            }

            view.setText(strBuilder);
            // Without LinkMovementMethod the clickable spans would draw but never receive taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            Log.e("JSON exception", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Puts a ClickableSpan over the same range and with the same flags as the given URLSpan, then
     * removes the URLSpan so a tap navigates in the app instead of opening the href.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,String groupId,String userId) {
        // With no user id the original link span is left as it is.
        if(userId != null){
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                public void onClick(View view) {
                    // The tapped range is read back from the view's text, because one handler
                    // serves both links.
                    Spanned s2 = (Spanned) ((TextView) view).getText();
                    int start = s2.getSpanStart(this);
                    int end = s2.getSpanEnd(this);

                    String linkText = String.valueOf(s2.subSequence(start, end));
                    // The group link is recognised by its text matching strGroupName; the "@"
                    // prefixed user link never matches unless a group name starts with "@" and
                    // equals it.
                    if (linkText.equalsIgnoreCase(strGroupName)) {

                        Intent intent = new Intent(context, Group_Detail_Page.class);
                        intent.putExtra("Status", "other");
                        intent.putExtra("GroupId", groupId);
                        intent.putExtra("groupstatus", "other");
                        startActivity(intent);
                    } else {
                        // The creator link opens the viewer's own page when the ids match, and
                        // otherwise the other user's closet with empty shop fields.
                        if (UserId.equalsIgnoreCase(userId)) {
                            Intent intent = new Intent(context, MyFragmentContainer.class);
                            intent.putExtra("show", "MyPage");
                            intent.putExtra("from", "looks");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Closet_Other_User.class);
                            intent.putExtra("alshopid", "");
                            intent.putExtra("shop_name", "");
                            intent.putExtra("shop_user_id", userId);
                            startActivity(intent);
                        }
                    }
                }
            };
            // The new span is set before the old one is removed, so start, end and flags still
            // come from the original span.
            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        }
    }
}
