/*
 * Binds look posts into feed cards with image, author, like and comment controls, a menu, sharing
 * and product tag dots. A like tap updates the item at once, then favProduct posts it; the reply
 * records or drops the look id in a Room table that binding reads when an item has no fav status,
 * and failures roll back via restoreLike. An image tap runs toggleDots, which fetches and caches
 * tagged products via getLookProducts and draws them in showDots, or removes them with hideDots.
 * The menu leads to details, a save event, confirmEdit or deleteSet.
 */
package com.ralvato.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ralvato.app.R;
import com.ralvato.app.Upload_Set.Upload_set_part2;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.LookEditorActivity;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Activity_Likes_Members;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.DetailItemImagePage;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.java.Feed_Page.Follower_adapter_Following;
import com.ralvato.app.java.GeneralData;
import com.ralvato.app.java.News_Feed_pojo.Contents_item_pojo;
import com.ralvato.app.java.Show_Comments;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.roomdb.LikedLookDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.LikedLookIds;
import com.ralvato.app.tooltips.androidSimpleTooltip.SimpleTooltip;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.views.WebViewActivity;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.ImageZoomHelper;
import com.ralvato.app.widgets.SquareImageView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPage_LooksAdapter extends RecyclerView.Adapter<MyPage_LooksAdapter.MyViewHolder> {
    /**
     * Log tag, the adapter's simple class name.
     */
    final String TAG = getClass().getSimpleName();
    /**
     * The constructor replaces this empty list with the caller's list, so removals in deleteSet
     * and the like, fav and item-list changes made here act on the caller's own list object.
     */
    ArrayList<Contents_item_pojo> looks_list = new ArrayList<>();
    /**
     * Follower entries for the horizontal strip drawn under one card; when null the strip stays
     * hidden on every row.
     */
    ArrayList<Follow_following_pojo> array_follower;
    LayoutInflater minflate;
    Context ctx;
    SessionManager session;
    /**
     * Row index that carries the followers strip, recomputed from the list size on each bind.
     */
    private int nPosition;
    InternalShare Ishare;
    /**
     * Signed-in user's id and image, read from the session login map once in the constructor; the
     * id goes into like requests, intents and the retailer link, and the image fills the comment
     * composer avatar on every card.
     */
    String str_user_id = "", str_image;
    /**
     * Reward point values shown in each holder's reward row; they are strings from the session's
     * rewards JSON and stay null when reading fails.
     */
    String KEY_LIKE_COUNT, KEY_COMMENT_COUNT, KEY_EXTERNAL_SHARE_POINTS;

    /**
     * When 1, cards show the comments row and may show the followers strip; any other value hides
     * both.
     */
    int type;
    Activity mActivity;
    /**
     * When true the card menu offers Edit and Delete after the two standard options.
     */
    boolean showDelete;
    /**
     * Local table of liked look ids, queried during binding when an item's fav status is empty.
     */
    LikedLookDao likedLookDao;
    /**
     * Created type of the look whose tags are being drawn; getLookProducts sets it and showDots
     * reads it to decide whether the number label on each dot is shown.
     */
    String createdType;

    /**
     * Reads the session once: user id, user image and reward points. The reward fields must be
     * filled here, before any view holder is built, because MyViewHolder's constructor writes them
     * into its text views.
     */
    public MyPage_LooksAdapter(Context context, ArrayList<Contents_item_pojo> looks, Activity activity,
                               InternalShare internalShare,
                               boolean showDelete, ArrayList<Follow_following_pojo> array_follower, int type) {
        ctx = context;
        looks_list = looks;
        minflate = LayoutInflater.from(ctx);
        this.Ishare = internalShare;
        mActivity = activity;
        this.showDelete = showDelete;
        session = new SessionManager(ctx);
        HashMap<String, String> user = session.get_login_status();
        str_user_id = user.get("userId");
        likedLookDao = RoomDb.getRoomDb(ctx).likedLookDao();
        str_image = user.get("userImage");
        this.array_follower = array_follower;
        this.type = type;
        // getString throws when a key is missing, so a missing "like" key leaves all three reward
        // strings null; catching Exception also covers a null rewards object.
        try {
            JSONObject rewardsArray = session.getlooksrewards();
            KEY_LIKE_COUNT = rewardsArray.getString("like");
            KEY_COMMENT_COUNT = rewardsArray.getString("comment");
            KEY_EXTERNAL_SHARE_POINTS = rewardsArray.getString("externalshare");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card is inflated without attaching, since RecyclerView adds the view to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_homedesign, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Holders are recycled, so each bind resets visibility, images and listeners for the new item.
     * The listeners capture the bind-time position and read looks_list at that index when tapped.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // An empty count is taken as 0; any other getLikes must hold a whole number. A count of 1
        // shows "1 Like", 5 shows "5 Likes", and 0 hides the label.
        int like_count = CommonMethods.isNullorEmpty(looks_list.get(position).getLikes()) ? 0 : Integer.parseInt(looks_list.get(position).getLikes());
        if (like_count != 0) {
            String likeText = null;
            if (like_count == 1) {
                likeText = "Like";
            } else if (like_count != 0) {
                likeText = "Likes";
            }

            holder.fav_count.setVisibility(View.VISIBLE);
            holder.fav_count.setText(Html.fromHtml("<b>" + like_count + " " + likeText + "</b>"));
        } else {
            holder.fav_count.setVisibility(View.GONE);
        }

        // Tapping the like count opens the list of members who liked the look, passing its id as
        // "SetId".
        holder.fav_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detail = new Intent(ctx, Activity_Likes_Members.class);
                detail.putExtra("SetId", looks_list.get(position).getLookId());
                ctx.startActivity(detail);
            }
        });

        // Opens the look's detail page scrolled to comments, passing the viewer's id and the
        // author's name and image.
        holder.rlay_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detail = new Intent(ctx, Detail_Page_Looks.class);
                detail.putExtra("UserId", str_user_id);
                detail.putExtra("look_id", looks_list.get(position).getLookId());
                detail.putExtra("userName", looks_list.get(position).getUsername());
                detail.putExtra("userImage", looks_list.get(position).getUserimage());
                detail.putExtra("comment", true);
                detail.putExtra("isScroll", false);
                detail.putExtra("isImage", false);
                ctx.startActivity(detail);
            }
        });

        // Lets the look image be pinch-zoomed through the shared zoom helper.
        ImageZoomHelper.setViewZoomable(holder.itemView.findViewById(R.id.img_deal_pic));

        // Tag dots left from an earlier bind of this holder are removed.
        clearDots(holder);

        // Only type 1 shows the comments row.
        if (type == 1)
            holder.rlay_comments.setVisibility(View.VISIBLE);
        else
            holder.rlay_comments.setVisibility(View.GONE);

        // A local bitmap file on the item takes precedence over the remote product image URL; both
        // show the look placeholder while loading and skip the fade animation.
        if (looks_list.get(position).getBitmapFile() != null) {

            Glide.with(ctx)
                    .load(looks_list.get(position).getBitmapFile())
                    .placeholder(R.drawable.look_place_holder)
                    .dontAnimate()
                    .into(holder.prod_image);


        } else {
            Glide.with(ctx)
                    .load(looks_list.get(position).getProd_image())
                    .placeholder(R.drawable.look_place_holder)
                    .dontAnimate()
                    .into(holder.prod_image);

        }


        // A status of "0" routes like, image, comment and menu taps to unPublishedClick, which
        // only shows a toast. The checked-change listener is removed first so a listener left by
        // an earlier bind of this holder cannot fire.
        if (looks_list.get(position).getStatus() != null && looks_list.get(position).getStatus().equals("0")) {

            holder.fav_likes.setOnCheckedChangeListener(null);
            holder.fav_likes.setOnClickListener(unPublishedClick);
            holder.prod_image.setOnClickListener(unPublishedClick);
            holder.lnrComments.setOnClickListener(unPublishedClick);

            holder.imgSetMenu.setOnClickListener(unPublishedClick);

        } else {

            // Clears the click listener an unpublished bind may have left, so the checkbox is
            // handled by its checked-change listener set below.
            holder.fav_likes.setOnClickListener(null);
            // Server fav status decides the checkbox when present, and only "1" checks it. These
            // setChecked calls run while the previous bind's listener may still be attached, but
            // that listener acts only on pressed buttons, so no request is sent.
            if (looks_list.get(position).getFav_status() != null && !looks_list.get(position).getFav_status().isEmpty()) {

                if (looks_list.get(position).getFav_status().equals("1")) {
                    holder.fav_likes.setChecked(true);

                } else {
                    holder.fav_likes.setChecked(false);
                }
            } else {

                // With no server status the Room table decides, and the result is written back as
                // "1" or "0" so later binds of this item skip the lookup.
                String dbId = likedLookDao.findById(looks_list.get(position).getLookId());
                Log.d("dbr", "dbr=" + String.valueOf(dbId));
                if (dbId != null) {
                    looks_list.get(position).setFav_status("1");
                    holder.fav_likes.setChecked(true);
                } else {
                    looks_list.get(position).setFav_status("0");
                    holder.fav_likes.setChecked(false);
                }
            }

            // Both "0" and an empty count show "0"; a count such as "12" is shown as it is.
            if (looks_list.get(position).getCommentCount().equals("0") || looks_list.get(position).getCommentCount().equals("")) {
                holder.comment_count.setText("0");
            } else {
                holder.comment_count.setText(looks_list.get(position).getCommentCount());
            }

            // A count of "12" shows "View all 12 comments"; a null or "0" count hides the line.
            if (looks_list.get(position).getCommentCount() != null && !looks_list.get(position).getCommentCount().equals("0")) {
                holder.tv_viewcomments.setVisibility(View.VISIBLE);
                holder.tv_viewcomments.setText("View all " + looks_list.get(position).getCommentCount() + " comments");
            } else {
                holder.tv_viewcomments.setVisibility(View.GONE);
            }


            // Forwards to the comments button, so this line opens whatever lnrComments opens at
            // the time of the tap.
            holder.tv_viewcomments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.lnrComments.performClick();
                }
            });

            // Menu indexes map to actions: 0 details, 1 save to gallery, 2 edit, 3 delete. Without
            // showDelete only two items are listed, so cases 2 and 3 are reachable only for the
            // owner's menu.
            holder.imgSetMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] options = null;
                    String[] optionsSelf = {"View Look Details", "Save to gallery"};

                    if (showDelete) {
                        options = new String[]{"View Look Details", "Save to gallery", "Edit", "Delete"};
                    } else {
                        options = optionsSelf;
                    }

                    // The dialog is built on mActivity rather than ctx.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Opens the look's details in image mode, with no comment
                                    // scroll.
                                    Intent detail = new Intent(mActivity, Detail_Page_Looks.class);
                                    detail.putExtra("look_id", looks_list.get(position).getLookId());
                                    detail.putExtra("comment", false);
                                    detail.putExtra("isScroll", false);
                                    detail.putExtra("isImage", true);
                                    mActivity.startActivity(detail);
                                    break;

                                case 1:
                                    // Saving is handed off as a "DOWNLOAD_SET" EventBus event
                                    // carrying the PNG image of the look; whichever subscriber
                                    // handles that event does the work.
                                    ReceiveMessageEvent msg = new ReceiveMessageEvent();
                                    msg.setEventName("DOWNLOAD_SET");
                                    msg.setValue(looks_list.get(position).getProd_imagePng());
                                    EventBus.getDefault().post(msg);
                                    break;

                                case 2:

                                    // Logs the three fields that decide whether the set can be
                                    // edited.
                                    Log.e(TAG, "getLook_type()=" + looks_list.get(position).getLook_type() + ", getStatus()" + looks_list.get(position).getStatus() + ", getCreated_type()=" + looks_list.get(position).getCreated_type());

                                    // Editing needs look_type "android", a status other than "0"
                                    // and a non-empty created_type. Created type "looks" opens the
                                    // look editor, "upload_looks" opens the upload editor, and any
                                    // other created type does nothing.
                                    if (looks_list.get(position).getLook_type() != null) {
                                        if (looks_list.get(position).getLook_type().equals("android")) {

                                            if (looks_list.get(position).getStatus() != null && looks_list.get(position).getStatus().equals("0")) {
                                                Alert_("Set in Processing", "Sorry, you can't edit this set, it's under processing.");
                                            } else if (CommonMethods.isNullorEmpty(looks_list.get(position).getCreated_type())) {
                                                Alert_("Unable to Edit", "Please try to edit after some time.");
                                            } else {

                                                if (looks_list.get(position).getCreated_type().equals("looks")) {
                                                    confirmEdit(looks_list.get(position).getLookId(), "looks");
                                                } else if (looks_list.get(position).getCreated_type().equals("upload_looks")) {
                                                    confirmEdit(looks_list.get(position).getLookId(), "upload");
                                                }
                                            }
                                        } else {
                                            Alert_("Unable to Edit", "This set is created on different platform.");
                                        }


                                    } else {
                                        Alert_("Unable to Edit", "This is either a uploaded set or created on different platform.");
                                    }


                                    break;
                                case 3:

                                    // deleteSet shows a confirmation before anything is sent.
                                    deleteSet(position, looks_list.get(position).getLookId());
                                    break;
                            }
                        }
                    });
                    builder.show();
                }
            });

            // A new listener is made on each bind, so its own like_count field starts at 0 for
            // each bound item.
            holder.fav_likes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                int like_count = 0;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only user presses act; setChecked calls from binding or from restoreLike's
                    // refresh pass through without sending a request.
                    if (buttonView.isPressed()) {

                        if (isChecked == true) {

                            // favProduct must run before the item is changed below, because it
                            // snapshots the fav status and likes it would restore on failure.
                            favProduct("https://www.app-host.example/android/json/v10/looks/add-to-looks-favourite", looks_list.get(position).getLookId(), str_user_id, 1, position, holder);
                            if (!looks_list.get(position).getLikes().equals("")) {
                                like_count = Integer.parseInt(looks_list.get(position).getLikes());
                                // Likes "4" become 5 and the label reads "5 Likes"; likes "0"
                                // become 1 and read "1 Like".
                                like_count++;
                            }

                            // The item is marked liked before the server answers; favProduct's
                            // error path undoes this.
                            looks_list.get(position).setIsfav(true);
                            looks_list.get(position).setFav_status("1");
                            looks_list.get(position).setLikes("" + like_count);

                            String likeText = null;

                            if (like_count != 0) {
                                if (like_count == 1) {
                                    likeText = "Like";
                                } else if (like_count != 0) {
                                    likeText = "Likes";
                                }
                                holder.fav_count.setVisibility(View.VISIBLE);
                                holder.fav_count.setText(Html.fromHtml("<b>" + like_count + " " + likeText + "</b>"));
                            } else {
                                holder.fav_count.setVisibility(View.GONE);

                            }

                        } else {

                            // Unliking also goes through favProduct first, so the snapshot holds
                            // the liked state.
                            favProduct("https://www.app-host.example/android/json/v10/looks/add-to-looks-favourite", looks_list.get(position).getLookId(), str_user_id, 0, position, holder);
                            if (!looks_list.get(position).getLikes().equals("")) {
                                like_count = Integer.parseInt(looks_list.get(position).getLikes());
                            }

                            // Likes "5" become 4 and read "4 Likes"; "1" becomes 0 and hides the
                            // label. A count already at 0 leaves the item unchanged.
                            if (like_count != 0) {
                                like_count = like_count - 1;
                                looks_list.get(position).setIsfav(false);
                                looks_list.get(position).setFav_status("0");
                                looks_list.get(position).setLikes("" + like_count);

                            }

                            String likeText = null;

                            if (like_count != 0) {
                                if (like_count == 1) {
                                    likeText = "Like";
                                } else if (like_count != 0) {
                                    likeText = "Likes";
                                }

                                holder.fav_count.setText(Html.fromHtml("<b>" + like_count + " " + likeText + "</b>"));
                            } else {
                                holder.fav_count.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            // Each tap on the image alternates between showing and hiding the product tag dots.
            holder.prod_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    toggleDots(position, holder);

                }
            });

            // Opens the share dialog with the look's redirect page and image. Whether
            // getProd_image starts with "https" decides if the PNG path is used as is or gets the
            // site host prefixed.
            holder.lnr_share_external_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String share_image_url = null;
                    String share_page_url = looks_list.get(position).getRedirect_url();

                    if (looks_list.get(position).getProd_image() != null && looks_list.get(position).getProd_image().startsWith("https")) {
                        share_image_url = looks_list.get(position).getProd_imagePng();
                    } else {
                        share_image_url = "https://www.app-host.example/" + looks_list.get(position).getProd_imagePng();
                    }

                    GeneralData gd = new GeneralData(mActivity, share_page_url, share_image_url, looks_list.get(position).getSlug());
                    // The created type and the plain, info and dotted images are passed so the
                    // dialog can offer each variant.
                    gd.shareDialog_new(looks_list.get(position).getCreated_type(), looks_list.get(position).getProd_imagePng(), looks_list.get(position).getInfoImg(), looks_list.get(position).getDottedImg());
                }
            });

            holder.lnrComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the comment screen for the look with the enter and exit slide
                    // animations.
                    Intent comment = new Intent(mActivity, Show_Comments.class);
                    comment.putExtra("look_id", looks_list.get(position).getLookId());
                    mActivity.startActivity(comment);
                    mActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });

        }


        // Absolute avatar URLs load directly and relative paths get the site host prefixed; the
        // image is sized 100x100, with the no-profile drawable as placeholder and on error.
        if (looks_list.get(position).getUserimage() != null && looks_list.get(position).getUserimage().startsWith("http")) {
            Glide.with(ctx).load(looks_list.get(position).getUserimage()).placeholder(R.drawable.noprofile).error(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(holder.user_image);
        } else {
            Glide.with(ctx).load("https://www.app-host.example/" + looks_list.get(position).getUserimage()).placeholder(R.drawable.noprofile).error(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(holder.user_image);
        }


        // The header opens the viewer's own page when the author id matches the session id
        // ignoring case; otherwise it opens the author's closet with their shop id, name and user
        // id.
        holder.rel_header1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_user_id.equalsIgnoreCase(looks_list.get(position).getUserId())) {
                    Intent intent = new Intent(ctx, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "looks");
                    ctx.startActivity(intent);

                } else {

                    Intent i = new Intent(ctx, Closet_Other_User.class);
                    i.putExtra("alshopid", looks_list.get(position).getCurrent_shop_id());
                    i.putExtra("shop_name", looks_list.get(position).getUsername());
                    i.putExtra("shop_user_id", looks_list.get(position).getUserId());
                    ctx.startActivity(i);
                }

            }
        });
        // Username and name are set on every bind so a recycled card never keeps another author's
        // text; the username is bolded through Html markup.
        holder.txt_user_name.setText(Html.fromHtml("<b>" + looks_list.get(position).getUsername() + "</b>"));
        holder.txt_blog_name.setText(looks_list.get(position).getName());

        holder.tv_username.setText(Html.fromHtml("<b>" + looks_list.get(position).getUsername() + "</b>"));
        // The time label is hidden when the item has no formatted time.
        if (looks_list.get(position).getTime_format() != null && !looks_list.get(position).getTime_format().isEmpty()) {
            holder.timeto_show.setVisibility(View.VISIBLE);
            holder.timeto_show.setText(looks_list.get(position).getTime_format());

        } else {
            holder.timeto_show.setVisibility(View.GONE);
        }

        // The composer avatar is the signed-in user's image, the same on every card; values
        // without an http or https scheme get the site host prefixed.
        if (str_image != null && (str_image.contains("https://") || str_image.contains("http://")))
            Picasso.with(ctx).load(str_image).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.commentprofile);
        else
            Picasso.with(ctx).load("https://www.app-host.example/" + str_image).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.commentprofile);

        // The followers strip goes under the third item, or the first when the list is shorter
        if (looks_list.size() >= 3) {
            // With 5 looks the strip lands on position 2; with 2 looks, on position 0.
            nPosition = 2;
        } else if (looks_list.size() < 3) {
            nPosition = 0;
        }


        // Internal sharing only shows a confirmation toast here.
        holder.lnr_share_internal_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mActivity, "Shared with your followers", Toast.LENGTH_SHORT).show();
            }
        });

        // The strip shows on one row only, and only for type 1 with a follower list; every other
        // row hides it, which also clears it from a recycled holder that showed it before.
        if (position == nPosition && type == 1 && array_follower != null) {
            // These holder fields are looked up here rather than in the holder constructor.
            holder.lis_followers = (RelativeLayout) holder.itemView.findViewById(R.id.lis_followers);
            holder.lis_followers.setVisibility(View.VISIBLE);
            holder.rl_follow_following = (RecyclerView) holder.itemView.findViewById(R.id.rl_follow_following);
            // A fresh follower adapter is made on each bind of the strip row, laid out as a
            // horizontal list.
            Follower_adapter_Following follower_adapter_following = new Follower_adapter_Following(ctx, array_follower, "");

            holder.rl_follow_following.setHasFixedSize(true);
            holder.rl_follow_following.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
            holder.rl_follow_following.setAdapter(follower_adapter_following);

            holder.txt_header = (TextView) holder.itemView.findViewById(R.id.txt_header);
            holder.txt_header.setText("My Ralvato");
            holder.txt_view_more = (TextView) holder.itemView.findViewById(R.id.txt_view_more);
            // View more opens the viewer's own following list in list mode.
            holder.txt_view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, MyFragmentContainer.class);
                    intent.putExtra("show", "following");
                    intent.putExtra("type", "list");
                    intent.putExtra("Type_owner", "Own_closet");
                    intent.putExtra("following_count", "");
                    ctx.startActivity(intent);
                }
            });
        } else {
            holder.itemView.findViewById(R.id.lis_followers).setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Row count equals the look list size, so removals in deleteSet take effect once
        // notifyDataSetChanged runs.
        return looks_list.size();
    }

    /**
     * One listener instance serves every tap on an unpublished set.
     */
    View.OnClickListener unPublishedClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(ctx, "This set is not yet published, please check back after some time", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Builds a POST that sends the look id as "id", then shows a confirmation; the request is
     * queued only when the user taps Yes.
     */
    private void deleteSet(int position, String lookId) {
        // The item object is captured now so the reply removes this very look even if the list has
        // shifted by the time the server answers.
        final Contents_item_pojo item = looks_list.get(position);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-host.example/android/json/v10/looks/delete-set",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("deleteSet", "deleteSet onResponse" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // A status of 1 means deleted; any other status, a missing field or
                            // unparsable JSON shows the failure toast and leaves the list
                            // untouched.
                            if (json.getInt("status") == 1) {
                                Toast.makeText(ctx, "Set Deleted Successfully!", Toast.LENGTH_SHORT).show();

                                // The look taken when the request was built is removed. The whole
                                // list is then refreshed, and "UPDATE_MYPAGE_COUNT" tells
                                // subscribers that the count changed.
                                looks_list.remove(item);
                                notifyDataSetChanged();

                                ReceiveMessageEvent msg = new ReceiveMessageEvent();
                                msg.setEventName("UPDATE_MYPAGE_COUNT");
                                EventBus.getDefault().post(msg);
                            } else {
                                Toast.makeText(ctx, "Set Deletion Failed", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Set Deletion Failed", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Network or server errors keep the item and show the Volley error text in a long
                // toast.
                volleyError.printStackTrace();
                Toast.makeText(ctx, "Set Deletion Failed - " + volleyError, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", lookId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("Content-Type", "application/x-www-form-urlencoded");
                return headerParams;
            }
        };
        
        // Yes queues the request and closes the dialog; No only closes it, so nothing is sent.
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle("Delete Set?");
        mDialog.setDialogMessage("Are you sure you want to delete this set?");
        mDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().addToRequestQueue(stringRequest);
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    String KEY_INTERNALSHARE_POINTS;

    /**
     * Looks up the card's views once per holder. The reward row is filled here, at creation, from
     * session values, so a later change in reward status shows only on holders created afterwards.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * txt_header, txt_view_more, rl_follow_following and lis_followers are assigned in
         * onBindViewHolder, only when the followers strip is drawn.
         */
        TextView txt_user_name, txt_blog_name, fav_count, comment_count, tv_username, tv_viewcomments, timeto_show, txt_header, txt_view_more, txt_rewardsLike, txt_rewardsComment,
                txt_rewardsExternal, txt_rewardsInteranl, tvTapToTag, tv_likerewards, tv_commentsrewards, tv_sharerewards;
        CircleImageView user_image;
        CheckBox fav_likes;
        SquareImageView prod_image;
        RecyclerView rl_follow_following;
        RelativeLayout rel_header1, rlay_comments, lis_followers, rewards, relSet;
        LinearLayout lnr_share_external_display, lnr_share_internal_display, lnrComments, lnrLike;
        ImageView img_shop_tag, imgSetMenu;
        ImageView commentprofile, image_comments;

        public MyViewHolder(View v) {
            super(v);
            txt_user_name = (TextView) v.findViewById(R.id.blogname);
            prod_image = (SquareImageView) v.findViewById(R.id.img_deal_pic);
            user_image = (CircleImageView) v.findViewById(R.id.profileimage);
            txt_blog_name = (TextView) v.findViewById(R.id.prod_name);
            fav_count = (TextView) v.findViewById(R.id.txt_detail_like_count);
            fav_likes = (CheckBox) v.findViewById(R.id.img_detail_likeproduct);
            image_comments = (ImageView) v.findViewById(R.id.image_comments);
            comment_count = (TextView) v.findViewById(R.id.txt_detail_commentcount);
            rel_header1 = (RelativeLayout) v.findViewById(R.id.rel_header1);
            lnr_share_external_display = (LinearLayout) v.findViewById(R.id.lnr_share_external_display);
            lnrComments = (LinearLayout) v.findViewById(R.id.lnr_comment_display);
            tv_username = (TextView) v.findViewById(R.id.tv_username);
            tv_viewcomments = (TextView) v.findViewById(R.id.tv_viewcomments);
            timeto_show = (TextView) v.findViewById(R.id.timeto_show);
            rlay_comments = (RelativeLayout) v.findViewById(R.id.rlay_comments);
            commentprofile = (ImageView) v.findViewById(R.id.commentprofile);
            img_shop_tag = (ImageView) v.findViewById(R.id.img_shop_tag);
            tvTapToTag = (TextView) v.findViewById(R.id.tvTapToTag);
            // itemView is the view passed to super, so this lookup matches the others.
            imgSetMenu = itemView.findViewById(R.id.imgSetMenu);
            tv_likerewards = v.findViewById(R.id.tv_likerewards);
            tv_commentsrewards = v.findViewById(R.id.tv_commentsrewards);
            tv_sharerewards = v.findViewById(R.id.tv_sharerewards);
            rewards = v.findViewById(R.id.rewards);
            relSet = v.findViewById(R.id.relSet);
            lnr_share_internal_display = v.findViewById(R.id.lnr_share_internal_display);

            // The session's reward flag shows or hides the reward row.
            if (session.getRewardStatus()) {
                rewards.setVisibility(View.VISIBLE);
            } else {
                rewards.setVisibility(View.GONE);
            }

            // With KEY_LIKE_COUNT "5" the first line reads "Like and get 5 points".
            try {
                tv_likerewards.setText("Like and get " + KEY_LIKE_COUNT + " points");
                tv_commentsrewards.setText("Comment and get " + KEY_COMMENT_COUNT + " points");
                tv_sharerewards.setText("Share on social medias and get " + KEY_EXTERNAL_SHARE_POINTS + " points");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Adds or removes a look from the user's favourites
    public void favProduct(String url, final String prdt_id, final String user_id, final int is_fav, final int position, MyViewHolder holder) {
        // The pre-tap fav status and like count are captured here; callers change the item right
        // after this call, and restoreLike puts these values back when the request fails.
        final String prevFavStatus = looks_list.get(position).getFav_status();
        final String prevLikes = looks_list.get(position).getLikes();

        // On status "1" the reply's message decides the local table: "like" inserts the look id,
        // any other message deletes it. A status other than "1" leaves both the table and the
        // optimistic UI as they are.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                System.out.println("----------fav product response-------" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        if (!message.equalsIgnoreCase("like")) {
                            // DeleteById returns how many rows it removed; it is logged with the
                            // id.
                            int count = RoomDb.getRoomDb(ctx).likedLookDao().DeleteById(prdt_id);
                            Log.d("dbr DeleteById", "dbr=" + count + ", " + prdt_id);

                        } else {
                            LikedLookIds likedLookIds = new LikedLookIds();
                            likedLookIds.set_id(prdt_id);

                            RoomDb.getRoomDb(ctx).likedLookDao().insertRecord(likedLookIds);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks status or message counts as failure
                    // and rolls the like back.
                    e.printStackTrace();
                    restoreLike(position, prdt_id, prevFavStatus, prevLikes);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The count and checkbox changed at tap time go back to what they were.
                restoreLike(position, prdt_id, prevFavStatus, prevLikes);
                // After the rollback a one-button alert tells the user to retry later.
                Alert_("Server Error", "Please try again later");
            }
        }) {
            // The body carries the look id, the user id and a device type; it has no like or
            // unlike flag, so which action took place is read from the reply's message.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + user_id);
                params.put("looksId", prdt_id);
                params.put("userId", user_id);
                params.put("device_type", "mobile");
                return params;
            }

        };

        System.out.println("----------fav product call-------" + url);
        // The request waits 30 s and is not retried: the endpoint toggles, so a second POST would
        // undo the like.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Rolls an item back only when the position still exists and still holds the same look id,
     * since deletions or reloads may have shifted the list. isfav follows the status, so "1"
     * restores a liked state; the whole list then rebinds from the restored values.
     */
    private void restoreLike(int position, String lookId, String favStatus, String likes) {
        if (position < looks_list.size() && lookId.equals(looks_list.get(position).getLookId())) {
            looks_list.get(position).setIsfav("1".equals(favStatus));
            looks_list.get(position).setFav_status(favStatus);
            looks_list.get(position).setLikes(likes);
            notifyDataSetChanged();
        }
    }

    /**
     * Shows a one-button dialog whose OK label comes from string resources; the button only
     * dismisses.
     */
    private void Alert_(String tittle, String message) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(tittle);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(
                R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    /**
     * Callback the hosting screen supplies with the adapter, taking an item position; the adapter
     * keeps it in Ishare.
     */
    public interface InternalShare {
        void internalShare(int position);
    }

    /**
     * Asks before editing. A second argument of "looks", ignoring case, opens the look editor; any
     * other value opens the upload editor with type "edit". Both receive the set id as "lookId"
     * and the dialog closes first.
     */
    private void confirmEdit(String setId, String looks) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle("Edit Set?");
        mDialog.setDialogMessage("Are you sure you want to edit this set?");
        mDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                if (looks.equalsIgnoreCase("looks")) {
                    Intent editIntent = new Intent(ctx, LookEditorActivity.class);
                    editIntent.putExtra("lookId", setId);
                    ctx.startActivity(editIntent);
                } else {
                    Intent editIntent = new Intent(ctx, Upload_set_part2.class);
                    editIntent.putExtra("lookId", setId);
                    editIntent.putExtra("type", "edit");
                    ctx.startActivity(editIntent);
                }

            }
        });
        mDialog.setNegativeButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();


    }

    /**
     * The tag on tvTapToTag records whether dots are drawn: null means none, and showDots sets
     * "dotSet" after adding at least one. With none the bag turns pink and products are loaded;
     * otherwise this look's dots are removed and the marker and icon reset.
     */
    private void toggleDots(int position, MyViewHolder holder) {
        Log.e(TAG, "toggleDots-" + holder.tvTapToTag.getTag());

        if (holder.tvTapToTag.getTag() == null) {
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_pink);
            getLookProducts(position, holder);
        } else {
            hideDots(position, holder);
            holder.tvTapToTag.setTag(null);
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64);
        }
    }


    /**
     * Removes every child tagged "dot", walking backwards so each removal does not shift the
     * indexes still to be visited. Runs on each bind, so a recycled holder drops dots drawn for
     * another look even when that look's item list is unknown here.
     */
    private void clearDots(MyViewHolder holder) {
        for (int i = holder.relSet.getChildCount() - 1; i >= 0; i--) {
            if ("dot".equals(holder.relSet.getChildAt(i).getTag()))
                holder.relSet.removeViewAt(i);
        }
        holder.tvTapToTag.setTag(null);
        holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64);
    }

    /**
     * Removes dots by the view ids showDots stored on this look's products; an id of 0 means the
     * product was never drawn, and ids no longer in the layout are skipped.
     */
    private void hideDots(int pos, MyViewHolder holder) {
        ArrayList<Shop_dealprdt_pojo> ProductsAl = looks_list.get(pos).getItemsInTheSet();
        for (int i = 0; i < ProductsAl.size(); i++) {
            if (ProductsAl.get(i).getViewId() != 0) {

                View v = holder.relSet.findViewById(ProductsAl.get(i).getViewId());
                if (v != null)
                    holder.relSet.removeView(v);
            }
        }
    }

    /**
     * Shows tag dots for a look, fetching its tagged products by slug when the look has none
     * cached. A reply with status "1" reads the products of the first looksDetailData entry; an
     * empty product list or another status marks the bag with the x icon.
     */
    private void getLookProducts(int pos, MyViewHolder holder) {

        String imageSlug = looks_list.get(pos).getSlug();
        String url = "https://www.app-host.example/ios/v10/looks/imagetag?slug=" + imageSlug;


        // showDots reads this field rather than the look, so the reply parses with its own copy
        // and sets the field back before showDots runs. A null or empty created_type is treated
        // as "looks".
        createdType = looks_list.get(pos).getCreated_type();
        if (CommonMethods.isNullorEmpty(createdType)) {
            createdType = "looks";
        }
        final String lookType = createdType;
        Log.e(TAG, "getLookProducts createdType-" + createdType + ", lookSlug=" + imageSlug + ", lookPosition=" + pos);

        StringRequest getLookProducts = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            System.out.println("-----------getLookProducts-response ----------" + jsonObject);

                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                // getJSONArray and getJSONObject throw when the structure differs,
                                // which the catch below only logs, leaving the bag pink.
                                JSONArray itemsArray = jsonObject.getJSONArray("looksDetailData").getJSONObject(0).getJSONArray("products");
                                if (itemsArray.length() > 0) {

                                    ArrayList<Shop_dealprdt_pojo> ProductsAl = new ArrayList<Shop_dealprdt_pojo>();
                                    for (int index = 0; index < itemsArray.length(); index++) {
                                        JSONObject object = itemsArray.getJSONObject(index);
                                        Shop_dealprdt_pojo pojo = new Shop_dealprdt_pojo();
                                        //here for looks & upload we have different tagging structure, hence to handle it.
                                        if (lookType.equals("looks")) {
                                            // Sets built as "looks" keep only image objects whose
                                            // producttype is neither "RalvatoImg" nor "looks".
                                            // Every object of an "upload_looks" set becomes a dot.
                                            // Any other created type yields no products.
                                            if (object.has("objtype") && object.getString("objtype").equals("image")
                                                    && object.has("producttype") && !object.getString("producttype").equals("RalvatoImg")
                                                    && !object.getString("producttype").equals("looks")) {

                                                if (object.has("productid"))
                                                    pojo.setPrdt_id(object.getString("productid"));
                                                if (object.has("slug"))
                                                    pojo.setPrdt_slug(object.getString("slug"));
                                                if (object.has("producttype"))
                                                    pojo.setProd_type(object.getString("producttype"));
                                                if (object.has("productname"))
                                                    pojo.setPrdt_name(object.getString("productname"));

                                                if (object.has("direct_url") && !CommonMethods.isNullorEmpty(object.getString("direct_url"))) {
                                                    pojo.setPrdt_shareUrl(object.getString("direct_url"));
                                                } else {
                                                    if (object.has("link"))
                                                        pojo.setPrdt_shareUrl(object.getString("link"));
                                                }
                                                pojo.setSymbol("$");
                                                if (object.has("price"))
                                                    pojo.setPrdt_sale_price(object.getString("price"));
                                                if (object.has("drag_left"))
                                                    pojo.setLeftPos(object.getString("drag_left"));
                                                if (object.has("drag_top"))
                                                    pojo.setTopPos(object.getString("drag_top"));

                                                ProductsAl.add(pojo);
                                            }
                                        }
                                        if (lookType.equals("upload_looks")) {
                                            // Upload sets take their link, name, currency symbol,
                                            // price, position and dot number from their own field
                                            // names.
                                            pojo.setDotProduct(true);
                                            if (object.has("url"))
                                                pojo.setPrdt_shareUrl(object.getString("url"));
                                            if (object.has("name"))
                                                pojo.setPrdt_name(object.getString("name"));
                                            if (object.has("symbol"))
                                                pojo.setSymbol(object.getString("symbol"));
                                            if (object.has("price"))
                                                pojo.setPrdt_sale_price(object.getString("price"));
                                            if (object.has("drag_left"))
                                                pojo.setLeftPos(object.getString("drag_left"));
                                            if (object.has("drag_top"))
                                                pojo.setTopPos(object.getString("drag_top"));
                                            if (object.has("dotted"))
                                                pojo.setTag_tagno(object.getString("dotted"));

                                            ProductsAl.add(pojo);
                                        }
                                    }


                                    // If the holder has since been rebound to another row or the
                                    // look's slug has changed, the fetched products are dropped
                                    // and nothing is cached.
                                    if (holder.getAdapterPosition() == pos && looks_list.get(pos).getSlug().equals(imageSlug)) {
                                        //check again if user has clicked on another set.
                                        //do not clear existing ones, as it might belong to other sets.
                                        looks_list.get(pos).setItemsInTheSet(ProductsAl);
                                        createdType = lookType;
                                        showDots(pos, holder);
                                    }

                                } else {
                                    // A reply with no products marks the bag with the x icon and
                                    // leaves the marker null, so the next tap fetches again.
                                    holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
                                }

                            } else {
                                Toast.makeText(mActivity, "Tags not found in this set", Toast.LENGTH_SHORT).show();
                                holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are reported through the shared Volley error alert.
                        VolleyErrorAlert.handleVolleyError(mActivity, error);
                    }
                }
        );
        // Waits 10 s with one retry and no backoff growth.
        getLookProducts.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // A non-empty cached list skips the network; an empty one is fetched again on each tap.
        // getItemsInTheSet must not be null here.
        if (looks_list.get(pos).getItemsInTheSet().isEmpty()) {
            System.out.println("----------getLookProducts-------" + url);
            AppController.getInstance().addToRequestQueue(getLookProducts);
        } else {
            showDots(pos, holder);
        }

    }


    /**
     * Draws one dot per product with both positions set. A position that fails to parse stays 0,
     * and a 0 in either coordinate skips the product. Positions are percentages of
     * SquareImageView.sWidth on both axes: drag_left "25.7" and drag_top "40" with sWidth 1080
     * truncate to 25 and 40, giving margins 270 and 432.
     */
    private void showDots(int pos, MyViewHolder holder) {
        Log.e(TAG, "showDots pos=" + pos);
        boolean isSetImageBound = false;
        ArrayList<Shop_dealprdt_pojo> ProductsAl = looks_list.get(pos).getItemsInTheSet();
        for (Shop_dealprdt_pojo pojo : ProductsAl) {
            if (!CommonMethods.isNullorEmpty(pojo.getLeftPos())
                    && !CommonMethods.isNullorEmpty(pojo.getTopPos())) {

                float leftX = 0, topY = 0;
                String leftPosStr = pojo.getLeftPos();
                String topPosStr = pojo.getTopPos();
                try {
                    leftX = Float.parseFloat(leftPosStr);
                    topY = Float.parseFloat(topPosStr);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                int intX = (int) leftX;
                int intY = (int) topY;

                if (intX != 0 && intY != 0) {
                    LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View addView = layoutInflater.inflate(R.layout.shopplable_tagwithtext, null);

                    TextView shoppabletagtext = (TextView) addView.findViewById(R.id.shoppabletagtext);
                    ImageView dotImageView = (ImageView) addView.findViewById(R.id.imgDot1);
                    // The generated id is stored on the product so hideDots can find this dot, and
                    // the "dot" tag lets clearDots find it without the product list.
                    int viewId = View.generateViewId();
                    addView.setId(viewId);
                    addView.setTag("dot");
                    pojo.setViewId(viewId);

                    // The share URL is read now, so the tooltip opens the link the product had
                    // when the dot was drawn.
                    final String sourceUrl = pojo.getPrdt_shareUrl();

                    // The number label shows only for upload sets, the ones whose products carry a
                    // dot number.
                    if (createdType.equals("upload_looks")) {
                        shoppabletagtext.setVisibility(View.VISIBLE);
                    } else {
                        shoppabletagtext.setVisibility(View.GONE);
                    }

                    shoppabletagtext.setText(pojo.getTag_tagno());
                    dotImageView.setTag("image");
                    dotImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a dot shows a white tooltip with the product's tag text;
                            // tapping the tooltip opens the product link.
                            new SimpleTooltip.Builder(ctx)
                                    .anchorView(v)
                                    .text(pojo.getTagText())
                                    .onClickListener(new SimpleTooltip.OnToolTipClickListener() {
                                        @Override
                                        public void onToolTipClick(SimpleTooltip sender) {
                                            //redirect
                                            urlRedirect(sourceUrl);
                                        }
                                    })
                                    .backgroundColor(Color.WHITE)
                                    .arrowColor(Color.WHITE)
                                    .textColor(Color.BLACK)
                                    .build()
                                    .show();


                        }
                    });

                    int leftMargin = (int) ((intX / 100f) * SquareImageView.sWidth);
                    int topMargin = (int) ((intY / 100f) * SquareImageView.sWidth);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;

                    holder.relSet.addView(addView, layoutParams);


                    isSetImageBound = true;
                }
            }

        }
        // Any drawn dot sets the "dotSet" marker and the ticked bag; if none qualified, the x bag
        // shows and the marker stays null.
        if (isSetImageBound) {
            holder.tvTapToTag.setTag("dotSet");
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_pink_ticked);
        } else
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
    }

    /**
     * Opens a product link inside the in-app web view, routed through the site's retailer loader
     * with the user id, platform and page name. Null or empty links only show a toast.
     */
    private void urlRedirect(String url) {

        Log.e(TAG, "urlRedirect=" + url);
        if (url == null || CommonMethods.isNullorEmpty(url)) {
            Toast.makeText(mActivity, "Invalid product link", Toast.LENGTH_SHORT).show();
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
                Log.i(TAG, "newURL-" + url);
            }

            Intent intent = new Intent(mActivity, WebViewActivity.class);
            // Uri.encode percent-encodes the link so it travels as a single query value.
            intent.putExtra("url", "https://www.app-host.example/load-retailer?userId=" + str_user_id + "&platform=android&page=shoppableTag&url=" + Uri.encode(url));
            mActivity.startActivity(intent);
        }
    }

    /**
     * Chooses a screen by product type, comparing case-insensitively except for the "look" prefix;
     * a null type becomes empty and matches none, and an unmatched type opens nothing.
     */
    private void tagRedirect(Shop_dealprdt_pojo shopPojo) {

        String prod_type = shopPojo.getProd_type();
        if (prod_type == null)
            prod_type = "";

        Log.e(TAG, "tagRedirect=" + shopPojo.toString());

        Intent detailPage = new Intent(mActivity, Detail_Page.class);

        // These three product types open the product detail page by slug, with the viewer's id.
        if (prod_type.equalsIgnoreCase("Ralvato") || prod_type.equalsIgnoreCase("Runwaycatalog") || prod_type.equalsIgnoreCase("Fashiontage")) {
            Intent intent = new Intent(mActivity, Detail_Page.class);
            intent.putExtra("UserId", str_user_id);
            intent.putExtra("prdt_slug", shopPojo.getPrdt_slug());
            mActivity.startActivity(intent);

        } else if (prod_type.equalsIgnoreCase("ShopStyle")) {
            Intent intent = new Intent(mActivity, Detail_Page_Affliate.class);
            intent.putExtra("prdt_slug", shopPojo.getPrdt_slug());
            mActivity.startActivity(intent);

        } else if (prod_type.startsWith("look")) {
            Intent intent = new Intent(mActivity, Detail_Page_Looks.class);
            intent.putExtra("look_id", shopPojo.getPrdt_id());
            intent.putExtra("userName", "");
            intent.putExtra("userImage", "");
            mActivity.startActivity(intent);
        } else if (prod_type.equalsIgnoreCase("GoogleImg")) {
            // Google image tags open their share URL directly in the web view.
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("url", shopPojo.getPrdt_shareUrl());
            mActivity.startActivity(intent);

        } else if (prod_type.equalsIgnoreCase("RalvatoImg")) {
            // Site image tags open the item image page with image, title, link and id.
            Intent i = new Intent(mActivity, DetailItemImagePage.class);
            i.putExtra("itemimage", shopPojo.getPrdt_image());
            i.putExtra("itemtitle", shopPojo.getPrdt_name());
            i.putExtra("itemlink", shopPojo.getPrdt_shareUrl());
            i.putExtra("itemid", shopPojo.getPrdt_id());
            mActivity.startActivity(i);

        }

    }

}
