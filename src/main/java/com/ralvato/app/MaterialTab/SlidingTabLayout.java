package com.ralvato.app.MaterialTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, titled by the adapter's getPageTitle, with a bar
 * under the current tab that slides along as the pages are swiped. Tapping a tab opens its page.
 * With setDistributeEvenly the tabs share the width equally; otherwise the strip scrolls to keep
 * the current tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the bar under the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.moveTo(position, positionOffset);
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - dp(24), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds the tabs from the pager's current adapter; call it again after a new adapter is set.
     */
    public void setViewPager(final ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(dp(16), dp(12), dp(16), dp(12));
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, params);
        }
        tabStrip.moveTo(pager.getCurrentItem(), 0f);
        tabStrip.select(pager.getCurrentItem());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * The row of tabs; it draws the bar under the current tab itself.
     */
    private class TabStrip extends LinearLayout {
        TabColorizer colorizer;
        private final Paint paint = new Paint();
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        void moveTo(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        void select(int selected) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == selected);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            int left = tab.getLeft();
            int right = tab.getRight();
            int color = colorizer != null ? colorizer.getIndicatorColor(position) : Color.DKGRAY;
            View next = getChildAt(position + 1);
            if (offset > 0f && next != null) {
                // Slide between this tab and the next one as the page is dragged.
                left = (int) (left + offset * (next.getLeft() - left));
                right = (int) (right + offset * (next.getRight() - right));
            }
            paint.setColor(color);
            canvas.drawRect(left, getHeight() - dp(3), right, getHeight(), paint);
        }
    }
}
