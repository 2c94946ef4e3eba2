/*
 * Shows the looks entered in a contest as RecyclerView cards and handles each card's actions:
 * voting, sharing to social apps, opening the look's detail screen, and deletion by the look's
 * creator. The constructor reads the logged-in user id from SessionManager once. onBindViewHolder
 * compares that id with each look's creator id to decide whether the delete icon shows, and the
 * vote request also sends it. Vote and delete go out as Volley POST requests on the AppController
 * queue. Their success callbacks change the shared list or the Contest_Looks_Pojo in place and
 * then redraw every row. The type string passed in decides whether vote listeners are attached,
 * whether the share row shows and whether winner badges appear.
 */
package com.ralvato.app.Contest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.google.android.gms.plus.PlusShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Contest_Looks_Adapter extends RecyclerView.Adapter<Contest_Looks_Adapter.ViewHolder> {
    /**
     * Backing list, kept by reference and shared with the caller. Every element is cast to
     * Contest_Looks_Pojo at bind time, so it must hold only that type; the delete callback removes
     * from it.
     */
    ArrayList<Object> allooklist;
Context context;
    /**
     * Replaced by a new dialog on every delete tap. The confirm and cancel listeners dismiss the
     * dialog through this field.
     */
    private Dialog dialog;
    /**
     * Logged-in user id, read once in the constructor. Binding uses it to show the delete icon
     * only on the user's own looks, and each vote request sends it as userId.
     */
    private final String str_user_id;
    private final SessionManager sessionManager;
    /**
     * List type. The value "closed", compared ignoring case, skips attaching the vote listeners,
     * hides the share row and turns on winner badges.
     */
    String strType;

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View listItem= inflater.inflate(R.layout.contest_looks, viewGroup, false);
        return new ViewHolder(listItem);
    }

    public Contest_Looks_Adapter(Context context, ArrayList<Object> allooklist, String type) {
        this.context = context;
        this.allooklist = allooklist;
        sessionManager = new SessionManager(context);
        // The "userId" entry of the session map becomes the id used in binding and voting.
        HashMap<String, String> user = sessionManager.get_login_status();
        str_user_id = user.get("userId");
        this.strType=type;

    }

    /**
     * Looks up each card view once per inflated row, so binding only sets data and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
ImageView img_detail_look,img_vote,img_banner,img_pinit,img_facebook,img_twitter,img_gplus,img_delete;
TextView txt_detail_prdtname,tv_Username,tv_votecount,tv_winner;
LinearLayout lay_share;

        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
         img_detail_look=(ImageView)itemView.findViewById(R.id.img_detail_look);
            img_vote=(ImageView)itemView.findViewById(R.id.img_vote);
            img_banner=(ImageView)itemView.findViewById(R.id.img_banner);
            img_pinit=(ImageView)itemView.findViewById(R.id.img_pinit);

            img_facebook=(ImageView)itemView.findViewById(R.id.img_facebook);
            img_twitter=(ImageView)itemView.findViewById(R.id.img_twitter);
            img_gplus=(ImageView)itemView.findViewById(R.id.img_gplus);
            txt_detail_prdtname=(TextView)itemView.findViewById(R.id.txt_detail_prdtname);
            tv_Username=(TextView)itemView.findViewById(R.id.tv_Username);
            tv_votecount=(TextView)itemView.findViewById(R.id.tv_votecount);
            tv_winner=(TextView)itemView.findViewById(R.id.tv_winner);
            lay_share=(LinearLayout)itemView.findViewById(R.id.lay_share);
            img_delete=(ImageView)itemView.findViewById(R.id.img_delete);



        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder,  int i) {
        // The position is captured at bind time, and the delete callback later removes the item
        // that was at this index when the delete was requested.
        final int position = i;
        final Contest_Looks_Pojo pojo=(Contest_Looks_Pojo)allooklist.get(i);
        // The main image prefers the WebP url through getImageForView and passes it through
        // checkBaseUrl. A placeholder shows while it loads and a fallback drawable shows on error.
        Glide.with(context).load(CommonMethods.checkBaseUrl(pojo.getImageForView())).placeholder(R.drawable.look_place_holder).error(R.drawable.no_emcimage_100).dontAnimate().into(viewHolder.img_detail_look);
        // The creator avatar uses the default user drawable both while loading and on error.
        Glide.with(context).load(CommonMethods.checkBaseUrl((pojo.getUser_Img()))).placeholder(R.drawable.default_user).error(R.drawable.default_user).dontAnimate().into(viewHolder.img_banner);
        viewHolder.tv_Username.setText(pojo.getLooks_Name());
        // The delete icon shows only when the logged-in user created this look. The else branch
        // resets it because a recycled row may still have it visible.
        if (str_user_id.equalsIgnoreCase(pojo.getCreateduser_id())) {
            viewHolder.img_delete.setVisibility(View.VISIBLE);
        }
        else viewHolder.img_delete.setVisibility(View.GONE);

        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog on each tap. The dialog spans the full width, sits at the
                // bottom and has a transparent window background, so only the layout's own shape
                // shows.
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.contest_delete_set);
                dialog.setCancelable(true);

                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Setting dialogview
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);

                dialog.show();
                // The confirm and cancel rows come from the dialog's own content view, so they are
                // looked up on the dialog rather than on the card.
                final LinearLayout lnrDelete = (LinearLayout) dialog.findViewById(R.id.lnrDelete);
                final LinearLayout lnrCancel = (LinearLayout) dialog.findViewById(R.id.lnrCancel);

                lnrDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the removal with the position captured at bind time. The dialog
                        // closes at once, without waiting for the server reply.
                        senddeletedItem(pojo.getLooks_Id(),pojo.getContest_Id(),position);
                        dialog.dismiss();
                    }
                });

                lnrCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });


        // Shares the redirect url as plain text, but only through the Twitter app.
        viewHolder.img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = pojo.getRedirect_url() != null ? Uri.parse(pojo.getRedirect_url()) : null;
                boolean isTwitterAppFound = false;
                Intent shareIntent = new Intent();

// Create a new Intent. Set its action to ACTION_SEND and put the data to be sent in it.
                shareIntent.setAction(Intent.ACTION_SEND);
                // A null or empty redirect url is sent as an empty string of text.
                if (pojo.getRedirect_url() != null && !pojo.getRedirect_url().equals(""))
                    shareIntent.putExtra(Intent.EXTRA_TEXT, pojo.getRedirect_url());
                else shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                // Lists every activity that accepts this send intent. The first one whose
                // lower-cased package starts with the Twitter app id becomes the fixed target.
                List<android.content.pm.ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                for (android.content.pm.ResolveInfo info : resInfos) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                        shareIntent.setPackage(info.activityInfo.packageName);
                        isTwitterAppFound = true;
                        break;
                    } else
                        Toast.makeText(context, "Install facebook application in your mobile", Toast.LENGTH_SHORT).show();

                }
                // Starts only when a Twitter target was set. Otherwise it shows an install prompt
                // instead of opening a chooser.
                if (isTwitterAppFound == true)
                    context.startActivity(shareIntent);
                else
                    Toast.makeText(context, "Install twitter application in your mobile", Toast.LENGTH_SHORT).show();
            }
        });
        viewHolder.img_pinit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a Pinterest pin-creation URL from the redirect url, the look image and a
                // fixed description. Uri.encode percent-encodes each one so that their own & or ?
                // characters do not break the query.
                String templateUrl = "https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s";

                String postUrl = pojo.getRedirect_url();
                String imageUrl = pojo.getLooks_Img();
                String description = "Created this look on https://www.outfitclub.example. #outfitclub" +
                        " #polyvore";
                String pinItUrl = String.format(templateUrl,Uri.encode(postUrl),Uri.encode(imageUrl),Uri.encode(description));
                Log.e("send_Pinterest","url="+pinItUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pinItUrl));
                // Opens in the Pinterest app when one resolves. Otherwise the view intent is left
                // unset, so any handler, such as a browser, can open it.
                filterByPackageName(context,intent,"com.pinterest");
                context.startActivity(intent);
            }
        });


        // Tries a plain-text send through the Facebook app first. If that app is missing, it falls
        // back to the Facebook SDK ShareDialog with the redirect url as link content.
        viewHolder.img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                if (pojo.getRedirect_url() != null && !pojo.getRedirect_url().equals(""))
                    shareIntent.putExtra(Intent.EXTRA_TEXT, pojo.getRedirect_url());
                else  shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                PackageManager pm = context.getPackageManager();
                List<android.content.pm.ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                boolean isFacebookAppFound = false;
                for (android.content.pm.ResolveInfo app : activityList) {
                    if (app.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        shareIntent.setPackage(app.activityInfo.packageName);
                        isFacebookAppFound = true;
                        break;
                    }

                }
                if(isFacebookAppFound == false) {
                    String url = pojo.getRedirect_url();
                    shareIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                if(isFacebookAppFound==true)
                    context.startActivity(shareIntent);
                else {
                    ShareDialog mShareDialog;
                    // The cast requires the adapter's context to be an Activity; any other context
                    // throws ClassCastException here.
                    mShareDialog = new ShareDialog((Activity) context);

                    System.out.println("-----------url-----------"+Uri.parse(pojo.getRedirect_url()));
                    ShareLinkContent  content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(pojo.getRedirect_url())).build();
                    mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                }
            }
        });




        viewHolder.img_gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a Google+ share intent through PlusShare, with the redirect url as the
                // content link.
                Intent shareIntent= new PlusShare.Builder(context)
                        .setType("text/plain")
                        .setText("OutfitClub")
                        .setContentUrl(Uri.parse(pojo.getRedirect_url()))
                        .getIntent();

                context.startActivity(shareIntent);
            }
        });



        // Vote listeners are attached only when the list is not closed. Tapping the count forwards
        // to the vote icon, so both views share one handler.
        if(!strType.equalsIgnoreCase("closed")) {
            viewHolder.img_vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the look and contest ids. The reply's type field then decides whether
                    // the tap counted as a vote or an unvote.
                    sendVotetoServer("https://www.outfitclub.example/android/v10/contests/vote",
                            pojo.getLooks_Id(), pojo.getContest_Id(), pojo);
                }
            });

            viewHolder.tv_votecount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.img_vote.performClick();
                }
            });
        }

        // A status of "1" means the user has voted, and any other value shows the unvoted icon.
        // Both branches set the icon because rows are recycled.
        if(pojo.getMy_VoteStatus().equals("1")){
            viewHolder.img_vote.setImageResource(R.drawable.ic_voted);
        }
        else {
            viewHolder.img_vote.setImageResource(R.drawable.ic_vote);
        }
        if(pojo.getVoteCount().toString()!=null)
            viewHolder.tv_votecount.setText(pojo.getVoteCount().toString());

        // Opens the detail screen for this look. It passes the look id along with flags for image
        // mode, no scroll and no comment focus.
        viewHolder.img_detail_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = pojo.getLooks_Id();
                Intent imgBig= new Intent(context, Detail_Page_Looks.class);
                imgBig.putExtra("look_id",id);
                imgBig.putExtra("userName","");
                imgBig.putExtra("userImage",pojo.getUser_Name());
                imgBig.putExtra("comment",false);
                imgBig.putExtra("isScroll",false);
                imgBig.putExtra("isImage",true);
                context.startActivity(imgBig);
            }
        });


        // The vote count, vote icon and share row follow each item's VoteVisible flag. Both
        // branches set visibility because rows are recycled.
        if(pojo.isVoteVisible() == true){
            viewHolder.tv_votecount.setVisibility(View.VISIBLE);
            viewHolder.img_vote.setVisibility(View.VISIBLE);
            viewHolder.lay_share.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.tv_votecount.setVisibility(View.GONE);
            viewHolder.img_vote.setVisibility(View.GONE);
            viewHolder.lay_share.setVisibility(View.GONE);
        }

        // On closed lists the share row is hidden even when VoteVisible showed it, and the winner
        // badge shows only when Contest_Winner is "1".
        if(strType.equalsIgnoreCase("closed")) {
            viewHolder.lay_share.setVisibility(View.GONE);

            if(pojo.getContest_Winner().equalsIgnoreCase("1")){
                viewHolder.tv_winner.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.tv_winner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Posts a form-encoded removal for this look and contest. On status "1" it removes the item that
     * was at pos when called and redraws the whole list. Any other status, or a body that is not JSON, is only
     * logged. Network errors show an alert.
     */
    private void senddeletedItem(final String lookid,final String contestId ,final int pos) {
        String url = "https://www.outfitclub.example/android/v10/contest/remove-contest-set";
        // The item is read now and later removed by object identity, because the pojo has no
        // equals override. If other rows shift before the reply arrives, the same look is still
        // the one removed. A position past the end throws at this line.
        final Object item = allooklist.get(pos);
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("=========dbg=====remove_responce====>"+response);

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if(status.equals("1")){
                        allooklist.remove(item);
                        // Every row is redrawn because the positions after the removed item shift.
                        // Rebinding also refreshes the positions captured by the delete listeners.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========dbg===error======>"+error);
                Alert_("Server Error", "Please try again later");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                // The form fields here are lookId and eventId.
                params.put("lookId", lookid);
                params.put("eventId", contestId);

                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        // Sets a 30-second initial timeout, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Posts a vote toggle for the logged-in user. When status is "1", a type of "1" marks the look
     * voted and adds one to the count, and any other type marks it unvoted and subtracts one. For
     * example, a count of "4" with type "1" becomes "5", and with type "0" it becomes "3". Any
     * other status is ignored, and a body that is not JSON is only logged.
     */
    private void sendVotetoServer(String url,final String lookid,final String contestId , final Contest_Looks_Pojo pojo) {
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("=========dbg=====remove_responce====>"+response);

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if(status.equals("1")){
                        if(jsonObject.getString("type").equalsIgnoreCase("1")){
                            pojo.setMy_VoteStatus("1");
                            pojo.setVoteCount(""+(Integer.parseInt(pojo.getVoteCount())+1));
                        }
                        else {
                            pojo.setMy_VoteStatus("0");
                            pojo.setVoteCount(""+(Integer.parseInt(pojo.getVoteCount())-1));
                        }
                        // A full redraw rebinds the icon and count from the updated pojo.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========dbg===error======>"+error);
                Alert_("Server Error", "Please try again later");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                // The look field is named looksId here, while the delete request uses lookId.
                params.put("userId", str_user_id);
                params.put("looksId", lookid);
                params.put("eventId", contestId);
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
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }
    /**
     * Shows a PkDialog whose only button, OK, dismisses it. Both request error handlers use it.
     */
    private void Alert_(String title, String msg) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(context.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // Returns the size of the shared list, so an item removed by the delete callback drops out
        // at the next redraw.
        return allooklist.size();
    }

    /**
     * Sets the intent's package to the first resolving activity whose lower-cased package name
     * starts with mPackage. If none matches, the intent is left unchanged and the system picks a
     * handler. It is static because it needs only the context's PackageManager.
     */
    public static void filterByPackageName(Context ctx, Intent intent, String mPackage) {
        PackageManager pm = ctx.getPackageManager();
        List<android.content.pm.ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(mPackage)) {
                intent.setPackage(info.activityInfo.packageName);
                return;
            }

        }
    }
}
