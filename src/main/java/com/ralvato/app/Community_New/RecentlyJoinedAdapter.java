/*
 * Binds Category_Individual_pojo entries to layout_favorite_group rows, showing each group's
 * title, logo and, on one screen only, its description, and opens Group_Detail_Page for the tapped
 * group. RecentlyJoinedGroups builds one with the values of the map it receives.
 */
package com.ralvato.app.Community_New;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.Group_Detail_Page;
import com.ralvato.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecentlyJoinedAdapter extends RecyclerView.Adapter<RecentlyJoinedAdapter.MyViewHolder> {

    private Context context;
    private List<Category_Individual_pojo> groupList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tv_description;
        RelativeLayout rootLayout;
        public CircleImageView img_logo;


        public MyViewHolder(View view) {

            super(view);
            rootLayout = view.findViewById(R.id.root_layout);
            title = view.findViewById(R.id.tv_groupname);
            tv_description = view.findViewById(R.id.tv_description);
            img_logo = view.findViewById(R.id.img_logo);
        }
    }


    public RecentlyJoinedAdapter(Context context, List<Category_Individual_pojo> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_favorite_group, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.title.setText(groupList.get(position).getTitle());

        // Taps on the root layout send only the group id, with Status and groupstatus both fixed
        // to other.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Group_Detail_Page.class);
                i.putExtra("GroupId", groupList.get(position).getId());
                i.putExtra("Status", "other");
                i.putExtra("groupstatus", "other");
                context.startActivity(i);

            }
        });

        // The description is filled in only when the hosting context is a Recentlyview_List;
        // elsewhere its visibility is left as the layout sets it.
        if (context instanceof Recentlyview_List) {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.tv_description.setText(groupList.get(position).getDescription());
        }
        // Same logo rule as the other group lists: null, the text "null" and an empty string fall
        // back to the bundled image without a network load.
        if (groupList.get(position).getLogo() != null && !groupList.get(position).getLogo().equals("null") && !groupList.get(position).getLogo().equals("")) {
            Glide.with(context).load(groupList.get(position).getLogo()).placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_logo);
        } else {
            Glide.with(context).load(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_logo);
        }
    }



    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
