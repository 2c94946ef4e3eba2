/*
 * Checkout fills its screen from the cart's extras and server replies, then sends one order.
 * onCreate stores the shop id in the session, shows the shipping and discount, and calls
 * getCheckoutDetails, which sets cart_id and the total. onResume, which also runs right after
 * onCreate, calls getAddresses to fill the single-choice list, keeping address_ids in step with
 * the rows. The pay button places an order only when a row is checked and cart_id has been loaded.
 * placeOrder then hands the server's status to Activity_Payment_Success and closes this screen.
 */
package com.ralvato.app.java;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.java.More_Pages.Add_Edit_Address;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout of one shop's cart: shows the amounts, lets the user pick a shipping address from the
 * profile, and sends the order to the server. The server's answer decides what
 * Activity_Payment_Success shows (extra "status"). Opened by Fragment_cart with the extras
 * shop_id, ship_cost and bundle_discount.
 */
public class Checkout_AddressPage extends AppCompatActivity {

    ImageView back;
    TextView text_center, txt_shipping, txt_discount, txt_total;
    ListView lst_address;
    Button btn_addAddress, btn_pay;
    SessionManager session;
    Common_Loader loader;
    /**
     * The empty defaults keep the equals("") checks and the request params free of null. cart_id
     * stays empty until getCheckoutDetails succeeds, and the pay button reads empty as "not loaded
     * yet".
     */
    String userId = "", shop_id = "", ship_cost = "", bundle_discount = "", cart_id = "";
    /**
     * The two lists run in parallel, and a list row's position is their shared index. That is how
     * the pay button turns a checked row into an address id.
     */
    ArrayList<String> address_ids = new ArrayList<String>();
    ArrayList<String> address_lines = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_address);
        session = new SessionManager(this);
        loader = new Common_Loader(this);
        // Every request below sends this id, under the key each endpoint expects.
        userId = session.get_login_status().get("userId");
        if (getIntent().getStringExtra("shop_id") != null) {
            shop_id = getIntent().getStringExtra("shop_id");
        }
        if (getIntent().getStringExtra("ship_cost") != null) {
            ship_cost = getIntent().getStringExtra("ship_cost");
        }
        if (getIntent().getStringExtra("bundle_discount") != null) {
            bundle_discount = getIntent().getStringExtra("bundle_discount");
        }
        // CartPage reads this back when a failed payment returns the user to the cart.
        session.save_Checkout_shopId(shop_id);

        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        txt_shipping = (TextView) findViewById(R.id.txt_checkout_shipping);
        txt_discount = (TextView) findViewById(R.id.txt_checkout_discount);
        txt_total = (TextView) findViewById(R.id.txt_checkout_total);
        lst_address = (ListView) findViewById(R.id.lst_checkout_address);
        btn_addAddress = (Button) findViewById(R.id.btn_checkout_addaddress);
        btn_pay = (Button) findViewById(R.id.btn_checkout_pay);

        text_center.setText("Checkout");
        // An absent or empty extra shows as zero, so with no ship_cost the text reads "Shipping :
        // $ 0".
        txt_shipping.setText("Shipping : $ " + (ship_cost.equals("") ? "0" : ship_cost));
        txt_discount.setText("Bundle Discount : - $ " + (bundle_discount.equals("") ? "0" : bundle_discount));
        // Single choice is what lets getCheckedItemPosition name one row.
        lst_address.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Checkout_AddressPage.this, Add_Edit_Address.class);
                intent.putExtra("Value", "add_address");
                startActivity(intent);
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = lst_address.getCheckedItemPosition();
                // INVALID_POSITION means no row is checked. The size check keeps
                // address_ids.get(checked) in range if the rows and the ids ever differ in length.
                if (checked == ListView.INVALID_POSITION || checked >= address_ids.size()) {
                    Toast.makeText(Checkout_AddressPage.this, "Please select a shipping address", Toast.LENGTH_SHORT).show();
                } else if (cart_id.equals("")) {
                    Toast.makeText(Checkout_AddressPage.this, "Loading checkout details, please try again in a moment", Toast.LENGTH_SHORT).show();
                    getCheckoutDetails("https://www.storefront.example/android/v10/checkout");
                } else {
                    placeOrder("https://www.storefront.example/android/json/v10/cart/place-order", address_ids.get(checked));
                }
            }
        });

        // Until this succeeds the total keeps whatever text the layout gives it.
        getCheckoutDetails("https://www.storefront.example/android/v10/checkout");
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means an address added in Add_Edit_Address shows without
        // reopening checkout.
        super.onResume();
        // Runs again after Add_Edit_Address so a new address shows at once.
        getAddresses("https://api.example/android/v10/account/edit-profile");
    }

    private void getCheckoutDetails(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject job = new JSONObject(response);
                    // Any status other than "1" changes nothing, so cart_id stays empty and the
                    // pay button keeps asking to wait.
                    if (job.getString("status").equals("1")) {
                        JSONObject carts = job.getJSONObject("response").getJSONObject("cartDetails").getJSONObject("carts");
                        // optString gives "" for a missing _id, which the pay button treats the
                        // same as not loaded.
                        cart_id = carts.optString("_id");
                        txt_total.setText("Total : $ " + carts.getString("total"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Checkout_AddressPage.this, "Unable to load checkout details, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(Checkout_AddressPage.this, "Unable to load checkout details, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("shop_id", shop_id);
                return params;
            }
        };
        // Volley waits 30 s per attempt, retries once, and the multiplier of 1.0 keeps the timeout
        // unchanged on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void getAddresses(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("status").equals("1")) {
                        JSONArray jarr = jobj.getJSONObject("userProfile").getJSONArray("shipping_address");
                        // The lists are emptied only after the reply has parsed with status "1",
                        // so a failed reload leaves the earlier addresses on screen.
                        address_ids.clear();
                        address_lines.clear();
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject address = jarr.getJSONObject(i);
                            address_ids.add(address.getString("_id"));
                            // Each row reads "name, line1, city zipcode", for example "Ann, 5 Main
                            // St, Springfield 12345".
                            address_lines.add(address.getString("name") + ", " + address.getString("line1") + ", "
                                    + address.getString("city") + " " + address.getString("zipcode"));
                        }
                        // A fresh adapter is set on each load, which drops any earlier checked
                        // row.
                        lst_address.setAdapter(new ArrayAdapter<String>(Checkout_AddressPage.this,
                                android.R.layout.simple_list_item_single_choice, address_lines));
                        if (address_lines.size() > 0) {
                            // The first address is preselected so the user can pay without
                            // tapping. With no addresses nothing is checked, and pay shows the
                            // prompt.
                            lst_address.setItemChecked(0, true);
                        }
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // This endpoint takes the key "userId", while the checkout request uses "user_id".
                params.put("userId", userId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the order; only the server's status marks it paid. Status "1" clears the stored
     * checkout shop, any other status leaves it so the cart can reopen this checkout.
     */
    private void placeOrder(String url, final String address_id) {
        // The loader stays up until one of the two listeners dismisses it.
        loader.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loader.dismiss();
                // The default "0" means a reply that can't be parsed counts as not paid, yet the
                // result page still opens.
                String status = "0";
                try {
                    status = new JSONObject(response).getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status.equals("1")) {
                    // Clearing the stored shop here is the only place a paid order clears it.
                    session.save_Checkout_shopId("");
                }
                Intent intent = new Intent(Checkout_AddressPage.this, Activity_Payment_Success.class);
                intent.putExtra("status", status);
                startActivity(intent);
                // Finishing here means Back from the result page does not return to this checkout.
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure keeps the user on this page with the stored shop unchanged, so
                // pay can be pressed again.
                loader.dismiss();
                Toast.makeText(Checkout_AddressPage.this, "Unable to reach the server, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("shop_id", shop_id);
                params.put("cart_id", cart_id);
                params.put("address_id", address_id);
                return params;
            }
        };
        // With zero retries, Volley won't send the order a second time after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
