/*
 * Shows the contests of one group in a two-column grid. onCreateView reads the groupId argument
 * and the session user, and if online it calls get_contests_list. That GET parses each reply item
 * into a Contest_Pojo and appends it to alcontest, the list the adapter displays. The adapter is
 * built on the first non-empty reply and only notified afterwards. refreshpage clears the list and
 * repeats the fetch; without a connection, both paths show an alert dialog instead.
 */
package com.ralvato.app.Groups;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Contest.Contest_Adaptergroup;
import com.ralvato.app.Contest.Contest_Pojo;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Frag_Contests extends Fragment {
	RecyclerView rlContestList;
	CustomTextView tvNoItemFound;
	ConnectionDetector cd;
	SessionManager sessionManager;
	String UserId = "";
	String strGroupId = "";
	GridLayoutManager gridLayoutManager;
	/**
	 * Every successful reply appends to this list, so callers clear it before fetching again to
	 * avoid duplicates.
	 */
	ArrayList<Contest_Pojo> alcontest = new ArrayList<>();
	private Contest_Adaptergroup adapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contests, container, false);
		cd = new ConnectionDetector(getActivity());
		sessionManager = new SessionManager(getActivity());
		HashMap<String, String> user = sessionManager.get_login_status();
		UserId = user.get("userId");
		rlContestList = (RecyclerView) rootView.findViewById(R.id.rlContestList);
		tvNoItemFound = (CustomTextView) rootView.findViewById(R.id.tvNoItemFound);
		gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		rlContestList.setHasFixedSize(true);
		rlContestList.setLayoutManager(gridLayoutManager);
		// Nested scrolling is turned off so that an enclosing scroll container handles the
		// scrolling.
		rlContestList.setNestedScrollingEnabled(false);
		// Needs an arguments bundle; the groupId in it is appended to the request URL.
		strGroupId = getArguments().getString("groupId");
		// Reset for each new view. The inflated RecyclerView is new, so setting adapter to null
		// makes the reply handler create and attach a fresh adapter instead of notifying one bound
		// to the old view.
		alcontest.clear();
		adapter = null;
		if (cd.isConnectingToInternet()) {
			get_contests_list("https://www.styleshare.example/android/v10/group/get-contest-lists?groupId=" + strGroupId);
		} else {
			Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
		}

		return rootView;
	}

	private void get_contests_list(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("group_sets_Responce---", response);
				System.out.println("------------get_contests_list-response----" + response);
				try {
					JSONObject jobj = new JSONObject(String.valueOf(response));
					String strStatus = jobj.getString("status");
					if (strStatus.equals("1")) {
						JSONArray jsonArray = jobj.getJSONArray("List");
						// Only a success status with a non-empty List hides the empty text. An
						// empty list or any other status shows it, while a network error changes
						// nothing on screen.
						if (jsonArray != null && jsonArray.length() > 0) {
							tvNoItemFound.setVisibility(View.GONE);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jobjcate = jsonArray.getJSONObject(i);
								Contest_Pojo contest_pojo = new Contest_Pojo();
								contest_pojo.setContest_Id(jobjcate.getString("_id"));
								contest_pojo.setContest_Title(jobjcate.getString("title"));
								contest_pojo.setContest_Description(jobjcate.getString("description"));
								contest_pojo.setContest_Banner_Img(jobjcate.getString("banner"));
								contest_pojo.setContest_type(jobjcate.getString("conts_type"));

								// created_by and group_detail must exist as objects, or
								// getJSONObject throws and the catch stops parsing. Their fields
								// are read only when the object has entries.
								JSONObject jobjuser = jobjcate.getJSONObject("created_by");
								if (jobjuser.length() > 0) {
									contest_pojo.setCreated_UserId(jobjuser.getString("user_id"));
									contest_pojo.setCreated_UserName(jobjuser.getString("username"));
									contest_pojo.setCreated_UserImage(jobjuser.getString("useravatar"));
								}

								JSONObject jobjgroup = jobjcate.getJSONObject("group_detail");
								if (jobjgroup.length() > 0) {
									contest_pojo.setCreated_Group_Id(jobjgroup.getString("group_id"));
									contest_pojo.setCreated_Group_Name(jobjgroup.getString("group_name"));
									contest_pojo.setCreated_Shop_Id(jobjgroup.getString("shop_id"));
									contest_pojo.setCreated_Shop_Name(jobjgroup.getString("shopname"));
								}

								alcontest.add(contest_pojo);
							}
							if (alcontest.size() > 0) {
								// The first non-empty reply attaches the adapter. Later replies,
								// such as after refreshpage, notify the same adapter because it
								// shares alcontest.
								if (adapter == null) {
									adapter = new Contest_Adaptergroup(getActivity(), alcontest);
									rlContestList.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							tvNoItemFound.setVisibility(View.VISIBLE);
						}
					} else {
						tvNoItemFound.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", UserId);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Headers sent with every contest request: a form-encoded content type, the app
				// version string and the app type.
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				params.put("appVersion", "1.1.96");
				params.put("apptype", "android");
				return params;
			}
		};
		System.out.println("-------------url--------------" + url);
		// 9000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry waits just as
		// long.
		request.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(request);

	}


	private void Alert(String title, String alert) {
		// Skips the dialog when the fragment is detached, because both the dialog and getResources
		// need an attached activity.
		if (getActivity() != null) {
			final PkDialog mDialog = new PkDialog(getActivity());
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
	}

	/**
	 * Clears the list and notifies the adapter first so the old contests disappear at once, then
	 * refetches; without the clear, the reply would append duplicates.
	 */
	public void refreshpage() {
		if (cd.isConnectingToInternet()) {
			alcontest.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			get_contests_list("https://www.styleshare.example/android/v10/group/get-contest-lists?groupId=" + strGroupId);
		} else {
			Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
		}
	}
}
