/*
 * Shows a list of title strings in a RecyclerView, one closet_adapter_single_item row per string.
 * Every bound row is tagged with the same item value passed to the constructor, so reading any
 * row's tag yields that value.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.ArrayList;

public class ClosetListingAdapter extends RecyclerView.Adapter<ClosetListingAdapter.ViewHolder> {
    public Context context;
    private ArrayList<String> titles;
    private int itemLayout;
    /**
     * Value stored as the tag on every bound row.
     */
    int item = 0;
    LayoutInflater mInflater;

    public ClosetListingAdapter(Context context, ArrayList<String> data, int item) {
        this.titles = data;
        this.itemLayout = itemLayout;
        this.context = context;
        this.item = item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView TvTitle;

        public ViewHolder(final View itemView) {
            super(itemView);
            TvTitle = (TextView) itemView.findViewById(R.id.TvTitle);

        }
    }

    // Inflate the row layout
    @Override
    public ClosetListingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.closet_adapter_single_item, parent, false);

        return new ViewHolder(v);
    }

    // Bind the views with the onBindViewHolder() method
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {

        holder.TvTitle.setText(titles.get(pos));
        // The tag is the constructor's item value, identical for all rows, not the row's position.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return this.titles.size();

    }
}
