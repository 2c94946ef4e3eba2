/*
 * Builds a product filter screen that restores the user's earlier filter choices from session
 * storage, shows each one as comma-joined text, and fetches the saved category's attribute
 * definitions into an expandable list. onCreate reads the saved state, calls init to bind the
 * views, and requests the attributes only when started with the filter_categori extra. The
 * attribute reply fills attrDynamicMain for the list and arr_attrSelected for the request. Each
 * filter row opens its own editing screen, and tapping an attribute that has sub-options opens
 * Filter_tag_options. The submit button calls GetFilterData, which packs the pattern strings,
 * price bounds and selected attributes into json_filter and sends them through get_filter_result.
 */
package com.ralvato.app.java;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralvato.app.adapter.Filter_adapters.Attributes_Main_adapter;
import com.ralvato.app.java.Filter_java.Brand_Filter;
import com.ralvato.app.java.Filter_java.Color_Filter;
import com.ralvato.app.java.Filter_java.Condition_Filter;
import com.ralvato.app.java.Filter_java.Filter_Department;
import com.ralvato.app.java.Filter_java.Filter_tag_options;
import com.ralvato.app.java.Filter_java.Pricing_Filter;
import com.ralvato.app.java.Filter_java.Tags_Filter;
import com.ralvato.app.pojo.Filter_pojo.Attribute_Main_filter_pojo;
import com.ralvato.app.pojo.Filter_pojo.Attribute_dynamic_sub_option_pojo;
import com.ralvato.app.pojo.Filter_pojo.Attribute_inner_options_pojo;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the six filter rows registered in init share the one onClick
 * switch below, told apart by view id.
 */
public class ClosetFilterActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout Department_layout, condition_layout, pricing_layout, brand_layout, tags_layout, color_layout, lin_left, lin_center, lin_right;
    ImageView back;
    TextView text_name_Right, text_name_center, text_name, txt_depart_text, txt_condition_type, txt_pricing_, txt_brand, txt_color, txt_tags, txt_submit;
    SessionManager session_manager;
    Session_Filter session_filter;
    Common_Loader loader;
    /**
     * Visible attributes parsed from the attribute reply. It stays null until a reply with status
     * 1 and a non-empty Attributes array arrives, which is why the adapter step checks it for
     * null.
     */
    ArrayList<Attribute_Main_filter_pojo> attrDynamicMain;
    Attributes_Main_adapter adapter;
    ExpandableHeightListView expand_list_view;
    /**
     * Saved attribute selections keyed by attribute id, each value a JSON object whose value field
     * is restored into the matching attribute; reloaded from Session_Filter while parsing.
     */
    HashMap<String, JSONObject> obj_hash;
    /**
     * Holds one string per saved selection, as produced by ChangeJSonFormt, and is sent as the
     * attribute entry of the filter. Entries are only ever appended here.
     */
    JSONArray arr_attrSelected = new JSONArray();
    JSONObject  json_filter;
    /**
     * Each pattern field holds one saved selection list flattened to a comma-joined string by
     * onCreate; it stays empty when that list is null or could not be read.
     */
    String StrCommonId = "", StrShopId = "", str_type = "", str_cat_id = "", str_cat_name = "", patterncondition = "", patternPricing = "", patterntag = "", patternbrand = "", patterncolor = "";
    /**
     * These defaults stay only if the session read throws before they are reassigned; once read,
     * they hold whatever the saved pricing map returns, which is null when the key is absent.
     */
    String str_min_price = "0", str_max_price = "1000";
    /**
     * The saved selection lists start empty. The try block in onCreate stops at its first failure,
     * so every list after the failing read keeps this empty value.
     */
    ArrayList<String> get_condition = new ArrayList<>();
    ArrayList<String> get_pricing = new ArrayList<>();
    ArrayList<String> get_tag = new ArrayList<>();
    ArrayList<String> get_brand = new ArrayList<>();
    ArrayList<String> get_color = new ArrayList<>();
    JSONObject jsonObject;

    /*---------------onCreate Method-------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closet_filter);

        jsonObject = new JSONObject();
        json_filter = new JSONObject();

        loader = new Common_Loader(ClosetFilterActivity.this);
        session_filter = new Session_Filter(ClosetFilterActivity.this);
        session_manager = new SessionManager(ClosetFilterActivity.this);

        // The login session supplies the user id, which is later sent both as the commonId
        // parameter and as the user_id filter field.
        HashMap<String, String> user = session_manager.get_login_status();
        StrCommonId = user.get("userId");
        StrShopId = user.get("shopId");

        // The saved category gives the id used in the attribute request URL and the name shown in
        // the department row and sent as category.
        HashMap<String, String> hashMap_filter = session_filter.get_saved_categories();
        str_cat_id = hashMap_filter.get("key_categori_id");
        str_cat_name = hashMap_filter.get("key_categori_name");


        // Each saved list is stored as a serialized string and turned back into an ArrayList by
        // ObjectSerializer. One IOException or ClassNotFoundException abandons the rest of the
        // block, so the later lists and price bounds keep their initial values.
        try {
            HashMap<String, String> hashMap_condition = session_filter.get_saved_condition_array();
            get_condition = (ArrayList<String>) ObjectSerializer.deserialize(hashMap_condition.get("key_saved_condition_array"));
            HashMap<String, String> hashMap_pricing = session_filter.get_saved_pricing_array();
            get_pricing = (ArrayList<String>) ObjectSerializer.deserialize(hashMap_pricing.get("key_saved_price_array"));
            // The price bounds are stored as separate plain strings next to the serialized price
            // list, and these are what GetFilterData sends.
            str_max_price = hashMap_pricing.get("key_saved_max_price");
            str_min_price = hashMap_pricing.get("key_saved_min_price");
            System.out.println("=======price_MIN==========>" +str_max_price);
            System.out.println("=======price_max==========>" +str_min_price);
            HashMap<String, String> hashMap_tag = session_filter.get_tag_filter_();
            get_tag = (ArrayList<String>) ObjectSerializer.deserialize(hashMap_tag.get("key_tag_name"));
            HashMap<String, String> hashMap_Brand = session_filter.get_brand_filter_();
            get_brand = (ArrayList<String>) ObjectSerializer.deserialize(hashMap_Brand.get("key_Brand_name"));
            HashMap<String, String> hashMap_color = session_filter.get_color_filter_();
            get_color =  (ArrayList<String>) ObjectSerializer.deserialize(hashMap_color.get("key_color_name"));


        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // init has to run before the code below, because the intent handling, item listener and
        // text updates all use views that it looks up.
        init();


            /*-get intent value--*/
        final Bundle bundle = getIntent().getExtras();
        // With no extras, str_type stays empty, so no attribute request is made and the list gets
        // no adapter.
        if (bundle != null) {
            str_type = bundle.getString("cat");
        }
        if(str_type.equalsIgnoreCase("filter_categori")){

            // The saved category id goes into the query string exactly as saved.
            String url = "https://www.shop.example/android/v10/json/filterpage?category=" + str_cat_id  ;

            get_category_filter_data(url);
        }



        // List positions match positions in attrDynamicMain, since the adapter is built from that
        // same list. Only attributes with sub-options open the picker, which receives the
        // attribute id, its position, its name and its sub-option list.
        expand_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(attrDynamicMain.get(position).getArr_SubOption()!=null){

                    Intent intent=new Intent(ClosetFilterActivity.this,Filter_tag_options.class);
                    intent.putExtra("main_id",attrDynamicMain.get(position).getId());
                    intent.putExtra("position",position);
                    intent.putExtra("main_name",attrDynamicMain.get(position).getName());
                    intent.putExtra("data",attrDynamicMain.get(position).getArr_SubOption());
                    startActivity(intent);

                }

            }
        });

        // The department row keeps its layout text when the saved category name is empty.
        if (!str_cat_name.equals("")) {
            txt_depart_text.setText(str_cat_name);
        }
        if(get_condition!=null){
            System.out.println("=======cond_size==========>" + get_condition.size());
             // A list's toString gives text like [New, Used]. Stripping whitespace and brackets
             // turns it into New,Used, which is shown here and later sent as the condition. All
             // inner spaces go too, so Like New becomes LikeNew.
             patterncondition = get_condition.toString().replaceAll("[\\s\\[\\]]", "");
            Log.d("TEST1", patterncondition);
            txt_condition_type.setText(patterncondition);

        }
        if(get_pricing!=null){
            System.out.println("=======price_size==========>" +get_pricing.size());
           // Same flattening as the condition list. This string is only displayed; the price sent
           // with the filter comes from str_min_price and str_max_price.
           patternPricing = get_pricing.toString().replaceAll("[\\s\\[\\]]", "");
            Log.d("TEST2", patternPricing);
            txt_pricing_.setText(patternPricing);

        }
        if(get_tag!=null){
            System.out.println("=======get_tag_size==========>" + get_tag.size());
            // The tag list gets the same flattening and is sent as the tags field.
            patterntag = get_tag.toString().replaceAll("[\\s\\[\\]]", "");
            Log.d("TEST3", patterntag);
            txt_tags.setText(patterntag);

        }
        if(get_brand!=null){
            System.out.println("=======get_brand_size==========>" + get_brand.size());
            // The brand list gets the same flattening and is sent as the brand field.
            patternbrand = get_brand.toString().replaceAll("[\\s\\[\\]]", "");
            Log.d("TEST4", patternbrand);
            txt_brand.setText(patternbrand);

        }
        if(get_color!=null){
            System.out.println("=======get_color_size==========>" + get_color.size());
            // The color list gets the same flattening. It is displayed only and is not one of the
            // fields GetFilterData writes.
            patterncolor = get_color.toString().replaceAll("[\\s\\[\\]]", "");
            Log.d("TEST5", patterncolor);
            txt_color.setText(patterncolor);

        }
        // Submitting builds the filter from the fields as they are now, including whatever
        // arr_attrSelected holds if the attribute reply has arrived.
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetFilterData();
            }
        });

    }

    /*----------------onCreate Method---------------*/

    /*-------------Method for Initialisation---------------*/
    private void init() {
        // Looks up every view the activity uses and sets the toolbar labels. It must run after
        // setContentView, or findViewById returns null.
        txt_depart_text = (TextView) findViewById(R.id.txt_depart_text);
        txt_condition_type = (TextView) findViewById(R.id.txt_condition_type);
        txt_pricing_ = (TextView) findViewById(R.id.txt_pricing_);
        txt_brand = (TextView) findViewById(R.id.txt_brand);
        txt_color = (TextView) findViewById(R.id.txt_color);
        txt_tags = (TextView) findViewById(R.id.txt_tags);
        txt_submit = (TextView) findViewById(R.id.txt_submit);


        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);

        text_name_Right = (TextView) findViewById(R.id.text_name_Right);
        text_name_center = (TextView) findViewById(R.id.text_name_center);
        text_name = (TextView) findViewById(R.id.text_name);

        back = (ImageView) findViewById(R.id.back);

        expand_list_view=findViewById(R.id.expand_list_view_filter);


        // The back arrow is hidden and the three toolbar slots read Cancel, Filter and Clear All.
        back.setVisibility(View.GONE);

        text_name.setText("Cancel");
        text_name_center.setText("Filter");
        text_name_Right.setText("Clear All");

        Department_layout = (LinearLayout) findViewById(R.id.Department_layout);
        condition_layout = (LinearLayout) findViewById(R.id.condition_layout);
        pricing_layout = (LinearLayout) findViewById(R.id.pricing_layout);
        brand_layout = (LinearLayout) findViewById(R.id.brand_layout);
        color_layout = (LinearLayout) findViewById(R.id.color_layout);
        tags_layout = (LinearLayout) findViewById(R.id.tags_layout);


        // All six rows go to this activity's onClick, which tells them apart by view id.
        Department_layout.setOnClickListener(this);
        condition_layout.setOnClickListener(this);
        pricing_layout.setOnClickListener(this);
        brand_layout.setOnClickListener(this);
        tags_layout.setOnClickListener(this);
        color_layout.setOnClickListener(this);


    }
    /*-------------Method for Initialisation---------------*/

    /*----------------Method for click Functionality-------------*/
    @Override
    public void onClick(View v) {
        // Each row opens its own editing screen. The color and tag screens also get an Intent
        // extra naming this caller; the other four get no extras.
        switch (v.getId()) {
            case R.id.Department_layout:
                Intent intent_department = new Intent(ClosetFilterActivity.this, Filter_Department.class);
                startActivity(intent_department);
                break;

            case R.id.condition_layout:
                Intent intent_condition = new Intent(ClosetFilterActivity.this, Condition_Filter.class);
                startActivity(intent_condition);
                break;

            case R.id.pricing_layout:
                Intent intent_pricing = new Intent(ClosetFilterActivity.this, Pricing_Filter.class);
                startActivity(intent_pricing);
                break;

            case R.id.brand_layout:
                Intent intent_brand = new Intent(ClosetFilterActivity.this, Brand_Filter.class);
                startActivity(intent_brand);
                break;

            case R.id.color_layout:
                Intent intent_color = new Intent(ClosetFilterActivity.this, Color_Filter.class);
                intent_color.putExtra("Intent","filter_color");
                startActivity(intent_color);
                break;

            case R.id.tags_layout:
                Intent intent_tags = new Intent(ClosetFilterActivity.this, Tags_Filter.class);
                intent_tags.putExtra("Intent","filter_tag");
                startActivity(intent_tags);
                break;
        }

    }
            /*----------------Method for click Functionality-------------*/

    /*------------Volley GET request to attribute api-----------*/

    private void get_category_filter_data(String url) {
        // Requests the attribute definitions for the saved category and rebuilds attrDynamicMain,
        // the list adapter and arr_attrSelected from the reply. The loader is dismissed on
        // success, on error, and after a parse exception, because the dismiss follows the catch.
        loader.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("errrr",response.toString());
                System.out.println("-------filter--------responseeeeeeeeeeee----------"+ response.toString());

                try {

                    String status = response.getString("status");
                    // Only status 1 is parsed. Any other status skips to the adapter step, where
                    // attrDynamicMain keeps whatever value it had before.
                    if (status.equals("1")) {
                        Attribute_Main_filter_pojo main_adapter_pojo;
                        Attribute_dynamic_sub_option_pojo sub_option_pojo;
                        Attribute_inner_options_pojo sub_sub_option_pojo;

                        JSONObject jo_results = response.getJSONObject("results");
                        JSONArray array_main=jo_results.getJSONArray("Attributes");

                        System.out.println("-----------filter----responce_attributes----------"+array_main.toString());

                        // An empty Attributes array leaves attrDynamicMain untouched and only
                        // logs.
                        if (array_main.length() > 0) {
                            attrDynamicMain = new ArrayList<>();
                            for (int i = 0; i < array_main.length(); i++) {
                                main_adapter_pojo=new Attribute_Main_filter_pojo();
                                JSONObject jo_description = array_main.getJSONObject(i);
                                main_adapter_pojo.setId(jo_description.getString("id"));
                                main_adapter_pojo.setName(jo_description.getString("name"));
                                String is_visible=jo_description.getString("visible");
                                // Attributes whose visible field is not yes are skipped entirely,
                                // so list positions can differ from positions in the server array.
                                // For example, if the second of three is hidden, the third takes
                                // position 1.
                                if (is_visible.equalsIgnoreCase("yes")) {

                                    // A mainoption array becomes one sub-option holding all its
                                    // entries as inner options. For example, three tags give one
                                    // sub-option with three inner options. An empty array sets no
                                    // sub-option list.
                                    if(jo_description.has("mainoption")){
                                        ArrayList<Attribute_dynamic_sub_option_pojo> arr_sub_Options=new ArrayList<>();
                                        JSONArray arr_main_options=jo_description.getJSONArray("mainoption");


                                         sub_option_pojo=new Attribute_dynamic_sub_option_pojo();
                                        if(arr_main_options.length()>0) {
                                            ArrayList<Attribute_inner_options_pojo> arr_sub_sub_options=new ArrayList<>();
                                            for (int j = 0; j < arr_main_options.length(); j++) {


                                                sub_sub_option_pojo=new Attribute_inner_options_pojo();
                                                JSONObject jo_option = arr_main_options.getJSONObject(j);
                                                sub_sub_option_pojo.setSuper_subslug(jo_option.getString("slug"));
                                                sub_sub_option_pojo.setSuper_sub_name(jo_option.getString("tags"));
                                                arr_sub_sub_options.add(sub_sub_option_pojo);
                                            }

                                            sub_option_pojo.setArrOptions_subList(arr_sub_sub_options);
                                            arr_sub_Options.add(sub_option_pojo);
                                            main_adapter_pojo.setArr_SubOption(arr_sub_Options);
                                        }
                                    }


                                    // Subscaling gives one sub-option per entry, each with its own
                                    // options list. getJSONArray throws when options is missing,
                                    // and the outer catch then ends the parse of every remaining
                                    // attribute.
                                    if (jo_description.has("Subscaling")) {

                                        JSONArray arr_sub_options=jo_description.getJSONArray("Subscaling");
                                        if (arr_sub_options.length() > 0) {
                                            ArrayList<Attribute_dynamic_sub_option_pojo> arr_sub_Options = new ArrayList<>();
                                            for (int j = 0; j < arr_sub_options.length(); j++) {

                                                sub_option_pojo = new Attribute_dynamic_sub_option_pojo();
                                                JSONObject jo_sub_options = arr_sub_options.getJSONObject(j);
                                                sub_option_pojo.setSub_slug(jo_sub_options.getString("slug"));
                                                sub_option_pojo.setSub_name(jo_sub_options.getString("name"));

                                                JSONArray arr_sub_sub_options_temp = jo_sub_options.getJSONArray("options");
                                                // A sub-option whose options array is empty is still
                                                // added, only without an inner list.
                                                if (arr_sub_sub_options_temp.length() > 0) {
                                                    ArrayList<Attribute_inner_options_pojo> arr_sub_sub_options = new ArrayList<>();
                                                    for (int k = 0; k < arr_sub_sub_options_temp.length(); k++) {

                                                        sub_sub_option_pojo = new Attribute_inner_options_pojo();
                                                        JSONObject jo_option = arr_sub_sub_options_temp.getJSONObject(k);
                                                        sub_sub_option_pojo.setSuper_subslug(jo_option.getString("slug"));
                                                        sub_sub_option_pojo.setSuper_sub_name(jo_option.getString("tags"));
                                                        arr_sub_sub_options.add(sub_sub_option_pojo);
                                                    }

                                                    sub_option_pojo.setArrOptions_subList(arr_sub_sub_options);
                                                }
                                                arr_sub_Options.add(sub_option_pojo);
                                            }

                                            main_adapter_pojo.setArr_SubOption(arr_sub_Options);
                                        }

                                    }

                                    // The saved selections are reloaded for each visible
                                    // attribute. A key that matches the attribute id, ignoring
                                    // case, restores its value field so the adapter can show it.
                                    obj_hash=session_filter.getSelected_Attrvalues();

                                    if(obj_hash!=null) {
                                        for (String key : obj_hash.keySet()) {
                                            // Attributes with an empty id never get a restored
                                            // value.
                                            if (!jo_description.getString("id").equals("")) {

                                                if (key.equalsIgnoreCase(jo_description.getString("id"))) {
                                                    //restore the previously selected value
                                                    main_adapter_pojo.setSub_option_value(obj_hash.get(key).getString("value"));
                                                }
                                            }
                                        }
                                    }

                                    attrDynamicMain.add(main_adapter_pojo);



                                }
                            }

                            // Logs only the number of attributes, sub-options and inner options,
                            // for diagnosis.
                            if (attrDynamicMain != null) {
                                System.out.println("-filter---Size of main array 1-------" + attrDynamicMain.size());
                                for (int i = 0; i < attrDynamicMain.size(); i++) {

                                    if (attrDynamicMain.get(i).getArr_SubOption() != null) {
                                        System.out.println("--filter---sub option 2-----" + attrDynamicMain.get(i).getArr_SubOption().size());
                                        for (int j = 0; j < attrDynamicMain.get(i).getArr_SubOption().size(); j++) {

                                            if (attrDynamicMain.get(i).getArr_SubOption().get(j).getArrOptions_subList() != null) {
                                                System.out.println("-filter---sub option 2----------" + attrDynamicMain.get(i).getArr_SubOption().get(j).getArrOptions_subList().size());
                                            }
                                        }
                                    }

                                }
                            }


                            // Every saved selection is converted with ChangeJSonFormt and appended
                            // as a string element, whether or not its attribute came in this
                            // reply. A string element serializes as an escaped string, for example
                            // "{\"value\":\"red\"}" rather than a nested object.
                            obj_hash=session_filter.getSelected_Attrvalues();
                            if(obj_hash!=null) {
                                for (String key : obj_hash.keySet()) {

                                    arr_attrSelected.put(ChangeJSonFormt(obj_hash.get(key)));

                                }
                                System.out.println("---------filter----attribute slected string----------" + arr_attrSelected.toString());
                            }


                        } else {
                            System.out.println("---------filter-------attrList is empty------------");
                        }





                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // This also runs after a parse exception, so any attributes added before the
                // failure are still shown. An empty list hides the list view.
                if (attrDynamicMain != null) {
                               /*---different Array List is available---*/
                    if (attrDynamicMain.size() > 0) {
                        adapter = new Attributes_Main_adapter(ClosetFilterActivity.this, attrDynamicMain);
                        expand_list_view.setAdapter(adapter);
                        expand_list_view.setExpanded(true);
                            /*--setting adapter---*/
                    } else {
                        expand_list_view.setVisibility(View.GONE);
                    }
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

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The request carries only a JSON content-type header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        System.out.println("----------prdt add call-------" + url);

        loader.show();
        // Volley timeout of 30000 ms with at most one retry. With multiplier 1.0 the timeout is
        // raised by itself before the retry, to 60000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /*----------Volley GET request for attribute api-------*/

    /*------------Volley GET request to filter data api-----------*/

    private void get_filter_result(String url) {
        // Sends the prepared filter URL as a GET. On either outcome it logs the reply or error
        // message and dismisses the loader.
        loader.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response1) {
                Log.d("errrr",response1.toString());
                System.out.println("-------filter---get-----responseeeeeeeeeeee----------"+ response1.toString());
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loader.dismiss();
            }
        });
        System.out.println("----------prdt add call-------" + url);

        loader.show();
        // Same retry policy as the attribute request: a 30000 ms timeout and at most one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /*----------Volley GET request for filter data api-------*/
    public void GetFilterData() {
        // Assembles json_filter from the fields set by onCreate and the attribute reply, then
        // builds the result URL. Unset fields go in as they are: empty pattern strings when
        // nothing was saved, and an empty attribute array when no attribute reply has been parsed.
        try {

            JSONArray arr_pricerange = new JSONArray();

            // On Android, JSONObject.put with a null value removes the key, so a null category
            // name, id or price bound drops that field from json_filter.
            json_filter.put("category",str_cat_name);
            json_filter.put("condition",patterncondition);
            json_filter.put("categoryIds",str_cat_id);
            json_filter.put("query","");
            // The price bounds sent are the saved str_min_price/str_max_price.
            json_filter.put("min_price",str_min_price);
            json_filter.put("max_price",str_max_price);
            json_filter.put("brand",patternbrand);
            // Unlike the top-level bounds, the range object turns null into an empty string, so
            // both keys are always present in it.
            JSONObject jo_price_range = new JSONObject();
            jo_price_range.put("max_price", str_max_price != null ? str_max_price : "");
            jo_price_range.put("min_price", str_min_price != null ? str_min_price : "");

            // The range is added as ChangeJSonFormt's string, not as a nested object. With the
            // defaults it becomes one escaped string holding max_price 1000 and min_price 0, in
            // the order names() returns.
            arr_pricerange.put(ChangeJSonFormt(jo_price_range));

            json_filter.put("price_values",arr_pricerange);
            json_filter.put("user_id",StrCommonId);
            json_filter.put("tags",patterntag);
            // The sort settings are fixed, so every submit asks for the same just_shared_time
            // ordering.
            json_filter.put("sort_status","false");
            json_filter.put("order", "JST");
            json_filter.put("attribute",arr_attrSelected);
            json_filter.put("sort", "just_shared_time");


            System.out.println(jsonObject + "-------------------------------");
            System.out.println("======filter_data==========>" + json_filter);
            System.out.println("====json_result========>" + "https://www.shop.example/android/json/v10/filter-result"+ "?commonId=" + StrCommonId + "&filter=" + json_filter + "&page=0");

            // The filter JSON goes into the query string as its toString() output, URL-encoded.
            String url = "https://www.shop.example/android/json/v10/filter-result"+ "?commonId=" + StrCommonId + "&filter=" + android.net.Uri.encode(json_filter.toString()) + "&page=0";

            // Results are requested from page 0 only.
            get_filter_result(url);


        } catch (JSONException e){
            e.printStackTrace();
        }

    }

    /*-------------Change JSON object format to url format----------*/

    public String ChangeJSonFormt(JSONObject object){
        // Serializes a flat JSONObject by hand. Each value is read as a string and quoted, unless
        // its text contains [, in which case it is written raw so array text stays an array. For
        // example, a:"x" and b:[1,2] give {"a":"x","b":[1,2]}.
        StringBuilder str = new StringBuilder(20);
        str.append("{");
        JSONArray array ;
        array=object.names();
        System.out.println("-------name array-------"+array.toString());

        if(array.length()>0){

            for(int i=0;i<array.length();i++){
                try {

                    // The last key is written without a trailing comma and every other key with
                    // one, so the closing brace follows the last value directly.
                    if(i==array.length()-1) {

                        if(!object.getString(array.get(i).toString()).contains("[")) {
                            str.append("\"" + array.get(i) + "\":\"" + object.getString(array.get(i).toString()) + "\"");
                        }
                        else{
                            str.append("\"" + array.get(i) + "\":" + object.getString(array.get(i).toString()));
                        }
                    }else{
                        if(!object.getString(array.get(i).toString()).contains("["))
                            str.append("\""+array.get(i)+"\":\""+object.getString(array.get(i).toString())+"\","  );
                        else
                            str.append("\""+array.get(i)+"\":"+object.getString(array.get(i).toString()) +","  );
                    }

                } catch (JSONException e) {
                    // A failing read of one key is printed and skipped, and the loop goes on to
                    // the next key.
                    e.printStackTrace();
                }


            }
        }
        // The braces are added around whatever entries were written, so an object with no names
        // gives {} as long as names() returns an array.
        str.append("}");
        return str.toString();
    }

}
