/*
 * Carries a search result's name and slug, and lets it pass between Android components by writing
 * both strings to a Parcel and reading them back through CREATOR.
 */
package com.ralvato.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item search result, parsed with Gson; handed to DetailPageProduct as a Parcelable.
 */
public class Itemsearch_Pojo implements Parcelable {

    private String name;
    private String slug;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public Itemsearch_Pojo() {
    }

    /**
     * Reads in the same order writeToParcel writes, name then slug; swapping either side would put
     * the name into slug and the slug into name.
     */
    protected Itemsearch_Pojo(Parcel in) {
        name = in.readString();
        slug = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(slug);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<Itemsearch_Pojo> CREATOR = new Creator<Itemsearch_Pojo>() {
        @Override
        public Itemsearch_Pojo createFromParcel(Parcel in) {
            return new Itemsearch_Pojo(in);
        }

        @Override
        public Itemsearch_Pojo[] newArray(int size) {
            return new Itemsearch_Pojo[size];
        }
    };
}
