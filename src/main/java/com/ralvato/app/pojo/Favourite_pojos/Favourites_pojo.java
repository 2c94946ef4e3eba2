/*
 * Holds one favourited product's listing data as String fields, each with a getter and setter that
 * read or replace it directly. The data covers name, shop and shop user, prices, deal fields,
 * designer, likes, condition, stock, images and one attribute name/value pair. Flag-like values
 * such as is_deal and userFavourite are strings too, so they hold whatever text was set. Numeric
 * ones such as sale, regular, price_percent and product_likes likewise need parsing before
 * arithmetic. Unlike DetailPage_Pojo, this class does not implement Serializable.
 */
package com.ralvato.app.pojo.Favourite_pojos;

public class Favourites_pojo {

    /**
     * All fields start as null and have package-private access, so code in
     * com.ralvato.app.pojo.Favourite_pojos can read or write them without the accessors.
     */
    String name;
    String shop;
    String shopuser;
    String sale;
    String regular;
    String is_deal;
    String designer_name;
    String product_id;
    String product_likes;
    String condition;
    String stock;
    String offer;
    String price_percent;
    String deal_type;
    String userFavourite;
    String deal_amount;
    String slug;
    /**
     * Image data is split across orgImage, image_path, imag_name, url253 and shopuserimage. No
     * method here combines or prefers any of them, so each caller picks which field to read.
     */
    String orgImage;
    String pro_type;
    String image_path;
    String imag_name;
    String url253;
    String shopuserimage;

    public String getOrgImage() {
        return orgImage;
    }

    public void setOrgImage(String orgImage) {
        this.orgImage = orgImage;
    }

    public String getShopuserimage() {
        return shopuserimage;
    }

    public void setShopuserimage(String shopuserimage) {
        this.shopuserimage = shopuserimage;
    }

    public String getPro_type() {
        return pro_type;
    }

    public void setPro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public String getUserFavourite() {
        return userFavourite;
    }

    public void setUserFavourite(String userFavourite) {
        this.userFavourite = userFavourite;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImag_name() {
        return imag_name;
    }

    public void setImag_name(String imag_name) {
        this.imag_name = imag_name;
    }

    public String getUrl253() {
        return url253;
    }

    public void setUrl253(String url253) {
        this.url253 = url253;
    }

    /**
     * A single attribute name and value rather than a list, so each object carries at most one
     * attribute pair. These fields are declared mid-class, which changes nothing because no field
     * in this class has an initializer.
     */
    String att_name;
    String att_value;

    public String getAtt_name() {
        return att_name;
    }

    public void setAtt_name(String att_name) {
        this.att_name = att_name;
    }

    public String getAtt_value() {
        return att_value;
    }

    public void setAtt_value(String att_value) {
        this.att_value = att_value;
    }

    public String getDeal_amount() {
        return deal_amount;
    }

    public void setDeal_amount(String deal_amount) {
        this.deal_amount = deal_amount;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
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

    public String getShopuser() {
        return shopuser;
    }

    public void setShopuser(String shopuser) {
        this.shopuser = shopuser;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_likes() {
        return product_likes;
    }

    public void setProduct_likes(String product_likes) {
        this.product_likes = product_likes;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public String getIs_deal() {
        return is_deal;
    }

    public void setIs_deal(String is_deal) {
        this.is_deal = is_deal;
    }

    public String getDesigner_name() {
        return designer_name;
    }

    public void setDesigner_name(String designer_name) {
        this.designer_name = designer_name;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getPrice_percent() {
        return price_percent;
    }

    public void setPrice_percent(String price_percent) {
        this.price_percent = price_percent;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }
}
