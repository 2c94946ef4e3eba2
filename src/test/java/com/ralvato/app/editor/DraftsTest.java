/*
 * Robolectric tests of drafts. Each test logs in first and starts the stub servers with a named
 * scenario. The main test follows one draft end to end. Leaving the editor writes cachedSet and
 * starts CheckCrashedSet. Running that service posts the draft, stores row "d1" with a params
 * file, and starts SetUploadService, whose upload is then checked. My drafts lists two drafts, and
 * tapping the first reopens the editor with its text. Other tests cover a refused draft that stops
 * the recovery service, a draft the list will not open, and parsing delayed across a pause and
 * resume. Services are started by hand from the intents the shadow application records, because
 * Robolectric does not run them itself.
 */
package com.ralvato.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.editor.services.CheckCrashedSet;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.CommonMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A look kept as a draft when leaving the editor is saved through CheckCrashedSet and
 * SetUploadService, listed in My drafts and opened again in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    private Application app;

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        TestSteps.login();
    }

    @Test
    public void draftIsSavedListedAndReopened() throws Exception {
        // The argument names the scenario whose replies the stub servers give in this test.
        StubServers.start("drafts");
        ActivityController<LookEditorActivity> controller = Robolectric.buildActivity(LookEditorActivity.class, new Intent()).setup();
        LookEditorActivity editor = controller.get();
        LookEditorTest.addText("Weekend draft");

        // Back shows a dialog whose positive button keeps the look as a draft. The editor then
        // finishes, leaves the cachedSet file and starts CheckCrashedSet.
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_positive).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(new File(app.getFilesDir(), "cachedSet").exists());
        Intent recover = shadowOf(app).getNextStartedService();
        assertEquals(CheckCrashedSet.class.getName(), recover.getComponent().getClassName());
        // The editor is destroyed before the recovery runs, so the service works alone on what was
        // left on disk.
        controller.destroy();

        // startCommand(0, 1) passes no flags and start id 1, the way a first start from the system
        // would.
        Robolectric.buildService(CheckCrashedSet.class, recover).create().startCommand(0, 1);
        // The recovery stores the row asynchronously, so the test polls for it. It sends the draft
        // with draft=true and then deletes cachedSet.
        StubServers.waitFor(() -> RoomDb.getRoomDb(app).setUploadDao().getById("d1") != null);
        assertEquals("true", StubServers.backend().lastCall("/android/json/v10/looks/add-set-items-draft").form.get("draft"));
        assertFalse(new File(app.getFilesDir(), "cachedSet").exists());
        final SetUploadPojo row = RoomDb.getRoomDb(app).setUploadDao().getById("d1");
        // getParams() holds a file name under the files directory. Waiting until that file has
        // bytes ensures the upload finds its parameters.
        StubServers.waitFor(() -> new File(app.getFilesDir(), row.getParams()).length() > 0);

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(SetUploadService.class.getName(), upload.getComponent().getClassName());
        SetUploadService uploader = Robolectric.buildService(SetUploadService.class, upload).create().get();
        // onHandleIntent is called directly, so the upload runs without the service's own worker.
        uploader.onHandleIntent(upload);
        // The row's success flag turns 1 after the final add-set-items call. That call must carry
        // lookId d1 and the typed text inside imageInfo.
        StubServers.waitFor(() -> RoomDb.getRoomDb(app).setUploadDao().getById("d1").getSuccess() == 1);
        BackendStub.Call saved = StubServers.backend().lastCall("/android/json/v10/looks/add-set-items");
        assertEquals("d1", saved.form.get("lookId"));
        assertTrue(saved.form.get("imageInfo").contains("Weekend draft"));

        // With open set to "openAndLaunch", tapping a draft starts the editor with that draft's
        // lookId.
        Intent open = new Intent().putExtra("open", "openAndLaunch");
        final MyDraftsActivity drafts = Robolectric.buildActivity(MyDraftsActivity.class, open).setup().get();
        final GridView grid = drafts.findViewById(R.id.gridView);
        // The scenario lists two drafts, and position 0 is d1. The drafts request is expected to
        // carry user id u1.
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("u1", StubServers.backend().lastCall("/android/json/v9/get-user-drafts").query.get("userId"));
        grid.performItemClick(null, 0, 0);
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        assertEquals(LookEditorActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("d1", reopen.getStringExtra("lookId"));

        // The editor is opened from the exact intent My drafts sent. It must rebuild the text
        // layer from the saved draft.
        ActivityController<LookEditorActivity> reopened = Robolectric.buildActivity(LookEditorActivity.class, reopen).setup();
        TextView text = reopened.get().findViewById(R.id.tvPhotoEditorText);
        assertNotNull(text);
        assertEquals("Weekend draft", text.getText().toString());
        reopened.destroy();
    }

    /**
     * The set left behind is a serialized String holding an empty JSON array, plus an 8×8 image.
     * The "editor_refused" scenario turns the draft down, and the service must stop itself and
     * leave the foreground.
     */
    @Test
    public void aDraftTheServerRefusesEndsTheRecovery() throws Exception {
        StubServers.start("editor_refused");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.getFilesDir(), "cachedSet")));
        out.writeObject("[]");
        out.close();
        CommonMethods.writeBitmap(app, "cachedSetImg", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null);
        CheckCrashedSet recovery = Robolectric.buildService(CheckCrashedSet.class, new Intent()).create().startCommand(0, 1).get();
        StubServers.awaitCall("/android/json/v10/looks/add-set-items-draft");
        StubServers.waitFor(() -> shadowOf(recovery).isStoppedBySelf());
        assertTrue(shadowOf(recovery).isForegroundStopped());
    }

    /**
     * Position 1 is the second draft in the scenario. Tapping it shows a "Not Supported" dialog
     * and starts no activity.
     */
    @Test
    public void draftsMadeElsewhereAreNotOpened() throws Exception {
        StubServers.start("drafts");
        final MyDraftsActivity drafts = Robolectric.buildActivity(MyDraftsActivity.class,
                new Intent().putExtra("open", "openAndLaunch")).setup().get();
        final GridView grid = drafts.findViewById(R.id.gridView);
        StubServers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 1);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_title);
        assertEquals("Not Supported", title.getText().toString());
        assertEquals(null, shadowOf(drafts).getNextStartedActivity());
    }

    @Test
    public void draftsParsedAcrossAResumeAreListedWithoutTheEmptyText() throws Exception {
        StubServers.start("drafts");
        final List<Runnable> parses = new ArrayList<>();
        // Every AsyncTask's work is collected instead of run, so the test decides when each parse
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(parses::add);
        ActivityController<MyDraftsActivity> controller = Robolectric.buildActivity(MyDraftsActivity.class,
                new Intent().putExtra("open", "true")).setup();
        StubServers.waitFor(() -> parses.size() == 1);
        // The first page is parsed, and the screen resumes before its rows reach the grid.
        parses.get(0).run();
        // Pausing and resuming queues a second parse. After both parses run, the grid must hold
        // the two drafts once each, and the empty text must be hidden.
        controller.pause().resume();
        StubServers.waitFor(() -> parses.size() == 2);
        parses.get(1).run();
        final GridView grid = controller.get().findViewById(R.id.gridView);
        StubServers.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, controller.get().findViewById(R.id.tvEmpty).getVisibility());
    }
}
