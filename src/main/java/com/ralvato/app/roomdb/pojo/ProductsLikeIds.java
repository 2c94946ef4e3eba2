package com.ralvato.app.roomdb.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One liked product id, cached in the productlikeids table.
 */
@Entity(tableName = "productlikeids")
public class ProductsLikeIds {

    /**
     * A new object keeps 0 here, which Room treats as unset when inserting, so SQLite assigns the
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    private String liked_products_ids;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getLiked_products_ids() {
        return liked_products_ids;
    }

    public void setLiked_products_ids(String liked_products_ids) {
        this.liked_products_ids = liked_products_ids;
    }
}
