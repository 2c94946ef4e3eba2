/*
 * Lets the user crop a picture to a square. onCreate loads the bitmap from an app-private file
 * named by the "tempFile" extra, shows it in the cropper and deletes the file. Cropping writes the
 * result to a file called "byteArray" and opens Upload_set_part2 with that name in the same extra,
 * so the image travels between screens as a file name rather than as bitmap data in the intent. A
 * loading overlay stays up while the crop is being saved.
 */
package com.ralvato.app.Upload_Set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ralvato.app.R;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ISimpleFinish;
import com.ralvato.app.utils.nocropper.CropperCallback;
import com.ralvato.app.utils.nocropper.CropperView;
import com.ralvato.app.widgets.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SquareCropActivity extends AppCompatActivity {

    ImageView back;
    CropperView cropperView;
    /**
     * The step the next centering tap applies: 1 crops to center, 2 fits to center, 3 only resets.
     */
    int state = 1;
    LoadingView loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_crop);

        back = findViewById(R.id.back);
        loadingView = new LoadingView(this);
        cropperView = findViewById(R.id.cropper_view);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(getIntent().hasExtra("tempFile")){
            String fileName = getIntent().getExtras().getString("tempFile");
            // The name is resolved against getFilesDir, so the sender must have written the file
            // there.
            File file = new File(this.getFilesDir(), fileName);

            Bitmap originalImage = null;
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    // decodeStream returns null for data it can't decode, and that null goes
                    // straight to the cropper.
                    originalImage = BitmapFactory.decodeStream(in);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                cropperView.setImageBitmap(originalImage);
                // The file is deleted once it has been loaded. If the activity is recreated, the
                // same extra points to a missing file, so the FileNotFoundException branch runs
                // and the cropper stays empty.
                file.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // These settings apply whether or not an image was loaded.
        cropperView.fitToCenter();
        cropperView.setMakeSquare(true);
        cropperView.setPaddingColor(getResources().getColor(R.color.white));
    }

    public void cropClick(View view){
        loadingView.show(false);
        cropperView.getCroppedBitmapAsync(new CropperCallback() {
            @Override
            public void onCropped(Bitmap bitmap) {
                CommonMethods.writeBitmap(SquareCropActivity.this, "byteArray", bitmap, new ISimpleFinish() {
                    @Override
                    public void onFinish(Object object) {
                        // The dismissal goes through runOnUiThread, so it runs on the UI thread
                        // whichever thread delivers onFinish. The next screen starts without
                        // waiting for it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.dismiss();
                            }
                        });
                        Intent intent = new Intent(SquareCropActivity.this, Upload_set_part2.class);
                        // This is the same name passed to writeBitmap, so the next screen reads
                        // the file that was just written.
                        intent.putExtra("tempFile","byteArray");
                        startActivity(intent);
                    }
                });
            }
        });
    }
    /**
     * Taps cycle through three steps: the first crops to center, the second fits to center and the
     * third only resets, so the fourth tap crops again.
     */
    public void centerClick(View view){
        switch(state){
            case 1:
                cropperView.cropToCenter();
                state++;
                break;
            case 2:
                cropperView.fitToCenter();
                state++;
                break;
            case 3:
                state = 1;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts the same as the on-screen back arrow and simply finishes the activity.
        finish();
    }
}
