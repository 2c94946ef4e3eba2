/*
 * Stand-in for com.zomato:androidphotofilters, not the real library (which is not served and
 * works natively): one step of a Filter, in plain Java.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Processes a mutable ARGB_8888 bitmap in place and returns it. */
    Bitmap process(Bitmap inputImage);
}
