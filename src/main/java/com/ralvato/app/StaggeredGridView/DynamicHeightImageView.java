/*
 * Makes an ImageView's height follow its width. When the ratio is above zero, onMeasure takes the
 * width offered by the parent and sets the height to width times ratio. With a ratio of zero or
 * below, the view measures like a plain ImageView.
 */
package com.ralvato.app.StaggeredGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView{
    private double mHeightRatio;
    public DynamicHeightImageView(Context context, AttributeSet attribute) {
        super(context, attribute);

    }
    public  DynamicHeightImageView(Context context){
        super(context);
    }

    public void setHeightRatio(double ratio) {
        // Setting an equal ratio is skipped, which avoids a needless layout pass.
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
            // set the image views size
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The cast truncates toward zero: width 400 and ratio 1.5 give 600, but 333 × 0.5 =
            // 166.5 gives 166.
            int height = (int) (width * mHeightRatio);
            setMeasuredDimension(width, height);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
