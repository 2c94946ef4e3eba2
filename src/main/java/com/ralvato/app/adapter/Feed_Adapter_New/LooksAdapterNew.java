/*
 * Binds a list of look posts into rows for an Android list view, wiring each row's like, comment,
 * share, menu, profile and tag controls to other screens and to Volley requests. getView inflates
 * a fresh row on every call, reads the look at its position, and attaches listeners that capture
 * that position and holder. Tapping the image runs toggleDots, which either fetches or reuses the
 * look's tagged products (getLookProducts) and places tappable dots over the picture (showDots),
 * or removes them again (hideDots). Liking updates the row at once, then favProduct sends the
 * toggle, records the outcome in a Room table and restores the earlier state when the request
 * fails. One row, chosen in the constructor, also hosts a horizontal list of suggested members
 * supplied by updateFollowerList, and fields such as positionClicked, createdType, hintShown and
 * tooltipViews are shared by all rows.
 */
package com.ralvato.app.adapter.Feed_Adapter_New;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Priority;
import com.ralvato.app.R;
import com.ralvato.app.ads.SendSetAdMetric;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Activity_Likes_Members;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.DetailItemImagePage;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.java.Feed_Page.Follower_adapter_Following;
import com.ralvato.app.java.Followers_Following_java.Recommended_Follower;
import com.ralvato.app.java.GeneralData;
import com.ralvato.app.java.Show_Comments;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.roomdb.LikedLookDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.LikedLookIds;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.utils.Session_Filter;
import com.ralvato.app.views.ViewTooltip;
import com.ralvato.app.views.WebViewActivity;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.ImageZoomHelper;
import com.ralvato.app.widgets.SquareImageView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LooksAdapterNew extends BaseAdapter {
    /**
     * Log tag for this adapter, taken from the runtime class name.
     */
    final String TAG = getClass().getSimpleName();
    Activity mActivity;
    /**
     * The constructor stores the caller's list itself, not a copy, so like-state edits made here
     * through setLikes and setLikeStatus land in that same list.
     */
    List<LooksFeedPojo> looksList = new ArrayList<>();
    /**
     * Logged-in user's id from the session; it is sent with like, reward and retailer requests and
     * compared with a poster's id when the header is tapped.
     */
    String str_user_id = "";
    /**
     * Adapter for the suggested-members strip; it is rebuilt each time the suggestion row is bound
     * and stays null until then.
     */
    Follower_adapter_Following customAdapter;
    ArrayList<Follow_following_pojo> array_follower = new ArrayList<>();
    /**
     * Recreated on every getView call, only to read the logged-in user's image for the comment
     * box.
     */
    private SessionManager sessionManager;
    /**
     * Session created once in the constructor; it supplies the user id, the reward flag and the
     * reward JSON.
     */
    SessionManager session;
    /**
     * Row whose image, "view comments" link or details menu entry was tapped last;
     * updateLikeStatus writes to this row, and it is 0 before any tap.
     */
    int positionClicked = 0;
    /**
     * Tooltips opened from shoppable dots; scrollListen closes all of them and starts a new empty
     * list.
     */
    List<ViewTooltip.TooltipView> tooltipViews = new ArrayList<>();
    /**
     * Starts false; the first hint timer to finish sets it, and from then on newly bound rows hide
     * the tap-to-tag hint straight away.
     */
    boolean hintShown;
    /**
     * Creation type of the look whose tags were requested last; showDots reads it to decide
     * whether dot labels are shown.
     */
    String createdType;
    /**
     * Index of the single row that shows the member suggestions; it is fixed in the constructor
     * from the list size at that time.
     */
    private int nPosition;
    /**
     * DAO for the Room table of liked look ids, obtained once from the shared database.
     */
    LikedLookDao likedLookDao;
    Session_Filter session_filt;

    /**
     * Point values shown in the reward hints, read from the session's reward JSON in the
     * constructor; a key that was not read stays null.
     */
    String KEY_LIKE_COUNT,KEY_COMMENT_COUNT,KEY_EXTERNAL_SHARE_POINTS,KEY_INTERNALSHARE_POINTS;

    String message;
    /**
     * Stores the activity and list, loads the session values and reward points, and picks the
     * suggestion row from the starting list size.
     */
    public LooksAdapterNew(Activity context, List<LooksFeedPojo> dataBeanList) {
        this.looksList = dataBeanList;
        this.mActivity = context;
        session = new SessionManager(mActivity);

        session_filt=new Session_Filter(mActivity);
        // Called for its effect on the filter session; its return value is not kept.
        session_filt.getRewardLooksSocketPoints();



        // Reads the user id from the login map; every later string comparison on str_user_id
        // depends on this being non-null.
        str_user_id = session.get_login_status().get("userId");

        likedLookDao = RoomDb.getRoomDb(mActivity).likedLookDao();


        // Any exception here is only printed, and getString throws when a key is missing, so a
        // missing "comment" key also leaves the external share value null because reading stops at
        // the failing key.
        try {
            JSONObject jsonObject=session.getlooksrewards();
            KEY_LIKE_COUNT=jsonObject.getString("like");
            KEY_COMMENT_COUNT=jsonObject.getString("comment");
            KEY_EXTERNAL_SHARE_POINTS=jsonObject.getString("externalshare");

        } catch (Exception e) {
            e.printStackTrace();
        }




        // With 5 looks the suggestions go on row 2, with 2 looks on row 0; later changes to the
        // list size do not move this row.
        if (looksList.size() >= 3) {
            nPosition = 2;
        } else if (looksList.size() < 3) {
            nPosition = 0;
        }
    }
    /**
     * Replaces the list reference and notifies, so row nPosition is bound again with the new list.
     */
    public void updateFollowerList(ArrayList<Follow_following_pojo> FollowerList) {
        // Throws a NullPointerException when called with null, since size() is read before
        // anything else.
        Log.e(TAG, "updateFollowerList-" + FollowerList.size());
        // Only the reference is taken, so later changes the caller makes to this list show up the
        // next time the suggestion row is bound.
        array_follower = FollowerList;
        // Null until the suggestion row has been bound at least once.
        if (customAdapter != null) {
            customAdapter.notifyDataSetChanged();
        }
        // Rebinding all rows makes row nPosition build a new suggestion adapter around the new
        // list.
        notifyDataSetChanged();
        Log.e(TAG, "updateFollowerList-NOTIFIED");
    }

    @Override
    public int getCount() {
        return looksList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the look at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        holder = new ViewHolder();

        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        // Inflating with a null parent means the root layout parameters declared in the row's XML
        // are not applied.
        convertView = layoutInflater.inflate(R.layout.layout_new_homedesign, null);
        holder.txt_user_name = (TextView) convertView.findViewById(R.id.blogname);
        holder.prod_image = (SquareImageView) convertView.findViewById(R.id.img_deal_pic);
        holder.user_image = convertView.findViewById(R.id.profileimage);
        holder.txt_blog_name = (TextView) convertView.findViewById(R.id.prod_name);
        holder.fav_count = (TextView) convertView.findViewById(R.id.txt_detail_like_count);
        holder.fav_likes = (CheckBox) convertView.findViewById(R.id.img_detail_likeproduct);
        holder.comment_count = (TextView) convertView.findViewById(R.id.txt_detail_commentcount);
        holder.rel_header1 = (RelativeLayout) convertView.findViewById(R.id.rel_header1);
        holder.lnr_share_external_display = (LinearLayout) convertView.findViewById(R.id.lnr_share_external_display);
        holder.lnrComments = (LinearLayout) convertView.findViewById(R.id.lnr_comment_display);
        holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
        holder.tv_viewcomments = (TextView) convertView.findViewById(R.id.tv_viewcomments);
        holder.tvPromoted = (TextView) convertView.findViewById(R.id.tvPromoted);
        holder.rlay_comments = (RelativeLayout) convertView.findViewById(R.id.rlay_comments);
        holder.commentprofile = (ImageView) convertView.findViewById(R.id.commentprofile);
        holder.relSet = (RelativeLayout) convertView.findViewById(R.id.relSet);

        holder.tvTapToTag = (TextView) convertView.findViewById(R.id.tvTapToTag);
        holder.img_shop_tag = (ImageView) convertView.findViewById(R.id.img_shop_tag);
        holder.imgSetMenu = (ImageView) convertView.findViewById(R.id.imgSetMenu);
        holder.timeto_show=(TextView)convertView.findViewById(R.id.timeto_show);


        holder.tv_likerewards=(TextView)convertView.findViewById(R.id.tv_likerewards);
        holder.tv_commentsrewards=(TextView)convertView.findViewById(R.id.tv_commentsrewards);
        holder.tv_sharerewards=(TextView)convertView.findViewById(R.id.tv_sharerewards);

        holder.rewards=(RelativeLayout)convertView.findViewById(R.id.rewards);
        holder.lnr_share_internal_display = (LinearLayout) convertView.findViewById(R.id.lnr_share_internal_display);

        // The reward hints panel shows only while the session's reward flag is on.
        if (session.getRewardStatus()) {
            holder.rewards.setVisibility(View.VISIBLE);
        } else {
            holder.rewards.setVisibility(View.GONE);
        }

        // Each label concatenates its point value, so a like value of "5" gives "Like and get 5
        // points", and a null value prints as "null".
        try{
            holder.tv_likerewards.setText("Like and get "+KEY_LIKE_COUNT+" points");
            holder.tv_commentsrewards.setText("Comment and get "+KEY_COMMENT_COUNT+" points");
            holder.tv_sharerewards.setText("Share on social medias and get "+KEY_EXTERNAL_SHARE_POINTS+" points");


        }
        catch (Exception e){
            e.printStackTrace();
        }



        // Internal sharing only shows a confirmation toast; it sends no request.
        holder.lnr_share_internal_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mActivity, "Shared with your followers", Toast.LENGTH_SHORT).show();
            }
        });

        // Promoted looks, whose fav_status is "promo", report an ad metric with their slug before
        // the comments screen opens for the look's id.
        holder.rlay_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(looksList.get(position).getFav_status() != null && looksList.get(position).getFav_status().equals("promo")){
                    new SendSetAdMetric(mActivity).sendSetAdMetric(looksList.get(position).getSlug(),"home","0","home","",true);
                }
                Intent comment = new Intent(mActivity, Show_Comments.class);
                comment.putExtra("look_id", looksList.get(position).get_id());
                mActivity.startActivity(comment);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Lets the main look image be pinch-zoomed through the shared zoom helper.
        ImageZoomHelper.setViewZoomable(convertView.findViewById(R.id.img_deal_pic));

        // Tapping the like count opens the list of members who liked this look, passing the look
        // id under the "SetId" key.
        holder.fav_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, Activity_Likes_Members.class);
                intent.putExtra("SetId", looksList.get(position).get_id());
                mActivity.startActivity(intent);
            }
        });


        // A value starting with "http" loads as it is, any other non-null value is treated as a
        // path on the API host, and null shows the no-profile placeholder; all three share the
        // same placeholder and error image.
        if (looksList.get(position).getUserimage() != null) {
            if (looksList.get(position).getUserimage().startsWith("http")) {
                Glide.with(mActivity).load(looksList.get(position).getUserimage())
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.noprofile)
                        .error(R.drawable.noprofile)
                        .override(100,100)
                        .fitCenter()
                        .dontAnimate()
                        .into(holder.user_image);
            } else {
                Glide.with(mActivity).load("https://www.looks-api.example/" + looksList.get(position).getUserimage())
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.noprofile)
                        .error(R.drawable.noprofile)
                        .override(100,100)
                        .fitCenter()
                        .dontAnimate()
                        .into(holder.user_image);
            }
        } else {
            Glide.with(mActivity).load(R.drawable.noprofile).into(holder.user_image);
        }

        // The "promoted" label shows only for looks whose fav_status is exactly "promo".
        if (looksList.get(position).getFav_status() != null && looksList.get(position).getFav_status().equals("promo")) {
            holder.tvPromoted.setVisibility(View.VISIBLE);
        } else {
            holder.tvPromoted.setVisibility(View.GONE);

        }

        // A count of "12" shows "View all 12 comments"; null or "0" hides the link.
        if (looksList.get(position).getComments() != null && !looksList.get(position).getComments().equals("0")) {
            holder.tv_viewcomments.setVisibility(View.VISIBLE);
            holder.tv_viewcomments.setText("View all " + looksList.get(position).getComments() + " comments");
        } else {
            holder.tv_viewcomments.setVisibility(View.GONE);
        }

        // Unlike the comment strip above, this link reports the ad metric for every look, not only
        // promoted ones, and it also records the tapped row in positionClicked.
        holder.tv_viewcomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positionClicked = position;
                new SendSetAdMetric(mActivity).sendSetAdMetric(looksList.get(position).getSlug(),"home","0","home","",true);
                Intent comment = new Intent(mActivity, Show_Comments.class);
                comment.putExtra("look_id", looksList.get(position).get_id());
                mActivity.startActivity(comment);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Loads the main look image at the highest priority with the look placeholder while it
        // downloads.
        Glide.with(mActivity).load(looksList.get(position).getImage())
                .priority(Priority.IMMEDIATE)
                .placeholder(R.drawable.look_place_holder)
                .dontAnimate()
                .into(holder.prod_image);


        // Html.fromHtml renders the name in bold; the same bold name is reused for the comment
        // preview below.
        holder.txt_user_name.setText(Html.fromHtml("<b>" + looksList.get(position).getUsername() + "</b>"));


        holder.txt_blog_name.setText(looksList.get(position).getName());


        holder.tv_username.setText(Html.fromHtml("<b>" + looksList.get(position).getUsername() + "</b>"));
      holder.timeto_show.setText(looksList.get(position).getTime_format());
        // likeStatus must be non-null, because equals is called on it, and "1" means liked; the
        // box is checked before the listener further down is attached, so this does not fire it.
        if (looksList.get(position).getLikeStatus().equals("1")) {
            holder.fav_likes.setChecked(true);
        } else {
            holder.fav_likes.setChecked(false);
        }
        // likes must be null, empty or a whole-number string; parseInt throws on anything else.
        int tempLikeCount = CommonMethods.isNullorEmpty(looksList.get(position).getLikes()) ? 0 : Integer.parseInt(looksList.get(position).getLikes());

        // With likes "1" the label reads "1 Like", with "7" it reads "7 Likes", and with null,
        // empty or "0" it is hidden.
        if (looksList.get(position).getLikes() == null || tempLikeCount == 0) {
            holder.fav_count.setVisibility(View.GONE);
        } else {
            String s = "";
            if (tempLikeCount == 1) {
                s = "Like";
            } else if (tempLikeCount != 0) {
                s = "Likes";
            }
            holder.fav_count.setText(Html.fromHtml("<b>" + looksList.get(position).getLikes() + " " + s + "</b>"));
        }


        // Shows the raw comment count string, falling back to "0" when it is null or empty.
        if (looksList.get(position).getComments() != null && !looksList.get(position).getComments().equals("")) {
            holder.comment_count.setText(looksList.get(position).getComments());
        } else {
            holder.comment_count.setText("0");
        }



        // Tapping the picture reports an ad metric for promoted looks, records the row in
        // positionClicked and shows or hides this look's shoppable dots.
        holder.prod_image.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     if(looksList.get(position).getFav_status() != null && looksList.get(position).getFav_status().equals("promo")){
                                                         new SendSetAdMetric(mActivity).sendSetAdMetric(looksList.get(position).getSlug(),"home","0","home","",true);
                                                     }
                                                     positionClicked = position;
                                                     toggleDots(position, holder);



                                                 }
                                             }
        );


        holder.rel_header1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                // An empty user id, or the poster's own, sends the user to MyFragmentContainer
                // instead of the poster's closet.
                if (str_user_id.equalsIgnoreCase("") || str_user_id.equalsIgnoreCase(looksList.get(position).getUserid())) {
                    Intent intent = new Intent(mActivity, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "looks");
                    mActivity.startActivity(intent);
                } else {

                    // Another user's closet is opened with the poster's shop id, name and user id.
                    Intent intent = new Intent(mActivity, Closet_Other_User.class);
                    intent.putExtra("alshopid", looksList.get(position).getUsershopid());
                    intent.putExtra("shop_name", looksList.get(position).getUsername());
                    intent.putExtra("shop_user_id", looksList.get(position).getUserid());
                    mActivity.startActivity(intent);

                }
            }
        });

        // Opens a three-item menu whose item order must match the case numbers in the switch
        // below.
        holder.imgSetMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] itemLabels = {"View Look Details", "Report", "Save to gallery"};
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                dialog.setItems(itemLabels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int itemIndex) {
                        // Case 0 opens the detail screen for this look, case 1 starts the report
                        // dialog and case 2 asks for the image to be saved.
                        switch (itemIndex) {
                            case 0:
                                if(looksList.get(position).getFav_status() != null && looksList.get(position).getFav_status().equals("promo")){
                                    new SendSetAdMetric(mActivity).sendSetAdMetric(looksList.get(position).getSlug(),"home","0","home","",true);
                                }
                                positionClicked = position;
                                Log.e(TAG, "---goto Detail_Page_Looks SET img===" + looksList.get(position).getImage());
                                // The detail screen is opened in image mode, with no comment focus
                                // and no scrolling.
                                Intent detail = new Intent(mActivity, Detail_Page_Looks.class);
                                detail.putExtra("look_id", looksList.get(position).get_id());
                                detail.putExtra("comment", false);
                                detail.putExtra("isScroll", false);
                                detail.putExtra("isImage", true);
                                mActivity.startActivity(detail);
                                break;
                            case 1:
                                // The menu is dismissed before the report dialog opens, so only
                                // one dialog shows at a time.
                                dialogInterface.dismiss();
                                reportSet();
                                break;
                            case 2:
                                //to save image
                                ReceiveMessageEvent receiveMessageEvent = new ReceiveMessageEvent();
                                receiveMessageEvent.setEventName("DOWNLOAD_SET");
                                receiveMessageEvent.setValue(looksList.get(position).getImagePng());
                                EventBus.getDefault().post(receiveMessageEvent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();

            }
        });
        // Every row bound before the first timer finishes shows the hint; each such row hides its
        // own hint after 2000 ms, and the first to finish sets hintShown for all later rows.
        if (!hintShown) {
            holder.tvTapToTag.setVisibility(View.VISIBLE);
            CountDownTimer countDownTimer = new CountDownTimer(2000, 2000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    holder.tvTapToTag.setVisibility(View.GONE);
                    hintShown = true;
                }
            }.start();
        } else {
            holder.tvTapToTag.setVisibility(View.GONE);
        }

        // Each new checkbox gets its own listener, and it acts only on user presses, so checked
        // changes made in code, such as the one while binding, are ignored.
        holder.fav_likes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Belongs to this row's listener and keeps its value between toggles; when likes is an
            // empty string the parse is skipped and this stored value is used as is.
            int like_count = 0;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e(TAG, "setLike -- onCheckedChanged isPressed=" + compoundButton.isPressed() + ", isChecked=" + b);

                if (holder.fav_likes.isPressed()) {
                    String s = null;

                    // favProduct is called before the row is updated below, so it saves the
                    // likeStatus and likes as they were before the tap; a failed request then
                    // restores those earlier values.
                    if (b == true) {
                        favProduct("https://www.looks-api.example/android/json/v10/looks/add-to-looks-favourite", looksList.get(position).get_id(), str_user_id, 1, position, holder);
                        // A null like count is treated as "0"; for example "4" becomes 5, is
                        // stored back as "5" and is shown as "5 Likes".
                        if (looksList.get(position).getLikes() == null) {
                            looksList.get(position).setLikes("0");
                        }
                        if (!looksList.get(position).getLikes().equals("")) {
                            like_count = Integer.parseInt(looksList.get(position).getLikes());
                            like_count = like_count + 1;
                        }
                        looksList.get(position).setLikeStatus("1");
                        looksList.get(position).setLikes("" + like_count);
                        if (like_count == 1) {
                            s = "Like";
                        } else if (like_count > 1) {
                            s = "Likes";
                        }
                        if (like_count == 0) {
                            holder.fav_count.setVisibility(View.GONE);
                        } else {
                            holder.fav_count.setText(Html.fromHtml("<b>" + looksList.get(position).getLikes() + " " + s + "</b>"));
                            holder.fav_count.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // Same order as the like path: the request captures the earlier state
                        // before the local count changes.
                        favProduct("https://www.looks-api.example/android/json/v10/looks/add-to-looks-favourite", looksList.get(position).get_id(), str_user_id, 0, position, holder);
                        if (looksList.get(position).getLikes() == null) {
                            looksList.get(position).setLikes("0");
                        }
                        if (!looksList.get(position).getLikes().equals("")) {
                            like_count = Integer.parseInt(looksList.get(position).getLikes());
                        }
                        // The count never drops below zero, and likeStatus is set to "0" only when
                        // there was a count to remove; for example "1" becomes 0 and the label is
                        // hidden.
                        if (like_count != 0) {
                            like_count = like_count - 1;
                            looksList.get(position).setLikes("" + like_count);
                            looksList.get(position).setLikeStatus("0");
                            looksList.get(position).setLikes("" + like_count);
                        }
                        if (like_count == 1) {
                            s = "Like";
                        } else if (like_count > 1) {
                            s = "Likes";
                        }
                        if (like_count == 0) {
                            holder.fav_count.setVisibility(View.GONE);
                        } else {
                            holder.fav_count.setText(Html.fromHtml("<b>" + looksList.get(position).getLikes() + " " + s + "</b>"));
                        }

                    }
                }
            }


        });

        // Sends the external-share reward request first, then opens the share dialog with the
        // look's redirect link, an image URL, the slug and the look's image fields.
        holder.lnr_share_external_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendRewardPoints("https://www.looks-api.example/android/v10/external-share", str_user_id, looksList.get(position).getUserid(), looksList.get(position).get_id(), "looks", looksList.get(position).getName());
                String linkURL = looksList.get(position).getRedirect_url();
               String imageUrl = null;
               // The check is made on the main image, but the URL used is the PNG path: it is used
               // as is when the main image starts with "https", and otherwise it is prefixed with
               // the API host.
               if (looksList.get(position).getImage() != null && looksList.get(position).getImage().startsWith("https")) {
                   imageUrl = looksList.get(position).getImagePng();
               } else  {
                    imageUrl = "https://www.looks-api.example/" + looksList.get(position).getImagePng();
                }

                new GeneralData(mActivity, linkURL, imageUrl,looksList.get(position).getSlug()).shareDialog_new(looksList.get(position).getCreated_type(),
                        looksList.get(position).getImagePng()
                        ,looksList.get(position).getInfoImg(),looksList.get(position).getDottedImg());
            }
        });

        // The comment box avatar is the logged-in user's image from the login map, not the
        // poster's.
        sessionManager = new SessionManager(mActivity);
        String img = sessionManager.get_login_status().get("userImage");
        if (img != null && (img.contains("https://") || img.contains("http://"))) {
            Picasso.with(mActivity)
                    .load(img)
                    .placeholder(R.drawable.noprofile).resize(100, 100)
                    .into(holder.commentprofile);
        } else {
            Picasso.with(mActivity)
                    .load("https://www.looks-api.example/" + img)
                    .placeholder(R.drawable.noprofile).resize(100, 100)
                    .into(holder.commentprofile);
        }

        // Delegates to the "view comments" link, so tapping the comment strip also records
        // positionClicked, reports the ad metric and opens the same screen.
        holder.lnrComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tv_viewcomments.performClick();
            }
        });

        //ADDING FOLLOWER PERSON SUGGESTION
        if (position == nPosition && (array_follower != null && !array_follower.isEmpty())) {
            // These views are looked up only on the suggestion row, so the related ViewHolder
            // fields stay null on every other row.
            holder.lis_followers =  convertView.findViewById(R.id.lis_followers);

            if (array_follower.size() != 0) {
                holder.lis_followers.setVisibility(View.VISIBLE);
            } else {
                holder.lis_followers.setVisibility(View.GONE);
            }

            holder.rl_follow_following =  convertView.findViewById(R.id.rl_follow_following);
            // A new adapter is built on each bind and stored in the field, so updateFollowerList
            // always notifies the latest one.
            customAdapter = new Follower_adapter_Following(mActivity, array_follower, "follow");


            // The strip's size does not depend on its adapter's contents, so the RecyclerView can
            // skip re-measuring when the list changes.
            holder.rl_follow_following.setHasFixedSize(true);

            // Suggestions scroll horizontally, in normal order.
            holder.rl_follow_following.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));


            holder.rl_follow_following.setAdapter(customAdapter);

            holder.txt_header =convertView.findViewById(R.id.txt_header);
            holder.txt_header.setText("Recommended members to follow");
            holder.txt_view_more =  convertView.findViewById(R.id.txt_view_more);
            // "View more" opens the full recommended members screen.
            holder.txt_view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, Recommended_Follower.class);
                    mActivity.startActivity(intent);
                }
            });
        }
        //ADDING FOLLOWER PERSON SUGGESTION

        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // The list receives this new wrapper as the row view, not the inflated layout itself.
        frameLayout.addView(convertView);
        return frameLayout;
    }

    /**
     * Posts a form to the reward endpoint for an external share; the reply is only parsed, a JSON
     * error is printed and a network error is ignored, so nothing in the row changes either way.
     */
    private void sendRewardPoints(String url, final String userId, final String user_owner_id, final String lookeid, final String type, final String lookname) {



        StringRequest serverRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields sent: the sharing user, the look's owner, the look id, the content
                // type and the look name.
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("product_owner_id", user_owner_id);
                params.put("lookId", lookeid);
                params.put("product_type", type);
                params.put("lookname", lookname);

                return params;
            }
        };

        // 30 s timeout and one retry; with a backoff multiplier of 1.0, Volley raises the timeout
        // by its own value, so the retry waits 60 s.
        serverRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(serverRequest);

    }

 /**
  * Sends a like toggle for one look. The caller has already updated the row; the reply only
  * touches the Room table, and a failed request puts the look's like state back.
  */
 public void favProduct(String url, final String prdt_id, final String userId, final int liked, final int position,final ViewHolder holder) {
        System.out.println("----------setLike URL-------" + url);
        // Snapshot taken when the request is built; callers build it before changing the row, so
        // these are the pre-toggle values that restoreLike writes back.
        final String prevLikeStatus = looksList.get(position).getLikeStatus();
        final String prevLikes = looksList.get(position).getLikes();

        StringRequest likeRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "setLike response=" + response);
                        // Number of Room rows removed; it is only logged.
                        int deletedRows = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Status "1" with message "unlike" deletes the look id from the liked
                            // table, and "like" inserts it; any other status or message leaves the
                            // table and the row's optimistic state unchanged.
                            if ((jsonObject.getString("status")).equalsIgnoreCase("1")) {
                                if ((jsonObject.getString("message")).equalsIgnoreCase("unlike")) {
                                    deletedRows = RoomDb.getRoomDb(mActivity).likedLookDao().DeleteById(prdt_id);
                                    Log.e(TAG, "setLike dbr DeleteById dbr=" + deletedRows + ", " + prdt_id);
                                } else if ((jsonObject.getString("message")).equalsIgnoreCase("like")) {
                                    LikedLookIds likedLookIds = new LikedLookIds();
                                    likedLookIds.set_id(prdt_id);
                                    RoomDb.getRoomDb(mActivity).likedLookDao().insertRecord(likedLookIds);
                                    Log.e(TAG, "setLike dbr INSERT likedLookDao().insertRecord" + prdt_id);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            restoreLike(position, prdt_id, prevLikeStatus, prevLikes);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "setLike onErrorResponse" + error);
                        error.printStackTrace();
                        // A network failure, including a timeout, restores the like state saved
                        // when the request was built.
                        restoreLike(position, prdt_id, prevLikeStatus, prevLikes);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the look id, user id and device type are sent; the server decides whether
                // this is a like or an unlike.
                params.put("looksId", prdt_id);
                params.put("userId", userId);
                params.put("device_type", "mobile");
                Log.e(TAG, "setLike params=" + params);
                return params;
            }
        };

        // Not retried: the endpoint toggles, so a second POST would undo the like.
        likeRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(likeRequest);

    }

    /**
     * Restores the state only when the position is still in range and still holds the same look
     * id, so a list that shrank or changed order while the request was pending is left alone; for
     * example, with 3 looks left, position 5 does nothing.
     */
    private void restoreLike(int position, String lookId, String likeStatus, String likes) {
        if (position < looksList.size() && lookId.equals(looksList.get(position).get_id())) {
            looksList.get(position).setLikeStatus(likeStatus);
            looksList.get(position).setLikes(likes);
            // Rebinding every row makes the like box and count show the restored values.
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the like state of the last tapped row, which is row 0 when nothing has been tapped; the
     * list must not be empty, or get throws.
     */
    public void updateLikeStatus(String likeStatus) {
        Log.e(TAG, "updateLikeStatus " + likeStatus + " - " + looksList.get(positionClicked).getName());
        looksList.get(positionClicked).setLikeStatus(likeStatus);
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views; a new holder is made on every bind and captured by that row's
     * listeners, and it is never stored on the view for reuse.
     */
    class ViewHolder {
        SquareImageView prod_image;
        TextView txt_user_name, txt_blog_name, fav_count, timeto_show, comment_count, tv_username, tvTapToTag, tv_viewcomments, txt_header, txt_view_more;
        CheckBox fav_likes;
        RelativeLayout rel_header1, rlay_comments;
        LinearLayout lnr_share_external_display, lnr_share_internal_display, lnrComments;
        CircleImageView user_image;
        ImageView commentprofile, imgSetMenu, img_shop_tag;
        /**
         * The suggestion views are filled only on row nPosition and are null on every other row.
         */
        RecyclerView rl_follow_following;
        RelativeLayout lis_followers;
        RelativeLayout relSet;
        public RelativeLayout rewards;
        TextView tv_likerewards,tv_commentsrewards,tv_sharerewards,tvPromoted;


    }

    /**
     * Uses the tap-to-tag hint's tag as the on/off flag: null means fetch or show the dots, and
     * "dotSet" means hide them. Only showDots sets "dotSet", and only after placing at least one
     * dot, so after a failed fetch the next tap tries again.
     */
    private void toggleDots(int position, ViewHolder holder) {
        Log.e(TAG, "toggleDots-" + holder.tvTapToTag.getTag());

        if (holder.tvTapToTag.getTag() == null) {
            // The pink bag icon marks that dots are loading or about to be shown.
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_pink);
            getLookProducts(position, holder);
        } else {
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64);
            // Dots are removed and open tooltips closed before the flag is cleared, so the next
            // tap starts from an empty image.
            hideDots(position, holder);
            scrollListen();
            holder.tvTapToTag.setTag(null);
        }
    }
    /**
     * Removes each product's dot by the view id that showDots stored on it; an id of 0 means that
     * product never got a dot.
     */
    private void hideDots(int position, ViewHolder holder) {
        ArrayList<Shop_dealprdt_pojo> shopDealprdtPojoArrayList = looksList.get(position).getItemsInTheSet();
        // getItemsInTheSet must not return null here, since size() is read directly.
        for (int i = 0; i < shopDealprdtPojoArrayList.size(); i++) {
            if (shopDealprdtPojoArrayList.get(i).getViewId() != 0) {
                View tagView = holder.relSet.findViewById(shopDealprdtPojoArrayList.get(i).getViewId());
                if (tagView != null) {
                    holder.relSet.removeView(tagView);
                }
            }
        }
    }
    /**
     * Requests the image tags for one look by slug, unless the look already holds products, in
     * which case they are drawn straight away; the reply fills the look's product list and then
     * draws the dots.
     */
    private void getLookProducts(final int lookPosition, final ViewHolder holder) {



        final String lookSlug = looksList.get(lookPosition).getSlug();
        String url = "";
        url = "https://www.looks-api.example/ios/v10/looks/imagetag?slug=" + lookSlug;


        // createdType is one field for the whole adapter, and showDots reads it again, so the
        // reply parses with its own copy and sets the field back before drawing. A missing type is
        // treated as "looks".
        createdType = looksList.get(lookPosition).getCreated_type();
        if (createdType == null) {
            createdType = "looks";
        }
        final String lookCreatedType = createdType;
        Log.e(TAG, "getLookProducts createdType-" + createdType + ", lookSlug=" + lookSlug + ", lookPosition=" + lookPosition);
        StringRequest lookProductsRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responnse) {
                        try {
                            JSONObject jsonObject = new JSONObject(responnse);
                            System.out.println("-----------getLookProducts-response ----------" + jsonObject);

                            // Any status other than "1" shows a toast and the crossed bag icon;
                            // the flag stays null, so the next tap retries.
                            if (!jsonObject.getString("status").equals("1")) {
                                Toast.makeText(mActivity, "Tags not found in this set", Toast.LENGTH_SHORT).show();
                                holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
                            } else {
                                JSONArray outputArray = jsonObject.getJSONArray("looksDetailData");
                                // Only the first entry of looksDetailData is read for products.
                                JSONArray productArray = outputArray.getJSONObject(0).getJSONArray("products");

                                if (productArray.length() > 0) {
                                    ArrayList<Shop_dealprdt_pojo> tempDealList = new ArrayList<>();
                                    for (int i = 0; i < productArray.length(); i++) {
                                        JSONObject productJason = productArray.getJSONObject(i);
                                        Shop_dealprdt_pojo shopDealPojo = new Shop_dealprdt_pojo();

                                        // For "looks", only image objects are kept, and products
                                        // of type RalvatoImg or looks are left out. The share
                                        // link prefers a non-empty direct_url and falls back to
                                        // link. The currency symbol is always "$".
                                        if (lookCreatedType.equals("looks") && productJason.has("objtype") && productJason.getString("objtype").equals("image")
                                                && productJason.has("producttype") && !productJason.getString("producttype").equals("RalvatoImg") && !productJason.getString("producttype").equals("looks")) {
                                            if (productJason.has("productid"))
                                                shopDealPojo.setPrdt_id(productJason.getString("productid"));
                                            if (productJason.has("slug"))
                                                shopDealPojo.setPrdt_slug(productJason.getString("slug"));
                                            if (productJason.has("producttype"))
                                                shopDealPojo.setProd_type(productJason.getString("producttype"));
                                            if (productJason.has("productname"))
                                                shopDealPojo.setPrdt_name(productJason.getString("productname"));
                                            if (productJason.has("direct_url") && !CommonMethods.isNullorEmpty(productJason.getString("direct_url"))) {
                                                shopDealPojo.setPrdt_shareUrl(productJason.getString("direct_url"));
                                            } else if (productJason.has("link")) {
                                                shopDealPojo.setPrdt_shareUrl(productJason.getString("link"));
                                            }
                                            shopDealPojo.setSymbol("$");
                                            if (productJason.has("price")) {
                                                shopDealPojo.setPrdt_sale_price(productJason.getString("price"));
                                            }
                                            if (productJason.has("drag_left"))
                                                shopDealPojo.setLeftPos(productJason.getString("drag_left"));
                                            if (productJason.has("drag_top"))
                                                shopDealPojo.setTopPos(productJason.getString("drag_top"));
                                            tempDealList.add(shopDealPojo);
                                        }
                                        // For uploaded looks every product is kept and marked as a
                                        // dot product, with its link, name, currency symbol,
                                        // position and "dotted" label read from these keys; a look
                                        // of any other type keeps no products.
                                        if (lookCreatedType.equals("upload_looks")) {
                                            shopDealPojo.setDotProduct(true);
                                            if (productJason.has("url"))
                                                shopDealPojo.setPrdt_shareUrl(productJason.getString("url"));
                                            if (productJason.has("name"))
                                                shopDealPojo.setPrdt_name(productJason.getString("name"));
                                            if (productJason.has("symbol"))
                                                shopDealPojo.setSymbol(productJason.getString("symbol"));
                                            if (productJason.has("price")) {
                                                shopDealPojo.setPrdt_sale_price(productJason.getString("price"));
                                            }
                                            if (productJason.has("drag_left"))
                                                shopDealPojo.setLeftPos(productJason.getString("drag_left"));
                                            if (productJason.has("drag_top"))
                                                shopDealPojo.setTopPos(productJason.getString("drag_top"));
                                            if (productJason.has("dotted"))
                                                shopDealPojo.setTag_tagno(productJason.getString("dotted"));

                                            tempDealList.add(shopDealPojo);
                                        }

                                    }

                                    // Applied only while the same row still holds the same slug,
                                    // since the list may change while the request is pending; the
                                    // stored list lets later taps skip the request.
                                    if (looksList.get(lookPosition).getSlug().equals(lookSlug)) {
                                        looksList.get(lookPosition).setItemsInTheSet(tempDealList);
                                        createdType = lookCreatedType;
                                        // If the products were all filtered out, tempDealList is
                                        // empty and showDots falls through to the crossed icon.
                                        showDots(lookPosition, holder);
                                    }
                                } else {
                                    // An empty products array means there is nothing to tag, so
                                    // the crossed icon is shown.
                                    holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors go to the shared Volley alert; the bag icon keeps its
                        // pink loading state.
                        VolleyErrorAlert.handleVolleyError(mActivity, error);
                    }
                }
        );
        // 10 s timeout and one retry; with a multiplier of 1.0 the retry gets a 20 s timeout.
        lookProductsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The request is sent only when the look has no products yet; otherwise the stored
        // products are drawn without a network call.
        if (looksList.get(lookPosition).getItemsInTheSet().isEmpty()) {
            System.out.println("----------getLookProducts-------" + url);
            AppController.getInstance().addToRequestQueue(lookProductsRequest);
        } else {
            showDots(lookPosition, holder);
        }
    }

    /**
     * For each product with both positions set, parses them as float percentages, truncates them
     * to int, and places a dot at that fraction of the square image's width on both axes. A
     * position that parses to 0, or fails to parse, skips the dot.
     */
    private void showDots(int lookPosition, final ViewHolder holder) {
        Log.e(TAG, "showDots-" + lookPosition);
        boolean dotAdded = false;
        for (final Shop_dealprdt_pojo shopDealPojo : looksList.get(lookPosition).getItemsInTheSet()) {
            if (!CommonMethods.isNullorEmpty(shopDealPojo.getLeftPos()) && !CommonMethods.isNullorEmpty(shopDealPojo.getTopPos())) {

                String leftPosStr = shopDealPojo.getLeftPos();
                String topPosStr = shopDealPojo.getTopPos();

                int shoppableDotViewLeft = 0;
                int shoppableDotViewTop = 0;
                try {
                    shoppableDotViewLeft = (int) Float.parseFloat(leftPosStr);
                    shoppableDotViewTop = (int) Float.parseFloat(topPosStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (shoppableDotViewLeft != 0 && shoppableDotViewTop != 0) {
                    LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    @SuppressLint("ResourceType") final View shoppableTagView = inflater.inflate(R.layout.shopplable_tagwithtext, null);

                    final TextView tagDescrTV = shoppableTagView.findViewById(R.id.shoppabletagtext);
                    final ImageView imgDot = shoppableTagView.findViewById(R.id.imgDot1);
                    // The generated id is stored on the product so hideDots can find this dot and
                    // remove it later.
                    int viewId = View.generateViewId();
                    shoppableTagView.setId(viewId);
                    shopDealPojo.setViewId(viewId);

                    final String sourceUrl = shopDealPojo.getPrdt_shareUrl();

                    // Labels from the "dotted" field show only for uploaded looks; createdType has
                    // already been set by getLookProducts before any call here.
                    if(createdType.equals("upload_looks")){
                        tagDescrTV.setVisibility(View.VISIBLE);
                    }else {
                        tagDescrTV.setVisibility(View.GONE);
                    }
                    tagDescrTV.setText(shopDealPojo.getTag_tagno());

                    imgDot.setTag("image");
                    // Tapping a dot first closes every open tooltip, then opens one under the dot
                    // that stays until tapped; tapping the tooltip's text opens the product link
                    // through urlRedirect.
                    imgDot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            scrollListen();


                            final ViewTooltip.TooltipView tooltipView = ViewTooltip
                                    .on(mActivity, imgDot)
                                    .autoHide(false, 0)
                                    .clickToHide(true)
                                    .color(Color.WHITE)
                                    .text(shopDealPojo.getTagText())
                                    .textColor(Color.BLACK)
                                    .textSize(TypedValue.COMPLEX_UNIT_SP, 12)
                                    .position(ViewTooltip.Position.BOTTOM)
                                    .align(ViewTooltip.ALIGN.CENTER)

                                    .onClick(new ViewTooltip.ListenerClick() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.e(TAG, "onClick=" + sourceUrl);
                                            urlRedirect(sourceUrl);
                                        }
                                    })
                                    .show();

                            // Kept so scrollListen can close this tooltip later.
                            tooltipViews.add(tooltipView);
                        }
                    });

                    // Both margins use the width because the image is square; for example, left
                    // "25.7" truncates to 25, and with a width of 1080 px that gives a left margin
                    // of 270 px.
                    int marginLeft = (int) ((shoppableDotViewLeft / 100f) * SquareImageView.sWidth);
                    int marginTop = (int) ((shoppableDotViewTop / 100f) * SquareImageView.sWidth);


                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = marginLeft;
                    params.topMargin = marginTop;
                    holder.relSet.addView(shoppableTagView, params);
                    dotAdded = true;
                }
            }
        }
        // The "dotSet" flag and the ticked icon are set only when at least one dot was placed;
        // otherwise the crossed icon shows and the flag stays null.
        if (dotAdded) {
            holder.tvTapToTag.setTag("dotSet");
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_pink_ticked);
        } else {
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
        }

    }

    /**
     * Opens a product link inside the in-app web view through the API's retailer page, passing the
     * user id and the URI-encoded target; a null or empty link only shows a toast.
     */
    private void urlRedirect(String prdt_shareUrl) {
        Log.e(TAG, "urlRedirect=" + prdt_shareUrl);
        if (prdt_shareUrl != null && !CommonMethods.isNullorEmpty(prdt_shareUrl)) {
            if (!prdt_shareUrl.startsWith("http")) {
                prdt_shareUrl = "http://" + prdt_shareUrl;
                Log.i(TAG, "newURL-" + prdt_shareUrl);
            }
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("url", "https://www.looks-api.example/load-retailer?userId=" + str_user_id + "&platform=android&page=shoppableTag&url=" + Uri.encode(prdt_shareUrl));
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, "Invalid product link", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Picks the screen to open from the product's type: most checks ignore case, the looks check
     * is a case-sensitive prefix "look", and a null or unmatched type opens nothing.
     */
    private void tagRedirect(Shop_dealprdt_pojo shopDealPojo) {
        String prodType = shopDealPojo.getProd_type();
        if (prodType == null)
            prodType = "";
        Log.e(TAG, "tagRedirect=" + shopDealPojo.toString());
        Intent intent = new Intent(mActivity, Detail_Page.class);
        if (prodType.equalsIgnoreCase("Ralvato") || prodType.equalsIgnoreCase("Runwaycatalog") || prodType.equalsIgnoreCase("Fashiontage")) {
            intent = new Intent(mActivity, Detail_Page.class);
            intent.putExtra("UserId", str_user_id);
            intent.putExtra("prdt_slug", shopDealPojo.getPrdt_slug());
            mActivity.startActivity(intent);
        } else if (prodType.equalsIgnoreCase("ShopStyle")) {
            intent = new Intent(mActivity, Detail_Page_Affliate.class);
            intent.putExtra("prdt_slug", shopDealPojo.getPrdt_slug());
            mActivity.startActivity(intent);
        } else if (prodType.startsWith("look")) {
            intent = new Intent(mActivity, Detail_Page_Looks.class);
            intent.putExtra("look_id", shopDealPojo.getPrdt_id());
            intent.putExtra("userName", "");
            intent.putExtra("userImage", "");
            mActivity.startActivity(intent);
        } else if (prodType.equalsIgnoreCase("GoogleImg")) {
            intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("url", shopDealPojo.getPrdt_shareUrl());
            mActivity.startActivity(intent);
        } else if (prodType.equalsIgnoreCase("RalvatoImg")) {
            // Image items pass their image, title, link and id to the item image page.
            intent = new Intent(mActivity, DetailItemImagePage.class);
            intent.putExtra("itemimage", shopDealPojo.getPrdt_image());
            intent.putExtra("itemtitle", shopDealPojo.getPrdt_name());
            intent.putExtra("itemlink", shopDealPojo.getPrdt_shareUrl());
            intent.putExtra("itemid",  shopDealPojo.getPrdt_id());
            mActivity.startActivity(intent);
        }
    }

    /**
     * Closes every open tooltip, then replaces the list with a new empty one.
     */
    public void scrollListen() {
        for (ViewTooltip.TooltipView view : tooltipViews) {
            view.closeNow();
        }
        tooltipViews = new ArrayList<>();
    }

    /**
     * Offers three report reasons plus Cancel: any of the first three shows a confirmation alert,
     * and Cancel, at index 3, only dismisses the dialog.
     */
    void reportSet() {
        final String[] items = {"This is abusive", "This is offensive", "This is inappropriate", "Cancel"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle("Report Look");
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int itemIndex) {
                if (itemIndex != 3) {
                    Alert("Set Reported", "This set has been reported");
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.show();

    }
    /**
     * Shows a one-button dialog with the given title and message, only while the activity
     * reference is non-null; OK dismisses it.
     */
    private void Alert(String title, String message) {
        if (mActivity != null) {
            final PkDialog mDialog = new PkDialog(mActivity);
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(message);
            mDialog.setPositiveButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }
}
