/*
 * Fills a grid of product cards with name, prices, attribute text, reward-point labels, like and
 * comment counts and an image, and wires each card's taps to network or navigation actions.
 * getView reuses rows through a ViewHolder and rebinds every field from the list entry at that
 * position. A tap on the like area calls favProduct, which posts a request on the shared Volley
 * queue; on success it changes the entry's favourite flag and like count, then calls
 * notifyDataSetChanged so getView redraws from the changed entry. The internal-share area sends a
 * GET that awards share points, the external-share area opens the system share chooser, and the
 * image opens the detail screen and finishes the current Activity.
 */
package com.ralvato.app.adapter.DetailPagae_Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.CustomDialogClass;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list passed to the constructor is held by reference, so entry changes made in favProduct are
 * what getView reads on the next redraw.
 */
public class Detail_SimilarItem_Adapter extends BaseAdapter {

    Context ctx;
    /**
     * The empty list set here is replaced by the constructor's argument before any other use.
     */
    ArrayList<Shop_dealprdt_pojo> data = new ArrayList<Shop_dealprdt_pojo>();
    LayoutInflater minflate;
    /**
     * Only the most recent like request is held here; each favProduct call overwrites it.
     */
    StringRequest request_favProduct;
    /**
     * These strings are shared by all rows and are overwritten by each response, so they hold only
     * the values from the last reply parsed.
     */
    String status_fav = "", status_internal = "",message_internal = "", share_point = "";
    SessionManager sessionManager;
    /**
     * userId is read once from the session in the constructor and stays fixed for the adapter's
     * lifetime; from decides whether the like block is shown.
     */
    String userId, from;

    /**
     * from_screen must be non-null, because getView calls equalsIgnoreCase on it for every row.
     */
    public Detail_SimilarItem_Adapter(Context context, ArrayList<Shop_dealprdt_pojo> datas,String from_screen) {
        this.ctx = context;
        this.data = datas;
        this.minflate = LayoutInflater.from(ctx);
        this.from = from_screen;
        sessionManager = new SessionManager(ctx);
        HashMap<String, String> userDetails = sessionManager.get_login_status();
        userId = userDetails.get("userId");
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so the list must not be null.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, so callers get the index rather than the
        // product entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View _view, ViewGroup parent) {
        ViewHolder viewHolder;
        View row = _view;
        // With no recycled row, the layout is inflated once and every child lookup is cached in
        // the holder, which setTag attaches to the row for later reuse.
        if (row == null) {
            viewHolder = new ViewHolder();
            row = minflate.inflate(R.layout.item_single_grid, null);
            viewHolder.tv_prdt_name = (TextView) row.findViewById(R.id.tv_prdtname);
            viewHolder.tv_reguarPrice = (TextView) row.findViewById(R.id.tv_regular_price);
            viewHolder.tv_attr_name = (TextView) row.findViewById(R.id.tv_prdtattr);
            viewHolder.tv_salePrice = (TextView) row.findViewById(R.id.tv_sale_price);
            viewHolder.tv_discountPrice = (TextView) row.findViewById(R.id.tv_discount_price);
            viewHolder.img_prdt_image = (ImageView) row.findViewById(R.id.img_prdtimage);
            viewHolder.tv_likePoint = (TextView) row.findViewById(R.id.txt_item_likepoint);
            viewHolder.tv_commentPoint = (TextView) row.findViewById(R.id.txt_item_commentpoint);
            viewHolder.tv_internalSharePoint = (TextView) row.findViewById(R.id.txt_item_shareinternalpoint);
            viewHolder.tv_externalSharePoint = (TextView) row.findViewById(R.id.txt_item_shareexternallabel);
            viewHolder.txt_like_count = (TextView) row.findViewById(R.id.txt_detail_like_count);
            viewHolder.txt_comment_count = (TextView) row.findViewById(R.id.txt_detail_commentcount);

            //Linear Layout
            viewHolder.lnr_like_layout = (LinearLayout) row.findViewById(R.id.lnr_like_layout);
            viewHolder.lnr_like_display = (LinearLayout) row.findViewById(R.id.lnr_like_display);
            viewHolder.lnr_comment_display = (LinearLayout) row.findViewById(R.id.lnr_comment_display);
            viewHolder.lnr_internalshare = (LinearLayout) row.findViewById(R.id.lnr_share_internal_display);
            viewHolder.lnr_externalshare = (LinearLayout) row.findViewById(R.id.lnr_share_external_display);
            row.setTag(viewHolder);
        } else {
            // A recycled row still shows the previous product, so every field set below must be
            // reset for this position.
            viewHolder = (ViewHolder) row.getTag();
        }
        viewHolder.tv_prdt_name.setText(data.get(position).getPrdt_name());
        viewHolder.tv_reguarPrice.setText(data.get(position).getPrdt_regular_price());
        viewHolder.tv_salePrice.setText(data.get(position).getPrdt_sale_price());


        // The screen name "looks" hides the whole like block; any other value shows it.
        if (from.equalsIgnoreCase("looks")) {
            viewHolder.lnr_like_layout.setVisibility(View.GONE);
        } else {
            viewHolder.lnr_like_layout.setVisibility(View.VISIBLE);
        }
        // All three of deal amount, sale price and regular price must differ from "0". For
        // example, deal "15", sale "20", regular "30" shows "$15" at 13sp with "$20" and "$30"
        // struck through and greyed.
        if (!data.get(position).getDealAmt().equals("0") && !data.get(position).getPrdt_sale_price().equals("0") && !data.get(position).getPrdt_regular_price().equals("0")) {
            viewHolder.tv_discountPrice.setVisibility(View.VISIBLE);
            viewHolder.tv_discountPrice.setText("$" + data.get(position).getDealAmt());
            viewHolder.tv_discountPrice.setTextSize(13);

            viewHolder.tv_reguarPrice.setPaintFlags(viewHolder.tv_reguarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_salePrice.setPaintFlags(viewHolder.tv_salePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_salePrice.setText("$" + data.get(position).getPrdt_sale_price());
            viewHolder.tv_reguarPrice.setText("$" + data.get(position).getPrdt_regular_price());
            viewHolder.tv_reguarPrice.setTextColor(ctx.getResources().getColor(R.color.transparent_black_similar));
            viewHolder.tv_salePrice.setTextColor(ctx.getResources().getColor(R.color.transparent_black_similar));
        } else if (!data.get(position).getPrdt_regular_price().equals("0") && (!data.get(position).getPrdt_sale_price().equals("0"))) {
            viewHolder.tv_discountPrice.setVisibility(View.GONE);
            viewHolder.tv_reguarPrice.setPaintFlags(viewHolder.tv_reguarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_salePrice.setPaintFlags(viewHolder.tv_salePrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            viewHolder.tv_salePrice.setTextSize(13);
            // Padding values are in pixels, not dp.
            viewHolder.tv_salePrice.setPadding(20, 0, 10, 0);
            viewHolder.tv_salePrice.setText("$" + data.get(position).getPrdt_sale_price());
            viewHolder.tv_reguarPrice.setText("$" + data.get(position).getPrdt_regular_price());
            viewHolder.tv_reguarPrice.setTextColor(ctx.getResources().getColor(R.color.transparent_black_similar));
            viewHolder.tv_salePrice.setTextColor(ctx.getResources().getColor(R.color.back_color));
            viewHolder.tv_discountPrice.setVisibility(View.GONE);
        }

        //Point Like comment share
        if (data.get(position).getPoint_like() != null){
            // A point value such as "5" becomes "5 points"; "0" or an empty string clears the
            // label, and a null value skips the update for that label. The three blocks below
            // follow the same rule.
            if (!data.get(position).getPoint_like().equals("0") && !data.get(position).getPoint_like().equals("")) {
                viewHolder.tv_likePoint.setText(data.get(position).getPoint_like() + " points");
            } else {
                viewHolder.tv_likePoint.setText("");
            }
        }
        if (data.get(position).getPoint_comment() != null){
            if (!data.get(position).getPoint_comment().equals("0") && !data.get(position).getPoint_comment().equals("")) {
                viewHolder.tv_commentPoint.setText(data.get(position).getPoint_comment() + " points");
            } else {
                viewHolder.tv_commentPoint.setText("");
            }
        }
        if (data.get(position).getPoint_internal_share() != null){
            if (!data.get(position).getPoint_internal_share().equals("0") && !data.get(position).getPoint_internal_share().equals("")) {
                viewHolder.tv_internalSharePoint.setText(data.get(position).getPoint_internal_share() + " points");
            } else {
                viewHolder.tv_internalSharePoint.setText("");
            }

        }
        if (data.get(position).getPoint_external_share() != null){
            if (!data.get(position).getPoint_external_share().equals("0") && !data.get(position).getPoint_external_share().equals("")) {
                viewHolder.tv_externalSharePoint.setText(data.get(position).getPoint_external_share() + " points");
            } else {
                viewHolder.tv_externalSharePoint.setText("");
            }
        }
        //like and comment count
        if (data.get(position).getPrdt_comment_count() != null && !data.get(position).getPrdt_comment_count().equals("") && !data.get(position).getPrdt_comment_count().equals("0")) {
            // The count is shown only when it is non-null, non-empty and not "0"; otherwise it is
            // set to GONE so it takes no space.
            viewHolder.txt_comment_count.setVisibility(View.VISIBLE);
            viewHolder.txt_comment_count.setText(data.get(position).getPrdt_comment_count());
        } else {
            viewHolder.txt_comment_count.setVisibility(View.GONE);
        }

        if (data.get(position).getPrdt_like_count() != null && !data.get(position).getPrdt_like_count().equals("") && !data.get(position).getPrdt_like_count().equals("0")) {
            viewHolder.txt_like_count.setVisibility(View.VISIBLE);
            viewHolder.txt_like_count.setText(data.get(position).getPrdt_like_count());
        } else {
            viewHolder.txt_like_count.setVisibility(View.GONE);
        }


        // Attributes are joined as "Name : Value", with " | " between entries and none after the
        // last. For example, Size M and Color Red give "Size : M | Color : Red". An empty list
        // shows the condition text instead, and a null list leaves the label as it was.
        StringBuilder sb = new StringBuilder(10);
        if (data.get(position).getArray_attrList() != null) {
            if (data.get(position).getArray_attrList().size() > 0) {
                for (int i = 0; i < data.get(position).getArray_attrList().size(); i++) {
                    if (i == data.get(position).getArray_attrList().size() - 1) {
                        sb.append(data.get(position).getArray_attrList().get(i).getName() + " : " + data.get(position).getArray_attrList().get(i).getValue());
                    } else {
                        sb.append(data.get(position).getArray_attrList().get(i).getName() + " : " + data.get(position).getArray_attrList().get(i).getValue() + " | ");
                    }
                }
            } else {
                viewHolder.tv_attr_name.setText(data.get(position).getCondition());
            }
        }

        // The label is overwritten only when something was appended, so the condition text set for
        // an empty list is kept.
        if (sb.toString().length() != 0) {
            viewHolder.tv_attr_name.setText(sb.toString());
        }

        // The heart icon goes into the same ImageView as the product picture, so the image load
        // below replaces it whenever an image URL is present.
        if (data.get(position).isPrdt_favStatus()) {
            viewHolder.img_prdt_image.setImageResource(R.mipmap.ic_heartfill);
        } else {
            viewHolder.img_prdt_image.setImageResource(R.mipmap.ic_heart_empty);
        }




        // An empty image URL skips loading and leaves the heart icon in place. The URL must be
        // non-null.
        if (!data.get(position).getPrdt_image().equalsIgnoreCase("")) {
            // The first attempt uses NetworkPolicy.OFFLINE, so Picasso reads only from its cache,
            // resized to 200 by 200 with a placeholder shown meanwhile.
            Picasso.with(ctx).load(data.get(position).getPrdt_image()).resize(200,200).placeholder(R.drawable.noprofile).networkPolicy(NetworkPolicy.OFFLINE)
                    .into(viewHolder.img_prdt_image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // On a cache miss the image is loaded again with the network allowed,
                            // and ic_placeholder is shown if that also fails.
                            Picasso.with(ctx).load(data.get(position).getPrdt_image())
                                    .error(R.drawable.ic_placeholder)
                                    .into(viewHolder.img_prdt_image, new Callback() {

                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            // A second failure is only logged, so the error
                                            // drawable stays visible.
                                            Log.v("Picasso", "Could not fetch image");
                                        }
                                    });
                        }
                    });
        }

        // Opens the detail page keyed by the product slug, then finishes the host. This cast
        // requires ctx to be an Activity.
        viewHolder.img_prdt_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, Detail_Page.class);
                intent.putExtra("prdt_slug", data.get(position).getPrdt_slug());
                ctx.startActivity(intent);
                ((Activity) ctx).finish();
            }
        });

        //share reward point
        viewHolder.lnr_internalshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id, product id and share type go into the query string of a GET
                // request.
                String url_share_internal = "https://www.shop.example/android/json/v10/share-to-reward-point?from="+userId+"&productId="+data.get(position).getPrdt_id()+"&type=internal_share_point";
                internalShare(url_share_internal);
            }
        });

        // The listener is reattached on every bind, so it always shares the product at this row's
        // current position.
        viewHolder.lnr_externalshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                externalShare(position);
            }
        });

        // A final copy lets the anonymous listener capture the holder whose views belong to this
        // row.
        final ViewHolder holder = viewHolder;
        //fav Product
        viewHolder.lnr_like_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An entry already marked favourite sends flag 1, meaning unlike; otherwise flag
                // 0, meaning like. The flag only steers the local update, because the request body
                // carries just product and user ids.
                if (data.get(position).isPrdt_favStatus()) {
                    favProduct("https://www.shop.example/android/v10/like-unlike-product", data.get(position).getPrdt_id(), userId, 1,holder.img_prdt_image,holder.txt_like_count, position);
                } else {
                    favProduct("https://www.shop.example/android/v10/like-unlike-product", data.get(position).getPrdt_id(), userId, 0,holder.img_prdt_image,holder.txt_like_count, position);
                }
            }
        });

        return row;
    }


    /**
     * The image is hidden while the request is in flight and shown again on either response or
     * error. Both the entry and the passed views are updated only when the server returns status
     * "1".
     */
    public void favProduct(String url, final String prdt_id, final String userId, final int like_or_dislike, final ImageView img_likeproduct, final TextView txt_like_count, int position) {
        // The entry is captured when the request is made, so the response updates that same object
        // regardless of which row the views show later.
        final Shop_dealprdt_pojo item = data.get(position);
        request_favProduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                System.out.println("----------fav product response-------" + response);
                // The image is reshown before parsing, so it reappears even when the JSON is
                // malformed.
                img_likeproduct.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(response);

                    status_fav = object.getString("status");
                    // On status "1", a like raises the stored count by one and fills the heart,
                    // and an unlike lowers it by one and empties the heart. For example, "4"
                    // becomes "5" or "3". An empty count is treated as 0 before the change.
                    if (status_fav.equalsIgnoreCase("1")) {
                        if (like_or_dislike == 0) {
                            int i= 0 ;
                            if(!item.getPrdt_like_count().equals(""))
                                i = Integer.parseInt(item.getPrdt_like_count());
                            int count = i  + 1;
                            img_likeproduct.setImageResource(R.mipmap.ic_heartfill);
                            item.setPrdt_favStatus(true);
                            item.setPrdt_like_count(count+"");
                        } else {
                            int i= 0 ;
                            if(!item.getPrdt_like_count().equals(""))
                                i = Integer.parseInt(item.getPrdt_like_count());
                            int count = i - 1;
                            item.setPrdt_like_count(count+"");
                            img_likeproduct.setImageResource(R.mipmap.ic_heart_empty);
                            item.setPrdt_favStatus(false);
                            item.setPrdt_like_count(count+"");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After 2 seconds the passed count label shows the new count followed by "Points",
                // or is hidden when the count is "0". Volley delivers responses on the main
                // thread, so this Handler posts there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!item.getPrdt_like_count().equals("0")){
                            txt_like_count.setVisibility(View.VISIBLE);
                            txt_like_count.setText(item.getPrdt_like_count()+"Points");
                        }else{
                            txt_like_count.setVisibility(View.GONE);
                        }
                    }
                },2000);

                // notifyDataSetChanged makes getView rebind the visible rows right away from the
                // updated entry, ahead of the delayed label change above.
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error nothing in the entry changes; only the image is
                // reshown and a dialog is opened.
                img_likeproduct.setVisibility(View.VISIBLE);
                Alert("Server Error", "Please try again later");
            }
        }) {
            @Override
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
                // Both requests send the same three headers.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }

        };
        System.out.println("----------fav product call-------" + url);
        // The image is hidden before queuing so it cannot be tapped again until a reply arrives.
        img_likeproduct.setVisibility(View.GONE);
        // The timeout is 30 s with no retry, so the toggle is sent only once.
        request_favProduct.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        // The request runs on the app-wide queue, and its callbacks touch views this adapter
        // handed out.
        AppController.getInstance().addToRequestQueue(request_favProduct);
    }


    /**
     * Shows a dialog with the given title and message and one OK button that dismisses it.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Does nothing when the share URL is empty; otherwise the same URL is sent as both subject and
     * text through a chooser, so the user picks the target app.
     */
    public void externalShare(int position){
        if(!data.get(position).getPrdt_shareUrl().equalsIgnoreCase("")){
            String share_body = data.get(position).getPrdt_shareUrl();

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,share_body);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,share_body);
            ctx.startActivity(Intent.createChooser(sharingIntent, "Share using"));
        }
    }
    /**
     * Sends the share-reward GET. Status "1" shows the earned points in a custom dialog that
     * closes after one second, any other status shows the server message as a toast, and network
     * errors are only printed.
     */
    public void internalShare(String url){
        StringRequest request_internal_share = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("----------internal share response-------" + response);

                        try {
                            JSONObject object = new JSONObject(response);

                            status_internal = object.getString("status");

                            if (status_internal.equalsIgnoreCase("1")) {

                                message_internal = object.getString("message");
                                share_point = object.getString("share_point");

                                final CustomDialogClass cdd = new CustomDialogClass(ctx,share_point);
                                // A transparent window background lets the dialog's own layout
                                // shape show without the default frame.
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.show();

                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cdd.dismiss();
                                    }
                                }, 1000);
                            } else {
                                message_internal = object.getString("message");
                                Toast.makeText(ctx, message_internal, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }

        };
        System.out.println("----------internal share sav call-------" + url);
        // A 30-second timeout with one retry means the GET may reach the server up to twice.
        request_internal_share.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request_internal_share);
    }
}
