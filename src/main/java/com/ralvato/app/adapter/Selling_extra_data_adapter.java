/*
 * Lists the dynamic attributes of a listing, one row per attribute. Each row shows the attribute's
 * name as its heading and then either the chosen sub-option value or a hint marking the field as
 * required. Rows are recycled through the ViewHolder tag, and each row's content comes only from
 * the attribute at that position.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.SellPage_Pojo.Attribute_Dynamic_MainPojo;

import java.util.ArrayList;

public class Selling_extra_data_adapter extends BaseAdapter {

    Context ctx;
    LayoutInflater minflate;
    /**
     * Shares the caller's list, so getCount reports its size at the moment it is called.
     */
    ArrayList<Attribute_Dynamic_MainPojo> selling_exta_array = new ArrayList<>();

    public Selling_extra_data_adapter(Context ctx, ArrayList<Attribute_Dynamic_MainPojo> selling_exta_array) {
        this.ctx = ctx;
        this.selling_exta_array = selling_exta_array;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return selling_exta_array.size();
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
            convertView = minflate.inflate(R.layout.selling_cat_list_dync_page, null);

            holder.txt_heading = (TextView) convertView.findViewById(R.id.txt_heading);
            holder.listing_layout = (LinearLayout) convertView.findViewById(R.id.listing_layout);

            holder.txt_hint = (TextView) convertView.findViewById(R.id.txt_hint);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        holder.txt_heading.setText(selling_exta_array.get(position).getName());
        // Only null counts as not chosen. An empty string goes straight to setText, and this
        // branch's hint is not set for it.
        if (selling_exta_array.get(position).getSub_option_value() != null) {

            holder.txt_hint.setText(selling_exta_array.get(position).getSub_option_value());

        } else {

            holder.txt_hint.setText("");
            // The name is joined with no spaces, so an attribute named Size gives the hint
            // SelectSize(Required). The text is cleared first so that the hint is what shows.
            holder.txt_hint.setHint("Select" + selling_exta_array.get(position).getName() + "(Required)");

        }

        return convertView;


    }


    class ViewHolder {

        TextView txt_heading;
        LinearLayout listing_layout;
        TextView txt_hint;

    }
}
