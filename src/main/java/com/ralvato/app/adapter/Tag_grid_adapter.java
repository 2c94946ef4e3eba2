/*
 * Shows selectable tags in a grid and marks as selected any tag whose name appears in the saved
 * tag list stored in the session. Every bind deserializes that saved list from Session_Listing,
 * copies a name match into the tag's isselector flag, and then colors the cell from that flag. A
 * selected cell gets a dark background with white text, and an unselected one a white background
 * with black text.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Listing;

import java.io.IOException;
import java.util.ArrayList;

public class Tag_grid_adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
   ArrayList<Tags_Shipping_Color_pojo> tag_arrays=new ArrayList<Tags_Shipping_Color_pojo>();
    /**
     * Holds the saved tags from the last deserialization. If a read fails, the list from the
     * earlier bind stays in place, and it starts out empty.
     */
    ArrayList<Tags_Shipping_Color_pojo> tag_saved_array_list=new ArrayList<Tags_Shipping_Color_pojo>();
    Session_Listing session_list;
    public Tag_grid_adapter(Context context, ArrayList<Tags_Shipping_Color_pojo> tagList){
        this.ctx=context;
        this.tag_arrays = tagList;
        minflate= LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return tag_arrays.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=new ViewHolder();
        if(view==null)
        {
            view = minflate.inflate(R.layout.tag_adapter, null);
            holder.txt_name=(TextView)view.findViewById(R.id.tag_text);
            holder.rel_item=(RelativeLayout)view.findViewById(R.id.rel_item);
            view.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)view.getTag();
        }

        // The saved list is read again for every cell, so selections stored between binds show up
        // on the next redraw.
        session_list=new Session_Listing(ctx);

        try {
            // The stored value under "tag_saved_array_data" is deserialized and cast to a tag
            // list. IO and class-loading failures are only logged and leave the previous list.
            tag_saved_array_list = (ArrayList<Tags_Shipping_Color_pojo>) ObjectSerializer.deserialize(session_list.get_tag_arrraylist_saved_array().get("tag_saved_array_data"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        String chan_cat_name =  tag_arrays.get(i).getName();
        System.out.println("===========chan_cat_name========="+chan_cat_name);


        if(!chan_cat_name.equals(""))
        {
            holder.txt_name.setText(chan_cat_name);

        }
        else
        {
            holder.txt_name.setText("");
        }
        if(tag_saved_array_list.size()>0)
        {
            for(int j=0;j<tag_saved_array_list.size();j++)
            {
                // Tags match by name only. A match sets isselector on the shared model, and
                // nothing here ever clears it, so a tag stays selected even after it leaves the
                // saved list.
                if(tag_saved_array_list.get(j).getName().equals(tag_arrays.get(i).getName()))
                {
                    tag_arrays.get(i).setIsselector(true);
                    holder.rel_item.setBackgroundColor(ctx.getResources().getColor(R.color.text_color));
                    holder.txt_name.setTextColor(ctx.getResources().getColor(R.color.white_color));

                }
            }
        }

         // This flag decides the final colors, so it overrides the colors set inside the loop
         // above. Both branches set colors, so a recycled cell shows only the current tag's state.
         if(tag_arrays.get(i).isselector())
        {
            holder.rel_item.setBackgroundColor(ctx.getResources().getColor(R.color.text_color));
            holder.txt_name.setTextColor(ctx.getResources().getColor(R.color.white_color));
        }
        else
        {
            holder.rel_item.setBackgroundColor(ctx.getResources().getColor(R.color.white_color));
            holder.txt_name.setTextColor(ctx.getResources().getColor(R.color.text_color_black));

        }
        return view;

    }


    class ViewHolder
    {
        RelativeLayout rel_item;
        TextView txt_name;


    }
}
