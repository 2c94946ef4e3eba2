package com.ralvato.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the app's body font, for the main pages' entries (Sell and More tabs).
 */
public class MainPageTextview extends TextView {

    public MainPageTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomTextView.getFont(context));
    }
}
