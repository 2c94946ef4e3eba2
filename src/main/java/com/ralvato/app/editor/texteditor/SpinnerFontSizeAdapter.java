/*
 * Feeds a spinner of integer font sizes. Drop-down rows show each number at its own text size,
 * while the closed spinner shows the chosen number at the layout's default size.
 */
package com.ralvato.app.editor.texteditor;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.List;

public class SpinnerFontSizeAdapter extends ArrayAdapter<Integer> {

    private final Context mContext;
    private final List<Integer> items;
    private final int mResource;
    private final LayoutInflater mInflater;


    // constructor
    public SpinnerFontSizeAdapter(Context context, @LayoutRes int resource, List<Integer> objects) {
        // The row text view id is the same tvSpinFont that the font adapter uses.
        super(context, resource, R.id.tvSpinFont, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        items = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return createNormalItem(position, convertView, parent);
    }

    /**
     * Builds a drop-down row; setTextSize takes the value in scaled pixels, so the entry 24 is
     * drawn as "24" at 24sp.
     */
    private View createItemView(int position, View convertView, ViewGroup parent){

        final View view = mInflater.inflate(mResource, parent, false);

        TextView tvSpinFont =  view.findViewById(R.id.tvSpinFont);
        tvSpinFont.setText(String.valueOf(items.get(position)));
        tvSpinFont.setTextSize(items.get(position));

        return view;
    }

    /**
     * Builds the row shown in the closed spinner with only the number, leaving the text size set
     * by the layout.
     */
    private View createNormalItem(int position, View convertView, ViewGroup parent){

        final View view = mInflater.inflate(mResource, parent, false);

        TextView tvSpinFont =  view.findViewById(R.id.tvSpinFont);
        tvSpinFont.setText(String.valueOf(items.get(position)));

        return view;
    }

}
