package com.ralvato.app.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Full-screen busy indicator: a spinning ProgressBar in a dialog with a transparent window, so
 * the screen below stays visible but can't be touched while a request runs. It can't be cancelled
 * with back; the caller dismisses it when its request answers.
 */
public class Common_Loader {

    protected final Dialog dialog;
    private final Context context;

    public Common_Loader(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
    }

    public void show() {
        // A screen that is already closing has no window left to show a dialog on.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Callers dismiss from every response and error path, often without a show before it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
