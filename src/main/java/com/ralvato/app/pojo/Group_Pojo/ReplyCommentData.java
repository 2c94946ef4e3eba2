/*
 * Holds one reply to a comment: its id, text, creation time and the replying user's id, name and
 * avatar, all as Strings. It only stores values and has no constructor besides the default one.
 */
package com.ralvato.app.pojo.Group_Pojo;

public class ReplyCommentData {
    /**
     * Stored as text exactly as given; this class never parses or compares it as a time.
     */
    String replycreatedat;
    String replyid;
    String replyuseravatar;
    String replyusername;
    String replyuserid;
    /**
     * The reply text itself. It stays null until setReplycomment is called.
     */
    String replycomment;

    public String getReplycreatedat() {
        return replycreatedat;
    }

    public void setReplycreatedat(String replycreatedat) {
        this.replycreatedat = replycreatedat;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getReplyuseravatar() {
        return replyuseravatar;
    }

    public void setReplyuseravatar(String replyuseravatar) {
        this.replyuseravatar = replyuseravatar;
    }

    public String getReplyusername() {
        return replyusername;
    }

    public void setReplyusername(String replyusername) {
        this.replyusername = replyusername;
    }

    public String getReplyuserid() {
        return replyuserid;
    }

    public void setReplyuserid(String replyuserid) {
        this.replyuserid = replyuserid;
    }

    public String getReplycomment() {
        return replycomment;
    }

    public void setReplycomment(String replycomment) {
        this.replycomment = replycomment;
    }
}
