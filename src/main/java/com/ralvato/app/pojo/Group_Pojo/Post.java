/*
 * Holds a single user id string for a post's like.
 */
package com.ralvato.app.pojo.Group_Pojo;

public class Post {
    String likeuserid;

    public String getLikeuserid() {
        return likeuserid;
    }

    public void setLikeuserid(String likeuserid) {
        this.likeuserid = likeuserid;
    }
}
