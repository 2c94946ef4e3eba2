/*
 * Shows a user's or shop's looks as a paged vertical list, loading the first page when the view is
 * created and further pages when the enclosing NestedScrollView nears its bottom. Both loaders
 * POST form fields to the same endpoint and parse the JSON reply into Contents_item_pojo entries
 * appended to the shared looks_array, carrying lastid and pageid from one call to the next. Items
 * still in processing are matched against the Room upload table and local files so an image file
 * can be attached. A later SET_UPLOADED event marks the first item as ready. EventBus links the
 * fragment to other components: a share tapped in the adapter posts a reward request, and incoming
 * events show the reward dialog, update the uploaded item or save an image after a storage
 * permission check.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.MyPage_LooksAdapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.MyDraftsActivity;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.java.CustomDialogClass;
import com.ralvato.app.java.News_Feed_pojo.Contents_item_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.SetUploadDao;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's InternalShare callback, so a share tapped in a row comes back here with
 * its list position.
 */
public class Frag_looks extends Fragment implements MyPage_LooksAdapter.InternalShare {


    /**
     * Simple class name, used as the log tag by the upload-matching and file-reading logs.
     */
    final String TAG = getClass().getSimpleName();
    Context ctx;
    RecyclerView List_looks;
    MyPage_LooksAdapter adapter;
    TextView TvNoItemFound;
    ConnectionDetector cd;
    SessionManager sessionManager;
    LoadingView loader;
    /**
     * Copied from the fragment arguments; userId and shop_Id go into every list request body.
     */
    String userId = "", shop_Id = "", from = "";
    /**
     * True only when the from argument equals mypage, ignoring case. It picks the otherUser flag
     * on the first request, shows the drafts link and is passed into the adapter.
     */
    boolean fromMyPage;
    /**
     * Page number for load-more. It starts at 1, becomes 2 after a first load that yields items,
     * and rises by one after each non-empty extra page.
     */
    int pageid = 1;
    /**
     * The one list shared by both loaders and the adapter; pages are appended to it and nothing in
     * this class removes entries.
     */
    ArrayList<Contents_item_pojo> looks_array = new ArrayList<>();
    /**
     * Last SET_UPLOADED payload. It is kept so notifySetUpload can be tried again after the first
     * page loads, in case the event arrived before the list.
     */
    IdNamePojo pojo = null;
    private LinearLayoutManager mLayoutManager;
    /**
     * isLoading blocks a second load-more while one is in flight and is cleared on every response
     * and error. The scroll listener also checks isLastPage before paging.
     */
    private boolean isLastPage, isLoading;
    /**
     * Paging cursor returned in each reply and sent back with the next request; while it is "0"
     * the scroll listener does not ask for more.
     */
    String lastid = "0";
    SetUploadDao setUploadDao;
    /**
     * Set once notifySetUpload has updated an item and notified an existing adapter, so the
     * first-load path does not apply the same upload again.
     */
    boolean uploadNotified;

    /**
     * Request code that ties the storage permission result back to saveToGallery.
     */
    private static final int SDCARD_REQ_CODE = 123;

    /**
     * Holds the image URL while the storage permission dialog is open, so
     * onRequestPermissionsResult can resume the download.
     */
    String imgUrl = "";

    private NestedScrollView nested_scroll;

    public Frag_looks() {
        // Required empty public constructor
    }

    /**
     * Sets up the helpers, reads the arguments, starts the first page load, and prepares the list,
     * the paging scroll listener and the drafts link. getArguments() is used without a null check,
     * so the fragment must be created with an arguments bundle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.frag_looks, container, false);
        //initialize views
        cd = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        loader = new LoadingView(getActivity());
        // Registered here and unregistered in onDestroy; onMessageEvent only receives events
        // between the two.
        EventBus.getDefault().register(this);
        ctx = getActivity();
        // Room DAO used during parsing to look up pending uploads by look id.
        setUploadDao = RoomDb.getRoomDb(getActivity()).setUploadDao();

        userId = getArguments().getString("userId");
        shop_Id = getArguments().getString("shopid");
        from = getArguments().getString("from");

        String from = getArguments().getString("from");
        if (from != null && from.equalsIgnoreCase("mypage")) {
            fromMyPage = true;
        } else {
            fromMyPage = false;
        }
        System.out.println("=======Frag_Looks=======args> userId=" + userId + ", shop_Id=" + shop_Id + ", fromMyPage=" + fromMyPage);

        TvNoItemFound = root.findViewById(R.id.TvNoItemFound);
        // The request is queued before List_looks is looked up below. Its response is delivered
        // later on the main thread, after this method has returned and the view fields are set.
        if (cd.isConnectingToInternet()) {
            get_my_looks("https://api.outfits.example/android/json/v10/looks/looks-lists");
        } else {
            Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
        }

        List_looks = root.findViewById(R.id.list_contents);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        List_looks.setLayoutManager(mLayoutManager);
        List_looks.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off so the outer NestedScrollView does the scrolling. That is why
        // paging is driven by its scroll listener and not by the RecyclerView.
        List_looks.setNestedScrollingEnabled(false);

        nested_scroll = (NestedScrollView) root.findViewById(R.id.nested_scroll);
        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Paging starts only when no load is running, the last page isn't flagged, the
                // cursor is not "0", the scroll is downward, and scrollY is within 5 px of the
                // bottom.
                if (!isLoading && !isLastPage) {
                    if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // The bottom test uses the last child's measured height minus the viewport
                        // height minus 5. For example, 3000 px of content in a 1000 px viewport
                        // gives 3000 - 1000 - 5 = 1995, so scrolling down to 1995 or more requests
                        // the next page, and isLoading is set first so further scroll events don't
                        // queue duplicates.
                        if (!lastid.equalsIgnoreCase("0") &&
                                (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 5)) &&
                                scrollY > oldScrollY) {
                            //code to fetch more data for endless scrolling
                            isLoading = true;
                            get_my_looks_load_more("https://api.outfits.example/android/json/v10/looks/looks-lists", pageid);
                        }
                    }
                }
            }
        });

        // The drafts link is shown only on the user's own page.
        if (fromMyPage) {
            View tv_mydrafts = root.findViewById(R.id.tv_mydrafts);
            tv_mydrafts.setVisibility(View.VISIBLE);
            tv_mydrafts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyDraftsActivity.class);
                    // MyDraftsActivity receives the open extra with the value openAndLaunch.
                    intent.putExtra("open", "openAndLaunch");
                    startActivity(intent);
                }
            });
        }

        return root;
    }

    /**
     * Applies a finished set upload to the list. Only the first item is checked: it must share the
     * payload's look id and still be in status "0". It then becomes status "1", takes the payload
     * name as its image URL through checkBaseUrl, and takes the extra name as redirect URL when
     * one is present.
     */
    void notifySetUpload() {
        if (pojo != null) {
            if (looks_array != null && !looks_array.isEmpty() && looks_array.get(0).getLookId() != null) {
                Log.e("notifySetUpload", "looks_array.get(0).getLookId()=" + looks_array.get(0).getLookId());
                if (looks_array.get(0).getLookId().equals(pojo.getId())) {
                    if (looks_array.get(0).getStatus() != null &&
                            looks_array.get(0).getStatus().equals("0")) {
                        Log.e("notifySetUpload", "notifySetUpload 0 equals");
                        looks_array.get(0).setStatus("1");
                        looks_array.get(0).setProd_image(CommonMethods.checkBaseUrl(pojo.getName()));

                        if (!CommonMethods.isNullorEmpty(pojo.getExtraName()))
                            looks_array.get(0).setRedirect_url(pojo.getExtraName());

                        // Without an adapter, the item data is changed but not refreshed, and
                        // uploadNotified stays false.
                        if (adapter != null) {
                            adapter.notifyItemChanged(0);
                            uploadNotified = true;
                            Toast.makeText(getActivity(), "Your uploaded set has been processed.", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Log.e("notifySetUpload", "notifySetUpload NOT equals");
                } else
                    Log.e("notifySetUpload", "notifySetUpload NOT equals");
            }
        }
    }

    /**
     * Fetches the first page and builds the adapter. Each entry in looksListData becomes a
     * Contents_item_pojo, with defaults for most optional keys. _id, comments, and either userid
     * or user are read without a has() check, so a missing one throws JSONException and stops the
     * loop, leaving earlier entries in looks_array.
     */
    private void get_my_looks(final String url) {
        loader.show();
        System.out.println("-------get_my_looks()url---------" + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("-------get_my_looks()onResponse---------" + response);

                try {
                    JSONObject mainobj = new JSONObject(response);

                    String status = mainobj.getString("status");

                    // The cursor is stored before the status check, so it updates even on a
                    // non-success reply; a reply without lastid throws and skips all parsing.
                    lastid = mainobj.getString("lastid");

                    if (status.equals("1")) {
                        JSONArray looksListData = mainobj.getJSONArray("looksListData");
                        if (looksListData.length() > 0) {
                            List_looks.setVisibility(View.VISIBLE);
                            System.out.println("=======get_my_looks==size========>" + looksListData.length());
                            for (int i = 0; i < looksListData.length(); i++) {
                                JSONObject jsonObject = looksListData.getJSONObject(i);
                                Contents_item_pojo contents_item_pojo = new Contents_item_pojo();
                                if (jsonObject.has("draft"))
                                    contents_item_pojo.setDraft(jsonObject.getString("draft"));
                                if (jsonObject.has("createdAt")) {
                                    // createdAt is turned into relative text such as "an hour ago"
                                    // by getSentenceTime.
                                    contents_item_pojo.setTime_format(getSentenceTime(jsonObject.getString("createdAt")));
                                }
                                if (jsonObject.has("name"))
                                    contents_item_pojo.setName(jsonObject.getString("name"));
                                else
                                    contents_item_pojo.setName("");
                                contents_item_pojo.setLookId(jsonObject.getString("_id"));

                                if (jsonObject.has("image_webp") && !CommonMethods.isNullorEmpty(jsonObject.getString("image_webp")))
                                    contents_item_pojo.setImage_webp(jsonObject.getString("image_webp"));

                                // The image path passes through checkBaseUrl, and a missing image
                                // becomes an empty string, which the upload_looks check below
                                // relies on.
                                if (jsonObject.has("image"))
                                    contents_item_pojo.setProd_image(CommonMethods.checkBaseUrl(jsonObject.getString("image")));
                                else
                                    contents_item_pojo.setProd_image("");
                                if (jsonObject.has("username"))
                                    contents_item_pojo.setUsername(jsonObject.getString("username"));
                                if (jsonObject.has("userimage"))
                                    contents_item_pojo.setUserimage(jsonObject.getString("userimage"));
                                else
                                    contents_item_pojo.setUserimage("");
                                if (jsonObject.has("likes"))
                                    contents_item_pojo.setLikes(jsonObject.getString("likes"));
                                else
                                    contents_item_pojo.setLikes("0");

                                // The owner id comes from userid, falling back to user;
                                // internalShare later sends it as product_owner_id.
                                if (jsonObject.has("userid"))
                                    contents_item_pojo.setUserId(jsonObject.getString("userid"));
                                else
                                    contents_item_pojo.setUserId(jsonObject.getString("user"));
                                contents_item_pojo.setCommentCount(jsonObject.getString("comments"));
                                // A missing status defaults to "0", which sends the item through
                                // the pending-upload lookup below.
                                if (jsonObject.has("status"))
                                    contents_item_pojo.setStatus(jsonObject.getString("status"));
                                else
                                    contents_item_pojo.setStatus("0");
                                if (jsonObject.has("published_status"))
                                    contents_item_pojo.setPublished_status(jsonObject.getString("published_status"));

                                if (jsonObject.has("look_type"))
                                    contents_item_pojo.setLook_type(jsonObject.getString("look_type"));

                                if (jsonObject.has("slug"))
                                    contents_item_pojo.setSlug(jsonObject.getString("slug"));
                                else
                                    contents_item_pojo.setSlug("");

                                if (jsonObject.has("created_type"))
                                    contents_item_pojo.setCreated_type(jsonObject.getString("created_type"));
                                if (jsonObject.has("infoImg"))
                                    contents_item_pojo.setInfoImg(jsonObject.getString("infoImg"));
                                if (jsonObject.has("dottedImg"))
                                    contents_item_pojo.setDottedImg(jsonObject.getString("dottedImg"));
                                if (jsonObject.has("thumbnail"))
                                    contents_item_pojo.setThumbnail(jsonObject.getString("thumbnail"));

                                if (jsonObject.has("redirect_url"))
                                    contents_item_pojo.setRedirect_url(jsonObject.getString("redirect_url"));

                                // Items not yet processed (status null or "0") are looked up in
                                // the Room upload table by look id. If the stored image name names
                                // an existing file in the app's files directory, that file is
                                // attached to the item.
                                if (contents_item_pojo.getStatus() == null ||
                                        contents_item_pojo.getStatus().equals("0")) {
                                    SetUploadPojo setUploadPojo = setUploadDao.getById(contents_item_pojo.getLookId());
                                    Log.e(TAG, "Status 0 in Frag_Looks");
                                    if (setUploadPojo != null && setUploadPojo.getImage() != null) {
                                        Log.e(TAG, "setUploadPojo=" + setUploadPojo.toString());
                                        String fn = setUploadPojo.getImage();
                                        if (!CommonMethods.isNullorEmpty(fn)) {
                                            if (getActivity() != null) {
                                                File filesDir = getActivity().getFilesDir();
                                                File imageFile = new File(filesDir, fn);
                                                if (imageFile.exists()) {
                                                    contents_item_pojo.setBitmapFile(imageFile);
                                                    Log.e(TAG, "Bitmap SET in Frag_Looks");
                                                }
                                            }
                                        } else
                                            Log.e(TAG, "SetUploadPojo image is NULL in Frag_Looks");
                                    } else
                                        Log.e(TAG, "SetUploadPojo NULL in Frag_Looks");
                                }

                                // Uploaded looks that arrived without an image are forced to
                                // status "0" and get the local file named after the look id plus
                                // "-normal", if that file exists. Any exception here, such as a
                                // null getActivity() after the fragment detaches, is caught and
                                // only logged.
                                if (CommonMethods.isNullorEmpty(contents_item_pojo.getProd_image()) &&
                                        contents_item_pojo.getCreated_type() != null &&
                                        contents_item_pojo.getCreated_type().equalsIgnoreCase("upload_looks")) {
                                    Log.e(TAG, contents_item_pojo.getName() + " Status SET in Frag_Looks for UploadLooks -" + contents_item_pojo.getProd_image() + ", " + contents_item_pojo.getCreated_type());
                                    contents_item_pojo.setStatus("0");
                                    String fn = null;
                                    try {
                                        File filesDir = getActivity().getFilesDir();
                                        fn = contents_item_pojo.getLookId() + "-normal";
                                        File file1 = new File(filesDir, fn);
                                        if (file1.exists()) {
                                            contents_item_pojo.setBitmapFile(file1);
                                            Log.e(TAG, "Bitmap SET in Frag_Looks for UploadLooks-" + file1.getName());
                                        } else {
                                            Log.e(TAG, "Bitmap SET in Frag_Looks for UploadLooks- file not exists");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                looks_array.add(contents_item_pojo);
                            }
                        }
                    } else {
                        // A non-success status shows the empty-state text; the size check below
                        // then sets visibility again from looks_array.
                        TvNoItemFound.setVisibility(View.VISIBLE);
                        List_looks.setVisibility(View.GONE);

                    }


                    loader.dismiss();

                } catch (JSONException e) {
                    System.out.println("-------get_my_looks()catch---------" + e.getMessage());
                    e.printStackTrace();
                }
                // Visibility and the adapter depend on looks_array, not on the status, so entries
                // parsed before a JSONException are still shown. The adapter is built here, and
                // pageid moves to 2 so the first load-more asks for page 2.
                if (looks_array.size() > 0) {
                    loader.dismiss();
                    List_looks.setVisibility(View.VISIBLE);
                    // This runs before the adapter exists, so on this path it only edits item 0's
                    // data, which the new adapter then shows.
                    if (!uploadNotified) notifySetUpload();
                    adapter = new MyPage_LooksAdapter(ctx, looks_array, getActivity(), Frag_looks.this, fromMyPage, null, 0);
                    List_looks.setAdapter(adapter);
                    pageid++;
                } else {
                    loader.dismiss();
                    TvNoItemFound.setVisibility(View.VISIBLE);
                    List_looks.setVisibility(View.GONE);
                }
                loader.dismiss();
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
                loader.dismiss();
            }
        }) {
            // Volley calls this when it builds the form body, so lastid is read at send time. The
            // first load always sends pageId 1, and otherUser is "true" unless the fragment was
            // opened from the user's own page.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("shopuser", shop_Id);
                params.put("pageId", "1");
                params.put("lastid", lastid);
                if (!fromMyPage) {
                    params.put("otherUser", "true");
                } else {
                    params.put("otherUser", "false");
                }
                System.out.println("=============-------get_my_looks()params===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Ten-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Reads one serialized String object from a private app file named fn. Any failure, including
     * a missing file or a different object type, is logged and null is returned. The streams are
     * closed only on the success path.
     */
    String readBitmapFile(String fn) {
        Log.e(TAG, "readBitmapFile-" + fn);
        String content = null;
        try {
            FileInputStream fis = getActivity().openFileInput(fn);
            ObjectInputStream is = new ObjectInputStream(fis);
            content = (String) is.readObject();
            is.close();
            fis.close();
            Log.e(TAG, "readBitmapFile=" + content);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "readBitmapFile err=" + e.getMessage());
        }
        return content;
    }

    /**
     * Fetches a further page, appends it to looks_array and refreshes the adapter built by the
     * first load. The pageid parameter shadows the field, so the field is incremented through
     * Frag_looks.this.
     */
    private void get_my_looks_load_more(final String url, final int pageid) {
        loader.show();
        System.out.println("-----------get_my_looks_load_more()url------" + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("-------get_my_looks_load_more response---------" + response);
                try {
                    JSONObject mainobj = new JSONObject(response);
                    String status = mainobj.getString("status");

                    lastid = mainobj.getString("lastid");

                    if (status.equals("1")) {
                        JSONArray looksListData = mainobj.getJSONArray("looksListData");
                        if (looksListData.length() > 0) {
                            List_looks.setVisibility(View.VISIBLE);
                            System.out.println("=======looks==size========>" + looksListData.length());
                            for (int i = 0; i < looksListData.length(); i++) {
                                JSONObject jsonObject = looksListData.getJSONObject(i);
                                Contents_item_pojo contents_item_pojo = new Contents_item_pojo();
                                // Unlike the first load, this path requires the name, username,
                                // userimage, likes, redirect_url and comments keys. If one is
                                // missing, the page ends with the earlier entries added, but the
                                // adapter is not notified and pageid is unchanged.
                                contents_item_pojo.setName(jsonObject.getString("name"));
                                contents_item_pojo.setLookId(jsonObject.getString("_id"));
                                if (jsonObject.has("image_webp") && !CommonMethods.isNullorEmpty(jsonObject.getString("image_webp")))
                                    contents_item_pojo.setImage_webp(jsonObject.getString("image_webp"));
                                if (jsonObject.has("image"))
                                    contents_item_pojo.setProd_image(CommonMethods.checkBaseUrl(jsonObject.getString("image")));
                                else
                                    contents_item_pojo.setProd_image("");
                                contents_item_pojo.setUsername(jsonObject.getString("username"));
                                contents_item_pojo.setUserimage(jsonObject.getString("userimage"));
                                contents_item_pojo.setLikes(jsonObject.getString("likes"));
                                contents_item_pojo.setRedirect_url(jsonObject.getString("redirect_url"));
                                if (jsonObject.has("userid"))
                                    contents_item_pojo.setUserId(jsonObject.getString("userid"));
                                else
                                    contents_item_pojo.setUserId(jsonObject.getString("user"));
                                // Status is left unset when absent, and no upload-table or
                                // local-file lookup is done for these pages.
                                if (jsonObject.has("status"))
                                    contents_item_pojo.setStatus(jsonObject.getString("status"));
                                if (jsonObject.has("published_status"))
                                    contents_item_pojo.setPublished_status(jsonObject.getString("published_status"));
                                if (jsonObject.has("look_type"))
                                    contents_item_pojo.setLook_type(jsonObject.getString("look_type"));
                                if (jsonObject.has("slug"))
                                    contents_item_pojo.setSlug(jsonObject.getString("slug"));
                                else
                                    contents_item_pojo.setSlug("");
                                if (jsonObject.has("created_type"))
                                    contents_item_pojo.setCreated_type(jsonObject.getString("created_type"));
                                if (jsonObject.has("thumbnail"))
                                    contents_item_pojo.setThumbnail(jsonObject.getString("thumbnail"));
                                if (jsonObject.has("createdAt")) {
                                    contents_item_pojo.setTime_format(getSentenceTime(jsonObject.getString("createdAt")));


                                }

                                contents_item_pojo.setCommentCount(jsonObject.getString("comments"));
                                looks_array.add(contents_item_pojo);
                            }
                            adapter.notifyDataSetChanged();
                            Frag_looks.this.pageid++;
                            isLoading = false;
                        }
                    }

                } catch (JSONException e) {
                    System.out.println("-------get_my_looks_load_more()catch---------" + e.getMessage());
                    e.printStackTrace();
                }

                // Cleared here as well, so a failed parse or an empty page doesn't block further
                // paging.
                isLoading = false;
                loader.dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
                isLoading = false;
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // This body sends the page number passed in and carries no otherUser field.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("shopuser", shop_Id);
                params.put("pageId", String.valueOf(pageid));
                params.put("lastid", lastid);
                System.out.println("=============-------get_my_looks_load_more()params===============>" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Shows a one-button dialog, and does nothing if the fragment is no longer attached to an
     * activity.
     */
    private void Alert_(String title, String msg) {
        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(msg);
            mDialog.setPositiveButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }


    // get the Looks ID and share points to owner and user.
    @Override
    public void internalShare(int position) {
        // Requires both the look id and the owner id at that position. The request goes out as a
        // SendMessageEvent named looks_reward_credit_settings. A ReceiveMessageEvent with that
        // same name is handled by onMessageEvent through parsesharepoints.
        try {
            if (looks_array.get(position).getLookId() != null &&
                    looks_array.get(position).getUserId() != null) {
                JSONObject inputObj = new JSONObject();
                inputObj.put("from", userId);
                inputObj.put("looks", looks_array.get(position).getLookId());
                inputObj.put("product_owner_id", looks_array.get(position).getUserId());
                inputObj.put("type", "looks_internal_share_point");
                SendMessageEvent sendMessageEvent = new SendMessageEvent();
                sendMessageEvent.setEventName("looks_reward_credit_settings");
                sendMessageEvent.setMessageObject(inputObj);
                EventBus.getDefault().post(sendMessageEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView; after this no events reach onMessageEvent.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each ReceiveMessageEvent while registered. It dispatches by
     * event name, and names not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        String eventName = event.getEventName();
        Log.e("Frag_Looks", "onMessageEvent-" + eventName);
        switch (eventName) {
            case "looks_reward_credit_settings":
                parsesharepoints(event.getObjectsArray());
                break;

            case "SET_UPLOADED":
                // The payload is kept in pojo, so the first-load path can still apply it if the
                // list hasn't loaded yet.
                pojo = event.getMessageObject();
                Log.e("Frag_Looks", "onMessageEvent notifySetUpload=" + pojo.toString());
                notifySetUpload();
                break;

            case "DOWNLOAD_SET":
                // The event's value is the image URL handed to saveToGallery.
                saveToGallery(event.getValue());
                break;
        }
    }

    // Parsing the callback data
    public void parsesharepoints(Object[] Obj) {
        // Obj[0] holds the reply JSON. Status "1" shows the share points in a transparent
        // CustomDialogClass that closes after 1000 ms. Any other status shows the server message
        // in a toast.
        System.out.println("parsesharepoints--" + Obj[0]);

        try {
            JSONObject reply = new JSONObject(Obj[0].toString());

            if (reply.getString("status").equalsIgnoreCase("1")) {
                // The value is discarded, but getString still throws if message is absent, and in
                // that case no dialog is shown.
                reply.getString("message");
                String share_point = reply.getString("share_point");

                final CustomDialogClass cdd = new CustomDialogClass(getActivity(), share_point);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

                // The Handler binds to the calling thread's looper, the main thread on the event
                // path, so the dismiss runs there one second later.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cdd.dismiss();
                    }
                }, 1000);

            } else {
                String message = reply.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns an ISO-8601 UTC timestamp with milliseconds and a Z suffix into relative text. It
     * reformats the instant as local dd-MM-yyyy HH:mm:ss, parses that and the current local time
     * with the same pattern, and subtracts them, so both are compared to the second.
     */
    String getSentenceTime(String time) {
        try {
            SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            postFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat postformate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            postformate.setTimeZone(TimeZone.getDefault());
            //get current date time
            String currentdate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            System.out.println("currentdate--->" + currentdate);

            SimpleDateFormat first = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            // if postdatetime is 2017-07-07T11:35:26.834Z format
            try {
                time = postformate.format(postFormater.parse(time));
            } catch (Exception e) {
                // A value that doesn't match the ISO pattern is replaced by this placeholder. If
                // the next parse also fails, the placeholder is what the caller gets.
                time = "00-00-0000 00:00";
            }

            try {
                Date d1 = first.parse(time);
                Date d2 = first.parse(currentdate);
                // in milliseconds
                long diff = d2.getTime() - d1.getTime();
                // Minutes and hours are remainders, and only the largest nonzero unit is reported.
                // Example: 90 minutes is 5,400,000 ms, giving 0 days, 1 hour and 30 minutes, so
                // the result is "an hour ago". 50 hours gives 2 days and "2 days ago".
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;
                long diffDays = diff / (24 * 60 * 60 * 1000);

                // A timestamp more than a minute ahead of the device clock gives negative parts
                // that match no branch, so the formatted local date string is returned unchanged.
                if (diffDays > 0) {
                    if (diffDays == 1) {
                        time = "a day ago";
                    } else {
                        time = diffDays + " " + "days ago";
                    }

                } else {
                    if (diffHours > 0) {
                        if (diffHours == 1) {
                            time = "an hour ago";
                        } else {
                            time = diffHours + " " + "hours ago";
                        }
                    } else {
                        if (diffMinutes > 0) {
                            if (diffMinutes == 1) {
                                time = "a minute ago";
                            } else {
                                time = diffMinutes + " " + "minutes ago";
                            }
                        } else {
                            if (diffMinutes == 0) {
                                time = "a moment ago";
                            }
                        }


                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


        } catch (Exception j) {
            j.printStackTrace();
        }

        return time;
    }

    /**
     * Downloads at once when storage write permission is already granted. Otherwise it stores the
     * URL in imgUrl and asks for the permission, and onRequestPermissionsResult finishes the
     * download.
     */
    public void saveToGallery(String imgUrl) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //Do the stuff that requires permission...
            Toast.makeText(getActivity(), "Saving...", Toast.LENGTH_SHORT).show();
            CommonMethods.downloadToGallery(getActivity(), imgUrl);
        } else {
            this.imgUrl = imgUrl;
            String[] requirePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(requirePermissions, SDCARD_REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] p, int[] grantResults) {
        // Resumes the stored download only when this request code comes back with write permission
        // granted. On denial nothing happens, and imgUrl keeps the last URL.
        if (requestCode == SDCARD_REQ_CODE &&
                p.length > 0 && grantResults.length > 0 &&
                p[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Saving...", Toast.LENGTH_SHORT).show();
            CommonMethods.downloadToGallery(getActivity(), imgUrl);
        }
    }

}
