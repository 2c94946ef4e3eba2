/*
 * Stand-in for top.defaults:checkerboarddrawable, not the real library, which is not served: a
 * light and dark grey checkerboard, the usual backdrop for transparent pixels.
 */
package top.defaults.checkerboarddrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CheckerboardDrawable extends Drawable {
    private static final int SIZE = 20;
    private final Paint paint = new Paint();
    private int alpha = 255;

    public static CheckerboardDrawable create() {
        return new CheckerboardDrawable();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(alpha);
        canvas.drawRect(bounds, paint);
        paint.setColor(0xFFCCCCCC);
        paint.setAlpha(alpha);
        for (int y = bounds.top; y < bounds.bottom; y += SIZE) {
            for (int x = bounds.left + ((y - bounds.top) / SIZE % 2) * SIZE; x < bounds.right; x += 2 * SIZE) {
                canvas.drawRect(x, y, Math.min(x + SIZE, bounds.right), Math.min(y + SIZE, bounds.bottom), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
