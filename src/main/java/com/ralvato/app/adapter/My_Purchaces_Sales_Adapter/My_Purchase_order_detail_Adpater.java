/*
 * Binds a list of purchase order detail items to list rows. Each row shows the product name, the
 * shipping creation date, the price to two decimals and a product image loaded with Picasso.
 * getView recycles rows through a ViewHolder kept in each row's tag, and the list is the caller's
 * own, held by reference.
 */
package com.ralvato.app.adapter.My_Purchaces_Sales_Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Purchase_order_detail_pojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class My_Purchase_order_detail_Adpater extends BaseAdapter {
	ArrayList<Purchase_order_detail_pojo> prcd_deatil = new ArrayList<Purchase_order_detail_pojo>();
	ArrayList<String> arr_status;
	Context context;
	LayoutInflater layoutInf;

	/**
	 * Keeps the caller's list itself, so later changes to it appear once the adapter is told to
	 * refresh.
	 */
	public My_Purchase_order_detail_Adpater(Context context,ArrayList<Purchase_order_detail_pojo> prcd_deatil) {
		this.context = context;
		this.prcd_deatil = prcd_deatil;
		this.layoutInf = LayoutInflater.from(context);
		arr_status=new ArrayList<String>();
	}
	@Override
	public int getCount() {
		return prcd_deatil.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Only a newly inflated row looks up its child views; the holder is stored in the tag so
		// recycled rows skip findViewById on every bind.
		if (convertView == null) {
			convertView = layoutInf.inflate(R.layout.my_purchase_order_detail,null);
			holder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_prod_name);
			holder.txt_prod_eta = (TextView) convertView.findViewById(R.id.txt_prod_ETA);
			holder.txt_prod_price = (TextView) convertView.findViewById(R.id.txt_prod_price);
			holder.image_prd = (ImageView) convertView.findViewById(R.id.image_prod);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// An empty URL cancels any pending Picasso load on this recycled ImageView, so an earlier
		// row's image cannot land after the placeholder is set.
		if (!prcd_deatil.get(position).getUrl().equals("")) {
			Picasso.with(context)
					.load(prcd_deatil.get(position).getUrl())
					.placeholder(R.drawable.no_emcimage)
					.into(holder.image_prd);
		} else {
			Picasso.with(context).cancelRequest(holder.image_prd);
			holder.image_prd.setImageResource(R.drawable.no_emcimage);
		}

		holder.txt_prod_name.setText(prcd_deatil.get(position).getName());
		holder.txt_prod_eta.setText(prcd_deatil.get(position).getShipping_created_at());
		// The price string is parsed as a float and formatted with the default locale, so "12.5"
		// shows as "$ 12.50"; a non-numeric price throws NumberFormatException.
		holder.txt_prod_price.setText("$ "+ String.format("%.2f", Float.parseFloat(prcd_deatil.get(position).getPrice())));


		return convertView;
	}

	class ViewHolder {
		TextView txt_prod_name,txt_prod_eta,txt_prod_price;
		ImageView image_prd;
	}
}
