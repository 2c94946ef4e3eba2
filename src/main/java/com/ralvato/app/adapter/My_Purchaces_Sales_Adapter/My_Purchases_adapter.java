/*
 * Shows the signed-in user's purchase orders as list rows and lets the user cancel, return or
 * review an order from a row. getView binds each My_Purchases_pojo into a recycled row and copies
 * the session user id and shop id into shared fields on every bind. The row's order status and
 * received status together decide which action button, progress image and review icon are shown.
 * Tapping the action button opens Dialog_message or Dialog_cancel, and the review icon opens
 * Dialog_review; each dialog checks its input and calls one of three POST helpers. On a "1" status
 * each helper closes the dialog, marks the row "Cancelled" and calls notifyDataSetChanged so the
 * rows are bound again.
 */
package com.ralvato.app.adapter.My_Purchaces_Sales_Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.java.More_Pages.My_Purchases_java.MYPurchase_Order_details;
import com.ralvato.app.pojo.My_purchaces_Sales_pojo.My_Purchases_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseAdapter over the list the caller supplies; the same list object is kept, so setOrderStatus
 * calls made here change rows the caller also holds.
 */
public class My_Purchases_adapter extends BaseAdapter {

    public interface cancel {
        void cancel_order(String id);
    }

    Context context;
    LayoutInflater layoutInf;

    /**
     * This empty default is replaced in the constructor by the caller's list.
     */
    ArrayList<My_Purchases_pojo> prcd_deatil = new ArrayList<>();

    String currency;

    /**
     * Holds the last Volley request built; each of the three POST helpers overwrites it before
     * queueing.
     */
    StringRequest request;

    /**
     * This field and the dialog widget fields below it are reassigned whenever Dialog_message or
     * Dialog_cancel opens, so they always point at the most recently opened dialog.
     */
    RadioGroup purch_radio;

    RadioButton radio_btn;

    EditText edt_comment;

    Button purch_message_btn;

    Button review_btn;
    ImageView img_cancel,rating_userImg;

    /**
     * Set from the "status" and "msg" keys of each server reply before the reply is acted on.
     */
    String status, msg;

    /**
     * Filled by a dialog's submit handler just before it calls its POST helper.
     */
    String reason, comment;

    /**
     * Assigned at the end of getView from whichever row was bound last. The dialogs pass a
     * position instead, and review_respon's parameters of the same names shadow these fields
     * inside it.
     */
    String order_id, productid, shopid;

    TextView dialog_review_txt;

    EditText review_edit_txt;

    RatingBar rating_img;

    String orderno;
    /**
     * Written by the review dialog's submit handler; rating holds the float star value as text.
     */
    String rating, content;
    /**
     * Endpoint for message_respon, which is reached from the return dialog.
     */
    String url = "https://www.storefront.example/android/v10/user-cancel-order";
    /**
     * Endpoint for message_cancel, which is reached from the cancel dialog.
     */
    String url1 = "https://www.storefront.example/android/v10/user-dispute-order";
    /**
     * Endpoint for review_respon, which is reached from the review dialog.
     */
    String url2 = "https://www.storefront.example/android/v10/submit-review";
    /**
     * Both are refreshed from the session map on every getView call. Click handlers and
     * review_respon read them when they run, so they see the values from the latest bind.
     */
    String userid ="",Myshop_id = "";
    SessionManager sessionManager;
    //------------------Chat option----------------------------
    private ChatClick mCallback;
    /**
     * getView fills the four arguments, in order, with the session user id, the row's seller id,
     * the row's shop id and the row's user name.
     */
    public interface ChatClick {
        public void _ChatClick( String tousetId, String usetId,String prodeId,String shopId);
    }
    //---------------------------------------------------------
    //-------------Constructor----------------------


    public My_Purchases_adapter(Context c_page, ArrayList<My_Purchases_pojo> list_purch, String currency, ChatClick mclickCallback) {
        this.context = c_page;
        this.prcd_deatil = list_purch;
        this.currency = currency;
        // The chat tap calls this callback without a null check, so the constructor must be given
        // a non-null one.
        this.mCallback = mclickCallback;
        // One inflater, built from the adapter's context, is reused for every new row.
        layoutInf = LayoutInflater.from(context);
        // Created once here; getView asks it for the login map on each bind.
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows.
        return prcd_deatil.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, rather than the row object; row data
        // is read from prcd_deatil by index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered. Otherwise the ViewHolder
        // stored in the view's tag is reused, which saves the findViewById lookups.
        if (view == null) {
            view = layoutInf.inflate(R.layout.purchases_page_list, null);
            holder = new ViewHolder();

            holder.user_img = (ImageView) view.findViewById(R.id.purchases_user_img);
            holder.user_name = (TextView) view.findViewById(R.id.purchases_user_txt);
            holder.order_status = (TextView) view.findViewById(R.id.purchases_stat_txt);
            holder.order_date = (TextView) view.findViewById(R.id.purchases_date_txt);
            holder.prcd_price = (TextView) view.findViewById(R.id.purchases_price_txt);
            holder.prcd_name = (TextView) view.findViewById(R.id.purchases_prcd_txt);
            holder.prcd_img = (ImageView) view.findViewById(R.id.purchases_prcd_image);
            holder.prcd_stut3 = (ImageView) view.findViewById(R.id.prcd_statu_img3);
            holder.btn_purch_return = (Button) view.findViewById(R.id.btn_purch_return);
            holder.lin_profile_detil = (LinearLayout) view.findViewById(R.id.lin_profile_detil);
            holder.purchases_review_img = (ImageView) view.findViewById(R.id.purchases_review_img);
            holder.chat_img = (ImageView) view.findViewById(R.id.purchases_chat_img);
            // Storing the holder in the tag is what lets the else branch below recover the child
            // views.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //-------Get User Detail--------------
        HashMap<String, String> user = sessionManager.get_login_status();
        userid = user.get("userId");
        Myshop_id = user.get("shopId");
        System.out.println("=====purchaces==userId============>" + userid);
        //--------------------------------------
        if (prcd_deatil.get(position).getShop_lnname() != null) {
            if (prcd_deatil.get(position).getShop_lnname().equalsIgnoreCase("")) {
                holder.user_name.setText(prcd_deatil.get(position).getShop_fnname());
            } else {
                holder.user_name.setText(prcd_deatil.get(position).getShop_fnname());
            }
            holder.user_name.setText(prcd_deatil.get(position).getShop_fnname());
        } else {
            holder.user_name.setText(prcd_deatil.get(position).getShop_fnname());
        }
        holder.order_status.setText(prcd_deatil.get(position).getOrderStatus());
        //-----------------Chat Option------------------------
        holder.chat_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback._ChatClick(userid, prcd_deatil.get(position).getSellerId(),prcd_deatil.get(position).getShop_id(),prcd_deatil.get(position).getUserName());
            }
        });
        //---------------------------------------------------
        //------------------------------Profile Detsil----------------------
        holder.lin_profile_detil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profile_order = new Intent(context, MYPurchase_Order_details.class);
                profile_order.putExtra("Order_id", prcd_deatil.get(position).getId());
                profile_order.putExtra("Order_Status", prcd_deatil.get(position).getOrderStatus());
                profile_order.putExtra("Order_Received_Status", prcd_deatil.get(position).getReceived_status());
                context.startActivity(profile_order);
            }
        });
        //-------------------------------------------------------------------
        if (prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("Processed")
                && prcd_deatil.get(position).getReceived_status().equalsIgnoreCase("Requested Cancel")) {
            // This branch hides the review icon but does not touch prcd_stut3, so that image keeps
            // its recycled state.
            holder.btn_purch_return.setVisibility(View.GONE);
            holder.purchases_review_img.setVisibility(View.GONE);
            holder.purchases_review_img.setVisibility(View.GONE);

        } else if(prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("Delivered")
                && prcd_deatil.get(position).getReceived_status().equalsIgnoreCase("Not received yet")){
            // The label "Return/Replace" differs from "Return Item", so tapping this button opens
            // the cancel dialog.
            holder.btn_purch_return.setText("Return/Replace");
            holder.btn_purch_return.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setVisibility(View.GONE);
            holder.purchases_review_img.setVisibility(View.GONE);

        }else if(prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("ReShipment")
                && prcd_deatil.get(position).getReceived_status().equalsIgnoreCase("Requested Cancel")){
            // The label is set, but the button is hidden in the same step.
            holder.btn_purch_return.setText("ReShipment");
            holder.btn_purch_return.setVisibility(View.GONE);
            holder.prcd_stut3.setVisibility(View.GONE);
            holder.purchases_review_img.setVisibility(View.GONE);

        }else if (prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("Processed")
                && prcd_deatil.get(position).getReceived_status().equalsIgnoreCase("Not received yet")) {
            // A processed order that has not arrived offers "Cancel Order", which leads to
            // Dialog_cancel and the url1 endpoint.
            holder.btn_purch_return.setText("Cancel Order");
            holder.btn_purch_return.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setImageResource(R.drawable.progressbar1);
            holder.purchases_review_img.setVisibility(View.GONE);

        } else if (prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("Delivered")
                && prcd_deatil.get(position).getReceived_status().equalsIgnoreCase("Requested Cancel")) {
            holder.btn_purch_return.setVisibility(View.GONE);
            holder.prcd_stut3.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setImageResource(R.drawable.progressbar3);
            holder.purchases_review_img.setVisibility(View.VISIBLE);

        } else if (prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("Shipped")
                && prcd_deatil.get(position).getReceived_status().equalsIgnoreCase("Not received yet")) {
            holder.btn_purch_return.setVisibility(View.GONE);
            holder.prcd_stut3.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setImageResource(R.drawable.progressbar2);
            holder.purchases_review_img.setVisibility(View.GONE);

        } else if (prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("Cancelled")
                && prcd_deatil.get(position).getReceived_status().equalsIgnoreCase("Not received yet")) {

            // A cancelled row that was not received also shows progressbar1, the same image as a
            // processed order.
            holder.btn_purch_return.setVisibility(View.GONE);
            holder.prcd_stut3.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setImageResource(R.drawable.progressbar1);
            holder.purchases_review_img.setVisibility(View.GONE);

        }else if (prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("Delivered")
                && prcd_deatil.get(position).getReceived_status().equalsIgnoreCase("Product received")) {

            holder.btn_purch_return.setText("Return Item");
            holder.btn_purch_return.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setImageResource(R.drawable.progressbar3);
            holder.purchases_review_img.setVisibility(View.VISIBLE);

        } else if (prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("pending")) {
            holder.btn_purch_return.setVisibility(View.GONE);
            holder.prcd_stut3.setVisibility(View.GONE);
            holder.prcd_stut3.setImageResource(R.drawable.progressbar3);
            holder.purchases_review_img.setVisibility(View.GONE);

        }else if (prcd_deatil.get(position).getOrderStatus().equalsIgnoreCase("Completed")) {
            holder.btn_purch_return.setVisibility(View.GONE);
            holder.prcd_stut3.setVisibility(View.VISIBLE);
            holder.prcd_stut3.setImageResource(R.drawable.progressbar3);
            holder.purchases_review_img.setVisibility(View.VISIBLE);

        }


        holder.order_date.setText(prcd_deatil.get(position).getOrderDate());
        // The currency is prefixed by plain string joining, e.g. "$" + "25.00" gives "$25.00".
        holder.prcd_price.setText(currency + prcd_deatil.get(position).getOrderTotal());
        holder.prcd_name.setText(prcd_deatil.get(position).getProduct_name());

        // Picasso shows the placeholder until the seller image loads into the recycled ImageView.
        Picasso.with(context).load(prcd_deatil.get(position).getSellerImage())
                .placeholder(R.drawable.ic_user_default)
                .into(holder.user_img);

        Picasso.with(context).load(prcd_deatil.get(position).getPrcd_image())
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.prcd_img);

        // Rows with a non-empty rating get the first tint on the review icon; rows with an empty
        // or null rating get the second.
        if(prcd_deatil.get(position).getRating() != null){
            if(!prcd_deatil.get(position).getRating().equalsIgnoreCase("")){
                holder.purchases_review_img.setImageResource(R.drawable.ic_rating);
                holder.purchases_review_img.setColorFilter(Color.parseColor("#7DC67B"));
            }else{
                holder.purchases_review_img.setImageResource(R.drawable.ic_rating);
                holder.purchases_review_img.setColorFilter(Color.parseColor("#686767"));

            }
        }else{
            holder.purchases_review_img.setImageResource(R.drawable.ic_rating);
            holder.purchases_review_img.setColorFilter(Color.parseColor("#686767"));

        }

        // Both branches open Dialog_review for the same row; the rated branch also resets the icon
        // image first.
        holder.purchases_review_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("======refiew==========="+prcd_deatil.get(position).getRating());
                if(!prcd_deatil.get(position).getRating().equals("")){
                    My_Purchases_pojo p_pojo = prcd_deatil.get(position);
                    holder.purchases_review_img.setImageResource(R.drawable.ic_rating);
                    Dialog_review(p_pojo, position);


                }else{
                    Dialog_review(prcd_deatil.get(position), position);
                }
            }
        });

        // The dialog is chosen by the button's current label. Only an exact, case-sensitive
        // "Return Item" opens the return dialog; any other label opens the cancel dialog.
        holder.btn_purch_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.btn_purch_return.getText().equals("Return Item")) {

                    Dialog_message(position);
                } else {

                    Dialog_cancel(position);
                }
            }
        });


        // These fields end up holding the values of whichever row getView bound last, not the row
        // the user later taps.
        order_id = prcd_deatil.get(position).getId();
        productid = prcd_deatil.get(position).getProd_id();
        shopid = prcd_deatil.get(position).getShop_id();
        orderno = prcd_deatil.get(position).getId();
        return view;
    }

    /**
     * Caches a row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        Button btn_purch_return,btn_purchcancel;
        TextView user_name, order_status, order_date, prcd_price, prcd_name, prcd_status;
        ImageView user_img, prcd_img, prcd_stut1, prcd_stut2, prcd_stut3;
        LinearLayout lin_profile_detil;
        ImageView purchases_review_img,chat_img;
    }
    /**
     * Builds and shows a review dialog for one row, filled with the product name, existing review
     * text, product image and stored rating. Submitting hands the entered text and star value to
     * review_respon along with the row's ids.
     */
    public void Dialog_review(final My_Purchases_pojo prcd_detail, final int position) {
        final Dialog  dialog_review = new Dialog(context);
        dialog_review.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog_review.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_review.setContentView(R.layout.purchases_dialog_review);

        rating_userImg = (ImageView) dialog_review.findViewById(R.id.img_reviewuserimg);
        rating_img = (RatingBar) dialog_review.findViewById(R.id.rating_img);
        dialog_review_txt = (TextView) dialog_review.findViewById(R.id.dialog_review_txt);
        review_edit_txt = (EditText) dialog_review.findViewById(R.id.review_edit_txt);

        review_btn = (Button) dialog_review.findViewById(R.id.review_btn);
        if (prcd_detail.getProduct_name().equalsIgnoreCase("")) {
            dialog_review_txt.setText(prcd_detail.getProduct_name());
        } else {
            dialog_review_txt.setText(prcd_detail.getProduct_name());
        }

        // An existing review is shown with a "Submit" label. With no review the box is empty and
        // the label reads "Done"; both labels lead to the same click handler.
        if (!prcd_detail.getContent().equalsIgnoreCase("")) {
            review_edit_txt.setText(prcd_detail.getContent());
            review_btn.setText("Submit");
        } else {
            review_edit_txt.setText(prcd_detail.getContent());
            review_edit_txt.setClickable(false);
            review_btn.setText("Done");
        }

        if (!prcd_detail.getPrcd_image().equalsIgnoreCase("")) {
            Picasso.with(context).load(prcd_detail.getPrcd_image()).placeholder(R.drawable.no_emcimage)
                    .error(R.drawable.no_emcimage).into(rating_userImg);
        }
        // A stored rating must be an integer string: "4" sets four stars, while "4.5" would make
        // parseInt throw NumberFormatException.
        if(!prcd_detail.getRating().equalsIgnoreCase("")){
            rating_img.setRating(Integer.parseInt(prcd_detail.getRating()));
        }

        // The progress drawable is cast to LayerDrawable and its third layer is tinted. In the
        // default rating bar drawable that layer holds the filled stars, so only the selected
        // stars change color.
        LayerDrawable stars = (LayerDrawable) rating_img.getProgressDrawable();
        Drawable progress = stars.getDrawable(2);
        progress.setColorFilter(Color.parseColor("#d10a66"), PorterDuff.Mode.SRC_ATOP);

        review_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // An empty comment stops the submit with a toast and leaves the dialog open.
               if(review_edit_txt.getText().toString().length() == 0){
                  Toast.makeText(context, "!!!Please Enter the comment", Toast.LENGTH_SHORT).show();
               }else{
                   content = review_edit_txt.getText().toString();
                   // String.valueOf on the float star count turns four stars into "4.0", and that
                   // text is what gets sent.
                   rating = String.valueOf(rating_img.getRating());
                   System.out.println("------rating-------" + rating);
                   System.out.println("-------comment--------" + content);
                   review_respon(url2,rating,content,prcd_detail.getProd_id(),prcd_detail.getShop_id(),userid,prcd_detail.getId(),dialog_review,position);
               }
            }
        });
        dialog_review.show();


    }

    //--------------------Message Dialog---------
    public void Dialog_message(final int pos) {
        // Builds the return dialog. Its submit button needs a comment and a chosen reason, then
        // sends both to message_respon with the row's order id.
        final Dialog  dialog_message = new Dialog(context);
        dialog_message.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_message.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_message.setContentView(R.layout.purchases_dialog_message);

        purch_radio = (RadioGroup) dialog_message.findViewById(R.id.purch_radio);
        edt_comment = (EditText) dialog_message.findViewById(R.id.edt_comment);
        purch_message_btn = (Button) dialog_message.findViewById(R.id.purch_message_btn);
        img_cancel = (ImageView) dialog_message.findViewById(R.id.img_cancel);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_message.dismiss();
            }
        });

        purch_message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is checked before the reason. A value of -1 means no radio button is
                // checked, and then the submit stops with a toast.
                int checkedId = purch_radio.getCheckedRadioButtonId();
                if(edt_comment.getText().toString().length() == 0){
                    Toast.makeText(context, "!!!Please Enter the comment", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (checkedId != -1) {
                        RadioButton button = (RadioButton) dialog_message.findViewById(checkedId);
                        // The reason sent to the server is the visible label of the checked radio
                        // button.
                        reason = button.getText().toString();
                    } else {
                        Toast.makeText(context, "Nothing selected from Radio Group.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                comment = edt_comment.getText().toString();

                System.out.println("------reson-------" + reason);
                System.out.println("-------comment--------" + comment);

                message_respon(url, prcd_deatil.get(pos).getId(), reason, comment, dialog_message,pos);
            }
        });
        dialog_message.show();

    }

    //------------------Cancel dialog--------------------------------
    public void Dialog_cancel(final int pos) {
        // Same flow and view ids as Dialog_message, but on the cancel layout, and the result goes
        // to message_cancel and the url1 endpoint.
        final Dialog  dialog_cancel = new Dialog(context);
        dialog_cancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_cancel.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_cancel.setContentView(R.layout.purchases_dialog_cancel);

        purch_radio = (RadioGroup) dialog_cancel.findViewById(R.id.purch_radio);
        edt_comment = (EditText) dialog_cancel.findViewById(R.id.edt_comment);
        purch_message_btn = (Button) dialog_cancel.findViewById(R.id.purch_message_btn);
        img_cancel = (ImageView) dialog_cancel.findViewById(R.id.img_cancel);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_cancel.dismiss();
            }
        });

        purch_message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in the same order as in the return dialog: the comment first,
                // then the radio choice.
                int checkedId = purch_radio.getCheckedRadioButtonId();
                if(edt_comment.getText().toString().length() == 0){
                    Toast.makeText(context, "!!!Please Enter the comment", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (checkedId != -1) {
                        RadioButton button = (RadioButton) dialog_cancel.findViewById(checkedId);
                        reason = button.getText().toString();
                    } else {
                        Toast.makeText(context, "Nothing selected from Radio Group.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                comment = edt_comment.getText().toString();

                System.out.println("------reson-------" + reason);
                System.out.println("-------comment--------" + comment);

                message_cancel(url1, prcd_deatil.get(pos).getId(), reason, comment, dialog_cancel,pos);

            }
        });
        dialog_cancel.show();

    }

    /**
     * POSTs orderId, reason and comment as form fields. A "1" status dismisses the dialog, sets
     * the row at pos to "Cancelled" and redraws the list. Any other status only shows the server's
     * msg and keeps the dialog open.
     */
    public void message_cancel(String url, final String purch_order_id, final String purch_reason, final String purch_comment, final Dialog dialog,final int pos) {
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            public void onResponse(String response) {

                System.out.println("----respo_purch_cancel-----" + response);

                //-----------Updating the response --------------
                JSONObject respo_jobj = null;
                try {
                    // A reply that is not JSON, or lacks "status" or "msg", throws JSONException
                    // here. The exception is printed and the dialog stays open with no toast.
                    respo_jobj = new JSONObject(response);

                    status = respo_jobj.getString("status");
                    msg = respo_jobj.getString("msg");

                    if (status.equalsIgnoreCase("1")) {
                        dialog.dismiss();
                        prcd_deatil.get(pos).setOrderStatus("Cancelled");

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network failures are ignored, so the dialog stays open with no message.
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            // Volley calls this while building the POST body, encoding the map as form fields.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("orderId", purch_order_id);
                map.put("reason", purch_reason);
                map.put("comment", purch_comment);

                System.out.println("-------orderId---------" + purch_order_id);
                System.out.println("-------reason---------" + purch_reason);
                System.out.println("-------comment---------" + purch_comment);
                return map;
            }
        };

        System.out.println("------pre cancel order-----" + url);

        // Sets a 30000 ms timeout, one retry and a backoff multiplier of 1, so the retry gets
        // 30000 + 30000 × 1 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        // Queued on the app-wide request queue returned by AppController.getInstance().
        AppController.getInstance().addToRequestQueue(request);


    }

    /**
     * Same request and reply handling as message_cancel, but posted to whichever url the caller
     * passes; Dialog_message passes the url field.
     */
    public void message_respon(String url, final String purch_order_id, final String purch_reason, final String purch_comment, final Dialog dialog,final int pos) {
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            public void onResponse(String response) {

                System.out.println("----respo_purch_messag-----" + response);

                //-----------Updating the response --------------
                JSONObject respo_jobj = null;
                try {
                    respo_jobj = new JSONObject(response);

                    status = respo_jobj.getString("status");
                    msg = respo_jobj.getString("msg");

                    if (status.equalsIgnoreCase("1")) {
                        dialog.dismiss();
                        prcd_deatil.get(pos).setOrderStatus("Cancelled");

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
            }
        }) {

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // This print runs before any entries are added, so it logs an empty map.
                System.out.println("------purch_adapter-----" + map);
                map.put("orderId", purch_order_id);
                map.put("reason", purch_reason);
                map.put("comment", purch_comment);

                System.out.println("-------order_id---------" + purch_order_id);

                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * POSTs a review. The session shop id goes under "shopid" and the row's shop id under
     * "shopuserid"; orderno is only printed, not sent.
     */
    public void review_respon(final String url2, final String rating, final String content, final String productid,
                              final String shopid, final String userid, final String orderno, final Dialog dialog, final int pos) {
        request = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {

            public void onResponse(String response) {

                System.out.println("----respo_purch_cancel-----" + response);

                //-----------Updating the response --------------
                JSONObject respo_jobj = null;
                try {
                    respo_jobj = new JSONObject(response);

                    status = respo_jobj.getString("status");
                    msg = respo_jobj.getString("msg");

                    // On success the row is also set to "Cancelled". With received status "Not
                    // received yet" the next bind then takes the Cancelled branch, which hides the
                    // button and shows progressbar1.
                    if (status.equalsIgnoreCase("1")) {
                        dialog.dismiss();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        prcd_deatil.get(pos).setOrderStatus("Cancelled");
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
            }
        }) {

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // rating arrives as float text such as "4.0", taken from the star bar in
                // Dialog_review.
                map.put("rating", rating);
                map.put("content", content);
                map.put("productid", productid);
                map.put("shopid",Myshop_id);
                map.put("userid", userid);
                map.put("shopuserid", shopid);

                System.out.println("-----rating--"+rating);
                System.out.println("-----content--"+content);
                System.out.println("-----productid--"+productid);
                System.out.println("-----shopid--"+Myshop_id);
                System.out.println("-----shopuserid--"+shopid);
                System.out.println("-----userid--"+userid);
                System.out.println("-----orderno--"+orderno);
                System.out.println("------purch_adapter-----" + map);
                System.out.println("-------------mypurchase url---------" +url2);

                return map;
            }
        };
        // Same policy as the other helpers: 30 s for the first attempt and 60 s for its single
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(request);
    }

}
