package com.ralvato.app.Groups;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the community tests (groups, discussions, invitations, contests, polls). */
public final class Part8 {

    private Part8() {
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

    /** Lays the list out on a phone-sized area and returns the view of row position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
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
