/*
 * Each bind reads the item at the row's position from arr_list, sets the title and icon, and hides
 * the remove button. The row count is the list's current size, read on every call.
 */
package com.ralvato.app.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Top_Recent_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of trending searches, shown like the recent ones but with the trending icon and no remove
 * button. A tap goes to the listener's onItemClick.
 */
public class Top_Trending_Adapter extends RecyclerView.Adapter<Top_Trending_Adapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy, so later changes to it show once the RecyclerView is
     * told to refresh.
     */
    List<TopSearchPojo> arr_list;
    private Top_Recent_Adapter.OnItemClickListener listener;

    public Top_Trending_Adapter(Context context, ArrayList<TopSearchPojo> trending, Top_Recent_Adapter.OnItemClickListener listener) {
        arr_list = trending;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The category is appended after a space: "jeans" with "Women" shows "jeans Women", and a
        // null or empty category leaves "jeans " with a trailing space.
        String cat = "";
        if (arr_list.get(position).getCat_name() != null && !arr_list.get(position).getCat_name().equalsIgnoreCase("")) {
            cat = arr_list.get(position).getCat_name();
        }
        holder.tvTitle.setText(arr_list.get(position).getName() + " " + cat);
        holder.ivIcon.setImageResource(R.drawable.trending);
        // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
        holder.ibRemove.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position bound here and the item now at that index in arr_list.
                listener.onItemClick(position, arr_list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    /**
     * Finds the three views once when the row is inflated, so each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ivIcon;
        private ImageButton ibRemove;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            ivIcon = view.findViewById(R.id.ivIcon);
            ibRemove = view.findViewById(R.id.ibRemove);
        }
    }
}
