/*
 * Shows a group's members with an avatar, a name and a follow toggle, and keeps each row's follow
 * state in line with the server and with the local Room table of followed users. A tap on the
 * toggle flips the row's status at once and posts the change. On success it deletes or inserts the
 * member's id in the followed table; a refusal or a network error puts the status back through
 * restoreFollowStatus. A tap elsewhere on the row opens either the current user's own page or that
 * member's closet page. The current user's id comes from the session and is used to stop users
 * from following themselves.
 */
package com.ralvato.app.adapter.Group_Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Groups.GroupMembers;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Group_Pojo.MemberPojo;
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

public class Members_List_Adapter extends RecyclerView.Adapter<Members_List_Adapter.ViewHolder> {
    /**
     * Shared with the caller; follow taps change the status of its elements in place.
     */
    ArrayList<MemberPojo> arr_list;
    LayoutInflater mInflater;
    /**
     * The logged-in user's id, read once from the session at construction. It is sent with every
     * follow request and compared, ignoring case, against member ids.
     */
    String user_id = "";
    Context ctx;
    SessionManager sessionManager;

    /**
     * The context is typed as the members screen itself, so the adapter can only be built from
     * that screen.
     */
    public Members_List_Adapter(GroupMembers ctx, ArrayList<MemberPojo> arr_list) {
        this.ctx = ctx;
        this.arr_list = arr_list;
        this.mInflater = LayoutInflater.from(ctx);
        HashMap<String, String> user = new SessionManager(ctx).get_login_status();
        user_id = user.get("userId");
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.follower_following_list_item, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A new SessionManager is created on every bind. The row click below reads the user id
        // again from it rather than using user_id.
        sessionManager = new SessionManager(ctx);
        // An image path that contains an http or https scheme anywhere is loaded as given.
        // Anything else is treated as relative and prefixed with the backend base URL, so
        // "uploads/a.jpg" becomes that base URL followed by "uploads/a.jpg".
        if (arr_list.get(position).getMemuserimage().contains("https://") || arr_list.get(position).getMemuserimage().contains("http://")) {
            Picasso.with(ctx)
                    .load(arr_list.get(position).getMemuserimage())
                    .placeholder(R.drawable.noprofile)
                    .into(holder.imgMember);
        } else {
            Picasso.with(ctx)
                    .load("https://www.backend.example/" + arr_list.get(position).getMemuserimage())
                    .placeholder(R.drawable.noprofile)
                    .into(holder.imgMember);

        }

        holder.txtMemberName.setText(arr_list.get(position).getMemusername());

        holder.relClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This comparison is case-sensitive, unlike the user_id checks. The user's own row
                // opens their page inside the fragment container; any other member opens that
                // member's closet, keyed by their shop id.
                if (arr_list.get(position).getMemuserid().equals(sessionManager.get_login_status().get("userId"))) {

                    Intent intent = new Intent(ctx, MyFragmentContainer
                            .class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "looks");
                    ctx.startActivity(intent);

                } else {

                    Intent intent = new Intent(ctx, Closet_Other_User.class);
                    intent.putExtra("alshopid", arr_list.get(position).getMemshopid());
                    intent.putExtra("shop_name", arr_list.get(position).getMemusername());
                    intent.putExtra("shop_user_id", arr_list.get(position).getMemuserid());
                    ctx.startActivity(intent);
                }

            }
        });
        // Status "1" draws the outlined Following style and "0" the filled Follow style. A null or
        // any other value changes nothing, so a recycled row keeps the style left by its previous
        // member.
        if (arr_list.get(position).getUpdatedStatus() != null&&arr_list.get(position).getUpdatedStatus().equals("1")) {
            holder.relFollow.setBackground(ctx.getResources().getDrawable(R.drawable.border_plain_app_color));
            holder.txt_type.setTextColor(ctx.getResources().getColor(R.color.text_color));
            holder.icon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.following_tick));
            holder.txt_type.setText("Following");

        } else if ("0".equalsIgnoreCase(arr_list.get(position).getUpdatedStatus())) {
            holder.relFollow.setBackgroundColor(ctx.getResources().getColor(R.color.text_color));
            holder.txt_type.setTextColor(ctx.getResources().getColor(R.color.white));
            holder.icon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.white_follow_plus));
            holder.txt_type.setText("Follow");

        }

        holder.relFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The self-check uses the id captured at construction.
                if (!arr_list.get(position).getMemuserid().equalsIgnoreCase(user_id)) {


                    System.out.println("==========str_get_shop_id==========>" + arr_list.get(position).getMemshopid());

                    // The local status is flipped before the request is sent, so the button
                    // changes as soon as it is refreshed. A refusal restores the old value; a
                    // failed request also shows a dialog.
                    if (arr_list.get(position).getUpdatedStatus() != null && arr_list.get(position).getUpdatedStatus().equals("1")) {
                            // Unfollow: the row was "1", so it becomes "0". The request goes out
                            // with type "Following" and followtype "followings", and the member's
                            // user id is sent as shopId.
                            arr_list.get(position).setUpdatedStatus("0");
                            send_follower_data("https://www.backend.example/android/v10/seller/shop-follow", "Following", arr_list.get(position).getMemuserid(), "followings");

                    } else {
                            // Follow: any other status, including null, becomes "1", and the
                            // request goes out with type "Follow" and followtype "followers".
                            arr_list.get(position).setUpdatedStatus("1");
                            send_follower_data("https://www.backend.example/android/v10/seller/shop-follow", "Follow", arr_list.get(position).getMemuserid(), "followers");
                    }

                    // Redraws at once so the button shows the new status before the server
                    // answers.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, "Sorry ! you can't follow yourself", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs after the follow style is set, so the current user's own row ends up disabled, with
        // a grey background drawn over that style.
        if (arr_list.get(position).getMemuserid().equalsIgnoreCase(user_id)) {
            holder.relFollow.setEnabled(false);
            holder.relFollow.setBackgroundResource(R.color.dgrey);
        } else {
            holder.relFollow.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relClick;

        CircleImageView imgMember;
        TextView txtMemberName,txt_type;
        RelativeLayout relFollow;
        ImageView icon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgMember = itemView.findViewById(R.id.imag_user);
            txtMemberName = itemView.findViewById(R.id.user_name);
            relClick = itemView.findViewById(R.id.root_layout);
            txt_type = itemView.findViewById(R.id.txt_follow_follower_status);
            relFollow = itemView.findViewById(R.id.rel_follow_following);
            icon = itemView.findViewById(R.id.img_follow_follower_status);
        }
    }

    /**
     * str_type_status names the state the row had before the tap ("Following" or "Follow"). It
     * decides both the server action and the status a failure restores.
     */
    private void send_follower_data(final String url, final String str_type_status, final String shopId, final String str_follow_type) {

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=send_follower_data====>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // On success the local followed table is updated: "Following" (an unfollow)
                    // deletes the member's id and "Follow" inserts it. Any other server status
                    // restores the row's earlier state.
                    if (status.equals("1")) {
                        if (str_type_status.equals("Following")) {
                            int dbr = RoomDb.getRoomDb(ctx).followingDao().DeleteById(shopId);
                            Log.d("dbr DeleteById", "dbr=" + dbr + ", " + shopId);
                        } else if (str_type_status.equals("Follow")) {
                            FollowingIds followingIds = new FollowingIds();
                            followingIds.setFollowuser(shopId);
                            RoomDb.getRoomDb(ctx).followingDao().insertRecord(followingIds);
                        }
                    } else {
                        restoreFollowStatus(shopId, str_type_status);
                    }
                } catch (Exception e) {
                    // Any exception lands here, such as a reply that is not JSON or has no status,
                    // or a failing Room call. The new status then stays and no dialog appears.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", user_id);
                params.put("shopId", shopId);
                params.put("type", str_type_status);
                params.put("followtype", str_follow_type);
                System.out.println("=========send_follower_data=data params==========>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                // The parameters are sent form-encoded, with the app type and version as extra
                // headers.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }


        };
        // 30000 ms timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Worked example: a row at "1" is tapped, becomes "0", and the request goes out as
     * "Following". If the server answers with status "0", this sets the row back to "1". Every row
     * whose member id equals shopId is reset, and a null shopId resets none.
     */
    private void restoreFollowStatus(String shopId, String str_type_status) {
        for (MemberPojo p : arr_list) {
            if (shopId != null && shopId.equals(p.getMemuserid())) {
                p.setUpdatedStatus(str_type_status.equals("Following") ? "1" : "0");
            }
        }
        // The whole list is refreshed because the positions of the matching rows are not tracked.
        notifyDataSetChanged();
    }

    /**
     * One-button dialog with a title chosen by the caller, used when the follow request fails on
     * the network.
     */
    private void Alert_(String title, String alert) {

        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

}
