/*
 * Shows a list of images in a RecyclerView, loading each item's image data with Glide. A tapped
 * item is handed to the callback passed to the constructor. The adapter reads the given list
 * directly, so changes to that list need a notify call before they show.
 */
package com.ralvato.app.Upload_Set;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;

import java.util.ArrayList;

public class UploadSetAdapter extends RecyclerView.Adapter<UploadSetAdapter.ViewHolder> {

    Context context;
    ArrayList<Uploadset_ImagesPojo> allist;
    onclickInstaImage onclickInstaImage;

    /**
     * Receives the item whose row was tapped.
     */
    public interface onclickInstaImage{
        void Imgdata(Uploadset_ImagesPojo get_imagedata);
    }

    public UploadSetAdapter(Context context, ArrayList<Uploadset_ImagesPojo> allist, onclickInstaImage onclickInstaImage ){
        this.context = context;
        this.allist = allist;
        this.onclickInstaImage = onclickInstaImage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.upload_setinstaimg, viewGroup,false
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Adding data to respective items
        if (!allist.get(position).getImg_data().equalsIgnoreCase("")){
            // A non-empty value is loaded with placeholder and error drawables. getImg_data must
            // not return null, since equalsIgnoreCase is called on it.
            Glide.with(context)
                    .load(allist.get(position).getImg_data())
                    .fitCenter()
                    .crossFade()
                    .placeholder(R.drawable.no_emcimage)
                    .error(R.drawable.no_emcimage)
                    .into(viewHolder.img_look);
        } else {
            // For an empty value, any pending Glide load on this recycled view is cancelled and
            // the image is blanked, so a previous row's picture can't appear or arrive late.
            Glide.clear(viewHolder.img_look);
            viewHolder.img_look.setImageDrawable(null);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is picked with the position captured when the row was bound.
                onclickInstaImage.Imgdata(allist.get(position));
            }
        });
    }



    @Override
    public int getItemCount() {
        return allist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_look;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_look = itemView.findViewById(R.id.img_deal_pic);
        }
    }
}
