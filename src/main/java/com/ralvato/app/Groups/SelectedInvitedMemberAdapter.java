package com.ralvato.app.Groups;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows the chosen invitees as a row of avatars; tapping an avatar or its cross removes that
 * invitee from the selection.
 */
public class SelectedInvitedMemberAdapter extends RecyclerView.Adapter<SelectedInvitedMemberAdapter.MyViewHolder> {

    ArrayList<Follow_following_pojo> dataselected;
    private final Context context;
    String user_id;
    private OnItemClickListener listener;
    LinkedHashMap<String,Follow_following_pojo>selectedpojo;
    /**
     * The list and map are stored as given, so removals made here also change the caller's list
     * and map.
     */
    public SelectedInvitedMemberAdapter(Context context ,  ArrayList<Follow_following_pojo> dataselected,    String user_id, LinkedHashMap<String,       Follow_following_pojo>selectedpojo,OnItemClickListener listener) {
        this.context = context;
        this.dataselected = dataselected;
        this.user_id = user_id ;
        this.listener = listener;
        this.selectedpojo=selectedpojo;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invite_selected_profile, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the itemView to reflect the item at the given position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     *
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.title.setText(dataselected.get(position).getUser_name());
        // With no image URL, only the bundled default avatar is shown.
        if (dataselected.get(position).getUser_image() != null) {
            // Full URLs load as they are; anything else is treated as a path under the site's base
            // address.
            if (dataselected.get(position).getUser_image().startsWith("http")) {
                Picasso.with(context).load(dataselected.get(position).getUser_image()).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.image);
            } else {
                Picasso.with(context).load("https://www.shop.example/" + dataselected.get(position).getUser_image()).placeholder(R.drawable.noprofile).resize(100, 100).into(holder.image);
            }
        } else {
            Picasso.with(context).load(R.drawable.noprofile).into(holder.image);
        }

        // Tapping the avatar removes the invitee just as the cross does.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map entry and checked flag are cleared before the list removal, because
                // afterwards this position refers to a different item or to none.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedpojo.remove(dataselected.get(pos).getUser_id());
                dataselected.get(pos).setChecked(false);
                dataselected.remove(pos);
                // The whole list is redrawn, so rows after the removed one are rebound to their
                // new positions.
                notifyDataSetChanged();
                // The listener receives the removed index and the updated map so it can bring its
                // own selection state in line.
                listener.onItemClick(pos,selectedpojo);
            }
        });

        holder.img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedpojo.remove(dataselected.get(pos).getUser_id());
                dataselected.get(pos).setChecked(false);
                dataselected.remove(pos);
                notifyDataSetChanged();
                listener.onItemClick(pos,selectedpojo);
            }
        });
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return dataselected.size();
    }

    /**
     * Called after each removal with the updated selection map.
     */
    public interface OnItemClickListener {
        void onItemClick( int position, LinkedHashMap<String,Follow_following_pojo> selectedpojo);
    }

    /**
     * Holds the name text, the avatar and the cross used for removal.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;
        ImageView img_cross;

        public MyViewHolder(View view) {
            super(view);;
            title = (TextView) view.findViewById(R.id.list_txt);
            image = (ImageView) view.findViewById(R.id.list_img);
            img_cross=(ImageView)view.findViewById(R.id.img_cross);
        }
    }
}
