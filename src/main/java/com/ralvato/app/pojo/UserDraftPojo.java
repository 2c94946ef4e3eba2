/*
 * Describes a saved draft: its id, PNG and WebP image URLs, look type, published status and a
 * local File. getImage prefers the WebP URL, while getImagePng returns the plain image field as
 * is.
 */
package com.ralvato.app.pojo;

import com.ralvato.app.utils.CommonMethods;

import java.io.File;

public class UserDraftPojo {

    private String _id;
    private String image;
    private String image_webp;
    private String look_type;

    public int getPublished_status() {
        return published_status;
    }

    public void setPublished_status(int published_status) {
        this.published_status = published_status;
    }

    /**
     * Because this is an int, an unset status reads as 0.
     */
    private int published_status;
    private File bitmapFile;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getImagePng() {
        return image;
    }

    public String getImage() {
        // When image_webp is null or empty, falls back to image. For example, image "a.png" with
        // image_webp unset returns "a.png".
        if (!CommonMethods.isNullorEmpty(image_webp)) {
            return image_webp;
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLook_type() {
        return look_type;
    }

    public void setLook_type(String look_type) {
        this.look_type = look_type;
    }

    public File getBitmapFile() {
        return bitmapFile;
    }

    public void setBitmapFile(File bitmapFile) {
        this.bitmapFile = bitmapFile;
    }

    @Override
    public String toString() {
        // Leaves out image_webp and bitmapFile, so the output shows only the plain image URL.
        return "UserDraftPojo{" +
                "_id='" + _id + '\'' +
                ", image='" + image + '\'' +
                ", look_type='" + look_type + '\'' +
                ", published_status=" + published_status +
                '}';
    }

    public String getImage_webp() {
        return image_webp;
    }

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }
}
