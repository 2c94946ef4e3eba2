/*
 * A brand filter option holding a name, a slug and a selection flag. It is Serializable, so it can
 * be written with Java serialization, for example as an Intent extra.
 */
package com.ralvato.app.pojo.Filter_pojo;

import java.io.Serializable;

public class Brand_pojo implements Serializable {

    private String name;
    private String slug;
    /**
     * Selection state, false until setIsselecter(true) is called.
     */
    private boolean isselecter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isselecter() {
        return isselecter;
    }

    public void setIsselecter(boolean isselecter) {
        this.isselecter = isselecter;
    }
}
