package com.ralvato.app.utils;

/**
 * Called once when a piece of work is done, with its result.
 */
public interface ISimpleFinish {
    void onFinish(Object param);
}
