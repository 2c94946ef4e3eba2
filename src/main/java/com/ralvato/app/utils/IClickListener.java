package com.ralvato.app.utils;

/**
 * A tap on the row at position.
 */
public interface IClickListener {
    void onIClick(int position);
}
