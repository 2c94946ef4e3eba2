/*
 * Holds sale and regular prices as strings; Product.getPrice reads only sale.
 */
package com.ralvato.app.filters.pojo;

public class Price {
    public String sale;
    public String regular;
}
