/*
 * Loads the looks a user is tagged in, page by page, from a web endpoint and shows them in a
 * RecyclerView nested in a scroll view. onCreateView reads the arguments, sets up the list and
 * requests the first page, and the scroll listener requests the next page when the user nears the
 * bottom. getTaggedLooks turns each JSON item into a Contents_item_pojo and appends it to
 * looks_array, which the adapter shares. It then advances pageid, while isLoading keeps a second
 * request from starting until a page has been handled. getSentenceTime renders creation times as
 * relative text, and internalShare posts a share event for a chosen look on the default EventBus.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Feed_Adapter_New.Looks_Adapter;
import com.ralvato.app.adapter.TaggedLooksAdapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.News_Feed_pojo.Contents_item_pojo;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.LoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaggedLooksFragment extends Fragment implements Looks_Adapter.InternalShare {
    final String TAG = getClass().getSimpleName();
    String userId = "", shop_Id = "", from = "";
    NestedScrollView scroll;
    Context ctx;
    TextView tvNoItemFound;
    LoadingView loader;
    RecyclerView List_looks;
    /**
     * pageid is the next page to request; it starts at 1 and is raised only after a page adds
     * items. limit is the page size sent to the server.
     */
    int pageid = 1, limit = 10;
    /**
     * isLoading is set when a request starts and cleared only after a non-empty page is handled.
     * It therefore blocks further scroll-triggered loads after an empty page, a status other than
     * "1", a parse failure or a network error.
     */
    boolean isLoading, fromMyPage;
    private LinearLayoutManager layoutManager;
    ConnectionDetector cd;
    /**
     * Accumulates items across all pages. The adapter holds this same list, so appending here and
     * calling notifyDataSetChanged updates the view.
     */
    ArrayList<Contents_item_pojo> looks_array = new ArrayList<>();
    TaggedLooksAdapter adapter;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tagged_looks, container, false);
        cd = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        loader = new LoadingView(getActivity());
        ctx = getActivity();
        userId = getArguments().getString("userId");
        shop_Id = getArguments().getString("shopid");
        from = getArguments().getString("from");

        // fromMyPage is true only for "mypage" in any letter case; a missing from gives false.
        if (from != null && from.equalsIgnoreCase("mypage")) {
            fromMyPage = true;
        } else {
            fromMyPage = false;
        }

        System.out.println("============frag _s user_id===========>" + userId);
        scroll = (NestedScrollView) view.findViewById(R.id.scroll);
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires near the bottom while scrolling down. With a content child 2000 px tall
                // and an 800 px viewport, the threshold is 2000 - 800 - 10 = 1190, so any downward
                // move reaching scrollY 1190 or more starts the next page unless one is already
                // loading.
                if (!isLoading && v.getChildAt(v.getChildCount() - 1) != null && scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 10) && scrollY > oldScrollY) {
                    //load more list items
                    if (cd.isConnectingToInternet()) {
                        getTaggedLooks();
                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string
                                .action_no_internet_message));
                    }
                }
            }
        });
        tvNoItemFound = (TextView) view.findViewById(R.id.TvNoItemFound);
        List_looks = (RecyclerView) view.findViewById(R.id.list_contents);
        layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        List_looks.setLayoutManager(layoutManager);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, and its
        // listener, not the RecyclerView, drives paging.
        List_looks.setNestedScrollingEnabled(false);
        if (cd.isConnectingToInternet()) {
            getTaggedLooks();
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string
                    .action_no_internet_message));
        }
        return view;
    }

    private void getTaggedLooks() {
        // Set before the request is queued so scroll events during the request cannot start a
        // duplicate load.
        isLoading = true;
        // The query carries the current pageid, limit and userId, read at the moment the request
        // is built.
        String url = "https://www.shop.example/android/v10/set/getTaggedLooks?pageId=" + pageid + "&limit=" + limit + "&user_id=" + userId;
        System.out.println("-------getTaggedLooks url---------" + url);
        StringRequest getReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("-------getTaggedLooks onResponse---------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a status of "1" is treated as success; anything else goes to
                            // showEmpty.
                            if (jsonObject.getString("status").equals("1")) {
                                JSONArray looksListData = jsonObject.getJSONArray("looksListData");
                                if (looksListData.length() > 0) {
                                    List_looks.setVisibility(View.VISIBLE);
                                    System.out.println("=======looks==size========>" + looksListData.length());
                                    for (int i = 0; i < looksListData.length(); i++) {
                                        JSONObject look_object = looksListData.getJSONObject(i);
                                        Contents_item_pojo looks = new Contents_item_pojo();
                                        if (look_object.has("draft")) {
                                            looks.setDraft(look_object.getString("draft"));
                                        }
                                        if (look_object.has("createdAt")) {
                                            looks.setTime_format(getSentenceTime(look_object.getString("createdAt")));
                                        }
                                        // Missing optional fields get displayable defaults: empty
                                        // strings for name, image, user image and slug, and "0"
                                        // for likes. Draft, username, status and the other type
                                        // fields are simply left unset.
                                        if (look_object.has("name")) {
                                            looks.setName(look_object.getString("name"));
                                        } else {
                                            looks.setName("");
                                        }
                                        // _id and comments are read without a has check, so an
                                        // item lacking either makes getString throw a
                                        // JSONException, which the catch below turns into
                                        // showEmpty.
                                        looks.setLookId(look_object.getString("_id"));
                                        if (look_object.has("image")) {
                                            looks.setProd_image(look_object.getString("image"));
                                        } else {
                                            looks.setProd_image("");
                                        }
                                        if (look_object.has("username")) {
                                            looks.setUsername(look_object.getString("username"));
                                        }
                                        if (look_object.has("userimage")) {
                                            looks.setUserimage(look_object.getString("userimage"));
                                        } else {
                                            looks.setUserimage("");
                                        }
                                        if (look_object.has("likes")) {
                                            looks.setLikes(look_object.getString("likes"));
                                        } else {
                                            looks.setLikes("0");
                                        }
                                        if (look_object.has("userid")) {
                                            looks.setUserId(look_object.getString("userid"));
                                        } else {
                                            looks.setUserId(look_object.getString("user"));
                                        }
                                        looks.setCommentCount(look_object.getString("comments"));
                                        if (look_object.has("status")) {
                                            looks.setStatus(look_object.getString("status"));
                                        }
                                        if (look_object.has("published_status")) {
                                            looks.setPublished_status(look_object.getString("published_status"));
                                        }
                                        if (look_object.has("look_type")) {
                                            looks.setLook_type(look_object.getString("look_type"));
                                        }
                                        if (look_object.has("slug")) {
                                            looks.setSlug(look_object.getString("slug"));
                                        } else {
                                            looks.setSlug("");
                                        }
                                        if (look_object.has("created_type")) {
                                            looks.setCreated_type(look_object.getString("created_type"));
                                        }
                                        looks_array.add(looks);
                                    }
                                    if (looks_array.size() > 0) {
                                        // Views are touched only while the activity is alive,
                                        // since the callback may arrive after the user has left.
                                        if (activityAvailable()) {
                                            // The first non-empty page creates the adapter over
                                            // looks_array. Later pages only notify it, because
                                            // their items were already appended to that shared
                                            // list.
                                            if (adapter == null) {
                                                List_looks.setVisibility(View.VISIBLE);
                                                adapter = new TaggedLooksAdapter(ctx, looks_array, getActivity(), TaggedLooksFragment.this, false, null, 0, userId);
                                                List_looks.setAdapter(adapter);
                                            } else {
                                                adapter.notifyDataSetChanged();
                                            }
                                            // Advances only after items were shown: a first page
                                            // of 10 items moves pageid from 1 to 2 for the next
                                            // scroll load.
                                            pageid++;
                                        } else {
                                            return;
                                        }
                                    } else {
                                        showEmpty();
                                    }
                                    isLoading = false;
                                } else {
                                    showEmpty();
                                }
                            } else {
                                showEmpty();
                            }
                        } catch (JSONException jsonException) {
                            System.out.println("-------feed_looks()catch---------" + jsonException.getMessage());
                            jsonException.printStackTrace();
                            showEmpty();
                        }
                        // Reached after the success, empty and parse-failure paths, so the loader
                        // shown before queueing is closed.
                        loader.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
                loader.dismiss();
                showEmpty();
            }
        });
        loader.show(true);
        // Each attempt waits up to 10 seconds, with Volley's default retry count and backoff
        // multiplier.
        getReq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getReq);
    }

    /**
     * A pageid still at 1 means nothing was ever loaded, so the list is replaced by the empty
     * label. On later pages the loaded items stay and a toast says there are no more.
     */
    void showEmpty() {
        if (activityAvailable()) {
            if (pageid == 1) {
                tvNoItemFound.setVisibility(View.VISIBLE);
                List_looks.setVisibility(View.GONE);
            } else {
                Toast.makeText(getActivity(), "No more sets available.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a one-button dialog, used for the no-connection message; it is skipped when the
     * activity is gone.
     */
    private void Alert_(String title, String message) {
        if (activityAvailable()) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(message);
            mDialog.setPositiveButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * Builds a message with the viewer id, the look id, the look owner's id and a fixed type, and
     * posts it under a fixed event name. position must be a valid index into looks_array, and only
     * JSONException is caught here.
     */
    @Override
    public void internalShare(int position) {
        try {
            if (looks_array.get(position).getLookId() != null && looks_array.get(position).getUserId() != null) {
                JSONObject mes_obj = new JSONObject();
                mes_obj.put("from", userId);
                mes_obj.put("looks", looks_array.get(position).getLookId());
                mes_obj.put("product_owner_id", looks_array.get(position).getUserId());
                mes_obj.put("type", "looks_internal_share_point");

                SendMessageEvent messageEvent = new SendMessageEvent();
                messageEvent.setEventName("looks_reward_credit_settings");
                messageEvent.setMessageObject(mes_obj);
                EventBus.getDefault().post(messageEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a UTC timestamp in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' to local time, then
     * measures its distance from now and returns text such as "3 days ago" or "an hour ago".
     */
    String getSentenceTime(String str_time) {
        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat localFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            localFormat.setTimeZone(TimeZone.getDefault());
            // Both times are formatted in the default time zone and reparsed with the same
            // pattern, so the difference is measured between local wall-clock readings to the
            // second.
            String currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            System.out.println("currentdate--->" + currentDate);
            SimpleDateFormat returnFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            try {
                str_time = localFormat.format(sourceFormat.parse(str_time));
            } catch (Exception e) {
                // This fallback has no seconds field, so the parse below throws ParseException and
                // the placeholder itself is returned.
                str_time = "00-00-0000 00:00";
            }
            try {
                Date a = returnFormat.parse(str_time);
                Date b = returnFormat.parse(currentDate);
                long diff = b.getTime() - a.getTime();
                // Whole days are taken first and the remainder is split into hours and minutes.
                // For example, 7,500,000 ms gives 0 days, 2 hours and 300,000 ms left, which is 5
                // minutes, and the result is "2 hours ago".
                long diff_days = diff / (24 * 60 * 60 * 1000);
                diff = diff % (24 * 60 * 60 * 1000);
                long diff_hours = diff / (60 * 60 * 1000) % 24;
                diff = diff % (60 * 60 * 1000);
                long diff_min = diff / (60 * 1000) % 60;
                // Only the largest nonzero unit is reported, so 1 day 1 hour gives "a day ago".
                // For a future time every part is zero or negative: a zero minute part gives "a
                // moment ago", and a negative one matches no branch, leaving the formatted local
                // time.
                if (diff_days > 0) {
                    if (diff_days == 1) {
                        str_time = "a day ago";
                    } else {
                        str_time = diff_days + " days ago";
                    }
                } else {
                    if (diff_hours > 0) {
                        if (diff_hours == 1) {
                            str_time = "an hour ago";
                        } else {
                            str_time = diff_hours + " hours ago";
                        }
                    } else {
                        if (diff_min > 0) {
                            if (diff_min == 1) {
                                str_time = "a minute ago";
                            } else {
                                str_time = diff_min + " minutes ago";
                            }
                        } else {
                            if (diff_min == 0) {
                                str_time = "a moment ago";
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception j) {
            j.printStackTrace();
        }
        return str_time;
    }

    /**
     * False when the fragment is detached (no activity) or its activity is finishing or destroyed.
     * Async callbacks check it before touching views or showing dialogs.
     */
    boolean activityAvailable() {
        return !(getActivity() == null
                || getActivity().isDestroyed()
                || getActivity().isFinishing());
    }
}
