/*
 * Binds a list of MasterCategory items to chip rows in a RecyclerView, drawing items whose select
 * is 1 filled with white text and the others outlined with dark text. Tapping a chip sets its
 * item's select to 1, rebinds every row, and reports the position, the item and its select value
 * to the listener given to the constructor. The adapter keeps the caller's list reference, so
 * select changes are made on that list.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.MasterCategory;

import java.util.List;

public class SubCatsAdapter extends RecyclerView.Adapter<SubCatsAdapter.MyViewHolder> {

    private Context context;
    private List<MasterCategory> categoryList;
    private OnItemClickListener itemClickListener;

    //===================================================

    public interface OnItemClickListener {
        /**
         * As called by this adapter, selectState is the value read back right after setSelect(1).
         */
        void onItemClick(int index, MasterCategory category, int selectState);
    }

    //===================================================

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout linSubCats;

        public MyViewHolder(View view) {
            super(view);
            linSubCats = view.findViewById(R.id.linSubCats);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    public SubCatsAdapter(Context context, List<MasterCategory> categoryList, OnItemClickListener listener) {
        this.context = context;
        this.categoryList = categoryList;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_cats, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position){
        holder.tvTitle.setText(categoryList.get(position).getName());
        // Only the value 1 counts as selected; any other value draws the outline. Both branches
        // set background and text color, so a recycled holder never keeps a previous row's style.
        if(categoryList.get(position).getSelect()==1){
            holder.linSubCats.setBackground(context.getResources().getDrawable(R.drawable.rectoval_primary_filled));
            holder.tvTitle.setTextColor(Color.parseColor("#ffffff"));
        }else {
            holder.linSubCats.setBackground(context.getResources().getDrawable(R.drawable.rectoval_primary_outline));
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        }
        holder.linSubCats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only ever sets 1 and never resets other items, so tapping a selected chip
                // keeps it selected and several chips can show as selected at once.
                categoryList.get(position).setSelect(1);
                // Rebinds all rows so the tapped chip is redrawn with the filled style before the
                // listener runs.
                notifyDataSetChanged();
                itemClickListener.onItemClick(position, categoryList.get(position), categoryList.get(position).getSelect());
            }
        });
    }

    @Override
    public int getItemCount() {
        // categoryList must be non-null, because its size is read directly.
        return categoryList.size();
    }

}
