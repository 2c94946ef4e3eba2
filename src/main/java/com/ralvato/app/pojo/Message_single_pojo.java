/*
 * Holds one chat message: sender and shop ids, the sender's name and picture, the text, a
 * timestamp string and a side flag. All fields start null, or false for right, until the setters
 * fill them.
 */
package com.ralvato.app.pojo;

/**
 * One chat message; right is true for a message the current user sent.
 */
public class Message_single_pojo {

    private String senderid;
    private String fromshopId;
    private String toshopId;
    private String userName;
    private String userImage;
    private String message;
    /**
     * createdAt is kept as the raw string passed to setCreatedAt; no parsing or formatting happens
     * here.
     */
    private String createdAt;
    /**
     * right is a primitive, so a message whose side was never set reads as false.
     */
    private boolean right;

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getFromshopId() {
        return fromshopId;
    }

    public void setFromshopId(String fromshopId) {
        this.fromshopId = fromshopId;
    }

    public void setToshopId(String toshopId) {
        this.toshopId = toshopId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
