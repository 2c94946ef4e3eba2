/*
 * Binds each Groups_Pojo in the list to a row inflated from contest_grouplist. Glide loads the
 * logo into the image, the title fills the name text and the winner label is hidden. The list is
 * kept by reference, so getItemCount follows whatever the caller adds or removes, but RecyclerView
 * still has to be notified of those changes. A click passes the group bound to that row to the
 * listener given at construction.
 */
package com.ralvato.app.Contest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;

import java.util.ArrayList;

/**
 * The groups Contest_Create offers for a new contest, with logo and title. A tap hands the group
 * to the listener.
 */
public class Contest_grouplistAdapter extends RecyclerView.Adapter<Contest_grouplistAdapter.ViewHolder> {

    /**
     * Receives the group whose row was tapped; it is called from the row's click handler.
     */
    public interface OnItemClickListener {
        void onItemClick(Groups_Pojo group);
    }

    Context context;
    ArrayList<Groups_Pojo> groups;
    OnItemClickListener listener;

    public Contest_grouplistAdapter(Context context, ArrayList<Groups_Pojo> groups, OnItemClickListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's own parameters apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_grouplist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Groups_Pojo group = groups.get(position);
        String logo = group.getLogo();
        Glide.with(context)
                .load(logo.contains("http://") || logo.contains("https://") ? logo : "https://www.stylehub.example/" + logo)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.no_image_available)
                .dontAnimate()
                .into(holder.img_detail_look);
        holder.tv_Username.setText(group.getTitle());
        // The label is hidden on every bind, so a recycled row never shows it.
        holder.tv_winner.setVisibility(View.GONE);
        // group is final, so the handler captures the row's item itself rather than a position
        // that could change later.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(group);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_detail_look;
        TextView tv_Username, tv_winner;

        public ViewHolder(View itemView) {
            super(itemView);
            img_detail_look = itemView.findViewById(R.id.img_detail_look);
            tv_Username = itemView.findViewById(R.id.tv_Username);
            tv_winner = itemView.findViewById(R.id.tv_winner);
        }
    }
}
