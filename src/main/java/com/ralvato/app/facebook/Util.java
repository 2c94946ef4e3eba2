package com.ralvato.app.facebook;

import android.content.Context;
import android.webkit.CookieManager;

public class Util {

    /**
     * Forgets the web sign-in: removes every cookie of the app's web views.
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
