/*
 * Stand-in for co.lujun:androidtagview, not the real library, which is not served: one rounded
 * tag with its text and, when the container enables it, a cross that removes it.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Built here from child TextViews in a LinearLayout. The real TagView is a single View that draws
 * its text, background and cross itself.
 */
public class TagView extends LinearLayout {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    final TextView cross;

    TagView(Context context, String text, int backgroundColor, int borderColor, int textColor, boolean withCross) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding((int) (10 * dp), (int) (5 * dp), (int) (10 * dp), (int) (5 * dp));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadius(15 * dp);
        shape.setStroke((int) dp, borderColor);
        setBackground(shape);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(textColor);
        addView(label);
        if (withCross) {
            cross = new TextView(context);
            cross.setText("  \u00d7");
            cross.setTextColor(textColor);
            addView(cross);
        } else {
            cross = null;
        }
    }
}
