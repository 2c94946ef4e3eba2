/*
 * Shows another user's bought items in a paged grid. Each page is fetched by a form POST carrying
 * the stored other-closet user id and the current page number. Each response is parsed into item
 * objects that are appended to one shared list. The first successful response builds the adapter
 * over that list, and later responses only notify it. A scroll listener requests the next page
 * once the last row is visible and scrolling has stopped. Tapping a cell opens the item's detail
 * page with its slug, type and the logged-in user's name and image.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Feed_Adapter_New.Affilate_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Affliates extends Fragment {

	ConnectionDetector cd;
	/**
	 * userId holds the closet owner being viewed and is sent with every page request; str_username
	 * and str_user_image come from the login session and are only forwarded to the detail page.
	 */
	String userId = "",other_userId="",str_username="",str_user_image="";
	Common_Loader loader;
	Affilate_Adapter adapter;
	/**
	 * Next page to request, starting at 1; it is sent as pageId and also picks between building
	 * the adapter (page 1) and notifying it (later pages).
	 */
	int pageid = 1;
	SessionManager sessionManager;
	GridView Affalite_list;
	/**
	 * Backs both the adapter and the click handler, so a clicked position indexes straight into
	 * it; responses only append and never clear it.
	 */
	ArrayList<Shop_dealprdt_pojo> Affilate_array = new ArrayList<Shop_dealprdt_pojo>();
	RelativeLayout empty_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_contentlayout, container, false);

		cd = new ConnectionDetector(getActivity());
		sessionManager = new SessionManager(getActivity());
		loader = new Common_Loader(getActivity());


      HashMap<String, String> userdetail = sessionManager.get_login_status();
      str_username = userdetail.get("userName");
      str_user_image = userdetail.get("userImage");


		HashMap<String, String> user_list = sessionManager.get_closet_other_details();
		// Viewing another user's closet relies on this session entry having been stored before the
		// fragment is shown.
		userId = user_list.get("other_closet_user_id");

		System.out.println("======================closet_affliate_id===>"+userId);


		// The request is queued before the grid is looked up below; this works because Volley
		// delivers the response later on the main thread, after onCreateView has assigned the
		// grid.
		if (cd.isConnectingToInternet()) {
			Affilate_responce("https://www.app-host.example/android/json/v10/looks/brought-items");
		} else {
			Alert_(getResources().getString(R.string.action_no_internet_title),
			       getResources().getString(R.string.action_no_internet_message));
		}
		Affalite_list = (GridView) v.findViewById(R.id.list_contents);
		empty_layout = (RelativeLayout) v.findViewById(R.id.empty_layout);
		// Fields outlive a rebuilt view, so a fragment returning from the back stack reattaches
		// the adapter it already has instead of waiting for a new response.
		if (adapter != null) {
			Affalite_list.setAdapter(adapter);
		}

		Affalite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				Intent detail_page = new Intent(getActivity(), Detail_Page_Affliate.class);
				detail_page.putExtra("prdt_slug", Affilate_array.get(position).getPrdt_slug());
				detail_page.putExtra("pro_type", Affilate_array.get(position).getProd_type());
				detail_page.putExtra("userName", str_username);
				detail_page.putExtra("userImage", str_user_image);
				System.out.println("=======pro_type===================>"+Affilate_array.get(position).getProd_type());
				startActivity(detail_page);

			}
		});

		Affalite_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int currentVisibleItemCount;
			private int currentScrollState;
			private int currentFirstVisibleItem;
			private int totalItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				this.currentScrollState = scrollState;
				this.isScrollCompleted();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.currentFirstVisibleItem = firstVisibleItem;
				this.currentVisibleItemCount = visibleItemCount;
				this.totalItem = totalItemCount;

			}

			// Fires only when the last item is on screen and scrolling is idle; for example 20
			// items with the first visible at 14 and 6 visible gives 20 - 14 = 6, which triggers a
			// request for the current pageid.
			private void isScrollCompleted() {
				if (this.totalItem - this.currentFirstVisibleItem == this.currentVisibleItemCount
						&& this.currentScrollState == SCROLL_STATE_IDLE)
				{

					System.out.println("====count==========>" + pageid);
					if (cd.isConnectingToInternet()) {
						Affilate_responce("https://www.app-host.example/android/json/v10/looks/brought-items");

					} else {
						Alert_(getResources().getString(R.string.action_no_internet_title),
						       getResources().getString(R.string.action_no_internet_message));
					}

				}

			}
		});

		return v;
	}

	// -------------------AFFILATES

	public void Affilate_responce(String url) {

		if (pageid != 1) {

			loader.show();

		} else {
			loader.show();
		}

		// The same URL serves every page; only the pageId form field changes from call to call.
		StringRequest postRequest = new StringRequest(Request.Method.POST, url,

		      new com.android.volley.Response.Listener<String>() {
			      @Override
			      public void onResponse(String response) {
				      System.out.println("---------other_closet--------" + response);
				      System.out.println("---------other_closet--------" + pageid);

				      try {

					      JSONObject jsonobject = new JSONObject(response);

					      String status = jsonobject.getString("status");

					      // Any other status skips parsing and falls through to the list-size
					      // check below, so the UI still reacts to what is already loaded.
					      if (status.equals("1")) {

						      JSONArray my_array = jsonobject.getJSONArray("looksListData");

						      if (my_array.length() > 0) {

							      for (int i = 0; i < my_array.length(); i++) {

								      JSONObject my_json = my_array.getJSONObject(i);
								      Shop_dealprdt_pojo shop_dealprdt = new Shop_dealprdt_pojo();

								      shop_dealprdt.setPrdt_id(my_json.getString("_id"));
								      shop_dealprdt.setPrdt_name(my_json.getString("name"));

								      // The looked-up key is "pro_type " with a trailing space.
								      // When it is absent, the type falls back to "ralvato", and
								      // that value is passed to the detail page as pro_type.
								      if(my_json.has("pro_type ")){
									      shop_dealprdt.setProd_type(my_json.getString("pro_type "));

								      }
									  else {
									      shop_dealprdt.setProd_type("ralvato");
								      }
								      shop_dealprdt.setPrdt_slug(my_json.getString("slug"));
								      shop_dealprdt.setDealAmt(my_json.getString("dealAmount"));
								      shop_dealprdt.setPrdt_like_count(my_json.getString("product_likes"));


								      JSONObject price_obj = my_json.getJSONObject("price");

								      if (price_obj.has("regular")) {
									      shop_dealprdt.setPrdt_regular_price(price_obj.getString("regular"));
								      }
								      if (price_obj.has("sale")) {
									      shop_dealprdt.setPrdt_sale_price(price_obj.getString("sale"));
								      }

								      JSONObject image_obj = my_json.getJSONObject("image");

								      if (image_obj.getString("url258").contains("http://") || image_obj.getString("url258").contains("https://")) {

									      shop_dealprdt.setPrdt_image(URLDecoder.decode(image_obj.getString("url258")));

								      } else {

									      shop_dealprdt.setPrdt_image(URLDecoder.decode("https://www.app-host.example/" + image_obj.getString("url258")));

								      }

									      Affilate_array.add(shop_dealprdt);

							      }

						      } else {
							      loader.dismiss();
						      }

					      }
					      loader.dismiss();
				      } catch (JSONException e) {
					      e.printStackTrace();
				      }
				      // Checks the accumulated list, not this page alone, so an empty later page
				      // still advances pageid; only an empty list with nothing loaded shows the
				      // empty layout and hides the grid.
				      if (Affilate_array.size() > 0) {

					      if (pageid != 1) {
						      loader.dismiss();
						      pageid = pageid + 1;
						      adapter.notifyDataSetChanged();

					      } else {
						      adapter = new Affilate_Adapter(getActivity(), Affilate_array, getActivity());
						      Affalite_list.setAdapter(adapter);
						      loader.dismiss();
						      pageid = pageid + 1;
					      }
				      } else {
					      loader.dismiss();
					      empty_layout.setVisibility(View.VISIBLE);
					      Affalite_list.setVisibility(View.GONE);
				      }
				      System.out.println("======json cghan=======" + response + "----------------");
				      System.out.println("---------------responseeeeeeeeeeee----------" + response.toString());
				      loader.dismiss();
			      }
		      }, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
				loader.dismiss();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", userId);
				params.put("pageId", String.valueOf(pageid));
				System.out.println("--------affilates-responce--------->"+params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};

		System.out.println("-------------url--------------" + url);
		// Allows 20 seconds per attempt, using Volley's default retry count and backoff.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(postRequest);

	}

	/**
	 * Shows a single-button dialog; when the fragment is no longer attached to an activity it
	 * shows nothing.
	 */
	private void Alert_(String title, String Message) {
		if (getActivity() != null) {
			final PkDialog mDialog = new PkDialog(getActivity());
			mDialog.setDialogTitle(title);
			mDialog.setDialogMessage(Message);
			mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}

	}

}
