/*
 * Supplies ViewPager pages for a feed of two-image polls, with one inflated page per Poll_pojo
 * showing the creator, title, total votes and both images. If the poll already carries a vote for
 * image 1 or 2, the page shows ticks, blur overlays and percentage bars; otherwise both images
 * accept a tap. A tap posts the vote through Volley and tells the feed page to move on via
 * Poll_Interface.gotoNext. The reply copies the server's poll into the shared list and calls
 * notifyDataSetChanged. The isVoted flag links the tap, the reply and getItemPosition, so that a
 * refresh rebuilds pages from the updated data.
 */
package com.ralvato.app.Poll;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPager_Adapter_Poll extends PagerAdapter {

    Activity ctx;
    /**
     * This is the caller's list itself, not a copy, so the results that poll_vote writes into its
     * elements are visible to the owner too.
     */
    ArrayList<Poll_pojo> arrlist;
    ArrayList<Follow_following_pojo> array_follower;

    /**
     * Loaded anew on each instantiateItem, and the one instance is started on all four progress
     * bars of that page.
     */
    Animation progressAnim;
    SessionManager sessionManager;
    /**
     * Set when an image is tapped and again when a reply or error arrives, and read by
     * getItemPosition; instantiateItem clears it, so it stays true only between a vote and the
     * rebuild that follows.
     */
    boolean isVoted = false;
    Poll_Interface gotoNextInterface;
    /**
     * Hold the two images of the page inflated most recently, since each instantiateItem
     * overwrites them; poll_vote's success reply re-enables whatever they point to at that moment.
     */
    ImageView imgPole1, imgPole2;

    /**
     * other_feed_page becomes the Poll_Interface that receives gotoNext after each vote tap.
     */
    public ViewPager_Adapter_Poll(Activity context, ArrayList<Poll_pojo> polls, Poll_Feed_Page other_feed_page, ArrayList<Follow_following_pojo> array_follower) {

        this.ctx = context;
        this.arrlist = polls;
        this.gotoNextInterface = other_feed_page;
        this.array_follower = array_follower;


    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position;
        Poll_pojo childPojo;
        View view = (View) object;
        childPojo = (Poll_pojo) view.getTag();
        position = arrlist.indexOf(childPojo);
        if (position >= 0 && isVoted == false) {
            return position;
        } else {
            return POSITION_NONE;
        }

    }

    @Override
    public int getCount() {
        return arrlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of single_pole_page to be a RelativeLayout, which destroyItem
        // also assumes.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {

        View itemView = LayoutInflater.from(ctx).inflate(R.layout.single_pole_page, collection, false);

        // Recreated for every page; both the profile tap and poll_vote's parameters read the
        // logged-in user from it.
        sessionManager = new SessionManager(ctx);

        ImageView imguserimage = (ImageView) itemView.findViewById(R.id.imguserimage);
        TextView txtUsername = (TextView) itemView.findViewById(R.id.txtUsername);
        TextView txtTitle = (TextView) itemView.findViewById(R.id.txttitle);
        TextView pagecount = (TextView) itemView.findViewById(R.id.pagecount);
        imgPole1 = (ImageView) itemView.findViewById(R.id.imgpole1);
        imgPole2 = (ImageView) itemView.findViewById(R.id.imgpole2);

        TextView txtuservotescount = (TextView) itemView.findViewById(R.id.txtUserVotesCount);

        ImageView tickimage1 = (ImageView) itemView.findViewById(R.id.tickimage1);
        ImageView tickimage2 = (ImageView) itemView.findViewById(R.id.tickimage2);

        TextView txtprogressCount1 = (TextView) itemView.findViewById(R.id.txtprogressCount1);
        TextView txtprogressCount2 = (TextView) itemView.findViewById(R.id.txtprogressCount2);

        ImageView blurimage2 = (ImageView) itemView.findViewById(R.id.blurimage2);
        ImageView blurimage1 = (ImageView) itemView.findViewById(R.id.blurimage1);

        ProgressBar progress_level1 = (ProgressBar) itemView.findViewById(R.id.progress_level1);
        ProgressBar progress_level1Max = (ProgressBar) itemView.findViewById(R.id.progress_level1Max);
        ProgressBar progress_level2 = (ProgressBar) itemView.findViewById(R.id.progress_level2);
        ProgressBar progress_level2Max = (ProgressBar) itemView.findViewById(R.id.progress_level2Max);
        LinearLayout linUserProfile = (LinearLayout) itemView.findViewById(R.id.linUserProfile);

        linUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A poll created by the logged-in user opens that user's own page. Anyone else's
                // poll opens the creator's closet, passing shop id, name and user id as extras.
                String userid = sessionManager.get_login_status().get("userId");
                if (userid.equals(arrlist.get(position).getUserid())) {
                    Intent i = new Intent(ctx, MyFragmentContainer.class);
                    i.putExtra("show", "MyPage");
                    i.putExtra("from", "Listing");
                    ctx.startActivity(i);
                } else {
                    Intent i2 = new Intent(ctx, Closet_Other_User.class);
                    i2.putExtra("alshopid", arrlist.get(position).getUsershopid());
                    i2.putExtra("shop_name", arrlist.get(position).getUsername());
                    i2.putExtra("shop_user_id", arrlist.get(position).getUserid());
                    ctx.startActivity(i2);
                }
            }
        });


        progressAnim = AnimationUtils.loadAnimation(ctx, R.anim.progress_anima);

        progress_level1.startAnimation(progressAnim);
        progress_level1Max.startAnimation(progressAnim);
        progress_level2.startAnimation(progressAnim);
        progress_level2Max.startAnimation(progressAnim);

        // Cleared here because the rebuild after a vote instantiates pages again; if it stayed
        // true, every later refresh would drop and re-create all pages.
        isVoted = false;
        imgPole1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vote is marked before the request is sent, and only the tapped image is
                // disabled against repeat taps. The feed moves on at once, and the reply arrives
                // later through poll_vote. The image 2 listener differs only in sending "2".
                isVoted = true;
                v.setEnabled(false);
                poll_vote("https://www.shop.example/wishbone/vote-image", "1", arrlist.get(position).get_id(), position);
                gotoNextInterface.gotoNext(position);

            }
        });

        imgPole2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVoted = true;
                v.setEnabled(false);
                poll_vote("https://www.shop.example/wishbone/vote-image", "2", arrlist.get(position).get_id(), position);
                gotoNextInterface.gotoNext(position);

            }
        });

        // Shows a one-based counter; for example, position 0 of 5 polls reads "1 of 5".
        pagecount.setText(position + 1 + " of " + arrlist.size());

        // Image 1 is checked first, so a poll whose two statuses are both "1" is drawn as an image
        // 1 vote. A voted page disables both images and shows the result overlay.
        if (arrlist.get(position).getImage1status().equals("1")) {
            // 1 voted
            System.out.println("======image 1 voted=========>");
            imgPole1.setEnabled(false);
            imgPole2.setEnabled(false);
            tickimage1.setVisibility(View.VISIBLE);
            tickimage2.setVisibility(View.GONE);

            txtprogressCount1.setVisibility(View.VISIBLE);
            txtprogressCount2.setVisibility(View.VISIBLE);
            blurimage2.setVisibility(View.VISIBLE);
            blurimage1.setVisibility(View.VISIBLE);

            // Counts arrive as strings and pass through Integer.parseInt, so non-numeric text
            // throws here. With 3 of 7 votes for image 1 and 4 for image 2, this yields 43 and 57.
            int progressPercentageLeft = calculateProgressPercentageLeft(Integer.parseInt(arrlist.get(position).getImage1votecount()), Integer.parseInt(arrlist.get(position).getTotlavotescount()));
            int progressPercentageRight = calculateProgressPercentageRight(Integer.parseInt(arrlist.get(position).getImage2votecount()), Integer.parseInt(arrlist.get(position).getTotlavotescount()));
            System.out.println("======1=======" + progressPercentageLeft + "========1========" + progressPercentageRight);
            txtprogressCount1.setText(String.valueOf(progressPercentageLeft) + " %");
            txtprogressCount2.setText(String.valueOf(progressPercentageRight) + " %");
            progress_level1.setMax(100);
            progress_level1Max.setMax(100);
            progress_level2.setMax(100);
            progress_level2Max.setMax(100);
            progress_level1.setProgress(progressPercentageLeft);
            progress_level1Max.setProgress(progressPercentageLeft);
            progress_level2.setProgress(progressPercentageRight);
            progress_level2Max.setProgress(progressPercentageRight);
            // Only the leading side shows its Max bar. For 43 against 57 the else branch runs,
            // showing progress_level1 and progress_level2Max; a tie also takes the else branch.
            // Bars not set in a branch keep whatever visibility the layout gives them.
            if (progressPercentageLeft > progressPercentageRight) {
                progress_level1.setVisibility(View.GONE);
                progress_level1Max.setVisibility(View.VISIBLE);
                progress_level2.setVisibility(View.VISIBLE);

            } else {
                progress_level1.setVisibility(View.VISIBLE);
                progress_level2.setVisibility(View.GONE);
                progress_level2Max.setVisibility(View.VISIBLE);
            }

        } else if (arrlist.get(position).getImage2status().equals("1")) {
            //2 voted
            System.out.println("======image 2 voted=========>");
            // Same result drawing as the image 1 branch, except the tick now marks image 2.
            imgPole1.setEnabled(false);
            imgPole2.setEnabled(false);
            tickimage1.setVisibility(View.GONE);
            tickimage2.setVisibility(View.VISIBLE);

            txtprogressCount1.setVisibility(View.VISIBLE);
            txtprogressCount2.setVisibility(View.VISIBLE);
            blurimage2.setVisibility(View.VISIBLE);
            blurimage1.setVisibility(View.VISIBLE);

            int progressPercentageLeft = calculateProgressPercentageLeft(Integer.parseInt(arrlist.get(position).getImage1votecount()), Integer.parseInt(arrlist.get(position).getTotlavotescount()));
            int progressPercentageRight = calculateProgressPercentageRight(Integer.parseInt(arrlist.get(position).getImage2votecount()), Integer.parseInt(arrlist.get(position).getTotlavotescount()));
            System.out.println("======2=======" + progressPercentageLeft + "========2========" + progressPercentageRight);
            txtprogressCount1.setText(String.valueOf(progressPercentageLeft) + " %");
            txtprogressCount2.setText(String.valueOf(progressPercentageRight) + " %");

            progress_level1.setMax(100);
            progress_level1Max.setMax(100);
            progress_level2.setMax(100);
            progress_level2Max.setMax(100);
            progress_level1.setProgress(progressPercentageLeft);
            progress_level1Max.setProgress(progressPercentageLeft);
            progress_level2.setProgress(progressPercentageRight);
            progress_level2Max.setProgress(progressPercentageRight);
            if (progressPercentageLeft > progressPercentageRight) {
                progress_level1.setVisibility(View.GONE);
                progress_level1Max.setVisibility(View.VISIBLE);
                progress_level2.setVisibility(View.VISIBLE);

            } else {
                progress_level1.setVisibility(View.VISIBLE);
                progress_level2.setVisibility(View.GONE);
                progress_level2Max.setVisibility(View.VISIBLE);
            }
        } else {
            //no vote
            blurimage2.setVisibility(View.GONE);
            blurimage1.setVisibility(View.GONE);
            tickimage1.setVisibility(View.GONE);
            tickimage2.setVisibility(View.GONE);
            // With no vote recorded, all result views are hidden and both images take taps again.
            // This matters because the page may have been rebuilt after a failed vote.
            imgPole1.setEnabled(true);
            imgPole2.setEnabled(true);


            progress_level1.setVisibility(View.GONE);
            progress_level1Max.setVisibility(View.GONE);
            progress_level2.setVisibility(View.GONE);
            progress_level2Max.setVisibility(View.GONE);
            txtprogressCount1.setVisibility(View.GONE);
            txtprogressCount2.setVisibility(View.GONE);
        }


        txtTitle.setText(arrlist.get(position).getTitle());
        // Shows the raw total string from the pojo, e.g. "7 Votes".
        txtuservotescount.setText(arrlist.get(position).getTotlavotescount() + " Votes");

        // An address containing a scheme is loaded as given. Anything else is treated as a path on
        // the site and prefixed with its base address. Both poll images below use the same rule.
        if (arrlist.get(position).getUserimage().contains("http://") || arrlist.get(position).getUserimage().contains("https://")) {
            Glide.with(ctx).load(arrlist.get(position).getUserimage()).placeholder(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(imguserimage);
        } else {

            Glide.with(ctx).load("https://www.shop.example/" + arrlist.get(position).getUserimage()).placeholder(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(imguserimage);
        }
        // Html.fromHtml renders the name in bold, so any markup characters in a username are
        // parsed rather than shown literally.
        txtUsername.setText(Html.fromHtml("<b>" + arrlist.get(position).getUsername() + "</b>"));

        if (arrlist.get(position).getImage1url().contains("http://") || arrlist.get(position).getImage1url().contains("https://")) {
            Picasso.with(ctx).load(arrlist.get(position).getImage1url()).into(imgPole1);
        } else {
            Picasso.with(ctx).load("https://www.shop.example/" + arrlist.get(position).getImage1url()).into(imgPole1);
        }

        if (arrlist.get(position).getImage2url().contains("http://") || arrlist.get(position).getImage2url().contains("https://")) {
            Picasso.with(ctx).load(arrlist.get(position).getImage2url()).into(imgPole2);
        } else {
            Picasso.with(ctx).load("https://www.shop.example/" + arrlist.get(position).getImage2url()).into(imgPole2);
        }

        // getItemPosition reads this tag to find the page's poll again during a refresh.
        itemView.setTag(arrlist.get(position));

        // PagerAdapter expects instantiateItem itself to attach the page to the container.
        collection.addView(itemView);

        return itemView;


    }


    /**
     * Turns a share of the total into a whole percent through Math.round. For example, 3 of 7
     * gives 42.857, which rounds to 43, and 4 of 7 gives 57. Each side is rounded on its own, so
     * the two values are not forced to sum to 100.
     */
    public int calculateProgressPercentageRight(int user_vote_count, int total_vote_count) {

        double votes_percent = ((double) user_vote_count / total_vote_count) * 100;
        double percentage = Math.round(votes_percent);
        return (int) percentage;

    }

    /**
     * Uses the same formula as calculateProgressPercentageRight; instantiateItem applies it to the
     * image 1 count.
     */
    public int calculateProgressPercentageLeft(int user_vote_count, int total_vote_count) {

        double votes_percent = ((double) user_vote_count / total_vote_count) * 100;
        double percentage = Math.round(votes_percent);
        return (int) percentage;

    }

    /**
     * Posts one vote for pollid. On a status "1" reply, it overwrites the poll at pos with the
     * server's copy and then refreshes the pager.
     */
    private void poll_vote(String url, String imageToVote, String pollid, final int pos) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //If we are getting success from server
                        Log.d("Post_vote", response);
                        System.out.println("------------v-----" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String status = jsonObject.getString("status");

                            // Any other status leaves the list and isVoted untouched, and nothing
                            // on screen changes.
                            if (status.equals("1")) {
                                // These are the images held in the fields, which are those of the
                                // latest inflated page, not necessarily the page at pos.
                                imgPole1.setEnabled(true);
                                imgPole2.setEnabled(true);


                                JSONObject vote_result = jsonObject.getJSONObject("Result");
                                arrlist.get(pos).set_id(vote_result.getString("_id"));
                                arrlist.get(pos).setTitle(vote_result.getString("title"));
                                arrlist.get(pos).setTotlavotescount(vote_result.getString("total_votes_count"));
                                JSONObject image_one = vote_result.getJSONObject("image1");
                                // A missing "voted" key is stored as an empty status. Since that
                                // is not "1", the page is drawn as not voted for that image.
                                if (image_one.has("voted")) {
                                    arrlist.get(pos).setImage1status(image_one.getString("voted"));
                                } else {
                                    arrlist.get(pos).setImage1status("");

                                }


                                arrlist.get(pos).setImage1votecount(image_one.getString("votes_count"));
                                JSONObject image_two = vote_result.getJSONObject("image2");
                                if (image_two.has("voted")) {
                                    arrlist.get(pos).setImage2status(image_two.getString("voted"));

                                } else {
                                    arrlist.get(pos).setImage2status("");
                                }

                                arrlist.get(pos).setImage2votecount(image_two.getString("votes_count"));
                                JSONObject user_create = vote_result.getJSONObject("created_by");
                                arrlist.get(pos).setUsername(user_create.getString("user_name"));
                                arrlist.get(pos).setUserimage(user_create.getString("user_avatar"));
                                // Setting isVoted before notifyDataSetChanged makes
                                // getItemPosition answer POSITION_NONE, so pages are rebuilt from
                                // the updated list.
                                isVoted = true;
                                notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            // Keys are read in order, so if one is missing, the fields already set
                            // keep their new values and no refresh happens.
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        // A network failure still refreshes the pager. The list is unchanged, so
                        // the tapped page is redrawn from its old state, with its images enabled
                        // again if no vote was recorded.
                        Toast.makeText(ctx, "Vote failed, please try again", Toast.LENGTH_SHORT).show();
                        isVoted = true;
                        notifyDataSetChanged();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to request
                HashMap<String, String> params = new HashMap<>();
                // Sent as a form body containing the session's user id, the chosen image "1" or
                // "2", and the poll id.
                params.put("userId", sessionManager.get_login_status().get("userId"));
                params.put("imageToVote", imageToVote);
                params.put("id", pollid);
                System.out.println("========poll_vote_params========>" + params);

                //returning parameter
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                // Declares the form content type alongside app version and platform headers.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;

            }
        };


        System.out.println("-------------url--------------" + url);
        // Sets a 9000 ms timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(9000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the app-wide Volley queue. The listeners above run later, after gotoNext has
        // already been called for the tap.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts to the same RelativeLayout root that instantiateItem added, then removes it from
        // the pager.
        RelativeLayout view = (RelativeLayout) object;
        container.removeView(view);
    }


}
