/*
 * Lists message threads using one row layout. getView fills each row with the capitalized
 * username, the message, its creation text and an avatar, and wires a click on the row's root
 * layout to the IClickListener with the row position. Avatars load through Picasso after
 * CommonMethods.checkBaseUrl and fall back to a default drawable. The list is held by reference,
 * so the caller's changes appear after a data-set change notification.
 */
package com.ralvato.app.messages;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.MyMessages_Pojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.IClickListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_MyMessages_section extends BaseAdapter {
    ArrayList<MyMessages_Pojo> arr_mymessages;

    Context cxt;
    /**
     * May be null; getView then sets no click listener on rows.
     */
    IClickListener callback;
    final String TAG = getClass().getSimpleName();

    public Adapter_MyMessages_section(Context cxt, ArrayList<MyMessages_Pojo> arr_mymessages, IClickListener callback) {
        this.cxt = cxt;
        this.arr_mymessages = arr_mymessages;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return arr_mymessages.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mymessage_single, viewGroup, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder is reused from the tag, but its views are looked up again on every bind.
        holder.txt_userName = convertView.findViewById(R.id.txt_mymessages_username);
        holder.txt_created = convertView.findViewById(R.id.txt_mymessages_date);
        holder.txt_userComment = convertView.findViewById(R.id.txt_mymessages_message);
        holder.img_userImg = convertView.findViewById(R.id.img_mymessages_userimg);

        //capitalize first letter
        String username = arr_mymessages.get(position).getUsername().substring(0, 1).toUpperCase() + arr_mymessages.get(position).getUsername().substring(1);
        // Only the first character is uppercased, so "alice smith" shows as "Alice smith". The
        // username must be non-null and non-empty, since substring(0, 1) throws on "".
        holder.txt_userName.setText(username);

        holder.txt_userComment.setText(arr_mymessages.get(position).getMessage());
        holder.txt_created.setText(arr_mymessages.get(position).getCreated());

        if (!CommonMethods.isNullorEmpty(arr_mymessages.get(position).getUserImg())) {
            Picasso.with(cxt).load(CommonMethods.checkBaseUrl(arr_mymessages.get(position).getUserImg()))
                    .placeholder(R.drawable.ic_user_default).into(holder.img_userImg);
        } else {
            // Loading the drawable through Picasso, rather than setting it directly, also replaces
            // any pending URL load aimed at this recycled ImageView.
            Picasso.with(cxt).load(R.drawable.ic_user_default).into(holder.img_userImg);
        }

        holder.root_item_mymessage = convertView.findViewById(R.id.root_layout);
        // The listener is replaced on each bind, so a click reports the row's current position.
        // Without a callback the row takes no clicks, so the list's own item click gets the tap.
        if (callback != null)
        holder.root_item_mymessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "ChatList Adapter onItemClick");
                if (callback != null)
                    callback.onIClick(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views; getView reassigns its fields on each bind.
     */
    public class ViewHolder {
        TextView txt_userName;
        TextView txt_created;
        TextView txt_userComment;
        CircleImageView img_userImg;
        LinearLayout root_item_mymessage;
    }
}
