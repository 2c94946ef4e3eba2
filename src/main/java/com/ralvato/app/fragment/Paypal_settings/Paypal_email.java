/*
 * onCreateView wires up the form and reads the user id from the session. Every time the fragment
 * resumes while online, it fetches the shop profile to fill in the saved e-mail. Submit checks the
 * input locally before posting the new e-mail. Both calls are form-encoded Volley POSTs on the
 * app-wide queue with the same headers and retry policy. Each shows the one shared loader before
 * it is queued and dismisses it on success and on error.
 */
package com.ralvato.app.fragment.Paypal_settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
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
import com.ralvato.app.widgets.Common_Loader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayPal tab of Payout_Settings: shows the shop's PayPal e-mail and saves a new one, the way
 * Paypal_Bank_account does for the bank account.
 */
public class Paypal_email extends Fragment {

    EditText ed_paypal_email;
    Button btn_submit;
    SessionManager sessionManager;
    ConnectionDetector cd;
    Common_Loader loader;
    String user_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_paypal_email, container, false);
        loader = new Common_Loader(getActivity());
        sessionManager = new SessionManager(getActivity());
        cd = new ConnectionDetector(getActivity());
        // Read once per view creation. The same value is sent as userId by both requests.
        user_id = sessionManager.get_login_status().get("userId");
        ed_paypal_email = (EditText) v.findViewById(R.id.ed_paypal_email);
        btn_submit = (Button) v.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes an input of only spaces count as empty.
                String email = ed_paypal_email.getText().toString().trim();
                if (email.equals("")) {
                    Alert_(getResources().getString(R.string.alert), "PayPal Email is required");
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Alert_(getResources().getString(R.string.alert), "Please enter a valid Email");
                } else {
                    save_paypal_email("https://www.app-host.example/android/v10/account/update-payout-settings", email);
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched in onResume rather than onCreateView, so coming back to the tab reloads the
        // value. When offline, nothing is sent and the field keeps what it holds.
        if (cd.isConnectingToInternet()) {
            get_paypal_email("https://www.app-host.example/android/v10/account/shop-profile");
        }
    }

    private void get_paypal_email(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A response without data.shopProfile throws JSONException. That is caught and
                    // printed, and the field is left unchanged.
                    JSONObject shop_profile = new JSONObject(response).getJSONObject("data").getJSONObject("shopProfile");
                    // A shop with no saved e-mail keeps whatever is already in the field.
                    if (shop_profile.has("paypal_email")) {
                        ed_paypal_email.setText(shop_profile.getString("paypal_email"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loader is dismissed after the catch, so a parse failure still hides it.
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only hide the loader. The user sees no message.
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", user_id);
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
        // The loader is shown before queuing, so a fast response cannot dismiss it before it
        // appears.
        loader.show();
        // A 30 s timeout with one retry, and a multiplier of 1.0 that grows the retry's timeout to
        // 30000 + 30000 × 1.0 = 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void save_paypal_email(String url, final String email) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // The success dialog appears only for status "1" while the fragment is still
                    // attached. getResources throws once it is detached. Any other status just
                    // closes the loader.
                    if (jobj.getString("status").equalsIgnoreCase("1") && getActivity() != null) {
                        Alert_(getResources().getString(R.string.action_success), jobj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", user_id);
                // bank_account goes out as an empty string with the e-mail and the sumitType
                // value. The keys must match what the endpoint reads.
                params.put("bank_account", "");
                params.put("paypal_email", email);
                params.put("sumitType", "payout");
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
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void Alert_(String title, String msg) {
        // The guard skips the dialog when a late callback arrives after the fragment has left its
        // activity.
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(msg);
            // mDialog is final so the listener can close it. OK only dismisses the dialog.
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }
}
