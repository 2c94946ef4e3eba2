/*
 * Keeps a full list and a shown list, which start as the same object. getCount, getItem and
 * getView read only the shown list. The filter matches on a worker thread, then on the main thread
 * it replaces the shown list with the matches and notifies views. The full list is never changed,
 * so each new query searches every item again, not just the last set of matches.
 */
package com.ralvato.app.OnboardingScreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion list of the onboarding search: one row per name, in the given row layout (its root
 * is the TextView). The filter narrows the list by name, as OBS_LocationAdapter does.
 */
public class OBS2_CustomListAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private int resource;
    private List<Onboarding_autofillerPojo> allList, shownList;
    /**
     * The match is a case-insensitive substring test. The query "ar" matches both "Garden" and
     * "Arc". An empty query matches every item that has a name, because any string contains the
     * empty string. Items whose name is null never match.
     */
    private Filter listFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            String filterString = prefix.toString().toLowerCase();
            ArrayList<Onboarding_autofillerPojo> nlist = new ArrayList<Onboarding_autofillerPojo>();
            for (Onboarding_autofillerPojo pojo : allList) {
                if (pojo.getName() != null && pojo.getName().toLowerCase().contains(filterString)) {
                    nlist.add(pojo);
                }
            }
            FilterResults results = new FilterResults();
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This unchecked cast holds because results.values is always the ArrayList built in
            // performFiltering.
            shownList = (List<Onboarding_autofillerPojo>) results.values;
            notifyDataSetChanged();
        }
    };

    public OBS2_CustomListAdapter(Context context, int resource, List<Onboarding_autofillerPojo> list) {
        this.mInflater = LayoutInflater.from(context);
        this.resource = resource;
        this.allList = list;
        this.shownList = list;
    }

    @Override
    public int getCount() {
        return shownList.size();
    }

    @Override
    public Object getItem(int position) {
        return shownList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout passed to the constructor must have a TextView as its root, or this cast
        // throws for every row.
        TextView textView = (TextView) (convertView != null ? convertView : mInflater.inflate(resource, parent, false));
        textView.setText(shownList.get(position).getName());
        return textView;
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }
}
