/*
 * Feeds a list view from TopSearchPojo rows, inflating new_search_option once per recycled row and
 * keeping its text views in a ViewHolder stored as the view tag. Rows whose type is "fts" show
 * their name inside a "Search '...' in all" sentence and hide the type label. Other rows show the
 * plain name and, when the type is not null, the type text.
 */
package com.ralvato.app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.ArrayList;

public class New_top_Search_Adapter extends BaseAdapter {

    Context context;
    ArrayList<TopSearchPojo> allist;

    public New_top_Search_Adapter(Context context, ArrayList<TopSearchPojo> allist) {
        this.context = context;
        this.allist = allist;
    }

    @Override
    public int getCount() {
        return allist.size();
    }

    @Override
    public Object getItem(int position) {
        return allist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      final ViewHolder viewHolder;

        // A recycled view already carries its ViewHolder, so findViewById runs only for newly
        // inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_option, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tvTitle);
            viewHolder.tv_type = convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if ("fts".equals(allist.get(position).getType())){
            viewHolder.tvTitle.setText(String.format("Search '%s' in all", allist.get(position).getName()));
        }
        else {
            viewHolder.tvTitle.setText(allist.get(position).getName());
        }


        // Both branches set visibility because a recycled row keeps whatever state its previous
        // item left.
        if(allist.get(position).getType()==null || allist.get(position).getType().equals("fts")){
            viewHolder.tv_type.setVisibility(View.GONE);
        }else{
            viewHolder.tv_type.setVisibility(View.VISIBLE);
            viewHolder.tv_type.setText(allist.get(position).getType());
        }

        return convertView;

    }



    class ViewHolder {

        TextView tvTitle;
        TextView tv_type;

    }

}
