/*
 * RecyclerView adapter that keeps the context and object list passed to its constructor.
 * getItemCount returns 0, so the RecyclerView requests no rows and never calls onCreateViewHolder
 * or onBindViewHolder.
 */
package com.ralvato.app.instrazefilter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ShopStyleTagAdapter extends RecyclerView.Adapter<ShopStyleTagAdapter.MyViewHolder> {

    private Context context;
    private List<Object> groupList;

    /**
     * Stores the given list reference itself, so later changes to that list are visible through
     * the field.
     */
    public ShopStyleTagAdapter(Context context, List<Object> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Wraps the given item view without looking up any child views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
