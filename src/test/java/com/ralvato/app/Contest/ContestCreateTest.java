/*
 * Robolectric tests for creating a contest against stub servers, mostly with the device zone moved
 * to New York. The main test lists the open contests, opens the create page, picks a group from
 * its dialog and fills the form through the real date and time pickers. It checks that sending
 * without an image is refused, then feeds a cropped image back as a UCrop result and inspects the
 * multipart request. The second test switches the stub scenario between sends to show the page
 * recovering from a refusal. The helpers below the tests share the form values that the assertions
 * expect.
 */
package com.ralvato.app.Contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The contests page lists open contests; a new contest is created for a chosen group. */
@RunWith(RobolectricTestRunner.class)
public class ContestCreateTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default zone as it was before
     * the test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default zone is JVM-wide; without this, later tests would keep running in New York.
        TimeZone.setDefault(zone);
    }

    @Test
    public void createsContestForChosenGroup() throws Exception {
        // a device outside UTC: the times picked there go out as the same instants in UTC
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        StubServers.start("contest");
        TestSteps.login();
        final Contest_MainPage contests = Robolectric.buildActivity(Contest_MainPage.class).setup().get();
        // The view itself is checked for null as well, so neither the cast nor getAdapter ever
        // runs on a missing list.
        StubServers.waitFor(() -> contests.findViewById(R.id.re_cycle) != null
                && ((RecyclerView) contests.findViewById(R.id.re_cycle)).getAdapter() != null);
        RecyclerView open = contests.findViewById(R.id.re_cycle);
        assertEquals("Summer Look", TestSteps.rowText(open, 0, R.id.tv_title));
        assertEquals("Created in group Street Style by bob", TestSteps.rowText(open, 0, R.id.tv_description));

        contests.findViewById(R.id.tv_createcontest).performClick();
        Intent start = shadowOf(contests).getNextStartedActivity();
        final Contest_Create create = Robolectric.buildActivity(Contest_Create.class, start).setup().get();
        create.findViewById(R.id.autocomplete).performClick();
        // Clicking the group field opens a dialog, which is the latest one shown.
        final Dialog groups = ShadowDialog.getLatestDialog();
        StubServers.waitFor(() -> ((RecyclerView) groups.findViewById(R.id.rlay_group)).getAdapter() != null);
        RecyclerView list = groups.findViewById(R.id.rlay_group);
        assertEquals("Street Style", TestSteps.rowText(list, 0, R.id.tv_Username));
        // Picking a row copies that group's name into the autocomplete field.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Street Style", TestSteps.text(create, R.id.autocomplete));

        fillForm(create);

        create.findViewById(R.id.lin_create_contest).performClick();
        // Sending without an image is stopped by a pk dialog before any request goes out.
        Dialog noImage = TestSteps.pkDialog();
        assertEquals("Please load contest image", TestSteps.message(noImage));
        noImage.findViewById(R.id.pk_dialog_positive).performClick();
        // A null lastCall proves the refused send reached no backend.
        assertNull(StubServers.backend().lastCall("/android/v10/create-contest"));

        // The result is handed straight to onActivityResult, as UCrop would return it, with a real
        // JPEG file behind the URI.
        create.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, croppedImage(create)));
        create.findViewById(R.id.lin_create_contest).performClick();
        // awaitCall blocks until the request arrives, since the send runs asynchronously.
        BackendStub.Call sent = StubServers.awaitCall("/android/v10/create-contest");
        assertEquals("Denim Week", sent.form.get("title"));
        assertEquals("g1", sent.form.get("groupId"));
        assertEquals("50", sent.form.get("price"));
        // A vote value of "1" is expected from the tv_yes click in fillForm.
        assertEquals("1", sent.form.get("vote"));
        assertEquals("u1", sent.form.get("userId"));
        ZoneId york = ZoneId.of("America/New_York");
        // pickDate read tomorrow from a Calendar in the same New York default zone, so this is the
        // same day.
        LocalDate startDay = LocalDate.now(york).plusDays(1);
        // For example, 10:00 in New York is 14:00Z under daylight time and 15:00Z otherwise, and
        // the sent value must parse to that instant.
        assertEquals(startDay.atTime(10, 0).atZone(york).toInstant(), Instant.parse(sent.form.get("start_date")));
        assertEquals(startDay.plusDays(2).atTime(12, 0).atZone(york).toInstant(), Instant.parse(sent.form.get("end_date")));
        // The image goes out as a multipart part named "avatar".
        assertTrue(sent.parts.contains("avatar"));
        assertEquals("Contest created sucessfully", TestSteps.message(TestSteps.pkDialog()));
    }

    @Test
    public void refusedContestCanBeSentAgain() throws Exception {
        StubServers.start("contest");
        TestSteps.login();
        final Contest_Create create = Robolectric.buildActivity(Contest_Create.class).setup().get();
        create.findViewById(R.id.autocomplete).performClick();
        final Dialog groups = ShadowDialog.getLatestDialog();
        StubServers.waitFor(() -> ((RecyclerView) groups.findViewById(R.id.rlay_group)).getAdapter() != null);
        TestSteps.row((RecyclerView) groups.findViewById(R.id.rlay_group), 0).performClick();
        fillForm(create);
        create.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, croppedImage(create)));

        // The stubs now answer with the refusing scenario, and only for the next send.
        StubServers.start("contestrefused");
        final View send = create.findViewById(R.id.lin_create_contest);
        send.performClick();
        // Taken right after the click, the latest dialog is the busy loader.
        Dialog loader = ShadowDialog.getLatestDialog();
        StubServers.awaitCall("/android/v10/create-contest");
        // The send button comes back enabled once the refusal has been handled.
        StubServers.waitFor(send::isEnabled);
        // The loader is closed on failure too, not left up.
        assertFalse(loader.isShowing());

        // Back on the accepting scenario, the same page and button are reused for a second send.
        StubServers.start("contest");
        send.performClick();
        assertEquals("Contest created sucessfully", TestSteps.message(TestSteps.pkDialog()));
    }

    /** Title, price and text, a start tomorrow at 10 and an end two days later at 12. */
    private static void fillForm(Contest_Create create) {
        ((EditText) create.findViewById(R.id.ed_contesttitle)).setText("Denim Week");
        ((EditText) create.findViewById(R.id.ed_price)).setText("50");
        ((EditText) create.findViewById(R.id.ed_description)).setText("Best denim set");
        // The Calendar uses the default zone, which the main test has set to New York.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(create, R.id.tv_startDate, day);
        // day is changed in place, so the end date is the start plus two days, three days from
        // today.
        day.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(create, R.id.tv_endDate, day);
        pickTime(create, R.id.tv_startTime, 10);
        pickTime(create, R.id.tv_endTime, 12);
        create.findViewById(R.id.tv_yes).performClick();
    }

    private static void pickDate(Contest_Create create, int field, Calendar day) {
        create.findViewById(field).performClick();
        // The click opens a DatePickerDialog, read back as the latest alert dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Calendar.MONTH is zero-based, and updateDate takes the month the same way.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work, so the picked value reaches the field before the
        // next picker opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(Contest_Create create, int field, int hour) {
        create.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The minutes are always 0, so start and end land on the full hour.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture UCrop hands back. */
    private static Uri croppedImage(Contest_Create create) throws Exception {
        // Written into the activity's cache directory, so the page can read it back through a file
        // URI.
        File file = new File(create.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 20 bitmap saved as JPEG at quality 90 is enough to yield a real image file.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
