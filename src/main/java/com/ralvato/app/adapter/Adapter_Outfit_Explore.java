/*
 * Binds a list of LooksFeedPojo outfits to recycled grid cells, each showing the outfit image, its
 * title, the owner's avatar and a promoted label. getView fills a cached ViewHolder for each cell
 * and attaches two click listeners that read the same list entry by position. The avatar opens
 * either the viewer's own page or the owner's closet, and the outfit image opens the look's detail
 * screen. Entries whose fav_status is "promo" show the label and report an ad metric on either
 * click. The logged-in user id is read once in the constructor and reused by every click.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ralvato.app.R;
import com.ralvato.app.ads.SendSetAdMetric;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.utils.Session_Filter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_Outfit_Explore extends BaseAdapter {


    Context context;
    LayoutInflater minflate;
    SessionManager session;
    ArrayList<LooksFeedPojo> arr_list;
    /**
     * Logged-in user id, read once from the session's login map at construction; an empty value
     * sends avatar clicks to the MyPage screen.
     */
    String str_user_id = "";

    Session_Filter session_filt;

    public Adapter_Outfit_Explore(Context context, ArrayList<LooksFeedPojo> arr_list) {

        this.context = context;
        this.arr_list = arr_list;
        minflate = LayoutInflater.from(context);
        session = new SessionManager(context);

        session_filt = new Session_Filter(context);

        session_filt.getRewardLooksSocketPoints();
        str_user_id = session.get_login_status().get("userId");
    }

    @Override
    public int getCount() {
        return arr_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the LooksFeedPojo, so callers of getItem receive an
        // Integer index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated only for new cells; recycled cells reuse the ViewHolder stored as
        // their tag and skip the findViewById lookups.
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.item_set_explore, parent, false);
            holder = new ViewHolder();
            holder.img_look = convertView.findViewById(R.id.ivSetImg);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.tvPromoted = convertView.findViewById(R.id.tvPromoted);
            holder.ivUserImg = convertView.findViewById(R.id.ivUserImg);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context).load(arr_list.get(position).getImage()).fitCenter()
                .placeholder(R.drawable.no_emcimage_100)
                .error(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_look);

        // Avatar source: a null path shows the noprofile drawable, and a path starting with "http"
        // loads as given. Any other value is treated as relative and appended to the fixed site
        // prefix, so "u/7.png" becomes the prefix followed by "u/7.png". Both network loads are
        // resized to 100×100.
        if (arr_list.get(position).getUserimage() != null) {
            if (arr_list.get(position).getUserimage().startsWith("http")) {
                Glide.with(context).load(arr_list.get(position).getUserimage())
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.noprofile).error(R.drawable.noprofile)
                        .override(100, 100).fitCenter()
                        .dontAnimate().into(holder.ivUserImg);
            } else {
                Glide.with(context).load("https://www.shop.example/" + arr_list.get(position).getUserimage())
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.noprofile).error(R.drawable.noprofile)
                        .override(100, 100).fitCenter()
                        .dontAnimate().into(holder.ivUserImg);
            }
        } else {
            Glide.with(context).load(R.drawable.noprofile).into(holder.ivUserImg);
        }
        holder.tvTitle.setText(arr_list.get(position).getName());

        // Listeners are replaced on every bind so a recycled cell acts on its current position
        // rather than the one it was first bound to.
        holder.ivUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Promoted entries report an outfit ad metric keyed by their slug before
                // navigating; the image click runs the same check.
                if (arr_list.get(position).getFav_status() != null) {
                    if (arr_list.get(position).getFav_status().equals("promo")) {
                        new SendSetAdMetric(context).sendSetAdMetric(arr_list.get(position).getSlug(), "outfit",
                                "0", "home", "", true);
                    }
                }

                // An empty id (no logged-in user) or an id equal to the look's owner opens the
                // viewer's own page. Any other owner opens that user's closet, with shop id, name
                // and user id as extras.
                if (str_user_id.equalsIgnoreCase("") || str_user_id.equalsIgnoreCase(arr_list.get(position).getUserid())) {
                    Intent i = new Intent(context, MyFragmentContainer.class);
                    i.putExtra("show", "MyPage");
                    i.putExtra("from", "looks");
                    context.startActivity(i);
                } else {
                    Intent in = new Intent(context, Closet_Other_User.class);
                    in.putExtra("alshopid", arr_list.get(position).getUsershopid());
                    in.putExtra("shop_name", arr_list.get(position).getUsername());
                    in.putExtra("shop_user_id", arr_list.get(position).getUserid());
                    context.startActivity(in);
                }

            }
        });

        holder.img_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arr_list.get(position).getFav_status() != null) {
                    if (arr_list.get(position).getFav_status().equals("promo")) {
                        new SendSetAdMetric(context).sendSetAdMetric(arr_list.get(position).getSlug(), "outfit",
                                "0", "home", "", true);
                    }
                }
                // The detail screen opens in image mode with comment and scroll flags off,
                // carrying the viewer id plus the look's id, owner name and avatar path.
                Intent in = new Intent(context, Detail_Page_Looks.class);
                in.putExtra("UserId", str_user_id);
                in.putExtra("look_id", arr_list.get(position).get_id());
                in.putExtra("userName", arr_list.get(position).getUsername());
                in.putExtra("userImage", arr_list.get(position).getUserimage());
                in.putExtra("comment", false);
                in.putExtra("isScroll", false);
                in.putExtra("isImage", true);
                context.startActivity(in);
            }
        });

        // Visibility is set in every branch because a recycled cell keeps whatever state its
        // previous item left.
        if (arr_list.get(position).getFav_status() != null) {
            if (arr_list.get(position).getFav_status().equals("promo"))
                holder.tvPromoted.setVisibility(View.VISIBLE);
            else
                holder.tvPromoted.setVisibility(View.GONE);
        } else
            holder.tvPromoted.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Cached child views of one cell, kept as the cell's tag.
     */
    public class ViewHolder {
        ImageView img_look;
        TextView tvTitle;
        TextView tvPromoted;
        CircleImageView ivUserImg;
    }
}
