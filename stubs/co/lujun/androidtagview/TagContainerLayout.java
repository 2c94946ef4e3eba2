/*
 * Stand-in for co.lujun:androidtagview, not the real library: lays its tags out in wrapping rows
 * and reports taps, long taps and cross taps with the tag's position. The colours apply to the
 * tags added after they are set. The cross shows when the layout sets the boolean attribute
 * tag_enable_cross to true.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private int tagBackgroundColor = 0xFFEEEEEE;
    private int tagBorderColor = 0xFFAAAAAA;
    private int tagTextColor = 0xFF333333;
    private boolean enableCross;
    private final int spacing;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // Only tag_enable_cross is read from the layout, matched by name alone. The real
            // library also reads tag colours, sizes and spacing from its styled attributes.
            if ("tag_enable_cross".equals(attrs.getAttributeName(i))) {
                enableCross = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
    }

    public void setTags(List<String> tags) {
        removeAllTags();
        for (String tag : tags) {
            addTag(tag, getChildCount());
        }
    }

    public void addTag(final String text, int position) {
        final TagView tag = new TagView(getContext(), text, tagBackgroundColor, tagBorderColor, tagTextColor, enableCross);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTagClick(indexOfChild(tag), text);
            }
        });
        tag.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onTagLongClick(indexOfChild(tag), text);
                return true;
            }
        });
        if (tag.cross != null) {
            tag.cross.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onTagCrossClick(indexOfChild(tag));
                }
            });
        }
        // A position out of range is clamped to between 0 and the child count here. The real
        // TagContainerLayout throws a RuntimeException for an illegal position.
        addView(tag, Math.min(Math.max(position, 0), getChildCount()));
    }

    public void removeTag(int position) {
        removeViewAt(position);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            widest = Math.max(widest, child.getMeasuredWidth());
        }
        int height = placeTags(maxWidth, false);
        int width = maxWidth == Integer.MAX_VALUE ? widest : maxWidth;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeTags(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Flows the tags into rows no wider than maxWidth; returns the height they take. */
    private int placeTags(int maxWidth, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight;
    }
}
