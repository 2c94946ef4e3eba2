/*
 * Lists tags as rows of a name and a description, taken from Tags_Shipping_Color_pojo. Rows are
 * recycled through a ViewHolder stored in the view's tag. getItem returns the position, not the
 * model.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;

import java.util.ArrayList;

public class Tag_height_list_view_adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
 ArrayList<Tags_Shipping_Color_pojo> tag_array_list=new ArrayList<Tags_Shipping_Color_pojo>();
    public Tag_height_list_view_adapter(Context context, ArrayList<Tags_Shipping_Color_pojo> chan_list){
        this.ctx=context;
        this.tag_array_list = chan_list;
        minflate= LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return tag_array_list.size();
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
        // This holder is used only for a newly inflated view. A recycled view takes the holder
        // saved in its tag instead.
        ViewHolder holder=new ViewHolder();
        if(view==null)
        {
            view = minflate.inflate(R.layout.tag_list_view_layout, null);
            holder.txt_name=(TextView)view.findViewById(R.id.txt_name);
            holder.txt_description=(TextView)view.findViewById(R.id.txt_description);
            view.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)view.getTag();
        }

        // A null name throws NullPointerException at the empty check below, so the list must hold
        // non-null names. A null description is handed to setText as it is.
        String str_name =  tag_array_list.get(i).getName();
        String str_desp =  tag_array_list.get(i).getDescription();
        System.out.println("===========chan_str_name========="+str_name);
        System.out.println("===========chan_str_desp========="+str_desp);

        // The description is set only when the name is non-empty. For an empty name, both the name
        // and description views are cleared.
        if(!str_name.equals(""))
        {
            holder.txt_name.setText(str_name);
            holder.txt_description.setText(str_desp);

        }
        else
        {
            holder.txt_name.setText("");
            holder.txt_description.setText("");
        }

        return view;

    }


    class ViewHolder
    {
        TextView txt_name;

        TextView txt_description;


    }
}
