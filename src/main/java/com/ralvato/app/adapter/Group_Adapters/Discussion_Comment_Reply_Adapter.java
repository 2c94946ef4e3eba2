/*
 * Fills a ListView with discussion comments, each showing the commenter's avatar, name, post time
 * and HTML text in which user mentions become tappable. getView reuses rows through a ViewHolder
 * and copies the logged-in user id from the session into a shared field. That id decides whether
 * an avatar or mention tap opens the own page or another user's closet. Replies to a comment are
 * shown by a nested Discussion_Reply_Adapter, and the optional reply link hands the row position
 * to the hosting Group_single_post. Mentions are found by reading anchor ids from the raw HTML and
 * pairing them, in order, with the link spans of the parsed text.
 */
package com.ralvato.app.adapter.Group_Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.Group_single_post;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Group_Pojo.Discussion_Comments_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.widgets.ExpandableHeightListView;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Discussion_Comment_Reply_Adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
    /**
     * Reassigned on every getView, so it refers only to the most recently bound row; the per-row
     * listeners do not read it.
     */
    ViewHolder holder;
    List<Discussion_Comments_pojo> commentsList = new ArrayList<>();
    /**
     * Only the exact value "reply" shows the reply link on each row.
     */
    String str_reply = "";

    public Discussion_Comment_Reply_Adapter(Context ctx, List<Discussion_Comments_pojo> commentsList, String str_reply) {
        this.ctx = ctx;
        this.commentsList = commentsList;
        minflate = LayoutInflater.from(ctx);
        this.str_reply = str_reply;
    }

    @Override
    public int getCount() {
        return commentsList.size();
    }

    /**
     * Returns the position itself, boxed, not the comment object.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;

        // A null convertView inflates a new row and stores its holder as the tag; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = minflate.inflate(R.layout.discu_comts_dialog, null);
            holder.txtComment = (TextView) rowView.findViewById(R.id.txtCommet);
            holder.txtCommentPosted = (TextView) rowView.findViewById(R.id.txtCommentPosted);
            holder.txtonClickReply = (TextView) rowView.findViewById(R.id.txtReply);
            holder.coUserImage = (CircleImageView) rowView.findViewById(R.id.coUserImage);
            holder.lnrReplyCommentLayout = (LinearLayout) rowView.findViewById(R.id.lnrReplyCommentLayout);
            holder.linLeftSide = (LinearLayout) rowView.findViewById(R.id.linLeftSide);
            holder.txtCommetUserName = (TextView) rowView.findViewById(R.id.txtCommetUserName);
            holder.rplyListView = (ExpandableHeightListView) rowView.findViewById(R.id.rplyListView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }


        // A fresh SessionManager is built on every bind; sender_user_id is refreshed from it
        // below.
        sessionManager = new SessionManager(ctx);

        setDescription(commentsList.get(position).getComment(), holder.txtComment);

        holder.txtCommetUserName.setText(commentsList.get(position).getUsername());

        holder.txtCommentPosted.setText(commentsList.get(position).getCreatedat());

        if (commentsList.get(position).getUseravatar().contains("http://") || commentsList.get(position).getUseravatar().contains("https://")) {
            Glide.with(ctx)
                    .load(commentsList.get(position).getUseravatar())
                    .dontAnimate()
                    .placeholder(R.drawable.noprofile)
                    .into(holder.coUserImage);

        } else {
            Glide.with(ctx)
                    .load("https://www.shopsite.example/" + commentsList.get(position).getUseravatar())
                    .dontAnimate()
                    .placeholder(R.drawable.noprofile)
                    .into(holder.coUserImage);
        }


        if (str_reply.equals("reply")) {
            holder.txtonClickReply.setVisibility(View.VISIBLE);
        } else {
            holder.txtonClickReply.setVisibility(View.GONE);
        }

        // A non-empty reply list is shown through a nested adapter. A null or empty list hides the
        // reply area.
        if(commentsList.get(position).getReplycomments() != null){
            if (commentsList.get(position).getReplycomments().size() > 0) {
                holder.lnrReplyCommentLayout.setVisibility(View.VISIBLE);
                // A new nested adapter is built on every bind, so the nested list always shows
                // this comment's current replies.
                holder.rplyListView.setExpanded(true);
                Discussion_Reply_Adapter discussion_reply_adapter = new Discussion_Reply_Adapter(ctx, commentsList.get(position).getReplycomments());
                holder.rplyListView.setAdapter(discussion_reply_adapter);
            } else {
                holder.lnrReplyCommentLayout.setVisibility(View.GONE);
            }
        } else {
            holder.lnrReplyCommentLayout.setVisibility(View.GONE);

        }

        // Captures the row position for the host activity's reply handler.
        holder.txtonClickReply.setOnClickListener(new Replyclick(position));
        HashMap<String, String> user = sessionManager.get_login_status();


        // Overwritten on each bind with the session user id; the avatar and mention click handlers
        // read it only when tapped.
        sender_user_id = user.get("userId");


        holder.coUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null commenter id never matches, so it falls to the other-user branch with a
                // null user id extra.
                if (commentsList.get(position).getUserid() != null && commentsList.get(position).getUserid().equals(sender_user_id)) {
                    Intent intent = new Intent(ctx, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "normal");
                    ctx.startActivity(intent);
                } else {
                    Intent intent = new Intent(ctx, Closet_Other_User.class);
                    // Only the user id is known here, so the shop id and shop name extras are sent
                    // empty.
                    intent.putExtra("alshopid", "");
                    intent.putExtra("shop_name", "");
                    intent.putExtra("shop_user_id", commentsList.get(position).getUserid());
                    ctx.startActivity(intent);
                }
            }
        });
        return rowView;
    }


    class ViewHolder {
        TextView txtComment, txtCommentPosted, txtonClickReply, txtCommetUserName;
        ExpandableHeightListView rplyListView;
        LinearLayout lnrReplyCommentLayout, linLeftSide;
        CircleImageView coUserImage;
    }

    /**
     * Null until the first getView has run.
     */
    private String sender_user_id;

    /**
     * Casts the adapter's context to Group_single_post, so the reply link works only when that
     * activity created the adapter.
     */
    private class Replyclick implements View.OnClickListener {
        int Click_pos;

        public Replyclick(int pos) {
            Click_pos = pos;
        }

        @Override
        public void onClick(View v) {
            ((Group_single_post) ctx).ClickReply(Click_pos);
        }
    }


    SessionManager sessionManager;


    /**
     * One-button PkDialog whose button only dismisses it.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Example: for Hi <a id="7" href="u">Ann</a> and <a href="v">site</a>, Html.fromHtml yields
     * two URLSpans and the regex finds two anchors. links becomes ["7", null], so Ann opens user
     * 7's page and site keeps its ordinary URL link. Pairing is by order only, so anchors in the
     * raw HTML and the spans must line up one to one.
     */
    private void setDescription(String html, TextView textView) {
        try {
            CharSequence sequence = Html.fromHtml(html);

            SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

            // Collects, in order, the link spans that Html.fromHtml created over the whole text.
            URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
            ArrayList<String> links = new ArrayList<>();
            // Pattern to find anchor tag
            Pattern p = Pattern.compile("<a(.+?)</a>");
            Matcher m = p.matcher(html);
            // Each match is parsed on its own; an anchor that fails to parse throws into the catch
            // below.
            while (m.find()) {
                Log.e("match-->", m.group(1));

                // the match holds only the inside of the anchor, so wrap it back in <a ...</a>
                String anchorTag = "<a " + m.group(1).toString().trim() + "</a>";

                // parse the anchor tag
                XmlToJson xmlToJson = new XmlToJson.Builder(anchorTag).build();
                // convert to a JsonObject
                JSONObject jsonObject = xmlToJson.toJson();

                // Only a non-empty parse result is read, and anchors without an "id" attribute add
                // null to links so later ids keep their order.
                if (jsonObject.length() > 0) {
                    JSONObject aTag = jsonObject.getJSONObject("a");

                    if (aTag.has("id")) {
                        links.add(aTag.getString("id"));
                    } else {
                        links.add(null);
                    }


                }

            }
            // i2 walks links alongside urls; spans past the end of links get a null id.
            int i2 = 0;
            for (URLSpan span : urls) {
                String aLinkIds = null;
                if (i2 < links.size()) {
                    aLinkIds = links.get(i2);
                }
                makeLinkClickable(strBuilder, span, aLinkIds);
                i2++;
            }

            textView.setText(strBuilder);
            // LinkMovementMethod makes the TextView pass taps to the clickable spans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
            // Any failure falls back to the plain parsed text with no mention handling, or to an
            // empty text when html is null.
            textView.setText(html != null ? Html.fromHtml(html) : "");
            Log.e("JSON exception", String.valueOf(ex.getMessage()));
            ex.printStackTrace();
        }
    }

    /**
     * A null id leaves the original URLSpan in place. Otherwise a ClickableSpan takes over the
     * same start, end and flags and the URLSpan is removed, so a tap runs only the profile
     * navigation.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final String id) {

        if (id != null) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                public void onClick(View view) {
                    // open the mentioned user's closet, or the own page
                    if (sender_user_id.equalsIgnoreCase(id)) {
                        Intent intent = new Intent(ctx, MyFragmentContainer.class);
                        intent.putExtra("show", "MyPage");
                        intent.putExtra("from", "looks");
                        ctx.startActivity(intent);
                    } else {
                        Intent intent = new Intent(ctx, Closet_Other_User.class);
                        intent.putExtra("alshopid", "");
                        intent.putExtra("shop_name", "");
                        intent.putExtra("shop_user_id", id);
                        ctx.startActivity(intent);
                    }
                }
            };
            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        }

    }
}
