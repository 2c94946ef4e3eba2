/*
 * Free-hand drawing layer. Finger strokes are recorded as Paths, and onDraw redraws every finished
 * path plus the one in progress with a black, round, 25-pixel brush. setBrushDrawingMode both
 * enables touch handling and makes the view visible, since it starts GONE. The listener is told at
 * finger down that a stroke began and, at finger up, that it stopped and this view was added.
 * clearAll empties the finished strokes.
 */
package com.ralvato.app.editor.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand drawing layer over the editor canvas. While the brush mode is on, each touch stroke
 * becomes a path; the listener hears when a stroke starts, stops and is added.
 */
public class BrushDrawingView extends View {

    /**
     * Finished strokes in drawing order; the list only grows until clearAll.
     */
    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    private boolean brushDrawMode;
    private BrushViewChangeListener listener;

    public BrushDrawingView(Context context) {
        this(context, null);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(25);
        setVisibility(View.GONE);
    }

    public void setBrushDrawingMode(boolean brushDrawMode) {
        this.brushDrawMode = brushDrawMode;
        setVisibility(brushDrawMode ? View.VISIBLE : View.GONE);
    }

    public void setBrushViewChangeListener(BrushViewChangeListener listener) {
        this.listener = listener;
    }

    public void clearAll() {
        paths.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        if (currentPath != null) canvas.drawPath(currentPath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With drawing off, touches return false and fall through to the views beneath.
        if (!brushDrawMode) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                if (listener != null) listener.onStartDrawing();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves and lifts without a preceding down in this view are ignored.
                if (currentPath != null) currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    // The finished path moves from currentPath into the list, so onDraw draws it
                    // exactly once.
                    paths.add(currentPath);
                    currentPath = null;
                    if (listener != null) {
                        listener.onStopDrawing();
                        listener.onViewAdd(this);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }
}
