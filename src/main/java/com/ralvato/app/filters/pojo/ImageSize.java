/*
 * Describes one image size with its URL, size name, actual width and height; Product reaches it
 * through Sizes.
 */
package com.ralvato.app.filters.pojo;

public class ImageSize {
    public String url;
    public String sizeName;
    public int actualWidth;
    public int actualHeight;

    @Override
    public String toString() {
        return "ImageSize{" +
                "url='" + url + '\'' +
                ", sizeName='" + sizeName + '\'' +
                ", actualWidth=" + actualWidth +
                ", actualHeight=" + actualHeight +
                '}';
    }
}
