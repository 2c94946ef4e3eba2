/*
 * Drives the notifications screen and the home screen against the "notifications" stub backend,
 * after TestSteps.login has stored a session for user u1. The first test waits for the list reply,
 * builds the rows, reads the first message, then clicks row 0 and checks both the read-status
 * request and the look screen that was started with the look's id. The second test seeds a stored
 * count on the session and reads it back from the bottom bar's badge.
 */
package com.ralvato.app.Main_Bottom_class.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notifications list; an unread one is marked read, then opens its look; the home badge counts them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Test
    public void unreadNotificationIsMarkedReadAndOpensTheLook() throws Exception {
        StubServers.start("notifications");
        TestSteps.login();
        final Notification_Class page = Robolectric.buildActivity(Notification_Class.class).setup().get();
        final ListView list = page.findViewById(R.id.noti_list);
        // The adapter is set only once the stubbed reply has been handled, so the test polls for
        // it instead of reading rows right away.
        StubServers.waitFor(() -> list.getAdapter() != null);
        // A Robolectric ListView has no child views until populateItems builds them, so without
        // this step getChildAt(0) would be null.
        shadowOf(list).populateItems();
        assertEquals("@dora liked your set.", ((TextView) list.getChildAt(0).findViewById(R.id.txt_message_description)).getText().toString());
        // "u1" is the user id written by TestSteps.login, so this proves the list request carries
        // the signed-in user.
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/notifications").form.get("userId"));

        shadowOf(list).performItemClick(0);
        // Waiting for a started screen lets the click's asynchronous work finish before the
        // backend's calls are inspected.
        StubServers.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        BackendStub.Call read = StubServers.backend().lastCall("/android/v10/update-notify-status");
        assertEquals("n1", read.form.get("notifyId"));
        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        Intent look = shadowOf(page).getNextStartedActivity();
        assertEquals(Detail_Page_Looks.class.getName(), look.getComponent().getClassName());
        assertEquals("l1", look.getStringExtra("look_id"));
    }

    @Test
    public void homeBadgeShowsTheUnreadCount() throws Exception {
        StubServers.start("notifications");
        // saveNotificationCount is chained on the SessionManager that login returns, so the count
        // "3" is stored before the home screen is set up and reads it.
        TestSteps.login().saveNotificationCount("3");
        Main_Bottom_Page home = Robolectric.buildActivity(Main_Bottom_Page.class).setup().get();
        // the badge beside the bottom bar's notifications icon (the feed's header has one of its own)
        View tab = (View) home.findViewById(R.id.image_notification).getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rel_notif_layout).getVisibility());
        assertEquals("3", ((TextView) tab.findViewById(R.id.txt_notif_count)).getText().toString());
    }
}
