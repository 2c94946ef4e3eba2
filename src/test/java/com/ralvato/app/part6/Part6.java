package com.ralvato.app.part6;

import android.app.Activity;
import android.widget.TextView;

import com.ralvato.app.utils.SessionManager;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the part-6 tests (cart, offers, purchases, reviews, selling, sales, payouts). */
final class Part6 {

    private Part6() {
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
}
