/*
 * Shows suggested users for a group, each with an avatar, a name and an Invite button. Binding
 * loads the avatar and sets the button label and colour from the pojo's checked flag. The button
 * posts to the invite endpoint through sendInviteRequest, whose success callback marks the pojo
 * checked and locks the button. The avatar opens either the current user's own page or the tapped
 * user's closet. The group slug, name and id and the inviting user id are fixed at construction
 * and sent with each invite.
 */
package com.ralvato.app.Groups;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteGroupRecommended_Adapter extends RecyclerView.Adapter<InviteGroupRecommended_Adapter.ViewHolder> {

    Context ctx;
    ArrayList<Follow_following_pojo> arr_list;
    /**
     * An empty string hides the button on every row. Any other value shows it, with its label then
     * set from the checked flag.
     */
    String btnStatus = "";
    String strSlug;
    LinkedHashMap<String, Follow_following_pojo> array_selected;
    private final OnItemClickListener listener;
    HashMap<String, Follow_following_pojo> allMembers;
    boolean isListenerNeed = true;
    /**
     * The inviting user, sent as from_user; it is given by the caller rather than read from the
     * session.
     */
    String userId;
    SessionManager sessionManager;
    private String strGroupName;
    private String strGroupid;

    public InviteGroupRecommended_Adapter(Context ctx, ArrayList<Follow_following_pojo> arr_list, String btnStatus, String strSlug,
                                          String userId, String strGroupName, String strGroupid, LinkedHashMap<String, Follow_following_pojo> array_selected,
                                          HashMap<String, Follow_following_pojo> allMembers,
                                          InviteGroupRecommended_Adapter.OnItemClickListener listener) {
        this.ctx = ctx;
        this.arr_list = arr_list;
        this.btnStatus = btnStatus;
        this.strSlug = strSlug;
        this.array_selected = array_selected;
        this.listener = listener;
        this.allMembers = allMembers;
        this.userId = userId;
        this.strGroupName = strGroupName;
        this.strGroupid = strGroupid;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_single_list, parent, false);
        // Created again for each new holder, overwriting the field. The avatar handler compares
        // the tapped id against this session's logged-in user id, and it is set before any bound
        // row can be tapped.
        sessionManager = new SessionManager(ctx);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        if (arr_list.get(position).getUser_image().contains("https://") || arr_list.get(position).getUser_image().contains("http://")) {
            Glide.with(ctx).load((arr_list.get(position).getUser_image())).
                    placeholder(R.drawable.noprofile).override(100, 100).fitCenter().
                    dontAnimate().into(holder.imgMember);
        } else {
            Glide.with(ctx).load("https://www.app.example/" + arr_list.get(position).getUser_image()).
                    placeholder(R.drawable.noprofile).override(100, 100).fitCenter().
                    dontAnimate().into(holder.imgMember);
        }
        holder.txtMemberName.setText(arr_list.get(position).getUser_name());

        if (btnStatus.equals("")) {
            holder.txtFollowStatus.setVisibility(View.GONE);
        } else {
            holder.txtFollowStatus.setVisibility(View.VISIBLE);
            holder.txtFollowStatus.setText("Invite");
        }
        // The background set here is replaced by the checked branch below, which picks grey for
        // invited users and the primary colour otherwise.
        holder.txtFollowStatus.setBackgroundResource(R.color.colorPrimary);
        // sendInviteRequest disables the button after a successful invite, and holders are reused,
        // so it is re-enabled here before this row's state is applied.
        holder.txtFollowStatus.setEnabled(true);
        if (arr_list.get(position).isChecked()) {
            holder.txtFollowStatus.setText("Invited");
            holder.txtFollowStatus.setBackground(ctx.getResources().getDrawable(R.color.grey_silver));
        } else {
            holder.txtFollowStatus.setText("Invite");
            holder.txtFollowStatus.setBackground(ctx.getResources().getDrawable(R.color.colorPrimary));
        }
        // The handler reads arr_list at the position captured when the row was bound, so it
        // changes the pojo that was bound to this row at that time.
        holder.txtFollowStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unchecked user triggers the network invite. For a checked one, the tap only
                // resets the label and the flag locally and sends nothing, and the grey background
                // stays until the next bind.
                if (!arr_list.get(position).isChecked()) {
                    sendInviteRequest("https://www.app.example/android/v10/invite-group", arr_list.get(position).getUser_id(), holder.txtFollowStatus, arr_list.get(position));
                } else {
                    holder.txtFollowStatus.setText("Invite");
                    arr_list.get(position).setChecked(false);
                }


            }
        });

        holder.imgMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user id makes the avatar tap do nothing.
                if (arr_list.get(position).getUser_id() != null) {
                    // If the id matches the logged-in user, the own page opens in the fragment
                    // container. Anyone else opens the closet screen with their shop id, name and
                    // user id as extras.
                    if (arr_list.get(position).getUser_id().equals(sessionManager.get_login_status().get("userId"))) {
                        Intent intent;
                        intent = new Intent(ctx, MyFragmentContainer.class);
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
     * Posts the user id and group slug. When the reply has status "1", the given button becomes a
     * grey Invited label. Other statuses and errors are only logged, and the pojo's checked flag
     * is never set, so the next bind shows Invite again.
     */
    private void addMembersRequest(final String url, final String strUserId, final TextView txtFollowStatus) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====resp====>" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            if (jsonObject.getString("status").equals("1")) {
                                txtFollowStatus.setText("Invited");
                                txtFollowStatus.setBackground(ctx.getResources().getDrawable(R.color.grey_silver));


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", strUserId);
                params.put("slug", strSlug);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Volley reads this as milliseconds. With the default single retry and a backoff
        // multiplier of 1, the first attempt waits 30000 ms and the retry waits 60000 ms.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Holds the avatar, name and button views that onBindViewHolder fills for each row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtFollowStatus;
        CircleImageView imgMember;
        TextView txtMemberName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgMember = itemView.findViewById(R.id.imgMember);
            txtMemberName = itemView.findViewById(R.id.txtMemberName);
            txtFollowStatus = itemView.findViewById(R.id.txtFollowStatus);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LinkedHashMap<String, Follow_following_pojo> array_selected);
    }

    /**
     * Posts one invitation from userId to user_id for this adapter's group. On status "1" the
     * button becomes a grey, disabled Invited label and the pojo's checked flag is set, so later
     * binds keep showing Invited. A reply with any other status changes nothing and shows nothing.
     */
    public void sendInviteRequest(String url, final String user_id, final TextView txtFollowStatus, final Follow_following_pojo follow_following_pojo) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("=========chan=====remove_responce====>" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("1")) {
                                txtFollowStatus.setText("Invited");
                                txtFollowStatus.setBackground(ctx.getResources().getDrawable(R.color.grey_silver));
                                follow_following_pojo.setChecked(true);
                                txtFollowStatus.setEnabled(false);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Could not send invite, please try again", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    // Network failures and timeouts leave the button and the pojo unchanged, so
                    // the user can tap Invite again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);
                        Toast.makeText(ctx, "Could not send invite, please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("from_user", userId);
                params.put("to_user", user_id);
                params.put("groupslug", strSlug);
                params.put("groupname", strGroupName);
                params.put("groupid", strGroupid);
                System.out.println("========remove=data params==========>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Same 30000 ms timeout and single retry as addMembersRequest.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
