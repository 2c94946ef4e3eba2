package com.ralvato.app.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Pinch-to-zoom over the whole screen for views marked with setViewZoomable: when two fingers go
 * down on such a view, a copy of it is lifted above the screen, grows with the pinch and follows
 * the fingers, and drops back when a finger is lifted. The activity hands it every touch from
 * dispatchTouchEvent; while a zoom runs it keeps the touches for itself.
 */
public class ImageZoomHelper {

    // Weak keys: adapters mark their recycled views on every bind, and a view that is gone must
    // not be kept alive by this set.
    private static final Set<View> zoomableViews =
            Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private final Activity activity;
    private View zoomedView;
    private ImageView zoomCopy;
    private float viewX, viewY;
    private float startDistance, startMidX, startMidY;

    public ImageZoomHelper(Activity activity) {
        this.activity = activity;
    }

    public static void setViewZoomable(View view) {
        if (view != null) {
            zoomableViews.add(view);
        }
    }

    /**
     * @return true while a zoom runs, so the activity doesn't pass the touch on to its views
     */
    public boolean onDispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (zoomedView == null) {
            if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
                View view = findZoomableView(event);
                if (view != null) {
                    startZoom(view, event);
                    return true;
                }
            }
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
            float scale = Math.max(1f, distance(event) / startDistance);
            zoomCopy.setScaleX(scale);
            zoomCopy.setScaleY(scale);
            zoomCopy.setX(viewX + (event.getX(0) + event.getX(1)) / 2 - startMidX);
            zoomCopy.setY(viewY + (event.getY(0) + event.getY(1)) / 2 - startMidY);
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            endZoom();
        }
        return true;
    }

    /**
     * The shown zoomable view of this activity under both fingers; touch coordinates here are the
     * window's.
     */
    private View findZoomableView(MotionEvent event) {
        View decor = activity.getWindow().getDecorView();
        int[] location = new int[2];
        for (View view : zoomableViews) {
            if (!view.isShown() || view.getRootView() != decor || view.getWidth() == 0) {
                continue;
            }
            view.getLocationInWindow(location);
            boolean inside = true;
            for (int i = 0; i < 2; i++) {
                float x = event.getX(i) - location[0];
                float y = event.getY(i) - location[1];
                inside &= x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
            }
            if (inside) {
                return view;
            }
        }
        return null;
    }

    private void startZoom(View view, MotionEvent event) {
        // The views below already saw the first finger go down: they get a cancel instead of
        // the rest of the gesture.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        activity.getWindow().superDispatchTouchEvent(cancel);
        cancel.recycle();

        Bitmap copy = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(copy));
        int[] location = new int[2];
        view.getLocationInWindow(location);
        viewX = location[0];
        viewY = location[1];
        zoomCopy = new ImageView(activity);
        zoomCopy.setImageBitmap(copy);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(zoomCopy,
                new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        zoomCopy.setX(viewX);
        zoomCopy.setY(viewY);

        startDistance = Math.max(1f, distance(event));
        startMidX = (event.getX(0) + event.getX(1)) / 2;
        startMidY = (event.getY(0) + event.getY(1)) / 2;
        zoomedView = view;
        zoomedView.setVisibility(View.INVISIBLE);
    }

    private void endZoom() {
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(zoomCopy);
        zoomedView.setVisibility(View.VISIBLE);
        zoomedView = null;
        zoomCopy = null;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
