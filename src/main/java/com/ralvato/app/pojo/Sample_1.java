/*
 * Serializable bean holding an id and a value; the id has a getter but no setter, while value has
 * both.
 */
package com.ralvato.app.pojo;

import java.io.Serializable;

public class Sample_1 implements Serializable {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
