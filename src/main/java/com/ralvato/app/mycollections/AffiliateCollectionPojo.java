package com.ralvato.app.mycollections;

import java.io.Serializable;

/**
 * The images of an affiliate product handed to AddCollectionDialog: orgImage and image_url each
 * hold a JSON array of image urls, as text.
 */
public class AffiliateCollectionPojo implements Serializable {

    private String image_url;
    private String orgImage;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getOrgImage() {
        return orgImage;
    }

    public void setOrgImage(String orgImage) {
        this.orgImage = orgImage;
    }
}
