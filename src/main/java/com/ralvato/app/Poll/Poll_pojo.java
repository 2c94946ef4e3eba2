/*
 * Holds one poll's data as plain strings, with a getter and a setter for each of its thirteen
 * fields. Nothing is checked or converted on the way in or out, so vote counts and statuses stay
 * text, and any parsing or arithmetic is left to whoever reads them.
 */
package com.ralvato.app.Poll;

/**
 * One style poll: two images with their vote counts and whether the user voted for each ("1"),
 * and its creator.
 */
public class Poll_pojo {
    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * without the accessors. Each one is null until it is set, so a reader of an unset count or
     * status gets null rather than "0".
     */
    String _id, title, image1url, image1status, image1votecount, image2url, image2status, image2votecount, totlavotescount, userid, username, userimage, usershopid;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage1url() {
        return image1url;
    }

    public void setImage1url(String image1url) {
        this.image1url = image1url;
    }

    public String getImage1status() {
        return image1status;
    }

    public void setImage1status(String image1status) {
        this.image1status = image1status;
    }

    public String getImage1votecount() {
        return image1votecount;
    }

    public void setImage1votecount(String image1votecount) {
        this.image1votecount = image1votecount;
    }

    public String getImage2url() {
        return image2url;
    }

    public void setImage2url(String image2url) {
        this.image2url = image2url;
    }

    public String getImage2status() {
        return image2status;
    }

    public void setImage2status(String image2status) {
        this.image2status = image2status;
    }

    public String getImage2votecount() {
        return image2votecount;
    }

    public void setImage2votecount(String image2votecount) {
        this.image2votecount = image2votecount;
    }

    /**
     * The total is stored separately, and nothing here keeps it equal to the sum of the two image
     * counts.
     */
    public String getTotlavotescount() {
        return totlavotescount;
    }

    public void setTotlavotescount(String totlavotescount) {
        this.totlavotescount = totlavotescount;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getUsershopid() {
        return usershopid;
    }

    public void setUsershopid(String usershopid) {
        this.usershopid = usershopid;
    }
}
