package com.ralvato.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.editor.texteditor.TextEditorActivity;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Job 29: a look made in the editor (after a round trip through its tabs) is published with a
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
        TextEditorActivity textEditor = Robolectric.buildActivity(TextEditorActivity.class).setup().get();
        ((EditText) textEditor.findViewById(R.id.etTextArea)).setText(text);
        textEditor.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lookWithTextIsPublishedAndShared() throws Exception {
        StubServers.start("part7/editor");
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        final LookEditorActivity editor = controller.get();
        ViewPager pager = editor.findViewById(R.id.pager);
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(0, false);

        addText("Summer vibes");
        assertEquals("Summer vibes", ((TextView) editor.findViewById(R.id.tvPhotoEditorText)).getText().toString());

        editor.findViewById(R.id.tvPublish).performClick();
        final GridView categories = (GridView) editor.publishDialog.findViewById(R.id.grid_category);
        StubServers.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        categories.getAdapter().getView(1, null, categories).findViewById(R.id.rel_item).performClick();
        ((EditText) editor.publishDialog.findViewById(R.id.edt_look_title)).setText("Beach day");
        editor.publishDialog.findViewById(R.id.tvPublishSet).performClick();

        StubServers.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        BackendStub.Call sent = StubServers.backend().lastCall("/android/json/v10/looks/add-set-items");
        assertEquals("u1", sent.form.get("user_id"));
        assertEquals("Beach day", sent.form.get("title"));
        assertEquals("c2", sent.form.get("category"));
        assertTrue(sent.form.get("imageInfo").contains("\"text\":\"Summer vibes\""));
        assertTrue(!sent.form.get("image").isEmpty());

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Look_Share.class.getName(), share.getComponent().getClassName());
        assertEquals("https://www.styleapp.example/look/look9", share.getStringExtra("redirectUrl"));
        assertTrue(new File(share.getStringExtra("look_path")).exists());
        assertTrue(editor.isFinishing());
        controller.destroy();
    }
}
