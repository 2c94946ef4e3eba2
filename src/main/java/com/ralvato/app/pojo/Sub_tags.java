/*
 * Holds one name string that can be read but has no setter here.
 */
package com.ralvato.app.pojo;

public class Sub_tags {

    private String name;

    public String getName() {
        return name;
    }
}
