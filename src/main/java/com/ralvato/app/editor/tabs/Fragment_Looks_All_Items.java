/*
 * Builds the item picker panel of a look editor. It has collapsible women, men, home and
 * embellishment sections whose rows open a product search screen, a camera or gallery chooser
 * guarded by runtime permissions, and a results grid of products. Embellishment categories come
 * from a POST whose raw body is cached in default SharedPreferences and parsed into a list, with
 * an extra "Text" row that opens the text editor. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroyView; while registered, an ADD_SEARCH_ITEM IntraMessage
 * swaps the top category layout for the bottom product grid. Tapping a product opens a dialog
 * whose add button posts ADD_PRODUCT to the editor and then re-posts the current results.
 */
package com.ralvato.app.editor.tabs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.ralvato.app.adapter.Looks_Editor_Adapter.Look_Ebellishments_adapter;
import com.ralvato.app.editor.Look_Editor_new_Search;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.editor.texteditor.TextEditorActivity;
import com.ralvato.app.facebook.Facebook;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.filters.ComboSearchAdapter;
import com.ralvato.app.filters.pojo.Product;
import com.ralvato.app.pojo.Looks_Pojo.FacebookAlbum;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.CustomTextViewBold;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement GOT_IMAGE, which onAttach checks. Every category row and
 * section header registers this fragment as its listener, so all those clicks are routed through
 * the single onClick switch below.
 */
public class Fragment_Looks_All_Items extends BaseLookFragment implements View.OnClickListener {

    /**
     * Filled by the decorative-images response from its imagesData array. A later response that
     * parses nothing leaves the previous list in place.
     */
    ArrayList<FacebookAlbum> arrMyDecorative;
    /**
     * Passed to the Facebook constructor. Being static, it is already set when the instance
     * constructor reads it.
     */
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
    ExpandableHeightListView lvEembellisments;
    /**
     * Embellishment rows in display order, with the synthetic "Text" entry last. List clicks index
     * into it by position, so it has to hold the same data the adapter was built from.
     */
    ArrayList<FacebookAlbum> arrEmbellishments;
    CustomTextViewBold txtRetainHeading;
    RelativeLayout lin_left;
    Context context;
    ImageView camera_dialog;
    /**
     * These request codes tell the two permission prompts apart in onRequestPermissionsResult, so
     * they must differ from each other.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 230;
    private final int PERMISSION_GALLERY_REQUEST_CODE = 235;
    Common_Loader loader;

    /**
     * Section toggle state: true means the section's sublist is collapsed. Each flag starts true,
     * so the first tap on a header expands that section.
     */
    boolean men = true, women = true, embell = true, home = true;
    LinearLayout womensSublist, mensSublist, homesSublist;

    byte[] data = null;
    GridView gv_items;
    RelativeLayout rel_women, rel_men, rel_home, rel_embellishments;
    LinearLayout items3;
    ImageView img_embell, img_women, img_men, img_home;
    LinearLayout lay_top, lay_bottom;

    /**
     * Last parsed status string. The embellishment parse and the decorative-images response both
     * write it, so it holds whichever of them ran last.
     */
    String status = "";
    /**
     * Sent as the pageId form field. Nothing in this class moves it off 1.
     */
    Integer PageId = 1;

    /**
     * shopId is read from the login session in onCreateView. headerTitle holds the heading from
     * the last ADD_SEARCH_ITEM and is sent back when a product is added.
     */
    String shopId, headerTitle;


    /**
     * Shared by both request builders. Each call replaces the reference, while requests already
     * handed to the Volley queue stay queued.
     */
    StringRequest str_myitems;
    ConnectionDetector cd;
    SessionManager sessionManager;
    SharedPreferences sprefs;
    ArrayList<FacebookAlbum> arrAlbum_Single = new ArrayList<>();

    String myDirectoryNameStr = "", myNameStr = "";
    private Facebook facebook;
    Look_Ebellishments_adapter adapterEmbell;
    ArrayList<FacebookAlbum> albumList = new ArrayList<>();
    /**
     * Products behind the results grid. onMessageEvent replaces the whole list, and gv_items
     * clicks index into it by position.
     */
    List<Product> productList = new ArrayList<>();

    /**
     * Creates the Facebook helper eagerly, so onResume and onActivityResult can use it without
     * null checks.
     */
    public Fragment_Looks_All_Items() {
        facebook = new Facebook(APP_ID);
    }


    @Override
    public void onResume() {
        super.onResume();


        // Runs each time the fragment returns to the foreground, with no listener passed.
        facebook.extendAccessTokenIfNeeded(getActivity(), null);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach authorizeCallback. Cancelled or failed results are dropped
        // here, and the helper never sees them.
        switch (resultCode) {
            case Activity.RESULT_OK:
                facebook.authorizeCallback(requestCode, resultCode, data);

                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_look_all_items, container, false);

        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so a re-created view depends on that pairing.
        EventBus.getDefault().register(this);

        loader = new Common_Loader(getActivity());
        cd = new ConnectionDetector(getActivity());
        context = getActivity();
        sessionManager = new SessionManager(context);
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // shopId is read here because the decorative-images request sends it as a form field
        // later.
        HashMap<String, String> user = sessionManager.get_login_status();
        shopId = user.get("shopId");

        // init must run before fetchEmbellishments. It binds lvEembellisments, which
        // parseEmbellishments fills, possibly right away from the cached body.
        init(v);
        fetchEmbellishments();


        lvEembellisments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppController.getInstance().logAnalytics("Embellishments", "Embellishments");

                // The "Text" row is the one parseEmbellishments appends. Every other row opens the
                // search result screen in embellishment mode, with the row's server id as cat and
                // its name as the header.
                if (arrEmbellishments.get(position).getName().equals("Text")) {
                    startActivity(new Intent(getActivity(), TextEditorActivity.class));
                } else {
                    Intent i = new Intent(getActivity(), Activity_Looks_Search_Result.class);
                    i.putExtra("embellishments", true);
                    i.putExtra("cat", arrEmbellishments.get(position).getId());
                    i.putExtra("header_title", arrEmbellishments.get(position).getName());
                    startActivity(i);
                }
            }
        });

        camera_dialog.setOnClickListener(this);
        rel_women.setOnClickListener(this);
        rel_men.setOnClickListener(this);
        rel_home.setOnClickListener(this);
        rel_embellishments.setOnClickListener(this);
        v.findViewById(R.id.rel_affilitae_search).setOnClickListener(this);


        v.findViewById(R.id.womenTops).setOnClickListener(this);
        v.findViewById(R.id.womenAccessories).setOnClickListener(this);
        v.findViewById(R.id.womenBags).setOnClickListener(this);
        v.findViewById(R.id.womenBeauty).setOnClickListener(this);
        v.findViewById(R.id.womenDresses).setOnClickListener(this);
        v.findViewById(R.id.womenJeans).setOnClickListener(this);
        v.findViewById(R.id.womenJewellery).setOnClickListener(this);
        v.findViewById(R.id.womenOuterwear).setOnClickListener(this);
        v.findViewById(R.id.womenPants).setOnClickListener(this);
        v.findViewById(R.id.womenPeople).setOnClickListener(this);
        v.findViewById(R.id.womenShirts).setOnClickListener(this);
        v.findViewById(R.id.womenShoes).setOnClickListener(this);
        v.findViewById(R.id.womenShorts).setOnClickListener(this);
        v.findViewById(R.id.womenPlusSize).setOnClickListener(this);

        v.findViewById(R.id.menshirts).setOnClickListener(this);
        v.findViewById(R.id.menAccessories).setOnClickListener(this);
        v.findViewById(R.id.menwallets).setOnClickListener(this);
        v.findViewById(R.id.menwatches).setOnClickListener(this);
        v.findViewById(R.id.menpants).setOnClickListener(this);
        v.findViewById(R.id.menJeans).setOnClickListener(this);
        v.findViewById(R.id.menShoes).setOnClickListener(this);
        v.findViewById(R.id.menOuterwear).setOnClickListener(this);
        v.findViewById(R.id.mengrooming).setOnClickListener(this);
        v.findViewById(R.id.menPeople).setOnClickListener(this);

        v.findViewById(R.id.chairs).setOnClickListener(this);
        v.findViewById(R.id.sofas).setOnClickListener(this);
        v.findViewById(R.id.tabels).setOnClickListener(this);
        v.findViewById(R.id.beds).setOnClickListener(this);
        v.findViewById(R.id.lighting).setOnClickListener(this);
        v.findViewById(R.id.beddings).setOnClickListener(this);
        v.findViewById(R.id.bath).setOnClickListener(this);
        v.findViewById(R.id.dining).setOnClickListener(this);
        v.findViewById(R.id.rugs).setOnClickListener(this);
        v.findViewById(R.id.art).setOnClickListener(this);
        v.findViewById(R.id.decor).setOnClickListener(this);
        v.findViewById(R.id.windows).setOnClickListener(this);
        v.findViewById(R.id.outdoor).setOnClickListener(this);

        // Back control of the results view: it hides the product grid and brings back the category
        // sections, leaving productList unchanged.
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_bottom.setVisibility(View.GONE);
                lay_top.setVisibility(View.VISIBLE);
            }
        });
        gv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes productList, the same list the grid adapter was built from
                // in onMessageEvent.
                editorAddDialog(productList.get(position));
            }
        });
        return v;
    }

    /**
     * Shows one product in a centred, cancelable dialog with a slide animation. Its add button
     * hands the product to the editor, then re-posts the current results so the grid stays open
     * under the same heading.
     */
    private void editorAddDialog(final Product product) {
        final Dialog dialog = new Dialog(getActivity());
        // requestWindowFeature has to be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_add_to_editor);
        dialog.show();

        ImageView mBack_btn = (ImageView) dialog.findViewById(R.id.back);
        ImageView mAffilate_look_image = (ImageView) dialog.findViewById(R.id.img_affilate_image);
        LinearLayout mAdd = (LinearLayout) dialog.findViewById(R.id.lin_right);
        TextView txt_search_title = (TextView) dialog.findViewById(R.id.text_name_center);
        TextView mAffilate_look_price = (TextView) dialog.findViewById(R.id.txt_affilate_look_price);
        TextView mAffilate_look_name = (TextView) dialog.findViewById(R.id.txt_affilate_look_name);
        TextView txt_add = (TextView) dialog.findViewById(R.id.txt_add_to_collection);


        ImageView img_fav = (ImageView) dialog.findViewById(R.id.image_fav);
        img_fav.setVisibility(View.VISIBLE);

        txt_search_title.setText(product.name);

        // A dollar sign is added only when it is missing: "12.50" shows as "$12.50", while
        // "$12.50" stays as it is.
        if (!product.getPrice().startsWith("$")) {
            mAffilate_look_price.setText("$" + product.getPrice());
        } else {
            mAffilate_look_price.setText(product.getPrice());
        }
        mAffilate_look_name.setText(product.getRetailer());

        // Relative image paths are served from the app's own host
        if (product.getImage().contains("http://") || product.getImage().contains("https://")) {
            Picasso.with(getActivity()).load(product.getImage())
                    .placeholder(R.drawable.no_emcimage).into(mAffilate_look_image);
        } else {
            Picasso.with(getActivity()).load("https://www.app-host.example/" + product.getImage())
                    .placeholder(R.drawable.no_emcimage).into(mAffilate_look_image);
        }


        mBack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Three posts go out in this order: the product to the editor as ADD_PRODUCT, then
        // CLOSE_SEARCH, then ADD_SEARCH_ITEM. This fragment also subscribes to IntraMessage, so
        // the last post comes back to its own onMessageEvent.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorMsgEvent msgEvent = new EditorMsgEvent();
                msgEvent.setEventName("ADD_PRODUCT");
                msgEvent.setMessageObject(product);
                EventBus.getDefault().post(msgEvent);
                IntraMessage intraMessage = new IntraMessage();
                intraMessage.setMsgName("CLOSE_SEARCH");
                EventBus.getDefault().post(intraMessage);

                // The current heading is passed as the value. If getMsgValue returns nothing,
                // onMessageEvent falls back to the "ITEMS" heading.
                IntraMessage msg = new IntraMessage();
                msg.setMsgName("ADD_SEARCH_ITEM");
                msg.setMsgValue(headerTitle);
                // The same productList reference goes back out, so onMessageEvent rebinds the grid
                // to an unchanged list.
                msg.setMsgObject(productList);
                EventBus.getDefault().post(msg);

                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The subscription is removed before the view is torn down, so no more events reach these
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time when the host activity does not implement GOT_IMAGE. It
        // then rethrows ClassCastException with the activity's description in the message.
        try {
            fun_gotImage = (GOT_IMAGE) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }

    }


    public void init(View v) {
        gv_items = (GridView) v.findViewById(R.id.gridViewlookall);
        lay_top = (LinearLayout) v.findViewById(R.id.lay_top);
        lay_bottom = (LinearLayout) v.findViewById(R.id.lay_bottom);
        txtRetainHeading = v.findViewById(R.id.txtRetainHeading);

        lin_left = v.findViewById(R.id.lin_left);

        lvEembellisments = (ExpandableHeightListView) v.findViewById(R.id.embellisments_list);
        camera_dialog = (ImageView) v.findViewById(R.id.img_looks_camera);
        rel_women = (RelativeLayout) v.findViewById(R.id.rel_women);
        rel_men = (RelativeLayout) v.findViewById(R.id.rel_men);
        rel_home = (RelativeLayout) v.findViewById(R.id.rel_home);

        mensSublist = (LinearLayout) v.findViewById(R.id.mensSublist);
        homesSublist = (LinearLayout) v.findViewById(R.id.homesSublist);

        rel_embellishments = (RelativeLayout) v.findViewById(R.id.rel_embellishments);
        womensSublist = (LinearLayout) v.findViewById(R.id.womesSublist);
        items3 = (LinearLayout) v.findViewById(R.id.items3);
        img_embell = (ImageView) v.findViewById(R.id.imag_embell);
        img_women = (ImageView) v.findViewById(R.id.imag_women);
        img_men = (ImageView) v.findViewById(R.id.imag_men);
        img_home = (ImageView) v.findViewById(R.id.imag_home);


        // The capture folder sits in the public Pictures directory and is named after the app_name
        // string.
        myDirectoryNameStr = getString(R.string.app_name);
        myImageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), myDirectoryNameStr);

        // The mkdir results are not checked. If a plain file already holds the folder name, it is
        // deleted so a directory of that name can be made.
        if (!myImageRoot.exists()) {
            myImageRoot.mkdir();
        } else if (!myImageRoot.isDirectory()) {
            myImageRoot.delete();
            myImageRoot.mkdir();
        }

        // The pattern uses hh, a 12-hour field, so hour 02 can stand for a morning or an afternoon
        // time. The capture file object is fixed here, once per view creation.
        myNameStr = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");

        myCapturedImage = new File(myImageRoot, myNameStr + ".jpg");
    }


    /**
     * Cache first: a non-empty stored body is parsed with no network call, and only a missing or
     * empty key triggers requestEmbellishments. Nothing in this class clears the key.
     */
    void fetchEmbellishments() {
        String emb = sprefs.getString("embellishments", "");
        if (!emb.isEmpty()) {
            parseEmbellishments(emb);
        } else {
            requestEmbellishments();
        }
    }

    public void requestEmbellishments() {

        String reqURL = "https://www.app-host.example/ios/v10/look/img-category";

        // POST with no form fields. Volley delivers the listeners on the main thread, so they may
        // touch views.
        str_myitems = new StringRequest(Request.Method.POST, reqURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("---------requestEmbellishments response------------" + response);
                // The raw body is cached before parsing, only when its status is "1", so
                // fetchEmbellishments will parse this stored copy from then on instead of
                // requesting again.
                try {
                    if (new JSONObject(response).getString("status").equalsIgnoreCase("1")) {
                        SharedPreferences.Editor editor = sprefs.edit();
                        editor.putString("embellishments", response);
                        editor.apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The body is parsed even when its status is not "1"; parseEmbellishments then
                // leaves the list as it was. A body that is not JSON is only logged, by both try
                // blocks.
                parseEmbellishments(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. No cache is written, and the list stays empty until
                // the next view creation fetches again.
                error.printStackTrace();
            }
        });

        System.out.println("---------requestEmbellishments url------------" + reqURL);
        // 30-second timeout, with Volley's default retry count and backoff multiplier.
        str_myitems.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_myitems);
    }

    /**
     * Acts only when status is "1" and the response array is non-empty; otherwise the list and
     * adapter keep what they held. Example: three server rows produce four list rows, the fourth
     * being Text.
     */
    void parseEmbellishments(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getString("status");

            if (status.equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("response");
                if (jsonArray.length() > 0) {
                    arrEmbellishments = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A missing _id, name or image key throws JSONException and ends the whole
                        // parse, so no adapter is set for that body.
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        FacebookAlbum modelObj = new FacebookAlbum();
                        modelObj.setId(itemObj.getString("_id"));
                        modelObj.setName(itemObj.getString("name"));
                        modelObj.setCover_photo(itemObj.getString("image"));

                        // thumb_image_webp is optional. An absent or empty value leaves the
                        // model's thumb unset.
                        if (itemObj.has("thumb_image_webp") && !CommonMethods.isNullorEmpty(itemObj.getString("thumb_image_webp"))) {
                            modelObj.setThumb_image_webp(itemObj.getString("thumb_image_webp"));
                        }
                        arrEmbellishments.add(modelObj);
                    }

                    // Extra entry that opens the text editor
                    FacebookAlbum modelObj = new FacebookAlbum();
                    // The synthetic row has id "0" and an empty cover. The click listener matches
                    // it by its name, not by its id.
                    modelObj.setId("0");
                    modelObj.setName("Text");
                    modelObj.setCover_photo("");
                    arrEmbellishments.add(modelObj);
                    // getActivity returns null when the fragment detached before a network
                    // response arrived. In that case no adapter is built.
                    if (arrEmbellishments != null && arrEmbellishments.size() > 0 && getActivity() != null) {
                        adapterEmbell = new Look_Ebellishments_adapter(getActivity(), arrEmbellishments);

                        lvEembellisments.setExpanded(true);
                        if (adapterEmbell != null) {
                            lvEembellisments.setAdapter(adapterEmbell);
                        }
                    }
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * POSTs form fields shopId, pageId and catagoryId. The key spellings are what the request
     * sends and must stay in step with the server. The loader is shown before the request is
     * queued and dismissed in the response and error listeners.
     */
    public void JsonRequest_decorativeImages(String url, final String category_id) {
        str_myitems = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("---------url decorative images response------------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // Only status "1" with a non-empty imagesData array replaces arrMyDecorative.
                    // Each row maps title to name and image to the cover photo.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("imagesData");
                        if (jsonArray.length() > 0) {
                            arrMyDecorative = new ArrayList<FacebookAlbum>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObj = jsonArray.getJSONObject(i);
                                FacebookAlbum modelObj = new FacebookAlbum();
                                modelObj.setId(itemObj.getString("_id"));
                                modelObj.setName(itemObj.getString("title"));
                                modelObj.setCover_photo(itemObj.getString("image"));
                                arrMyDecorative.add(modelObj);
                            }
                        }

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();

                }
                // The loader is dismissed on every response, parsed or not, before any dialog
                // opens.
                if (loader != null) {
                    loader.dismiss();
                }

                // If this response built no list, a list from an earlier call is still non-null
                // and is shown again. With no earlier list, no dialog opens.
                if (arrMyDecorative != null) {
                    dialog_decorativeImages(arrMyDecorative, getActivity());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (loader != null) {
                    loader.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                System.out.println("--------shopId---" + shopId);
                System.out.println("--------pageId---" + PageId);
                // PageId is boxed, so String.valueOf turns its starting value into "1".
                params.put("shopId", shopId);
                params.put("pageId", String.valueOf(PageId));
                params.put("catagoryId", category_id);
                return params;
            }
        };
        // The loader shows before queueing. Both the response listener and the error listener
        // dismiss it, so every outcome closes it.
        if (loader != null) {
            loader.show();
        }
        System.out.println("---------url myitems look------------" + url);
        str_myitems.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(str_myitems);
    }

    /**
     * Camera chooser dialog. It is a field rather than a local, so each cameraDialog call replaces
     * it and the listeners close the latest one.
     */
    Dialog dialog;

    private void cameraDialog() {
        dialog = new Dialog(getActivity());


        dialog.setContentView(R.layout.sample_test);
        dialog.setCancelable(true);


        // Full width, content height, a transparent background and bottom gravity make the dialog
        // sit along the bottom edge. These window calls follow setContentView.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();

        LinearLayout lin_tak_photo = (LinearLayout) dialog.findViewById(R.id.lin_tak_photo);
        LinearLayout lin_choose_photo = (LinearLayout) dialog.findViewById(R.id.lin_choose_photo);
        LinearLayout lin_cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);

        lin_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("--------onclick gallery------");

                // Runtime permissions exist from API 23. Below that, the gallery opens directly.
                // The gallery path needs WRITE_EXTERNAL_STORAGE alone.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkWriteExternalStoragePermission()) {
                        chooseImageFromGallery();
                    } else {
                        requestGalleryPermission();
                    }
                } else {
                    chooseImageFromGallery();

                }
                // The chooser closes right after the click, whether the gallery opened or a
                // permission prompt was raised. A later grant resumes in
                // onRequestPermissionsResult.
                dialog.dismiss();
            }
        });
        lin_tak_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("--------onclick camera------");

                // On API 21 and above the photo goes through dispatchTakePictureIntent, and its
                // IOException is logged and shown. Older versions use chooseImageFromCamera.
                if (checkCameraPermission() && checkWriteExternalStoragePermission()) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Unable to open camera", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                } else {
                    requestCameraPermission();
                }

                // The dialog closes whether the camera started, failed with a toast, or a prompt
                // was raised.
                dialog.dismiss();
            }
        });
        lin_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true only for PERMISSION_GRANTED; any other result gives false.
     */
    private boolean checkCameraPermission() {
        int status = ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.CAMERA);
        if (status == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as the camera check, for WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkWriteExternalStoragePermission() {
        int status = ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (status == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestCameraPermission() {
        // The camera asks for two permissions, the gallery for storage alone. The request code,
        // 230 for camera or 235 for gallery, tells onRequestPermissionsResult which to resume.
        requestPermissions(new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , PERMISSION_CAMERA_REQUEST_CODE);
    }

    /**
     * Storage-only request. Its result comes back under PERMISSION_GALLERY_REQUEST_CODE.
     */
    private void requestGalleryPermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , PERMISSION_GALLERY_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("PermissionsResult", "requestCode" + requestCode);

        // Request codes other than these two fall through the switch and nothing happens.
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE: {
                Log.e("PermissionsResult", "PERMISSION_CAMERA_REQUEST_CODE");
                // Both results, CAMERA and then storage, must be granted. An empty array, as when
                // the prompt is interrupted, counts as a denial.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Unable to open camera", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                } else {
                    // permission denied
                    Toast.makeText(getContext(), "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case PERMISSION_GALLERY_REQUEST_CODE: {
                Log.e("PermissionsResult", "PERMISSION_GALLERY_REQUEST_CODE");
                // The gallery opens once its one result is granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    chooseImageFromGallery();
                } else {
                    // permission denied
                    Toast.makeText(getContext(), "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {

        // Dispatch by view id. Category rows open ComboSearchActivity through one of the helpers
        // below, which differ in the extras they set; section headers toggle their sublists.
        switch (v.getId()) {
            case R.id.img_looks_camera:
                AppController.getInstance().logAnalytics("Editor", "Camera");
                cameraDialog();

                break;

            case R.id.rel_affilitae_search:
                AppController.getInstance().logAnalytics("Editor", "Search");
                startActivity(new Intent(getActivity(), Look_Editor_new_Search.class));

                break;

            // Men's category rows use loadShopstyleCat, so their searches also carry hideAd.
            case R.id.menshirts:
                loadShopstyleCat("mens-shirts", "Men's Shirts");
                break;
            case R.id.menAccessories:
                loadShopstyleCat("mens-accessories", "Men's Accessories");
                break;
            case R.id.menwallets:
                loadShopstyleCat("mens-wallets", "Men's Wallets");
                break;
            case R.id.menwatches:
                loadShopstyleCat("mens-watches", "Men's Watches");
                break;
            case R.id.menpants:
                loadShopstyleCat("mens-pants", "Men's Pants");
                break;
            case R.id.menJeans:
                loadShopstyleCat("mens-jeans", "Men's Jeans");
                break;
            case R.id.menShoes:
                loadShopstyleCat("mens-shoes", "Men's Shoes");
                break;
            case R.id.menOuterwear:
                loadShopstyleCat("mens-outerwear", "Men's Outerwear");
                break;
            case R.id.mengrooming:
                loadShopstyleCat("mens-grooming", "Grooming");
                break;
            case R.id.menPeople:
                // The people row uses the direct-URL path with hideAd false, so the intent carries
                // no hideAd extra and no header title.
                searchShopstyleDirect("men", "people and prints", false);
                break;


            // Most women's rows use loadShopstyle, which sends no hideAd. Bags, people and plus
            // size instead send a search term within the women category.
            case R.id.womenAccessories:
                loadShopstyle("womens-accessories", "Women's Accessories");
                break;
            case R.id.womenBags:
                searchShopstyle_women("bags", "Bags");
                break;
            case R.id.womenBeauty:
                loadShopstyle("womens-beauty", "Beauty Products");
                break;
            case R.id.womenDresses:
                loadShopstyle("dresses", "Dresses");
                break;
            case R.id.womenJeans:
                loadShopstyle("jeans", "Women's Jeans  ");
                break;
            case R.id.womenOuterwear:
                loadShopstyle("womens-outerwear", "Women's Outerwear");
                break;
            case R.id.womenPants:
                loadShopstyle("womens-pants", "Women's Pants");
                break;
            case R.id.womenPeople:

                searchShopstyle_women("people and prints", "People And Prints");

                break;
            case R.id.womenPlusSize:
                searchShopstyle_women("plus size", "Women's Plus Sizes");
                break;
            case R.id.womenJewellery:
                loadShopstyle("jewelry", "Women's Jewelry");
                break;
            case R.id.womenShirts:
                loadShopstyle("skirts", "Skirts");
                break;
            case R.id.womenShoes:
                loadShopstyle("womens-shoes", "Women's Shoes");
                break;
            case R.id.womenShorts:
                loadShopstyle("shorts", "Women's Shorts");
                break;
            case R.id.womenTops:
                loadShopstyle("womens-tops", "Women's Tops");
                break;


            // Home rows mix category loads with searches in the living category. Both helpers they
            // use set hideAd true.
            case R.id.beddings:
                loadShopstyleCat("bedding", "Beddings");
                break;
            case R.id.beds:
                searchShopstyle_home("beds", "Beds");
                break;
            case R.id.bath:
                loadShopstyleCat("bath", "Bath");
                break;
            case R.id.tabels:
                searchShopstyle_home("tables", "Tables");
                break;
            case R.id.chairs:
                loadShopstyleCat("livingroom-chairs", "Chair");
                break;


            case R.id.sofas:
                loadShopstyleCat("sofas", "Sofas");
                break;
            case R.id.dining:
                searchShopstyle_home("dining", "Dining");
                break;
            case R.id.rugs:
                loadShopstyleCat("rugs", "Rugs");
                break;
            case R.id.windows:
                searchShopstyle_home("windows", "Windows");
                break;
            case R.id.art:
                searchShopstyle_home("art", "Arts");
                break;
            case R.id.decor:
                loadShopstyleCat("accents", "Decors");
                break;
            case R.id.lighting:
                loadShopstyleCat("accent-lighting", "Lightings");
                break;
            case R.id.outdoor:
                searchShopstyle_home("outdoor", "Outdoor");
                break;

            // Each header toggle first posts SLIDE_EDITOR, on expand and collapse alike, then
            // flips its flag. Example: women starts true; the first tap sets it false and shows
            // the minus icon and the sublist, and the second tap restores true, the plus icon and
            // the hidden sublist.
            case R.id.rel_women:
                slideUpEvent();
                if (women) {
                    women = false;
                    img_women.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    womensSublist.setVisibility(View.VISIBLE);
                } else {
                    women = true;
                    img_women.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    womensSublist.setVisibility(View.GONE);
                }
                break;
            // Same toggle pattern as the women header, applied to homesSublist and its icon.
            case R.id.rel_home:
                slideUpEvent();
                if (home) {
                    home = false;
                    img_home.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    homesSublist.setVisibility(View.VISIBLE);
                } else {
                    home = true;
                    img_home.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    homesSublist.setVisibility(View.GONE);
                }
                break;
            // Same toggle pattern, applied to mensSublist and its icon.
            case R.id.rel_men:
                slideUpEvent();
                if (men) {
                    men = false;
                    img_men.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    mensSublist.setVisibility(View.VISIBLE);
                } else {
                    men = true;
                    img_men.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    mensSublist.setVisibility(View.GONE);
                }
                break;
            // Same toggle pattern, showing or hiding items3 with the embellishment icon.
            case R.id.rel_embellishments:
                slideUpEvent();
                if (embell) {
                    embell = false;
                    img_embell.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                    items3.setVisibility(View.VISIBLE);
                } else {
                    embell = true;
                    img_embell.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                    items3.setVisibility(View.GONE);
                }
                break;


        }
    }

    /**
     * Every helper sets editor true and from "myitems". This one browses a category with
     * header_title and no search term, and sets no hideAd.
     */
    void loadShopstyle(String category, String headerTitle) {
        Intent i = new Intent(getActivity(), ComboSearchActivity.class);
        i.putExtra("editor", true);
        i.putExtra("from", "myitems");
        i.putExtra("category", category);
        i.putExtra("header_title", headerTitle);
        startActivity(i);
    }

    /**
     * Sends a search term scoped to category "women", and does not hide ads.
     */
    void searchShopstyle_women(String search, String headerTitle) {
        Intent i = new Intent(getActivity(), ComboSearchActivity.class);
        i.putExtra("editor", true);
        i.putExtra("from", "myitems");
        i.putExtra("search", search);
        i.putExtra("category", "women");
        i.putExtra("header_title", headerTitle);
        startActivity(i);
    }

    /**
     * Same extras as loadShopstyle, plus hideAd true.
     */
    void loadShopstyleCat(String category, String headerTitle) {
        Intent i = new Intent(getActivity(), ComboSearchActivity.class);
        i.putExtra("editor", true);
        i.putExtra("from", "myitems");
        i.putExtra("category", category);
        i.putExtra("header_title", headerTitle);
        i.putExtra("hideAd", true);
        startActivity(i);
    }

    /**
     * Sends a search term scoped to category "men", and sets no hideAd.
     */
    void searchShopstyle_men(String search, String headerTitle) {
        Intent i = new Intent(getActivity(), ComboSearchActivity.class);
        i.putExtra("editor", true);
        i.putExtra("from", "myitems");
        i.putExtra("search", search);
        i.putExtra("category", "men");
        i.putExtra("header_title", headerTitle);
        startActivity(i);
    }

    /**
     * Sends a search term scoped to category "living", with hideAd true.
     */
    void searchShopstyle_home(String search, String headerTitle) {
        Intent i = new Intent(getActivity(), ComboSearchActivity.class);
        i.putExtra("editor", true);
        i.putExtra("from", "myitems");
        i.putExtra("search", search);
        i.putExtra("category", "living");
        i.putExtra("header_title", headerTitle);
        i.putExtra("hideAd", true);
        startActivity(i);
    }

    /**
     * Sets directURL and sends the text as query rather than search, with no header_title. hideAd
     * is put only when true, so passing false leaves the extra absent rather than set to false.
     */
    void searchShopstyleDirect(String category, String query, boolean hideAd) {
        Intent i = new Intent(getActivity(), ComboSearchActivity.class);
        i.putExtra("editor", true);
        i.putExtra("from", "myitems");
        i.putExtra("directURL", true);

        i.putExtra("category", category);
        i.putExtra("query", query);
        if (hideAd) {
            i.putExtra("hideAd", hideAd);
        }
        startActivity(i);
    }

    /**
     * Delivered on the main thread, so the handler may touch views. Only ADD_SEARCH_ITEM is acted
     * on; other names fall through the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage event) {

        String msgName = event.getMsgName();
        Log.e("Frg_all_item", "Frag_Looks_All_Item onMessageEvent-ReceiveMessageEvent" + msgName);
        switch (msgName) {
            case "ADD_SEARCH_ITEM":
                lay_top.setVisibility(View.GONE);
                lay_bottom.setVisibility(View.VISIBLE);
                // The cast throws here if the object is not a List. Element types are only checked
                // when items are read, and both the grid and gv_items clicks use this reference.
                productList = (List<Product>) event.getMsgObject();

                // Stored so that editorAddDialog can send the same heading back with the next add.
                headerTitle = event.getMsgValue();
                if (!CommonMethods.isNullorEmpty(headerTitle)) {
                    txtRetainHeading.setText(headerTitle);
                } else {
                    txtRetainHeading.setText("ITEMS");
                }

                gv_items.setSmoothScrollbarEnabled(true);

                // A fresh adapter is built on every message, so the grid always shows the latest
                // list.
                gv_items.setAdapter(new ComboSearchAdapter(getActivity(), productList));
                break;

        }

    }

    /**
     * Posts a sample product to the editor under ADD_GOOGLE_IMAGES. The id is a random int and can
     * be negative; the name is "Pro" followed by a number from 0 to 98.
     */
    void addDummyImg() {

        String links[] = {"https://img.shopstyle-cdn.com/pim/19/92/1992e3ff5e66e6cdb1085a5921d4c34c_best.jpg",
                "https://img.shopstyle-cdn.com/pim/16/1c/161cf4bf7cb90ecba2c47f2c3e46f741_best.jpg",
                "https://img.shopstyle-cdn.com/pim/ed/51/ed51fad7b7bd4886db2d0f1e3cc7dcec_best.jpg",
                "https://img.shopstyle-cdn.com/pim/1a/9e/1a9ec0fa76ee102fbc46e267bf9462ef_best.jpg",
                "https://img.shopstyle-cdn.com/pim/5c/ed/5cedadeb87febfb15ad7b53494fc87ed_best.jpg",
                "https://img.shopstyle-cdn.com/pim/26/76/26760081968f8315456a1fc2ac6e4444_best.jpg",
                "https://img.shopstyle-cdn.com/pim/26/76/26760081968f8315456a1fc2ac6e4444_best.jpg",
                "https://img.shopstyle-cdn.com/pim/be/a9/bea9aa5ff2e9f452d0b2dc7a463e60aa_best.jpg",
                "https://img.shopstyle-cdn.com/pim/38/70/38701c6f5f88f481063d42175ca4a717_best.jpg",
                "https://img.shopstyle-cdn.com/pim/a2/e9/a2e9acdac1f2e2850239567962acc96c_best.jpg",
                "https://img.shopstyle-cdn.com/pim/87/34/8734fd576867c03c1742db0d25c95370_best.jpg",
                "https://img.shopstyle-cdn.com/pim/ef/36/ef36226084e178367f5dbb6039db4485_best.jpg",
                "https://img.shopstyle-cdn.com/pim/f5/b5/f5b5b4f73a42207b7114c8be30434bbe_best.jpg",
                "https://img.shopstyle-cdn.com/pim/06/dc/06dc2f31208d0c36ce3707a9603a9285_best.jpg",
                "https://img.shopstyle-cdn.com/pim/63/d7/63d7a1bd73e785d3940451d7280ff3d8_best.jpg",
                "https://img.shopstyle-cdn.com/pim/ef/10/ef1052f4b71601f58bda1005a301e769_best.jpg",
                "https://img.shopstyle-cdn.com/pim/5f/a7/5fa749aea96e171a6dd80e078a0ca2e4_best.jpg",
                "https://img.shopstyle-cdn.com/pim/88/0d/880de5f7e1505aeff1b20bada49d7984_best.jpg",
                "https://img.shopstyle-cdn.com/pim/93/f6/93f6f90445dee820bf24962e67067b19_best.jpg",
                "https://img.shopstyle-cdn.com/pim/ad/36/ad36ad0ada4a4cd2b70d12b0ab2c7235_best.jpg",
                "https://img.shopstyle-cdn.com/pim/ad/36/ad36ad0ada4a4cd2b70d12b0ab2c7235_best.jpg",
                "https://img.shopstyle-cdn.com/pim/d9/73/d97304478a066895ac7c73a8c38c64e0_best.jpg",
                "https://img.shopstyle-cdn.com/pim/09/44/09441c5274597b8d09201886a6e9d4f9_best.jpg",
                "https://img.shopstyle-cdn.com/pim/dc/f2/dcf2be8156f4ead5f337a7284c4818e9_best.jpg",
                "https://img.shopstyle-cdn.com/pim/61/ec/61ecfd2dae1be94494eed60fb91738c4_best.jpg",
                "https://img.shopstyle-cdn.com/pim/00/81/00819a345d8fbb3a82423fa80025f592_best.jpg",
                "https://img.shopstyle-cdn.com/pim/be/ea/beea6d424e797760a0fb75aa3b712b95_best.jpg",
                "https://img.shopstyle-cdn.com/pim/bc/13/bc13a1f987dbcc54c965d28555768d2d_best.jpg"};

        Looks_MyItems_Single item = new Looks_MyItems_Single();
        item.setPrdt_id("" + new Random().nextInt());
        item.setName("Pro" + new Random().nextInt(99));

        // nextInt(links.length - 1) returns 0 through length minus 2. With 28 links the index runs
        // from 0 to 26, so the last link is not reachable.
        int l = new Random().nextInt(links.length - 1);

        // The image path and the link both get the same URL.
        item.setImage_path(links[l]);
        item.setLink(links[l]);

        EditorMsgEvent msgEvent = new EditorMsgEvent();
        msgEvent.setEventName("ADD_GOOGLE_IMAGES");
        msgEvent.setMessageObject(item);

        EventBus.getDefault().post(msgEvent);

    }

    /**
     * Posts SLIDE_EDITOR with no payload. It runs before every section toggle in onClick.
     */
    void slideUpEvent() {
        EditorMsgEvent msgEvent = new EditorMsgEvent();
        msgEvent.setEventName("SLIDE_EDITOR");
        EventBus.getDefault().post(msgEvent);
    }


}
