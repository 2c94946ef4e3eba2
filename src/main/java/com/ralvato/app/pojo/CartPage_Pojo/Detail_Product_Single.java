/*
 * Holds one cart line item as strings (name, image URL, id, price, quantity, line total, shipping
 * amount, user name) and lets it travel between Android components as a Parcelable. Writing goes
 * through writeToParcel, and reading goes through the Parcel constructor, which CREATOR calls.
 * Only the first four fields take part, so quantity, total, shipping amount and user name are null
 * on a copy rebuilt from a parcel.
 */
package com.ralvato.app.pojo.CartPage_Pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Detail_Product_Single implements Parcelable {
    String prdt_name;
    String prdt_image_url;
    String prdt_id;
    String prdt_price;
    String prdt_quantity;
    String prdt_total;
    String prdt_shippingamt;
    String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPrdt_total() {
        return prdt_total;
    }

    public void setPrdt_total(String prdt_total) {
        this.prdt_total = prdt_total;
    }

    public String getPrdt_quantity() {
        return prdt_quantity;
    }

    public void setPrdt_quantity(String prdt_quantity) {
        this.prdt_quantity = prdt_quantity;
    }

    public String getPrdt_shippingamt() {
        return prdt_shippingamt;
    }

    public void setPrdt_shippingamt(String prdt_shippingamt) {
        this.prdt_shippingamt = prdt_shippingamt;
    }

    public String getPrdt_image_url() {
        return prdt_image_url;
    }

    public void setPrdt_image_url(String prdt_image_url) {
        this.prdt_image_url = prdt_image_url;
    }

    public String getPrdt_price() {
        return prdt_price;
    }

    public void setPrdt_price(String prdt_price) {
        this.prdt_price = prdt_price;
    }

    public String getPrdt_id() {
        return prdt_id;
    }

    public void setPrdt_id(String prdt_id) {
        this.prdt_id = prdt_id;
    }

    public String getPrdt_name() {
        return prdt_name;
    }

    public void setPrdt_name(String prdt_name) {
        this.prdt_name = prdt_name;
    }

    /**
     * Empty so callers can build an item and fill it through the setters; every field starts null.
     */
    public Detail_Product_Single() {

    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the read order in Detail_Product_Single(Parcel)
        parcel.writeString(prdt_name);
        parcel.writeString(prdt_image_url);
        parcel.writeString(prdt_id);
        parcel.writeString(prdt_price);
    }

    /**
     * The Android framework looks this static field up by name when unparcelling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Detail_Product_Single createFromParcel(Parcel in) {
            return new Detail_Product_Single(in);
        }

        public Detail_Product_Single[] newArray(int size) {
            return new Detail_Product_Single[size];
        }
    };

    /**
     * Reads the four strings in the order writeToParcel wrote them. Adding a parcelled field means
     * adding a write and a read at the same position in both methods.
     */
    public Detail_Product_Single(Parcel in) {
        prdt_name = in.readString();
        prdt_image_url = in.readString();
        prdt_id = in.readString();
        prdt_price = in.readString();
    }
}
