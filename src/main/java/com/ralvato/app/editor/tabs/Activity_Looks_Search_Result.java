/*
 * Shows a grid of images the user can pick for a look in the editor, in one of four modes chosen
 * from the launching intent's extras: a category of embellishments, fillers from all images, the
 * user's own items, or web image-search results. Each mode fills the one shared list arr_affilitae
 * from its own endpoint and reuses one grid adapter. A scroll listener loads further pages by
 * appending the list size, a server last-id or a page number to a base URL. Tapping an item opens
 * a detail dialog where the user can like the item or choose it; choosing posts an EditorMsgEvent
 * on the default EventBus and closes the screen. init must run before any fetch, because every
 * request callback uses the loader, views and connection detector that it sets up.
 */
package com.ralvato.app.editor.tabs;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Looks_Editor_Adapter.Looks_MyItems_Adapter;
import com.ralvato.app.ads.SendItemAdMetric;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.explore.StaticProductAds;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.mycollections.AffiliateCollectionPojo;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.LikesMembersIds;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_Looks_Search_Result extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent extras, then read by the scroll listener, the item
     * dialog and the event sent on selection. It stays null when none of the four extras is
     * present, and then neither a search nor paging sends anything.
     */
    enum SCREEN_TYPE {SEARCH_ALL_IMAGES, SEARCH_MY_ITEMS, SHOW_EMBELLISHMENTS, SEARCH_GOOGLE_IMAGES}
    final String TAG = getClass().getSimpleName();
    GridView exp_gridview;
    LinearLayout searchLayout;
    TextView tvTitle;
    ProgressBar progressBar;
    Dialog dialog;
    Common_Loader loader;
    /**
     * Read from the session in onCreate. user_id goes into the my-items URL, the like request and
     * the own-item check in favProduct.
     */
    String shopId="", user_id ="";
    String status;
    SessionManager sessionManager;
    StringRequest str_myAffilitae;
    LinearLayout lnr_empty_myitems;
    Looks_MyItems_Adapter adapter_affilitate;
    /**
     * Next page numbers for image search and for embellishments, both starting at 1. The
     * image-search one advances after each page with results and is reset to 1 by a new query. The
     * embellishment one is advanced by the scroll listener before fetching and stepped back when
     * that fetch fails.
     */
    int pageIdGoogleImg = 1, pageIdFashImg = 1;
    private boolean loadingMore = false;
    Integer offset =0;
    /**
     * The one list that every mode appends to and the grid shows. Its size is also the skip value
     * of the next my-items or all-images request, so it must only grow by whole pages and must be
     * cleared before a new query.
     */
    ArrayList<Looks_MyItems_Single> arr_affilitae = new ArrayList<>();
    SCREEN_TYPE screen_type;
    /**
     * URL is the base of the last search request, ending in skip= or pageId=; each request method
     * appends the current list size or page number to it. query is the percent-encoded text of the
     * last search.
     */
    String URL = "", query = "", cat = "";
    /**
     * Set false as each search request is queued, so the scroll listener cannot queue a second
     * page while one is pending. All-images replies set it back on any reply; my-items and image
     * search set it back only for a page with results; no error callback sets it.
     */
    boolean doPagination = true;
    EditText etSearch;
    /**
     * Server cursors for my-items and all-images paging. "0" starts a new query, and when the
     * server returns "0" the scroll listener stops asking that mode for more.
     */
    String lastid="0", lastimageid="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_search_result);
        sessionManager = new SessionManager(Activity_Looks_Search_Result.this);
        // Session values are read before init and the mode setup, so the user id is ready for
        // every URL built later.
        HashMap<String, String> hashMap = sessionManager.get_login_status();
        shopId = hashMap.get("shopId");
        user_id = hashMap.get("userId");
        // init must come before the mode branches, because fetchEmbellishments and setupSearch use
        // the loader, title, search box and grid that it looks up.
        init();
        if(getIntent().hasExtra("embellishments")) {
            screen_type = SCREEN_TYPE.SHOW_EMBELLISHMENTS;
            cat = getIntent().getExtras().getString("cat");
            String header_title = getIntent().getExtras().getString("header_title");
            // The embellishment fetch runs only when a category id came with the intent; without
            // one nothing is fetched and the title is left unset.
            if(cat!=null) {
                tvTitle.setText(header_title);
                fetchEmbellishments();
            }
        } else if (getIntent().hasExtra("SEARCH_ALL_IMAGES")) {
            // The three search modes only set up the search bar here; the first request waits
            // until the user submits a query.
            screen_type = SCREEN_TYPE.SEARCH_ALL_IMAGES;
            etSearch.setHint("Search fillers.");
            setupSearch();
        } else if (getIntent().hasExtra("SEARCH_MY_ITEMS")) {
            screen_type = SCREEN_TYPE.SEARCH_MY_ITEMS;
            etSearch.setHint("Search your items.");
            setupSearch();
        } else if (getIntent().hasExtra("SEARCH_GOOGLE_IMAGES")) {
            screen_type = SCREEN_TYPE.SEARCH_GOOGLE_IMAGES;
            etSearch.setHint("Search google images.");
            setupSearch();
        }
    }

    /**
     * Swaps the title for the search bar, puts focus in the box and asks the window to show the
     * soft keyboard so the user can type at once. No request is made here.
     */
    void setupSearch() {
        tvTitle.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    void init() {
        // cd is created first because the scroll listener registered below calls it on every idle
        // check.
        cd = new ConnectionDetector(Activity_Looks_Search_Result.this);
        loader = new Common_Loader(Activity_Looks_Search_Result.this);
        tvTitle = findViewById(R.id.actionBarTitle);
        searchLayout = findViewById(R.id.searchLayout);
        etSearch = findViewById(R.id.etSearch);
        // back button
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar =findViewById(R.id.progressBar);
        lnr_empty_myitems =findViewById(R.id.lnr_empty_myitems);
        exp_gridview =findViewById(R.id.grid_affilitae);
        exp_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts when the grid stops scrolling with its last visible cell within
                // ten of the end. With 35 cells, going idle at last visible position 25 or later
                // triggers a load, while 24 does not.
                int threshold = 10;
                int count = exp_gridview.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (exp_gridview.getLastVisiblePosition() >= count - threshold) {
                        // Every mode needs a connection and doPagination. The checks below then
                        // decide whether the server has more: all-images needs a non-zero
                        // lastimageid, and my-items also needs at least 20 loaded items, which
                        // matches its limit of 20.
                        if (!loadingMore && arr_affilitae != null && cd.isConnectingToInternet() && doPagination) {
                            if(screen_type == SCREEN_TYPE.SEARCH_ALL_IMAGES && !lastimageid.equalsIgnoreCase("0")) {
                                // The URL is rebuilt from the current query and cursor, and
                                // searchAllImages appends the list size as skip, so with 35 items
                                // shown it ends in skip=35.
                                URL = "https://www.lookbook-app.example/android/v10/get-all-images-list?name=" + query +
                                        "&limit=35&lastid="+lastimageid+"&skip=";
                                searchAllImages();
                            } else if (screen_type == SCREEN_TYPE.SEARCH_MY_ITEMS && !lastid.equalsIgnoreCase("0") &&
                                    arr_affilitae.size() >= 20) {
                                URL = "https://www.lookbook-app.example/android/v10/organizer/item-lists?user=" + user_id +
                                        "&name="+ query + "&limit=20&type=all&lastid="+lastid+"&skip=";
                                searchMyItems();
                            } else if (screen_type == SCREEN_TYPE.SEARCH_GOOGLE_IMAGES) {
                                URL = "https://www.lookbook-app.example/android/v10/googleimagesearch/image-list?keyword=" + query +
                                        "&pageId=";
                                searchGoogle();
                            } else if(screen_type == SCREEN_TYPE.SHOW_EMBELLISHMENTS && cat!=null) {
                                // The page number is raised before the request because getParams
                                // reads it when the body is built. A failed fetch lowers it again.
                                pageIdFashImg++;
                                fetchEmbellishments();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //Grid item click
        exp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells without an image path open nothing, which also keeps presss_dialog from
                // reading an empty or null path.
                if (arr_affilitae.get(position).getImage_path() != null && !arr_affilitae.get(position).getImage_path().equals("")) {
                    presss_dialog(arr_affilitae.get(position));
                    // Items of type adProduct also report a click to the ad metric with the
                    // current query, after the dialog has opened.
                    if(arr_affilitae.get(position).getType()!=null &&
                            arr_affilitae.get(position).getType().equals("adProduct")) {
                            new SendItemAdMetric(Activity_Looks_Search_Result.this).
                                    sendItemAdMetric(arr_affilitae.get(position).getSlug(), "search",
                                            "0", "editor", query, true);

                    }
                }
            }
        });

        // The keyboard's search action is the only way a new query starts; the scroll listener
        // only continues the current one.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text starts a query and returns true to
                // consume it. Empty text or any other action returns false, which leaves the
                // keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etSearch.getText().toString();
                    if (!search.isEmpty()) {
                        // A new query first resets everything that paging depends on: the shared
                        // list, offset and both cursors. The first-page URL therefore carries
                        // lastid=0 and, because the list is empty, skip=0.
                        clearList();
                        offset = 0;
                        lastid = "0";
                        lastimageid = "0";
                        // The whole query is percent-encoded, with spaces as %20, before it goes
                        // into the URL.
                        query = Uri.encode(search);
                        if (screen_type == SCREEN_TYPE.SEARCH_ALL_IMAGES) {
                            URL = "https://www.lookbook-app.example/android/v10/get-all-images-list?name=" + query +
                                    "&limit=35&lastid="+lastimageid+"&skip=";
                            searchAllImages();
                        } else if (screen_type == SCREEN_TYPE.SEARCH_MY_ITEMS) {
                            URL = "https://www.lookbook-app.example/android/v10/organizer/item-lists?user=" + user_id +
                                    "&name="+ query + "&limit=20&type=all&lastid="+lastid+"&skip=";
                            searchMyItems();
                        } else if (screen_type == SCREEN_TYPE.SEARCH_GOOGLE_IMAGES) {
                            // Image search restarts at page 1, so its reply handler rebuilds the
                            // adapter, or shows the empty view if nothing comes back.
                            pageIdGoogleImg = 1;
                            URL = "https://www.lookbook-app.example/android/v10/googleimagesearch/image-list?keyword=" + query +
                                    "&pageId=";
                            searchGoogle();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Empties the shared list and refreshes the grid, but only when there was something to remove.
     * The adapter object is kept, and the next my-items or all-images results reuse it.
     */
    void clearList() {
        if (arr_affilitae != null && arr_affilitae.size() > 0) {
            arr_affilitae.clear();
            if (adapter_affilitate != null)
                adapter_affilitate.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page of the user's own items. URL already holds the user, query, limit and
     * cursor, and the current list size is appended as skip: the first page of a query asks skip=0
     * and the next one skip=20. The reply goes to parseMyItems.
     */
    void searchMyItems() {
        Log.e(TAG, "searchMyItems - " + URL+arr_affilitae.size());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL+arr_affilitae.size(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "searchMyItemsonResponse" + response.toString());
                        parseMyItems(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
                Log.e(TAG+"onErrorResponse", "" + error);
            }
        });
        // Ten-second timeout with one retry and a backoff multiplier of 1, so the retry also waits
        // ten seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        // The blocking loader appears only for the first page; later pages load while the grid
        // stays usable.
        if(arr_affilitae.isEmpty())
            loader.show();
        AppController.getInstance().addToRequestQueue(request);
        doPagination = false;
    }

    /**
     * lastid is stored before the status is checked, so a reply whose status is not "1" still
     * moves the cursor. A reply without lastid throws and only dismisses the loader. A status
     * other than "1" or an empty results array leaves the grid and empty view as they were.
     */
    void parseMyItems(JSONObject response) {
        try {
            String status = response.getString("status");
            lastid = response.getString("lastid");
            if(status.equals("1")) {
                System.out.println("============responce==parseMyItems======="+response);
                JSONArray array = response.getJSONArray("results");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Looks_MyItems_Single looks_myitems_single = new Looks_MyItems_Single();
                        looks_myitems_single.setId(jsonObject.getString("_id"));
                        // name is optional; when present it fills both the name and the name shown
                        // as the dialog title.
                        if(jsonObject.has("name")) {
                            looks_myitems_single.setName(jsonObject.getString("name"));
                            looks_myitems_single.setRetailor_name(jsonObject.getString("name"));
                        }
                        // image_webp is kept only when it is present and passes the isNullorEmpty
                        // check.
                        if(jsonObject.has("image_webp") && !CommonMethods.isNullorEmpty(jsonObject.getString("image_webp"))) {
                            looks_myitems_single.setImage_webp(jsonObject.getString("image_webp"));
                        }
                        // Without an image object the path is set to empty, and the click handler
                        // then ignores that cell.
                        if(jsonObject.has("image")) {
                            JSONObject imageObj  = jsonObject.getJSONObject("image");
                            looks_myitems_single.setImage_path(imageObj.getString("url258"));
                        } else {
                            looks_myitems_single.setImage_path("");
                        }
                        // Every my-items entry is tagged "RalvatoImg", whatever the server sent.
                        // Google results are tagged "GoogleImg", and the click handler looks for
                        // "adProduct".
                        looks_myitems_single.setType("RalvatoImg");
                        arr_affilitae.add(looks_myitems_single);
                    }
                    lnr_empty_myitems.setVisibility(View.GONE);
                    exp_gridview.setVisibility(View.VISIBLE);
                    // The list cannot be empty here because this page just added to it. A new
                    // adapter is therefore made only when none exists yet.
                    if (adapter_affilitate != null && !arr_affilitae.isEmpty())
                        adapter_affilitate.notifyDataSetChanged();
                    else {
                        adapter_affilitate = new Looks_MyItems_Adapter(Activity_Looks_Search_Result.this, arr_affilitae);
                        exp_gridview.setAdapter(adapter_affilitate);
                    }
                    doPagination = true;
                }
            }
            loader.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            loader.dismiss();
        }
    }

    /**
     * Pages like searchMyItems but uses lastimageid and a limit of 35, and shows no loader. Each
     * entry must have _id, name and image.url258. A missing field throws and stops the loop, keeps
     * the entries read so far in the list, and skips the grid refresh for that reply.
     */
    void searchAllImages() {
        Log.e(TAG, "searchAllImages - " + URL+arr_affilitae.size());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL+arr_affilitae.size(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("searchAllImages", response.toString());
                        try {
                            int status = response.getInt("status");
                            lastimageid = response.getString("lastid");
                            if(status == 1) {
                                JSONArray array = response.getJSONArray("results");
                                if(array!=null && array.length()>0) {
                                    for(int i= 0; i<array.length(); i++){
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        Looks_MyItems_Single looks_myitems_single = new Looks_MyItems_Single();
                                        looks_myitems_single.setId(jsonObject.getString("_id"));
                                        looks_myitems_single.setPrdt_id(jsonObject.getString("_id"));
                                        looks_myitems_single.setName(jsonObject.getString("name"));
                                        looks_myitems_single.setRetailor_name(jsonObject.getString("name"));
                                        // The name also fills the domain field, which the dialog
                                        // shows as its second line.
                                        looks_myitems_single.setDomainName(jsonObject.getString("name"));
                                        if(jsonObject.has("userid"))
                                        looks_myitems_single.setStrUserId(jsonObject.getString("userid"));
                                        JSONObject imageObj = jsonObject.getJSONObject("image");
                                        looks_myitems_single.setImage_path(imageObj.getString("url258"));
                                        if(jsonObject.has("image_webp") && !CommonMethods.isNullorEmpty(jsonObject.getString("image_webp"))) {
                                            looks_myitems_single.setImage_webp(jsonObject.getString("image_webp"));
                                        }
                                        arr_affilitae.add(looks_myitems_single);
                                    }
                                    lnr_empty_myitems.setVisibility(View.GONE);
                                    exp_gridview.setVisibility(View.VISIBLE);
                                    if(adapter_affilitate == null) {
                                        adapter_affilitate = new Looks_MyItems_Adapter(Activity_Looks_Search_Result.this, arr_affilitae);
                                        exp_gridview.setAdapter(adapter_affilitate);
                                    } else
                                        adapter_affilitate.notifyDataSetChanged();
                                } else if (arr_affilitae.isEmpty()) {
                                    showEmpty();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These two lines run for every reply, including a status other than 1 and
                        // a parse error, so the loader is dismissed and scrolling can ask again.
                        loader.dismiss();
                        doPagination = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", "" + error);
                loader.dismiss();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
        doPagination = false;
    }

    /**
     * Fetches page pageIdGoogleImg of image results by appending it to the URL that ends in
     * pageId=. The counter advances only after a page with results, so a failed or empty page
     * leaves it where it was.
     */
    void searchGoogle() {
        Log.e(TAG, "searchGoogle - " + URL + pageIdGoogleImg);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL+pageIdGoogleImg, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("searchGoogle onResponse", "" + response.toString());
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {
                                JSONArray array = response.getJSONArray("results");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        Looks_MyItems_Single looks_myitems_single = new Looks_MyItems_Single();
                                        if(jsonObject.has("id"))
                                        looks_myitems_single.setId(jsonObject.getString("id"));
                                        if(jsonObject.has("name") && !CommonMethods.isNullorEmpty(jsonObject.getString("name")))
                                        looks_myitems_single.setName(jsonObject.getString("name"));
                                        else
                                            looks_myitems_single.setName(etSearch.getText().toString());
                                        if(jsonObject.has("url"))
                                        looks_myitems_single.setImage_path(jsonObject.getString("url"));
                                        if(jsonObject.has("link"))
                                        looks_myitems_single.setLink(jsonObject.getString("link"));
                                        looks_myitems_single.setType("GoogleImg");
                                        arr_affilitae.add(looks_myitems_single);
                                    }
                                    // Page 1 always gets a fresh adapter, since clearList may
                                    // leave one from an earlier query in place. It also shows the
                                    // attribution text view. Later pages only refresh the grid.
                                    if (pageIdGoogleImg == 1 || adapter_affilitate == null) {
                                        lnr_empty_myitems.setVisibility(View.GONE);
                                        exp_gridview.setVisibility(View.VISIBLE);
                                        adapter_affilitate = new Looks_MyItems_Adapter(Activity_Looks_Search_Result.this, arr_affilitae);
                                        exp_gridview.setAdapter(adapter_affilitate);
                                        findViewById(R.id.txtGoogleCopRight).setVisibility(View.VISIBLE);
                                    } else
                                        adapter_affilitate.notifyDataSetChanged();
                                    pageIdGoogleImg++;
                                    doPagination = true;
                                } else {
                                    // Empty results, a bad status, a parse error and a network
                                    // error all show the empty view only on page 1; on later pages
                                    // the results already shown stay.
                                    if (pageIdGoogleImg == 1)
                                        showEmpty();
                                }
                            } else {
                                if (pageIdGoogleImg == 1)
                                    showEmpty();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (pageIdGoogleImg == 1)
                                showEmpty();
                        }
                        loader.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("searchGoogle onErr", "" + error);
                loader.dismiss();
                if (pageIdGoogleImg == 1)
                    showEmpty();
            }
        });
        // Unlike the other searches, the loader is shown for every page.
        loader.show();
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
        doPagination = false;
    }

    void setAd() {
        Log.e(TAG, "setAd()");
        if(offset ==0 && arr_affilitae!=null && !arr_affilitae.isEmpty() && arr_affilitae.size()>2) {
            Looks_MyItems_Single ad = new StaticProductAds().getProductAd(false);
            if(ad!=null) {
                arr_affilitae.add(2, ad);
                new SendItemAdMetric(Activity_Looks_Search_Result.this).
                        sendItemAdMetric(ad.getSlug(), "search",
                                "0", "editor", query, false);
                Log.e(TAG, "setAd() ad set success");
            }
        }
    }

    /**
     * Builds a new dialog for each tap and stores it in dialog, where favProduct's error handler
     * finds the like box. Only the all-images mode shows the like box; the favourite icon and the
     * collection row are hidden in every mode.
     */
    private void presss_dialog(final Looks_MyItems_Single look_single) {
        dialog = new Dialog(Activity_Looks_Search_Result.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogSlideAnimation;
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.affilate_dialog);
        dialog.show();

        ImageView back = dialog.findViewById(R.id.back);
        ImageView img_affilate_image = dialog.findViewById(R.id.img_affilate_image);
        LinearLayout lin_right = dialog.findViewById(R.id.lin_right);
        TextView text_name_center = dialog.findViewById(R.id.text_name_center);
        TextView txt_affilate_look_price = dialog.findViewById(R.id.txt_affilate_look_price);
        TextView txt_affilate_look_name = dialog.findViewById(R.id.txt_affilate_look_name);
        final ImageView image_fav = dialog.findViewById(R.id.image_fav);
        LinearLayout layoutCollection = dialog.findViewById(R.id.layoutCollection);
        final CheckBox img_detail_likeproduct = dialog.findViewById(R.id.img_detail_likeproduct);

        if(screen_type == SCREEN_TYPE.SEARCH_ALL_IMAGES) {
            img_detail_likeproduct.setVisibility(View.VISIBLE);
            image_fav.setVisibility(View.GONE);
            layoutCollection.setVisibility(View.GONE);
        }
        else {
            img_detail_likeproduct.setVisibility(View.GONE);
            image_fav.setVisibility(View.GONE);
            layoutCollection.setVisibility(View.GONE);
        }


        text_name_center.setText(look_single.getRetailor_name());
        txt_affilate_look_price.setText(look_single.getPricelabel());
        txt_affilate_look_name.setText(look_single.getDomainName());

        // The like box starts checked when the item id is in the local liked-images table, which
        // favProduct updates after each successful toggle.
        if(RoomDb.getRoomDb(Activity_Looks_Search_Result.this).likesImagesDao().findById(look_single.getId())!=null)
        {
            img_detail_likeproduct.setChecked(true);
        }
        else
        {
            img_detail_likeproduct.setChecked(false);
        }

        System.out.println("=======image_check========>"+look_single.getImage_path());
        // A path that contains a scheme is loaded as it is. Any other path is taken as relative to
        // the site root, so uploads/x.jpg is loaded from the site base followed by uploads/x.jpg.
        if(look_single.getImage_path().contains("http://") ||look_single.getImage_path().contains("https://"))
        {
            Picasso.with(Activity_Looks_Search_Result.this).load(look_single.getImage_path()).placeholder(R.drawable.no_emcimage).into(img_affilate_image);
        }
        else
        {
            Picasso.with(Activity_Looks_Search_Result.this).load("https://www.lookbook-app.example/"+look_single.getImage_path()).placeholder(R.drawable.no_emcimage).into(img_affilate_image);
        }

        image_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                json_parse_favorite(look_single, image_fav);
            }
        });

        img_detail_likeproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed limits requests to real taps. setChecked calls, such as the reset in
                // favProduct's error handler, therefore send nothing. Checking sends 1 and
                // unchecking sends 0.
                if(compoundButton.isPressed()) {
                    if (b) {
                        favProduct("https://www.lookbook-app.example/android/v10/like-unlike-image",look_single.getId(),user_id,1,look_single.getStrUserId());
                    } else {
                        favProduct("https://www.lookbook-app.example/android/v10/like-unlike-image",look_single.getId(),user_id,0,look_single.getStrUserId());

                    }
                }
            }
        });

        layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCollectionDialog(look_single);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing an item hands it to the editor through the default EventBus, then
                // closes both the dialog and the screen. Embellishments send the whole list, with
                // the chosen id as value and its image path as from. The other modes send the
                // single item, and the event name tells which mode it came from.
                EditorMsgEvent editorMsgEvent = new EditorMsgEvent();
                if(screen_type == SCREEN_TYPE.SHOW_EMBELLISHMENTS) {
                    editorMsgEvent.setEventName("ADD_EMBELLISHMENTS");
                    editorMsgEvent.setMessageObject(arr_affilitae);
                    editorMsgEvent.setValue(look_single.getPrdt_id());
                    editorMsgEvent.setFrom(look_single.getImage_path());
                } else if(screen_type == SCREEN_TYPE.SEARCH_ALL_IMAGES) {
                    editorMsgEvent.setEventName("ADD_ALL_IMAGES");
                    editorMsgEvent.setMessageObject(look_single);
                } else if(screen_type == SCREEN_TYPE.SEARCH_GOOGLE_IMAGES) {
                    editorMsgEvent.setEventName("ADD_GOOGLE_IMAGES");
                    editorMsgEvent.setMessageObject(look_single);
                }
                else {
                    editorMsgEvent.setEventName("ADD_IMAGE");
                    editorMsgEvent.setMessageObject(look_single);
                }
                EventBus.getDefault().post(editorMsgEvent);
                dialog.dismiss();
                finish();
            }
        });
    }


  /**
   * Sends a like or unlike for one image and copies a success into the local liked-images table: 0
   * deletes the id, any other value inserts it. On a network error, the like box in the current
   * dialog goes back to its state before the tap, so a failed unlike (0) checks it again.
   */
  public void favProduct(final String strURL, final String prdt_id, final String userId,final int like_or_dislike,String strUserId)  {
              StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------fav product response-------"+response);
                        try {
                            // Only the string status "1" counts as success. Any other status
                            // leaves the local table as it was, and a body that is not JSON is
                            // only logged.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if(status.equalsIgnoreCase("1"))
                            {
                                if (like_or_dislike == 0) {
                                    RoomDb.getRoomDb(Activity_Looks_Search_Result.this).likesImagesDao().DeleteById(prdt_id);
                                } else {
                                    LikesMembersIds likesMembersIds = new LikesMembersIds();
                                    likesMembersIds.setLiked_images_ids(prdt_id);
                                    RoomDb.getRoomDb(Activity_Looks_Search_Result.this).likesImagesDao().insertRecord(likesMembersIds);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null) {
                            CheckBox likeBox = dialog.findViewById(R.id.img_detail_likeproduct);
                            likeBox.setChecked(like_or_dislike == 0);
                        }
                        Toast.makeText(Activity_Looks_Search_Result.this, "Could not update like, please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        System.out.println("-----product_id----" + prdt_id);
                        System.out.println("-----user_id----" + userId);
                        map.put("product_id", prdt_id);
                        map.put("userid", userId);
                        return map;
                    }
                };
            // No retry: the toggle is sent only once.
            int socketTimeout = 30000; // 30 seconds
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued only when the item's owner differs from the signed-in user. An
            // item with no owner id never matches, so its request is sent.
            if(!user_id.equals(strUserId)){
                System.out.println("----------fav product call-------" + strURL);
                AppController.getInstance().addToRequestQueue(stringRequest);
            }else {
                Toast.makeText(this, "You can't like your own product", Toast.LENGTH_LONG).show();
            }

    }


    /**
     * Created in init and read only by the scroll listener's connection check.
     */
    ConnectionDetector cd;
    String URL_API = "https://www.lookbook-app.example/android/json/v10/looks/fashmate-images";
    /**
     * Posts the category id and the current pageIdFashImg as form fields and appends the returned
     * images to the shared list. Page 1 with results installs a fresh adapter, and page 1 without
     * results shows the empty view. A later empty page only shows a toast, and the page counter
     * stays raised.
     */
    public void fetchEmbellishments() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL_API,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "fetchEmbellishments response"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status  = jsonObject.getString("status");
                            if(status.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("imagesData");
                                // Items are collected in a separate list first, so the shared list
                                // and grid change once per page and an empty page can be told
                                // apart.
                                ArrayList<Looks_MyItems_Single> list = new ArrayList<>();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        Looks_MyItems_Single single = new Looks_MyItems_Single();
                                        single.setImage_path(jsonObject2.getString("image"));
                                        single.setPrdt_id(jsonObject2.getString("_id"));
                                        single.setName(jsonObject2.getString("title"));
                                        list.add(single);
                                    }
                                }
                                if (!list.isEmpty()) {
                                    arr_affilitae.addAll(list);
                                    if (pageIdFashImg == 1) {
                                        lnr_empty_myitems.setVisibility(View.GONE);
                                        exp_gridview.setVisibility(View.VISIBLE);
                                        adapter_affilitate = new Looks_MyItems_Adapter(Activity_Looks_Search_Result.this, arr_affilitae);
                                        exp_gridview.setAdapter(adapter_affilitate);
                                    } else {
                                        adapter_affilitate.notifyDataSetChanged();
                                    }
                                } else if (pageIdFashImg == 1) {
                                    lnr_empty_myitems.setVisibility(View.VISIBLE);
                                    exp_gridview.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(Activity_Looks_Search_Result.this, "No more items", Toast.LENGTH_SHORT).show();
                                }
                            }
                            loader.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (loader != null)
                            loader.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Lowering the page means the next scroll asks for the same page again;
                        // page 1 is never lowered.
                        if (pageIdFashImg > 1)
                            pageIdFashImg--;
                        if (loader != null)
                            loader.dismiss();
                    }
                }) {
            // Volley calls getParams when it builds the body, so the page number sent is its value
            // at that moment, not when the request was created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating a Hash Map
                HashMap<String, String> params = new HashMap<>();
                params.put("catagoryId", cat);
                params.put("pageId", String.valueOf(pageIdFashImg));
                Log.e(TAG, "fetchEmbellishments params"+ params);
                return params;
            }
        };

        //showing the progress dialog
        if (loader != null)
            loader.show();
        Log.e(TAG, "fetchEmbellishments url"+ URL_API);
        int socketTimeout = 30000; // 30 seconds
        // 30-second timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns the item's image list as a JSON array. When that list is null or empty, it returns a
     * one-element array holding image_path, so no list and path a.jpg give ["a.jpg"]. The result
     * fills image_url for favourites and collection entries.
     */
    JSONArray json_images(Looks_MyItems_Single single) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (single.getImage_array() != null && single.getImage_array().size()>0) {
            for (int i = 0; i < single.getImage_array().size(); i++) {
                jsonArray.put(single.getImage_array().get(i));
            }
        } else {
            jsonArray.put(single.getImage_path());
        }
        return jsonArray;
    }
    ///Method to add image to favourites
    public void json_parse_favorite(final Looks_MyItems_Single single,final ImageView imageView) {



        // Builds the body for adding the item to the user's likes. A null or empty name is sent as
        // an empty string. org.json's put drops a key whose value is null, so unset fields are
        // left out. If a put throws, the fields added before it are still sent.
        JSONObject jsParams = new JSONObject();
        try {

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(single.getImage_path());
            jsParams.put("user_id", user_id);
            if(single.getName()!=null && !single.getName().equals(""))
                jsParams.put("name", single.getName());
            else
                jsParams.put("name", "");

            jsParams.put("shopstyle_id", single.getPrdt_id());
            jsParams.put("orgImage", jsonArray);
            jsParams.put("description", single.getDescription());
            jsParams.put("link", single.getClickUrl());
            jsParams.put("price", single.getPrice());
            jsParams.put("brand_name", single.getBrand_Name());
            jsParams.put("retailer_domain", single.getRetailor_name());
            jsParams.put("image_url", json_images(single));
            System.out.println("=====jsParams========>"+jsParams);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        final String URL_FAVE = "https://www.lookbook-app.example/android/v10/affliate/like";






        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL_FAVE, jsParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("errrr", response.toString());

                        String status = null;
                        try {
                            status = response.getString("status");
                            // Status 1 fills the heart icon; 0 (failed) and 2 (already liked) only
                            // show a message, and any other status does nothing.
                            if(status.equalsIgnoreCase("1")){
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_heartfill));
                                Toast.makeText(Activity_Looks_Search_Result.this, "Added to 'My Likes'", Toast.LENGTH_LONG).show();
                            }else if(status.equalsIgnoreCase("0")){
                                Toast.makeText(Activity_Looks_Search_Result.this, "Failed to add this image to 'My Likes'", Toast.LENGTH_LONG).show();

                            }else if(status.equalsIgnoreCase("2")){
                                Toast.makeText(Activity_Looks_Search_Result.this, "Product already added to 'My Likes'", Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("----------prdt add call-------" + URL_FAVE);

        int socketTimeout = 30000; // 30 seconds
        // 30-second timeout with Volley's default retry count and backoff; network errors are only
        // logged.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }





    public void showAlert(String txttitle,String txtmsg){

        final PkDialog mDialog = new PkDialog(Activity_Looks_Search_Result.this);
        mDialog.setDialogTitle(txttitle);
        mDialog.setDialogMessage(txtmsg);
        mDialog.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        mDialog.show();
    }

    //Add Affiliate to Collection


    void showCollectionDialog(Looks_MyItems_Single single) {
        // Packs the item into arguments for AddCollectionDialog: text fields under their server
        // names, brand and domain only when non-empty, and both image arrays as JSON strings
        // inside an AffiliateCollectionPojo. The Bundle is created before anything can throw, so
        // on a JSONException the dialog still opens with the fields put so far.
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            bundle.putString("type", "affiliate");
            bundle.putString("name", single.getName());
            bundle.putString("shopstyle_id", single.getPrdt_id());
            bundle.putString("description", single.getDescription());
            bundle.putString("link", single.getClickUrl());
            bundle.putString("price", single.getPrice());
            if (single.getBrand_Name() != null && !single.getBrand_Name().isEmpty())
                bundle.putString("brand_name", single.getBrand_Name());
            if (single.getDomainName() != null && !single.getDomainName().isEmpty())
                bundle.putString("retailer_domain", single.getDomainName());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(single.getImage_path());

            AffiliateCollectionPojo affiliateCollectionPojo = new AffiliateCollectionPojo();
            affiliateCollectionPojo.setOrgImage(jsonArray.toString());
            affiliateCollectionPojo.setImage_url(json_images(single).toString());
            bundle.putSerializable("pojo", affiliateCollectionPojo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AddCollectionDialog addCollectionDialog = new AddCollectionDialog();
        addCollectionDialog.setArguments(bundle);
        addCollectionDialog.show(getSupportFragmentManager(), "AddCollectionDialog");
    }



    void addAffiliateToCollection(Looks_MyItems_Single single) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", sessionManager.get_login_status().get("userId"));
            jsonObject.put("collection_id", "5af57540b3ef0b1568f80b33");
            jsonObject.put("name", single.getName());
            jsonObject.put("shopstyle_id", single.getPrdt_id());
            jsonObject.put("description", single.getDescription());
            jsonObject.put("link", single.getClickUrl());
            jsonObject.put("price", single.getPrice());
            if (single.getBrand_Name() != null)
                jsonObject.put("brand_name", single.getBrand_Name());
            if (single.getDomainName() != null)
                jsonObject.put("retailer_domain", single.getDomainName());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(single.getImage_path());
            jsonObject.put("orgImage", jsonArray);
            jsonObject.put("image_url", json_images(single));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String URL = "https://www.lookbook-app.example/android/v10/affliate-item-to-collection";
        Log.e(TAG, URL + "  " + jsonObject.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("addAffiliate", response.toString());
                        progressBar.setVisibility(View.GONE);
                        try {
                            String status = response.getString("status");
                            if (status.equals("1")) {
                                Toast.makeText(Activity_Looks_Search_Result.this, "Successfully Added to Collection!", Toast.LENGTH_LONG).show();
                            } else if (status.equals("0")) {
                                Toast.makeText(Activity_Looks_Search_Result.this, response.getString("errors"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", "" + error);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Activity_Looks_Search_Result.this, "Failed to add to collection", Toast.LENGTH_LONG).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Called by the search callbacks for an empty or failed first page: it dismisses the loader
     * and swaps the grid for the empty-state layout.
     */
    void showEmpty() {
        loader.dismiss();
        lnr_empty_myitems.setVisibility(View.VISIBLE);
        exp_gridview.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that views this activity inflates get its
        // font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
