/*
 * Declares the Room data access interface for MasterCategory rows in master_category: inserts of
 * one or many rows, delete, lookups by parent_id and idName, and a name search. Selection state is
 * held in the integer `select` column, which updateSelection sets and clearSelection resets.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.filters.pojo.MasterCategory;

import java.util.List;

@Dao
public interface MasterCategoryDao {

    @Insert
    void insert(MasterCategory... dao);

    @Insert
    void insertList(List<MasterCategory> dao);

    @Delete
    void delete(MasterCategory dao);

    @Query("SELECT * FROM master_category")
    List<MasterCategory> getAll();

    @Query("SELECT * FROM master_category where parent_id = :paramId ")
    List<MasterCategory> getChildCats(String paramId);

    /**
     * Matches on idName, the same column that updateSelection keys on.
     */
    @Query("SELECT * FROM master_category where idName = :paramId ")
    List<MasterCategory> getById(String paramId);

    /**
     * Returns a single MasterCategory rather than a list, even if several rows have select set to
     * 1.
     */
    @Query("SELECT * FROM master_category WHERE `select` = 1 ")
    MasterCategory getSelected();

    /**
     * The pattern is passed through unchanged, so callers must supply any % wildcards.
     */
    @Query("SELECT * FROM master_category where name LIKE :paramName ")
    List<MasterCategory> searchCats(String paramName);

    @Query("UPDATE master_category SET 'select' = :select WHERE idName = :id ")
    int updateSelection(int select, String id);

    @Query("UPDATE master_category SET 'select' = 0 WHERE `select` = 1 ")
    int clearSelection();

    @Query("DELETE FROM master_category")
    void clearAll();

    @Query("SELECT COUNT(*) from master_category")
    int count();
}
