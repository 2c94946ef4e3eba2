/*
 * Serializable top node of a three-level attribute tree: a name, an id, one sub-option name/value
 * pair, and a list of Attribute_Dynamic_SubOption_pojo entries, which each hold
 * Attributer_InnerOptions_Pojo lists. All fields are package-private, with plain getters and
 * setters and no checks. Both nested types also implement Serializable, so Java serialization can
 * write the whole tree.
 */
package com.ralvato.app.pojo.SellPage_Pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class Attribute_Dynamic_MainPojo implements Serializable {
    String name, id;
    String sub_option_name, sub_option_value;


    /**
     * Null until setArr_SubOption is called. The setter stores the caller's list reference, so
     * later edits to that list show through the getter.
     */
    ArrayList<Attribute_Dynamic_SubOption_pojo> arr_SubOption;

    public ArrayList<Attribute_Dynamic_SubOption_pojo> getArr_SubOption() {
        return arr_SubOption;
    }

    public void setArr_SubOption(ArrayList<Attribute_Dynamic_SubOption_pojo> arr_SubOption) {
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
