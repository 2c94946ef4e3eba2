/*
 * Adapts a list of TagCategoryPojo to a list widget and shows each tag's name in the platform's
 * one-line row. Rows are reused through convertView. The list is read by reference, so changes the
 * caller makes show up after notifyDataSetChanged.
 */
package com.ralvato.app.Groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.Community_New.TagCategoryPojo;

import java.util.ArrayList;

/**
 * Lists the tag names found by Search_AddTag's search, one text row each.
 */
public class TagSearchAdapter extends BaseAdapter {
    Context context;
    ArrayList<TagCategoryPojo> tags;

    public TagSearchAdapter(Context context, ArrayList<TagCategoryPojo> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated. A recycled one is already a TextView, because
        // simple_list_item_1's root is a TextView, and that is what makes the cast below valid.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(tags.get(position).getName());
        return convertView;
    }
}
