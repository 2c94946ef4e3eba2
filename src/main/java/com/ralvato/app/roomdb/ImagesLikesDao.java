/*
 * Declares the Room operations on the likeimagesids table, which holds LikesMembersIds rows: list
 * and varargs inserts, deletion by entity or by liked_images_ids value, a full wipe, listing, a
 * LIKE-based lookup and a row count.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.roomdb.pojo.LikesMembersIds;

import java.util.List;

@Dao
public interface ImagesLikesDao {

    @Insert
    void insertList(List<LikesMembersIds> users);

    @Insert
    void insertRecord(LikesMembersIds... users);

    @Delete
    void deleteRecord(LikesMembersIds user);

    @Query("DELETE FROM likeimagesids WHERE liked_images_ids = :paramId")
    int DeleteById(String paramId);

    @Query("DELETE FROM likeimagesids")
    void clearAll();

    @Query("SELECT * FROM likeimagesids")
    List<LikesMembersIds> getAll();

    /**
     * Matches with LIKE, so % and _ in paramId act as wildcards.
     */
    @Query("SELECT liked_images_ids FROM likeimagesids where liked_images_ids LIKE :paramId")
    String findById(String paramId);

    @Query("SELECT COUNT(*) from likeimagesids")
     int totalCount();
}
