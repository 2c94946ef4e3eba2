/*
 * List adapter for recommended accounts shown during onboarding; each row offers a profile link
 * and a follow toggle. getView binds a row from a Follow_following_pojo: a match score taken from
 * a fixed array by row position, the name, the closet name, an avatar, and a Follow or Following
 * button driven by the row's updatedStatus, where "1" means following. Tapping the button flips
 * updatedStatus at once, redraws and posts the change. A non-"1" status in the reply or a network
 * error puts the old value back through restoreFollowStatus, while a success mirrors the change in
 * the local following table. Tapping the row or the avatar opens the user's own page or another
 * user's closet.
 */
package com.ralvato.app.OnboardingScreen;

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

public class OBS_FollowingAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater iminflate;
    /**
     * Logged-in user id, read once at construction from the session and sent as userId in every
     * follow request.
     */
    String user_id= "";
    ArrayList<Follow_following_pojo> recommented_array;
    SessionManager sessionManager;
    /**
     * Row scores are looked up by position, not computed: the row at position 2 shows "Match Score
     * : 70".
     */
    int[] matchScores =  {75, 74, 70, 69, 65, 63, 64, 60, 50, 45};

    public OBS_FollowingAdapter(Context ctx2, ArrayList<Follow_following_pojo> recommented_array) {
        this.ctx = ctx2;
        this.recommented_array = recommented_array;
        this.iminflate = LayoutInflater.from(this.ctx);
        user_id = new SessionManager(this.ctx).get_login_status().get("userId");
    }

    public int getCount() {
        return this.recommented_array.size();
    }

    /**
     * Returns the position itself, not the pojo, so a caller using getItemAtPosition gets an
     * Integer.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the view's tag, so the findViewById lookups
        // run once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = this.iminflate.inflate(R.layout.obs_followingadapterview, null);
            holder.imgUser = (CircleImageView) convertView.findViewById(R.id.imag_user);
            holder.txtUsername = (TextView) convertView.findViewById(R.id.user_name);
            holder.txtFollowStatus = (TextView) convertView.findViewById(R.id.txt_follow_follower_status);
            holder.txtPageName = (TextView) convertView.findViewById(R.id.txt_closet_name);
            holder.rlay_followers = (RelativeLayout) convertView.findViewById(R.id.rlay_followers);
            holder.llay_follow = (LinearLayout) convertView.findViewById(R.id.llay_follow);
            holder.img_follow_follower_status = (ImageView) convertView.findViewById(R.id.img_follow_follower_status);

            holder.tv_random = convertView.findViewById(R.id.tv_random);
            convertView.setTag(holder);
        }
        // Recreated on every bind; the avatar click reads the logged-in id from it at tap time.
        sessionManager = new SessionManager(ctx);

        holder.tv_random.setText("Match Score : "+matchScores[position]);
        holder.txtUsername.setText(this.recommented_array.get(position).getUser_name());
        holder.txtPageName.setText(this.recommented_array.get(position).getCloset_name());
        // Listeners are reattached on each bind so they capture this call's position; a recycled
        // view would otherwise keep the handlers of the row it showed before.
        holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.imgUser.callOnClick();
            }
        });
        // Avatar source: null uses the bundled placeholder, a value starting with "http" loads as
        // given, and anything else is treated as a path on the app's image host. The last two show
        // the placeholder while loading and are resized to 100 by 100.
        if (this.recommented_array.get(position).getUser_image() == null) {
            Picasso.with(this.ctx).load(R.drawable.noprofile).into(holder.imgUser);

        } else if (this.recommented_array.get(position).getUser_image().startsWith("http")) {
            Picasso.with(this.ctx).load(this.recommented_array.get(position).getUser_image()).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.imgUser);
        } else {
            Picasso.with(this.ctx).load("https://www.app.example/" + this.recommented_array.get(position).getUser_image()).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.imgUser);
        }
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping your own entry opens MyFragmentContainer with show set to "MyPage". Any
                // other user opens Closet_Other_User with the shop id, name and user id as extras.
                if (OBS_FollowingAdapter.this.recommented_array.get(position).getUser_id().equals(sessionManager.get_login_status().get("userId"))) {
                    Intent intent = new Intent(OBS_FollowingAdapter.this.ctx, MyFragmentContainer.class);
                    intent.putExtra("show", "MyPage");
                    intent.putExtra("from", "normal");
                    OBS_FollowingAdapter.this.ctx.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(OBS_FollowingAdapter.this.ctx, Closet_Other_User.class);
                intent2.putExtra("alshopid", OBS_FollowingAdapter.this.recommented_array.get(position).getShop_id());
                intent2.putExtra("shop_name", OBS_FollowingAdapter.this.recommented_array.get(position).getUser_name());
                intent2.putExtra("shop_user_id", OBS_FollowingAdapter.this.recommented_array.get(position).getUser_id());
                OBS_FollowingAdapter.this.ctx.startActivity(intent2);
            }
        });
        // Anything other than "1", including null, is drawn as Follow. Each branch sets
        // background, icon, text and colour, so a recycled row keeps no styling from its earlier
        // item.
        if (this.recommented_array.get(position).getUpdatedStatus() == null || !this.recommented_array.get(position).getUpdatedStatus().equals("1")) {
            holder.llay_follow.setBackground(this.ctx.getResources().getDrawable(R.color.text_color));
            holder.img_follow_follower_status.setImageDrawable(this.ctx.getResources().getDrawable(R.drawable.white_follow_plus));
            holder.txtFollowStatus.setText("Follow");
            holder.txtFollowStatus.setTextColor(this.ctx.getResources().getColor(R.color.white));
        } else {
            holder.llay_follow.setBackground(this.ctx.getResources().getDrawable(R.drawable.border_plain_app_color));
            holder.img_follow_follower_status.setImageDrawable(this.ctx.getResources().getDrawable(R.drawable.following_tick));
            holder.txtFollowStatus.setText("Following");
            holder.txtFollowStatus.setTextColor(this.ctx.getResources().getColor(R.color.text_color));
        }

        // Optimistic toggle: the status is flipped before the request, and the response handlers
        // revert it when needed.
        holder.txtFollowStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Follow_following_pojo pojo = recommented_array.get(position);
                String str_get_shop_id = pojo.getShop_id();
                System.out.println("==========str_get_shop_id==========>" + str_get_shop_id);
                // From "1" this sends an unfollow, with type "Following" and followtype
                // "followings", and the row becomes "0".
                if (pojo.getUpdatedStatus() != null && pojo.getUpdatedStatus().equalsIgnoreCase("1")) {
                    pojo.setType("Following");
                    pojo.setUpdatedStatus("0");
                    send_follower_data("https://www.app.example/android/v10/seller/shop-follow", "Following", pojo.getUser_id(),"followings");
                } else if (pojo.getUpdatedStatus() != null && pojo.getUpdatedStatus().equalsIgnoreCase("0")) {
                    pojo.setType("Follow");
                    pojo.setUpdatedStatus("1");
                    send_follower_data("https://www.app.example/android/v10/seller/shop-follow", "Follow", pojo.getUser_id() , "followers");
                }
                // Redraws at once with the flipped status, before the server replies.
                OBS_FollowingAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * The shopId parameter receives the row's user id from the click handler; it is sent as
     * shopId, stored in the local following table and used to find the row to restore.
     */
    private void send_follower_data(String follower_url, String str_type_status, String shopId, String str_follow_type) {
        final String str_type_status2 = str_type_status;
        final String   shopId2 =shopId;
        final String  str_follow_type2 =str_follow_type;
        // Sent as a POST, so the map from getParams below is sent as a form body.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, follower_url, new Response.Listener<String>() {
            public void onResponse(String response) {
                System.out.println("=========chan=send_follower_data====>" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Any status other than "1" undoes the toggle: after an unfollow attempt
                    // ("Following") the row goes back to "1", after a follow back to "0". A reply
                    // that isn't JSON or lacks "status" throws into the catch, which leaves the
                    // flipped state in place.
                    if (!json.getString("status").equals("1")) {
                        restoreFollowStatus(shopId2, str_type_status2.equals("Following") ? "1" : "0");
                    } else {
                        if (str_type_status2.equals("Following")) {
                            // On a confirmed unfollow the id is deleted from the local following
                            // table; the count of deleted rows is only logged.
                            int del= RoomDb.getRoomDb(ctx).followingDao().DeleteById(shopId2);
                            Log.d("dbr DeleteById", "dbr="+del+", "+shopId2);
                        } else if (str_type_status2.equals("Follow")) {
                            // On a confirmed follow the id is inserted as a new FollowingIds
                            // record.
                            FollowingIds ids = new FollowingIds();
                            ids.setFollowuser(shopId2);
                            RoomDb.getRoomDb(ctx).followingDao().insertRecord(ids);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>" + error);
                // A failed request restores the row's previous state and shows this alert; the
                // local table is not touched.
                restoreFollowStatus(shopId2, str_type_status2.equals("Following") ? "1" : "0");
                OBS_FollowingAdapter.this.Alert_("Server Error", "Please try again later");
            }
        }) {
            // Form body of the POST: the logged-in user, the target id and the two type strings
            // chosen by the click handler.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", OBS_FollowingAdapter.this.user_id);
                params.put("shopId", shopId2);
                params.put("type", str_type_status2);
                params.put("followtype", str_follow_type2);
                System.out.println("=========send_follower_data=data params==========>" + params);
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };
        // 10000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry waits up
        // to 20000 ms.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(MyStringRequest);
    }

    /**
     * Sets the given status on every row whose user id equals the id, so duplicate entries for one
     * user all change together, then redraws; a null id changes nothing.
     */
    private void restoreFollowStatus(String userId, String status) {
        for (Follow_following_pojo p : recommented_array) {
            if (userId != null && userId.equals(p.getUser_id())) {
                p.setUpdatedStatus(status);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * One-button alert, used here only for failed follow requests.
     */
    private void Alert_(String title, String p_message) {
        final PkDialog mDialog = new PkDialog(this.ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(p_message);
        mDialog.setPositiveButton(this.ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Caches a row's child views; getView stores it as the row view's tag.
     */
    class ViewHolder {
        CircleImageView imgUser;
        ImageView img_follow_follower_status;
        LinearLayout llay_follow;
        RelativeLayout rlay_followers;
        TextView tv_random;
        TextView txtFollowStatus;
        TextView txtPageName;
        TextView txtUsername;

    }
}
