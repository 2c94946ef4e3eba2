/*
 * Feeds a list of MyCollectionPojo objects to an AdapterView, one row per collection, showing only
 * its title. getView inflates item_just_text the first time a row is needed and keeps its TextView
 * in a ViewHolder stored as the row's tag. On recycled rows it reads that tag back instead of
 * searching the layout again.
 */
package com.ralvato.app.mycollections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

    final String TAG = getClass().getSimpleName();
    private Context context;
    private LayoutInflater minflate;
    /**
     * The constructor replaces this with the caller's list, so getCount and getView read that same
     * list object.
     */
    private List<MyCollectionPojo> collectionList = new ArrayList<>();

    public CollectionListAdapter(Context context, List<MyCollectionPojo> collectionList) {
        this.context = context;
        this.collectionList = collectionList;
        minflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return collectionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the collection at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View resultView;
        if (convertView == null) {
            holder = new ViewHolder();
            resultView = minflate.inflate(R.layout.item_just_text, null);
            holder.title = (TextView) resultView.findViewById(R.id.textView);
            resultView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was first inflated, so the cast holds.
            holder = (ViewHolder) convertView.getTag();
            resultView = convertView;
        }

        holder.title.setText(collectionList.get(position).getCollection_title());

        return resultView;
    }

    class ViewHolder {
        TextView title;
    }
}
