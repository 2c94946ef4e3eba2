/*
 * Feeds a list view with location rows that show a name and a code, and narrows them by a
 * case-insensitive name search. getCount and getView read locationList, while ListFilter always
 * searches the original list held in alTemp and swaps its result into locationList. Callers start
 * a search through getFilter().filter(text).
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

import com.ralvato.app.R;

import java.util.ArrayList;
import java.util.List;

public class OBS_LocationAdapter extends BaseAdapter implements Filterable {

    Context context;
    ArrayList<OBS_LocationPojo> locationList, alTemp;
    LayoutInflater mInflater;
    private ListFilter listFilter = new ListFilter();

    /**
     * Holds a row's two text views in the row tag so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tv_primarytext, tv_secondarytext;
    }

    public OBS_LocationAdapter(Context context, ArrayList<OBS_LocationPojo> locationList) {
        this.context = context;
        this.locationList = locationList;
        // alTemp is the unfiltered source and is never replaced. Filtering only swaps locationList, so
        // every search starts from the full list.
        this.alTemp = locationList;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return locationList.size();
    }

    @Override
    public Object getItem(int position) {
        return locationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.obs_locationinflateview, parent, false);
            holder = new ViewHolder();
            holder.tv_primarytext = (TextView) convertView.findViewById(R.id.tv_primarytext);
            holder.tv_secondarytext = (TextView) convertView.findViewById(R.id.tv_secondarytext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_primarytext.setText(locationList.get(position).getStrName());
        holder.tv_secondarytext.setText(locationList.get(position).getStrCode());
        return convertView;
    }


    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            String filterString = prefix.toString().toLowerCase();

            List<OBS_LocationPojo> allit = alTemp;
            int count = allit.size();
            final ArrayList<OBS_LocationPojo> nlist = new ArrayList<OBS_LocationPojo>(count);
            OBS_LocationPojo location;
            for (int i = 0; i < count; i++) {
                location = allit.get(i);
                if (location.getStrName().toLowerCase().contains(filterString)) {
                    nlist.add(allit.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                // getCount and getView read locationList, so the adapter now shows only the matches.
                locationList = (ArrayList<OBS_LocationPojo>) results.values;
            } else {
                locationList = null;
            }
            // A non-empty result refreshes the rows, while zero matches invalidates the data set
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
