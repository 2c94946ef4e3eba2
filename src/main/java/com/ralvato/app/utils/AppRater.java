/*
 * Keeps two values in the private preferences file apprater: launch_count, raised by one on each
 * call, and dontshowagain, set once the user picks Rate now. Each call at or past the threshold
 * shows a PkDialog. Its buttons either open the store page and stop all later prompts, or reset
 * the count.
 */
package com.ralvato.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.ralvato.app.dialog.PkDialog;

/**
 * Counts the visits to a screen and, from the third on, asks the user to rate the app in the
 * store until they rate it; "Later" starts the count again.
 */
public class AppRater {

    private static final String PREFS = "apprater";
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(final Context context, String from) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Once set, the method returns before counting, so launch_count stops changing.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // Calls 1 and 2 return early; call 3 and every later one show the dialog until a button
        // resets or stops it.
        int count = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putInt("launch_count", count).apply();
        if (count < LAUNCHES_UNTIL_PROMPT) {
            return;
        }
        final PkDialog dialog = new PkDialog(context);
        dialog.setDialogTitle("Rate the app");
        dialog.setDialogMessage("If you enjoy creating sets, please take a moment to rate the app.");
        dialog.setPositiveButton("Rate now", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean("dontshowagain", true).apply();
                dialog.dismiss();
                try {
                    // The market: URI opens the store app. Without one, the exception is only
                    // logged, and the flag stays set, so the prompt does not come back.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setNegativeButton("Later", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to 0, so the dialog shows again on the third call after this.
                prefs.edit().putInt("launch_count", 0).apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
