/*
 * Shows a vertically swiped feed of two-image polls from users the logged-in user follows, above a
 * horizontal strip of the users they follow. onCreateView finds the views and, when online, sends
 * two Volley requests: a form POST for up to five followed users and a GET for the first 20 polls.
 * Parsed polls are appended to polearray, which backs the pager adapter. Scrolling within three
 * items of the end requests the next batch, using the current list size as the skip offset, while
 * isReadytoLoad prevents overlapping fetches and decides whether to build a new adapter or refresh
 * the existing one. The adapter calls back through gotoNext to advance one page after a delay, and
 * noPollsShown limits the end-of-feed toast to one showing.
 */
package com.ralvato.app.Poll;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Feed_Page.Follower_adapter_Following;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Poll_Feed_Follower_Page extends android.support.v4.app.Fragment implements Poll_Interface
{

    VerticalViewPager viewPager;
    SessionManager sessionManager;
    ConnectionDetector cd;
    RelativeLayout relLoader,relHeaderMain;
    ImageView imgLoader;
    TextView txtnoitemfound,txt_find_more;
    RecyclerView rlFollowerList;
    /**
     * Backs both the pager adapter and the pagination maths; the list only grows by appending, so
     * its size is the offset for the next page.
     */
    ArrayList<Poll_pojo> polearray = new ArrayList<>();
    public static final int VERTICAL = 1;
    Animation animation;
    /**
     * Offset sent as the skip query parameter; it is set to polearray.size() just before each
     * follow-up fetch.
     */
    int skip = 0;
    private boolean isswiped;
    /**
     * True while a follow-up page request is in flight. It also suppresses the full-screen loader
     * and tells the poll response handler to refresh the existing adapter instead of creating one.
     * Every response and error path resets it to false.
     */
    private boolean isReadytoLoad = false;
    ViewPager_Adapter_Follwer_Poll adapter1;

    /**
     * Stays null until a follower response with status "1" arrives; the follower handler treats
     * null the same as empty.
     */
    ArrayList<Follow_following_pojo> array_follower;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.swipe_fragment_following, container, false);
        sessionManager = new SessionManager(getActivity());
        cd = new ConnectionDetector(getActivity());
        viewPager = (VerticalViewPager) v.findViewById(R.id.view_Pager);
        relLoader = (RelativeLayout) v.findViewById(R.id.rel_loader_layout);
        imgLoader = (ImageView) v.findViewById(R.id.img_loader);
        txtnoitemfound = (TextView) v.findViewById(R.id.txtnoitemfound);
        rlFollowerList = v.findViewById(R.id.rl_follow_following);
        txt_find_more = v.findViewById(R.id.txt_find_more);
        relHeaderMain = v.findViewById(R.id.header_main);

        // Opens the full following list in MyFragmentContainer; the extras select the following
        // view in list mode for the user's own closet, with an empty count.
        txt_find_more.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(), MyFragmentContainer.class);
                intent.putExtra("show", "following");
                intent.putExtra("type", "list");
                intent.putExtra("Type_owner", "Own_closet");
                intent.putExtra("following_count", "");
                startActivity(intent);
            }
        });


        // The session's userId feeds both the follower request and the poll URL, so a missing
        // login value is sent as the text "null".
        String userId = sessionManager.get_login_status().get("userId");

        // The first page carries no skip parameter; later pages append skip equal to the number of
        // polls already held.
        String grouppollurl = "https://www.shop.example/android/v10/get-following-user-polls?userId="+userId+"&myPost=false&limit=20";
        // Cleared so that a recreated view does not append a fresh first page onto polls kept from
        // the previous view of the same fragment.
        polearray.clear();
        // When offline, only the alert is shown and no request is sent, so the pager stays without
        // an adapter and the loader never appears.
        if (cd.isConnectingToInternet())
        {
            get_follower_list_data("https://www.shop.example/android/v10/seller/closetfollowings-follwers",sessionManager.get_login_status().get("userId"));
            get_pole_list(grouppollurl);
        }
        else
        {
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
                // Load the next page when nearing the end of the list
                if (viewPager.getCurrentItem() >= polearray.size()-3 && !isReadytoLoad)
                {
                    isReadytoLoad = true;
                    skip = polearray.size();
                    String url = "https://www.shop.example/android/v10/get-following-user-polls?userId="+sessionManager.get_login_status().get("userId")+"&myPost=false&limit=20&skip="+skip;
                    get_pole_list(url);
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                if(position == 2)
                {
                    relHeaderMain.setVisibility(View.GONE);
                }
                else
                {
                    relHeaderMain.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

        // Turns the pager's horizontal slide into a vertical one. Shifting each page by width *
        // -position cancels the built-in horizontal movement, and shifting by height * position
        // moves it vertically instead.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer()
        {
            @Override
            public void transformPage(@NonNull View page, float position)
            {

                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                // The incoming page (position 0 to 1) fades as it moves away; for example,
                // position 0.25 gives alpha 0.75. The outgoing page (position -1 to 0) is also
                // scaled down to at least MIN_SCALE; position -0.25 gives a scale of max(0.75,
                // 0.75) = 0.75 and alpha 0.75. Pages at or beyond ±1 get alpha 0.
                float alpha = 0;
                if (0 <= position && position <= 1) {
                    alpha = 1 - position;
                } else if (-1 < position && position < 0) {
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    alpha = position + 1;
                }

                page.setAlpha(alpha);
                // These translations are applied after the branch above, so they set the final X
                // and Y offsets for every position.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);


                pageWidth = page.getWidth();
                pageHeight = page.getHeight();

                // The same alpha, scale and translation steps are applied again to the same page,
                // using the same values for position and size.
                alpha = 0;
                if (0 <= position && position <= 1) {
                    alpha = 1 - position;
                } else if (-1 < position && position < 0) {
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    alpha = position + 1;
                }

                page.setAlpha(alpha);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }

        });
        return v;
    }

    private static final float MIN_SCALE = 0.75f;

    /**
     * Spins the loader image with the rotate animation. A NullPointerException during loading or
     * starting is printed and swallowed, so the request still goes out without the spinner.
     */
    public void startRotateImage(ImageView imageView)
    {
        try {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_about_centre_point);
            imageView.startAnimation(animation);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * POSTs form fields for the first page of up to five followed users and, on status "1", fills
     * the horizontal strip. The strip's header is hidden when there is nothing to show. Errors are
     * only printed, leaving the strip as inflated.
     */
    public void get_follower_list_data(String base, final String loginuser_id){
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, base, new Response.Listener<String>()
        {
            public void onResponse(String response)
            {
                System.out.println("=========chan=====resp====>"+response);

                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject(String.valueOf(response));
                    if(jsonObject.getString("status").equals("1"))
                    {
                        // A fresh list is created only for status "1". For any other status,
                        // array_follower keeps its earlier value, which is null on the first call,
                        // so the header is hidden.
                        array_follower = new ArrayList<Follow_following_pojo>();

                        JSONObject data = jsonObject.getJSONObject("data");

                        JSONArray jsonArray = data.getJSONArray("FollowingsList");
                        System.out.println("=========FollowingsList=======>"+jsonArray.length());

                        if(jsonArray.length() > 0)
                        {
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                Follow_following_pojo follow_following_pojo = new Follow_following_pojo();
                                if(jsonObject2.has("closet_name"))
                                {
                                    follow_following_pojo.setCloset_name(jsonObject2.getString("closet_name"));
                                }
                                // "_id" and "followstatus" are read without a has() check. A
                                // record missing either throws, and the catch below skips building
                                // the adapter even for records already parsed. The other keys are
                                // optional, and a missing user_image becomes an empty string.
                                follow_following_pojo.setId(jsonObject2.getString("_id"));
                                if(jsonObject2.has("shop_id"))
                                {
                                    follow_following_pojo.setShop_id(jsonObject2.getString("shop_id"));
                                }
                                if(jsonObject2.has("user_id"))
                                {
                                    follow_following_pojo.setUser_id(jsonObject2.getString("user_id"));
                                }
                                if(jsonObject2.has("user_image"))
                                {
                                    follow_following_pojo.setUser_image(jsonObject2.getString("user_image"));
                                }
                                else
                                {
                                    follow_following_pojo.setUser_image("");
                                }
                                if(jsonObject2.has("user_name"))
                                {
                                    follow_following_pojo.setUser_name(jsonObject2.getString("user_name"));
                                }
                                follow_following_pojo.setType("Following");
                                follow_following_pojo.setStatus(jsonObject2.getString("followstatus"));
                                array_follower.add(follow_following_pojo);

                                System.out.println("============following_adapter===========>"+array_follower.size());
                            }
                        }
                    }
                    // The adapter is built only after the whole array has parsed. The RecyclerView
                    // is laid out horizontally because the strip scrolls sideways above the
                    // vertical poll pager.
                    if(array_follower != null && array_follower.size() > 0)
                    {
                        Follower_adapter_Following following_adapter = new Follower_adapter_Following(getContext(), array_follower,"");
                        rlFollowerList.setHasFixedSize(true);
                        rlFollowerList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        rlFollowerList.setAdapter(following_adapter);
                        System.out.println("============follower_adapter===========>"+ array_follower.size());
                    }
                    else
                    {
                        relHeaderMain.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println("=========chan===error======>"+error);

            }
        })
        {
            // Volley sends these as the URL-encoded form body: page 1 of the "following" list,
            // limited to five entries.
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", loginuser_id);
                params.put("pageId", "1");
                params.put("type", "following");
                params.put("limit", "5");
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Gives the follower request a 30-second timeout with Volley's default retry count and
        // backoff multiplier.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(mStringRequest);
    }

    /**
     * GETs a batch of polls, appends them to polearray and updates the pager. The full-screen
     * loader appears only for the first load; follow-up pages load silently because isReadytoLoad
     * is already true.
     */
    private void get_pole_list(String url)
    {
        if (!isReadytoLoad)
        {
            relLoader.setVisibility(View.VISIBLE);
            startRotateImage(imgLoader);
        }

        StringRequest mStringRequest;
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("group_poll_Responce", response);

                relLoader.setVisibility(View.GONE);
                imgLoader.clearAnimation();
                JSONObject jsonObject;
                try {
                    System.out.println("------------group_poll_Responce-----"+response);

                    jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.getString("status").equals("1")) {
                        // Each poll must carry _id, image1 and image2 (with voted, votes_count and
                        // url), created_by (with user_name, user_id and user_avatar), title,
                        // shop_id and total_votes_count. A missing key throws JSONException, which
                        // stops the rest of this batch; polls parsed before it stay in polearray,
                        // but the adapter is not created or refreshed for that response.
                        JSONArray poll_array = jsonObject.getJSONArray("followuserspolls");
                        Poll_pojo poll_pojo = null;
                        if (poll_array.length() > 0)
                        {
                            for (int i = 0; i < poll_array.length(); i++) {
                                JSONObject obj = poll_array.getJSONObject(i);
                                poll_pojo = new Poll_pojo();
                                poll_pojo.set_id(obj.getString("_id"));

                                JSONObject image1 = obj.getJSONObject("image1");
                                poll_pojo.setImage1status(image1.getString("voted"));
                                poll_pojo.setImage1votecount(image1.getString("votes_count"));
                                poll_pojo.setImage1url(image1.getString("url"));

                                JSONObject image2 = obj.getJSONObject("image2");
                                poll_pojo.setImage2status(image2.getString("voted"));
                                poll_pojo.setImage2url(image2.getString("url"));
                                poll_pojo.setImage2votecount(image2.getString("votes_count"));

                                JSONObject created_by = obj.getJSONObject("created_by");
                                poll_pojo.setUsername(created_by.getString("user_name"));
                                poll_pojo.setUserid(created_by.getString("user_id"));
                                poll_pojo.setUserimage(created_by.getString("user_avatar"));

                                poll_pojo.setTitle(obj.getString("title"));
                                poll_pojo.setUsershopid(obj.getString("shop_id"));
                                poll_pojo.setTotlavotescount(obj.getString("total_votes_count"));

                                polearray.add(poll_pojo);
                            }
                        }
                        // The branch is chosen as follows. On the first load with new polls, the
                        // adapter is created. On a follow-up load with new polls, it is refreshed
                        // in place. A follow-up that returns nothing shows the end-of-feed toast
                        // once. If no poll was ever received, the pager is swapped for the "no
                        // item found" text.
                        if (polearray.size() > 0)
                        {
                            if (!isReadytoLoad && poll_array.length() > 0)
                            {
                                // The fragment passes itself as the Poll_Interface, so the adapter
                                // can call gotoNext after a vote.
                                adapter1 = new ViewPager_Adapter_Follwer_Poll(getActivity(), polearray,Poll_Feed_Follower_Page.this);
                                viewPager.setAdapter(adapter1);
                                viewPager.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
                            }
                            else if(poll_array.length()>0)
                            {
                                adapter1.notifyDataSetChanged();
                                isReadytoLoad = false;
                            }
                            else
                            {
                                if (!noPollsShown){
                                    Toast.makeText(getActivity(), "No Polls to load more...", Toast.LENGTH_SHORT).show();
                                    noPollsShown = true;
                                }
                                isReadytoLoad = false;
                            }
                        } else {
                            viewPager.setVisibility(View.GONE);
                            txtnoitemfound.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reset after every parsed or failed response, so the next scroll near the end can
                // request another page. A status other than "1" also lands here without changing
                // the list.
                isReadytoLoad = false;
                relLoader.setVisibility(View.GONE);
                imgLoader.clearAnimation();

            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error)
            {
                // On a network error the flag is cleared, so scrolling near the end again retries
                // the same skip offset.
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
                isReadytoLoad = false;

                relLoader.setVisibility(View.GONE);
                imgLoader.clearAnimation();
            }
        });
        System.out.println("-------------url--------------" + url);
        // Poll requests time out after 9 seconds, with one retry and a backoff multiplier of 1.0.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(mStringRequest);
    }


    /**
     * Shows a PkDialog with a single OK button that dismisses it. Nothing is shown when the
     * fragment is not attached, because getActivity() is null then.
     */
    private void Alert(String title, String alert)
    {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alert);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * Shared by gotoNext and the empty follow-up page branch, so the "No Polls to load more" toast
     * appears at most once for each fragment instance.
     */
    private boolean noPollsShown;

    /**
     * Called by the pager adapter with the current poll's index. On the last poll (pos == size -
     * 1), it shows the end toast once. Otherwise it moves the pager to pos + 1 after 1800 ms; for
     * example, pos 4 in a list of 20 scrolls to item 5. The delay is measured on a Handler bound
     * to the calling thread's looper.
     */
    @Override
    public void gotoNext(final int pos)
    {
        if (pos == polearray.size()-1) {
            if (!noPollsShown)
            {
                Toast.makeText(getActivity(), "No Polls to load more...", Toast.LENGTH_SHORT).show();
                noPollsShown = true;
            }
        } else
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("Position",polearray.size()+"");
                    viewPager.setCurrentItem(pos+1);
                }
            }, 1800);
        }
    }
}
