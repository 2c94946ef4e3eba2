/*
 * Binds each recommended person to a row with avatar, name, closet name and a follow button, and
 * lets the user toggle following for that person. The list is the one the activity passes in, held
 * by reference, so rows appended there appear after notifyDataSetChanged. A tap on the button
 * flips the row's updated status at once, redraws the list and posts the change. A success reply
 * updates the local Room following table, while a non-success status or a network error puts the
 * old status back through restoreFollowStatus. Taps on the avatar or the row open either the
 * user's own page or the other user's closet.
 */
package com.ralvato.app.java.Followers_Following_java;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class Recommended_Follower_adapter extends BaseAdapter
{
    Context ctx;
    ArrayList<Follow_following_pojo> recommented_array;
    LayoutInflater iminflate;
    /**
     * Logged-in user id, read once at construction and sent as userId with every follow change.
     */
    String user_id = "";
    SessionManager sessionManager;
    /**
     * follow_array is kept by reference, not copied, so the activity's later appends reach this
     * adapter.
     */
    public Recommended_Follower_adapter(Context ct, ArrayList<Follow_following_pojo> follow_array)
    {
        ctx = ct;
        recommented_array = follow_array;
        iminflate = LayoutInflater.from(ctx);

        SessionManager session = new SessionManager(ct);
        HashMap<String, String> user = session.get_login_status();
        user_id = user.get("userId");
    }

    @Override
    public int getCount() {
        return recommented_array.size();
    }

    /**
     * This returns the position itself, not the pojo at that position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        // A row is inflated only when there is no recycled view. Listeners and texts are still set
        // again on every call, because a recycled view may last have shown another position.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = iminflate.inflate(R.layout.follower_recommended_item, null);
            holder.imgUser = (CircleImageView) convertView.findViewById(R.id.imag_user);
            holder.txtUsername = (TextView) convertView.findViewById(R.id.user_name);

            holder.txtFollowStatus = (TextView) convertView.findViewById(R.id.txt_follow_follower_status);

            holder.txtPageName = (TextView) convertView.findViewById(R.id.txt_closet_name);

            holder.rlay_followers = (RelativeLayout) convertView.findViewById(R.id.rlay_followers);
            holder.llay_follow = (LinearLayout) convertView.findViewById(R.id.llay_follow);
            holder.img_follow_follower_status = (ImageView) convertView.findViewById(R.id.img_follow_follower_status);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is recreated on each bind and read when an avatar is tapped, to compare the row's
        // user with the current login.
        sessionManager = new SessionManager(ctx);

        holder.txtUsername.setText(recommented_array.get(position).getUser_name());
        holder.txtPageName.setText(recommented_array.get(position).getCloset_name());

        // A tap anywhere on the row is forwarded to the avatar's listener, so both lead to the
        // same page.
        holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                holder.imgUser.callOnClick();
            }
        });

        // Values starting with "http" (which includes https) load as they are, other values are
        // treated as a path under the site root, and null shows the noprofile drawable.
        if (recommented_array.get(position).getUser_image() != null)
        {
            if (recommented_array.get(position).getUser_image().startsWith("http"))
            {
                Picasso.with(ctx).load(recommented_array.get(position).getUser_image())
                        .placeholder(R.drawable.noprofile)
                        .resize(100, 100).into(holder.imgUser);
            }
            else
            {
                Picasso.with(ctx).load("https://www.styleapp.example/" + recommented_array.get(position).getUser_image())
                        .placeholder(R.drawable.noprofile)
                        .resize(100, 100).into(holder.imgUser);
            }
        } else
        {
            Picasso.with(ctx).load(R.drawable.noprofile)
                    .into(holder.imgUser);
        }

        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // If the row is the logged-in user, MyFragmentContainer opens on MyPage. Otherwise
                // Closet_Other_User opens with the row's shop id, user name and user id.
                if (recommented_array.get(position).getUser_id().equals(sessionManager.get_login_status().get("userId")))
                {
                    Intent i_my_page = new Intent(ctx, MyFragmentContainer.class);
                    i_my_page.putExtra("show", "MyPage");
                    i_my_page.putExtra("from", "normal");
                    ctx.startActivity(i_my_page);
                } else {
                    Intent i_shop = new Intent(ctx, Closet_Other_User.class);
                    i_shop.putExtra("alshopid", recommented_array.get(position).getShop_id());
                    i_shop.putExtra("shop_name", recommented_array.get(position).getUser_name());
                    i_shop.putExtra("shop_user_id", recommented_array.get(position).getUser_id());
                    ctx.startActivity(i_shop);
                }
            }
        });


        // Only status "1" shows the Following look; null or any other value shows Follow.
        if(recommented_array.get(position).getUpdatedStatus() != null && recommented_array.get(position).getUpdatedStatus().equals("1"))
        {
            holder.llay_follow.setBackground(ctx.getResources().getDrawable(R.drawable.border_plain_app_color));
            holder.img_follow_follower_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.following_tick));
            holder.txtFollowStatus.setText("Following");
            holder.txtFollowStatus.setTextColor(ctx.getResources().getColor(R.color.text_color));
        }
        else
        {
            holder.llay_follow.setBackground(ctx.getResources().getDrawable(R.color.text_color));
            holder.img_follow_follower_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.white_follow_plus));
            holder.txtFollowStatus.setText("Follow");
            holder.txtFollowStatus.setTextColor(ctx.getResources().getColor(R.color.white));
        }
        holder.txtFollowStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Follow_following_pojo fpj = recommented_array.get(position);
                String str_get_shop_id = fpj.getShop_id();
                System.out.println("==========str_get_shop_id==========>" + str_get_shop_id);

                // The status changes before the server replies. "1" becomes "0" and is sent as
                // type Following with followtype followings, while "0" becomes "1" and is sent as
                // Follow with followers. A null or other status sends nothing but still redraws.
                if (fpj.getUpdatedStatus() != null && fpj.getUpdatedStatus().equalsIgnoreCase("1"))
                {
                    fpj.setType("Following");
                    fpj.setUpdatedStatus("0");
                    // The third argument is the row's user id, which send_follower_data names
                    // shopId and also uses as the Room key.
                    send_follower_data("https://www.styleapp.example/android/v10/seller/shop-follow", "Following", fpj.getUser_id(),"followings");
                }
                else if(fpj.getUpdatedStatus() != null && fpj.getUpdatedStatus().equalsIgnoreCase("0"))
                {
                    fpj.setType("Follow");
                    fpj.setUpdatedStatus("1");
                    send_follower_data("https://www.styleapp.example/android/v10/seller/shop-follow", "Follow", fpj.getUser_id(),"followers");
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Posts one follow change. On status "1" it mirrors the change into Room: "Following" (an
     * unfollow) deletes the id, and "Follow" inserts it. This keeps the table in step with the
     * lookup the activity makes when it marks rows on load.
     */
    private void send_follower_data(String URLS, final String str_type_status, final String shopId, final  String str_follow_type)
    {
        StringRequest postRequest;

        postRequest = new StringRequest(Request.Method.POST, URLS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        System.out.println("=========chan=send_follower_data====>" + response);
                        try
                        {
                            JSONObject jobj = new JSONObject(response);
                            String str_status = jobj.getString("status");

                            if (str_status.equals("1"))
                            {
                                 if(str_type_status.equals("Following"))
                                 {
                                     Log.d("dbr DeleteById","dbr="+RoomDb.getRoomDb(ctx).followingDao().DeleteById(shopId)+", "+shopId);
                                 }
                                 else if(str_type_status.equals("Follow"))
                                 {
                                     FollowingIds fc=new FollowingIds();
                                     fc.setFollowuser(shopId);
                                     RoomDb.getRoomDb(ctx).followingDao().insertRecord(fc);
                                 }
                            }
                            else
                            {
                                // "Following" was sent from a row that showed "1" before the tap,
                                // so "1" is put back; "Follow" puts back "0".
                                restoreFollowStatus(shopId, str_type_status.equals("Following") ? "1" : "0");
                            }
                        } catch (Exception e) {
                            // A reply that fails to parse leaves both the changed status and Room
                            // as they are.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);
                        // On a network error the row's previous state is restored and a dialog
                        // is shown; Room is left unchanged.
                        restoreFollowStatus(shopId, str_type_status.equals("Following") ? "1" : "0");
                        Alert_("Server Error","Please try again later");

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userId", user_id);
                params.put("shopId", shopId);
                params.put("type", str_type_status);
                params.put("followtype",str_follow_type);
                System.out.println("=========send_follower_data=data params==========>" + params);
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
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Sets the status on every row whose user id matches, so all copies of the same person revert
     * together. A null userId matches no row.
     */
    private void restoreFollowStatus(String userId, String status)
    {
        for (Follow_following_pojo p : recommented_array)
        {
            if (userId != null && userId.equals(p.getUser_id()))
            {
                p.setUpdatedStatus(status);
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder {

        private CircleImageView imgUser;
        private TextView txtUsername, txtFollowStatus, txtPageName;
        RelativeLayout rlay_followers;
        LinearLayout llay_follow;
        ImageView img_follow_follower_status;

    }
    /**
     * One-button dialog built on ctx, used here to report a failed follow request.
     */
    private void Alert_(String title,String message)
    {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
