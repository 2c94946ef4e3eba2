/*
 * Holds one look entered in a contest: contest and look ids, name, description, image urls,
 * creator, vote state and count, winner flag and share url. All fields are strings except the two
 * boolean flags. Contest_Looks_Adapter reads it to bind each card and updates the vote state and
 * count in place after a vote reply.
 */
package com.ralvato.app.Contest;

import com.ralvato.app.utils.CommonMethods;

public class Contest_Looks_Pojo {
    String Contest_Id;
    String Looks_Id;
    String Looks_Name;
    String Looks_Description;
    String Looks_Img;
    String image_webp;
    String Looks_Slug;
    String User_Id;
    String User_Name;
    String User_Img;
    /**
     * Compared with "1" to pick the voted icon. A vote reply sets it to "1" or "0".
     */
    String My_VoteStatus;
    /**
     * Stored as a decimal string. The adapter parses it as an int to add or subtract one, so it
     * must stay numeric for vote replies to update it.
     */
    String VoteCount;
    /**
     * A value of "1" shows the winner badge on closed lists.
     */
    String Contest_Winner;
    String Redirect_url;
    /**
     * Decides, per card, whether the vote count, vote icon and share row show.
     */
    boolean VoteVisible;
    boolean isChecked;
    /**
     * Compared, ignoring case, with the session user id to decide whether the delete icon shows.
     */
    String createduser_id;

    public String getCreateduser_id() {
        return createduser_id;
    }

    public void setCreateduser_id(String createduser_id) {
        this.createduser_id = createduser_id;
    }

    public boolean isVoteVisible() {
        return VoteVisible;
    }

    public String getContest_Winner() {
        return Contest_Winner;
    }

    public void setContest_Winner(String contest_Winner) {
        Contest_Winner = contest_Winner;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setVoteVisible(boolean voteVisible) {
        VoteVisible = voteVisible;
    }

    public String getMy_VoteStatus() {
        return My_VoteStatus;
    }

    public void setMy_VoteStatus(String my_VoteStatus) {
        My_VoteStatus = my_VoteStatus;
    }

    public String getVoteCount() {
        return VoteCount;
    }

    public void setVoteCount(String voteCount) {
        VoteCount = voteCount;
    }

    public String getContest_Id() {
        return Contest_Id;
    }

    public void setContest_Id(String contest_Id) {
        Contest_Id = contest_Id;
    }

    public String getRedirect_url() {
        return Redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        Redirect_url = redirect_url;
    }

    public String getLooks_Id() {
        return Looks_Id;
    }

    public void setLooks_Id(String looks_Id) {
        Looks_Id = looks_Id;
    }

    public String getLooks_Name() {
        return Looks_Name;
    }

    public void setLooks_Name(String looks_Name) {
        Looks_Name = looks_Name;
    }

    public String getLooks_Description() {
        return Looks_Description;
    }

    public void setLooks_Description(String looks_Description) {
        Looks_Description = looks_Description;
    }

    public String getLooks_Img() {
        return Looks_Img;
    }

    public void setLooks_Img(String looks_Img) {
        Looks_Img = looks_Img;
    }

    public String getImage_webp() {
        return image_webp;
    }

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }

    /**
     * Returns the WebP url when CommonMethods.isNullorEmpty rejects neither case, and the original
     * image url otherwise. For example, a null image_webp yields Looks_Img.
     */
    public String getImageForView(){
        if(CommonMethods.isNullorEmpty(image_webp)){
            return Looks_Img;
        }
        else {
            return image_webp;
        }
    }

    public String getLooks_Slug() {
        return Looks_Slug;
    }

    public void setLooks_Slug(String looks_Slug) {
        Looks_Slug = looks_Slug;
    }

    public String getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(String user_Id) {
        User_Id = user_Id;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getUser_Img() {
        return User_Img;
    }

    public void setUser_Img(String user_Img) {
        User_Img = user_Img;
    }
}
