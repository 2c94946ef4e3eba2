/*
 * Shows closet products in a grid, each cell holding the product image and a price. The data comes
 * from parallel lists that share an index: image, id, amount, sale price, regular price and slug.
 * getCount uses the image list's size, so every list that getView reads must be at least that
 * long. Tapping a cell's image opens the product detail screen for that slug and passes the user
 * id given at construction.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.java.Detail_Page;

import java.util.ArrayList;

public class Closet_Listing_items_adapter extends BaseAdapter {

    Context context;
    LayoutInflater minflate;

    /**
     * Parallel lists indexed by the same position as arr_image.
     */
    ArrayList<String> arr_image;
    ArrayList<String> arr_prod_id;
    ArrayList<String> arr_prod_amt;
    ArrayList<String> arr_sale;
    ArrayList<String> arr_regular;
    ArrayList<String> arr_slug;

    String userId="";
    public Closet_Listing_items_adapter(Context context, ArrayList<String> id, ArrayList<String> image,
                                        ArrayList<String> amt,
                                        ArrayList<String> sal,
                                        ArrayList<String> reg, ArrayList<String> slug, String userId) {
        minflate = LayoutInflater.from(context);

        this.context = context;
        this.arr_image = image;
        this.arr_prod_id = id;
        this.arr_prod_amt = amt;
        this.arr_sale = sal;
        this.arr_regular = reg;
        this.arr_slug = slug;
        this.userId=userId;
    }

    @Override
    public int getCount() {
        return arr_image.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            // A new cell is inflated only when none is recycled; otherwise its tagged ViewHolder
            // is reused.
            convertView = minflate.inflate(R.layout.closet_listing_search_grid_row, null);
            holder = new ViewHolder();

            holder.img_clost_item = (ImageView) convertView.findViewById(R.id.img_clost_item);

						holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

                /* ------move to detail list-------*/

        holder.img_clost_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener is set on every bind so a recycled cell opens the product at its
                // current position. The detail screen receives the slug and the constructor's user
                // id.
                Intent i = new Intent(context, Detail_Page.class);
                i.putExtra("UserId", userId);
                i.putExtra("prdt_slug", arr_slug.get(position));
                context.startActivity(i);

            }
        });

        // The price shows arr_prod_amt when it is non-null and non-empty, and otherwise the sale
        // price. Either value must parse as a float, or parseFloat throws. Two decimals are kept,
        // so "12.5" becomes "$ 12.50".
        if (arr_prod_amt.get(position) != null && !arr_prod_amt.get(position).equals("")) {
            holder.txt_price.setText("$ " + String.format("%.2f", Float.parseFloat(arr_prod_amt.get(position))));

        } else {
            holder.txt_price.setText("$ " + String.format("%.2f", Float.parseFloat(arr_sale.get(position))));
        }

        String str_image = arr_image.get(position);
        // The path must be non-null. Only non-empty paths are loaded, with no_emcimage_100 shown
        // while loading.
        if (!arr_image.get(position).equalsIgnoreCase("")) {
            Glide.with(context).load(str_image).fitCenter()
                    .placeholder(R.drawable.no_emcimage_100).into(holder.img_clost_item);
        }

        return convertView;
    }

    class ViewHolder {

        ImageView img_clost_item;
        TextView txt_price;
    }
}
