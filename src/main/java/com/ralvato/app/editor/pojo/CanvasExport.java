/*
 * Holds one rendered canvas in two forms side by side: the Bitmap itself and a Base64 string of
 * it.
 */
package com.ralvato.app.editor.pojo;

import android.graphics.Bitmap;

public class CanvasExport {

    private Bitmap bitmap;
    private String canvasBase64;

    /**
     * Neither argument is checked, so either field may start out null.
     */
    public CanvasExport(Bitmap bitmap, String canvasBase64) {
        this.bitmap = bitmap;
        this.canvasBase64 = canvasBase64;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getCanvasBase64() {
        return canvasBase64;
    }

    public void setCanvasBase64(String canvasBase64) {
        this.canvasBase64 = canvasBase64;
    }
}
