/*
 * Shows the user's liked products in a two-column grid and pages through them with form-encoded
 * Volley POST requests to one endpoint. When the view is created it reads the user id from the
 * session and, if a connection is available, requests page 1. That response clears and refills the
 * shared like_pojo list and installs a new My_liked_Adapter over it. Scrolling to the last item
 * then calls the load-more method with the current pageid; its response appends to the same list
 * and notifies the existing adapter. The isLoading, isLastPage and pageid fields are shared by
 * both responses and the scroll listener, and together they decide whether another page is
 * requested.
 */
package com.ralvato.app.editor.tabs.MyLikes;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragMyLikesProducts extends Fragment {
    RecyclerView rlProducts;
    /**
     * Built by each first-page response. The load-more response only calls notifyDataSetChanged on
     * it, so paging relies on a first page having been shown.
     */
    My_liked_Adapter customAdapter;
    GridLayoutManager gridLayoutManager;

    ConnectionDetector cd;
    SessionManager sessionManager;
    /**
     * Passed to the adapter and filled by both responses. The load-more path only appends to it
     * and then notifies the adapter.
     */
    ArrayList<Looks_MyItems_Single> like_pojo = new ArrayList<>();
    /**
     * Next page to request on scroll. onCreateView sets it to 1, a first-page response that leaves
     * the list non-empty advances it to 2, and each load-more response holding at least one
     * product adds 1.
     */
    int pageid = 1;
    TextView txt_empty;
    /**
     * Sent as the userId form field by both requests.
     */
    String str_userId = "";
    /**
     * Set before every request. A response with status "1" or a failed next-page request clears
     * it, so until then the scroll listener sends nothing more.
     */
    private boolean isLoading;
    /**
     * Once set, only a newly created view clears it, and until then scrolling no longer requests
     * pages.
     */
    private boolean isLastPage;
    /**
     * Read from the fragment arguments and handed to the adapter unchanged.
     */
    Boolean editorstatus;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frage_liked_sets, container, false);
        sessionManager = new SessionManager(getActivity());
        cd = new ConnectionDetector(getActivity());
        // The session map's "userId" entry becomes str_userId.
        HashMap<String, String> user = sessionManager.get_login_status();
        str_userId = user.get("userId");

        // Two spans in a vertical grid, so products appear two per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rlProducts = (RecyclerView) view.findViewById(R.id.rel_sets);

        txt_empty = (TextView) view.findViewById(R.id.txt_empty);
        txt_empty.setText("No Liked Products");
        Bundle args = getArguments();
        // A missing "status" key yields false, but the arguments bundle itself must be present
        // because it is used without a check.
        editorstatus = args.getBoolean("status");
        // Reset so a recreated view starts paging from page 1 again. like_pojo keeps its old rows
        // until a first-page response with status "1" clears it.
        pageid = 1;
        isLastPage = false;
        // Offline, no request is made and no adapter is set. The grid then has no items, and the
        // listener's four-item minimum keeps it from paging.
        if (cd.isConnectingToInternet()) {
            get_liked_products_list("https://www.styleapp.example/android/v10/my-favourites");
        }
        rlProducts.setLayoutManager(gridLayoutManager);
        rlProducts.addOnScrollListener(recyclerViewOnScrollListener);

        return view;
    }

    /**
     * Requests the next page once the last item is on screen, unless a request is in flight or the
     * last page has been reached.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (gridLayoutManager != null) {
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                System.out.println("=========chan==load_more====>" + pageid);

                if (!isLoading && !isLastPage) {
                    // Reaching the item count means the last item is visible. Example: 10 items,
                    // first visible position 6 and 4 children on screen give 6 + 4 = 10 >= 10, so
                    // page pageid is requested. The position check skips -1, which is returned
                    // when nothing is visible, and lists with fewer than four items never page.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 4) {
                        get_liked_products_list_more("https://www.styleapp.example/android/v10/my-favourites", pageid);
                    }
                }
            }
        }
    };

    ///////////////////GET LIKED PRODUCTS/////////////////////
    public void get_liked_products_list(String url) {
        // Set before queuing so the scroll listener cannot start a load-more request while the
        // first page is in flight.
        isLoading = true;
        StringRequest jsonObreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("=====get_liked_products_list====>" + s);

                try {
                    JSONObject response = new JSONObject(String.valueOf(s));
                    // Any other status leaves the list and isLoading as they are and goes straight
                    // to the size check below.
                    if (response.getString("status").equals("1")) {
                        // Cleared only after a successful status, so a reload replaces the rows
                        // instead of adding to them.
                        like_pojo.clear();
                        isLoading = false;

                        JSONArray jsonArray = response.getJSONArray("productdata");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Looks_MyItems_Single p = new Looks_MyItems_Single();
                                // "productId", "name" and "slug" are read without a has() check.
                                // If one is missing, the outer catch ends the parse: rows added so
                                // far stay in the list, but no adapter is set and pageid does not
                                // advance.
                                p.setPrdt_id(object.getString("productId"));
                                // Image path, with later steps overriding earlier ones. For type
                                // "image", the "images" value is first taken as a string. A
                                // non-empty Org_images array then replaces it with its first
                                // entry's url258. Otherwise an "images" array supplies its first
                                // url258, or an empty string if that array is empty. If "images"
                                // is not an array, the path from the type step stays.
                                if (object.has("type") && object.getString("type").equals("image")) {
                                    p.setImage_path(object.getString("images"));
                                    p.setProducttype(object.getString("type"));
                                }
                                if (object.has("Org_images")) {
                                    JSONArray orgImages = object.getJSONArray("Org_images");
                                    if (orgImages.length() > 0) {
                                        p.setImage_path(orgImages.getJSONObject(0).getString("url258"));
                                    } else {
                                        if (object.has("images") && object.get("images") instanceof JSONArray) {
                                            try {
                                                JSONArray imagesArray = object.getJSONArray("images");
                                                if (imagesArray.length() > 0) {
                                                    p.setImage_path(imagesArray.getJSONObject(0).getString("url258"));
                                                } else {
                                                    p.setImage_path("");
                                                }
                                            } catch (Exception e) {
                                                // A failure reading the fallback array is only
                                                // printed, and the product is still added with
                                                // whatever path it already had.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    if (object.has("images") && object.get("images") instanceof JSONArray) {
                                        JSONArray imagesArray = object.getJSONArray("images");
                                        if (imagesArray.length() > 0) {
                                            p.setImage_path(imagesArray.getJSONObject(0).getString("url258"));
                                        } else {
                                            p.setImage_path("");
                                        }
                                    }
                                }

                                p.setName(object.getString("name"));
                                p.setSlug(object.getString("slug"));
                                if (object.has("userid")) {
                                    p.setUserid(object.getString("userid"));
                                }
                                if (object.has("pro_type")) {
                                    p.setType(object.getString("pro_type"));
                                }
                                // Price may be an object, from which only "sale" is taken, or a
                                // plain string. Any other type, such as a number, leaves the price
                                // unset.
                                if (object.has("price")) {
                                    if (object.get("price") instanceof JSONObject) {
                                        JSONObject salePrice = object.getJSONObject("price");
                                        if (salePrice.has("sale")) {
                                            p.setPrice(salePrice.getString("sale"));
                                        }
                                    } else if (object.get("price") instanceof String) {
                                        p.setPrice(object.getString("price"));
                                    }
                                }

                                // Values that CommonMethods.isNullorEmpty rejects are not stored.
                                if (object.has("image_webp") && !CommonMethods.isNullorEmpty(object.getString("image_webp"))) {
                                    p.setImage_webp(object.getString("image_webp"));
                                }
                                if (object.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(object.getString("thumb_image_webp"))) {
                                    p.setThumb_image_webp(object.getString("thumb_image_webp"));
                                }
                                like_pojo.add(p);
                            }
                        } else {
                            // An empty productdata array shows the empty text. The list is empty
                            // after the clear above, so the size check below also sets isLastPage.
                            txt_empty.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs whatever the status was. Example: status "1" with 3 products moves
                    // pageid from 1 to 2, hides the empty text and installs a fresh adapter. An
                    // empty list instead sets isLastPage, so scrolling never pages.
                    if (like_pojo != null && like_pojo.size() > 0) {
                        pageid++;
                        txt_empty.setVisibility(View.GONE);
                        // A new adapter is built on every first-page load, and the load-more path
                        // reuses this instance.
                        customAdapter = new My_liked_Adapter(getContext(), like_pojo, "products", rlProducts, editorstatus, null);
                        rlProducts.setAdapter(customAdapter);
                        System.out.println("===========SetsLikes_adapter===========>" + like_pojo.size());
                    } else {
                        isLastPage = true;
                        txt_empty.setVisibility(View.VISIBLE);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("=========chan===error======>" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the POST body. The first load always asks for
                // page 1 and does not use the pageid field.
                Map<String, String> hashMapParams = new HashMap<String, String>();
                hashMapParams.put("userId", str_userId);
                hashMapParams.put("pageId", "1");
                System.out.println("===get_liked_products_list==>" + url + "," + hashMapParams);
                return hashMapParams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // 30-second initial timeout, with Volley's default retry count and backoff multiplier, so
        // a request that times out may be sent again.
        int socketTimeout = 30000;
        jsonObreq.setRetryPolicy(new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the app-wide queue. Volley's default delivery runs the listeners above on the main
        // thread, which lets them update views directly.
        AppController.getInstance().addToRequestQueue(jsonObreq);
    }


    //////////GET LIKED PRODUCTS LOAD MORE/////////////
    public void get_liked_products_list_more(String url, final int pageId) {
        // The pageId argument is captured when the request is built, and getParams sends that
        // value even if the pageid field changes while the request waits.
        isLoading = true;
        StringRequest jsonObreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("=========chan===Liked==prodresp====>" + s);

                try {
                    JSONObject response = new JSONObject(String.valueOf(s));
                    // Any other status sets isLastPage and leaves isLoading true, so both flags
                    // stop further scroll requests.
                    if (response.getString("status").equals("1")) {
                        isLoading = false;

                        JSONArray jsonArray = response.getJSONArray("productdata");
                        // A status "1" response with an empty array clears isLoading without
                        // advancing pageid or setting isLastPage, so the next scroll asks for the
                        // same page again.
                        if (jsonArray.length() > 0) {
                            // Advanced before the items are parsed, so the page counts as fetched
                            // even if an item below fails to parse.
                            pageid++;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Looks_MyItems_Single p = new Looks_MyItems_Single();
                                p.setPrdt_id(object.getString("productId"));
                                // For type "image" this path also reads "price" as a string here,
                                // and the price block below may replace it.
                                if (object.has("type") && object.getString("type").equals("image")) {
                                    p.setImage_path(object.getString("images"));
                                    p.setPrice(object.getString("price"));
                                    p.setProducttype(object.getString("type"));
                                }
                                if (object.has("Org_images")) {
                                    JSONArray orgImages = object.getJSONArray("Org_images");
                                    if (orgImages.length() > 0) {
                                        p.setImage_path(orgImages.getJSONObject(0).getString("url258"));
                                    } else {
                                        if (object.has("images") && object.get("images") instanceof JSONArray) {
                                            JSONArray imagesArray = object.getJSONArray("images");
                                            if (imagesArray.length() > 0) {
                                                p.setImage_path(imagesArray.getJSONObject(0).getString("url258"));
                                            } else {
                                                p.setImage_path("");
                                            }
                                        }
                                    }
                                } else {
                                    // Same image-path precedence as the first-page parse, except
                                    // that the try surrounds the branch without Org_images.
                                    if (object.has("images") && object.get("images") instanceof JSONArray) {
                                        try {
                                            JSONArray imagesArray = object.getJSONArray("images");
                                            if (imagesArray.length() > 0) {
                                                p.setImage_path(imagesArray.getJSONObject(0).getString("url258"));
                                            } else {
                                                p.setImage_path("");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (object.has("image_webp") && !CommonMethods.isNullorEmpty(object.getString("image_webp"))) {
                                    p.setImage_webp(object.getString("image_webp"));
                                }
                                if (object.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(object.getString("thumb_image_webp"))) {
                                    p.setThumb_image_webp(object.getString("thumb_image_webp"));
                                }
                                // A missing "name" or "slug" throws to the outer catch, which ends
                                // paging.
                                p.setName(object.getString("name"));
                                p.setSlug(object.getString("slug"));
                                if (object.has("userid")) {
                                    p.setUserid(object.getString("userid"));
                                }
                                if (object.has("pro_type")) {
                                    p.setType(object.getString("pro_type"));
                                }
                                // Accepts the object form {"sale": ...} or a plain string. Any
                                // other form throws inside this try and keeps any price set earlier.
                                try {
                                    if (object.get("price") instanceof String) {
                                        p.setPrice(object.getString("price"));
                                    } else {
                                        p.setPrice(object.getJSONObject("price").getString("sale"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                like_pojo.add(p);
                            }
                        }
                    } else {
                        isLastPage = true;
                    }
                    // Notifies whenever the list is non-empty, even if this page added nothing.
                    // customAdapter exists here because paging starts only after the adapter has
                    // at least four items.
                    if (like_pojo != null && like_pojo.size() > 0) {
                        customAdapter.notifyDataSetChanged();
                        System.out.println("===========SetsLikes_adapter===========>" + like_pojo.size());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any parse error ends paging. Rows already added before the error stay in the
                    // list, and the adapter is notified of them.
                    isLastPage = true;
                    if (customAdapter != null) {
                        customAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("=========chan===error======>" + volleyError);
                // A network error lets the next scroll ask for the same page again.
                isLoading = false;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMapParams = new HashMap<String, String>();
                hashMapParams.put("userId", str_userId);
                // The page number captured when this request was created.
                hashMapParams.put("pageId", String.valueOf(pageId));
                System.out.println("=============favouraties===============>" + hashMapParams);
                return hashMapParams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = 30000;
        jsonObreq.setRetryPolicy(new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObreq);
    }

}
