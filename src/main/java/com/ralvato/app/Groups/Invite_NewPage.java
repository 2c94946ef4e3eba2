/*
 * Screen for inviting people to a group by sharing its discussion link or by email. onCreate
 * builds the link from the group slug passed in the intent, fetches invite text from the server,
 * and wires each share target: WhatsApp, Facebook, Twitter, Google+ and an email button. Each
 * share method sends the link as plain text to the matching app when it is installed. When the app
 * is missing it shows a toast, except Facebook, which opens the SDK share dialog. The email button
 * sends the fetched text instead of the link.
 */
package com.ralvato.app.Groups;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.google.android.gms.plus.PlusShare;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Invite_NewPage extends AppCompatActivity {
    Button btn_send_email;
    EditText ed_emails;
    LinearLayout lin_center, lin_right, lin_left, refer_whatsapp, refer_facebook, refer_twit;
    TextView text_center, text_right, text_left, refer_cont_message;
    ImageView back;
    Common_Loader loader;
    SessionManager sessionManager;

    /**
     * responce_link is set once in onCreate and used by every share target. responce_message holds
     * the email body and stays empty until the template request returns status 1.
     */
    String user_id = "", responce_code = "", responce_link = "", responce_message = "";
    ConnectionDetector cd;

    private String strShopSlug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_new_page);
        loader = new Common_Loader(this);
        sessionManager = new SessionManager(Invite_NewPage.this);
        cd = new ConnectionDetector(Invite_NewPage.this);
        // The Facebook SDK is set up here, before any tap, because send_Facebook may open its
        // ShareDialog.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        HashMap<String, String> login_User = sessionManager.get_login_status();
        user_id = login_User.get("userId");
        // getStringExtra returns null when no slug was passed, and the concatenation below then
        // puts the text "null" into the path. For a slug of book-club, the link path ends in
        // /group-detail/book-club/discussion.
        strShopSlug = getIntent().getStringExtra("slug");
        System.out.println("======refer_user_id===========>" + user_id);
        responce_link = "https://www.app-host.example/group-detail/" + strShopSlug + "/discussion";
        System.out.println("======GroupExternalInvite=responce_link==========>" + responce_link);
        // init must run before the listeners are set and before the template response tries to
        // fill refer_cont_message.
        init();

        // Without a connection only the email body is missing; the share buttons still work
        // because the link is built locally.
        if (cd.isConnectingToInternet()) {
            get_invite_descp("https://www.app-host.example/android/v10/mail-invite-template?userId=" + user_id + "&groupslug=" + strShopSlug);
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refer_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whats_up();
            }
        });

        refer_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_Facebook();
            }
        });

        refer_twit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareTwit();
            }
        });
        btn_send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ed_emails.getText().toString().equals("")) {
                    email();
                } else {
                    Alert_(getResources().getString(R.string.alert), "Please enter the receiptents to send an email");
                }
            }
        });
        // Builds a Google+ share with fixed text and the group link as its content URL, and starts
        // it for a result with request code 0.
        findViewById(R.id.refer_gplus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusShare.Builder builder = new PlusShare.Builder(Invite_NewPage.this)
                        .setType("text/plain")
                        .setText("ShareApp")
                        .setContentUrl(Uri.parse(responce_link));
                Intent intent = builder.getIntent();
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Finds all views and sets the header: a centre title of "Invite" with blank left and right
     * labels.
     */
    private void init() {
        btn_send_email = (Button) findViewById(R.id.btn_send_email);
        refer_whatsapp = (LinearLayout) findViewById(R.id.refer_whatsapp);
        refer_facebook = (LinearLayout) findViewById(R.id.refer_fb);
        refer_twit = (LinearLayout) findViewById(R.id.refer_twitter);
        refer_cont_message = (TextView) findViewById(R.id.refer_cont_message);
        ed_emails = (EditText) findViewById(R.id.ed_email_enter);
        back = (ImageView) findViewById(R.id.back);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        text_center.setText("Invite");
        text_right.setText("");
        text_left.setText("");
    }

    private void Alert_(String title, String message) {
        final PkDialog mDialog = new PkDialog(Invite_NewPage.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * setPackage pins the intent to WhatsApp, so when the app is missing startActivity throws
     * ActivityNotFoundException instead of showing a chooser; the catch turns that into a toast.
     */
    public void whats_up() {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
        // The link is sent as the message text; the fixed text is used only if the link is empty.
        if (responce_link != null && !responce_link.equals("")) {
            waIntent.putExtra(Intent.EXTRA_TEXT, responce_link);
        } else {
            waIntent.putExtra(Intent.EXTRA_TEXT, "ShareApp");
        }

        try {
            startActivity(waIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(Invite_NewPage.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void send_Facebook() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if (responce_link != null && !responce_link.equals("")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, responce_link);
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, "ShareApp");
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        PackageManager pm = getPackageManager();
        // queryIntentActivities lists the apps that accept a plain-text share. The first one whose
        // lower-cased package name starts with the Facebook app's package is chosen, and the
        // intent is pinned to it.
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        boolean installed = false;
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                installed = true;
                break;
            }
        }
        if (!installed) {
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(responce_link));
        }
        // With the app found, the pinned intent opens it directly without a chooser.
        if (installed) {
            startActivity(shareIntent);
        } else {
            // Facebook app not present: fall back to the SDK share dialog
            ShareDialog shareDialog = new ShareDialog(Invite_NewPage.this);
            Uri myUri = Uri.parse(responce_link);
            System.out.println("-----------url-----------" + myUri);
            // The dialog shares the link as its content URL; AUTOMATIC lets the SDK choose how to
            // present it on this device.
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(myUri).build();
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * Uses the same lookup as send_Facebook but for the Twitter app, with empty text as the
     * fallback. When the app is absent, only a toast is shown.
     */
    private void sendShareTwit() {
        Uri uri = Uri.parse("android.resource://com.code2care.example.sharetextandimagetwitter/drawable/mona");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        if (responce_link != null && !responce_link.equals("")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, responce_link);
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        }
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        boolean installed = false;
        // shareIntent is the same object as sendIntent, so pinning its package after the query
        // changes the intent that actually starts.
        Intent shareIntent = sendIntent;
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(sendIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.twitter.android")) {
                shareIntent.setPackage(app.activityInfo.packageName);
                installed = true;
                break;
            }
        }
        if (installed) {
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, "Install twitter application in your mobile", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the fetched template, not the link, as the body. Unlike Invite_Members, this screen
     * stays open after the email app starts, and when no email app exists nothing happens.
     */
    public void email() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + ed_emails.getText().toString()));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ShareApp");
        emailIntent.putExtra(Intent.EXTRA_TEXT, responce_message);
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    /**
     * Makes the same template request as Invite_Members: a GET with the user id and slug, a 9 s
     * timeout and Volley's default retry. On status "1" the text is stored for email() and shown
     * in the message view.
     */
    private void get_invite_descp(final String durl) {
        StringRequest templateRequest = new StringRequest(Request.Method.GET, durl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("group_invite_temp---", response);
                System.out.println("-----------group_invite_temp----" + response);
                try {

                    JSONObject jObj = new JSONObject(String.valueOf(response));
                    String responce = jObj.getString("status");
                    // Any other status, a missing key or a non-JSON body leaves responce_message
                    // empty, so an email sent later has no body.
                    if (responce.equals("1")) {
                        responce_message = jObj.getString("template");
                        refer_cont_message.setText(responce_message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        System.out.println("-------------url--------------" + durl);
        templateRequest.setRetryPolicy(new DefaultRetryPolicy(9000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(templateRequest);
    }

}
