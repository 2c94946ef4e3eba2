/*
 * Declares the Room operations on the likedlookids table of LikedLookIds rows: inserts, deletion
 * by entity or by _id, clearing, listing, a LIKE lookup on _id and a count.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.roomdb.pojo.LikedLookIds;

import java.util.List;

@Dao
public interface LikedLookDao {

    @Insert
    void insertList(List<LikedLookIds> users);

    @Insert
    void insertRecord(LikedLookIds... users);

    @Delete
    void deleteRecord(LikedLookIds user);

    /**
     * Uses exact equality, unlike findById, which matches with LIKE.
     */
    @Query("DELETE FROM likedlookids WHERE _id = :paramId")
    int DeleteById(String paramId);

    @Query("DELETE FROM likedlookids")
    void clearAll();

    @Query("SELECT * FROM likedlookids")
    List<LikedLookIds> getAll();

    @Query("SELECT _id FROM likedlookids where _id LIKE :paramId")
    String findById(String paramId);

    @Query("SELECT COUNT(*) from likedlookids")
     int totalCount();
}
