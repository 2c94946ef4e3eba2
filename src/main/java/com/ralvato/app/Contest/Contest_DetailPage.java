/*
 * Shows one contest: it loads the contest header and its looks page by page from a GET endpoint,
 * fills the header views, and appends looks to a two-column grid inside a NestedScrollView whose
 * scroll listener asks for the next page. A bottom sheet switches the sort between recent and
 * voted, which resets the looks paging and reloads from the start. A second dialog lists the
 * user's own sets in pages through a POST listing, and the chosen ones are enrolled with another
 * POST, after which the looks reload. The looks paging shares allistlook, skipcontest,
 * isLoadingLooks and isLastPage, while the picker has its own imagearray, skipset, lastid,
 * isLoading, isLastSetPage and alcheck. The picker's request sends the contest's look ids from
 * jsarr, which only contest-detail responses fill, so at least one detail response must arrive
 * first for that list to be non-empty.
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
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contest_DetailPage extends AppCompatActivity {

    final String TAG = getClass().getSimpleName();
    RecyclerView recycle_looks;
    ImageView img_detail_look, back;
    TextView tv_Price, actionBarTitle;
    TextView tv_Title, tv_startDate, tv_endDate, tv_Description, tv_Duration, tv_noitem, tv_createdgroup;
    /**
     * Offset is the device's UTC offset in minutes with its sign flipped, kept as a string for the
     * query. UserId comes from the session and ContestId from the "contest_id" intent extra.
     */
    private String Offset, UserId, ContestId;
    private SessionManager sessionManager;
    LoadingView loader;
    /**
     * Gets one header pojo for each successful detail response and is emptied whenever the looks
     * reload from skip 0.
     */
    ArrayList<Contest_detailpage_Pojo> allist = new ArrayList<>();
    Contest_Looks_Adapter adapter;
    private GridLayoutManager gridLayoutManager;
    GridLayoutManager gridLayoutManagerset;
    Context context;
    /**
     * Look ids already in the contest, sent as existingIds by the set listing request. Each detail
     * response appends to it, paging and re-sorts included, and it is not cleared here.
     */
    JSONArray jsarr = new JSONArray();
    /**
     * Backing list of the looks adapter. skipcontest tracks its size, and the sort and enrol paths
     * clear it in place so the same adapter keeps working.
     */
    ArrayList<Object> allistlook = new ArrayList<>();
    /**
     * Backing list of the set picker adapter, emptied each time the picker opens.
     */
    ArrayList<Object> imagearray = new ArrayList<>();
    String createduser_id,vote,winneradded;
    private String createdat;
    TextView lookcontest, tv_createset,tv_sort,tv_sets;
    String strType;
    private String strGroupName;
    /**
     * Sent as sortValue, and only "recent" and "voted" are ever assigned.
     */
    private String strSortValue = "recent";
    RelativeLayout llaysort;
    /**
     * The set picker dialog, assigned when the picker opens. sendLookIdtoServer's listeners reach
     * into it, so they depend on the picker having been opened.
     */
    private Dialog dialog;
    RecyclerView re_cycle;
    private TextView tv_setnoitem;
    /**
     * isLoading and isLastSetPage guard the picker's paging. isLoadingLooks and isLastPage guard
     * the contest looks paging, and neither pair affects the other.
     */
    private boolean isLoading;
    private boolean isLastPage;
    private boolean isLastSetPage;
    private boolean isLoadingLooks;
    /**
     * Incremented only when the picker adapter is first built; the listing request itself always
     * sends pageId "1".
     */
    int pageid = 1;
    Contest_SetAdapter adapter1 = null;
    /**
     * Selection map handed to Contest_SetAdapter. Its size tells whether anything is picked, and
     * its values become the ids sent to the server.
     */
    HashMap<Integer, String> alcheck = new HashMap<>();
    JSONArray jsonArray;
    /**
     * Cursor returned by the set listing. While it is still "0", before the first listing
     * response, the picker's scroll listener does not ask for more.
     */
    String lastid = "0";
    /**
     * skipset and skipcontest equal the number of items already loaded in the picker and the looks
     * grid, and limit is the page size used by both.
     */
    private int skipset=0;
    private int skipcontest=0;
    private int limit=20;
    NestedScrollView scroll;
    private Animation animation;

    /*--------------- * Add selected sets to contest --------------- **/

    private void sendLookIdtoServer(String url) {
        // Posts a form with looksidArr, the selected ids as a JSON array string, and eventId, the
        // contest id. jsonArray must be filled before this is called.
        StringRequest addSetsRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=====remove_responce====>"+response);
                try {
                    JSONObject jobjt = new JSONObject(response);
                    String st= jobjt.getString("status");
                    if (st.equals("1")) {

                        Alert_("Success","Sets Successfully Added");
                        // On success the picker closes and the contest looks are reloaded from
                        // skip 0 with the current sort, so newly added sets show up. A status
                        // other than "1" leaves the dialog open, shows a message and re-enables
                        // the add button.
                        dialog.dismiss();
                        allistlook.clear();
                        allist.clear();
                        skipcontest = 0;
                        skipset = 0;
                        Calendar mCalendar = Calendar.getInstance();
                        int mGMTOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
                        // ZONE_OFFSET plus DST_OFFSET is the local offset in milliseconds. At
                        // UTC+5:30 that is 19,800,000 / 60000 = 330, sent as "-330"; at UTC-5
                        // without DST it is -300, sent as "300".
                        Offset = "" + -(mGMTOffset / 60000);
                        getContestDetail("https://www.app.example/android/v10/contest-detail?userId="+UserId+"&offset="+Offset+"&contestId="+ContestId+"&skip="+skipcontest+"&limit="+limit+"&sortValue="+strSortValue);

                    } else {
                        // Only a status other than "1" gets here. Re-enabling lets the user retry
                        // with the same selection.
                        dialog.findViewById(R.id.lay_add).setEnabled(true);
                        Alert_("Alert", "Sets could not be added, please try again");
                    }

                } catch (Exception e) {
                    // A malformed response is only printed, so the add button stays disabled and
                    // the dialog stays open.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("=========chan===error======>"+error);
                dialog.findViewById(R.id.lay_add).setEnabled(true);
                Alert_("Server Error", "Please try again later");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("looksidArr", jsonArray.toString());
                params.put("eventId",ContestId);
                System.out.println("========remove=data params==========>"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 30 second timeout with one retry; the backoff multiplier of 1 gives the retry the same
        // 30 seconds.
        addSetsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(addSetsRequest);
    }

    /*--------------- * getContestDetail * --------------- **/

    public void getContestDetail(String Url) {
        // Handles both the first load and later pages: the caller puts skip, limit and sortValue
        // in the URL, and the response adds one page of looks plus the contest header.
        Log.e("Contest_DetailPage", "---getContestDetail---URL=" + Url);

        StringRequest myReq = new StringRequest(Request.Method.GET,
                Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Contest_DetailPage", "---getContestDetail---onResponse=" + response);
                        // Cleared before parsing, so a parse failure still lets the scroll
                        // listener ask again.
                        isLoadingLooks = false;
                        try {
                            JSONObject jobjt = new JSONObject(response);
                            String status = jobjt.getString("status");

                            // Any other status changes nothing on screen, and the loader is still
                            // dismissed below.
                            if (status.equals("1")) {
                                JSONObject Contest_detailobj = jobjt.getJSONObject("eventListData");
                                JSONArray loolArr = Contest_detailobj.getJSONArray("looksData");
                                JSONArray looksid = Contest_detailobj.getJSONArray("looks");
                                JSONObject obj = Contest_detailobj.getJSONObject("created_by");
                                // The creator's id is copied into every look pojo of this page.
                                createduser_id = obj.getString("user_id");

                                // collect the ids of looks already in the contest
                                for (int z = 0; z < looksid.length(); z++) {
                                    JSONObject jsonObject = looksid.getJSONObject(z);
                                    jsarr.put(jsonObject.getString("looks_id"));
                                }


                                // Stops before touching views once the activity is finishing or
                                // destroyed. jsarr has already been extended by then, and this
                                // return also skips the loader dismissal at the end of the
                                // listener.
                                if (null == Contest_DetailPage.this ||
                                        Contest_DetailPage.this.isFinishing() ||
                                        Contest_DetailPage.this.isDestroyed()) {
                                    return;
                                }

                                // A vote value of "1" reveals the sort control and turns on vote
                                // display for this page's looks. Nothing here hides the sort
                                // control again.
                                boolean isvoteVisible = false;
                                if (Contest_detailobj.getString("vote").equalsIgnoreCase("1")) {
                                    llaysort.setVisibility(View.VISIBLE);
                                    isvoteVisible = true;
                                }

                                // Looks are appended before the header is parsed, so a missing
                                // header key later throws into the catch but leaves this page's
                                // looks on screen.
                                getLooksList(loolArr, isvoteVisible, createduser_id);


                                Contest_detailpage_Pojo pojo = new Contest_detailpage_Pojo();

                                //------ JSONObject for ContestListData array
                                pojo.setContest_Id(Contest_detailobj.getString("_id"));
                                pojo.setContest_Title(Contest_detailobj.getString("title"));
                                pojo.setContest_Description(Contest_detailobj.getString("description"));
                                pojo.setContest_Banner_Img(Contest_detailobj.getString("banner"));
                                pojo.setContest_Price(Contest_detailobj.getString("price"));
                                pojo.setContest_StartDate(Contest_detailobj.getString("start_date"));
                                pojo.setContest_EndDate(Contest_detailobj.getString("end_date"));
                                pojo.setContest_Duration(Contest_detailobj.getString("days_left"));
                                pojo.setContest_LooksCount(Contest_detailobj.getString("no_of_looks"));
                                // conts_type is optional. When it is absent, strType keeps its
                                // value from an earlier response, or null on the first one.
                                if(Contest_detailobj.has("conts_type")){
                                    pojo.setContest_Type(Contest_detailobj.getString("conts_type"));
                                    strType=Contest_detailobj.getString("conts_type");
                                    Log.e(TAG,"conts_type="+strType);

                                }else {
                                    Log.e(TAG,"No conts_type");
                                }

                                // A closed contest hides the button that opens the set picker.
                                if(strType!=null && strType.equalsIgnoreCase("closed"))
                                {
                                    tv_createset.setVisibility(View.GONE);
                                }
                                vote=Contest_detailobj.getString("vote");
                                winneradded=Contest_detailobj.getString("winner_added");

                                // getJSONObject throws if group_detail is missing, which skips the
                                // rest of the header. An empty object just leaves the "created in
                                // group" line unset.
                                JSONObject obgroup=Contest_detailobj.getJSONObject("group_detail");
                                if(obgroup.length()>0) {
                                    strGroupName=obgroup.getString("group_name");
                                    // Builds two anchors, one for the group name and one for
                                    // "@username". setDescription swaps their URL spans for click
                                    // handlers, so the href values are never opened.
                                    String detail = "Created in group <a class=username_mention " +
                                            "style=color: #d70a71;text-decoration: none; " +
                                            "id=" + obgroup.getString("group_id")+
                                            " href=http://203.0.113.10:3010/username/looks>" + obgroup.getString("group_name") + "</a>" +
                                            " by <a class=username_mention " +
                                            "style=color: #d70a71;text-decoration: none; " +
                                            "id=" + obgroup.getString("user_id")+
                                            " href=http://203.0.113.10:3010/username/looks>" + "@" + obgroup.getString("username") + "</a>";

                                    setDescription(detail, tv_createdgroup, obgroup.getString("group_id"),
                                            obgroup.getString("user_id"));
                                }

                                // The trailing 'Z' is matched as a literal character, not parsed
                                // as a zone, so the zone is set to UTC. Locale.ENGLISH keeps the
                                // digits and separators fixed whatever the device language.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                // displayFormat shows 12-hour time with an AM/PM marker in the
                                // default locale.
                                SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

                                // The end date uses a separate formatter in a try of its own. If
                                // parsing fails, createdat keeps its earlier value, or null on the
                                // first load, and the end date view shows that.
                                String ed=pojo.getContest_EndDate();
                                try {
                                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    spf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Date newDate = spf.parse(ed);
                                    // Converts the UTC instant to device time. For example, 18:30
                                    // UTC shows as 12:00 AM of the next day on a UTC+5:30 device.
                                    displayFormat.setTimeZone(TimeZone.getDefault());
                                    createdat=displayFormat.format(newDate);

                                } catch (Exception e) {

                                }

                                // A start date that does not parse throws ParseException into the
                                // outer catch, which skips every header view below and the allist
                                // entry.
                                Date date = sdf.parse(pojo.getContest_StartDate());
                                actionBarTitle.setText(pojo.getContest_Title());
                                tv_endDate.setText(createdat);
                                tv_startDate.setText(displayFormat.format(date));
                                tv_Title.setText(pojo.getContest_Title());
                                tv_Description.setText(pojo.getContest_Description());
                                tv_Duration.setText(pojo.getContest_Duration());
                                tv_Price.setText(pojo.getContest_Price());
                                // The count is compared as a string. tv_sets is only written when
                                // the count is not "0", so on "0" it keeps its earlier text.
                                if (!pojo.getContest_LooksCount().equalsIgnoreCase("0")) {
                                    lookcontest.setText("Looks in the Contest (" + pojo.getContest_LooksCount() + ")");
                                    tv_sets.setText(pojo.getContest_LooksCount());
                                    tv_noitem.setVisibility(View.GONE);
                                    recycle_looks.setVisibility(View.VISIBLE);

                                } else {
                                    lookcontest.setText("Looks in the Contest");
                                    tv_noitem.setVisibility(View.VISIBLE);
                                    recycle_looks.setVisibility(View.GONE);
                                }

                                // A banner value without an http or https scheme anywhere in it is
                                // treated as a path and prefixed with the site base before Glide
                                // loads it.
                                if (pojo.getContest_Banner_Img().contains("https://") || pojo.getContest_Banner_Img().contains("http://")) {
                                    Glide.with(context)
                                            .load(pojo.getContest_Banner_Img())
                                            .placeholder(R.drawable.default_user)
                                            .error(R.drawable.no_image_available)
                                            .dontAnimate()
                                            .into(img_detail_look);
                                } else {

                                    Glide.with(context)
                                            .load("https://www.app.example/" + pojo.getContest_Banner_Img())
                                            .placeholder(R.drawable.default_user)
                                            .error(R.drawable.no_image_available)
                                            .dontAnimate()
                                            .into(img_detail_look);

                                }
                                allist.add(pojo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both a successful parse and a caught exception, but not after
                        // the early return for a finishing activity.
                        loader.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoadingLooks = false;
                        loader.dismiss();
                        VolleyErrorAlert.handleVolleyError(Contest_DetailPage.this, error);
                    }
                });

        // The flag is set and the loader shown before queueing. Volley delivers the listeners on
        // the main thread, where the flag is cleared again.
        isLoadingLooks = true;
        loader.show();
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        AppController.getInstance().addToRequestQueue(myReq);


    }

    /**
     * Turns each looksData item into a Contest_Looks_Pojo. A missing required key throws, and the
     * catch then keeps items already added from this page but skips the adapter refresh.
     */
    private void getLooksList(JSONArray array, boolean isVisible, String createduser_id) {
        try {

            if (array.length() > 0) {

                for (int j = 0; j < array.length(); j++) {

                    JSONObject obj = array.getJSONObject(j);

                    Contest_Looks_Pojo pojo = new Contest_Looks_Pojo();

                    //------ JSONObject for LooksListData array
                    pojo.setLooks_Id(obj.getString("_id"));
                    pojo.setLooks_Name(obj.getString("name"));
                    pojo.setLooks_Description(obj.getString("description"));
                    pojo.setCreateduser_id(createduser_id);
                    // image_webp is stored only when present and not empty. image falls back to ""
                    // so the pojo never carries null from a missing key.
                    if (obj.has("image_webp") && !CommonMethods.isNullorEmpty(obj.getString("image_webp"))) {
                        pojo.setImage_webp(obj.getString("image_webp"));
                    }
                    if (obj.has("image")) {
                        pojo.setLooks_Img(obj.getString("image"));
                    } else {
                        pojo.setLooks_Img("");
                    }

                    pojo.setLooks_Slug(obj.getString("slug"));
                    pojo.setUser_Id(obj.getString("userid"));
                    pojo.setUser_Name(obj.getString("username"));
                    pojo.setUser_Img(obj.getString("userimage"));
                    pojo.setRedirect_url(obj.getString("redirect_url"));
                    pojo.setContest_Id(ContestId);
                    pojo.setMy_VoteStatus(obj.getString("fav_status"));
                    // votes is optional and is left unset when absent.
                    if (obj.has("votes")) {
                        pojo.setVoteCount(obj.getString("votes"));
                    }
                    pojo.setVoteVisible(isVisible);
                    pojo.setContest_Winner(obj.getString("winner"));
                    allistlook.add(pojo);
                    // The next request skips what is already loaded. For example, after two full
                    // pages of 20 the skip is 40.
                    skipcontest=allistlook.size();

                }
            } else {
                // An empty looksData page marks the end, and the NestedScrollView listener stops
                // asking for more. The set picker's pagination keeps its own flags.
                isLastPage = true;
            }

            // The adapter is created once over allistlook with mode "open". Later pages and
            // reloads only notify it, because the list is cleared and refilled in place.
            if (adapter == null) {
                adapter = new Contest_Looks_Adapter(context, allistlook,"open");
                recycle_looks.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a PkDialog with the given title and message and a single OK button that closes it.
     */
    private void Alert_(String title,String message) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(context.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Paging for the set picker grid. It fires when the last item is visible, no request is
     * running, the end has not been reached, lastid is no longer "0", and at least 5 items are
     * loaded.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = gridLayoutManagerset.getChildCount();
            int totalItemCount = gridLayoutManagerset.getItemCount();
            int firstVisibleItemPosition = gridLayoutManagerset.findFirstVisibleItemPosition();
            if (!isLoading && !isLastSetPage) {
                // For example, with 20 items, the first visible at position 14 and 6 children on
                // screen, 14 + 6 >= 20 starts the next page.
                if (!(lastid.equalsIgnoreCase("0")) && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 && totalItemCount >= 5) {
                    Log.e("Frag_Sets", "inside pagination");

                    isLoading = true;
                    String url = "https://www.app.example/android/json/v10/looks/looks-lists";
                    get_setimagesList(url);
                }
            }
        }
    };

    /**
     * Posts the set listing request, and each response appends one page to imagearray. isLoading
     * is set here as well, so the first load from the picker button also blocks scroll paging.
     */
    private void get_setimagesList(String url) {

        isLoading = true;

        StringRequest setsRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("group_pole_Responce", response);
                System.out.println("------------group_pole_Responce-----" + response);
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    String st = jobj.getString("status");
                    // lastid is read before the status is checked, so even a non-"1" response
                    // moves the cursor. If the key is missing, the catch runs and the page is
                    // dropped.
                    lastid=jobj.getString("lastid");
                    if (st.equals("1")) {

                        JSONArray jLooksDataArr = jobj.getJSONArray("looksListData");

                        if (jLooksDataArr.length() > 0) {

                            for (int i = 0; i < jLooksDataArr.length(); i++) {
                                JSONObject jObjLooksData = jLooksDataArr.getJSONObject(i);
                                Disscusion_SetPojo pojo = new Disscusion_SetPojo();
                                if (jObjLooksData.has("image_webp") && !CommonMethods.isNullorEmpty(jObjLooksData.getString("image_webp"))) {
                                    pojo.setImage_webp(jObjLooksData.getString("image_webp"));
                                }
                                if (jObjLooksData.has("image")) {
                                    pojo.setImage(jObjLooksData.getString("image"));
                                } else {
                                    pojo.setImage("");
                                }

                                pojo.setLookId(jObjLooksData.getString("_id"));
                                pojo.setName(jObjLooksData.getString("name"));
                                pojo.setSlug(jObjLooksData.getString("slug"));
                                imagearray.add(pojo);

                            }

                        } else {
                            // An empty page ends picker paging until the picker is opened again.
                            isLastSetPage = true;
                        }

                        // Both the next skip and the empty-state choice below come from the total
                        // number of loaded sets.
                        skipset = imagearray.size();
                        if (imagearray.size() > 0) {
                            tv_setnoitem.setVisibility(View.GONE);

                            re_cycle.setVisibility(View.VISIBLE);
                            // The first non-empty page binds a new adapter to the current dialog's
                            // RecyclerView. Later pages only notify it.
                            if (adapter1 == null) {
                                adapter1 = new Contest_SetAdapter(context, imagearray,alcheck,"open",null);

                                re_cycle.setAdapter(adapter1);
                                pageid++;

                            } else {

                                adapter1.notifyDataSetChanged();
                            }


                        } else {
                            tv_setnoitem.setVisibility(View.VISIBLE);
                            re_cycle.setVisibility(View.GONE);

                        }
                        isLoading = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared on every response, including a JSON error, so a bad page does not block
                // further scrolling.
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                isLoading = false;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> kParams = new HashMap<String, String>();

                kParams.put("userId", sessionManager.get_login_status().get("userId"));
                kParams.put("shopuser", sessionManager.get_login_status().get("shopId"));
                kParams.put("pageId", "1");
                kParams.put("otherUser", "true");
                kParams.put("skip", "" + skipset);
                kParams.put("limit", ""+limit);
                kParams.put("existingIds", jsarr.toString());
                kParams.put("lastid", lastid);
                System.out.println("=============-------feed_looks()===============>" + kParams);

                return kParams;
            }
        };
        System.out.println("-------------url--------------" + url);
        // 9 second timeout with one retry at the same timeout.
        setsRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(setsRequest);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_detailpage);
        Log.e(TAG,TAG);
        loader = new LoadingView(this);
        context = this;

        recycle_looks = (RecyclerView) findViewById(R.id.recycle_looks);
        img_detail_look = (ImageView) findViewById(R.id.img_detail_look);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_Price = (TextView) findViewById(R.id.tv_price);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        tv_startDate = (TextView) findViewById(R.id.tv_startDate);
        tv_Duration = (TextView) findViewById(R.id.tv_Duration);
        tv_sets =(TextView) findViewById(R.id.tv_sets);
        tv_Description = (TextView) findViewById(R.id.tv_description);
        tv_noitem = (TextView) findViewById(R.id.tv_noitem);
        tv_createdgroup = (TextView) findViewById(R.id.tv_createdgroup);
        llaysort=(RelativeLayout)findViewById(R.id.llaysort);
        // Hidden until a detail response reports vote "1".
        llaysort.setVisibility(View.GONE);
        tv_sort = (TextView) findViewById(R.id.tv_sort);

        lookcontest = (TextView) findViewById(R.id.lookcontest);
        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        actionBarTitle.setText("Contest");

        recycle_looks.setHasFixedSize(true);
        // Nested scrolling is turned off on the grid so the outer NestedScrollView scrolls the
        // whole page, and its listener drives looks paging.
        recycle_looks.setNestedScrollingEnabled(false);
        gridLayoutManager = new GridLayoutManager(context, 2);
        recycle_looks.setLayoutManager(gridLayoutManager);
        ContestId = getIntent().getStringExtra("contest_id");
        sessionManager = new SessionManager(context);
        UserId = sessionManager.get_login_status().get("userId");

        tv_createset = (TextView) findViewById(R.id.tv_createset);

        back = (ImageView) findViewById(R.id.back);
        scroll=(NestedScrollView) findViewById(R.id.scroll);

        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Fires when the content is within 10 px of its bottom and the user is scrolling
                // down. For example, with content 3000 px tall in a 1200 px viewport, a page loads
                // once scrollY reaches 1790.
                if (!isLoadingLooks && !isLastPage) {

                    View view = v.getChildAt(v.getChildCount() - 1);

                    if (view != null) {
                        // load the next page when scrolled down to the bottom
                        if (scrollY>= (view.getMeasuredHeight() - v.getMeasuredHeight() - 10) &&
                                scrollY > oldScrollY) {

                            Calendar mCalendar = Calendar.getInstance();
                            int mGMTOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
                            Offset = "" + -(mGMTOffset / 60000);

                            getContestDetail("https://www.app.example/android/v10/contest-detail?userId="+UserId+"&offset="+Offset+"&contestId="+ContestId+"&skip="+skipcontest+"&limit="+limit+"&sortValue="+strSortValue);

                        }
                    }
                }
            }
        });


        llaysort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A local dialog for the sort sheet that shadows the dialog field, so the set
                // picker reference is left untouched.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.contest_sort);
                dialog.getWindow().getAttributes().windowAnimations = R.style.JustSlideAnimation;
                dialog.setCancelable(true);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);

                LinearLayout recentLayout=(LinearLayout)dialog.findViewById(R.id.lnrRecent);
                LinearLayout votedLayout=(LinearLayout)dialog.findViewById(R.id.lnrVoted);
                LinearLayout cancelLayout=(LinearLayout)dialog.findViewById(R.id.lnrCancel);

                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Each sort choice resets looks paging, clears both lists, sets skip to 0 and
                // reloads with the new sortValue. isLastPage is reset so scrolling can page again.
                recentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_sort.setText("Recent");
                        strSortValue = "recent";
                        allistlook.clear();
                        isLastPage = false;
                        allist.clear();
                        skipcontest = 0;
                        skipset = 0;
                        Calendar mCalendar = Calendar.getInstance();
                        int mGMTOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
                        Offset = "" + -(mGMTOffset / 60000);
                        getContestDetail("https://www.app.example/android/v10/contest-detail?userId="+UserId+"&offset="+Offset+"&contestId="+ContestId+"&skip="+skipcontest+"&limit="+limit+"&sortValue="+strSortValue);
                        dialog.dismiss();
                    }
                });
                votedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        tv_sort.setText("Votes");
                        strSortValue = "voted";
                        allistlook.clear();
                        isLastPage = false;
                        allist.clear();
                        skipcontest = 0;
                        skipset = 0;
                        Calendar mCalendar = Calendar.getInstance();
                        int mGMTOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
                        Offset = "" + -(mGMTOffset / 60000);
                        getContestDetail("https://www.app.example/android/v10/contest-detail?userId="+UserId+"&offset="+Offset+"&contestId="+ContestId+"&skip="+skipcontest+"&limit="+limit+"&sortValue="+strSortValue);

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Builds a fresh picker dialog on every tap and stores it in the dialog field that
        // sendLookIdtoServer uses.
        tv_createset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.contest_frag_set);
                dialog.setCancelable(true);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();

                jsonArray = new JSONArray();

                final LinearLayout lay_add = (LinearLayout) dialog.findViewById(R.id.lay_add);
                ImageView back = (ImageView) dialog.findViewById(R.id.back);
                tv_setnoitem = (TextView) dialog.findViewById(R.id.tv_noitem);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                lay_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button is disabled after the first valid tap so the enrolment is
                        // sent only once. It is re-enabled if the enrolment fails, and the dialog
                        // is dismissed on success.
                        if (alcheck.size() > 0) {
                            lay_add.setEnabled(false);
                            jsonArray = new JSONArray();

                            // Copies the selected values into jsonArray in HashMap iteration
                            // order, which need not match the order of selection.
                            Iterator itr = alcheck.entrySet().iterator();
                            while (itr.hasNext()) {
                                Map.Entry pair = (Map.Entry) itr.next();

                                jsonArray.put(pair.getValue());

                            }
                            String url="https://www.app.example/android/v10/contest/enroll-mysets";
                           sendLookIdtoServer(url);
                        }else{

                            Alert_("Alert","Please Select set to add");
                        }


                    }
                });
                // The picker grid has two columns and gets the shared scroll listener, which reads
                // gridLayoutManagerset, so that manager is replaced with the dialog's own one
                // first.
                re_cycle = (RecyclerView) dialog.findViewById(R.id.re_cycle);
                gridLayoutManagerset = new GridLayoutManager(context, 2);
                re_cycle.setLayoutManager(gridLayoutManagerset);
                re_cycle.addOnScrollListener(recyclerViewOnScrollListener);

                // Resets all picker state before the first request. A reopened picker starts with
                // an empty list, no selection and lastid "0", and a new adapter is bound to the
                // new RecyclerView.
                imagearray.clear();
                adapter1=null;
                alcheck.clear();
                skipset = 0;
                lastid = "0";
                isLastSetPage = false;
                String url = "https://www.app.example/android/json/v10/looks/looks-lists";
                get_setimagesList(url);

            }
        });

        // First load from skip 0 with the default "recent" sort, using the same offset calculation
        // as the reload paths.
        Calendar mCalendar = Calendar.getInstance();
        int mGMTOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        Offset = "" + -(mGMTOffset / 60000);
        getContestDetail("https://www.app.example/android/v10/contest-detail?userId="+UserId+"&offset="+Offset+"&contestId="+ContestId+"&skip="+skipcontest+"&limit="+limit+"&sortValue="+strSortValue);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }
    /**
     * Loads the rotate_about_centre_point animation and starts it on the given view. A
     * NullPointerException, such as from a null view, is printed instead of thrown.
     */
    public void startRotateImage(ImageView animation_View) {

        try {
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.rotate_about_centre_point);
           animation_View.startAnimation(animation);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Html.fromHtml turns each anchor into a URLSpan, and each one is swapped for an in-app
     * handler. LinkMovementMethod is required for the TextView to pass taps to those spans.
     */
    private void setDescription(String description, TextView textView, String group_id, String id) {

        try {
            CharSequence sequence = Html.fromHtml(description);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sequence);
            URLSpan[] urls = spannableStringBuilder.getSpans(0, sequence.length(), URLSpan.class);
            for (final URLSpan urlSpan : urls) {
                makeLinkClickable(spannableStringBuilder, urlSpan, group_id, id);
            }
            textView.setText(spannableStringBuilder);
            textView.setMovementMethod(LinkMovementMethod.getInstance()); // this is important, it makes links clickable!
        } catch (Exception e) {
            Log.e("JSON exception", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Replaces the URLSpan with a ClickableSpan over the same range and flags. Both links get the
     * same group_id and id, and the tapped text decides which one applies. When id is null, the
     * original URLSpan is left in place.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final String group_id, final String id) {

        if (id != null) {

            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    Spanned s = (Spanned) ((TextView) widget).getText();
                    int start = s.getSpanStart(this);
                    int end = s.getSpanEnd(this);
                    String theWord = String.valueOf(s.subSequence(start, end));
                    // Text equal to the group name, ignoring case, opens the group page. Any other
                    // text, such as the "@username" link, opens the user's page: the own page in
                    // MyFragmentContainer when id matches the logged-in UserId, otherwise
                    // Closet_Other_User with id as shop_user_id.
                    if(theWord.equalsIgnoreCase(strGroupName)){
                        Intent intent = new Intent(context, Group_Detail_Page.class);
                        intent.putExtra("Status", "other");
                        intent.putExtra("GroupId", group_id);
                        intent.putExtra("groupstatus", "other");
                        startActivity(intent);

                    }else {

                        if (UserId.equalsIgnoreCase(id)) {
                            Intent intent = new Intent(context, MyFragmentContainer.class);
                            intent.putExtra("show", "MyPage");
                            intent.putExtra("from", "looks");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Closet_Other_User.class);
                            intent.putExtra("alshopid", "");
                            intent.putExtra("shop_name", "");
                            intent.putExtra("shop_user_id", id);
                            startActivity(intent);
                        }
                    }

                }
            };

            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        }
    }

}
