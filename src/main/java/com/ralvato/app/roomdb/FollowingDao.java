/*
 * Declares the Room operations on the followingids table: bulk and single inserts, deletion by
 * entity or by followuser value, clearing, listing, a single-value lookup and a row count.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.roomdb.pojo.FollowingIds;

import java.util.List;

@Dao
public interface FollowingDao {


    // For Following Ids
    @Insert
    void insertList(List<FollowingIds> listItems);

    @Insert
    void insertRecord(FollowingIds... ids);

    @Delete
    void deleteRecord(FollowingIds ids);

    @Query("DELETE FROM followingids WHERE followuser = :paramId")
    int DeleteById(String paramId);

    @Query("DELETE FROM followingids")
    void clearAll();

    @Query("SELECT * FROM followingids")
    List<FollowingIds> getAll();

    /**
     * Returns one followuser string, or null when no row matches.
     */
    @Query("SELECT followuser FROM followingids where followuser LIKE :paramId")
    String findById(String paramId);

    @Query("SELECT COUNT(*) from followingids")
    int totalCount();

}
