/*
 * Loads the groups a user has joined and shows them in a two-column grid, or a "no items" message
 * when there are none. onCreateView reads a user id and a status string from the fragment
 * arguments and binds the views through init. It then either starts a GET request with the user id
 * in the query string or shows a no-connection dialog. The response callback fills the shared
 * joined_groups_array, dismisses the loader and builds a fresh Groups_List_Adapter over that list,
 * while the error callback dismisses the loader and shows the empty message. init must run before
 * the request is queued because both callbacks touch the views it looks up.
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Group_Adapters.Groups_List_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Groups_Joined_Frag extends Fragment {
    /**
     * Grid of joined groups; it is assigned in init and made visible only when the parsed list is
     * non-empty.
     */
    RecyclerView joinGroupList;

    String UserId = "";
    String strStatus = "";
    ConnectionDetector cd;
    LoadingView loader;
    /**
     * Filled by the response callback and handed to the adapter by reference. It is cleared only
     * when the server reports status "1", so on any other status it keeps what it held before,
     * which is nothing on a fresh fragment.
     */
    ArrayList<Groups_Pojo> joined_groups_array = new ArrayList<>();
    SessionManager sessionManager;
    TextView TvNoItemFound;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.groups_list_joined, container, false);
        cd = new ConnectionDetector(getActivity());
        loader = new LoadingView(getActivity());
        // Both values come from the arguments bundle the caller supplied; the user id is appended
        // to the request URL, and both are passed on to the list adapter.
        UserId = getArguments().getString("userId");
        strStatus = getArguments().getString("status");
        System.out.println("-----joined group status----" + strStatus);
        init(view);
        // Without a connection no request is sent and the loader is never shown, so only the alert
        // dialog appears and the list stays as inflated.
        if (cd.isConnectingToInternet()) {
            loader.show(true);
            get_joined_group_list("https://www.app.example/android/v10/get-joined-group-list?userId=" + UserId);
        } else
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));

        return view;
    }

    private void init(View view) {
        joinGroupList = view.findViewById(R.id.my_group_recycler_view);
        TvNoItemFound = view.findViewById(R.id.TvNoItemFound);
    }

    private void get_joined_group_list(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group_list_joined_Responce---", response);
                        System.out.println("-----------response-joined_groups-----" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            // Any status other than "1" skips parsing and goes straight to the
                            // visibility check below with the list unchanged.
                            if (jsonObject.getString("status").equals("1")) {
                                JSONArray array = jsonObject.getJSONArray("response");
                                // Clearing before the loop keeps a repeated response from
                                // appending duplicates.
                                joined_groups_array.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    Groups_Pojo groups_pojo = new Groups_Pojo();
                                    JSONObject object = array.getJSONObject(i);
                                    // _id, slug, title and description are required: if one is
                                    // missing, getString throws, the loop stops, and the groups
                                    // added before it are still shown.
                                    groups_pojo.setId(object.getString("_id"));
                                    // logo is optional and defaults to an empty string, and
                                    // group_create is optional as a whole; when it is absent
                                    // setCreatedby is never called and the pojo keeps its own
                                    // default.
                                    if (object.has("logo")) {
                                        groups_pojo.setLogo(object.getString("logo"));
                                    } else {
                                        groups_pojo.setLogo("");
                                    }
                                    groups_pojo.setSlug(object.getString("slug"));
                                    groups_pojo.setTitle(object.getString("title"));
                                    // Every group from this endpoint is tagged "other", whatever
                                    // the response contains.
                                    groups_pojo.setType("other");
                                    groups_pojo.setDescription(object.getString("description"));
                                    if (object.has("group_create")) {
                                        JSONObject group_createOBJ = object.getJSONObject("group_create");
                                        if (group_createOBJ.has("username")) {
                                            groups_pojo.setCreatedby(group_createOBJ.getString("username"));

                                        } else {
                                            groups_pojo.setCreatedby("");
                                        }
                                    }
                                    joined_groups_array.add(groups_pojo);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the loader is dismissed even when parsing
                        // throws.
                        loader.dismiss();
                        if (joined_groups_array.size() > 0 && joined_groups_array != null) {
                            // A new adapter is built on each response over the same list. The grid
                            // spans two columns, so five groups fill three rows with one cell left
                            // empty.
                            Groups_List_Adapter adapter = new Groups_List_Adapter(getActivity(), joined_groups_array, strStatus, UserId, "joined", 1);
                            joinGroupList.setHasFixedSize(true);
                            joinGroupList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            joinGroupList.setAdapter(adapter);
                            TvNoItemFound.setVisibility(View.GONE);
                            joinGroupList.setVisibility(View.VISIBLE);
                        } else {
                            TvNoItemFound.setVisibility(View.VISIBLE);
                            joinGroupList.setVisibility(View.GONE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed or timed-out request hides the grid and shows the empty
                        // message, the same view state as an empty result.
                        loader.dismiss();
                        error.printStackTrace();
                        TvNoItemFound.setVisibility(View.VISIBLE);
                        joinGroupList.setVisibility(View.GONE);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };
        System.out.println("-------------url--------------" + url);
        // Volley reads this as milliseconds. With the default single retry and a backoff
        // multiplier of 1, the first attempt waits 9000 ms and the retry waits 18000 ms.
        int socketTimeout = 9000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows a one-button dialog whose button only closes it. Nothing is shown when the fragment
     * has no activity, because the dialog is built from that activity.
     */
    private void Alert(String title, String msg) {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(msg);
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
