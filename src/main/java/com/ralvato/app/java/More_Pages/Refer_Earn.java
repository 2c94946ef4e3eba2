/*
 * Shows a referral screen: on creation it reads the stored user id, posts it to a reward-settings
 * endpoint through Volley, and fills the code, link and message views from the reply. The three
 * response fields are shared state read later by the share and email handlers, so any action taken
 * before the reply arrives, or after a failed one, sees empty strings. Most share paths then
 * substitute fixed text. Each share action aims the link at one app by intent package, and falls
 * back to a toast or an SDK share dialog when that app is missing.
 */
package com.ralvato.app.java.More_Pages;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Refer_Earn extends AppCompatActivity {
    ImageView back;
    Button btn_copy_link,btn_send_email;
    LinearLayout refer_whatsapp,refer_facebook,refer_twit,refer_email;
    TextView txt_refferal_code,txt_copy_link;

    TextView refer_cont_message;
    EditText ed_emails;

    String user_id = "";
   /**
    * These start empty and are set only when the server answers with status "1" and a "data"
    * object. The share, copy and email handlers read them, so they must not be assumed filled.
    */
   String  responce_code="",responce_link="",responce_message="";

    ConnectionDetector cd;
    Common_Loader loader;
    SessionManager sessionManager;

    //toolbar
    LinearLayout lin_center, lin_right, lin_left;
    TextView text_center, text_right, text_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        loader = new Common_Loader(this);
        sessionManager = new SessionManager(this);
        cd = new ConnectionDetector(this);

        // The application id is set before sdkInitialize, and both run before any ShareDialog can
        // be built in send_Facebook.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());


        HashMap<String, String> refer_user_id = sessionManager.get_login_status();
        // HashMap.get returns null when the session map has no "userId" key, and that value is
        // sent as the request parameter unchanged.
        user_id = refer_user_id.get("userId");
        System.out.println("======refer_user_id===========>"+user_id);

        init();

        // The request is only sent when a connection is detected. Otherwise a dialog is shown and
        // the response fields stay empty for the life of the activity.
        if (cd.isConnectingToInternet()) {
            get_earn_data("https://api.shopapp.example/android/v10/refferal-reward-settings");
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //whatsapp
        refer_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whats_up();
            }
        });

        //facebook
        refer_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_Facebook();
            }
        });

        //twitter
        refer_twit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendShareTwit();
            }
        });

        //email
        refer_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite the row's name, this builds a PlusShare intent carrying fixed text and
                // the referral link rather than an email. With no link loaded, Uri.parse("")
                // yields an empty Uri.
                Intent shareIntent = new PlusShare.Builder(Refer_Earn.this)
                        .setType("text/plain")
                        .setText("Ralvato")
                        .setContentUrl(Uri.parse(responce_link))
                        .getIntent();
                startActivityForResult(shareIntent, 0);
            }
        });


        //send email
        btn_send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked. Whatever was typed, including several addresses, goes
                // straight into the mailto URI built in email().
                if (!(ed_emails.getText().toString().equals(""))){
                    email();
                }else{
                    Alert_(getResources().getString(R.string.alert),"Please enter the receiptents to send an email");
                }
            }
        });

        //copy
        btn_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The visible link text is copied, which is empty until get_earn_data has filled
                // it.
                clipboard.setText(txt_copy_link.getText());
                Toast.makeText(Refer_Earn.this, "Copied.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void init() {
        btn_copy_link=findViewById(R.id.btn_copy_link);
        btn_send_email=findViewById(R.id.btn_send_email);
        refer_whatsapp = findViewById(R.id.refer_whatsapp);
        refer_facebook = findViewById(R.id.refer_fb);
        refer_twit = findViewById(R.id.refer_twitter);
        refer_email = findViewById(R.id.refer_email);
        txt_refferal_code = findViewById(R.id.txt_refferal_code);
        txt_copy_link = findViewById(R.id.txt_copy_link);
        refer_cont_message=findViewById(R.id.refer_cont_message);
        ed_emails=findViewById(R.id.ed_email_enter);

        back=findViewById(R.id.back);

        //toolbar
        lin_center=findViewById(R.id.lin_center);
        lin_right=findViewById(R.id.lin_right);
        lin_left=findViewById(R.id.lin_left);

        text_center=findViewById(R.id.text_name_center);
        text_right=findViewById(R.id.text_name_Right);
        text_left=findViewById(R.id.text_name);

        // Only the centre toolbar title is used; the side labels are cleared.
        text_center.setText("Invite");
        text_right.setText("");
        text_left.setText("");

    }

    /**
     * Posts userId as a form parameter and, on status "1", copies code, linkUrl and message into
     * the shared fields and views. If "data" is absent, the views are still updated with whatever
     * the fields already held (initially empty strings).
     */
    private void get_earn_data(String url) {
        loader.show();
        StringRequest str = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("responce",response.toString());
                System.out.println("-------referal_responce_---------" + response.toString());
                try {
                    JSONObject object = new JSONObject(response);

                        // getString coerces non-string JSON values, so both "1" and the number 1
                        // pass this check. Any other status leaves the views unchanged.
                        if (object.getString("status").equals("1")) {
                            if (object.has("data")){
                                JSONObject data_array_obj=object.getJSONObject("data");
                                responce_code=data_array_obj.getString("code");
                                responce_link=data_array_obj.getString("linkUrl");
                                responce_message=data_array_obj.getString("message");
                            }

                            txt_copy_link.setText(responce_link);
                            txt_refferal_code.setText("Your unique referal code is : "+responce_code);
                            refer_cont_message.setText(responce_message);

                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged. The loader is hidden and the views
                // keep their layout defaults.
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // This form body carries only the user id; the headers below add fixed app
                // identification values.
                params.put("userId", user_id);
                System.out.println("=============refer===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };
        loader.show();
        int socketTimeout = 30000;//30 seconds
        // One retry is allowed with Volley's default backoff multiplier of 1. The first attempt
        // waits up to 30000 ms, and the retry's timeout grows by 30000 × 1, giving 60000 ms, so a
        // dead server can hold the loader for about 90 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        str.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(str);
    }


    /**
     * Shows a titled message with a single OK button that only dismisses the dialog. It is used
     * for the no-connection case and for the empty-recipient check.
     */
    private void Alert_(String msg_title, String msg_stats) {
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(msg_title);
        mDialog.setDialogMessage(msg_stats);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    //************whats app *****************
    public void whats_up() {
        String PackageName = "com.whatsapp";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Pinning the package makes startActivity throw ActivityNotFoundException when that app is
        // not installed, which the catch below turns into a toast.
        sendIntent.setPackage(PackageName);

        // Until the link loads, the fixed app name is shared instead of an empty message.
        if (responce_link!=null && !responce_link.equals("") ){
            sendIntent.putExtra(Intent.EXTRA_TEXT,responce_link);
        }else {
            sendIntent.putExtra(Intent.EXTRA_TEXT,"Ralvato");
        }
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(Refer_Earn.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    //****************************fb********************************
    private void send_Facebook() {
        boolean facebookAppFound = false;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        if (responce_link!=null && !responce_link.equals("") ){
            sharingIntent.putExtra(Intent.EXTRA_TEXT,responce_link);
        }else {
            sharingIntent.putExtra(Intent.EXTRA_TEXT,"Ralvato");
        }
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");

        PackageManager pm = getPackageManager();
        // This lists every activity able to take a text/plain send, then pins the intent to the
        // first one whose lowercased package name starts with the katana prefix.
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                sharingIntent.setPackage(app.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        if (!facebookAppFound) {
            sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(responce_link));
        }
        if (facebookAppFound) {
            startActivity(sharingIntent);
        } else {
            // no Facebook app installed: fall back to the SDK share dialog
            ShareDialog dialog = new ShareDialog(this);

            System.out.println("-----------url-----------"+Uri.parse(responce_link));
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(responce_link)).build();
            dialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }



    }

    //twitter share
    private void sendShareTwit() {


        String twitterImagePath = "android.resource://com.code2care.example.sharetextandimagetwitter/drawable/mona";

        Uri uri = Uri.parse(twitterImagePath);

        Intent tweetIntent = new Intent();
        tweetIntent.setAction(Intent.ACTION_SEND);

        // The link is only attached when it is non-null and non-empty.
        if (responce_link!=null && !responce_link.equals("")){
            tweetIntent.putExtra(Intent.EXTRA_TEXT,responce_link);
        }else {
            // Unlike the other share paths, an unloaded link sends empty text here, not
            // "Ralvato".
            tweetIntent.putExtra(Intent.EXTRA_TEXT,"");
        }

        tweetIntent.setType("text/plain");
        tweetIntent.putExtra(Intent.EXTRA_SUBJECT, "");

        PackageManager packManager = getPackageManager();
        // The same prefix match as in send_Facebook is used here, but a missed match has no
        // fallback; the user only sees a toast.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, 0);

        boolean resolved = false;
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                tweetIntent.setPackage(resolveInfo.activityInfo.packageName);
                resolved = true;
                break;
            }
        }
        if (resolved) {
            startActivity(tweetIntent);
        } else {
            Toast.makeText(this,"Install twitter application in your mobile", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * ACTION_SENDTO with a mailto URI limits handlers to email apps. The body is the server's
     * referral message, so before a successful response it is empty.
     */
    public void email()
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + ed_emails.getText().toString() ));
        intent.putExtra(Intent.EXTRA_SUBJECT,"Ralvato");
        intent.putExtra(Intent.EXTRA_TEXT,responce_message);
        // When no email app resolves, the method returns silently with no message to the user.
        if(intent.resolveActivity(getPackageManager()) != null)
        {
            startActivity(intent);
        }
    }

}
