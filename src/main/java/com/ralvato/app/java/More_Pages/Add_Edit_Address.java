/*
 * Shows a form for entering or editing one shipping address and sends it to the account service.
 * onCreate reads the address fields and mode from the launching intent, and init binds the views
 * and fills them in. The save button checks the fields in a fixed order, builds object_shipping
 * from them, and passes it to Save_Address as a JSON POST. A success status closes the screen
 * after the user confirms the dialog. Save_address_details sends the same object as form fields,
 * but only from the hidden right-hand header text.
 */
package com.ralvato.app.java.More_Pages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.CustomAdapter;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_Edit_Address extends AppCompatActivity {
    /**
     * These hold the intent extras. They start as "", so if there are no extras at all, str_type
     * stays "" and the screen is titled "Edit Address" with empty fields.
     */
    String msg, str_type = "", user_id = "", str_id = "", str_name = "", str_lname = "", str_city = "", str_country = "", str_state = "",
            str_phonum = "", str_pincode = "", str_line1 = "", str_lin2 = "";
    Button btn_save, btn_addnewAddress;
    /**
     * Set only by the save button's click handler. Both senders read whatever object was built
     * last.
     */
    JSONObject object_shipping;
    String status;
    ConnectionDetector cd;
    Common_Loader loader;
    TextView text_right, text_left, text_center;
    LinearLayout lin_right, lin_left, lin_center;
    ImageView back;

    EditText ed_first_n, ed_last_n, ed_addres1_n, ed_addres2_n, ed_city_n, ed_state_n, ed_zip_n, ed_phonenumber_n;
    Spinner spnr_address_country;
    SessionManager sessionManager;
    ArrayList<String> country_arr = new ArrayList<>();
    private boolean isUserInteracting;
    Spinner mSpinner;
    /**
     * Tracks the text of the current spinner entry. The initial lower-case value and the list's
     * "Choose Country" entry both match the case-insensitive placeholder check in the save
     * handler.
     */
    String selected_country = "choose country";
    String[] spinnerPopulation;
    int[] spinnerImages;
    String[] spinnerTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_address);
        cd = new ConnectionDetector(this);
        loader = new Common_Loader(this);
        sessionManager = new SessionManager(this);
        // The session's userId is sent with every save request as userId.
        HashMap<String, String> user = sessionManager.get_login_status();
        user_id = user.get("userId");
        System.out.println("==========user_id========>" + user_id);
        Bundle bundle = getIntent().getExtras();
        // AddressBookActivity passes only "Value", so the other getString calls return null for a
        // new address. A null str_id is then skipped by the _id check in the save handler.
        if (bundle != null) {
            str_type = bundle.getString("Value");
            str_id = bundle.getString("shippingid");
            str_name = bundle.getString("Name");
            str_lname = bundle.getString("Lname");
            str_city = bundle.getString("City");
            str_country = bundle.getString("Country");
            str_state = bundle.getString("State");
            str_phonum = bundle.getString("Phnnum");
            str_pincode = bundle.getString("Pincode");
            str_line1 = bundle.getString("Line1");
            str_lin2 = bundle.getString("Line2");
            System.out.println("==========str_id========>" + str_id);
        }

        // Index 0 is the placeholder and index 1 is the only selectable country. The list must be
        // filled before init, because init builds the spinner adapter from it and matches
        // str_country against it.
        country_arr.add("Choose Country");
        country_arr.add("United states");

        init();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right-hand header text is hidden, so its click handler below only runs if something
        // makes the view visible again.
        text_right.setVisibility(View.GONE);
        // Only the exact mode "add_address" gives the add title. Any other value, including "", is
        // treated as edit.
        if (str_type.equals("add_address")) {
            text_center.setText("Add New Address");
        } else {
            text_center.setText("Edit Address");
        }
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://api.example/android/v10/account/save-shipping";
                Save_address_details(url);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ed_first_n.getText().toString().equalsIgnoreCase("")) {
                    Alert_Validate("Alert", "Enter First Name");
                } else if (ed_last_n.getText().toString().equalsIgnoreCase("")) {
                    Alert_Validate("Alert", "Enter Last Name");
                } else if (ed_addres1_n.getText().toString().equalsIgnoreCase("")) {
                    Alert_Validate("Alert", "Enter Address1");
                } else if (ed_city_n.getText().toString().equalsIgnoreCase("")) {
                    Alert_Validate("Alert", "Enter City Name");
                } else if (ed_state_n.getText().toString().equalsIgnoreCase("")) {
                    Alert_Validate("Alert", "Enter State Name");
                } else if (selected_country.equalsIgnoreCase("choose country")) {
                    Alert_Validate("Alert", "Select Country");
                } else if (ed_zip_n.getText().toString().equalsIgnoreCase("")) {
                    Alert_Validate("Alert", "Enter Zip Code");
                } else if (ed_phonenumber_n.getText().toString().equalsIgnoreCase("")) {
                    Alert_Validate("Alert", "Enter Phone Number");
                } else if (ed_phonenumber_n.getText().toString().length() != 10) {
                    Alert_Validate("Alert", "Enter Valid Phone Number");
                } else {

                    // A new object is built on each valid save, so values typed earlier are not
                    // carried over into the next request.
                    object_shipping = new JSONObject();
                    try {
                        // _id is added only when the caller supplied a shippingid, so an add
                        // request has no _id key.
                        if (str_id != null && !str_id.equals("")) {
                            object_shipping.put("_id", str_id);
                        }
                        object_shipping.put("city", ed_city_n.getText().toString());
                        object_shipping.put("country", selected_country);
                        object_shipping.put("line1", ed_addres1_n.getText().toString());
                        object_shipping.put("line2", ed_addres2_n.getText().toString());
                        object_shipping.put("lname", ed_last_n.getText().toString());
                        object_shipping.put("name", ed_first_n.getText().toString());
                        object_shipping.put("phone", ed_phonenumber_n.getText().toString());
                        object_shipping.put("state", ed_state_n.getText().toString());
                        object_shipping.put("zipcode", ed_zip_n.getText().toString());

                    } catch (JSONException e) {
                        // If a put fails, the trace is printed and the request is still sent with
                        // the keys added so far.
                        e.printStackTrace();
                    }

                    String url = "https://api.example/android/v10/account/save-shipping";
                    Save_Address(url);

                }
            }


        });
    }

    /**
     * Shows a dialog with only an OK button that just dismisses it. It is used for validation
     * messages and never leaves the screen.
     */
    private void Alert_Validate(String title, String message) {

        final PkDialog mDialog = new PkDialog(Add_Edit_Address.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    /**
     * Binds the views, attaches the country spinner, and prefills the form from the intent extras.
     * spnr_address_country and mSpinner are bound to the same R.id.spinner view.
     */
    private void init() {

        back = (ImageView) findViewById(R.id.back);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);

        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);


        ed_first_n = (EditText) findViewById(R.id.ed_first_n);
        ed_last_n = (EditText) findViewById(R.id.ed_last_n);
        ed_addres1_n = (EditText) findViewById(R.id.ed_addres1_n);
        ed_addres2_n = (EditText) findViewById(R.id.ed_addres2_n);
        ed_city_n = (EditText) findViewById(R.id.ed_city_n);
        ed_state_n = (EditText) findViewById(R.id.ed_state_n);
        ed_zip_n = (EditText) findViewById(R.id.ed_zip_n);
        ed_phonenumber_n = (EditText) findViewById(R.id.ed_phonenumber_n);
        btn_save = (Button) findViewById(R.id.btn_save);
        spnr_address_country = (Spinner) findViewById(R.id.spinner);

        mSpinner = (Spinner) findViewById(R.id.spinner);
        CustomAdapter customAdapter = new CustomAdapter(this, country_arr);
        mSpinner.setAdapter(customAdapter);
        // The listener copies the chosen entry into selected_country. This is the only place that
        // value changes, so the validation and the shipping object always see the spinner's
        // current text.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_country =country_arr.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });





        text_left.setText("");

        ed_first_n.setText(str_name);
        ed_last_n.setText(str_lname);
        ed_addres1_n.setText(str_line1);
        ed_addres2_n.setText(str_lin2);
        ed_city_n.setText(str_city);
        ed_state_n.setText(str_state);
        // The match ignores case. For example, a stored "United States" selects index 1, and the
        // listener then stores "United states". A null or unknown str_country matches nothing and
        // leaves index 0, so the user must pick a country before saving.
        for (int i = 0; i < country_arr.size(); i++) {
            if (country_arr.get(i).equalsIgnoreCase(str_country)) {
                mSpinner.setSelection(i);
            }
        }
        ed_zip_n.setText(str_pincode);
        ed_phonenumber_n.setText(str_phonum);

    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        isUserInteracting = true;
    }

    /**
     * Posts userId and the shipping object serialized as a string, sent as form-encoded fields.
     * The response is only logged and the loader dismissed, with no dialog and no navigation.
     */
    private void Save_address_details(String url) {
        loader.show();
        StringRequest jsonObjectRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("responce", response.toString());
                System.out.println("======address_list===================>" + response);
                loader.dismiss();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d("errrrrrr", "Error: " + volleyError.getMessage());
                loader.dismiss();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", user_id);
                params.put("shipping", object_shipping.toString());


                System.out.println("=============address===============>" + params);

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

        loader.show();

        // Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);


    }

    /**
     * When from equals "from" (ignoring case), pressing OK also calls onBackPressed, which closes
     * this screen. Any other value only dismisses the dialog.
     */
    private void Alert_(String title, String message, final String from) {

        final PkDialog mDialog = new PkDialog(Add_Edit_Address.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (from.equalsIgnoreCase("from")) {
                    onBackPressed();
                }
            }
        });
        mDialog.show();

    }

    /**
     * Wraps object_shipping and userId in one JSON body, {"shipping": {...}, "userId": ...}, and
     * posts it. The server's status and msg decide which dialog appears.
     */
    public void Save_Address(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shipping", object_shipping);
            jsonObject.put("userId", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("--------------js--------------" + jsonObject.toString());
        System.out.println("--------------object--------------" + object_shipping);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("errrr", (response.toString()));

                        try {
                            status = response.getString("status");
                            // status is read as a string. Only "1" closes the screen after OK; any
                            // other value shows msg and keeps the form open for correction.
                            if (status.equalsIgnoreCase("1")) {
                                msg = response.getString("msg");
                                Alert_("Alert", msg, "from");
                            } else {
                                msg = response.getString("msg");
                                Alert_("Alert", msg, "");
                            }
                        } catch (JSONException e) {
                            // A missing status or msg skips the dialog entirely, but the loader is
                            // still dismissed below.
                            e.printStackTrace();
                        }


                        loader.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures are only logged. No dialog is shown, so the form stays
                // as it was.
                VolleyLog.d("errrrrrr", "Error: " + volleyError.getMessage());
                loader.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("----------prdt add call-------" + url);
        loader.show();
        req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(req);

    }
}
