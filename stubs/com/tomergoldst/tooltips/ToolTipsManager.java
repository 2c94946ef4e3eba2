/*
 * Stand-in for com.tomergoldst.android:tooltips, not the real library (the served 1.0.6 has no
 * dismissAll()): shows a tooltip as a rounded label in the root view, centred above or below its
 * anchor, and removes the ones it shows.
 */
package com.tomergoldst.tooltips;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ToolTipsManager {
    private final List<View> shown = new ArrayList<View>();

    public View show(ToolTip tip) {
        float dp = tip.context.getResources().getDisplayMetrics().density;
        TextView label = new TextView(tip.context);
        label.setText(tip.message);
        label.setTextColor(0xFFFFFFFF);
        label.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(tip.backgroundColor);
        background.setCornerRadius(6 * dp);
        label.setBackground(background);
        tip.rootView.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchor = new int[2], root = new int[2];
        tip.anchorView.getLocationInWindow(anchor);
        tip.rootView.getLocationInWindow(root);
        float x = anchor[0] - root[0] + (tip.anchorView.getWidth() - label.getMeasuredWidth()) / 2f;
        float maxX = tip.rootView.getWidth() - label.getMeasuredWidth();
        label.setX(Math.max(0, Math.min(maxX, x)));
        label.setY(tip.position == ToolTip.POSITION_ABOVE
                ? anchor[1] - root[1] - label.getMeasuredHeight()
                : anchor[1] - root[1] + tip.anchorView.getHeight());
        shown.add(label);
        return label;
    }

    public void dismissAll() {
        for (View label : shown) {
            if (label.getParent() != null) {
                ((ViewGroup) label.getParent()).removeView(label);
            }
        }
        shown.clear();
    }
}
