/*
 * Declares the Room queries for the RecentSearch table of TopSearchPojo rows: reading the ten with
 * the highest sno, checking or looking up entries by name or id, inserting, and deleting one or
 * all.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.search.TopSearchPojo;

import java.util.List;

@Dao
public interface RecentSearchDao {

    /**
     * Returns at most ten rows, highest sno first; any further rows stay in the table.
     */
    @Query("SELECT * FROM RecentSearch order by sno desc limit 10")
    List<TopSearchPojo> getAll();

    @Query("SELECT sno FROM RecentSearch where id LIKE :paramId")
    long findById(String paramId);

    /**
     * Counts rows whose name matches the LIKE pattern, so a result above zero means at least one
     * match.
     */
    @Query("select count(*) from RecentSearch where name like :paramId")
    int isExist(String paramId);

    @Insert
    void insertRecord(TopSearchPojo... userTypes);

    @Delete
    void deleteRecord(TopSearchPojo userType);

    @Query("DELETE FROM RecentSearch where id LIKE :paramId")
    int deleterecord(String paramId);
    @Query("DELETE FROM RecentSearch where sno LIKE :paramId")
    int deleteStringrecord(String paramId);

    @Query("DELETE FROM RecentSearch")
    public void clearAll();

    @Query("select sno from RecentSearch where name like :query")
    public int getId(String query);


}
