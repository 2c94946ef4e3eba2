/*
 * Binds each FacebookAlbum in the list to a look_embell_single row showing a 100×100 thumbnail and
 * the entry's name. Rows are inflated once and then recycled, and their child views are cached in
 * a ViewHolder stored as the row's tag.
 */
package com.ralvato.app.adapter.Looks_Editor_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Looks_Pojo.FacebookAlbum;

import java.util.ArrayList;

public class Look_Ebellishments_adapter extends BaseAdapter {
    Context context;
    LayoutInflater minflate;
    ArrayList<FacebookAlbum> arrList;

    public Look_Ebellishments_adapter(Context context, ArrayList<FacebookAlbum> list) {
        this.context = context;
        this.arrList = list;
        minflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the FacebookAlbum at that position, so read arrList to
        // get the entry.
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
            row = minflate.inflate(R.layout.look_embell_single, null);

            viewHolder = new ViewHolder();
            viewHolder.list_image = (ImageView) row.findViewById(R.id.list_image);
            viewHolder.list_name = (TextView) row.findViewById(R.id.list_name);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        // An entry named exactly "Text" (case-sensitive) gets the bundled text icon instead of its
        // image; the name must be non-null or equals throws.
        if (arrList.get(position).getName().equals("Text")) {
            Glide.with(context).load(R.drawable.ic_text_100).override(100, 100).into(viewHolder.list_image);
        } else
            Glide.with(context).load(arrList.get(position).getImage()).override(100, 100).placeholder(R.drawable.no_emcimage_100).dontAnimate().into(viewHolder.list_image);

        // Set on every call, since a recycled row still holds the previous entry's name.
        viewHolder.list_name.setText(arrList.get(position).getName());


        return row;
    }

    class ViewHolder {
        ImageView list_image;
        TextView list_name;

    }

}
