/*
 * Shows a RecyclerView list of members, each row with a profile picture, a name and a follow
 * button, over a caller-supplied list of Follow_following_pojo. Binding loads the picture, puts
 * the button back to its layout look and wires two taps. Tapping the picture opens either the
 * logged-in user's own page or the member's closet. Tapping the button posts a follow request on
 * the shared Volley queue. A reply with status "1" restyles that button to "Following", stores the
 * member's id in the Room following table and posts an UPDATE_RECOMMENDED event. The
 * SessionManager made in onCreateViewHolder gives both taps the logged-in user id.
 */
package com.ralvato.app.java.Feed_Page;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Follower_adapter_Following extends RecyclerView.Adapter<Follower_adapter_Following.ViewHolder> {

    Context ctx;
    ArrayList<Follow_following_pojo> arr_list;
    /**
     * Only emptiness is checked: an empty string hides every row's follow button, and any other
     * value shows it.
     */
    String btnStatus = "";
    SessionManager sessionManager;

    public Follower_adapter_Following(Context ctx, ArrayList<Follow_following_pojo> arr_list, String btnStatus) {
        this.ctx = ctx;
        this.arr_list = arr_list;
        this.btnStatus = btnStatus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.follow_single_list, viewGroup, false);
        // It is set when a row is inflated, so it exists before any tap handler or request params
        // can read it.
        sessionManager = new SessionManager(ctx);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        if (arr_list.get(position).getUser_image().contains("https://") || arr_list.get(position).getUser_image().contains("http://")) {
            Glide.with(ctx).load(arr_list.get(position).getUser_image()).placeholder(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(holder.imgMember);
        } else {
            Glide.with(ctx).load("https://www.styleapp.example/" + arr_list.get(position).getUser_image()).placeholder(R.drawable.noprofile).override(100, 100).fitCenter().dontAnimate().into(holder.imgMember);
        }

        holder.txtMemberName.setText(arr_list.get(position).getUser_name());
        // Rows are recycled, so a row that an earlier follow turned into "Following" would keep
        // that look. Restoring the text, background and colours kept in the ViewHolder resets each
        // bound row.
        holder.txtFollowStatus.setText(holder.defaultStatusText);
        holder.txtFollowStatus.setBackground(holder.defaultStatusBackground);
        holder.txtFollowStatus.setTextColor(holder.defaultStatusColors);
        if (btnStatus.equals("")) {
            holder.txtFollowStatus.setVisibility(View.GONE);
        } else {
            holder.txtFollowStatus.setVisibility(View.VISIBLE);

        }

        holder.txtFollowStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request always carries type "Follow" and followtype "followers", whatever
                // the button shows at that moment.
                send_follower_data("https://www.styleapp.example/android/v10/seller/shop-follow", "Follow", arr_list.get(position).getUser_id(), arr_list.get(position).getShop_id(), "followers", holder.txtFollowStatus);
            }
        });


        holder.imgMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row without a user id ignores the tap. An id equal to the session's userId
                // opens the own page with from "normal". Any other id opens that user's closet
                // with the row's shop id, name and user id.
                if (arr_list.get(position).getUser_id() != null) {
                    String currentUser = sessionManager.get_login_status().get("userId");
                    if (arr_list.get(position).getUser_id().equals(currentUser)) {
                        Intent intent = new Intent(ctx, MyFragmentContainer.class);
                        intent.putExtra("show", "MyPage");
                        intent.putExtra("from", "normal");
                        ctx.startActivity(intent);
                    } else {
                        Intent intent = new Intent(ctx, Closet_Other_User.class);
                        intent.putExtra("alshopid", arr_list.get(position).getShop_id());
                        intent.putExtra("shop_name", arr_list.get(position).getUser_name());
                        intent.putExtra("shop_user_id", arr_list.get(position).getUser_id());
                        ctx.startActivity(intent);
                    }
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    /**
     * Holds one row's views plus the follow button's text, background and text colours as
     * inflated, which binding uses to undo a previous follow's restyle.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgMember;
        TextView txtMemberName, txtFollowStatus;
        CharSequence defaultStatusText;
        Drawable defaultStatusBackground;
        ColorStateList defaultStatusColors;

        public ViewHolder(View itemView) {
            super(itemView);
            imgMember = itemView.findViewById(R.id.imgMember);
            txtMemberName = itemView.findViewById(R.id.txtMemberName);
            txtFollowStatus = itemView.findViewById(R.id.txtFollowStatus);
            defaultStatusText = txtFollowStatus.getText();
            defaultStatusBackground = txtFollowStatus.getBackground();
            defaultStatusColors = txtFollowStatus.getTextColors();
        }
    }


    /**
     * Posts a form request to url. Only a JSON reply whose "status" is "1" changes txt_status and
     * local state; any other status changes nothing. A body that is not JSON or lacks "status" is
     * caught and printed, and network errors are only printed, so the button keeps its default
     * look.
     */
    public void send_follower_data(final String url, final String status, final String userid, final String shopId, final String follower, final TextView txt_status) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====resp====>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resp = jsonObject.getString("status");
                            if (resp.equals("1")) {
                                txt_status.setBackground(ctx.getResources().getDrawable(R.drawable.border_plain));
                                txt_status.setText("Following");
                                txt_status.setTextColor(ctx.getResources().getColor(R.color.text_color));

                                // The followed user id goes into the Room following table, and
                                // UPDATE_RECOMMENDED is then posted to any EventBus subscriber.
                                FollowingIds followingIds = new FollowingIds();
                                followingIds.setFollowuser(userid);
                                RoomDb.getRoomDb(ctx).followingDao().insertRecord(followingIds);

                                ReceiveMessageEvent receiveMessageEvent = new ReceiveMessageEvent();
                                receiveMessageEvent.setEventName("UPDATE_RECOMMENDED");
                                EventBus.getDefault().post(receiveMessageEvent);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // userId is the logged-in user from the session. The server's shopId field gets
                // the userid argument, while type and followtype come from status and follower.
                Map<String, String> data = new HashMap<>();
                data.put("userId", sessionManager.get_login_status().get("userId"));
                data.put("shopId", userid);
                data.put("type", status);
                data.put("followtype", follower);
                System.out.println("=========data params==========>" + data);
                return data;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };

        // This gives a 30000 ms first timeout, one retry and a multiplier of 1.0. Volley grows the
        // timeout by timeout times multiplier per retry, so the retry waits 60000 ms, about 90 s
        // in all before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
