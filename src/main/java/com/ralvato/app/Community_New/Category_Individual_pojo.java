package com.ralvato.app.Community_New;

import java.io.Serializable;

/**
 * A group offered under an interest category. isSelect holds its on/off state in
 * InterestGroupsActivity; the chosen ones travel to RecentlyJoinedGroups in a Serializable extra.
 */
public class Category_Individual_pojo implements Serializable {
    public boolean isSelect;
    String id, description, logo, slug, title;

    public boolean isSelect() {
        return isSelect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
