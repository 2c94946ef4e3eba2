/*
 * Builds a two-image poll: the user types a question, fills each of two image slots from a picker,
 * and posts the question and both image URLs to the server as a form POST. Tapping a slot records
 * which slot is being filled in strImage and opens a bottom chooser. The chooser opens either a
 * single-grid picker for sets or collections, or a two-tab picker for liked sets and liked
 * products. Each picker rebinds the shared loader views, fetches pages through Volley, and writes
 * the chosen item's URLs into the slot fields that post_poll later reads. Paging state (pageid,
 * lastid, likes_pageId, skip and the loading and last-page flags) lives in activity fields shared
 * by the scroll listeners and the response handlers, so a picker's first page must load before its
 * load-more calls have anything to extend.
 */
package com.ralvato.app.Poll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every dialog, grid, list and paging counter is a field, so the chooser, the pickers, the scroll
 * listeners and the response handlers all see the same values. Handlers read these fields when
 * they run, so a reply meant for an earlier picker updates the views of whichever picker was
 * opened last.
 */
public class Poll_Creation extends Activity {

    Button btnPost;
    ImageView imgPoll1, imgPoll2, imgClose;
    TextView txtSets, txtPRoducts, txt_empty;
    EditText edEnterQuestion;
    Animation animation;
    /**
     * dShowDetails is replaced by a new Dialog each time a picker opens; its close button and
     * every item click dismiss whatever dialog the field holds at that moment. SelOption is the
     * bottom chooser, also rebuilt on each slot tap.
     */
    Dialog dShowDetails, SelOption;
    /**
     * Bound from the layout of the most recently opened picker dialog and null until the first
     * picker opens. The request methods and post_poll show and hide these views, so they act on
     * whichever picker opened last.
     */
    ImageView imgLoader;
    RelativeLayout relLoader;
    /**
     * grid_images belongs to the single-grid picker; grid_Sets and grid_Products are the two tabs
     * of the liked picker. Each is looked up again whenever its dialog is created.
     */
    GridView grid_images, grid_Sets, grid_Products;
    /**
     * adapter1 is rebuilt by each first-page load of the single-grid picker and is only notified
     * by the load-more calls, which therefore need a successful first page before them.
     */
    Image_Poll_Adapter adapter1, adapterSets, adapterProducts;
    Common_Loader loader;
    ConnectionDetector cd;
    View viewProducts, viewSets;
    LinearLayout linBackClick, linProductClick, linSetsClick;
    /**
     * limit is the liked-sets page size and skip the offset of the next liked-sets page. skip is
     * reset to 0 before a first page, set to 25 after a non-empty first page, then grown by the
     * size of each later page.
     */
    int limit = 25, skip = 0;
    int pageidsets = 1;
    /**
     * Page counter used both by the sets picker's load-more and by the liked-products tab, so the
     * two sources share one value. Example for products: a tab tap sets it to 1, a non-empty first
     * page raises it to 2, and the next scroll asks for page 2.
     */
    int pageid = 1;
    /**
     * Page counter sent by the liked-images load-more; a non-empty first page of liked images
     * raises it from 1 to 2.
     */
    int likes_pageId = 1;
    /**
     * isLoading1 and isLastPage1 gate the liked-sets scroll listener. isLoading2 and isLastPage2
     * belong to the liked-products tab, whose listener checks isLastPage2 together with
     * isScrolled.
     */
    private boolean isLoading1, isLoading2, isLastPage1, isLastPage2;
    /**
     * struserId is read from the session once in onCreate and used by the liked-looks and
     * liked-products requests. strImage holds "1" or "2" and tells each picker's item click which
     * slot to fill.
     */
    String struserId = "", strImage = "";
    /**
     * Image URL of each slot. The post button refuses to send until both are non-empty, and
     * post_poll sends them as image1 and image2.
     */
    String strGetImage1 = "", strGetImage2 = "";
    /**
     * Optional webp URL of each slot. It is sent only when non-empty and is reset whenever the
     * slot is refilled from an item that has none.
     */
    String strGetImage1Webp = "", strGetImage2Webp = "";
    SessionManager sessionManager;
    TextView txtCenterName, txtnoitemfound;
    /**
     * imagearray backs grid_images in the single-grid picker. First-page loads clear it, load-more
     * calls append to it, and the item click indexes it by grid position.
     */
    ArrayList<Pole_Image_Details> imagearray = new ArrayList<Pole_Image_Details>();
    /**
     * imageSets backs the liked-sets tab. get_liked_looks_list swaps in a new list object, which
     * is why it also builds a new adapterSets instead of notifying the old one.
     */
    ArrayList<Pole_Image_Details> imageSets = new ArrayList<Pole_Image_Details>();
    /**
     * imageProducts backs the liked-products tab. The first page clears it in place and builds a
     * new adapter; later pages append to it and notify that adapter.
     */
    ArrayList<Pole_Image_Details> imageProducts = new ArrayList<Pole_Image_Details>();
    /**
     * One-at-a-time guard for the liked-products grid. It is set when a load-more request goes out
     * and cleared when that load-more request completes or fails.
     */
    boolean isScrolled = false;
    /**
     * Cursor returned by the sets endpoint and sent back with the next sets request. The
     * single-grid picker's scroll listener asks for more only while it is not "0".
     * get_setimagesList resets it to "0" before each first page, and the collections load never
     * changes it.
     */
    String lastid = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_creation);
        cd = new ConnectionDetector(this);
        loader = new Common_Loader(this);
        sessionManager = new SessionManager(Poll_Creation.this);
        // Reads the userId entry of the session's login map once. post_poll and the set and image
        // loaders read the session again at send time instead of using this copy.
        struserId = sessionManager.get_login_status().get("userId");
        // Binds the main layout's views. It must run before the listeners below are attached,
        // because they are attached to these fields.
        initi();

        imgPoll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" tells whichever picker opens next to write the chosen image into slot one;
                // the chooser itself does not read it.
                strImage = "1";
                dialog_popup();
            }
        });
        imgPoll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow for slot two. In the item clicks, every value other than "1" fills
                // slot two.
                strImage = "2";
                dialog_popup();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen without sending; the question and chosen images are not kept
                // anywhere.
                finish();
            }
        });
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty question is refused; the text is sent as typed.
                if (!edEnterQuestion.getText().toString().equals("")) {
                    if (!strGetImage1.equals("") && !strGetImage2.equals("")) {
                        // Disabled so repeated taps can't queue more than one poll. The OK button
                        // of the success dialog, or a failed post, turns it back on.
                        btnPost.setEnabled(false);
                        // post_poll reads the question, the slot URLs and the session again when
                        // Volley builds the request body, not at this tap.
                        post_poll("https://www.pollapp.example/wishbone/v9-save");
                    } else {
                        Toast.makeText(Poll_Creation.this, "Please add the images", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Poll_Creation.this, "Enter a Question ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the poll as a form POST. relLoader and imgLoader here are those of the last picker
     * dialog opened; one must have been opened, since both images can only be set through a
     * picker. Only status "1" leads to the success dialog; any other status or a failure hides the
     * spinner, re-enables the post button and shows a toast.
     */
    private void post_poll(String url) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner cleared here is the one in the last picker dialog opened.
                        Log.d("Post_poll", response);
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                        System.out.println("------------v-----" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            // A reply without a status key throws here, lands in the catch below,
                            // and is handled like a refused post.
                            String status = jsonObj.getString("status");
                            if (status.equals("1")) {
                                String strMsg = "Poll created successfully";
                                // Leaving the screen happens only when the OK button of this
                                // dialog is tapped; until then the form and the disabled button
                                // stay as they are.
                                Alert_success(getResources().getString(R.string.action_success), strMsg);
                            } else {
                                btnPost.setEnabled(true);
                                Toast.makeText(Poll_Creation.this, "Poll could not be posted, please try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            btnPost.setEnabled(true);
                            Toast.makeText(Poll_Creation.this, "Poll could not be posted, please try again", Toast.LENGTH_SHORT).show();
                        }
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                        btnPost.setEnabled(true);
                        Toast.makeText(Poll_Creation.this, "Poll could not be posted, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so every value here is read at
                // that moment rather than when post_poll was called.
                params.put("userId", sessionManager.get_login_status().get("userId"));
                params.put("title", edEnterQuestion.getText().toString());
                params.put("image1", strGetImage1);
                params.put("image2", strGetImage2);
                // The webp keys are left out entirely rather than sent empty, so the server sees
                // image_webp1 only when slot one came from an item that had one.
                if (!CommonMethods.isNullorEmpty(strGetImage1Webp))
                    params.put("image_webp1", strGetImage1Webp);
                if (!CommonMethods.isNullorEmpty(strGetImage2Webp))
                    params.put("image_webp2", strGetImage2Webp);
                System.out.println("---------post_poll()----params--------------" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Declares a form body to match the encoding Volley applies to the map from
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("-------------url--------------" + url);
        // 9000 ms timeout with one retry and multiplier 1: after a failed attempt Volley adds
        // timeout × multiplier, so the retry waits up to 18000 ms before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1f));
        // Queued on the app's shared request queue; the method returns at once and the outcome
        // arrives in the listeners above.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Binds only the main layout's views. Views inside the dialogs are looked up when each dialog
     * is built, since they do not exist before that.
     */
    private void initi() {
        btnPost = findViewById(R.id.btnpost);
        imgPoll1 = findViewById(R.id.pollimage1);
        imgPoll2 = findViewById(R.id.pollimage2);
        imgClose = findViewById(R.id.imgclose);
        edEnterQuestion = findViewById(R.id.edenterquestion);
    }

    /**
     * Each tap builds a fresh chooser at full width, pinned to the bottom over a transparent
     * background. Every option checks connectivity first, shows the no-internet alert when
     * offline, and dismisses the chooser in either case.
     */
    private void dialog_popup() {
        SelOption = new Dialog(this);
        SelOption.setContentView(R.layout.poll_option_dailog);
        SelOption.setCancelable(true);
        SelOption.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        SelOption.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        SelOption.getWindow().setGravity(Gravity.BOTTOM);
        SelOption.show();

        // Looked up on the dialog, not the activity, because these rows belong to the chooser's
        // layout.
        LinearLayout lin_sets = SelOption.findViewById(R.id.lin_sets);
        LinearLayout lin_likes = SelOption.findViewById(R.id.lin_likes);
        LinearLayout lin_collection = SelOption.findViewById(R.id.lin_collections);

        lin_sets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    // "sets" loads page 1 with a lastid cursor, and the grid then pages on scroll.
                    dialog_details("sets");
                } else {
                    Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                }
                SelOption.dismiss();
            }
        });
        lin_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    // Opens the two-tab liked picker instead of dialog_details, because liked sets
                    // and liked products load from different endpoints with their own paging.
                    dialog_for_likes_details();
                } else {
                    Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                }
                SelOption.dismiss();
            }
        });
        lin_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    // "collections" loads a single unpaged list; its scroll listener never asks
                    // for more.
                    dialog_details("collections");
                } else {
                    Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                }
                SelOption.dismiss();
            }
        });
        SelOption.show();
    }

    /**
     * Builds the full-screen single-grid picker for the source named by from ("sets",
     * "collections" or "likes"). It binds the shared loader and empty-state views, attaches the
     * paging and click listeners, then sends that source's first request. Any other value of from
     * leaves the grid empty.
     */
    private void dialog_details(String from) {
        dShowDetails = new Dialog(this);
        dShowDetails.setContentView(R.layout.poll_images);
        dShowDetails.setCancelable(true);
        dShowDetails.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dShowDetails.getWindow().setGravity(Gravity.FILL);
        dShowDetails.show();

        TextView txtTitle = dShowDetails.findViewById(R.id.tvPollImages);
        // The source word is shown in quotes, for example "Add from 'sets'".
        txtTitle.setText("Add from '" + from + "'");
        // Rebinding here makes post_poll and every later request callback act on this dialog's
        // spinner.
        relLoader = dShowDetails.findViewById(R.id.rel_loader_layout);
        imgLoader = dShowDetails.findViewById(R.id.img_loader);
        txtnoitemfound = dShowDetails.findViewById(R.id.txtnoitemfound);
        grid_images = dShowDetails.findViewById(R.id.gridItems);
        ImageView imgClose = dShowDetails.findViewById(R.id.imgclose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dShowDetails.dismiss();
            }
        });

        // onScroll only records positions. The decision to load more is made on scroll-state
        // changes, so a fling is judged once it settles rather than on every frame.
        grid_images.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int currentVisibleItemCount;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                this.currentScrollState = scrollState;
                this.isScrollCompleted();

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;

                this.totalItem = totalItemCount;

            }

            // Fires when the last item is exactly the last visible one and the grid is idle.
            // Example: 30 items with first visible 24 and 6 visible gives 30 − 24 = 6, so a
            // settled scroll there asks for more; with first visible 20 it does not.
            private void isScrollCompleted() {

                if (((this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount)
                        && this.currentScrollState == SCROLL_STATE_IDLE) {

                    // A lastid of "0" blocks load-more for every source, so a sets list whose
                    // cursor came back as "0" stops paging.
                    if (!lastid.equalsIgnoreCase("0")) {
                        if (cd.isConnectingToInternet()) {

                            System.out.println("====closet_own==========>");
                            System.out.println("====count==========>" + pageid);

                            // Liked images page by likes_pageId and sets by pageid; each counter
                            // is raised by the matching first-page load.
                            if (from.equals("likes")) {
                                get_likeimagesList_load_more("https://www.pollapp.example/android/v10/my-favourites", likes_pageId);
                            } else if (from.equals("sets")) {
                                get_setimagesList_more("https://www.pollapp.example/android/json/v10/looks/looks-lists", pageid);
                            } else if (!from.equals("collections")) {
                                Toast.makeText(Poll_Creation.this, "No images to load more", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                        }

                    }
                }
            }
        });

        // Chosen after the scroll listener is attached, so the first reply already finds it in
        // place.
        if (from.equals("likes")) {
            get_likeimagesList("https://www.pollapp.example/android/v10/my-favourites");
        } else if (from.equals("sets")) {
            get_setimagesList("https://www.pollapp.example/android/json/v10/looks/looks-lists");
        } else if (from.equals("collections")) {
            get_collectionimagesList("https://www.pollapp.example/android/v10/get-collection-images?userId=" + sessionManager.get_login_status().get("userId"));
        }
        // Position i indexes imagearray, the list the grid adapter was built from. A picked item's
        // webp URL replaces the slot's value; an item without one clears it.
        grid_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (strImage.equals("1")) {
                    // imagearray is indexed by the clicked grid position, so it must still be the
                    // list the adapter shows.
                    strGetImage1 = imagearray.get(i).getImage();
                    if(!CommonMethods.isNullorEmpty(imagearray.get(i).getImage_webp()))
                        strGetImage1Webp= imagearray.get(i).getImage_webp();
                    else
                        strGetImage1Webp = "";
                    // Picasso loads the chosen URL into the slot preview and shows the placeholder
                    // drawable until it arrives; the picker is dismissed right away without
                    // waiting for the image.
                    Picasso.with(Poll_Creation.this).load(imagearray.get(i).getImage()).placeholder(R.drawable.no_emcimage_100).into(imgPoll1);
                    dShowDetails.dismiss();
                } else {
                    // Any strImage other than "1" lands here and fills slot two.
                    strGetImage2 = imagearray.get(i).getImage();
                    if(!CommonMethods.isNullorEmpty(imagearray.get(i).getImage_webp()))
                        strGetImage2Webp= imagearray.get(i).getImage_webp();
                    else
                        strGetImage2Webp = "";
                    Picasso.with(Poll_Creation.this).load(imagearray.get(i).getImage()).placeholder(R.drawable.no_emcimage_100).into(imgPoll2);
                    dShowDetails.dismiss();
                }
            }
        });
        dShowDetails.show();
    }

    /**
     * Builds the full-screen liked picker with a sets tab and a products tab. It opens on the sets
     * tab and loads that tab's first page with limit 25 and skip 0. Each tab tap reloads its own
     * first page, and each grid pages on its own listener and flags.
     */
    private void dialog_for_likes_details() {
        dShowDetails = new Dialog(this);
        dShowDetails.setContentView(R.layout.poll_likes_tab);
        dShowDetails.setCancelable(true);
        dShowDetails.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dShowDetails.getWindow().setGravity(Gravity.FILL);
        dShowDetails.show();

        // Rebinding makes these the views that post_poll and later request callbacks touch.
        relLoader = dShowDetails.findViewById(R.id.rel_loader_layout);
        imgLoader = dShowDetails.findViewById(R.id.img_loader);
        txtnoitemfound = dShowDetails.findViewById(R.id.txtnoitemfound);
        grid_Sets = dShowDetails.findViewById(R.id.gridSets);
        grid_Products = dShowDetails.findViewById(R.id.gridProducts);
        ImageView imgClose = dShowDetails.findViewById(R.id.imgclose);
        linProductClick = dShowDetails.findViewById(R.id.lin_prod);
        linSetsClick = dShowDetails.findViewById(R.id.lin_sets);
        viewProducts = dShowDetails.findViewById(R.id.view_prod);
        viewSets = dShowDetails.findViewById(R.id.view_sets);
        txtPRoducts = dShowDetails.findViewById(R.id.txt_prod);
        txtSets = dShowDetails.findViewById(R.id.txt_sets);
        // Same view as txtnoitemfound; the liked loaders reach it through txt_empty.
        txt_empty = dShowDetails.findViewById(R.id.txtnoitemfound);
        // The starting state mirrors a tap on the sets tab: sets grid shown, its label in the text
        // colour, its underline visible, and the products grid hidden.
        grid_Sets.setVisibility(View.VISIBLE);
        grid_Products.setVisibility(View.GONE);
        txtSets.setTextColor(getResources().getColor(R.color.text_color));
        txtPRoducts.setTextColor(getResources().getColor(R.color.black));
        viewSets.setVisibility(View.VISIBLE);
        viewProducts.setVisibility(View.GONE);

        if (cd.isConnectingToInternet()) {
            // Reset before the first page so the request starts at offset 0; a non-empty reply
            // then sets skip to limit.
            skip = 0;
            get_liked_looks_list("https://www.pollapp.example/android/v10/get-liked-looks?userId=" + struserId + "&limit=" + limit + "&skip=" + skip);
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }
        // Unlike the single-grid listener, this one does not wait for an idle state: the check
        // runs on every scroll-state change.
        grid_Sets.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentFirstVisibleItem;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.isScrollCompleted();

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;

                this.totalItem = totalItemCount;
            }

            // Runs on every scroll-state change, including the start of a touch. It asks for the
            // next page whenever the last item is on screen, unless isLastPage1 is set or a
            // request is in flight.
            private void isScrollCompleted() {
                if (isLastPage1 || isLoading1)
                    return;
                /*** In this way I detect if there's been a scroll which has completed ***/
                /*** do the work for load more date! ***/
                if (currentVisibleItemCount + currentFirstVisibleItem >= totalItem && currentFirstVisibleItem >= 0) {

                    if (cd.isConnectingToInternet()) {
                        System.out.println("====count==========>" + skip);
                        // Carries only userId and the current skip. isLoading1, set at the start
                        // of get_liked_looks_list_more, makes further state changes return early
                        // until the reply arrives.
                        get_liked_looks_list_more("https://www.pollapp.example/android/v10/get-liked-looks?userId=" + struserId + "&skip=" + skip);

                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                }
            }
        });
        // Same end-of-list test as the sets tab, guarded by isScrolled and isLastPage2 instead of
        // isLoading2.
        grid_Products.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentFirstVisibleItem;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            private void isScrollCompleted() {
                if (isLastPage2 || isScrolled)
                    return;

                /*** In this way I detect if there's been a scroll which has completed ***/
                /*** do the work for load more date! ***/
                if (currentVisibleItemCount + currentFirstVisibleItem >= totalItem && currentFirstVisibleItem >= 0) {
                    if (cd.isConnectingToInternet()) {
                        System.out.println("====count==========>" + pageid);
                        // Sends the page number that pageid holds now; the reply raises it for the
                        // next call.
                        get_liked_products_list_more("https://www.pollapp.example/android/v10/my-favourites", pageid);
                        // Set right after queueing. It is cleared in every outcome of
                        // get_liked_products_list_more, so the next end-of-list state change can
                        // ask again.
                        isScrolled = true;
                    } else {
                        Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                    }
                }
            }
        });

        // Every tap reloads the first page of liked sets and replaces the grid's list, so paging
        // restarts from skip 0 even when the tab was already showing.
        linSetsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grid_Sets.setVisibility(View.VISIBLE);
                grid_Products.setVisibility(View.GONE);
                txtSets.setTextColor(getResources().getColor(R.color.text_color));
                txtPRoducts.setTextColor(getResources().getColor(R.color.black));
                viewSets.setVisibility(View.VISIBLE);
                viewProducts.setVisibility(View.GONE);
                if (cd.isConnectingToInternet()) {
                    skip = 0;
                    get_liked_looks_list("https://www.pollapp.example/android/v10/get-liked-looks?userId=" + struserId + "&skip=" + skip);
                } else {
                    Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                }

            }
        });
        // Resets pageid to 1 before the first products page, so switching tabs restarts product
        // paging; a non-empty reply raises pageid to 2.
        linProductClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grid_Sets.setVisibility(View.GONE);
                grid_Products.setVisibility(View.VISIBLE);
                txtSets.setTextColor(getResources().getColor(R.color.black));
                txtPRoducts.setTextColor(getResources().getColor(R.color.text_color));
                viewSets.setVisibility(View.GONE);
                viewProducts.setVisibility(View.VISIBLE);
                if (cd.isConnectingToInternet()) {
                    pageid = 1;
                    get_liked_products_list("https://www.pollapp.example/android/v10/my-favourites");
                } else {
                    Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                }
            }
        });
        // Closes only this picker; the slots keep whatever images they had.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dShowDetails.dismiss();
            }
        });
        // Position i indexes imageSets. A webp URL is copied, or cleared when the item has none.
        grid_Sets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (strImage.equals("1")) {
                    // Position i indexes imageSets, the list that the current adapterSets was
                    // built from.
                    strGetImage1 = imageSets.get(i).getImage();
                    if(!CommonMethods.isNullorEmpty(imageSets.get(i).getImage_webp()))
                        strGetImage1Webp= imageSets.get(i).getImage_webp();
                    else
                        strGetImage1Webp = "";

                    Picasso.with(Poll_Creation.this).load(imageSets.get(i).getImage()).placeholder(R.drawable.no_emcimage_100).into(imgPoll1);
                    dShowDetails.dismiss();
                } else {
                    strGetImage2 = imageSets.get(i).getImage();
                    if(!CommonMethods.isNullorEmpty(imageSets.get(i).getImage_webp()))
                        strGetImage2Webp= imageSets.get(i).getImage_webp();
                    else
                        strGetImage2Webp = "";

                    Picasso.with(Poll_Creation.this).load(imageSets.get(i).getImage()).placeholder(R.drawable.no_emcimage_100).into(imgPoll2);
                    dShowDetails.dismiss();
                }
            }
        });
        // Products set the image URL of the slot and clear its webp URL.
        grid_Products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (strImage.equals("1")) {
                    strGetImage1 = imageProducts.get(i).getImage();
                    // Clearing the slot's webp value keeps an older one from being sent with this
                    // product image.
                    strGetImage1Webp = "";
                    Picasso.with(Poll_Creation.this).load(imageProducts.get(i).getImage()).placeholder(R.drawable.no_emcimage_100).into(imgPoll1);
                    dShowDetails.dismiss();
                } else {
                    strGetImage2 = imageProducts.get(i).getImage();
                    strGetImage2Webp = "";
                    Picasso.with(Poll_Creation.this).load(imageProducts.get(i).getImage()).placeholder(R.drawable.no_emcimage_100).into(imgPoll2);
                    dShowDetails.dismiss();
                }
            }
        });
        dShowDetails.show();
    }

    /**
     * Loads the rotate animation into the animation field and starts it on img. If img is null,
     * the resulting NullPointerException is printed and nothing spins. Every caller passes
     * imgLoader, which the pickers bind before calling.
     */
    public void startRotateImage(ImageView img) {
        try {
            animation = AnimationUtils.loadAnimation(this, R.anim.rotate_about_centre_point);
            img.startAnimation(animation);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * First page of the user's sets. It restarts pageid and lastid, sends pageId "1", replaces
     * imagearray and builds a fresh adapter. A non-empty page advances pageid for the load-more
     * listener.
     */
    private void get_setimagesList(String url) {
        // Resetting lastid to "0" also blocks the grid's load-more until this reply brings a new
        // cursor.
        pageid = 1;
        lastid = "0";
        // The spinner is shown for the request, and every outcome below hides it again.
        relLoader.setVisibility(View.VISIBLE);
        startRotateImage(imgLoader);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group_pole_Responce", response);
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                        System.out.println("------------group_pole_Responce-----" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            String status = jsonObj.getString("status");
                            // Read before the status check and with getString, so a reply without
                            // lastid throws, lands in the catch, and leaves the grid unfilled.
                            lastid = jsonObj.getString("lastid");
                            if (status.equals("1")) {
                                // Cleared only on status "1"; the adapter is then rebuilt from
                                // this same list below.
                                imagearray.clear();
                                Pole_Image_Details pole_image_details;
                                JSONArray jsonArray = jsonObj.getJSONArray("looksListData");
                                if (jsonArray.length() > 0) {
                                    for (int n = 0; n < jsonArray.length(); n++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(n);
                                        pole_image_details = new Pole_Image_Details();
                                        // Missing keys become empty strings, so each item still
                                        // takes a grid cell.
                                        if (jsonObject.has("image"))
                                            pole_image_details.setImage(jsonObject.getString("image"));
                                        else
                                            pole_image_details.setImage("");
                                        if (jsonObject.has("image_webp"))
                                            pole_image_details.setImage_webp(jsonObject.getString("image_webp"));
                                        else
                                            pole_image_details.setImage_webp("");
                                        imagearray.add(pole_image_details);
                                    }
                                }
                                if (imagearray.size() > 0) {
                                    adapter1 = new Image_Poll_Adapter(Poll_Creation.this, imagearray);
                                    grid_images.setAdapter(adapter1);
                                    // Page 1 is in, so the next load-more asks for page 2.
                                    pageid++;
                                } else {
                                    // An empty first page hides the grid and shows the no-items
                                    // text instead.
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", sessionManager.get_login_status().get("userId"));
                params.put("shopuser", sessionManager.get_login_status().get("shopId"));
                // Fixed to "1"; load-more calls send the current pageid instead.
                params.put("pageId", "1");
                params.put("otherUser", "true");
                // lastid is read when Volley builds the body, after the reset above, so this
                // request goes out with "0".
                params.put("lastid", lastid);
                System.out.println("=============-------feed_looks()===============>" + params);
                return params;
            }
        };
        System.out.println("-------------url--------------" + url);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Loads the user's collection images with one GET that carries userId in the query string. It
     * reads the "products" array and touches no paging counter, so this grid never loads more.
     */
    private void get_collectionimagesList(String url) {
        relLoader.setVisibility(View.VISIBLE);
        startRotateImage(imgLoader);
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("collection_Responce", response);
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                        System.out.println("------------group_collection_Responce-----" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            String status = jsonObj.getString("status");
                            if (status.equals("1")) {
                                // Cleared only on status "1"; any other status leaves the previous
                                // list and adapter as they were.
                                imagearray.clear();
                                Pole_Image_Details pole_image_details;
                                JSONArray jsonArray = jsonObj.getJSONArray("products");
                                if (jsonArray.length() > 0) {
                                    for (int n = 0; n < jsonArray.length(); n++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(n);
                                        pole_image_details = new Pole_Image_Details();
                                        if (jsonObject.has("image"))
                                            pole_image_details.setImage(jsonObject.getString("image"));
                                        else
                                            pole_image_details.setImage("");
                                        if (jsonObject.has("image_webp"))
                                            pole_image_details.setImage_webp(jsonObject.getString("image_webp"));
                                        else
                                            pole_image_details.setImage_webp("");
                                        imagearray.add(pole_image_details);
                                    }
                                }
                                if (imagearray.size() > 0) {
                                    adapter1 = new Image_Poll_Adapter(Poll_Creation.this, imagearray);
                                    grid_images.setAdapter(adapter1);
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                    }
                }
        );
        System.out.println("-------------url--------------" + url);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * First page of liked images, read from "productdata". Each item's picture comes from its
     * first Org_images entry when that array is non-empty, otherwise from its first images entry.
     */
    private void get_likeimagesList(String url) {
        relLoader.setVisibility(View.VISIBLE);
        startRotateImage(imgLoader);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group_pole_Responce", response);
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                        System.out.println("------------group_pole_Responce-----" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            String status = jsonObj.getString("status");
                            if (status.equals("1")) {
                                imagearray.clear();
                                Pole_Image_Details pole_image_details;
                                JSONArray jsonArray = jsonObj.getJSONArray("productdata");
                                if (jsonArray.length() > 0) {
                                    for (int n = 0; n < jsonArray.length(); n++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(n);
                                        pole_image_details = new Pole_Image_Details();

                                        // Org_images URLs are used exactly as given; only the
                                        // images fallback below is completed and decoded.
                                        if (jsonObject.has("Org_images") && jsonObject.getJSONArray("Org_images").length() > 0) {
                                            JSONArray jsonArray2 = jsonObject.getJSONArray("Org_images");
                                            if (jsonArray2.length() > 0) {
                                                JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                                                pole_image_details.setImage(jsonObject2.getString("url258"));
                                            }
                                        } else {
                                            // An item with neither a non-empty Org_images nor an
                                            // images key makes this throw, which ends parsing in
                                            // the catch.
                                            JSONArray jsonArray1 = jsonObject.getJSONArray("images");
                                            if (jsonArray1.length() > 0) {
                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
                                                // A url258 that contains a scheme is kept; any other
                                                // is treated as a path and prefixed with the site
                                                // root. Both are then URL-decoded, so "a%20b.jpg"
                                                // becomes "a b.jpg" and a "+" becomes a space. An
                                                // entry without url258 gets an empty string.
                                                if (jsonObject1.has("url258"))
                                                    if (jsonObject1.getString("url258").contains("http://") || jsonObject1.getString("url258").contains("https://"))
                                                        pole_image_details.setImage(java.net.URLDecoder.decode(jsonObject1.getString("url258")));
                                                    else
                                                        pole_image_details.setImage(java.net.URLDecoder.decode("https://www.pollapp.example/" + jsonObject1.getString("url258")));
                                                else
                                                    pole_image_details.setImage("");

                                            }
                                        }
                                        imagearray.add(pole_image_details);
                                    }
                                }
                                if (imagearray.size() > 0) {
                                    adapter1 = new Image_Poll_Adapter(Poll_Creation.this, imagearray);
                                    grid_images.setAdapter(adapter1);
                                    // The first page is in, so the next load-more for liked images
                                    // sends page 2.
                                    likes_pageId++;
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", sessionManager.get_login_status().get("userId"));
                // Page "1" is fixed here; load-more sends likes_pageId.
                params.put("pageId", "1");
                System.out.println("--------affilates-responce--------->" + params);
                return params;
            }
        };
        System.out.println("-----------get_likeimagesList--url--------------" + url);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Plain one-button alert used for the no-internet messages; OK only dismisses it.
     */
    private void Alert_(String dilogTitle, String dilogmessage) {

        final PkDialog mDialog = new PkDialog(Poll_Creation.this);
        mDialog.setDialogTitle(dilogTitle);
        mDialog.setDialogMessage(dilogmessage);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    /**
     * Appends the requested page of liked images to imagearray, using the same picture rules as
     * get_likeimagesList, then notifies adapter1. It shows no spinner of its own but hides the
     * current one when done.
     */
    private void get_likeimagesList_load_more(String url, int likesPageId) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group_pole_Responce", response);
                        System.out.println("------------group_pole_Responce-----" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            String status = jsonObj.getString("status");
                            Pole_Image_Details pole_image_details;
                            if (status.equals("1")) {
                                JSONArray jsonArray = jsonObj.getJSONArray("productdata");
                                if (jsonArray.length() > 0) {
                                    for (int n = 0; n < jsonArray.length(); n++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(n);
                                        pole_image_details = new Pole_Image_Details();

                                        if (jsonObject.has("Org_images") && jsonObject.getJSONArray("Org_images").length() > 0) {
                                            JSONArray jsonArray2 = jsonObject.getJSONArray("Org_images");
                                            if (jsonArray2.length() > 0) {
                                                JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                                                pole_image_details.setImage(jsonObject2.getString("url258"));
                                            }
                                        } else {
                                            JSONArray jsonArray1 = jsonObject.getJSONArray("images");
                                            if (jsonArray1.length() > 0) {
                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
                                                if (jsonObject1.has("url258"))
                                                    if (jsonObject1.getString("url258").contains("http://") || jsonObject1.getString("url258").contains("https://"))
                                                        pole_image_details.setImage(java.net.URLDecoder.decode(jsonObject1.getString("url258")));
                                                    else
                                                        pole_image_details.setImage(java.net.URLDecoder.decode("https://www.pollapp.example/" + jsonObject1.getString("url258")));
                                                else
                                                    pole_image_details.setImage("");

                                            }
                                        }

                                        imagearray.add(pole_image_details);
                                    }
                                    if (imagearray.size() > 0) {
                                        adapter1.notifyDataSetChanged();
                                        pageid++;
                                    } else {
                                        grid_images.setVisibility(View.GONE);
                                        txtnoitemfound.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        relLoader.setVisibility(View.GONE);
                        imgLoader.clearAnimation();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", sessionManager.get_login_status().get("userId"));
                // likesPageId was fixed when the listener called this method, so a later change to
                // likes_pageId does not alter this request.
                params.put("pageId", String.valueOf(likesPageId));
                System.out.println("--------affilates-responce--------->" + params);
                return params;
            }
        };
        System.out.println("-----------get_likeimagesList more--url--------------" + url);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Appends the next page of sets to imagearray and notifies adapter1, sending back the lastid
     * cursor from the previous reply. Neither the spinner nor any toast is involved.
     */
    private void get_setimagesList_more(String url, int setsPageId) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group_pole_Responce", response);
                        System.out.println("------------group_pole_Responce-----" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            String status = jsonObj.getString("status");
                            // Updated from every reply before the status check; a "0" here stops
                            // the grid's listener from asking again.
                            lastid = jsonObj.getString("lastid");
                            Pole_Image_Details pole_image_details;
                            if (status.equals("1")) {
                                JSONArray jsonArray = jsonObj.getJSONArray("looksListData");
                                if (jsonArray.length() > 0) {
                                    for (int n = 0; n < jsonArray.length(); n++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(n);
                                        pole_image_details = new Pole_Image_Details();
                                        // Unlike the first page, image is read without a has
                                        // check, so an item missing it throws and ends parsing in
                                        // the catch.
                                        pole_image_details.setImage(jsonObject.getString("image"));
                                        if (jsonObject.has("image_webp"))
                                            pole_image_details.setImage_webp(jsonObject.getString("image_webp"));
                                        else
                                            pole_image_details.setImage_webp("");
                                        imagearray.add(pole_image_details);
                                    }
                                    if (imagearray.size() > 0) {
                                        adapter1.notifyDataSetChanged();
                                        pageid++;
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", sessionManager.get_login_status().get("userId"));
                params.put("shopuser", sessionManager.get_login_status().get("shopId"));
                // setsPageId is the pageid value at the time of the scroll.
                params.put("pageId", String.valueOf(setsPageId));
                params.put("otherUser", "true");
                // The cursor from the previous sets reply; together with pageId it tells the
                // server where this page starts.
                params.put("lastid", lastid);
                System.out.println("=============-------feed_looks()===============>" + params);
                return params;
            }
        };
        System.out.println("----------get_setimagesList_more---url--------------" + url);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Its OK re-enables the post button, opens MyFragmentContainer with show "MyPage" and from
     * "poll", and finishes this screen, so the user lands on that page rather than back on the
     * filled form.
     */
    private void Alert_success(String dilogTitle, String dilogmessage) {
        final PkDialog mDialog = new PkDialog(Poll_Creation.this);
        mDialog.setDialogTitle(dilogTitle);
        mDialog.setDialogMessage(dilogmessage);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPost.setEnabled(true);
                Intent in = new Intent(Poll_Creation.this, MyFragmentContainer.class);
                in.putExtra("show", "MyPage");
                in.putExtra("from", "poll");
                startActivity(in);
                finish();
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * First page of liked sets: a GET whose URL carries userId and paging. It clears isLastPage1,
     * marks a load in progress and shows the common loader. On status "1" it replaces imageSets
     * with a fresh list and builds a new adapter.
     */
    public void get_liked_looks_list(String url) {
        isLoading1 = true;
        isLastPage1 = false;
        loader.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan===Liked==resp====>" + response);
                        try {
                            JSONObject json_obj = new JSONObject(String.valueOf(response));
                            if (json_obj.getString("status").equals("1")) {

                                isLoading1 = false;
                                loader.dismiss();
                                Pole_Image_Details pole_image_details;
                                // A new list object rather than clear(), so the adapter built
                                // earlier keeps its old list and a new adapter is built below.
                                imageSets = new ArrayList<Pole_Image_Details>();

                                JSONArray jsonArray_products = json_obj.getJSONArray("looksLists");
                                if (jsonArray_products.length() > 0) {

                                    for (int i = 0; i < jsonArray_products.length(); i++) {
                                        JSONObject jsonObject_images = jsonArray_products.getJSONObject(i);
                                        pole_image_details = new Pole_Image_Details();
                                        if (jsonObject_images.has("image"))
                                            pole_image_details.setImage(jsonObject_images.getString("image"));
                                        else
                                            pole_image_details.setImage("");
                                        if (jsonObject_images.has("image_webp"))
                                            pole_image_details.setImage_webp(jsonObject_images.getString("image_webp"));
                                        else
                                            pole_image_details.setImage_webp("");
                                        imageSets.add(pole_image_details);
                                    }
                                } else {
                                    // An empty page shows the text here, and the size check below
                                    // then also hides the grid.
                                    txt_empty.setVisibility(View.VISIBLE);
                                    txt_empty.setText("No Liked Sets");
                                }
                            }
                            // Runs for every reply that parses, whatever its status. With a status
                            // other than "1", imageSets still holds the previous list, and that
                            // list is shown again.
                            if (imageSets != null && imageSets.size() > 0) {
                                txt_empty.setVisibility(View.GONE);
                                // skip becomes 25, so the first scroll load asks from offset 25.
                                skip = limit;
                                adapterSets = new Image_Poll_Adapter(Poll_Creation.this, imageSets);
                                grid_Sets.setAdapter(adapterSets);
                            } else {
                                grid_Sets.setVisibility(View.GONE);
                                txt_empty.setVisibility(View.VISIBLE);
                                txt_empty.setText("No Liked Sets");
                            }
                            loader.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loader.dismiss();
                        }
                        // Cleared after every reply, including one that failed to parse, so the
                        // listener can ask again.
                        isLoading1 = false;
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loader.dismiss();
                        isLoading1 = false;
                        System.out.println("=========chan===error======>" + error);
                    }
                }
        );

        System.out.println("=========get_liked_looks_list=====url====>" + url);
        // 30-second timeout with one retry; with multiplier 1, Volley doubles it to 60 seconds for
        // the retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Next page of liked sets: appends to imageSets, notifies adapterSets and advances skip by the
     * page size. An empty page sets isLastPage1, so the listener stops asking.
     */
    public void get_liked_looks_list_more(String url) {
        isLoading1 = true;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan===Liked==url====>" + url);
                        System.out.println("=========chan===Liked==resp====>" + response);
                        try {
                            JSONObject json_obj = new JSONObject(String.valueOf(response));
                            if (json_obj.getString("status").equals("1")) {

                                loader.dismiss();
                                isLoading1 = false;
                                Pole_Image_Details pole_image_details;
                                JSONArray jsonArray_products = json_obj.getJSONArray("looksLists");
                                if (jsonArray_products.length() > 0) {

                                    for (int i = 0; i < jsonArray_products.length(); i++) {
                                        JSONObject jsonObject_images = jsonArray_products.getJSONObject(i);
                                        pole_image_details = new Pole_Image_Details();
                                        if (jsonObject_images.has("image"))
                                            pole_image_details.setImage(jsonObject_images.getString("image"));
                                        else
                                            pole_image_details.setImage("");

                                        if (jsonObject_images.has("image_webp"))
                                            pole_image_details.setImage_webp(jsonObject_images.getString("image_webp"));
                                        else
                                            pole_image_details.setImage_webp("");

                                        imageSets.add(pole_image_details);
                                    }
                                    if (imageSets != null && imageSets.size() > 0) {
                                        // skip grows by the size of the page just added. After
                                        // the first page it is 25; when 25 more arrive it
                                        // becomes 50.
                                        skip = skip + jsonArray_products.length();
                                        adapterSets.notifyDataSetChanged();
                                    } else {
                                        isLastPage1 = false;
                                        loader.dismiss();
                                    }
                                    loader.dismiss();
                                } else {
                                    // Stays set until get_liked_looks_list clears it on the next
                                    // first-page load, for example on a tap of the sets tab.
                                    isLastPage1 = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared after every parsed or failed reply, so the listener's isLoading1
                        // guard lifts.
                        isLoading1 = false;
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loader.dismiss();
                        isLoading1 = false;
                        System.out.println("=========chan===error======>" + error);
                    }
                }
        );
        System.out.println("=========get_liked_looks_list more=====url====>" + url);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * First page of liked products, sent as a form POST with pageId "1". It clears imageProducts,
     * raises pageid to 2 on a non-empty page, and builds a new adapterProducts.
     */
    public void get_liked_products_list(String url) {
        isLoading2 = true;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan===Liked==prodresp====>" + response);
                        try {
                            JSONObject json_obj = new JSONObject(String.valueOf(response));
                            if (json_obj.getString("status").equals("1")) {
                                Pole_Image_Details pole_image_details;
                                imageProducts.clear();
                                isLoading2 = false;
                                JSONArray jsonArray_products = json_obj.getJSONArray("productdata");
                                if (jsonArray_products.length() > 0) {

                                    for (int i = 0; i < jsonArray_products.length(); i++) {
                                        JSONObject jsonObject_images = jsonArray_products.getJSONObject(i);
                                        pole_image_details = new Pole_Image_Details();
                                        // Picture precedence for each item: a type of "image"
                                        // first takes the images value as a string; a non-empty
                                        // Org_images array then overrides it with its first
                                        // url258; an empty Org_images falls back to the first
                                        // images entry only for type "product"; without
                                        // Org_images, the first images entry is used. Example:
                                        // type "product", Org_images [] and images [{url258:
                                        // "p.jpg"}] give "p.jpg".
                                        if (jsonObject_images.has("type"))
                                            if (jsonObject_images.getString("type").equals("image")) {
                                                pole_image_details.setImage(jsonObject_images.getString("images"));
                                                pole_image_details.setProducttype(jsonObject_images.getString("type"));
                                            }

                                        if (jsonObject_images.has("Org_images")) {
                                            JSONArray jsonArray1 = jsonObject_images.getJSONArray("Org_images");
                                            if (jsonArray1.length() > 0) {
                                                JSONObject jsonObject2 = jsonArray1.getJSONObject(0);
                                                pole_image_details.setImage(jsonObject2.getString("url258"));
                                            } else {
                                                if (jsonObject_images.has("images") && jsonObject_images.has("type") && jsonObject_images.getString("type").equals("product")) {
                                                    JSONArray jsonArray2 = jsonObject_images.getJSONArray("images");
                                                    if (jsonArray2.length() > 0) {
                                                        JSONObject jsonObject_images_2 = jsonArray2.getJSONObject(0);
                                                        pole_image_details.setImage(jsonObject_images_2.getString("url258"));
                                                    } else {
                                                        pole_image_details.setImage("");
                                                    }
                                                }
                                            }
                                        } else if (jsonObject_images.has("images")) {
                                            JSONArray jsonArray2 = jsonObject_images.getJSONArray("images");
                                            if (jsonArray2.length() > 0) {
                                                JSONObject jsonObject_images_2 = jsonArray2.getJSONObject(0);
                                                pole_image_details.setImage(jsonObject_images_2.getString("url258"));
                                            } else {
                                                pole_image_details.setImage("");
                                            }
                                        }
                                        imageProducts.add(pole_image_details);
                                    }
                                    if (imageProducts != null && imageProducts.size() > 0) {
                                        // Page 1 is in, so the next scroll asks for page 2.
                                        pageid++;
                                        txt_empty.setVisibility(View.GONE);
                                        adapterProducts = new Image_Poll_Adapter(Poll_Creation.this, imageProducts);
                                        grid_Products.setAdapter(adapterProducts);
                                    } else {
                                        grid_Products.setVisibility(View.GONE);
                                        txt_empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An empty first page only shows the empty text.
                                    txt_empty.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Uses the userId read once in onCreate, not a fresh session read.
                params.put("userId", struserId);
                params.put("pageId", "1");
                System.out.println("=============favouraties===============>" + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        System.out.println("=========get_liked_products_list=====url====>" + url);
        // Same 30-second policy as the liked-sets loads: one retry, lengthened to 60 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Next page of liked products: appends to imageProducts and notifies adapterProducts, using
     * the page number passed in. isScrolled is cleared on every outcome, so the tab's listener can
     * ask again.
     */
    public void get_liked_products_list_more(String url, int productsPageId) {
        isLoading2 = true;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan===Liked==prodresp====>" + response);
                        try {
                            JSONObject json_obj = new JSONObject(String.valueOf(response));
                            if (json_obj.getString("status").equals("1")) {
                                isLoading2 = false;
                                Pole_Image_Details pole_image_details;
                                JSONArray jsonArray_products = json_obj.getJSONArray("productdata");
                                if (jsonArray_products.length() > 0) {
                                    // Raised as soon as a non-empty page arrives, before parsing.
                                    // Example: the reply to a page-2 request makes pageid 3 for
                                    // the next scroll.
                                    pageid++;
                                    for (int i = 0; i < jsonArray_products.length(); i++) {
                                        JSONObject jsonObject_images = jsonArray_products.getJSONObject(i);
                                        pole_image_details = new Pole_Image_Details();
                                        if (jsonObject_images.has("type"))
                                            if (jsonObject_images.getString("type").equals("image")) {
                                                pole_image_details.setImage(jsonObject_images.getString("images"));
                                                pole_image_details.setProducttype(jsonObject_images.getString("type"));
                                            }

                                        if (jsonObject_images.has("Org_images")) {
                                            JSONArray jsonArray1 = jsonObject_images.getJSONArray("Org_images");
                                            if (jsonArray1.length() > 0) {
                                                JSONObject jsonObject2 = jsonArray1.getJSONObject(0);
                                                pole_image_details.setImage(jsonObject2.getString("url258"));
                                            } else {
                                                if (jsonObject_images.has("images") && jsonObject_images.has("type") && jsonObject_images.getString("type").equals("product")) {
                                                    JSONArray jsonArray2 = jsonObject_images.getJSONArray("images");
                                                    if (jsonArray2.length() > 0) {
                                                        JSONObject jsonObject_images_2 = jsonArray2.getJSONObject(0);
                                                        pole_image_details.setImage(jsonObject_images_2.getString("url258"));
                                                    } else {
                                                        pole_image_details.setImage("");
                                                    }
                                                }
                                            }
                                        } else if (jsonObject_images.has("images")) {
                                            JSONArray jsonArray2 = jsonObject_images.getJSONArray("images");
                                            if (jsonArray2.length() > 0) {
                                                JSONObject jsonObject_images_2 = jsonArray2.getJSONObject(0);
                                                pole_image_details.setImage(jsonObject_images_2.getString("url258"));
                                            } else {
                                                pole_image_details.setImage("");
                                            }
                                        }
                                        // The same picture precedence as the first page applies to
                                        // each appended item.
                                        imageProducts.add(pole_image_details);
                                    }
                                    if (imageProducts != null && imageProducts.size() > 0) {
                                        adapterProducts.notifyDataSetChanged();
                                    } else {
                                        isLastPage2 = false;
                                    }
                                }
                            }
                            // Cleared for every parsed reply, whatever its status, so an empty or
                            // refused page still lets the next scroll ask again.
                            isScrolled = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isScrolled = false;
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========chan===error======>" + error);
                        isScrolled = false;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", struserId);
                // productsPageId is the pageid value at the time of the scroll, not any later one.
                params.put("pageId", String.valueOf(productsPageId));
                System.out.println("=============favouraties===============>" + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        System.out.println("=========get_liked_products_list=====url====>" + url);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

}
