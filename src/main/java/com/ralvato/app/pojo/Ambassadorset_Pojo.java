/*
 * A plain holder that Gson fills from one ambassador set entry. There are no setters, so values
 * come only from parsing.
 */
package com.ralvato.app.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An ambassador's set, parsed with Gson from the ambassadorsSetsList array.
 */
public class Ambassadorset_Pojo {

    /**
     * Gson reads either "_id" or "id" into this field; if an object carries both, the one read
     * last wins.
     */
    @SerializedName(value = "_id", alternate = {"id"})
    private String id;
    private String name;
    private String image;
    private String userid;
    private String userimage;
    private String username;
    private String usershopid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public String getUsershopid() {
        return usershopid;
    }
}
