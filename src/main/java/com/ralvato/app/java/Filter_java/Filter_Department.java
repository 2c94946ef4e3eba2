/*
 * Fetches the filter page from the server once per launch and turns its JSON into the lists the
 * filter screens read from the session: price, condition, tags, colors and brands are saved
 * through Session_Filter, while categories are shown here as a three-level expandable list.
 * onCreate binds the views, starts the request, and wires Back and Done; Done opens
 * ClosetFilterActivity with a category marker. All parsing runs in the Volley success callback,
 * which fills the activity's list fields, and the loader shown before the request is dismissed on
 * both the success and the error path.
 */
package com.ralvato.app.java.Filter_java;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Filter_adapters.Sample_adapter;
import com.ralvato.app.java.ClosetFilterActivity;
import com.ralvato.app.pojo.Filter_pojo.Brand_pojo;
import com.ralvato.app.pojo.Filter_pojo.Child;
import com.ralvato.app.pojo.Filter_pojo.Group;
import com.ralvato.app.pojo.Filter_pojo.Inner_child_pojo;
import com.ralvato.app.pojo.Filter_pojo.Price_Condition_Filter;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.Common_Loader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filter_Department extends AppCompatActivity {

    ExpandableListView expand_list;
    TextView text_name, text_name_center, text_name_Right;
    ImageView back;
    LinearLayout lin_left, lin_center, lin_right;
    Sample_adapter ExpAdapter;
    /**
     * Top-level category groups; the response handler only appends to this list and nothing here
     * clears it.
     */
    ArrayList<Group> list = new ArrayList<>();
    /**
     * Reassigned to a fresh list for every group, so each Group keeps its own children.
     */
    ArrayList<Child> ch_list = new ArrayList<>();
    /**
     * Reassigned for every child that has inner categories, so children never share one inner
     * list.
     */
    ArrayList<Inner_child_pojo> inner_list = new ArrayList<>();
    ArrayList<Tags_Shipping_Color_pojo> get_color_array = new ArrayList<>();
    ArrayList<Tags_Shipping_Color_pojo> get_tag_array = new ArrayList<>();
    ArrayList<Price_Condition_Filter> get_price_pojo = new ArrayList<>();
    ArrayList<Price_Condition_Filter> get_condition_pojo = new ArrayList<>();
    /**
     * Brands whose feature is "2", capped at 400 entries; featured_brand_array holds the feature
     * "1" brands, and brand_list_data holds the names of both kinds in parse order.
     */
    ArrayList<Brand_pojo> all_brand_array = new ArrayList<>();
    ArrayList<Brand_pojo> featured_brand_array = new ArrayList<>();
    ArrayList<String> brand_list_data = new ArrayList<>();
    Session_Filter session_filter;

    Common_Loader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_department);


        // The loader and session must exist before get_filter_data runs, because it shows the
        // loader at once and the response handler writes to the session.
        loader = new Common_Loader(Filter_Department.this);

        session_filter = new Session_Filter(Filter_Department.this);
        // Views are bound before the request is queued, since the response handler sets the
        // adapter on expand_list.
        init();


        String url = "https://www.market.example/android/v10/json/filterpage";
        get_filter_data(url);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        text_name_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent c = new Intent(Filter_Department.this, ClosetFilterActivity.class);
                // Passes the marker string under "cat"; this button saves nothing itself, as all
                // saving happens while the response is parsed.
                c.putExtra("cat", "filter_categori");
                startActivity(c);
            }
        });

    }

    private void init() {
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);

        text_name_Right = (TextView) findViewById(R.id.text_name_Right);
        text_name_center = (TextView) findViewById(R.id.text_name_center);
        text_name= (TextView) findViewById(R.id.text_name);

        back = (ImageView) findViewById(R.id.back);

        text_name_center.setText("Department");
        text_name_Right.setText("Done");

        expand_list = (ExpandableListView) findViewById(R.id.expand_categories);
    }

    private void get_filter_data(String url) {

        // Shown before the request is queued; both the success and the error callback dismiss it.
        loader.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----responce_filter---------" + response);

                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            // Any status other than "1" skips all parsing and saves nothing, but
                            // the loader is still dismissed further down.
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                JSONObject result = jsonObject.getJSONObject("results");

                                // getJSONArray throws if a key is missing, so all seven arrays
                                // must be present before any list is built or saved.
                                JSONArray price = result.getJSONArray("Price");
                                JSONArray condition = result.getJSONArray("Condition");
                                JSONArray tagsarray = result.getJSONArray("Tags");
                                JSONArray colors = result.getJSONArray("Colors");
                                JSONArray attributes = result.getJSONArray("Attributes");
                                JSONArray Brands = result.getJSONArray("Brands");
                                JSONArray Category = result.getJSONArray("Categories");


                                System.out.println("=============>" + price);
                                System.out.println("=============>" + condition);
                                System.out.println("=============>" + attributes);
                                System.out.println("=============>" + Brands);
                                System.out.println("=============>" + tagsarray);
                                System.out.println("=============>" + Category);


                                if (price.length() > 0) {
                                    // Price, tag and color lists are cleared before being filled;
                                    // the condition, brand and category lists are only appended
                                    // to.
                                    get_price_pojo.clear();
                                    for (int i = 0; i < price.length(); i++) {
                                        JSONObject obj = price.getJSONObject(i);
                                        Price_Condition_Filter item = new Price_Condition_Filter();
                                        item.setName(obj.getString("name"));
                                        item.setSlug(obj.getString("slug"));
                                        get_price_pojo.add(item);

                                    }
                                    // Only non-empty lists reach the session, and an empty Price
                                    // array skips this whole block, so no price list is saved in
                                    // that case.
                                    if (get_price_pojo.size() > 0)
                                        session_filter.create_price_array(get_price_pojo);

                                }
                                if (condition.length() > 0) {
                                    for (int i = 0; i < condition.length(); i++) {
                                        JSONObject obj = condition.getJSONObject(i);
                                        Price_Condition_Filter item = new Price_Condition_Filter();
                                        item.setName(obj.getString("name"));
                                        item.setSlug(obj.getString("slug"));
                                        get_condition_pojo.add(item);
                                    }
                                    if (get_condition_pojo.size() > 0)
                                        session_filter.create_condition_array(get_condition_pojo);

                                }
                                // Tags and colors are saved with isselector set to false, so every
                                // option starts unselected.
                                if (tagsarray.length() > 0) {
                                    get_tag_array.clear();
                                    for (int i = 0; i < tagsarray.length(); i++) {
                                        Tags_Shipping_Color_pojo item = new Tags_Shipping_Color_pojo();
                                        JSONObject obj = tagsarray.getJSONObject(i);
                                        item.setId(obj.getString("_id"));
                                        item.setName(obj.getString("name"));
                                        item.setSlug(obj.getString("slug"));
                                        item.setIsselector(false);
                                        get_tag_array.add(item);
                                    }

                                    if (get_tag_array.size() > 0)
                                        session_filter.create_tag_array(get_tag_array);

                                }
                                if (colors.length() > 0) {
                                    get_color_array.clear();
                                    for (int i = 0; i < colors.length(); i++) {
                                        Tags_Shipping_Color_pojo item = new Tags_Shipping_Color_pojo();
                                        JSONObject obj = colors.getJSONObject(i);
                                        item.setId(obj.getString("_id"));
                                        item.setName(obj.getString("name"));
                                        item.setSlug(obj.getString("slug"));
                                        item.setIsselector(false);
                                        // A color without a ColorCode key gets the marker
                                        // "nocolor" instead, so every saved color carries a code
                                        // string.
                                        if (obj.has("ColorCode")) {
                                            item.setColorcode(obj.getString("ColorCode"));
                                        } else {
                                            item.setColorcode("nocolor");
                                        }
                                        get_color_array.add(item);
                                    }

                                    if (get_color_array.size() > 0)
                                        session_filter.create_color_data_array(get_color_array);


                                }
                                if (Brands.length() > 0) {
                                    for (int i = 0; i < Brands.length(); i++) {
                                        Brand_pojo item = new Brand_pojo();
                                        JSONObject obj = Brands.getJSONObject(i);

                                        // Entries whose feature is empty or the text "null" are
                                        // dropped. Feature "2" with a non-empty name goes to
                                        // all_brand_array while it holds fewer than 400, so the
                                        // 401st such brand and later ones are skipped; feature "1"
                                        // with a non-empty name goes to featured_brand_array; any
                                        // other value is ignored. Example: features "2", "1", "3",
                                        // "null" keep one brand in each array and two names in
                                        // brand_list_data.
                                        if (!obj.getString("feature").equals("") && !obj.getString("feature").equals("null")) {
                                            if (obj.getString("feature").equals("2") && !obj.getString("name").equals("") && all_brand_array.size() < 400) {
                                                item.setName(obj.getString("name"));
                                                item.setSlug(obj.getString("slug"));
                                                item.setIsselecter(false);
                                                brand_list_data.add(obj.getString("name"));
                                                all_brand_array.add(item);
                                            } else if (obj.getString("feature").equals("1") && !obj.getString("name").equals("")) {
                                                item.setName(obj.getString("name"));
                                                item.setSlug(obj.getString("slug"));
                                                item.setIsselecter(false);
                                                brand_list_data.add(obj.getString("name"));
                                                featured_brand_array.add(item);
                                            }
                                        }

                                    }

                                    // Saving depends only on all_brand_array, so a response with
                                    // featured brands but no feature "2" brands saves none of the
                                    // three brand lists.
                                    if (all_brand_array.size() > 0) {
                                        System.out.println("======data_set====>" + all_brand_array.size() + "==========" + brand_list_data.size());
                                        session_filter.create_brand_array(all_brand_array, brand_list_data, featured_brand_array);
                                    }

                                }
                                if (Category.length() > 0) {
                                    for (int i = 0; i < Category.length(); i++) {
                                        JSONObject obj = Category.getJSONObject(i);
                                        Group gru = new Group();
                                        // Category and subcategory ids come from the key "id",
                                        // while tags, colors and inner categories use "_id".
                                        gru.setId(obj.getString("id"));
                                        gru.setName(obj.getString("name"));

                                        // Every category must carry a subcategories array, which
                                        // may be empty; subInnercategories is optional for each
                                        // child.
                                        JSONArray subcategories = obj.getJSONArray("subcategories");
                                        ch_list = new ArrayList<Child>();
                                        for (int j = 0; j < subcategories.length(); j++) {
                                            JSONObject subobj = subcategories.getJSONObject(j);
                                            Child ch = new Child();
                                            ch.setId(subobj.getString("id"));
                                            ch.setName(subobj.getString("name"));


                                            // A child gets an inner list only when
                                            // subInnercategories exists and is non-empty;
                                            // otherwise setInnerChile_list is not called for it.
                                            if (subobj.has("subInnercategories")) {
                                                JSONArray subInnercategories = subobj.getJSONArray("subInnercategories");
                                                if (subInnercategories.length() > 0) {
                                                    inner_list = new ArrayList<>();
                                                    for (int k = 0; k < subInnercategories.length(); k++) {
                                                        JSONObject subinnerobj = subInnercategories.getJSONObject(k);
                                                        Inner_child_pojo inn_item = new Inner_child_pojo();
                                                        inn_item.setId(subinnerobj.getString("_id"));
                                                        inn_item.setName(subinnerobj.getString("name"));

                                                        inner_list.add(inn_item);
                                                    }
                                                    ch.setInnerChile_list(inner_list);


                                                }

                                            }

                                            ch_list.add(ch);

                                        }

                                        gru.setChil_items(ch_list);

                                        list.add(gru);

                                    }

                                    // The expandable list gets an adapter only when at least one
                                    // group was parsed; otherwise it stays empty.
                                    if (list.size() > 0) {
                                        ExpAdapter = new Sample_adapter(Filter_Department.this, list);
                                        expand_list.setAdapter(ExpAdapter);

                                    }


                                }


                            }

                            // Reached only when parsing finishes; if a JSONException or
                            // IOException stops it partway, the lists already saved to the session
                            // stay saved and the dismiss after the catch blocks still closes the
                            // loader.
                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        System.out.println("======json chan=======" + response + "----------------");
                        System.out.println("---------------responseeeeeeeeeeee----------" + response.toString());
                        loader.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are printed, the loader is closed, and the
                        // error is passed to VolleyErrorAlert.handleVolleyError; nothing is saved
                        // on this path.
                        error.printStackTrace();
                        loader.dismiss();
                        VolleyErrorAlert.handleVolleyError(Filter_Department.this, error);

                    }
                });
        System.out.println("-------------url--------------" + url);


        // Allows 20000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide queue from AppController; onCreate returns before the response
        // arrives, so the lists are filled later in the callback.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


}
