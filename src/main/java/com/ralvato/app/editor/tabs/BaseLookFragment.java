package com.ralvato.app.editor.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralvato.app.adapter.Looks_Editor_Adapter.Looks_Facebook_list;
import com.ralvato.app.pojo.Looks_Pojo.FacebookAlbum;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the look editor's tabs. It takes a photo from the camera or the gallery and hands the
 * bitmap to the host through GOT_IMAGE; the host hears of a picked item through LOOK_MYITEM.
 */
public class BaseLookFragment extends Fragment {

    public static final int CAMERA_REQUEST = 1888;
    public static final int GALLERY_REQUEST = 1889;

    /**
     * Host of the tabs that take a photo: it gets the photo's bitmap, or a picked image's link.
     */
    public interface GOT_IMAGE {
        void imageCaptured(Bitmap bitmap);

        void imageFacbook(String link, String caption);
    }

    /**
     * Host of the tabs that list items: it gets the tapped item.
     */
    public interface LOOK_MYITEM {
        void imageSelected(Looks_MyItems_Single item);
    }

    protected GOT_IMAGE fun_gotImage;
    protected LOOK_MYITEM myItem;
    protected Dialog dialog;
    protected String myDirectoryNameStr = "", myNameStr = "";
    protected File myImageRoot, myCapturedImage;

    public String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    public void chooseImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST);
    }

    public void chooseImageFromCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }

    public void dispatchTakePictureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) == null) {
            throw new IOException("No camera app");
        }
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || fun_gotImage == null) return;
        try {
            Bitmap bitmap = null;
            if (requestCode == CAMERA_REQUEST && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == GALLERY_REQUEST && data.getData() != null) {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            }
            if (bitmap != null) fun_gotImage.imageCaptured(bitmap);
        } catch (IOException e) {
            Log.e("BaseLookFragment", "image not read: " + e.getMessage());
        }
    }

    /**
     * Shows the images in a grid; a tap hands the image's link and name to the host.
     */
    public void dialog_decorativeImages(final ArrayList<FacebookAlbum> images, FragmentActivity activity) {
        if (activity == null) return;
        final Dialog imagesDialog = new Dialog(activity);
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new Looks_Facebook_list(activity, images, "grid"));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fun_gotImage != null)
                    fun_gotImage.imageFacbook(images.get(position).getCover_photo(), images.get(position).getName());
                imagesDialog.dismiss();
            }
        });
        imagesDialog.setContentView(grid);
        imagesDialog.show();
    }
}
