/*
 * Shows each two-image poll as a card with the vote percentage for each image, plus its title,
 * total votes and creator. onBindViewHolder computes both percentages from the item's vote-count
 * strings and fills two pairs of bars. It shows the "Max" bar on the side with the higher share.
 * Image and avatar paths are loaded as given when they contain an http or https scheme, and
 * otherwise under the site base address. poll_vote posts a vote, copies the returned poll into the
 * item at the given position and rebinds; Alert reports a failed request in a dialog.
 */
package com.ralvato.app.adapter.ClosetListing_Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Poll.Poll_pojo;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.Closet_listing.Frag_poll;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Poll_Adapter extends RecyclerView.Adapter<Frag_Poll_Adapter.ViewHolder> {
    Context ctx;
    /**
     * The caller's list itself; poll_vote edits its items in place.
     */
    ArrayList<Poll_pojo> arrlist;
    Animation progressAnim;
    SessionManager sessionManager;

    public Frag_Poll_Adapter(Context ctx, ArrayList<Poll_pojo> arrlist, Frag_poll frag_poll) {
        this.ctx = ctx;
        this.arrlist = arrlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_poll_mypage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        // One-based page label, e.g. position 0 in a list of 5 shows "1 of 5".
        holder.txtpolecount.setText((position+1)+" of "+arrlist.size());
        // Every bind resets the vote state because holders are recycled. Images are made
        // unclickable, ticks hidden, and percentages and blur overlays shown, so a reused card
        // never keeps another poll's look.
        holder.imgPole1.setEnabled(false);
        holder.imgPole2.setEnabled(false);
        holder.imgTick1.setVisibility(View.GONE);
        holder.imgTick2.setVisibility(View.GONE);
        holder.txtprogressCount1.setVisibility(View.VISIBLE);
        holder.txtprogressCount2.setVisibility(View.VISIBLE);

        holder.blurimage2.setVisibility(View.VISIBLE);
        holder.blurimage1.setVisibility(View.VISIBLE);

        holder.blurimage2.setBackgroundColor(ctx.getResources().getColor(R.color.poll_blur));
        holder.blurimage1.setBackgroundColor(ctx.getResources().getColor(R.color.poll_blur));
        // Counts arrive as strings and are parsed to int. The left share truncates while the right
        // share rounds, e.g. 2 and 1 votes out of 3 give 66 and 33.
        int poll1 = calculateProgressPercentageLeft(Integer.parseInt(arrlist.get(position).getImage1votecount()), Integer.parseInt(arrlist.get(position).getTotlavotescount()));
        int poll2 = calculateProgressPercentageRight(Integer.parseInt(arrlist.get(position).getImage2votecount()), Integer.parseInt(arrlist.get(position).getTotlavotescount()));

        System.out.println("======2======="+poll1+"========2========"+poll2);

        holder.txtprogressCount1.setText(String.valueOf(poll1)+" %");
        holder.txtprogressCount2.setText(String.valueOf(poll2)+" %");


        // Both bar pairs use a 0 to 100 scale so the percentages can be set directly as progress.
        holder.progress1.setMax(100);
        holder.progress1Max.setMax(100);
        holder.progress2.setMax(100);
        holder.progress2Max.setMax(100);

        holder.progress1.setProgress(poll1);
        holder.progress1Max.setProgress(poll1);


        holder.progress2.setProgress(poll2);
        holder.progress2Max.setProgress(poll2);

        // Only one bar of each pair stays visible. The side with the strictly higher percentage
        // shows its Max bar; on a tie, e.g. 50 and 50, the else branch gives the Max bar to the
        // right side.
        if (poll1 > poll2)
        {

            holder.progress1.setVisibility(View.GONE);
            holder.progress1Max.setVisibility(View.VISIBLE);
            holder.progress2.setVisibility(View.VISIBLE);
            holder.progress2Max.setVisibility(View.GONE);


        } else {


            holder.progress1.setVisibility(View.VISIBLE);
            holder.progress1Max.setVisibility(View.GONE);
            holder.progress2.setVisibility(View.GONE);
            holder.progress2Max.setVisibility(View.VISIBLE);

        }

        holder.txtPoleTitle.setText(arrlist.get(position).getTitle());
        holder.txtVotesCount.setText(arrlist.get(position).getTotlavotescount() + " Votes");

        // An avatar value holding an http or https scheme is loaded unchanged; any other value is
        // treated as a path under the site base address.
        if (arrlist.get(position).getUserimage().contains("http://") || (arrlist.get(position).getUserimage().contains("https://"))) {
            Picasso.with(ctx).load(arrlist.get(position).getUserimage()).placeholder(R.drawable.noprofile).into(holder.imgUser);
        } else {
            Picasso.with(ctx).load("https://www.app.example/" + arrlist.get(position).getUserimage()).placeholder(R.drawable.noprofile).into(holder.imgUser);

        }

        holder.txtUserName.setText(arrlist.get(position).getUsername());

        // The same scheme check as for the avatar decides how each poll image is loaded, but
        // without a placeholder.
        if (arrlist.get(position).getImage1url().contains("http://") || (arrlist.get(position).getImage1url().contains("https://"))) {
            Picasso.with(ctx).load(arrlist.get(position).getImage1url()).into(holder.imgPole1);
        } else {
            Picasso.with(ctx).load("https://www.app.example/" + arrlist.get(position).getImage1url()).into(holder.imgPole1);
        }

        if (arrlist.get(position).getImage2url().contains("http://") || (arrlist.get(position).getImage2url().contains("https://"))) {
            Picasso.with(ctx).load(arrlist.get(position).getImage2url()).into(holder.imgPole2);
        } else {
            Picasso.with(ctx).load("https://www.app.example/" + arrlist.get(position).getImage2url()).into(holder.imgPole2);
        }

    }

    /**
     * Truncates toward zero: 2 of 3 gives 66.67 and returns 66. With val and total both 0 the
     * double division gives NaN, which casts to 0.
     */
    public int calculateProgressPercentageLeft(int val, int total_poll_count_val) {
        double div = ((double) val / total_poll_count_val) * 100;
        return (int) div;
    }
    /**
     * Rounds to the nearest whole percent: 1 of 3 gives 33.33 and returns 33, and 2 of 3 returns
     * 67. Math.round of the NaN from 0 of 0 gives 0.
     */
    public int calculateProgressPercentageRight(int val, int total_poll_count_val) {
        double percent = 100 * ((double) val / total_poll_count_val);
        double roundedPercent = Math.round(percent);
        return (int) roundedPercent;
    }
    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Looks up each card's views once when the holder is created. Each side has a plain bar and a
     * Max bar as separate ProgressBars that onBindViewHolder switches by visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtpolecount,txtPoleTitle, txtUserName, txtVotesCount, txtprogressCount1,txtprogressCount2;
        private final ImageView imgUser, imgPole1, imgPole2, imgTick1, imgTick2,blurimage1,blurimage2;

        ProgressBar progress1,progress1Max,progress2,progress2Max;
        public ViewHolder(View itemView) {
            super(itemView);

            txtpolecount =(TextView)itemView.findViewById(R.id.pagecount);
            imgUser = (ImageView) itemView.findViewById(R.id.imguserimage);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUsername);
            txtPoleTitle = (TextView) itemView.findViewById(R.id.txttitle);
            imgPole1 = (ImageView) itemView.findViewById(R.id.imgpole1);
            imgPole2 = (ImageView) itemView.findViewById(R.id.imgpole2);
            txtVotesCount = (TextView) itemView.findViewById(R.id.txtUserVotesCount);
            imgTick1 = (ImageView) itemView.findViewById(R.id.tickimage1);
            imgTick2 = (ImageView) itemView.findViewById(R.id.tickimage2);

            txtprogressCount1 = (TextView) itemView.findViewById(R.id.txtprogressCount1);
            txtprogressCount2 = (TextView) itemView.findViewById(R.id.txtprogressCount2);


            blurimage2 = (ImageView) itemView.findViewById(R.id.blurimage2);
            blurimage1 = (ImageView) itemView.findViewById(R.id.blurimage1);

            progress1 = (ProgressBar) itemView.findViewById(R.id.progress_level1);

            progress1Max = (ProgressBar) itemView.findViewById(R.id.progress_level1Max);

            progress2 = (ProgressBar) itemView.findViewById(R.id.progress_level2);

            progress2Max = (ProgressBar) itemView.findViewById(R.id.progress_level2Max);
        }
    }


    /**
     * Posts the user's vote for one image of a poll. pos must still index the same poll when the
     * response arrives, since the result is written into arrlist at that index.
     */
    private void poll_vote(String url, final String image, final String pollid, final int pos) {

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                Log.d("Post_vote", response);
                System.out.println("------------v-----" + response);
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));


                    // Only status "1" updates the item; any other status leaves the card as it
                    // was, with no message.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject jresult = jsonObject.getJSONObject("Result");
                        arrlist.get(pos).set_id(jresult.getString("_id"));
                        arrlist.get(pos).setTitle(jresult.getString("title"));
                        arrlist.get(pos).setTotlavotescount(jresult.getString("total_votes_count"));

                        //for first object
                        JSONObject jImage1 = jresult.getJSONObject("image1");
                        // A missing "voted" key is stored as an empty status rather than left at
                        // its old value.
                        if (jImage1.has("voted")) {
                            arrlist.get(pos).setImage1status(jImage1.getString("voted"));
                        } else {
                            arrlist.get(pos).setImage1status("");
                        }

                        arrlist.get(pos).setImage1votecount(jImage1.getString("votes_count"));
                        arrlist.get(pos).setImage1url(jImage1.getString("url"));

                        //for 2nd object
                        JSONObject jImage2 = jresult.getJSONObject("image2");
                        if (jImage2.has("voted")) {
                            arrlist.get(pos).setImage2status(jImage2.getString("voted"));
                        } else {
                            arrlist.get(pos).setImage2status("");
                        }

                        arrlist.get(pos).setImage2url(jImage2.getString("url"));
                        arrlist.get(pos).setImage2votecount(jImage2.getString("votes_count"));

                        //for creator
                        JSONObject jcreater = jresult.getJSONObject("created_by");
                        arrlist.get(pos).setUsername(jcreater.getString("user_name"));
                        arrlist.get(pos).setUserimage(jcreater.getString("user_avatar"));
                        // Rebinds all rows so onBindViewHolder recomputes the percentages from the
                        // new counts.
                        notifyDataSetChanged();

                    }
                } catch (JSONException je) {
                    // Malformed or incomplete JSON stops the update partway. Fields set before the
                    // failing key keep their new values, and no rebind happens.
                    je.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

                // A network or server failure shows a dialog and leaves the item unchanged.
                Alert("Server Error", "Please try again later");

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // The user id comes from the session's login map; the image and poll id are
                // captured from the call.
                param.put("userId", sessionManager.get_login_status().get("userId"));
                param.put("imageToVote", image);
                param.put("id", pollid);

                System.out.println("========poll_vote_params========>" + param);
                return param;
            }
        };
        System.out.println("-------------url--------------" + url);
        // Allows 9 seconds per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(9000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Builds a one-button dialog whose OK button only dismisses it.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

}
