/*
 * Lists the groups the user created in a two-column grid, loaded from the server with the user id
 * taken from the fragment arguments. onCreateView reads the arguments, binds the views and starts
 * the first load, and updatelist repeats that load on demand. Each successful response rebuilds
 * groups_array and sets a new adapter. The empty-state text replaces the grid when nothing was
 * parsed. A floating button opens Group_Creation.
 */
package com.ralvato.app.Groups;

import android.content.Intent;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Group_Adapters.Groups_List_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Groups_Created_Frag extends Fragment {

    RecyclerView reGroupList;
    LoadingView loader;
    ConnectionDetector cd;
    /**
     * Both are read from the arguments in onCreateView, and strStatus is passed to the adapter
     * unchanged.
     */
    String UserId = "", strStatus = "";
    /**
     * Rebuilt on each successful response; an error response keeps the previous contents.
     */
    ArrayList<Groups_Pojo> groups_array = new ArrayList<>();
    TextView TvNoItemFound;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.groups_list_created, container, false);

        cd = new ConnectionDetector(getActivity());
        loader = new LoadingView(getActivity());
        // The arguments must carry userId and status; if no arguments were set, getArguments
        // returns null and this line throws.
        UserId = getArguments().getString("userId");
        strStatus = getArguments().getString("status");
        System.out.println("========createdGroup===userId==========>" + UserId);
        System.out.println("-----Created group status----" + strStatus);

        init(v);

        if (cd.isConnectingToInternet()) {
            // The loader is dismissed in both the success and the error listener.
            loader.show(true);
            get_group_list("https://www.shop.example/android/v10/get-group-list?userId=" + UserId);
        } else {
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
        }



        return v;
    }

    private void init(View v) {
        reGroupList = (RecyclerView) v.findViewById(R.id.my_group_recycler_view);
        TvNoItemFound = (TextView) v.findViewById(R.id.TvNoItemFound);
        View fabCreateGroup = v.findViewById(R.id.fabCreateGroup);
        fabCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), Group_Creation.class);
                Bundle bun=new Bundle();
                bun.putString("type","new");
                startActivity(it);
            }
        });
    }

    /**
     * Fetches the group list with a 9000 ms timeout and Volley's default retries and backoff;
     * Volley delivers the result to the listeners below on the main thread.
     */
    private void get_group_list(String strUrl) {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loader.dismiss();

                        Log.d("group_list_Responce---", response);

                        System.out.println("-----------response-mygroups-----" + response);
                        try {
                            JSONObject jObj = null;
                            jObj = new JSONObject(String.valueOf(response));
                            // This local strStatus shadows the field. The adapter below receives
                            // the field read from the arguments, not the response status.
                            String strStatus = jObj.getString("status");

                            // Cleared for every status, so any status other than "1" shows the
                            // empty state below.
                            groups_array.clear();
                            if (strStatus.equals("1")) {

                                JSONArray mygrouparray = jObj.getJSONArray("response");
                                for (int i = 0; i < mygrouparray.length(); i++) {

                                    Groups_Pojo model = new Groups_Pojo();
                                    JSONObject JsonObj = mygrouparray.getJSONObject(i);

                                    model.setId(JsonObj.getString("_id"));

                                    // logo is optional and stored as an empty string when absent.
                                    // username inside group_create is handled the same way, but
                                    // createdby is left unset when group_create itself is missing.
                                    if (JsonObj.has("logo")) {
                                        model.setLogo(JsonObj.getString("logo"));
                                    } else {
                                        model.setLogo("");
                                    }
                                    model.setSlug(JsonObj.getString("slug"));
                                    model.setTitle(JsonObj.getString("title"));
                                    // Every group parsed from this list is marked own.
                                    model.setType("own");
                                    model.setDescription(JsonObj.getString("description"));

                                    if (JsonObj.has("group_create")) {
                                        JSONObject object = JsonObj.getJSONObject("group_create");
                                        if (object.has("username")) {
                                            model.setCreatedby(object.getString("username"));
                                        } else {
                                            model.setCreatedby("");
                                        }
                                    }


                                    groups_array.add(model);


                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The grid is set up only if the fragment still has an activity, since the
                        // response can arrive after it was detached.
                        if (groups_array.size() > 0 && groups_array != null) {
                            if (getActivity() != null) {
                                // A fresh adapter over groups_array is made on every load instead
                                // of notifying an existing one.
                                Groups_List_Adapter adapter = new Groups_List_Adapter(getActivity(), groups_array, strStatus, UserId, "created", 1);
                                reGroupList.setHasFixedSize(true);
                                // The number of Columns
                                GridLayoutManager mLayoutManager =
                                        new GridLayoutManager(getActivity(), 2);
                                reGroupList.setLayoutManager(mLayoutManager);
                                reGroupList.setAdapter(adapter);
                                TvNoItemFound.setVisibility(View.GONE);
                                reGroupList.setVisibility(View.VISIBLE);
                            }
                        } else {
                            TvNoItemFound.setVisibility(View.VISIBLE);
                            reGroupList.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
                error.printStackTrace();
                // On error, the empty state is shown only when nothing was loaded before, so an
                // earlier list stays visible.
                if (groups_array.isEmpty()) {
                    TvNoItemFound.setVisibility(View.VISIBLE);
                    reGroupList.setVisibility(View.GONE);
                }

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userid", UserId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers sent with the request: a form content type, plus app version and
                // platform values.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("-------------url--------------" + strUrl);
        strReq.setRetryPolicy(new DefaultRetryPolicy(9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);

    }

    private void Alert(String title, String alert) {
        // The fragment may have no activity when this runs, and then no dialog is shown.
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alert);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
            mDialog.show();
        }
    }

    public void updatelist() {
        // Public refresh of the grid. The null check skips it when onCreateView has not run yet,
        // because cd and loader are set there.
        if (cd != null) {
            if (cd.isConnectingToInternet()) {
                loader.show(true);
                get_group_list("https://www.shop.example/android/v10/get-group-list?userId=" + UserId);
            } else {
                Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
            }
        }
    }
}
