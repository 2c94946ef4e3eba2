/*
 * The three ways a look can be opened: new, draft or edit.
 */
package com.ralvato.app.editor.pojo;

public enum LookType {
    NEW,
    DRAFT,
    EDIT;
}
