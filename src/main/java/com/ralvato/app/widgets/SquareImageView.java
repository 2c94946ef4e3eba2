package com.ralvato.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView as tall as it is wide. sWidth keeps the last measured side: the feeds place their
 * item tags on the image at percentages of it.
 */
public class SquareImageView extends ImageView {

    public static int sWidth;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int side = getMeasuredWidth();
        sWidth = side;
        setMeasuredDimension(side, side);
    }
}
