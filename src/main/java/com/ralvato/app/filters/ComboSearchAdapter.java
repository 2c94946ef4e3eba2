/*
 * Each row view is inflated once and then reused. Its four child views are looked up a single time
 * and cached in a ViewHolder kept as the view's tag. Every getView call then binds the product at
 * that position: name, price with a dollar sign, promoted label, and an image loaded with Glide.
 * The count, items and ids all read the shared list live.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.Product;

import java.util.List;

/**
 * Grid adapter for the products of a combo search: image, name and price, with promoted products
 * labelled. It keeps the caller's list, so later pages show after notifyDataSetChanged.
 */
public class ComboSearchAdapter extends BaseAdapter {

    Context context;
    List<Product> productList;

    public ComboSearchAdapter(Context context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
    }

    public int getCount() {
        return productList.size();
    }

    public Object getItem(int i) {
        return productList.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // items are inserted.
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false picks up its layout params, and
            // leaves adding the row to the grid itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.combo_search_grid_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.img_product = (ImageView) view.findViewById(R.id.img_product);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tvPromoted = (TextView) view.findViewById(R.id.tvPromoted);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Product product = productList.get(i);
        viewHolder.tv_name.setText(product.name);
        // The dollar sign is added only when it is missing: "19.99" becomes "$19.99", while
        // "$19.99" stays as it is.
        viewHolder.tv_price.setText(product.getPrice().startsWith("$") ? product.getPrice() : "$" + product.getPrice());
        // GONE rather than INVISIBLE, so a reused row that once held a promoted product hides the
        // label and gives up its space.
        viewHolder.tvPromoted.setVisibility(product.promoted ? View.VISIBLE : View.GONE);
        String image = product.getImage();
        // An empty path still goes through Glide with the placeholder, so a reused row never keeps
        // the previous product's picture.
        if (!image.equalsIgnoreCase("")) {
            // Image paths without a scheme are relative to the backend host.
            if (!image.startsWith("http")) {
                // A path such as img/a.jpg is appended to the fixed host prefix. Anything starting
                // with http, which includes https, is used unchanged.
                image = "https://www.shop-backend.example/" + image;
            }
            // The error drawable replaces the picture if the download or decoding fails.
            Glide.with(context).load(image).fitCenter().error(R.drawable.no_emcimage_100).into(viewHolder.img_product);
        } else {
            Glide.with(context).load(R.drawable.no_emcimage_100).fitCenter().into(viewHolder.img_product);
        }
        return view;
    }

    class ViewHolder {
        ImageView img_product;
        TextView tv_name;
        TextView tv_price;
        TextView tvPromoted;
    }
}
