/*
 * Stand-in for com.wooplr:Spotlight, not the real library, which is not served: an overlay over
 * the whole window that darkens all but a circle round the target view, with a heading and a
 * sub-heading beside it and a line to the circle. Each usageId is shown once per install. When
 * the user dismisses it, the listener gets the usageId; with performClick, a tap on the circle
 * also clicks the target.
 */
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.utils.SpotlightListener;

public class SpotlightView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout texts;
    private final TextView heading, subHeading;
    private View target;
    private int maskColor = 0x70000000, lineColor = 0xFFFFFFFF;
    private boolean dismissOnTouch, dismissOnBackPress, performClick;
    private String usageId;
    private SpotlightListener listener;

    private SpotlightView(Context context) {
        super(context);
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        texts.setPadding(pad, pad, pad, pad);
        heading = new TextView(context);
        subHeading = new TextView(context);
        texts.addView(heading);
        texts.addView(subHeading);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The target's centre and spotlight radius, in this view's coordinates. */
    private float[] spot() {
        int[] mine = new int[2], theirs = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(theirs);
        float cx = theirs[0] - mine[0] + target.getWidth() / 2f;
        float cy = theirs[1] - mine[1] + target.getHeight() / 2f;
        float radius = (float) Math.hypot(target.getWidth(), target.getHeight()) / 2f + 8 * getResources().getDisplayMetrics().density;
        return new float[]{cx, cy, radius};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float[] s = spot();
        boolean below = s[1] < getHeight() / 2f;
        texts.setY(below ? s[1] + s[2] * 2 : s[1] - s[2] * 2 - texts.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] s = spot();
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addCircle(s[0], s[1], s[2], Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawPath(mask, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(lineColor);
        canvas.drawCircle(s[0], s[1], s[2], paint);
        boolean below = texts.getY() > s[1];
        float lineX = Math.max(texts.getPaddingLeft(), Math.min(getWidth() - texts.getPaddingRight(), s[0]));
        canvas.drawLine(lineX, below ? s[1] + s[2] : s[1] - s[2], lineX, below ? texts.getY() : texts.getY() + texts.getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float[] s = spot();
            boolean onTarget = Math.hypot(event.getX() - s[0], event.getY() - s[1]) <= s[2];
            if (dismissOnTouch || onTarget) {
                dismiss();
            }
            if (performClick && onTarget) {
                target.performClick();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The overlay is taken off at once. The library first plays an exit animation, a shrinking
     * circle or a fade-out.
     */
    private void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) {
                listener.onUserClicked(usageId);
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private final SpotlightView view;
        private long introDuration = 400, textDuration = 400;
        private boolean reveal = true;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new SpotlightView(activity);
        }

        public Builder introAnimationDuration(long millis) {
            introDuration = millis;
            return this;
        }

        public Builder enableRevealAnimation(boolean reveal) {
            this.reveal = reveal;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder fadeinTextDuration(long millis) {
            textDuration = millis;
            return this;
        }

        public Builder headingTvColor(int color) {
            view.heading.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int sp) {
            view.heading.setTextSize(sp);
            return this;
        }

        public Builder headingTvText(String text) {
            view.heading.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            view.subHeading.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int sp) {
            view.subHeading.setTextSize(sp);
            return this;
        }

        public Builder subHeadingTvText(String text) {
            view.subHeading.setText(text);
            return this;
        }

        public Builder maskColor(int color) {
            view.maskColor = color;
            return this;
        }

        public Builder target(View target) {
            view.target = target;
            return this;
        }

        /** The line is drawn at once; the stand-in does not animate it. */
        public Builder lineAnimDuration(long millis) {
            return this;
        }

        public Builder lineAndArcColor(int color) {
            view.lineColor = color;
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            view.dismissOnTouch = dismiss;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismiss) {
            view.dismissOnBackPress = dismiss;
            return this;
        }

        public Builder usageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setListener(SpotlightListener listener) {
            view.listener = listener;
            return this;
        }

        public SpotlightView show() {
            SharedPreferences shown = activity.getSharedPreferences("spotlight_usage", Context.MODE_PRIVATE);
            if (view.target == null || (view.usageId != null && shown.getBoolean(view.usageId, false))) {
                return view;
            }
            if (view.usageId != null) {
                shown.edit().putBoolean(view.usageId, true).apply();
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.requestFocus();
            if (reveal) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(introDuration);
                view.texts.setAlpha(0f);
                view.texts.animate().alpha(1f).setStartDelay(introDuration).setDuration(textDuration);
            }
            return view;
        }
    }
}
