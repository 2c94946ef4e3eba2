/*
 * Carries one user row of a follower or following list: ids, name, image, closet name and shop id,
 * plus status, type, updatedStatus and a checked flag. Values are filled through setters. Status
 * and type have setters only, while updatedStatus and checked can be read back by screens.
 */
package com.ralvato.app.pojo.Follower_following_pojo;

import java.io.Serializable;

/**
 * A follower or followed user; updatedStatus tells whether the current user follows them.
 */
public class Follow_following_pojo implements Serializable {

    /**
     * Row identifier, which can be set but has no getter here.
     */
    private String id;
    private String user_id;
    private String user_name;
    private String user_image;
    private String closet_name;
    /**
     * Shop id, kept separately from user_id, so a row carries both the user and the shop
     * reference.
     */
    private String shop_id;
    private String status;
    private String type;
    /**
     * Held as text rather than a boolean; its values come from whoever calls setUpdatedStatus.
     */
    private String updatedStatus;
    /**
     * Selection state kept apart from updatedStatus; false by default.
     */
    private boolean checked;

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getCloset_name() {
        return closet_name;
    }

    public void setCloset_name(String closet_name) {
        this.closet_name = closet_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatedStatus() {
        return updatedStatus;
    }

    public void setUpdatedStatus(String updatedStatus) {
        this.updatedStatus = updatedStatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
