/*
 * Backs the favourites list, where each row shows the shop user, product name, prices, likes,
 * attribute text and an image. Tapping the row's favourite area posts the product and user ids to
 * the like-unlike endpoint. A status "1" reply removes the product at the tapped position and
 * redraws, so it leaves the screen. The price layout depends on whether the deal amount is exactly
 * the string "0". The image comes from the original-image URL first, then from a second URL made
 * absolute against the site root, and otherwise from a placeholder.
 */
package com.ralvato.app.adapter.More_page_Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Favourite_pojos.Favourites_pojo;
import com.ralvato.app.pojo.Favourite_pojos.Image_Attribute_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Favourites_adapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list reference, so removals after an unlike also change
     * the caller's list.
     */
    ArrayList<Favourites_pojo> array_fav = new ArrayList<>();
    ArrayList<Image_Attribute_pojo> image_fav = new ArrayList<>();
    ArrayList<Image_Attribute_pojo> attrib_fav = new ArrayList<>();
    LayoutInflater iminflate;
    Context ctx;
    SessionManager sessionManager;

    public My_Favourites_adapter(Context contexts, ArrayList<Favourites_pojo> fav_array, ArrayList<Image_Attribute_pojo> img_fav, ArrayList<Image_Attribute_pojo> attribute_fav) {
        ctx = contexts;
        array_fav = fav_array;
        image_fav = img_fav;
        attrib_fav = attribute_fav;
        iminflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return array_fav.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Inflates only when there is no recycled row. The holder kept in the tag saves repeated
        // findViewById calls.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = iminflate.inflate(R.layout.favourite_adapter, null);

            holder.shop_user_name = (TextView) convertView.findViewById(R.id.shop_user_name);
            holder.image_product = (ImageView) convertView.findViewById(R.id.image_);
            holder.prod_name = (TextView) convertView.findViewById(R.id.prod_name);
            holder.txt_sale = (TextView) convertView.findViewById(R.id.txt_sale);
            holder.txt_regular = (TextView) convertView.findViewById(R.id.txt_regular);
            holder.txt_deal_price = (TextView) convertView.findViewById(R.id.deal_price);
            holder.txt_prod_likes = (TextView) convertView.findViewById(R.id.product_likes);
            holder.txt_attributes_name = (TextView) convertView.findViewById(R.id.attris_names1);
            holder.lin_fav_click = (LinearLayout) convertView.findViewById(R.id.lin_fav_click);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The logged-in user id is read from the session on every bind and captured by this row's
        // click listener.
        sessionManager = new SessionManager(ctx);
        HashMap<String, String> user = sessionManager.get_login_status();
        final String user_id = user.get("userId");

        // The shop user gets an @ prefix, so "shop1" shows as "@shop1".
        holder.shop_user_name.setText("@"+array_fav.get(position).getShopuser());
        holder.prod_name.setText(array_fav.get(position).getName());

        // This is an exact string match: only "0" counts as no deal. "0.00" or "" goes to the deal
        // branch, where the deal amount, and any sale or regular price that is set, must parse as a
        // number or Float.parseFloat throws NumberFormatException.
        if (array_fav.get(position).getDeal_amount().equals("0")) {
            // No-deal layout: txt_sale shows the sale price and txt_regular the struck-through
            // regular price, and the deal field is blanked. A literal "null" string is treated as
            // missing, the same as a real null. For example, sale "19.9" shows as "$ 19.90".
            if (array_fav.get(position).getSale() != null && !array_fav.get(position).getSale().equals("null")) {
                holder.txt_sale.setText("$ " + String.format("%.2f", Float.parseFloat(array_fav.get(position).getSale())));
            } else {
                holder.txt_sale.setText("");
            }
            if (array_fav.get(position).getRegular() != null && !array_fav.get(position).getRegular().equals("null")) {
                holder.txt_regular.setText("$ " + String.format("%.2f", Float.parseFloat(array_fav.get(position).getRegular())));
            }
            holder.txt_sale.setTextColor(ctx.getResources().getColor(R.color.text_color));
            holder.txt_regular.setPaintFlags(holder.txt_regular.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_deal_price.setText("");
        } else {
            // With a deal the three fields shift. txt_sale shows the deal amount, txt_regular the
            // struck sale price and txt_deal_price the struck regular price. For example, deal
            // "15", sale "20" and regular "25" show "$ 15.00", "$ 20.00" and "$ 25.00".
            holder.txt_sale.setText("$ " + String.format("%.2f", Float.parseFloat(array_fav.get(position).getDeal_amount())));
            holder.txt_sale.setTextColor(ctx.getResources().getColor(R.color.text_color));

            if (array_fav.get(position).getSale() != null && !array_fav.get(position).getSale().equals("null")) {
                holder.txt_regular.setText("$ " + String.format("%.2f", Float.parseFloat(array_fav.get(position).getSale())));
            } else {
                holder.txt_regular.setText("");
            }
            holder.txt_regular.setPaintFlags(holder.txt_regular.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if (array_fav.get(position).getRegular() != null && !array_fav.get(position).getRegular().equals("null")) {
                holder.txt_deal_price.setText("$ " + String.format("%.2f", Float.parseFloat(array_fav.get(position).getRegular())));
            } else {
                holder.txt_deal_price.setText("");
            }
            holder.txt_deal_price.setPaintFlags(holder.txt_deal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Likes are shown as the raw string from the item.
        holder.txt_prod_likes.setText(array_fav.get(position).getProduct_likes());

        // The attribute name and value are joined by " || ", so "Size" and "M" show as "Size ||
        // M". A null or empty name blanks the line.
        if (array_fav.get(position).getAtt_name() != null && !array_fav.get(position).getAtt_name().equals("")) {
            holder.txt_attributes_name.setText(array_fav.get(position).getAtt_name() + " || " + array_fav.get(position).getAtt_value());
        } else {
            holder.txt_attributes_name.setText("");
        }

        // Image priority is the original image URL, then url253, then the placeholder. Loads that
        // fail also fall back to the placeholder through error().
        if (array_fav.get(position).getOrgImage() != null && !array_fav.get(position).getOrgImage().isEmpty()) {
            Picasso.with(ctx).load(array_fav.get(position).getOrgImage()).error(R.drawable.no_emcimage).into(holder.image_product);
        } else {
            if (array_fav.get(position).getUrl253() != null && !array_fav.get(position).getUrl253().equals("")) {
                if (array_fav.get(position).getUrl253().contains("http://") || array_fav.get(position).getUrl253().contains("https://")) {
                    Picasso.with(ctx).load(array_fav.get(position).getUrl253()).error(R.drawable.no_emcimage).into(holder.image_product);
                } else {
                    // relative image paths are served from the site root
                    Picasso.with(ctx).load("https://www.stylestore.example/" + array_fav.get(position).getUrl253()).error(R.drawable.no_emcimage).into(holder.image_product);
                }
            } else {
                // Cancels any load still pending for this recycled view, so it cannot replace the
                // placeholder when it finishes.
                Picasso.with(ctx).cancelRequest(holder.image_product);
                holder.image_product.setImageResource(R.drawable.no_emcimage);
            }
        }

        holder.lin_fav_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the position bound for this row, and favProduct removes that index when
                // the server answers status "1".
                favProduct("https://www.stylestore.example/android/v10/like-unlike-product", array_fav.get(position).getProduct_id(), user_id, 0, position);

            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView shop_user_name,prod_name, txt_sale, txt_regular, txt_deal_price, txt_prod_likes, txt_attributes_name;
        ImageView image_product;
        LinearLayout lin_fav_click;
    }

    /**
     * Posts product_id and user_id. On status "1" the product leaves array_fav and the list redraws.
     * Parse errors are printed, and network errors show a "Server Error" dialog.
     */
    public void favProduct(String url, final String prdt_id, final String userId, final int from_like, final int positions) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("----------fav product response-------" + response);

                        try {
                            // A missing status makes getString throw JSONException, which is
                            // caught, so the list stays unchanged.
                            JSONObject jobject = new JSONObject(response);
                            String status = jobject.getString("status");
                            if (status.equalsIgnoreCase("1")) {
                                // Removes by the index captured at bind time, not by product id.
                                array_fav.remove(positions);
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 2000);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Alert_("Server Error", "Please try again later");

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + userId);

                // Sent as form fields, matching the form-urlencoded Content-Type header.
                params.put("product_id", prdt_id);
                params.put("user_id", userId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request carries this content type plus the fixed appVersion and apptype
                // headers.
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");

                return headers;
            }

        };
        System.out.println("----------fav product call-------" + url);
        // 30 s timeout with no retry, so the POST is sent only once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * One-button message dialog used for network errors. Its OK only dismisses it.
     */
    private void Alert_(String title, String message) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

}
