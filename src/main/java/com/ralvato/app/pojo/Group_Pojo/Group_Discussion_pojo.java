/*
 * One post in a group discussion. It holds the title, description, creation time, post image and
 * the poster's image, user id and shop id. It also holds like and comment counters, a like-status
 * string, the list of likers, and the comments as Discussion_Comments_pojo. Counts and status are
 * strings, so callers compare or parse them. The list fields hold whatever list the setter was
 * given.
 */
package com.ralvato.app.pojo.Group_Pojo;

import java.util.ArrayList;

public class Group_Discussion_pojo {

    private String id;
    private String name;
    private String description;
    /**
     * The creation time, kept as received text.
     */
    private String createdat;
    private String postImage;
    private String userImage;
    private String postuserid;
    private String postshopid;
    /**
     * The like count, kept as text; nothing here keeps it in step with the size of postlike.
     */
    private String likes_count;
    /**
     * The comment count, kept as text and separate from the size of comments.
     */
    private String commentsCount;
    /**
     * The like status, kept as text; its values are whatever the setter receives.
     */
    private String strLikestatus;
    /**
     * The liker entries, set through setPostlike only.
     */
    private ArrayList<String> postlike;
    /**
     * Null until setComments is called; getComments returns this same list.
     */
    private ArrayList<Discussion_Comments_pojo> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getPostuserid() {
        return postuserid;
    }

    public void setPostuserid(String postuserid) {
        this.postuserid = postuserid;
    }

    public String getPostshopid() {
        return postshopid;
    }

    public void setPostshopid(String postshopid) {
        this.postshopid = postshopid;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(String likes_count) {
        this.likes_count = likes_count;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getStrLikestatus() {
        return strLikestatus;
    }

    public void setStrLikestatus(String strLikestatus) {
        this.strLikestatus = strLikestatus;
    }

    public void setPostlike(ArrayList<String> postlike) {
        this.postlike = postlike;
    }

    public ArrayList<Discussion_Comments_pojo> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Discussion_Comments_pojo> comments) {
        this.comments = comments;
    }
}
