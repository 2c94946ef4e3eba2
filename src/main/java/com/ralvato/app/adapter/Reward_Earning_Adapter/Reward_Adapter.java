/*
 * Lists reward tiers, one row each, showing a referral count and a line giving the referral points
 * as credits. getItem and getItemId both return the position itself. Rows are reused through a
 * holder stored as the view's tag.
 */
package com.ralvato.app.adapter.Reward_Earning_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.My_Reward_points.Reward_point_pojo;

import java.util.ArrayList;

public class Reward_Adapter extends BaseAdapter {
	Context ctx;
	LayoutInflater minflate_;
	ArrayList<Reward_point_pojo> reward_array;


	public Reward_Adapter(Context ctx,ArrayList<Reward_point_pojo> reward_array) {
		this.ctx=ctx;
		this.reward_array=reward_array;
		minflate_=LayoutInflater.from(this.ctx);
	}

	@Override
	public int getCount() {
	
				return reward_array.size();}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// This holder is dropped in favour of the tagged one when a recycled view is passed in.
		ViewHolder holder=new ViewHolder();
		if(convertView == null)
		{
			convertView=minflate_.inflate(R.layout.reward_point_list, null);
			holder.txt_review_count = (TextView) convertView.findViewById(R.id.reward_count_txt);
			holder.txt_review_point = (TextView) convertView.findViewById(R.id.txt_reward_points);

			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}

		holder.txt_review_count.setText(reward_array.get(position).getReferral_count());

		// The points value is placed between fixed text. A point value of 10, for example, gives
		// "You get $ 10 Credits".
		holder.txt_review_point.setText("You get $ "+reward_array.get(position).getReferral_point()+" Credits");

		return convertView;
	}
	
	class ViewHolder
	{
		private TextView txt_review_count;
		private TextView txt_review_point;

	}




	
}
