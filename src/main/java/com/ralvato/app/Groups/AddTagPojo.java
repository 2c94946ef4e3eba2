/*
 * Plain holder for a tag's id and name with getters and setters.
 */
package com.ralvato.app.Groups;

public class AddTagPojo {

    String _id, name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
