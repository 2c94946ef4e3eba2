/*
 * A named attribute value. Name and value have getters and setters, while id and slug have setters
 * only.
 */
package com.ralvato.app.pojo.Detail_Pojo;

public class DetailAttr_Pojo {

    private String id;
    private String name;
    private String slug;
    /**
     * Kept as text, whatever kind of attribute it belongs to.
     */
    private String value;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
