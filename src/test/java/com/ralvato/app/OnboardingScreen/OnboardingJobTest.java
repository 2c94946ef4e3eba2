/*
 * Walks a new account through onboarding against the "onboarding" stub. Opening the login screen
 * fetches the questions and sets a flag in the default preferences, and a session for user u2 is
 * then written directly. At each step the test clicks a choice, reads the intent that the screen
 * started and builds the next activity from that intent, so its extras carry over. Along the way
 * it checks the gender request, the answers request and the follow list, and ends at the home
 * intent.
 */
package com.ralvato.app.OnboardingScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.java.Login_page;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After sign-up, gender, the questions fetched at the start, then follow suggestions and home. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobTest {

    @Test
    public void answersAreSavedAndSentThenHomeOpens() throws Exception {
        StubServers.start("onboarding");
        final Login_page login = Robolectric.buildActivity(Login_page.class).setup().get();
        // The questions are fetched when Login_page is set up, and polling the
        // onboardQuestionsFetched flag makes sure they are stored before the question screen is
        // built from them.
        StubServers.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(login).getBoolean("onboardQuestionsFetched", false));
        // The fifth argument, u2, is the user id that is later asserted as userid in the answers
        // request.
        new SessionManager(login).createLoginSession("bob", "bob", "R2", "bob@example.com", "u2", "", "0", "s2", "", "", "0", "1", "", "new", "0");

        final OBS_GenderPage gender = Robolectric.buildActivity(OBS_GenderPage.class).setup().get();
        gender.findViewById(R.id.cardFemale).performClick();
        // The gender click sends its request asynchronously, so the test waits for the next screen
        // before it reads the save-gender call.
        StubServers.waitFor(() -> shadowOf(gender).peekNextStartedActivity() != null);
        assertEquals("female", StubServers.backend().lastCall("/android/v10/save-gender").form.get("gender"));

        Intent question = shadowOf(gender).getNextStartedActivity();
        assertEquals(OBS_tag.class.getName(), question.getComponent().getClassName());
        // Building OBS_tag from the captured intent passes along whatever extras the gender screen
        // put on it.
        final OBS_tag tag = Robolectric.buildActivity(OBS_tag.class, question).setup().get();
        assertEquals("Your style", ((TextView) tag.findViewById(R.id.tv_primarystyle)).getText().toString());
        assertEquals("Chic", ((TextView) tag.findViewById(R.id.tv_centertext)).getText().toString());
        // This choice is what the test expects to find as "a2" in the answers that are sent once
        // the next screen starts.
        tag.findViewById(R.id.llay_view2).performClick();

        Intent following = shadowOf(tag).getNextStartedActivity();
        assertEquals(OBS_FollowingPage.class.getName(), following.getComponent().getClassName());
        // The answers request is awaited instead of being read with lastCall, because the test
        // treats it as possibly still in flight after the follow screen has been started.
        BackendStub.Call sent = StubServers.awaitCall("/android/v10/question-answers/save-details");
        assertEquals("u2", sent.form.get("userid"));
        // qaDataArr is JSON text, so the answer id is matched together with its quotes as a
        // substring.
        assertTrue(sent.form.get("qaDataArr").contains("\"a2\""));

        final OBS_FollowingPage people = Robolectric.buildActivity(OBS_FollowingPage.class, following).setup().get();
        final ListView list = people.findViewById(R.id.follwer_list);
        StubServers.waitFor(() -> list.getAdapter() != null);
        // populateItems creates the row views so that getChildAt(0) can be read. The first
        // suggested user in the stub is dora.
        shadowOf(list).populateItems();
        assertEquals("dora", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        people.findViewById(R.id.tv_done).performClick();
        Intent home = shadowOf(people).getNextStartedActivity();
        assertEquals(Main_Bottom_Page.class.getName(), home.getComponent().getClassName());
        // The home intent has to carry STR_SIGNUP set to "signup" when the done button on the
        // follow screen starts it.
        assertEquals("signup", home.getStringExtra("STR_SIGNUP"));
    }
}
