/*
 * Backs a list of tag choices, drawing each tag name in a row whose colours show whether the tag
 * is selected. The selected flag is read from each pojo at bind time, so changing it and
 * refreshing the list restyles the rows.
 */
package com.ralvato.app.adapter.Filter_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;

import java.util.ArrayList;

public class Tag_filter_adapter extends BaseAdapter
{
	Context ctx;
	LayoutInflater minflate;
	ArrayList<Tags_Shipping_Color_pojo> tag_array_filter=new ArrayList<Tags_Shipping_Color_pojo>();

	public Tag_filter_adapter(Context ctx, ArrayList<Tags_Shipping_Color_pojo> tag_array_filter)
	{
		this.ctx = ctx;
		this.tag_array_filter = tag_array_filter;
		minflate=LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return tag_array_filter.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the pojo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Each position gets its own view type, so a recycled convertView only ever comes from the
	 * same position; with 5 tags there are 5 types and row 3 reuses only a view built for row 3.
	 */
	@Override
	public int getViewTypeCount() {
		return getCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored in the view's tag on first inflation and read back on reuse, so
		// findViewById runs once per inflated row.
		ViewHolder holder = new ViewHolder();
		
		if (convertView == null) 
		{
			convertView = minflate.inflate(R.layout.tag_adapter, null);
			holder.txt_name = (TextView) convertView.findViewById(R.id.tag_text);
			holder.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String tag_name=tag_array_filter.get(position).getName();
		if(!tag_name.equals(""))
	    {
			holder.txt_name.setText(tag_name);
		}
		else
		{
			holder.txt_name.setText("");
		}
		// Selected tags get a text_color background with white text, and unselected ones a white
		// background with black text; each branch sets both colours so a reused row drops its old
		// look.
		if(tag_array_filter.get(position).isselector())
		{
			holder.rel_item.setBackgroundColor(ctx.getResources().getColor(R.color.text_color));
			holder.txt_name.setTextColor(ctx.getResources().getColor(R.color.white_color));
		}
		else
		{
			holder.rel_item.setBackgroundColor(ctx.getResources().getColor(R.color.white_color));
			holder.txt_name.setTextColor(ctx.getResources().getColor(R.color.text_color_black));
		}
		
		return convertView;
	}

	class ViewHolder
	{
		TextView txt_name;
		RelativeLayout rel_item;
	}
	
}
