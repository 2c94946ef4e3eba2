/*
 * Holds one interest tag parsed by Gson from the server's results: an id and a name, plus a
 * selection flag the tag screen toggles.
 */
package com.ralvato.app.Community_New;

public class TagCategoryPojo {
  /**
   * Defaults to false and is flipped by the tag picker on each tap.
   */
  boolean isselected;
  public boolean isIsselected() {
    return isselected;
  }

  public void setIsselected(boolean isselected) {
    this.isselected = isselected;
  }

  public String get_id() {
    return _id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  String _id ;
  String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
