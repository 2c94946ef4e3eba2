/*
 * Feeds a list view of look posts. Each getView call inflates a fresh row, fills it from the
 * looks_list entry at that position and attaches click handlers that capture that row's holder and
 * position. A like is applied to the list entry and the row at once and then sent through
 * favProduct; on success the look id is written to or removed from the Room liked-looks table, and
 * on a failed request the earlier values are put back through restoreLike. Tapping the image calls
 * toggleDots, which loads the look's tagged products once through getLookProducts, caches them on
 * the entry and has showDots place one dot per product over the image. State shared by all rows
 * includes looks_list, positionClicked, createdType, hintShown and the open tooltip list that
 * scrollListen closes.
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
import com.ralvato.app.R;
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
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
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

/**
 * Rows are built from scratch on every bind, so all per-row state, such as whether tag dots are
 * showing, lives either in the list entry or in a holder that is discarded on the next rebind.
 */
public class Looks_Adapter extends BaseAdapter {

    final String TAG = getClass().getSimpleName();
    InternalShare Ishare;
    Context ctx;
    ArrayList<Contents_item_pojo> looks_list = new ArrayList<>();
    /**
     * Shared by every row. It stays false until the first hint timer finishes, so each row bound
     * during those first 2 seconds shows the tap hint and no row bound afterwards does.
     */
    boolean hintShown;
    /**
     * Tooltips opened from tag dots in any row are collected here so that scrollListen can close
     * them all together.
     */
    List<ViewTooltip.TooltipView> tooltipViews;
    Activity mActivity;
    String str_user_id = "";
    SessionManager session;
    String str_image;
    /**
     * type 1 turns on the comment strip and the follower carousel. positionClicked holds the row
     * last opened for comments or details and is the entry that updateLikeStatus edits; it starts
     * at 0. nPosition is recomputed in each getView as the row that may host the carousel.
     */
    int type, positionClicked = 0, nPosition;
    ArrayList<Follow_following_pojo> array_follower;
    LikedLookDao likedLookDao;
    boolean showDelete;
    /**
     * The three reward values are read once in the constructor and are only used to build label
     * text. createdType is rewritten by every tag request made through getLookProducts.
     */
    String KEY_LIKE_COUNT, KEY_COMMENT_COUNT, KEY_EXTERNAL_SHARE_POINTS, KEY_INTERNALSHARE_POINTS, createdType;


    /**
     * The item list is kept by reference, so a removal in deleteSet or a like edit here changes
     * the caller's list as well. User id and avatar are read from the login session once, so a
     * later session change does not reach an adapter that already exists.
     */
    public Looks_Adapter(Context context, ArrayList<Contents_item_pojo> itemList, Activity mActivity,
                         InternalShare internalShare, boolean showDelete,
                         ArrayList<Follow_following_pojo> array_follower, int type) {
        Log.e("Looks_Adapter", "Looks_Adapter");
        tooltipViews = new ArrayList<>();
        this.ctx = context;
        looks_list = itemList;
        this.Ishare = internalShare;
        this.mActivity = mActivity;
        this.showDelete = showDelete;
        session = new SessionManager(ctx);
        HashMap<String, String> hashMap = session.get_login_status();
        str_user_id = hashMap.get("userId");
        likedLookDao = RoomDb.getRoomDb(ctx).likedLookDao();
        str_image = hashMap.get("userImage");
        this.array_follower = array_follower;
        this.type = type;

        // The rewards object is read key by key. A missing key or a failed read is only logged,
        // and it stops the reads at that point, so that key and any key after it stay null.
        try {
            JSONObject obj = session.getlooksrewards();
            this.KEY_LIKE_COUNT = obj.getString("like");
            this.KEY_COMMENT_COUNT = obj.getString("comment");
            this.KEY_EXTERNAL_SHARE_POINTS = obj.getString("externalshare");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return looks_list.size();
    }

    /**
     * Returns the position number itself, not the list entry, so code that needs the look must
     * index looks_list directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // A new holder and a new inflated row are created on every call and convertView is never
        // used. Each rebind, including the full rebind after notifyDataSetChanged, therefore
        // starts from the layout defaults, and any dots or tag marker set on the old holder are
        // lost.
        final ViewHolder holder = new Looks_Adapter.ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View vi = inflater.inflate(R.layout.layout_new_homedesign, null);
        holder.txt_user_name = vi.findViewById(R.id.blogname);
        holder.prod_image = vi.findViewById(R.id.img_deal_pic);
        holder.user_image = vi.findViewById(R.id.profileimage);
        holder.txt_blog_name = vi.findViewById(R.id.prod_name);
        holder.fav_count = vi.findViewById(R.id.txt_detail_like_count);
        holder.fav_likes = vi.findViewById(R.id.img_detail_likeproduct);
        holder.image_comments = vi.findViewById(R.id.image_comments);
        holder.comment_count = vi.findViewById(R.id.txt_detail_commentcount);
        holder.rel_header1 = vi.findViewById(R.id.rel_header1);
        holder.lnr_share_external_display = vi.findViewById(R.id.lnr_share_external_display);
        holder.lnr_share_internal_display = vi.findViewById(R.id.lnr_share_internal_display);
        holder.lnrComments = vi.findViewById(R.id.lnr_comment_display);
        holder.tv_username = vi.findViewById(R.id.tv_username);
        holder.tv_viewcomments = vi.findViewById(R.id.tv_viewcomments);
        holder.timeto_show = vi.findViewById(R.id.timeto_show);
        holder.rlay_comments = vi.findViewById(R.id.rlay_comments);
        holder.commentprofile = vi.findViewById(R.id.commentprofile);
        holder.relSet = vi.findViewById(R.id.relSet);
        holder.tvTapToTag = vi.findViewById(R.id.tvTapToTag);
        holder.img_shop_tag = vi.findViewById(R.id.img_shop_tag);
        holder.imgSetMenu = vi.findViewById(R.id.imgSetMenu);
        holder.tv_likerewards = vi.findViewById(R.id.tv_likerewards);
        holder.tv_commentsrewards = vi.findViewById(R.id.tv_commentsrewards);
        holder.tv_sharerewards = vi.findViewById(R.id.tv_sharerewards);
        holder.rewards = vi.findViewById(R.id.rewards);

        // The reward banner follows the session flag on each bind, so a change to the flag shows
        // up the next time a row is bound.
        if (session.getRewardStatus()) {
            holder.rewards.setVisibility(View.VISIBLE);
        } else {
            holder.rewards.setVisibility(View.GONE);
        }
        // Text is set even while the banner is hidden, so it is already correct if the flag turns
        // on before the next bind.
        try {
            holder.tv_likerewards.setText("Like and get " + KEY_LIKE_COUNT + " points");
            holder.tv_commentsrewards.setText("Comment and get " + KEY_COMMENT_COUNT + " points");
            holder.tv_sharerewards.setText("Share on social medias and get " + KEY_EXTERNAL_SHARE_POINTS + " points");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This handler only shows a toast. Neither the InternalShare callback nor any request is
        // used here.
        holder.lnr_share_internal_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mActivity, "Shared with your followers", Toast.LENGTH_SHORT).show();
            }
        });

        holder.rlay_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so that updateLikeStatus can later change this same entry after the
                // comments screen has been opened.
                positionClicked = position;
                Intent in = new Intent(mActivity, Show_Comments.class);
                in.putExtra("look_id", looks_list.get(position).getLookId());
                ctx.startActivity(in);
            }
        });

        // Zoom is attached to the image view on every bind because the view is new each time.
        ImageZoomHelper.setViewZoomable(vi.findViewById(R.id.img_deal_pic));

        holder.fav_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ctx, Activity_Likes_Members.class);
                in.putExtra("SetId", looks_list.get(position).getLookId());
                ctx.startActivity(in);
            }
        });

        // The comment composer strip is shown only for type 1. Every other type hides it.
        if (type == 1) {
            holder.rlay_comments.setVisibility(View.VISIBLE);

        } else {
            holder.rlay_comments.setVisibility(View.GONE);
        }

        /*Setting up Product images*/
        String img = looks_list.get(position).getProd_image();
        // A value starting with https is treated as a full link and loaded as it is. Any other
        // value is treated as a path and appended to the site base address. Both branches use the
        // same placeholder and no animation.
        if (img != null && img.startsWith("https")) {
            Glide.with(ctx).load(looks_list.get(position).getProd_image()).placeholder(R.drawable.look_place_holder).dontAnimate().into(holder.prod_image);
        } else {
            Glide.with(ctx).load("https://www.app.example/" + looks_list.get(position).getProd_image()).placeholder(R.drawable.look_place_holder).dontAnimate().into(holder.prod_image);
        }


        // The checkbox is set before its listener is attached, so this initial state never
        // triggers a like request.
        if (looks_list.get(position).getFav_status() != null && looks_list.get(position).getFav_status().equals("1")) {
            holder.fav_likes.setChecked(true);
        } else {
            holder.fav_likes.setChecked(false);
        }

        /*Setting the status according to the results returned from the server*/
        int like_count = CommonMethods.isNullorEmpty(looks_list.get(position).getLikes()) ? 0 : Integer.parseInt(looks_list.get(position).getLikes());
        String likeLabel = null;
        if (looks_list.get(position).getLikes() != null && like_count != 0) {
            if (like_count == 1) {
                likeLabel = "Like";
            } else if (like_count != 0) {
                likeLabel = "Likes";
            }
            holder.fav_count.setText(Html.fromHtml("<b>" + looks_list.get(position).getLikes() + " " + likeLabel + "</b>"));

        } else {
            holder.fav_count.setVisibility(View.GONE);
        }

        // A null, empty or "0" count is shown as "0", and any other value is shown as it arrives
        // from the server.
        if (looks_list.get(position).getCommentCount() == null || looks_list.get(position).getCommentCount().equals("0") || looks_list.get(position).getCommentCount().equals("")) {
            holder.comment_count.setText("0");
        } else {
            holder.comment_count.setText(looks_list.get(position).getCommentCount());
        }

        // The "View all" link appears for any count other than null or "0". For example, "3" gives
        // "View all 3 comments".
        if (looks_list.get(position).getCommentCount() != null && !looks_list.get(position).getCommentCount().equals("0")) {
            holder.tv_viewcomments.setVisibility(View.VISIBLE);
            holder.tv_viewcomments.setText("View all " + looks_list.get(position).getCommentCount() + " comments");
        } else {
            holder.tv_viewcomments.setVisibility(View.GONE);
        }

        holder.tv_viewcomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionClicked = position;
                Intent in = new Intent(mActivity, Show_Comments.class);
                in.putExtra("look_id", looks_list.get(position).getLookId());
                mActivity.startActivity(in);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });

        /*Onclick listener for showing more options*/
        holder.imgSetMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index passed to the dialog's click handler matches this array's order: 0
                // opens the look detail, 1 starts the report flow, and 2 asks for the image to be
                // saved.
                final String[] actions = new String[]{
                        "View Look Details", "Report", "Save to gallery"};

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

                builder.setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                // Recorded before the detail screen opens, so that a like changed
                                // there can be written back through updateLikeStatus.
                                positionClicked = position;
                                Intent in = new Intent(mActivity, Detail_Page_Looks.class);
                                in.putExtra("look_id", looks_list.get(position).getLookId());
                                in.putExtra("comment", false);
                                in.putExtra("isScroll", false);
                                in.putExtra("isImage", true);
                                mActivity.startActivity(in);
                                break;
                            }

                            case 1: {
                                dialog.dismiss();
                                reportSet();
                                break;
                            }

                            /*Saving Image to gallery*/
                            case 2: {
                                // Saving is not done here. A DOWNLOAD_SET event carrying the PNG
                                // image path is posted on the default EventBus for a subscriber to
                                // handle.
                                ReceiveMessageEvent msg = new ReceiveMessageEvent();
                                msg.setEventName("DOWNLOAD_SET");
                                msg.setValue(looks_list.get(position).getProd_imagePng());
                                EventBus.getDefault().post(msg);
                                break;
                            }

                        }
                    }
                });
                builder.show();
            }
        });

        // Only rows bound before the first timer finishes show the hint. Each of those rows starts
        // its own 2000 ms timer, which hides that row's hint and sets the shared flag.
        if (!hintShown) {
            holder.tvTapToTag.setVisibility(View.VISIBLE);

            CountDownTimer countDownTimer = new CountDownTimer(2000, 2000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    holder.tvTapToTag.setVisibility(View.GONE);
                    hintShown = true;
                }
            };
            countDownTimer.start();
        } else {
            holder.tvTapToTag.setVisibility(View.GONE);
        }

        /*Setting onchecked change listener for add to favorites*/
        holder.fav_likes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // This counter belongs to the listener instance, so it persists across taps on this
            // row's checkbox. When the stored count is an empty string, the value from the
            // previous tap is reused.
            int like_count = 0;

            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String likeText = null;
                // isPressed is true only for a touch by the user, so programmatic checks and
                // unchecks do not send a request.
                if (buttonView.isPressed()) {
                    if (isChecked) {

                        /*Sending request to add the item to favorites*/
                        favProduct("https://www.app.example/android/json/v10/looks/add-to-looks-favourite",
                                looks_list.get(position).getLookId(), str_user_id, 1, position, holder);

                        // favProduct runs first and snapshots the pre-click status and count used
                        // for rollback. After that the entry is changed here. For example, likes
                        // "4" becomes "5" with status "1", and the row shows "5 Likes".
                        if (!looks_list.get(position).getLikes().equals("")) {
                            like_count = Integer.parseInt(looks_list.get(position).getLikes());
                            like_count = like_count + 1;
                        }

                        looks_list.get(position).setIsfav(true);
                        looks_list.get(position).setFav_status("1");
                        looks_list.get(position).setLikes(like_count + "");


                        if (like_count == 1) {
                            likeText = "Like";
                        } else if (like_count > 1) {
                            likeText = "Likes";
                        }


                        if (like_count != 0) {
                            holder.fav_count.setText(Html.fromHtml("<b>" + looks_list.get(position).getLikes() + " " + likeText + "</b>"));
                            holder.fav_count.setVisibility(View.VISIBLE);
                        } else {
                            holder.fav_count.setVisibility(View.GONE);
                        }

                    } else {
                        /*Sending request to remove from favorites*/
                        favProduct("https://www.app.example/android/json/v10/looks/add-to-looks-favourite",
                                looks_list.get(position).getLookId(), str_user_id, 0, position, holder);

                        // For example, "5" becomes "4" and the status becomes "0". When the count
                        // is already 0, the entry is left unchanged and the count view is hidden.
                        if (!looks_list.get(position).getLikes().equals("")) {
                            like_count = Integer.parseInt(looks_list.get(position).getLikes());
                        }

                        if (like_count != 0) {
                            like_count = like_count - 1;
                            looks_list.get(position).setIsfav(false);
                            looks_list.get(position).setFav_status("0");
                            looks_list.get(position).setLikes(like_count + "");

                        }

                        if (like_count == 1) {
                            likeText = "Like";
                        } else if (like_count > 1) {
                            likeText = "Likes";
                        }

                        // The same labelling rule as on bind applies: 1 gives "Like", more than 1
                        // gives "Likes", and 0 hides the view.
                        if (like_count != 0) {
                            holder.fav_count.setText(Html.fromHtml("<b>" + looks_list.get(position).getLikes() + " " + likeText + "</b>"));
                            holder.fav_count.setVisibility(View.VISIBLE);
                        } else {
                            holder.fav_count.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });

        // A tap on the image switches the shoppable tag dots on or off for this row.
        holder.prod_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDots(position, holder);
            }
        });

        holder.lnr_share_external_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reward request is sent first. It runs on its own and does not wait for the
                // share dialog or depend on it.
                sendRewardPoints("https://www.app.example/android/v10/external-share", str_user_id,
                        looks_list.get(position).getUserId(), looks_list.get(position).getLookId(), "looks", looks_list.get(position).getName());
                String shareUrl = looks_list.get(position).getRedirect_url();
                String shareImage;
                // The share image follows the same rule as the row image: an https link is used as
                // it is, and anything else is appended to the site base address.
                if (looks_list.get(position).getProd_imagePng() != null  &&
                        looks_list.get(position).getProd_imagePng().startsWith("https")) {
                    shareImage = looks_list.get(position).getProd_imagePng();
                } else {
                    shareImage = "https://www.app.example/" + looks_list.get(position).getProd_imagePng();

                }

                // The created type and the three image variants are passed on, so the share dialog
                // can choose which image to offer.
                GeneralData generalData = new GeneralData(ctx, shareUrl, shareImage, looks_list.get(position).getSlug());
                generalData.shareDialog_new(looks_list.get(position).getCreated_type(), looks_list.get(position).getProd_imagePng(),
                        looks_list.get(position).getInfoImg(), looks_list.get(position).getDottedImg());
            }
        });


        /*Onclick listener for comments*/
        holder.lnrComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionClicked = position;
                Intent intent = new Intent(mActivity, Show_Comments.class);
                intent.putExtra("look_id", looks_list.get(position).getLookId());
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        //Appending the url before the user image
        if (looks_list.get(position).getUserimage() != null && looks_list.get(position).getUserimage().startsWith("http")) {
            Glide.with(ctx).load(looks_list.get(position).getUserimage()).placeholder(R.drawable.noprofile).error(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(holder.user_image);

        } else {
            Glide.with(ctx).load("https://www.app.example/" + looks_list.get(position).getUserimage()).placeholder(R.drawable.noprofile).error(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(holder.user_image);

        }

        //Header onclick: own looks open the user's own page, otherwise the owner's closet.
        holder.rel_header1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Ids are compared ignoring case. Only an id equal to the logged-in user's goes to
                // the user's own page.
                if (str_user_id.equalsIgnoreCase(looks_list.get(position).getUserId())) {

                    Intent in_main = new Intent(ctx, MyFragmentContainer.class);
                    in_main.putExtra("show", "MyPage");
                    in_main.putExtra("from", "looks");
                    ctx.startActivity(in_main);
                } else {
                    Intent intent = new Intent(ctx, Closet_Other_User.class);
                    intent.putExtra("alshopid", looks_list.get(position).getCurrent_shop_id());
                    intent.putExtra("shop_name", looks_list.get(position).getUsername());
                    intent.putExtra("shop_user_id", looks_list.get(position).getUserId());
                    ctx.startActivity(intent);
                }
            }
        });
        // Username and title are set as HTML or plain text, so an empty value leaves the view
        // blank.
        holder.txt_user_name.setText(Html.fromHtml("<b>" + looks_list.get(position).getUsername() + "</b>"));
        holder.txt_blog_name.setText(looks_list.get(position).getName());
        holder.tv_username.setText(Html.fromHtml("<b>" + looks_list.get(position).getUsername() + "</b>"));

        // The time label is hidden when the server sends no formatted time, so no empty gap is
        // left for it.
        if (looks_list.get(position).getTime_format() != null
                && !looks_list.get(position).getTime_format().isEmpty()) {
            holder.timeto_show.setVisibility(View.VISIBLE);
            holder.timeto_show.setText(looks_list.get(position).getTime_format());
        } else {
            holder.timeto_show.setVisibility(View.GONE);
        }

        // The comment composer always shows the logged-in user's avatar, so every row shows the
        // same image. Any value without an http or https scheme is treated as a path under the
        // site base address.
        if (str_image != null && (str_image.contains("https://") || str_image.contains("http://"))) {
            Picasso.with(ctx)
                    .load(str_image)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(holder.commentprofile);
        } else {
            Picasso.with(ctx)
                    .load("https://www.app.example/" + str_image)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(holder.commentprofile);
        }

        // For example, 5 looks puts the carousel on row 2, the third row, and 2 looks puts it on
        // row 0.
        if (looks_list.size() >= 3) {
            nPosition = 2;
        } else if (looks_list.size() < 3) {
            nPosition = 0;
        }

        // The carousel views are looked up only for this row, so in every other row those holder
        // fields stay null.
        if (position == nPosition && type == 1 && array_follower != null) {
            holder.lis_followers = vi.findViewById(R.id.lis_followers);
            holder.lis_followers.setVisibility(View.VISIBLE);
            holder.rl_follow_following = vi.findViewById(R.id.rl_follow_following);

            // A new carousel adapter is created on each bind of this row and shares the same
            // follower list passed to the constructor.
            Follower_adapter_Following following_adapter = new Follower_adapter_Following(ctx,
                    array_follower, "");
            holder.rl_follow_following.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
            holder.rl_follow_following.setLayoutManager(linearLayoutManager);
            holder.rl_follow_following.setAdapter(following_adapter);
            holder.txt_header = vi.findViewById(R.id.txt_header);
            holder.txt_header.setText("My Ralvato");
            holder.txt_view_more = vi.findViewById(R.id.txt_view_more);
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

        // The row is wrapped in a new FrameLayout on every call, and the wrapper, not the inflated
        // row, is what the list view receives.
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.addView(vi);
        return frameLayout;
    }

    /**
     * The request is built first but queued only when the user confirms. On status 1 the look at
     * position when it was built is removed and the list refreshed; any other status or bad JSON
     * shows a failure toast.
     */
    private void deleteSet(final int position, final String lookId) {
        // The entry object is captured when the request is built, and the reply later removes that
        // object rather than an index, so a shift in positions before the reply does not change
        // which entry is targeted.
        final Contents_item_pojo item = looks_list.get(position);
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.app.example/android/json/v10/looks/delete-set", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("deleteSet", "deleteSet onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 1) {
                        Toast.makeText(ctx, "Set Deleted Successfully!", Toast.LENGTH_SHORT).show();
                        looks_list.remove(item);
                        Looks_Adapter.this.notifyDataSetChanged();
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
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(ctx, "Set Deletion Failed - " + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", lookId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // If the user picks No, the dialog closes and the built request is dropped without ever
        // being queued.
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle("Delete Set?");
        mDialog.setDialogMessage("Are you sure you want to delete this set?");
        mDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().addToRequestQueue(request);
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

    public interface InternalShare {
        void internalShare(int position);
    }

    /**
     * Sends a like (1) or unlike (0) request for a look and mirrors it in the local liked-looks table.
     */
    public void favProduct(final String url, final String prdt_id, final String userId,
                           final int like_or_dislike,
                           int position, ViewHolder vh) {
        // The snapshot is taken before the row listener changes the entry, so restoreLike can put
        // back the state from before the tap.
        final String prevFavStatus = looks_list.get(position).getFav_status();
        final String prevLikes = looks_list.get(position).getLikes();
        final int likePosition = position;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------fav product response-------" + response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            // Both "status" and "message" must be present. A missing key raises
                            // JSONException, which counts as a failure and rolls the like back.
                            String status = obj.getString("status");
                            obj.getString("message");
                            // Only status "1" updates the Room table. Any other status leaves both
                            // the table and the optimistic list change as they are.
                            if (status.equalsIgnoreCase("1")) {
                                if (like_or_dislike == 0) {
                                    // The result of the delete is logged next to the id, and the
                                    // row it removes matches the look id sent to the server.
                                    Log.d("dbr DeleteById", "dbr=" + RoomDb.getRoomDb(ctx).likedLookDao().DeleteById(prdt_id) + ", " + prdt_id);
                                } else {
                                    // A new record is inserted with only the look id set.
                                    LikedLookIds likedLookIds = new LikedLookIds();
                                    likedLookIds.set_id(prdt_id);
                                    RoomDb.getRoomDb(ctx).likedLookDao().insertRecord(likedLookIds);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            restoreLike(likePosition, prdt_id, prevFavStatus, prevLikes);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server failure rolls the entry back first and then shows
                        // the error dialog.
                        restoreLike(likePosition, prdt_id, prevFavStatus, prevLikes);
                        Alert_("Server Error", "Please try again later");
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + userId);
                params.put("looksId", prdt_id);
                params.put("userId", userId);
                params.put("device_type", "mobile");
                return params;
            }
        };
        System.out.println("----------fav product call-------" + url);
        // 30 s timeout and no retry: the endpoint toggles, so a second POST would undo the like.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows a one-button dialog whose button only closes it.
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

    private void restoreLike(int position, String lookId, String favStatus, String likes) {
        // The position must still be in range and still hold the same look. If the list was
        // changed while the request was pending, no other entry is overwritten.
        if (position < looks_list.size() && lookId.equals(looks_list.get(position).getLookId())) {
            // The checked state is rebuilt from the saved status, so a null status reads as not
            // liked.
            looks_list.get(position).setIsfav("1".equals(favStatus));
            looks_list.get(position).setFav_status(favStatus);
            looks_list.get(position).setLikes(likes);
            // Because getView rebuilds every row, this redraw shows the restored status and count
            // in the row again.
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one row. It is created anew on every bind and captured by that row's
     * click handlers, and it is never stored on the row view.
     */
    class ViewHolder {
        RelativeLayout rel_header1, rewards;
        RelativeLayout lis_followers;
        TextView txt_user_name, txt_blog_name, fav_count, txt_header, txt_view_more, txt_rewardsLike,
                txt_rewardsInteranl, tv_commentsrewards, tv_sharerewards, txt_rewardsComment, txt_rewardsExternal;
        SquareImageView prod_image;
        ImageView image_comments, commentprofile;
        CheckBox fav_likes;
        LinearLayout lnr_share_external_display, lnr_share_internal_display;
        RecyclerView rl_follow_following;
        CircleImageView user_image;
        TextView tv_username, tv_viewcomments, timeto_show, tv_likerewards;
        RelativeLayout rlay_comments, relSet;
        LinearLayout lnrComments;
        ImageView img_shop_tag, imgSetMenu;
        TextView comment_count, tvTapToTag;
    }

    /**
     * Changes only the status of the row at positionClicked, not its count, and then rebinds all
     * rows. The index is assumed to still be valid in the list.
     */
    public void updateLikeStatus(String status) {
        Log.e(TAG, "updateLikeStatus " + status + " - " + looks_list.get(positionClicked).getName());
        looks_list.get(positionClicked).setFav_status(status);
        notifyDataSetChanged();
    }

    /*Reports an external share to the server for reward points*/
    private void sendRewardPoints(String url, final String userId, final String user_owner_id, final String lookeid, final String type, final String lookname) {
        // The reply is only parsed and then ignored, and errors are dropped silently, so a failed
        // reward report does not stop the share.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("product_owner_id", user_owner_id);
                params.put("lookId", lookeid);
                params.put("product_type", type);
                params.put("lookname", lookname);
                return params;
            }

        };

        // Unlike the like request, this one uses the default retry count, so a slow reply can lead
        // to the POST being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Asks for confirmation first. Only Yes opens the editor, with the look id passed under the
     * "lookId" extra.
     */
    private void confirmEdit(String lookId) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle("Edit Set?");
        mDialog.setDialogMessage("Are you sure you want to edit this set?");
        mDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(ctx, LookEditorActivity.class);
                intent.putExtra("lookId", lookId);
                ctx.startActivity(intent);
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
     * A null tag on tvTapToTag means no dots are showing, and "dotSet" means they are showing.
     * Because the holder is new on each bind, a rebind always returns to the null state.
     */
    private void toggleDots(final int position, final ViewHolder holder) {
        Log.e(TAG, "toggleDots-"+holder.tvTapToTag.getTag());
        // The pink icon is set before loading, and getLookProducts or showDots later replaces it
        // with either the ticked icon or the x icon.
        if (holder.tvTapToTag.getTag() == null) {
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_pink);
            getLookProducts(position, holder);
        } else {
            // Open tooltips are closed together with the dots, so no tooltip stays behind pointing
            // at a removed dot.
            hideDots(position, holder);
            scrollListen();
            holder.tvTapToTag.setTag(null);
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64);
        }
    }

    /**
     * Dots are found by the view id that showDots stored on each product, and an id of 0 means
     * that product was never placed.
     */
    private void hideDots(int pos, ViewHolder holder) {
        ArrayList<Shop_dealprdt_pojo> listtag = looks_list.get(pos).getItemsInTheSet();

        for (int i = 0; i < listtag.size(); i++) {
            int viewid = listtag.get(i).getViewId();
            if (viewid != 0) {
                View dotView = holder.relSet.findViewById(viewid);
                if (dotView != null) {
                    holder.relSet.removeView(dotView);
                }
            }
        }
    }

    /**
     * Works in two paths. If the entry already holds products, the dots are drawn right away.
     * Otherwise the tag endpoint is requested and the dots are drawn when the reply arrives.
     */
    private void getLookProducts(final int lookPosition, final ViewHolder holder) {
        final String lookSlug = looks_list.get(lookPosition).getSlug();
        String url = "https://www.app.example/ios/v10/looks/imagetag?slug=" + lookSlug;
        // createdType is a single field shared by all rows. The reply filters with its own copy
        // and stores it again before showDots, which reads it for label visibility.
        createdType = looks_list.get(lookPosition).getCreated_type();
        if ((CommonMethods.isNullorEmpty(createdType))) {
            createdType = "looks";
        }
        final String lookType = createdType;

        Log.e(TAG, "getLookProducts createdType-" + createdType+", lookSlug="+lookSlug+", lookPosition="+lookPosition);
        StringRequest shopMorePrdts = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    System.out.println("-----------getLookProducts-response ----------" + obj);
                    // Any status value other than "1" means the look has no tags. The user gets a
                    // toast and the x icon.
                    boolean status = obj.getString("status").equals("1");

                    if (!status) {
                        Toast.makeText(mActivity, "Tags not found in this set", Toast.LENGTH_SHORT).show();
                        holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
                        return;
                    }
                    /*Getting looksDetailData["products"]*/
                    JSONArray products = obj.getJSONArray("looksDetailData").getJSONObject(0).getJSONArray("products");

                    if (products.length() > 0) {
                        ArrayList<Shop_dealprdt_pojo> product_itm = new ArrayList<>();
                        // A new product object is built for each array element, but it is added
                        // only when the created type's branch accepts it.
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject jsonObject = products.getJSONObject(i);

                            Shop_dealprdt_pojo Pojo = new Shop_dealprdt_pojo();
                            // For "looks", only image objects are kept, and only when producttype
                            // is neither RalvatoImg nor looks. Any createdType other than
                            // "looks" or "upload_looks" adds nothing, which ends in the x icon.
                            if (lookType.equals("looks")) {
                                if (jsonObject.has("objtype") && jsonObject.getString("objtype").equals("image")
                                        && jsonObject.has("producttype") &&
                                        !(jsonObject.getString("producttype").equals("RalvatoImg") ||
                                                jsonObject.getString("producttype").equals("looks"))
                                        ) {
                                    if (jsonObject.has("productid")) {
                                        Pojo.setPrdt_id(jsonObject.getString("productid"));
                                    }

                                    if (jsonObject.has("slug")) {
                                        Pojo.setPrdt_slug(jsonObject.getString("slug"));
                                    }
                                    if (jsonObject.has("producttype")) {
                                        Pojo.setProd_type(jsonObject.getString("producttype"));
                                    }
                                    if (jsonObject.has("productname")) {
                                        Pojo.setPrdt_name(jsonObject.getString("productname"));
                                    }
                                    if (jsonObject.has("direct_url") &&
                                            !CommonMethods.isNullorEmpty(jsonObject.getString("direct_url"))) {
                                        Pojo.setPrdt_shareUrl(jsonObject.getString("direct_url"));
                                    } else if (jsonObject.has("link")) {
                                        Pojo.setPrdt_shareUrl(jsonObject.getString("link"));
                                    }
                                    Pojo.setSymbol("$");
                                    if (jsonObject.has("price")) {
                                        Pojo.setPrdt_sale_price(jsonObject.getString("price"));
                                    }

                                    if (jsonObject.has("drag_left")) {
                                        Pojo.setLeftPos(jsonObject.getString("drag_left"));
                                    }

                                    if (jsonObject.has("drag_top")) {
                                        Pojo.setTopPos(jsonObject.getString("drag_top"));
                                    }
                                    product_itm.add(Pojo);
                                }
                            }

                            // Showing tags for upload looks
                            if (lookType.equals("upload_looks")) {
                                Pojo.setDotProduct(true);
                                if (jsonObject.has("url")) {
                                    Pojo.setPrdt_shareUrl(jsonObject.getString("url"));
                                }
                                if (jsonObject.has("name")) {
                                    Pojo.setPrdt_name(jsonObject.getString("name"));
                                }
                                if (jsonObject.has("symbol")) {
                                    Pojo.setSymbol(jsonObject.getString("symbol"));
                                }
                                if (jsonObject.has("price")) {
                                    Pojo.setPrdt_sale_price(jsonObject.getString("price"));
                                }
                                if (jsonObject.has("drag_left")) {
                                    Pojo.setLeftPos(jsonObject.getString("drag_left"));
                                }
                                if (jsonObject.has("drag_top")) {
                                    Pojo.setTopPos(jsonObject.getString("drag_top"));
                                }

                                if (jsonObject.has("dotted")) {
                                    Pojo.setTag_tagno(jsonObject.getString("dotted"));
                                }
                                product_itm.add(Pojo);
                            }

                        }

                        // The reply is applied only if the row still holds the same look. When the
                        // list shifted while the request was pending, the reply is dropped and no
                        // dots are drawn.
                        if (looks_list.get(lookPosition).getSlug().equals(lookSlug)) {
                            // The list is cached even when filtering left it empty. An empty cache
                            // is requested again on the next tap.
                            looks_list.get(lookPosition).setItemsInTheSet(product_itm);
                            createdType = lookType;
                            showDots(lookPosition, holder);
                        }
                    } else {
                        // A reply with status 1 but no products gets the x icon and caches
                        // nothing.
                        holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorAlert.handleVolleyError(mActivity, error);
            }
        });

        // The tag request uses a 10 second timeout and one retry. It is a GET, so repeating it
        // does not change anything on the server.
        shopMorePrdts.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request object is built on every call, but it is queued only when nothing is cached
        // yet.
        if (!looks_list.get(lookPosition).getItemsInTheSet().isEmpty()) {
            showDots(lookPosition, holder);
        } else {
            System.out.println("----------getLookProducts-------" + url);
            AppController.getInstance().addToRequestQueue(shopMorePrdts);
        }
    }

    /**
     * Places one dot for each cached product with a usable position and stores each dot's
     * generated id for hideDots. The bag icon afterwards shows whether at least one dot was
     * placed.
     */
    private void showDots(int position, ViewHolder holder) {
        Log.e(TAG, "showDots pos="+position);
        boolean tagFlag = false;
        ArrayList<Shop_dealprdt_pojo> listImage = looks_list.get(position).getItemsInTheSet();
        for (Shop_dealprdt_pojo object : listImage) {

            // Products that lack either coordinate are skipped and get no view id.
            if (CommonMethods.isNullorEmpty(object.getLeftPos()) ||
                    CommonMethods.isNullorEmpty(object.getTopPos())) {
                continue;
            }

            int leftPos = 0;
            int topPos = 0;
            String leftX = object.getLeftPos();
            String topY = object.getTopPos();
            // Coordinates are truncated to whole percents, so "25.7" becomes 25. A parse failure
            // leaves the value at 0, which the next check skips.
            try {
                float v = Float.parseFloat(leftX);
                leftPos = (int) v;

                v = Float.parseFloat(topY);
                topPos = (int) v;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A coordinate of exactly 0 on either axis counts as missing, so a dot can never sit
            // on the left or top edge.
            if (leftPos == 0 || topPos == 0) continue;

            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.shopplable_tagwithtext,
                    null);

            TextView shoppabletagtext = layout.findViewById(R.id.shoppabletagtext);
            ImageView imgDot = layout.findViewById(R.id.imgDot1);
            // Generated ids are unique within the app, so hideDots can find this exact dot again
            // inside the row's layout.
            int viewId = View.generateViewId();
            layout.setId(viewId);
            object.setViewId(viewId);
            final String sourceUrl = object.getPrdt_shareUrl();

            // Text labels are shown only for upload_looks. For other types only the dot is shown.
            // createdType is the shared field that was set just before this call.
            if (createdType.equals("upload_looks")) {
                shoppabletagtext.setVisibility(View.VISIBLE);
            } else {
                shoppabletagtext.setVisibility(View.GONE);
            }
            shoppabletagtext.setText(object.getTag_tagno());
            imgDot.setTag("image");

            /*Displays the product info as tooltip*/
            imgDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tooltip already open is closed before the new one is shown, so at most
                    // one stays open from these taps.
                    scrollListen();
                    ViewTooltip.TooltipView tooltipView = ViewTooltip.on(mActivity, imgDot)
                            .autoHide(false, 0)
                            .clickToHide(true)
                            .color(Color.WHITE)
                            .text(object.getTagText())
                            .textColor(Color.BLACK)
                            .textSize(TypedValue.COMPLEX_UNIT_SP, 12)
                            .position(ViewTooltip.Position.BOTTOM)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .onClick(new ViewTooltip.ListenerClick() {
                                @Override
                                public void onClick(View view) {
                                    // A tap on the tooltip opens the product link through
                                    // urlRedirect.
                                    urlRedirect(sourceUrl);
                                }
                            }).show();
                    tooltipViews.add(tooltipView);
                }
            });


            // positions are percentages of the square image width
            int imageWidth = SquareImageView.sWidth;
            // For example, with a 1080 pixel image width, a left value of 25 gives a 270 pixel
            // margin and a top value of 50 gives 540. Both axes use the width because the image is
            // square.
            leftPos = (int) (leftPos / 100f * imageWidth);
            topPos = (int) (topPos / 100f * imageWidth);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = leftPos;
            lp.topMargin = topPos;

            holder.relSet.addView(layout, lp);
            tagFlag = true;
        }

        // The ticked icon and the "dotSet" marker are set only when at least one dot was placed.
        // Otherwise the x icon is shown and the marker stays null, so the next tap loads again.
        if (tagFlag) {
            holder.tvTapToTag.setTag("dotSet");
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_pink_ticked);
        } else {
            holder.img_shop_tag.setImageResource(R.drawable.shopping_bag_64_x);
        }
    }

    /**
     * Opens product links inside the app's web view through the site's retailer loader page
     * instead of opening them directly.
     */
    private void urlRedirect(String url) {
        Log.e(TAG, "urlRedirect=" + url);

        if (url != null && !CommonMethods.isNullorEmpty(url)) {
            String newURL = url;
            if (!url.startsWith("http")) {
                newURL = "http://" + url;
                Log.i(TAG, "newURL-" + newURL);
            }
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            // The target link is encoded so that its own query characters do not split the outer
            // query string.
            intent.putExtra("url",
                    "https://www.app.example/load-retailer?userId=" + str_user_id +
                            "&platform=android" +
                            "&page=shoppableTag" +
                            "&url=" + Uri.encode(newURL));
            mActivity.startActivity(intent);
        } else {
            // A null or empty link only shows a toast and nothing opens.
            Toast.makeText(mActivity, "Invalid product link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the detail screen from the product type. A null type is treated as empty, which
     * matches no branch.
     */
    private void tagRedirect(Shop_dealprdt_pojo pojo) {
        String productType = pojo.getProd_type();
        if ((productType == null)) productType = "";

        Log.e(TAG, "tagRedirect=" + pojo.toString());
        Intent intent = new Intent(mActivity, Detail_Page.class);

        // These names are compared ignoring case, while the "look" prefix check below is
        // case-sensitive.
        if (productType.equalsIgnoreCase("Ralvato") ||
                productType.equalsIgnoreCase("Runwaycatalog") ||
                productType.equalsIgnoreCase("Fashiontage")) {
            intent = new Intent(mActivity, Detail_Page.class);
            intent.putExtra("UserId", str_user_id);
            intent.putExtra("prdt_slug", pojo.getPrdt_slug());
            mActivity.startActivity(intent);

        } else if (productType.equalsIgnoreCase("ShopStyle")) {
            intent = new Intent(mActivity, Detail_Page_Affliate.class);
            intent.putExtra("prdt_slug", pojo.getPrdt_slug());
            mActivity.startActivity(intent);

        } else if (productType.startsWith("look")) {
            intent = new Intent(mActivity, Detail_Page_Looks.class);
            intent.putExtra("look_id", pojo.getPrdt_id());
            intent.putExtra("userName", "");
            intent.putExtra("userImage", "");
            mActivity.startActivity(intent);
        } else if (productType.equalsIgnoreCase("GoogleImg")) {
            intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("url", pojo.getPrdt_shareUrl());
            mActivity.startActivity(intent);
        } else if (productType.equalsIgnoreCase("RalvatoImg")) {
            intent = new Intent(mActivity, DetailItemImagePage.class);
            intent.putExtra("itemimage", pojo.getPrdt_image());
            intent.putExtra("itemtitle", pojo.getPrdt_name());
            intent.putExtra("itemlink", pojo.getPrdt_shareUrl());
            intent.putExtra("itemid", pojo.getPrdt_id());
            // A type that matches none of the branches opens nothing, and the intent built first
            // is not started.
            mActivity.startActivity(intent);
        }
    }

    /**
     * Closes every tooltip opened from dots in any row and replaces the list. It is public so that
     * code outside the adapter can dismiss them as well.
     */
    public void scrollListen() {
        for (ViewTooltip.TooltipView tooltipView : tooltipViews) {
            tooltipView.closeNow();
        }
        tooltipViews = new ArrayList<>();
    }

    /**
     * The report reasons lead only to a local confirmation dialog, and no request is sent from
     * here.
     */
    void reportSet() {
        String[] report = new String[]{"This is abusive", "This is offensive", "This is inappropriate", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Report Look");
        builder.setItems(report, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Index 3 matches the "Cancel" entry. Each of the three reasons shows the same
                // "reported" dialog.
                switch (position) {
                    case 3:
                        dialog.dismiss();
                        break;

                    default:
                        Alert_("Set Reported", "This set has been reported");
                        break;
                }

            }
        });
        builder.show();
    }
}
