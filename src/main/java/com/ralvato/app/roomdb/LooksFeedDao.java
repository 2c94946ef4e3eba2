/*
 * Declares the Room operations on the looks_feed table of LooksFeedPojo rows: list and varargs
 * inserts, entity deletion, clearing, fetching all feeds, an _id lookup and a count.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo;

import java.util.List;

@Dao
public interface LooksFeedDao {
    @Insert
    void insertList(List<LooksFeedPojo> products);

    @Insert
    void insertMultiple(LooksFeedPojo... products);

    @Delete
    void delete(LooksFeedPojo product);

    @Query("DELETE FROM looks_feed")
    void clearAll();

    @Query("SELECT * FROM looks_feed")
    List<LooksFeedPojo> getAllFeeds();

    /**
     * Matches _id by exact equality, unlike the LIKE lookups in the likes DAOs.
     */
    @Query("SELECT _id FROM looks_feed where _id = :paramId")
    String findById(String paramId);

    @Query("SELECT COUNT(*) from looks_feed")
    int countFeeds();
}
