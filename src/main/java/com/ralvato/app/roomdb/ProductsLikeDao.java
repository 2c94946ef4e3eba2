/*
 * Declares the Room queries and writes for the productlikeids table, whose rows pair a sno key
 * with a liked_products_ids string; ProductsLikeDao_Impl carries each of them out.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.roomdb.pojo.ProductsLikeIds;

import java.util.List;

@Dao
public interface ProductsLikeDao {

    @Query("SELECT * FROM productlikeids")
    List<ProductsLikeIds> getAll();


    /**
     * LIKE makes % and _ in paramId act as wildcards and ignores case for ASCII letters; only the
     * first matching value is returned, or null when none matches.
     */
    @Query("SELECT liked_products_ids FROM productlikeids where liked_products_ids LIKE :paramId")
    String findById(String paramId);

    @Insert
    void insertRecord(ProductsLikeIds... userTypes);

    @Query("SELECT COUNT(*) from productlikeids")
    int totalCount();

    @Insert
    void insertList(List<ProductsLikeIds> listDatas);

    @Delete
    void deleteRecord(ProductsLikeIds userType);

    @Query("DELETE FROM productlikeids WHERE liked_products_ids = :paramId")
    int DeleteById(String paramId);

    @Query("DELETE FROM productlikeids")
    public void clearAll();

}
