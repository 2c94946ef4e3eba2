/*
 * Shows the user's collections in a dialog, loading them page by page from a server by POST. It
 * also lets the user create a new collection by title and adds the item described in the fragment
 * arguments to whichever collection is tapped. onCreateView reads the user id and the "type"
 * argument and fetches the first page; the scroll listener asks for more pages while the server's
 * lastid is not "0". A tap goes to the affiliate or the regular add request depending on type, and
 * both replies pass through handleStatus. handleStatus shows a green or red result panel that
 * closes the dialog a second later.
 */
package com.ralvato.app.mycollections;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.R;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCollectionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    final String TAG = getClass().getSimpleName();
    EditText etTitle;
    ProgressBar progressBar;
    ListView listView;
    TextView tvEmpty,tvResult;
    CollectionListAdapter adapter;
    /**
     * Handed to the adapter when it is first built; later pages and newly created collections are
     * added here and the adapter is then notified.
     */
    List<MyCollectionPojo> collectionList = new ArrayList<>();
    String userId,type;
    LinearLayout successLayout;
    ImageView ivResultIcon;
    ConnectionDetector cd;
    Bundle args;
    RelativeLayout mainLayout,rootLayout;

    /**
     * Starts at 1 and is raised by the scroll listener for each further page. Page 1 is also what
     * makes showLoading hide the whole list, parseCollections clear old rows and showEmpty show
     * the empty label.
     */
    int pageId=1;
    /**
     * Only showEmpty changes this, setting it to false, so once a fetch comes back empty or fails,
     * no further page is requested for this fragment's life.
     */
    boolean doPagination = true;
    /**
     * Sent with every fetch and overwritten from every parsed response. While it is "0", the
     * scroll listener requests no next page.
     */
    String lastid="0";
    /**
     * Set by the scroll listener before a page fetch and cleared at the end of parseCollections,
     * so a second scroll to the bottom can't start an overlapping request.
     */
    boolean isLoading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_collections, container, false);
        // A transparent window lets the rounded green and red backgrounds that are set on the root
        // layout show as the dialog's shape.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.SlideZoomoutAnimation;
        // Views must be bound before fetchCollections runs, because showLoading and the error
        // panel use them straight away.
        initUI(view);
        userId = new SessionManager(getActivity()).get_login_status().get("userId");
        cd = new ConnectionDetector(getActivity());
        args = getArguments();
        // The arguments bundle is required: without it, getString here throws. "type" later
        // decides which add request a tap sends.
        type=args.getString("type");
        fetchCollections();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True only while the host activity exists and is neither destroyed nor finishing. Every UI
     * helper returns early when it is false, because Volley callbacks can arrive after the host
     * has gone.
     */
    boolean activityStatus(){
        return !(getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing());
    }

    void initUI(View view){
        rootLayout=view.findViewById(R.id.root_layout);
        mainLayout=view.findViewById(R.id.main_layout);
        successLayout = view.findViewById(R.id.layoutSuccess);
        tvResult=view.findViewById(R.id.tvResult);
        ivResultIcon=view.findViewById(R.id.ivResultIcon);
        view.findViewById(R.id.btnClose).setOnClickListener(this);
        view.findViewById(R.id.btnNewCollection).setOnClickListener(this);
        listView = view.findViewById(R.id.listView);
        
        // onScroll only records the latest positions; the end-of-list check runs when the scroll
        // state changes, so it sees the positions from the last movement.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            private LinearLayout lBelow;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            // Loads the next page once the list has come to rest at its end
            private void isScrollCompleted() {
                // Example: with 15 rows loaded, row 10 first visible and 5 rows on screen, 15 - 10
                // equals 5, so the last row is showing; the fetch starts only if the list is also
                // idle.
                if (doPagination && !isLoading)
                {if ((this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount
                        && this.currentScrollState == SCROLL_STATE_IDLE ){
                    // A lastid of "0" means the server gave no marker for a following page. pageId
                    // is raised only when a request is actually about to be sent.
                    if (!lastid.equalsIgnoreCase("0")){
                        pageId++;
                        isLoading = true;
                        fetchCollections();
                    }

                }}
            }
        });


        tvEmpty  = view.findViewById(R.id.tvEmpty);
        etTitle  = view.findViewById(R.id.etNewCollection);
        progressBar  = view.findViewById(R.id.progressBar);

        etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's search action on the title field creates the collection just like
                // the button does; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    createCollection();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * With no network, the red panel is shown and the dialog closes a second later. Otherwise it
     * posts the current pageId, a fixed limit of "15" and lastid. A success reply is parsed, and a
     * failed one goes to showEmpty, which also stops pagination.
     */
    void fetchCollections() {
        if (!cd.isConnectingToInternet()) {
            setErrorLayout("No Network");
            return;
        }
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            params.put("pageId", pageId);
            params.put("limit", "15");
            params.put("lastid", lastid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, "https://www.outfits.example/android/v10/get-collection", params
                        , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("fetchCollections",jsonObject.toString());
                        parseCollections(jsonObject);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("onErrorResponse", "" + error);
                        showEmpty();
                    }
                });
                // Each request waits 10 seconds and is retried once.
                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Reads lastid before checking status, so even a status "0" reply updates it. A missing key
     * makes getString throw, which lands in the catch and shows the empty state. Every path except
     * the status "0" return reaches the last two lines; that return relies on showEmpty to hide
     * the spinner and stop pagination.
     */
    void parseCollections(JSONObject jsonObject) {

        try {
            String status = jsonObject.getString("status");
            lastid = jsonObject.getString("lastid");
            if (status.equals("0")) {
                showEmpty();
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("collectionLists");
            if (jsonArray == null || jsonArray.length() <= 0) {
                showEmpty();
            } else {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();

                // A TypeToken is needed because List<MyCollectionPojo> loses its element type at
                // runtime, and Gson needs it to build pojos instead of maps.
                Type listType = new TypeToken<List<MyCollectionPojo>>() {}.getType();

                List<MyCollectionPojo> list = gson.fromJson(jsonArray.toString(), listType);
                if (list == null || list.size() <= 0) {
                    showEmpty();
                } else {
                    // A page 1 reply replaces what was shown, and later pages append. The adapter
                    // is told about the clear at once, so the list never shows rows that were
                    // removed from it.
                    if (pageId == 1 && collectionList!=null) {
                        collectionList.clear();
                        if (adapter!=null)adapter.notifyDataSetChanged();
                    }
                    collectionList.addAll(list);
                    showCollections();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showEmpty();
        }
        isLoading=false;
        hideLoading();
    }

    /**
     * The adapter and the item click listener are created only the first time there are rows;
     * after that, a refresh is enough because new data goes into collectionList.
     */
    void showCollections(){
        if (!activityStatus()) return;
        if (!collectionList.isEmpty()) {
            tvEmpty.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new CollectionListAdapter(getActivity(), collectionList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemClickListener);
            }
            else {
                adapter.notifyDataSetChanged();
            }
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnClose) {

            dismiss();
        } else if (id == R.id.btnNewCollection) {
            createCollection();
        }
    }

    void createCollection() {
        final String title = etTitle.getText().toString();
        // Only an empty title or a single space is rejected; a title of two spaces passes and is
        // sent as typed.
        if (title.equals("") || title.equals(" ")) {
            if (activityStatus()){
                Toast.makeText(getActivity(), "Please enter a title for collection", Toast.LENGTH_LONG).show();}
            return;
        }
        if (!cd.isConnectingToInternet()) {
            setErrorLayout("No Network");

            return;
        }
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            params.put("title", title);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent to the create endpoint with the user id and the title as typed.
        final JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, "https://www.outfits.example/android/v10/create-collection", params
                        , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("createCollection",jsonObject.toString());
                        hideLoading();
                        try {
                            String status = jsonObject.getString("status");
                            // On status "1", the returned _id, slug and collection_title become a
                            // new pojo inserted at index 0, so the new collection appears at the
                            // top and the list scrolls there. The field is cleared for the next
                            // title. On status "0", the server's "errors" text is shown; any other
                            // status only hides the spinner.
                            if (status.equals("1")) {
                                if (activityStatus()){
                                Toast.makeText(getActivity(), "Collection Created Successfully!", Toast.LENGTH_LONG).show();
                                etTitle.setText("");
                                JSONObject resultObject = jsonObject.getJSONObject("result");
                                String id = resultObject.getString("_id");
                                String slug = resultObject.getString("slug");
                                String collection_title = resultObject.getString("collection_title");
                                MyCollectionPojo cp = new MyCollectionPojo();
                                cp.set_id(id);
                                cp.setSlug(slug);
                                cp.setCollection_title(collection_title);
                                collectionList.add(0, cp);
                                showCollections();
                                listView.smoothScrollToPosition(0);
                                }

                            } else if (status.equals("0")) {
                                String errorMsg = jsonObject.getString("errors");
                                if (activityStatus()){Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();}

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("onErrorResponse", "" + error);
                        hideLoading();
                        if (activityStatus()){
                        Toast.makeText(getActivity(), "No collections found", Toast.LENGTH_SHORT).show();}
                    }
                });
        // Creating uses a 30-second timeout, against 10 seconds for the other requests.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * The tapped position is used directly as an index into collectionList. A type of "affiliate"
     * sends the affiliate request and any other value sends the regular one; type must not be
     * null.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (type.equals("affiliate")){
                addAffiliateToCollection(position);
            }else{
                addItemToCollection(position);
            }

        }
    };
    
    /**
     * Builds the regular add request from the tapped collection's id and the product fields in the
     * arguments. The no-network return happens only when the host activity is also alive.
     */
    void addItemToCollection(final int i){
        if (!cd.isConnectingToInternet() && activityStatus()) {
            setErrorLayout("No Network");
            return;
        }
        showLoading();

        Log.e(TAG,"addToCollection-"+collectionList.get(i).getCollection_title());

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            params.put("collection_id", collectionList.get(i).get_id());
            params.put("product_id", args.getString("product_id"));
            // A missing or empty product name is sent as "untitled".
            if (args.getString("pro_name")!=null && !args.getString("pro_name").isEmpty()){
                params.put("pro_name", args.getString("pro_name"));
            }else {
                params.put("pro_name","untitled");
            }


            params.put("pro_slug", args.getString("pro_slug"));
            params.put("pro_image", args.getString("pro_image"));
           // image_webp and pro_url are added only when the arguments carry them; the other
           // product fields are put as found.
           if (args.getString("image_webp")!=null){
            params.put("image_webp", args.getString("image_webp"));}
            params.put("pro_type", args.getString("pro_type"));
            if (args.getString("pro_url")!=null){
            params.put("pro_url", args.getString("pro_url"));}

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG,"https://www.outfits.example/android/v10/add-item-to-collection  "+params.toString());

        // Both reply paths hide the spinner first: a reply is judged by handleStatus, and a
        // transport error is passed to VolleyErrorAlert.
        final JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, "https://www.outfits.example/android/v10/add-item-to-collection", params
                        , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("addToCollection",jsonObject.toString());
                        hideLoading();
                        handleStatus(jsonObject);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("onErrorResponse", "" + error);
                        hideLoading();
                          VolleyErrorAlert.handleVolleyError(getActivity(), error);
                    }
                });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Builds the affiliate add request from the tapped collection's id and the affiliate fields in
     * the arguments, then posts it the same way as addItemToCollection.
     */
    void addAffiliateToCollection(final int i) {
        if (!cd.isConnectingToInternet()) {
            setErrorLayout("No Network");
            return;
        }
        showLoading();

        Log.e(TAG, "addAffiliateToCollection-" + collectionList.get(i).getCollection_title());

        JSONObject params = new JSONObject();
        try {

            params.put("user_id", userId);
            params.put("collection_id", collectionList.get(i).get_id());
            // A missing name is sent as "untitled" and a missing description as a single space.
            if (args.getString("name") != null) {
                params.put("name", args.getString("name"));
            } else {
                params.put("name", "untitled");
            }
            if (args.getString("description") != null) {
                params.put("description", args.getString("description"));
            } else {
                params.put("description", " ");
            }

            params.put("shopstyle_id", args.getString("shopstyle_id"));
            params.put("link", args.getString("link"));
            // Thousands separators are stripped, so "1,299.00" is sent as "1299.00"; a null price
            // is left as it is.
            String price=args.getString("price");
            if (price!=null && price.contains(",")){
               price=price.replaceAll(",","");
            }
            params.put("price", price);
            // brand_name, retailer_domain and directUrl are sent only when present.
            if (args.getString("brand_name") != null) {
                params.put("brand_name", args.getString("brand_name"));
            }
            if (args.getString("retailer_domain") != null) {
                params.put("retailer_domain", args.getString("retailer_domain"));
            }
            if (args.getString("directUrl") != null) {
                params.put("directUrl", args.getString("directUrl"));
            }
                // The optional "pojo" argument provides the image lists, which are sent as JSON
                // arrays. Its own catch means a conversion failure drops only these arrays, and
                // the request still goes out with the other fields.
                try {
                    AffiliateCollectionPojo pojo = (AffiliateCollectionPojo) getArguments().getSerializable("pojo");
                    if (pojo != null) {
                        if (pojo.getOrgImage() != null) {
                            JSONArray orgImgArray = new JSONArray(pojo.getOrgImage());
                            Log.e(TAG, "orgImgArray" + orgImgArray);
                            params.put("orgImage", orgImgArray);
                        }
                        if (pojo.getImage_url() != null) {
                            JSONArray imgUrlArray = new JSONArray(pojo.getImage_url());
                            Log.e(TAG, "imgUrlArray" + imgUrlArray);
                            params.put("image_url", imgUrlArray);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "https://www.outfits.example/android/v10/affliate-item-to-collection  " + params.toString());

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.outfits.example/android/v10/affliate-item-to-collection",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("addAffiliate", jsonObject.toString());
                hideLoading();
                handleStatus(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", "" + error);
                hideLoading();
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
            }
        });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }




    /**
     * Maps the server reply to a panel: status "1" means success. On status "0", an "errors" text
     * containing "already" reports a duplicate. Text containing "equired" (this matches both
     * "required" and "Required") reports missing attributes. Anything else, including a missing
     * status key, shows the generic failure.
     */
    void handleStatus(JSONObject jsonObject){
        try {
            String status=jsonObject.getString("status");
            if (status.equals("1")){
                setSuccessLayout();
            }else if (status.equals("0")){
                if (jsonObject.has("errors") && jsonObject.getString("errors") != null){
                    String error=jsonObject.getString("errors");

                    if (error.contains("already")){
                        setErrorLayout("It's already in this collection");
                    }else if (error.contains("equired")){
                        setErrorLayout("Can't add this item - some attributes are missing");
                    }else {
                        setErrorLayout("Adding to Collection Failed");
                    }

                }else {
                    setErrorLayout("Adding to Collection Failed");
                }

            }else {
                setErrorLayout("Adding to Collection Failed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorLayout("Adding to Collection Failed");
        }

    }




    /**
     * Hides the main content and shows the result panel on a green background. The Handler is tied
     * to the calling thread, which for Volley replies is the main thread.
     */
    void setSuccessLayout(){
        if (!activityStatus()) return;
        rootLayout.setBackgroundResource(R.drawable.green_bg_round);
        mainLayout.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(View.VISIBLE);
        ivResultIcon.setImageResource(R.drawable.ic_done_round);
        tvResult.setText("Added to Collection Successfully!");
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"mainLayout="+isStateSaved());
                // The dismiss is skipped once instance state has been saved, because committing
                // the dismissal after that point throws; in that case the dialog stays open.
                if (!isStateSaved()){
                    dismiss();}
            }
        },1000);
    }

    /**
     * Same panel and one-second close as setSuccessLayout, but red with the given message, so even
     * a no-network error on the first fetch closes the dialog.
     */
    void setErrorLayout(String message){
        if (!activityStatus()) return;
        rootLayout.setBackgroundResource(R.drawable.red_bg_round);
        mainLayout.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(View.VISIBLE);
        ivResultIcon.setImageResource(R.drawable.icon_cancel);
        tvResult.setText(message);
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"mainLayout="+isStateSaved());
                if (!isStateSaved()){
                    dismiss();}
            }
        },1000);
    }

    /**
     * On page 1 the whole main layout hides behind the spinner; on later pages the loaded list
     * stays visible and only the spinner appears.
     */
    void showLoading(){
        if (!activityStatus()) return;
        if (pageId==1)mainLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes showLoading, using the same pageId rule to decide whether the main layout comes back.
     */
    void hideLoading(){
        if (!activityStatus()) return;
        if (pageId==1)mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Turns pagination off for good. On page 1 it shows the empty label and a "none found" toast;
     * on later pages it only tells the user that the end of the list was reached.
     */
    void showEmpty(){
        if (!activityStatus()) return;
        hideLoading();
        doPagination=false;
       if (pageId==1){ tvEmpty.setVisibility(View.VISIBLE);
               Toast.makeText(getActivity(), "No collections found", Toast.LENGTH_SHORT).show();

       }
       else {
               Toast.makeText(getActivity(),"No more collections available", Toast.LENGTH_LONG).show();
       }
    }

}
