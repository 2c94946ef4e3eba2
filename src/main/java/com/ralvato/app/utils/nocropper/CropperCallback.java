package com.ralvato.app.utils.nocropper;

import android.graphics.Bitmap;

/**
 * Receives the result of CropperView.getCroppedBitmapAsync, on the main thread.
 */
public interface CropperCallback {

    void onCropped(Bitmap bitmap);
}
