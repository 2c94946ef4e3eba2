/*
 * Carries one cart's data, plus its list of Detail_Product_Single items. The cart data covers ids,
 * totals, shipping, tax, promo, reward and discount values, all stored as strings. As a Parcelable
 * it writes only that item list, and the Parcel constructor reads it back, so every other field is
 * null on an unparcelled copy. Each item in the list is written and rebuilt through
 * Detail_Product_Single's own parcel code, which keeps only name, image URL, id and price per
 * item.
 */
package com.ralvato.app.pojo.CartPage_Pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class cart_main_pojo implements Parcelable {
    String cart_id;
    String shop_id;
    String cart_total;
    String cart_prdtQuantity;
    /**
     * The line items of this cart; this is the only field that survives parcelling.
     */
    List<Detail_Product_Single> arr_list;
    String ship_cost;
    String bundleDiscount;
    String CartsId;
    String SellerId;
    String UserId;
    String promo_code;
    String promo_value;
    String rewardPoint;
    String rewardPoint_Value;
    String earingValue;


    String subtotal;
    String tax;
    String StrikeShipCost;
    String promo_price;
    String subtotalPayment;


    public String getStrikeShipCost() {
        return StrikeShipCost;
    }

    /**
     * The parameter differs from the field StrikeShipCost only in the case of its first letter, so
     * the plain assignment reaches the field. Renaming the parameter to match exactly would shadow
     * the field and turn this setter into a no-op.
     */
    public void setStrikeShipCost(String strikeShipCost) {
        StrikeShipCost = strikeShipCost;
    }

    public String getSubtotalPayment() {
        return subtotalPayment;
    }

    public void setSubtotalPayment(String subtotalPayment) {
        this.subtotalPayment = subtotalPayment;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getPromo_price() {
        return promo_price;
    }

    public void setPromo_price(String promo_price) {
        this.promo_price = promo_price;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getHandling_fee() {
        return handling_fee;
    }

    public void setHandling_fee(String handling_fee) {
        this.handling_fee = handling_fee;
    }

    /**
     * Declared after its accessors; Java allows fields anywhere in the class body, so the getter
     * and setter above already see it.
     */
    String handling_fee;

    public String getCartIndex() {
        return cartIndex;
    }

    public void setCartIndex(String cartIndex) {
        this.cartIndex = cartIndex;
    }

    String cartIndex;

    public String getEaringValue() {
        return earingValue;
    }

    public void setEaringValue(String earingValue) {
        this.earingValue = earingValue;
    }

    public String getRewardPoint_Value() {
        return rewardPoint_Value;
    }

    public void setRewardPoint_Value(String rewardPoint_Value) {
        this.rewardPoint_Value = rewardPoint_Value;
    }

    public String getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(String rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public String getPromo_value() {
        return promo_value;
    }

    public void setPromo_value(String promo_value) {
        this.promo_value = promo_value;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSellerId() {
        return SellerId;
    }

    public void setSellerId(String sellerId) {
        SellerId = sellerId;
    }

    public String getCartsId() {
        return CartsId;
    }

    public void setCartsId(String cartsId) {
        CartsId = cartsId;
    }

    public String getBundleDiscount() {
        return bundleDiscount;
    }

    public void setBundleDiscount(String bundleDiscount) {
        this.bundleDiscount = bundleDiscount;
    }

    public String getShip_cost() {
        return ship_cost;
    }

    public void setShip_cost(String ship_cost) {
        this.ship_cost = ship_cost;
    }


    /**
     * No-argument form for building a cart through the setters; every field starts null, including
     * arr_list.
     */
    public cart_main_pojo() {
    }

    public String getCart_total() {
        return cart_total;
    }

    public void setCart_total(String cart_total) {
        this.cart_total = cart_total;
    }

    public String getCart_prdtQuantity() {
        return cart_prdtQuantity;
    }

    public void setCart_prdtQuantity(String cart_prdtQuantity) {
        this.cart_prdtQuantity = cart_prdtQuantity;
    }

    public List<Detail_Product_Single> getArr_list() {
        return arr_list;
    }

    public void setArr_list(List<Detail_Product_Single> arr_list) {
        this.arr_list = arr_list;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeList records the size and then each element with its class name, so the reader
        // needs Detail_Product_Single's class loader to find that class's CREATOR.
        parcel.writeList(arr_list);
    }

    /**
     * Looked up by name when unparcelling, so it must remain public, static and called CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public cart_main_pojo createFromParcel(Parcel in) {
            return new cart_main_pojo(in);
        }

        public cart_main_pojo[] newArray(int size) {
            return new cart_main_pojo[size];
        }
    };

    public cart_main_pojo(Parcel in) {
        // A fresh list is created before readList fills it, so arr_list is non-null after
        // unparcelling.
        arr_list = new ArrayList<>();
        // Passing Detail_Product_Single's class loader lets readList resolve the element class
        // named in the parcel.
        in.readList(arr_list, Detail_Product_Single.class.getClassLoader());
    }
}
