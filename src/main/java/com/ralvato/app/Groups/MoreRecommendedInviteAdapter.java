/*
 * Binds follower records to checkbox rows for picking whom to invite. Each bind works out the
 * row's state from two maps passed in: an id in allMembers locks the row as checked, and an id in
 * array_selected only starts the row checked. Taps on unlocked rows update checkedHere, which all
 * rows share. After each change the whole map goes to the listener, so the caller gets the full
 * set of ticks made in this adapter.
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

/**
 * Lists followers that can be invited to a group. Existing members (ids in allMembers) appear
 * checked and disabled. Rows the user checks are gathered in checkedHere and reported to the listener.
 */
public class MoreRecommendedInviteAdapter extends RecyclerView.Adapter<MoreRecommendedInviteAdapter.MyViewHolder> {

    Context ctx;
    ArrayList<Follow_following_pojo> followList;
    LayoutInflater iminflate;
    /**
     * Ids chosen before this adapter was built. Rows with these ids bind as checked, but they are
     * not copied into checkedHere until the user toggles them.
     */
    LinkedHashMap<String, Follow_following_pojo> array_selected;
    /**
     * Ids already in the group. A match here wins over array_selected and locks the row.
     */
    HashMap<String, Follow_following_pojo> allMembers;
    private final InviteFollowerAdapter.OnItemClickListener listener;
    String user_id = "";
    /**
     * Keeps insertion order, so the listener sees selections in the order they were ticked. It is
     * keyed by user id, so ticking the same user twice leaves one entry.
     */
    LinkedHashMap<String, Follow_following_pojo> checkedHere = new LinkedHashMap<>();
    /**
     * Set again at the start of every bind. It only carries the locked or unlocked decision from
     * the state checks down to the listener setup in the same call.
     */
    boolean isListenerNeed = true;

    public MoreRecommendedInviteAdapter(Context ctx, ArrayList<Follow_following_pojo> followList, LinkedHashMap<String, Follow_following_pojo> array_selected, HashMap<String, Follow_following_pojo> allMembers, InviteFollowerAdapter.OnItemClickListener listener) {
        this.ctx = ctx;
        this.followList = followList;
        iminflate = LayoutInflater.from(this.ctx);
        SessionManager session = new SessionManager(this.ctx);
        user_id = session.get_login_status().get("userId");
        this.array_selected = array_selected;
        this.listener = listener;
        this.allMembers = allMembers;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_followerview, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.txtUsername.setText(followList.get(position).getCloset_name());
        holder.txtPageName.setText(followList.get(position).getUser_name());
        // By default a row tap goes to the avatar. On unlocked rows the block below replaces this
        // with a tap that toggles the checkbox, so only locked rows keep it.
        holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imgUser.callOnClick();
            }
        });
        if (followList.get(position).getUser_image() != null) {
            // An image value starting with http loads as given. Any other value is treated as a
            // path and gets the image host prefix. Both are scaled to 100x100, with the no-profile
            // drawable as placeholder.
            if (followList.get(position).getUser_image().startsWith("http")) {
                Picasso.with(ctx)
                        .load(followList.get(position).getUser_image())
                        .placeholder(R.drawable.noprofile)
                        .resize(100, 100)
                        .into(holder.imgUser);
            } else {
                Picasso.with(ctx)
                        .load("https://www.app-host.example/" + followList.get(position).getUser_image())
                        .placeholder(R.drawable.noprofile)
                        .resize(100, 100)
                        .into(holder.imgUser);
            }
        } else {
            // A null image path shows the placeholder drawable directly.
            Picasso.with(ctx)
                    .load(R.drawable.noprofile)
                    .into(holder.imgUser);
        }

        // Holders are reused, so every flag that a locked row turned off is turned back on before
        // this row's state is applied.
        holder.itemView.setEnabled(true);
        holder.chk_check.setEnabled(true);
        holder.chk_check.setClickable(true);
        holder.itemView.setClickable(true);
        isListenerNeed = true;
        // Example: an id in both maps ends up checked and locked, an id only in array_selected is
        // checked but can still be toggled, and an id in neither map is unchecked.
        if (array_selected.containsKey(followList.get(position).getUser_id()) || allMembers.containsKey(followList.get(position).getUser_id())) {
            holder.chk_check.setChecked(true);
            if (allMembers.containsKey(followList.get(position).getUser_id())) {
                holder.itemView.setEnabled(false);
                holder.chk_check.setEnabled(false);
                holder.chk_check.setClickable(false);
                holder.itemView.setClickable(false);
                isListenerNeed = false;
            }
        } else {
            holder.chk_check.setChecked(false);
            isListenerNeed = true;

        }
        // Locked rows skip this block, so taps on them reach none of the listeners set here.
        if (isListenerNeed) {
            holder.rlay_followers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the box and fires onCheckedChanged, so row, item and
                    // box taps all take the same path.
                    holder.chk_check.performClick();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.chk_check.performClick();
                }
            });

            // position is the value captured at bind time, so the callback reads and reports the
            // row that was bound here.
            holder.chk_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only checking sets the pojo's flag. Unchecking removes the entry from checkedHere
                    // and leaves the flag as it was.
                    if (isChecked) {
                        followList.get(position).setChecked(isChecked);
                        checkedHere.put(followList.get(position).getUser_id(), followList.get(position));
                    } else {
                        checkedHere.remove(followList.get(position).getUser_id());
                    }
                    // Runs on both ticks and unticks and passes the whole map, not only the entry
                    // that changed.
                    listener.onItemClick(position, checkedHere);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return followList.size();
    }

    /**
     * Looks up the row's child views once for each inflated layout, so binds don't search the view
     * tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgUser;
        TextView txtUsername, txtPageName;
        android.widget.RelativeLayout rlay_followers;
        LinearLayout llay_check;
        CheckBox chk_check;

        public MyViewHolder(View view) {
            super(view);
            imgUser = view.findViewById(R.id.imag_user);
            txtUsername = view.findViewById(R.id.user_name);
            txtPageName = view.findViewById(R.id.txt_closet_name);
            rlay_followers = view.findViewById(R.id.rlay_followers);
            llay_check = view.findViewById(R.id.llay_check);
            chk_check = view.findViewById(R.id.chk_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LinkedHashMap<String, Follow_following_pojo> selected);
    }


    /**
     * Shows a one-button dialog whose OK button only dismisses it.
     */
    private void Alert_(String title, String Message) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(Message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);
        // Removing the listener before reuse means the setChecked calls in the next bind of this
        // holder cannot fire the previous row's callback and change checkedHere for the wrong
        // user.
        holder.chk_check.setOnCheckedChangeListener(null);
    }

}
