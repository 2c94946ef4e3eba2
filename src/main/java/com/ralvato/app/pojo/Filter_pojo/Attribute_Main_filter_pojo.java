/*
 * Holds one filter attribute as plain mutable fields, with a list of sub-options that each carry
 * their own list of inner options, forming a three-level tree. Every class in that tree implements
 * Serializable, so a whole attribute and its nested lists can go through Java serialization as one
 * object graph. No method here checks or copies its input.
 */
package com.ralvato.app.pojo.Filter_pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class Attribute_Main_filter_pojo implements Serializable {

    /**
     * Null until setArr_SubOption is called. The getter returns this same list reference, so edits
     * made through it change this attribute.
     */
    ArrayList<Attribute_dynamic_sub_option_pojo> arr_SubOption;
    String sub_option_name;
    String sub_option_value;
    String id;
    String name;
    /**
     * Kept as a String rather than a boolean, so callers must agree on its text values; nothing
     * here parses or checks them.
     */
    String visible;

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public ArrayList<Attribute_dynamic_sub_option_pojo> getArr_SubOption() {
        return arr_SubOption;
    }

    public void setArr_SubOption(ArrayList<Attribute_dynamic_sub_option_pojo> arr_SubOption) {
        this.arr_SubOption = arr_SubOption;
    }

    public String getSub_option_name() {
        return sub_option_name;
    }

    public void setSub_option_name(String sub_option_name) {
        this.sub_option_name = sub_option_name;
    }

    public String getSub_option_value() {
        return sub_option_value;
    }

    public void setSub_option_value(String sub_option_value) {
        this.sub_option_value = sub_option_value;
    }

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

}
