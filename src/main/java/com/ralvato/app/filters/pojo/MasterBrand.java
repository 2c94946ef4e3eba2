/*
 * Room maps this class to the master_brands table through its getters and setters, and the
 * database generates sno on insert. us_id and id are stored as separate strings, and neither one
 * is a key. Unlike FilterPojo, this class is not Serializable.
 */
package com.ralvato.app.filters.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A brand of the master brand list; select is 1 while chosen.
 */
@Entity(tableName = "master_brands")
public class MasterBrand {

    /**
     * An sno of 0 on insert means Room picks the key, so inserting the same brand twice gives two
     * rows.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    private String us_id;
    private String id;
    private String slug;
    private String name;
    private String type;
    /**
     * Stored as an int column. A new object starts at 0.
     */
    private int select;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getUs_id() {
        return us_id;
    }

    public void setUs_id(String us_id) {
        this.us_id = us_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
