/*
 * Holds a friend's first and last name, image, user, shop and look ids, and look image as strings,
 * each with its own getter and setter.
 */
package com.ralvato.app.pojo;

public class Poly_friend_pojo {

    String frnd_Fname;

    public String getFrnd_Fname() {
        return frnd_Fname;
    }

    public void setFrnd_Fname(String frnd_Fname) {
        this.frnd_Fname = frnd_Fname;
    }

    public String getFrnf_Lname() {
        return frnf_Lname;
    }

    public void setFrnf_Lname(String frnf_Lname) {
        this.frnf_Lname = frnf_Lname;
    }

    public String getFrnd_image() {
        return frnd_image;
    }

    public void setFrnd_image(String frnd_image) {
        this.frnd_image = frnd_image;
    }

    public String getFrnd_user_id() {
        return frnd_user_id;
    }

    public void setFrnd_user_id(String frnd_user_id) {
        this.frnd_user_id = frnd_user_id;
    }

    public String getFrnd_shop_id() {
        return frnd_shop_id;
    }

    public void setFrnd_shop_id(String frnd_shop_id) {
        this.frnd_shop_id = frnd_shop_id;
    }

    public String getFrnd_look_id() {
        return frnd_look_id;
    }

    public void setFrnd_look_id(String frnd_look_id) {
        this.frnd_look_id = frnd_look_id;
    }

    public String getFrnd_look_image() {
        return frnd_look_image;
    }

    public void setFrnd_look_image(String frnd_look_image) {
        this.frnd_look_image = frnd_look_image;
    }

    /**
     * These fields are declared after their accessors and each stays null until its setter runs.
     * The last-name field and its accessors are spelled frnf_Lname, so any mapping by name must
     * use that exact spelling.
     */
    String frnf_Lname;
    String frnd_image;
    String frnd_user_id;
    String frnd_shop_id;
    String frnd_look_id;
    String frnd_look_image;







}
