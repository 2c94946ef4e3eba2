/*
 * Renders product cards in a RecyclerView from Shop_dealprdt_pojo items, choosing for each row a
 * price layout, reward-point labels, like and comment counts and an attribute line, and wiring the
 * row's taps. An image tap opens Detail_Page and finishes the host activity. A like tap calls
 * favProduct, which POSTs through the AppController Volley queue and, on status "1", updates the
 * item's favourite flag and like count, then rebinds every row. An internal-share tap GETs a
 * reward endpoint and shows a dialog and toasts, and an external share opens the system share
 * chooser. Response handlers write the adapter's status and message fields, so the latest response
 * overwrites earlier values, and ctx must be an Activity because the image tap casts it.
 */
package com.ralvato.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralvato.app.java.CustomDialogClass;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a list of Shop_dealprdt_pojo items into item_single_grid rows. When from is "looks"
 * (case-insensitive), the like row is hidden. The heart icon and share URL always come from
 * the first item, whichever row is tapped.
 */
public class newrecyleradapterfordetail extends RecyclerView.Adapter<newrecyleradapterfordetail.ViewHolder> {

    LayoutInflater minflate;
    Context ctx;
    /**
     * Replaced by the constructor argument, which is stored by reference, so changes the adapter
     * makes to items show up in the caller's list.
     */
    ArrayList<Shop_dealprdt_pojo> data = new ArrayList<>();
    /**
     * Holds only the most recent like request; each favProduct call overwrites it before queueing.
     */
    StringRequest request_favProduct;
    /**
     * Written by favProduct's response handler and read only there, right after it is set.
     */
    String status_fav = "";
    /**
     * Both are written by internalShare's response handler and read only there, within the same
     * response.
     */
    String status_internal = "";
    String message_internal = "";
    /**
     * Points granted by the last internal share, or empty after a refused share; internalShare
     * uses empty to choose which toast to show.
     */
    String share_point = "";
    /**
     * Compared case-insensitively against "looks" on every bind, so it must not be null.
     */
    String from;
    SessionManager sessionManager;
    /**
     * Read once at construction from the session's login map and sent with both the like request
     * and the internal-share URL; a later login change is not picked up.
     */
    String userId;

    public newrecyleradapterfordetail(Context ctx, ArrayList<Shop_dealprdt_pojo> data, String from) {
        this.ctx = ctx;
        this.data = data;
        minflate = LayoutInflater.from(this.ctx);
        this.from = from;

        sessionManager = new SessionManager(ctx);
        // The key "userId" must match what SessionManager stores in its login map.
        userId = sessionManager.get_login_status().get("userId");
    }

    @Override
    public newrecyleradapterfordetail.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_grid, parent, false);

        return new newrecyleradapterfordetail.ViewHolder(view);
    }

    /**
     * Each branch below sets every attribute it touches, because RecyclerView reuses holders and a
     * value from a previous item would otherwise remain. The click listeners capture this
     * position, so they act on the item that was bound here.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_prdt_name.setText(data.get(position).getPrdt_name());

        if (from.equalsIgnoreCase("looks")) {
            holder.lnr_like_layout.setVisibility(View.GONE);
        } else {
            holder.lnr_like_layout.setVisibility(View.VISIBLE);
        }

        // Resets the state the discount branch changes, so a holder reused from a discounted row
        // starts with the regular price visible and the sale price unstruck in normal colour.
        holder.tv_reguarPrice.setVisibility(View.VISIBLE);
        holder.tv_salePrice.setPaintFlags(holder.tv_salePrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_salePrice.setTextColor(ctx.getResources().getColor(R.color.text_color));
        // Equal sale and regular prices show a single price. For example, sale "20" and regular
        // "20" show "$20", and the discount and regular views are hidden.
        if ((data.get(position).getPrdt_sale_price() != null) && (data.get(position).getPrdt_regular_price() != null) && data.get(position).getPrdt_sale_price()
                .equals(data.get(position).getPrdt_regular_price())) {
            holder.tv_salePrice.setText("$" + data.get(position).getPrdt_sale_price());
            holder.tv_discountPrice.setVisibility(View.GONE);
            holder.tv_reguarPrice.setVisibility(View.GONE);

        } else if (!data.get(position).getDealAmt().equals("0") && !data.get(position).getPrdt_sale_price().equals("0") && !data.get(position).getPrdt_regular_price().equals("0")) {

            // With a deal amount and both prices non-zero, the deal becomes the shown price and
            // the other two are struck through in grey. For example, deal "12", sale "15" and
            // regular "20" show "$12" with "$15" and "$20" struck through.
            holder.tv_discountPrice.setVisibility(View.VISIBLE);
            holder.tv_discountPrice.setText("$" + data.get(position).getDealAmt());
            holder.tv_discountPrice.setTextSize(13);
            holder.tv_discountPrice.setTextColor(ctx.getResources().getColor(R.color.text_color));

            holder.tv_reguarPrice.setPaintFlags(holder.tv_reguarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_salePrice.setPaintFlags(holder.tv_salePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.tv_salePrice.setText("$" + data.get(position).getPrdt_sale_price());
            holder.tv_reguarPrice.setText("$" + data.get(position).getPrdt_regular_price());

            holder.tv_reguarPrice.setTextColor(ctx.getResources().getColor(R.color.transparent_black_similar));
            holder.tv_salePrice.setTextColor(ctx.getResources().getColor(R.color.transparent_black_similar));
        } else if (!data.get(position).getPrdt_regular_price().equals("0") && !data.get(position).getPrdt_sale_price().equals("0")) {

            // Reached when the deal amount is "0" but both prices are non-zero. For example, sale
            // "15" and regular "20" show "$20" struck through in grey and "$15" in the normal
            // colour, with extra left padding. If a price is "0", no branch matches and only the
            // resets above apply.
            holder.tv_discountPrice.setVisibility(View.GONE);

            holder.tv_reguarPrice.setPaintFlags(holder.tv_reguarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.tv_salePrice.setTextSize(13);
            holder.tv_salePrice.setPadding(20, 0, 10, 0);
            holder.tv_salePrice.setText("$" + data.get(position).getPrdt_sale_price());
            holder.tv_reguarPrice.setText("$" + data.get(position).getPrdt_regular_price());

            holder.tv_reguarPrice.setTextColor(ctx.getResources().getColor(R.color.transparent_black_similar));
            holder.tv_salePrice.setTextColor(ctx.getResources().getColor(R.color.text_color));
            holder.tv_discountPrice.setVisibility(View.GONE);

        }


        // Each of the four point labels follows the same rule: null leaves the view as it was, "0"
        // or empty clears it, and any other value gets a suffix, so "5" becomes "5 points".
        if (data.get(position).getPoint_like() != null) {
            if (data.get(position).getPoint_like().equals("0") || data.get(position).getPoint_like().equals("")) {
                holder.tv_likePoint.setText("");
            } else {
                holder.tv_likePoint.setText(data.get(position).getPoint_like() + " points");
            }
        }

        if (data.get(position).getPoint_comment() != null) {
            if (data.get(position).getPoint_comment().equals("0") || data.get(position).getPoint_comment().equals("")) {
                holder.tv_commentPoint.setText("");
            } else {
                holder.tv_commentPoint.setText(data.get(position).getPoint_comment() + " points");
            }
        }

        if (data.get(position).getPoint_internal_share() != null) {
            if (data.get(position).getPoint_internal_share().equals("0") || data.get(position).getPoint_internal_share().equals("")) {
                holder.tv_internalSharePoint.setText("");
            } else {
                holder.tv_internalSharePoint.setText(data.get(position).getPoint_internal_share() + " points");
            }
        }

        if (data.get(position).getPoint_external_share() != null) {
            if (data.get(position).getPoint_external_share().equals("0") || data.get(position).getPoint_external_share().equals("")) {
                holder.tv_externalSharePoint.setText("");
            } else {
                holder.tv_externalSharePoint.setText(data.get(position).getPoint_external_share() + " points");
            }
        }

        // Null, empty and "0" all display as "0", so the count view always shows a number after
        // binding.
        if (data.get(position).getPrdt_comment_count() != null && !data.get(position).getPrdt_comment_count().equals("")
                && !data.get(position).getPrdt_comment_count().equals("0")) {
            holder.txt_comment_count.setText(data.get(position).getPrdt_comment_count());
        } else {
            holder.txt_comment_count.setText("0");
        }

        if (data.get(position).getPrdt_like_count() != null && !data.get(position).getPrdt_like_count().equals("")
                && !data.get(position).getPrdt_like_count().equals("0")) {
            holder.txt_like_count.setText(data.get(position).getPrdt_like_count());
        } else {
            holder.txt_like_count.setText("0");
        }

        // Attributes are joined as "name : value || name : value"
        StringBuilder sb = new StringBuilder(10);
        if (data.get(position).getArray_attrList() != null) {
            if (data.get(position).getArray_attrList().size() > 0) {
                // For example, attributes (Size, M) and (Color, Red) build "Size : M || Color :
                // Red". The separator is appended only before the last entry, never after it.
                for (int i = 0; i < data.get(position).getArray_attrList().size(); i++) {
                    if (i == data.get(position).getArray_attrList().size() - 1) {
                        sb.append(data.get(position).getArray_attrList().get(i).getName() + " : " + data.get(position).getArray_attrList().get(i).getValue());
                    } else {
                        sb.append(data.get(position).getArray_attrList().get(i).getName() + " : " + data.get(position).getArray_attrList().get(i).getValue() + " " + "||" + " ");
                    }
                }
            } else if (data.get(position).getCondition().equals("")) {
                holder.tv_attr_name.setVisibility(View.GONE);
            } else {
                holder.tv_attr_name.setText(data.get(position).getCondition());
            }
        }

        // Also covers a null attribute list, which skips the block above: with no attribute text,
        // the item's condition is shown, or the view is hidden when the condition is empty.
        if (sb.toString().length() != 0) {
            holder.tv_attr_name.setText(sb.toString());
        } else {
            if (data.get(position).getCondition().equals("")) {
                holder.tv_attr_name.setVisibility(View.GONE);
            } else {
                holder.tv_attr_name.setText(data.get(position).getCondition());
            }
        }

        // This view also receives the product photo below. When the image path is non-empty,
        // Picasso replaces the heart with the placeholder and then with the loaded bitmap.
        holder.img_prdt_image.setVisibility(View.VISIBLE);
        if (data.get(0).isPrdt_favStatus()) {
            holder.img_prdt_image.setImageResource(R.mipmap.ic_heartfill);
        } else {
            holder.img_prdt_image.setImageResource(R.mipmap.ic_heart_empty);
        }


        // Loads at 200x200 with a placeholder. An empty path skips loading, so the heart icon set
        // above stays.
        if (!data.get(position).getPrdt_image().equalsIgnoreCase("")) {
            Picasso.with(ctx)
                    .load(data.get(position).getPrdt_image())
                    .resize(200, 200)
                    .placeholder(R.drawable.no_emcimage)
                    .into(holder.img_prdt_image, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            // On the first failure, the same URL is requested once more without
                            // resize, with the placeholder as its error image. A second failure is
                            // only logged.
                            Picasso.with(ctx)
                                    .load(data.get(position).getPrdt_image())
                                    .error(R.drawable.no_emcimage)
                                    .into(holder.img_prdt_image, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError() {
                                            Log.v("Picasso", "Could not fetch image");
                                        }
                                    });
                        }
                    });
        }


        // Finishing the activity right after starting Detail_Page means the back button will not
        // return here. The cast requires ctx to be an Activity, or the tap throws
        // ClassCastException.
        holder.img_prdt_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, Detail_Page.class);
                i.putExtra("prdt_slug", data.get(position).getPrdt_slug());
                ctx.startActivity(i);
                ((Activity) ctx).finish();
            }
        });

        holder.lnr_internalshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id and this row's product id go in the query string, with type fixed to
                // internal_share_point.
                String url_internal_share = "https://www.shop.example/android/json/v10/share-to-reward-point?from=" + userId + "&productId=" + data.get(position).getPrdt_id() + "&type=internal_share_point";

                internalShare(url_internal_share);
            }
        });

        holder.lnr_externalshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes no row argument, so every row shares the same content.
                externalShare();
            }
        });

        holder.lnr_like_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url_request_fav = "https://www.shop.example/android/v10/like-unlike-product";
                // 1 means this row's item is already favourited and this tap unlikes. 0 means it
                // likes. The server gets the same two params either way, so the flag only drives
                // the local count and icon update.
                if (data.get(position).isPrdt_favStatus()) {
                    favProduct(url_request_fav, data.get(position).getPrdt_id(), userId, 1, holder.img_prdt_image, holder.txt_like_count, position);
                } else {
                    favProduct(url_request_fav, data.get(position).getPrdt_id(), userId, 0, holder.img_prdt_image, holder.txt_like_count, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the live list, so callers that change it must notify the adapter themselves.
        return data.size();
    }

    /**
     * Looks up all views once per inflated row, so binding does not repeat findViewById.
     * lnr_like_layout wraps the like controls that the "looks" mode hides, and lnr_like_display is
     * the tap target inside it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_prdt_name;
        TextView tv_reguarPrice;
        TextView tv_attr_name;
        TextView tv_salePrice;
        TextView tv_discountPrice;
        ImageView img_prdt_image;
        TextView tv_likePoint;
        TextView tv_commentPoint;
        TextView tv_internalSharePoint;
        TextView tv_externalSharePoint;
        TextView txt_like_count;
        TextView txt_comment_count;
        LinearLayout lnr_like_layout;
        LinearLayout lnr_like_display;
        LinearLayout lnr_comment_display;
        LinearLayout lnr_internalshare;
        LinearLayout lnr_externalshare;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tv_prdt_name = itemView.findViewById(R.id.tv_prdtname);
            this.tv_reguarPrice = itemView.findViewById(R.id.tv_regular_price);
            this.tv_attr_name = itemView.findViewById(R.id.tv_prdtattr);
            this.tv_salePrice = itemView.findViewById(R.id.tv_sale_price);
            this.tv_discountPrice = itemView.findViewById(R.id.tv_discount_price);
            this.img_prdt_image = itemView.findViewById(R.id.img_prdtimage);
            this.tv_likePoint = itemView.findViewById(R.id.txt_item_likepoint);
            this.tv_commentPoint = itemView.findViewById(R.id.txt_item_commentpoint);
            this.tv_internalSharePoint = itemView.findViewById(R.id.txt_item_shareinternalpoint);
            // The external-share point text goes into the view with id
            // txt_item_shareexternallabel.
            this.tv_externalSharePoint = itemView.findViewById(R.id.txt_item_shareexternallabel);
            this.txt_like_count = itemView.findViewById(R.id.txt_detail_like_count);
            this.txt_comment_count = itemView.findViewById(R.id.txt_detail_commentcount);
            this.lnr_like_layout = itemView.findViewById(R.id.lnr_like_layout);
            this.lnr_like_display = itemView.findViewById(R.id.lnr_like_display);
            this.lnr_comment_display = itemView.findViewById(R.id.lnr_comment_display);
            this.lnr_internalshare = itemView.findViewById(R.id.lnr_share_internal_display);
            this.lnr_externalshare = itemView.findViewById(R.id.lnr_share_external_display);
        }
    }

    /**
     * Posts product_id and user_id as form params. Only a response with status "1" changes local
     * state. The tapped product's like count goes up by one for like_or_dislike 0 and down by one
     * otherwise, with an empty count read as 0. A non-numeric count throws NumberFormatException,
     * which the JSONException catch does not handle.
     */
    public void favProduct(String url, final String prdt_id, final String userId, final int like_or_dislike, final ImageView img_likeproduct, final TextView txt_like_count, int position) {
        // The item is captured now, so the response updates this same object even if positions
        // change while the request is in flight.
        final Shop_dealprdt_pojo item = data.get(position);

        request_favProduct = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------fav product response-------" + response);

                        try {
                            // A body that is not JSON, or that lacks "status", throws
                            // JSONException. It is caught below, and local state is left
                            // unchanged.
                            JSONObject obj = new JSONObject(response);
                            status_fav = obj.getString("status");
                            if (status_fav.equalsIgnoreCase("1")) {
                                if (like_or_dislike == 0) {
                                    int like_count = 0;
                                    // For example, a count of "4" becomes "5" on a like. An empty
                                    // count is treated as 0, so a like from "" gives "1".
                                    if (!item.getPrdt_like_count().equals("")) {
                                        like_count = Integer.parseInt(item.getPrdt_like_count());
                                    }

                                    like_count = like_count + 1;
                                    img_likeproduct.setImageResource(R.mipmap.ic_heartfill);
                                    item.setPrdt_favStatus(true);
                                    item.setPrdt_like_count("" + like_count);
                                } else {
                                    // For example, a count of "5" becomes "4" on an unlike. From
                                    // an empty count the result is "-1", since nothing floors it
                                    // at zero.
                                    int like_count = 0;
                                    if (!item.getPrdt_like_count().equals("")) {
                                        like_count = Integer.parseInt(item.getPrdt_like_count());
                                    }

                                    like_count = like_count - 1;
                                    item.setPrdt_like_count("" + like_count);
                                    img_likeproduct.setImageResource(R.mipmap.ic_heart_empty);
                                    item.setPrdt_favStatus(false);
                                    item.setPrdt_like_count("" + like_count);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // After 2 seconds, the passed-in text view shows the tapped product's count
                        // with "Points" appended, or is hidden when the count is "0".
                        // notifyDataSetChanged runs right away, before this delayed update.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!item.getPrdt_like_count().equals("0")) {
                                    txt_like_count.setVisibility(View.VISIBLE);
                                    txt_like_count.setText(item.getPrdt_like_count() + "Points");
                                } else {
                                    txt_like_count.setVisibility(View.GONE);
                                }
                            }
                        }, 2000);
                        // Rebinding runs onBindViewHolder for every row. This sets the image view
                        // visible again after the hide in favProduct, and shows the count without
                        // the "Points" suffix until the delayed update replaces the text.
                        notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Restores the image view hidden when the request was queued. The
                        // favourite flag and count are not changed on failure.
                        img_likeproduct.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Sent as form-encoded POST body fields, because Volley calls getParams for POST
                // requests.
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + userId);
                params.put("product_id", prdt_id);
                params.put("user_id", userId);

                return params;
            }
        };

        System.out.println("----------fav product call-------" + url);
        // Hidden for the duration of the request. The success path shows it again through the
        // rebind, and the error path shows it directly.
        img_likeproduct.setVisibility(View.GONE);
        // 30 s timeout with no retry, so the toggle is sent only once.
        request_favProduct.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request_favProduct);
    }

    /**
     * Uses the share URL as both the subject and the body text. An empty URL makes the tap do
     * nothing.
     */
    public void externalShare() {
        if (!data.get(0).getPrdt_shareUrl().equalsIgnoreCase("")) {
            String heading = data.get(0).getPrdt_shareUrl();
            String sub = data.get(0).getPrdt_shareUrl();
            // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app each
            // time.
            Intent myIntent = new Intent(Intent.ACTION_SEND);
            myIntent.setType("text/plain");
            myIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
            myIntent.putExtra(Intent.EXTRA_TEXT, heading);
            ctx.startActivity(Intent.createChooser(myIntent, "Share using"));
        }
    }

    /**
     * The response handler runs on the main thread, as Volley delivers responses there, so it can
     * show dialogs and toasts directly.
     */
    public void internalShare(String url) {

        // The server's share_point string is shown as received, in both the dialog and the toast.
        StringRequest request_internal_share = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------internal share response-------" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status_internal = jsonObject.getString("status");
                            // Only status "1" counts as success. Any other status shows the
                            // server's message.
                            if (status_internal.equalsIgnoreCase("1")) {
                                message_internal = jsonObject.getString("message");
                                share_point = jsonObject.getString("share_point");

                                // Shows the points dialog with a transparent window background and
                                // closes it after 1 second. The success toast below appears at the
                                // same time.
                                final CustomDialogClass cdd = new CustomDialogClass(ctx, share_point);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                cdd.show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cdd.dismiss();
                                    }
                                }, 1000);

                            } else {
                                // A missing "message" key throws JSONException here, so neither
                                // toast shows for that response.
                                message_internal = jsonObject.getString("message");
                                share_point = "";
                                Toast.makeText(ctx, message_internal, Toast.LENGTH_SHORT).show();
                            }
                            // share_point is a field. It is cleared when the server refuses the
                            // share, so it is empty on failure. When it is
                            // empty, the message toast shows, which on failure means the same
                            // message appears twice.
                            if (share_point.equalsIgnoreCase("")) {
                                Toast.makeText(ctx, message_internal, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ctx, "Shared Successfully. Yay! You've earned " + share_point + " points", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network failures are only logged, with no message to the user. The request
                    // is first retried once, as its retry policy allows.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });

        System.out.println("----------internal share sav call-------" + url);
        // 30 s timeout and one retry at the same timeout.
        request_internal_share.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request_internal_share);
    }
}
