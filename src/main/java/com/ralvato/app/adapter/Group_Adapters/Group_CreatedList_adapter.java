/*
 * Shows the title of each group as a single text row in a list, reusing rows through a ViewHolder
 * tag.
 */
package com.ralvato.app.adapter.Group_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Group_CreatedList_adapter extends BaseAdapter {

    List<Groups_Pojo> groupsList = new ArrayList<Groups_Pojo>();
    Context ctx;

    LayoutInflater minflate;

    /**
     * Uses the caller's list by reference, so getCount and getView see later changes to it.
     */
    public Group_CreatedList_adapter(Context ctx,
                                     List<Groups_Pojo> groupsList) {
        this.ctx = ctx;
        this.groupsList = groupsList;
        minflate = LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {
        return groupsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowview = convertView;
        final ViewHolder holder;
        // Inflates a row only when no recycled view is passed in, and the holder tag spares later
        // calls the view lookup.
        if (rowview == null) {
            holder = new ViewHolder();
            rowview = minflate.inflate(R.layout.item_just_text, null);
            holder.title = (TextView) rowview.findViewById(R.id.textView);
            rowview.setTag(holder);

        } else {
            holder = (ViewHolder) rowview.getTag();
        }

        // Every call sets the title again, so a recycled row does not keep the previous group's
        // text.
        holder.title.setText(groupsList.get(position).getTitle());

        return rowview;
    }
}
