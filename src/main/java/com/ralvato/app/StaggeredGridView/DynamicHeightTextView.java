/*
 * Makes a TextView's height follow its width. When the ratio is above zero, measuring uses the
 * parent's offered width and sets the height to width times ratio. With a ratio of zero or below,
 * the view measures like a normal TextView and its text decides the height.
 */
package com.ralvato.app.StaggeredGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DynamicHeightTextView extends TextView {
    private double mHeightRatio;

    public DynamicHeightTextView(Context context, AttributeSet attribute) {
        super(context, attribute);

    }
    public  DynamicHeightTextView(Context context){
        super(context);
    }

    public void setHeightRatio(double ratio) {
        // A new ratio only triggers requestLayout when it actually changes.
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return mHeightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0.0) {
            // set the view's size
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The result is truncated to whole pixels: width 300 and ratio 0.75 give 225, and 301
            // × 0.75 = 225.75 also gives 225.
            int height = (int) (width * mHeightRatio);
            setMeasuredDimension(width, height);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
