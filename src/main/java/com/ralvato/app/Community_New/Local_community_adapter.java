/*
 * Binds a list of Groups_Pojo entries to rows of the layout_favorite_group layout, showing each
 * group's logo, title and description, and opens Group_Detail_Page when a row is tapped. The three
 * strings given to the constructor are not used for display; they are passed unchanged into every
 * detail-page intent, together with the tapped group's id and creator.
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
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Local_community_adapter extends RecyclerView.Adapter<Local_community_adapter.MyViewHolder> {
    Context ctx;
    ArrayList<Groups_Pojo> arr_list;
    String userId = "";
    String strStatus = "";
    String strGroupStatus = "";

    /**
     * The list is stored as given, not copied, so later changes to it show once the adapter is
     * notified; other is kept as strStatus and sent as the Status extra.
     */
    public Local_community_adapter(Context context, ArrayList<Groups_Pojo> arr_group, String other, String userId, String strGroupStatus) {
        this.ctx = context;
        this.arr_list = arr_group;
        this.strStatus = other;
        this.userId = userId;
        this.strGroupStatus = strGroupStatus;

    }


    @NonNull
    @Override
    public Local_community_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_favorite_group, parent, false);
        return new Local_community_adapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // A logo of null, the literal text "null" or an empty string skips the network load and
        // shows the bundled placeholder directly; any other value is loaded by Glide, with the
        // same placeholder used while loading and on failure.
        if (arr_list.get(position).getLogo() == null || arr_list.get(position).getLogo().equals("null") || arr_list.get(position).getLogo().equals("")) {
            Glide.with(ctx).load(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_logo);
        } else {
            Glide.with(ctx).load(arr_list.get(position).getLogo()).placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_logo);
        }
        // The listener is set again on each bind, so a recycled row opens the group it currently
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;
                i = new Intent(ctx, Group_Detail_Page.class);
                i.putExtra("Status", strStatus);
                i.putExtra("userid", userId);
                i.putExtra("GroupId", arr_list.get(position).getId());
                i.putExtra("createdby", arr_list.get(position).getCreatedby());
                i.putExtra("groupstatus", strGroupStatus);
                ctx.startActivity(i);

            }
        });

        holder.tv_groupname.setText(arr_list.get(position).getTitle());

        holder.tv_description.setText(arr_list.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView img_logo;
        TextView tv_groupname, tv_description;

        public MyViewHolder(View view) {
            super(view);

            img_logo = (CircleImageView) view.findViewById(R.id.img_logo);
            tv_groupname = (TextView) view.findViewById(R.id.tv_groupname);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            // The description is made visible for every row this adapter creates, whatever
            // visibility the layout gives it.
            tv_description.setVisibility(View.VISIBLE);

        }

    }

}
