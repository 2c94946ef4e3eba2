/*
 * Plain bean that Room maps to the RecentSearch table, one column per field under the field's own
 * name. RecentSearchDao_Impl binds and reads these columns explicitly. Adding, renaming or
 * removing a field changes the schema, so RoomDb's version must be raised and the DAO mapping
 * updated.
 */
package com.ralvato.app.search;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A search suggestion, and a row of the recent searches kept in the RecentSearch table.
 */
@Entity(tableName = "RecentSearch")
public class TopSearchPojo {

    /**
     * Left at 0 on new objects, so insert binds NULL and SQLite picks the next key; getAll sorts
     * by this value descending to list the newest first.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    /**
     * isExist and getId match this with LIKE, so a name that differs only in the case of ASCII
     * letters still matches.
     */
    private String name;
    /**
     * findById and deleterecord match this with LIKE.
     */
    private String id;
    private String type;
    /**
     * Stored as an integer: 1 for true and 0 for false.
     */
    private boolean toShow;
    private String Temp_id;
    private String cat_name;
    private String catid;
    private String short_name;
    private String root_id;
    private String keyword_name;
    private String search_name;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isToShow() {
        return toShow;
    }

    public void setToShow(boolean toShow) {
        this.toShow = toShow;
    }

    public String getTemp_id() {
        return Temp_id;
    }

    public void setTemp_id(String Temp_id) {
        this.Temp_id = Temp_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public String getKeyword_name() {
        return keyword_name;
    }

    public void setKeyword_name(String keyword_name) {
        this.keyword_name = keyword_name;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }
}
