/*
 * Shows the looks of one group as a two-column grid, fetched from the server fifty at a time.
 * onCreateView reads the user and group ids, sets up the grid and its scroll listener, and
 * requests the first page; the scroll listener asks for each later page once the last item is on
 * screen. get_sets_list parses a page, appends it to array_sets, and either installs the adapter
 * for the first page or notifies it for later ones. skip and isLoading are shared by the listener
 * and the response handler: skip is the offset of the next page, and isLoading blocks a second
 * request while one is pending.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Group_Adapters.Group_Sets_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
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

public class Frag_Sets extends Fragment {

    RecyclerView rlSetsList;
    SessionManager sessionManager;
    Group_Sets_Adapter customAdapter;
    String UserId = "",strGroupId = "";
    GridLayoutManager layoutManager;
    /**
     * Backing list given to the adapter on the first page; later pages are appended to this same
     * list, so notifying the adapter is enough to show them.
     */
    ArrayList<Groups_Pojo> array_sets = new ArrayList<>();
    TextView TvNoItemFound;
    /**
     * Offset of the next page, equal to the number of looks loaded so far; zero also means nothing
     * has been shown yet, which decides between creating and notifying the adapter and whether
     * showEmpty hides the grid.
     */
    int skip = 0;
    ConnectionDetector cd;
    /**
     * Set by the scroll listener before a request and cleared only after a non-empty page is
     * appended, so after an empty page, a non-success status or a failed request no further page
     * is requested.
     */
    boolean isLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_group_sets, container, false);
        cd=new ConnectionDetector(getActivity());
        sessionManager=new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.get_login_status();
        UserId = user.get("userId");
        // The fragment's arguments must hold a "groupId" string; with no arguments bundle at all,
        // this line throws a NullPointerException.
        strGroupId=getArguments().getString("groupId");
        rlSetsList =(RecyclerView) v.findViewById(R.id.rlSetsList);
        rlSetsList.setHasFixedSize(true);
        layoutManager=new GridLayoutManager(getActivity(), 2);
        rlSetsList.setLayoutManager(layoutManager);
        // The listener reads layoutManager while scrolling, so the manager is set just above,
        // before any scroll can happen.
        rlSetsList.addOnScrollListener(recyclerViewOnScrollListener);

        TvNoItemFound=(TextView)v.findViewById(R.id.TvNoItemFound);

        if(cd.isConnectingToInternet()){
            // The first page always starts at offset zero; without a connection only the alert is
            // shown and the grid stays empty.
            String url="https://www.outfitapp.example/android/v10/get-group-looks?groupId="+strGroupId+"&limit=50&skip=0";
            get_sets_list(url);
        }else{
            Alert(getResources().getString(R.string.alert),getResources().getString(R.string.no_internet_connection));
        }

        return v;
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A request fires when the last adapter item is visible: with 50 items, first visible
            // 46 and 4 visible children, 46 + 4 >= 50 triggers a request at skip 50.
            // firstVisibleItemPosition is -1 when nothing is laid out, and lists of fewer than
            // five items never page.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // load the next page once the end of the list is reached
            if (!isLoading &&  (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0
                    && totalItemCount >= 5) {
                Log.e("Frag_Sets","inside pagination");
                // Set before the connectivity check, so with no connection it stays true and
                // further scrolling shows no more alerts or requests.
                isLoading = true;
                if(cd.isConnectingToInternet()){
                    String url="https://www.outfitapp.example/android/v10/get-group-looks?groupId="+strGroupId+"&limit=50&skip=" + skip;
                    get_sets_list(url);
                }else{
                    Alert(getResources().getString(R.string.alert),getResources().getString(R.string.no_internet_connection));
                }
            }
        }
    };

    /**
     * Sends a GET for one page and handles the response in the callbacks below; callers build the
     * URL, so its offset must match skip.
     */
    public void get_sets_list(String url){
        StringRequest setsRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("group_sets_Responce---",result);
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(result));
                    String status_ = jobj.getString("status");
                    if (status_.equals("1")) {
                        JSONArray array_responce = jobj.getJSONArray("looks");
                        Log.e("Frag_sets","get_sets_list array_responce.length()="+array_responce.length());

                        ArrayList<Groups_Pojo> arrListTemp = new ArrayList<>();
                        for (int i = 0; i < array_responce.length(); i++) {
                            Groups_Pojo pobject = new Groups_Pojo();
                            JSONObject jsonobject = array_responce.getJSONObject(i);

                            // getString throws JSONException when look_id, look_name or look_image
                            // is missing, which drops the whole page in the catch below, not just
                            // this look.
                            pobject.setId(jsonobject.getString("look_id"));
                            pobject.setTitle(jsonobject.getString("look_name"));
                            pobject.setImage(jsonobject.getString("look_image"));

                            // The webp image is stored only when the key exists and
                            // CommonMethods.isNullorEmpty returns false for its value.
                            if(jsonobject.has("look_image_webp") && !CommonMethods.isNullorEmpty(jsonobject.getString("look_image_webp"))){
                                pobject.setImage_webp(jsonobject.getString("look_image_webp"));
                            }

                            if(jsonobject.has("look_image")){
                                pobject.setImage(jsonobject.getString("look_image"));
                            }else{
                                pobject.setImage("");
                            }

                            arrListTemp.add(pobject);
                        }

                        // An empty page is not appended; showEmpty then changes the view only if
                        // no page had loaded before.
                        if (arrListTemp.size() > 0) {
                            array_sets.addAll(arrListTemp);
                            // skip still holds the offset this page was requested with, because it
                            // is updated only after this branch.
                            if (skip == 0) {

                                customAdapter = new Group_Sets_Adapter(getActivity(), array_sets);
                                rlSetsList.setAdapter(customAdapter);
                                TvNoItemFound.setVisibility(View.GONE);
                                rlSetsList.setVisibility(View.VISIBLE);
                            }else{
                                customAdapter.notifyDataSetChanged();
                            }
                            // Example: a first page of 50 looks sets skip to 50, and a following
                            // page of 30 makes it 80, the offset of the next request.
                            skip = array_sets.size();
                            isLoading = false;
                        }else{
                            showEmpty();
                        }
                    }else{
                        showEmpty();
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showEmpty();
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        Log.d("group_sets_url---",url);
        // Ten-second timeout with Volley's default retry count and backoff multiplier.
        setsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(setsRequest);
    }

    /**
     * Hides the grid and shows the "no item" text only while skip is zero, so a failure after
     * looks have loaded leaves them on screen.
     */
    void showEmpty() {
        if (skip == 0) {
            TvNoItemFound.setVisibility(View.VISIBLE);
            rlSetsList.setVisibility(View.GONE);
        }
    }

    private void Alert(String alert, String alertMsg) {
        // A response may arrive after the fragment has detached, when getActivity() returns null;
        // the dialog is skipped then.
        if(getActivity()!=null) {
            PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(alert);
            mDialog.setDialogMessage(alertMsg);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }
}
