/*
 * Shows MasterCategory names in a RecyclerView using the row_search layout and passes row taps to
 * a caller-supplied listener. The list reference handed to the constructor is kept and read for
 * the row count, the title at bind time and the item at click time, so rows reflect whatever that
 * list holds. Each bind installs a fresh click handler that captures the row's index.
 */
package com.ralvato.app.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.MasterCategory;

import java.util.List;

public class CategorySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final OnItemClickListener listener;
    /**
     * Read-only here: used for the count, the titles and the item handed to the listener.
     */
    private final List<MasterCategory> items;

    public CategorySearchAdapter(List<MasterCategory> list, OnItemClickListener clickListener) {
        this.items = list;
        this.listener = clickListener;
    }

    public interface OnItemClickListener {
        /**
         * The adapter always sends false as the last argument; position is the index used at bind
         * time.
         */
        void onItemClick(int position, MasterCategory masterCategory, boolean from);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search,parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalViewHolder h = (NormalViewHolder) holder;
        h.bind(position, listener);
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so the list has to be non-null before the adapter is
        // attached to a view.
        return items.size();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RelativeLayout rootLayout;
        Context context;

        public NormalViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.row_search_root);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }

        /**
         * The title is read from the item at this index, and rebinding the holder to another index
         * replaces its click handler.
         */
        public void bind(final int position, final OnItemClickListener listener){
            tvTitle.setText(items.get(position).getName());
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category is looked up when the tap happens, so the listener gets the
                    // list's current item at that index.
                    listener.onItemClick(position,items.get(position), false);
                }
            });
        }
    }
}
