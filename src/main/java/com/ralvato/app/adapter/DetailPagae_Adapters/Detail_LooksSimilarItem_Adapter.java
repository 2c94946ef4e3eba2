/*
 * Shows a list of products and looks as rows with an image, a name and prices, and opens a
 * matching screen when a row is tapped. The constructor stores the caller's list and reads the
 * logged-in user id once. Each row is bound by loading its image with Picasso and setting the
 * price labels. Each holder's click listener reads the same list at the tapped position and starts
 * an activity chosen by the item's type.
 */
package com.ralvato.app.adapter.DetailPagae_Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvato.app.R;
import com.ralvato.app.java.DetailItemImagePage;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.views.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Detail_LooksSimilarItem_Adapter extends RecyclerView.Adapter<Detail_LooksSimilarItem_Adapter.ViewHolder> {

    Context ctx;
    /**
     * The empty list is only a default: the constructor replaces it with the caller's list, which
     * binding and clicks then read directly.
     */
    ArrayList<Shop_dealprdt_pojo> data=new ArrayList<>();
    String userId;
    String  from;
    public Detail_LooksSimilarItem_Adapter(Context ctx, ArrayList<Shop_dealprdt_pojo> data, String from) {
        this.ctx=ctx;
        this.data=data;
        this.from=from;
        // Read once here, not at click time, and only the Detail_Page launch passes it on.
        userId = new SessionManager(ctx).get_login_status().get("userId");

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_detail, parent, false);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any path containing an http or https scheme anywhere is loaded as is. Any other path,
        // such as "img/a.jpg", is appended to the site root. Only the absolute branch also sets a
        // loading placeholder, while both use the same error image.
        if(data.get(position).getPrdt_image().contains("http://")||data.get(position).getPrdt_image().contains("https://"))
        {
            Picasso.with(ctx).load(data.get(position).getPrdt_image()).placeholder(R.drawable.no_emcimage).error(R.drawable.no_emcimage)
                    .into(holder.img_prdt_image);
        }else {
            // relative image paths are served from the site root
            Picasso.with(ctx).load("https://www.catalog.example/"+data.get(position).getPrdt_image()).error(R.drawable.no_emcimage).into(holder.img_prdt_image);

        }

        holder.tv_prdt_name.setText(data.get(position).getPrdt_name());
        // Hidden only when the price is null or exactly the string "0", so "0.00" would still show
        // as "$0.00". INVISIBLE keeps the label's space, so the row layout does not shift.
        if (data.get(position).getPrdt_sale_price() != null&&!data.get(position).getPrdt_sale_price().equals("0")) {
            holder.tv_salePrice.setVisibility(View.VISIBLE);

            holder.tv_salePrice.setText("$" + data.get(position).getPrdt_sale_price());
        } else {
            holder.tv_salePrice.setVisibility(View.INVISIBLE);
        }

        if (data.get(position).getPrdt_regular_price() != null&&!data.get(position).getPrdt_regular_price().equals("0")) {
            holder.tv_reguarPrice.setVisibility(View.VISIBLE);
            holder.tv_reguarPrice.setText("$" + data.get(position).getPrdt_regular_price());
            // Strikes the regular price only when a sale price is shown and differs from it as a
            // string. Sale "80" with regular "100" is struck, while "100" with "100" is not. "100"
            // with "100.00" also counts as different.
            if (data.get(position).getPrdt_sale_price() != null&&!data.get(position).getPrdt_sale_price().equals("0") && !data.get(position).getPrdt_sale_price().equals(data.get(position).getPrdt_regular_price())) {
                holder.tv_reguarPrice.setPaintFlags(holder.tv_reguarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                // The flag must be cleared explicitly because rows are recycled, and a row that
                // was struck before would otherwise keep the line.
                holder.tv_reguarPrice.setPaintFlags(holder.tv_reguarPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            holder.tv_reguarPrice.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inner rather than static, so the listener can read the adapter's list, context and user id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_prdt_image;
        TextView tv_prdt_name, tv_reguarPrice, tv_salePrice;
        LinearLayout  lnr_like_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_prdt_name = itemView.findViewById(R.id.tv_prdtname);
            tv_reguarPrice = itemView.findViewById(R.id.tv_regular_price);
            tv_salePrice = itemView.findViewById(R.id.tv_sale_price);
            img_prdt_image=itemView.findViewById(R.id.img_prdtimage);
            lnr_like_layout = itemView.findViewById(R.id.lnr_like_layout);

            // Attached once per holder. The position is looked up at click time, so a recycled
            // holder acts on whatever item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap on an item with a null type does nothing. Types matching none of the
                    // branches below are ignored as well.
                    if(data.get(getAdapterPosition()).getProd_type()!=null) {
                        String type=  data.get(getAdapterPosition()).getProd_type();
                        if(type==null)
                        {  type="";}
                        Log.e("DetailLookItem", "look detail item click type="+type);
                        // These three types open Detail_Page, matched without regard to case. An
                        // empty or null product slug shows a toast instead, and these launches are
                        // the only ones that pass the user id.
                        if (type.equalsIgnoreCase("Ralvato") || type.equalsIgnoreCase("Runwaycatalog")
                                ||type.equalsIgnoreCase("Fashiontage")) {
                            if(CommonMethods.isNullorEmpty(data.get(getAdapterPosition()).getPrdt_slug()))
                            {
                                Toast.makeText(ctx, "Product not available.", Toast.LENGTH_LONG).show();
                            }else {

                                Intent intent = new Intent(ctx, Detail_Page.class);
                                intent.putExtra("UserId", userId);
                                intent.putExtra("setslug", data.get(getAdapterPosition()).getSetSlug());
                                intent.putExtra("prdt_slug", data.get(getAdapterPosition()).getPrdt_slug());
                                ctx.startActivity(intent);
                            }

                        } else if (type.equalsIgnoreCase("ShopStyle")) {
                            if(CommonMethods.isNullorEmpty(data.get(getAdapterPosition()).getPrdt_slug()))
                            {
                                Toast.makeText(ctx, "Product not available.", Toast.LENGTH_LONG).show();
                            }else {
                                Intent intent = new Intent(ctx, Detail_Page_Affliate.class);
                                intent.putExtra("prdt_slug", data.get(getAdapterPosition()).getPrdt_slug());
                                intent.putExtra("setslug", data.get(getAdapterPosition()).getSetSlug());
                                ctx.startActivity(intent);
                            }



                        } else if (type.startsWith("look")) {


                                Intent intent = new Intent(ctx, Detail_Page_Looks.class);
                                intent.putExtra("look_id", data.get(getAdapterPosition()).getPrdt_id());
                                intent.putExtra("userName","");
                                intent.putExtra("userImage","");
                                intent.putExtra("comment",false);
                                intent.putExtra("setslug",data.get(getAdapterPosition()).getSetSlug());
                                intent.putExtra("isScroll", false);
                                intent.putExtra("isImage", true);

                                ctx.startActivity(intent);

                        }
                        else  if(type.equalsIgnoreCase("GoogleImg"))
                        {
                            // No null or empty check is made on the share URL before the web view
                            // opens.
                            Intent  intent=new Intent(ctx,WebViewActivity.class);
                            intent.putExtra("url",data.get(getAdapterPosition()).getPrdt_shareUrl());
                            ctx.startActivity(intent);
                        }
                        else if(type.equalsIgnoreCase("RalvatoImg"))
                        {

                            // Sends the item's image path unchanged, so a relative path is not
                            // given the site root here, unlike in binding.
                            Intent intent = new Intent(ctx, DetailItemImagePage.class);
                            intent.putExtra("itemimage",data.get(getAdapterPosition()).getPrdt_image());
                            intent.putExtra("itemtitle",data.get(getAdapterPosition()).getPrdt_name());
                            intent.putExtra("itemlink",data.get(getAdapterPosition()).getPrdt_shareUrl());
                            intent.putExtra("itemid",data.get(getAdapterPosition()).getPrdt_id());
                            ctx.startActivity(intent);

                        }
                    }
                }
            });

        }
    }
}
