/*
 * Robolectric tests for the cut-out screen. Each test builds a picture and passes it to open,
 * which stores it in the app's files as Base64 text and then builds the activity. The first test
 * paints a red square on blue and runs the automatic background removal. It waits for the progress
 * dialog to close, taps Done and checks the bitmap passed to the static callback. The second test
 * makes twelve eraser taps and counts how many undos the screen allows. Native graphics mode makes
 * Canvas drawing and getPixel work on real pixels, and the colour checks depend on that.
 */
package com.ralvato.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.ralvato.app.R;
import com.ralvato.app.editor.cutout.CutOutActivity;
import com.ralvato.app.stubs.StubServers;
import com.ralvato.app.utils.CommonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The editor's cut-out tool removes an image's background automatically (OpenCV GrabCut). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutTest {

    /**
     * Both tests use RED. The first compares a pixel to it exactly, so the subject's colour must
     * come through the cut-out unchanged.
     */
    private static final int RED = Color.rgb(220, 30, 30);

    @Test
    public void autoRemoveClearsTheBackgroundAndKeepsTheSubject() throws Exception {
        // A red square on a blue background, written and handed over as the editor's "Cut out" row does.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(30, 90, 200));
        // The clip limits the next drawColor to the 40×40 square from (30,30) to (70,70). The
        // middle is red and the border is blue.
        canvas.clipRect(30, 30, 70, 70);
        canvas.drawColor(RED);
        final Bitmap[] result = new Bitmap[1];
        // The callback is a static field, so it is set before the screen opens. The one-element
        // array lets the lambda store the bitmap for the asserts.
        CutOutActivity.callback = param -> result[0] = (Bitmap) param;
        CutOutActivity cutOut = open(picture);

        cutOut.findViewById(R.id.bg_auto_button).performClick();
        // Auto removal shows a dialog while it works. Waiting until the dialog is no longer
        // showing means the cut is finished before Done is pressed.
        StubServers.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        cutOut.findViewById(R.id.btnDone).performClick();

        // The draw view fits the picture in its middle: s is the picture's side on screen.
        assertNotNull(result[0]);
        int x = result[0].getWidth() / 2, y = result[0].getHeight() / 2;
        int s = Math.min(result[0].getWidth(), result[0].getHeight());
        assertEquals(RED, result[0].getPixel(x, y));
        // For a 100×100 result: x = y = 50 falls inside the red square, and y - s*2/5 = 50 - 40 =
        // 10 falls in the blue border above it. Removed background may come back transparent or
        // white. The hex string is the failure message.
        int background = result[0].getPixel(x, y - s * 2 / 5);
        assertTrue(Integer.toHexString(background), Color.alpha(background) == 0 || background == Color.WHITE);
        assertTrue(cutOut.isFinishing());
    }

    /**
     * Twelve strokes are drawn, but ten undos disable the undo button, so the history holds only
     * ten. One redo enables it again.
     */
    @Test
    public void undoKeepsOnlyTheLastTenEraserStrokes() throws Exception {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(RED);
        CutOutActivity cutOut = open(picture);
        View drawView = cutOut.findViewById(R.id.drawView);
        cutOut.findViewById(R.id.manual_clear_button).performClick();
        drawView.getDrawingCache(); // draws once, so the view knows where the picture sits
        for (int i = 0; i < 12; i++) {
            // Each tap is a separate down/up pair at the view's horizontal middle, with y running
            // from 0 to 11, so each tap counts as its own stroke.
            drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, drawView.getWidth() / 2, i, 0));
            drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, drawView.getWidth() / 2, i, 0));
        }

        View undo = cutOut.findViewById(R.id.undo);
        for (int i = 0; i < 10; i++) undo.performClick();
        assertFalse(undo.isEnabled());
        cutOut.findViewById(R.id.redo).performClick();
        assertTrue(undo.isEnabled());
    }

    /** Writes the picture and opens the screen, as the editor's "Cut out" row does. */
    private static CutOutActivity open(Bitmap picture) throws Exception {
        // The file "cutoutImg" gets the UTF-8 bytes of the Base64 text. It is written before
        // setup() runs the activity's creation.
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cutoutImg"));
        out.write(CommonMethods.bitmapToBase64(picture).getBytes("UTF-8"));
        out.close();
        return Robolectric.buildActivity(CutOutActivity.class).setup().get();
    }
}
