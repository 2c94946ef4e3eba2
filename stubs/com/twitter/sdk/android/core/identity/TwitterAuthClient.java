/*
 * Stand-in for the Twitter Kit for Android (twitter-core identity), not the real library: Twitter
 * sign-in is not rebuilt. authorize and requestEmail report failure (not signed in) unless a test
 * has handed in an account; then authorize makes it the active session and requestEmail gives
 * its e-mail.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static TwitterSession signedIn;

    /**
     * For a test only: the account that sign-in gives from now on; null, the default, is not
     * signed in and also ends the active session.
     */
    public static void signInForTest(TwitterSession account) {
        signedIn = account;
        if (account == null) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (signedIn == null) {
            callback.failure(new TwitterException("Not signed in to Twitter"));
            return;
        }
        TwitterCore.getInstance().getSessionManager().setActiveSession(signedIn);
        callback.success(new Result<TwitterSession>(signedIn));
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        if (session == null || session != signedIn) {
            callback.failure(new TwitterException("Not signed in to Twitter"));
            return;
        }
        callback.success(new Result<String>(session.email));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no sign-in activity is ever started, so there is no result to handle
    }
}
