/*
 * Stand-in for com.theartofdev.edmodo:android-image-cropper, not the real library, which is not
 * served: the simplecropview stand-in in its free (rectangle) mode, under this library's name and
 * its getCroppedImage().
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class CropImageView extends com.isseiaoki.simplecropview.CropImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getCroppedImage() {
        return getCroppedBitmap();
    }
}
