/*
 * Shows a list of followers, each with an avatar, user name, closet name and a follow toggle, and
 * keeps that follow state in step with the server and a local Room table. The logged-in user's id
 * is read from the session in the constructor. It is used to hide the toggle on the user's own row
 * and is sent as userId with each request. Tapping the toggle flips the row's status at once and
 * posts the change through Volley. On success the row's user id is added to or removed from the
 * Room following table, and a refusal or network error puts the old status back. Tapping the
 * avatar or user info opens either the user's own page or another user's closet.
 */
package com.ralvato.app.adapter.Follower_Following_adapter;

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

public class Follower_adapter extends RecyclerView.Adapter<Follower_adapter.MyViewHolder>  {

final String TAG = getClass().getSimpleName();
    /**
     * user_id is the logged-in user's id, while str_get_user_id and str_get_shop_id are
     * overwritten on each bind or toggle tap.
     */
    String user_id = "",str_get_user_id="",str_get_shop_id="",shop_id="";
    Context ctx;
    LayoutInflater iminflate;
    ArrayList<Follow_following_pojo> follower_array;

    public Follower_adapter(Context ctx, ArrayList<Follow_following_pojo> follower_array,String actualuserid)
    {
        this.ctx = ctx;
        this.follower_array = follower_array;
        iminflate = LayoutInflater.from(this.ctx);

        // The session is read once here, so user_id stays fixed for the adapter's lifetime.
        SessionManager sessionManager=new SessionManager(ctx);
        HashMap<String, String> user = sessionManager.get_login_status();
        user_id = user.get("userId");
        // Logs the full contents of the Room following table whenever an adapter is built.
        Log.e(TAG, RoomDb.getRoomDb(ctx).followingDao().getAll().toString());
    }

    @NonNull
    @Override
    public Follower_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.follower_following_list_item, parent, false);

        return new Follower_adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Follower_adapter.MyViewHolder holder, int position)
    {
        String img_url = follower_array.get(position).getUser_image();
         str_get_user_id=follower_array.get(position).getUser_id();

        // Values starting with "http" are loaded as they are; anything else is treated as a path
        // on the app host, so "uploads/a.jpg" becomes the host base followed by "uploads/a.jpg".
        // Both paths show the noprofile placeholder and resize the image to 100x100.
        if (img_url != null && img_url.startsWith("http"))
        {
            Picasso.with(ctx).load(img_url).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.user_image);
        }
        else
        {
            Picasso.with(ctx).load("https://www.app-host.example/" + img_url).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.user_image);
        }

        holder.txt_user_name.setText(follower_array.get(position).getUser_name());
        holder.txt_closet_name.setText(follower_array.get(position).getCloset_name());

        // UpdatedStatus "1" means the logged-in user follows this row and gives an outlined button
        // with a tick and "Following". Any other value, null included, gives a filled button with
        // a plus and "Follow". Both branches set every style so a recycled holder loses the
        // previous row's look.
        if (follower_array.get(position).getUpdatedStatus() != null && follower_array.get(position).getUpdatedStatus().equals("1"))
        {
            holder.rel_follow_following.setBackground(ctx.getResources().getDrawable(R.drawable.border_plain_app_color));
            holder.txt_type.setTextColor(ctx.getResources().getColor(R.color.text_color));
            holder.icon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.following_tick));
            holder.txt_type.setText("Following");

        }
        else
        {
            holder.rel_follow_following.setBackgroundColor(ctx.getResources().getColor(R.color.text_color));

            holder.txt_type.setTextColor(ctx.getResources().getColor(R.color.white));
            holder.icon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.white_follow_plus));
            holder.txt_type.setText("Follow");

        }

        // Hide the follow button for the logged-in user's own entry
        if(user_id.equals(follower_array.get(position).getUser_id()))
        {
            holder.rel_follow_following.setVisibility(View.GONE);
        }
        else
        {
            holder.rel_follow_following.setVisibility(View.VISIBLE);
        }

        // New listeners are attached on each bind, so each one captures the position the holder
        // currently shows.
        holder.rel_follow_following.setOnClickListener(new followclickListener(position));

        holder.user_image.setOnClickListener(new closetpage_onclick(position));
        // Tapping the user info area forwards to the avatar's listener, so both open the same
        // page.
        holder.rlay_userinfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.user_image.callOnClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        return follower_array.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txt_user_name, txt_closet_name,txt_type;
        CircleImageView user_image;
        ImageView icon;
        RelativeLayout rel_follow_following,rlay_userinfo;

        public MyViewHolder(View itemView)
        {
            super(itemView);

            user_image = (CircleImageView) itemView.findViewById(R.id.imag_user);
            txt_closet_name = (TextView) itemView.findViewById(R.id.txt_closet_name);
            txt_user_name = (TextView) itemView.findViewById(R.id.user_name);
            txt_type = (TextView) itemView.findViewById(R.id.txt_follow_follower_status);
            icon = (ImageView) itemView.findViewById(R.id.img_follow_follower_status);
            rel_follow_following = (RelativeLayout) itemView.findViewById(R.id.rel_follow_following);
            rlay_userinfo=(RelativeLayout) itemView.findViewById(R.id.rlay_userinfo);
        }
    }


    /**
     * Keeps the position from bind time and reads the pojo at that index when tapped.
     */
    private class followclickListener implements View.OnClickListener
    {
        int myPosition;
        public followclickListener(int pos)
        {
            this.myPosition=pos;
        }
        @Override
        public void onClick(View v)
        {
            // The pojo is flipped locally before the server replies, and the row is redrawn
            // straight away. A refusal restores the previous status; a failed request also shows a
            // dialog.
            final Follow_following_pojo pojo = follower_array.get(myPosition);
            str_get_shop_id=pojo.getShop_id();
            System.out.println("==========str_get_shop_id==========>"+str_get_shop_id);

            // Status "1" is an unfollow: it becomes "0" and is sent with type "Following" and
            // followtype "followings". Otherwise it is a follow: status becomes "1", sent with
            // type "Follow" and followtype "followers".
            if (pojo.getUpdatedStatus() != null && pojo.getUpdatedStatus().equalsIgnoreCase("1"))
            {

                pojo.setType("Following");
                pojo.setUpdatedStatus("0");
                // The row's user id, not its shop id, is passed as shopId, so the server's shopId
                // field, the Room record and restoreFollowStatus all key on the user id.
                send_follower_data("https://www.app-host.example/android/v10/seller/shop-follow","Following",follower_array.get(myPosition).getUser_id(),"followings");
            }
            else
            {
                pojo.setType("Follower");
                pojo.setUpdatedStatus("1");
                send_follower_data("https://www.app-host.example/android/v10/seller/shop-follow","Follow",follower_array.get(myPosition).getUser_id(),"followers");
            }
            // Redraws every row so the tapped button shows its new status before the response
            // arrives.
            notifyDataSetChanged();
        }
    }

    /**
     * Picks the destination by comparing the row's shop id with the logged-in shop id, which is
     * read from the session on every tap.
     */
    private class closetpage_onclick implements View.OnClickListener {
        int myPosition;

        public closetpage_onclick(int pos) {
            this.myPosition = pos;
        }

        @Override
        public void onClick(View v) {
            Follow_following_pojo pojo = follower_array.get(myPosition);

            SessionManager sessionManager = new SessionManager(ctx);
            HashMap<String, String> user = sessionManager.get_login_status();
            String shopId = user.get("shopId");
            // A match opens the user's own page. A null shop id never matches and goes to the
            // other-user closet screen, which receives the shop id, the user name as shop name and
            // the user id.
            if (pojo.getShop_id() != null && pojo.getShop_id().equals(shopId)) {
                Intent intent = new Intent(ctx, MyFragmentContainer.class);
                intent.putExtra("show", "MyPage");
                intent.putExtra("from", "normal");
                ctx.startActivity(intent);
            } else {
                System.out.println("===========shop_id============>" + pojo.getShop_id());
                System.out.println("===========user_name============>" + pojo.getUser_name());
                System.out.println("===========user_id============>" + pojo.getUser_id());

                Intent intent = new Intent(ctx, Closet_Other_User.class);
                intent.putExtra("alshopid", pojo.getShop_id());
                intent.putExtra("shop_name", pojo.getUser_name());
                intent.putExtra("shop_user_id", pojo.getUser_id());
                ctx.startActivity(intent);

            }
        }
    }




    /**
     * POSTs userId, shopId, type and followtype as form fields. The local Room table changes only
     * when the response has status "1"; any other status restores the row. A JSON parse failure
     * is caught and printed, and the table is left unchanged.
     */
    public void send_follower_data(String url,final String str_type_status,final String shopId,String str_follow_type){

        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=========chan=send_follower_data====>"+response);

                // Mirror the follow state in the local DB
                try
                {
                    JSONObject jObj=new JSONObject(response);
                    String status=jObj.getString("status");
                    // Type "Following" marks an unfollow, so the id is removed from the following
                    // table; "Follow" inserts a new FollowingIds record for it.
                    if (status.equals("1"))
                    {
                        if (str_type_status.equals("Following"))
                        {
                            // The returned count is only logged; 0 means no stored record matched
                            // the id.
                            long count = RoomDb.getRoomDb(ctx).followingDao().DeleteById(shopId);
                            Log.d("dbr DeleteById", "dbr=" + count + ", " + shopId);
                        }
                        else if (str_type_status.equals("Follow"))
                        {
                            FollowingIds followingIds=new FollowingIds();
                            followingIds.setFollowuser(shopId);
                            RoomDb.getRoomDb(ctx).followingDao().insertRecord(followingIds);
                        }

                    }
                    else
                    {
                        restoreFollowStatus(shopId, str_type_status);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>"+error);
                // A network failure restores the status the row had before the request.
                restoreFollowStatus(shopId, str_type_status);
                Alert_("Server Error","Please try again later");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // userId comes from the session and shopId is the row's user id passed by
                // followclickListener; with form encoding these fields form the POST body.
                HashMap<String,String> data=new HashMap<>();
                data.put("userId",user_id);
                data.put("shopId",shopId);
                data.put("type",str_type_status);
                data.put("followtype",str_follow_type);

                System.out.println("=========data params==========>"+data);
                return data;


            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The form-urlencoded content type matches the fields built in getParams;
                // appVersion and apptype go with every request.
                Map<String,String> header=new HashMap<>();
                header.put("Content-Type", "application/x-www-form-urlencoded");
                header.put("appVersion", "1.1.96");
                header.put("apptype", "android");
                return header;
            }
        };

        // Waits 30000 ms for a response and retries once, with Volley's default backoff multiplier
        // applied to the timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the app-wide request queue; the listeners above run when the request completes
        // or fails.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Undoes the local toggle. A "Following" request started from status "1", so the row goes back
     * to "1", and a "Follow" request goes back to "0". Every row whose user id equals shopId is
     * reset, and a null shopId matches none.
     */
    private void restoreFollowStatus(String shopId, String str_type_status)
    {
        for (Follow_following_pojo p : follower_array)
        {
            if (shopId != null && shopId.equals(p.getUser_id()))
            {
                p.setUpdatedStatus(str_type_status.equals("Following") ? "1" : "0");
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Shows a PkDialog with the given title and message and a single OK button that dismisses it.
     */
    private void Alert_(String title, String msg) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(ctx.getResources().getString( R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * Item ids are the list positions.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

}
