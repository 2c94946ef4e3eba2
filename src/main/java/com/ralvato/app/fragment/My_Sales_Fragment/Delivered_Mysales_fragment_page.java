/*
 * Lists a shop's sales orders for status filter 3. onCreateView reads the shop and user ids from
 * the login session, binds the list and empty image and calls My_sale. My_sale posts the ids, page
 * 1 and the filter to the shop-orders endpoint through the app-wide Volley queue. The response
 * callback rebuilds prcd_list from every documentData entry inside every shopOrders element and
 * switches between the ListView and the empty image; a failed request shows the empty image.
 */
package com.ralvato.app.fragment.My_Sales_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.My_Purchaces_Sales_Adapter.My_sale_adapter;
import com.ralvato.app.pojo.My_purchaces_Sales_pojo.My_sale_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Delivered_Mysales_fragment_page extends Fragment{
    ListView mysale_all;
    ImageView img_empyt;
    My_sale_adapter adapter;
    Common_Loader loader;
    StringRequest request;
    SessionManager sessionManager;
    /**
     * Last response's status field, separate from the request filter.
     */
    String statu;
    /**
     * Only page 1 is requested; no code here changes it.
     */
    String pageId = "1";
    String shopId="";
    /**
     * Filter value sent as "status"; here always 3.
     */
    String status = "3";
    String userId="";

    /**
     * Row list handed to each new adapter; emptied on every successful reply before parsing.
     */
    ArrayList<My_sale_pojo> prcd_list = new ArrayList<My_sale_pojo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_devliver_mysales, container, false);
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.get_login_status();
        // A missing session key yields null here.
        shopId = user.get("shopId");
        userId = user.get("userId");

        mysale_all = (ListView)view.findViewById(R.id.mysale_all);
        img_empyt = (ImageView)view.findViewById(R.id.img_empyt);

        loader = new Common_Loader(getActivity());
        // Called from onCreateView, so each new view of this fragment issues its own request.
        My_sale("https://www.shop.example/android/v10/shop-orders",pageId,shopId,status,userId);

        return  view;
    }
    /**
     * Queues the request and returns; all view updates come from the callbacks.
     */
    private void My_sale(String Url, final String pageId, final String shopId,final String status,final String userId) {
         request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                     // org.json's getString turns a number into text, so a numeric 1 matches too;
                     // a missing key throws.
                     statu = jObject.getString("status");

                    if(statu.equalsIgnoreCase("1")){
                        JSONObject data = jObject.getJSONObject("data");
                        JSONArray shopOrders = data.getJSONArray("shopOrders");
                        // Cleared before the length check, so a successful reply with no shop
                        // orders also empties the rows.
                        prcd_list.clear();
                        if(shopOrders.length()>0) {
                            // Each document of each shop order becomes a row: 2 orders with 1 and
                            // 4 documents yield 5 rows.
                            for (int i = 0; i < shopOrders.length(); i++) {
                                JSONObject shopOrder = shopOrders.getJSONObject(i);
                                JSONArray documentData = shopOrder.getJSONArray("documentData");
                                if (documentData.length()>0){
                                    for(int j = 0; j< documentData.length(); j++) {
                                        JSONObject data_obj = documentData.getJSONObject(j);
                                        System.out.println("---data_obj-------"+data_obj);
                                        My_sale_pojo app_purch = new My_sale_pojo();
                                        // A missing key or missing sales or ord object throws;
                                        // parsing stops and rows added so far stay.
                                        app_purch.setUpdatedAt(data_obj.getString("updatedAt"));
                                        app_purch.setPayment_mode(data_obj.getString("payment_mode"));
                                        app_purch.setOrder_number(data_obj.getString("order_number"));
                                        app_purch.setSubtotal(data_obj.getString("subtotal"));
                                        app_purch.setStatus(data_obj.getString("shop_status"));
                                        JSONObject jsonObject = data_obj.getJSONObject("sales");
                                        app_purch.setAdmin(jsonObject.getString("admin"));
                                        JSONObject jsonObjects = data_obj.getJSONObject("ord");
                                        app_purch.setUsername(jsonObjects.getString("username"));


                                        prcd_list.add(app_purch);
                                    }
                                }
                                // Inside the outer loop, so this runs after each shop order and
                                // builds a new adapter each time; the last pass leaves the views
                                // as shown.
                                if (prcd_list.size()>0){
                                    mysale_all.setVisibility(View.VISIBLE);
                                    img_empyt.setVisibility(View.GONE);
                                    adapter = new My_sale_adapter(getActivity(), prcd_list);
                                    mysale_all.setAdapter(adapter);
                                }else {
                                    mysale_all.setVisibility(View.GONE);
                                    img_empyt.setVisibility(View.VISIBLE);
                                }
                            }//shop order last
                        }else {
                            // Zero shop orders: the already cleared list stays empty and the empty
                            // image shows.
                            mysale_all.setVisibility(View.GONE);
                            img_empyt.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Statuses other than "1" show the empty image without touching prcd_list.
                        mysale_all.setVisibility(View.GONE);
                        img_empyt.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the views keep their last state.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached when the request fails after Volley's retries, for example on a timeout.
                mysale_all.setVisibility(View.GONE);
                img_empyt.setVisibility(View.VISIBLE);
            }
        })
        {
            // Volley calls getParams when building the POST body, and the map is sent
            // form-encoded.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("-----Mysale--------" + params);
                params.put("pageId", pageId);
                params.put("shopId", shopId);
                params.put("status", status);
                params.put("userId", userId);

                return params;
            }
        };
        // First timeout is 30000 ms; multiplier 1.0 doubles it each retry, so a first retry gets
        // 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, (float) 1.0));
        AppController.getInstance().addToRequestQueue(request);
    }
}
