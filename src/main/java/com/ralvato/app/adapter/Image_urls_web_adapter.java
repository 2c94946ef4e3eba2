/*
 * Shows images from a list of Images_web in a RecyclerView and marks selected ones with a tick.
 * Each bind loads the image with Glide, sets the tick's visibility from isSingle_item, and
 * attaches an ImageClick that holds the position. ImageClick casts the adapter's context to
 * Clip_webview and calls ImageClicked, so the adapter must be built with that activity as its
 * context.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.java.Clip_webview;
import com.ralvato.app.pojo.Images_web;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Image_urls_web_adapter extends RecyclerView.Adapter<Image_urls_web_adapter.ViewHolder>{

    Context context;
    LayoutInflater mInflater;
    ArrayList<Images_web> arr_list;
    SessionManager sessionManager;
    String userId;
    String from;

    public Image_urls_web_adapter(Context context, ArrayList<Images_web> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        this.from = from;
        mInflater = LayoutInflater.from(context);
        sessionManager = new SessionManager(context);
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.shop_looks_items, viewGroup, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {


        // dontAnimate turns off Glide's transition, so an image appears at once when a row is
        // rebound, for example after its tick state changes.
        Glide.with(context).load(arr_list.get(i).getImage_parse()).fitCenter()
                .placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100).dontAnimate().into(viewHolder.img_prdt_image);




        // Both branches set the visibility, so a recycled holder never keeps the tick of the item
        // it showed before.
        if(arr_list.get(i).isSingle_item())
        {
            viewHolder.image_tick.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.image_tick.setVisibility(View.GONE);
        }
        // A new listener is created on each bind, carrying the position of this bind.
        viewHolder.img_prdt_image.setOnClickListener(new ImageClick(i));


    }


    @Override
    public int getItemCount() {

        return arr_list.size();

    }


    public class ImageClick implements View.OnClickListener {
        /**
         * The position is fixed when the row is bound. If the list changes without a rebind, a tap
         * reports the old index.
         */
        int Click_pos;

        public   ImageClick(int position)
        {

            Click_pos=position;
        }


        /**
         * If the context is not a Clip_webview, the cast throws ClassCastException when the image
         * is tapped.
         */
        @Override
        public void onClick(View view) {

    ((Clip_webview)context).ImageClicked(Click_pos);


        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_prdt_image,image_tick;


        public ViewHolder(View itemView) {
            super(itemView);

            image_tick= (ImageView) itemView.findViewById(R.id.image_tick);
           img_prdt_image= (ImageView) itemView.findViewById(R.id.img_deal_pic);

        }
    }

}
