/*
 * Shows the user's liked products in a grid and hands a tapped product to the host activity. When
 * the view is created and the device is online, it posts userId and pageId to the my-likes
 * endpoint and turns each productData entry into a Looks_MyItems_Single. Responses chain: page 1
 * builds a new list and adapter, and each later page appends to that list and notifies the
 * adapter. Every non-empty page triggers the next request, up to page 3. The PageId field is
 * shared between getParams, which sends it, and the response handler, which advances it.
 */
package com.ralvato.app.editor.tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Looks_Editor_Adapter.Looks_MyItems_Adapter;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_looks_Mylikes extends BaseLookFragment {
    GridView exp_gridview;
    LinearLayout lnr_empty_myitems, lnr_grid_myitem;
    String status;
    ArrayList<Looks_MyItems_Single> arrMyItems;
    Looks_MyItems_Adapter adapter_myItems;
    Context context;
    ConnectionDetector cd;
    Common_Loader loader;
    StringRequest str_mylikes;
    Integer size_of_array;
    /**
     * getParams reads this when Volley builds the request body. The response handler raises it
     * before the next request is queued, so each request sends the page current at that time.
     */
    int PageId = 1;
    String userId;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_look_myitems, container, false);

        init(view);
        return view;
    }

    public void init(View view) {
        context = getActivity();
        cd = new ConnectionDetector(context);
        loader = new Common_Loader(context);
        sessionManager = new SessionManager(context);
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");
        lnr_empty_myitems = (LinearLayout) view.findViewById(R.id.lnr_empty_myitems);
        lnr_grid_myitem = (LinearLayout) view.findViewById(R.id.lnr_grid_myitems);
        exp_gridview = (GridView) view.findViewById(R.id.grid_myitems);
        // Resetting the page and the list on every view creation makes the first response build a
        // fresh list instead of appending to items from an earlier view.
        PageId = 1;
        arrMyItems = null;
        if (cd.isConnectingToInternet()) {
            JsonRequest_myLikes("https://api.looksapp.example/android/json/v10/looks/my-likes");
        }
        exp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The position indexes arrMyItems directly because the adapter is built on that
                // same list. Items whose image path is empty are not passed to the host.
                if (!arrMyItems.get(position).getImage_path().equalsIgnoreCase("")) {
                    myItem.imageSelected(arrMyItems.get(position));
                }

            }
        });

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement LOOK_MYITEM; it receives the tapped item through
            // myItem.
            myItem = (LOOK_MYITEM) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }


    public void JsonRequest_myLikes(final String urlJsonObj) {

        // A form POST whose body is built by the getParams override below.
        str_mylikes = new StringRequest(Request.Method.POST,
                urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("---------url mylikes response------------" + response);
                try {
                    JSONObject resObj = new JSONObject(response);
                    // getString throws JSONException when the status key is missing. The catch
                    // block below then closes the loader and shows the empty view if nothing has
                    // loaded yet.
                    status = resObj.getString("status");
                    // Only status "1" is processed. Any other status closes the loader and shows
                    // the empty view when nothing has loaded yet.
                    if (status.equalsIgnoreCase("1")) {


                        JSONArray productArr = resObj.getJSONArray("productData");

                        if (productArr.length() > 0) {
                            // Page 1 always starts a new list. A later page creates one only if
                            // none exists, so it appends whenever a list is already present.
                            if (PageId == 1) {
                                arrMyItems = new ArrayList<Looks_MyItems_Single>();
                            } else if (arrMyItems == null) {
                                arrMyItems = new ArrayList<Looks_MyItems_Single>();
                            }


                            for (int i = 0; i < productArr.length(); i++) {
                                Looks_MyItems_Single item = new Looks_MyItems_Single();

                                JSONObject product = productArr.getJSONObject(i);
                                // Missing keys become empty strings, so the adapter and the click
                                // handler see "" rather than null.
                                if (product.has("_id")) {
                                    item.setId(product.getString("_id"));
                                } else {
                                    item.setId("");
                                }
                                if (product.has("slug")) {
                                    item.setSlug(product.getString("slug"));
                                } else {
                                    item.setSlug("");
                                }
                                if (product.has("shop")) {
                                    item.setShopId(product.getString("shop"));
                                } else {
                                    item.setShopId("");
                                }

                                // Every liked item gets an empty price and the same fixed type
                                // string.
                                item.setPrice("");
                                item.setType("Ralvato");

                                if (product.has("image")) {
                                    // The url258 image is preferred, then url. With neither, the
                                    // path stays empty and a tap on the item is ignored.
                                    JSONObject imgobj = product.getJSONObject("image");
                                    if (imgobj.has("url258")) {
                                        item.setImage_path(imgobj.getString("url258"));
                                    } else if (imgobj.has("url")) {
                                        item.setImage_path(imgobj.getString("url"));
                                    } else {
                                        item.setImage_path("");
                                    }
                                } else {
                                    item.setImage_path("");
                                }

                                arrMyItems.add(item);

                            }

                        }
                        // The list stays null only when no page has returned products yet. Page 1
                        // installs a new adapter and shows the grid; later pages only refresh the
                        // existing adapter.
                        if (arrMyItems != null) {
                            if (PageId == 1) {

                                lnr_empty_myitems.setVisibility(View.GONE);
                                lnr_grid_myitem.setVisibility(View.VISIBLE);
                                adapter_myItems = new Looks_MyItems_Adapter(context, arrMyItems);
                                exp_gridview.setAdapter(adapter_myItems);
                            } else {
                                adapter_myItems.notifyDataSetChanged();
                            }
                        } else {
                            loader.dismiss();
                            lnr_empty_myitems.setVisibility(View.VISIBLE);
                            lnr_grid_myitem.setVisibility(View.GONE);
                        }

                        // Up to three pages are fetched one after another
                        if (PageId == 3) {
                            loader.dismiss();
                        }
                        // Trace: page 1 returns 10 items, so PageId becomes 2 and page 2 is
                        // requested. Page 2 returns 5, so PageId becomes 3 and page 3 is
                        // requested. That response meets PageId == 3, which closes the loader with
                        // no further request. If page 2 came back empty instead, PageId would
                        // still become 3, but the loader would close and the chain would stop
                        // there.
                        if (PageId < 3) {
                            PageId += 1;
                            if (productArr.length() > 0) {
                                JsonRequest_myLikes("https://api.looksapp.example/android/json/v10/looks/my-likes");
                            } else {
                                loader.dismiss();
                            }
                        }


                    } else {
                        loader.dismiss();
                        if (arrMyItems == null) {
                            lnr_empty_myitems.setVisibility(View.VISIBLE);
                            lnr_grid_myitem.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    // A parse failure keeps any items already loaded from earlier pages and falls
                    // back to the empty view only when there are none.
                    e.printStackTrace();
                    loader.dismiss();
                    if (arrMyItems == null) {
                        lnr_empty_myitems.setVisibility(View.VISIBLE);
                        lnr_grid_myitem.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                // A network error only closes the loader. The views stay as they were and no
                // further page is requested.
                loader.dismiss();
            }


        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                System.out.println("--------userId---" + userId);
                System.out.println("--------pageId---" + PageId);
                params.put("userId", userId);
                params.put("pageId", String.valueOf(PageId));
                return params;
            }
        };
        // The loader is shown before every page request; the response and error paths above are
        // what close it.
        loader.show();
        System.out.println("---------url mylikes look------------" + urlJsonObj);
        // The timeout is 30000 ms with one retry. With Volley's default backoff multiplier of 1,
        // the retry waits up to 60000 ms, so one page can take about 90 seconds before the error
        // listener runs.
        str_mylikes.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000, 1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(str_mylikes);
    }


}
