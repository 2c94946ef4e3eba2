/*
 * Shows the sub-options of one listing attribute in a list, built from the attribute id, the
 * attribute name and the serialized sub-option list passed in the launching intent. onCreate first
 * binds the header views through inti and wires the left header area to close the screen. It then
 * reads the extras and hands them to an Attribute_Dynamic_Adapter. The header title is set twice:
 * once in inti, before any extra has been read, and again from main_name once the extras are
 * present.
 */
package com.ralvato.app.java.Listing_Product_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Sell_Page_Adapters.Attribute_Dynamic_Adapter;
import com.ralvato.app.adapter.Selling_array_option_adapter;
import com.ralvato.app.adapter.Selling_dynamic_adapter_option_list;
import com.ralvato.app.pojo.Array_options;
import com.ralvato.app.pojo.Sample_1;
import com.ralvato.app.pojo.SellPage_Pojo.Attribute_Dynamic_MainPojo;
import com.ralvato.app.pojo.SellPage_Pojo.Attribute_Dynamic_SubOption_pojo;
import com.ralvato.app.pojo.Sub_tags;
import com.ralvato.app.pojo.Sub_tags_sub_list;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Selling_options_tag extends AppCompatActivity {

    LinearLayout lin_left, lin_center, lin_right, lin_title, lin_descp;
    TextView text_left, text_center, text_right;
    ArrayList<Sub_tags> names = new ArrayList<>();
    Selling_array_option_adapter option_adapter;
    ExpandableHeightListView details_options_list_view;
    Selling_dynamic_adapter_option_list adapter;
    private String selectedItem = "";
    String str_name;
    int position;
    ImageView back;
    ArrayList<Sub_tags_sub_list> subscaling_option = new ArrayList<>();
    ArrayList<Array_options> array_option = new ArrayList<>();
    ArrayList<Sample_1> sample_list = new ArrayList<>();
    Map<String, List<String>> places;
    String main_AttrId = "";
    String main_attrName = "";

    ArrayList<Attribute_Dynamic_MainPojo> mainList;
    ArrayList<Attribute_Dynamic_SubOption_pojo> subList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selling_listing_options);
        // Extras are read into a local before inti runs; with a null bundle no title and no list
        // are set, so the screen shows only the fixed header labels.
        Bundle bundle = getIntent().getExtras();
        inti();
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the one that started it, without setting a
                // result.
                finish();
            }
        });
        if (bundle != null) {
            main_AttrId = getIntent().getStringExtra("main_id");
            main_attrName = getIntent().getStringExtra("main_name");
            str_name = main_attrName;
            text_center.setText(str_name);
            // The cast is unchecked; a missing data extra yields null, and the check below then
            // leaves the list without an adapter.
            subList = (ArrayList<Attribute_Dynamic_SubOption_pojo>) getIntent().getSerializableExtra("data");
            if (subList != null) {
                // The attribute id and name go to the adapter along with the rows; this local
                // adapter is separate from the adapter field of the same name.
                Attribute_Dynamic_Adapter adapter = new Attribute_Dynamic_Adapter(Selling_options_tag.this, subList, main_AttrId, main_attrName);
                details_options_list_view.setExpanded(true);
                details_options_list_view.setAdapter(adapter);
            }

        }
    }

    private void inti() {
        details_options_list_view = (ExpandableHeightListView) findViewById(R.id.details_options_list_view);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        lin_title = (LinearLayout) findViewById(R.id.edit_title);
        lin_descp = (LinearLayout) findViewById(R.id.edit_descp);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        // str_name has not been assigned yet when onCreate calls inti, so this first sets a null
        // title; the real title comes from main_name afterwards.
        text_center.setText(str_name);
        text_right.setText("");
        text_left.setText("Listing");
    }
}
