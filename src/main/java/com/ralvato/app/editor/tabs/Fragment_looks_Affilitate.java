/*
 * Shows a searchable grid of women's products fetched from the ShopStyle products API and lets the
 * user pick one for a look. init wires the views and, when online, fires a first request for 60
 * items; after that, each idle scroll near the end of the grid fetches 20 more at the running
 * offset, and a search action resets the offset and list and starts over. JsonRequest_Affitate
 * replaces the list and adapter, while Loadmore_JsonRequest appends to the same list and notifies
 * the adapter. Both keep only items not labelled Sold Out and priced in USD. Tapping an item opens
 * presss_dialog, whose select area hands the item to the host activity through myItem.
 */
package com.ralvato.app.editor.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Looks_Editor_Adapter.Looks_MyItems_Adapter;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * myItem is not declared in this class; it comes from BaseLookFragment and is assigned in
 * onAttach.
 */
public class Fragment_looks_Affilitate extends BaseLookFragment {
	/**
	 * Holds the most recent request, initial or page, so that a search can cancel a page request
	 * still in flight.
	 */
	StringRequest str_myAffilitae;
	Common_Loader loader;
	Looks_MyItems_Adapter adapter_affilitate;
	/**
	 * Backing list of the grid adapter. It is null until the first non-empty response, replaced by
	 * each initial or search response, and appended to by each page.
	 */
	ArrayList<Looks_MyItems_Single> arr_affilitae;
	ArrayList<Looks_MyItems_Single> arrMyItems;

	ConnectionDetector cd;
	GridView exp_gridview;
	/**
	 * Starts at 1, goes up by one after each non-empty load-more page and returns to 1 on a
	 * search; it is not part of any request URL.
	 */
	int PageId = 1;
	/**
	 * True while a load-more request is queued or running; the scroll listener checks it before
	 * starting another.
	 */
	private boolean loadingMore = false;
	SlidingUpPanelLayout panelLayout;
	Context context;

	EditText edt_search;

	String status, shopId;
	SessionManager sessionManager;

	LinearLayout lnr_empty_myitems, lnr_grid_myitem;
	Dialog dialog;
	/**
	 * Count of products already requested, sent as the offset parameter. Example: a first response
	 * of 60 products sets it to 60, the next page asks for offset 60, and a non-empty page then
	 * moves it to 80.
	 */
	Integer offset = 0;

	/**
	 * Spinner below the grid, shown only for load-more requests.
	 */
	ProgressBar footer;
	boolean load_more;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The container activity has to implement the item selection callback
		try {
			// The cast fails for any host that does not implement LOOK_MYITEM; the rethrow keeps
			// the exception type and puts the activity's string in the message.
			myItem = (LOOK_MYITEM) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.look_affilitae, container, false);
		init(view);
		return view;
	}

	/**
	 * Must run after the layout is inflated, since every view is looked up in v; it also reads
	 * shopId from the login session and starts the first request when online.
	 */
	public void init(View v) {

		context = getActivity();
		cd = new ConnectionDetector(context);
		loader = new Common_Loader(context);
		sessionManager = new SessionManager(context);
		shopId = sessionManager.get_login_status().get("shopId");
		footer = (ProgressBar) v
				.findViewById(R.id.progress_footer_affiltae);

		lnr_empty_myitems = (LinearLayout) v
				.findViewById(R.id.lnr_empty_myitems);
		lnr_grid_myitem = (LinearLayout) v.findViewById(R.id.lnr_grid_myitems);
		exp_gridview = (GridView) v
				.findViewById(R.id.grid_affilitae);
		edt_search = (EditText) v.findViewById(R.id.edt_affilitae_search);

		exp_gridview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView lw, int scrollState) {

				// Only the idle state is handled, so pages are fetched after scrolling stops, not
				// during a fling. Example: with 45 items in the grid, stopping with the last
				// visible position at 35 or more starts a page, provided none is in flight and a
				// list exists.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Load the next page once the user stops near the end of the grid
					if (lw.getLastVisiblePosition() >= exp_gridview.getCount() - 10&& !loadingMore&& arr_affilitae != null && cd.isConnectingToInternet() && !load_more) {
						if (!edt_search.getText().toString().equalsIgnoreCase("")) {
							// Each further page asks for 20 items at the current offset. The
							// search text is percent-encoded, spaces as %20, before it goes into
							// the query.
							Loadmore_JsonRequest("https://api.shopstyle.com/api/v2/products?pid="+ sessionManager.getShopstyleKey() + "&cat=women&limit=" + 20 + "&offset=" + offset + "&fts=" + Uri.encode(edt_search.getText().toString()));
						} else {
							// An empty search box sends fts with no value, the same query as the
							// first load.
							Loadmore_JsonRequest("https://api.shopstyle.com/api/v2/products?pid="+ sessionManager.getShopstyleKey() + "&cat=women&limit=" + 20 + "&offset=" + offset + "&fts=");
						}
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
						// Only the search action reloads, but returning true consumes every editor
						// action, so other actions get no further handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (cd.isConnectingToInternet()) {
								// Cancelling the pending page keeps its late response from
								// appending old results to the new search's list.
								if (loadingMore && str_myAffilitae != null) {
									str_myAffilitae.cancel();
									loadingMore = false;
									footer.setVisibility(View.GONE);
								}
								PageId = 1;
								offset = 0;
								// The list is cleared in place rather than set to null, so the
								// grid empties at once and the scroll listener still sees a
								// non-null list.
								if (arr_affilitae != null) {
									arr_affilitae.clear();
									adapter_affilitate.notifyDataSetChanged();
								}
								// The search restarts with 60 items at offset 0, like the first
								// load, and its response replaces the adapter.
								JsonRequest_Affitate("https://api.shopstyle.com/api/v2/products?pid="+ sessionManager.getShopstyleKey() + "&cat=women&limit=" + 60 + "&offset=" + offset + "&fts="+ Uri.encode(edt_search.getText().toString()));

							}
						}
						return true;
					}
		});

		// When offline at start, nothing is requested and the layouts stay as inflated.
		if (cd.isConnectingToInternet()) {
			JsonRequest_Affitate("https://api.shopstyle.com/api/v2/products?pid=" + sessionManager.getShopstyleKey() + "&cat=women&limit=" + 60 + "&offset=" + offset + "&fts=");
		}

		exp_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Items with an empty image path open no dialog.
				if(!arr_affilitae.get(position).getImage_path().equalsIgnoreCase("")){
					presss_dialog(arr_affilitae.get(position));
				}
			}
		});
	}

	/**
	 * Loads the first batch for the current query: it shows the blocking loader, parses the
	 * products into a new list and installs a fresh adapter over it.
	 */
	public void JsonRequest_Affitate(String url) {

		str_myAffilitae = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out
								.println("-------------look affilitae response------------"
										+ response);

						Looks_MyItems_Single item;
						JSONObject object;

						try {
							JSONObject obj1 = new JSONObject(response);

							JSONArray productArray = obj1
									.getJSONArray("products");

							// With an empty products array the list is not replaced. On first load
							// it stays null and the empty layout shows; after a search it is the
							// cleared list, so the grid shows with no items.
							if (productArray.length() > 0) {
								arr_affilitae = new ArrayList<Looks_MyItems_Single>();
								// The next page starts after the items received here.
								offset = productArray.length();
								// offset counts every returned product, including those the filter
								// below drops, so the next page continues where this response
								// ended.
								for (int i = 0; i < productArray.length(); i++) {
									item = new Looks_MyItems_Single();
									object = productArray.getJSONObject(i);

									item.setPrdt_id(object.getString("id"));
									item.setClickUrl(object
											.getString("clickUrl"));
									item.setPricelabel(object
											.getString("priceLabel"));
									item.setCurrency(object
											.getString("currency"));
									item.setName(object.getString("name"));
									item.setType("ShopStyle");
									item.setPrice(object.getString("price"));
									JSONObject image = object
											.getJSONObject("image");
									JSONObject sizes = image
											.getJSONObject("sizes");
									// getJSONObject throws when image, sizes or the IPhone entry
									// is missing, and the handler below then shows the empty
									// layout for the whole response.
									JSONObject IPhone = sizes
											.getJSONObject("IPhone");
									item.setImage_path(IPhone.getString("url"));
									// Brand, retailer and promotional deal are optional; a missing
									// one becomes an empty string rather than an error.
									if (object.has("brand")) {
										item.setBrand_Name(object.getJSONObject(
												"brand").getString("name"));
									} else {
										item.setBrand_Name("");
									}

									if (object.has("retailer")) {
										item.setRetailor_name(object
												.getJSONObject("retailer")
												.getString("name"));
									} else {
										item.setRetailor_name("");
									}

									if (object.has("promotionalDeal")) {
										JSONObject promotionalDeal = object.getJSONObject("promotionalDeal");
										JSONObject retailer = promotionalDeal.getJSONObject("retailer");
										 item.setDomainName(retailer.getString("hostDomain"));
									
									} else {
										item.setDomainName("");
									}
									
									// Keeps only products whose price label is not Sold Out in any
									// case and whose currency is USD; for example, a product
									// priced in EUR is parsed but dropped.
									if (!item.getPricelabel().equalsIgnoreCase("Sold Out")&& item.getCurrency().equalsIgnoreCase("USD")) {
										arr_affilitae.add(item);
									}
									

								}

							}

							if (arr_affilitae != null) {
								loader.dismiss();
								lnr_empty_myitems.setVisibility(View.GONE);
								lnr_grid_myitem.setVisibility(View.VISIBLE);
								// A new adapter is built for each initial or search response;
								// load-more pages reuse it.
								adapter_affilitate = new Looks_MyItems_Adapter(context,
										arr_affilitae);
								exp_gridview.setAdapter(adapter_affilitate);
							} else {
								loader.dismiss();
								lnr_empty_myitems.setVisibility(View.VISIBLE);
								lnr_grid_myitem.setVisibility(View.GONE);

							}

						} catch (JSONException e) {
							e.printStackTrace();
							loader.dismiss();
							lnr_empty_myitems.setVisibility(View.VISIBLE);
							lnr_grid_myitem.setVisibility(View.GONE);
						}

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any network or server error, after the one retry, leaves the empty
						// layout showing.
						loader.dismiss();
						lnr_empty_myitems.setVisibility(View.VISIBLE);
						lnr_grid_myitem.setVisibility(View.GONE);
					}
				});

		System.out
				.println("---------look affilitate url-----------" + url);
		// The loader is dismissed when the response is handled or the request fails.
		loader.show();
		// Timeout of 30 s with one retry; the backoff multiplier of 1.0 gives the retry the same
		// 30 s.
		str_myAffilitae.setRetryPolicy(new DefaultRetryPolicy(
				30000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(str_myAffilitae);
	}

	/**
	 * Appends one page to the existing list. Unlike the first request it shows only the footer
	 * spinner and never switches to the empty layout on failure.
	 */
	public void Loadmore_JsonRequest(String url) {

		// Set before queuing so that repeated idle-scroll events do not queue the same page twice.
		// It is cleared once the response is handled or the request fails.
		loadingMore = true;

		str_myAffilitae = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out
								.println("-------------look affilitae response------------"
										+ response);

						Looks_MyItems_Single item;
						JSONObject object;

						try {
							JSONObject obj1 = new JSONObject(response);

							JSONArray productArray = obj1
									.getJSONArray("products");

							if (productArray.length() > 0) {
								// Creates the list only if no earlier response did; the scroll
								// listener has normally already required it to be non-null.
								if(arr_affilitae==null){
									arr_affilitae = new ArrayList<Looks_MyItems_Single>();
								}
								for (int i = 0; i < productArray.length(); i++) {
									item = new Looks_MyItems_Single();
									object = productArray.getJSONObject(i);

									item.setPrdt_id(object.getString("id"));
									item.setClickUrl(object
											.getString("clickUrl"));
									item.setPricelabel(object
											.getString("priceLabel"));
									item.setCurrency(object
											.getString("currency"));
									item.setName(object.getString("name"));
									item.setType("ShopStyle");
									item.setPrice(object.getString("price"));
									JSONObject image = object
											.getJSONObject("image");
									JSONObject sizes = image
											.getJSONObject("sizes");
									JSONObject IPhone = sizes
											.getJSONObject("IPhone");
									item.setImage_path(IPhone.getString("url"));
									if (object.has("brand")) {
										item.setBrand_Name(object.getJSONObject(
												"brand").getString("name"));
									} else {
										item.setBrand_Name("");
									}

									if (object.has("retailer")) {
										item.setRetailor_name(object
												.getJSONObject("retailer")
												.getString("name"));
									} else {
										item.setRetailor_name("");
									}

									if (object.has("promotionalDeal")) {
										JSONObject promotionalDeal = object.getJSONObject("promotionalDeal");
										JSONObject retailer = promotionalDeal.getJSONObject("retailer");
										item.setDomainName(retailer.getString("hostDomain"));
									} else {
										item.setDomainName("");
									}
									
									if (!item.getPricelabel().equalsIgnoreCase("Sold Out")&& item.getCurrency().equalsIgnoreCase("USD")) {
										arr_affilitae.add(item);
									}
									
								}
								
								// Both counters move by fixed steps, however many products this
								// page returned or kept.
								PageId += 1;
								// Offset moves by the page size of 20 only when the page had
								// products. An empty page leaves
								// offset and PageId unchanged.
								offset = offset + 20;

							}

							if (arr_affilitae != null) {
								// Notifying is enough because the adapter already wraps
								// arr_affilitae, so appended items show after the current ones.
								adapter_affilitate.notifyDataSetChanged();
							} else {
								lnr_empty_myitems.setVisibility(View.VISIBLE);
								lnr_grid_myitem.setVisibility(View.GONE);

							}
							
							footer.setVisibility(View.GONE);
							loadingMore = false;
							
						} catch (JSONException e) {
							// A parse failure keeps any items appended before it and leaves offset
							// unchanged, so the next idle scroll asks for the same page again.
							e.printStackTrace();
							footer.setVisibility(View.GONE);
							loadingMore = false;
						}

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error offset is unchanged, so the next idle scroll near the end
						// retries the same page.
						footer.setVisibility(View.GONE);
						loadingMore = false;
					}
				});

		System.out
				.println("---------look affilitate url-----------" + url);
		// The footer spinner marks a page request in flight and is hidden once the response is
		// handled or the request fails.
		footer.setVisibility(View.VISIBLE);
		// Same timeout and single retry as the first request.
		str_myAffilitae.setRetryPolicy(new DefaultRetryPolicy(
				30000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(str_myAffilitae);
	}
	

	/**
	 * Shows the item in a full-screen, transparent, top-aligned dialog with its retailer name,
	 * price label and promotional domain, and the product image loaded by Picasso with a
	 * placeholder until it arrives.
	 */
	private void presss_dialog(final Looks_MyItems_Single look_single) {
		dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.affilate_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.show();
		ImageView back = (ImageView) dialog.findViewById(R.id.back);
		ImageView img_affilate = (ImageView) dialog.findViewById(R.id.img_affilate_image);
		LinearLayout lin_select = (LinearLayout) dialog.findViewById(R.id.lin_right);
		TextView textname = (TextView) dialog.findViewById(R.id.text_name_center);
		TextView notes = (TextView) dialog.findViewById(R.id.txt_affilate_look_price);
		TextView link = (TextView) dialog.findViewById(R.id.txt_affilate_look_name);
		

		textname.setText(look_single.getRetailor_name());
		notes.setText(look_single.getPricelabel());
		link.setText(look_single.getDomainName());
		

		Picasso.with(getActivity()).load(look_single.getImage_path()).placeholder(R.drawable.no_emcimage).into(img_affilate);
		
		// Back only closes the dialog; nothing is passed to the host.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		lin_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selecting hands the chosen item to the host through myItem, set in onAttach, and
				// then closes the dialog.
				myItem.imageSelected(look_single);
				dialog.dismiss();
			}
		});
	}

}
