/*
 * Binds a list of Looks_MyItems_Single items to shop_explore_single cells that show an image, a
 * price and a promoted badge, and turns a tap on a cell into a screen launch. getView inflates a
 * cell only when none is offered for reuse and caches its views in a ViewHolder stored as the
 * view's tag. It then loads the image with Glide, toggles the badge and formats the price. Items
 * of type "adProduct" send an ad metric and open Detail_Page by slug, while all other items copy
 * their fields into intent extras for Detail_Store_Affilate_page. The adapter keeps a reference to
 * the caller's list, so changes to that list are seen by the next getCount and getView calls.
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

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.ads.SendItemAdMetric;
import com.ralvato.app.instrazefilter.Detail_Store_Affilate_page;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class New_Explore_Adapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;
    ArrayList<Looks_MyItems_Single> arr_list;
    JSONArray array_images, org_image;
    SessionManager sessionManager;
    String user_id = "", save_message = "";
    /**
     * One list shared by every click listener of this adapter. It is cleared at the start of each
     * non-ad tap and refilled with the tapped item's images just before it is put into the intent.
     */
    ArrayList<String> images_list = new ArrayList<>();

    public New_Explore_Adapter(Context context, ArrayList<Looks_MyItems_Single> arr_list) {
        this.context = context;
        this.arr_list = arr_list;

        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // The count follows the live list, so arr_list must not be null.
        return arr_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the item at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when the list offers none to reuse. Otherwise the holder saved
        // in the tag spares the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shop_explore_single, parent, false);
            holder = new New_Explore_Adapter.ViewHolder();
            holder.txt_prdt_offerprice = (TextView) convertView.findViewById(R.id.txt_prdt_offer_price);
            holder.tvPromoted = (TextView) convertView.findViewById(R.id.tvPromoted);
            holder.img_prdt_image = convertView.findViewById(R.id.img_deal_pic);
            convertView.setTag(holder);
        } else {
            holder = (New_Explore_Adapter.ViewHolder) convertView.getTag();
        }

        // Glide replaces any pending request on the reused ImageView, so an image for the cell's
        // previous position does not arrive late. The placeholder shows while loading and stays on
        // failure.
        Glide.with(context).load(arr_list.get(position).getImage()).fitCenter().placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100)
                .dontAnimate().into(holder.img_prdt_image);
        // The null check comes first, so an item with no type counts as an ordinary product. The
        // else branch is needed because a reused cell may still show the badge from an ad row.
        if (arr_list.get(position).getType()!=null&&arr_list.get(position).getType().equals("adProduct")){
            holder.tvPromoted.setVisibility(View.VISIBLE);

        }
        else holder.tvPromoted.setVisibility(View.GONE);
        // A new listener replaces the previous one on every bind. It captures position and reads
        // arr_list at tap time, not at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arr_list.get(position).getType()!=null&&arr_list.get(position).getType().equals("adProduct")){



                    // The metric is sent before the detail screen opens. Apart from the slug, its
                    // arguments are fixed values.
                    new SendItemAdMetric(context).sendItemAdMetric(arr_list.get(position).getSlug(), "search", "1",
                            "home","",true);


                    Intent intent = new Intent(context, Detail_Page.class);
                    intent.putExtra("prdt_slug", arr_list.get(position).getSlug());
                    intent.putExtra("promoted",true);
                    context.startActivity(intent);
                }
                else {
                    images_list.clear();
                    try {
                        // When the item's image array exists and has elements, they are copied one
                        // by one. Otherwise the extra carries an empty list.
                        if (arr_list.get(position).getImage_array() != null && arr_list.get(position).getImage_array().size() > 0 &&
                                !arr_list.get(position).getImage_array().equals("")) {
                            for (int j = 0; j < arr_list.get(position).getImage_array().size(); j++) {
                                images_list.add(arr_list.get(position).getImage_array().get(j));
                            }
                        }

                        // The extra keys are plain strings, so renaming one here has to be
                        // mirrored in the screen that reads it.
                        Intent intent = new Intent(context, Detail_Store_Affilate_page.class);
                        intent.putExtra("prod_id", arr_list.get(position).getPrdt_id());
                        intent.putExtra("prod_click_url", arr_list.get(position).getClickUrl());
                        intent.putExtra("prod_name", arr_list.get(position).getName());
                        intent.putExtra("prod_brand", arr_list.get(position).getBrand_Name());
                        intent.putExtra("prod_price", arr_list.get(position).getPricelabel());
                        intent.putExtra("prod_retailler", arr_list.get(position).getRetailor_name());
                        intent.putExtra("prod_image", arr_list.get(position).getImage_path());
                        intent.putExtra("prod_alternative_images", images_list);
                        intent.putExtra("prod_description", arr_list.get(position).getDescription());

                        // directUrl is added only when the item has one.
                        if (arr_list.get(position).getDirectUrl() != null) {
                            intent.putExtra("directUrl", arr_list.get(position).getDirectUrl());
                        }
                        context.startActivity(intent);

                    } catch (NullPointerException ex) {
                        // If a NullPointerException is thrown before startActivity, the screen is
                        // not opened and the tap has no visible effect.
                        ex.printStackTrace();
                    }
                }
            }
        });
        // A null price or the exact text "0" blanks the label. "0.0" passes this check and shows
        // "$ 0.00". Any other text must parse as a double, for example "12.5" becomes "$ 12.50".
        // Non-numeric text throws NumberFormatException out of getView. String.format uses the
        // default locale, so some locales print a comma as the decimal mark.
        if (arr_list.get(position).getPrice() != null && !arr_list.get(position).getPrice().equalsIgnoreCase("0")) {
            Double prdt_offer_price = Double.parseDouble(arr_list.get(position).getPrice());
            holder.txt_prdt_offerprice.setText("$ " + String.format("%.2f", prdt_offer_price));

        } else {
            // The label has to be cleared because a reused cell still holds the previous row's
            // price.
            holder.txt_prdt_offerprice.setText("");
        }
        return convertView;
    }

    /**
     * Caches the cell's views so that each inflated cell is searched only once.
     */
    public class ViewHolder {
        private TextView txt_deal_percentage, txt_prdt_offerprice,tvPromoted;
        ImageView img_prdt_image;
    }
}
