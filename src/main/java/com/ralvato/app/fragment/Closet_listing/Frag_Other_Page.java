/*
 * Shows another user's closet as a paged product grid. onCreateView reads the closet owner's user
 * and shop ids and the closet type and on-sale values from SessionManager. GetFilterData then
 * builds a filter JSON and a GET URL for the current pageid and passes it to getPusblish_data1,
 * which queues a Volley request. Its response parser appends items to ArrayListCloset, which the
 * grid adapter holds, and advances pageid only when a page returns results. When scrolling stops
 * with the last cell visible, GetFilterData runs again, unless the loadingMore flag shows a
 * request is still in flight.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Frag_Other_Page extends BaseFrag_Closet {

	GridView GridViewTodayDeal;
	JSONObject jsonObject;
	ConnectionDetector cd;
	SessionManager sessionManager;
	/**
	 * Closet owner's user id, also sent as commonId, and shop id, read from the session in
	 * onCreateView; both are written straight into the request URL.
	 */
	String StrCommonId = "", StrShopId = "";
	TextView TvNoItemFound;
	/**
	 * Closet type and on-sale value from the session; str_type becomes the type URL parameter and
	 * str_onsale the filter's onsale entry.
	 */
	String str_type = "", str_onsale = "";
	Common_Loader loader;
	/**
	 * Accumulates items across every loaded page; the adapter is built on this same list, so
	 * appending to it and calling notifyDataSetChanged is how new pages appear.
	 */
	ArrayList<ClosetPojo> ArrayListCloset = new ArrayList<ClosetPojo>();
	Closet_Listing_Adapters adapter;
	String savedString;
	String url_other_closet = "";
	Bundle bundle;
	/**
	 * Zero-based page number sent with the next request; raised by one only when a response holds
	 * at least one result, so an empty or failed page is requested again on the next scroll.
	 */
	int pageid = 0;
	/**
	 * Read from the IsJustShared argument; when true, GetFilterData takes sort, order and
	 * sort_status from the arguments instead of the defaults.
	 */
	boolean isJustShared;
	/**
	 * True from the moment a request is queued until its response or error arrives; the scroll
	 * listener checks it before fetching.
	 */
	boolean loadingMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootview = inflater.inflate(R.layout.fragment_todays_deal,
				container, false);

		jsonObject = new JSONObject();
		cd = new ConnectionDetector(getActivity());
		sessionManager = new SessionManager(getActivity());

		HashMap<String, String> closet = sessionManager
				.get_closet_other_details();

		StrCommonId = closet.get("other_closet_user_id");
		StrShopId = closet.get("other_closet_shop_id");

		HashMap<String, String> type = sessionManager.get_closet_type();
		str_type = type.get("closet_type");
		str_onsale = type.get("closet_onsale_type");

		loader = new Common_Loader(getActivity());

		init(rootview);

		bundle = getArguments();

		// Without arguments isJustShared stays false, so the just_shared_time sort is used.
		if (null != bundle) {
			isJustShared = bundle.getBoolean("IsJustShared", false);
		}

		// The first page is fetched right away, without the connectivity check the scroll path
		// makes.
		GetFilterData();

		/** Item Click Listener */

		GridViewTodayDeal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

			}
		});

		/** Scroll for Pagination */

		GridViewTodayDeal.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int currentFirstVisibleItem, currentVisibleItemCount,
					currentScrollState, totalItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				this.currentScrollState = scrollState;
				// Fetching happens only once scrolling stops; with threshold 1 and 20 items, the
				// last visible position must reach 19, meaning the final cell is on screen.
				int threshold = 1;
				int count = GridViewTodayDeal.getCount();
				if (scrollState == SCROLL_STATE_IDLE) {
					if (GridViewTodayDeal.getLastVisiblePosition() >= count
							- threshold) {
						if (!loadingMore) {

							if (null != GridViewTodayDeal) {
								// When offline an alert is shown instead and pageid is untouched,
								// so the same page is tried on the next scroll.
								if (cd.isConnectingToInternet()) {
									// code for load more data...
									if (!loadingMore) {
										GetFilterData();
									}

								} else {
									Alert_(getResources().getString(
											R.string.action_no_internet_title),
											getResources()
													.getString(
															R.string.action_no_internet_message));
								}
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				this.currentFirstVisibleItem = firstVisibleItem;
				this.currentVisibleItemCount = visibleItemCount;
				this.totalItem = totalItemCount;
			}

			private void isScrollCompleted() {

				if (totalItem - currentFirstVisibleItem == currentVisibleItemCount
						&& this.currentScrollState == SCROLL_STATE_IDLE) {

					if (cd.isConnectingToInternet()) {

						System.out.println("====count==========>" + pageid);
						// code for load more data...
						GetFilterData();
					} else {
						Alert_(getResources().getString(
								R.string.action_no_internet_title),
								getResources().getString(
										R.string.action_no_internet_message));
					}
				}
			}
		});

		return rootview;
	}

	/**
	 * Initialization
	 */
	public void init(View rootview) {

		TvNoItemFound = (TextView) rootview.findViewById(R.id.TvNoItemFound);
		GridViewTodayDeal = (GridView) rootview
				.findViewById(R.id.GridViewTodayDeal);
	}

	/** Get Display Data From URL */

	public void getPusblish_data1(final String url) {

		// Set before the request is queued so further scroll events don't queue a duplicate; both
		// the success and error listeners clear it.
		loadingMore = true;

		StringRequest strReq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						System.out.println("---------other_closet--------"
								+ response);

						System.out.println("---------other_closet--------"
								+ pageid);

						try {
							JSONObject jobject = new JSONObject(
									String.valueOf(response));
							// getJSONArray throws if results is missing, which lands in the catch
							// below with pageid unchanged.
							JSONArray jarray = jobject.getJSONArray("results");

							// The page counter advances before the items are parsed, so if a later
							// item throws JSONException, the items already added stay in the list
							// and the next scroll asks for the following page.
							if (jarray.length() > 0) {

								// Increase the page count when there are
								// some data in the URL
								pageid = pageid + 1;
								TvNoItemFound.setVisibility(View.GONE);
								for (int i = 0; i < jarray.length(); i++) {

									ClosetPojo pObj = new ClosetPojo();

									JSONObject object = jarray
											.getJSONObject(i);

									pObj.set_id(object.getString("_id"));
									pObj.setSlug(object.getString("slug"));
									pObj.setName(object.getString("name"));
									pObj.setShop(object.getString("shop"));
									pObj.setIs_feed(object
											.getString("is_feed"));
									pObj.setComments(object
											.getString("comments"));

									// is_deal equal to "1" in any case marks a deal, and offer
									// equal to "true" marks the deal offer as started; any other
									// string means false.
									if (object.getString("is_deal")
											.equalsIgnoreCase("1")) {
										pObj.setDeal(true);
									} else {
										pObj.setDeal(false);
									}

									if (object.getString("offer")
											.equalsIgnoreCase("true")) {
										pObj.setDealOffer_started(true);
									} else
										pObj.setDealOffer_started(false);

									pObj.setProduct_likes(object
											.getString("product_likes"));

									// designer and its fields are optional, while price,
									// attributes, sort_price, discountAmount, stock and
									// userFavourite are read unconditionally and throw if absent,
									// aborting the rest of this page.
									if (object.has("designer")) {
										JSONObject designer = object
												.getJSONObject("designer");
										if (designer.has("name"))
											pObj.setDesignerName(designer
													.getString("name"));
										if (designer.has("slug"))
											pObj.setDesignerslug(designer
													.getString("slug"));
									}

									JSONObject price = object
											.getJSONObject("price");
									pObj.setSale_price(price
											.getString("regular"));
									pObj.setRegular_price(price
											.getString("sale"));

									// deals is parsed only when its raw text tokenizes to a JSON
									// object; any other form, such as an array or a string, leaves
									// the deal percentage and type unset.
									if (object.has("deals")) {
										String dealObject = object
												.getString("deals");
										if (new JSONTokener(dealObject)
												.nextValue() instanceof JSONObject) {
											JSONObject deals = object
													.getJSONObject("deals");
											if (deals.has("price_percentage"))
												pObj.setDealPricePercentage(deals
														.getString("price_percentage"));
											if (deals.has("deal_type"))
												pObj.setDeal_type(deals
														.getString("deal_type"));
										}
									}

									JSONArray attributes = object
											.getJSONArray("attributes");

									// An images value that is the empty string is skipped, leaving
									// that item without a product image.
									if (object.has("images")
											&& !object.getString("images")
													.equals("")
											&& !object.getString("images")
													.equals(null)) {

										JSONObject images = object
												.getJSONObject("images");
										pObj.setProductImage(images
												.getString("url"));
									}
									/**
									 * Product Sort Price
									 */
									pObj.setSort_price(object
											.getString("sort_price"));

									/**
									 * Product Discount Amount
									 */
									pObj.setDiscountAmount(object
											.getString("discountAmount"));

									// An empty attributes array leaves the item's attribute list
									// unset rather than empty.
									if (attributes.length() > 0) {

										ArrayList<DetailAttr_Pojo> array_attrList = new ArrayList<DetailAttr_Pojo>();
										for (int j = 0; j < attributes
												.length(); j++) {

											JSONObject attrOBJ = attributes
													.getJSONObject(j);

											DetailAttr_Pojo attrObj = new DetailAttr_Pojo();

											if (attrOBJ.has("id"))
												attrObj.setId(attrOBJ
														.getString("id"));

											if (attrOBJ.has("name"))
												attrObj.setName(attrOBJ
														.getString("name"));

											if (attrOBJ.has("value"))
												attrObj.setValue(attrOBJ
														.getString("value"));

											if (attrOBJ.has("slug"))
												attrObj.setSlug(attrOBJ
														.getString("slug"));

											array_attrList.add(attrObj);
											// The same list is set on every pass, so after the
											// loop the item holds every parsed attribute.
											pObj.setArray_attrList(array_attrList);
										}
									}

									pObj.setStock(object.getString("stock"));
									pObj.setUserFavourite(object
											.getString("userFavourite"));

									ArrayListCloset.add(pObj);
								}

							} else {
								// On an empty page pageid stays as it was; the no-item text shown
								// here is hidden again below if earlier pages already filled the
								// list.
								loader.dismiss();
								TvNoItemFound.setVisibility(View.VISIBLE);
							}

							System.out.println("ArrayListTodaysDeal---------------------"
									+ ArrayListCloset.size());

							if (ArrayListCloset.size() > 0) {

								TvNoItemFound.setVisibility(View.GONE);
								GridViewTodayDeal.setVisibility(View.VISIBLE);

								// By this point a non-empty list means pageid is at least 1, so
								// this branch runs only while no adapter exists yet; later pages
								// just notify the existing adapter.
								if (adapter == null | pageid == 0) {

									loader.dismiss();

									TvNoItemFound.setVisibility(View.GONE);

									// The adapter is created only while attached; if the fragment
									// is detached, adapter stays null and the next response tries
									// again.
									if (null != getActivity()) {

										adapter = new Closet_Listing_Adapters(
												getActivity(),
												ArrayListCloset,
												"other_closet");
										GridViewTodayDeal.setAdapter(adapter);

									}

								} else {
									loader.dismiss();
									adapter.notifyDataSetChanged();
								}

							} else {
								loader.dismiss();
								GridViewTodayDeal.setVisibility(View.GONE);
								TvNoItemFound.setVisibility(View.VISIBLE);
							}

							loadingMore = false;
							loader.dismiss();

						} catch (JSONException e) {
							e.printStackTrace();
							loadingMore = false;
							if (ArrayListCloset.size() > 0) {
								TvNoItemFound.setVisibility(View.GONE);
								GridViewTodayDeal.setVisibility(View.VISIBLE);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								} else if (null != getActivity()) {
									adapter = new Closet_Listing_Adapters(
											getActivity(),
											ArrayListCloset,
											"other_closet");
									GridViewTodayDeal.setAdapter(adapter);
								}
							}
						}

						System.out
								.println("---------------responseeeeeeeeeeee----------"
										+ response.toString());
						loader.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						error.printStackTrace();

						loadingMore = false;
						loader.dismiss();
					}
				});

		System.out.println("-------------url--------------" + url);

		// 20 s timeout with one retry; the 1.0 backoff multiplier doubles the timeout to 40 s for
		// that retry.
		strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
				1, 1.0f));

		// Uses the shared app-wide queue; Volley delivers the listeners on the main thread, so
		// they can touch views directly.
		AppController.getInstance().addToRequestQueue(strReq);

	}

	/**
	 * Build the filter and request the closet page
	 */
	public void GetFilterData() {

		try {

			// jsonObject is reused across calls, so each put overwrites the previous page's
			// values; it is only printed, and the request uses the URL built below.
			jsonObject.put("commonId", StrCommonId);

			JSONArray jarray = new JSONArray();
			JSONObject jfObj = new JSONObject();

			// When opened as just-shared, sort settings come from the arguments, where a missing
			// key yields null; otherwise the list is sorted by just_shared_time with order JST.
			if (isJustShared) {

				if (null != bundle) {

					jfObj.put("sort_status", bundle.getString("sort_status"));
					jfObj.put("sort", bundle.getString("sort"));
					jfObj.put("order", bundle.getString("order"));

				} else {

					jfObj.put("sort_status", "false");
					jfObj.put("sort", "createdAt");
					jfObj.put("order", "");
				}

			} else {

				jfObj.put("sort_status", "false");
				jfObj.put("sort", "just_shared_time");
				jfObj.put("order", "JST");
			}

			jfObj.put("category", "");
			jfObj.put("geolocation", "");
			jfObj.put("attribute", jarray);
			jfObj.put("query", "");
			jfObj.put("min_price", "");
			jfObj.put("user_id", StrCommonId);
			jfObj.put("location", "");
			jfObj.put("attributes", "");
			jfObj.put("max_price", "");
			jfObj.put("onsale", str_onsale);

			jsonObject.put("filter", jfObj);

			JSONObject jObj = new JSONObject();
			jObj.put("to", "");
			jObj.put("from", "");

			// This is added after jfObj was stored in jsonObject, but the same object is held, so
			// createdAt still appears in jsonObject and in the filter URL parameter;
			// ChangeJSonFormt returns a String, so it is embedded as a quoted string, not a nested
			// object.
			jfObj.put("createdAt", ChangeJSonFormt(jObj));

			jsonObject.put("shopId", StrShopId);
			jsonObject.put("type", str_type);
			jsonObject.put("page", pageid);

			System.out.println(StrShopId + "------------------");
			System.out.println(jsonObject + "-------------------------------");

			// filter and createdAt are appended through JSONObject.toString() without URL
			// encoding; the page parameter is added next.
			url_other_closet = "https://www.closet-app.example/android/v10/get-user-details?userId="
					+ StrCommonId + "&commonId="
					+ StrCommonId + "&filter=" + jfObj + "&createdAt=" + jObj
					+ "&sort=createdAt&shopId=" + StrShopId + "&type="
					+ str_type;

			// Both branches append the current pageid.
			if (pageid == 0) {
				getPusblish_data1(url_other_closet + "&page=" + 0);
			} else
				getPusblish_data1(url_other_closet + "&page=" + pageid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Convert JSon Format
	 */
	public String ChangeJSonFormt(JSONObject jobject) {

		// Hand-builds a flat JSON object string from every key, writing each value through
		// getString in quotes, with a comma after all but the last; for the two-key object from
		// GetFilterData with empty to and from, the result is {"to":"","from":""}, with keys in
		// whatever order names() returns.
		StringBuilder jsonValue = new StringBuilder(20);
		jsonValue.append("{");

		JSONArray nameArray = jobject.names();
		System.out.println("-------name array-------" + nameArray.toString());

		if (nameArray.length() > 0) {

			for (int i = 0; i < nameArray.length(); i++) {

				try {

					if (i == nameArray.length() - 1) {
						jsonValue.append("\"" + nameArray.get(i) + "\":\""
								+ jobject.getString(nameArray.get(i) + "")
								+ "\"");

					} else {

						jsonValue.append("\"" + nameArray.get(i) + "\":\""
								+ jobject.getString(nameArray.get(i) + "")
								+ "\",");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		jsonValue.append("}");

		return jsonValue.toString();
	}

	/** Common Alert Dialog */

	private void Alert_(String title, String message) {

		// Skipped when the fragment is detached, since the dialog needs the Activity as context
		// and getResources needs an attached fragment.
		if (null != getActivity()) {

			final PkDialog mDialog = new PkDialog(getActivity());
			mDialog.setDialogTitle(title);
			mDialog.setDialogMessage(message);
			mDialog.setPositiveButton(
					getResources().getString(R.string.action_ok),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();

						}
					});
			mDialog.show();

		}
	}

}
