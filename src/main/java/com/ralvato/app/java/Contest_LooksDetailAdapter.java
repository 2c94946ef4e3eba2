/*
 * Binds one contest per row for a single look, showing its banner, title, description, price text
 * and end date, then either an enter button or a row of share icons depending on the contest's
 * type. Tapping enter posts an enrollment form through the app's Volley queue. A success reply
 * marks that contest "enrolled" and refreshes the list, so the next bind shows the share icons
 * instead. Each share icon sends the contest's redirect URL to Twitter, Pinterest, Facebook or
 * Google+, and the intent is pinned to the matching app when one is installed. The list, look id,
 * user id and look image URL are set once in the constructor and shared by every row.
 */
package com.ralvato.app.java;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralvato.app.Contest.Contest_Pojo;
import com.ralvato.app.R;
import com.ralvato.app.volley.AppController;
import com.google.android.gms.plus.PlusShare;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class Contest_LooksDetailAdapter extends RecyclerView.Adapter<Contest_LooksDetailAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied. sendEnterRequest changes its elements in place,
     * and getItemCount reads its size, so the caller and the adapter see the same data.
     */
    ArrayList<Contest_Pojo> alcontest;
    Context context;
    /**
     * lookId and userId are sent with every enrollment request. strLooksImgurl is used only as the
     * Pinterest media image.
     */
    String lookId, userId,strLooksImgurl;

    public Contest_LooksDetailAdapter(Context context, ArrayList<Contest_Pojo> alcontest, String lookId,String userId,String strLooksImgurl) {

        this.context = context;
        this.alcontest = alcontest;
        this.lookId = lookId;
        this.userId = userId;
        this.strLooksImgurl = strLooksImgurl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's width and height params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_lookview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if(!alcontest.get(position).getContest_Banner_Img().contains("https://") && !alcontest.get(position).getContest_Banner_Img().contains("http://")) {
            Glide.
                    with(context).
                    load("https://www.stylehub.example/" + alcontest.get(position).getContest_Banner_Img()).placeholder(R.drawable.default_user).
                    error(R.drawable.no_image_available).dontAnimate().into(holder.img_contest);
        } else {
            Glide.
                    with(context).
                    load(alcontest.get(position).getContest_Banner_Img()).placeholder(R.drawable.default_user).
                    error(R.drawable.no_image_available).dontAnimate().into(holder.img_contest);
        }

        holder.tv_contesttitle.setText(alcontest.get(position).getContest_Title());
        holder.tv_contestguidelines.setText(alcontest.get(position).getContest_Description());
        holder.tv_contestprice.setText(alcontest.get(position).getContest_Price());
        try {
            // The trailing 'Z' is quoted, so it is matched as a literal letter; the parser's zone
            // is set to UTC and the time is shown in the device's default zone. For example,
            // "2020-03-05T14:30:00.000Z" is shown as "03/05/2020 02:30 PM" on a UTC device.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            spf.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            Date date = spf.parse(alcontest.get(position).getContest_EndDate());
            holder.tv_contestenddate.setText(displayFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both branches set both views because a recycled holder may still carry the other state
        // from an earlier row.
        if(alcontest.get(position).getContest_type().equalsIgnoreCase("enrolled")){
            holder.llay_share.setVisibility(View.VISIBLE);
            holder.tv_enter.setVisibility(View.GONE);
        }
        else {
            holder.llay_share.setVisibility(View.GONE);
            holder.tv_enter.setVisibility(View.VISIBLE);
        }
        // Each listener reads the contest at the position captured when the row was bound.
        holder.tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "https://www.stylehub.example/android/v10/looks/enroll/contests";
                sendEnterRequest(url, alcontest.get(position).getContest_Id(),alcontest.get(position));
            }
        });

        holder.img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url value is computed but never used below. Only the raw redirect string
                // goes into the intent.
                final Uri url = alcontest.get(position).getRedirect_url() != null ? Uri.parse(alcontest.get(position).getRedirect_url()) : null;
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // A null or empty redirect URL is sent as empty text, so the share intent always
                // carries an EXTRA_TEXT.
                if(alcontest.get(position).getRedirect_url() != null && !alcontest.get(position).getRedirect_url().equals("")){
                    share.putExtra(Intent.EXTRA_TEXT, alcontest.get(position).getRedirect_url());
                }else{
                    share.putExtra(Intent.EXTRA_TEXT, "");
                }

                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                final PackageManager pm = context.getPackageManager();
                // Every activity that can take a plain-text ACTION_SEND is listed. The first one
                // whose lowercased package name starts with the Twitter package prefix is pinned
                // with setPackage, so the chooser is skipped.
                final List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
                boolean found = false;
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                        share.setPackage(info.activityInfo.packageName);
                        found = true;
                        break;
                    }
                }

                if (found == true) {
                    context.startActivity(share);
                } else {
                    // If no matching app is installed, nothing is launched and only a toast is
                    // shown.
                    Toast.makeText(context, "Install twitter application in your mobile", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.img_pinit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = alcontest.get(position).getContest_Banner_Img();
                String image_Pintrest = strLooksImgurl;
                // Each query value is passed through Uri.encode so that characters such as '&',
                // '?' or '#' in the URLs or the description cannot split the query string. The
                // look image, not the contest banner, is sent as the pin's media.
                String url2 ="https://www.pinterest.com/pin/create/button/" +
                        "?url="+Uri.encode(alcontest.get(position).getRedirect_url())+
                        "&media="+Uri.encode(image_Pintrest)+
                        "&description="+Uri.encode("Created this look on https://www.stylehub.example. #stylehub #polyvore");
                Log.e("send_Pinterest","url="+url2);

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(url2));
                // If no installed package starts with "com.pinterest", the intent is left
                // unpinned. The system then resolves it to any activity that can view the URL.
                filterByPackageName(context, intent, "com.pinterest");
                context.startActivity(intent);
            }
        });

        holder.img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                if(alcontest.get(position).getRedirect_url() != null && !alcontest.get(position).getRedirect_url().equals("")){
                    sendIntent.putExtra(Intent.EXTRA_TEXT, alcontest.get(position).getRedirect_url());
                }else{
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                }

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");

                boolean facebookAppFound = false;
                // This uses the same prefix match as the Twitter handler, this time against the
                // Facebook app's package prefix. Only the first match is used.
                List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(sendIntent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        sendIntent.setPackage(info.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }

                if (!facebookAppFound) {
                    String sharerUrl = alcontest.get(position).getRedirect_url();
                    sendIntent = new Intent(Intent.ACTION_VIEW,
                            sharerUrl != null ? Uri.parse(sharerUrl) : null);
                }

                if (facebookAppFound) {
                    context.startActivity(sendIntent);
                } else {
                    // The context must be an Activity here, because it is cast for the SDK's
                    // ShareDialog.
                    ShareDialog shareDialog = new ShareDialog((Activity) context);
                    System.out.println("-----------url-----------"+alcontest.get(position).getRedirect_url());
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()  // Create the content
                            .setContentUrl(alcontest.get(position).getRedirect_url() != null ? Uri.parse(alcontest.get(position).getRedirect_url()) : null)
                            .build();
                    // Mode.AUTOMATIC lets the Facebook SDK choose how to present the link share.
                    shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
                }
            }
        });

        holder.img_gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Google Play services PlusShare builder returns a ready-made share intent.
                // Its content URL is null when the contest has no redirect URL.
                Intent shareIntent = new PlusShare.Builder(context)
                        .setType("text/plain")
                        .setText("Stylehub")
                        .setContentUrl(alcontest.get(position).getRedirect_url() != null ? Uri.parse(alcontest.get(position).getRedirect_url()) : null)
                        .getIntent();

                context.startActivity(shareIntent);
            }
        });
    }

    /**
     * Enrolls the adapter's look in one contest. The request is a POST with form fields for user
     * id, look id and contest id. On a success reply it changes that contest in the shared list,
     * which the next bind reads.
     */
    private void sendEnterRequest(String url, final String contest_id, final Contest_Pojo contest_pojo) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====remove_responce====>" + response);


                        try {
                            JSONObject json = new JSONObject(response);

                            // Only a status of exactly "1" counts as success. Any other status
                            // leaves the row unchanged.
                            if (json.getString("status").equals("1")) {

                                // The contest is changed in place, so the list passed to the
                                // constructor sees "enrolled" as well.
                                contest_pojo.setContest_type("enrolled");

                               // The whole list is rebound, so this row swaps its enter button for
                               // the share icons.
                               notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged. The row keeps its enter
                        // button, so the user can tap again.
                        System.out.println("=========chan===error======>" + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these fields into the POST body.
                Map<String, String> params = new HashMap<String, String>();

                params.put("userId", userId);
                params.put("looks_id", lookId);
                params.put("contest_id", contest_id);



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

        // The retry policy allows a 30000 ms timeout, one retry and a backoff multiplier of 1.
        // That gives at most two attempts, and the retry waits up to 60000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                (float) 1));

        // The request runs on the shared queue from AppController. Both response callbacks run
        // later on the main thread, after this method has returned.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public int getItemCount() {
        return alcontest.size();
    }

    /**
     * Looks up each child view once per inflated row, so rebinding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_contesttitle, tv_contestenddate, tv_contestguidelines, tv_contestprice, tv_contestviewmore,tv_enter;
        ImageView img_contest,img_pinit,img_facebook,img_twitter,img_gplus;
        LinearLayout llay_share;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img_contest = itemView.findViewById(R.id.img_contest);
            tv_contesttitle = itemView.findViewById(R.id.tv_contesttitle);
            tv_contestenddate = itemView.findViewById(R.id.tv_contestenddate);
            tv_contestprice = itemView.findViewById(R.id.tv_contestprice);
            tv_contestguidelines = itemView.findViewById(R.id.tv_contestguidelines);
            tv_contestviewmore = itemView.findViewById(R.id.tv_contestviewmore);
            tv_enter = itemView.findViewById(R.id.tv_enter);
            llay_share = itemView.findViewById(R.id.llay_share);

            img_pinit = itemView.findViewById(R.id.img_pinit);
            img_facebook = itemView.findViewById(R.id.img_facebook);
            img_twitter = itemView.findViewById(R.id.img_twitter);
            img_gplus = itemView.findViewById(R.id.img_gplus);
        }
    }

    /**
     * Pins the intent to the first resolving activity whose lowercased package name starts with
     * the filter. The filter should therefore be lowercase. When nothing matches, the intent is
     * left unchanged.
     */
    public static void filterByPackageName(Context ctx, Intent base, String filter) {

        List<ResolveInfo> matches = ctx.getPackageManager().queryIntentActivities(base, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(filter)) {
                base.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }

}
