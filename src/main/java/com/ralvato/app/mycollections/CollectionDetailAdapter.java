/*
 * Binds collection products to rows of a BaseAdapter. Each row has an image, a name, prices and a
 * like checkbox whose state comes from a local Room table of liked ids. getView reuses rows
 * through ViewHolder, sets the like state from that table, then attaches a listener that sends a
 * like or unlike through favProduct. favProduct posts the product and user ids as form fields.
 * Only when the reply's status is "1" does it insert or delete the id in the Room table, so the
 * next bind of that row shows the confirmed state.
 */
package com.ralvato.app.mycollections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.LikesMembersIds;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDetailAdapter extends BaseAdapter {

    LayoutInflater minflate;
    Context context;
    /**
     * Replaced by the list given to the constructor, which is held by reference, so the caller's
     * changes show once the view refreshes.
     */
    List<MyCollectionProductPojo> productList = new ArrayList<>();
    /**
     * A type of "list" hides the name and price views; userId is sent with each like request.
     */
    String type, userId;


    public CollectionDetailAdapter(Context context, List<MyCollectionProductPojo> productList, String type, String userId) {
        this.context = context;
        this.productList = productList;
        minflate = LayoutInflater.from(context);
        this.type = type;
        this.userId = userId;

    }

    @Override
    public int getCount() {
        return productList.size();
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
    public View getView(final int position, View convertview, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = minflate.inflate(R.layout.item_product_simple, null);

            holder.root_layout = (RelativeLayout) convertview.findViewById(R.id.root_layout);
            holder.img_prdt_image = (ImageView) convertview.findViewById(R.id.img_prdtimage);
            holder.tv_prdt_name = (TextView) convertview.findViewById(R.id.tv_prdtname);
            holder.tv_discount_price = (TextView) convertview.findViewById(R.id.tv_discount_price);
            holder.tv_sale_price = (TextView) convertview.findViewById(R.id.tv_sale_price);
            holder.img_likeproduct = (CheckBox) convertview.findViewById(R.id.img_detail_likeproduct);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // like state and listener are bound per position so recycled rows stay in sync
        if (RoomDb.getRoomDb(context).likesImagesDao().findById(productList.get(position).getProductid()) != null)
            holder.img_likeproduct.setChecked(true);
        else
            holder.img_likeproduct.setChecked(false);


        // Attached after setChecked, so the binding's own check change reaches the previous row's
        // listener. The isPressed test filters that out, so only a user's touch sends a request,
        // and it uses this row's current position.
        holder.img_likeproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        // Checked passes 1 and unchecked passes 0. The request itself carries only
                        // the two ids; the flag decides what the response handler does to the Room
                        // table.
                        favProduct("https://www.shopapp.example/android/v10/like-unlike-image", productList.get(position).getProductid(), userId, 1);
                    } else {
                        favProduct("https://www.shopapp.example/android/v10/like-unlike-image", productList.get(position).getProductid(), userId, 0);
                    }
                }
            }
        });

        // In "list" mode only the image and like box stay visible; every other mode shows name and
        // prices again, which matters for recycled rows.
        if (type.equals("list")) {
            holder.tv_prdt_name.setVisibility(View.GONE);
            holder.tv_discount_price.setVisibility(View.GONE);
            holder.tv_sale_price.setVisibility(View.GONE);
        } else {
            holder.tv_prdt_name.setVisibility(View.VISIBLE);
            holder.tv_discount_price.setVisibility(View.VISIBLE);
            holder.tv_sale_price.setVisibility(View.VISIBLE);
        }

        holder.tv_prdt_name.setText(productList.get(position).getName());

        // A null or empty image URL loads the placeholder drawable directly instead of asking
        // Glide to fetch a URL.
        if (productList.get(position).getImage() != null && !productList.get(position).getImage().isEmpty())
            Glide.with(context).load(productList.get(position).getImage()).placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_prdt_image);
        else
            Glide.with(context).load(R.drawable.no_emcimage_100).into(holder.img_prdt_image);

        return convertview;

    }

    /**
     * Sends the like or unlike and, on confirmation, updates the Room table that getView reads.
     * The checkbox is left as the user set it, so only a later bind reads the table again.
     */
    public void favProduct(String url, final String prdt_id, final String userId, final int like_or_dislike) {
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------fav product response-------" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Status "1" confirms the change; any other status, or a reply that
                            // does not parse as JSON, leaves the Room table unchanged.
                            if (obj.getString("status").equalsIgnoreCase("1")) {
                                if (like_or_dislike == 0) {
                                    // An unlike removes the product id, so later binds show the
                                    // box unchecked.
                                    RoomDb.getRoomDb(context).likesImagesDao().DeleteById(prdt_id);
                                } else {
                                    LikesMembersIds likeImageId = new LikesMembersIds();
                                    likeImageId.setLiked_images_ids(prdt_id);
                                    RoomDb.getRoomDb(context).likesImagesDao().insertRecord(likeImageId);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Setting parameters
                Map<String, String> params = new HashMap<>();
                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + userId);
                params.put("product_id", prdt_id);
                params.put("userid", userId);
                return params;
            }
        };
        System.out.println("----------fav product call-------" + url);
        // The timeout is 30 s with no retry, so the toggle is sent only once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Holds one row's child views so getView does not repeat the findViewById lookups on recycled
     * rows.
     */
    class ViewHolder {
        TextView tv_sale_price, tv_discount_price, tv_prdt_name;
        RelativeLayout root_layout;
        ImageView img_prdt_image;
        CheckBox img_likeproduct;
    }
}
