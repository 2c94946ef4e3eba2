/*
 * Renders one row per sub-option of a single filter attribute. Each row can show a tappable title
 * header and a nested list of inner options, and that list gets a new
 * Attribute_sub_option_inner_adapter. The parent attribute's main_id and main_name go from the
 * constructor into every nested adapter, so taps at either level store a selection JSON in
 * Session_Listing under the same attribute id. Tapping a header also flips that sub-option's
 * isselector flag and calls notifyDataSetChanged to redraw the list.
 */
package com.ralvato.app.adapter.Filter_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Filter_pojo.Attribute_dynamic_sub_option_pojo;
import com.ralvato.app.pojo.Filter_pojo.Attribute_inner_options_pojo;
import com.ralvato.app.utils.Session_Listing;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Attribute_option_adapter extends BaseAdapter {

     Session_Listing session_list;
    Context context;
    List<Attribute_dynamic_sub_option_pojo> arrList;
    LayoutInflater minflate;
    /**
     * Identify the parent attribute; they fill the "id" and "name" fields of every stored
     * selection, including selections made in the nested lists.
     */
    String main_id="",main_name="";
    /**
     * Working fields that are overwritten for each row drawn; every row with inner options gets
     * its own freshly built nested adapter, so nothing here carries from one row to the next.
     */
    ArrayList<Attribute_inner_options_pojo> arr_inner_options;
    Attribute_sub_option_inner_adapter adapter;
    public Attribute_option_adapter(Context context, ArrayList<Attribute_dynamic_sub_option_pojo> arrList,String main_id,String main_name) {
        this.context = context;
        this.arrList = arrList;
        this.main_id=main_id;
        this.main_name=main_name;
        session_list=new Session_Listing(context);
        minflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = minflate.inflate(R.layout.item_dynamic_attrsingle, null);

            holder.txt_option_title = (TextView) convertView.findViewById(R.id.txt_option_title);
            holder.exp_suboption = (ExpandableHeightListView) convertView.findViewById(R.id.exphlist_suboption);
            holder.lnr_title_header = (RelativeLayout) convertView.findViewById(R.id.lnr_title_header);
            holder.ima_image = (ImageView) convertView.findViewById(R.id.image_);

              convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Three cases. A sub name shows the header plus any inner options, no name but inner
        // options shows only the nested list, and neither hides both views. Every branch sets
        // visibility explicitly because a recycled view may still hold another row's state.
        if(arrList.get(position).getSub_name() != null) {
            holder.lnr_title_header.setVisibility(View.VISIBLE);
            holder.txt_option_title.setText(arrList.get(position).getSub_name());
            arr_inner_options = arrList.get(position).getArrOptions_subList();
            if (arr_inner_options != null) {
                holder.exp_suboption.setVisibility(View.VISIBLE);
                adapter = new Attribute_sub_option_inner_adapter(context, arr_inner_options,main_id,main_name);
                holder.exp_suboption.setExpanded(true);
                holder.exp_suboption.setAdapter(adapter);

            } else {
                holder.exp_suboption.setVisibility(View.GONE);
            }
        }
        else if(arrList.get(position).getArrOptions_subList() != null) {
            holder.lnr_title_header.setVisibility(View.GONE);
            arr_inner_options = arrList.get(position).getArrOptions_subList();
            if (arr_inner_options != null) {
                holder.exp_suboption.setVisibility(View.VISIBLE);
                adapter = new Attribute_sub_option_inner_adapter(context, arr_inner_options,main_id,main_name);
                holder.exp_suboption.setExpanded(true);
                holder.exp_suboption.setAdapter(adapter);

            } else {
                holder.exp_suboption.setVisibility(View.GONE);
            }
        }
        else {
            holder.lnr_title_header.setVisibility(View.GONE);
            holder.exp_suboption.setVisibility(View.GONE);
        }
        // The listener is replaced on every call so that the captured position matches the row
        // this view shows now, not the row it was first inflated for.
        holder.lnr_title_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds {"id": main_id, "name": main_name, "slug": sub slug, "value": sub name};
                // for a header tap the value is the sub-option's own name.
                JSONObject object=new JSONObject();
                try {
                    object.put("id",main_id);
                    object.put("name",main_name);
                    object.put("slug",arrList.get(position).getSub_slug());
                    object.put("value",arrList.get(position).getSub_name());

                    session_list.storeSelected_Attrvalue(object,main_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The selection is stored before the flag is flipped, so a tap that deselects
                // still writes the JSON. notifyDataSetChanged then makes the list call getView
                // again for the visible rows.
                if(arrList.get(position).isIsselector()) {
                    arrList.get(position).setIsselector(false);
                    notifyDataSetChanged();
                }
                else
                {
                    arrList.get(position).setIsselector(true);
                    notifyDataSetChanged();
                }
                System.out.println("---------Attrivbute dynamic adapter selected value--1------"+arrList.get(position).getSub_name()+"----"+arrList.get(position).getSub_slug());
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView ima_image;
        TextView txt_option_title;
        ExpandableHeightListView exp_suboption;
        RelativeLayout lnr_title_header;
    }
}
