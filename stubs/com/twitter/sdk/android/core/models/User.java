/*
 * Stand-in for the Twitter Kit for Android (twitter-core models), not the real library.
 */
package com.twitter.sdk.android.core.models;

public class User {
    public final String profileImageUrl;

    public User(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
