package com.ralvato.app.part5;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvato.app.utils.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the part-5 tests (explore, search, product pages, favourites, collections). */
final class Part5 {

    private Part5() {
    }

    /** Signs in user u1 (shop s9) the way Login_page stores a session. */
    static SessionManager login() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("ann", "Ann A", "", "ann@example.com", "u1", "", "1", "s9", "Ann's",
                "1", "0", "Yes", "gcm", "1", "");
        return session;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
