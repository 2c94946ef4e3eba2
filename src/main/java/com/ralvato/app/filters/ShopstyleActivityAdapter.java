/*
 * Fills an AdapterView with item images from Looks_MyItems_Single entries, loading each one
 * through Glide. Entries whose type is "adProduct" also get a promoted label. Row views are reused
 * through a ViewHolder stored in each row's tag, so getView inflates only when no view is offered
 * for recycling.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;

import java.util.ArrayList;

public class ShopstyleActivityAdapter extends BaseAdapter {

    Context context;
    ArrayList<Looks_MyItems_Single> arrList;


    public ShopstyleActivityAdapter(Context context2, ArrayList<Looks_MyItems_Single> arrList2) {
        this.context = context2;
        this.arrList = arrList2;
    }

    public int getCount() {
        return this.arrList.size();
    }

    public Object getItem(int i) {
        // Returns the position boxed as an Integer rather than the list element, so callers of
        // getItem receive an index.
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        ViewHolder viewHolder;
        // A new row is inflated and given a ViewHolder tag only when no recycled view is offered.
        // Otherwise the existing tag is read back.
        if (view == null) {
            view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.look_search_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.img_look = (ImageView) view2.findViewById(R.id.img_myitem);
            viewHolder.tvPromoted = (TextView)view2.findViewById(R.id.tvPromoted);
            view2.setTag(viewHolder);
        } else {
            view2 = view;
            viewHolder = (ViewHolder) view.getTag();
        }

        // An empty path still goes through Glide, with a null source, so an image left over from
        // the row's earlier use is replaced. The promoted label is then shown only for a non-null
        // type equal to "adProduct" and hidden otherwise, which also resets reused rows.
        if (!this.arrList.get(i).getImage_path().equalsIgnoreCase("")) {
            Glide.with(this.context).load(this.arrList.get(i).getImage_path()).fitCenter().error(R.drawable.no_emcimage_100).into(viewHolder.img_look);
        } else {
            Glide.with(this.context).load((String) null).into(viewHolder.img_look);
        }  if (arrList.get(i).getType()!= null && arrList.get(i).getType().equals("adProduct"))
        {
            viewHolder.tvPromoted.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvPromoted.setVisibility(View.GONE);
        }
        return view2;
    }

    /**
     * Caches the row's two child views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView img_look;
        TextView tvPromoted;

        ViewHolder() {
        }
    }
}
