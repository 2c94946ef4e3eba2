/*
 * A Room entity for the OBS_AnswerPojo table. It is also Serializable, so an option can be placed
 * in an Intent extra or a Bundle. Nso is the generated local key and _id is stored as an ordinary
 * column. An answer is tied to its question only by the string in primaryid; the entity declares
 * no foreign key.
 */
package com.ralvato.app.OnboardingScreen;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * One answer option of an onboarding question; primaryid is the _id of its question.
 */
@Entity(tableName = "OBS_AnswerPojo")
public class OBS_AnswerPojo implements Serializable {

    private String value;
    private String image;
    private String _id;
    private String status;
    /**
     * Stored as a column like the others, so a selection written to the table comes back when the
     * rows are read again.
     */
    private boolean isSelected;
    /**
     * When Nso is 0 on insert, Room treats it as unset and SQLite assigns the next number.
     */
    @PrimaryKey(autoGenerate = true)
    private int Nso;
    private String primaryid;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getNso() {
        return Nso;
    }

    public void setNso(int Nso) {
        this.Nso = Nso;
    }

    public String getPrimaryid() {
        return primaryid;
    }

    public void setPrimaryid(String primaryid) {
        this.primaryid = primaryid;
    }
}
