/*
 * Room DAO for the set_upload queue. Rows enter with success 0, updatePublished flips them to 1 by
 * lookId, and deleteUploaded then removes the published ones.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.roomdb.pojo.SetUploadPojo;

import java.util.List;

@Dao
public interface SetUploadDao {

    @Insert
    void insert(SetUploadPojo... values);

    @Insert
    void insertList(List<SetUploadPojo> values);

    @Delete
    void delete(SetUploadPojo value);

    /**
     * Returns the number of rows changed, or 0 when no row has that lookId.
     */
    @Query("UPDATE set_upload SET success=1 where lookId = :look_id")
    int updatePublished(String look_id);

    @Query("DELETE FROM set_upload where success = 1")
    void deleteUploaded();

    @Query("DELETE FROM set_upload")
    void clearAll();

    @Query("SELECT * FROM set_upload")
    List<SetUploadPojo> getAll();

    @Query("SELECT * FROM set_upload where success = 0")
    List<SetUploadPojo> getFailedUploads();

    @Query("SELECT * FROM set_upload where success = 1")
    List<SetUploadPojo> getSuccessfulUploads();

    /**
     * Returns null when no row matches; if several rows share the lookId, only the first is
     * returned.
     */
    @Query("SELECT * FROM set_upload where lookId = :look_id")
    SetUploadPojo getById(String look_id);

    @Query("SELECT COUNT(*) from set_upload")
    int count();
}
