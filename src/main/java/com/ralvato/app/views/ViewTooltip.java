package com.ralvato.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text bubble laid over the activity's window next to an anchor view, with an arrow pointing at
 * the anchor. Set it up with the chained calls after on(...), then show() it; the TooltipView it
 * returns stays until closeNow(), a click when clickToHide is set, or the autoHide delay.
 */
public class ViewTooltip {

    /**
     * Side of the anchor the bubble sits on: below it.
     */
    public enum Position {
        BOTTOM
    }

    /**
     * How the bubble lines up with the anchor along that side: centred on it.
     */
    public enum ALIGN {
        CENTER
    }

    public interface ListenerClick {
        void onClick(View view);
    }

    private final Activity activity;
    private final View anchorView;
    private final TooltipView tooltipView;
    private boolean autoHide = true;
    private long duration = 4000;
    private boolean clickToHide;
    private ListenerClick listenerClick;

    private ViewTooltip(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        tooltipView = new TooltipView(activity);
    }

    public static ViewTooltip on(Activity activity, View anchorView) {
        return new ViewTooltip(activity, anchorView);
    }

    /**
     * With autoHide the bubble closes by itself after duration milliseconds.
     */
    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    public ViewTooltip color(int color) {
        tooltipView.color = color;
        tooltipView.textView.setBackgroundColor(color);
        return this;
    }

    public ViewTooltip text(String text) {
        tooltipView.textView.setText(text);
        return this;
    }

    public ViewTooltip textColor(int textColor) {
        tooltipView.textView.setTextColor(textColor);
        return this;
    }

    public ViewTooltip textSize(int unit, float textSize) {
        tooltipView.textView.setTextSize(unit, textSize);
        return this;
    }

    /**
     * BOTTOM is the one placement: the bubble is always put below the anchor.
     */
    public ViewTooltip position(Position position) {
        return this;
    }

    /**
     * CENTER is the one alignment: the bubble is always centred on the anchor.
     */
    public ViewTooltip align(ALIGN align) {
        return this;
    }

    public ViewTooltip onClick(ListenerClick listenerClick) {
        this.listenerClick = listenerClick;
        return this;
    }

    public TooltipView show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tooltipView.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        float x = location[0] + anchorView.getWidth() / 2f - tooltipView.getMeasuredWidth() / 2f;
        // Kept inside the window's width.
        x = Math.max(0, Math.min(x, decor.getWidth() - tooltipView.getMeasuredWidth()));
        decor.addView(tooltipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tooltipView.setX(x);
        tooltipView.setY(location[1] + anchorView.getHeight());
        tooltipView.arrowCenterX = location[0] + anchorView.getWidth() / 2f - x;

        tooltipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listenerClick != null) {
                    listenerClick.onClick(view);
                }
                if (clickToHide) {
                    tooltipView.closeNow();
                }
            }
        });
        if (autoHide) {
            tooltipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tooltipView.closeNow();
                }
            }, duration);
        }
        return tooltipView;
    }

    /**
     * The bubble on screen: an arrow row drawn above the text.
     */
    public static class TooltipView extends LinearLayout {
        private static final int ARROW_DP = 8;
        final TextView textView;
        int color = Color.DKGRAY;
        float arrowCenterX;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        TooltipView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setWillNotDraw(false);
            int arrow = dp(ARROW_DP);
            setPadding(0, arrow, 0, 0);
            textView = new TextView(context);
            textView.setBackgroundColor(color);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(dp(10), dp(6), dp(10), dp(6));
            addView(textView);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int arrow = dp(ARROW_DP);
            float center = Math.max(arrow, Math.min(arrowCenterX, getWidth() - arrow));
            path.reset();
            path.moveTo(center, 0);
            path.lineTo(center + arrow, arrow);
            path.lineTo(center - arrow, arrow);
            path.close();
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }

        /**
         * Takes the bubble off the screen at once; closing a closed one does nothing.
         */
        public void closeNow() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        private int dp(int value) {
            return (int) (value * getResources().getDisplayMetrics().density);
        }
    }
}
