/*
 * Binds deal-of-the-day products to a RecyclerView card. Each card shows an image loaded with
 * Glide, the offer price and the offer percentage. Tapping the image opens Detail_Page. The
 * constructor reads the logged-in user's id once from SessionManager, and that id goes out with
 * the product slug as intent extras.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Dealofdayadapter  extends RecyclerView.Adapter<Dealofdayadapter.ViewHolder> {


    Context context;
    LayoutInflater mInflater;
    ArrayList<Shop_dealprdt_pojo> arr_list;
    SessionManager sessionManager;
    String userId;
    String from;

    public Dealofdayadapter(Context context, ArrayList<Shop_dealprdt_pojo> arr_list) {
        this.context = context;
        this.arr_list = arr_list;
        this.from = from;
        mInflater = LayoutInflater.from(context);
        sessionManager = new SessionManager(context);
        // userId is read only here, so the adapter keeps this value even if the session changes
        // later. It is null when the map has no "userId" key.
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating against the parent without attaching it gives the card RecyclerView layout
        // parameters, and RecyclerView attaches the view itself later.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_dealsingle, viewGroup, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {


        // The same drawable serves as the placeholder while loading and as the image when the load
        // fails.
        Glide.with(context).load(arr_list.get(i).getPrdt_image()).fitCenter()
                .placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100)
                .into(viewHolder.img_prdt_image);

        // The listener is set again on every bind, so a recycled card opens the product at its
        // current position i, not the one it showed before.
        viewHolder.img_prdt_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Detail_Page.class);

                intent.putExtra("UserId", userId);
                intent.putExtra("prdt_slug", arr_list.get(i).getPrdt_slug());
                context.startActivity(intent);

            }
        });

        System.out.println("--deal percentage-----+"+i+"Extras "+arr_list.get(i).getPrdt_offer_percentage() + " %off" + "----deal offer price----" + arr_list.get(i).getPrdt_offer_price());
        // Both values are shown exactly as the strings received, and no "%" or currency formatting
        // is added here.
        viewHolder.txt_prdt_offerprice.setText(arr_list.get(i).getPrdt_offer_price());
        viewHolder.txt_deal_percentage.setText(arr_list.get(i).getPrdt_offer_percentage());


    }



    @Override
    public int getItemCount() {

        return arr_list.size();

    }

    /**
     * The three views are looked up once, when the holder is created, so later binds do not search
     * the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_prdt_offerprice, txt_deal_percentage;
        ImageView img_prdt_image;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_deal_percentage= (TextView) itemView.findViewById(R.id.txt_deal_percentage);
            txt_prdt_offerprice = (TextView)itemView.findViewById(R.id.txt_prdt_offer_price);
            img_prdt_image= (ImageView) itemView.findViewById(R.id.img_deal_pic);

        }
    }

}
