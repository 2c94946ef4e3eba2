/*
 * Displays contests in a RecyclerView with a circular banner, a title and a creator line, and
 * supports searching by title. The adapter keeps two references: alcontest is what is shown and
 * clicked, and alsearchfilter keeps the list passed to the constructor. ItemFilter always filters
 * from alsearchfilter and then replaces alcontest with the matches. Because of this, each new
 * search starts from the full list, not from the previous result. A tap opens one of two detail
 * activities, chosen by the contest type, and passes the contest id.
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

public class Contest_MainPageAdapter extends RecyclerView.Adapter<Contest_MainPageAdapter.ViewHolder> implements Filterable {

     /**
      * Both start as the same list object, and only publishResults reassigns alcontest, so
      * alsearchfilter keeps the unfiltered list for every later search.
      */
     ArrayList<Contest_Pojo> alcontest, alsearchfilter;
     Context context;

     /**
      * One filter instance is reused for every getFilter call.
      */
     private ItemFilter mFilter = new ItemFilter();


    public Contest_MainPageAdapter(Context context, ArrayList<Contest_Pojo> alcontest) {
        this.context = context;
        this.alcontest = alcontest;
        this.alsearchfilter = alcontest;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_infopage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // relative banner paths are resolved against the site root
        if (!alcontest.get(position).getContest_Banner_Img().isEmpty() && !alcontest.get(position).getContest_Banner_Img().contains("http://") && !alcontest.get(position).getContest_Banner_Img().contains("https://")) {
            Glide.with(context).load("https://www.app-host.example/" + alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available).dontAnimate().into(holder.Img_Banner);
        }else{
            // Full URLs, and also an empty banner value, go to Glide as they are; the placeholder
            // shows while loading and the error image shows if loading fails.
            Glide.with(context).load(alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available).dontAnimate().into(holder.Img_Banner);
        }

        holder.tv_Title.setText(alcontest.get(position).getContest_Title());
        holder.tv_Description.setText("Created in group " + alcontest.get(position).getCreated_Group_Name() + " by " + alcontest.get(position).getCreated_UserName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one bound at bind time, and it indexes the current alcontest,
                // which may be a filtered list.
                if (alcontest.size() > 0) {

                    // Any type other than "closed" (compared ignoring case) opens
                    // Contest_DetailPage, and closed contests open Contest_ClosedDetailPage; both
                    // receive the id under the extra key "contest_id".
                    if(!alcontest.get(position).getContest_type().equalsIgnoreCase("closed")) {
                        Intent go = new Intent(context, Contest_DetailPage.class);
                        go.putExtra("contest_id", alcontest.get(position).getContest_Id());
                        context.startActivity(go);
                    }else{
                        Intent go = new Intent(context, Contest_ClosedDetailPage.class);
                        go.putExtra("contest_id", alcontest.get(position).getContest_Id());
                        context.startActivity(go);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, list so the item count matches what
        // onBindViewHolder indexes.
        return alcontest.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Title, tv_Description;
        CircleImageView Img_Banner;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires img_banner in contest_infopage to be a CircleImageView.
            Img_Banner = (CircleImageView) itemView.findViewById(R.id.img_banner);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_Description = (TextView) itemView.findViewById(R.id.tv_description);

        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing both the query and each title makes the match case-insensitive; for
            // example, the query "Sum" matches "Summer Look" because "summer look" contains "sum".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Reads from the full list kept in alsearchfilter, not from the currently shown
            // alcontest.
            final List<Contest_Pojo> list = alsearchfilter;

            int count = list.size();
            // The capacity is the full size, which is the most matches possible.
            final ArrayList<Contest_Pojo> filteredContests = new ArrayList<>(count);

            Contest_Pojo contest;

            for (int i = 0; i < count; i++) {
                contest = list.get(i);
                if (contest.getContest_Title().toLowerCase().contains(filterString)) {
                    filteredContests.add(list.get(i));
                }
            }

            results.values = filteredContests;
            results.count = filteredContests.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread, so the list swap and refresh happen here and
            // not in performFiltering; alsearchfilter is left as it is.
            alcontest = (ArrayList<Contest_Pojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
