/*
 * Shows the brand list in the filter screen. Each row has the brand name and a tick image, and the
 * tick is visible only when that Brand_pojo's isselecter flag is true. Selection state lives in
 * the pojos, so a changed flag shows only when the rows are drawn again.
 */
package com.ralvato.app.adapter.Filter_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Filter_pojo.Brand_pojo;

import java.util.ArrayList;

public class Brand_filter_All_Adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
    ArrayList<Brand_pojo> brand_array = new ArrayList<Brand_pojo>();

    public Brand_filter_All_Adapter(Context ctx, ArrayList<Brand_pojo> brand_array) {

        this.ctx = ctx;
        this.brand_array = brand_array;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return brand_array.size();
    }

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

        // A new holder is built on each call but is replaced by the stored one when convertView is
        // reused; only the holder from the inflate branch is kept as the view's tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.brand_filter_item, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_brand_name);
            holder.ima_image = (ImageView) convertView.findViewById(R.id.image_);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        String name = brand_array.get(position).getName();

        // getName must not return null here, since equals is called on it; whether it is empty or
        // not, the name ends up as the text.
        if (!name.equals("")) {
            holder.txt_name.setText(name);
        } else {
            holder.txt_name.setText("");
        }
        // Visibility is set in both branches so that a recycled row never keeps the tick of the
        // brand it showed before.
        if (brand_array.get(position).isselecter()) {
            holder.ima_image.setVisibility(View.VISIBLE);
        } else {
            holder.ima_image.setVisibility(View.GONE);

        }

        return convertView;
    }

    class ViewHolder {
        TextView txt_name;
        ImageView ima_image;
    }
}
