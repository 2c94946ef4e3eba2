/*
 * Shows a bitmap full screen in a cropping view and, when Crop is tapped, passes the cropped
 * result to a registered listener and closes. The caller must set the public bitmap field before
 * the view is created, because onCreateView reads it once, and must call addListener before the
 * user taps Crop.
 */
package com.ralvato.app.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvato.app.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class BitmapCropDialog extends DialogFragment implements View.OnClickListener {

    CropImageView cropImageView;
    ICropFinished callback;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_bitmap_crop, container, false);
        // Stretches the dialog window over the whole screen, with an opaque white background
        // behind the crop view.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(bitmap);

        view.findViewById(R.id.btnCrop).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);

        return view;
    }

    public void addListener(ICropFinished callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.btnCrop: {
                // With no listener, the Crop button does nothing and the dialog stays open, while
                // Cancel always closes it.
                if (callback != null) {
                    callback.onBitmapCropped(cropImageView.getCroppedImage());
                    dismiss();
                }
                break;
            }
        }
    }

    public interface ICropFinished {
        void onBitmapCropped(Bitmap bitmap);
    }
}
