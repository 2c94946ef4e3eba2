/*
 * Shows the logged-in user's liked sets in a two-column grid and loads them page by page from a
 * remote endpoint over Volley. onCreateView reads the "status" argument and the session user id,
 * then sends the first request with skip 0. get_liked_looks_list turns each JSON entry into a
 * Looks_MyItems_Single, appends it to like_pojo and builds the adapter. The scroll listener then
 * calls get_liked_looks_list_more with skip equal to the list size. That call appends to the same
 * list and refreshes the adapter built by the first load. isLoading and isLastPage decide whether
 * scrolling may start another request.
 */
package com.ralvato.app.editor.tabs.MyLikes;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragMyLikesSets extends Fragment {
    /**
     * Created only by the first-page response. Later pages reuse it through notifyDataSetChanged
     * instead of building a new one.
     */
    My_liked_Adapter customAdapter;
    SessionManager sessionManager;
    RecyclerView rlSets;
    ConnectionDetector cd;
    LoadingView loader;
    TextView txt_empty;
    /**
     * Backing list shared by both request paths. Each successful parse appends to it, and the
     * adapter is built from it.
     */
    ArrayList<Looks_MyItems_Single> like_pojo = new ArrayList<>();

    /**
     * Offset sent as the skip query parameter. After each successful parse it is set to
     * like_pojo.size(); for example, a first page of 10 items makes the next request ask from
     * offset 10.
     */
    int skip = 0;
    String str_userID = "";
    /**
     * Taken from the "status" argument and passed unchanged to the adapter.
     */
    boolean editorstatus;
    private boolean isLoading;
    /**
     * Set when a further page comes back empty or the list is still empty. Once true, the scroll
     * listener sends no more requests for this fragment instance.
     */
    private boolean isLastPage;
    GridLayoutManager gridLayoutManager;

    /**
     * The fragment must be created with an arguments Bundle holding "status", as
     * MyLikesTabFragment does, because the Bundle is read without a null check.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frage_liked_sets, container, false);
        sessionManager = new SessionManager(getActivity());
        loader = new LoadingView(getActivity());
        cd = new ConnectionDetector(getActivity());
        Bundle bundle = this.getArguments();
        editorstatus = bundle.getBoolean("status");

        // The session's "userId" value goes into the request URL as it is.
        HashMap<String, String> user = sessionManager.get_login_status();
        str_userID = user.get("userId");


        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rlSets = (RecyclerView) view.findViewById(R.id.rel_sets);
        txt_empty = (TextView) view.findViewById(R.id.txt_empty);
        txt_empty.setText("No Liked Sets");
        // Without a connection only the alert is shown, and no request is sent.
        if (cd.isConnectingToInternet()) {
            get_liked_looks_list("https://www.shop.example/android/v10/get-liked-looks" + "?userId=" + str_userID + "&skip=" + skip);
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }
        // Attaching the layout manager after queuing the request is fine, because Volley delivers
        // the response later on the main thread.
        rlSets.setLayoutManager(gridLayoutManager);
        rlSets.addOnScrollListener(recyclerViewOnScrollListener);


        return view;
    }

    // Loads the next page once the end of the grid is reached
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Checked because the listener is a field and could run before onCreateView assigns
            // the manager.
            if (gridLayoutManager != null) {
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // isLoading is set when a "more" request starts and cleared by a response
                // with status "1" or a failed request. This keeps repeated scroll callbacks from sending duplicate
                // requests for the same skip.
                if (!isLoading && !isLastPage) {
                    System.out.println("=========chan==load_more====>"+skip);

                    // Fires when the last visible row reaches the end of the loaded data. For
                    // example, 10 items with the first visible at 6 and 4 visible gives 6 + 4 >=
                    // 10. Fewer than 4 loaded items never trigger paging.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 4) {

                        get_liked_looks_list_more("https://www.shop.example/android/v10/get-liked-looks"+"?userId="+str_userID+"&skip=" + skip);
                    }
                }
            }
        }
    };

    /**
     * Loads the first page behind the loading view. When status is "1", each entry becomes a
     * Looks_MyItems_Single. Missing product, image, name, slug and userid become empty strings.
     * The webp fields are set only when non-empty, and username and userimage only when present.
     * Afterwards a non-empty list hides the empty text, updates skip and installs a new adapter.
     */
    public void get_liked_looks_list (String url){
        loader.show(true);
        StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========get_liked_looks_list==response====>" + response);
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            String status = obj.getString("status");
                            // Any status other than "1" appends nothing and falls through to the
                            // list check, which shows the empty text if nothing is loaded.
                            if (status.equals("1")) {
                                loader.dismiss();
                                JSONArray jsonmainarray = obj.getJSONArray("looksLists");
                                if (jsonmainarray.length() > 0) {
                                    for (int i = 0; i < jsonmainarray.length(); i++) {
                                        Looks_MyItems_Single single = new Looks_MyItems_Single();
                                        JSONObject object = jsonmainarray.getJSONObject(i);

                                        if (object.has("product")) {
                                            single.setPrdt_id(object.getString("product"));
                                        } else {
                                            single.setPrdt_id("");
                                        }
                                        if (object.has("image")) {
                                            single.setImage_path(object.getString("image"));
                                        } else {
                                            single.setImage_path("");
                                        }
                                        if (object.has("image_webp")) {
                                            // Empty or null webp values are skipped, so the object
                                            // keeps whatever value it already held for that field.
                                            if (!CommonMethods.isNullorEmpty(object.getString("image_webp"))) {
                                                single.setImage_webp(object.getString("image_webp"));
                                            }
                                        }
                                        if (object.has("thumb_image_webp")) {
                                            if (!CommonMethods.isNullorEmpty(object.getString("thumb_image_webp"))) {
                                                single.setThumb_image_webp(object.getString("thumb_image_webp"));
                                            }
                                        }
                                        if (object.has("image")) {
                                            single.setImage_path(object.getString("image"));
                                        } else {
                                            single.setImage_path("");
                                        }
                                        if (object.has("name")) {
                                            single.setName(object.getString("name"));
                                        } else {
                                            single.setName("");
                                        }
                                        if (object.has("slug")) {
                                            single.setSlug(object.getString("slug"));
                                        } else {
                                            single.setSlug("");
                                        }
                                        if (object.has("userid")) {
                                            single.setUserid(object.getString("userid"));
                                        } else {
                                            single.setUserid("");
                                        }
                                        // The "username" field is stored through setDomainName.
                                        // Absent optional fields are left untouched rather than
                                        // set to "".
                                        if (object.has("username")) {
                                            single.setDomainName(object.getString("username"));
                                        }
                                        if (object.has("userimage")) {
                                            single.setUserimage(object.getString("userimage"));
                                        }
                                        // The list is never cleared here, so entries are appended
                                        // after any items it already holds.
                                        like_pojo.add(single);
                                    }
                                } else {
                                    txt_empty.setVisibility(View.VISIBLE);
                                }

                            }
                            if (like_pojo != null && like_pojo.size() > 0) {
                                txt_empty.setVisibility(View.GONE);
                                // For example, 8 parsed items make the next request ask from
                                // offset 8.
                                skip = like_pojo.size();
                                // The adapter gets the whole list, the "sets" type and
                                // editorstatus. Its last argument is null.
                                customAdapter = new My_liked_Adapter(getContext(), like_pojo, "sets", rlSets,editorstatus,null);
                                rlSets.setAdapter(customAdapter);
                                System.out.println("===========SetsLikes_adapter===========>" + like_pojo.size());

                            } else {
                                txt_empty.setVisibility(View.VISIBLE);
                            }

                            loader.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            loader.dismiss();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loader.dismiss();
                        System.out.println("=========get_liked_looks_list===error======>" + error);
                    }
                });
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sends the request through the app-wide Volley queue.
        AppController.getInstance().addToRequestQueue(strRequest);
    }
    /**
     * Fetches the next page for the scroll listener without showing the loading view. It appends
     * parsed entries to like_pojo with the same field defaults as the first load, then refreshes
     * the existing adapter.
     */
    public void get_liked_looks_list_more (String url){
        isLoading = true;
        StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========get_liked_looks_list_more===Liked==resp====>" + response);
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            String status = obj.getString("status");
                            if (status.equals("1")) {
                                loader.dismiss();
                                isLoading = false;
                                JSONArray jsonmainarray = obj.getJSONArray("looksLists");
                                // An empty array means the server has no more liked sets, so
                                // paging stops.
                                if (jsonmainarray.length() > 0) {
                                    for (int i = 0; i < jsonmainarray.length(); i++) {
                                        Looks_MyItems_Single single = new Looks_MyItems_Single();
                                        JSONObject object = jsonmainarray.getJSONObject(i);

                                        if (object.has("product")) {
                                            single.setPrdt_id(object.getString("product"));
                                        } else {
                                            single.setPrdt_id("");
                                        }
                                        if (object.has("image")) {
                                            single.setImage_path(object.getString("image"));
                                        } else {
                                            single.setImage_path("");
                                        }
                                        if (object.has("image_webp")) {
                                            if (!CommonMethods.isNullorEmpty(object.getString("image_webp"))) {
                                                single.setImage_webp(object.getString("image_webp"));
                                            }
                                        }
                                        if (object.has("thumb_image_webp")) {
                                            if (!CommonMethods.isNullorEmpty(object.getString("thumb_image_webp"))) {
                                                single.setThumb_image_webp(object.getString("thumb_image_webp"));
                                            }
                                        }
                                        if (object.has("image")) {
                                            single.setImage_path(object.getString("image"));
                                        } else {
                                            single.setImage_path("");
                                        }
                                        if (object.has("name")) {
                                            single.setName(object.getString("name"));
                                        } else {
                                            single.setName("");
                                        }
                                        if (object.has("slug")) {
                                            single.setSlug(object.getString("slug"));
                                        } else {
                                            single.setSlug("");
                                        }
                                        if (object.has("userid")) {
                                            single.setUserid(object.getString("userid"));
                                        } else {
                                            single.setUserid("");
                                        }
                                        if (object.has("username")) {
                                            single.setDomainName(object.getString("username"));
                                        }
                                        if (object.has("userimage")) {
                                            single.setUserimage(object.getString("userimage"));
                                        }

                                        like_pojo.add(single);
                                    }

                                } else {
                                    isLastPage = true;
                                }

                            }
                            if (like_pojo != null && like_pojo.size() > 0) {

                                // skip is the number of items loaded so far
                                skip = like_pojo.size();

                                // Refreshes the existing adapter rather than calling setAdapter,
                                // which would rebuild the grid.
                                customAdapter.notifyDataSetChanged();

                                System.out.println("===========SetsLikes_adapter===========>" + like_pojo.size());

                            } else {
                                // An empty list at this point also ends paging, so an account with
                                // no likes stops requesting.
                                isLastPage = true;
                                loader.dismiss();
                            }

                            loader.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing isLoading lets the next scroll retry the same skip offset.
                        loader.dismiss();
                        isLoading = false;
                        System.out.println("=========get_liked_looks_list_more===error======>" + error);
                    }
                });
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Does nothing once the fragment is detached, since getActivity() is null then. The dialog's
     * single OK button only closes it.
     */
    private void Alert_(String dialogTitle, String dialogMessage) {
        if (getActivity() != null) {

            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(dialogTitle);
            mDialog.setDialogMessage(dialogMessage);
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
