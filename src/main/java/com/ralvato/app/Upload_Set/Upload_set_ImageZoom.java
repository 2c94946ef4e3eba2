/*
 * Full-screen viewer for the look's tooltip image. When the activity starts with the
 * "tooltipBitmap" extra, it decodes the bitmap that an earlier screen wrote to the app-private
 * file of that name and shows it in a zoomable PhotoView. The extra works only as a flag; the
 * image itself travels through the file and not through the intent. Tapping the close view
 * finishes the activity. A nested pager adapter can build one PhotoView per page and load it with
 * Glide.
 */
package com.ralvato.app.Upload_Set;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class Upload_set_ImageZoom extends AppCompatActivity {

    PhotoView img_detail_look;
    private ArrayList<Object> arraylist;
    private ImageView img_detail_click;
    private byte[] byteArray;
    private Bitmap tooltipBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_set_zoom);
        // Only the presence of the extra is checked, and its value is ignored. If the file is
        // missing, the FileNotFoundException is logged and tooltipBitmap stays null, so the viewer
        // opens with no image set.
        if (getIntent().hasExtra("tooltipBitmap")) {
            File file = new File(getFilesDir(), "tooltipBitmap");
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // decodeStream returns null when the bytes cannot be decoded, and the null check
                // further down covers that case as well.
                tooltipBitmap = BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, so it is released whether decoding worked or
                // threw. A null stream means opening the file failed and there is nothing to
                // close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        img_detail_click = findViewById(R.id.img_detail_click);
        img_detail_look = findViewById(R.id.img_detail_look);

        img_detail_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_detail_look = findViewById(R.id.img_detail_look);
        // Without a decoded bitmap the PhotoView is left as the layout defines it.
        if (tooltipBitmap != null) {
            img_detail_look.setImageBitmap(tooltipBitmap);
        }

    }

    /**
     * The page objects are the PhotoViews themselves. That is why isViewFromObject is a plain
     * identity check and destroyItem can cast the object back to a View and remove it.
     */
    public class SamplePagerAdapter extends PagerAdapter {
        ArrayList<String> images = new ArrayList<String>();

        public SamplePagerAdapter() {
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // asBitmap makes Glide decode to a bitmap. If loading fails, the no_image_available
            // drawable is shown instead.
            Glide.with(Upload_set_ImageZoom.this)
                    .load(arraylist.get(0))
                    .asBitmap()
                    .error(R.drawable.no_image_available)
                    .into(photoView);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
