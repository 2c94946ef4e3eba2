/*
 * Stand-in for Google Play services Plus (com.google.android.gms.plus), not the real library,
 * which is not served. Google+ sign-in is not available here: there is no default account to clear.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {

    public static final Account AccountApi = new Account();

    public static final class Account {
        public void clearDefaultAccount(GoogleApiClient client) {
            // the stand-in never holds a Google+ account
        }
    }
}
