/*
 * Binds set search results to grid cells, each showing a set image, its owner's avatar, a title
 * and a promoted label for items of type "ad". It holds the activity's list by reference, so
 * changes to that list appear after a notify call. Tapping a cell opens the set detail screen.
 * Tapping the avatar opens the user's own page or the owner's closet, comparing the owner id with
 * the login user id read once at construction. Ad items also send a click metric tagged with the
 * current search query.
 */
package com.ralvato.app.search.set_preview_search;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.ads.SendSetAdMetric;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.utils.SessionManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class SetPreviewSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list instance the activity appends to and inserts ads into; this class only reads
     * it.
     */
    private final List<SetPreviewSearchPojo> items;
    /**
     * userId comes from the login session. searchQuery stays empty until setSearchQuery is called
     * and is sent with ad click metrics.
     */
    private String userId, searchQuery = "";

    public SetPreviewSearchAdapter(Context context, List<SetPreviewSearchPojo> items) {
        this.items = items;
        SessionManager login = new SessionManager(context);
        HashMap<String, String> user = login.get_login_status();
        userId = user.get("userId");
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item, ad or not, uses one layout and one view type; ads differ only by the
        // promoted label set in bind.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_set_search, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        Context context;
        private ImageView ivSetImg;
        private CircleImageView ivUserImg;
        private TextView tvTitle, tvPromoted;
        private RelativeLayout rootLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            rootLayout = itemView.findViewById(R.id.rlItemSetSearch);
            ivSetImg = itemView.findViewById(R.id.ivSetImg);
            ivUserImg = itemView.findViewById(R.id.ivUserImg);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPromoted = itemView.findViewById(R.id.tvPromoted);
        }

        /**
         * Click listeners below capture this position and read whatever item sits at that index
         * when tapped; they are recreated on each bind.
         */
        public void bind(final int position) {

            // Image values starting with "http" are loaded as given; other values are treated as
            // paths on the app's host and prefixed with it. Glide scales the image to 256x256 and
            // shows a placeholder while loading.
            if (items.get(position).getImage() != null && items.get(position).getImage().startsWith("http")) {
                Glide.with(context)
                        .load(items.get(position).getImage())
                        .override(256, 256)
                        .placeholder(R.drawable.no_emcimage_100)
                        .into(ivSetImg);
            } else {
                Glide.with(context)
                        .load("https://www.app-host.example/" + items.get(position).getImage())
                        .override(256, 256)
                        .placeholder(R.drawable.no_emcimage_100)
                        .into(ivSetImg);
            }
            // The avatar follows the same absolute-or-relative rule through Picasso at 100x100; a
            // null value shows a fixed no-image drawable instead.
            if (items.get(position).getUserimage() != null) {

                if (items.get(position).getUserimage().startsWith("http")) {

                    Picasso.with(context)
                            .load(items.get(position).getUserimage())
                            .placeholder(R.drawable.noprofile)
                            .resize(100, 100)
                            .into(ivUserImg);


                } else {
                    Picasso.with(context).load("https://www.app-host.example/" + items.get(position).getUserimage()).
                            placeholder(R.drawable.noprofile).
                            resize(100, 100).
                            into(ivUserImg);
                }

            } else {
                Picasso.with(context).load(R.drawable.no_image_available).
                        resize(100, 100).
                        into(ivUserImg);
            }

            tvTitle.setText(items.get(position).getName());

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send ad metric if ad promoted looks
                    if (items.get(position).getType() != null && items.get(position).getType().equals("ad")) {
                        // The last argument true marks a click, unlike the false sent when the
                        // activity inserted the ad.
                        new SendSetAdMetric(context).sendSetAdMetric(items.get(position).getSlug(), "outfit", "0", "search", searchQuery, true);
                    }

                    // The detail screen receives the set id plus flags for how it first displays.
                    Intent intent = new Intent(context, Detail_Page_Looks.class);
                    intent.putExtra("look_id", items.get(position).get_id());
                    intent.putExtra("comment", false);
                    intent.putExtra("isScroll", false);
                    intent.putExtra("isImage", true);
                    context.startActivity(intent);
                }
            });

            ivUserImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // send ad metric if ad promoted looks
                    if (items.get(position).getType() != null && items.get(position).getType().equals("ad")) {
                        new SendSetAdMetric(context).sendSetAdMetric(items.get(position).getSlug(), "outfit", "0", "search", searchQuery, true);
                    }

                    // An owner id equal to the login user id opens the user's own page; any other
                    // owner opens that user's closet by shop id and user id.
                    if (items.get(position).getUserid().equals(userId)) {
                        // show  my closet

                        Intent i = new Intent(context, MyFragmentContainer.class);
                        i.putExtra("show", "MyPage");
                        i.putExtra("from", "looks");
                        context.startActivity(i);

                    } else {
                        // show other user closet

                        Intent intent = new Intent(context, Closet_Other_User.class);
                        intent.putExtra("alshopid", items.get(position).getUsershopid());
                        intent.putExtra("shop_user_id", items.get(position).getUserid());
                        context.startActivity(intent);
                    }
                }
            });

            // Set on every bind because views are recycled; without the else branch a reused cell
            // would keep the label from an earlier ad.
            if (items.get(position).getType() != null && items.get(position).getType().equals("ad")) {
                tvPromoted.setVisibility(View.VISIBLE);
            } else {
                tvPromoted.setVisibility(View.GONE);
            }
        }
    }
}
