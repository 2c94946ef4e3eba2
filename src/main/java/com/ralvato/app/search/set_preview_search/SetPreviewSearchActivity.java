/*
 * Shows paged search results for sets in a two-column grid. The query comes from the intent or
 * from the search field when the keyboard's search action is pressed. search() resets paging and
 * asks Searcher for page 1, and the scroll listener asks for later pages; both replies go to
 * parseResponse, which appends to setPojoList, the same list the adapter holds. With the first
 * page a promoted-outfit request is made, and parseExploreSetsAd inserts up to three of its items
 * into that list. searchGeneration ties each reply to the search that issued it, so replies for a
 * replaced query are dropped.
 */
package com.ralvato.app.search.set_preview_search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.ads.SendSetAdMetric;
import com.ralvato.app.search.Searcher;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SetPreviewSearchActivity extends AppCompatActivity {

    final String TAG = getClass().getSimpleName();

    /**
     * Smallest item count, inserted ads included, before reaching the end of the grid can request
     * another page; with fewer items the scroll listener never requests one.
     */
    private static final int PAGE_SIZE = 5;

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    TextView tvEmpty;

    SetPreviewSearchAdapter adapter;
    /**
     * Page number sent to Searcher, starting at 1. search() and clearList() reset it, and the
     * scroll listener increments it before each further request. showEmpty and parseResponse check
     * it to tell the first page from later ones.
     */
    int pageId = 1;

    EditText etSearch;
    String query;
    Searcher searcher;

    LoadingView loadingView;
    /**
     * Backing list shared by reference with the adapter. Results are appended here and ads are
     * inserted here, then the adapter is notified, so this field must not be pointed at a new
     * list.
     */
    List<SetPreviewSearchPojo> setPojoList = new ArrayList<>();

    /**
     * isLoading blocks a second page request while one is pending; isLastPage stops paging after
     * an empty, failed or unparseable reply.
     */
    private boolean isLoading, isLastPage;
    /** Counts the searches, so a response to an earlier one is dropped. */
    int searchGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_search);
        initViews();


        searcher = new Searcher();

        // get intent extra - query
        if (getIntent().hasExtra("query")) {
            // The list starts empty here, so search() runs without clearList(); a null or empty
            // query leaves the screen without any request.
            query = getIntent().getExtras().getString("query");
            if (query != null && !query.isEmpty()) {
                etSearch.setText(query);
                search();
            }
        }

        // Only the presence of this extra is checked; its value is never read.
        if (getIntent().hasExtra("hideKeyboard")) {
            hideKeyboard();
        }
    }


    void initViews() {
        etSearch = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        // Two columns. The scroll listener reads this manager's child count, item count and first
        // visible position to decide when to load the next page.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        tvEmpty = findViewById(R.id.tvEmpty);
        loadingView = new LoadingView(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. clearList() runs first so new
                // results do not append to the old ones and a fresh adapter is built with the new
                // query. Other actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // do some thing when search pressed
                    query = etSearch.getText().toString();
                    clearList();
                    search();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Starts a fresh query at page 1. Incrementing searchGeneration and capturing it lets the
     * callback ignore replies that arrive after a newer search began. Example: search A gets
     * generation 1, search B raises it to 2, and A's late reply (1 ≠ 2) is discarded instead of
     * mixing into B's list.
     */
    void search() {
        loadingView.show(true);
        pageId = 1;
        isLastPage = false;
        isLoading = false;
        final int generation = ++searchGeneration;
        searcher.getSearchResults(pageId, query, "SETS", new Searcher.SearchResult() {
            @Override
            public void onSearchResponse(boolean success, String response) {
                if (generation != searchGeneration)
                    return;
                parseResponse(response);
            }
        });
    }


    /*
     * Parsing response
     */
    void parseResponse(String response) {
        // Handles replies for first and later pages alike. Status 1 with a non-empty sets array is
        // appended to setPojoList; an empty array marks the last page; any other status, or a body
        // that fails to parse, goes to showEmpty. The success flag from Searcher is not consulted;
        // the body alone decides.
        try {
            JSONObject obj = new JSONObject(response);
            //Success result
            if (obj.getInt("status") == 1) {
                JSONArray setArr = obj.getJSONArray("sets");
                if (setArr != null && setArr.length() >= 1) {
                    Gson gson;
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();
                    gson = gsonBuilder.create();
                    Type listType = new TypeToken<List<SetPreviewSearchPojo>>() {
                    }.getType();
                    // Gson maps each array element onto SetPreviewSearchPojo by field name;
                    // passing setArr.toString() hands the org.json array to Gson as text.
                    List<SetPreviewSearchPojo> setPojo = gson.fromJson(setArr.toString(), listType);

                    if (setPojo != null && setPojo.size() > 0) {
                        setPojoList.addAll(setPojo);

                        recyclerView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                        // A null adapter means the first page after startup or clearList(), so one
                        // is built around the shared list and given the query for its ad metrics.
                        // Later pages only notify the existing adapter.
                        if (adapter == null) {
                            if (setPojoList.size() > 0) {
                                adapter = new SetPreviewSearchAdapter(this, setPojoList);
                            }
                            adapter.setSearchQuery(query);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }


                        // set ad
                        if (pageId == 1) {
                            fetchExploreSetsAd();
                        }
                    } else {
                        showEmpty();
                    }
                } else {
                    // last page
                    loadingView.dismiss();
                    // On a later page this keeps the grid visible, because showEmpty swaps in the
                    // empty message only when pageId is 1.
                    showEmpty();
                    isLastPage = true;
                    return;
                }


            } else {
                //failure

                loadingView.dismiss();
                showEmpty();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmpty();
        }
        // Reached only after appended results or after an exception; clearing isLoading here lets
        // the scroll listener request again.
        loadingView.dismiss();
        isLoading = false;
    }


    /**
     * Empties the shared list in place and drops the adapter, so the next parseResponse builds a
     * new adapter and gives it the current query.
     */
    void clearList() {
        pageId = 1;
        if (setPojoList != null) {
            setPojoList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = null;
    }


    /**
     * Always marks paging finished. It hides the grid and shows the empty message only for the
     * first page, so a dry later page keeps earlier results on screen.
     */
    void showEmpty() {
        isLastPage = true;
        loadingView.dismiss();
        if (pageId == 1) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its custom fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Builds one ad item from promoted-looks JSON cached in the default SharedPreferences under
     * "adLooks". Each optional field is copied, or set to an empty string when absent, and the
     * item is inserted at index 1 with a metric sent. The index is random in [0, length-2]: with 4
     * entries rand.nextInt(3) yields 0, 1 or 2, so the last entry is never picked.
     */
    void setAd() {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String str_ad = sharedPreferences.getString("adLooks", null);
            if (str_ad == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(str_ad);
            if (jsonObject.getInt("status") == 1) {
                JSONArray adsetArr = jsonObject.getJSONArray("looksListData");
                if (adsetArr != null && adsetArr.length() > 0) {
                    int adSetsSize = adsetArr.length() - 1;
                    Random rand = new Random();
                    int r = rand.nextInt(adSetsSize);

                    Log.e(TAG, "fetchSetAd adSetsSize-" + adSetsSize + ", r=" + r);
                    SetPreviewSearchPojo adPojo = new SetPreviewSearchPojo();
                    JSONObject object = adsetArr.getJSONObject(r);
                    adPojo.set_id(object.getString("_id"));
                    if (object.has("name")) {
                        adPojo.setName(object.getString("name"));
                    } else {
                        adPojo.setName("");
                    }
                    if (object.has("image")) {
                        adPojo.setImage(object.getString("image"));
                    } else {
                        adPojo.setImage("");
                    }
                    if (object.has("userimage")) {
                        adPojo.setUserimage(object.getString("userimage"));
                    } else {
                        adPojo.setUserimage("");
                    }
                    if (object.has("userid")) {
                        adPojo.setUserid(object.getString("userid"));
                    } else {
                        adPojo.setUserid("");
                    }
                    if (object.has("usershopid")) {
                        adPojo.setUsershopid(object.getString("usershopid"));
                    } else {
                        adPojo.setUsershopid("");
                    }
                    if (object.has("slug")) {
                        adPojo.setSlug(object.getString("slug"));
                    } else {
                        adPojo.setSlug("");
                    }

                    adPojo.setType("ad");
                    setPojoList.add(1, adPojo);

                    // send set ad metric
                    new SendSetAdMetric(SetPreviewSearchActivity.this).sendSetAdMetric(object.getString("slug"), "outfit", "0", "search", query, false);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches promoted outfits with a Volley GET through the app-wide request queue. Volley
     * delivers the reply later on the main thread, where parseExploreSetsAd handles it; errors are
     * only logged, so results stay on screen without ads.
     */
    void fetchExploreSetsAd() {


        StringRequest ad_str_req = new StringRequest(Request.Method.GET,
                "https://www.app-host.example/android/v10/outfit-promoted?type=outfit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "fetchSetAd onResponse-" + response);
                        parseExploreSetsAd(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "fetchSetAd onErrorResponse-" + error);
                    }
                });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(ad_str_req);
    }


    /**
     * Inserts up to three promoted items at indexes 1, 3 and 5. Each insert needs the list to be
     * long enough at that moment and the reply to hold that many items. Each insert shifts later
     * items: with 5 results, inserting at 1 gives 6 items, at 3 gives 7 and at 5 gives 8, so ads
     * sit at 1, 3 and 5. A single-result page gets only the first ad, placed after it.
     */
    void parseExploreSetsAd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getInt("status") == 1) {

                JSONArray adsetArr = jsonObject.getJSONArray("looksListData");
                if (adsetArr != null && adsetArr.length() > 0) {
                    int adSetsSize = adsetArr.length();
                    Log.e(TAG, "parseAd adSetsSize-" + adSetsSize);
                    {
                        Gson gson;
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        gson = gsonBuilder.create();

                        Type listType = new TypeToken<List<SetPreviewSearchPojo>>() {
                        }.getType();
                        List<SetPreviewSearchPojo> looksListNew = gson.fromJson(adsetArr.toString(), listType);


                        if (looksListNew != null && !looksListNew.isEmpty()) {

                            Log.e(TAG, "parseExploreSetsAd looksListNew=" + looksListNew.size());

                            if (setPojoList != null) {
                                // For each inserted ad an impression metric is sent with false as
                                // the last argument; the adapter sends the same call with true
                                // when the item is tapped.
                                if (setPojoList.size() >= 1 && looksListNew.size() >= 1) {
                                    // Type "ad" makes the adapter show the promoted label and send
                                    // a click metric.
                                    looksListNew.get(0).setType("ad");
                                    setPojoList.add(1, looksListNew.get(0));

                                    // send set ad metric
                                    new SendSetAdMetric(SetPreviewSearchActivity.this).sendSetAdMetric(looksListNew.get(0).getSlug(), "outfit", "0", "search", query, false);

                                }
                                if (setPojoList.size() >= 3 && looksListNew.size() >= 2) {
                                    looksListNew.get(1).setType("ad");
                                    setPojoList.add(3, looksListNew.get(1));

                                    // send set ad metric
                                    new SendSetAdMetric(SetPreviewSearchActivity.this).sendSetAdMetric(looksListNew.get(1).getSlug(), "outfit", "0", "search", query, false);
                                }
                                if (setPojoList.size() >= 5 && looksListNew.size() >= 3) {
                                    looksListNew.get(2).setType("ad");
                                    setPojoList.add(5, looksListNew.get(2));

                                    // send set ad metric
                                    new SendSetAdMetric(SetPreviewSearchActivity.this).sendSetAdMetric(looksListNew.get(2).getSlug(), "outfit", "0", "search", query, false);
                                }
                            }

                            // The adapter is null if the list was cleared before this reply
                            // arrived; then nothing is notified here.
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            Log.e(TAG, "parseAd Ad Set Success");
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the window so the keyboard starts hidden and also closes any keyboard already open for
     * the search field; failures are only logged.
     */
    void hideKeyboard() {
        try {
            Log.e(TAG, "hideKeyboard");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the next page when the end of the grid is in view, no request is pending and paging
     * has not ended. Example: 10 items, first visible 6, 4 visible gives 6 + 4 >= 10, so the next
     * page is requested. firstVisibleItemPosition is -1 when nothing is laid out, which the check
     * rejects.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                    // Set before the request so further scroll events during it do not send the
                    // same page twice.
                    isLoading = true;
                    pageId++;
                    // Captured without incrementing, so a page reply is kept only if no new search
                    // began while it was pending.
                    final int generation = searchGeneration;
                    searcher.getSearchResults(pageId, query, "SETS", new Searcher.SearchResult() {
                        @Override
                        public void onSearchResponse(boolean success, String response) {
                            if (generation != searchGeneration)
                                return;
                            parseResponse(response);
                        }
                    });

                }
            }
        }
    };


}
