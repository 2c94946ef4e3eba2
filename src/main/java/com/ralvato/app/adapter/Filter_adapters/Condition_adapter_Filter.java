/*
 * Lists product condition choices: a name, plus a tick visible when that Price_Condition_Filter's
 * isselector flag is true. While drawing each row it also re-reads the saved condition list from
 * Session_Filter and deserializes it with ObjectSerializer into tag_condition_array. The tick
 * itself is driven only by condition_array. As in the color adapter, every position has its own
 * view type.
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

public class Condition_adapter_Filter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
    ArrayList<Price_Condition_Filter> condition_array = new ArrayList<Price_Condition_Filter>();
    /**
     * Refilled from the stored "condition_array" entry on every getView call; it keeps its last
     * contents when deserialization throws.
     */
    ArrayList<Price_Condition_Filter> tag_condition_array = new ArrayList<Price_Condition_Filter>();
    Session_Filter session_filter;

    public Condition_adapter_Filter(Context ctx, ArrayList<Price_Condition_Filter> condition_array) {

        this.ctx = ctx;
        this.condition_array = condition_array;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return condition_array.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * With getItemViewType returning the position, a row view is handed back only to the same
     * position it was built for.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.single_filter_item, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.ima_image = (ImageView) convertView.findViewById(R.id.imag_tick);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // A new Session_Filter is created from the adapter's context for every row drawn.
        session_filter = new Session_Filter(ctx);


        try {
            // The "condition_array" entry from get_condition_array is passed to
            // ObjectSerializer.deserialize and cast unchecked to a list of Price_Condition_Filter.
            // IOException and ClassNotFoundException are printed, and drawing continues.
            tag_condition_array = (ArrayList<Price_Condition_Filter>) ObjectSerializer.deserialize(session_filter.get_condition_array().get("condition_array"));

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        holder.txt_name.setText(condition_array.get(position).getName());
        // The tick reads the adapter's own condition_array, not the deserialized list.
        if (condition_array.get(position).isselector()) {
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
