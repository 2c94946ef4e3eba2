package com.ralvato.app.search.set_preview_search;

/**
 * A set found by the sets search, filled by Gson from the "sets" array (JSON keys match the field
 * names) or field by field from the cached ad looks.
 */
public class SetPreviewSearchPojo {

    private String _id;
    private String name;
    private String image;
    private String slug;
    private String type;
    private String userid;
    private String userimage;
    private String usershopid;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getUsershopid() {
        return usershopid;
    }

    public void setUsershopid(String usershopid) {
        this.usershopid = usershopid;
    }
}
