/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library: the entry point
 * for the session store and the API client.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();
    private final TwitterApiClient apiClient = new TwitterApiClient();

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
