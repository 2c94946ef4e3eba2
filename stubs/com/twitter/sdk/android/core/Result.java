/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library: the value a
 * Callback receives on success.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
