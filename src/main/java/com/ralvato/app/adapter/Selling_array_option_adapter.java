/*
 * Shows the strings stored under one map key as a list of text rows, and the key is fixed when the
 * adapter is built. getCount and getView both look the key up again on every call, so the map must
 * contain that key for as long as the adapter is in use.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.List;
import java.util.Map;

public class Selling_array_option_adapter extends BaseAdapter {

    String selectedItem = "";
    Context ctx;
    LayoutInflater minflate;

    Map<String, List<String>> places;

    public Selling_array_option_adapter(Context ctx, Map<String, List<String>> places, String selectedItem) {
        this.ctx = ctx;
        this.places = places;
        minflate = LayoutInflater.from(this.ctx);
        this.selectedItem = selectedItem;

    }

    @Override
    public int getCount() {
        // If the key is missing, places.get returns null and this call throws.
        return places.get(selectedItem).size();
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
        // Any exception here is only logged and the row's text is left unchanged, so a recycled
        // row keeps the text from its earlier position.
        try {

            holder.txt_heading.setText(places.get(selectedItem).get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;


    }


    class ViewHolder {

        TextView txt_heading;

    }
}
