/*
 * Binds groups to image-and-title tiles in a RecyclerView, with each image address resolved by
 * CommonMethods.checkBaseUrl and loaded by Glide. Tapping the image of a tile opens the look
 * detail screen for the id of that group.
 */
package com.ralvato.app.adapter.Group_Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.CommonMethods;

import java.util.ArrayList;

public class Group_Sets_Adapter extends RecyclerView.Adapter<Group_Sets_Adapter.ViewHolder> {

    Context ctx;
    ArrayList<Groups_Pojo> arry_discussion;

    /**
     * Stores the caller's list by reference and keeps no inflater, because onCreateViewHolder
     * takes one from the parent's context.
     */
    public Group_Sets_Adapter(Context ctx, ArrayList<Groups_Pojo> arry_discussion) {
        this.ctx = ctx;
        this.arry_discussion = arry_discussion;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself, though the parent
        // still supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.groups_set_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgLookImage;
        TextView txtLookName;

        public ViewHolder(View view) {
            super(view);
            imgLookImage = (ImageView) view.findViewById(R.id.imgLook);
            txtLookName= view.findViewById(R.id.txtLookName);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {


        // The raw image value goes through checkBaseUrl before loading, and no_emcimage_100 shows
        // while Glide loads it.
        Glide.with(ctx)
                .load(CommonMethods.checkBaseUrl(arry_discussion.get(position).getImage()))
                .fitCenter()
                .placeholder(R.drawable.no_emcimage_100)
                .into(viewHolder.imgLookImage);
        // With a null title, the text is cleared so a recycled holder shows none.
        if(arry_discussion.get(position).getTitle()!=null){
            viewHolder.txtLookName.setText(arry_discussion.get(position).getTitle());
        } else {
            viewHolder.txtLookName.setText("");
        }

        // The listener keeps the position from this bind. The detail screen receives the look id
        // with an empty user name and image, comment and isScroll set to false, and isImage set to
        // true.
        viewHolder.imgLookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ctx, Detail_Page_Looks.class);
                in.putExtra("look_id", arry_discussion.get(position).getId());
                in.putExtra("userImage", "");
                in.putExtra("userName", "");
                in.putExtra("comment", false);
                in.putExtra("isScroll", false);
                in.putExtra("isImage", true);
                ctx.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arry_discussion.size();

    }

}
