/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    private final AccountService accountService = new AccountService();

    public AccountService getAccountService() {
        return accountService;
    }
}
