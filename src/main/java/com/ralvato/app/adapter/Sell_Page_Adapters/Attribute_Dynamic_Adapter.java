/*
 * Lists one listing attribute's sub-options, each with its inner options in a nested list. A tap
 * on a sub-option title or on an inner option goes through select. select builds a JSON record of
 * the attribute's id and name and the chosen slug and value, stores it in Session_Listing keyed by
 * main_id, and then closes the hosting Activity. The context must therefore be an Activity.
 */
package com.ralvato.app.adapter.Sell_Page_Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.SellPage_Pojo.Attribute_Dynamic_SubOption_pojo;
import com.ralvato.app.pojo.SellPage_Pojo.Attributer_InnerOptions_Pojo;
import com.ralvato.app.utils.Session_Listing;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The values of one listing attribute (Selling_options_tag): a row per sub-option with its name
 * as a header and its inner options below. A tap stores the value in Session_Listing under the
 * attribute's id, which Listing_page_new shows on its next refresh, and closes the picker.
 */
public class Attribute_Dynamic_Adapter extends BaseAdapter {

    Context context;
    ArrayList<Attribute_Dynamic_SubOption_pojo> arrList;
    LayoutInflater minflate;
    Session_Listing session_list;
    /**
     * The attribute the stored choice belongs to. Both values go into every record that select
     * stores.
     */
    String main_id = "", main_name = "";

    public Attribute_Dynamic_Adapter(Context context, ArrayList<Attribute_Dynamic_SubOption_pojo> arrList, String main_id, String main_name) {
        this.context = context;
        this.arrList = arrList;
        this.main_id = main_id;
        this.main_name = main_name;
        session_list = new Session_Listing(context);
        minflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.item_dynamic_attrsingle, parent, false);
        }
        RelativeLayout lnr_title_header = (RelativeLayout) convertView.findViewById(R.id.lnr_title_header);
        TextView txt_option_title = (TextView) convertView.findViewById(R.id.txt_option_title);
        ExpandableHeightListView exp_suboption = (ExpandableHeightListView) convertView.findViewById(R.id.exphlist_suboption);
        final Attribute_Dynamic_SubOption_pojo sub = arrList.get(position);

        // A sub-option without a name hides its header row. Its title listener is still set but
        // cannot be tapped while hidden.
        if (sub.getSub_name() != null) {
            lnr_title_header.setVisibility(View.VISIBLE);
            txt_option_title.setText(sub.getSub_name());
        } else {
            lnr_title_header.setVisibility(View.GONE);
        }
        // Choosing the title stores the sub-option itself, using its own slug and name.
        txt_option_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(sub.getSub_slug(), sub.getSub_name());
            }
        });

        final ArrayList<Attributer_InnerOptions_Pojo> inner = sub.getArrOptions_subList();
        if (inner != null) {
            // Names are added in the same order as inner, so row i of the nested list maps back to
            // inner.get(i) in the click handler.
            ArrayList<String> names = new ArrayList<String>();
            for (Attributer_InnerOptions_Pojo option : inner) {
                names.add(option.getSuper_sub_name());
            }
            exp_suboption.setVisibility(View.VISIBLE);
            exp_suboption.setExpanded(true);
            // The nested ArrayAdapter shows each name in the txt_inner_optionname view of
            // item_attr_inner_option.
            exp_suboption.setAdapter(new ArrayAdapter<String>(context, R.layout.item_attr_inner_option, R.id.txt_inner_optionname, names));
            exp_suboption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    select(inner.get(i).getSuper_subslug(), inner.get(i).getSuper_sub_name());
                }
            });
        } else {
            // A sub-option without inner options shows only its title.
            exp_suboption.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The record has four keys: id, name, slug and value. A JSONException is only printed, and the
     * Activity is closed either way, even when nothing was stored. The cast throws if the context
     * is not an Activity.
     */
    private void select(String slug, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", main_id);
            object.put("name", main_name);
            object.put("slug", slug);
            object.put("value", value);
            session_list.storeSelected_Attrvalue(object, main_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((Activity) context).finish();
    }
}
