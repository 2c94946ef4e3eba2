/*
 * Shows the bitmap stored as "squareimage" in the app's private files directory in a CropImageView
 * locked to a circular crop, under a bottom navigation bar whose second item is marked selected.
 * onCreate builds the bar, configures the crop view, binds the two header buttons and then loads
 * the image. The right button posts the crop on the default EventBus as an EditorMsgEvent named
 * "CIRCLE_CROP" and finishes. The left button goes through onBackPressed, which brings
 * LookEditorActivity forward before this screen closes.
 */
package com.ralvato.app.editor.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvato.app.R;
import com.ralvato.app.editor.LookEditorActivity;
import com.ralvato.app.editor.crop.Utils.BottomNavigationViewHelper;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.utils.ISimpleFinish;
import com.ralvato.app.widgets.LoadingView;
import com.isseiaoki.simplecropview.CropImageView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class CircleCropActivity extends AppCompatActivity

{
    private static final String TAG = "CircleCropActivity";

    /**
     * Holds the decoded source image; it stays null when the file is absent or reading it fails.
     */
    private Bitmap originalBmp;
    private Context mContext = CircleCropActivity.this;
    /**
     * Replaced on every confirm tap with the view's current crop and carried as the event payload.
     */
    Bitmap circularBitmap;
    /**
     * Index of the bottom-menu item checked on create; 1 selects the second item.
     */
    private static final int ACTIVITY_NUM = 1;

    LinearLayout lin_left, lin_right;
    CropImageView cropImageView;
    LoadingView loadingView;

    /**
     * Static, so a value assigned to it is seen by every instance and outlives any one activity.
     */
    public static ISimpleFinish callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_crop);

        setupBottomNavigationView();
        loadingView = new LoadingView(CircleCropActivity.this);
        cropImageView = findViewById(R.id.cropImageView);
        // Crop handles are always drawn, guide lines only while touching, and the crop frame is a
        // circle.
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setAdjustViewBounds(true);
        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
        // Must run before the listeners below are attached, since lin_left and lin_right are null
        // until found.
        intiview();
        // Runs after cropImageView is found because start() puts the decoded bitmap into it.
        start();

        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Posts the circular crop to the editor and closes this screen
        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                circularBitmap = cropImageView.getCroppedBitmap();

                EditorMsgEvent event = new EditorMsgEvent();
                event.setEventName("CIRCLE_CROP");
                event.setMessageObject(circularBitmap);
                // Subscribers to EditorMsgEvent on the default bus receive the crop and can tell
                // it apart by the "CIRCLE_CROP" name.
                EventBus.getDefault().post(event);
                // Leaves with finish() rather than onBackPressed, so the result path does not
                // launch LookEditorActivity itself.
                finish();

            }
        });
    }

    private void intiview() {
        lin_left = findViewById(R.id.lin_left);
        lin_right = findViewById(R.id.lin_right);
    }


    // Loads the image saved as "squareimage" in the app's files directory
    private void start() {
        // getFilesDir is app-private internal storage; when the file is missing, nothing is loaded
        // and the crop view stays empty.
        File imageFile = new File(this.getFilesDir(), "squareimage");
        Log.e("CutOut", "file.exists()=" + imageFile.exists());
        if (imageFile.exists()) {
            try {
                FileInputStream in = new FileInputStream(imageFile);
                originalBmp = BitmapFactory.decodeStream(in);
                in.close();
                Log.e(TAG, "bitmap received");
                cropImageView.setImageBitmap(originalBmp);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "bitmap file not found");
            }
        }
    }

    /**
     * setting up bottom navigation bar for navigation
     */
    private void setupBottomNavigationView() {
        Log.d(TAG, "setupBottomNavigationView: setting up BottomNavigationView");
        BottomNavigationViewEx bottomNavigationViewEx = findViewById(R.id.bottomNavViewBar);
        BottomNavigationViewHelper.setupBottomNavigationView(bottomNavigationViewEx);
        BottomNavigationViewHelper.enableNavigation(mContext, bottomNavigationViewEx);
        Menu menu = bottomNavigationViewEx.getMenu();
        // getItem throws if the menu has fewer than two items.
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        Intent in1 = new Intent(this, LookEditorActivity.class);
        // REORDER_TO_FRONT moves an existing LookEditorActivity instance to the top of the task
        // instead of creating a new one.
        in1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityIfNeeded(in1, 0);
        startActivity(in1);
        // The default back handling then finishes this activity.
        super.onBackPressed();
    }

    private void startSaveDrawingTask()
    {
        loadingView.show();
        if (CircleCropActivity.callback != null) {
            Log.e(TAG, "Circle calling callback");
            loadingView.dismiss();
            CircleCropActivity.callback.onFinish(cropImageView.getCroppedBitmap());
        } else {
            Log.e(TAG, "Circle null callback");
        }
        loadingView.dismiss();
        finish();
    }


}
