/*
 * Binds a list of currencies to RecyclerView rows and reports taps through the onClickListenerItem
 * callback. The list is kept by reference, so the row count follows whatever the list holds when
 * RecyclerView asks.
 */
package com.ralvato.app.Upload_Set;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.List;

/**
 * Currency picker rows of the item dialog in Upload_set_part2: each row shows a currency's code and
 * symbol, and a tap hands that currency to the listener.
 */
public class Upload_setCurrencyAdapter extends RecyclerView.Adapter<Upload_setCurrencyAdapter.Holder> {

    public interface onClickListenerItem {
        void onClickItem(Upload_set_currency_pojo upload_set_currency_pojo);
    }

    private final Context context;
    private final List<Upload_set_currency_pojo> list;
    private final onClickListenerItem listener;

    public Upload_setCurrencyAdapter(Context context, List<Upload_set_currency_pojo> list, onClickListenerItem listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.upload_setcurrency_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Upload_set_currency_pojo pojo = list.get(position);
        // A code "ABC" with symbol "#" shows as "ABC (#)". A null field prints as "null".
        holder.tv_currency.setText(pojo.getCode() + " (" + pojo.getSymbol() + ")");
        // A new listener is set on every bind, so a recycled row always reports the currency it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickItem(pojo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_currency;

        Holder(View itemView) {
            super(itemView);
            tv_currency = (TextView) itemView.findViewById(R.id.tv_currency);
        }
    }
}
