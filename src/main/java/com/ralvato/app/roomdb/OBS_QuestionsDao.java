/*
 * Declares Room operations for onboarding questions and their answers. Questions are inserted,
 * marked answered, listed by their `skip` flag and optionally by gender, or cleared. Answers are
 * inserted in bulk, fetched by `primaryid` or `_id`, or cleared.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.ralvato.app.OnboardingScreen.OBS_AnswerPojo;
import com.ralvato.app.OnboardingScreen.OBS_Questionspojo;

import java.util.List;

@Dao
public interface OBS_QuestionsDao {
    //question
    @Insert
    void insertQuesRecord(OBS_Questionspojo... recordModels);

    /**
     * Setting `skip` to 1 moves the question out of both `getAll` results and into `getAllSkip`.
     */
    @Query("UPDATE OBS_Questions SET skip  = 1, Answer = :AnswerId WHERE _id = :Id")
    void updateAnswer(String AnswerId,String Id);

    @Query("SELECT * FROM OBS_Questions WHERE skip = 0  AND gender = :gender")
    List<OBS_Questionspojo> getAll(String gender);

    @Query("SELECT * FROM OBS_Questions WHERE skip = 0 ")
    List<OBS_Questionspojo> getAll();

    @Query("SELECT * FROM OBS_Questions WHERE skip = 1 ")
    List<OBS_Questionspojo> getAllSkip();

    @Query("DELETE FROM OBS_Questions")
    void clearQuesAll();

    @Query("SELECT * FROM OBS_Questions ")
    List<OBS_Questionspojo> getQuestionAll();


   //ANswer

    @Query("SELECT * FROM OBS_AnswerPojo WHERE OBS_AnswerPojo.primaryid = :paramId")
    List<OBS_AnswerPojo> getSpecificAnswer(String paramId);

    @Insert
    void insertAnswerList(List<OBS_AnswerPojo> pojo);

    @Query("SELECT * FROM OBS_AnswerPojo WHERE _id = :Id ")
    OBS_AnswerPojo getAnswePojo(String Id);

    @Query("DELETE FROM OBS_AnswerPojo")
    void clearAnswerAll();

}
