/*
 * Holds one sent offer: product id and name, the recipient's id, name and picture, list and offer
 * prices, offer text, a status and an edit flag. Every value except the flag is a string passed
 * through plain accessors with no checks, so an unset field reads as null.
 */
package com.ralvato.app.pojo;

public class Offer_sent_pojo {

    private String prdtId;
    private String prdtName;
    private String to_id;
    private String userName;
    private String userImg;
    /**
     * listPrice and offerPrice are both strings, and compared as text "100" sorts before "90", so
     * parse them before comparing amounts.
     */
    private String listPrice;
    private String offerPrice;
    private String offerText;
    private String status;
    /**
     * edit_enabled is a primitive boolean and reads false until set.
     */
    private boolean edit_enabled;

    public void setPrdtId(String prdtId) {
        this.prdtId = prdtId;
    }

    public void setPrdtName(String prdtName) {
        this.prdtName = prdtName;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEdit_enabled(boolean edit_enabled) {
        this.edit_enabled = edit_enabled;
    }

    public String getPrdtId() {
        return prdtId;
    }

    public String getPrdtName() {
        return prdtName;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getStatus() {
        return status;
    }
}
