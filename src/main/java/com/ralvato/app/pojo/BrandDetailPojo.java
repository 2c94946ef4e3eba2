/*
 * A brand's name and image, exposed read-only; with no setters or constructor they stay null
 * unless set reflectively.
 */
package com.ralvato.app.pojo;

public class BrandDetailPojo {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
