/*
 * Room maps this class to the filter_pojo table, reading and writing the private fields through
 * their getters and setters. The database assigns sno on insert, while id holds the option's own
 * id and is not a key here. Because the class is Serializable, a whole option can be put into an
 * Intent or Bundle.
 */
package com.ralvato.app.filters.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * A filter option (retailer, price, color, sort or size, told apart by pojo_type); select is 1 while chosen.
 */
@Entity(tableName = "filter_pojo")
public class FilterPojo implements Serializable {

    /**
     * Inserting with sno left at 0 lets Room assign the next key. A nonzero value is used as
     * given.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    private String id;
    private String name;
    private String slug;
    private String pojo_type;
    private String type;
    /**
     * An int rather than a boolean, so it is stored as a number column. A new object starts at 0.
     */
    private int select;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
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

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getPojo_type() {
        return pojo_type;
    }

    public void setPojo_type(String pojo_type) {
        this.pojo_type = pojo_type;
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
