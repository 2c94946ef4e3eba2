/*
 * Serializable bean for one selectable option. Most fields have a getter and a setter, status has
 * only a setter, and isselector starts false on a new object.
 */
package com.ralvato.app.pojo;

import java.io.Serializable;

/**
 * A tag, shipping option or colour of a listing; isselector is true while chosen.
 */
public class Tags_Shipping_Color_pojo implements Serializable {

    private String id;
    private String name;
    private String slug;
    private String description;
    /**
     * Colour code string kept exactly as set; no format check is made here.
     */
    private String colorcode;
    private String status;
    private boolean isselector;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColorcode() {
        return colorcode;
    }

    public void setColorcode(String colorcode) {
        this.colorcode = colorcode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The getter is named isselector(), not isIsselector(), matching the field name as it stands.
     */
    public boolean isselector() {
        return isselector;
    }

    public void setIsselector(boolean isselector) {
        this.isselector = isselector;
    }
}
