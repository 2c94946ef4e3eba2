/*
 * Screen for choosing tags from a grid for the filter. It loads the stored tag options from
 * Session_Filter and shows them when there are any. Each tap flips an option's selected flag and
 * adds or removes its name in tag_save_array. Done saves that name list only when it holds at
 * least one name, then closes. Back closes with a fade and saves nothing.
 */
package com.ralvato.app.java.Filter_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Filter_adapters.Tag_filter_adapter;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.widgets.ExpandableHeightGridView;

import java.io.IOException;
import java.util.ArrayList;

public class Tags_Filter extends AppCompatActivity {
    Session_Filter session_filter;
    Tag_filter_adapter tag_adapter;
    /**
     * Tag options for the grid. If deserialization throws, this keeps its initial empty list.
     */
    ArrayList<Tags_Shipping_Color_pojo> tag_filter_array=new ArrayList<>();
    ExpandableHeightGridView tags_grid_view;
    /**
     * Names toggled on during this screen's life. It is empty on each creation.
     */
    ArrayList<String> tag_save_array=new ArrayList<String>();
    LinearLayout lin_center,lin_right,lin_left;
    TextView text_center,text_right,text_left;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tags_filter);

        session_filter = new Session_Filter(Tags_Filter.this);
        try {
            // Reads the serialized string stored under "tag_filter_array" and casts the result to
            // a list of Tags_Shipping_Color_pojo.
            tag_filter_array=(ArrayList<Tags_Shipping_Color_pojo>) ObjectSerializer.deserialize(session_filter.get_tag_array().get("tag_filter_array"));
            System.out.println("========get_condition_array=filter===========>"+tag_filter_array.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        init();

        // The adapter is set only for a non-empty list, which is also the only case in which grid
        // taps can occur.
        if(tag_filter_array.size()>0)
        {
            tag_adapter = new Tag_filter_adapter(Tags_Filter.this,tag_filter_array);
            tags_grid_view.setAdapter(tag_adapter);
            tags_grid_view.setExpanded(true);

        }

        tags_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap flips the flag and mirrors it in tag_save_array. remove drops the first
                // equal name, and add appends the name at the end.
                if(tag_filter_array.get(position).isselector())
                {
                    tag_filter_array.get(position).setIsselector(false);
                    tag_adapter.notifyDataSetChanged();
                    tag_save_array.remove(tag_filter_array.get(position).getName());
                }

                else
                {
                    tag_filter_array.get(position).setIsselector(true);
                    tag_adapter.notifyDataSetChanged();
                    tag_save_array.add(tag_filter_array.get(position).getName());
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected, this screen makes no save call. Both branches close the
                // screen.
                if(tag_save_array.size()>0) {
                    try {
                        // An IOException from the save is only logged, and the screen still
                        // closes.
                        session_filter.save_tag_filter_array(tag_save_array);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    finish();
                }

                else
                {
                    finish();
                }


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

        text_center.setText("Tags");
        text_right.setText("Done");
        text_left.setText("Filter");

        tags_grid_view=(ExpandableHeightGridView)findViewById(R.id.tags_grid_view);
    }


}
