/*
 * Loads a filtered product list from the server and shows it in a paged grid. onCreateView reads a
 * stored slug, tag and mode flag, turns them into a JSON filter object, and requests page 0 of the
 * filter-result endpoint. get_closet_listing_items parses each reply into parallel string lists,
 * one entry per product at the same index, and then either builds the grid adapter (page 0) or
 * refreshes it after appending (later pages). A scroll listener asks for the next page through
 * pageid and the loadmore gate, which the reply handler resets. The inner filteradapter binds rows
 * from such lists and calls favProduct and internalShare. The changeadapter preferences carry a
 * row position from a message click to onResume.
 */
package com.ralvato.app.instrazefilter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Closet_Listing_items_adapter;
import com.ralvato.app.java.CustomDialogClass;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.ServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Closet_Listing_items_frag extends Fragment {
    GridView grid;
    ProgressBar pshow;
    /**
     * Index of the next page to request. It stays 0 until the first reply parses, which keeps the
     * scroll listener from paging before page 0 arrives. After that it is appended to the URL as
     * page=N.
     */
    int pageid = 0;
    /**
     * Gate for the scroll listener. At 0 it allows one request, and the listener sets it to 1.
     * Only a parsed reply with a nonzero count sets it back to 0, so a reply with count 0 stops
     * further paging.
     */
    int loadmore = 0;
    Closet_Listing_items_adapter items_adapter;
    /**
     * Per-product lists filled in get_closet_listing_items. Each parsed result appends one entry
     * to each list, so index i in any list describes the same product. Page 0 replaces the lists;
     * later pages append to them.
     */
    ArrayList<String> imagedisplay;
    ArrayList<String> productname;
    ArrayList<String> slugarray;
    ArrayList<String> productcomment;
    ArrayList<String> productidarray;
    ArrayList<String> productlike;
    ArrayList<String> productattr;
    ArrayList<String> stock;
    ArrayList<String> extra;
    ArrayList<String> userfav;
    ArrayList<String> productdeaamount;
    ArrayList<String> productsale;
    ArrayList<String> productregular;

    /**
     * Keys and values parsed from the slug's query string, kept as two lists matched by index.
     */
    ArrayList<String> heading;
    ArrayList<String> name;
    String status_internal, message_internal = "", share_point = "";
    String userId = "";
    String categoryname;
    String BaseUrl = "https://www.closetapp.example/";
    String status_fav = "";
    SessionManager sessionManager;
    StringRequest request_favProduct;
    SharedPreferences pref;
    filteradapter filterAdapter;
    /**
     * newsfeedlink holds the last page URL built. count holds the count field of the last reply as
     * text; it is compared with "0" to decide whether paging goes on.
     */
    String newsfeedlink, count = "0";
    /**
     * Built once in onCreateView and reused unchanged for every later page URL, so only the page
     * parameter differs between requests.
     */
    JSONObject json_filter;
    Integer offset = 0;
    boolean searchCloset;
    TextView txt_empty_View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View rootView = inflater.inflate(R.layout.closet_listing_items_grid, container, false);
        pshow = (ProgressBar) rootView.findViewById(R.id.pshow);
        grid = (GridView) rootView.findViewById(R.id.grid1);
        txt_empty_View = (TextView) rootView.findViewById(R.id.txt_empty_View);

        // Clears the changeadapter preferences each time the view is created. This keeps onResume
        // from applying a position or changed flag left from an earlier visit to the new list.
        pref = getActivity().getApplicationContext().getSharedPreferences("changeadapter", Context.MODE_PRIVATE);
        final Editor editor = pref.edit();
        editor.clear();
        editor.commit();

        sessionManager = new SessionManager(getActivity());
        // userId from the session is sent as commonId on every filter request and as the user in
        // like and share calls.
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");

        heading = new ArrayList<>();
        heading.clear();
        name = new ArrayList<>();
        name.clear();

        // Created here, before any reply, because onResume reads its size. The reply handler
        // clears it in place instead of replacing it.
        productidarray = new ArrayList<>();

        // Three stored values pick the request. slugna is the slug, possibly with a query string.
        // tagname fills categoryIds on the category path. test chooses between the query-string
        // path (0, also the default when missing) and the category path.
        SharedPreferences pref1 = getActivity().getApplicationContext().getSharedPreferences("slugname", Context.MODE_PRIVATE);
        String slugna = pref1.getString("slugna","");
        String tagname = pref1.getString("tagname","");
        String test = pref1.getString("test", "0");

        // When searchCloset is set, only the POST search runs. Its reply is only logged, so the
        // grid is not filled.
        if (searchCloset) {
            searchCloset();
        } else if (test.equalsIgnoreCase("0")) {
            // With test at 0 and no "?" in the slug, no request is made here and the grid stays
            // empty.
            if (slugna.contains("?")) {
                // query string of the slug holds the filter as key=value pairs
                String[] splitrec = slugna.split("\\?");
                String filter_record = splitrec[1];
                // Only a query string with at least one "=" is parsed into pairs. Filter fields
                // missing from it take their default below.
                if (filter_record.contains("=")) {
                    // Worked example: the query "brand=x&price=2&brand=y" gives heading [brand,
                    // price] and name [x, 2]. The second brand is skipped, so the first value
                    // wins. A pair "tags" with no "=" stores an empty value.
                    String[] separated = filter_record.split("\\&");

                    for (int i = 0; i < separated.length; i++) {
                        // Each pair is split on "=". A value is added only with a new heading,
                        // and the lookups below read name at the index found in heading, so they
                        // rely on the two lists staying aligned index for index.
                        String[] separated1 = separated[i].split("\\=");

                        if (!heading.contains(separated1[0])) {
                            heading.add(separated1[0]);
                            name.add(separated1.length > 1 ? separated1[1] : "");
                        }

                    }
                }

                // Every filter key is written, with a default when the query lacks it, so the
                // server always gets the same set of fields. Most defaults are empty strings,
                // while sort_status defaults to false.
                json_filter = new JSONObject();
                try {
                    JSONArray priceArray = new JSONArray();
                    int i1 = heading.indexOf("min_price");
                    if (i1 >= 0) {
                        String min_price = name.get(i1);
                        json_filter.put("min_price", min_price);
                    } else {
                        json_filter.put("min_price", "");
                    }

                    int i2 = heading.indexOf("max_price");
                    if (i2 >= 0) {
                        String max_price = name.get(i2);
                        json_filter.put("max_price", max_price);
                    } else {
                        json_filter.put("max_price", "");
                    }

                    int i3 = heading.indexOf("category");
                    if (i3 >= 0) {
                        String category = name.get(i3);
                        json_filter.put("category", category);
                    } else {
                        json_filter.put("category", "");
                    }

                    int i4 = heading.indexOf("sort_status");
                    if (i4 >= 0) {
                        String sort_status = name.get(i4);
                        json_filter.put("sort_status", sort_status);
                    } else {
                        json_filter.put("sort_status","false");
                    }

                    int i5 = heading.indexOf("brand");
                    if (i5 >= 0) {
                        String brand = name.get(i5);
                        json_filter.put("brand", brand);
                    } else {
                        json_filter.put("brand", "");
                    }

                    int i6 = heading.indexOf("tags");
                    if (i6 >= 0) {
                        String tags = name.get(i6);
                        json_filter.put("tags", tags);
                    } else {
                        json_filter.put("tags", "");
                    }

                    // An order in the query also sets sort to just_shared_time. Without one, both
                    // order and sort are empty.
                    int i7 = heading.indexOf("order");
                    if (i7 >= 0) {
                        String order = name.get(i7);
                        json_filter.put("order", order);
                        json_filter.put("sort", "just_shared_time");
                    } else {
                        json_filter.put("order", "");
                        json_filter.put("sort", "");
                    }

                    // price is a bucket code turned into one min/max range. For example, price=2
                    // gives price_values [{"min_price":"0","max_price":"50"}], and price=5 gives
                    // 100 to 999999. A code outside 1 to 5 adds an empty object. A comma-separated
                    // value sends an empty array.
                    JSONObject jsonobject = new JSONObject();
                    int i8 = heading.indexOf("price");
                    if (i8 >= 0) {
                        String price = name.get(i8);
                        if (price.contains(",")) {
                            json_filter.put("price_values", priceArray);
                        } else {
                            if (price.equalsIgnoreCase("1")) {
                                jsonobject.put("min_price", "0");
                                jsonobject.put("max_price", "25");
                            } else if (price.equalsIgnoreCase("2")) {
                                jsonobject.put("min_price", "0");
                                jsonobject.put("max_price", "50");
                            } else if (price.equalsIgnoreCase("3")) {
                                jsonobject.put("min_price", "0");
                                jsonobject.put("max_price", "75");
                            } else if (price.equalsIgnoreCase("4")) {
                                jsonobject.put("min_price", "0");
                                jsonobject.put("max_price", "100");
                            } else if (price.equalsIgnoreCase("5")) {
                                jsonobject.put("min_price", "100");
                                jsonobject.put("max_price", "999999");
                            }
                            priceArray.put(jsonobject);
                            json_filter.put("price_values", priceArray);
                        }
                    } else {
                        json_filter.put("price_values", priceArray);
                    }

                    int i9 = heading.indexOf("categoryIds");
                    if (i9 >= 0) {
                        String categoryIds = name.get(i9);
                        json_filter.put("categoryIds", categoryIds);
                    } else {
                        json_filter.put("categoryIds", "");
                    }

                    int i10 = heading.indexOf("onsale");
                    if (i10 >= 0) {
                        String onsale = name.get(i10);
                        json_filter.put("onsale", onsale);
                    } else {
                        json_filter.put("onsale", "");
                    }

                    int i11 = heading.indexOf("discount");
                    if (i11 >= 0) {
                        String discount = name.get(i11);
                        json_filter.put("discount", discount);
                    } else {
                        json_filter.put("discount", "");
                    }

                    int i12 = heading.indexOf("condition");
                    if (i12 >= 0) {
                        String condition = name.get(i12);
                        json_filter.put("condition", condition);
                    } else {
                        json_filter.put("condition", "");
                    }

                    int i13 = heading.indexOf("availability");
                    if (i13 >= 0) {
                        String availability = name.get(i13);
                        json_filter.put("availability", availability);
                    } else {
                        json_filter.put("availability", "");
                    }

                    int i14 = heading.indexOf("attributes");
                    if (i14 >= 0) {
                        String attributes = name.get(i14);
                        json_filter.put("attributes", attributes);
                    } else {
                        json_filter.put("attributes", "");
                    }
                    System.out.println("======filter_data==========>" + json_filter);
                    System.out.println("====json_result========>" + BaseUrl + "android/json/v10/filter-result?commonId=" + userId + "&filter=" + json_filter + "&page=0");
                    // The filter object goes into the query string as its JSON text, starting from
                    // page 0.
                    newsfeedlink = BaseUrl + "android/json/v10/filter-result?commonId=" + userId + "&filter=" + json_filter + "&page=0";
                    // The spinner shown here is hidden again in both the success and the error
                    // callback of get_closet_listing_items.
                    pshow.setVisibility(View.VISIBLE);

                    get_closet_listing_items(newsfeedlink);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Category path: slugna becomes category and tagname becomes categoryIds, sorted by
            // createdAt, with every other field empty.
            json_filter = new JSONObject();
            try {
                JSONArray array = new JSONArray();
                json_filter.put("sort_status","false");
                json_filter.put("sort","createdAt");
                json_filter.put("order","");
                json_filter.put("min_price","");
                json_filter.put("max_price","");

                json_filter.put("category",slugna+"");
                json_filter.put("brand","");
                json_filter.put("tags","");
                json_filter.put("price_values",array);
                json_filter.put("categoryIds",tagname+"");
                json_filter.put("onsale","");
                json_filter.put("discount","");
                json_filter.put("condition","");
                json_filter.put("availability","");
                json_filter.put("attributes","");

                System.out.println("======filter_data==========>"+json_filter);
                System.out.println("====json_result========>"+BaseUrl+"android/json/v10/filter-result?commonId="+userId+"&filter="+json_filter+"&page=0");
                newsfeedlink = BaseUrl+"android/json/v10/filter-result?commonId="+userId+"&filter="+json_filter+"&page=0";
                pshow.setVisibility(View.VISIBLE);

                get_closet_listing_items(newsfeedlink);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Loads more when the end of the grid is reached. The test first+visible >= total holds
        // once the last item is on screen, and onScroll keeps firing there, so loadmore lets only
        // one request through until the reply resets it.
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    // pageid is 0 until page 0 has been parsed, so no further page is asked for
                    // before the first one.
                    if (pageid != 0) {
                        if (loadmore == 0) {
                            loadmore++;

                            // Same filter as the first request, with page set to the next index.
                            // For example, after pages 0 and 1 have arrived with nonzero counts,
                            // pageid is 2.
                            newsfeedlink = BaseUrl+"android/json/v10/filter-result?commonId="+userId+"&filter="+json_filter+"&page="+pageid;
                            pshow.setVisibility(View.VISIBLE);

                            if(pageid!=0) {
                                get_closet_listing_items(newsfeedlink); }
                        }
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // When the stored changed flag reads 1, the comment count at the stored position goes up
        // by one, so "3" becomes "4". The preferences are then cleared so the bump happens once.
        // The row's message click stores the position with the flag at 0, so nothing changes
        // unless the flag becomes 1.
        super.onResume();
        pref = getActivity().getApplicationContext().getSharedPreferences("changeadapter", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // Skipped while the id list is empty, since no stored position could match a row.
        if (productidarray.size() != 0) {
            if (pref.getString("changed", "0").equalsIgnoreCase("1")) {
                int position = Integer.parseInt(pref.getString("pos", "0"));
                int com = Integer.parseInt(productcomment.get(position));
                com = com + 1;
                productcomment.set(position, "" + com);
                filterAdapter.notifyDataSetChanged();
                editor.clear();
                editor.commit();
            }
        }
    }

    /**
     * Sends a GET through ServiceRequest with no parameters and parses the reply in its listener.
     * Whether the lists are rebuilt or appended to depends on pageid when the reply arrives, not
     * when the call was made.
     */
    private void get_closet_listing_items(String newsfeedlink) {
        HashMap<String, String> params = new HashMap<>();
        ServiceRequest mservicerequest = new ServiceRequest(getActivity());
        mservicerequest.makeServiceRequest(newsfeedlink, Request.Method.GET, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("checkfor res1" + response);
                pshow.setVisibility(View.GONE);
                // Page 0 starts new lists so the new adapter built below gets them. productidarray
                // is cleared in place instead, since it was created in onCreateView.
                if (pageid == 0) {
                    productidarray.clear();
                    slugarray = new ArrayList<>();
                    slugarray.clear();
                    imagedisplay = new ArrayList<>();
                    imagedisplay.clear();
                    productname = new ArrayList<>();
                    productname.clear();
                    productlike = new ArrayList<>();
                    productlike.clear();
                    productcomment = new ArrayList<>();
                    productcomment.clear();
                    productdeaamount = new ArrayList<>();
                    productdeaamount.clear();
                    productsale = new ArrayList<>();
                    productsale.clear();
                    productregular = new ArrayList<>();
                    productregular.clear();
                    productattr = new ArrayList<>();
                    productattr.clear();
                    extra = new ArrayList<>();
                    extra.clear();
                    stock = new ArrayList<>();
                    stock.clear();
                    userfav = new ArrayList<>();
                    userfav.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String img_temp = "";
                    // results is read as text and parsed again as an array. count is kept for the
                    // paging decision after the loop.
                    String temp = jsonObject.getString("results");
                    count = jsonObject.getString("count");
                    System.out.println("sold--->" + temp);
                    JSONArray resultsArray = new JSONArray(temp);
                    // An empty results array hides the grid and shows the empty-state text.
                    if (resultsArray.length() > 0) {
                        for (int j = 0; j < resultsArray.length(); j++) {
                            jsonObject = resultsArray.getJSONObject(j);


                            if (jsonObject.get("images") instanceof JSONObject) {
                                if (jsonObject.getJSONObject("images").length() > 0) {
                                    JSONObject jSonObject13 = new JSONObject(jsonObject.getString("images"));
                                    System.out.println("IMG---->" + jSonObject13.toString());
                                    if (jSonObject13.toString().contains("url258")) {
                                        if (!jSonObject13.getString("url258").contains("http://") && !jSonObject13.getString("url258").contains("https://")) {
                                            img_temp = "https://www.closetapp.example/" + jSonObject13.getString("url258");
                                            imagedisplay.add(img_temp);
                                        } else {
                                            img_temp = jSonObject13.getString("url258");
                                            imagedisplay.add(img_temp);
                                        }
                                    } else
                                        imagedisplay.add("");
                                } else {
                                    imagedisplay.add("");
                                }

                            } else {
                                imagedisplay.add("");
                            }

                            // Missing fields get a fallback so each list still gains one entry per
                            // product. Names, ids, slugs and deal amounts fall back to empty text;
                            // likes and comments fall back to 0.
                            if (jsonObject.has("name")) {
                                productname.add(jsonObject.getString("name"));
                            } else {
                                productname.add("");
                            }


                            if (jsonObject.has("_id")) {
                                productidarray.add(jsonObject.getString("_id"));
                            } else {
                                productidarray.add("");
                            }

                            if (jsonObject.has("slug")) {
                                slugarray.add(jsonObject.getString("slug"));

                            } else {
                                slugarray.add("");
                            }

                            System.out.println("Product id--" + jsonObject.getString("_id"));

                            if (jsonObject.has("product_likes")) {
                                productlike.add(jsonObject.getString("product_likes"));
                            } else {
                                productlike.add("0");
                            }

                            if (jsonObject.has("comments")) {
                                productcomment.add(jsonObject.getString("comments"));
                            } else {
                                productcomment.add("0");
                            }

                            if (jsonObject.has("dealAmount")) {
                                productdeaamount.add(jsonObject.getString("dealAmount"));
                            } else {
                                productdeaamount.add("");
                            }

                            // A badge is built only when offer is the text true and deals holds
                            // price_percentage. For example, 20 gives "EXTRA 20% OFF". Every other
                            // case adds an empty string.
                            if (jsonObject.has("offer")) {
                                String offer = jsonObject.getString("offer");
                                if (offer.equalsIgnoreCase("true")) {
                                    if (jsonObject.has("deals")) {
                                        JSONObject jSonObjectdeal = new JSONObject(jsonObject.getString("deals"));


                                        if (jSonObjectdeal.has("price_percentage")) {
                                            String percentage = jSonObjectdeal.getString("price_percentage");
                                            extra.add("EXTRA " + percentage + "% OFF");
                                        } else {
                                            extra.add("");
                                        }
                                    } else {
                                        extra.add("");
                                    }
                                } else {
                                    extra.add("");
                                }
                            } else {
                                extra.add("");
                            }

                            // A missing stock is stored as 1, so the row is not marked sold. A
                            // missing userFavourite is stored as 0, which the rows read as not
                            // liked.
                            if (jsonObject.has("stock")) {
                                stock.add(jsonObject.getString("stock"));
                            } else {
                                stock.add("1");
                            }

                            if (jsonObject.has("userFavourite")) {
                                userfav.add(jsonObject.getString("userFavourite"));
                            } else {
                                userfav.add("0");
                            }

                            // price must be an object holding both sale and regular, read as text.
                            // When price is absent, both lists get 0.
                            if (jsonObject.has("price")) {
                                JSONObject jSonObject = new JSONObject(jsonObject.getString("price"));
                                String sale = jSonObject.getString("sale");
                                String regular = jSonObject.getString("regular");
                                System.out.println("=========product_sale=pr=1=====>" + sale);
                                System.out.println("=========product_sale==p==1===>" + regular);
                                productsale.add(sale);
                                productregular.add(regular);
                            } else {
                                productsale.add("0");
                                productregular.add("0");
                            }
                            // attrLabel joins attribute name:value pairs with "||", and the
                            // attributes text must be at least 8 characters long before it is
                            // parsed as an array. The designer name is added only when there is
                            // exactly one attribute, or used alone when attributes is absent.
                            // Example: [{name:Size,value:M}] with designer D gives "Size:M||D".
                            // Two attributes, Size:M and Color:Red, give "Size:M||Color:Red" once
                            // the trailing separator is cut.
                            String attrLabel = "";
                            if (jsonObject.has("attributes")) {
                                if (jsonObject.getString("attributes").length() >= 8) {
                                    JSONArray jSonArray1 = new JSONArray(jsonObject.getString("attributes"));
                                    for (int i = 0; i < jSonArray1.length(); i++) {
                                        JSONObject jSonObject0 = jSonArray1.getJSONObject(i);
                                        attrLabel = attrLabel + jSonObject0.getString("name") + ":" + jSonObject0.getString("value") + "||";
                                        if (jSonArray1.length() == 1) {

                                            if (jsonObject.has("designer")) {
                                                JSONObject jSonObject1 = new JSONObject(jsonObject.getString("designer"));
                                                attrLabel = attrLabel + jSonObject1.getString("name");
                                            }
                                        }
                                    }
                                }
                            } else if (jsonObject.has("designer")) {
                                JSONObject jSonObject1 = new JSONObject(jsonObject.getString("designer"));
                                attrLabel = jSonObject1.getString("name");
                            }
                            if (attrLabel.endsWith("||")) {
                                attrLabel = attrLabel.substring(0, attrLabel.length() - 2);
                            }
                            productattr.add(attrLabel);
                        }
                    } else {
                        grid.setVisibility(View.GONE);
                        txt_empty_View.setVisibility(View.VISIBLE);
                    }
                    System.out.println("pageidd---->" + pageid);
                    // Later pages were appended to the lists the grid's adapter already holds, so
                    // a refresh is enough; the cast needs that adapter to be a BaseAdapter. Page 0
                    // builds a new adapter from the fresh lists.
                    if (pageid != 0) {
                        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                        System.out.println("pageidd---->" + pageid);
                    } else {
                        System.out.println("=========product_sale=pr=2=====>" + productsale);
                        System.out.println("=========product_sale==p=2====>" + productregular);
                        // This adapter gets ids, images, deal amounts, sale and regular prices,
                        // slugs and the user id. Names, likes, comments, badges, stock and
                        // attributes are gathered but not passed to it.
                        items_adapter = new Closet_Listing_items_adapter(getActivity(), productidarray, imagedisplay, productdeaamount, productsale, productregular, slugarray, userId);
                        grid.setAdapter(items_adapter);

                        System.out.println("pageidd1---->" + pageid);
                    }
                    // A count of "0" leaves pageid and loadmore as they are, so the scroll
                    // listener asks for nothing after that reply. Any other count moves to the
                    // next page and reopens the gate.
                    if (!count.equalsIgnoreCase("0")) {
                        pageid = pageid + 1;
                        loadmore = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure on page 0 shows the empty state. On later pages the grid
                    // keeps the rows it already has.
                    if (pageid == 0) {
                        grid.setVisibility(View.GONE);
                        txt_empty_View.setVisibility(View.VISIBLE);
                    }
                }
                pshow.setVisibility(View.GONE);
            }

            // On a network error only the spinner is hidden. loadmore stays 1, so the scroll
            // listener does not ask for that page again.
            @Override
            public void onErrorListener() {
                pshow.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sends a GET to the share-reward URL built by a row's return icon. Status 1 shows
     * CustomDialogClass with the returned share_point and closes it after 1000 ms. Any other
     * status shows the server message as a short toast. The request uses a 30 second timeout with
     * Volley's default retry count and backoff.
     */
    public void internalShare(String url) {
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        System.out.println("----------internal share response-------" + res);
                        try {
                            JSONObject jsonObj = new JSONObject(res);
                            status_internal = jsonObj.getString("status");
                            if (status_internal.equalsIgnoreCase("1")) {
                                message_internal = jsonObj.getString("message");
                                share_point = jsonObj.getString("share_point");
                                final CustomDialogClass cdd = new CustomDialogClass(getActivity(), share_point);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.show();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        cdd.dismiss();
                                    }
                                }, 1000);
                            } else {
                                message_internal = jsonObj.getString("message");
                                Toast toast = Toast.makeText(getActivity(), message_internal, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        });
        System.out.println("----------internal share sav call-------" + url);
        int socketTimeout = 30000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * POSTs product_id and user_id as form fields to the like/unlike URL. status 1 means like and
     * 0 means unlike, as passed by a row's f2 and f1 icons, and pos is the row index. On a reply
     * with status 1, the like count at pos moves by one and userfav is set to match: "5" becomes
     * "6" on a like or "4" on an unlike. An unlike never takes the count below 0.
     */
    public void favProduct(String url, final String prdt_id, final String userId, final int status, final int pos) {
        request_favProduct = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                System.out.println("----------fav product response-------" + res);
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    status_fav = jsonObj.getString("status");
                    if (status_fav.equalsIgnoreCase("1")) {
                        if (status == 0) {

                            int like = Integer.parseInt(productlike.get(pos));
                            if (like != 0)
                                like = like - 1;
                            userfav.set(pos, "0");
                            productlike.set(pos, "" + like);
                            filterAdapter.notifyDataSetChanged();
                        } else {
                            int like = Integer.parseInt(productlike.get(pos));
                            like = like + 1;
                            userfav.set(pos, "1");
                            productlike.set(pos, "" + like);
                            filterAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 2000);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                System.out.println("-----product_id----" + prdt_id);
                System.out.println("-----user_id----" + userId);
                params.put("product_id", prdt_id);
                params.put("user_id", userId);
                return params;
            }

        };
        System.out.println("----------fav product call-------" + url);
        int socketTimeout = 30000;
        // Zero retries, unlike internalShare, so a POST that times out is not sent a second time.
        request_favProduct.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request_favProduct);
    }

    /**
     * Writes the object back as JSON text by hand, one "key":value pair per name, joined by
     * commas. A value whose text contains "[" goes in raw, so arrays stay arrays. Any other value
     * is quoted, so numbers and booleans come out as strings. Example: {"a":1,"b":[2]} gives
     * {"a":"1","b":[2]}. A key whose read throws is left out.
     */
    public String ChangeJSonFormt(JSONObject result) {

        //started with root
        StringBuilder builder = new StringBuilder(20);
        builder.append("{");

        JSONArray keys = result.names();
        System.out.println("-------name array-------" + keys.toString());
        if (keys.length() > 0) {
            for (int i = 0; i < keys.length(); i++) {
                try {
                    // The last key gets no trailing comma, so the closing brace follows the final
                    // value directly.
                    if (i == (keys.length() - 1)) {
                        if (!result.getString(keys.get(i).toString()).contains("[")) {
                            builder.append("\"" + keys.get(i) + "\":" + "\"" + result.getString(keys.get(i).toString()) + "\"");
                        } else {
                            builder.append("\"" + keys.get(i) + "\":" + result.getString(keys.get(i).toString()));
                        }
                    } else {
                        if (!result.getString(keys.get(i).toString()).contains("[")) {
                            builder.append("\"" + keys.get(i) + "\":" + "\"" + result.getString(keys.get(i).toString()) + "\"" + ",");
                        } else {
                            builder.append("\"" + keys.get(i) + "\":" + result.getString(keys.get(i).toString()) + ",");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        //finish with flower bracket
        builder.append("}");

        return builder.toString();
    }

    /**
     * POSTs a fixed filter with a set query text for page 0. It sends form fields commonId, filter
     * (the JSON text) and page, with a form-urlencoded content type. The reply is only logged; no
     * list, adapter or view is touched.
     */
    void searchCloset(){
        final String common_id = sessionManager.get_login_status().get("userId");
        final JSONObject json_filter = new JSONObject();
        try {
            json_filter.put("discount","");
            json_filter.put("category","");
            json_filter.put("condition","");
            json_filter.put("query","shoes");
            json_filter.put("min_price","");
            json_filter.put("brand","");
            json_filter.put("price_values","");
            json_filter.put("tags","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = json_filter.toString();

        Log.e("searchCloset","requestBody="+requestBody);

        String url = "https://www.closetapp.example/android/json/v10/filter-result";
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        Log.e("search onResponse",res.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        ){

            @Override
            public Map getParams() {

                final Map params = new HashMap();
                params.put("commonId",common_id);
                params.put("filter",requestBody);
                params.put("page","0");
                return params;
            }

            /** Passing some request headers * */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        }; //end jsonRequest

        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Binds one grid row from the parallel lists given to its constructor. position indexes every
     * list, so each must be at least getCount long. The lists are held by reference, so changes
     * made by favProduct or onResume show after notifyDataSetChanged.
     */
    class filteradapter extends BaseAdapter {
        private LayoutInflater inflater;
        ArrayList<String> productid1;
        ArrayList<String> imagedisplay1;
        ArrayList<String> productname1;
        ArrayList<String> productlike1;
        ArrayList<String> productcomment1;
        ArrayList<String> productdeaamount1;
        ArrayList<String> productsale1;
        ArrayList<String> productregular1;
        ArrayList<String> productattr1;
        ArrayList<String> extra1;
        ArrayList<String> stock1;
        ArrayList<String> userfav1;
        ArrayList<String> slug1;
        HashMap<String, String> hash_detail;
        Context context1;


        filteradapter(Context context, ArrayList<String> productid, ArrayList<String> imagedisplay,
                      ArrayList<String> productname, ArrayList<String> productlike, ArrayList<String> productcomment, ArrayList<String> productdeaamount1, ArrayList<String> productsale1, ArrayList<String> productregular1, ArrayList<String> productattr1, ArrayList<String> extra1, ArrayList<String> stock1, ArrayList<String> userfav1, ArrayList<String> slug1) {
            inflater = LayoutInflater.from(context);
            productid1 = productid;
            System.out.println("=========product_sale=pr======>" + productsale1);
            System.out.println("=========product_sale==p=====>" + productregular1);
            this.imagedisplay1 = imagedisplay;
            this.productname1 = productname;
            this.productlike1 = productlike;
            this.productcomment1 = productcomment;
            this.productdeaamount1 = productdeaamount1;
            this.productsale1 = productsale1;
            this.productregular1 = productregular1;
            this.productattr1 = productattr1;
            this.extra1 = extra1;
            this.stock1 = stock1;
            this.userfav1 = userfav1;
            this.slug1 = slug1;
            // Reward point labels are read from the session once, at construction, so later
            // session changes do not reach this adapter.
            this.hash_detail = sessionManager.getRewardSocketPoints();
            this.context1 = context;

        }

        @Override
        public int getCount() {
            // The row count follows the id list alone.
            return productid1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is made on every call but used only when the row is inflated. A
            // recycled row reuses the holder kept in its tag, so the findViewById calls run once
            // per row view.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filteradaptercl, parent, false);
                holder.img_prdt_image = (ImageView) convertView.findViewById(R.id.img_deal_pic);
                holder.f1=(ImageView)convertView.findViewById(R.id.f1);
                holder.f2=(ImageView)convertView.findViewById(R.id.f2);
                holder.extra=(Button)convertView.findViewById(R.id.extra);
                holder.sold=(Button)convertView.findViewById(R.id.sold);
                holder.favpoints=(TextView)convertView.findViewById(R.id.favpoints);
                holder.messagepoints=(TextView)convertView.findViewById(R.id.messagepoints);
                holder.favalllay=(LinearLayout)convertView.findViewById(R.id.favalllay);
                holder.fav=(TextView)convertView.findViewById(R.id.fav);
                holder.message=(ImageView)convertView.findViewById(R.id.message);
                holder.returnic=(ImageView)convertView.findViewById(R.id.returnic);
                holder.share=(ImageView)convertView.findViewById(R.id.share);
                holder.productname=(TextView)convertView.findViewById(R.id.productname);
                holder.price=(TextView)convertView.findViewById(R.id.price);
                holder.price1=(TextView)convertView.findViewById(R.id.price1);
                holder.price2=(TextView)convertView.findViewById(R.id.price2);
                holder.size=(TextView)convertView.findViewById(R.id.size);


                holder.txt_like_rewardpoints=(TextView)convertView.findViewById(R.id.txt_like_rewardpoints);
                holder.txt_comments_rewardpoints=(TextView)convertView.findViewById(R.id.txt_comment_rewardpoints);
                holder.txt_internalshare_rewardpoints=(TextView)convertView.findViewById(R.id.txt_internalshare_rewardpoints);
                holder.txt_externalshare_rewardpoints=(TextView)convertView.findViewById(R.id.txt_externalshare_rewardpoints);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each reward label is hidden when its stored text is empty. Otherwise it shows the
            // value with " points" added, so 10 shows "10 points".
            if (hash_detail.get("reward_likecount").equalsIgnoreCase(""))
            {
                holder.txt_like_rewardpoints.setVisibility(View.GONE);
            }else {
                holder.txt_like_rewardpoints.setVisibility(View.VISIBLE);
                holder.txt_like_rewardpoints.setText(hash_detail.get("reward_likecount") + " points");
            }
            if (hash_detail.get("reward_commentcount").equalsIgnoreCase(""))
            {
                holder.txt_comments_rewardpoints.setVisibility(View.GONE);
            }else {
                holder.txt_comments_rewardpoints.setVisibility(View.VISIBLE);
                holder.txt_comments_rewardpoints.setText(hash_detail.get("reward_commentcount") + " points");
            }

            if (hash_detail.get("reward_externalshare").equalsIgnoreCase(""))
            {
                holder.txt_externalshare_rewardpoints.setVisibility(View.GONE);
            }else {
                holder.txt_externalshare_rewardpoints.setVisibility(View.VISIBLE);
                holder.txt_externalshare_rewardpoints.setText(hash_detail.get("reward_externalshare") + " points");
            }

            if (hash_detail.get("reward_internalshare").equalsIgnoreCase(""))
            {
                holder.txt_internalshare_rewardpoints.setVisibility(View.GONE);
            }else {
                holder.txt_internalshare_rewardpoints.setVisibility(View.VISIBLE);
                holder.txt_internalshare_rewardpoints.setText(hash_detail.get("reward_internalshare") + " points");
            }

            if(productname1.get(position).trim().equalsIgnoreCase("")){
                holder.productname.setText("");
            }else {
                holder.productname.setText(productname1.get(position).trim());
            }

            // The badge shows only when its trimmed text has at least four characters.
            if(extra1.get(position).trim().equalsIgnoreCase("")){
                holder.extra.setVisibility(View.GONE);
            }else {
                String badge=extra1.get(position).trim();
                if(badge.length()<4){
                    holder.extra.setVisibility(View.GONE);
                }else{
                    holder.extra.setText(extra1.get(position).trim());
                    holder.extra.setVisibility(View.VISIBLE);
                }
            }

            // A stock of exactly 0 shows the sold button.
            if(stock1.get(position).trim().equalsIgnoreCase("0")){
                holder.sold.setVisibility(View.VISIBLE);
            }else{
                holder.sold.setVisibility(View.GONE);
            }

            // userfav 0 shows f2, whose click likes. Any other value shows f1, whose click
            // unlikes.
            if(userfav1.get(position).trim().equalsIgnoreCase("0")){
                holder.f2.setVisibility(View.VISIBLE);
                holder.f1.setVisibility(View.GONE);

            }else{
                holder.f2.setVisibility(View.GONE);
                holder.f1.setVisibility(View.VISIBLE);
            }
            System.out.println("======productname1.get(position).trim()========>"+productname1.get(position).trim());
            holder.favpoints.setText(productlike1.get(position).trim());
            holder.messagepoints.setText(productcomment1.get(position).trim());
            System.out.println("======1=deal=========>" + productdeaamount1.get(position));
            System.out.println("======1=regular=========>" + productregular1.get(position));
            System.out.println("======1=sale=========>" + productsale1.get(position));

            if(productlike1.get(position).trim().equalsIgnoreCase("")){
                holder.favpoints.setText("");
            }else {
                holder.favpoints.setText(productlike1.get(position).trim());
            }

            if(productcomment1.get(position).trim().equalsIgnoreCase("")){
                holder.messagepoints.setText("");
            }else {
                holder.messagepoints.setText(productcomment1.get(position).trim());
            }

            // With no deal amount, the deal label is hidden, the sale price shows normally, and
            // the regular price is grey and struck through. With a deal amount, all three show and
            // both sale and regular are struck through. Prices print with two decimals, so "12.5"
            // gives "$12.50". When sale or regular is empty, the price views are not set.
            if (productdeaamount1.get(position).equals("")) {
                if (productregular1.get(position).equals("") || productsale1.get(position).equals("")) {

                } else {
                    holder.price.setVisibility(View.GONE);
                    holder.price1.setText("$" + (String.format("%.2f", Float.parseFloat(productsale1.get(position)))));
                    holder.price2.setText("$" + (String.format("%.2f", Float.parseFloat(productregular1.get(position)))));
                    holder.price1.setTextColor(getResources().getColor(R.color.text_color));
                    holder.price2.setTextColor(getResources().getColor(R.color.grey_text));
                    // The strike flag is cleared on price1 because a recycled row may still carry
                    // it from a deal row.
                    holder.price1.setPaintFlags(holder.price1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.price2.setPaintFlags(holder.price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {

                if (productregular1.get(position).equals("") || productsale1.get(position).equals("")) {
                } else {

                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setTextColor(getResources().getColor(R.color.text_color));
                    holder.price.setText("$"+ (String.format("%.2f", Float.parseFloat(productdeaamount1.get(position)))));
                    holder.price1.setText("$" + (String.format("%.2f", Float.parseFloat(productsale1.get(position)))));
                    holder.price2.setText("$" + (String.format("%.2f", Float.parseFloat(productregular1.get(position)))));
                    holder.price1.setTextColor(getResources().getColor(R.color.grey_text));
                    holder.price2.setTextColor(getResources().getColor(R.color.grey_text));
                    holder.price1.setPaintFlags(holder.price1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.price2.setPaintFlags(holder.price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            if (productattr1.get(position).equals("")) {
                holder.size.setText("");
                holder.size.setVisibility(View.GONE);
            } else {
                holder.size.setVisibility(View.VISIBLE);
                holder.size.setText(productattr1.get(position).trim());
            }


            String imagePath = "" + imagedisplay1.get(position).trim();

            // Loads at 180x200 with the same drawable as placeholder and error image. The listener
            // only logs failures. Returning false from both callbacks leaves the rest to Glide's
            // own handling, so the error drawable is still shown.
            if (!TextUtils.equals(imagePath, holder.img_prdt_image != null ? holder.img_prdt_image.toString() : null)) {
                Glide.with(context1).load(imagePath)
                        .fitCenter()
                        .crossFade()
                        .override(180, 200)
                        .placeholder(R.drawable.no_emcimage)
                        .error(R.drawable.no_emcimage)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Log.e("TAG", "Error loading image", e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })

                        .into(holder.img_prdt_image);
            }

            // Listeners are set again on every bind so a recycled row acts on its current
            // position, not the one it was first inflated for.
            holder.f2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    favProduct(BaseUrl + "android/v10/like-unlike-product", productid1.get(position), userId, 1, position);
                }
            });
            holder.f1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    favProduct(BaseUrl + "android/v10/like-unlike-product", productid1.get(position), userId, 0, position);
                }
            });
            holder.img_prdt_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Tapping the image opens the detail page for this product's slug and leaves
                    // the changeadapter preferences alone.
                    Intent i = new Intent(context1, Detail_Page.class);
                    i.putExtra("UserId", userId);
                    i.putExtra("prdt_slug", slug1.get(position));
                    context1.startActivity(i);

                }
            });

            holder.message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Stores this row's position with changed set to 0 before opening the detail
                    // page. onResume acts on it only if the flag reads 1 when the fragment
                    // resumes.
                    pref = getActivity().getApplicationContext().getSharedPreferences("changeadapter", Context.MODE_PRIVATE);
                    Editor editor = pref.edit();
                    editor.putString("pos", "" + position);
                    editor.putString("changed", "0");

                    editor.commit();
                    Intent i = new Intent(context1, Detail_Page.class);
                    i.putExtra("UserId", userId);
                    i.putExtra("prdt_slug", slug1.get(position));
                    context1.startActivity(i);
                }
            });

            holder.returnic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Asks the server to credit an internal share of this product, with the reply
                    // handled inside internalShare.
                    internalShare(BaseUrl + "android/json/v10/share-to-reward-point?from=" + userId + "&productId=" + productid1.get(position) + "&type=internal_share_point");
                }
            });

            holder.share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Shares the product page address (base URL, then product/, then the slug) as
                    // both subject and text through the system chooser.
                    String url = BaseUrl + "product/" + slug1.get(position);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, url);
                    share.putExtra(Intent.EXTRA_TEXT, url);

                    startActivity(Intent.createChooser(share, "Share using"));
                }
            });
            return convertView;
        }

    }

    /**
     * View references for one row, found once when it is inflated and kept in the row's tag.
     */
    class ViewHolder {
        ImageView img_prdt_image;
        ImageView f1;
        ImageView f2;
        Button extra;
        LinearLayout favalllay;
        TextView fav;
        TextView favpoints;
        TextView messagepoints;
        ImageView message;
        ImageView returnic;
        ImageView share;
        Button sold;
        TextView productname;
        TextView price;
        TextView price1;
        TextView price2;
        TextView size;
        TextView txt_like_rewardpoints;
        TextView txt_comments_rewardpoints;
        TextView txt_internalshare_rewardpoints;
        TextView txt_externalshare_rewardpoints;
    }
}
