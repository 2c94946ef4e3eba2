/*
 * Backs a grid of poll images, with one ImageView per Pole_Image_Details entry, loaded through
 * Glide. getView reuses recycled rows through a ViewHolder kept as the row's tag. Each entry is
 * then loaded in one of three ways: an absolute http or https string loads as is, any other
 * non-empty string is prefixed with a fixed host, and a null or empty image shows the placeholder
 * drawable.
 */
package com.ralvato.app.Poll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;

import java.util.ArrayList;

public class Image_Poll_Adapter  extends BaseAdapter {

    ArrayList<Pole_Image_Details>arrlist=new ArrayList<>();
    Context ctx;
    LayoutInflater minflate;
    String strImage="";

    public Image_Poll_Adapter(Context ctx,ArrayList<Pole_Image_Details>imagelist){
        this.arrlist=imagelist;
        this.ctx=ctx;
        minflate=LayoutInflater.from(ctx);
    }
    @Override
    public int getCount() {
        return arrlist.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position as an Integer, not the Pole_Image_Details entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but is swapped for the stored one when convertView
        // is recycled.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.pole_tem_grid, null);
            holder.image =(ImageView)convertView.findViewById(R.id.image_pole);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (arrlist.get(position).getImage() != null && !arrlist.get(position).getImage().equals("")) {
            // contains is used, so a string with the scheme anywhere in it counts as absolute.
            if (arrlist.get(position).getImage().contains("http://") || arrlist.get(position).getImage().contains("https://")) {
                Glide.with(ctx).load(arrlist.get(position).getImage()).dontAnimate().placeholder(R.drawable.no_emcimage_100).into(holder.image);
            } else {
                // Relative paths are resolved against the site host
                Glide.with(ctx).load("https://www.media-host.example/" + arrlist.get(position).getImage()).dontAnimate().placeholder(R.drawable.no_emcimage_100).into(holder.image);
            }
        } else {
           // The placeholder is loaded through Glide, so a recycled row that showed an earlier
           // image is overwritten.
           Glide.with(ctx).load(R.drawable.no_emcimage_100).dontAnimate().placeholder(R.drawable.no_emcimage_100).into(holder.image);
        }

        return convertView;
    }
    class ViewHolder {
        ImageView image;
    }
}
