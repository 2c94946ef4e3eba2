/*
 * Holds one comment's id, text, creation date and commenter details as plain strings, each with a
 * getter and setter that read or replace the field directly, with no checks. Replies form a tree
 * through arr_replyList, but nothing here fills or walks that tree.
 */
package com.ralvato.app.pojo.Detail_Pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A single comment. Its replies are further DetailComment_Pojo objects in arr_replyList, so a
 * thread can nest to any depth. This class implements Serializable.
 */
public class DetailComment_Pojo implements Serializable {
    String CommenterName;
    String commentId;
    String commentText;
    /**
     * Starts as null rather than an empty list until setArr_replyList is called, so a comment with
     * no replies can report null here. The setter keeps the caller's list reference, so later
     * changes to that list show through this object and through getArr_replyList.
     */
    ArrayList<DetailComment_Pojo> arr_replyList;
    /**
     * The creation date is kept as an unparsed string, so any date comparison needs parsing by
     * whoever reads it.
     */
    String commentCreated_date;
    String CommenterImage_url;
    String Commenter_UserId;
    String CommenterShopId;

    public ArrayList<DetailComment_Pojo> getArr_replyList() {
        return arr_replyList;
    }

    public void setArr_replyList(ArrayList<DetailComment_Pojo> arr_replyList) {
        this.arr_replyList = arr_replyList;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentCreated_date() {
        return commentCreated_date;
    }

    public void setCommentCreated_date(String commentCreated_date) {
        this.commentCreated_date = commentCreated_date;
    }

    public String getCommenterImage_url() {
        return CommenterImage_url;
    }

    public void setCommenterImage_url(String commenterImage_url) {
        CommenterImage_url = commenterImage_url;
    }

    public String getCommenterName() {
        return CommenterName;
    }

    public void setCommenterName(String commenterName) {
        CommenterName = commenterName;
    }

    public String getCommenter_UserId() {
        return Commenter_UserId;
    }

    public void setCommenter_UserId(String commenter_UserId) {
        Commenter_UserId = commenter_UserId;
    }

    public String getCommenterShopId() {
        return CommenterShopId;
    }

    public void setCommenterShopId(String commenterShopId) {
        CommenterShopId = commenterShopId;
    }
}
