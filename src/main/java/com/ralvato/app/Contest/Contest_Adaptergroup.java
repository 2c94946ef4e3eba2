/*
 * Shows each contest as a row with its banner image, title and type, and opens a detail screen
 * when a row is tapped. The adapter keeps the list passed to its constructor, so the item count
 * and every bound row come from that same list. onCreateViewHolder inflates the row layout,
 * ViewHolder caches its three views, and onBindViewHolder fills them from the item at the given
 * position. Tapping a closed contest opens a separate closed-contest screen.
 */
package com.ralvato.app.Contest;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;

import java.util.ArrayList;

public class Contest_Adaptergroup extends RecyclerView.Adapter<Contest_Adaptergroup.ViewHolder> {

    Context context;
    ArrayList<Contest_Pojo> alcontest;

    public Contest_Adaptergroup(Context context, ArrayList<Contest_Pojo> alcontest) {
        this.context = context;
        this.alcontest = alcontest;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_grouplist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Relative banner paths are resolved against the site root
        if (alcontest.get(position).getContest_Banner_Img().contains("https://") || alcontest.get(position).getContest_Banner_Img().contains("http://")) {
            Glide.with(context)
                    .load(alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(holder.img_detail_look);
        } else {
            Glide.with(context)
                    .load("https://www.stylehub.example/" + alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(holder.img_detail_look);
        }
        holder.tv_Username.setText(alcontest.get(position).getContest_Title());
        // The type label is made visible on every bind, whatever visibility the layout gives it at
        // first.
        holder.tv_winner.setVisibility(View.VISIBLE);
        holder.tv_winner.setText(alcontest.get(position).getContest_type());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the lookup or the launch is caught and only printed, so a
                // failed tap has no visible effect.
                try {
                    if (alcontest != null && alcontest.size() > 0) {
                        // The comparison ignores case, so "Closed" or "CLOSED" also opens the
                        // closed-contest screen. Any other type, including an empty one, opens the
                        // regular detail page. Both screens get the contest id under the
                        // "contest_id" extra.
                        if (!alcontest.get(position).getContest_type().equalsIgnoreCase("closed")) {
                            Intent intent_Contest = new Intent(context, Contest_DetailPage.class);
                            intent_Contest.putExtra("contest_id", alcontest.get(position).getContest_Id());
                            context.startActivity(intent_Contest);
                        } else {
                            Intent intent_Contest_Closed = new Intent(context, Contest_ClosedDetailPage.class);
                            intent_Contest_Closed.putExtra("contest_id", alcontest.get(position).getContest_Id());
                            context.startActivity(intent_Contest_Closed);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return alcontest.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_detail_look;
        TextView tv_Username, tv_winner;

        public ViewHolder(View itemView) {
            super(itemView);
            img_detail_look = itemView.findViewById(R.id.img_detail_look);
            tv_Username = itemView.findViewById(R.id.tv_Username);
            tv_winner = itemView.findViewById(R.id.tv_winner);

        }
    }
}
