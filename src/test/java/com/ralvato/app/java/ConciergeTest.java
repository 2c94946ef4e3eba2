/*
 * Checks the concierge offer shown by Main_Bottom_Page when opened with sell_init yes. Pressing
 * yes sends a send-mail request with the user id, and the reply's message appears in a dialog. The
 * second test destroys the screen while that request is still unanswered, and expects the late
 * reply to close the loader without showing an alert.
 */
package com.ralvato.app.java;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Create tab offers the stylists' help and asks the server for it. */
@RunWith(RobolectricTestRunner.class)
public class ConciergeTest {

    @Test
    public void createTabSendsTheConciergeRequest() throws Exception {
        TestSteps.login();
        StubServers.start("concierge");
        Intent intent = new Intent().putExtra("sell_init", "yes");
        Robolectric.buildActivity(Main_Bottom_Page.class, intent).setup();
        // The offer dialog is shown asynchronously, so the wait needs both a dialog and its yes
        // button.
        StubServers.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_i_want) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_i_want).performClick();
        StubServers.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_message) != null);
        // The request form carries the logged-in user id u1.
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/concierge/send-mail").form.get("user_id"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("A stylist will write to you soon", ((TextView) alert.findViewById(R.id.pk_dialog_message)).getText().toString());
    }

    @Test
    public void replyAfterTheScreenIsGoneShowsNothing() throws Exception {
        TestSteps.login();
        StubServers.start("concierge");
        ActivityController<Main_Bottom_Page> home = Robolectric.buildActivity(Main_Bottom_Page.class,
                new Intent().putExtra("sell_init", "yes")).setup();
        StubServers.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_i_want) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_i_want).performClick();
        // Taken straight after the click, while the request is unanswered, this is the loader
        // dialog.
        Dialog loader = ShadowDialog.getLatestDialog();
        // the reply waits on the main looper until the screen is gone
        StubServers.awaitCallUnanswered("/android/v10/concierge/send-mail");
        // The screen is taken through pause, stop and destroy in lifecycle order before the reply
        // is allowed through.
        home.pause().stop().destroy();
        StubServers.waitFor(() -> !loader.isShowing());
        // An empty alert message means the late reply opened no dialog.
        assertEquals("", TestSteps.alertMessage());
    }
}
