/*
 * Shows each CustomListViewBean's name in a platform simple_list_item_1 view, one view for each
 * bean in the list the caller passed in.
 */
package com.ralvato.app.adapter.shopPage_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.pojo.ShopPage_Pojo.CustomListViewBean;

import java.util.ArrayList;

/**
 * Grid of the brand-select dialog: one brand name a cell.
 */
public class CustomListViewAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    ArrayList<CustomListViewBean> beanList;

    public CustomListViewAdapter(Context context, ArrayList<CustomListViewBean> beanList) {
        this.mInflater = LayoutInflater.from(context);
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so either the recycled view or a freshly
        // inflated one can be cast directly, and only its text is replaced.
        TextView textView = (TextView) (convertView != null ? convertView : mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        textView.setText(beanList.get(position).getName());
        return textView;
    }
}
