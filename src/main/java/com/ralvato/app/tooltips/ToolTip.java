/*
 * Holds what ToolTipsManager needs to draw one bubble: the context used to build its view, the
 * anchor it sits above, the root layout it is added to, its text and its colour. A Builder takes
 * the four required values in its constructor and the colour through a chained setter, and build
 * copies them into a ToolTip whose fields never change afterwards.
 */
package com.ralvato.app.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * A message to show in a bubble by an anchor view, inside a root layout that holds both; a
 * ToolTipsManager shows and dismisses it.
 */
public class ToolTip {

    /**
     * The bubble sits above its anchor (the one placement there is).
     */
    public static final int POSITION_ABOVE = 0;

    private final Context context;
    private final View anchorView;
    private final ViewGroup rootView;
    private final String message;
    private final int backgroundColor;

    /**
     * Only Builder.build calls this, so every ToolTip takes its values from a Builder.
     */
    private ToolTip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        rootView = builder.rootView;
        message = builder.message;
        backgroundColor = builder.backgroundColor;
    }

    public View getAnchorView() {
        return anchorView;
    }

    Context getContext() {
        return context;
    }

    ViewGroup getRootView() {
        return rootView;
    }

    String getMessage() {
        return message;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        private final Context context;
        private final View anchorView;
        private final ViewGroup rootView;
        private final String message;
        /**
         * Dark grey unless setBackgroundColor is called before build.
         */
        private int backgroundColor = Color.DKGRAY;

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
        }

        /**
         * Returns this so the call can be chained before build.
         */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
