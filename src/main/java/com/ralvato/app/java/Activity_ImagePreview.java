/*
 * Full-screen, swipeable image viewer. onCreate reads either a list of image paths or a single
 * image from the intent extras, then attaches a pager adapter that builds one zoomable PhotoView
 * per page and loads its image with Picasso. The looks_image field decides the mode: empty means
 * list mode, anything else means exactly one page. Tapping img_detail_click closes the screen.
 */
package com.ralvato.app.java;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvato.app.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Activity_ImagePreview extends AppCompatActivity {
    ArrayList<String> arraylist = null;
    ImageView img_detail_click;

    /**
     * Stays empty in list mode; any non-empty value switches the adapter to single-image mode.
     */
    String looks_image = "";

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        img_detail_click = (ImageView) findViewById(R.id.img_detail_click);
        // Starting from an empty list means that, with no extras at all, getCount returns 0 and
        // the pager simply shows nothing.
        arraylist = new ArrayList<String>();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An "array_images" extra equal to the empty string signals single-image mode, in
            // which the image is read from "looks_image" instead.
            if (!extras.getSerializable("array_images").equals("")) {
                arraylist = (ArrayList<String>) extras.getSerializable("array_images");
                System.out.println("========detail_page_images======>" + arraylist.size());
            } else {
                looks_image = extras.getString("looks_image");
            }
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new SamplePagerAdapter());

        img_detail_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public class SamplePagerAdapter extends PagerAdapter {
        ArrayList<String> images = new ArrayList<String>();

        @Override
        public int getCount() {

            // Example: a list of 3 paths gives 3 pages, while a non-empty looks_image gives 1 page
            // no matter what arraylist holds.
            if (looks_image.equals("")) {
                return arraylist.size();
            } else {
                return 1;
            }

        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            if (looks_image.equals("")) {

                // Relative paths are resolved against the site root
                if (arraylist.get(position).contains("http://") || arraylist.get(position).contains("https://")) {
                    // The test uses contains rather than startsWith, so any string with a scheme
                    // anywhere in it is loaded unchanged; the placeholder drawable shows until
                    // Picasso finishes or fails.
                    Picasso.with(Activity_ImagePreview.this).load(arraylist.get(position)).
                            placeholder(R.drawable.no_emcimage).into(photoView);
                } else {
                    Picasso.with(Activity_ImagePreview.this).load("https://www.app.example/" + arraylist.get(position)).
                            placeholder(R.drawable.no_emcimage).into(photoView);
                }
            } else {
                // Same rule as list mode: a relative value such as "img/a.jpg" is loaded from the
                // site base URL plus "img/a.jpg".
                if (looks_image.contains("http://") || looks_image.contains("https://")) {
                    Picasso.with(Activity_ImagePreview.this).load(looks_image).
                            placeholder(R.drawable.no_emcimage).into(photoView);
                } else {
                    Picasso.with(Activity_ImagePreview.this).load("https://www.app.example/" + looks_image).
                            placeholder(R.drawable.no_emcimage).into(photoView);
                }

            }
            // The adapter must add the page view itself; the returned view is the key object,
            // matched by identity in isViewFromObject and removed again in destroyItem.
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
