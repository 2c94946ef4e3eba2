/*
 * Shows each PeoplePojo's shop name in a row_search row inside a RecyclerView. A tap on the row
 * root goes to the caller's listener with the position, the item and false.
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

import java.util.List;

public class PeopleSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PeoplePojo> items;
    private final OnItemClickListener listener;

    public PeopleSearchAdapter(List<PeoplePojo> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NormalViewHolder) holder).bind(position, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        Context context;
        private TextView tvTitle;
        private RelativeLayout rootLayout;

        public NormalViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            rootLayout = itemView.findViewById(R.id.row_search_root);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }

        /**
         * Each bind replaces the click listener, so a recycled row reports the position and item
         * it was last bound to.
         */
        public void bind(final int position, final OnItemClickListener listener) {
            tvTitle.setText(items.get(position).getShopName());
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third argument is always false from this adapter.
                    listener.onItemClick(position, items.get(position), false);
                }
            });
        }
    }

    /**
     * Callers get the tapped position, its item and a flag that this adapter always passes as
     * false.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PeoplePojo item, boolean isMuliSearch);
    }
}
