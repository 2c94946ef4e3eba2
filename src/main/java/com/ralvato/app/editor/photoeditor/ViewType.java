/*
 * The four kinds of view an editor layer can hold.
 */
package com.ralvato.app.editor.photoeditor;

public enum ViewType {
    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    EMOJI
}
