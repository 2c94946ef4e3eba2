/*
 * Renders brand rows with the same brand_filter_item layout and logic as Brand_filter_All_Adapter:
 * a name text plus a tick shown only when isselecter is true. It holds its own list reference, so
 * each of the two adapters can be given a different brand list.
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

public class Brand_filter_feature_adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
    ArrayList<Brand_pojo> brand_array = new ArrayList<Brand_pojo>();

    public Brand_filter_feature_adapter(Context ctx, ArrayList<Brand_pojo> brand_array) {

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

        // The qualified name points to this class's own nested ViewHolder; the same-named holder
        // in the other brand adapter is a separate type.
        Brand_filter_feature_adapter.ViewHolder holder = new Brand_filter_feature_adapter.ViewHolder();
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.brand_filter_item, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_brand_name);
            holder.ima_image = (ImageView) convertView.findViewById(R.id.image_);

            convertView.setTag(holder);
        } else {
            holder = (Brand_filter_feature_adapter.ViewHolder) convertView.getTag();

        }

        // getName must be non-null because equals is called on it next.
        String name = brand_array.get(position).getName();

        if (!name.equals("")) {
            holder.txt_name.setText(name);
        } else {
            holder.txt_name.setText("");
        }
        // The tick is shown or hidden on every call because convertView may carry the previous
        // brand's state.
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
