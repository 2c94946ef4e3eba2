/*
 * Holds one child entry with an id, a name, an int image value and a list of nested
 * Inner_child_pojo entries. Unlike the Attribute classes in this package, it does not implement
 * Serializable.
 */
package com.ralvato.app.pojo.Filter_pojo;

import java.util.ArrayList;

public class Child {

    private String id;
    private String Name;
    /**
     * Stored as an int, not a path or URL, and left at 0 until setImage is called.
     */
    private int Image;
    /**
     * Null until setInnerChile_list is called. The getter returns the stored list itself, not a
     * copy.
     */
    private ArrayList<Inner_child_pojo> innerChile_list;

    public ArrayList<Inner_child_pojo> getInnerChile_list() {
        return innerChile_list;
    }

    public void setInnerChile_list(ArrayList<Inner_child_pojo> innerChile_list) {
        this.innerChile_list = innerChile_list;
    }

    /**********
     * Child Data  get and set
     *******************/

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }
}
