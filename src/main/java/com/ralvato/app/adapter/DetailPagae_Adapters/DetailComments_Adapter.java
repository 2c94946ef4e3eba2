/*
 * Fills a ListView of comments, each row showing the commenter's handle, the text, a readable
 * timestamp and an avatar. When replies exist, a row also shows a nested list built from another
 * instance of this same adapter in "reply" mode. Tapping a row's reply button hands that comment
 * to the host through the replyComment_User callback. The logged-in user id, read once from the
 * session, decides which rows hide the reply button, and rows in reply mode always hide it.
 */
package com.ralvato.app.adapter.DetailPagae_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Detail_Pojo.DetailComment_Pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DetailComments_Adapter extends BaseAdapter {

    Context ctx;
    ArrayList<DetailComment_Pojo> data = new ArrayList<DetailComment_Pojo>();
    LayoutInflater minflate;
    replyComment_User mcallback;
    SessionManager session;
    /**
     * from is "reply" (in any case) for nested reply lists, which hides every reply button. userId
     * is the session's "userId" entry and may be null, in which case equalsIgnoreCase returns
     * false and no row counts as the user's own.
     */
    String userId = "",from="";
    /**
     * These are fields. If a date fails to parse, the row's date is left empty.
     */
    String formattedDate = "",formatted_time = "";

    public DetailComments_Adapter(Context context, ArrayList<DetailComment_Pojo> dataComments, replyComment_User callback, String strfrom) {
        ctx = context;
        data = dataComments;
        mcallback = callback;
        from = strfrom;
        session = new SessionManager(ctx);
        minflate = LayoutInflater.from(ctx);
        HashMap<String, String> stringStringHashMap = session.get_login_status();
        userId = stringStringHashMap.get("userId");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the comment object, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are recycled: a row inflated once keeps its ViewHolder in the view tag, and later
        // calls reuse the looked-up views. Every visibility and text below must therefore be set
        // on each pass, to clear what the previous row left behind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = minflate.inflate(R.layout.item_comments, null);
            holder.tv_commenter_name = convertView.findViewById(R.id.tv_commenter_name);
            holder.tv_comments = convertView.findViewById(R.id.tv_comments);
            holder.tv_commentdate = convertView.findViewById(R.id.tv_comment_date);
            holder.img_commenterImage = convertView.findViewById(R.id.img_commenter_image);
            holder.txt_comment_reply = convertView.findViewById(R.id.txt_comment_reply);
            holder.lnr_replylayout = convertView.findViewById(R.id.lnr_item_replylayout);
            holder.explst_reply = convertView.findViewById(R.id.explst_item_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            String dt = data.get(position).getCommentCreated_date();
            // 'Z' is matched as a literal character, so the formatter's zone is set to UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(dt);
            // The output pattern has no zone or locale set, so it uses the device defaults, and
            // the parsed UTC instant is shown in local time with a comma and no space before the
            // year.
            SimpleDateFormat readableDf = new SimpleDateFormat("d MMM,yyyy h:mm a");
            formattedDate = readableDf.format(date);
        } catch (ParseException e) {
            formattedDate = "";
            e.printStackTrace();
        }

        holder.tv_commentdate.setText(formattedDate);
        holder.tv_commenter_name.setText("@" + data.get(position).getCommenterName());
        holder.tv_comments.setText(data.get(position).getCommentText());

        // The reply area shows only for a non-null, non-empty reply list. Each bind builds a fresh
        // nested adapter with the same callback, so replies hide their reply buttons, and any
        // replies a reply carries are handled the same way one level deeper.
        if(data.get(position).getArr_replyList() != null){
            holder.lnr_replylayout.setVisibility(View.VISIBLE);
            if (data.get(position).getArr_replyList().size() > 0) {
                DetailComments_Adapter replycommentsAdapter = new DetailComments_Adapter(ctx, data.get(position).getArr_replyList(), mcallback,"reply");
                holder.explst_reply.setExpanded(true);
                holder.explst_reply.setAdapter(replycommentsAdapter);
            }else{
                holder.lnr_replylayout.setVisibility(View.GONE);
            }
        }else{
            holder.lnr_replylayout.setVisibility(View.GONE);
        }

        if(from.equalsIgnoreCase("reply")){
            holder.txt_comment_reply.setVisibility(View.GONE);
        }else{
            holder.txt_comment_reply.setVisibility(View.VISIBLE);
        }
        // Outside reply mode, this runs after the from check and overrides it whenever a commenter
        // id is present. Such a row hides the reply button only when it is the current user's own comment.
        if(!from.equalsIgnoreCase("reply") && data.get(position).getCommenter_UserId() != null){
            if(data.get(position).getCommenter_UserId().equalsIgnoreCase(userId)){
                holder.txt_comment_reply.setVisibility(View.GONE);
            }else{
                holder.txt_comment_reply.setVisibility(View.VISIBLE);
            }
        }

        holder.txt_comment_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A comment without an id is ignored, so the callback only receives comments that
                // carry an id.
                if(data.get(position).getCommentId() != null){
                    mcallback._ReplyComment(data.get(position));
                }
            }
        });

        // Full http or https URLs load as given, and any other non-empty value is treated as a
        // site-relative path and prefixed with the site's base URL. Both are scaled to 100 by 100
        // pixels, with the default avatar as placeholder.
        if (data.get(position).getCommenterImage_url() != null && !data.get(position).getCommenterImage_url().equalsIgnoreCase("")) {
            if (data.get(position).getCommenterImage_url().contains("https://") || data.get(position).getCommenterImage_url().contains("http://")) {
                Picasso.with(ctx).load(data.get(position).getCommenterImage_url()).resize(100, 100).placeholder(R.drawable.ic_user_default).into(holder.img_commenterImage);
            } else {
                Picasso.with(ctx).load("https://www.stylehub.example/" + data.get(position).getCommenterImage_url()).resize(100, 100).placeholder(R.drawable.ic_user_default).into(holder.img_commenterImage);
            }
        } else {
            // Cancelling first stops a load started for this recycled view's earlier row from
            // finishing later and replacing the default avatar.
            Picasso.with(ctx).cancelRequest(holder.img_commenterImage);
            holder.img_commenterImage.setImageResource(R.drawable.ic_user_default);
        }

        return convertView;
    }

    /**
     * The host implements this and receives the full comment object of the tapped row. Nested
     * reply adapters pass along the same callback, though their reply buttons are hidden.
     */
    public interface replyComment_User {
        void _ReplyComment(DetailComment_Pojo data);
    }

    /**
     * Caches the child views of one inflated row, kept in that row's tag.
     */
    class ViewHolder {
        TextView tv_commenter_name;
        TextView tv_comments, tv_commentdate,txt_comment_reply;
        ImageView img_commenterImage;
        LinearLayout lnr_replylayout;
        ExpandableHeightListView explst_reply;
    }

}
