package com.ralvato.app.Poll;

/**
 * Implemented by the poll feeds; the pager adapters call gotoNext with the index of the poll just
 * voted on, so the feed can move on to the next one.
 */
public interface Poll_Interface {
    void gotoNext(int pos);
}
