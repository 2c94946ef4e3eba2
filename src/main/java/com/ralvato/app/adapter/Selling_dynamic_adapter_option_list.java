/*
 * Shows a list of tag headings, and a row can carry an embedded list of sub-options. Every row is
 * given the same subscaling_options list, so all rows show either the same sub-list or none at
 * all. Picking a sub-option records its slug in sample_list, opens the listing screen and closes
 * the current activity. Tapping a heading records that heading's name. The Context passed in must
 * be an Activity, because the item listener casts it to one.
 */
package com.ralvato.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.java.Sell_page_new_Editor.New_camera.Listing_page_new;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Array_options;
import com.ralvato.app.pojo.Sample_1;
import com.ralvato.app.pojo.Sub_tags;
import com.ralvato.app.pojo.Sub_tags_sub_list;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.util.ArrayList;

public class Selling_dynamic_adapter_option_list extends BaseAdapter {


    Context ctx;
    LayoutInflater minflate;

    ArrayList<Sub_tags> names = new ArrayList<>();
    ArrayList<Sub_tags_sub_list> subscaling_options = new ArrayList<>();
    ArrayList<Array_options> array_options = new ArrayList<>();
    /**
     * Collects one entry per tap from both listeners, across all rows. Entries are never removed
     * here, so repeated taps add duplicates.
     */
    ArrayList<Sample_1> sample_list = new ArrayList<>();

    /**
     * Overwritten on each bind of a row with sub-options, so it only holds the adapter made for
     * the last such row.
     */
    Selling_subscaling_option_adapter option_adapter;
    String option_head = "";


    public Selling_dynamic_adapter_option_list(Context ctx, ArrayList<Sub_tags> names,
                                               ArrayList<Sub_tags_sub_list> subscaling_options) {
        this.ctx = ctx;
        this.names = names;
        this.subscaling_options = subscaling_options;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = minflate.inflate(R.layout.selling_cat_list_options_dync_page, null);

            holder.txt_option_head = (TextView) convertView.findViewById(R.id.txt_option_head);
            holder.expand_options = (ExpandableHeightListView) convertView.findViewById(R.id.expand_options);


            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        holder.txt_option_head.setText(names.get(position).getName());
        // option_head is a single field that each bind overwrites. The heading click listener
        // keeps its own copy of this row's name.
        option_head = names.get(position).getName();
        final String row_head = option_head;
        System.out.println();
        System.out.println("======chan===subscaling_options===========>"+subscaling_options.toString());
        // The branch depends on the size of the whole shared list, not on this row, so an empty
        // list hides the embedded list in every row.
        if(subscaling_options.size()>0){

            holder.txt_option_head.setClickable(false);

            holder.expand_options.setVisibility(View.VISIBLE);
            option_adapter = new Selling_subscaling_option_adapter(ctx, subscaling_options);
            holder.expand_options.setAdapter(option_adapter);
            holder.expand_options.setExpanded(true);

        }else{

            holder.txt_option_head.setClickable(true);
            holder.expand_options.setVisibility(View.GONE);

        }

        // Set again on every bind, which replaces the listener a recycled row carried. The inner
        // position indexes subscaling_options, not names.
        holder.expand_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                System.out.println("=======subscaling_option==============>"+subscaling_options.get(position).getSlug());
                Sample_1 sample = new Sample_1();
                sample.setValue(subscaling_options.get(position).getSlug());
                sample_list.add(sample);

                // The list holds at least the entry just added, so the loop logs every value
                // recorded so far.
                if(sample_list.size()>0){

                    for (int i=0; i<sample_list.size(); i++){
                        System.out.println("--------ID---->"+sample_list.get(i).getId()+"------Value------>"+sample_list.get(i).getValue());

                    }
                }


                // Opens the listing screen, finishes the current activity and applies a fade
                // transition. The transition call has to come right after startActivity or finish
                // to take effect.
                Intent intent = new Intent(ctx, Listing_page_new.class);
                ctx.startActivity(intent);
                ((Activity) ctx).finish();
                ((Activity) ctx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        holder.txt_option_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Sample_1 sample = new Sample_1();
                // Unlike a sub-option tap, a heading tap only records the name and stays on this
                // screen.
                sample.setValue(row_head);
                sample_list.add(sample);

            }
        });


        return convertView;


    }


    class ViewHolder {

        TextView txt_option_head;
        ExpandableHeightListView expand_options;


    }
}
