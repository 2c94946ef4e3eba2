/*
 * Stand-in for the Twitter Kit for Android (twitter-core identity), not the real library: Twitter
 * sign-in is not available here, so authorize and requestEmail report failure to their callback.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available in this build"));
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available in this build"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no sign-in activity is ever started, so there is no result to handle
    }
}
