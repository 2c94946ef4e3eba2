/*
 * Stand-in for OpenCV's Android helper org.opencv.android.Utils, not the real one: the served
 * desktop build (org.openpnp:opencv) lacks it. Copies pixels between a Bitmap and an RGBA Mat
 * through the served Mat class.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** Makes mat a CV_8UC4 RGBA copy of the bitmap (rows = height, cols = width). */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[w * h * 4];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            data[4 * i] = (byte) (c >> 16);
            data[4 * i + 1] = (byte) (c >> 8);
            data[4 * i + 2] = (byte) c;
            data[4 * i + 3] = (byte) (c >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /** Writes a CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) mat of the bitmap's size into it. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), channels = mat.channels();
        if (mat.rows() != h || mat.cols() != w) {
            throw new IllegalArgumentException("Mat is " + mat.cols() + "x" + mat.rows() + ", bitmap is " + w + "x" + h);
        }
        if (mat.depth() != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)) {
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        byte[] data = new byte[w * h * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int o = i * channels;
            int red = data[o] & 0xFF;
            int green = channels == 1 ? red : data[o + 1] & 0xFF;
            int blue = channels == 1 ? red : data[o + 2] & 0xFF;
            int alpha = channels == 4 ? data[o + 3] & 0xFF : 0xFF;
            pixels[i] = (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
