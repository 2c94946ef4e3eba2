/*
 * Holds a product color's name and its canonical colors as id-name pairs, with a readable
 * toString.
 */
package com.ralvato.app.filters.pojo;

import java.util.List;

public class Color{
    public String name;
    public List<IdNamePojo> canonicalColors;

    @Override
    public String toString() {
        return "Color{" +
                "name='" + name + '\'' +
                ", canonicalColors=" + canonicalColors +
                '}';
    }
}
