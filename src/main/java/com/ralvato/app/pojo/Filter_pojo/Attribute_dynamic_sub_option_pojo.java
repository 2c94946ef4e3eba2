/*
 * Describes one sub-option within a filter attribute: a slug and a name, a selection flag, and a
 * list of inner options one level further down. It is Serializable so it can be serialized as part
 * of its parent attribute's list.
 */
package com.ralvato.app.pojo.Filter_pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class Attribute_dynamic_sub_option_pojo implements Serializable {
    String sub_slug;
    String sub_name;
    /**
     * Starts false for every new instance, so a sub-option counts as unselected until
     * setIsselector(true) is called.
     */
    boolean isselector = false;


    public boolean isIsselector() {
        return isselector;
    }

    public void setIsselector(boolean isselector) {
        this.isselector = isselector;
    }

    public ArrayList<Attribute_inner_options_pojo> getArrOptions_subList() {
        return arrOptions_subList;
    }

    public void setArrOptions_subList(ArrayList<Attribute_inner_options_pojo> arrOptions_subList) {
        this.arrOptions_subList = arrOptions_subList;
    }

    /**
     * Null until setArrOptions_subList is called, even though its accessors appear above it.
     */
    ArrayList<Attribute_inner_options_pojo> arrOptions_subList;

    public String getSub_slug() {
        return sub_slug;
    }

    public void setSub_slug(String sub_slug) {
        this.sub_slug = sub_slug;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }
}
