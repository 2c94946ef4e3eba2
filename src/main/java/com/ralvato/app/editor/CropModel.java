package com.ralvato.app.editor;

/**
 * One tapped point of the custom crop outline. Custom_Draw_Activity builds every point as
 * (touch y, touch x), so the constructor takes y first.
 */
public class CropModel {

    public float x;
    public float y;

    public CropModel(float y, float x) {
        this.y = y;
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
