/*
 * Backs a spinner with Upload_set_SpinnerPojo items. The spinner's closed view is built from the
 * upload_setspinner layout and shows the item's symbol in its title text, with a new row inflated
 * on each call. Only getView is overridden, so drop-down rows come from ArrayAdapter's own
 * handling of the resource and text view id given to the constructor, which shows each item's
 * toString().
 */
package com.ralvato.app.Upload_Set;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.ArrayList;

public class Spinner_Adapter extends ArrayAdapter<Upload_set_SpinnerPojo> {

    LayoutInflater flater;
    ArrayList<Upload_set_SpinnerPojo> list;

    public Spinner_Adapter(Activity context, int resouceId, int textviewId, ArrayList<Upload_set_SpinnerPojo> list){

        super(context,resouceId,textviewId, list);
        flater = context.getLayoutInflater();
        this.list = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Upload_set_SpinnerPojo item = getItem(position);
        View rowview = flater.inflate(R.layout.upload_setspinner,null,true);
        TextView txt = (TextView) rowview.findViewById(R.id.title);
        txt.setText(item.getSymbol());

        return rowview;
    }
}
