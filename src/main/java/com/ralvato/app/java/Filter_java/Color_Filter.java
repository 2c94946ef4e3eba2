/*
 * Lets the user tick colours for the filter. The serialized colour list is read from
 * Session_Filter and shown in a ListView, and each tap toggles a colour's flag and its name in
 * color_saved_array. Done saves the ticked names back, and with none ticked it closes without
 * writing.
 */
package com.ralvato.app.java.Filter_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Filter_adapters.Color_filter_adapter;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Color_Filter extends AppCompatActivity {

    ImageView back;
    LinearLayout lin_center, lin_right, lin_left;
    TextView text_center, text_right, text_left;
    ListView list_view;
    Color_filter_adapter color_adapter;
    ArrayList<Tags_Shipping_Color_pojo> color_array = new ArrayList<>();

    /**
     * Names ticked during this visit, in tap order. It starts empty on each open and is what Done
     * saves.
     */
    ArrayList<String> color_saved_array = new ArrayList<>();
    Session_Filter session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_filter);
        session = new Session_Filter(Color_Filter.this);
        try {
            HashMap<String, String> map_color = session.get_color_data_array();
            String get_data = map_color.get("color_data_array");
            // If deserialization throws, color_array keeps its empty initial list, no adapter is
            // set and the list shows nothing.
            color_array = (ArrayList<Tags_Shipping_Color_pojo>) ObjectSerializer.deserialize(get_data);
            System.out.println("========get_condition_array=filter===========>" + color_array.size());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        init();
        if (color_array.size() > 0) {
            color_adapter = new Color_filter_adapter(Color_Filter.this, color_array);
            list_view.setAdapter(color_adapter);

        }
        // The listener is attached even when no adapter was set; an empty list has no rows to tap.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips the colour's isselector flag, redraws the list and adds or
                // removes its name, so tapping one row twice leaves color_saved_array as it was.
                boolean Flag = color_array.get(position).isselector();
                if (Flag) {
                    color_array.get(position).setIsselector(false);
                    color_adapter.notifyDataSetChanged();
                    color_saved_array.remove(color_array.get(position).getName());
                } else {
                    color_array.get(position).setIsselector(true);
                    color_adapter.notifyDataSetChanged();
                    color_saved_array.add(color_array.get(position).getName());
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no colour ticked, Done closes without writing, so any colour filter saved
                // earlier is kept. Otherwise the ticked names are saved, and a save error is only
                // printed before closing.
                if (color_saved_array.size() > 0) {
                    try {
                        session.save_color_filter_array(color_saved_array);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Binds the header and list views and titles them "Filter", "Color" and "Done". onCreate calls
     * it before it attaches any listener to these views.
     */
    private void init() {
        back = findViewById(R.id.back);
        lin_center = findViewById(R.id.lin_center);
        lin_right = findViewById(R.id.lin_right);
        lin_left = findViewById(R.id.lin_left);
        text_center = findViewById(R.id.text_name_center);
        text_right = findViewById(R.id.text_name_Right);
        text_left = findViewById(R.id.text_name);

        text_center.setText("Color");
        text_right.setText("Done");
        text_left.setText("Filter");

        list_view = findViewById(R.id.color_filter_list_item);
    }


}
