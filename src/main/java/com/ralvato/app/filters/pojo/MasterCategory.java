/*
 * Room maps this class to the master_category table, and the database generates sno on insert.
 * Each row holds its own idName together with parent_id and root_id as plain strings. The links
 * between categories are therefore only matching text values, and the database enforces no
 * relation between rows.
 */
package com.ralvato.app.filters.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A category of the master category tree; select is 1 while chosen.
 */
@Entity(tableName = "master_category")
public class MasterCategory {

    /**
     * Left at 0 on insert, Room assigns the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    private String idName;
    private String parent_id;
    private String name;
    private String root_id;
    /**
     * An int column, 0 on a new object.
     */
    private int select;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
