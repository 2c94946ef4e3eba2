/*
 * Stand-in for the Twitter Kit for Android (twitter-core identity), not the real library: a plain
 * button; sign-in itself goes through the stand-in TwitterAuthClient.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

public class TwitterLoginButton extends Button {

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no sign-in activity is ever started, so there is no result to handle
    }
}
