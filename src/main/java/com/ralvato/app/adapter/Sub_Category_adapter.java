/*
 * Shows sub-categories in a grid, each cell with its name and an image loaded by Picasso. The
 * image path from the model is relative, and the adapter prefixes it with the site root before
 * loading. An empty path shows the bundled placeholder drawable. getItem returns the position, not
 * the Category_list.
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

public class Sub_Category_adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
   ArrayList<Category_list> car_array=new ArrayList<Category_list>();
    public Sub_Category_adapter(Context context, ArrayList<Category_list> catList){
        this.ctx=context;
        this.car_array = catList;
        minflate= LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return car_array.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled view replaces this fresh holder with the one stored in its tag, so only new
        // views use it.
        ViewHolder holder=new ViewHolder();
        if(view==null)
        {
            view = minflate.inflate(R.layout.sub_category_item_grid, null);
            holder.txt_name=(TextView)view.findViewById(R.id.cat_name);
            holder.cat_image=(ImageView)view.findViewById(R.id.image_cat);
            view.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)view.getTag();
        }
        String chan_sub_cat_name =  car_array.get(i).getName();
        String chan_sub_cat_image =  car_array.get(i).getImage();
        System.out.println("===========chan_sub_cat_name========="+chan_sub_cat_name);
        System.out.println("===========chan_sub_cat_image========="+chan_sub_cat_image);
        // A null name would throw NullPointerException here, so callers must supply non-null
        // names, and the same holds for the image path checked below.
        if(!chan_sub_cat_name.equals(""))
        {
            holder.txt_name.setText(chan_sub_cat_name);

        }
        else
        {
            holder.txt_name.setText("");
        }

        // The path is appended to the site root. For example, "cat/shoes.png" becomes the root URL
        // plus "cat/shoes.png", with the placeholder shown until it loads.
        if(!chan_sub_cat_image.equals(""))
        {
            Picasso.with(ctx)
                    .load("https://www.shop.example/"+chan_sub_cat_image)
                    .placeholder(R.drawable.no_emcimage)
                    .into(holder.cat_image);
        }
        else
        {
            // Loading the placeholder explicitly replaces any image left in a recycled cell.
            Picasso.with(ctx)
                    .load(R.drawable.no_emcimage)
                    .into(holder.cat_image);
        }
        return view;

    }


    class ViewHolder
    {
        TextView txt_name;

        ImageView cat_image;


    }
}
