package com.ralvato.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the app's body font, assets/AvenirLTStd-Roman.otf (the font the adapters also load
 * by name). The other custom text widgets take the font from here.
 */
public class CustomTextView extends TextView {

    private static Typeface sFont;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getFont(context));
    }

    /**
     * The font is read from the assets once and shared by every view.
     */
    static Typeface getFont(Context context) {
        if (sFont == null) {
            sFont = Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Roman.otf");
        }
        return sFont;
    }
}
