/*
 * Serializable bean for a brand with id, name, slug and feature strings. All four can be set, but
 * only brand_name has a getter.
 */
package com.ralvato.app.pojo.SellPage_Pojo;

import java.io.Serializable;

public class Sell_Brand_Pojo implements Serializable {

    private String brand_id;
    private String brand_name;
    private String brand_slug;
    private String brand_feature;

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setBrand_slug(String brand_slug) {
        this.brand_slug = brand_slug;
    }

    public void setBrand_feature(String brand_feature) {
        this.brand_feature = brand_feature;
    }
}
