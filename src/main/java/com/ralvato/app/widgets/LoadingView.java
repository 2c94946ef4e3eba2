package com.ralvato.app.widgets;

import android.content.Context;

/**
 * The busy dialog of Common_Loader, which callers may also show as cancellable: show(true) lets
 * the user close it with back or a touch outside it; show() and show(false) keep it up until the
 * caller dismisses it.
 */
public class LoadingView extends Common_Loader {

    public LoadingView(Context context) {
        super(context);
    }

    public void show(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        super.show();
    }

    @Override
    public void show() {
        show(false);
    }
}
