/*
 * Stand-in for com.flask:colorpicker, not the real library, which is not served.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
