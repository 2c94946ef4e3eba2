/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library: holds the active
 * session, which the stand-in sign-in sets.
 */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
