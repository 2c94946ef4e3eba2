/*
 * Lets a seller view and update bank payout details: account holder name, routing number and
 * account number. onResume, when a connection is present, posts the userId to the shop profile
 * endpoint and fills the form from any bank_account object in the reply. The submit button checks
 * that every field is non-empty and that both account numbers match. It then calls bank_details to
 * pack the fields into obj_bank, and save_bank_details_data posts that object as JSON text with
 * the payout submit type. Validation failures and a successful save are reported through Alert_,
 * and a Common_Loader is shown while each request runs.
 */
package com.ralvato.app.fragment.Paypal_settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.android.volley.VolleyLog;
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

public class Paypal_Bank_account extends Fragment{

    EditText ed_name,ed_routing_no,ed_acc_no,ed_retype_acc_no;
    Button btn_submit;
    SessionManager sessionManager;

    ConnectionDetector cd;
    String user_id="";
    /**
     * Last values loaded from the server; they start empty and keep their earlier values if a
     * later response has no bank_account.
     */
    String str_name="",str_ed_routing="",str_acc_no="";
    Common_Loader loader;
    /**
     * Filled by bank_details just before a save; getParams reads it when Volley builds the request
     * body, so bank_details must run first.
     */
    JSONObject obj_bank;
    String str_email="";


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_banking_details, container, false);
        loader=new Common_Loader(getActivity());
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> login = sessionManager.get_login_status();
        cd = new ConnectionDetector(getActivity());


        // The user id is read once per view creation and used by both the load and the save
        // request.
        user_id = login.get("userId");
        // Must run before the click listener is attached, since btn_submit is only bound here.
        init(v);


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order (name, routing number, account number, confirmation, then
                // match), and the first one that fails shows its alert and stops; the text is
                // compared as-is, so whitespace-only input passes the empty checks, and " 12"
                // differs from "12".
                if(!ed_name.getText().toString().equals(""))
                {
                    if(!ed_routing_no.getText().toString().equals(""))
                    {
                        if(!ed_acc_no.getText().toString().equals(""))
                        {
                            if(!ed_retype_acc_no.getText().toString().equals(""))
                            {
                                if(ed_acc_no.getText().toString().equals(ed_retype_acc_no.getText().toString())){

                                        // Order matters: obj_bank must hold the current field
                                        // values before the save request reads it.
                                        bank_details();
                                        save_bank_details_data("https://www.app-host.example/android/v10/account/update-payout-settings");

                                }

                                else {

                                    Alert_(getResources().getString(R.string.alert), " Account Number does not matched.");
                                }


                            }
                            else{
                                Alert_(getResources().getString(R.string.alert), "Confirm Account Number is required");

                            }

                        }
                        else{
                            Alert_(getResources().getString(R.string.alert), "Account Number is required");

                        }

                    }
                    else {
                        Alert_(getResources().getString(R.string.alert), "Please enter routing number");

                    }

                }
                else{
                    Alert_(getResources().getString(R.string.alert), "Please give a name");
                }


            }
        });


        return v;
    }
    private void init(View v) {
        ed_name=(EditText)v.findViewById(R.id.ed_name);
        ed_routing_no=(EditText)v.findViewById(R.id.ed_routing_num);
        ed_acc_no=(EditText)v.findViewById(R.id.ed_acc_no);
        ed_retype_acc_no=(EditText)v.findViewById(R.id.ed_confirm_acc_num);
        btn_submit=(Button)v.findViewById(R.id.btn_submit);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Without a connection nothing is fetched, and the fields keep whatever they already show.
        if(cd.isConnectingToInternet())
        {
            Get_bank_details_data("https://www.app-host.example/android/v10/account/shop-profile");
        }

    }

    /**
     * Posts the userId and copies any saved bank account into the str_ fields, then into the form.
     */
    private void Get_bank_details_data(String ur) {
        loader.show();
        StringRequest request = new StringRequest(Request.Method.POST, ur, new Response.Listener<String>() {
            @Override
            public void onResponse(String response1) {
                try {
                    // A missing data or shopProfile object is caught here and only logged; the
                    // form is then filled from the str_ fields.
                    JSONObject jobj = new JSONObject(response1);

                    JSONObject data_obj = jobj.getJSONObject("data");
                    JSONObject shop_profile = data_obj.getJSONObject("shopProfile");


                    // A profile without bank_account leaves the previously loaded values
                    // unchanged.
                    if(shop_profile.has("bank_account")) {

                        JSONObject bank_account = shop_profile.getJSONObject("bank_account");
                        str_acc_no = bank_account.getString("account_no");
                        str_ed_routing = bank_account.getString("routing_no");
                        str_name = bank_account.getString("name");

                    }

                } catch (Exception e)
                {
                    e.printStackTrace();

                }
                ed_acc_no.setText(str_acc_no);
                ed_name.setText(str_name);
                // The confirmation field is filled with the saved account number, so an unchanged
                // form passes the match check on submit.
                ed_retype_acc_no.setText(str_acc_no);
                ed_routing_no.setText(str_ed_routing);

                loader.dismiss();

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError Error) {
                // On a failure the form keeps its contents and only the loader is dismissed.
                VolleyLog.d("errrrrrr", "Error: " + Error.getMessage());
                loader.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", user_id);

                System.out.println("=============payout===============>" + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Headers mark the body as form-encoded and identify the app version and platform
                // to the server.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };
        loader.show();
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Builds a fresh object from the current field text, including the confirmation copy; a
     * JSONException here is only printed, and obj_bank keeps whatever keys were added before the
     * failure.
     */
    public void bank_details(){

        try {
            obj_bank=new JSONObject();
            obj_bank.put("account_no", ed_acc_no.getText().toString());
            obj_bank.put("confirm_acc", ed_retype_acc_no.getText().toString());
            obj_bank.put("name", ed_name.getText().toString());
            obj_bank.put("routing_no", ed_routing_no.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the bank object with the payout submit type and reports success in a dialog.
     */
    private void save_bank_details_data(String ur) {
        loader.show();
        StringRequest request = new StringRequest(Request.Method.POST, ur, new Response.Listener<String>() {
            @Override
            public void onResponse(String response1) {
                Log.d("responce", response1.toString());
                System.out.println("-------payout_saving_responce----------" + response1.toString());

                try {
                    JSONObject jobj = new JSONObject(response1);
                    String status = jobj.getString("status");
                    // The success alert appears only for status "1" while the fragment is still
                    // attached, because getResources needs an attached fragment; other statuses
                    // show nothing and only close the loader.
                    if (status.equalsIgnoreCase("1") && getActivity() != null) {

                        String msg = jobj.getString("msg");
                        Alert_(getResources().getString(R.string.action_success), msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                loader.dismiss();

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError Error) {
                VolleyLog.d("errrrrrr", "Error: " + Error.getMessage());
                loader.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", user_id);
                // The object is sent as its JSON text in a single form field; paypal_email is sent
                // empty, so this save carries only the bank account.
                params.put("bank_account", String.valueOf(obj_bank));
                params.put("paypal_email", "");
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
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }



    /**
     * Shows a titled dialog with one OK button that closes it; it does nothing when the fragment
     * has no activity, so a late network callback cannot open a dialog without one.
     */
    private void Alert_(String title, String msg) {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());

            mDialog.setDialogTitle(title);

            mDialog.setDialogMessage(msg);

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
