/*
 * Holds one message-list entry as eight strings (from and to ids, a shop id, a product id, a
 * username and user image, the message text and its creation time), set and read through plain
 * accessors with no checks, so an unset field reads as null.
 */
package com.ralvato.app.pojo;

public class MyMessages_Pojo {

    /**
     * fromId and toId are independent strings; nothing here checks that they differ or that either
     * is set.
     */
    private String fromId;
    private String toId;
    private String shopId;
    private String prdtId;
    private String username;
    private String userImg;
    private String message;
    /**
     * created is stored exactly as given; sorting by time or formatting it is left to callers.
     */
    private String created;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPrdtId() {
        return prdtId;
    }

    public void setPrdtId(String prdtId) {
        this.prdtId = prdtId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
