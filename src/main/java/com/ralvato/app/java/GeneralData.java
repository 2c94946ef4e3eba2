/*
 * Drives two separate flows from one helper object built with a Context. The share flow shows a
 * bottom-sheet dialog whose tiles pick which variant of a look to share. Each tile stores the
 * chosen link, image and iframe embed code in mutable fields, and the Facebook, Instagram,
 * Twitter, Pinterest and copy buttons read those fields when tapped. Instagram sharing goes
 * through an asynchronous Glide bitmap load, a PNG written to the public Pictures folder and a
 * FileProvider uri. The onboarding flow walks a question list by index and opens one screen per
 * question type. When the index reaches the total, it opens the follow page and posts all answers
 * stored in Room to the server, skipping the post once a success response has set a preference
 * flag.
 */
package com.ralvato.app.java;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvato.app.OnboardingScreen.OBS2_tagwithimg;
import com.ralvato.app.OnboardingScreen.OBS3_stylepoll;
import com.ralvato.app.OnboardingScreen.OBS4_ImagelikeTag;
import com.ralvato.app.OnboardingScreen.OBS5_Googlesearch;
import com.ralvato.app.OnboardingScreen.OBS_AnswerPojo;
import com.ralvato.app.OnboardingScreen.OBS_FollowingPage;
import com.ralvato.app.OnboardingScreen.OBS_Questionspojo;
import com.ralvato.app.OnboardingScreen.OBS_tag;
import com.ralvato.app.R;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.CustomTextView;
import com.ralvato.app.widgets.LoadingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralData {

    /**
     * Redirecturl is the link shared as text, strImgUrl the image shared to Instagram and
     * Pinterest, and prdt_slug the key placed in the embed iframe path. All three are set by the
     * four-argument constructor, and the first two are overwritten as the share dialog's tiles are
     * tapped. type is the MIME type used for the Instagram stream.
     */
    String Redirecturl, type = "image/*", strImgUrl, prdt_slug;
    Context context;
    private PackageManager packageManager;
    private String strEmbedCode = "";
    private boolean isShow;
    /**
     * OnboardingType is the index of the next question to show from allist, advanced by
     * showOnboarding; OnboardingQuestions is the total, and the flow ends when the index reaches
     * it.
     */
    public int OnboardingType = 0, OnboardingQuestions = 0;
    LoadingView loadingView;
    List<OBS_Questionspojo> allist = new ArrayList<>();
    private Dialog dialog;
    private SessionManager sessionManager;
    private String user_id;

    /**
     * Sets only the context, so the other fields keep their defaults; showOnboarding does nothing
     * with this instance because allist starts as an empty list.
     */
    public GeneralData(Context context) {
        this.context = context;

    }

    /**
     * Prepares the sharing flow: keeps the link, image and slug the dialogs read, initialises the
     * Facebook SDK used by the fallback share dialog, and creates the loading view that
     * sendInstagram shows.
     */
    public GeneralData(Context applicationContext, String redirect_url, String img_url, String slug) {
        this.context = applicationContext;
        Redirecturl = redirect_url;
        strImgUrl = img_url;
        prdt_slug = slug;
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(applicationContext.getApplicationContext());
        loadingView = new LoadingView(applicationContext);
    }

    /**
     * Prepares the onboarding flow: the list and counts drive showOnboarding, and the user id read
     * from the saved login session is posted by sendOnboardToServer. The list reference itself is
     * stored, so later changes the caller makes to it are seen here.
     */
    public GeneralData(Context applicationContext, List<OBS_Questionspojo> allist, int TotalQuestions, int onboardingType) {
        this.context = applicationContext;
        sessionManager = new SessionManager(applicationContext);
        this.allist = allist;
        HashMap<String, String> hashMap = sessionManager.get_login_status();
        user_id = hashMap.get("userId");
        OnboardingQuestions = TotalQuestions;
        OnboardingType = onboardingType;
        loadingView = new LoadingView(applicationContext);

    }

    /**
     * Shows the share sheet and wires its tiles and buttons. A created_type of "looks" or empty
     * preselects the plain image tile and hides both info tiles. Any other value preselects the
     * info tile, appends "?type=info" to the link and uses infoimage as the image. Tile clicks
     * rebuild the link from the base captured at entry, and the share buttons read whatever the
     * last selection left in the fields.
     */
    public void shareDialog_new(String created_type, final String share_url, final String infoimage, final String dotted_image) {

        Log.e("External Share", "External Share created_type=" + created_type + ", image=" + share_url + ", infoImg=" + infoimage + ", dottedImg=" + dotted_image);
        // The link as given, before a tile adds its "?type=" suffix.
        final String baseRedirecturl = Redirecturl;

        // Window attributes are set before show so the slide animation, full width, white
        // background and bottom gravity apply when the sheet appears.
        final Dialog bottomsheet_dialog = new Dialog(context);
        bottomsheet_dialog.setContentView(R.layout.layout_externalshare_new);

        Window window = bottomsheet_dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.JustSlideAnimation;

        bottomsheet_dialog.setCancelable(true);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setGravity(Gravity.BOTTOM);
        bottomsheet_dialog.show();

        final LinearLayout img_facebook = (LinearLayout) bottomsheet_dialog.findViewById(R.id.img_facebook);
        final LinearLayout lay_insta = (LinearLayout) bottomsheet_dialog.findViewById(R.id.lay_insta);
        final LinearLayout img_twitter = (LinearLayout) bottomsheet_dialog.findViewById(R.id.img_twitter);
        final LinearLayout img_pinit = (LinearLayout) bottomsheet_dialog.findViewById(R.id.img_pinit);
        final LinearLayout img_Blog = (LinearLayout) bottomsheet_dialog.findViewById(R.id.img_Blog);
        final LinearLayout llay_embedcode = (LinearLayout) bottomsheet_dialog.findViewById(R.id.llay_embedcode);
        final RelativeLayout rlay_info = (RelativeLayout) bottomsheet_dialog.findViewById(R.id.rlay_info);
        final RelativeLayout rlay_infotags = (RelativeLayout) bottomsheet_dialog.findViewById(R.id.rlay_infotags);
        final RelativeLayout rlay_infonotags = (RelativeLayout) bottomsheet_dialog.findViewById(R.id.rlay_infonotags);
        final TextView iframe = (TextView) bottomsheet_dialog.findViewById(R.id.iframe);

        final TextView tv_head = (TextView) bottomsheet_dialog.findViewById(R.id.tv_head);
        final TextView tv_show3 = (TextView) bottomsheet_dialog.findViewById(R.id.tv_show3);
        final TextView tv_copycode = (TextView) bottomsheet_dialog.findViewById(R.id.tv_copycode);

        final ImageView img_select = (ImageView) bottomsheet_dialog.findViewById(R.id.img_select);
        final ImageView img_select2 = (ImageView) bottomsheet_dialog.findViewById(R.id.img_select2);
        final ImageView img_select3 = (ImageView) bottomsheet_dialog.findViewById(R.id.img_select3);

        final ImageView img_plain_info = (ImageView) bottomsheet_dialog.findViewById(R.id.img_plain_info);
        final ImageView img_plain_dotted = (ImageView) bottomsheet_dialog.findViewById(R.id.img_plain_dotted);
        final ImageView img_plain = (ImageView) bottomsheet_dialog.findViewById(R.id.img_plain);

        if (infoimage != null && !infoimage.equalsIgnoreCase("")) {
            if (infoimage.contains("https://") || infoimage.contains("http://"))
                Glide.with(context).load(infoimage).placeholder(R.drawable.look_place_holder).error(R.drawable.no_image_available).dontAnimate().into(img_plain_info);
            else
                Glide.with(context).load("https://www.app.example/" + infoimage).placeholder(R.drawable.look_place_holder).error(R.drawable.no_image_available).dontAnimate().into(img_plain_info);
        } else {
            rlay_infotags.setVisibility(View.GONE);
        }

        // Same loading rule for the dotted image; when it is absent, the rlay_info tile is hidden.
        if (dotted_image != null && !dotted_image.equalsIgnoreCase("")) {
            if (dotted_image.contains("https://") || dotted_image.contains("http://"))
                Glide.with(context).load(dotted_image).placeholder(R.drawable.look_place_holder).error(R.drawable.no_image_available).dontAnimate().into(img_plain_dotted);
            else
                Glide.with(context).load("https://www.app.example/" + dotted_image).placeholder(R.drawable.look_place_holder).error(R.drawable.no_image_available).dontAnimate().into(img_plain_dotted);
        } else {
            rlay_info.setVisibility(View.GONE);
        }

        // A non-null share_url, even an empty one, replaces the image given to the constructor;
        // null keeps the constructor value.
        if (share_url != null)
            strImgUrl = share_url;

        // Same loading rule for the plain image; with no image, the plain tile rlay_infonotags is
        // hidden.
        if (strImgUrl != null && !strImgUrl.equalsIgnoreCase("")) {
            if (strImgUrl.contains("https://") || strImgUrl.contains("http://"))
                Glide.with(context).load(strImgUrl).placeholder(R.drawable.look_place_holder).error(R.drawable.no_image_available).dontAnimate().into(img_plain);
            else
                Glide.with(context).load("https://www.app.example/" + strImgUrl).placeholder(R.drawable.look_place_holder).error(R.drawable.no_image_available).dontAnimate().into(img_plain);
        } else {
            rlay_infonotags.setVisibility(View.GONE);
        }

        if (created_type.equalsIgnoreCase("looks") || created_type.equalsIgnoreCase("")) {
            img_select3.setImageResource(R.drawable.tick_mark);
            img_select.setImageResource(R.drawable.uncheck);
            img_select2.setImageResource(R.drawable.uncheck);
            if (share_url != null)
                strImgUrl = share_url;
            // Example: with prdt_slug "red-dress", the iframe src ends in
            // "upload-looks-embed/red-dress" with a 580px height and a 550px width. The info and
            // dotted variants add "_info" and "_dotted" after the slug.
            strEmbedCode = "<iframe src=" + '"' + "https://www.app.example/" + "upload-looks-embed/" + prdt_slug + '"' + " "
                    + "height=" + '"' + "580px" + '"' + " "
                    + "width=" + '"' + "550px" + '"' + " "
                    + "frameborder=0" + ">" + "</iframe>";

            iframe.setText(strEmbedCode);
            tv_head.setVisibility(View.GONE);
            tv_show3.setVisibility(View.GONE);

        } else {
            img_select.setImageResource(R.drawable.tick_mark);
            img_select3.setImageResource(R.drawable.uncheck);
            img_select2.setImageResource(R.drawable.uncheck);
            // Example: a link "L" becomes "L?type=info". The tile listeners below rebuild the link
            // from baseRedirecturl instead of appending to this value again.
            Redirecturl = Redirecturl + "?type=info";
            strImgUrl = infoimage;
            strEmbedCode = "<iframe src=" + '"' + "https://www.app.example/" + "upload-looks-embed/" + prdt_slug + "_info" + '"' + " "
                    + "height=" + '"' + "580px" + '"' + " "
                    + "width=" + '"' + "550px" + '"' + " "
                    + "frameborder=0" + ">" + "</iframe>";

            iframe.setText(strEmbedCode);

        }

        rlay_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_select.setImageResource(R.drawable.tick_mark);
                img_select3.setImageResource(R.drawable.uncheck);
                img_select2.setImageResource(R.drawable.uncheck);
                // Rebuilt from the base, so switching between tiles replaces the suffix rather
                // than adding a second one.
                Redirecturl = baseRedirecturl + "?type=info";
                strImgUrl = infoimage;
                strEmbedCode = "<iframe src=" + '"' + "https://www.app.example/" + "upload-looks-embed/" + prdt_slug + "_info" + '"' + " "
                        + "height=" + '"' + "580px" + '"' + " "
                        + "width=" + '"' + "550px" + '"' + " "
                        + "frameborder=0" + ">" + "</iframe>";

                iframe.setText(strEmbedCode);
            }
        });

        rlay_infotags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_select2.setImageResource(R.drawable.tick_mark);
                img_select3.setImageResource(R.drawable.uncheck);
                img_select.setImageResource(R.drawable.uncheck);
                // The dotted variant uses the "?type=dot" suffix, the dotted image and the
                // "_dotted" slug.
                Redirecturl = baseRedirecturl + "?type=dot";
                strImgUrl = dotted_image;
                strEmbedCode = "<iframe src=" + '"' + "https://www.app.example/" + "upload-looks-embed/" + prdt_slug + "_dotted" + '"' + " "
                        + "height=" + '"' + "580px" + '"' + " "
                        + "width=" + '"' + "550px" + '"' + " "
                        + "frameborder=0" + ">" + "</iframe>";

                iframe.setText(strEmbedCode);
            }
        });

        // Selects the plain variant: ticks its marker, restores share_url as the image when one
        // was passed, and switches the embed code to the unsuffixed slug.
        rlay_infonotags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_select3.setImageResource(R.drawable.tick_mark);
                img_select.setImageResource(R.drawable.uncheck);
                img_select2.setImageResource(R.drawable.uncheck);

                if (share_url != null)
                    strImgUrl = share_url;
                strEmbedCode = "<iframe src=" + '"' + "https://www.app.example/" + "upload-looks-embed/" + prdt_slug + '"' + " "
                        + "height=" + '"' + "580px" + '"' + " "
                        + "width=" + '"' + "550px" + '"' + " "
                        + "frameborder=0" + ">" + "</iframe>";

                iframe.setText(strEmbedCode);
            }
        });

        // Runs after the image checks above, so its visibility settings for the two info tiles
        // take precedence over the ones set there.
        if (created_type.equalsIgnoreCase("looks") || created_type.equalsIgnoreCase("")) {
            rlay_info.setVisibility(View.GONE);
            rlay_infotags.setVisibility(View.GONE);

        } else {
            rlay_info.setVisibility(View.VISIBLE);
            rlay_infotags.setVisibility(View.VISIBLE);

        }

        img_Blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the embed panel; on opening, it refreshes the text from strEmbedCode so
                // the panel shows the latest selection.
                if (llay_embedcode.getVisibility() == View.GONE) {
                    llay_embedcode.setVisibility(View.VISIBLE);
                    iframe.setText(strEmbedCode);
                } else {
                    llay_embedcode.setVisibility(View.GONE);
                }
            }
        });

        tv_copycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the iframe view currently shows, which each tile click and each
                // panel opening set from strEmbedCode.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("code", iframe.getText().toString());
                clipboard.setPrimaryClip(clip);
                Log.e("External Share", "embed code redirectUrl==" + iframe.getText());
                Toast.makeText(context, "Copied.", Toast.LENGTH_SHORT).show();
            }
        });


        img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent;

                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // A null or empty link is sent as an empty text extra rather than left out.
                if (Redirecturl != null && !Redirecturl.equals(""))
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Redirecturl);
                else
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                Log.e("External Share", "Facebook redirectUrl==" + Redirecturl);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                PackageManager pm = context.getPackageManager();

                // Among the apps that accept a plain-text send, the first whose lowercased package
                // name starts with the Facebook app's package is pinned, so the send goes straight
                // to it.
                List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
                boolean facebookAppFound = false;
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().startsWith("com.facebook.katana")) {

                        shareIntent.setPackage(packageName);
                        facebookAppFound = true;
                        break;
                    }
                }
                if (!facebookAppFound) {
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Redirecturl));
                }

                // Without the Facebook app, fall back to the Facebook SDK share dialog
                if (facebookAppFound)
                    context.startActivity(shareIntent);
                else
                    shareDialog();
            }
        });

        lay_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field's value at tap time, so the image follows the last tile
                // selection.
                sendInstagram(strImgUrl);
            }
        });


        img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(Redirecturl);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                if (Redirecturl != null && !Redirecturl.equals(""))
                    share.putExtra(android.content.Intent.EXTRA_TEXT, Redirecturl);
                else
                    share.putExtra(android.content.Intent.EXTRA_TEXT, "");
                Log.e("External Share", "Twitter redirectUrl==" + Redirecturl);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                // Same package search as for Facebook, but for the Twitter app; without it, only a
                // toast appears and nothing is sent.
                List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(share, 0);
                boolean twitterShared = false;
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().startsWith("com.twitter.android")) {
                        share.setPackage(packageName);
                        twitterShared = true;
                        break;
                    }
                }
                if (twitterShared) {
                    context.startActivity(share);

                } else {
                    Toast.makeText(context, "Install twitter application in your mobile", Toast.LENGTH_SHORT).show();
                }
            }
        });


        img_pinit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every part goes through Uri.encode so characters such as slashes, "?" and "&" in
                // the link or image cannot break the query; for example, a space becomes "%20".
                // The link is sent as both the url and the description.
                String url = "https://www.pinterest.com/pin/create/button/?url=" + Uri.encode(Redirecturl) + "&media=" + Uri.encode(strImgUrl) + "&description=" + Uri.encode(Redirecturl);
                Log.e("send_Pinterest", "url=" + url);
                Log.e("External Share", "send_Pinterest redirecturl=" + url);
                Intent pinterest = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Pins the Pinterest app when one resolves; otherwise the view intent stays open
                // to any handler of the web url.
                filterByPackageName(context, pinterest, "com.pinterest");
                context.startActivity(pinterest);
            }
        });
    }


    /**
     * Shows a simpler share sheet without variant tiles, sharing the fields exactly as the
     * constructor or an earlier shareDialog_new left them. Passing isShow as true hides the
     * Instagram and Pinterest rows, leaving Facebook and Twitter.
     */
    public void saveDialog(boolean isShow) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.externaldialog_popup);

        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.JustSlideAnimation;

        dialog.setCancelable(true);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Uses a fully transparent window background, unlike the white sheet in shareDialog_new,
        // so the layout draws its own backing.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);

        CustomTextView lnrFacebook = (CustomTextView) dialog.findViewById(R.id.lnrFacebook);
        CustomTextView lnrInstagram = (CustomTextView) dialog.findViewById(R.id.lnrInstagram);
        CustomTextView lnrTwitter = (CustomTextView) dialog.findViewById(R.id.lnrTwitter);
        CustomTextView lnrPinterest = (CustomTextView) dialog.findViewById(R.id.lnrPinterest);
        LinearLayout lnrCancel = (LinearLayout) dialog.findViewById(R.id.lnrCancel);

        if (isShow) {
            lnrInstagram.setVisibility(View.GONE);
            lnrPinterest.setVisibility(View.GONE);

        } else {
            lnrInstagram.setVisibility(View.VISIBLE);
            lnrPinterest.setVisibility(View.VISIBLE);

        }

        lnrFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent;

                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                if (Redirecturl != null && !Redirecturl.equals(""))
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Redirecturl);
                else
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                PackageManager pm = context.getPackageManager();

                List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
                boolean facebookAppFound = false;
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().startsWith("com.facebook.katana")) {

                        shareIntent.setPackage(packageName);
                        facebookAppFound = true;
                        break;
                    }
                }
                if (!facebookAppFound) {
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Redirecturl));
                }

                // Same decision as in shareDialog_new: start the pinned send when the Facebook app
                // matched, otherwise open the SDK share dialog.
                if (facebookAppFound)
                    context.startActivity(shareIntent);
                else
                    shareDialog();

            }

        });

        lnrInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInstagram(strImgUrl);

            }
        });

        lnrTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(Redirecturl);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                if (Redirecturl != null && !Redirecturl.equals(""))
                    share.putExtra(android.content.Intent.EXTRA_TEXT, Redirecturl);
                else
                    share.putExtra(android.content.Intent.EXTRA_TEXT, "");
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(share, 0);
                boolean twitterShared = false;
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().startsWith("com.twitter.android")) {
                        share.setPackage(packageName);
                        twitterShared = true;
                        break;
                    }
                }
                if (twitterShared) {
                    context.startActivity(share);

                } else {
                    Toast.makeText(context, "Install twitter application in your mobile", Toast.LENGTH_SHORT).show();

                }

            }
        });

        lnrPinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.pinterest.com/pin/create/button/?url=" + Uri.encode(Redirecturl) + "&media=" + Uri.encode(strImgUrl) + "&description=" + Uri.encode(Redirecturl);
                Log.e("send_Pinterest", "url=" + url);
                Intent pinterest = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                GeneralData.filterByPackageName(context, pinterest, "com.pinterest");
                context.startActivity(pinterest);
            }
        });

        lnrCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // Shown only after every listener is attached.
        dialog.show();
    }

    /**
     * Pins the intent to the first resolved activity whose lowercased package name starts with the
     * given prefix, and stops there; if none match, the intent is left unchanged. The intent is
     * changed in place, so callers start that same object afterward.
     */
    public static void filterByPackageName(Context context, Intent pinterest, String pin) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(pinterest, 0);
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;
            if (packageName.toLowerCase().startsWith(pin)) {
                pinterest.setPackage(packageName);
                break;
            }
        }
    }


    /**
     * Requires context to be an Activity, because the cast fails for any other Context. Only the
     * link is shared, and AUTOMATIC mode lets the SDK choose how to present the dialog.
     */
    private void shareDialog() {
        ShareDialog shareDialog = new ShareDialog((Activity) context);
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(Redirecturl))
                .build();

        shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Glide loads the bitmap asynchronously. The loading view stays up until the file has been
     * written and shared, until permission is requested, or until the image fails to load.
     */
    private void sendInstagram(String strImgUrl) {
        loadingView.show();
        // asBitmap makes Glide decode the image into a Bitmap, which can then be compressed into a
        // file.
        Glide.with(context).load(strImgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Writing to the public Pictures folder needs WRITE_EXTERNAL_STORAGE. Without it,
                // the decoded bitmap is dropped and only the permission prompt is raised, so the
                // user has to tap Instagram again after granting.
                if (checkSavePermission()) {
                    shareBitmap(resource);

                } else {
                    loadingView.dismiss();
                    // Context must be an Activity for this cast; the result comes back to that
                    // activity's permission callback with request code 52.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 52);
                }

                System.out.println("======imagepath==========file://" + Environment.getExternalStorageDirectory());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                loadingView.dismiss();
                Toast.makeText(context, "Unable to load image", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports whether WRITE_EXTERNAL_STORAGE is currently granted to the app.
     */
    public boolean checkSavePermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the bitmap as a PNG in an app-named folder under Pictures and hands the path to
     * send_Insta. Any failure while creating or writing the file dismisses the loading view and
     * shows the exception message in a toast.
     */
    private void shareBitmap(Bitmap storyBitmap) {
        try {

            Random random = new Random();
            int bound = 9999;
            // nextInt(9999) returns 0 to 9998, so names range from Picsr_0.png to Picsr_9998.png.
            int number = random.nextInt(bound);
            String fName = "Picsr_" + number + ".png";

            File tempDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
            // mkdir creates just the app folder inside Pictures; if creation fails, opening the
            // file below throws, and the catch handles it.
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            File outFile = new File(tempDir, fName);
            // If a file with the drawn name already exists, createNewFile leaves it in place and
            // the stream below overwrites it.
            outFile.createNewFile();

            //Write file
            FileOutputStream stream = new FileOutputStream(outFile);
            // The quality value of 100 has no effect for PNG, which is lossless.
            storyBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            // Flushed and closed before sharing so the receiving app reads a complete file.
            stream.flush();
            stream.close();
            send_Insta(outFile.getPath());

        } catch (Exception e) {
            e.printStackTrace();
            loadingView.dismiss();
            Toast.makeText(context, "Error - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dismisses the loading view first, since this is the end of the Instagram path whether or not
     * the share starts.
     */
    private void send_Insta(String path) {
        loadingView.dismiss();
        System.out.println("======send_Insta path=========" + path);
        try {
            Intent shareIntent;
            shareIntent = new Intent(Intent.ACTION_SEND);
            // Sets the type from the field; setDataAndType below sets it again together with the
            // content uri.
            shareIntent.setType(type);
            File file = new File(path);
            if (path != null && !path.equals("")) {
                // The authority must match a FileProvider declared in the manifest as the package
                // name plus ".provider". Otherwise getUriForFile throws, and the catch below logs
                // the error and shows it in a toast.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                shareIntent.setDataAndType(uri, type);
                // The read grant lets the receiving app open the content uri, which belongs to
                // this app's provider.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "ShareApp");
            } else
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, "");

            PackageManager pm = context.getPackageManager();
            // Only an activity in the Instagram package receives the image; if none is found, the
            // user gets a toast instead.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            boolean instagramShared = false;
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                if (packageName.toLowerCase().startsWith("com.instagram.android")) {
                    shareIntent.setPackage(packageName);
                    instagramShared = true;
                    break;
                }
            }
            if (instagramShared) {

                context.startActivity(shareIntent);
            } else {
                Toast.makeText(context, "Instagram app not found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void PostImageOnTwitter(String uri, String post_text) {
        PackageManager pm;
        List<Intent> resInfos = new ArrayList<Intent>();
        if (appInstalledOrNot("com.twitter.android")) {
            pm = context.getPackageManager();
            Intent shareIntent;
            Intent general_Share;

            general_Share = new Intent(android.content.Intent.ACTION_SEND);
            general_Share.setType("image/*");

            List<ResolveInfo> general_resInfos = pm.queryIntentActivities(general_Share, 0);
            for (int i = 0; i < general_resInfos.size(); i++) {
                ResolveInfo resInfo = general_resInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                Log.i("Package Name", packageName);
                if (packageName.contains("com.twitter.android")) {
                    shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    shareIntent.setAction(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, post_text);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Post Image");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                    shareIntent.setPackage(packageName);
                    resInfos.add(shareIntent);
                }
            }
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; any installed package maps to true.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Opens the follow page directly, without sending answers to the server.
     */
    public void gotoNextScreen() {
        Intent in = new Intent(context, OBS_FollowingPage.class);
        context.startActivity(in);
    }

    /**
     * Opens the screen for the question at index OnboardingType, or finishes the flow when the
     * index equals the total. The screen is chosen by the question's type value, compared
     * case-insensitively: single, multiple, poll, image or location. Example: with 5 questions and
     * OnboardingType 2, question 3 opens with Qno "3/5" and Notype 3. An empty list does nothing,
     * and a type value outside these five starts no screen and leaves the index unchanged.
     */
    public void showOnboarding() {
        if (allist.size() > 0) {
            // Reaching the total means every question has been shown, so the follow page opens and
            // the answers are posted.
            if (OnboardingType == OnboardingQuestions) {
                Intent in = new Intent(context, OBS_FollowingPage.class);
                context.startActivity(in);
                sendOnboardToServer();

            } else {
                OBS_Questionspojo obs_questionspojo = allist.get(OnboardingType);
                // Answer options for this question are read from Room synchronously on the calling
                // thread and passed to the screen.
                List<OBS_AnswerPojo> tagslist = RoomDb.getRoomDb(context).obs_questionsDao().getSpecificAnswer(obs_questionspojo.get_id());

                if (obs_questionspojo.getType_value().equalsIgnoreCase("single")) {
                    Intent in = new Intent(context, OBS_tag.class);
                    in.putExtra("Qno", (OnboardingType + 1) + "/" + OnboardingQuestions);
                    in.putExtra("Question", obs_questionspojo);
                    in.putExtra("List", (Serializable) allist);
                    // Incremented after Qno is built from the old index and before Notype is
                    // stored, so Notype carries the index of the following question.
                    OnboardingType += 1;
                    in.putExtra("Notype", OnboardingType);
                    in.putExtra("TotalQues", OnboardingQuestions);
                    in.putExtra("Answers", (Serializable) tagslist);
                    context.startActivity(in);

                } else if (obs_questionspojo.getType_value().equalsIgnoreCase("multiple")) {
                    Intent in = new Intent(context, OBS2_tagwithimg.class);
                    in.putExtra("Qno", (OnboardingType + 1) + "/" + OnboardingQuestions);
                    in.putExtra("Question", obs_questionspojo);
                    in.putExtra("List", (Serializable) allist);
                    OnboardingType += 1;
                    in.putExtra("Notype", OnboardingType);
                    in.putExtra("TotalQues", OnboardingQuestions);
                    in.putExtra("Answers", (Serializable) tagslist);
                    context.startActivity(in);


                } else if (obs_questionspojo.getType_value().equalsIgnoreCase("poll")) {
                    Intent in = new Intent(context, OBS3_stylepoll.class);
                    in.putExtra("Qno", (OnboardingType + 1) + "/" + OnboardingQuestions);
                    in.putExtra("Question", obs_questionspojo);
                    in.putExtra("List", (Serializable) allist);
                    OnboardingType += 1;
                    in.putExtra("Notype", OnboardingType);
                    in.putExtra("TotalQues", OnboardingQuestions);
                    in.putExtra("Answers", (Serializable) tagslist);
                    context.startActivity(in);

                } else if (obs_questionspojo.getType_value().equalsIgnoreCase("image")) {
                    Intent in = new Intent(context, OBS4_ImagelikeTag.class);
                    in.putExtra("Qno", (OnboardingType + 1) + "/" + OnboardingQuestions);
                    in.putExtra("Question", obs_questionspojo);
                    in.putExtra("List", (Serializable) allist);
                    OnboardingType += 1;
                    in.putExtra("Notype", OnboardingType);
                    in.putExtra("TotalQues", OnboardingQuestions);
                    in.putExtra("Answers", (Serializable) tagslist);
                    context.startActivity(in);
                } else if (obs_questionspojo.getType_value().equalsIgnoreCase("location")) {
                    Intent in = new Intent(context, OBS5_Googlesearch.class);
                    in.putExtra("Qno", (OnboardingType + 1) + "/" + OnboardingQuestions);
                    in.putExtra("Question", obs_questionspojo);
                    in.putExtra("List", (Serializable) allist);
                    OnboardingType += 1;
                    in.putExtra("Notype", OnboardingType);
                    in.putExtra("TotalQues", OnboardingQuestions);
                    in.putExtra("Answers", (Serializable) tagslist);
                    context.startActivity(in);
                }

            }
        }
    }

    /**
     * Posts every stored question with its chosen answers. A success response sets a preference
     * flag that makes later calls return at once; a failed or non-success response leaves the flag
     * unset, so the next call sends again.
     */
    public void sendOnboardToServer() {

        final SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(context);

        boolean onboardSentToServer = sprefs.getBoolean("onboardSentToServer", false);
        if (onboardSentToServer) {
            return;
        }
        final JSONArray jsFinal = new JSONArray();
        // Reads all questions stored in Room, not allist, so the post does not depend on which
        // constructor built this object.
        List<OBS_Questionspojo> questionAll = RoomDb.getRoomDb(context).obs_questionsDao().getQuestionAll();
        for (int i = 0; i < questionAll.size(); i++) {
            OBS_Questionspojo obsQuestionspojo = questionAll.get(i);
            JSONObject jsQuestionout = new JSONObject();
            try {
                jsQuestionout.put("id", obsQuestionspojo.get_id());
                jsQuestionout.put("json_type", obsQuestionspojo.getJson_type());
                jsQuestionout.put("skip", obsQuestionspojo.getSkip());
                jsQuestionout.put("weight", obsQuestionspojo.getWeight());
                JSONArray jsAnswerFinal = new JSONArray();
                if (obsQuestionspojo.getAnswer() != null) {
                    // The stored answer is a comma-separated list of answer ids, and each id is
                    // looked up in Room; for example, "a1,a2" yields two answer objects, each with
                    // an id, image and value.
                    String[] split = obsQuestionspojo.getAnswer().split(",");
                    for (int j = 0; j < split.length; j++) {
                        String s = split[j];
                        OBS_AnswerPojo answePojo = RoomDb.getRoomDb(context).obs_questionsDao().getAnswePojo(s);
                        JSONObject jsAnswer = new JSONObject();
                        jsAnswer.put("id", answePojo.get_id());
                        jsAnswer.put("image", answePojo.getImage());
                        jsAnswer.put("value", answePojo.getValue());
                        jsAnswerFinal.put(jsAnswer);
                    }
                }
                jsQuestionout.put("answers", jsAnswerFinal);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each element has an id, json_type, skip, weight and an answers array, which is empty
            // when no answer is stored.
            jsFinal.put(jsQuestionout);
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app.example/android/v10/question-answers/save-details", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=========sendOnboardToServer=====onResponse====>" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only status "1" marks the upload as done; a response that is not JSON or
                    // lacks a status ends in the catch with the flag unset.
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        SharedPreferences.Editor editor = sprefs.edit();
                        editor.putBoolean("onboardSentToServer", true);
                        editor.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========sendOnboardToServer===error======>" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // user_id is set only by the onboarding constructor; the others take it from the session.
                hashMap.put("userid", user_id != null ? user_id : new SessionManager(context).get_login_status().get("userId"));
                // The whole question array is sent as one JSON string in a single form field.
                hashMap.put("qaDataArr", jsFinal.toString());
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Declares the body as form-encoded, the format in which the getParams fields are
                // sent.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Uses a 10 second timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue, so this method returns before the response arrives
        // and the flag is set later in onResponse.
        AppController.getInstance().addToRequestQueue(request);
    }
}
