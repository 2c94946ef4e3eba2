/*
 * Holds one contact for display: name, number, image path, image Uri and Bitmap, plus its position
 * and a checked flag. Only imageuri is a public field; every other field goes through a getter and
 * setter.
 */
package com.ralvato.app.pojo;

import android.graphics.Bitmap;
import android.net.Uri;

public class ContactVO {

    private String ContactImage;
    private String ContactName;
    private String ContactNumber;
    public Uri imageuri;
    private Bitmap img_user;
    private int nPostion;
    /**
     * This is a Boolean object, so getChecked returns null until setChecked is called, and
     * unboxing it before then throws NullPointerException.
     */
    private Boolean isChecked;

    public int getnPostion() {
        return nPostion;
    }

    public Uri getImageuri() {
        return imageuri;
    }

    public void setImageuri(Uri imageuri) {
        this.imageuri = imageuri;
    }

    public void setnPostion(int nPostion) {
        this.nPostion = nPostion;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }




    public String getContactImage() {
        return ContactImage;
    }

    public void setContactImage(String contactImage) {
        ContactImage = contactImage;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public Bitmap getImg_user() {
        return img_user;
    }

    public void setImg_user(Bitmap img_user) {
        this.img_user = img_user;
    }
}
