/*
 * Touch handling for one layer view. ACTION_DOWN records the start point and time, and makes the
 * view the shared currentView with the selection border. A second finger captures the distance,
 * angle, scale and rotation that later moves are measured against. Single-finger moves shift the
 * translation by raw screen deltas. On lift, a touch that never moved is reported as a click or
 * long click, and a moved view overlapping the delete view is removed from both the parent and
 * addedViews. The OnPhotoEditorListener hears the start and stop of every touch with the layer's
 * type.
 */
package com.ralvato.app.editor.photoeditor;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvato.app.R;

import java.util.List;

/**
 * Touch handler of one editor layer: one finger drags it, two fingers scale and rotate it, a short
 * tap is a click and a long press without moving is a long click. The touched layer becomes the
 * current one and gets the selection border. A layer dropped on the delete view is removed.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * The layer touched last, shared by every layer's listener.
     */
    public static View currentView;

    private final View deleteView;
    private final RelativeLayout parentView;
    private final boolean isPinchScalable;
    private final OnPhotoEditorListener onPhotoEditorListener;
    private final List<View> addedViews;
    private OnGestureControl onGestureControl;

    /**
     * Raw screen coordinates are used for dragging because they don't shift as the view moves
     * under the finger.
     */
    private float lastRawX, lastRawY, downRawX, downRawY;
    private long downTime;
    /**
     * Captured when the second finger lands; scale and rotation are computed from these each move
     * rather than step by step, so errors don't build up.
     */
    private float startDistance, startAngle, startScale, startRotation;
    private boolean moved;

    public interface OnGestureControl {
        void onClick();

        void onLongClick();
    }

    public MultiTouchListener(View deleteView, RelativeLayout parentView, ImageView photoEditImageView,
                              boolean isPinchScalable, OnPhotoEditorListener onPhotoEditorListener, List<View> addedViews) {
        this.deleteView = deleteView;
        this.parentView = parentView;
        this.isPinchScalable = isPinchScalable;
        this.onPhotoEditorListener = onPhotoEditorListener;
        this.addedViews = addedViews;
    }

    public void setOnGestureControl(OnGestureControl onGestureControl) {
        this.onGestureControl = onGestureControl;
    }

    /**
     * Shows the selection border on view's frame and hides it on every other layer of its parent.
     */
    public static void changeBorder(View view) {
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                // findViewById searches each child's own subtree, so children without a frmBorder
                // are skipped.
                View border = parent.getChildAt(i).findViewById(R.id.frmBorder);
                if (border != null) border.setBackgroundResource(0);
            }
        }
        View border = view.findViewById(R.id.frmBorder);
        if (border != null) border.setBackgroundResource(R.drawable.rounded_border_tv);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentView = view;
                changeBorder(view);
                lastRawX = downRawX = event.getRawX();
                lastRawY = downRawY = event.getRawY();
                downTime = event.getEventTime();
                moved = false;
                if (onPhotoEditorListener != null)
                    onPhotoEditorListener.onStartViewChangeListener(viewType(view));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of a second finger starts a pinch; later moves use pointers 0
                // and 1.
                if (event.getPointerCount() == 2) {
                    // Mapped by the view's matrix into parent coordinates, which don't turn or
                    // scale with the view; otherwise the measured angle would follow the rotation
                    // being applied.
                    MotionEvent start = parentEvent(view, event);
                    startDistance = distance(start);
                    startAngle = angle(start);
                    start.recycle();
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    // A pinch always rules out a click.
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    MotionEvent current = parentEvent(view, event);
                    if (isPinchScalable && startDistance > 0) {
                        // Scale follows the finger spread: 200 px apart at start with scale 1.0,
                        // now 300 px, gives 1.5.
                        float scale = startScale * distance(current) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Start angle 10°, now 40°, start rotation 0°, gives rotation 30°.
                    view.setRotation(startRotation + angle(current) - startAngle);
                    current.recycle();
                } else {
                    // Deltas come from the previous event, not the down point, and add to the
                    // current translation.
                    float dx = event.getRawX() - lastRawX, dy = event.getRawY() - lastRawY;
                    view.setTranslationX(view.getTranslationX() + dx);
                    view.setTranslationY(view.getTranslationY() + dy);
                    // Beyond 10 px from the down point the touch is no longer a click, though
                    // smaller wobbles still move the view.
                    if (Math.abs(event.getRawX() - downRawX) > 10 || Math.abs(event.getRawY() - downRawY) > 10)
                        moved = true;
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the first finger lifts and another stays, the drag base moves by the offset
                // from pointer 0 to pointer 1, so the next one-finger move doesn't jump.
                if (event.getActionIndex() == 0 && event.getPointerCount() > 1) {
                    MotionEvent remaining = parentEvent(view, event);
                    lastRawX = event.getRawX() + remaining.getX(1) - remaining.getX(0);
                    lastRawY = event.getRawY() + remaining.getY(1) - remaining.getY(0);
                    remaining.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && onGestureControl != null) {
                    // A touch held at least the system long-press timeout counts as a long click;
                    // this is decided only at lift.
                    if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout())
                        onGestureControl.onLongClick();
                    else
                        onGestureControl.onClick();
                }
                // Only a moved view is deleted, so tapping a layer that already sits over the
                // delete view keeps it.
                if (moved && deleteView != null && isOver(view, deleteView)) {
                    parentView.removeView(view);
                    addedViews.remove(view);
                    if (onPhotoEditorListener != null)
                        onPhotoEditorListener.onRemoveViewListener(addedViews.size());
                }
                if (onPhotoEditorListener != null)
                    onPhotoEditorListener.onStopViewChangeListener(viewType(view));
                break;
        }
        return true;
    }

    private static ViewType viewType(View view) {
        // Views tagged "text" are TEXT; every other view, including untagged ones, counts as
        // IMAGE.
        return "text".equals(view.getTag()) ? ViewType.TEXT : ViewType.IMAGE;
    }

    private static MotionEvent parentEvent(View view, MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        // Returns a new event that the caller must recycle.
        copy.transform(view.getMatrix());
        return copy;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        // Angle in degrees, from -180 to 180, of the vector from pointer 0 to pointer 1.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    private static boolean isOver(View view, View target) {
        Rect a = new Rect(), b = new Rect();
        view.getGlobalVisibleRect(a);
        target.getGlobalVisibleRect(b);
        // Any overlap of the two visible on-screen rectangles counts.
        return Rect.intersects(a, b);
    }
}
