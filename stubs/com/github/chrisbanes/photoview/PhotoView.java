/*
 * Stand-in for com.github.chrisbanes:PhotoView, not the real library (the served 1.2.4 uses
 * another package): an ImageView that fits its image, zooms with a pinch or a double tap (1x to
 * 3x) and pans while zoomed.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_ZOOM = 3f;
    private Matrix base;
    private Matrix zoom;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        base = new Matrix();
        zoom = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoomLevel() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap switches between 1x and 2x here, while the library steps through its
                // minimum, medium and maximum scales, which are 1, 1.75 and 3 by default.
                zoomTo(zoomLevel() > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomLevel() > 1f) {
                    // Panning has no bounds here, so the image can be dragged past its edges,
                    // which the library prevents; there is also no fling after the drag.
                    zoom.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While the image is zoomed, the parent never gets the drag here, even at an image
            // edge, where the library by default lets the parent intercept it.
            getParent().requestDisallowInterceptTouchEvent(zoomLevel() > 1f);
        }
        return true;
    }

    private float zoomLevel() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float level, float focusX, float focusY) {
        level = Math.max(1f, Math.min(MAX_ZOOM, level));
        float factor = level / zoomLevel();
        zoom.postScale(factor, factor, focusX, focusY);
        if (level == 1f) {
            zoom.reset();
        }
        apply();
    }

    /** Fits the whole image in the view, centred, and drops any zoom. */
    private void fit() {
        Drawable drawable = getDrawable();
        if (base == null) {
            return; // called from ImageView's constructor, before the fields are set
        }
        zoom.reset();
        base.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0) {
            base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                            getHeight() - getPaddingTop() - getPaddingBottom()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        Matrix matrix = new Matrix(base);
        matrix.postConcat(zoom);
        setImageMatrix(matrix);
    }
}
