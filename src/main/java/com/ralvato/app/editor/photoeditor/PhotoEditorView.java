/*
 * Builds the editor canvas once, in the constructor, by stacking two children that fill the whole
 * layout. The picture view goes in first, and the brush view goes in second, so it draws over the
 * picture. The getters only hand out these two references. The fields are never reassigned, so
 * callers can keep the references for as long as the view lives.
 */
package com.ralvato.app.editor.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The editor canvas: a background image (the source) under a brush layer. PhotoEditor adds the
 * look's layers to this layout.
 */
public class PhotoEditorView extends RelativeLayout {

    private ImageView source;
    private BrushDrawingView brushDrawingView;

    /**
     * Passing null attributes sends this constructor down the same path, so it builds the same two
     * children.
     */
    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        // CENTER_CROP fills the canvas while keeping the picture's aspect ratio, and cuts off
        // whatever spills past the edges.
        source.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(source, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        brushDrawingView = new BrushDrawingView(context);
        // Added after the source, so it is drawn above it and is offered touches before it.
        addView(brushDrawingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }
}
