/*
 * Stand-in for com.flask:colorpicker, not the real library, which is not served: a wheel of
 * colour dots (hue round the circle, saturation outwards, density rings); a touch picks the
 * nearest dot.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (280 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    private float step() {
        return Math.min(getWidth(), getHeight()) / 2f / density;
    }

    private static int cells(int ring) {
        return Math.max(1, ring * 6);
    }

    private int colorAt(int ring, int cell) {
        float hue = 360f * cell / cells(ring);
        return Color.HSVToColor(new float[]{hue, ring / (float) (density - 1), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = step();
        float dot = wheelType == WHEEL_TYPE.FLOWER ? step * 0.45f : step * 0.6f;
        for (int ring = 0; ring < density; ring++) {
            for (int cell = 0; cell < cells(ring); cell++) {
                double angle = 2 * Math.PI * cell / cells(ring);
                float x = cx + (float) (Math.cos(angle) * ring * step);
                float y = cy + (float) (Math.sin(angle) * ring * step);
                int color = colorAt(ring, cell);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(x, y, dot, paint);
                // A dot is ringed only when its colour equals the selected colour exactly, so an
                // initial colour that is not on the wheel marks no dot; the library instead
                // selects the dot nearest that colour.
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(step * 0.12f);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawCircle(x, y, dot, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step()));
        double angle = Math.atan2(dy, dx);
        if (angle < 0) angle += 2 * Math.PI;
        int cell = (int) Math.round(angle / (2 * Math.PI) * cells(ring)) % cells(ring);
        selectedColor = colorAt(ring, cell);
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
