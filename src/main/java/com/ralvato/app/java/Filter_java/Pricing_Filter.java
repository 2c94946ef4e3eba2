/*
 * Screen where the user picks price options from a list and types a minimum and a maximum price
 * for the filter. On creation it deserializes the stored price options from Session_Filter and
 * fills the list if there are any. Each tapped row flips its selected flag, and price_array is
 * kept in step with those flags. Done reads both text boxes and hands the selected names and the
 * two strings to Session_Filter before closing. Back closes without saving.
 */
package com.ralvato.app.java.Filter_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Filter_adapters.Price_adapter_filter;
import com.ralvato.app.pojo.Filter_pojo.Price_Condition_Filter;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.io.IOException;
import java.util.ArrayList;

public class Pricing_Filter extends AppCompatActivity {
    LinearLayout lin_center,lin_right,lin_left;
    TextView text_center,text_right,text_left;
    Price_adapter_filter adapter;
    /**
     * Price options shown in the list. If deserialization throws, this keeps its initial empty
     * list and the screen shows no rows.
     */
    ArrayList<Price_Condition_Filter> get_price_array=new ArrayList<>();
    ImageView back;
    Session_Filter sess_filter;
    /**
     * Names of the options toggled on in this screen. It starts empty on every creation, and Done
     * saves this list rather than the flags on get_price_array.
     */
    ArrayList<String> price_array=new ArrayList<String>();
    EditText ed_min_price,ed_max_price;
    ExpandableHeightListView expand_price_list;
    String str_min_price="",str_max_price="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pricing_filter);

        sess_filter = new Session_Filter(Pricing_Filter.this);
        try {
            // The stored value is the serialized string under "price_array". The cast assumes that
            // string holds a list of Price_Condition_Filter.
            get_price_array = (ArrayList<Price_Condition_Filter>) ObjectSerializer.deserialize(sess_filter.get_Price_array().get("price_array"));
            System.out.println("========get_price_array=filter===========>"+get_price_array.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Views must be bound before the adapter setup and the listeners below use them.
        init();

        // The adapter is created only here, so taps on the list can only happen once rows exist
        // and adapter is set.
        if(get_price_array.size()>0)
        {
            adapter = new Price_adapter_filter(Pricing_Filter.this,get_price_array);
            expand_price_list.setAdapter(adapter);
            expand_price_list.setChoiceMode(ListView.CHOICE_MODE_NONE);
            expand_price_list.setExpanded(true);

        }

        expand_price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The flag and the name list change together. Unselecting removes the first equal
                // name from price_array, selecting appends it, and notifyDataSetChanged redraws
                // the row state.
                if(get_price_array.get(position).isselector()){
                    get_price_array.get(position).setIsselector(false);
                    adapter.notifyDataSetChanged();
                    price_array.remove(get_price_array.get(position).getName());
                } else {
                    price_array.add(get_price_array.get(position).getName());
                    get_price_array.get(position).setIsselector(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });


        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both strings are saved exactly as typed, including empty ones, because no number
                // check is made here.
                str_min_price=ed_min_price.getText().toString();
                str_max_price=ed_max_price.getText().toString();

                try {
                    // A failing save is only logged, and the screen still closes.
                    sess_filter.save_pricing_array(price_array,str_min_price,str_max_price);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The fade pair replaces the default exit transition for this close.
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

    }


    private void init() {
        lin_center=(LinearLayout)findViewById(R.id.lin_center);
        lin_right=(LinearLayout)findViewById(R.id.lin_right);
        lin_left=(LinearLayout)findViewById(R.id.lin_left);
        text_center=(TextView)findViewById(R.id.text_name_center);
        text_right=(TextView)findViewById(R.id.text_name_Right);
        text_left=(TextView)findViewById(R.id.text_name);
        back=(ImageView)findViewById(R.id.back);

        text_center.setText("Pricing");
        text_right.setText("Done");
        text_left.setText("Filter");

        ed_min_price=(EditText)findViewById(R.id.ed_min_price);
        ed_max_price=(EditText)findViewById(R.id.edit_max_price);
        expand_price_list=(ExpandableHeightListView)findViewById(R.id.expand_price_list);
    }
}
