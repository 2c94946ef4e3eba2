/*
 * Adapter for Groups_Pojo rows showing logo, title and description, plus a select toggle.
 * Selection lives in two places: the isSelect flag on each pojo and the data map, which maps
 * adapter position to group id. When the context is All_GroupList, each toggle passes the map to
 * setButtonVisibility, which shows or hides the done button and copies the selected ids. The row
 * list is the activity's own list, so rows added there appear after it notifies this adapter.
 */
package com.ralvato.app.Community_New;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
    Context ctx;
    ArrayList<Groups_Pojo> arr_list;
    int type;
    String userId = "", strStatus = "", strGroupStatus = "";
    /**
     * Selected rows only: the key is the adapter position and the value is that row's group id;
     * deselecting removes the key.
     */
    HashMap<Integer, String> data = new HashMap<>();

    public GroupListAdapter(Context ctx, ArrayList<Groups_Pojo> arr_list, String strStatus, String userId, String strGroupStatus, int type) {
        this.ctx = ctx;
        this.arr_list = arr_list;
        this.strStatus = strStatus;
        this.userId = userId;
        this.strGroupStatus = strGroupStatus;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflate_groupbycategory, parent, false);
        return new GroupListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // getLogo must not be null, because equals is called on it; the literal "null" text or ""
        // loads the placeholder instead of a URL.
        if (!arr_list.get(position).getLogo().equals("null") && !arr_list.get(position).getLogo().equals("")) {
            Glide.with(ctx).load(arr_list.get(position).getLogo()).placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_title);
        } else {
            Glide.with(ctx).load(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_title);
        }

        // Recycled holders may show another row's toggle, so each bind redraws the icon and
        // background from the pojo's flag.
        if (arr_list.get(position).isSelect()) {
            holder.img_select.setImageResource(R.drawable.ic_group_selection);
            arr_list.get(position).setSelect(true);
            holder.llay_selectbg.setBackgroundResource(R.drawable.roundshaps_select_bg);
        } else {
            holder.img_select.setImageResource(R.drawable.ic_plus_selection);
            holder.llay_selectbg.setBackgroundResource(R.color.transparent);
            arr_list.get(position).setSelect(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posting the toggle to the view's queue runs it on the UI thread after the
                // current click has been dispatched.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Flips the row's state. Selecting stores the id under this position in
                        // data, and deselecting removes that entry, so data always matches the
                        // flags set through clicks.
                        if (!arr_list.get(position).isSelect()) {
                            holder.img_select.setImageResource(R.drawable.ic_group_selection);
                            arr_list.get(position).setSelect(true);
                            holder.llay_selectbg.setBackgroundResource(R.drawable.roundshaps_select_bg);
                            data.put(position, arr_list.get(position).getId());
                        } else {
                            holder.img_select.setImageResource(R.drawable.ic_plus_selection);
                            holder.llay_selectbg.setBackgroundResource(R.color.transparent);
                            arr_list.get(position).setSelect(false);
                            data.remove(position);
                        }

                        // At least one selection shows the done button and none hides it. The
                        // activity copies the map's values, so later toggles need this call again
                        // to reach it.
                        if (ctx instanceof All_GroupList) {
                            if (data.size() >= 1) {
                                ((All_GroupList) ctx).setButtonVisibility(true, data);
                            } else if (data.size() == 0) {
                                ((All_GroupList) ctx).setButtonVisibility(false, data);
                            }
                        }

                    }
                });

            }
        });

        holder.tv_groupname.setText(arr_list.get(position).getTitle());
        holder.tv_description.setText(arr_list.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    /**
     * Caches the row's views once per inflation for reuse when rows are rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_groupname, tv_description;
        public CircleImageView img_title;
        public ImageView img_select;
        LinearLayout llay_select, llay_selectbg;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_groupname = (TextView) itemView.findViewById(R.id.tv_groupname);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            img_title = (CircleImageView) itemView.findViewById(R.id.img_title);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
            llay_select = (LinearLayout) itemView.findViewById(R.id.llay_select);
            llay_selectbg = (LinearLayout) itemView.findViewById(R.id.llay_selectbg);
        }
    }

}
