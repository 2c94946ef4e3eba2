/*
 * Two static helpers. drawableToBitmap returns a BitmapDrawable's own bitmap, or renders any other
 * drawable into a new ARGB_8888 bitmap. getResizedBitmap scales a bitmap so that its longer side
 * equals maxSize.
 */
package com.ralvato.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class MyBitmapUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, so changes to it also show in the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, such as a ColorDrawable, and renders into
        // a 1 x 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales the bitmap so that its longer side is maxSize, keeping its proportions.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        // An 800 x 600 image with maxSize 400 gives ratio 1.33, hence 400 x 300; a 600 x 800 one
        // gives 300 x 400; a square takes the else branch and gets maxSize on both sides.
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        // Each side is at least 1 px, because createScaledBitmap rejects a zero size; a 1000 x 1
        // image scaled to 100 would otherwise get height 0.
        return Bitmap.createScaledBitmap(image, Math.max(1, width), Math.max(1, height), true);
    }
}
