/*
 * Holds one product listing record with no logic of its own, only getters and setters. The record
 * covers product identity and timestamps, prices and deal state, designer, seller and shop-owner
 * details, image URLs, like and comment counts, and a list of DetailAttr_Pojo attributes. Numbers
 * such as prices, stock, likes and the deal percentage are kept as strings, so any arithmetic,
 * comparison or sorting by value needs the caller to parse them first. A value that was never set
 * reads as null.
 */
package com.ralvato.app.pojo.ClosetListing;

import com.ralvato.app.pojo.Detail_Pojo.DetailAttr_Pojo;

import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String and the list
 * null and both booleans false until set.
 */
public class ClosetPojo {

    /**
     * Attribute entries for the product. The getter and setter pass this list reference itself, so
     * edits a caller makes to the returned list change the list this object holds.
     */
    ArrayList<DetailAttr_Pojo> array_attrList;
    String userFavourite;
    String sort_price;
    String discountAmount;
    String deal_type;
    /**
     * These stay false until set, so a record that never received deal data reads as not a deal
     * and as an offer that has not started.
     */
    boolean dealOffer_started;
    boolean isDeal;
    String _id;
    String slug;
    String updatedAt;
    String createdAt;
    String name;
    String shop;
    String is_feed;
    String comments;
    String product_likes;
    String DesignerName;
    String Designerslug;
    String UserPhoto;
    String regular_price;
    String sale_price;
    String Attribute_id;
    String Attribute_name;
    String Attribute_value;
    String Attriburte_slug;
    String ProductImage;
    String stock;
    String DealPricePercentage;
    String  SellerImage;
    String BannerImage;
    String ShopOwnerName;
    String ShopOwnerAddress;

    public boolean isDealOffer_started() {
        return dealOffer_started;
    }

    public void setDealOffer_started(boolean dealOffer_started) {
        this.dealOffer_started = dealOffer_started;
    }

    /**
     * The getter shares its name with the isDeal field; Java keeps methods and fields in separate
     * namespaces, so both compile, and the bean-style property this pair exposes is named deal.
     */
    public boolean isDeal() {
        return isDeal;
    }

    /**
     * The parameter is named deal, unlike the field, so no this. qualifier is needed for the
     * assignment to reach isDeal.
     */
    public void setDeal(boolean deal) {
        isDeal = deal;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getIs_feed() {
        return is_feed;
    }

    public void setIs_feed(String is_feed) {
        this.is_feed = is_feed;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getProduct_likes() {
        return product_likes;
    }

    public void setProduct_likes(String product_likes) {
        this.product_likes = product_likes;
    }

    public String getDesignerName() {
        return DesignerName;
    }

    /**
     * As in the other setters with capitalised fields, the parameter differs from the field only
     * in the case of its first letter. Giving both the same spelling would make the assignment
     * write to the parameter and leave the field unchanged.
     */
    public void setDesignerName(String designerName) {
        DesignerName = designerName;
    }

    public String getDesignerslug() {
        return Designerslug;
    }

    public void setDesignerslug(String designerslug) {
        Designerslug = designerslug;
    }

    public String getRegular_price() {
        return regular_price;
    }

    public void setRegular_price(String regular_price) {
        this.regular_price = regular_price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getAttribute_id() {
        return Attribute_id;
    }

    public String getAttribute_name() {
        return Attribute_name;
    }

    public void setAttribute_name(String attribute_name) {
        Attribute_name = attribute_name;
    }

    public void setAttribute_id(String attribute_id) {
        Attribute_id = attribute_id;
    }

    public String getAttribute_value() {
        return Attribute_value;
    }

    public void setAttribute_value(String attribute_value) {
        Attribute_value = attribute_value;
    }

    public String getAttriburte_slug() {
        return Attriburte_slug;
    }

    public void setAttriburte_slug(String attriburte_slug) {
        Attriburte_slug = attriburte_slug;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    public String getDealPricePercentage() {
        return DealPricePercentage;
    }

    public void setDealPricePercentage(String dealPricePercentage) {
        DealPricePercentage = dealPricePercentage;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public String getSort_price() {
        return sort_price;
    }

    /**
     * sort_price is stored separately from regular_price and sale_price; nothing in this class
     * derives it from them, so whoever fills the record must set it.
     */
    public void setSort_price(String sort_price) {
        this.sort_price = sort_price;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    /**
     * discountAmount and DealPricePercentage are likewise set on their own; this class does not
     * compute them from the prices.
     */
    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getUserFavourite() {
        return userFavourite;
    }

    public void setUserFavourite(String userFavourite) {
        this.userFavourite = userFavourite;
    }

    public ArrayList<DetailAttr_Pojo> getArray_attrList() {
        return array_attrList;
    }

    /**
     * Stores the given list as is, replacing any earlier one; passing null leaves the record with
     * no attribute list.
     */
    public void setArray_attrList(ArrayList<DetailAttr_Pojo> array_attrList) {
        this.array_attrList = array_attrList;
    }

    public String getSellerImage() {
        return SellerImage;
    }

    public void setSellerImage(String sellerImage) {
        SellerImage = sellerImage;
    }

    public String getBannerImage() {
        return BannerImage;
    }

    public void setBannerImage(String bannerImage) {
        BannerImage = bannerImage;
    }

    public String getShopOwnerName() {
        return ShopOwnerName;
    }

    public void setShopOwnerName(String shopOwnerName) {
        ShopOwnerName = shopOwnerName;
    }

    public String getShopOwnerAddress() {
        return ShopOwnerAddress;
    }

    public void setShopOwnerAddress(String shopOwnerAddress) {
        // Same case-differing parameter pattern as the other capitalised fields, so the same
        // shadowing rule applies if the parameter is renamed.
        ShopOwnerAddress = shopOwnerAddress;
    }
}
