/*
 * A Room entity: each private field becomes a column of the notifications table, named after the
 * field and reached through its getter and setter pair. The generated sno is the only key. The _id
 * field is an ordinary column, so nothing in the entity prevents two rows with the same _id. Most
 * values, including flags and counts such as read_status and reward_point, are stored as strings;
 * sno and is_visible are the only typed columns.
 */
package com.ralvato.app.Main_Bottom_class.notifications;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One notification row, as shown in the notification list and cached in the notifications table.
 */
@Entity(tableName = "notifications")
public class NotificationPojo {

    /**
     * With autoGenerate, inserting a row whose sno is 0 lets SQLite pick the next number. A
     * non-zero sno is used as given, so reusing an existing value conflicts with that row.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    /**
     * An ordinary text column, not the key; several rows may carry the same value.
     */
    private String _id;
    private String createdAt;
    private String sentenceTime;
    private String product_owner_id;
    private String type;
    private String description;
    private String read_status;
    private String status;
    private String userid;
    private String username;
    private String useravatar;
    private String sendername;
    private String senderid;
    private String senderavatar;
    private String user_shop_id;
    private String sender_shop_id;
    private String product_name;
    private String product_image;
    private String product_image_path;
    private String productslug;
    private String productID;
    /**
     * The only boolean column; Room stores it as the integer 0 or 1.
     */
    private boolean is_visible;
    /**
     * Held as text, so it must be parsed before any arithmetic; for example, "5" + "3" as strings
     * gives "53", not 8.
     */
    private String reward_point;

    /**
     * Room reads and writes the private fields only through accessors like these, matched by name.
     * A field renamed without its getter and setter stops mapping to its column.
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getSentenceTime() {
        return sentenceTime;
    }

    public void setSentenceTime(String sentenceTime) {
        this.sentenceTime = sentenceTime;
    }

    public String getProduct_owner_id() {
        return product_owner_id;
    }

    public void setProduct_owner_id(String product_owner_id) {
        this.product_owner_id = product_owner_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getSenderavatar() {
        return senderavatar;
    }

    public void setSenderavatar(String senderavatar) {
        this.senderavatar = senderavatar;
    }

    public String getUser_shop_id() {
        return user_shop_id;
    }

    public void setUser_shop_id(String user_shop_id) {
        this.user_shop_id = user_shop_id;
    }

    public String getSender_shop_id() {
        return sender_shop_id;
    }

    public void setSender_shop_id(String sender_shop_id) {
        this.sender_shop_id = sender_shop_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_image_path() {
        return product_image_path;
    }

    public void setProduct_image_path(String product_image_path) {
        this.product_image_path = product_image_path;
    }

    public String getProductslug() {
        return productslug;
    }

    public void setProductslug(String productslug) {
        this.productslug = productslug;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    /**
     * The getter is named isIs_visible because the boolean field is is_visible; keep the names in
     * step when renaming either one.
     */
    public boolean isIs_visible() {
        return is_visible;
    }

    public void setIs_visible(boolean is_visible) {
        this.is_visible = is_visible;
    }

    public String getReward_point() {
        return reward_point;
    }

    public void setReward_point(String reward_point) {
        this.reward_point = reward_point;
    }
}
