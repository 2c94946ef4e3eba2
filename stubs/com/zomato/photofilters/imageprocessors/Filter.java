/*
 * Stand-in for com.zomato:androidphotofilters, not the real library (which is not served and
 * works natively): applies its sub-filters in the order they were added, in plain Java.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<SubFilter>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap output = inputImage;
        for (SubFilter subFilter : subFilters) {
            output = subFilter.process(output);
        }
        return output;
    }

    /** Maps each colour channel of every pixel through the table (alpha kept), in place. */
    public static Bitmap applyToChannels(Bitmap bitmap, int[] table) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xFF000000) | (table[(c >> 16) & 0xFF] << 16) | (table[(c >> 8) & 0xFF] << 8) | table[c & 0xFF];
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
