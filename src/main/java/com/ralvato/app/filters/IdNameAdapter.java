/*
 * Shows a list of IdNamePojo rows in a RecyclerView, each with its name and a check icon that is
 * visible only when the item is selected. Tapping a row flips that item's selected flag in the
 * shared list and updates the icon in place. It then reports the position, the item and its new
 * state to the OnItemClickListener.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.IdNamePojo;

import java.util.List;

public class IdNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is kept by reference, so selection flags changed here are seen by whoever passed
     * the list in.
     */
    private final List<IdNamePojo> items;
    private final OnItemClickListener listener;

    public IdNameAdapter(Context context,List<IdNamePojo> items,OnItemClickListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.row_id_name,parent,false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NormalViewHolder) holder).bind(position,listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout rootLayout;
        private TextView tvTitle;
        private ImageView ivIcon;

        public NormalViewHolder(View view)
        {
            super(view);
            rootLayout = (RelativeLayout)view.findViewById(R.id.rootLayout);
            tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            ivIcon = (ImageView)view.findViewById(R.id.ivIcon);
        }

        /**
         * Text and icon visibility are set on every bind, because a recycled holder still shows
         * the previous row's state.
         */
        public void  bind(int position, OnItemClickListener listener)
        {
            tvTitle.setText(items.get(position).getName());
            if(items.get(position).isSelected())
            {
                ivIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                ivIcon.setVisibility(View.GONE);
            }

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position used here is the one captured at bind time. The status passed
                    // on is the state after the toggle: true when the row has just become selected
                    // and false when it has just been deselected. The adapter itself is not
                    // notified; only this holder's icon changes.
                    if(items.get(position).isSelected())
                    {
                        items.get(position).setSelected(false);
                        ivIcon.setVisibility(View.GONE);
                        listener.onItemClick(position,items.get(position),false);
                    }
                    else
                    {
                        items.get(position).setSelected(true);
                        ivIcon.setVisibility(View.VISIBLE);
                        listener.onItemClick(position,items.get(position),true);

                    }
                }
            });
        }
    }


    /**
     * Receives every tap with the row position, the very IdNamePojo object held in the list, and
     * its new selected state.
     */
    public  interface OnItemClickListener
    {
        void onItemClick(int position,IdNamePojo item,boolean status);
    }

}
