/*
 * Shows a grid of affiliate products with their image, a heart icon for the like state and a
 * promoted badge for ad items, and sends a like to the server when the heart is tapped. getView
 * binds each row and also refreshes user_id from the login session, so the favorite click reads
 * the id of the user who was logged in at the last bind. A heart tap first copies the item's
 * images into images_list, then json_images turns them into the two JSON arrays held in fields,
 * then json_parse_favorite reads those fields into the POST body. A success reply marks the item
 * liked and calls notifyDataSetChanged, so getView redraws the heart filled.
 */
package com.ralvato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.instrazefilter.Detail_Store_Affilate_page;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store_Affilate_MyItems_Adapter extends BaseAdapter {
    Context context;
    /**
     * Image arrays for the next like request. json_images rebuilds both arrays and
     * json_parse_favorite reads them, so json_images must run first or the body carries the
     * previous item's images, or null on the first call.
     */
    JSONArray array_images;
    JSONArray org_image;

    LayoutInflater minflate;
    SessionManager sessionManager;
    /**
     * user_id is overwritten on every getView from the session and then read by the like request.
     * save_message keeps the last server "msg" so that a status "2" reply can show it.
     */
    String user_id = "", save_message = "";

    ArrayList<Looks_MyItems_Single> arrList;
    /**
     * A scratch list shared by the image click and the heart click. Each handler clears it before
     * filling it, so its contents belong to whichever row was tapped last.
     */
    ArrayList<String> images_list = new ArrayList<String>();

    public Store_Affilate_MyItems_Adapter(Context context, ArrayList<Looks_MyItems_Single> arrList) {
        this.context = context;
        this.arrList = arrList;
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Looks_MyItems_Single at that index. Callers get the
        // row object from arrList instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        // Reuses the tagged ViewHolder of a recycled row so findViewById runs only once for each
        // inflated view.
        ViewHolder viewHolder = null;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(R.layout.look_search_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.img_look = view.findViewById(R.id.img_myitem);
            viewHolder.img_fav = view.findViewById(R.id.img_fav);
            viewHolder.tvPromoted = view.findViewById(R.id.tvPromoted);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Reads the login map again on every bind. A null "userId" entry leaves user_id null, and
        // JSONObject.put with a null value removes the "user_id" key from the like body.
        sessionManager = new SessionManager(context);
        HashMap<String, String> user = sessionManager.get_login_status();
        user_id = user.get("userId");
        viewHolder.img_fav.setVisibility(View.VISIBLE);

        // An empty path loads no image, so the ImageView is cleared.
        if (!(arrList.get(i).getImage_path().equalsIgnoreCase(""))) {
            Glide.with(context).
                    load(arrList.get(i).getImage_path()).
                    fitCenter().
                    error(R.drawable.no_emcimage_100).
                    into(viewHolder.img_look);

        } else {
            Glide.with(context).load((String) null).into(viewHolder.img_look);
        }

        // The heart image is set on every bind, both filled and empty, so a recycled view never
        // keeps the previous row's state.
        if(arrList.get(i).getSet_fav_status() == true){
            viewHolder.img_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heartfill));
        }else {
            viewHolder.img_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_empty));
        }

        // A new listener holds this row's position, so a recycled view likes the item it currently
        // shows.
        viewHolder.img_fav.setOnClickListener(new setfavorative_click(i));

        // Only a type of exactly "adProduct" shows the badge. A null type and any other value hide
        // it with GONE.
        if (arrList.get(i).getType()!=null &&arrList.get(i).getType().equals("adProduct")) {
            viewHolder.tvPromoted.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvPromoted.setVisibility(View.GONE);
        }
        viewHolder.img_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad products open the product detail page by slug. All other items open the
                // affiliate detail page with their fields passed one by one as extras.
                if (arrList.get(i).getType()!=null &&arrList.get(i).getType().equals("adProduct")) {
                    Intent intent = new Intent(context, Detail_Page.class);
                    intent.putExtra("prdt_slug", arrList.get(i).getSlug());
                    context.startActivity(intent);
                } else {
                    // The alternative images passed to the detail page come from the item's image
                    // array. An empty or null array sends an empty list.
                    images_list.clear();
                    try {
                        if (arrList.get(i).getImage_array() != null && arrList.get(i).getImage_array().size() > 0 && !arrList.get(i).getImage_array().equals("")) {
                            for (int j = 0; j < arrList.get(i).getImage_array().size(); j++) {
                                images_list.add(arrList.get(i).getImage_array().get(j));
                            }
                        }


                        Intent intent = new Intent(context, Detail_Store_Affilate_page.class);
                        intent.putExtra("prod_id", arrList.get(i).getPrdt_id());
                        intent.putExtra("prod_click_url", arrList.get(i).getClickUrl());
                        intent.putExtra("prod_name", arrList.get(i).getName());
                        intent.putExtra("prod_brand", arrList.get(i).getBrand_Name());
                        intent.putExtra("prod_price", arrList.get(i).getPricelabel());
                        intent.putExtra("prod_retailler", arrList.get(i).getRetailor_name());
                        intent.putExtra("prod_image", arrList.get(i).getImage_path());
                        intent.putExtra("prod_alternative_images", images_list);
                        intent.putExtra("prod_description", arrList.get(i).getDescription());
                        context.startActivity(intent);

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Heart click handler for one row. It sends only an add-like request and never reverts the
     * icon here.
     */
    private class setfavorative_click implements View.OnClickListener {

        int myPosition;

        public setfavorative_click(int i) {
            this.myPosition = i;
        }

        @Override
        public void onClick(View v) {

            images_list.clear();
            try {
                // A null image array throws NullPointerException at this line, which is caught
                // below, so no request is sent for that item.
                if (arrList.get(myPosition).getImage_array().size() > 0) {
                    for (int i = 0; i < arrList.get(myPosition).getImage_array().size(); i++) {
                        images_list.add(arrList.get(myPosition).getImage_array().get(i));

                    }
                }


                // Must run before the request is built, because json_parse_favorite reads
                // array_images and org_image from fields instead of taking them as arguments.
                json_images(images_list, arrList.get(myPosition).getImage_path());
                json_parse_favorite("https://www.shop.example/android/v10/affliate/like", user_id, arrList.get(myPosition).getName(), arrList.get(myPosition).getPrdt_id(), arrList.get(myPosition).getDescription(), arrList.get(myPosition).getClickUrl(),
                        arrList.get(myPosition).getPrice(), arrList.get(myPosition).getBrand_Name(), arrList.get(myPosition).getRetailor_name(), arrList.get(myPosition).getImage_path(), myPosition);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the like body, posts it through the app's shared Volley queue and applies the reply
     * to the row at position. The item's price is sent from getPrice, while the detail page
     * receives getPricelabel.
     */
    public void json_parse_favorite(String url, String user_id, String name, String prdt_id, String description, String clickUrl,
                                    String price, String brand_name, String store_name, String image_url, int position) {

        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("user_id", user_id);
            // A null or empty name is sent as an empty string so the "name" key is always present
            // in the body.
            if (name != null && !name.equals("")) {
                jsonBody.put("name", name);
            } else {

                jsonBody.put("name", "");

            }
            jsonBody.put("shopstyle_id", prdt_id);
            jsonBody.put("orgImage", org_image);
            jsonBody.put("description", description);
            jsonBody.put("link", clickUrl);
            jsonBody.put("price", price);
            jsonBody.put("brand_name", brand_name);
            jsonBody.put("retailer_domain", store_name);
            // image_url holds the alternative images, or only the main image when there are none,
            // while orgImage always holds the main image alone.
            jsonBody.put("image_url", array_images);

            System.out.println("=====responce========>" + jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied into a final local so the anonymous listener can read it. The position is kept at
        // send time, so a list changed before the reply arrives can update a different item.
        final int finalposition = position;

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("errrr", response.toString());
                        try {

                            // getString throws if "status" is missing, which the catch below logs,
                            // and the row stays unchanged.
                            String sucess = response.getString("status");
                            if (response.has("msg")) {

                                save_message = response.getString("msg");
                            }

                            // Status "1" means the like was saved. The flag is set on the model
                            // and notifyDataSetChanged redraws the grid, so the heart turns
                            // filled.
                            if (sucess.equalsIgnoreCase("1")) {
                                arrList.get(finalposition).setSet_fav_status(true);
                                Toast.makeText(context, "Added to 'My Likes'", Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            } else if (sucess.equalsIgnoreCase("2")) {
                                Toast.makeText(context, save_message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here. The icon stays as it was and the user sees a
                // generic error toast.
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                if (context != null) {
                    Toast.makeText(context, "Server Error, Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;

            }

        };

        System.out.println("----------prdt add call-------" + url);

        // A 30 second timeout with one retry, so a slow server can make the request wait up to
        // about twice the timeout before the error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }


    class ViewHolder {
        ImageView img_look, img_fav;
        FrameLayout frame_price;
        TextView tvPromoted;
    }


    /**
     * Fills array_images with the given URLs, or with org_image_url alone when the list is empty.
     * For example, three alternative URLs give a three-element array, and none gives an array
     * holding only the main path. org_image always gets exactly one element, the main path.
     */
    public void json_images(ArrayList<String> list, String org_image_url) throws JSONException {
        array_images = new JSONArray();
        org_image = new JSONArray();
        if (list.size() > 0) {
            for (int k = 0; k < list.size(); k++) {

                array_images.put(list.get(k));

            }
        } else {
            array_images.put(org_image_url);
        }
        org_image.put(org_image_url);

    }

}
