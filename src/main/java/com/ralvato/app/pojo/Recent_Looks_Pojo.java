/*
 * Holds one recent look: id, name, slug, two image paths, a promotion flag and the owner's name,
 * image, user id and shop id. The only logic is getImage, which returns image_webp unless
 * CommonMethods.isNullorEmpty flags it, and otherwise returns the plain image path. Every other
 * field passes straight through its getter and setter.
 */
package com.ralvato.app.pojo;

import com.ralvato.app.utils.CommonMethods;

public class Recent_Looks_Pojo {

    private String id;
    private String name;
    private String slug;
    private String image;
    private String image_webp;
    /**
     * isPromoted is a string, not a boolean, so callers compare its text rather than test it
     * directly.
     */
    private String isPromoted;
    private String userName;
    private String strUserImage;
    private String struserId;
    private String strShopId;

    public String getId() {
        return id;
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

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getIsPromoted() {
        return isPromoted;
    }

    public void setIsPromoted(String isPromoted) {
        this.isPromoted = isPromoted;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStrUserImage() {
        return strUserImage;
    }

    public void setStrUserImage(String strUserImage) {
        this.strUserImage = strUserImage;
    }

    public String getStruserId() {
        return struserId;
    }

    public void setStruserId(String struserId) {
        this.struserId = struserId;
    }

    public String getStrShopId() {
        return strShopId;
    }

    public void setStrShopId(String strShopId) {
        this.strShopId = strShopId;
    }

    /**
     * Prefers image_webp when it is set, else image.
     */
    public String getImage() {
        if (!CommonMethods.isNullorEmpty(image_webp)) {
            return image_webp;
        }
        // image is returned as is, so the result can be null when neither path was set.
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }
}
