/*
 * On each animation frame, sets the feed page's rlay_support width to the animator's current
 * value, so the view widens or narrows smoothly.
 */
package com.ralvato.app.java.Feed_Page;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Feed_Page_New_ feedPage;

    WidthUpdateListener(Feed_Page_New_ feedPage) {
        this.feedPage = feedPage;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, as ofInt does. A float animator would make
        // this cast throw.
        int width = (int) valueAnimator.getAnimatedValue();
        final ViewGroup.LayoutParams lp = feedPage.rlay_support.getLayoutParams();
        lp.width = width;
        // Setting the params back makes the layout pick up the new width.
        feedPage.rlay_support.setLayoutParams(lp);
    }
}
