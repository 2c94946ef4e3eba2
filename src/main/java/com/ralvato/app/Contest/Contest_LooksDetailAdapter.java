/*
 * Shows the contests a look can enter, one card each with banner, title, guidelines, price and end
 * date, and lets the user enroll the look or share it. Cards whose type is "enrolled" show the
 * share row; all others show the enter button. Tapping enter posts userId, looks_id and
 * contest_id, taken from the constructor and the card. A successful enrollment marks that contest
 * as enrolled and rebinds, so the card switches from the enter button to the share row. Each share
 * button builds an intent for one app and restricts it to that app's package when the app is
 * installed.
 */
package com.ralvato.app.Contest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
    Context context;
    ArrayList<Contest_Pojo> alcontest;
    /**
     * lookId and userId are sent with every enrollment request; strLooksImgurl is the media image
     * used in Pinterest shares.
     */
    String lookId, userId, strLooksImgurl;

    public Contest_LooksDetailAdapter(Context context, ArrayList<Contest_Pojo> alcontest, String lookID, String str_UserId, String strLooksImgurl) {
        this.context = context;
        this.alcontest = alcontest;
        this.lookId = lookID;
        this.userId = str_UserId;
        this.strLooksImgurl = strLooksImgurl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_lookview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Relative banner paths are resolved against the site root
        if (alcontest.get(position).getContest_Banner_Img().contains("https://") || alcontest.get(position).getContest_Banner_Img().contains("http://")) {
            Glide.with(context)
                    .load(alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(holder.img_contest);
        } else {
            Glide.with(context)
                    .load("https://www.stylehub.example/" + alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(holder.img_contest);
        }
        holder.tv_contesttitle.setText(alcontest.get(position).getContest_Title());
        holder.tv_contestguidelines.setText(alcontest.get(position).getContest_Description());

        holder.tv_contestprice.setText(alcontest.get(position).getContest_Price());

        try {
            // The quoted 'Z' is matched literally, so the parser's zone is set to UTC and the time
            // is printed in the device's default zone. For example, T18:30:00.000Z is shown as
            // 06:30 PM on a UTC device. If parsing fails, the end-date text is not set.
            SimpleDateFormat sdf_ServerFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            sdf_ServerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // No locale is given, so the AM/PM marker follows the device's default locale; hh
            // gives a 12-hour clock from 01 to 12.
            SimpleDateFormat sdf_AppFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            Date endDate = sdf_ServerFormat.parse(alcontest.get(position).getContest_EndDate());
            String strDateTime = sdf_AppFormat.format(endDate);

            holder.tv_contestenddate.setText(strDateTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The check ignores case. Only the type "enrolled" shows the share row; any other type
        // shows the enter button.
        if (alcontest.get(position).getContest_type().equalsIgnoreCase("enrolled")) {
            holder.llay_share.setVisibility(View.VISIBLE);
            holder.tv_enter.setVisibility(View.GONE);
        } else {
            holder.llay_share.setVisibility(View.GONE);
            holder.tv_enter.setVisibility(View.VISIBLE);
        }

        holder.tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up when the button is tapped and passed as an object, so the
                // response updates that entry directly.
                sendEnterRequest("https://www.stylehub.example/android/v10/looks/enroll/contests", alcontest.get(position).getContest_Id(), alcontest.get(position));
            }
        });

        holder.img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri imageUri = alcontest.get(position).getRedirect_url() != null ? Uri.parse(alcontest.get(position).getRedirect_url()) : null;
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                // A null or empty redirect URL is still shared, as empty text.
                if (alcontest.get(position).getRedirect_url() != null && !alcontest.get(position).getRedirect_url().equals("")) {
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, alcontest.get(position).getRedirect_url());
                } else {
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "");
                }
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                // shareIntent is the same object as sharingIntent, so setPackage below pins the
                // send to the Twitter app. Only the first matching activity whose lowercased
                // package starts with com.twitter.android is used. With no match the user gets a
                // toast and nothing is launched.
                boolean installed_twitter = false;
                Intent shareIntent = sharingIntent;
                final List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                        shareIntent.setPackage(info.activityInfo.packageName);
                        installed_twitter = true;
                        break;
                    }
                }
                if (installed_twitter == true) {
                    context.startActivity(shareIntent);
                } else {
                    Toast.makeText(context, "Install twitter application in your mobile", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.img_pinit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_Title_desc = alcontest.get(position).getContest_Banner_Img();
                // Each query value is percent-encoded with Uri.encode, so characters such as & or
                // # in the link, image URL or description cannot break the query string.
                String url = "https://www.pinterest.com/pin/create/button/" + "?url=" + Uri.encode(alcontest.get(position).getRedirect_url()) + "&media=" + Uri.encode(strLooksImgurl) + "&description=" + Uri.encode("Created this look on https://www.stylehub.example. #stylehub #polyvore");
                Log.e("send_Pinterest", "url=" + url);
                Intent pinterest_Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no Pinterest package resolves, the intent stays unrestricted and the URL
                // opens in whatever app handles web links.
                filterByPackageName(context, pinterest_Intent, "com.pinterest");
                context.startActivity(pinterest_Intent);
            }
        });

        holder.img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                if (alcontest.get(position).getRedirect_url() != null && !alcontest.get(position).getRedirect_url().equals("")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, alcontest.get(position).getRedirect_url());
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");

                boolean installed = false;

                // The same lookup as the Twitter share, matching com.facebook.katana instead.
                final List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        shareIntent.setPackage(info.activityInfo.packageName);
                        installed = true;
                        break;
                    }
                }
                if (!installed) {
                    String url = alcontest.get(position).getRedirect_url();

                    shareIntent = new Intent(Intent.ACTION_VIEW, url != null ? Uri.parse(url) : null);
                }

                // When the app is installed, the plain-text intent goes straight to it. Otherwise
                // the SDK dialog is used, and the cast there requires context to be an Activity.
                if (installed == true) {
                    context.startActivity(shareIntent);
                } else {
                    // Fall back to the Facebook SDK share dialog
                    ShareDialog shareDialog = new ShareDialog((Activity) context);
                    System.out.println("-----------url-----------" + alcontest.get(position).getRedirect_url());
                    // If the redirect URL is null, the link content is built with a null URL.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(alcontest.get(position).getRedirect_url() != null ? Uri.parse(alcontest.get(position).getRedirect_url()) : null)
                            .build();
                    // AUTOMATIC lets the SDK pick how the share dialog is shown.
                    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                }
            }
        });

        holder.img_gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a Google+ share intent through Play services with fixed text, using the
                // redirect URL, or null, as the content link.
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
     * Posts a form-encoded enrollment for one contest. Only a status of "1" changes state: the
     * item's type becomes "enrolled" and notifyDataSetChanged rebinds every card, which hides the
     * enter button on this one. Any other status, a parse exception or a network error leaves the
     * card as it was.
     */
    private void sendEnterRequest(String url, final String contest_id, final Contest_Pojo cp) {
        StringRequest enrollRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("=========chan=====remove_responce====>" + s);
                try {
                    JSONObject jsonObject_Look = new JSONObject(s);

                    String strStatus = jsonObject_Look.getString("status");
                    if (strStatus.equals("1")) {
                        cp.setContest_type("enrolled");
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("=========chan===error======>" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("userId", userId);
                params.put("looks_id", lookId);
                params.put("contest_id", contest_id);

                System.out.println("========remove=data params==========>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // A 30 second timeout and one retry, with the same timeout on the retry.
        enrollRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(enrollRequest);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly; the adapter keeps the reference it was given, so
        // later changes to that list appear after a notify.
        return alcontest.size();
    }

    /**
     * Looks up the card's views once for each inflated layout, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_contest;
        TextView tv_contesttitle, tv_contestenddate, tv_contestprice, tv_contestguidelines, tv_contestviewmore, tv_enter;
        LinearLayout llay_share;
        ImageView img_pinit, img_facebook, img_twitter, img_gplus;

        public ViewHolder(View itemView) {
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
     * Pins intent to the first resolved activity whose lowercased package name starts with
     * targetPackage, then returns. If nothing matches, intent is left unchanged. Because this is a
     * prefix test, any package whose name begins with targetPackage also matches.
     */
    public static void filterByPackageName(Context context, Intent intent, String targetPackage) {
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(targetPackage)) {
                intent.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }
}
