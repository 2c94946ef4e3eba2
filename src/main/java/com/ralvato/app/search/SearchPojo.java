package com.ralvato.app.search;

/**
 * A search result with an id and a name (brands, categories, retailers).
 */
public class SearchPojo {

    private String id;
    private String name;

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
}
