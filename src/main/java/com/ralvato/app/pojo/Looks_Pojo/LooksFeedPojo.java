package com.ralvato.app.pojo.Looks_Pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;
import com.ralvato.app.utils.CommonMethods;

import java.util.ArrayList;

/**
 * A look of the feeds, parsed with Gson and cached in the looks_feed table; itemsInTheSet holds
 * its tagged products once fetched.
 */
@Entity(tableName = "looks_feed")
public class LooksFeedPojo {

    /**
     * sno is the Room primary key. Room assigns it on insert when it is left at 0, so it is a
     * local row number kept apart from the _id string.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    /**
     * _id is an ordinary column here, not the key, and no unique index is declared, so two rows
     * can carry the same _id.
     */
    private String _id;
    private String slug;
    private String createdAt;
    private String name;
    private String image;
    private String image_webp;
    private String user;
    private String status;
    private String likes;
    private String comments;
    private String currentUser;
    private String fav_status;
    private String username;
    private String userimage;
    private String userid;
    private String usershopid;
    private String category;
    private String categoryid;
    private String categoryslug;
    private String redirect_url;
    /**
     * likeStatus starts as the string "0", so a look whose like state was never set reads "0"
     * rather than null.
     */
    private String likeStatus = "0";
    private String time_format;
    private String created_type;
    private String infoImg;
    private String dottedImg;
    @Ignore
    private ArrayList<Shop_dealprdt_pojo> itemsInTheSet = new ArrayList<>();

    /**
     * Room reads and writes the private columns through these getter and setter pairs, so removing
     * one for a stored field breaks the entity.
     */
    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_webp() {
        return image_webp;
    }

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getFav_status() {
        return fav_status;
    }

    public void setFav_status(String fav_status) {
        this.fav_status = fav_status;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsershopid() {
        return usershopid;
    }

    public void setUsershopid(String usershopid) {
        this.usershopid = usershopid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryslug() {
        return categoryslug;
    }

    public void setCategoryslug(String categoryslug) {
        this.categoryslug = categoryslug;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getTime_format() {
        return time_format;
    }

    public void setTime_format(String time_format) {
        this.time_format = time_format;
    }

    public String getCreated_type() {
        return created_type;
    }

    public void setCreated_type(String created_type) {
        this.created_type = created_type;
    }

    public String getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public String getDottedImg() {
        return dottedImg;
    }

    public void setDottedImg(String dottedImg) {
        this.dottedImg = dottedImg;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this look's set.
     */
    public ArrayList<Shop_dealprdt_pojo> getItemsInTheSet() {
        return itemsInTheSet;
    }

    public void setItemsInTheSet(ArrayList<Shop_dealprdt_pojo> itemsInTheSet) {
        this.itemsInTheSet = itemsInTheSet;
    }

    /**
     * Prefers image_webp when it is set, else image.
     */
    public String getImage() {
        // When CommonMethods.isNullorEmpty flags image_webp, the plain image path is returned
        // instead, and that path may itself be null.
        if (!CommonMethods.isNullorEmpty(image_webp)) {
            return image_webp;
        }
        return image;
    }

    /**
     * Always the plain image field, ignoring webp.
     */
    public String getImagePng() {
        // Use this where the non-webp file is needed, since getImage may hand back the webp path
        // instead.
        return image;
    }
}
