/*
 * A value holder for one set, filled through its setters while a server reply is parsed and read
 * by feed and closet rows. Most members only store and return a field. getProd_image picks which
 * image URL a row shows, and getBitmap decodes the local file of a set still uploading. The item
 * list is kept by reference, so whoever set it and this object share the same list.
 */
package com.ralvato.app.java.News_Feed_pojo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvato.app.pojo.ShopPage_Pojo.Shop_dealprdt_pojo;

import java.io.File;
import java.util.ArrayList;

/**
 * One look (set) of a feed or closet list. The server sends the image twice: "image" (png) and,
 * when present, "image_webp"; rows show the webp one and shares use the png. A set still being
 * uploaded carries its local image file instead.
 */
public class Contents_item_pojo {

    /**
     * Every value is kept as the text the server sent, counts such as likes and commentCount
     * included. A caller that needs a number has to parse it.
     */
    private String lookId, name, username, userimage, userId, likes, commentCount, current_shop_id;
    private String prod_image, image_webp, thumbnail, slug, status, published_status, draft;
    private String created_type, createdat, time_format, redirect_url, look_type, infoImg, dottedImg, fav_status;
    /**
     * The favourite state is held twice, as this flag and as the fav_status text, and each has its
     * own setter.
     */
    private boolean isfav;
    /**
     * This is non-null only while a set's own image file exists on the device. getBitmap reads it.
     */
    private File bitmapFile;
    private ArrayList<Shop_dealprdt_pojo> itemsInTheSet;

    public String getLookId() {
        return lookId;
    }

    public void setLookId(String lookId) {
        this.lookId = lookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCurrent_shop_id() {
        return current_shop_id;
    }

    public void setCurrent_shop_id(String current_shop_id) {
        this.current_shop_id = current_shop_id;
    }

    /** The image rows show: the webp one when the server sent it, else the png. */
    public String getProd_image() {
        // Only null falls back to the png, so an empty image_webp string is returned as it is
        // rather than replaced.
        return image_webp != null ? image_webp : prod_image;
    }

    /**
     * This is the png URL for callers that need it rather than the webp, such as sharing.
     */
    public String getProd_imagePng() {
        return prod_image;
    }

    public void setProd_image(String prod_image) {
        this.prod_image = prod_image;
    }

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPublished_status(String published_status) {
        this.published_status = published_status;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getCreated_type() {
        return created_type;
    }

    public void setCreated_type(String created_type) {
        this.created_type = created_type;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getTime_format() {
        return time_format;
    }

    public void setTime_format(String time_format) {
        this.time_format = time_format;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getLook_type() {
        return look_type;
    }

    public void setLook_type(String look_type) {
        this.look_type = look_type;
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

    public String getFav_status() {
        return fav_status;
    }

    public void setFav_status(String fav_status) {
        this.fav_status = fav_status;
    }

    public void setIsfav(boolean isfav) {
        this.isfav = isfav;
    }

    public File getBitmapFile() {
        return bitmapFile;
    }

    public void setBitmapFile(File bitmapFile) {
        this.bitmapFile = bitmapFile;
    }

    /** The local image of a set still being uploaded, or null when there is none. */
    public Bitmap getBitmap() {
        // The file is decoded again on every call, with no caching. BitmapFactory.decodeFile
        // returns null when it can't decode the file, so callers must handle null either way.
        return bitmapFile != null ? BitmapFactory.decodeFile(bitmapFile.getPath()) : null;
    }

    public ArrayList<Shop_dealprdt_pojo> getItemsInTheSet() {
        return itemsInTheSet;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show up in
     * getItemsInTheSet.
     */
    public void setItemsInTheSet(ArrayList<Shop_dealprdt_pojo> itemsInTheSet) {
        this.itemsInTheSet = itemsInTheSet;
    }
}
