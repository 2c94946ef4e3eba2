/*
 * Builds the popup's content once, in the constructor: a vertical LinearLayout with a drawn
 * triangle arrow above a padded TextView, held by a focusable PopupWindow. show measures that
 * content and drops it below the anchor, centred horizontally. The Builder gathers the anchor, the
 * text, the colours and an optional click listener. An anchor has to be set before show is called,
 * because show reads its width.
 */
package com.ralvato.app.tooltips.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text bubble in a popup below an anchor view, with an arrow pointing up at it. A tap on the
 * bubble calls its click listener and closes it; a tap elsewhere just closes it.
 */
public class SimpleTooltip {

    public interface OnToolTipClickListener {
        void onToolTipClick(SimpleTooltip tooltip);
    }

    private final View anchorView;
    private final PopupWindow popupWindow;
    private final View content;

    private SimpleTooltip(final Builder builder) {
        anchorView = builder.anchorView;
        Context context = builder.context;
        // Converts dp to pixels: on a density-2 screen the 16 x 8 dp arrow is 32 x 16 px and the 8
        // dp padding is 16 px.
        final float density = context.getResources().getDisplayMetrics().density;

        // Reads builder.arrowColor at each draw, so a later change to that Builder's arrowColor
        // shows on the next redraw.
        View arrow = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                // The path is rebuilt on every draw, so a resized view never keeps old points.
                path.reset();
                // Apex at the top centre and base along the bottom edge, so the triangle points up
                // at the anchor.
                path.moveTo(getWidth() / 2f, 0);
                path.lineTo(getWidth(), getHeight());
                path.lineTo(0, getHeight());
                path.close();
                paint.setColor(builder.arrowColor);
                canvas.drawPath(path, paint);
            }
        };
        LinearLayout.LayoutParams arrowParams =
                new LinearLayout.LayoutParams((int) (16 * density), (int) (8 * density));
        // Centres the arrow across the layout's width, which the text usually sets.
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;

        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(builder.backgroundColor);
        int padding = (int) (8 * density);
        textView.setPadding(padding, padding, padding, padding);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Added first, so the arrow sits at the top of the vertical layout, next to the anchor.
        layout.addView(arrow, arrowParams);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content = layout;

        // The final true makes the popup focusable, so it takes focus and the back key closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is what lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the background, a touch outside closes the popup instead of reaching the
        // views below.
        popupWindow.setOutsideTouchable(true);

        // Captured once at construction; a listener set on the Builder afterwards is not used.
        final OnToolTipClickListener listener = builder.onClickListener;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Runs before dismiss, so the listener sees the popup still showing.
                    listener.onToolTipClick(SimpleTooltip.this);
                }
                popupWindow.dismiss();
            }
        });
    }

    public void show() {
        // Measured here because the popup has not been laid out yet and its width is needed for
        // the offset.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centred under the anchor.
        int xOffset = (anchorView.getWidth() - content.getMeasuredWidth()) / 2;
        // With an anchor 200 px wide and content 120 px wide, xOffset is 40, which lines up the
        // centres.
        popupWindow.showAsDropDown(anchorView, xOffset, 0);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private OnToolTipClickListener onClickListener;
        private int backgroundColor = Color.DKGRAY;
        /**
         * Matches the default background so the arrow blends into the bubble; set both to recolour
         * it.
         */
        private int arrowColor = Color.DKGRAY;
        private int textColor = Color.WHITE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder onClickListener(OnToolTipClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
