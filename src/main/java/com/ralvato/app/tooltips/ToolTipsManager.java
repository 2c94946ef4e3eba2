/*
 * Keeps one bubble TextView per anchor id in tipViews. show first dismisses any bubble for the
 * same anchor, then builds, places and records a new one. dismiss removes a bubble from both the
 * map and its root layout, and findAndDismiss, dismissAll and a tap on the bubble all go through
 * it. The bubble's tag holds its ToolTip, which dismiss uses to find the layout to remove it from.
 */
package com.ralvato.app.tooltips;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows ToolTips, one per anchor view: the bubble is a TextView laid over the root layout just
 * above its anchor, centred on it. A tap on the bubble dismisses it; findAndDismiss and dismissAll
 * dismiss it from code.
 */
public class ToolTipsManager {

    public interface TipListener {
        void onTipDismissed(View view, int anchorViewId, boolean byUser, ToolTip tip);
    }

    /**
     * Keyed by anchor view id, so anchors that share an id (View.NO_ID included) share one slot:
     * showing a tip on one dismisses the other's.
     */
    private final SparseArray<TextView> tipViews = new SparseArray<>();

    public View show(ToolTip tip) {
        final View anchor = tip.getAnchorView();
        // Removes any bubble already shown for this anchor id, so at most one bubble per id is
        // tracked.
        findAndDismiss(anchor);
        TextView bubble = new TextView(tip.getContext());
        bubble.setTag(tip);
        bubble.setText(tip.getMessage());
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(tip.getBackgroundColor());
        int padding = (int) (8 * anchor.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(anchor.getId());
            }
        });
        // Measured before it is added, so its size is known for placement; with no width limit the
        // text is not wrapped.
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Placed in the root layout's coordinates.
        int[] anchorLocation = new int[2];
        int[] rootLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        tip.getRootView().getLocationInWindow(rootLocation);
        tip.getRootView().addView(bubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Centres the bubble on the anchor: an anchor at x 300 in the window, the root at 0, an
        // anchor 100 wide and a bubble 160 wide give 300 + (100 - 160) / 2 = 270.
        bubble.setX(anchorLocation[0] - rootLocation[0] + (anchor.getWidth() - bubble.getMeasuredWidth()) / 2f);
        // Puts the bubble's bottom edge on the anchor's top edge; this is negative when the anchor
        // is closer to the root's top than the bubble is tall.
        bubble.setY(anchorLocation[1] - rootLocation[1] - bubble.getMeasuredHeight());
        tipViews.put(anchor.getId(), bubble);
        return bubble;
    }

    public boolean findAndDismiss(View anchorView) {
        // False for a null anchor, or for one with no tracked bubble.
        return anchorView != null && dismiss(anchorView.getId());
    }

    public void dismissAll() {
        while (tipViews.size() > 0) {
            // Each pass removes the entry at index 0, so the loop ends once the map is empty.
            dismiss(tipViews.keyAt(0));
        }
    }

    private boolean dismiss(int anchorViewId) {
        TextView bubble = tipViews.get(anchorViewId);
        if (bubble == null) {
            return false;
        }
        tipViews.remove(anchorViewId);
        ((ToolTip) bubble.getTag()).getRootView().removeView(bubble);
        return true;
    }
}
