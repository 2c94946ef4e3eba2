/*
 * Fills each offer row from an Offer_sent_pojo, falling back to defaults where the image, name,
 * list price or status is missing. The direction string chosen at construction decides whether the
 * name reads "From" or "To". The chat button passes the offer's ids back through IMG_CLICK, which
 * the hosting Context must implement.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.Offer_sent_pojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of Activity_offer_sent: the other user, the product, its list price, the offer and its
 * status. "Chat" hands the other user's id, the product and the user name to the screen, which
 * opens the offer chat room.
 */
public class Adapter_Offer extends BaseAdapter {

    public interface IMG_CLICK {
        void chatClick(String toId, String proId, String userName);
    }

    Context ctx;
    ArrayList<Offer_sent_pojo> offers;
    String from;
    IMG_CLICK listener;
    LayoutInflater minflate;

    /**
     * from is "offer_receive" for offers made on the user's products, else "offer_sent"; listener
     * must implement IMG_CLICK.
     */
    public Adapter_Offer(Context ctx, ArrayList<Offer_sent_pojo> offers, String userId, String from, Context listener) {
        this.ctx = ctx;
        this.offers = offers;
        this.from = from;
        // The cast throws ClassCastException at construction if the context does not implement
        // IMG_CLICK.
        this.listener = (IMG_CLICK) listener;
        minflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Every field and the click listener are set again below,
        // so nothing from its previous offer remains.
        if (convertView == null) {
            convertView = minflate.inflate(R.layout.item_offer, parent, false);
        }
        final Offer_sent_pojo offer = offers.get(position);
        ImageView img_user = (ImageView) convertView.findViewById(R.id.img_offer_user);
        TextView txt_user = (TextView) convertView.findViewById(R.id.txt_offer_username);
        TextView txt_product = (TextView) convertView.findViewById(R.id.txt_offer_prdtname);
        TextView txt_listprice = (TextView) convertView.findViewById(R.id.txt_offer_listprice);
        TextView txt_offerprice = (TextView) convertView.findViewById(R.id.txt_offer_price);
        TextView txt_status = (TextView) convertView.findViewById(R.id.txt_offer_status);
        Button btn_chat = (Button) convertView.findViewById(R.id.btn_offer_chat);

        // A null or empty image URL shows the default avatar directly. Otherwise Picasso shows the
        // same image as a placeholder while it loads.
        if (offer.getUserImg() != null && !offer.getUserImg().equals("")) {
            Picasso.with(ctx).load(offer.getUserImg()).placeholder(R.drawable.ic_user_default).into(img_user);
        } else {
            img_user.setImageResource(R.drawable.ic_user_default);
        }
        String name = offer.getUserName() == null ? "" : offer.getUserName();
        // Only an exact "offer_receive" gives "From @". Any other value gives "To @", and a null
        // name shows as an empty string after the @.
        txt_user.setText((from.equals("offer_receive") ? "From @" : "To @") + name);
        txt_product.setText(offer.getPrdtName());
        // A null or empty list price leaves the text blank instead of showing "List price $ ".
        txt_listprice.setText(offer.getListPrice() == null || offer.getListPrice().equals("") ? "" : "List price $ " + offer.getListPrice());
        txt_offerprice.setText("Offer $ " + offer.getOfferPrice());
        txt_status.setText(offer.getStatus() == null ? "" : offer.getStatus());
        // The listener is replaced on each bind, so it captures the offer now shown in this row.
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTo_id is passed whatever the direction string is.
                listener.chatClick(offer.getTo_id(), offer.getPrdtId(), offer.getUserName());
            }
        });
        return convertView;
    }
}
