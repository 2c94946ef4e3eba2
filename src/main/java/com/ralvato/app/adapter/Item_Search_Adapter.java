/*
 * Lists search results as text rows showing each result's name. The list is typed as List<Object>,
 * but getView casts every element to Itemsearch_Pojo, so every entry must be one. Rows are reused
 * through the ViewHolder stored as the view's tag.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Itemsearch_Pojo;

import java.util.ArrayList;
import java.util.List;

public class Item_Search_Adapter extends BaseAdapter {

    /**
     * The constructor keeps the caller's list reference, so changes to that list appear after
     * notifyDataSetChanged.
     */
    List<Object> searchResults = new ArrayList<>();
    Context ctx;

    public Item_Search_Adapter(Context ctx, List<Object> searchResults) {
        this.ctx = ctx;
        this.searchResults = searchResults;

    }

    @Override
    public int getCount() {

        return searchResults.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=new ViewHolder();
        // The cast runs before any view work, so an element of another type throws
        // ClassCastException even when a recycled row is passed in.
        Itemsearch_Pojo bean=(Itemsearch_Pojo)searchResults.get(i);

        if(view==null) {

            // Inflating with the parent's context and a null root leaves the row's root layout
            // parameters unapplied.
            view= LayoutInflater.from(viewGroup.getContext())
                    .inflate( R.layout.item_search,
                            null);
            holder.tv_itemsearch= (TextView) view.findViewById(R.id.tv_itemsearch);

            view.setTag(holder);
        }
        else {
            holder= (ViewHolder) view.getTag();
        }

        holder.tv_itemsearch.setText(bean.getName());

        return view;
    }




    public class ViewHolder {

        TextView tv_itemsearch;

    }
}
