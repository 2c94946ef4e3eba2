/*
 * Binds Category_list items to tag views and keeps the selection state in the items themselves, so
 * the adapter and the caller holding the list see the same flags. getView styles each tag from its
 * flag. Its click handler rewrites the flags for the whole list, posts the result, then calls
 * notifyDataSetChanged so every visible tag is restyled.
 */
package com.ralvato.app.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.pojo.Category_list;
import com.ralvato.app.utils.Session_Listing;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows categories as tags. At most one is selected at a time, and selecting one posts
 * PUBLISH_CATEGORY with its id (deselecting posts an empty id).
 */
public class PublishCategoryAdapter extends BaseAdapter {

    /**
     * The caller's list is assigned, not copied, so selection changes are visible to the caller.
     */
    ArrayList<Category_list> namearr;
    Context ctx;
    LayoutInflater minflate;
    Session_Listing session_list;

    public PublishCategoryAdapter(Context c, ArrayList<Category_list> mposts) {
        ctx = c;
        namearr = mposts;
        minflate = LayoutInflater.from(ctx);
    }


    @Override
    public int getCount() {
        return namearr.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Category_list item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mholder;

        if (convertView == null) {
            mholder = new ViewHolder();
            convertView = minflate.inflate(R.layout.tag_adapter, null);
            mholder.txt_name = (TextView) convertView.findViewById(R.id.tag_text);
            mholder.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
            convertView.setTag(mholder);

        } else {

            mholder = (ViewHolder) convertView.getTag();

        }

        session_list = new Session_Listing(ctx);

        mholder.txt_name.setText(namearr.get(position).getName());

        // A selected tag gets a pink border and white text. An unselected one gets a plain border
        // and the back_color text colour.
        if (namearr.get(position).isTagSelected()) {
            mholder.rel_item.setBackgroundResource(R.drawable.border_pink);
            mholder.txt_name.setTextColor(Color.parseColor("#ffffff"));

        } else {
            mholder.rel_item.setBackgroundResource(R.drawable.border_plain);
            mholder.txt_name.setTextColor(ctx.getResources().getColor(R.color.back_color));

        }

        // Attached again on every bind, so a recycled view always acts on the position it
        // currently shows.
        mholder.rel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (int i = 0; i < namearr.size(); i++) {
                    // The tapped tag toggles and every other tag is cleared. For example, with tag
                    // 1 selected, tapping tag 2 leaves only tag 2 selected, and tapping tag 2
                    // again leaves none selected.
                    if (i == position) {

                        if (namearr.get(position).isTagSelected()) {

                            namearr.get(position).setTagSelected(false);

                        } else {
                            namearr.get(position).setTagSelected(true);

                        }
                    } else {
                        namearr.get(i).setTagSelected(false);

                    }


                }

                // Posts on every tap; deselecting sends an empty id, so listeners drop the category.
                EditorMsgEvent messageEvent = new EditorMsgEvent();
                messageEvent.setEventName("PUBLISH_CATEGORY");
                messageEvent.setValue(namearr.get(position).isTagSelected() ? namearr.get(position).getId() : "");
                EventBus.getDefault().post(messageEvent);

                // Rebinds every row so that the tags cleared in the loop lose their highlight.
                notifyDataSetChanged();


            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView txt_name;
        RelativeLayout rel_item;

    }
}
