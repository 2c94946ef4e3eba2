/*
 * A RecyclerView adapter that shows each TagListPojo's name in a taglist_singleitem view. The view
 * holder finds the text view once when it is created, and onBindViewHolder only sets the text,
 * with no click handling.
 */
package com.ralvato.app.adapter.shopPage_Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.ShopPage_Pojo.TagListPojo;

import java.util.ArrayList;

public class Shop_TagListAdapter extends RecyclerView.Adapter<Shop_TagListAdapter.TagList_ViewHolder> {

    Context context;
    ArrayList<TagListPojo> arr_taglist;

    public Shop_TagListAdapter(Context context, ArrayList<TagListPojo> arr_taglist) {
        this.context = context;
        this.arr_taglist = arr_taglist;

        // Reading the size here means a null list fails as soon as the adapter is constructed.
        System.out.println("----------size of tag array--------" + arr_taglist.size());
    }

    @Override
    public TagList_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Passing the
        // parent still lets the layout's parameters apply.
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.taglist_singleitem, parent, false);
        return new TagList_ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(TagList_ViewHolder holder, int position) {
        System.out.println("-----tag name-----" + arr_taglist.get(position).getTag_name());
        // The name is set on every bind, so a reused holder never keeps the old text.
        holder.txt_tagname.setText(arr_taglist.get(position).getTag_name());
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so items added later appear only after a notify call.
        return arr_taglist.size();
    }

    public class TagList_ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_tagname;

        public TagList_ViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, not once per bind.
            txt_tagname = (TextView) itemView.findViewById(R.id.txt_tagname);
        }
    }
}
