/*
 * Binds a list of GroupListPojo rows to cards showing group name, description and cover image.
 * Tapping a card opens Group_Detail_Page for that group's id with status extras set to "other".
 * The adapter keeps the caller's list by reference, so the caller must notify it after changing
 * the list.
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

public class CommunityHomeAdapter extends RecyclerView.Adapter<CommunityHomeAdapter.MyViewHolder> {
    private Context context;
    private List<GroupListPojo> groupList;

    /**
     * Holds the card views found once per inflated row, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_description, title;
        RelativeLayout rootLayout;
        public CircleImageView img_logo;

        public MyViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            title = (TextView) view.findViewById(R.id.tv_groupname);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            img_logo = (CircleImageView) view.findViewById(R.id.img_logo);
        }
    }


    public CommunityHomeAdapter(Context context, List<GroupListPojo> groupList) {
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
        holder.title.setText(groupList.get(position).getGroupName());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inten = new Intent(context, Group_Detail_Page.class);
                inten.putExtra("GroupId", groupList.get(position).getGroupId());
                inten.putExtra("Status","other");
                inten.putExtra("groupstatus","other");
                context.startActivity(inten);
            }
        });
        holder.tv_description.setVisibility(View.VISIBLE);
        holder.tv_description.setText(groupList.get(position).getDescription());

        // A cover counts as missing when it is null, the literal text "null", or empty; in that
        // case the placeholder drawable loads directly instead of a URL.
        if (groupList.get(position).getGroupCoverImage() != null &&
                !groupList.get(position).getGroupCoverImage().equals("null") &&
                !groupList.get(position).getGroupCoverImage().equals("")) {
            // The same drawable serves as placeholder while loading and as fallback when the load
            // fails; dontAnimate stops a fade on the circular view.
            Glide.with(context).load(groupList.get(position).getGroupCoverImage()).placeholder(R.drawable.no_emcimage_100)
                    .error(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_logo);
        } else {
            Glide.with(context).load(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_logo);
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
