/*
 * Shows one affiliate product's details and lets the user like it, save it to a collection, open a
 * full-screen image preview or go to the retailer. onCreate copies the intent extras into string
 * fields, init binds the views and fills the text, and then onCreate picks a slider or a single
 * image and wires the click listeners. The two-argument json_images fills the shared fields
 * jsn_array_images and org_image, which buyNowClick and json_parse_favorite read, so it must run
 * before either builds a request. Requests go through the AppController Volley queue, and liked
 * product ids are kept in a local Room table.
 */
package com.ralvato.app.instrazefilter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ralvato.app.R;
import com.ralvato.app.java.Activity_ImagePreview;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.mycollections.AffiliateCollectionPojo;
import com.ralvato.app.pojo.Shop_Style_Alter_images;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.ProductsLikeIds;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.views.WebViewActivity;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.CustomSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.events.OnBannerClickListener;
import ss.com.bannerslider.views.BannerSlider;

public class Detail_Store_Affilate_page extends AppCompatActivity implements BaseSliderView
        .OnSliderClickListener {
    final String TAG = this.getClass().getSimpleName();
    /**
     * Product data copied from the intent extras in onCreate. Each starts as "" but becomes null
     * if its extra key is absent from a non-null bundle.
     */
    String str_prod_id = "", str_click_url = "", str_prod_name = "", str_single_image = "";
    String str_retailer_name = "", str_brand = "", str_descp = "", str_price = "";
    /**
     * Stays null unless the "directUrl" extra is present. When set, the buy button opens it
     * instead of str_click_url, and all three outgoing payloads include it.
     */
    String directUrl;

    /**
     * Hidden or shown by the layout until onCreate finds extras, which makes it visible.
     */
    LinearLayout layoutCollection;
    private BannerSlider bannerSlider;
    ArrayList<Shop_Style_Alter_images> array_images = new ArrayList<>();
    List<Banner> banner_images = new ArrayList<>();
    SessionManager sessionManager;
    /**
     * save_message keeps the last "msg" from a like response, so a status "2" reply without "msg"
     * shows the previous message, or "" if none came yet.
     */
    String user_id = "", save_message = "";


    /**
     * Filled by the two-argument json_images and read by buyNowClick and json_parse_favorite. They
     * stay null until that method runs.
     */
    JSONArray jsn_array_images, org_image;
    /**
     * Alternative image URLs. It starts as an empty list in onCreate and is replaced only when the
     * "prod_alternative_images" extra is present.
     */
    ArrayList<String> images_array;
    ImageView img_detail_back, image_prod;
    RelativeLayout detailpage_main_headerlayout, rel_heart, detailpage_full_screen;
    TextView txt_discount_price_, txt_buy_retailer, txt_detail_prdtname, txt_detail_retailer, txt_detail_brand, txt_detail_prdtdescription;
    private SliderLayout mSlider;

    CheckBox img_fav;
    /**
     * Set once in onCreate from the Room lookup. It decides which click listener img_fav gets, and
     * the like error handler uses it to restore the checkbox.
     */
    private boolean IsalreadyLike;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_store_affilate_page);
        sessionManager = new SessionManager(Detail_Store_Affilate_page.this);
        // user_id comes from the session map's "userId" entry and is sent in every request and in
        // the buy URL.
        HashMap<String, String> user = sessionManager.get_login_status();
        user_id = user.get("userId");
        images_array = new ArrayList<>();

        layoutCollection = findViewById(R.id.layoutCollection);
        layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCollectionDialog();
            }
        });

        Log.e(TAG, TAG);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            str_prod_id = b.getString("prod_id");
            str_click_url = b.getString("prod_click_url");
            str_prod_name = b.getString("prod_name");
            str_brand = b.getString("prod_brand");
            // Without a "prod_price" extra the price falls back to "0", which init then shows as
            // "$0".
            if (getIntent().hasExtra("prod_price")) {
                str_price = b.getString("prod_price");
            } else {
                str_price = "0";
            }
            str_retailer_name = b.getString("prod_retailler");
            str_single_image = b.getString("prod_image");
            if (getIntent().hasExtra("prod_alternative_images")) {
                images_array = (ArrayList<String>) getIntent().getSerializableExtra("prod_alternative_images");
            }
            if (getIntent().hasExtra("directUrl")) {
                directUrl = getIntent().getExtras().getString("directUrl");
            }
            str_descp = b.getString("prod_description");
            layoutCollection.setVisibility(View.VISIBLE);
        }
        // Logs every extra as key=value, or notes that the bundle is null.
        logBundle(getIntent().getExtras());

        // init must run after the extras are read, because it writes the product fields into the
        // text views and binds every view used below.
        init();

        img_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With alternative images the slider gets one slide per non-empty URL. Otherwise the
        // slider header is hidden and Glide loads the single image, showing a placeholder drawable
        // if loading fails.
        if (images_array != null && images_array.size() > 0) {
            for (int i = 0; i < images_array.size(); i++) {
                // skip empty image urls
                if (!"".equals(images_array.get(i))) {
                    CustomSliderView slider_layout = new CustomSliderView(Detail_Store_Affilate_page.this);
                    slider_layout
                            .image(images_array.get(i))
                            .setScaleType(BaseSliderView.ScaleType.CenterInside)
                            .setOnSliderClickListener(this);

                    mSlider.addSlider(slider_layout);
                }
                mSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
                mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.detailpage_image_slider_indicator));
                mSlider.setCustomAnimation(new DescriptionAnimation());
                mSlider.setDuration(3500);
            }
        } else {
            detailpage_main_headerlayout.setVisibility(View.INVISIBLE);
            image_prod.setVisibility(View.VISIBLE);
            Glide
                    .with(Detail_Store_Affilate_page.this)
                    .load(str_single_image)
                    .fitCenter()
                    .error(R.drawable.no_emcimage_100)
                    .into(image_prod);
        }

        detailpage_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview gets either the list with an empty looks_image, or an empty
                // array_images string with the single image URL.
                if (images_array.size() > 0) {
                    Intent i = new Intent(Detail_Store_Affilate_page.this, Activity_ImagePreview.class);
                    i.putExtra("array_images", images_array);
                    i.putExtra("looks_image", "");
                    startActivity(i);
                } else {
                    Intent i = new Intent(Detail_Store_Affilate_page.this, Activity_ImagePreview.class);
                    i.putExtra("array_images", "");
                    i.putExtra("looks_image", str_single_image);
                    startActivity(i);
                }
            }
        });

        // The like state is looked up by product id in the local Room table, so a product counts
        // as liked only if its id was stored there earlier.
        if (RoomDb.getRoomDb(this).likesProductsDao().findById(str_prod_id) != null) {
            IsalreadyLike = true;
            img_fav.setChecked(true);
        } else {
            IsalreadyLike = false;
            img_fav.setChecked(false);
        }

        rel_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the heart area are forwarded to the checkbox as a click.
                img_fav.performClick();
            }
        });

        if (!IsalreadyLike) {
            img_fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // isPressed filters out checked changes made from code, such as the reset in
                    // json_parse_favorite's error listener, so only a user press reaches the
                    // request. Only a change to checked sends the like request; unchecking sends
                    // nothing.
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            json_images(images_array, str_single_image);
                            json_parse_favorite("https://www.shopcircle.example/android/v10/affliate/like", user_id, str_prod_name, str_prod_id, str_descp, str_click_url,
                                    str_price, str_brand, str_retailer_name, str_single_image, img_fav);
                        }
                    }
                }
            });
        } else {
            // For a product already liked, every click sends the same like request, whatever the
            // checkbox's new state is.
            img_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    json_images(images_array, str_single_image);
                    json_parse_favorite("https://www.shopcircle.example/android/v10/affliate/like", user_id, str_prod_name, str_prod_id, str_descp, str_click_url,
                            str_price, str_brand, str_retailer_name, str_single_image, img_fav);
                }
            });
        }
        txt_buy_retailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stats request is queued before the web view opens, and its result is only
                // logged.
                buyNowClick();
                Intent intent = new Intent(Detail_Store_Affilate_page.this, WebViewActivity.class);
                String url = "https://www.shopcircle.example/load-retailer?userId=" + user_id + "&platform=android&page=affiliateProductDetailPage&url=" + Uri.encode(str_click_url, ":/");
                // directUrl, when non-null, replaces the click URL as the target inside the same
                // retailer-loading link.
                String url_ = directUrl != null ? "https://www.shopcircle.example/load-retailer?userId=" + user_id + "&platform=android&page=affiliateProductDetailPage&url=" + Uri.encode(directUrl, ":/") : url;
                intent.putExtra("url", url_);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the product data to the product-count stats endpoint when the buy button is pressed.
     * The response and errors are only logged.
     */
    private void buyNowClick() {
        String url = "https://www.shopcircle.example/ios/v10/users/save-product-count-stats";
        // Refills jsn_array_images and org_image so the two toString calls below see the current
        // images.
        json_images(images_array, str_single_image);
        JSONObject params = new JSONObject();
        try {
            params.put("userId", user_id);
            if (str_prod_name != null && !str_prod_name.equals("")) {
                params.put("name", str_prod_name);
            } else {
                params.put("name", "");
            }

            params.put("shopstyle_id", str_prod_id);
            params.put("description", str_descp);
            // orgImage and image_url are sent as the text of the JSON arrays, for example
            // "[\"url\"]", whereas json_parse_favorite sends them as nested arrays.
            params.put("orgImage", org_image.toString());
            params.put("link", str_click_url);
            params.put("price", str_price);
            params.put("brand_name", str_brand);
            params.put("retailer_domain", str_retailer_name);
            params.put("image_url", jsn_array_images.toString());
            if (directUrl != null) {
                params.put("directUrl", directUrl);
            }

            // A failure while building params is only printed, and the request is still sent with
            // whatever keys were added before it.
            System.out.println("=====buyNowClick params========>" + params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "buyNowClick onResponse" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "buyNowClick onErrorResponse" + error.getMessage());
            }
        })
        {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };

        Log.e(TAG, "buyNowClick URL=" + url);
        // The timeout is 10 seconds, with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Builds the arguments for AddCollectionDialog and shows it. The dialog receives the product
     * fields plus a pojo that holds the image arrays as JSON text.
     */
    void showCollectionDialog() {
        Log.e("Detail_Store_Affilate", "showCollectionDialog");
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            bundle.putString("type", "affiliate");
            bundle.putString("name", str_prod_name);
            bundle.putString("shopstyle_id", str_prod_id);
            bundle.putString("description", str_descp);
            bundle.putString("link", str_click_url);
            // A "$" is removed wherever it appears, so "$25.00" becomes "25.00", while "25.00" is
            // passed unchanged.
            bundle.putString("price", str_price.contains("$") ? str_price.replace("$", "") : str_price);

            // Brand and retailer are left out of the bundle when they are null or empty, rather
            // than being sent as empty values.
            if (str_brand != null && !str_brand.isEmpty()) {
                bundle.putString("brand_name", str_brand);
            }

            if (str_retailer_name != null && !str_retailer_name.isEmpty()) {
                bundle.putString("retailer_domain", str_retailer_name);

            }

            if (directUrl != null) {
                bundle.putString("directUrl", directUrl);
            }

            // The original image is always a one-element array holding str_single_image, even when
            // alternative images exist.
            JSONArray jsn_array_orginalImages = new JSONArray();
            jsn_array_orginalImages.put(str_single_image);

            AffiliateCollectionPojo affiliateCollectionPojo = new AffiliateCollectionPojo();
            affiliateCollectionPojo.setOrgImage(jsn_array_orginalImages.toString());
            // Uses the one-argument json_images, which returns a fresh array and leaves the shared
            // fields alone.
            affiliateCollectionPojo.setImage_url(json_images(images_array).toString());

            bundle.putSerializable("pojo", affiliateCollectionPojo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AddCollectionDialog collectionDialog = new AddCollectionDialog();
        collectionDialog.setArguments(bundle);
        collectionDialog.show(getSupportFragmentManager(), "AddCollectionDialog");
    }


    /**
     * Returns a new JSON array of the alternative URLs, or a one-element array with
     * str_single_image when the list is null or empty. Unlike the two-argument overload, it keeps
     * empty strings and writes no fields.
     */
    JSONArray json_images(ArrayList<String> images_array) throws JSONException {
        JSONArray jsn_array_images = new JSONArray();
        if (images_array != null && images_array.size() > 0) {
            for (int i = 0; i < images_array.size(); i++) {
                jsn_array_images.put(images_array.get(i));
            }
        } else {
            jsn_array_images.put(str_single_image);
        }
        return jsn_array_images;
    }

    /**
     * Binds the views and writes the product fields into them. It depends on onCreate having read
     * the extras first.
     */
    private void init() {
        detailpage_main_headerlayout = findViewById(R.id.detailpage_main_headerlayout);
        rel_heart = findViewById(R.id.rel_heart);
        mSlider = findViewById(R.id.detailpage_image_slider);
        img_fav = findViewById(R.id.img_fav);
        image_prod = findViewById(R.id.image_prod);
        img_detail_back = findViewById(R.id.img_detail_back);
        detailpage_full_screen = findViewById(R.id.detailpage_full_screen);
        txt_discount_price_ = findViewById(R.id.txt_discount_price_);
        txt_buy_retailer = findViewById(R.id.txt_buy_retailer);
        txt_detail_prdtname = findViewById(R.id.txt_detail_prdtname);
        txt_detail_brand = findViewById(R.id.txt_detail_brand);
        txt_detail_retailer = findViewById(R.id.txt_detail_retailer);
        txt_detail_prdtdescription = findViewById(R.id.txt_detail_prdtdescription);

        txt_detail_prdtname.setText(str_prod_name);
        // Html.fromHtml renders the bold label. Brand and retailer text are placed into the HTML
        // as they are, so a null value shows as "null".
        txt_detail_brand.setText(Html.fromHtml("<b>Brand: </b>" + str_brand));
        txt_detail_retailer.setText(Html.fromHtml("<b>Retailer: </b>" + str_retailer_name));
        txt_detail_prdtdescription.setText(str_descp);

        // A price gets a "$" prefix unless it already has one: "25" shows as "$25" and "$25" stays
        // "$25". A null or empty price leaves the view's text unchanged.
        if (str_price != null && !str_price.equals("")) {
            if (!str_price.startsWith("$")) {
                txt_discount_price_.setText("$" + str_price);
            } else {
                txt_discount_price_.setText(str_price);
            }
        }

        txt_buy_retailer.setText("Buy @ " + str_retailer_name);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * Sets the banner slider to a 10-second interval, 12-size indicators and looping slides, then
     * loads banner_images. Banner clicks do nothing.
     */
    private void setupBannerSlider() {
        bannerSlider = (BannerSlider) findViewById(R.id.banner);
        bannerSlider.setInterval(10000);
        bannerSlider.setIndicatorSize(12);
        bannerSlider.setLoopSlides(true);
        bannerSlider.setMustAnimateIndicators(true);
        bannerSlider.setHideIndicators(false);
        bannerSlider.setDefaultIndicator(0);
        bannerSlider.onDefaultBannerChange();
        bannerSlider.setBanners(banner_images);
        bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClick(int position) {
            }
        });
    }


    /**
     * Refills jsn_array_images with the alternative URLs, or with single_image when there are
     * none, and sets org_image to a one-element array holding single_image. Both fields are
     * replaced on every call.
     */
    public void json_images(ArrayList<String> alternative_images_array, String single_image) {
        jsn_array_images = new JSONArray();
        org_image = new JSONArray();
        try {
            if (alternative_images_array != null && alternative_images_array.size() > 0) {
                for (int i = 0; i < alternative_images_array.size(); i++) {
                    jsn_array_images.put(alternative_images_array.get(i));
                }
            } else {
                jsn_array_images.put(single_image);
            }
            org_image.put(single_image);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the like payload to the given URL. Status "1" stores shop_id in the Room likes table
     * and shows a confirmation; "2" shows the server message; any other status does nothing
     * visible.
     */
    public void json_parse_favorite(String url, String str_userid, String name, final String shop_id, String descriptn,
                                    String orig_url, String price, String str_brand_name, String str_retailer_name, String str_single_image, final CheckBox img_fav) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", str_userid);
            if (name != null && !name.equals("")) {
                params.put("name", name);
            } else {
                params.put("name", "");
            }
            params.put("shopstyle_id", shop_id);
            params.put("description", descriptn);
            // These fields must already be filled by the two-argument json_images, which each
            // caller runs just before this method.
            params.put("orgImage", org_image);
            params.put("link", orig_url);
            params.put("price", price);
            params.put("brand_name", str_brand_name);
            params.put("retailer_domain", str_retailer_name);
            params.put("image_url", jsn_array_images);
            if (directUrl != null) {
                params.put("directUrl", directUrl);
            }

            System.out.println("=====prod like params========>" + params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("errrr", response.toString());
                try {

                    // A missing "status" key throws here, and the exception is only printed.
                    String statusdata = response.getString("status");
                    System.out.println("====statusdata===>" + statusdata);
                    if (response.has("msg")) {
                        save_message = response.getString("msg");
                    }
                    if (statusdata.equalsIgnoreCase("1")) {
                        ProductsLikeIds productsLikeIds = new ProductsLikeIds();
                        productsLikeIds.setLiked_products_ids(shop_id);
                        // The stored id is what onCreate's lookup finds the next time this product
                        // opens. IsalreadyLike itself is not updated here.
                        RoomDb.getRoomDb(Detail_Store_Affilate_page.this).likesProductsDao().insertRecord(productsLikeIds);
                        Toast.makeText(Detail_Store_Affilate_page.this, "Added to 'My Likes'", Toast.LENGTH_SHORT).show();
                    } else if (statusdata.equalsIgnoreCase("2")) {
                        Toast.makeText(Detail_Store_Affilate_page.this, save_message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                // On a network or server error the checkbox goes back to its state from when the
                // page opened, and the user sees a failure message.
                img_fav.setChecked(IsalreadyLike);
                Toast.makeText(Detail_Store_Affilate_page.this, "Could not update 'My Likes'", Toast.LENGTH_SHORT).show();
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

        System.out.println("----------prdt add call-------" + url);
        // Like requests wait up to 30 seconds, three times as long as the stats request, with the
        // same retry defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Collects every extra into a single log line. For the extras {prod_id=7, prod_price=25}, it
     * logs "prod_id=7\nprod_price=25\n" after the prefix, in whatever order the bundle returns its
     * keys.
     */
    public void logBundle(final Bundle _bundle) {
        final StringBuilder buffer = new StringBuilder(TAG + "logBundle-");
        if (_bundle != null) {
            String key;
            // The loop's update clause appends each pair after the body has read the next key, so
            // each key is logged exactly once.
            for (final Iterator<String> iterator = _bundle.keySet().iterator(); iterator.hasNext(); buffer.append(key + "=" + _bundle.get(key) + "\n"))
                key = iterator.next();
        } else {
            Log.d("logBundle", "Bundle is null");
        }

        Log.d(TAG, "-----logBundle-----" + buffer.toString());
    }
}
