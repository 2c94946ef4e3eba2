/*
 * Binds one category's groups to rows showing title, description, logo and a selected or plus
 * mark. Selection lives on each group's isSelect flag, so it survives rebinding. It is mirrored
 * into InterestGroupsActivity.datalist under "<category name>-<group id>". After every change the
 * adapter calls setButtonVisibility on the hosting activity so that Done and its listdata stay
 * current. Tapping the row, the mark or the select area all run the same toggle.
 */
package com.ralvato.app.Community_New;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InterestGroupsAdapter extends RecyclerView.Adapter<InterestGroupsAdapter.MyViewHolder> {

    private List<Category_Individual_pojo> groupList;
    Context context;
    String name;
    /**
     * Positions that have already had their default selection applied. It is kept per adapter, so
     * every category gets its own first two defaults.
     */
    private final Set<Integer> defaultApplied = new HashSet<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_groupname, tv_description;
        public CircleImageView img_title;
        public ImageView img_select;
        LinearLayout llay_select, llay_selectbg;

        public MyViewHolder(View view) {
            super(view);
            tv_groupname = (TextView) view.findViewById(R.id.tv_groupname);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            img_title = (CircleImageView) view.findViewById(R.id.img_title);
            img_select = (ImageView) view.findViewById(R.id.img_select);
            llay_select = (LinearLayout) view.findViewById(R.id.llay_select);
            llay_selectbg = (LinearLayout) view.findViewById(R.id.llay_selectbg);
        }
    } ///end of MyViewHolder////////

    /**
     * The list is stored by reference, and the rows show exactly what is in it.
     */
    public InterestGroupsAdapter(List<Category_Individual_pojo> groupList, Context context, String name) {
        this.groupList = groupList;
        this.context=context;
        this.name=name;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflate_groupbycategory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Category_Individual_pojo category_individual_pojo = groupList.get(position);
        holder.tv_groupname.setText(category_individual_pojo.getTitle());
        holder.tv_description.setText(category_individual_pojo.getDescription());


        // Glide shows the placeholder until the logo loads, and also when it cannot load.
        Glide.with(context).load(groupList.get(position).getLogo()).dontAnimate()
                .placeholder(R.drawable.no_emcimage_100)
                .into(holder.img_title);

        // The first two rows of each category are marked selected and added to datalist the first
        // time they bind. Rebinding after scrolling keeps the user's choice.
        if ((position == 0 || position == 1) && defaultApplied.add(position)) {
            category_individual_pojo.isSelect = true;
            InterestGroupsActivity.datalist.put(name +"-"+ category_individual_pojo.getId(), category_individual_pojo);
            // The cast is only made when the context really is the activity. Other hosts get no
            // callbacks.
            if (context instanceof InterestGroupsActivity) {
                ((InterestGroupsActivity) context).setButtonVisibility(true);
            }

        }

        if (category_individual_pojo.isSelect()) {
            holder.img_select.setImageResource(R.drawable.ic_group_selection);
            holder.llay_selectbg.setBackgroundResource(R.drawable.roundshaps_select_bg);
        } else {
            holder.img_select.setImageResource(R.drawable.ic_plus_selection);
            holder.llay_selectbg.setBackgroundResource(R.color.transparent);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips isSelect, updates the mark and background, and adds or removes
                // the datalist entry under the same key used by the default selection.
                if (!category_individual_pojo.isSelect()) {
                    holder.img_select.setImageResource(R.drawable.ic_group_selection);
                    category_individual_pojo.isSelect = true;
                    holder.llay_selectbg.setBackgroundResource(R.drawable.roundshaps_select_bg);
                    InterestGroupsActivity.datalist.put(name +"-" + category_individual_pojo.getId(), category_individual_pojo);

                } else {
                    holder.img_select.setImageResource(R.drawable.ic_plus_selection);
                    holder.llay_selectbg.setBackgroundResource(R.color.transparent);
                    category_individual_pojo.isSelect = false;
                    InterestGroupsActivity.datalist.remove(name +"-" + category_individual_pojo.getId());
                }

                if(context instanceof InterestGroupsActivity) {

                    // Any entry in datalist, from this category or another, shows Done. An empty
                    // map hides it.
                    if (InterestGroupsActivity.datalist.size() >= 1) {
                        ((InterestGroupsActivity) context).setButtonVisibility(true);
                    } else if (InterestGroupsActivity.datalist.size() == 0) {
                        ((InterestGroupsActivity) context).setButtonVisibility(false);
                    }
                }
            }
        });

        holder.img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the tap to the row, so tapping the mark toggles exactly as tapping the
                // row does.
                holder.itemView.performClick();
            }
        });

        holder.llay_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the mark and then the row, so this area runs the same toggle as
                // well.
                holder.img_select.performClick();
            }
        });

    }

    @Override
    public int getItemCount() {

        // Row count equals the list size. An empty category shows no rows.
        return groupList.size();
    }

}
