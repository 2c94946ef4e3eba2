/*
 * Room entity with a generated sno key and a single string column, liked_images_ids, named after
 * the field.
 */
package com.ralvato.app.roomdb.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One liked image id, cached in the likeimagesids table.
 */
@Entity(tableName = "likeimagesids")
public class LikesMembersIds {

    /**
     * This is 0 on new objects; only rows read back from the table carry the assigned key.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    private String liked_images_ids;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getLiked_images_ids() {
        return liked_images_ids;
    }

    public void setLiked_images_ids(String liked_images_ids) {
        this.liked_images_ids = liked_images_ids;
    }
}
