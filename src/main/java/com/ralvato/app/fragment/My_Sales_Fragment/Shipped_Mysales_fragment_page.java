/*
 * Fetches the first page of a shop's sales orders in status "2" and shows them in a list, or shows
 * an empty-state image instead. onCreateView takes shopId and userId from the stored login
 * session, binds the views, and calls My_sale. My_sale posts these ids with the page and status
 * through the app-wide Volley queue. Its listener turns every documentData entry of every returned
 * order into a My_sale_pojo in prcd_list and attaches My_sale_adapter. A failed status, an empty
 * order list or a request error hides the list and shows the image.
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

public class Shipped_Mysales_fragment_page extends Fragment {

    /**
     * Form fields sent with the request; status "2" is the only request value that differs from
     * the process tab, which sends "1".
     */
    String pageId="1";
    String shopId= "";
    String  status="2";
    String userId="";
    /**
     * Rows for the list; emptied at the start of each successful non-empty response, so a reload
     * replaces the old rows.
     */
    ArrayList<My_sale_pojo> prcd_list = new ArrayList<>();
    ListView mysale_all;
    ImageView img_empyt;
    StringRequest request;
    SessionManager sessionManager;

    Common_Loader loader;
    /**
     * Holds the response status so the anonymous listener can store it in the enclosing object.
     */
    String statu;
    My_sale_adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shipped_mysales, container, false);

        sessionManager = new SessionManager(getActivity());
        // Session ids are read before the request is built and passed in as final arguments.
        HashMap<String, String> user = sessionManager.get_login_status();
        shopId = user.get("shopId");
        userId = user.get("userId");

        mysale_all=(ListView)view.findViewById(R.id.mysale_all);
        img_empyt=(ImageView)view.findViewById(R.id.img_empyt);

        loader=new Common_Loader(getActivity());
        // Issued on each view creation, so a recreated view reloads page 1.
        My_sale("https://www.app-host.example/android/v10/shop-orders", pageId, shopId, status, userId);
        return view;
    }
    /**
     * Creates the POST, configures its timeout and retry, and enqueues it; the listeners run later
     * and update the views bound in onCreateView.
     */
    private void My_sale(String urls, final String pageId, final String shopId, final String status, final String userId) {
        request = new StringRequest(Request.Method.POST, urls, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jobj = new JSONObject(response);
                    statu = jobj.getString("status");
                    // Success is the text "1" in any letter case; anything else leads to the empty
                    // image.
                    if (statu.equalsIgnoreCase("1")) {

                        // A missing or mistyped key makes any of these getters throw
                        // JSONException, which is only printed, so the views keep their previous
                        // state.
                        JSONObject jobj_detl =jobj.getJSONObject("data");

                        JSONArray jsonArray = jobj_detl.getJSONArray("shopOrders");

                        if(jsonArray.length()>0) {

                            prcd_list.clear();
                            // One row per documentData entry across all orders; e.g. orders
                            // holding 1 and 2 entries yield 3 rows.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj_ar = jsonArray.getJSONObject(i);

                                JSONArray jobj_prdctDt_ar = jobj_ar.getJSONArray("documentData");

                                if(jobj_prdctDt_ar.length()>0) {
                                    for (int j = 0; j < jobj_prdctDt_ar.length(); j++) {

                                        JSONObject data_obj = jobj_prdctDt_ar.getJSONObject(j);
                                        System.out.println("---data_obj-------" + data_obj);

                                        My_sale_pojo sales_pjo = new My_sale_pojo();
                                        sales_pjo.setUpdatedAt(data_obj.getString("updatedAt"));
                                        sales_pjo.setPayment_mode(data_obj.getString("payment_mode"));
                                        sales_pjo.setOrder_number(data_obj.getString("order_number"));
                                        sales_pjo.setSubtotal(data_obj.getString("subtotal"));
                                        // The row status is taken from shop_status inside each
                                        // entry.
                                        sales_pjo.setStatus(data_obj.getString("shop_status"));

                                        // admin is read from the nested sales object and username
                                        // from the nested ord object; a missing one ends parsing,
                                        // and earlier rows remain in prcd_list.
                                        JSONObject obj_sales=data_obj.getJSONObject("sales");

                                        sales_pjo.setAdmin(obj_sales.getString("admin"));

                                        JSONObject obj_user=data_obj.getJSONObject("ord");
                                        sales_pjo.setUsername(obj_user.getString("username"));
                                        prcd_list.add(sales_pjo);
                                    }
                                }

                                // Evaluated once per order inside the outer loop, so the adapter
                                // is rebuilt over the rows gathered so far; the final pass lists
                                // every row, and an order with no entries shows the image only if
                                // no earlier order added rows.
                                if (prcd_list.size() > 0) {
                                    mysale_all.setVisibility(View.VISIBLE);
                                    img_empyt.setVisibility(View.GONE);

                                    adapter = new My_sale_adapter(getActivity(), prcd_list);
                                    mysale_all.setAdapter(adapter);

                                } else {

                                    mysale_all.setVisibility(View.GONE);
                                    img_empyt.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        else {
                            // Successful response whose shopOrders array is empty.
                            mysale_all.setVisibility(View.GONE);
                            img_empyt.setVisibility(View.VISIBLE);

                        }
                    }
                    else{
                        mysale_all.setVisibility(View.GONE);
                        img_empyt.setVisibility(View.VISIBLE);

                    }
                }

                catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on a network failure or when both attempts time out.
                mysale_all.setVisibility(View.GONE);
                img_empyt.setVisibility(View.VISIBLE);
            }
        }) {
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
        // 30 seconds per attempt and one retry; the multiplier of 1.0 keeps the retry timeout at
        // 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }


}
