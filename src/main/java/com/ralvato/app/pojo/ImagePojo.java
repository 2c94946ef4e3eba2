/*
 * Holds one image record as five strings (an index, a name, a storage path and two URLs) through
 * plain getters and setters with no logic or checks, so any field reads as null until its setter
 * runs.
 */
package com.ralvato.app.pojo;

public class ImagePojo {

    private String index;
    private String img_name;
    private String img_path;
    private String url;
    /**
     * url258 is a separate field kept next to url; nothing here derives one from the other.
     */
    private String url258;

    public void setIndex(String index) {
        this.index = index;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl258() {
        return url258;
    }

    public void setUrl258(String url258) {
        this.url258 = url258;
    }
}
