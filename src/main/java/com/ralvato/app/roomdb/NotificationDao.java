/*
 * Declares the Room queries for the notifications table: listing, inserting, deleting, counting
 * and emptying rows, and marking one notification by _id.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.Main_Bottom_class.notifications.NotificationPojo;

import java.util.List;

@Dao
public interface NotificationDao {
    @Query("SELECT * FROM notifications")
    List<NotificationPojo> getAllNotifs();

    @Insert
    void insertList(List<NotificationPojo> locations);

    @Insert
    void insertNotif(NotificationPojo... notifications);

    @Delete
    void deleteNotif(NotificationPojo notification);

    @Query("SELECT _id FROM notifications where _id = :paramId")
    String findById(String paramId);

    @Query("SELECT COUNT(*) from notifications")
    int countFeeds();

    @Query("DELETE FROM notifications")
    void clearAll();


    /**
     * Sets read_status to '2' for the matching _id and returns the number of rows changed, which
     * is 0 for an unknown id.
     */
    @Query("UPDATE notifications SET read_status='2' WHERE _id = :paramId")
    int update(String paramId);

}
