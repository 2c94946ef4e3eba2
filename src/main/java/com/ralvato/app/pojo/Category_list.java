/*
 * One category entry: id, name, slug and image, its sub-entries kept as a raw JSONArray, and a
 * tagSelected flag. All are plain get/set pairs with no checks.
 */
package com.ralvato.app.pojo;

import org.json.JSONArray;

public class Category_list {

    private String id;
    private String name;
    private String slug;
    private String image;
    /**
     * Kept unparsed as an org.json array; null until setArray_list is called.
     */
    private JSONArray array_list;
    /**
     * Starts false, the Java default for boolean.
     */
    private boolean tagSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public JSONArray getArray_list() {
        return array_list;
    }

    public void setArray_list(JSONArray array_list) {
        this.array_list = array_list;
    }

    public boolean isTagSelected() {
        return tagSelected;
    }

    public void setTagSelected(boolean tagSelected) {
        this.tagSelected = tagSelected;
    }
}
