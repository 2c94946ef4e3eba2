/*
 * Robolectric tests for the account screens Login_page and Register_page: password login, Google,
 * Facebook and Twitter sign-in, forgotten password and registration. Every test starts with the
 * "account" scenario, and one test replaces it with "login_refused". Outcomes are read from the
 * next started activity, the form fields of the recorded request, the user id that SessionManager
 * stores, and the message of the dialog that TestSteps.pkDialog returns. The Facebook and Twitter
 * sign-ins that tests set through static calls are cleared after each test.
 */
package com.ralvato.app.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralvato.app.OnboardingScreen.OBS_GenderPage;
import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.facebook.Facebook;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, social log in, forgot password and register, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void servers() throws Exception {
        // Runs before every test; a test that needs other answers calls start again with its own
        // scenario name.
        StubServers.start("account");
    }

    @After
    public void signOut() {
        // These are static setters, so a sign-in set by one test would otherwise stay in place for
        // the next.
        Facebook.signInForTest(null);
        TwitterAuthClient.signInForTest(null);
    }

    @Test
    public void logInWithPasswordOpensHome() throws Exception {
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        ((EditText) page.findViewById(R.id.name)).setText("ann");
        ((EditText) page.findViewById(R.id.password)).setText("secret");
        page.findViewById(R.id.login_bt).performClick();

        Intent home = TestSteps.nextStarted(page);
        assertEquals(Main_Bottom_Page.class.getName(), home.getComponent().getClassName());
        // Home is opened with the "Announcement" flag set.
        assertTrue(home.getBooleanExtra("Announcement", false));
        BackendStub.Call call = StubServers.backend().lastCall("/android/json/v10/user/login");
        assertEquals("ann", call.form.get("username"));
        assertEquals("secret", call.form.get("password"));
        assertEquals("android", call.form.get("registerdevice"));
        // The user id stored in the session comes from the login answer, "u1" here.
        assertEquals("u1", new SessionManager(page).get_login_status().get("userId"));
        // the onboarding questions were fetched at the start, for the sign-up that may follow
        StubServers.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(page).getBoolean("onboardQuestionsFetched", false));
        // The fetched questions are stored in Room; question "q1" has two answers.
        assertEquals(2, RoomDb.getRoomDb(page).obs_questionsDao().getSpecificAnswer("q1").size());
    }

    @Test
    public void logInWorksOnceTheConnectionIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The current network is saved before it is cleared, so it can be restored; the page is
        // created offline and is online again before the tap.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((EditText) page.findViewById(R.id.name)).setText("ann");
        ((EditText) page.findViewById(R.id.password)).setText("secret");
        page.findViewById(R.id.login_bt).performClick();

        // Login must go through although the page started without a connection.
        assertEquals(Main_Bottom_Page.class.getName(), TestSteps.nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServerMessage() throws Exception {
        // Started after the scenario from the @Before method, so this login gets the refusal.
        StubServers.start("login_refused");
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        ((EditText) page.findViewById(R.id.name)).setText("ann");
        ((EditText) page.findViewById(R.id.password)).setText("wrong");
        page.findViewById(R.id.login_bt).performClick();

        assertEquals("Wrong username or password", TestSteps.message(TestSteps.pkDialog()));
        // A refused login opens no screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        ((EditText) page.findViewById(R.id.name)).setText("ann");
        // The password field is left empty, so the check must fail before any request is made, as
        // the null lastCall below confirms.
        page.findViewById(R.id.login_bt).performClick();

        assertEquals(page.getString(R.string.alert_pass), TestSteps.message(TestSteps.pkDialog()));
        assertNull(StubServers.backend().lastCall("/android/json/v10/user/login"));
    }

    @Test
    public void googleSignInLogsInThroughTheBackend() throws Exception {
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        // The onboarding questions are awaited first, since the later check expects a new account
        // to go to onboarding once the questions are there.
        StubServers.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(page).getBoolean("onboardQuestionsFetched", false));
        page.findViewById(R.id.google_bt).performClick();
        Intent signIn = shadowOf(page).getNextStartedActivity();
        // The account is built from JSON with the email and display name that the login request
        // must then carry.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g7\",\"email\":\"cat@example.com\","
                + "\"displayName\":\"cat\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"g7\",\"grantedScopes\":[]}");
        // The result goes back to the page under the extra key "googleSignInAccount" for the
        // intent it started.
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        Intent next = TestSteps.nextStarted(page);
        // Google sign-in is sent to the same facebooklogin endpoint, told apart by login_type
        // "google".
        BackendStub.Call call = StubServers.backend().lastCall("/android/json/v10/facebooklogin");
        assertEquals("cat@example.com", call.form.get("email"));
        assertEquals("google", call.form.get("login_type"));
        // a new account goes through onboarding, as the questions are there
        assertEquals(OBS_GenderPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void facebookSignInLogsInThroughTheBackend() throws Exception {
        // Set before the page is built, so the Facebook button gets token "fb-token" right away.
        Facebook.signInForTest("fb-token");
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        StubServers.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(page).getBoolean("onboardQuestionsFetched", false));
        page.findViewById(R.id.facebook_bt).performClick();

        Intent next = TestSteps.nextStarted(page);
        // The token is first used on /me, and the id "f5" and email from that answer are then sent
        // to the backend login.
        assertEquals("fb-token", StubServers.backend().lastCall("/me").query.get("access_token"));
        BackendStub.Call call = StubServers.backend().lastCall("/android/json/v10/facebooklogin");
        assertEquals("f5", call.form.get("social_id"));
        assertEquals("eve@example.com", call.form.get("email"));
        assertEquals("facebook", call.form.get("login_type"));
        assertEquals(OBS_GenderPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void twitterSignInLogsInThroughTheBackend() throws Exception {
        // The session's image URL ends in "_normal"; the backend must get it without that part,
        // "dan_normal.png" becoming "dan.png".
        TwitterAuthClient.signInForTest(new TwitterSession(42, "dan", "dan@example.com", "https://img.example/dan_normal.png"));
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        page.findViewById(R.id.twitter_login_button).performClick();

        Intent home = TestSteps.nextStarted(page);
        assertEquals(Main_Bottom_Page.class.getName(), home.getComponent().getClassName());
        BackendStub.Call call = StubServers.backend().lastCall("/android/v10/twitterlogin");
        assertEquals("42", call.form.get("social_id"));
        assertEquals("dan@example.com", call.form.get("email"));
        assertEquals("https://img.example/dan.png", call.form.get("profile_image"));
        assertEquals("twitter", call.form.get("login_type"));
        // Twitter login goes straight to home, and the stored user is "u4".
        assertEquals("u4", new SessionManager(page).get_login_status().get("userId"));
    }

    @Test
    public void forgotPasswordSendsTheAddress() throws Exception {
        Login_page page = Robolectric.buildActivity(Login_page.class).setup().get();
        page.findViewById(R.id.forgot_txt).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.ed_name)).setText("ann@example.com");
        form.findViewById(R.id.btn_submit).performClick();

        // The reply dialog replaces the form, so the test waits for the latest dialog to be
        // another one before reading its message.
        StubServers.waitFor(() -> ShadowDialog.getLatestDialog() != form);
        assertEquals("A reset link is on its way.", TestSteps.message(TestSteps.pkDialog()));
        assertEquals("ann@example.com", StubServers.backend().lastCall("/android/json/v10/forgot_password").form.get("email"));
    }

    @Test
    public void registerOpensOnboarding() throws Exception {
        Login_page login = Robolectric.buildActivity(Login_page.class).setup().get();
        // The questions are awaited so the registration ends in onboarding, as asserted below.
        StubServers.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(login).getBoolean("onboardQuestionsFetched", false));
        login.findViewById(R.id.sign_txt).performClick();
        // The register page is built from the intent the login page started, so it gets the same
        // extras.
        Register_page page = Robolectric.buildActivity(Register_page.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.email)).setText("bob@example.com");
        ((EditText) page.findViewById(R.id.password)).setText("secret1");
        ((EditText) page.findViewById(R.id.confirm_password)).setText("secret1");
        ((EditText) page.findViewById(R.id.name)).setText("bob");
        ((EditText) page.findViewById(R.id.firstname)).setText("Bob");
        ((EditText) page.findViewById(R.id.lastname)).setText("Stone");
        page.findViewById(R.id.create_accout).performClick();

        Intent next = TestSteps.nextStarted(page);
        assertEquals(OBS_GenderPage.class.getName(), next.getComponent().getClassName());
        BackendStub.Call call = StubServers.backend().lastCall("/android/json/v10/user/register");
        assertEquals("bob", call.form.get("username"));
        assertEquals("bob@example.com", call.form.get("email"));
        assertEquals("Bob", call.form.get("firstname"));
        assertEquals("Stone", call.form.get("lastname"));
        // The new account's id from the register answer, "u2", is stored in the session.
        assertEquals("u2", new SessionManager(page).get_login_status().get("userId"));
    }

    @Test
    public void registerRefusesADifferentConfirmation() throws Exception {
        Register_page page = Robolectric.buildActivity(Register_page.class).setup().get();
        ((EditText) page.findViewById(R.id.email)).setText("bob@example.com");
        ((EditText) page.findViewById(R.id.password)).setText("secret1");
        ((EditText) page.findViewById(R.id.confirm_password)).setText("secret2");
        ((EditText) page.findViewById(R.id.name)).setText("bob");
        page.findViewById(R.id.create_accout).performClick();

        // The differing confirmation must stop the form before any register request.
        assertEquals("Password and confirm password do not match.", TestSteps.message(TestSteps.pkDialog()));
        assertNull(StubServers.backend().lastCall("/android/json/v10/user/register"));
    }

    @Test
    public void registerWithGoogleSendsTheName() throws Exception {
        Register_page page = Robolectric.buildActivity(Register_page.class).setup().get();
        page.findViewById(R.id.google_bt).performClick();
        Intent signIn = shadowOf(page).getNextStartedActivity();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g7\",\"email\":\"cat@example.com\","
                + "\"displayName\":\"cat\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"g7\",\"grantedScopes\":[]}");
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/json/v10/facebooklogin") != null);
        // The Google display name "cat" is sent as the username.
        assertEquals("cat", StubServers.backend().lastCall("/android/json/v10/facebooklogin").form.get("username"));
    }

    @Test
    public void registerRefusesAShortPassword() throws Exception {
        Register_page page = Robolectric.buildActivity(Register_page.class).setup().get();
        ((EditText) page.findViewById(R.id.email)).setText("bob@example.com");
        ((EditText) page.findViewById(R.id.password)).setText("abc");
        ((EditText) page.findViewById(R.id.name)).setText("bob");
        // "abc" has three characters; the confirmation is left empty, yet the length message is
        // the one expected, and no request is made.
        page.findViewById(R.id.create_accout).performClick();

        assertEquals(page.getString(R.string.pass_length), TestSteps.message(TestSteps.pkDialog()));
        assertNull(StubServers.backend().lastCall("/android/json/v10/user/register"));
    }
}
