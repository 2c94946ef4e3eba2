package com.ralvato.app.part9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.stubs.StubServers;

import org.robolectric.Robolectric;

/** Shared steps of the part-9 tests (profile, closet, follows, messages, rewards, settings). */
final class Part9 {

    private Part9() {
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
}
