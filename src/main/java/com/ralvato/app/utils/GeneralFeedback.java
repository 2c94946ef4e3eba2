package com.ralvato.app.utils;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ralvato.app.java.Chat_Implement.ChatInitialize;

/**
 * The feed's support button: opens the support chat dialog, once at a time, on a live screen.
 */
public class GeneralFeedback {

    private static final String TAG_SUPPORT = "support_chat";

    public void checkAndShow(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag(TAG_SUPPORT) == null) {
            new ChatInitialize().show(manager, TAG_SUPPORT);
        }
    }
}
