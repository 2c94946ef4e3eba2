/*
 * Fills activity_dealsingle cells for one tag's products with a Picasso image, the regular price
 * shown as raw text, and a hidden percentage label. Shop_FeedTag_Adapter builds one of these for
 * each tag row and sets it on that row's horizontal list. Tapping the image opens Detail_Page with
 * the product's slug.
 */
package com.ralvato.app.adapter.shopPage_Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Shop_FeedSingle_Adapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;
    ArrayList<Shop_dealprdt_pojo> arr_list;
    String from;

    public Shop_FeedSingle_Adapter(Context context, ArrayList<Shop_dealprdt_pojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        this.from = from;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count follows the product list handed over by the tag row.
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
        // The cell is inflated only when none is offered for reuse, and the holder saves the three
        // view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_dealsingle, parent, false);
            holder = new ViewHolder();
            holder.txt_prdt_offerprice = (TextView) convertView.findViewById(R.id.txt_prdt_offer_price);
            holder.txt_deal_percentage = (TextView) convertView.findViewById(R.id.txt_deal_percentage);
            holder.img_prdt_image = convertView.findViewById(R.id.img_deal_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the image reacts to taps, not the whole cell. The listener is replaced on every
        // bind and reads the slug at tap time.
        holder.img_prdt_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Detail_Page.class);
                intent.putExtra("prdt_slug", arr_list.get(position).getPrdt_slug());
                context.startActivity(intent);
            }
        });
        // Picasso cancels an earlier request on the same ImageView, so a reused cell ends with the
        // current product's image. ic_placeholder shows while loading.
        Picasso.with(context).load(arr_list.get(position).getPrdt_image()).placeholder(R.drawable.ic_placeholder).into(holder.img_prdt_image);
        // The regular price is shown exactly as stored, with no currency sign or rounding, so
        // "19.9" stays "19.9".
        holder.txt_prdt_offerprice.setText(arr_list.get(position).getPrdt_regular_price());
        // The percentage label is hidden on every bind because this layout is shared with the deal
        // list, which does show it.
        holder.txt_deal_percentage.setVisibility(View.GONE);
        return convertView;
    }

    public class ViewHolder {
        private TextView txt_deal_percentage, txt_prdt_offerprice;
        ImageView img_prdt_image;
    }
}
