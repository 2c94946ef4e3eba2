/*
 * Shows a list of looks (outfit sets) as feed cards, each with its image, like count, like
 * checkbox, comment count, author header and time label, and with a horizontal follower strip on
 * one chosen row. onBindViewHolder fills each card from a shared looks_list and wires its click
 * listeners. Those listeners change the same list items in place: like state and like count, and
 * the tagged products fetched for a set. A like or unlike posts to the server through favProduct,
 * whose reply mirrors the liked look ids into a local Room table that later binds read when the
 * server gave no like status. Tapping the image calls toggleDots. It fetches or reuses the set's
 * tagged products, and showDots lays them over the image as dot views. The dot-shown state is kept
 * in the tvTapToTag view's tag, and the set's created type is kept in the createdType field.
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
import com.ralvato.app.adapter.Feed_Adapter_New.Looks_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.LookEditorActivity;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.DetailItemImagePage;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.java.Feed_Page.Follower_adapter_Following;
import com.ralvato.app.java.News_Feed_pojo.Contents_item_pojo;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every card binds from the caller's list by reference, so changes made here to like state, counts
 * and tagged items show up to every other holder of that list.
 */
public class TaggedLooksAdapter extends RecyclerView.Adapter<TaggedLooksAdapter.ViewHolder> {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    final String TAG = getClass().getSimpleName();

    LayoutInflater minflate;
    Context ctx;
    /**
     * Replaced in the constructor by the caller's list. bind updates its items' like fields in
     * place and deleteSet removes items from it.
     */
    ArrayList<Contents_item_pojo> looks_list = new ArrayList<>();
    /**
     * Logged-in user's id from the session map. It is sent with like posts, compared with each
     * look's owner in the header click, and placed in the retailer redirect URL.
     */
    String str_user_id = "";
    /**
     * Written by getLookProducts and read by showDots to decide whether dot number labels are
     * visible, so it carries state between those two calls.
     */
    String createdType;
    /**
     * Row index that may show the follower strip. It is recomputed on every bind from the list
     * size.
     */
    private int nPosition;
    Looks_Adapter.InternalShare Ishare;
    Activity mActivity;
    SessionManager session;
    /**
     * Room DAO holding ids of looks this user has liked. bind uses it when the server item has no
     * like status.
     */
    LikedLookDao likedLookDao;
    boolean showDelete;
    /**
     * Id supplied by the caller. The whole-card click sends it as "UserId", where other detail
     * launches send the session id.
     */
    String userId;
    /**
     * Session avatar of the logged-in user. It is drawn in the comment-entry avatar of every card,
     * not the look author's.
     */
    String str_image;

    /**
     * Data for the horizontal follower strip. When it is null, the strip stays hidden on every
     * row.
     */
    ArrayList<Follow_following_pojo> array_follower;
    /**
     * Mode flag: only 1 shows the comments row and allows the follower strip.
     */
    int type;

    String KEY_LIKE_COUNT;
    String KEY_COMMENT_COUNT;
    String KEY_EXTERNAL_SHARE_POINTS;
    String KEY_INTERNALSHARE_POINTS;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout. attachToRoot is false because the RecyclerView attaches
        // the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_mypage_set, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holders are recycled, so every visual state and listener set here must be set on both
     * branches or reset first; otherwise a previous look's state leaks into this row.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A one-element array so the anonymous checked listener can update the count across
        // repeated toggles. It starts at 0 on each bind.
        final int[] like_count = new int[1];
        // An empty count is taken as 0; any other getLikes() must hold a decimal integer.
        final int like_countt = CommonMethods.isNullorEmpty(looks_list.get(position).getLikes()) ? 0 : Integer.parseInt(looks_list.get(position).getLikes());
        // Example: likes "1" shows "1 Like", "3" shows "3 Likes", and 0 or empty hides the label.
        if (like_countt != 0) {
            String like_text = null;
            if (like_countt == 1) {
                like_text = "Like";
            } else if (like_countt != 0) {
                like_text = "Likes";
            }
            holder.fav_count.setVisibility(View.VISIBLE);
            holder.fav_count.setText(Html.fromHtml("<b>" + like_countt + " " + like_text + "</b>"));
        } else {
            holder.fav_count.setVisibility(View.GONE);
        }
        // Opens the look detail with comment set to true and no scrolling, unlike the
        // comment-count row, which scrolls instead.
        holder.rlay_comments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent detail_page = new Intent(ctx, Detail_Page_Looks.class);
                detail_page.putExtra("UserId", str_user_id);
                detail_page.putExtra("look_id", looks_list.get(position).getLookId());
                detail_page.putExtra("userName", looks_list.get(position).getUsername());
                detail_page.putExtra("userImage", looks_list.get(position).getUserimage());
                detail_page.putExtra("comment", true);
                detail_page.putExtra("isScroll", false);
                detail_page.putExtra("isImage", false);
                ctx.startActivity(detail_page);
            }
        });
        // Makes the look image pinch-zoomable. The image's own click listener is still set further
        // down, on the published branch.
        ImageZoomHelper.setViewZoomable(holder.prod_image);
        // Tag dots left from an earlier bind of this holder are removed.
        clearDots(holder);

        // Only mode 1 shows the comments row. Every other type hides it.
        if (type == 1) {
            holder.rlay_comments.setVisibility(View.VISIBLE);
        } else {
            holder.rlay_comments.setVisibility(View.GONE);
        }


        //check status for layout changes
        if (looks_list.get(position).getStatus() != null &&
                looks_list.get(position).getStatus().equals("0")
                && looks_list.get(position).getBitmap() != null) {
            // Status "0" with an in-memory bitmap marks a set not yet published. The bitmap is
            // shown directly, the checked listener is removed and a tap on the like box only shows
            // a wait toast.
            Log.e("tag", "New Look status if");
            //checking status and settings bitmap
            holder.prod_image.setImageBitmap(looks_list.get(position).getBitmap());
            // Removed so that a listener left from a recycled published row cannot fire a like
            // request for this unpublished set.
            holder.fav_likes.setOnCheckedChangeListener(null);
            holder.fav_likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ctx, "Please wait this set is not yet publish..", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Published set: the image is loaded remotely and every interactive listener is wired.
            Log.e("tag", "New Look status else");
            // A value that starts with "https" is used as is. Anything else is treated as a path
            // relative to the site root and prefixed with the base URL.
            if (looks_list.get(position).getProd_image() != null
                    && looks_list.get(position).getProd_image().startsWith("https")) {
                Glide.with(ctx)
                        .load(looks_list.get(position).getProd_image())
                        .placeholder(R.drawable.look_place_holder)
                        .dontAnimate()
                        .into(holder.prod_image);
            } else {
                Glide.with(ctx)
                        .load("https://www.ralvato.com/" + looks_list.get(position).getProd_image())
                        .placeholder(R.drawable.look_place_holder)
                        .dontAnimate()
                        .into(holder.prod_image);
            }


            // Both listeners are cleared before setChecked. Otherwise restoring the checked state
            // would fire the old checked listener and send a like or unlike request.
            holder.fav_likes.setOnClickListener(null);
            holder.fav_likes.setOnCheckedChangeListener(null);
            // A non-empty server status decides directly: "1" means checked and anything else
            // means unchecked.
            if (looks_list.get(position).getFav_status() != null &&
                    !looks_list.get(position).getFav_status().isEmpty()) {
                if (looks_list.get(position).getFav_status().equals("1")) {
                    holder.fav_likes.setChecked(true);
                } else {
                    holder.fav_likes.setChecked(false);
                }
            } else {
                // With no server status, the local liked-ids table decides. The result is written
                // back to the item so later binds skip this lookup.
                String dbr = likedLookDao.findById(looks_list.get(position).getLookId());
                Log.d("dbr", "dbr=" + dbr);
                if (dbr != null) {
                    looks_list.get(position).setFav_status("1");
                    holder.fav_likes.setChecked(true);
                } else {
                    looks_list.get(position).setFav_status("0");
                    holder.fav_likes.setChecked(false);

                }
            }

            // "0" or an empty string shows "0". Any other value, for example "5", is shown as
            // given.
            if (looks_list.get(position).getCommentCount().equals("0") || looks_list.get(position).getCommentCount().equals("")) {
                holder.comment_count.setText("0");
            } else {
                holder.comment_count.setText(looks_list.get(position).getCommentCount());
            }

            // For example "5" gives "View all 5 comments". The link is hidden for null or "0".
            if (looks_list.get(position).getCommentCount() != null && !looks_list.get(position).getCommentCount().equals("0")) {
                holder.tv_viewcomments.setVisibility(View.VISIBLE);
                holder.tv_viewcomments.setText("View all " + looks_list.get(position).getCommentCount() + " comments");
            } else {
                holder.tv_viewcomments.setVisibility(View.GONE);
            }
            // Opens the detail screen scrolled to the comments, with the comment flag off.
            holder.tv_viewcomments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detail_page = new Intent(ctx, Detail_Page_Looks.class);
                    detail_page.putExtra("UserId", str_user_id);
                    detail_page.putExtra("look_id", looks_list.get(position).getLookId());
                    detail_page.putExtra("userName", looks_list.get(position).getUsername());
                    detail_page.putExtra("userImage", looks_list.get(position).getUserimage());
                    detail_page.putExtra("comment", false);
                    detail_page.putExtra("isScroll", true);
                    detail_page.putExtra("isImage", false);
                    ctx.startActivity(detail_page);
                }
            });

            // Overflow menu with two entries: index 0 opens the detail screen in image mode, and
            // index 1 opens the report chooser.
            holder.imgSetMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String[] items = {"View all items", "Report"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    Intent i = new Intent(mActivity, Detail_Page_Looks.class);
                                    i.putExtra("look_id", looks_list.get(position).getLookId());
                                    i.putExtra("comment", false);
                                    i.putExtra("isScroll", false);
                                    i.putExtra("isImage", true);
                                    mActivity.startActivity(i);
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    reportSet();
                                    break;
                            }
                        }
                    });
                    builder.show();

                }
            });

            // The request is sent first and the count is updated at once, without waiting for the
            // reply. Example: likes "4" and checking sends fav 1 and shows "5 Likes"; unchecking
            // from "4" shows "3 Likes".
            holder.fav_likes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String like_text = null;
                    if (isChecked) {
                        favProduct("https://www.ralvato.com/android/json/v10/looks/add-to-looks-favourite",
                                looks_list.get(position).getLookId(), str_user_id, 1, position, holder);

                        // An empty likes string skips the parse, so the previous array value is
                        // used as the base.
                        if (!looks_list.get(position).getLikes().equals("")) {
                            like_count[0] = Integer.parseInt(looks_list.get(position).getLikes());
                            like_count[0] = like_count[0] + 1;
                        }

                        // The item is updated so that a later rebind of this row restores the same
                        // checked state and count without asking the database.
                        looks_list.get(position).setIsfav(true);
                        looks_list.get(position).setFav_status("1");
                        looks_list.get(position).setLikes(like_count[0] + "");


                        if (like_count[0] != 0) {
                            if (like_count[0] == 1) {
                                like_text = "Like";
                            } else if (like_count[0] != 0) {
                                like_text = "Likes";
                            }
                            holder.fav_count.setVisibility(View.VISIBLE);
                            holder.fav_count.setText(Html.fromHtml("<b>" + like_count[0] + " " + like_text + "</b>"));
                        } else {
                            holder.fav_count.setVisibility(View.GONE);
                        }

                    } else {
                        // Unchecking sends the same endpoint with fav 0.
                        favProduct("https://www.ralvato.com/android/json/v10/looks/add-to-looks-favourite",
                                looks_list.get(position).getLookId(), str_user_id, 0, position, holder);

                        if (!looks_list.get(position).getLikes().equals("")) {
                            like_count[0] = Integer.parseInt(looks_list.get(position).getLikes());
                        }
                        // The count is decremented, and the item marked unliked, only when the
                        // parsed count is above zero, so the stored count never goes below zero.
                        if (like_count[0] != 0) {
                            like_count[0] = like_count[0] - 1;

                            looks_list.get(position).setIsfav(false);
                            looks_list.get(position).setFav_status("0");
                            looks_list.get(position).setLikes(like_count[0] + "");
                        }

                        // At zero the label is hidden. Otherwise it was already visible, so only
                        // its text changes.
                        if (like_count[0] != 0) {
                            if (like_count[0] == 1) {
                                like_text = "Like";
                            } else if (like_count[0] != 0) {
                                like_text = "Likes";
                            }
                            holder.fav_count.setText(Html.fromHtml("<b>" + like_count[0] + " " + like_text + "</b>"));
                        } else {
                            holder.fav_count.setVisibility(View.GONE);
                        }

                    }

                }
            });
            // The listener does nothing, but it makes the like row clickable, so taps on the row
            // itself have no effect.
            holder.lnrLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // A tap on the image shows or hides the tagged-product dots for this row.
            holder.prod_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleDots(position, holder);
                }
            });

            // Shares the look's redirect URL through the system chooser, as both subject and text.
            holder.lnr_share_external_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String redirectUrlt = looks_list.get(position).getRedirect_url();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, redirectUrlt);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, redirectUrlt);
                    ctx.startActivity(Intent.createChooser(shareIntent, "Share using"));
                }
            });

            // Opens the detail screen scrolled to the comments and then applies the enter and exit
            // animations.
            holder.lnrComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent detail_page = new Intent(ctx, Detail_Page_Looks.class);
                    detail_page.putExtra("UserId", str_user_id);
                    detail_page.putExtra("look_id", looks_list.get(position).getLookId());
                    detail_page.putExtra("userName", looks_list.get(position).getUsername());
                    detail_page.putExtra("userImage", looks_list.get(position).getUserimage());
                    detail_page.putExtra("comment", false);
                    detail_page.putExtra("isScroll", true);
                    detail_page.putExtra("isImage", false);
                    ctx.startActivity(detail_page);
                    // Sets the enter and exit animations for the detail screen just opened.
                    mActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
        }

        // Author avatar: a value starting with "http" loads directly, and anything else is
        // prefixed with the site base. It is decoded at 100x100, and the no-profile drawable
        // stands in while loading and on error.
        if (looks_list.get(position).getUserimage() != null
                && looks_list.get(position).getUserimage().startsWith("http")) {
            Glide.with(ctx)
                    .load(looks_list.get(position).getUserimage())
                    .placeholder(R.drawable.noprofile)
                    .error(R.drawable.noprofile)
                    .override(100, 100)
                    .fitCenter()
                    .dontAnimate()
                    .into(holder.user_image);

        } else {
            Glide.with(ctx)
                    .load("https://www.ralvato.com/" + looks_list.get(position).getUserimage())
                    .placeholder(R.drawable.noprofile)
                    .error(R.drawable.noprofile)
                    .override(100, 100)
                    .fitCenter()
                    .dontAnimate()
                    .into(holder.user_image);
        }

        // The header opens the user's own page when the look's owner id matches the session id,
        // ignoring case. Otherwise it opens the owner's closet with the shop id, name and user id.
        holder.rel_header1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check if referring to your pages
                if (str_user_id.equalsIgnoreCase(looks_list.get(position).getUserId())) {

                    Intent intent = new Intent(ctx, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "looks");
                    ctx.startActivity(intent);
                } else {
                    Intent mIntn_othr = new Intent(ctx, Closet_Other_User.class);
                    mIntn_othr.putExtra("alshopid", looks_list.get(position).getCurrent_shop_id());
                    mIntn_othr.putExtra("shop_name", looks_list.get(position).getUsername());
                    mIntn_othr.putExtra("shop_user_id", looks_list.get(position).getUserId());
                    ctx.startActivity(mIntn_othr);
                }

            }
        });

        // The username is wrapped in bold markup and parsed as HTML. The same name is shown in two
        // places on the card.
        holder.txt_user_name.setText(Html.fromHtml("<b>" + looks_list.get(position).getUsername() + "</b>"));
        holder.txt_blog_name.setText(looks_list.get(position).getName());

        holder.tv_username.setText(Html.fromHtml("<b>" + looks_list.get(position).getUsername() + "</b>"));
        // The time label is hidden when the formatted time is null or empty.
        if (looks_list.get(position).getTime_format() != null
                && !looks_list.get(position).getTime_format().isEmpty()) {
            holder.timeto_show.setVisibility(View.VISIBLE);
            holder.timeto_show.setText(looks_list.get(position).getTime_format());
        } else {
            holder.timeto_show.setVisibility(View.GONE);
        }

        // The URL test looks for either scheme anywhere in the string. A value without one is
        // treated as a path under the site base.
        if (str_image != null &&
                (str_image.contains("https://") || str_image.contains("http://"))) {
            Picasso.with(ctx)
                    .load(str_image)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(holder.commentprofile);
        } else {
            Picasso.with(ctx)
                    .load("https://www.ralvato.com/" + str_image)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(holder.commentprofile);
        }

        // Picks the strip row: with 3 or more looks it is index 2 (the third card), otherwise
        // index 0. Example: 5 looks puts the strip under row 2, and 2 looks puts it under row 0.
        if (looks_list.size() >= 3) {
            nPosition = 2;
        } else if (looks_list.size() < 3) {
            nPosition = 0;
        }

        // Hidden first, so a recycled holder that showed the strip does not keep it on another
        // row.
        holder.lis_followers.setVisibility(View.GONE);
        // The strip shows only on the chosen row, in mode 1, with a non-null follower list. A new
        // inner adapter is built each time that row binds.
        if (position == nPosition) {
            if (type == 1) {
                if (array_follower != null) {
                    holder.lis_followers.setVisibility(View.VISIBLE);
                    Follower_adapter_Following follower_adapter_following = new Follower_adapter_Following(ctx, array_follower, "");
                    holder.rl_follow_following.setHasFixedSize(true);
                    holder.rl_follow_following.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
                    holder.rl_follow_following.setAdapter(follower_adapter_following);
                    holder.txt_header.setText("My Ralvato");


                    // "View more" opens the full following list for the user's own closet.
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
                }
            }
        }


        // A tap anywhere else on the card opens the detail screen with the caller-supplied userId.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detail_page = new Intent(ctx, Detail_Page_Looks.class);
                detail_page.putExtra("UserId", userId);
                detail_page.putExtra("look_id", looks_list.get(position).getLookId());
                detail_page.putExtra("userName", looks_list.get(position).getUsername());
                detail_page.putExtra("userImage", looks_list.get(position).getUserimage());
                ctx.startActivity(detail_page);
            }
        });


    }

    /**
     * Ids equal positions, so a given look's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Row count tracks the shared list directly. After outside changes to that list, a notify
        // call is still needed to redraw.
        return looks_list.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_user_name;
        SquareImageView prod_image;
        CircleImageView user_image;
        TextView txt_blog_name;
        TextView fav_count;
        CheckBox fav_likes;
        ImageView image_comments;
        TextView comment_count;
        RelativeLayout lis_followers;
        RelativeLayout rel_header1;
        LinearLayout lnr_share_external_display;
        LinearLayout lnrLike;
        LinearLayout lnrComments;
        TextView tv_username;
        TextView tv_viewcomments;
        TextView timeto_show;
        RelativeLayout rlay_comments;
        ImageView commentprofile;
        /**
         * Container over the image where showDots adds the dot views and clearDots and hideDots
         * remove them.
         */
        RelativeLayout relSet;
        ImageView img_shop_tag;
        /**
         * This view's tag holds the dot state: null means no dots are shown, and "dotSet" means
         * showDots has run.
         */
        TextView tvTapToTag;
        ImageView imgSetMenu;
        LinearLayout lnr_shares_internal_display;
        TextView txt_rewardsExternal, txt_rewardsLike, txt_rewardsComment, txt_rewardsInteranl;

        RecyclerView rl_follow_following;
        TextView txt_view_more;
        TextView txt_header;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_user_name = itemView.findViewById(R.id.blogname);
            prod_image = itemView.findViewById(R.id.img_deal_pic);
            user_image = itemView.findViewById(R.id.profileimage);
            txt_blog_name = itemView.findViewById(R.id.prod_name);
            fav_count = itemView.findViewById(R.id.txt_detail_like_count);
            fav_likes = itemView.findViewById(R.id.img_detail_likeproduct);
            image_comments = itemView.findViewById(R.id.image_comments);
            comment_count = itemView.findViewById(R.id.txt_detail_commentcount);
            lis_followers = itemView.findViewById(R.id.lis_followers);
            rel_header1 = itemView.findViewById(R.id.rel_header1);
            lnr_share_external_display = itemView.findViewById(R.id.lnr_share_external_display);
            lnrLike = itemView.findViewById(R.id.lnr_like_display);
            lnrComments = itemView.findViewById(R.id.lnr_comment_display);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_viewcomments = itemView.findViewById(R.id.tv_viewcomments);
            timeto_show = itemView.findViewById(R.id.timeto_show);
            rlay_comments = itemView.findViewById(R.id.rlay_comments);
            commentprofile = itemView.findViewById(R.id.commentprofile);
            relSet = itemView.findViewById(R.id.relSet);
            img_shop_tag = itemView.findViewById(R.id.img_shop_tag);
            tvTapToTag = itemView.findViewById(R.id.tvTapToTag);
            imgSetMenu = itemView.findViewById(R.id.imgSetMenu);

            rl_follow_following = itemView.findViewById(R.id.rl_follow_following);
            txt_view_more = itemView.findViewById(R.id.txt_view_more);
            txt_header = itemView.findViewById(R.id.txt_header);
        }

    }


    /**
     * Callback that receives the position of the row being shared.
     */
    public interface InternalShare {
        void internalShare(int position);
    }

    /**
     * The list is kept by reference, not copied. The session and the Room DAO are read once here,
     * so a change of login after construction is not seen by this adapter.
     */
    public TaggedLooksAdapter(Context context, ArrayList<Contents_item_pojo> array_looks, Activity activity, Looks_Adapter.InternalShare internalShare, boolean showDelete, ArrayList<Follow_following_pojo> array_follower, int type, String userId) {
        this.ctx = context;
        this.looks_list = array_looks;
        minflate = LayoutInflater.from(context);
        this.Ishare = internalShare;
        this.mActivity = activity;
        this.showDelete = showDelete;
        this.userId = userId;
        session = new SessionManager(this.ctx);
        // Session map from login. A missing key yields null for the user id or image.
        HashMap<String, String> user = session.get_login_status();
        str_user_id = user.get("userId");
        // DAO for the local liked-ids table, read during bind.
        likedLookDao = RoomDb.getRoomDb(ctx).likedLookDao();
        str_image = user.get("userImage");
        this.array_follower = array_follower;
        this.type = type;

    }

    /**
     * The delete request is built first but queued only when the user answers Yes. On status 1 the
     * look at position when it was built is removed and the whole list is redrawn. A non-1 status,
     * unparseable JSON or a network error all show a failure toast.
     */
    private void deleteSet(final int position, final String lookId) {
        // The item is captured now so that removal targets this object even if positions shift
        // before the server replies.
        final Contents_item_pojo item = looks_list.get(position);

        StringRequest post_deleteSet = new StringRequest(
                Request.Method.POST,
                "https://www.ralvato.com/android/json/v10/looks/delete-set",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("deleteSet", "deleteSet onResponse" + response);

                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getInt("status") == 1) {
                                Toast.makeText(ctx, "Set Deleted Successfully!", Toast.LENGTH_SHORT).show();
                                // Removes by object, then redraws all rows, since positions after
                                // the removed item all change.
                                looks_list.remove(item);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(ctx, "Set Deletion Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Set Deletion Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(ctx, "Set Deletion Failed - " + error, Toast.LENGTH_LONG).show();

                    }
                }) {
            // Form body carrying only the look id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", lookId);
                return params;
            }

            // Declares the body as URL-encoded form data.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle("Delete Set?");
        mDialog.setDialogMessage("Are you sure you want to delete this set?");
        mDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is queued only here, so answering No or dismissing the dialog sends
                // nothing.
                AppController.getInstance().addToRequestQueue(post_deleteSet);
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

    /**
     * Posts the look id, the user id and a device type. On status "1", the reply's message decides
     * whether the id is added to or removed from the local liked table, which keeps later binds in
     * step with the server. A JSON error is only printed, and a network error shows a dialog. The
     * checkbox and the count are not touched here.
     */
    public void favProduct(String url, final String prdt_id, final String user_id,
                           final int fav, final int position, ViewHolder holder) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------fav product response-------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString also returns a numeric status as its text, so a status of
                            // 1 compares equal to "1".
                            String status = jsonObject.getString("status");
                            String messageString = jsonObject.getString("message");
                            if (status.equalsIgnoreCase("1")) {

                                // The message "like" inserts the id. Any other message with status
                                // 1 deletes it, and the count of deleted rows is logged.
                                if (messageString.equalsIgnoreCase("like")) {
                                    LikedLookIds ids = new LikedLookIds();
                                    ids.set_id(prdt_id);
                                    RoomDb.getRoomDb(ctx).likedLookDao().insertRecord(ids);
                                } else {
                                    Log.d("dbr DeleteById", "dbr=" + RoomDb.getRoomDb(ctx).likedLookDao().DeleteById(prdt_id) + ", " + prdt_id);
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

                        // A network failure shows a generic dialog. The checkbox and the count set
                        // earlier stay as they are.
                        Alert_("Server Error", "Please try again later");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<String, String>();
                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + user_id);
                parms.put("looksId", prdt_id);
                parms.put("userId", user_id);
                parms.put("device_type", "mobile");
                return parms;
            }
        };
        System.out.println("----------fav product call-------" + url);
        // Allows 30 seconds and is not retried: the endpoint toggles, so a second POST would undo
        // the like.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows a titled message with a single OK button that only dismisses it.
     */
    private void Alert_(String title, String message) {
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
     * Asks first. On Yes, the dialog is dismissed and the look editor opens with the look id,
     * while Cancel only dismisses.
     */
    private void confirmEdit(final String lookId) {
        PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle("Edit Set?");
        mDialog.setDialogMessage("Are you sure you want to edit this set?");
        mDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent editor = new Intent(ctx, LookEditorActivity.class);
                editor.putExtra("lookId", lookId);
                ctx.startActivity(editor);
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
     * A null flag means no dots: the icon turns pink and the products are fetched or reused.
     * Otherwise the drawn dots are removed, the flag is cleared and the plain icon is restored.
     */
    private void toggleDots(int position, ViewHolder holder) {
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
     * Walks the children from last to first, so removing one does not shift the index of those
     * still to be visited. Only views tagged "dot" are removed, matching the tag showDots gives
     * them.
     */
    private void clearDots(ViewHolder holder) {
        for (int i = holder.relSet.getChildCount() - 1; i >= 0; i--) {
            if ("dot".equals(holder.relSet.getChildAt(i).getTag())) {
                holder.relSet.removeViewAt(i);
            }
        }
        holder.tvTapToTag.setTag(null);
        holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64);
    }

    /**
     * Removes this look's dots by the view ids showDots stored in each item. An id of 0 means that
     * item was never drawn and is skipped.
     */
    private void hideDots(int position, ViewHolder holder) {
        ArrayList<Shop_dealprdt_pojo> pojos = looks_list.get(position).getItemsInTheSet();
        for (int i = 0; i < pojos.size(); i++) {

            if (pojos.get(i).getViewId() != 0) {
                View viewById = holder.relSet.findViewById(pojos.get(i).getViewId());
                if (viewById != null) {
                    holder.relSet.removeView(viewById);
                }
            }
        }

    }

    /**
     * Builds the tag request from the look's slug, but sends it only when the look has no cached
     * tagged items. When the cache is non-empty, the dots are drawn straight from it.
     */
    private void getLookProducts(final int lookPosition, ViewHolder holder) {
        String lookSlug = looks_list.get(lookPosition).getSlug();
        String urlGetProd = "https://www.ralvato.com/ios/v10/looks/imagetag?slug=" + lookSlug;

        // createdType is an adapter field rather than a local variable. showDots reads it later,
        // so the reply parses with its own copy and sets the field back before showDots. A null or
        // empty created type is treated as "looks".
        createdType = looks_list.get(lookPosition).getCreated_type();
        if (CommonMethods.isNullorEmpty(createdType)) {
            createdType = "looks";
        }
        // Final copy for the reply lambda, so the parse uses the type captured now even if another
        // call changes the field.
        final String lookType = createdType;

        Log.e(TAG, "getLookProducts createdType-" + createdType + ", lookSlug=" + lookSlug + ", lookPosition=" + lookPosition);

        // On status "1", only the first entry of looksDetailData is read, and its products array
        // becomes the items. Any other status shows a "not found" toast.
        StringRequest lookProductsRequest = new StringRequest(Request.Method.GET, urlGetProd,
                response -> {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        System.out.println("-----------getLookProducts-response ----------" + jsonObj);
                        String status = jsonObj.getString("status");

                        if (status.equals("1")) {

                            JSONArray setDetail = jsonObj.getJSONArray("looksDetailData");
                            JSONObject json = setDetail.getJSONObject(0);

                            JSONArray products = json.getJSONArray("products");
                            // An empty products array changes nothing: no items are stored, no
                            // dots are drawn and the flag stays null.
                            if (products.length() > 0) {

                                ArrayList<Shop_dealprdt_pojo> itemsInTheSet = new ArrayList<>();
                                for (int j = 0; j < products.length(); j++) {
                                    JSONObject in_data = products.getJSONObject(j);
                                    Shop_dealprdt_pojo pojo = new Shop_dealprdt_pojo();

                                    // For "looks" sets, only objects of type image become dots,
                                    // and only when their product type is neither RalvatoImg nor
                                    // looks. Every other object in the array is skipped.
                                    if (lookType.equals("looks") && in_data.has("objtype") && in_data.getString("objtype").equals("image")
                                            && in_data.has("producttype") && !in_data.getString("producttype").equals("RalvatoImg") && !in_data.getString("producttype").equals("looks")) {

                                        if (in_data.has("productid")) {
                                            pojo.setPrdt_id(in_data.getString("productid"));
                                        }

                                        if (in_data.has("slug")) {
                                            pojo.setPrdt_slug(in_data.getString("slug"));
                                        }

                                        if (in_data.has("producttype")) {
                                            pojo.setProd_type(in_data.getString("producttype"));
                                        }

                                        if (in_data.has("productname")) {
                                            pojo.setPrdt_name(in_data.getString("productname"));
                                        }

                                        // The share URL is a non-empty direct_url when there is
                                        // one, and otherwise the link field.
                                        if (in_data.has("direct_url") && !CommonMethods.isNullorEmpty(in_data.getString("direct_url"))) {
                                            pojo.setPrdt_shareUrl(in_data.getString("direct_url"));
                                        } else if (in_data.has("link")) {
                                            pojo.setPrdt_shareUrl(in_data.getString("link"));
                                        }

                                        // Looks-type items always get a "$" symbol. Upload items
                                        // read theirs from the reply.
                                        pojo.setSymbol("$");
                                        if (in_data.has("price")) {
                                            pojo.setPrdt_sale_price(in_data.getString("price"));
                                        }

                                        if (in_data.has("drag_left")) {
                                            pojo.setLeftPos(in_data.getString("drag_left"));
                                        }

                                        if (in_data.has("drag_top")) {
                                            pojo.setTopPos(in_data.getString("drag_top"));
                                        }

                                        itemsInTheSet.add(pojo);
                                    }

                                    // For upload_looks every object becomes an item, with its url,
                                    // name, symbol, price, position and dotted label, which is
                                    // later shown as the dot's number. For a created type other
                                    // than these two, no object is kept.
                                    if (lookType.equals("upload_looks")) {
                                        pojo.setDotProduct(true);
                                        if (in_data.has("url")) {
                                            pojo.setPrdt_shareUrl(in_data.getString("url"));
                                        }

                                        if (in_data.has("name")) {
                                            pojo.setPrdt_name(in_data.getString("name"));
                                        }

                                        if (in_data.has("symbol")) {
                                            pojo.setSymbol(in_data.getString("symbol"));
                                        }

                                        if (in_data.has("price")) {
                                            pojo.setPrdt_sale_price(in_data.getString("price"));
                                        }

                                        if (in_data.has("drag_left")) {
                                            pojo.setLeftPos(in_data.getString("drag_left"));
                                        }

                                        if (in_data.has("drag_top")) {
                                            pojo.setTopPos(in_data.getString("drag_top"));
                                        }

                                        if (in_data.has("dotted")) {
                                            pojo.setTag_tagno(in_data.getString("dotted"));
                                        }

                                        itemsInTheSet.add(pojo);
                                    }

                                }
                                // Applied only if the row at lookPosition still has the requested
                                // slug, since the list may change while the request is pending.
                                // The holder passed in is the one that was tapped.
                                if (looks_list.get(lookPosition).getSlug().equals(lookSlug)) {
                                    looks_list.get(lookPosition).setItemsInTheSet(itemsInTheSet);
                                    createdType = lookType;
                                    showDots(lookPosition, holder);
                                }
                            }
                        } else {
                            Toast.makeText(mActivity, "Tags not found in this set", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Volley errors go to the shared alert handler, and the flag stays null.
            VolleyErrorAlert.handleVolleyError(mActivity, error);

        });
        // Ten-second timeout, with Volley's default retry count and backoff multiplier.
        lookProductsRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // An empty cache triggers a request, so a set with no kept items asks the server again on
        // every tap.
        if (looks_list.get(lookPosition).getItemsInTheSet().isEmpty()) {
            System.out.println("----------getLookProducts-------" + urlGetProd);
            AppController.getInstance().addToRequestQueue(lookProductsRequest);
        } else {
            showDots(lookPosition, holder);
        }
    }

    /**
     * Adds one dot view per item whose left and top are both set and parse to non-zero values.
     * Each value is parsed as a float and truncated, so "25.7" becomes 25. The flag and the ticked
     * icon are set at the end even if no dot was drawn.
     */
    private void showDots(int position, ViewHolder holder) {
        Log.e(TAG, "showDots pos=" + position);
        ArrayList<Shop_dealprdt_pojo> itemsInTheSet = looks_list.get(position).getItemsInTheSet();

        for (final Shop_dealprdt_pojo pojo : itemsInTheSet) {
            if (!CommonMethods.isNullorEmpty(pojo.getLeftPos()) && !CommonMethods.isNullorEmpty(pojo.getTopPos())) {
                String leftPosStr = pojo.getLeftPos();
                String topPosStr = pojo.getTopPos();
                int topLeftX, topLeftY;
                try {
                    // A value that fails to parse sets both coordinates to 0, which skips this dot
                    // below.
                    topLeftX = (int) Float.parseFloat(leftPosStr);
                    topLeftY = (int) Float.parseFloat(topPosStr);
                } catch (Exception e) {
                    topLeftX = 0;
                    topLeftY = 0;
                    e.printStackTrace();
                }

                // A 0 on either axis, including a real position of 0, leaves that item without a
                // dot.
                if (topLeftX != 0 && topLeftY != 0) {
                    LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View viewTag = inflater.inflate(R.layout.shopplable_tagwithtext, null);
                    TextView shoppabletagtext = viewTag.findViewById(R.id.shoppabletagtext);
                    ImageView imgDot = viewTag.findViewById(R.id.imgDot1);

                    // The generated id is stored in the item so hideDots can find this view, and
                    // the "dot" tag lets clearDots find it on rebind.
                    int viewId = View.generateViewId();
                    viewTag.setId(viewId);
                    viewTag.setTag("dot");
                    pojo.setViewId(viewId);
                    final String sourceUrl = pojo.getPrdt_shareUrl();

                    // Number labels are visible only for upload_looks sets. This reads the
                    // createdType field, not the item.
                    if (createdType.equals("upload_looks")) {
                        shoppabletagtext.setVisibility(View.VISIBLE);
                    } else {
                        shoppabletagtext.setVisibility(View.GONE);
                    }
                    shoppabletagtext.setText(pojo.getTag_tagno());
                    imgDot.setTag("image");
                    // A dot tap shows a tooltip with the item's tag text. A tap on the tooltip
                    // opens the share URL captured when the dot was drawn.
                    imgDot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SimpleTooltip simpleTooltip = new SimpleTooltip.Builder(ctx)
                                    .anchorView(view)
                                    .text(pojo.getTagText())
                                    .onClickListener(new SimpleTooltip.OnToolTipClickListener() {
                                        @Override
                                        public void onToolTipClick(SimpleTooltip toolTip) {
                                            urlRedirect(sourceUrl);
                                        }
                                    })
                                    .backgroundColor(Color.WHITE)
                                    .arrowColor(Color.WHITE)
                                    .textColor(Color.BLACK)
                                    .build();
                            simpleTooltip.show();
                        }
                    });

                    // positions are percentages of the square image width
                    int leftMargin = (int) (topLeftX / 100F * SquareImageView.sWidth);
                    // Top is scaled by the width too, because the image is square. Example: with a
                    // width of 1080, left 25 gives a 270-pixel margin and top 40 gives 432.
                    int topMargin = (int) (topLeftY / 100F * SquareImageView.sWidth);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;

                    holder.relSet.addView(viewTag, layoutParams);
                }
            }
        }
        // Marks the dots as shown, so the next image tap hides them.
        holder.tvTapToTag.setTag("dotSet");
        holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_pink_ticked);
    }

    private void urlRedirect(String url) {
        Log.e(TAG, "urlRedirect=" + url);
        if (url != null && !CommonMethods.isNullorEmpty(url)) {
            String newUrlAlt = url;
            if (!url.startsWith("http")) {
                String newUrl = "http://" + url;
                Log.i(TAG, "newURL-" + newUrl);
                newUrlAlt = newUrl;
            }
            Intent web = new Intent(mActivity, WebViewActivity.class);
            // The target URL is percent-encoded so that its own "?" and "&" stay inside the url
            // parameter instead of splitting the outer query.
            String modifiedUrl = "https://www.ralvato.com/load-retailer?userId=" + str_user_id
                    + "&platform=android&page=shoppableTag&url=" + Uri.encode(newUrlAlt);
            web.putExtra("url", modifiedUrl);
            mActivity.startActivity(web);
        } else {
            Toast.makeText(mActivity, "Invalid product link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a screen chosen by product type. A null type becomes empty and, like any unmatched
     * type, opens nothing.
     */
    private void tagRedirect(Shop_dealprdt_pojo dealPojo) {
        String prod_type = dealPojo.getProd_type();
        if (prod_type == null) {
            prod_type = "";
        }
        Log.e(TAG, "tagRedirect=" + dealPojo.toString());
        Intent detailpage = new Intent(mActivity, Detail_Page.class);
        // These three types are compared ignoring case and open the in-app product detail by slug
        // with the session user id.
        if (prod_type.equalsIgnoreCase("Ralvato") || prod_type.equalsIgnoreCase("Runwaycatalog") || prod_type.equalsIgnoreCase("Fashiontage")) {
            Intent detail_page = new Intent(mActivity, Detail_Page.class);
            detail_page.putExtra("UserId", str_user_id);
            detail_page.putExtra("prdt_slug", dealPojo.getPrdt_slug());
            mActivity.startActivity(detail_page);
        } else if (prod_type.equalsIgnoreCase("ShopStyle")) {
            Intent detail_pageAff = new Intent(mActivity, Detail_Page_Affliate.class);
            detail_pageAff.putExtra("prdt_slug", dealPojo.getPrdt_slug());
            mActivity.startActivity(detail_pageAff);
        } else if (prod_type.startsWith("look")) {
            Intent detail_pageLooks = new Intent(mActivity, Detail_Page_Looks.class);
            detail_pageLooks.putExtra("look_id", dealPojo.getPrdt_id());
            detail_pageLooks.putExtra("userName", "");
            detail_pageLooks.putExtra("userImage", "");
            mActivity.startActivity(detail_pageLooks);
        } else if (prod_type.equalsIgnoreCase("GoogleImg")) {
            Intent wepage = new Intent(mActivity, WebViewActivity.class);
            wepage.putExtra("url", dealPojo.getPrdt_shareUrl());
            mActivity.startActivity(wepage);
        } else if (prod_type.equalsIgnoreCase("RalvatoImg")) {
            Intent detail_page = new Intent(mActivity, DetailItemImagePage.class);
            detail_page.putExtra("itemimage", dealPojo.getPrdt_image());
            detail_page.putExtra("itemtitle", dealPojo.getPrdt_name());
            detail_page.putExtra("itemlink", dealPojo.getPrdt_shareUrl());
            detail_page.putExtra("itemid", dealPojo.getPrdt_id());
            mActivity.startActivity(detail_page);
        }
    }

    /**
     * Offers three report reasons plus Cancel at index 3. Cancel only dismisses. Any of the first
     * three opens the "Set Reported" dialog, and the chosen reason is not passed anywhere by this
     * method.
     */
    void reportSet() {
        String[] items = new String[]{"This is abusive",
                "This is offensive",
                "This is inappropriate", "Cancel"};


        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Report Look");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item != 3) {
                    Alert_("Set Reported", "This set has been reported");
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}
