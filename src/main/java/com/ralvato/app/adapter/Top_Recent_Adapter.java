/*
 * Shows search entries as rows of row_recent_search, each titled with the entry's name followed by
 * its category name. It forwards taps to the OnItemClickListener passed at construction. A tap on
 * the whole row goes to onItemClick, and a tap on the remove icon goes to onItemRemove. The
 * adapter never alters arr_list itself.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.search.TopSearchPojo;

import java.util.ArrayList;
import java.util.List;

public class Top_Recent_Adapter extends RecyclerView.Adapter<Top_Recent_Adapter.ViewHolder> {
    Context context;
    List<TopSearchPojo> arr_list;
    LayoutInflater mInflater;
    /**
     * Called without a null check on every tap, so it must be non-null.
     */
    private OnItemClickListener listener;


    public Top_Recent_Adapter(Context context, ArrayList<TopSearchPojo> searches, OnItemClickListener listener) {
        this.context = context;
        arr_list = searches;
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recent_search, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A null or empty category leaves cat as "", so the title keeps a trailing space: name
        // "shoes" with category "Men" gives "shoes Men", and with no category gives "shoes ".
        String cat = "";
        if (arr_list.get(position).getCat_name() != null && !arr_list.get(position).getCat_name().equalsIgnoreCase("")) {
            cat = arr_list.get(position).getCat_name();
        }
        holder.tvTitle.setText(arr_list.get(position).getName() + " " + cat);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound, so the list must be rebound
                // after any change that shifts indices, or the callback gets a stale index.
                listener.onItemClick(position, arr_list.get(position));
            }
        });

        holder.ibRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemRemove(position, arr_list.get(position));
            }
        });


    }


    @Override
    public int getItemCount() {
        return arr_list.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ibRemove;

        public ViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            ibRemove = view.findViewById(R.id.ibRemove);

        }
    }

    /**
     * Both callbacks receive the bound adapter index together with the item found at that index.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, TopSearchPojo recentSearchSuggestion);

        void onItemRemove(int pos, TopSearchPojo recentSearchSuggestion);
    }
}
