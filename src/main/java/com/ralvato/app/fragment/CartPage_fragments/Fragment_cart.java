/*
 * Shows one seller's cart inside a tab: the product list, the price breakdown, and the promo code,
 * reward point and earnings deductions the buyer can apply or remove. The cart data arrives
 * through newInstance as a parcelable. onCreateView binds the views, and setData writes the server
 * values into labels. setSubTotal and setTotalPay then recompute the totals by parsing those
 * labels back into numbers. Each apply or remove tap sends a Volley request through the shared
 * AppController queue and, on a status of "1", rewrites the matching label and recomputes the
 * totals. Removing a product reloads the whole cart from the checkout endpoint, and an empty or
 * failed reload asks the host activity to delete this tab.
 */
package com.ralvato.app.fragment.CartPage_fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.CartPage_Adapter.Cart_Product_Adapter;
import com.ralvato.app.java.Checkout_AddressPage;
import com.ralvato.app.pojo.CartPage_Pojo.Detail_Product_Single;
import com.ralvato.app.pojo.CartPage_Pojo.cart_main_pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CartRemove so the product adapter can report removals back here; each instance serves
 * the one seller named by SellerId in its cart data.
 */
public class Fragment_cart extends Fragment implements View.OnClickListener, Cart_Product_Adapter.CartRemove {

    /**
     * Product rows; the list gets a new adapter each time JsonRequest reloads the cart
     * successfully.
     */
    ExpandableHeightListView lst_PrdtDetails;
    /**
     * Products of this cart; it becomes null after a reload with no products or a failed status,
     * and that case triggers deleteView on the host.
     */
    List<Detail_Product_Single> cart_prdts;

    Cart_Product_Adapter cat_adapter;
    /**
     * Money labels hold text like "$ 12.50" or "- $ 3.00". setSubTotal and setTotalPay parse them
     * back after stripping "$" and "-", so any text placed in them must keep that form or parsing
     * throws NumberFormatException.
     */
    TextView txt_price, txt_subTotal, txt_discount, txt_shipping, txt_topItemCount, txt_topTotal;
    TextView txt_availReward_label, txt_availearnLabel, txt_avail_earning, txt_strikeShipping, txt_disountLabel, txt_totalPay;
    TextView txt_applypromo, txt_applyearn, txt_applyreward, txt_rewardPoint_price, txt_promoPrice, txt_earnPrice;
    /**
     * Only edt_userEarning is limited by DecimalDigitsInputFilter in initialize; the promo and
     * reward fields take free text.
     */
    EditText edt_rewardPoints, edt_promoCode, edt_userEarning;

    LinearLayout lnr_checkout;
    ScrollView scroll_fragment_prcdlist;
    RelativeLayout rel_applyReward, rel_applyPromo, rel_applyEarning, rel_fragment_topcartlayout;

    String itemsCount = "", totalPrice = "", mParam1;
    /**
     * userEarnings holds the buyer's remaining earnings balance as a plain decimal string;
     * updateEarnings lowers or raises it after each apply or remove and rewrites txt_avail_earning
     * with it.
     */
    String userRewardPoints = "", userEarnings = "", point_value = "", Pstatus = "", Pmessage = "", Pdiscount = "";
    String Rstatus = "", Rmessgae = "", Estatus = "", Emessgae = "", discount_percentage = "";
    /**
     * pay_currentShopId comes from the arguments, and a non-empty value sends the user straight to
     * the address page. CartId is posted to the earnings and reward endpoints, while CartsId goes
     * into the promo query strings.
     */
    String UserId, SellerId, productid, status, CartId, CartsId, IsVerified,pay_currentShopId="";
    Context context;

    /**
     * Implemented by the host activity; deleteView receives this fragment's tab position taken
     * from frag_position.
     */
    public interface I_tabRemove {
        void deleteView(int position);
    }

    /**
     * mCallback holds the host, cast in onAttach; JsonRequest calls its deleteView when the
     * reloaded cart comes back empty or with a failed status.
     */
    I_tabRemove mCallback, remove_callback;

    /**
     * data1 is the cart currently shown. JsonRequest replaces it after a reload, and the checkout
     * tap reads ship cost and bundle discount from it.
     */
    cart_main_pojo data1;
    StringRequest request;
    SessionManager session;
    Common_Loader loader;
    /**
     * Tab index passed in through newInstance and handed back to the host in deleteView.
     */
    int frag_position;
    Activity activity;

    /**
     * One field per kind of deduction; the apply and remove requests for the same kind overwrite
     * the same field.
     */
    StringRequest str_applyRewards, str_applyEarning, str_applyPromo;


    @Override
    public void RemoveItem(String prdtID) {
        JsonRequest("https://www.storefront.example/android/v10/checkout", UserId, SellerId);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement I_tabRemove; otherwise attaching fails with a ClassCastException
        // whose message names the context.
        try {
            mCallback = (I_tabRemove) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MyInterface ");
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        // Keeps the host activity reference in the activity field before the superclass call.
        this.activity = activity;
        super.onAttach(activity);
    }


    /**
     * The fragment must be created through this method. onCreate reads the cart, shop id and tab
     * position from these bundle keys, and onCreateView dereferences data1 without a null check.
     * strarg must not be null, since onCreateView calls equalsIgnoreCase on it; an empty string
     * shows the cart normally.
     */
    public static Fragment_cart newInstance(cart_main_pojo data, String strarg, int val) {

        Fragment_cart fragment = new Fragment_cart();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arrayList", data);
        bundle.putString("shop_ID", strarg);
        bundle.putInt("frag_position", val);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        // Without arguments data1 stays null and onCreateView fails at data1.getSellerId;
        // cart_prdts starts as the list held inside the parcelable cart.
        if (getArguments() != null) {
            data1 = getArguments().getParcelable("arrayList");
            pay_currentShopId=getArguments().getString("shop_ID");
            cart_prdts = data1.getArr_list();
            frag_position = getArguments().getInt("frag_position");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);

        // The session is read and the views are bound before setData, which needs session,
        // IsVerified and every label. IsVerified must be non-null because setData calls
        // equalsIgnoreCase on it.
        context = getActivity();
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.get_login_status();
        UserId = user.get("userId");
        IsVerified = user.get("is_verified");
        initialize(rootView);
        SellerId = data1.getSellerId();
        CartId = data1.getCart_id();
        CartsId = data1.getCartsId();

        scroll_fragment_prcdlist.setVisibility(View.VISIBLE);
        rel_fragment_topcartlayout.setVisibility(View.VISIBLE);


        // The loader is created here and shown by JsonRequest, so RemoveItem can only reload after
        // onCreateView has run.
        loader = new Common_Loader(getActivity());

        // setData runs before the adapter is built; it fills the labels and recomputes both totals
        // from them.
        setData(data1);
        // The adapter gets this fragment as its CartRemove callback, so a removal in a row lands
        // in RemoveItem.
        cat_adapter = new Cart_Product_Adapter(getActivity(), cart_prdts, UserId, productid, SellerId, this);
        lst_PrdtDetails.setExpanded(true);
        lst_PrdtDetails.setAdapter(cat_adapter);



        // A shop id passed in means checkout was requested directly for that shop
        if(!pay_currentShopId.equalsIgnoreCase("")){
            // The host activity is finished right after the address page starts, so the cart
            // screen is not returned to with the back key.
            Intent intent = new Intent(context, Checkout_AddressPage.class);
            intent.putExtra("shop_id", SellerId);
            startActivity(intent);
           getActivity().finish();
           getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
        }



        return rootView;
    }


    /**
     * Writes the cart values into the views in a fixed order: balances, totals, shipping, item
     * count, bundle discount, promo, reward and earnings, and then recomputes subtotal and total
     * from the labels. A null field leaves its label unchanged, except strike shipping, which is
     * hidden. An empty or "0" value writes a "$ 0.00" form so the later parsing still finds a
     * number.
     */
    public void setData(cart_main_pojo data) {

        // userRewardPoints is read again from the session on every call, unlike userEarnings,
        // which keeps its running value.
        HashMap<String, String> earning_reward = session.getRewardEarnings();
        userRewardPoints = earning_reward.get("reward_point");
        // The stored value only seeds the balance; afterwards updateEarnings keeps it current.
        if ("".equals(userEarnings)) {
            userEarnings = earning_reward.get("user_earnings");
        }
        point_value = session.getPoint_value();



        // Unverified users see fixed redeem prompts instead of their balances.
        if(IsVerified.equalsIgnoreCase("No")){
            txt_availReward_label.setText(context.getResources().getString(R.string.txt_redeem_reward_cart));
            txt_avail_earning.setText(context.getResources().getString(R.string.txt_redeem_earning_cart));

        }
else {

            if (!userRewardPoints.equals("")) {

                if (!point_value.equals("")) {

                    // The worth shown next to the points is point value times point count. With
                    // point_value "0.05" and 200 points the label reads "Available Reward Points
                    // 200 (=$ 10.0)", because the Float is concatenated without formatting.
                    Float user_rewardPoint_value = Float.parseFloat(point_value);
                    Float user_rewardPoint = Float.parseFloat(userRewardPoints);
                    Float total_reward_value = user_rewardPoint_value * user_rewardPoint;

                    txt_availReward_label.setText("Available Reward Points " + userRewardPoints + " (=$ " + total_reward_value + ")");

                } else {
                    txt_availReward_label.setText("Available Reward Points " + userRewardPoints);

                }
            }

            // A balance of "0" or an empty balance leaves the earnings label unchanged.
            if (!userEarnings.equals("") && !userEarnings.equals("0")) {
                txt_avail_earning.setText("Available Earnings $" + userEarnings);
            }
        }

        // With a non-empty total, txt_price takes the subtotal and both total labels take the cart
        // total. setTotalPay at the end overwrites both totals with the recomputed value whenever
        // it can run.
        if (data.getCart_total() != null) {
            if (!data.getCart_total().equalsIgnoreCase("")) {
                txt_topTotal.setVisibility(View.VISIBLE);
                txt_price.setVisibility(View.VISIBLE);
                if (data.getSubtotal() != null) {
                    txt_price.setText("$ " + data.getSubtotal());
                }
                txt_topTotal.setText("Total : $ " + data.getCart_total());
                txt_totalPay.setText("$ " + data.getCart_total());
            } else {
                txt_topTotal.setVisibility(View.GONE);
                // An empty total sets the price to "$ 0.00" so setSubTotal can still parse it.
                txt_price.setText("$ 0.00");
            }
        }
        if (data.getStrikeShipCost() != null) {
            if (!data.getStrikeShipCost().equalsIgnoreCase("")) {
                txt_strikeShipping.setVisibility(View.VISIBLE);
                // The strike-through paint flag shows the original shipping cost crossed out;
                // String.format here uses the default locale.
                txt_strikeShipping.setPaintFlags(txt_strikeShipping.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                Float strikeshipcost = Float.parseFloat(data.getStrikeShipCost());
                txt_strikeShipping.setText("$" + String.format("%.2f", strikeshipcost));


            }
        } else {
            txt_strikeShipping.setVisibility(View.GONE);
        }

        if (data.getCart_prdtQuantity() != null) {
            // The item count is the number of product entries, as set by JsonRequest from the
            // products array length.
            if (!data.getCart_prdtQuantity().equalsIgnoreCase("")) {
                txt_topItemCount.setVisibility(View.VISIBLE);
                txt_topItemCount.setText("Item ( " + data.getCart_prdtQuantity() + " )");
            } else {
                txt_topItemCount.setVisibility(View.GONE);
            }

        }

        if (data.getShip_cost() != null) {
            // Shipping of "0" or empty becomes "$ 0.00" rather than hiding the label, so
            // setSubTotal always finds a number there.
            if (!data.getShip_cost().equalsIgnoreCase("") && !data.getShip_cost().equalsIgnoreCase("0")) {
                txt_shipping.setVisibility(View.VISIBLE);
                Float shipcost = Float.parseFloat(data.getShip_cost());
                txt_shipping.setText("$" + String.format(Locale.US, "%.2f", shipcost));

            } else {
                txt_shipping.setText("$ 0.00");
            }
        }

        if (data.getBundleDiscount() != null) {
            if (!data.getBundleDiscount().equalsIgnoreCase("") && !data.getBundleDiscount().equalsIgnoreCase("0")) {
                txt_discount.setVisibility(View.VISIBLE);
                // This "- X" text is overwritten by the second bundle discount block below with "-
                // $X".
                txt_discount.setText("- " + data.getBundleDiscount());

                // The percentage is discount over subtotal, rounded to hundredths and then cut to
                // a whole number by integer division. Discount 5 on subtotal 50 gives 0.1, then
                // 10.0, then Math.round(1000.0) = 1000, and 1000 / 100 = 10, so the label reads
                // 10%. A value of 12.345 would give 1235 / 100 = 12. The subtotal must parse as a
                // number here.
                Float bundle_discount = Float.parseFloat(data.getBundleDiscount());
                Float subtotal = Float.parseFloat(data.getSubtotal());


                Float d_price = bundle_discount / subtotal;
                Float discount_price = (d_price * 100);


                int percentage = (Math.round(discount_price * 100) / 100);
                discount_percentage = String.valueOf(percentage);

                txt_disountLabel.setText("Bundle Discount ( " + percentage + "%  )");


            } else {
                txt_discount.setText("- $ 0.00");
            }
        }

        // A promo value is formatted to two decimals with Locale.US. A saved promo code fills the
        // field and switches its action label to remove, which onClick later reads as the state.
        if (data.getPromo_value() != null) {
            if (!data.getPromo_value().equalsIgnoreCase("") && !data.getPromo_value().equalsIgnoreCase("0")) {
                txt_promoPrice.setVisibility(View.VISIBLE);
                Float promo = Float.parseFloat(data.getPromo_value());
                txt_promoPrice.setText("- $" + String.format(Locale.US, "%.2f", promo));


            } else {
                txt_promoPrice.setText("- $ 0.00");
            }
            if (data.getPromo_code() != null) {
                if (!data.getPromo_code().equalsIgnoreCase("")) {
                    edt_promoCode.setText(data.getPromo_code());
                    txt_applypromo.setText(getResources().getString(R.string.txt_remove));

                } else {
                    edt_promoCode.setHint("Promo code");
                }

            }
        }

        // A non-zero applied point count fills the field and flips its action label to remove; the
        // money value comes separately from getRewardPoint_Value.
        if (data.getRewardPoint() != null) {
            if (!data.getRewardPoint().equalsIgnoreCase("") && !data.getRewardPoint().equalsIgnoreCase("0")) {
                edt_rewardPoints.setText(data.getRewardPoint());
                txt_applyreward.setText(getResources().getString(R.string.txt_remove));


            } else {
                edt_rewardPoints.setHint("Reward Points");
            }

        }
        if (data.getRewardPoint_Value() != null) {
            if (!data.getRewardPoint_Value().equalsIgnoreCase("") && !data.getRewardPoint_Value().equalsIgnoreCase("0")) {
                txt_rewardPoint_price.setText("- $" + data.getRewardPoint_Value());

            } else {
                txt_rewardPoint_price.setText("- $ 0.00");
            }
        }

        // This sets the final text of the bundle discount label, which setSubTotal parses after
        // removing "$" and "-".
        if (data.getBundleDiscount() != null) {
            if (!data.getBundleDiscount().equalsIgnoreCase("") && !data.getBundleDiscount().equalsIgnoreCase("0")) {
                txt_discount.setText("- $" + data.getBundleDiscount());


            } else {
                txt_discount.setText("- $ 0.00");
            }
        }
        // Earnings already applied to this cart fill the deduction label and the field, and flip
        // the action label to remove.
        if (data.getEaringValue() != null) {
            if (!data.getEaringValue().equalsIgnoreCase("") && !data.getEaringValue().equalsIgnoreCase("0")) {
                txt_earnPrice.setText("- $" + data.getEaringValue());
                edt_userEarning.setText(data.getEaringValue());
                txt_applyearn.setText(getResources().getString(R.string.txt_remove));

            } else {
                txt_earnPrice.setText("- $ 0.00");
            }
        }

        // The subtotal goes first because setTotalPay reads txt_subTotal.
        setSubTotal();
        setTotalPay();


    }


    /**
     * Binds the views from the inflated layout and registers this fragment as the click listener
     * for the three apply areas and the checkout row. It must run before setData, which writes
     * into these views.
     */
    public void initialize(View view) {
        lst_PrdtDetails = view.findViewById(R.id.lst_cart_prdtlist);
        txt_topItemCount = view.findViewById(R.id.txt_cart_itemcount);
        txt_topTotal = view.findViewById(R.id.txt_cart_itemtotaltop);
        txt_price = view.findViewById(R.id.txt_cart_price);
        txt_discount = view.findViewById(R.id.txt_cart_bundlediscount);
        txt_shipping = view.findViewById(R.id.txt_cart_shipping);
        txt_availReward_label = view.findViewById(R.id.txt_cart_availrewardlabel);
        txt_avail_earning = view.findViewById(R.id.txt_cart_availearninglabel);
        txt_strikeShipping = view.findViewById(R.id.txt_cart_strikeshipping);
        txt_earnPrice = view.findViewById(R.id.txt_cart_earningsvalue);
        txt_promoPrice = view.findViewById(R.id.txt_cart_promovalue);
        txt_rewardPoint_price = view.findViewById(R.id.txt_cart_rewardvalue);
        txt_subTotal = view.findViewById(R.id.txt_cart_subtotal);

        edt_promoCode = view.findViewById(R.id.edt_cart_promocode);
        edt_rewardPoints = view.findViewById(R.id.edt_cart_rewardpoint);
        edt_userEarning = view.findViewById(R.id.edt_cart_userearning);
        // With 8 and 2 the filter keeps earnings input to a short decimal form; see
        // DecimalDigitsInputFilter below.
        edt_userEarning.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});

        rel_applyReward = view.findViewById(R.id.rel_cart_applyreward);
        rel_applyPromo = view.findViewById(R.id.rel_cart_applypromo);
        rel_applyEarning = view.findViewById(R.id.rel_cart_applyearn);
        txt_applypromo = view.findViewById(R.id.txt_cart_applypromo);
        txt_applyearn = view.findViewById(R.id.txt_cart_applyearn);
        txt_applyreward = view.findViewById(R.id.txt_cart_applyreward);
        txt_disountLabel = view.findViewById(R.id.txt_cart_discountlabel);
        txt_totalPay = view.findViewById(R.id.txt_cart_totalpay);
        txt_availearnLabel = view.findViewById(R.id.txt_cart_earnpricelabel);
        scroll_fragment_prcdlist = (ScrollView) view.findViewById(R.id.scroll_fragment_prcdlist);
        rel_fragment_topcartlayout = (RelativeLayout) view.findViewById(R.id.rel_fragment_topcartlayout);

        lnr_checkout = view.findViewById(R.id.lnr_cart_checkout);


        rel_applyReward.setOnClickListener(this);
        rel_applyPromo.setOnClickListener(this);
        rel_applyEarning.setOnClickListener(this);
        lnr_checkout.setOnClickListener(this);


    }


    /**
     * Each apply area compares its action label text with the txt_apply and txt_remove strings. On
     * apply it sends the field value; on remove it clears the deduction on the server. A label
     * holding neither text does nothing, and an empty apply input only shows a toast.
     */
    @Override
    public void onClick(View view) {

        String rewardEnterValue, promoEnterValue, earningEnterValue;
        switch (view.getId()) {
            case R.id.rel_cart_applypromo:
                // The promo code is trimmed here and URL-encoded later in applyPromo.
                promoEnterValue = edt_promoCode.getText().toString().trim();

                if (txt_applypromo.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_apply))) {
                    if (!promoEnterValue.equals("")) {
                        String url_apply_promo = "https://www.storefront.example/android/json/v10/cart/add-coupon";
                        applyPromo(url_apply_promo, promoEnterValue);
                    } else {
                        Toast.makeText(context, "Enter promo code", Toast.LENGTH_SHORT).show();
                    }
                } else if (txt_applypromo.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_remove))) {
                    String url_remove_promo = "https://www.storefront.example/android/json/v10/cart/remove-coupon";
                    removePromoCode(url_remove_promo);
                }


                break;
            case R.id.rel_cart_applyearn:

                earningEnterValue = edt_userEarning.getText().toString().trim();

                if (txt_applyearn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_apply))) {

                    if (!earningEnterValue.equals("")) {
                        String url_apply_earnings = "https://www.storefront.example/android/json/v10/cart/add-earnings";
                        applyUserEarnings(url_apply_earnings, earningEnterValue);
                    } else {
                        Toast.makeText(context, "Enter Earnings", Toast.LENGTH_SHORT).show();
                    }

                } else if (txt_applyearn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_remove))) {
                    String url_remove_earnings = "https://www.storefront.example/android/json/v10/cart/remove-seller-earinings";
                    removeUserEarnings(url_remove_earnings);
                }


                break;
            case R.id.rel_cart_applyreward:

                rewardEnterValue = edt_rewardPoints.getText().toString().trim();

                if (txt_applyreward.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_apply))) {

                    if (!rewardEnterValue.equals("")) {
                        String url_reward_points = "https://www.storefront.example/android/json/v10/cart/add-reward-points";

                        applyReward_points(url_reward_points, rewardEnterValue);
                    } else {
                        Toast.makeText(context, "Enter Reward Points", Toast.LENGTH_SHORT).show();
                    }
                } else if (txt_applyreward.getText().toString().equalsIgnoreCase(getResources().getString(R.string.txt_remove))) {
                    String url_remove_reward_points = "https://www.storefront.example/android/json/v10/cart/remove-reward-points";
                    remove_rewardPoints(url_remove_reward_points);
                }


                break;
            case R.id.lnr_cart_checkout:

                // Checkout passes the seller id plus ship cost and bundle discount from data1,
                // which are the server values rather than the recomputed labels, then finishes the
                // host activity.
                Intent intent = new Intent(context, Checkout_AddressPage.class);
                intent.putExtra("shop_id", SellerId);
                intent.putExtra("ship_cost", data1.getShip_cost());
                intent.putExtra("bundle_discount", data1.getBundleDiscount());
                startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }

    }


    /**
     * The total to pay is the subtotal minus the earnings and reward deductions, all parsed from
     * labels, and it runs only when all three labels are non-empty. For example, "$ 48.00", "- $
     * 3.00" and "- $ 1.50" give 48.00 - (3.00 + 1.50) = 43.50, shown as "$ 43.50".
     * Float.parseFloat ignores the spaces left after removing "$" and "-".
     */
    public void setTotalPay() {

        if (!txt_rewardPoint_price.getText().toString().equals("") && !txt_earnPrice.getText().toString().equals("") && !txt_subTotal.getText().toString().equals("")) {


            String s_subtotal = txt_subTotal.getText().toString().trim();
            Float subTotal = Float.parseFloat(s_subtotal.replace("$", ""));

            String s_reward = txt_rewardPoint_price.getText().toString().trim();
            Float reward = Float.parseFloat(s_reward.replace("$", "").replace("-", ""));

            String s_earning = txt_earnPrice.getText().toString().trim();
            Float earn = Float.parseFloat(s_earning.replace("$", "").replace("-", ""));

            Float total_pay = subTotal - (earn + reward);

            // The "#.00" pattern drops the leading zero below one, so 0.5 becomes ".50", and the
            // decimal separator follows the default locale.
            DecimalFormat df = new DecimalFormat("#.00");
            String format_total = df.format(total_pay);

            txt_totalPay.setText("$ " + format_total);
            txt_topTotal.setText("Total : $ " + format_total);
        }
    }

    /**
     * The subtotal is item price plus shipping minus bundle discount and promo, parsed from four
     * labels. For example, "$ 50.00" + "$5.00" - ("- $5.00" + "- $2.00") gives 48.00. It runs only
     * when all four labels hold text.
     */
    public void setSubTotal() {
        if (!txt_price.getText().toString().equals("") && !txt_shipping.getText().toString().equals("") && !txt_discount.getText().toString().equals("") && !txt_promoPrice.getText().toString().equals("")) {

            String s_price = txt_price.getText().toString().trim();
            Float price = Float.parseFloat(s_price.replace("$", ""));

            String s_shipPrice = txt_shipping.getText().toString().trim();
            Float shipCost = Float.parseFloat(s_shipPrice.replace("$", ""));

            String s_discount = txt_discount.getText().toString().trim();
            Float discount = Float.parseFloat(s_discount.replace("$", "").replace("-", ""));

            String s_promo = txt_promoPrice.getText().toString().trim();
            Float promo = Float.parseFloat(s_promo.replace("$", "").replace("-", ""));

            Float subTotal = price + shipCost - (discount + promo);

            DecimalFormat df = new DecimalFormat("#.00");
            String format_total = df.format(subTotal);

            // Locale.US keeps a "." decimal point, which setTotalPay needs when it parses this
            // label back.
            txt_subTotal.setText("$ " + String.format(Locale.US, "%.2f", subTotal));
        }
    }


    /**
     * Posts the entered amount with the user, cart and shop ids. On status "1" the earnings action
     * label switches to remove and, when the response object has user_earinings, the deduction
     * label, the total and the remaining balance are updated. Any other status shows the response
     * string in a toast.
     */
    public void applyUserEarnings(String url_apply_earnings, final String earningEnterValue) {
        str_applyEarning = new StringRequest(Request.Method.POST, url_apply_earnings, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("----------response apply earnings------" + response);
                JSONObject json_add_earnings;
                try {
                    json_add_earnings = new JSONObject(response);
                    Estatus = json_add_earnings.getString("status");

                    if (Estatus.equalsIgnoreCase("1")) {
                        txt_applyearn.setText(getResources().getString(R.string.txt_remove));

                        JSONObject json_user_earnings = json_add_earnings.getJSONObject("response");
                        if (json_user_earnings.has("user_earinings")) {

                            // The server's applied amount, not the typed one, drives both the
                            // label and updateEarnings; for example, a balance of 20.00 with 5
                            // applied leaves 15.00.
                            String sUser_earnings = json_user_earnings.getString("user_earinings");
                            txt_earnPrice.setText("- $ " + sUser_earnings);
                            setTotalPay();
                            updateEarnings(sUser_earnings, "apply");

                        }

                    } else {
                        Emessgae = json_add_earnings.getString("response");
                        Toast.makeText(context, Emessgae, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the views stay as they were.
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("userId", UserId);
                params.put("cart_id", CartId);
                params.put("shop_id", SellerId);
                params.put("apply_earnings_value", earningEnterValue);

                System.out.println("----userId------" + UserId);
                System.out.println("----shop_id------" + SellerId);
                System.out.println("----cart_id------" + CartId);
                System.out.println("----apply_earnings_value------" + earningEnterValue);

                return params;
            }
        };

        System.out.println("----------apply user earnings url----------" + url_apply_earnings);

        // 30 second timeout, one retry and a backoff multiplier of 1.0; every request in this
        // class uses the same policy.
        str_applyEarning.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(str_applyEarning);
    }

    /**
     * Clears the applied earnings on the server. On status "1" the amount goes back into the
     * balance, the label and field are reset and the total is recomputed. Other statuses change
     * nothing and show no message. It shares str_applyEarning with the apply request.
     */
    public void removeUserEarnings(String url_remove_earnings) {
        str_applyEarning = new StringRequest(Request.Method.POST, url_remove_earnings, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("----------response remove earnings------" + response);
                JSONObject json_remove_earnings;
                try {
                    json_remove_earnings = new JSONObject(response);

                    Estatus = json_remove_earnings.getString("status");
                    if (Estatus.equalsIgnoreCase("1")) {
                        txt_applyearn.setText(getResources().getString(R.string.txt_apply));

                        // The amount to give back is read from the applied earnings label before
                        // it is reset below, so this call must stay ahead of that setText.
                        String earningValue = txt_earnPrice.getText().toString();
                        updateEarnings(earningValue, "remove");

                        txt_earnPrice.setText("- $ 0.00");
                        edt_userEarning.setText("");
                        edt_userEarning.setHint("User Earnings");

                        setTotalPay();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("userId", UserId);
                params.put("cart_id", CartId);
                params.put("shop_id", SellerId);

                System.out.println("----userId------" + UserId);
                System.out.println("----shop_id------" + SellerId);
                System.out.println("----cart_id------" + CartId);
                return params;
            }
        };

        System.out.println("----------remove user earnings url----------" + url_remove_earnings);

        str_applyEarning.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(str_applyEarning);
    }

    /**
     * Posts the typed point count. The server's "reward" money value, formatted to two decimals,
     * becomes the reward deduction. An empty reward string still flips the label to remove but
     * keeps the earlier amount.
     */
    public void applyReward_points(String url_reward_point, final String rewardEnterValue) {
        str_applyRewards = new StringRequest(Request.Method.POST, url_reward_point, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------response apply reward point------" + response);

                JSONObject json_apply_reward, json_rewardpoints;
                try {
                    json_apply_reward = new JSONObject(response);

                    Rstatus = json_apply_reward.getString("status");


                    if (Rstatus.equalsIgnoreCase("1")) {
                        txt_applyreward.setText(getResources().getString(R.string.txt_remove));
                        json_rewardpoints = json_apply_reward.getJSONObject("response");
                        String sReward_amt = json_rewardpoints.getString("reward");

                        if (!sReward_amt.equalsIgnoreCase("")) {
                            Float reward_amt = Float.parseFloat(sReward_amt);

                            txt_rewardPoint_price.setText("- $ " + String.format(Locale.US, "%.2f", reward_amt));
                        }
                        setTotalPay();
                    } else {
                        // A failed status shows the server's response text as a toast and leaves
                        // the label on apply.
                        Rmessgae = json_apply_reward.getString("response");
                        Toast.makeText(context, Rmessgae, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("userId", UserId);
                params.put("shop_id", SellerId);
                params.put("cart_id", CartId);
                params.put("apply_reward_point", rewardEnterValue);

                System.out.println("----userId------" + UserId);
                System.out.println("----shop_id------" + SellerId);
                System.out.println("----cart_id------" + CartId);
                System.out.println("----apply_reward_point------" + rewardEnterValue);
                return params;
            }
        };

        System.out.println("----------apply reward point url----------" + url_reward_point);

        str_applyRewards.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(str_applyRewards);


    }

    /**
     * On status "1" resets the field and the reward deduction label. setTotalPay runs for any
     * parsed reply and changes nothing when the labels were not reset.
     */
    public void remove_rewardPoints(String url_remove_reward_points) {
        str_applyRewards = new StringRequest(Request.Method.POST, url_remove_reward_points, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------response remove reward point------" + response);

                JSONObject json_remove_reward;
                try {
                    json_remove_reward = new JSONObject(response);

                    Rstatus = json_remove_reward.getString("status");

                    if (Rstatus.equalsIgnoreCase("1")) {
                        txt_applyreward.setText(getResources().getString(R.string.txt_apply));

                        txt_rewardPoint_price.setText("- $ 0.00");
                        edt_rewardPoints.setText("");
                        edt_rewardPoints.setHint("Reward Points");

                    }
                    setTotalPay();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("userId", UserId);
                params.put("shop_id", SellerId);
                params.put("cart_id", CartId);
                System.out.println("----userId------" + UserId);
                System.out.println("----shop_id------" + SellerId);
                System.out.println("----cart_id------" + CartId);
                return params;
            }
        };

        System.out.println("----------remove reward point url----------" + url_remove_reward_points);

        str_applyRewards.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(str_applyRewards);

    }

    /**
     * Sends the code as a GET query. Only the code is URL-encoded with UTF-8, so "SAVE 10" becomes
     * "SAVE+10"; the ids are inserted as they are. The reply must contain both status and message,
     * or getString throws and nothing is updated.
     */
    public void applyPromo(String url_apply_promo, String promoEnterValue) {
        String encodedCode = promoEnterValue;
        if (promoEnterValue != null) {
            try {
                encodedCode = URLEncoder.encode(promoEnterValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String full_url = url_apply_promo + "?commonId=" + UserId + "&sellerId=" + SellerId + "&cartsId=" + CartsId + "&code=" + encodedCode;
        str_applyPromo = new StringRequest(Request.Method.GET, full_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------response apply promo------" + response);

                JSONObject json_apply_promo;
                try {
                    json_apply_promo = new JSONObject(response);

                    Pstatus = json_apply_promo.getString("status");
                    Pmessage = json_apply_promo.getString("message");


                    if (Pstatus.equalsIgnoreCase("1")) {
                        Pdiscount = json_apply_promo.getString("discount");

                        // On an empty discount the action label still flips to remove, while the
                        // promo label and totals stay unchanged.
                        if (!Pdiscount.equalsIgnoreCase("")) {
                            Float promoDiscount = Float.parseFloat(Pdiscount);
                            txt_promoPrice.setText("- $" + String.format(Locale.US, "%.2f", promoDiscount));

                            // The subtotal comes before the total, since the promo changes the
                            // subtotal that setTotalPay reads.
                            setSubTotal();
                            setTotalPay();
                        }

                        txt_applypromo.setText(getResources().getString(R.string.txt_remove));

                    } else {
                        Toast.makeText(context, Pmessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        System.out.println("----------apply promo code url----------" + full_url);

        str_applyPromo.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(str_applyPromo);


    }

    /**
     * The query carries only the user and carts ids. On status "1" the field and promo label
     * reset, the totals are recomputed, and the action label returns to apply last.
     */
    public void removePromoCode(String url_remove_promo) {
        String full_url = url_remove_promo + "?userId=" + UserId + "&cartsId=" + CartsId;

        str_applyPromo = new StringRequest(Request.Method.GET, full_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------remove apply promocode------" + response);
                JSONObject json_remove_promo;
                try {
                    json_remove_promo = new JSONObject(response);

                    Pstatus = json_remove_promo.getString("status");
                    Pmessage = json_remove_promo.getString("message");

                    if (Pstatus.equalsIgnoreCase("1")) {
                        edt_promoCode.setText("");
                        edt_promoCode.setHint("Promo code");

                        txt_promoPrice.setText("- $ 0.00");
                        setSubTotal();
                        setTotalPay();
                        txt_applypromo.setText(getResources().getString(R.string.txt_apply));

                    } else {
                        Toast.makeText(context, Pmessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        System.out.println("----------remove promo code url----------" + full_url);

        str_applyPromo.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(str_applyPromo);
    }

    /**
     * Adjusts the remaining earnings balance by an amount given as label text. "$" and "-" are
     * stripped, so "- $ 5.00" counts as 5.00. "apply" subtracts and any other word adds. Nothing
     * happens while userEarnings is empty.
     */
    public void updateEarnings(String sEarningValue, String sEarningUpdate) {

        String earningValue = sEarningValue.replace("$", "");

        if (!userEarnings.equals("")) {

            Float available_earning = Float.parseFloat(userEarnings);
            Float enter_earning = Float.parseFloat(earningValue.replace("-", ""));
            Float current_available_amount = (float) 0;

            if (sEarningUpdate.equals("apply")) {
                current_available_amount = available_earning - enter_earning;
            } else {
                current_available_amount = available_earning + enter_earning;
            }

            // US symbols keep a "." in userEarnings, so the next Float.parseFloat of it works in
            // any locale; a balance of 15 is stored as "15.00" and one of 0.4 as ".40".
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            String current_available_format = df.format(current_available_amount);

            txt_avail_earning.setText("Available Earnings: $ " + current_available_format);
            userEarnings = current_available_format;

        }

    }




    /**
     * Posts the user and shop ids to the checkout endpoint and rebuilds the cart from the reply.
     * The content is hidden and the loader shown while the request runs. Status "1" with products
     * rebuilds the list and labels. Any other status, or an empty products array, asks the host to
     * delete this tab.
     */
    private void JsonRequest(String URL, final String sUserId, final String Sellerid) {

        request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject job = new JSONObject(response);
                    System.out.println("--------chekcout address response--------" + job);

                    cart_main_pojo data = null;

                    status = job.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject job_res = job.getJSONObject("response");
                        data = new cart_main_pojo();

                        // An empty cartDetails object skips all parsing: cart_prdts keeps its
                        // earlier list and data carries no values, so setData changes almost
                        // nothing.
                        JSONObject job_detail = job_res.getJSONObject("cartDetails");
                        if (job_detail.length() > 0) {
                            JSONObject job_cart = job_detail.getJSONObject("carts");
                            // earnings_value is skipped when it holds the string "null".
                            if (job_cart.has("earnings_value") && !(job_cart.getString("earnings_value").equals("null"))) {
                                data.setEaringValue(job_cart.getString("earnings_value"));

                            }

                            if (job_cart.has("total") && !job_cart.isNull("total")) {

                                // A non-zero total is formatted to two decimals, while an empty or
                                // "0" total is kept as sent. The total uses the default locale and
                                // the subtotal uses Locale.US.
                                if (!job_cart.getString("total").equals("") && !job_cart.getString("total").equals("0")) {
                                    Double total = Double.parseDouble(job_cart.getString("total"));

                                    data.setCart_total(String.format("%.2f", total));

                                } else {
                                    data.setCart_total(job_cart.getString("total"));
                                }
                            }

                            if (job_cart.has("subtotal") && !job_cart.isNull("subtotal")) {
                                if (!job_cart.getString("subtotal").equals("") && !job_cart.getString("subtotal").equals("0")) {
                                    Double subtotal = Double.parseDouble(job_cart.getString("subtotal"));

                                    data.setSubtotal(String.format(Locale.US, "%.2f", subtotal));

                                } else {
                                    data.setSubtotal(job_cart.getString("subtotal"));
                                }

                            }


                            // shipping_cost and discount are read without a has check. A reply
                            // missing either throws JSONException, and then the handler only
                            // dismisses the loader and shows the views again.
                            data.setShip_cost(job_cart.getString("shipping_cost"));
                            data.setPromo_value(job_cart.getString("discount"));

                            if (job_cart.has("bundleDiscountAmt")) {
                                data.setBundleDiscount(job_cart.getString("bundleDiscountAmt"));
                            }

                            if (job_cart.has("apply_reward_point")) {
                                data.setRewardPoint(job_cart.getString("apply_reward_point"));
                            }

                            if (job_cart.has("reward")) {
                                data.setRewardPoint_Value(job_cart.getString("reward"));
                            }

                            if (job_cart.has("coupon")) {
                                JSONObject job_coupon = job_cart.getJSONObject("coupon");
                                if (job_coupon.length() > 0) {
                                    if (job_coupon.has("code")) {
                                        data.setPromo_code(job_coupon.getString("code"));
                                    }
                                }
                            }
                            JSONArray jar_products = job_cart.getJSONArray("products");

                            // cart_prdts is cleared first so that an empty products array leaves
                            // it null.
                            cart_prdts = null;
                            if (jar_products.length() > 0) {
                                // The quantity shown is the count of product entries in the array.
                                data.setCart_prdtQuantity("" + jar_products.length());

                                cart_prdts = new ArrayList<>();

                                for (int i = 0; i < jar_products.length(); i++) {
                                    Detail_Product_Single single = new Detail_Product_Single();

                                    JSONObject job_products = jar_products.getJSONObject(i);
                                    if (job_products.length() > 0) {

                                        JSONObject job_product = job_products.getJSONObject("product");
                                        single.setPrdt_name(job_product.getString("name"));
                                        single.setPrdt_id(job_product.getString("_id"));
                                        // The price is read from the entry, while the name and id
                                        // come from its nested product object.
                                        single.setPrdt_price(job_products.getString("price"));

                                        JSONArray jar_images = job_product.getJSONArray("images");
                                        if (jar_images.length() > 0) {
                                            for (int j = 0; j < jar_images.length(); j++) {
                                                // Every pass reads index 0, so the image URL is the
                                                // url258 of the first image in the array.
                                                JSONObject job_imageprdt = jar_images.getJSONObject(0);
                                                single.setPrdt_image_url(job_imageprdt.getString("url258"));
                                            }
                                        }


                                    }
                                    // An empty entry object still adds a product with no fields
                                    // set.
                                    cart_prdts.add(single);
                                }
                            }
                        }

                    } else {
                        cart_prdts = null;
                        data = null;
                    }


                    // An empty cart removes this shop's tab
                    if (cart_prdts != null) {
                        cat_adapter = new Cart_Product_Adapter(getActivity(), cart_prdts, UserId, productid, SellerId, Fragment_cart.this);
                        lst_PrdtDetails.setExpanded(true);
                        lst_PrdtDetails.setAdapter(cat_adapter);
                    } else {
                        // frag_position tells the host which tab to remove.
                        mCallback.deleteView(frag_position);
                    }

                    // The new data becomes data1, so a later checkout tap sends the reloaded ship
                    // cost and bundle discount.
                    if (data != null) {
                        data1 = data;
                        setData(data1);
                        setSubTotal();
                        setTotalPay();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after parsing whether or not it threw, and shows again the content that was
                // hidden at request start.
                loader.dismiss();
                scroll_fragment_prcdlist.setVisibility(View.VISIBLE);
                rel_fragment_topcartlayout.setVisibility(View.VISIBLE);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // On a network error only the loader is closed; the list and top bar stay hidden.
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                System.out.println("---------user_id--------" + sUserId);
                System.out.println("---------shop_id--------" + Sellerid);

                params.put("user_id", sUserId);
                params.put("shop_id", Sellerid);

                return params;
            }
        };


        // The loader and the hidden content are set before queuing and undone in the response
        // listener.
        loader.show();
        rel_fragment_topcartlayout.setVisibility(View.GONE);
        scroll_fragment_prcdlist.setVisibility(View.GONE);

        scroll_fragment_prcdlist.setVisibility(View.GONE);
        rel_fragment_topcartlayout.setVisibility(View.GONE);

        System.out.println("----------checkout address url-------" + URL);
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(request);
    }


    // Accepts only decimal numbers with a limited count of digits before and after the point
    public class DecimalDigitsInputFilter implements InputFilter {

        /**
         * The pattern is compiled once per filter from the digit limits given to the constructor.
         */
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With the (8, 2) used in initialize the pattern becomes
            // [0-9]{0,7}+((\.[0-9]{0,1})?)||(\.)?. That allows up to seven digits, optionally
            // followed by a point and at most one digit, or an empty string, or a lone point.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        /**
         * Tests the field's current text (spanned) before the incoming characters are inserted. A
         * mismatch returns "", which drops the incoming characters, while returning null keeps
         * them as typed.
         */
        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {

            Matcher matcher = mPattern.matcher(spanned);
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }
    }


}
