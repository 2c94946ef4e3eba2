/*
 * A filter group: a name, an id and its list of Child entries.
 */
package com.ralvato.app.pojo.Filter_pojo;

import java.util.ArrayList;

public class Group {

    private String id;
    private String name;
    /**
     * Null until setChil_items is called. The getter returns this same list, so changes made
     * through it show here.
     */
    private ArrayList<Child> chil_items;

    public String getName() {
        return name;
    }

    public ArrayList<Child> getChil_items() {
        return chil_items;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChil_items(ArrayList<Child> chil_items) {
        this.chil_items = chil_items;
    }
}
