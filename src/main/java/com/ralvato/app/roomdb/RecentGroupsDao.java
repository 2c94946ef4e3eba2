/*
 * Declares the Room queries and writes for the recent_groups table, mapped to GroupListPojo rows
 * keyed by sno and looked up or deleted by groupId; RecentGroupsDao_Impl carries them out.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.Community_New.GroupListPojo;

import java.util.List;

@Dao
public interface RecentGroupsDao {

    /**
     * Returns the number of rows removed; a null paramId matches none.
     */
    @Query("DELETE FROM recent_groups WHERE groupId = :paramId")
    int DeleteById(String paramId);

    @Query("SELECT * FROM recent_groups")
    List<GroupListPojo> getAllGroups();

    @Query("SELECT COUNT(*) from recent_groups")
    int countFeeds();


    @Query("SELECT groupId FROM recent_groups where groupId = :paramId")
    String findById(String paramId);

    @Insert
    void insert(GroupListPojo... groupListPojos);


    @Insert
    void insertList(List<GroupListPojo> listDatas);


    @Delete
    void delete(GroupListPojo groupListPojo);


    @Query("DELETE FROM recent_groups")
    void clearAll();

}
