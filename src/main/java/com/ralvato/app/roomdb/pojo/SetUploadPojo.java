/*
 * Room entity for set_upload rows. SetUploadDao filters on success and lookId, and updatePublished
 * changes success in place.
 */
package com.ralvato.app.roomdb.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A look waiting for upload: its request params and image, success 0 until published, then 1.
 */
@Entity(tableName = "set_upload")
public class SetUploadPojo {

    @PrimaryKey(autoGenerate = true)
    private int sno;
    /**
     * The key used by updatePublished and getById. The schema does not make it unique; only sno is
     * unique.
     */
    private String lookId;
    private String params;
    private String image;
    /**
     * SetUploadDao's queries select only 0 and 1, so any other value lands in neither the failed
     * list nor the successful list.
     */
    private int success;
    private String type;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getLookId() {
        return lookId;
    }

    public void setLookId(String lookId) {
        this.lookId = lookId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
