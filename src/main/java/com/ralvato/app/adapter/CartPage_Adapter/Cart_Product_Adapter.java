/*
 * Fills a list of cart rows and lets each row remove its product from the server cart. getView
 * shows the name, seller, image and price for a position. The row's remove control sends that
 * position's product id, with the user and seller ids given at construction, through
 * removeCartItem. A status of "1" makes the CartRemove listener receive "success" so its owner can
 * react. Any other status keeps the server's message, and a network failure shows a toast.
 */
package com.ralvato.app.adapter.CartPage_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.pojo.CartPage_Pojo.Detail_Product_Single;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Cart_Product_Adapter extends BaseAdapter
{
    Context ctx;
    /**
     * Replaced by the constructor with the caller's list itself, not a copy, so rows are read from
     * the caller's list.
     */
    List<Detail_Product_Single> deatil_array = new ArrayList<>();
    LayoutInflater minflate;
    StringRequest request_remove;

    String Userid = "";
    String productid = "";
    String SellerId = "";
    String cart_remove = "";
    String obj_res = "";
    /**
     * Called on a server-confirmed removal without a null check, so a listener has to be supplied
     * to the constructor.
     */
    private CartRemove mCallback;
    private Context context;


    /**
     * Implemented by the cart's owner to react to a removed item; this adapter only ever passes
     * "success".
     */
    public interface CartRemove
    {
        void RemoveItem(String st);
    }

    public Cart_Product_Adapter(Context ctx, List<Detail_Product_Single> deatil_array, String Userid, String productid, String SellerId, CartRemove listener)
    {
        this.ctx=ctx;
        this.deatil_array=deatil_array;
        minflate= LayoutInflater.from(this.ctx);
        this.Userid = Userid;
        this.productid = productid;
        this.SellerId = SellerId;
        this.mCallback = listener;


    }

    @Override
    public int getCount()
    {
        return deatil_array.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the position as an Integer rather than the row's Detail_Product_Single object.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }
    /**
     * Caches a row's child views in the view's tag so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder
    {
        TextView txt_name,txt_price,txt_deatil,prd_remove;
        ImageView cat_image;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        final ViewHolder holder;
        // Inflate and look up children only for a new row; a recycled view brings its holder back
        // through getTag.
        if (view ==null)
        {
            holder = new ViewHolder();
            view = minflate.inflate(R.layout.item_cart_product,null);
            holder.txt_name= (TextView)view.findViewById(R.id.txt_cart_prdtname);
            holder.cat_image= (ImageView)view.findViewById(R.id.img_cart_prdtimage);
            holder.txt_deatil= (TextView)view.findViewById(R.id.txt_cart_listby);
            holder.txt_price= (TextView)view.findViewById(R.id.txt_cart_prdtprice);
            holder.prd_remove= (TextView)view.findViewById(R.id.txt_cart_remove);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        String prdt_name = deatil_array.get(position).getPrdt_name();
        String prdt_image_url = deatil_array.get(position).getPrdt_image_url();
        String prdt_price = deatil_array.get(position).getPrdt_price();
        String username = deatil_array.get(position).getUsername();

        // Each bind overwrites the shared productid field with this row's id; the remove handler
        // reads the id from the list at the clicked position instead.
        productid = deatil_array.get(position).getPrdt_id();
        System.out.println("----cart_prcdt_id------" + productid);
        holder.txt_deatil.setText("Listed By :"+username);

        holder.txt_name.setText(prdt_name);
        Picasso.with(ctx)
                .load(prdt_image_url)
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.cat_image);
        // The price string is parsed as a float and shown with two decimals, e.g. "12.5" becomes
        // "$12.50".
        holder.txt_price.setText("$"+String.format("%.2f",Float.parseFloat(prdt_price)));


        // A new listener is set on every bind, so a recycled row always removes the product now
        // shown in it.
        holder.prd_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                removeCartItem("https://www.app.example/android/v10/removeCart", Userid, deatil_array.get(position).getPrdt_id(), SellerId);
            }
        });
        return view;
    }

    public void removeCartItem(String url, final String Userid, final String productid, final String SellerId)
    {
        request_remove= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                System.out.println("-------cart get response------"+response);
                try
                {
                    JSONObject jobj = new JSONObject(response);
                    cart_remove =jobj.getString("status");
                    // Compared case-insensitively; only "1" counts as removed and reaches the
                    // listener.
                    if(cart_remove.equalsIgnoreCase("1"))
                    {
                        mCallback.RemoveItem("success");
                    }
                    else
                    {
                        // The server's message is kept in obj_res, and the listener is not called.
                        obj_res =jobj.getString("response");
                    }
                } catch (JSONException e) {
                    // A response that is not JSON or lacks "status" ends here with neither a
                    // callback nor a toast.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                Toast.makeText(ctx, "Could not remove the item. Please try again.", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String,String> params = new HashMap<>();
                params.put("userid",Userid);
                params.put("productid",productid);
                params.put("shopid",SellerId);

                System.out.println("----------id--------"+Userid);
                System.out.println("----------productid--------"+productid);
                System.out.println("----------shopid--------"+SellerId);
                return params;
            }
        };
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        request_remove.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request_remove);
    }
}
