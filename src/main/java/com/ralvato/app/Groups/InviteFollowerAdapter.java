/*
 * Binds a list of followers to rows with a checkbox so the user can pick whom to invite, writing
 * each pick into a selection map the caller owns. Each bind marks a row checked when its user id
 * is already in that map or in the map of existing members. Member rows are also disabled and get
 * no selection handlers. For other rows, a tap on the row or item view is forwarded to the
 * checkbox as a pressed click, and the checkbox handler then updates the pojo, the selection map
 * and the caller's listener in that order.
 */
package com.ralvato.app.Groups;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.utils.SessionManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class InviteFollowerAdapter extends RecyclerView.Adapter<InviteFollowerAdapter.MyViewHolder> {

    Context ctx;
    ArrayList<Follow_following_pojo> followList;
    LayoutInflater iminflate;
    String user_id = "";
    /**
     * Keyed by user id and shared with the caller by reference, so additions and removals made
     * here are visible to it; LinkedHashMap keeps insertion order.
     */
    LinkedHashMap<String, Follow_following_pojo> array_selected;
    private final OnItemClickListener listener;
    /**
     * Users already in the group, keyed by user id; any id found here is shown checked and cannot
     * be toggled.
     */
    HashMap<String, Follow_following_pojo> allMembers;
    /**
     * One flag shared by all bindings rather than kept per holder, so it is reset at the start of
     * every bind and only read within that same call.
     */
    boolean isListenerNeed = true;

    public InviteFollowerAdapter(Context ctx, ArrayList<Follow_following_pojo> arr, LinkedHashMap<String, Follow_following_pojo> arr_selected, HashMap<String, Follow_following_pojo> members, InviteFollowerAdapter.OnItemClickListener listener) {
        this.ctx = ctx;
        followList = arr;
        iminflate = LayoutInflater.from(ctx);
        SessionManager sessionManager = new SessionManager(ctx);
        user_id = sessionManager.get_login_status().get("userId");
        array_selected = arr_selected;
        this.listener = listener;
        allMembers = members;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_invite_follower, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.txtUsername.setText(followList.get(position).getUser_name());
        holder.txtPageName.setText(followList.get(position).getCloset_name());

        // By default a row tap is forwarded to the avatar. For selectable rows this handler is
        // replaced below, so it stays in effect only on member rows.
        holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imgUser.callOnClick();
            }
        });

        // Holders are reused, so a row disabled for a member must be re-enabled here before the
        // checks below decide its state again.
        isListenerNeed = true;
        holder.itemView.setEnabled(true);
        holder.chk_check.setEnabled(true);
        holder.chk_check.setClickable(true);
        holder.itemView.setClickable(true);

        if (array_selected.containsKey(followList.get(position).getUser_id()) || allMembers.containsKey(followList.get(position).getUser_id())) {
            holder.chk_check.setChecked(true);
            // Existing members stay checked and cannot be toggled
            if (allMembers.containsKey(followList.get(position).getUser_id())) {
                isListenerNeed = false;
                holder.itemView.setEnabled(false);
                holder.chk_check.setEnabled(false);
                holder.chk_check.setClickable(false);
                holder.itemView.setClickable(false);

            }

        } else {
            holder.chk_check.setChecked(false);
            isListenerNeed = true;
        }

        // A null image falls back to the placeholder. An address starting with "http" loads as
        // given, and anything else, such as "uploads/a.jpg", is appended to the site base address.
        if (followList.get(position).getUser_image() != null) {
            if (followList.get(position).getUser_image().startsWith("http")) {

                Picasso.with(ctx).load(followList.get(position).getUser_image()).placeholder(R.drawable.noprofile).
                        resize(100, 100).into(holder.imgUser);
            } else {
                Picasso.with(ctx).load("https://www.app.example/" + followList.get(position).getUser_image()).placeholder(R.drawable.noprofile).
                        resize(100, 100).into(holder.imgUser);
            }
        } else {
            Picasso.with(ctx).load(R.drawable.noprofile).into(holder.imgUser);
        }

        if (isListenerNeed) {
            holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the checkbox as pressed around performClick lets the isPressed guard
                    // in the change handler accept taps that land on the row instead of on the box
                    // itself.
                    holder.chk_check.setPressed(true);
                    holder.chk_check.performClick();
                    holder.chk_check.setPressed(false);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.chk_check.setPressed(true);
                    holder.chk_check.performClick();
                    holder.chk_check.setPressed(false);
                }
            });


            holder.chk_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only react to user taps, not to programmatic setChecked during binding
                    if (buttonView.isPressed()) {
                        if (isChecked) {

                            // The pojo flag and the selection map are kept in step: checking adds
                            // the user under its id, and unchecking removes it. Removing an id
                            // that is absent changes nothing.
                            followList.get(position).setChecked(isChecked);

                            array_selected.put(followList.get(position).getUser_id(), followList.get(position));
                        } else {
                            followList.get(position).setChecked(isChecked);
                            array_selected.remove(followList.get(position).getUser_id());
                        }
                        // After every user toggle the listener gets the position and the same
                        // shared map, not a copy.
                        listener.onItemClick(position, array_selected);

                    }


                }
            });


        }


    }




    @Override
    public int getItemCount() {
        return followList.size();
    }

    private void Alert_(String title, String msg) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgUser;
        TextView txtUsername, txtPageName;
        RelativeLayout rlay_followers;
        LinearLayout llay_check;
        CheckBox chk_check;


        public MyViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imag_user);
            txtUsername = itemView.findViewById(R.id.user_name);
            txtPageName = itemView.findViewById(R.id.txt_closet_name);
            rlay_followers = itemView.findViewById(R.id.rlay_followers);
            llay_check = itemView.findViewById(R.id.llay_check);
            chk_check = itemView.findViewById(R.id.chk_check);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LinkedHashMap<String, Follow_following_pojo> array_selected);
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        // Dropping the handler here keeps setChecked in the next bind from reaching a listener
        // tied to the old position.
        holder.chk_check.setOnCheckedChangeListener(null);
    }
}
