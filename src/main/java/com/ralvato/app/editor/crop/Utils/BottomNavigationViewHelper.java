/*
 * Static helpers for the crop screens' bottom navigation bar. setupBottomNavigationView only logs.
 * enableNavigation installs a listener that starts SquareCropActivity for ic_crop or
 * Custom_Draw_Activity for ic_custom_crop; other item ids start nothing.
 */
package com.ralvato.app.editor.crop.Utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.MenuItem;

import com.ralvato.app.R;
import com.ralvato.app.editor.Custom_Draw_Activity;
import com.ralvato.app.editor.crop.SquareCropActivity;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class BottomNavigationViewHelper {

    private static final String TAG = "BottomNavigationViewHel";

    /**
     * Callers still invoke it before enableNavigation; it changes nothing on the view.
     */
    public static void setupBottomNavigationView(BottomNavigationViewEx bottomNavigationViewEx) {
        Log.d(TAG, "setupBottomNavigationView: Setting up BottomNavigationView");
    }

    /**
     * The context passed in is captured by the listener and used for every later startActivity
     * call.
     */
    public static void enableNavigation(final Context context, BottomNavigationViewEx view) {
        view.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.ic_crop:
                                Intent intent1 = new Intent(context, SquareCropActivity.class);//ACTIVITY_NUM = 0
                                // NO_HISTORY is OR'd into the intent's existing flags, so the
                                // started screen leaves the back stack once the user navigates
                                // away from it.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | intent1.getFlags());
                                context.startActivity(intent1);
                                break;

                            case R.id.ic_custom_crop:
                                Intent intent2 = new Intent(context, Custom_Draw_Activity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | intent2.getFlags());
                                context.startActivity(intent2);
                                break;

                        }


                        // Returning false tells BottomNavigationView not to mark the tapped item
                        // as selected, so the item checked by the calling activity stays checked.
                        return false;
                    }
                });
    }
}
