package com.ralvato.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app's body font, for the search and comment boxes.
 */
public class CustomEdittext extends EditText {

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomTextView.getFont(context));
    }
}
