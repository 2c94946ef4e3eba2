/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), not the real
 * library, which is not served and has no backend under Robolectric: the width and height of an allocation.
 */
package android.support.v8.renderscript;

public class Type {
    final int width;
    final int height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void destroy() {
    }
}
