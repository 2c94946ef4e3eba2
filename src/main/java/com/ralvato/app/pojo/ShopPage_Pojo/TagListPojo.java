/*
 * Plain holder for one tag entry with eight string fields: id, slug, name, url, personal value,
 * status, feed section and fashion style. Each field has a matching getter and setter. There is no
 * validation or conversion, so each field stays null until set. Unlike the SellPage types, this
 * class does not implement Serializable.
 */
package com.ralvato.app.pojo.ShopPage_Pojo;

public class TagListPojo {
    /**
     * The fields are package-private, so classes in com.ralvato.app.pojo.ShopPage_Pojo can also
     * read and write them directly.
     */
    String tag_id,slug, tag_name, url, personal_value, status, feed_section, fashion_style;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPersonal_value() {
        return personal_value;
    }

    public void setPersonal_value(String personal_value) {
        this.personal_value = personal_value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeed_section() {
        return feed_section;
    }

    public void setFeed_section(String feed_section) {
        this.feed_section = feed_section;
    }

    public String getFashion_style() {
        return fashion_style;
    }

    public void setFashion_style(String fashion_style) {
        this.fashion_style = fashion_style;
    }
}
