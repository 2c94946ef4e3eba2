/*
 * On start, reads the logged-in user id from the session. If a connection is available it sends a
 * POST request through the shared Volley queue; otherwise it shows an alert dialog. The request
 * shows the loader while it runs and sends no form fields. A reply dismisses the loader and is
 * parsed as JSON to read its status. A network failure dismisses the loader and shows the
 * no-connection alert through Alert.
 */
package com.ralvato.app.java;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Poly_friend_pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Polyvore_Friend_Finder extends Activity {

    String str_user_id="";
    SessionManager sessionManager;
    Common_Loader loader;
    ConnectionDetector cd;
    ArrayList<Poly_friend_pojo> friend_list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polyvore_friends_finder);
        cd=new ConnectionDetector(this);
        sessionManager =new SessionManager(this);
        loader =new Common_Loader(this);
        HashMap<String, String> user = sessionManager.get_login_status();
        // HashMap.get returns null when the key is missing, so in that case the "" default is
        // replaced by null.
        str_user_id=user.get("userId");

        friend_list=new ArrayList<>();

        if (cd.isConnectingToInternet()){
            JsonRequest_friends("");
        }else {
            Alert(getResources().getString(R.string.alert),getResources().getString(R.string.no_internet_connection));
        }
    }


    public void JsonRequest_friends(String url) {
        loader.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a malformed body still hides the loader.
                        loader.dismiss();
                        System.out.println("---------url myitems response------------" + response);

                        try {

                            JSONObject object = new JSONObject(response);

                            // getString turns a numeric status into text, so both 1 and "1" match.
                            if (object.getString("status").equalsIgnoreCase("1")){

                            }
                            else {

                            }

                        } catch (JSONException e) {
                            // A body that is not JSON or lacks "status" ends here with only a
                            // stack trace.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                loader.dismiss();
                // Every Volley error, including server error codes, is reported with the
                // no-connection message.
                Alert(getResources().getString(R.string.alert),getResources().getString(R.string.no_internet_connection));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The POST body carries no parameters.
                return new HashMap<>();
            }
        };
        if (loader != null) {
            loader.show();
        }
        System.out.println("---------url myitems look------------" + url);

        // Each attempt waits up to 30000 ms before the default retry count and backoff apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Shows a one-button dialog whose OK button only dismisses it.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(this);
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
}
