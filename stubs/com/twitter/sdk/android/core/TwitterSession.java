/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library: a signed-in
 * user's session. It also holds what the stand-in sign-in and API give for that account: the
 * e-mail (TwitterAuthClient.requestEmail) and the profile image (AccountService).
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final String userName;
    public final String email;
    public final String profileImageUrl;

    public TwitterSession(long userId, String userName, String email, String profileImageUrl) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
        this.profileImageUrl = profileImageUrl;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
