/*
 * A community group with title, slug, description, logo, two image forms, creator, type, a
 * selection flag and a member-status number. The two image fields are set separately, but callers
 * read them through the single getImage.
 */
package com.ralvato.app.pojo.Group_Pojo;

import com.ralvato.app.utils.CommonMethods;

/**
 * A community group; list screens fill it field by field, the group dialog parses it with Gson.
 */
public class Groups_Pojo {

    /**
     * _id and id are separate fields with separate getters. setId writes only id, so _id keeps
     * whatever reflective parsing stored, or null.
     */
    private String _id;
    private String id;
    private String title;
    private String slug;
    private String description;
    private String logo;
    private String image;
    private String image_webp;
    private String createdby;
    private String type;
    /**
     * Selection state, false by default.
     */
    private boolean select;
    /**
     * Member status held as an int; it is 0 until setnMemberStatus is called.
     */
    private int nMemberStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getnMemberStatus() {
        return nMemberStatus;
    }

    public void setnMemberStatus(int nMemberStatus) {
        this.nMemberStatus = nMemberStatus;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Prefers image_webp when it is set, else image.
     */
    public String getImage() {
        // When CommonMethods.isNullorEmpty reports image_webp as set, it is returned whatever
        // image holds. For example, "a.webp" wins over "a.png". Otherwise image is returned, even
        // if it too was never set.
        if (!CommonMethods.isNullorEmpty(image_webp)) {
            return image_webp;
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }
}
