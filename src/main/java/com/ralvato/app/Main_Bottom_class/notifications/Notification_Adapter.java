/*
 * Supplies the rows of a notification list: for each position, getView fills a recycled or newly
 * inflated row from one NotificationPojo in the list handed to the constructor. A row shows the
 * sender avatar, a time text, a background and text colours chosen by read status, and a sentence
 * chosen by the notification type string, with a product image for some types. Images load
 * asynchronously through Picasso, and relative paths are prefixed with a fixed site base address.
 * The user id, read once from SessionManager at construction, decides whether tapping the avatar
 * opens the user's own page or another user's closet. The private setDateText helper formats a
 * date as Today, Yesterday or a short date, followed by a time string.
 */
package com.ralvato.app.Main_Bottom_class.notifications;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.widgets.TimeStampUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Row data lives in the list passed to the constructor, and the adapter keeps that same reference,
 * so the caller can change the list and then call notifyDataSetChanged to refresh the rows.
 * getCount, getView and the click listeners all index into it by position, so a position must be
 * below its current size when they run.
 */
public class Notification_Adapter extends BaseAdapter
{
    /**
     * Used to inflate rows, resolve colours and drawables, start Picasso loads and launch
     * activities from avatar taps.
     */
    Context ctx;
    /**
     * Created once from ctx in the constructor and reused for every row inflation.
     */
    LayoutInflater inflater;
    /**
     * Replaced by the caller's list in the constructor; a null list passed there makes getCount
     * and getView throw on first use.
     */
    ArrayList<NotificationPojo> notifications = new ArrayList<>();
    /**
     * Compared with each notification's sender id on an avatar tap. It is assigned only in the
     * constructor, so a later change in the session is not seen by an existing adapter.
     */
    String userId = "";

    /**
     * ctx must be set before LayoutInflater.from and SessionManager use it, which is why that
     * assignment comes first.
     */
    public Notification_Adapter(Context notification_activity, ArrayList<NotificationPojo> notifications)
    {
        this.ctx = notification_activity;
        this.notifications = notifications;
        inflater = LayoutInflater.from(ctx);
        notifyDataSetChanged();
        // Only the userId entry of the login status is kept. If that lookup yields null, no
        // non-null sender id equals it, so every avatar tap goes to the other-user screen.
        userId = new SessionManager(ctx).get_login_status().get("userId");
    }


    @Override
    public int getCount()
    {
        // The row count is the live list size, so additions or removals show after the next
        // notifyDataSetChanged.
        return notifications.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself boxed as an Integer, not the NotificationPojo; callers that
        // need the notification must read it from the list by index.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id, so an id is not tied to a notification and changes
        // when items are inserted or removed ahead of it.
        return position;
    }

    @Override
    public View getView(final int i, View v, ViewGroup group)
    {
        // Rows are recycled: v is null only when the list needs a fresh row, and otherwise it is a
        // row built earlier whose Viewholder sits in its tag. Every view property set below must
        // be set on every path, or a recycled row keeps values from the position it showed before.
        final Viewholder vh;
        if (v == null)
        {
            vh = new Viewholder();
            // Passing group with attachToRoot false lets the row layout's params apply without
            // adding the row to the parent, which the list view does itself.
            v = inflater.inflate(R.layout.notifi_single_item, group, false);
            vh.user_image = (ImageView) v.findViewById(R.id.image_);
            vh.product_image = (ImageView) v.findViewById(R.id.product_image);
            vh.txt_description = (TextView) v.findViewById(R.id.txt_message_description);
            vh.txt_date = (TextView) v.findViewById(R.id.txt_date);
            vh.rel_notify = (RelativeLayout) v.findViewById(R.id.rel_notify);
            // Storing the holder in the tag means findViewById runs only once per inflated row,
            // not on every bind.
            v.setTag(vh);
        } else
        {
            vh = (Viewholder) v.getTag();
        }
        // When the sentence time is null the date text is cleared, so a recycled row does not keep
        // the previous row's date.
        if(notifications.get(i).getSentenceTime()!=null){
            vh.txt_date.setText(notifications.get(i).getSentenceTime());
        } else {
            vh.txt_date.setText("");
        }
        // A read status of exactly "1" gets the notification_unread_color background with white
        // text; any other value, including "0" or an empty string, gets a white background with
        // black text. getRead_status must not be null, since equals is called on it directly. Both
        // branches set all three colours, so a recycled row never mixes the two styles.
        if(notifications.get(i).getRead_status().equals("1"))
        {
            // A colour resource is fetched as a drawable so it can be set as the row background.
            vh.rel_notify.setBackground(ctx.getResources().getDrawable(R.color.notification_unread_color));
            vh.txt_description.setTextColor(ctx.getResources().getColor(R.color.white));
            vh.txt_date.setTextColor(ctx.getResources().getColor(R.color.white));
        }
        else
        {
            vh.rel_notify.setBackground(ctx.getResources().getDrawable(R.color.white));
            vh.txt_description.setTextColor(ctx.getResources().getColor(R.color.black));
            vh.txt_date.setTextColor(ctx.getResources().getColor(R.color.black));
        }
        // When the avatar is null or empty no load is started; any pending load is cancelled and
        // the default image is shown.
        if(notifications.get(i).getSenderavatar()!=null && notifications.get(i).getSenderavatar().length()>0){
            if(notifications.get(i).getSenderavatar().contains("https://") || notifications.get(i).getSenderavatar().contains("http://")){
                // The placeholder shows the default user icon until the download finishes, which
                // also hides the previous sender's image on a recycled row.
                Picasso.with(ctx).load(notifications.get(i).getSenderavatar()).placeholder(R.drawable.ic_user_default).into(vh.user_image);;
            }else{
                Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getSenderavatar()).placeholder(R.drawable.ic_user_default).into(vh.user_image);;
            }

        } else {
            // Cancelling is needed because a load started when this recycled row showed another
            // notification could otherwise finish later and overwrite the default image.
            Picasso.with(ctx).cancelRequest(vh.user_image);
            vh.user_image.setImageResource(R.drawable.ic_user_default);
        }
        // Types are matched case-insensitively and the first match wins, so each type string must
        // appear in only one branch. An unrecognised type falls through to the final else, which
        // shows just the sender name. A null or empty description skips the whole chain, clearing
        // the text and hiding the product image.
        if(notifications.get(i).getDescription()!=null && !notifications.get(i).getDescription().equals("")){
            // Types that refer to an item or a set show the product image and load it with the
            // same full-or-relative address rule as the avatar; the other types hide it with GONE.
            if(notifications.get(i).getDescription().equalsIgnoreCase("like"))
            {
                vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> liked your item."));
                // Visibility must be set again here because a recycled row may have hidden the
                // image for a type without one.
                vh.product_image.setVisibility(View.VISIBLE);
                // getProduct_image must be non-null for every type that reaches a product-image
                // branch, since contains is called on it directly.
                if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                    Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                }else{
                    Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                }
            }else
            if (notifications.get(i).getDescription().equalsIgnoreCase("internal_share") || notifications.get(i).getDescription().equalsIgnoreCase("external_share"))
            {
                // Internal and external shares produce the same sentence, so the share channel is
                // not shown to the user.
                vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> shared your item."));
                vh.product_image.setVisibility(View.VISIBLE);
                if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                    Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                }else{
                    Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                }
            } else
            if (notifications.get(i).getDescription().equalsIgnoreCase("product-message"))
            {
                // product-message and shop-message, further down, produce the same sentence, and
                // neither shows a product image.
                vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> left a message for you."));
                vh.product_image.setVisibility(View.GONE);
            } else

            if(notifications.get(i).getDescription().equalsIgnoreCase("following"))
            {
                // Follow notifications carry no item, so the product image is hidden.
                vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> is now following you."));
                vh.product_image.setVisibility(View.GONE);
            }

              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("looks_like"))
              {
                  // looks_like, looksproductcomments and looks_internal_share refer to a set; the
                  // first two show the product image, while the share case hides it.
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> liked your set."));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("new-listing"))
              {
                  // new-listing also shows the product image, loaded from getProduct_image in the
                  // same way as for likes.
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> Congratulations! Your listing has been published."));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("looksproductcomments"))
              {
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> commented on your set."));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("comments"))
              {
                  // comments is matched against the whole string, so looksproductcomments and
                  // grouppostscomments never land here; each has its own branch.
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> commented on your item."));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("offer-request"))
              {
                  // For offer-request the bold sender name comes at the end of the sentence; a
                  // sender shop12 shows as Great news ! You’ve received an offer from @shop12,
                  // with @shop12 in bold.
                  vh.txt_description.setText(Html.fromHtml("Great news ! You’ve received an offer from<b> @"+notifications.get(i).getSendername() + " </b>"));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("offer-message-user"))
              {
                  // offer-message-user shows the product image like the other offer types.
                  vh.txt_description.setText(Html.fromHtml("You’ve received a offer message from<b> @"+notifications.get(i).getSendername() + " </b>"));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("offer-accepted"))
              {
                  vh.txt_description.setText(Html.fromHtml("Great news ! <b> @"+notifications.get(i).getSendername() + " </b> accepted an offer from you."));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("offer-declined"))
              {
                  // This offer sentence has no bold markup, so the sender name renders as plain
                  // text.
                  vh.txt_description.setText(Html.fromHtml("You’ve declined an offer from @"+notifications.get(i).getSendername()));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("order-received"))
              {
                  // The order types from order-received to order-cancelled-user never show a
                  // product image. The -seller types name the sender as the one who changed the
                  // status, and the -user types name the sender as the seller of the user's order.
                  vh.txt_description.setText(Html.fromHtml("Great news ! <b> @"+notifications.get(i).getSendername() +" </b> has placed an order."));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("order-shipped-seller"))
              {
                  vh.txt_description.setText(Html.fromHtml("Great news ! <b> @"+notifications.get(i).getSendername() +" </b> has changed status to shipping."));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("order-delivered-seller"))
              {
                  vh.txt_description.setText(Html.fromHtml("Great news ! <b> @"+notifications.get(i).getSendername() +" </b> has change status to delivered."));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("order-cancelled-seller"))
              {
                  vh.txt_description.setText(Html.fromHtml("Great news ! <b> @"+notifications.get(i).getSendername() +" </b> has change status to cancelled."));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("order-shipped-user"))
              {
                  vh.txt_description.setText(Html.fromHtml("Your order has been shipped by the seller<b> @"+notifications.get(i).getSendername() +" </b>"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("order-delivered-user"))
              {
                  vh.txt_description.setText(Html.fromHtml("Your order has been delivered by the seller<b> @"+notifications.get(i).getSendername() +" </b>"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("order-cancelled-user"))
              {
                  vh.txt_description.setText(Html.fromHtml("Your order has been cancelled by the seller<b> @"+notifications.get(i).getSendername() +" </b>"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("shop-message"))
              {
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> left a message for you."));
                  vh.product_image.setVisibility(View.GONE);
              }
        else

              if(notifications.get(i).getDescription().equalsIgnoreCase("product-review"))
              {
                  // Reviews show the product image, in the same way as likes and comments.
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> sent you a review."));
                  vh.product_image.setVisibility(View.VISIBLE);
                  if(notifications.get(i).getProduct_image().contains("http://") || notifications.get(i).getProduct_image().contains("https://")){
                      Picasso.with(ctx).load(notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }else{
                      Picasso.with(ctx).load("https://www.styleshare.example/" + notifications.get(i).getProduct_image()).placeholder(R.drawable.no_emcimage_100).into(vh.product_image);;
                  }
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("looks_internal_share"))
              {
                  // Set shares hide the product image, unlike item shares above.
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> shared your set"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("grouppostscomments"))
              {
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> commented on your group post"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("grouppostsreply"))
              {
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> replied on your group post"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("new post"))
              {
                  // For group types getProduct_name carries the group name, which is bolded; a
                  // sender shop12 posting in a group named Knitters shows as @shop12 posted on
                  // Knitters group, with both names in bold.
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> posted on <b>" + notifications.get(i).getProduct_name() + "</b> group"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("post_like"))
              {
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> liked your post in <b>" + notifications.get(i).getProduct_name() + "</b> group"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("referal_join"))
              {
                  // Referral joins carry no item, so only the joining user's name is shown.
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> joined by using your referral code"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("groupinvitejoin"))
              {
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> added you on <b>"+ notifications.get(i).getProduct_name() + "</b> group"));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("groupjoin"))
              {
                  vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b> joined your group"));
                  vh.product_image.setVisibility(View.GONE);
              }
             else
              if(notifications.get(i).getDescription().equalsIgnoreCase("reward_set_like") || notifications.get(i).getDescription().equalsIgnoreCase("reward_items_like"))
              {
                  // Reward types build plain sentences from getReward_point and getProduct_name,
                  // with no sender name. A reward point of 5 for a set named Summer gives Earned 5
                  // points through like for Summer. Set and item likes share this sentence, as do
                  // set and item comments below.
                  vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " points through like for "+notifications.get(i).getProduct_name()));
                  vh.product_image.setVisibility(View.GONE);
              }
            else
              if(notifications.get(i).getDescription().equalsIgnoreCase("reward_set_comment") || notifications.get(i).getDescription().equalsIgnoreCase("reward_items_comment"))
              {
                  vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " points through comment for "+notifications.get(i).getProduct_name()));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("reward_set_externalshare"))
              {
                  // External shares of sets and items are matched separately so the sentence can
                  // say set or Items.
                  vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " points for sharing the set "+notifications.get(i).getProduct_name()));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("reward_items_externalshare"))
              {
                  vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " points for sharing the Items "+notifications.get(i).getProduct_name()));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
              if(notifications.get(i).getDescription().equalsIgnoreCase("reward_group"))
              {
                  vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " for creating a group "+notifications.get(i).getProduct_name()));
                  vh.product_image.setVisibility(View.GONE);
              }
              else
                  if(notifications.get(i).getDescription().equalsIgnoreCase("reward_set"))
                  {
                      vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " points for creating a set "+notifications.get(i).getProduct_name()));
                      vh.product_image.setVisibility(View.GONE);
                  }
                  else
                  if(notifications.get(i).getDescription().equalsIgnoreCase("reward_affliate"))
                  {
                      // Here getProduct_name is the clicked item, placed inside the sentence about
                      // one of the user's sets.
                      vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " points since the item "+notifications.get(i).getProduct_name() +" in one of your created set has been clicked by another user"));
                      vh.product_image.setVisibility(View.GONE);
                  }
                  else
                  if(notifications.get(i).getDescription().equalsIgnoreCase("reward_group_like"))
                  {
                      vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " points for getting a like on your post"));
                      vh.product_image.setVisibility(View.GONE);
                  }
                  else
                  if(notifications.get(i).getDescription().equalsIgnoreCase("invite group"))
                  {
                      // The type string includes a space and is matched exactly apart from case,
                      // like new post above.
                      vh.txt_description.setText(Html.fromHtml("Earned "+notifications.get(i).getReward_point() + " points for getting a like on your post"));
                      vh.product_image.setVisibility(View.GONE);
                  } else
                  {
                      // Fallback for any other non-empty type: only the bolded sender name is
                      // shown, so a type with no branch still renders a row, just without a
                      // sentence.
                      vh.txt_description.setText(Html.fromHtml("<b>@" + notifications.get(i).getSendername() + "</b>"));
                      vh.product_image.setVisibility(View.GONE);
                  }
        } else {
            vh.txt_description.setText("");
            vh.product_image.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, replacing the one a recycled row carried, so the
        // captured position i always matches the row now shown. Only the avatar gets a listener in
        // this method.
        vh.user_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The list is read at tap time, so the sender is looked up from whatever sits at
                // position i when the tap happens. A sender id equal to the stored userId opens
                // MyFragmentContainer with show=MyPage and from=normal; any other sender,
                // including a null id, opens Closet_Other_User with an empty shop id and shop name
                // and the sender id as shop_user_id.
                if(notifications.get(i).getSenderid()!=null && notifications.get(i).getSenderid().equals(userId)){
                    Intent in = new Intent(ctx, MyFragmentContainer.class);
                    in.putExtra("show","MyPage");
                    in.putExtra("from","normal");
                    ctx.startActivity(in);
                }else{
                    Intent in = new Intent(ctx, Closet_Other_User.class);
                    in.putExtra("alshopid","");
                    in.putExtra("shop_name","");
                    in.putExtra("shop_user_id", notifications.get(i).getSenderid());
                    ctx.startActivity(in);
                }
            }
        });
        // When the row was recycled, the same view object that came in is returned, which is what
        // the list view expects.
        return v;
    }

    /**
     * Caches the views found in a row so rebinding skips the lookups; there is one instance per
     * inflated row, stored in the row's tag.
     */
    private class Viewholder
    {
        ImageView product_image, user_image;
        TextView txt_description, txt_date;
        RelativeLayout rel_notify;
    }



    /**
     * Writes a label of Today, Yesterday or a short date, each followed by a space and timeStamp.
     * textViewDate is compared with the start of today and of the day before, both computed by
     * TimeStampUtils, and timeStamp is appended as given, without parsing.
     */
    private void setDateText(TextView textView, Date textViewDate, String timeStamp) {

        // Today's date
        final Date today = TimeStampUtils.getStartOfDay(Calendar.getInstance().getTimeInMillis());
        // The day before today
        final Date yesterday = TimeStampUtils.getYesterdayDate(today);

        // Date.equals matches only identical millisecond values. textViewDate must be normalised
        // the same way TimeStampUtils.getStartOfDay normalises today, or "Today" and "Yesterday"
        // never match.
        if (textViewDate.equals(today)) {
            // With timeStamp 10:30, a date equal to the start of today gives Today 10:30.
            textView.setText("Today "+timeStamp);
        } else if (textViewDate.equals(yesterday)) {
            textView.setText("Yesterday "+timeStamp);
        } else {
            // Older and future dates both fall here. The pattern gives a two-digit day, an
            // abbreviated month and a two-digit year; the English locale keeps the month names the
            // same on any device, and a new formatter is made on each call.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
            textView.setText(sdf.format(textViewDate)+" "+timeStamp);
        }
    }

}
