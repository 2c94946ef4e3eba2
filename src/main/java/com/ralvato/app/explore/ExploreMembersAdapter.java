/*
 * Shows a list of Follow_following_pojo rows, each with a name, closet name, avatar and follow
 * button, and keeps that list in step with follow requests. Tapping a row or its avatar opens the
 * user's own page when the row's user id equals the logged-in id from SessionManager, and
 * Closet_Other_User otherwise. The follow button flips the row's updatedStatus in place, redraws,
 * and posts the change with Volley. The reply then updates the Room table of followed ids or
 * reverts the row through restoreFollowStatus. followList is shared by binding, click handlers and
 * network callbacks, and each change to it is followed by notifyDataSetChanged.
 */
package com.ralvato.app.explore;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExploreMembersAdapter extends RecyclerView.Adapter<ExploreMembersAdapter.MyViewHolder> {

    Context ctx;
    LayoutInflater iminflate;
    ArrayList<Follow_following_pojo> followList;
    /**
     * Logged-in user id, read once in the constructor. It is sent as userId in every request and
     * compared with each row's user id.
     */
    String user_id = "";

    public ExploreMembersAdapter(Context ctx, ArrayList<Follow_following_pojo> followList) {
        this.ctx = ctx;
        // Keeps the caller's list object itself, so status changes made here are visible to the
        // caller and the other way round.
        this.followList = followList;
        iminflate = LayoutInflater.from(ctx);
        SessionManager sessionManager = new SessionManager(ctx);
        HashMap<String, String> user = sessionManager.get_login_status();
        user_id = user.get("userId");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.follower_recommended_item, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The listeners set below capture this bind's position. Each notifyDataSetChanged rebinds
        // the rows and replaces those listeners.
        holder.txtUsername.setText(followList.get(position).getUser_name());
        holder.txtPageName.setText(followList.get(position).getCloset_name());


        holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps reuse the avatar's listener, so both lead through the same navigation.
                holder.imgUser.callOnClick();
            }
        });


        // Set User Image
        if (null != followList.get(position).getUser_image()) {
            // Values starting with "http" load as they are. Any other value is treated as a path
            // on the backend and prefixed with its base URL. Both are resized to 100x100 and show
            // the noprofile placeholder while loading.
            if ((followList.get(position).getUser_image()).startsWith("http")) {
                Picasso.with(ctx).load(followList.get(position).getUser_image())
                        .placeholder(R.drawable.noprofile)
                        .resize(100, 100)
                        .into(holder.imgUser);
            } else {
                Picasso.with(ctx).load("https://www.shopbackend.example/" + (followList.get(position).getUser_image()))
                        .placeholder(R.drawable.noprofile)
                        .resize(100, 100)
                        .into(holder.imgUser);
            }
        } else {
            // A null image shows the placeholder drawable directly.
            Picasso.with(ctx).load(R.drawable.noprofile).into(holder.imgUser);
        }



        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user's own row opens MyFragmentContainer on the MyPage view. Any other row
                // opens that user's closet, passing the shop id, the user name as shop name, and
                // the user id.
                if (followList.get(position).getUser_id().equals(user_id)) {
                    Intent intent = new Intent(ctx, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "normal");
                    ctx.startActivity(intent);

                } else {
                    Intent intent = new Intent(ctx, Closet_Other_User.class);
                    intent.putExtra("alshopid", followList.get(position).getShop_id());
                    intent.putExtra("shop_name", followList.get(position).getUser_name());
                    intent.putExtra("shop_user_id", followList.get(position).getUser_id());
                    ctx.startActivity(intent);
                }
            }
        });


        // Only status "1" gets the Following look; "0", null or any other value shows Follow.
        if (followList.get(position).getUpdatedStatus() != null && followList.get(position).getUpdatedStatus().equals("1")) {
            holder.llay_follow.setBackground(ctx.getResources().getDrawable(R.drawable.border_plain_app_color));
            holder.img_follow_follower_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.following_tick));
            holder.txtFollowStatus.setText("Following");
            holder.txtFollowStatus.setTextColor(ctx.getResources().getColor(R.color.text_color));

        } else {
            holder.llay_follow.setBackground(ctx.getResources().getDrawable(R.color.text_color));
            holder.img_follow_follower_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.white_follow_plus));
            holder.txtFollowStatus.setText("Follow");
            holder.txtFollowStatus.setTextColor(ctx.getResources().getColor(R.color.white));
        }


        holder.llay_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The status is flipped locally before the request is sent, and a network failure
                // flips it back. A status other than "1" or "0" sends nothing and only refreshes
                // the list.
                Follow_following_pojo items = followList.get(position);
                // The shop id is only logged here. The request sends items.getUser_id() as shopId,
                // and restoreFollowStatus also matches on user id.
                String str_get_shop_id = items.getShop_id();

                System.out.println("==========str_get_shop_id==========>" + str_get_shop_id);
                // The label passed on names the state before the tap. Status "1" sends "Following"
                // with followtype "followings", and status "0" sends "Follow" with "followers".
                if (items.getUpdatedStatus() != null && items.getUpdatedStatus().equalsIgnoreCase("1")) {
                    items.setType("Following");
                    items.setUpdatedStatus("0");
                    String str_follow_type = "followings";
                    send_follower_data("https://www.shopbackend.example/android/v10/seller/shop-follow", "Following", items.getUser_id(), str_follow_type);
                } else if (items.getUpdatedStatus() != null && items.getUpdatedStatus().equalsIgnoreCase("0")) {
                    items.setType("Follow");
                    items.setUpdatedStatus("1");
                    String str_follow_type = "followers";
                    send_follower_data("https://www.shopbackend.example/android/v10/seller/shop-follow", "Follow", items.getUser_id(), str_follow_type);
                }
                // Redraws every row, not just this one, so the new look shows before any reply
                // arrives.
                notifyDataSetChanged();

            }

        });



    }

    @Override
    public int getItemCount() {
        return followList.size();
    }


    /**
     * Looks up each row view once when the holder is created, so binding only has to set content.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgUser;
        TextView txtUsername, txtFollowStatus, txtPageName;
        LinearLayout llay_follow;
        RelativeLayout rlay_followers;
        ImageView img_follow_follower_status;

        public MyViewHolder(View v) {
            super(v);
            imgUser = (CircleImageView) v.findViewById(R.id.imag_user);
            txtUsername = (TextView) v.findViewById(R.id.user_name);
            txtFollowStatus = (TextView) v.findViewById(R.id.txt_follow_follower_status);
            llay_follow = (LinearLayout) v.findViewById(R.id.llay_follow);
            txtPageName = (TextView) v.findViewById(R.id.txt_closet_name);
            rlay_followers = (RelativeLayout) v.findViewById(R.id.rlay_followers);
            img_follow_follower_status = (ImageView) v.findViewById(R.id.img_follow_follower_status);

        }
    }

    /**
     * Posts the follow change as form fields. If the server answers status "1", "Following"
     * deletes the id from the Room table and "Follow" inserts it. Any other status, or a body that
     * fails to parse, leaves the table as it was; any other status also restores the row. A
     * network error restores the row and shows a dialog.
     */
    private void send_follower_data(String url, final String str_type_status, final String shopId, final String str_follow_type) {

        // Volley delivers both callbacks on the main thread, so the list edits in
        // restoreFollowStatus and the redraw happen there.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("=========chan=send_follower_data====>" + response);

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A missing status key also throws and lands in the catch, so the
                            // locally flipped row is kept as it is.
                            String status = jObj.getString("status");

                            if (status.equals("1")) {
                                if (str_type_status.equals("Following")) {
                                    // dbr is the count of deleted rows, logged with the id to show
                                    // whether a record existed.
                                    int dbr = RoomDb.getRoomDb(ctx).followingDao().DeleteById(shopId);
                                    Log.d("dbr DeleteById", "dbr="+dbr+ ", "+shopId);
                                } else if (str_type_status.equals("Follow")) {
                                    // Records the id as followed; only followuser is set on the
                                    // new row.
                                    FollowingIds ids = new FollowingIds();
                                    ids.setFollowuser(shopId);
                                    RoomDb.getRoomDb(ctx).followingDao().insertRecord(ids);
                                }
                            } else {
                                restoreFollowStatus(shopId, str_type_status);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("=========chan===error======>" + error);
                // A network failure restores the status the row had before the request.
                restoreFollowStatus(shopId, str_type_status);
                Alert_("Server Error", "Please try again later");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields in the body, matching the urlencoded Content-Type header
                // below.
                Map<String, String> data = new HashMap<>();
                data.put("userId", user_id);
                data.put("shopId", shopId);
                data.put("type", str_type_status);
                data.put("followtype", str_follow_type);

                System.out.println("=========send_follower_data=data params==========>" + data);
                return data;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };
        // Sets a 10 s timeout and one retry. With a backoff multiplier of 1.0, Volley grows the
        // timeout to 20 s for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Queued on the app-wide Volley queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Resets every row whose user id equals shopId to the status it had before the tap.
     * "Following" means the row was followed, so it becomes "1"; "Follow" gives "0". A null shopId
     * changes nothing but still redraws.
     */
    private void restoreFollowStatus(String shopId, String str_type_status) {
        for (Follow_following_pojo p : followList) {
            if (shopId != null && shopId.equals(p.getUser_id())) {
                p.setUpdatedStatus(str_type_status.equals("Following") ? "1" : "0");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a PkDialog whose OK button only dismisses it.
     */
    private void Alert_(String str_title, String str_value) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(str_title);
        mDialog.setDialogMessage(str_value);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

}
