/*
 * Holds one layer's saved values as plain fields behind getters and setters. The view field is the
 * only one that is not data. Placement, size, angle, stacking order, flips and font values are all
 * stored as strings, so any code that lays out a layer must parse them and cope with null when
 * they are unset. The perspective insets, brightness and contrast are numbers instead.
 * printAttribs joins a subset of the fields into one log line.
 */
package com.ralvato.app.editor.pojo;

import android.view.View;

/**
 * One layer of a look on the editor canvas (an image or a text), with the attributes saved with the
 * set. The view is transient: it is the layer's on-screen view and is not written to JSON.
 */
public class LookLayerGeneric {

    /**
     * Like the other string fields, this stays null until its setter runs.
     */
    private String viewTag;
    private String type;
    private String producttype;
    private String name;
    private String image;
    /**
     * orginalImage and link have setters but no getters in this class, and printAttribs leaves
     * them out. They are carried only so they are saved with the record.
     */
    private String orginalImage;
    private String link;
    private String text;
    private String fontName;
    private String fontSize;
    private String fontColor;
    private String fontBold;
    private String fontItalic;
    /**
     * These coordinates are text, for example "120.5", so a caller needs something like
     * Float.parseFloat before it can use them. An unset value is null, not "0".
     */
    private String left;
    private String top;
    private String width;
    private String height;
    private String angle;
    private String z_index;
    /**
     * The flip flags are set-only here, like orginalImage and link.
     */
    private String flipX;
    private String flipY;
    /**
     * The insets, brightness and contrast have getters but no setters here. An object built with
     * new keeps them at 0 (contrast at 0.0f) unless the fields are filled directly, as a
     * reflection-based JSON reader does.
     */
    private int persLeft, persRight, persTop, persBottom;
    private int brightness;
    private float contrast;
    /**
     * Because the field is transient, a record read back from storage has a null view until
     * setView attaches the layer's view again.
     */
    private transient View view;

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrginalImage(String orginalImage) {
        this.orginalImage = orginalImage;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontBold() {
        return fontBold;
    }

    public void setFontBold(String fontBold) {
        this.fontBold = fontBold;
    }

    public String getFontItalic() {
        return fontItalic;
    }

    public void setFontItalic(String fontItalic) {
        this.fontItalic = fontItalic;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getZ_index() {
        return z_index;
    }

    public void setZ_index(String z_index) {
        this.z_index = z_index;
    }

    public void setFlipX(String flipX) {
        this.flipX = flipX;
    }

    public void setFlipY(String flipY) {
        this.flipY = flipY;
    }

    public int getPersLeft() {
        return persLeft;
    }

    public int getPersRight() {
        return persRight;
    }

    public int getPersTop() {
        return persTop;
    }

    public int getPersBottom() {
        return persBottom;
    }

    public int getBrightness() {
        return brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * The placement and look attributes on one line, for the logs.
     */
    public String printAttribs() {
        // Concatenation prints unset fields as the word null, for example "type=text, left=null,
        // top=null". Fonts, flips, perspective, brightness and contrast are not included.
        return "type=" + type + ", left=" + left + ", top=" + top + ", w=" + width + ", h=" + height
                + ", angle=" + angle + ", z=" + z_index + ", image=" + image + ", text=" + text;
    }
}
