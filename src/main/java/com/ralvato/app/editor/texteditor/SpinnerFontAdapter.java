/*
 * Feeds a spinner of font names and draws each entry in its own font, both in the closed spinner
 * and in the drop-down list.
 */
package com.ralvato.app.editor.texteditor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.List;

public class SpinnerFontAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final List<String> items;
    private final int mResource;
    private final LayoutInflater mInflater;


    // constructor
    public SpinnerFontAdapter(Context context, @LayoutRes int resource, List<String> objects) {
        // R.id.tvSpinFont is named as the text view inside the row layout, so any layout passed in
        // must contain that id.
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

        return createItemView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call, sets the font name as its text and loads the typeface from
     * the asset named after it. For example, "Arvo" loads "Arvo.ttf", so each name needs a
     * matching asset.
     */
    private View createItemView(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(mResource, parent, false);

        TextView tvSpinFont =  view.findViewById(R.id.tvSpinFont);
        tvSpinFont.setText(items.get(position));
        tvSpinFont.setTypeface(Typeface.createFromAsset(mContext.getAssets(), items.get(position) + ".ttf"));

        return view;
    }

}
