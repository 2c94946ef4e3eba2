package com.ralvato.app.utils.nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Crop frame over an image: the view's own area is the crop. The user moves the image with one
 * finger and scales it with two. fitToCenter shows the whole image centred (the uncovered part of
 * the frame is filled with the padding colour in the crop), cropToCenter fills the frame with the
 * image's centre. With setMakeSquare the frame is as tall as it is wide.
 */
public class CropperView extends FrameLayout {

    private static final int FIT = 1, CROP = 2;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private boolean makeSquare;
    private int paddingColor = Color.WHITE;
    // The placement to apply once the view has a size (callers set it before the first layout).
    private int pendingPlacement = FIT;
    private float lastX, lastY;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        place(pendingPlacement);
    }

    public void setMakeSquare(boolean makeSquare) {
        this.makeSquare = makeSquare;
        requestLayout();
    }

    public void setPaddingColor(int paddingColor) {
        this.paddingColor = paddingColor;
        setBackgroundColor(paddingColor);
    }

    public void fitToCenter() {
        place(FIT);
    }

    public void cropToCenter() {
        place(CROP);
    }

    private void place(int placement) {
        pendingPlacement = placement;
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scaleX = getWidth() / (float) bitmap.getWidth();
        float scaleY = getHeight() / (float) bitmap.getHeight();
        float scale = placement == FIT ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, makeSquare ? widthMeasureSpec : heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place(pendingPlacement);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen carries on the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }

    /**
     * Cuts what the frame shows, at the image's own resolution, off the main thread; the part of
     * the frame the image doesn't cover comes out in the padding colour. Without an image the
     * callback gets null.
     */
    public void getCroppedBitmapAsync(final CropperCallback callback) {
        if (bitmap == null) {
            callback.onCropped(null);
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            // Not laid out yet: crop the image as fitToCenter shows it in a square frame.
            float side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            cropAsync(new Matrix(), (int) side, (int) side,
                    (side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f, callback);
            return;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Back to image pixels: the frame's size divided by the image's current scale.
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        Matrix toImage = new Matrix(matrix);
        toImage.postScale(1f / scale, 1f / scale);
        cropAsync(toImage, Math.round(getWidth() / scale), Math.round(getHeight() / scale), 0, 0, callback);
    }

    private void cropAsync(final Matrix drawMatrix, final int width, final int height,
                           final float dx, final float dy, final CropperCallback callback) {
        final Bitmap source = bitmap;
        final int background = paddingColor;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap cropped = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cropped);
                canvas.drawColor(background);
                canvas.translate(dx, dy);
                canvas.drawBitmap(source, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                return cropped;
            }

            @Override
            protected void onPostExecute(Bitmap cropped) {
                callback.onCropped(cropped);
            }
        }.execute();
    }
}
