/*
 * Screen for inviting people to a group by email. On creation it reads the signed-in user's id
 * from the session and the group slug from the launch extras. It then fetches an invite template
 * from the server and shows it on screen; that template becomes the body of the email. Tapping
 * Invite with a non-empty address hands a mailto intent to an email app, and the screen closes
 * once an app has started.
 */
package com.ralvato.app.Groups;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Invite_Members extends Activity {
    Bundle bun;

    EditText edEmailAddress;
    TextView txtEmailData;
    Button btnInvite;
    TextView txtCenterName;
    LinearLayout linBack;
    SessionManager sessionManager;
    /**
     * The slug stays empty when the activity starts without extras, and strTemplete stays empty
     * until the template request succeeds.
     */
    String strUserId = "";
    String strShopSlug = "";
    String strTemplete = "";
    ConnectionDetector cd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invite_members);
        sessionManager = new SessionManager(Invite_Members.this);
        cd = new ConnectionDetector(Invite_Members.this);
        HashMap<String, String> login_User = sessionManager.get_login_status();
        strUserId = login_User.get("userId");
        bun = getIntent().getExtras();
        if (bun != null) {
            strShopSlug = bun.getString("Group_Slug");

        }

        // The views must be found before the listeners below are attached and before the request's
        // response tries to fill txtEmailData.
        initialize();

        // Without a connection the template is never fetched and an alert is shown instead; the
        // Invite button still works but sends an empty body.
        if (cd.isConnectingToInternet()) {
            get_invite_descp("https://www.app-host.example/android/v10/mail-invite-template?userId=" + strUserId + "&groupslug=" + strShopSlug);
        } else {
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
        }

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text is rejected; any other text is passed on unchanged as the mailto
                // recipient.
                if (!edEmailAddress.getText().toString().equals("")) {

                    sent_email();

                } else {
                    Alert(getResources().getString(R.string.alert), "Please enter the receiptents to send an email");
                }
            }
        });

        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initialize() {
        edEmailAddress = (EditText) findViewById(R.id.edEmailAddress);
        txtEmailData = (TextView) findViewById(R.id.txtEmailData);
        btnInvite = (Button) findViewById(R.id.btnInvite);
        txtCenterName = (TextView) findViewById(R.id.text_name_center);
        linBack = (LinearLayout) findViewById(R.id.lin_left);
        txtCenterName.setText("Invite Members");

    }

    /**
     * ACTION_SENDTO with a mailto URI narrows the handlers to email apps. The subject is fixed,
     * and the body is the fetched template, or empty if it has not arrived.
     */
    public void sent_email() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + edEmailAddress.getText().toString()));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ShareApp");
        emailIntent.putExtra(Intent.EXTRA_TEXT, strTemplete);
        // resolveActivity returns null when no app can handle the intent. Then nothing starts, no
        // message is shown, and the screen stays open; finish runs only after an app has started.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
            finish();
        }
    }

    private void get_invite_descp(final String durl) {

        StringRequest templateRequest = new StringRequest(Request.Method.GET, durl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("group_invite_temp---", response);
                System.out.println("-----------group_invite_temp----" + response);
                try {

                    JSONObject jObj = new JSONObject(String.valueOf(response));
                    String responce = jObj.getString("status");
                    // On status "1" the template is stored for the email body and shown on screen.
                    // Any other status or a malformed body leaves both empty.
                    if (responce.equals("1")) {
                        strTemplete=jObj.getString("template");
                        txtEmailData.setText(strTemplete);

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
        // Sets a 9 s first timeout with Volley's default retry count and backoff multiplier, both
        // 1, so the single retry waits 18 s.
        templateRequest.setRetryPolicy(new DefaultRetryPolicy(9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(templateRequest);
    }

    /**
     * Shows a one-button dialog whose OK only dismisses it; the screen stays open.
     */
    private void Alert(String title, String alert) {

        final PkDialog mDialog = new PkDialog(Invite_Members.this);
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
