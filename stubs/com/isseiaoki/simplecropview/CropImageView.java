/*
 * Stand-in for com.isseiaoki:simplecropview, not the real library, which is not served: an
 * ImageView with a crop frame over the image. Dragging inside the frame moves it, dragging a
 * corner resizes it (kept square in CIRCLE mode); getCroppedBitmap returns the framed part of the
 * bitmap, masked to a circle in CIRCLE mode.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * This stub has only two crop modes, while the library also offers fixed-ratio and square
     * modes, among others.
     */
    public enum CropMode { FREE, CIRCLE }

    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The crop frame, in bitmap pixels. */
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private boolean touching, moving;
    private int cornerX, cornerY; // -1 left/top, 1 right/bottom, 0 no corner held
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    /**
     * Only an image set through this method gets a crop frame here. An image set with
     * setImageDrawable, setImageResource or setImageURI leaves the bitmap null, so no frame is
     * drawn and getCroppedBitmap returns null. The library crops images set in those ways too.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    private void resetFrame() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight(), side = Math.min(w, h);
            if (cropMode == CropMode.CIRCLE) {
                frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            } else {
                frame.set(0, 0, w, h);
            }
        }
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left)), top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(bitmap.getWidth(), Math.round(frame.right)) - left);
        int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(frame.bottom)) - top);
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (cropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, width, height), mask);
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, mask);
        return circle;
    }

    private boolean shows(ShowMode mode) {
        return mode == ShowMode.SHOW_ALWAYS || (mode == ShowMode.SHOW_ON_TOUCH && touching);
    }

    private float handleRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF f = new RectF(frame);
        getImageMatrix().mapRect(f);
        f.offset(getPaddingLeft(), getPaddingTop());
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(f, Path.Direction.CW);
        } else {
            outside.addRect(f, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(f, paint);
        if (shows(guideShowMode)) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = f.left + f.width() * i / 3, y = f.top + f.height() * i / 3;
                canvas.drawLine(x, f.top, x, f.bottom, paint);
                canvas.drawLine(f.left, y, f.right, y, paint);
            }
        }
        if (shows(handleShowMode)) {
            paint.setStyle(Paint.Style.FILL);
            float r = handleRadius() / 2;
            canvas.drawCircle(f.left, f.top, r, paint);
            canvas.drawCircle(f.right, f.top, r, paint);
            canvas.drawCircle(f.left, f.bottom, r, paint);
            canvas.drawCircle(f.right, f.bottom, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        float handle = inverse.mapRadius(handleRadius() * 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                cornerX = Math.abs(p[0] - frame.left) < handle ? -1 : Math.abs(p[0] - frame.right) < handle ? 1 : 0;
                cornerY = Math.abs(p[1] - frame.top) < handle ? -1 : Math.abs(p[1] - frame.bottom) < handle ? 1 : 0;
                if (cornerX == 0 || cornerY == 0) {
                    cornerX = cornerY = 0;
                }
                moving = cornerX == 0 && frame.contains(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - lastX, dy = p[1] - lastY;
                if (moving) {
                    frame.offset(Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx)),
                            Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy)));
                } else if (cornerX != 0) {
                    resize(dx, dy, handle);
                }
                break;
            default:
                touching = moving = false;
                cornerX = cornerY = 0;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    /** Moves the held corner, keeping the frame inside the bitmap, at least 2 handles wide. */
    private void resize(float dx, float dy, float handle) {
        if (cropMode == CropMode.CIRCLE) {
            float grow = Math.abs(dx) > Math.abs(dy) ? dx * cornerX : dy * cornerY;
            dx = grow * cornerX;
            dy = grow * cornerY;
        }
        RectF next = new RectF(frame);
        if (cornerX < 0) next.left += dx; else next.right += dx;
        if (cornerY < 0) next.top += dy; else next.bottom += dy;
        if (next.left >= 0 && next.top >= 0 && next.right <= bitmap.getWidth() && next.bottom <= bitmap.getHeight()
                && next.width() >= 2 * handle && next.height() >= 2 * handle) {
            frame.set(next);
        }
    }
}
