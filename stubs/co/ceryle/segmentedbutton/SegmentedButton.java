/*
 * Stand-in for co.ceryle:SegmentedButton, not the real library, which is not served: one segment,
 * a centred text that draws a bar under itself while selected.
 */
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SegmentedButton extends TextView {
    private final Paint barPaint = new Paint();

    public SegmentedButton(Context context) {
        this(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            barPaint.setColor(getCurrentTextColor());
            float bar = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - bar, getWidth(), getHeight(), barPaint);
        }
    }
}
