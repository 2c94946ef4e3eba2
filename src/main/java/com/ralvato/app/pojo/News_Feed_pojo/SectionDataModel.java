/*
 * Groups one feed section: the post's header fields (title, content id, name, image, time, user
 * and shop ids, like and comment values, two favourite flags) plus the list of SingleItemModel
 * entries shown under it. Each header value is a string set on its own, and setAllItemsInSection
 * attaches the item list by reference.
 */
package com.ralvato.app.pojo.News_Feed_pojo;

import java.util.ArrayList;

/**
 * One section of the feed: a header post and its row of items.
 */
public class SectionDataModel {

    private String headerTitle;
    /**
     * The field is spelled contnetid and its accessors are getcontnetid and setcontnetid in lower
     * case, so callers must use those exact names.
     */
    private String contnetid;
    private String name;
    private String image;
    private String time;
    private String userid;
    private String shopid;
    private String like;
    private String comment;
    /**
     * favstatus and lookfavstatus are two separate strings; setting one leaves the other
     * untouched.
     */
    private String favstatus;
    private String lookfavstatus;
    /**
     * allItemsInSection stays null until set, so callers that loop over it must handle a section
     * built without items.
     */
    private ArrayList<SingleItemModel> allItemsInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getcontnetid() {
        return contnetid;
    }

    public void setcontnetid(String contnetid) {
        this.contnetid = contnetid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFavstatus() {
        return favstatus;
    }

    public void setFavstatus(String favstatus) {
        this.favstatus = favstatus;
    }

    public String getLookfavstatus() {
        return lookfavstatus;
    }

    public void setLookfavstatus(String lookfavstatus) {
        this.lookfavstatus = lookfavstatus;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list change this
     * section.
     */
    public void setAllItemsInSection(ArrayList<SingleItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
