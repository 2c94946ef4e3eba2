/*
 * Carries the data shown for one product on a detail page: name, prices, shipping, seller and
 * designer identifiers, offer and favourite flags, images, attributes and comments. Nearly all
 * members are fields with a getter and setter that read or replace them directly. The exception is
 * getLookImage, which chooses between two stored image fields. Prices, counts and stock are
 * strings, while the deal, offer, favourite and feed states are booleans that default to false.
 */
package com.ralvato.app.pojo.Detail_Pojo;

import com.ralvato.app.utils.CommonMethods;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields other than infoImg and dottedImg have package-private access, so classes in
 * com.ralvato.app.pojo.Detail_Pojo can read or write them without going through the accessors.
 */
public class DetailPage_Pojo implements Serializable {
    String lookRedirect_url;
    String lookId;
    String lookImage;
    /**
     * Two fields share this declaration. The deal amount is a string, not a number, so arithmetic
     * on it needs parsing first.
     */
    String desingerSlug, prdt_dealAmount;
    /**
     * Optional alternative to lookImage. getLookImage returns it in place of lookImage whenever
     * CommonMethods.isNullorEmpty does not flag it.
     */
    String lookImageWebp;
    String strike_price;
    String desingnerName;
    String ship_over_price;
    String ship_price;
    String estimated_date;
    /**
     * These boolean fields default to false. An object whose flag setters were never called
     * therefore reads as no deal started, no offer and not a favourite.
     */
    boolean dealOffer_started;
    String created_type;
    boolean offer_status;
    boolean prdt_favStatus;
    String seller_id;
    String seller_user_name;
    String seller_shopid;
    String str_brand;
    String str_retailer;
    /**
     * Unlike the other String fields, infoImg and dottedImg start as empty strings rather than
     * null. Their getters return a non-null value unless a caller sets null.
     */
    private String infoImg = "";
    private String dottedImg = "";

    public String getCreated_type() {
        return created_type;
    }

    public void setCreated_type(String created_type) {
        this.created_type = created_type;
    }

    public String getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public String getDottedImg() {
        return dottedImg;
    }

    public void setDottedImg(String dottedImg) {
        this.dottedImg = dottedImg;
    }

    public String getStr_brand() {
        return str_brand;
    }

    public void setStr_brand(String str_brand) {
        this.str_brand = str_brand;
    }

    public String getStr_retailer() {
        return str_retailer;
    }

    public void setStr_retailer(String str_retailer) {
        this.str_retailer = str_retailer;
    }

    public String getSeller_user_name() {
        return seller_user_name;
    }

    public void setSeller_user_name(String seller_user_name) {
        this.seller_user_name = seller_user_name;
    }

    public String getSeller_shopid() {
        return seller_shopid;
    }

    public void setSeller_shopid(String seller_shopid) {
        this.seller_shopid = seller_shopid;
    }

    public String getShip_over_price() {
        return ship_over_price;
    }

    public void setShip_over_price(String ship_over_price) {
        this.ship_over_price = ship_over_price;
    }

    public String getStrike_price() {
        return strike_price;
    }

    public void setStrike_price(String strike_price) {
        this.strike_price = strike_price;
    }

    public String getShip_price() {
        return ship_price;
    }

    public void setShip_price(String ship_price) {
        this.ship_price = ship_price;
    }

    public String getEstimated_date() {
        return estimated_date;
    }

    public void setEstimated_date(String estimated_date) {
        this.estimated_date = estimated_date;
    }

    public String getLookRedirect_url() {
        return lookRedirect_url;
    }

    public void setLookRedirect_url(String lookRedirect_url) {
        this.lookRedirect_url = lookRedirect_url;
    }

    public String getLookId() {
        return lookId;
    }

    public void setLookId(String lookId) {
        this.lookId = lookId;
    }

    /**
     * Returns lookImageWebp unless CommonMethods.isNullorEmpty(lookImageWebp) is true, and
     * otherwise returns lookImage. For example, with lookImage "a.png" and lookImageWebp "a.webp"
     * the result is "a.webp", so callers that need the stored lookImage must use getLookImagePng.
     */
    public String getLookImage() {

        if(!CommonMethods.isNullorEmpty(lookImageWebp))
        {
            return lookImageWebp;
        }
        return lookImage;
    }

    /**
     * Returns lookImage as stored, without the WebP preference applied in getLookImage.
     */
    public String getLookImagePng() {
        return lookImage;
    }

    /**
     * Sets only lookImage. If lookImageWebp already passes the check in getLookImage, that getter
     * keeps returning the WebP value, and only getLookImagePng shows this change.
     */
    public void setLookImage(String lookImage) {
        this.lookImage = lookImage;
    }

    public String getDesingnerName() {
        return desingnerName;
    }

    public void setDesingnerName(String desingnerName) {
        this.desingnerName = desingnerName;
    }

    public String getDesingerSlug() {
        return desingerSlug;
    }

    public void setDesingerSlug(String desingerSlug) {
        this.desingerSlug = desingerSlug;
    }

    public boolean isPrdt_favStatus() {
        return prdt_favStatus;
    }

    public void setPrdt_favStatus(boolean prdt_favStatus) {
        this.prdt_favStatus = prdt_favStatus;
    }

    public boolean isDealOffer_started() {
        return dealOffer_started;
    }

    public void setDealOffer_started(boolean dealOffer_started) {
        this.dealOffer_started = dealOffer_started;
    }

    public boolean isOffer_status() {
        return offer_status;
    }

    public void setOffer_status(boolean offer_status) {
        this.offer_status = offer_status;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getPrdt_dealAmount() {
        return prdt_dealAmount;
    }

    public void setPrdt_dealAmount(String prdt_dealAmount) {
        this.prdt_dealAmount = prdt_dealAmount;
    }

    public String getPrdt_shipping_detail() {
        return prdt_shipping_detail;
    }

    public void setPrdt_shipping_detail(String prdt_shipping_detail) {
        this.prdt_shipping_detail = prdt_shipping_detail;
    }

    /**
     * Declared after its accessors, like several fields below. None of these interleaved fields
     * has an initializer, so where they are declared has no effect on behaviour.
     */
    String prdt_shipping_detail;

    public ArrayList<DetailAttr_Pojo> getArray_attrList() {
        return array_attrList;
    }

    public void setArray_attrList(ArrayList<DetailAttr_Pojo> array_attrList) {
        this.array_attrList = array_attrList;
    }

    /**
     * Like the other lists here, it stays null until its setter is called. The setter keeps the
     * caller's list rather than copying it.
     */
    ArrayList<DetailAttr_Pojo> array_attrList;
    ArrayList<String> image_array;

    public ArrayList<DetailComment_Pojo> getArray_comment() {
        return array_comment;
    }

    public void setArray_comment(ArrayList<DetailComment_Pojo> array_comment) {
        this.array_comment = array_comment;
    }

    /**
     * DetailComment_Pojo implements Serializable, so this object serializes with its comments.
     */
    ArrayList<DetailComment_Pojo> array_comment;

    public boolean isFeed() {
        return isFeed;
    }

    public void setFeed(boolean feed) {
        isFeed = feed;
    }

    /**
     * The field is named isFeed while its accessors are isFeed() and setFeed(boolean), so under
     * the JavaBeans naming convention the property is called feed.
     */
    boolean isFeed;
    String prdt_return_policy;

    public String getPrdt_return_policy() {
        return prdt_return_policy;
    }

    public void setPrdt_return_policy(String prdt_return_policy) {
        this.prdt_return_policy = prdt_return_policy;
    }

    public String getPrdt_reward_point_name() {
        return prdt_reward_point_name;
    }

    public void setPrdt_reward_point_name(String prdt_reward_point_name) {
        this.prdt_reward_point_name = prdt_reward_point_name;
    }

    public String getPrdt_donate_point_name() {
        return prdt_donate_point_name;
    }

    public void setPrdt_donate_point_name(String prdt_donate_point_name) {
        this.prdt_donate_point_name = prdt_donate_point_name;
    }

    public String getPrdt_cash_back_name() {
        return prdt_cash_back_name;
    }

    public void setPrdt_cash_back_name(String prdt_cash_back_name) {
        this.prdt_cash_back_name = prdt_cash_back_name;
    }

    public String getPrdt_buyer_protection_name() {
        return prdt_buyer_protection_name;
    }

    public void setPrdt_buyer_protection_name(String prdt_buyer_protection_name) {
        this.prdt_buyer_protection_name = prdt_buyer_protection_name;
    }

    public String getPrdt_condition() {
        return prdt_condition;
    }

    public void setPrdt_condition(String prdt_condition) {
        this.prdt_condition = prdt_condition;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    String prdt_reward_point_name, prdt_donate_point_name, prdt_cash_back_name, prdt_buyer_protection_name;
    String prdt_condition;
    /**
     * Stock is a string, not a count, so a value such as "5" needs parsing before any numeric
     * comparison.
     */
    String stock;

    public String getPrdt_like_count() {
        return prdt_like_count;
    }

    public void setPrdt_like_count(String prdt_like_count) {
        this.prdt_like_count = prdt_like_count;
    }

    public String getPrdt_comment_count() {
        return prdt_comment_count;
    }

    public void setPrdt_comment_count(String prdt_comment_count) {
        this.prdt_comment_count = prdt_comment_count;
    }

    /**
     * Both counts are strings that nothing here derives from array_comment. prdt_comment_count can
     * therefore differ from that list's size unless whoever fills the object keeps them equal.
     */
    String prdt_like_count, prdt_comment_count;

    public boolean isDeal() {
        return isDeal;
    }

    public void setDeal(boolean deal) {
        isDeal = deal;
    }

    String prdt_share_url;
    /**
     * isDeal, dealOffer_started and offer_status are each set on their own. No setter keeps them
     * consistent with each other or with prdt_dealAmount.
     */
    boolean isDeal;

    public String getPrdt_share_url() {
        return prdt_share_url;
    }

    public void setPrdt_share_url(String prdt_share_url) {
        this.prdt_share_url = prdt_share_url;
    }

    String prdt_description;
    String prdt_sale_price;
    String prdt_regular_price;
    String prdt_slug;
    String prdt_id;
    String prdt_name;

    public String getPrdt_description() {
        return prdt_description;
    }

    public void setPrdt_description(String prdt_description) {
        this.prdt_description = prdt_description;
    }

    public String getPrdt_sale_price() {
        return prdt_sale_price;
    }

    public void setPrdt_sale_price(String prdt_sale_price) {
        this.prdt_sale_price = prdt_sale_price;
    }

    public String getPrdt_regular_price() {
        return prdt_regular_price;
    }

    public void setPrdt_regular_price(String prdt_regular_price) {
        this.prdt_regular_price = prdt_regular_price;
    }

    public String getPrdt_slug() {
        return prdt_slug;
    }

    public void setPrdt_slug(String prdt_slug) {
        this.prdt_slug = prdt_slug;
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

    public ArrayList<String> getImage_array() {
        return image_array;
    }

    public void setImage_array(ArrayList<String> image_array) {
        this.image_array = image_array;
    }

    public String getLookImageWebp() {
        return lookImageWebp;
    }

    public void setLookImageWebp(String lookImageWebp) {
        this.lookImageWebp = lookImageWebp;
    }


}
