package com.ralvato.app.search;

/**
 * A row of the search history screen: a stored search (history true) or a trending term (false).
 */
public class SearchHistoryPojo {

    private String name;
    private boolean history;

    public SearchHistoryPojo(String name, boolean history) {
        this.name = name;
        this.history = history;
    }

    public String getName() {
        return name;
    }

    public boolean isHistory() {
        return history;
    }
}
