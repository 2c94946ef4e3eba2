/*
 * Shows a list of ambassador sets as RecyclerView rows, each with a set image, the owner's avatar
 * and the set name. The constructor reads the logged-in user id from the session once.
 * onBindViewHolder loads both images with Glide and attaches two click handlers that start
 * activities: the set image opens the look detail screen, and the avatar opens either the user's
 * own page or the owner's closet. The row count is the size of the list passed in, so that list is
 * exactly what is shown.
 */
package com.ralvato.app.adapter;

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
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.pojo.Ambassadorset_Pojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Adapter_Ambassadors extends RecyclerView.Adapter<Adapter_Ambassadors.ViewHolder> {

    List<Ambassadorset_Pojo> arr_list = new ArrayList<>();
    Context context;
    LayoutInflater mInflater;
    SessionManager sessionManager;
    /**
     * Read once in the constructor, so a later change of session user is not seen by an adapter
     * that already exists.
     */
    private final String userId;

    public Adapter_Ambassadors(Context context, List<Ambassadorset_Pojo> arr_list) {
        this.context = context;
        // Only the reference is kept, so the caller's later edits to this list appear after a
        // notify call.
        this.arr_list = arr_list;
        this.mInflater = LayoutInflater.from(context);
        sessionManager = new SessionManager(context);
        HashMap<String, String> userDetails = sessionManager.get_login_status();
        userId = userDetails.get("userId");
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row resolve its layout params
        // against the RecyclerView while leaving attachment to the RecyclerView itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ambassador_sets_new, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The set image URL goes through CommonMethods.checkBaseUrl, is decoded at 256x256 and
        // fit-centred, and uses the same drawable as both placeholder and error image.
        Glide.with(context).load(CommonMethods.checkBaseUrl(arr_list.get(position).getImage())).override(256, 256).fitCenter().placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100).into(holder.img_prdt_image);

        holder.img_prdt_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the look detail for this set's id with an empty user name and image,
                    // comments and scrolling off, and isImage set to true.
                    Intent ii = new Intent(context, Detail_Page_Looks.class);
                    ii.putExtra("look_id", arr_list.get(position).getId());
                    ii.putExtra("userName","");
                    ii.putExtra("userImage","");
                    ii.putExtra("comment", false);
                    ii.putExtra("isScroll", false);
                    ii.putExtra("isImage", true);
                    context.startActivity(ii);
                }
            });

        // Avatar source: a null value uses the bundled noprofile drawable, a value starting with
        // "http" is loaded as a full URL, and anything else is treated as a relative path after
        // the site base URL, so "uploads/a.jpg" becomes the base plus "uploads/a.jpg".
        if (arr_list.get(position).getUserimage() != null) {
            if (arr_list.get(position).getUserimage().startsWith("http")) {

                // Both remote branches use high priority, a 100x100 decode, fit-centre and no
                // crossfade, with noprofile as placeholder and error image.
                Glide.with(context)
                        .load(arr_list.get(position).getUserimage())
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.noprofile)
                        .error(R.drawable.noprofile)
                        .override(100, 100)
                        .fitCenter()
                        .dontAnimate()
                        .into(holder.ivUserImg);
            } else {
                Glide.with(context)
                        .load("https://www.closetsite.example/" +arr_list.get(position).getUserimage())
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.noprofile)
                        .error(R.drawable.noprofile)
                        .override(100, 100)
                        .fitCenter()
                        .dontAnimate()
                        .into(holder.ivUserImg);

            }
        } else {
            // Going through Glide rather than setting the resource directly also replaces any
            // request still pending on this recycled ImageView.
            Glide.with(context)
                    .load(R.drawable.noprofile)
                    .into(holder.ivUserImg);
        }

        holder.ivUserImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty session user id, or one equal to the set owner's id, leads to the
                    // container's MyPage screen. Any other value opens the set owner's closet
                    // with their shop id, name and user id.
                    if (userId.equalsIgnoreCase("") || userId.equalsIgnoreCase(arr_list.get(position).getUserid())) {
                        Intent i = new Intent(context, MyFragmentContainer.class);
                        i.putExtra("show", "MyPage");
                        i.putExtra("from", "looks");
                        context.startActivity(i);
                    } else {
                        Intent ii = new Intent(context, Closet_Other_User.class);
                        ii.putExtra("alshopid", arr_list.get(position).getUsershopid());
                        ii.putExtra("shop_name", arr_list.get(position).getUsername());
                        ii.putExtra("shop_user_id", arr_list.get(position).getUserid());
                        context.startActivity(ii);
                    }
                }
            });

        // The set name is taken from getName, not from any user field.
        holder.txt_looks_name.setText(arr_list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    /**
     * Looks up the title, set image and avatar views once per inflated row, so binding does not
     * call findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_looks_name;
        ImageView img_prdt_image,ivUserImg;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_looks_name =  itemView.findViewById(R.id.tvTitle);
            img_prdt_image = itemView.findViewById(R.id.ivSetImg);
            ivUserImg = itemView.findViewById(R.id.ivUserImg);
        }
    }
}
