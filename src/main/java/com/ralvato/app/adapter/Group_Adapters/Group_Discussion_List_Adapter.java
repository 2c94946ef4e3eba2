/*
 * Binds a list of group discussion posts to list rows that show the poster, the post image, an
 * HTML description, like and comment counters and a preview of up to two comments. getView fills
 * each recycled row from the shared list. like_post sends a like toggle to the server, writes the
 * new status and count back into that same list, then asks the list to redraw. Like and comment
 * taps are refused with a toast when the member status passed in is "0". setDescription and
 * makeLinkClickable turn anchors that carry an id attribute into links that open either the
 * viewer's own page or another user's closet page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.Frag_Discussions;
import com.ralvato.app.Groups.Group_single_post;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Group_Pojo.Discussion_Comments_pojo;
import com.ralvato.app.pojo.Group_Pojo.Group_Discussion_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row positions serve as the item id and as the value returned by getItem, so there is no stable
 * per-post identifier at this level.
 */
public class Group_Discussion_List_Adapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context ctx;
    /**
     * The constructor stores the caller's list reference, not a copy, so the like results written
     * in like_post change the same objects the caller holds.
     */
    ArrayList<Group_Discussion_pojo> arry_discussion;
    SessionManager sessionManager;
    /**
     * Logged-in user id, read once in the constructor; makeLinkClickable compares against this
     * copy, while the row and like handlers read the session again on each tap.
     */
    String userId;
    Frag_Discussions frag_discussions;
    /**
     * A member status of exactly "0" blocks liking and commenting with a toast; any other value
     * allows both.
     */
    String str_MemberStatus = "", strPageStatus = "";
    /**
     * Scratch value for like_post; each response branch reloads it from the row's stored count
     * before changing it, so nothing carries over between taps.
     */
    int like_count = 0;

    /**
     * Reads the login session once to capture the viewer's id and keeps references to the list and
     * the fragment passed in.
     */
    public Group_Discussion_List_Adapter(Context ctx, ArrayList<Group_Discussion_pojo> arry_discussion, String str_MemberStatus, String strPageStatus, Frag_Discussions frag_discussions) {
        this.ctx = ctx;
        this.arry_discussion = arry_discussion;
        mInflater = LayoutInflater.from(ctx);
        sessionManager = new SessionManager(ctx);
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");
        Log.d("for", "userId=" + userId);
        this.str_MemberStatus = str_MemberStatus;
        this.strPageStatus = strPageStatus;
        this.frag_discussions = frag_discussions;
    }

    @Override
    public int getCount() {
        return arry_discussion.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the Group_Discussion_pojo, so code
        // calling getItem has to index arry_discussion itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every section below sets both the shown and the hidden state and installs fresh listeners,
     * because a recycled row still carries the text, visibility and handlers of the post it showed
     * before.
     */
    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final ViewHolder holder;

        // Inflates and looks up child views only for a new row; a reused row gets its holder back
        // from the view tag.
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = mInflater.inflate(R.layout.groups_discussion_item, null);
            holder.imgUser = (CircleImageView) convertview.findViewById(R.id.imgUser);
            holder.imgPosted = (ImageView) convertview.findViewById(R.id.imgPostedImage);
            holder.txtUserName = (TextView) convertview.findViewById(R.id.txtUserName);
            holder.txtPostedTime = (TextView) convertview.findViewById(R.id.txtCreatedTime);
            holder.txtPostdata = (TextView) convertview.findViewById(R.id.txtPostedDescp);
            holder.txtLikeCountClick = (TextView) convertview.findViewById(R.id.txtLikePost);
            holder.txtCommentCountClick = (TextView) convertview.findViewById(R.id.txtCommentPost);
            holder.linImage = (LinearLayout) convertview.findViewById(R.id.linImage);
            holder.img_like = (ImageView) convertview.findViewById(R.id.img_like);
            holder.txtCommentsCount = (TextView) convertview.findViewById(R.id.txtCommentsCount);
            holder.linComment = (LinearLayout) convertview.findViewById(R.id.linComment);
            holder.linUserClick = (LinearLayout) convertview.findViewById(R.id.linUserClick);
            holder.linView1 = (LinearLayout) convertview.findViewById(R.id.linView1);
            holder.linView2 = (LinearLayout) convertview.findViewById(R.id.linView2);
            holder.comListView = (ListView) convertview.findViewById(R.id.comListView);
            holder.relLikeOnClick = (RelativeLayout) convertview.findViewById(R.id.relLikeClick);
            holder.relCommentOnClick = (RelativeLayout) convertview.findViewById(R.id.relCommentClick);

            //Comment preview views
            holder.txtCommetUserName1 = (TextView) convertview.findViewById(R.id.txtCommetUserName1);
            holder.txtCommetUserName2 = (TextView) convertview.findViewById(R.id.txtCommetUserName2);

            holder.txtCommentPosted1 = (TextView) convertview.findViewById(R.id.txtCommentPosted1);
            holder.txtCommentPosted2 = (TextView) convertview.findViewById(R.id.txtCommentPosted2);
            holder.txtCommet1 = (TextView) convertview.findViewById(R.id.txtCommet1);
            holder.txtCommet2 = (TextView) convertview.findViewById(R.id.txtCommet2);
            holder.coUserImage1 = (CircleImageView) convertview.findViewById(R.id.coUserImage1);
            holder.coUserImage2 = (CircleImageView) convertview.findViewById(R.id.coUserImage2);
            holder.txtReply = (TextView) convertview.findViewById(R.id.txtReply);
            holder.txtReply1 = (TextView) convertview.findViewById(R.id.txtReply1);

            convertview.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertview.getTag();
        }

        //---------| User Image |------------------------------------
        if (arry_discussion.get(position).getUserImage() != null) {
            if (arry_discussion.get(position).getUserImage().contains("http://") || arry_discussion.get(position).getUserImage().contains("https://")) {
                Glide.with(ctx).load(arry_discussion.get(position).getUserImage())
                        .placeholder(R.drawable.noprofile)
                        .dontAnimate()
                        .into(holder.imgUser);
            }
            else {
                Glide.with(ctx).load("https://www.sample-host.example/" + arry_discussion.get(position).getUserImage())
                        .placeholder(R.drawable.noprofile)
                        .dontAnimate()
                        .into(holder.imgUser);
            }
        }
        else {
            Glide.with(ctx).load(R.drawable.noprofile)
                    .placeholder(R.drawable.noprofile)
                    .dontAnimate()
                    .into(holder.imgUser);
        }

        //---------| Post Image  |------------------------------------
        if (arry_discussion.get(position).getPostImage() != null && !arry_discussion.get(position).getPostImage().equalsIgnoreCase("null") && !arry_discussion.get(position).getPostImage().equals("")) {

            // Reached only when the post image is non-null, is not the text "null" in any letter
            // case and is not empty; those three cases hide linImage instead. The URL follows the
            // same absolute-or-relative rule as the avatar.
            holder.linImage.setVisibility(View.VISIBLE);
            if (arry_discussion.get(position).getPostImage().contains("http://") || arry_discussion.get(position).getPostImage().contains("https://")) {
                Glide.with(ctx).load(arry_discussion.get(position).getPostImage())
                        .placeholder(R.drawable.ic_banner_placeholder)
                        .dontAnimate()
                        .into(holder.imgPosted);
            }
            else {
                Glide.with(ctx).load("https://www.sample-host.example/" + arry_discussion.get(position).getPostImage())
                        .placeholder(R.drawable.ic_banner_placeholder)
                        .dontAnimate()
                        .into(holder.imgPosted);
            }
        }
        else {
            holder.linImage.setVisibility(View.GONE);
        }

        //-----------| Description | ------------------------------
        if (arry_discussion.get(position).getDescription() != null && !arry_discussion.get(position).getDescription().equals("")) {
            // Post descriptions go through setDescription with anchor handling on, so id-bearing
            // links open user pages; a null or empty description hides the text view.
            holder.txtPostdata.setVisibility(View.VISIBLE);
            setDescription(arry_discussion.get(position).getDescription(), holder.txtPostdata, true);
        }
        else {
            holder.txtPostdata.setVisibility(View.GONE);
        }

        //----------| UserName | -------------------------------------
        if (arry_discussion.get(position).getName() != null) {
            holder.txtUserName.setText(arry_discussion.get(position).getName());
        }
        else {
            holder.txtUserName.setText("");
        }

        // Counts arrive as strings. Null or exactly "0" shows "Comment (0)", and anything else is
        // shown verbatim, so "12" gives "Comments (12)".
        if (arry_discussion.get(position).getCommentsCount() != null && !arry_discussion.get(position).getCommentsCount().equals("0")) {
            holder.txtCommentCountClick.setText("Comments (" + arry_discussion.get(position).getCommentsCount() + ")");
        }
        else {
            holder.txtCommentCountClick.setText("Comment (0)");
        }
        // Likes follow the same rule. like_post rewrites the stored count, so after its
        // notifyDataSetChanged this line shows the updated value.
        if (arry_discussion.get(position).getLikes_count() != null && !arry_discussion.get(position).getLikes_count().equals("0")) {
            holder.txtLikeCountClick.setText("Likes (" + arry_discussion.get(position).getLikes_count() + ")");
        }
        else {
            holder.txtLikeCountClick.setText("Like (0)");
        }

        // The listener closes over position and is replaced on every bind, so it refers to the
        // post currently shown. If the poster id equals the session id read at tap time, the
        // viewer's own page opens; otherwise the poster's closet page opens with the shop id, name
        // and user id.
        holder.linUserClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arry_discussion.get(position).getPostuserid().equals(sessionManager.get_login_status().get("userId"))) {
                    Intent intent = new Intent(ctx, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "looks");
                    ctx.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(ctx, Closet_Other_User.class);
                    intent.putExtra("alshopid", arry_discussion.get(position).getPostshopid());
                    intent.putExtra("shop_name", arry_discussion.get(position).getName());
                    intent.putExtra("shop_user_id", arry_discussion.get(position).getPostuserid());
                    ctx.startActivity(intent);
                }
            }
        });

        // Only a like status of exactly "1" shows the filled heart; null, "0" or any other value
        // shows the outline icon.
        if (arry_discussion.get(position).getStrLikestatus() != null && arry_discussion.get(position).getStrLikestatus().equals("1")) {
            holder.img_like.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_heartfill));
        }
        else {
            holder.img_like.setImageDrawable(ctx.getResources().getDrawable(R.drawable.like_group));
        }

        // The creation time is shown as the string the model holds, without any formatting.
        holder.txtPostedTime.setText(arry_discussion.get(position).getCreatedat());

        // This row's counter, heart and click area are handed to like_post, so the response can
        // update them directly and disable the area while the request runs.
        holder.relLikeOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (str_MemberStatus.equals("0")) {
                    Toast.makeText(ctx, "Please join this group to like.", Toast.LENGTH_LONG).show();
                }
                else {

                    // The session is read again here for the user id sent with the request,
                    // instead of using the userId field.
                    like_post("https://www.sample-host.example/android/v10/like-post",
                            arry_discussion.get(position).getId(),
                            sessionManager.get_login_status().get("userId"),
                            position, holder.txtLikeCountClick, holder.img_like, holder.relLikeOnClick);

                }
            }
        });

        // Opens the single-post screen with the post id and the poster id. The comment previews
        // below reuse this listener through performClick, so the membership check covers them too.
        holder.relCommentOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (str_MemberStatus.equals("0")) {
                    Toast.makeText(ctx, "Please join this group to comment.", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent intent = new Intent(ctx, Group_single_post.class);
                    intent.putExtra("GroupPostId", arry_discussion.get(position).getId());
                    intent.putExtra("GroupUserId", arry_discussion.get(position).getPostuserid());
                    ctx.startActivity(intent);
                }
            }
        });


        // A null comment list and an empty one both hide the preview block.
        if (arry_discussion.get(position).getComments() != null) {

            if (arry_discussion.get(position).getComments().size() > 0) {
                // This header uses the post's total count field, not the size of the preview list.
                holder.txtCommentsCount.setText("Comment (" + arry_discussion.get(position).getCommentsCount() + ")");
                holder.linComment.setVisibility(View.VISIBLE);
                //----------| Comment-data | -------------------------------------
                if (arry_discussion.get(position).getComments().size() == 1) {
                    // Exactly one comment fills only the first slot. Two or more fill both slots
                    // from indices 0 and 1, and any further comments are not shown in the row.
                    holder.linView1.setVisibility(View.VISIBLE);
                    holder.linView2.setVisibility(View.GONE);

                    holder.txtCommetUserName1.setText(arry_discussion.get(position).getComments().get(0).getUsername());
                    holder.txtCommentPosted1.setText(arry_discussion.get(position).getComments().get(0).getCreatedat());
                    Log.d("create_time", arry_discussion.get(position).getComments().get(0).getCreatedat() + "");

                    // Comment text is rendered with hasAnchor false, so its links keep their
                    // ordinary URL behaviour instead of opening user pages.
                    setDescription(arry_discussion.get(position).getComments().get(0).getComment(), holder.txtCommet1, false);

                    if (arry_discussion.get(position).getComments().get(0).getUseravatar().contains("http://") || arry_discussion.get(position).getComments().get(0).getUseravatar().contains("https://")) {
                        Glide.with(ctx).load(arry_discussion.get(position).getComments().get(0).getUseravatar())
                                .placeholder(R.drawable.noprofile)
                                .dontAnimate()
                                .into(holder.coUserImage1);
                    }
                    else {
                        Glide.with(ctx).load("https://www.sample-host.example/" + arry_discussion.get(position).getComments().get(0).getUseravatar())
                                .placeholder(R.drawable.noprofile)
                                .dontAnimate()
                                .into(holder.coUserImage1);
                    }
                }
                else {
                    holder.linView1.setVisibility(View.VISIBLE);
                    holder.linView2.setVisibility(View.VISIBLE);
                    holder.txtCommetUserName1.setText(arry_discussion.get(position).getComments().get(0).getUsername());
                    holder.txtCommentPosted1.setText(arry_discussion.get(position).getComments().get(0).getCreatedat());
                    setDescription(arry_discussion.get(position).getComments().get(0).getComment(), holder.txtCommet1, false);

                    holder.txtCommetUserName2.setText(arry_discussion.get(position).getComments().get(1).getUsername());
                    holder.txtCommentPosted2.setText(arry_discussion.get(position).getComments().get(1).getCreatedat());
                    setDescription(arry_discussion.get(position).getComments().get(1).getComment(), holder.txtCommet2, false);

                    if (arry_discussion.get(position).getComments().get(0).getUseravatar().contains("http://") || arry_discussion.get(position).getComments().get(0).getUseravatar().contains("https://")) {
                        Glide.with(ctx).load(arry_discussion.get(position).getComments().get(0).getUseravatar())
                                .placeholder(R.drawable.noprofile)
                                .dontAnimate()
                                .into(holder.coUserImage1);
                    }
                    else {
                        Glide.with(ctx).load("https://www.sample-host.example/" + arry_discussion.get(position).getComments().get(0).getUseravatar())
                                .placeholder(R.drawable.noprofile)
                                .dontAnimate()
                                .into(holder.coUserImage1);
                    }
                    if (arry_discussion.get(position).getComments().get(1).getUseravatar().contains("http://") || arry_discussion.get(position).getComments().get(1).getUseravatar().contains("https://")) {
                        Glide.with(ctx).load(arry_discussion.get(position).getComments().get(1).getUseravatar())
                                .placeholder(R.drawable.noprofile)
                                .dontAnimate()
                                .into(holder.coUserImage2);
                    }
                    else {
                        Glide.with(ctx).load("https://www.sample-host.example/" + arry_discussion.get(position).getComments().get(1).getUseravatar())
                                .placeholder(R.drawable.noprofile)
                                .dontAnimate()
                                .into(holder.coUserImage2);
                    }

                }

                // A tap on either preview is forwarded to the comment button, so it opens the
                // single-post screen or shows the join toast under the same membership rule.
                holder.linView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder.relCommentOnClick.performClick();
                    }
                });
                holder.linView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.relCommentOnClick.performClick();
                    }
                });
            }
            else {
                holder.linComment.setVisibility(View.GONE);

            }
        }
        else {
            holder.linComment.setVisibility(View.GONE);
        }

        return convertview;

    }


    /**
     * Disables the like area until a reply or error arrives, so repeated taps cannot send
     * overlapping toggles; both the success path and the error path enable it again. The reply's
     * status sets the direction: "1" means the post is now liked, "2" means the like was removed.
     */
    private void like_post(String url, final String groupPostId, final String userId, final int pos, final TextView txtLikeCount, final ImageView likeimage, final RelativeLayout relLikeOnClick) {
        relLikeOnClick.setEnabled(false);
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Like_Post_Responce---", response);
                System.out.println("-----------response-PostLike-----" + response);

                try {
                    // A reply that is not JSON or has no "status" key lands in the catch block.
                    // That reply, and any status other than "1" or "2", leaves the row unchanged,
                    // and the like area is still re-enabled after the try block.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusLike = jsonObject.getString("status");
                    System.out.println("------------PostLike-----" + arry_discussion.get(pos).getLikes_count());

                    // Liked: with a stored count of "4", the code parses 4, adds 1, shows "Likes
                    // (5)", then stores "5" with like status "1".
                    if (statusLike.equals("1")) {
                        likeimage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_heartfill));
                        // The stored count is a string and is parsed here; null counts as 0, otherwise it must hold digits.
                        like_count = arry_discussion.get(pos).getLikes_count() != null ? Integer.parseInt(arry_discussion.get(pos).getLikes_count()) : 0;
                        like_count = like_count + 1;
                        txtLikeCount.setText("Likes (" + like_count + ")");
                        arry_discussion.get(pos).setStrLikestatus("1");
                        arry_discussion.get(pos).setLikes_count(String.valueOf(like_count));
                        System.out.println("------------PostLike- increment----" + like_count);
                        // notifyDataSetChanged rebinds every visible row from the list, so the
                        // stored status and count, not only the direct text change, decide what
                        // stays on screen.
                        notifyDataSetChanged();
                    }
                    else if (statusLike.equals("2")) {
                        // Unliked: a stored "4" becomes 3 and shows "Likes (3)". The text is set
                        // directly only when the result is zero or more, but the decremented value
                        // and status "0" are stored in every case, and the redraw shows what was
                        // stored.
                        like_count = arry_discussion.get(pos).getLikes_count() != null ? Integer.parseInt(arry_discussion.get(pos).getLikes_count()) : 0;
                        like_count = like_count - 1;
                        if (like_count >= 0) {
                            txtLikeCount.setText("Likes (" + like_count + ")");
                        }
                        arry_discussion.get(pos).setStrLikestatus("0");
                        arry_discussion.get(pos).setLikes_count(String.valueOf(like_count));
                        System.out.println("------------PostLike- decrement----" + like_count);
                        notifyDataSetChanged();
                    }


                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                relLikeOnClick.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout re-enables the like area and shows a dialog; the
                // row keeps its previous like state and count.
                error.printStackTrace();
                relLikeOnClick.setEnabled(true);
                Alert("Server Error", "Please try again later");

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These values are sent as form fields, which matches the urlencoded Content-Type
                // header set below.
                HashMap<String, String> params = new HashMap<>();
                params.put("groupPostId", groupPostId);
                params.put("userId", userId);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every like request carries these fixed headers, identifying the client as the
                // Android app together with an app version value.
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;

            }
        };

        System.out.println("-------------url--------------" + url);
        // Gives Volley a 9000 ms initial timeout, with the library's default retry count and
        // backoff multiplier.
        int socketTimeout = 9000;
        sr.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go onto the app-wide Volley queue. Volley delivers its callbacks on the main
        // thread, which is why the listeners above can update views directly.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Shows a PkDialog with the given title and message; its single button, labelled from the
     * action_ok string, only dismisses it.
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

    // Renders the HTML text; when hasAnchor is set, links carrying an "id" attribute open that user's page
    private void setDescription(String long_desc, TextView txtDesc, boolean hasAnchor) {
        try {

            // Html.fromHtml yields the displayed text with one URLSpan per link. The raw string is
            // scanned separately below because those spans keep only the href, not other
            // attributes such as id.
            CharSequence sequence = Html.fromHtml(long_desc);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
            int length = sequence.length();
            URLSpan[] urls = strBuilder.getSpans(0, length, URLSpan.class);
            ArrayList<String> aTagIDs = new ArrayList<String>();
            // The non-greedy match takes each anchor from "<a" to the nearest "</a>". For <a
            // id="7" href="x">Sam</a>, group 1 is ' id="7" href="x">Sam', and the next line
            // rebuilds the same anchor with a single space after "<a".
            Pattern pattern = Pattern.compile("<a(.+?)</a>");
            Matcher m = pattern.matcher(long_desc);
            while (m.find()) {
                Log.e("match-->", m.group(1));
                String groupMatch = "<a " + m.group(1).toString().trim() + "</a>";
                // XmlToJson turns the rebuilt anchor into JSON, with its attributes as keys under
                // "a", so the example above yields an id of "7". If any anchor fails to parse, the
                // whole method drops to the plain-text fallback.
                JSONObject anchorJson = new XmlToJson.Builder(groupMatch).build().toJson();
                if (anchorJson.length() > 0) {
                    JSONObject aTag = anchorJson.getJSONObject("a");
                    // Anchors without an id add null, so each entry stays at its own anchor's
                    // index.
                    if (aTag.has("id"))
                        aTagIDs.add(aTag.getString("id"));
                    else
                        aTagIDs.add(null);
                }
            }
            // Only post descriptions take this branch; comment previews keep every URLSpan as it
            // is.
            if (hasAnchor) {
                int i = 0;
                for (URLSpan url : urls) {
                    String value = null;
                    // Ids are paired with URL spans by index: the i-th link takes the i-th
                    // anchor's id. With no id for it, value stays null and the link keeps its
                    // original URLSpan.
                    if (i < aTagIDs.size()) {
                        value = aTagIDs.get(i);
                    }
                    makeLinkClickable(strBuilder, url, value);
                    i++;
                }
            }

            txtDesc.setText(strBuilder);
            // LinkMovementMethod lets the spans respond to taps in a plain TextView. It is also
            // set for comment previews, so their URL links open normally.
            txtDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
        catch (Exception e) {
            // Any failure in parsing or anchor handling falls back to the HTML text with no custom
            // links; a null input shows an empty string.
            txtDesc.setText(long_desc != null ? Html.fromHtml(long_desc) : "");
            Log.e("JSON exception", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Swaps a URLSpan for a ClickableSpan over the same start, end and flags, so the link text and
     * its styled range stay the same but a tap no longer opens the href. A null id returns without
     * changes.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final String id) {
        if (id != null) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                public void onClick(View view) {
                    // The tapped id is compared, ignoring case, with the userId captured in the
                    // constructor. The viewer's own id opens their page; any other id opens that
                    // user's closet page with an empty shop id and name, since the anchor supplies
                    // only the user id.
                    if (userId.equalsIgnoreCase(id)) {
                        Intent intent = new Intent(ctx, MyFragmentContainer.class);
                        intent.putExtra("show", "MyPage");
                        intent.putExtra("from", "looks");
                        ctx.startActivity(intent);
                    }
                    else {
                        Intent intent1 = new Intent(ctx, Closet_Other_User.class);
                        intent1.putExtra("alshopid", "");
                        intent1.putExtra("shop_name", "");
                        intent1.putExtra("shop_user_id", id);
                        ctx.startActivity(intent1);
                    }
                }
            };
            strBuilder.setSpan(clickable, start, end, flags);
            // The original span is removed after the replacement is added, so a tap triggers only
            // the ClickableSpan.
            strBuilder.removeSpan(span);
        }
    }

    /**
     * Caches the child views of one inflated row and is stored as that row's tag, so a recycled
     * row skips the findViewById lookups.
     */
    class ViewHolder {
        CircleImageView imgUser;
        ImageView imgPosted, img_like;
        TextView txtUserName, txtPostedTime, txtPostdata, txtLikeCountClick, txtCommentCountClick, txtCommentsCount, txtCommentPosted1, txtCommentPosted2,
                txtCommetUserName1, txtCommetUserName2, txtCommet1, txtCommet2, txtReply, txtReply1;
        LinearLayout linImage, linComment, linUserClick, linView1, linView2;
        ListView comListView;
        RelativeLayout relLikeOnClick, relCommentOnClick;
        CircleImageView coUserImage1, coUserImage2;
    }
}
