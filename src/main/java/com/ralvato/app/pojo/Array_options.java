/*
 * Serializable pair of slug and tag strings; only slug has accessors.
 */
package com.ralvato.app.pojo;

import java.io.Serializable;

public class Array_options implements Serializable{
    String slug;



    String tag;


    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }


}
