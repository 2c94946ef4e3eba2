/*
 * Shows one collection's products in a three-column grid, loaded page by page from a JSON POST
 * endpoint. Tapping an item either opens a detail screen or returns the pick to another screen.
 * onCreate calls init to read the intent extras and wire the views, then requests page 1 if a
 * connection is reported. Scrolling near the bottom of the NestedScrollView raises pageId and
 * requests the next page. Each response goes through parseCollections, which ends in
 * showCollectionDetail when products arrive and in showEmpty otherwise; both clear isLoading and
 * dismiss the loader. The scroll listener, the request callbacks and those two methods share
 * isLoading, pageId and doPagination.
 */
package com.ralvato.app.mycollections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.java.Detail_Page;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.CustomTextView;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CollectionDetailActivity extends AppCompatActivity {
    String TAG = getClass().getSimpleName();
    /**
     * Set true by the scroll listener before a next-page request and cleared by
     * showCollectionDetail or showEmpty, so scrolling starts at most one next-page request at a
     * time.
     */
    boolean isLoading;
    /**
     * Overwritten in init from the "type" extra; the value "list" makes an item click hand the
     * item back instead of opening a detail screen.
     */
    String type = "grid";
    GridLayoutManager layoutManager;
    CollectionDetailRVAdapter adapter;
    ImageView ivToolbar;
    ImageView ivBackground;
    RelativeLayout emptyLayout;
    CustomTextView tvEmpty;
    RecyclerView recyclerView;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    NestedScrollView nestedScrollView;

    SessionManager sessionManager;
    ConnectionDetector cd;
    LoadingView loader;
    String userId;
    String collection_id;

    private static final int PAGE_SIZE = 5;
    /**
     * One-based page number sent with each request; it is raised before a next-page request and
     * lowered again by showEmpty when that page comes back empty.
     */
    int pageId = 1;
    /**
     * Turned off by showEmpty once a page after the first comes back empty, which stops the scroll
     * listener from asking for more pages.
     */
    boolean doPagination = true;

    /**
     * Gathers the products of every loaded page; the grid adapter is built on this same list, so
     * appending to it and notifying shows each new page.
     */
    List<MyCollectionProductPojo> collectionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail_new);

        init();

        if (cd.isConnectingToInternet())
            fetchCollectionDetails();
        else
            cd.showNoNetwork(CollectionDetailActivity.this);

    }

    /**
     * Reads the "type" and "collection_id" extras and the stored user id, so the activity needs an
     * extras bundle at start. It then binds the toolbar, grid and scroll views. The grid sits
     * inside a NestedScrollView, so paging follows the scroll view's position rather than the
     * RecyclerView's.
     */
    void init() {

        type = getIntent().getExtras().getString("type");
        sessionManager = new SessionManager(CollectionDetailActivity.this);
        userId = sessionManager.get_login_status().get("userId");
        collection_id = getIntent().getExtras().getString("collection_id");

        cd = new ConnectionDetector(CollectionDetailActivity.this);
        loader = new LoadingView(CollectionDetailActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Placeholder title, kept until the first page supplies a non-empty collection title.
        collapsingToolbar.setTitle("Collection Detail");
        ivToolbar = (ImageView) findViewById(R.id.ivToolbar);
        ivBackground = (ImageView) findViewById(R.id.imageViewBg);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        // The custom back image closes the screen the same way as the toolbar's up arrow.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyLayout = findViewById(R.id.emptyLayout);
        nestedScrollView = findViewById(R.id.nsv_coll_details);
        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        layoutManager = new GridLayoutManager(CollectionDetailActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child's measured height is the full content height; the null check
                // skips the test while the scroll view has no child.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires within 10 px of the bottom and only on downward scrolls. Example:
                    // content 2000 px tall in an 800 px viewport gives a threshold of 1190, so
                    // scrollY 1195 moving down from 1180 qualifies.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 10 && scrollY > oldScrollY) {
                        //code to fetch more data for endless scrolling
                        Log.e(TAG, "inside recyclerview pagination");
                        // Scroll events keep arriving near the bottom and would each request a
                        // page; isLoading blocks them until the current response is handled, and
                        // doPagination blocks them after the last page.
                        if (!isLoading && doPagination) {
                            isLoading = true;
                            pageId = pageId + 1;
                            fetchCollectionDetails();
                        }
                    }
                }

            }
        });
    }


    /**
     * Shows the loader and posts the user id, collection id and current pageId as a JSON body. A
     * successful reply goes to parseCollections; a failure goes to showEmpty and then to
     * VolleyErrorAlert.
     */
    void fetchCollectionDetails() {
        loader.show(true);

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_id", sessionManager.get_login_status().get("userId"));
            jsonObj.put("collection_id", collection_id);
            jsonObj.put("pageId", pageId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "https://www.shopapp.example/android/v10/collection-detailsv1" + "  " + jsonObj.toString());

        JsonObjectRequest jsonreq = new JsonObjectRequest(Request.Method.POST, "https://www.shopapp.example/android/v10/collection-detailsv1", jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("fetchCollectionDetails", response.toString());
                parseCollections(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showEmpty();
                doPagination = true;
                Log.e("onErrorResponse", error + "");
                VolleyErrorAlert.handleVolleyError(CollectionDetailActivity.this, error);
            }
        });
        // 15 s initial timeout with up to 2 retries; with a backoff multiplier of 1.0 Volley
        // doubles the timeout on each retry, giving 15 s, 30 s and 60 s.
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1.0f));
        // Volley delivers the callbacks on the main thread, so they can update views directly.
        AppController.getInstance().addToRequestQueue(jsonreq);
    }

    /**
     * A "status" of "0" means no data. Otherwise Gson maps the "collectionDeatil" array to
     * MyCollectionPojo objects, and only the first one is used, and only when it has at least one
     * product. Any exception, such as a missing key, falls back to showEmpty, so the loader is
     * still dismissed.
     */
    void parseCollections(JSONObject response) {
        try {
            if (response.getString("status").equals("0")) {
                showEmpty();
                return;
            }
            JSONArray collectionsArr = response.getJSONArray("collectionDeatil");

            if (collectionsArr != null && collectionsArr.length() > 0) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                Type listType = new TypeToken<List<MyCollectionPojo>>() {
                }.getType();
                // This local list holds whole collections and is separate from the collectionList
                // field, which holds products.
                List<MyCollectionPojo> collectionList = gson.fromJson(collectionsArr.toString(), listType);

                if (collectionList != null && collectionList.size() > 0 && collectionList.get(0).getProducts() != null && collectionList.get(0).getProducts().size() > 0) {
                    showCollectionDetail(collectionList.get(0));
                } else
                    showEmpty();

            } else
                showEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            showEmpty();
        }
    }

    /**
     * On page 1 it shows the app bar and grid, sets the title and header images, and creates the
     * adapter. On later pages it only appends products to the shared list and notifies the
     * adapter, which relies on page 1 having built it.
     */
    void showCollectionDetail(MyCollectionPojo collection) {
        if (pageId == 1) {
            appBarLayout.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.VISIBLE);

            if (collection.getCollection_title() != null && !collection.getCollection_title().isEmpty())
                collapsingToolbar.setTitle(collection.getCollection_title());

            // The same collection image fills both the toolbar image and the background image,
            // with placeholders while loading and on error.
            Glide.with(CollectionDetailActivity.this).load(collection.getImage()).placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_image_available).dontAnimate().into(ivToolbar);
            Glide.with(CollectionDetailActivity.this).load(collection.getImage()).placeholder(R.drawable.no_emcimage_100).error(R.drawable.no_image_available).dontAnimate().into(ivBackground);

            boolean showPriceTags = true;
            // Price tags are hidden only when the "from" extra equals "fillers", ignoring case; a
            // missing extra keeps them shown.
            if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("fillers"))
                showPriceTags = false;

            collectionList.addAll(collection.getProducts());
            adapter = new CollectionDetailRVAdapter(CollectionDetailActivity.this, collectionList, showPriceTags, new CollectionDetailRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, MyCollectionProductPojo data, boolean likeStatus) {
                    // Only the position is used; the item and like state passed by the adapter are
                    // ignored.
                    handleItemClick(pos);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            collectionList.addAll(collection.getProducts());
            adapter.notifyDataSetChanged();
        }
        // Ends the request cycle started by fetchCollectionDetails, so the scroll listener may ask
        // for the next page again.
        isLoading = false;
        loader.dismiss();
    }

    /**
     * In "list" mode it posts the clicked product, the whole list, the product id and its image as
     * an ADD_COLLECTION event, then finishes with RESULT_OK. Otherwise the product's pro_type
     * picks which detail screen opens.
     */
    void handleItemClick(int pos) {
        if (type.equals("list")) {
            EditorMsgEvent msgevent = new EditorMsgEvent();
            msgevent.setEventName("ADD_COLLECTION");
            msgevent.setMessageObject(collectionList.get(pos));
            msgevent.setAlterimage(collectionList);
            msgevent.setValue(collectionList.get(pos).get_id());
            msgevent.setFrom(collectionList.get(pos).getImage());
            EventBus.getDefault().post(msgevent);
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            MyCollectionProductPojo collectionProduct = collectionList.get(pos);
            // This local type hides the field, so the branches below test the product's own type,
            // not the screen mode.
            String type = collectionProduct.getPro_type();
            Log.e(TAG, "handleItemClick-type=" + type);
            if (type.equals("product")) {
                Intent intent = new Intent(CollectionDetailActivity.this,
                        Detail_Page.class);
                intent.putExtra("UserId", userId);
                intent.putExtra("prdt_slug", collectionProduct.getSlug());
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else if (type.equals("shopstyle")) {
                Intent intent1 = new Intent(CollectionDetailActivity.this, Detail_Page_Affliate.class);
                intent1.putExtra("prdt_slug", collectionProduct.getSlug());
                startActivity(intent1);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else if (type.equals("look") || type.equals("looks")) {
                Intent intent = new Intent(CollectionDetailActivity.this,
                        Detail_Page_Looks.class);
                intent.putExtra("look_id", collectionProduct.getProductid());
                intent.putExtra("userName", "");
                intent.putExtra("userImage", "");
                intent.putExtra("comment", false);
                intent.putExtra("isScroll", false);
                intent.putExtra("isImage", true);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }
    }

    /**
     * On page 1 it hides all content and shows the empty layout. On a later page it undoes the
     * increment and stops paging. Example: if page 3 comes back empty, pageId returns to 2,
     * doPagination becomes false and a toast says there is nothing more.
     */
    void showEmpty() {
        isLoading = false;
        loader.dismiss();
        if (pageId == 1) {
            appBarLayout.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            pageId = pageId - 1;
            doPagination = false;
            Toast.makeText(CollectionDetailActivity.this, "No more collections.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows a dialog with the given title and message and a single OK button that dismisses it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(CollectionDetailActivity.this);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen like the back
        // image does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
