/*
 * Three serialized lists are read from the filter session. The featured and all-brand lists are
 * each shown only when non-empty, and the suggestion strings feed the AutoCompleteTextView.
 * Tapping either list flips a brand's isselecter flag and adds or removes its name in
 * brand_array_data. Picking a suggestion sets auto_list_data, and editing the text clears it
 * again. Back closes without saving.
 */
package com.ralvato.app.java.Filter_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Filter_adapters.Brand_filter_All_Adapter;
import com.ralvato.app.adapter.Filter_adapters.Brand_filter_feature_adapter;
import com.ralvato.app.pojo.Filter_pojo.Brand_pojo;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Brand picker for the listing filter. The featured, all-brand and autocomplete lists are read as
 * serialized strings from Session_Filter. Names the user ticks, and a suggestion still picked,
 * are saved back when Done is pressed.
 */
public class Brand_Filter extends AppCompatActivity {

    ExpandableHeightListView lst_featuredBrand,lst_AllBrand;
    TextView text_center, text_right, text_left;
    RelativeLayout rel_allbrand,rel_featured;
    ImageView back;
    /**
     * Both lists start empty, so if deserialization throws before they are assigned, their
     * sections are hidden. A null result is caught by the checks after init().
     */
    ArrayList<Brand_pojo> pojo_all_brand = new ArrayList<>();
    ArrayList<Brand_pojo> pojo_feature_brand = new ArrayList<>();
    Brand_filter_All_Adapter brand_all_adapter;
    Brand_filter_feature_adapter brand_feature_adapter;
    AutoCompleteTextView auto_brand;

    ArrayList<String> arr_autosearch = new ArrayList<>();

    /**
     * Names ticked during this visit. It starts empty on each open, even when items come back
     * already flagged as selected, and removing a name it does not hold leaves it unchanged.
     */
    ArrayList<String> brand_array_data = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * The suggestion picked last, or null once the text has been edited again.
     */
    String auto_list_data;

    Session_Filter session_filter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_filter_);
        session_filter = new Session_Filter(Brand_Filter.this);

        try {
            HashMap<String, String> map_data = session_filter.get_brand_array();
            String user_data_array = map_data.get("brand_array");
            String feau_data = map_data.get("feau_brand_array");
            String auto_search = map_data.get("list_brand");

            // The keys are deserialized in order, so an exception from one skips the rest and
            // leaves those lists at their defaults.
            pojo_all_brand = (ArrayList<Brand_pojo>) ObjectSerializer.deserialize(user_data_array);
            pojo_feature_brand = (ArrayList<Brand_pojo>) ObjectSerializer.deserialize(feau_data);
            arr_autosearch = (ArrayList<String>) ObjectSerializer.deserialize(auto_search);
            System.out.println("========get_brand_array=filter===========>" +pojo_all_brand.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Looks up the views that the visibility checks below use, so it must run first.
        init();

        if(pojo_feature_brand!=null&&pojo_feature_brand.size()>0) {
            rel_featured.setVisibility(View.VISIBLE);
            brand_feature_adapter = new Brand_filter_feature_adapter(Brand_Filter.this, pojo_feature_brand);
            lst_featuredBrand.setExpanded(true);
            lst_featuredBrand.setAdapter(brand_feature_adapter);
        }else{
            rel_featured.setVisibility(View.GONE);
        }

        if(pojo_all_brand!=null&&pojo_all_brand.size()>0) {
            rel_allbrand.setVisibility(View.VISIBLE);
            brand_all_adapter = new Brand_filter_All_Adapter(Brand_Filter.this, pojo_all_brand);
            lst_AllBrand.setExpanded(true);
            lst_AllBrand.setAdapter(brand_all_adapter);
        }else{
            rel_allbrand.setVisibility(View.GONE);
        }

        if(arr_autosearch!=null&&arr_autosearch.size()>0){
            adapter = new ArrayAdapter<String>(Brand_Filter.this,R.layout.list_dropdown_item,R.id.list_text_view,arr_autosearch);
            // A threshold of 1 shows matching suggestions after the first typed character.
            auto_brand.setThreshold(1);
            auto_brand.setAdapter(adapter);

        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        lst_AllBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A name is added once per tick. A brand listed in both the featured and the all
                // list and ticked in each is stored twice, and one untick removes only one copy.
                boolean Flag=pojo_all_brand.get(position).isselecter();
                if(Flag){
                    pojo_all_brand.get(position).setIsselecter(false);
                    brand_all_adapter.notifyDataSetChanged();
                    brand_array_data.remove(pojo_all_brand.get(position).getName());
                }else{
                    pojo_all_brand.get(position).setIsselecter(true);
                    brand_all_adapter.notifyDataSetChanged();
                    brand_array_data.add(pojo_all_brand.get(position).getName());
                }

                }
        });
        lst_featuredBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean Flag=pojo_feature_brand.get(position).isselecter();
                if(Flag){
                    pojo_feature_brand.get(position).setIsselecter(false);
                    brand_feature_adapter.notifyDataSetChanged();
                    brand_array_data.remove(pojo_feature_brand.get(position).getName());
                }else{
                    pojo_feature_brand.get(position).setIsselecter(true);
                    brand_feature_adapter.notifyDataSetChanged();
                    brand_array_data.add(pojo_feature_brand.get(position).getName());
                }

            }
        });

        auto_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView replaces the text with the picked item before calling this
                // listener. The watcher's clearing runs first, so this value survives until the
                // next edit.
                String selectedItem = adapter.getItem(position).toString();
                auto_list_data = selectedItem;
                System.out.println("----brand_list_data----------->"+auto_list_data);
            }
        });

        auto_brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, deleting included, drops the pending pick, so typed text that was not
                // chosen from the list is never saved.
                auto_list_data = null;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A suggestion still picked at Done is saved with the ticked names, once. Done only
              // writes to the session when at least one brand is ticked or picked. With none, the
              // screen closes and any previously saved brand filter stays as it was.
              if(auto_list_data!=null&&!brand_array_data.contains(auto_list_data)){
                  brand_array_data.add(auto_list_data);
              }
              if(brand_array_data.size()>0){
                  try {
                      // A save error is only printed, and the screen closes either way.
                      session_filter.save_brand_filter_array(brand_array_data);
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
                  finish();
              }else{
                  finish();
              }
            }
        });
    }

    /**
     * Sets the header texts to "Listing", "Brand" and "Done" once the views are found.
     */
    private void init() {
        lst_featuredBrand = findViewById(R.id.lst_brand_featured);
        lst_AllBrand = findViewById(R.id.lst_brand_all);
        rel_allbrand = findViewById(R.id.rel_allbrand);
        rel_featured = findViewById(R.id.rel_brand_featured);
        auto_brand = findViewById(R.id.auto_search_brand);

        text_center = findViewById(R.id.text_name_center);
        text_right = findViewById(R.id.text_name_Right);
        text_left = findViewById(R.id.text_name);
        back = findViewById(R.id.back);

        text_center.setText("Brand");
        text_right.setText("Done");
        text_left.setText("Listing");
    }

}
