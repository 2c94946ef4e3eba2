/*
 * Stand-in for com.zomato:androidphotofilters, not the real library: adds the brightness
 * (-255..255) to each colour channel, clamped, in plain Java.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = Math.max(0, Math.min(255, v + brightness));
        }
        return Filter.applyToChannels(inputImage, table);
    }
}
