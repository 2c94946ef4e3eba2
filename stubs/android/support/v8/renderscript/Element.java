/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), not the real
 * library, which is not served and has no backend under Robolectric: the pixel format tag; the stand-in works on ARGB ints only.
 */
package android.support.v8.renderscript;

public class Element {

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
