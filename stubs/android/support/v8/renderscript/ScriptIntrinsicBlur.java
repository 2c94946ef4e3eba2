/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), not the real
 * library, which is not served and has no backend under Robolectric: a Gaussian blur of each ARGB channel in plain Java (two passes, edges clamped).
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    /**
     * The element is ignored here. The real ScriptIntrinsicBlur.create throws
     * RSIllegalArgumentException unless the element is U8 or U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /** Radius in pixels, 0 < radius <= 25 as in RenderScript. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            // A radius out of range throws a plain IllegalArgumentException here, where the real
            // class throws RSIllegalArgumentException.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int w = input.type.width, h = input.type.height, r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6, sum = 0;
        float[] kernel = new float[2 * r + 1];
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int[] across = new int[w * h];
        pass(input.pixels, across, w, h, kernel, 1, 0);
        pass(across, output.pixels, w, h, kernel, 0, 1);
    }

    private static void pass(int[] src, int[] dst, int w, int h, float[] kernel, int stepX, int stepY) {
        int r = kernel.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, red = 0, green = 0, blue = 0;
                for (int i = -r; i <= r; i++) {
                    int sx = Math.max(0, Math.min(w - 1, x + i * stepX));
                    int sy = Math.max(0, Math.min(h - 1, y + i * stepY));
                    int c = src[sy * w + sx];
                    float k = kernel[i + r];
                    a += k * (c >>> 24);
                    red += k * ((c >> 16) & 0xFF);
                    green += k * ((c >> 8) & 0xFF);
                    blue += k * (c & 0xFF);
                }
                dst[y * w + x] = (Math.min(255, Math.round(a)) << 24) | (Math.min(255, Math.round(red)) << 16)
                        | (Math.min(255, Math.round(green)) << 8) | Math.min(255, Math.round(blue));
            }
        }
    }

    public void destroy() {
    }
}
