/*
 * Holds one contest's data as strings: identity, title, description, banner, type, creator, group
 * and shop fields, plus end date, price and redirect URL. Contest_Open fills it from each JSON
 * list entry, and the list adapter reads it for display, search and navigation. Each getter
 * returns its field as stored, and each setter stores its argument without checks, so fields that
 * are never set stay null.
 */
package com.ralvato.app.Contest;

public class Contest_Pojo {

     /**
      * Contest_type is compared with "closed", ignoring case, to choose the detail screen when a
      * contest is tapped.
      */
     String  Contest_type, Contest_EndDate;
     /**
      * Contest_Banner_Img may hold a path relative to the site root or a full URL, and the list
      * adapter adds the site root only to the relative form. Contest_Title is lowercased and
      * matched by the title search.
      */
     String Contest_Id, Contest_Title, Contest_Description, Contest_Banner_Img ,Redirect_url;
     /**
      * The creator fields come from the created_by object, and the group and shop fields come from
      * group_detail; each set stays null when its object is empty.
      */
     String Created_UserId, Created_UserName, Created_UserImage;
     String Created_Group_Id, Created_Group_Name, Created_Group_Image;
     String Created_Shop_Id, Created_Shop_Name;
     String Contest_Price;


    public String getRedirect_url() {
        return Redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        Redirect_url = redirect_url;
    }

    public String getContest_type() {
        return Contest_type;
    }

    public void setContest_type(String contest_type) {
        Contest_type = contest_type;
    }

    public String getContest_EndDate() {
        return Contest_EndDate;
    }

    public void setContest_EndDate(String contest_EndDate) {
        Contest_EndDate = contest_EndDate;
    }

    public String getContest_Price() {
        return Contest_Price;
    }

    public void setContest_Price(String contest_Price) {
        Contest_Price = contest_Price;
    }

    /**
     * The id is passed to both detail screens under the "contest_id" extra.
     */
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

    public String getCreated_UserId() {
        return Created_UserId;
    }

    public void setCreated_UserId(String created_UserId) {
        Created_UserId = created_UserId;
    }

    public String getCreated_UserName() {
        return Created_UserName;
    }

    public void setCreated_UserName(String created_UserName) {
        Created_UserName = created_UserName;
    }

    public String getCreated_UserImage() {
        return Created_UserImage;
    }

    public void setCreated_UserImage(String created_UserImage) {
        Created_UserImage = created_UserImage;
    }

    public String getCreated_Group_Id() {
        return Created_Group_Id;
    }

    public void setCreated_Group_Id(String created_Group_Id) {
        Created_Group_Id = created_Group_Id;
    }

    public String getCreated_Group_Name() {
        return Created_Group_Name;
    }

    public void setCreated_Group_Name(String created_Group_Name) {
        Created_Group_Name = created_Group_Name;
    }

    public String getCreated_Group_Image() {
        return Created_Group_Image;
    }

    public void setCreated_Group_Image(String created_Group_Image) {
        Created_Group_Image = created_Group_Image;
    }

    public String getCreated_Shop_Id() {
        return Created_Shop_Id;
    }

    public void setCreated_Shop_Id(String created_Shop_Id) {
        Created_Shop_Id = created_Shop_Id;
    }

    public String getCreated_Shop_Name() {
        return Created_Shop_Name;
    }

    public void setCreated_Shop_Name(String created_Shop_Name) {
        Created_Shop_Name = created_Shop_Name;
    }
}
