/*
 * Binds a list of StyleTotalTasks to rows of the single_style_list layout, each showing a badge
 * image loaded with Picasso, a task name and a set count. Rows whose achieved status is "0" are
 * drawn dimmed, with the badge at half opacity and grey text. Other rows get full opacity and the
 * text colors the ViewHolder captured from the layout when it was built. The divider view is
 * hidden only on the last row.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.StyleTotalTasks;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Task_Achevied_Adapter extends RecyclerView.Adapter<Task_Achevied_Adapter.ViewHolder> {
    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's current
     * list.
     */
    ArrayList<StyleTotalTasks> arr_list;
    Context ctx;
    LayoutInflater mInflater;


    public Task_Achevied_Adapter(FragmentActivity activity, ArrayList<StyleTotalTasks> arr_list) {
        this.ctx = activity;
        this.arr_list = arr_list;
        mInflater = LayoutInflater.from(activity);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_style_list, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Only the exact string "0" picks the dimmed branch; any other status draws the row in
        // full color.
        if (arr_list.get(position).getAcheviedstatus().equals("0")) {
            if (arr_list.get(position).getBadge().contains("http://") || arr_list.get(position).getBadge().contains("https://")) {

                Picasso.with(ctx).load(arr_list.get(position).getBadge()).placeholder(R.drawable.no_emcimage_100).into(holder.imgStyle1);

            } else {
                Picasso.with(ctx).load("https://www.outfitshare.example/" + arr_list.get(position).getBadge()).placeholder(R.drawable.no_emcimage_100).into(holder.imgStyle1);

            }
            // Alpha and colors are set in both branches because holders are recycled, so a dimmed
            // row reused for another item would otherwise keep its dimming.
            holder.imgStyle1.setAlpha(.50f);
            holder.txtStyle.setTextColor(ctx.getResources().getColor(R.color.bgrey));
            holder.txtStyle.setText(arr_list.get(position).getTaskname());
            holder.txtStyleCount.setText(arr_list.get(position).getSetcount());
            holder.txtStyleCount.setTextColor(ctx.getResources().getColor(R.color.bgrey));

        } else {

            if (arr_list.get(position).getBadge().contains("http://") || arr_list.get(position).getBadge().contains("https://")) {

                Picasso.with(ctx).load(arr_list.get(position).getBadge()).placeholder(R.drawable.no_emcimage_100).into(holder.imgStyle1);

            } else {
                Picasso.with(ctx).load("https://www.outfitshare.example/" + arr_list.get(position).getBadge()).placeholder(R.drawable.no_emcimage_100).into(holder.imgStyle1);

            }
            holder.imgStyle1.setAlpha(1f);
            // Restores the ColorStateList saved in the holder constructor rather than a fixed
            // color, undoing any earlier grey.
            holder.txtStyle.setTextColor(holder.txtStyleColors);
            holder.txtStyle.setText(arr_list.get(position).getTaskname());
            holder.txtStyleCount.setText(arr_list.get(position).getSetcount());
            holder.txtStyleCount.setTextColor(holder.txtStyleCountColors);
        }


        // The divider is hidden only for the final item. The VISIBLE branch is needed so that a
        // recycled last-row holder shows its divider again.
        if (position == arr_list.size() - 1) {
            holder.viewRow.setVisibility(View.GONE);
        } else {
            holder.viewRow.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgStyle1;
        TextView txtStyle, txtStyleCount;
        View viewRow;
        /**
         * Read in the constructor before any bind changes the text colors, so these hold the
         * colors from the layout.
         */
        ColorStateList txtStyleColors, txtStyleCountColors;


        public ViewHolder(View view) {
            super(view);


            imgStyle1 = (ImageView) view.findViewById(R.id.imgStyle1);
            txtStyle = (TextView) view.findViewById(R.id.txtStyle);
            viewRow = view.findViewById(R.id.view_row);
            txtStyleCount = (TextView) view.findViewById(R.id.txtStyleCount);
            txtStyleColors = txtStyle.getTextColors();
            txtStyleCountColors = txtStyleCount.getTextColors();


        }

    }
}
