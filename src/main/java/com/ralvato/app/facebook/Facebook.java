package com.ralvato.app.facebook;

import android.content.Context;
import android.content.Intent;

/**
 * Facebook sign-in session. Facebook sign-in is not rebuilt: this plain stand-in keeps a token
 * that was stored before, and a new sign-in ends in onError, so the screens go on without it.
 */
public class Facebook {

    private String accessToken;
    private long accessExpires;

    public interface DialogListener {
        void onComplete(android.os.Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
    }

    public void authorize(Context context, String[] permissions, DialogListener listener) {
        listener.onError(new DialogError("Facebook sign-in is not available in this build", -1, null));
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
