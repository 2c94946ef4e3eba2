/*
 * Shows the subcategories of one department category in a grid and moves the seller on to the next
 * step of category selection. onCreate reads the category id, name and slug from the intent, sets
 * up the header, then posts the category id to the subcategory endpoint. The response fills
 * arr_cat_list and the grid, and tapping a cell passes the main and sub category on to
 * Department_super_sub. When the server returns no subcategories, only the main category is saved
 * to Session_Listing, with empty sub and super-sub fields, and the page closes.
 */
package com.ralvato.app.java.Listing_Product_java;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Sub_Category_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Sell_page_new_Editor.New_camera.Listing_page_new;
import com.ralvato.app.pojo.Category_list;
import com.ralvato.app.utils.Session_Listing;
import com.ralvato.app.volley.ServiceRequest;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Department_cat2 extends AppCompatActivity {

    /**
     * Shared by two handlers: the response handler fills it and the grid click handler reads it by
     * position. It stays empty until a request succeeds.
     */
    ArrayList<Category_list> arr_cat_list = new ArrayList<Category_list>();
    LinearLayout lin_center, lin_right, lin_left,lin_title,lin_descp;
    TextView text_center, text_right, text_left;
    Common_Loader loader;
    ImageView back_arrow;
    Sub_Category_adapter cat_adapter;
    /**
     * The sub and super-sub fields start as empty strings. They are what gets saved to the session
     * when a category has no deeper level.
     */
    String str_cat_name = "", str_cat_id = "", str_sub_cat_name = "", str_sub_cat_id = "",super_sub_cat_id = "",super_sub_cat_name = "";
    String str_cat_slug = "",str_sub_cat_slug = "",super_sub_cat_slug = "";
    Session_Listing session;
    GridView grid_view;


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_cat2);
        loader = new Common_Loader(this);
        session = new Session_Listing(this);
        Bundle extras = getIntent().getExtras();
        // Without extras, the id, name and slug stay empty strings, and the request below is sent
        // with an empty cat_id.
        if (extras != null) {
            str_cat_id = extras.getString("Str_Cat_Id");
            str_cat_name = extras.getString("Str_cat_name");
            str_cat_slug = extras.getString("Str_slug");
            System.out.println("==========chan_cat_id================>" + str_cat_id);
        }
        // init runs after the extras are read because it writes str_cat_name into the center
        // header.
        init();

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        /*--------
         * Subcategory grid: open the super-subcategory page, or go to listing when there are no subcategories
         *-----------*/
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (arr_cat_list.size() > 0)
                {
                    // Example: with three subcategories loaded, tapping position 1 takes the id,
                    // name and slug of the second entry.
                    str_sub_cat_id = arr_cat_list.get(position).getId();
                    str_sub_cat_name = arr_cat_list.get(position).getName();
                    str_sub_cat_slug = arr_cat_list.get(position).getSlug();

                    System.out.println("-------chan_sub_cat_po------>" + position);
                    System.out.println("-------chan_sub_cat_id------>" + str_sub_cat_id);
                    System.out.println("-------chan_sub_cat_name------>" + str_sub_cat_name);

                    // The next page gets the main category under "STR_MAIN_CAT" and the chosen
                    // subcategory under "STR_SUB_CAT0", plus both names and slugs. This page is
                    // finished, so pressing back on the next page skips it.
                    Intent i = new Intent(Department_cat2.this, Department_super_sub.class);

                    i.putExtra("STR_MAIN_CAT", str_cat_id);
                    i.putExtra("STR_SUB_CAT0", str_sub_cat_id);

                    i.putExtra("Str_Sub_Cat_Name", str_sub_cat_name);
                    i.putExtra("Str_Cat_name", str_cat_name);

                    i.putExtra("Str_Sub_Cat_slug", str_sub_cat_slug);
                    i.putExtra("Str_Cat_slug", str_cat_slug);
                    startActivity(i);
                    finish();
                }
                else {
                    // Saves only the main category, because the sub and super-sub fields are still
                    // empty. It then calls deletAttr_session before opening Listing_page_new with
                    // "from" set to "dep_sub".
                    session.create_seller_categ_id(str_cat_id, str_sub_cat_id, super_sub_cat_id, str_cat_name, str_sub_cat_name, super_sub_cat_name, str_cat_slug, str_sub_cat_slug, super_sub_cat_slug);
                    session.deletAttr_session();
                    Intent intent = new Intent(Department_cat2.this, Listing_page_new.class);
                    intent.putExtra("from", "dep_sub");
                    startActivity(intent);
                    finish();
                }
            }
        });

        String Get_details = "https://api.listingapp.example/android/v10/seller/subcategory";
        // The request is sent after the click listener is set, and the grid stays empty until the
        // response arrives.
        postRequest(this, Get_details);

    }


    private void init() {
        grid_view = findViewById(R.id.grid_view_cat2);
        lin_center = findViewById(R.id.lin_center);
        lin_right = findViewById(R.id.lin_right);
        lin_left = findViewById(R.id.lin_left);

        lin_title = findViewById(R.id.edit_title);
        lin_descp = findViewById(R.id.edit_descp);
        text_center = findViewById(R.id.text_name_center);
        text_right = findViewById(R.id.text_name_Right);
        text_left = findViewById(R.id.text_name);
        back_arrow = findViewById(R.id.back);
        text_center.setText(str_cat_name);
        text_right.setText("");
        text_left.setText("Department");



    }

    /**
     * ----------Call ws // pass cat id and get subcat details ------------
     */

    private void postRequest(Context context, String Url) {
        // The loader is shown before the request and dismissed on the success, failure and
        // JSON-error paths.
        loader.show();
        HashMap<String, String> params = new HashMap<String, String>();
        System.out.println("-------department subcategory call------" + Url);
        System.out.println("------cat_id------" + str_cat_id);
        params.put("cat_id", str_cat_id);

        new ServiceRequest(context).makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("---------Sub_cat_details------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    Log.e("Sub_cat_details", object.toString(1));

                    // Only a status of "1" fills the list; any other status shows the server's
                    // "message" in an alert.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray SubCategories_ = object.getJSONArray("SubCategories");

                        // Clearing first keeps a repeated response from appending duplicate cells.
                        arr_cat_list.clear();
                        for (int i = 0; i < SubCategories_.length(); i++) {
                            Category_list model = new Category_list();
                            JSONObject SubCategories_obj = SubCategories_.getJSONObject(i);

                            model.setId(SubCategories_obj.getString("id"));
                            model.setImage(SubCategories_obj.getString("image"));
                            model.setName(SubCategories_obj.getString("name"));
                            // Example: an entry with id, image and name but no "slug" key is
                            // stored with slug "". A missing id, image or name throws
                            // JSONException, stops the loop and leaves the grid without an
                            // adapter.
                            if (SubCategories_obj.has("slug"))
                                model.setSlug(SubCategories_obj.getString("slug"));
                            else
                                model.setSlug("");

                            arr_cat_list.add(model);
                        }


                        if (arr_cat_list.size() > 0)
                        {
                            // With zero subcategories the category is saved and the page closes.
                            if (arr_cat_list.size() > 0) {
                                System.out.println("=========chan-ARRAY_SIZE============" + arr_cat_list.size());
                                cat_adapter = new Sub_Category_adapter(Department_cat2.this, arr_cat_list);
                                grid_view.setAdapter(cat_adapter);
                            }
                        }
                        else {
                            // Passes the still-empty sub and super-sub fields, so the session
                            // records the main category alone.
                            session.create_seller_categ_id(str_cat_id, str_sub_cat_id, super_sub_cat_id, str_cat_name, str_sub_cat_name, super_sub_cat_name, str_cat_slug, str_sub_cat_slug, super_sub_cat_slug);
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }

                    }
                    else {
                        // If the response has no "message" key, this throws JSONException and no
                        // alert appears.
                        String message = object.getString("message");
                        Alert_(getResources().getString(R.string.alert), message);
                    }
                    loader.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }

            @Override
            public void onErrorListener() {
                loader.dismiss();
            }
        });
    }

    /**
     * Shows a dialog with the given title and message; its OK button just dismisses it.
     */
    private void Alert_(String title,String message) {
        final PkDialog mDialog = new PkDialog(Department_cat2.this);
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
}
