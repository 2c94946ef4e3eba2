/*
 * Shows one text row per sub-option, using each entry's tags value as the text. The dynamic option
 * list adapter creates it as the adapter for its embedded list. That adapter's item listener then
 * maps a tapped position back into the same list to read the slug.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Sub_tags_sub_list;

import java.util.ArrayList;

public class Selling_subscaling_option_adapter extends BaseAdapter {

    Context ctx;
    LayoutInflater minflate;
    /**
     * The same list object the caller passed in, so positions here match indexes into the caller's
     * list.
     */
    ArrayList<Sub_tags_sub_list> selling_cat_options = new ArrayList<>();


    public Selling_subscaling_option_adapter(Context ctx, ArrayList<Sub_tags_sub_list> selling_cat_options) {
        this.ctx = ctx;
        this.selling_cat_options = selling_cat_options;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return selling_cat_options.size();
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
            convertView = minflate.inflate(R.layout.selling_cat_option_list_page, null);

            holder.txt_heading = (TextView) convertView.findViewById(R.id.txt_heading);


            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Logs each tags value to standard output on every bind, including rebinds while
        // scrolling.
        System.out.println("==========chan_tag_name==================>"+selling_cat_options.get(position).getTags());

        holder.txt_heading.setText(selling_cat_options.get(position).getTags());


        return convertView;


    }


    class ViewHolder {

        TextView txt_heading;


    }
}
