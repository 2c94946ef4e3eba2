/*
 * Shows a list of members as RecyclerView rows, each with an avatar, a name and a Follow/Following
 * toggle, and filters the rows by user name. The adapter keeps two lists: originaldata is the full
 * list, and filteredData is what is displayed and indexed by position. ItemFilter always builds a
 * new filteredData from originaldata. Each bind reads the follow state from the local Room table
 * of followed ids. Tapping the toggle flips the row's updateStatus and posts to the server through
 * send_follower_data, and only a reply with status "1" updates the Room table and refreshes the
 * rows. The session user id is read once, sent as userId, and used to hide the toggle on the
 * user's own row.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.LikesMemberspojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Adapter_Likes_Members extends RecyclerView.Adapter<Adapter_Likes_Members.LikesViewHolder> implements Filterable {

    private final Context mContext;
    private final List<LikesMemberspojo> originaldata;
    /**
     * Starts as the same object as originaldata and is replaced by each filter result. Every
     * position lookup, including the toggle listener's, indexes this list.
     */
    private List<LikesMemberspojo> filteredData;
    /**
     * One ItemFilter instance is shared by all getFilter calls.
     */
    private ItemFilter mFilter = new ItemFilter();

    SessionManager sessionManager;
    final String sender_user_id;

    public Adapter_Likes_Members(List<LikesMemberspojo> list,final Context mContext) {
        this.originaldata = list;
        this.filteredData = originaldata;
        this.mContext = mContext;

        sessionManager = new SessionManager(mContext);
        HashMap<String, String> user = sessionManager.get_login_status();
        sender_user_id = user.get("userId");
    }

    @NonNull
    @Override
    public LikesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the row's root layout attributes are not resolved against the
        // RecyclerView.
        View view=LayoutInflater.from(mContext).inflate(R.layout.follower_following_list_item,null);
        return new LikesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LikesViewHolder holder, int i) {
        // The position refers to the filtered list, not the full one.
        LikesMemberspojo likesData = filteredData.get(i);
        String user_id = likesData.getUser_id();
        final String user_image = likesData.getUser_image();
        System.out.println("========follower==image===========>" + user_image);


        // Values that are null or do not start with "http" take the else branch and are appended
        // to the site base URL.
        if(user_image!=null && user_image.startsWith("http")){
            Picasso.with(mContext)
                    .load(user_image)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(holder.user_image);
        }else{
            Picasso.with(mContext)
                    .load("https://www.closetsite.example/" + user_image)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(holder.user_image);

        }

        holder.txt_user_name.setText(likesData.getUser_name());

        // The user's own row never shows a toggle. Every other row gets its state from the Room
        // table on each bind.
        if (user_id!=null && user_id.equals(sender_user_id)){
            holder.rel_follow_following.setVisibility(View.GONE);
        }else {
            holder.rel_follow_following.setVisibility(View.VISIBLE);
            // A non-null result means this user id is stored in the local following table, so the
            // row shows "Following".
            String resp = RoomDb.getRoomDb(mContext).followingDao().findById(likesData.getUser_id());
            Log.d("dbr","dbr="+resp+", "+likesData.getUser_id());

            if (resp != null) {
                // updateStatus mirrors the displayed state ("1" for Following, "0" for Follow),
                // and followclickListener uses it to decide which request to send.
                likesData.setUpdateStatus("1");
                holder.rel_follow_following.setBackground(mContext.getResources().getDrawable(R.drawable.border_plain_app_color));
                holder.txt_type.setTextColor(mContext.getResources().getColor(R.color.text_color));
                holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.following_tick));
                holder.txt_type.setText("Following");
            } else {
                likesData.setUpdateStatus("0");
                holder.rel_follow_following.setBackgroundColor(mContext.getResources().getColor(R.color.text_color));
                holder.txt_type.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.white_follow_plus));
                holder.txt_type.setText("Follow");
            }
            // The listener keeps the bind position and reads the item from filteredData when it is
            // clicked.
            holder.rel_follow_following.setOnClickListener(new followclickListener(i));
        }

        holder.rlay_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the info area reuses the avatar's click handler.
                holder.user_image.performClick();
            }
        });

        holder.user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user's own id opens MyPage with from set to "normal". Any other id opens
                // that member's closet by user id only, with the shop id and name left empty.
                if (likesData.getUser_id()!=null && likesData.getUser_id().equals(sender_user_id)) {
                    Intent i = new Intent(mContext, MyFragmentContainer.class);
                    i.putExtra("show", "MyPage");
                    i.putExtra("from", "normal");
                    mContext.startActivity(i);
                } else {
                    Intent ii = new Intent(mContext, Closet_Other_User.class);
                    ii.putExtra("alshopid", "");
                    ii.putExtra("shop_name", "");
                    ii.putExtra("shop_user_id", likesData.getUser_id());
                    mContext.startActivity(ii);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class LikesViewHolder extends RecyclerView.ViewHolder{
        CircleImageView user_image;
        TextView txt_closet_name,txt_user_name,txt_type;
        ImageView icon;
        RelativeLayout rel_follow_following, rlay_userinfo;

        public LikesViewHolder(@NonNull View itemView) {
            super(itemView);
            user_image = itemView.findViewById(R.id.imag_user);
            txt_closet_name = itemView.findViewById(R.id.txt_closet_name);
            txt_user_name = itemView.findViewById(R.id.user_name);
            txt_type = itemView.findViewById(R.id.txt_follow_follower_status);
            icon = itemView.findViewById(R.id.img_follow_follower_status);
            rel_follow_following = itemView.findViewById(R.id.rel_follow_following);
            rlay_userinfo = itemView.findViewById(R.id.rlay_userinfo);
        }
    }

    /**
     * Posts a form with the session userId, the target id as shopId, the type and followtype. A
     * status "1" reply is treated as success. A "Following" type then deletes the id from the Room
     * table, and a "Follow" type inserts it. Any other status, an unparsable body or a network
     * error leaves the table unchanged, so the next bind shows the stored state again.
     */
    public void send_follower_data(String url, final String str_type_status, final String shopId, final String str_follow_type) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=send_follower_data====>" + response);

                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("status");

                            if (status.equals("1")) {
                                if (str_type_status.equals("Following")) {
                                    Log.d("dbr DeleteById","dbr="+RoomDb.getRoomDb(mContext).followingDao().DeleteById(shopId)+", "+shopId);
                                } else if (str_type_status.equals("Follow")) {
                                    FollowingIds followingIds = new FollowingIds();
                                    followingIds.setFollowuser(shopId);
                                    RoomDb.getRoomDb(mContext).followingDao().insertRecord(followingIds);
                                }
                                // Rebinding makes every row re-read the Room table, which now
                                // holds the new state.
                                notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only printed, and nothing is shown to the user.
                        System.out.println("=========chan===error======>" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", sender_user_id);
                params.put("shopId", shopId);
                params.put("type", str_type_status);
                params.put("followtype", str_follow_type);
                System.out.println("=========data params==========>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }

        };
        // 30-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 30 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private class followclickListener implements View.OnClickListener {
        int myPosition;
        public followclickListener(int position) {
            this.myPosition=position;
        }
        @Override
        public void onClick(View view) {
            LikesMemberspojo listobject = filteredData.get(myPosition);

            // A row showing Following ("1") sends type "Following" with followtype "followings".
            // Otherwise it sends "Follow" with "followers". The flag flips at once, but the rebind
            // below reads the Room table again, so the label changes only after a successful reply
            // updates that table.
            if (listobject.getUpdateStatus() != null && listobject.getUpdateStatus().equalsIgnoreCase("1")){
                listobject.setType("Following");
                listobject.setUpdateStatus("0");
                send_follower_data("https://www.closetsite.example/android/v10/seller/shop-follow", "Following", listobject.getUser_id(), "followings");
            }else {
                listobject.setType("Follower");
                listobject.setUpdateStatus("1");
                send_follower_data("https://www.closetsite.example/android/v10/seller/shop-follow", "Follow", listobject.getUser_id(), "followers");
            }
            notifyDataSetChanged();
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test, so "an" keeps "Anna". An empty
            // constraint matches every row.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always filters the full list, so a shorter query widens the result again after a
            // longer one narrowed it.
            final List<LikesMemberspojo> list = originaldata;

            int count = list.size();
            final ArrayList<LikesMemberspojo> nlist = new ArrayList<LikesMemberspojo>(count);

            LikesMemberspojo filterableItem;

            for (int i = 0; i < count; i++) {
                filterableItem = list.get(i);

                if (filterableItem.getUser_name().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }

            }

            results.values = nlist;
            results.count = nlist.size();

            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the displayed list for the filter result and redraws all rows.
            filteredData = (List<LikesMemberspojo>) results.values;
            notifyDataSetChanged();
        }
    }
}
