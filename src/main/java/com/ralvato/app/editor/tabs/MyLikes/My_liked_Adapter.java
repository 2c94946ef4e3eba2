/*
 * Shows a user's liked items as a list of image rows and routes a tap on an image to one of two
 * outcomes. Outside editor mode the tap opens a detail screen chosen by the adapter's type and the
 * item's product type. In editor mode it opens a preview dialog whose confirm action posts the
 * item on the EventBus as an ADD_IMAGE event and finishes the hosting activity. The adapter keeps
 * a reference to the list it was given, so the caller and the adapter work on the same item
 * objects. The type string is fixed per adapter, so every row takes the same branches when binding
 * and on click.
 */
package com.ralvato.app.editor.tabs.MyLikes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.java.DetailItemImagePage;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.CommonMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class My_liked_Adapter extends RecyclerView.Adapter<My_liked_Adapter.ViewHolder> {

    /**
     * Holds the most recently opened preview dialog so that its button listeners can dismiss it.
     */
    Dialog dialog;

    /**
     * The constructor replaces this default with the caller's list, so the empty list created here
     * is never read.
     */
    ArrayList<Looks_MyItems_Single> likedarraylist = new ArrayList<>();
    Context contx;
    /**
     * strType is compared with "sets" and "products" to pick click and price behaviour; strFrom is
     * passed unchanged to the product detail screens as the "from" extra.
     */
    String strType, strFrom = "";
    /**
     * When true, a tap opens the preview dialog instead of a detail screen.
     */
    Boolean editorstatus;


    public My_liked_Adapter(Context context, ArrayList<Looks_MyItems_Single> recycleritemliststr, String type, RecyclerView trendingRecyclerv, Boolean edit, String from) {

        likedarraylist = recycleritemliststr;
        contx = context;
        strType = type;
        editorstatus = edit;
        strFrom = from;

    }


    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mylikesingleitem, parent, false));


    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        holder.txtName.setText(likedarraylist.get(position).getName());

        // The image value goes through CommonMethods.checkBaseUrl before loading, and the
        // placeholder shows while the image loads.
        Glide.with(contx)
                .load(CommonMethods.checkBaseUrl(likedarraylist.get(position).getImage()))
                .fitCenter()
                .dontAnimate()
                .placeholder(R.drawable.no_emcimage_100)
                .into(holder.likedImage);


        // The listener reads the list at the position captured when this row was bound.
        holder.likedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Looks open the look detail screen with the owner's id, name and image; every
                // other type falls to the product branch below.
                if (strType.equals("sets")) {

                    if (editorstatus) {

                        presss_dialog(likedarraylist.get(position));


                    } else {

                        Log.e("MyLikedAdapter", "lookId=" + likedarraylist.get(position).getPrdt_id());

                        Intent intent = new Intent(contx, Detail_Page_Looks.class);
                        intent.putExtra("UserId", likedarraylist.get(position).getUserid());
                        intent.putExtra("look_id", likedarraylist.get(position).getPrdt_id());
                        intent.putExtra("userName", likedarraylist.get(position).getDomainName());
                        intent.putExtra("userImage", likedarraylist.get(position).getUserimage());
                        intent.putExtra("comment", false);
                        intent.putExtra("isScroll", false);
                        intent.putExtra("isImage", true);
                        contx.startActivity(intent);
                    }

                } else {

                    if (editorstatus) {

                        presss_dialog(likedarraylist.get(position));

                    } else {

                        // Items whose product type is "image" open the image detail screen keyed
                        // by image path and link; all others, including those with a null product
                        // type, open the affiliate detail screen keyed by slug and type.
                        if (likedarraylist.get(position).getProducttype() != null
                                && likedarraylist.get(position).getProducttype().equals("image")) {

                            Intent intent = new Intent(contx, DetailItemImagePage.class);
                            intent.putExtra("itemimage", likedarraylist.get(position).getImage_path());
                            intent.putExtra("itemtitle", likedarraylist.get(position).getName());
                            intent.putExtra("itemlink", likedarraylist.get(position).getLink());
                            intent.putExtra("itemid", likedarraylist.get(position).getPrdt_id());
                            intent.putExtra("from", strFrom);
                            contx.startActivity(intent);

                        } else {

                            Intent intent = new Intent(contx, Detail_Page_Affliate.class);
                            intent.putExtra("prdt_slug", likedarraylist.get(position).getSlug());
                            intent.putExtra("pro_type", likedarraylist.get(position).getType());
                            intent.putExtra("itemid", likedarraylist.get(position).getPrdt_id());
                            intent.putExtra("from", strFrom);
                            contx.startActivity(intent);
                        }
                    }

                }
            }
        });


        // Price views are changed only for the "sets" and "products" types; for any other type the
        // row keeps whatever the layout or an earlier bind left.
        if (strType.equals("sets")) {
            holder.linPrice.setVisibility(View.GONE);
        } else if (strType.equals("products")) {

            if (likedarraylist.get(position).getPrice() != null) {

                // A price of "0" hides the sale price text; otherwise the price is shown with a
                // dollar prefix, so "12.50" becomes "$ 12.50".
                if (likedarraylist.get(position).getPrice().equalsIgnoreCase("0")) {

                    holder.txtPrice1.setVisibility(View.GONE);
                } else {
                    holder.txtPrice1.setVisibility(View.VISIBLE);
                    holder.txtPrice1.setText("$ " + likedarraylist.get(position).getPrice());
                }

                // The regular price text is hidden whenever a price is present.
                holder.txtPrice2.setVisibility(View.GONE);
            } else {

                // With a null price the whole row is shown and the sale price text is hidden; the
                // regular price text keeps the visibility from an earlier bind.
                holder.linPrice.setVisibility(View.VISIBLE);
                holder.txtPrice1.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds and shows a centred, cancellable preview dialog for one item with its name, price and
     * image, and wires its back and confirm controls.
     */
    private void presss_dialog(final Looks_MyItems_Single look_single) {

        dialog = new Dialog(contx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // The content view is set and the dialog shown before the lookups below, since
        // findViewById on the dialog searches that content.
        dialog.setContentView(R.layout.affilate_dialog);
        dialog.show();

        ImageView back = dialog.findViewById(R.id.back);
        ImageView image_affilate = dialog.findViewById(R.id.img_affilate_image);
        LinearLayout lin_right = dialog.findViewById(R.id.lin_right);
        TextView text_name_center = dialog.findViewById(R.id.text_name_center);
        TextView text_look_price = dialog.findViewById(R.id.txt_affilate_look_price);
        TextView text_look_name = dialog.findViewById(R.id.txt_affilate_look_name);
        ImageView image_fav = dialog.findViewById(R.id.image_fav);
        LinearLayout lin_collection = dialog.findViewById(R.id.layoutCollection);

        image_fav.setVisibility(View.GONE);
        lin_collection.setVisibility(View.GONE);

        text_name_center.setText(look_single.getName());
        text_look_price.setText(look_single.getPrice());
        text_look_name.setText(look_single.getName());

        System.out.println("=======image_check========>" + look_single.getImage_path());

        if (!look_single.getImage().contains("http://") && !look_single.getImage().contains("https://")) {
            Picasso.with(contx).load("https://www.shop.example/" + look_single.getImage()).placeholder(R.drawable.no_emcimage).into(image_affilate);
        } else {
            Picasso.with(contx).load(look_single.getImage()).placeholder(R.drawable.no_emcimage).into(image_affilate);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sets are tagged "looks" and products "Ralvato" before sending. Any other type
                // keeps the item's existing type.
                if (strType.equalsIgnoreCase("sets")) {
                    look_single.setType("looks");
                } else if (strType.equalsIgnoreCase("products")) {
                    look_single.setType("Ralvato");
                }

                // The event carries the same object held in the list, so the type change above is
                // also visible in this adapter's list.
                EditorMsgEvent editorMsgEvent = new EditorMsgEvent();
                editorMsgEvent.setEventName("ADD_IMAGE");
                editorMsgEvent.setMessageObject(look_single);
                // After posting, the context is cast to Activity and finished, so the adapter must
                // be created with an Activity context; the dialog is dismissed last.
                EventBus.getDefault().post(editorMsgEvent);
                ((Activity)contx).finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {

        return  likedarraylist.size();
    }

    /**
     * Looks up the row's views once per inflated row, so that binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtPrice1, txtPrice2;
        ImageView likedImage;
        LinearLayout linPrice;

        public ViewHolder(View itemView) {

            super(itemView);

            likedImage = itemView.findViewById(R.id.image_);
            txtName = itemView.findViewById(R.id.prod_name);
            // txtPrice1 is the sale price view and txtPrice2 the regular price view.
            txtPrice1 = itemView.findViewById(R.id.txt_sale);
            txtPrice2 = itemView.findViewById(R.id.txt_regular);
            linPrice = itemView.findViewById(R.id.lin_price);
        }
    }
}
