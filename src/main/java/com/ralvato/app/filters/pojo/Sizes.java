/*
 * Groups the Medium, Small and Best sizes of one image; its toString prints only Medium.
 */
package com.ralvato.app.filters.pojo;

public class Sizes {
    public ImageSize Medium; //POJO for Image.sizes
    public ImageSize Small;
    public ImageSize Best;

    @Override
    public String toString() {
        return "Sizes{" +
                ", Medium=" + Medium +
                '}';
    }
}
