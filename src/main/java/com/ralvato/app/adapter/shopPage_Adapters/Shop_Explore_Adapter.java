/*
 * Binds Shop_dealprdt_pojo products to shop_explore_single cells that show only an image and one
 * formatted price. getView reuses cells through a ViewHolder kept in the view's tag, loads the
 * image with Glide, and then shows the first usable value among the offer, sale and regular
 * prices. No click handling is set here, so taps are left to the hosting list.
 */
package com.ralvato.app.adapter.shopPage_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;

import java.util.ArrayList;

public class Shop_Explore_Adapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;
    ArrayList<Shop_dealprdt_pojo> arr_list;
    String from;

    public Shop_Explore_Adapter(Context context, ArrayList<Shop_dealprdt_pojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        this.from = from;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // The count follows the live list, so arr_list must not be null.
        return arr_list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the product.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when none is offered for reuse. Otherwise its cached holder is
        // read back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shop_explore_single, parent, false);
            holder = new Shop_Explore_Adapter.ViewHolder();
            holder.txt_prdt_offerprice = (TextView) convertView.findViewById(R.id.txt_prdt_offer_price);
            holder.img_prdt_image = convertView.findViewById(R.id.img_deal_pic);
            convertView.setTag(holder);
        } else {
            holder = (Shop_Explore_Adapter.ViewHolder) convertView.getTag();
        }

        // Glide replaces the earlier request on the reused ImageView. no_emcimage_100 shows while
        // loading and after a failed load.
        Glide.with(context).load(arr_list.get(position).getPrdt_image()).fitCenter().placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100)
                .dontAnimate().into(holder.img_prdt_image);

        // The three raw price strings are printed to standard output on every bind.
        System.out.println("========offer=============>" + arr_list.get(position).getPrdt_offer_price());
        System.out.println("========regular=============>" + arr_list.get(position).getPrdt_regular_price());
        System.out.println("========sale=============>" + arr_list.get(position).getPrdt_sale_price());

        // The offer price is used unless it is null, empty, "0" or the text "null". Then the sale
        // price is tried, then the regular price. Those two are skipped when null, empty or the
        // text "null". If none applies, the price text is cleared.
        if (arr_list.get(position).getPrdt_offer_price() != null && !arr_list.get(position).getPrdt_offer_price().equalsIgnoreCase("0")
                && !arr_list.get(position).getPrdt_offer_price().equalsIgnoreCase("")
                && !arr_list.get(position).getPrdt_offer_price().equalsIgnoreCase("null")) {
            // The chosen text must parse as a double, for example "19.9" shows "$ 19.90". "0.00"
            // is not the exact text "0", so it shows "$ 0.00". Non-numeric text throws
            // NumberFormatException.
            Double prdt_offer_price = Double.parseDouble(arr_list.get(position).getPrdt_offer_price());
            holder.txt_prdt_offerprice.setText("$ " + String.format("%.2f", prdt_offer_price));

        } else if (!(arr_list.get(position).getPrdt_sale_price() == null) && !(arr_list.get(position).getPrdt_sale_price().equalsIgnoreCase("")) &&
                !(arr_list.get(position).getPrdt_sale_price().equalsIgnoreCase("null"))) {
            // The sale price has no "0" exclusion, so a sale price of "0" shows "$ 0.00" instead
            // of falling through to the regular price.
            Double prdt_sale_price = Double.parseDouble(arr_list.get(position).getPrdt_sale_price());
            holder.txt_prdt_offerprice.setText("$ " + String.format("%.2f", prdt_sale_price));
        } else if (!(arr_list.get(position).getPrdt_regular_price() == null) && !(arr_list.get(position).getPrdt_regular_price().equalsIgnoreCase("")) &&
                !(arr_list.get(position).getPrdt_regular_price().equalsIgnoreCase("null"))) {

            Double prdt_regular_price = Double.parseDouble(arr_list.get(position).getPrdt_regular_price());
            holder.txt_prdt_offerprice.setText("$ " + String.format("%.2f", prdt_regular_price));
        } else {
            // The label is cleared so that a reused cell does not keep another product's price.
            holder.txt_prdt_offerprice.setText("");
        }
        return convertView;
    }

    /**
     * Caches the cell's views between binds. The percentage field is never looked up in this
     * layout.
     */
    public class ViewHolder {
        private TextView txt_deal_percentage, txt_prdt_offerprice;
        ImageView img_prdt_image;
    }
}
