/*
 * Lists super-sub-categories as plain text rows, showing only each Category_list's name in a
 * single TextView. Rows are recycled through a ViewHolder kept in the view's tag. getItem returns
 * the position rather than the model object.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Category_list;

import java.util.ArrayList;

public class Super_Sub_Category_adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater minflate;
   ArrayList<Category_list> car_array=new ArrayList<Category_list>();
    public Super_Sub_Category_adapter(Context context, ArrayList<Category_list> catList){
        this.ctx=context;
        this.car_array = catList;
        minflate= LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return car_array.size();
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
            view = minflate.inflate(R.layout.super_sub_category, null);
            holder.txt_name=(TextView)view.findViewById(R.id.txt_name);
            view.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)view.getTag();
        }
        String chan_super_sub_cat_name =  car_array.get(i).getName();
        System.out.println("===========chan_super_sub_cat_name========="+chan_super_sub_cat_name);

        // A null name throws NullPointerException here, and an empty name clears the text so a
        // recycled row keeps no old label.
        if(!chan_super_sub_cat_name.equals(""))
        {
            holder.txt_name.setText(chan_super_sub_cat_name);

        }
        else
        {
            holder.txt_name.setText("");
        }


        return view;

    }


    class ViewHolder
    {
        TextView txt_name;



    }
}
