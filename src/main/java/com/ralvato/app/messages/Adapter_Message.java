/*
 * Binds chat messages to ListView rows. getView inflates one of two layouts based on the row's
 * isRight flag, keeps the row's views in a ViewHolder stored as its tag, and fills in the name,
 * message text and avatar. Avatars load through Picasso after CommonMethods.checkBaseUrl, with a
 * default image as the placeholder.
 */
package com.ralvato.app.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Message_single_pojo;
import com.ralvato.app.utils.CommonMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Holds the caller's list by reference. The left or right layout is chosen when a new row is
 * inflated. Two view types are declared, so a recycled convertView always matches the row's side.
 */
public class Adapter_Message extends BaseAdapter {
    Context context;

    ArrayList<Message_single_pojo> arr_list;
    String from;

    public Adapter_Message(Context context, ArrayList<Message_single_pojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        this.from = from;
    }

    @Override
    public int getCount() {
        return arr_list.size();
    }

    /**
     * Returns the position itself, not the Message_single_pojo at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Right-side rows are type 1 and left rows are type 0, matching the two types counted by
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return arr_list.get(position).isRight() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a newly inflated row picks its layout; a reused convertView keeps its side and
        // brings its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (!arr_list.get(position).isRight()) {
                convertView = mInflater.inflate(R.layout.item_message_left_new, parent, false);
            } else
                convertView = mInflater.inflate(R.layout.item_message_right_new, parent, false);

            holder.img_userImg = (ImageView) convertView.findViewById(R.id.img_message_usrimg);
            holder.txt_message = (TextView) convertView.findViewById(R.id.txt_message_message);
            holder.txt_userName = (TextView) convertView.findViewById(R.id.txt_message_usrname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the message or image is null or empty, the text is cleared and the default avatar
        // is shown.
        holder.txt_userName.setText(arr_list.get(position).getUserName());

        if (arr_list.get(position).getMessage() != null) {
            holder.txt_message.setText(arr_list.get(position).getMessage());
        } else {
            holder.txt_message.setText("");
        }

        if (!CommonMethods.isNullorEmpty(arr_list.get(position).getUserImage())) {
            Picasso.with(context).load(CommonMethods.checkBaseUrl(arr_list.get(position).getUserImage())).
                    placeholder(R.drawable.ic_user_default).into(holder.img_userImg);
        } else {
            // Cancelling stops an earlier Picasso load for this recycled ImageView from replacing
            // the default avatar when that load finishes.
            Picasso.with(context).cancelRequest(holder.img_userImg);
            holder.img_userImg.setImageResource(R.drawable.ic_user_default);
        }

        return convertView;
    }

    /**
     * Caches the three child views, found once per inflated row, so rebinding skips findViewById.
     */
    public class ViewHolder {

        ImageView img_userImg;
        private TextView txt_message;
        private TextView txt_userName;
    }
}
