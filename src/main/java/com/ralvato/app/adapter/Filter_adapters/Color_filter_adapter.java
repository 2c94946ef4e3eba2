/*
 * Renders the color filter options. Each row has a name, a swatch, and a tick shown when the
 * Tags_Shipping_Color_pojo's isselector flag is set. The swatch is filled from the item's color
 * code, or gets the gradient drawable when the code is "nocolor". Each position is declared its
 * own view type, so the list recycles a row view only back into the same position.
 */
package com.ralvato.app.adapter.Filter_adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;

import java.util.ArrayList;

public class Color_filter_adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
    ArrayList<Tags_Shipping_Color_pojo> color_array = new ArrayList<Tags_Shipping_Color_pojo>();

    public Color_filter_adapter(Context ctx, ArrayList<Tags_Shipping_Color_pojo> color_array) {

        this.ctx = ctx;
        this.color_array = color_array;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return color_array.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * With as many view types as items, and getItemViewType returning the position (always in
     * 0..count-1), a swatch set for one color cannot show up on another color's row after
     * scrolling.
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
            convertView = minflate.inflate(R.layout.color_adapter, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_color_name);
            holder.image = (ImageView) convertView.findViewById(R.id.image_color);
            holder.ima_image = (ImageView) convertView.findViewById(R.id.image_);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Both values must be non-null, since equals and equalsIgnoreCase are called on them
        // below.
        String name = color_array.get(position).getName();
        String colorcode = color_array.get(position).getColorcode();

        if (!name.equals("")) {
            holder.txt_name.setText(name);
        } else {
            holder.txt_name.setText("");
        }
        // The comparison ignores case, so "NoColor" or "NOCOLOR" also selects the gradient
        // drawable.
        if (!colorcode.equalsIgnoreCase("nocolor")) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000"
                // paints the swatch red. An unparsable code throws IllegalArgumentException, which
                // is printed and leaves the swatch as it was; StringIndexOutOfBoundsException is
                // caught with no output.
                holder.image.setBackgroundColor(Color.parseColor(colorcode));
            } catch (StringIndexOutOfBoundsException exception) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.image.setImageDrawable(ctx.getResources().getDrawable(R.drawable.gradient));
        }


        // The tick follows the pojo's isselector flag and is set in both branches on every draw.
        if (color_array.get(position).isselector()) {
            holder.ima_image.setVisibility(View.VISIBLE);
        } else {
            holder.ima_image.setVisibility(View.GONE);

        }

        return convertView;
    }

    class ViewHolder {
        TextView txt_name;
        ImageView image;
        ImageView ima_image;
    }
}
