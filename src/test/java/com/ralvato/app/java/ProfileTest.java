/*
 * Robolectric tests cover the profile editor and the address book, each after a login in @Before.
 * Screens are reached either through the More page with TestSteps.container and TestSteps.open,
 * following the real taps, or built directly when only the editor matters; both use the "profile"
 * stub data unless a test needs the refused update. Each test waits for the loaded profile (first
 * name Ann, or the stored birth date) before acting. It then checks the form or JSON sent to the
 * backend, the alert, toast or started intent, and whether the screen finishes.
 */
package com.ralvato.app.java;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.More_Pages.Add_Edit_Address;
import com.ralvato.app.java.More_Pages.AddressBookActivity;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Editing the profile and the address book. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void login() {
        TestSteps.login();
    }

    @Test
    public void editProfileShowsTheProfileAndSendsTheChanges() throws Exception {
        MyFragmentContainer more = TestSteps.container("profile", "MorePage");
        final Edit_profile edit = TestSteps.open(more, R.id.rel_edit_profile, Edit_profile.class);
        // Waiting for Ann shows the profile reply has filled the form, so the edit below starts
        // from loaded fields.
        StubServers.waitFor(() -> text(edit, R.id.EditFirstName).equals("Ann"));
        assertEquals("annie", text(edit, R.id.EdituserName));
        assertEquals("1990-04-02", text(edit, R.id.txt_DateofBirth));

        ((EditText) edit.findViewById(R.id.EditFirstName)).setText("Anna");
        edit.findViewById(R.id.rel_update_profile).performClick();
        // Two waits in order: the update call is recorded first, then the reply's alert appears;
        // reading alertMessage sooner could find no dialog.
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/v10/account/update-profile") != null);
        StubServers.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_message) != null);
        BackendStub.Call call = StubServers.backend().lastCall("/android/v10/account/update-profile");
        // The form carries sumitType=profile, the edited first name, and the loaded gender female
        // unchanged.
        assertEquals("profile", call.form.get("sumitType"));
        assertEquals("Anna", call.form.get("firstname"));
        assertEquals("female", call.form.get("gender"));
        assertEquals("Profile updated", TestSteps.alertMessage());
        // Confirming the success alert must finish the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_positive).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editProfileNeedsAFirstName() throws Exception {
        StubServers.start("profile");
        final Edit_profile edit = Robolectric.buildActivity(Edit_profile.class).setup().get();
        StubServers.waitFor(() -> text(edit, R.id.EditFirstName).equals("Ann"));
        ((EditText) edit.findViewById(R.id.EditFirstName)).setText("");
        // An empty first name gives the required-field alert right after the click, with no wait
        // for the backend.
        edit.findViewById(R.id.rel_update_profile).performClick();
        assertEquals("Firstname is required", TestSteps.alertMessage());
    }

    @Test
    public void refusedProfileUpdateKeepsTheScreenOpen() throws Exception {
        // With profile_refused the server's message is shown, and confirming it leaves the editor
        // open, unlike the success case.
        StubServers.start("profile_refused");
        final Edit_profile edit = Robolectric.buildActivity(Edit_profile.class).setup().get();
        StubServers.waitFor(() -> text(edit, R.id.EditFirstName).equals("Ann"));
        edit.findViewById(R.id.rel_update_profile).performClick();
        StubServers.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_message) != null);
        assertEquals("Username taken", TestSteps.alertMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_positive).performClick();
        assertFalse(edit.isFinishing());
    }

    @Test
    public void birthdateOneDayShortOfThirteenYearsIsRefused() throws Exception {
        StubServers.start("profile");
        final Edit_profile edit = Robolectric.buildActivity(Edit_profile.class).setup().get();
        StubServers.waitFor(() -> text(edit, R.id.txt_DateofBirth).equals("1990-04-02"));
        edit.findViewById(R.id.txt_DateofBirth).performClick();
        // The picked day is today minus 13 years plus one day, one day short of turning 13; if
        // today were the 10th of a month, the 11th of that month 13 years back is chosen.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -13);
        birth.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based like updateDate's, so the fields pass straight through.
        picker.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work queued by the positive button run before the toast
        // and the unchanged stored date are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You must be at-least 13 years to use this app", ShadowToast.getTextOfLatestToast());
        assertEquals("1990-04-02", text(edit, R.id.txt_DateofBirth));
    }

    @Test
    public void galleryAsksForTheStoragePermissionAloneAndOpens() throws Exception {
        StubServers.start("profile");
        Edit_profile edit = Robolectric.buildActivity(Edit_profile.class).setup().get();
        edit.findViewById(R.id.rel_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_choose_photo).performClick();
        // Choosing the gallery must request WRITE_EXTERNAL_STORAGE alone; joining the array makes
        // any extra permission fail the match.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, String.join(",", asked.requestedPermissions));
        // Granting it by calling onRequestPermissionsResult directly must make the editor start an
        // ACTION_PICK intent.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivity().getAction());
    }

    @Test
    public void addressBookEditsAnAddressWithItsLinesInPlace() throws Exception {
        // Walks from More through account settings into the address book, then waits for the
        // single stub address.
        MyFragmentContainer more = TestSteps.container("profile", "MorePage");
        AccountSettingActivity settings = TestSteps.open(more, R.id.rel_account_setting, AccountSettingActivity.class);
        final AddressBookActivity book = TestSteps.open(settings, R.id.RelAddressBook, AddressBookActivity.class);
        final ListView list = book.findViewById(R.id.LvAddress);
        StubServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView builds row 0 through the adapter, so its fields can be read without laying out
        // the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.txt_name_value)).getText().toString());
        // City and postcode are shown together in one view.
        assertEquals("Springfield 12345", ((TextView) row.findViewById(R.id.txt_address_value)).getText().toString());

        row.findViewById(R.id.edit_click).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        // The editor is built from the intent the row's edit button started; idling lets it fill
        // both address lines before they are read.
        Add_Edit_Address edit = Robolectric.buildActivity(Add_Edit_Address.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 Main St", text(edit, R.id.ed_addres1_n));
        assertEquals("Flat 2", text(edit, R.id.ed_addres2_n));
        edit.findViewById(R.id.btn_save).performClick();
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/v10/account/save-shipping") != null);
        // The save posts JSON whose shipping object keeps the address id a1 and both lines, with
        // country sent as United states.
        JSONObject sent = new JSONObject(StubServers.backend().lastCall("/android/v10/account/save-shipping").body);
        assertEquals("u1", sent.getString("userId"));
        JSONObject shipping = sent.getJSONObject("shipping");
        assertEquals("a1", shipping.getString("_id"));
        assertEquals("1 Main St", shipping.getString("line1"));
        assertEquals("Flat 2", shipping.getString("line2"));
        assertEquals("United states", shipping.getString("country"));
    }
}
