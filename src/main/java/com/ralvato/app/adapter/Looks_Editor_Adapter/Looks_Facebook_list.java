/*
 * Binds each FacebookAlbum to a facebook_album_single cell showing its cover photo and, depending
 * on the mode string given at construction, its name. Rows are recycled through a ViewHolder kept
 * in the row's tag, so every branch sets both the title visibility and the image.
 */
package com.ralvato.app.adapter.Looks_Editor_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Looks_Pojo.FacebookAlbum;

import java.util.ArrayList;

public class Looks_Facebook_list extends BaseAdapter {
    Context context;
    LayoutInflater minflate;
    ArrayList<FacebookAlbum> arrList;
    /**
     * Display mode: only "list" in any letter case, such as "LIST", shows titles. It must be
     * non-null because getView calls equalsIgnoreCase on it.
     */
    String from;

    public Looks_Facebook_list(Context context, ArrayList<FacebookAlbum> list, String from) {
        this.context = context;
        this.arrList = list;
        minflate = LayoutInflater.from(context);
        this.from = from;
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the album at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View row, ViewGroup vg) {
        ViewHolder viewHolder = null;

        if (row == null) {
            row = minflate.inflate(R.layout.facebook_album_single, null);

            viewHolder = new ViewHolder();
            viewHolder.img_look = (ImageView) row.findViewById(R.id.img_cover_photo);
            viewHolder.txt_title = (TextView) row.findViewById(R.id.txt_title);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        if (from.equalsIgnoreCase("list")) {
            viewHolder.txt_title.setVisibility(View.VISIBLE);
            viewHolder.txt_title.setText(arrList.get(position).getName());
        } else
            viewHolder.txt_title.setVisibility(View.GONE);
        // Cover photo must not be null. An empty string starts no load, so the image view shows
        // the default image.
        if (!arrList.get(position).getCover_photo().equalsIgnoreCase(""))
            Glide.with(context).load(arrList.get(position).getCover_photo()).fitCenter().crossFade().placeholder(R.drawable.no_emcimage)
                    .error(R.drawable.no_emcimage).into(viewHolder.img_look);
        else {
            // A recycled row may still have a load pending from an earlier position, and clearing
            // it stops that load from replacing the default image set next.
            Glide.clear(viewHolder.img_look);
            viewHolder.img_look.setImageResource(R.drawable.no_emcimage);
        }

        return row;
    }

    class ViewHolder {
        FrameLayout frame_price;
        ImageView img_look;
        TextView txt_title;
    }

}
