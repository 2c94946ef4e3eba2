/*
 * Shows one purchase order. It reads an order id and two status strings from the launching intent,
 * posts the id to the order-details endpoint, and fills the totals, shop, order number, date,
 * billing address and item list from the JSON reply. init must bind the view fields before
 * JsonRequest's listener or the status checks write to them. The progress image is chosen in
 * onCreate from the two intent strings alone, so the server reply never changes it. Parsed values
 * are stored in the activity's string fields first, then formatted into the text views.
 */
package com.ralvato.app.java.More_Pages.My_Purchases_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.My_Purchaces_Sales_Adapter.My_Purchase_order_detail_Adpater;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Purchase_order_detail_pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MYPurchase_Order_details extends AppCompatActivity {

    LinearLayout lin_left,lin_right;
    TextView center_txt;
    LinearLayout lin_center;

    TextView txt_shipping, txt_reward,txt_discount,txt_bundle_discount, txt_total,txt_earning_applied,
             txt_purchased_from, txt_order_number,txt_transaction,
             txt_shop_deliver_name,txt_billling_address;
    ExpandableHeightListView list_items ;

    /**
     * Progress image. onCreate sets its visibility and drawable from the order status and received
     * status passed in the intent.
     */
    ImageView prcd_statu_img3;

    /**
     * Sent as the orderId form field by getParams. It stays empty when the intent carries no
     * extras.
     */
    String str_order_id = "";

    /**
     * Status string from the reply. Only "1", in any case, leads on to parsing orderData.
     */
    String status;

    ConnectionDetector cd;

    StringRequest request;

    /**
     * Backing list for the item adapter. onResponse appends one pojo per element of
     * orderData.items and never clears the list.
     */
    ArrayList<Purchase_order_detail_pojo> array_items = new ArrayList<>();

    /**
     * Money amounts kept exactly as the server sent them. onResponse turns each into a float and
     * prints it with two decimals.
     */
    String total_price = "",discount_price="",earnings= "",bundleDisc_price = "";
    String shipping_price = "",reward_price = "",shop_name = "",str_order_status = "";

    /**
     * Paired with str_order_status to choose which progress drawable shows, or whether the image
     * is hidden.
     */
    String str_Order_Received_Status = "";

    String orderNumber = "";
    String orderDate = "";

    Common_Loader loader;

    /**
     * Billing-address parts. A key absent from billing_address leaves its part empty, so the
     * joined address still keeps all its commas.
     */
    String str_name="" ,str_lname="" ,str_line1="" ,str_line2="" ,str_city="" ,str_state="" ,str_country="" ,str_zipcode="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_page);
        cd = new ConnectionDetector(MYPurchase_Order_details.this);

        loader = new Common_Loader(this);
        // Extras are read only when the intent has them. Without extras, the order id and both
        // status strings keep their empty initial values.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            str_order_id = b.getString("Order_id");
            str_order_status = b.getString("Order_Status");
            str_Order_Received_Status = b.getString("Order_Received_Status");
        }

        // Must run before the request and the status checks, because both write to views that init
        // looks up.
        init();

        // The request goes out only when ConnectionDetector reports a connection. Otherwise a
        // dialog explains the problem and every view keeps its layout value.
        if (cd.isConnectingToInternet()) {

            JsonRequest("https://www.shop.example/android/v10/order-details");

        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }


        // Compares the intent's order status and received status, ignoring case, to pick the
        // progress image. For example, "Shipped" with "Not received yet" shows progressbar2. Pairs
        // not listed leave the image as the layout defines it. This runs right after the request
        // is queued, so the reply plays no part.
        if (str_order_status.equalsIgnoreCase("Delivered") && str_Order_Received_Status.equalsIgnoreCase("Not received yet")) {
            prcd_statu_img3.setVisibility(View.GONE);
        }else if (str_order_status.equalsIgnoreCase("ReShipment") && str_Order_Received_Status.equalsIgnoreCase("Requested Cancel")){
            prcd_statu_img3.setVisibility(View.GONE);
        }
        else if (str_order_status.equalsIgnoreCase("Processed") && str_Order_Received_Status.equalsIgnoreCase("Not received yet")){
            prcd_statu_img3.setVisibility(View.VISIBLE);
            prcd_statu_img3.setImageResource(R.drawable.progressbar1);
        }
        else if (str_order_status.equalsIgnoreCase("Delivered") && str_Order_Received_Status.equalsIgnoreCase("Requested Cancel")){
            prcd_statu_img3.setVisibility(View.VISIBLE);
            prcd_statu_img3.setImageResource(R.drawable.progressbar3);
        }
        else if (str_order_status.equalsIgnoreCase("Shipped") && str_Order_Received_Status.equalsIgnoreCase("Not received yet")){
            prcd_statu_img3.setVisibility(View.VISIBLE);
            prcd_statu_img3.setImageResource(R.drawable.progressbar2);
        }
        else if (str_order_status.equalsIgnoreCase("Cancelled") && str_Order_Received_Status.equalsIgnoreCase("Not received yet")){
            prcd_statu_img3.setVisibility(View.VISIBLE);
            prcd_statu_img3.setImageResource(R.drawable.progressbar1);
        }
        else if (str_order_status.equalsIgnoreCase("Delivered") && str_Order_Received_Status.equalsIgnoreCase("Product received")){
            prcd_statu_img3.setVisibility(View.VISIBLE);
            prcd_statu_img3.setImageResource(R.drawable.progressbar3);
        }
        else if (str_order_status.equalsIgnoreCase("pending")){
            prcd_statu_img3.setVisibility(View.GONE);
            prcd_statu_img3.setImageResource(R.drawable.progressbar3);
        }

        // Tapping the left header area closes this screen and returns to the previous one.
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }

    /**
     * Looks up every view field used later. It hides the header's right area and sets the centre
     * title to "Order Details".
     */
    private void init() {

        prcd_statu_img3 = (ImageView) findViewById(R.id.prcd_statu_img3);

        txt_billling_address = (TextView) findViewById(R.id.txt_billling_address);
        txt_shop_deliver_name = (TextView) findViewById(R.id.txt_shop_deliver_name);

        txt_shipping = (TextView) findViewById(R.id.txt_shipping);
        txt_reward = (TextView) findViewById(R.id.txt_rewards_applied);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_bundle_discount = (TextView) findViewById(R.id.txt_bundle_discount);
        txt_earning_applied = (TextView) findViewById(R.id.txt_earnings_applied);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_purchased_from = (TextView) findViewById(R.id.txt_shop_name);
        txt_order_number = (TextView) findViewById(R.id.txt_order_number);
        txt_transaction = (TextView) findViewById(R.id.txt_transaction);
        list_items = (ExpandableHeightListView) findViewById(R.id.list_items);

        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        center_txt = (TextView) findViewById(R.id.text_name_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);

        lin_right.setVisibility(View.GONE);
        center_txt.setText("Order Details");
    }


    /**
     * Shows the loader, then builds a form POST carrying the order id. A reply whose status is "1"
     * fills all views, while a failed request is only printed.
     */
    public void JsonRequest(final String urlString) {
        loader.show();
        request = new StringRequest(Request.Method.POST, urlString,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("---order-purchases----" + response);

                        // A JSONException anywhere stops the parse. Views after that point keep
                        // their layout values, and any items already added stay in array_items.
                        try {
                            JSONObject object = new JSONObject(response);

                            // A reply without "status" throws here, so nothing on screen changes.
                            status = object.getString("status");

                            // For any other status, every view keeps its layout value and
                            // array_items stays as it was.
                            if (status.equalsIgnoreCase("1")) {

                                JSONObject object1 = object.getJSONObject("orderData");

                                JSONArray product1 = object1.getJSONArray("items");

                                if (product1.length() > 0) {
                                    for (int i = 0; i < product1.length(); i++) {
                                        Purchase_order_detail_pojo pojo = new Purchase_order_detail_pojo();
                                        JSONObject object2 = product1.getJSONObject(i);


                                        // product, shipping_days and images are required keys. If
                                        // one is missing, the parse stops at this item, so this
                                        // item and every later one never reach array_items.
                                        JSONObject jsonObject_pro = object2.getJSONObject("product");
                                        JSONArray json_ship_array_ = jsonObject_pro.getJSONArray("shipping_days");
                                        JSONArray json_img_array = jsonObject_pro.getJSONArray("images");

                                        // price, name and createdAt are optional. A missing key
                                        // leaves that pojo field unset.
                                        if (object2.has("price")) {
                                            String str_price = object2.getString("price");
                                            pojo.setPrice(str_price);
                                        }

                                        if (jsonObject_pro.has("name")) {
                                            String str_name = jsonObject_pro.getString("name");
                                            pojo.setName(str_name);
                                        }

                                        if (jsonObject_pro.has("createdAt")) {
                                            String str_created_at = jsonObject_pro.getString("createdAt");
                                            pojo.setCreatedAt(str_created_at);
                                        }

                                        // Each shipping_days entry overwrites the same three pojo
                                        // fields, so the pojo keeps only the values of the last
                                        // entry.
                                        if (json_ship_array_.length()>0){
                                            for (int j=0;j<json_ship_array_.length();j++){
                                                JSONObject jsonObject_dates = json_ship_array_.getJSONObject(j);

                                                String shipping_created_at = jsonObject_dates.getString("createdAt");
                                                pojo.setShipping_created_at(shipping_created_at);

                                                String day_from = jsonObject_dates.getString("dayfrom");
                                                pojo.setDay_from(day_from);

                                                String day_to = jsonObject_dates.getString("dayto");
                                                pojo.setDay_to(day_to);

                                            }
                                        }

                                        // As with shipping days, each image overwrites url and
                                        // image_path, so the last entry in images wins.
                                        if (json_img_array.length()>0){
                                            for (int k=0;k<json_img_array.length();k++){
                                                JSONObject jsonObject_images = json_img_array.getJSONObject(k);

                                                String urls = jsonObject_images.getString("url");
                                                pojo.setUrl(urls);

                                                String img_path = jsonObject_images.getString("img_path");
                                                pojo.setImage_path(img_path);

                                            }
                                        }
                                        array_items.add(pojo);
                                    }

                                }
                                // shop and billing_address are required objects. The shop name
                                // found here fills two views further down.
                                JSONObject jsonObject_shop = object1.getJSONObject("shop");
                                shop_name = jsonObject_shop.getString("name");
                                System.out.println("======shop_name======>"+shop_name);

                                JSONObject obj_address = object1.getJSONObject("billing_address");

                                // These six amounts, plus order_number and createdAt, are
                                // required. If one is missing, the parse stops before any text
                                // view is written.
                                total_price = object1.getString("total");
                                discount_price = object1.getString("discount");
                                earnings = object1.getString("earnings_value");
                                bundleDisc_price = object1.getString("bundle_discount");
                                shipping_price = object1.getString("shipping_cost");
                                reward_price = object1.getString("reward");

                                orderNumber = object1.getString("order_number");
                                orderDate = object1.getString("createdAt");

                                // Each address key is optional. A key that is present replaces the
                                // field's value.
                                if (obj_address.has("name")) {
                                    str_name = obj_address.getString("name");
                                }

                                if (obj_address.has("lname")) {
                                    str_lname = obj_address.getString("lname");
                                }


                                if (obj_address.has("line1")) {
                                    str_line1 = obj_address.getString("line1");
                                }

                                if (obj_address.has("line2")) {
                                    str_line2 = obj_address.getString("line2");
                                }

                                if (obj_address.has("city")) {
                                    str_city = obj_address.getString("city");
                                }

                                if (obj_address.has("state")) {
                                    str_state = obj_address.getString("state");
                                }

                                if (obj_address.has("country")) {
                                    str_country = obj_address.getString("country");
                                }

                                if (obj_address.has("zipcode")) {
                                    str_zipcode = obj_address.getString("zipcode");
                                }


                                // The adapter is attached only when at least one item parsed, so
                                // with no items the list has no adapter at all.
                                if (array_items.size() > 0) {

                                    list_items.setExpanded(true);
                                    My_Purchase_order_detail_Adpater adapter = new My_Purchase_order_detail_Adpater(MYPurchase_Order_details.this, array_items);
                                    list_items.setAdapter(adapter);
                                }

                                // The amount is parsed as a float and printed with two decimals,
                                // so "4.5" becomes "$4.50".
                                txt_shipping.setText("$"+ String.format("%.2f",
                                        Float.parseFloat(shipping_price)));

                                // Deductions get a leading minus before the dollar sign, so a
                                // reward of "2" shows as "-$2.00". Discount, bundle discount and
                                // earnings use the same format.
                                txt_reward.setText("-$"+ String.format("%.2f",
                                        Float.parseFloat(reward_price)));
                                txt_discount.setText("-$"+ String.format("%.2f",
                                        Float.parseFloat(discount_price)));
                                txt_bundle_discount.setText("-$"+ String.format("%.2f",
                                        Float.parseFloat(bundleDisc_price)));
                                txt_earning_applied.setText("-$"+ String.format("%.2f",
                                        Float.parseFloat(earnings)));
                                txt_total.setText("$"+ String.format("%.2f",
                                        Float.parseFloat(total_price)));
                                // The same shop name goes into both the purchased-from view and
                                // the deliver-name view.
                                txt_purchased_from.setText(shop_name);
                                txt_order_number.setText(orderNumber);
                                txt_transaction.setText(orderDate);
                                txt_shop_deliver_name.setText(shop_name);

                                // First and last name are joined with nothing between them, and
                                // the other parts with bare commas. For example, name "A", lname
                                // "B", line1 "1 Main" and an empty line2 start as "AB,1 Main ,".
                                txt_billling_address.setText(str_name+str_lname+","+
                                        str_line1+" "+str_line2+","+
                                        str_city+","+
                                        str_state+","+
                                        str_country+","+
                                        str_zipcode);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            // Network or HTTP failures are only printed, and the screen keeps its layout values.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            // Volley calls this when it builds the request body, so the order id sent is whatever
            // str_order_id holds at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderId",str_order_id);

                System.out.println("===========check_order_details==========>"+params);


                return params;
            }

            // Declares the body as URL-encoded form data, matching the map that getParams returns.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
loader.dismiss();
        // Sets a 30-second timeout with one retry. The backoff multiplier of 1.0 keeps the retry's
        // timeout at 30 seconds too.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Adds the request to the app's shared Volley queue. The listeners above run later, once
        // the reply or the failure arrives.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows a dialog with one OK button that only dismisses the dialog and leaves this activity
     * open. It is used here for the no-connection message.
     */
    private void Alert_(String title, String mMessage) {

        final PkDialog mDialog = new PkDialog(MYPurchase_Order_details.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(mMessage);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });
        mDialog.show();

    }



}
