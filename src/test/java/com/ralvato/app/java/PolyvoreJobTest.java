/*
 * Robolectric tests follow the set import from the More page into the import web page, and check
 * that the friend finder sends nothing to the backend. The WebView loads nothing real here: the
 * tests call its chrome and web clients' callbacks directly through Robolectric shadows and answer
 * the file-chooser intent with receiveResult. The first test covers a picked zip and the success
 * redirect; the second covers a cancelled pick.
 */
package com.ralvato.app.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Feed_Page.PolyvoreImport;
import com.ralvato.app.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** More's "Upload your sets" opens the import page, which imports my sets from a zip; the friend finder (no opener). */
@RunWith(RobolectricTestRunner.class)
public class PolyvoreJobTest {

    /**
     * Opens More through MyFragmentContainer with show=MorePage and waits for the tabcount
     * request, so the page has made its first load before the import row is tapped.
     */
    @Test
    public void importPageUploadsTheZipAndOpensMyLooks() throws Exception {
        StubServers.start("no-documents");
        TestSteps.login();
        MyFragmentContainer more = Robolectric.buildActivity(MyFragmentContainer.class,
                new Intent().putExtra("show", "MorePage")).setup().get();
        StubServers.awaitCall("/android/v10/mystatistics/tabcount");
        more.findViewById(R.id.rel_import_sets).performClick();
        Intent opened = shadowOf(more).getNextStartedActivity();
        assertEquals(PolyvoreImport.class.getName(), opened.getComponent().getClassName());
        // The import page is built from the exact intent More started; its WebView must load the
        // import address ending in the user id u1.
        PolyvoreImport page = Robolectric.buildActivity(PolyvoreImport.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webViewPolyvore);
        assertEquals("Upload your Sets", ((TextView) page.findViewById(R.id.text_name_center)).getText().toString());
        assertEquals("https://www.styleapp.example/import-looks-app/u1", shadowOf(web).getLastLoadedUrl());

        // A one-slot array lets the lambda, which may only capture effectively final locals, hand
        // the picked URIs back to the test.
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The chooser must be a GET_CONTENT request typed application/zip; joining action and type
        // checks both in one assertion.
        assertEquals(Intent.ACTION_GET_CONTENT + " application/zip", chooser.getAction() + " " + chooser.getType());
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/sets.zip")));
        assertEquals("content://files/sets.zip", picked[0][0].toString());

        // A page load starting at the import-looks-success address must open MyFragmentContainer
        // with show=MyPage and from=looks.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.styleapp.example/import-looks-success", null);
        Intent looks = shadowOf(page).getNextStartedActivity();
        assertEquals(MyFragmentContainer.class.getName() + " MyPage looks", looks.getComponent().getClassName() + " "
                + looks.getStringExtra("show") + " " + looks.getStringExtra("from"));

        // the friend finder names no address to ask: it shows its loader and nothing more reaches the backend
        int calls = StubServers.backend().calls().size();
        Robolectric.buildActivity(Polyvore_Friend_Finder.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The pause gives any background request time to reach the stub before the call count is
        // compared with the one taken before the friend finder opened.
        Thread.sleep(300);
        assertEquals(calls, StubServers.backend().calls().size());
    }

    /**
     * A cancelled pick must still invoke the file-path callback, with null as its value.
     */
    @Test
    public void cancelledPickStillAnswersThePage() throws Exception {
        StubServers.start("no-documents");
        TestSteps.login();
        PolyvoreImport page = Robolectric.buildActivity(PolyvoreImport.class).setup().get();
        WebView web = page.findViewById(R.id.webViewPolyvore);
        boolean[] answered = {false};
        // answered becomes true only if the callback receives exactly null; an empty array would
        // leave it false.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answered[0] = uris == null, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
    }
}
