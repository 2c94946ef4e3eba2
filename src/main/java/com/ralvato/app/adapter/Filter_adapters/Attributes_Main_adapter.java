/*
 * Lists the main filter attributes, one row per Attribute_Main_filter_pojo. Each row shows the
 * attribute name as a heading and, below it, either the sub-option value already chosen or a
 * prompt. The adapter only reads the pojos; a chosen value appears once getSub_option_value
 * returns non-null and the rows are drawn again.
 */
package com.ralvato.app.adapter.Filter_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Filter_pojo.Attribute_Main_filter_pojo;

import java.util.ArrayList;

public class Attributes_Main_adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
    /**
     * The empty list is replaced in the constructor by the caller's list reference, so later
     * changes the caller makes to that list show up on the next redraw.
     */
    ArrayList<Attribute_Main_filter_pojo> selling_exta_array = new ArrayList<>();

    public Attributes_Main_adapter(Context ctx, ArrayList<Attribute_Main_filter_pojo> selling_exta_array) {
        this.ctx = ctx;
        this.selling_exta_array = selling_exta_array;
        minflate = LayoutInflater.from(this.ctx);
    }

    @Override
    public int getCount() {
        return selling_exta_array.size();
    }

    /**
     * getItem and getItemId both return the position itself, not the pojo.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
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
        if(selling_exta_array.get(position).getSub_option_value() != null)
        {
            holder.txt_hint.setText(selling_exta_array.get(position).getSub_option_value());
        }
        else
        {
            // Clearing the text matters because a recycled view may still show another row's
            // value, and a TextView shows its hint only while its text is empty. The hint is plain
            // concatenation, so the name "Size" gives "SelectSize(Required)".
            holder.txt_hint.setText(null);
            holder.txt_hint.setHint("Select"+selling_exta_array.get(position).getName()+"(Required)");
        }

        return convertView;
    }

    class ViewHolder {
        TextView txt_heading,txt_hint;
        LinearLayout listing_layout;
    }

}
