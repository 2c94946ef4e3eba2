package com.ralvato.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.ralvato.app.volley.AppController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class CommonMethods {

    private static final String TAG = "CommonMethods";
    /**
     * Images the server names by a relative path ("uploads/a.jpg") live under this site root.
     */
    private static final String IMAGE_BASE_URL = "https://www.app.example/";
    private static final Pattern SPECIAL_CHARS = Pattern.compile("[^A-Za-z0-9_.]");

    public static boolean isNullorEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * A full address stays as it is; a relative path gets the site root in front of it.
     */
    public static String checkBaseUrl(String url) {
        if (isNullorEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return IMAGE_BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * True when the text holds anything but letters, digits, '_' and '.'.
     */
    public static boolean hasSpecialChars(String text) {
        return text != null && SPECIAL_CHARS.matcher(text).find();
    }

    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes the bitmap as PNG to the app's private file "name" (read back with
     * new File(getFilesDir(), name)), then calls finish with that name. A file that could not be
     * written whole is removed, so the reader finds none rather than part of one.
     */
    public static void writeBitmap(Context context, String name, Bitmap bitmap, ISimpleFinish finish) {
        File file = new File(context.getFilesDir(), name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "writeBitmap " + name, e);
            file.delete();
        }
        if (finish != null) {
            finish.onFinish(name);
        }
    }

    /**
     * Fetches the image through the app's queue and adds it to the device's pictures.
     */
    public static void downloadToGallery(final FragmentActivity activity, String imageUrl) {
        if (activity == null || isNullorEmpty(imageUrl)) {
            return;
        }
        final Context context = activity.getApplicationContext();
        ImageRequest request = new ImageRequest(checkBaseUrl(imageUrl), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                String saved = null;
                try {
                    saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                            "ralvato_" + System.currentTimeMillis(), "");
                } catch (Exception e) {
                    Log.e(TAG, "downloadToGallery", e);
                }
                Toast.makeText(context, saved != null ? "Saved to gallery" : "Unable to save the image",
                        Toast.LENGTH_SHORT).show();
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Unable to download the image", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
