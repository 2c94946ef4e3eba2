/*
 * Cuts the subject out of a bitmap with OpenCV GrabCut. The bitmap becomes an RGBA Mat and then an
 * RGB copy, and GrabCut is seeded with a rectangle inset by 1% on each side. The resulting mask
 * selects which original pixels are copied into a new ARGB_8888 bitmap of the same size. Any
 * exception returns the input bitmap unchanged.
 */
package com.ralvato.app.editor;

import android.graphics.Bitmap;
import android.util.Log;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class BackgroundRemover {

    private static final String TAG = "BackgroundRemover";

    public static Bitmap removeBackground(Bitmap bitmap) {
        // Starts as the input, so a failure anywhere below returns the original bitmap.
        Bitmap resultBitmap = bitmap;
        try{
            Log.d(TAG, "removeBackground: start");
            Mat imageMat = new Mat();
            Utils.bitmapToMat(bitmap, imageMat);

            int rows = imageMat.rows();
            int cols = imageMat.cols();
            // Integer division sets the inset. For a 640x480 image the rectangle runs from (6,4)
            // to (634,476); images narrower or shorter than 100 px get no inset on that axis.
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
            // grabCut needs 3-channel 8-bit input, which is why the RGBA Mat is converted first.
            // It runs 5 iterations and fills mask with a label per pixel.
            Imgproc.grabCut(rgbMat, mask, rectangle, bgModel, fgModel, 5, Imgproc.GC_INIT_WITH_RECT);

            //keep only pixels labelled as probable foreground (3)
            Core.compare(mask, new Mat(1, 1, CvType.CV_8UC1, new Scalar(3.0)), mask, Core.CMP_EQ);

            //copy the foreground onto a white background
            Mat colorImage = new Mat(imageMat.size(), CvType.CV_8UC3,new Scalar(255,255,255,255));
            imageMat.copyTo(colorImage, mask);

            //convert mat to bitmap
            resultBitmap = Bitmap.createBitmap((int) colorImage.size().width, (int) colorImage.size().height, Bitmap.Config.ARGB_8888);

            Utils.matToBitmap(colorImage, resultBitmap);
            Log.d(TAG, "removeBackground: end");

        }catch (Exception e){
            e.printStackTrace();
        }
        return resultBitmap;
    }

}
