/*
 * Fills grid cells with a category name and image taken from a list of Category_list entries,
 * reusing each cell's cached ViewHolder when the view is recycled. Images load through Picasso
 * from a fixed site prefix plus the entry's relative path, and entries without an image get a
 * local drawable.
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
import com.ralvato.app.pojo.Category_list;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Category_adapter extends BaseAdapter {

    Context ctx;

    LayoutInflater minflate;
    ArrayList<Category_list> car_array = new ArrayList<>();

    public Category_adapter(Context ctx, ArrayList<Category_list> catList) {
        this.ctx = ctx;
        this.car_array = catList;
        minflate = LayoutInflater.from(this.ctx);
    }

    @Override
    public int getCount() {
        return car_array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Category_list entry.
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
            convertView = minflate.inflate(R.layout.category_item_grid, null);


            holder.txt_name = (TextView) convertView.findViewById(R.id.cat_name);
            holder.cat_image = (ImageView) convertView.findViewById(R.id.image_cat);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = car_array.get(position).getName();
        String image = car_array.get(position).getImage();

        System.out.println("===========chan_cat_name=========" + name);
        System.out.println("===========chan_cat_image=========" + image);

        // Name and image must both be non-null because equals is called on them. An empty name
        // clears the text so a recycled cell doesn't keep the previous category's name.
        if (!name.equals("")) {

            holder.txt_name.setText(name);

        } else {

            holder.txt_name.setText("");

        }

        // A non-empty path such as "cat/shoes.png" is appended to the site prefix. An empty path
        // loads the no_emcimage drawable, which also replaces any image left over from a recycled
        // cell.
        if (!image.equals("")) {

            Picasso.with(ctx).load("https://www.shop.example/" + image)
                    .placeholder(R.drawable.no_emcimage)
                    .into(holder.cat_image);

        } else {

            Picasso.with(ctx).load(R.drawable.no_emcimage)
                    .into(holder.cat_image);

        }


        return convertView;
    }

    class ViewHolder {

        TextView txt_name;
        ImageView cat_image;
    }
}
