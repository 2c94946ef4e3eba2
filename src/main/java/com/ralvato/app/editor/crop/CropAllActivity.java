/*
 * Inflates activity_crop_all as this screen's content in onCreate and does nothing else; no views
 * are looked up, so the declared bitmap, layout, crop-view and loading fields keep their default
 * null values.
 */
package com.ralvato.app.editor.crop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.ralvato.app.R;
import com.ralvato.app.widgets.LoadingView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropAllActivity extends AppCompatActivity

{
    private Bitmap originalBmp;

    LinearLayout lin_left, lin_right;
    CropImageView cropImageView_new;
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_all);
    }
}
