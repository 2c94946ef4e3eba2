/*
 * Displays the "squareimage" file from the app's files directory in a rectangular CropImageView
 * and hands the crop to a static ISimpleFinish callback. onCreate binds views first, loads the
 * image, creates the loading view and checks the first bottom-menu item. The Done button runs
 * startSaveDrawingTask, which passes getCroppedImage() to the callback when one is set and then
 * exits through onBackPressed. That exit also brings LookEditorActivity to the front; the back
 * button takes the same exit without calling the callback.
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
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.editor.LookEditorActivity;
import com.ralvato.app.editor.crop.Utils.BottomNavigationViewHelper;
import com.ralvato.app.utils.ISimpleFinish;
import com.ralvato.app.widgets.LoadingView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SquareCropActivity extends AppCompatActivity  {
    private static final String TAG = "SquareCropActivity";
    private Bitmap originalBmp;

    CropImageView cropImageView_new;
    /**
     * Index of the bottom-menu item checked on create; 0 selects the first item.
     */
    private static final int ACTIVITY_NUM = 0;
    private Context mContext = SquareCropActivity.this;
    LinearLayout lin_left;
    LoadingView loadingView;
    TextView btnDone;

    /**
     * Static and assigned from outside this class; when still null on Done, the crop is only
     * logged as missing and dropped.
     */
    public static ISimpleFinish callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_crop2);

        // Runs first because start() writes into cropImageView_new and the listeners below need
        // lin_left and btnDone.
        intiview();
        start();
        // Created before the Done listener can fire, since startSaveDrawingTask shows and
        // dismisses it.
        loadingView = new LoadingView(SquareCropActivity.this);
        setupBottomNavigationView();
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startSaveDrawingTask();
            }
        });

    }

    private void intiview() {
        cropImageView_new = findViewById(R.id.cropImageView_new);
        lin_left = findViewById(R.id.lin_left);
        btnDone= findViewById(R.id.btnDone);
    }


    // Loads the image saved as "squareimage" in the app's files directory
    private void start() {
        // Same file name that CircleCropActivity reads, so both screens start from the same saved
        // image.
        File imageFile = new File(this.getFilesDir(), "squareimage");
        Log.e("CutOut", "file.exists()=" + imageFile.exists());
        if (imageFile.exists()) {
            try {
                FileInputStream in = new FileInputStream(imageFile);
                originalBmp = BitmapFactory.decodeStream(in);
                in.close();
                Log.e(TAG, "bitmap received");
                cropImageView_new.setImageBitmap(originalBmp);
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
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        Intent in1 = new Intent(this, LookEditorActivity.class);
        in1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityIfNeeded(in1, 0);
        startActivity(in1);
        super.onBackPressed();
    }

    /**
     * Show and dismiss run within this one call on the UI thread, so the callback executes
     * synchronously between them.
     */
    private void startSaveDrawingTask()
    {
        loadingView.show();
        if (SquareCropActivity.callback != null) {
            Log.e(TAG, "Square calling callback");
            loadingView.dismiss();
            // Receives the region inside the current crop frame of the image set in start().
            SquareCropActivity.callback.onFinish(cropImageView_new.getCroppedImage());
        } else {
            Log.e(TAG, "Square null callback");
        }
        loadingView.dismiss();
        // Exiting through onBackPressed reorders LookEditorActivity to the front and then finishes
        // this activity.
        onBackPressed();
    }
}
