/*
 * Holds a slug and a tags string, both readable and neither with a setter.
 */
package com.ralvato.app.pojo;

public class Sub_tags_sub_list {

    private String slug;
    private String tags;

    public String getSlug() {
        return slug;
    }

    public String getTags() {
        return tags;
    }
}
