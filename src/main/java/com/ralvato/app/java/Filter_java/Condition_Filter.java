/*
 * Shows the condition options stored in the filter session as a list the user can toggle, and on
 * Done saves the names picked during this visit back to the session. onCreate deserializes the
 * stored condition list, binds the views through init, then attaches the adapter and the click
 * handlers; init must run before any view is touched. Selection state is kept twice: the
 * isselector flag on each deserialized item drives the rows, while the condition list of names is
 * what gets saved.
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
import com.ralvato.app.adapter.Filter_adapters.Condition_adapter_Filter;
import com.ralvato.app.pojo.Filter_pojo.Price_Condition_Filter;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Filter;

import java.io.IOException;
import java.util.ArrayList;

public class Condition_Filter extends AppCompatActivity {


    ListView list_view;
    Condition_adapter_Filter cond_adapter;
    /**
     * Starts empty and is replaced in onCreate by the list deserialized from the session; if
     * deserialization throws, it stays empty and no adapter is set.
     */
    ArrayList<Price_Condition_Filter> condition_array= new ArrayList<>();
    /**
     * Holds only the names chosen during this visit; it starts empty on every launch, so names
     * selected on an earlier visit are not in it unless tapped again.
     */
    ArrayList<String> condition = new ArrayList<>();
    ImageView back;
    LinearLayout lin_center,lin_right,lin_left;
    TextView text_center,text_right,text_left;
    Session_Filter session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_filter);


        session=new Session_Filter(Condition_Filter.this);

        try {
            condition_array= (ArrayList<Price_Condition_Filter>) ObjectSerializer.deserialize(session.get_condition_array().get("condition_array"));
            System.out.println("========get_condition_array=filter===========>"+condition_array.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        init();

        // The adapter is created only when there are items; with none the list has no rows, so the
        // click handler that uses cond_adapter never fires.
        if (condition_array.size()>0){
            cond_adapter = new Condition_adapter_Filter(Condition_Filter.this, condition_array);
            list_view.setAdapter(cond_adapter);
        }


        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each tap flips the row's flag and keeps the name list in step: selecting adds
                // the name, deselecting removes one matching entry, so two taps on the same row
                // leave the list as it was.
                if (condition_array.get(position).isselector()){
                    condition_array.get(position).setIsselector(false);
                    cond_adapter.notifyDataSetChanged();
                    System.out.println("=========filter_condition=========>"+condition_array.get(position).getName());
                    condition.remove(condition_array.get(position).getName());
                    System.out.println("=============saved_condition_array===="+condition.size());
                }
                else {
                    System.out.println("=========filter_condition=========>"+condition_array.get(position).getName());
                    condition_array.get(position).setIsselector(true);
                    cond_adapter.notifyDataSetChanged();
                    condition.add(condition_array.get(position).getName());
                    System.out.println("=============saved_condition_array===="+condition.size());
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

                // With nothing chosen, Done only closes the screen; save_condition_array is not
                // called, so this screen makes no change to what the session held before.
                if (condition.size()>0){

                    System.out.println("========save_condition_array=filter===========>"+condition.size());
                    try {
                        // An IOException while saving is only printed, and the screen still
                        // closes.
                        session.save_condition_array(condition);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }
        });


    }




    private void init() {
        back=(ImageView)findViewById(R.id.back);
        lin_center=(LinearLayout)findViewById(R.id.lin_center);
        lin_right=(LinearLayout) findViewById(R.id.lin_right);
        lin_left=(LinearLayout)findViewById(R.id.lin_left);

        text_center=(TextView)findViewById(R.id.text_name_center);
        text_right=(TextView)findViewById(R.id.text_name_Right);
        text_left=(TextView)findViewById(R.id.text_name);

        text_center.setText("Condition");
        text_right.setText("Done");
        text_left.setText("Filter");

        list_view = (ListView) findViewById(R.id.list_condition_item);

    }
}
