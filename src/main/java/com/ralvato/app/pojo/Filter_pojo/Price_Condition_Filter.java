/*
 * One price or condition filter option with a name, a slug and a selection flag. It is
 * Serializable, so Java serialization can write it.
 */
package com.ralvato.app.pojo.Filter_pojo;

import java.io.Serializable;

public class Price_Condition_Filter implements Serializable {

    private String name;
    private String slug;
    /**
     * False until setIsselector(true) is called.
     */
    private boolean isselector;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isselector() {
        return isselector;
    }

    public void setIsselector(boolean isselector) {
        this.isselector = isselector;
    }
}
