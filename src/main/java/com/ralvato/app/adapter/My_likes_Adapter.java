/*
 * Shows one image per liked look item. getView reuses rows through the tagged ViewHolder and loads
 * the image with Glide. A full URL is loaded as given, any other non-empty path is put after the
 * site root, and a null or empty path gets the fallback drawable.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;

import java.util.ArrayList;

public class My_likes_Adapter extends BaseAdapter {
    Context ctx;

    ArrayList<Looks_MyItems_Single> array_fav=new ArrayList<>();
    LayoutInflater iminflate;

    public My_likes_Adapter(Context ctx, ArrayList<Looks_MyItems_Single> array_fav) {
        this.ctx = ctx;
        this.array_fav=array_fav;
        iminflate=LayoutInflater.from(this.ctx);

    }

    @Override
    public int getCount() {

        return array_fav.size();
    }

    @Override
    public Object getItem(int i) {

        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
         // This holder is dropped when the recycled view already carries one as its tag.
         ViewHolder holder=new ViewHolder();


        if(view==null) {

            view= iminflate.inflate(R.layout.likes_adapter_item,null);
            holder.img_mylike= (ImageView) view.findViewById(R.id.img_mylike);

            view.setTag(holder);
        }
        else {
            holder= (ViewHolder) view.getTag();
        }

        // The null check comes first, so equals is never called on a null image.
        if(array_fav.get(i).getImage()!=null&&!array_fav.get(i).getImage().equals("")) {

            // relative image paths are resolved against the site root
            if(! array_fav.get(i).getImage().contains("http://")&& ! array_fav.get(i).getImage().contains("https://"))
            {
                Glide.with(ctx)
                        .load("https://www.app-host.example/"+array_fav.get(i).getImage())
                        .fitCenter()

                        .error(R.drawable.no_emcimage_100)

                        .into(holder.img_mylike);
            }
            else {
                // Only an error drawable is set here, so a failed load shows the fallback image.
                Glide.with(ctx)
                        .load(array_fav.get(i).getImage())
                        .fitCenter()

                        .error(R.drawable.no_emcimage_100)

                        .into(holder.img_mylike);
            }
        }
        else {

            // The fallback also goes through Glide, so any pending load on a recycled view is
            // cancelled and cannot later overwrite this image.
            Glide.with(ctx)
                    .load(R.drawable.no_emcimage_100)
                    .fitCenter()
                    .into(holder.img_mylike);
        }

         return view;
    }

    class ViewHolder {

        ImageView img_mylike;

    }

}
