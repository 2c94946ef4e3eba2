/*
 * Lists price range choices using the same single_filter_item layout and tick logic as the
 * condition adapter, with selection read from each Price_Condition_Filter's isselector flag. For
 * every row drawn it also deserializes the stored "price_array" entry from Session_Filter into
 * tag_price_array. It does not override the view type methods, so row views are recycled across
 * positions.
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
import com.ralvato.app.pojo.Filter_pojo.Price_Condition_Filter;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Filter;

import java.io.IOException;
import java.util.ArrayList;

public class Price_adapter_filter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
    ArrayList<Price_Condition_Filter> price_array = new ArrayList<Price_Condition_Filter>();
    /**
     * Refilled on every getView call; it keeps its previous contents if deserialization throws.
     */
    ArrayList<Price_Condition_Filter> tag_price_array = new ArrayList<Price_Condition_Filter>();
    Session_Filter session_filter;


    public Price_adapter_filter(Context ctx, ArrayList<Price_Condition_Filter> price_array) {

        this.ctx = ctx;
        this.price_array = price_array;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return price_array.size();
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

        // Because views are shared across positions here, both the text and the tick visibility
        // are set on every call.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.single_filter_item, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.ima_image = (ImageView) convertView.findViewById(R.id.imag_tick);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A new Session_Filter is built from the adapter's context for each row drawn.
        session_filter = new Session_Filter(ctx);


        try {

            // The "price_array" entry is deserialized and cast unchecked to a list of
            // Price_Condition_Filter; IOException and ClassNotFoundException are only printed.
            tag_price_array = (ArrayList<Price_Condition_Filter>) ObjectSerializer.deserialize(session_filter.get_Price_array().get("price_array"));

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        holder.txt_name.setText(price_array.get(position).getName());
        // The tick follows price_array's own isselector flag, not the deserialized
        // tag_price_array.
        if (price_array.get(position).isselector()) {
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
