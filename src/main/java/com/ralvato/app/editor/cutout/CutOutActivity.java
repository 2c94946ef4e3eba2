/*
 * Loads a base64-encoded image from the app's internal "cutoutImg" file and lets the user erase
 * its background in a DrawView placed over a checkerboard. Four mode buttons switch the tool:
 * automatic removal runs BackgroundRemover on a background task, tap-to-clear and manual eraser
 * hand the mode to DrawView, and zoom turns on pan and pinch in the GestureView. The buttons'
 * activated flags work as a radio group, and undo and redo go through DrawView. originalBmp keeps
 * the decoded image unchanged so that automatic removal always starts from it. On Done, a copy of
 * the view's drawing cache goes to the static callback and the activity finishes.
 */
package com.ralvato.app.editor.cutout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.ralvato.app.R;
import com.ralvato.app.editor.BackgroundRemover;
import com.ralvato.app.utils.ISimpleFinish;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import top.defaults.checkerboarddrawable.CheckerboardDrawable;

public class CutOutActivity extends AppCompatActivity {

    private static final String TAG = "CutOutActivity";
    private static final String INTRO_SHOWN = "INTRO_SHOWN";
    private static final int INTRO_REQUEST_CODE = 4;

    /**
     * Used as the seek bar's maximum, so the eraser width ranges from 0 to 150; the starting value
     * is 150 / 3 = 50 in integer arithmetic.
     */
    private static final short MAX_ERASER_SIZE = 150;
    private static final short BORDER_SIZE = 45;
    /**
     * Applied to the gesture controller only when zoom mode is switched on in activateGestureView.
     */
    private static final float MAX_ZOOM = 4F;
    /**
     * Mutable copy of the decoded image that is never edited; each automatic removal is run on
     * this bitmap, not on the current drawing.
     */
    private Bitmap originalBmp;

    private GestureView gestureView;
    private DrawView drawView;

    LoadingView loadingView;
    /**
     * Static, so it must be set from outside before this activity is started; if it is null when
     * Done is pressed, the edited image is dropped and the activity simply finishes.
     */
    public static ISimpleFinish callback;
    FrameLayout loadingModal;


    AppCompatSeekBar strokeBar;
    /**
     * True only between the start and stop of a seek bar drag; the delayed hide in showEraserSize
     * reads it to keep the eraser settings visible while the user is still dragging.
     */
    boolean seekBarChanging;
    private LinearLayout manualClearSettingsLayout;
    ImageButton autoRemoveButton, autoClearButton, zoomButton, manualClearButton;
    /**
     * Holds the most recent removal task so that the progress dialog's Cancel button can reach and
     * cancel it.
     */
    AsyncTask<Void, Void, Bitmap> asyncBG;

    private ProgressDialog progressDialog;
    Intent getIntent;

    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("CutOut","inside CutOutActivity");
        setContentView(R.layout.activity_cutout);
        getIntent = getIntent();

        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);

        FrameLayout drawViewLayout = (FrameLayout) findViewById(R.id.drawViewLayout);
        // The checkerboard shows through wherever DrawView has made pixels transparent, which is
        // how erased areas appear.
        drawViewLayout.setBackground(CheckerboardDrawable.create()); // this is only to set the background of drawViewLayout

        loadingView = new LoadingView(this);

        strokeBar = (AppCompatSeekBar) findViewById(R.id.strokeBar);
        strokeBar.setMax(MAX_ERASER_SIZE);
        strokeBar.setProgress(MAX_ERASER_SIZE / 3);

        // initilize DrawView
        gestureView = (GestureView) findViewById(R.id.gestureView);
        drawView = (DrawView) findViewById(R.id.drawView);
        // Must stay enabled, because startSaveDrawingTask reads getDrawingCache to build the
        // result bitmap.
        drawView.setDrawingCacheEnabled(true);

        drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Keeps the initial stroke width in step with the bar's starting progress of 50.
        drawView.setStrokeWidth(strokeBar.getProgress());

        strokeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBarChanging = false;
                drawView.setStrokeWidth(seekBar.getProgress());
            }
        });


        loadingModal = (FrameLayout)findViewById(R.id.loadingModal);
        loadingModal.setVisibility(View.INVISIBLE);
        // DrawView receives the overlay, which starts hidden, so that it can control the overlay
        // itself.
        drawView.setLoadingModal(loadingModal);

        manualClearSettingsLayout = (LinearLayout) findViewById(R.id.manual_clear_settings_layout);

        // undo redo
        setUndoRedo();

        // Setting the onclick action for all the available buttons
        initializeActionButtons();




        TextView btnDone = (TextView)findViewById(R.id.btnDone);
        btnDone.setOnClickListener((v)->{
            AppController.getInstance().logAnalytics("CutOut", "Done");
            startSaveDrawingTask();
        });

        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            AppController.getInstance().logAnalytics("CutOut", "Cancel");
            finish();
        });

        // Decoding happens after all listeners are wired; a read or decode failure finishes the
        // activity.
        start();
        // Must run after initializeActionButtons, since the spotlight targets rel_bg_auto,
        // rel_magic and rel_eraser are assigned there.
        showSpotlight2();

        AppController.getInstance().logAnalytics("CutOut", "Start");
    }

    /**
     * Back button pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button reports a cancelled result, which differs from the Cancel button
                // that only finishes.
                setResult(RESULT_CANCELED);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Read the base64 encoded image from the "cutoutImg" file and show it in the DrawView
     */
    private void start() {

        // Lines are concatenated without separators, which base64 decoding accepts because line
        // breaks carry no data; a missing file throws FileNotFoundException and ends in
        // exitWithError.
        File cutoutFile = new File(getFilesDir(),"cutoutImg");
        Log.e("CutOut","file.exists()="+cutoutFile.exists());
        try (BufferedReader br = new BufferedReader(new FileReader(cutoutFile),32768)) {
            String line;
            StringBuilder sb=new StringBuilder();
            while ((line=br.readLine())!= null) {
                sb.append(line);
            }
            Log.e("CutOut","br read over");
            // If the bytes are not a decodable image, bmp is null and the copy call throws, which
            // the catch turns into finishing the activity.
            Bitmap bmp = base64ToBitmap(sb.toString());
            originalBmp = bmp.copy(bmp.getConfig(), true);
            Log.e("CutOut","bmp read over");
            // DrawView gets its own mutable copy, so erasing never alters originalBmp.
            setDrawViewBitmap(originalBmp.copy(originalBmp.getConfig(), true));
        } catch (Exception e) {
            e.printStackTrace();
            exitWithError(e);
        }
    }


    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not a supported image format.
     */
    public static Bitmap base64ToBitmap(String base64Str) {
        byte[] decodedBytes = Base64.decode(
                base64Str,
                Base64.DEFAULT
        );
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Hand the edited image to the callback and close
     */
    private void startSaveDrawingTask() {
        loadingView.show();
        if(callback!=null){
            Log.e(TAG,TAG+" calling callback");
            loadingView.dismiss();
            // Passes a mutable copy in the cache's own config, so the callback holds a bitmap that
            // is separate from the view's drawing cache.
            callback.onFinish(drawView.getDrawingCache().copy(drawView.getDrawingCache().getConfig(), true));
        }else{
            Log.e(TAG,TAG+" null callback");
        }
        loadingView.dismiss();
        finish();
    }

    /**
     * Only called when zoom mode is chosen; overscroll 0 keeps panning within the image edges, and
     * the overzoom factor lets a pinch go past MAX_ZOOM before it springs back.
     */
    private void activateGestureView() {
        gestureView.getController().getSettings()
                .setMaxZoom(MAX_ZOOM) // max zoom. (Maximum zoom).
                .setDoubleTapZoom(-1F) // Maximize the image size on fit
                .setPanEnabled(true) // gesture scroll
                .setZoomEnabled(true) // gesture pinch zoom
                .setDoubleTapEnabled(true) // double tap
                .setOverscrollDistance(0f, 0f)// max overscroll before bouncing back
                .setOverzoomFactor(2f); // higher values indicate more distance after max zoom
    }

    /**
     * Turns off panning, pinch and double tap so that touches in an editing mode do not move the
     * image; the zoom limits set earlier stay in the settings.
     */
    private void deactivateGestureView() {
        gestureView.getController().getSettings()
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false);
    }

    /**
     * Initial the button
     */
    private void initializeActionButtons() {
        // Retrieve all reference
        autoRemoveButton = (ImageButton) findViewById(R.id.bg_auto_button);
        autoClearButton = (ImageButton) findViewById(R.id.auto_clear_button);
        manualClearButton = (ImageButton) findViewById(R.id.manual_clear_button);
        zoomButton = (ImageButton) findViewById(R.id.zoom_button);

        rel_bg_auto = (LinearLayout)findViewById(R.id.rel_bg_auto);
        rel_magic = (LinearLayout)findViewById(R.id.rel_magic);
        rel_eraser = (LinearLayout)findViewById(R.id.rel_eraser);
        rel_zoom = (LinearLayout)findViewById(R.id.rel_zoom);


        // Each row layout forwards its click to its button, so tapping anywhere in the row runs
        // the same listener as the button.
        rel_bg_auto.setOnClickListener((v)-> autoRemoveButton.performClick());

        rel_magic.setOnClickListener((v)-> autoClearButton.performClick());

        rel_eraser.setOnClickListener((v)-> manualClearButton.performClick());


        rel_zoom.setOnClickListener((v)-> zoomButton.performClick());




        // automatically remove the bg
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Removing background...");
        // Back and outside touches cannot close the dialog, so its Cancel button is the only way
        // to stop a removal; cancelling with interrupt means AsyncTask skips onPostExecute and the
        // result is never applied.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (asyncBG != null && !asyncBG.isCancelled())
                    asyncBG.cancel(true);
            }
        });


        autoClearButton.setActivated(false);
        autoClearButton.setOnClickListener((v)->{
            // Each mode listener acts only when its button is not already activated, so tapping
            // the current mode again leaves the state as it is.
            if (!autoClearButton.isActivated()) {
                drawView.setAction(DrawView.DrawViewAction.AUTO_CLEAR);
                manualClearSettingsLayout.setVisibility(View.GONE);
                autoRemoveButton.setActivated(false);
                autoClearButton.setActivated(true);
                manualClearButton.setActivated(false);
                zoomButton.setActivated(false);
                deactivateGestureView();
            }
            AppController.getInstance().logAnalytics("CutOut", "AutoClear");
        });





        // There is no activated check here: each tap starts a new removal task from originalBmp
        // and sets DrawView's action to NONE.
        autoRemoveButton.setOnClickListener((v)->{


                autoRemoveButton.setActivated(true);
                autoClearButton.setActivated(false);
                zoomButton.setActivated(false);


            drawView.setAction(DrawView.DrawViewAction.NONE);
                manualClearButton.setActivated(false);
                manualClearSettingsLayout.setVisibility(View.GONE);
                deactivateGestureView();

                // The task receives the originalBmp reference, so the automatic result ignores any
                // manual erasing done so far.
                asyncBG = new asyncBgRemoveOpenCV(originalBmp);
                asyncBG.execute();
                AppController.getInstance().logAnalytics("CutOut", "OpenCV");


        });


        // manually remove the bg
        manualClearButton.setOnClickListener((v)->{
            // Called on every tap, even when manual mode is already active, so a repeated tap
            // shows the size panel again.
            showEraserSize();
                if (!manualClearButton.isActivated()) {
                    drawView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
                    manualClearButton.setActivated(true);
                    autoRemoveButton.setActivated(false);
                    autoClearButton.setActivated(false);
                    zoomButton.setActivated(false);
                    deactivateGestureView();
                }
            AppController.getInstance().logAnalytics("CutOut", "Eraser");

        });


        zoomButton.setActivated(false);
        // Starting state: no mode is activated and gestures are off until the zoom button is
        // pressed.
        deactivateGestureView();

        zoomButton.setOnClickListener((v)->{
            if (!zoomButton.isActivated()) {
                drawView.setAction(DrawView.DrawViewAction.ZOOM);
                manualClearSettingsLayout.setVisibility(View.GONE);
                zoomButton.setActivated(true);
                manualClearButton.setActivated(false);
                autoClearButton.setActivated(false);
                autoRemoveButton.setActivated(false);
                activateGestureView();
            }
        });
    }

    /**
     * Posts to a Handler on the main thread and checks every 2500 ms. For example, with a tap at 0
     * s and a drag from 2 s to 6 s, the check at 2.5 s sees the drag and reposts, the check at 5 s
     * reposts again, and the check at 7.5 s hides the panel. Each call starts its own chain.
     */
    void showEraserSize() {
        manualClearSettingsLayout.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // hide the eraser size settings once the user is no longer dragging the seek bar
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing or destroyed, the chain stops without touching
                // the view.
                if (activityAvailable())
                    if (!seekBarChanging)
                        manualClearSettingsLayout.setVisibility(View.GONE);
                    else
                        handler.postDelayed(this, 2500);
            }
        }, 2500);
    }

    /**
     * Set up the undo and redo buttons
     */
    private void setUndoRedo() {
        // undo
        ImageButton undoButton = (ImageButton) findViewById(R.id.undo);
        // Both buttons start disabled and are handed to DrawView together with their click
        // handlers through setButtons.
        undoButton.setEnabled(false);
        undoButton.setOnClickListener((v)->{
            AppController.getInstance().logAnalytics("CutOut", "Undo");
            undo();
        });
        // redo
        ImageButton redoButton = (ImageButton) findViewById(R.id.redo);
        redoButton.setEnabled(false);
        redoButton.setOnClickListener((v)->{
            AppController.getInstance().logAnalytics("CutOut", "Redo");
            redo();
        });
        drawView.setButtons(undoButton, redoButton);
    }

    /**
     * The exception is not used: the activity finishes without setting a result.
     */
    void exitWithError(Exception e) {
        finish();
    }

    /**
     * Set the image that the user wants to edit
     */
    private void setDrawViewBitmap(Uri selectedImageUri) {
        try {
            drawView.setBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(),
                    selectedImageUri));
        } catch (IOException e) {
            exitWithError(e);
        }
    }

    /**
     * Any exception from DrawView.setBitmap is caught and finishes the activity.
     */
    private void setDrawViewBitmap(Bitmap bmp) {
        try {
            drawView.setBitmap(bmp);
        } catch (Exception e) {
            exitWithError(e);
        }
    }



    private void undo() {
        drawView.undo();
    }

    private void redo() {
        drawView.redo();
    }


    /**
     * Chains three spotlights: each one's onUserClicked builds the next, so they appear in the
     * order automatic removal, tap-to-erase, eraser. The zoom row is never highlighted.
     */
    void showSpotlight2(){
        new SpotlightView.Builder(this)
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(Color.parseColor("#d10a66"))
                .headingTvSize(32)
                .headingTvText("Magic Wand")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Remove background automatically")
                .maskColor(Color.parseColor("#85000000"))
                .target(rel_bg_auto)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#d10a66"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .usageId("123")
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String s) {
                        new SpotlightView.Builder(CutOutActivity.this)
                                .introAnimationDuration(400)
                                .enableRevealAnimation(true)
                                .performClick(true)
                                .fadeinTextDuration(400)
                                .headingTvColor(Color.parseColor("#d10a66"))
                                .headingTvSize(32)
                                .headingTvText("Tap 2 Erase")
                                .subHeadingTvColor(Color.parseColor("#ffffff"))
                                .subHeadingTvSize(16)
                                .subHeadingTvText("Tap on the background area you want to erase.")
                                .maskColor(Color.parseColor("#85000000"))
                                .target(rel_magic)
                                .lineAnimDuration(400)
                                .lineAndArcColor(Color.parseColor("#d10a66"))
                                .dismissOnTouch(true)
                                .dismissOnBackPress(true)
                                .usageId("456")
                                .setListener(new SpotlightListener() {
                                    @Override
                                    public void onUserClicked(String s) {
                                        new SpotlightView.Builder(CutOutActivity.this)
                                                .introAnimationDuration(400)
                                                .enableRevealAnimation(true)
                                                .performClick(true)
                                                .fadeinTextDuration(400)
                                                .headingTvColor(Color.parseColor("#d10a66"))
                                                .headingTvSize(32)
                                                .headingTvText("Eraser")
                                                .subHeadingTvColor(Color.parseColor("#ffffff"))
                                                .subHeadingTvSize(16)
                                                .subHeadingTvText("Manually erase the background.")
                                                .maskColor(Color.parseColor("#85000000"))
                                                .target(rel_eraser)
                                                .lineAnimDuration(400)
                                                .lineAndArcColor(Color.parseColor("#d10a66"))
                                                .dismissOnTouch(true)
                                                .dismissOnBackPress(true)
                                                .usageId("789")
                                                .show();
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    /**
     * Declared here but assigned in initializeActionButtons, so they are null until that method
     * runs.
     */
    LinearLayout rel_bg_auto,rel_magic,rel_eraser,rel_zoom;

    /**
     * Used by delayed and asynchronous callbacks so that they do not touch views after the
     * activity has started finishing or has been destroyed.
     */
    boolean activityAvailable() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground runs the removal on a worker
     * thread, and onPostExecute applies the result back on the UI thread.
     */
    public class asyncBgRemoveOpenCV extends AsyncTask<Void, Void, Bitmap> {
        private Bitmap bitmap;

        public asyncBgRemoveOpenCV(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // remove the bg
            return BackgroundRemover.removeBackground(bitmap);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(this.bitmap);
            Log.e(TAG, "asyncBgRemoveOpenCV onPostExecute");
            // The dialog is dismissed only while the activity is not destroyed.
            if (progressDialog != null && !isDestroyed())
                progressDialog.dismiss();
            // When the result is null or the activity is closing, the drawing stays unchanged and
            // no message is shown; otherwise the current state is saved before it is replaced, so
            // undo can restore it.
            if (bitmap != null && activityAvailable()) {
                drawView.beforeOpenCV(); // save the current bitmap for undo
                drawView.afterOpenCV(bitmap); // set the bitmap with transparent bg
            }
        }
    }
}
