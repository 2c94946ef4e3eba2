/*
 * Lists follower records as rows with an invite button and sends a group invite for the row the
 * user taps. Each record's checked flag means "already invited". Binding reads that flag to show
 * either a disabled grey "Invited" button or an active "Invite" button. A tap on the row, its
 * layout or the button leads to the same invite call. sendInviteRequest posts the sender, the
 * target user and the group's slug, name and id. On a status of "1" it sets the record's flag and
 * rebinds the rows so the change holds across view recycling.
 */
package com.ralvato.app.Groups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InviteGroupSearchAdapter extends RecyclerView.Adapter<InviteGroupSearchAdapter.NormalViewHolder> {
    private final List<Follow_following_pojo> items;
    private final OnItemClickListener listener;
    LinkedHashMap<String, Follow_following_pojo> array_selected;
    HashMap<String, Follow_following_pojo> allMembers;
    Context context;
    String strSlug = "";
    boolean isListenerNeed = true;

    /**
     * The group details and sender id start as empty strings and are replaced by the constructor;
     * getParams sends them as they are with each invite.
     */
    String strGroupName = "", strGroupid = "", userId = "";


    /**
     * The caller's list and maps are kept as given, so setChecked on a record here also changes
     * the record the caller holds.
     */
    public InviteGroupSearchAdapter(Context context, List<Follow_following_pojo> items, LinkedHashMap<String, Follow_following_pojo> array_selected, HashMap<String, Follow_following_pojo> allMembers, String strSlug, String userId, String strGroupName, String strGroupid, OnItemClickListener listener) {
        this.items = items;

        this.array_selected = array_selected;
        this.listener = listener;
        this.context = context;
        this.allMembers = allMembers;
        this.strSlug = strSlug;
        this.userId = userId;
        this.strGroupName = strGroupName;
        this.strGroupid = strGroupid;

    }

    /**
     * Inflating with the parent and attachToRoot false gives the row the parent's layout params,
     * while RecyclerView attaches the view itself.
     */
    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_followerview, parent, false);
        return new NormalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NormalViewHolder holder, final int position) {

        // Each view state is set in both branches below because a recycled holder still carries
        // the text, enabled state, background and listener of the record it showed before.
        holder.txtUsername.setText(items.get(position).getUser_name());
        holder.txtPageName.setText(items.get(position).getCloset_name());
        // For a record whose request already returned status 1, the button reads "Invited", is
        // disabled and turns grey; any other record gets an enabled "Invite" in the primary
        // colour.
        if (items.get(position).isChecked()) {
            holder.txtInvite.setText("Invited");
            holder.txtInvite.setEnabled(false);
            holder.txtInvite.setBackground(context.getResources().getDrawable(R.color.grey_silver));
            // A row tap still clicks the disabled button: drop the listener of the holder's last item.
            holder.txtInvite.setOnClickListener(null);

        } else {

            holder.txtInvite.setText("Invite");
            holder.txtInvite.setEnabled(true);
            holder.txtInvite.setBackground(context.getResources().getDrawable(R.color.colorPrimary));
            holder.txtInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read again at tap time, not at bind time, so only a record that
                    // is still uninvited starts the network call.
                    if (!items.get(position).isChecked()) {

                        // The button and the record are passed along so the response handler can
                        // update both once the server answers.
                        sendInviteRequest("https://www.app-host.example/android/v10/invite-group", items.get(position).getUser_id(), holder.txtInvite, items.get(position));

                    } else {
                        holder.txtInvite.setText("Invite");
                        items.get(position).setChecked(false);
                    }
                }
            });
        }

        holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.imgUser.callOnClick();

            }
        });


        // A null or empty path falls to the placeholder below; a path starting with "http" loads
        // as is; any other path, such as uploads/a.jpg, is prefixed with the site's base address.
        // Each image is resized to 100 by 100.
        if (items.get(position).getUser_image() != null && !items.get(position).getUser_image().equalsIgnoreCase("")) {
            if (items.get(position).getUser_image().startsWith("http")) {
                Picasso.with(context).load(items.get(position).getUser_image()).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.imgUser);

            } else {
                Picasso.with(context).load("https://www.app-host.example/" + items.get(position).getUser_image()).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.imgUser);
            }
        } else {
            // Loading the placeholder itself, rather than skipping the load, replaces the picture
            // a recycled row may still show from its previous user.
            Picasso.with(context).load(R.drawable.noprofile).into(holder.imgUser);
        }


        // Taps on the row layout and on the whole item view are forwarded to the invite button, so
        // every tap target on the row acts exactly as the button does.
        holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.txtInvite.performClick();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.txtInvite.performClick();
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so an empty list shows no rows.
        return items.size();
    }

    @Override
    public void onViewRecycled(NormalViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any change listener on the checkbox when the holder is recycled, so no handler
        // bound to the previous record fires when the checkbox is set for the next one.
        holder.chk_check.setOnCheckedChangeListener(null);
    }

    /**
     * Looks up each child view once, when the row is inflated, so onBindViewHolder only has to set
     * values.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {


        CircleImageView imgUser;
        TextView txtUsername, txtPageName, txtInvite;

        RelativeLayout rlay_followers;
        LinearLayout llay_check;
        CheckBox chk_check;

        public NormalViewHolder(View itemView) {
            super(itemView);

            imgUser = (CircleImageView) itemView.findViewById(R.id.imag_user);
            txtUsername = (TextView) itemView.findViewById(R.id.user_name);
            txtPageName = (TextView) itemView.findViewById(R.id.txt_closet_name);
            txtInvite = (TextView) itemView.findViewById(R.id.txtMemberName);
            rlay_followers = (RelativeLayout) itemView.findViewById(R.id.rlay_followers);
            llay_check = (LinearLayout) itemView.findViewById(R.id.llay_check);
            chk_check = (CheckBox) itemView.findViewById(R.id.chk_check);


        }


    }

    /**
     * A callback that receives a row position and a map of selected records keyed by string.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, LinkedHashMap<String, Follow_following_pojo> _array_selected);
    }


    /**
     * Queues a form-encoded POST on the shared Volley queue and returns at once. Volley delivers
     * the response later on the main thread, which is why onResponse can change the button
     * directly.
     */
    public void sendInviteRequest(final String url, final String user_id, final TextView txtInvite, final Follow_following_pojo follow_following_pojo) {

        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====remove_responce====>" + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A body that is not JSON throws in the constructor, and a missing
                            // "status" key makes getString throw. Both end in the catch below and
                            // leave the button as "Invite".
                            String responce = jObj.getString("status");
                            // Only a status of "1" counts as success; any other value changes
                            // nothing, so the user can tap again.
                            if (responce.equals("1")) {
                                txtInvite.setText("Invited");
                                txtInvite.setBackground(context.getResources().getDrawable(R.color.grey_silver));
                                txtInvite.setEnabled(false);
                                // Setting the item's flag is what keeps "Invited" across rebinds.
                                // The view changes above only cover the row as it is shown now,
                                // which may hold another item by now: the rebind sets every row
                                // from its own item's flag.
                                follow_following_pojo.setChecked(true);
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
                        // A network or server error is only printed, so the record stays uninvited
                        // and the button stays active.
                        System.out.println("=========chan===error======>" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the sender and group fields
                // are read at send time and not when the request is created.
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                return map;
            }

        };
        // Sets a 30 s first timeout and one retry. With a multiplier of 1.0, Volley adds the
        // current timeout to itself, so the retry waits 60 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(sr);
    }

}
