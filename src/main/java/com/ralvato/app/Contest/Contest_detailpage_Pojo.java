/*
 * Holds a contest's detail fields as strings, exactly as they are set, with a getter and a setter
 * for each field and no checks or conversion.
 */
package com.ralvato.app.Contest;

public class Contest_detailpage_Pojo {
    /**
     * Dates, price, duration and looks count are all kept as text, so any parsing or arithmetic is
     * left to the caller. A field that is never set stays null.
     */
    String Contest_Id, Contest_Title,Contest_Description,Contest_Banner_Img,Contest_Price,
            Contest_Duration, Contest_LooksCount,Contest_Type,Contest_StartDate,Contest_EndDate;

    public String getContest_Type() {
        return Contest_Type;
    }

    public void setContest_Type(String contest_Type) {
        Contest_Type = contest_Type;
    }

    public String getContest_Id() {
        return Contest_Id;
    }

    public void setContest_Id(String contest_Id) {
        Contest_Id = contest_Id;
    }

    public String getContest_Title() {
        return Contest_Title;
    }

    public void setContest_Title(String contest_Title) {
        Contest_Title = contest_Title;
    }

    public String getContest_Description() {
        return Contest_Description;
    }

    public void setContest_Description(String contest_Description) {
        Contest_Description = contest_Description;
    }

    public String getContest_Banner_Img() {
        return Contest_Banner_Img;
    }

    public void setContest_Banner_Img(String contest_Banner_Img) {
        Contest_Banner_Img = contest_Banner_Img;
    }

    public String getContest_Price() {
        return Contest_Price;
    }

    public void setContest_Price(String contest_Price) {
        Contest_Price = contest_Price;
    }

    public String getContest_StartDate() {
        return Contest_StartDate;
    }

    public void setContest_StartDate(String contest_StartDate) {
        Contest_StartDate = contest_StartDate;
    }

    public String getContest_EndDate() {
        return Contest_EndDate;
    }

    public void setContest_EndDate(String contest_EndDate) {
        Contest_EndDate = contest_EndDate;
    }

    public String getContest_LooksCount() {
        return Contest_LooksCount;
    }

    public void setContest_LooksCount(String contest_LooksCount) {
        Contest_LooksCount = contest_LooksCount;
    }

    public String getContest_Duration() {
        return Contest_Duration;
    }

    public void setContest_Duration(String contest_Duration) {
        Contest_Duration = contest_Duration;
    }
}
