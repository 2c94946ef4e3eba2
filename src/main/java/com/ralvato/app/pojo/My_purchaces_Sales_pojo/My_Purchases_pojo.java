/*
 * Holds one purchased product row. It carries order and product ids, name and image, quantity,
 * date and total, the order, receipt and review states, a rating and review text, and the seller's
 * id, image and shop details. Every value is a string, including quantity, total and rating, so
 * callers convert them before comparing or summing.
 */
package com.ralvato.app.pojo.My_purchaces_Sales_pojo;

public class My_Purchases_pojo {

    /**
     * id and order_id are separate fields; getId returns id, and nothing here links it to
     * order_id.
     */
    private String id;
    private String order_id;
    private String prod_id;
    private String product_name;
    private String prcd_image;
    /**
     * quantity is a string, so "2" must be parsed before any arithmetic, since "2" + "2" joins to
     * "22".
     */
    private String quantity;
    private String orderDate;
    /**
     * orderTotal is kept as text exactly as supplied, so any currency symbol or decimal format
     * passes through unchanged.
     */
    private String orderTotal;
    private String orderStatus;
    /**
     * received_status and review_status are free strings; this class defines no allowed values and
     * maps nothing.
     */
    private String received_status;
    private String review_status;
    /**
     * rating is a string too, so a value such as "4" must be parsed before it is averaged or
     * compared.
     */
    private String rating;
    private String content;
    private String userName;
    private String sellerId;
    private String sellerImage;
    private String shop_id;
    /**
     * shop_fnname and shop_lnname are held apart; joining them into one display name is left to
     * callers.
     */
    private String shop_fnname;
    private String shop_lnname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPrcd_image() {
        return prcd_image;
    }

    public void setPrcd_image(String prcd_image) {
        this.prcd_image = prcd_image;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReceived_status() {
        return received_status;
    }

    public void setReceived_status(String received_status) {
        this.received_status = received_status;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerImage() {
        return sellerImage;
    }

    public void setSellerImage(String sellerImage) {
        this.sellerImage = sellerImage;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_fnname() {
        return shop_fnname;
    }

    public void setShop_fnname(String shop_fnname) {
        this.shop_fnname = shop_fnname;
    }

    public String getShop_lnname() {
        return shop_lnname;
    }

    public void setShop_lnname(String shop_lnname) {
        this.shop_lnname = shop_lnname;
    }
}
