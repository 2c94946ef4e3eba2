/*
 * Shows a list of groups as RecyclerView rows with logo, title and description, and opens the
 * group detail screen for the tapped group. Each tap sends that group's id and creator along with
 * the status strings and user id given to the constructor. It inflates the same row layout as
 * TagGroupSearchAdapter, but also fills the description view.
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
import java.util.HashMap;

public class TagSelectGroupAdapter extends RecyclerView.Adapter<TagSelectGroupAdapter.ViewHolder> {
    ArrayList<Groups_Pojo> arr_list;
    HashMap<Integer,String> data = new HashMap<>();
    Context ctx;
    String userId = "";
    String strStatus = "";
    String strGroupStatus = "";
    int type;

    public TagSelectGroupAdapter(Context context, ArrayList<Groups_Pojo> allist, String strStatus, String userId, String strGroupStatus, int type) {
        this.ctx = context;
        this.arr_list = allist;
        this.strStatus = strStatus;
        this.userId = userId;
        this.strGroupStatus = strGroupStatus;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_favorite_group, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A logo equal to the text "null" or to the empty string loads the bundled placeholder; a
        // null logo is not checked here, so getLogo() must return a string for every item.
        if (arr_list.get(position).getLogo().equals("null") || arr_list.get(position).getLogo().equals("")) {

            Glide.with(ctx).load(R.drawable.no_emcimage_100).dontAnimate()
                    .into(holder.img_logo);
        } else {
            // The placeholder covers both the loading time and a failed load, so a recycled row
            // never keeps the previous group's logo on screen while the new one loads.
            Glide.with(ctx).load(arr_list.get(position).getLogo()).placeholder(R.drawable.no_emcimage_100)
                    .error(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_logo);
        }
        holder.title.setText(arr_list.get(position).getTitle());

        holder.tv_description.setText(arr_list.get(position).getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads arr_list at the captured position only when tapped, so if the
                // list changes without a rebind it opens whichever group then sits at that index.
                Intent intent = new Intent(ctx, Group_Detail_Page.class);
                intent.putExtra("Status", strStatus);
                intent.putExtra("userid", userId);
                intent.putExtra("GroupId", arr_list.get(position).getId());
                // The group's own creator is forwarded here, whereas the search adapter sends an
                // empty value for this extra.
                intent.putExtra("createdby", arr_list.get(position).getCreatedby());
                intent.putExtra("groupstatus", strGroupStatus);
                ctx.startActivity(intent);

            }
        });

    }


    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title,tv_description;
        public CircleImageView img_logo;

        /**
         * Resolves the title, description and logo views once per inflated row so each bind only
         * sets their contents.
         */
        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_groupname);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            img_logo = (CircleImageView) view.findViewById(R.id.img_logo);
        }
    }
}
