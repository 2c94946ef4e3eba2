/*
 * Pairs an image string with a single_item flag, which starts false until setSingle_item changes
 * it.
 */
package com.ralvato.app.pojo;

public class Images_web {

    String image_parse;
    boolean single_item = false;

    public String getImage_parse() {
        return image_parse;
    }

    public void setImage_parse(String image_parse) {
        this.image_parse = image_parse;
    }

    public boolean isSingle_item() {
        return single_item;
    }

    public void setSingle_item(boolean single_item) {
        this.single_item = single_item;
    }
}
