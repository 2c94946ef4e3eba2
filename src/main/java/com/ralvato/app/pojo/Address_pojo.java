/*
 * Holds one postal address as plain strings: names, two address lines, city, state, country, zip
 * code, phone number and an id. Every field starts null and changes only through its setter.
 * Nothing here checks, trims or formats a value, so callers must handle nulls themselves.
 */
package com.ralvato.app.pojo;

public class Address_pojo {

    /**
     * The address identifier, kept as text and never generated here.
     */
    private String id;
    private String name;
    private String lname;
    private String line1;
    private String line2;
    private String city;
    private String state;
    private String country;
    private String zipcode;
    /**
     * Kept as a String, so leading zeros, spaces or a plus sign stay exactly as set.
     */
    private String pho_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    /**
     * May remain null when the address has only one line and the setter was never called.
     */
    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getPho_number() {
        return pho_number;
    }

    public void setPho_number(String pho_number) {
        this.pho_number = pho_number;
    }
}
