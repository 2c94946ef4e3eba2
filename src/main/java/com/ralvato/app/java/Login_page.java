/*
 * Signs a user in, either with a username and password or through Google, Facebook or Twitter, and
 * then stores the session and opens the next screen. Password login posts the typed fields through
 * loginRequest. Each social provider callback first fills the shared profile fields (str_name,
 * str_email, the image and id fields). It then calls loginSocial, whose getParams reads those
 * fields when Volley sends the request. A successful response fills the user fields, passes them
 * to SessionManager.createLoginSession and starts the main or onboarding activity. On launch the
 * activity also caches the onboarding question and answer catalogue in Room once, recording that
 * in default preferences, and loginSocial reads that flag to route new social users. The Firebase
 * token in GCM_Id arrives asynchronously and is sent as deviceToken with every login request.
 */
package com.ralvato.app.java;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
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
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the connection-failure listener because enableAutoManage in onCreate registers this
 * activity as the Google client's failure callback.
 */
public class Login_page extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{

    TextView sign_txt,forgot_txt;
    Button login_bt;
    ConnectionDetector cd;
    boolean isInternetPresent;
    SessionManager session_manager;
    Dialog forgotPasswordDialog;
    View forgotPasswordView;
    StringRequest jsonObjlog;
    private SharedPreferences sprefs;
    final String TAG=Login_page.class.getSimpleName();
    //Facebook
    private SharedPreferences mpref;
    /**
     * APP_ID is static, so it is initialised when the class loads, before this instance field
     * runs, and the client gets the assigned string rather than null.
     */
    private Facebook facebook = new Facebook(APP_ID);
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * These fields are filled from a login response and passed as one group to createLoginSession.
     * referal_code and is_verified are assigned only in loginRequest, so a social login passes
     * whatever they already hold, which is empty unless a password login ran earlier in this
     * activity.
     */
    String message_login="",user_status="",user_name="",message="",user_fullname="",referal_code="",reg_email="",user_id="",user_image="",seller="",shop_id="",shop_name="",shopstatus="",vacation_mode="",is_verified="";
    Common_Loader loader;

   /**
    * Static so that the static signOut can reach it; it holds the client built by the most recent
    * onCreate.
    */
   public static GoogleApiClient mGoogleApiClient;

   /**
    * Scratch profile data shared by all three providers. Google and Twitter both write their image
    * URL and user id into google_image and google_user_id, and loginSocial reads them from there
    * for both types.
    */
   String google_image="",facebook_id="",google_user_id="",str_email="",str_name="",facebook_image="";

    /**
     * Request code passed to startActivityForResult for the Google sign-in intent and matched
     * again in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Empty until the Firebase callback in initialize fires, so a login sent before then posts an
     * empty deviceToken.
     */
    String GCM_Id="";
    /**
     * new_login stays null until a social response carries "new_login", and afterwards keeps its
     * last value between attempts.
     */
    String type="",strCommunity_status="",new_login;

    GoogleSignInOptions gso;

    RelativeLayout facebook_bt,google_bt,btnInstaLogin;

    TextInputEditText name,password;

 /**
  * Only used to forward activity results; the sign-in itself goes through client in
  * customLoginTwitter.
  */
 private TwitterLoginButton twitterLoginButton;

  private TwitterAuthClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        // Created before anything else so that the null check in onActivityResult passes for every
        // result this activity receives.
        client = new TwitterAuthClient();

                getWindow().setBackgroundDrawableResource(R.drawable.login_emc);
        // Hide the keyboard when this activity launches
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must follow setContentView because initialize looks up every view, and the click
        // listeners below dereference those views.
        initialize();
        // Queues the catalogue download only when the preferences flag says it has not been cached
        // yet.
        getUploadQuestions();

        if (!cd.isConnectingToInternet()) {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // enableAutoManage ties the client to this activity's lifecycle, and onStart and onStop
        // also connect and disconnect it explicitly.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        sign_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Register_page.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

            }
        });



        forgot_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forgot_password();
            }
        });



        google_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out first makes Google offer the account choice again instead of
                // silently reusing the last account. signOut does nothing while the client is not
                // connected.
                signOut();

                    // The loader stays visible until onActivityResult or handleSignInResult
                    // dismisses it.
                    loader.show();
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });



        facebook_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored Facebook token and its preferences first, so loginToFacebook
                // finds nothing to restore and goes into the authorize branch.
                logoutFromFacebook();
                loginToFacebook();
            }
        });

        btnInstaLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login_page.this, LoginInstagram.class);
                startActivity(intent);


            }
        });


        login_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name_send = name.getText().toString();
                String password_send = password.getText().toString();

                // Both fields filled sends the request. A name with no password shows the password
                // alert. An empty name shows the combined alert whatever the password holds, so ""
                // and "x" still gets the email-and-password message.
                if (name_send.length() > 0 && password_send.length() > 0) {
                    // Connectivity is checked again at click time because the value stored in
                    // initialize can be stale.
                    isInternetPresent = cd.isConnectingToInternet();
                    if(isInternetPresent) {
                        // The query string ends with an empty commonId value. The credentials
                        // travel in the POST body built by getParams, not in the URL.
                        loginRequest(Login_page.this, "https://www.shop.example/android/json/v10/user/login?commonId=");
                    }
                    else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                } else if(name_send.length() > 0) {
                    if(password_send.length() <= 0) {
                        Alert_(getResources().getString(R.string.alert),getResources().getString(R.string.alert_pass));
                    }
                } else{
                    Alert_(getResources().getString(R.string.alert),getResources().getString(R.string.alert_email_pass));
                }

            }
        });

    }

    public void initialize(){

        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);


        loader = new Common_Loader(this);
        session_manager=new SessionManager(Login_page.this);
        cd = new ConnectionDetector(this);
        session_manager=new SessionManager(Login_page.this);
        // Stores the connection state once; the Firebase token request below is made only if this
        // check passes.
        isInternetPresent = cd.isConnectingToInternet();



        // Default preferences hold the "onboardQuestionsFetched" flag that getUploadQuestions sets
        // and loginSocial reads.
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        login_bt   = (Button)findViewById(R.id.login_bt);
        sign_txt   = (TextView)findViewById(R.id.sign_txt);
        forgot_txt = (TextView)findViewById(R.id.forgot_txt);

        google_bt = (RelativeLayout)findViewById(R.id.google_bt);
        facebook_bt = (RelativeLayout)findViewById(R.id.facebook_bt);
        btnInstaLogin = (RelativeLayout)findViewById(R.id.btnInstaLogin);


        name = (TextInputEditText)findViewById(R.id.name);
        password = (TextInputEditText)findViewById(R.id.password);

        //firebase GCM registered
        if (isInternetPresent){
            // Passing the activity scopes the listener to it, so Play Services drops the callback
            // once the activity stops.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    GCM_Id = instanceIdResult.getToken();
                    // Normalises a null token or the literal text "null" to an empty string, so
                    // the deviceToken request parameter is always a plain string.
                    if (GCM_Id == null || GCM_Id.equalsIgnoreCase("null")){
                        GCM_Id = "";
                    }

                    System.out.println("------------Login_page GCM_ID-----------" + GCM_Id);
                }
            });
        }
        else {

            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

    }

 //============================Loging user Json Request===============================


    public void loginRequest(Context context, String url) {
        // Shown before the request is built. It is dismissed on the error path, on every parsed
        // status and after the catch block, so a malformed response also clears it.
        loader.show();
        jsonObjlog = new StringRequest(Request.Method.POST, url , new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
        try{
                    JSONObject main = new JSONObject(result);
                    // Status "1" means success, "3" only hides the loader, and any other value
                    // shows the server's "message" text. If "status" is missing, getString throws
                    // and the catch block below handles it.
                    String status = main.getString("status");

                    Log.e("LoginUrl", main.toString(1));

                    if (status.equalsIgnoreCase("1")) {

                        // These getString calls require their keys; one missing key throws before
                        // createLoginSession, so no session is written and the user stays on this
                        // screen.
                        message_login = main.getString("message");
                        user_image = main.getString("user_image");
                        seller = main.getString("seller");
                        user_id = main.getString("user_id");
                        shop_id = main.getString("shop_id");
                        if(main.has("community_status")) {
                            strCommunity_status = main.getString("community_status");
                        }
                        user_name = main.getString("user_name");

                        is_verified = main.getString("is_verified");

                        reg_email = main.getString("email");
                        referal_code = main.getString("referal_code");


                        if(main.has("user_fullname")) {
                            user_fullname = main.getString("user_fullname");

                        }


                        // Accepts either spelling of the key the server may send, and falls back
                        // to an empty name when neither is present.
                        if (main.has("shop_name")) {
                            shop_name = main.getString("shop_name");
                        } else if(main.has("shopname")) {
                            shop_name = main.getString("shopname");
                        } else{
                            shop_name = "";
                        }


                        if (main.has("shop_status")) {
                            // getInt also accepts numeric strings, and concatenating with "" turns
                            // the result back into text, so either 2 or "2" from the server is
                            // stored as "2".
                            shopstatus = "" + main.getInt("shop_status");
                        } else if (main.has("shopstatus") ) {
                            shopstatus = "" + main.getInt("shopstatus");
                        } else {
                            shopstatus ="";
                        }


                        if (main.has("vacation_mode") ) {
                            vacation_mode = "" + main.getInt("vacation_mode");
                        } else if (main.has("shopvacation") ) {
                            vacation_mode = "" + main.getInt("shopvacation");
                        } else {
                            vacation_mode ="";
                        }

                        // Unlike the shop fields there is no empty fallback here: if both keys are
                        // missing, getInt throws and the login is abandoned.
                        if (main.has("user_status")) {
                            user_status = "" + main.getInt("user_status");
                        } else {
                            user_status = "" + main.getInt("userstatus");
                        }


                        // The session is written from the fields parsed above plus the current
                        // GCM_Id, before the socket connects and before any activity is started.
                        session_manager.createLoginSession(user_name, user_fullname, referal_code, reg_email, user_id, user_image, seller, shop_id, shop_name, shopstatus, vacation_mode, is_verified, GCM_Id, user_status,strCommunity_status);
                        Log.e("Login_Page", "login_status=" + session_manager.get_login_status());

                        SocketHandler.getInstance(Login_page.this).getSocketManager().connect();

                        // Only the message "success" (any case) opens the main screen with the
                        // announcement and login flags. Any other message just finishes this
                        // activity and goes back to the one below it.
                        if (message_login.equalsIgnoreCase("success")) {

                        Intent intent = new Intent(Login_page.this, Main_Bottom_Page.class);
                        intent.putExtra("Announcement",true);
                        intent.putExtra("Login",true);
                        startActivity(intent);
                        finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);

                        } else{
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }

                    } else  if (status.equalsIgnoreCase("3"))  {
                        loader.dismiss();
                    }  else{
                        String message = main.getString("message");
                        Alert_(getResources().getString(R.string.alert),  message);
                    }


                    loader.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                loader.dismiss();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loader.dismiss();
                VolleyErrorAlert.handleVolleyError(Login_page.this, error);
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("username", name.getText().toString());
                params1.put("password", password.getText().toString());
                params1.put("deviceToken", GCM_Id);
                params1.put("registerdevice", "android");

                return params1;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares a form-encoded body, which matches how StringRequest encodes the map
                // from getParams.
                Map<String, String> headers3 = new HashMap<String, String>();
                headers3.put("Content-Type", "application/x-www-form-urlencoded");
                headers3.put("appVersion", "1.1.96");
                headers3.put("apptype", "android");

                return headers3;
            }

        };

        // A 30000 ms timeout with one retry and a backoff multiplier of 1.0. Volley adds timeout ×
        // multiplier on a retry, so the second attempt waits 60000 ms.
        jsonObjlog.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjlog);
    }
 //============================Social Login Request===================================
    private void loginSocial(Context context, String url,final String type) {

        // Parses the same status codes as loginRequest, but also decides whether the user is new
        // and where to send them after a successful login.
        jsonObjlog = new StringRequest(Request.Method.POST, url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject main = new JSONObject(response);
                    String status = main.getString("status");

                    Log.e("LoginUrl", main.toString(1));


                    if (status.equalsIgnoreCase("1")) {


                        message_login = main.getString("message");
                        user_image = main.getString("user_image");
                        seller = main.getString("seller");
                        user_id = main.getString("user_id");
                        shop_id = main.getString("shop_id");
                        if(main.has("community_status")) {
                            strCommunity_status = main.getString("community_status");
                        }


                        if (main.has("shop_name")) {
                            shop_name = main.getString("shop_name");
                        }  else if (main.has("shopname")) {
                            shop_name = main.getString("shopname");
                        } else {
                            shop_name = "";
                        }


                        if (main.has("shop_status")) {
                            shopstatus = "" + main.getInt("shop_status");
                        } else if (main.has("shopstatus")) {
                            shopstatus = "" + main.getInt("shopstatus");
                        } else {
                            shopstatus ="";
                        }

                        if (main.has("vacation_mode")) {
                            vacation_mode = "" + main.getInt("vacation_mode");
                        } else if (main.has("shopvacation")) {
                            vacation_mode = "" + main.getInt("shopvacation");
                        } else {
                            vacation_mode ="";
                        }



                        try {

                            // This reads "userstatus" first, which is the reverse of
                            // loginRequest's order. It has its own try, so when both keys are
                            // missing user_status keeps its previous value and the login
                            // continues.
                            if (main.has("userstatus")) {
                                user_status = "" + main.getInt("userstatus");
                            } else {
                                user_status = "" + main.getInt("user_status");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Unlike loginRequest, "user_fullname" is required here; a missing name,
                        // email or full name throws and goes to the outer catch.
                        user_name = main.getString("user_name");
                        reg_email = main.getString("email");
                        user_fullname = main.getString("user_fullname");



                        session_manager.createLoginSession(user_name, user_fullname, referal_code, reg_email, user_id, user_image, seller, shop_id, shop_name, shopstatus, vacation_mode, is_verified, GCM_Id, user_status,strCommunity_status);
                        Log.e("Login_Page", "login_status=" + session_manager.get_login_status());
                        loader.dismiss();


                        // The default target is the main screen; the branch below may replace it
                        // with the onboarding screen.
                        Intent intent = new Intent(Login_page.this, Main_Bottom_Page.class);
                        intent.putExtra("Announcement",true);
                        if(main.has("new_login")) {
                            new_login ="" + main.getString("new_login");

                        }

                        // A "yes" marks the user as newly registered. If the question catalogue is
                        // already cached, the intent is replaced by the onboarding gender page,
                        // and that new intent carries none of the extras set above.
                        if (new_login!=null&&new_login.equals("yes")) {
                            session_manager.set_user_register_status("register");
                            intent.putExtra("STR_SIGNUP","signup");

                            boolean fetched = sprefs.getBoolean("onboardQuestionsFetched", false);
                            if(fetched) {
                                intent = new Intent(Login_page.this, OBS_GenderPage.class);
                            }
                        }
                        else {
                            // Returning users keep the main-screen intent, marked "old" with the
                            // login flag.
                            intent.putExtra("STR_SIGNUP","old");
                            intent.putExtra("Login",true);

                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();


                    }  else  if (status.equalsIgnoreCase("3"))  {
                        loader.dismiss();
                        // Status "3" clears any active Twitter session, so the next Twitter
                        // attempt goes through authorize again in customLoginTwitter.
                        TwitterSession session =
                                TwitterCore.getInstance().getSessionManager().getActiveSession();
                        if (session != null) {
                            TwitterCore.getInstance().getSessionManager().clearActiveSession();

                        }
                    }  else  {
                        loader.dismiss();
                        TwitterSession session =
                                TwitterCore.getInstance().getSessionManager().getActiveSession();
                        if (session != null) {
                            TwitterCore.getInstance().getSessionManager().clearActiveSession();

                        }
                        // Prefers "message", then "msg", then a generic text, so the alert always
                        // has some text even when the server sends neither key.
                        String message = "";
                        if (main.has("message")) {
                            message = main.getString("message");
                        } else if (main.has("msg")) {
                            message = main.getString("msg");
                        } else {
                            message = "Something wrong.";
                        }

                        // Any server text containing the shop-details phrase is replaced with a
                        // fixed instruction before it is shown.
                        if (message.contains("Please check shop details")) {
                            message = "Shop details not found for you account, please contact admin: info@shop.example";
                        }

                        Alert_(getResources().getString(R.string.alert),  message);
                    }

                    loader.dismiss();

                } catch (Exception e) {
                    loader.dismiss();
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>"+error);
                loader.dismiss();
               VolleyErrorAlert.handleVolleyError(Login_page.this, error);
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params1 = new HashMap<String, String>();

                // The body depends on type. The Twitter branch reads google_image and
                // google_user_id because the Twitter callbacks store their data in those fields.
                // Any other type sends an empty body.
                if (type.equals("facebook")) {
                    params1.put("username", str_name);
                    params1.put("deviceToken", GCM_Id);
                    params1.put("profile_image", facebook_image);
                    params1.put("email", str_email);
                    params1.put("social_id", facebook_id);
                    params1.put("registerdevice", "android");
                    params1.put("login_type", type);
                    System.out.println("-----facebook request params-----" + params1.toString());

                } else if(type.equals("google")){
                    params1.put("username", str_name);
                    params1.put("deviceToken", GCM_Id);
                    params1.put("email", str_email);
                    params1.put("profile_image", google_image);
                    params1.put("registerdevice", "android");
                    params1.put("social_id", google_user_id);
                    params1.put("login_type", type);
                    System.out.println("-----facebook request params-----" + params1.toString());
                } else if(type.equals("twitter")){
                    params1.put("username", str_name);
                    params1.put("deviceToken", GCM_Id);
                    params1.put("email", str_email);
                    params1.put("profile_image", google_image);
                    params1.put("registerdevice", "android");
                    params1.put("social_id", google_user_id);
                    params1.put("login_type", type);

                    System.out.println("-----twitter request params-----" + params1.toString());

                }

                return params1;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers3 = new HashMap<String, String>();
                headers3.put("Content-Type", "application/x-www-form-urlencoded");
                headers3.put("appVersion", "1.1.96");

                headers3.put("apptype", "android");


                return headers3;
            }

        };

        jsonObjlog.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Unlike loginRequest, the loader is shown only once the request is fully built, right
        // before it is queued.
        loader.show();
        AppController.getInstance().addToRequestQueue(jsonObjlog);

    }
 //===========================Alert()=========================================

    private void Alert_(String title, String alert){

        // A one-button dialog whose OK button closes only itself; this is the alert used for
        // validation, network and server messages.
        final PkDialog mDialog = new PkDialog(Login_page.this);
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

    /**
     * OK also dismisses forgotPasswordDialog, so this must only run after Forgot_password has
     * created that dialog; json_forgot_password is its only caller.
     */
    private void Alert_success(String title, String alert){

        final PkDialog mDialog = new PkDialog(Login_page.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.dismiss();
                mDialog.dismiss();

            }
        });
        mDialog.show();
    }

    public void Forgot_password(){

        // The dialog is 80% of the screen width, for example 1080 px becomes 864 px, with height
        // wrapping its content.
        int width1 = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        forgotPasswordView = View.inflate(this, R.layout.forgot_passward, null);
        forgotPasswordDialog = new Dialog(this);
        forgotPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgotPasswordDialog.setContentView(forgotPasswordView);
        // Touching outside does not close the dialog; only Cancel, or OK on the success alert,
        // does.
        forgotPasswordDialog.setCanceledOnTouchOutside(false);
        forgotPasswordDialog.getWindow().setLayout(width1, WindowManager.LayoutParams.WRAP_CONTENT);
        forgotPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText ed_name = (EditText) forgotPasswordDialog.findViewById(R.id.ed_name);
        Button button_close = (Button) forgotPasswordDialog.findViewById(R.id.btn_cancel);
        Button button_send = (Button) forgotPasswordDialog.findViewById(R.id.btn_submit);

        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.dismiss();

            }
        });

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // An empty field shows the empty-email alert and a malformed address shows the
                // mismatch alert. Only a valid address is posted, and the dialog stays open while
                // the request runs.
                if (!ed_name.getText().toString().equals("") ) {
                    if (isValidEmail(ed_name.getText().toString())) {

                       json_forgot_password("https://www.shop.example/android/json/v10/forgot_password", ed_name.getText().toString());

                    }else{
                        Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.email_mis_match));
                    }

                }else{
                    Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.email_empty));
                }

            }
        });

        forgotPasswordDialog.show();


    }

 //============================Forgot password Json Request===============================


    public void json_forgot_password(String url,final String str_email) {


        // Status "1" shows the success alert, which closes this dialog too. Any other status shows
        // the server's "msg" and leaves the dialog open so the address can be corrected.
        jsonObjlog = new StringRequest(Request.Method.POST, url , new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                System.out.println("=========chan=====resp====>"+resp);
                try {
                    JSONObject main = new JSONObject(resp);
                    String status = main.getString("status");

                    Log.e("LoginUrl", main.toString(1));

                    if (status.equalsIgnoreCase("1")) {
                        String msg = main.getString("msg");

                       Alert_success(getResources().getString(R.string.alert), msg);

                    }else {
                        String msg = main.getString("msg");
                        Alert_(getResources().getString(R.string.alert), msg);
                    }

                    loader.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

              VolleyErrorAlert.handleVolleyError(Login_page.this, error);
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The address is captured as a final parameter when the request is made, so later
                // edits to the field do not change it.
                params.put("email", str_email);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");

                headers.put("apptype", "android");


                return headers;
            }

        };

        jsonObjlog.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjlog);
    }
 //===========================Gmail Login Method=======================================


    public static void signOut() {
        // Sign-out is requested only while the client is connected, which is between onStart and
        // onStop. Otherwise the call does nothing and the last Google account may be offered
        // again.
        if(mGoogleApiClient.isConnected()){
        Auth.GoogleSignInApi.signOut(mGoogleApiClient)

                .setResultCallback(new ResultCallback<Status>() {

            @Override

            public void onResult(Status status) {
                if(status.isSuccess()){
                    Log.d("GoogleAPIClient","User Logged out");

                    }

            } });

        }

    }

    @Override

    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }



    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // One callback serves all three providers, and each one checks the request code itself.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("LoginPage", "requestCode=" + requestCode + " resultCode=" + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            // The Facebook client only gets results whose resultCode is RESULT_OK.
            facebook.authorizeCallback(requestCode, resultCode, data);
        }

        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed Google sign-in, or any other non-OK result, shows the failure
            // alert and hides the loader.
            if (resultCode == RESULT_OK) {
                loader.show();
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            } else {
                Alert_("Google Sign-In Failed", "Something went wrong with Google sign in, Please try again later or use alternate sign-in options");
                loader.dismiss();
            }

        }

        // Every result is also forwarded to both Twitter objects, which ignore request codes that
        // are not theirs.
        if (client != null) {
            client.onActivityResult(requestCode, resultCode, data);
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }

    }

    void dummySocialLogin() {
        Random random = new Random();
        int n = random.nextInt();

        str_name = "CrazyFashionista" + n;
        str_email = n + "@ymaill.com";
        google_image = "";
        google_user_id = n + "";
        loginSocial(Login_page.this, "https://www.shop.example/android/json/v10/facebooklogin?", "google");
    }

    private void handleSignInResult(GoogleSignInResult result) {

        // Connectivity is read here because the network can drop while the sign-in screen is open.
        isInternetPresent = cd.isConnectingToInternet();
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            System.out.println("------User Account------>" + acct);
            // Stores the photo URL as text when the account has one, and empty text otherwise.
            if(acct.getPhotoUrl()!=null&&!acct.getPhotoUrl().equals("")) {
                google_image = acct.getPhotoUrl().toString();
            } else {
                google_image = "";
            }
            System.out.println("------gmail profile image url-------->"+google_image);
            google_user_id = acct.getId();
            str_email = acct.getEmail();
            String dn = acct.getDisplayName();
            System.out.println("str_email===========>"+ str_email);
            // Nothing further happens when the account has no email.
            if (str_email != null && !str_email.equals("")) {

                if (dn != null && !dn.equals("")) {
                    // Whitespace is removed from the display name, so "Ann Lee" becomes "AnnLee"
                    // and is sent as the username.
                    String displayedUsername = dn.replaceAll("\\s+", "");
                    System.out.println("displayedUsername========" + displayedUsername);
                    // split("@")[0] keeps the whole name when it contains no "@", so "AnnLee" with
                    // an email containing "AnnLee" still yields "AnnLee". In that case both
                    // branches send the same name.
                    if (str_email.contains(displayedUsername)) {
                        str_name = displayedUsername.split("@")[0];
                        System.out.println("str_getfirst_name=================" + str_name);

                        System.out.println("-----User Id---->" + google_user_id);

                        if (isInternetPresent) {
                            loginSocial(Login_page.this, "https://www.shop.example/android/json/v10/facebooklogin?", "google");

                        } else {
                            loader.dismiss();
                            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                        }

                        System.out.println("----User Name----->" + displayedUsername);
                    } else {
                        str_name = displayedUsername;
                        System.out.println("-----User Id---->" + google_user_id);
                        System.out.println("----User Name----->" + displayedUsername);
                        System.out.println("-----User Email---->" + str_email);

                        if (isInternetPresent) {
                            loginSocial(Login_page.this, "https://www.shop.example/android/json/v10/facebooklogin?", "google");

                        } else {
                            loader.dismiss();
                            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                        }
                    }
                } else {
                    // A Google account with an email but no display name gets the retry alert
                    // instead of a login.
                    loader.dismiss();
                    Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.action_retry));

                }
            }

        } else {
            // A failed sign-in result just hides the loader with no alert.
            loader.dismiss();
            System.out.println("---------failed-----------");
        }

    }

    private void get_admin_settings(String url) {
        StringRequest admin_settings = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                Log.d("admin_settings", response.toString());

                System.out.println("-------admin_settings---------" + response.toString());

                try {
                    JSONObject main = new JSONObject(response);
                    String status = main.getString("status");
                    if (status.equals("1")) {
                        if(main.has("response")) {
                            JSONObject jsonObject=main.getJSONObject("response");
                            if(jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                                System.out.println("=========login_txt_message==========>"+ message);

                            }

                        }
                        sign_txt.setText(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
            }
        });
        admin_settings.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(admin_settings);
    }


 //======================================Facebook========================================


    @Override

    protected void onStart() {
        // Connecting here lets signOut work while the activity is visible.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override

    protected void onStop() {
        // Disconnecting here is why signOut skips sign-out once the activity has stopped.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the Facebook client a chance to refresh its token whenever the activity returns to
        // the front.
        facebook.extendAccessTokenIfNeeded(this, null);
    }

    public void loginToFacebook() {
        // Restores the token and expiry saved under "CASPreferences" after a previous
        // authorisation. A null token or a zero expiry is not applied.
        mpref = getSharedPreferences("CASPreferences", Context.MODE_PRIVATE);
        String access_token = mpref.getString("access_token", null);
        long expires = mpref.getLong("access_expires", 0);
        if (access_token != null) {
            facebook.setAccessToken(access_token);
        }
        if (expires != 0) {
            facebook.setAccessExpires(expires);
        }

        // Without a valid session, authorisation asks for the listed permissions. On completion it
        // saves the new token and expiry, then requests id, name, picture and email from the
        // profile endpoint.
        if (!facebook.isSessionValid()) {
            facebook.authorize(this, new String[]{"email", "publish_actions"},
                    new Facebook.DialogListener() {
                        @Override
                        public void onComplete(Bundle values) {
                            SharedPreferences.Editor editor = mpref.edit();
                            editor.putString("access_token", facebook.getAccessToken());
                            editor.putLong("access_expires", facebook.getAccessExpires());
                            editor.commit();

                            String access_token1 = facebook.getAccessToken();

                            String facebook_info = "https://graph.facebook.com/me?fields=id,name,picture,email&access_token="+access_token1;
                            loader.show();
                            get_face_book_ProfileInformation(facebook_info);
                        }

                        @Override
                        public void onFacebookError(FacebookError e) {
                        }

                        @Override
                        public void onError(DialogError e) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

        } else {
            // When the session is already valid, this call only clears it and does not log in.
            logoutFromFacebook();
        }
    }


    public void get_face_book_ProfileInformation(String url) {

        // The profile call is a GET with no parameters, because the access token is already in the
        // URL.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        ServiceRequest serviceRequest = new ServiceRequest(Login_page.this);


        serviceRequest.makeServiceRequest(url, Request.Method.GET, stringStringHashMap, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {


                try {
                    JSONObject jsonObject = new JSONObject(response);


                    facebook_id = jsonObject.getString("id");
                    // The image URL is built from the account id and asks for the large picture
                    // size.
                    facebook_image = "https://graph.facebook.com/" + jsonObject.getString("id") + "/picture?type=large";

                    str_name = jsonObject.getString("name");
                    // Whitespace is stripped from the name in the same way as for Google, so "Ann
                    // Lee" is sent as "AnnLee".
                    str_name = str_name.replaceAll("\\s+", "");
                    if(jsonObject.has("email")) {
                        str_email = jsonObject.getString("email");
                    } else {
                        // Accounts that do not share an email still log in, with an empty email
                        // and a toast telling the user.
                        str_email = "";
                        Toast.makeText(Login_page.this, "Unable to fetch e-mail from your facebook account", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // Reached whether or not the parsing above succeeded, so the social login is sent
                // with whatever the profile fields hold at that point.
                loader.dismiss();
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    loginSocial(Login_page.this, "https://www.shop.example/android/json/v10/facebooklogin?", "facebook");

                }else {
                    Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                }


            }

            @Override
            public void onErrorListener() {

                if(loader!=null) {
                    loader.dismiss();
                }
            }
        });

    }

    public void logoutFromFacebook() {
        // Clears the cookies and the in-memory token, then wipes the whole "CASPreferences" file,
        // not just the two token keys.
        Util.clearCookies(Login_page.this);
        facebook.setAccessToken(null);


        SharedPreferences settings = getSharedPreferences("CASPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public static final boolean isValidEmail(CharSequence target) {

        // Null or empty input returns false; anything else must fully match the platform's email
        // pattern.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    private void getUploadQuestions() {
        // A local reference to the default preferences, the same file that initialize stores in
        // the sprefs field.
        SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://cdn.shop.example/live-catdata/question-answers.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d(TAG, "getUploadQuestions response received");

                try {
                    // Both tables are emptied before inserting, so a repeated download replaces
                    // the cached catalogue instead of adding duplicates.
                    RoomDb.getRoomDb(Login_page.this).obs_questionsDao().clearQuesAll();
                    RoomDb.getRoomDb(Login_page.this).obs_questionsDao().clearAnswerAll();

                    JSONArray jsonArray = new JSONArray(response);
                    Log.e(TAG, "getUploadQuestions jsonArray length=" + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        OBS_Questionspojo obs_questionspojo = new OBS_Questionspojo();
                        obs_questionspojo.set_id(jsonObject.getString("_id"));
                        obs_questionspojo.setUpdatedAt(jsonObject.getString("updatedAt"));
                        obs_questionspojo.setCreatedAt(jsonObject.getString("createdAt"));
                        obs_questionspojo.setName(jsonObject.getString("name"));
                        // A question named "Location" is always stored with type "location",
                        // whatever the server sends in "type_value".
                        if(jsonObject.getString("name").equals("Location")) {
                            obs_questionspojo.setType_value("location");
                        } else {
                            obs_questionspojo.setType_value(jsonObject.getString("type_value"));
                        }
                        obs_questionspojo.setQuestion_type(jsonObject.getString("question_type"));
                        obs_questionspojo.setQuestion_value(jsonObject.getString("question_value"));
                        obs_questionspojo.setWeight(jsonObject.getString("weight"));
                        obs_questionspojo.setGender(jsonObject.getString("gender"));
                        obs_questionspojo.setJson_type(jsonObject.getString("json_type"));
                        // Each cached question starts with a skip value of 0.
                        obs_questionspojo.setSkip(0);

                        RoomDb.getRoomDb(Login_page.this).obs_questionsDao().insertQuesRecord(obs_questionspojo);

                        JSONArray jsonarray2 = jsonObject.getJSONArray("answers");
                        // Questions with an empty answers array get no answer rows.
                        if (jsonarray2.length() > 0) {
                            ArrayList<OBS_AnswerPojo> list = new ArrayList<>();

                            for (int j = 0; j < jsonarray2.length(); j++) {
                                JSONObject jsonObject1 = jsonarray2.getJSONObject(j);

                                OBS_AnswerPojo obs_answerPojo = new OBS_AnswerPojo();
                                obs_answerPojo.set_id(jsonObject1.getString("_id"));
                                obs_answerPojo.setValue(jsonObject1.getString("value"));
                                obs_answerPojo.setImage(jsonObject1.getString("image"));
                                obs_answerPojo.setStatus(jsonObject1.getString("status"));
                                // Each answer stores its parent question's "_id" as primaryid,
                                // which is what links the two tables.
                                obs_answerPojo.setPrimaryid(jsonObject.getString("_id"));
                                list.add(obs_answerPojo);
                            }
                            RoomDb.getRoomDb(Login_page.this).obs_questionsDao().insertAnswerList(list);
                        }
                    }

                    // The flag is set only after every question has been processed. Any exception
                    // leaves it false, so the next launch downloads the catalogue again, and rows
                    // inserted before the failure stay in the tables.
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


        // The request object is always built, but it is only queued while the flag is false.
        boolean fetched = sprefs.getBoolean("onboardQuestionsFetched", false);
        if(!fetched) {
            Log.e(TAG, "----getUploadQuestions---- URL=https://cdn.shop.example/live-catdata/question-answers.json");
            AppController.getInstance().addToRequestQueue(stringRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing the whole task affinity means back closes this activity and every activity
        // below it, instead of returning to a previous screen.
        ActivityCompat.finishAffinity(Login_page.this);
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }




 //===============================Twitter code=================================================

    public void fetchTwitterImage() {

        // Needs an active session from customLoginTwitter. Without one, only a toast is shown and
        // no login is sent.
        if (getTwitterSession() != null) {

            final TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient();
            // Asks for the current account's user record, which is used here only for the profile
            // image URL.
            Call<User> userResult = twitterApiClient.getAccountService().verifyCredentials(true, false, true);
            userResult.enqueue(new com.twitter.sdk.android.core.Callback<User>() {
                @Override
                public void success(Result<User> result) {

                    User user = result.data;
                    String imageUrl = user.profileImageUrl;
                   if(imageUrl==null) {

                       google_image="";
                    } else {

                       // Removing the size suffix turns a URL such as ".../abc_normal.jpg" into
                       // ".../abc.jpg", which is stored as the profile image.
                       google_image=imageUrl.replace("_normal","");

                    }
                    loginSocial(Login_page.this, "https://www.shop.example/android/v10/twitterlogin?", "twitter");
                }

                @Override
                public void failure(TwitterException e) {
                    Toast.makeText(Login_page.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();
                    // A failed image lookup still sends the social login, with the empty image
                    // that fetchTwitterEmail stored.
                    loginSocial(Login_page.this, "https://www.shop.example/android/v10/twitterlogin?", "twitter");
                }
            });
        } else {
            Toast.makeText(this, "First to Twitter auth to Verify Credentials.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The View parameter has the shape of a layout onClick handler and is not used. The flow is
     * authorize, then fetchTwitterEmail, then fetchTwitterImage, then loginSocial.
     */
    public void customLoginTwitter(View sender) {

        if (getTwitterSession() == null) {
            client.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    TwitterSession mTwitterSession = result.data;
                    fetchTwitterEmail(mTwitterSession);
                }

                @Override
                public void failure(TwitterException e) {
                    Toast.makeText(Login_page.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // An existing session skips authorisation and goes straight to the email request.
            Toast.makeText(this, "User already authenticated", Toast.LENGTH_SHORT).show();
            fetchTwitterEmail(getTwitterSession());
        }
    }

    public void fetchTwitterEmail(final TwitterSession twitterSession) {
        // Email access goes through the auth client. A failure shows a toast and stops the flow,
        // so no login request is sent.
        client.requestEmail(twitterSession, new com.twitter.sdk.android.core.Callback<String>() {
            @Override
            public void success(Result<String> result) {
                // Stores the Twitter handle, email and numeric user id in the shared fields that
                // loginSocial's Twitter branch reads, and clears the image until fetchTwitterImage
                // sets it.
                str_name = twitterSession.getUserName();
                str_email = result.data;
                google_image = "" ;
                google_user_id = twitterSession.getUserId() + "";
                fetchTwitterImage();
            }

            @Override
            public void failure(TwitterException e) {
                Toast.makeText(Login_page.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private TwitterSession getTwitterSession() {
        // Returns null when no one is signed in to Twitter, which is how the methods above decide
        // whether to authorise first.
        return TwitterCore.getInstance().getSessionManager().getActiveSession();
    }

}
