/*
 * A single test that the home screen's support button starts the live chat activity. The intent's
 * extras carry the signed-in user's name and email.
 */
package com.ralvato.app.java;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.StubServers;
import com.livechatinc.inappchat.ChatWindowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed's support button opens the live support chat for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SupportChatTest {

    @Test
    public void supportButtonOpensTheChatWithTheUsersNameAndEmail() throws Exception {
        TestSteps.login();
        StubServers.start("concierge");
        final Main_Bottom_Page home = Robolectric.buildActivity(Main_Bottom_Page.class, new Intent()).setup().get();
        // The support row can appear only after server answers arrive, so the test polls for it
        // before tapping.
        StubServers.waitFor(() -> home.findViewById(R.id.rlay_support) != null);
        home.findViewById(R.id.rlay_support).performClick();
        // peekNextStartedActivity looks without removing, so the chat intent is still queued for
        // getNextStartedActivity just below.
        StubServers.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null
                && ChatWindowActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        Intent chat = shadowOf(home).getNextStartedActivity();
        // The visitor name and email match the user signed in by TestSteps.login.
        assertEquals("ann", chat.getStringExtra("KEY_VISITOR_NAME"));
        assertEquals("ann@example.com", chat.getStringExtra("KEY_VISITOR_EMAIL"));
    }
}
