/*
 * Builds a feed in which each row is a tag title above a horizontal strip of that tag's products.
 * getView reuses the row's views through a ViewHolder and shows or hides the title. When the tag
 * has a product list, it creates a new Shop_FeedSingle_Adapter for that list and sets it on the
 * row's HorizontalListView.
 */
package com.ralvato.app.adapter.shopPage_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_Feetag_Pojo;
import com.ralvato.app.utils.HorizontalListView;

import java.util.ArrayList;

public class Shop_FeedTag_Adapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;
    ArrayList<Shop_Feetag_Pojo> arr_list;
    String from;

    public Shop_FeedTag_Adapter(Context context, ArrayList<Shop_Feetag_Pojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        this.from = from;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is one row per tag.
        return arr_list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shop_feedtag_single, parent, false);
            holder = new ViewHolder();
            holder.txt_tagname = (TextView) convertView.findViewById(R.id.txt_tagname);
            holder.lst_single_feed = (HorizontalListView) convertView.findViewById(R.id.lst_feed_single);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getTag_title must not be null. Visibility is set in both branches because a reused row
        // may carry the other state.
        if (!arr_list.get(position).getTag_title().equalsIgnoreCase("")) {
            holder.txt_tagname.setVisibility(View.VISIBLE);
            holder.txt_tagname.setText(arr_list.get(position).getTag_title());
        } else {
            holder.txt_tagname.setVisibility(View.GONE);
        }
        // A null product list hides the strip. An empty but non-null list keeps the strip visible
        // with no cells.
        if (arr_list.get(position).getArr_prdt_details() != null) {
            holder.lst_single_feed.setVisibility(View.VISIBLE);
            // A fresh inner adapter is built on every bind, so a row that scrolls back into view
            // rebuilds its strip.
            Shop_FeedSingle_Adapter shop_deallist_adapter = new Shop_FeedSingle_Adapter(context, arr_list.get(position).getArr_prdt_details());
            holder.lst_single_feed.setAdapter(shop_deallist_adapter);
        } else {
            holder.lst_single_feed.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView txt_tagname;
        HorizontalListView lst_single_feed;
    }
}
