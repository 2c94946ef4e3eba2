/*
 * One comment on a group discussion: its id, text, creation time, author id, name and avatar, and
 * its replies as ReplyCommentData entries. All values are set and read through plain accessors.
 * Nothing is parsed or validated here, so each field holds exactly what its setter received, or
 * null.
 */
package com.ralvato.app.pojo.Group_Pojo;

import java.util.ArrayList;

public class Discussion_Comments_pojo {

    private String commentId;
    private String comment;
    /**
     * The creation time, kept as received text; no date parsing happens here.
     */
    private String createdat;
    private String userid;
    private String username;
    private String useravatar;
    /**
     * Null until setReplycomments is called. The getter returns the stored list itself, not a
     * copy.
     */
    private ArrayList<ReplyCommentData> replycomments;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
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

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public ArrayList<ReplyCommentData> getReplycomments() {
        return replycomments;
    }

    public void setReplycomments(ArrayList<ReplyCommentData> replycomments) {
        this.replycomments = replycomments;
    }
}
