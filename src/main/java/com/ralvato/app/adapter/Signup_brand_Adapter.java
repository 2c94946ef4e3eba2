/*
 * Binds brand records to rows that show each brand's name and logo, with the logo fetched by
 * Picasso. The list view drives the adapter through getCount and getView, and recycled rows reuse
 * the ViewHolder stored in their tag.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.BrandDetailPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Signup_brand_Adapter extends BaseAdapter {

    Context ctx;
    LayoutInflater minflate;

    ArrayList<BrandDetailPojo> listarray = new ArrayList<>();

    public Signup_brand_Adapter(Context ctx, ArrayList<BrandDetailPojo> listarray) {
        this.ctx = ctx;
        this.listarray = listarray;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return listarray.size();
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

        ViewHolder holder = new ViewHolder();

        if (convertView == null) {

            convertView = minflate.inflate(R.layout.dialog_single_brand, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.ListName);
            holder.Image = (ImageView) convertView.findViewById(R.id.ImLstIMage);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The name and image are read from the record at this position and used as they are, with
        // no null check.
        String Name = listarray.get(position).getName();
        String image = listarray.get(position).getImage();
        holder.txt_name.setText(Name);
        // getImage must be a path relative to the fixed base address it is appended to. A null
        // image turns into the text null inside the request address.
        Picasso.with(ctx).load("https://www.brandstore.example/"+image).into(holder.Image);

        return convertView;

    }

    class ViewHolder {
        TextView txt_name;
        ImageView Image;


    }

}
