/*
 * Lists the signed-in user's saved shipping addresses and opens Add_Edit_Address in add mode.
 * get_address_details posts the userId and parses userProfile.shipping_address into Address_pojo
 * items for Address_adapter. It switches between the list layout and the empty-state layout based
 * on the result. The fetch runs from onCreate and again from onResume, so the list reloads
 * whenever the user returns from the address form. The adapter can call UpdateLayout to show the
 * empty state.
 */
package com.ralvato.app.java.More_Pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.More_page_Adapters.Address_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Address_pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The updateView interface lets Address_adapter, which receives this activity as its fourth
 * constructor argument, call back into UpdateLayout.
 */
public class AddressBookActivity extends AppCompatActivity implements Address_adapter.updateView {

    TextView text_right, text_left, text_center;
    LinearLayout lin_right, lin_left, lin_center;
    ImageView back;

    /**
     * These two layouts are always set to opposite visibility: the empty message or the list,
     * never both.
     */
    LinearLayout lin_empty_list;
    RelativeLayout rel_list_layout;
    String user_id = "";
    SessionManager sessionManager;
    ConnectionDetector cd;
    Common_Loader loader;
    /**
     * One list is reused across reloads. It is cleared before each successful refill so entries
     * are not duplicated.
     */
    ArrayList<Address_pojo> address_array = new ArrayList<Address_pojo>();
    ListView LvAddress;
    Address_adapter adapter;
    Button btn_addnewAddress, btn_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book2);
        cd = new ConnectionDetector(AddressBookActivity.this);
        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.get_login_status();
        user_id = user.get("userId");
        loader = new Common_Loader(AddressBookActivity.this);
        init();

        // The fetch runs only when the connection check passes. Otherwise a no-internet dialog is
        // shown and the layouts keep their XML visibility.
        if (cd.isConnectingToInternet()) {
            String url = "https://api.example/android/v10/account/edit-profile";
            get_address_details(url);
        } else {
            String title = getResources().getString(R.string.action_no_internet_title);
            String message = getResources().getString(R.string.action_no_internet_message);
            Alert_(title, message);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The header "+ Add" text is hidden, although it gets the same add-address handler as the
        // two buttons.
        text_right.setVisibility(View.GONE);
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressBookActivity.this, Add_Edit_Address.class);
                intent.putExtra("Value", "add_address");
                startActivity(intent);
            }
        });

        // All three add entries start Add_Edit_Address with only Value "add_address", so that
        // screen gets no shippingid and saves without an _id.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressBookActivity.this, Add_Edit_Address.class);
                intent.putExtra("Value", "add_address");
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_addnewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressBookActivity.this, Add_Edit_Address.class);
                intent.putExtra("Value", "add_address");
                startActivity(intent);
            }
        });


    }

    /**
     * Binds the header and list views and sets the header texts. It must run before any click
     * listener is attached or any response arrives, because those use these fields.
     */
    public void init() {

        back = (ImageView) findViewById(R.id.back);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);

        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        LvAddress = (ListView) findViewById(R.id.LvAddress);

        text_center.setText(getResources().getString(R.string.address_book));


        lin_empty_list = (LinearLayout) findViewById(R.id.lin_empty_list);
        btn_add = (Button) findViewById(R.id.add_address);
        rel_list_layout = (RelativeLayout) findViewById(R.id.rel_address_listlayout);
        btn_addnewAddress = (Button) findViewById(R.id.btn_newaddress);
        text_right.setText("+ Add ");
        text_left.setText("");

    }

    //////////////////////////////////////// get address details api ////////////////////////////////////////////

    private void get_address_details(String url) {
        // Posts userId to the profile endpoint and rebuilds the address list from the response.
        // The loader is shown again just before queuing.
        loader.show();
        StringRequest jsonObjectRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("responce", response.toString());
                System.out.println("======address_list===================>" + response);


                try {
                    JSONObject jobj = new JSONObject(response);
                    String value = jobj.getString("status");

                    // Any status other than "1" changes nothing, so the previous list and layout
                    // stay on screen.
                    if (value.equals("1")) {
                        System.out.println("======address_list===================>" + value);


                        JSONObject jobjinfo = jobj.getJSONObject("userProfile");

                        JSONArray jarr = jobjinfo.getJSONArray("shipping_address");
                        if (jarr.length() > 0) {
                            address_array.clear();
                            lin_empty_list.setVisibility(View.GONE);
                            rel_list_layout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jarr.length(); i++) {
                                Address_pojo pojo = new Address_pojo();
                                JSONObject jobj1 = jarr.getJSONObject(i);
                                // Every key except line2 is read with getString, which throws if
                                // the key is missing. The throw jumps to the catch before a new
                                // adapter is set.
                                pojo.setId(jobj1.getString("_id"));
                                pojo.setLname(jobj1.getString("lname"));
                                pojo.setPho_number(jobj1.getString("phone"));
                                pojo.setCity(jobj1.getString("city"));
                                pojo.setCountry(jobj1.getString("country"));
                                pojo.setState(jobj1.getString("state"));
                                pojo.setZipcode(jobj1.getString("zipcode"));

                                // line1 of the pojo holds the optional second address line
                                if (jobj1.has("line2")) {
                                    pojo.setLine1(jobj1.getString("line2"));
                                } else {
                                    pojo.setLine1("");
                                }
                                // This is the other half of the swap described above: the pojo's
                                // line2 gets the server's first address line.
                                pojo.setLine2(jobj1.getString("line1"));
                                pojo.setName(jobj1.getString("name"));


                                address_array.add(pojo);

                            }
                        } else {
                            address_array.clear();
                            lin_empty_list.setVisibility(View.VISIBLE);
                            rel_list_layout.setVisibility(View.GONE);
                        }
                        // Visibility is decided again from the final list size, and a new adapter
                        // is built on every successful load. For example, two addresses give a
                        // two-row list, and zero addresses show the empty layout.
                        if (address_array.size() > 0) {
                            lin_empty_list.setVisibility(View.GONE);
                            rel_list_layout.setVisibility(View.VISIBLE);
                            adapter = new Address_adapter(AddressBookActivity.this, address_array, user_id, AddressBookActivity.this);
                            LvAddress.setAdapter(adapter);
                        } else {
                            lin_empty_list.setVisibility(View.VISIBLE);
                            rel_list_layout.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Placed after the try/catch, so the loader closes even when parsing fails.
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
                // The only form field sent is userId. The headers below declare the body
                // form-encoded to match.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", user_id);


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
     * Shows an OK-only dialog that just dismisses itself. Here it is used for the no-internet
     * message.
     */
    private void Alert_(String title, String message) {

        final PkDialog mDialog = new PkDialog(AddressBookActivity.this);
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
     * Forces the empty-state layout without touching address_array or the adapter.
     */
    @Override
    public void UpdateLayout() {
        rel_list_layout.setVisibility(View.GONE);
        lin_empty_list.setVisibility(View.VISIBLE);
    }

    /**
     * onResume also runs when the user comes back from Add_Edit_Address, so a newly saved or
     * edited address shows up without a manual refresh. The connection is checked again on each
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cd = new ConnectionDetector(AddressBookActivity.this);
        if (cd.isConnectingToInternet()) {
            String url = "https://api.example/android/v10/account/edit-profile";
            get_address_details(url);
        } else {
            String title = getResources().getString(R.string.action_no_internet_title);
            String message = getResources().getString(R.string.action_no_internet_message);
            Alert_(title, message);
        }
    }

}
