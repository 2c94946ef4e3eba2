/*
 * Runs the screen where a seller creates a product listing or edits an existing one, and posts the
 * finished listing to the server. Every choice the seller makes (category, title, description,
 * condition, color, brand, shipping, prices and category attributes) is held in the
 * Session_Listing store. refreshData_fromSession reads that store back into fields and views on
 * create, on every resume and after each server reply. For a photo-based listing, the first stored
 * image is sent to an image-recognition service. The service is polled by token until it names the
 * item, and that name goes out over EventBus to the socket service; the reply sets category and
 * color, and post_details_department then loads that category's attributes, shipping options,
 * colors and fees. On submit, the inputs are checked in a fixed order, save_json_data builds the
 * payload and post_selling_saving_Request sends it.
 */
package com.ralvato.app.java.Sell_page_new_Editor.New_camera;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.SliderLayout;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Pricing_data_adapter;
import com.ralvato.app.adapter.Selling_extra_data_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Listing_Product_java.Color_;
import com.ralvato.app.java.Listing_Product_java.Condition;
import com.ralvato.app.java.Listing_Product_java.Department_selling;
import com.ralvato.app.java.Listing_Product_java.Listing_descp;
import com.ralvato.app.java.Listing_Product_java.Listing_name_;
import com.ralvato.app.java.Listing_Product_java.Selling_options_tag;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.java.SellPage_Classes.SellBrand;
import com.ralvato.app.java.Web_class;
import com.ralvato.app.pojo.Category_list;
import com.ralvato.app.pojo.Cloud_Image_Pojo;
import com.ralvato.app.pojo.ImagePojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SellPage_Pojo.Attribute_Dynamic_MainPojo;
import com.ralvato.app.pojo.SellPage_Pojo.Attribute_Dynamic_SubOption_pojo;
import com.ralvato.app.pojo.SellPage_Pojo.Attributer_InnerOptions_Pojo;
import com.ralvato.app.pojo.SellPage_Pojo.Sell_Brand_Pojo;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.pojo.Temp_Pojo;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.DatabaseHandler;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.utils.Session_Listing;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.ServiceRequest;
import com.ralvato.app.volley.VolleyMultipartRequest;
import com.ralvato.app.volley.VolleySingleton;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;
import ss.com.bannerslider.views.BannerSlider;

/**
 * Lifecycle: onCreate wires the views and listeners and registers on EventBus, onResume re-reads
 * the session, and onDestroy unregisters. Replies from the socket arrive on the main thread
 * through onMessageEvent.
 */
public class Listing_page_new extends AppCompatActivity {

    /**
     * session_login supplies the logged-in user and shop values, which end up in the "user" object
     * of the payload. session stores the listing in progress and is what every refresh reads from.
     */
    SessionManager session_login;
    Session_Listing session;

    /**
     * Ordered category entries (top level first when the levels match). They come from the edit
     * response, where the level is simply the array index, or from the socket reply. The list is
     * replaced, not appended to, on each parse, and its size (1 to 3) picks the branch that stores
     * the category ids.
     */
    ArrayList<Cloud_Image_Pojo> cloud_array;

    /**
     * Color picked by the socket reply. These are instance fields, so a key missing from a later
     * reply leaves the earlier value in place. They are stored in the session only when at least
     * the name and id are non-empty.
     */
    String color_name = "";
    String color_id = "";
    String color_code = "";
    String color_sulg = "";
    /**
     * Token from the recognition service's first reply; get_token_responce_data appends it to the
     * polling URL and overwrites it with each poll reply.
     */
    String token="";

    private SliderLayout mSlider;
     /**
      * The database behind helper holds a table "Test" with columns url, imagepath, value (image
      * name), image (url258) and id. responce_product_edit writes these rows and volley_request_db
      * reads them back into item_bean.
      */
     DatabaseHandler helper;

     TextView prod_name, txt_brand_name, txt_shipping_name, txt_faq_question;
    ImageView prod_image;

    TextView txt_category, txt_color_name, txt_condition_name,txt_your_earning,txt_your_deal;

    LinearLayout lin_left, lin_center, lin_description,lin_title;
    Button btn_submit;
    TextView text_name_center, text_name_Right;
    ExpandableHeightListView expand_list_view;

    TextView txt_listing_price,txt_commission,txt_spend_on_instacare,txt_safe_transfer_amount,txt_withdraw_cash,txt_safe_transfer_fee,txt_transaction_commission;

    List<Banner> banner_images=new ArrayList<>();
    EditText ed_listing_price, ed_original_price;

    /**
     * Id of the top-level category. post_details_department uses it to choose which category's
     * AttrList is stored as this listing's dynamic attributes.
     */
    String str_getting_cat_id = "";
    private BannerSlider bannerSlider;
    ArrayList<Tags_Shipping_Color_pojo> shipping_array = new ArrayList<>();
    ArrayList<Tags_Shipping_Color_pojo> color_array = new ArrayList<>();

    ConnectionDetector cd;
    /**
     * Copied from the login session in onCreate and sent unchanged as the "user" object in
     * save_json_data.
     */
    String session_userid = "", session_username = "", session_userstatus = "", session_shopid = "", session_shopname = "", session_shopstatus = "", session_shopvacation = "";

    public static final String DATABASE_NAME = "sample.db";
    SQLiteDatabase sql_db;
    long rowInserted;

    String str_cat_slug = "", str_sub_cat_slug = "", super_sub_cat_slug = "";
    /**
     * Empty for a new listing and set only on the "edit" path. Leaving the screen asks for
     * confirmation only while it is empty.
     */
    String product_id = "";
    String str_data_intent = "";

    Dialog dialog, dialog_ship;
    ArrayList<Category_list> arr_cat_list;

    /**
     * Flag read from the listing session; the value "hit" starts image recognition for the first
     * stored image.
     */
    String str_data = "";
    ArrayList<Temp_Pojo> temp_arry;
    String str_shop_id = "";
    String str_cat_name = "", str_cat_id = "", str_sub_cat_name = "", str_sub_cat_id = "", str_super_sub_cat_name = "", str_super_sub_cat_id = "";

    String str_original_price = "", str_listing_price = "", str_title = "", str_descp = "", str_product_id = "";
    String str_condition_type = "", str_transaction_fee = "", str_safe_transaction_fee = "", str_shipping_fee = "";
    String str_color_id = "", str_color_name = "", str_color_code = "", str_color_slug = "";
    String str_shipping_days_name = "", str_shipping_id = "";

    String deal_type = "";
    String str_ed_offer_percent = "";
    String str_fdate = "", str_ldate = "";

    String str_selling_sale_price = "";
    String str_retail_regular_price = "";

    Selling_extra_data_adapter adapter;
    ArrayList<Attribute_Dynamic_MainPojo> attrDynamicMain;
    HashMap<String, JSONObject> obj_hash;

    /**
     * Parsed only at submit time. The listing is accepted only when the retail (original) price is
     * strictly greater than the selling (listing) price.
     */
    Float float_retail_price, float_selling_price;
    String str_brand_name = "";
    ArrayList<Sell_Brand_Pojo> arr_featured;
    ArrayList<Sell_Brand_Pojo> arr_allbrand;
    ArrayList<String> arr_autosearch;
    Common_Loader loader;

    String str_tag_name = "";
    Pricing_data_adapter dialog_adapter;
    String save_status = "", save_message = "";
    String str_url_hit = "";

    /**
     * Images loaded from the Test table in cursor order and rebuilt by every volley_request_db
     * call. An empty list blocks submit, and element 0 is the image sent for recognition.
     */
    public ArrayList<ImagePojo> item_bean = new ArrayList<>();
    ArrayList<String> images_list = new ArrayList<>();
    /**
     * Counters of characters typed after the decimal point in each price field: -1 means no point
     * seen yet, 0 is set when a point is typed, and the price watchers increment them.
     */
    int count_list=-1,count_original=-1;

    String image_path="",image_name="",full_image_path="";

    /**
     * Deserialized from the session in refreshData_fromSession. get_ship_array feeds the shipping
     * dialog and its first entry becomes the default shipping choice; tag_saved_array_list becomes
     * the "tags" array of the payload.
     */
    ArrayList<Tags_Shipping_Color_pojo> get_tag_array = new ArrayList<>();
    ArrayList<Tags_Shipping_Color_pojo> get_ship_array = new ArrayList<>();
    ArrayList<Tags_Shipping_Color_pojo> get_color_array = new ArrayList<>();
    ArrayList<Tags_Shipping_Color_pojo> tag_saved_array_list = new ArrayList<>();
    /**
     * Built by save_json_data and read by post_selling_saving_Request, so the two must be called
     * in that order.
     */
    JSONObject listing_saving_obj;

    /**
     * Matches the EventBus registration in onCreate, so this destroyed activity receives no more
     * socket replies.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order matters here: init binds the views before any refresh writes to them, and the
     * session-driven refresh runs only after the intent has decided whether to keep or wipe the
     * stored listing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listing_page_new);
        loader = new Common_Loader(this);
        helper = new DatabaseHandler(this);
        sql_db = helper.getWritableDatabase();
        cd = new ConnectionDetector(this);
        session = new Session_Listing(this);
        session_login = new SessionManager(this);

        // The shop id is read into both str_shop_id and session_shopid. str_shop_id gates the
        // category, color, condition and title screens, and refreshData_fromSession re-reads it.
        HashMap<String, String> user = session_login.get_login_status();
        str_shop_id = user.get("shopId");
        session_userid = user.get("userId");
        session_username = user.get("userName");
        session_userstatus = user.get("userstatus");
        session_shopid = user.get("shopId");
        session_shopname = user.get("shopName");
        session_shopstatus = user.get("shop_status");
        session_shopvacation = user.get("vacationmode");


        System.out.println("======1=======>" + session_shopid);
        System.out.println("======2=======>" + session_userid);
        System.out.println("======3=======>" + session_username);
        System.out.println("======4=======>" + session_userstatus);
        System.out.println("======5=======>" + session_shopname);
        System.out.println("=======6======>" + session_shopstatus);
        System.out.println("=======7======>" + session_shopvacation);

        HashMap<String, String> map = session.get_responce_data();
        str_data = map.get("responce_data");

        init();

        // The "from" extra chooses the start state: "dep_sub" keeps the session and reloads it,
        // "edit" wipes local data and loads the product from the server, and any other value or no
        // extras at all starts with a cleared session.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            str_data_intent = bundle.getString("from");
            if (str_data_intent.equals("dep_sub")) {
                refreshData_fromSession();

            } else if (str_data_intent.equals("edit")) {
                // The local database file sample.db and the listing session are removed first, so
                // the edit screen is filled only from the server reply. responce_product_edit is
                // asynchronous, so the refresh that follows shows the cleared state until the
                // reply arrives and refreshes again.
                deleteDatabase("sample.db");
                deleteWholeSession();

                product_id = getIntent().getStringExtra("prod_edit_id");
                System.out.println("==========product_id===========>" + product_id);
                responce_product_edit("https://www.shopnet.example/android/v10/seller/editProduct-emc",product_id);

                refreshData_fromSession();
            } else {
                deleteWholeSession();
            }
        } else {
            deleteWholeSession();
        }

        //socket service start
        if (!SocketService.isStarted()) {
            startService(new Intent(Listing_page_new.this, SocketService.class));
        }
        // If register throws, the exception is printed and onCreate continues; the activity would
        // then get no socket replies.
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Loads the stored images into item_bean before the "hit" branch below reads index 0.
        if (cd.isConnectingToInternet()) {
            volley_request_db();
        } else {
            volley_request_db();
        }

        // Requires at least one row in the Test table; with an empty item_bean the get(0) calls
        // throw IndexOutOfBoundsException. The public image URL is the fixed site prefix plus
        // img_path plus img_name, the same form volley_request_db uses for the banners.
        if (str_data.equals("hit")) {
            image_path= item_bean.get(0).getImg_path().toString();
            image_name= item_bean.get(0).getImg_name().toString();
            full_image_path="https://www.shopnet.example/"+image_path+image_name;

            byte[] image_process=(Image_Process.getInstance().image_process);
            System.out.println("=======byte_data========>" + image_process);
            get_cloud_data("https://api.cloudsight.ai/v1/images?",full_image_path);
            //get all brand details
            JSONObject send_jsonObject = new JSONObject();
            SendMessageEvent event2 = new SendMessageEvent();
            event2.setEventName("get_all_brands");
            event2.setMessageObject(send_jsonObject);
            EventBus.getDefault().post(event2);
        }

        // Limits the listing price to two decimals and saves each change to the session, so a
        // later refresh restores it. Example: typing "12." sets count_list to 0 and then 1; "12.5"
        // moves it to 2; "12.50" arrives with count 2, so the length filter is pinned at 5
        // characters and the count becomes 3.
        ed_listing_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {

                    String str= ed_listing_price.getText().toString();
                    // Each text change installs a new key listener, replacing the old one. It
                    // saves the current text on every key event it receives.
                    ed_listing_price.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            session.save_listing_price(ed_listing_price.getText().toString());

                            // A delete steps the decimal count back and lifts the pinned length to
                            // 100 so typing works again.
                            if (keyCode == KeyEvent.KEYCODE_DEL ) {
                                count_list --;

                                InputFilter[] fArray = new InputFilter[1];
                                fArray[0] = new InputFilter.LengthFilter(100);
                                ed_listing_price.setFilters(fArray);
                                session.save_listing_price(ed_listing_price.getText().toString());
                            }
                            // Past three counted characters the seller is told that only two
                            // decimals are allowed; the pinned length filter is what actually
                            // stops further input.
                            if(count_list>3){
                                Toast.makeText(Listing_page_new.this, "Sorry! You cant enter more than two digits after decimal point!", Toast.LENGTH_SHORT).show();

                            }
                            return false;
                        }
                    });
                    // Typing a point as the last character starts the decimal count again from 0,
                    // even if a count was already running.
                    if(str.charAt(s.length()-1)=='.'){
                        count_list = 0;
                    }
                    if(count_list>=0){
                        // With two characters already counted, the filter fixes the maximum length
                        // to the current text length, which blocks a third decimal until a delete
                        // lifts it back to 100.
                        if(count_list==2){
                            InputFilter editTextFilter = new InputFilter.LengthFilter(s.length());
                            ed_listing_price.setFilters(new InputFilter[] { editTextFilter });
                          session.save_listing_price(ed_listing_price.getText().toString());

                        }
                        count_list++;
                        session.save_listing_price(ed_listing_price.getText().toString());

                    }

                }

            }
        });
        // Same two-decimal scheme as the listing price, using count_original and saving to the
        // original-price session key.
        ed_original_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String str= ed_original_price.getText().toString();
                    ed_original_price.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            session.save_original_price(ed_original_price.getText().toString());

                            if (keyCode == KeyEvent.KEYCODE_DEL ) {
                                count_original --;

                                InputFilter[] fArray = new InputFilter[1];
                                fArray[0] = new InputFilter.LengthFilter(100);
                                ed_original_price.setFilters(fArray);
                                session.save_original_price(ed_original_price.getText().toString());
                            }
                            if(count_original>3){
                                Toast.makeText(Listing_page_new.this, "Sorry! You cant enter more than two digits after decimal point!", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    });
                    if(str.charAt(s.length()-1)=='.'){
                        count_original = 0;
                    }
                    if(count_original>=0){
                        if(count_original==2){
                            InputFilter editTextFilter = new InputFilter.LengthFilter(s.length());
                            ed_original_price.setFilters(new InputFilter[] { editTextFilter });
                            session.save_original_price(ed_original_price.getText().toString());

                        }
                        count_original++;
                        session.save_original_price(ed_original_price.getText().toString());

                    }

                }

            }
        });

        // Brand is chosen on a separate screen; the selection comes back through the session and
        // is shown by refreshData_fromSession.
        txt_brand_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Listing_page_new.this, SellBrand.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        //your earning
        txt_your_earning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(str_cat_id.equals(""))){
                    String listing_price=ed_listing_price.getText().toString();
                String original_price=ed_original_price.getText().toString();
                    if(!(original_price.equals(""))){
                        if(!(listing_price.equals(""))){
                            Float listing_int=Float.parseFloat(listing_price);
                            Float original_int=Float.parseFloat(original_price);
                            if(listing_int<original_int){
                                dialog_your_earnings(listing_int,original_int,str_safe_transaction_fee);
                            }else {
                                Alert_(getResources().getString(R.string.alert),getResources().getString(R.string.listing_price_alert));
                                ed_listing_price.setText("");
                            }
                        }else {
                            Alert_(getResources().getString(R.string.alert),"Please enter the Listing price");
                        }
                    }else {
                        Alert_(getResources().getString(R.string.alert),"Please enter the Original price");
                    }
                }else {
                    Alert_(getResources().getString(R.string.alert),"Please select category");
                }

            }
        });

        //your deal
        txt_your_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(str_cat_id.equals(""))){
                    String listing_price=ed_listing_price.getText().toString();
                    String original_price=ed_original_price.getText().toString();
                    if(!(original_price.equals(""))){
                        if(!(listing_price.equals(""))){
                            Intent intent = new Intent(Listing_page_new.this, Deal_page_new.class);
                                startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else {
                            Alert_(getResources().getString(R.string.alert),"Please enter the Listing price");
                        }
                    }else {
                        Alert_(getResources().getString(R.string.alert),"Please enter the Original price");
                    }
                }else {
                    Alert_(getResources().getString(R.string.alert),"Please select category");
                }

            }
        });

        //intent to category
        txt_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!str_shop_id.equals("")) {
                    Intent intent = new Intent(Listing_page_new.this, Department_selling.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Alert_(getResources().getString(R.string.alert), "Shop id not found");
                }

            }
        });

        // Color and condition both require a shop id and an already selected category, checked in
        // that order.
        txt_color_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!str_shop_id.equals("")) {
                    if (!(str_cat_id.equals(""))) {
                            Intent intent = new Intent(Listing_page_new.this, Color_.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    } else {
                        Alert_(getResources().getString(R.string.alert), "Please Choose category to proceed");
                    }
                } else {
                    Alert_(getResources().getString(R.string.alert), "Shop id not found");
                }

            }
        });
        txt_condition_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!str_shop_id.equals("")) {
                    if (!(str_cat_id.equals(""))) {
                        Intent intent = new Intent(Listing_page_new.this, Condition.class);
                        // The current condition is passed along so the condition screen can start
                        // from it; init sets it to "Like new" by default.
                        intent.putExtra("STR_CONDI_TYPE", str_condition_type);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        Alert_(getResources().getString(R.string.alert), "Please Choose category to proceed");
                    }
                } else {
                    Alert_(getResources().getString(R.string.alert), "Shop id not found");
                }

            }
        });


        // A fresh dialog is built on each click from whatever get_ship_array held at the last
        // refresh.
        txt_shipping_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("=========ship_data===========>" + get_ship_array.size());
                shipping_dialog();
                dialog_ship.show();
            }
        });
        txt_faq_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Listing_page_new.this, Web_class.class);
                intent.putExtra("web_link", "https://www.shopnet.example/mobile-page/faq");
                startActivity(intent);
            }
        });

        // A title is required first. The title is passed as a starting value only when there is no
        // description yet; otherwise an empty title extra is sent.
        lin_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!str_title.equals("")) {
                    Intent intent = new Intent(Listing_page_new.this, Listing_descp.class);
                    if(str_descp.equals("")){
                        intent.putExtra("STR_TITLE", str_title);

                    }else {
                        intent.putExtra("STR_TITLE", "");

                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Alert_(getResources().getString(R.string.alert), "Please add title to proceed");
                }

            }
        });

        // Only attribute rows that have sub-options open the option screen. The row position and
        // the main attribute id and name go with it, so the choice can be stored under that id.
        expand_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (attrDynamicMain.get(position).getArr_SubOption() != null) {

                    Intent i = new Intent(Listing_page_new.this, Selling_options_tag.class);
                    i.putExtra("main_id", attrDynamicMain.get(position).getId());
                    i.putExtra("position", position);
                    i.putExtra("main_name", attrDynamicMain.get(position).getName());
                    i.putExtra("data", attrDynamicMain.get(position).getArr_SubOption());
                    startActivity(i);
                }

            }
        });


        // Same rule as the back key: a new listing asks before it is discarded, while an edit
        // simply closes and keeps the session.
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product_id.equals("")){
                    Alert_Cancel(getResources().getString(R.string.alert), "Are you want to cancel the listing");


                }else {

                    finish();
                }
            }
        });

        // Validation runs in a fixed order, and only the first failing check shows an alert:
        // images, category, title, condition, shipping, original price, listing price, price
        // order, then color. Both prices are taken as typed, so the strings sent in the payload
        // match what the seller sees.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_selling_sale_price = ed_listing_price.getText().toString();
                str_retail_regular_price = ed_original_price.getText().toString();

                if (item_bean.size() != 0) {

                    if (!(str_cat_id.equals(""))) {

                        if (!(str_title.equals(""))) {

                            if (!(str_condition_type.equals(""))) {

                                if (!(str_shipping_days_name.equals(""))) {

                                    if (!(str_retail_regular_price.equals(""))) {
                                        float_retail_price = Float.parseFloat(str_retail_regular_price);

                                        if (!(str_selling_sale_price.equals(""))) {

                                            float_selling_price = Float.parseFloat(str_selling_sale_price);


                                            // The retail price must be strictly greater: equal
                                            // prices, such as 50 and 50, fail with the
                                            // listing-price alert.
                                            if (float_retail_price > float_selling_price) {
                                                if (!(str_color_id.equals(""))) {

                                                    // save_json_data must fill listing_saving_obj before
                                                    // the request reads it.
                                                    save_json_data();
                                                    post_selling_saving_Request("https://www.shopnet.example/android/v10/seller/product-add-emc");

                                                } else {
                                                    Alert_(getResources().getString(R.string.alert), "Please select color");
                                                }

                                            } else {
                                                Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.listing_price_alert));
                                            }

                                        } else {
                                            Alert_(getResources().getString(R.string.alert), "Please give Listing price");
                                        }

                                    } else {
                                        Alert_(getResources().getString(R.string.alert), "Please give Original price");
                                    }

                                } else {

                                    Alert_(getResources().getString(R.string.alert), "Please select Shipping days");
                                }

                            } else {

                                Alert_(getResources().getString(R.string.alert), "Please select Condition");
                            }

                        } else {

                            Alert_(getResources().getString(R.string.alert), "Please give title");
                        }

                    } else {
                        Alert_(getResources().getString(R.string.alert), "Please Choose category to proceed");
                    }

                } else {
                    Alert_(getResources().getString(R.string.alert), "Please upload image");
                }

            }
        });

        //Right side text click

        text_name_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_selling_sale_price = ed_listing_price.getText().toString();
                str_retail_regular_price = ed_original_price.getText().toString();


                if (item_bean.size() != 0) {

                    if (!(str_cat_id.equals(""))) {

                        if (!(str_title.equals(""))) {

                            if (!(str_condition_type.equals(""))) {

                                if (!(str_shipping_days_name.equals(""))) {

                                    if (!(str_retail_regular_price.equals(""))) {

                                        if (!(str_selling_sale_price.equals(""))) {

                                            float_retail_price = Float.parseFloat(str_retail_regular_price);
                                            float_selling_price = Float.parseFloat(str_selling_sale_price);

                                            if (float_retail_price > float_selling_price) {
                                                if (!(str_color_id.equals(""))) {
                                                    save_json_data();
                                                    post_selling_saving_Request("https://www.shopnet.example/android/v10/seller/product-add-emc");
                                                } else {
                                                    Alert_(getResources().getString(R.string.alert), "Please select color");
                                                }
                                            } else {
                                                Alert_(getResources().getString(R.string.alert), getResources().getString(R.string.listing_price_alert));
                                            }

                                        } else {
                                            Alert_(getResources().getString(R.string.alert), "Please give Listing price");
                                        }
                                    } else {
                                        Alert_(getResources().getString(R.string.alert), "Please give Original price");
                                    }

                                } else {

                                    Alert_(getResources().getString(R.string.alert), "Please select Shipping days");
                                }
                            } else {
                                Alert_(getResources().getString(R.string.alert), "Please select Condition");
                            }
                        } else {
                            Alert_(getResources().getString(R.string.alert), "Please give title");
                        }
                    } else {
                        Alert_(getResources().getString(R.string.alert), "Please Choose category to proceed");
                    }

                } else {
                    Alert_(getResources().getString(R.string.alert), "Please upload image");
                }

            }
        });

        // Title entry also requires a shop id; the saved title is read back on resume.
        prod_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!str_shop_id.equals("")) {
                    Intent intent = new Intent(Listing_page_new.this, Listing_name_.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Alert_(getResources().getString(R.string.alert), "Shop id not found");
                }

            }
        });
    }

    //responce form editProduct
    private void responce_product_edit(String url, final  String product_id) {
        // Loads an existing product by POSTing its id. The reply is copied into fields, the
        // session and the Test table, and then post_details_department fetches the category data
        // that drives the attributes.
        loader.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loader.dismiss();
                        System.out.println("========product_id==========>"+response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                           //productData
                            JSONArray jsonArray=jsonObject.getJSONArray("ProductData");
                            cloud_array=new ArrayList<>();
                            if(jsonArray.length()>0){

                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);

                                    str_condition_type=jsonObject1.getString("condition");
                                    str_descp=jsonObject1.getString("description");
                                    str_title=jsonObject1.getString("name");
                                    str_shipping_id=jsonObject1.getString("shipping_days");
                                    // The category order in the reply is taken as the level order:
                                    // index 0 is stored as level "0", and so on. Designer, price
                                    // and images are read only when this array is non-empty.
                                    JSONArray jsonCat=jsonObject1.getJSONArray("categories");
                                    if(jsonCat.length()>0){
                                       for(int j=0;j<jsonCat.length();j++){
                                           JSONObject jsonObjCat=jsonCat.getJSONObject(j);
                                           Cloud_Image_Pojo cloud_image_pojo=new Cloud_Image_Pojo();

                                           cloud_image_pojo.setId(jsonObjCat.getString("_id"));
                                           cloud_image_pojo.setSlug(jsonObjCat.getString("slug"));
                                           cloud_image_pojo.setName(jsonObjCat.getString("name"));
                                           cloud_image_pojo.setLevel(String.valueOf(j));
                                           cloud_array.add(cloud_image_pojo);
                                       }

                                      JSONObject objectBrand=jsonObject1.getJSONObject("designer");
                                         str_brand_name=objectBrand.getString("name");

                                       JSONObject jsonPrice=jsonObject1.getJSONObject("price");
                                       str_original_price=jsonPrice.getString("regular");
                                       str_listing_price=jsonPrice.getString("sale");

                                        JSONArray jsonImage=jsonObject1.getJSONArray("images");
                                      if(jsonImage.length()>0){
                                          for(int j=0;j<jsonImage.length();j++){
                                              JSONObject jsonObjectImages=jsonImage.getJSONObject(j);

                                              ImagePojo imagePojo=new ImagePojo();

                                              String str_url=jsonObjectImages.getString("url");
                                              String str_imagename=jsonObjectImages.getString("img_name");
                                              String str_url258=jsonObjectImages.getString("url258");
                                              String str_imagepath=jsonObjectImages.getString("img_path");

                                              imagePojo.setUrl(jsonObjectImages.getString("url"));
                                              imagePojo.setImg_name(jsonObjectImages.getString("img_name"));
                                              imagePojo.setUrl258(jsonObjectImages.getString("url258"));
                                              imagePojo.setImg_path(jsonObjectImages.getString("img_path"));

                                              // Each image is written as a Test row whose columns
                                              // match what volley_request_db reads. The id column
                                              // holds the loop index j.
                                              helper = new DatabaseHandler(Listing_page_new.this);
                                              sql_db = helper.getWritableDatabase();

                                              ContentValues values = new ContentValues();
                                              values.put("url", str_url);
                                              values.put("imagepath",str_imagepath);
                                              values.put("value", str_imagename);
                                              values.put("image", str_url258);
                                              values.put("id", j);
                                              sql_db.insert("Test", null, values);


                                              rowInserted = sql_db.insert("Test", null, values);

                                          }
                                      }
                                   }
                                }
                            }


                            // Fee values are top-level keys. A missing key throws JSONException,
                            // which skips every session write below.
                            str_transaction_fee=jsonObject.getString("transaction_commission");
                            str_safe_transaction_fee=jsonObject.getString("safe_transfer_fee");
                            str_shipping_fee=jsonObject.getString("shipping_fee");

                          //session data
                            session.create_condition_status(str_condition_type);
                            session.create_seller_title_description(str_title,str_descp);
                            session.save_listing_price(str_listing_price);
                            session.save_original_price(str_original_price);
                            session.create_safe_transaction_shipping(str_transaction_fee,str_safe_transaction_fee,str_shipping_fee);
                            // The number of categories decides how many levels are stored. A
                            // single level does not refresh here and relies on the refresh after
                            // post_details_department; more than three levels store nothing, but
                            // the department call still runs.
                            if(cloud_array.size()>0){
                                switch (cloud_array.size()){
                                    case 1:
                                        str_getting_cat_id = cloud_array.get(0).getId();
                                        session.create_seller_categ_id(cloud_array.get(0).getId(), "", "", cloud_array.get(0).getName(), "", "", cloud_array.get(0).getSlug(), "", "");
                                        txt_category.setText(cloud_array.get(0).getName());
                                        break;
                                    case 2:
                                        //Category item click store in session
                                        str_getting_cat_id = cloud_array.get(0).getId();
                                        session.create_seller_categ_id(cloud_array.get(0).getId(), cloud_array.get(1).getId(), "", cloud_array.get(0).getName(), cloud_array.get(1).getName(), "", cloud_array.get(0).getSlug(), cloud_array.get(1).getSlug(), "");
                                        txt_category.setText(cloud_array.get(0).getName() + "/" + cloud_array.get(1).getName());
                                        refreshData_fromSession();
                                        break;
                                    case 3:
                                        //Category item click store in session
                                        str_getting_cat_id = cloud_array.get(0).getId();
                                        session.create_seller_categ_id(cloud_array.get(0).getId(), cloud_array.get(1).getId(), cloud_array.get(2).getId(), cloud_array.get(0).getName(), cloud_array.get(1).getName(), cloud_array.get(2).getName(), cloud_array.get(0).getSlug(), cloud_array.get(1).getSlug(), cloud_array.get(2).getSlug());
                                        txt_category.setText(cloud_array.get(0).getName() + "/" + cloud_array.get(1).getName() + "/" + cloud_array.get(2).getName());
                                        refreshData_fromSession();
                                        break;
                                    default:
                                        break;
                                }
                                //Post service call for Department details
                                post_details_department(Listing_page_new.this, "https://www.shopnet.example/android/v10/seller/category");

                            }
                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                        loader.dismiss();

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("product_id", product_id);
                System.out.println("=============refer_id===============>" + params);
                return params;
            }
        };

        // A 30-second timeout with Volley's default retry count and backoff.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void get_cloud_data(String url,String image) {
        // Submits the image URL to the recognition service. A "completed" reply with a name sets
        // title and condition and forwards the name to the socket; a reply without a name yet
        // switches to token polling.
        loader.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responce", response.toString());
                        System.out.println("-------cloud_sight_responce---------" + response.toString());

                        try {
                            JSONObject object = new JSONObject(response);
                            token = object.getString("token");
                            String url = object.getString("url");
                            String status = object.getString("status");

                            // "completed" without a name and "not completed" both hand over to
                            // get_token_responce_data. "blurry" only alerts, while "Skipped" and
                            // any other status also set the condition to "Like new".
                            if (status.equals("completed")) {
                                if (object.has("name")) {
                                    String name = object.getString("name");
                                    System.out.println("-------name---------" + name);
                                    session.create_seller_title_description(name,str_descp);
                                    session.create_condition_status("Like new");
                                    // The loader stays visible on this path;
                                    // parseSocketResponse_cloud_sight dismisses it when the socket
                                    // reply arrives.
                                    prod_name.setText(name);
                                    txt_condition_name.setText("Like new");

                                    //socket_service call for cloud image
                                    JSONObject send_jsonObject = new JSONObject();
                                    try {
                                        send_jsonObject.put("imageString", name);
                                        SendMessageEvent event2 = new SendMessageEvent();
                                        event2.setEventName("cloudImage");
                                        event2.setMessageObject(send_jsonObject);
                                        EventBus.getDefault().post(event2);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                } else {
                                    get_token_responce_data();
                                }
                            } else if (status.equals("blurry")) {
                                loader.dismiss();
                                Alert_(getResources().getString(R.string.alert), "Image is blurred,Try with another image");
                            } else if (status.equals("not completed")) {
                                get_token_responce_data();
                            } else if (status.equalsIgnoreCase("Skipped")) {
                                loader.dismiss();
                                session.create_condition_status("Like new");
                                Alert_(getResources().getString(R.string.alert), "Problem with the image,Try with another image");
                            } else {
                                loader.dismiss();
                                session.create_condition_status("Like new");
                                Alert_(getResources().getString(R.string.alert), "Problem with the image,Try with another image");
                            }

                            System.out.println("-------token---------" + token);
                            System.out.println("-------url---------" + url);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                        // A network failure lets the seller continue manually; nothing is stored
                        // in the session on this path.
                        Alert_("Image details not found", "Kindly enter your data manually");
                        loader.dismiss();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Sent form-encoded with the image URL and an en_US locale.
                Map<String, String> params = new HashMap<String, String>();
                params.put("remote_image_url", image);
                params.put("locale","en_US");
                System.out.println("=============refer===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "CloudSight YOUR_CLOUDSIGHT_API_KEY");

                return params;
            }
        };

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void get_token_responce_data() {
        // Polls the recognition result by token. A "completed" reply without a name, "not
        // completed" (compared ignoring case) and any network error all send the same GET again at
        // once.
        loader.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://api.cloudsight.ai/v1/images/"+ token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responce", response.toString());
                        System.out.println("-------cloud_token_responce---------" + response.toString());

                        try {
                            JSONObject object = new JSONObject(response);
                            token = object.getString("token");
                            String url = object.getString("url");
                            String status = object.getString("status");
                            // Same handling as the first reply, except that any unexpected status
                            // here alerts without setting the condition.
                            if (status.equals("completed")) {

                                if (object.has("name")) {
                                    String name = object.getString("name");
                                    System.out.println("-------name---------" + name);
                                    session.create_seller_title_description(name,str_descp);
                                    session.create_condition_status("Like new");
                                    prod_name.setText(name);
                                    txt_condition_name.setText("Like new");

                                    //socket_service call for cloud image
                                    JSONObject send_jsonObject = new JSONObject();
                                    try {
                                        send_jsonObject.put("imageString", name);
                                        SendMessageEvent event2 = new SendMessageEvent();
                                        event2.setEventName("cloudImage");
                                        event2.setMessageObject(send_jsonObject);
                                        EventBus.getDefault().post(event2);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                } else {
                                    get_token_responce_data();
                                }
                            } else if (status.equals("blurry")) {
                                loader.dismiss();
                                Alert_(getResources().getString(R.string.alert), "Image is blurred,Try with another image");
                            } else if (status.equalsIgnoreCase("not completed")) {
                                get_token_responce_data();
                            } else {
                                loader.dismiss();
                                Alert_(getResources().getString(R.string.alert), "Problem with the Image,Try with another image");
                            }
                            System.out.println("-------token---------" + token);
                            System.out.println("-------url---------" + url);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());

                        get_token_responce_data();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "CloudSight YOUR_CLOUDSIGHT_API_KEY");

                return params;
            }
        };

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    //cloud_sight_responce
    private void parseSocketResponse_cloud_sight(Object objects[]) {
        // Reads data.categories and data.colors from the socket reply. Categories are stored only
        // when their level values appear in one of the accepted orders; then the department call
        // loads that category's attributes.
        System.out.println("cloud_sight_data--" + objects[0]);
        try {
            JSONObject json = new JSONObject("" + objects[0]);
            JSONObject jsonObj = json.getJSONObject("data");
            JSONArray array = jsonObj.getJSONArray("categories");

            if (array.length() > 0) {

                cloud_array = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {

                    Cloud_Image_Pojo cloud_image_pojo = new Cloud_Image_Pojo();

                    JSONObject jsonObject_ = array.getJSONObject(i);

                    // Missing keys become empty strings, so an entry without a level fails every
                    // level check below and stores no category.
                    if (jsonObject_.has("name")) {
                        cloud_image_pojo.setName(jsonObject_.getString("name"));
                    } else {
                        cloud_image_pojo.setName("");
                    }

                    if (jsonObject_.has("id")) {
                        cloud_image_pojo.setId(jsonObject_.getString("id"));
                    } else {
                        cloud_image_pojo.setId("");
                    }

                    if (jsonObject_.has("slug")) {
                        cloud_image_pojo.setSlug(jsonObject_.getString("slug"));
                    } else {
                        cloud_image_pojo.setSlug("");
                    }
                    if (jsonObject_.has("level")) {
                        cloud_image_pojo.setLevel(jsonObject_.getString("level"));

                    } else {
                        cloud_image_pojo.setLevel("");

                    }

                    cloud_array.add(cloud_image_pojo);
                }


                if (cloud_array.size() > 0) {
                    // For two entries, levels ["1","2"] are stored in list order. Levels ["2","1"]
                    // are also stored in list order, so the level-2 entry goes into the first
                    // slot, while the text shows the level-1 name followed by the level-2 name.
                    switch (cloud_array.size()) {
                        case 1:
                            if (cloud_array.get(0).getLevel().equals("1")) {
                                str_getting_cat_id = cloud_array.get(0).getId();
                                session.create_seller_categ_id(cloud_array.get(0).getId(), "", "", cloud_array.get(0).getName(), "", "", cloud_array.get(0).getSlug(), "", "");
                                txt_category.setText(cloud_array.get(0).getName());
                            }
                            break;
                        case 2:
                            //Category item click store in session

                            if (cloud_array.get(0).getLevel().equals("1") && cloud_array.get(1).getLevel().equals("2")) {
                                str_getting_cat_id = cloud_array.get(0).getId();
                                session.create_seller_categ_id(cloud_array.get(0).getId(), cloud_array.get(1).getId(), "", cloud_array.get(0).getName(), cloud_array.get(1).getName(), "", cloud_array.get(0).getSlug(), cloud_array.get(1).getSlug(), "");
                                txt_category.setText(cloud_array.get(0).getName() + "/" + cloud_array.get(1).getName());
                                refreshData_fromSession();
                            } else if (cloud_array.get(0).getLevel().equals("2") && cloud_array.get(1).getLevel().equals("1")) {
                                str_getting_cat_id = cloud_array.get(0).getId();
                                session.create_seller_categ_id(cloud_array.get(0).getId(), cloud_array.get(1).getId(), "", cloud_array.get(0).getName(), cloud_array.get(1).getName(), "", cloud_array.get(0).getSlug(), cloud_array.get(1).getSlug(), "");
                                txt_category.setText(cloud_array.get(1).getName() + cloud_array.get(0).getName());
                                refreshData_fromSession();
                            }

                            break;
                        case 3:
                            //Category item click store in session
                            if (cloud_array.get(0).getLevel().equals("1") && cloud_array.get(1).getLevel().equals("2") && cloud_array.get(2).getLevel().equals("3")) {
                                str_getting_cat_id = cloud_array.get(0).getId();
                                session.create_seller_categ_id(cloud_array.get(0).getId(), cloud_array.get(1).getId(), cloud_array.get(2).getId(), cloud_array.get(0).getName(), cloud_array.get(1).getName(), cloud_array.get(2).getName(), cloud_array.get(0).getSlug(), cloud_array.get(1).getSlug(), cloud_array.get(2).getSlug());
                                txt_category.setText(cloud_array.get(0).getName() + "/" + cloud_array.get(1).getName() + "/" + cloud_array.get(2).getName());
                                refreshData_fromSession();
                            } else if (cloud_array.get(0).getLevel().equals("1") && cloud_array.get(1).getLevel().equals("3") && cloud_array.get(2).getLevel().equals("2")) {
                                str_getting_cat_id = cloud_array.get(0).getId();
                                session.create_seller_categ_id(cloud_array.get(0).getId(), cloud_array.get(1).getId(), cloud_array.get(2).getId(), cloud_array.get(0).getName(), cloud_array.get(1).getName(), cloud_array.get(2).getName(), cloud_array.get(0).getSlug(), cloud_array.get(1).getSlug(), cloud_array.get(2).getSlug());
                                txt_category.setText(cloud_array.get(0).getName() + "/" + cloud_array.get(2).getName() + "/" + cloud_array.get(1).getName());
                                refreshData_fromSession();
                            }
                            break;
                    }
                    //Post service call for Department details
                    post_details_department(Listing_page_new.this, "https://www.shopnet.example/android/v10/seller/category");
                }

                // The loader is dismissed here, in the no-colors branch and at the end, so every
                // path that parses without an exception closes it.
                loader.dismiss();

            }

            if (jsonObj.has("colors")) {
                JSONObject color_json = jsonObj.getJSONObject("colors");

                if (color_json.has("name")) {
                    color_name = color_json.getString("name");
                }
                if (color_json.has("id")) {
                    color_id = color_json.getString("id");
                }
                if (color_json.has("ColorCode")) {
                    color_code = color_json.getString("ColorCode");
                }
                if (color_json.has("slug")) {
                    color_sulg = color_json.getString("slug");
                }

                //color session saving
                if (!color_name.equals("") && !color_id.equals("") && !color_code.equals("") && !color_sulg.equals("")) {
                    session.create_color_save_(color_id, color_name, color_sulg, color_code);
                    refreshData_fromSession();
                } else if (!color_name.equals("") && !color_id.equals("")) {
                    session.create_color_save_(color_id, color_name, color_sulg, color_code);
                    refreshData_fromSession();

                }

            } else {

                loader.dismiss();

            }

            loader.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        // Event names other than the two handled here are ignored.
        switch (event.getEventName()) {
            case "cloudImage":
                parseSocketResponse_cloud_sight(event.getObjectsArray());
                break;
            case "get_all_brands":
                parseBrandList_socket(event.getObjectsArray());
                break;

        }
    }


    private void init() {
        // Binds the views and sets the header texts. The view lookups must happen before any
        // listener or refresh touches the widgets.
        mSlider = (SliderLayout) findViewById(R.id.detailpage_image_slider);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        text_name_center = (TextView) findViewById(R.id.text_name_center);
        text_name_Right = (TextView) findViewById(R.id.text_name_Right);
        text_name_center.setHint("List an Item");
        text_name_center.setHintTextColor(getResources().getColor(R.color.back_color));
        text_name_center.setTextSize(13);
        text_name_Right.setText("Submit");
        prod_name = (TextView) findViewById(R.id.prod_name);
        txt_brand_name = (TextView) findViewById(R.id.txt_brand_name);
        txt_your_earning=(TextView)findViewById(R.id.txt_your_earning);
        txt_your_deal=(TextView)findViewById(R.id.txt_your_deal);
        txt_category = (TextView) findViewById(R.id.txt_category);
        txt_color_name = (TextView) findViewById(R.id.txt_color_name);
        txt_condition_name = (TextView) findViewById(R.id.txt_condition_name);
        txt_shipping_name = (TextView) findViewById(R.id.txt_shipping_name);
        txt_faq_question = (TextView) findViewById(R.id.txt_faq_question);

        lin_description = (LinearLayout) findViewById(R.id.lin_description);
        ed_original_price = (EditText) findViewById(R.id.ed_original_price);
        ed_listing_price = (EditText) findViewById(R.id.ed_listing_price);
        expand_list_view = (ExpandableHeightListView) findViewById(R.id.expand_list_view);

        // Default condition; refreshData_fromSession replaces it with the session value, which is
        // also what it will display.
        txt_condition_name.setText("Like new");
        str_condition_type = "Like new";

    }

    private void Alert_(String title, String alert) {


        // A one-button message dialog that only dismisses itself; it is used for every validation
        // and server message.
        final PkDialog mDialog = new PkDialog(Listing_page_new.this);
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

    private void Alert_Succes_prod(String title, String alert) {


        final PkDialog mDialog = new PkDialog(Listing_page_new.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown after a successful save. Its OK button opens the seller's page, removes
                // the local database and the listing session so the next listing starts empty, and
                // finishes this screen.
                Intent i = new Intent(Listing_page_new.this, MyFragmentContainer.class);
                i.putExtra("show", "MyPage");
                i.putExtra("from", "looks");
                startActivity(i);
                deleteDatabase("sample.db");
                deleteWholeSession();
                finish();

                mDialog.dismiss();

            }
        });

        mDialog.show();

    }


    private void Alert_retry(String title, String alert) {

        final PkDialog mDialog = new PkDialog(Listing_page_new.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });

        mDialog.show();


    }


    private void Alert_Cancel(String title, String alert) {
        final PkDialog mDialog = new PkDialog(Listing_page_new.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_yes), new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Confirming the cancel returns to the main screen and clears the listing data
                // before finishing; "No" keeps everything as it was.
                Intent i = new Intent(Listing_page_new.this, Main_Bottom_Page.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                session.clear_listing_data();
                mDialog.dismiss();
                finish();
            }
        });

        mDialog.setNegativeButton(getResources().getString(R.string.action_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    @Override
    public void onBackPressed() {

        // A new listing asks before it is discarded; an edit closes without asking.
        if (product_id.equals("")){
            Alert_Cancel(getResources().getString(R.string.alert), "Are you want to cancel the listing");

        }else {

            finish();
        }
        super.onBackPressed();
    }

    /**
     * Rebuilds the screen from the session and the local image table. It runs on create, on every
     * resume and after each server or socket reply that writes to the session, so the views always
     * reflect the last stored state.
     */
    public void refreshData_fromSession() {
        if (cd.isConnectingToInternet()) {
            volley_request_db();
        } else {
            volley_request_db();
        }
        HashMap<String, String> shop_user = session_login.get_login_status();
        str_shop_id = shop_user.get("shopId");

        // Up to three category levels are read; an unused level reads as empty and shortens the
        // category text below.
        HashMap<String, String> map_ = session.get_seller_cat_ids();
        str_cat_name = map_.get("cat1_name");
        str_cat_id = map_.get("cat1");
        str_cat_slug = map_.get("cat1_slug");

        str_sub_cat_name = map_.get("cat2_name");
        str_sub_cat_id = map_.get("cat2");
        str_sub_cat_slug = map_.get("cat2_slug");

        str_super_sub_cat_name = map_.get("cat3_name");
        str_super_sub_cat_id = map_.get("cat3");
        super_sub_cat_slug = map_.get("cat3_slug");

        HashMap<String, String> map_title_descp = session.get_seller_title_description();
        str_title = map_title_descp.get("title");
        str_descp = map_title_descp.get("description");

        // Calling setText on the price fields fires their watchers, which save the same text to
        // the session again.
        HashMap<String, String> map_original_price = session.get_original_price();
        str_original_price = map_original_price.get("original_price");

        HashMap<String, String> map_listing_price = session.get_listing_price();
        str_listing_price = map_listing_price.get("listing_price");

        if (!(str_original_price.equals(""))||(str_original_price!=null)){
            ed_original_price.setText(str_original_price);
        }

        if (!(str_listing_price.equals(""))||(str_listing_price!=null)){

            ed_listing_price.setText(str_listing_price);
        }

        // The stored condition overrides the "Like new" default set in init.
        HashMap<String, String> condi = session.get_condition_status();
        str_condition_type = condi.get("condition_status");

        HashMap<String, String> safe_transfer = session.get_safe_transfer_shipping();
        str_shipping_fee = safe_transfer.get("shipping_fee");
        str_safe_transaction_fee = safe_transfer.get("safe_transfer");
        str_transaction_fee = safe_transfer.get("transaction_fee");

        //category array_list saving get
        String arr_category_list_array_list = session.get_category_arrraylist_data_array();

        //color session
        HashMap<String, String> color_saved_ = session.get_color_saved_();
        str_color_id = color_saved_.get("color_id_saved_");
        str_color_code = color_saved_.get("color_code_saved_");
        str_color_slug = color_saved_.get("color_color_saved_");
        str_color_name = color_saved_.get("color_name_saved_");

        //deal details
        HashMap<String, String> deal_details = session.get_deal_details_saved();
        deal_type = deal_details.get("pricing_deal_type");
        str_ed_offer_percent = deal_details.get("pricing_offer_price");
        str_fdate = deal_details.get("pricing_offer_sdate");
        str_ldate = deal_details.get("pricing_offer_edate");

        // A deserialize failure is printed and the previous tag list is kept.
        try {
           tag_saved_array_list=(ArrayList) ObjectSerializer.deserialize(session.get_tag_arrraylist_saved_array().get("tag_saved_array_data")) ;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        //tag,ship,details saving
        try {


            get_tag_array = (ArrayList) ObjectSerializer.deserialize(session.get_tag_array().get("tag_array"));

            get_ship_array = (ArrayList) ObjectSerializer.deserialize(session.get_ship_data_array().get("ship_data_array"));
            get_color_array = (ArrayList) ObjectSerializer.deserialize(session.get_color_data_array().get("color_data_array"));

            //list show for ship name
            if (get_ship_array.size() > 0) {
                str_shipping_days_name = get_ship_array.get(0).getName();
                txt_shipping_name.setText(get_ship_array.get(0).getName());
                str_shipping_id = get_ship_array.get(0).getId();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //dyanamic attribute
        try {
            if (!arr_category_list_array_list.equals("")) {
                JSONArray jsonArray_attr_list = new JSONArray(arr_category_list_array_list);

                if (jsonArray_attr_list.length() > 0) {
                    attrDynamicMain = new ArrayList<>();
                    for (int i = 0; i < jsonArray_attr_list.length(); i++) {
                        Attribute_Dynamic_MainPojo mainPojo = new Attribute_Dynamic_MainPojo();
                        JSONObject json = jsonArray_attr_list.getJSONObject(i);
                        mainPojo.setId(json.getString("id"));
                        mainPojo.setName(json.getString("name"));

                        if (json.has("options")) {
                            ArrayList<Attribute_Dynamic_SubOption_pojo> subArray = new ArrayList<>();

                            JSONArray sub = json.getJSONArray("options");
                            Attribute_Dynamic_SubOption_pojo suboption_pojo = new Attribute_Dynamic_SubOption_pojo();
                            if (sub.length() > 0) {
                                ArrayList<Attributer_InnerOptions_Pojo> arrOptions = new ArrayList<>();
                                for (int j = 0; j < sub.length(); j++) {
                                    Attributer_InnerOptions_Pojo innerOptions_pojo = new Attributer_InnerOptions_Pojo();

                                    JSONObject obj = sub.getJSONObject(j);
                                    innerOptions_pojo.setSuper_subslug(obj.getString("slug"));
                                    innerOptions_pojo.setSuper_sub_name(obj.getString("tags"));
                                    arrOptions.add(innerOptions_pojo);

                                }
                                suboption_pojo.setArrOptions_subList(arrOptions);
                                subArray.add(suboption_pojo);
                                mainPojo.setArr_SubOption(subArray);
                            }

                        }
                        if (json.has("subScaling")) {
                            JSONArray jsonArray = json.getJSONArray("subScaling");
                            if (jsonArray.length() > 0) {
                                ArrayList<Attribute_Dynamic_SubOption_pojo> arr_subOptions = new ArrayList<>();

                                for (int k = 0; k < jsonArray.length(); k++) {
                                    Attribute_Dynamic_SubOption_pojo suboption_pojo = new Attribute_Dynamic_SubOption_pojo();

                                    JSONObject subObj = jsonArray.getJSONObject(k);
                                    suboption_pojo.setSub_slug(subObj.getString("slug"));
                                    suboption_pojo.setSub_name(subObj.getString("name"));

                                    JSONArray optionsArr = subObj.getJSONArray("options");
                                    if (optionsArr.length() > 0) {
                                        ArrayList<Attributer_InnerOptions_Pojo> arr_innerOptions = new ArrayList<>();

                                        for (int l = 0; l < optionsArr.length(); l++) {
                                            Attributer_InnerOptions_Pojo innerOptions_pojo = new Attributer_InnerOptions_Pojo();

                                            JSONObject obj = optionsArr.getJSONObject(l);
                                            innerOptions_pojo.setSuper_subslug(obj.getString("slug"));
                                            innerOptions_pojo.setSuper_sub_name(obj.getString("tags"));
                                            arr_innerOptions.add(innerOptions_pojo);

                                        }
                                        suboption_pojo.setArrOptions_subList(arr_innerOptions);
                                    }
                                    arr_subOptions.add(suboption_pojo);

                                }
                                mainPojo.setArr_SubOption(arr_subOptions);

                            }
                        }

                         // A previously chosen value is shown by matching the selection map's keys
                         // to the attribute id, ignoring case. Example: key "Size" matches id
                         // "size", and that entry's "value" becomes the row's shown value.
                         obj_hash = session.getSelected_Attrvalues();

                        if (obj_hash!= null) {
                            for (String key : obj_hash.keySet()) {


                                if (!(json.getString("id").equals(""))) {

                                    if (key.equalsIgnoreCase(json.getString("id"))) {
                                        mainPojo.setSub_option_value(obj_hash.get(key).getString("value"));
                                    }
                                }

                            }

                        }
                        attrDynamicMain.add(mainPojo);
                    }
                }
            } else {
                System.out.println("----------------attrList is empty------------");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The list stays in place when attrDynamicMain is null, meaning no attribute JSON has ever
        // been parsed on this screen.
        if (attrDynamicMain != null) {

            if (attrDynamicMain.size() > 0) {

                adapter = new Selling_extra_data_adapter(this, attrDynamicMain);
                expand_list_view.setAdapter(adapter);
                expand_list_view.setExpanded(true);
            } else {

                expand_list_view.setVisibility(View.GONE);

            }
        }


        // Visibility finally depends only on whether a category name is stored, overriding the
        // GONE set above for an empty attribute list.
        if (!str_cat_name.equals("")) {

            expand_list_view.setVisibility(View.VISIBLE);
        } else {
            expand_list_view.setVisibility(View.GONE);
        }

        System.out.println("============catgeogry details=========");

        System.out.println("===============str_cat_name==========>" + str_cat_name);
        System.out.println("================str_cat_id===========>" + str_cat_id);

        System.out.println("=============str_sub_cat_name========>" + str_sub_cat_name);
        System.out.println("===============str_sub_cat_id========>" + str_sub_cat_id);

        System.out.println("============str_super_sub_cat_name======>" + str_super_sub_cat_name);
        System.out.println("=============str_super_sub_cat_id=======>" + str_super_sub_cat_id);

        System.out.println("=========str_title======>" + str_title);
        System.out.println("=========str_descp======>" + str_descp);
        System.out.println("=========str_shipping_fee==============>" + str_shipping_fee);
        System.out.println("=========str_safe_transaction_fee======>" + str_safe_transaction_fee);
        System.out.println("=========str_transaction_fee===========>" + str_transaction_fee);

        System.out.println("=========get_tag_array==============>" + get_tag_array.size());
        System.out.println("=========get_ship_array======>" + get_ship_array.size());
        System.out.println("=========get_color_array===========>" + get_color_array.size());

        // Levels are joined with "->". Example: names A, B and C show as "A->B->C", and with no
        // third level as "A->B".
        if (!(str_cat_name.equals("")) && !(str_sub_cat_name.equals("")) && !(str_super_sub_cat_name.equals(""))) {

            txt_category.setText(str_cat_name + "->" + str_sub_cat_name + "->" + str_super_sub_cat_name);
        } else if (!(str_cat_name.equals("")) && !(str_sub_cat_name.equals("")) && str_super_sub_cat_name.equals("")) {
            txt_category.setText(str_cat_name + "->" + str_sub_cat_name);
        } else {
            txt_category.setText(str_cat_name);
        }

        if (get_ship_array.size() > 0) {
            str_shipping_days_name = get_ship_array.get(0).getName();
            txt_shipping_name.setText(get_ship_array.get(0).getName());
            str_shipping_id = get_ship_array.get(0).getId();
        }

        if (!(str_title.equals(""))) {
            prod_name.setText(str_title);

        }
        if (!(str_condition_type.equals(""))) {
            txt_condition_name.setText(str_condition_type);

        }

        if (!str_color_name.equals("")) {
            txt_color_name.setText(str_color_name);
        }

        if (!(str_shipping_days_name.equals(""))) {
            txt_shipping_name.setText(str_shipping_days_name);
        }

        // The stored brand is a JSON object, and only its "name" is shown. With no stored brand
        // the field shows a hint that a brand is optional.
        String session_brand = session.getSelectedBrand();
        if (!session_brand.equals("")) {
            try {
                JSONObject jsonObject1 = new JSONObject(session_brand);
                txt_brand_name.setText(jsonObject1.getString("name"));
                str_brand_name = jsonObject1.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {


            txt_brand_name.setHint("Select Brand (Optional)");

        }

    }

    //earnings breakdown for the given listing price
    private void dialog_your_earnings(Float listing_int, Float original_int,String safeTransferFee) {

        // Shows the payout for the listing price. The commission percent is str_shipping_fee, and
        // the safe-transfer percent is applied to what is left. Example: listing 80 with
        // commission 10 and safe transfer 3 gives commission 8.00, remaining 72.00, safe transfer
        // fee 2.16 and withdrawal 69.84.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.your_earnings_dialog);
        dialog.setCancelable(true);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        txt_listing_price=(TextView)dialog.findViewById(R.id.txt_listing_price);
        txt_commission=(TextView)dialog.findViewById(R.id.txt_commission);
        txt_spend_on_instacare=(TextView)dialog.findViewById(R.id.txt_spend_on_instacare);
        txt_safe_transfer_amount=(TextView)dialog.findViewById(R.id.txt_safe_transfer_amount);
        txt_withdraw_cash=(TextView)dialog.findViewById(R.id.txt_withdraw_cash);
        txt_safe_transfer_fee=(TextView)dialog.findViewById(R.id.txt_safe_transfer_fee);
        txt_transaction_commission=(TextView)dialog.findViewById(R.id.txt_transaction_commission);
        txt_transaction_commission.setText("Shopnet Commission ("+str_shipping_fee+"%)");
        txt_safe_transfer_fee.setText("Safe Transfer fee("+safeTransferFee+"%)");
        // "#.##" rounds to at most two decimals and uses the US symbols, so the result always has
        // a '.' separator that Float.valueOf can parse.
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));


        txt_listing_price.setText("$ "+String.format("%.2f",listing_int));

        Float commission=Float.valueOf(df.format(Float.parseFloat(str_shipping_fee)));
        String commission_fee=""+((listing_int*commission)/100);
        txt_commission.setText("$ "+String.format("%.2f",Float.parseFloat(commission_fee)));

        Float fashmatescommision=Float.parseFloat(commission_fee);
        String spend_on_instacare=""+(listing_int-fashmatescommision);
        Float spendOninstacare=Float.valueOf(df.format(Float.valueOf(spend_on_instacare)));
        txt_spend_on_instacare.setText("$ "+String.format("%.2f",spendOninstacare));

        Float safeTransferAmount=Float.parseFloat(spend_on_instacare);
        String safe_transfer_fee=""+(Float.parseFloat(str_safe_transaction_fee)*spendOninstacare)/100;
        txt_safe_transfer_amount.setText("$ "+String.format("%.2f",Float.parseFloat(safe_transfer_fee)));

        // The withdrawal is the unrounded remainder minus the safe-transfer fee, rounded once more
        // for display.
        Float safe_transfer=Float.valueOf(df.format(Float.valueOf(""+(safeTransferAmount-Float.parseFloat(safe_transfer_fee)))));
        txt_withdraw_cash.setText("$ "+String.format("%.2f",safe_transfer));
        dialog.show();
    }

    //loads the stored images and shows them in the banner slider
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void volley_request_db() {
        // Both lists are rebuilt from scratch on each call so that repeated refreshes do not
        // duplicate images or banners.
        item_bean.clear();
        banner_images.clear();

        String selectQuery = "SELECT * FROM " + "Test";
        sql_db = helper.getWritableDatabase();

        Cursor cursor = null;

        try {
            cursor = sql_db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    ImagePojo imagePojo = new ImagePojo();

                    // Column names match the values written in responce_product_edit: image holds
                    // url258, value holds the image name, and id holds the index.
                    imagePojo.setUrl258(cursor.getString(cursor.getColumnIndex("image")));
                    imagePojo.setImg_name(cursor.getString(cursor.getColumnIndex("value")));
                    imagePojo.setIndex(cursor.getString(cursor.getColumnIndex("id")));
                    imagePojo.setImg_path(cursor.getString(cursor.getColumnIndex("imagepath")));
                    imagePojo.setUrl(cursor.getString(cursor.getColumnIndex("url")));

                    item_bean.add(imagePojo);
                    images_list.add(cursor.getString(cursor.getColumnIndex("imagepath")));

                }
                while (cursor.moveToNext());

            }

            // Banner URLs use the same prefix plus img_path plus img_name as the recognition
            // request. The slider is set up only when at least one row exists.
            if(item_bean.size()>0){
                for (int i=0;i<item_bean.size();i++){
                    if(!images_list.equals("")){
                        banner_images.add(
                                new RemoteBanner(
                                        "https://www.shopnet.example/"+
                                                item_bean.get(i).getImg_path()+item_bean.get(i).getImg_name()
                                        )
                        );
                    }
                }
                setupBannerSlider();
            }



        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public void deleteWholeSession() {
        // A new Session_Listing replaces the field before clearing, which removes the listing
        // fields, the attribute selections and the chosen brand.
        session = new Session_Listing(this);
        session.clearListing_session();
        session.deletAttr_session();
        session.clearBrand();

    }

    private void post_details_department(final Context ctx, String url) {
        // POSTs the shop id and reads the department data. Status "1" stores shipping options,
        // colors, fees and the selected category's attributes in the session, then refreshes the
        // screen; status "3" is silent, and any other status shows the server message.
        loader.show();
        HashMap<String, String> param_name = new HashMap<String, String>();
        System.out.println("-----------department data get calll-------" + url);
        System.out.println("------------shop_id--------" + str_shop_id);
        param_name.put("shop_id", str_shop_id);
        new ServiceRequest(ctx).makeServiceRequest(url, Request.Method.POST, param_name, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println("---------depart_response------------" + response);

                JSONObject reader;
                try {
                    reader = new JSONObject(response);
                    String status = reader.getString("status");
                    Log.e("Department_details", reader.toString(1));
                    if (status.equalsIgnoreCase("1")) {

                        if (reader.has("Categories")) {
                            JSONArray jsonArray = reader.getJSONArray("Categories");
                            arr_cat_list = new ArrayList<>();
                            temp_arry = new ArrayList<>();

                            //iterate the category array

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Category_list category_list = new Category_list();


                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                category_list.setId(jsonObject.getString("id"));
                                category_list.setImage(jsonObject.getString("image"));
                                category_list.setName(jsonObject.getString("name"));

                                JSONArray attr_arrayList = jsonObject.getJSONArray("AttrList");
                                // Only the category whose id equals str_getting_cat_id is kept in
                                // arr_cat_list, along with its attribute array.
                                if (str_getting_cat_id.equals(jsonObject.getString("id"))) {

                                    // iterate the attr list category and add in category pojo

                                    if (attr_arrayList.length() > 0) {
                                        for (int ii = 0; ii < attr_arrayList.length(); ii++) {
                                            JSONArray array_j = attr_arrayList.getJSONArray(ii);
                                            // Each non-empty inner array replaces the previous
                                            // one, so the last non-empty AttrList entry is the one
                                            // that is stored.
                                            if (array_j.length() > 0) {
                                                category_list.setArray_list(array_j);
                                            }
                                        }
                                    }

                                    arr_cat_list.add(category_list);

                                }

                                try {
                                    if (jsonObject.has("AttrList")) {

                                        for (int ii = 0; ii < attr_arrayList.length(); ii++) {


                                            JSONArray array_i = attr_arrayList.getJSONArray(ii);

                                            for (int k = 0; k < array_i.length(); k++) {

                                                Temp_Pojo temp_pojo = new Temp_Pojo();

                                                JSONObject jsonObject_k = array_i.getJSONObject(k);
                                                temp_pojo.setId(jsonObject_k.getString("id"));
                                                temp_pojo.setName(jsonObject_k.getString("name"));
                                                temp_pojo.setArrays_subscling(jsonObject_k.getJSONArray("subScaling"));

                                                temp_arry.add(temp_pojo);

                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // Each fee is updated only when its key is present; otherwise the value
                        // from the session or the edit response is kept.
                        if (reader.has("transaction_commission")) {
                            str_transaction_fee = reader.getString("transaction_commission");
                        }

                        if (reader.has("safe_transfer_fee")) {
                            str_safe_transaction_fee = reader.getString("safe_transfer_fee");
                        }

                        if (reader.has("shipping_fee")) {
                            str_shipping_fee = reader.getString("shipping_fee");
                        }

                        //call ship array
                        if (reader.has("ShipData")) {
                            // The list is cleared first, so the session receives exactly this
                            // reply's options. It is saved only when non-empty, so an empty reply
                            // keeps the old session list.
                            JSONArray array_ship = reader.getJSONArray("ShipData");
                            shipping_array.clear();
                            for (int i = 0; i < array_ship.length(); i++) {
                                Tags_Shipping_Color_pojo shipping_color_ = new Tags_Shipping_Color_pojo();

                                JSONObject jsonObject_ship = array_ship.getJSONObject(i);
                                shipping_color_.setId(jsonObject_ship.getString("_id"));
                                shipping_color_.setName(jsonObject_ship.getString("name"));
                                shipping_color_.setSlug(jsonObject_ship.getString("slug"));
                                shipping_color_.setStatus(jsonObject_ship.getString("status"));
                                shipping_array.add(shipping_color_);
                            }

                            if (shipping_array.size() > 0) {
                                session.create_ship_data_array(shipping_array);
                            }

                        }

                        //call color array
                        if (reader.has("ColorOptions")) {
                            JSONArray array_color = reader.getJSONArray("ColorOptions");
                            color_array.clear();
                            for (int i = 0; i < array_color.length(); i++) {

                                Tags_Shipping_Color_pojo shipping_color_ = new Tags_Shipping_Color_pojo();
                                JSONObject jsonObject_ship = array_color.getJSONObject(i);
                                shipping_color_.setId(jsonObject_ship.getString("_id"));
                                shipping_color_.setName(jsonObject_ship.getString("name"));
                                shipping_color_.setSlug(jsonObject_ship.getString("slug"));
                                // Colors without a code are stored with the code "nocolor".
                                if (jsonObject_ship.has("ColorCode")) {
                                    shipping_color_.setColorcode(jsonObject_ship.getString("ColorCode"));
                                } else {
                                    shipping_color_.setColorcode("nocolor");
                                }
                                color_array.add(shipping_color_);
                            }

                            if (color_array.size() > 0) {
                                session.create_color_data_array(color_array);
                            }
                        }

                        if (status.equals("1")) {
                            session.create_safe_transaction_shipping(str_shipping_fee, str_safe_transaction_fee, str_transaction_fee);
                        }

                        //category arrayList
                        for (int i = 0; i < arr_cat_list.size(); i++) {
                            if (arr_cat_list.get(i).getId().equalsIgnoreCase(str_getting_cat_id)) {

                                session.create_category_arraylist_data_array(arr_cat_list.get(i).getArray_list());

                            }
                        }

                        loader.dismiss();

                        // The refresh after the session writes is what shows the new attributes,
                        // shipping default and category on screen.
                        refreshData_fromSession();


                    } else if (!status.equalsIgnoreCase("3")) {

                        String errorMessage = reader.getString("message");
                        Alert_(getResources().getString(R.string.alert), errorMessage);

                    }

                    loader.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {
                loader.dismiss();
            }
        });
    }

    private void save_json_data() {
        // Builds the product payload from the fields and session values gathered so far. Nested
        // objects are added as strings produced by ChangeJSonFormt, not as JSON objects.
        listing_saving_obj = new JSONObject();
        try {

            //category_array
            JSONArray jsonArray_category = new JSONArray();
            JSONObject cat_json = new JSONObject();
            cat_json.put("id", str_cat_id);
            cat_json.put("slug", str_cat_slug);
            jsonArray_category.put(ChangeJSonFormt(cat_json));

            if (!(str_sub_cat_id.equals(""))) {
                JSONObject cat_json_sub = new JSONObject();
                cat_json_sub.put("id", str_sub_cat_id);
                cat_json_sub.put("slug", str_sub_cat_slug);
                jsonArray_category.put(ChangeJSonFormt(cat_json_sub));

            }

            if (!(str_super_sub_cat_id.equals(""))) {
                JSONObject cat_json_sub_sub = new JSONObject();
                cat_json_sub_sub.put("id", str_super_sub_cat_id);
                cat_json_sub_sub.put("slug", super_sub_cat_slug);
                jsonArray_category.put(ChangeJSonFormt(cat_json_sub_sub));
            }
            JSONArray array_attri = new JSONArray();

            //user array
            JSONObject jsonObject_user = new JSONObject();
            jsonObject_user.put("userid", session_userid);
            jsonObject_user.put("username", session_username);
            jsonObject_user.put("userstatus", session_userstatus);
            jsonObject_user.put("shopid", session_shopid);
            jsonObject_user.put("shopname", session_shopname);
            jsonObject_user.put("shopstatus", session_shopstatus);
            jsonObject_user.put("shopvacation", session_shopvacation);

            // The color is always the first entry of "attributes", followed by each selected
            // dynamic attribute from the session.
            JSONObject colord_json_new = new JSONObject();
            colord_json_new.put("id", str_color_id);
            colord_json_new.put("slug", str_color_slug);
            colord_json_new.put("ColorCode", str_color_code);
            colord_json_new.put("name", str_color_name);
            colord_json_new.put("value", str_color_name);
            if (!colord_json_new.equals("")) {
                array_attri.put(ChangeJSonFormt(colord_json_new));
            }

            // dynamic options
            obj_hash = session.getSelected_Attrvalues();
            if (obj_hash != null) {
                for (String key : obj_hash.keySet()) {
                    array_attri.put(ChangeJSonFormt(obj_hash.get(key)));
                }
            }

            // A stored brand object is sent as the designer. Otherwise only the brand name is
            // sent, and that name comes from the edit response or is empty.
            String session_brand = session.getSelectedBrand();
            if (!session_brand.equals("")) {
                JSONObject jsonObject1 = new JSONObject(session_brand);
                listing_saving_obj.put("designer", ChangeJSonFormt(jsonObject1));
            } else {

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("name", str_brand_name);
                listing_saving_obj.put("designer", ChangeJSonFormt(jsonObject1));

            }
            listing_saving_obj.put("attributes", array_attri);
            listing_saving_obj.put("category", jsonArray_category);
            listing_saving_obj.put("condition", str_condition_type);
            if (!jsonObject_user.equals("")) {
                listing_saving_obj.put("user", jsonObject_user);
            }


            // The deal fields are sent even when no deal was set; in that case they are empty and
            // is_deal is "0".
            JSONObject json_deal = new JSONObject();
            json_deal.put("end_date", str_ldate);
            json_deal.put("deal_type", deal_type);
            json_deal.put("start_date", str_fdate);
            json_deal.put("price_percentage", str_ed_offer_percent);

            listing_saving_obj.put("deals", ChangeJSonFormt(json_deal));
            listing_saving_obj.put("description", str_descp);

            //json_array images
            JSONArray array_image = new JSONArray();

            // One entry per image in item_bean, in the same order as the banners.
            for (int k = 0; k < item_bean.size(); k++) {

                JSONObject json_image = new JSONObject();

                json_image.put("img_name", item_bean.get(k).getImg_name());
                json_image.put("url", item_bean.get(k).getUrl());
                json_image.put("img_path", item_bean.get(k).getImg_path());
                json_image.put("url258", item_bean.get(k).getUrl258());
                array_image.put(ChangeJSonFormt(json_image));

            }

            listing_saving_obj.put("images", array_image);

            if (deal_type.equals("")) {
                listing_saving_obj.put("is_deal", "0");
            } else {

                listing_saving_obj.put("is_deal", "1");
            }
            listing_saving_obj.put("is_feed", "0");
            listing_saving_obj.put("name", str_title);

            // Prices are sent exactly as typed, for example "49.90", not as parsed floats.
            JSONObject price_json = new JSONObject();
            price_json.put("regular", str_retail_regular_price);
            price_json.put("sale", str_selling_sale_price);
            listing_saving_obj.put("price", ChangeJSonFormt(price_json));

            listing_saving_obj.put("shipping_days", str_shipping_id);
            listing_saving_obj.put("shop", str_shop_id);

            //array tag
            JSONArray array_tag = new JSONArray();

            // Tags come from the deserialized session list read in the last refresh.
            for (int t = 0; t < tag_saved_array_list.size(); t++) {
                JSONObject json_tag = new JSONObject();
                json_tag.put("name", tag_saved_array_list.get(t).getName());
                json_tag.put("slug", tag_saved_array_list.get(t).getSlug());

                array_tag.put(ChangeJSonFormt(json_tag));
            }

            listing_saving_obj.put("tags", array_tag);

            System.out.println("------Display------->" + listing_saving_obj.toString());

            System.out.println("=========new_string_responce==========>" + listing_saving_obj);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String ChangeJSonFormt(JSONObject jsonObject) {
        // Writes a flat JSON-looking string with every value quoted as text. Example: id 5 and
        // slug "bag" become {"id":"5","slug":"bag"}. Nested values turn into their string form,
        // and keys follow the order returned by names().
        StringBuilder s = new StringBuilder(20);
        s.append("{");
        JSONArray names = jsonObject.names();
        if (names.length() > 0) {
            for (int l = 0; l < names.length(); l++) {
                try {

                    if (l == names.length() - 1) {
                        s.append("\"" + names.get(l) + "\"" + ":\"" + jsonObject.getString(names.get(l).toString()) + "\"");
                    } else {
                        s.append("\"" + names.get(l) + "\"" + ":\"" + jsonObject.getString(names.get(l).toString()) + "\",");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        s.append("}");
        return s.toString();
    }

    public void post_selling_saving_Request(String url) {

        String request_url = url;
        // Wraps the payload under "pdata" and POSTs it as JSON. Status "1" opens the success
        // dialog, which clears local data; status "0" shows the server's "msg". Any other status
        // only hides the loader.
        JSONObject send_jsonObject = new JSONObject();

        try {

            send_jsonObject.put("pdata", listing_saving_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("--------------js--------------" + send_jsonObject.toString());
        System.out.println("--------------object--------------" + listing_saving_obj);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, request_url, send_jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("errrr", response.toString());

                        try {
                            save_status = response.getString("status");
                            save_message = response.getString("msg");

                            if (save_status.equalsIgnoreCase("1")) {

                                Alert_Succes_prod("Your listed item updated successfully!!", "Item will be live after the admin review");

                            } else if (save_status.equalsIgnoreCase("0")) {

                                Alert_("Alert!", save_message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loader.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loader.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // add the request object to the queue to be executed
        System.out.println("----------prdt add call-------" + url);
        // The loader is shown before queuing, and both the success and error listeners dismiss it.
        loader.show();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void shipping_dialog() {

        // Builds a titleless dialog listing the stored shipping options; the caller shows it. With
        // no options the list has no adapter.
        dialog_ship = new Dialog(this);
        dialog_ship.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_ship.setContentView(R.layout.pricing_shipping_option);

        ListView list_dialog_item = (ListView) dialog_ship.findViewById(R.id.list_dialog_item);

        if (get_ship_array.size() > 0) {
            dialog_adapter = new Pricing_data_adapter(Listing_page_new.this, get_ship_array);
            list_dialog_item.setAdapter(dialog_adapter);
        }


        // Tapping a row sets the shipping name and id used by validation and by the
        // "shipping_days" payload field.
        list_dialog_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                str_shipping_days_name = get_ship_array.get(position).getName().toString();
                str_shipping_id = get_ship_array.get(position).getId();

                txt_shipping_name.setText(str_shipping_days_name);

                System.out.println("========chan_dialog_list===========>" + str_shipping_days_name);
                dialog_ship.dismiss();

            }
        });
    }

    //onevent brandlist socket
    public void parseBrandList_socket(Object objects[]) {
        // Splits the socket brand list by its "feature" value. "2" goes to all brands, capped at
        // 200 entries, and "1" goes to featured, uncapped; both also feed the autosearch names.
        // The three lists are then saved to the session for the brand screen.
        try {
            JSONObject jsonObject = new JSONObject(objects[0].toString());
            int lenght = 0;
            JSONArray arr_brand = null;
            if (jsonObject.length() > 0) {
                if (jsonObject.has("BrandList")) {
                    arr_brand = jsonObject.getJSONArray("BrandList");
                    lenght = arr_brand.length();
                    if (lenght > 0) {
                        arr_featured = new ArrayList<>();
                        arr_allbrand = new ArrayList<>();
                        arr_autosearch = new ArrayList<>();
                        for (int i = 0; i < lenght; i++) {

                            JSONObject json = arr_brand.getJSONObject(i);
                            if (json.length() > 0) {
                                // Entries whose feature is empty or the text "null", or whose name
                                // is empty, are skipped.
                                if (!(json.getString("feature").equals("")) && !(json.getString("feature").equals("null"))) {

                                    if (json.getString("feature").equals("2") && (!(json.getString("name").equals("")))) {

                                        // Once 200 feature-2 brands are stored, later ones are
                                        // dropped entirely, including from autosearch.
                                        if (arr_allbrand.size() < 200) {
                                            Sell_Brand_Pojo brand_pojo = new Sell_Brand_Pojo();
                                            brand_pojo.setBrand_id(json.getString("_id"));
                                            brand_pojo.setBrand_name(json.getString("name"));
                                            brand_pojo.setBrand_slug(json.getString("slug"));
                                            brand_pojo.setBrand_feature(json.getString("feature"));
                                            arr_autosearch.add(json.getString("name"));
                                            arr_allbrand.add(brand_pojo);
                                        }
                                    } else if (json.getString("feature").equals("1") && (!(json.getString("name").equals("")))) {
                                        Sell_Brand_Pojo brand_pojo = new Sell_Brand_Pojo();
                                        brand_pojo.setBrand_id(json.getString("_id"));
                                        brand_pojo.setBrand_name(json.getString("name"));
                                        brand_pojo.setBrand_slug(json.getString("slug"));
                                        brand_pojo.setBrand_feature(json.getString("feature"));
                                        arr_autosearch.add(json.getString("name"));
                                        arr_featured.add(brand_pojo);
                                    }
                                }
                            }
                        }

                        if (lenght > 0) {
                            session.create_brand_array(arr_featured, arr_allbrand, arr_autosearch);
                        }
                    }

                    System.out.println("----------arr_featured list size--------" + arr_featured.size());
                    System.out.println("----------rel_allbrand list size--------" + arr_allbrand.size());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void get_api_cloud(final byte[] imageString) {
        loader.show();

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,"https://api.cloudsight.ai/v1/images",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String resultResponse = new String(response.data);
                        try {
                            JSONObject result = new JSONObject(resultResponse);
                            String status = result.getString("status");
                            System.out.println("========json_responce===========>" + result);

                            if (status.equals("completed")) {

                                if (result.has("name")) {
                                    String name = result.getString("name");
                                    System.out.println("-------name---------" + name);
                                    session.create_seller_title_description(name,str_descp);
                                    session.create_condition_status("Like new");
                                    prod_name.setText(name);
                                    txt_condition_name.setText("Like new");
                                    str_condition_type="Like new";
                                    //socket_service call for cloud image
                                    JSONObject send_jsonObject = new JSONObject();
                                    try {
                                        send_jsonObject.put("imageString", name);
                                        SendMessageEvent event2 = new SendMessageEvent();
                                        event2.setEventName("cloudImage");
                                        event2.setMessageObject(send_jsonObject);
                                        EventBus.getDefault().post(event2);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                } else {
                                    get_api_cloud(imageString);
                                }
                            } else if (status.equals("blurry")) {
                                loader.dismiss();
                                session.create_condition_status("Like new");
                                Alert_(getResources().getString(R.string.alert), "Image is blurred,Try with another image");
                            } else if (status.equals("not completed")) {
                                get_api_cloud(imageString);
                            } else if (status.equalsIgnoreCase("Skipped")) {
                                loader.dismiss();
                                session.create_condition_status("Like new");
                                Alert_(getResources().getString(R.string.alert), "Problem with the image,Try with another image");
                            } else {
                                loader.dismiss();
                                session.create_condition_status("Like new");
                                Alert_(getResources().getString(R.string.alert), "Problem with the image,Try with another image");
                            }

                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String errorMessage = "Unknown error";
                        NetworkResponse networkResponse = error.networkResponse;

                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                            }
                        } else {
                            String result = new String(networkResponse.data);
                            try {
                                JSONObject response = new JSONObject(result);
                                String status = response.getString("status");
                                String message = response.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message);

                                if (networkResponse.statusCode == 404) {
                                    errorMessage = "Resource not found";
                                } else if (networkResponse.statusCode == 401) {
                                    errorMessage = message + " Please login again";
                                } else if (networkResponse.statusCode == 400) {
                                    errorMessage = message + " Check your inputs";
                                } else if (networkResponse.statusCode == 500) {
                                    errorMessage = message + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<>();
                parmas.put("locale", "en_US");

                return parmas;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", "CloudSight YOUR_CLOUDSIGHT_API_KEY");
                headers.put("cache-control", "no-cache");
                headers.put("content-type", "multipart/form-data");

                return headers;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("image", new DataPart("image.jpg", imageString, "image/jpeg"));
                return params;
            }
        };


        loader.dismiss();
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }


    private void setupBannerSlider() {
        // Loops through the current banner_images with indicators shown. Tapping a banner does
        // nothing.
        bannerSlider = (BannerSlider) findViewById(R.id.banner_slider1);
        bannerSlider.setInterval(100000);
        bannerSlider.setIndicatorSize(3);
        bannerSlider.setLoopSlides(true);
        bannerSlider.setMustAnimateIndicators(false);
        bannerSlider.setHideIndicators(false);
        bannerSlider.setDefaultIndicator(0);
        bannerSlider.onDefaultBannerChange();
        bannerSlider.setBanners(banner_images);
        bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClick(int position) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Anything stored in the session while another screen was in front is read back here,
        // including the category, color, condition, title, brand and deal.
        super.onResume();
        refreshData_fromSession();
    }
}
