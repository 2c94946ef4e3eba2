/*
 * Shows one affiliate product's details and lets the user like it, save it to a collection or open
 * the retailer's page. On creation it reads the logged-in user from SessionManager and the product
 * slug from the launching intent, then start, if online, posts two socket events through EventBus
 * and sends a Volley POST for the product. ProductResponse parses the reply into one
 * DetailPage_Pojo kept at index 0 of arr_detail and fills the slider, prices and text views from
 * it. The like toggle, cart, offer and collection actions all read arr_detail, so they depend on
 * that load having finished. A connectivity callback reruns start when the network returns while
 * the offline layout is still showing.
 */
package com.ralvato.app.java;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ralvato.app.R;
import com.ralvato.app.adapter.DetailPagae_Adapters.DetailComments_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.mycollections.AddCollectionDialog;
import com.ralvato.app.pojo.Detail_Pojo.DetailComment_Pojo;
import com.ralvato.app.pojo.Detail_Pojo.DetailPage_Pojo;
import com.ralvato.app.pojo.Itemsearch_Pojo;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.pojo.Shop_Style_Alter_images;
import com.ralvato.app.socket.NetworkChangeReceiver;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.MyHtmlTagHandler;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.CustomSliderView;

import dmax.dialog.SpotsDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.views.BannerSlider;

/**
 * Slider clicks and comment replies arrive through the listener interfaces, but both handlers are
 * empty. onClick is this activity's own View.OnClickListener.
 */
public class DetailPageProduct extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, View.OnClickListener,
        NetworkChangeReceiver.ConnectivityReceiverListener, DetailComments_Adapter.replyComment_User {



    /**
     * Used once in onCreate to take the starting connectivity state; later changes arrive through
     * onNetworkConnectionChanged instead.
     */
    ConnectionDetector cd;

    /**
     * Both arrays are rebuilt from scratch by json_images on every call.
     */
    JSONArray jsn_array_images;
    JSONArray org_image;
    /**
     * Set in onCreate and updated by onNetworkConnectionChanged; start reads it to choose between
     * the product layout and the offline layout.
     */
    boolean isInternetConnected;

    String str_prod_id = "";
    /**
     * Filled from the product's "link" field when the detail response arrives. Until then it is
     * empty, and the buy layout opens the web screen with an empty link.
     */
    String str_click_url = "";
    String str_prod_name = "";
    String str_single_image = "";
    String str_retailer_name = "";
    String str_brand = "";
    String str_descp = "";
    /**
     * Holds the formatted regular price from the last response. When it is non-empty it overrides
     * the deal amount in txt_discount_price_.
     */
    String str_price = "";

    /**
     * Recreated on each non-empty response and then holds a single product. Every action reads
     * index 0, and it stays null until the first response with data.
     */
    ArrayList<DetailPage_Pojo> arr_detail;

    DetailComments_Adapter adapter_comments;


    private ArrayList<Object> arr_similarItem_list;
    CheckBox img_fav;
    /**
     * Parcelable from the "prdt_slug" extra; its slug is the key start sends to the detail
     * endpoint.
     */
    Itemsearch_Pojo item_pojo ;
    /**
     * Sent to the server as "lookslug" alongside the product slug.
     */
    private String setSlug;
    TextView txt_discount_price,txt_discount_price_;
    RelativeLayout rel_no_internet,rel_main_layout,rel_heart;
    LinearLayout lnr_detail_addtocartlayout_;

    RelativeLayout detailpage_full_screen;
    ImageView img_detail_back, image_prod;
    RelativeLayout detailpage_main_headerlayout;

    TextView txt_detail_prdtname, txt_detail_brand, txt_detail_retailer, txt_detail_prdtdescription;

    /**
     * Copy of the product's image list, including any empty placeholders, handed to the
     * full-screen preview.
     */
    ArrayList<String> list_images;
    TextView txt_buy_retailer;
    /**
     * Shared by makeOffer and addtoCart. Each call replaces it with a new spinner, and each
     * response dismisses whatever the field holds at that moment.
     */
    SpotsDialog pdialog;
    Animation animation;

    private BannerSlider bannerSlider;
    ArrayList<Shop_Style_Alter_images> array_images = new ArrayList<>();
    List<Banner> banner_images = new ArrayList<>();
    SessionManager sessionManager;
    String user_name="";
    String userImage_url="";
    String user_id = "";
    String save_message="";
    /**
     * Logged-in user id from the session; sent with the like, cart and detail requests and
     * compared with the seller id to block buying one's own product.
     */
    String userId;
    private SliderLayout mSlider;
    String str_prod_shop_id="",str_prod_user_id="",str_user_detail_image="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_store_affilate_page);
        Log.e("DetailPage", getClass().getSimpleName());




        sessionManager=new SessionManager(DetailPageProduct.this);
        // The session map supplies the user id, name and profile image used below.
        HashMap<String, String> user = sessionManager.get_login_status();

        userId = user.get("userId");
        user_name=user.get("userName");
        userImage_url=user.get("userImage");
        if (getIntent() != null) {
            // The product slug comes from a Parcelable under "prdt_slug"; the optional look slug
            // comes from a separate string extra.
            item_pojo = getIntent().getExtras().getParcelable("prdt_slug");

            setSlug=getIntent().getStringExtra("setslug");

        }



        cd=new ConnectionDetector(DetailPageProduct.this);
        // Connectivity is sampled once here, before the views exist, so that start can pick a
        // layout.
        isInternetConnected=cd.isConnectingToInternet();

        // initialize has to run first, because start and its callbacks write to views that
        // initialize looks up.
        initialize();
        start();



        img_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        System.out.println("=====detail_page_image========>" +userImage_url);
        // A profile image path without a scheme is treated as relative to the site root and gets
        // the root prefixed. Both branches then load it the same way, falling back to the
        // no-profile drawable on error. The application context ties the load to the app rather
        // than to this activity.
        if(!userImage_url.contains("https://")&&!userImage_url.contains("http://") )  {
            userImage_url = "https://www.storefront.example/" + userImage_url;
            Glide.with(DetailPageProduct.this.getApplicationContext())
                    .load(userImage_url)
                    .fitCenter()
                    .crossFade()
                    .placeholder(R.drawable.noprofile)
                    .error(R.drawable.noprofile)
                    .into(image_prod);
        }else {
            Glide.with(DetailPageProduct.this.getApplicationContext())
                    .load(userImage_url)
                    .fitCenter()
                    .crossFade()
                    .placeholder(R.drawable.noprofile)
                    .error(R.drawable.noprofile)
                    .into(image_prod);
        }

    }



    /**
     * layoutCollection opens the add-to-collection dialog and is made visible once a response
     * reports status "1". emptyLayout is shown when the response has no product data or cannot be
     * parsed.
     */
    LinearLayout layoutCollection,
            emptyLayout;

    /**
     * Opens AddCollectionDialog for the loaded product, passing the id, name, slug and first
     * image. With no loaded product it only shows a toast.
     */
    void showCollectionDialog() {

        // The dialog needs a product id, so it runs only after a response has filled arr_detail;
        // otherwise a toast is shown.
        if (arr_detail != null && !arr_detail.isEmpty() && arr_detail.get(0).getPrdt_id() != null) {

            AddCollectionDialog newFragment = new AddCollectionDialog();
            Bundle bundle = new Bundle();
            bundle.putString("type", "item");
            bundle.putString("product_id", arr_detail.get(0).getPrdt_id());

            if (arr_detail.get(0).getPrdt_name() != null && !arr_detail.get(0).getPrdt_name().isEmpty()) {
                bundle.putString("pro_name", arr_detail.get(0).getPrdt_name());
            } else {
                bundle.putString("pro_name", "");
            }

            bundle.putString("pro_slug", arr_detail.get(0).getPrdt_slug());
            // Takes the first image and assumes the image list exists and has at least one entry.
            bundle.putString("pro_image", arr_detail.get(0).getImage_array().get(0));
            bundle.putString("pro_type", "product");

            newFragment.setArguments(bundle);
            newFragment.show(getSupportFragmentManager(), "AddCollectionDialog");
        } else {
            Toast.makeText(getApplicationContext(), "Sufficient data not available", Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);

    }


    /**
     * Looks up every view and wires the like toggle, buy link and collection listeners. It must
     * run before start and before any request callback touches these views.
     */
    public void initialize() {

        detailpage_main_headerlayout = (RelativeLayout) findViewById(R.id.detailpage_main_headerlayout);
        rel_heart=(RelativeLayout)findViewById(R.id.rel_heart);
        mSlider = (SliderLayout) findViewById(R.id.detailpage_image_slider);
        lnr_detail_addtocartlayout_=(LinearLayout)findViewById(R.id.lnr_detail_addtocartlayout_);
        img_fav = (CheckBox) findViewById(R.id.img_fav);
        image_prod=(ImageView)findViewById(R.id.image_prod);
        img_detail_back = (ImageView) findViewById(R.id.img_detail_back);
        detailpage_full_screen = (RelativeLayout) findViewById(R.id.detailpage_full_screen);


        txt_discount_price_ = (TextView) findViewById(R.id.txt_discount_price_);
        txt_buy_retailer = (TextView) findViewById(R.id.txt_buy_retailer);
        txt_detail_prdtname = (TextView) findViewById(R.id.txt_detail_prdtname);
        txt_detail_brand = (TextView) findViewById(R.id.txt_detail_brand);
        txt_detail_retailer = (TextView) findViewById(R.id.txt_detail_retailer);
        txt_detail_prdtdescription = (TextView) findViewById(R.id.txt_detail_prdtdescription);

        // These fields still hold their initial empty strings here; the real values arrive later
        // with the asynchronous product response.
        txt_detail_prdtname.setText(str_prod_name);
        txt_detail_brand.setText(str_brand);
        txt_detail_retailer.setText(str_retailer_name);
        txt_detail_prdtdescription.setText(str_descp);

        txt_discount_price = (TextView) findViewById(R.id.txt_discount_price);
        rel_no_internet=(RelativeLayout)findViewById(R.id.rel_no_internet_connection);
        rel_main_layout=(RelativeLayout)findViewById(R.id.detailpage_main_layout);

        // The heart area forwards its taps to the checkbox, so both act as one like control.
        rel_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_fav.performClick();
            }
        });

        img_fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // isPressed is true only for a real touch. Checked-state changes made from code,
                // such as restoring the loaded favourite state or rolling back after a failed
                // request, therefore send no request.
                if (buttonView.isPressed() && arr_detail != null && !arr_detail.isEmpty()) {
                    if(isChecked){
                        // The like state is sent for the first loaded product. Until arr_detail is
                        // filled, a tap sends nothing.
                        favProduct("https://www.storefront.example/android/v10/like-unlike-product", arr_detail.get(0).getPrdt_id(),userId,1);

                    }else{
                        favProduct("https://www.storefront.example/android/v10/like-unlike-product", arr_detail.get(0).getPrdt_id(),userId,0);

                    }

                }

            }
        });



        lnr_detail_addtocartlayout_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(DetailPageProduct.this, Web_class.class);
                // Opens the retailer's page in the in-app web screen using the link taken from the
                // product response.
                intent.putExtra("web_link", str_click_url);
                startActivity(intent);



            }
        });

        layoutCollection = (LinearLayout) findViewById(R.id.layoutCollection);
        layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectionDialog();
            }
        });

        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);


    }


    /**
     * Builds jsn_array_images from every pojo in the list, or from the single image alone when the
     * list is empty. org_image always holds only the single image. For example, an empty list and
     * image "a" give both arrays ["a"].
     */
    public void json_images(ArrayList<DetailPage_Pojo> arr_list_images, String single_image) throws JSONException {
        //create an array
        jsn_array_images = new JSONArray();
        org_image = new JSONArray();

        if (arr_list_images.size() > 0) {

            for (int i = 0; i < arr_list_images.size(); i++) {
                jsn_array_images.put(arr_list_images.get(i));
            }
        } else {
            jsn_array_images.put(single_image);
        }

        org_image.put(single_image);
    }


    public void stopRotateImage(ImageView view) {
        view.clearAnimation();
    }

    /**
     * Loads the rotation animation anew on each call. A null view gives a NullPointerException,
     * which is caught and logged, so nothing spins.
     */
    public void startRotateImage(ImageView view) {

        try {
            animation = AnimationUtils.loadAnimation(DetailPageProduct.this, R.anim.rotate_about_centre_point);
            view.startAnimation(animation);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        this.isInternetConnected=isConnected;
        // Still on the offline layout: the product request was never sent, so start sends it.
        if (isConnected && rel_no_internet.getVisibility() == View.VISIBLE) {
            start();
        }
    }

    /**
     * Handles taps on the buy label, discount price and full-screen area. Before the product
     * loads, arr_detail or list_images is null; the resulting NullPointerException is caught and
     * logged and the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == txt_buy_retailer) {



                if (txt_buy_retailer.getText().toString().equalsIgnoreCase("Add to cart")) {


                    // Buying one's own product is refused with a dialog instead of a request.
                    if (userId.equalsIgnoreCase((arr_detail.get(0).getSeller_id()))) {

                        showDialog(getResources().getString(R.string.txt_addtocart_ownproduct));
                    } else {

                        String price="";
                        // The deal amount is used when it is set and is not the literal "0" stored
                        // for no deal; otherwise the sale price is sent. For example, deal "12.50"
                        // sends "12.50", while deal "0" with sale "15.00" sends "15.00".
                        if(!arr_detail.get(0).getPrdt_dealAmount().equals("") && !arr_detail.get(0).getPrdt_dealAmount().equals("0")){
                            price=arr_detail.get(0).getPrdt_dealAmount();
                        }else{
                            price=arr_detail.get(0).getPrdt_sale_price();
                        }

                        addtoCart("https://www.storefront.example/android/json/v10/cartadd",arr_detail.get(0).getPrdt_id(),userId,price);

                    }



                }

            } else if(v==txt_discount_price)   {

                // The offer screen opens only when the loaded product reports an active offer.
                if(arr_detail.get(0).isOffer_status()){
                    startActivity(new Intent(DetailPageProduct.this,Activity_offer_sent.class));
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }

            }

            if (v == detailpage_full_screen) {

                // This check is separate from the chain above, so a full-screen tap is handled in
                // its own branch. The preview opens only when there is at least one image entry.
                if (list_images.size() > 0) {
                    Intent intent = new Intent(DetailPageProduct.this, Activity_ImagePreview.class);
                    intent.putExtra("array_images", list_images);
                    intent.putExtra("looks_image", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }

            } else if (v == img_detail_back) {
                finish();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Hides the product layout while a request is in flight; stopLoad reverses this.
     */
    public void startLoad(){
        rel_main_layout.setVisibility(View.GONE);
    }

    void start(){

        // Connectivity is checked once at creation. A later reconnect runs this again only if the
        // offline layout is still shown.
        if(isInternetConnected) {
            rel_no_internet.setVisibility(View.GONE);
            rel_main_layout.setVisibility(View.VISIBLE);

            //socket
            getRewardPoints_Socket();
            getCartCount_socket();

            ProductResponse("https://www.storefront.example/android/json/v10/products_aff",item_pojo.getSlug(),userId);
        }else{
            rel_no_internet.setVisibility(View.VISIBLE);
            rel_main_layout.setVisibility(View.GONE);
        }

        // Registers for connectivity callbacks on both branches, so a later reconnect can call
        // start again.
        AppController.getInstance().setConnectivityListener(this);

    }

    public void stopLoad(){
        rel_main_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showDialog, confirming this alert also closes the activity.
     */
    public void showAlert(String message){

        final PkDialog mDialog = new PkDialog(DetailPageProduct.this);
        mDialog.setDialogTitle(getResources().getString(R.string.alert));
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                DetailPageProduct.this.finish();
            }
        });
        mDialog.show();
    }

    /**
     * Turns HTML lists into plain text. Each opening li adds a newline, a tab and a bullet, and
     * each closing ul adds a newline, so "<ul><li>A</li><li>B</li></ul>" renders as two bulleted
     * lines followed by a blank line.
     */
    public class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag,
                              Editable output, XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) output.append("\n");
            if (tag.equals("li") && opening) output.append("\n\t\u2022");
        }
    }

    @Override
    public void _ReplyComment(DetailComment_Pojo pojo) {
    }


    /**
     * Posts an offer from one user to the seller for a product. On status "1" it closes the offer
     * dialog and opens the offer-sent screen with "from" set to "offer_sent". On any other status
     * it shows a toast and closes the dialog.
     */
    public void makeOffer(String url, final String prdt_id, final String from_userId, final String offerAmount, final String seller_id, final Dialog make_offer){

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                System.out.println("----------make offer response-------" +response);
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(response);

                    String str_status = jobj.getString("status");

                    // Only the exact status "1", ignoring case, counts as success; any other value
                    // takes the retry toast path.
                    if (str_status.equalsIgnoreCase("1")) {

                        if(make_offer.isShowing()){
                            make_offer.dismiss();
                        }

                        Intent intent=new Intent(DetailPageProduct.this,Activity_offer_sent.class);
                        intent.putExtra("from","offer_sent");
                        startActivity(intent);
                    }else{

                        Toast.makeText(DetailPageProduct.this,"Please try again",Toast.LENGTH_SHORT).show();
                        make_offer.dismiss();

                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }


                // Runs after the try block, so the spinner is dismissed even when the response
                // cannot be parsed.
                pdialog.dismiss();
            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                pdialog.dismiss();
                VolleyErrorAlert.handleVolleyError(DetailPageProduct.this,error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                System.out.println("-----productId----" +prdt_id);
                System.out.println("-----from----" +from_userId);
                System.out.println("-----offerAmount----" +offerAmount);
                System.out.println("-----to----" +seller_id);

                // The server expects the keys productId, from, offerAmount and to, with "to"
                // holding the seller id.
                params.put("productId", prdt_id);
                params.put("from", from_userId);
                params.put("offerAmount", offerAmount);
                params.put("to",seller_id);
                return params;
            }
        };
        System.out.println("----------make offer call-------" +url);
        pdialog=new SpotsDialog(DetailPageProduct.this,R.style.Custom);
        pdialog.show();


        // Volley's backoff adds timeout times multiplier after each failure. So the first attempt
        // waits 30 s and the single retry waits 60 s, about 90 s in the worst case. The same
        // policy is used for every request on this screen but the like toggle.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        AppController.getInstance().addToRequestQueue(sr);





    }


    /**
     * Posts the product and user ids to the like endpoint. The flag is not part of the request; it
     * only chooses the local count change on success and the checkbox state restored on failure.
     */
    public void favProduct(String url, final String prdt_id, final String userId, final  int like_or_dislike){

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                System.out.println("----------fav product response-------" +response);
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(response);

                    String str_status = jobj.getString("status");

                    if (str_status.equalsIgnoreCase("1")) {

                        // A flag of 1 raises the stored like count by one and marks the product as
                        // a favourite. Any other flag lowers it by one and clears the mark. For
                        // example, "12" becomes "13" or "11". A missing or empty count counts as
                        // 0, so a first like gives "1".
                        if(like_or_dislike==1){
                            int  int_like_count=0;
                            if(arr_detail.get(0).getPrdt_like_count()!=null&& !arr_detail.get(0).getPrdt_like_count().equals("")){
                                int_like_count=Integer.parseInt(arr_detail.get(0).getPrdt_like_count());
                            }

                            int  count_like=int_like_count+1;

                            arr_detail.get(0).setPrdt_favStatus(true);
                            arr_detail.get(0).setPrdt_like_count(""+count_like);

                        }else{
                            int  int_like_count=0;
                            if(!arr_detail.get(0).getPrdt_like_count().equals("")){
                                int_like_count=Integer.parseInt(arr_detail.get(0).getPrdt_like_count());
                            }
                            int  count_like=int_like_count-1;

                            arr_detail.get(0).setPrdt_like_count(""+count_like);
                            arr_detail.get(0).setPrdt_favStatus(false);
                            arr_detail.get(0).setPrdt_like_count(""+count_like);

                        }




                    }


                }catch (JSONException e) {
                    e.printStackTrace();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                    }
                }, 2000);


            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Restores the checkbox to its state before the tap: a failed like unchecks it and
                // a failed unlike checks it again. Because this change is not a press, it sends no
                // new request.
                img_fav.setChecked(like_or_dislike==0);
                VolleyErrorAlert.handleVolleyError(DetailPageProduct.this,error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                System.out.println("-----product_id----" +prdt_id);
                System.out.println("-----user_id----" +userId);

                // Unlike the other requests here, this one also sends explicit form, app version
                // and app type headers.
                params.put("product_id", prdt_id);
                params.put("user_id", userId);

                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };

        System.out.println("----------fav product call-------" +url);


        // No retry, so a failed like is reported after a single 30 s attempt and the checkbox is
        // rolled back.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000,0,1.0f));
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Posts a request for the referral reward settings, carrying an empty payload, to the default
     * EventBus; any subscriber for SendMessageEvent handles the delivery.
     */
    private void getRewardPoints_Socket() {

        JSONObject obj = new JSONObject();
        SendMessageEvent event = new SendMessageEvent();
        event.setEventName("get_referral_reward_settings");
        event.setMessageObject(obj);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts a cart count request for the current user. A JSONException while building the payload
     * is logged and no event is posted.
     */
    private void getCartCount_socket() {

        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            SendMessageEvent ev = new SendMessageEvent();
            ev.setEventName("mobileCartCount");
            ev.setMessageObject(object);
            EventBus.getDefault().post(ev);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a one-item cart add at the given price. On status "1" it shows a confirmation and
     * stores the returned cart count. Otherwise it toasts the server's message, and it dismisses
     * the spinner in every case.
     */
    public void addtoCart(String url, final String prdt_id, final String userId, final String price){

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(response);


                    String str_status = jobj.getString("status");
                    // The message is read before the status is checked, so a reply without
                    // "message" throws, skips both branches and only logs; the spinner is still
                    // dismissed after the catch.
                    String str_message = jobj.getString("message");

                    if (str_status.equalsIgnoreCase("1")) {

                        String str_cart_count =jobj.getString("cartcount");
                        showDialog("Item Added to cart");

                        // An empty count or a count of "0" is not saved, so the stored cart count
                        // keeps its earlier value.
                        if (!str_cart_count.equalsIgnoreCase("") && !str_cart_count.equalsIgnoreCase("0")) {

                            sessionManager.saveCartCount(str_cart_count);
                        }

                    }else {
                        Toast.makeText(getApplicationContext(),str_message,Toast.LENGTH_SHORT).show();
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }

                pdialog.dismiss();
                System.out.println("----------add to cart--response-------" +response);
            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                pdialog.dismiss();
                VolleyErrorAlert.handleVolleyError(DetailPageProduct.this,error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("id",prdt_id);
                params.put("user",userId);
                // The quantity is always one; repeated adds are separate requests.
                params.put("qty","1");
                params.put("price", price);


                System.out.println("--------id-----" +prdt_id);
                System.out.println("--------user-----" +userId);
                System.out.println("--------qty-----1");
                System.out.println("--------price-----" +price);


                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };

        System.out.println("--------add to cart call---------" +url);
        pdialog=new SpotsDialog(DetailPageProduct.this,R.style.Custom);
        pdialog.show();

        sr.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        AppController.getInstance().addToRequestQueue(sr);

    }


    /**
     * Plain alert whose OK button only closes the dialog and leaves the activity open.
     */
    public void showDialog(String message){
        final PkDialog mDialog = new PkDialog(DetailPageProduct.this);
        mDialog.setDialogTitle(getResources().getString(R.string.action_alert));
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }





    /**
     * Copied from the loaded product when its seller id is non-null, and otherwise left as an
     * empty string.
     */
    String SellerId="";

    /**
     * Fetches the product by slug and look slug and, on status "1" with a non-empty "data" object,
     * builds one DetailPage_Pojo and renders it. Any JSONException aborts the rest of the parse
     * and shows the empty layout, so a single missing required key hides the whole product.
     */
    public void ProductResponse(String url, final String slug, final String userId){

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject	jobj = new JSONObject(response);

                    System.out.println("-------------Detail_Page_response ----------" +jobj);
                    String  str_status = jobj.getString("status");

                    if (str_status.equalsIgnoreCase("1")) {


                        // The collection button appears as soon as the status is "1", before the
                        // data is checked.
                        layoutCollection.setVisibility(View.VISIBLE);

                        JSONObject jobj_data = jobj.getJSONObject("data");
                        if (jobj_data.length() > 0) {

                            DetailPage_Pojo pojo = new DetailPage_Pojo();

                            // Earlier results are discarded only when the new data object is
                            // non-empty; an empty "data" object keeps the previous list.
                            arr_detail = new ArrayList<>();

                            // Without "ProductData" the empty layout is shown, but the still-empty
                            // pojo is stored and rendered below anyway.
                            if (jobj_data.has("ProductData")) {

                                JSONObject jobj_prdtdata = jobj_data.getJSONObject("ProductData");

                                if (jobj_prdtdata.length() > 0) {

                                    JSONObject jobj_prdt_detail = jobj_prdtdata.getJSONObject("productDetails");

                                    if (jobj_prdt_detail.length() > 0) {

                                        // getString throws on a missing key, so _id, name, slug,
                                        // share_url, comments, product_likes, link, retailer_name,
                                        // dealAmount, price and images are all required.
                                        // Description, brand, designer and userFavourite are
                                        // optional.
                                        pojo.setPrdt_id(jobj_prdt_detail.getString("_id"));
                                        pojo.setPrdt_name(jobj_prdt_detail.getString("name"));
                                        pojo.setPrdt_slug(jobj_prdt_detail.getString("slug"));

                                        if(jobj_prdt_detail.has("description")){
                                            pojo.setPrdt_description(jobj_prdt_detail.getString("description"));
                                        }


                                        // The share path from the server is relative and gets the
                                        // site root prefixed.
                                        pojo.setPrdt_share_url("https://www.storefront.example/"+jobj_prdt_detail.getString("share_url"));
                                        pojo.setPrdt_comment_count(jobj_prdt_detail.getString("comments"));
                                        pojo.setPrdt_like_count(jobj_prdt_detail.getString("product_likes"));

                                        str_click_url = jobj_prdt_detail.getString("link");

                                        str_retailer_name = jobj_prdt_detail.getString("retailer_name");

                                        // A non-zero deal amount is stored with two decimals, so
                                        // "12.5" becomes "12.50". A zero deal is stored as the
                                        // literal "0", which the price checks later compare
                                        // against. String.format uses a fixed locale, so the
                                        // decimal separator is always a point.
                                        if(!jobj_prdt_detail.getString("dealAmount").equalsIgnoreCase("0")){

                                            Double temp = Double.parseDouble(jobj_prdt_detail.getString("dealAmount"));
                                            pojo.setPrdt_dealAmount(jobj_prdt_detail.getString("dealAmount"));

                                            pojo.setPrdt_dealAmount(String.format(Locale.US, "%.2f", temp));
                                        }else{
                                            pojo.setPrdt_dealAmount("0");
                                        }

                                        // Shows the deal amount for now; a non-empty regular price
                                        // replaces it further down.
                                        txt_discount_price_.setText(pojo.getPrdt_dealAmount());

                                        if(jobj_prdt_detail.has("brand_name")){
                                            pojo.setStr_brand(jobj_prdt_detail.getString("brand_name"));
                                        }

                                        if(jobj_prdt_detail.has("retailer_name")){
                                            pojo.setStr_retailer(jobj_prdt_detail.getString("retailer_name"));
                                        }

                                        // Only the string "1" marks the product as a favourite; a
                                        // missing key or any other value means not liked.
                                        if(jobj_prdt_detail.has("userFavourite") && jobj_prdt_detail.getString("userFavourite").equalsIgnoreCase("1")){
                                            pojo.setPrdt_favStatus(true);
                                        }else{
                                            pojo.setPrdt_favStatus(false);
                                        }


                                        // An empty price object leaves both the sale and the
                                        // regular price unset. Otherwise a missing sale price
                                        // becomes an empty string, and "regular" must be present.
                                        JSONObject jobj_price = jobj_prdt_detail.getJSONObject("price");

                                        if (jobj_price.length() > 0) {

                                            if(jobj_price.has("sale")){
                                                pojo.setPrdt_sale_price(String.format(Locale.US, "%.2f",Double.parseDouble(jobj_price.getString("sale"))));
                                            }else{
                                                pojo.setPrdt_sale_price("");
                                            }

                                            // "12.5" becomes "12.50". This call passes no locale,
                                            // so the decimal separator follows the device's
                                            // default locale.
                                            pojo.setPrdt_regular_price(String.format("%.2f",Double.parseDouble(jobj_price.getString("regular"))));

                                        }

                                        str_price = pojo.getPrdt_regular_price();

                                        // The images array must exist. If it is empty, no image
                                        // list is set on the pojo.
                                        JSONArray jarr_imagelist = jobj_prdt_detail.getJSONArray("images");
                                        ArrayList<String> arr_images = null;

                                        if (jarr_imagelist.length() > 0) {

                                            arr_images = new ArrayList<>();

                                            for (int i = 0; i < jarr_imagelist.length(); i++) {
                                                JSONObject jobj_eachimage = jarr_imagelist.getJSONObject(i);

                                                // "url258" takes precedence over "url" and is
                                                // URL-decoded. A present but empty value adds
                                                // nothing, while an entry with neither key adds ""
                                                // as a placeholder. For example,
                                                // [{url258:"a%20b"},{url:"c"},{}] yields ["a
                                                // b","c",""].
                                                if(jobj_eachimage.has("url258")){


                                                    if(!jobj_eachimage.getString("url258").equals("")){
                                                        arr_images.add(URLDecoder.decode(jobj_eachimage.getString("url258")));
                                                    }

                                                }else  if(jobj_eachimage.has("url")){

                                                    if(!jobj_eachimage.getString("url").equals("")){
                                                        arr_images.add(jobj_eachimage.getString("url"));
                                                    }


                                                }else{
                                                    arr_images.add("");
                                                }



                                            }
                                            pojo.setImage_array(arr_images);
                                        }

                                        // With a designer object, only the name is set, falling
                                        // back to an empty string. Without one, both the slug and
                                        // the name are set to empty strings, which the attribute
                                        // line below relies on.
                                        if(jobj_prdt_detail.has("designer")){

                                            JSONObject jobj_desingner= jobj_prdt_detail.getJSONObject("designer");
                                            if(jobj_desingner.has("name")){
                                                pojo.setDesingnerName(jobj_desingner.getString("name"));
                                            }else{
                                                pojo.setDesingnerName("");
                                            }

                                        }else{
                                            pojo.setDesingerSlug("");
                                            pojo.setDesingnerName("");
                                        }



                                    }
                                }
                            }else{
                                emptyLayout.setVisibility(View.VISIBLE);
                            }

                            // stopLoad runs for every non-empty data object, whether or not a
                            // product was parsed.
                            stopLoad();
                            arr_detail.add(pojo);

                            // A non-empty regular price replaces the deal amount written into the
                            // same view earlier.
                            if(!str_price.equals("")&&str_price!=null){
                                txt_discount_price_.setText(str_price);
                            }

                            // The buy label takes the retailer name from the response, for example
                            // "Buy at Shop".
                            txt_buy_retailer.setText("Buy at " +str_retailer_name);

                            if (arr_detail != null && arr_detail.size() > 0) {

                                if (arr_detail.get(0).getSeller_id() != null) {
                                    SellerId = arr_detail.get(0).getSeller_id();
                                }

                                // Slides from an earlier load are removed before the new images
                                // are added.
                                mSlider.removeAllSliders();

                                // Done from code, so the isPressed guard in the checkbox listener
                                // keeps this from sending a like request.
                                if (arr_detail.get(0).isPrdt_favStatus()) {
                                    img_fav.setChecked(true);
                                } else {
                                    img_fav.setChecked(false);
                                }


                                // All three prices must differ from the literal "0" for the deal
                                // to be shown with a dollar sign at 11sp. For example, deal
                                // "12.50", sale "15.00" and regular "20.00" show "$12.50". With
                                // deal "0", the next branch hides the view whether or not sale and
                                // regular match.
                                if (!arr_detail.get(0).getPrdt_dealAmount().equals("0") && !arr_detail.get(0).getPrdt_sale_price().equals("0") && !arr_detail.get(0).getPrdt_regular_price().equals("0")) {

                                    //Deal_amount & Sale_price & Regular price
                                    txt_discount_price.setVisibility(View.VISIBLE);
                                    txt_discount_price.setText("$" +arr_detail.get(0).getPrdt_dealAmount());
                                    txt_discount_price.setTextSize(11);

                                } else if (!arr_detail.get(0).getPrdt_regular_price().equals("0") && !arr_detail.get(0).getPrdt_sale_price().equals("0")) {

                                    if (arr_detail.get(0).getPrdt_regular_price().equals(arr_detail.get(0).getPrdt_sale_price())) {
                                        txt_discount_price.setVisibility(View.GONE);
                                        txt_discount_price.setVisibility(View.GONE);
                                    } else {
                                        txt_discount_price.setVisibility(View.GONE);
                                        txt_discount_price.setVisibility(View.GONE);
                                    }

                                }


                                if (arr_detail.get(0).getImage_array().size() > 0) {
                                    for (int arr_pos = 0; arr_pos < arr_detail.get(0).getImage_array().size(); arr_pos++) {

                                        // Empty placeholders are left out of the slider, so the
                                        // slider can have fewer slides than list_images has
                                        // entries: the example ["a b","c",""] gives two slides.
                                        if(!arr_detail.get(0).getImage_array().get(arr_pos).equals("")){
                                            CustomSliderView textSliderView = new CustomSliderView(DetailPageProduct.this);
                                            textSliderView.image(arr_detail.get(0).getImage_array().get(arr_pos)).setScaleType(BaseSliderView.ScaleType.CenterInside).setOnSliderClickListener(DetailPageProduct.this);

                                            mSlider.addSlider(textSliderView);

                                        }

                                    }

                                    // The transformer, indicator, animation and 3.5 s duration are
                                    // set only when there is at least one image entry.
                                    mSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
                                    mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                                    mSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.detailpage_image_slider_indicator));
                                    mSlider.setCustomAnimation(new DescriptionAnimation());
                                    mSlider.setDuration(3500);

                                }

                                // The preview list keeps every entry, including empty
                                // placeholders, in server order.
                                list_images = new ArrayList<>();

                                for (int pos = 0; pos < arr_detail.get(0).getImage_array().size(); pos++) {
                                    list_images.add(arr_detail.get(0).getImage_array().get(pos));
                                }

                                // The literal strings "0" and "null" count as no value; Android's
                                // JSONObject.getString returns "null" for a JSON null. The name
                                // view is then hidden instead of showing that text.
                                if (!arr_detail.get(0).getPrdt_name().equalsIgnoreCase("0") && !arr_detail.get(0).getPrdt_name().equalsIgnoreCase("null")) {
                                    txt_detail_prdtname.setText(arr_detail.get(0).getPrdt_name());
                                } else {
                                    txt_detail_prdtname.setVisibility(View.GONE);
                                }


                                if (arr_detail.get(0).getStr_brand() != null &&
                                        !arr_detail.get(0).getStr_brand().equalsIgnoreCase("0") &&
                                        !arr_detail.get(0).getStr_brand().equalsIgnoreCase("null")) {
                                    txt_detail_brand.setText(arr_detail.get(0).getStr_brand());
                                } else {
                                    txt_detail_brand.setVisibility(View.GONE);
                                }


                                if (arr_detail.get(0).getPrdt_description() != null && !arr_detail.get(0).getPrdt_description().equalsIgnoreCase("null") &&
                                        !arr_detail.get(0).getPrdt_description().equalsIgnoreCase("0")) {
                                    // The description is HTML and is rendered through
                                    // MyHtmlTagHandler for tags that Html does not handle itself.
                                    txt_detail_prdtdescription.setText(Html.fromHtml(arr_detail.get(0).getPrdt_description(), null, new MyHtmlTagHandler()));


                                } else {
                                    txt_detail_prdtdescription.setVisibility(View.GONE);
                                }

                                StringBuilder sb = new StringBuilder(10);

                                if (arr_detail.get(0).getArray_attrList() != null && arr_detail.get(0).getArray_attrList().size() > 0) {

                                    // Joins attributes as "name : value" separated by " | ". For
                                    // example, Color Red and Size M give "Color : Red | Size : M".
                                    for (int att = 0; att < arr_detail.get(0).getArray_attrList().size(); att++) {
                                        if (att == arr_detail.get(0).getArray_attrList().size() - 1) {
                                            sb.append(arr_detail.get(0).getArray_attrList().get(att).getName() + " : " + arr_detail.get(0).getArray_attrList().get(att).getValue());

                                        } else {
                                            sb.append(arr_detail.get(0).getArray_attrList().get(att).getName() + " : " + arr_detail.get(0).getArray_attrList().get(att).getValue() + " | ");
                                        }

                                    }
                                }


                                // The designer is added with a leading separator even when there
                                // are no attributes, giving " | designer : D" on its own. With the
                                // attributes above it becomes "Color : Red | Size : M | designer :
                                // D".
                                if(!arr_detail.get(0).getDesingnerName().equals("")){
                                    sb.append(" | "+"designer"+" : "+arr_detail.get(0).getDesingnerName());
                                }


                                if(sb.toString().length()!=0){
                                    // The retailer view shows this attribute line, not the
                                    // retailer name.
                                    txt_detail_retailer.setText(sb.toString());

                                }else{
                                    txt_detail_retailer.setText("");
                                }

                            }





                        }
                    }else{
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e) {
                    // A parse failure still restores the main layout and also shows the empty
                    // layout.
                    e.printStackTrace();
                    stopLoad();
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }
        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Restores the main layout before the shared Volley error handler reports the
                // failure.
                stopLoad();
                VolleyErrorAlert.handleVolleyError(DetailPageProduct.this,error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                System.out.println("-------slug---" +slug);
                System.out.println("-------userId---" +DetailPageProduct.this.userId);



                params.put("slug", slug);
                // The look slug may be null when the intent had no "setslug" extra.
                params.put("lookslug",setSlug);
                // Reads the activity's userId field rather than the method argument; start passes
                // the same field, so the two match.
                params.put("userId",DetailPageProduct.this.userId);

                return params;
            }
        };


        // The main layout stays hidden until a response arrives. stopLoad runs on the success path,
        // the JSON error path and the request error path. An empty "data" object leaves the screen
        // as startLoad left it.
        startLoad();
        System.out.println("----------detail page get call-------" +url);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        AppController.getInstance().addToRequestQueue(sr);

    }
}
