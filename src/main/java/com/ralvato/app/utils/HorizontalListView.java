/*
 * Keeps every adapter item as a child, and fillItems rebuilds them all whenever the adapter is set
 * or reports a change. onMeasure sizes the children, onLayout places them side by side starting at
 * -contentScroll, and moveContent shifts them in place during a drag without a new layout.
 * onInterceptTouchEvent and onTouchEvent share downX, lastX and dragging through handleDrag. A
 * move past the touch slop becomes a drag, and an up without a drag becomes an item click.
 */
package com.ralvato.app.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row, scrolled sideways with a finger. Each adapter item is as wide as it
 * measures and as tall as the list; a tap on an item goes to the item click listener. Every item
 * view stays a child (no recycling).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Both callbacks rebuild every child, since no per-item view state is kept.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };
    /**
     * Total width of the visible children, set in onLayout and used to clamp scrolling.
     */
    private int contentWidth;
    /**
     * Pixels scrolled from the left, kept between 0 and contentWidth minus the list's width, or at
     * 0 when the content is narrower than the list.
     */
    private int contentScroll;
    /**
     * How far in pixels a finger must move sideways before a touch counts as a drag.
     */
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregisters from the old adapter so its changes no longer rebuild this list.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        // A new adapter starts scrolled fully left.
        contentScroll = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    private void fillItems() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Old children are passed back to getView as convertView by position, so the adapter can
        // reuse them.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // The InLayout variants skip a layout request per child; one requestLayout follows the
        // loop.
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Items without params default to wrap-content width and full height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(view, i, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Positions out of range are ignored. For a valid one, the item's current left edge is the
        // scroll needed to bring it to the list's left edge, as far as clamping allows.
        if (position >= 0 && position < getChildCount()) {
            moveContent(getChildAt(position).getLeft());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Fixed widths are measured exactly; WRAP_CONTENT and MATCH_PARENT (both negative) are
            // unbounded, so each item takes its natural width.
            int widthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Children get the list's measured height under the list's own mode, or no limit when
            // the list itself is unbounded.
            int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
            child.measure(widthSpec, heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // With an EXACTLY height the list keeps it; under any other mode it takes maxChildHeight.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A wrapping list is as tall as its tallest item.
            setMeasuredDimension(getMeasuredWidth(), maxChildHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            left += getChildAt(i).getVisibility() == GONE ? 0 : getChildAt(i).getMeasuredWidth();
        }
        contentWidth = left;
        // Clamp example: content 1000 wide, list 400 wide, scroll 900 becomes 600; with content
        // 300 wide, 300 - 400 is negative and the scroll becomes 0.
        contentScroll = Math.max(0, Math.min(contentScroll, contentWidth - getWidth()));
        left = -contentScroll;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children sit at the top, each at its own measured height.
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    private void moveContent(int dx) {
        // Same clamp as onLayout, so delta can be smaller than dx near either end and is zero at
        // the end itself.
        int target = Math.max(0, Math.min(contentScroll + dx, contentWidth - getWidth()));
        int delta = target - contentScroll;
        contentScroll = target;
        for (int i = 0; i < getChildCount(); i++) {
            // Moves existing children without a layout pass; the sign is negative because
            // scrolling right moves content left.
            getChildAt(i).offsetLeftAndRight(-delta);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns true once a drag starts, so the rest of the gesture goes to onTouchEvent instead
        // of the child.
        return handleDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read before handleDrag clears dragging on ACTION_UP.
        boolean wasDragging = dragging;
        handleDrag(event);
        // An up with no drag is a tap. The child whose horizontal span holds the finger's x is
        // clicked, and a tap past the last item clicks none.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !wasDragging) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                    performItemClick(child, i, adapter.getItemId(i));
                    break;
                }
            }
        }
        // Claims every event so the list keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * @return whether the touch is a sideways drag of the list
     */
    private boolean handleDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so a slow move still starts a drag once it totals
                // more than the slop.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Resetting lastX here keeps the content from jumping by the slop distance
                    // when the drag starts.
                    lastX = event.getX();
                    if (getParent() != null) {
                        // Stops parents, such as a vertical scroller, from taking the gesture
                        // while the drag lasts.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // With lastX at 300 and the finger at 279.6, dx is 20, the list scrolls 20 px
                    // right and lastX becomes 280; the 0.4 px left over is kept for the next move.
                    int dx = (int) (lastX - event.getX());
                    moveContent(dx);
                    lastX -= dx;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this gesture was a drag and clears the flag for the next one.
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        return dragging;
    }
}
