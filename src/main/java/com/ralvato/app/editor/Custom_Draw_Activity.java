/*
 * Lets the user tap points over a stored image to outline a polygon, then cuts the image to that
 * shape and posts it on the EventBus. init loads the bitmap from internal storage, scales it so
 * its longer side matches the screen width, and paints it onto an editable copy shown in the
 * ImageView. onTouch adds each tapped point to cropModelArrayList and redraws the dashed outline
 * on that copy. undo and redo rebuild the copy from the original and replay the point list, with
 * cropTempArrayList as the restore snapshot, and crop masks the scaled original with the closed
 * path.
 */
package com.ralvato.app.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.crop.Utils.BottomNavigationViewHelper;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class Custom_Draw_Activity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    private static final String TAG = "Custom_Draw_Activity";
    /**
     * Index of the bottom navigation menu item that is checked for this screen.
     */
    private static final int ACTIVITY_NUM = 1;
    ImageView im_crop_image_view;
    private Context mContext = Custom_Draw_Activity.this;
    /**
     * receivedBitmap is the unscaled image read from disk. alteredBitmap is the display-sized copy
     * the outline is painted onto and, after crop, the cut-out result.
     */
    Bitmap receivedBitmap, alteredBitmap;
    Paint paint;
    Canvas canvas;
    /**
     * Outline points in tap order. When the path is closed, the first point is appended again as
     * the last entry.
     */
    ArrayList<CropModel> cropModelArrayList;
    /**
     * Coordinates of the latest touch-down in ImageView pixels. These equal alteredBitmap pixels
     * because the view is sized to the bitmap with FIT_XY.
     */
    float upx = 0, upy = 0;
    Button btn_reset;
    LinearLayout llay_redo, llay_undo, lin_left;
    /**
     * flgPathDraw stays true while the outline is open and turns false once it closes. isUndo
     * marks that the redo snapshot was already taken for the current run of undos. bfirstpoint
     * records whether mfirstpoint has been set.
     */
    boolean flgPathDraw = true;
    boolean isUndo = false;
    boolean bfirstpoint = false;
    private CropModel mfirstpoint, mlastpoint;
    Paint cpaint;
    /**
     * Snapshot of the point list taken at the first undo; redo restores points from it by index,
     * and any new touch-down empties it.
     */
    ArrayList<CropModel> cropTempArrayList;
    Point size;
    Display display;
    int screen_width, screen_height;
    /**
     * Size of the scaled image as displayed, computed by initcanvas and used for the view, the
     * background draw and the crop result.
     */
    int nImgWidth, nImgHeight;
    Button btn_ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_draw_crop);
        setupBottomNavigationView();

        init();
    }

    /**
     * BottomNavigationView setup
     */
    private void setupBottomNavigationView() {
        Log.d(TAG, "setupBottomNavigationView: setting up BottomNavigationView");
        BottomNavigationViewEx bottomNavigationViewEx = (BottomNavigationViewEx) findViewById(R.id.bottomNavViewBar);
        BottomNavigationViewHelper.setupBottomNavigationView(bottomNavigationViewEx);
        BottomNavigationViewHelper.enableNavigation(mContext,  bottomNavigationViewEx);

        // After the shared helper setup, the item at ACTIVITY_NUM is checked so this screen
        // appears selected in the bar.
        Menu menu = bottomNavigationViewEx.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
    }

    /**
     * Reads the image from the internal file named squareimage. If the file does not exist it
     * returns without setting receivedBitmap, and a read failure is only logged.
     */
    private void start() {
        File fpath = new File(getFilesDir(), "squareimage");
        Log.e("CutOut", "file.exists()=" + fpath.exists());
        if (!fpath.exists()) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(fpath);
            receivedBitmap = BitmapFactory.decodeStream(in);
            in.close();
            Log.e(TAG, "bitmap received");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "bitmap file not found");
        }

    }

    /**
     * reset also calls this, so it reloads the file and recreates the point list, canvas and
     * listeners from scratch.
     */
    private void init() {
        // start must run before initcanvas, because initcanvas sizes everything from
        // receivedBitmap's dimensions.
        start();

        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        im_crop_image_view = (ImageView) findViewById(R.id.im_crop_image_view);
        cropModelArrayList = new ArrayList<>();
        btn_reset = (Button) findViewById(R.id.btn_reset);
        llay_undo = (LinearLayout) findViewById(R.id.llay_undo);
        llay_redo = (LinearLayout) findViewById(R.id.llay_redo);
        btn_reset.setOnClickListener(this);
        llay_redo.setOnClickListener(this);
        llay_undo.setOnClickListener(this);

        display = getWindowManager().getDefaultDisplay();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The screen width must be known before initcanvas, which scales the image to
        // screen_width.
        screen_height = displaymetrics.heightPixels;
        screen_width = displaymetrics.widthPixels;

        initcanvas();

        // Paints the original, scaled to the display size, as the background that outline strokes
        // are drawn over.
        canvas.drawBitmap(receivedBitmap, null, new RectF(0, 0, nImgWidth, nImgHeight), null);


        im_crop_image_view.requestLayout();
        // Sizing the view to exactly nImgWidth by nImgHeight with FIT_XY keeps touch coordinates
        // equal to pixel coordinates in alteredBitmap. Points can then be drawn and cropped
        // without conversion.
        im_crop_image_view.getLayoutParams().height = nImgHeight;
        im_crop_image_view.getLayoutParams().width = nImgWidth;
        im_crop_image_view.setScaleType(ImageView.ScaleType.FIT_XY);
        im_crop_image_view.setImageBitmap(alteredBitmap);

        Log.e("Height-Weight", "Height-canvas-->" + canvas.getHeight()
                + "Width-canvas-->" + canvas.getWidth() + "Height-image-->"
                + im_crop_image_view.getHeight() + "Width-image-->"
                + im_crop_image_view.getWidth());
        im_crop_image_view.setOnTouchListener(this);

        findViewById(R.id.btnDone).setOnClickListener(this);
    }

    private void HelpDialog() {
        final PkDialog mDialog;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPreferences.getBoolean("firstTime", true)) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstTime", false);
            editor.apply();

            mDialog = new PkDialog(Custom_Draw_Activity.this);
            mDialog.setDialogTitle("How to use");
            mDialog.setDialogMessage("Draw any shape using your finger over the image, and click Crop. \n\nClick Reset to clear your drawing.");
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });
            mDialog.show();


        }

    }


    /**
     * The ratio is screen_width divided by the bitmap's larger side, so the longer side becomes
     * the screen width. For example, a 1000 by 500 image on a 1080-pixel-wide screen gives
     * min(1.08, 2.16) = 1.08 and a 1080 by 540 canvas. Each call replaces alteredBitmap, canvas
     * and paint, which is how undo, redo and reset erase earlier strokes.
     */
    void initcanvas() {
        float ratio = Math.min(
                (float) screen_width / receivedBitmap.getWidth(),
                (float) screen_width / receivedBitmap.getHeight());
        int width = Math.round(ratio * receivedBitmap.getWidth());
        int height = Math.round(ratio * receivedBitmap.getHeight());
        nImgHeight = height;
        nImgWidth = width;
        alteredBitmap = Bitmap.createBitmap(width, height,
                receivedBitmap.getConfig());

        canvas = new Canvas(alteredBitmap);


        // Outline stroke: orange, 5 pixels wide, dashed 15 pixels on and 15 off.
        paint = new Paint();
        paint.setColor(Color.parseColor("#FE5102"));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));
    }

    /**
     * Fits the bitmap inside the requested box while keeping its aspect ratio. The centering
     * translation does not change the output size, so a 400 by 200 bitmap asked for 100 by 100
     * comes back as 100 by 50, with filtering.
     */
    public static Bitmap scaleBitmapAndKeepRation(Bitmap TargetBmp, int reqHeightInPixels, int reqWidthInPixels) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, TargetBmp.getWidth(), TargetBmp.getHeight()), new RectF(0, 0, reqWidthInPixels, reqHeightInPixels), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(TargetBmp, 0, 0, TargetBmp.getWidth(), TargetBmp.getHeight(), m, true);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-down adds points, so each tap is one vertex and dragging draws nothing.
        // Returning true keeps the view delivering the rest of each gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                upx = event.getX();
                upy = event.getY();
                isUndo = false;
                // A new tap discards the redo snapshot, so points undone earlier can no longer be
                // redone.
                if (cropTempArrayList != null) {
                    cropTempArrayList.clear();
                }
                if (flgPathDraw) {
                    // After the first vertex, a tap close enough to it closes the outline: the
                    // first point is appended and flgPathDraw turns false. Later taps then only
                    // draw dots.
                    if (bfirstpoint) {
                        // compare first point with current point
                        boolean bresult = comparepoint(mfirstpoint, new CropModel(
                                upy, upx));
                        if (bresult) {
                            cropModelArrayList.add(mfirstpoint);
                            flgPathDraw = false;
                        } else {
                            cropModelArrayList.add(new CropModel(upy, upx));
                            // All segments are redrawn from the first point on every tap, over the
                            // existing canvas without clearing it.
                            if (cropModelArrayList.size() >= 2) {
                                for (int i = 1; i < cropModelArrayList.size(); i++) {
                                    canvas.drawLine(cropModelArrayList.get(i - 1).getX(), cropModelArrayList.get(i - 1).getY(),
                                            cropModelArrayList.get(i).getX(), cropModelArrayList.get(i).getY(), paint);
                                }
                            }

                        }

                    } else {
                        cropModelArrayList.add(new CropModel(upy, upx));
                    }

                    // Only the opening tap of an outline sets mfirstpoint; a tap that closes or
                    // extends the path leaves it unchanged.
                    if (!bfirstpoint) {
                        mfirstpoint = new CropModel(upy, upx);
                        bfirstpoint = true;
                    }
                }
                // Every tap, including those after the outline is closed, marks its position with
                // a blue dot of radius 5.
                cpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                cpaint.setColor(Color.BLUE);
                canvas.drawCircle(upx, upy, 5, cpaint);
                im_crop_image_view.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                // Stores the touch-down position, because move events do not update upx and upy.
                // crop compares this point with the first one.
                mlastpoint = new CropModel(upy, upx);
                break;

        }
        return true;
    }


    /**
     * Matches when the first point lies strictly inside a box reaching 3 pixels each side of
     * cpoint, with edges truncated to int. For a cpoint x of 100.7 the box runs from 97 to 103, so
     * x = 97 fails and 97.5 passes. Even a match returns false while the list holds fewer than 10
     * points, so short outlines cannot close by tapping near the start.
     */
    private boolean comparepoint(CropModel fpoint, CropModel cpoint) {
        int left, top, right, bottom;
        left = (int) (cpoint.x - 3);
        top = (int) (cpoint.y - 3);
        right = (int) (cpoint.x + 3);
        bottom = (int) (cpoint.y + 3);
        if (left < fpoint.x && fpoint.x < right
                && top < fpoint.y && fpoint.y < bottom) {

            if (cropModelArrayList.size() < 10)
                return false;
            return true;

        }

        return false;
    }

    void crop() {

        // With fewer than three points, the user is warned and the screen stays open for more
        // taps.
        if (cropModelArrayList != null && cropModelArrayList.size() >= 3) {

            // If the last tap did not land on the first point, the first point is appended so the
            // polygon is closed before masking.
            boolean bresult = comparepoint(mfirstpoint, mlastpoint);
            if (!bresult) {
                flgPathDraw = false;
                cropModelArrayList.add(mfirstpoint);

            }
            Bitmap originalBitmap = receivedBitmap;
            // The result has the display size rather than the original size, so it matches the
            // coordinates the points were recorded in.
            Bitmap resultBitmap = Bitmap.createBitmap(nImgWidth, nImgHeight, originalBitmap.getConfig());
            Canvas canvas = new Canvas(resultBitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Path path = new Path();
            for (int i = 0; i < cropModelArrayList.size(); i++) {
                path.lineTo(cropModelArrayList.get(i).x, cropModelArrayList.get(i).y);
            }
            // The path is drawn with the default fill style and opaque black colour, forming the
            // mask that the next draw is combined with.
            canvas.drawPath(path, paint);

            // keep only the pixels of the image that fall inside the drawn path
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(originalBitmap, null, new RectF(0, 0, nImgWidth, nImgHeight), paint);

            alteredBitmap = resultBitmap;

            // Subscribers to the CUSTOM_CROP event receive the cut-out bitmap, and then this
            // screen closes.
            EditorMsgEvent event = new EditorMsgEvent();
            event.setEventName("CUSTOM_CROP");
            event.setMessageObject(alteredBitmap);
            EventBus.getDefault().post(event);
            finish();
        } else {
            alteredBitmap = receivedBitmap;
            Alert("Warning", "We need atleast 3 taps to crop the image");
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llay_undo:
                undo();

                break;
            case R.id.llay_redo:
                redo();
                break;
            case R.id.btn_reset:
                reset();
                break;
            case R.id.btnDone:
                crop();
                break;
        }
    }


    /**
     * Restores one undone point and redraws the outline. Example: with a snapshot of 5 points and
     * 3 current, it appends snapshot entry 3 to reach 4, rebuilds the canvas from the original,
     * then redraws every dot and segment.
     */
    private void redo() {

        if (cropTempArrayList != null) {
            if (cropTempArrayList.size() != 0) {
                // Equal sizes mean nothing has been undone since the snapshot, so there is nothing
                // to restore.
                if (cropTempArrayList.size() != cropModelArrayList.size()) {

                    initcanvas();
                    canvas.drawBitmap(receivedBitmap, null, new RectF(0, 0, nImgWidth, nImgHeight), null);


                    im_crop_image_view.requestLayout();
                    im_crop_image_view.getLayoutParams().height = nImgHeight;
                    im_crop_image_view.getLayoutParams().width = nImgWidth;
                    im_crop_image_view.setScaleType(ImageView.ScaleType.FIT_XY);
                    im_crop_image_view.setImageBitmap(alteredBitmap);

                    cropModelArrayList.add(cropTempArrayList.get(cropModelArrayList
                            .size()));
                    canvas.drawCircle(cropModelArrayList.get(0).getX(),
                            cropModelArrayList.get(0).getY(), 5, cpaint);
                    im_crop_image_view.invalidate();
                    for (int i = 1; i < cropModelArrayList.size(); i++) {

                        canvas.drawLine(cropModelArrayList.get(i - 1)
                                        .getX(), cropModelArrayList.get(i - 1).getY(),
                                cropModelArrayList.get(i).getX(),
                                cropModelArrayList.get(i).getY(), paint);

                        cpaint = new Paint();
                        cpaint.setColor(Color.BLUE);
                        canvas.drawCircle(cropModelArrayList.get(i).getX(),
                                cropModelArrayList.get(i).getY(), 5, cpaint);
                        // mlastpoint ends as the final point in the list, which crop later
                        // compares with the first point.
                        mlastpoint = cropModelArrayList.get(i);
                        im_crop_image_view.invalidate();
                    }


                }
            }
        }
    }

    /**
     * Removes the last point and redraws the remaining outline on a freshly rebuilt canvas.
     */
    private void undo() {
        // The snapshot is taken only at the first undo of a run, so repeated undos keep the full
        // list available for redo. A later touch-down clears isUndo.
        if (!isUndo) {
            if (cropModelArrayList.size() > 0) {
                cropTempArrayList = (ArrayList<CropModel>) cropModelArrayList
                        .clone();
            }
            isUndo = true;
        }
        initcanvas();
        canvas.drawBitmap(receivedBitmap, null, new RectF(0, 0, nImgWidth, nImgHeight), null);

        im_crop_image_view.requestLayout();
        im_crop_image_view.getLayoutParams().height = nImgHeight;
        im_crop_image_view.getLayoutParams().width = nImgWidth;
        im_crop_image_view.setScaleType(ImageView.ScaleType.FIT_XY);
        im_crop_image_view.setImageBitmap(alteredBitmap);
        if (cropModelArrayList.size() != 0) {
            cropModelArrayList.remove(cropModelArrayList.size() - 1);
        }

        if (cropModelArrayList.size() != 0) {
            canvas.drawCircle(cropModelArrayList.get(0).getX(),
                    cropModelArrayList.get(0).getY(), 5, cpaint);
            im_crop_image_view.invalidate();

            for (int i = 1; i < cropModelArrayList.size(); i++) {
                canvas.drawLine(cropModelArrayList.get(i - 1).getX(),
                        cropModelArrayList.get(i - 1).getY(),
                        cropModelArrayList.get(i).getX(), cropModelArrayList
                                .get(i).getY(), paint);

                cpaint = new Paint();
                cpaint.setColor(Color.BLUE);
                canvas.drawCircle(cropModelArrayList.get(i).getX(),
                        cropModelArrayList.get(i).getY(), 5, cpaint);
                mlastpoint = cropModelArrayList.get(i);
                im_crop_image_view.invalidate();
            }
        }

        // With no points left, the flags return to their start state so the next tap begins a new
        // outline.
        if (cropModelArrayList.size() == 0) {
            bfirstpoint = false;
            flgPathDraw = true;
            isUndo = false;
        }
    }

    /**
     * Clears the outline and reruns init, which reloads the image, rebuilds the canvas and
     * replaces the point list.
     */
    void reset() {
        if (cropModelArrayList != null) {
            cropModelArrayList.clear();
            flgPathDraw = true;
            bfirstpoint = false;
            init();
        }
    }


    /**
     * Shows a message dialog whose only button dismisses it.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(Custom_Draw_Activity.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        mDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Brings an existing LookEditorActivity in the task to the front, then the default back
        // handling finishes this screen.
        Intent intent = new Intent(this, LookEditorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityIfNeeded(intent, 0);
        startActivity(intent);
        super.onBackPressed();
    }
}
