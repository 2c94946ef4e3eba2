/*
 * Feeds the set grid, where each cell is one ImageView that Glide loads from the item's preferred
 * image URL after CommonMethods.checkBaseUrl. A placeholder shows while loading and a fallback
 * drawable on error. The adapter keeps the caller's list rather than a copy, so the caller's
 * changes appear after notifyDataSetChanged.
 */
package com.ralvato.app.Groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.utils.CommonMethods;

import java.util.ArrayList;

public class Disscusion_set_Adapter extends BaseAdapter {

	ArrayList<Disscusion_SetPojo> arrlist = new ArrayList<>();
	Context ctx;
	LayoutInflater minflate;
	String strImage = "";

	public Disscusion_set_Adapter(Context con, ArrayList<Disscusion_SetPojo> setList) {
		this.arrlist = setList;
		this.ctx = con;
		minflate = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return arrlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A recycled cell reuses the ViewHolder stored in its tag, so the ImageView is looked up
		// only when a cell is first inflated.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = minflate.inflate(R.layout.pole_tem_grid, null);
			holder.image = ((ImageView) convertView.findViewById(R.id.image_pole));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imgurl = arrlist.get(position).getImage();

		Glide.with(ctx).load(CommonMethods.checkBaseUrl(imgurl)).placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_image_available).dontAnimate().into(holder.image);

		return convertView;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHolder {
		ImageView image;
	}

}
