/*
 * Department bean with id, name, slug and image strings. Every field has a setter, and all but
 * cat_id have getters.
 */
package com.ralvato.app.pojo.ShopPage_Pojo;

public class Shop_departmentPojo {

    private String cat_id;
    private String cat_name;
    private String cat_slug;
    private String cat_image;

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCat_slug(String cat_slug) {
        this.cat_slug = cat_slug;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_slug() {
        return cat_slug;
    }

    public String getCat_image() {
        return cat_image;
    }
}
