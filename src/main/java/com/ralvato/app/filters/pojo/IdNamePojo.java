/*
 * A plain holder, neither a Room entity nor Serializable. extraName is a second text kept beside
 * name, and selected starts false until setSelected changes it.
 */
package com.ralvato.app.filters.pojo;

/**
 * A selectable filter value with an id and a name.
 */
public class IdNamePojo {

    private String id;
    private String name;
    private String extraName;
    private boolean selected;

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

    public String getExtraName() {
        return extraName;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
