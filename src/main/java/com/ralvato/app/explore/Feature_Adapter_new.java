/*
 * Binds a list of Recent_Looks_Pojo sets to RecyclerView rows, each showing the set image, the
 * owner's avatar, the set name and a promoted badge. The constructor reads the logged-in userId
 * from SessionManager once, and onBindViewHolder then loads images with Glide and attaches click
 * listeners that start activities through the stored context. The redirection field, read at click
 * time, picks whether the set image opens a collection detail or a look detail screen. The
 * avatar's target depends on whether the set belongs to the current user.
 */
package com.ralvato.app.explore;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ralvato.app.R;
import com.ralvato.app.ads.SendSetAdMetric;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.mycollections.CollectionDetailActivity;
import com.ralvato.app.pojo.Recent_Looks_Pojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Feature_Adapter_new extends RecyclerView.Adapter<Feature_Adapter_new.ViewHolder> {

    LayoutInflater mInflater;
    /**
     * The caller's list is stored by reference, so later changes to it show up once the adapter is
     * notified.
     */
    ArrayList<Recent_Looks_Pojo> arr_list;
    Context context;
    SessionManager sessionManager;
    String userId;
    /**
     * Read only inside the set-image click listener, so a change through setRedirection applies to
     * the next click even on rows already bound.
     */
    String redirection = "Outfits";

    public void setRedirection(String redirection) {
        this.redirection = redirection;
    }

    public Feature_Adapter_new(Context context, ArrayList<Recent_Looks_Pojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        mInflater = LayoutInflater.from(context);
        sessionManager = new SessionManager(context);
        HashMap<String, String> h = sessionManager.get_login_status();
        // Captured once at construction, so a later login or logout is not seen by this adapter
        // instance.
        userId = h.get("userId");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing parent
        // still lets the layout params from the row XML apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ambassador_sets_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The set image is decoded at 256x256, with the same drawable shown while loading and on
        // failure.
        Glide.with(context)
                .load(CommonMethods.checkBaseUrl(arr_list.get(position).getImage()))
                .override(256, 256)
                .fitCenter()
                .placeholder(R.drawable.no_emcimage_100)
                .error(R.drawable.no_emcimage_100)
                .into(holder.img_prdt_image);
        holder.img_prdt_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match ignores case, so "Collections" also opens the collection screen; any
                // other value, including the default "Outfits", takes the look-detail branch.
                if (redirection.equalsIgnoreCase("collections")) {
                    Intent intent = new Intent(context, CollectionDetailActivity.class);
                    intent.putExtra("collection_id", arr_list.get(position).getId());
                    intent.putExtra("type", "grid");
                    context.startActivity(intent);
                }
                else{
                    // Calls sendSetAdMetric with the set's slug and fixed arguments before the
                    // look detail screen starts.
                    new SendSetAdMetric(context).sendSetAdMetric(arr_list.get(position).getSlug(),"outfit","1","home","",true);
                    Intent intent = new Intent(context, Detail_Page_Looks.class);
                    intent.putExtra("look_id", arr_list.get(position).getId());
                    intent.putExtra("userName", arr_list.get(position).getUserName());
                    intent.putExtra("userImage", "");
                    intent.putExtra("comment", false);
                    intent.putExtra("isScroll", false);
                    intent.putExtra("isImage", true);
                    context.startActivity(intent);
                }
            }
        });

        // A null avatar path falls through to the no-profile drawable.
        if (arr_list.get(position).getStrUserImage() != null) {
            // Paths beginning with "http" are used as full URLs; any other value is treated as
            // relative and appended to a fixed site root, so "uploads/a.jpg" becomes that root
            // followed by "uploads/a.jpg".
            if (arr_list.get(position).getStrUserImage().startsWith("http")) {
                Glide.with(context)
                        .load(arr_list.get(position).getStrUserImage())
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.noprofile)
                        .error(R.drawable.noprofile)
                        .override(100, 100)
                        .fitCenter()
                        .dontAnimate()
                        .into(holder.ivUserImg);
            } else {
                Glide.with(context)
                        .load("https://www.stylehub.example/" + arr_list.get(position).getStrUserImage())
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.noprofile)
                        .error(R.drawable.noprofile)
                        .override(100, 100)
                        .fitCenter()
                        .dontAnimate()
                        .into(holder.ivUserImg);
            }
        } else {
            // An explicit load, rather than leaving the view alone, replaces any avatar left from
            // the row this recycled holder showed before.
            Glide.with(context)
                    .load(R.drawable.noprofile)
                    .into(holder.ivUserImg);
        }

        holder.ivUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty userId (no logged-in user), or the set owner's own id, opens the
                // user's own page container instead of the other user's closet.
                if (userId.equalsIgnoreCase("") || userId.equalsIgnoreCase(arr_list.get(position).getStruserId())) {
                    Intent intent = new Intent(context, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "looks");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Closet_Other_User.class);
                    intent.putExtra("alshopid", arr_list.get(position).getStrShopId());
                    intent.putExtra("shop_name", arr_list.get(position).getUserName());
                    intent.putExtra("shop_user_id", arr_list.get(position).getStruserId());
                    context.startActivity(intent);
                }
            }
        });
        holder.txt_looks_name.setText(arr_list.get(position).getName());

        // Only the exact string "true" shows the badge; "TRUE", "false" or null hide it. Both
        // branches set visibility because a recycled holder keeps the previous row's state.
        if (arr_list.get(position).getIsPromoted() != null && arr_list.get(position).getIsPromoted().equals("true")) {
            holder.tvPromoted.setVisibility(View.VISIBLE);
        } else {
            holder.tvPromoted.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly.
        return arr_list.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_prdt_image, ivUserImg;
        private TextView txt_looks_name, tvPromoted;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_looks_name = itemView.findViewById(R.id.tvTitle);
            tvPromoted = itemView.findViewById(R.id.tvPromoted);
            img_prdt_image = (ImageView) itemView.findViewById(R.id.ivSetImg);
            ivUserImg = itemView.findViewById(R.id.ivUserImg);
        }

    }
}
