/*
 * Holds one buying or selling review: a name, the reviewer's user name and avatar, a rating, the
 * review text and its creation time, all strings through plain accessors.
 */
package com.ralvato.app.pojo;

public class Review_Buying_selling_pojo {

    private String name;
    private String user_name;
    private String avatar;
    /**
     * rating is kept as text, so "4.5" must be parsed before it is averaged or compared.
     */
    private String rating;
    private String content;
    private String created_at;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
