package com.ralvato.app.adapter.New_feed_adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Horizontal list of shops. alImageUrls holds image URLs, alNames the names shown as text, and
 * alshopid and alshopuserid the ids passed on tap. All four are read by the same index. The item
 * count comes from alImageUrls alone.
 */
public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
    /**
     * The field is static, so every instance shares it, and each new adapter replaces it for all
     * of them.
     */
    static Context context;
    ArrayList<String> alImageUrls;
    ArrayList<String> alNames;
    ArrayList<String> alshopid;
    ArrayList<String> alshopuserid;
    Typeface face;

    public HLVAdapter(Context context, ArrayList<String> alImageUrls,ArrayList<String> alNames,ArrayList<String> alshopid,ArrayList<String> alshopuserid) {
        this.context = context;
        this.alImageUrls = alImageUrls;
        this.alNames=alNames;
        this.alshopid=alshopid;
        this.alshopuserid=alshopuserid;
        face = Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Roman.otf");
    }


    // Create new views (invoked by the layout manager)
    @Override
    public HLVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myshoppinglist, parent, false);

        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        viewHolder.text.setTypeface(face);

            viewHolder.text.setText(alNames.get(i));

            // An empty URL gets the default image directly, because Picasso refuses an empty path.
            if (alImageUrls.get(i).isEmpty()) {
                viewHolder.imgThumbnail.setImageResource(R.drawable.noprofile);
            } else {
                // The default image shows while loading and on failure. A new request into a
                // recycled view replaces the old one.
                Picasso.with(context)
                        .load(alImageUrls.get(i))
                        .placeholder(R.drawable.noprofile)
                        .error(R.drawable.noprofile)
                        .into(viewHolder.imgThumbnail);
            }


            // The listener is set again on every bind so a tap uses the current position.
            viewHolder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, Closet_Other_User.class);
                    // "" + turns a null id into the text "null".
                    intent.putExtra("alshopid", "" + alshopid.get(i));
                    intent.putExtra("shop_name", "" + alNames.get(i));
                    intent.putExtra("shop_user_id", "" + alshopuserid.get(i));

                    System.out.println("======other closet===========>"+alshopid.get(i));
                    System.out.println("======other closet===========>"+alNames.get(i).substring(Math.min(1, alNames.get(i).length())));
                    System.out.println("=======other closet==========>"+alshopuserid.get(i));
                    context.startActivity(intent);

                }
            });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return alImageUrls.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView imgThumbnail;
        public TextView text;

        public ViewHolder(View itemLayoutView)
        {super(itemLayoutView);

            imgThumbnail = (CircleImageView) itemLayoutView.findViewById(R.id.image);
            text = (TextView) itemLayoutView.findViewById(R.id.text);
        }
    }

}
