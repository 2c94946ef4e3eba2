/*
 * Renders FilterPojo rows from a list shared with its caller, showing a check icon where select is
 * 1, and persists each tap. A tap toggles its row. For price, sort and category it first clears
 * the stored and in-memory selections so at most one row stays selected, while the other types
 * allow many. The new value is written through the DAO matching browseType, then "filters changed"
 * is posted on EventBus.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.FilterPojo;
import com.ralvato.app.roomdb.FilterPojoDao;
import com.ralvato.app.roomdb.MasterBrandDao;
import com.ralvato.app.roomdb.MasterCategoryDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.IntraMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterPojoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so rows the owner adds or clears appear once it calls a notify method.
     */
    private final List<FilterPojo> items;
    private Context context;
    private final String TAG = getClass().getSimpleName();
    private String browseType = null;
    MasterCategoryDao masterCategoryDao;
    MasterBrandDao masterBrandDao;
    FilterPojoDao filterPojoDao;

    public FilterPojoAdapter(Context context, List<FilterPojo> items, String browseType) {
        this.context = context;
        this.items = items;
        this.browseType = browseType;

        // All three DAOs are fetched up front because a row's click picks one of them by
        // browseType.
        masterCategoryDao = RoomDb.getRoomDb(context).masterCategoryDao();
        masterBrandDao = RoomDb.getRoomDb(context).masterBrandDao();
        filterPojoDao = RoomDb.getRoomDb(context).filterPojoDao();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_id_name, parent, false);
        return new NormalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NormalViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivIcon;
        private RelativeLayout rootLayout;

        public NormalViewHolder(View v) {
            super(v);
            rootLayout = v.findViewById(R.id.rootLayout);
            tvTitle = v.findViewById(R.id.tvTitle);
            ivIcon = v.findViewById(R.id.ivIcon);
        }

        public void bind(final int position) {
            tvTitle.setText(items.get(position).getName());

            // select is an int flag: 1 shows the check icon, and any other value hides it.
            if (items.get(position).getSelect() == 1)
                ivIcon.setVisibility(View.VISIBLE);
            else
                ivIcon.setVisibility(View.GONE);

            // The listener is replaced on each bind, so it always uses the position this holder
            // was last bound to.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int select = 1;

                    // price, category and sort allow only a single selection
                    if (browseType.equals("price") || browseType.equals("category") || browseType.equals("sort")) {
                        // The stored selection for the type is cleared before the tapped row's new
                        // value is written below, so the database ends with at most that one row
                        // selected.
                        if (browseType.equals("price"))
                            filterPojoDao.clearSelection("price");
                        else if (browseType.equals("sort"))
                            filterPojoDao.clearSelection("sort");
                        else if (browseType.equals("category"))
                            masterCategoryDao.clearSelection();

                        // Other in-memory rows are unselected to match; the tapped row keeps its
                        // flag so the toggle below can read it.
                        for (int j = 0; j < items.size(); j++) {
                            if (j != position) {
                                if (items.get(j).getSelect() == 1) {
                                    Log.e(TAG, "selected i=" + j);
                                    items.get(j).setSelect(0);

                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    // Toggles the row: e.g. a selected row becomes 0 and writes 0, while an
                    // unselected row becomes 1 and writes the initial select value of 1.
                    if (items.get(position).getSelect() == 1) {
                        Log.e(TAG, position + " select == 1");

                        items.get(position).setSelect(0);
                        ivIcon.setVisibility(View.GONE);

                        notifyDataSetChanged();
                        select = 0;
                    } else {
                        Log.e(TAG, position + " select == 0");

                        items.get(position).setSelect(1);
                        ivIcon.setVisibility(View.VISIBLE);

                        notifyDataSetChanged();
                    }

                    // Brand and category use their own DAOs; the other types share filterPojoDao,
                    // which also takes browseType.
                    if (browseType.equals("category"))
                        masterCategoryDao.updateSelection(select, items.get(position).getId());
                    else if (browseType.equals("brand"))
                        masterBrandDao.updateSelection(select, items.get(position).getId());
                    else
                        filterPojoDao.updateSelection(select, items.get(position).getId(), browseType);

                    // ComboFilterDialog listens for this name and closes, posting "filters
                    // applied" in turn.
                    IntraMessage msg = new IntraMessage();
                    msg.setMsgName("filters changed");
                    msg.setMsgValue(browseType);
                    EventBus.getDefault().post(msg);
                }
            });
        }
    }
}
