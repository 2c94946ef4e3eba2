/*
 * Displays a list of FilterPojo entries as a single type of RecyclerView row showing each entry's
 * name, and reports row taps to the caller's listener. The adapter keeps the caller's list
 * reference rather than a private list, so getItemCount and bind always read the caller's current
 * contents.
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
import com.ralvato.app.filters.pojo.FilterPojo;

import java.util.List;

public class RetailerSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * Read directly on every count and bind, so the caller must notify the adapter after changing
     * this list.
     */
    private final List<FilterPojo> items;
    private final OnItemClickListener listener;

    public RetailerSearchAdapter(List<FilterPojo> items,OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself; attaching it
        // here would add the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search,parent, false);
        return new NormalViewHolder(view);
    }

    /**
     * The cast is valid because onCreateViewHolder only ever builds NormalViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NormalViewHolder)holder).bind(position,listener);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }




    class NormalViewHolder extends RecyclerView.ViewHolder {

        Context context;
        private RelativeLayout rootLayout;
        private TextView tvTitle;

        public NormalViewHolder(View view) {
            super(view);
            context = view.getContext();
            rootLayout  = (RelativeLayout)view.findViewById(R.id.row_search_root);
            tvTitle = (TextView)view.findViewById(R.id.tvTitle);


        }

        /**
         * The click handler keeps the position it was bound with and fetches the item from the
         * list again when tapped; the third argument passed to the listener is always false.
         */
        public void bind(final int position,final OnItemClickListener listener) {
            tvTitle.setText(items.get(position).getName());
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, items.get(position),false);
                }
            });

        }
    }

    /**
     * Implemented by the screen that owns the list; receives the tapped position, the FilterPojo
     * at that position, and a flag.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, FilterPojo item, boolean b);
    }





}
