/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library: a signed-in
 * user's session. The stand-in sign-in never creates one.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
