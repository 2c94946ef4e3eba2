/*
 * Binds Shop_dealprdt_pojo deal products to affilate_item rows, loading each product image with
 * Picasso and showing the product name with its slug and a price. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.ralvato.app.adapter.Feed_Adapter_New;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Affilate_Adapter extends BaseAdapter {

	Context ctx;
	LayoutInflater minflate;
	/**
	 * Stored from the constructor but not read in getView.
	 */
	Activity mActivity;
	/**
	 * Replaced by the caller's list in the constructor, so it is the same list the caller holds.
	 */
	ArrayList<Shop_dealprdt_pojo> affliate_list = new ArrayList<Shop_dealprdt_pojo>();

	public Affilate_Adapter(Context ctx, ArrayList<Shop_dealprdt_pojo> list,
			Activity act) {
		this.ctx = ctx;
		this.affliate_list = list;
		this.minflate = LayoutInflater.from(ctx);
		this.mActivity = act;
	}

	@Override
	public int getCount() {
		return affliate_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the product object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows look up their views once; recycled rows reuse the holder from the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = minflate.inflate(R.layout.affilate_item, null);

			holder.TvProductName = (TextView) convertView
					.findViewById(R.id.TvProductName);
			holder.TvRegularPrice = (TextView) convertView
					.findViewById(R.id.TvRegularPrice);
			holder.TvSalePrice = (TextView) convertView
					.findViewById(R.id.TvSalePrice);
			holder.TvDealPrice = (TextView) convertView
					.findViewById(R.id.TvDealPrice);
			holder.prod_image = (ImageView) convertView
					.findViewById(R.id.ImProductImage);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String str_product_name = affliate_list.get(position)
				.getPrdt_name();
		final String str_regular_price = affliate_list.get(position)
				.getPrdt_regular_price();
		final String str_sale_price = affliate_list.get(position)
				.getPrdt_sale_price();
		final String str_deal_price = affliate_list.get(position).getDealAmt();
		final String prod_image = affliate_list.get(position).getPrdt_image();
		final String prdt_slug = affliate_list.get(position).getPrdt_slug();

		// Writes each field to standard output on every bind.
		System.out.println("=========str_product_name============>"
				+ str_product_name);
		System.out.println("=========str_regular_price============>"
				+ str_regular_price);
		System.out.println("=========str_sale_price============>"
				+ str_sale_price);
		System.out.println("=========str_deal_price============>"
				+ str_deal_price);
		System.out.println("=========prod_image============>" + prod_image);

		// The placeholder shows while the image loads.
		Picasso.with(ctx)
				.load(prod_image)
				.placeholder(R.drawable.no_emcimage)
				.into(holder.prod_image);

		// Name and slug are joined with a dash, e.g. name "Bag" and slug "bag-1" show as
		// "Bag-bag-1".
		holder.TvProductName.setText(str_product_name + "-" + prdt_slug);
		// The TvSalePrice view gets the regular price with a "$" prefix, e.g. "19.99" shows as
		// "$19.99"; the deal and sale prices read above are not displayed.
		holder.TvSalePrice.setText("$" + str_regular_price);
		holder.TvSalePrice.setTextColor(ctx.getResources().getColor(
				R.color.text_color));

		return convertView;
	}

	class ViewHolder {
		ImageView prod_image, fav_likes;
		TextView TvProductName, TvRegularPrice, TvSalePrice, TvDealPrice;
	}

}
