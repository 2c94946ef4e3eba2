/*
 * Binds a list of search results, each either a group or a tag, into RecyclerView rows, choosing
 * the row image and the tap destination from each item's type. Items whose type is "group",
 * ignoring case, load their logo through Glide and open the group detail screen with the status
 * strings and user id given to the constructor. Every other type shows a fixed tag icon and opens
 * TagBasedGroup with the tag's name and id. The list is kept by reference, so the owner can refill
 * it and call notifyDataSetChanged.
 */
package com.ralvato.app.Community_New;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.Group_Detail_Page;
import com.ralvato.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class TagGroupSearchAdapter extends RecyclerView.Adapter<TagGroupSearchAdapter.MyViewHolder> {
    ArrayList<TagGroupsearchPojo> allist;
    Context context;
    String userId = "";
    String strStatus = "";
    String strGroupStatus = "";

    /**
     * strStatus, userId and strGroupStatus play no part in binding; they are only passed on as
     * extras when a group row is tapped.
     */
    public TagGroupSearchAdapter(Context context, ArrayList<TagGroupsearchPojo> allist, String strStatus, String userId, String strGroupStatus) {
        this.context = context;
        this.allist = allist;
        this.strStatus = strStatus;
        this.userId = userId;
        this.strGroupStatus = strGroupStatus;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_favorite_group, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final TagGroupsearchPojo pojo = allist.get(position);
        holder.title.setText(pojo.getName());
        // The type check ignores case, so "Group" and "GROUP" also count as groups; getType() must
        // be non-null for every item or binding throws.
        if (pojo.getType().equalsIgnoreCase("group")){

            // A null logo, an empty string and the literal text "null" all fall back to the
            // bundled placeholder drawable instead of a network load.
            if (pojo.getLogo() !=null){
                if (pojo.getLogo().equals("")||pojo.getLogo().equals("null")){
                    Glide.with(context).load(R.drawable.no_emcimage_100).dontAnimate()
                            .into(holder.img_logo);
                }else{
                    // The placeholder shows while loading and the same drawable replaces a failed
                    // load, so a recycled row shows it rather than the previous row's image.
                    Glide.with(context).load(pojo.getLogo()).placeholder(R.drawable.no_emcimage_100)
                            .error(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_logo);
                }
            }else{
                Glide.with(context).load(R.drawable.no_emcimage_100).dontAnimate()
                        .into(holder.img_logo);
            }
        }else{
            Glide.with(context).load(R.drawable.ic_tag_search).dontAnimate()
                    .into(holder.img_logo);
        }


        // The listener captures this bind's pojo and position, and a new one replaces it each time
        // the holder is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pojo.getType().equalsIgnoreCase("group")){
                    Intent intent = new Intent(context, Group_Detail_Page.class);
                    intent.putExtra("Status", strStatus);
                    intent.putExtra("userid", userId);
                    intent.putExtra("GroupId", pojo.get_id());
                    // This adapter always sends an empty createdby, unlike TagSelectGroupAdapter,
                    // which forwards the group's creator.
                    intent.putExtra("createdby", "");
                    intent.putExtra("groupstatus", strGroupStatus);
                    context.startActivity(intent);
                }else{
                    // The single-entry map is keyed by the row's adapter position: tapping the
                    // third row, a tag named "music", sends {2="music"} as the category extra.
                    HashMap<Integer,String> categories = new HashMap<>();
                    categories.put(position,pojo.getName());
                    Intent intent = new Intent(context, TagBasedGroup.class);
                    intent.putExtra("category", categories);
                    intent.putExtra("groupId",pojo.get_id());
                    context.startActivity(intent);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return allist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CircleImageView img_logo;

        /**
         * Looks up the name and logo views once per inflated row, so binding does not search the
         * view tree again.
         */
        public MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.tv_groupname);
            img_logo = (CircleImageView) view.findViewById(R.id.img_logo);
        }
    }
}
