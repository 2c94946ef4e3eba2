/*
 * Holds one image-data string behind a getter and setter.
 */
package com.ralvato.app.Upload_Set;

public class Uploadset_ImagesPojo {

    String Img_data;

    public String getImg_data() {
        return Img_data;
    }

    public void setImg_data(String img_data) {
        Img_data = img_data;
    }
}
