package com.ralvato.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps shared by the tests: a signed-in user, the text a screen shows, a list's rows, the screen
 * started next, the app's PkDialog, the texts under a view, MyFragmentContainer and the screen a
 * click opens.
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

    /** The texts of the TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Opens MyFragmentContainer as its openers do, e.g. show=MorePage from MyPage's settings. */
    public static MyFragmentContainer container(String folder, String show) throws Exception {
        StubServers.start(folder);
        Intent intent = new Intent().putExtra("show", show);
        MyFragmentContainer page = Robolectric.buildActivity(MyFragmentContainer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Clicks view id of screen and returns the activity it starts, built from that intent. */
    public static <T extends Activity> T open(Activity screen, int id, Class<T> target) {
        screen.findViewById(id).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(target.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(target, next).setup().get();
    }
}
