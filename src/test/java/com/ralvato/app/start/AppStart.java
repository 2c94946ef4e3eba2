/*
 * Starts the app in Robolectric as the manifest describes it and exercises the first screens
 * against the stub servers. One test resolves the launcher activity through the package manager,
 * sets it up, prints every visible text, and draws the window into a PNG before it asserts. The
 * other test logs in on Login_page, then builds Main_Bottom_Page from the intent the login starts,
 * and checks that its five tabs show once the feed request has been made. Both tests need
 * StubServers.start first, so that the app's requests have something to answer them.
 */
package com.ralvato.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.java.Login_page;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.volley.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app in Robolectric, its host. The Application and the launcher come from the
 * manifest, the backend and socket stand-ins run on this machine with the setting pointed at them.
 * It prints the texts the launcher screen shows and writes its picture to target/launcher.png.
 * Run it alone with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        StubServers.start("start");
        // Confirms that the manifest's Application class, AppController, is the one Robolectric
        // created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);

        // The launcher is looked up through its MAIN/LAUNCHER intent, not named, so the test
        // follows whatever the manifest declares.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Waits until the screen has made at least one backend request before its views are read.
        StubServers.waitFor(() -> StubServers.backend().calls().size() > 0);

        // Texts are collected from the decor view, so the title and any window chrome are included
        // along with the content.
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Launcher " + screen.getName() + " shows: " + texts);

        // The window must be measured and laid out before draw, here at a 1080 by 1920 size that
        // matches the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The class runs in native graphics mode, so drawing fills the bitmap with real pixels.
        root.draw(new Canvas(picture));
        File out = new File("target/launcher.png");
        // Creates the target folder first, because FileOutputStream fails when the parent folder
        // is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Launcher picture: " + out.getAbsolutePath());

        // The assertions come after the picture is written, so the image exists even when they
        // fail.
        assertEquals("com.ralvato.app.java.Login_page", screen.getName());
        assertTrue(activity.findViewById(com.ralvato.app.R.id.name).isShown());
        assertTrue(activity.findViewById(com.ralvato.app.R.id.password).isShown());
        assertTrue(activity.findViewById(com.ralvato.app.R.id.login_bt).isShown());
    }

    @Test
    public void loginThroughTheLauncherReachesTheHomeTabs() throws Exception {
        StubServers.start("start");
        Login_page login = Robolectric.buildActivity(Login_page.class).setup().get();
        ((EditText) login.findViewById(R.id.name)).setText("ann");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_bt).performClick();
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // below. The login answer arrives asynchronously, so the test polls until an activity has
        // been started.
        StubServers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Main_Bottom_Page.class.getName(), next.getComponent().getClassName());

        Main_Bottom_Page home = Robolectric.buildActivity(Main_Bottom_Page.class, next).setup().get();
        // the feed tab opens first and fetches its sets
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/json/v10/looks/looks-lists") != null);
        for (int tab : new int[] {R.id.txt_feed, R.id.txt_shop, R.id.txt_sell, R.id.txt_notification, R.id.txt_more}) {
            assertTrue(home.findViewById(tab).isShown());
        }
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, along with its whole
     * subtree. A TextView adds its text, or, when the text is empty, its hint in brackets. For
     * example, an empty field with the hint Name adds [Name].
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
