/*
 * Static helpers: one copies an input stream into an output stream, the other lets a ListView
 * nested in a ScrollView scroll itself while a touch lasts.
 */
package com.ralvato.app.utils;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Neither stream is closed or flushed here; the caller owns both.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                // Reads up to 1024 bytes at a time until read returns -1; only the count actually
                // read is written.
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            Log.e(TAG, "CopyStream: ", ex);
            // Any failure is logged, then rethrown unchecked, so callers do not need to catch
            // IOException.
            throw new RuntimeException(ex);
        }
    }

    public static void disableListviewScrolling(ListView listView, final ScrollView scrollView) {

        try {
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Stops the ScrollView from taking the gesture, so the list scrolls itself.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    int action = event.getActionMasked();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            // Lifting the finger hands scrolling back to the ScrollView.
                            scrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false lets the ListView still handle the touch itself.
                    return false;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "disableListviewScrolling: ", e);
        }
    }
}
