/*
 * Button whose constructor applies the typeface returned by CustomTextView.getFont, so every
 * inflated instance shows that font.
 */
package com.ralvato.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the app's body font.
 */
public class custombutton extends Button {

    public custombutton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomTextView.getFont(context));
    }
}
