/*
 * Callback set for image editing: brightness, saturation and contrast changes, plus start and
 * completion events.
 */
package com.ralvato.app.ColorFilter.utils;

public interface EditImageFragmentListener {
    void onBrightnessChanged(int brightness);
    void onSaturationChanged(float saturation);
    void onContrastChanged(float contrast);
    void onEditStarted();
    void onEditCompleted();
}
