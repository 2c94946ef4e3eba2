/*
 * Describes the innermost level of the filter tree: a slug and a name plus a selection flag. It
 * stores the values it is given and keeps no link back to its parent sub-option.
 */
package com.ralvato.app.pojo.Filter_pojo;

import java.io.Serializable;

public class Attribute_inner_options_pojo implements Serializable {
    /**
     * Defaults to false, so an inner option starts unselected.
     */
    boolean isselector = false;

    public boolean isIsselector() {
        return isselector;
    }

    public void setIsselector(boolean isselector) {
        this.isselector = isselector;
    }

    String super_subslug;
    String super_sub_name;

    public String getSuper_subslug() {
        return super_subslug;
    }

    public void setSuper_subslug(String super_subslug) {
        this.super_subslug = super_subslug;
    }

    public String getSuper_sub_name() {
        return super_sub_name;
    }

    public void setSuper_sub_name(String super_sub_name) {
        this.super_sub_name = super_sub_name;
    }
}
