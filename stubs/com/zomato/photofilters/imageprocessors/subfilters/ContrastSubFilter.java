/*
 * Stand-in for com.zomato:androidphotofilters, not the real library: scales each colour channel's
 * distance from mid-grey by the contrast factor (1 leaves the image as it is), in plain Java.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = Math.max(0, Math.min(255, Math.round((v - 128) * contrast + 128)));
        }
        return Filter.applyToChannels(inputImage, table);
    }
}
