package com.ralvato.app.iconstant;

public class Iconstant {

    /**
     * The search tabs, by the name each tab's fragment is given.
     */
    public enum SEARCH_TYPE {
        ITEMS
    }
}
