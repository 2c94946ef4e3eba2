package com.ralvato.app.editor.photoeditor;

/**
 * Told by BrushDrawingView when a stroke starts or stops and when a stroke view is added or
 * removed.
 */
public interface BrushViewChangeListener {

    void onViewAdd(BrushDrawingView brushDrawingView);

    void onViewRemoved(BrushDrawingView brushDrawingView);

    void onStartDrawing();

    void onStopDrawing();
}
