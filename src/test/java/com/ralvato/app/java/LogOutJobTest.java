/*
 * Checks logging out from the More page, with a user logged in and a liked look stored in Room.
 * Confirming the log-out dialog must start the login activity in a new task, blank the stored user
 * id, empty the liked-look table and send the log-out request with the former user id. The stubs
 * start before login so the request can be recorded.
 */
package com.ralvato.app.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.LikedLookIds;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the More page; the server is told, local data is cleared, the login form opens. */
@RunWith(RobolectricTestRunner.class)
public class LogOutJobTest {

    @Test
    public void logOutClearsTheAccountAndReturnsToLogin() throws Exception {
        StubServers.start("logout");
        SessionManager session = TestSteps.login();
        LikedLookIds liked = new LikedLookIds();
        liked.set_id("l1");
        // A liked look is stored first, so the empty table afterwards shows that log-out cleared
        // it.
        RoomDb.getRoomDb(RuntimeEnvironment.getApplication()).likedLookDao().insertRecord(liked);

        Intent opener = new Intent(RuntimeEnvironment.getApplication(), MyFragmentContainer.class).putExtra("show", "MorePage");
        MyFragmentContainer more = Robolectric.buildActivity(MyFragmentContainer.class, opener).setup().get();
        assertEquals("Ralvato - 1.0", ((TextView) more.findViewById(R.id.tvVersionName)).getText().toString());
        more.findViewById(R.id.rel_log_out).performClick();
        // Log-out runs only once the confirmation dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_positive).performClick();

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login_page.class.getName(), login.getComponent().getClassName());
        // The bitwise test requires FLAG_ACTIVITY_NEW_TASK and ignores any other flags on the
        // intent.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", new SessionManager(RuntimeEnvironment.getApplication()).get_login_status().get("userId"));
        assertEquals(0, RoomDb.getRoomDb(RuntimeEnvironment.getApplication()).likedLookDao().getAll().size());
        // The server call may arrive after the local data is cleared, so it is awaited instead of
        // read at once.
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/v10/log-out-user") != null);
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/log-out-user").form.get("user_id"));
    }
}
