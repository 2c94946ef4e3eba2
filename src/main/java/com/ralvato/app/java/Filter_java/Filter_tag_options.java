/*
 * Shows the sub-options of one attribute handed over by the caller and titles the screen with that
 * attribute's name. onCreate reads the extras main_id, main_name and data; the list gets an
 * adapter only when the data extra is present, and the adapter receives the attribute id and name
 * along with the options.
 */
package com.ralvato.app.java.Filter_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Filter_adapters.Attribute_option_adapter;
import com.ralvato.app.pojo.Filter_pojo.Attribute_dynamic_sub_option_pojo;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.util.ArrayList;

public class Filter_tag_options extends AppCompatActivity {

    ExpandableHeightListView details_options_list_view;
    ArrayList<Attribute_dynamic_sub_option_pojo> subList;
    /**
     * main_AttrId and main_attrName start as empty strings, but getStringExtra returns null for an
     * absent extra, and that null replaces them.
     */
    String str_name,main_AttrId="",main_attrName="";
    TextView text_center,text_left,text_right;
    LinearLayout lin_center,lin_left,lin_right,lin_title,lin_descp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selling_listing_options);

        Bundle b = getIntent().getExtras();
        // Runs before the extras are read. str_name is assigned from the extras below, where the
        // centre title is set again.
        inti();


        // Without any extras the screen keeps an empty list and only the titles set in inti.
        if (b != null) {
            main_AttrId=getIntent().getStringExtra("main_id");
            main_attrName=getIntent().getStringExtra("main_name");
            str_name=main_attrName;
            text_center.setText(str_name);

            // The cast is unchecked, so the caller must put an ArrayList of
            // Attribute_dynamic_sub_option_pojo under "data".
            subList=(ArrayList<Attribute_dynamic_sub_option_pojo>)getIntent().getSerializableExtra("data");

            if (subList!=null){
                Attribute_option_adapter adapter =new Attribute_option_adapter(Filter_tag_options.this,subList,main_AttrId,main_attrName);
                details_options_list_view.setExpanded(true);
                details_options_list_view.setAdapter(adapter);
            }
        }

    }


    private void inti()
    {
        details_options_list_view = (ExpandableHeightListView) findViewById(R.id.details_options_list_view);
        lin_center=(LinearLayout)findViewById(R.id.lin_center);
        lin_right=(LinearLayout) findViewById(R.id.lin_right);
        lin_left=(LinearLayout)findViewById(R.id.lin_left);
        lin_title=(LinearLayout)findViewById(R.id.edit_title);
        lin_descp=(LinearLayout)findViewById(R.id.edit_descp);
        text_center=(TextView)findViewById(R.id.text_name_center);
        text_right=(TextView)findViewById(R.id.text_name_Right);
        text_left=(TextView)findViewById(R.id.text_name);

        text_center.setText(str_name);
        text_right.setText("Done");
        text_left.setText("filter");

    }
}
