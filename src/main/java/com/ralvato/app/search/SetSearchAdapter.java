/*
 * Shows set preview results as rows holding each result's name and passes row taps to the
 * listener. The adapter keeps the caller's list by reference, so changes to that list appear only
 * after the caller notifies the adapter.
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
import com.ralvato.app.search.set_preview_search.SetPreviewSearchPojo;

import java.util.List;

public class SetSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnItemClickListener listener;
    private final List<SetPreviewSearchPojo> items;

    public SetSearchAdapter(List<SetPreviewSearchPojo> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search, parent, false);
        return new NormalViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only creates NormalViewHolder.
     */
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
         * The click handler keeps the position from bind time but reads the item from the list at
         * click time, so the list must be rebound after it changes for the two to match. showMore
         * is always false here.
         */
        public void bind(final int position, final OnItemClickListener listener) {
            tvTitle.setText(items.get(position).getName());

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, items.get(position), false);
                }
            });
        }

    }


    public interface OnItemClickListener {
        void onItemClick(final int position, final SetPreviewSearchPojo setPreviewPojo, boolean showMore);
    }

}
