/*
 * Room data-access interface over the filter_pojo table. Its FilterPojo rows are grouped by
 * pojo_type and flagged by a `select` column, where 1 means selected. Reads fetch rows by type, by
 * name pattern or by selection. Writes insert, delete, set or clear selection flags, or wipe the
 * table; Room generates the implementation.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.filters.pojo.FilterPojo;

import java.util.List;

@Dao
public interface FilterPojoDao {
    @Query("SELECT * FROM filter_pojo WHERE pojo_type = :pojoType ")
    List<FilterPojo> getPojo(String pojoType);

    /**
     * query goes straight into LIKE, so callers must add their own % wildcards. Without them, only
     * whole names match.
     */
    @Query("SELECT * FROM filter_pojo WHERE pojo_type = :pojoType AND name LIKE :query ")
    List<FilterPojo> searchPojo(String pojoType,String query);

    @Query("SELECT * FROM filter_pojo WHERE pojo_type = :pojoType AND `select` = 1 ")
    List<FilterPojo> getPojoSelected(String pojoType);

    @Query("SELECT * FROM filter_pojo")
    List<FilterPojo> getAll();

    /**
     * The two retailer queries split selected retailers by type. This one matches 'shopstyle',
     * which in SQLite ignores ASCII case. getOtherRetailer returns the rest, and rows with a null
     * type appear in neither result.
     */
    @Query("SELECT * FROM filter_pojo WHERE pojo_type = 'retailer' AND `select` = 1 AND type LIKE 'shopstyle' ")
    List<FilterPojo> getShopstyleRetailer();

    @Query("SELECT * FROM filter_pojo WHERE pojo_type = 'retailer' AND `select` = 1 AND type NOT LIKE 'shopstyle' ")
    List<FilterPojo> getOtherRetailer();

    /**
     * With no conflict strategy given, Room aborts the insert when a primary key already exists.
     */
    @Insert
    void insertList(List<FilterPojo> list);

    @Insert
    void insert(FilterPojo... filterPojos);

    @Delete
    void delete(FilterPojo filterPojo);

    /**
     * Resets every selected row and returns how many rows changed, which is 0 when nothing was
     * selected.
     */
    @Query("UPDATE filter_pojo SET 'select' = 0 WHERE `select` = 1 ")
    int clearSelection();

    @Query("UPDATE filter_pojo SET 'select' = 0 WHERE pojo_type = :pojoType AND `select` = 1 ")
    int clearSelection(String pojoType);

    /**
     * Sets the flag for the row matching both type and id. Returns the number of rows updated,
     * which is 0 when no row matches.
     */
    @Query("UPDATE filter_pojo SET 'select' = :select WHERE pojo_type = :pojoType AND id = :id ")
    int updateSelection(int select,String pojoType,String id);

    @Query("DELETE FROM filter_pojo")
    void clearAll();

    @Query("SELECT COUNT(*) from filter_pojo")
    int count();
}
