/*
 * Adapts a list of image URL strings into grid or list cells, each holding one centre-cropped
 * ImageView loaded by Picasso with a placeholder. Inflated cells are reused through a view holder,
 * and Picasso replaces any pending load on a reused ImageView.
 */
package com.ralvato.app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvato.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Alternate_popup_ImageAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	List<String> imagelist;

	public Alternate_popup_ImageAdapter(Context context,List<String> list){
		mInflater = LayoutInflater.from(context);
		mContext=context;
		imagelist=list;
	    
	}
	@Override
	public int getCount() {
		return imagelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0 for every row; callers must index imagelist directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	  if (convertView == null) {
	  	convertView = mInflater.inflate(R.layout.row_alternate_popup, null);
	  	// A row inflated with a null parent has no layout params of its own, so WRAP_CONTENT ones
	  	// are set here for the AbsListView.
	  	convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
	  	holder = new ViewHolder();
	  	holder.img_alternate=(ImageView)convertView.findViewById(R.id.img_alternate);
	  	convertView.setTag(holder);
	  } else {
	  	holder = (ViewHolder) convertView.getTag();
	  }
		holder.img_alternate.setAdjustViewBounds(true);
		holder.img_alternate.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.img_alternate.setPadding(1,1,1,1);

	   // Loads the URL at this position; the placeholder shows until the image arrives.
	   Picasso.with(mContext).load(imagelist.get(position))
		  					.placeholder(mContext.getResources().getDrawable(R.drawable.ic_placeholder))
		  							.into(holder.img_alternate);
    return convertView;
	}
	class ViewHolder{
		ImageView img_alternate;
    }

}
