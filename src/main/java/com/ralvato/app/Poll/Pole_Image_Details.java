package com.ralvato.app.Poll;

/**
 * One image offered in Poll_Creation's picker grid (from sets, collections or likes).
 */
public class Pole_Image_Details {
    String image, image_webp, producttype;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_webp() {
        return image_webp;
    }

    public void setImage_webp(String image_webp) {
        this.image_webp = image_webp;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }
}
