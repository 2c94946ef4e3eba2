/*
 * Holds one product row for item lists and the look editor as strings, a list of image URLs and a
 * favourite flag, all through plain getters and setters. The only logic is getImage, which picks
 * the display picture from three candidates in a fixed order: thumb_image_webp, then image_webp,
 * then image_path. The two webp fields have setters but no getters, so callers reach them only
 * through that choice.
 */
package com.ralvato.app.pojo.Looks_Pojo;

import com.ralvato.app.utils.CommonMethods;

import java.util.ArrayList;

/**
 * A product (own item, liked item or affiliate product) as the item lists and the look editor show it.
 */
public class Looks_MyItems_Single {

    private String id;
    private String prdt_id;
    private String name;
    private String slug;
    private String type;
    private String producttype;
    private String description;
    private String brand_Name;
    private String retailor_name;
    private String domainName;
    private String clickUrl;
    private String directUrl;
    private String link;
    private String currency;
    private String price;
    private String pricelabel;
    private String image_path;
    private String image_webp;
    private String thumb_image_webp;
    /**
     * image_array stays null until setImage_array is called; no empty list is created here.
     */
    private ArrayList<String> image_array;
    /**
     * set_fav_status is a primitive boolean, so it reads false until set; its getter is named
     * getSet_fav_status, not isSet_fav_status.
     */
    private boolean set_fav_status;
    private String shopId;
    private String strUserId;
    private String userid;
    private String userimage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrdt_id() {
        return prdt_id;
    }

    public void setPrdt_id(String prdt_id) {
        this.prdt_id = prdt_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrand_Name() {
        return brand_Name;
    }

    public void setBrand_Name(String brand_Name) {
        this.brand_Name = brand_Name;
    }

    public String getRetailor_name() {
        return retailor_name;
    }

    public void setRetailor_name(String retailor_name) {
        this.retailor_name = retailor_name;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricelabel() {
        return pricelabel;
    }

    public void setPricelabel(String pricelabel) {
        this.pricelabel = pricelabel;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public ArrayList<String> getImage_array() {
        return image_array;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setImage_array(ArrayList<String> image_array) {
        this.image_array = image_array;
    }

    public boolean getSet_fav_status() {
        return set_fav_status;
    }

    public void setSet_fav_status(boolean set_fav_status) {
        this.set_fav_status = set_fav_status;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    /**
     * The first one set of thumb_image_webp and image_webp, else image_path.
     */
    public String getImage() {
        // The thumbnail is checked first. For example, thumb_image_webp unset, image_webp "b.webp"
        // and image_path "b.jpg" yields "b.webp".
        if (!CommonMethods.isNullorEmpty(thumb_image_webp)) {
            return thumb_image_webp;
        } else if (!CommonMethods.isNullorEmpty(image_webp)) {
            return image_webp;
        }
        // Reached when CommonMethods.isNullorEmpty flags both webp fields; image_path is returned
        // as is, even when null.
        return image_path;
    }

    /**
     * Setting only this field does not change getImage while thumb_image_webp is set, because the
     * thumbnail is checked first.
     */
    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }

    public void setThumb_image_webp(String thumb_image_webp) {
        this.thumb_image_webp = thumb_image_webp;
    }
}
