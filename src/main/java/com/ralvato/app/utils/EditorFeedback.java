/*
 * Uses the default preferences flag editorFeedbackShown so the feedback PkDialog shows at most
 * once until app data is cleared. Its positive button hands off to GeneralFeedback, which needs a
 * FragmentActivity.
 */
package com.ralvato.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralvato.app.dialog.PkDialog;

/**
 * After the first set made in the editor, asks once for the user's feedback; accepting opens the
 * support chat.
 */
public class EditorFeedback {

    private static final String PREF_SHOWN = "editorFeedbackShown";

    public void checkAndShow(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(PREF_SHOWN, false)) {
            return;
        }
        // Written before showing, so the dialog counts as shown even if the user leaves without
        // pressing a button.
        prefs.edit().putBoolean(PREF_SHOWN, true).apply();
        final PkDialog dialog = new PkDialog(context);
        dialog.setDialogTitle("Feedback");
        dialog.setDialogMessage("How was creating your set? Tell us what you think.");
        dialog.setPositiveButton("Chat with us", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // GeneralFeedback takes a FragmentActivity; with any other context the button only
                // closes the dialog.
                if (context instanceof FragmentActivity) {
                    new GeneralFeedback().checkAndShow((FragmentActivity) context);
                }
            }
        });
        dialog.setNegativeButton("Not now", null);
        dialog.show();
    }
}
