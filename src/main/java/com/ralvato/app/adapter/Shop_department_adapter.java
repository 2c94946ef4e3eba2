/*
 * Binds each Shop_departmentPojo to a shop_department_item cell, with its name as text and its
 * image loaded through Glide, which shows a placeholder while the image loads. Every bind attaches
 * a click listener that reads the redirection field only when the tap happens. That tap builds one
 * of two search intents and starts it from the Context given to the constructor.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_departmentPojo;
import com.ralvato.app.search.set_preview_search.SetPreviewSearchActivity;

import java.util.ArrayList;

/**
 * Horizontal row of departments (trending sections) on the shop and explore pages: image and name.
 * A tap searches the department: its items ("Items", the default) or its sets ("Outfits").
 */
public class Shop_department_adapter extends RecyclerView.Adapter<Shop_department_adapter.ViewHolder> {

    Context context;
    ArrayList<Shop_departmentPojo> arr_list;
    /**
     * Any value other than "Outfits", compared without case, takes the items path, so "outfits"
     * counts as outfits and "Sets" counts as items.
     */
    String redirection = "Items";

    public Shop_department_adapter(Context context, ArrayList<Shop_departmentPojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
    }

    /**
     * The field is read inside the click listener, not in onBindViewHolder, so a change also
     * affects rows that are already on screen without rebinding them.
     */
    public void setRedirection(String redirection) {
        this.redirection = redirection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_department_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The pojo is final so the listener captures the department of this bind; when a holder is
        // recycled, its next bind replaces the listener along with the data.
        final Shop_departmentPojo pojo = arr_list.get(position);
        holder.txt_name.setText(pojo.getCat_name());
        Glide.with(context).load(pojo.getCat_image()).placeholder(R.drawable.no_emcimage_100).into(holder.img_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Outfits search by the department name as free text, while items search by the
                // slug as a category and show the name as the header.
                if (redirection.equalsIgnoreCase("Outfits")) {
                    intent = new Intent(context, SetPreviewSearchActivity.class);
                    intent.putExtra("query", pojo.getCat_name());
                } else {
                    intent = new Intent(context, ComboSearchActivity.class);
                    intent.putExtra("category", pojo.getCat_slug());
                    intent.putExtra("header_title", pojo.getCat_name());
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    /**
     * Looks up the image and name views once per holder so that each bind does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_image;
        TextView txt_name;

        public ViewHolder(View itemView) {
            super(itemView);
            img_image = (ImageView) itemView.findViewById(R.id.img_department);
            txt_name = (TextView) itemView.findViewById(R.id.txt_department);
        }
    }
}
