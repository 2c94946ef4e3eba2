/*
 * When the view is created, the fragment clears its poll list and requests up to 20 polls for the
 * logged-in user, showing a spinning loader until Volley returns a reply or an error. Each poll in
 * the reply is parsed into a Poll_pojo and appended to polearray. That list is then given by
 * reference to ViewPager_Adapter_Poll, with this fragment acting as the Poll_Interface. After each
 * vote, gotoNext either moves the pager down one poll after a pause or, on the last poll, shows a
 * toast.
 */
package com.ralvato.app.Poll;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The community poll feed: the polls of other users (wishbone lists with myPost=false) in a
 * vertical pager, voted on through ViewPager_Adapter_Poll, which calls gotoNext after each vote.
 */
public class Poll_Feed_Page extends Fragment implements Poll_Interface {

    VerticalViewPager viewPager;
    RelativeLayout relLoader;
    ImageView imgLoader;
    TextView txtnoitemfound;
    /**
     * Shared by the parser, the adapter and gotoNext; its size decides which poll counts as the
     * last one.
     */
    ArrayList<Poll_pojo> polearray = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.swipe_fragment_following, container, false);
        viewPager = (VerticalViewPager) v.findViewById(R.id.view_Pager);
        relLoader = (RelativeLayout) v.findViewById(R.id.rel_loader_layout);
        imgLoader = (ImageView) v.findViewById(R.id.img_loader);
        txtnoitemfound = (TextView) v.findViewById(R.id.txtnoitemfound);
        v.findViewById(R.id.header_main).setVisibility(View.GONE);
        // Turns the pager's horizontal slide into a vertical one. A page at position 0.5 is
        // shifted left by half its width, which cancels its horizontal offset, and down by half
        // its height, so pages appear to move up and down.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });

        // The fragment's fields outlive its view, so clearing here stops a recreated view from
        // appending a second copy of the polls.
        polearray.clear();
        // Reads the logged-in user's id from the stored session and places it into the request's
        // query string.
        String userId = new SessionManager(getActivity()).get_login_status().get("userId");
        get_poll_list("https://www.shop.example/wishbone/v9-get-lists?userId=" + userId + "&myPost=false&limit=20");
        return v;
    }

    private void get_poll_list(String url) {
        relLoader.setVisibility(View.VISIBLE);
        // The loader keeps spinning until either response listener clears the animation.
        imgLoader.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_about_centre_point));
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loader is hidden before parsing starts, so it also disappears when the reply
                // cannot be parsed.
                relLoader.setVisibility(View.GONE);
                imgLoader.clearAnimation();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" produces polls. Any other status leaves the freshly cleared
                    // list empty, which leads to the no-items text below.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray poll_array = jsonObject.getJSONArray("Result");
                        for (int i = 0; i < poll_array.length(); i++) {
                            JSONObject obj = poll_array.getJSONObject(i);
                            Poll_pojo poll_pojo = new Poll_pojo();
                            poll_pojo.set_id(obj.getString("_id"));
                            JSONObject image1 = obj.getJSONObject("image1");
                            // optString returns an empty string when "voted" is missing.
                            // votes_count and url use getString, so a poll that lacks either one
                            // throws and stops the loop at that poll.
                            poll_pojo.setImage1status(image1.optString("voted"));
                            poll_pojo.setImage1votecount(image1.getString("votes_count"));
                            poll_pojo.setImage1url(image1.getString("url"));
                            JSONObject image2 = obj.getJSONObject("image2");
                            poll_pojo.setImage2status(image2.optString("voted"));
                            poll_pojo.setImage2votecount(image2.getString("votes_count"));
                            poll_pojo.setImage2url(image2.getString("url"));
                            JSONObject created_by = obj.getJSONObject("created_by");
                            poll_pojo.setUsername(created_by.getString("user_name"));
                            poll_pojo.setUserid(created_by.optString("user_id"));
                            poll_pojo.setUserimage(created_by.getString("user_avatar"));
                            poll_pojo.setUsershopid(obj.optString("shop_id"));
                            poll_pojo.setTitle(obj.getString("title"));
                            poll_pojo.setTotlavotescount(obj.getString("total_votes_count"));
                            polearray.add(poll_pojo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With at least one poll, the adapter is given the shared list and a new, empty
                // Follow_following_pojo list. With none, the pager is hidden and the no-items text
                // is shown.
                if (polearray.size() > 0) {
                    viewPager.setAdapter(new ViewPager_Adapter_Poll(getActivity(), polearray, Poll_Feed_Page.this, new ArrayList<Follow_following_pojo>()));
                } else {
                    viewPager.setVisibility(View.GONE);
                    txtnoitemfound.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error no adapter is set, so the pager stays empty; VolleyErrorAlert handles
                // reporting the error.
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
                relLoader.setVisibility(View.GONE);
                imgLoader.clearAnimation();
            }
        });
        // The policy sets a 9000 ms timeout, one retry and a backoff multiplier of 1.0. The
        // retry's timeout grows to 9000 + 9000 × 1.0 = 18000 ms, so a fetch that fails every time
        // can take about 27 seconds before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void gotoNext(final int pos) {
        // pos is the index of the poll just voted on. With 20 polls, pos 19 is the last one, and
        // only the toast is shown.
        if (pos == polearray.size() - 1) {
            Toast.makeText(getActivity(), "No Polls to load more...", Toast.LENGTH_SHORT).show();
        } else {
            // The 1800 ms delay keeps the voted poll on screen before the pager moves to pos + 1.
            // The Handler posts to the looper of the thread that calls gotoNext.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(pos + 1);
                }
            }, 1800);
        }
    }
}
