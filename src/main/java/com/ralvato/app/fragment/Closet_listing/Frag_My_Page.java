/*
 * Shows the user's own closet items in a paged grid, fetching each page with a Volley GET whose
 * query string carries the user, the shop, the closet type and a JSON filter. GetFilterData builds
 * that URL from session values and the page counter. getPusblish_data1 sends it, turns each result
 * into a ClosetPojo appended to one shared list, and then either creates the grid adapter or
 * refreshes it. onCreateView requests the first page, and later pages are requested when the grid
 * comes to rest with its last item on screen. loadingMore is raised while a request is in flight
 * and lowered by the success, JSON-error and network-error paths, and pageid advances only when a
 * page returns results.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.ClosetListing_Adapters.Closet_Listing_Adapters;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.ClosetListing.ClosetPojo;
import com.ralvato.app.pojo.Detail_Pojo.DetailAttr_Pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_My_Page extends Fragment
{

    /**
     * Fragment arguments, kept so that GetFilterData can read the sort fields from them again on
     * every request.
     */
    Bundle bundle;
    Closet_Listing_Adapters adapter;
    TextView TvNoItemFound;
    GridView GridViewUnPublished;
    /**
     * Collects items from every loaded page. Nothing in this class clears it, and the adapter is
     * built on this same list object.
     */
    ArrayList<ClosetPojo> ArrayListUnPublished = new ArrayList<>();
    ConnectionDetector cd;
    /**
     * StrCommonId is the logged-in user id from the session, and the URL sends it as both userId
     * and commonId.
     */
    String StrCommonId = "", str_closet_page_type = "";
    /**
     * Request object filled on each GetFilterData call, so its keys are overwritten every time. It
     * is only printed: the URL is built from the filter objects instead.
     */
    JSONObject jsonObject;
    /**
     * pageid is the page number sent with the next request. It starts at 0 and goes up by one for
     * each response whose results array is non-empty.
     */
    int pageid = 0, loadmore = 0;
    Common_Loader loader;
    SessionManager sessionManager;
    String str_onsale = "",Str_user_name ="";
    String newsfeedlink;
    String StrShopId = "";
    String str_type = "";
    /**
     * loadingMore is true while a page request is outstanding and blocks scroll-triggered
     * requests. isJustShared comes from the IsJustShared argument and decides which sort fields
     * the filter sends.
     */
    boolean loadingMore, isJustShared;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    /**
     * The user and closet-type values are read from the session first, because GetFilterData puts
     * them into the URL. The first page is queued before init assigns the views, and the response
     * callback that uses those views runs only once the request completes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_un_published, container, false);

        jsonObject = new JSONObject();
        cd = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.get_login_status();
        StrCommonId = user.get("userId");
        StrShopId = user.get("shopId");
        Str_user_name =user.get("userName");

        HashMap<String, String> closetType = sessionManager.get_closet_type();
        str_type = closetType.get("closet_type");
        str_onsale = closetType.get("closet_onsale_type");
        str_closet_page_type = closetType.get("Closet_type_page");

        loader = new Common_Loader(getActivity());
        bundle = getArguments();
        if (bundle!=null)
        {
            // A missing argument leaves this false, which selects the just_shared_time sort in
            // GetFilterData.
            isJustShared = bundle.getBoolean("IsJustShared", false);
        }
        GetFilterData();

        init(rootView);
        GridViewUnPublished.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                this.currentScrollState = scrollState;
                int count = GridViewUnPublished.getCount();

                // Asks for the next page only when scrolling has stopped and the last item is on
                // screen. Example: with 20 items, a last visible position of 19 passes the test 19
                // >= 20 - 1. The loadingMore check keeps a second request from starting while one
                // is outstanding.
                if (scrollState == SCROLL_STATE_IDLE && GridViewUnPublished.getLastVisiblePosition() >= count - 1 && !loadingMore && ArrayListUnPublished != null) {
                    if (cd.isConnectingToInternet()) {
                        if (!loadingMore) {
                            GetFilterData();
                        }
                    } else {
                        // With no connection, no request is made and a dialog is shown instead.
                        // pageid is unchanged, so the next try asks for the same page.
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }

                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }
            private void isScrollCompleted() {
                if (this.totalItem - this.currentFirstVisibleItem == this.currentVisibleItemCount
                        && this.currentScrollState == SCROLL_STATE_IDLE) {
                    if (cd.isConnectingToInternet())
                    {
                        System.out.println("====count==========>" + pageid);
                        GetFilterData();
                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                }
            }
        });
        return rootView;
    }


    /**
     * Must run before any response is handled, since the response callback shows or hides these
     * two views.
     */
    public void init(View rootview)
    {
        TvNoItemFound = (TextView) rootview.findViewById(R.id.TvNoItemFound);
        GridViewUnPublished = (GridView) rootview.findViewById(R.id.GridViewUnPublished);
    }




    /**
     * Sends a GET for one page and merges its items into the grid. loadingMore is set before the
     * request is queued, so the scroll listener can't start another one meanwhile.
     */
    public void getPusblish_data1(final String url)
    {
        loadingMore = true;
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                System.out.println("-----------response-myitems-----" + response);
                // The loader appears only once the response has arrived, so it covers parsing and
                // adapter work, not the network wait.
                loader.show();

                try {
                    JSONObject jobj_main = new JSONObject(String.valueOf(response));


                    if (jobj_main.has("results"))
                    {
                        JSONArray Jarray_result = jobj_main.getJSONArray("results");
                        if (Jarray_result.length() > 0)
                        {
                            // Goes up once per non-empty page, before any item is parsed. If an
                            // item then fails to parse, pageid has already advanced and the items
                            // before it stay in the list.
                            pageid++;
                            for (int i = 0; i < Jarray_result.length(); i++)
                            {
                                ClosetPojo pojo = new ClosetPojo();
                                JSONObject object = Jarray_result.getJSONObject(i);
                                pojo.set_id(object.getString("_id"));
                                pojo.setSlug(object.getString("slug"));
                                pojo.setName(object.getString("name"));
                                pojo.setShop(object.getString("shop"));
                                pojo.setIs_feed(object.getString("is_feed"));
                                pojo.setComments(object.getString("comments"));
                                pojo.setProduct_likes(object.getString("product_likes"));
                                // Only the string "1" marks a deal; any other value, such as "0",
                                // clears the flag.
                                if (object.getString("is_deal").equalsIgnoreCase("1"))
                                {
                                    pojo.setDeal(true);
                                } else {
                                    pojo.setDeal(false);
                                }
                                // Only "true", in any letter case, marks the deal offer as
                                // started.
                                if (object.getString("offer").equalsIgnoreCase("true"))
                                {
                                    pojo.setDealOffer_started(true);
                                } else
                                {
                                    pojo.setDealOffer_started(false);
                                }

                                // deals is read only when it is present and its text isn't empty.
                                // price_percentage and deal_type are each optional inside it.
                                if (object.has("deals"))
                                {
                                    if (!object.getString("deals").equals(""))
                                    {

                                        JSONObject jsonObject = object.getJSONObject("deals");
                                        if (!jsonObject.equals(""))
                                        {

                                            if (jsonObject.has("price_percentage"))
                                            {
                                                pojo.setDealPricePercentage(jsonObject.getString("price_percentage"));
                                            }
                                            if (jsonObject.has("deal_type"))
                                            {
                                                pojo.setDeal_type(jsonObject.getString("deal_type"));
                                            }
                                        }
                                    }
                                }

                                // A discount of exactly "0" is kept as "0". Any other value is
                                // parsed and formatted with two decimals in US locale, so "12.5"
                                // becomes "12.50" and "0.0" becomes "0.00".
                                if (!object.getString("discountAmount").equalsIgnoreCase("0"))
                                {
                                    pojo.setDiscountAmount(String.format(Locale.US, "%.2f", Double.parseDouble(object.getString("discountAmount"))));
                                } else
                                {
                                    pojo.setDiscountAmount("0");
                                }

                                if (object.has("designer"))
                                {
                                    JSONObject JsonObjDesigner = object.getJSONObject("designer");
                                    pojo.setDesignerName(JsonObjDesigner.getString("name"));
                                }

                                // Unlike designer, price is required: getJSONObject throws
                                // JSONException when it is missing, and that ends parsing in the
                                // catch block. A missing regular or sale field falls back to "0".
                                JSONObject jsonObject_Price = object.getJSONObject("price");
                                if (jsonObject_Price.has("regular"))
                                {
                                    pojo.setSale_price(jsonObject_Price.getString("regular"));
                                } else
                                {
                                    pojo.setSale_price("0");
                                }
                                if (jsonObject_Price.has("sale"))
                                {
                                    pojo.setRegular_price(jsonObject_Price.getString("sale"));
                                } else
                                {
                                    pojo.setRegular_price("0");
                                }


                                // The attributes array is required, but each of an attribute's
                                // four fields is optional. The same list is passed to the pojo on
                                // every pass, so it ends up holding all attributes. An empty array
                                // leaves the pojo's attribute list unset.
                                JSONArray attributejarray = object.getJSONArray("attributes");
                                if (attributejarray.length() > 0)
                                {

                                    ArrayList<DetailAttr_Pojo> array_attrList = new ArrayList<>();
                                    for (int k = 0; k < attributejarray.length(); k++)
                                    {
                                        JSONObject jsonObjAttr = attributejarray.getJSONObject(k);
                                        DetailAttr_Pojo detailattr_pojo = new DetailAttr_Pojo();

                                        if (jsonObjAttr.has("id"))
                                        {
                                            detailattr_pojo.setId(jsonObjAttr.getString("id"));
                                        }
                                        if (jsonObjAttr.has("name"))
                                        {
                                            detailattr_pojo.setName(jsonObjAttr.getString("name"));
                                        }
                                        if (jsonObjAttr.has("value"))
                                        {
                                            detailattr_pojo.setValue(jsonObjAttr.getString("value"));
                                        }
                                        if (jsonObjAttr.has("slug"))
                                        {
                                            detailattr_pojo.setSlug(jsonObjAttr.getString("slug"));
                                        }
                                        array_attrList.add(detailattr_pojo);
                                        pojo.setArray_attrList(array_attrList);
                                    }
                                }

                                pojo.setStock(object.getString("stock"));
                                // A path and a name that are both present and non-empty are joined
                                // onto the fixed host prefix with no separator added, so "p/" and
                                // "n.jpg" give the prefix followed by "p/n.jpg". Otherwise url258
                                // is used if present, and an empty images object leaves the
                                // product image unset.
                                JSONObject jsonObject_Images = object.getJSONObject("images");
                                if (jsonObject_Images.length() > 0)
                                {
                                    if (jsonObject_Images.has("img_path") && jsonObject_Images.has("img_name")) {
                                        if (!jsonObject_Images.getString("img_path").equalsIgnoreCase("") && !jsonObject_Images.getString("img_name").equalsIgnoreCase(""))
                                        {

                                            pojo.setProductImage("https://app-host.example/" + jsonObject_Images.getString("img_path") + jsonObject_Images.getString("img_name"));
                                        } else if (jsonObject_Images.has("url258"))
                                        {

                                            pojo.setProductImage(jsonObject_Images.getString("url258"));
                                        }
                                    } else if (jsonObject_Images.has("url258"))
                                    {
                                        pojo.setProductImage(jsonObject_Images.getString("url258"));
                                    }
                                }


                                pojo.setSort_price(object.getString("sort_price"));

                                pojo.setUserFavourite(object.getString("userFavourite"));
                                ArrayListUnPublished.add(pojo);
                            }
                        } else {
                            // An empty results array hides the grid here. The size check below
                            // shows it again when earlier pages already filled the list, so an
                            // empty later page only keeps pageid from advancing.
                            TvNoItemFound.setVisibility(View.VISIBLE);
                            GridViewUnPublished.setVisibility(View.GONE);
                        }
                    }

                    System.out.println("ArrayListTodaysDeal---------------------" + ArrayListUnPublished.size());

                    if (ArrayListUnPublished.size() > 0)
                    {
                        TvNoItemFound.setVisibility(View.GONE);
                        GridViewUnPublished.setVisibility(View.VISIBLE);


                        // Items exist only after pageid has been raised, so pageid is at least 1
                        // here and the choice rests on whether an adapter exists. The first filled
                        // page creates it, and later pages only notify, because the adapter was
                        // given the same list object they append to.
                        if (adapter != null && pageid != 0)
                        {

                            loader.dismiss();
                            adapter.notifyDataSetChanged();
                        } else
                        {
                            loader.dismiss();
                            TvNoItemFound.setVisibility(View.GONE);
                            // When the fragment is detached, no adapter is made and adapter stays
                            // null, so the next filled page tries again.
                            if (getActivity() != null)
                            {
                                adapter = new Closet_Listing_Adapters(getActivity(), ArrayListUnPublished, "same_closet");
                                GridViewUnPublished.setAdapter(adapter);
                            }
                        }
                    } else {
                        GridViewUnPublished.setVisibility(View.GONE);
                        TvNoItemFound.setVisibility(View.VISIBLE);
                    }
                    // Reopens paging for the scroll listener. This line runs only when the
                    // response parsed as JSON. The error listener and the catch block also
                    // reset loadingMore.
                    loadingMore = false;

                    loader.dismiss();
                } catch (JSONException e)
                {
                    // Items appended before the failure stay in the list, but the grid isn't
                    // refreshed for them until a later response.
                    e.printStackTrace();
                    loader.dismiss();
                    loadingMore = false;
                }

                System.out.println("======json cghan=======" + response + "----------------");
                System.out.println("---------------responseeeeeeeeeeee----------" + response.toString());
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A network failure adds nothing and leaves pageid unchanged, so the next scroll
                // asks for the same page again.
                error.printStackTrace();
                loader.dismiss();
                loadingMore = false;
            }
        });
        System.out.println("-------------url--------------" + url);

        // Each attempt waits up to 9000 ms, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(9000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Builds the filter and query string for the page in pageid and hands the URL to
     * getPusblish_data1. The session values read in onCreateView and onResume supply userId,
     * shopId, type and onsale. Any JSONException is printed and no request is sent.
     */
    public void GetFilterData()
    {

        try {

            jsonObject.put("commonId", StrCommonId);
            JSONObject jsonObject2 = new JSONObject();
            JSONArray array = new JSONArray();

            // When isJustShared is true, the sort fields come from the fragment arguments.
            // Otherwise the filter sorts by just_shared_time with order JST.
            if (isJustShared)
            {
                if (bundle!=null)
                {
                    jsonObject2.put("sort_status", bundle.getString("sort_status"));
                    jsonObject2.put("sort", bundle.getString("sort"));
                    jsonObject2.put("order", bundle.getString("order"));
                } else {
                    jsonObject2.put("sort_status", "false");
                    jsonObject2.put("sort", "createdAt");
                    jsonObject2.put("order", "");
                }
            } else
            {
                jsonObject2.put("sort_status", "false");
                jsonObject2.put("sort", "just_shared_time");
                jsonObject2.put("order", "JST");
            }

            jsonObject2.put("category", "");
            jsonObject2.put("geolocation", "");
            jsonObject2.put("attribute", array);
            jsonObject2.put("query", "");
            jsonObject2.put("min_price", "");
            jsonObject2.put("user_id", StrCommonId);
            jsonObject2.put("location", "");
            jsonObject2.put("attributes", "");
            jsonObject2.put("max_price", "");
            jsonObject2.put("onsale", str_onsale);
            // filter holds jsonObject2 itself, so the createdAt key added below also appears
            // inside it.
            jsonObject.put("filter", jsonObject2);

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("to", "");
            jsonObject3.put("from", "");
            // createdAt is stored as the text returned by ChangeJSonFormt, not as a nested object,
            // so it shows up as a quoted string within the filter's JSON.
            jsonObject2.put("createdAt", ChangeJSonFormt(jsonObject3));
            jsonObject.put("shopId", StrShopId);
            jsonObject.put("type", str_type);
            jsonObject.put("page", pageid);
            System.out.println(StrShopId + "------------------");
            System.out.println(jsonObject + "-------------------------------");


            // The filter and createdAt objects are appended as their raw JSON text. The query
            // string always says sort=createdAt, whatever the filter's own sort field holds.
            newsfeedlink = "https://app-host.example/android/v10/get-user-details?" + "userId=" + StrCommonId + "&commonId=" + StrCommonId + "&filter=" + jsonObject2 + "&createdAt=" + jsonObject3 + "&sort=createdAt" + "&shopId=" + StrShopId + "&type=" + str_type;
            // Both branches send the current pageid: 0 for the first request, then one more after
            // each non-empty response.
            if (pageid == 0)
            {
                getPusblish_data1(newsfeedlink + "&page=0");
            } else
            {
                getPusblish_data1(newsfeedlink + "&page=" + pageid);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //-------------add custom format-----------------
    public String ChangeJSonFormt(JSONObject jo)
    {

        // Writes a flat object as text in which every value is quoted as a string read with
        // getString, so a number 5 becomes "5". A comma follows every pair but the last, and pairs
        // keep the order given by names(). A key whose getString fails is skipped and its trace
        // printed.
        StringBuilder str_custom = new StringBuilder(20);

        str_custom.append("{");
        JSONArray names = jo.names();

        System.out.println("-------name array-------" + names.toString());

        if (names.length() > 0)
        {
            for (int i = 0; i < names.length(); i++)
            {

                try {

                    if (i == names.length() - 1)
                    {
                        str_custom.append("\"" + names.get(i) + "\":\"" + jo.getString(names.get(i).toString()) + "\"");
                    } else {
                        str_custom.append("\"" + names.get(i) + "\":\"" + jo.getString(names.get(i).toString()) + "\",");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        str_custom.append("}");
        return str_custom.toString();
    }
    /**
     * Shows a dialog with only an OK button, which dismisses it. Nothing is shown when the
     * fragment has no activity, since PkDialog is built from the activity.
     */
    private void Alert_(String title, String message)
    {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(message);
            mDialog.setPositiveButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * Re-reads closet type and onsale from the session so the next page request uses current
     * values. The loaded list, pageid and str_closet_page_type are left as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> closetType = sessionManager.get_closet_type();
        str_type = closetType.get("closet_type");
        str_onsale = closetType.get("closet_onsale_type");
    }

}
