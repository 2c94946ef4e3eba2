/*
 * Models a product that can arrive in two shapes: brand and retailer as objects or as plain names,
 * the id under id or _id, and the price as strings or a Price object. Each getter tries the forms
 * in a fixed order and returns the first non-null one. When none is set, it returns an empty
 * string.
 */
package com.ralvato.app.filters.pojo;

import java.util.List;

public class Product {
    public String id;
    public String _id;
    public String slug;
    public boolean promoted;
    public String price;
    public String salePrice;
    public IdNamePojo brand;
    public IdNamePojo retailer;
    public String retailer_name;
    public String brand_name;
    public Price prices;
    public Image image;
    public List<Image> alternateImages;
    public String name;
    public String description;
    public String clickUrl;
    public String directUrl;
    public List<Color> colors;
    private String sold_out;


    public String getBrand(){
        if(brand!=null && brand.getName()!=null)
            return brand.getName();
        if(brand_name!=null)
            return brand_name;

        return "";
    }

    public String getRetailer(){
        if(retailer!=null && retailer.getName()!=null)
            return retailer.getName();
        if(retailer_name!=null)
            return retailer_name;

        return "";
    }

    /**
     * salePrice wins over price, and prices.sale is the last resort; prices.regular is never
     * consulted. Example: salePrice null and price "20" gives "20".
     */
    public String getPrice(){
        if(salePrice!=null)
            return salePrice;
        if(price!=null)
            return price;
        if(prices!=null && prices.sale!=null)
            return prices.sale;

        return "";
    }

    public String getId(){
        // _id takes priority, so a product carrying both fields reports _id.
        if(_id!=null)
            return _id;
        if(id!=null)
            return id;

        return "";
    }

    public String getImage(){
        if(image!= null && image.url258 !=null)
            return image.url258;
        // When url258 is absent, falls back to the Best size URL, which is what Image.setBestImage
        // fills in.
        if(image!=null && image.sizes.Best!=null)
            return image.sizes.Best.url;

        return "";
    }

    public String getThumbnailImg(){
        if(image!=null && image.url258 !=null)
            return image.url258;
        // The thumbnail falls back to the Medium size instead of Best.
        if(image!=null && image.sizes.Medium!=null)
            return image.sizes.Medium.url;

        return "";
    }

    public String getSold_out() {
        // An absent value reads as "1" and is stored, so later reads and toString-free comparisons
        // see the same "1".
        if(sold_out==null)
            sold_out = "1";
        return sold_out;
    }

    public void setSold_out(String sold_out) {
        this.sold_out = sold_out;
    }
}
