/*
 * Holds one affiliate product shown with a look: image path, click URL, currency, price label,
 * name, brand, retailer, domain and product id. Every field is a String with a plain getter and
 * setter. Nothing is parsed, checked or combined here, so formatting prices or validating URLs is
 * left to the code that reads these values.
 */
package com.ralvato.app.pojo.Looks_Pojo;

public class Looks_affilitae_pojo  {

    /**
     * Stored as text; this class does not check that it is a usable path or URL.
     */
    String image_path;
    String clickUrl;
    /**
     * Kept apart from pricelabel, so a caller has to combine the two itself if it needs them
     * together.
     */
    String currency;
    String name;
    String domainName;
    String brand_Name;
    /**
     * Holds the price as a ready-made label string, not a number, so no arithmetic or currency
     * conversion happens here.
     */
    String pricelabel;
    /**
     * A String id; equality between products, if a caller needs it, depends on comparing this
     * text.
     */
    String prdt_id;
    String retailor_name;

    public String getPricelabel() {
        return pricelabel;
    }

    public void setPricelabel(String pricelabel) {
        this.pricelabel = pricelabel;
    }

    public String getPrdt_id() {
        return prdt_id;
    }

    public void setPrdt_id(String prdt_id) {
        this.prdt_id = prdt_id;
    }

    public String getRetailor_name() {
        return retailor_name;
    }

    public void setRetailor_name(String retailor_name) {
        this.retailor_name = retailor_name;
    }



    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getBrand_Name() {
        return brand_Name;
    }

    public void setBrand_Name(String brand_Name) {
        this.brand_Name = brand_Name;
    }
}
