/*
 * Leaf of the attribute tree: a serializable pair of name and slug strings with plain getters and
 * setters and no validation.
 */
package com.ralvato.app.pojo.SellPage_Pojo;

import java.io.Serializable;

public class Attributer_InnerOptions_Pojo implements Serializable{
    String super_sub_name,super_subslug;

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
