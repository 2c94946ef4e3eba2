/*
 * Runs the sign-up screen, which can create an account from a form or through Google, Facebook or
 * Twitter sign-in. The form is checked locally, then posted by postRequest. Each social path
 * collects profile data into instance fields through SDK callbacks and ends in loginSocial, whose
 * getParams reads those fields when Volley builds the request. On status "1", both post paths
 * store the user through SessionManager and open either the onboarding gender page or the main
 * page. Which of the two opens depends on a preference flag that getUploadQuestions sets once it
 * has cached the onboarding questions in Room.
 */
package com.ralvato.app.java;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.OnboardingScreen.OBS_AnswerPojo;
import com.ralvato.app.OnboardingScreen.OBS_GenderPage;
import com.ralvato.app.OnboardingScreen.OBS_Questionspojo;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.facebook.DialogError;
import com.ralvato.app.facebook.Facebook;
import com.ralvato.app.facebook.FacebookError;
import com.ralvato.app.facebook.Util;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.socket.SocketHandler;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.ServiceRequest;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.Common_Loader;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage(this, this) in onCreate needs a
 * listener to report unresolved Google Play services connection failures.
 */
public class Register_page extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag, used only by getUploadQuestions.
     */
    final String TAG = Register_page.class.getSimpleName();
    /**
     * The text in these fields is read inside postRequest's getParams, so the request sends
     * whatever the fields hold when Volley builds the body, not what they held when validation
     * ran.
     */
    EditText reg_emails, reg_firstname, reg_lastname, password, confirm_password, referr_user_code, username;
    ImageView reg_cancel;
    Button create_accout;
    /**
     * Set as the first text of txt_join_text in initialize; get_admin_settings replaces it with
     * the server's message.
     */
    private String str_message = "";
    String message_login = "";
    /**
     * Built in initialize and used for every createLoginSession and set_user_register_status call
     * in this class.
     */
    private SessionManager session_manager;
    SharedPreferences sprefs;
    ArrayAdapter<String> adapter;
    GridView gridview;
    Common_Loader loader;
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to pick out
     * the Google result.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Static so that the static signOut can reach it; each onCreate replaces it with a newly built
     * client.
     */
    public static GoogleApiClient mGoogleApiClient;
    RelativeLayout google_bt, facebook_bt, btnInstaLogin;
    GoogleSignInOptions gso;
    Context context;
    private String commonid = "";

    /**
     * Copied from the "community_status" key of either post response and handed to
     * createLoginSession.
     */
    String strCommunity_status = "";


    StringRequest jsonObjReq;
    /**
     * Passed to the Facebook client when the facebook field is initialised, before onCreate runs.
     */
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";

    ProgressDialog pDialog;

    ConnectionDetector cd;
    boolean isInternetPresent;

    // Instance of Facebook Class
    private Facebook facebook = new Facebook(APP_ID);
    /**
     * Opened by loginToFacebook on the "CASPreferences" file, where access_token and
     * access_expires are kept between runs.
     */
    private SharedPreferences mpref;
    /**
     * Fields down to is_verified receive values from the register or social-login response and are
     * then passed positionally to createLoginSession.
     */
    String user_status = "";
    String user_name = "";
    String message = "";
    String user_fullname = "";
    String referal_code = "";
    String reg_email = "";
    String user_id = "";
    String user_image = "";
    String seller = "";
    String shop_id = "";
    String shop_name = "";
    String shopstatus = "";
    String vacation_mode = "";
    String is_verified = "";
    /**
     * Profile fields shared by the Google and Facebook paths; loginSocial's getParams reads them
     * by login type, so each must be set before loginSocial is queued.
     */
    String google_image = "";
    String facebook_id = "";
    String google_user_id = "";
    String str_email = "";
    String str_name = "";
    /**
     * twitter_image has no initialiser and stays null until fetchTwitterImage succeeds;
     * loginSocial sends "" in that case.
     */
    String twitter_image, facebook_image = "";
    /**
     * Push token filled asynchronously by the Firebase callback in initialize; until that callback
     * runs, requests send it as "".
     */
    String GCM_Id = "";
    String type = "";
    TextView txt_join_text;
    /**
     * Null until a social-login response carries "new_login"; loginSocial treats null like any
     * value other than "yes".
     */
    String new_login;


    public static View view_brand;
    public static Dialog brandSelectDialog;
    /**
     * Created in onCreate; onActivityResult forwards results to it so that its authorize callbacks
     * in customLoginTwitter can fire.
     */
    private TwitterAuthClient client;
    /**
     * Set together in fetchTwitterEmail and read by the twitter branch of loginSocial's getParams.
     */
    String twitter_username;
    String twitter_email;
    String twitter_userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_page);
        loader = new Common_Loader(this);
        session = new SessionManager(this);

        client = new TwitterAuthClient();
        getWindow().setBackgroundDrawableResource(R.drawable.signup_img);
        // Keeps the soft keyboard closed when the screen opens, even though the form begins with
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        cd = new ConnectionDetector(Register_page.this);

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        context = Register_page.this;
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Must run before the listeners below are attached, since it binds the views they use.
        initialize();

        // Issues a network call only on the first run; once the preference flag is set, the
        // request is built but never queued.
        getUploadQuestions();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()

                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Opens Login_page without finishing this activity, so this screen stays in the back stack
        // underneath it.
        reg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Login_page.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


            }
        });

        // Google sign-in button click
        google_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Signs out of the current Google account first so that the next sign-in does not
                // quietly reuse it; signOut does nothing if the client is not connected yet.
                signOut();
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        // If Login button click from Facebook
        facebook_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logging out first clears the stored token and its expiry, so loginToFacebook
                // finds no valid session and always calls authorize instead of taking its logout
                // branch.
                logoutFromFacebook();
                loginToFacebook();

            }
        });

        // Create account button click
        create_accout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the keyboard for each field before any alert dialog opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(reg_firstname.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(reg_lastname.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(reg_emails.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(password.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                imm.hideSoftInputFromWindow(confirm_password.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(username.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                if (!isValidEmail(reg_emails.getText().toString())) {
                    Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.email_mis_match));

                } else if (password.getText().length() == 0) {
                    Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.alert_pass));

                } else if (password.getText().length() < 6) {
                    Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.pass_length));
                } else if (username.getText().toString().length() == 0) {
                    Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.user_name_empty));
                } else if (username.getText().toString().contains(" ") || CommonMethods.hasSpecialChars(username.getText().toString())) {
                    Alert_(getResources().getString(R.string.alert), "Username should not contain spaces or special character.");

                } else if (!password.getText().toString().equals(confirm_password.getText().toString())) {
                    Alert_(getResources().getString(R.string.alert), "Password and confirm password do not match.");
                } else {
                    // Connectivity is checked again at tap time, because the value cached in
                    // onCreate may be stale.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        System.out.println("------------Get GCM_ID-----------" + GCM_Id);
                        postRequest(Register_page.this, "https://www.shopapp.example/android/json/v10/user/register");
                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                }
            }
        });
    }


    // To get Admin Settings
    private void get_admin_settings(String url) {
        loader.show();
        // POSTs with no parameters. Only on status "1" is the "message" field under "response"
        // copied into txt_join_text; if that key is absent, the field keeps its previous value and
        // that is what gets shown.
        StringRequest adminSettingsRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("responce", response.toString());
                System.out.println("-------referal_responce_---------" + response.toString());
                try {
                    JSONObject object = new JSONObject(response);
                    String Sstatus = object.getString("status");
                    if (Sstatus.equals("1")) {
                        if (object.has("response")) {
                            JSONObject response_object = object.getJSONObject("response");
                            if (response_object.has("message")) {
                                message = response_object.getString("message");
                                System.out.println("=========login_txt_message==========>" + message);
                            }
                        }

                        txt_join_text.setText(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorAlert.handleVolleyError(Register_page.this, error);
                loader.dismiss();
            }
        });

        loader.show();
        // Volley's DefaultRetryPolicy(30000, 1, 1f): the first try times out after 30000 ms and
        // the single retry after 30000 + 30000 × 1 = 60000 ms.
        adminSettingsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(adminSettingsRequest);
    }

    // Login with Facebook and fetch the profile
    public void loginToFacebook() {

        // Restores the token and expiry saved by an earlier onComplete; 0 for the expiry means
        // none was saved.
        mpref = getSharedPreferences("CASPreferences", MODE_PRIVATE);
        String access_token = mpref.getString("access_token", null);
        long expires = mpref.getLong("access_expires", 0);

        // Each value is applied only if present, so a missing token leaves the client's own value
        // untouched.
        if (access_token != null) {
            facebook.setAccessToken(access_token);

        }

        if (expires != 0) {
            facebook.setAccessExpires(expires);

        }

        /*
         * Only call authorize if the access_token has expired.
         */
        if (!facebook.isSessionValid()) {
            // Asks for the "email" and "publish_actions" permissions; the email still may not be
            // returned, which get_face_book_ProfileInformation handles.
            facebook.authorize(this,
                    new String[]{"email", "publish_actions"},
                    new Facebook.DialogListener() {

                        @Override
                        public void onCancel() {
                            // Function to handle cancel event
                        }

                        @Override
                        public void onComplete(Bundle values) {
                            // Function to handle complete event
                            // Edit Preferences and update facebook acess_token
                            SharedPreferences.Editor editor = mpref.edit();
                            editor.putString("access_token",
                                    facebook.getAccessToken());
                            editor.putLong("access_expires",
                                    facebook.getAccessExpires());
                            editor.commit();

                            String access_token = facebook.getAccessToken();
                            System.out.println("----done----------->" + facebook.getAccessToken());

                            // Graph API request for id, name, picture and email, authorised with
                            // the token just received.
                            String profile_url = "https://graph.facebook.com/me?fields=id,name,picture,email&access_token=" + access_token;
                            System.out.println("------facebbok info----->" + profile_url);
                            get_face_book_ProfileInformation(profile_url);

                        }

                        @Override
                        public void onError(DialogError error) {
                            // Function to handle error

                        }

                        @Override
                        public void onFacebookError(FacebookError fberror) {
                            // Function to handle Facebook errors

                        }

                    });
        } else {
            // Logout from facebook

            logoutFromFacebook();
        }

    }

    public void get_face_book_ProfileInformation(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        ServiceRequest mservicerequest = new ServiceRequest(Register_page.this);
        // Plain GET through ServiceRequest with an empty parameter map; the token travels in the
        // query string.
        mservicerequest.makeServiceRequest(url, Request.Method.GET, params, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------access token reponse-------------------" + response);

                try {
                    JSONObject profile_response = new JSONObject(response);
                    System.out.println("---------facebook profile------------" + response);
                    facebook_id = profile_response.getString("id");
                    // The profile picture URL is built from the user id with type=large, rather
                    // than read from the "picture" field in the response.
                    facebook_image = "https://graph.facebook.com/" + profile_response.getString("id") + "/picture?type=large";
                    str_name = profile_response.getString("name");
                    // Removes all whitespace so the name fits the no-spaces username rule; for
                    // example, "First Middle Last" becomes "FirstMiddleLast".
                    str_name = str_name.replaceAll("\\s+","");
                    // The email key is absent when the account does not share it; it is then sent
                    // as "".
                    if (profile_response.has("email")) {
                        str_email = profile_response.getString("email");
                    } else {
                        str_email = "";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loader.dismiss();
                // Facebook and Google use the same endpoint; the "login_type" parameter set in
                // getParams tells them apart.
                loginSocial(Register_page.this, "https://www.shopapp.example/android/json/v10/facebooklogin?", "facebook");
            }

            @Override
            public void onErrorListener() {
                if (loader != null) {
                    loader.dismiss();
                }
            }

        });
    }


    /* To logout from facebook account */
    public void logoutFromFacebook() {
        // Clears the Facebook SDK cookies and the in-memory token, then empties the whole
        // "CASPreferences" file, including any other keys stored in it.
        Util.clearCookies(this);
        facebook.setAccessToken(null);
        SharedPreferences.Editor e = getSharedPreferences("CASPreferences", MODE_PRIVATE).edit();
        e.clear();
        e.apply();
    }

    // Initialise the values
    public void initialize() {
        // Binds every view used by the click handlers and creates session_manager; onCreate calls
        // this before attaching listeners.
        txt_join_text = (TextView) findViewById(R.id.txt_join_text);
        session_manager = new SessionManager(Register_page.this);
        reg_emails = (EditText) findViewById(R.id.email);
        reg_firstname = (EditText) findViewById(R.id.firstname);
        reg_lastname = (EditText) findViewById(R.id.lastname);
        password = (EditText) findViewById(R.id.password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        referr_user_code = (EditText) findViewById(R.id.referr_user_code);
        username = (EditText) findViewById(R.id.name);
        reg_cancel = (ImageView) findViewById(R.id.reg_cancel);
        create_accout = (Button) findViewById(R.id.create_accout);
        google_bt = (RelativeLayout) findViewById(R.id.google_bt);
        facebook_bt = (RelativeLayout) findViewById(R.id.facebook_bt);
        btnInstaLogin = (RelativeLayout) findViewById(R.id.btnInstaLogin);
        // The Instagram button only opens LoginInstagram; that flow does not come back through
        // this class.
        btnInstaLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Register_page.this, LoginInstagram.class);
                startActivity(i);

            }
        });

        // Shows str_message until get_admin_settings replaces it.
        txt_join_text.setText(str_message);


        // Fetch the push token
        if (isInternetPresent) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            GCM_Id=instanceIdResult.getToken();
                            // Turns both a null token and the literal string "null" into "", so
                            // the request never sends "null".
                            if (GCM_Id == null || GCM_Id.equalsIgnoreCase("null")) {
                                GCM_Id = "";
                            }
                            System.out.println("------------Register_page GCM_ID-----------" + GCM_Id);

                        }
                    });


        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));

        }
    }

    public void postRequest(Context mContext, String Url) {
        loader.show();
        // Response codes: any "userNameValid" key, whatever its value, shows the username error;
        // "1" creates the session and navigates; "3" sends the same request again; any other
        // status shows the server's message.
        StringRequest strRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    Log.e("RegisterUrl", object.toString(1));

                    if (object.has("userNameValid")) {
                        Alert_("Error", "Username should not contain spaces or special character.");

                    } else
                        if (status.equalsIgnoreCase("1")) {
                        message_login = object.getString("message");
                        user_image = object.getString("user_image");
                        seller = object.getString("seller");
                        user_id = object.getString("user_id");
                        shop_id = object.getString("shop_id");
                        strCommunity_status=object.getString("community_status");
                        shop_name = object.getString("shop_name");

                        if (object.has("shop_status")) {
                            shopstatus = object.getString("shop_status");
                        } else {
                            shopstatus = "";
                        }

                        vacation_mode = object.getString("vacation_mode");
                        user_name = object.getString("user_name");
                        reg_email = object.getString("email");
                        referal_code = object.getString("referal_code");
                        user_fullname = object.getString("user_fullname");


                        // The literal "new" takes the user-status slot here, where loginSocial
                        // passes the status from the server.
                        session_manager.createLoginSession(user_name, user_fullname, referal_code,
                                reg_email, user_id, user_image, seller, shop_id, shop_name,
                                shopstatus, vacation_mode, is_verified, GCM_Id, "new",strCommunity_status);

                        // The socket is connected only after the session is stored.
                        SocketHandler.getInstance(Register_page.this).getSocketManager().connect();

                        // If onboarding questions are cached, the gender page opens; otherwise
                        // Main_Bottom_Page opens with STR_SIGNUP set to "signup". The extra goes
                        // only on the main-page intent.
                        if (status.equals("1")) {
                            session_manager.set_user_register_status("register");
                            Intent signupIntent = new Intent(Register_page.this, Main_Bottom_Page.class);
                            signupIntent.putExtra("STR_SIGNUP", "signup");
                            Intent intent = null;
                            if (sprefs.getBoolean("onboardQuestionsFetched", false)) {
                                intent = new Intent(Register_page.this, OBS_GenderPage.class);
                            } else {
                                intent = signupIntent;
                            }
                            startActivity(intent);
                            // Finishing keeps Back from returning to the registration form after
                            // sign-up.
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        } else {
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    } else if (status.equalsIgnoreCase("3")) {
                        loader.dismiss();
                        postRequest(Register_page.this, "https://www.shopapp.example/android/json/v10/user/register");
                    } else {
                        Alert_(getResources().getString(R.string.alert), object.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every outcome, including a caught exception; the recursive call for
                // status "3" has already queued its own request.
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
                VolleyErrorAlert.handleVolleyError(Register_page.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Values are read from the views when Volley asks for the body; the deviceToken
                // may be "" if the Firebase token has not arrived.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("email", reg_emails.getText().toString());
                params.put("firstname", reg_firstname.getText().toString());
                params.put("lastname", reg_lastname.getText().toString());
                params.put("password", password.getText().toString());
                params.put("referr_user_code", referr_user_code.getText().toString());
                params.put("username",username.getText().toString());
                params.put("deviceToken", GCM_Id);
                params.put("registerdevice", "android");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same three headers are sent by loginSocial.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");

                return params;
            }
        };

        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);
    }


    /* Request to login using Social information - Facebook/Gmail/Twitter */
    private void loginSocial(final Context mContext, String Url, final String type) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    Log.e("LoginUrl", object.toString(1));
                    // This return skips the loader.dismiss at the end of the try block.
                    if (object.has("userNameValid")) {
                        Alert_("Error", "Username should not contain spaces or special character.");
                        return;

                    } else if (status.equalsIgnoreCase("1")) {
                        message_login = object.getString("message");
                        user_image = object.getString("user_image");
                        seller = object.getString("seller");
                        user_id = object.getString("user_id");
                        shop_id = object.getString("shop_id");
                        strCommunity_status = object.getString("community_status");
                        user_name = object.getString("user_name");

                        reg_email = object.getString("email");

                        user_fullname = object.getString("user_fullname");

                        // The shop name is read from "shop_name" or, if that is absent, from
                        // "shopname", and is "" when neither key exists.
                        if (object.has("shop_name")) {
                            shop_name = object.getString("shop_name");
                        } else {
                            if (object.has("shopname")) {
                                shop_name = object.getString("shopname");
                            } else {
                                shop_name = "";
                            }
                        }

                        // Read with getInt and turned into a string, so a stored 1 becomes "1"; a
                        // value that is not numeric throws and stops the whole success path.
                        if (object.has("shop_status")) {
                            shopstatus = "" + object.getInt("shop_status");
                        } else {
                            if (object.has("shopstatus")) {
                                shopstatus = "" + object.getInt("shopstatus");
                            } else {
                                shopstatus = "";
                            }
                        }

                        if (object.has("vacation_mode")) {
                            vacation_mode = "" + object.getInt("vacation_mode");
                        } else {
                            if (object.has("shopvacation")) {
                                vacation_mode = "" + object.getInt("shopvacation");
                            } else {
                                vacation_mode = "";
                            }
                        }

                        // Unlike the fields above, there is no default here: if neither
                        // "user_status" nor "userstatus" is present, getInt throws, the exception
                        // is caught, and no session is created.
                        if (object.has("user_status")) {
                            user_status = "" + object.getInt("user_status");
                        } else {
                            user_status = "" + object.getInt("userstatus");
                        }

                        // referal_code is not read from this response, so createLoginSession
                        // receives whatever the field already held.
                        session_manager.createLoginSession(user_name, user_fullname, referal_code,
                                reg_email, user_id, user_image, seller, shop_id, shop_name, shopstatus, vacation_mode, is_verified, GCM_Id,
                                user_status,strCommunity_status);
                        loader.dismiss();
                        Intent intent = new Intent(Register_page.this, Main_Bottom_Page.class);

                        if (object.has("new_login")){
                            new_login = "" + object.getString("new_login");
                        }
                        // For "yes", the register status is saved and STR_SIGNUP is set to
                        // "signup"; the intent is then swapped for the gender page if questions
                        // are cached, and that new intent carries no extra. Any other value, null
                        // included, sets STR_SIGNUP to "old".
                        if (new_login !=null && new_login.equals("yes")) {
                            session_manager.set_user_register_status("register");
                            intent.putExtra("STR_SIGNUP", "signup");
                            if (sprefs.getBoolean("onboardQuestionsFetched", false)) {
                                intent = new Intent(Register_page.this, OBS_GenderPage.class);
                            }

                        }else {
                            intent.putExtra("STR_SIGNUP", "old");
                        }


                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (status.equalsIgnoreCase("3")) {
                        loader.dismiss();
                        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                        if (session != null) {
                            TwitterCore.getInstance().getSessionManager().clearActiveSession();
                        }
                    } else {
                        // Clearing the Twitter session on failure makes the next Twitter login run
                        // authorize again instead of reusing the session.
                        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                        if (session != null) {
                            TwitterCore.getInstance().getSessionManager().clearActiveSession();
                        }
                        Alert_(getResources().getString(R.string.alert), object.getString("message"));
                    }

                    loader.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No loader.dismiss runs here; Volley's error handler only shows the alert.
                VolleyErrorAlert.handleVolleyError(Register_page.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();
                // Each branch reads the fields its own sign-in callbacks set; because these are
                // shared instance fields, a value from an earlier attempt is sent if the current
                // flow did not overwrite it.
                if (type.equals("facebook")) {
                    params.put("username", str_name);
                    params.put("deviceToken", GCM_Id);
                    params.put("profile_image", facebook_image);
                    params.put("email", str_email);
                    params.put("social_id", facebook_id);
                    params.put("registerdevice", "android");
                    params.put("login_type", type);
                    System.out.println("-----facebook request params-----" + params.toString());
                } else if (type.equals("google")) {
                    params.put("username", str_name);
                    params.put("deviceToken", GCM_Id);
                    params.put("email", str_email);
                    // google_image keeps its earlier value, or "", when the account has no photo
                    // URL.
                    params.put("profile_image", google_image);
                    params.put("registerdevice", "android");
                    params.put("social_id", google_user_id);
                    params.put("login_type", type);
                    System.out.println("-----facebook request params-----" + params.toString());

                } else if (type.equals("twitter")) {
                    params.put("username", twitter_username);
                    params.put("deviceToken", GCM_Id);
                    params.put("email", twitter_email);
                    // twitter_image is still null when fetchTwitterImage has not succeeded, so ""
                    // is sent instead.
                    if (twitter_image != null) {
                        params.put("profile_image", twitter_image);
                    } else {
                        params.put("profile_image", "");
                    }
                    params.put("registerdevice", "android");
                    params.put("social_id", twitter_userid);
                    params.put("login_type", type);
                    System.out.println("-----twitter request params-----" + params.toString());

                }


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");

                return params;
            }
        };

        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /* Shows an alert dialog */
    private void Alert_(String header, String alert) {
        final PkDialog mDialog = new PkDialog(Register_page.this);
        mDialog.setDialogTitle(header);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Works only while the client is connected; the outcome is only logged, and the sign-in intent
     * is started without waiting for it.
     */
    public static void signOut() {
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                Log.d("GoogleAPIClient", "User Logged out");

                            }
                        }
                    });


        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        if (responseCode == RESULT_OK) {
            facebook.authorizeCallback(requestCode, responseCode, intent);
        }

        if (requestCode == RC_SIGN_IN) {
            // A cancelled Google sign-in still arrives here and produces an unsuccessful result,
            // which handleSignInResult only logs.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);


        }

        if (client != null) {
            client.onActivityResult(requestCode, responseCode, intent);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {

        // A null or empty email makes this return silently; an empty display name shows the retry
        // alert instead.
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();

            System.out.println("------User Account------>" + acct);

            if (acct.getPhotoUrl() != null && !acct.getPhotoUrl().equals("")) {
                google_image = acct.getPhotoUrl().toString();
                System.out.println("------gmail profile image url-------->" + google_image);
            }
            google_user_id = acct.getId();
            String name = acct.getDisplayName();
            str_email = acct.getEmail();
            System.out.println("email_id"+str_email);
            if (str_email!=null&&!str_email.equals("")){
                System.out.println("name=-======="+name);
                if (name !=null &&! name.equals("")){
                    if (str_email.contains(name)){
                        String first_name=name.split("@")[0];
                        str_name = first_name;
                        System.out.println("str_getfirst_name================="+first_name);
                        System.out.println("-----User Id---->" + google_user_id);
                        loginSocial(this, "https://www.shopapp.example/android/json/v10/facebooklogin?", "google");
                        System.out.println("----User Name----->" + name);
                    }else {
                        str_name =name;
                        System.out.println("-----User Id---->" + google_user_id);
                        System.out.println("----User Name----->" + name);
                        System.out.println("-----User Email---->" + str_email);
                        loginSocial(this, "https://www.shopapp.example/android/json/v10/facebooklogin?", "google");

                    }
                }else {
                    Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.action_retry));
                }
            }
        } else {
            System.out.println("---------failed-----------");
        }
    }

    @Override
    protected void onStart() {
        // Connects every time the activity becomes visible; signOut depends on this connection.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnecting on stop means signOut finds no connection if it is called while the
        // activity is hidden.
        mGoogleApiClient.disconnect();
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Lets the Facebook SDK refresh a stored token on each resume; no listener is given, so
        // the result is not observed.
        facebook.extendAccessTokenIfNeeded(this, null);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the task, so Back leaves
        // the app instead of returning to the screen underneath.
        ActivityCompat.finishAffinity(Register_page.this);
        super.onBackPressed();
    }

    private void getUploadQuestions() {
        // This local preferences handle shadows the field; both point to the same default
        // preferences file.
        SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(this);
        String url = "https://cdn.shopapp.example/live-catdata/question-answers.json";

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "getUploadQuestions response= received");
                try {
                    // Both Room tables are cleared before the insert, so questions and answers
                    // left over from an earlier fetch are removed.
                    RoomDb.getRoomDb(context).obs_questionsDao().clearQuesAll();
                    RoomDb.getRoomDb(context).obs_questionsDao().clearAnswerAll();

                    JSONArray jsonArray = new JSONArray(response);

                    Log.e(TAG, "getUploadQuestions jsonArray length=" + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        OBS_Questionspojo obj = new OBS_Questionspojo();
                        obj.set_id(object.getString("_id"));
                        obj.setUpdatedAt(object.getString("updatedAt"));
                        obj.setCreatedAt(object.getString("createdAt"));
                        obj.setName(object.getString("name"));

                        // The question named "Location" is stored with type "location" whatever
                        // its own type_value says.
                        if (object.getString("name").equals("Location")) {
                            obj.setType_value("location");
                        } else {
                            obj.setType_value(object.getString("type_value"));
                        }

                        obj.setQuestion_type(object.getString("question_type"));
                        obj.setQuestion_value(object.getString("question_value"));
                        obj.setWeight(object.getString("weight"));
                        obj.setGender(object.getString("gender"));
                        obj.setJson_type(object.getString("json_type"));
                        // Every stored question starts with a skip value of 0.
                        obj.setSkip(0);

                        RoomDb.getRoomDb(context).obs_questionsDao().insertQuesRecord(obj);

                        // A missing "answers" key throws and stops the loop; an empty array just
                        // stores the question with no answers.
                        JSONArray optionsjsonArray = object.getJSONArray("answers");

                        if (optionsjsonArray.length() > 0) {
                            ArrayList<OBS_AnswerPojo> answerList = new ArrayList<>();
                            for (int j = 0; j < optionsjsonArray.length(); j++) {
                                JSONObject optionObject = optionsjsonArray.getJSONObject(j);

                                OBS_AnswerPojo options_pack = new OBS_AnswerPojo();
                                options_pack.set_id(optionObject.getString("_id"));
                                options_pack.setValue(optionObject.getString("value"));
                                options_pack.setImage(optionObject.getString("image"));
                                options_pack.setStatus(optionObject.getString("status"));
                                // Each answer is linked to its question through the question's
                                // _id, stored as primaryid.
                                options_pack.setPrimaryid(object.getString("_id"));

                                answerList.add(options_pack);
                            }
                            RoomDb.getRoomDb(context).obs_questionsDao().insertAnswerList(answerList);
                        }
                    }
                    // The flag is set only after every question has been stored. If parsing fails
                    // partway, the tables stay partly filled and the flag stays false, so the next
                    // onCreate clears them and fetches again.
                    SharedPreferences.Editor editor = sprefs.edit();
                    editor.putBoolean("onboardQuestionsFetched", true);
                    editor.apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "getUploadQuestions onErrorResponse");
                error.printStackTrace();
            }
        });

        // The request is queued only while the flag is unset, so the questions are downloaded once
        // per install unless an earlier attempt failed.
        if (!sprefs.getBoolean("onboardQuestionsFetched", false)) {
            Log.e(TAG, "----getUploadQuestions---- URL=" + url);
            AppController.getInstance().addToRequestQueue(request);
        }
    }

    SessionManager session;

    /**
     * The last step of the Twitter chain customLoginTwitter → fetchTwitterEmail →
     * fetchTwitterImage → loginSocial, which needs an active session.
     */
    public void fetchTwitterImage() {
        if (getTwitterSession() != null) {
            // Calls verifyCredentials with includeEntities true, skipStatus false and includeEmail
            // true; only the profile image URL is used from the result.
            TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, false, true).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
                @Override
                public void success(Result<User> result) {
                    String imageUrl = result.data.profileImageUrl;
                    // Removes "_normal" from the image URL, so ".../abc_normal.jpg" becomes
                    // ".../abc.jpg".
                    imageUrl = imageUrl.replace("_normal", "");
                    twitter_image = imageUrl;
                    loginSocial(Register_page.this, "https://www.shopapp.example/android/v10/twitterlogin?", "twitter");
                }

                @Override
                public void failure(TwitterException exception) {
                    Toast.makeText(Register_page.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();
                    // Even after this failure the login still goes ahead, with twitter_image left
                    // as it was; null is later sent as "".
                    loginSocial(Register_page.this, "https://www.shopapp.example/android/v10/twitterlogin?", "twitter");
                }
            });


        } else {
            Toast.makeText(this, "First to Twitter auth to Verify Credentials.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Skips authorize when a Twitter session is already active and reuses it to request the email.
     */
    public void customLoginTwitter(View v) {
        if (getTwitterSession() == null) {
            client.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    // The result provides a TwitterSession for a received OAuth token
                    TwitterSession twitterSession = result.data;
                    fetchTwitterEmail(twitterSession);
                }

                @Override
                public void failure(TwitterException exception) {
                    Toast.makeText(Register_page.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "User already authenticated", Toast.LENGTH_SHORT).show();
            fetchTwitterEmail(getTwitterSession());
        }
    }

    public void fetchTwitterEmail(final TwitterSession twitterSession) {
        // Only a successful email request fills the three Twitter fields and moves on to the image
        // step; on failure the chain stops with a toast and no login request is made.
        client.requestEmail(twitterSession, new com.twitter.sdk.android.core.Callback<String>() {
            @Override
            public void success(Result<String> result) {
                // The numeric user id is turned into a string because the request parameters are
                // all strings.
                twitter_userid = twitterSession.getUserId() + "";
                twitter_username = twitterSession.getUserName();
                twitter_email = result.data;


                fetchTwitterImage();
            }

            @Override
            public void failure(TwitterException exception) {
                Toast.makeText(Register_page.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private TwitterSession getTwitterSession() {
        // Returns the SDK's active session or null; both customLoginTwitter and fetchTwitterImage
        // branch on null.
        return TwitterCore.getInstance().getSessionManager().getActiveSession();
    }



}
