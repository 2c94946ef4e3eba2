/*
 * Room entity that maps each object to one row: sno is the generated key and followuser the only
 * data column.
 */
package com.ralvato.app.roomdb.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One followed user id, cached in the followingids table.
 */
@Entity(tableName = "followingids")
public class FollowingIds {

    /**
     * Leave this at 0 on a new object; Room then assigns the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    private String followuser;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getFollowuser() {
        return followuser;
    }

    public void setFollowuser(String followuser) {
        this.followuser = followuser;
    }
}
