/*
 * Lets the user pick one color for a listing from a list that an earlier step stored in
 * Session_Listing as a serialized string. onCreate binds the views and deserializes that list into
 * get_color_array. It attaches Color_adapter only when the list has entries, then wires the row
 * and back handlers. Tapping a row writes the chosen entry's id, name, slug and color code back to
 * the session and closes the page with a fade. The caller therefore reads the choice from the
 * session, not from a result intent.
 */
package com.ralvato.app.java.Listing_Product_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Color_adapter;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Listing;

import java.io.IOException;
import java.util.ArrayList;

public class Color_ extends AppCompatActivity {

    /**
     * Starts empty so that if deserialization throws, the size check below sees zero and no
     * adapter is attached.
     */
    ArrayList<Tags_Shipping_Color_pojo> get_color_array = new ArrayList<Tags_Shipping_Color_pojo>();
    LinearLayout lin_center,lin_right,lin_left;
    TextView text_center,text_right,text_left;
    ImageView back;
    Color_adapter adapter_color;
    ListView color_list_item;
    Session_Listing session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_layout);
        session = new Session_Listing(this);
        // init must run before the adapter and listeners are set, because it looks up
        // color_list_item and back.
        init();


        try {
            // The session returns a map, and its "color_data_array" entry holds the serialized
            // color list.
            String get_color_array_from_session = session.get_color_data_array().get("color_data_array");
            get_color_array = (ArrayList<Tags_Shipping_Color_pojo>) ObjectSerializer.deserialize(get_color_array_from_session);
            System.out.println("========chan_get_tag_array============>" + get_color_array.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (get_color_array.size() > 0)
        {
            adapter_color = new Color_adapter(this,get_color_array);
            color_list_item.setAdapter(adapter_color);
        }


        // position indexes get_color_array directly. This matches the adapter's rows because the
        // adapter was built from this same list.
        color_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("======co=====id============="+get_color_array.get(position).getId());
                System.out.println("======co=====slug============="+get_color_array.get(position).getSlug());
                System.out.println("======co=====name============="+get_color_array.get(position).getName());
                System.out.println("======co=====color_code============="+get_color_array.get(position).getColorcode());
                {
                    // "nocolor" entries are saved without a color code
                    if (get_color_array.get(position).getColorcode().equals("nocolor"))
                    {
                        session.create_color_save_(get_color_array.get(position).getId(), get_color_array.get(position).getName(),get_color_array.get(position).getSlug(),"");
                    }
                    else
                    {
                        session.create_color_save_(get_color_array.get(position).getId(), get_color_array.get(position).getName(),get_color_array.get(position).getSlug(),get_color_array.get(position).getColorcode());
                    }
                }
                // finish runs only after the save, so the previous screen finds the new color in
                // the session when it resumes.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        // Back closes without touching the session, so any color saved earlier stays as it was.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });




    }

    /**
     * Looks up the list and header views and fills the header: "Color" in the center, "Listing" on
     * the left and an empty right label.
     */
    private void init() {
        color_list_item = findViewById(R.id.color_list_item);
        lin_center = findViewById(R.id.lin_center);
        lin_right = findViewById(R.id.lin_right);
        lin_left = findViewById(R.id.lin_left);

        text_center = findViewById(R.id.text_name_center);
        text_right = findViewById(R.id.text_name_Right);
        text_left = findViewById(R.id.text_name);
        back = findViewById(R.id.back);

        text_center.setText("Color");
        text_right.setText("");
        text_left.setText("Listing");
    }

}
