package com.ralvato.app.part9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the part-9 tests (profile, closet, follows, messages, rewards, settings). */
final class Part9 {

    private Part9() {
    }

    /** Signs in user u1 (shop s9) the way Login_page stores a session. */
    static SessionManager login() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("ann", "Ann A", "", "ann@example.com", "u1", "", "1", "s9", "Ann's",
                "1", "0", "Yes", "gcm", "1", "");
        return session;
    }

    /** Opens MyFragmentContainer as its openers do, e.g. show=MorePage from MyPage's settings. */
    static MyFragmentContainer container(String folder, String show) throws Exception {
        StubServers.start(folder);
        Intent intent = new Intent().putExtra("show", show);
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Clicks view id of screen and returns the activity it starts, built from that intent. */
    static <T extends Activity> T open(Activity screen, int id, Class<T> target) {
        screen.findViewById(id).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(target.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(target, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
