/*
 * Renders the activity's shared searchList as headings and rows. It picks the view type by name:
 * "RECENT SEARCH" gives 0 and "TRENDING" gives 1, both shown with a heading layout, and any other
 * name gives 2, a search row. Rows flagged as history show a clock icon and a remove button, while
 * trending rows show a trending icon. Remove deletes the search through RecentsHelper and from the
 * shared list, decrements searchHistorySize, and also drops the heading once it is the only
 * history entry left. Row taps go to the listener supplied by the activity.
 */
package com.ralvato.app.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    final String TAG=getClass().getSimpleName();
    Context context;
    /**
     * The same list object the activity fills; removals here change the activity's list as well.
     */
    final List<SearchHistoryPojo> searchList;
    private final OnItemClickListener listener;
    /**
     * A separate helper instance, used here only to delete saved searches.
     */
    RecentsHelper recentsHelper;
    /**
     * Set by the activity to the number of history entries including the heading, and decremented
     * here on each removal.
     */
    int searchHistorySize=0;

    public SearchHistoryAdapter(Context context,List<SearchHistoryPojo> items,OnItemClickListener listener) {
        this.context=context;
        this.searchList = items;
        this.listener = listener;
        recentsHelper = new RecentsHelper(context);
    }

    public void setSearchHistorySize(int searchHistorySize) {
        this.searchHistorySize = searchHistorySize;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Headings are matched by exact name, and onBindViewHolder uses the same test so holder
        // casts match.
        String name=searchList.get(position).getName();
        if(name.equals("RECENT SEARCH")){
            return 0;
        }
        else if(name.equals("TRENDING")){
            return 1;
        }
        else{
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both heading types share one layout; only the bound text differs.
        if(viewType==0||viewType==1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_heading_search,parent, false);
            return new SearchHistoryAdapter.SectionViewHolder(view);
        }
        else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search,parent, false);
            return new SearchHistoryAdapter.NormalViewHolder(view);
        }


    }

    /**
     * Mirrors getItemViewType's name check, so each cast matches the holder built for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name=searchList.get(position).getName();
        if(name.equals("RECENT SEARCH")||name.equals("TRENDING")){
            ((SearchHistoryAdapter.SectionViewHolder)holder).bind(name);
        }
        else {
            ((SearchHistoryAdapter.NormalViewHolder)holder).bind(position, name, listener);
        }

    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;

        public SectionViewHolder(View view) {
            super(view);
            tvTitle=(TextView)view.findViewById(R.id.tvTitle);
        }

        public void bind(String title) {
            tvTitle.setText(title);
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        Context context;
        private RelativeLayout rootLayout;
        private TextView tvTitle;
        private ImageView ivIcon;
        private ImageButton btnRemove;

        public NormalViewHolder(View view) {
            super(view);
            context = view.getContext();
            rootLayout  = (RelativeLayout)view.findViewById(R.id.row_search_root);
            btnRemove=(ImageButton)view.findViewById(R.id.ibRemove);
            tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            ivIcon=(ImageView)view.findViewById(R.id.ivIcon);

        }

        /**
         * Click handlers capture this bind's position and item.
         */
        public void bind(final int position, final String item, final OnItemClickListener listener) {
            tvTitle.setText(item);
            if(searchList.get(position).isHistory()){
                btnRemove.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_clock_64);
            }
            else{
                // INVISIBLE rather than GONE keeps the button's space, so trending rows keep the
                // same layout as history rows.
                btnRemove.setVisibility(View.INVISIBLE);
                ivIcon.setImageResource(R.drawable.trending);
            }

            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG,"onItemClick="+item+"pos="+position+"searchHistorySize="+searchHistorySize+"searchList.size()="+searchList.size());
                    // History occupies positions 1 to searchHistorySize-1 after the heading at 0.
                    // For example, with two saved searches the size is 3: removing position 2
                    // drops the size to 2, and then removing position 1 drops it to 1, which
                    // removes the heading too.
                    if(position<=searchHistorySize){
                        // The saved search is deleted from storage first, so it does not reappear
                        // when the activity reloads in onResume.
                        recentsHelper.deleteArticle(item);
                        searchList.remove(position);
                        searchHistorySize=searchHistorySize-1;
                        Log.e(TAG,"AfterItemClick="+"searchHistorySize="+searchHistorySize+"searchList.size()="+searchList.size());
                        notifyDataSetChanged();

                        // only the "RECENT SEARCH" heading is left, drop it too
                        if(searchHistorySize==1){
                            searchList.remove(0);
                            notifyDataSetChanged();
                        }

                    }

                }
            });
            // Forwards the tap with this row's text; the activity decides the destination from the
            // entry's history flag.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item,false);
                }
            });

        }
    }

    /**
     * Receives the tapped position, the entry's text, and a flag that this adapter always passes
     * as false.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String item, boolean b);
    }
}
