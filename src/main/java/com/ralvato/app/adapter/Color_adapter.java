/*
 * Shows a list of colour choices, one row per Tags_Shipping_Color_pojo, each with a name and a
 * swatch. getView reuses a recycled row through the ViewHolder stored as the view's tag, then
 * fills in the name. The swatch background is painted from the colour code, or a gradient drawable
 * is shown when the code contains "nocolor".
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;

import java.util.ArrayList;

public class Color_adapter extends BaseAdapter {


/**
 * The constructor replaces this list with the caller's, so getCount and getView always read the
 * caller's list.
 */
ArrayList<Tags_Shipping_Color_pojo> color_array=new ArrayList<>();
    Context ctx;
    LayoutInflater minflate;



    public Color_adapter(Context ctx, ArrayList<Tags_Shipping_Color_pojo> color_array) {

        this.ctx = ctx;
        this.color_array=color_array;
        minflate = LayoutInflater.from(this.ctx);
    }

    @Override
    public int getCount() {

        return color_array.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is made on every call, but it is dropped when a recycled view supplies
        // its tagged holder.
        ViewHolder holder=new ViewHolder();

        if(view==null) {

            // Inflating with a null parent means the row's root layout parameters are not applied.
            view= minflate.inflate(R.layout.color_adapter,null);
            holder.txt_color_name= (TextView) view.findViewById(R.id.txt_color_name);
            holder.image_color= (ImageView) view.findViewById(R.id.image_color);

            view.setTag(holder);
        }
        else {
            holder= (ViewHolder) view.getTag();
        }

        final String name =color_array.get(i).getName();
        final String str_color_code =color_array.get(i).getColorcode();


        System.out.println("===========chan_cat_name========="+name);
        System.out.println("===========str_color_code========="+str_color_code);

        // equals is called on the name, so a null name would throw here rather than show an empty
        // row.
        if(!name.equals("")) {
            holder.txt_color_name.setText(name);
        }
        else {
            holder.txt_color_name.setText("");
        }

        // "nocolor" entries show a gradient instead of a solid colour
        if(!color_array.get(i).getColorcode().contains("nocolor")) {
            // Clearing the image matters because a recycled row may still show the gradient of an
            // earlier "nocolor" item. Color.parseColor takes codes such as "#FF0000", which paints
            // the swatch red, and throws IllegalArgumentException for a code it cannot read.
            holder.image_color.setImageDrawable(null);
            holder.image_color.setBackgroundColor(Color.parseColor(str_color_code));
        }
        else {

            holder.image_color.setImageDrawable(ctx.getResources().getDrawable(R.drawable.gradient));
        }

        return view;
    }


    class ViewHolder {

        TextView txt_color_name;
        ImageView image_color;
    }
}
