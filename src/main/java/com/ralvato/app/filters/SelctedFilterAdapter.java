/*
 * Lists chosen filters as rows that show each FilterPojo's name next to a remove control. Tapping
 * the control does not change the list. It only calls onItemRemove with the row's position, the
 * pojo and its type, leaving removal and refreshing to the listener.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.FilterPojo;

import java.util.List;

public class SelctedFilterAdapter extends RecyclerView.Adapter<SelctedFilterAdapter.MyViewHolder> {

    private Context context;
    private List<FilterPojo> filterPojoList;
    private OnItemClickListener itemClickListener;

    public SelctedFilterAdapter(Context mycontext, List<FilterPojo> filterPojoList, OnItemClickListener listener) {
        this.context = mycontext;
        this.filterPojoList = filterPojoList;
        this.itemClickListener = listener;

    }

    @NonNull
    @Override
    public SelctedFilterAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_filter, parent, false);
        return new SelctedFilterAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SelctedFilterAdapter.MyViewHolder holder, final int position) {
        holder.tvTitle.setText(filterPojoList.get(position).getName());

        holder.rel_remove_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemRemove(position,filterPojoList.get(position),filterPojoList.get(position).getType());


            }
        });

    }

    @Override
    public int getItemCount() {
        return filterPojoList.size();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        RelativeLayout rel_remove_selected;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rel_remove_selected = (RelativeLayout) itemView.findViewById(R.id.rel_remove_selected);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_row_selected);


        }


    }

       /**
        * Called with the position from bind time, the FilterPojo at that position and that pojo's
        * getType() value.
        */
       public interface OnItemClickListener {
        void onItemRemove(int position, FilterPojo pojo, String type);
    }


}
