/*
 * Stand-in for com.tomergoldst.android:tooltips, not the real library (the served 1.0.6 has no
 * dismissAll()): what one tooltip shows, and where.
 */
package com.tomergoldst.tooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ToolTip {
    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;

    final Context context;
    final View anchorView;
    final ViewGroup rootView;
    final String message;
    final int position;
    final int backgroundColor;

    private ToolTip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        rootView = builder.rootView;
        message = builder.message;
        position = builder.position;
        backgroundColor = builder.backgroundColor;
    }

    public static class Builder {
        private final Context context;
        private final View anchorView;
        private final ViewGroup rootView;
        private final String message;
        private final int position;
        private int backgroundColor = 0xFF333333;

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
            this.position = position;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
