/*
 * Shows a RecyclerView list of users, each with an avatar, user name, closet name and a follow
 * toggle, and lets the logged-in user follow or unfollow from the list. Binding draws the toggle
 * from the row's updated status and hides it on the user's own row. A toggle tap flips that status
 * in the shared list at once, then posts the change to the shop-follow endpoint. A status "1"
 * reply makes the local Room following table gain or lose the id. Tapping the avatar or the user
 * info block opens either the own page or the other user's closet.
 */
package com.ralvato.app.adapter.Follower_Following_adapter;

import android.annotation.SuppressLint;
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

public class Following_Adpater extends RecyclerView.Adapter<Following_Adpater.MyViewHolder> {

    /**
     * Log tag taken from the runtime class name, used for the constructor's dump of cached
     * following records.
     */
    final String TAG = getClass().getSimpleName();


    Context ctx;

    /**
     * Logged-in user's id, read from the session once in the constructor. Binding compares it with
     * each row's user id to hide the toggle, and every follow request sends it as the userId
     * field.
     */
    String user_id = "";
    String str_get_user_id = "";

    String str_get_shop_id = "";


    String shop_id = "";

    /**
     * Rows shown by the adapter. The list passed in is kept by reference, so the click handler and
     * restoreFollowStatus change its items in place and then call notifyDataSetChanged.
     */
    ArrayList<Follow_following_pojo> follower_array;

    LayoutInflater iminflate;

    /**
     * Needs a context that can start activities, since the click handlers call startActivity on
     * it. The session must hold a userId, because binding calls equals on it.
     */
    public Following_Adpater(Context ctx, ArrayList<Follow_following_pojo> followerArray) {
        this.ctx = ctx;
        this.follower_array = followerArray;
        this.shop_id = shop_id;
        iminflate = LayoutInflater.from(ctx);

        HashMap<String, String> user = new SessionManager(ctx).get_login_status();
        user_id = user.get("userId");

        // Logs the following records currently stored in the Room table when the adapter is built.
        Log.e(TAG, RoomDb.getRoomDb(ctx).followingDao().getAll().toString());

    }

    /**
     * Inflates one row against the parent for its layout params but with attachToRoot false, as
     * RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public Following_Adpater.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemview = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.follower_following_list_item, viewGroup, false);

        return new MyViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull final Following_Adpater.MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int i) {

        //################## image load ############

        String url = follower_array.get(i).getUser_image();

        str_get_user_id = follower_array.get(i).getUser_id();
        // relative image paths are served from the site root
        if(url == null || url.equals("null") || !url.startsWith("http")){
            // A null url concatenates as the text null, so both null and "null" request a
            // site-root path ending in null; the noprofile placeholder shows while loading.
            Picasso.with(ctx)
                    .load("https://www.shopsite.example/" + url)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(myViewHolder.user_image);
        }else {
            // An absolute url is loaded unchanged; both branches resize the image to 100 by 100
            // pixels.
            Picasso.with(ctx)
                    .load(url)
                    .placeholder(R.drawable.noprofile)
                    .resize(100, 100)
                    .into(myViewHolder.user_image);

        }


        myViewHolder.txt_user_name.setText(follower_array.get(i).getUser_name());
        myViewHolder.txt_closet_name.setText(follower_array.get(i).getCloset_name());

        // "1" draws the outlined "Following" button. "0", null or any other value draws the filled
        // "Follow" button.
        if(follower_array.get(i).getUpdatedStatus() != null &&follower_array.get(i).getUpdatedStatus().equals("1"))
        {    myViewHolder.rel_follow_following.setBackground(ctx.getResources().getDrawable(R.drawable.border_plain_app_color));
            myViewHolder.txt_type.setTextColor(ctx.getResources().getColor(R.color.text_color));
            myViewHolder.icon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.following_tick));
            myViewHolder.txt_type.setText("Following");
        }
        else {
            // Both branches set background, text colour, icon and label, because a recycled holder
            // keeps whatever the previous row drew.
            myViewHolder.rel_follow_following.setBackgroundColor(ctx.getResources().getColor(R.color.text_color));
            myViewHolder.txt_type.setTextColor(ctx.getResources().getColor(R.color.white));
            myViewHolder.icon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.white_follow_plus));
            myViewHolder.txt_type.setText("Follow");
        }

        // Hides the toggle on the logged-in user's own row; the else branch makes it visible again
        // on a recycled view.
        if(user_id.equals(follower_array.get(i).getUser_id()))
            myViewHolder.rel_follow_following.setVisibility(View.GONE);
        else
            myViewHolder.rel_follow_following.setVisibility(View.VISIBLE);

        // Listeners capture the bind position; notifyDataSetChanged after each toggle rebinds
        // every row, so the captured positions are renewed.
        myViewHolder.rel_follow_following.setOnClickListener(new followclickListener(i));
        myViewHolder.user_image.setOnClickListener(new closetpage_onclick(i));

        // A tap anywhere on the user info block is forwarded to the avatar's listener, so both
        // open the same page.
        myViewHolder.rlay_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewHolder.user_image.callOnClick();
            }
        });
    }

    /**
     * Toggle tap handler for one row position; it reads and changes the row object held in
     * follower_array.
     */
    private class followclickListener implements View.OnClickListener {

        int myPosition;
        public followclickListener(int i) {
            this.myPosition = i;
        }

        @Override
        public void onClick(View v) {

            final Follow_following_pojo data = follower_array.get(myPosition);

            str_get_shop_id = data.getShop_id();
            System.out.println("==========str_get_shop_id==========>"+str_get_shop_id);
            // Status "1" means the row is currently followed: it becomes "0" and the request
            // carries type "Following" with followtype "followings". Any other status becomes "1"
            // and sends "Follow" with "followers". The row's user id, not its shop id, is passed
            // on as the request's shopId.
            if(data.getUpdatedStatus() != null &&data.getUpdatedStatus().equals("1")) {

                data.setType("Following");
                data.setUpdatedStatus("0");
                send_follower_data("https://www.shopsite.example/android/v10/seller/shop-follow", "Following", data.getUser_id(),"followings");
            }
            else {
                data.setType("Follow");
                data.setUpdatedStatus("1");
                send_follower_data("https://www.shopsite.example/android/v10/seller/shop-follow", "Follow", data.getUser_id(),"followers");

            }
            // Redraws every row so the toggled button shows its new state. A refused or failed
            // request restores the previous status; a failed one also shows the error dialog.
            notifyDataSetChanged();

        }
    }

    /**
     * Opens a profile for the row at the captured position.
     */
    private class closetpage_onclick implements View.OnClickListener {
        int myPosition;

        public closetpage_onclick(int i) {
            this.myPosition = i;
        }

        @Override
        public void onClick(View v) {
            Follow_following_pojo data = follower_array.get(myPosition);


            HashMap<String, String> user = new SessionManager(ctx).get_login_status();
            String shopId = user.get("shopId");

            // The session's shopId is read on each tap. A row whose shop id equals it opens
            // MyFragmentContainer on MyPage; any other row opens Closet_Other_User with the row's
            // shop id, user name and user id.
            if (data.getShop_id().equals(shopId)) {
                Intent intent = new Intent(ctx, MyFragmentContainer.class);
                intent.putExtra("show", "MyPage");
                intent.putExtra("from", "normal");
                ctx.startActivity(intent);
            } else {
                Intent intent = new Intent(ctx, Closet_Other_User.class);
                intent.putExtra("alshopid", data.getShop_id());
                intent.putExtra("shop_name", data.getUser_name());
                intent.putExtra("shop_user_id", data.getUser_id());
                ctx.startActivity(intent);
            }



        }
    }



    /**
     * Counts the live list, so items added to or removed from follower_array need a notify call
     * before the next layout.
     */
    @Override
    public int getItemCount() {
        return follower_array.size();
    }


    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every later
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView user_image;
        TextView  txt_closet_name,txt_user_name, txt_type;
        RelativeLayout rel_follow_following,rlay_userinfo;
        ImageView icon;

        public MyViewHolder(View itemView) {
            super(itemView);

            user_image = (CircleImageView) itemView.findViewById(R.id.imag_user);
            txt_closet_name = (TextView) itemView.findViewById(R.id.txt_closet_name);
            txt_user_name = (TextView) itemView.findViewById(R.id.user_name);
            txt_type = (TextView) itemView.findViewById(R.id.txt_follow_follower_status);
            icon = (ImageView) itemView.findViewById(R.id.img_follow_follower_status);
            rel_follow_following = (RelativeLayout) itemView.findViewById(R.id.rel_follow_following);
            rlay_userinfo = (RelativeLayout) itemView.findViewById(R.id.rlay_userinfo);



        }
    }

    /**
     * Posts one follow change as a form request through the app-wide Volley queue and returns at
     * once. shopId carries whatever id the caller passes (the row's user id from the toggle).
     * str_type_status is "Following" for an unfollow or "Follow" for a follow. The listeners below
     * run later, when Volley delivers the reply.
     */
    private void send_follower_data(final String url, final String str_type_status, final String shopId, final String str_follow_type) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("=========dbg=send_follower_data====>"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply that is not JSON or has no status field throws here. The catch only
                    // prints the trace, so the row keeps its toggled status and the Room table is
                    // not touched.
                    String str_status = jsonObject.getString("status");
                    if (str_status.equals("1")) {
                        // keep the local following cache in sync with the server
                        if(str_type_status.equals("Following")){
                            // An acknowledged unfollow removes the id from the Room following
                            // table; the returned value is only logged.
                            long count = RoomDb.getRoomDb(ctx).followingDao().DeleteById(shopId);
                            Log.d("dbr DeleteById", "dbr=" + count + ", " + shopId);
                        }
                        else if(str_type_status.equals("Follow")){
                            // An acknowledged follow stores the id as a new FollowingIds record.
                            FollowingIds followingIds = new FollowingIds();
                            followingIds.setFollowuser(shopId);
                            RoomDb.getRoomDb(ctx).followingDao().insertRecord(followingIds);
                        }

                    } else {
                        // Any status other than "1" counts as refused, and the row goes back to
                        // its state before the tap.
                        restoreFollowStatus(shopId, str_type_status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========dbg===error======>"+error);
                // A network failure restores the status the row had before the request.
                restoreFollowStatus(shopId, str_type_status);
                Alert_("Server Error", "Please try again later");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields: the session user id, the target id, the action text and the follow
                // type chosen by the click handler.
                Map<String, String> data = new HashMap<>();
                data.put("userId", user_id);
                data.put("shopId", shopId);
                data.put("type", str_type_status);
                data.put("followtype", str_follow_type);


                System.out.println("=========send_follower_data=data params==========>"+data);
                return data;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Every request carries these fixed headers: a form-urlencoded content type, the
                // app version and the app type.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        // 30 * 1000 gives a 30000 ms initial timeout; retry count and backoff multiplier keep
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Reverses an optimistic toggle. "Following" is sent only when the row was "1", so it goes
     * back to "1"; "Follow" is sent from any other status, which restores as "0". Example: a tap
     * on a "1" row sets "0" and sends "Following", and a failed reply sets "1" again. Every row
     * with that user id is reset, and a null id changes nothing but still redraws.
     */
    private void restoreFollowStatus(String shopId, String str_type_status) {
        for (Follow_following_pojo p : follower_array) {
            if (shopId != null && shopId.equals(p.getUser_id())) {
                p.setUpdatedStatus(str_type_status.equals("Following") ? "1" : "0");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a one-button PkDialog whose button only dismisses it; used for the network error.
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


}
