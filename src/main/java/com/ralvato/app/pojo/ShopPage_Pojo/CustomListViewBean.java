/*
 * List-row bean with id, name, image and feature strings, each set one by one; only name can be
 * read back. Not Serializable.
 */
package com.ralvato.app.pojo.ShopPage_Pojo;

public class CustomListViewBean {

    private String id;
    private String name;
    private String image;
    private String feature;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getName() {
        return name;
    }
}
