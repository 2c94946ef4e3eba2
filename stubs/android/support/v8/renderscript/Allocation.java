/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), not the real
 * library, which is not served and has no backend under Robolectric: pixels held in plain Java memory.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        pixels = new int[type.width * type.height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, type.width, 0, 0, type.width, type.height);
    }

    public void destroy() {
    }
}
