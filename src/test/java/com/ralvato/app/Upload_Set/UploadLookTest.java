/*
 * Runs the look-upload flow screen by screen against the "upload" stub, with user u1 signed in by
 * the @Before step. The main test feeds a generated PNG through a registered content URI as the
 * gallery result and passes through the crop and tag screens. It then publishes from part3, runs
 * UploadLookService by hand and checks that the RoomDb record moves to success 1 before the share
 * screen opens. The shorter tests build part2 or part3 directly from hand-made intents. They check
 * validation, draft saving, retrying after a failed publish, the items-panel arrow, and that
 * albums are requested on every tap.
 */
package com.ralvato.app.Upload_Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralvato.app.R;
import com.ralvato.app.TestSteps;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.stubs.BackendStub;
import com.ralvato.app.stubs.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * A photo from the gallery is cropped, one item on it is tagged with a dot, the look is
 * published with a title and a category, its pictures are uploaded and the share screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadLookTest {

    /**
     * The application is used for the content resolver, the permission grant, RoomDb, preferences
     * and the started-service list.
     */
    private Application app;

    @Before
    public void login() {
        // It is assigned in @Before so that each test uses its own fresh Robolectric application.
        app = RuntimeEnvironment.getApplication();
        TestSteps.login();
    }

    @Test
    public void taggedPhotoIsPublishedUploadedAndShared() throws Exception {
        StubServers.start("upload");
        // A 400x300 bitmap filled with red and compressed losslessly to PNG gives the crop screen
        // real image bytes to decode.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // After registration, the shadow content resolver returns these bytes whenever the app
        // opens this URI, so no real media entry is needed.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Upload_set_Main main = Robolectric.buildActivity(Upload_set_Main.class).setup().get();
        main.findViewById(R.id.rlay_upload).performClick();
        // The gallery pick is started for a result, and its intent is kept so that receiveResult
        // can answer that exact request.
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        // The for-result lookup leaves the same intent in the plain started list. Taking it out
        // here stops nextStarted from returning the gallery intent instead of the crop screen.
        shadowOf(main).getNextStartedActivity();
        // RESULT_OK with the registered URI as data is what the screen receives when a photo is
        // picked.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        // nextStarted polls because the crop screen may only be started after the picked image has
        // been read.
        Intent crop = TestSteps.nextStarted(main);
        assertEquals(SquareCropActivity.class.getName(), crop.getComponent().getClassName());

        SquareCropActivity cropper = Robolectric.buildActivity(SquareCropActivity.class, crop).setup().get();
        cropper.findViewById(R.id.tvCropDone).performClick();
        Intent tagging = TestSteps.nextStarted(cropper);
        assertEquals(Upload_set_part2.class.getName(), tagging.getComponent().getClassName());

        Upload_set_part2 part2 = Robolectric.buildActivity(Upload_set_part2.class, tagging).setup().get();
        long now = SystemClock.uptimeMillis();
        // The ACTION_DOWN at x 50, y 60 is delivered before the click, so the click follows a
        // known touch point on the image.
        part2.findViewById(R.id.img_selected).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 60, 0));
        part2.findViewById(R.id.img_selected).performClick();
        // The image click opened the item dialog, and its three fields become the tagged item's
        // title, price and link.
        android.app.Dialog item = ShadowDialog.getLatestDialog();
        ((EditText) item.findViewById(R.id.edt_title)).setText("Red dress");
        ((EditText) item.findViewById(R.id.edt_price)).setText("49");
        ((EditText) item.findViewById(R.id.edt_product)).setText("https://shop.example/red-dress");
        item.findViewById(R.id.btn_done).performClick();
        // After the item is saved, lin_right moves on to the publish screen. The isTagExist extra
        // then shows that the tag was carried forward.
        part2.findViewById(R.id.lin_right).performClick();
        Intent publish = TestSteps.nextStarted(part2);
        assertEquals(Upload_set_part3.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("isTagExist", false));

        final Upload_set_part3 part3 = Robolectric.buildActivity(Upload_set_part3.class, publish).setup().get();
        final GridView categories = part3.findViewById(R.id.grid_category);
        StubServers.waitFor(() -> categories.getAdapter() != null);
        // The grid is never laid out, so getView with a null convertView builds the row for
        // category 0 directly. This row gives the "c1" asserted below.
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.rel_item).performClick();
        ((EditText) part3.findViewById(R.id.edt_look_title)).setText("Red evening");
        part3.findViewById(R.id.btnPublish).performClick();
        // The test treats the publish as finished once RoomDb holds the record up1, and only then
        // inspects the save request.
        StubServers.waitFor(() -> RoomDb.getRoomDb(app).setUploadDao().getById("up1") != null);
        BackendStub.Call sent = StubServers.backend().lastCall("/android/v10/save-upload-looks");
        assertEquals("Red evening", sent.form.get("title"));
        assertEquals("c1", sent.form.get("category"));
        // A publish sends type "false". The draft test below expects "true".
        assertEquals("false", sent.form.get("type"));
        assertEquals("u1", sent.form.get("userId"));
        // prdVal has to contain the item title entered in the tag dialog.
        assertTrue(sent.form.get("prdVal").contains("Red dress"));

        // Robolectric only records the started service, so it is built here and onHandleIntent is
        // called directly to perform the upload.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadLookService.class.getName(), upload.getComponent().getClassName());
        UploadLookService uploader = Robolectric.buildService(UploadLookService.class, upload).create().get();
        uploader.onHandleIntent(upload);
        // Both conditions are awaited: the image request being recorded and the local record being
        // marked as success 1 after its reply.
        StubServers.waitFor(() -> StubServers.backend().lastCall("/android/v10/update-upload-looks-image") != null
                && RoomDb.getRoomDb(app).setUploadDao().getById("up1").getSuccess() == 1);
        BackendStub.Call image = StubServers.backend().lastCall("/android/v10/update-upload-looks-image");
        assertEquals("up1", image.form.get("_id"));
        // parts lists the names of the multipart sections, and the picture has to go under
        // "avatar".
        assertTrue(image.parts.contains("avatar"));

        // The newest dialog is the success prompt, and its positive button makes part3 start the
        // share screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_dialog_positive).performClick();
        Intent share = shadowOf(part3).getNextStartedActivity();
        assertEquals(Upload_setshare.class.getName(), share.getComponent().getClassName());
        Upload_setshare shared = Robolectric.buildActivity(Upload_setshare.class, share).setup().get();
        // Idling the main looper runs the work the share screen posted, so tvCongrats has its text
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.TextView) shared.findViewById(R.id.tvCongrats)).getText().toString().contains("Shoppable"));
    }

    @Test
    public void publishingNeedsATitleAndACategory() throws Exception {
        StubServers.start("upload");
        // "data" as an empty JSON array and an empty "editinfo" give part3 no tagged items and no
        // earlier look.
        Intent publish = new Intent().putExtra("data", "[]").putExtra("editinfo", "");
        final Upload_set_part3 part3 = Robolectric.buildActivity(Upload_set_part3.class, publish).setup().get();
        part3.findViewById(R.id.btnPublish).performClick();
        // The title is checked before the category, so the first click is stopped by the title
        // message.
        assertEquals("Please enter the title", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.pk_dialog_message)).getText().toString());
        ((EditText) part3.findViewById(R.id.edt_look_title)).setText("Red evening");
        part3.findViewById(R.id.btnPublish).performClick();
        assertEquals("Please select the Category", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.pk_dialog_message)).getText().toString());
        // Neither refusal reaches the backend, so no save request is recorded.
        assertEquals(null, StubServers.backend().lastCall("/android/v10/save-upload-looks"));
    }

    @Test
    public void itemsPanelOpensBeforeThePhotoIsSet() {
        // An empty intent means no photo has been passed to the screen.
        Upload_set_part2 part2 = Robolectric.buildActivity(Upload_set_part2.class, new Intent()).setup().get();
        part2.findViewById(R.id.img_arrow_slide).performClick();
        // The arrow's drawable changes to ic_down when the panel opens, and the shadow reports the
        // resource it was created from.
        assertEquals(R.drawable.ic_down, shadowOf(((ImageView) part2.findViewById(R.id.img_arrow_slide)).getDrawable())
                .getCreatedFromResId());
    }

    @Test
    public void aDraftIsSavedWithoutACategory() throws Exception {
        StubServers.start("upload");
        Intent draft = new Intent().putExtra("data", "[]").putExtra("editinfo", "");
        Upload_set_part3 part3 = Robolectric.buildActivity(Upload_set_part3.class, draft).setup().get();
        ((EditText) part3.findViewById(R.id.edt_look_title)).setText("Red evening");
        part3.findViewById(R.id.tvSaveDraft).performClick();
        BackendStub.Call sent = StubServers.awaitCall("/android/v10/save-upload-looks");
        // A draft is sent with type "true" and an empty category, so it passes without a category
        // being picked.
        assertEquals("true", sent.form.get("type"));
        assertEquals("", sent.form.get("category"));
        assertEquals("Successfully Save to draft", TestSteps.message(TestSteps.pkDialog()));
    }

    @Test
    public void aFailedPublishCanBeTriedAgain() throws Exception {
        StubServers.start("editor"); // no document for save-upload-looks: the backend answers 404
        // The editinfo carries a name, category c1 and _id up1, so both validation checks pass and
        // the publish reaches the backend.
        Intent publish = new Intent().putExtra("data", "[]").putExtra("editinfo",
                "{\"name\":\"Red evening\",\"description\":\"\",\"category\":\"c1\",\"_id\":\"up1\"}");
        final Upload_set_part3 part3 = Robolectric.buildActivity(Upload_set_part3.class, publish).setup().get();
        part3.findViewById(R.id.btnPublish).performClick();
        // The button is disabled as soon as it is clicked, which blocks a second publish while the
        // request is out.
        assertFalse(part3.findViewById(R.id.btnPublish).isEnabled());
        StubServers.awaitCall("/android/v10/save-upload-looks");
        // After the 404 reply the button has to become enabled again so that the publish can be
        // retried.
        StubServers.waitFor(() -> part3.findViewById(R.id.btnPublish).isEnabled());
    }

    @Test
    public void facebookAlbumsAreFetchedOnEveryTap() throws Exception {
        StubServers.start("upload");
        // With an access token already stored in CASPreferences, each tap is expected to reach the
        // /me request.
        app.getSharedPreferences("CASPreferences", 0).edit().putString("access_token", "fb-token").commit();
        Upload_set_Main main = Robolectric.buildActivity(Upload_set_Main.class).setup().get();
        main.findViewById(R.id.img_facebook).performClick();
        // The first request is awaited before the second tap, so the two taps produce separate
        // calls.
        StubServers.awaitCall("/me");
        main.findViewById(R.id.img_facebook).performClick();
        // All recorded /me calls are counted. A count of 2 means the second tap fetched again
        // instead of reusing the first result.
        StubServers.waitFor(() -> StubServers.backend().calls().stream().filter(c -> c.path.equals("/me")).count() == 2);
    }
}
