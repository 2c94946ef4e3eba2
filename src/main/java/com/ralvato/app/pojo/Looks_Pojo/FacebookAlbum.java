/*
 * Holds an album's id, name and three image candidates, and getImage chooses which one to display.
 * The two-argument constructor sets only id, name and cover photo, so for such an album getImage
 * falls through to the cover photo unless a webp field is set later.
 */
package com.ralvato.app.pojo.Looks_Pojo;

import com.ralvato.app.utils.CommonMethods;

public class FacebookAlbum {

    String id;
    String name;
    String cover_photo;

    String image_webp;


    /**
     * Returns the first image that passes CommonMethods.isNullorEmpty, in the order
     * thumb_image_webp, image_webp, cover_photo. For example, if thumb fails the check and
     * image_webp is "a.webp", the result is "a.webp". The cover photo is returned without any
     * check, so the result can be null, and the initial "" is always overwritten.
     */
    public String getImage() {

        String image = "";

        if (!CommonMethods.isNullorEmpty(thumb_image_webp)) {
            image = thumb_image_webp;
        } else if (!CommonMethods.isNullorEmpty(image_webp)) {
            image = image_webp;
        } else {
            image = cover_photo;
        }

        return image;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getId() {
        return id;
    }

    public FacebookAlbum() {

    }

    public FacebookAlbum(String id, String name, String cover_photo) {
        this.id = id;
        this.name = name;
        this.cover_photo = cover_photo;


    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }

    public String getImage_webp() {
        return image_webp;
    }

    /**
     * Checked first by getImage, so setting it takes priority over both image_webp and
     * cover_photo.
     */
    String thumb_image_webp;

    public String getThumb_image_webp() {
        return thumb_image_webp;
    }

    public void setThumb_image_webp(String thumb_image_webp) {
        this.thumb_image_webp = thumb_image_webp;
    }


}
