/*
 * Binds a list of closet product records to list rows and wires each row's buttons to navigation,
 * sharing, liking and deletion. Each row shows the product's name, image, prices, sold and deal
 * badges, reward-point labels and attributes. The constructor reads the logged-in user, closet
 * type and reward-point settings from SessionManager once, and getView reuses those cached values
 * for every row. Like and delete actions send Volley requests through AppController's queue; on
 * success they change the shared closetList and call notifyDataSetChanged so the list redraws.
 * Internal share calls a reward endpoint and shows the awarded points in a dialog for one second,
 * and request failures show an alert through Alert_.
 */
package com.ralvato.app.adapter.ClosetListing_Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.java.Sell_page_new_Editor.New_camera.Listing_page_new;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.CustomDialogClass;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.pojo.ClosetListing.ClosetPojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.custombutton;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseAdapter over ClosetPojo rows; the row layout is adapter_today_deals_single_item and the
 * behaviour of each row depends on str_closet_type and the session's closet type.
 */
public class Closet_Listing_Adapters extends BaseAdapter {

    /**
     * The constructor replaces this default with the caller's list reference, so removals and
     * like-count updates made here also change the caller's list.
     */
    ArrayList<ClosetPojo> closetList = new ArrayList<ClosetPojo>();
    String BaseUrl = "https://www.storefront.example/";
    /**
     * Scratch values overwritten for each row bound in getView; after a bind they hold only the
     * last row's prices.
     */
    String RealPrice = "", SalePrice = "", discount_price = "";

    LayoutInflater minflate;
    Context ctx;
    /**
     * Reassigned on every getView call, either to a new holder or to the one tagged on a recycled
     * row.
     */
    ViewHolder holder;
    String userId = "";
    SessionManager session;
    StringRequest request_detail, req_addproduct, request_favProduct,request_makeoffer;
    Common_Loader loader;
    /**
     * Shop id from the session; the favourite click handlers compare it with the product's
     * getShop() to block liking one's own product.
     */
    String str_shop_id = "";
    String str_common_id = "";
    String str_user_name = "";
    String status_internal;
    String message_internal = "";
    String share_point = "";
    String status_fav = "";
    /**
     * Passed in by the caller; "other_closet" hides the edit and remove options, and "same_closet"
     * shows them only when str_type is "publish" or "unpublish".
     */
    String str_closet_type = "";
    /**
     * Closet type read from the session; the code compares it with "publish", "unpublish" and
     * "sold" to decide editing, sharing and detail-page behaviour.
     */
    String str_type = "";
    String cartcount = "";
    String status_makeoffer = "";
    /**
     * The four reward strings are shown on each row as "<points> <txt_look_points>" unless they
     * are empty or "0".
     */
    String str_likes_points= "";
    String str_comment_points= "";
    String str_external_share= "";
    String str_internal_share= "";
    private static DecimalFormat df2 = new DecimalFormat(".##");
    SessionManager sessionManager;
    /**
     * Caches all session values once, so a later change to the session is not seen until a new
     * adapter is built.
     */
    public Closet_Listing_Adapters(Context cxt, ArrayList<ClosetPojo> closetList, String str_closet_type) {
        ctx = cxt;
        this.closetList = closetList;

        minflate = LayoutInflater.from(ctx);
        this.str_closet_type = str_closet_type;
        loader = new Common_Loader(ctx);
        System.out.println("list_array-------------" + closetList.size());

        sessionManager = new SessionManager(ctx);
        // The login map supplies the keys userId, shopId and userName; the closet-type and reward
        // maps follow the same pattern.
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");
        str_shop_id = user.get("shopId");
        str_user_name = user.get("userName");
        HashMap<String, String> type = sessionManager.get_closet_type();
        str_type = type.get("closet_type");
        HashMap<String, String> reward = sessionManager.getRewardSocketPoints();
        str_likes_points = reward.get("reward_likecount");
        str_comment_points = reward.get("reward_commentcount");
        str_external_share = reward.get("reward_externalshare");
        str_internal_share = reward.get("reward_internalshare");

    }

    @Override
    public int getCount() {
        // Reads the live list size, so an item removed by remove_prod disappears on the next
        // redraw.
        return closetList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        holder = new ViewHolder();
        // Inflates and looks up views only when there is no recycled row; a recycled row's lookups
        // come from its tag instead.
        if (convertView == null) {

            // Inflated with a null parent, so the row is not attached here; the ListView attaches
            // the returned view.
            convertView = minflate.inflate(
                    R.layout.adapter_today_deals_single_item, null);

            holder.TvProductName = (TextView) convertView.findViewById(R.id.TvProductName);
            holder.ImProductImage = (ImageView) convertView.findViewById(R.id.ImProductImage);

            holder.RelFavourite = (RelativeLayout) convertView
                    .findViewById(R.id.RelFavourite);

            holder.RelMessage = (RelativeLayout) convertView
                    .findViewById(R.id.RelMessage);
            holder.RelInternalShare = (RelativeLayout) convertView
                    .findViewById(R.id.RelInternalShare);
            holder.RelExternalShare = (RelativeLayout) convertView
                    .findViewById(R.id.RelExternalShare);
            holder.rel_prod_image = (RelativeLayout) convertView
                    .findViewById(R.id.rel_prod_image);
            holder.ImStarImage = (ImageView) convertView
                    .findViewById(R.id.ImStarImage);

            holder.TvRegularPrice = (TextView) convertView
                    .findViewById(R.id.TvRegularPrice);
            holder.TvDiscountPrice = (TextView) convertView
                    .findViewById(R.id.TvDiscountPrice);
            holder.TvSalePrice = (TextView) convertView
                    .findViewById(R.id.TvSalePrice);
            holder.tv_attr_name = (TextView) convertView
                    .findViewById(R.id.tv_attr_name);
            holder.txt_sold = (TextView) convertView.findViewById(R.id.txt_sold);
            holder.lin_options_edit = (LinearLayout) convertView.findViewById(R.id.lin_options_edit);
            holder.imag_product_edit = (ImageView) convertView.findViewById(R.id.imag_product_edit);
            holder.imag_product_remove = (ImageView) convertView.findViewById(R.id.imag_product_remove);

            holder.txt_likeReward=(TextView)convertView.findViewById(R.id.txt_like_count);
            holder.txt_commentReward=(TextView)convertView.findViewById(R.id.txt_comment_count);
            holder.txtInternalShare=(TextView)convertView.findViewById(R.id.txt_point_internalshare);
            holder.txt_ExternalShare=(TextView)convertView.findViewById(R.id.txt_point_externalshare);

            holder.f1 = (ImageView) convertView
                    .findViewById(R.id.f1);
            holder.f2 = (ImageView) convertView
                    .findViewById(R.id.f2);

            holder.TvColorValue = (TextView) convertView
                    .findViewById(R.id.TvColorValue);

            holder.TvFavouriteValue = (TextView) convertView.findViewById(R.id.TvFavouriteValue);
            holder.TvCommentValue = (TextView) convertView.findViewById(R.id.TvCommentValue);

            holder.RelLayoutColor = (RelativeLayout) convertView
                    .findViewById(R.id.RelLayoutColor);

            holder.RelativeLayoutSize = (RelativeLayout) convertView
                    .findViewById(R.id.RelativeLayoutSize);
            holder.btn_extra=(custombutton)convertView.findViewById(R.id.extra);

            // Storing the holder as the tag lets the recycled-view branch skip every findViewById
            // call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }



        // Sets the visibility of the edit and remove options on each bind, because a recycled row
        // keeps whatever visibility its previous item left.
        if(str_closet_type.equals("other_closet")){


            holder.lin_options_edit.setVisibility(View.GONE);

        }else if (str_closet_type.equals("same_closet")){

            if(str_type.equals("unpublish") || str_type.equals("publish")){
                holder.lin_options_edit.setVisibility(View.VISIBLE);
            }else {
                holder.lin_options_edit.setVisibility(View.GONE);
            }
        }

        // Deal rows show the extra badge; for example a percentage "15" gives "Extra 15% off", and
        // a null or empty percentage leaves the badge visible but blank.
        if(closetList.get(position).isDeal())
        {
            holder.btn_extra.setVisibility(View.VISIBLE);
            if(closetList.get(position).getDealPricePercentage()!=null && !closetList.get(position).getDealPricePercentage().equalsIgnoreCase("")){
                holder.btn_extra.setText("Extra "+closetList.get(position).getDealPricePercentage()+"% off");}
            else {
                holder.btn_extra.setText("");
            }
        }
        else{
            holder.btn_extra.setVisibility(View.GONE);
        }

        // Empty and "0" both clear the label, so a setting of "5" shows "5 " followed by the
        // txt_look_points string and "0" shows nothing; the next three blocks apply the same rule.
        if(!str_likes_points.equalsIgnoreCase("") ){
            if(!str_likes_points.equalsIgnoreCase("0")) {
                holder.txt_likeReward.setText(str_likes_points + " " + ctx.getResources().getString(R.string.txt_look_points));
            }
            else {
                holder.txt_likeReward.setText("");
            }
        }
        else {
            holder.txt_likeReward.setText("");
        }

        if(!str_comment_points.equalsIgnoreCase("") ){
            if(!str_comment_points.equalsIgnoreCase("0")) {
                holder.txt_commentReward.setText(str_comment_points + " " + ctx.getResources().getString(R.string.txt_look_points));
            }
            else{
                holder.txt_commentReward.setText("");}
        }
        else {
            holder.txt_commentReward.setText("");
        }
        if(!str_internal_share.equalsIgnoreCase("") ){
            if(!str_internal_share.equalsIgnoreCase("0")) {
                holder.txtInternalShare.setText(str_internal_share + " " + ctx.getResources().getString(R.string.txt_look_points));
            }
            else{
                holder.txtInternalShare.setText("");}
        }
        else {
            holder.txtInternalShare.setText("");
        }
        if(!str_external_share.equalsIgnoreCase("") ){
            if(!str_external_share.equalsIgnoreCase("0")) {
                holder.txt_ExternalShare.setText(str_external_share + " " + ctx.getResources().getString(R.string.txt_look_points));
            }
            else{
                holder.txt_ExternalShare.setText("");}
        }
        else {
            holder.txt_ExternalShare.setText("");
        }

        // Listeners are set again on every bind so that a recycled row acts on its current
        // position rather than the one it was first built for.
        holder.imag_product_remove.setOnClickListener(new product_remove_onclick(position));
        holder.imag_product_edit.setOnClickListener(new product_edit_onclick(position, ctx));
        holder.rel_prod_image.setOnClickListener(new product_detail_onclick(position));

        // A favourite flag of "0" shows f2, whose click sends like_or_dislike 1; any other value
        // shows f1, whose click sends 0.
        if(closetList.get(position).getUserFavourite().trim().equalsIgnoreCase("0")){
            holder.f2.setVisibility(View.VISIBLE);
            holder.f1.setVisibility(View.GONE);
        }
        else {
            holder.f2.setVisibility(View.GONE);
            holder.f1.setVisibility(View.VISIBLE);
        }

        // Stock of "0", ignoring surrounding spaces, shows the sold label.
        if(closetList.get(position).getStock().trim().equalsIgnoreCase("0")) {
            holder.txt_sold.setVisibility(View.VISIBLE);
        }
        else {
            holder.txt_sold.setVisibility(View.GONE);
        }

        holder.TvFavouriteValue.setText(closetList.get(position).getProduct_likes());
        holder.TvCommentValue.setText(closetList.get(position).getComments());

        // Three price layouts: a non-zero discount shows all three prices, a non-zero regular
        // price shows regular and sale, and otherwise only the sale price is shown. Each value
        // must parse with Float.parseFloat.
        if(!closetList.get(position).getDiscountAmount().equals("0") && !closetList.get(position).getDiscountAmount().equals(""))
        {
            discount_price = closetList.get(position).getDiscountAmount();
            RealPrice=closetList.get(position).getRegular_price();
            SalePrice=closetList.get(position).getSale_price();

            // The "%.2f" format rounds to two decimals. For discount "8", regular "12" and sale
            // "10.5", the row shows "$ 8.00" plus struck-through "$ 12.00" and "$ 10.50".
            holder.TvDiscountPrice.setText("$ "+String.format("%.2f", Float.parseFloat(discount_price)));
            holder.TvRegularPrice.setText("$ "+String.format("%.2f", Float.parseFloat(RealPrice)));
            holder.TvSalePrice.setText("$ "+String.format("%.2f", Float.parseFloat(SalePrice)));

            holder.TvDiscountPrice.setTextColor(ctx.getResources().getColor(R.color.text_color)); //------------------ Text Color Change
            holder.TvRegularPrice.setTextColor(ctx.getResources().getColor(R.color.grey_text));
            // Strike-through is added with OR and removed with AND-NOT on the existing flags, so a
            // recycled row does not keep a strike left by its previous item.
            holder.TvRegularPrice.setPaintFlags(holder.TvRegularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TvSalePrice.setPaintFlags(holder.TvSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else if(!closetList.get(position).getRegular_price().equals("0") && !closetList.get(position).getRegular_price().equals(""))
        {
            RealPrice=closetList.get(position).getRegular_price();
            holder.TvRegularPrice.setText("$ "+String.format("%.2f", Float.parseFloat(RealPrice)));
            SalePrice=closetList.get(position).getSale_price();
            holder.TvSalePrice.setText("$ "+String.format("%.2f", Float.parseFloat(SalePrice)));

            holder.TvRegularPrice.setTextColor(ctx.getResources().getColor(R.color.text_color));
            // Here the regular price is the live price, so its strike is cleared while the sale
            // price stays struck; the discount text is blanked so a recycled row shows no stale
            // value.
            holder.TvRegularPrice.setPaintFlags(holder.TvRegularPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TvSalePrice.setPaintFlags(holder.TvSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TvDiscountPrice.setText("");
        }
        else
        {
            // With no discount and no regular price, the sale price becomes the only price, shown
            // in the normal colour and without strike-through.
            holder.TvSalePrice.setTextColor(ctx.getResources().getColor(R.color.text_color));
            holder.TvSalePrice.setPaintFlags(holder.TvSalePrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TvRegularPrice.setText("");
            holder.TvDiscountPrice.setText("");
            SalePrice=closetList.get(position).getSale_price();
            holder.TvSalePrice.setText("$ "+String.format("%.2f", Float.parseFloat(SalePrice)));
        }
        holder.TvProductName.setText(closetList.get(position).getName());

        String str_image = closetList.get(position).getProductImage();

        System.out.println("str_name------------------------" + closetList.get(position)
                .getName());

        System.out.println(str_image+"------------------------ffff--------");
        // Picasso shows the no_emcimage placeholder until the product image URL has loaded into
        // the row.
        Picasso.with(ctx)
                .load(str_image)
                .placeholder(R.drawable.no_emcimage)
                .into(holder.ImProductImage);

        // External share sends the product page link as both subject and text through the system
        // chooser. It is refused only when the current user owns the product and the closet type
        // is "unpublish".
        holder.RelExternalShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ownership here compares the user id with getShop(), while the favourite handlers
                // compare the shop id.
                if (userId.equalsIgnoreCase(closetList.get(position).getShop()))
                {
                    if(str_type.equals("unpublish")){
                           Alert_(ctx.getResources().getString(R.string.alert), "This product are inactive.You could not share");

                    }else {
                        String link = "https://www.storefront.example/product/" + closetList.get
                                (position).getSlug();
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, link);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
                        ctx.startActivity(Intent.createChooser(sharingIntent, "Share using"));

                    }
                }

                else {

                    String link = "https://www.storefront.example/product/" + closetList.get
                            (position).getSlug();
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, link);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
                    ctx.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                }

            }
        });

        // Comments are refused on the user's own product; any other product opens Detail_Page,
        // keyed by its slug.
        holder.RelMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (userId.equalsIgnoreCase(closetList.get(position).getShop())) {

                    Alert_(ctx.getResources().getString(R.string.alert),
                            "You can't comment your own product");

                } else {

                    Intent i = new Intent(ctx, Detail_Page.class);
                    i.putExtra("prdt_slug",
                            closetList.get(position).getSlug());
                    ctx.startActivity(i);
                }

            }
        });

        // Internal share calls the reward endpoint by GET with the user as "from", the product id
        // and type internal_share_point. Like external share, it is refused only for an owned
        // product when the closet type is "unpublish".
        holder.RelInternalShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userId.equalsIgnoreCase(closetList.get(position).getShop())) {
                    if(str_type.equals("unpublish")){
                        Alert_(ctx.getResources().getString(R.string.alert), "This product are inactive.You could not share");

                    }else {
                        String stringurl = "https://www.storefront.example/android/json/v10/share-to-reward-point?from=" + userId + "&productId=" + closetList
                                .get(position).get_id() + "&type=internal_share_point";
                        internalShare(stringurl);
                    }
                }
                else {
                    String stringurl = "https://www.storefront.example/android/json/v10/share-to-reward-point?from=" + userId + "&productId=" + closetList
                            .get(position).get_id() + "&type=internal_share_point";
                    internalShare(stringurl);
                }
            }
        });

        // f2 sends like_or_dislike 1 and f1 sends 0 to the same endpoint; both refuse products
        // whose shop matches the user's shop id.
        holder.f2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (str_shop_id.equalsIgnoreCase(closetList.get(position).getShop())) {

                    Alert_(ctx.getResources().getString(R.string.alert),
                            "You can't favourite your own product");

                } else {

                    favProduct("https://www.storefront.example/android/v10/like-unlike-product", closetList.get(position).get_id(), userId, 1, position);
                }

            }
        });

        holder.f1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (str_shop_id.equalsIgnoreCase(closetList.get(position).getShop())) {

                    Alert_(ctx.getResources().getString(R.string.alert),
                            "You can't favourite your own product");

                } else {

                    favProduct("https://www.storefront.example/android/v10/like-unlike-product", closetList.get(position).get_id(), userId, 0, position);
                }

            }
        });

        // Joins attributes as "Name : Value" pairs separated by " | ". For example, Size/M and
        // Color/Red give "Size : M | Color : Red".
        StringBuilder builder=new StringBuilder(10);

        if(closetList.get(position).getArray_attrList()!=null && closetList.get(position).getArray_attrList().size()> 0){

            for(int i=0;i<closetList.get(position).getArray_attrList().size();i++) {

                // the last attribute gets no trailing separator
                if(i==(closetList.get(position).getArray_attrList().size())-1) {

                    builder.append(closetList.get(position).getArray_attrList().get(i).getName()
                            +" : "+closetList.get(position).getArray_attrList().get(i).getValue());
                }  else {

                    builder.append(closetList.get(position).getArray_attrList().get(i).getName()+" : "+
                            closetList.get(position).getArray_attrList().get(i).getValue()
                            +" | ");
                }
            }
        }

        // The attribute line is hidden when the product has no attributes, so no empty gap is left
        // on the row.
        if (builder.toString().length() != 0) {
            holder.tv_attr_name.setVisibility(View.VISIBLE);
            holder.tv_attr_name.setText(builder.toString());
        } else {
            holder.tv_attr_name.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Sends a GET to the given reward URL. On status "1" it shows CustomDialogClass with the
     * returned share_point and closes it after 1000 ms. Any other status shows the server's
     * message as a toast, and a malformed response is only printed.
     */
    public void internalShare(String url) {

        StringRequest request = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            public void onResponse(String response) {
                System.out.println("----------internal share response-------" + response);
                JSONObject jobj;
                try {

                    jobj = new JSONObject(response);
                    status_internal = jobj.getString("status");

                    if (status_internal.equalsIgnoreCase("1")) {

                        message_internal = jobj.getString("message");
                        share_point = jobj.getString("share_point");
                        final CustomDialogClass cdd = new CustomDialogClass(ctx, share_point);
                        // A transparent window background leaves only the dialog's own layout
                        // visible.
                        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdd.show();
                        // The Handler is created inside the response callback, which Volley runs
                        // on the main thread, so the dismiss also runs there.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                cdd.dismiss();
                            }
                        }, 1000);

                    } else {
                        message_internal = jobj.getString("message");
                        Toast.makeText(ctx, message_internal, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Alert_("Server Error", "Please try again later");

            }
        }) {

            // Sends the app version and app type headers along with the form content type on each
            // call.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype",
                        "android");
                return headers;
            }
        };
        System.out.println("----------internal share sav call-------" + url);
        // Uses a 30-second timeout with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Posts product_id and user_id to the like/unlike endpoint. On status "1" it updates the row
     * locally: 1 adds a like and sets the flag to "1", and 0 subtracts one and sets the flag to
     * "0". Other statuses change nothing.
     */
    public void favProduct(String url, String prdt_id, String userId, int like_or_dislike, int position) {

        // Stored in a field that each call overwrites, so it refers only to the most recent like
        // request.
        request_favProduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {

                System.out.println("----------fav product response-------" + response);
                JSONObject jobj;

                try {

                    jobj = new JSONObject(response);
                    status_fav = jobj.getString("status");

                    if (status_fav.equalsIgnoreCase("1")) {

                        int like = 0;
                        if (like_or_dislike == 0) {
                            // Unliking never goes below zero: likes "3" become "2", and likes "0"
                            // stay "0".
                            like = Integer.parseInt(closetList.get(position).getProduct_likes());
                            if (like != 0) {
                                like = like - 1;
                            } else {
                                like = 0;
                            }

                            closetList.get(position).setUserFavourite("" + 0);
                            closetList.get(position).setProduct_likes("" + like);

                            // notifyDataSetChanged re-runs getView, which swaps f1 and f2 and
                            // shows the new count from the updated ClosetPojo.
                            notifyDataSetChanged();

                        } else {

                            like = Integer.parseInt(closetList.get(position).getProduct_likes());
                            like = like + 1;
                            closetList.get(position).setUserFavourite("" + 1);
                            closetList.get(position).setProduct_likes("" + like);

                            notifyDataSetChanged();

                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 2000);

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

                Alert_("Server Error", "Please try again later");
            }
        }) {
            // Here userId is the method parameter, which hides the adapter field of the same name.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + userId);
                params.put("product_id", prdt_id);
                params.put("user_id", userId);

                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype",
                        "android");
                return headers;
            }
        };
        System.out.println("----------fav product call-------" + url);
        // Max retries of 0 means a timed-out like or unlike request is not sent a second time.
        request_favProduct.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request_favProduct);
    }

    /**
     * Posts the product id to the delete URL and removes the row only after the server confirms
     * with status "1".
     */
    private void remove_prod(final String prod_id, String url, final int position) {
        // Captures the item now and later removes it by object, matched by equals, so the correct
        // entry is removed even if positions shift while the request is in flight.
        final ClosetPojo item = closetList.get(position);
        /** Creating a StringRequest */
        StringRequest request = new StringRequest(StringRequest.Method.POST,
                url, new Response.Listener<String>() {
            public void onResponse(String response) {

                System.out.println("=========chan=====remove_responce====>" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    String str_status = jobj.getString("status");
                    // Any status other than "1" leaves the list unchanged and shows nothing to the
                    // user.
                    if (str_status.equals("1")) {
                        closetList.remove(item);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>" + error);
                Alert_("Server Error", "Please try again later");
            }
        }) {

            /** Overriding getParams () to pass our post parameters */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> map = new HashMap<>();
                map.put("id", prod_id);

                System.out.println("========remove=data params==========>" + map);
                return map;
            }

            // Unlike the share and like requests, this one sends only the Content-Type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Click handler for the product image; it opens Detail_Page by slug only when the closet type
     * is "publish" or "sold", and does nothing for other types.
     */
    private class product_detail_onclick implements View.OnClickListener {
        int myPosition;


        public product_detail_onclick(int pos) {
            myPosition = pos;

        }


        @Override
        public void onClick(View v) {

            ClosetPojo item = closetList.get(myPosition);

            item.get_id();

            if (str_type.equals("publish")) {

                System.out.println("========other_closet_detail_page_slug=========>" + item.getSlug());
                Intent i = new Intent(ctx, Detail_Page.class);
                i.putExtra("prdt_slug", item.getSlug());
                ctx.startActivity(i);


            } else if (str_type.equals("sold")) {

                System.out.println("========other_closet_detail_page_slug=========>" + item.getSlug());
                Intent i = new Intent(ctx, Detail_Page.class);
                i.putExtra("prdt_slug", item.getSlug());
                ctx.startActivity(i);
            }


        }

    }

    /**
     * Opens Listing_page_new in edit mode, passing "from" = "edit" and the product id under
     * prod_edit_id.
     */
    private class product_edit_onclick implements View.OnClickListener {
        int myPosition;
        /**
         * This field hides the adapter's ctx, so the activity is started from the context passed
         * in by getView.
         */
        Context ctx;

        public product_edit_onclick(int pos, Context ctx) {
            myPosition = pos;
            this.ctx = ctx;
        }

        @Override
        public void onClick(View v) {

            String edit_prod_id = closetList.get(myPosition).get_id();
            System.out.println("========edit_prod_id==============>" + edit_prod_id);
            Intent i = new Intent(ctx, Listing_page_new.class);
            i.putExtra("from", "edit");
            i.putExtra("prod_edit_id", edit_prod_id);
            ctx.startActivity(i);

        }
    }

    /**
     * Sends the delete request for the row's product as soon as the remove icon is clicked.
     */
    private class product_remove_onclick implements View.OnClickListener {
        int myPosition;


        public product_remove_onclick(int pos) {
            myPosition = pos;

        }

        @Override
        public void onClick(View v) {

            String remove_prod_id = closetList.get(myPosition).get_id();
            System.out.println("========remove_prod_id==============>" + remove_prod_id);
            remove_prod(remove_prod_id, "https://www.storefront.example/android/v10/seller/delete-product", myPosition);
        }
    }

    /**
     * Holds the row's view lookups so they are done once per inflated row and reused when the row
     * is recycled.
     */
    class ViewHolder {
        TextView TvProductName, TvFavouriteValue, TvColorValue, TvDiscountPrice, TvSalePrice, TvRegularPrice, tv_attr_name, txt_sold;
        ImageView ImProductImage, ImStarImage, f1, f2;
        RelativeLayout RelExternalShare, RelFavourite, RelInternalShare, RelMessage,
                RelLayoutColor, rel_prod_image, RelativeLayoutSize;
        TextView TvCommentValue;
        LinearLayout  lin_options_edit;
        ImageView  imag_product_edit, imag_product_remove;
        TextView txt_likeReward,txt_commentReward,txtInternalShare,txt_ExternalShare;
        custombutton btn_extra;
    }

    /**
     * Shows a PkDialog with the given title and message and an OK button that only closes it;
     * every request failure in this adapter reports through it.
     */
    private void Alert_(String title, String msg) {

        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
