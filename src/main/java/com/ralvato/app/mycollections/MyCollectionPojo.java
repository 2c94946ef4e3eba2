/*
 * Holds one collection as Gson parses it from the server: id, slug, title, its products and three
 * image fields. getImage decides which image to show.
 */
package com.ralvato.app.mycollections;

import com.ralvato.app.utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionPojo {

    /**
     * These empty-string defaults survive a JSON reply that lacks the key, because Gson builds the
     * object through the implicit no-arg constructor, which runs the initializers.
     */
    private String _id = "";
    private String slug = "";
    private String collection_title = "";
    private String image = "";
    private String thumb_image_webp;
    private List<MyCollectionProductPojo> products = new ArrayList<>();
    String image_webp;

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }

    public String getImage_webp() {
        return image_webp;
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

    public String getCollection_title() {
        return collection_title;
    }

    public void setCollection_title(String collection_title) {
        this.collection_title = collection_title;
    }

    public List<MyCollectionProductPojo> getProducts() {
        return products;
    }

    public void setProducts(List<MyCollectionProductPojo> products) {
        this.products = products;
    }

    public String getImage() {
        // Takes the first non-empty image in the order thumb_image_webp, image_webp, image. For
        // example, a null thumbnail with image_webp set returns image_webp. When both webp fields
        // are empty, the plain image is returned, even if it is the default empty string.
        if (!CommonMethods.isNullorEmpty(thumb_image_webp)) {
            return thumb_image_webp;
        }
        if (!CommonMethods.isNullorEmpty(image_webp)) {
            return image_webp;
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb_image_webp() {
        return thumb_image_webp;
    }

    public void setThumb_image_webp(String thumb_image_webp) {
        this.thumb_image_webp = thumb_image_webp;
    }
}
