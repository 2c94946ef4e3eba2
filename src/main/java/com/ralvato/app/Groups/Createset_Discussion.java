/*
 * Lets the user pick one of their sets from a paged grid and hands it back to the calling screen.
 * onCreate reads the user id from the session and issues the first POST through get_setimagesList.
 * That call fills imagearray and builds the adapter over that same list. Scroll events then call
 * get_setimagesList_more, which appends later pages to the list and notifies the adapter. Both
 * requests share the server's lastid and the local pageid, which decide whether paging continues.
 * Tapping a cell finishes the activity with RESULT_OK and an Intent extra "data" holding a HashMap
 * whose key 0 maps to the chosen set.
 */
package com.ralvato.app.Groups;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Createset_Discussion extends AppCompatActivity {
	private String struserId;
	SessionManager sessionManager;
	ConnectionDetector cd;
	private GridView grid_images;
	private RelativeLayout relLoader;
	private ImageView imgLoader;
	Animation animation;
	Disscusion_set_Adapter adapter1;
	private TextView txtnoitemfound;
	/**
	 * Next page number to request. It starts at 1 and rises by one after each page that yields
	 * items, so after the first load the first scroll fetch asks for page 2.
	 */
	int pageid = 1;
	/** True while a scroll load is in flight, so the same page is not requested twice. */
	boolean loadingMore = false;
	/**
	 * Backing list shared by reference with adapter1, so appending here and calling
	 * notifyDataSetChanged is enough to show a new page.
	 */
	ArrayList<Disscusion_SetPojo> imagearray = new ArrayList<>();

	/**
	 * Paging cursor from the server, replaced by every response that parses and sent back as the
	 * lastid parameter. While it equals "0", including before the first reply, scrolling fetches
	 * no further pages.
	 */
	String lastid = "0";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_discussion);

		relLoader = (RelativeLayout) findViewById(R.id.rel_loader_layout);
		imgLoader = (ImageView) findViewById(R.id.img_loader);
		txtnoitemfound = (TextView) findViewById(R.id.txtnoitemfound);
		grid_images = (GridView) findViewById(R.id.gridItems);
		ImageView imgclose = (ImageView) findViewById(R.id.imgclose);

		cd = new ConnectionDetector(Createset_Discussion.this);
		sessionManager = new SessionManager(Createset_Discussion.this);
		HashMap<String, String> user = sessionManager.get_login_status();
		struserId = user.get("userId");
		imgclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Loads page one straight away; the loader overlay stays up until this request answers or
		// fails.
		get_setimagesList("https://www.styleshare.example/android/json/v10/looks/looks-lists");
		grid_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(Createset_Discussion.this, "Adding your set to group", Toast.LENGTH_SHORT).show();
				// The result is a HashMap with the single key 0. HashMap and Disscusion_SetPojo
				// are both Serializable, which lets it travel in the Intent extra "data".
				Intent data1 = new Intent();
				HashMap<Integer, Disscusion_SetPojo> hashMap = new HashMap<>();
				hashMap.put(0, imagearray.get(position));
				data1.putExtra("data", hashMap);
				setResult(RESULT_OK, data1);
				finish();


			}
		});
		grid_images.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Latest values from onScroll, kept so the idle-state callback can tell whether the
			// end of the list is on screen.
			private int currentVisibleItemCount;
			private int currentScrollState;
			private int currentFirstVisibleItem;
			private int totalItem;


			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.currentScrollState = scrollState;
				// Only a change of scroll state triggers the check, so paging starts when the
				// fling settles rather than on every scroll frame.
				this.isScrollCompleted();

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				this.currentFirstVisibleItem = firstVisibleItem;
				this.currentVisibleItemCount = visibleItemCount;
				this.totalItem = totalItemCount;

			}

			// Loads the next page once the list has stopped at its end and more pages remain
			private void isScrollCompleted() {
				// The end is visible when every item from the first visible one onward fits on
				// screen. With 20 items, first visible 14 and 6 visible, 20 - 14 = 6, so a load
				// starts; with first visible 10 it does not.
				if ((this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount
						&& this.currentScrollState == SCROLL_STATE_IDLE && lastid.equalsIgnoreCase("0") == false && !loadingMore) {
					if (cd.isConnectingToInternet()) {
						get_setimagesList_more("https://www.styleshare.example/android/json/v10/looks/looks-lists", pageid);
					} else {
						Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
					}

				}
			}
		});


	}

	/**
	 * Requests page strPageId and appends its items. loadingMore stays true until the success or
	 * error callback clears it, which blocks duplicate requests from repeated idle events.
	 */
	private void get_setimagesList_more(String url1, final int strPageId) {
		loadingMore = true;


		StringRequest svolley = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("group_pole_Responce", response);
				// Cleared before parsing so that a malformed reply cannot leave paging blocked.
				loadingMore = false;
				System.out.println("------------group_pole_Responce-----" + response);


				try {
					JSONObject jsonObject = new JSONObject(String.valueOf(response));
					String status = jsonObject.getString("status");

					// Read before the status test, so even a non-success reply can set lastid to
					// "0" and stop further paging.
					lastid = jsonObject.getString("lastid");
					if (status.equals("1")) {
						JSONArray jsonArray = jsonObject.getJSONArray("looksListData");
						// Items are collected here and added in one step. A JSONException on any
						// entry, such as a missing _id, name or slug, therefore adds nothing from
						// this page.
						ArrayList<Disscusion_SetPojo> pageItems = new ArrayList<>();
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);


								Disscusion_SetPojo setPojo = new Disscusion_SetPojo();

								// image_webp is stored only when present and non-empty, so
								// getImage falls back to image otherwise; a missing image becomes
								// an empty string.
								if (jsonObject1.has("image_webp") && !CommonMethods.isNullorEmpty(jsonObject1.getString("image_webp"))) {
									setPojo.setImage_webp(jsonObject1.getString("image_webp"));
								}
								if (jsonObject1.has("image")) {
									setPojo.setImage(jsonObject1.getString("image"));
								} else {
									setPojo.setImage("");
								}

								setPojo.setLookId(jsonObject1.getString("_id"));
								setPojo.setName(jsonObject1.getString("name"));
								setPojo.setSlug(jsonObject1.getString("slug"));

								pageItems.add(setPojo);

							}
							imagearray.addAll(pageItems);
							if (imagearray.size() > 0) {
								adapter1.notifyDataSetChanged();
								// pageid advances only after a page that had entries, so an empty
								// page leaves the next request asking for the same number.
								pageid = pageid + 1;
							} else {
								grid_images.setVisibility(View.GONE);
								txtnoitemfound.setVisibility(View.VISIBLE);
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				loadingMore = false;

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// getParams runs when Volley builds the request body, so lastid and the session
				// ids are read at send time rather than when the request object is created.
				params.put("userId", sessionManager.get_login_status().get("userId"));
				params.put("shopuser", sessionManager.get_login_status().get("shopId"));
				params.put("pageId", String.valueOf(strPageId));
				params.put("otherUser", "true");
				params.put("lastid", lastid);

				System.out.println("=============-------feed_looks()===============>" + params);
				return params;
			}


		};

		System.out.println("-------------url--------------" + url1);
		// 9000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry also waits
		// 9000 ms before giving up.
		svolley.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(svolley);
	}

	/**
	 * Loads the first page with pageId fixed to "1", replacing imagearray and installing a fresh
	 * adapter. The rotating loader shows until a response or an error arrives.
	 */
	private void get_setimagesList(String url1) {
		relLoader.setVisibility(View.VISIBLE);
		startRotateImage(imgLoader);

		StringRequest svolley = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("group_pole_Responce", response);
				relLoader.setVisibility(View.GONE);
				imgLoader.clearAnimation();
				System.out.println("------------group_pole_Responce-----" + response);


				try {
					JSONObject jsonObject = new JSONObject(String.valueOf(response));
					String status = jsonObject.getString("status");

					lastid = jsonObject.getString("lastid");
					if (status.equals("1")) {

						// Cleared only on a success status, so a failed reply keeps whatever is
						// already listed.
						imagearray.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("looksListData");

						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);


								Disscusion_SetPojo setPojo = new Disscusion_SetPojo();

								if (jsonObject1.has("image_webp") && !CommonMethods.isNullorEmpty(jsonObject1.getString("image_webp"))) {
									setPojo.setImage_webp(jsonObject1.getString("image_webp"));
								}
								if (jsonObject1.has("image")) {
									setPojo.setImage(jsonObject1.getString("image"));
								} else {
									setPojo.setImage("");
								}

								setPojo.setLookId(jsonObject1.getString("_id"));
								setPojo.setName(jsonObject1.getString("name"));
								setPojo.setSlug(jsonObject1.getString("slug"));

								imagearray.add(setPojo);

							}
						}
						// An empty first page hides the grid and shows the no-items text. A
						// non-empty one binds a new adapter and moves pageid from 1 to 2.
						if (imagearray.size() > 0) {
							adapter1 = new Disscusion_set_Adapter(Createset_Discussion.this, imagearray);
							grid_images.setAdapter(adapter1);
							pageid = pageid + 1;
						} else {
							grid_images.setVisibility(View.GONE);
							txtnoitemfound.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				relLoader.setVisibility(View.GONE);
				imgLoader.clearAnimation();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				relLoader.setVisibility(View.GONE);
				imgLoader.clearAnimation();

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", sessionManager.get_login_status().get("userId"));
				params.put("shopuser", sessionManager.get_login_status().get("shopId"));
				params.put("pageId", "1");
				params.put("otherUser", "true");
				params.put("lastid", lastid);
				System.out.println("=============-------feed_looks()===============>" + params);
				return params;
			}


		};

		System.out.println("-------------url--------------" + url1);
		svolley.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(svolley);
	}

	/**
	 * Information dialog whose OK button only dismisses it; it is shown when a scroll load finds
	 * no connection.
	 */
	private void Alert_(String title, String alert) {
		final PkDialog mDialog = new PkDialog(Createset_Discussion.this);
		mDialog.setDialogTitle(title);
		mDialog.setDialogMessage(alert);
		mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Confirmation dialog whose OK button returns set to the caller in the same HashMap form as a
	 * grid tap, then closes the activity.
	 */
	private void Alert(String title, String alert, final Disscusion_SetPojo set) {
		final PkDialog mDialog = new PkDialog(Createset_Discussion.this);
		mDialog.setDialogTitle(title);
		mDialog.setDialogMessage(alert);
		mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
				Intent data = new Intent();
				HashMap<Integer, Disscusion_SetPojo> hashMap = new HashMap<>();
				hashMap.put(0, set);
				data.putExtra("data", hashMap);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mDialog.show();
	}

	/**
	 * Starts the rotate animation on the loader image and keeps it in the animation field. A
	 * NullPointerException, such as one from a null view, is printed instead of thrown.
	 */
	public void startRotateImage(ImageView img_loader) {
		try {
			animation = AnimationUtils.loadAnimation(Createset_Discussion.this, R.anim.rotate_about_centre_point);
			img_loader.startAnimation(animation);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}


}
