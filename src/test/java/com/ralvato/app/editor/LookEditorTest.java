/*
 * Robolectric tests of the look editor and its tabs against stub scenarios. addText is the helper
 * that DraftsTest and EditorRulesTest also use to put a text layer on the editor that is already
 * open. The main test adds text, publishes it with a title and the second category, and checks the
 * sent form and the share screen that opens. Other tests check three things: the shop and likes
 * tabs show their empty layouts after failed first loads, filler categories are fetched again
 * after a failed reply, and a new search resets paging. tab finds a tab fragment's view by its
 * class.
 */
package com.ralvato.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.editor.tabs.Activity_Looks_Search_Result;
import com.ralvato.app.editor.tabs.Fragment_Looks_Fillers;
import com.ralvato.app.editor.tabs.Fragment_looks_Affilitate;
import com.ralvato.app.editor.tabs.Fragment_looks_Mylikes;
import com.ralvato.app.editor.texteditor.TextEditorActivity;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.volley.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A look made in the editor (after a round trip through its tabs) is published with a
 * title and a category, then shared.
 */
@RunWith(RobolectricTestRunner.class)
public class LookEditorTest {

    @Before
    public void login() {
        TestSteps.login();
    }

    /** Types a text in the text editor, as the editor's "Text" row opens it. */
    public static void addText(String text) {
        // The text editor is built without an intent. The text goes to whichever editor the test
        // has open.
        TextEditorActivity textEditor = Robolectric.buildActivity(TextEditorActivity.class).setup().get();
        ((EditText) textEditor.findViewById(R.id.etTextArea)).setText(text);
        textEditor.findViewById(R.id.btnDone).performClick();
        // Idling the main looper runs whatever Done posted, before the caller looks for the text
        // view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lookWithTextIsPublishedAndShared() throws Exception {
        StubServers.start("editor");
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        final LookEditorActivity editor = controller.get();
        ViewPager pager = editor.findViewById(R.id.pager);
        // The pager jumps to page 4 and back to 0 without smooth scrolling. This is the round trip
        // through the tabs, and text added afterwards must still reach the canvas.
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(0, false);

        addText("Summer vibes");
        assertEquals("Summer vibes", ((TextView) editor.findViewById(R.id.tvPhotoEditorText)).getText().toString());

        editor.findViewById(R.id.tvPublish).performClick();
        final GridView categories = (GridView) editor.publishDialog.findViewById(R.id.grid_category);
        // The scenario offers two categories. Clicking index 1 must send "c2" in the form.
        StubServers.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        categories.getAdapter().getView(1, null, categories).findViewById(R.id.rel_item).performClick();
        ((EditText) editor.publishDialog.findViewById(R.id.edt_look_title)).setText("Beach day");
        editor.publishDialog.findViewById(R.id.tvPublishSet).performClick();

        // Publishing runs asynchronously. Once an activity has been started, the request has
        // finished and the editor has acted on the reply.
        StubServers.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        BackendStub.Call sent = StubServers.backend().lastCall("/android/json/v10/looks/add-set-items");
        assertEquals("u1", sent.form.get("user_id"));
        assertEquals("Beach day", sent.form.get("title"));
        assertEquals("c2", sent.form.get("category"));
        // imageInfo is JSON text that must hold the layer's text under the key "text".
        assertTrue(sent.form.get("imageInfo").contains("\"text\":\"Summer vibes\""));
        assertTrue(!sent.form.get("image").isEmpty());

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Look_Share.class.getName(), share.getComponent().getClassName());
        // The share screen gets the look's address from the server reply. look_path must name a
        // file the editor wrote.
        assertEquals("https://www.styleapp.example/look/look9", share.getStringExtra("redirectUrl"));
        assertTrue(new File(share.getStringExtra("look_path")).exists());
        assertTrue(editor.isFinishing());
        controller.destroy();
    }

    /** The view of the editor's tab of class tab. */
    private static View tab(LookEditorActivity editor, Class<? extends Fragment> tab) {
        // Returns the view of the first fragment of that class. A missing tab throws
        // AssertionError, so the test fails with the tab's name.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void shopAndLikesTabsLeaveTheirLoaderWhenTheFirstLoadFails() throws Exception {
        // No products document (the request fails) and my-likes answers status "0".
        StubServers.start("editor");
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        final View shopEmpty = tab(controller.get(), Fragment_looks_Affilitate.class).findViewById(R.id.lnr_empty_myitems);
        final View likesEmpty = tab(controller.get(), Fragment_looks_Mylikes.class).findViewById(R.id.lnr_empty_myitems);
        // Both tabs must end up showing their empty layout, not a loader, after their first load
        // fails.
        StubServers.waitFor(() -> shopEmpty.getVisibility() == View.VISIBLE && likesEmpty.getVisibility() == View.VISIBLE);
        controller.destroy();
    }

    @Test
    public void fillerCategoriesAreAskedForAgainAfterAFailedReply() throws Exception {
        // Volley reports REQUEST_FINISHED for successful and failed requests alike. The counter
        // therefore counts every finished img-category request.
        final AtomicInteger answered = new AtomicInteger();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/look/img-category")) {
                answered.incrementAndGet();
            }
        });
        StubServers.start("editor_down");
        ActivityController<LookEditorActivity> first = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        // With the servers down, the test waits until two img-category requests have finished
        // before closing the first editor.
        StubServers.waitFor(() -> answered.get() == 2);
        first.destroy();

        // With the servers back up, a new editor must ask again and list both categories, rather
        // than keep the failed reply.
        StubServers.start("editor");
        ActivityController<LookEditorActivity> second = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        final ListView categories = tab(second.get(), Fragment_Looks_Fillers.class).findViewById(R.id.embellisments_list);
        StubServers.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        second.destroy();
    }

    @Test
    public void aNewFillerSearchStartsAtTheTopWithItsWholeText() throws Exception {
        StubServers.start("editor");
        // SEARCH_ALL_IMAGES opens the search over all filler images, which is answered by
        // get-all-images-list.
        Intent open = new Intent().putExtra("SEARCH_ALL_IMAGES", true);
        Activity_Looks_Search_Result search = Robolectric.buildActivity(Activity_Looks_Search_Result.class, open).setup().get();
        EditText box = search.findViewById(R.id.etSearch);
        final GridView grid = search.findViewById(R.id.grid_affilitae);
        box.setText("red");
        // onEditorAction with IME_ACTION_SEARCH runs the search the same way the keyboard's search
        // key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        // The second search text contains a space and an ampersand. It must reach the name query
        // whole, and lastid must restart at "0".
        box.setText("black & white");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test counts calls to get-all-images-list, so it waits for the second search itself
        // and not just the first reply.
        StubServers.waitFor(() -> StubServers.backend().calls().stream()
                .filter(call -> call.path.equals("/android/v10/get-all-images-list")).count() == 2);
        BackendStub.Call sent = StubServers.backend().lastCall("/android/v10/get-all-images-list");
        assertEquals("black & white", sent.query.get("name"));
        assertEquals("0", sent.query.get("lastid"));
    }
}
