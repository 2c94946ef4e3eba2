/*
 * Lists reward-earning history entries, one row each. A row shows the creation date and time, the
 * reward points followed by " Points", and the entry's content text. Each getView call parses
 * created_at as a UTC timestamp and formats it into a day string and a clock-time string.
 * formattedDate and formatted_time are fields shared by all rows and are overwritten on every
 * bind.
 */
package com.ralvato.app.adapter.Reward_Earning_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.My_Reward_points.Earning_history_Pojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Earning_History_Usage_adapter extends BaseAdapter {
	Context ctx;
	LayoutInflater minflate_;
	ArrayList<Earning_history_Pojo> earning_array;

    String formattedDate="";
    String formatted_time="";
	public Earning_History_Usage_adapter(Context ctx,ArrayList<Earning_history_Pojo> earning_array) {
		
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
		// A new holder is built on every call, but it is replaced by the tagged one whenever a
		// recycled view is passed in.
		ViewHolder holder=new ViewHolder();
		if(convertView == null)
		{
			// The row is inflated without a parent and tagged with its holder for reuse.
			convertView=minflate_.inflate(R.layout.earning_list, null);
			holder.product_date = (TextView) convertView.findViewById(R.id.product_date);
            holder.product_time = (TextView) convertView.findViewById(R.id.product_time);
			holder.points = (TextView) convertView.findViewById(R.id.points);
			holder.point_details = (TextView) convertView.findViewById(R.id.point_deatils);


			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}

        try {
            String created_at = earning_array.get(position).getCreated_at();
            // 'Z' is quoted, so no zone is read from the string and the time is taken as
            // UTC. The text must include milliseconds or parsing fails.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Both output formats use the device's default zone and locale. For example, an
            // instant at 23:30 UTC shows as the next day in a zone two hours ahead of UTC.
            SimpleDateFormat output = new SimpleDateFormat("d MMM,yyyy");
            SimpleDateFormat timeformat = new SimpleDateFormat("h:mm a");

            Date createdDate = input.parse(created_at);                 // parse input

            formattedDate = output.format(createdDate);    // format output
            formatted_time=timeformat.format(createdDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Both shared fields are reset on failure. Otherwise a row whose timestamp fails to
            // parse would show the date and time of whichever row was bound before it.
            formattedDate = "";
            formatted_time = "";
        }


        holder.product_date.setText(formattedDate);

        holder.product_time.setText(formatted_time);

		// String concatenation turns a null point value into "null Points".
		holder.points.setText(earning_array.get(position).getReward_point()+" Points");

		earning_array.get(position).getType();

			holder.point_details.setText(earning_array.get(position).getStrcontent());

		return convertView;
	}
	
	class ViewHolder
	{
		private TextView product_date;
        private TextView product_time;
		private TextView points;
		private TextView point_details;

	}




	
}
