/*
 * Keeps one child view per header, adapter item and footer, in that order, so a child's index is
 * also its position. fillItems brings the item children in line with the adapter. onMeasure
 * computes where each child sits in the content and the total content height. onLayout places the
 * children shifted up by contentScroll. After that, drags and flings only shift the children in
 * moveContent, with no new layout. Flings run through the OverScroller, and computeScroll advances
 * them frame by frame. Every change of scroll position or state is passed on to the optional
 * AbsListView.OnScrollListener.
 */
package com.ralvato.app.StaggeredGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Vertically scrolling grid of two columns whose items keep their own heights: each item goes
 * under the column that is shortest so far, so the columns end unevenly (a "staggered" grid).
 * Header views span the width above the items and footer views below them.
 * <p>
 * Positions count as in a ListView with headers: the header views first, then the adapter's
 * items, then the footers; getCount, the visible positions and the item click use them. Every
 * item view stays a child of the grid (no recycling); the adapter gets the view it made for the
 * same position back as convertView when its data changes. Scroll listeners get the scroll state
 * and positions as AbsListView gives them, with no AbsListView (the view argument is null).
 */
public class StaggeredGridView extends AdapterView<ListAdapter> {

    /**
     * Column width is the inner width divided by this, and the shortest-column search loops over
     * it, so the layout code works for any column count.
     */
    private static final int COLUMNS = 2;

    /**
     * Order of children is always headers, then items, then footers; addHeaderView, addFooterView
     * and fillItems each insert at the index that keeps this.
     */
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    private final ArrayList<View> items = new ArrayList<>();
    /**
     * Runs parallel to items, with the same size and index, and records the view type each item
     * view was made for, so fillItems hands a view back only to the same type.
     */
    private final ArrayList<Integer> itemTypes = new ArrayList<>();
    private ListAdapter adapter;
    private AbsListView.OnScrollListener onScrollListener;
    /**
     * Changed and invalidated are handled alike, by a full re-sync. The observer is registered
     * only while an adapter is set.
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

    // Where each child sits in the content, by child index; the content is shown scrolled up by
    // contentScroll.
    private int[] childLefts = new int[0];
    /**
     * Rebuilt on every onMeasure. A child added after the last measure has no entry and is skipped
     * by onLayout until the next measure.
     */
    private int[] childTops = new int[0];
    private int contentHeight;
    /**
     * Stays between 0 and maxScroll(): onLayout clamps it and moveContent never goes past it.
     */
    private int contentScroll;

    private final OverScroller scroller;
    /**
     * Obtained on the first touch event and recycled in endTouch, so it covers one gesture at a
     * time.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop, minFlingVelocity, maxFlingVelocity;
    /**
     * downY is where the gesture began and is used for the slop test. lastY is the finger position
     * already applied to the scroll.
     */
    private float downY, lastY;
    private boolean dragging;
    /**
     * The last state sent to the listener, so setScrollState reports only changes.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // ViewGroups skip their own drawing by default, and this turns that off.
        setWillNotDraw(false);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // With two headers already present, a third goes in at index 2. That is after the earlier
        // headers but ahead of any items or footers.
        addChild(view, headers.size() - 1);
    }

    public void addFooterView(View view) {
        footers.add(view);
        // Footers always go after every other child.
        addChild(view, getChildCount());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        // Every old item view is dropped, so no view from the previous adapter comes back as a
        // convertView. The scroll resets to the top.
        for (View item : items) {
            removeViewInLayout(item);
        }
        items.clear();
        itemTypes.clear();
        contentScroll = 0;
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    /**
     * Asks the adapter for every item view, handing back the view it made before for the same
     * position when the view type is the same.
     */
    private void fillItems() {
        // A null adapter gives a count of 0, and the loop below then removes every item view.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // A view is handed back only when its type is unchanged. If position 3 was type 0 and
            // is now type 1, the adapter gets null and must inflate a new view.
            View old = i < items.size() && itemTypes.get(i) == type ? items.get(i) : null;
            View view = adapter.getView(i, old, this);
            if (i < items.size()) {
                // A view is swapped only when the adapter returned a different one. A reused view
                // keeps its place among the children.
                if (view != items.get(i)) {
                    removeViewInLayout(items.get(i));
                    items.set(i, view);
                    addChild(view, headers.size() + i);
                }
                itemTypes.set(i, type);
            } else {
                items.add(view);
                itemTypes.add(type);
                addChild(view, headers.size() + i);
            }
        }
        // Extra views are trimmed from the end. Going from 10 items to 7 removes the last 3 item
        // views and their types.
        while (items.size() > count) {
            removeViewInLayout(items.remove(items.size() - 1));
            itemTypes.remove(itemTypes.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    private void addChild(View child, int index) {
        // addViewInLayout throws if the view already has a parent, so a view that is already a
        // child is removed first and then re-added at the new index.
        if (child.getParent() == this) {
            removeViewInLayout(child);
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        // Passing true skips addViewInLayout's own layout request, so the next line asks for one
        // explicitly.
        addViewInLayout(child, index, params, true);
        requestLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Headers, adapter items and footers together.
     */
    @Override
    public int getCount() {
        return headers.size() + items.size() + footers.size();
    }

    @Override
    public int getFirstVisiblePosition() {
        // Children are already offset by the scroll, so a bottom above 0 means the child reaches
        // into view. This returns 0 when no child qualifies.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getBottom() > 0) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        // Returns -1 when nothing is on screen. reportScroll then sends a visible count of max(0,
        // -1 - 0 + 1) = 0.
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getTop() < getHeight() && child.getBottom() > 0) {
                last = i;
            }
        }
        return last;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the view at this position to the top, as far as the content allows.
     */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's top is already measured from the top edge of the view, so it is exactly
            // the distance to scroll. moveContent clamps it at the end of the content.
            moveContent(getChildAt(position).getTop());
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
        // The new listener gets the current positions at once, before any scrolling.
        reportScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // Integer division: an inner width of 301 gives two columns of 150, and the last pixel is
        // left unused.
        int columnWidth = innerWidth / COLUMNS;
        int childCount = getChildCount();
        childLefts = new int[childCount];
        childTops = new int[childCount];
        int[] columnBottoms = new int[COLUMNS];
        int top = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            // This check comes before the GONE skip, so the columns are reset even when the first
            // item is gone.
            if (i == headers.size()) {
                // The columns start below the headers.
                for (int c = 0; c < COLUMNS; c++) {
                    columnBottoms[c] = top;
                }
            }
            // Without footers this index is never reached, and the longest() call after the loop
            // covers that case.
            if (i == headers.size() + items.size()) {
                // The footers start below the longest column.
                top = longest(top, columnBottoms);
            }
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean isItem = i >= headers.size() && i < headers.size() + items.size();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Only a fixed pixel height is measured exactly. wrap_content and match_parent are
            // negative, so both measure with no height limit.
            int heightSpec = params != null && params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(isItem ? columnWidth : innerWidth, MeasureSpec.EXACTLY),
                    heightSpec);
            if (isItem) {
                // Picks the shortest column, and the strict < sends ties to the left one. Bottoms
                // {400, 400} choose column 0, while {400, 250} choose column 1.
                int column = 0;
                for (int c = 1; c < COLUMNS; c++) {
                    if (columnBottoms[c] < columnBottoms[column]) {
                        column = c;
                    }
                }
                childLefts[i] = getPaddingLeft() + column * columnWidth;
                childTops[i] = columnBottoms[column];
                columnBottoms[column] += child.getMeasuredHeight();
            } else {
                childLefts[i] = getPaddingLeft();
                childTops[i] = top;
                top += child.getMeasuredHeight();
            }
        }
        top = longest(top, columnBottoms);
        // Content height runs from the top padding through the lowest column or footer, plus the
        // bottom padding.
        contentHeight = top + getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit the view is as tall as its content. With AT_MOST it is never taller
        // than the content.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = contentHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, contentHeight);
        }
        setMeasuredDimension(width, height);
    }

    private static int longest(int top, int[] columnBottoms) {
        for (int bottom : columnBottoms) {
            top = Math.max(top, bottom);
        }
        return top;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content may have shrunk since the last scroll. With contentHeight 1000 and height
        // 800 the limit is 200, so an old scroll of 350 becomes 200.
        contentScroll = Math.max(0, Math.min(contentScroll, maxScroll()));
        for (int i = 0; i < getChildCount() && i < childTops.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = childTops[i] - contentScroll;
            child.layout(childLefts[i], top, childLefts[i] + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        reportScroll();
    }

    private int maxScroll() {
        // Content shorter than the view gives 0, so it cannot scroll.
        return Math.max(0, contentHeight - getHeight());
    }

    /**
     * Scrolls the content up by dy pixels (down for a negative dy), within its ends.
     *
     * @return whether it moved
     */
    private boolean moveContent(int dy) {
        // With contentScroll 100, dy 50 and a limit of 120, the target is 120 and delta is 20.
        // Every child then moves up 20 px without a new layout.
        int target = Math.max(0, Math.min(contentScroll + dy, maxScroll()));
        int delta = target - contentScroll;
        if (delta == 0) {
            return false;
        }
        contentScroll = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(-delta);
        }
        invalidate();
        reportScroll();
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // A negative direction asks about scrolling toward the top of the content.
        return direction < 0 ? contentScroll > 0 : contentScroll < maxScroll();
    }

    private void reportScroll() {
        if (onScrollListener != null) {
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            // The view argument is null because no AbsListView exists here.
            onScrollListener.onScroll(null, first, Math.max(0, last - first + 1), getCount());
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(null, state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches are not intercepted before a drag starts, so children can still receive
                // them.
                downY = lastY = event.getY();
                // A touch during a fling stops it and starts a drag.
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                if (dragging) {
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    private void startDragIfMoved(float y) {
        // Setting lastY to the current y makes the drag start from here, so the content does not
        // jump by the slop distance. Once dragging begins, the parent is told not to take the
        // gesture.
        if (!dragging && Math.abs(y - downY) > touchSlop) {
            dragging = true;
            lastY = y;
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(event.getY());
                if (dragging) {
                    // The cast drops the fraction, and only the pixels moved are taken from lastY,
                    // so the remainder carries over. With lastY 100.0 and y 97.6, dy is 2, lastY
                    // becomes 98.0 and the 0.4 is kept.
                    int dy = (int) (lastY - event.getY());
                    moveContent(dy);
                    lastY -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in pixels per second, capped at the system maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // A downward finger gives a positive y velocity but lowers contentScroll,
                        // hence the minus sign. The fling is bounded to 0..maxScroll().
                        scroller.fling(0, contentScroll, 0, -velocity, 0, 0, 0, maxScroll());
                        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    } else {
                        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    // A gesture that never passed the slop counts as a tap.
                    clickItemAt(event.getX(), event.getY());
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        dragging = false;
        // The tracker is always non-null here, since onTouchEvent obtains it before handling any
        // action.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * A tap on an adapter item (not a header or footer) goes to the item click listener.
     */
    private void clickItemAt(float x, float y) {
        // Item bounds are already in the grid's coordinates after scrolling, so they are compared
        // with the touch point directly. The first item that matches gets the click.
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            if (item.getVisibility() == VISIBLE && x >= item.getLeft() && x < item.getRight()
                    && y >= item.getTop() && y < item.getBottom()) {
                performItemClick(item, headers.size() + i, adapter.getItemId(i));
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. Each frame moves by the difference between the scroller's y and the
        // current scroll, and posts the next frame until the fling ends in the idle state.
        if (scroller.computeScrollOffset()) {
            moveContent(scroller.getCurrY() - contentScroll);
            if (scroller.isFinished()) {
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
