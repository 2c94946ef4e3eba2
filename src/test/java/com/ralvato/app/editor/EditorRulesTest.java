/*
 * Robolectric tests of the look editor's rules, each run after a login against a stub scenario.
 * Publishing is tried in order: with nothing on the canvas, without a title, with a category
 * selected and then cleared, and finally with a category against a server that refuses the title.
 * Undo and redo are checked against adding and deleting a text layer. A two-finger pinch on the
 * canvas is checked to scale a layer. A leftover cachedSet opened with an unknown look id is
 * checked to start CheckCrashedSet and show a toast. Alert texts are read through
 * TestSteps.alertMessage.
 */
package com.ralvato.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.editor.services.CheckCrashedSet;
import com.ralvato.app.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/** The editor's rules: what publishing needs, undo and redo, and recovering a set left behind. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    private Application app;

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        TestSteps.login();
    }

    @Test
    public void publishNeedsItemsTitleAndCategoryAndShowsARefusal() throws Exception {
        StubServers.start("editor_refused");
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        final LookEditorActivity editor = controller.get();
        // With nothing on the canvas, Publish only shows an alert and never creates publishDialog.
        editor.findViewById(R.id.tvPublish).performClick();
        assertEquals("Please add items to your look", TestSteps.alertMessage());
        assertNull(editor.publishDialog);

        LookEditorTest.addText("Night out");
        editor.findViewById(R.id.tvPublish).performClick();
        Dialog publish = editor.publishDialog;
        // A look with a text layer opens the dialog, but an empty title is refused before anything
        // else is checked.
        publish.findViewById(R.id.tvPublishSet).performClick();
        assertEquals("Please add title", TestSteps.alertMessage());
        ((EditText) publish.findViewById(R.id.edt_look_title)).setText("Party");
        // A category tapped twice is chosen and then dropped again.
        final GridView categories = (GridView) publish.findViewById(R.id.grid_category);
        // Categories arrive from the server asynchronously, so the row is built only after the
        // adapter is set.
        StubServers.waitFor(() -> categories.getAdapter() != null);
        // One row view for category 0 is built and kept, so every later click toggles the same
        // row.
        View first = categories.getAdapter().getView(0, null, categories).findViewById(R.id.rel_item);
        first.performClick();
        first.performClick();
        publish.findViewById(R.id.tvPublishSet).performClick();
        assertEquals("Please select category", TestSteps.alertMessage());
        // No add-set-items call was made, so all three refusals happen on the device.
        assertNull(StubServers.backend().lastCall("/android/json/v10/looks/add-set-items"));

        // A third click selects category c1 again. The request is now sent, the scenario answers
        // that the title exists, and the editor shows that alert, stays open and starts nothing.
        first.performClick();
        publish.findViewById(R.id.tvPublishSet).performClick();
        StubServers.waitFor(() -> TestSteps.alertMessage().equals("A look with this title exists"));
        assertEquals("c1", StubServers.backend().lastCall("/android/json/v10/looks/add-set-items").form.get("category"));
        assertNull(shadowOf(editor).peekNextStartedActivity());
        assertFalse(editor.isFinishing());
        controller.destroy();
    }

    @Test
    public void undoAndRedoTakeBackAndRepeatAddingAndDeleting() throws Exception {
        StubServers.start("editor");
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        LookEditorActivity editor = controller.get();
        // A fresh editor has nothing to undo, so the button starts disabled.
        assertFalse(editor.findViewById(R.id.tvUndo).isEnabled());
        LookEditorTest.addText("Hat");
        // PhotoEditor.layerList is static, and one added text makes exactly one layer.
        assertEquals(1, com.ralvato.app.editor.photoeditor.PhotoEditor.layerList.size());

        // Undo removes the text view and redo brings it back with the same text. Deleting the
        // layer is undone the same way.
        editor.findViewById(R.id.tvUndo).performClick();
        assertNull(editor.findViewById(R.id.tvPhotoEditorText));
        editor.findViewById(R.id.tvRedo).performClick();
        assertEquals("Hat", ((TextView) editor.findViewById(R.id.tvPhotoEditorText)).getText().toString());

        editor.findViewById(R.id.tvDelete).performClick();
        assertNull(editor.findViewById(R.id.tvPhotoEditorText));
        editor.findViewById(R.id.tvUndo).performClick();
        assertEquals("Hat", ((TextView) editor.findViewById(R.id.tvPhotoEditorText)).getText().toString());
        controller.destroy();
    }

    @Test
    public void pinchingALayerScalesItToTheFingersSpread() throws Exception {
        StubServers.start("editor");
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        LookEditorTest.addText("Hat");
        // The layer is the text view's grandparent. Its parent, the canvas, is what receives the
        // touches.
        View layer = (View) controller.get().findViewById(R.id.tvPhotoEditorText).getParent().getParent();
        ViewGroup canvas = (ViewGroup) layer.getParent();
        // Both fingers are placed around the layer's centre, so the pinch falls on it.
        float x = (layer.getLeft() + layer.getRight()) / 2f, y = (layer.getTop() + layer.getBottom()) / 2f;
        // Two fingers 10 apart spread to 30 apart: the layer grows three times, and stays so while they rest.
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, y, x - 5));
        // The pointer index 1 is shifted into the action's index bits, which marks the second
        // finger as the one going down.
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, y, x - 5, x + 5));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, y, x - 15, x + 15));
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, y, x - 15, x + 15));
        // The scale is 30 / 10 = 3, measured from the spread at the second finger's down. It holds
        // after the repeated move.
        assertEquals(3f, layer.getScaleX(), 0.01f);
        controller.destroy();
    }

    /** A touch event with a finger at each of xs, all at height y. */
    private static MotionEvent fingers(int action, float y, float... xs) {
        // Pointer ids follow array order, so each finger's index equals its id.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // The arguments are the pointer count xs.length, zero meta and button state, precision 1
        // on both axes, and zero for device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aSetLeftBehindIsRecoveredAndAnUnknownSetIsRefused() throws Exception {
        StubServers.start("editor");
        // The leftover set is a serialized empty JSON array. It is written before the editor
        // opens, so the editor finds it at startup.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.getFilesDir(), "cachedSet")));
        out.writeObject("[]");
        out.close();
        Intent open = new Intent().putExtra("lookId", "elsewhere1");
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, open).setup();
        // The editor starts CheckCrashedSet to recover the leftover set. It refuses the unknown
        // lookId "elsewhere1" with a toast.
        assertEquals(CheckCrashedSet.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("This set can't be opened on this device.", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
