/*
 * Serializable result of a successful publish, filled from the server response and passed to
 * another activity through an intent extra. The image field holds a base name, not a URL, and
 * there is no getter for it. The three image getters each build a CDN URL by adding a folder and a
 * suffix to that name.
 */
package com.ralvato.app.Upload_Set;

import java.io.Serializable;

public class Upload_set_result_Pojo implements Serializable
{
    String userId;
    String name;
    String slug;
    String image;

    String redirect_url;
    String Id;

    public String getId () {
        return Id;
    }

    public void setId (String id) {
        Id = id;
    }

    public String getUserId () {
        return userId;
    }

    public void setUserId (String userId) {
        this.userId = userId;
    }

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getSlug () {
        return slug;
    }

    public void setSlug (String slug) {
        this.slug = slug;
    }

    /**
     * With image "looks-7_1000", this returns the URL under the looks folder that ends in
     * "looks-7_1000-normal.png". A null image gives "null" in the name.
     */
    public String getPlainImage () {
        return "https://cdn.example/looks/"+image+"-normal.png";
    }

    public String getDottedImage () {
        return "https://cdn.example/upload-look-dot/"+image+"-dotted.png";
    }

    public String getTooltipImage () {
        return "https://cdn.example/upload-look-info/"+image+"-info.png";
    }

    public void setImage (String image) {
        this.image = image;
    }

    public String getRedirect_url () {
        return redirect_url;
    }

    public void setRedirect_url (String redirect_url) {
        this.redirect_url = redirect_url;
    }

    @Override
    public String toString () {
        return "Upload_set_result_Pojo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", slug='" + slug + '\'' +
                ", image='" + image + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                ", Id='" + Id + '\'' +
                '}';
    }
}
