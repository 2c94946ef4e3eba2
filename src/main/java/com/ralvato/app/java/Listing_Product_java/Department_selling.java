/*
 * Lets a seller choose a top-level department when starting a product listing. On creation it
 * reads the shop id from the login session and, when a connection is available, posts it to the
 * seller category service. The response fills the grid with categories and also caches tags,
 * shipping options, colours and fee values in Session_Listing for the listing screens that follow.
 * Tapping a category writes its id, name, slug and attribute array to the same session, opens
 * Department_cat2 and closes this screen. Two brand-list helpers post a request event on EventBus
 * and save a received BrandList array into the session.
 */
package com.ralvato.app.java.Listing_Product_java;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Category_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Sell_page_new_Editor.New_camera.Listing_page_new;
import com.ralvato.app.pojo.Category_list;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.pojo.Sub_tags;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.pojo.Temp_Pojo;
import com.ralvato.app.socket.SocketHandler;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.utils.Session_Listing;
import com.ralvato.app.volley.ServiceRequest;
import com.ralvato.app.widgets.Common_Loader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Department_selling extends FragmentActivity {

    /**
     * Checked once in onCreate to decide between sending the category request and showing the
     * no-internet alert.
     */
    ConnectionDetector cd;

    ImageView back_arrow;
    GridView grid_view;
    LinearLayout lin_center, lin_descp, lin_right, lin_left, lin_title;
    TextView text_center, text_right, text_left;

    SessionManager session_login;
    Common_Loader loader;
    /**
     * Shop id taken from the login session's "shopId" entry and sent as the only request
     * parameter, shop_id.
     */
    String str_shop_id;

    Session_Listing session;
    /**
     * Selection state handed to the session and to the next screen on a grid tap; the sub and
     * super-sub values stay at their empty defaults because nothing in this class assigns them.
     */
    String temp_id = "", cat_slug = "", cat_name = "", cat_id = "";
    String super_sub_cat_id = "";
    String str_cat_name = "", str_sub_cat_name = "", super_sub_cat_name = "";
    String str_cat_slug = "", str_sub_cat_slug = "", super_sub_cat_slug = "";
    /**
     * Fee strings filled only when the response carries the matching keys, and then saved together
     * through create_safe_transaction_shipping.
     */
    String str_transaction_fee = "", str_safe_transaction_fee = "", str_shipping_fee = "";

    ArrayList<Tags_Shipping_Color_pojo> tags_array = new ArrayList<Tags_Shipping_Color_pojo>();
    ArrayList<Tags_Shipping_Color_pojo> shipping_array = new ArrayList<Tags_Shipping_Color_pojo>();
    ArrayList<Tags_Shipping_Color_pojo> color_array = new ArrayList<Tags_Shipping_Color_pojo>();
    ArrayList<Category_list> arr_cat_list = new ArrayList<Category_list>();
    /**
     * Flat list of every attribute object from every category's AttrList, rebuilt on each
     * successful response.
     */
    ArrayList<Temp_Pojo> temp_arry = new ArrayList<Temp_Pojo>();

    ArrayList<Sub_tags> Sub_list = new ArrayList<Sub_tags>();

    Category_adapter cat_adapter;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.departmet_selling);

        cd = new ConnectionDetector(this);
        session = new Session_Listing(this);
        session_login = new SessionManager(this);
        loader = new Common_Loader(this);
        // init must run before the listeners below are attached, because it is what assigns
        // back_arrow and grid_view.
        init();

        HashMap<String, String> user = session_login.get_login_status();
        // Read before postRequest runs, since postRequest puts this value straight into the
        // request parameters.
        str_shop_id = user.get("shopId");

        if (cd.isConnectingToInternet()) {

            postRequest(this, "https://shop.example/android/v10/seller/category");
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title),
                    getResources().getString(R.string.action_no_internet_message));
        }

        /**set on click*/
        back_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        /**grid View Item click*/
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                // The grid adapter is only set when the parsed list is non-empty, so a tap
                // normally takes this branch, where pos indexes the same list the adapter shows.
                if (arr_cat_list.size() > 0) {

                    cat_id = arr_cat_list.get(pos).getId();
                    cat_name = arr_cat_list.get(pos).getName();
                    cat_slug = arr_cat_list.get(pos).getSlug();

                    // A category's array list holds the last non-empty inner array of its
                    // AttrList; the null check covers categories whose AttrList had no non-empty
                    // inner array, so the session keeps whatever it held before.
                    if (arr_cat_list.get(pos).getArray_list() != null) {
                        session.create_category_arraylist_data_array(arr_cat_list.get(pos).getArray_list());
                    }

                    session.create_seller_categ_id(cat_id, super_sub_cat_id, super_sub_cat_id, cat_name,
                            str_sub_cat_name, super_sub_cat_name, cat_slug, str_sub_cat_slug, super_sub_cat_slug);


                    // The id, name and slug travel both in the session and as extras, and
                    // finishing here means Back from the next screen does not return to this one.
                    Intent i = new Intent(Department_selling.this, Department_cat2.class);
                    i.putExtra("Str_Cat_Id", cat_id);
                    i.putExtra("Str_cat_name", cat_name);
                    i.putExtra("Str_slug", cat_slug);
                    startActivity(i);

                    finish();
                } else {

                    // With no categories loaded, the current field values are saved and the
                    // listing editor opens directly, tagged with "from" = "dep_sub" so it knows
                    // which screen launched it.
                    session.create_seller_categ_id(cat_id, super_sub_cat_id, super_sub_cat_id, cat_name, str_cat_name,
                            str_sub_cat_name, str_cat_slug, str_sub_cat_slug, super_sub_cat_slug);

                    Intent intent = new Intent(Department_selling.this, Listing_page_new.class);
                    intent.putExtra("from", "dep_sub");
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

    /**
     * Binds the header views and sets their fixed texts; text_right is cleared so the right-hand
     * header slot shows nothing.
     */
    private void init() {

        grid_view = (GridView) findViewById(R.id.grid_view);

        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);

        lin_title = (LinearLayout) findViewById(R.id.edit_title);
        lin_descp = (LinearLayout) findViewById(R.id.edit_descp);

        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);

        back_arrow = (ImageView) findViewById(R.id.back);
        text_center.setText("Select Department");
        text_right.setText("");
        text_left.setText("Listing");

    }

    private void postRequest(final Context mContext, final String str_url) {

        // The loader is shown before the call and dismissed in every outcome path of the listener,
        // including network errors and parse exceptions.
        loader.show();
        final HashMap<String, String> params = new HashMap<String, String>();
        System.out.println("-----------department data get calll-------"
                + str_url);
        System.out.println("------------shop_id--------" + str_shop_id);
        params.put("shop_id", str_shop_id);

        new ServiceRequest(mContext).makeServiceRequest(str_url, Request.Method.POST, params,
                new ServiceRequest.ServiceListener() {

                    @Override
                    public void onCompleteListener(String response) {
                        System.out.println("---------depart_response------------" + response);

                        try {

                            // A malformed body or a missing "status" throws JSONException, which
                            // is caught below, so nothing in the response is applied.
                            JSONObject json = new JSONObject(response);
                            String str_status = json.getString("status");

                            // JSONObject.toString(int) declares JSONException, which the catch
                            // below also covers.
                            Log.e("Department_details",json.toString(1));

                            if (str_status.equalsIgnoreCase("1")) {

                                if (json.has("Categories")) {

                                    JSONArray array = json
                                            .getJSONArray("Categories");

                                    // Clearing all three lists first keeps a repeated response
                                    // from duplicating entries.
                                    arr_cat_list.clear();

                                    temp_arry.clear();
                                    Sub_list.clear();

                                    for (int i = 0; i < array.length(); i++) {

                                        Category_list cat = new Category_list();

                                        JSONObject obj_hub = array
                                                .getJSONObject(i);
                                        cat.setId(obj_hub.getString("id"));
                                        cat.setImage(obj_hub
                                                .getString("image"));
                                        cat.setName(obj_hub.getString("name"));

                                        if (obj_hub.has("slug")) {

                                            cat.setSlug(obj_hub
                                                    .getString("slug"));
                                        }

                                        // getJSONArray throws JSONException when AttrList is
                                        // absent, and that exception ends the whole parse in the
                                        // outer catch rather than skipping only this category.
                                        JSONArray array_temp = obj_hub
                                                .getJSONArray("AttrList");

                                        // Each non-empty inner array replaces the previous one, so
                                        // for AttrList [[a,b],[],[c]] the category keeps [c].
                                        if(array_temp.length() > 0){

                                            // Loop
                                            for (int j = 0; j < array_temp.length(); j++){

                                                //Inner Json array
                                                JSONArray jsonArray_ = array_temp.getJSONArray(j);

                                                if(jsonArray_.length() > 0){

                                                    cat.setArray_list(jsonArray_);
                                                }

                                            }
                                        }


                                        // The category is added before attribute flattening, so an
                                        // exception in the try block below does not remove it from
                                        // the grid.
                                        arr_cat_list.add(cat);

                                        try {

                                            if(obj_hub.has("AttrList")){

                                                    // Flattens the objects of every inner array into
                                                    // temp_arry, each with id, name and its subScaling
                                                    // array; two categories with 2 and 3 attribute
                                                    // objects give 5 entries.
                                                    for (int j = 0; j < array_temp.length(); j++) {

                                                        //Inner Json array
                                                        JSONArray array_attr = array_temp.getJSONArray(j);

                                                        for (int k = 0; k < array_attr.length(); k++) {

                                                            final Temp_Pojo categor_list = new Temp_Pojo();
                                                            JSONObject object_ = array_attr.getJSONObject(k);

                                                            categor_list.setId(object_.getString("id"));
                                                            categor_list.setName(object_.getString("name"));
                                                            categor_list.setArrays_subscling(object_.getJSONArray("subScaling"));

                                                            temp_arry.add(categor_list);

                                                        }

                                                    }

                                                }



                                        } catch (Exception e) {
                                            // A missing id, name or subScaling key stops
                                            // flattening only for the rest of this category; later
                                            // categories are still parsed.
                                            e.printStackTrace();
                                        }


                                    }


                                    // An empty Categories array closes the screen with a fade
                                    // instead of showing an empty grid.
                                    if (arr_cat_list.size() > 0) {
                                        cat_adapter = new Category_adapter(Department_selling.this, arr_cat_list);
                                        grid_view.setAdapter(cat_adapter);


                                    } else {
                                        finish();
                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                                    }

                                }


                                // Absent keys leave each fee at its previous value, which is the
                                // empty string on a first response.
                                if (json.has("transaction_commission")) {
                                    str_transaction_fee = json
                                            .getString("transaction_commission");
                                }

                                if (json.has("safe_transfer_fee")) {
                                    str_safe_transaction_fee = json
                                            .getString("safe_transfer_fee");
                                }

                                if (json.has("shipping_fee")) {
                                    str_shipping_fee = json
                                            .getString("shipping_fee");
                                }

                                // Tags start unselected; the session is written only when at least
                                // one tag was parsed, so an empty tagData leaves earlier session
                                // tags in place.
                                if (json.has("tagData")) {

                                    JSONArray array_tag_data = json.getJSONArray("tagData");
                                    tags_array.clear();
                                    for (int i = 0; i < array_tag_data.length(); i++) {

                                        Tags_Shipping_Color_pojo cat = new Tags_Shipping_Color_pojo();

                                        JSONObject obj_hub = array_tag_data
                                                .getJSONObject(i);
                                        cat.setId(obj_hub.getString("_id"));
                                        cat.setName(obj_hub.getString("name"));
                                        cat.setSlug(obj_hub.getString("slug"));
                                        cat.setStatus(obj_hub.getString("status"));
                                        cat.setIsselector(false);
                                        cat.setDescription(obj_hub
                                                .getString("description"));

                                        tags_array.add(cat);

                                    }

                                    if (tags_array.size() > 0) {

                                        session.create_tag_array(tags_array);
                                    }

                                }

                                // Shipping entries carry the same id, name, slug and status fields
                                // as tags but no description or selection flag, and follow the
                                // same save-only-if-non-empty rule.
                                if (json.has("ShipData")) {

                                    JSONArray array_ship_data = json
                                            .getJSONArray("ShipData");

                                    shipping_array.clear();

                                    for (int i = 0; i < array_ship_data.length(); i++) {

                                        Tags_Shipping_Color_pojo cat = new Tags_Shipping_Color_pojo();

                                        JSONObject obj_hub = array_ship_data
                                                .getJSONObject(i);
                                        cat.setId(obj_hub.getString("_id"));
                                        cat.setName(obj_hub.getString("name"));
                                        cat.setSlug(obj_hub.getString("slug"));
                                        cat.setStatus(obj_hub.getString("status"));

                                        shipping_array.add(cat);

                                    }
                                    if (shipping_array.size() > 0) {

                                        session.create_ship_data_array(shipping_array);
                                    }
                                }

                                if (json.has("ColorOptions")) {

                                    JSONArray array_color_data = json.getJSONArray("ColorOptions");
                                    color_array.clear();

                                    for (int i = 0; i < array_color_data.length(); i++) {

                                        Tags_Shipping_Color_pojo cat = new Tags_Shipping_Color_pojo();

                                        JSONObject obj_hub = array_color_data.getJSONObject(i);
                                        cat.setId(obj_hub.getString("_id"));
                                        cat.setName(obj_hub.getString("name"));
                                        cat.setSlug(obj_hub.getString("slug"));

                                        // Colours without a ColorCode get the marker "nocolor" so
                                        // every entry carries a code string.
                                        if(obj_hub.has("ColorCode")){
                                            cat.setColorcode(obj_hub.getString("ColorCode"));
                                        }else{
                                            cat.setColorcode("nocolor");
                                        }

                                        color_array.add(cat);

                                    }

                                    if (color_array.size() > 0) {

                                        session.create_color_data_array(color_array);
                                    }
                                }

                                // The socket connection is opened only after a status-1 response
                                // has been parsed without an exception.
                                SocketHandler.getInstance(Department_selling.this)
                                        .getSocketManager().connect();

                                if (str_status.equals("1")) {



                                    // Saves shipping, safe-transfer and transaction fees in that
                                    // order, as the session method expects its three arguments.
                                    session.create_safe_transaction_shipping(str_shipping_fee,
                                            str_safe_transaction_fee, str_transaction_fee);

                                } else {

                                    finish();
                                    overridePendingTransition(R.anim.enter,
                                            R.anim.exit);
                                }

                            } else if (str_status.equalsIgnoreCase("3")) {
                                // status 3: no alert is shown
                            } else {

                                // Any other status shows the server's message; getString throws if
                                // "message" is missing, and then no alert appears.
                                String str_message = json
                                        .getString("message");
                                Alert_(getResources().getString(R.string.alert),
                                        str_message);

                            }

                            loader.dismiss();

                        } catch (JSONException e) {

                            e.printStackTrace();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // This second dismissal closes the loader when a JSONException or
                        // IOException ended the parse before the dismissal inside the try block.
                        loader.dismiss();

                    }

                    @Override
                    public void onErrorListener() {


                        // A network or server error only hides the loader; no alert is shown and
                        // the grid stays empty.
                        loader.dismiss();

                    }

                });
    }


    /**
     * /////// show Alert dialog///////
     */
    private void Alert_(String title, String message) {

        // Builds a one-button dialog whose OK button only dismisses it, so the screen stays open
        // after a warning.
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok),
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();

                    }
                });
        mDialog.show();

    }

    public void parseSocketResponse_brandList(Object[] args) {
        try {
            // The first argument is read as JSON text; a JSONException is caught and printed,
            // leaving the session unchanged.
            JSONObject json = new JSONObject(args[0].toString());
            // Only a non-empty object that contains BrandList is saved, so an empty or unrelated
            // reply keeps the brand list already stored.
            if (json.length() > 0 && json.has("BrandList")) {
                System.out.println("-------brandList-------" + json.toString());

                JSONArray array = json.getJSONArray("BrandList");

                // The raw BrandList array is stored as received, with no per-entry parsing at this
                // point.
                session.saveBrandList_Array(array);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getBrandList_AddProduct() {

        // The request carries an empty JSON payload; only the event name get_all_brands tells the
        // receiver what is wanted.
        final JSONObject jsonObj = new JSONObject();
        SendMessageEvent event = new SendMessageEvent();
        event.setEventName("get_all_brands");
        event.setMessageObject(jsonObj);
        // The event goes to the default EventBus, so it reaches whatever subscriber is registered
        // there for SendMessageEvent.
        EventBus.getDefault().post(event);
    }
}
