/*
 * Lists tag names in taglist_singleitem rows and opens Filter_Category_class when a name is
 * tapped. getView reuses rows through a ViewHolder and attaches a click listener to the name on
 * each bind. The listener writes the tag's url and name, plus a "test" value of "0", into
 * preferences before it starts the filter screen. The order matters, because the values have to be
 * stored before the next screen can read them.
 */
package com.ralvato.app.adapter.shopPage_Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.instrazefilter.Filter_Category_class;
import com.ralvato.app.pojo.ShopPage_Pojo.TagListPojo;

import java.util.ArrayList;

public class Shop_TagListAdapter1 extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;
    ArrayList<TagListPojo> arr_list;

    public Shop_TagListAdapter1(Context context, ArrayList<TagListPojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count follows the live list, so arr_list must not be null.
        return arr_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the tag.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is offered for reuse. Otherwise the cached holder comes
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.taglist_singleitem, parent, false);
            holder = new ViewHolder();
            holder.txt_tagname = (TextView) convertView.findViewById(R.id.txt_tagname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getTag_name must not be null. An empty name clears the text view.
        if (!arr_list.get(position).getTag_name().equals("")) {
            holder.txt_tagname.setText(arr_list.get(position).getTag_name());
        } else {
            holder.txt_tagname.setText("");
        }
        // The listener is replaced on each bind and reads the tag at tap time through the captured
        // position.
        holder.txt_tagname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag reaches the filter screen through the "slugname" preferences file, not
                // through intent extras.
                SharedPreferences settings = context.getApplicationContext().getSharedPreferences("slugname", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The "" + concatenation turns a null url into the text "null" instead of storing
                // null. The same happens to the name.
                editor.putString("slugna", "" + arr_list.get(position).getUrl());
                editor.putString("tagname", "" + arr_list.get(position).getTag_name());
                editor.putString("test", "0");
                // commit writes synchronously on the calling thread before startActivity runs.
                editor.commit();
                Intent to = new Intent(context, Filter_Category_class.class);
                context.startActivity(to);
            }
        });
        return convertView;
    }

    /**
     * Caches the single text view so each row is searched only once.
     */
    public class ViewHolder {
        private TextView txt_tagname;
    }
}
