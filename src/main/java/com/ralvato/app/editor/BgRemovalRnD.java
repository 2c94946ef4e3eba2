/*
 * Holds three static bitmap helpers. The first makes runs of one exact colour transparent where
 * they touch the left or right edge of each row. The second is a GrabCut cut-out matching
 * BackgroundRemover but without its exception handling. The third swaps one exact colour for
 * another. Colours are compared as whole 32-bit ARGB ints, so alpha must match too.
 */
package com.ralvato.app.editor;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class BgRemovalRnD {

    /**
     * Returns null for a null bitmap. Otherwise it returns a new ARGB_4444 bitmap and leaves the
     * input untouched, since only the local parameter is reassigned.
     */
    public static Bitmap createTransparentBitmapFromBitmap(Bitmap bitmap, int replaceThisColor) {
        if (bitmap != null) {
            int picw = bitmap.getWidth();
            int pich = bitmap.getHeight();
            int[] pix = new int[picw * pich];
            bitmap.getPixels(pix, 0, picw, 0, 0, picw, pich);

            for (int y = 0; y < pich; y++) {
                // from left to right
                for (int x = 0; x < picw; x++) {
                    int index = y * picw + x;
                    int r = pix[index];
                    int g = pix[index];
                    int b = pix[index];

                    // Example with W as replaceThisColor: the row [W,W,R,W,W] becomes [0,0,R,0,0].
                    // The W pixels inside the row, not touching an edge, are kept.
                    if (pix[index] == replaceThisColor) {
                        pix[index] = 0x00000000; // Replace the colors with alpha channel
                    } else {
                        // Stops at the first non-matching pixel, so only the run touching this
                        // edge is cleared.
                        break;
                    }
                }

                // from right to left
                for (int x = picw - 1; x >= 0; x--) {
                    int index = y * picw + x;
                    int r = pix[index];
                    int g = pix[index];
                    int b = pix[index];

                    if (pix[index] == replaceThisColor) {
                        pix[index] = 0x00000000; // Replace the colors with alpha channel
                    } else {
                        break;
                    }
                }
            }

            // ARGB_4444 keeps 4 bits per channel, so the output has lower colour precision than a
            // typical ARGB_8888 input.
            bitmap = Bitmap.createBitmap(pix, picw, pich, Bitmap.Config.ARGB_4444);
            return bitmap;
        }
        return null;
    }

    /**
     * Does the same GrabCut cut-out as BackgroundRemover.removeBackground, but any OpenCV or
     * conversion exception propagates to the caller.
     */
    public static Bitmap removeBackgroundNew(Bitmap bitmap){
        Mat imageMat = new Mat();
        Utils.bitmapToMat(bitmap, imageMat);

        int rows = imageMat.rows();
        int cols = imageMat.cols();
        Point startPoint = new Point(cols/100, rows/100);
        Point endPoint = new Point(cols-cols/100, rows-rows/100);

        //foreground region: the image minus a 1% border
        Rect rectangle = new Rect(startPoint, endPoint);

        //variables for GrabCut
        Mat mask = new Mat();
        Mat bgModel = new Mat();
        Mat fgModel = new Mat();
        Mat rgbMat = new Mat();

        //apply grabcut to get mask
        Imgproc.cvtColor(imageMat, rgbMat, Imgproc.COLOR_RGBA2RGB);
        Imgproc.grabCut(rgbMat, mask, rectangle, bgModel, fgModel, 5, Imgproc.GC_INIT_WITH_RECT);

        //keep only pixels labelled as probable foreground (3)
        Core.compare(mask, new Mat(1, 1, CvType.CV_8UC1, new Scalar(3.0)), mask, Core.CMP_EQ);

        //copy the foreground onto a white background
        Mat colorImage = new Mat(imageMat.size(), CvType.CV_8UC3,new Scalar(255,255,255,255));
        imageMat.copyTo(colorImage, mask);

        //convert mat to bitmap
        Bitmap resultBitmap = Bitmap.createBitmap((int) colorImage.size().width, (int) colorImage.size().height, Bitmap.Config.ARGB_8888);

        Utils.matToBitmap(colorImage, resultBitmap);

        return resultBitmap;
    }

    /**
     * Replaces every pixel exactly equal to fromColor with targetColor and builds the result with
     * the source's config. Example: fromColor 0xFFFF0000 changes only fully opaque pure red;
     * 0xFEFF0000 stays as it is.
     */
    public static Bitmap replaceColor(Bitmap src, int fromColor, int targetColor) {
        // Source image size
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        // get pixels
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for(int x = 0; x < pixels.length; ++x) {
            pixels[x] = (pixels[x] == fromColor) ? targetColor : pixels[x];
        }
        // create result bitmap output
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
        // set pixels
        result.setPixels(pixels, 0, width, 0, 0, width, height);

        return result;
    }

}
