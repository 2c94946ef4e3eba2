/*
 * Builds one ViewPager page per poll in the list: the creator's avatar and name, a title, a "n of
 * total" counter and two images to vote between, plus percentage bars once either image is marked
 * as voted. Tapping an image disables it, posts the vote with Volley and at once asks the host to
 * move to the next page. A successful response overwrites that poll's fields in the shared list.
 * It then calls notifyDataSetChanged while isVoted is true, so every page is treated as changed
 * and rebuilt from the updated data. imgPole1, imgPole2 and sessionManager are fields rewritten by
 * each instantiateItem call, so they always hold the objects of the most recently built page.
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
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPager_Adapter_Follwer_Poll extends PagerAdapter {

    Activity ctx;
    /**
     * Held by reference, not copied, so the vote response's edits to its items are what the
     * rebuilt pages read.
     */
    ArrayList<Poll_pojo> arrlist;

    /**
     * Reassigned on every instantiateItem call, so after the pager builds neighbouring pages these
     * point at the images of the page built last, not necessarily the page on screen.
     */
    ImageView imgPole1;
    ImageView imgPole2;
    Animation progressAnim;
    /**
     * Read only by getItemPosition; it is raised just around notifyDataSetChanged so that every
     * page is destroyed and rebuilt, and is otherwise false.
     */
    boolean isVoted = false;

    SessionManager sessionManager;

    /**
     * Called after each vote tap with the tapped page's position so the host can advance the
     * pager.
     */
    Poll_Interface gotoNextInterface;

    /**
     * The host page is stored as a Poll_Interface, so Poll_Feed_Follower_Page must implement that
     * interface for this assignment to compile.
     */
    public ViewPager_Adapter_Follwer_Poll(Activity ctx, ArrayList<Poll_pojo> arrlist,Poll_Feed_Follower_Page interfaceCall) {
        this.ctx = ctx;
        this.arrlist = arrlist;
        this.gotoNextInterface = interfaceCall;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Each page's root view carries its Poll_pojo as a tag (set near the end of
        // instantiateItem), which lets the pager's object be mapped back to a list entry.
        Poll_pojo poll_pojo = (Poll_pojo) ((View) object).getTag();
        int position = arrlist.indexOf(poll_pojo);
        // indexOf returns -1 when the poll is no longer in the list, so that page is dropped; a
        // poll still present keeps its slot unless a rebuild is being forced.
        if (position >= 0) {
            if (isVoted == false) {
                return position;
            } else {
                return POSITION_NONE;
            }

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
        // The object is the inflated root returned by instantiateItem, so the single_pole_page
        // root must be a RelativeLayout or this cast fails.
        return view == ((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.single_pole_page, container, false);

        // Recreated for every page and stored in a field shared by the click handlers and
        // poll_vote's getParams.
        sessionManager = new SessionManager(ctx);
        ImageView imguserimage = (ImageView) view.findViewById(R.id.imguserimage);
        TextView txtUsername = (TextView) view.findViewById(R.id.txtUsername);
        TextView txttitle = (TextView) view.findViewById(R.id.txttitle);
        TextView pagecount = (TextView) view.findViewById(R.id.pagecount);
        imgPole1 = (ImageView) view.findViewById(R.id.imgpole1);
        imgPole2 = (ImageView) view.findViewById(R.id.imgpole2);
        TextView txtUserVotesCount = (TextView) view.findViewById(R.id.txtUserVotesCount);


        ImageView tickImage1 = (ImageView) view.findViewById(R.id.tickimage1);
        ImageView tickImage2 = (ImageView) view.findViewById(R.id.tickimage2);
        TextView txtprogressCount1 = (TextView) view.findViewById(R.id.txtprogressCount1);
        TextView txtprogressCount2 = (TextView) view.findViewById(R.id.txtprogressCount2);
        ImageView blurimage2 = (ImageView) view.findViewById(R.id.blurimage2);
        ImageView blurimage1 = (ImageView) view.findViewById(R.id.blurimage1);
        ProgressBar progressBar1 = (ProgressBar) view.findViewById(R.id.progress_level1);
        ProgressBar progressBar1Max = (ProgressBar) view.findViewById(R.id.progress_level1Max);
        ProgressBar progressBar2 = (ProgressBar) view.findViewById(R.id.progress_level2);
        ProgressBar progressBar2Max = (ProgressBar) view.findViewById(R.id.progress_level2Max);

        LinearLayout linUserProfile = (LinearLayout) view.findViewById(R.id.linUserProfile);
        linUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the logged-in user id from the session with the poll creator's id: the
                // user's own polls open their own page, anyone else's opens that user's closet
                // with shop id, name and user id as extras.
                String login_user_id = sessionManager.get_login_status().get("userId");
                if (login_user_id.equals(arrlist.get(position).getUserid())) {
                    Intent intent = new Intent(ctx, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "looks");
                    ctx.startActivity(intent);
                } else {
                    Intent closetIntent = new Intent(ctx, Closet_Other_User.class);
                    closetIntent.putExtra("alshopid", arrlist.get(position).getUsershopid());
                    closetIntent.putExtra("shop_name", arrlist.get(position).getUsername());
                    closetIntent.putExtra("shop_user_id", arrlist.get(position).getUserid());
                    ctx.startActivity(closetIntent);
                }
            }
        });



        // One Animation instance is loaded per page and started on all four bars, so they animate
        // together.
        progressAnim = AnimationUtils.loadAnimation(ctx, R.anim.progress_anima);
        progressBar1.startAnimation(progressAnim);
        progressBar1Max.startAnimation(progressAnim);
        progressBar2.startAnimation(progressAnim);
        progressBar2Max.startAnimation(progressAnim);


        imgPole1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped image is disabled straight away so repeated taps cannot send the same
                // vote twice while the request is in flight. The pager is advanced without waiting
                // for the server's answer.
                isVoted = true;
                v.setEnabled(false);
                // "1" is sent as imageToVote for the first image; the second image's handler sends
                // "2".
                poll_vote("https://www.pollapp.example/wishbone/vote-image",
                        "1", arrlist.get(position).get_id(),position);
                gotoNextInterface.gotoNext(position);
            }
        });

        imgPole2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVoted = true;
                v.setEnabled(false);
                poll_vote("https://www.pollapp.example/wishbone/vote-image",
                        "2", arrlist.get(position).get_id(),position);
                gotoNextInterface.gotoNext(position);
            }
        });



        // Evaluated left to right, so position + 1 is added as a number before the string join:
        // position 0 of 5 polls shows "1 of 5".
        pagecount.setText(position + 1 + " of " + arrlist.size());


        // A status of "1" on the first image locks both images, ticks the first, overlays both
        // with the blur colour and shows the result bars and percentages.
        if (arrlist.get(position).getImage1status().equals("1")) {
            System.out.println("======image 1 voted=========>");
            imgPole1.setEnabled(false);
            imgPole2.setEnabled(false);
            tickImage1.setVisibility(View.VISIBLE);
            tickImage2.setVisibility(View.GONE);
            txtprogressCount1.setVisibility(View.VISIBLE);
            txtprogressCount2.setVisibility(View.VISIBLE);
            blurimage2.setVisibility(View.VISIBLE);
            blurimage1.setVisibility(View.VISIBLE);
            blurimage2.setBackgroundColor(ctx.getResources().getColor(R.color.poll_blur));
            blurimage1.setBackgroundColor(ctx.getResources().getColor(R.color.poll_blur));
            // Counts arrive as strings; parseInt throws NumberFormatException if any of them is
            // empty or not a number, and that exception is not caught here.
            int image1votecount = Integer.parseInt(arrlist.get(position).getImage1votecount());
            int image2votecount = Integer.parseInt(arrlist.get(position).getImage2votecount());
            int totalvotes = Integer.parseInt(arrlist.get(position).getTotlavotescount());
            // Each side is rounded on its own: 3 and 5 votes out of 8 give 37.5 and 62.5, shown as
            // 38 % and 63 %.
            int progressCount1 = calculateProgressPercentageLeft(image1votecount, totalvotes);
            int progressCount2 = calculateProgressPercentageRight(image2votecount, totalvotes);
            System.out.println("======1=======" + progressCount1 + "========1========" + progressCount2);
            txtprogressCount1.setText(String.valueOf(progressCount1) + " %");
            txtprogressCount2.setText(String.valueOf(progressCount2) + " %");

            // Bars are scaled to 100 so the rounded percentages can be used directly as progress.
            progressBar1.setMax(100);
            progressBar1Max.setMax(100);
            progressBar2.setMax(100);
            progressBar2Max.setMax(100);

            progressBar1.setProgress(progressCount1);
            progressBar1Max.setProgress(progressCount1);
            progressBar2.setProgress(progressCount2);
            progressBar2Max.setProgress(progressCount2);


            // The side with the larger share is drawn with the "Max" bar variant. A tie, such as
            // 50 and 50, takes the else branch, so the second side gets the Max bar.
            if (progressCount1 > progressCount2) {
                progressBar1.setVisibility(View.GONE);
                progressBar1Max.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
            } else {
                progressBar1.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
                progressBar2Max.setVisibility(View.VISIBLE);
            }


        } else if (arrlist.get(position).getImage2status().equals("1")) {
            System.out.println("======image 2 voted=========>");
            imgPole1.setEnabled(false);
            imgPole2.setEnabled(false);
            tickImage1.setVisibility(View.GONE);
            tickImage2.setVisibility(View.VISIBLE);
            txtprogressCount1.setVisibility(View.VISIBLE);
            txtprogressCount2.setVisibility(View.VISIBLE);
            blurimage2.setVisibility(View.VISIBLE);
            blurimage1.setVisibility(View.VISIBLE);
            blurimage2.setBackgroundColor(ctx.getResources().getColor(R.color.poll_blur));
            blurimage1.setBackgroundColor(ctx.getResources().getColor(R.color.poll_blur));
            int image1votecount = Integer.parseInt(arrlist.get(position).getImage1votecount());
            int image2votecount = Integer.parseInt(arrlist.get(position).getImage2votecount());
            int totalvotes = Integer.parseInt(arrlist.get(position).getTotlavotescount());
            int progressCount1 = calculateProgressPercentageLeft(image1votecount, totalvotes);
            int progressCount2 = calculateProgressPercentageRight(image2votecount, totalvotes);
            System.out.println("======2=======" + progressCount1 + "========2========" + progressCount2);
            txtprogressCount1.setText(String.valueOf(progressCount1) + " %");
            txtprogressCount2.setText(String.valueOf(progressCount2) + " %");

            progressBar1.setMax(100);
            progressBar1Max.setMax(100);
            progressBar2.setMax(100);
            progressBar2Max.setMax(100);

            progressBar1.setProgress(progressCount1);
            progressBar1Max.setProgress(progressCount1);
            progressBar2.setProgress(progressCount2);
            progressBar2Max.setProgress(progressCount2);


            if (progressCount1 > progressCount2) {
                progressBar1.setVisibility(View.GONE);
                progressBar1Max.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
            } else {
                progressBar1.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
                progressBar2Max.setVisibility(View.VISIBLE);
            }


        } else {
            // Neither image has status "1" (an empty string included), so both stay tappable and
            // every result element is hidden.
            blurimage2.setVisibility(View.GONE);
            blurimage1.setVisibility(View.GONE);
            tickImage1.setVisibility(View.GONE);
            tickImage2.setVisibility(View.GONE);
            imgPole1.setEnabled(true);
            imgPole2.setEnabled(true);
            progressBar1.setVisibility(View.GONE);
            progressBar1Max.setVisibility(View.GONE);
            progressBar2.setVisibility(View.GONE);
            progressBar2Max.setVisibility(View.GONE);
            txtprogressCount1.setVisibility(View.GONE);
            txtprogressCount2.setVisibility(View.GONE);
        }

        txttitle.setText(arrlist.get(position).getTitle());

        txtUserVotesCount.setText(arrlist.get(position).getTotlavotescount() + " " + "Votes");
        // An avatar path without an http or https scheme is treated as relative and prefixed with
        // the site's base address; full URLs load as given. The same rule is used for both poll
        // images below.
        if (!arrlist.get(position).getUserimage().contains("http://") &&
                !arrlist.get(position).getUserimage().contains("https://")) {
            String imgpath = "https://www.pollapp.example/" + arrlist.get(position).getUserimage();
            Glide.with(ctx).load(imgpath).placeholder(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(imguserimage);
        } else {
            Glide.with(ctx).load(arrlist.get(position).getUserimage())
                    .placeholder(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate()
                    .into(imguserimage);
        }
        // The name is wrapped in bold tags and parsed as HTML, so any markup already in the
        // username is interpreted as well.
        txtUsername.setText(Html.fromHtml("<b>" + arrlist.get(position).getUsername() + "</b>"));
        if (!arrlist.get(position).getImage1url().contains("http://") &&
                !arrlist.get(position).getImage1url().contains("https://")) {
            String imgpath = "https://www.pollapp.example/" + arrlist.get(position).getImage1url();
            Glide.with(ctx).load(imgpath).dontAnimate().into(imgPole1);
        } else {
            Glide.with(ctx).load(arrlist.get(position).getImage1url()).dontAnimate().into(imgPole1);
        }

        if (!arrlist.get(position).getImage2url().contains("http://") &&
                !arrlist.get(position).getImage2url().contains("https://")) {
            String imgpath = "https://www.pollapp.example/" + arrlist.get(position).getImage2url();
            Glide.with(ctx).load(imgpath).dontAnimate().into(imgPole2);
        } else {
            Glide.with(ctx).load(arrlist.get(position).getImage2url()).dontAnimate().into(imgPole2);
        }


        // The tag is what getItemPosition reads back, and the view is both added to the container
        // and returned as the pager's key object.
        view.setTag(arrlist.get(position));
        container.addView(view);

        return view;
    }

    /**
     * Share of the total as a whole percentage, rounded to nearest: 1 of 3 gives 33.33 and returns
     * 33.
     */
    public int calculateProgressPercentageRight(int imageCount, int totalcount) {
        double percentage = ((double) imageCount / totalcount) * 100;
        return (int) Math.round(percentage);
    }

    /**
     * Same formula as the right-hand version; the two are kept separate only for the left and
     * right bars.
     */
    public int calculateProgressPercentageLeft(int imageCount, int totalcount) {
        double percentage = ((double) imageCount / totalcount) * 100;
        return (int) Math.round(percentage);
    }

    /**
     * Sends the vote as a form POST and, on success, rewrites the poll at the given position from
     * the server's Result object before forcing the pages to rebuild.
     */
    private void poll_vote(String url, final String vote_status, final String id, final int position) {

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //This code is executed if the server responds, whether or not the response contains data.
                Log.d("Post_vote", response);
                System.out.println("------------v-----" + response);

                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    // Only status "1" updates anything; any other status leaves the poll and the
                    // disabled image as they are.
                    if (jsonObject.getString("status").equals("1")) {
                        // Re-enables the images held in the fields, which belong to the last page
                        // built rather than necessarily the voted one.
                        imgPole1.setEnabled(true);
                        imgPole2.setEnabled(true);
                        JSONObject result = jsonObject.getJSONObject("Result");
                        arrlist.get(position).set_id(result.getString("_id"));
                        arrlist.get(position).setTitle(result.getString("title"));
                        arrlist.get(position).setTotlavotescount(result.getString("total_votes_count"));
                        JSONObject image1 = result.getJSONObject("image1");
                        // A missing "voted" key is stored as an empty string, which
                        // instantiateItem treats as not voted for that image.
                        if (image1.has("voted")) {
                            arrlist.get(position).setImage1status(image1.getString("voted"));
                        } else {
                            arrlist.get(position).setImage1status("");
                        }
                        arrlist.get(position).setImage1votecount(image1.getString("votes_count"));
                        arrlist.get(position).setImage1url(image1.getString("url"));

                        JSONObject image2 = result.getJSONObject("image2");
                        if (image2.has("voted")) {
                            arrlist.get(position).setImage2status(image2.getString("voted"));
                        } else {
                            arrlist.get(position).setImage2status("");
                        }
                        arrlist.get(position).setImage2url(image2.getString("url"));
                        arrlist.get(position).setImage2votecount(image2.getString("votes_count"));
                        JSONObject created_by = result.getJSONObject("created_by");
                        arrlist.get(position).setUsername(created_by.getString("user_name"));
                        arrlist.get(position).setUserimage(created_by.getString("user_avatar"));
                        // notifyDataSetChanged makes the pager call getItemPosition for its pages
                        // while the flag is up, so each returns POSITION_NONE and is rebuilt with
                        // the new counts. The flag is then lowered so later checks keep pages in
                        // place.
                        isVoted = true;
                        notifyDataSetChanged();
                        isVoted = false;


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                error.printStackTrace();
                // The poll data is unchanged on failure, but the forced rebuild still replaces the
                // page whose image was disabled, giving back tappable images if it was not already
                // voted.
                Toast.makeText(ctx, "Vote failed, please try again", Toast.LENGTH_SHORT).show();
                isVoted = true;
                notifyDataSetChanged();
                isVoted = false;

            }

        })

        {
            // Form fields sent with the POST: the logged-in user id from the session, which image
            // ("1" or "2") and the poll id.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Params = new HashMap<String, String>();
                Params.put("userId", sessionManager.get_login_status().get("userId"));
                Params.put("imageToVote", vote_status);
                Params.put("id", id);
                System.out.println("========poll_vote_params========>" + Params);

                return Params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");

                return headers;
            }
        };
        System.out.println("-------------url--------------" + url);
        // 9000 ms timeout with one retry and a backoff multiplier of 1.0, so a vote is attempted
        // at most twice.
        request.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
        // Queued on the app-wide Volley queue; the listeners above run when the response or error
        // is delivered.
        AppController.getInstance().addToRequestQueue(request);

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Removes the page's root view, the same object instantiateItem added and returned.
        container.removeView((RelativeLayout) object);

    }
}
