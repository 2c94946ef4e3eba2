/*
 * Fills activity_dealsingle cells with a deal's image, offer price and offer percentage, with both
 * values shown as raw text. The image is first requested from Picasso's cache only. If that fails,
 * the error callback repeats the request over the network with ic_placeholder as the error image.
 * No click handling is set.
 */
package com.ralvato.app.adapter.shopPage_Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Shop_dealList_Adapter extends BaseAdapter {

    LayoutInflater mInflater;
    Context context;
    ArrayList<Shop_dealprdt_pojo> arr_list;
    String from;

    public Shop_dealList_Adapter(Context context, ArrayList<Shop_dealprdt_pojo> arr_list) {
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
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when none is offered for reuse, and the holder saves the three
        // lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_dealsingle, parent, false);
            holder = new ViewHolder();
            holder.txt_deal_percentage = (TextView) convertView.findViewById(R.id.txt_deal_percentage);
            holder.txt_prdt_offerprice = (TextView) convertView.findViewById(R.id.txt_prdt_offer_price);
            holder.img_prdt_image = convertView.findViewById(R.id.img_deal_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // holder is assigned in two branches, so it is not effectively final and the anonymous
        // callback cannot capture it. This final copy gives the callback access to it.
        final ViewHolder finalHolder1 = holder;
        // NetworkPolicy.OFFLINE serves the image only from cache. A cache miss calls onError
        // instead of downloading.
        Picasso.with(context).load(arr_list.get(position).getPrdt_image())
                .networkPolicy(NetworkPolicy.OFFLINE).into(holder.img_prdt_image, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                //Try again online if cache failed
                // The retry uses the default network policy and sets ic_placeholder if it also
                // fails. There is no placeholder while loading.
                Picasso.with(context)
                        .load(arr_list.get(position).getPrdt_image())
                        .error(R.drawable.ic_placeholder)
                        .into(finalHolder1.img_prdt_image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // After both attempts fail, the failure is logged at verbose level
                                // and the view keeps ic_placeholder.
                                Log.v("Picasso", "Could not fetch image");
                            }
                        });
            }
        });

        // The position, percentage and offer price are printed to standard output on every bind.
        System.out.println("--deal percentage-----+" + position + "Extras " + arr_list.get(position).getPrdt_offer_percentage()
                + " %off----deal offer price----" + arr_list.get(position).getPrdt_offer_price());
        // Both values are shown exactly as stored. A null value shows an empty label, so a reused
        // cell never keeps old text.
        holder.txt_prdt_offerprice.setText(arr_list.get(position).getPrdt_offer_price());
        holder.txt_deal_percentage.setText(arr_list.get(position).getPrdt_offer_percentage());
        return convertView;
    }

    public class ViewHolder {
        private TextView txt_deal_percentage, txt_prdt_offerprice;
        ImageView img_prdt_image;
    }
}
