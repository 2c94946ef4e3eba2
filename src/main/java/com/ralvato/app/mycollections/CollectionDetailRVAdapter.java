/*
 * Shows the items of one collection as a grid of images, each with an optional like checkbox whose
 * state mirrors local Room tables of liked looks, images and products. On bind, the item's type
 * string picks which table is searched for the product id, and a found row checks the box. A user
 * tap on the box sends a POST through the shared Volley queue, and only a successful server reply
 * inserts or deletes the id in the matching table, so the local tables follow the server rather
 * than the tap. Taps on the tile itself go to the supplied listener.
 */
package com.ralvato.app.mycollections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.roomdb.LikedLookDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.LikedLookIds;
import com.ralvato.app.roomdb.pojo.LikesMembersIds;
import com.ralvato.app.roomdb.pojo.ProductsLikeIds;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDetailRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String TAG = getClass().getSimpleName();
    final List<MyCollectionProductPojo> collectionList;
    Context context;
    private final OnItemClickListener listener;
    LikedLookDao likedLookDao;
    /**
     * Result of the latest table lookup made by any holder's bind. It is an adapter field, so all
     * holders share it and each bind overwrites it; it is also logged in favLooks, where it may
     * come from a later bind.
     */
    private String dbr;
    /**
     * Status string from the most recent favourite reply, shared by all holders and overwritten by
     * each response.
     */
    private String status_fav;
    /**
     * When false, every holder hides its like checkbox at creation, so no like request can start
     * from this grid.
     */
    boolean isLike;

    private final SessionManager sessionManager;
    private final HashMap<String, String> user_details;
    /**
     * Read once from the session's login map under "userId"; every like request made through this
     * adapter sends this same value.
     */
    private final String userId;

    public interface OnItemClickListener {
        void onItemClick(int position, MyCollectionProductPojo item, boolean is_delete);
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up on the
     * next bind or item count.
     */
    public CollectionDetailRVAdapter(Context context, List<MyCollectionProductPojo> collectionList, boolean isLike , OnItemClickListener listener) {
        this.context = context;
        this.collectionList = collectionList;
        this.listener = listener;
        this.likedLookDao = RoomDb.getRoomDb(context).likedLookDao();

        sessionManager = new SessionManager(context);
        user_details = sessionManager.get_login_status();
        userId = user_details.get("userId");
        this.isLike = isLike;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_img_simple, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bind(position, listener);
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView imageView;
        CheckBox img_likeproduct;

        public MyViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            img_likeproduct = (CheckBox) view.findViewById(R.id.img_detail_likeproduct);

            // isLike is fixed for the adapter's life, so this runs once per holder and bind never
            // makes the box visible again.
            if (!isLike){
                img_likeproduct.setVisibility(View.GONE);
            }
        }

        public void bind(final int position, final OnItemClickListener listener) {

            // The item type picks the table. Types starting with "look" (case-sensitive prefix)
            // use liked looks, "image"/"RalvatoImg" use liked images, and "product"/"ShopStyle"
            // use liked products. The last two pairs are matched whole and ignoring case.
            dbr = null;
            // For example a type of "looks" matches this branch, while "Looks" matches none of the
            // three and leaves dbr null.
            if (collectionList.get(position).getPro_type().startsWith("look"))
            {
                dbr =  likedLookDao.findById(collectionList.get(position).getProductid());
            }else if (collectionList.get(position).getPro_type().equalsIgnoreCase("image") || collectionList.get(position).getPro_type().equalsIgnoreCase("RalvatoImg")){
                dbr =  RoomDb.getRoomDb(context).likesImagesDao().findById(collectionList.get(position).getProductid());
            }

            else if (collectionList.get(position).getPro_type().equalsIgnoreCase("product") || collectionList.get(position).getPro_type().equalsIgnoreCase("ShopStyle")){
                dbr =  RoomDb.getRoomDb(context).likesProductsDao().findById(collectionList.get(position).getProductid());
            }

            // A type that matches no branch, or an id not in the table, leaves dbr null and shows
            // the box unchecked; both states are set because holders are reused.
            if (dbr != null) {
                img_likeproduct.setChecked(true);
            } else {
                img_likeproduct.setChecked(false);
            }

            // The listener is replaced on every bind and captures this bind's position. The
            // setChecked calls above run while the previous bind's listener is still attached.
            img_likeproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only user taps pass this check; setChecked from bind or from favLooks does
                    // not press the button, so those calls never send a request and cannot start a
                    // loop.
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            // Both branches choose the endpoint from the type in the same way and
                            // differ only in the final 1 or 0. A type matching no branch sends
                            // nothing, so the box stays toggled with no table change.
                            if (collectionList.get(position).getPro_type().equalsIgnoreCase("product") || collectionList.get(position).getPro_type().equalsIgnoreCase("ShopStyle"))
                                favProduct("https://www.shopper-app.example/android/v10/like-unlike-product", userId, position, 1);
                            else if (collectionList.get(position).getPro_type().startsWith("look"))
                                favLooks("https://www.shopper-app.example/android/json/v10/looks/add-to-looks-favourite", collectionList.get(position).getProductid(), userId, 1);
                            else if (collectionList.get(position).getPro_type().equalsIgnoreCase("image") || collectionList.get(position).getPro_type().equalsIgnoreCase("RalvatoImg"))
                                favProduct("https://www.shopper-app.example/android/v10/like-unlike-image", userId, position, 1);
                        } else {
                            if (collectionList.get(position).getPro_type().equalsIgnoreCase("product") || collectionList.get(position).getPro_type().equalsIgnoreCase("ShopStyle"))
                                favProduct("https://www.shopper-app.example/android/v10/like-unlike-product", userId, position, 0);
                            else if (collectionList.get(position).getPro_type().startsWith("look"))
                                favLooks("https://www.shopper-app.example/android/json/v10/looks/add-to-looks-favourite", collectionList.get(position).getProductid(), userId, 0);
                            else if (collectionList.get(position).getPro_type().equalsIgnoreCase("image") || collectionList.get(position).getPro_type().equalsIgnoreCase("RalvatoImg"))
                                favProduct("https://www.shopper-app.example/android/v10/like-unlike-image", userId, position, 0);
                        }
                    }
                }
            });

            // Loads the image scaled to 200 by 200 without a fade, using the same drawable while
            // loading and on failure.
            Glide.with(context)
                    .load(collectionList.get(position).getImage())
                    .placeholder(R.drawable.no_emcimage_100)
                    .override(200, 200)
                    .error(R.drawable.no_emcimage_100)
                    .dontAnimate()
                    .into(imageView);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time; this adapter never reports
                    // is_delete as true.
                    listener.onItemClick(position, collectionList.get(position), false);
                }
            });
        }


        /**
         * Posts SET_DETAIL_LIKE_STATUS with "1" or "0" on EventBus before the request is queued,
         * so subscribers hear the tapped state even if the request later fails. The request body
         * does not carry like_or_dislike; the reply's message decides whether the id is stored or
         * removed.
         */
        void favLooks(String url, String prdt_id, String userId, int like_or_dislike) {


            ReceiveMessageEvent Event = new ReceiveMessageEvent();
            Event.setEventName("SET_DETAIL_LIKE_STATUS");
            Event.setValue(like_or_dislike + "");
            EventBus.getDefault().post(Event);

            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("----------favLooks response-------" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        status_fav = object.getString("status");
                        if (status_fav.equalsIgnoreCase("1")) {

                            get_looks_fav_status(prdt_id);

                            // The holder may have been rebound to another item while the request
                            // was in flight, so the checkbox is only touched when its current
                            // adapter position still holds prdt_id; the table change happens
                            // either way.
                            int shownPos = getAdapterPosition();
                            boolean stillShown = shownPos != RecyclerView.NO_POSITION && prdt_id.equals(collectionList.get(shownPos).getProductid());
                            // A message of "like" stores the id and checks the box; any other
                            // message deletes the id and unchecks it.
                            if (object.getString("message").equalsIgnoreCase("like")){
                                if (stillShown) img_likeproduct.setChecked(true);
                                LikedLookIds model = new LikedLookIds();
                                model.set_id(prdt_id);
                                RoomDb.getRoomDb(context).likedLookDao().insertRecord(model);
                                Log.d("dbr DeleteById", "dbr=" + dbr +", "+ prdt_id);
                            }
                            else{
                                if (stillShown) img_likeproduct.setChecked(false);
                                RoomDb.getRoomDb(context).likedLookDao().DeleteById(prdt_id);
                                Log.d("dbr INSERT", "likedLookDao().insertRecord" + prdt_id);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    System.out.println("-----product_id----" + prdt_id);
                    System.out.println("-----user_id----" + userId);
                    // The look id, user id and a fixed device type are the whole request body.
                    params.put("looksId", prdt_id);
                    params.put("userId", userId);
                    params.put("device_type", "mobile");
                    return params;
                }
            };
            System.out.println("----------favLooks call-------" + url);
            // The request gets 30 000 ms and is not retried, so a slow reply never causes the
            // POST to be sent again.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(request);
        }

        // Builds the request body for the look favourite status; it is not sent anywhere.
        private void get_looks_fav_status(String prdt_id) {

                JSONObject jobject = new JSONObject();
                try {

                    jobject.put("looksId", prdt_id);
                    jobject.put("userId", userId);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        /**
         * The product id is read from the list at the given index when Volley builds the body and
         * again when the reply arrives, so both use whatever item sits at that index at that
         * moment.
         */
        public void favProduct(String url, final String userId, final int position, int like_or_dislike/*0->dislike,1->like*/) {

            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("----------fav product response-------" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        status_fav = object.getString("status");
                        if (status_fav.equalsIgnoreCase("1")) {
                            // The reply's like_type, not the requested direction, decides the
                            // change: "like" inserts, "unlike" deletes, and any other value
                            // changes nothing.
                            if (object.getString("like_type").equalsIgnoreCase("like")) {
                                // The item's type is re-read here to choose between the liked
                                // products table and the liked images table; a type matching
                                // neither changes no table.
                                if (collectionList.get(position).getPro_type().equalsIgnoreCase("product") || collectionList.get(position).getPro_type().equalsIgnoreCase("ShopStyle")) {
                                    ProductsLikeIds model = new ProductsLikeIds();
                                    model.setLiked_products_ids(collectionList.get(position).getProductid());
                                    RoomDb.getRoomDb(context).likesProductsDao().insertRecord(model);
                                } else if (collectionList.get(position).getPro_type().equalsIgnoreCase("image") || collectionList.get(position).getPro_type().equalsIgnoreCase("RalvatoImg")) {
                                    LikesMembersIds model = new LikesMembersIds();
                                    model.setLiked_images_ids(collectionList.get(position).getProductid());
                                    RoomDb.getRoomDb(context).likesImagesDao().insertRecord(model);
                                }
                            } else if (object.getString("like_type").equalsIgnoreCase("unlike")) {
                                if (collectionList.get(position).getPro_type().equalsIgnoreCase("product") || collectionList.get(position).getPro_type().equalsIgnoreCase("ShopStyle"))
                                    RoomDb.getRoomDb(context).likesProductsDao().DeleteById(collectionList.get(position).getProductid());
                                else if (collectionList.get(position).getPro_type().equalsIgnoreCase("image") || collectionList.get(position).getPro_type().equalsIgnoreCase("RalvatoImg"))
                                    RoomDb.getRoomDb(context).likesImagesDao().DeleteById(collectionList.get(position).getProductid());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("product_id", collectionList.get(position).getProductid());
                    params.put("user_id", userId);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // These headers go with each call, alongside the form body built from
                    // getParams.
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("appVersion", "1.1.96");
                    headers.put("apptype", "android");
                    return headers;
                }
            };
            System.out.println("----------fav product call-------" + url);
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(request);
        }

        /**
         * Unlike favProduct, the local change follows like_or_dislike itself once the server
         * returns status 1: 0 deletes prdt_id from the liked images table and any other value
         * inserts it.
         */
        public void favImages(String url, final String prdt_id, final String userId, final int like_or_dislike/*0->dislike,1->like*/) {
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("----------fav product response-------" + response);
                    try {
                        if (new JSONObject(response).getString("status").equalsIgnoreCase("1")) {
                            if (like_or_dislike == 0)
                                RoomDb.getRoomDb(context).likesImagesDao().DeleteById(prdt_id);
                            else {
                                LikesMembersIds model = new LikesMembersIds();
                                model.setLiked_images_ids(prdt_id);
                                RoomDb.getRoomDb(context).likesImagesDao().insertRecord(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("product_id", prdt_id);
                    // The user key here is "userid", not the "user_id" key favProduct sends.
                    params.put("userid", userId);
                    return params;
                }
            };
            System.out.println("----------fav product call-------" + url);
            // This request keeps Volley's default retry count, so a timed-out POST may be sent
            // more than once.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(request);
        }
    }
}
