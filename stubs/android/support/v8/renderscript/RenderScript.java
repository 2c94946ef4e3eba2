/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), not the real
 * library, which is not served and has no backend under Robolectric: a handle that needs no native context.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
