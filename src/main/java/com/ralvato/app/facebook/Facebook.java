package com.ralvato.app.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Facebook sign-in session. Facebook sign-in is not rebuilt: this plain stand-in keeps a token
 * that was stored before; a new sign-in ends in onError (not signed in) unless a test has handed
 * it an account's token, which sign-in then gives to onComplete.
 */
public class Facebook {

    private static String signedInToken;

    private String accessToken;
    private long accessExpires;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
    }

    /**
     * For a test only: the access token of the account that sign-in gives from now on; null, the
     * default, is not signed in.
     */
    public static void signInForTest(String token) {
        signedInToken = token;
    }

    public void authorize(Context context, String[] permissions, DialogListener listener) {
        if (signedInToken == null) {
            listener.onError(new DialogError("Not signed in to Facebook", -1, null));
            return;
        }
        accessToken = signedInToken;
        accessExpires = 0;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public void extendAccessTokenIfNeeded(Context context, Object serviceListener) {
    }

    /**
     * A token is valid while set and not past its expiry (0 = no expiry).
     */
    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }
}
