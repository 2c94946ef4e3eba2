/*
 * Draws the nested list of inner options that Attribute_option_adapter builds for each sub-option,
 * one text row per entry. Tapping a row stores a selection JSON for the parent attribute in
 * Session_Listing, using the main_id and main_name handed down by the outer adapter. Unlike the
 * outer adapter it keeps no selected flag and does not redraw after a tap.
 */
package com.ralvato.app.adapter.Filter_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Filter_pojo.Attribute_inner_options_pojo;
import com.ralvato.app.utils.Session_Listing;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Attribute_sub_option_inner_adapter extends BaseAdapter {

     Session_Listing session_list;
    Context context;
    ArrayList<Attribute_inner_options_pojo> arrList;
    LayoutInflater minflate;
    /**
     * Parent attribute id and name; they are copied into each stored selection, and main_id is
     * also the storage key.
     */
    String main_id="",main_name="";

    public Attribute_sub_option_inner_adapter(Context context,  ArrayList<Attribute_inner_options_pojo> arrList,String main_id,String main_name) {
        this.context = context;
        this.main_id=main_id;
        this.main_name=main_name;
        this.arrList = arrList;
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
            convertView = minflate.inflate(R.layout.item_attr_inner_option, null);


            holder.txt_inneroption_name = (TextView) convertView.findViewById(R.id.txt_inner_optionname);

            holder.lnr_singleOption = (LinearLayout) convertView.findViewById(R.id.lnr_singleoption_layout);

              convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both visibility and text are set in each branch because the view may have been drawn for
        // another entry before; an entry with a null name collapses its row with GONE.
        if(arrList.get(position).getSuper_sub_name() != null) {
            holder.lnr_singleOption.setVisibility(View.VISIBLE);
            holder.txt_inneroption_name.setText(arrList.get(position).getSuper_sub_name());

        }
        else
        {
            holder.lnr_singleOption.setVisibility(View.GONE);
            holder.txt_inneroption_name.setText("No value");
        }
        // The listener sits on lnr_singleOption, the layout that is hidden for null names, so a
        // hidden row cannot receive the tap; it is reattached each call so the position stays
        // current.
        holder.lnr_singleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same JSON shape as the outer header tap, but slug and value come from the inner
                // option. For example, picking inner option "XL" under attribute id "7" stores
                // {"id":"7",...,"value":"XL"} keyed by "7".
                JSONObject object=new JSONObject();
                try {
                    object.put("id",main_id);
                    object.put("name",main_name);
                    object.put("slug",arrList.get(position).getSuper_subslug());
                    object.put("value",arrList.get(position).getSuper_sub_name());

                    session_list.storeSelected_Attrvalue(object, main_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                System.out.println("---------Attrivbute dynamic sub adapter selected value--2------"+arrList.get(position).getSuper_sub_name()+"----"+arrList.get(position).getSuper_subslug());
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView txt_inneroption_name;
        LinearLayout lnr_singleOption;
    }
}
