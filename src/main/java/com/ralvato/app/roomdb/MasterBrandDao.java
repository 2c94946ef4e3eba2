/*
 * Declares the Room operations on the master_brands table: insert, delete, count, read all rows, a
 * page or a name match, and track which brands are selected through the `select` flag.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.filters.pojo.MasterBrand;

import java.util.List;

@Dao
public interface MasterBrandDao {
    @Insert
    void insert(MasterBrand... brand);

    @Insert
    void insertList(List<MasterBrand> brands);

    @Delete
    void delete(MasterBrand brand);

    @Query("DELETE FROM master_brands")
    void clearAll();

    /**
     * Returns how many rows it reset. updateSelection then sets one brand's flag by id.
     */
    @Query("UPDATE master_brands SET 'select' = 0 WHERE `select` = 1 ")
    int clearSelection();

    @Query("UPDATE master_brands SET 'select' = :select WHERE id = :id ")
    int updateSelection(int select, String id);

    @Query("SELECT COUNT(*) from master_brands")
    int count();

    @Query("SELECT * FROM master_brands")
    List<MasterBrand> getAll();

    /**
     * Without wildcards, LIKE 'shopstyle' matches only that exact type, ignoring ASCII case.
     */
    @Query("SELECT * FROM master_brands WHERE `select` = 1 AND type NOT LIKE 'shopstyle' ")
    List<MasterBrand> getFashBrands();

    @Query("SELECT * FROM master_brands WHERE `select` = 1 AND type LIKE 'shopstyle' ")
    List<MasterBrand> getShopstyleBrands();

    @Query("SELECT * FROM master_brands WHERE `select` = 1 ")
    List<MasterBrand> getSelected();

    /**
     * SQLite reads LIMIT a, b as offset a, count b, so getBrands(20, 10) returns up to ten rows
     * after skipping twenty. With no ORDER BY, the row order is not guaranteed.
     */
    @Query("SELECT * FROM master_brands LIMIT :skip, :limit")
    List<MasterBrand> getBrands(int skip, int limit);

    /**
     * The caller must add any % wildcards to strQuery; without them, the whole name must match.
     */
    @Query("SELECT * FROM master_brands WHERE name LIKE :strQuery")
    List<MasterBrand> searchBrand(String strQuery);
}
