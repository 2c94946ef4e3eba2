/*
 * Holds a product image as a direct url258 link plus a Sizes set; setBestImage replaces sizes with
 * a new set holding only Best.
 */
package com.ralvato.app.filters.pojo;

public class Image {
    public String url258;
    public Sizes sizes;

    public void setBestImage(String url){
        sizes = new Sizes();
        sizes.Best= new ImageSize();
        sizes.Best.url = url;
    }

    @Override
    public String toString() {
        return "Image{" +
                "url258='" + url258 + '\'' +
                ", sizes=" + sizes +
                '}';
    }
}
