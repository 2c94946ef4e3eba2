/*
 * Middle level of the attribute tree: a sub-option with a name and a slug, plus a list of
 * Attributer_InnerOptions_Pojo leaves, all read and written through plain accessors.
 */
package com.ralvato.app.pojo.SellPage_Pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class Attribute_Dynamic_SubOption_pojo implements Serializable{
    String sub_name, sub_slug;

    public ArrayList<Attributer_InnerOptions_Pojo> getArrOptions_subList() {
        return arrOptions_subList;
    }

    public void setArrOptions_subList(ArrayList<Attributer_InnerOptions_Pojo> arrOptions_subList) {
        this.arrOptions_subList = arrOptions_subList;
    }

    public String getSub_slug() {
        return sub_slug;
    }

    public void setSub_slug(String sub_slug) {
        this.sub_slug = sub_slug;
    }

    /**
     * Declared below the accessors that use it, which Java allows. It is null until set and is
     * kept by reference.
     */
    ArrayList<Attributer_InnerOptions_Pojo> arrOptions_subList;

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }
}
