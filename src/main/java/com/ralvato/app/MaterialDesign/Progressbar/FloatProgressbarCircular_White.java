/*
 * An indeterminate ProgressBar whose spinner is tinted white. The constructor forces indeterminate
 * mode, then colours the drawable white with SRC_IN, which keeps the drawable's shape and alpha
 * and replaces only its colour.
 */
package com.ralvato.app.MaterialDesign.Progressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * White spinning circle, for busy states drawn over images and dark buttons.
 */
public class FloatProgressbarCircular_White extends ProgressBar {

    public FloatProgressbarCircular_White(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        // A style may supply no indeterminate drawable; in that case no tint is applied and the
        // bar still spins.
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }
}
