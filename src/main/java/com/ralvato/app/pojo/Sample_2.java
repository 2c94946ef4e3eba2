/*
 * Wraps a single string value with a getter and setter.
 */
package com.ralvato.app.pojo;

public class Sample_2 {

    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }



}
