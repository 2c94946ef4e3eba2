package com.ralvato.app.volley;

import android.content.Context;

import com.android.volley.Request;

/**
 * Hands requests to the application's one queue, so they go through the same setting.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;

    private VolleySingleton() {
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        AppController.getInstance().addToRequestQueue(req);
    }
}
