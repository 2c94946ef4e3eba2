/*
 * A Room entity for the OBS_Questions table. It is also Serializable so a question can travel in
 * an Intent extra or a Bundle. Nso is the generated local key; _id, the question's id in the
 * server data, is an ordinary column. OBS_AnswerPojo rows point back to a question by matching
 * their primaryid against that _id. The question also carries its own answer state in skip and
 * Answer, so reading the question alone shows how it was handled.
 */
package com.ralvato.app.OnboardingScreen;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * One onboarding question; skip turns 1 and Answer holds the chosen answer ids once answered.
 */
@Entity(tableName = "OBS_Questions")
public class OBS_Questionspojo implements Serializable {

    /**
     * When Nso is 0 on insert, SQLite assigns the next number; a non-zero value is kept and
     * conflicts with an existing row.
     */
    @PrimaryKey(autoGenerate = true)
    private int Nso;
    private String _id;
    private String updatedAt;
    private String createdAt;
    private String name;
    private String type_value;
    private String question_type;
    private String question_value;
    /**
     * Kept as text like the other values, so parse it before comparing or sorting: as strings,
     * "10" sorts before "9".
     */
    private String weight;
    private String gender;
    private String status;
    /**
     * This is a primitive int, so a question that was never answered or skipped reads 0, never
     * null.
     */
    private int skip;
    /**
     * The column takes the field's capitalised name, Answer.
     */
    private String Answer;
    private String json_type;

    public int getNso() {
        return Nso;
    }

    public void setNso(int Nso) {
        this.Nso = Nso;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_value() {
        return question_value;
    }

    public void setQuestion_value(String question_value) {
        this.question_value = question_value;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public String getJson_type() {
        return json_type;
    }

    public void setJson_type(String json_type) {
        this.json_type = json_type;
    }
}
