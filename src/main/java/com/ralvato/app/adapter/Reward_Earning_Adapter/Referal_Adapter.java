/*
 * Lists referred users, one row each, showing the user's avatar, username and joined-at text. The
 * avatar is loaded through Glide with a fallback drawable. getItem and getItemId both return the
 * position itself rather than the referral object.
 */
package com.ralvato.app.adapter.Reward_Earning_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.My_Reward_points.Referals_Pojo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Referal_Adapter extends BaseAdapter {
	Context ctx;
	LayoutInflater minflate_;
	ArrayList<Referals_Pojo> earning_array;


	public Referal_Adapter(Context ctx,ArrayList<Referals_Pojo> earning_array) {
		this.ctx=ctx;
		this.earning_array=earning_array;
		minflate_=LayoutInflater.from(this.ctx);
	}

	@Override
	public int getCount() {
	
				return earning_array.size();}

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
		// This holder is discarded when a recycled view already carries one as its tag.
		ViewHolder holder=new ViewHolder();
		if(convertView == null)
		{
			convertView=minflate_.inflate(R.layout.layout_referal, null);
			holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.circleImageView);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);


			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}

		// The load targets the same image view on every bind, so Glide replaces any earlier
		// request for that view. A recycled row then does not end up with the previous user's
		// avatar. The fallback drawable covers both the loading period and a failed load, and
		// dontAnimate sets the image without a fade.
		Glide.with(ctx)
				.load(earning_array.get(position).getAvatar())
				.placeholder(R.drawable.no_emcimage_100)
				.error(R.drawable.no_emcimage_100)
				.dontAnimate()
				.into(holder.circleImageView);

		holder.tv_name.setText(earning_array.get(position).getUsername());
		// The joined-at value is shown as received, with no date parsing or reformatting.
		holder.tv_datetime.setText(earning_array.get(position).getJoined_at());


		return convertView;
	}
	
	class ViewHolder
	{
		private CircleImageView circleImageView;
		private TextView tv_name;
		private TextView tv_datetime;


	}




	
}
