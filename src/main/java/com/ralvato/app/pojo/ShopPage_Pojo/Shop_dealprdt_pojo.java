/*
 * Holds one shop or deal product entry: ids, names, price and count strings, point values,
 * designer and user fields, an attribute list, and position data for a tag drawn over an image.
 * Most members are plain accessors. Three getters derive display text and cache it. getShowPrice
 * builds a price label from prdt_sale_price and symbol, getTagName shortens prdt_name, and
 * getTagText joins both into an HTML snippet. Each cache is filled on the first call and is never
 * cleared, so later changes to the name, price or symbol do not change the text already returned.
 */
package com.ralvato.app.pojo.ShopPage_Pojo;

import com.ralvato.app.pojo.Detail_Pojo.DetailAttr_Pojo;
import com.ralvato.app.utils.CommonMethods;

import java.util.ArrayList;

public class Shop_dealprdt_pojo {
    /**
     * Prices and counts are strings. getShowPrice compares the sale price as text with "0" and
     * does not parse it as a number.
     */
    String prdt_id,prdt_name,prdt_offer_percentage,prdt_image,prdt_original_price,prdt_offer_price;
    String prdt_like_count,prdt_comment_count,prdt_regular_price,prdt_sale_price,prdt_slug;

    String point_like,point_comment,point_internal_share,point_external_share;

    ArrayList<DetailAttr_Pojo> array_attrList;

    String designer_name,designer_slug,DealAmt,prod_type,user_image,username_,condition;

    public String getTag_tagno() {
        return tag_tagno;
    }

    public void setTag_tagno(String tag_tagno) {
        this.tag_tagno = tag_tagno;
    }

    /**
     * setSlug is a field, not a setter. Its accessors are getSetSlug and setSetSlug.
     */
    String tag_tagno,setSlug;
    public String getSetSlug() {
        return setSlug;
    }

    public void setSetSlug(String setSlug) {
        this.setSlug = setSlug;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUsername_() {
        return username_;
    }

    public void setUsername_(String username_) {
        this.username_ = username_;
    }

    public String getPrdt_shareUrl() {
        return prdt_shareUrl;
    }

    public void setPrdt_shareUrl(String prdt_shareUrl) {
        this.prdt_shareUrl = prdt_shareUrl;
    }

    String prdt_shareUrl;

    public boolean isPrdt_favStatus() {
        return prdt_favStatus;
    }

    public void setPrdt_favStatus(boolean prdt_favStatus) {
        this.prdt_favStatus = prdt_favStatus;
    }

    /**
     * Defaults to false until setPrdt_favStatus is called.
     */
    boolean prdt_favStatus;

    public String getProd_type() {
        return prod_type;
    }

    public void setProd_type(String prod_type) {
        this.prod_type = prod_type;
    }

    public String getDealAmt() {
        return DealAmt;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this. prefix.
     */
    public void setDealAmt(String dealAmt) {
        DealAmt = dealAmt;
    }

    public String getDesigner_name() {
        return designer_name;
    }

    public void setDesigner_name(String designer_name) {
        this.designer_name = designer_name;
    }

    public String getDesigner_slug() {
        return designer_slug;
    }

    public void setDesigner_slug(String designer_slug) {
        this.designer_slug = designer_slug;
    }

    ////drawing part
    private int viewId;
    /**
     * topPos and leftPos are positions kept as strings. showPrice, tagText and tagName are caches
     * with no setters; they stay null until their getters first run, and viewId defaults to 0.
     */
    private String symbol,topPos, leftPos,showPrice,tagText,tagName;
    /**
     * Defaults to false until setDotProduct is called.
     */
    boolean dotProduct;

    public ArrayList<DetailAttr_Pojo> getArray_attrList() {
        return array_attrList;
    }

    public void setArray_attrList(ArrayList<DetailAttr_Pojo> array_attrList) {
        this.array_attrList = array_attrList;
    }

    public String getPoint_like() {
        return point_like;
    }

    public void setPoint_like(String point_like) {
        this.point_like = point_like;
    }

    public String getPoint_comment() {
        return point_comment;
    }

    public void setPoint_comment(String point_comment) {
        this.point_comment = point_comment;
    }

    public String getPoint_internal_share() {
        return point_internal_share;
    }

    public void setPoint_internal_share(String point_internal_share) {
        this.point_internal_share = point_internal_share;
    }

    public String getPoint_external_share() {
        return point_external_share;
    }

    public void setPoint_external_share(String point_external_share) {
        this.point_external_share = point_external_share;
    }

    public String getPrdt_comment_count() {
        return prdt_comment_count;
    }

    public void setPrdt_comment_count(String prdt_comment_count) {
        this.prdt_comment_count = prdt_comment_count;
    }

    public String getPrdt_like_count() {
        return prdt_like_count;
    }

    public void setPrdt_like_count(String prdt_like_count) {
        this.prdt_like_count = prdt_like_count;
    }

    public String getPrdt_slug() {
        return prdt_slug;
    }

    public void setPrdt_slug(String prdt_slug) {
        this.prdt_slug = prdt_slug;
    }

    public String getPrdt_sale_price() {
        return prdt_sale_price;
    }

    public void setPrdt_sale_price(String prdt_sale_price) {
        this.prdt_sale_price = prdt_sale_price;
    }

    public String getPrdt_regular_price() {
        return prdt_regular_price;
    }

    public void setPrdt_regular_price(String prdt_regular_price) {
        this.prdt_regular_price = prdt_regular_price;
    }

    public String getPrdt_name() {
        return prdt_name;
    }

    public void setPrdt_name(String prdt_name) {
        this.prdt_name = prdt_name;
    }

    public String getPrdt_id() {
        return prdt_id;
    }

    public void setPrdt_id(String prdt_id) {
        this.prdt_id = prdt_id;
    }

    public String getPrdt_offer_percentage() {
        return prdt_offer_percentage;
    }

    public void setPrdt_offer_percentage(String prdt_offer_percentage) {
        this.prdt_offer_percentage = prdt_offer_percentage;
    }

    public String getPrdt_image() {
        return prdt_image;
    }

    public void setPrdt_image(String prdt_image) {
        this.prdt_image = prdt_image;
    }

    public String getPrdt_offer_price() {
        return prdt_offer_price;
    }

    public void setPrdt_offer_price(String prdt_offer_price) {
        this.prdt_offer_price = prdt_offer_price;
    }

    public String getPrdt_original_price() {
        return prdt_original_price;
    }

    public void setPrdt_original_price(String prdt_original_price) {
        this.prdt_original_price = prdt_original_price;
    }

    public String getLeftPos() {
        return leftPos;
    }

    public void setLeftPos(String leftPos) {
        this.leftPos = leftPos;
    }



    public String getTopPos() {
        return topPos;
    }

    public void setTopPos(String topPos) {
        this.topPos = topPos;
    }

    public String getShowPrice() {
        // Examples: symbol "£" with sale price "25" gives "£25". A null or empty symbol gives
        // "$25". A sale price that is null, empty or "0" gives "".
        if(showPrice==null){

            // Because of &&, equals runs only after isNullorEmpty has returned false for the
            // price.
            if(!CommonMethods.isNullorEmpty(prdt_sale_price)&&!prdt_sale_price.equals("0")){
                if(!CommonMethods.isNullorEmpty(symbol)){
                    showPrice=symbol+prdt_sale_price;
                }else{
                    showPrice="$"+prdt_sale_price;
                }

            }else{
                // An empty string rather than null lets the cache check above skip later
                // recomputation, and lets getTagText leave out the price line.
                showPrice="";
            }
        }
        return showPrice;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getTagName() {
        // Example: a 35-character name gives its first 30 characters plus "..", 32 characters in
        // all. A name of exactly 30 characters is kept whole.
        if(tagName==null){
            String title = prdt_name;

            if (title == null || title.isEmpty()) {
                title = "Untitled";
            }
            // Side effect: a null or empty prdt_name is permanently replaced in the field with
            // "Untitled", so getPrdt_name returns it afterwards.
            prdt_name = title;
            if (title.length() > 30) {
                title = title.substring(0, 30) + "..";
            }
            tagName = title;
        }

        return tagName;
    }

    public String getTagText() {
        if(tagText==null){
            tagText = getTagName();

            // Name in black, then, when a price label exists, a line break and the price in small
            // text coloured #d70a71 followed by " >". For example, name "Bag" with price "$25"
            // gives the name span, then "<br> <small>…$25 >…</small>".
            tagText = "<span style='color:#000000;'>"+getTagName()+"</span>";
            // getShowPrice caches its result, so the second call below returns the same string
            // without recomputing it.
            if(!CommonMethods.isNullorEmpty(getShowPrice()))
                tagText += "<br> <small><span style='color:#d70a71;'>"+getShowPrice()+" ></span></small>";
        }

        return tagText;
    }

    public boolean isDotProduct() {
        return dotProduct;
    }

    public void setDotProduct(boolean dotProduct) {
        this.dotProduct = dotProduct;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
