/*
 * Robolectric tests drive the payout settings screen through its bank-account and PayPal tabs, and
 * the earnings page, against stub backend and socket servers. Each test logs in through TestSteps,
 * starts the "payout" stub data, then builds the activity, so the screen's first requests find
 * both a session and a server. The tab helper takes each tab's root view from the activity's
 * fragment manager, and the type helper edits fields inside it. Assertions read the recorded
 * backend calls, the latest alert or the last socket emit, using StubServers.waitFor wherever a
 * reply arrives later.
 */
package com.ralvato.app.java;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.Paypal_settings.Paypal_Bank_account;
import com.ralvato.app.fragment.Paypal_settings.Paypal_email;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.SocketStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/** Payout settings (bank account and PayPal tabs) and the earnings page. */
@RunWith(RobolectricTestRunner.class)
public class PayoutTest {

    /**
     * Returns the view of the first fragment in the manager that is an instance of type, or null
     * when none is; a null here makes the findViewById calls that follow throw.
     */
    private static View tab(Payout_Settings payout, Class<?> type) {
        for (Fragment fragment : payout.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Replaces the text of the view with that id under root; the cast throws ClassCastException if
     * the id names something other than an EditText.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    @Test
    public void bankAccountAndPaypalEmailAreCheckedAndSaved() throws Exception {
        TestSteps.login();
        StubServers.start("payout");
        Payout_Settings payout = Robolectric.buildActivity(Payout_Settings.class).setup().get();
        final View bank = tab(payout, Paypal_Bank_account.class);
        final View paypal = tab(payout, Paypal_email.class);
        StubServers.waitFor(() -> ((TextView) bank.findViewById(R.id.ed_name)).getText().toString().equals("Ann A")
                && ((TextView) paypal.findViewById(R.id.ed_paypal_email)).getText().toString().equals("ann@pay.example"));
        // The profile request carries the logged-in user's id, u1, as the userId form field.
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/account/shop-profile").form.get("userId"));

        // A confirmation of 9999 does not match the account number, so submit must show the
        // mismatch alert and no update-payout-settings call may be recorded.
        type(bank, R.id.ed_confirm_acc_num, "9999");
        bank.findViewById(R.id.btn_submit).performClick();
        assertEquals(" Account Number does not matched.", TestSteps.alertMessage());
        assertNull(StubServers.backend().lastCall("/android/v10/account/update-payout-settings"));

        // With the confirmation matching at 1234 the save goes out, and its bank_account field is
        // a JSON string holding both account_no and routing_no.
        type(bank, R.id.ed_confirm_acc_num, "1234");
        bank.findViewById(R.id.btn_submit).performClick();
        BackendStub.Call saved = StubServers.awaitCall("/android/v10/account/update-payout-settings");
        assertEquals("1234", new JSONObject(saved.form.get("bank_account")).getString("account_no"));
        assertEquals("0210", new JSONObject(saved.form.get("bank_account")).getString("routing_no"));
        StubServers.waitFor(() -> TestSteps.alertMessage().equals("Payout settings saved"));

        // The PayPal tab checks the address format before posting.
        type(paypal, R.id.ed_paypal_email, "not-an-email");
        paypal.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter a valid Email", TestSteps.alertMessage());
        type(paypal, R.id.ed_paypal_email, "new@pay.example");
        paypal.findViewById(R.id.btn_submit).performClick();
        // lastCall gives the most recent update, so waiting for its paypal_email tells the PayPal
        // save apart from the earlier bank save; that PayPal post sends bank_account as an empty
        // string.
        StubServers.waitFor(() -> "new@pay.example".equals(
                StubServers.backend().lastCall("/android/v10/account/update-payout-settings").form.get("paypal_email")));
        assertEquals("", StubServers.backend().lastCall("/android/v10/account/update-payout-settings").form.get("bank_account"));
    }

    /**
     * Both submits show loaders and their replies are held on the main looper; destroying the
     * activity before they run must close both loaders and leave the alert text empty.
     */
    @Test
    public void savedReplyAfterTheScreenIsGoneShowsNothing() throws Exception {
        TestSteps.login();
        StubServers.start("payout");
        ActivityController<Payout_Settings> payout = Robolectric.buildActivity(Payout_Settings.class).setup();
        final View bank = tab(payout.get(), Paypal_Bank_account.class);
        final View paypal = tab(payout.get(), Paypal_email.class);
        StubServers.waitFor(() -> ((TextView) bank.findViewById(R.id.ed_name)).getText().toString().equals("Ann A")
                && ((TextView) paypal.findViewById(R.id.ed_paypal_email)).getText().toString().equals("ann@pay.example"));
        bank.findViewById(R.id.btn_submit).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        paypal.findViewById(R.id.btn_submit).performClick();
        Dialog paypalLoader = ShadowDialog.getLatestDialog();
        // the replies wait on the main looper until the screen is gone
        StubServers.awaitCallUnanswered("/android/v10/account/update-payout-settings");
        payout.pause().stop().destroy();
        StubServers.waitFor(() -> !loader.isShowing() && !paypalLoader.isShowing());
        assertEquals("", TestSteps.alertMessage());
    }

    /**
     * Stores 25.50 as available earnings in the session before the page opens, and starts the
     * socket service so the page can ask over the CHAT channel.
     */
    @Test
    public void earningsPageShowsTheBalanceAndTheAmountAlreadyAskedFor() throws Exception {
        SessionManager session = TestSteps.login();
        session.saveRewards_Earnings("10", "25.50");
        StubServers.start("payout");
        SocketStub socket = StubServers.socket();
        Robolectric.buildService(SocketService.class).create().startCommand(0, 0);
        StubServers.waitFor(() -> socket.connected(SocketStub.CHAT));

        final Withdrawl_Earnings earnings = Robolectric.buildActivity(Withdrawl_Earnings.class).setup().get();
        assertEquals("Available Earnings $ 25.50", text(earnings, R.id.txt_withdraw_available));
        StubServers.waitFor(() -> socket.lastEmit(SocketStub.CHAT, "getWithdrawRequestAmount") != null);
        // The request's first argument is a map naming user u1.
        assertEquals("u1", ((Map<?, ?>) socket.lastEmit(SocketStub.CHAT, "getWithdrawRequestAmount").args.get(0)).get("userId"));
        // The stub answers with withdraw_request.TotalRequestAmount of 5, which the page must
        // render as "Requested for withdrawal $ 5" and make visible.
        socket.emit(SocketStub.CHAT, "getWithdrawRequestAmount",
                Collections.singletonMap("withdraw_request", Collections.singletonMap("TotalRequestAmount", "5")));
        StubServers.waitFor(() -> text(earnings, R.id.txt_withdraw_requested).equals("Requested for withdrawal $ 5"));
        assertTrue(earnings.findViewById(R.id.txt_withdraw_requested).isShown());
    }
}
