package com.ralvato.app.editor.photoeditor;

/**
 * Told by PhotoEditor when a layer is added or removed, and when a layer starts or stops changing.
 */
public interface OnPhotoEditorListener {

    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
