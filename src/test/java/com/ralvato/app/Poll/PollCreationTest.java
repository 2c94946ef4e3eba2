/*
 * Covers poll creation as user u1 against the "poll" stub. The post button is first pressed with
 * missing input to check the two validation toasts in order. Each image slot is then filled
 * through pickFromSets, which goes through the chooser and set-picker dialogs. The success path
 * checks the saved poll's fields, confirms the app's dialog and expects MyFragmentContainer with
 * show=MyPage. The failure path switches stubs in the middle of the test so the post is refused,
 * then waits for the button to be enabled again.
 */
package com.ralvato.app.Poll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ralvato.app.Community_New.Community_StylePoll;
import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the style polls, create a poll with two images picked from my sets. */
@RunWith(RobolectricTestRunner.class)
public class PollCreationTest {

    @Test
    public void createsPollFromTwoSetImages() throws Exception {
        StubServers.start("poll");
        TestSteps.login();
        // The poll list is built only to get the intent that its lin_set button starts, so
        // Poll_Creation receives the same extras it gets in the app.
        Community_StylePoll polls = Robolectric.buildActivity(Community_StylePoll.class).setup().get();
        polls.findViewById(R.id.lin_set).performClick();
        Intent start = shadowOf(polls).getNextStartedActivity();
        final Poll_Creation create = Robolectric.buildActivity(Poll_Creation.class, start).setup().get();

        // The question is checked before the images, so an empty form gives this toast first. The
        // trailing space in "Enter a Question " has to match exactly.
        create.findViewById(R.id.btnpost).performClick();
        assertEquals("Enter a Question ", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edenterquestion)).setText("Which one for brunch?");
        create.findViewById(R.id.btnpost).performClick();
        assertEquals("Please add the images", ShadowToast.getTextOfLatestToast());

        // Slot one takes grid position 0 and slot two takes position 1. The asserts below expect
        // these to come back as img/l9.jpg and img/l8.jpg respectively.
        pickFromSets(create, R.id.pollimage1, 0);
        pickFromSets(create, R.id.pollimage2, 1);
        create.findViewById(R.id.btnpost).performClick();
        BackendStub.Call sent = StubServers.awaitCall("/wishbone/v9-save");
        assertEquals("Which one for brunch?", sent.form.get("title"));
        assertEquals("img/l9.jpg", sent.form.get("image1"));
        assertEquals("img/l8.jpg", sent.form.get("image2"));
        assertEquals("u1", sent.form.get("userId"));

        // pkDialog waits for the newest showing dialog that has a pk_dialog_message, which skips
        // loader dialogs.
        Dialog done = TestSteps.pkDialog();
        assertEquals("Poll created successfully", TestSteps.message(done));
        done.findViewById(R.id.pk_dialog_positive).performClick();
        Intent page = shadowOf(create).getNextStartedActivity();
        assertEquals(MyFragmentContainer.class.getName(), page.getComponent().getClassName());
        assertEquals("MyPage", page.getStringExtra("show"));
    }

    @Test
    public void failedPostCanBeSentAgain() throws Exception {
        StubServers.start("poll");
        TestSteps.login();
        // Built without an intent, unlike the first test, so the screen is opened directly.
        final Poll_Creation create = Robolectric.buildActivity(Poll_Creation.class).setup().get();
        ((EditText) create.findViewById(R.id.edenterquestion)).setText("Which one for brunch?");
        pickFromSets(create, R.id.pollimage1, 0);
        pickFromSets(create, R.id.pollimage2, 1);
        // Restarting with "community_refused" only after the images are picked means the set lists
        // came from "poll" while the post itself gets the refusing reply.
        StubServers.start("community_refused");
        create.findViewById(R.id.btnpost).performClick();
        // The test treats the button becoming enabled again as the end of the failed request, and
        // only then reads the toast.
        StubServers.waitFor(() -> create.findViewById(R.id.btnpost).isEnabled());
        assertEquals("Poll could not be posted, please try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills one image slot. Clicking the slot opens a chooser dialog, and lin_sets opens a picker
     * whose grid is loaded from the stub. Waiting for exactly two items makes sure that reply has
     * been applied. populateItems then builds the rows so that performItemClick can select
     * position.
     */
    private static void pickFromSets(Poll_Creation create, int slot, int position) throws InterruptedException {
        create.findViewById(slot).performClick();
        // getLatestDialog returns the most recently created dialog, so each lookup has to come
        // right after the click that opens that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_sets).performClick();
        final Dialog picker = ShadowDialog.getLatestDialog();
        final GridView grid = picker.findViewById(R.id.gridItems);
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(position);
    }
}
