/*
 * Adapts a list of Sell_Brand_Pojo into sell_brand_item rows, filling each row's txt_brand_name
 * with that brand's name. The adapter holds the caller's list by reference, so later changes to
 * that list show once the owning list view refreshes.
 */
package com.ralvato.app.adapter.Sell_Page_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.SellPage_Pojo.Sell_Brand_Pojo;

import java.util.ArrayList;

/**
 * One brand name a row, for SellBrand's featured and all-brands lists; SellBrand handles the
 * clicks.
 */
public class SellPaget_BrandAdapter extends BaseAdapter {

    ArrayList<Sell_Brand_Pojo> brands;
    LayoutInflater minflate;

    public SellPaget_BrandAdapter(Context ctx, ArrayList<Sell_Brand_Pojo> brands) {
        this.brands = brands;
        minflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id changes whenever items are added to or removed
        // from the list ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing row is inflated; the name is set
        // on every call so a reused row never keeps the previous brand.
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.sell_brand_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_brand_name)).setText(brands.get(position).getBrand_name());
        return convertView;
    }
}
