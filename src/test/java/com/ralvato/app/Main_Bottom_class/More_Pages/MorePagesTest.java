/*
 * Covers rows of the More page opened inside MyFragmentContainer: referral, the header filled from
 * the socket, reward points, password change and the help page. A @Before step logs in and keeps
 * the SessionManager, so tests can seed session values before the page reads them. Most tests open
 * a row's activity through TestSteps.open and check either view text or the form the backend
 * recorded. The header test instead starts SocketService and answers its "sc_get_user_Details"
 * emit itself.
 */
package com.ralvato.app.Main_Bottom_class.More_Pages;

import static com.ralvato.app.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.AccountSettingActivity;
import com.ralvato.app.java.My_Reward_Points;
import com.ralvato.app.java.PasswordActivity;
import com.ralvato.app.java.Web_class;
import com.ralvato.app.java.More_Pages.Refer_Earn;
import com.ralvato.app.socket.SocketService;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.SocketStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The More page's rows for referrals, rewards, settings and help. */
@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {

    /**
     * Kept from login so a test can store reward values before the page reads them.
     */
    private SessionManager session;

    @Before
    public void login() {
        session = TestSteps.login();
    }

    @Test
    public void referAndEarnShowsTheCodeAndLinkOfTheServer() throws Exception {
        MyFragmentContainer more = TestSteps.container("more", "MorePage");
        final Refer_Earn refer = TestSteps.open(more, R.id.rel_invite, Refer_Earn.class);
        // The code and the link both come from the referral settings response, so waiting for a
        // non-empty link means both are in.
        StubServers.waitFor(() -> text(refer, R.id.txt_copy_link).length() > 0);
        assertEquals("u1", StubServers.backend().lastCall("/android/v10/refferal-reward-settings").form.get("userId"));
        assertEquals("Your unique referal code is : ANN50", text(refer, R.id.txt_refferal_code));
        assertEquals("https://ralvato.example/r/ANN50", text(refer, R.id.txt_copy_link));
    }

    @Test
    public void headerShowsTheSocketsUserDetailsWithoutSellerCredit() throws Exception {
        StubServers.start("more");
        // Starting the service connects the socket on CHAT; once the page asks for user details,
        // the test answers with its own map.
        Robolectric.buildService(SocketService.class).create().startCommand(0, 0);
        StubServers.waitFor(() -> StubServers.socket().connected(SocketStub.CHAT));
        MyFragmentContainer more = TestSteps.container("more", "MorePage");
        StubServers.waitFor(() -> StubServers.socket().lastEmit(SocketStub.CHAT, "sc_get_user_Details") != null);
        Map<String, Object> user = new HashMap<>();
        user.put("username", "ann.a");
        user.put("life_time_reward_point", "900");
        user.put("reward_point", "12.5");
        StubServers.socket().emit(SocketStub.CHAT, "sc_get_user_Details", user);
        // The balance label turns reward_point "12.5" into "$12.5", and the header prefixes the
        // username with "@".
        StubServers.waitFor(() -> text(more, R.id.txt_earning_balance).equals("$12.5"));
        assertEquals("@ann.a", text(more, R.id.txt_header_place));
    }

    @Test
    public void rewardPointsShowWhatTheSessionHolds() throws Exception {
        // The reward screen is checked against session values only: lifetime 900 and current 120
        // show as given.
        session.save_reward_status(true);
        session.save_life_time_Rewards_Earnings("900", "120");
        // Of these four values, the first and third show up as the like and comment rules, 5 and 2
        // points.
        session.savelooksrewards("5", "10", "2", "20");
        MyFragmentContainer more = TestSteps.container("more", "MorePage");
        My_Reward_Points rewards = TestSteps.open(more, R.id.rel_reward, My_Reward_Points.class);
        assertEquals("120 Points", text(rewards, R.id.txt_reward_points));
        assertEquals("Life time earning points 900", text(rewards, R.id.txt_life_time_points));
        assertTrue(text(rewards, R.id.txt_reward_rules).startsWith("Like a set: 5 Points\nComment on a set: 2 Points"));
    }

    @Test
    public void accountSettingsChangeThePasswordOnTheServer() throws Exception {
        MyFragmentContainer more = TestSteps.container("more", "MorePage");
        AccountSettingActivity settings = TestSteps.open(more, R.id.rel_account_setting, AccountSettingActivity.class);
        final PasswordActivity password = TestSteps.open(settings, R.id.RelPassword, PasswordActivity.class);
        ((EditText) password.findViewById(R.id.edt_old_password)).setText("old1");
        ((EditText) password.findViewById(R.id.edt_new_password)).setText("new2");
        ((EditText) password.findViewById(R.id.edt_confirm_password)).setText("new2");
        // With matching passwords, saving sends update-profile with sumitType "password" and the
        // new password, then finishes the screen with a toast.
        password.findViewById(R.id.btn_save).performClick();
        StubServers.waitFor(password::isFinishing);
        BackendStub.Call call = StubServers.backend().lastCall("/android/v10/account/update-profile");
        assertEquals("password", call.form.get("sumitType"));
        assertEquals("u1", call.form.get("userId"));
        assertEquals("new2", call.form.get("password"));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordsThatDoNotMatchAreNotSent() throws Exception {
        StubServers.start("more");
        // Built directly rather than from the More page; a confirmation that differs from the new
        // password must stop before any request.
        PasswordActivity password = org.robolectric.Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((EditText) password.findViewById(R.id.edt_old_password)).setText("old1");
        ((EditText) password.findViewById(R.id.edt_new_password)).setText("new2");
        ((EditText) password.findViewById(R.id.edt_confirm_password)).setText("new3");
        password.findViewById(R.id.btn_save).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertNull(StubServers.backend().lastCall("/android/v10/account/update-profile"));
    }

    @Test
    public void helpPagesOpenTheSitePageInTheApp() throws Exception {
        MyFragmentContainer more = TestSteps.container("more", "MorePage");
        Web_class faq = TestSteps.open(more, R.id.rel_faq, Web_class.class);
        // The help row opens Web_class, whose WebView loads the site's FAQ page inside the app.
        assertEquals("https://www.shop-host.example/mobile-page/faq",
                shadowOf((android.webkit.WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
