/*
 * Room entity with a generated sno key and one string column, _id, named as the field is.
 */
package com.ralvato.app.roomdb.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One liked look id, cached in the likedlookids table.
 */
@Entity(tableName = "likedlookids")
public class LikedLookIds {

    /**
     * This is 0 on a new object, so insert lets SQLite choose the key.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    private String _id;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
