package com.ralvato.app.mycollections;

/**
 * A product of a collection, filled by Gson from the "products" array of a collection, matching
 * JSON keys by field name.
 */
public class MyCollectionProductPojo {

    private String _id = "";
    private String productid = "";
    private String name = "";
    private String slug = "";
    private String image = "";
    private String pro_type = "";

    public String get_id() {
        return _id;
    }

    public String getProductid() {
        return productid;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getImage() {
        return image;
    }

    public String getPro_type() {
        return pro_type;
    }
}
