/*
 * Binds each Looks_MyItems_Single to a look_search_grid_row cell, with the item's image loaded
 * through Picasso and a promoted label shown only for ad products. Rows are recycled through a
 * ViewHolder kept as the row tag.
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

import com.ralvato.app.R;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Looks_MyItems_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater minflate;
    ArrayList<Looks_MyItems_Single> arrList;

    public Looks_MyItems_Adapter(Context context, ArrayList<Looks_MyItems_Single> list) {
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
        // Returns the position itself, not the item at it.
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
            row = minflate.inflate(R.layout.look_search_grid_row, null);

            viewHolder = new ViewHolder();
            viewHolder.img_look = (ImageView) row.findViewById(R.id.img_myitem);
            viewHolder.tvPromoted = (TextView) row.findViewById(R.id.tvPromoted);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        // A null or empty image string falls to the else branch, which also loads the bundled
        // drawable through Picasso. Because both cases go through Picasso, the new request for
        // this view replaces any request still pending from a recycled position.
        if (arrList.get(position).getImage() != null && !arrList.get(position).getImage().equalsIgnoreCase(""))
            Picasso.with(context).load(arrList.get(position).getImage()).error(R.drawable.no_emcimage_100).into(viewHolder.img_look);
        else
            Picasso.with(context).load(R.drawable.no_emcimage_100).into(viewHolder.img_look);

        // The match is exact and case-sensitive, so "adproduct" or a null type hides the label.
        if (arrList.get(position).getType() != null && arrList.get(position).getType().equals("adProduct"))
            viewHolder.tvPromoted.setVisibility(View.VISIBLE);
        else
            viewHolder.tvPromoted.setVisibility(View.GONE);

        return row;
    }

    class ViewHolder {
        FrameLayout frame_price;
        ImageView img_look;
        TextView tvPromoted;
    }

}
