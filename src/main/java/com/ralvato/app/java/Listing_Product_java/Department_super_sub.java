/*
 * Lets the seller pick the third category level (the inner category) for a new listing, or skips
 * this step when the chosen sub category has none. onCreate reads the main and sub category ids,
 * names and slugs from the Intent, binds the views, then posts sub_cat_id to the server. The reply
 * fills arr_super_sub_cat_list and the ListView. Tapping a row, or getting an empty list back,
 * saves all three levels to Session_Listing and opens Listing_page_new with "from" set to
 * "dep_sub".
 */
package com.ralvato.app.java.Listing_Product_java;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Super_Sub_Category_adapter;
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

public class Department_super_sub extends AppCompatActivity {
    ListView list_view;
    LinearLayout lin_center, lin_right, lin_left, lin_title, lin_descp;
    TextView text_center, text_right, text_left;
    /**
     * The list is filled by the network callback and read by the click handler, so a row's
     * position indexes the same entry the adapter shows.
     */
    ArrayList<Category_list> arr_super_sub_cat_list = new ArrayList<>();
    Super_Sub_Category_adapter super_sub_cat_adapter;
    Session_Listing session;
    Common_Loader loader;
    ImageView back_arrow;
    /**
     * The first six strings come from Intent extras, and the last three are set only when a row is
     * tapped. Starting them at "" means the session gets empty inner-category values when the step
     * is skipped.
     */
    String str_subcat_id = "", str_main_cat = "", super_sub_name = "", super_sub_cat_id = "", str_sub_cat_name = "",
            str_cat_name = "", str_cat_slug = "", str_sub_cat_slug = "", super_sub_cat_slug = "";


    /**
     * Back just closes this screen and returns to the previous category screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_sub);
        loader = new Common_Loader(Department_super_sub.this);
        session = new Session_Listing(Department_super_sub.this);
        // Bundle.getString gives null for a missing key, so an absent extra turns a field from ""
        // into null before it is sent or stored.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            str_subcat_id = b.getString("STR_SUB_CAT0");
            str_main_cat = b.getString("STR_MAIN_CAT");
            str_sub_cat_name = b.getString("Str_Sub_Cat_Name");
            str_cat_name = b.getString("Str_Cat_name");
            str_cat_slug = b.getString("Str_Cat_slug");
            str_sub_cat_slug = b.getString("Str_Sub_Cat_slug");


            System.out.println("==========chan_sub_cat_id================>" + str_subcat_id);
            System.out.println("==========chan_str_main_cat===============>" + str_main_cat);

        }

        // init must run after the extras are read, because it puts str_sub_cat_name and
        // str_cat_name into the header. It must also run before the listeners below, because it
        // binds back_arrow and list_view.
        init();
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (arr_super_sub_cat_list.size() > 0) {
                    // position comes straight from the ListView, whose adapter is built from
                    // arr_super_sub_cat_list, so the id, name and slug all belong to the tapped
                    // row.
                    super_sub_cat_id = arr_super_sub_cat_list.get(position).getId();
                    super_sub_name = arr_super_sub_cat_list.get(position).getName();
                    super_sub_cat_slug = arr_super_sub_cat_list.get(position).getSlug();

                    System.out.println("==========chan_sub_cat_id================>" + str_subcat_id);
                    System.out.println("-------chan_sup_sub_cat_id------>" + super_sub_cat_id);

                    // Nine values are saved: the main category, sub category and inner category
                    // ids, then their names, then their slugs, always in that level order.
                    session.create_seller_categ_id(str_main_cat, str_subcat_id, super_sub_cat_id, str_cat_name, str_sub_cat_name, super_sub_name, str_cat_slug, str_sub_cat_slug, super_sub_cat_slug);

                    Intent i = new Intent(Department_super_sub.this, Listing_page_new.class);
                    i.putExtra("from", "dep_sub");
                    // In both branches of this handler, deletAttr_session is called before
                    // Listing_page_new starts.
                    session.deletAttr_session();
                    startActivity(i);
                    // Finishing here takes this screen off the back stack, so Back on the listing
                    // page does not land on the category list again.
                    finish();
                } else {
                    Intent i = new Intent(Department_super_sub.this, Listing_page_new.class);
                    session.deletAttr_session();
                    i.putExtra("from", "dep_sub");
                    session.create_seller_categ_id(str_main_cat, str_subcat_id,super_sub_cat_id, str_cat_name, str_sub_cat_name, super_sub_name, str_cat_slug, str_sub_cat_slug, super_sub_cat_slug);

                    startActivity(i);
                    finish();
                }

            }
        });
        // The request is sent last, after both listeners are set, so rows can be tapped as soon as
        // the response fills the list.
        postRequest(this, "https://shop.example/android/v10/seller/subinnercategory");
    }

    private void init() {
        list_view = (ListView) findViewById(R.id.list_view);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        lin_title = (LinearLayout) findViewById(R.id.edit_title);
        lin_descp = (LinearLayout) findViewById(R.id.edit_descp);

        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);

        back_arrow = (ImageView) findViewById(R.id.back);
        text_center.setText(str_sub_cat_name);
        text_right.setText("");
        text_left.setText(str_cat_name);

    }


    /**
     * Shows the loader and posts a single field, sub_cat_id, to Url. The callback then either
     * builds the list, skips ahead to the listing page, or shows the server's message. Every
     * callback path dismisses the loader.
     */
    private void postRequest(Context context, String Url) {
        loader.show();
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        System.out.println("-----------super sub category get call-------" + Url);
        System.out.println("----sub_cat_id--" + str_subcat_id);
        jsonParams.put("sub_cat_id", str_subcat_id);
        ServiceRequest mservicerequest = new ServiceRequest(context);
        mservicerequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("---------Sub_cat_details------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String Str_status = object.getString("status");
                    Log.e("Sub_cat_details", object.toString(1));
                    // "1" in the status field is success; anything else carries a "message" that
                    // is shown in a dialog.
                    if (Str_status.equalsIgnoreCase("1")) {
                        JSONArray jarr_data = object.getJSONArray("SubInnerCategories");
                        // The list is cleared before it is filled, so a repeated response does not
                        // append duplicate rows.
                        arr_super_sub_cat_list.clear();

                        if (jarr_data.length() > 0) {
                            for (int i = 0; i < jarr_data.length(); i++) {
                                Category_list getset = new Category_list();
                                JSONObject obj = jarr_data.getJSONObject(i);
                                // Each entry must have id, image, name and slug. A missing key
                                // throws JSONException, which stops the loop and skips the rest of
                                // the handling; only the catch below and the loader dismiss after
                                // it still run.
                                getset.setId(obj.getString("id"));
                                getset.setImage(obj.getString("image"));
                                getset.setName(obj.getString("name"));
                                getset.setSlug(obj.getString("slug"));

                                arr_super_sub_cat_list.add(getset);
                            }
                        }

                        if (Str_status.equals("1")) {
                            // An empty SubInnerCategories array means this sub category has no
                            // inner level. In that case the three inner-category values are saved
                            // as they stand ("" unless a row was tapped earlier) and the user goes
                            // straight to the listing page. Unlike the tap handler, this path does
                            // not call deletAttr_session.
                            if (arr_super_sub_cat_list.size() > 0) {
                                System.out.println("=========chan-ARRAY_SIZE============" + arr_super_sub_cat_list.size());
                                super_sub_cat_adapter = new Super_Sub_Category_adapter(Department_super_sub.this, arr_super_sub_cat_list);
                                list_view.setAdapter(super_sub_cat_adapter);
                            }
                            else{

                                session.create_seller_categ_id(str_main_cat, str_subcat_id, super_sub_cat_id, str_cat_name, str_sub_cat_name, super_sub_name, str_cat_slug, str_sub_cat_slug, super_sub_cat_slug);

                                Intent i = new Intent(Department_super_sub.this, Listing_page_new.class);
                                i.putExtra("from", "dep_sub");
                                startActivity(i);
                                finish();
                            }
                        } else{

                            session.create_seller_categ_id(str_main_cat, str_subcat_id, super_sub_cat_id, str_cat_name, str_sub_cat_name, super_sub_name, str_cat_slug, str_sub_cat_slug, super_sub_cat_slug);

                            Intent i = new Intent(Department_super_sub.this, Listing_page_new.class);
                            i.putExtra("from", "dep_sub");
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }else{
                        // On a non-success status the alert is shown and the screen stays open
                        // with an empty list.
                        String msg = object.getString("message");
                        Alert_(getResources().getString(R.string.alert), msg);
                    }
                    loader.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This dismiss sits outside the try, so the spinner also closes when parsing
                // throws.
                loader.dismiss();
            }

            @Override
            public void onErrorListener() {
                // A failed request only hides the loader: the list stays empty and nothing
                // retries.
                loader.dismiss();
            }
        });
    }

    /**
     * Shows a one-button PkDialog whose OK only closes the dialog.
     */
    private void Alert_(String title, String alert) {
        final PkDialog mDialog = new PkDialog(Department_super_sub.this);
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
}
