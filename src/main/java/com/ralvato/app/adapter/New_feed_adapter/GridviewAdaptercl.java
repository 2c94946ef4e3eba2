/*
 * Shows tag names in a grid of text cells, where each cell's text is a tag name and tapping it
 * opens Filter_Category_class. Before opening it, the tap saves that cell's slug and tag name in
 * the "slugname" preferences. tagNames and slugs are read by the same index, and the cell count
 * comes from tagNames alone.
 */
package com.ralvato.app.adapter.New_feed_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.instrazefilter.Filter_Category_class;

import java.util.ArrayList;

public class GridviewAdaptercl extends BaseAdapter
{

    private LayoutInflater inflater;
    ArrayList<String> tagNames ;
    Context context;
    Typeface face;
    ArrayList<String> slugs;
    /**
     * imageName becomes the list of tag names shown. The font is loaded from assets once here, not
     * on every bind.
     */
    public GridviewAdaptercl(Context context, ArrayList<String> imageName, ArrayList<String> slug) {

        inflater = LayoutInflater.from(context);
        this.tagNames = imageName;
        this.slugs=slug;
        this.context=context;
        face = Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Roman.otf");
    }

    @Override
    public int getCount() {
        return tagNames.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // A fresh cell is inflated only when no recycled view is passed in. Its holder is stored
        // as the view's tag, so recycled cells skip the findViewById lookup.
        if (view == null)
        {

            view = inflater.inflate(R.layout.gridviewfil, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.text);



            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.text.setText(tagNames.get(i));
        viewHolder.text.setTypeface(face);



        // The listener is set again on each bind so that it captures the current i. A recycled
        // cell would otherwise keep the index of the position it showed before.
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("slugname", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString( "slugna", "" + slugs.get(i));
                        editor.putString("tagname", "" + tagNames.get(i));
                        editor.putString("test", "0");

                        // commit writes synchronously, so the three values are stored before
                        // startActivity runs.
                        editor.commit();

                        Intent in = new Intent(context, Filter_Category_class.class);
                        context.startActivity(in);
                    }
                    catch(IndexOutOfBoundsException ex)
                    {
                        ex.printStackTrace();
                    }

                }
            });

        return view;
    }



}
