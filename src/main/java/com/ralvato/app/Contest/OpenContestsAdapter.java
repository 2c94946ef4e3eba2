/*
 * Lists contests with a banner, a title and a line naming the group and user that created each
 * one. Tapping a row opens Contest_ClosedDetailPage when the type is "closed", in any case, and
 * Contest_DetailPage otherwise, passing the contest id. It also acts as a Filterable: the filter
 * keeps the entries whose title contains the query, ignoring case. It always searches
 * alsearchfilter and puts the result into alcontest, which the rows and item count read from.
 */
package com.ralvato.app.Contest;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OpenContestsAdapter extends RecyclerView.Adapter<OpenContestsAdapter.ViewHolder>
        implements Filterable {

    Context context;
    ArrayList<Contest_Pojo> alcontest;
    /**
     * Starts as the same list object as alcontest. Because publishResults replaces only alcontest,
     * every new query searches this original list again rather than the last filtered result.
     */
    ArrayList<Contest_Pojo> alsearchfilter;

    private ItemFilter mFilter = new ItemFilter();

    public OpenContestsAdapter(Context context, ArrayList<Contest_Pojo> alcontest) {

        this.context = context;
        this.alcontest = alcontest;
        this.alsearchfilter = alcontest;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_infopage, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        if (alcontest.get(position).getContest_Banner_Img().contains("https://") || alcontest.get(position).getContest_Banner_Img().contains("http://"))
            Glide.with(context).load(alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(holder.Img_Banner);
        else
            Glide.with(context).load("https://www.app.example/" + alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(holder.Img_Banner);

        holder.tv_Title.setText(alcontest.get(position).getContest_Title());
        // Java string concatenation prints a null group or user name as the word "null".
        holder.tv_Description.setText("Created in group " + alcontest.get(position).getCreated_Group_Name() + " by " + alcontest.get(position).getCreated_UserName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked at tap time, since the filter may have swapped alcontest for an empty
                // result after this row was bound.
                if (alcontest.size() > 0) {
                    if (!alcontest.get(position).getContest_type().equalsIgnoreCase("closed")) {
                        Intent i = new Intent(context, Contest_DetailPage.class);
                        i.putExtra("contest_id", alcontest.get(position).getContest_Id());
                        context.startActivity(i);
                    } else {
                        Intent i = new Intent(context, Contest_ClosedDetailPage.class);
                        i.putExtra("contest_id", alcontest.get(position).getContest_Id());
                        context.startActivity(i);
                    }
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView Img_Banner;
        TextView tv_Title, tv_Description;

        public ViewHolder(View itemView) {
            super(itemView);

            Img_Banner = (CircleImageView) itemView.findViewById(R.id.img_banner);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_Description = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getItemCount() {
        return alcontest.size();
    }

    /**
     * Runs the title search off the UI thread in performFiltering, and publishResults applies the
     * result on the UI thread, as Android's Filter does.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Both the query and each title are lowercased, so "umm" matches "Summer". An empty
            // query matches every title, because every string contains the empty string, which
            // restores the full list.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<Contest_Pojo> list = alsearchfilter;
            int count = list.size();
            // Sized to the source count, the largest number of matches possible.
            final ArrayList<Contest_Pojo> nlist = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                if (list.get(i).getContest_Title().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // results.values is always the ArrayList built in performFiltering, so this cast
            // holds.
            alcontest = (ArrayList<Contest_Pojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
