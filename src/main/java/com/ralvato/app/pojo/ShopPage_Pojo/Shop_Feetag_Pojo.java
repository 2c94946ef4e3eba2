/*
 * Groups a tag's id and title with its ArrayList of Shop_dealprdt_pojo items. The list is stored
 * by reference, so later changes to the caller's list show through getArr_prdt_details.
 */
package com.ralvato.app.pojo.ShopPage_Pojo;

import java.util.ArrayList;

public class Shop_Feetag_Pojo {

    private String tag_id;
    private String tag_title;
    private ArrayList<Shop_dealprdt_pojo> arr_prdt_details;

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_title() {
        return tag_title;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public ArrayList<Shop_dealprdt_pojo> getArr_prdt_details() {
        return arr_prdt_details;
    }

    public void setArr_prdt_details(ArrayList<Shop_dealprdt_pojo> arr_prdt_details) {
        this.arr_prdt_details = arr_prdt_details;
    }
}
