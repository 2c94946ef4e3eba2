/*
 * Binds shop chat messages for the shop message detail screen. Each row's isRight flag picks a
 * left or right layout, and getView fills in the sender name, the HTML-rendered message and the
 * avatar. Tapping the avatar opens a screen chosen by side: Closet_Other_User for left rows and
 * MyFragmentContainer for right rows. Views are looked up on every bind, with no holder.
 */
package com.ralvato.app.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Message_single_pojo;
import com.ralvato.app.utils.CommonMethods;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_Shop_Message extends BaseAdapter {
    Context context;

    ArrayList<Message_single_pojo> arr_list;
    String from;

    public Adapter_Shop_Message(Context context, ArrayList<Message_single_pojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        this.from = from;
    }

    @Override
    public int getCount() {
        return arr_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the message at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a right row and 0 a left row. getViewTypeCount declares both, so a recycled
        // convertView already has the layout for this position's side.
        return arr_list.get(position).isRight()?1:0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read once so the layout choice and the click listener below use the same side; being
        // final lets the listener capture it.
        final int type = getItemViewType(position);
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == 0) {
                convertView = mInflater.inflate(R.layout.item_message_left_whatsappdesign, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.item_message_right_new_whatsappdesign, parent, false);
            }
        }

        CircleImageView img_userImg = (CircleImageView) convertView.findViewById(R.id.img_message_usrimg);
        TextView txt_userName = (TextView) convertView.findViewById(R.id.txt_message_usrname);
        TextView txt_message = (TextView) convertView.findViewById(R.id.txt_message_message);

        txt_userName.setText(arr_list.get(position).getUserName());

        // The message is rendered as HTML, so "a &amp; b" shows as "a & b". API 24+ uses
        // FROM_HTML_MODE_LEGACY and older versions use the one-argument form.
        if (arr_list.get(position).getMessage() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt_message.setText(Html.fromHtml(arr_list.get(position).getMessage(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                txt_message.setText(Html.fromHtml(arr_list.get(position).getMessage()));
            }
        } else {
            txt_message.setText("");
        }

        if (!CommonMethods.isNullorEmpty(arr_list.get(position).getUserImage())) {
            Picasso.with(context).load(CommonMethods.checkBaseUrl(arr_list.get(position).getUserImage())).
                    placeholder(R.drawable.ic_user_default).into(img_userImg);
        } else {
            // Cancels any load still pending for this recycled view so it can't overwrite the
            // default avatar.
            Picasso.with(context).cancelRequest(img_userImg);
            img_userImg.setImageResource(R.drawable.ic_user_default);
        }

        // A new listener is set on each bind, so a tap uses this row's current position and type.
        img_userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    // Left rows pass the message's FromshopId, sender name and sender id; in the
                    // detail screen, only rows built by JsonRequest set FromshopId, to userShopId.
                    Intent Open_otherUserCloset = new Intent(context, Closet_Other_User.class);
                    Open_otherUserCloset.putExtra("alshopid", arr_list.get(position).getFromshopId());
                    Open_otherUserCloset.putExtra("shop_name", arr_list.get(position).getUserName());
                    Open_otherUserCloset.putExtra("shop_user_id", arr_list.get(position).getSenderid());
                    context.startActivity(Open_otherUserCloset);
                } else {
                    // Right rows are the user's own messages and open the container with the
                    // show=MyPage and from=looks extras.
                    Intent i = new Intent(context, MyFragmentContainer.class);
                    i.putExtra("show", "MyPage");
                    i.putExtra("from", "looks");
                    context.startActivity(i);
                }
            }
        });

        return convertView;
    }

}
