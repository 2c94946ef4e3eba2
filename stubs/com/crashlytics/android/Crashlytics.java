/*
 * Stand-in for Crashlytics (com.crashlytics.android), not the real library, which is not served:
 * no crash reporting; the user details are only written to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user identifier: " + identifier);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name: " + name);
    }
}
