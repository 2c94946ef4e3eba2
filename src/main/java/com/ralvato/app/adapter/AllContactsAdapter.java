/*
 * Shows a searchable list of contacts with a checkbox on each row and tracks which ones are
 * selected. The full list, the currently shown (filtered) list and the selection map are static,
 * so every instance and the ViewHolder's click listener share them. Constructing an adapter clears
 * any earlier selection. Selection is keyed by each contact's getnPostion value rather than the
 * row index, so checks survive filtering. ItemFilter replaces filteredData, and onBindViewHolder
 * re-reads the map to set each checkbox.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.ContactVO;

import java.util.ArrayList;
import java.util.List;

public class AllContactsAdapter extends RecyclerView.Adapter<AllContactsAdapter.ContactViewHolder> implements Filterable {

    /**
     * Complete contact list; filtering always starts from this list, never from filteredData.
     */
    public static List<ContactVO> contactVOList;
    /**
     * Rows currently displayed; this starts as the same list object as contactVOList and is
     * replaced by each filter result.
     */
    public static List<ContactVO> filteredData;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Selection keyed by getnPostion; only true values are stored, because unchecking deletes the
     * key.
     */
    public static SparseBooleanArray itemStateArray = new SparseBooleanArray();
    private Context mContext;

    public AllContactsAdapter(List<ContactVO> contactVOList, Context mContext) {
        this.contactVOList = contactVOList;
        this.filteredData = contactVOList;
        this.mContext = mContext;
        if (itemStateArray.size() > 0) {
            itemStateArray.clear();
        }
    }

    @Override
    public AllContactsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_contact_view, null);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllContactsAdapter.ContactViewHolder holder, final int position) {

        ContactVO contactVO = filteredData.get(position);
        //Setting Contact Details
        holder.tvContactName.setText(contactVO.getContactName());
        holder.tvPhoneNumber.setText(contactVO.getContactNumber());
        // Checkbox state comes from the map rather than the holder, because a recycled holder may
        // still show the previous contact's state.
        if (!itemStateArray.get(filteredData.get(position).getnPostion(), false)) {
            holder.chk_contact.setChecked(false);
        } else {
            holder.chk_contact.setChecked(true);
            Log.e("Position-filteredfinisg",filteredData.get(position).getnPostion()+"");
        }

        //Setting Contact Image
        Uri imageuri=filteredData.get(position).getImageuri();
        // Cleared first so a recycled row doesn't keep the previous contact's photo. If the URI is
        // null or yields no drawable, the noprofile image is used.
        holder.ivContactImage.setImageDrawable(null);
        if (imageuri!=null) {
            holder.ivContactImage.setImageURI(imageuri);
        }
        if(holder.ivContactImage.getDrawable() == null) {
            holder.ivContactImage.setImageResource(R.drawable.noprofile); /* Set a default image */
        }

        // Every event except ACTION_UP is consumed. On ACTION_UP the row's click listener runs and
        // performs the toggle, so tapping the checkbox and tapping the row go through the same
        // path.
        holder.chk_contact.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemView.performClick();
                    return false;
                } else {
                    return true;
                }

            }
        });

    }
    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    /**
     * ViewHolder class to show the data of each row
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView ivContactImage;
        TextView tvContactName;
        TextView tvPhoneNumber;
        CheckBox chk_contact;

        public ContactViewHolder(View itemView) {
            super(itemView);
            ivContactImage = (ImageView) itemView.findViewById(R.id.ivContactImage);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
            chk_contact = (CheckBox) itemView.findViewById(R.id.chk_contact);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the contact's key isn't selected, it is put in the map, and the shown
                    // entry plus every contactVOList entry with the same getnPostion are marked
                    // checked. Otherwise the key is deleted and those flags are cleared.
                    // getAdapterPosition indexes filteredData, the list being displayed.
                    if (!itemStateArray.get(filteredData.get(getAdapterPosition()).getnPostion(), false)) {
                        chk_contact.setChecked(true);
                        filteredData.get(getAdapterPosition()).setChecked(true);
                        itemStateArray.put(filteredData.get(getAdapterPosition()).getnPostion(), true);

                        for (int i = 0; i < contactVOList.size(); i++) {
                            if (filteredData.get(getAdapterPosition()).getnPostion() == contactVOList.get(i).getnPostion()) {
                                Log.e("Position-filteredData", "" + filteredData.get(getAdapterPosition()).getnPostion());
                                contactVOList.get(i).setChecked(true);
                            }

                        }
                    } else {
                        chk_contact.setChecked(false);
                        itemStateArray.delete(filteredData.get(getAdapterPosition()).getnPostion());
                        filteredData.get(getAdapterPosition()).setChecked(false);
                        for (int i = 0; i < contactVOList.size(); i++) {
                            if (filteredData.get(getAdapterPosition()).getnPostion() == contactVOList.get(i).getnPostion()) {
                                contactVOList.get(i).setChecked(false);
                            }

                        }
                    }

                }
            });

        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Flips the selection for a getnPostion key directly, without updating any ContactVO or the
     * visible checkboxes.
     */
    public void setCheckedItem(int position, ContactVO contactVO) {
        if (!itemStateArray.get(position, false)) {
            itemStateArray.put(position, true);

        } else {
            itemStateArray.delete(position);
        }
    }

    public SparseBooleanArray getCheckedItems() {
        // Returns the shared static map itself, so changes made by a caller are seen by the
        // adapter.
        return itemStateArray;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test on the contact name, and an empty
            // constraint matches every contact. For example, "an" keeps both "Dana" and "ANDY".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<ContactVO> list = contactVOList;

            int count = list.size();
            final ArrayList<ContactVO> nlist = new ArrayList<ContactVO>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getContactName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after filtering completes. Swapping the list and notifying redraws the rows,
            // whose checkboxes are restored from itemStateArray.
            filteredData = (List<ContactVO>) results.values;
            notifyDataSetChanged();

        }

    }

}
