package com.ralvato.app.editor;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.ralvato.app.R;
import com.ralvato.app.utils.CommonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's custom crop cuts an image along an outline of taps. */
@RunWith(RobolectricTestRunner.class)
public class CustomCropTest {

    @Test
    public void aClosedOutlineThatIsResetCanBeDrawnAgain() {
        // The picture is written as the editor's custom crop tool writes it.
        CommonMethods.writeBitmap(RuntimeEnvironment.getApplication(), "squareimage",
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), null);
        Custom_Draw_Activity crop = Robolectric.buildActivity(Custom_Draw_Activity.class).setup().get();
        View image = crop.findViewById(R.id.im_crop_image_view);
        for (int i = 0; i < 10; i++) {
            tap(image, 10 + 20 * i, 10 + 100 * (i % 2));
        }
        tap(image, 10, 10); // back at the first point: the outline closes

        crop.findViewById(R.id.btn_reset).performClick();
        tap(image, 10, 10);
        tap(image, 200, 10);
        tap(image, 100, 200);
        crop.findViewById(R.id.btnDone).performClick();
        assertTrue(crop.isFinishing());
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
