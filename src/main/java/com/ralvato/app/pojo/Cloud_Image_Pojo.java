/*
 * Holds four strings, id, name, slug and level, each with a plain getter and setter, and null
 * until set.
 */
package com.ralvato.app.pojo;

public class Cloud_Image_Pojo {

    private String id;
    private String name;
    private String slug;
    /**
     * Level is kept as text; nothing here parses it as a number.
     */
    private String level;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
