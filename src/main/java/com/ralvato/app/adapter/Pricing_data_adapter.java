/*
 * Lists shipping or pricing entries as single text rows, each showing the name of a
 * Tags_Shipping_Color_pojo. This is the same type used for the colour list. Rows are recycled
 * through the ViewHolder stored as the view's tag, and the row count follows the list's size.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;

import java.util.ArrayList;

public class Pricing_data_adapter extends BaseAdapter {

    Context ctx;
    /**
     * The constructor replaces this empty list with the caller's list, so the rows follow whatever
     * that list holds.
     */
    ArrayList<Tags_Shipping_Color_pojo>shipping_data_array=new ArrayList<>();
    LayoutInflater minflate;

    public Pricing_data_adapter(Context ctx, ArrayList<Tags_Shipping_Color_pojo> shipping_data_array) {

        this.ctx=ctx;
        this.shipping_data_array=shipping_data_array;
        minflate=LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {

        return shipping_data_array.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is built on every call but is replaced by the tagged one when a recycled
        // view is passed in.
        ViewHolder holder=new ViewHolder();

        if(view==null) {

            // Inflating with a null parent means the row's root layout parameters are not applied.
            view= minflate.inflate(R.layout.pricing_shiping_adapter,null);
            holder.txt_shipping_data= (TextView) view.findViewById(R.id.txt_pricing_ship);

            view.setTag(holder);
        }
        else {
            holder= (ViewHolder) view.getTag();
        }

        // Each row shows only the entry's name, and no other field of the pojo is read.
        holder.txt_shipping_data.setText(shipping_data_array.get(i).getName());


        return view;
    }

    class ViewHolder {

        TextView txt_shipping_data;

    }
}
