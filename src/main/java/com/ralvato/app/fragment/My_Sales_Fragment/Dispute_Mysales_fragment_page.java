/*
 * Lists a shop's sales orders for status filter 5. onCreateView reads shopId and userId from the
 * login session and calls My_sale, which builds a form POST to the shop-orders endpoint, shows the
 * loader, then queues the request on the app-wide Volley queue. The response callback rebuilds
 * prcd_list from every documentData entry of every shopOrders element and shows either the
 * ListView or the empty image, dismissing the loader on each path. A parse failure keeps any rows
 * already on screen, while a request failure always switches to the empty image.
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

public class Dispute_Mysales_fragment_page extends Fragment {
    ListView mysale_all;
    ImageView img_empyt;
    My_sale_adapter adapter;
    Common_Loader loader;
    StringRequest request;
    SessionManager sessionManager;
    /**
     * Last response status, not the request filter.
     */
    String statu;
    /**
     * Always page 1; nothing here changes it.
     */
    String pageId = "1";
    String shopId="";
    /**
     * Status filter this fragment sends; always 5.
     */
    String status = "5";
    String userId="";

    /**
     * Rows given to each adapter; emptied at the start of every successful reply.
     */
    ArrayList<My_sale_pojo> prcd_list = new ArrayList<My_sale_pojo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dispute_mysales, container, false);
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.get_login_status();
        // Null if the session has no such key.
        shopId = user.get("shopId");
        userId = user.get("userId");

        mysale_all = (ListView)view.findViewById(R.id.mysale_all);
        img_empyt = (ImageView)view.findViewById(R.id.img_empyt);

        loader = new Common_Loader(getActivity());
        // One request per view creation.
        My_sale("https://www.shop.example/android/v10/shop-orders",pageId,shopId,status,userId);

        return  view;
    }
    /**
     * Shows the loader and queues the request; results arrive later in the callbacks.
     */
    private void My_sale(String Url, final String pageId, final String shopId,final String status,final String userId) {
         request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                     // getString also accepts a numeric status, turning 1 into "1"; a missing key
                     // throws to the catch.
                     statu = jObject.getString("status");

                    if(statu.equalsIgnoreCase("1")){
                        JSONObject data = jObject.getJSONObject("data");
                        JSONArray shopOrders = data.getJSONArray("shopOrders");
                        // Cleared before the length check, so a successful reply with no shop
                        // orders leaves no rows.
                        prcd_list.clear();
                        if(shopOrders.length()>0) {
                            for (int i = 0; i < shopOrders.length(); i++) {
                                JSONObject shopOrder = shopOrders.getJSONObject(i);
                                // An absent key makes getJSONArray or getString throw
                                // JSONException, which stops parsing. The empty image is then
                                // shown unless earlier entries are already listed.
                                JSONArray documentData = shopOrder.getJSONArray("documentData");
                                if (documentData.length()>0){
                                    for(int j = 0; j< documentData.length(); j++) {
                                        // Each document is one row: shop orders with 3 and 1
                                        // documents give 4 rows.
                                        JSONObject data_obj = documentData.getJSONObject(j);
                                        System.out.println("---data_obj-------"+data_obj);
                                        My_sale_pojo app_purch = new My_sale_pojo();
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
                                // Called once per shop order inside the outer loop, as is the
                                // adapter rebuild below; the last order's pass sets what is shown.
                                loader.dismiss();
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
                            // No shop orders: the cleared list stays empty.
                            loader.dismiss();
                            mysale_all.setVisibility(View.GONE);
                            img_empyt.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Any status besides "1" is shown as no sales.
                        loader.dismiss();
                        mysale_all.setVisibility(View.GONE);
                        img_empyt.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loader.dismiss();
                    // ListView.getAdapter stays null until setAdapter runs, which happens only
                    // after a pass that had rows; a failure in the second of two orders, after the
                    // first added 2 rows, leaves those 2 rows showing.
                    if (mysale_all.getAdapter() == null) {
                        mysale_all.setVisibility(View.GONE);
                        img_empyt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached after Volley's retries fail, for example on a timeout or an error HTTP
                // status.
                loader.dismiss();
                mysale_all.setVisibility(View.GONE);
                img_empyt.setVisibility(View.VISIBLE);
            }
        })
        {
            // Volley calls this when building the POST body; the returned map is form-encoded.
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
        // Shown before queueing so that each callback path has a loader to dismiss.
        loader.show();
        // 30000 ms is the first timeout; multiplier 1.0 doubles it per retry, so a first retry
        // waits 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, (float) 1.0));
        AppController.getInstance().addToRequestQueue(request);
    }
}
