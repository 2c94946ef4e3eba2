/*
 * A plain holder filled through its setters. Only _id and name can be read back; name is what
 * OBS2_CustomListAdapter shows and filters on.
 */
package com.ralvato.app.OnboardingScreen;

/**
 * One suggestion of the onboarding search (a store, brand or celebrity).
 */
public class Onboarding_autofillerPojo {

    /**
     * _id and id are separate fields, and neither is derived from the other.
     */
    private String _id, id, name, selected, slug, type;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setType(String type) {
        this.type = type;
    }
}
