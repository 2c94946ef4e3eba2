/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), not the real library: the
 * token is a random id made once for this install and kept in the app's preferences; nothing is
 * sent over the network.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            SharedPreferences prefs = preferences();
            token = prefs == null ? null : prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString("token", token).apply();
                }
            }
        }
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String current = getToken();
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getToken() {
                return current;
            }
        });
    }

    /** The real library takes its context from FirebaseApp; the stand-in asks the process. */
    private static SharedPreferences preferences() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }
}
