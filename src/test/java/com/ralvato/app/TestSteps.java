package com.ralvato.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps shared by the job tests of every part: a signed-in user, the text a screen shows, a list's
 * rows, the screen started next, the app's PkDialog.
 */
public final class TestSteps {

    private TestSteps() {
    }

    /** Signs in user u1 (shop s9) the way Login_page stores a session. */
    public static SessionManager login() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("ann", "Ann A", "", "ann@example.com", "u1", "", "1", "s9", "Ann's",
                "1", "0", "Yes", "gcm", "1", "");
        return session;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the whole screen out on a phone-sized area, as the window would. */
    public static void layOut(Activity activity) {
        layOut(activity.getWindow().getDecorView());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Lays the list out on a phone-sized area and returns the view of row position. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Waits for activity to start a screen and returns its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        StubServers.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the latest dialog, or "" when it is not a PkDialog (e.g. the loader). */
    public static String alertMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_message);
        return message == null ? "" : message.getText().toString();
    }

    /** Waits for the app's PkDialog to show and returns the newest one showing. */
    public static Dialog pkDialog() throws InterruptedException {
        StubServers.waitFor(() -> shownPkDialog() != null);
        return shownPkDialog();
    }

    private static Dialog shownPkDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.pk_dialog_message) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.pk_dialog_message)).getText().toString();
    }
}
