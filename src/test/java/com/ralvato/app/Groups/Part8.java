package com.ralvato.app.Groups;

import android.app.Dialog;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.stubs.StubServers;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the community tests (groups, discussions, invitations, contests, polls). */
public final class Part8 {

    private Part8() {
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
