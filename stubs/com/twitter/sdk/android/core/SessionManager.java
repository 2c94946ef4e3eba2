/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library: holds the active
 * session, which stays empty because the stand-in sign-in never succeeds.
 */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
