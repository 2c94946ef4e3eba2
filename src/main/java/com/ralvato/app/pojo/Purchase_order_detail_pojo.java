/*
 * Holds one ordered product's detail: name, price, URL, image path, creation and shipping times
 * and a delivery day range, all strings set and read through plain accessors with no checks, so an
 * unset field reads as null.
 */
package com.ralvato.app.pojo;

public class Purchase_order_detail_pojo {

    private String name;
    private String price;
    private String url;
    private String image_path;
    private String createdAt;
    private String shipping_created_at;
    /**
     * day_from and day_to are kept as two separate strings; nothing here checks that the range
     * runs forward or that both are set.
     */
    private String day_from;
    private String day_to;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getShipping_created_at() {
        return shipping_created_at;
    }

    public void setShipping_created_at(String shipping_created_at) {
        this.shipping_created_at = shipping_created_at;
    }

    public void setDay_from(String day_from) {
        this.day_from = day_from;
    }

    public void setDay_to(String day_to) {
        this.day_to = day_to;
    }
}
