/*
 * Shows selectable images, each with a tick or untick mark, drawn from one of two sources chosen
 * by the type string. When the type is "open", ignoring case, the items come from arrlist and are
 * Disscusion_SetPojo. Otherwise they come from arrlooks and are Contest_Looks_Pojo. Tapping an
 * item toggles a checked flag stored on the item. It also adds or removes an entry in alcheck, the
 * caller's map from adapter position to look id.
 */
package com.ralvato.app.Contest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.Disscusion_SetPojo;
import com.ralvato.app.R;
import com.ralvato.app.utils.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class Contest_SetAdapter extends RecyclerView.Adapter<Contest_SetAdapter.MyViewHolder> {

    /**
     * Keyed by adapter position, with the look id of each checked item as the value; it is the
     * caller's map object, so the caller sees every change.
     */
    HashMap<Integer, String> alcheck;
    LayoutInflater minflate;
    Context ctx;
    ArrayList<Object> arrlist = new ArrayList<>();
    String strImage = "";
    /**
     * Decides which list is shown and which pojo type its items are cast to, so the test in the
     * constructor and the one in onBindViewHolder must agree.
     */
    String strType;

    public Contest_SetAdapter(Context context, ArrayList<Object> arrlist, HashMap<Integer, String> alcheck,
                              String Type, ArrayList<Object> arrlooks) {
        ctx = context;
        minflate = LayoutInflater.from(ctx);
        this.alcheck = alcheck;
        strType = Type;
        // Type must not be null, because equalsIgnoreCase is called on it.
        if(strType.equalsIgnoreCase("open")) {
            this.arrlist = arrlist;
        }else{
            this.arrlist = arrlooks;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_setadapter, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        if(strType.equalsIgnoreCase("open")) {
            // The cast requires every element of arrlist to be a Disscusion_SetPojo.
            final Disscusion_SetPojo pojo = (Disscusion_SetPojo) arrlist.get(position);
            Glide.with(ctx).load(CommonMethods.checkBaseUrl(pojo.getImage())).placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_image_available)
                    .dontAnimate().into(holder.image);

            // The mark is drawn from the item's own flag on every bind, so a recycled row shows
            // the right state for the item now bound to it.
            if(pojo.isChecked()){
                pojo.setChecked(true);
                holder.img_select.setImageResource(R.drawable.tick_mark);
            }else{
                pojo.setChecked(false);
                holder.img_select.setImageResource(R.drawable.uncheck);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: tapping an unchecked item at position 3 checks it, shows tick_mark
                    // and puts (3, its look id); tapping it again unchecks it and removes key 3.
                    // The key is the position at bind time.
                    if(pojo.isChecked()){
                        pojo.setChecked(false);
                        holder.img_select.setImageResource(R.drawable.uncheck);
                        alcheck.remove(position);
                    }else{
                        pojo.setChecked(true);
                        holder.img_select.setImageResource(R.drawable.tick_mark);
                        alcheck.put(position, pojo.getLookId());
                    }
                }
            });
        }else{
            // Works like the open branch, but with Contest_Looks_Pojo, getImageForView for the
            // picture, one fallback image for both placeholder and error, and getLooks_Id as the
            // map value.
            final Contest_Looks_Pojo pojo = (Contest_Looks_Pojo) arrlist.get(position);
            Glide.with(ctx).load(CommonMethods.checkBaseUrl(pojo.getImageForView())).dontAnimate().
                    placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100).into(holder.image);

            if(pojo.isChecked()){
                pojo.setChecked(true);
                holder.img_select.setImageResource(R.drawable.tick_mark);
            }else{
                pojo.setChecked(false);
                holder.img_select.setImageResource(R.drawable.uncheck);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(pojo.isChecked()){
                        pojo.setChecked(false);
                        holder.img_select.setImageResource(R.drawable.uncheck);
                        alcheck.remove(position);
                    }else{
                        pojo.setChecked(true);
                        holder.img_select.setImageResource(R.drawable.tick_mark);
                        alcheck.put(position, pojo.getLooks_Id());
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The size of whichever list the constructor chose.
        return arrlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image, img_select;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_pole);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }

}
